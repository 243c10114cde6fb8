/*
 * Holds one PDF stream's raw bytes with its dictionary, decrypts them through the owning file,
 * then runs each filter named under /Filter (LZW, Flate or ASCII85) in order, each pass replacing
 * buf and length with its output. Decode3 first guesses an output size of three times the input
 * and retries with double the size whenever a decoder fills its buffer exactly, so every decoder
 * signals lack of room by reporting a length equal to the buffer size. Once decoded, a stream
 * holding a CMap can be walked word by word with a cursor over buf to fill a font's code table.
 */
package com.sydaren.findex.pdf;

import com.jcraft.jzlib.JZlib;
import com.jcraft.jzlib.ZStream;
import com.sydaren.findex.ParseHandler;

// The stream object is a dictionary descriptor followed
// by data.  The descriptor tells us how to decode the data
// into text.
//
class PDFStreamObj extends PDFObject {
	private Output output;

	/**
	 * Number of valid bytes in buf; AllocBuf and Decode3 keep it equal to buf's size.
	 */
	public int length;
	public byte [] buf;				// stream data, decoded in place by Decode
  /**
   * Static, so one handler is shared by every stream; decode errors are reported only when it is
   * set.
   */
  public static ParseHandler UserCallback;

	private PDFDictObj pDict;
	private PDFObjRefNos objref;

	// LZW decoding table
	private byte [][] table;
	/**
	 * Next free code; codes 256 and 257 are reserved for clear and end of data, so after a clear
	 * this is 258.
	 */
	private int tablelength;
	private int codelen = 9;
	private int [] entrylength;
	private boolean EntryComplete;	// false while the newest entry still lacks its last byte

	/**
	 * Cursor over buf for NextCMapWord: CMapPtr is the next byte to read and CMapLen the bytes
	 * left.
	 */
	private int CMapPtr, CMapLen;
	private void StartNextCMapWord()
	{
		CMapPtr = 0;
		CMapLen = length;
	}

	public PDFStreamObj(Output output, PDFDictObj a, PDFObjRefNos aref) {
		this.output = output;
		type = PDFObject.PDFOBJ_STREAM;
		objref = aref;
		pDict = a;
		length = 0;
		buf = null;
		CMapPtr = 0;
	}

	public void SetType(int type) {
		this.type = type;
	}

	public boolean GetDictIntValue(String key, cInt value, PDFFile pFile)
		throws Exception
	{
		return pDict.GetIntValue(key, value, pFile);
	}

	/**
	 * Decryption must come before decoding because the filters work on the plain bytes.
	 */
	public boolean DecryptAndDecode(PDFFile pFile)
		throws Exception
	{
		if ( pFile.DecryptNow && !pFile.DecryptBuffer(buf, length, objref) ) {
			throw new Exception("DecryptAndDecode: Could not decrypt stream");
		}
		return Decode();
	}

  /**
   * A single name applies one filter; an array applies its filters in order, stopping at the first
   * that fails, while a non-name entry throws.
   */
  public boolean Decode() throws Exception {
    PDFObject fob = null;
		boolean fResult = true;
    fob = pDict.GetValue("/Filter");
		if ( fob != null ) {
      switch (fob.GetType()) {
      case PDFOBJ_NAME:
  			fResult = Decode2(((PDFNameObj)fob).GetName());
  			break;
      case PDFOBJ_ARRAY:		// array of names
          int size = ((PDFArrayObj)fob).GetSize();
          for (int i=0; i<size; i++) {
            PDFObject filter = ((PDFArrayObj)fob).GetAt(i);
            if ( filter.GetType() != PDFOBJ_NAME) {
						  throw new Exception("Unknown filter object type");
					  }
					  if (!Decode2(((PDFNameObj)filter).GetName())) {
						  fResult = false;
						 break;
					  }
          }
					break;
      default:
					throw new Exception("Unknown filter object type");
      }
    }
    return fResult;
  }

	/**
	 * Long names and their abbreviations map to the same scheme; an unknown filter is reported and
	 * yields false.
	 */
	public boolean Decode2(String filter)
	  throws Exception
	{
		boolean fResult = false;
		if ( filter.equals("/LZWDecode") ) {
			fResult = Decode3(PDFObject.PDFCOMP_LZW);
		} else if ( filter.equals("/LZW") ) {
			fResult = Decode3(PDFObject.PDFCOMP_LZW);
		} else if ( filter.equals("/FlateDecode") ) {
			fResult = Decode3(PDFObject.PDFCOMP_FLATE);
		} else if ( filter.equals("/Fl") ) {
			fResult = Decode3(PDFObject.PDFCOMP_FLATE);
		} else if ( filter.equals("/ASCII85Decode") ) {
			fResult = Decode3(PDFObject.PDFCOMP_ASCII85);
		} else if ( filter.equals("/A85") ) {
			fResult = Decode3(PDFObject.PDFCOMP_ASCII85);
		} else {
			output.ReportUnsupportedFilter(filter);
			fResult = false;
		}
		return fResult;
	}

	public boolean Decode3(int codetype)
		throws Exception
	{
		cInt outlen = new cInt();

		byte [] outbuf = null;
		// Initial guess; for a 1000-byte input the first attempt uses 3000 bytes, then 6000, 12000
		// and so on.
		int size = length * 3;

		boolean fResult = true;
		int err = -100;

		// Grow the output buffer until the decoded data no longer fills it
		while (true) {
      outlen.value = size;
			outbuf = new byte[outlen.value];
			switch (codetype) {
			  case PDFCOMP_LZW:
				  err = LZWuncompress(outbuf, outlen, buf, length);
  				break;
			  case PDFCOMP_FLATE:
				  err = uncompress(outbuf, outlen, buf, length);
				  break;
			  case PDFCOMP_ASCII85:
				  err = unascii85(outbuf, outlen, buf, length);
				  break;
			  default:
				  throw new Exception("encoding scheme not supported");
		    }
		    if (err < 0) {
					fResult = false;
					outbuf = null;

					String msg = ("Decode3 failed."
				  	 + "  codetype " + codetype
				  	 + ", err " + err
				  	 + " outlen " + outlen.value);
			    if (UserCallback != null) {
    		  	UserCallback.ReportError(msg);
          }
					break;
				}
				// A result shorter than the buffer means all data fit; an exactly full buffer may
				// be truncated, so it retries. Zero input gives size zero, which would otherwise
				// double forever.
				if ( outlen.value != size || size == 0 ) {
					break;
				}
				outbuf = null;
				size *= 2;
		}
		if ( fResult) {
			// Copies to an exact-size array so buf.length matches length for the next filter or
			// parser.
			buf = new byte[ outlen.value ];
			System.arraycopy(outbuf, 0, buf, 0, outlen.value);
			length = outlen.value;
			outbuf = null;
		}
		return fResult;
	}

// ZLIB uncompress
	int uncompress(byte[] dst, cInt dstlen, byte[] src, int srclen) {
		// Inflates into dst until dst is full, the input is used up or the zlib stream ends;
		// stopping when full leaves total_out equal to dstlen, which Decode3 reads as "too small".
		ZStream z = new ZStream();
		z.next_in = src;
		z.next_in_index = 0;
		z.next_out = dst;
		z.next_out_index = 0;
		int dstbytesleft = dstlen.value;
		if (z.inflateInit() != JZlib.Z_OK) {
			return -200;
		}
		while (z.total_out < dstbytesleft
			     && z.total_in < srclen) {
			// One byte of input and output per call, so the loop tests can stop exactly at either
			// limit.
			z.avail_out = 1;	// force one byte out
			z.avail_in = 1;
			int err = z.inflate(JZlib.Z_NO_FLUSH);
			if (err == JZlib.Z_STREAM_END) {
				break;
			}
			if (err != JZlib.Z_OK) {
				return -201;
			}
		}

		if (z.inflateEnd() != JZlib.Z_OK) {
			return -202;
		}

		dstlen.value = (int)z.total_out;
		return 0;
	}

// ASCII85 decode; returns 0 without setting dstlen if dst is too small
	int unascii85(byte[] dst, cInt dstlen, byte[] src, int srclen) {
		byte [] zeros = { 0, 0, 0, 0 };
		cInt outlen = new cInt();		// bytes decoded so far
		outlen.value = 0;
		cInt outpos = new cInt();		// next write position in dst
		outpos.value = 0;
		byte [] group = new byte[5];
		byte [] decoded = new byte[4];
		short ngroup = 0;
		boolean fEnd = false;			// '~' seen, expecting '>'
		for (int i=0; i<srclen; i++) {
			char ch = (char) src[i];
			if ( fEnd ) {
				if ( ch != '>' ) {
					return -11;
				}
				break;
			}
			if ( ch == 'z' ) {
				// 'z' is only allowed between groups, not inside one.
				if ( ngroup != 0 ) {
					return -10;
				}
				if ( OutBytesAscii85(zeros, dst, outlen, outpos, dstlen.value) ) {
					return 0;
				}
			} else if ( ch >= '!' && ch <= 'u' ) {
				group[ngroup++] = (byte) (ch - 33);
				if ( ngroup == 5 ) {
					if ( DecodeAscii85(group, decoded) ) {
						return -12;
					}
					if ( OutBytesAscii85(decoded, dst, outlen, outpos, dstlen.value) ) {
						return 0;
					}
					ngroup = 0;
				}
			} else if ( ch == '~' ) {
				// A final group of a single character cannot encode any byte.
				if ( ngroup == 1 ) {
					return -13;
				}
				if ( ngroup != 0 ) {
					// pad the final group with 'u'
					for (int k=ngroup; k<5; k++) {
						// 84 is the value of 'u' after subtracting 33, the largest digit.
						group[k] = 84;
					}
					if ( DecodeAscii85(group, decoded) ) {
						return -12;
					}
					if ( OutBytesAscii85(decoded, dst, outlen, outpos, dstlen.value) ) {
						return 0;
					}
					// A final group of n characters yields n-1 bytes; with ngroup 3, four bytes
					// are written but only two counted, so the padding bytes fall outside dstlen.
					outlen.value = outlen.value - 4 + ngroup - 1;
				}
				fEnd = true;
			} else if ( ch != '\r' && ch != '\n' && ch != ' ' && ch != '\t' && ch != '\f' && ch != 0 ) {
				return -2;
			}
		}
		dstlen.value = outlen.value;
		return 0;
	}

// Returns true if dst has no room for four more bytes
	boolean OutBytesAscii85(byte[] in, byte[] dst, cInt outlen, cInt outpos, int dstsize) {
		outlen.value += 4;
		if ( outlen.value > dstsize ) {
			return true;
		}
		// DecodeAscii85 puts the most significant byte in in[3], so this writes the four bytes
		// big-endian.
		dst[outpos.value++] = in[3];
		dst[outpos.value++] = in[2];
		dst[outpos.value++] = in[1];
		dst[outpos.value++] = in[0];
		return false;
	}

// Returns true if the group does not fit in 32 bits
	boolean DecodeAscii85(byte[] in, byte[] out) {
		// Base-85 value of five digits; anything above 4294967295, the largest 32-bit value, is
		// not a valid group.
		long value = (((in[0] * 85L + in[1]) * 85L + in[2]) * 85L + in[3]) * 85L + in[4];
		if ( value > 4294967295L ) {
			return true;
		}
		out[3] = (byte) (value >> 24);
		out[2] = (byte) (value >> 16 & 0xff);
		out[1] = (byte) (value >> 8 & 0xff);
		out[0] = (byte) (value & 0xff);
		return false;
	}

	/**
	 * Variable-width LZW with 9- to 12-bit codes: each code's table entry is output and a new
	 * entry is started from it, whose last byte is only known when the next code arrives. Returns
	 * -2 if input ends before an end-of-data code, -1 for a code past the table; a full dst stops
	 * decoding with dstlen equal to its size.
	 */
	private int LZWuncompress(byte[] dst, cInt dstlen, byte[] src, int srclen)
		throws Exception
	{
		tablelength = 0;
		codelen = 9;
		table = new byte[4096][];
		entrylength = new int[4096];
		EntryComplete = false;

		int err = 0;
		int bitsleft = 0;		// unread bits in inbyte
		int inpos = 0;
		int outpos = 0;
		int inbyte = 0;
		boolean fStop = false;

		LZWClearTable();
		while (true) {
			// read the next code, most significant bit first
			int code = 0;
			for (int bits=0; bits<codelen; bits++) {
				if ( bitsleft == 0 ) {
					if ( inpos >= srclen ) {
						return -2;
					}
					inbyte = src[inpos] & 0xff;
					if ( ++inpos > srclen ) {
						code = 257;
						break;
					}
					bitsleft = 8;
				}
				inbyte <<= 1;
				// Shifting inbyte left moves its top unread bit into bit 8, which is appended to
				// code.
				code = code << 1 | (inbyte & 0x100) >> 8;
				bitsleft--;
			}
			if ( code == 256 ) {		// clear table
				LZWClearTable();
				continue;
			}
			if ( code == 257 ) {		// end of data
				break;
			}
			for (int j=0; j<entrylength[code]; j++) {
				if ( outpos >= dstlen.value ) {
					fStop = true;
					break;
				}
				// A code may equal the newest, still incomplete entry but never go beyond it.
				if ( code >= tablelength ) {
					err = -1;
					fStop = true;
					break;
				}
				dst[outpos] = table[code][j];
				outpos++;
				// the previous new entry ends with the first byte of this code
				if ( !EntryComplete ) {
					// When code is that incomplete entry itself, its first byte was already copied
					// from the previous code, so the entry ends with its own first byte.
					table[tablelength-1][entrylength[tablelength-1]-1] = table[code][0];
					EntryComplete = true;
				}
			}
			if ( fStop ) {
				break;
			}
			LZWAddNewEntry(code);
		}
		dstlen.value = outpos;
		LZWDeleteTable();
		return err;
	}

	private void LZWClearTable()
		throws Exception
	{
		LZWDeleteTable();
		// Entries 0 to 255 are the single bytes; 256 and 257 stay empty as control codes.
		for (int i=0; i<256; i++) {
			table[i] = new byte[1];
			if ( table[i] == null ) {
				throw new Exception("LZW ClearTable no memory");
			}
			table[i][0] = (byte) i;
			entrylength[i] = 1;
		}
		tablelength = 258;
		codelen = 9;
		EntryComplete = true;
	}

	private void LZWDeleteTable() {
		for (int i=0; i<256; i++) {
			if ( table[i] != null ) {
				table[i] = null;
			}
		}
		for (int i=258; i<tablelength; i++) {
			if ( table[i] != null ) {
				table[i] = null;
			}
		}
	}

// New entry is the code's entry plus one byte, filled in by the next code
	private void LZWAddNewEntry(int code)
		throws Exception
	{
		// The table stops growing near 4096 entries; later codes reuse existing entries without
		// adding new ones.
		if ( tablelength < 4095 ) {
			entrylength[tablelength] = entrylength[code] + 1;
			table[tablelength] = new byte[entrylength[tablelength]];
			if ( table[tablelength] == null ) {
				throw new Exception("LZW AddNewEntry no memory");
			}
			System.arraycopy(table[code], 0, table[tablelength], 0, entrylength[code]);
			tablelength++;
			// Code width grows one bit once the entries reach 512, 1024 and 2048.
			if ( tablelength >= 512 ) {
				codelen = 10;
			}
			if ( tablelength >= 1024 ) {
				codelen = 11;
			}
			if ( tablelength >= 2048 ) {
				codelen = 12;
			}
			EntryComplete = false;
		}
	}

	public void DeleteBuf() {
		buf = null;
	}

	public byte [] AllocBuf(int size_in) {
		buf = new byte[size_in];
		if ( buf != null ) {
			length = size_in;
		}
		return buf;
	}

	/**
	 * Maps code i to j in the font's table, growing it once to 65536 entries with unset codes
	 * filled by 0xffff; i of 65536 or more and j of -1 are ignored.
	 */
	private void SetCurrentFontCode(PDFFontOnPage font, int i, int j) {
		if (j == -1) {
	  		return;
		}
		if (i >= font.NumCodes) {
	  		if (i >= 65536) {
				return;
			}
			char [] codes = new char[65536];
			int k;
			for (k=0; k<font.NumCodes; k++) {
				codes[k] = font.pCodes[k];
			}
			for (k=font.NumCodes; k<65536; k++) {
				codes[k] = (char) 0xffff;
			}
			font.pCodes = codes;
			font.NumCodes = 65536;
	    }
	    font.pCodes[i] = (char) j;
	}

	/**
	 * Parses a "<xx>" or "<xxxx>" token to its value, for example "<0041>" gives 65, and returns
	 * -1 for other lengths or bad hex digits.
	 */
	private int FromCMapHex(String str) {
		if ( str == null ) {
			return -1;
		}
		int len = str.length();
		if ( len != 4 && len != 6 ) {
			return -1;
		}
		if ( str.charAt(0) != '<' && str.charAt(len-1) != '>' ) {
			return -1;
		}
		int result = 0;
		try {
			int t1 = Integer.parseInt(str.substring(1,2), 16);
			int t2 = Integer.parseInt(str.substring(2,3), 16);
			int t3;
			if ( len == 4 ) {
				result = (char) (t1 * 16 + t2);
			} else {
				t3 = Integer.parseInt(str.substring(3,4), 16);
				result = (char) ((((t1 * 16 + t2) * 16 + t3) * 16) +
					Integer.parseInt(str.substring(4,5), 16));
			}
		} catch (Exception e ) {
			result = -1;
		}

		return result;
	}

	/**
	 * Skips CR, LF and spaces, then reads up to the next such character; a '>' ends the word and
	 * is kept, so "<01><02>" yields two words. Returns null when buf is used up.
	 */
	private String NextCMapWord() {
		while ( CMapLen != 0 ) {
			char ch = (char) buf[ CMapPtr ];
			if ( ch == '\r' || ch == '\n' || ch == ' ' ) {
				CMapPtr++;
				CMapLen--;
			} else {
				break;
			}
		}
		if ( CMapLen == 0 ) {
			return null;
		}
		int start = CMapPtr;
		while ( true ) {
			CMapPtr++;
			CMapLen--;
			if ( CMapLen == 0 ) {
				break;
			}
			char ch = (char) buf[ CMapPtr ];
			if ( ch == '\r' || ch == '\n' || ch == ' ' ) {
				break;
			} else if ( ch == '>' ) {
				CMapPtr++;
				CMapLen--;
				break;
			}
		}
		return new String(buf, start, CMapPtr-start);
	}

	/**
	 * Ignores words until begincmap, then reads bfchar pairs and bfrange entries into the font's
	 * code table until endcmap or the end of buf.
	 */
	public void DecodeToUnicodeEncoding(PDFFontOnPage fnt) {
		if (buf == null || length == 0) {
      return;
    }

		int lo, hi;
		boolean fcmap = false;

		StartNextCMapWord();

		while (true)
			{
	  		String cmdstr = NextCMapWord();
	  		if ( cmdstr == null || cmdstr.equals("") ) {
				return;
			}

			if (fcmap == false)
	    		{
		      	if ( cmdstr.equals("begincmap") ) {
					fcmap = true;
					}
	      		continue;
	    		}
	    		if ( cmdstr.equals("beginbfchar") ) {
              			while (true)
	    				{
		      				String str = NextCMapWord();
		      				if ( str == null || str.equals("endbfchar") ) {
								break;
							}
			      			lo = FromCMapHex(str);
			      			if (lo == -1) {
								break;
							}
			      			hi = FromCMapHex( NextCMapWord());
			      			SetCurrentFontCode(fnt, lo, hi);
	    				}
		    		}
	      			else if ( cmdstr.equals("beginbfrange") ) {
					int l, h;
					boolean fSupportedArrayFormat;
		      		while (true)
	    				{
		      				String str = NextCMapWord();
		      				if ( str == null || str.equals("endbfrange") ) {
								break;
							}
			      			lo = FromCMapHex(str);
			      			if (lo == -1)  {
					  			break;
							}
			      			hi = FromCMapHex( NextCMapWord() );
			      			if (hi == -1) {
								break;
			      			}
			      			str = NextCMapWord();
			      			if ( str == null || str.equals("") ) {
								return;
							}
							// Array form: each code in the range gets its own destination word,
							// and the ']' may be attached to the last word or stand alone.
							if ( str.charAt(0) == '[' ){
								str = str.substring(1);
								if ( str.equals("") ) {
									str = NextCMapWord();
									if ( str == null ) {
										return;
									}
								}
								fSupportedArrayFormat = false;
                                                        } else {
				  				h = FromCMapHex(str);
				  				if (h == -1) break;
				 				// Start form: destinations are consecutive, so <20> <22> <0041>
				 				// maps 0x20, 0x21, 0x22 to 0x41, 0x42, 0x43.
				 				for ( l=lo; l<=hi; l++ ) {
				     					SetCurrentFontCode(fnt, l, h + l - lo);
								}
								continue;
			      			}
			      			for (l=lo; l<=hi; l++) {
								if ( l == hi ) {
									int len = str.length();
									if ( str.charAt(len-1) == ']' ) {
										str = str.substring(0, len-1);
//If the list is well formed ']' terminated
//We got to the last item in the range
								    	    fSupportedArrayFormat = true;
									}
								}
				  				h = FromCMapHex(str);

				  				SetCurrentFontCode(fnt, l, h);
								if ( l == hi ) {
									break;
								}
				  				str = NextCMapWord();
				  				if ( str == null || str.compareTo("") == 0 ) {
									return;
								}
			      			}
							if ( fSupportedArrayFormat == false ) {
								// A ']' after the last code comes as a word of its own
								str = NextCMapWord();
								if ( str == null || !str.equals("]") ) {
				  					break;
								}
							}
	    				}
	    			}
	      			else if ( cmdstr.compareTo("endcmap") == 0 ) {
					return;
				}
			}
		}
}
