package com.sydaren.findex.pdf;

public class PDFObject {
    // Base class for all objects in a PDF file; type holds one of the PDFOBJ_ constants.
    protected int type = 0;

    /**
     * There is no type 4, so PDFOBJ_STRING is 5.
     */
    public static final int PDFOBJ_NULL		= 1;
    public static final int PDFOBJ_BOOL		= 2;
    public static final int PDFOBJ_NUMBER	= 3;
    public static final int PDFOBJ_STRING		= 5;
    public static final int PDFOBJ_NAME		= 6;
    public static final int PDFOBJ_ARRAY		= 7;
    public static final int PDFOBJ_DICTIONARY	= 8;
    public static final int PDFOBJ_STREAM	= 9;
    public static final int PDFOBJ_REFERENCE	= 10;
    public static final int PDFOBJ_DELIMITER	= 11;

    // the same types under the names PDFFile uses
    public static final int TYPE_BOOL		= PDFOBJ_BOOL;
    public static final int TYPE_STRING		= PDFOBJ_STRING;
    public static final int TYPE_NAME		= PDFOBJ_NAME;
    public static final int TYPE_ARRAY		= PDFOBJ_ARRAY;
    public static final int TYPE_DICTIONARY	= PDFOBJ_DICTIONARY;
    public static final int TYPE_STREAM		= PDFOBJ_STREAM;
    public static final int TYPE_INDIRECTREF	= PDFOBJ_REFERENCE;
    public static final int TYPE_DEFECTIVE_STREAM	= 12;	/* a stream whose endstream was not found */

    public int GetType() { return type; }

    /**
     * These select the decoder in PDFStreamObj.Decode3.
     */
    public static final int PDFCOMP_LZW	= 1;
    public static final int PDFCOMP_FLATE	= 2;
    public static final int PDFCOMP_ASCII85	= 3;


    public static final int PDFDocEncoding	= 0;
    public static final int StandardEncoding	= 1;
    public static final int MacRomanEncoding	= 2;
    public static final int WinAnsiEncoding	= 3;
    public static final int MacExpert		= 4;
    public static final int SafeEncoding	= 5;
    public static final int CustomEncoding	= 6;
    public static final int IdentityEncoding	= 7;
    public static final int IgnoreThisEncoding	= 8; /* used to ignore an encoding that we find in a file */
    /**
     * MaxEncoding is the highest encoding value, equal to IgnoreThisEncoding. It is not a count of
     * encodings.
     */
    public static final int MaxEncoding	= 8;
    public static final int DefaultEncoding	= SafeEncoding;

    static final int MAXLINELENGTH = 256;	/* constant for GetLine() methods. */

    static final int begin = 0;
    static final int current = 1;
    static final int end = 2;
}
