/*
 * The constructor gives the text the plain font, blue colour and a hand cursor, then wires one
 * mouse listener that hands the fixed URL to Desktop on each click.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

/**
 * A label that opens its URL in the desktop browser when clicked.
 */
public class CL_LinkLabel extends JLabel implements CL_Constants
{
	private static final long serialVersionUID = 1L;

	public CL_LinkLabel(String _sText, final String _sURL)
	{
		super(_sText);
		setFont(FONT_ARIAL_PLAIN_13);
		setForeground(Color.BLUE);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// Both checks are needed: where Desktop or its BROWSE action is unsupported, the
				// click does nothing, instead of getDesktop or browse throwing.
				if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				{
					try
					{
						// A malformed URL fails here with URISyntaxException and a browser failure
						// with IOException; both are only printed.
						Desktop.getDesktop().browse(new URI(_sURL));
					}
					catch (Exception e1)
					{
						e1.printStackTrace();
					}
				}
			}
		});
	}
}
