/*
 * Tests versionIsHigher, which reads a version from a text file and returns 0 when it is not
 * newer, 1 when it is newer and 2 when a newer one ends with an asterisk, keeping the version
 * without the asterisk in VERSIONUPGRADE. It also checks the download URLs that the automatic
 * upgrade thread fills in.
 */
package Upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.TestInstall;

import Constants.CL_Constants;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class CL_UpgradeSoftwaresTest
{
	/**
	 * Writes the text to PATH_UPGRADE, then checks that same file.
	 */
	private int versionIsHigher(String _sText) throws Exception
	{
		Files.writeString(Paths.get(CL_Constants.PATH_UPGRADE), _sText);
		return CL_UpgradeSoftwares.versionIsHigher(CL_Constants.PATH_UPGRADE);
	}

	@Test
	void theUpgradeFileTellsCurrentUpgradeOrCompleteUpgrade() throws Exception
	{
		TestInstall.reset();
		// Returns 0 here, and 1 for 2024.4.10, so the running version is at least 2024.4.8 and
		// below 2024.4.10.
		assertEquals(0, versionIsHigher("2024.4.8"));
		assertEquals(1, versionIsHigher("2025.1.1"));
		assertEquals("2025.1.1", CL_UpgradeSoftwares.VERSIONUPGRADE);
		// The asterisk is stripped, so VERSIONUPGRADE is still 2025.1.1.
		assertEquals(2, versionIsHigher("2025.1.1*"));
		assertEquals("2025.1.1", CL_UpgradeSoftwares.VERSIONUPGRADE);
		// An asterisk on an older version still gives 0.
		assertEquals(0, versionIsHigher("2023.1.1*"));
		// Parts compare as numbers, so a tenth patch release is newer.
		assertEquals(1, versionIsHigher("2024.4.10"));
		// A version file that is missing reads as the current version.
		assertEquals(0, CL_UpgradeSoftwares.versionIsHigher(TestInstall.DIR + "/Upgrade/missing.txt"));
	}

	@Test
	void theInstallerIsFetchedFromADownloadHost() throws Exception
	{
		TestInstall.reset();
		CL_AutomaticUpgradeThread thread = new CL_AutomaticUpgradeThread(true);
		// join waits at most 10 seconds for the thread to finish before its URLs are read.
		thread.join(10000);
		// The URL must name a numbered download host, with one digit after "download".
		assertTrue(thread.URL_AUTO_UPGRADE_OTHER.matches("https://download[0-9]\\.vendor\\.example/DOWNLOADS/java_pjpro_install\\.jar"), thread.URL_AUTO_UPGRADE_OTHER);
		assertTrue(thread.URL_AUTO_UPGRADE_WIN.startsWith("https://"), thread.URL_AUTO_UPGRADE_WIN);
	}
}
