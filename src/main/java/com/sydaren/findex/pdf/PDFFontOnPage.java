package com.sydaren.findex.pdf;

class PDFFontOnPage {
    /**
     * Name is the font's resource name, e.g. F2.
     */
    public String Name; // e.g. F2
    public int Encoding; // char encoding

    // objectID of the /Font obj
    public PDFObjRefNos ObjectID;

    // toUnicode data to decode content stream into text
    public char[] pCodes = null;	// null if no substitutions set
    /**
     * Starts at 0, matching pCodes being null until substitutions are set.
     */
    public int NumCodes = 0;

    public boolean FoundOnThisPage; // whether font has been
    // found on page object or just earlier on in the document
}
