/*
 * The licence copy of XML/LICENCE.XML (CRYPTO_A to CRYPTO_C), in the shape of PARAMETERS.XML.
 */
package Application.Model;

import Constants.CL_Constants;

public class CL_Licences implements CL_Constants
{
  public static String get(String _sName)
  {
    return CL_Parameters.get("LICENCE.XML", _sName);
  }

  public static void set(String _sName, String _sValue)
  {
    CL_Parameters.updateRecord("LICENCE.XML", _sName, _sValue);
  }
}
