package Util;

import Application.Controller.CL_Controller;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class CL_File
{
	/**
	 * Copies _from over _to. A failure is printed, not thrown.
	 */
	public static void copy(File _from, File _to)
	{
		try
		{
			Files.copy(_from.toPath(), _to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void writeToFile(String _sContent, File _file)
	{
		try
		{
			Files.write(_file.toPath(), _sContent.getBytes(StandardCharsets.UTF_8));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Writes the page's URL, then every link of the page the browser holds, one a line.
	 */
	public static void writeUrlsToFile(CL_Controller _controller, String _sFile, String _sURL)
	{
		StringBuilder sb = new StringBuilder(_sURL + "\n");
		for (Element a : Jsoup.parse(_controller.getBrowserContent(), _sURL).select("a[href]"))
			sb.append(a.absUrl("href")).append("\n");
		writeToFile(sb.toString(), new File(_sFile));
	}
}
