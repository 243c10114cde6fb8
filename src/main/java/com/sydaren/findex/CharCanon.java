package com.sydaren.findex;

import com.sydaren.find.CharSet;

/**
 * Puts text into the canonical form that words are indexed in, one character for one, by the
 * same mapping the highlighter uses on the page (CharSet.MapUnicodeChar).
 */
public final class CharCanon {
	public static String CanonicaliseText(String s) {
		int len = s.length();
		StringBuffer sb = new StringBuffer(len);
		// Chars are mapped one at a time, so each half of a surrogate pair is mapped on its own.
		for (int i = 0; i < len; i++)
			sb.append(CharSet.MapUnicodeChar(s.charAt(i)));
		return sb.toString();
	}
}
