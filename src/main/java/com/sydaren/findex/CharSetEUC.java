package com.sydaren.findex;

import java.nio.charset.Charset;

/**
 *	EUC-JP: the JIS X 0201 half width katakana (after 0x8E), JIS X 0208 (two bytes 0xA1 to 0xFE)
 *	and JIS X 0212 (after 0x8F) planes, indexed by byte - 0xA1.  A null row is a row with no
 *	characters (gaiji).  Built at init() from the JDK's EUC-JP charset.
 */
public final class CharSetEUC {
	public static char[] JIS0201;
	public static char[][] JIS0208;
	public static char[][] JIS0212;

	public static synchronized void init() {
		// Once JIS0208 is built, repeat calls return at once. CharSetJIS.init reads this table
		// after calling here.
		if (JIS0208 != null)
			return;
		Charset cs = Charset.forName("EUC-JP");
		// 0xfe - 0xa1 = 93 entries, for second bytes 0xA1 to 0xFD.
		char[] kana = new char[0xfe - 0xa1];
		for (int i = 0xa1; i < 0xfe; i++)
			kana[i - 0xa1] = Decode(cs, new byte[] { (byte) 0x8e, (byte) i });
		JIS0212 = Plane(cs, 0x8f);
		JIS0208 = Plane(cs, 0);
		JIS0201 = kana;
	}

	// the 94 x 94 plane of two byte codes, after the byte prefix when it is not 0
	private static char[][] Plane(Charset cs, int prefix) {
		char[][] plane = new char[94][];
		// With a prefix each code is three bytes, e.g. 0x8F 0xA1 0xA1, and off points at the two
		// bytes that vary.
		byte[] b = (prefix == 0) ? new byte[2] : new byte[] { (byte) prefix, 0, 0 };
		int off = b.length - 2;
		for (int row = 0; row < 94; row++) {
			char[] r = new char[94];
			boolean any = false;
			b[off] = (byte) (row + 0xa1);
			for (int col = 0; col < 94; col++) {
				b[off + 1] = (byte) (col + 0xa1);
				r[col] = Decode(cs, b);
				// A row is kept only if at least one of its columns decodes to a char other than a
				// space.
				if (r[col] != ' ')
					any = true;
			}
			if (any)
				plane[row] = r;
		}
		return plane;
	}

	// one character, or a space where the code has none
	private static char Decode(Charset cs, byte[] b) {
		String s = new String(b, cs);
		// Input that cannot be mapped comes back as U+FFFD or as more than one char, and both
		// become a space.
		if (s.length() != 1 || s.charAt(0) == '\uFFFD')
			return ' ';
		return s.charAt(0);
	}
}
