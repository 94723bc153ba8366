/*
 * Tests that parameters persist to the XML file in the test install, that licence values and a
 * second parameter file stay apart from the main parameters, and that languages and translations
 * resolve. Each test starts from TestInstall.reset, which recopies the shipped XML, so one test's
 * writes do not leak into the next.
 */
package Application.Model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.TestInstall;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CL_ParametersTest
{
	@BeforeEach
	void setUp() throws Exception
	{
		TestInstall.reset();
	}

	@Test
	void setIsWrittenToTheFileAndReadBackWithTheOtherValuesKept() throws Exception
	{
		// TEMPO already exists and is overwritten; NEWKEY is added as a new entry.
		CL_Parameters.set("TEMPO", "15");
		CL_Parameters.set("NEWKEY", "x");

		// Reads the file itself, so the value must have reached disk, not only memory.
		assertTrue(Files.readString(new File(TestInstall.DIR, "XML/PARAMETERS.XML").toPath()).contains("<PAR_VALUE>15</PAR_VALUE>"));
		assertEquals("15", CL_Parameters.get("TEMPO"));
		assertEquals("x", CL_Parameters.get("NEWKEY"));
		assertEquals("FRA", CL_Parameters.get("LANG"));
		// A key that is absent reads as an empty string, not null.
		assertEquals("", CL_Parameters.get("MISSING"));
		// The count includes NEWKEY, and the TEMPO rewrite must not add a second TEMPO entry.
		assertEquals(17, CL_Parameters.selectAll().size());
	}

	@Test
	void licenceAndParameterFilesAreKeptApart() throws Exception
	{
		// The backup is taken before the other writes; the last assertion then proves that neither
		// the licence write nor the PARAMETERS3 update touched PARAMETERS.XML.
		CL_Parameters.makeBak();
		// PARAMETERS3 starts as a copy, so it holds LANG=FRA until the update below.
		Files.copy(new File(TestInstall.DIR, "XML/PARAMETERS.XML").toPath(), new File(TestInstall.DIR, "XML/PARAMETERS3.XML").toPath());
		CL_Licences.set("CRYPTO_A", "abc");
		CL_Parameters3.updateRecord("LANG", "ENG");

		assertEquals("abc", CL_Licences.get("CRYPTO_A"));
		assertEquals("", CL_Parameters.get("CRYPTO_A"));
		assertEquals("", CL_Licences.get("LANG"));
		assertEquals("FRA", CL_Parameters.get("LANG"));
		// The two-argument get reads the named file instead of the default one.
		assertEquals("ENG", CL_Parameters.get("PARAMETERS3.XML", "LANG"));
		assertEquals(Files.readString(new File(TestInstall.DIR, "XML/PARAMETERS.XML").toPath()), Files.readString(new File(TestInstall.DIR, "XML/PARAMETERS.BAK").toPath()));
	}

	@Test
	void languagesAreFoundByCodeAndByTheirComboIndex()
	{
		// A language's ID is its combo index: FRA is 0 and ENG is 1.
		assertEquals(1, CL_Languages.selectByCode("ENG").getID());
		assertEquals("FRA", CL_Languages.selectByID(0).getCode());
		assertEquals("English", CL_Languages.selectAll().get(1).getCountry());
		assertNull(CL_Languages.selectByCode("DEU"));
	}

	@Test
	void everyTextTheCodeAsksForExistsInBothLanguages()
	{
		// Only these IDs are checked, so gaps such as 29, 32 and 33 are not required to exist.
		int[] indexes = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 30, 31, 34, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 47, 52, 53, 55, 57, 58, 60};
		for (String lang : new String[] {"FRA", "ENG"})
			for (int i : indexes)
				assertNotNull(CL_Translations.translateByID(i, lang), lang + " " + i);
		assertEquals("Enregistrer", CL_Translations.translateByID(2, "FRA"));
		assertEquals("Save", CL_Translations.translateByID(2, "ENG"));
	}
}
