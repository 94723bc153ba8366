/*
 * Probes a URL with a HEAD request, so only the status code is fetched, not the body.
 */
package Util;

import java.net.HttpURLConnection;
import java.net.URL;

public class CL_Url
{
	/**
	 * True when the URL answers HTTP 200.
	 */
	public static boolean exists(String _sURL)
	{
		try
		{
			HttpURLConnection con = (HttpURLConnection) new URL(_sURL).openConnection();
			con.setRequestMethod("HEAD");
			// Any code but 200, such as 404, gives false, as does any exception from a bad URL or
			// a failed connection.
			return con.getResponseCode() == HttpURLConnection.HTTP_OK;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
