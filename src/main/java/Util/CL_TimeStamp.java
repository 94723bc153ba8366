/*
 * Decides licence expiry and the days left by comparing a date from an online time service with an
 * expiry month and year. That expiry comes from the last six characters of the registered user
 * name. getTimeOnLine sends the user name and licence to the service and pulls the date out of the
 * reply. A failed request, or a date that neither format can parse, shows the error and ends the
 * program. User names whose code is GR, EN or SI are never reported as expired, and their
 * remaining days are wrapped into the following year.
 */
package Util;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class CL_TimeStamp implements CL_Constants
{
    private static String URL_TIMESTAMP = "https://activation.vendor.example/time.aspx";

    public static boolean isLicenceExpired()
    {
    	Date d1 = null;
    	Date d2 = null;
    	String sUser = CL_RegistryUser.getName();

        // The code is the substring from index 2 up to the first hyphen, so the name must hold a
        // hyphen after index 2.
        if (!(sUser.substring(2,sUser.indexOf("-")).equals("GR") || sUser.substring(2,sUser.indexOf("-")).equals("EN") || sUser.substring(2,sUser.indexOf("-")).equals("SI")) )
        {
	        try
	        {
	    		try
	    		{
	    			// The service date is tried first as day/month/year and then as month/year,
	    			// and each attempt queries the service again.
	    			d1 = DATEFORMATddMMyyyy.parse(getTimeOnLine());
	    		}
	    		catch (ParseException e1)
	    		{
	    			d1 = DATEFORMATMMyyyy.parse(getTimeOnLine());
	    		}
	        	// The last six characters of the user name are parsed with the month/year format
	        	// as the expiry.
	        	d2 = DATEFORMATMMyyyy.parse(sUser.substring(sUser.length()-6));
	        }
	        catch (ParseException e)
	        {
	            JOptionPane.showMessageDialog(null,e.getMessage(),"PJPro",JOptionPane.INFORMATION_MESSAGE);
	            System.exit(0);
	        }

	        return(d1.before(d2));
        }
        else
        {
            return(false);
        }
    }

    public static int getTimeLeft(String _user)
    {
    	// An empty user name gives 0 days without contacting the service.
    	if (_user.equals(""))
    	{
    		return(0);
    	}
    	else
    	{
	    	int d = 0;
	    	Date d1 = null;
	    	Date d2 = null;
	        try
	        {
	        	try
	        	{
	        		d1 = DATEFORMATddMMyyyy.parse(getTimeOnLine());
	        	}
	        	catch (ParseException pe)
	        	{
	        		d1 = DATEFORMATMMyyyy.parse(getTimeOnLine());
	        	}
	            d2 = DATEFORMATMMyyyy.parse(_user.substring(_user.length()-6));
	        }
	        catch (ParseException e)
	        {
	            JOptionPane.showMessageDialog(null,e.getMessage(),"PJPro",JOptionPane.INFORMATION_MESSAGE);
	            System.exit(0);
	        }

	        // The result is positive while the expiry still lies after the service date.
	        d = calculateDifference(d2, d1);

	        if ((_user.substring(2,_user.indexOf("-")).equals("GR") || _user.substring(2,_user.indexOf("-")).equals("EN") || _user.substring(2,_user.indexOf("-")).equals("SI")) )  
        	{
	        	// For these codes a non-positive count is moved forward in steps of 365 days: -10
	        	// becomes 355, and 0 becomes 365.
	        	while (d <= 0)
	        	{
		        	d+=365;
	        	}
	        	return(d);
	        }
	        else
	        {
            	return(d);
	        }
    	}
    }

    public static String getTimeOnLine()
    {
    	String sResult = null;
        URL homepage;
        BufferedReader in = null;

        try
        {
            homepage = new URL(URL_TIMESTAMP+"?us="+CL_RegistryUser.getName()+"&li="+CL_RegistryUser.getLicence());
            URLConnection myConnection = homepage.openConnection();
            in = new BufferedReader(new InputStreamReader(myConnection.getInputStream()));

            String inputLine = null;

            while ((inputLine = in.readLine()) != null)
            {
                // Only text between DDD markers counts; from each match the digits and slashes are
                // kept, and the last match in the whole reply wins.
                Pattern myPattern = Pattern.compile("DDD[0-9/]+DDD");
                Matcher myMatcher = myPattern.matcher(inputLine);
                while( myMatcher.find())
                {
                    Pattern myPattern2 = Pattern.compile("[0-9/]+");
                    Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());
                    while( myMatcher2.find())
                    {
                        sResult = myMatcher2.group();
                    }
                }
            }
        }
        catch (Exception x1)
        {
            JOptionPane.showMessageDialog(null,x1.getMessage(),"PJPro",JOptionPane.INFORMATION_MESSAGE);
            System.exit(0);
        }
        finally
        {
        	try 
        	{ 
        		if (in != null)
        		{
        			in.close(); 
        		}
        	} 
        	catch (IOException e) {}
        }
        // Stays null when the reply holds no marked date.
        return (sResult);
    }

    private static int calculateDifference(Date a, Date b)   
    {
        int difference = 0;
        Calendar cA = Calendar.getInstance();
        Calendar cB = Calendar.getInstance();
        cA.setTime(a);
        cB.setTime(b);
        // Counts each year as 365 days and adds the difference in day of year: from day 300 of one
        // year to day 10 of the next gives 365 + (10 - 300) = 75.
        difference = 365*(cA.get(Calendar.YEAR)-cB.get(Calendar.YEAR))+(cA.get(Calendar.DAY_OF_YEAR)-cB.get(Calendar.DAY_OF_YEAR));
        return difference;
    }
}
