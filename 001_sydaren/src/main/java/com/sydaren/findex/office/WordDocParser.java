package com.sydaren.findex.office;

import com.sydaren.findex.ParseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.apache.poi.hpsf.Property;
import org.apache.poi.hpsf.PropertySet;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.hpsf.littleendian.DWord;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/** This class parses a Word 97 or later document, passing back
 * individual text characters */

public class WordDocParser {

DocumentInputStream mainstream;
DocumentInputStream tablestream;
ComplexPart CLX;
ChpBinTable CBT;
FileInformationBlock FIB;
StringBuffer outputBuf = new StringBuffer(20);
private InputStream is;
private ParseHandler UserCallback;
boolean isfield, outputfield;              // Fields tracking
String  fieldstr = "";                    // Field text

static String[][] CodePageToCharset = new String[][] {
  {"1250",  "Windows-1250"},
  {"1251",  "Windows-1251"},
  {"1252",  "Windows-1252"},
  {"1253",  "Windows-1253"},
  {"1254",  "Windows-1254"},
  {"1255",  "Windows-1255"},
  {"1256",  "Windows-1256"},
  {"1257",  "Windows-1257"},
  {"1258",  "Windows-1258"},
  {"10000", "Windows-1252"},
  {"28592", "ISO-8859-2"},
  {"28593", "ISO-8859-3"},
  {"28594", "ISO-8859-4"},
  {"28595", "ISO-8859-5"},
  {"28596", "ISO-8859-6"},
  {"28597", "ISO-8859-7"},
  {"28598", "ISO-8859-8"},
  {"28599", "ISO-8859-9"},
  {"28605", "ISO-8859-15"},
  {"874",   "Windows-874"},
  {"932",   "shift_jis"},
  {"936",   "gb2312"},
  {"950",   "big5"},
  {"949",   "ks_c_5601-1987"},
  {"50221", "csISO2022JP"},
  {"51932", "euc-jp"},
  {"51949", "euc-kr"},
  {"65001", "UTF-8"},
  {"1200",  "UTF-16"},
  {"1201",  "UTF-16BE"},
  };

static int[] CodePageToCharset_CodePages;
static String[] CodePageToCharset_Charsets;

 /* Get a property from the summary property
  set. Propid is the id, where 1 = first,
  codepage_index is the index to the CodePageToCharset table */
	
String getProperty(Property[] properties, int propid, int codepage_index) {
	
  try {
    // Property ids are 1-based; props[propid-1] holds id propid, so title id 2 is props[1].
    byte[] b = (byte[])(properties[propid-1]).getValue();
    String st =  new String( b, CodePageToCharset_Charsets[codepage_index]);
    int len = st.length();
    // Summary strings carry trailing NUL terminators; strip every trailing zero so an all-NUL
    // value ends up empty and is skipped.
    while (len > 0 && st.charAt(len-1) == 0) {
      len--; st = st.substring(0, len);
    }
    return st;
  }
  catch (UnsupportedEncodingException e) { 
 	return null;
  }	
}

 /** Output a string to user */

void OutputString(String st) {
  
  if (st == null)
    return;
  for (int i=0; i<st.length(); i++) {
    OutputChar(st.charAt(i));
  }
  FlushOutput();
}

public WordDocParser(InputStream i, ParseHandler caller) {		
  is = i;
  UserCallback = caller;
}

/** Output text within a field as a link.
 * We expect the special text HYPERLINK "link", optionally
   followed by \n (new window) or \t "target" subcommands
  */

void OutputField(String st) {
	
  try {	  
    // Only space separates tokens and double quotes delimit strings, so backslash switches like
    // \l, \n and \t come back as whole words.
    StreamTokenizer f = new StreamTokenizer(new StringReader(st));
    f.resetSyntax();
    f.whitespaceChars(32,32);
    f.quoteChar((int)'\"');
    f.wordChars(0,31); f.wordChars(33,33); f.wordChars(35,255);
    int tt = f.nextToken();
    if (tt == StreamTokenizer.TT_EOF)
      return;
    if (!f.sval.equals("HYPERLINK"))
      return;
    tt = f.nextToken();
    if (tt == StreamTokenizer.TT_EOF)
      return;

    // A \l switch names a bookmark inside the document, which cannot be emitted as an href.
    if (f.sval.equals("\\l")) // We can't output other bookmarks !
      return;
    if (f.sval.length()>0) { // Field contains a link - output it
      UserCallback.Tag("a");
      UserCallback.Attribute("href", f.sval);
      tt = f.nextToken();
      if (tt != StreamTokenizer.TT_EOF) {
        if (f.sval.equals("\\n"))
          UserCallback.Attribute("target", "_blank");
        // The \t switch takes the next token as the target window name.
        if (f.sval.equals("\\t")) { // Target window next
          tt = f.nextToken();
          if (tt != StreamTokenizer.TT_EOF) {
            String s = f.sval;
            UserCallback.Attribute("target", s);
          }
        }
      }										
      // Only the opening tag carries attributes; the empty a element is closed straight away.
      UserCallback.TagEnd();
      UserCallback.Tag("/a");
      UserCallback.TagEnd();
    }
  }
  catch (IOException e) {}
}	 

public int Parse()
    throws IOException {

  int  amtread = 0; // Used to return number of bytes read for caller's info only
  
  try {
    CLX = new ComplexPart();
    CBT = new ChpBinTable();
    FIB = new FileInformationBlock();
	
	// Read the entire input stream into memory
	
	MemoryInputStream min = new MemoryInputStream();
    // POIFS needs random access to the compound file, so the whole input is buffered in memory
    // first.
    amtread = min.ReadStreamIntoMemory(is);
	is = null; // Not needed any more
	
    POIFSFileSystem fs; 
    fs = new POIFSFileSystem(min);
	min.close();

    String st;
    // The summary is read before the body so any title and meta tags reach the handler ahead of
    // body text.
    DocumentInputStream summarystream = fs.createDocumentInputStream( "\005SummaryInformation" );
    ReadSummary(summarystream);

    mainstream = fs.createDocumentInputStream( "WordDocument" );
    FIB.read(mainstream);
    // The FIB says which of the 0Table or 1Table streams holds the piece table and the character
    // formatting tables.
    int tableno = FIB.GetTableStreamNum();
    st = new StringBuffer().append(tableno).append("Table").toString();
    tablestream = fs.createDocumentInputStream(st);
	
	// FIB entry 0x21 locates the piece table (CLX) and 0x0c the character property bin table, both
	// in the table stream.
	CLX.Read(tablestream, FIB.GetFCLCBAt(0x21));
	CBT.Read(tablestream, mainstream, FIB.GetFCLCBAt(0x0c));
	
	int specialchar_fc = CBT.GetNextSpecCharFC();
	
	for (int piece=0; piece < CLX.GetPieceCount(); piece++) {
	
	  PieceDescriptor pd = CLX.GetPCD(piece);
	  pd.SeekToFC(mainstream);
		
	  // Read the piece character by character

	  for (int j=0;j<pd.GetLength();j++) {
		
  	    char c = (char)pd.GetNextChar(mainstream);
	    // Both branches output the character; a match only advances the next special character
	    // position.
	    if (j+pd.GetFC() == specialchar_fc) {
	      OutputCharacter(c, false);	    		
	      specialchar_fc=CBT.GetNextSpecCharFC();
	    }
	    else
	      OutputCharacter(c, false);
	  }
	}
	// Flush whatever text is left under the 20 character batch size.
	FlushOutput();

  } catch(IOException e) {
  	
  	String message = e.getMessage();
  	
  	// POIFS errors for non-OLE input are turned into a plain message; getMessage may be null for
  	// some IOExceptions.
  	if (message.indexOf("Invalid header signature") != -1 ||
  	    message.indexOf("Unable to read entire") != -1)
  	  message = "Not a Word 97 or later file";
  	
  	UserCallback.ReportError(message);
  	
  } catch (WDPException e) {
  	UserCallback.ReportError(e.getMessage());
  }
  // Returns the byte count even after a reported error, so callers cannot use it alone to detect
  // failure.
  return amtread;
}
	
public void FlushOutput() {
  UserCallback.PlainText(outputBuf.toString());
  outputBuf.setLength(0);
}

void OutputCharacter(char c, boolean isspeccha) {

  switch (c) {
  // Word field codes: 0x13 starts the instruction, 0x14 separates it from the result, 0x15 ends
  // the field.
  case 0x13 :					// Field start
    isfield = true;           // Record a field has started
    outputfield = true;       // Output anything before any separator
    fieldstr = "";
    break;

  case 0x14 :					// Field separator
    // The instruction text gathered so far, such as HYPERLINK "x", is turned into a link before
    // the result text.
    OutputField(fieldstr);
    outputfield = false;
    isfield = false;          // Field result text is output as normal text
    break;

  // With no separator the instruction is dropped; isfield stays true until the next 0x14.
  case 0x15 :					// Field end
    break;

  default :
    if (isfield)
      if (outputfield) 
        fieldstr += c;
      else
        ; // Not collected after a separator
    else if (!isspeccha)
      OutputChar(c);
  }
}	

public void OutputChar(char c) {
  outputBuf.append(c);
  // Text goes to the handler in batches of 20 characters.
  if (outputBuf.length() > 19)
    FlushOutput();
}

private void ReadSummary(DocumentInputStream st) {
	
  // First construct a mapping of code pages to charsets
  // 10000 is Mac Roman - but no charset in java for it - use Win1252 instead
	
  if (CodePageToCharset_CodePages == null) {
    int l = CodePageToCharset.length;
    CodePageToCharset_CodePages = new int[l];
    CodePageToCharset_Charsets = new String[l];
    for (int i=0;i<l;i++) {
      CodePageToCharset_CodePages[i]  = Integer.parseInt(CodePageToCharset[i][0]);
      CodePageToCharset_Charsets[i]   = CodePageToCharset[i][1];
    }
  }
	
  Property[] props;
  try {
    // Read the property set from the named stream
	
    PropertySet ps = PropertySetFactory.create( st );
    if (ps == null)
      return;
    props = ps.getProperties();
    if (!(ps instanceof SummaryInformation)) {
      // No proper property information so if property 1 is present,
      // read it and assume it is the title
		
      if (props.length > 2) {
        String tit = (String)(props[1]).getValue();
        if (tit != null && tit.length() > 0) {
          UserCallback.Tag("title");
          UserCallback.TagEnd();
          UserCallback.Tag("/title");
          UserCallback.TagEnd();
          UserCallback.TaggedText(tit); // Output title
        }
      }
      // Without a SummaryInformation set, code page decoding is skipped.
      return;
    }
  } catch (Exception e) {return;}	

  if (props == null)
    return;
		
// Read the codepage from the first property
	
  byte[] b = (byte[])(props[0]).getValue();
  // Code page property value: type word in bytes 0..3, code page number from byte 4.
  int codepage = new DWord(b, 4).intValue();
		
  // This value is not a code page, so summary text is not decoded.
  if (codepage == 0x46464f53) // Not a real code page - skip
    return;
			
// Attempt to map the code page to a charset

  int codepage_index = -1;
  for (int i=0;i<CodePageToCharset_CodePages.length;i++) {
    if (codepage == CodePageToCharset_CodePages[i])
      codepage_index = i;
  }
  // An unknown code page throws an unchecked exception out of Parse rather than reporting it
  // through ReportError.
  if (codepage_index == -1)
    throw new RuntimeException("Property codepage "+codepage + " not supported");

  int propid = 2;		// title property
  String tit = getProperty(props, propid, codepage_index);
  if (tit != null && tit.length() > 0) {
    UserCallback.Tag("title");
    UserCallback.TagEnd();
    UserCallback.Tag("/title");
    UserCallback.TagEnd();
    UserCallback.TaggedText(tit); // Output title
  }

  propid = 5; // keywords property
  String keywords = getProperty(props, propid, codepage_index);
  if (keywords != null && keywords.length() > 0) {
    UserCallback.Tag("meta");
    UserCallback.Attribute("name", "keywords");
    UserCallback.Attribute("content", keywords);
    UserCallback.TagEnd();
    // A space keeps meta content apart from following indexed text.
    UserCallback.PlainText(" ");
  }

  propid = 3; // comments (description) property
  String comment = getProperty(props, propid, codepage_index);
  if (comment != null && comment.length() > 0) {
    UserCallback.Tag("meta");
    UserCallback.Attribute("name", "description");
    UserCallback.Attribute("content", comment);
    UserCallback.TagEnd();
    UserCallback.PlainText(" ");
  }
}

}
