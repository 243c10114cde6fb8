/*
 * Pairs an object number with a generation number, and (-1, -1) marks an invalid reference that
 * getDuff makes and isDuff detects.
 */
package com.sydaren.findex.pdf;

class PDFObjRefNos {
    public int objno;
    public int genno;
    public PDFObjRefNos() 
    {
	objno = 0;
	genno = 0;
    }
    
    public PDFObjRefNos(int obj, int gen) 
    { 
	objno = obj; 
	genno = gen; 
    }
    
    public static PDFObjRefNos getDuff()
    {
	return new PDFObjRefNos(-1, -1);
    }

    /**
     * Takes a PDFObjRefNos rather than an Object, so calls through equals(Object) do not reach
     * this comparison.
     */
    public boolean equals (PDFObjRefNos x) 
    {
	if (x == null)
	    return false;
	else if (objno == x.objno && genno == x.genno)
	    return true;
	else
	    return false;
    }

    public boolean isDuff()
    {
	if (objno == -1 && genno == -1)
	    return true;
	else
	    return false;
    }
}
