/*
 * Each factory builds a new component and gives it the plain or bold font constant of
 * CL_Constants. The numbered variants then fix the preferred width through sized, keeping the
 * height Swing computes for that font. Bold labels go through createLabelB, and the three button
 * widths share createButton, so a font or listener change made there reaches every variant that
 * uses it.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Builds the Swing components of the dialogs, with the fonts of CL_Constants.
 */
public class CL_AWT implements CL_Constants
{
	/**
	 * Only the width is overridden; the height is the component's own preferred height, so it must
	 * run after the font is set, since the font decides that height. For example createLabel120
	 * gives a width of 120 and the label's natural height.
	 */
	private static <T extends JComponent> T sized(T _c, int _iWidth)
	{
		_c.setPreferredSize(new Dimension(_iWidth, _c.getPreferredSize().height));
		return _c;
	}

	public static JLabel createLabel(String _s)
	{
		JLabel lbl = new JLabel(_s);
		lbl.setFont(FONT_ARIAL_PLAIN_13);
		return lbl;
	}

	public static JLabel createLabelB(String _s)
	{
		JLabel lbl = new JLabel(_s);
		lbl.setFont(FONT_ARIAL_BOLD_13);
		return lbl;
	}

	public static JLabel createLabelBRed(String _s)
	{
		// Reuses createLabelB, so the red label keeps the bold font and only adds the colour.
		JLabel lbl = createLabelB(_s);
		lbl.setForeground(Color.RED);
		return lbl;
	}

	public static JLabel createLabel120(String _s)
	{
		return sized(createLabel(_s), 120);
	}

	public static JLabel createLabel300(String _s)
	{
		return sized(createLabel(_s), 300);
	}

	public static JLabel createLabel300B(String _s)
	{
		return sized(createLabelB(_s), 300);
	}

	public static JTextField createTextField300()
	{
		JTextField txt = new JTextField();
		txt.setFont(FONT_ARIAL_PLAIN_13);
		return sized(txt, 300);
	}

	/**
	 * The listener is attached here, so every button made through the public width variants
	 * already reacts to clicks.
	 */
	private static JButton createButton(ActionListener _listener, String _s, int _iWidth)
	{
		JButton btn = new JButton(_s);
		btn.setFont(FONT_ARIAL_PLAIN_13);
		btn.addActionListener(_listener);
		return sized(btn, _iWidth);
	}

	public static JButton createButton120(ActionListener _listener, String _s)
	{
		return createButton(_listener, _s, 120);
	}

	public static JButton createButton200(ActionListener _listener, String _s)
	{
		return createButton(_listener, _s, 200);
	}

	public static JButton createButton300(ActionListener _listener, String _s)
	{
		return createButton(_listener, _s, 300);
	}

	public static JCheckBox createCheckBox(String _s)
	{
		JCheckBox chk = new JCheckBox(_s);
		chk.setFont(FONT_ARIAL_PLAIN_13);
		return chk;
	}

	public static JCheckBox createCheckBox300(String _s)
	{
		return sized(createCheckBox(_s), 300);
	}

	/**
	 * Starts empty, unlike createCombo300, so the caller must fill its items later.
	 */
	public static JComboBox<String> createCombo120()
	{
		JComboBox<String> cbo = new JComboBox<String>();
		cbo.setFont(FONT_ARIAL_PLAIN_13);
		return sized(cbo, 120);
	}

	public static JComboBox<String> createCombo300(String[] _items)
	{
		// The array fills the model at construction; the width stays 300 however long the items
		// are.
		JComboBox<String> cbo = new JComboBox<String>(_items);
		cbo.setFont(FONT_ARIAL_PLAIN_13);
		return sized(cbo, 300);
	}
}
