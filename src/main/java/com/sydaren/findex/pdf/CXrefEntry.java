/*
 * Record of one PDF cross-reference entry, holding a byte offset, generation number and in-use
 * flag, all set at construction.
 */
package com.sydaren.findex.pdf;

public class CXrefEntry {

  private long    offset;
  private int     generation;
  private boolean inuse;

  public boolean IsInUse() {
	return inuse;	
  }
	
  /**
   * Yields a zero-offset entry flagged not in use.
   */
  public CXrefEntry() {
	offset     = 0;
	generation = 0;
	inuse      = false;               // Default invalid xref entry
  }
	
  public long GetOffset() {
	return offset;
  }
	
  public CXrefEntry(long off, int num, boolean use) {
	offset     = off;
	generation = num;
	inuse      = use;
  }
}
