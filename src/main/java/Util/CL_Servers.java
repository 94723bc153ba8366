/*
 * Picks one of three fixed download host names at random, each equally likely, on every call.
 */
package Util;

import java.util.Random;

public class CL_Servers
{
	private static final String[] SERVERS = {"download1.vendor.example", "download2.vendor.example", "download3.vendor.example"};

	public static String getRandomServer()
	{
		return SERVERS[new Random().nextInt(SERVERS.length)];
	}
}
