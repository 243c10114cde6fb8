package com.sydaren.find;

/**
 * Page: one page of a search database
 */
public class Page
{
	public String Name;			// relative to its base URL, or absolute
	public String Title;
	public String Abstract;		// HTML
	public int TargetNo;		// index into the database's targets, 0 = none
	public int BaseUrlNo;		// 0 = none, n = SearchDb.BaseUrls[n - 1]
	public int AnchorBaseNo;	// global number of the page's first anchor, 0 = none
	public byte RevisionNo;
}
