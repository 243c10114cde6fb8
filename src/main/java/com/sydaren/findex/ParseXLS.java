/*
 * Adapts ExcelDocParser to fisParser. It checks that the callback is a FullTextScanner, emits an
 * empty title element, then lets ExcelDocParser read the stream and send its text through the same
 * callback, returning that parser's byte count.
 */
package com.sydaren.findex;

import com.sydaren.findex.office.ExcelDocParser;

import java.io.InputStream;

public final class ParseXLS implements fisParser
{

    public ParseXLS()
    {
    }

    /**
     * Returns -1 for other callback types; if ExcelDocParser throws anything, the error is
     * reported and 0 is returned.
     */
    public int parse(InputStream is, ParseHandler UserCallback, fisParserInformation info)
    {
        if (!(UserCallback instanceof FullTextScanner))
        {
            return -1;
        }

        UserCallback.Tag("title");
        UserCallback.TagEnd();
        UserCallback.Tag("/title");
        UserCallback.TagEnd();

        int nBytes = 0;

        try
        {
            ExcelDocParser pp = new ExcelDocParser(is, UserCallback);
            nBytes = pp.Parse();
        }
        catch (Throwable e)
        {
            // Besides the callback report, the stack trace is printed to standard error.
            UserCallback.ReportError ("ParseXLS.parse Exception "+e);
            e.printStackTrace();
        }

        is = null;
        UserCallback = null;
        return nBytes;
    }

    public String GetPosition()
    {
        return null;
    }

    public void SetCharset(int ch)
    {
    }
}
