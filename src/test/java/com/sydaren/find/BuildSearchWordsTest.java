/*
 * Runs search text through query parsing and searching against one database, and checks that
 * malformed queries end the search with the expected English error message. SearchCaller is the
 * caller object passed to every step: it keeps the first error message, collects stop words and
 * the search words, and reports its databases as in memory. search() runs BasicCheck, then
 * buildSearchWords, then DoSearch, and stops at the first step that reports a problem.
 */
package com.sydaren.find;

import static org.junit.Assert.*;

import com.sydaren.lang.Language;

import java.io.IOException;
import java.util.Vector;

import org.junit.Test;

// the search text through BuildSearchWords and DoSearch as
// fisServer.SearchOneDb calls them
public class BuildSearchWordsTest {

    /**
     * The same Language answers both the caller's Lang and the expected strings, so each assertion
     * compares messages built from one table.
     */
    static final Language english = new Language(null);

    // the caller of a search: the database searched, what is reported
    static class SearchCaller implements Caller {
        SearchDb db;
        int dbno;
        RuleSet rules;
        Vector searchWords;
        String error;
        String notFound;
        Vector stopWords = new Vector();
        public RuleSet getRuleSet() { return rules; }
        public boolean isAborting() { return false; }
        public boolean ErrorReported() { return error != null; }
        public boolean DbsAreInMemory() { return true; }
        public DbFile MakeDbFile() throws IOException { return new MemoryDbFile(); }
        public void ReportStopWord(String word) { stopWords.addElement(word); }
        public void SetTotalFactors(int factor) { }
        public void SetFactorForDbFileLoad(int factor, int dbfileid) { }
        public void AddFactor(int factor) { }
        public void ReportTotalBytesReceived(int tot) { }
        public int ReportResult(String ResultMsg) { return -2; }
        /**
         * Unlike ReportError below, an exception's text overwrites any error already kept.
         */
        public void ReportException(Exception e) { error = e.toString(); }
        /**
         * Only the first message is kept, so a test sees the earliest problem even when later
         * steps report more; the return is always -1.
         */
        public int ReportError(String errorMsg) { if (error == null) error = errorMsg; return -1; }
        public int ReportError(byte messageID) { return ReportError(Lang(messageID)); }
        public void ReportNotFound(String msg) { notFound = msg; }
        public String Lang(byte messageID) { return english.Lang(messageID); }
        public boolean ReadWordCounts() { return true; }
        public Vector getSearchWords() { return searchWords; }
        public void setSearchWords(Vector searchWords) { this.searchWords = searchWords; }
        public SearchDb getDb() { return db; }
        public int getDbNo() { return dbno; }
    }

    // the search as fisServer.SearchOneDb runs it on one database
    static Vector search(SearchCaller caller, String text, Vector fields) {
        // BasicCheck must pass before words are built, and the size check reads
        // caller.searchWords, so that field must be set by then; null means the search stopped on
        // an error or produced no words.
        char[] chars = text.toCharArray();
        BuildSearchWords builder = new BuildSearchWords();
        if (!builder.BasicCheck(caller, chars, chars.length, fields))
            return null;
        builder.buildSearchWords(caller, chars, chars.length, english, fields);
        if (caller.ErrorReported() || caller.searchWords.size() == 0)
            return null;
        DoSearch search = new DoSearch();
        // A non-null answer from SearchResultsPossible ends the search with an empty Vector rather
        // than null, so it is not counted as a failed search.
        if (search.SearchResultsPossible(caller) != null)
            return new Vector();
        return search.DoSearch(caller);
    }

    /**
     * Searches with no fields, asserts that the search stopped and returns the kept error; every
     * text used with a null db here is expected to fail before the database is needed.
     */
    static String error(SearchDb db, String text) {
        SearchCaller caller = new SearchCaller();
        caller.db = db;
        assertNull(search(caller, text, null));
        return caller.error;
    }

    /**
     * Each case pairs a malformed query with its message: an unclosed double quote, parentheses
     * unbalanced either way, brackets inside quotes, an operator at the start, before a closing
     * bracket or right after another operator (the message then starts with the operator word), a
     * wildcard in single quotes, and an asterisk inside a quoted phrase.
     */
    @Test
    public void searchTextErrorsAreReported() {
        assertEquals(english.Lang(Language.L_2DQ_NEEDED), error(null, "\"quick brown"));
        assertEquals(english.Lang(Language.L_MISMATCHED_PARENTHESES), error(null, "(quick brown"));
        assertEquals(english.Lang(Language.L_MISMATCHED_PARENTHESES), error(null, "quick) (brown"));
        assertEquals(english.Lang(Language.L_BAD_BRACKETS), error(null, "\"quick (brown)\""));
        assertEquals("OR" + english.Lang(Language.L_INCORRECT_PLACE), error(null, "OR quick"));
        assertEquals("AND" + english.Lang(Language.L_INCORRECT_PLACE), error(null, "(quick AND) fox"));
        assertEquals("NOT" + english.Lang(Language.L_INCORRECT_PLACE), error(null, "quick OR NOT fox"));
        assertEquals(english.Lang(Language.L_BAD_WILD), error(null, "'Wil*'"));
        assertEquals(english.Lang(Language.L_BAD_ASTERISK_DQ), error(null, "\"wil* cat\""));
        // Brackets and a semicolon alone leave no word to search for.
        assertEquals(english.Lang(Language.L_NO_SEARCH), error(null, "( ) ;"));
    }
}
