/*
 * Stores, reads back and validates a user licence (name and code) tied to this machine through a
 * string built from CL_Mac.getMacAddress(). insertKEYS writes two copies: one in user Preferences
 * with the host string appended before encryption, and one in CL_Licences encrypted separately. It
 * also stamps a BASE date in CL_Parameters. verifyKEYS uses the Preferences copy when it matches
 * this host. When it does not, verifyKEYS checks the CL_Licences copy with CL_Licence and CL_IP,
 * stores it again and shows an image window for three seconds. The static isLicenceOK keeps the
 * latest result.
 */
package Licence;

import Application.Model.CL_Licences;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_Crypto;
import Util.CL_Dateformat;
import Util.CL_Mac;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Calendar;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class CL_RegistryUser implements CL_Constants
{
    /**
     * Shared static state, set by insertKEYS, resetKEYS and verifyKEYS.
     */
    public static boolean isLicenceOK = false;
    
    /**
     * The name and the code each get '*' plus the host string appended before encryption. getName
     * and getLicence split on the last '*' to check the machine.
     */
    public static void insertKEYS(String _strName, String _strLicence)
    {
	Calendar cal = Calendar.getInstance();
	
	CL_Parameters.set("BASE", CL_Crypto.cr(CL_Dateformat.getyyyyMMdd().format(cal.getTime()) + "", 29));
	
	Preferences p = Preferences.userRoot();
	p.put("PJNAMEKEY", CL_Crypto.cr(_strName + "*" + getLocalHostName(), 24));
	p.put("PJLICENCEKEY", CL_Crypto.cr(_strLicence + "*" + getLocalHostName(), 22));
	
	CL_Licences.set("CRYPTO_A", CL_Crypto.cr(_strName, 24));
	CL_Licences.set("CRYPTO_B", CL_Crypto.cr(_strLicence, 23));
	CL_Licences.set("CRYPTO_C", CL_Crypto.cr(getLocalHostName(), 29));
	
	isLicenceOK = true;		
    }
    
    /**
     * Sets the Preferences entries to empty strings rather than removing them, and empties all
     * three CL_Licences values.
     */
    public static void resetKEYS()
    {
	Preferences p = Preferences.userRoot();
	p.put("PJNAMEKEY", "");
	p.put("PJLICENCEKEY", "");

	CL_Licences.set("CRYPTO_A", "");
	CL_Licences.set("CRYPTO_B", "");
	CL_Licences.set("CRYPTO_C", "");
	
	isLicenceOK = false;
    }

    public static boolean verifyKEYS()
    {	
	String sCryptoA = CL_Crypto.decr(CL_Licences.get("CRYPTO_A"), 24);
	String sCryptoB = CL_Crypto.decr(CL_Licences.get("CRYPTO_B"), 23);
	String sCryptoC = CL_Crypto.decr(CL_Licences.get("CRYPTO_C"), 29);

	// If this host has a licence in Preferences but the CL_Licences copy is empty, the licence is
	// rejected at once.
	if(sCryptoA.equals("") && sCryptoB.equals("") && sCryptoC.equals("") && !getName().equals("") && !getLicence().equals(""))
	{
	    return false;
	}

	// getName and getLicence both return empty when nothing is stored or the copy belongs to
	// another host string. In that case the CL_Licences copy is checked instead.
	if(getName().equals("") && getLicence().equals(""))
	{
	    if(CL_Licence.controlLicence(null, sCryptoA, sCryptoB))
	    {
		// The fallback copy is accepted only where the host string saved with it matches this
		// machine.
		if(getLocalHostName().equals(sCryptoC))
		{
		    CL_IP.install(sCryptoA, sCryptoB);

		    // These three fixed counts end the process after a three-second image. Every other
		    // outcome below only sets isLicenceOK and returns.
		    if(CL_IP.getCount() == 999999 || CL_IP.getCount() == 99999 || CL_IP.getCount() == 9999)
		    {
			JDialog f = new JDialog();
			f.setTitle("LICENCE.XML");
			f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
			lblImg.setPreferredSize(new Dimension(100, 100));
			f.add(lblImg, BorderLayout.CENTER);
			f.pack();
			f.setLocationRelativeTo(null);
			f.setResizable(false);
			f.setVisible(true);
			// Keeps the image up for about three seconds by sleeping the calling thread, then
			// hides it.
			try{Thread.sleep(3000);}catch(InterruptedException e){}
			f.setVisible(false);

			System.exit(0);
		    }

		    if(sCryptoA.substring(2, 4).equals("SI") || sCryptoA.substring(2, 4).equals("EN"))
		    {
			if(CL_IP.getCount() <= CL_IP.getMax())
			{    
			    // Rewrites the Preferences copy for this host, so the next call takes the short
			    // final branch instead of this one.
			    insertKEYS(sCryptoA, sCryptoB);

			    isLicenceOK = true;

			    //100*100
			    JDialog f = new JDialog();
			    f.setTitle("LICENCE.XML");
			    f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			    JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/ok.gif")));
			    lblImg.setPreferredSize(new Dimension(100, 100));
			    f.add(lblImg, BorderLayout.CENTER);
			    f.pack();
			    f.setLocationRelativeTo(null);
			    f.setResizable(false);
			    f.setVisible(true);
			    try{Thread.sleep(3000);}catch(InterruptedException e){}
			    f.setVisible(false);
			}
			else
			{
			    isLicenceOK = false;

			    //100*100
			    JDialog f = new JDialog();
			    f.setTitle("LICENCE.XML");
			    f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			    JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
			    lblImg.setPreferredSize(new Dimension(100, 100));
			    f.add(lblImg, BorderLayout.CENTER);
			    f.pack();
			    f.setLocationRelativeTo(null);
			    f.setResizable(false);
			    f.setVisible(true);
			    try{Thread.sleep(3000);}catch(InterruptedException e){}
			    f.setVisible(false);		
			}
		    }
		    else
		    {
			// Here a count of 0 is accepted, while the dialog requires a count above 0. The limit
			// is parsed from the name in the same way, e.g. "AB5-X" gives 5.
			if(CL_IP.getCount() >= 0 && CL_IP.getCount() <= Integer.parseInt(sCryptoA.substring(2, sCryptoA.indexOf("-"))))
			{    
			    insertKEYS(sCryptoA, sCryptoB);

			    isLicenceOK = true;

			    //100*100
			    JDialog f = new JDialog();
			    f.setTitle("LICENCE.XML");
			    f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			    JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/ok.gif")));
			    lblImg.setPreferredSize(new Dimension(100, 100));
			    f.add(lblImg, BorderLayout.CENTER);
			    f.pack();
			    f.setLocationRelativeTo(null);
			    f.setResizable(false);
			    f.setVisible(true);
			    try{Thread.sleep(3000);}catch(InterruptedException e){}
			    f.setVisible(false);
			}
			else
			{
			    isLicenceOK = false;

			    //100*100
			    JDialog f = new JDialog();
			    f.setTitle("LICENCE.XML");
			    f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			    JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
			    lblImg.setPreferredSize(new Dimension(100, 100));
			    f.add(lblImg, BorderLayout.CENTER);
			    f.pack();
			    f.setLocationRelativeTo(null);
			    f.setResizable(false);
			    f.setVisible(true);
			    try{Thread.sleep(3000);}catch(InterruptedException e){}
			    f.setVisible(false);		
			}
		    }
		}
		else
		{
		    isLicenceOK = false;

		    //100*100
		    JDialog f = new JDialog();
		    f.setTitle("LICENCE.XML");
		    f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		    JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
		    lblImg.setPreferredSize(new Dimension(100, 100));
		    f.add(lblImg, BorderLayout.CENTER);
		    f.pack();
		    f.setLocationRelativeTo(null);
		    f.setResizable(false);
		    f.setVisible(true);
		    try{Thread.sleep(3000);}catch(InterruptedException e){}
		    f.setVisible(false);		
		}
	    }
	    else
	    {
		isLicenceOK = false;

		//100*100
		JDialog f = new JDialog();
		f.setTitle("LICENCE.XML");
		f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
		lblImg.setPreferredSize(new Dimension(100, 100));
		f.add(lblImg, BorderLayout.CENTER);
		f.pack();
		f.setLocationRelativeTo(null);
		f.setResizable(false);
		f.setVisible(true);
		try{Thread.sleep(3000);}catch(InterruptedException e){}
		f.setVisible(false);		
	    }    	
	}
	else
	{
	    // Usual path once Preferences match this host: only CL_Licence is consulted, with no CL_IP
	    // check and no image.
	    isLicenceOK = CL_Licence.controlLicence(null, getName(), getLicence());
	}
	
	return isLicenceOK;	
    }
    
    /**
     * Returns the part before the last '*' of the decrypted PJNAMEKEY, but only if the part after
     * it equals this machine's host string; otherwise returns empty.
     */
    public static String getName()
    {
	Preferences p = Preferences.userRoot();
	
	String sCryptoA = CL_Crypto.decr(p.get("PJNAMEKEY", ""), 24);
	String sCryptoC = sCryptoA.substring(sCryptoA.lastIndexOf("*") + 1, sCryptoA.length());
	
	if(!sCryptoC.equals(getLocalHostName()))
	{
	    return "";
	}
	else
	{
	    return sCryptoA.substring(0, sCryptoA.lastIndexOf("*"));
	}
    }
    
    /**
     * Same as getName, applied to PJLICENCEKEY with its own key number.
     */
    public static String getLicence()
    {
        Preferences p = Preferences.userRoot();
	
	String sCryptoB = CL_Crypto.decr(p.get("PJLICENCEKEY", ""), 22);
	String sCryptoC = sCryptoB.substring(sCryptoB.lastIndexOf("*") + 1, sCryptoB.length());
	
	if(!sCryptoC.equals(getLocalHostName()))
	{
	    return "";
	}
	else
	{
	    return sCryptoB.substring(0, sCryptoB.lastIndexOf("*"));
	}
    }
    
    /**
     * Joins ten copies of the MAC string with '-', each copy with one character substituted. For
     * an input "A0", the first three parts are "A9", "A0" and "A5". The result is compared
     * verbatim in getName, getLicence and verifyKEYS, so changing any substitution makes every
     * stored licence fail the host check.
     */
    public static String getLocalHostName()
    {
	String sMac = CL_Mac.getMacAddress();
	
	//remplace le code mac
	return sMac.replace("0", "9") + "-" + sMac.replace("2", "3") + "-" + sMac.replace("0", "5") + "-" + sMac.replace("7", "1") + "-" + sMac.replace("6", "7") + "-" + sMac.replace("E", "F") + "-" + sMac.replace("2", "8") + "-" + sMac.replace("3", "6") + "-" + sMac.replace("F", "E") + "-" + sMac.replace("1", "2");
    }
}
