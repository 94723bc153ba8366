package Util;

import Application.CL_Application;

import java.io.File;

public class CL_Path
{
	/**
	 * The install folder (CL_Application.DEFAULT_JAR) with a trailing separator.
	 */
	public static String getDefault()
	{
		String sPath = CL_Application.DEFAULT_JAR;
		if (sPath.endsWith("/") || sPath.endsWith(File.separator)) return sPath;
		return sPath + File.separator;
	}
}
