package com.sydaren.findex.pdf;

class PDFNumberObj extends PDFObject {

    private int ival; // value when not a float
    private float fval; // value when isFloat is set
    private boolean isFloat; // true if the original was written with a decimal point

    public PDFNumberObj() { 
	type = PDFObject.PDFOBJ_NUMBER;
	isFloat = false;
	ival = 0;
	fval = 0;
    }


    public PDFNumberObj(int n) { 
	type = PDFObject.PDFOBJ_NUMBER; 
	isFloat = false;
	ival = n;
	fval = 0;
    }


    public PDFNumberObj(float f) { 
	type = PDFObject.PDFOBJ_NUMBER; 
	isFloat = true;
	ival = 0;
	fval = f;
    } 


    /**
     * A float value is truncated toward zero, so 2.9 gives 2 and -2.9 gives -2.
     */
    public int GetIntVal() { 
	if (isFloat)
	    return (int)fval;
	else
	    return ival;
    }


    /**
     * Sets all three fields together; the value not selected by isfloat is stored as given.
     */
    public void SetVal (boolean isfloat, int intval, float floatval)
    {
	isFloat = isfloat;
	ival = intval;
	fval = floatval;
    }

}
