/*
 * One piece of a parsed wildcard spec: a literal run, a '*' or a '?'.
 */
package com.sydaren.findex;

final public class WildFileSpecItem
{
    public boolean onechar = false;
    public boolean asterisk = false;

    public String str;
    public int strlen = 0;

    public WildFileSpecItem()
    {
    }

    /**
     * Takes the buffer's text as a String, so the caller may clear and reuse the buffer.
     */
    WildFileSpecItem (boolean a, boolean o, StringBuffer s)
    {
        asterisk = a;
        onechar = o;
        str = s.toString();
        strlen = s.length();
    }
}
