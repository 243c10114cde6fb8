/*
 * Holds one index of a ServletIndex: its source path, base URL, selection flag and display name,
 * plus a SearchDb built at construction but flagged as not yet loaded.
 */
package com.sydaren.servlet;

import com.sydaren.find.SearchDb;

/**
 * A single index within a ServletIndex
 */
final class Subset
{
	String given_URLNoExt;
	String given_BaseUrl0;	
	boolean given_Selected	= true;
	SearchDb db;
	boolean dbloaded;
	String ActualIndexName;
	int PrecedingPageCount;			// index into big page list
	Subset(String given_URLNoExt, String given_BaseUrl0, boolean given_Selected, String actualIndexName)
	{
		this.given_URLNoExt	= given_URLNoExt;
		this.given_BaseUrl0	= given_BaseUrl0;
		this.given_Selected	= given_Selected;
		this.ActualIndexName	= actualIndexName;
		// After construction db is never null, so dbloaded is the field that records whether it
		// has been loaded.
		db		= new SearchDb(given_URLNoExt);
		dbloaded	= false;
	}
}
