/*
 * Tests that the options dialog writes its six settings to the parameters only when saved, and
 * that a new dialog reads them back. choose sets every control to a value other than the default
 * and clicks the given button in the same event-thread task.
 */
package Options;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.Model.CL_Parameters;
import Application.TestInstall;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CL_OptionsDialogTest
{
	@BeforeEach
	void setUp() throws Exception
	{
		TestInstall.reset();
	}

	private void choose(CL_OptionsDialog _dlg, String _sButton) throws Exception
	{
		// The controls are private, so they are reached by reflection.
		JCheckBox chkSpe = TestInstall.field(_dlg, "m_chkSpe");
		JCheckBox chkProxy = TestInstall.field(_dlg, "m_chkProxy");
		JTextField txtSpe = TestInstall.field(_dlg, "m_txtSpe");
		JComboBox<String> style = TestInstall.field(_dlg, "m_cboStyle");
		JComboBox<String> lang = TestInstall.field(_dlg, "m_cboLang");
		JComboBox<String> tempo = TestInstall.field(_dlg, "m_cboTempo");
		JButton button = TestInstall.field(_dlg, _sButton);
		SwingUtilities.invokeAndWait(() -> {
			chkSpe.setSelected(true);
			txtSpe.setText("06;07");
			style.setSelectedItem("Metal");
			// Index 1 is English, which is stored as the code ENG.
			lang.setSelectedIndex(1);
			tempo.setSelectedItem("15");
			chkProxy.setSelected(true);
			// The click runs in the same task, so it sees every value set above.
			button.doClick();
		});
	}

	@Test
	void cancelStoresNothing() throws Exception
	{
		CL_OptionsDialog dlg = new CL_OptionsDialog(null);
		choose(dlg, "m_btnCancel");

		// These are the shipped defaults, unchanged by cancel.
		assertEquals("NON", CL_Parameters.get("CHKSPECIAL"));
		assertEquals("", CL_Parameters.get("TXTSPECIAL"));
		assertEquals("Java", CL_Parameters.get("STYLE"));
		assertEquals("FRA", CL_Parameters.get("LANG"));
		assertEquals("0", CL_Parameters.get("TEMPO"));
		assertEquals("NON", CL_Parameters.get("CHKPROXY"));

		// The getters follow the stored values, not the unsaved controls.
		assertFalse(dlg.getSpecial());
		assertEquals("", dlg.getSpecialText());
		assertEquals(0, dlg.getTempo());
		assertFalse(dlg.isProxy());
	}

	@Test
	void saveStoresTheOptionsAndTheNextDialogShowsThem() throws Exception
	{
		choose(new CL_OptionsDialog(null), "m_btnSave");

		// Check boxes are stored as OUI or NON strings.
		assertEquals("OUI", CL_Parameters.get("CHKSPECIAL"));
		assertEquals("06;07", CL_Parameters.get("TXTSPECIAL"));
		assertEquals("Metal", CL_Parameters.get("STYLE"));
		assertEquals("ENG", CL_Parameters.get("LANG"));
		assertEquals("15", CL_Parameters.get("TEMPO"));
		assertEquals("OUI", CL_Parameters.get("CHKPROXY"));

		// A new dialog loads its controls from the parameters; the language combo shows the
		// country name.
		CL_OptionsDialog next = new CL_OptionsDialog(null);
		assertTrue(next.getSpecial());
		assertEquals("06;07", next.getSpecialText());
		assertEquals(15, next.getTempo());
		assertTrue(next.isProxy());
		assertEquals("English", ((JComboBox<?>) TestInstall.field(next, "m_cboLang")).getSelectedItem());
		assertEquals("Metal", ((JComboBox<?>) TestInstall.field(next, "m_cboStyle")).getSelectedItem());
	}
}
