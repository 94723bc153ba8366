/*
 * Sends a verify request with the same query parameters as the install and uninstall calls, and
 * keeps the whole reply in the static sOK. The lines are joined with no separator. The is...
 * methods then test that stored text, ignoring case, for marker strings, so verify must run first
 * for them to mean anything. Before any call sOK is empty and all four return false. Several can
 * be true at once if the reply holds several markers.
 */
package IP;

import Constants.CL_Constants;

import Util.CL_Mac;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class CL_IP2 implements CL_Constants 
{	
	static String URL_VERIFY;
	
	static String sOK = "";
	
	static 
	{
		URL_VERIFY = "https://activation.vendor.example/verify.aspx?";		
	}
	
	/**
	 * Queries the activation server and stores its answer for the is...() checks
	 */
	public static void verify(String _sUser, String _sLicence)
	{						
		URL homepage = null;
		URLConnection myConnection = null;
		InputStreamReader is = null;
		BufferedReader in = null;
				
		try
		{
			homepage = new URL(URL_VERIFY + "us=" + URLEncoder.encode(_sUser, "UTF-8") + "&li=" + 
							   URLEncoder.encode(_sLicence, "UTF-8") + "&un=" + URLEncoder.encode(System.getProperty("user.name"), "UTF-8") + "&cn=" + 
							   URLEncoder.encode(InetAddress.getLocalHost().getHostName(), "UTF-8") + "&nw=" + URLEncoder.encode(CL_Mac.getMacAddress(), "UTF-8"));
							
			myConnection = homepage.openConnection();
		
			is = new InputStreamReader(myConnection.getInputStream());
						
			in = new BufferedReader(is);					

			// Cleared only after the stream opens; an earlier failure is handled by the catch,
			// which overwrites sOK anyway.
			sOK = "";
								
			String sRead = "";
						
			while ((sRead = in.readLine()) != null)
			{
				// No separator is added, so a marker split across two reply lines still matches
				// once the lines are joined.
				sOK += sRead;
			}											
		}
		catch(Exception e) 
		{			
			// Only isNotConnected recognises this text.
			sOK = "NOTCONNECTED";
		}
		
		finally 
		{		
			if (in != null)
			{
				try {in.close();} catch(Exception ex) {}	
				in = null;
			}	
						
			if (is != null)
			{
				try {is.close();} catch(Exception ex) {}					
				is = null;				
			}
			
			myConnection = null;	
			homepage = null;							
		}
	}

	public static boolean isExpired()
    {
        // Upper-casing first means a reply such as "nnnExpiredNNN" also counts.
        return sOK.toUpperCase().contains("NNNEXPIREDNNN");
    }
	
	public static boolean isOK()
    {
        return sOK.toUpperCase().contains("NNNTRUENNN");
    }
	
	public static boolean isNotOK()
    {
		return sOK.toUpperCase().contains("NNNFALSENNN");
    }

    public static boolean isNotConnected()
    {
        return sOK.toUpperCase().contains("NOTCONNECTED");
    }	
}
