package com.sydaren.findex.office;

import java.io.IOException;

import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.util.IntegerField;
import org.apache.poi.util.ShortField;

public class PieceDescriptor
{
   short flags;
   int fc;
   /**
    * cp and length come from the constructor arguments, not from the record bytes.
    */
   int cp; // Not in the file: a transient value
   int length; // Not in the file: a transient value
   boolean unicode;
   PropertyModifier prm;

   public int GetLength()
   {
      return length;
   }

   public int GetFC()
   {
      return fc;
   }

   public void SeekToFC(DocumentInputStream dis) throws IOException
   {
      // Offsets count from the point reset returns to.
      dis.reset();
      dis.skip(fc);
   }

   public PieceDescriptor(byte ofArray[], int tcp, int nextcp)
   {
      ShortField fld = new ShortField(0, ofArray);
      flags = fld.get();
      IntegerField intf = new IntegerField(2, ofArray);
      fc = intf.get();
      // Example: 0x40000010 becomes 0x10 and then 8.
      if ((fc & 0x40000000) == 0x40000000)
      {
         // 8-bit text: clear the flag bit and halve the offset
         fc &= ~0x40000000;
         fc /= 2;
         unicode = false;
      }
      else
      {
         unicode = true;
      }
      fld = new ShortField(6, ofArray);
      prm = new PropertyModifier(fld.get());

      cp = tcp;
      // Example: tcp 100 and nextcp 130 give a length of 30.
      length = nextcp - tcp;
   }

   public char GetNextChar(DocumentInputStream dis) throws IOException
   {
      // Reading a unicode char is just the same as reading 2 bytes........
      if (unicode)
      {
         int c1 = dis.read();
         int c2 = dis.read();
         // The low byte comes first.
         return (char)(c1 + (c2 << 8));
      }
      else
         return (char)dis.read();
   }
}
