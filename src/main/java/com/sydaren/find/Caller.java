package com.sydaren.find;

import java.io.IOException;
import java.util.Vector;

/**
 * Caller: what the search code needs from the one who asks for a search or
 * a database load (the servlet's Request)
 */
public interface Caller
{
	/** the rules for word expansion, or null if none */
	public RuleSet getRuleSet();
	/** true when the search should stop at once (the servlet is going down) */
	public boolean isAborting();
	/** true once an error has been reported */
	public boolean ErrorReported();
	/** true when database files are read whole into memory */
	public boolean DbsAreInMemory();
	/** a new, unopened database file */
	public DbFile MakeDbFile() throws IOException;
	/** a search word that was ignored as a common (stop) word */
	public void ReportStopWord(String word);
	/** progress: the number of steps in all */
	public void SetTotalFactors(int factor);
	/** progress: the steps for loading one database file */
	public void SetFactorForDbFileLoad(int factor, int dbfileid);
	/** progress: some steps done */
	public void AddFactor(int factor);
	/** progress: bytes read so far */
	public void ReportTotalBytesReceived(int tot);
	/** shows a result message, returns -2 */
	public int ReportResult(String ResultMsg);
	public void ReportException(Exception e);
	/** reports an error, returns -1 */
	public int ReportError(String errorMsg);
	/** reports the localised error messageID, returns -1 */
	public int ReportError(byte messageID);
	/** the message shown if no page is found */
	public void ReportNotFound(String LastNotFoundMsg);
	/** the localised text messageID */
	public String Lang(byte messageID);
	/** true when the word counts of the pages found must be read */
	public boolean ReadWordCounts();
	/** the search words (a Vector of SearchItem) */
	public Vector getSearchWords();
	/**
	 * BuildSearchWords hands its items over here, an empty Vector when the text has a fault;
	 * DoSearch reads them back through getSearchWords.
	 */
	public void setSearchWords(Vector searchWords);
	/** the database to search or load */
	public SearchDb getDb();
	/** the number of that database among those searched */
	public int getDbNo();
}
