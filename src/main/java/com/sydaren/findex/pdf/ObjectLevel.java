package com.sydaren.findex.pdf;

import java.io.EOFException;

/**
 * Reads PDF objects from the buffers of LowLevel: null, booleans, numbers, n g R references,
 * literal and hex strings, names, arrays, dictionaries, and a dictionary followed by a stream.
 */
class ObjectLevel extends LowLevel
{
	static final int WHENCE_CUR = current;
	static final int WHENCE_END = end;

	/* how far before the end of the file %%EOF may stand */
	static final int MinLineLen = 1024;

	/* decrypt strings and streams now: set once the password of an encrypted file is found */
	boolean DecryptNow = false;

	ObjectLevel()
	{
	}

	/* True for the PDF white-space characters */
	private static boolean IsWhite(char c)
	{
		// A zero byte counts as white here, so it ends a word in ReadRegular.
		return c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\f' || c == 0;
	}

	private static boolean IsDelimiter(char c)
	{
		return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']'
			|| c == '{' || c == '}' || c == '/' || c == '%';
	}

	/* Skips white space and comments; the next byte read is the first of the object */
	private void SkipSpaceAndComments() throws Exception
	{
		// A comment runs to the next CR or LF. End of data inside a comment, or before any object,
		// throws EOFException.
		char c;

		for(;;)
		{
			c = PDFGetByte();
			if(c == '%')
			{
				do
				{
					c = PDFGetByte();
				}	while(c != '\r' && c != '\n');
			}
			else if(!IsWhite(c))
				break;
		}
		PDFSeek(-1, WHENCE_CUR);
	}

	/* Reads regular characters up to the next white space or delimiter, which is left unread */
	private String ReadRegular() throws Exception
	{
		// Returns an empty string when the next byte is already white space or a delimiter.
		StringBuffer word = new StringBuffer();
		char c;

		try
		{
			for(;;)
			{
				c = PDFGetByte();
				if(IsWhite(c) || IsDelimiter(c))
				{
					PDFSeek(-1, WHENCE_CUR);
					break;
				}
				word.append(c);
			}
		}
		catch(EOFException e)
		{
			// the data ends the word
		}
		return word.toString();
	}

	private static boolean IsInteger(String word)
	{
		// Only unsigned digit strings pass, so "-1 0 R" is never read as a reference.
		if(word.length() == 0)
			return false;
		for(int i = 0; i < word.length(); i++)
			if(word.charAt(i) < '0' || word.charAt(i) > '9')
				return false;
		return true;
	}

	/**
	 * Reads one object at the current position. refno is the indirect object the data belongs to,
	 * null for objects of a content stream; strings of an indirect object are decrypted with it.
	 */
	PDFObject ReadObject(PDFObjRefNos refno) throws Exception
	{
		char c;

		SkipSpaceAndComments();
		c = PDFGetByte();

		switch(c)
		{
		case '(':
			return ReadLiteralString(refno);

		case '<':
			if(PDFGetByte() == '<')
			{
				PDFDictObj dict = new PDFDictObj();
				ReadDictEntries(dict, refno);
				return ReadStreamAfter(dict, refno);
			}
			PDFSeek(-1, WHENCE_CUR);
			return ReadHexString(refno);

		case '/':
			return ReadName();

		case '[':
		{
			PDFArrayObj array = new PDFArrayObj();
			// End of data before ']' throws EOFException, so an unclosed array fails the whole
			// read.
			for(;;)
			{
				SkipSpaceAndComments();
				if(PDFGetByte() == ']')
					break;
				PDFSeek(-1, WHENCE_CUR);
				array.AddObj(ReadObject(refno));
			}
			return array;
		}

		default:
			PDFSeek(-1, WHENCE_CUR);
			return ReadKeywordOrNumber();
		}
	}

	/**
	 * Reads a dictionary that starts at the current position, after white space, into dict.
	 */
	void ReadDictionary(PDFDictObj dict, PDFObjRefNos refno) throws Exception
	{
		SkipSpaceAndComments();
		// The second byte is read only if the first was '<'.
		if(PDFGetByte() != '<' || PDFGetByte() != '<')
			throw new Exception("ReadDictionary: << not found");
		ReadDictEntries(dict, refno);
	}

	/* Reads the key and value pairs after << up to and including >> */
	private void ReadDictEntries(PDFDictObj dict, PDFObjRefNos refno) throws Exception
	{
		PDFObject key, value;

		for(;;)
		{
			SkipSpaceAndComments();
			if(PDFGetByte() == '>')
			{
				// A single '>' among dictionary entries is an error, not the end of a hex string.
				if(PDFGetByte() != '>')
					throw new Exception("ReadObject: >> expected");
				return;
			}
			PDFSeek(-1, WHENCE_CUR);

			key = ReadObject(refno);
			if(key.GetType() != PDFOBJ_NAME)
				throw new Exception("ReadObject: dictionary key is not a name");
			value = ReadObject(refno);
			dict.AddEntry(new PDFDictEntry((PDFNameObj) key, value));
		}
	}

	/* A dictionary followed by the stream keyword is the descriptor of a stream */
	private PDFObject ReadStreamAfter(PDFDictObj dict, PDFObjRefNos refno) throws Exception
	{
		// Saved so that, when no stream keyword follows, the position goes back to just after
		// ">>".
		int pos = PDFGetPosition();

		try
		{
			SkipSpaceAndComments();
			if(ReadRegular().equals("stream"))
			{
				// Steps back over the six letters of "stream" so that ReadStream starts on the
				// keyword. The casts require this object to be a PDFFile.
				PDFSeek(-6, WHENCE_CUR);
				PDFStreamObj stream = new PDFStreamObj(((PDFFile) this).output, dict, refno);
				((PDFFile) this).ReadStream(stream);
				return stream;
			}
		}
		catch(EOFException e)
		{
			// the data ends after the dictionary
		}
		PDFSeek(pos);
		return dict;
	}

	private PDFObject ReadName() throws Exception
	{
		PDFNameObj name = new PDFNameObj();
		String word = ReadRegular();

		name.AddByte('/');
		for(int i = 0; i < word.length(); i++)
		{
			// #xx stands for the byte with hex code xx
			if(word.charAt(i) == '#' && i + 2 < word.length())
			{
				name.AddByte((char) Integer.parseInt(word.substring(i + 1, i + 3), 16));
				i += 2;
			}
			else
				name.AddByte(word.charAt(i));
		}
		return name;
	}

	private PDFObject ReadKeywordOrNumber() throws Exception
	{
		String word = ReadRegular();

		if(word.equals("true"))
			return new PDFBoolObj(true);
		if(word.equals("false"))
			return new PDFBoolObj(false);
		if(word.equals("null"))
		{
			PDFObject o = new PDFObject();
			o.type = PDFOBJ_NULL;
			return o;
		}

		if(IsInteger(word))
		{
			// n g R is a reference to an indirect object
			int pos = PDFGetPosition();
			try
			{
				SkipSpaceAndComments();
				String gen = ReadRegular();
				if(IsInteger(gen))
				{
					SkipSpaceAndComments();
					if(ReadRegular().equals("R"))
					{
						PDFObjRef ref = new PDFObjRef();
						ref.SetObjGenNo(Integer.parseInt(word), Integer.parseInt(gen));
						return ref;
					}
				}
			}
			catch(EOFException e)
			{
				// the data ends after the number
			}
			PDFSeek(pos);
		}

		PDFNumberObj number = new PDFNumberObj();
		try
		{
			if(word.indexOf('.') == -1)
				number.SetVal(false, (int) Long.parseLong(word), 0);	// 4294967292 is read as -4
			else
				number.SetVal(true, 0, Float.parseFloat(word));
		}
		catch(NumberFormatException e)
		{
			// For an empty word the delimiter was pushed back, so reading it again names the
			// unexpected character, such as ')'.
			throw new Exception("ReadObject: unexpected " + (word.length() == 0 ? String.valueOf(PDFGetByte()) : word));
		}
		return number;
	}

	/* Reads a (string) after its opening bracket */
	private PDFObject ReadLiteralString(PDFObjRefNos refno) throws Exception
	{
		StringBuffer text = new StringBuffer();
		// Balanced brackets stay in the text, so "(a(b)c)" gives a(b)c. Only an unmatched ')' ends
		// the string.
		int depth = 0;
		char c;

		for(;;)
		{
			c = PDFGetByte();
			if(c == '(')
				depth++;
			else if(c == ')')
			{
				if(depth == 0)
					break;
				depth--;
			}
			else if(c == '\r')
			{
				// an end of line stands for a line feed
				c = '\n';
				if(PDFGetByte() != '\n')
					PDFSeek(-1, WHENCE_CUR);
			}
			else if(c == '\\')
			{
				c = PDFGetByte();
				switch(c)
				{
				case 'n': c = '\n'; break;
				case 'r': c = '\r'; break;
				case 't': c = '\t'; break;
				case 'b': c = '\b'; break;
				case 'f': c = '\f'; break;
				case '\r':
					// a backslash at the end of a line continues the string on the next
					if(PDFGetByte() != '\n')
						PDFSeek(-1, WHENCE_CUR);
					continue;
				case '\n':
					continue;
				// Any other escaped character stands for itself, as in \( \) and \\.
				default:
					if(c >= '0' && c <= '7')
					{
						// up to three octal digits
						int n = c - '0';
						for(int i = 1; i < 3; i++)
						{
							c = PDFGetByte();
							if(c < '0' || c > '7')
							{
								PDFSeek(-1, WHENCE_CUR);
								break;
							}
							n = n * 8 + (c - '0');
						}
						// Three octal digits can exceed a byte: \777 is 511 and is kept as 0xFF.
						c = (char) (n & 0xff);
					}
					break;
				}
			}
			text.append(c);
		}
		return MakeString(text, refno);
	}

	/* Reads a <hex string> after its opening bracket */
	private PDFObject ReadHexString(PDFObjRefNos refno) throws Exception
	{
		StringBuffer text = new StringBuffer();
		int n;

		for(;;)
		{
			// White space and comments are skipped only before each pair of digits, not between
			// the two digits of a pair.
			SkipSpaceAndComments();
			n = PDFGetHexByte();
			if(n == -1)
				break;
			text.append((char) (n & 0xff));
			if((n & 0x8000) != 0)
				break;		// a lone last digit: its '>' is read
		}
		return MakeString(text, refno);
	}

	private PDFObject MakeString(StringBuffer text, PDFObjRefNos refno) throws Exception
	{
		PDFStringObj string = new PDFStringObj();
		int i, len = text.length();

		// Content stream strings arrive with a null refno, so they are never decrypted here.
		if(DecryptNow && !((PDFFile) this).DontDecryptStrings && refno != null)
		{
			byte [] buf = new byte[len];
			// Each char is 0..255, so the cast to byte loses nothing.
			for(i = 0; i < len; i++)
				buf[i] = (byte) text.charAt(i);
			((PDFFile) this).DecryptBuffer(buf, len, refno);
			for(i = 0; i < len; i++)
				string.AddByte((char) (buf[i] & 0xff));
		}
		else
		{
			for(i = 0; i < len; i++)
				string.AddByte(text.charAt(i));
		}
		return string;
	}
}
