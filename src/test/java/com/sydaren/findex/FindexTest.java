/*
 * Runs the indexer end to end through DoMain on instruction files written to a temporary folder,
 * then inspects the database files directly: the .his header, the .hin page entries, the .hiw word
 * list, the .hif and .hig field files and the .hio stop list. The site folder comes from the test
 * resources. URL scans serve that folder from a local HttpServer, with one path behind basic
 * authentication, and another server produces endless redirects. Further tests cover error codes,
 * a parser that throws, exclude lists read from a file, undecodable bytes, field word case forms
 * and a parser instruction with a fixed charset.
 */
package com.sydaren.findex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;

// Findex run as the command line runs it, for each scan type; the database is read back with
// IndexInstructions (header) and Fts.ReadString (.hin pages, .hiw words)
public class FindexTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The resource folder is found through its index.html, so that file must be on the classpath.
     */
    private static File site() throws Exception {
        return new File(FindexTest.class.getResource("site/index.html").toURI()).getParentFile();
    }

    // writes the instructions file and runs "Findex -qq @file"
    private int findex(String db, String... lines) throws Exception {
        // newFile fails if the name already exists, so each run within a test needs its own db
        // name.
        File f = tmp.newFile(db + ".properties");
        FileWriter w = new FileWriter(f);
        // SaveAsPathname is always written first, ahead of the test's own lines; backslashes
        // become slashes here and in every line, so Windows paths are written with forward
        // slashes.
        w.write("SaveAsPathname=" + new File(tmp.getRoot(), db + ".his").getPath().replace('\\', '/') + "\n");
        for (String line : lines)
            w.write(line.replace('\\', '/') + "\n");
        w.close();
        return new Findex().DoMain(new String[] {"-qq", "@" + f.getPath()});
    }

    private File db(String name, String ext) {
        return new File(tmp.getRoot(), name + "." + ext);
    }

    // "name|title" of each page, in page order
    private List<String> pages(String name) throws Exception {
        List<String> pages = new ArrayList<String>();
        InputStream in = new BufferedInputStream(new FileInputStream(db(name, "hin")));
        // Each entry is read as three strings, name, title and a third that adds |target when it
        // is not empty; the loop stops once one byte or fewer remain.
        while (in.available() > 1)
            pages.add(Fts.ReadString(in) + "|" + Fts.ReadString(in) + (Fts.ReadString(in).length() > 0 ? "|target" : ""));
        in.close();
        return pages;
    }

    // every stored word (all case forms) of the .hiw word list
    private Set<String> words(String name) throws Exception {
        byte[] his = Files.readAllBytes(db(name, "his").toPath());
        // The width passed to Read12or4 is taken from the .his header: the byte at offset 16, or
        // at 20 when the first byte is nonzero. It is used to skip the number stored before each
        // word.
        int prionosize = his[his[0] == 0 ? 16 : 20];
        Set<String> words = new HashSet<String>();
        InputStream in = new BufferedInputStream(new FileInputStream(db(name, "hiw")));
        in.read();		// the dummy byte
        while (in.available() > 1) {
            Fts.Read12or4(in, prionosize);
            words.add(Fts.ReadString(in));
        }
        in.close();
        return words;
    }

    private IndexInstructions header(String name) {
        IndexInstructions ii = new IndexInstructions();
        // Reads the instructions stored in the .his file; a nonzero result fails the test, so
        // callers always get a filled IndexInstructions.
        assertEquals(0, ii.ReadIndexingInstructionsFromExistingDb(db(name, "his").getPath(), 0, null));
        return ii;
    }

    @Test
    public void dirScanIndexesEveryFileInItsCharset() throws Exception {
        // ParseTXT=true adds notes.txt to the HTML pages, and the header stores the dir scan as
        // ScanType 2.
        assertEquals(0, findex("dir", "ScanType=dir", "ScanDirectory=" + site().getPath(), "ParseTXT=true"));

        IndexInstructions ii = header("dir");
        assertEquals(2, ii.ScanType);
        assertTrue(ii.ParseTXT);
        List<String> pages = pages("dir");
        // Twelve entries are expected from the resource folder, subfolder pages included.
        assertEquals(12, pages.size());
        assertTrue(pages.contains("index.html|Garden tools"));
        assertTrue(pages.contains("sub/roses.html|Roses"));
        assertTrue(pages.contains("notes.txt|Notes about compost"));
        // Titles from the Shift_JIS, EUC-JP and GB pages come back as the expected Unicode
        // characters, so each page was decoded in its own charset.
        assertTrue(pages.contains("sjis.html|\u6771\u4eac"));
        assertTrue(pages.contains("eucjp.html|\u5927\u962a"));
        assertTrue(pages.contains("gb.html|\u5317\u4eac"));

        Set<String> words = words("dir");
        // case forms, an HTML character reference, the text file, the filename words
        assertTrue(words.contains("Spades") && words.contains("spades") && words.contains("caf\u00e9"));
        assertTrue(words.contains("worms") && words.contains("roses") && words.contains("html"));
        // Shift_JIS, EUC-JP and GB2312 characters are one-character words
        assertTrue(words.contains("\u65e5") && words.contains("\u5929") && words.contains("\u4e2d"));
        // windows-1252 and UTF-8
        assertTrue(words.contains("br\u00fbl\u00e9e") && words.contains("\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac"));
        // META fields
        assertTrue(new String(Files.readAllBytes(db("dir", "hif").toPath()), "UTF-8").contains("author"));
        // .hif holds the field names and .hig the field words, here an author name.
        assertTrue(new String(Files.readAllBytes(db("dir", "hig").toPath()), "UTF-8").contains("Gardener"));

        // -r rebuilds the database in place with the instructions stored in it
        db("dir", "hin").delete();
        // Deleting .hin first shows that the -r run writes it again; the rebuilt page list must
        // equal the first one, entry for entry.
        assertEquals(0, new Findex().DoMain(new String[] {"-qq", "-r", db("dir", "his").getPath()}));
        assertEquals(pages, pages("dir"));
    }

    @Test
    public void fileScanFollowsLocalLinks() throws Exception {
        File stop = tmp.newFile("stop.txt");
        Files.write(stop.toPath(), "the\nwith\n".getBytes("UTF-8"));
        // The file scan starts from one page and follows its links, with stop words left out and
        // no fields stored.
        assertEquals(0, findex("file", "ScanType=file", "ScanPathname=" + new File(site(), "sub/roses.html").getPath(),
                "StoreStopWords=false", "StopWordFile=" + stop.getPath(), "StoreFields=false"));

        assertEquals(0, header("file").ScanType);
        // The pages are listed in crawl order, starting with the start page; the untitled
        // pruning.html has its name as its title.
        assertEquals("[roses.html|Roses, pruning.html|pruning.html, frost.html|Frost]", pages("file").toString());
        Set<String> words = words("file");
        assertTrue(words.contains("climbing") && words.contains("March"));
        // the last word of a page and the filename words stay apart
        assertTrue(words.contains("fleece") && words.contains("frost"));
        // Stop words are left out in every case form.
        assertFalse(words.contains("the") || words.contains("The") || words.contains("with"));
        // .hio keeps the stop list, each word followed by CRLF.
        assertEquals("the\r\nwith\r\n", new String(Files.readAllBytes(db("file", "hio").toPath()), "UTF-8"));
    }

    @Test
    public void linksAboveTheStartAndFromUntitledPages() throws Exception {
        String start = "ScanPathname=" + new File(site(), "sub/roses.html").getPath();
        // ParseUpHierarchy=true lets the scan reach ../index.html above the start folder, while
        // NoTitleIgnorePageLinks=true keeps the untitled pruning.html but not the pages it links
        // to.
        assertEquals(0, findex("up", "ScanType=file", start, "ParseUpHierarchy=true", "NoTitleIgnorePageLinks=true"));
        List<String> pages = pages("up");
        assertTrue(pages.contains("../index.html|Garden tools"));
        assertTrue(pages.contains("pruning.html|pruning.html"));
        // frost.html and the word March are both present in the plain file scan, but not here.
        assertFalse(pages.toString().contains("frost"));
        assertFalse(words("up").contains("March"));
    }

    @Test
    public void urlScanWithCredentials() throws Exception {
        final File site = site();
        // Port 0 takes a free port, which is read back through getAddress to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Maps the request path onto the resource folder; a missing file gets 404 with no body
        // (-1), and .txt files are sent as text/plain, so ParseTXT applies to them.
        com.sun.net.httpserver.HttpHandler files = exchange -> {
            File f = new File(site, exchange.getRequestURI().getPath());
            if (!f.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(f.toPath());
            exchange.getResponseHeaders().set("Content-Type", f.getName().endsWith(".txt") ? "text/plain" : "text/html");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        };
        server.createContext("/", files);
        // Requests under /private/ go to this more specific context and need basic authentication.
        server.createContext("/private/", files).setAuthenticator(new BasicAuthenticator("members") {
            public boolean checkCredentials(String user, String password) {
                return user.equals("anne") && password.equals("rose5");
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/index.html";
            // Exclude=*eucjp* drops the EUC-JP page by its name. Credentials lists two
            // user,password pairs separated by ; and checkCredentials rejects the first, so the
            // private page can only appear if the second pair is used.
            assertEquals(0, findex("url", "ScanURL=" + url, "ParseTXT=true", "Exclude=*eucjp*",
                    "Credentials=bob,wrong;anne,rose5"));

            IndexInstructions ii = header("url");
            // A URL scan is stored as ScanType 1, together with its start URL.
            assertEquals(1, ii.ScanType);
            assertEquals(url, ii.ScanURL);
            List<String> pages = pages("url");
            // The names are relative to the start URL's folder, and the untitled page again has
            // its name as its title.
            assertTrue(pages.contains("sub/pruning.html|sub/pruning.html"));
            assertTrue(pages.contains("notes.txt|Notes about compost"));
            assertTrue(pages.contains("private/secret.html|Members only"));
            assertFalse(pages.toString().contains("eucjp"));
            Set<String> words = words("url");
            assertTrue(words.contains("treasure") && words.contains("\u4e2d") && words.contains("fleece"));

            // under tools/, a link to /toolshed.html only shares the base's name: outside, not fetched
            assertEquals(0, findex("tools", "ScanURL=" + url.replace("index.html", "tools/index.html")));
            // Only the start page is indexed.
            assertEquals("[index.html|Tools]", pages("tools").toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void badInstructionsGiveTheirCodes() throws Exception {
        // An invalid StorePositions value gives 18, and an unknown scan type gives 13, whose text
        // is checked through InterpretErrorCode.
        assertEquals(18, findex("bad", "ScanType=dir", "ScanDirectory=.", "StorePositions=maybe"));
        assertEquals(13, findex("bad2", "ScanType=ftp"));
        assertEquals("ScanType invalid", Findex.InterpretErrorCode(13));
        // Only -qq and no instructions file gives 1.
        assertEquals(1, new Findex().DoMain(new String[] {"-qq"}));
    }

    /**
     * The timeout makes the test fail, not hang, if the scan never gives up on a redirect.
     */
    @Test(timeout = 30000)
    public void urlScanGivesUpAPageThatKeepsRedirecting() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // index.html links to two pages that never settle: self.html redirects to itself, and grow
        // redirects to its own path plus x, as in /grow, /growx, /growxx.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/index.html")) {
                byte[] body = "<title>Start</title><a href=\"self.html\">self</a> <a href=\"grow\">grow</a>".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream os = exchange.getResponseBody();
                os.write(body);
                os.close();
                return;
            }
            // self.html to itself, grow to an ever longer URL
            exchange.getResponseHeaders().set("Location", path.equals("/self.html") ? "self.html" : path + "x");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/index.html";
            // two problems for each: too many redirects, could not open
            assertEquals(-4, findex("loop", "ScanURL=" + url));
            assertEquals("[index.html|Start]", pages("loop").toString());
        } finally {
            server.stop(0);
        }
    }

    // the parser of a parserN instruction, failing on a file that starts "DAMAGED"
    public static class DamagedParser implements fisParser {
        /**
         * Reads only the first line, as UTF-8, and returns its length. parse declares no checked
         * exception, so the IOException is wrapped and reaches the indexer as a runtime exception.
         */
        public int parse(InputStream in, ParseHandler handler, fisParserInformation info) {
            try {
                String text = new BufferedReader(new InputStreamReader(in, "UTF-8")).readLine();
                if (text.startsWith("DAMAGED"))
                    throw new IOException("damaged record");
                handler.PlainText(text);
                return text.length();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        public String GetPosition() {
            return null;
        }

        /**
         * Ignored: the input is always read as UTF-8.
         */
        public void SetCharset(int charset) {
        }
    }

    @Test
    public void aParserFailureIsReportedAndTheScanGoesOn() throws Exception {
        File dir = tmp.newFolder("dam");
        Files.write(new File(dir, "a.dam").toPath(), "DAMAGED stone\n".getBytes("UTF-8"));
        Files.write(new File(dir, "b.dam").toPath(), "Granite wall\n".getBytes("UTF-8"));
        // parser1 registers DamagedParser by class name for *.dam files; the throw on a.dam gives
        // -1, yet both files are listed and b.dam's words are stored.
        assertEquals(-1, findex("dam", "ScanType=dir", "ScanDirectory=" + dir.getPath(),
                "parser1=DAM;*.dam;" + DamagedParser.class.getName() + ";true;false"));
        assertEquals("[a.dam|a.dam, b.dam|b.dam]", pages("dam").toString());
        assertTrue(words("dam").contains("Granite"));
    }

    @Test
    public void excludeListFileKeepsTheCaseOfItsName() throws Exception {
        // The list file sits under mixed-case folder and file names, and Exclude=@path must open
        // it by that exact path, which matters on case-sensitive file systems.
        File list = new File(tmp.newFolder("Lists"), "Exclude.txt");
        Files.write(list.toPath(), "sub/*\nCP1252.html\n".getBytes("UTF-8"));
        assertEquals(0, findex("excl", "ScanType=dir", "ScanDirectory=" + site().getPath(), "Exclude=@" + list.getPath()));
        String pages = pages("excl").toString();
        assertTrue(pages.contains("index.html|Garden tools"));
        // the items are compared in lower case, like the names
        assertFalse(pages.contains("sub/") || pages.contains("cp1252"));
    }

    private File page(File dir, String name, byte[]... parts) throws Exception {
        // Joins raw byte parts, so one page can mix charsets or carry bytes that no encoder would
        // produce.
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        for (byte[] part : parts)
            b.write(part);
        File f = new File(dir, name);
        Files.write(f.toPath(), b.toByteArray());
        return f;
    }

    @Test
    public void badBytesDoNotEndThePage() throws Exception {
        File dir = tmp.newFolder("bad");
        String head = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=";
        // a latin-1 letter and a lone continuation byte in UTF-8, a lead byte before "<" in Shift_JIS
        page(dir, "utf8.html", (head + "utf-8\"><title>Caf").getBytes("UTF-8"), new byte[] {(byte) 0xe9},
                "</title></head><body><p>".getBytes("UTF-8"), new byte[] {(byte) 0x80}, " meadow</p></body></html>".getBytes("UTF-8"));
        // The title bytes are Shift_JIS, while the lone byte and the rest of the page are plain
        // ASCII.
        page(dir, "sjis.html", (head + "shift_jis\"><title>\u6771\u4eac").getBytes("Shift_JIS"), new byte[] {(byte) 0x81},
                "</title></head><body><p>orchard</p></body></html>".getBytes("UTF-8"));
        // Both pages must be indexed with result 0 in spite of the bad bytes.
        assertEquals(0, findex("bad", "ScanType=dir", "ScanDirectory=" + dir.getPath()));

        List<String> pages = pages("bad");
        // The invalid byte adds no character to the title, but the title is not lost, and neither
        // is the text after it.
        assertTrue(pages.toString(), pages.contains("utf8.html|Caf"));
        assertTrue(pages.toString(), pages.contains("sjis.html|\u6771\u4eac"));
        Set<String> words = words("bad");
        assertTrue(words.contains("meadow") && words.contains("orchard"));
    }

    @Test
    public void fieldWordCaseFormsAreStoredOnce() throws Exception {
        File dir = tmp.newFolder("fields");
        // Rose, rose, Rose: two case forms, one of them repeated.
        page(dir, "rose.html", "<html><head><meta name=\"author\" content=\"Rose rose Rose\"><title>Roses</title></head></html>".getBytes("UTF-8"));
        assertEquals(0, findex("fields", "ScanType=dir", "ScanDirectory=" + dir.getPath()));

        // .hig: the author field's words, each with its page list offset, to an empty word
        InputStream in = new BufferedInputStream(new FileInputStream(db("fields", "hig")));
        List<String> author = new ArrayList<String>();
        // Each word is followed by an offset that is skipped with width 4; an empty word ends the
        // list.
        for (String w = Fts.ReadString(in); w.length() > 0; w = Fts.ReadString(in)) {
            author.add(w);
            Fts.Read12or4(in, 4);
        }
        in.close();
        // Each case form appears once; the repeated Rose is not stored twice.
        assertEquals("[Rose, rose]", author.toString());
    }

    @Test
    public void addedParserWithFixedCharsetReadsEveryFile() throws Exception {
        File dir = tmp.newFolder("sjs");
        page(dir, "a.sjs", "<html><head><title>\u6771\u4eac</title></head></html>".getBytes("Shift_JIS"));
        page(dir, "b.sjs", "<html><head><title>\u5927\u962a</title></head></html>".getBytes("Shift_JIS"));
        // parser1 maps *.sjs to ParseHTML, and parser1params sets HTTP_HTMLCharSet to shift_jis.
        assertEquals(0, findex("sjs", "ScanType=dir", "ScanDirectory=" + dir.getPath(),
                "parser1=SJIS;*.sjs;com.sydaren.findex.ParseHTML;true;true", "parser1params=HTTP_HTMLCharSet:charset=shift_jis"));

        List<String> pages = pages("sjs");
        // Neither page declares a charset, so both titles decode correctly only if the fixed
        // charset is applied to every file, not just the first.
        assertTrue(pages.toString(), pages.contains("a.sjs|\u6771\u4eac") && pages.contains("b.sjs|\u5927\u962a"));
    }
}
