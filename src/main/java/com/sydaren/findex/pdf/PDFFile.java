/*
 * Extracts indexable text, links and document metadata from a PDF read from an input stream, and
 * reports everything through a ParseHandler. ReadAndProcess loads the whole file into memory,
 * finds the header and the %%EOF marker, and reads the startxref offset. It then follows the chain
 * of xref tables and trailers through /Prev, sets up decryption when an /Encrypt entry is present,
 * and emits the info dictionary. Finally it walks the page tree from the catalog's /Pages node.
 * Objects are resolved on demand through GetIndObject, which caches them in objtable and restores
 * the read position, so lookups can happen in the middle of parsing.
 */
package com.sydaren.findex.pdf;

import com.sydaren.findex.ParseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class PDFFile extends EncryptLevel
{
  /**
   * The source stream; ReadAndProcess reads it into memory, and all later parsing works on that
   * buffer.
   */
  private InputStream is;
  /**
   * Receives tags, text, errors and progress calls; the constructor also stores it in the static
   * PDFStreamObj.UserCallback.
   */
  ParseHandler UserCallback = null;
  Output output = new Output(this);
  /**
   * Indexed by object number. Within one xref section the last line for a number overwrites
   * earlier ones, but across sections the entry read first is kept. Because the chain starts at
   * the newest section, that is the newest one.
   */
  private CXrefTable xreftable;
  /**
   * Cache of parsed objects by object number; it is resized to match xreftable after each trailer.
   */
  private PDFObjectTable objtable;

  /**
   * Reused for every trailer in the /Prev chain and cleared before each read.
   */
  private PDFDictObj trailer;

  /**
   * These start as getDuff placeholders, and each is filled from the first trailer in the chain
   * that carries the key.
   */
  private PDFObjRefNos CatalogID;
  private PDFObjRefNos InfoID;
  private PDFObjRefNos EncryptID;
  

  /**
   * Per-page state, set when a page has /Contents and cleared when ReadPage finishes.
   */
  PDFDictObj pCurrentPage;
  PDFDictObj pCurrentPageFonts;
  Hashtable Fonts;
  PDFFontOnPage CurrentFont;
  boolean  ReportCharacterDecodeProblems;

  public boolean DontDecryptStrings;
  /**
   * When true, ReadStream neither hands decoded data to output nor frees the stream buffer.
   */
  boolean ProcessToUnicodeStream;
  /**
   * Set from the catalog's /MarkInfo /Marked entry.
   */
  boolean isTaggedPDF;

  /**
   * Returns null when the xref entry is missing or free. Otherwise it seeks to the entry's offset
   * and scans forward to the first 'o', which skips the "12 0 " part of a header such as "12 0
   * obj". It then requires the next two bytes to be "bj" before parsing the object.
   */
  PDFObject  ReadIndirectObject(PDFObjRefNos o) throws Exception
  {
    int objno;
    PDFObject pObject = null;

    objno = o.objno;

    CXrefEntry entry = xreftable.GetAt(objno);

    if (entry != null && entry.IsInUse())
    {
      PDFSeek(entry.GetOffset());

      while (PDFGetByte() != 'o');

      char a, b;

      a = PDFGetByte();
      b = PDFGetByte();

      if (a != 'b' || b != 'j')
        throw new Exception("ReadIndirectObject obj not found");

      pObject = ReadObject(o);

      // After the object, the next token should be endobj; if it is not, the position is moved
      // back a line so the following read still sees it.
      ReadToken();

      if(!String.valueOf(LineBuf).equals("endobj"))
        ReadBackLine();
    }

    return pObject;
  }


  /**
   * GlyphNameCodes.init is called before anything else. The passwords string is split on spaces
   * and commas, so "abc, def" yields "abc" and "def"; empty pieces are dropped by StringTokenizer.
   */
  public PDFFile(InputStream pdffile, ParseHandler userCall, String passwords, boolean reportCharacterDecodeProblems)
  {
		GlyphNameCodes.init();

    is = pdffile;
    UserCallback = userCall;

    // This field is static, so every PDFFile shares one handler, and the most recently constructed
    // instance's handler is the one in effect.
    PDFStreamObj.UserCallback = userCall;

    LineBuf = new StringBuffer(256);
    xreftable = new CXrefTable();
    objtable = new PDFObjectTable();
    trailer = new PDFDictObj();
    CatalogID = PDFObjRefNos.getDuff();
    InfoID = PDFObjRefNos.getDuff();
    EncryptID = PDFObjRefNos.getDuff();
    pCurrentPage = new PDFDictObj();
    pCurrentPageFonts = null;

    // Concatenation starts off with an empty buffer; ReadPage resets these fields again for each
    // page.
    output.ConcatenateStreams = false;
    output.ConcatenatedStreamBuffer = new byte [0];
    output.ConcatenatedStreamBufferSize = 0;

    Fonts =  new Hashtable();
    CurrentFont = null;

    DontDecryptStrings = false;
    ProcessToUnicodeStream = false;

    ReportCharacterDecodeProblems = reportCharacterDecodeProblems;

    if (passwords != null) 
		{
			StringTokenizer st = new StringTokenizer(passwords, " ,");

			while (st.hasMoreTokens())
				Passwords.addElement(st.nextToken());
		}

    CryptoOK = true;
  }

	/**
	 * Expects the position to sit just after the stream dictionary. The keyword line may end in
	 * LF, CR LF or a lone CR. After a lone CR the byte already read is pushed back so it is not
	 * lost.
	 */
	void ReadStream(PDFStreamObj o) throws Exception
	{
		char c;
		int i, length;
		byte [] buf;
		int endstreamok = 1;

		StringBuffer buffer = new StringBuffer(8);

		i=0;

		while (true)
		{
			if ((c = PDFGetByte()) == '\n')
				break;

			if (c == '\r')
			{
				if ((c = PDFGetByte()) != '\n')
					PDFSeek(-1, WHENCE_CUR);
				break;
			}

			buffer.append(c);

			i ++;

			// At most seven characters may come before the end of line, so "stream" with one
			// trailing character still passes.
			if(i >= 8)
				throw new Exception("ReadStream: keyword too long");
		}

		if (!buffer.toString().startsWith("stream"))
			throw new Exception("ReadStream: stream keyword not found");

		cInt d = new cInt();

		if (!o.GetDictIntValue("/Length", d, this))
			throw new Exception("ReadStream: Stream length not found");

		length = d.value;

		// Exactly /Length bytes are read into the buffer, with no scanning for the end marker.
		buf = o.AllocBuf(length);

		if (buf == null)
			throw new Exception("ReadStream: unable to allocate stream buffer");

		PDFGetBytes(buf, length);

		// endstream is accepted on the next line or on the one after, which allows an extra end of
		// line after the data. Only if both fail does the byte scan below run.
		ReadLine();

		if (!LineBuf.toString().startsWith("endstream"))
		{
			ReadLine();

			if (!LineBuf.toString().startsWith("endstream"))
			{
	      /*
       *  Scan forward byte by byte for the endstream keyword
       */

				int have= 0;

				try 
        {
					while (true) 
          {
						c = PDFGetByte();    

						// have counts how many leading characters of "endstream" have matched so
						// far. Any mismatch resets it to 0, and a full match consumes the rest of
						// the line.
						if (have == 0 && c == 'e')
							have = 1;
						else if (have == 1  &&  c == 'n')
							have = 2;
						else if (have == 2  &&  c == 'd')
							have = 3;
						else if (have == 3   &&  c == 's')
							have = 4;
						else if (have == 4  &&  c == 't' )
							have = 5;
						else if (have == 5  &&  c == 'r')
							have = 6;
						else if (have == 6   &&  c == 'e')
							have = 7;
						else if (have == 7   &&  c == 'a')
							have = 8;
						else if (have == 8   &&  c == 'm')
						{
							have = 9;
              /*
               *  allow a new synchronization by consuming EOL after endstream
               */
							ReadLine();
							break;
						}
						else 
							have = 0;
					}
				} catch (Exception ee) {
					// Any exception raised while scanning is rethrown with this message appended.
					throw new Exception(ee + "ReadStream: endstream not found");
				}

				if (have != 9 )
				{
					UserCallback.ReportError("ReadStream: endstream not found");
					endstreamok = 0;
					o.SetType(PDFObject.TYPE_DEFECTIVE_STREAM);
				}
			}
		}

		// Only a non-empty stream whose end marker was found is decrypted and decoded, and only a
		// successful decode reaches output.
		if (length != 0 && endstreamok != 0 && o.DecryptAndDecode(this))
			if (ProcessToUnicodeStream == false)
			  output.ProcessStream(o.buf, o.length);
		
  	// When ProcessToUnicodeStream is set, the buffer is kept so the decoded bytes stay available
  	// on the object.
  	if (ProcessToUnicodeStream == false)
	  	o.DeleteBuf();
	}


  // An information string that starts with FE FF is UTF-16BE text; others stand as their bytes
  StringBuffer InfoText(PDFStringObj pObj)
  {
    StringBuffer text = pObj.GetString();

    if (text.length() < 2 || text.charAt(0) != 0xfe || text.charAt(1) != 0xff)
      return text;

    // Each character is cut to its low byte. For example, FE FF 00 41 gives the bytes 00 41, which
    // decode to "A".
    byte b[] = new byte[text.length() - 2];
    for (int i = 0; i < b.length; i++)
      b[i] = (byte)text.charAt(i + 2);

    return new StringBuffer(new String(b, StandardCharsets.UTF_16BE));
  }


  void ProcessInfo() throws Exception
  {
    // Object number 0 or -1 means no /Info reference was found in any trailer.
    if (InfoID.objno == 0 || InfoID.objno == -1)
      return;

    PDFObject IndObj = GetIndObject(InfoID, false);

    if (IndObj.GetType() != PDFObject.TYPE_DICTIONARY)
      return;

    PDFStringObj pObj;
    StringBuffer text;

    PDFDictObj pInfo = (PDFDictObj)IndObj;

    // GetTypedValue yields null unless the entry resolves to a string. Title and Author need at
    // least one byte, while Subject and Keywords need at least two.
    if ((pObj = (PDFStringObj)pInfo.GetTypedValue("/Title", PDFObject.TYPE_STRING, this)) != null)
    {
      text = InfoText(pObj);

      if (pObj.GetStringLen() > 0 && text != null)
      {
        // An empty title start and end tag pair is emitted first, and the title text is then
        // passed to TaggedText.
        UserCallback.Tag("title");
        UserCallback.TagEnd();

        UserCallback.Tag("/title");
        UserCallback.TagEnd();

      	UserCallback.TaggedText(text.toString());	

        output.OutputTextSpace();
      }    
    }

    if ((pObj = (PDFStringObj)pInfo.GetTypedValue("/Subject", PDFObject.TYPE_STRING, this)) != null)
    {
      text = InfoText(pObj);

      if (pObj.GetStringLen() > 1 && text != null)
      {
      	UserCallback.Tag("meta");
				UserCallback.Attribute("name", "description");
				UserCallback.Attribute("content", text.toString());
        UserCallback.TagEnd();

        output.OutputTextSpace();
      }
    }

    if ((pObj = (PDFStringObj)pInfo.GetTypedValue("/Keywords", PDFObject.TYPE_STRING, this)) != null)
    {
      text = InfoText(pObj);

      if (pObj.GetStringLen() > 1 && text != null)
      {
      	UserCallback.Tag("meta");
				UserCallback.Attribute("name", "keywords");
				UserCallback.Attribute("content", text.toString());
        UserCallback.TagEnd();

        output.OutputTextSpace();
      }
    }

    if ((pObj = (PDFStringObj)pInfo.GetTypedValue("/Author", PDFObject.TYPE_STRING, this)) != null)
    {
      text = InfoText(pObj);

      if (pObj.GetStringLen() > 0 && text != null)
      {
      	UserCallback.Tag("meta");
				UserCallback.Attribute("name", "author");
				UserCallback.Attribute("content", text.toString());
        UserCallback.TagEnd();

        output.OutputTextSpace();
      }
    }
  }


  /**
   * Errors are reported through UserCallback rather than thrown. The result is MainBufferSize,
   * which has already been reduced by any bytes skipped before the header, or 0 if the outer
   * handler fires.
   */
  public int ReadAndProcess()
  {
		try {
		  PDFObjRefNos RootObjRef = new PDFObjRefNos();
		  long endpos;
		  int i;
		  boolean ok = false;
	
		  isTaggedPDF = false;

		  FileIdBuffer = null;
		  FileIdBufferLen = -1;
	
		  StopUsingExtraBuffer();
	
		  ReadFileIntoMemory(is);
	
		  try
		  {
				// Only the first 1024 bytes, or the whole file if it is shorter, are searched for
				// the header.
				byte buffer[] = new byte[1024];
				int n = 1024;
	
				if(MainBufferSize < n)
					n = MainBufferSize;
	
				PDFGetBytes(buffer, n);

				String key= "%PDF-";
				
				int l = key.length();
				
				boolean flag = false;
				
				// Skip any junk before the header by shifting the buffer
				if(n > l)
					for(int j = 0; j < n - l; j++)
					   if(buffer[j] == 37 && (new String(buffer, j, l)).equals(key))
						 {
						   if(j != 0)
						   {
						     MainBufferSize -= j;
						     byte buffnew[] = new byte[MainBufferSize];
						     System.arraycopy(MainBuffer, j, buffnew, 0, MainBufferSize);
						     MainBuffer = buffnew;
						   }
						   
						   flag = true;
						   break;
						 }
	
				if(!flag)
					throw new Exception("Not a PDF file - header not right");
	
				endpos =  PDFSeek(0, WHENCE_END);
	
				// Lines are read backwards from the end until one starts with %%EOF. If the
				// position falls more than MinLineLen bytes before the end first, the file is
				// rejected.
				while (true)
				{
					if(ReadBackLine())
						throw new Exception("Not a PDF file - %%EOF not found");

					if(LineBuf.toString().startsWith("%%EOF"))
						break;

					if(PDFGetPosition() + MinLineLen < endpos)
						throw new Exception("Not a PDF file - trailer not right");
				}
	
				// The line just before %%EOF holds the startxref offset, for example "1234".
				ReadBackLine();
	
				try
				{
					i = Integer.parseInt(LineBuf.toString().trim());
				}
				catch(Exception ex1)
				{
					throw new Exception(ex1 + "Can't find the initial xref table offset");
				}
	
				CatalogID = PDFObjRefNos.getDuff();
				InfoID = PDFObjRefNos.getDuff();
				EncryptID = PDFObjRefNos.getDuff();

				DecryptNow = false;
				DontDecryptStrings = false;
	
				// Each trailer's /Prev offset leads to the next older xref section. A missing
				// /Prev returns 0, which ends the loop.
				do
				{
					PDFSeek(i);
	
					ReadXrefTable();
	
					i = (int)ReadTrailer();
				}
				while(i > 0);
	
				objtable.setSize(xreftable.size());
	
				// Decryption is switched on only after the whole xref chain is read and the
				// password checks pass, so the info and catalog objects read next are decrypted.
				if (! EncryptID.isDuff())
				{
					if (! CryptoOK)
						throw new Exception("Security/Password-protected files not supported");
	      
					if (! GetEncryptInfo())
						throw new Exception("Invalid Security/Password-protected information");
	      
					if (! DecryptPasswordOK()) 
						throw new Exception("No valid password for this file");
	      
					DecryptNow = true;
				}
	
				ProcessInfo();
	
				if(CatalogID == null)
					throw new Exception("Can't find the catalog object");
	
				// A catalog that was never found keeps its placeholder number, which fails this
				// range check.
				if(CatalogID.objno < 0 || CatalogID.objno >= xreftable.size())
					throw new Exception("Invalid catalog object ID");
	
				PDFObject PObject = GetIndObject(CatalogID, false);
	
				// If the catalog object is not a dictionary, the cast throws ClassCastException,
				// which the generic handler below reports.
				PDFDictObj catalog = (PDFDictObj)PObject;
	    
				if(!catalog.IsNameValue("/Type", "/Catalog"))
					throw new Exception("Wrong catalog object type");

        PDFDictObj MarkInfo;

        if ((MarkInfo = (PDFDictObj)catalog.GetTypedValue("/MarkInfo", PDFObject.TYPE_DICTIONARY, this)) != null)
            { 
              PDFBoolObj IsMarkedObj;

              if ((IsMarkedObj = (PDFBoolObj)MarkInfo.GetTypedValue("/Marked", PDFObject.TYPE_BOOL, this)) != null)
                isTaggedPDF = IsMarkedObj.GetValue();
            }

				if(!catalog.GetRefValue("/Pages", RootObjRef))
					throw new Exception("Page tree ID not found");
	
				PObject = GetIndObject(RootObjRef, false);
	
				PDFDictObj RootObject = (PDFDictObj)PObject;
	
				if(!RootObject.IsNameValue("/Type", "/Pages"))
					throw new Exception("Wrong pages object type");
	
				ReadPagesTree(RootObject);
	
				ok = true;
			} 
      catch(IOException ioex) 
      {
				UserCallback.ReportError("ReadAndProcess:"+ioex.toString());
			} 
      catch(OutOfMemoryError e) {
				UserCallback.ReportError("Out of memory");
			} 
      catch(Exception ex) 
      {
				// Messages built by joining another exception, as in ReadStream and the startxref
				// parse, begin with "java.lang.Exception: ", so that prefix is stripped before
				// reporting.
				String message = ex.getMessage();
				String prefix = "java.lang.Exception: ";

				if(message == null)
					message = ex.toString();
				
				if(message.startsWith(prefix))
					message = message.substring(prefix.length());
				
				UserCallback.ReportError(message);
			}

			if (!ok)
				UserCallback.ReportError("Scan of this file not completed");

			// Buffers, fonts and both tables are released whether or not the scan succeeded.
			MainBuffer = null;
			FileIdBuffer = null;

			Fonts.clear();

			xreftable.Clear();
			objtable.Clear();

			System.gc();
			
			return MainBufferSize;
		} catch (Exception e) {
			UserCallback.ReportError("ReadAndProcess "+e);
			return 0;
		}
  }

  /**
   * Accepts only the /Standard filter, V 1 or 2, and R 2 or 3, and requires /P. /Length defaults
   * to 40 bits and must be a multiple of 8 no larger than 128, so 40 gives 5 key bytes and 128
   * gives 16.
   */
  boolean GetEncryptInfo() throws Exception
  {
    PDFDictObj EncryptDict = (PDFDictObj)GetIndObject(EncryptID, false);

    PDFNameObj X;

		if((X = (PDFNameObj)EncryptDict.GetTypedValue("/Filter", PDFObject.TYPE_NAME, this)) == null)
			return false;

    String filter = X.GetName();

    if (!filter.equals("/Standard"))
    {
      UserCallback.ReportError("Encryption filter " + filter + " not supported");
      return false;
    }

    if (!EncryptDict.GetIntValue("/V", EncryptVvalue, this))
      return false;

    if (EncryptVvalue.value < 1  ||  EncryptVvalue.value > 2)
      return false;

    if (! EncryptDict.GetIntValue("/Length", EncryptKeyLength, this))
      EncryptKeyLength.value = 40;

    if (EncryptKeyLength.value % 8 != 0)
      return false;

    EncryptKeyBytes = EncryptKeyLength.value / 8;

    if (EncryptKeyBytes > 16)
      return false;

    if (! EncryptDict.GetIntValue("/R", EncryptRvalue, this))
      return false;

    if (EncryptRvalue.value < 2  || EncryptRvalue.value > 3)
      return false;

    if (! EncryptDict.GetIntValue("/P", EncryptPvalue, this))
      return false;

    PDFStringObj pwv;

    pwv = (PDFStringObj)EncryptDict.GetTypedValue("/O", PDFObject.TYPE_STRING, this);

    PDFStringObj pwv2;

    pwv2 = (PDFStringObj)EncryptDict.GetTypedValue("/U", PDFObject.TYPE_STRING, this);

    if (pwv == null)
      return false;

    if (pwv2 == null)
      return false;

    StringBuffer pw, pw2;
    int l, l2;
    int i, j;
    char a, b;

    pw = pwv.GetString();
    l = pwv.GetStringLen();

    pw2 = pwv2.GetString();
    l2 = pwv2.GetStringLen();

    i = j = 0;

    // /O must be 32 bytes and /U 32 or 16. Each character must fit in one byte, or the whole
    // dictionary is rejected.
    if (l != 32 || (l2 != 32  &&  l2 != 16))
      return false;

    do
    {
      a = pw.charAt(i ++);

      if ((a & 0xff00) != 0)
        return false;

      OwnerPassword[j] = (byte)(a & 0xff);

      // A 16 byte user value is padded with zeros
      if (l2 == 16 && j >= 16)
        b = 0;

      else
      {
        b = pw2.charAt(j);

        if ((b & 0xff00) != 0)
          return false;
      }

      UserPassword[j] = (byte)(b & 0xff);
    }
    while (++j < 32);

    return true;
  }


  /**
   * Follows at most one indirect reference, using the cache, and returns null when the resulting
   * type differs from the one requested.
   */
  public PDFObject DerefTypedObj(PDFObject object, int type) throws Exception
  {
    PDFObject o;

    o = object;

    int otype = o.GetType();

    if (otype == PDFObject.TYPE_INDIRECTREF)
    {
      o = GetIndObject(((PDFObjRef)o).GetObjRef(), false);

      otype = o.GetType();
    }

    if (otype != type)
      o = null;

    return o;
  }



  /**
   * Content streams are decoded and handed to output as a side effect of reading them. Annotations
   * are handled afterwards, and per-page font flags are reset at the end.
   */
  void ReadPage(PDFDictObj pPage) throws Exception 
  {
		PDFObject o, contents;
		int i;

		contents = pPage.GetValue("/Contents");

		if(contents != null) 
		{
			pCurrentPage = pPage;
			pCurrentPageFonts = null;
	
			CurrentFont = null;
	
			output.ConcatenateStreams = false;
			output.ConcatenatedStreamBuffer = null;
			output.ConcatenatedStreamBufferSize = 0;
	
			// Re-reading a referenced stream processes it directly
			if(contents.GetType() == PDFObject.TYPE_INDIRECTREF) 
			{
				// Passing true forces a fresh read even when the object is cached, so its stream
				// goes through ReadStream again.
				o = GetIndObject(((PDFObjRef)contents).GetObjRef(), true);
	
				if (o.GetType() == PDFObject.TYPE_ARRAY)
					contents =  o;
			}
	
			switch (contents.GetType()) 
			{
		  // A reference to a single stream was already processed by the re-read above.
		  case PDFObject.TYPE_INDIRECTREF:
		    break;
	
		  case PDFObject.TYPE_ARRAY: {
				// Each part must be an indirect reference, and each is re-read. Anything gathered
				// in ConcatenatedStreamBuffer along the way is processed in one call, with
				// concatenation switched off first, and then released.
				output.ConcatenateStreams = true;
				int length = ((PDFArrayObj)contents).GetSize();
	
				for(i = 0; i < length; i++) 
				{
		    	o = ((PDFArrayObj)contents).GetAt(i);

		    	if(o.GetType() != PDFObject.TYPE_INDIRECTREF)
						throw new Exception("ReadPage: Bad object type found in contents");
	
					o = GetIndObject(((PDFObjRef)o).GetObjRef(), true);
				}
	
				if (output.ConcatenatedStreamBuffer != null) 
				{
		    	output.ConcatenateStreams = false;
		    	output.ProcessStream(output.ConcatenatedStreamBuffer, output.ConcatenatedStreamBufferSize);
		    	output.ConcatenatedStreamBuffer = null;
				}
		  } 
		  break;
		  default:
				throw new Exception("ReadPage: Bad object type found in contents");
			}
    }

    PDFFontOnPage ThisFont = new PDFFontOnPage();

    // Text from annotations is decoded with PDFDocEncoding, regardless of the fonts used in the
    // page content.
    ThisFont.Encoding = PDFDocEncoding;

    CurrentFont = ThisFont;

    PDFObject Annots = null;

    if ((Annots = pPage.GetValue("/Annots")) != null)
    {
      PDFArrayObj AnnotsArray;

      if ((AnnotsArray = (PDFArrayObj)DerefTypedObj(Annots, PDFObject.TYPE_ARRAY)) != null)
      {
        int sz;

        sz = AnnotsArray.GetSize();

        for (i = 0; i < sz; i ++)
        {
          PDFDictObj pAnnot;

          pAnnot = (PDFDictObj)DerefTypedObj(AnnotsArray.GetAt(i), PDFObject.TYPE_DICTIONARY);

          if (pAnnot == null)
            continue;

    	    PDFNameObj Name;

          if ((Name = (PDFNameObj)pAnnot.GetTypedValue("/Subtype", PDFObject.TYPE_NAME, this)) != null)
          {
            String a = Name.GetName();

            // Only /Launch actions, which use /F, and /URI actions, which use /URI, produce a
            // link. Each becomes an empty a start and end tag pair carrying the href.
            if (a.equals("/Link"))
            {
	      PDFDictObj pA;
	      
	      if ((pA = (PDFDictObj)pAnnot.GetTypedValue("/A", PDFObject.TYPE_DICTIONARY, this)) != null)
	      {
		PDFNameObj Op;
		PDFStringObj Param;
		
		if ((Op = (PDFNameObj)pA.GetTypedValue("/S", PDFObject.TYPE_NAME, this)) != null)
		{
		  Param = null;
		  
		  a = Op.GetName();

		  if (a.equals("/Launch")) 
		    Param = (PDFStringObj)pA.GetTypedValue("/F", PDFObject.TYPE_STRING, this);
		  else if (a.equals("/URI")) 
		    Param = (PDFStringObj)pA.GetTypedValue("/URI", PDFObject.TYPE_STRING, this);
		
		  int len;
		  	
		  // Any other action type, or a missing string, skips to the next annotation.
		  if (Param == null)
		    continue;
		
		
		  String link = new String(Param.GetString());
		  	
	  		len = Param.GetStringLen();

			  if (len < 1 || link == null) 
			    continue;
		
			  int i1 = link.indexOf('\\');
			
			  // Remove backslashes that escape forward slashes
			  if (i1 != -1)
			  {
			    for(int j = 0; j < len; j++)
					if(link.charAt(j) == '\\' && j < len - 1 && link.charAt(j + 1) == '/')
		  			{
						link = new String(link.substring(0, j) + link.substring(j + 1));
						len--;
					}
			  }

  	      UserCallback.Tag("a");
					UserCallback.Attribute("href", link);
				
  	      UserCallback.TagEnd();

  	      UserCallback.Tag("/a");
				
  	      UserCallback.TagEnd();
		  }
	      }
            }
            else if (a.equals("/Text"))
            {
              PDFStringObj pStringObj;

              if ((pStringObj = (PDFStringObj)pAnnot.GetTypedValue("/Contents", PDFObject.TYPE_STRING, this)) != null)
              {
                // The /Contents text of a text annotation is written out followed by a space.
                output.OutputText(pStringObj);
                output.OutputTextSpace();
              }
            }
            else if (a.equals("/Widget"))
            {
              PDFDictObj pAP;

              if ((pAP = (PDFDictObj)pAnnot.GetTypedValue("/AP", PDFObject.TYPE_DICTIONARY, this)) != null)
              {
                PDFStreamObj pStream;

                if ((pStream = (PDFStreamObj)pAP.GetTypedValue("/N", PDFObject.TYPE_STREAM, this)) != null)
                {
                };
              }
            }

          }
        }
      }
    }

    // Every cached font is marked as not seen before the next page is read.
    Enumeration e = Fonts.elements();

    while(e.hasMoreElements()) 
    {
      PDFFontOnPage indobj = (PDFFontOnPage)e.nextElement();
      indobj.FoundOnThisPage = false;
    }

    pCurrentPage = null;
    pCurrentPageFonts = null;
  }


  /**
   * Walks the tree depth-first, recursing into /Pages nodes and reading /Page leaves, and calls
   * ShowProgress before each kid. AbortNow ends the loop at this level only, and each enclosing
   * level checks it again before its next kid.
   */
  void ReadPagesTree(PDFDictObj pRoot) throws Exception
  {
    PDFObjRef IndObj;
    PDFObject o;
    PDFArrayObj pKids;

    pKids = pRoot.GetArrayValue("/Kids");

    if (pKids == null)
      throw new Exception("ReadPagesTree: Unable to find Kids array");

    for (int i = 0;  i < pKids.GetSize();  i ++)
    {
      UserCallback.ShowProgress();

      if (UserCallback.AbortNow())
        break;

      IndObj = (PDFObjRef)pKids.GetAt(i);

      if (IndObj.GetType() != PDFObject.TYPE_INDIRECTREF)
        throw new Exception("ReadPagesTree: Kids - indirect object expected");
        
      o = GetIndObject(IndObj.GetObjRef(), false);

      if (o.GetType() != PDFObject.TYPE_DICTIONARY)
        throw new Exception("ReadPagesTree: Kids - expected dictionary object");

      // Any node type other than /Pages or /Page aborts the whole scan.
      if (((PDFDictObj)o).IsNameValue("/Type",  "/Pages"))
        ReadPagesTree((PDFDictObj) o);

      else if (((PDFDictObj)o).IsNameValue("/Type",  "/Page"))
        ReadPage((PDFDictObj) o);

      else
        throw new Exception("ReadPagesTree: Unknown page tree node type");
    }
  }

  /**
   * Reads the dictionary at the current position, which ReadXrefTable leaves just after the
   * trailer keyword. Returns /Prev, or 0 when it is absent.
   */
  long ReadTrailer() throws Exception
  {
    long l = -1;
    cInt d = new cInt();

    PDFObjRefNos o = new PDFObjRefNos();

    trailer.Clear();

    PDFObjRefNos refno = new PDFObjRefNos();

    ReadDictionary(trailer, refno);

    if (! trailer.GetIntValue("/Size", d, this))
      throw new Exception("ReadTrailer: xref table size not found in trailer");

    // /Size cannot exceed the file's byte count, which rejects absurd sizes before the tables are
    // grown.
    if (d.value < 0 || d.value > MainBufferSize)
      throw new Exception("ReadTrailer: Bad xref table size in trailer");

    if (d.value > xreftable.size())
      xreftable.setSize(d.value);

    if (! trailer.GetIntValue("/Prev", d, this))
      d.value = 0;

    l = d.value;

    PDFObjRefNos info = new PDFObjRefNos();

    // /Info, /Encrypt and /Root are taken only from the first trailer that has them, which is the
    // newest.
    if (trailer.GetRefValue("/Info", info))
      if (InfoID.isDuff()) 
        InfoID = info;
    
    PDFObjRefNos encrypt = new PDFObjRefNos();

    if (EncryptID.isDuff() && trailer.GetRefValue("/Encrypt", encrypt))
      EncryptID = encrypt;

    objtable.setSize(xreftable.size());

    GetFileId(trailer);

    if (trailer.GetRefValue("/Root", o))
      if (CatalogID.isDuff()) 
        CatalogID = o;

    return(l);
  }

  /**
   * After the xref line, each subsection header gives a first object number and a count, and each
   * entry line reads "offset generation n" or "offset generation f". For example, "0 6" is
   * followed by entries for objects 0 to 5.
   */
  void ReadXrefTable() throws Exception
  {
    int i = 0;
    int j = 0;
    int k = -1;
    
    ReadLine();

    if(!LineBuf.toString().startsWith("xref"))
      throw new Exception("ReadXrefTable:missing xref table header");

    do
    {
      ReadLine();

      // Blank lines are skipped; the loop ends only at a line starting with "trailer".
      if (LineBuf.length() == 0)
        continue;

      if(LineBuf.toString().startsWith("trailer"))
       break;

      StringTokenizer st = new StringTokenizer(LineBuf.toString());

      if (st.countTokens() != 2)
        throw new Exception("ReadXrefTable: Error reading xref table header");

      i = Integer.parseInt(st.nextToken());
      j = Integer.parseInt(st.nextToken());

      // The check is written as j greater than MainBufferSize minus i so that i plus j is never
      // computed with an overflow.
      if (i < 0 || j < 0 || j > MainBufferSize - i)
        throw new Exception("ReadXrefTable: Bad xref subsection range");

      if (i + j > xreftable.size())
        xreftable.setSize(i+j);

      for (k = 0; k < j; k ++)
      {
        ReadLine();
        st = new StringTokenizer(LineBuf.toString());

        if (st.countTokens() != 3)
          throw new Exception("ReadXrefTable: Error reading xref table header");

        int offset = Integer.parseInt(st.nextToken());

        int generationnumber = Integer.parseInt(st.nextToken());

        String bin = st.nextToken();

        if (bin.length() != 1)
          throw new Exception("ReadXrefTable: Error reading xref table header");

        boolean inuse;
      
        switch (bin.charAt(0))
        {
          case 'f':
            inuse = false;
            break;

          case 'n':
            inuse = true;
            break;

          default:
            throw new Exception("ReadXrefTable: Bad in use code in xref table");
        }

        // Entries already set by a later xref section take precedence
        if (xreftable.GetAt(i + k) == null)
          xreftable.SetAt(i + k, new CXrefEntry(offset, generationnumber, inuse));
      }
    }
    while(true);

    // Stepping back to the trailer line and then 7 bytes forward, the length of "trailer", leaves
    // the position at its dictionary.
    ReadBackLine();

    PDFSeek(7, WHENCE_CUR);
  }

  /**
   * Returns the cached object unless onlyIfNotinMemory forces a fresh read. A read saves and
   * restores the current position, so a lookup in the middle of parsing does not disturb the
   * caller. A missing or free entry throws.
   */
  PDFObject GetIndObject(PDFObjRefNos o, boolean onlyIfNotinMemory) throws Exception
  {
    PDFObject obj = null;

    int objno = o.objno;

    if (! onlyIfNotinMemory)
      obj = objtable.GetAt(objno);

    if (onlyIfNotinMemory || obj == null)
    {
      long pos;

      pos = PDFGetPosition();
      obj = ReadIndirectObject(o);
      objtable.SetAt(objno, obj);
      PDFSeek(pos);
    }

    if (obj == null)
      throw new Exception("GetIndObject: Unable to resolve indirect object");

    return obj;
  }
}
