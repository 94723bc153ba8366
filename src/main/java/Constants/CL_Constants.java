/*
 * Shared constant values for the application: name and prefix strings, ready-built fonts and date
 * formatters, web addresses, a local upgrade file path and fixed key names. Classes implement the
 * interface to use these names without qualification, as the download window does with its font
 * and title.
 */
package Constants;

import Util.CL_Path;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Every field is implicitly public static final; the ones built from objects (fonts, formatters,
 * the upgrade path) are created once when the interface is initialized and then shared by every
 * class that reads them.
 */
public interface CL_Constants {
	//*************************************
	//** Defaults
	//*************************************
	public static final String VERSION = "2024.4.8";
	/**
	 * The download window title is this name lowercased with ".jar" appended.
	 */
	public static final String SOFTWARE = "PJPro";
	public static final String PREFIX1 = "PJ";
	public static final String PREFIX2 = "PY";
	public static final String PREFIX3 = "TR";
	public static final String PREFIX4 = "DU";
	//*************************************
	//** Fonts
	//*************************************
	public static final Font FONT_ARIAL_PLAIN_10 = new Font("Arial Unicode MS", Font.PLAIN, 10);
	/**
	 * Each font name states style and point size, so BOLD_16 is bold at 16 points; all but the
	 * last share one font family.
	 */
	public static final Font FONT_ARIAL_PLAIN_11 = new Font("Arial Unicode MS", Font.PLAIN, 11);
	public static final Font FONT_ARIAL_PLAIN_12 = new Font("Arial Unicode MS", Font.PLAIN, 12);
	public static final Font FONT_ARIAL_PLAIN_13 = new Font("Arial Unicode MS", Font.PLAIN, 13);
	public static final Font FONT_ARIAL_PLAIN_16 = new Font("Arial Unicode MS", Font.PLAIN, 16);
	public static final Font FONT_ARIAL_PLAIN_62 = new Font("Arial Unicode MS", Font.PLAIN, 62);
	public static final Font FONT_ARIAL_BOLD_11 = new Font("Arial Unicode MS", Font.BOLD, 11);
	public static final Font FONT_ARIAL_BOLD_12 = new Font("Arial Unicode MS", Font.BOLD, 12);
	public static final Font FONT_ARIAL_BOLD_13 = new Font("Arial Unicode MS", Font.BOLD, 13);
	public static final Font FONT_ARIAL_BOLD_16 = new Font("Arial Unicode MS", Font.BOLD, 16);	
	public static final Font FONT_ARIAL_BOLD_18 = new Font("Arial Unicode MS", Font.BOLD, 18);
	public static final Font FONT_ARIAL_BOLD_20 = new Font("Arial Unicode MS", Font.BOLD, 20);
	public static final Font FONT_ARIAL_BOLD_24 = new Font("Arial Unicode MS", Font.BOLD, 24);
	public static final Font FONT_ARIAL_BOLD_32 = new Font("Arial Unicode MS", Font.BOLD, 32);
	/**
	 * A separate monospaced family at 12 points.
	 */
	public static final Font FONT_COURIER_PLAIN_12 = new Font("Courier", Font.PLAIN, 12);
	//*************************************
	//** Date formats
	//*************************************
	public static final DateFormat DATEFORMATHHmm = new SimpleDateFormat("HH:mm");
	/**
	 * Each field name repeats its pattern; HH is the 24-hour clock, so five past two in the
	 * afternoon formats as "14:05".
	 */
	public static final DateFormat DATEFORMATHHmmss = new SimpleDateFormat("HH:mm:ss");
	public static final DateFormat DATEFORMATMMyyyy = new SimpleDateFormat("MMyyyy");
	public static final DateFormat DATEFORMATyyyyMMdd = new SimpleDateFormat("yyyyMMdd");
	/**
	 * The yyyyddMM forms put the day before the month with no separators, unlike the yyyyMMdd
	 * forms beside them, so picking the wrong one swaps day and month without any parse error when
	 * both are 12 or less.
	 */
	public static final DateFormat DATEFORMATyyyyddMM = new SimpleDateFormat("yyyyddMM");
	/**
	 * The slash forms come in month-first and day-first pairs, each with plain, minute and second
	 * variants.
	 */
	public static final DateFormat DATEFORMATMMddyyyy = new SimpleDateFormat("MM/dd/yyyy");
	public static final DateFormat DATEFORMATddMMyyyy = new SimpleDateFormat("dd/MM/yyyy");
	public static final DateFormat DATEFORMATMMddyyyyHHmm = new SimpleDateFormat("MM/dd/yyyy HH:mm");
	public static final DateFormat DATEFORMATddMMyyyyHHmm = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	public static final DateFormat DATEFORMATMMddyyyyHHmmss = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	public static final DateFormat DATEFORMATddMMyyyyHHmmss = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	public static final DateFormat DATEFORMATyyyyMMddHHmm = new SimpleDateFormat("yyyyMMddHHmm");
	public static final DateFormat DATEFORMATyyyyddMMHHmm = new SimpleDateFormat("yyyyddMMHHmm");
	public static final DateFormat DATEFORMATyyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss");
	public static final DateFormat DATEFORMATyyyyddMMHHmmss = new SimpleDateFormat("yyyyddMMHHmmss");

	//*************************************
	//** Utils
	//*************************************
	public static final String DEFAULT_FILENAME = "*.csv";
	//*************************************
	//** Internet
	//*************************************
	public static final String URL_DOWNLOADS = "https://www.vendor.example/downloads.aspx?LANGUAGE=";
	/**
	 * Five of the seven addresses here end with "LANGUAGE=", so callers append a language value
	 * before opening them.
	 */
	public static final String URL_EUROPESOFTWARES = "https://www.vendor.example/default.aspx?LANGUAGE=";
	public static final String URL_SOFTWARE = "https://www.vendor.example/shareware-windows-macintosh-linux-solaris-pjpro/pjpro.aspx?LANGUAGE=";
	/**
	 * Ends with "?" so a query string is appended directly.
	 */
	public static final String URL_INSTALL = "https://activation.vendor.example/install.aspx?";
	/**
	 * Remote text file; PATH_UPGRADE below names a local file of the same name under the default
	 * application path.
	 */
	public static final String URL_UPGRADE = "https://www.vendor.example/UPGRADE/pjpro.txt";
	public static final String URL_SUPPORT = "https://e-support.vendor.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE=";
	public static final String URL_ADVERTISING = "https://redirections.vendor.example/redirections.aspx?SOFTWARE=PJ&LANGUAGE=";
	/**
	 * Built from CL_Path.getDefault() at initialization, so it keeps the default path of that
	 * moment, and that path must end with a separator for the join to form a valid file path.
	 */
	public static final String PATH_UPGRADE = CL_Path.getDefault()+"Upgrade/pjpro.txt";
	/**
	 * A fixed browser-style identification string for HTTP requests made by any code that reads
	 * it.
	 */
	public static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.140 Safari/537.36 Edge/17.17134";
	//*************************************
	//** Declaration
	//*************************************
	public static final String KEY = "PJKEY";
	/**
	 * Key names, all starting with "PJ"; only the names are fixed here, and what each one stores
	 * is decided by the code that reads or writes it.
	 */
	public static final String YEARKEY = "PJYEARKEY";
	public static final String OKKEY = "PJOKKEY";
	public static final String NAMEKEY = "PJNAMEKEY";
	public static final String LICENCEKEY = "PJLICENCEKEY";
	public static final String HTTPKEY = "PJHTTPKEY";
	public static final String DECLAREDKEY = "PJDECLAREDKEY";
	public static final String PIRATEKEY = "PJPIRATEKEY";
}
