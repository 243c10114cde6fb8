/*
 * Untyped Vector of CXrefEntry objects, with index-based accessors.
 */
package com.sydaren.findex.pdf;

import java.util.Vector;

public class CXrefTable extends Vector {

  public CXrefEntry GetAt(int i) {
	
	return ((CXrefEntry)elementAt(i));
  }
  
  public void Clear() {
	removeAllElements();	
  }
	
  /**
   * Takes the index first, the reverse of setElementAt's order.
   */
  public void SetAt(int i, CXrefEntry x) {
	setElementAt(x,i);  
  }
		
}
