/*
 * Checks that after a reset clears the stored keys, the about dialog shows an empty user name and
 * the French evaluation label, and that its uninstall button is disabled.
 */
package Help;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import Application.TestInstall;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class CL_AboutDialogTest
{
	@Test
	void anUnregisteredUserIsBlankAndCannotUninstall() throws Exception
	{
		TestInstall.reset();
		CL_AboutDialog dlg = new CL_AboutDialog(null);
		dlg.initialize();

		assertFalse(((JButton) TestInstall.field(dlg, "m_btnUninstall")).isEnabled());
		assertEquals("Utilisateur : ", ((JLabel) TestInstall.field(dlg, "m_lblUser")).getText());
		assertEquals("Version d'évaluation", ((JLabel) TestInstall.field(dlg, "m_lblTimeLeft")).getText());
	}
}
