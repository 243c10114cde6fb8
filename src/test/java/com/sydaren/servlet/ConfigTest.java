/*
 * Starts an embedded Jetty server on a local port with fisServer at /fisServer and a two-page site
 * served from a temporary folder, then drives the configuration pages with plain HTTP requests as
 * a browser would. The wizard tests post the steps in order and carry the job id from newJob into
 * every query. request sends an optional Basic authorization header and form body, and leaves the
 * response code in status for the assertions that follow. The tests cover indexing and searching
 * the site, editing a schedule, setting and removing a password, missing runs, escaping of entered
 * text and reading an older stored job.
 */
package com.sydaren.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// the configuration pages through fisServer in Jetty on 127.0.0.1, as a browser drives them
public class ConfigTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Server server;
    private String base;
    /**
     * request sets status; it stays until the next request.
     */
    private int status;
    /**
     * Once a test sets auth, it is sent with every later request until the test sets it back to
     * null.
     */
    private String auth;

    @Before
    public void start() throws Exception {
        // The site lives under root/site, so with root as the resource base its pages are served
        // at /site/.
        File site = tmp.newFolder("root", "site");
        Files.write(new File(site, "index.html").toPath(),
                "<html><head><title>Start</title></head><body>Welcome <a href='page2.html'>more</a></body></html>".getBytes());
        Files.write(new File(site, "page2.html").toPath(),
                "<html><head><title>Second</title></head><body>The zebrafish swims here.</body></html>".getBytes());

        server = new Server();
        // With no port set, the connector binds to a free port, and getLocalPort gives it after
        // start.
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/");
        context.setResourceBase(site.getParent());
        ServletHolder fis = new ServletHolder(fisServer.class);
        // The servlet's work folder is its own temporary folder; the older-store test writes
        // fisjs.properties into it.
        fis.setInitParameter("work", tmp.newFolder("work").getPath());
        context.addServlet(fis, "/fisServer");
        // DefaultServlet at / serves the site files, so the indexer fetches them over HTTP from
        // the same server.
        context.addServlet(DefaultServlet.class, "/");
        server.setHandler(context);
        server.start();
        base = "http://127.0.0.1:" + connector.getLocalPort();
    }

    @After
    public void stop() throws Exception {
        // The server stops after each test, so every test starts with a fresh server and work
        // folder.
        server.stop();
    }

    private String request(String query, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/fisServer?" + query).openConnection();
        // Basic credentials are user:password in ISO-8859-1, Base64-encoded.
        if (auth != null)
            c.setRequestProperty("Authorization", "Basic "
                    + Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.ISO_8859_1)));
        if (form != null) {
            // Any non-null form, even an empty one, makes the request a POST; a null form leaves
            // it a GET.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        status = c.getResponseCode();
        // For statuses of 400 and up, getInputStream throws and the body comes from
        // getErrorStream, which can be null when there is no body.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null)
            in.transferTo(bytes);
        return bytes.toString("UTF-8");
    }

    // starts the wizard for a job with its own database; gives its "&id=N"
    private String newJob() throws Exception {
        String page = request("config=now&tab=indexing_create_new_and_set_db", null);
        // The first edit2 link carries the new job's id; group 1 keeps the leading &id= so it can
        // be appended to later queries as it is.
        Matcher m = Pattern.compile("tab=indexing_edit2(&id=\\d+)").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    @Test
    public void wizardIndexesSiteAndSearchFindsIt() throws Exception {
        String id = newJob();
        // Each request posts the answers of its own tab and gets back the form of the next step,
        // which the assertion looks for.
        String page = request("config=now&tab=indexing_edit2" + id, "when=now");
        assertTrue(page, page.contains("NAME=new_filename"));
        page = request("config=now&tab=indexing_edit3" + id, "what=new&new_filename=site");
        assertTrue(page, page.contains("NAME=url"));
        page = request("config=now&tab=indexing_edit4" + id, "url="
                + URLEncoder.encode(base + "/site/index.html", "UTF-8") + "&ParseHTML=on&HTML_Files=*.htm,*.html&PDF_Files=*.pdf&DOC_Files=*.doc,*.docx&XLS_Files=*.xls,*.xlsx"
                + "&PPT_Files=*.ppt,*.pps,*.pptx&PUB_Files=*.pub&TXT_Files=*.txt&IMAGE_Files=*.jpg,*.jpeg");
        assertTrue(page, page.contains("NAME=advanced"));
        page = request("config=now&tab=indexing_edit5" + id, "advanced=");
        assertTrue(page, page.contains("tab=indexing_edit6"));
        // Posting edit6 with an empty form finishes the wizard; with when=now the run starts at
        // once.
        request("config=now&tab=indexing_edit6" + id, "");
        // Polls the immediate-run tab up to 120 times, half a second apart, which gives the run
        // about a minute to finish.
        for (int i = 0; i < 120; i++) {
            page = request("config=now&tab=indexing_immediate", null);
            if (page.contains("Done"))
                break;
            Thread.sleep(500);
        }
        assertTrue(page, page.contains("Done"));

        page = request("Text=zebrafish", null);
        assertEquals(200, status);
        assertTrue(page, page.contains("page2.html"));
        // The start page was also indexed but lacks the word, so it must not be listed.
        assertTrue(page, !page.contains("index.html"));
    }

    // a monthly job on the first Monday, edited to day 15 of the month, runs only on the 15th
    @Test
    public void monthlyJobEditedToADayOfTheMonth() throws Exception {
        String id = newJob();
        request("config=now&tab=indexing_edit2" + id, "when=monthly_weekday&monthly_weekday=1&monthly_weekday_hour=2");
        assertTrue(request("config=now&tab=indexing_edit6" + id, "").contains("Monthly on first Monday at 02:00"));
        // Reopens the run for editing before the schedule step is posted again.
        request("config=now&tab=indexing_edit" + id, null);
        request("config=now&tab=indexing_edit2" + id, "when=monthly_day&monthly_day=15&monthly_day_hour=2");
        String page = request("config=now&tab=indexing_edit6" + id, "");
        assertTrue(page, page.contains("Monthly on 15th at 02:00"));
    }

    @Test
    public void passwordOnceSetIsAskedFor() throws Exception {
        // Mismatched passwords are refused, and the configuration stays open without credentials.
        String page = request("config=now&tab=general", "makechanges=general&newpwd1=secret&newpwd2=other");
        assertTrue(page, page.contains("not the same"));
        request("config=now", null);
        assertEquals(200, status);

        page = request("config=now&tab=general", "makechanges=general&newpwd1=secret&newpwd2=secret");
        assertTrue(page, page.contains("Password changed"));
        request("config=now", null);
        assertEquals(401, status);
        // The user name in these credentials is arbitrary; only the password differs between the
        // refused and the accepted request.
        auth = "anyone:wrong";
        request("config=now", null);
        assertEquals(401, status);
        auth = "anyone:secret";
        page = request("config=now", null);
        assertEquals(200, status);
        assertTrue(page, page.contains("makechanges=removepwd"));

        // The removal is sent as a GET while the right credentials are still set; afterwards
        // requests without credentials get 200 again.
        request("config=now&tab=general&makechanges=removepwd", null);
        auth = null;
        request("config=now", null);
        assertEquals(200, status);
    }

    // an edit of an indexing run or a removal of a search database that is not there is reported
    @Test
    public void missingIndexingOrDatabaseIsReported() throws Exception {
        String page = request("config=now&tab=indexing_edit&id=99", null);
        assertEquals(200, status);
        assertTrue(page, page.contains("Sorry, cannot locate this indexing run"));
        // Subset number 5 names no database in this fresh work folder.
        page = request("config=now&tab=search", "makechanges=removedb&subsetno=5");
        assertEquals(200, status);
        assertTrue(page, page.contains("removedb subsetno not set"));
    }

    // a refused database name and file types are shown back as text
    @Test
    public void wizardShowsEnteredMarkupAsText() throws Exception {
        String id = newJob();
        request("config=now&tab=indexing_edit2" + id, "when=now");
        String page = request("config=now&tab=indexing_edit3" + id, "what=new&new_filename=" + URLEncoder.encode("site</b>", "UTF-8"));
        // The entered markup is shown back HTML-escaped, and the raw tag never appears.
        assertTrue(page, page.contains("site&lt;/b&gt;") && !page.contains("site</b>"));
        request("config=now&tab=indexing_edit3" + id, "what=new&new_filename=site");
        page = request("config=now&tab=indexing_edit4" + id, "url=" + URLEncoder.encode(base + "/site/index.html", "UTF-8")
                + "&ParseHTML=on&HTML_Files=" + URLEncoder.encode("*.htm,\"</b>", "UTF-8") + "&ParseIMAGE=on&IMAGE_Files=");
        assertTrue(page, page.contains("Invalid Image file extensions"));
        assertTrue(page, page.contains("VALUE=\"*.htm,&quot;&lt;/b&gt;\""));
    }

    // a scheduled run stored before the fields after Image_Files existed keeps its image and base URL settings
    @Test
    public void scheduledRunFromOlderStoreKeepsItsSettings() throws Exception {
        Indexing job = new Indexing();
        job.mode = 2;
        job.SaveAsFile = "site";
        job.ScanURL = base + "/site/index.html";
        job.UseNoBaseURLs = true;
        job.ParseImage = true;
        job.Image_Files = "*.png";
        // The record is cut just after "*.png;", so the fields after Image_Files are missing, as
        // in a store written before they existed.
        String record = job.Serialized();
        Properties store = new Properties();
        store.setProperty("stored", "true");
        // 6 is the length of "*.png;", so the cut keeps the semicolon.
        store.setProperty("index0", record.substring(0, record.indexOf("*.png;") + 6));
        try (OutputStream out = new FileOutputStream(new File(tmp.getRoot(), "work/fisjs.properties"))) {
            store.store(out, null);
        }
        String page = "";
        // The store is written while the server runs, so the scheduled tab is polled up to 20
        // times, 100 ms apart, until the job shows.
        for (int i = 0; i < 20 && !page.contains("Make <CODE>site"); i++) {
            page = request("config=now&tab=indexing_scheduled", null);
            Thread.sleep(100);
        }
        page = request("config=now&tab=indexing_details&id=1", null);
        assertTrue(page, page.contains("Make <CODE>site"));
        // The image settings and the UseNoBaseURLs value must come back from the cut record.
        assertTrue(page, page.contains("ParseImage=true") && page.contains("Image_Files=*.png") && page.contains("UseNoBaseURLs=true"));
    }
}
