/*
 * Looks up one translated text by its numeric index in the per-language file
 * TRANSLATIONS_<lang>.XML under the default path. translateByID parses the whole file on every
 * call and walks the RECORD children of the root. It returns the TRA_TEXTE of the first record
 * whose TRA_INDEX equals the index. Failures are shown in a dialog and give null.
 */
package Application.Model;

import Application.CL_Application;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Translations implements CL_Constants
{
  public static String translateByID(int _iIndex, String _sLang)
  {
    // For example, _sLang "EN" reads the default path followed by XML/TRANSLATIONS_EN.XML.
    String XMLFILE = CL_Path.getDefault() + "XML/TRANSLATIONS_" + _sLang + ".XML";
    boolean isIndexFound = false;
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
      
      // The encoding comes from the language in CL_Application.m_sLang, not from _sLang. It must
      // be set before parse so the bytes are decoded with it.
      src.setEncoding(CL_Languages.selectByCode(CL_Application.m_sLang).getEncoding());
      
      prsr.parse(src);
      
      Document doc = prsr.getDocument();
      
      NodeList translationChildren = doc.getDocumentElement().getChildNodes();

      for (int k = 0; k < translationChildren.getLength(); k++)
        if (translationChildren.item(k).getNodeName().equals("RECORD"))
        {
          Node recordNode = translationChildren.item(k);
          
          NodeList recordChildren = recordNode.getChildNodes();

          // Reset for each record, so a match found in one record cannot carry into the next.
          isIndexFound = false;
          
          for (int l = 0; l < recordChildren.getLength(); l++)
          {
            // Exact string comparison with the decimal form of the index: 42 matches "42" but not
            // " 42" or "042". TRA_INDEX must come before TRA_TEXTE within a record, because the
            // text is only taken once isIndexFound is set.
            if (recordChildren.item(l).getNodeName().equals("TRA_INDEX") && recordChildren.item(l).getTextContent().equals("" + _iIndex)) isIndexFound = true;
            
            if (isIndexFound && recordChildren.item(l).getNodeName().equals("TRA_TEXTE"))
            {              
              // There is no finally block, so the stream is closed here before the early return.
              if (fis != null)
              {
                try {fis.close();} catch (Exception e) {}
                fis = null;
              }
              
              return recordChildren.item(l).getTextContent();
            }
          }
        }
    }
    catch (Exception e)
    { 
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "PJPro", JOptionPane.ERROR_MESSAGE);
    }
    
    // Reached when no record matched or parsing failed; the method then returns null.
    if (fis != null)
    {
      try {fis.close();} catch (Exception e) {}
      fis = null;
    }
    
    return null;
  }
}
