/*
 * Starts one Jetty server on a free loopback port. DefaultServlet serves a temporary folder of
 * HTML pages, and fisServer is mounted twice: once with a usable work folder and once with a plain
 * file as its work folder. Findex then crawls the served pages over HTTP and writes its database
 * into the work folder, so the crawler and the servlet see the same URLs. Every test talks to the
 * running server through HttpURLConnection and the shared base URL. Redirects are left unfollowed
 * so that 302 responses can be checked, and the server is stopped once after all tests.
 */
package com.sydaren.servlet;

import static org.junit.Assert.*;

import com.sydaren.findex.Findex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// fisServer in Jetty as web.xml sets it up, searching a database that Findex
// wrote from pages the same Jetty serves
public class FisServerTest {

    /**
     * Shared by all tests; started in start and stopped in stop.
     */
    static Server server;
    static String base;

    @BeforeClass
    public static void start() throws Exception {
        // Resource base for the context: pages end up under /site/ and the servlet's files under
        // /work/, both reachable by URL.
        File dir = Files.createTempDirectory("fisServerTest").toFile();
        File site = new File(dir, "site");
        site.mkdirs();
        // Links to walls and ponds, so a crawl from index reaches all four pages. Index and walls
        // both contain stone and wall, while ponds has stone but no wall.
        write(new File(site, "index.html"), "<html><head><title>Garden notes</title></head><body>\n"
            + "<p>Red roses grow by the old stone wall. The garden wall keeps the wind off.</p>\n"
            + "<p><a href=\"walls.html\">Walls</a> <a href=\"ponds.html\">Ponds</a></p></body></html>\n");
        write(new File(site, "walls.html"), "<html><head><title>Building walls</title></head><body>\n"
            + "<p>A wall of stone needs no mortar. Roses like a sunny wall.</p></body></html>\n");
        // Written through write, so the ü is stored as one ISO-8859-1 byte.
        write(new File(site, "ponds.html"), "<html><head><title>Ponds</title></head><body>\n"
            + "<p>Fish swim in the pond by the stone edge. Dug by Mr M\u00fcller.</p>\n"
            + "<p><a href=\"mike's.htm\">Mike's pond</a></p></body></html>\n");
        // UTF-8, its charset given only in the Content-Type header (the htm mapping below)
        Files.write(new File(site, "mike's.htm").toPath(), ("<html><head><title>Mike's pond</title></head><body>\n"
            + "<p>G\u00e4nsebl\u00fcmchen grow by the pond.</p></body></html>\n").getBytes("UTF-8"));
        File work = new File(dir, "work");
        work.mkdirs();
        // Heading template named by the heading init parameter; the language tests look for the
        // %LANGUAGE_NAME% replacement inside its p element.
        write(new File(work, "head.htt"), "<html><body><p>%LANGUAGE_NAME%</p>\n");

        // Port 0 lets the system pick a free port, which is read back from the connector once the
        // server has started.
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setResourceBase(dir.getPath());
        ServletHolder holder = context.addServlet(fisServer.class, "/fisServer");
        holder.setInitParameter("work", work.getPath());
        holder.setInitParameter("heading", "head.htt");
        // a work folder that can't be used: a file
        context.addServlet(fisServer.class, "/nowork").setInitParameter("work", new File(site, "ponds.html").getPath());
        // Serves the pages to the Findex crawl and answers the URLs that Show redirects to.
        context.addServlet(DefaultServlet.class, "/");
        // Only .htm responses name a charset in Content-Type; .html pages go out without one.
        context.getMimeTypes().addMimeMapping("htm", "text/html; charset=UTF-8");
        server.setHandler(context);
        server.start();
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();

        // the servlet starts on its first request, after the database is written
        File instructions = new File(dir, "index.properties");
        // Puts the database in the work folder the servlet was given. The crawl starts at
        // index.html on this running server, so stored URLs share the same base.
        write(instructions, "SaveAsPathname=" + new File(work, "fisjsdb.his").getPath() + "\n"
            + "ScanType=url\nScanURL=" + base + "/site/index.html\n");
        // The instructions file is passed with an @ prefix. A nonzero result fails the whole class
        // before any test runs.
        assertEquals(0, new Findex().DoMain(new String[] { "-qq", "@" + instructions.getPath() }));
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    static void write(File f, String s) throws IOException {
        FileOutputStream out = new FileOutputStream(f);
        // ISO-8859-1 gives one byte per character below 256, so only Latin-1 text can be written
        // this way; the UTF-8 page uses Files.write instead.
        out.write(s.getBytes("ISO-8859-1"));
        out.close();
    }

    static HttpURLConnection open(String path, String cookie) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        // Lets tests see a 302 and its Location header instead of the page it points to.
        c.setInstanceFollowRedirects(false);
        if (cookie != null)
            c.setRequestProperty("Cookie", cookie);
        return c;
    }

    static String read(HttpURLConnection c) throws IOException {
        InputStream in = c.getInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 at end of stream, and 0 is not expected with a non-empty buffer, so the
        // loop stops at end of input.
        while ((n = in.read(buf)) > 0)
            b.write(buf, 0, n);
        in.close();
        // Decodes the body as UTF-8 whatever Content-Type the response named.
        return b.toString("UTF-8");
    }

    static String get(String path) throws IOException {
        return read(open(path, null));
    }

    @Test
    public void searchGivesResultsSheets() throws IOException {
        String form = get("/fisServer");
        assertTrue(form.contains("<INPUT NAME=Text"));

        // A + in the query is a space, so this searches two words. Ponds has stone but no wall,
        // leaving 2 pages.
        String words = get("/fisServer?Text=stone+wall");
        assertTrue(words.contains("2 pages found"));
        assertTrue(words.contains(">Garden notes</a>"));
        assertTrue(words.contains(">Building walls</a>"));
        assertFalse(words.contains("Ponds</a>"));

        // %22 is a double quote. Only index has stone directly followed by wall; walls has "wall
        // of stone", so the phrase finds 1 page.
        String phrase = get("/fisServer?Text=%22stone+wall%22");
        assertTrue(phrase.contains("1 page found"));
        assertTrue(phrase.contains(">Garden notes</a>"));

        // With one result per sheet and SheetNo counted from 0, sheet 1 holds only result 2 and
        // links back to SheetNo=0.
        String second = get("/fisServer?Text=stone+wall&ResultsPerSheet=1&SheetNo=1");
        assertTrue(second.contains("<b>2. "));
        assertFalse(second.contains("<b>1. "));
        assertTrue(second.contains("SheetNo=0\">&nbsp;<b>Previous</b>"));
    }

    @Test
    public void searchTextIsReadInTheCharsetGiven() throws IOException {
        // the search form sends its own charset in cs
        assertTrue(get("/fisServer?Text=M%C3%BCller&cs=UTF-8").contains(">Ponds</a>"));
        // %FC is ü as a single ISO-8859-1 byte; with no cs given, it still matches the page.
        assertTrue(get("/fisServer?Text=M%FCller").contains(">Ponds</a>"));
    }

    @Test
    public void showHighlightsTheSearchWordsOnThePage() throws IOException {
        String results = get("/fisServer?Text=%22stone+wall%22");
        // Takes the Show and sw parameters from the first result link, where the HTML separates
        // them with &amp;. Groups stop at &, ' or #.
        Matcher m = Pattern.compile("\\?(Show=[^&']*)&amp;(sw=[^#']*)").matcher(results);
        assertTrue(m.find());
        String page = get("/fisServer?" + m.group(1) + "&" + m.group(2));
        // The shown page gets a base element, so its relative links resolve against the page's own
        // URL.
        assertTrue(page.contains("<base href='" + base + "/site/index.html' />"));
        assertTrue(page.contains("old <a name='fisanchor0'></a>" + Highlight.HilightPre + "stone wall" + Highlight.HilightPost + "."));
        // only the phrase, not the word alone
        assertTrue(page.contains("garden wall keeps"));

        // A Show URL that is not in the database is answered with a redirect to that URL itself.
        HttpURLConnection missing = open("/fisServer?Show=%2Fsite%2Fmissing.html&" + m.group(2), null);
        assertEquals(302, missing.getResponseCode());
        assertEquals(base + "/site/missing.html", missing.getHeaderField("Location"));
    }

    @Test
    public void searchErrorsAreReported() throws IOException {
        // An empty Text gives the nothing-to-search message instead of a results sheet.
        assertTrue(get("/fisServer?Text=").contains("<B>Nothing to search for</B>"));
        String none = get("/fisServer?Text=stone+daffodil");
        assertTrue(none.contains("0 pages found"));
        // No page holds daffodil, so combined with stone nothing is found, and the missing word is
        // named.
        assertTrue(none.contains("These words were not found in any pages: <b>daffodil </b>"));
        // An unclosed quote is reported instead of searched.
        assertTrue(get("/fisServer?Text=%22stone+wall").contains("mismatched double-quotes"));
        assertTrue(get("/nowork?Text=stone").contains("Sorry, no search database is currently loaded."));
    }

    @Test
    public void languageSetIsKeptByTheCookie() throws IOException {
        assertTrue(get("/fisServer").contains("<p>English (English)</p>"));
        HttpURLConnection set = open("/fisServer?setlang=de", null);
        assertTrue(read(set).contains("<p>Deutsch (German)</p>"));
        String cookie = null;
        // Keeps only the name=value part before the first ';', dropping attributes such as Path,
        // and sends that back as the Cookie header.
        for (String c : set.getHeaderFields().get("Set-Cookie"))
            if (c.startsWith("fisServerUILanguage="))
                cookie = c.substring(0, c.indexOf(';'));
        // The German heading comes back with no setlang parameter, only through the cookie.
        assertTrue(read(open("/fisServer?Text=stone", cookie)).contains("<p>Deutsch (German)</p>"));
    }

    @Test
    public void showFetchesOnlyPagesOfTheDatabase() throws IOException {
        // a file the same server holds beside the pages, but no page of the database
        HttpURLConnection other = open("/fisServer?Show=%2Fwork%2Fhead.htt&sw=0%2C0%2C%2C%2Cbody", null);
        assertEquals(302, other.getResponseCode());
        assertEquals(base + "/work/head.htt", other.getHeaderField("Location"));
    }

    @Test
    public void showReadsThePageInItsHeaderCharsetAndEscapesItsURL() throws IOException {
        String results = get("/fisServer?Text=G%C3%A4nsebl%C3%BCmchen&cs=UTF-8");
        Matcher m = Pattern.compile("\\?(Show=[^&']*)&amp;(sw=[^#']*)").matcher(results);
        assertTrue(m.find());
        HttpURLConnection c = open("/fisServer?" + m.group(1) + "&" + m.group(2), null);
        // Compared in lower case, since the header's letter case can vary.
        assertEquals("text/html;charset=utf-8", c.getContentType().toLowerCase());
        String page = read(c);
        assertTrue(page.contains(Highlight.HilightPre + "G\u00e4nsebl\u00fcmchen" + Highlight.HilightPost));
        // The apostrophe in mike's.htm is written as &#39; inside the single-quoted attribute, so
        // it cannot end the value early.
        assertTrue(page.contains("<base href='" + base + "/site/mike&#39;s.htm' />"));
        assertTrue(page.contains("<a href='" + base + "/site/mike&#39;s.htm' style="));
    }
}
