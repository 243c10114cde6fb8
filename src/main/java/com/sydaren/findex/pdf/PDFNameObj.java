/*
 * Builds a PDF name one character at a time in a buffer that Empty clears for reuse.
 */
package com.sydaren.findex.pdf;

class PDFNameObj extends PDFObject {
    private StringBuffer val;

    public void AddByte(char nextchar) throws Exception { 
	// Names are capped at 127 characters, so adding a 128th throws.
	if (val.length() >= 127)
	    throw new Exception("Name longer than 127 characters");
	val.append(nextchar); 
    }

    public PDFNameObj() { 
	type = PDFObject.PDFOBJ_NAME; 
	val = new StringBuffer();
    }


    public String GetName() { return val.toString(); }

    public void Empty() { val.setLength(0); };
}
