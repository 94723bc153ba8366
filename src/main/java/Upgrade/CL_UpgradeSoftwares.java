package Upgrade;

import Constants.CL_Constants;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class CL_UpgradeSoftwares implements CL_Constants
{
    public static String VERSIONUPGRADE = null;
    
	public static int versionIsHigher(String _sSoftware)   
	{
		String s= readFile(_sSoftware);
		VERSIONUPGRADE = s;
		
		boolean isComplete = false;
		
		if (VERSIONUPGRADE.endsWith("*"))
		{
			VERSIONUPGRADE = VERSIONUPGRADE.substring(0, VERSIONUPGRADE.length()-1);
			isComplete = true;
		}

		
		if (isComplete)
		{
	 		if ("2024.4.8".compareTo(VERSIONUPGRADE) < 0)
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
	 		if ("2024.4.8".compareTo(VERSIONUPGRADE) < 0)
			{
				return(1);
			}
	 		else
	 		{
				return(0);
	 		}
		}
	}

	private static String readFile(String fileName)  
	{
		File file = new File(fileName);
		FileReader in = null;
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
				in.close();
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return new String(data, 0, chars_read);
	}
}
