/*
 * Checks the third constructor argument of PHDStringTokenizer on lists that end with a delimiter.
 */
package com.sydaren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

// the empty-token rule: skipped with true (file spec lists), kept with false (the servlet's settings store)
public class PHDStringTokenizerTest {

    @Test
    public void emptyTokensSkippedOrKept() {
        // Comma and space are both delimiters, so ", " and the trailing comma produce empty
        // tokens, which true drops.
        PHDStringTokenizer st = new PHDStringTokenizer("*.htm, *.html,", ", ", true);
        assertEquals("*.htm", st.nextToken());
        assertEquals("*.html", st.nextToken());
        assertFalse(st.hasMoreTokens());
        // Past the last token, nextToken returns null.
        assertNull(st.nextToken());

        // With false, ";;" yields one empty token, but the final ";" adds no empty token at the
        // end.
        st = new PHDStringTokenizer("1;;^;b;", ";", false);
        assertEquals("1", st.nextToken());
        assertEquals("", st.nextToken());
        assertEquals("^", st.nextToken());
        assertEquals("b", st.nextToken());
        assertFalse(st.hasMoreTokens());
        assertNull(st.nextToken());
    }
}
