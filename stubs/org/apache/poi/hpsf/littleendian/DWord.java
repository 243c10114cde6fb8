// Stand-in for org.apache.poi.hpsf.littleendian.DWord, which no POI version served today holds:
// a 32-bit little-endian value read from a byte array, with only the members the office parsers
// call. The reading is handed on to POI's LittleEndian.
package org.apache.poi.hpsf.littleendian;

import org.apache.poi.util.LittleEndian;

public class DWord
{
    private int value;

    public DWord(byte[] data, int offset)
    {
        value = LittleEndian.getInt(data, offset);
    }

    public int intValue()
    {
        return value;
    }
}
