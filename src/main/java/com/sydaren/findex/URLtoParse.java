/*
 * Queue entry for one document to parse: its URL, parent, target, title, and a FileType code taken
 * from the Type constants below. The no-argument constructor leaves FileType as TypeBAD.
 */
package com.sydaren.findex;

public class URLtoParse
{
    public String URL;
    public String Title;
    public String Target;
    public String ParentURL;
    public String Source;
    public byte FileType;
    public fisParserInfo parserinfo;
    public fisParser parser;

    static public final byte TypeBAD = 0;
    static public final byte TypeHTML = 1;
    static public final byte TypeTXT = 2;
    static public final byte TypePDF = 3;
    static public final byte TypeDOC = 4;
    static public final byte TypeXLS = 5;
    static public final byte TypePPT = 6;
    static public final byte TypeImage = 7;
    static public final byte TypeFree = 8;

    URLtoParse()
    {
      FileType = TypeBAD;
    }

    /**
     * Also sets Source to the same value as URL.
     */
    URLtoParse (String URL, String ParentURL, String Target, byte FileType, String Title)
    {
      this.URL = URL;
      this.ParentURL = ParentURL;
      this.Target = Target;
      this.Source = this.URL;
      this.FileType = FileType;
      this.Title = Title;
    }
}
