/*
 * Checks in a background thread whether a newer program version is published and, if the user
 * agrees, downloads and opens the matching installer. It downloads the version file to
 * PATH_UPGRADE and asks CL_UpgradeSoftwares to compare it with the running version. It then picks
 * the Windows executable or the cross-platform JAR by the os.name property. A successfully opened
 * installer records the new version and ends the program; if the installer downloads but cannot be
 * opened, its local path is shown instead.
 */
package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Servers;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

public class CL_AutomaticUpgradeThread extends Thread implements CL_Constants
{
		/**
		 * When false, meaning the user asked for the check, finding no newer version shows a
		 * message; automatic checks stay quiet.
		 */
		boolean isAutomatic = false;

	//	Automatic Upgrades

		String URL_AUTO_UPGRADE_WIN = "https://"+CL_Servers.getRandomServer()+"/DOWNLOADS/"+SOFTWARE.toLowerCase()+"_win32_setup.exe";
		/**
		 * Installers are saved under the Upgrade folder of the default path with a fixed file
		 * name, so each download replaces the previous one.
		 */
		String PATH_AUTO_UPGRADE_WIN = CL_Path.getDefault()+"Upgrade/"+SOFTWARE.toLowerCase()+"_win32_setup.exe";

		String URL_AUTO_UPGRADE_OTHER =  "https://"+CL_Servers.getRandomServer()+"/DOWNLOADS/"+"java_"+SOFTWARE.toLowerCase()+"_install.jar";
		String PATH_AUTO_UPGRADE_OTHER = CL_Path.getDefault()+"Upgrade/"+"java_"+SOFTWARE.toLowerCase()+"_install.jar";

	
	public CL_AutomaticUpgradeThread(boolean _isAutomatic)
	{
		isAutomatic = _isAutomatic;
		// The thread starts from the constructor, so creating the object is enough; isAutomatic is
		// assigned first so that run sees the right value.
		start();
	}
	
    @Override
	public void run()
    {
		// If the version file cannot be fetched, the user is told nothing.
		if (CL_HTTPGetFile.getFile(URL_UPGRADE, PATH_UPGRADE))
		{
			int iResult=CL_UpgradeSoftwares.versionIsHigher(PATH_UPGRADE);
			/* 0 current    1 upgrade    2 complete  */
			if( iResult == 1 || iResult == 2 )
			{
				int n = CL_OptionPane.showConfirmDialog(	CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(52, CL_Application.m_sLang)), SOFTWARE+" "+CL_UpgradeSoftwares.VERSIONUPGRADE, JOptionPane.YES_NO_OPTION);
	    		// Any answer other than Yes, including closing the dialog, leaves the program
	    		// running and downloads nothing.
	    		if (n == JOptionPane.YES_OPTION)
	    		{
	    			// Any os.name containing "win" in lower case, such as "windows 10", gets the
	    			// executable; every other system gets the JAR.
	    			if (System.getProperty("os.name").toLowerCase().contains("win"))
	    			{
    					boolean isOK = CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_WIN, PATH_AUTO_UPGRADE_WIN);
    					// A failed download ends here without a message, because the download
    					// routine has already offered the downloads page in a browser.
    					if (isOK)
    					{
        		    		
							try
							{
			                    if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
			        			{
									try
									{
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_WIN));
										// The version is recorded and the program ends only once the installer has started.
										CL_Parameters.set("AUTOMATICVERSION",CL_UpgradeSoftwares.VERSIONUPGRADE);
										System.exit(0);
									} 
									catch (final IOException e1)
									{
										e1.printStackTrace();
									}
			        			}
							}
							catch (Exception ex)
							{
				            }
							// The installer could not be started: it stays in the Upgrade folder, and its path is shown.
							CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(PATH_AUTO_UPGRADE_WIN), "PJPro", JOptionPane.ERROR_MESSAGE);
    					}
	    			}
	    			else
	    			{
    					boolean isOK = CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_OTHER, PATH_AUTO_UPGRADE_OTHER);
    					if (isOK)
    					{
        		    		
							try
							{
			                    if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
			        			{
									try
									{
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_OTHER));
										// The version is recorded and the program ends only once the installer has started.
										CL_Parameters.set("AUTOMATICVERSION",CL_UpgradeSoftwares.VERSIONUPGRADE);
										System.exit(0);
									} 
									catch (final IOException e1)
									{
										e1.printStackTrace();
									}
			        			}
							}
							catch (Exception ex)
							{
				            }
							// The installer could not be started: it stays in the Upgrade folder, and its path is shown.
							CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(PATH_AUTO_UPGRADE_OTHER), "PJPro", JOptionPane.ERROR_MESSAGE);
    					}
	    			}
	    		}
			}
			else
			{
				if (isAutomatic == false)
				{
					CL_OptionPane.showMessageDialog(	CL_Application.m_controller, 
							CL_AWT.createLabel(CL_Translations.translateByID(53, CL_Application.m_sLang)), 
							"PJPro",JOptionPane.ERROR_MESSAGE);
				}
			}
		}
    }
}
