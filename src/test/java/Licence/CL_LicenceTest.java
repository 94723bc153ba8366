/*
 * Tests the trial countdown kept in user Preferences, the refusal of missing or wrong licence
 * codes, and the licence dialog's handling of blank and wrong input. The reset before each test
 * clears Preferences, so each test starts with no keys.
 */
package Licence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.Model.CL_Translations;
import Application.TestInstall;

import java.util.Calendar;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CL_LicenceTest
{
	@BeforeEach
	void setUp() throws Exception
	{
		TestInstall.reset();
	}

	@Test
	void theTrialLastsThirtyDaysFromTheFirstRunThenBlocks()
	{
		Preferences p = Preferences.userRoot();
		// On fresh Preferences this records today as the first run, which leaves 30 days.
		CL_Registry.insertKEYS();
		assertEquals(30, CL_Registry.verifyKEYS());

		int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		// The start is moved back 10 days, so 30 - 10 = 20 days remain; calling insertKEYS again
		// must not move it back to today.
		p.put("PJKEY", "" + (today - 10));
		CL_Registry.insertKEYS();
		assertEquals(20, CL_Registry.verifyKEYS());

		// At 30 days, 30 - 30 = 0 days remain, and verifyKEYS stores BLOCK in PJOKKEY.
		p.put("PJKEY", "" + (today - 30));
		assertEquals(0, CL_Registry.verifyKEYS());
		assertEquals("BLOCK", p.get("PJOKKEY", ""));
		// Once blocked, moving the start back to today still gives 0, so the block outlasts the
		// date.
		p.put("PJKEY", "" + today);
		assertEquals(0, CL_Registry.verifyKEYS());
	}

	@Test
	void noStoredLicenceAndWrongCodesAreRefused()
	{
		assertFalse(CL_RegistryUser.verifyKEYS());
		assertFalse(CL_RegistryUser.isLicenceOK);
		assertEquals("", CL_RegistryUser.getName());
		// Both the full-form and the short-form user are refused with a wrong code.
		assertFalse(CL_Licence.controlLicence(null, "PJSI-DUPONT-122025", "1-2-3-4"));
		assertFalse(CL_Licence.controlLicence(null, "PJSI-2025", "1-2-3-4"));
	}

	@Test
	void theLicenceDialogIgnoresEmptyFieldsAndStaysOnAWrongCode() throws Exception
	{
		CL_LicenceDialog dlg = new CL_LicenceDialog(null);
		JButton save = TestInstall.field(dlg, "m_btnSave");
		JButton demo = TestInstall.field(dlg, "m_btnDemo");
		JTextField user = TestInstall.field(dlg, "m_TxtUser");
		JTextField code = TestInstall.field(dlg, "m_TxtCode");
		assertEquals("30 jours", demo.getText());
		SwingUtilities.invokeAndWait(() -> dlg.setVisible(true));

		SwingUtilities.invokeAndWait(() -> {
			// The padded user with an empty code gives no message, and the dialog trims the field.
			user.setText("  PJSI-DUPONT-122025 ");
			save.doClick();
		});
		assertNull(TestInstall.showing(JOptionPane.class));
		assertEquals("PJSI-DUPONT-122025", user.getText());

		code.setText("1-2-3-4");
		// invokeLater is used because the message dialog would block a click made with
		// invokeAndWait; answer() then closes that message from the test thread.
		SwingUtilities.invokeLater(() -> save.doClick());
		assertEquals(CL_Translations.translateByID(40, "FRA"), TestInstall.answer(JOptionPane.OK_OPTION));
		// A wrong code leaves the dialog open.
		assertTrue(dlg.isShowing());
		dlg.dispose();
	}
}
