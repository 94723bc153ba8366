package Util;

public class CL_ABC
{
	/**
	 * Letter form of a "n-n-n-n" code: each digit d becomes the letter 'A' + d, the '-' stay.
	 * For example "10-2" gives "BA-C".
	 */
	public static String convert(String _sCode)
	{
		StringBuilder sb = new StringBuilder();
		for (char c : _sCode.toCharArray())
			sb.append(Character.isDigit(c) ? (char) ('A' + c - '0') : c);
		return sb.toString();
	}
}
