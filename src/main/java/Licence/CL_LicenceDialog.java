/*
 * Shows a window where the user either continues a time-limited trial or enters a user name and
 * licence code. It also decides at startup whether that window is needed at all. start() reads the
 * stored trial and user keys through CL_Registry and CL_RegistryUser. It then either calls the
 * controller's initialize() directly or shows the window, sometimes after opening several browser
 * pages. actionPerformed handles the two buttons: it continues the trial, or it validates and
 * stores the entered licence, or it ends the process with System.exit. The constructor must run
 * before start(), because it seeds the trial keys that CL_Registry.verifyKEYS() parses.
 */
package Licence;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_LicenceDialog extends JDialog implements ActionListener, CL_Constants
{
    private static final long serialVersionUID = 8774626589910221950L;
    
    private JButton m_btnDemo = null;
    private JButton m_btnSave = null;
    
    private JTextField m_TxtUser = null;
    private JTextField m_TxtCode = null;
    
    private CL_Controller m_controller = null;
    /**
     * Equals this once the constructor has run; actionPerformed passes it to
     * CL_Licence.controlLicence as the dialog argument.
     */
    private CL_LicenceDialog m_licenceDlg = null;
    
    /**
     * Closing the window by its frame button ends the whole process, so closing never leads to
     * initialize().
     */
    class WindowHandler extends WindowAdapter
    {
	@Override
	public void windowClosing(WindowEvent e)
	{
	    System.exit(0);
	}
    }
    
    public CL_LicenceDialog(CL_Controller _controller)
    {
	super();
	setFont(FONT_ARIAL_PLAIN_13);
	
	setTitle("PJPro");
	setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
	
	// Writes the trial start day and year only if they are missing. This must come before the demo
	// button label below calls CL_Registry.verifyKEYS(), which parses these values with
	// Integer.parseInt and throws on an empty value.
	CL_Registry.insertKEYS();
	
	m_controller = _controller;
	m_licenceDlg = this;
	
	JPanel licencePane = new JPanel();    
	licencePane.setLayout(new GridLayout(2, 2, 3, 3));
	licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(27, CL_Application.m_sLang)));
	licencePane.add(m_TxtUser = CL_AWT.createTextField300());
	licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(28, CL_Application.m_sLang)));
	licencePane.add(m_TxtCode = CL_AWT.createTextField300());

	getContentPane().add(licencePane, BorderLayout.CENTER);
	
	JPanel pnlS = new JPanel();
	// The caption starts with the remaining trial days, e.g. "20 " followed by text 26. The number
	// is computed once here and is not refreshed while the dialog stays open.
	pnlS.add(m_btnDemo = CL_AWT.createButton200(this, CL_Registry.verifyKEYS() + " " + CL_Translations.translateByID(26, CL_Application.m_sLang)));
	pnlS.add(m_btnSave = CL_AWT.createButton200(this, CL_Translations.translateByID(18, CL_Application.m_sLang)));
	getContentPane().add(pnlS, BorderLayout.SOUTH);
	
	addWindowListener(new WindowHandler());
	
	pack();
	setResizable(false);
	setLocationRelativeTo(null);
	// Stays hidden until start() decides whether a licence prompt is needed.
	setVisible(false);
    }
    
    public void start()
    {
	// A pirate BLOCK flag shows the dialog after opening browser pages. A valid stored user
	// licence skips the dialog and calls initialize(). Otherwise the dialog is shown, and browser
	// pages open only on some trial days.
	if(!CL_Registry.isPirate())
	{
	    if(CL_RegistryUser.verifyKEYS())
	    {
		m_controller.initialize();
	    }
	    else
	    {
		// Holds for 30, 20, 10 or 0 remaining days, e.g. 20 passes (20 >= 0, 20 < 31, 20 % 10 ==
		// 0) while 19 does not. Each of the three calls recomputes from the current date, and a
		// call returning 0 also writes the BLOCK value.
		if(CL_Registry.verifyKEYS() >= 0 && CL_Registry.verifyKEYS() < 31 && CL_Registry.verifyKEYS() % 10 == 0)
		{
		    if(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
		    {
			// The first page that fails to open skips the rest, and the exception is swallowed.
			// The dialog is still shown afterwards.
			try
			{
			    Desktop.getDesktop().browse(new URI("https://www.vendor-site.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));	
			    Desktop.getDesktop().browse(new URI("https://www.vendor-site.example/shareware-windows-macintosh-linux-solaris-pjpro/pjpro.aspx?LANGUAGE=" + CL_Application.m_sLang));
			    Desktop.getDesktop().browse(new URI("https://www.vendor-site.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
			    Desktop.getDesktop().browse(new URI("https://support.vendor-site.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE=" + CL_Application.m_sLang));	
			    Desktop.getDesktop().browse(new URI("https://redirect.vendor-site.example/redirections.aspx?SOFTWARE=PJ&LANGUAGE=" + CL_Application.m_sLang));
			}
			catch (IOException | URISyntaxException _ex){}
		    }
		}

		setVisible(true);
	    }	    
	}
	else
	{
	    if(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
	    {
		try
		{
		    Desktop.getDesktop().browse(new URI("https://www.vendor-site.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));	
		    Desktop.getDesktop().browse(new URI("https://www.vendor-site.example/shareware-windows-macintosh-linux-solaris-pjpro/pjpro.aspx?LANGUAGE=" + CL_Application.m_sLang));
		    Desktop.getDesktop().browse(new URI("https://www.vendor-site.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
		    Desktop.getDesktop().browse(new URI("https://support.vendor-site.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE=" + CL_Application.m_sLang));	
		    Desktop.getDesktop().browse(new URI("https://redirect.vendor-site.example/redirections.aspx?SOFTWARE=PJ&LANGUAGE=" + CL_Application.m_sLang));
		}
		catch (IOException | URISyntaxException _ex){}	
	    }

	    setVisible(true);
	}
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
	// Demo path: with no trial days left, message 34 is shown and the process exits; otherwise the
	// application starts with the dialog hidden.
	if(e.getSource() == m_btnDemo)
	{
	    setVisible(false);
	    
	    if(CL_Registry.verifyKEYS() == 0)
	    {	    
		CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(34, CL_Application.m_sLang)), "PJPro", JOptionPane.INFORMATION_MESSAGE);
		System.exit(0);
	    }
	    
	    m_controller.initialize();
	}
	else if(e.getSource() == m_btnSave)
	{	    	    
	    // The trimmed text is written back into the fields, so the substring and parse calls below
	    // and the stored keys all use the same text.
	    m_TxtUser.setText(m_TxtUser.getText().trim());
	    m_TxtCode.setText(m_TxtCode.getText().trim());
	    
	    // An empty field is ignored silently and the dialog stays open.
	    if(m_TxtUser.getText().equals("") || m_TxtCode.getText().equals(""))
		return;

	    // Only a name and code accepted by CL_Licence reach CL_IP.install. The getCount() and
	    // getMax() values it leaves behind decide every branch below.
	    if(CL_Licence.controlLicence(m_licenceDlg, m_TxtUser.getText(), m_TxtCode.getText()))
	    {		
		CL_IP.install(m_TxtUser.getText(), m_TxtCode.getText());		
		
		// These two fixed count values each end the process after a message (texts 1 and 60).
		if(CL_IP.getCount() == 999999)
		{
		    CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(1, CL_Application.m_sLang) + " [https://activation.vendor-site.example/]"), "PJPro", JOptionPane.INFORMATION_MESSAGE);
		    System.exit(0);
		}

		if(CL_IP.getCount() == 9999)
		{
		    CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(60, CL_Application.m_sLang)), "PJPro", JOptionPane.ERROR_MESSAGE);
		    System.exit(0);
		}
		
		// Characters 2 and 3 of the user name choose the rule. "SI" or "EN" compare the count
		// against CL_IP.getMax(); any other value reads the limit from the name itself. A name
		// shorter than four characters throws StringIndexOutOfBoundsException here.
		if(m_TxtUser.getText().substring(2, 4).equals("SI") || m_TxtUser.getText().substring(2, 4).equals("EN"))
		{
		    if(CL_IP.getMax() == 9999)
		    {
			CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(60, CL_Application.m_sLang)), "PJPro", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		    }

		    if(CL_IP.getCount() <= CL_IP.getMax())
		    {	    		
			// Stores the licence in both stores and sets the pirate flag to OK, so a later start()
			// can take the direct initialize() path.
			CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());		    
			CL_Registry.unblockPirate();		    

			CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(36, CL_Application.m_sLang)), "PJPro", JOptionPane.INFORMATION_MESSAGE);		    
			CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(31, CL_Application.m_sLang) + " " + CL_IP.getCount() + "/" + CL_IP.getMax()), "PJPro", JOptionPane.INFORMATION_MESSAGE);

			setVisible(false);

			m_controller.initialize();
		    }
		    else
		    {
			CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(39, CL_Application.m_sLang) + " [" + CL_IP.getCount() + " > " + CL_IP.getMax() + "]"), "PJPro", JOptionPane.ERROR_MESSAGE);		    
			System.exit(0);
		    }
		}
		else
		{
		    // The limit is the text between index 2 and the first '-'. For a name like "AB5-X" it
		    // parses "5", so counts 1 through 5 pass while 0 or 6 exit. A name without '-' makes
		    // substring throw, and a non-numeric part makes parseInt throw NumberFormatException.
		    if(CL_IP.getCount() > 0 && CL_IP.getCount() <= Integer.parseInt(m_TxtUser.getText().substring(2, m_TxtUser.getText().indexOf("-"))))
		    {		    
			CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());		    
			CL_Registry.unblockPirate();

			CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(36, CL_Application.m_sLang)), "PJPro", JOptionPane.INFORMATION_MESSAGE);
			// Message 37 shows the remaining allowance, the limit minus the count, e.g. 5 - 2 = 3.
			CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(37, CL_Application.m_sLang) + " " + (Integer.parseInt(m_TxtUser.getText().substring(2, m_TxtUser.getText().indexOf("-"))) - CL_IP.getCount())), "PJPro", JOptionPane.INFORMATION_MESSAGE);
			CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(38, CL_Application.m_sLang)), "PJPro", JOptionPane.INFORMATION_MESSAGE);

			setVisible(false);

			m_controller.initialize();
		    }
		    else
		    {
			CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(39, CL_Application.m_sLang)), "PJPro", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		    }
		}
	    }	    
	    else
	    {
		// A rejected name and code only produce a message; the dialog stays open for another
		// attempt.
		CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(40, CL_Application.m_sLang)), "PJPro", JOptionPane.INFORMATION_MESSAGE);
	    }
	}
    }
}
