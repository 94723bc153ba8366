/*
 * The languages of XML/LANGUAGES.XML: one RECORD each, with LAN_ID, LAN_CODE, LAN_COUNTRY and
 * LAN_ENCODING. The IDs follow the file order, so an ID is also the language's combo index.
 */
package Application.Model;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class CL_Languages implements CL_Constants
{
  public static ArrayList<CL_BeanLanguage> selectAll()
  {
    ArrayList<CL_BeanLanguage> al = new ArrayList<CL_BeanLanguage>();
    Document doc = CL_Parameters.parse("LANGUAGES.XML");
    if (doc == null) return al;
    NodeList records = doc.getElementsByTagName("RECORD");
    String[] names = {"LAN_ID", "LAN_CODE", "LAN_COUNTRY", "LAN_ENCODING"};
    for (int k = 0; k < records.getLength(); k++)
    {
      NodeList recordChildren = records.item(k).getChildNodes();
      String[] s = {"", "", "", ""};
      for (int l = 0; l < recordChildren.getLength(); l++)
        for (int n = 0; n < names.length; n++)
          if (recordChildren.item(l).getNodeName().equals(names[n])) s[n] = recordChildren.item(l).getTextContent();
      al.add(new CL_BeanLanguage(Integer.parseInt(s[0]), s[1], s[2], s[3]));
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
