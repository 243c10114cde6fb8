package com.sydaren.findex;

import java.nio.charset.Charset;

/**
 *	The character sets that pages are read in
 *	<p>
 *	A charset number of 0 or more indexes CharSets, the single byte sets, whose table maps the bytes
 *	127 to 255.  The named negative numbers are decoded by the parser itself; any other negative
 *	number -1-k selects MultiByteCharSets[k].  The tables are built from the JDK's own charsets.
 */
public final class ScanCharset {
	public static final int NO_CHARSET = -100;
	public static final int CHARSET_UTF8 = -101;
	public static final int CHARSET_HZ_GB_2312 = -102;
	public static final int CHARSET_JIS = -103;
	public static final int CHARSET_EUC = -104;
	public static final int CHARSET_UNICODE = -105;		///< UTF-16 little endian
	public static final int CHARSET_UNICODEFEFF = -106;	///< UTF-16 big endian

	/**
	 * Single byte sets: { char[129] for bytes 127 to 255, JDK charset name, other names }.
	 * Entry 0, windows-1252, is the default.
	 */
	public static Object[][] CharSets = {
		{ null, "windows-1252", "iso-8859-1,latin1,us-ascii,ascii,cp1252,x-cp1252" },
		{ null, "ISO-8859-2", "latin2" },
		{ null, "ISO-8859-3", "latin3" },
		{ null, "ISO-8859-4", "latin4" },
		{ null, "ISO-8859-5", "cyrillic" },
		{ null, "ISO-8859-6", "arabic" },
		{ null, "ISO-8859-7", "greek" },
		{ null, "ISO-8859-8", "hebrew,iso-8859-8-i" },
		{ null, "ISO-8859-9", "latin5" },
		{ null, "ISO-8859-13", "" },
		{ null, "ISO-8859-15", "latin9" },
		{ null, "windows-1250", "cp1250,x-cp1250" },
		{ null, "windows-1251", "cp1251,x-cp1251" },
		{ null, "windows-1253", "cp1253" },
		{ null, "windows-1254", "cp1254" },
		{ null, "windows-1255", "cp1255" },
		{ null, "windows-1256", "cp1256" },
		{ null, "windows-1257", "cp1257" },
		{ null, "windows-1258", "cp1258" },
		{ null, "KOI8-R", "koi8" },
		{ null, "KOI8-U", "" },
		{ null, "IBM866", "cp866" },
		{ null, "x-MacRoman", "macintosh" },
	};

	/**
	 * Multi-byte sets: MultiByteCharSets[k] is charset -1-k, built on first use.
	 */
	public static MBCharSet[] MultiByteCharSets = new MBCharSet[4];
	private static String[][] MultiByteNames = {
		{ "GBK", "gb2312,gbk,gb_2312-80,cp936,x-gbk,euc-cn,x-euc-cn,chinese" },
		{ "windows-31j", "shift_jis,shift-jis,x-sjis,sjis,ms_kanji,windows-31j,cp932" },
		{ "Big5", "big5,big5-hkscs,cn-big5,x-x-big5,cp950" },
		{ "EUC-KR", "euc-kr,ks_c_5601-1987,korean,cp949,windows-949,ks_c_5601" },
	};

	static {
		byte[] b = new byte[1];
		for (int i = 0; i < CharSets.length; i++) {
			// 129 entries cover bytes 127 to 255 at index j-127, so byte 0xA0 is table[33].
			char[] table = new char[129];
			// Throws if the JDK lacks the charset, which fails class initialisation.
			Charset cs = Charset.forName((String) CharSets[i][1]);
			for (int j = 127; j <= 255; j++) {
				b[0] = (byte) j;
				// A byte the charset does not map decodes to U+FFFD and is stored as that.
				table[j - 127] = new String(b, cs).charAt(0);
			}
			CharSets[i][0] = table;
		}
	}

	/**
	 *	The charset number for a Content-Type value, e.g. "text/html; charset=utf-8"
	 *	@return NO_CHARSET when no charset is given or it is not one of ours
	 */
	public static int GetHTMLCharSet(String contentType) {
		if (contentType == null)
			return NO_CHARSET;
		String s = contentType.toLowerCase();
		int i = s.indexOf("charset=");
		if (i < 0)
			return NO_CHARSET;
		// 8 is the length of "charset=".
		s = s.substring(i + 8).trim();
		if (s.startsWith("\"") || s.startsWith("'"))
			s = s.substring(1);
		int end = 0;
		// The name ends at a space, semicolon, quote or comma, so "text/html; charset=\"UTF-8\""
		// gives "utf-8".
		while (end < s.length() && " ;\"',".indexOf(s.charAt(end)) < 0)
			end++;
		s = s.substring(0, end);

		if (s.equals("utf-8") || s.equals("utf8"))
			return CHARSET_UTF8;
		if (s.equals("hz-gb-2312") || s.equals("hz"))
			return CHARSET_HZ_GB_2312;
		if (s.startsWith("iso-2022-jp") || s.equals("jis") || s.equals("csiso2022jp"))
			return CHARSET_JIS;
		if (s.equals("euc-jp") || s.equals("x-euc-jp") || s.equals("eucjp") || s.equals("x-euc"))
			return CHARSET_EUC;
		if (s.equals("utf-16") || s.equals("utf-16le") || s.equals("unicode"))
			return CHARSET_UNICODE;
		if (s.equals("utf-16be") || s.equals("unicodefffe"))
			return CHARSET_UNICODEFEFF;
		// Single-byte sets are searched before multi-byte ones; the JDK name is compared
		// lowercased.
		for (i = 0; i < CharSets.length; i++)
			if (s.equals(((String) CharSets[i][1]).toLowerCase()) || IsInList(s, (String) CharSets[i][2]))
				return i;
		for (i = 0; i < MultiByteNames.length; i++)
			if (IsInList(s, MultiByteNames[i][1])) {
				// Built here so that the table exists before the returned number is used.
				GetMultiByteCharSet(i);
				return -1 - i;
			}
		return NO_CHARSET;
	}

	private static boolean IsInList(String name, String list) {
		// Wrapping both in commas makes only whole entries match, so "latin1" does not match
		// inside "latin10".
		return ("," + list + ",").indexOf("," + name + ",") >= 0;
	}

	/**
	 * Synchronized so that two threads cannot each build and store the same set.
	 */
	static synchronized MBCharSet GetMultiByteCharSet(int k) {
		if (MultiByteCharSets[k] == null) {
			if (k == 0)
				MultiByteCharSets[k] = ParseHTML.cs936;		// GBK, already built for HZ-GB-2312
			else {
				MBCharSet cs = new MBCharSet();
				cs.SetName = MultiByteNames[k][0];
				cs.csLeadBytes = LeadBytesFromJDK(MultiByteNames[k][0]);
				MultiByteCharSets[k] = cs;
			}
		}
		return MultiByteCharSets[k];
	}

	/**
	 *	The lead byte table of a two byte set: a byte that decodes alone gets Translated, a byte
	 *	that starts pairs gets the Trailers for the trailing bytes 0x40 to 0xFF (0 where the pair
	 *	is not defined); bytes below 0x80 are left null and pass through as they are.
	 */
	static LeadBytes[] LeadBytesFromJDK(String name) {
		Charset cs = Charset.forName(name);
		LeadBytes[] leads = new LeadBytes[256];
		byte[] one = new byte[1];
		byte[] two = new byte[2];
		for (int lead = 0x80; lead <= 0xff; lead++) {
			LeadBytes lb = new LeadBytes();
			two[0] = (byte) lead;
			// 192 slots, one for each trail byte from 0x40 to 0xFF.
			char[] trailers = new char[0x100 - 0x40];
			boolean anyPair = false;
			for (int trail = 0x40; trail <= 0xff; trail++) {
				two[1] = (byte) trail;
				String s = new String(two, cs);
				// A pair that decodes as two separate chars or as U+FFFD is left as 0.
				if (s.length() == 1 && s.charAt(0) != '\uFFFD') {
					trailers[trail - 0x40] = s.charAt(0);
					anyPair = true;
				}
			}
			if (anyPair)
				lb.Trailers = trailers;
			else {
				one[0] = (byte) lead;
				String s = new String(one, cs);
				// A byte that neither starts a pair nor decodes alone leaves its entry null.
				if (s.length() != 1 || s.charAt(0) == '\uFFFD')
					continue;
				lb.Translated = s.charAt(0);
			}
			leads[lead] = lb;
		}
		return leads;
	}
}
