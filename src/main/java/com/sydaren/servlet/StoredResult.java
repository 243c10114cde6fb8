package com.sydaren.servlet;

import java.util.Vector;

/**
 * Class to store the results of a previous search.
 */
class StoredResult
{
	String dbName;
	String Text;
	Vector searchWords;
	Vector SearchFields;		// of SearchField
	Vector PplPagesFound;
	int	PplPagesFoundSize;
	boolean[] SelectedSubsets;	// at the time
	Vector AllStopWords;
	/**
	 * Clears the found pages and words but keeps the text, fields and selection that identify the
	 * search.
	 */
	void invalidate()
	{
		searchWords		= null;
		PplPagesFound	= null;
		PplPagesFoundSize	= 0;
	}
	StoredResult(String dbName, String Text, Vector SearchFields, boolean[] SelectedSubsets)
	{
		this.dbName		= dbName;
		this.Text		= Text;
		this.SearchFields	= SearchFields;
		this.SelectedSubsets = SelectedSubsets;
	}
}
