/*
 * Flags strings that look like HTML or script injection. IsDangerousString scans for any of the
 * starting characters and hands each hit to a check on the text that follows. It flags a letter or
 * '!' after '<', "&#", an "on…=" attribute, "script" then optional whitespace then ':', and
 * "expression(". Letter matching ignores case. Null, or a string with no flagged hit, gives false.
 */
package com.sydaren.servlet;

public class CrossSiteScriptingValidation 
{
    //this string can be negated with:  "[^"+startingChars+"]";
    private static String startingChars = "<&oOsSeE";

    private static boolean IsDangerousExpressionString(String s,int i)
    {
        // Needs i+10 to be a valid index so that 'x' at i+1 and the nine characters at i+2..i+10
        // exist; "expression(" has length 11 and passes with i=0.
        if ((i+10)>=s.length()) return false;
        if (s.charAt(i+1)!='x' && s.charAt(i+1)!='X') return false;
        String ps = s.substring(i+2,i+2+9);
        if (ps.compareToIgnoreCase("pression(")==0) return true;
        return false;
    }

    private static boolean IsAtoZ(char c)
    {
        if (c >= 'a' && c <= 'z') return true;
        else if (c >= 'A') 
        {
            if(c <= 'Z')
            {
                return true;
            }
            else 
            {
                return false;
            }
        }
        else 
        {
            return false;
        }
    }

    private static boolean IsDangerousScriptString(String s,int i)
    {
        int slen = s.length();
        if ((i+6)<slen)
        {
            if(!((s.charAt(i+1)=='c' || s.charAt(i+1)=='C') &&
                        (s.charAt(i+2)=='r' || s.charAt(i+2)=='R') &&
                        (s.charAt(i+3)=='i' || s.charAt(i+3)=='I') &&
                        (s.charAt(i+4)=='p' || s.charAt(i+4)=='P') &&
                        (s.charAt(i+5)=='t' || s.charAt(i+5)=='T') 
                    ))
                return false;
            // Skips whitespace after "script", so "script :" still matches; reaching the end
            // instead of a ':' gives false.
            for(i+=6;i<slen && Character.isWhitespace(s.charAt(i));i++);
            if (i<slen)
            {
                if(s.charAt(i)!=':') return false;
                return true;
            }
        }
        return false;
    }

    private static boolean IsDangerousOnString(String s,int i)
    {
        if(s.charAt(i+1)=='n' || s.charAt(i+1)=='N') 
        {
            // An 'o' preceded by a letter is inside a word, so "button=" is not flagged while
            // "onclick =1" is: letters "click" and the space are skipped and '=' follows.
            if (i>0 && IsAtoZ(s.charAt(i-1))) return false;
            int slen = s.length();
            i+=2;
            for(;i<slen && IsAtoZ(s.charAt(i));i++);
            for(;i<slen && Character.isWhitespace(s.charAt(i));i++);
            if (i<slen)
            {
                if(s.charAt(i)!='=') return false;
                return true;
            }
        }
        return false;
    }

    //checks if any of the chars in 'chars' is inside string, returns the index, returns -1 if not
    private static int IndexOfAny(String s,String chars,int start)
    {
        int len = s.length();
        for(int i=start;i<len;i++)
        {
            if (chars.indexOf(s.charAt(i))!=-1) return i;
        }
        return -1;
    }

    static boolean IsDangerousString(String s)
    {
        if (s==null) return false;
        int i=0;
        int l=0;
        while (true)
        {
            i = IndexOfAny(s,startingChars,i);
            if (i<0) break;
            // A hit at the last index has nothing after it to inspect, which keeps the
            // s.charAt(i+1) reads in the checks within bounds.
            if (i==(s.length()-1)) break;
            l=i;
            switch(s.charAt(i))
            {
                case '<':
                    // "<b" and "<!" are flagged, while "< b" or "<3" are not.
                    if (IsAtoZ(s.charAt(i+1)) || s.charAt(i+1)=='!') return true;
                    break;
                case 'o': case 'O':
                    if (IsDangerousOnString(s,i)) return true;
                    break;
                case 's': case 'S':
                    if (IsDangerousScriptString(s,i)) return true;
                    break;
                case 'e': case 'E':
                    if (IsDangerousExpressionString(s,i)) return true;
                    break;
                case '&':
                    if (s.charAt(i+1)=='#') return true;
                    break;
            }
            // Resumes the scan one past the current hit, so overlapping candidates are still
            // examined.
            i++;
        }
        return false;
    }
}
