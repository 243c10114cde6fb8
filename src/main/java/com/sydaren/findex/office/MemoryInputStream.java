/*
 * Loads a whole input stream into a growing byte array, then serves it back through the
 * InputStream contract with mark and reset. ReadStreamIntoMemory must run first. Before that, and
 * after close, the size is zero, so read and available behave as an empty stream while the array
 * form of read throws. StreamPtr is the one cursor that read, skip, mark and reset all move or
 * record.
 */
package com.sydaren.findex.office;

import java.io.IOException;
import java.io.InputStream;

/** implement an InputStream that handles a file in a byte array in memory
  * 
  */
public class MemoryInputStream extends InputStream
{
   private int StreamPtr;
   /**
    * -1 means no mark is set, and reset refuses to move in that case.
    */
   private int markPtr = -1;
   private byte Stream[];
   /**
    * Count of valid bytes; the array is usually longer than this.
    */
   private int StreamSize;

   public void close()
   {
      StreamPtr = 0;
      Stream = null;
      StreamSize = 0;
      markPtr = -1;
   }

   public void reset() throws IOException
   {
      if (markPtr == -1)
         throw new IOException("mark not called");
      StreamPtr = markPtr;
   }

   public MemoryInputStream() { close(); }

   public int read()
   {
      if ((StreamPtr < 0) || (StreamPtr >= StreamSize)) return -1;
      // Masking maps negative bytes into 0..255, so -1 stays reserved for end of stream.
      return Stream[StreamPtr++] & 0xff;
   }

   public int read(byte[] b, int off, int len) throws IOException
   {
      if (b == null)
         throw new NullPointerException("MemoryInputStream.read");
      if (off < 0 || len < 0 || off > b.length)
         throw new IndexOutOfBoundsException("MemoryInputStream.read");
      if (Stream == null)
         throw new IOException("MemoryInputStream.read");
      if (len == 0)
         return 0;

      int r = StreamSize - StreamPtr;
      if (r <= 0)
         return -1;
      if (r > len)
         r = len;
      System.arraycopy(Stream, StreamPtr, b, off, r);
      StreamPtr += r;
      return r;
   }

   public int available()
   {
      return StreamSize - StreamPtr;
   }

   public void mark(int readlimit)
   {
      /* Ignore readlimit - just mark the current stream.
         This will always succeed */
      markPtr = StreamPtr;
   }

   public boolean markSupported()
   {
      return true;
   }

   public long skip(long n)
   {
      int nn = (int)n;
      if (nn < 0)
         return 0;

      // Negative counts skip nothing; otherwise the skip is clamped to what remains, e.g. with 10
      // left, n=25 moves the cursor by 10.
      int r = StreamSize - StreamPtr;
      if (r > nn)
         r = nn;
      StreamPtr += r;
      return r;
   }

   public int ReadStreamIntoMemory(InputStream is) throws IOException
   {
      close();

      /* Read stream into memory, leaving StreamPtr pointing to beginning */
      int blksize = 2048;
      int tPos = 0;
      Stream = new byte[blksize];
      if (Stream == null)
      {
         close();
         return 0;
      }
      StreamSize = 0;
      int tCnt=0;
      // Each read fills from tPos to the end of the current block, so a full block triggers
      // growth.
      while ((tCnt = is.read(Stream, tPos, blksize - tPos)) != -1)
      {
         StreamSize += tCnt;
         tPos += tCnt;
         // An int overflow of the running total shows up as a negative size.
         if (StreamSize < 0)
            throw new IOException("MemoryInputStream.ReadStreamIntoMemory file too huge");
         if (tPos == blksize)
         {
            /* Buffer is full: reallocate */
            int newblksize = blksize << 2;
            // Capacity grows fourfold (2048, 8192, 32768 and so on), and the old contents are
            // copied before the swap.
            byte newStream[] = new byte[newblksize];
            if (newStream == null)
            {
               close();
               return 0;
            }
            System.arraycopy(Stream, 0, newStream, 0, blksize);
            Stream = newStream;
            blksize = newblksize;
         }
      }
      // The source stream is closed here, so callers cannot reuse it.
      is.close();
      System.gc();

      return StreamSize;
   }

}
