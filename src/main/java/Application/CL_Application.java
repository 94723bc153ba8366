/*
 * Starts the desktop program and either exits early or hands off to the main window. main takes an
 * optional directory argument and calls initialize. initialize checks for a marker file, moves
 * staged XML files from XMLNEW into XML, and applies the look-and-feel named by the STYLE
 * parameter. It then checks the encrypted licence date kept in BASE and shows a splash screen. It
 * ends either with a first-start language dialog, which is given this instance, or by calling
 * start. start builds the controller window, sizes it from saved parameters and passes it to the
 * licence dialog.
 */
package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Parameters3;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import IP.CL_IP2;

import Licence.CL_LicenceDialog;
import Licence.CL_RegistryUser;

import Options.CL_StartLangDialog;

import Pirates.CL_PiratesDlg;

import SplashScreen.CL_AsyncImageLoader;
import SplashScreen.CL_SplashScreen;

import Util.CL_AWT;
import Util.CL_Crypto;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_Path;

import java.awt.Toolkit;
import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class CL_Application implements CL_Constants {

	/**
	 * Static so other code can reach the controller; stays null until start runs.
	 */
	public static CL_Controller m_controller = null;

	/**
	 * Holds the working directory unless main receives exactly one argument.
	 */
	public static String DEFAULT_JAR = System.getProperty("user.dir");
	public static String m_sStyle = null;

	/**
	 * Set to true only on the path that opens the first-start language dialog.
	 */
	public static boolean m_bFirstStart = false;
	/**
	 * Holds "FRA" until initialize and start read the LANG parameter.
	 */
	public static String m_sLang = "FRA";


  public void initialize() {

	  try {

		  // A missing marker file and any exception raised by this check lead to the same result:
		  // a message showing the launch command, then exit.
		  if (!(new File(CL_Path.getDefault()+"XML/PJPRO.HERE").exists())) {

			  JOptionPane.showMessageDialog(null, "java -jar '$INSTALL_PATH"+File.separator+"src"+File.separator+"pjpro.jar' '$INSTALL_PATH"+File.separator+"src", "PJPro", JOptionPane.ERROR_MESSAGE);
			  System.exit(0);

		  }

		} catch (Exception e) {
			
			JOptionPane.showMessageDialog(null, "java -jar '$INSTALL_PATH"+File.separator+"src"+File.separator+"pjpro.jar' '$INSTALL_PATH"+File.separator+"src", "PJPro", JOptionPane.ERROR_MESSAGE);
			System.exit(0);

		}

		// Runs before any parameter file below is copied, merged or deleted.
		CL_Parameters.makeBak();

		if (new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML").exists())
			new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML");

		// A staged parameter file is merged when a current one exists. The staged file is copied
		// to PARAMETERS3, and every name and value from the current PARAMETERS.XML is written into
		// it with updateRecord. The result is then copied back over PARAMETERS.XML. selectAll must
		// run before that copy-back, or it would read the staged values.
		if (new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML").exists()) {
			if (new File(CL_Path.getDefault()+"XML/PARAMETERS.XML").exists()) {
				// merge the current parameters into the new parameter file
				CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML"),new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML"));
				new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML").delete();
				ArrayList<CL_BeanParameter> parameters = CL_Parameters.selectAll();
				for (int i=0;i<parameters.size();i++)
					CL_Parameters3.updateRecord(parameters.get(i).getName(),parameters.get(i).getValue());
				CL_File.copy(new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML"),new File(CL_Path.getDefault()+"XML/PARAMETERS.XML"));

			}
			else
				CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML"),new File(CL_Path.getDefault()+"XML/PARAMETERS.XML"));
		}
		// The licence and language files are copied only when absent, so existing ones are never
		// overwritten.
		if (!(new File(CL_Path.getDefault()+"XML/LICENCE.XML").exists())) {
			if (new File(CL_Path.getDefault()+"XMLNEW/LICENCE.XML").exists())
				CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/LICENCE.XML"),new File(CL_Path.getDefault()+"XML/LICENCE.XML"));
		}

		if (!(new File(CL_Path.getDefault()+"XML/LANGUAGES.XML").exists())) {
			if (new File(CL_Path.getDefault()+"XMLNEW/LANGUAGES.XML").exists())
				CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/LANGUAGES.XML"),new File(CL_Path.getDefault()+"XML/LANGUAGES.XML"));
		}

		// If XMLNEW still exists, its files are deleted before the folder itself, because
		// File.delete removes a directory only when it is empty.
		if (new File(CL_Path.getDefault()+"XMLNEW").exists()) {

			CL_Parameters.set("AUTOMATICVERSION", VERSION);

			// If BASE reads as a plain value starting with "20", it is stored again through cr
			// with the same 29 argument used elsewhere for BASE.
			String sBase=CL_Parameters.get("BASE");
			if (sBase.startsWith("20")) CL_Parameters.set("BASE",CL_Crypto.cr(sBase,29));
			if (CL_Crypto.decr2(sBase,29).startsWith("20")) CL_Parameters.set("BASE",CL_Crypto.cr(CL_Crypto.decr2(sBase,29),29));

			new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML").delete();
			new File(CL_Path.getDefault()+"XMLNEW/LICENCE.XML").delete();
			new File(CL_Path.getDefault()+"XMLNEW/LANGUAGES.XML").delete();

			new File(CL_Path.getDefault()+"XMLNEW").delete();

			if (new File(CL_Path.getDefault()+"advertising.jar").exists()) new File(CL_Path.getDefault()+"advertising.jar").delete(); 

		}

	  // LANG is read again in start.
	  m_sLang=CL_Parameters.get("LANG");

			m_sStyle = CL_Parameters.get("STYLE");

			// The "Java" style only turns on decorated frames and dialogs. Each other known name
			// loads a look-and-feel class, and a failure there is only printed. An unknown name
			// changes nothing, so Swing keeps its default look.
			if (m_sStyle.equals("Java")) {

				JFrame.setDefaultLookAndFeelDecorated(true);
				JDialog.setDefaultLookAndFeelDecorated(true);

			} else {

				if (m_sStyle.equals("Windows")) {

					try {

						UIManager.setLookAndFeel ("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (UnsupportedLookAndFeelException e) {
						e.printStackTrace();
					}

				} else {

					if (m_sStyle.equals("Motif")) {

						try {
							UIManager.setLookAndFeel ("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
						} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (UnsupportedLookAndFeelException e) {
						e.printStackTrace();
					}

					} else {

						if (m_sStyle.equals("GTK")) {

							try {
								UIManager.setLookAndFeel ("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
							} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (UnsupportedLookAndFeelException e) {
						e.printStackTrace();
					}

						} else {

							if (m_sStyle.equals("MacOS")) {

								try {

									UIManager.setLookAndFeel ("com.apple.laf.AquaLookAndFeel");

								} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (UnsupportedLookAndFeelException e) {
						e.printStackTrace();
					}

							} else {

								if (m_sStyle.equals("Kunststoff")) {

									try {
										UIManager.setLookAndFeel ("com.incors.plaf.kunststoff.KunststoffLookAndFeel");
									} catch (ClassNotFoundException e) {
	                 e.printStackTrace();
									} catch (InstantiationException e) {
				                        e.printStackTrace();
									} catch (IllegalAccessException e) {
				                        e.printStackTrace();
									} catch (UnsupportedLookAndFeelException e) {
				                        e.printStackTrace();
									}

								} else {

									if (m_sStyle.equals("Metal")) {

										try {
											UIManager.setLookAndFeel ("javax.swing.plaf.metal.MetalLookAndFeel");
										} catch (ClassNotFoundException e) {
	                 							e.printStackTrace();
										} catch (InstantiationException e) {
				                        			e.printStackTrace();
										} catch (IllegalAccessException e) {
				                        			e.printStackTrace();
										} catch (UnsupportedLookAndFeelException e) {
				                        			e.printStackTrace();
										}

									}

								}

							}

						}

					}

				}

			}
			
			// The licence date check runs only when a registered user name is non-empty.
			if (!CL_RegistryUser.getName().equals("")) {

				Calendar cal = Calendar.getInstance();
				Calendar expiry = Calendar.getInstance();
				cal.setTime(new Date());

				try {

					// BASE decrypts to a yyyyMMdd day D, and expiry becomes D+1. The online check
					// runs only once now is past D+1. With no connection, expiry moves to D+30, so
					// the program still starts until that day and exits after it.
					expiry.setTime(DATEFORMATyyyyMMdd.parse(CL_Crypto.decr(CL_Parameters.get("BASE"),29)));
					expiry.add(Calendar.DAY_OF_YEAR,1);
					if (expiry.getTime().before(cal.getTime())) {

						CL_IP2.verify(CL_RegistryUser.getName(),CL_RegistryUser.getLicence());

						if (CL_IP2.isNotConnected()) {

							expiry.add(Calendar.DAY_OF_YEAR,29);

							if (expiry.getTime().before(cal.getTime())) {

								JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "PJPro", JOptionPane.INFORMATION_MESSAGE);
								System.exit(0);

							}

						} else {

							// Each server answer is checked in turn. Expired or not OK clears the
							// keys and exits. OK stores today's date in BASE, which restarts the
							// window. If none of these flags is set, BASE is left as it is.
							if (CL_IP2.isExpired()) {

								CL_RegistryUser.resetKEYS();

								JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE - EXPIRED !"), "PJPro", JOptionPane.ERROR_MESSAGE);
								System.exit(0);

							} else {

								if (CL_IP2.isNotOK()) {

									CL_RegistryUser.resetKEYS();

									JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE UNINSTALLED BY INTERNET !"), "PJPro", JOptionPane.INFORMATION_MESSAGE);
									System.exit(0);

								} else {

									if (CL_IP2.isOK()) CL_Parameters.set("BASE",CL_Crypto.cr(""+CL_Dateformat.getyyyyMMdd().format(cal.getTime()),29));

								}

							}

						}

					} else {

						// expiry becomes D-30. If that is still after now, the stored day is more
						// than 30 days in the future, so BASE is reset to an old date and the next
						// start goes online.
						expiry.add(Calendar.DAY_OF_YEAR,-31);
						if (expiry.getTime().after(cal.getTime())) CL_Parameters.set("BASE",CL_Crypto.cr("20000101",29));

					}



				} catch (ParseException e) {

					// An unreadable BASE is replaced with the old date before exiting, so the
					// following start runs the online check.
					CL_Parameters.set("BASE",CL_Crypto.cr("20000101",29));

					JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "PJPro", JOptionPane.INFORMATION_MESSAGE);
					System.exit(0);

				}

			}

			// When TRYS is true, the dialog stays up for 30 seconds and the program then exits
			// without showing the splash. An interrupt only shortens the wait.
			if (Boolean.parseBoolean(CL_Parameters.get("TRYS"))) {

				CL_PiratesDlg piratesDlg = new CL_PiratesDlg();

				piratesDlg.setVisible(true);

				try {
					Thread.sleep(30000); // Wartezeit in Millisekunden
				} catch (InterruptedException e) {
				}

				piratesDlg.setVisible(false);

				System.exit(0);

			}

		CL_SplashScreen splashScreen = new CL_SplashScreen();
		splashScreen.setUndecorated(true);
		splashScreen.positionAtCenter(1,1);
		splashScreen.setVisible(true);

		// The loader thread starts while the main thread sleeps for three seconds. The splash is
		// hidden after that fixed wait.
		CL_AsyncImageLoader loader = new CL_AsyncImageLoader(splashScreen, "Images/splashimage.gif");

		loader.start();

		try {

		    Thread.sleep(3000);

		} catch (InterruptedException e) {

			e.printStackTrace();

		}

		splashScreen.setVisible(false);
		
		// On a first start this path does not call start; the dialog receives this instance
		// instead.
		if (Boolean.parseBoolean(CL_Parameters.get("FIRSTSTART"))) {
			CL_StartLangDialog startDlg = new CL_StartLangDialog(this);
			m_bFirstStart=true;
			startDlg.setVisible(true);
		} else {
			 start();
		}

  }


  public void start () {

  	m_sLang=CL_Parameters.get("LANG");

		m_controller = new CL_Controller(this);

		// The first start uses a width of 1024, the screen height minus 30, and a centred
		// position. FIRSTSTART is then cleared, so later starts read APPWIDTH, APPHEIGHT, APPX and
		// APPY. Those four must hold integers, or parseInt throws NumberFormatException.
		if (Boolean.parseBoolean(CL_Parameters.get("FIRSTSTART"))) {
			m_controller.setSize(1024, (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()-30));
			m_controller.setLocationRelativeTo(null);
			CL_Parameters.set("FIRSTSTART", "false");
		} else {
			m_controller.setSize(Integer.parseInt(CL_Parameters.get("APPWIDTH")), Integer.parseInt(CL_Parameters.get("APPHEIGHT")));
			m_controller.setLocation(Integer.parseInt(CL_Parameters.get("APPX")), Integer.parseInt(CL_Parameters.get("APPY")));
		}

		// The licence dialog is given the controller built above.
		CL_LicenceDialog licenceDialog = new CL_LicenceDialog (m_controller);
    licenceDialog.start();

  }

  /**
   * Returns the static controller, which is null until start has run.
   */
  public CL_Controller getController() {

    return (m_controller);

  }


  public static void main(String[] args) {

  	// Set before initialize, so they are in place before any later network or web-view code reads
  	// them.
  	System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
	  System.setProperty("com.sun.webkit.useHTTP2Loader", "false");


    // Lowers the main thread's priority before any startup work.
    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

    // Any other number of arguments is ignored, and the working directory is kept.
    if (args.length == 1) {

      DEFAULT_JAR = args[0];

    }

    CL_Application theApp = new CL_Application();

    theApp.initialize();
      

  }

}
