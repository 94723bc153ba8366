/*
 * The languages of XML/LANGUAGES.XML: one RECORD each, with LAN_ID, LAN_CODE, LAN_COUNTRY and
 * LAN_ENCODING. The IDs follow the file order, so an ID is also the language's combo index.
 */
package Application.Model;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JFrame;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Languages implements CL_Constants
{
  public static ArrayList<CL_BeanLanguage> selectAll()
  {
    ArrayList<CL_BeanLanguage> al = new ArrayList<CL_BeanLanguage>();
    String XMLFILE = CL_Path.getDefault() + "XML/LANGUAGES.XML";

    try (FileInputStream fis = new FileInputStream(new File(XMLFILE)))
    {
      DOMParser prsr = new DOMParser();

      // No external entities or DTDs are resolved
      prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
      prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

      prsr.parse(new InputSource(fis));

      Document doc = prsr.getDocument();

      NodeList records = doc.getElementsByTagName("RECORD");
      for (int k = 0; k < records.getLength(); k++)
      {
        NodeList recordChildren = records.item(k).getChildNodes();
        String[] s = {"", "", "", ""};
        String[] names = {"LAN_ID", "LAN_CODE", "LAN_COUNTRY", "LAN_ENCODING"};
        for (int l = 0; l < recordChildren.getLength(); l++)
          for (int n = 0; n < names.length; n++)
            if (recordChildren.item(l).getNodeName().equals(names[n])) s[n] = recordChildren.item(l).getTextContent();
        al.add(new CL_BeanLanguage(Integer.parseInt(s[0]), s[1], s[2], s[3]));
      }
    }
    catch (Exception e)
    {
      CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "PJPro", 0);
    }

    return al;
  }

  /**
   * The language with this code, or null when there is none.
   */
  public static CL_BeanLanguage selectByCode(String _sCode)
  {
    for (CL_BeanLanguage language : selectAll())
      if (language.getCode().equals(_sCode)) return language;
    return null;
  }

  /**
   * The language with this ID, or null when there is none.
   */
  public static CL_BeanLanguage selectByID(int _iID)
  {
    for (CL_BeanLanguage language : selectAll())
      if (language.getID() == _iID) return language;
    return null;
  }
}
