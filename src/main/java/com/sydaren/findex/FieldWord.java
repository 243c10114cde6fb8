package com.sydaren.findex;

/**
 * One word of a META field's values (a .hig record), with the list of pages holding it.
 */
final class FieldWord
	{
	String word;
	String lcword;
	PageList pagelist;

	FieldWord(String word, String lcword)
		{
		this.word = word;
		this.lcword = lcword;
		pagelist = new PageList();
		}

	// Record the current page, and the word number when positions are stored. Field page lists go
	// on the fields list, whose positions are written to .hi4.
	void Add(FullTextScanner fts)
		{
		// Priority 0 is Fts.PRIORITY_FIELD. The word number is boxed and added only when positions
		// are stored.
		PageListEntry ple = pagelist.FindOrAdd(fts, (short) 0, false);
		if (fts.ii.StorePositions)
			ple.positions.addElement(new Integer(fts.m_WordNo));
		}
	}
