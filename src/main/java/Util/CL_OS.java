/*
 * Tells Windows from other systems by a case-insensitive search for "win" in os.name.
 */
package Util;

public class CL_OS
{
	public static boolean isWindows()
	{
		return System.getProperty("os.name").toLowerCase().contains("win");
	}
}
