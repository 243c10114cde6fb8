/*
 * Wraps another InputStream and counts the bytes taken through read and skip, so getPosition gives
 * the offset from where wrapping began. mark and reset save and restore that count together with
 * the wrapped stream's own mark.
 */
package com.sydaren.findex.office;

import java.io.IOException;
import java.io.InputStream;

public class PositionInputStream extends InputStream
{
        public void close() throws IOException
        {
                is.close();
                is = null;
                StreamPtr = 0;
                // The wrapped stream is dropped, so the wrapper cannot be used again after close.
                markPtr = -1;
        }

        public void reset() throws IOException
        {
                // Example: read 10 bytes, mark, read 5 more, then reset puts the position back to
                // 10; reset without an earlier mark throws.
                if (markPtr != -1)
                {
                        StreamPtr = markPtr;
                        is.reset();
                }
                else
                {
                        throw new IOException("mark not called");
                }
        }

        public PositionInputStream(InputStream isNew)
        {
                is = isNew;
        }

        private InputStream      is;
        private int              StreamPtr;
        private int              markPtr = -1;

        public int read() throws IOException
        {
                int nRet = is.read();
                // End of stream (-1) is not counted.
                if (nRet != -1)
                {
                        StreamPtr++;
                }
                return nRet;
        }

        public int read(byte b[], int nOfs, int nLen) throws IOException
        {
                int nRet = is.read(b, nOfs, nLen);
                if (nRet != -1)
                {
                        StreamPtr += nRet;
                }
                return nRet;
        }

        public void mark(int readlimit)
        {
                is.mark(readlimit);
                markPtr = StreamPtr;
        }

        public boolean markSupported()
        {
                return is.markSupported();
        }

        public int getPosition()
        {
                return StreamPtr;
        }
        
        public long skip(long lSkip) throws IOException
        {
                long    lRet = is.skip(lSkip);
                // Adds the bytes actually skipped, which may be fewer than requested.
                StreamPtr += lRet;
                return lRet;
        }
}
