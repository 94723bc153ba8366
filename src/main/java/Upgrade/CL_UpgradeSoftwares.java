/*
 * Reads the published version string from a downloaded file and classifies it against the running
 * VERSION. A trailing asterisk marks a complete release and is stripped before comparing. The
 * stripped string stays in VERSIONUPGRADE, where the upgrade thread shows it in its dialog and
 * stores it once an installer starts.
 */
package Upgrade;

import Constants.CL_Constants;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class CL_UpgradeSoftwares implements CL_Constants
{
    public static String VERSIONUPGRADE = null;
    
	/**
	 * Returns 2 for a newer complete release, 1 for a newer ordinary one, and 0 when the running
	 * version is equal or newer: "2024.5*" against a running "2024.4.10" strips to "2024.5", whose
	 * second part 5 beats 4, giving 2.
	 */
	public static int versionIsHigher(String _sFileName)   
	{
		VERSIONUPGRADE = readFile(_sFileName);
		
		boolean isComplete = false;
		
		if (VERSIONUPGRADE.endsWith("*"))
		{
			VERSIONUPGRADE = VERSIONUPGRADE.substring(0, VERSIONUPGRADE.length()-1);
			isComplete = true;
		}

		
		if (isComplete)
		{
	 		if (compareVersions(VERSION, VERSIONUPGRADE) < 0)
			{
				return(2);
			}
	 		else
	 		{
				return(0);
	 		}
		}
		else
		{
	 		if (compareVersions(VERSION, VERSIONUPGRADE) < 0)
			{
				return(1);
			}
	 		else
	 		{
				return(0);
	 		}
		}
	}

	/**
	 * Compares two dotted versions part by part, as numbers: "2024.4.10" is higher than "2024.4.8".
	 */
	private static int compareVersions(String _sVersion1, String _sVersion2)
	{
		String[] s1 = _sVersion1.split("\\.");
		String[] s2 = _sVersion2.split("\\.");
		for (int i = 0; i < Math.max(s1.length, s2.length); i++)
		{
			// Missing parts count as "0", so "2024.4" compares equal to "2024.4.0".
			String sPart1 = i < s1.length ? s1[i] : "0";
			String sPart2 = i < s2.length ? s2[i] : "0";
			// Digit strings of the same length compare as their numbers; a longer one is higher.
			int iResult = sPart1.length() != sPart2.length() ? sPart1.length() - sPart2.length() : sPart1.compareTo(sPart2);
			if (iResult != 0) return iResult;
		}
		return 0;
	}

	private static String readFile(String fileName)  
	{
		File file = new File(fileName);
		FileReader in = null;
		// The buffer holds as many chars as the file has bytes, and the returned string keeps only
		// the chars actually read.
		int size = (int) file.length();
		int chars_read = 0;
		char data[] = new char[size];

		try
		{
			in = new FileReader(file);
			while (in.ready())
			{
				chars_read += in.read(data, chars_read, size-chars_read);
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		} 
		finally
		{
			try
			{
				if (in != null) in.close();
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return new String(data, 0, chars_read);
	}
}
