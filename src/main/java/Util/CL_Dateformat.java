package Util;

import java.text.SimpleDateFormat;

/**
 * A new format on each call, since SimpleDateFormat is not thread-safe.
 */
public class CL_Dateformat
{
	public static SimpleDateFormat getyyyyMMdd()
	{
		return new SimpleDateFormat("yyyyMMdd");
	}

	public static SimpleDateFormat getddMMyyyyHHmmss()
	{
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	}
}
