package Pirates;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Shown, not modal, while the caller waits 30 seconds before it exits: the licence in use is not
 * one of this program's.
 */
public class CL_PiratesDlg extends JDialog implements CL_Constants
{
	private static final long serialVersionUID = 1L;

	public CL_PiratesDlg()
	{
		super();
		setTitle("PJPro");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		add(new JLabel(new ImageIcon(CL_Path.getDefault() + "Images/notok.gif")), BorderLayout.CENTER);
		add(CL_AWT.createLabelBRed("LICENCE NOT VALID !"), BorderLayout.SOUTH);
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
	}
}
