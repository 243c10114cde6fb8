/*
 * Holds a PDF string object as one char per byte, filled through AddByte and read back with
 * GetString and GetStringLen.
 */
package com.sydaren.findex.pdf;

class PDFStringObj extends PDFObject {
    private StringBuffer val; // one char per byte of the string, 0..255

    public void AddByte(char nextchar) { 
	val.append(nextchar); 
    }

    public PDFStringObj() { 
	type = PDFObject.PDFOBJ_STRING; 
	val = new StringBuffer();
    }


    public StringBuffer GetString() { return val; }

    public int GetStringLen() { return val.length(); }
}
