/*
 * Drives the program's start on the test install of TestInstall. The anonymous CL_Application
 * counts start calls instead of opening the main window, so a test can see the language dialog
 * hand over to it. The first test lays out an XMLNEW folder and checks that initialize merges it
 * into XML, keeping the user's values; the second picks a language in CL_StartLangDialog and
 * checks it is stored and used for translations.
 */
package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Options.CL_StartLangDialog;

import Util.CL_Crypto;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CL_ApplicationTest
{
	/**
	 * Counts calls to start on m_app; only the language test reads it.
	 */
	private int m_iStarts = 0;

	/** The program up to the main window, which the language dialog starts. */
	private CL_Application m_app = new CL_Application()
	{
		@Override
		public void start()
		{
			m_iStarts++;
		}
	};

	@BeforeEach
	void setUp() throws Exception
	{
		TestInstall.reset();
	}

	@Test
	void firstStartAfterAnInstallMergesXmlnew() throws Exception
	{
		File xml = new File(TestInstall.DIR, "XML");
		File xmlnew = new File(TestInstall.DIR, "XMLNEW");
		xmlnew.mkdirs();
		String newParameters = Files.readString(new File(xml, "PARAMETERS.XML").toPath());
		// The new PARAMETERS.XML is the current one plus a NEWKEY record, inserted just before the
		// closing root tag.
		Files.writeString(new File(xmlnew, "PARAMETERS.XML").toPath(), newParameters.replace("</PARAMETERS>", "<RECORD><PAR_NAME>NEWKEY</PAR_NAME><PAR_VALUE>new</PAR_VALUE></RECORD></PARAMETERS>"));
		// LANGUAGES.XML is moved, not copied, so finding it in XML afterwards can only come from
		// the merge.
		Files.move(new File(xml, "LANGUAGES.XML").toPath(), new File(xmlnew, "LANGUAGES.XML").toPath());
		// The new file gains a key; the user's current values differ from its defaults.
		CL_Parameters.set("LANG", "ENG");
		CL_Parameters.set("AUTOMATICVERSION", "2020.1.1");
		CL_Parameters.set("BASE", "20240408");
		CL_Parameters.set("FIRSTSTART", "true");

		m_app.initialize();

		assertEquals("new", CL_Parameters.get("NEWKEY"));
		assertEquals("ENG", CL_Parameters.get("LANG"));
		// AUTOMATICVERSION is expected to follow BASE, not the stored 2020.1.1: 20240408 gives
		// 2024.4.8, with leading zeros dropped.
		assertEquals("2024.4.8", CL_Parameters.get("AUTOMATICVERSION"));
		// BASE is expected back encoded through CL_Crypto with key 29, so decoding with 29 must
		// give the plain 20240408.
		assertEquals("20240408", CL_Crypto.decr(CL_Parameters.get("BASE"), 29));
		assertTrue(new File(xml, "LANGUAGES.XML").exists());
		assertFalse(xmlnew.exists());
		// The first start goes on to the language dialog.
		TestInstall.waitFor(() -> TestInstall.showing(CL_StartLangDialog.class) != null, 5000);
		TestInstall.showing(CL_StartLangDialog.class).dispose();
	}

	@Test
	void theLanguageChosenAtTheFirstStartIsStoredAndUsed() throws Exception
	{
		CL_Parameters.set("FIRSTSTART", "true");
		CL_StartLangDialog dlg = new CL_StartLangDialog(m_app);
		JComboBox<String> cbo = TestInstall.field(dlg, "m_cboLang");
		JButton save = TestInstall.field(dlg, "m_btnSave");
		// French is preselected, so index 1 chosen below is expected to be ENG.
		assertEquals("Français", cbo.getSelectedItem());

		// Selecting and clicking on the event thread, and waiting, makes the asserts run after the
		// save handler has finished.
		SwingUtilities.invokeAndWait(() -> {
			cbo.setSelectedIndex(1);
			save.doClick();
		});

		assertEquals("ENG", CL_Parameters.get("LANG"));
		assertEquals("false", CL_Parameters.get("FIRSTSTART"));
		assertEquals(1, m_iStarts);
		// Text 18 in ENG is expected to read "Save", showing the stored code works for translation
		// lookups.
		assertEquals("Save", CL_Translations.translateByID(18, CL_Parameters.get("LANG")));
		dlg.dispose();
	}
}
