package Util;

/**
 * The reversible encoding of stored values: each character is shifted by the key.
 * decr(cr(s, k), k) gives s back.
 */
public class CL_Crypto
{
	public static String cr(String _s, int _iKey)
	{
		return shift(_s, _iKey);
	}

	public static String decr(String _s, int _iKey)
	{
		return shift(_s, -_iKey);
	}

	/**
	 * Same as decr; a plain value gives characters below the digits, never a date.
	 */
	public static String decr2(String _s, int _iKey)
	{
		return decr(_s, _iKey);
	}

	private static String shift(String _s, int _iKey)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _s.length(); i++)
			sb.append((char) (_s.charAt(i) + _iKey));
		return sb.toString();
	}
}
