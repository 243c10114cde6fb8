package com.sydaren.find;

import java.io.IOException;
import java.util.Vector;

// SearchItem: one part of a search; a Vector of these is the whole search.
// An item either holds words (any one of which may be found) or, with
// EXPRESSION set, a Vector of further items: a part in parentheses, or a
// "double-quoted" phrase whose words are items of their own.
public class SearchItem {

    // the two low bits of operation: how the item joins the items before it
    // in its expression, which are taken left to right
    public static final int AND = 0;        // must also be found
    public static final int OR = 1;         // either may be found
    public static final int NOT = 2;        // must not be found
    public static final int ADJACENT = 3;   // word of a phrase, at wordno in it
    public static final int EXPRESSION = 0x40;  // expression holds further items
    public static final int STOPWORD = 0x80;    // a phrase word the database left out: it only holds its place

    public Vector expression;       // items of a part or phrase, when EXPRESSION is set
    public int operation;
    public Vector words = new Vector();     // SearchWord
    public boolean matchCase;       // 'single-quoted': capitals must match
    public int wordLenMin;          // shortest and longest words (set by Highlight)
    public int wordLenMax;
    public int wordno;              // place in its phrase, from 0
    public boolean lastword;        // last word of its phrase
    public Vector parentexpr;       // the expression Vector that holds this item
    public String field;            // META field searched (lower case), null for the page text

    public SearchItem(Vector parentexpr, int wordno) {
        this.parentexpr = parentexpr;
        this.wordno = wordno;
    }

    // hex digit of a nibble 0..15
    public static char safech(int nibble) {
        return "0123456789ABCDEF".charAt(nibble & 15);
    }

    // The search as text for the sw parameter of a highlight link, items
    // separated by spaces, each item "operation,wordno,flags,field,body":
    // flags 'c' matchCase and 'l' lastword; body "[items]" for an expression,
    // else the words separated by '|'. Characters other than ASCII letters and
    // digits are written $XXXX (hex), so the text holds nothing the
    // cross-site-scripting check rejects.
    public static String SearchItemsToString(Vector items) throws IOException {
        StringBuffer b = new StringBuffer();
        AddItems(b, items);
        return b.toString();
    }

    static void AddItems(StringBuffer b, Vector items) {
        int n = items.size();
        for (int i = 0; i < n; i++) {
            SearchItem si = (SearchItem) items.elementAt(i);
            if (i > 0)
                b.append(' ');
            b.append(si.operation).append(',').append(si.wordno).append(',');
            if (si.matchCase)
                b.append('c');
            if (si.lastword)
                b.append('l');
            b.append(',');
            if (si.field != null)
                AddText(b, si.field);
            b.append(',');
            if ((si.operation & EXPRESSION) != 0) {
                b.append('[');
                AddItems(b, si.expression);
                b.append(']');
            } else {
                int nw = si.words.size();
                for (int w = 0; w < nw; w++) {
                    if (w > 0)
                        b.append('|');
                    AddText(b, ((SearchWord) si.words.elementAt(w)).word);
                }
            }
        }
    }

    static void AddText(StringBuffer b, String s) {
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char ch = s.charAt(i);
            if (ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z' || ch >= '0' && ch <= '9')
                b.append(ch);
            else {
                b.append('$');
                b.append(safech(ch >> 12));
                b.append(safech(ch >> 8));
                b.append(safech(ch >> 4));
                b.append(safech(ch));
            }
        }
    }

    // The search back from SearchItemsToString's text; null if there is none.
    // Each item's parentexpr is the Vector that holds it, so the words of one
    // phrase share theirs.
    public static Vector SearchItemsFromString(String s) {
        if (s == null || s.length() == 0)
            return null;
        int[] pos = new int[1];
        Vector items = ReadItems(s, pos);
        if (pos[0] != s.length())
            throw new IllegalArgumentException("Bad search words at " + pos[0] + ": " + s);
        return items;
    }

    static Vector ReadItems(String s, int[] pos) {
        Vector items = new Vector();
        int len = s.length();
        if (pos[0] == len || s.charAt(pos[0]) == ']')
            return items;
        for (;;) {
            SearchItem si = new SearchItem(items, 0);
            si.operation = Integer.parseInt(ReadText(s, pos));
            Expect(s, pos, ',');
            si.wordno = Integer.parseInt(ReadText(s, pos));
            Expect(s, pos, ',');
            String flags = ReadText(s, pos);
            si.matchCase = flags.indexOf('c') != -1;
            si.lastword = flags.indexOf('l') != -1;
            Expect(s, pos, ',');
            String f = ReadText(s, pos);
            if (f.length() > 0)
                si.field = f;
            Expect(s, pos, ',');
            if ((si.operation & EXPRESSION) != 0) {
                Expect(s, pos, '[');
                si.expression = ReadItems(s, pos);
                Expect(s, pos, ']');
            } else if (pos[0] < len && s.charAt(pos[0]) != ' ' && s.charAt(pos[0]) != ']') {
                si.words.addElement(new SearchWord(ReadText(s, pos)));
                while (pos[0] < len && s.charAt(pos[0]) == '|') {
                    pos[0]++;
                    si.words.addElement(new SearchWord(ReadText(s, pos)));
                }
            }
            items.addElement(si);
            if (pos[0] < len && s.charAt(pos[0]) == ' ')
                pos[0]++;
            else
                return items;
        }
    }

    static void Expect(String s, int[] pos, char ch) {
        if (pos[0] >= s.length() || s.charAt(pos[0]) != ch)
            throw new IllegalArgumentException("Bad search words at " + pos[0] + ": " + s);
        pos[0]++;
    }

    // text up to the next ' ' ',' '|' '[' or ']', with $XXXX decoded
    static String ReadText(String s, int[] pos) {
        StringBuffer b = new StringBuffer();
        int len = s.length();
        int i = pos[0];
        for (; i < len; i++) {
            char ch = s.charAt(i);
            if (ch == ' ' || ch == ',' || ch == '|' || ch == '[' || ch == ']')
                break;
            if (ch == '$') {
                ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                i += 4;
            }
            b.append(ch);
        }
        pos[0] = i;
        return b.toString();
    }
}
