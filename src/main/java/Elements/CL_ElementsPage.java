package Elements;

import Application.Controller.CL_Controller;

public class CL_ElementsPage {
	//******************************************
	//** Name
	//******************************************
	public static String extractName(String _sContent) {
		String sContent = "";
		//Start on the good line 
		sContent = CL_All.next("class=\"name title inbl\">", _sContent);
		//Next line 
		sContent = CL_All.next("href=", sContent);
		//Remove header and footer 
		return CL_All.text(">" + CL_All.sT + "<", ">", "<", sContent);
	}

	//******************************************
	//** Count
	//******************************************
	private static int count(String _w, String _c) {
		int count = 0;
		String c = _c;
		while (c.indexOf(_w) >= 0) {
			c = c.substring(c.indexOf(_w) + _w.length(), c.length());
			count++;
		}
		return count;
	}

	//******************************************
	//** Address
	//******************************************
	public static String extractAddress(String _sContent) {
		String sContent = "";
		//Start on the good line 
		sContent = CL_All.next("address mtreset", _sContent);
		//Remove Hidden address
		sContent = CL_All.del("Cet abonné ne désire pas publier son adresse complète.", sContent);
		//If there is no CRLF
		if (count("<br>", sContent) == 0) {
			sContent = sContent.replace("<br>", "");
			String zipCode = CL_All.number("[0-9]{5,6}+", sContent);
			// Puts ';' around the zip code, when there is one, so it splits into fields. For
			// example, "1 rue X 75001 Paris" gives "1 rue X ;75001;Paris".
			if (!zipCode.equals("")) sContent = sContent.replace(zipCode + " ", ";" + zipCode + ";");
			sContent = CL_All.text(">" + CL_All.sT + "<", ">", "<", sContent);
			return sContent;
		} else if (count("<br>", sContent) == 1) {
			sContent = sContent.replace("<br>", "");
			String zipCode = CL_All.number("[0-9]{5,6}+", sContent);
			if (!zipCode.equals("")) sContent = sContent.replace(zipCode + " ", ";" + zipCode + ";");
			sContent = CL_All.text(">" + CL_All.sT + "<", ">", "<", sContent);
			return sContent;
		} else {
			//Next line 
			sContent = CL_All.next("<br>", sContent);
			sContent = sContent.replace("<br>", "");
			String zipCode = CL_All.number("[0-9]{5,6}+", sContent);
			if (!zipCode.equals("")) sContent = sContent.replace(zipCode + " ", ";" + zipCode + ";");
			//Remove header and footer 
			sContent = CL_All.text(">" + CL_All.sT + "<", ">", "<", sContent);
			return sContent;
		}
	}

	//******************************************
	//** Activity
	//******************************************
	public static String extractActivity(String _sContent) {
		String sContent = "";
		//Start on the good line 
		sContent = CL_All.next("class=\"mtreset iconlower\"", _sContent);
		//Remove header and footer 
		sContent = CL_All.text(">" + CL_All.sT + "<", ">", "<", sContent);
		// "NO_CATEGORY" marks a missing activity instead of an empty string.
		if (sContent.equals("")) {
			return "NO_CATEGORY";
		}
		return sContent;
	}

	//******************************************
	//** Phone
	//******************************************
	public static String extractPhone(String _sContent, CL_Controller _controller) {
		String sNumber = CL_All.number(">" + CL_All.sN + "</a>", _sContent);
		if (sNumber.equals("")) {
			// With no digit-only link text, the number is taken as an image source and prefixed
			// with the "https:" scheme.
			return "https:" + CL_All.text("src=\"" + CL_All.sT + "\"", "\"", "\"", _sContent);
		}
		//Check if filter is activated
		if (_controller.getOptionsDlg().getSpecial()) {
			// The filter holds ';'-separated prefixes. A number that matches none of them becomes
			// "NO_PHONE".
			String[] sSpecials = _controller.getOptionsDlg().getSpecialText().split(";");
			for (int i = 0; i < sSpecials.length; i++) {
				if (sNumber.startsWith(sSpecials[i])) {
					return sNumber.replace(" ", "");
				}
			}
			return "NO_PHONE";
		}
		return sNumber.replace(" ", "");
	}
}
