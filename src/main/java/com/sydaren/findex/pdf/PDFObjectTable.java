/*
 * Wraps Vector with accessors that cast elements to PDFObject.
 */
package com.sydaren.findex.pdf;

import java.util.Vector;

class PDFObjectTable extends Vector
{
    public PDFObject GetAt (int index) 
    {
	return (PDFObject)elementAt(index);
    }


    /**
     * Returns the new size, which is the added object's index plus one.
     */
    public int Add (PDFObject pdfobj)
    {
	addElement(pdfobj);
	return size();
    }


    public int GetSize()
    {
	return size();
    }


    public void Clear()
    {
	removeAllElements();
    }


    public void SetAt (int index, PDFObject obj)
    {
	setElementAt(obj, index);
    }
}
