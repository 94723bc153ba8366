/*
 * Registers installs and uninstalls with the activation server by sending an HTTP GET whose query
 * carries the given user and licence, the local account name, the host name and the value from
 * CL_Mac.getMacAddress. Each reply line is then scanned for numbers wrapped in NNN or MMM markers.
 * install stores its two numbers in static fields, which getCount and getMax read afterwards, so
 * those getters reflect only the latest install call. uninstall returns its number directly. A
 * failure while building the URL, connecting or reading leaves 999999 as the result.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// ===============================================================================
// CLASS : CL_IP
// ================================================================================

/**
 * Installation and uninstallation registration against the activation server
 */
public class CL_IP implements CL_Constants
{
	// ////////////////////////////////////////////////////////////////////////////////
	// //
	// ATTRIBUTES ////////////////////////////////////////////////////////////////////
	// //
	// ////////////////////////////////////////////////////////////////////////////////

	/**
	 * URL for the actions
	 */
	private static String URL_INSTALL;
	private static String URL_UNINSTALL;

	/**
	 * Counter
	 */
	private static int m_iCount;

	/**
	 * Max
	 */
	private static int m_iMax;

	// ////////////////////////////////////////////////////////////////////////////////
	// //
	// INITIALISATIONS ////////////////////////////////////////////////////////////////
	// //
	// ////////////////////////////////////////////////////////////////////////////////

	/* STATIC blocks */
	static
	{
		// Both base URLs end in '?', so the query parameters are appended directly.
		URL_INSTALL = "https://activation.vendor.example/install.aspx?";
		URL_UNINSTALL = "https://activation.vendor.example/uninstall.aspx?";
		// 999999 is the value before any install reply, and each install call resets to it again.
		m_iCount = 999999;
		m_iMax = 999999;
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// //
	// FONCTIONS ////////////////////////////////////////////////////////////////////
	// //
	// ////////////////////////////////////////////////////////////////////////////////

	public static void install(String _sUser, String _sLicence)
	{
		// Resetting first means a failed call, or a reply missing a marker, cannot leave numbers
		// from an earlier install.
		m_iCount = 999999;
		m_iMax = 999999;

		URL homepage = null;
		URLConnection myConnection = null;
		BufferedReader in = null;
		InputStreamReader isr = null;

		try
		{
			// Each value is URL-encoded as UTF-8, so spaces or '&' in names cannot break the
			// query. String.valueOf turns a null licence into the text "null", while a null user
			// makes URLEncoder.encode throw, which ends in the catch.
			homepage = new URL(URL_INSTALL + "us=" + URLEncoder.encode(_sUser, "UTF-8") + "&li="
					+ URLEncoder.encode(String.valueOf(_sLicence), "UTF-8") + "&un="
					+ URLEncoder.encode(System.getProperty("user.name"), "UTF-8") + "&cn="
					+ URLEncoder.encode(InetAddress.getLocalHost().getHostName(), "UTF-8") + "&nw="
					+ URLEncoder.encode(CL_Mac.getMacAddress(), "UTF-8"));

			myConnection = homepage.openConnection();

			isr = new InputStreamReader(myConnection.getInputStream());

			in = new BufferedReader(isr);

			String inputLine = null;

			// Every line is scanned, and a later matching line overwrites an earlier one, so the
			// last marker wins.
			while ((inputLine = in.readLine()) != null)
			{
				// A line containing "xNNN42NNNy" matches "NNN42NNN", and the inner [0-9]+ search
				// then yields 42.
				Pattern myPattern = Pattern.compile("NNN[0-9]+NNN");

				Matcher myMatcher = myPattern.matcher(inputLine);

				if (myMatcher.find())
				{
					Pattern myPattern2 = Pattern.compile("[0-9]+");

					Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());

					// parseInt throws for a digit run too large for an int, and the catch then
					// resets both values.
					if (myMatcher2.find())
					m_iCount = Integer.parseInt(myMatcher2.group());
				}

				// This search runs on the same line independently of the NNN one, so one line can
				// set both count and max.
				myPattern = Pattern.compile("MMM[0-9]+MMM");

				myMatcher = myPattern.matcher(inputLine);

				if (myMatcher.find())
				{
					Pattern myPattern2 = Pattern.compile("[0-9]+");

					Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());

					if (myMatcher2.find())
					m_iMax = Integer.parseInt(myMatcher2.group());
				}
			}
		}
		catch (Exception e)
		{
			// Resetting both also discards any number parsed from earlier lines before the
			// failure.
			m_iCount = 999999;
			m_iMax = 999999;
		}
		finally
		{
			myConnection = null;

			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception ex)
				{ }
			}

			in = null;

			if (isr != null)
			{
				try
				{
					isr.close();
				}
				catch (Exception ex)
				{ }
			}

			isr = null;
		}
	}

	/**
	 * Returns the count from the most recent install, or 999999 before any install or after a
	 * failure.
	 */
	public static int getCount()
	{
		return m_iCount;
	}

	public static int getMax()
	{
		return m_iMax;
	}

	public static int uninstall(String _sUser, String _sLicence)
	{
		int iResult = 9999;

		URL homepage = null;
		URLConnection myConnection = null;
		BufferedReader in = null;
		InputStreamReader isr = null;

		try
		{
			homepage = new URL(URL_UNINSTALL + "us=" + URLEncoder.encode(_sUser, "UTF-8") + "&li="
					+ URLEncoder.encode(String.valueOf(_sLicence), "UTF-8") + "&un="
					+ URLEncoder.encode(System.getProperty("user.name"), "UTF-8") + "&cn="
					+ URLEncoder.encode(InetAddress.getLocalHost().getHostName(), "UTF-8") + "&nw="
					+ URLEncoder.encode(CL_Mac.getMacAddress(), "UTF-8"));

			myConnection = homepage.openConnection();

			isr = new InputStreamReader(myConnection.getInputStream());

			in = new BufferedReader(isr);

			// Set once the stream is open, so a reply with no NNN marker yields 999999.
			iResult = 999999;

			String inputLine = null;

			// Only NNN markers matter here, and the last matching line decides the result.
			while ((inputLine = in.readLine()) != null)
			{
				Pattern myPattern = Pattern.compile("NNN[0-9]+NNN");

				Matcher myMatcher = myPattern.matcher(inputLine);

				if (myMatcher.find())
				{
					Pattern myPattern2 = Pattern.compile("[0-9]+");

					Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());

					if (myMatcher2.find())
					iResult = Integer.parseInt(myMatcher2.group());
				}
			}
		}
		catch (Exception e)
		{
			// Any failure while connecting, reading or parsing gives 999999.
			iResult = 999999;
		}
		finally
		{
			myConnection = null;

			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception ex)
				{ }
			}

			in = null;

			if (isr != null)
			{
				try
				{
					isr.close();
				}
				catch (Exception ex)
				{ }
			}

			isr = null;
		}

		return iResult;
	}
}
