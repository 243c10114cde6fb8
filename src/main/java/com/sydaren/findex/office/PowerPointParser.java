package com.sydaren.findex.office;

import com.sydaren.findex.ParseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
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
import org.apache.poi.util.LittleEndian;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PowerPointParser
{
	///// PowerPoint files have a header user record which can be used to locate current edit

	static final int PST_UserEditAtom              = 4085;
	static final int PST_TextCharsAtom             = 4000;
	static final int PST_TextBytesAtom             = 4008;
	static final int PST_CString                   = 4026;

	/**
	 * Container records are recognised either by this value or by the low four bits of recVer
	 * being all ones.
	 */
	static final int PSFLAG_CONTAINER              = (0xFF);        // rec.recVer  & PSFLAG_CONTAINER 

	// load User stream and find offset to edits
	//
	private boolean ReadCurrentUser(DocumentInputStream mainstream) throws IOException
	{
		// The Current User stream starts with a record header that is read and dropped before the
		// fixed 20-byte user atom.
		new PPT_RecordHeader(mainstream, 0);     // skip the record header
		byte[][] pUserStream;

		pUserStream = new byte[1][20];
		if (mainstream.read(pUserStream[0]) != pUserStream[0].length)
		{
			return false;
		}
		int size = LittleEndian.getInt(pUserStream[0], 0);
		int headertoken = LittleEndian.getInt(pUserStream[0], 4);
		offsetToCurrentEdit = LittleEndian.getInt(pUserStream[0], 8);

		int uFlag = getWord(pUserStream[0], 12);
		// The atom is accepted only if its size field equals 20, the token matches
		// HEADER_MAGIC_NUM, and the word at offset 12 is at most 255.
		return (size == pUserStream[0].length && headertoken == HEADER_MAGIC_NUM && uFlag <= 255);
	}

	///// after finding edits, look for text boxes, and get all the text

	private int offsetToCurrentEdit   = -1;

	private static final int HEADER_MAGIC_NUM = 0xe391c05f;         // header token expected in the Current User stream

	// two-byte little-endian characters to chars
	//
	private void ConvertToSB(byte[] p, StringBuffer sb)
	{
		// Reads pairs of bytes, so an odd length would read one byte past the end and throw.
		for (int n = 0 ; n < p.length ; n += 2)
		{
			sb.append((char) getWord(p, n));
		}
	}

	private int FindPresentationWords(DocumentBuilder builder, ZipFile PackageZip, Document ContentTypes) throws Exception
	{
		// Only main slides are counted; notes and comments add text but not to this total.
		int Slides = 0;
		// Get slides
		if (true)
		{
			Vector vSlides = OpenXMLCommon.FindContentList(builder, PackageZip, ContentTypes, "application/vnd.openxmlformats-officedocument.presentationml.slide+xml");
			Enumeration en = vSlides.elements();
			while (en.hasMoreElements())
			{
				// Process slide XML to find all written content
				OpenXMLDocument oxd = (OpenXMLDocument) en.nextElement();

				Slides++;

				NodeList nl = oxd.document.getChildNodes();
				// Slide and notes text lives in a:t elements, while comments use p:text.
				ReportText(nl, "a:t");

				// Next add in any hyperlinks associated with this slide
				OpenXMLCommon.LoadFileHyperlinks(builder, UserCallback, PackageZip, oxd.ZipFilename);

			}
		}

		// Get notes slides associated with these slides
		if (true)
		{
			Vector vSlides = OpenXMLCommon.FindContentList(builder, PackageZip, ContentTypes, "application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml");
			Enumeration en = vSlides.elements();
			while (en.hasMoreElements())
			{
				// Process notes slide XML to find all written content
				OpenXMLDocument oxd = (OpenXMLDocument) en.nextElement();

				NodeList nl = oxd.document.getChildNodes();
				ReportText(nl, "a:t");
			}
		}

		// Get comments associated with slides
		if (true)
		{
			Vector vSlides = OpenXMLCommon.FindContentList(builder, PackageZip, ContentTypes, "application/vnd.openxmlformats-officedocument.presentationml.comments+xml");
			Enumeration en = vSlides.elements();
			while (en.hasMoreElements())
			{
				// Process comments XML to find all written content
				OpenXMLDocument oxd = (OpenXMLDocument) en.nextElement();

				NodeList nl = oxd.document.getChildNodes();
				ReportText(nl, "p:text");
			}
		}
		return Slides;
	}

	private ParseHandler                UserCallback;
	private DocumentInputStream         mainstream;

	public PowerPointParser(InputStream is, ParseHandler outStream)
	{
		this.is           =is;
		UserCallback      = outStream;
	}

	private InputStream                is;

	static int getWord(byte p[], int n)
	{
		// Little-endian: bytes 0x41 0x00 give 0x0041.
		return (p[n] & 255) + ((p[n + 1] & 255) << 8);  // two bytes into an int
	}

	static String toHex(int n, int fillto)
	{
		String str = Integer.toHexString(n);

		if (fillto > 0)
		{
			int ptr = str.length();
			// Pads on the left with zeros up to fillto digits; a longer string is left as is.
			for ( ; ptr++ < fillto ; )
			{
				str = "0" + str;
			}
			return str;
		}
		return str;
	}

	//
	public void OutputStringBuffer(StringBuffer sb)
	{
		UserCallback.PlainText(sb.toString());
		UserCallback.PlainText(" ");
	}

	public int Parse()
	throws IOException
	{
		MemoryInputStream mis;
		int ReadBytes = 0;
		
		try
		{
			// Powerpoint 2X wants to be able to seek inside streams; this isn't possible when a ZipInputStream
			// is passed in as the stream parameter, so we will convert a stream into a memory stream to allow
			// (slow) seeking around within the data
			// maybe alternative is a RandomAccessFile
			// Note also we can determine if a password is being used on a file
			mis = new MemoryInputStream();
			// The whole input is copied into memory so it can be read more than once and seeked
			// within.
			ReadBytes = mis.ReadStreamIntoMemory(is);
			
			is = null;
			
			// check for powerpoint 2007 version of file
			{
				mis.mark(0);
				int zb1 = mis.read();
				int zb2 = mis.read();
				mis.reset();
				
				// 0x50 0x4B is the ZIP signature, so the file is treated as a 2007+ package.
				if (zb1 == 0x50 && zb2 == 0x4b)
				{
					// Powerpoint 2007 format - this is just a ZIP file containing
					// lots of XML files containing document info
					ParsePowerpoint2007(mis);
					return ReadBytes;
				}
			}


			POIFSFileSystem poiFs = new POIFSFileSystem(mis);
			mis.close();

			// See if password protected: an encrypted PowerPoint 2007 file is an OLE2 file
			// holding the encrypted package
			if (poiFs.getRoot().hasEntry("EncryptedPackage"))
			{
				UserCallback.ReportError("Encrypted and Restricted permission PowerPoint 2007 files are not supported");
				return ReadBytes;
			}

			// read edit offset from header user stream

			DocumentInputStream dis = poiFs.createDocumentInputStream("Current User");
			if (ReadCurrentUser(dis) == false)
			{
				UserCallback.ReportError("Not a PowerPoint 97 or later file");
				return ReadBytes;
			}

			// read and report any document properties

			dis = poiFs.createDocumentInputStream("\005SummaryInformation");
			ReadSummary(dis);

			///// process the main PowerPoint document stream until it runs out

			mainstream = poiFs.createDocumentInputStream("PowerPoint Document");
			// The loop exits only through an exception; PPT_EOFException marks normal end of the
			// document stream.
			for (;;)
			{
				FindAnyText();
			}
		}
		catch (PPT_EOFException e)
		{
		}
		catch (IOException e)
		{
			String msg = e.getMessage();
			// getMessage may return null, which is reported as it is.
			if (msg != null && (msg.indexOf("Invalid header signature") != -1 || msg.indexOf("Unable to read entire") != -1))
			{
				msg = "Not a PowerPoint 97 or later file";
			}
			UserCallback.ReportError(msg);
		}

		return ReadBytes;
	}

	//
	// * ParsePowerpoint2007 *
	//
	// Processes a Powerpoint 2007+ file by unzipping it and looking at the XML files inside it.
	//
	private void ParsePowerpoint2007(MemoryInputStream mis)
	{
		String    Filename = null;
		ZipFile   PackageZip = null;
		
		try
		{
			// Java's ZipFile implementation works off the filesystem, so first save the data
			// to a working file and then open up that file with Java's Zip library.
			String TempDir = System.getProperty("java.io.tmpdir");
			// Each parse makes a temporary file of its own, so two parses running at once never
			// share one.
			Filename = File.createTempFile("findex", ".tmp", new File(TempDir)).getPath();
			FileOutputStream fos = new FileOutputStream(Filename);

			// Copy ZIP data from inputstream to temporary file
			byte[] FileBuffer = new byte[1024];
			int nLastRead;
			while ((nLastRead = mis.read(FileBuffer)) >= 0)
			{
				fos.write(FileBuffer, 0, nLastRead);
			}
			
			mis.close();
			
			// Now close file to ensure all data is written to disk
			fos.close();
			
			// Open zip file and find content types file
			PackageZip = new ZipFile(Filename);

			// Read the content types list: [Content_Types].xml
			ZipEntry zeContentTypes = PackageZip.getEntry("[Content_Types].xml");
			InputStream is = PackageZip.getInputStream(zeContentTypes);

			DocumentBuilderFactory docfactory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is on, yet matching here is by qualified names such as "a:t", so
			// it relies on the usual prefixes.
			docfactory.setNamespaceAware(true);
			// Don't resolve external entities or DTDs referenced by the package's XML parts
			try
			{
				docfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				docfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException pce) {}
			DocumentBuilder builder = null;
			try
			{
				builder = docfactory.newDocumentBuilder();
			} catch (ParserConfigurationException pce) {}

			// If newDocumentBuilder failed, builder is null and this throws, which the outer
			// handler reports.
			Document ContentTypes = builder.parse(is);
			is.close();

                        int Slides = FindPresentationWords(builder, PackageZip, ContentTypes);
                        if (Slides == 0)
                        {
                                UserCallback.ReportError("Error reading Powerpoint 2007+ presentation: no slides found");
                        }
                        
                        OpenXMLCommon.GetCoreProperties(builder, UserCallback, PackageZip, ContentTypes);
                }
		catch (Exception e)
		{
			UserCallback.ReportError("Error reading Powerpoint 2007+ presentation: " + e.getMessage());
		}
		finally
		{
			try
			{
				// Close file and ensure it is deleted
				if (PackageZip != null)
				{
					try
					{
						PackageZip.close();
					} catch (Exception e1) {}
					PackageZip = null;
				}
				
				// The temporary copy is always removed, whether parsing succeeded or failed.
				if (Filename != null)
				{
					File fdelete = new File(Filename);
					if (fdelete.exists() == true)
					{
						fdelete.delete();
					}
				}
			}
			catch (Exception e2)
			{
			}
		}
	}
	
/** @todo optionally filter out small strings which are probably technical data
reduce the size of database by reporting text as unreported if already seen. 
 */
	///// Parse one record, descending into containers, and report any text atoms found

	private int FindAnyText() throws IOException
	{
		///// All the text is held in text atoms, so just walk every record and find these

		StringBuffer sb = new StringBuffer();

		// read figure element's header
		// read all the children of the element

		int nTotalRead = 0;
		// A record header is 8 bytes, counted into the total so the parent container can tell when
		// its children are done.
		PPT_RecordHeader header = new PPT_RecordHeader(mainstream, -1);
		nTotalRead += 8;        // size of recordheader
		// Containers are walked recursively; their length covers all nested records, headers
		// included.
		if ((header.recVer == PSFLAG_CONTAINER) || ((header.recVer & 15) == 15))
		{
			int nTotalRead_ = 0;
			while (nTotalRead_ < header.recLen)
			{
				nTotalRead_ += FindAnyText();
			}
			nTotalRead += nTotalRead_;
		}
		else
		{
			// if this is some element txt* with text that we want, output that to sb
			if (header.recType == PST_TextCharsAtom)
			{
				sb.setLength(0);
				// Length is checked against remaining data before allocating, so a damaged length
				// cannot force a huge array.
				if (header.recLen < 0 || header.recLen > mainstream.available())
				{
					throw(new IOException("ParseSlide: curtext read fail A"));
				}
				byte    pData[] = new byte[header.recLen];
				if (mainstream.read(pData) != pData.length)
				{
					throw(new IOException("ParseSlide: curtext read fail A"));
				}
				ConvertToSB(pData, sb);
				OutputStringBuffer(sb);
			}
			else if (header.recType == PST_TextBytesAtom)
			{
				sb.setLength(0);
				if (header.recLen < 0 || header.recLen > mainstream.available())
				{
					throw(new IOException("ParseSlide: curtext read fail B"));
				}
				byte    pData[] = new byte[header.recLen];
				if (mainstream.read(pData) != pData.length)
				{
					throw(new IOException("ParseSlide: curtext read fail B"));
				}
				// Text bytes atoms hold one byte per character, mapped straight to the first 256
				// Unicode code points.
				ConvertToSBfromBytes(pData, sb);
				OutputStringBuffer(sb);
			}
			else
			{
// skip all other stuff
				mainstream.skip(header.recLen);
			}

			// Skipped records still count their full length, so the parent container's total stays
			// in step with the stream.
			nTotalRead += header.recLen;
		}
		return nTotalRead;
	}

	private void ConvertToSBfromBytes(byte[] p, StringBuffer sb)
	{
		for (int n = 0 ; n < p.length ; n++)
		{
			sb.append((char) (p[n] & 255));
		}
	}

	//
	private void ReadSummary(DocumentInputStream dis)
	{
		Property properties[];
		PropertySet ps;
		try
		{
			ps = PropertySetFactory.create(dis);
			if (ps == null)
			{
				return;
			}

			properties = ps.getProperties();
			if ((ps instanceof SummaryInformation) == false)
			{
				// For a property set that is not a SummaryInformation, element 1 is taken as the
				// title when there are more than two properties.
				if (properties.length > 2)
				{
					String title_ = (String) properties[1].getValue();
					if (title_ != null)
					{
						if (title_.length() > 0)
						{
							UserCallback.Tag("title");
							UserCallback.TagEnd();
							UserCallback.Tag("/title");
							UserCallback.TagEnd();
							UserCallback.TaggedText(title_);      // title
						}
					}
				}
				return;
			}
		}
		catch (Exception e)
		{
			return;
		}

		if (properties == null)
		{
			return;
		}

		// POI has decoded the strings with the set's own code page already
		SummaryInformation si = (SummaryInformation) ps;

		String pText = si.getTitle();
		if (pText != null)
		{
			if (pText.length() > 0)
			{
				UserCallback.Tag("title");
				UserCallback.TagEnd();
				UserCallback.Tag("/title");
				UserCallback.TagEnd();
				UserCallback.TaggedText(pText);      // title
			}
		}

		pText = si.getKeywords();
		if (pText != null)
		{
			if (pText.length() > 0)
			{
				UserCallback.Tag("meta");
				UserCallback.Attribute("name", "keywords");
				UserCallback.Attribute("content", pText);
				UserCallback.TagEnd();
				UserCallback.PlainText(" ");
			}
		}

		pText = si.getSubject();
		if (pText != null)
		{
			if (pText.length() > 0)
			{
				UserCallback.Tag("meta");
				UserCallback.Attribute("name", "description");
				UserCallback.Attribute("content", pText);
				UserCallback.TagEnd();
				UserCallback.PlainText(" ");
			}
		}
	}

	//
	private void ReportText(NodeList nl, String strNode)
	{
		for (int i = 0; i < nl.getLength(); i++)
		{
			Node node = nl.item(i);
			String NodeName = node.getNodeName();
			if (NodeName.equals(strNode) == true)
			{
				String InnerText = OpenXMLCommon.getInnerText(node);
				UserCallback.PlainText(InnerText);
				UserCallback.PlainText(" ");
			}
			// Node has grand-child elements?
			ReportText(node.getChildNodes(), strNode);
		}
	}
}
