/*
 * Holds a parsed PDF boolean value, tagged with the boolean object type.
 */
package com.sydaren.findex.pdf;

public class PDFBoolObj extends PDFObject {
	private boolean val;
	
	
	public PDFBoolObj(boolean v) {
		type = PDFObject.PDFOBJ_BOOL;
		val = v;
	}
	
	public boolean GetValue() {
		return val;
	}
}
