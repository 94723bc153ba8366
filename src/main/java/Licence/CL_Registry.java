/*
 * Keeps the trial period and two block flags in the user root of java.util.prefs.Preferences, so
 * every caller shares them through static methods. insertKEYS records the first-run day of year
 * and year once. verifyKEYS turns those values into remaining trial days and latches a BLOCK value
 * when none remain. The pirate and HTTP flags are string switches, each set and read
 * independently.
 */
package Licence;

import Constants.CL_Constants;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

public class CL_Registry implements CL_Constants
{
    public static void insertKEYS()
    {
        GregorianCalendar calendar = new GregorianCalendar();

	Preferences p = Preferences.userRoot();

	// Written only while empty, so later runs keep the first-run date.
	if(p.get("PJKEY", "").equals(""))
	    p.put("PJKEY", "" + calendar.get(Calendar.DAY_OF_YEAR));

	if(p.get("PJYEARKEY", "").equals(""))
	    p.put("PJYEARKEY", "" + calendar.get(Calendar.YEAR));
    }

    /**
     * Returns the days left of 30, counted from the stored start day. For example, a start on day
     * 100 and today being day 110 of the same year gives 30 - 110 + 100 = 20. Once PJOKKEY holds
     * BLOCK, every call returns 0 without looking at the date.
     */
    public static int verifyKEYS()
    {
	GregorianCalendar calendar = new GregorianCalendar();
        
	int NowDay = calendar.get(Calendar.DAY_OF_YEAR);

	Preferences p = Preferences.userRoot();

	if(p.get("PJOKKEY", "").equals("BLOCK"))
	{
	    return 0;
	}
	else
	{
	    // Needs insertKEYS to have run first; an empty PJYEARKEY makes parseInt throw
	    // NumberFormatException.
	    if(calendar.get(Calendar.YEAR) == Integer.parseInt(p.get("PJYEARKEY", "")))
	    {            
		if(30 - NowDay + Integer.parseInt(p.get("PJKEY", "")) > 0)
		{			
		    return 30 - NowDay + Integer.parseInt(p.get("PJKEY", ""));
		}
	    }
	    else if(calendar.get(Calendar.YEAR) > Integer.parseInt(p.get("PJYEARKEY", "")))
	    {
		// In any later year, today's day is shifted by a single 365. For example, a start on day
		// 350 and today being day 5 of the next year gives 30 - 370 + 350 = 10.
		if(30 - (NowDay + 365) + Integer.parseInt(p.get("PJKEY", "")) > 0)
		{			
		    return 30 - (NowDay + 365) + Integer.parseInt(p.get("PJKEY", ""));
		}
	    }

	    // Reached when no positive day count remains, including when the stored year is later than
	    // the current one. The BLOCK value then persists across runs.
	    p.put("PJOKKEY", "BLOCK");
	    
	    return 0;
	}
    }

    /**
     * Only the exact value BLOCK counts as blocked; a missing value, or OK from unblockPirate,
     * does not.
     */
    public static boolean isPirate()
    {	
	Preferences p = Preferences.userRoot();

	if(p.get("PJPIRATEKEY", "").equals("BLOCK"))
	    return true;
	else
	    return false;
    }

    public static void unblockPirate()
    {	
	Preferences p = Preferences.userRoot();

	p.put("PJPIRATEKEY", "OK");
    }

    public static void blockPirate()
    {	
	Preferences p = Preferences.userRoot();
	
	p.put("PJPIRATEKEY", "BLOCK");
    }   
	
    public static void blockHTTP()
    {	
	Preferences p = Preferences.userRoot();
	
	p.put("PJHTTPKEY", "BLOCK");
    }   
	
    public static void unblockHTTP()
    {	
	Preferences p = Preferences.userRoot();
	
	p.put("PJHTTPKEY", "OK");
    }   
	
    /**
     * Same rule as isPirate, but for the PJHTTPKEY switch.
     */
    public static boolean isBlockHTTP()
    {
	Preferences p = Preferences.userRoot();

	if(p.get("PJHTTPKEY", "").equals("BLOCK"))
	    return true;
	else
	    return false;
    }   
}
