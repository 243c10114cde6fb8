/*
 * Holds an indirect reference as object and generation numbers, and can resolve it through a
 * PDFFile to read the number it points to.
 */
package com.sydaren.findex.pdf;

class PDFObjRef extends PDFObject {

    private int objno;
    private int gen;

    public PDFObjRef() { 
	type = PDFObject.PDFOBJ_REFERENCE;
	objno = 0;
	gen = 0;
    }


    public void SetObjGenNo(int obj, int g) { 
	objno = obj; 
	gen = g;
    }


    /**
     * Returns false and leaves pVal unchanged when GetIndObject gives null or a non-number; a
     * float target is cut to an int by GetIntVal.
     */
    public boolean GetIntValue(cInt pVal, PDFFile pSourceFile) throws Exception
    {
	PDFObject lpValue = pSourceFile.GetIndObject(GetObjRef(), false);

	if (lpValue == null)
	    return false;

	if (lpValue.GetType() != PDFObject.PDFOBJ_NUMBER)
	    return false;

	pVal.value = ((PDFNumberObj)lpValue).GetIntVal();
	return true;
    }


    // get object number and generation number together
    public PDFObjRefNos GetObjRef() 
    { 
	return new PDFObjRefNos(objno, gen); 
    }


    public void GetObjRef(PDFObjRefNos ref)
    {
	ref.objno = objno;
	ref.genno = gen;
    }
}
