package com.sydaren.servlet;

import com.sydaren.find.RuleSet;
import com.sydaren.find.SearchDb;

import java.util.Date;
import java.util.Vector;

/**
 * Implements a Server-stored single or multiple index search.
 */
public class ServletIndex
{
	Date		timeLoaded;
    Vector subsets = new Vector();
    String ActualIndexNames;
    int TotalPageCount;
	int TotalLcWordCount;					// total word counts of subsets
    String initheading;
    String initfooter;
    String resultLine;
    String inittop;
    String initbot;
    String initheadingerror;
    String inittoperror;
    String resultlineerror;
    String initboterror;
    String initfootererror;

	RuleSet ruleset;
	/**
	 * Bit flags that may be combined in ReorderResults.
	 */
	public static final int
		REORDER_RESULTS_OFF				= 0,
		REORDER_RESULTS_DESCENDING		= 1,
		REORDER_RESULTS_FILENAME		= 2,
		REORDER_RESULTS_TITLE			= 4,
		REORDER_RESULTS_ABSTRACT		= 8,
		REORDER_RESULTS_REVISION		= 0x10,
		REORDER_RESULTS_WORDCOUNT		= 0x20;
	Vector	headings;
	Vector	footers;
	int		ReorderResults;
	boolean	GetWordCounts;
	void AddSubset(String given_URLNoExt, String given_BaseUrl0, boolean given_Selected, String actualIndexName)
	{
    	Subset subset = new Subset(given_URLNoExt, given_BaseUrl0, given_Selected, actualIndexName);
    	subsets.addElement(subset);
	}
	SearchDb SubsetDb(int SubsetNo)
	{
		Subset subset = Subset(SubsetNo);
		if (subset == null)
			return null;
		return subset.db;
	}
	ServletIndex()
	{
	}
	int getSubsetCount()
	{
		return subsets.size();
	}
	/**
	 * Removes a subset and takes its counts off the totals.
	 */
	Subset RemoveSubset(int SubsetNo)
	{
		Subset subset = Subset(SubsetNo);
		subsets.removeElementAt(SubsetNo);
		// Assumes the subset's counts were added to the totals when it was loaded.
		TotalPageCount -= subset.db.PageCount;
		TotalLcWordCount -= subset.db.lcWordCount;
		return subset;
	}
	/**
	 * Gets a subset, or null if the number is out of range
	 */
	Subset Subset(int SubsetNo)
	{
		// Safe for any number, including the initial -1 of currentSubsetNo.
		if (SubsetNo < 0 || SubsetNo >= subsets.size())
			return null;
    	return (Subset) subsets.elementAt(SubsetNo);
	}
	/**
	 * Removes all subsets and clears the totals
	 */
	void RemoveAllSubsets()
	{
		subsets.removeAllElements();
		TotalPageCount = 0;
		TotalLcWordCount = 0;
	}
}
