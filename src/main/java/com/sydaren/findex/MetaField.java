/*
 * Collects the words of one field's text into a Vector kept sorted by lower-case form, with one
 * FieldWord for each distinct spelling. addLine splits a line into words and hands each to
 * addWord. addWord finds or inserts the matching FieldWord and calls its Add with the
 * FullTextScanner that all entries share. After each non-empty line, the scanner's m_WordNo is
 * advanced once.
 */
package com.sydaren.findex;

import com.sydaren.find.CharSet;

import java.util.Vector;

public final class MetaField 
    {
  	FullTextScanner		fts;
    String				lcname;
    Vector				words;
	
    MetaField(FullTextScanner a_fts, String a_lcname)
    	{
    	fts = a_fts;
    	lcname = a_lcname;
    	words = new Vector();
        }
	
    void addLine(String line)
        {	
        int lineLength = line.length();
        if (lineLength == 0)
            return;
        StringBuffer wordBuffer = null;
        for (int i = 0; i < lineLength; ++i)
            {
            char ch = line.charAt(i);			
            if (ch == 0)
				ch = ' ';

			boolean separator = CharSet.IsUnicodeSeparator(ch);
			boolean goodChar;
			if (separator)
				goodChar = true;
			else
				goodChar = CharSet.IsUnicodeCharLatin(ch);

			boolean addToCurrentWord = false;
			// A separator counts as good but never joins a word, so it only ends one. A char that
			// is neither a separator nor Latin becomes a one-char word of its own. For example,
			// with a, b and c accepted as Latin and x not, "abxc" yields "ab", "x" and "c".
			if (goodChar && !separator)
				addToCurrentWord = true;
			
			if (addToCurrentWord)
				{
				if (wordBuffer == null)
					wordBuffer = new StringBuffer();
                wordBuffer.append(ch);
                }
			else
				{
                if (wordBuffer != null)
                    addWord(wordBuffer);
				if (!goodChar)
					{
					wordBuffer = new StringBuffer(1);
					wordBuffer.append(ch);
                    addWord(wordBuffer);
                    }
				wordBuffer = null;
				}
			}
		if (wordBuffer != null)
			{
			addWord(wordBuffer);
			}
		// This advances once per line rather than once per word. An empty line returns early and
		// does not advance it.
		fts.m_WordNo++;
		}

	void addWord(StringBuffer swordBuffer)
		{
        String word = swordBuffer.toString();
        String lcword = CharSet.ToUnicodeLowerCase(word);
        FieldWord fieldword = null;
        int pos = 0;
        int size = words.size();
        // The scan relies on words staying sorted by lcword. Stopping at the first greater entry
        // leaves pos as the insertion point.
        for (; pos < size; ++pos)
            {
			fieldword = (FieldWord) words.elementAt(pos);
			int result = fieldword.lcword.compareTo(lcword);
			if (result == 0)
				{
				// same lower case word: reuse it only if the case matches too, else look on
				// through its other case forms
				if (fieldword.word.compareTo(word) == 0)
					break;
				}
			if (result > 0)
				{
				fieldword = null;
				break;
				}
			// Clearing the reference here means that running off the end leaves it null, so the
			// new entry is appended.
			fieldword = null;
            }
		
		// A word differing only in case from the existing ones gets its own entry, placed after
		// them.
		if (fieldword == null)
			{
			fieldword = new FieldWord(word, lcword);
			words.insertElementAt(fieldword, pos);
			}
		fieldword.Add(fts);
		}
        
 	}
