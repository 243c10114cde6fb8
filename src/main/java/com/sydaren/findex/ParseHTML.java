package com.sydaren.findex;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Streaming HTML parser: decodes bytes by character set into characters, collapses white space,
 * and reports tags, attributes and text to the handler.
 */
public final class ParseHTML implements fisParser {
	/**
	 * Bytes are read in chunks of this size; the byte order mark check looks only at the first
	 * chunk.
	 */
	private static int READ_CHUNK = 128;

	private byte[] CurrentLine = new byte[READ_CHUNK];

	private InputStream is;

	private ParseHandler UserCallback;

	private int CurrentLineNo;

	private int dotno;

	private int CharSet;

	private boolean m_InGB;

	private short m_JISmode;

	private boolean charsetFixed;

	private int CurrentLinePos;

	private int CurrentLineLen;

	private int lastch;

	private int bytesScanned;

	private boolean ReadFirstChunk;

	/**
	 * The second half of a UTF-8 character above 0xFFFF, returned by the next GetUChar; 0 if none.
	 */
	private int lowSurrogate;

	private static final int STATE_PLAIN_TEXT = 0;

	private static final int STATE_TAG_START = 1;

	private static final int STATE_TAG = 2;

	private static final int STATE_ATT_NAME = 3;

	private static final int STATE_ATT_EQUALS = 4;

	private static final int STATE_ATT_TEXT_START = 5;

	private static final int STATE_ATT_TEXT = 6;

	private static final int STATE_ATT_QUOTED_TEXT = 7;

	private static final int STATE_ATT_QUOTED_TEXT_AFTER = 8;

	private static final int STATE_XML_CLOSING_SLASH_FOUND = 9;

	private StringBuffer bufAttName;

	private StringBuffer bufAttText;

	private StringBuffer bufTaggedText;

	private StringBuffer bufTag;

	private String XMLClosingTag;

	private int gettingTaggedText;

	private StringBuffer bufPlainText;

	static final short JIS_ASCII = 0;

	static final short JIS_DOUBLE = 1;

	static final short JIS_SHIFT_I = 2;

	static final short JIS_SHIFT_J = 3;

	private static final int ESC = 0x1b;

	static MBCharSet cs936 = new CharSet936("gb2312");

	/**
	 * Return the next character from the input stream.
	 *
	 * @return This method returns the next character from the input stream. This
	 *         is either an ASCII character (>=0 && <=127) or a Unicode
	 *         character. If -1 is returned then the end of the file has been
	 *         reached.
	 */
	int GetUChar() {
		if (lowSurrogate != 0) {
			int low = lowSurrogate;
			lowSurrogate = 0;
			return low;
		}
		int byte1 = GetByte();
		if (byte1 == -1)
			return -1;

		// if we haven't got a multi-byte charset defined then
		// we are using ASCII and an character of 127 or more
		// is a keyed char
		if (CharSet >= 0) {
			if (byte1 >= 127)
				return ((char[]) ScanCharset.CharSets[CharSet][0])[byte1 - 127];

			return byte1;
		}

		// UTF8
		if (CharSet == ScanCharset.CHARSET_UTF8) {
			if (byte1 == 0)
				return -1;
			// Plain ASCII byte, one byte only.
			if ((byte1 & 0x80) == 0)
				return byte1;

			// a byte starting with 10 cannot start a character: it reads as a space
			if ((byte1 & 0x40) == 0)
				return '\u0020';

			// Mask walks right over the lead byte's leading 1 bits to count continuation bytes;
			// payloadMask keeps the payload. For 0xE2 two continuation bytes follow and the payload
			// is 0x02.
			int mask = 0x20;
			int payloadMask = 0x1f;
			int addBytes = 1;

			for (;;) {
				// search for 11100000 or 11110000 or 11111000 or 11111100
				if ((byte1 & mask) != 0) {
					// looks like we will need to get some more bytes
					// past the max of 4 the lead byte is returned as is
					++addBytes;
					// Lead bytes announcing five or more continuation bytes are not decoded.
					if (addBytes >= 5)
						return byte1;
					mask = mask >> 1;
					payloadMask = payloadMask >> 1;
					continue;
				}
				byte1 = byte1 & payloadMask;

				for (int i = 0; i < addBytes; ++i) {
					int byteNext = GetByte();
					if (byteNext == -1)
						return -1;
					// the byteNext must not be a zero
					if (byteNext == 0)
						return -1;
					// the byteNext must start with 10; else the sequence is cut short: it reads
					// as a space and byteNext is read again as the start of the next character
					if ((byteNext & 0xC0) != 0x80) {
						CurrentLinePos--;
						return '\u0020';
					}
					// shift 6 bits and add
					// the least significant 6 bits 00111111
					byte1 = (byte1 << 6) + (byteNext & 0x3F);
				}

				// a character above 0xFFFF is returned as its two UTF-16 halves
				if (byte1 > 0xFFFF) {
					lowSurrogate = Character.lowSurrogate(byte1);
					return Character.highSurrogate(byte1);
				}
				return byte1;
			}
		}

		// if the charset is hz-gb-2312 then see if the stream
		// has reverted to single byte
		if (CharSet == ScanCharset.CHARSET_HZ_GB_2312) {
			// Outside GB mode, "~{" switches to GB mode and "~" before a line feed is swallowed,
			// with carriage returns between them skipped.
			if (!m_InGB && byte1 == '~') {
				for (;;) {
					byte1 = GetByte();
					if (byte1 == -1)
						return -1;
					if (byte1 == '{') {
						m_InGB = true;
						return GetUChar();
					}
					if (byte1 != 13)
						break;
				}
				if (byte1 == 10)
					return GetUChar(); // swallow line feed
			}
			if (m_InGB)
				while (byte1 == '~') {
					int byte2 = GetByte();
					if (byte2 == -1)
						return -1;
					if (byte2 == '}') {
						m_InGB = false;
						return GetUChar();
					}
					if (byte2 == 10)
						return GetUChar(); // swallow line feed
					return GetUChar(); // out of order characters -
					// we should really return 0x2fd
				}
			if (m_InGB) {
				// In GB mode the two bytes are shifted into the 0xA1 range by OR-ing 0x8080 and
				// looked up in the 936 table.
				if (byte1 < 0x21 || byte1 > 0x77)
					// hzgb : 0x21<=x<=0x77
					return GetUChar(); // out of order character (should
				// return 0x2fd)
				int byte2 = GetByte();
				if (byte2 == -1)
					return -1;
				if (byte2 < 0x21 || byte2 > 0x7e)
					// hzgb : 0x21<=x<=0x7e
					return GetUChar(); // out of order character (should
				// return 0x2fd)

				return TranslateFromMultiByteCharSet(cs936,
						byte1 << 8 | byte2 | 0x8080, true);
			}
			return byte1;
		}

		// JIS
		if (CharSet == ScanCharset.CHARSET_JIS) {
			switch (m_JISmode) {
			case JIS_ASCII:
			case JIS_SHIFT_I:
			case JIS_SHIFT_J: {
				// if the current char is 0x1b (ESC) then read the
				// mode and set the next char accordingly
				if (byte1 == ESC) {
					byte1 = GetByte();
					if (byte1 == -1)
						return -1;
					short newmode = JIS_Mode(byte1);
					if (newmode != -1) {
						m_JISmode = newmode;
						return GetUChar(); // recurse
					}
					return -1;
				}
				// if we are in shift I or shift J, convert on the fly
				if (m_JISmode == JIS_SHIFT_I)
					byte1 = CharSetJIS.JIS_I[byte1];
				else if (m_JISmode == JIS_SHIFT_J)
					byte1 = CharSetJIS.JIS_J[byte1];
				// all other values, just return byte1
				return byte1;
			}

			// In double byte mode each character takes two bytes, each in 0x21 to 0x7E.
			case JIS_DOUBLE: {
				int byte2 = GetByte();
				if (byte2 == -1)
					return -1;
				// check for mode shift
				if (byte1 == ESC && (byte2 == '(' || byte2 == '$')) {
					short newmode = JIS_Mode(byte2);
					if (newmode != -1) {
						m_JISmode = newmode;
						return GetUChar(); // recurse
					}
					return '\u0020'; // spec say's return space if not
					// mode shift
				}
				// at this point we are expecting byte1 and byte2
				// to be in the correct range e.g. 21-7e
				if (byte1 < 0x21 || byte1 > 0x7e || byte2 < 0x21 || byte2 > 0x7e)
					return '\u0020'; // spec says return space if not in
				// correct range
				char row[] = CharSetJIS.JIS[byte1 - 0x21];
				// A missing row yields a substitute character rather than failing.
				if (row == null)
					return 0x30fb; // gaiji
				return row[byte2 - 0x21];
			}
			}
			return '\u0020'; // unknown mode
		}

		// EUC
		if (CharSet == ScanCharset.CHARSET_EUC) {
			// Three EUC forms: 0x8E with one byte, 0x8F with two bytes, and 0xA1 to 0xFE lead
			// bytes with one trailing byte.
			if (byte1 == 0x8e) { // start of JIS X 0201 plane
				byte1 = GetByte();
				if (byte1 == -1)
					return -1;
				if (byte1 < 0xa1 || byte1 >= 0xfe)
					return '\u0020'; // not in correct range - ret space
				return CharSetEUC.JIS0201[byte1 - 0xa1];
			}
			if (byte1 == 0x8f) { // start of JIS X 0212 plane
				int byte2 = GetByte();
				if (byte2 == -1)
					return -1;
				if (byte2 < 0xa1 || byte2 >= 0xfe)
					return '\u0020'; // not in correct range - ret space
				int byte3 = GetByte();
				if (byte3 == -1)
					return -1;
				if (byte3 < 0xa1 || byte3 >= 0xfe)
					return '\u0020'; // not in correct range - ret space
				char[] row = CharSetEUC.JIS0212[byte2 - 0xa1];
				if (row == null)
					return '\u0020'; // gaiji
				return row[byte3 - 0xa1];
			}
			if (byte1 == 0xa0) {
				return 0x003f; // replace codeset a0 with question mark
			}
			if (byte1 >= 0x0a1 && byte1 <= 0xfe) {
				int byte2 = GetByte();
				if (byte2 == -1)
					return -1;
				if (byte2 < 0xa1 || byte2 > 0xfe)
					return '\u0020'; // not in correct range - ret space
				char[] row = CharSetEUC.JIS0208[byte1 - 0x0a1];
				if (row == null)
					return '\u0020'; // gaiji
				return row[byte2 - 0xa1];
			}
			if (byte1 == 0xa0) {
				return 0x003f; // replace codeset a0 with question mark
			}
			return byte1;
		}

		if (CharSet == ScanCharset.CHARSET_UNICODE) {
			int byte2 = GetByte();
			if (byte2 == -1)
				return -1;
			// Little endian: the first byte is the low half.
			return (byte2 << 8) + byte1;
		}
		if (CharSet == ScanCharset.CHARSET_UNICODEFEFF) {
			int byte2 = GetByte();
			if (byte2 == -1)
				return -1;
			return (byte1 << 8) + byte2;
		}

		// Negative CharSet values that are not one of the named ones select a multi-byte table: -1
		// gives index 0, -2 index 1.
		int iMultiByteCharSetIndex = -1 - CharSet;
		return TranslateFromMultiByteCharSet(
				ScanCharset.MultiByteCharSets[iMultiByteCharSetIndex], byte1);
	}

	public int parse(InputStream input, ParseHandler callback,
			fisParserInformation fpi) {
		if (!(callback instanceof FullTextScanner))
			return -1;

		is = input;
		UserCallback = callback;
		CurrentLineNo = 1;
		int result = doparse(fpi);
		is = null;
		UserCallback = null;
		return result;
	}

	public String GetPosition() {
		if (is == null)
			return null;
		return "line " + CurrentLineNo;
	}

	/**
	 * Returns the next byte as 0 to 255, or -1 on end of stream, read failure or abort.
	 */
	int GetByte() {
		if (CurrentLinePos >= CurrentLineLen) {
			if (UserCallback.AbortNow())
				return -1;
			CurrentLinePos = 0;
			try {
				// Progress is shown on every hundredth chunk read.
				if (++dotno % 100 == 0)
					UserCallback.ShowProgress();
				CurrentLineLen = is.read(CurrentLine);
				if (CurrentLineLen <= 0)
					return -1;
				bytesScanned += CurrentLineLen;
				// A byte order mark in the first chunk overrides the current charset and is
				// skipped.
				if (!ReadFirstChunk) {
					if (CurrentLine[0] == -2 && // 0xfe
							CurrentLine[1] == -1) { // 0xff
						// big endian unicode byte order mark
						// move past this mark
						CharSet = ScanCharset.CHARSET_UNICODEFEFF;
						CurrentLinePos = 2;
					} else if (CurrentLine[0] == -1 && // 0xff
							CurrentLine[1] == -2) { // 0xfe
						CharSet = ScanCharset.CHARSET_UNICODE;
						// little endian unicode byte order mark
						// move past this mark
						CurrentLinePos = 2;
					} else if (CurrentLine[0] == -17 && // 0xef
							CurrentLine[1] == -69 && // 0xbb
							CurrentLine[2] == -65) { // 0xbf
						// UTF8 byte order mark
						// move past this mark
						CharSet = ScanCharset.CHARSET_UTF8;
						CurrentLinePos = 3;
					}
					ReadFirstChunk = true;
				}
			}
			catch (IOException e) {
				PrintStream error = UserCallback.getErrorStream();
				if (error != null)
					e.printStackTrace(error);
				return -1;
			}
		}
		// Java bytes are signed
		int r = CurrentLine[CurrentLinePos++];
		if (r < 0) // negative means signed byte
			r &= 0xff;
		return r;
	}

	int TranslateFromMultiByteCharSet(MBCharSet cs, int byte1) {
		return TranslateFromMultiByteCharSet(cs, byte1, false);
	}

	/**
	 * When Combined is true byte1 holds both bytes, lead in the high half; a lead byte missing
	 * from the table or one with only a single byte translation then gives -1.
	 */
	int TranslateFromMultiByteCharSet(MBCharSet cs, int byte1, boolean Combined) {
		int byte2 = 0;
		int result = byte1;
		if (Combined) {
			byte2 = byte1 & 0xff;
			byte1 = byte1 >> 8;
		}
		LeadBytes lb = cs.csLeadBytes[byte1];
		if (lb != null) {
			if (lb.Translated != 0) { // a single byte translation
				if (Combined) { // not valid as the lead of a pair
					return -1;
				}

				result = lb.Translated;
			}
			if (lb.Trailers != null) { // If first lead byte has trailing bytes
				if (!Combined) {
					byte2 = GetByte();
				}
				// Trailing bytes below 0x40 are outside the trailer table, which starts at 0x40:
				// the lead byte reads as a space and byte2 is read again as the next character.
				if (byte2 < 0x40) {
					if (byte2 == -1)
						return -1;
					CurrentLinePos--;
					return '\u0020';
				}
				result = lb.Trailers[byte2 - 0x40];
			}
		}
		else if (Combined) { // the lead byte of the pair is missing from
			// the table
			return -1;
		}
		return result;
	}

	/**
	 * Resets all decoding state so the same parser can be reused for another stream.
	 */
	private int doparse(fisParserInformation fpi) {
		dotno = 0;
		CurrentLinePos = 0;
		CurrentLineLen = 0;
		lastch = -1;
		bytesScanned = 0;
		ReadFirstChunk = false;
		lowSurrogate = 0;
		CharSet = 0;
		m_InGB = false;
		m_JISmode = JIS_ASCII;
		charsetFixed = false;
		if (fpi != null) {
			// see if the actual HTML parameter has a charset
			String ParHTTP_HTMLCharSet = fpi.GetParam("HTTP_HTMLCharSet");
			if (ParHTTP_HTMLCharSet != null) {
				int ParCharSet = ScanCharset.GetHTMLCharSet(ParHTTP_HTMLCharSet);
				if (ParCharSet != ScanCharset.NO_CHARSET) {
					SetCharset(ParCharSet);
					// A charset given in the parameters is fixed, so later SetCharset calls from
					// the document are ignored.
					charsetFixed = true;
				}
			}
		}
		bufAttName = new StringBuffer();
		bufAttText = new StringBuffer();
		bufTaggedText = new StringBuffer();
		bufTag = new StringBuffer();
		bufPlainText = new StringBuffer();
		XMLClosingTag = null;

		if (is == null)
			return 0;
		boolean InComment = false;
		boolean InScriptHack = false;
		gettingTaggedText = 0;
		int State = STATE_PLAIN_TEXT;
		char QuoteChar = 0;
		char lastlastlastch = 0;
		char lastlastch = 0;
		char lastch = 0;
		char ch = 0;
		// The last three characters are kept to spot "<!--" and "-->" and "<%" to "%>" spans,
		// whose contents are skipped.
		for (;;) {
			lastlastlastch = lastlastch;
			lastlastch = lastch;
			lastch = ch;
			int nextch = nextch();
			if (nextch == -1)
				break;
			ch = (char)nextch;
			
			if (InComment) {
				if (ch == '>') {
					if (lastch == '-' && lastlastch == '-')
						InComment = false;
				}
				continue;
			}
			if (InScriptHack) {
				if (ch == '>') {
					if (lastch == '%')
						InScriptHack = false;
				}
				continue;
			}
			if (ch == '<' && State == STATE_PLAIN_TEXT) {
				State = STATE_TAG_START;
				continue;
			}
			// A '>' inside quoted attribute text does not close the tag.
			if (ch == '>' && State != STATE_PLAIN_TEXT && State != STATE_ATT_QUOTED_TEXT) {
				if (State == STATE_XML_CLOSING_SLASH_FOUND) {
					// calls to TagEnd must always be inside a tag
					// TagEnd instructs the callback to resume
					// plain text scanning. if we encounter the
					// XML sequence <open/> then we handle
					// this by ending the tag here and putting a
					// closing tag into XMLClosingTag, then
					// after the next handling of the tag with
					// bufTag, we treat this end tag as per
					// bufAttText
					UserCallback.TagEnd();
					// For <tag/> the tag is ended and a matching closing tag is reported next, as
					// though </tag> had followed.
					bufTag = new StringBuffer(XMLClosingTag);
				}
				if (bufTag.length() > 0)
					returnTag();
				if (bufAttName.length() > 0)
					returnAttribute();
				UserCallback.TagEnd();
				State = STATE_PLAIN_TEXT;
				continue;
			}

			if (State > 0) {
				if ((ch == '-') && (lastch == '-') && (lastlastch == '!')
						&& (lastlastlastch == '<')) {
					InComment = true;
					bufTag.setLength(0);
					State = STATE_PLAIN_TEXT;
					continue;
				}
				if ((ch == '%') && (lastch == '<')) {
					InScriptHack = true;
					bufTag.setLength(0);
					State = STATE_PLAIN_TEXT;
					continue;
				}

				switch (State) {
				case STATE_PLAIN_TEXT:
				case STATE_TAG_START:
					// A '<' not followed by a tag start character is put back into plain text with
					// that character.
					if (ch == '/' || ch == '!' || (ch >= 'A' && ch <= 'Z')
							|| (ch >= 'a' && ch <= 'z'))
						// this is a start of a tag
						State = STATE_TAG;
					else {
						// return the character we skipped and treat as start
						// of plain text
						bufPlainText.append('<');
						bufPlainText.append(ch);
						State = STATE_PLAIN_TEXT;
						continue;
					}
				// STATE_TAG_START falls through here so the first character of the tag name is
				// stored.
				case STATE_TAG:
					if (ch == ' ') {
						if (bufTag.length() > 0)
							returnTag();
						State = STATE_ATT_NAME;
					}
					else if (ch == '/' && bufTag.length() > 0) { // sequence
						// example
						// is
						// '<BR/>'
						returnTag();
						State = STATE_XML_CLOSING_SLASH_FOUND;
					}
					else {
						bufTag.append(ch);
					}
					break;
				case STATE_ATT_EQUALS:
					if (ch == '=') {
						State = STATE_ATT_TEXT_START;
						break;
					}
					returnAttribute();
					State = STATE_ATT_NAME;
					// this character starts the next attribute name
				case STATE_ATT_NAME:
					if (ch == '<') {
						if (bufAttName.length() > 0)
							returnAttribute();
						UserCallback.TagEnd();
						State = STATE_TAG_START;
					}
					else if (ch == '/') {
						if (bufAttName.length() > 0)
							returnAttribute();
						State = STATE_XML_CLOSING_SLASH_FOUND;
					}
					else if (ch == ' ' || ch == '=') {
						if (bufAttName.length() > 0)
							State = ch == ' ' ? STATE_ATT_EQUALS
									: STATE_ATT_TEXT_START;
					}
					else
						bufAttName.append(ch);
					break;
				case STATE_ATT_TEXT_START:
					if (ch == ' ')
						break;
					if (ch == '"' || ch == '\'') {
						State = STATE_ATT_QUOTED_TEXT;
						QuoteChar = ch;
						break;
					}
					State = STATE_ATT_TEXT;
					// this character is the first of the attribute text
				case STATE_ATT_TEXT:
					if (ch == ' ') {
						returnAttribute();
						State = STATE_ATT_NAME;
					}
					else
						bufAttText.append(ch);
					break;
				case STATE_ATT_QUOTED_TEXT:
					if (ch == QuoteChar) {
						returnAttribute();
						State = STATE_ATT_QUOTED_TEXT_AFTER;
					}
					else
						bufAttText.append(ch);
					break;
				case STATE_ATT_QUOTED_TEXT_AFTER:
					if (ch == ' ')
						State = STATE_ATT_NAME;
					else if (ch == '/')
						// XML delimiter so just waitt for the next
						// char to be a greater-than ie <open/>
						State = STATE_XML_CLOSING_SLASH_FOUND;
					break;
				case STATE_XML_CLOSING_SLASH_FOUND:
					break;
				}
			}
			else if (gettingTaggedText > 0) {
				bufTaggedText.append(ch);
			}
			else {
				bufPlainText.append(ch);
			}
		}
		// the length returned is the number of bytes scanned,
		// which includes things that would be counted as one character in the
		// document, e.g. crlf, and multi-byte character sets
		if (bufPlainText.length() > 0)
			UserCallback.PlainText(bufPlainText.toString());
		// Returns bytes read, not characters, so multi-byte characters and line ends count per
		// byte.
		return bytesScanned;
	}

	/**
	 * Mode state is reset on switching to HZ or JIS so decoding starts in single byte mode.
	 */
	public void SetCharset(int ch) {
		if (charsetFixed)
			return;
		if (ch == ScanCharset.CHARSET_HZ_GB_2312)
			m_InGB = false;
		if (ch == ScanCharset.CHARSET_JIS)
			m_JISmode = JIS_ASCII;
		CharSet = ch;
	}

	void returnAttribute() {
		UserCallback.Attribute(bufAttName.toString(), bufAttText.toString());
		bufAttName.setLength(0);
		bufAttText.setLength(0);
	}

	/**
	 * Tabs, carriage returns and line feeds become spaces and runs of spaces collapse to one; each
	 * line feed advances the line number.
	 */
	int nextch() {
		for (;;) {
			int ch = GetUChar();
			if (ch == -1)
				return -1;
			if (ch == 32) {
				if (lastch == 32)
					continue;
			}
			else if (ch == 10) {
				CurrentLineNo++;
				ch = 32;
				if (lastch == 32)
					continue;
			}
			else if (ch == 9 || ch == 13) {
				ch = 32;
				if (lastch == 32)
					continue;
			}
			lastch = ch;
			return ch;
		}
	}

	/**
	 * Pending plain text is reported before the tag, and tagged text is reported before or after
	 * the tag depending on the state returned by the previous or the new Tag call.
	 */
	void returnTag() {
		XMLClosingTag = "/"; // in case this tag is
		// terminated with <tag/> not <tag></tag>(xml)
		XMLClosingTag += bufTag.toString();
		if (bufPlainText.length() > 0) {
			UserCallback.PlainText(bufPlainText.toString());
			bufPlainText.setLength(0);
		}
		int gett = gettingTaggedText;
		if (gettingTaggedText == 2) {
			UserCallback.TaggedText(bufTaggedText.toString());
			bufTaggedText.setLength(0);
		}
		gettingTaggedText = UserCallback.Tag(bufTag.toString());
		bufTag.setLength(0);
		if (gett == 1 && gettingTaggedText != 1) {
			UserCallback.TaggedText(bufTaggedText.toString());
			bufTaggedText.setLength(0);
		}
	}

	/**
	 * Returns the mode chosen by "(B", "(I", "(J", "$@" or "$B", or -1 for any other sequence.
	 */
	short JIS_Mode(int ch) {
		int byte2;
		if (ch == '(') {
			byte2 = GetByte();
			if (byte2 == -1)
				return -1;
			if (byte2 == 'B')
				return JIS_ASCII;
			if (byte2 == 'I')
				return JIS_SHIFT_I;
			if (byte2 == 'J')
				return JIS_SHIFT_J;
		}
		else if (ch == '$') {
			byte2 = GetByte();
			if (byte2 == -1)
				return -1;
			if (byte2 == '@' || byte2 == 'B')
				return JIS_DOUBLE;
		}
		return -1;
	}
}
