/*
 * Thin wrappers over the JOptionPane dialogs, passing every argument unchanged; the confirm
 * variant returns the option JOptionPane reports, such as YES_OPTION.
 */
package Util;

import java.awt.Component;

import javax.swing.JOptionPane;

public class CL_OptionPane
{
	public static void showMessageDialog(Component _parent, Object _message, String _sTitle, int _iType)
	{
		JOptionPane.showMessageDialog(_parent, _message, _sTitle, _iType);
	}

	public static int showConfirmDialog(Component _parent, Object _message, String _sTitle, int _iOption)
	{
		return JOptionPane.showConfirmDialog(_parent, _message, _sTitle, _iOption);
	}
}
