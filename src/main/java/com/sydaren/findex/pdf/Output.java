package com.sydaren.findex.pdf;

import java.util.Vector;

class Output extends PDFObject {
	private StringBuffer OutputBuffer = new StringBuffer();

      void OutputTextChar(
int Encoding,
char ch,
boolean bLowByte
      ) throws Exception  {
          
      char NewCh=ch;
if (Encoding!=-1) {
		if (Encoding==IdentityEncoding) {
			// Each char of a string is one byte, so a value of 256 or more cannot be half of a
			// two-byte code and is dropped.
			if (ch>=256) return;
			if (bLowByte) {
				FirstIdentityByte=ch;
				return;
			}
			// Two-byte codes arrive split: the first byte of each pair is stashed and the second
			// completes the code. For example bytes 0x01 then 0x41 give code 0x0141.
			char CodeValue=(char)((FirstIdentityByte<<8)+ch);
			// In a two-byte font, NumCodes bounds the pCodes table, so codes past it are ignored
			// rather than indexed.
			if(CodeValue>=m_PDFFile.CurrentFont.NumCodes)return;	// out of range
			NewCh=m_PDFFile.CurrentFont.pCodes[CodeValue];
		}
		else if (ch<256) {										// single-byte code in a single-byte encoding
			if (Encoding==CustomEncoding) 									// CMap stream
				NewCh=m_PDFFile.CurrentFont.pCodes[ch];
			else												// static encoding
				NewCh=GlyphNameCodes.PDFEncodings(ch, Encoding);
		}
		// 0xffff marks a code whose glyph name was not recognised or not supported. Such
		// characters are dropped silently, because LookupGlyphName has already reported them.
		if (NewCh==(char)0xffff) return;
		if (NewCh==(char)0) {									// Currently unused code
			if (ch==0) return;									// not interested in NULL bytes
			if (m_PDFFile.ReportCharacterDecodeProblems)
				    m_PDFFile.UserCallback.ReportError("Undefined code \\u"+Integer.toHexString(ch) +" in font "+m_PDFFile.CurrentFont.Name);
			return;
		}
   }
// Output the character
   OutputBuffer.append(NewCh);
   }



    void LookupEncodingForNamedFont(String FontName)
throws Exception {
	int StartPosition=m_PDFFile.PDFGetPosition();
	PDFObjRefNos FontObjId=new PDFObjRefNos();

	m_PDFFile.CurrentFont=(PDFFontOnPage)m_PDFFile.Fonts.get(FontName);   
	if (m_PDFFile.CurrentFont!=null) {
    	// A font already matched on this page is reused without looking up the resources again.
    	if (m_PDFFile.CurrentFont.FoundOnThisPage)return;
		FontObjId=GetFontObjId(FontName);
		// A cached font is reused only if the same name on this page still resolves to the same
		// object. Otherwise it is rebuilt, because font names are local to each page.
		if (FontObjId.equals(m_PDFFile.CurrentFont.ObjectID)) {
			m_PDFFile.CurrentFont.FoundOnThisPage=true;
			m_PDFFile.PDFSeek(StartPosition);
			return;
		}
	}

// need to allocate a new font on the list
	m_PDFFile.CurrentFont=new PDFFontOnPage();
	PDFFontOnPage FontOnPage=m_PDFFile.CurrentFont;
	if (FontOnPage==null) throw new Exception("LookupEncodingForNamedFont: no memory for PDFFontOnPage");
	FontOnPage.Name=FontName;
	FontOnPage.Encoding=DefaultEncoding;			// static, undefined encoding
	FontOnPage.ObjectID=null;
	FontOnPage.FoundOnThisPage=true;

// we will try to replace these later, but need something initially in case we generate an error
	FontOnPage.pCodes=null;
	FontOnPage.NumCodes=0;

// locate the font object
    if (!FontObjId.isDuff()) FontObjId=GetFontObjId(FontName);
	if (!FontObjId.isDuff()) {							// have a fontobjid for font obj
		FontOnPage.ObjectID=FontObjId;
		PDFObject PlainObj=m_PDFFile.GetIndObject(FontObjId, false);
		if (PlainObj.GetType()==PDFOBJ_DICTIONARY) {					// dictionary
			PDFDictObj Dict=(PDFDictObj)PlainObj;

// font dict is located - attempt to read the encoding
			boolean bUsedEncoding=false;					// present but not interpreted
			String EncodingName = new String();
			PlainObj=Dict.GetValue("/Encoding");
			if (PlainObj!=null) {						// Encoding present
				String CodeName;
				bUsedEncoding=true;
				int Type=PlainObj.GetType();
				if (Type==PDFOBJ_NAME) {				// Encoding name directly present
					CodeName=((PDFNameObj)PlainObj).GetName();
					EncodingName=CodeName;
					FontOnPage.Encoding=LookupEncoding(EncodingName);
					// An identity encoding needs a ToUnicode CMap to map its codes, so it is
					// treated as not yet interpreted.
					if (FontOnPage.Encoding==IdentityEncoding) bUsedEncoding=false;
				}
				else if (Type==PDFOBJ_REFERENCE || Type==PDFOBJ_DICTIONARY) {	// an encoding dictionary, or a reference to one
					LookupEncodingWithDifferences(Dict,PlainObj);
				}
			}												// end of Encoding
			if (!bUsedEncoding) {
				// This flag is set only while the ToUnicode stream is decoded.
				m_PDFFile.ProcessToUnicodeStream=true;
				PDFStreamObj ToUnicodeObj=(PDFStreamObj) Dict.GetTypedValue("/ToUnicode",PDFOBJ_STREAM,m_PDFFile);
				if (ToUnicodeObj!=null) {
					// Every unmapped code is left as 0, which OutputTextChar reports as undefined.
					FontOnPage.pCodes=new char[256];
					if (FontOnPage.pCodes==null) throw new Exception("LookupEncodingForNamedFont: No memory for CurrentFont pCodes");
					FontOnPage.NumCodes=256;
					for (int i=0; i<256; i++)
						FontOnPage.pCodes[i]=0;
// have now allocated FontOnPage->pCodes (256 NULLs)
					ToUnicodeObj.DecodeToUnicodeEncoding(FontOnPage);
					// An identity font keeps encoding 7 so that its codes are still read two bytes
					// at a time.
					if (FontOnPage.Encoding!=IdentityEncoding)
						FontOnPage.Encoding=CustomEncoding;
				}
				m_PDFFile.ProcessToUnicodeStream=false;
				if (FontOnPage.pCodes==null ) {					// still no mapping - use static encoding
						if (FontOnPage.Encoding==IdentityEncoding) 				// an identity encoding was indicated - but we didn't find a CMAP - Error
							FontOnPage.Encoding=ReportUnrecognisedEncoding(EncodingName);
						else {
							FontOnPage.pCodes=new char[256];
							if (FontOnPage.pCodes==null) throw new Exception("LookupEncodingForNamedFont: No memory for CurrentFont pCodes");
							FontOnPage.NumCodes=256;
							for (int ch=0; ch<256; ch++)
									FontOnPage.pCodes[ch]=(char)ch;		// map to itself
							FontOnPage.Encoding=CustomEncoding;				// CMap stream
						}
				}						// end - NULL pCodes
// else we found a CMap stream and filled in FontOnPage->pCodes
			}												// end !bUsedEncoding
		}													//end !font obj is dict
	}														// end have a fontobjid for font obj

/*
Drop the codes of any font already cached under this name, then save the
new data back to the font map so that it becomes the current setting.
*/
	PDFFontOnPage TempFont=(PDFFontOnPage)m_PDFFile.Fonts.get(FontName);
	// The pCodes of the replaced font are dropped so that any remaining reference to it no longer
	// holds the table.
	if (TempFont!=null && TempFont.pCodes !=null) TempFont.pCodes = null;
	m_PDFFile.Fonts.put(FontName,FontOnPage);

	m_PDFFile.PDFSeek(StartPosition);
}



/****************************************************************************/
/*				READ CONTENT STREAM										*/
/****************************************************************************/


/* ==============================================================
ProcessStream()
==============================================================

Scans a content stream for text objects (BT ... ET). Strings shown by
the Tj, ' and " operators and string arrays shown by TJ are passed to
the user callback; Tf selects the font whose encoding is used. Each ET
produces a "br" tag. All other data is ignored.

*/

void ProcessStream(byte[] StreamData, int StreamSize)
throws Exception {

	boolean IsText;
	int StartPosition;
	PDFStringObj StringObj=null;
	PDFArrayObj ArrayObj=null;
	StringBuffer CurLine =new StringBuffer(256);
	StringBuffer CurLine2=new StringBuffer(256);
    int Limit;
	if (StreamSize==0) return;				// empty stream, check in calling function though

// Collect the stream data when streams are to be concatenated
	    if (ConcatenateStreams) {
	     	if (ConcatenatedStreamBuffer==null) {
		 		ConcatenatedStreamBuffer= new byte[StreamSize];
	    		if(ConcatenatedStreamBuffer==null)throw new Exception("ProcessStream: No memory for new ConcatenatedStreamBuffer");
			}
    		else {
				// The buffer grows by exactly StreamSize each call. For example 100 bytes followed
				// by 50 bytes gives a 150-byte buffer with a copy of the old contents.
				byte[] TempBuf=new byte[ConcatenatedStreamBufferSize+StreamSize];
    			if(TempBuf==null) {
					ConcatenatedStreamBuffer=null;
					throw new Exception("ProcessStream: No memory to extend ConcatenatedStreamBuffer");
				}
				else {
					System.arraycopy(ConcatenatedStreamBuffer,0,TempBuf,0,ConcatenatedStreamBufferSize);
					ConcatenatedStreamBuffer=TempBuf;
				}
	    	}
			
			System.arraycopy(StreamData,0, ConcatenatedStreamBuffer,ConcatenatedStreamBufferSize,StreamSize);
		    ConcatenatedStreamBufferSize+=StreamSize;
	    	return;
    	}

// Normal uncompressed stream, parse it char-by-char
	    m_PDFFile.DontDecryptStrings = true;

		StartPosition=m_PDFFile.PDFGetPosition();
	    m_PDFFile.StartUsingExtraBuffer(StreamData,StreamSize);

	    IsText=false;
	    StringBuffer CurToken=m_PDFFile.LineBuf;

// read till end of text stream
		Limit=(int)m_PDFFile.PDFSeek(0L,end) + StreamSize;
		while( m_PDFFile.PDFGetPosition()<Limit ) {

// skip ahead till BT
	  		if (!IsText) {
	    		try {
	  				int ch,prev=' ',prev2=0,prev3=0;
	  				while(true) {
	  					ch=m_PDFFile.PDFGetByte();
						if (ch=='\r' || ch == '\n') ch=' ';
		        		// BT counts only as a whole token. It must be preceded by a space (line
		        		// ends are mapped to spaces) and followed by a space or '/'. The initial
		        		// prev of ' ' does not let BT at the very start of the stream match,
		        		// because prev3 starts at 0.
		        		if (prev=='T' && prev2=='B' && prev3==' ' && (ch==' ' || ch=='/')) {
							// A '/' right after BT starts the next operand, so it is pushed back
							// for the text scan.
							if (ch=='/') m_PDFFile.PDFSeek(-1L,current);
							IsText=true;				// start scanning for text
		     		   		break;
		     		   	}
		 		   		else {
		 		   			prev3=prev2;
		 		   			prev2=prev;
 		 		   			prev=ch;
		        		}
		        	}
		      	} catch (Exception e) {
					break; 		// end of stream
		        }
	        	continue;
	    	}								// end no text to output

// if IsText - we have data that must be output

	    	// read the next byte
				char ch = m_PDFFile.PDFGetByte();

	    	if(Character.isWhitespace(ch)) continue;


            if (ch=='(' || ch=='<') {				// probably a text string
				m_PDFFile.PDFSeek(-1L,current);
				PDFObject obtxt=m_PDFFile.ReadObject(null);
				if (obtxt.GetType()==PDFOBJ_STRING) {
					StringObj=(PDFStringObj)obtxt;
				}
				CurLine.setLength(0);			// clear current output buffer - text chunk complete
				CurLine2.setLength(0);
			continue;
			}
			if (ch=='[') {
				m_PDFFile.PDFSeek(-1L,current);
				ArrayObj=(PDFArrayObj)m_PDFFile.ReadObject(null);
				CurLine.setLength(0);			// clear current output buffer - text chunk complete
				CurLine2.setLength(0);
			continue;
			}

			CurToken.setLength(0);
			CurToken.append(ch);
			int i=1;
			label:
            while(m_PDFFile.PDFGetPosition()<Limit) {


		    	ch = m_PDFFile.PDFGetByte();
		    	if(Character.isWhitespace(ch))break label;
		    	// These characters start the next operand without any whitespace, so they are
		    	// pushed back and not made part of this token.
		    	if (ch=='(' || ch=='[' || ch=='/'){
					m_PDFFile.PDFSeek(-1L,current);
					break label;
				}
				// Tokens are truncated to 256 chars but still consumed in full, so the stream
				// stays in step.
				if (i<256) CurToken.append(ch);
                i++;
			}


             if (CurToken.toString().equals("Tj") || CurToken.toString().equals("\'") || CurToken.toString().equals("\"")) {
                if (StringObj!=null) {
				OutputText(StringObj);				// immediate
					
					// Tagged PDFs get no separator space after each shown string.
					if(!m_PDFFile.isTaggedPDF)
						OutputTextSpace();  // a chunk complete
				}
				CurLine.setLength(0);			// clear current output buffer - text chunk complete
				CurLine2.setLength(0);
			}
			else if (  CurToken.toString().equals("TJ")) {
                if (ArrayObj!= null) {
					for(int j=0;j< ArrayObj.GetSize();j++) {
						PDFObject object=ArrayObj.GetAt(j);
						if(object.GetType()==PDFOBJ_STRING){
						    OutputText((PDFStringObj)object);
						}
						else if (object.GetType()==PDFOBJ_NUMBER) {
							// A TJ kerning adjustment below -100 (thousandths of text space) is a
							// wide gap, so it is output as a word space.
							if (((PDFNumberObj)object).GetIntVal()<-100) {
						        OutputTextSpace();
							}
						}
					}
					if(!m_PDFFile.isTaggedPDF)OutputTextSpace();					// text chunk complete
				}
				CurLine.setLength(0);			// clear current output buffer - text chunk complete
				CurLine2.setLength(0);

			}
			else if (CurToken.toString().equals("Tf")){
				LookupEncodingForNamedFont(CurLine2.toString());
			} 
			else if (CurToken.toString().equals("ET")){
				IsText=false;
				CurLine.setLength(0);
				CurLine2.setLength(0);
			    // Whitespace after ET is consumed so the next BT search starts on content. A 0
			    // byte is taken as the end of data.
			    while (true) { 
    				char c=m_PDFFile.PDFGetByteEOFOK();
    				if (c==0) break;
     				if (!Character.isWhitespace(c)) {
     					m_PDFFile.PDFSeek(-1L,current);
     					break;
     				}
     			}			
     			m_PDFFile.UserCallback.Tag("br");
			}
			else {
				// The last two non-operator tokens are kept, so that at Tf CurLine2 holds the font
				// name. For "/F1 12 Tf", CurLine2 is "/F1" and CurLine is "12".
				CurLine2.setLength(0);
				CurLine2.append(CurLine.toString());
				CurLine.setLength(0);
				CurLine.append(CurToken.toString());
			}
			// a string or array only belongs to the operator that follows it
			StringObj=null;
			ArrayObj=null;
       }

   m_PDFFile.StopUsingExtraBuffer();

    // The file position saved before attaching the extra buffer is restored, so the caller's read
    // position does not change.
    m_PDFFile.PDFSeek(StartPosition);		// restore the original position
	m_PDFFile.DontDecryptStrings=false;
}


// prerequisite: string must not be surrounded by ()
int LookupEncoding(String data) {
if (data.equals("/PDFDocEncoding")) return PDFDocEncoding;
if (data.equals("/StandardEncoding")) return StandardEncoding;
if (data.equals("/MacRomanEncoding")) return MacRomanEncoding;
if (data.equals("/WinAnsiEncoding")) return WinAnsiEncoding;
if (data.equals("/MacExpert")) return MacExpert;
if (data.equals("/Identity-H") || data.equals("/Identity-V")) return IdentityEncoding;
                  // the Identity-H,V encoding is two-byte
return ReportUnrecognisedEncoding(data);
}



		 /* ==============================================================
			Variable declarations
			============================================================== */

		    PDFFile m_PDFFile;
			private Vector UnrecognisedEncodings = new Vector();
			private Vector UnrecognisedFilters = new Vector();
			      byte[] ConcatenatedStreamBuffer;
		    int ConcatenatedStreamBufferSize;
		    char FirstIdentityByte;
		    boolean ConcatenateStreams;
			Output  (PDFFile pdf) {
			m_PDFFile=pdf;
			}
            void ReportUnsupportedFilter(String X) {
	int i;
// only report unrecognised filters once per doc
	for (i=0; i<UnrecognisedFilters.size(); i++) {
		if (X.equals((String) UnrecognisedFilters.elementAt(i)) )
			return;
	}
	UnrecognisedFilters.addElement(X);

	m_PDFFile.UserCallback.ReportError("Unsupported filter: "+X);
}


/* ==============================================================
ReportUnrecognisedEncoding()
==============================================================
Reports an unrecognised encoding name (once per file) and returns 8,
the encoding whose text is ignored.
*/
	int ReportUnrecognisedEncoding(String Encoding)
{
// only report unrecognised encoding once per doc
	int i;
	for (i=0; i<UnrecognisedEncodings.size(); i++) {
		if (Encoding.equals((String) UnrecognisedEncodings.elementAt(i)) )
			return IgnoreThisEncoding;
	}
	UnrecognisedEncodings.addElement(Encoding);

	m_PDFFile.UserCallback.ReportError(
		"LookupEncoding: unrecognised encoding: " + Encoding
					  + ".  Text in this encoding is ignored.  This problem will not be reported again for this file." );
 	return IgnoreThisEncoding;
}


/* ==============================================================
OutputText()
==============================================================

Called by ProcessStream(). Maps the string's codes through the current
font encoding and passes the resulting text to the callback. */

	void OutputText(         // map through the font encoding
    PDFStringObj StringObj
	)
	throws Exception {
    OutputBuffer.setLength(0);
	boolean LowByte;
    StringBuffer TextBuffer;
    char c;
    int i,Length;
	if (m_PDFFile.CurrentFont== null) {
		// A string shown before any Tf falls back to PDFDocEncoding.
		m_PDFFile.CurrentFont=new PDFFontOnPage();
		m_PDFFile.CurrentFont.Encoding=PDFDocEncoding;						// default to PDFDocEncoding
	}
	int Encoding=m_PDFFile.CurrentFont.Encoding;
	// Encoding 8 was reported once when the font was loaded; its text is skipped without further
	// messages.
	if (Encoding==IgnoreThisEncoding) return;						  	// have reported problem with encoding

	LowByte=true;
	TextBuffer=StringObj.GetString();
	Length=StringObj.GetStringLen();

	for (i=0; i<Length; i++) {
		c = TextBuffer.charAt(i);
    	// The low/high flag alternates on every char from the start of each string, so a two-byte
    	// string with an odd length leaves its last byte stashed and nothing is output for it.
    	OutputTextChar(Encoding,c,LowByte);
        LowByte=!LowByte;
	}

	if (OutputBuffer.length()>0)//send this text to UserCallback
    	m_PDFFile.UserCallback.PlainText(OutputBuffer.toString());	
	}


public int LookupGlyphName(PDFDictObj ExtraFontTable, String Glyph)
throws Exception {

	if (Glyph.length()<2 || Glyph.charAt(0)!='/')
		return -1;					// not a glyph name
	String FullGlyph=Glyph;			// name as given, for reporting
	Glyph=Glyph.substring(1);			// remove leading '/'

	if (Glyph.equals(".notdef") || Glyph.equals(".null"))
		return 0;


// glyph names containing underscores are not handled
	String Message,Message2;
	if (Glyph.indexOf("_")!=-1) {
		Message="Glyph names with underscores not currently supported: ";
	}
	else {
		boolean OK=true;
// discard any .suffix
		int Dot=Glyph.indexOf(".");
		// Suffixes are stripped in this order: first ".xxx", then "small", then an 8-letter style
		// suffix. For example "/Aacutesmall.alt" becomes "Aacute".
		if ( Dot!=-1 ) Glyph=new String(Glyph.substring(0,Dot));
// discard 'small' suffix
		if ( Glyph.endsWith("small")) Glyph=new String(Glyph.substring(0,Glyph.length()-5));
// strip trailing 'oldstyle', 'inferior' or 'superior'
		if (Glyph.length()>8 && (Glyph.endsWith("oldstyle") || Glyph.endsWith("inferior") || Glyph.endsWith("superior")) )
					Glyph=new String(Glyph.substring(0,Glyph.length()-8));
		int Len=Glyph.length();
// uni<CODE>: use 16-bit Unicode code value <CODE>
		if (Len >= 7 && Glyph.startsWith("uni")) {
			try {
				// "uniXXXX" gives the code from four hex digits. A longer name is a sequence of
				// codes, which is not supported, and a parse failure falls through to the name
				// table.
				char Code=(char)Integer.parseInt( Glyph.substring(3,7), 16);
				if (Len==7) {
					return Code;
				}
				else {
					Message2="Multiple uni<CODE> glyph names not currently supported: ";
					OK=false;
				}
			}
			catch (Exception e) { }
		}												// end uni<CODE>

		if (Len>0 && OK) {
			String Name=new String(Glyph);
			int Index=0;
			while(true) {
				String CheckName=GlyphNameCodes.GlyphName(Index);
				if (CheckName==null) break;
				if (CheckName.equals(Name)) return GlyphNameCodes.Code(Index);
				Index++;
			}												// end while
			// A one-letter name that is not in the table maps to its own byte value.
			if (Len==1)
				return Name.charAt(0)&0xff;
		}
	    if (FullGlyph.equals("/."))
			return '.';
		Message="Unrecognised glyph name";
	}														// end of no underscore or normal
	if (m_PDFFile.ReportCharacterDecodeProblems)
		m_PDFFile.UserCallback.ReportError(Message+" "+FullGlyph+" in font "+m_PDFFile.CurrentFont.Name+"  Characters with this code are ignored.");
    return 0xffff;
}


				/****************************************************************************/
			///	INDIRECT OBJECT HELPER ROUTINES							*/
			

 PDFObjRefNos GetFontObjId(String FontName)
throws Exception {

	// The font resource dictionary is looked up once and kept for the page, so later font lookups
	// reuse it.
	if (m_PDFFile.pCurrentPageFonts == null) {				// table not yet obtained
		if (m_PDFFile.pCurrentPage == null ) {			// page list not valid
			return PDFObjRefNos.getDuff();
		}
		else {												// now use page list to find pFonts
			PDFDictObj Resources=(PDFDictObj)m_PDFFile.pCurrentPage.
							GetTypedValue("/Resources",PDFOBJ_DICTIONARY,m_PDFFile);
			if (Resources==null) {
				return PDFObjRefNos.getDuff();
			}
			else {
				m_PDFFile.pCurrentPageFonts=(PDFDictObj)Resources.
										GetTypedValue("/Font",PDFOBJ_DICTIONARY,m_PDFFile);
				if (m_PDFFile.pCurrentPageFonts== null) return PDFObjRefNos.getDuff();
			}
		}
	}
// we have pCurrentFonts
   PDFObjRef OBJ= (PDFObjRef)m_PDFFile.pCurrentPageFonts.GetTypedValue(FontName,PDFOBJ_REFERENCE,m_PDFFile);
   if ( OBJ==null) return PDFObjRefNos.getDuff();
   return OBJ.GetObjRef();
}

void OutputTextSpace(){
	m_PDFFile.UserCallback.PlainText(" ");
}

void LookupEncodingWithDifferences (PDFDictObj LocalFontDict,PDFObject ContentObj)
throws Exception {
int UniCode;


// no extra font table is used for glyph lookups
PDFDictObj ExtraFontTable=null;
PDFDictObj Dict=(PDFDictObj) m_PDFFile.DerefTypedObj(ContentObj,PDFOBJ_DICTIONARY);
if (Dict==null) return;

// allocate the fixed-size storage for the array
m_PDFFile.CurrentFont.pCodes=new char[256];
if (m_PDFFile.CurrentFont.pCodes==null) throw new Exception("LookupEncodingWithDifferences: No memory for CurrentFont pCodes");
m_PDFFile.CurrentFont.NumCodes=256;
m_PDFFile.CurrentFont.Encoding=CustomEncoding;					// CMap

// preset the encoding
int BaseEncoding=DefaultEncoding;
ContentObj=Dict.GetValue("/BaseEncoding");
if ( ContentObj!=null) {
	BaseEncoding=LookupEncoding(((PDFNameObj)ContentObj).GetName());
	// For an unrecognised base encoding the table keeps its zeros, so every code in this font is
	// reported as undefined.
	if (BaseEncoding==IgnoreThisEncoding) return;					// error reported, no recovery currently
}
int Code=0;
do {
	m_PDFFile.CurrentFont.pCodes[Code]=
			GlyphNameCodes.PDFEncodings(Code,BaseEncoding);
} while (++Code<256);

// have established base encoding
ContentObj=Dict.GetValue("/Differences");
if (ContentObj==null) return;
if (ContentObj.GetType()!=PDFOBJ_ARRAY) return;	// not an array - ignore

PDFArrayObj Differences=(PDFArrayObj)ContentObj;
PDFObject PlainObj;
String Message, Glyph;
int GlyphCode;
// -1 means no code has been set yet. A Differences array must begin with a number, otherwise an
// exception is thrown.
int CurrentCode=-1;

int Length=Differences.GetSize();
for (int i=0; i< Length; i++) {
	PlainObj=Differences.GetAt(i);
	switch (PlainObj.GetType()) {
    // A number restarts assignment at that code. Each following name takes the next code, so [65
    // /A /B] sets 65 and 66.
    case PDFOBJ_NUMBER:											// number - next code to assign
		CurrentCode=((PDFNumberObj)PlainObj).GetIntVal();
		break;
	case PDFOBJ_NAME:											// name

// Now have the glyph name. Insert it in the CurrentFont encoding at position CurrentCode.
		Glyph=((PDFNameObj)PlainObj).GetName();
		Message=Glyph+"/";

		UniCode=0xffff;
		GlyphCode=LookupGlyphName(ExtraFontTable,Glyph);

		if (GlyphCode==-1) {
			throw new Exception("LookupEncodingWithDifferences: Invalid glyph name");
		}
		else {											// had a glyph name
			if (CurrentCode==-1) throw  new Exception("LookupEncodingWithDifferences: CurrentCode not set");
			// Codes outside 0..255 are skipped, but CurrentCode still advances for each name.
			if ( CurrentCode>=0 && CurrentCode< m_PDFFile.CurrentFont.NumCodes)
				m_PDFFile.CurrentFont.pCodes[CurrentCode]=((char)GlyphCode);
		}
		CurrentCode++;
		break;
    default:
    	throw new Exception("LookupEncodingWithDifferences: Unexpected object");
	}													// end of switch
}														// end of i=...


																
	} 
}															// end of class
