/*
 * Pulls a website from a detail page: strips value spans, jumps near the link icon marker, takes
 * the first tag-enclosed text and URL-decodes it.
 */
package Elements;

import java.net.URLDecoder;

public class CL_ElementsPageDetails {
	//******************************************
	//** URL
	//******************************************
	public static String extractWebsite(String _sContent) {
		String sResult = "";
		//Start on the good line 
		String sContent = CL_All.del("<span class=\"value\">", _sContent);

		//Next line 
		sContent = CL_All.next("class=\"icon icon-lien\">", sContent);
		//Remove header and footer 
		sResult = CL_All.text(">" + CL_All.sT + "<", ">", "<", sContent).trim();
		if (sResult.equals("")) {
			return "NO_WEBSITE";
		}
		try {
			// Turns %20 and + into spaces; a malformed % sequence throws and yields NO_WEBSITE.
			return URLDecoder.decode(sResult, "UTF-8");
		} catch (Exception e) {
			return "NO_WEBSITE";
		}
	}
}
