/*
 * Builds a label in one call from every look setting the caller gives: font, colour, alignment,
 * and a fixed preferred width and height.
 */
package Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

public class CL_AWT2
{
	public static JLabel createLabel(Font _font, Color _color, int _iWidth, int _iHeight, int _iAlignment, String _s)
	{
		JLabel lbl = new JLabel(_s, _iAlignment);
		lbl.setFont(_font);
		lbl.setForeground(_color);
		lbl.setPreferredSize(new Dimension(_iWidth, _iHeight));
		return lbl;
	}
}
