/*
 * Copies the body found at a URL into a local file in one call.
 */
package Upgrade;

import Constants.CL_Constants;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class CL_HTTPGetFile implements CL_Constants
{
	/**
	 * Downloads address into localFileName; false on any failure.
	 */
	public static boolean getFile(String address, String localFileName)
	{
		// Try-with-resources closes the stream whether the copy succeeds or throws, before false
		// is returned.
		try (InputStream in = new URL(address).openStream())
		{
			// REPLACE_EXISTING lets a later download overwrite an earlier file instead of throwing
			// FileAlreadyExistsException.
			Files.copy(in, Paths.get(localFileName), StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
