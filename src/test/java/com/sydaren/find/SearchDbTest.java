/*
 * Builds small HTML sites in a temporary folder, indexes them with Findex into a database whose
 * files share one path and differ only by extension, and reads them back with SearchDb. The checks
 * cover header fields, pages and abstracts, every indexed word with its case variants and pages,
 * word positions, anchors, META field words and stop words. index() writes the properties and runs
 * the indexer, open() points SearchDb at each file, and textPages and textHit select text hits by
 * priority. Further tests shorten files and expect the reader to refuse them, and force the large
 * header format through many long anchor names.
 */
package com.sydaren.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sydaren.findex.Findex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// databases that Findex writes, read back by SearchDb
public class SearchDbTest {

    /**
     * Each test gets a fresh root, so its site, properties and database files never meet those of
     * another test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // indexes the directory site with Findex into db.his; returns the database path without .his
    File index(String extra) throws IOException {
        // The extra lines follow the fixed settings; positions and fields are always stored, which
        // the position, anchor and field checks depend on.
        File props = new File(tmp.getRoot(), "index.properties");
        SearchTest.write(props, "Description=Test pages\n"
            + "SaveAsPathname=" + new File(tmp.getRoot(), "db.his").getPath() + "\n"
            + "ScanType=dir\nScanDirectory=" + new File(tmp.getRoot(), "site").getPath() + "\n"
            + "ScanDirLevels=all\nParseHTML=true\nHTML_Files=*.html\n"
            + "StorePositions=true\nStoreFields=true\n" + extra);
        // A non-zero exit code fails the test before any reader runs.
        assertEquals(0, new Findex().DoMain(new String[] { "-qq", "@" + props.getPath() }));
        return new File(tmp.getRoot(), "db");
    }

    // a SearchDb with the URLs the servlet sets
    static SearchDb open(File db) throws IOException {
        String p = db.getPath();
        SearchDb sdb = new SearchDb(p);
        sdb.SystemFileURL = new File(p + ".his").toURI().toURL();
        sdb.WordHashURL = new File(p + ".hih").toURI().toURL();
        sdb.BaseURLsURL = new File(p + ".hib").toURI().toURL();
        sdb.PageNamesURL = new File(p + ".hin").toURI().toURL();
        sdb.PagesURL = new File(p + ".hip").toURI().toURL();
        sdb.AbstractsURL = new File(p + ".hic").toURI().toURL();
        sdb.AnchorsURL = new File(p + ".hia").toURI().toURL();
        sdb.WordListURL = new File(p + ".hiw").toURI().toURL();
        sdb.PriorityListURL = new File(p + ".hiq").toURI().toURL();
        sdb.PageListURL = new File(p + ".him").toURI().toURL();
        sdb.AnchorNameURL = new File(p + ".hiz").toURI().toURL();
        sdb.Posn1URL = new File(p + ".hi1").toURI().toURL();
        sdb.Posn2URL = new File(p + ".hi2").toURI().toURL();
        sdb.Posn4URL = new File(p + ".hi4").toURI().toURL();
        // The .hio file is optional: its URL is set only when the file exists.
        if (new File(p + ".hio").exists())
            sdb.StopWordsURL = new File(p + ".hio").toURI().toURL();
        sdb.FieldsURL = new File(p + ".hif").toURI().toURL();
        sdb.FieldsWordListURL = new File(p + ".hig").toURI().toURL();
        return sdb;
    }

    static int pageNo(SearchDb db, String name) {
        // Matches by name suffix, and the first match in page order wins.
        for (int i = 0; i < db.PageCount; i++)
            if (db.pages[i].Name.endsWith(name))
                return i;
        throw new AssertionError("no page " + name);
    }

    // the pages of a word's text hits (headings and plain text), all case forms
    static TreeSet textPages(SearchDb db, String lcword) {
        // Only hits with priority 2 or more count, so a word seen only in a title, such as garden
        // on page a, gives an empty set.
        TreeSet pages = new TreeSet();
        // Variants is null for a word that is not indexed, such as a stop word, and the loop guard
        // then leaves the set empty.
        Vector variants = db.Variants(lcword);
        for (int i = 0; variants != null && i < variants.size(); i++) {
            Vector hits = db.Hits((String) variants.elementAt(i));
            for (int j = 0; j < hits.size(); j++) {
                SearchDb.Hit hit = (SearchDb.Hit) hits.elementAt(j);
                if (hit.priority >= 2)
                    pages.add(new Integer(hit.pageno));
            }
        }
        return pages;
    }

    /**
     * variant is an exact case form, so "Rose" and "rose" on the same page are separate lookups.
     */
    static SearchDb.Hit textHit(SearchDb db, String variant, int pageno) {
        Vector hits = db.Hits(variant);
        for (int j = 0; j < hits.size(); j++) {
            SearchDb.Hit hit = (SearchDb.Hit) hits.elementAt(j);
            if (hit.priority >= 2 && hit.pageno == pageno)
                return hit;
        }
        throw new AssertionError("no hit of " + variant + " on page " + pageno);
    }

    File smallDb() throws IOException {
        // Page a has a title, a keywords META field, "Rose" and "rose" in its text, a named anchor
        // and the escaped &lt;roses&gt;; page b has the heading Tulips and the word rose.
        SearchTest.write(new File(tmp.getRoot(), "site/a.html"), "<html><head><title>Rose Garden</title>"
            + "<meta name=\"keywords\" content=\"gardening\"></head><body>"
            + "<p>The red Rose grows and the rose blooms</p> "
            + "<a name=\"care\">Care</a> pruning &lt;roses&gt;</body></html>");
        SearchTest.write(new File(tmp.getRoot(), "site/b.html"), "<html><head><title>Tulip</title></head><body>"
            + "<h1>Tulips</h1><p>A tulip and a rose</p></body></html>");
        SearchTest.write(new File(tmp.getRoot(), "stop.txt"), "the\nand\na\n");
        // the, and and a are stop words, and StoreStopWords=false keeps them out of the word
        // index.
        return index("UseNoBaseURLs=false\nStoreStopWords=false\nStopWordFile=" + new File(tmp.getRoot(), "stop.txt").getPath() + "\n");
    }

    @Test
    public void readsBackWhatFindexWrote() throws Exception {
        File dbpath = smallDb();
        SearchDb head = open(dbpath);
        // ReadSystemFile reads only the header: page count, description and creation time.
        assertTrue(head.ReadSystemFile());
        assertEquals(2, head.PageCount);
        assertEquals("Test pages", head.Description);
        // tCreationDate is compared with the clock in seconds; 600 allows ten minutes.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - head.tCreationDate) < 600);

        // The full read must agree with the header-only read on the word count and the creation
        // date.
        SearchDb db = open(dbpath);
        BuildSearchWordsTest.SearchCaller caller = new BuildSearchWordsTest.SearchCaller();
        assertTrue(db.DoReadIndexDb(caller));
        assertNull(caller.error);
        assertEquals(2, db.PageCount);
        assertEquals(head.lcWordCount, db.lcWordCount);
        assertTrue(db.databaseHasPositions);
        assertTrue(db.databaseHasDifferentCases);
        assertEquals(head.CreationDate, db.CreationDate);
        assertEquals(1, db.BaseUrlCount);

        int a = pageNo(db, "a.html"), b = pageNo(db, "b.html");
        Page pa = db.pages[a];
        assertEquals("Rose Garden", pa.Title);
        assertEquals("Tulip", db.pages[b].Title);
        assertTrue(pa.Abstract, pa.Abstract.indexOf("red Rose grows") != -1);
        // The abstract keeps the escape as written, while the word index holds the plain word
        // roses.
        assertTrue(pa.Abstract, pa.Abstract.indexOf("&lt;roses&gt;") != -1);
        // Base URL numbers start at 1 while BaseUrls starts at 0, so BaseUrlNo 1 is BaseUrls[0],
        // as the next line uses.
        assertEquals(1, pa.BaseUrlNo);
        assertTrue(new File(tmp.getRoot(), db.BaseUrls[0] + pa.Name).exists());
        assertNull(db.getTarget(pa.TargetNo));

        // every word of the page texts, with its pages; stop words left out
        Hashtable expected = new Hashtable();
        String[] wordsA = { "red", "rose", "grows", "blooms", "care", "pruning", "roses" };
        String[] wordsB = { "tulips", "tulip", "rose" };
        for (int i = 0; i < wordsA.length; i++)
            expected.put(wordsA[i], new TreeSet());
        for (int i = 0; i < wordsB.length; i++)
            expected.put(wordsB[i], new TreeSet());
        for (int i = 0; i < wordsA.length; i++)
            ((TreeSet) expected.get(wordsA[i])).add(new Integer(a));
        for (int i = 0; i < wordsB.length; i++)
            ((TreeSet) expected.get(wordsB[i])).add(new Integer(b));
        // An enumerated word with text pages that is not in the map fails, because remove returns
        // null; a word left in the map was never found.
        int count = 0;
        for (Enumeration e = db.LcWords(); e.hasMoreElements(); count++) {
            String lcword = (String) e.nextElement();
            TreeSet pages = textPages(db, lcword);
            if (!pages.isEmpty())
                assertEquals(lcword, expected.remove(lcword), pages);
        }
        assertTrue(expected.toString(), expected.isEmpty());
        // The count includes words with no text hits, such as garden, and must equal lcWordCount.
        assertEquals(db.lcWordCount, count);
        // rose has two case forms, Rose and rose.
        assertEquals(2, db.Variants("rose").size());

        assertTrue(db.IsStopWord("the"));
        assertNull(db.Variants("the"));

        // positions: "red Rose" adjacent; the anchor of the words after <a name=care>
        int[] red = textHit(db, "red", a).positions;
        // Positions count words through the page, so "red Rose" needs Rose's first position to be
        // red's plus one.
        int[] rose = textHit(db, "Rose", a).positions;
        assertEquals(1, red.length);
        assertEquals(red[0] + 1, rose[0]);
        SearchDb.Hit pruning = textHit(db, "pruning", a);
        // Words after the first named anchor carry anchor 1, words before any anchor carry 0;
        // AnchorName takes a number across the whole database, here pruning.anchorno +
        // AnchorBaseNo - 1.
        assertEquals(1, pruning.anchorno);
        assertEquals(0, textHit(db, "red", a).anchorno);
        assertEquals("care", db.AnchorName(pruning.anchorno + pa.AnchorBaseNo - 1));

        // gardening is only in page a's keywords field; rose is in the text but not in that field,
        // so it has no field hits.
        Vector fieldHits = db.FieldHits("keywords", "gardening");
        assertEquals(1, fieldHits.size());
        assertEquals(a, ((SearchDb.Hit) fieldHits.elementAt(0)).pageno);
        assertEquals(0, db.FieldHits("keywords", "rose").size());
    }

    /**
     * Shortens the file by one byte.
     */
    static void cut(File f) throws IOException {
        RandomAccessFile r = new RandomAccessFile(f, "rw");
        r.setLength(r.length() - 1);
        r.close();
    }

    @Test
    public void databaseCutShortIsRefused() throws Exception {
        File dbpath = smallDb();
        File his = new File(dbpath.getPath() + ".his");
        // The header is read before any file is changed, so its first 40 bytes can be written
        // back.
        byte[] header = Files.readAllBytes(his.toPath());

        cut(new File(dbpath.getPath() + ".him"));
        BuildSearchWordsTest.SearchCaller caller = new BuildSearchWordsTest.SearchCaller();
        assertFalse(open(dbpath).DoReadIndexDb(caller));
        assertNotNull(caller.error);

        // The second read sees both the shortened .him and a .his cut to its first 40 bytes.
        FileOutputStream out = new FileOutputStream(his);
        out.write(header, 0, 40);
        out.close();
        caller = new BuildSearchWordsTest.SearchCaller();
        assertFalse(open(dbpath).DoReadIndexDb(caller));
        assertNotNull(caller.error);
    }

    // more than 64 KiB of anchor names: 4-byte anchors, the large header
    @Test
    public void readsTheLargeHeaderFormat() throws Exception {
        // 700 anchor names of 100 n's plus a number of 1 to 3 digits take over 70,000 bytes, more
        // than 64 KiB (65,536 bytes).
        StringBuffer page = new StringBuffer("<html><head><title>Many</title></head><body>");
        StringBuffer name = new StringBuffer();
        for (int i = 0; i < 100; i++)
            name.append('n');
        for (int i = 1; i <= 700; i++)
            page.append("<a name=\"" + name + i + "\">word" + i + "</a>\n");
        page.append("</body></html>");
        SearchTest.write(new File(tmp.getRoot(), "site/many.html"), page.toString());
        SearchTest.write(new File(tmp.getRoot(), "site/one.html"), "<html><head><title>One</title></head><body>lone</body></html>");
        File dbpath = index("");
        // The first byte of .his is 1 in the large header format.
        assertEquals(1, Files.readAllBytes(new File(dbpath.getPath() + ".his").toPath())[0]);

        SearchDb db = open(dbpath);
        assertTrue(db.DoReadIndexDb(new BuildSearchWordsTest.SearchCaller()));
        assertEquals(4, db.AnchorBytes);
        assertEquals(2, db.PageCount);
        int m = pageNo(db, "many.html");
        assertEquals("Many", db.pages[m].Title);
        // The page's anchors count from AnchorBaseNo, so its 700th anchor is AnchorBaseNo + 699.
        assertEquals(name + "700", db.AnchorName(db.pages[m].AnchorBaseNo + 699));
        SearchDb.Hit hit = textHit(db, "word5", m);
        // word5 stands inside the fifth anchor, so its anchor number is 5.
        assertEquals(5, hit.anchorno);
        // The page after the large one is still indexed: lone's first text page is one.html.
        assertEquals(new Integer(pageNo(db, "one.html")), textPages(db, "lone").first());
    }
}
