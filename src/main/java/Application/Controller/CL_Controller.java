/*
 * The main window of a directory-scraping tool. The constructor builds a toolbar of FileAction
 * buttons, a split pane holding a browser panel and a data table panel, and a status bar, and at
 * most every two days it checks for and installs a newer jar. Call initialize after construction
 * to load the start page and show the frame. When the browser reports a finished load,
 * whenLoadingIsSuccess cuts the page HTML into card blocks and extractBloc turns each block into a
 * semicolon-separated row in the data panel. Without a licence that panel is capped at 15 rows.
 * The Save action writes those rows out as a UTF-8 CSV file.
 */
package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.View.CL_PanelDatas;
import Application.View.CL_PanelWebBrowser;
import Application.View.CL_StatusBar;

import Constants.CL_Constants;

import Download.CL_Download;

import Elements.CL_All;
import Elements.CL_ElementsPage;

import Extract.CL_ExtractionPage;
import Extract.CL_ExtractionPageDetails;

import Help.CL_AboutDialog;

import Licence.CL_RegistryUser;

import Options.CL_OptionsDialog;

import PageParser.CL_PageParserQueue;

import Upgrade.CL_AutomaticUpgradeThread;
import Upgrade.CL_HTTPGetFile;
import Upgrade.CL_UpgradeSoftwares;

import Util.CL_AWT;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_Filter;
import Util.CL_OS;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;
import Util.CL_Servers;
import Util.CL_Url;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

/**
 * The frame also acts as the shared controller that panels, dialogs and the extraction page
 * receive through their constructors.
 */
public class CL_Controller extends JFrame implements CL_Constants {
	private static final long serialVersionUID = 1L;
	public CL_Application m_theApp=null;
	private CL_PanelWebBrowser m_pnlWebBrowser=null;
	private CL_PanelDatas m_pnlDatas=null;
	/**
	 * Actions are told apart only by their translated name, so if two IDs translated to the same
	 * text, the first matching branch in FileAction.actionPerformed would handle both buttons.
	 */
	public FileAction m_actExport=null, m_actStop=null, m_actRefresh=null, m_actForward=null, m_actBackward=null, m_actSave=null, m_actHelp=null, m_actAbout=null, m_actHome=null;
	public FileAction m_actLastVersion=null, m_actOptions=null, m_actBuy=null;
	public CL_StatusBar m_statusBar=null;
	public CL_AboutDialog m_dlgAbout=null;
	public CL_OptionsDialog m_dlgOptions=null;
	/**
	 * Extraction stage: this class sets 1 on export and stop, 3 while a loaded page is being
	 * parsed and 4 once parsing ends.
	 */
	public int m_iPhase=1;
	/**
	 * Changed only by setMenusEnabled calls with the extract flag set; load callbacks and Stop
	 * re-enable the toolbar only while this is true.
	 */
	private boolean m_bMenusEnabled=true;
	public JToolBar m_toolbar=new JToolBar();
	public JSplitPane m_split=null;
	public JFileChooser m_jfc=null;
	/**
	 * Set to the HTML of the last loaded page, then cut down card by card during extraction, so
	 * after parsing getBrowserContent returns only the last remainder.
	 */
	public String m_sContent=null;
	public boolean m_bMenuEnabled=true;
	private String m_sURL=null;
	public CL_ExtractionPage m_page=null;
	public CL_ExtractionPageDetails m_pageDetails=null;
	/**
	 * Start page, used in the title, by initialize and by the Home action.
	 */
	private String m_sOriginalURL="https://www.118000.fr/activites";
	private boolean m_isPageDetails=false;
	public static int ID_COLUMN_DETAILS=0;
	public static int NUMBER_OF_COLUMNS=7; 
	/**
	 * Created lazily on the first successful page load.
	 */
	private CL_PageParserQueue m_PageParserQueue=null;

	public CL_Controller(final CL_Application _theApp) {
		m_theApp=_theApp;
		setTitle("PJPro : "+m_sOriginalURL+" - France");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
		addWindowListener(new WindowHandler());

		// Name and tooltip come from the same translated text, and that name is also the key
		// FileAction.actionPerformed matches on.
		m_actSave=new FileAction(CL_Translations.translateByID(2, CL_Application.m_sLang), CL_Translations.translateByID(2, CL_Application.m_sLang));
		m_actExport=new FileAction(CL_Translations.translateByID(3, CL_Application.m_sLang), CL_Translations.translateByID(3, CL_Application.m_sLang));
		m_actRefresh=new FileAction(CL_Translations.translateByID(4, CL_Application.m_sLang), CL_Translations.translateByID(4, CL_Application.m_sLang));
		m_actStop=new FileAction(CL_Translations.translateByID(5, CL_Application.m_sLang), CL_Translations.translateByID(5, CL_Application.m_sLang));
		m_actForward=new FileAction(CL_Translations.translateByID(6, CL_Application.m_sLang), CL_Translations.translateByID(6, CL_Application.m_sLang));
		m_actBackward=new FileAction(CL_Translations.translateByID(7, CL_Application.m_sLang), CL_Translations.translateByID(7, CL_Application.m_sLang));
		m_actHelp=new FileAction(CL_Translations.translateByID(8, CL_Application.m_sLang), CL_Translations.translateByID(8, CL_Application.m_sLang));
		m_actAbout=new FileAction(CL_Translations.translateByID(9, CL_Application.m_sLang), CL_Translations.translateByID(9, CL_Application.m_sLang));
		m_actHome=new FileAction(CL_Translations.translateByID(10, CL_Application.m_sLang), CL_Translations.translateByID(10, CL_Application.m_sLang));
		m_actLastVersion=new FileAction(CL_Translations.translateByID(11, CL_Application.m_sLang), CL_Translations.translateByID(11, CL_Application.m_sLang));
		m_actOptions=new FileAction(CL_Translations.translateByID(12, CL_Application.m_sLang), CL_Translations.translateByID(12, CL_Application.m_sLang));
		m_actBuy=new FileAction(CL_Translations.translateByID(13, CL_Application.m_sLang), CL_Translations.translateByID(13, CL_Application.m_sLang));

		m_actExport.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault()+"Images/select.png"));
		m_actSave.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault()+"Images/save.png"));
		m_actRefresh.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault()+"Images/refresh.png"));
		m_actStop.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault()+"Images/stop.png"));
		m_actForward.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault()+"Images/forward.png"));
		m_actBackward.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault()+"Images/backward.png"));
		m_actHelp.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault()+"Images/help.png"));
		m_actAbout.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault()+"Images/version.png"));
		m_actHome.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault()+"Images/home.png"));
		m_actLastVersion.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault()+"Images/telechargement.png"));
		m_actOptions.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault()+"Images/options.png"));
		m_actBuy.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault()+"Images/buy.png"));

		// Buttons appear in this order, grouped by separators: navigation, extraction and saving,
		// purchase and update, help.
		addToolBarButton(m_actHome);
		m_toolbar.addSeparator();
		addToolBarButton(m_actBackward);
		addToolBarButton(m_actRefresh);
		addToolBarButton(m_actStop);
		addToolBarButton(m_actForward);
		m_toolbar.addSeparator();
		addToolBarButton(m_actExport);
		addToolBarButton(m_actSave);
		addToolBarButton(m_actOptions);
		m_toolbar.addSeparator();
		addToolBarButton(m_actBuy);
		addToolBarButton(m_actLastVersion);
		m_toolbar.addSeparator();
		addToolBarButton(m_actAbout);
		addToolBarButton(m_actHelp);

		m_toolbar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.darkGray), BorderFactory.createEmptyBorder(2,2,4,2)));
		m_toolbar.setFloatable(false);
		getContentPane().add(m_toolbar, BorderLayout.NORTH);

		m_dlgOptions=new CL_OptionsDialog(this);
		m_dlgAbout=new CL_AboutDialog(this);

		m_page=new CL_ExtractionPage(this);
		m_pnlWebBrowser=new CL_PanelWebBrowser(this);
		m_pnlWebBrowser.addComponentListener(new ComponentListener() {
			@Override
			public void componentHidden(ComponentEvent e) {
			}

			@Override
			public void componentMoved(ComponentEvent e) {
			}

			@Override
			public void componentShown(ComponentEvent e) {
			}

			@Override
			public void componentResized(ComponentEvent e) {
				m_pnlWebBrowser.setPrefDimension();
				m_pnlDatas.setPrefDimension();
			}
		});
		m_pnlDatas=new CL_PanelDatas(this);
		m_split=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_pnlWebBrowser, m_pnlDatas);
		m_split.setDividerSize(1);
		// Divider sits 200 pixels from the right edge; the content-pane resize listener below
		// reapplies this so the data panel keeps that width.
		m_split.setDividerLocation(getWidth()-200);
		getContentPane().add(m_split, BorderLayout.CENTER);

		m_statusBar=new CL_StatusBar();
		getContentPane().add(m_statusBar, BorderLayout.SOUTH);

		getContentPane().addComponentListener(new ComponentListener() {
			@Override
			public void componentHidden(ComponentEvent e) {
			}

			@Override
			public void componentMoved(ComponentEvent e) {
			}

			@Override
			public void componentShown(ComponentEvent e) {
			}

			@Override
			public void componentResized(ComponentEvent e) {
				m_split.setDividerLocation(getWidth()-200);
				m_pnlWebBrowser.setPrefDimension();
				m_pnlDatas.setPrefDimension();
			}
		});
		// Kept hidden here; initialize shows the frame.
		setVisible(false);

		// automatic upgrade check, at most every two days
		String sURL="https://"+CL_Servers.getRandomServer()+"/JARS/pjpro.jar";
		// Local jar path; the download below overwrites it in place.
		String sLocal=CL_Path.getDefault()+"pjpro.jar";
		// Backup of the current jar, restored if the download fails or an exception occurs.
		String sTemp=CL_Path.getDefault()+"pjpro.tmp";
		try {
			// On first run the date is seeded with a fixed past value, so the check runs at once.
			if (CL_Parameters.get("LASTDOWNLOAD").equals("")) {
				CL_Parameters.set("LASTDOWNLOAD", "01/01/2011 00:00:00");
			}
			// Example: stored time 2 days 1 hour ago plus 2 days lies 1 hour in the past, so the
			// check runs; stored 1 day ago gives a future time and it is skipped.
			Calendar c=new GregorianCalendar();
			c.setTime(CL_Dateformat.getddMMyyyyHHmmss().parse(CL_Parameters.get("LASTDOWNLOAD")));
			c.add(Calendar.DAY_OF_YEAR, 2);
			if (c.getTime().before(new Date())) {
				// Stamped before any network step, so a failed check still waits two days, except
				// for a failed download, which resets the stamp below.
				CL_Parameters.set("LASTDOWNLOAD", CL_Dateformat.getddMMyyyyHHmmss().format(new Date()));
				if (CL_Url.exists(sURL)) {
					if (CL_HTTPGetFile.getFile(URL_UPGRADE, PATH_UPGRADE)) {
						// Result 1 downloads the jar in this method, result 2 hands over to
						// CL_AutomaticUpgradeThread, and any other value does nothing.
						int iResult=CL_UpgradeSoftwares.versionIsHigher(PATH_UPGRADE);
						if (iResult==1) {
							if (new File(sLocal).exists()) {
								CL_File.copy(new File(sLocal), new File(sTemp)); 
							}
							CL_Download dl=new CL_Download(m_theApp.getController());
							dl.setVisible(true);
							// A true result means the new jar is in place; the backup is then
							// deleted and the new jar is opened.
							boolean ok=dl.getFile(sURL, sLocal);
							if (ok) {
								dl.setVisible(false);
								if (new File(sTemp).exists()) {
									new File(sTemp).delete();
								}
								if(!Desktop.getDesktop().isSupported(Desktop.Action.OPEN )) {
								}
								else {
									Desktop.getDesktop().open(new File(CL_Path.getDefault()+"pjpro.jar"));
								}
								if (Desktop.getDesktop().isSupported( Desktop.Action.BROWSE )) {
									try {
										Desktop.getDesktop().browse(new URI(URL_ADVERTISING+CL_Application.m_sLang));
									}
									catch (Exception e1) {
									}
								}
								// The process exits after opening the new jar and the advertising
								// page.
								System.exit(0);
							}
							else {
								dl.setVisible(false);
								// Resetting to the seed date makes the next start retry the
								// upgrade.
								CL_Parameters.set("LASTDOWNLOAD", "01/01/2011 00:00:00");
								JOptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(55, CL_Application.m_sLang)), "PJPro", JOptionPane.ERROR_MESSAGE);
								if (new File(sTemp).exists()) {
									// Restores the previous jar over the partial download.
									CL_File.copy(new File(sTemp), new File(sLocal)); 
									new File(sTemp).delete();
								}
							}
						}
						if (iResult==2) {
							new CL_AutomaticUpgradeThread(false);
						}
					}
				}
			}
		}
		catch (Exception e) {
			// Any failure, including an unparsable stored date or a network error, restores the
			// backup if one exists and shows the exception message.
			if (new File(sTemp).exists()) {
				CL_File.copy(new File(sTemp), new File(sLocal)); 
				new File(sTemp).delete();
			}
			JOptionPane.showMessageDialog(null, CL_AWT.createLabel(e.getMessage()), "PJPro", JOptionPane.ERROR_MESSAGE);
		}
	}

	class ThreadRestart extends Thread {
		/**
		 * Starts a new JVM on the local jar, using javaw on Windows (no console window) and java
		 * elsewhere.
		 */
		public void run(){
			try {
				if (CL_OS.isWindows()) {
					Runtime.getRuntime().exec("javaw -jar "+CL_Path.getDefault()+"pjpro.jar");
				}
				else {
					Runtime.getRuntime().exec("java -jar "+CL_Path.getDefault()+"pjpro.jar");
				}
			}
			catch (Exception e) {
				JOptionPane.showMessageDialog(null, CL_AWT.createLabel(e.getMessage()), "PJPro", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Text is cleared so the toolbar shows icons only; the tooltip set by FileAction still
	 * appears.
	 */
	private JButton addToolBarButton(Action _action) {
		JButton button=m_toolbar.add(_action);
		button.setBorder(BorderFactory.createRaisedBevelBorder());
		button.setFont(FONT_ARIAL_PLAIN_13);
		button.setText(null);
		return(button);
	}

	class WindowHandler extends WindowAdapter {
		/**
		 * Stores position and size in the parameters so a later start can restore them, then ends
		 * the process.
		 */
		public void windowClosing(WindowEvent e) {
			CL_Parameters.set("APPX",CL_Controller.this.m_theApp.getController().getX()+"");
			CL_Parameters.set("APPY",CL_Controller.this.m_theApp.getController().getY()+"");
			CL_Parameters.set("APPWIDTH",(int)CL_Controller.this.m_theApp.getController().getBounds().getWidth()+"");
			CL_Parameters.set("APPHEIGHT",(int)CL_Controller.this.m_theApp.getController().getBounds().getHeight()+"");
			System.exit(0);
		}
	}

	public class FileAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		private String m_strName=null;

		/**
		 * A null tooltip leaves SHORT_DESCRIPTION unset.
		 */
		FileAction(String _strName, String _strTooltip) {
			super(_strName);
			m_strName=_strName;
			if(_strTooltip != null) {
				putValue(Action.SHORT_DESCRIPTION, _strTooltip);
			}
		}

		/**
		 * Compares this action's name with the "Name" value (Action.NAME) of each known action in
		 * turn and runs the first match.
		 */
		public void actionPerformed(ActionEvent e) {
			if (m_strName.equals(m_actAbout.getValue("Name"))) {
				m_dlgAbout.initialize();
				m_dlgAbout.setVisible(true);
			}
			else if (m_strName.equals(m_actOptions.getValue("Name"))) {
				m_dlgOptions.setLocationRelativeTo(m_theApp.getController());
				m_dlgOptions.setVisible(true);
			}
			else if (m_strName.equals(m_actHome.getValue("Name"))) {
				// Asks before clearing only when rows exist; the start page is loaded whatever the
				// answer.
				if (m_pnlDatas.getRowCount()>0) {
					int n=CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(15, CL_Application.m_sLang)), "PJPro", JOptionPane.YES_NO_OPTION);
					if (n==JOptionPane.YES_OPTION) {
						m_pnlDatas.removeAllDatas();
					}
				}
				m_pnlWebBrowser.setURL(m_sOriginalURL);
			}
			else if (m_strName.equals(m_actLastVersion.getValue("Name"))) {
				new CL_AutomaticUpgradeThread(false);
			}
			else if (m_strName.equals(m_actHelp.getValue("Name"))) {
				if(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE )) {
					try {
						// A bad URI prints a stack trace; an IOException from the browser is
						// ignored.
						Desktop.getDesktop().browse(new URI("https://help.vendor.example/default.aspx?SOFTWARE=PJ&LANGUAGE="+CL_Application.m_sLang));
					}
					catch (URISyntaxException e1) {
						e1.printStackTrace();
					}
					catch (IOException e1) {
					}
				}
			}
			else if (m_strName.equals(m_actExport.getValue("Name"))) {
				// Resets the phase before the extraction page starts, so the parse steps begin
				// from stage 1.
				m_iPhase=1;
				m_page.start();
			}
			else if (m_strName.equals(m_actBuy.getValue("Name"))) {
				if (Desktop.getDesktop().isSupported( Desktop.Action.BROWSE )) {
					try {
						// Opens three pages in order; an IOException on one skips the pages after
						// it.
						Desktop.getDesktop().browse(new URI(URL_EUROPESOFTWARES+CL_Application.m_sLang));
						Desktop.getDesktop().browse(new URI(URL_SOFTWARE+CL_Application.m_sLang));
						Desktop.getDesktop().browse(new URI(URL_DOWNLOADS+CL_Application.m_sLang));
					}
					catch (IOException e1) {
						e1.printStackTrace();
					}
					catch (URISyntaxException e1) {
						e1.printStackTrace();
					}
				}
			}
			else if (m_strName.equals(m_actStop.getValue("Name"))) {
				// Stops both the browser load and the extraction, then clears the details mode so
				// the next load is parsed as a list page.
				m_pnlWebBrowser.stopLoading();
				m_page.stopExtraction();
				if (m_bMenusEnabled) {
					setMenusEnabled(true, false);
				}
				m_iPhase=1;
				m_isPageDetails=false;
			}
			else if (m_strName.equals(m_actBackward.getValue("Name"))) {
				m_pnlWebBrowser.navigateBack();
			}
			else if (m_strName.equals(m_actForward.getValue("Name"))) {
				m_pnlWebBrowser.navigateForward();
			}
			else if (m_strName.equals(m_actRefresh.getValue("Name"))) {
				m_pnlWebBrowser.reloadPage();
			}
			else if (m_strName.equals(m_actSave.getValue("Name"))) {
				if (m_pnlDatas.getRowCount()>0) {
					// Offers a csv-filtered save dialog, prefilled with the default filename in
					// the last directory used.
					final File file=CL_OptionSavePane.showSaveDialogFileWithFilter(m_theApp.getController(), new JFileChooser(),
					                                                               new CL_Filter("csv", "csv - "+CL_Translations.translateByID(16, CL_Application.m_sLang)),
					                                                               CL_Translations.translateByID(17, CL_Application.m_sLang), 
					                                                               CL_Translations.translateByID(18, CL_Application.m_sLang),
					                                                               new File(CL_Parameters.get("DIRECTORY")+File.separator+DEFAULT_FILENAME));                                                                
					// Null means the dialog was cancelled.
					if (file == null) {
						return;
					}
					if (file.exists()) {
						if (JOptionPane.NO_OPTION==CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(19, CL_Application.m_sLang)), "PJPro", JOptionPane.YES_NO_OPTION)) {
							return;
						}
					}
					// The chosen folder becomes the default for the next save.
					CL_Parameters.set("DIRECTORY", file.getParent());
					OutputStreamWriter osw=null;
					FileOutputStream fos=null;
					try {
						file.createNewFile();
						fos = new FileOutputStream(file);
						osw=new OutputStreamWriter(fos, "UTF-8");
						// Column 0 is skipped and every value, the last included, is followed by
						// ';'. With 5 columns a row is written as "v1;v2;v3;v4;" plus a newline.
						for (int r=0; r<m_pnlDatas.getRowCount(); r++) {
							for (int c=1; c<m_pnlDatas.getColumnCount(); c++) {
								osw.write(m_pnlDatas.getData(r, c)+";");
							}
							osw.write("\n");
						}
						// With a valid licence the table is emptied once the file is written.
						if (CL_RegistryUser.isLicenceOK) {
							m_pnlDatas.removeAllDatas();
						}
					}
					catch(IOException e1) {
						JOptionPane.showMessageDialog(m_theApp.getController(), e1.getMessage(), "PJPro", JOptionPane.ERROR_MESSAGE);
					}
					finally {
						// Both are closed separately, each inside its own try, so a failure
						// closing one still lets the other be closed.
						if (osw!=null) {
							try {
								osw.close();
							}
							catch (Exception e1) {
							}
						}
						osw=null;
						if (fos!=null) {
							try {
								fos.close();
							}
							catch (Exception e1) {
							}
						}
						fos=null;
					}
				}
				else {
					// Shown when there are no rows to save.
					JOptionPane.showMessageDialog(m_theApp.getController(), CL_AWT.createLabel(CL_Translations.translateByID(20, CL_Application.m_sLang)), "PJPro", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
	}

	/**
	 * Loads the start page and shows the frame; the constructor leaves it hidden.
	 */
	public void initialize() {
		m_pnlWebBrowser.setURL(m_sOriginalURL);
		setVisible(true);
	}

	public void startPageDetails() {
	}

	public void resetPageDetails() {
		m_isPageDetails=false;
	}

	public int getPhase() {
		return(m_iPhase);
	}

	public void setPhase(int _i) {
		m_iPhase=_i;
	}

	public String getBrowserContent() {
		return(m_sContent);
	}

	public String getBrowserURL() {
		return(m_sURL);
	}

	public CL_PanelWebBrowser getPanelWebBrowser() {
		return(m_pnlWebBrowser);
	}

	public CL_PanelDatas getPanelDatas() {
		return(m_pnlDatas);
	}

	public CL_StatusBar getStatusBar() {
		return(m_statusBar);
	}

	/**
	 * The _bIsExtract flag records the state in m_bMenusEnabled so later load callbacks respect
	 * it. Stop, About, Help, Buy and the update action are never disabled here.
	 */
	public void setMenusEnabled(boolean _b, boolean _bIsExtract) {
		if (_bIsExtract) {
			m_bMenusEnabled=_b;
		}
		m_actExport.setEnabled(_b);
		m_actRefresh.setEnabled(_b);
		m_actForward.setEnabled(_b);
		m_actBackward.setEnabled(_b);
		m_actHome.setEnabled(_b);
		m_actSave.setEnabled(_b);
		m_actOptions.setEnabled(_b);
	}

	public CL_OptionsDialog getOptionsDlg() {
		return(m_dlgOptions);
	}

	/**
	 * Called after the browser panel finishes a load. It snapshots the URL and HTML, then parses
	 * either list cards or a details page, advances the phase and restores the toolbar.
	 */
	public void whenLoadingIsSuccess() {
		if (m_PageParserQueue==null) {
			m_PageParserQueue=new CL_PageParserQueue(m_theApp.getController());
		}
		m_sURL=m_pnlWebBrowser.getURL();
		m_sContent=m_pnlWebBrowser.getHTMLContent();
		try {
			// Waits two seconds before parsing the snapshot.
			Thread.sleep(2000);
		}
		catch (Exception e) {
		}
		// When the debug folder exists, the raw page and its URLs are written to timestamped
		// files.
		if (new File("t:\\Debug").exists()) {
			CL_File.writeToFile(m_sContent, new File("t:\\Debug/page_"+new SimpleDateFormat("yyyyMMddHHmmss.SSS").format(new Date())+".txt"));
			CL_File.writeUrlsToFile(m_theApp.getController(), "t:\\Debug/page_urls_"+new SimpleDateFormat("yyyyMMddHHmmss.SSS").format(new Date())+".txt", m_sURL);
		}
		if (!m_isPageDetails) {
			m_iPhase=3;

			// Parsing runs when licensed or while at most 15 rows exist; extractBloc enforces the
			// exact cap of 15.
			if (CL_RegistryUser.isLicenceOK || (!CL_RegistryUser.isLicenceOK && m_pnlDatas.getRowCount()<=15)) {

				try {
					String sSeparator="<section class=\"card ";
					// A marker at index 0 is not counted (test is > 0). Example:
					// "Alpha<marker>Beta" passes "lpha<marker>" to extractBloc, because substring
					// starts at 1 and keeps the marker. The final "Beta" is passed whole after the
					// loop.
					if (m_sContent.indexOf(sSeparator)>0) {
						m_sContent=m_sContent.substring(m_sContent.indexOf(sSeparator)+sSeparator.length(), m_sContent.length());
						while (m_sContent.indexOf(sSeparator)>0) {
							extractBloc(m_sContent.substring(1, m_sContent.indexOf(sSeparator)+sSeparator.length()));
							if (m_sContent.indexOf(sSeparator)>0) {
								m_sContent=m_sContent.substring(m_sContent.indexOf(sSeparator)+sSeparator.length(), m_sContent.length());
							}
							try {
								// Pauses 25 ms between cards.
								Thread.sleep(25);
							}
							catch (Exception e) {
							}
						}
						extractBloc(m_sContent);
					}
				}
				catch (Exception e) {
				}
			}
			m_iPhase=4;
		}
		// details
		else {
			m_iPhase=3;
			// Details mode parses the page against the current index of m_pageDetails.
			extractBlocDetails(m_sContent, m_pageDetails.getPageIndex());
			try {
				// Delay is tempo seconds plus up to 3 random seconds; tempo 2 gives 2000 to 5000
				// ms.
				Thread.sleep((long)((1000*m_dlgOptions.getTempo())+Math.random()*3000));
			}
			catch (Exception e) {
			}
			m_iPhase=4;
		}
		if (m_bMenusEnabled) {
			setMenusEnabled(true, false);
		}
		// Widths are recomputed after rows change.
		m_pnlDatas.resizeColumnWidth();
	}

	/**
	 * A failed load only restores the toolbar, under the same m_bMenusEnabled rule as a successful
	 * one.
	 */
	public void whenLoadingIsFailed() {
		if (m_bMenusEnabled) {
			setMenusEnabled(true, false);
		}
	}

	// by default : repertory
	private void extractBloc(String _sBloc) {
		// Tags are stripped before field extraction, but the debug dump below writes the raw
		// block.
		String sBloc=CL_All.removeUnwantedTags(_sBloc);
		if (new File("t:\\Debug").exists()) {
			CL_File.writeToFile(_sBloc, new File("t:\\Debug/bloc_"+new SimpleDateFormat("yyyyMMddHHmmss.SSS").format(new Date())+".txt"));
		}
		// Row layout is name;address;activity;phone; with four fields, each ending in ';'.
		String sLine=CL_ElementsPage.extractName(sBloc)+";";
		sLine+=CL_ElementsPage.extractAddress(sBloc)+";";
		sLine+=CL_ElementsPage.extractActivity(sBloc)+";";
		sLine+=CL_ElementsPage.extractPhone(sBloc, m_theApp.getController())+";";
		// A row with empty name and empty address starts with ";;" and is dropped, e.g.
		// ";;Plumber;0102;".
		if (!sLine.startsWith(";;")) {
			if ((!CL_RegistryUser.isLicenceOK && m_pnlDatas.getRowCount()<15) || CL_RegistryUser.isLicenceOK) {
				// Exact duplicate rows are not added again.
				if (!m_pnlDatas.existsData(sLine)) {
					m_pnlDatas.addData(sLine);
					// The limit message appears once, when the 15th row is added without a
					// licence.
					if (!CL_RegistryUser.isLicenceOK && m_pnlDatas.getRowCount()==15) {
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(14, CL_Application.m_sLang)), "PJPro", JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
		}
	}
	
	public void extractBlocDetails(String _sBloc, int _iIndex) {
		// Tells table listeners that every row may have changed, so the view redraws.
		m_pnlDatas.getDatas().fireTableDataChanged();
	}

}
