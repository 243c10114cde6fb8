package com.sydaren.findex;

import java.nio.charset.Charset;

/**
 *	ISO-2022-JP (JIS): the single byte maps for ESC ( I (half width katakana) and ESC ( J
 *	(JIS-Roman), and the JIS X 0208 table for ESC $ B, indexed by byte - 0x21 (the same table as
 *	CharSetEUC.JIS0208).  Built at init() from the JDK's charsets.
 */
public final class CharSetJIS {
	public static char[] JIS_I;
	public static char[] JIS_J;
	public static char[][] JIS;

	public static synchronized void init() {
		if (JIS != null)
			return;
		// JIS shares the JIS X 0208 table that CharSetEUC builds, so that init must run first.
		CharSetEUC.init();
		Charset cs = Charset.forName("JIS_X0201");
		char[] kana = new char[256];
		char[] roman = new char[256];
		byte[] b = new byte[1];
		for (int c = 0; c < 256; c++) {
			// Codes outside 0x21 to 0x5F map to themselves in both tables.
			kana[c] = (char) c;
			roman[c] = (char) c;
			if (c >= 0x21 && c <= 0x5f) {
				// Half width katakana 0x21 to 0x5F are looked up as bytes 0xA1 to 0xDF in the JIS
				// X 0201 charset.
				b[0] = (byte) (c | 0x80);
				kana[c] = new String(b, cs).charAt(0);
			}
		}
		// JIS-Roman is ASCII but for the yen sign and the overline
		roman[0x5c] = '\u00a5';
		roman[0x7e] = '\u203e';
		JIS_I = kana;
		JIS_J = roman;
		JIS = CharSetEUC.JIS0208;
	}
}
