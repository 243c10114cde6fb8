package com.sydaren.findex.office;

import com.sydaren.findex.ParseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.poi.hpsf.Property;
import org.apache.poi.hpsf.PropertySet;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WordDocParser
{
    private InputStream is;
    private ParseHandler UserCallback;

    StringBuffer outputBuf = new StringBuffer(20);
    DocumentInputStream mainstream;
    DocumentInputStream tablestream;
    ComplexPart CLX;
    ChpBinTable CBT;
    FileInformationBlock FIB;
    boolean isfield;
    boolean outputfield;
    String fieldstr = "";

    //
    // Extracts the text from a WordML document
    //
    private void FindTextDescendants(NodeList nodes)
    {
    	for (int i=0; i< nodes.getLength(); i++)
    	{
    	    Node child = nodes.item(i);
    	    // Each paragraph element emits a space so words in adjacent paragraphs do not run
    	    // together.
    	    if (child.getNodeName().equals("w:p"))	// new Paragraph
               UserCallback.PlainText(" ");

            if (child.getNodeName().equals("w:t"))  // this <w:t> tag has text
            {
            	String txt = OpenXMLCommon.getInnerText (child);
            	if (txt != null)
            	   UserCallback.PlainText(txt);
            }
            // Recursion visits every descendant, so text inside nested elements such as tables is
            // also found.
            FindTextDescendants(child.getChildNodes());
        }
    }

    void OutputString(String str)
    {
        if (str != null) {
    	for (int i=0; i < str.length(); i++)
    	    OutputChar  (str.charAt(i));
        FlushOutput ();
        }
    }

    public WordDocParser (InputStream input, ParseHandler callback)
    {
	is = input;
	UserCallback=callback;
    }

    //
    // Look for the 'HYPERLINK' field and output it
    //
    void OutputField (String field)
    {
        try {
            StreamTokenizer st = new StreamTokenizer (new StringReader(field));
            // Only space separates tokens and double quotes delimit strings, so "HYPERLINK \"a b\"
            // \\n" yields HYPERLINK, a b, \n.
            st.resetSyntax();
            st.whitespaceChars(0x20, 0x20);
            st.quoteChar('"');
            st.wordChars(0, 0x1f);
            st.wordChars('!', '!');
            st.wordChars('#', 0xff);

            String url="";
            if (st.nextToken() == StreamTokenizer.TT_EOF) return;
                if (!st.sval.equals("HYPERLINK")) return;
            if (st.nextToken() == StreamTokenizer.TT_EOF) return;
                // A \l switch in place of a URL marks a link to a bookmark within the document,
                // which is not emitted.
                if (st.sval.equals("\\l")) return;
                if (st.sval.length() <= 0) return;
            url = st.sval;

	    UserCallback.Tag("a");
	    UserCallback.Attribute("href", url);
	    // A \n switch opens the link in a new window; \t is followed by an explicit target frame
	    // name.
	    if (st.nextToken() != StreamTokenizer.TT_EOF) {
		if (st.sval.equals("\\n"))
		    UserCallback.Attribute("target", "_blank");
		if (st.sval.equals("\\t")) {
		    if (st.nextToken() != StreamTokenizer.TT_EOF) {
			UserCallback.Attribute("target", st.sval);
		    }
		}
	    }
	    UserCallback.TagEnd();

	    UserCallback.Tag("/a");
	    UserCallback.TagEnd();
        }
        catch (IOException e)
        {}
    }

    public int Parse() throws IOException
    {
	int nbytes = 0;
	try {
	    CLX = new ComplexPart();
	    CBT = new ChpBinTable();
	    FIB = new FileInformationBlock();

	    // Read the entire stream into memory

	    MemoryInputStream myis = new MemoryInputStream();
	    // The whole input is buffered so its first two bytes can be peeked and reset before
	    // choosing a parser.
	    nbytes = myis.ReadStreamIntoMemory(is);
	    is = null;

	    // Peek the stream so that we can detect 2007 Word files
	    myis.mark(0);
	    int zb1 = myis.read();
	    int zb2 = myis.read();
	    myis.reset();

	    // A ZIP archive (Word 2007+ .docx) starts with the bytes 'P','K'; anything else goes to
	    // the OLE2 compound file reader below.
	    if (zb1 == 'P' && zb2 == 'K') {
	    	this.ParseWord2007(myis);
	    } else {
		POIFSFileSystem pfs;
		pfs = new POIFSFileSystem (myis);
		myis.close();
		myis = null;

		// An encrypted Word 2007 file is an OLE2 file holding the encrypted package
		if (pfs.getRoot().hasEntry ("EncryptedPackage")) {
		    UserCallback.ReportError (
			"Encrypted and Restricted permission Word 2007 " + 
			"files are not supported");
		    return (nbytes);
		}

		DocumentInputStream pi_stream = pfs.createDocumentInputStream (
				"\005SummaryInformation");
		ReadSummary (pi_stream);

		// Open the data stream
		mainstream = pfs.createDocumentInputStream ("WordDocument");
	
		// Read the File Information Block (FIB)
		FIB.read (mainstream);
	
		// Open the Table Stream
		tablestream = pfs.createDocumentInputStream (FIB.GetTableStreamNum()+"Table");
	
		// Read the Complex part
		fclcb fclcb = FIB.GetFCLCBAt (33);
		CLX.Read (tablestream, fclcb);
	
		// Read the CHP Bin table
		fclcb = FIB.GetFCLCBAt (12);
		CBT.Read (tablestream, mainstream, fclcb);
	
		// Since special characters come in through the CBT
		// (for instance embedded images and tables), we
		// need to use the CBT to decide when to process
		// these character that might otherwise get
		// filtered out. Here we ask for the start of the
		// first special character
		int fc_spec = CBT.GetNextSpecCharFC ();
		for (int i=0; i< CLX.GetPieceCount(); i++) {
		    PieceDescriptor pd = CLX.GetPCD(i);
		    pd.SeekToFC(mainstream);
	
		    for (int j=0; j< pd.GetLength(); j++) {
		        char ch = pd.GetNextChar(mainstream);
			// Positions are compared as piece FC plus offset, so fc_spec must be an absolute file
			// position in the main stream; once matched, the next special position is fetched so
			// later specials are found in order.
			if (j+pd.GetFC() == fc_spec) {
			    OutputCharacter (ch, false);
			    // We've output this special character, ask
			    // for the start of the next special so
			    // that we will process special characters
			    // when we reach them.
			    fc_spec = CBT.GetNextSpecCharFC ();
			}
			else OutputCharacter (ch, false);
		    }
		}
		FlushOutput ();
	    }
	}
	catch (IOException e)
	{
	    String msg = e.getMessage();
	    // POI reports non-OLE2 or truncated input with these messages; they are mapped to a
	    // clearer error for the user.
	    if (msg != null && (msg.indexOf("Invalid header signature") != -1 ||
	        msg.indexOf("Unable to read entire") != -1))
		msg = "Not a Word 97 or later file";
	    UserCallback.ReportError(msg);
	}
	catch (WDPException e)
	{
	    UserCallback.ReportError(e.getMessage());
	}
	return (nbytes);
    }

    //
    // Call the callback, outputting any chars in the output buffer
    // and flush the output buffer
    //
    public void FlushOutput ()
    {
	UserCallback.PlainText (outputBuf.toString());
	outputBuf.setLength (0);    // Discard old buffer and begin  afresh
    }

    //
    // Here we trap some characters and give them special processing
    // (field codes for instance)
    void OutputCharacter (char ch, boolean fSpecial)
    {
	switch (ch) {
	    // 0x13 begins a field code: the following characters are collected into fieldstr instead
	    // of being output.
	    case 0x13 :
		isfield = true;
		outputfield = true;
		fieldstr = "";
		break;
	    // 0x14 ends the field instructions; the collected text is parsed as a possible HYPERLINK
	    // and normal output resumes, so the field result text that follows is indexed.
	    case 0x14 :
		OutputField (fieldstr);
		outputfield = false;
		isfield = false;
		break;
	    // 0x15 closes the field and is itself dropped; if a field has no 0x14 separator, isfield
	    // stays true until the next 0x14, suppressing output meanwhile.
	    case 0x15 :
		break;
	    default :
		if (isfield) {
		    if (outputfield)
		    fieldstr += ch;
		}
		else if (fSpecial == false)
		    OutputChar (ch);
		break;
	}
    }

    //
    // Outputs a character from the stream, without any processing
    //
    public void OutputChar(char ch)
    {
        outputBuf.append(ch);

	// Limit the size of the output buffer so that the callback
	// receives small strings.
        if (outputBuf.length() > 19)
	   FlushOutput();
    }

    private int FindWords (
    				DocumentBuilder db, ZipFile zf, 
    				Document docTypes, String search)
    {
	int cnt=0;

	NodeList toverrides = docTypes.getElementsByTagName("Override");
	for (int i=0; i< toverrides.getLength(); i++) {
	    Node override = toverrides.item(i);
	    NamedNodeMap attmap = override.getAttributes();
	    Node ct = attmap.getNamedItem("ContentType");
	    // Each Override entry must carry ContentType and PartName attributes; a part is parsed
	    // only when its content type matches exactly.
	    if (ct.getNodeValue().equals(search)) {
		cnt++;
		Node pn = attmap.getNamedItem("PartName");
		FindWordsInFile(db, zf, pn.getNodeValue());
        	OpenXMLCommon.LoadFileHyperlinks (
				db, this.UserCallback, 
				zf, pn.getNodeValue());
	    }
	}
	return (cnt);
    }

    private void ParseWord2007 (
    			MemoryInputStream isx)
    {
    	String tempname = null;
	ZipFile zf = null;
	try {

	    String dir = System.getProperty("java.io.tmpdir");
	    // The ZIP is written to a temporary file because ZipFile needs a file; each parse
	    // makes its own, so concurrent parses never share one.
	    tempname = File.createTempFile("findex", ".tmp", new File(dir)).getPath();
	    FileOutputStream fos = new FileOutputStream(tempname);

	    byte buffer[] = new byte[1024];
	    int len;
	    while((len=isx.read(buffer)) >= 0) fos.write(buffer,0,len);

	    isx.close();
	    fos.close();
	    isx = null;
	    fos = null;

	    zf = new ZipFile (tempname);

	    ZipEntry ze = zf.getEntry("[Content_Types].xml");
	    InputStream zis = zf.getInputStream(ze);

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            // Do not resolve external entities in the document parts
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            }
            catch (ParserConfigurationException e) {
            }
            dbf.setExpandEntityReferences(false);

            DocumentBuilder db = null;
            try {
                db = dbf.newDocumentBuilder ();
            }
            catch (ParserConfigurationException e) {
            }

            Document docTypes = db.parse (zis);
	    zis.close();
	    zis = null;

	    int cnt = this.FindWords(db, zf, 
			docTypes, 
		"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml");

	    // Macro-enabled documents use a different main content type, so it is tried only when no
	    // ordinary main part was found.
	    if (cnt == 0) {
	    	 cnt=FindWords(db, zf, docTypes, 
			"application/vnd.ms-word.document.macroEnabled.main+xml");
	    }

	    if (cnt == 0) {
		    UserCallback.ReportError(
			"Error reading Word 2007+ document: no content found");
	    }

	    // Headers, footers and footnotes are indexed after the main body, whether or not a body
	    // was found.
	    FindWords(db, zf, docTypes, 
		"application/vnd.openxmlformats-officedocument.wordprocessingml.header+xml");
	    FindWords(db, zf, docTypes, 
		"application/vnd.openxmlformats-officedocument.wordprocessingml.footer+xml");
	    FindWords(db, zf, docTypes, 
		"application/vnd.openxmlformats-officedocument.wordprocessingml.footnotes+xml");

            OpenXMLCommon.GetCoreProperties (
				db, this.UserCallback, 
				zf, docTypes);
	}
	catch (Exception e) {
	}
	finally {
	    try {
		if (zf != null) {
		    try {
		        zf.close();
		    } catch (Exception e) {
		    }
		    zf = null;
		}
		// The temporary file is deleted even if parsing failed, after the ZIP has been closed so
		// the file is no longer held open.
		if (tempname != null) {
		    File tempfile = new File(tempname);
		    if (tempfile.exists())
			tempfile.delete();
		}
	    } catch (Exception e) {
	    }
	}
    }

    //
    // Reads the summary info from the document and passes it to the callback
    //
    private void ReadSummary (DocumentInputStream pi_stream)
    {
	PropertySet set;
	Property[] props = null;
	try {
	    set = PropertySetFactory.create (pi_stream);
	    if (set == null) return;
	    // A non-SummaryInformation property set has only its second property read as a title
	    // string, with no codepage handling.
	    if (set instanceof SummaryInformation) {
		props = set.getProperties();
	    }
	    else {
		if ((props=set.getProperties()) != null)  {
		    if (props.length > 2) {
			String titl = (String)(props[1].getValue());
			if (titl != null)
			if (titl.length() > 0) {
			    UserCallback.Tag("title");
			    UserCallback.TagEnd();
			    UserCallback.Tag("/title");
			    UserCallback.TagEnd ();
			    UserCallback.TaggedText (titl);
			}
		    }
		}
		return;
	    }
	}
	catch (Exception e) {
	    return;
	}
	if (props == null) return;

	// POI has decoded the strings with the set's own codepage already
	SummaryInformation si = (SummaryInformation)set;

	//
	// Emit title details to the user callback
	//

	String titl = si.getTitle();
	if (titl != null)
	if (titl.length() > 0) {
	    UserCallback.Tag("title");
	    UserCallback.TagEnd();
	    UserCallback.Tag("/title");
	    UserCallback.TagEnd ();
	    UserCallback.TaggedText (titl);
	}

	String keywords = si.getKeywords();
	if (keywords != null)
	if (keywords.length() > 0) {
	    UserCallback.Tag("meta");
	    UserCallback.Attribute("name", "keywords");
	    UserCallback.Attribute("content", keywords);
	    UserCallback.TagEnd();
	    UserCallback.PlainText(" ");
	}

	String desc = si.getSubject();
	if (desc != null)
	if (desc.length() > 0) {
	    UserCallback.Tag("meta");
	    UserCallback.Attribute("name", "description");
	    UserCallback.Attribute("content", desc);
	    UserCallback.TagEnd();
	    UserCallback.PlainText(" ");
	}

    }

    private void FindWordsInFile (
    				DocumentBuilder db, ZipFile zf, String partname)
    {
	try {
	if (partname == null) return;
	// Part names in [Content_Types].xml start with "/", but ZIP entry names do not.
	if (partname.startsWith("/")) {
	    partname = partname.substring(1);
	}
        ZipEntry ze = zf.getEntry(partname);
        InputStream zis = zf.getInputStream(ze);
        Node nd = db.parse (zis);
	zis.close();
	zis = null;
	FindTextDescendants (nd.getChildNodes());
	}
        catch (Exception e) {
	}
    }
}
