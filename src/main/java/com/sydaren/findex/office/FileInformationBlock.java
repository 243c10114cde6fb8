package com.sydaren.findex.office;

import java.io.IOException;

import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.util.IntegerField;
import org.apache.poi.util.ShortField;

/**
 * Represents the FileInformationBlock part of word document which contains
 * details of where various parts of the document are stored.
 */
public class FileInformationBlock {
    /**
     * The header of 32 bytes which is initially read complete.
     */
    byte[] header = new byte[32];

    /**
     * Shorts array in header.
     */
    byte[] shortarray;

    /**
     * Longs array in header.
     */
    byte[] longarray;

    /**
     * FCLCB array in header.
     */
    byte[] fclcbarray;

    /**
     * If the document is in complex format.
     */
    boolean complex;

    /** Returns whether the main table is 0 or 1.
     * @return 0 or 1 depending on which table stream is used.
     */
    public int GetTableStreamNum() {
        // Bit 9 of the flags word picks the table stream: set means 1Table, clear means 0Table.
        return (((new ShortField(10, header)).get() &
        0x0200) >> 9);
    }

    /** Returns the short at the given index.
     * @param index Must be 0 to size of shortarray/2.
     * @return a short. No checks are made that this is within the sized
     *  array.
     */
    public short GetShortAt(int index) {
        // shortarray holds 2-byte entries; index 3 reads bytes 6 and 7.
        return (new ShortField(index*2, shortarray)).get();
    }

    /** Read the entire file information block header.
     * @param StreamFile Document stream to read from.
     * @exception java.io.IOException
     * @exception WDPException
     */
    public void read(DocumentInputStream StreamFile)
            throws IOException, WDPException {
        StreamFile.read(header); // read the 32 byte header

        // The version is signed, so a version from 0x8000 up reads as negative and is rejected
        // too.
        if ( (new ShortField(2, header)).get() < 0xC1)
            throw new WDPException("File version earlier than Word 97");

        ShortField SizeShort = new ShortField(10, header);

        // Bit 8 of the flags marks an encrypted file, which cannot be read.
        if ( (SizeShort.get() & 0x100) != 0)
            throw new WDPException("File is encrypted");

        // The header is followed by three counted arrays: shorts, longs and FC/LCB pairs, each
        // with a 16-bit count. The reads must stay in this order.
        SizeShort.readFromStream(StreamFile);
        // A count read as negative would make a negative array size.
        if (SizeShort.get() < 0)
            throw new WDPException("Unexpected size of file information block");
        shortarray = new byte[SizeShort.get() * 2];
        StreamFile.read(shortarray);
        SizeShort.readFromStream(StreamFile);
        if (SizeShort.get() < 0)
            throw new WDPException("Unexpected size of file information block");
        longarray = new byte[SizeShort.get() * 4];
        StreamFile.read(longarray);
        SizeShort.readFromStream(StreamFile);
        if (SizeShort.get() < 0)
            throw new WDPException("Unexpected size of file information block");
        // Each entry is an eight-byte pair: a four-byte FC then a four-byte LCB.
        fclcbarray = new byte[SizeShort.get() * 8];
        StreamFile.read(fclcbarray);
    }

    /** Returns the FCLCB at the given index.
     * @param index Must be 0 to size of fclcbarray/8.
     * @return an fclcb. No checks are made that this is within the sized
     *  array.
     */
    public fclcb GetFCLCBAt(int index) {
        IntegerField fcfield = new IntegerField(index*8, fclcbarray);
        IntegerField lcbField = new IntegerField((index*8)+4, fclcbarray);
        // The first value is the stream offset and the second the length, as fclcb's constructor
        // takes them.
        return new fclcb(fcfield.get(),lcbField.get());
    }

    /** Returns the int (32 bit value) at the given index.
     * @param index Must be 0 to size of longarray/4.
     * @return an integer. No checks are made that this is within the sized
     *  array.
     */
    public int GetLongAt(int index) {
        return (new IntegerField(index*4, longarray)).get();
    }

    /**
     * Returns whether this file is in complex format.
     * @return true if the file is in complex format, in which case the
     * piece table in the complex part must be parsed.
     */
    public boolean IsFileComplex() {
        boolean complex = false;

        // Bit 2 of the flags word marks complex (fast-saved) format, where the text has to be
        // found through the piece table.
        if ( ( (new ShortField(10, header)).get() &
                0x0004) != 0) {
            complex = true;
        }

        return complex;
    }
}
