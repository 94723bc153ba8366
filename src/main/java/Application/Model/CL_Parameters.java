/*
 * Reads and writes the settings of XML/PARAMETERS.XML: a root element holding RECORD elements,
 * each with a PAR_NAME and a PAR_VALUE. The file is parsed on every call, in the same way as
 * CL_Translations, and every set writes it back at once. The methods that take a file name serve
 * CL_Parameters3 and CL_Licences too, whose files have the same shape; parse serves CL_Languages.
 */
package Application.Model;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Parameters implements CL_Constants
{
  public static String get(String _sName)
  {
    return get("PARAMETERS.XML", _sName);
  }

  public static void set(String _sName, String _sValue)
  {
    updateRecord("PARAMETERS.XML", _sName, _sValue);
  }

  public static ArrayList<CL_BeanParameter> selectAll()
  {
    return selectAll("PARAMETERS.XML");
  }

  /**
   * Copies PARAMETERS.XML to PARAMETERS.BAK beside it.
   */
  public static void makeBak()
  {
    CL_File.copy(new File(CL_Path.getDefault() + "XML/PARAMETERS.XML"), new File(CL_Path.getDefault() + "XML/PARAMETERS.BAK"));
  }

  /**
   * The value of the record _sName in XML/_sFile, "" when there is none.
   */
  static String get(String _sFile, String _sName)
  {
    ArrayList<CL_BeanParameter> al = selectAll(_sFile);
    for (int i = 0; i < al.size(); i++)
      if (al.get(i).getName().equals(_sName)) return al.get(i).getValue();
    return "";
  }

  static synchronized ArrayList<CL_BeanParameter> selectAll(String _sFile)
  {
    ArrayList<CL_BeanParameter> al = new ArrayList<CL_BeanParameter>();
    Document doc = parse(_sFile);
    if (doc == null) return al;
    NodeList records = doc.getElementsByTagName("RECORD");
    for (int k = 0; k < records.getLength(); k++)
      al.add(new CL_BeanParameter(child(records.item(k), "PAR_NAME").getTextContent(), child(records.item(k), "PAR_VALUE").getTextContent()));
    return al;
  }

  /**
   * Sets the value of the record _sName in XML/_sFile, adding the record when it is missing, and
   * writes the file.
   */
  static synchronized void updateRecord(String _sFile, String _sName, String _sValue)
  {
    Document doc = parse(_sFile);
    if (doc == null) return;
    NodeList records = doc.getElementsByTagName("RECORD");
    Node value = null;
    for (int k = 0; k < records.getLength() && value == null; k++)
      if (child(records.item(k), "PAR_NAME").getTextContent().equals(_sName)) value = child(records.item(k), "PAR_VALUE");
    if (value == null)
    {
      Element record = doc.createElement("RECORD");
      record.appendChild(doc.createElement("PAR_NAME")).setTextContent(_sName);
      value = record.appendChild(doc.createElement("PAR_VALUE"));
      doc.getDocumentElement().appendChild(record);
    }
    value.setTextContent(_sValue);
    try
    {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      t.transform(new DOMSource(doc), new StreamResult(new File(CL_Path.getDefault() + "XML/" + _sFile)));
    }
    catch (Exception e)
    {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + _sFile + "]", "PJPro", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * The child element _sName of a record, added empty when the record has none.
   */
  static Node child(Node _record, String _sName)
  {
    NodeList children = _record.getChildNodes();
    for (int l = 0; l < children.getLength(); l++)
      if (children.item(l).getNodeName().equals(_sName)) return children.item(l);
    return _record.appendChild(_record.getOwnerDocument().createElement(_sName));
  }

  /**
   * XML/_sFile parsed, or null after the error is shown.
   */
  static Document parse(String _sFile)
  {
    try (FileInputStream fis = new FileInputStream(new File(CL_Path.getDefault() + "XML/" + _sFile)))
    {
      DOMParser prsr = new DOMParser();

      // No external entities or DTDs are resolved
      prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
      prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

      prsr.parse(new InputSource(fis));

      return prsr.getDocument();
    }
    catch (Exception e)
    {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + _sFile + "]", "PJPro", JOptionPane.ERROR_MESSAGE);
      return null;
    }
  }
}
