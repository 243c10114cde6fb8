/*
 * Wraps an object table as a PDF array value, tagging it with the array type.
 */
package com.sydaren.findex.pdf;

class PDFArrayObj extends PDFObject {

	private PDFObjectTable array;

	public PDFObject GetAt(int nIndex) {
		return array.GetAt(nIndex);
	}

	public PDFArrayObj() {
		array = new PDFObjectTable();
		type = PDFObject.PDFOBJ_ARRAY;
	}

	public void AddObj(PDFObject pObj) {
		array.Add(pObj);
	}

	public int GetSize() {
		return array.GetSize();
	}
}
