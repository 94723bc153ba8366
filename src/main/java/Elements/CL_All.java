/*
 * String helpers for pulling values out of fetched HTML by markers and regular expressions.
 * Callers cut a page down with next, previous, del, first and last, then extract a value with
 * number or text, each of which returns "" rather than null when nothing matches.
 */
package Elements;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CL_All {
	//******************************************
	//** Regex
	//******************************************
	public static String sTwithQ = "[0-9\\p{L}\\.\\&;\\-\\*\\(\\) \\'\"'`\\.,/=%_#${};:\\+?’]+";
	public static String sTwC = "[0-9\\p{L}\\.\\&;\\-\\*\\(\\) \\'\"'`\\./=%_#${};:\\+?’]+";
	public static String sT = "[0-9\\p{L}\\.\\&;\\-\\*\\(\\) \\'\\.,/=%_#${};:\\+?’]+";
	public static String sN = "[0-9 \\-\\(\\)]+";

	//******************************************
	//** Remove unwanted tags
	//******************************************
	public static String removeUnwantedTags(String _sContent) {
		// &nbsp; becomes a space before newlines and tabs are dropped, &amp; is decoded after the
		// tags go, and only these exact tag spellings are removed.
		String sContent = _sContent.replace("&nbsp;", " ");
		sContent = sContent.replace("\n", "");
		sContent = sContent.replace("\t", "");
		sContent = sContent.replace("<strong>", "");
		sContent = sContent.replace("</strong>", "");
		sContent = sContent.replace("&amp;", "&");
		sContent = sContent.replace("<div>", "");
		sContent = sContent.replace("<span>", "");
		sContent = sContent.replace("</span>", "");
		sContent = sContent.replace("<br/>", "");
		return sContent;
	}

	//******************************************
	//** Next
	//******************************************
	public static String next(String _sIndex, String _sContent) {
		// A marker not found returns "".
		if (_sContent.indexOf(_sIndex) >= 0) {
			// Skips one character past where the marker starts, not the whole marker, e.g.
			// next("href=", "a href=x") gives "ref=x".
			return _sContent.substring(_sContent.indexOf(_sIndex) + 1, _sContent.length());
		}
		return "";
	}

	//******************************************
	//** Previous
	//******************************************
	public static String previous(String _sIndex, String _sContent) {
		// A marker not found, or at index 0, returns "".
		if (_sContent.indexOf(_sIndex) > 0) {
			return _sContent.substring(0, _sContent.indexOf(_sIndex));
		}
		return "";
	}

	//******************************************
	//** First
	//******************************************
	public static String first(String _sContent, int _i) {
		// Drops the first _i characters, e.g. first("abcde", 2) gives "cde"; a string of length _i
		// or less gives "".
		if (_sContent.length() > _i) {
			return _sContent.substring(_i, _sContent.length());
		}
		return "";
	}

	//******************************************
	//** last
	//******************************************
	public static String last(String _sContent, int _i) {
		if (_sContent.length() > _i) {
			// For example, last("abcde", 1) gives "abcd".
			return _sContent.substring(0, _sContent.length() - _i);
		}
		return "";
	}

	//******************************************
	//** Del
	//******************************************
	public static String del(String _sIndex, String _sContent) {
		// Removes every occurrence of the marker, not just the first.
		return _sContent.replace(_sIndex, "");
	}

	//******************************************
	//** Number
	//******************************************
	public static String number(String _sRegex, String _sContent) {
		// Takes the first case-insensitive match of _sRegex, then the first run of sN characters
		// inside it, e.g. ">01 23</a>" yields "01 23".
		Pattern myPattern = Pattern.compile(_sRegex, Pattern.CASE_INSENSITIVE);
		Matcher myMatcher = myPattern.matcher(_sContent);
		if (myMatcher.find()) {
			//Remove special characters
			Pattern myPattern2 = Pattern.compile(sN);
			Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());
			if (myMatcher2.find()) {
				return myMatcher2.group();
			}
		}
		return "";
	}

	//******************************************
	//** Text
	//******************************************
	public static String text(String _sRegex, String _c1, String _c2, String _sContent) {
		// _c1 and _c2 are joined into a regex unescaped, so they must be valid regex text.
		Pattern myPattern = Pattern.compile(_sRegex, Pattern.CASE_INSENSITIVE);
		Matcher myMatcher = myPattern.matcher(_sContent);
		if (myMatcher.find()) {
			//Remove special characters
			Pattern myPattern2 = Pattern.compile(_c1 + sT + _c2);
			Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());
			if (myMatcher2.find()) {
				//Remove first and last characters
				Pattern myPattern3 = Pattern.compile(sT);
				Matcher myMatcher3 = myPattern3.matcher(myMatcher2.group());
				if (myMatcher3.find()) {
					return myMatcher3.group();
				}
			}
		}
		return "";
	}
}
