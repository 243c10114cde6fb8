/*
 * Reads a plain-text stream line by line and passes each line to a FullTextScanner callback as
 * plain text, using the first non-blank line as the document title. Bytes are read one per char,
 * or as little-endian 16-bit chars when the stream starts with bytes FF FE. Carriage returns and
 * NUL chars are dropped. The stream, callback and line counter are held in fields only while parse
 * runs, so GetPosition can report the current line when called from a callback.
 */
package com.sydaren.findex;

import java.io.IOException;
import java.io.InputStream;

public final class ParseTXT implements fisParser
  {
  private InputStream is;
  private ParseHandler UserCallback;
  private int CurrentLineNo;

  public ParseTXT()
    {
    }

  public int parse (InputStream is, ParseHandler UserCallback, fisParserInformation info)
    {
    if (!(UserCallback instanceof FullTextScanner))
      return -1;

    this.is = is;
    this.UserCallback = UserCallback;
    CurrentLineNo = 0;

    int nBytes = doparse();

    this.is = null;
    this.UserCallback = null;

    return nBytes;
    }

  /**
   * Reports "line N" while a parse is running, and null once parse has cleared the stream.
   */
  public String GetPosition()
    {
    if (is == null)
      return null;
    StringBuffer sb = new StringBuffer ("line ");
    sb.append(CurrentLineNo);
    return sb.toString();
    }

  public void SetCharset (int ch)
    {
    }

  /**
   * Returns the number of chars kept in lines, doubled in 16-bit mode, so dropped '\r' chars and
   * the FF FE signature are not counted.
   */
  private int doparse()
    {
    int nBytes = 0;

    UserCallback.Tag ("title");
    UserCallback.TagEnd();
    UserCallback.Tag ("/title");
    UserCallback.TagEnd();

    int nitems = 0;
    boolean first = true;

    try
      {
      // peek the first two bytes for a Unicode signature
      boolean unicode = false;
      // Two bytes are read ahead to test for the FF FE signature. In byte mode they are replayed
      // first through r1 and r2; in 16-bit mode they are consumed as the signature. A stream
      // shorter than two bytes leaves r1 or r2 false, so only bytes actually read are replayed.
      int b1 = is.read();
      int b2 = is.read();
      char c1 = (char)b1;
      char c2 = (char)b2;

      boolean r1 = b1 >= 0;
      boolean r2 = b2 >= 0;

      if (r1 && r2)
        unicode = (c1 == '\u00ff' && c2 == '\u00fe');

      StringBuffer line = new StringBuffer();
      StringBuffer dumped = new StringBuffer();

      // One iteration per line; AbortNow is checked before each line, and ShowProgress is called
      // on every 100th iteration.
      while (!UserCallback.AbortNow())
        {
        nitems++;
        if ((nitems % 100) == 0)
          UserCallback.ShowProgress();
        CurrentLineNo++;
        boolean eof = false;

        if (unicode)
          {
          line.setLength (0);

          int i1, i2;
          for (;;)
            {
            i1 = is.read();
            i2 = is.read();
            // Both bytes are read before the check, so a lone trailing byte ends the stream and is
            // dropped.
            if (i1 < 0 || i2 < 0)
              {
              eof = true;
              break;
              }
            // Low byte first; for example, bytes 0x41,0x00 give 'A'.
            char c = (char)((i2<<8)+i1);
            if (c == '\r') // ignore \r
              continue;
            line.append(c);
            if (c == '\n') // end of this line
              break;
            }
          int llen = line.length();
          nBytes += (llen<<1); // *2

          if (llen == 0)
            {
            if (eof)
              break;
            continue;
            }

          }
        else
          {
          line.setLength (0);

          for (;;)
            {
            char c;
            if (r1)
              {
              c = c1;
              r1 = false;
              }
            else if (r2)
              {
              c = c2;
              r2 = false;
              }
            else
              {
              int i = is.read();
              if (i < 0)
                {
                eof = true;
                break;
                }
              c = (char)i;
              }
            if (c == '\r') // ignore \r
              continue;
            line.append (c);
            if (c == '\n') // end of this line
              break;
            }

          int llen = line.length();
          nBytes += llen;

          // Lines keep their '\n', and the last line may end at end of stream instead. For
          // example, "ab\r\ncd" yields "ab\n", then "cd" with eof set, then an empty read with eof
          // that breaks out of the loop.
          if (llen == 0)
            {
            if (eof)
              break;
            continue;
            }
          }

        // remove any NULLs from the line that may have come in
        // from binary and UTF data
        int len = line.length();
        dumped.setLength(0);
        dumped.ensureCapacity (len);
        for (int i=0; i < len; i++)
          {
          char ch = line.charAt(i);
          if (ch != 0)
            dumped.append (ch);
          else
            {
            ch = 0;
            }
          }
        // A line made only of NUL chars never reaches PlainText, although its length was already
        // added to the byte count.
        if (dumped.length() == 0)
          continue;

        // use the original string, but update our copy so we can see if we
        // have reduced the string length to zero,
        line.setLength (0);
        line.append(dumped.toString());

        // for the first non-blank line, use it as the title of the doc
        if (first)
          {
          // Lines that are blank after trimming are skipped until a title is found, so they are
          // not passed on. Once the title is set, blank lines do reach PlainText, and the title
          // line itself is also passed on below.
          String ln = line.toString().trim();
          if (ln.length() == 0)
            continue;
          first = false;
          UserCallback.Tag ("title");
          UserCallback.TagEnd();
          UserCallback.Tag ("/title");
          UserCallback.TagEnd();
          UserCallback.TaggedText (ln);
          }

        // pass it back for further processing on it
        UserCallback.PlainText (line.toString());
        }
      }
    catch (IOException e)
      {
      // Only IOException is caught here; the count of bytes kept up to the failure is still
      // returned.
      UserCallback.ReportError ("ParseTXT.parse Exception "+e);
      }

    // return back the bytes read
    return nBytes;
    }
  }
