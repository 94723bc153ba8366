/*
 * The languages of XML/LANGUAGES.XML: one RECORD each, with LAN_ID, LAN_CODE, LAN_COUNTRY and
 * LAN_ENCODING. The IDs follow the file order, so an ID is also the language's combo index.
 */
package Application.Model;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CL_Languages implements CL_Constants
{
  public static ArrayList<CL_BeanLanguage> selectAll()
  {
    ArrayList<CL_BeanLanguage> al = new ArrayList<CL_BeanLanguage>();
    Document doc = CL_Parameters.parse("LANGUAGES.XML");
    if (doc == null) return al;
    NodeList records = doc.getElementsByTagName("RECORD");
    for (int k = 0; k < records.getLength(); k++)
    {
      Node record = records.item(k);
      al.add(new CL_BeanLanguage(Integer.parseInt(CL_Parameters.child(record, "LAN_ID").getTextContent()), CL_Parameters.child(record, "LAN_CODE").getTextContent(), CL_Parameters.child(record, "LAN_COUNTRY").getTextContent(), CL_Parameters.child(record, "LAN_ENCODING").getTextContent()));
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
