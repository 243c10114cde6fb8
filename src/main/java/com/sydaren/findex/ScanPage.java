/*
 * Record of a scanned page: path, title, abstract, target and numbering; AnchorPtrs starts as an
 * empty Vector.
 */
package com.sydaren.findex;

import java.util.Vector;

final public class ScanPage
{
    public Vector AnchorPtrs;
    public String Pathname;
    public String Title;
    public String Abstract;
    public String Target;
    public short RevisionNo;
    public short BaseURLno;
    public int pageno;

    public ScanPage()
    {
        AnchorPtrs = new Vector();
    }
}
