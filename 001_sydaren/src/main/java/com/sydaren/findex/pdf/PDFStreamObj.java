package com.sydaren.findex.pdf;

import com.jcraft.jzlib.JZlib;
import com.jcraft.jzlib.ZStream;
import com.sydaren.findex.ParseHandler;

class PDFStreamObj extends PDFObject {
    public static ParseHandler UserCallback; // class member
    private Output output; // for reporting errors
    private PDFDictObj pDict;
    private PDFObjRefNos objref;
    public int length;
    public  byte[] buf;
    private int CMapPtr; // read position in buf while parsing a CMap
    private int CMapLen; // bytes of buf still to parse
    private byte[][] table;
    private int tablelength;
    private int codelen = 9;
    private int[] entrylength;
    private boolean EntryComplete;


    public boolean GetDictIntValue(String s, cInt pVal, PDFFile pSourceFile) throws Exception
    {
	return (pDict.GetIntValue(s, pVal, pSourceFile));
    }


    int unascii85(byte[] ascii85data, cInt datalen, byte[] in, int len)
    {
	byte[] zeroquad = {0, 0, 0, 0};
	cInt m_buflen = new cInt();
	m_buflen.value = 0;
	int p = 0;
	cInt bufptr = new cInt();
	bufptr.value = 0;
	byte[] group = new byte[5];
	byte[] quad = new byte[4];
	int groupptr = 0;
	boolean EodMarker = false;
	char a;

	while (p < len)
        {
	    a = (char)in[p++];

	    if (! EodMarker)
	    {
		if (a == 'z')
		{
		    // 'z' stands for a whole group of four zero bytes
		    if (groupptr != 0)
			return -10;
		    if (OutBytesAscii85(zeroquad, ascii85data, m_buflen, bufptr, datalen.value))
			return (0);
		}
		else if (a >= '!' && a <= 'u')
		{
		    group[groupptr] = (byte) (a - '!');
		    groupptr++;
		    if (groupptr == 5)
		    {
			if (DecodeAscii85(group, quad))
			    return (-12);
			if (OutBytesAscii85(quad, ascii85data, m_buflen, bufptr, datalen.value))
			    return (0);
			groupptr = 0;
		    }
		}
		else if (a == '~')
		{
		    // EOD reached - pad out group buffer and process it
		    if (groupptr == 1)
			return -13;

		    if (groupptr != 0)
		    {
			for (int q = groupptr; q < 5; q++)
			    group[q] = 'u' - '!';
			if (DecodeAscii85(group, quad))
			    return -12;
			if (OutBytesAscii85(quad, ascii85data, m_buflen, bufptr, datalen.value))
			    return (0);
			m_buflen.value = m_buflen.value - 4 + groupptr - 1;
		    }
		    EodMarker = true;
		}
		// line feeds are ignored
		else if (a != '\r' && a != '\n')
		    return -2;	/* Character outside of ascii85 set */
		continue;
	    }

	    // only the '>' of the EOD marker may follow the '~'
	    if (a != '>')
		return -11;
	    break;
	}

	datalen.value = m_buflen.value;
	return (0);
    }


    public boolean Decode2(String type) throws Exception
    {
	boolean	ok = false;
	
	if (type.equals("/LZWDecode") || type.equals("/LZW"))
	    ok = Decode3(PDFObject.PDFCOMP_LZW);
	else
	    if (type.equals("/FlateDecode") || type.equals("/Fl"))
		ok = Decode3(PDFObject.PDFCOMP_FLATE);
	    else
		if (type.equals("/ASCII85Decode") || type.equals("/A85"))
		    ok = Decode3(PDFObject.PDFCOMP_ASCII85);
		else
		{
		    output.ReportUnsupportedFilter(type);
		    ok = false;
		}

	return (ok);
    }


    public void DecodeToUnicodeEncoding(PDFFontOnPage thisfont)
    {
	int unicode = 0,
	code = 0,
	end = 0;
	boolean	 inCMap = false;
	String word;

	if (buf == null || length == 0)
	    return; // stream is empty

	StartNextCMapWord();
	while (true)
	{
	    word = NextCMapWord();
	    if (word == null || word.equals(""))
		return;

	    // skip everything before begincmap
	    if (! inCMap)
	    {
		if (word.equals("begincmap"))
		    inCMap = true;
		continue;
	    }

	    if (word.equals("beginbfchar")) // pairs of code and unicode follow
	    {
		while (true)
		{
		    word = NextCMapWord(); // char to substitute
		    if (word.equals("endbfchar"))
			break;
		    code = FromCMapHex(word);
		    if (code == -1)
			break;
		    unicode = FromCMapHex(NextCMapWord()); // substitute char
		    
		    SetCurrentFontCode(thisfont, code, unicode);
		}
		continue;
	    }
	    if (word.equals("beginbfrange"))	// ranges of codes follow
	    {
		while (true)
		{
		    word = NextCMapWord();	// get first char     
		    if (word.equals("endbfrange"))
			break;
		    code = FromCMapHex(word);
		    if (code == -1)
			break;
		    word = NextCMapWord();	// get last char     
		    end = FromCMapHex(word);
		    if (end == -1)
			break;
		    word = NextCMapWord();	// get unicode substitution     
		    if (word.equals(""))
			return;
		    boolean moreUnicodeInThisWord = false;

		    // deal with arrays
		    if (word.charAt(0) == '[')
		    {
			word = word.substring(1);

			for (int i = code; i <= end; i++)
			{
			    // check for closing bracket
			    if (i == end)
			    {
				if (word.charAt(word.length() - 1) == ']')
				{
				    word = word.substring(0, word.length() - 1);
				    moreUnicodeInThisWord = true;
				}
			    }

			    unicode = FromCMapHex(word);

			    SetCurrentFontCode(thisfont, i, unicode);

			    if (i == end)
				break;

			    word = NextCMapWord();	// get unicode substitution     
			    if (word.compareTo("") == 0)
				return;
			}

			if (moreUnicodeInThisWord)
			    continue;
			else
			    break;
		    }
		    
		    unicode = FromCMapHex(word);
		    if (unicode == -1)
			break;
		    
		    for (int i = code; i <= end; i++)
			SetCurrentFontCode(thisfont, i, unicode);
		}
		continue;
	    }
	    else if (word.compareTo("endcmap") == 0)
	    {
		break;
	    }
	}
    }


    public PDFStreamObj (Output lpOutputPS, PDFDictObj pDict, PDFObjRefNos objref)
    {
	output = lpOutputPS;
	this.type = PDFObject.PDFOBJ_STREAM;
	this.objref = objref;
	this.pDict = pDict;
	length = 0;
	buf = null;
	CMapPtr = 0;
    }


    
    private void SetCurrentFontCode(PDFFontOnPage thisfont, int code, int unicode)
    {
	// -1 means no Unicode char has been specified for code, so do nothing
	if (unicode == -1)
	    return;

	// set up code array if necessary
	if (code >= thisfont.NumCodes)
	{
	    // force size to be 0x10000 so we can decode cid fonts which may have as many
	    // as 65536 characters.
	    if (code >= 0x10000)
		return;

	    char[] codes = new char[0x10000];

	    for (int i = 0; i < thisfont.NumCodes; i++)
		codes[i] = thisfont.pCodes[i];
	    // mark all other codes as unknown
	    for (int i = thisfont.NumCodes; i < 0x10000; i++)
		codes[i] = 0xffff;
	    thisfont.pCodes = codes;
	    thisfont.NumCodes = 0x10000;
	}

	// save this mapping
	thisfont.pCodes[code] = (char)unicode;
    }


    private void LZWAddNewEntry(int x) throws Exception
    {
	if (tablelength < 4095)
	{
	    entrylength[tablelength] = entrylength[x] + 1;
	    table[tablelength] = new byte[entrylength[tablelength]];
	    if (table[tablelength] == null)
		throw new Exception("LZW AddNewEntry no memory"); 

	    System.arraycopy(table[x], 0, table[tablelength], 0, entrylength[x]);
	    tablelength++;
	    if (tablelength >= 512)
		codelen = 10;
	    if (tablelength >= 1024)
		codelen = 11;
	    if (tablelength >= 2048)
		codelen = 12;
	    EntryComplete = false;
	}
    }


    int uncompress(byte[] uncompressed, cInt uncomplen, byte[] compressed, int complen)
    {
	int err = 0;
	byte[] my_compressed = compressed;
	int my_complen = complen;
	
	byte[] my_uncompressed = uncompressed;
	int my_uncomplen = uncomplen.value;

	ZStream stream = new ZStream();
	stream.next_in = my_compressed;
	stream.next_in_index = 0;
	stream.next_out = my_uncompressed;
	stream.next_out_index = 0;

	err = stream.inflateInit();

	if (err != JZlib.Z_OK)
	    return -200;

	// inflate one byte at a time so neither buffer is overrun
	while (stream.total_out < my_uncomplen && stream.total_in < my_complen 
	       ) {
	    stream.avail_out = 1;
	    stream.avail_in = 1;
	    err = stream.inflate(JZlib.Z_NO_FLUSH);
	    if (err == JZlib.Z_STREAM_END)
		break;

	    if (err != JZlib.Z_OK)
		return -201;

	} // end while

	err = stream.inflateEnd();

	if (err != JZlib.Z_OK)
	    return -202;

	uncomplen.value = (int) stream.total_out;

	return 0;
    } // end uncompress() method


    private String NextCMapWord()
    {
	char nextchar;
	int start;
	byte thischar;

	while (true)
	{
	    // check for end of string
	    if (CMapLen == 0) 
		return null;
	    
	    nextchar = (char)buf[CMapPtr];

	    // if whitespace then skip over it
	    if (nextchar == '\r' || nextchar == '\n' || nextchar == ' ') {
		CMapPtr++;
		CMapLen--;
		continue;
	    }

	    // copy all next regular chars into a word
	    start = CMapPtr;
	    CMapPtr++;
	    CMapLen--;
	    while (CMapLen != 0)
	    {
		thischar = buf[CMapPtr];

		if (thischar == '\r' || thischar == '\n' || thischar == ' ')
		    break;
		
		CMapPtr++;
		CMapLen--;
	    }
	    return new String(buf, start, CMapPtr - start);
	}
    }


    boolean OutBytesAscii85(byte[] chunk, byte[] a85, cInt m_buflen, cInt bufptr, int datalen)
    {
	m_buflen.value += 4;
	if (m_buflen.value > datalen)
	    return true;

	// NB: output pos goes 3, 2, 1, 0
	a85[bufptr.value++] = chunk[3];
	a85[bufptr.value++] = chunk[2];
	a85[bufptr.value++] = chunk[1];
	a85[bufptr.value++] = chunk[0];
	return false;
    }


    boolean DecodeAscii85(byte[] group, byte[] decodedgroup)
    {
	long x;	/* intermediate result */
	long l11 = 85, l52 = 85*85, l1 = 85*85*85, l2 = 85*85*85*85;

	// NB: group's 5 bytes are in correct order - group[0], ... etc
	x = group[0] * l2 + group[1] * l1 + group[2] * l52 + group[3] * l11 + group[4];

	if (x > 0xffffffffL)
	{
	    // Error: out of range
	    return true;
	}

	// most significant byte goes in [3], least significant in [0]
	decodedgroup[3] = (byte)(x >> 24);
	decodedgroup[2] = (byte)((x >> 16) & (long)0xff);
	decodedgroup[1] = (byte)((x >> 8) & (long)0xff);
	decodedgroup[0] = (byte)(x & (long)0xff);

	return false;
     }


    
    public boolean Decode() throws Exception
    {
	boolean ok = true;
	// if Filter specified then call on DecodeStream as necessary
	PDFObject pFilterObject = pDict.GetValue("/Filter");

	if (pFilterObject == null)
	    return true;

	switch (pFilterObject.GetType())
	{
	    default:
	        throw new Exception("Unknown filter object type"); 
	    case PDFOBJ_NAME:
		ok = Decode2(((PDFNameObj)pFilterObject).GetName());
		break;
	    case PDFOBJ_ARRAY:
	    {
		PDFArrayObj pArray = (PDFArrayObj)pFilterObject;
		for (int i = 0; i < pArray.GetSize(); i++)
		{
		    PDFObject pThisFilter = ((PDFArrayObj)pFilterObject).GetAt(i);
		    switch (pThisFilter.GetType())
		    {
			case PDFOBJ_NAME:
			    ok = Decode2(((PDFNameObj)pThisFilter).GetName());
			    break;
			default:
			    throw new Exception("Unknown filter object type"); 
		    }
		    if (ok != true)
			break;
		}
	    }
	}
	return ok;
    }


    private int LZWuncompress(byte[] uncompressed, cInt uncomplen, byte[] compressed, int complen) throws Exception
    {
	int err = 0;

	// Initialise
	tablelength = 0;
	codelen = 9;
	table = new byte[4096][];
	entrylength = new int[4096];
	EntryComplete = false;

	int bitsleft = 0;	// bits of inbuf not yet used
	int in1 = 0;		// position in compressed
	int out = 0;		// position in uncompressed
	int inbuf = 0;		// current input byte
	boolean finished = false;

	// Initialise decoder
	LZWClearTable();

	while (true)
	{
	    // read the next code, codelen bits long
	    int incode1 = 0;
	    for (int i = 0; i < codelen; i++)
	    {
		if (bitsleft == 0)
		{
		    if (in1 >= complen)
			return -2;
		    inbuf = compressed[in1] & 0xff;
		    if (++in1 > complen)
		    {
			incode1 = 257;
			break;
		    }
		    bitsleft = 8;
		}
		inbuf <<= 1;
		incode1 = incode1 << 1 | (inbuf & 0x100) >> 8;
		bitsleft--;
	    }

	    if (incode1 == 256)	// clear-table marker
		LZWClearTable();

	    if (incode1 != 257)	// not the EOD marker
	    {
		if (incode1 == 256)
		    continue;

		for (int j = 0; j < entrylength[incode1]; j++)
		{
		    // check for overflow
		    if (out >= uncomplen.value)
		    {
			finished = true;
			break;
		    }

		    // check for invalid code condition
		    if (incode1 >= tablelength)
		    {
			err = -1;
			finished = true;
			break;
		    }

		    // add word to output buffer
		    uncompressed[out] = table[incode1][j];
		    out++;

		    // the last entry added still lacks its final byte: it is the first byte of this word
		    if (! EntryComplete)
		    {
			table[tablelength - 1][entrylength[tablelength - 1] - 1] = table[incode1][0];
			EntryComplete = true;
		    }
		}

		if (! finished)
		{
		    LZWAddNewEntry(incode1);
		    continue;
		}
	    }

	    uncomplen.value = out;

	    // Finally, delete the tables
	    LZWDeleteTable();
	    return err;
	}
    } // end LZWuncompress()


    private int FromCMapHex(String thishex)
    {
	if (thishex == null)
	    return -1;

	int hexlen = thishex.length();

	if (hexlen != 6 && hexlen != 4)
	    return -1;

	if (thishex.charAt(0) != '<' && thishex.charAt(hexlen-1) != '>')
	    return -1;

	try
	{
	    char a = (char)(Integer.parseInt(thishex.substring(1,2), 16)),
	    b = (char)(Integer.parseInt(thishex.substring(2,3), 16));

	    if (hexlen == 4)
		return (char)((a << 4) + b);
	    else
		return (char)((((((a << 4) + b) << 4) +
				Integer.parseInt(thishex.substring(3,4),16)) << 4) +
			      Integer.parseInt(thishex.substring(4,5),16));
	}
	catch (Exception e)
	{
	    return -1;
	}
    }


    public boolean Decode3(int codetype)throws Exception
    {
	boolean ok = true;
	// call on uncompress etc with output buffer;
	// if the output fills the buffer exactly then double buffer and recall

	int len = 0;
	byte[] tmpbuf = null;
	cInt tmpbuflen = new cInt();

	len = length * 3; // start with 3x current length

	int err;
	boolean again;

	do {

	    tmpbuflen.value = len;
	    tmpbuf = new byte[tmpbuflen.value];

	    err = -1;
	    switch (codetype)
	    {
		case PDFCOMP_LZW:
		{
		    err = LZWuncompress(tmpbuf, tmpbuflen, buf, length);
		    break;
		}
		case PDFCOMP_FLATE:
		    err = uncompress(tmpbuf, tmpbuflen, buf, length);
		    break;
		case PDFCOMP_ASCII85:
		    err = unascii85(tmpbuf, tmpbuflen, buf, length);
		    break;
		default:
		    throw new Exception("encoding scheme not supported");
	    }

	    if (err < 0)
	    {
		ok = false;
		tmpbuf = null;
		String s = "Decode3 failed.  codetype " + codetype + ", err " + err +
		    " outlen " + tmpbuflen.value;
		if (UserCallback != null)
		    UserCallback.ReportError(s);
		break;
	    }

	    // a full buffer means there may be more output
	    again = (tmpbuflen.value == len && len != 0);
	    if (again)
	    {
		tmpbuf = null;	   // free temp buffer
		len *= 2;  // double and allocate again - keep going
	    }
	}
	while (again);			// while buffer not big enough

	if (ok)
	{
	    buf = new byte[tmpbuflen.value];
	    System.arraycopy(tmpbuf, 0, buf, 0, tmpbuflen.value);
	    length = tmpbuflen.value;
	}
	tmpbuf = null;

	return ok;
    }


    public void DeleteBuf ()
    {
	buf = null;
    }


    public byte[] AllocBuf(int size)
    {
	buf = new byte[size];

	if (buf != null)
	    length = size;
	return buf;
    }


    public boolean DecryptAndDecode(PDFFile pFile) throws Exception
    {
	if (pFile.DecryptNow)
	    if (! pFile.DecryptBuffer(buf, length, objref))
	      throw new Exception("DecryptAndDecode: Could not decrypt stream");

	if (! this.Decode())
	    return false;

	return true;
    }


    private void LZWDeleteTable()
    {
	int j;

	for (j = 0; j < 256; j++)
	{
	    if (table[j] != null)
		table[j] = null;
	}
	for (j = 258; j < tablelength; j++)
	{
	    if (table[j] != null)
		table[j] = null;
	}
    }


    private void LZWClearTable() throws Exception
    {
	// clear old table
	LZWDeleteTable();

	// Set up table, intialising the first 256 entries
	int i = 0;
	do
        {
	    table[i] = new byte[1];
	    if (table[i] == null)
		throw new Exception("LZW ClearTable no memory");
	    table[i][0] = (byte)i;
	    entrylength[i] = 1;
	    i++;
	} while (i < 256);

	tablelength = 258;
	codelen = 9;

	EntryComplete = true;
    }


    private void StartNextCMapWord()
    {
	CMapPtr = 0;
	CMapLen = length;
    }


    public void SetType (int val)
    {
	type = val;
    }
}
