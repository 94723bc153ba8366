package Extract;

import Application.Controller.CL_Controller;

import Constants.CL_Constants;

import java.io.IOException;

import javax.swing.JPanel;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CL_ExtractionPage extends JPanel
{
	private static final long serialVersionUID = -7770164074177882203L;

	// Controlleur.
	private CL_Controller m_controller = null;

	private boolean m_bStop = false;
	
	/**
	 * This is static, so it is shared by all instances; run() sets it back to 2 at each start. The
	 * value 2 makes the first next link append "/2" to a URL that has no page number yet.
	 */
	public static int m_iPage = 2;
	
	/**
	 * Constructor.
	 */
	public CL_ExtractionPage(CL_Controller _controller)
	{
		super();
		m_controller = _controller;
	}

	/**
	 * Starts the page extraction thread.
	 */
	public void start()
	{
		new ExportThread().start();
	}

	class ExportThread extends Thread implements Runnable
	{
		/**
		 * Loads each next page in the browser until no next link is found.
		 */
		public void run()
		{
			String sLink = null;

			m_bStop = false;
			m_iPage = 2;

			m_controller.setPhase(1);
			m_controller.setMenusEnabled(false, true);
			m_controller.getStatusBar().setRED();

			while (!m_bStop)
			{
				// On the first pass sLink is still null. Nothing is loaded, and the page already
				// in the browser is scanned first.
				if (sLink != null)
				{
					if (!m_bStop)
					{
						m_controller.setPhase(1);
						m_controller.getPanelWebBrowser().setURL(sLink);
						try
						{
							// A fixed 3 s pause after setURL, before the phase polling below
							// starts.
							Thread.sleep(3000); 
						}
						catch(InterruptedException e)
						{
							
						}
						// Wait
					}
					// 400 polls of 100 ms give at most 40 s to reach phase 4. On timeout, the loop
					// carries on and scans whatever page is current.
					int iTrys = 400;
					while (m_controller.getPhase() != 4 && !m_bStop && iTrys > 0)
					{
						try
						{
							Thread.sleep(100);
						}
						catch(InterruptedException e)
						{
							
						}
						iTrys--;	// Wait 40s
					}
				}

				if (!m_bStop)
				{
					sLink = getLink();
					if (sLink == null)
					{
						m_bStop = true;
					}
				}
			}

			m_controller.setMenusEnabled(true, true);
			m_controller.getStatusBar().setGREEN();
		}
	}

	/**
	 * Returns the URL of the next page, or null if the current page has no next button.
	 */
	private String getLink()
	{
		boolean debug = false;
		
		Connection.Response loginForm = null;
		Document doc = null;
		
		int iTrys = 0;
		boolean isError = false;
		// Runs at least once. Further attempts happen only after a counted error, up to 3 attempts
		// in all.
		while ((isError && iTrys < 3) || iTrys == 0)
		{
			iTrys++;
			isError = false;
			
			try
			{
				if (m_controller.getOptionsDlg().isProxy())
				{
					// The first request only collects cookies. The second sends them back and
					// returns the parsed page.
					loginForm = Jsoup.connect(m_controller.getBrowserURL())
												  .userAgent(CL_Constants.USER_AGENT)
												  .proxy("p.webshare.io", 9999).method(Connection.Method.GET).execute();
	
					doc = Jsoup.connect(m_controller.getBrowserURL())
								   .userAgent(CL_Constants.USER_AGENT)
								   .proxy("p.webshare.io", 9999).cookies(loginForm.cookies()).get();
				}
				else
				{
					// Login.
					loginForm = Jsoup.connect(m_controller.getBrowserURL())
												  .userAgent(CL_Constants.USER_AGENT)
												  .method(Connection.Method.GET).execute();
					
					doc = Jsoup.connect(m_controller.getBrowserURL())
							   .userAgent(CL_Constants.USER_AGENT)
							   .cookies(loginForm.cookies()).get();
				}
			}
			catch (IOException e)
			{
				// IOExceptions whose message matches these cookie warnings are not counted as
				// errors, so no retry follows; one without a message is. doc can stay null and the
				// method then returns null.
				if (e.getMessage() == null || !(e.getMessage().startsWith("GRAVE: Invalid cookie") || e.getMessage().contains("java.net.CookieManager put")))
					isError = true;
			}
		}
		loginForm = null;
		
		// Page could not be loaded.
		if (doc == null)
			return null;
		
		Elements links = doc.getAllElements();
		for (int i = 0; i < links.size(); i++)
		{
			Element e = links.get(i);
			String sClass = e.attr("class");
			// The whole class attribute must equal this exact string. The first matching element
			// in document order wins.
			if (sClass.equals("btnnext iconnext"))
			{
				String sLink = "";
				if (m_iPage == 2)
				{
					sLink = m_controller.getBrowserURL() + "/" + m_iPage;
				}
				else
				{
					// Turns the previous page number in the URL into the next one. For example,
					// ".../list/3" with m_iPage 4 becomes ".../list/4". Every "/3" in the URL is
					// replaced, not just the last one.
					sLink = m_controller.getBrowserURL().replace("/" + (m_iPage - 1), "/" + m_iPage);
				}
				if (debug)
					System.out.println(sLink);

				// Incremented only when a next link is found, so it always names the page the
				// returned link points to.
				m_iPage++;
				
				return sLink;
			}
		}
		
		doc = null;
		
		return null;
	}

	public void stopExtraction()
	{
		m_bStop = true;
	}
}
