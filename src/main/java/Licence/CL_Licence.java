/*
 * Checks a user name and an entered code against a code derived from that name. The ending of the
 * name selects one of four schemes. Each scheme sums a per-character value into four integers and
 * joins them with hyphens. Only the first scheme also passes the result through CL_ABC.convert. On
 * a match it returns true, but for names not starting with PJ, PY, TR or DU it first sets TRYS,
 * calls CL_Registry.blockPirate, shows the pirates dialog for 30 seconds and exits the process.
 */
package Licence;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Pirates.CL_PiratesDlg;

import Util.CL_ABC;

// ================================================================================
// CLASS : CL_Licence
// ================================================================================
public class CL_Licence implements CL_Constants
{	
	
	/**
	 * Reads the last four characters as a year, so "...052016" gives 2016 and true. A shorter
	 * name, or a suffix that is not numeric, throws inside the try and gives false.
	 */
	public static boolean isGreatherOrEqualThan2015(String _user)
	{
		boolean bOutput = false;
		
		try
		{
			int iYear = Integer.parseInt(_user.substring(_user.length() - 4, _user.length()));

			if (iYear < 2015)
				bOutput = false;
			else
				bOutput = true;	
		}
		catch (Exception ex)
		{
			bOutput = false;
		}
		
		return bOutput;
	}		
	
	public static boolean controlLicence(CL_LicenceDialog _licenceDlg, String _user, String _code)
	{
		String strCode		 = "";
		String strCodeEntered = "";
		
		int intCodeEntered1 = 0;
		int intCodeEntered2 = 0;
		int intCodeEntered3 = 0;
		int intCodeEntered4 = 0;
		
		// Names of ten characters or fewer return false without computing any code. A null name
		// throws here, since nothing catches it.
		if (_user.length() > 10)
		{
			// The code scheme depends on the month/year suffix of the user name
			if      (_user.endsWith("082014") || 
						_user.endsWith("092014") || 
						_user.endsWith("102014") || 
						_user.endsWith("112014") || 
						_user.endsWith("122014") ||
						isGreatherOrEqualThan2015(_user))
			{
				if (_user.length() > 10)
				{
					// Only J%9 is used, so each character adds between 49 and 121. For example 'A'
					// (65) gives 65%9=2, and 2*9+49=67.
					for (int i = 0; i < _user.length(); i++)
					{
						char C = _user.charAt(i);
						int J = (int)C;
						intCodeEntered1 = intCodeEntered1 + J%9 * 9 + 49;
					}
					
					for (int i = 0; i < _user.length(); i++)
					{
						char C = _user.charAt(i);
						int J = (int)C;
						intCodeEntered2 = intCodeEntered2 + J%6 * 5 + 83;
					}
					
					for (int i = 0; i < _user.length(); i++)
					{
						char C = _user.charAt(i);
						int J = (int)C;
						intCodeEntered3 = intCodeEntered3 + J%4 * 4 + 94;
					}
					
					for (int i = 0; i < _user.length(); i++)
					{
						char C = _user.charAt(i);
						int J = (int)C;
						intCodeEntered4 = intCodeEntered4 + J%3 * 8 + 53;
					}
					
					strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;
					
					// Only this scheme converts the string, so codes for the other branches are
					// compared with the raw hyphenated text.
					strCodeEntered = CL_ABC.convert(strCodeEntered);				
				}
			}
				
			else if (_user.endsWith("2013") || _user.endsWith("2014"))
			{
				if (_user.length() > 10)
				{
					// Same sums as the first scheme, but without the conversion.
					for (int i = 0; i < _user.length(); i++)
					{
						char C = _user.charAt(i);
						int J = (int)C;
						intCodeEntered1 = intCodeEntered1 + J%9 * 9 + 49;
					}
					
					for (int i = 0; i < _user.length(); i++)
					{
						char C = _user.charAt(i);
						int J = (int)C;
						intCodeEntered2 = intCodeEntered2 + J%6 * 5 + 83;
					}
					
					for (int i = 0; i < _user.length(); i++)
					{
						char C = _user.charAt(i);
						
						int J = (int)C;
						intCodeEntered3 = intCodeEntered3 + J%4 * 4 + 94;
					}
					
					for (int i = 0; i < _user.length(); i++)
					{
						char C = _user.charAt(i);
						int J = (int)C;
						intCodeEntered4 = intCodeEntered4 + J%3 * 8 + 53;
					}
					
					strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;
				}
			}
			
			else if (_user.endsWith("062012") || 
					_user.endsWith("072012") || 
					_user.endsWith("082012") || 
					_user.endsWith("092012") || 
					_user.endsWith("102012") || 
					_user.endsWith("112012") || 
					_user.endsWith("122012"))
			{
				if (_user.length() > 10)
				{					
					// The full character code is multiplied, so the sums grow with the length of
					// the name. For example 'A' adds 65*9+4-8=581.
					for (int i = 0; i < _user.length(); i++)
					{
						char C = _user.charAt(i);
						int J = (int)C;
						intCodeEntered1 = intCodeEntered1 + J * 9 + 4 - 8;
					}
					
					for (int i = 0; i < _user.length(); i++)
					{
						char C = _user.charAt(i);
						int J = (int)C;
						intCodeEntered2 = intCodeEntered2 + J * 4 - 57 - 7;
					}
					
					for (int i = 0; i < _user.length(); i++)
					{
						char C = _user.charAt(i);
						int J = (int)C;
						intCodeEntered3 = intCodeEntered3 + J * 12 + 43 - 6;
					}
					
					for (int i = 0; i < _user.length(); i++)
					{
						char C = _user.charAt(i);
						int J = (int)C;
						intCodeEntered4 = intCodeEntered4 + J * 6 + 92 - 5;
					}
					
					strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;
				}
			}
			else
			{				
				if (_user.length() > 10)
				{					
					// Fallback scheme with the same multipliers as the 2012 scheme but without its
					// extra subtractions, so 'A' adds 65*9+4=589 here.
					for (int i = 0; i < _user.length(); i++)
					{
						char C = _user.charAt(i);
						int J = (int)C;
						intCodeEntered1 = intCodeEntered1 + J * 9 + 4;
					}
					
					for (int i = 0; i < _user.length(); i++)
					{
						char C = _user.charAt(i);
						int J = (int)C;
						intCodeEntered2 = intCodeEntered2 + J * 4 - 57;
					}
					
					for (int i = 0; i < _user.length(); i++)
					{
						char C = _user.charAt(i);
						int J = (int)C;
						intCodeEntered3 = intCodeEntered3 + J * 12 + 43;
					}
					
					for (int i = 0; i < _user.length(); i++)
					{
						char C = _user.charAt(i);
						int J = (int)C;
						intCodeEntered4 = intCodeEntered4 + J * 6 + 92;
					}
					
					strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;			
				}
			}		
			
			// Appending "" turns a null code into the text "null" instead of throwing, so it
			// simply fails to match.
			strCode = _code + "";		
			
			if (strCode.equals(strCodeEntered))
            {
				// Names with these prefixes skip the block and go straight to returning true.
				if (_user.startsWith("PJ") || _user.startsWith("PY") || _user.startsWith("TR") || _user.startsWith("DU"))
				{    				
					
				}
				else
				{					
					CL_Parameters.set("TRYS", "true");
					
					CL_Registry.blockPirate();
					
					if (_licenceDlg != null)
						_licenceDlg.setVisible(false); 
					
					CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
					
					piratesDlg.setVisible(true);				
					// Forces the dialog to paint before the thread sleeps.
					piratesDlg.update(piratesDlg.getGraphics());
					
					try 
					{
						// Blocks the calling thread for 30 seconds while the dialog stays visible.
						Thread.sleep(30000); 
					} 					  
					catch (InterruptedException e) {}
	
					piratesDlg.setVisible(false);		
					
					// The process ends here, so the return true below is reached only for the
					// listed prefixes.
					System.exit(0);
				}
				
				return true;
			}
			else
            {
				return false;
			}
		}

		return false;
	}
}
