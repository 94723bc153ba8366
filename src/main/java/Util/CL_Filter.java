/*
 * A file chooser filter passing folders and files of one extension; CL_OptionSavePane also uses it
 * to add a missing extension.
 */
package Util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class CL_Filter extends FileFilter
{
	private String m_sExtension = null;
	private String m_sDescription = null;

	public CL_Filter(String _sExtension, String _sDescription)
	{
		m_sExtension = _sExtension;
		m_sDescription = _sDescription;
	}

	@Override
	public boolean accept(File _file)
	{
		// Folders pass so the user can still navigate. The match ignores case, so with extension
		// "csv" both a.CSV and b.csv are accepted.
		return _file.isDirectory() || _file.getName().toLowerCase().endsWith("." + m_sExtension.toLowerCase());
	}

	@Override
	public String getDescription()
	{
		return m_sDescription;
	}

	public String getExtension()
	{
		return m_sExtension;
	}
}
