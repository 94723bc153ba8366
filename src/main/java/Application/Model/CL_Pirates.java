/*
 * Loads the configuration records from CONFIGURATIONS.XML under the default path into a list of
 * CL_BeanPirate beans. selectAll opens the file and parses it with external entities and DTD
 * loading turned off. Each RECORD child of the root becomes one bean, whose user comes from the
 * decrypted CFG_USER text. Errors are reported in a dialog rather than thrown.
 */
package Application.Model;

import Bean.CL_BeanPirate;

import Constants.CL_Constants;

import Util.CL_Crypto;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JFrame;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Pirates implements CL_Constants
{
  /**
   * Built once when the class loads, so a later change to CL_Path.getDefault() is not picked up.
   * The path is the default path followed by XML/CONFIGURATIONS.XML.
   */
  private static String XMLFILE = new StringBuilder().append(CL_Path.getDefault()).append("XML/").append("CONFIGURATIONS.XML").toString();

  public static ArrayList<CL_BeanPirate> selectAll()
  {
    ArrayList<CL_BeanPirate> al = new ArrayList<CL_BeanPirate>();
    FileInputStream fis = null;
    
    try
    {                
      fis = new FileInputStream(new File(XMLFILE));
      
      InputSource src = new InputSource(fis);
      
      DOMParser prsr = new DOMParser();
      
      // No external entities or DTDs are resolved
      prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
      prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      
      prsr.parse(src);
      
      Document doc = prsr.getDocument();
      
      NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
        
      // Only direct children of the root named RECORD count; text nodes, comments and other
      // elements between them are skipped.
      for (int k = 0; k < messagesChildren.getLength(); k++)
        if (messagesChildren.item(k).getNodeName().equals("RECORD"))
        {
          Node recordNode = messagesChildren.item(k);
        
          NodeList recordChildren = recordNode.getChildNodes();
        
          // A bean is added for every RECORD even when it has no CFG_USER child, leaving its user
          // at the bean's default. When a record holds several CFG_USER children, the last one
          // wins.
          CL_BeanPirate bm=new CL_BeanPirate();
          
          // CFG_USER values are stored encrypted
          for (int l = 0; l < recordChildren.getLength(); l++)
            if (recordChildren.item(l).getNodeName().equals("CFG_USER")) bm.setUser(CL_Crypto.decr2(recordChildren.item(l).getTextContent(), 24));
               
          al.add(bm);
        }
      
      return al;
    }
    catch (Exception e)
    { 
      // Any failure, including a missing file or a failing decr2 call, shows the message with the
      // file name. It then returns the records collected so far, so callers may get an empty or
      // partial list but never null.
      CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "PJPro", 0);
      return al;
    }
    finally
    {
      // Runs on both the normal and the error path; a failing close is ignored.
      if (fis != null)
      {
        try {fis.close();} catch (Exception e) {}
        fis = null;
      }
    }
  }    
}
