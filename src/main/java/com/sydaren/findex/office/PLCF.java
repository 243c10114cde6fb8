/*
 * Holds a table of iMac+1 four-byte little-endian positions followed by iMac fixed-size
 * structures, read from a POI document stream. The constructor sizes both arrays from the total
 * byte length. Read must run before GetFC or GetStructBytes return real data.
 */
package com.sydaren.findex.office;

import java.io.IOException;

import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.util.IntegerField;

public class PLCF
{
   int iMac;
   int cbStruct;
   byte rgfc[];
   byte rgstruct[];

   public PLCF(int tlcbSize, int tcbStruct)
   {
      cbStruct = tcbStruct;

      // For example, 28 bytes with 8-byte structures gives (28-4)/12 = 2 entries.
      iMac = (tlcbSize-4 ) / (4 + cbStruct);
      rgfc = new byte[4*(iMac+1)];
      rgstruct = new byte[iMac * cbStruct];
   }

   public int GetStructCount()
   {
      return iMac;
   }

   public byte[] GetStructBytes(int i)
   {
      byte ret[] = new byte[cbStruct];
      for (int j=0; j<cbStruct; j++)
      {
         ret[j] = rgstruct[(i*cbStruct)+j];
      }
      return ret;
   }

   public void Read(DocumentInputStream dis) throws IOException,WDPException
   {
      dis.read(rgfc);
      dis.read(rgstruct);
   }

   public int GetFC(int off)
   {
      return new IntegerField(off * 4, rgfc).get();
   }
}
