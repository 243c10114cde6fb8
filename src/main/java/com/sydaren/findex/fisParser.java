/*
 * Parser contract: parse a stream through callbacks, report position, set charset.
 */
package com.sydaren.findex;

import java.io.InputStream;

public interface fisParser
{
    int parse (InputStream fs, ParseHandler UserCallback, fisParserInformation info);

    String GetPosition();

    void SetCharset(int ch);
}
