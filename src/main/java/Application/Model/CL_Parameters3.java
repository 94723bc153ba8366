/*
 * XML/PARAMETERS3.XML, the new parameter file into which the current values are merged on the
 * first start after an install.
 */
package Application.Model;

import Constants.CL_Constants;

public class CL_Parameters3 implements CL_Constants
{
  public static void updateRecord(String _sName, String _sValue)
  {
    CL_Parameters.updateRecord("PARAMETERS3.XML", _sName, _sValue);
  }
}
