package Application.Controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.TestInstall;
import Application.View.CL_PanelDatas;
import Application.View.CL_PanelWebBrowser;

import Licence.CL_LicenceDialog;

import Util.CL_Dateformat;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The main window's jobs on small listing pages of the test data, served on this machine:
 * /listing, /listing/2 and /listing/3 (the last one has no next link), /twins, /big with 17 cards,
 * and /drop, which closes the connection without an answer.
 */
class CL_ControllerTest
{
	private static HttpServer s_server = null;
	private static String s_sSite = null;
	/**
	 * Request count per path; a ConcurrentHashMap because the server's thread writes it while the
	 * test thread reads it.
	 */
	private static final Map<String, Integer> s_hits = new ConcurrentHashMap<String, Integer>();
	/**
	 * One controller for all tests, so the table, options and browser history carry over unless a
	 * test clears them.
	 */
	private static CL_Controller s_controller = null;

	@BeforeAll
	static void startSite() throws Exception
	{
		TestInstall.reset();
		// Port 0 lets the system pick a free port; a backlog of 0 takes the default.
		s_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s_server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			// Every request is counted first, including /drop and unknown paths, before any answer
			// is sent.
			s_hits.merge(path, 1, Integer::sum);
			if (path.equals("/drop"))
			{
				// /drop waits a second, then closes without sending headers, so the client sees a
				// failed load rather than an error page.
				try { Thread.sleep(1000); } catch (InterruptedException e) { }
				ex.close();
				return;
			}
			// substring(9) drops "/listing/", so /listing/2 maps to listing2.html; paths outside
			// these three shapes get no file.
			String file = path.equals("/listing") ? "listing.html" : path.startsWith("/listing/") ? "listing" + path.substring(9) + ".html" : path.equals("/twins") ? "twins.html" : null;
			// Without a site file, only /big gets a body, built by bigPage; any other unknown path
			// keeps a null body and a 404.
			byte[] body = file != null && new File("src/test/resources/site/" + file).exists() ? Files.readAllBytes(Paths.get("src/test/resources/site/" + file)) : path.equals("/big") ? bigPage() : null;
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			// A length of -1 tells HttpServer that no body follows, as a 404 here has none.
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) ex.getResponseBody().write(body);
			ex.close();
		});
		s_server.start();
		s_sSite = "http://127.0.0.1:" + s_server.getAddress().getPort();
		s_controller = new CL_Controller(new CL_Application());
		// Installed as CL_Application.m_controller so code going through that static field reaches
		// this same controller.
		CL_Application.m_controller = s_controller;
	}

	@AfterAll
	static void stopSite()
	{
		// A delay of 0 stops the server at once without waiting for open exchanges.
		s_server.stop(0);
	}

	/**
	 * Builds 17 cards, numbered 10 to 26, each with a name, address, category and phone, more than
	 * the 15 rows the trial allows.
	 */
	private static byte[] bigPage()
	{
		StringBuilder sb = new StringBuilder("<html><body>");
		// A two-digit i keeps the zip code five digits: i = 12 gives 75012 and phone 01 00 00 00
		// 12.
		for (int i = 10; i < 27; i++)
			sb.append("<section class=\"card pro\"><h2 class=\"name title inbl\"><a href=\"/f\">Commerce " + i + "</a></h2><div class=\"address mtreset\">" + i + " rue Longue 750" + i + " Paris</div><p class=\"mtreset iconlower\">Vente</p><a href=\"tel:\">01 00 00 00 " + i + "</a></section>");
		return sb.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
	}

	@BeforeEach
	void clear() throws Exception
	{
		// Cleared on the event thread and waited for, so the table is empty before the test
		// browses.
		SwingUtilities.invokeAndWait(() -> s_controller.getPanelDatas().removeAllDatas());
		((JCheckBox) TestInstall.field(s_controller.getOptionsDlg(), "m_chkSpe")).setSelected(false);
	}

	/**
	 * Loads a path and returns the table once at least _iRows rows exist and the phase is 4,
	 * waiting up to 30 s.
	 */
	private CL_PanelDatas browse(String _sPath, int _iRows) throws Exception
	{
		s_controller.getPanelWebBrowser().setURL(s_sSite + _sPath);
		TestInstall.waitFor(() -> s_controller.getPanelDatas().getRowCount() >= _iRows && s_controller.getPhase() == 4, 30000);
		return s_controller.getPanelDatas();
	}

	/**
	 * Joins columns 1 to the last with ';', skipping column 0, which the expected strings leave
	 * out; a table of 7 columns gives six fields.
	 */
	private static String row(CL_PanelDatas _datas, int _iRow)
	{
		StringBuilder sb = new StringBuilder();
		for (int c = 1; c < _datas.getColumnCount(); c++)
			sb.append(_datas.getData(_iRow, c)).append(c < _datas.getColumnCount() - 1 ? ";" : "");
		return sb.toString();
	}

	@Test
	void browsingFillsTheTableFromEveryCardOnce() throws Exception
	{
		CL_PanelDatas datas = browse("/listing", 4);
		// The extra wait lets any late duplicate rows arrive before the exact count of 4 is
		// checked.
		Thread.sleep(500);

		assertEquals(4, datas.getRowCount());
		assertEquals("Boulangerie Martin;1 rue de la Paix;75002;Paris;Boulangerie;0140102030", row(datas, 0));
		assertEquals("Garage du Centre;2 avenue Foch;69001;Lyon;Garage automobile;0641112131", row(datas, 1));
		assertEquals("Pharmacie Leroy;3 place Bellecour;13001;Marseille;Pharmacie;0342122232", row(datas, 2));
		// A card without a category is expected to show NO_CATEGORY.
		assertEquals("Café de la Gare;4 quai Nord;31000;Toulouse;NO_CATEGORY;0443132333", row(datas, 3));
	}

	@Test
	void cardsDifferingOnlyInTheirPhoneAreBothKeptAndAnAddressWithoutZipCodeStaysWhole() throws Exception
	{
		CL_PanelDatas datas = browse("/twins", 3);

		// The two cards differ only in the phone, and both rows must stay.
		assertEquals("0140000001", datas.getData(0, 6));
		assertEquals("0140000002", datas.getData(1, 6));
		// The third card has no zip code, so its address is expected whole in column 2.
		assertEquals("Chemin du Moulin Vieux", datas.getData(2, 2));
		// A row of a single field is not taken for the first row.
		assertFalse(datas.existsData("Cabinet Martin"));
	}

	@Test
	void aFailedLoadGivesTheMenusBack() throws Exception
	{
		s_controller.getPanelWebBrowser().setURL(s_sSite + "/drop");
		// Home is expected to be disabled while the load runs and enabled again once the dropped
		// load fails; the two waits together show the menus came back.
		TestInstall.waitFor(() -> !s_controller.m_actHome.isEnabled(), 20000);
		TestInstall.waitFor(() -> s_controller.m_actHome.isEnabled(), 20000);
	}

	@Test
	void theProxyOptionAlsoCoversHttpsPages() throws Exception
	{
		JCheckBox proxy = TestInstall.field(s_controller.getOptionsDlg(), "m_chkProxy");
		proxy.setSelected(true);
		try
		{
			new CL_PanelWebBrowser(s_controller);
			// A browser panel built with the proxy option on is expected to set the JVM-wide https
			// proxy properties too, with port 9999.
			TestInstall.waitFor(() -> "p.webshare.io".equals(System.getProperty("https.proxyHost")), 10000);
			assertEquals("9999", System.getProperty("https.proxyPort"));
		}
		finally
		{
			proxy.setSelected(false);
			// The properties are JVM-wide, so they are cleared to keep later tests off the proxy.
			for (String s : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) System.clearProperty(s);
		}
	}

	@Test
	void thePhoneFilterKeepsOnlyTheGivenPrefixes() throws Exception
	{
		((JCheckBox) TestInstall.field(s_controller.getOptionsDlg(), "m_chkSpe")).setSelected(true);
		((JTextField) TestInstall.field(s_controller.getOptionsDlg(), "m_txtSpe")).setText("06;04");
		// With prefixes "06;04" other phones become NO_PHONE: 0140102030 and 0342122232 are
		// replaced, 0641112131 and 0443132333 are kept.
		CL_PanelDatas datas = browse("/listing", 4);

		assertEquals("NO_PHONE", datas.getData(0, 6));
		assertEquals("0641112131", datas.getData(1, 6));
		assertEquals("NO_PHONE", datas.getData(2, 6));
		assertEquals("0443132333", datas.getData(3, 6));
	}

	@Test
	void theTrialStopsTheTableAtFifteenRows() throws Exception
	{
		s_controller.getPanelWebBrowser().setURL(s_sSite + "/big");
		// The trial message, text 14 in French, is expected while /big loads and is answered with
		// OK.
		assertEquals(CL_Translations.translateByID(14, "FRA"), TestInstall.answer(JOptionPane.OK_OPTION));
		TestInstall.waitFor(() -> s_controller.getPhase() == 4, 20000);

		// Of the 17 cards only 15 rows are expected.
		assertEquals(15, s_controller.getPanelDatas().getRowCount());
	}

	/**
	 * Starts the export and waits until /listing/3, the last page, has been requested once more
	 * and the export action is enabled again, meaning the run ended.
	 */
	private void extract() throws Exception
	{
		int before = s_hits.getOrDefault("/listing/3", 0);
		s_controller.m_actExport.actionPerformed(null);
		TestInstall.waitFor(() -> s_hits.getOrDefault("/listing/3", 0) > before && s_controller.m_actExport.isEnabled(), 90000);
	}

	@Test
	void extractFollowsTheNextLinksToTheLastPageEachTimeAndStopEndsIt() throws Exception
	{
		browse("/listing", 4);
		extract();
		// The 4 rows of /listing plus those of the later pages come to 7, the last one from the
		// final page.
		assertEquals(7, s_controller.getPanelDatas().getRowCount());
		assertEquals("Librairie Le Livre", s_controller.getPanelDatas().getData(6, 1));

		SwingUtilities.invokeAndWait(() -> s_controller.getPanelDatas().removeAllDatas());
		// A second run from a cleared table must again reach the last page and give the same 7
		// rows, so an export can be repeated.
		browse("/listing", 4);
		extract();
		assertEquals(7, s_controller.getPanelDatas().getRowCount());

		SwingUtilities.invokeAndWait(() -> s_controller.getPanelDatas().removeAllDatas());
		browse("/listing", 4);
		int listed = s_hits.get("/listing");
		int last = s_hits.get("/listing/3");
		s_controller.m_actExport.actionPerformed(null);
		// Two more /listing hits show the export is under way; stop is sent then.
		TestInstall.waitFor(() -> s_hits.get("/listing") >= listed + 2, 20000);
		s_controller.m_actStop.actionPerformed(null);
		// 8 s leaves a running export time to reach /listing/3; its hit count must stay as it was.
		Thread.sleep(8000);
		assertTrue(s_controller.m_actExport.isEnabled());
		assertEquals(last, s_hits.get("/listing/3"));
	}

	@Test
	void backForwardAndRefreshMoveTheBrowser() throws Exception
	{
		browse("/listing", 4);
		browse("/listing/2", 6);
		int hits = s_hits.get("/listing/2");

		s_controller.m_actBackward.actionPerformed(null);
		// Each move is proven by the browser's URL, waited for up to 20 s.
		TestInstall.waitFor(() -> (s_sSite + "/listing").equals(s_controller.getBrowserURL()), 20000);
		s_controller.m_actForward.actionPerformed(null);
		TestInstall.waitFor(() -> (s_sSite + "/listing/2").equals(s_controller.getBrowserURL()), 20000);
		s_controller.m_actRefresh.actionPerformed(null);
		// Refresh is proven by a new request to /listing/2, since the URL itself does not change.
		TestInstall.waitFor(() -> s_hits.get("/listing/2") > hits, 20000);
		// The reloaded page is read, 2 s after it has loaded, before the next test.
		Thread.sleep(2500);
		TestInstall.waitFor(() -> s_controller.getPhase() == 4, 20000);
	}

	@Test
	void saveWritesTheRowsAsCsvAndAsksBeforeOverwriting() throws Exception
	{
		// invokeLater, because the modal message would block the test thread; with an empty table,
		// message 20 is expected instead of a file chooser.
		SwingUtilities.invokeLater(() -> s_controller.m_actSave.actionPerformed(null));
		assertEquals(CL_Translations.translateByID(20, "FRA"), TestInstall.answer(JOptionPane.OK_OPTION));

		browse("/listing", 4);
		File folder = new File("target/saved").getAbsoluteFile();
		folder.mkdirs();
		File csv = new File(folder, "table.csv");
		csv.delete();
		SwingUtilities.invokeLater(() -> s_controller.m_actSave.actionPerformed(null));
		// TestInstall.choose answers the file chooser opened by the save action with this file.
		TestInstall.choose(csv);
		TestInstall.waitFor(() -> csv.length() > 0 && TestInstall.showing(javax.swing.JFileChooser.class) == null, 10000);
		Thread.sleep(500);

		String[] lines = Files.readString(csv.toPath(), StandardCharsets.UTF_8).split("\n");
		assertEquals(4, lines.length);
		// Each CSV line ends with ';' after the last field, unlike row(), and has no column 0.
		assertEquals("Café de la Gare;4 quai Nord;31000;Toulouse;NO_CATEGORY;0443132333;", lines[3]);
		// The folder of the saved file is expected to be stored as DIRECTORY.
		assertEquals(folder.getPath(), CL_Parameters.get("DIRECTORY"));

		// Saving over it asks first; No keeps the file as it is.
		Files.writeString(csv.toPath(), "kept");
		SwingUtilities.invokeLater(() -> s_controller.m_actSave.actionPerformed(null));
		TestInstall.choose(csv);
		// Choosing an existing file brings confirm message 19; No must leave its content as
		// written.
		assertEquals(CL_Translations.translateByID(19, "FRA"), TestInstall.answer(JOptionPane.NO_OPTION));
		assertEquals("kept", Files.readString(csv.toPath()));
	}

	@Test
	void homeAsksBeforeClearingTheTable() throws Exception
	{
		browse("/listing", 4);
		SwingUtilities.invokeLater(() -> s_controller.m_actHome.actionPerformed(null));
		// Answering No to message 15 must keep the 4 rows.
		assertEquals(CL_Translations.translateByID(15, "FRA"), TestInstall.answer(JOptionPane.NO_OPTION));
		Thread.sleep(500);
		assertEquals(4, s_controller.getPanelDatas().getRowCount());

		SwingUtilities.invokeLater(() -> s_controller.m_actHome.actionPerformed(null));
		TestInstall.answer(JOptionPane.YES_OPTION);
		TestInstall.waitFor(() -> s_controller.getPanelDatas().getRowCount() == 0, 5000);
	}

	@Test
	void demoOpensTheMainWindowWithItsToolbar() throws Exception
	{
		// The demo button of the licence dialog is expected to open the main window with 12
		// toolbar buttons that have a tooltip.
		CL_LicenceDialog dlg = new CL_LicenceDialog(s_controller);
		dlg.start();
		assertTrue(dlg.isShowing());
		JButton demo = TestInstall.field(dlg, "m_btnDemo");
		SwingUtilities.invokeAndWait(() -> demo.doClick());

		assertTrue(s_controller.isShowing());
		int buttons = 0;
		// Only buttons with a tooltip count, leaving out other toolbar components.
		for (Component c : s_controller.m_toolbar.getComponents())
			if (c instanceof JButton && ((JButton) c).getToolTipText() != null) buttons++;
		assertEquals(12, buttons);
		// Hidden again because the shared controller stays for later tests.
		SwingUtilities.invokeAndWait(() -> s_controller.setVisible(false));
	}

	@Test
	void theUpgradeCheckRunsAtMostEveryTwoDays() throws Exception
	{
		// One day in milliseconds, 86 400 000.
		long day = 24L * 3600 * 1000;
		String oneDayAgo = CL_Dateformat.getddMMyyyyHHmmss().format(new Date(System.currentTimeMillis() - day));
		// A check one day old is expected to be skipped, so a new controller leaves LASTDOWNLOAD
		// unchanged.
		CL_Parameters.set("LASTDOWNLOAD", oneDayAgo);
		new CL_Controller(new CL_Application()).dispose();
		assertEquals(oneDayAgo, CL_Parameters.get("LASTDOWNLOAD"));

		// An empty value and a date three days old must both start the check, which is expected to
		// store the current time, within a minute.
		for (String last : new String[] {"", CL_Dateformat.getddMMyyyyHHmmss().format(new Date(System.currentTimeMillis() - 3 * day))})
		{
			CL_Parameters.set("LASTDOWNLOAD", last);
			new CL_Controller(new CL_Application()).dispose();
			long checked = CL_Dateformat.getddMMyyyyHHmmss().parse(CL_Parameters.get("LASTDOWNLOAD")).getTime();
			// The stored value is passed as the failure message, to show what date was written.
			assertTrue(Math.abs(System.currentTimeMillis() - checked) < 60000, CL_Parameters.get("LASTDOWNLOAD"));
		}
		assertNotEquals("", CL_Parameters.get("LASTDOWNLOAD"));
	}
}
