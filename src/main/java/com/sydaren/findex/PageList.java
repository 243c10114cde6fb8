/*
 * Keeps one PageListEntry per ScanPage, found by a linear identity search. FindOrAdd uses the
 * scanner's current page. On a miss it creates an entry, appends it, and registers it in the
 * per-page list of the scanner that LC selects. On a hit, the anchorno passed in is ignored.
 */
package com.sydaren.findex;

import java.util.Vector;

public final class PageList {
	Vector pagelistentries;
	int pleOffset;

	public PageList() {
		super();
		pagelistentries = new Vector();
	}

	private PageListEntry FindPageListEntry(ScanPage page) {
		int size = pagelistentries.size();
		for (int i = 0; i < size; ++i) {
			PageListEntry pageListEntry = (PageListEntry) pagelistentries
					.elementAt(i);
			if (pageListEntry.page == page)
				return pageListEntry;
		}
		return null;
	}

	PageListEntry FindOrAdd(FullTextScanner fts, short anchorno, boolean LC) {
		PageListEntry ple = FindPageListEntry(fts.m_CurrentPage);
		if (ple == null) {
			ple = new PageListEntry(fts.m_CurrentPage, anchorno);
			/* add to pagelistentries */
			pagelistentries.addElement(ple);
			/* add to the list for the current page */
			if (LC)
				fts.m_lcPageListEntriesOnPage.addElement(ple);
			else
				fts.m_FieldsPageListEntries.addElement(ple);
		}
		return ple;
	}
}
