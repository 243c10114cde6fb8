package com.sydaren.findex.office;

import java.io.IOException;

import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.util.IntegerField;
import org.apache.poi.util.ShortField;

/**
 * Represents the complex part of of a Word document. The complex part contains
 * a piece table which tells the parser how to find the text in the document.
 */
public class ComplexPart {
    /**
     * Length of this whole part in the Word file.
     */
    int length;

    /**
     * The entire block of data taken from the file.
     */
    byte[] clx;

    /**
     * The piece table structure in the block, this tells where in the Word
     * byte stream the text can be found.
     */
    PieceTable plcfpcd;

    /** Returns the specified PieceDescriptor.
     * @param index The index of the PieceDescriptor to return. This is a 0
     *  based index.
     */
    public PieceDescriptor GetPCD(int index) {
        // plcfpcd is only set once Read has met a type 2 block; calling this first fails on null.
        return plcfpcd.GetPCD(index);
    }

    /** Returns how many pieces are in this file.
     */
    public int GetPieceCount() {
        return plcfpcd.GetStructCount();
    }

    /** Reads the complex part from the document stream
     *
     *@param StreamFile The document stream
     *@param fcLcb The FCLCB index from the FileInformationBlock describing where
     *  the starting point and length of the complex part
     * @exception java.io.IOException
     * @exception WDPException
     */
    public void Read(DocumentInputStream StreamFile, fclcb fcLcb)
        throws IOException, WDPException {
        /* The part is a list of blocks, each starting with a clxt byte:
             1 - property data preceded by its 16 bit size, skipped
             2 - piece table preceded by its 32 bit size
         */

        IntegerField ltemp = new IntegerField(0);
        ShortField stemp = new ShortField(0);
        int cprc = 0;
        int pointer;

        // now get the memory to read in the table
        length = fcLcb.lcb;

        // skip to FC location to start reading table
        fcLcb.SeekToFC(StreamFile);

        // Reading stops at length, so a length larger than the stream would read past the end; the
        // check rejects it.
        if (length < 0 || length > StreamFile.available()) {
            throw new WDPException("Unexpected length of complex part");
        }

        // clx is allocated to the part length but this method never fills it.
        clx = new byte[length];
        pointer = 0;

        while (pointer < length) {
            // read() returns -1 at end of stream; cast to a byte that becomes -1, which goes to
            // the default branch and throws.
            byte RecType = (byte)StreamFile.read(); // read the clxt

            ++pointer;
            switch (RecType) {
            case 1: // it's a PrcData, where we ignore its contents
                // read size of this bit
                stemp.readFromStream(StreamFile);

                // skip all of these bytes
                StreamFile.skip(stemp.get());
                // A 16-bit size is signed, so a size above 32767 would move pointer backwards.
                pointer += 2 + stemp.get();
                ++cprc;

                break;

            case 2: // Pcdt block

                // get length of piece table from stream
                ltemp.readFromStream(StreamFile);

                // The piece table must fit in what remains of the part after its 4-byte size.
                if (ltemp.get() < 0 || ltemp.get() > length - pointer - 4) {
                    throw new WDPException("Unexpected length of piece table");
                }

                plcfpcd = new PieceTable(ltemp.get()); // Create a piece table to hold the table.
                plcfpcd.Read(StreamFile); // read the table
                pointer += 4 + ltemp.get();

                break;

            default:
                throw new WDPException("Unknown complex block type");
            }
        }

        // The blocks must end exactly at the part length, so a final size that overshoots it is
        // rejected.
        if (pointer != length) {
            throw new WDPException("Unexpected length of complex part");
        }
    }
}
