package com.sydaren.findex.office;

/**
 * Holds one inclusive range of column indexes, min to max, that a worksheet marks as hidden.
 */
public class Excel2007HiddenColumn
{
    public int    min;      // column index of first column in range
    public int    max;      // ditto for last column

    public           Excel2007HiddenColumn() { }
}
