package com.sydaren.findex.pdf;

import java.util.Vector;

/**
 * Pulls text out of page content streams and hands it to the user callback. Holds state shared
 * across calls: the concatenated stream buffer, the pending first byte of a two-byte code, and the
 * sets of already reported encodings and filters.
 */
class Output extends PDFObject {
	/*	Extracts the text from content streams and passes it to the user callback.
	
		Enabling ConcatenateStreams means that each stream is appended to
		ConcatenatedStreamBuffer (with no extra whitespace) instead of being
		processed straight away.
	
		Disabling ConcatenateStreams means that each stream is separately processed.
	 */

	boolean ConcatenateStreams;
	PDFFile m_PDFFile;

	byte[] ConcatenatedStreamBuffer;
	int  ConcatenatedStreamBufferSize;

	private StringBuffer OutputBuffer;
	private Vector/* <String> */UnrecognisedEncodings;
	private Vector/* <String> */UnrecognisedFilters;

	char FirstIdentityByte;

	/**
	 * Finds or builds the font table entry for fontName and makes it m_PDFFile.CurrentFont. The
	 * file position is restored before returning, because font objects are read from elsewhere in
	 * the file.
	 */
	void LookupEncodingForNamedFont(String fontName) throws Exception {
		// Remember the position so that it can be restored
		int OriginalPosition = m_PDFFile.PDFGetPosition();

		PDFObjRefNos TheFontObjId = new PDFObjRefNos();

		m_PDFFile.CurrentFont = (PDFFontOnPage) (m_PDFFile.Fonts.get(fontName));
		if ((m_PDFFile.CurrentFont != null)) {
			// A font already marked as found on this page is reused without any lookup. This early
			// return leaves the file position unchanged, since nothing has been read yet.
			if ((m_PDFFile.CurrentFont.FoundOnThisPage))
				return;

			// Get the object id for the font object and see if it is the one
			// already in the Fonts table
			TheFontObjId = GetFontObjId(fontName);
			// The same name can refer to a different font object on another page. The cached entry
			// is reused only when the object id matches.
			if ((TheFontObjId.equals(m_PDFFile.CurrentFont.ObjectID))) {
				// This font has already been found in the Fonts table
				m_PDFFile.CurrentFont.FoundOnThisPage = true;
				m_PDFFile.PDFSeek(OriginalPosition);
				return;
			}
		}

		// The table entry needs creating
		m_PDFFile.CurrentFont = new PDFFontOnPage();
		PDFFontOnPage NewFont = m_PDFFile.CurrentFont;

		if (NewFont == null)
			throw new Exception(
					"LookupEncodingForNamedFont: no memory for PDFFontOnPage");

		// Initialise for when the font has not been loaded
		NewFont.Name = fontName;
		// Encoding 5 is the starting value that a font with no usable font object keeps.
		NewFont.Encoding = 5;
		NewFont.ObjectID = null;
		NewFont.FoundOnThisPage = true;
		NewFont.pCodes = null;// Until otherwise found
		NewFont.NumCodes = 0;

		// Try to get the font info from the PDF file
		PDFFontOnPage pFontPtr;
		// If the earlier lookup gave no usable id, this lookup is skipped and the font keeps its
		// defaults. If CurrentFont was null, TheFontObjId is still a fresh PDFObjRefNos here.
		if (!(TheFontObjId.isDuff()))
			TheFontObjId = GetFontObjId(fontName);

		if (!(TheFontObjId.isDuff())) {
			// We got an Object Id for a proper font
			NewFont.ObjectID = TheFontObjId;
			PDFObject CurrentFontObj = m_PDFFile.GetIndObject(TheFontObjId,
					false);
			// Type 8 is a dictionary. A font object of any other type leaves the default encoding
			// in place.
			if ((CurrentFontObj.GetType() == 8)) {

				PDFDictObj pFontDict = (PDFDictObj) CurrentFontObj;
				boolean Processed = false;

				// See if the font has a specified encoding
				String cp_EncodingName = new String();

				PDFObject CurrentEncodingObj = pFontDict
						.GetValue("/Encoding");
				if ((CurrentEncodingObj != null)) {

					Processed = true;// At least the font has an encoding
									// entry
					int CurrentEncodingObj_objtype = CurrentEncodingObj
							.GetType();

					if (CurrentEncodingObj_objtype == 6)
					// Simple case.  Encoding specified by name
					{
						cp_EncodingName = ((PDFNameObj) CurrentEncodingObj)
								.GetName();

						NewFont.Encoding = LookupEncoding(cp_EncodingName);
						if ((NewFont.Encoding == 7)) {
							// Identity-H/V (7) still needs the ToUnicode table to map two-byte
							// codes, so it goes on to the fallback below.
							Processed = false;// Can't use Identity-H directly
											  // because we need to try the
											  // ToUnicode stream first
						}
					} else if (CurrentEncodingObj_objtype == 10)
					// We're given a reference to an encoding dictionary
					{
						// This fills CurrentFont.pCodes, which is NewFont, and normally sets
						// Encoding 6. If /BaseEncoding is unrecognised it returns early with
						// Encoding still 5.
						LookupEncodingWithDifferences(pFontDict,
								CurrentEncodingObj);
					}
				}

				if (!(Processed)) {
					// The encoding is not specified, or it is Identity-H/V.
					// Fall back on a ToUnicode stream if there is one.
					m_PDFFile.ProcessToUnicodeStream = true;
					PDFStreamObj ToUnicodeStreamObj;
					ToUnicodeStreamObj = (PDFStreamObj) pFontDict.GetTypedValue(
							"/ToUnicode", 9, m_PDFFile);

					if ((ToUnicodeStreamObj != null)) {
						// Only 256 entries are allocated, so for Identity-H any two-byte code of
						// 256 or more is dropped later by the NumCodes check.
						NewFont.pCodes = new char[256];

						if (NewFont.pCodes == null)
							throw new Exception(
									"LookupEncodingForNamedFont: No memory for CurrentFont pCodes");
						NewFont.NumCodes = 256;
						for (int CurrentCode = 0; CurrentCode < 256; ++CurrentCode)
							NewFont.pCodes[CurrentCode] = (char)0;
						ToUnicodeStreamObj.DecodeToUnicodeEncoding(NewFont);
						// An Identity-H encoding is kept so that codes are
						// read in pairs
						if ((NewFont.Encoding != 7)) {
							NewFont.Encoding = 6;
						}
					}
					m_PDFFile.ProcessToUnicodeStream = false;
					if ((NewFont.pCodes == null)) {
						// There was no ToUnicode stream
						if (NewFont.Encoding == 7) {
							NewFont.Encoding = ReportUnrecognisedEncoding(cp_EncodingName);
						} else {
							// Fall back to a table that maps each code to itself
							NewFont.pCodes = new char[256];
							if (NewFont.pCodes == null)
								throw new Exception(
										"LookupEncodingForNamedFont: No memory for CurrentFont pCodes");
							NewFont.NumCodes = 256;
							for (int CurrentCode = 0; CurrentCode < 256; ++CurrentCode) {
								NewFont.pCodes[CurrentCode] = (char)CurrentCode;
							}
							NewFont.Encoding = 6;
						}
					}
				}

			}
		}

		// Keep the font in the Fonts table in the file object
		// (replacing anything that we found before)
		pFontPtr = (PDFFontOnPage) m_PDFFile.Fonts.get(fontName);
		// An earlier entry under this name has its table dropped before the new entry replaces it.
		if ((pFontPtr != null)) {
			if ((pFontPtr.pCodes != null))
			// Delete a previous table
			{
				pFontPtr.pCodes = null;
			}
		}
		m_PDFFile.Fonts.put(fontName, NewFont);

		// Whatever happened, we need to restore the pointer in the file
		m_PDFFile.PDFSeek(OriginalPosition);
	}

	/**
	 * Handles one decoded content stream. It is either appended to ConcatenatedStreamBuffer, or
	 * scanned at once for BT ... ET text objects whose strings go to the callback. A zero length
	 * is ignored.
	 */
	void ProcessStream(byte[] Buffer, int len) throws Exception {
		if ((len == 0))
			return;

		// Either accumulate this stream onto a bigger one, or process the
		// current one

		if (ConcatenateStreams) {
			// Concatenate this stream onto the previous ones
			if ((ConcatenatedStreamBuffer == null)) {
				ConcatenatedStreamBuffer = new byte[len];
				if (ConcatenatedStreamBuffer == null)
					throw new Exception(
							"ProcessStream: No memory for new ConcatenatedStreamBuffer");
			} else {
				// Extend the buffer
				byte[] TempBuffer = new byte[ConcatenatedStreamBufferSize + len];

				if (TempBuffer == null) {
					ConcatenatedStreamBuffer = null;
					throw new Exception(
							"ProcessStream: No memory to extend ConcatenatedStreamBuffer");
				}
				System.arraycopy(ConcatenatedStreamBuffer, 0, TempBuffer, 0,
						ConcatenatedStreamBufferSize);
				ConcatenatedStreamBuffer = TempBuffer;
			}
			// Now append the latest stream on to the main buffer
			System.arraycopy(Buffer, 0, ConcatenatedStreamBuffer,
					ConcatenatedStreamBufferSize, len);
			ConcatenatedStreamBufferSize += len;

			return;// OK
		}
		// Not concatenating streams - just process the current one

		m_PDFFile.DontDecryptStrings = true;

		// Move the file position and operate on the extra buffer
		int OldPosition = m_PDFFile.PDFGetPosition();

		m_PDFFile.StartUsingExtraBuffer(Buffer, len);

		char c, prevc, previouspreviousc;

		PDFObject pCurObj;
		PDFStringObj pCurStringObj = null;
		PDFArrayObj pCurArrayObj = null;

		StringBuffer cur_token = new StringBuffer(256);
		StringBuffer prev_token = new StringBuffer(256);

		boolean TextPortion = false;// Set while inside a BT ... ET text object
		int TextPortionEnding;
		char ch;

		// Set the end based on the new extra buffer length
		// (whence 2 seeks from the end, 1 from the current position)
		int ExtraBufferEnd = ((int) m_PDFFile.PDFSeek(0L, 2)) + len;

		// LineBuf belongs to the file object, so any nested call that uses it would overwrite the
		// token being read.
		StringBuffer LineBuf = m_PDFFile.LineBuf; // Borrow their buffer for now

		StreamLoop: while (m_PDFFile.PDFGetPosition() < ExtraBufferEnd) {
			if (TextPortion) {
				// Read until we find a string, an array or an operator
				ch = m_PDFFile.PDFGetByte();
				if (!Character.isWhitespace(ch)) {
					switch (ch) {
					case '(':// String header
					case '<':
						// The opening delimiter is unread so that ReadObject sees the whole string
						// or array.
						m_PDFFile.PDFSeek(-1L, 1);
						pCurObj = m_PDFFile.ReadObject(null);
						if ((pCurObj.GetType() == 5)) {
							pCurStringObj = (PDFStringObj) pCurObj;
						}
						// Don't do anything with it yet
						// We will decide depending on what the next token is
						cur_token.setLength(0);
						prev_token.setLength(0);
						continue StreamLoop;
					case '[':
						m_PDFFile.PDFSeek(-1L, 1);
						pCurArrayObj = (PDFArrayObj) m_PDFFile.ReadObject(null);
						cur_token.setLength(0);
						prev_token.setLength(0);
						continue StreamLoop;
					default:
						// Read the next token to see what sort of text we've
						// got (only the first 256 characters are kept)
						LineBuf.setLength(0);
						LineBuf.append(ch);
						// This counts every character in the token, but only the first 256 are
						// stored in LineBuf.
						TextPortionEnding = 1;
						while (m_PDFFile.PDFGetPosition() < ExtraBufferEnd) {
							ch = m_PDFFile.PDFGetByte();
							if (Character.isWhitespace(ch))
								break;
							else if (ch == '(' || ch == '[' || ch == '/') {
								m_PDFFile.PDFSeek(-1L, 1);
								break;
							} else {
								if (TextPortionEnding < 256) {
									LineBuf.append(ch);
								}
								++TextPortionEnding;
							}
						}
						// Text showing operators take operands either of
						// single string or an array of string and numbers

						if (LineBuf.toString().equals("Tj")
								|| LineBuf.toString().equals("'")
								|| LineBuf.toString().equals("\"")) {
							// Previous token was a string to be shown
							// alone in text
							if (pCurStringObj != null) {
								OutputText(pCurStringObj);
								if (!m_PDFFile.isTaggedPDF) {
									// Separate the text from what follows
									OutputTextSpace();
								}
							}
							// Ready for the next text
							cur_token.setLength(0);
							prev_token.setLength(0);
						} else if (LineBuf.toString().equals("TJ")) {
							// 'array' operator
							if (pCurArrayObj != null) {
								int Elements = pCurArrayObj.GetSize();
								for (int Element = 0; Element < Elements; ++Element) {
									PDFObject pObjectObj;
									pObjectObj = pCurArrayObj.GetAt(Element);
									if (pObjectObj.GetType() == 5) {
										OutputText((PDFStringObj) pObjectObj);
									} else {
										if (((pObjectObj).GetType() == 3)) {
											// TJ numbers are in thousandths of text space. An
											// adjustment below -100 moves text right far enough to
											// count as a word gap. For example, -250 produces a
											// space and -50 does not.
											if (((PDFNumberObj) pObjectObj).GetIntVal() < -100) {
												// A large positioning gap is
												// treated as a space
												OutputTextSpace();
											}
										}
									}
								}
								if (!m_PDFFile.isTaggedPDF)// No extra white space with tagged
															// PDF
								{
									OutputTextSpace();
								}
							}
							// Ready for the next text
							cur_token.setLength(0);
							prev_token.setLength(0);
						} else if (LineBuf.toString().equals("Tf")) {
							// Need this now because we need to know whether the
							// font has an Identity-H encoding
							LookupEncodingForNamedFont(prev_token.toString());// The font name comes two tokens before Tf
						} else if (LineBuf.toString().equals("ET")) {
							TextPortion = false;
							cur_token.setLength(0);// Ensure we don't treat anything
							// before as an operand
							prev_token.setLength(0);
							// Skip any whitespace after ET
							while (true) {
								char tempchar = m_PDFFile.PDFGetByteEOFOK();
								if (tempchar == (char)0)
									break;
								if (!Character.isWhitespace(tempchar)) {
									m_PDFFile.PDFSeek(-1L, 1);
									break;
								}
							}
							m_PDFFile.UserCallback.Tag("br");
						} else {
							// Not an operator - assume it is an operand for the next operator

							prev_token.setLength(0);
							prev_token.append(cur_token.toString());
							cur_token.setLength(0);
							cur_token.append(LineBuf.toString());
						}

						break;
					}

					// Any pending string or array has now been used or is not wanted
					if ((pCurStringObj != null)) {
						pCurStringObj = null;
					}
					if ((pCurArrayObj != null)) {
						pCurArrayObj = null;
					}
				}
			} else
			// Look for BT which introduces some text
			{
				// BT must be preceded by whitespace and followed by
				// whitespace or a name; running out of data ends the scan
				char temp;
				try {
					c = ' ';
					prevc = 0;
					previouspreviousc = 0;
					while (true) {
						temp = m_PDFFile.PDFGetByte();
						if (temp == 13 || temp == 10)
							temp = 32;
						if (c == 'T' && prevc == 'B' && previouspreviousc == ' '
								&& (temp == ' ' || temp == '/')) {
							if (temp == '/') {
								// Unread the start of the name
								m_PDFFile.PDFSeek(-1L, 1);
							}
							TextPortion = true;
							continue StreamLoop;
						}
						previouspreviousc = prevc;
						prevc = c;
						c = temp;
					}
				} catch (Exception e) {
					// No more text objects in this stream
				}
				break;
			}
		}
		m_PDFFile.StopUsingExtraBuffer();
		// Restore the original position in the file
		m_PDFFile.PDFSeek(OldPosition);

		m_PDFFile.DontDecryptStrings = false;
	}

	/**
	 * Maps an encoding name to an internal number from 0 to 4, or to 7 for Identity-H/V. Any other
	 * name is reported once and gives 8.
	 */
	int LookupEncoding(String cp_EncodingName) {
		int ReturnedEncoding;
		if (cp_EncodingName.equals("/PDFDocEncoding")) {
			ReturnedEncoding = 0;
		} else if (cp_EncodingName.equals("/StandardEncoding")) {
			ReturnedEncoding = 1;
		} else if (cp_EncodingName.equals("/MacRomanEncoding")) {
			ReturnedEncoding = 2;
		} else if (cp_EncodingName.equals("/WinAnsiEncoding")) {
			ReturnedEncoding = 3;
		} else if (cp_EncodingName.equals("/MacExpert")) {
			ReturnedEncoding = 4;
		} else if (cp_EncodingName.equals("/Identity-H")
				|| cp_EncodingName.equals("/Identity-V"))
		{
			ReturnedEncoding = 7;
		} else
			ReturnedEncoding = ReportUnrecognisedEncoding(cp_EncodingName);

		return ReturnedEncoding;
	}

	Output(PDFFile pdffile) {
		OutputBuffer = new StringBuffer();
		UnrecognisedEncodings = new Vector/* <String> */();
		UnrecognisedFilters = new Vector/* <String> */();
		m_PDFFile = pdffile;
	}

	/**
	 * Each filter name is reported only once per Output object.
	 */
	void ReportUnsupportedFilter(String cp_FilterType) {
		boolean AlreadyReported = false;
		int UnrecSize = UnrecognisedFilters.size();
		for (int i = 0; i < UnrecSize; ++i) {
			if ((cp_FilterType.equals((String)UnrecognisedFilters.elementAt(i)))) {
				AlreadyReported = true;
				break;
			}
		}
		if (!(AlreadyReported)) {
			// Put the new one in the table
			UnrecognisedFilters.addElement(cp_FilterType);
			// And say we have done so
			m_PDFFile.UserCallback.ReportError("Unsupported filter: "
					+ cp_FilterType);
		}
	}

	/**
	 * Always returns 8. The error message is sent only the first time a name is seen.
	 */
	int ReportUnrecognisedEncoding(String cp_EncodingName) {
		boolean AlreadyReported = false;

		// See if we've reported this already
		int UnrecSize = UnrecognisedEncodings.size();
		for (int i = 0; i < UnrecSize; ++i) {
			if ((cp_EncodingName.equals((String)UnrecognisedEncodings
					.elementAt(i)))) {
				AlreadyReported = true;
				break;
			}
		}

		if (!(AlreadyReported)) {
			// Put the new one in the table
			UnrecognisedEncodings.addElement(cp_EncodingName);
			// And say we have done so
			m_PDFFile.UserCallback
					.ReportError("LookupEncoding: unrecognised encoding: "
							+ cp_EncodingName
							+ ".  Text in this encoding is ignored.  This problem will not be reported again for this file.");
		}
		// Return 8 to signify Unrecognised encoding
		return 8;
	}

	/**
	 * The string is decoded with the current font into OutputBuffer and sent as one PlainText
	 * call. Nothing is sent for an unrecognised encoding or an empty result.
	 */
	void OutputText(PDFStringObj cp_StringObj) throws Exception
	{
		// Output a string that was found in the stream
		OutputBuffer.setLength(0);
		// The byte-pair position restarts for each string, so a two-byte code never spans two
		// strings.
		boolean FirstByteOfDoubleOctetCode = true;
		StringBuffer Buffer;
		int Len;

		if ((m_PDFFile.CurrentFont == null)) {
			// With no Tf seen yet, a default font using PDFDocEncoding (0) is created and kept as
			// the current font.
			m_PDFFile.CurrentFont = new PDFFontOnPage();
			m_PDFFile.CurrentFont.Encoding = 0;// PDFDocEncoding
		}
		// Otherwise leave it as the last font specified on the page

		int Encoding = m_PDFFile.CurrentFont.Encoding;
		if (Encoding == 8)
			// Unrecognised encoding
			return;

		Buffer = cp_StringObj.GetString();
		Len = cp_StringObj.GetStringLen();
		for (int Source = 0; Source < Len;) {
			char CurrentChar = Buffer.charAt(Source);

			// Process each character in the string in turn
			OutputTextChar(Encoding, CurrentChar,
					FirstByteOfDoubleOctetCode);
			FirstByteOfDoubleOctetCode = !FirstByteOfDoubleOctetCode;
			++Source;
		}
		if ((OutputBuffer.length() > 0)) {
			m_PDFFile.UserCallback.PlainText(OutputBuffer.toString());
		}
	}

	// Within a Differences array the glyph names are preceded with a slash.
	// .notdef and .null give 0.
	// If the glyph name in f is not recognised then 0xffff is returned
	// If the parameter is not a glyph name then -1 is returned.
	public int LookupGlyphName(PDFDictObj p_FontDict, String f)
			throws Exception
	{
		// See if we've got a name prefixed with a solidus
		if (!(f.length() >= 2 && f.charAt(0) == '/'))
			return -1;
		// Remove the prefix and do the standard lookup

		String f2 = f.substring(1);

		// Catch .notdef and .null
		if (f2.equals(".notdef") || f2.equals(".null"))
			return 0;

		String ErrorString;
		// Names containing an underscore are reported and give 65535.
		if (f2.indexOf("_") != -1) {
			ErrorString = "Glyph names with underscores not currently supported: ";
		} else {
			boolean error = false;

			// Drop any suffix after a full stop
			int Dot = f2.indexOf(".");

			if (Dot != -1)
				f2 = new String(f2.substring(0, Dot));

			if (f2.endsWith("small"))
				f2 = new String(f2.substring(0, f2.length() - 5));

			// The length test requires more than 8 characters, so a suffix on its own such as
			// "superior" is not stripped to an empty name.
			if (f2.length() > 8
					&& (f2.endsWith("oldstyle") || f2.endsWith("inferior")
							|| f2.endsWith("superior")))
				f2 = new String(f2.substring(0, f2.length() - 8));

			int len = f2.length();
			// If the glyph name is uniXXXX we can easily extract the
			// unicode value
			if (len >= 7 && f2.startsWith("uni")) {
				try {
					// For example, "uni0041" gives 0x41. A longer name such as "uni00410042" is
					// reported instead.
					char Code = (char) Integer.parseInt(f2.substring(3, 7), 16);
					if (len == 7)
					// The name was uniNNNN
					{
						return Code;
					}
					// The name was uniNNNN... - can't handle this yet.
					ErrorString = "Multiple uni<CODE> glyph names not currently supported: ";
					error = true;
				} catch (Exception e) {
					// The four characters after "uni" were not hex.
					// Carry on and see if it is a glyph name from the list
				}
			}

			// Try the standard glyph list
			if (len > 0 && !error) {
				String TargetName = new String(f2);
				String Name;
				for (int Code = 0; (Name = GlyphNameCodes.GlyphName(Code)) != null; Code++) {
					if (Name.equals(TargetName)) {
						return GlyphNameCodes.Code(Code);
					}
				}

				// Single character glyph names are not in the list
				if (len == 1) {
					// A single-character name maps to its own low byte. For example, "/A" gives
					// 65.
					return TargetName.charAt(0) & 255;
				}
			}

			// "/." becomes an empty name once the dot suffix is removed, so it needs this special
			// case.
			if (f.equals("/.")) {
				return 46;// The full stop
			}

			ErrorString = "Unrecognised glyph name";
		}

		if ((m_PDFFile.ReportCharacterDecodeProblems)) {
			String DetailedMessage;
			DetailedMessage = new String(ErrorString + " " + f
					+ " in font " + m_PDFFile.CurrentFont.Name
					+ "  Characters with this code are ignored.");
			m_PDFFile.UserCallback.ReportError(DetailedMessage);
		}
		return 65535;// For an unrecognised glyph name
	}

	/**
	 * Returns the reference for cp_FontCode from the page's /Resources /Font dictionary, or a duff
	 * id if any part is missing. The font dictionary is cached in pCurrentPageFonts on first use.
	 */
	PDFObjRefNos GetFontObjId(String cp_FontCode) throws Exception {

		PDFObjRef pObjRef;
		PDFObject Dummy;

		if ((m_PDFFile.pCurrentPageFonts == null)) {

			if ((m_PDFFile.pCurrentPage == null))
				return PDFObjRefNos.getDuff();

			// Get the font dictionary
			Dummy = m_PDFFile.pCurrentPage.GetTypedValue(
					"/Resources", 8, m_PDFFile);

			if ((Dummy == null))
				return PDFObjRefNos.getDuff();
			PDFDictObj pTempDict = (PDFDictObj)Dummy;

			Dummy = pTempDict.GetTypedValue("/Font", 8,
					m_PDFFile);
			if (Dummy == null)
				return PDFObjRefNos.getDuff();
			m_PDFFile.pCurrentPageFonts = (PDFDictObj)Dummy;
		}

		Dummy = m_PDFFile.pCurrentPageFonts.GetTypedValue(cp_FontCode,
				10, m_PDFFile);
		if (Dummy == null)
			return PDFObjRefNos.getDuff();
		pObjRef = (PDFObjRef)Dummy;

		return pObjRef.GetObjRef();
	}

	void OutputTextSpace() {
		m_PDFFile.UserCallback.PlainText(" ");
	}

	/**
	 * Decodes one character into OutputBuffer. Encoding -1 passes the character through unchanged.
	 * Results of 65535 and 0 are dropped, and a 0 from a nonzero code is reported if reporting is
	 * enabled.
	 */
	void OutputTextChar(int Encoding, char CurrentChar,
			boolean FirstByteOfDoubleOctetCode) throws Exception {
		char Orig2ndChar = CurrentChar;

		// Encoding -1 means output the character directly
		if (Encoding != -1)
		{
			if ((Encoding == 7)) {
				// Identity-H: each pair of bytes makes up one code
				if (Orig2ndChar >= 256) {
					return;
				}
				if ((FirstByteOfDoubleOctetCode)) {
					FirstIdentityByte = CurrentChar;
					// Wait for the second byte of the code
					return;
				} else {
					// For example, bytes 0x00 and 0x41 give code 0x0041, which is then looked up
					// in pCodes.
					char DoubleOctetCode = (char) ((FirstIdentityByte << 8) + Orig2ndChar);
					if (DoubleOctetCode >= m_PDFFile.CurrentFont.NumCodes)
						return;
					CurrentChar = m_PDFFile.CurrentFont.pCodes[DoubleOctetCode];
				}
			} else if (Orig2ndChar < 256) {
				if (Encoding == 6) {
					// Use the font's own code table
					CurrentChar = m_PDFFile.CurrentFont.pCodes[CurrentChar];
				} else {
					CurrentChar = GlyphNameCodes.PDFEncodings((int)CurrentChar,
							Encoding);
				}
			}
			if ((CurrentChar == 65535)) {
				return;// Dont add anything to the string
			}

			if ((CurrentChar == 0)) {
				if (Orig2ndChar == (char)0) {
					// This is not a problem - the character code is null
					return;

				} else {
					if ((m_PDFFile.ReportCharacterDecodeProblems)) {
						m_PDFFile.UserCallback
								.ReportError("Undefined code \\u"
										+ Integer.toHexString(Orig2ndChar)
										+ " in font "
										+ m_PDFFile.CurrentFont.Name);
					}
				}
				// Exclude nulls from the output
				return;
			}
		}
		OutputBuffer.append(CurrentChar);
	}

	/**
	 * Builds a 256-entry code table from /BaseEncoding (default 5) and applies /Differences on
	 * top. Each number in the array sets the next code, and each following name fills successive
	 * codes.
	 */
	void LookupEncodingWithDifferences(PDFDictObj p_FontDict,
			PDFObject CurrentEncodingObj) throws Exception {
		// Encoding specified with differences from a base encoding

		PDFObject Dummy = m_PDFFile
				.DerefTypedObj(CurrentEncodingObj, 8);

		if ((Dummy == null))
			return;
		PDFDictObj EncodingObj = (PDFDictObj)Dummy;

		m_PDFFile.CurrentFont.pCodes = new char[256];
		if (m_PDFFile.CurrentFont.pCodes == null)
			throw new Exception(
					"LookupEncodingWithDifferences: No memory for CurrentFont pCodes");
		m_PDFFile.CurrentFont.NumCodes = 256;
		m_PDFFile.CurrentFont.Encoding = 6;// Our encoding table will be
											// used

		int Code, Base;

		Base = 5;
		// Assume Custom encoding unless overridden by /BaseEncoding entry

		PDFObject CurrentEncodingObj2 = EncodingObj
				.GetValue("/BaseEncoding");
		if ((CurrentEncodingObj2 != null)) {
			Base = LookupEncoding(((PDFNameObj)CurrentEncodingObj2)
					.GetName());
			// If the base encoding is unrecognised, the table stays all zero and Encoding stays 6,
			// so every code decodes to 0 and is dropped.
			if ((Base == 8))
				return;
		}

		// Fill the code table with default encoding values
		Code = 0;
		do {
			m_PDFFile.CurrentFont.pCodes[Code] = GlyphNameCodes
					.PDFEncodings(Code, Base);
		} while (++Code < 256);

		// Now do the differences, post processing them with the
		// glyph name handler

		// Get the Differences array.
		PDFObject pDifferencesObj2 = EncodingObj.GetValue("/Differences");
		if ((pDifferencesObj2 == null))
			return;
		if ((pDifferencesObj2.GetType() != 7))
			return;

		PDFArrayObj Differences = (PDFArrayObj)pDifferencesObj2;

		int Elements = Differences.GetSize(), e;
		int CurrentCode = -1;// No code initially

		for (e = 0; e < Elements; ++e) {
			PDFObject
					pDifferenceElementObj2 = Differences
							.GetAt(e);

			switch ((pDifferenceElementObj2).GetType()) {
			case 3:
				CurrentCode = ((PDFNumberObj)pDifferenceElementObj2)
						.GetIntVal();
				break;
			case 6:
				String GlyphName = ((PDFNameObj)pDifferenceElementObj2)
						.GetName();
				String szErrorInfo = GlyphName + "/";
				int NewCode;

				// An unknown glyph name stores 65535, so that code is skipped in the output.
				NewCode = LookupGlyphName(null, GlyphName);
				if (NewCode == -1)
					throw new Exception(
							"LookupEncodingWithDifferences: Invalid glyph name");

				if (CurrentCode == -1)
					throw new Exception(
							"LookupEncodingWithDifferences: CurrentCode not set");
				else if (CurrentCode >= 0
						&& CurrentCode < m_PDFFile.CurrentFont.NumCodes) {
					m_PDFFile.CurrentFont.pCodes[CurrentCode] = (char)NewCode;
				}
				++CurrentCode;// Next character in sequence
				break;
			default:
				throw new Exception(
						"LookupEncodingWithDifferences: Unexpected object");
			}
		}
	}
}
