/*
 * Builds a modal About dialog that shows the version, the registered user, the licence time left,
 * the Java runtime, the working directory, two links and an uninstall button. The constructor
 * stacks all components in one GridBagLayout column, and initialize() then fills the user and
 * time-left labels from the registry. A caller should run initialize() before showing the dialog.
 * In actionPerformed, Close only hides the dialog, while every Uninstall path ends the process.
 */
package Help;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Licence.CL_Licence;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_LinkLabel;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_TimeStamp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CL_AboutDialog extends JDialog implements ActionListener, CL_Constants
{
	private static final long serialVersionUID = -7821497888177722419L;

	// Labels.
	private JLabel m_lblUser = null;
	private JLabel m_lblTimeLeft = null;
	
	// Boutons.
	private JButton m_btnUninstall = null;
	private JButton m_btnClose = null;
	
	/**
	 * Constructor.
	 */
	public CL_AboutDialog(CL_Controller _controller)
	{
		super();
		
		// Dialogue.
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(9, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		setModal(true);

		// Panneau.
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		
		// One constraints object is reused for every row. GridBagLayout copies the constraints
		// when a component is added, so later changes to c do not move components already placed.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 0;
		// Each add only raises gridy, which stacks every item in column 0: version, user, time
		// left, text, spacer, links and so on down to row 13.
		pnl.add(CL_AWT.createLabelB("Version " + VERSION), c);
		
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 1;
		// The user label starts with just the translated prefix and a space; initialize() appends
		// the masked name.
		pnl.add(m_lblUser = CL_AWT.createLabelB(CL_Translations.translateByID(21, CL_Application.m_sLang) + " "), c);
		
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 2;
		pnl.add(m_lblTimeLeft = CL_AWT.createLabelBRed(CL_Translations.translateByID(22, CL_Application.m_sLang)), c);
		
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 3;
		// The scroll pane's fixed 400x100 preferred size, combined with line wrap, makes long text
		// wrap to that width and scroll vertically instead of widening the dialog.
		JTextArea txtArea = new JTextArea(CL_Translations.translateByID(23, CL_Application.m_sLang));
		JScrollPane scroll = new JScrollPane(txtArea);
		scroll.setPreferredSize(new Dimension(400, 100));
		txtArea.setFont(FONT_ARIAL_PLAIN_13);	    // Font dimension.
	    txtArea.setLineWrap(true);            		// enable automatic line-wrap.
	    txtArea.setEditable(false);            		// Read only.
		pnl.add(scroll, c);

		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 4;
		pnl.add(new JLabel(" "), c);
		
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 5;
		pnl.add(new CL_LinkLabel("https://www.vendor.example/", URL_EUROPESOFTWARES + CL_Application.m_sLang), c);
		
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 6;
		pnl.add(new CL_LinkLabel("e-Commerce / e-support", URL_SUPPORT + CL_Application.m_sLang), c);
		
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 7;
		pnl.add(new JLabel(" "), c);
		
		JPanel pnlJava = new JPanel();
		// The matte border is 5 pixels on the left and 1 pixel on the other sides, so the Java
		// panel gets a thick coloured bar on its left edge.
		pnlJava.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.RED));
		pnlJava.setLayout(new GridBagLayout());

		GridBagConstraints j = new GridBagConstraints();
		j.fill = GridBagConstraints.NONE;
		j.ipadx = 10;
		j.ipady = 10;
		j.gridx = 0;
		j.gridy = 0;
		pnlJava.add(CL_AWT.createLabelB("JAVA HOME : "), j);
		j.gridx = 1;
		j.gridy = 0;
		pnlJava.add(CL_AWT.createLabel(System.getProperty("java.home")), j);
		
		j.gridx = 0;
		j.gridy = 1;
		pnlJava.add(CL_AWT.createLabelB("JAVA VERSION : "), j);
		j.gridx = 1;
		j.gridy = 1;
		pnlJava.add(CL_AWT.createLabel(System.getProperty("java.version") + " - " + System.getProperty("sun.arch.data.model") + " Bits"), j);
		
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 8;
		pnl.add(pnlJava, c);
		
		// From here on ipadx and ipady are not set again; they keep the value 10 set by the
		// earlier rows.
		c.gridx = 0;
		c.gridy = 9;
		pnl.add(new JLabel(" "), c);
		
		JPanel pnlPath = new JPanel();
		pnlPath.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.BLUE));
		pnlPath.setLayout(new GridBagLayout());

		GridBagConstraints p = new GridBagConstraints();
		p.fill = GridBagConstraints.NONE;
		p.ipadx = 10;
		p.ipady = 10;
		p.gridx = 0;
		p.gridy = 0;
		// The path panel holds a single label showing the process working directory.
		pnlPath.add(CL_AWT.createLabel(System.getProperty("user.dir")), p);
		
		c.gridx = 0;
		c.gridy = 10;
		pnl.add(pnlPath, c);
		
		c.gridx = 0;
		c.gridy = 11;
		pnl.add(new JLabel(" "), c);
		
		c.gridx = 0;
		c.gridy = 12;
		pnl.add(m_btnUninstall = CL_AWT.createButton300(this, CL_Translations.translateByID(24, CL_Application.m_sLang)), c);
		
		c.gridx = 0;
		c.gridy = 13;
		pnl.add(new JLabel(" "), c);
		
		getContentPane().add(pnl, BorderLayout.CENTER);
		
		// Panneau des boutons.
		JPanel buttonPane = new JPanel();
		buttonPane.add(m_btnClose = CL_AWT.createButton120(this, CL_Translations.translateByID(58, CL_Application.m_sLang)));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		// pack() sizes the dialog to its preferred layout before resizing is locked.
		// setLocationRelativeTo(null) then centres it on the screen.
		this.pack();
	    this.setResizable(false);

	    this.setLocationRelativeTo(null);
	}
	
	/**
	 * Shows the registered user and the time left on the licence.
	 */
	public void initialize()
	{
		String sUser = CL_RegistryUser.getName();
		
		// Uninstall is enabled only when a user name is stored. An empty name also leaves both
		// labels with their constructor text.
		m_btnUninstall.setEnabled(!sUser.equals(""));
		
		if (!sUser.equals(""))
		{
			// The name is masked by keeping the text before the first hyphen and after the last
			// one, joined by "*". For example, "AB-1234-XY" becomes "AB*XY". The name is expected
			// to contain a hyphen.
			m_lblUser.setText(CL_Translations.translateByID(21, CL_Application.m_sLang) + " " + sUser.substring(0, sUser.indexOf("-")) + "*" + sUser.substring(sUser.lastIndexOf("-") + 1, sUser.length()));
			m_lblTimeLeft.setText("(" + CL_Translations.translateByID(25, CL_Application.m_sLang) + " " + CL_TimeStamp.getTimeLeft(CL_RegistryUser.getName()) + " " + CL_Translations.translateByID(26, CL_Application.m_sLang) + ")");
		}
	}
		
	/**
	 * Handles the dialog buttons.
	 * @param e the ActionEvent.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if (e.getSource() == m_btnClose)
		{
			// The dialog is hidden but not disposed, so the same instance and its components can
			// be shown again.
			this.setVisible(false);
		}
		else if (e.getSource() == m_btnUninstall)
		{
			String sName = CL_RegistryUser.getName();
			String sLicence = CL_RegistryUser.getLicence();
			
			if (sName.equals(""))
			{
				System.exit(0);
			}
			else
			{
				// The licence must check out before the uninstall call. If it fails, the program
				// exits without contacting anything.
				if (CL_Licence.controlLicence(null, sName, sLicence))
				{
					int iResult = CL_IP.uninstall(sName, sLicence);
					// Two specific result codes each show their own message and exit before the
					// registry keys are reset. Any other result falls through to the reset below.
					if (iResult == 999999)
					{
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(1, CL_Application.m_sLang) + " [https://activation.vendor.example/]"), "PJPro", JOptionPane.INFORMATION_MESSAGE);
						System.exit(0);
					}
					else if (iResult == 9999)
					{
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(60, CL_Application.m_sLang)), "PJPro", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
					
					CL_RegistryUser.resetKEYS();
					
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(30, CL_Application.m_sLang)), "PJPro", JOptionPane.INFORMATION_MESSAGE);
					// The raw result code from the uninstall call is shown to the user before the
					// program exits.
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(31, CL_Application.m_sLang) + " " + iResult), "PJPro", JOptionPane.INFORMATION_MESSAGE);
					System.exit(0);
				}
				else
				{
					System.exit(0);
				}
			}
		}
	}
}
