/*
 * Decodes the eight-byte header in front of each PowerPoint record into version, instance, type
 * and length fields, optionally seeking first.
 */
package com.sydaren.findex.office;

import java.io.IOException;

import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.util.LittleEndian;

// PowerPoint records are identified by this header
public class PPT_RecordHeader
{
   public byte[] contents = new byte[8]; // Should be 8 bytes
   public int recVer = -1;
   public int recInstance = -1;
   public int recType = -1;
   public int recLen = -1;

   public String toString()
   {
      return "[PPT_RecordHeader: "+recVer+" "+recInstance+" "+recType+" "+recLen+"]";
   }

   public PPT_RecordHeader(DocumentInputStream dis, long offset) throws IOException
   {
      // Read header
      if (offset != -1)
      {
         // Reset returns to the stream's mark, so the offset is measured from there; -1 reads from
         // the current position instead.
         dis.reset();
         dis.skip(offset);
      }
      int r = dis.read(contents);
      if (r == -1)
      {
         // EOF
         throw new PPT_EOFException("EOF");
      }
      // A partial header raises a plain IOException, not PPT_EOFException.
      if (r != contents.length)
         throw new IOException("Error");
      // Work out header contents
      int ofs = 0;
      int b = PowerPointParser.getWord(contents, ofs);
      // The first word packs the version into its low 4 bits and the instance into the upper 12,
      // e.g. 0x0F03 gives version 3 and instance 0xF0.
      recVer = b & 0xF;
      recInstance = (b >> 4) & 0xFFF;
      recType = PowerPointParser.getWord(contents, ofs+2);
      recLen = LittleEndian.getInt(contents, ofs+4);
   }
}
