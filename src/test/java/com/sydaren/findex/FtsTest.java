/*
 * Writes numbers of one, two and four bytes and two strings into one buffer with Fts, then reads
 * them back in the same order, so each reader must take exactly the bytes its writer put down; a
 * second test reads lines.
 */
package com.sydaren.findex;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;

// the database number and string forms that the indexer writes and the search engine reads
public class FtsTest {

    @Test
    public void numbersAndStringsRoundTrip() throws Exception {
        // Each value needs its full width: 200 fits one byte only if read unsigned, 40000 needs
        // two bytes and 123456789 four.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Fts.Write12or4(os, 1, 200);
        Fts.Write12or4(os, 2, 40000);
        Fts.Write12or4(os, 4, 123456789);
        Fts.WriteString(os, "caf\u00e9 \u65e5\u672c");
        // A null string is written and later read back as an empty string.
        Fts.WriteString(os, null);
        InputStream is = new ByteArrayInputStream(os.toByteArray());
        assertEquals(200, Fts.Read12or4(is, 1));
        assertEquals(40000, Fts.Read12or4(is, 2));
        assertEquals(123456789, Fts.Read12or4(is, 4));
        assertEquals("caf\u00e9 \u65e5\u672c", Fts.ReadString(is));
        assertEquals("", Fts.ReadString(is));
        // -1 shows that the readers took every written byte and nothing is left over.
        assertEquals(-1, is.read());
    }

    @Test
    public void lineModeDropsCarriageReturns() throws Exception {
        InputStream is = new ByteArrayInputStream("one\r\ntwo\n".getBytes("UTF-8"));
        // In line mode the reader stops at the newline and leaves the carriage return out of the
        // result.
        assertEquals("one", Fts.ReadString(is, true));
        assertEquals("two", Fts.ReadString(is, true));
    }
}
