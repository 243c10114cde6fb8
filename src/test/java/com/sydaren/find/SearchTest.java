/*
 * Writes small HTML sites into a temporary folder, indexes them by running Findex on a generated
 * instructions file, loads the result as a SearchDb and checks which pages each search finds. site
 * builds six pages and a stop word list and indexes them with positions stored. found runs a query
 * through BuildSearchWordsTest's SearchCaller and reduces the hits to a sorted set of file names.
 * Other tests read the caller's reports of stop words and unordered phrases, widen words through a
 * RuleSet, rank hits from two databases together and check the error given when positions are
 * missing.
 */
package com.sydaren.find;

import static org.junit.Assert.*;

import com.sydaren.findex.Findex;
import com.sydaren.lang.Language;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// searches on databases that Findex writes
public class SearchTest {

    /**
     * The same Language instance as BuildSearchWordsTest, so expected messages come from the same
     * strings.
     */
    static final Language english = BuildSearchWordsTest.english;


    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Missing parent folders are created first; text is written as UTF-8, which the Chinese page
     * relies on because its meta declares utf-8.
     */
    static void write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    static void page(File site, String name, String head, String body) throws IOException {
        write(new File(site, name), "<html><head>" + head + "</head><body>" + body + "</body></html>");
    }

    // indexes the pages of folder site with Findex and loads the database
    SearchDb index(String site, String extra) throws IOException {
        // SaveAsPathname and ScanDirectory both point at tmp/site, so the database files sit
        // beside the folder they index; extra is appended last so each test can add its own
        // instructions.
        File props = new File(tmp.getRoot(), site + ".properties");
        String p = new File(tmp.getRoot(), site).getPath();
        write(props, "Description=" + site + "\nSaveAsPathname=" + p + ".his\n"
            + "ScanType=dir\nScanDirectory=" + new File(tmp.getRoot(), site).getPath() + "\n"
            + "ScanDirLevels=all\nParseHTML=true\nHTML_Files=*.html\nStoreFields=true\n" + extra);
        // Any nonzero result from DoMain fails here, before the database is opened.
        assertEquals(0, new Findex().DoMain(new String[] { "-qq", "@" + props.getPath() }));
        // The database is opened by its path without an extension, and DoReadIndexDb must succeed
        // before any search.
        SearchDb db = SearchDbTest.open(new File(p));
        assertTrue(db.DoReadIndexDb(new BuildSearchWordsTest.SearchCaller()));
        return db;
    }

    /**
     * Page contents are chosen for the queries below: wild only in p2, wold only in p4, capital
     * Apple only in p3, report in p1's text and in the keywords of p4 and p5, and four CJK
     * characters without spaces in p6. The stop words the, and and a are not stored.
     */
    SearchDb site() throws IOException {
        File site = new File(tmp.getRoot(), "site");
        page(site, "p1.html", "<title>One</title>",
            "<h1>Garden news</h1><p>The quick brown fox jumps over the lazy dog. Weather report.</p>");
        page(site, "p2.html", "<title>Two</title>", "<p>A brown dog met a quick cat in the wild.</p>");
        page(site, "p3.html", "<title>Three</title>", "<p>Apple pie and apple juice. The mice ran.</p>");
        page(site, "p4.html", "<title>Four</title><meta name=\"keywords\" content=\"report draft\">",
            "<p>Nothing but the wold and a mouse.</p>");
        page(site, "p5.html", "<title>Five</title><meta name=\"keywords\" content=\"annual report\">",
            "<p>Figures for the year, apple.</p>");
        page(site, "p6.html", "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><title>Six</title>", "<p>\u5317\u4eac\u5927\u5b66</p>");
        write(new File(tmp.getRoot(), "stop.txt"), "the\nand\na\n");
        return index("site", "StorePositions=true\nStoreStopWords=false\nStopWordFile="
            + new File(tmp.getRoot(), "stop.txt").getPath() + "\n");
    }

    // the names of the pages found
    static String found(SearchDb db, String text, Vector fields, RuleSet rules) {
        // The page names are cut after the last slash and put in a TreeSet, so the result is
        // sorted and free of duplicates whatever the rank order: hits on p2 then p1 give
        // "[p1.html, p2.html]".
        BuildSearchWordsTest.SearchCaller caller = new BuildSearchWordsTest.SearchCaller();
        caller.db = db;
        caller.rules = rules;
        Vector ppls = BuildSearchWordsTest.search(caller, text, fields);
        assertNull(caller.error);
        TreeSet names = new TreeSet();
        for (int i = 0; i < ppls.size(); i++) {
            String name = db.pages[((PrioritisedPageList) ppls.elementAt(i)).pageno].Name;
            names.add(name.substring(name.lastIndexOf('/') + 1));
        }
        return names.toString();
    }

    static String found(SearchDb db, String text) {
        return found(db, text, null, null);
    }

    @Test
    public void eachSearchFormFindsItsPages() throws Exception {
        SearchDb db = site();
        // Plain words must all occur; p2 also holds quick and brown, just not next to each other.
        assertEquals("[p1.html, p2.html]", found(db, "quick brown"));
        // Quotes ask for adjacent words, which only p1 has.
        assertEquals("[p1.html]", found(db, "\"quick brown\""));
        // Single quotes match case, so p5's lower-case apple is not found.
        assertEquals("[p3.html]", found(db, "'Apple'"));
        // Unquoted words match any case: p3's Apple and apple, and p5's apple.
        assertEquals("[p3.html, p5.html]", found(db, "apple"));
        // The * and ? wildcards: wil* reaches only wild, and w?ld reaches both wild and p4's wold.
        assertEquals("[p2.html]", found(db, "wil*"));
        assertEquals("[p2.html, p4.html]", found(db, "w?ld"));
        assertEquals("[p1.html, p3.html]", found(db, "fox OR mice"));
        // p1 has fox, so only p2 remains.
        assertEquals("[p2.html]", found(db, "quick NOT fox"));
        // p1 has fox but no wild; p2 has cat and wild.
        assertEquals("[p2.html]", found(db, "(fox OR cat) AND wild"));
        // a stop word inside a phrase holds its place
        assertEquals("[p1.html]", found(db, "\"over the lazy\""));
        Vector fields = new Vector();
        fields.addElement(new SearchField("keywords", "report"));
        // An empty query with a keywords field keeps the pages whose meta keywords hold report;
        // p1's report is body text and is left out.
        assertEquals("[p4.html, p5.html]", found(db, "", fields, null));
        assertEquals("[p5.html]", found(db, "apple", fields, null));
        // Without a field restriction, p1's body word counts as well.
        assertEquals("[p1.html, p4.html, p5.html]", found(db, "report"));
        // characters written without spaces are found as a phrase
        assertEquals("[p6.html]", found(db, "\u4eac\u5927"));
        // The same characters in reverse order find nothing, so the sequence matters.
        assertEquals("[]", found(db, "\u5927\u4eac"));
    }

    @Test
    public void phraseWordsApartAreReported() throws Exception {
        BuildSearchWordsTest.SearchCaller caller = new BuildSearchWordsTest.SearchCaller();
        caller.db = site();
        // dog and quick occur in p1 and p2 but never with dog right before quick, so nothing is
        // found.
        assertEquals(0, BuildSearchWordsTest.search(caller, "\"dog quick\"", null).size());
        // notFound holds the L_FOUND_UNORDERED text followed by the phrase's words.
        assertEquals(english.Lang(Language.L_FOUND_UNORDERED) + "dog quick", caller.notFound);
    }

    @Test
    public void stopWordsAreDroppedAndReported() throws Exception {
        BuildSearchWordsTest.SearchCaller caller = new BuildSearchWordsTest.SearchCaller();
        caller.db = site();
        // "the" is dropped, leaving mice OR fox, which hits p3 and p1; the dropped word is
        // collected in stopWords.
        assertEquals(2, BuildSearchWordsTest.search(caller, "the mice OR fox", null).size());
        assertEquals("[the]", caller.stopWords.toString());
    }

    @Test
    public void ruleWidensAWordToItsForms() throws Exception {
        SearchDb db = site();
        File rulesFile = new File(tmp.getRoot(), "rules.txt");
        // A line starting with # is a comment; "mouse mice" is the word rule, and the two lines
        // that start with - are the ending rules counted by info().
        write(rulesFile, "# word forms\nmouse mice\n-y -ies\n- -s\n");
        RuleSet rules = new RuleSet();
        rules.ReadRules(rulesFile.toURI().toURL(), "rules.txt");
        // Without rules, mouse matches only p4; with them the word rule also reaches p3's mice.
        assertEquals("[p4.html]", found(db, "mouse"));
        assertEquals("[p3.html, p4.html]", found(db, "mouse", null, rules));
        // juices occurs on no page, yet the ending rules lead it to p3's juice.
        assertEquals("[p3.html]", found(db, "juices", null, rules));
        assertEquals("rules.txt: 1 word rules, 2 ending rules<BR>\r\n", rules.info());
    }

    @Test
    public void twoSubsetsNormalised() throws Exception {
        SearchDb db0 = site();
        File site2 = new File(tmp.getRoot(), "site2");
        page(site2, "q1.html", "<title>Garden</title>", "<p>Roses.</p>");
        page(site2, "q2.html", "<title>Other</title>", "<p>A garden.</p>");
        SearchDb db1 = index("site2", "StorePositions=true\n");
        Vector all = new Vector();
        SearchDb[] dbs = { db0, db1 };
        // Each database is searched with its own dbno, so every merged hit can be traced back
        // through dbs[ppl.dbno].
        for (int n = 0; n < 2; n++) {
            BuildSearchWordsTest.SearchCaller caller = new BuildSearchWordsTest.SearchCaller();
            caller.db = dbs[n];
            caller.dbno = n;
            all.addAll(BuildSearchWordsTest.search(caller, "garden", null));
        }
        // Normalise ranks the combined hits of both databases as one list.
        Vector ranked = PrioritisedPageList.Normalise(all);
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < ranked.size(); i++) {
            PrioritisedPageList ppl = (PrioritisedPageList) ranked.elementAt(i);
            String name = dbs[ppl.dbno].pages[ppl.pageno].Name;
            b.append(name.substring(name.lastIndexOf('/') + 1)).append(' ');
        }
        // the title first, then the heading, then the text
        assertEquals("q1.html p1.html q2.html ", b.toString());
    }

    @Test
    public void phraseNeedsPositions() throws Exception {
        File site = new File(tmp.getRoot(), "flat");
        page(site, "f.html", "<title>Flat</title>", "<p>quick brown</p>");
        // A database built with StorePositions=false cannot answer a quoted phrase; the search
        // ends with the L_NO_CONTIG message as its error.
        assertEquals(english.Lang(Language.L_NO_CONTIG), BuildSearchWordsTest.error(index("flat", "StorePositions=false\n"), "\"quick brown\""));
    }
}
