package com.sydaren.findex.office;

import java.io.IOException;
import java.util.Vector;

import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.util.IntegerField;
import org.apache.poi.util.ShortField;

/**
 * Represents the CHP Bin Table in a Word document.
 */
public class ChpBinTable {
    /**
     * Length of the whole compressed table.
     */
    int length;

    /**
     * Compressed table of CHP pages.
     */
    PLCF BinTable;

    /**
     * Array of FC file pointers pointing to special characters.
     */
    Vector SpecCharFC = new Vector();

    /**
     * Current Index into SpecCharFC
     */
    int readindex;

    /** 
     * Read in the CHP Bin Table.
     *
     *@param tableStream The table stream holding the bin table.
     *@param wordStream The word stream holding the CHP pages.
     *@param fcLcb The FileInformationBlock index of the start and length of
     *  the table.
     * @exception java.io.IOException
     * @exception WDPException
     */
    public void Read(DocumentInputStream tableStream,
        DocumentInputStream wordStream, fclcb fcLcb)
        throws IOException, WDPException {
        // Every CHP page is 512 bytes; the last byte holds the count of runs on the page.
        byte[] page = new byte[512];

        length = fcLcb.lcb;

        // skip to FC location in table stream
        fcLcb.SeekToFC(tableStream);

        // The check comes after the seek, so available() measures what remains from the table
        // start.
        if (length < 0 || length > tableStream.available()) {
            throw new WDPException("Unexpected length of CHP bin table");
        }

        // Each PLCF entry carries a 4-byte struct, the page number of a CHP page in the word
        // stream.
        BinTable = new PLCF(length, 4);

        // read compressed chp table
        BinTable.Read(tableStream);

        // iterate over each pointer to a CHP page, each CHP page is 512 bytes
        for (int i = 0; i < BinTable.GetStructCount(); i++) {
            BinTable.GetFC(i);

            byte[] pnbChpArray = BinTable.GetStructBytes(i);
            IntegerField offsetField = new IntegerField(0, pnbChpArray);

            // read page from word stream
            wordStream.reset();
            // reset() returns to the stream start, so the skip lands at page number times 512;
            // page 3 starts at byte 1536.
            wordStream.skip(512 * offsetField.get());
            wordStream.read(page, 0, 512);

            // groupCount is a signed byte, so values above 127 become negative and the group loop
            // does not run.
            byte groupCount = page[511];

            // The page starts with groupCount+1 four-byte FCs followed by groupCount one-byte
            // offsets; with 101 groups that needs 5*101+4 = 509 bytes, which still fits in the
            // page.
            if (5 * groupCount + 4 > page.length) {
                throw new WDPException("Unexpected group count " + groupCount);
            }

            // iterate over each group on the page
            for (int iGroup = 0; iGroup < groupCount; iGroup++) {
                IntegerField groupfcField =
                    new IntegerField(4 * iGroup, page);

                // Each offset byte counts two-byte words; a stored byte of 0x90 reads as -112,
                // gives -224, and becomes 288 after the unsigned correction.
                int offset = 2 * (page[4 * (groupCount + 1) + iGroup]);

                // if first bit set, then treat as unsigned
                if (offset < 0)
                    offset += 512;

                // offset 0 means grpChpxs for that group is empty
                if (offset > 0) {
                    // The first byte at the offset is the length of the sprm group that follows
                    // it.
                    int grpChpxsLength = page[offset];

                    if (grpChpxsLength < 0)
                        grpChpxsLength += 256;

                    int o;

                    // iterate over sprms
                    for (o = 1; o < grpChpxsLength + 1;) {
                        // Each sprm needs two bytes of id plus at least one byte that case 6 may
                        // read; stopping here keeps those reads inside the page.
                        if (offset + o + 2 >= page.length) {
                            throw new WDPException(
                                "Unexpected length of chpx group. sprmoffset = " +
                                o + " chpxGrpLen+1 = " +
                                (grpChpxsLength + 1));
                        }

                        short sprm =
                            new ShortField(offset + o, page).get();
                        // Bits 10 to 12 of a sprm give its type; only type 2 is accepted here.
                        int sprmType = ((sprm >>> 10) & 0x07);

                        if (sprmType != 2) {
                            throw new WDPException(
                                "Unexpected sprm type " + sprmType);
                        }

                        // sprms that mark special characters
                        if ((sprm == 51715) ||
                                (sprm == 27145) ||
                                (sprm == 2133)) {
                            // The group's starting FC is stored once for each matching sprm, so
                            // one group can add the same FC more than once.
                            SpecCharFC.addElement(groupfcField.get());
                        }

                        // The top three bits (spra) fix the operand size; case 6 reads its length
                        // from the first operand byte.
                        int spra = (sprm >>> 13) & 0x07;
                        int operandSize = 0;

                        switch (spra) {
                        case 0:
                        case 1:
                            operandSize = 1;
                            break;

                        case 2:
                        case 4:
                        case 5:
                            operandSize = 2;
                            break;

                        case 3:
                            operandSize = 4;
                            break;

                        case 6:
                            // A length byte of zero gives 1; negative bytes are corrected by
                            // adding 256, so 0xF0 gives 1+256-16 = 241.
                            if (page[offset + o + 2] >= 0)
                                operandSize = 1 + page[offset + o +
                                        2];
                            else
                                operandSize = 1 + 256 +
                                    page[offset + o + 2];

                            break;

                        case 7:
                            operandSize = 3;
                            break;
                        }

                        o += operandSize + 2; // add sprm size
                    }

                    // The sprms must end exactly at the group end; a sprm running past it means
                    // the sizes are out of step.
                    if (o != grpChpxsLength + 1) {
                        throw new WDPException(
                            "Unexpected length of chpx group. sprmoffset = " +
                            o + " chpxGrpLen+1 = " +
                            (grpChpxsLength + 1));
                    }
                }
            }
        }
    }

    /** Get next FC file pointer for special chars.
     * @return Next FC pointer or 0 if there are no more.
     */
    public int GetNextSpecCharFC() {
        int fc;

        // Zero also marks the end of the list, so a stored FC of 0 cannot be told apart from
        // running out.
        if (readindex < SpecCharFC.size()) {
            fc = ((Integer)SpecCharFC.elementAt(readindex)).intValue();
            ++readindex;
        } else {
            fc = 0;
        }

        return fc;
    }
}
