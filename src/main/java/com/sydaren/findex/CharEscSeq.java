package com.sydaren.findex;

import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.Entity;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Translates HTML character references: named ones (&amp;eacute;) and numeric ones (&amp;#233;,
 * &amp;#xE9;). The names are those of the HTML DTD that the JDK's own HTML parser holds.
 * A reference that is not recognised is left as it is.
 */
public final class CharEscSeq {
	private static DTD dtd;

	public static String TranslateEscapeSequences(String s) {
		// With no '&' in the text, the same string object is returned.
		if (s.indexOf('&') < 0)
			return s;
		int len = s.length();
		StringBuffer sb = new StringBuffer(len);
		int i = 0;
		while (i < len) {
			char c = s.charAt(i);
			int end = i + 1;
			int ch = -1;
			if (c == '&') {
				if (end < len && s.charAt(end) == '#') {
					// numeric, decimal or hex
					int radix = 10;
					end++;
					if (end < len && (s.charAt(end) == 'x' || s.charAt(end) == 'X')) {
						radix = 16;
						end++;
					}
					int start = end;
					// At most 8 digits are taken, and any digits after them stay as plain text.
					while (end < len && Character.digit(s.charAt(end), radix) >= 0 && end - start < 8)
						end++;
					if (end > start) {
						ch = Integer.parseInt(s.substring(start, end), radix);
						// Zero and values that are not valid code points are not translated, so
						// the '&' stays as text.
						if (!Character.isValidCodePoint(ch) || ch == 0)
							ch = -1;
					}
				} else {
					while (end < len && Character.isLetterOrDigit(s.charAt(end)))
						end++;
					if (end > i + 1)
						ch = NamedEntity(s.substring(i + 1, end));
				}
				// The ';' is optional, and it is consumed only when the reference was translated.
				if (ch != -1 && end < len && s.charAt(end) == ';')
					end++;
			}
			// When a reference is not translated, only the '&' is copied and scanning goes on from
			// the next char.
			if (ch == -1) {
				sb.append(c);
				i++;
			} else {
				sb.appendCodePoint(ch);
				i = end;
			}
		}
		return sb.toString();
	}

	private static synchronized int NamedEntity(String name) {
		// "apos" is answered without loading the DTD.
		if (name.equals("apos"))
			return '\'';
		if (dtd == null) {
			try {
				new ParserDelegator();		// loads the HTML DTD
				// The DTD is loaded once and cached. If loading fails, dtd stays null and the next
				// call tries again.
				dtd = DTD.getDTD("html32");
			} catch (Exception e) {
				return -1;
			}
		}
		Entity e = dtd.getEntity(name);
		// An entity that stands for more than one char is not translated.
		if (e == null || e.getData().length != 1)
			return -1;
		return e.getData()[0];
	}
}
