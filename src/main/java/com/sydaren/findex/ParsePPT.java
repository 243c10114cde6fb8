/*
 * Adapts PowerPointParser to fisParser. It checks that the callback is a FullTextScanner, emits an
 * empty title element, then lets PowerPointParser read the stream and send its text through the
 * same callback, returning that parser's byte count.
 */
package com.sydaren.findex;

import com.sydaren.findex.office.PowerPointParser;

import java.io.InputStream;

public final class ParsePPT implements fisParser
{

    public ParsePPT()
    {
    }

    /**
     * Returns -1 for other callback types; if PowerPointParser throws anything, the error is
     * reported through the callback and 0 is returned.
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
            PowerPointParser pp = new PowerPointParser(is, UserCallback);
            nBytes = pp.Parse();
        }
        catch (Throwable e)
        {
            UserCallback.ReportError ("ParsePPT.parse Exception "+e);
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
