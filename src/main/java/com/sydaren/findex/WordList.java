/*
 * Wraps a Hashtable of words, created empty.
 */
package com.sydaren.findex;

import java.util.Hashtable;

public final class WordList
{
    Hashtable words;

    public WordList()
    {
        words = new Hashtable();
    }
}
