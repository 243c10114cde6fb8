/*
 * Record of one page's hits: the page, its anchor number, a position table number (initially 0)
 * and positions.
 */
package com.sydaren.findex;

import java.util.Vector;

public final class PageListEntry {
	ScanPage page;
	short anchorno;
	byte PositionTableNo;
	int PositionOffset;

	Vector positions;

	public PageListEntry(ScanPage page, short anchorno) {
		super();
		this.page = page;
		this.anchorno = anchorno;
		PositionTableNo = 0;
		positions = new Vector();
	}
}
