package com.sydaren.findex.office;

import com.sydaren.findex.ParseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.poi.hpsf.Property;
import org.apache.poi.hpsf.PropertySet;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.eventfilesystem.POIFSReader;
import org.apache.poi.poifs.eventfilesystem.POIFSReaderEvent;
import org.apache.poi.poifs.eventfilesystem.POIFSReaderListener;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.IntegerField;
import org.apache.poi.util.LittleEndian;
import org.apache.poi.util.ShortField;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Excel parser, uses the Apache POI classes for the basic OLE parsing.
 * <p>
 * The parser uses an event driven design. Text, tags and errors are reported
 * to the user handler as they are found.
 */
public class ExcelDocParser implements POIFSReaderListener {
    /**
     * Callback interface to send output to user. Implemented by user.
     */
    private ParseHandler UserCallback;

    /**
     * Stream the Excel file is read from.
     */
    private InputStream is;

    /**
     * Buffers the plain text output. Every few chars, it gets output and reset.
     */
    StringBuffer outputBuf = new StringBuffer(20);

    /**
     * The workbook stream being parsed.
     */
    DocumentInputStream bookstream;

    /**
     * BIFF version of the workbook, set from the BOF records.
     */
    int Version;

    /**
     * While the SST is output: the offsets in its data where the data of each of its CONTINUE
     * records starts.
     */
    BitSet SSTContinues;

    /**
     * Print a number to standard output.
     * @param num Number to output
     * @param xfIndex The extended format index of the cell
     */
    static void OutputNumber(double num, int xfIndex) {
        // Numbers go to standard output, not to the user handler, so they never reach the indexed
        // text.
        System.out.println(num + " " + xfIndex);
    }

    /**
     * Output a char to user callback interface.
     * @param ch Char to output
     */
    public void OutputChar(char ch) {
        outputBuf.append(ch);

        // The check runs after the append, so the buffer is passed on when it reaches 20
        // characters.
        if (outputBuf.length() > 19)
            FlushOutput(); // flush every 20 chars
    }

    /**
     * Output a string to user callback interface.
     * @param s Internal string to output
     */
    void OutputString(String s) {
        if (s == null)
            return;

        for (int i = 0; i < s.length(); i++) {
            OutputChar(s.charAt(i));
        }

        FlushOutput();
    }

    /**
     * Constructor.
     * @param instream is the input stream to read the Excel file from.
     * @param callback is the user handler object - methods are called
     * to report each event which occurs and to return output back to the calling
     * app (eg. text, and tagged text).
     */
    public ExcelDocParser(InputStream instream, ParseHandler callback) {
        is = instream;
        this.UserCallback = callback;
    }

    /**
     * Outputs an 8 byte floating point number.
     *
     *@param Data Data block holding the 16 bit format index followed by the
     *  8 byte number
     */
    static void OutputNUMBERRec(byte[] Data) {
        // The block is a two-byte XF index followed by an eight-byte double, read little-endian.
        short xfIndex = LittleEndian.getShort(Data);

        double val = LittleEndian.getDouble(Data, 2);

        OutputNumber(val, xfIndex);
    }

    /**
     * Output a string of single byte chars with a 16 bit length prefix.
     *
     *@param StrData Data block to point into
     *@param StrPntr Pointer into data block, starting point, where the 16 bit
     *  length of the string is.
     */
    void OutputRL2String(byte[] StrData, int StrPntr) {
        // The length is a 16-bit value; one read as negative outputs nothing.
        short strlen = (new ShortField(StrPntr, StrData)).get();

        // Each byte becomes the Latin-1 char of its unsigned value.
        for (short o = 0; o < strlen; ++o) {
            OutputChar((char)(StrData[StrPntr + o + 2] & 0xFF));
        }

        OutputChar(' '); // the string's last word ends with it
        FlushOutput(); // always output on string boundary
    }

    /**
     *    Flush output from buffer to user callback interface.
     */
    public void FlushOutput() {
        // Called on every string boundary, so the handler can receive empty strings.
        UserCallback.PlainText(outputBuf.toString());
        outputBuf.setLength(0);
    }

    /** Outputs a single byte length prefixed string at the position StrPntr in Data.
     * @param StrData Data block to point into
     * @param StrPntr Pointer into data block, starting point, where the length
     * of the string is.
     */
    void OutputRLString(byte[] StrData, int StrPntr) {
        // The length byte is signed, so lengths of 128 and over read as negative and output
        // nothing.
        short strlen = StrData[StrPntr];

        for (short o = 0; o < strlen; ++o) {
            OutputChar((char)(StrData[StrPntr + o + 1] & 0xFF));
        }

        OutputChar(' '); // the string's last word ends with it
        FlushOutput(); // always output on string boundary
    }

    /** Parse the Excel file, reporting any parsing events to the user handler.
     * @return The value returned when reading the file into memory.
     *
     *@exception java.io.IOException
     */
    public int Parse() throws IOException {
        int ReadBytes = 0;

        try {
            MemoryInputStream fin = new MemoryInputStream();

            // The whole file is buffered so its first bytes can be looked at and read again.
            ReadBytes = fin.ReadStreamIntoMemory(is); // read in whole file
            is = null; // won't be needing this no more

            fin.mark(0); // mark the start of this stream for later

            // An Excel 2007 or later workbook is a ZIP file, starting with 'P','K'
            int zb1 = fin.read();
            int zb2 = fin.read();
            fin.reset();

            if (zb1 == 'P' && zb2 == 'K') {
                ParseExcel2007(fin);
                return ReadBytes;
            }

            // use file system for parsing compound file
            POIFSFileSystem fs = new POIFSFileSystem(fin);

            fin.close(); // close excess stream
            fin = null;

            ReadSummary(fs); // get summary information

            try {
                // The workbook stream is named "Workbook" in newer files and "Book" in older ones,
                // so the second name is tried on failure.
                bookstream = fs.createDocumentInputStream("Workbook");
            } catch (IOException e) {
                bookstream = fs.createDocumentInputStream("Book");
            }

            // parse the Excel workbook stream
            int EndCount = 0;
            int BIFFRecID;

            // BOF records of every version come back as 9 and EOF as 10. The count goes up and
            // down with each nested substream and must never go below zero.
            do {
                BIFFRecID = ReadBIFFRecord(bookstream);

                if (BIFFRecID == 9) {
                    ++EndCount;
                }

                if (BIFFRecID == 10) {
                    --EndCount;

                    if (EndCount < 0) {
                        throw new WDPException("Unexpected EOF record");
                    }
                }
            } while (BIFFRecID != 0);

            // Reaching id 0 while substreams are still open means some BOF has no matching EOF.
            if (EndCount != 0) {
                throw new WDPException("Unexpected NULL BIFF record");
            }

            // make sure everything has been output
            FlushOutput();
        } catch (IOException e) {
            String errstr = e.getMessage();

            // getMessage() can be null, and then it is reported as it is.
            if (errstr != null && ((errstr.indexOf("Invalid header signature") != -1) ||
                    (errstr.indexOf("Unable to read entire") != -1))) {
                // translate the error message for the common cause errors
                errstr = "Not an Excel 97 or later file";
            }

            UserCallback.ReportError(errstr);
        } catch (WDPException e) {
            UserCallback.ReportError(e.getMessage());
        } catch (IndexOutOfBoundsException e) {
            // Short records make the fixed-offset reads run past the array; this catch turns that
            // into an error report instead of a crash.
            UserCallback.ReportError("Record data shorter than expected");
        }

        return ReadBytes;
    }

    /**
     * Decodes an RK encoded number and outputs it.
     *
     *@param RKData 16 bit format index followed by the Excel RK encoded number
     *
     */
    static void OutputRKRec(byte[] RKData) {
        short xfIndex = LittleEndian.getShort(RKData);

        // The two low bits of the first RK byte, the least significant of the little-endian
        // value, are flags: bit 0 means divide by 100, bit 1 means integer.
        int RType = RKData[2] & 0x03;

        // The flag bits are cleared in the caller's array, so the buffer passed in is changed.
        RKData[2] &= 0xFC; // mask out return type bits 10

        double val;

        if ((RType & 0x02) == 0) {
            byte[] LNumData = new byte[8];

            // A float RK holds the top 32 bits of a double, so it is placed in the high half with
            // zeros in the low half.
            System.arraycopy(RKData, 2, LNumData, 4, 4);

            val = LittleEndian.getDouble(LNumData);
        } else {
            // An integer RK is a signed 30-bit value; an arithmetic shift right by two keeps the
            // sign. A raw int of 402 (0x192) with flags 10 gives 100.
            val = LittleEndian.getInt(RKData, 2) >> 2;
        }

        if ((RType & 0x1) == 0x1) {
            val = val / 100.0;
        }

        OutputNumber(val, xfIndex);
    }

    /**
     * Read a BIFF record from document stream and output any text in it.
     * @return The record id, with BOF records of all versions returned as 9.
     */
    private short ReadBIFFRecord(DocumentInputStream ds)
        throws IOException, WDPException {
        ShortField rectype = new ShortField(0);
        ShortField recsize = new ShortField(0);
        short BIFFRecID;
        byte[] RecData;
        byte[] TRKData = new byte[10];

        // A stream with no zero padding after its last record ends as a zero id does
        if (ds.available() == 0) {
            return 0;
        }

        // Every record starts with a 16-bit id and a 16-bit size. Ids from 0x8000 and up read as
        // negative and return before their data is read.
        rectype.readFromStream(ds);
        BIFFRecID = rectype.get();
        recsize.readFromStream(ds);

        // records with negative ids are returned without reading their data
        if (BIFFRecID < 0) {
            return BIFFRecID;
        }

        // The size is masked as unsigned, so a size of 0xFFFF reads as 65535 and not -1.
        int len = recsize.get() & 0xFFFF;

        // The data starts at index 4 so that the offsets below match positions measured from the
        // record header.
        RecData = new byte[len + 4];
        // A short read leaves the tail as zeros instead of failing here.
        ds.read(RecData, 4, len);

        // now do string building for text output
        switch (BIFFRecID) {
        // records without text
        case 0x00:
        case 0x0a: // EOF
        case 0x0c:
        case 0x0d:
        case 0x0e:
        case 0x0f:
        case 0x10:
        case 0x11:
        case 0x12:
        case 0x13:
        case 0x19:
        case 0x1d:
        case 0x22:
        case 0x26: // LEFTMARGIN
        case 0x27: // RIGHTMARGIN
        case 0x28: // TOPMARGIN
        case 0x29: // BOTTOMMARGIN
        case 0x2a:
        case 0x2b:
        case 0x31: // FONT
        case 0x3d:
        case 0x40:
        case 0x55:
        case 0x5f:
        case 0x7d:
        case 0x80:
        case 0x81:
        case 0x82:
        case 0x83:
        case 0x84:
        case 0x8c:
        case 0x8d:
        case 0x90:
        case 0x9c:
        case 0xa1:
        case 0xc1:
        case 0xd7:
        case 0xda:
        case 0xe0: // XF
        case 0xe1:
        case 0xe2:
        case 0xeb: // MSODRAWINGGROUP
        case 0xec: // MSODRAWING
        case 0xef:
        case 0xfd: // LABELSST, text is output from the SST
        case 0xff:
        case 0x13d:
        case 0x160:
        case 0x161:
        case 0x1ae: // SUPBOOK
        case 0x1af:
        case 0x1b7:
        case 0x1bc:
        case 0x1c0:
        case 0x1c1:
        case 0x200: // DIMENSIONS
        case 0x208: // ROW
        case 0x20b: // INDEX
        case 0x225:
        case 0x23e:
        case 0x41e: // FORMAT
        case 0x863: // BOOKEXT
        case 0x867: // FEATHEADR
            break;

        case 0x09: // BOF2
            Version = 2;
            break;

        case 0x209: // BOF3
            Version = 3;
            // Records after this are handled by their number, not by the 0x209 id, so all BOF
            // versions are counted alike in Parse.
            BIFFRecID = 9;
            break;

        case 0x409: // BOF4
            Version = 4;
            BIFFRecID = 9;
            break;

        case 0x809: // BOF for Excel 5.0, 8 etc
            // The first data field of this BOF is the BIFF version; other values leave Version
            // unchanged from an earlier BOF.
            short bofver = new ShortField(4, RecData).get();

            if (bofver == 0x600) {
                Version = 8;
            }

            if (bofver == 0x500) {
                Version = 7;
            }

            // report all BOF records the same way
            BIFFRecID = 9;

            break;

        case 0x2f: // FILEPASS, the records after it are encrypted
            throw new WDPException("File is encrypted");

        case 0x14: // HEADER
        case 0x15: // FOOTER
            if (len > 0) // sometimes 0
            {
                if (Version >= 8) {
                    OutputBIFF8UnicodeString(RecData, 4);
                } else {
                    OutputRLString(RecData, 4); // 1 byte len, .. data
                }
            }

            break;

        case 0x17:
            // With Version 8 this record holds Unicode data and is skipped.
            if (Version <= 7)// not Unicode
            {
                OutputRLString(RecData, 4); // 1 byte len, .. data
            }

            break;

        case 0x18:
        case 0x204: // LABEL
            if (Version >= 8) {
                // The text starts after the six bytes of row, column and XF index that begin the
                // record.
                OutputBIFF8UnicodeString(RecData, 10);
            } else {
                OutputRL2String(RecData, 10);
            }

            break;

        case 0x42:
        case 0x1ba:
            if (Version >= 8 && len > 2) {
                OutputBIFF8UnicodeString(RecData, 4);
            }

            break;

        case 0x5c: // WRITEACCESS
            if (Version >= 8) {
                OutputBIFF8UnicodeString(RecData, 4);
            } else {
                OutputRLString(RecData, 4); // 1 byte len, .. data
            }

            break;

        case 0x7e:
        case 0x27e: // RK
            // Copies the XF index and the 32-bit RK value that come after the row and column.
            TRKData[0] = RecData[8];
            TRKData[1] = RecData[9];
            TRKData[2] = RecData[10];
            TRKData[3] = RecData[11];
            TRKData[4] = RecData[12];
            TRKData[5] = RecData[13];
            OutputRKRec(TRKData);
            break;

        case 0x85: // BOUNDSHEET
            if (Version >= 8) {
                OutputShortUnicodeString(RecData, 10);
            } else {
                OutputRLString(RecData, 10);
            }

            break;

        case 0xbd: //MULRK

            // The record holds row, first column and last column (6 bytes) plus six bytes per
            // cell; 2 cells give len 18, and (18-6)/6 = 2.
            int RKNum = (len - 6) / 6;

            for (int rk = 0; rk < RKNum; rk++) {
                TRKData[0] = RecData[8 + rk * 6];
                TRKData[1] = RecData[9 + rk * 6];
                TRKData[2] = RecData[10 + rk * 6];
                TRKData[3] = RecData[11 + rk * 6];
                TRKData[4] = RecData[12 + rk * 6];
                TRKData[5] = RecData[13 + rk * 6];
                OutputRKRec(TRKData);
            }

            break;

        case 0xdf:
            OutputRLString(RecData, 4);
            break;

        case 0xfc: //SST
            // Strings start after the two 32-bit counts; the second count is the number of unique
            // strings.
            int StrOff = 12;
            int strcount = new IntegerField(8, RecData).get();
            // A table larger than one record carries on in the CONTINUE records that follow: their
            // data is joined on, so each string returns the offset of the next.
            SSTContinues = new BitSet();
            ds.mark(4);
            while (ds.available() >= 4 && LittleEndian.readShort(ds) == 0x3c) {
                recsize.readFromStream(ds);
                byte[] joined = new byte[RecData.length + (recsize.get() & 0xFFFF)];
                System.arraycopy(RecData, 0, joined, 0, RecData.length);
                ds.read(joined, RecData.length, joined.length - RecData.length);
                SSTContinues.set(RecData.length);
                RecData = joined;
                ds.mark(4);
            }
            ds.reset();
            for (int s = 0; s < strcount; ++s) {
                StrOff = OutputBIFF8UnicodeString(RecData, StrOff);
            }
            SSTContinues = null;
            break;

        case 0x203: // NUMBER
            // Copies the XF index and the eight-byte double into the ten-byte scratch array.
            System.arraycopy(RecData, 8, TRKData, 0, 10);
            OutputNUMBERRec(TRKData);
            break;

        case 0x207: // STRING
            if (Version >= 8) {
                OutputBIFF8UnicodeString(RecData, 4);
            } else {
                OutputShortUnicodeString(RecData, 4);
            }
            break;

        case 0x293: // STYLE
            // The high bit of the flags marks a built-in style, which has no name string.
            if ((RecData[5] & 0x80) == 0) {
                OutputRLString(RecData, 6);
            }

            break;

        // records that are known but not handled
        case 0x1c:
        case 0x52:
        case 0x5b:
        case 0x91:
        case 0x9a:
        case 0x9e:
        case 0xaf:
        case 0xb0:
        case 0xb1:
        case 0xb2:
        case 0xb8:
        case 0xb9:
        case 0xc2:
        case 0xc3:
        case 0xc5:
        case 0xc6:
        case 0xcd:
        case 0xd6:
        case 0xdc:
        case 0xf1:
        case 0xf6:
        case 0xf9:
        case 0x1a9:
        case 0x1b5:
        case 0x1b6:
        case 0x1da:
        case 0x218:
        case 0x223:
        case 0x231:
        case 0x800:
        case 0x801:
        case 0x804:
        case 0x807:
        case 0x80b:
        case 0x80d:
        case 0x80e:
        case 0x810:
            // These and any record not listed, such as FORMULA, BLANK or CONTINUE, are passed
            // over: the record was read whole, so the next one starts where it ends.
            break;

        default:
            break;
        }

        return BIFFRecID;
    }

    /** Reads the summary information from the given file system,
     * reporting it through processPOIFSReaderEvent.
     */
    private void ReadSummary(POIFSFileSystem fs) throws IOException {
        POIFSReader r = new POIFSReader();

        // "\005" is the leading control char of the summary stream name; without it the listener
        // is never called.
        r.registerListener(this, "\005" + "SummaryInformation");
        r.read(fs);
    }

    /** Parses a summary information stream and reports the title, keywords
     * and subject to the user handler.
     * @param e The event holding the summary information stream.
     */
    public void processPOIFSReaderEvent(POIFSReaderEvent e) {
        PropertySet ps = null;
        SummaryInformation si;

        try {
            ps = PropertySetFactory.create(e.getStream());

            if (ps == null) {
                return;
            }

            // Any other property set reports its second property as the title, and only when there
            // are more than two properties.
            if (!(ps instanceof org.apache.poi.hpsf.SummaryInformation)) {
                // not a summary info, report the second property as title

                Property[] props = ps.getProperties();

                if (props.length > 2) {
                    String Title = (String)props[1].getValue();

                    if (Title != null && Title.length() > 0) {
                        UserCallback.Tag("title");
                        UserCallback.TagEnd();
                        UserCallback.Tag("/title");
                        UserCallback.TagEnd();
                        UserCallback.TaggedText(Title);
                    }
                }

                return;
            }
        } catch (Exception ex) {
            return;
        }

        // The title tags are closed before TaggedText, so the handler gets the text after the tag
        // pair.
        si = (SummaryInformation)ps;

        String Title = si.getTitle();

        if (Title != null && Title.length() > 0) {
            UserCallback.Tag("title");
            UserCallback.TagEnd();
            UserCallback.Tag("/title");
            UserCallback.TagEnd();
            UserCallback.TaggedText(Title);
        }

        String Keywords = si.getKeywords();

        if (Keywords != null && Keywords.length() > 0) {
            UserCallback.Tag("meta");
            UserCallback.Attribute("name", "keywords");
            UserCallback.Attribute("content", Keywords);
            UserCallback.TagEnd();
            UserCallback.PlainText(" ");
        }

        String Description = si.getSubject();

        if (Description != null && Description.length() > 0) {
            UserCallback.Tag("meta");
            UserCallback.Attribute("name", "description");
            UserCallback.Attribute("content", Description);
            UserCallback.TagEnd();
            UserCallback.PlainText(" ");
        }
    }

    /** Outputs a BIFF 8 format unicode string.
     * @param strdata Complete Data block
     * @param offset Offset in the data of the 16 bit character count.
     * @return The offset after the string, i.e. the start of the next string
     *   or the start of the next element.
     */
    int OutputBIFF8UnicodeString(byte[] strdata, int offset) {
        // Layout: a 16-bit char count, a flag byte, then a run count and/or a phonetic size when
        // their flags are set, then the chars, runs and phonetic data.
        short len = (new ShortField(offset, strdata)).get();

        // bit 0: 16 bit chars, bit 2: phonetic data, bit 3: rich text runs
        byte bittype = strdata[offset + 2];

        int charstart = offset + 3;
        int nextOffset;

        if ((bittype & 1) == 1) {
            // Sixteen-bit chars take two bytes each; "abc" in Unicode at offset 12 ends its chars
            // at 12+3+6 = 21.
            nextOffset = offset + 3 + len * 2;
        } else {
            nextOffset = offset + 3 + len;
        }

        if ((bittype & 4) == 4) {
            if ((bittype & 8) == 8) {
                ShortField runs = new ShortField(offset + 3, strdata);
                // With both flags set, the two-byte run count comes before the four-byte phonetic
                // size, and each run takes 4 bytes after the chars.
                nextOffset += 6 +
                    (new IntegerField(offset + 5, strdata)).get() +
                    4 * runs.get();
                charstart += 6;
            } else {
                nextOffset += 4 +
                    (new IntegerField(offset + 3, strdata)).get();
                charstart += 4;
            }
        } else if ((bittype & 8) == 8) {
            nextOffset += 2 +
                4 * (new ShortField(offset + 3, strdata)).get();
            charstart += 2;
        }

        // The count is signed, so counts above 32767 read as negative and output nothing.
        for (short o = 0; o < len; ++o) {
            char ch;

            // Chars carried on in a CONTINUE record of the SST start with a flag byte of their
            // own, whose bit 0 gives their size.
            if (SSTContinues != null && SSTContinues.get(charstart)) {
                int width = bittype & 1;

                bittype = strdata[charstart++];
                nextOffset += 1 + (len - o) * ((bittype & 1) - width);
            }

            if ((bittype & 1) == 1) {
                ch = (char)((new ShortField(charstart, strdata)).get());
                charstart += 2;
            } else {
                ch = (char)(strdata[charstart++] & 0xFF); // Latin-1
            }

            OutputChar(ch);
        }

        OutputChar(' '); // the string's last word ends with it
        FlushOutput(); // always output on string boundary

        return nextOffset;
    }

    /** Outputs a short length byte format unicode string.
     * @param strdata Complete data block of Excel element
     * @param offset Offset into complete Excel element of start of string
     *  where the length is.
     */
    void OutputShortUnicodeString(byte[] strdata, int offset) {
        // Only a flag byte of exactly 1 means 16-bit chars; any other value is read as single
        // bytes.
        short len = strdata[offset];

        ++offset;

        byte bittype = strdata[offset];

        ++offset;

        for (short o = 0; o < len; ++o) {
            char ch;

            if (bittype == 1) {
                ch = (char)((new ShortField(offset + o * 2, strdata)).get());
            } else {
                ch = (char)(strdata[offset + o] & 0xFF);
            }

            OutputChar(ch);
        }

        OutputChar(' '); // the string's last word ends with it
        FlushOutput(); // always output on string boundary
    }

    /**
     * Namespace of the worksheet and shared strings parts of a 2007 workbook.
     */
    static final String SpreadsheetML =
        "http://schemas.openxmlformats.org/spreadsheetml/2006/main";

    /** Parses an Excel 2007 or later workbook, a ZIP file of XML parts: the
     * text of the cells of each worksheet, leaving out hidden columns, its
     * hyperlinks, then the core properties as title and fields.
     * @param fin The whole file in memory.
     */
    private void ParseExcel2007(MemoryInputStream fin) {
        File tempfile = null;
        ZipFile PackageZip = null;

        try {
            // ZipFile works off the filesystem, so the data is saved to a
            // working file first
            tempfile = File.createTempFile("findex", ".tmp");
            FileOutputStream fos = new FileOutputStream(tempfile);

            byte[] buffer = new byte[1024];
            int len;

            while ((len = fin.read(buffer)) >= 0) {
                fos.write(buffer, 0, len);
            }

            fin.close();
            fos.close();

            PackageZip = new ZipFile(tempfile);

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);

            // Don't resolve external entities or DTDs referenced by the parts
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (ParserConfigurationException e) {
            }

            DocumentBuilder builder = dbf.newDocumentBuilder();

            InputStream zis = PackageZip.getInputStream(
                PackageZip.getEntry("[Content_Types].xml"));
            Document ContentTypes = builder.parse(zis);
            zis.close();

            // cells of type "s" hold an index into the shared strings
            Vector SharedStrings = new Vector();
            OpenXMLDocument oxdStrings = OpenXMLCommon.FindContent(builder,
                PackageZip, ContentTypes,
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml");

            if (oxdStrings != null) {
                NodeList items = oxdStrings.document.getElementsByTagNameNS(
                    SpreadsheetML, "si");

                for (int i = 0; i < items.getLength(); i++) {
                    SharedStrings.add(GetStringItem(items.item(i)));
                }
            }

            Vector vSheets = OpenXMLCommon.FindContentList(builder,
                PackageZip, ContentTypes,
                "application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml");

            if (vSheets.size() == 0) {
                UserCallback.ReportError(
                    "Error reading Excel 2007+ workbook: no worksheets found");
            }

            Enumeration en = vSheets.elements();

            while (en.hasMoreElements()) {
                OpenXMLDocument oxd = (OpenXMLDocument)en.nextElement();

                OutputWorksheet(oxd.document, SharedStrings);
                OpenXMLCommon.LoadFileHyperlinks(builder, UserCallback,
                    PackageZip, oxd.ZipFilename);
            }

            OpenXMLCommon.GetCoreProperties(builder, UserCallback, PackageZip,
                ContentTypes);
        } catch (Exception e) {
            UserCallback.ReportError("Error reading Excel 2007+ workbook: " +
                e.getMessage());
        } finally {
            try {
                if (PackageZip != null) {
                    PackageZip.close();
                }
            } catch (IOException e) {
            }

            if (tempfile != null) {
                tempfile.delete();
            }
        }
    }

    /** Outputs the text of the cells of a 2007 worksheet, leaving out the
     * columns the worksheet marks as hidden.
     * @param sheet The worksheet part.
     * @param SharedStrings The workbook's shared strings.
     */
    private void OutputWorksheet(Document sheet, Vector SharedStrings) {
        Vector HiddenColumns = new Vector();
        NodeList cols = sheet.getElementsByTagNameNS(SpreadsheetML, "col");

        for (int i = 0; i < cols.getLength(); i++) {
            Element col = (Element)cols.item(i);
            String hidden = col.getAttribute("hidden");

            if (hidden.equals("1") || hidden.equals("true")) {
                Excel2007HiddenColumn hc = new Excel2007HiddenColumn();
                hc.min = Integer.parseInt(col.getAttribute("min"));
                hc.max = Integer.parseInt(col.getAttribute("max"));
                HiddenColumns.add(hc);
            }
        }

        NodeList cells = sheet.getElementsByTagNameNS(SpreadsheetML, "c");

        for (int i = 0; i < cells.getLength(); i++) {
            Element cell = (Element)cells.item(i);

            // the cell reference, such as "B3", gives the column: B is 2
            String ref = cell.getAttribute("r");
            int column = 0;

            for (int n = 0; n < ref.length() && Character.isLetter(ref.charAt(n)); n++) {
                column = column * 26 + (Character.toUpperCase(ref.charAt(n)) - 'A' + 1);
            }

            boolean hidden = false;

            for (int h = 0; h < HiddenColumns.size(); h++) {
                Excel2007HiddenColumn hc = (Excel2007HiddenColumn)HiddenColumns.elementAt(h);

                if (column >= hc.min && column <= hc.max) {
                    hidden = true;
                }
            }

            if (hidden) {
                continue;
            }

            // "s" shared string, "inlineStr" text in the cell, "str" text
            // from a formula; numbers are not output
            String type = cell.getAttribute("t");
            String text = null;

            if (type.equals("inlineStr")) {
                NodeList is = cell.getElementsByTagNameNS(SpreadsheetML, "is");

                if (is.getLength() > 0) {
                    text = GetStringItem(is.item(0));
                }
            } else if (type.equals("s") || type.equals("str")) {
                NodeList v = cell.getElementsByTagNameNS(SpreadsheetML, "v");

                if (v.getLength() > 0) {
                    text = OpenXMLCommon.getInnerText(v.item(0));
                }

                if (text != null && type.equals("s")) {
                    text = (String)SharedStrings.elementAt(Integer.parseInt(text.trim()));
                }
            }

            if (text != null && text.length() > 0) {
                UserCallback.PlainText(text);
                UserCallback.PlainText(" ");
            }
        }
    }

    /** Returns the text of a 2007 string item: its own text element, or the
     * text elements of its runs; phonetic runs are left out.
     * @param item The si or is element.
     */
    static String GetStringItem(Node item) {
        StringBuffer sb = new StringBuffer();
        NodeList nl = item.getChildNodes();

        for (int i = 0; i < nl.getLength(); i++) {
            Node node = nl.item(i);

            if ("r".equals(node.getLocalName())) {
                node = ((Element)node).getElementsByTagNameNS(SpreadsheetML, "t").item(0);
            }

            if (node != null && "t".equals(node.getLocalName())) {
                String txt = OpenXMLCommon.getInnerText(node);

                if (txt != null) {
                    sb.append(txt);
                }
            }
        }

        return sb.toString();
    }
}
