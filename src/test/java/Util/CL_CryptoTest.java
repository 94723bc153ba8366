/*
 * Tests that cr and both its inverses round-trip accented, punctuated text for several keys, that
 * decr2 does not read a plain date as an encoded one, and that CL_ABC turns code digits into
 * letters.
 */
package Util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class CL_CryptoTest
{
	@Test
	void storedValuesReverseWithTheirKey()
	{
		String s = "PJSI-Dupont*Été-122025";
		for (int key : new int[] {22, 23, 24, 29})
		{
			// Encoding must change the text, and decr and decr2 must each restore it.
			assertNotEquals(s, CL_Crypto.cr(s, key));
			assertEquals(s, CL_Crypto.decr(CL_Crypto.cr(s, key), key));
			assertEquals(s, CL_Crypto.decr2(CL_Crypto.cr(s, key), key));
		}
		// Empty input decodes to empty.
		assertEquals("", CL_Crypto.decr("", 24));
	}

	@Test
	void aPlainDateIsNotTakenForAnEncodedOne()
	{
		// CL_Application re-encodes BASE only when decr2 of it gives a date.
		assertFalse(CL_Crypto.decr2("20240408", 29).startsWith("20"));
	}

	@Test
	void theCodeIsTurnedIntoLetters()
	{
		// Each digit becomes a letter, 0→A, 1→B, 2→C and 9→J, and the dashes are kept.
		assertEquals("BA-C-JJ", CL_ABC.convert("10-2-99"));
	}
}
