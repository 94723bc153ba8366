package Util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public class CL_OptionSavePane
{
	/**
	 * Shows a save dialog in the folder of _proposed, limited to _filter. Gives the chosen file,
	 * with the filter's extension added when it has none, or null on cancel.
	 */
	public static File showSaveDialogFileWithFilter(Component _parent, JFileChooser _jfc, CL_Filter _filter, String _sTitle, String _sApprove, File _proposed)
	{
		_jfc.setFileFilter(_filter);
		_jfc.setDialogTitle(_sTitle);
		_jfc.setCurrentDirectory(_proposed.getParentFile());
		if (_jfc.showDialog(_parent, _sApprove) != JFileChooser.APPROVE_OPTION) return null;
		File file = _jfc.getSelectedFile();
		if (!_filter.accept(file)) file = new File(file.getPath() + "." + _filter.getExtension());
		return file;
	}
}
