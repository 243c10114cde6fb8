/*
 * Builds a nested SearchItem tree by hand, turns it into a string with SearchItemsToString, parses
 * that string back with SearchItemsFromString and checks that the parsed tree matches. Word and
 * Expr each append a new item to the parent vector they are given, so the order of the calls is
 * the order of the tree. AssertSame walks the expected and actual lists side by side and recurses
 * into groups. It also checks that each parsed item points back to the vector that holds it.
 */
package com.sydaren.find;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class SearchItemTest {

    /**
     * Returns the new item so the caller can still set lastword, matchCase or field, or add more
     * words; the parent is both handed to the constructor and appended to.
     */
    static SearchItem Word(Vector parent, int op, int wordno, String word) {
        SearchItem si = new SearchItem(parent, wordno);
        si.operation = op;
        si.words.addElement(new SearchWord(word));
        parent.addElement(si);
        return si;
    }

    /**
     * The EXPRESSION flag is OR-ed into op, and the empty expression vector receives the children
     * later built with Word or Expr.
     */
    static SearchItem Expr(Vector parent, int op) {
        SearchItem si = new SearchItem(parent, 0);
        si.operation = SearchItem.EXPRESSION | op;
        si.expression = new Vector();
        parent.addElement(si);
        return si;
    }

    /**
     * Compares field by field rather than with equals, and recurses only where the expected item
     * has an expression.
     */
    static void AssertSame(Vector expected, Vector actual) {
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            SearchItem e = (SearchItem) expected.elementAt(i);
            SearchItem a = (SearchItem) actual.elementAt(i);
            assertEquals(e.operation, a.operation);
            assertEquals(e.wordno, a.wordno);
            assertEquals(e.lastword, a.lastword);
            assertEquals(e.matchCase, a.matchCase);
            assertEquals(e.field, a.field);
            // parentexpr must be the very vector of the parsed list, so a parse that rebuilt every
            // item but linked it to the wrong level still fails.
            assertSame(actual, a.parentexpr);
            assertEquals(e.words.size(), a.words.size());
            for (int w = 0; w < e.words.size(); w++)
                assertEquals(((SearchWord) e.words.elementAt(w)).word, ((SearchWord) a.words.elementAt(w)).word);
            if (e.expression != null)
                AssertSame(e.expression, a.expression);
        }
    }

    // ("Straße café" OR 中) NOT 'Bird', and a field word
    @Test
    public void phraseInLogicalExpressionRoundTrips() throws Exception {
        Vector top = new Vector();
        SearchItem group = Expr(top, SearchItem.AND);
        SearchItem phrase = Expr(group.expression, SearchItem.AND);
        // Phrase words are ADJACENT items numbered 0, 1, 2 by wordno; the stop word keeps its
        // place as number 1 with the STOPWORD flag, and only the third word has lastword set.
        Word(phrase.expression, SearchItem.ADJACENT, 0, "Straße");
        Word(phrase.expression, SearchItem.ADJACENT | SearchItem.STOPWORD, 1, "the");
        Word(phrase.expression, SearchItem.ADJACENT, 2, "café").lastword = true;
        // One item can hold several words, here wild and then wold, and both must come back in
        // that order.
        SearchItem wild = Word(group.expression, SearchItem.OR, 0, "wild");
        wild.words.addElement(new SearchWord("wold"));
        Word(group.expression, SearchItem.OR, 0, "\u4e2d");
        Word(top, SearchItem.NOT, 0, "Bird").matchCase = true;
        Word(top, SearchItem.AND, 0, "report").field = "dc:type";

        // The same tree also carries a NOT with matchCase and a field name containing a colon, so
        // all of these must fit the allowed characters.
        String s = SearchItem.SearchItemsToString(top);
        // nothing the cross-site-scripting check of the sw parameter would refuse
        assertTrue(s, s.matches("[A-Za-z0-9 ,|\\[\\]$-]*"));
        Vector back = SearchItem.SearchItemsFromString(s);
        AssertSame(top, back);
        // The first and third words of the parsed phrase must share one parent instance, not two
        // equal vectors.
        SearchItem backPhrase = (SearchItem) ((SearchItem) back.elementAt(0)).expression.elementAt(0);
        assertSame(((SearchItem) backPhrase.expression.elementAt(0)).parentexpr,
                ((SearchItem) backPhrase.expression.elementAt(2)).parentexpr);
    }
}
