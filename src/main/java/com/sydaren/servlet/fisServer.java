/*
 * Serves site search over one or more loaded search databases. doGet and doPost pass every request
 * to doRequest, which handles information, language, image, configuration and highlight requests
 * itself and sends everything else to doSearchRequest. That method keeps each session's results as
 * StoredResult objects and calls SearchAllDbs and SearchOneDb only when no matching cached result
 * exists. It then pages through the hits and fills the result, top and bottom templates. init
 * reads servlet parameters, lets the properties store in the work directory override them, loads
 * templates, languages and rules, starts background threads and calls reinit, which loads every
 * subset's database and rebuilds the per-language headings and footers held in mainIndex.
 */
package com.sydaren.servlet;

import com.sydaren.find.BuildSearchWords;
import com.sydaren.find.DoSearch;
import com.sydaren.find.Page;
import com.sydaren.find.PrioritisedPageList;
import com.sydaren.find.RuleSet;
import com.sydaren.find.SearchDb;
import com.sydaren.find.SearchField;
import com.sydaren.find.SearchItem;
import com.sydaren.lang.Language;
import com.sydaren.util.PHDStringTokenizer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
Site search servlet for FindinSite-JS.
<p>With no search text, a search form is shown.  Otherwise the selected
subsets of the loaded search database are searched and the results are shown
in sheets of <i>ResultsPerSheet</i> results, starting at sheet <i>SheetNo</i>.
<p>Result pages can be shown with the search words highlighted (Show parameter).
<p>Settings come from the servlet init parameters and from the properties
store file in the work directory.
 @see           Config
 @see		Indexer
 @see		RuleSet
 @see		SearchDb
 @see		BuildSearchWords
 @see		DoSearch
 @see		Page
 @see		Request
 @see		Language
 @see		Subset
 @see		Highlight
*/
public class fisServer extends HttpServlet implements Runnable
{
	static final char CR = '\n';
        static final String AppName = "FindinSite-JS";
        static final String Version = "6.06";
        static final String VersionDate = "18 May 2011";
        static final String DocURL = "http://www.vendor.example/fisjs/";
        static final String supportEmail = "support@vendor.example";
        static final String copyright = "Copyright &copy; 1998-2011 Example Software Ltd";
	private static final String ServletInfo =
                AppName + CR + copyright + CR +
				"Version " + Version + ", " + VersionDate + CR +
				"Jane Doe, sales@vendor.example" + CR;

	// defaults
        static String fisjsdbIndex = "fisjsdb";
	/**
	 * Subfolder added to the context's real path when no work directory is given; see
	 * GetWorkingDirectory.
	 */
	private static String defaultWorkingSubDir = "FindData";  // for findhead.htt etc
	/**
	 * Properties file inside the work directory, written by SaveInStore and read by LoadFromStore.
	 */
	private static String storeFilename = "fisjs.properties";

	private static final long SEARCH_DB_PURGE_TIME = 5 * 60 * 1000L;

  /**
   * Return values shared by the request handlers. HITS_RESULT means a page was written that is not
   * a search outcome, so logSearch skips it. HITS_ERROR means the search failed. Any other value
   * is a hit count.
   */
  final static int HITS_RESULT = -2;
  final static int HITS_ERROR = -1;

	// maximum number of pages allowed in Evaluation free licence
	private static final int EVALUATION_LICENCE_PAGE_LIMIT = 60;

	// maximum number of pages allowed in Personal licence
	static final int PERSONAL_LICENCE_PAGE_LIMIT = 200;

	/**
	 * Notice used in evaluation mode. applyLicenceCode restores it before checking a licence and
	 * replaces it for a valid one.
	 */
	private static String Evaluation =
				"Free licence: " +
					"Only shows hit links for the first " + EVALUATION_LICENCE_PAGE_LIMIT + " files in the search database.";
	/**
	 * temp, EvaluationTempNotice, pl and productCode are reset and then set by applyLicenceCode.
	 * pl is the number of pages, counted across all subsets, whose results get links; zero means
	 * no limit.
	 */
	boolean temp;
	String  EvaluationTempNotice = Evaluation;
	int pl = EVALUATION_LICENCE_PAGE_LIMIT;
	int productCode;

	private Date evalStartDate;

	/**
	 * Used when no heading template file loads. Its placeholders are filled first by
	 * InsertNonlocalisedVariables and then once per language by InsertLocalisedVariables.
	 * Placeholders neither method handles, such as %SEARCH_TEXT% and %META_CHARSET%, stay in the
	 * stored heading.
	 */
	static final String defaultHeading =
"<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\r\n" +
"<html xmlns='http://www.w3.org/1999/xhtml'>\r\n" +
"<head><meta http-equiv=\"expires\" content=\"0\" />\r\n" +
"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=%META_CHARSET%\" />\r\n" +
"<meta name=\"robots\" content=\"nofollow\" />\r\n" +
"<title>%L_APPNAME%: %SEARCH_TEXT%</title></head><body>\r\n" +
"<table width='100%'>\r\n" +
"<tr>\r\n" +
"<td valign='top' width='172'>\r\n" +
"\t<img src=\"%THIS_URL%?file=/com/sydaren/servlet/en/logoFindJS.gif\" width='209' height='36' alt='' /><br />\r\n" +
"\t<font color='#185b8d'>%L_APPNAME_SERVER%</font>\r\n" +
"</td>\r\n" +
"<td valign='middle'>\r\n" +
"\t<h3>%INDEX_DESCRIPTION%</h3>\r\n" +
"</td>\r\n" +
"<td valign='middle' align='right'>\r\n" +
"\t<form method='get' action='%THIS_URL%'>\r\n" +
"\t<label for='Text'>%L_SEARCH_FOR%</label>\t<input name='Text' id='Text' type='text' size='20' maxlength='80' value=\"%SEARCH_TEXT%\" />\r\n" +
"\t<input name='cs' type='hidden' value='%META_CHARSET%' />\r\n" +
"\t<input type='submit' value=\"%L_SEARCH%\" />\r\n" +
"\t</form>\r\n" +
"</td>\r\n" +
"</tr>\r\n" +
"</table>\r\n" +
"<div style='border-top:1px solid green; border-bottom:1px solid green; margin-top:0.5em;'>\r\n";
static final String HRinfo = "<hr />\r\n" +
	"<p><a href=\"" + DocURL + "\">" + AppName + "</a>\r\n" +
	"site search engine from " +
	"<a href=\"http://www.vendor.example/\">Example Software Ltd</a>.</p>\r\n";

	static final String defaultFooter =
"</div>\r\n" +
"<p>%APPNAME%: Version %VERSION%, %VERSION_DATE%.<br />\r\n" +
"%COPYRIGHT%</p>\r\n" +
"</body></html>";

/**
 * Printed above the result lines. ShowResultsSummary fills the search text, hit count and sheet
 * navigation placeholders; defaultBot below is the matching template printed after them.
 */
static final String defaultTop =
"<p>%L_SEARCH_RESULTS_FOR% <span style='background-color:#FFDDFF;'><code>%SEARCH_TEXT%%FIELDS_TEXT%</code></span>%L_STOP_WORDS%&nbsp;&nbsp;%L_HITS_TEXT%&nbsp;&nbsp;%L_PREV_SHEET% %SHEET_NO% %L_NEXT_SHEET%&nbsp; %SHEET_FIRST_DOTS% %SHEET_DECADE% %SHEET_LAST_DOTS%</p>";

static final String defaultBot =
"<p>%L_SEARCH_RESULTS_FOR% <span style='background-color:#FFDDFF;'><code>%SEARCH_TEXT%%FIELDS_TEXT%</code></span>%L_STOP_WORDS%&nbsp;&nbsp;%L_HITS_TEXT%&nbsp;&nbsp;%L_PREV_SHEET% %SHEET_NO% %L_NEXT_SHEET%&nbsp; %SHEET_FIRST_DOTS% %SHEET_DECADE% %SHEET_LAST_DOTS%</p>";

/**
 * One entry per hit. doSearchRequest fills %RESULTNO%, %TITLE_LINK%, %FILENAME%, %ABSTRACT% and
 * the other per-page placeholders for each result.
 */
static final String defaultLine =
"<dl><dt><b>%RESULTNO%. %TITLE_LINK%</b> %FILENAME%</dt><dd>%ABSTRACT%</dd>" +
"</dl>";

	// major and minor number of Java Servlet Development Kit
	private int JSDK_MajorVer;
	private int JSDK_MinorVer;
	/**
	 * Set in init from the servlet API version the context reports. At 2.1 or later the code uses
	 * context.getResource and getAttributeNames and throws UnavailableException.
	 */
	boolean isJSDK21orGreater;
	boolean isJSDK22orGreater;
	String ServerInfo;  // server attribute
	/**
	 * init turns backslashes into forward slashes so paths compare simply.
	 */
	String ServletURLPath;  // real path of the servlet context root

	/**
	 * Time the servlet was created, shown by the getversiondetails request.
	 */
	Date initDate = new Date();
	Date evalrunStartDate;

	/**
	 * The first request that has a bare URL sets ServletURLhost, ServletURLprotocolhostport and
	 * ServletURLEncoded, after which ServletURLhostSet stays true. The language links in the
	 * headings need ServletURLEncoded.
	 */
	String ServletURLhost;
	String ServletURLprotocolhostport;
	private boolean ServletURLhostSet;
	String ServletURLEncoded;
	private boolean RestartEmailSent;
        String WorkDirFromStoreParamMsg;

	// Parameters received via servlet config or properties

	File WorkingDirectory;  // store, files and databases folder
	/**
	 * Receives every request that carries the config parameter.
	 */
	Config configHandler;
	String WorkingDirectoryParam;
	String WorkingDirectoryTestParam;
	File testWorkingDirectory;
	String strTestWorkingDirectory;
	String indexDescription;
	String headingParam;
	String topParam;
	String lineParam;
	String botParam;
	String footerParam;
	String rulesParam;
	String defaultTargetParam;
	String languagesParam;
	String licenceidParam;
	/**
	 * highlightParam adds the onclick highlight link to each result. highlightedMsg chooses a
	 * visible banner rather than a hidden HTML comment in highlighted pages. highlightStart and
	 * highlightEnd are the markers passed to Highlight.
	 */
	boolean highlightParam = true;
	boolean highlightedMsg = true;
	String highlightStart = Highlight.HilightPre;
	String highlightEnd = Highlight.HilightPost;
	String validHostsParam;
	String IndexingFileLimitParam;
	String IndexingTimeLimitParam;
	int IndexingFileLimit;
	int IndexingTimeLimit;
	String EmailMailHostParam;
	String EmailUserNameParam;
	String EmailFromAddressParam;
	String EmailToAddress;
	String EmailMailHost;
	boolean FixedEmailMailHost;
	String EmailUserName;
	boolean FixedEmailUserName;
	String EmailFromAddress;
	boolean FixedEmailFromAddress;
	boolean EmailRestart;
	boolean logging;
	String password;
	boolean CacheResults = true;

	/**
	 * Whether the properties store loaded in init, after at most one save-and-retry.
	 */
	boolean LoadFromStoreOK;
	boolean LoadFromStore2OK;

	/**
	 * Holds the subsets, templates, built headings and footers, and totals that every request
	 * reads.
	 */
	ServletIndex mainIndex;

	boolean isAborting;

	/**
	 * Built from a null stream; loadLanguages always places it in languages at englishLanguageNo.
	 */
	Language english = new Language(null);
	/**
	 * Element n of this list matches element n of mainIndex.headings and footers built by
	 * remakeHeadingsAndFooters, so the order must not change between the two.
	 */
	Vector languages;
	int englishLanguageNo = -1;
	/**
	 * Lowercased host names from validhostsparam, or null when none are given.
	 */
	Vector validHosts;
	/**
	 * Null when validhostsparam is none or setup failed; doRequest then refuses any request that
	 * names another db.
	 */
	Vector openServletSearchDbs;
	Thread openServletSearchDbsPurger;
	Indexer IndexerThread;
	/**
	 * Scheduled database entries, saved as index0, index1 and so on. Access is synchronized on the
	 * vector itself.
	 */
	Vector strScheduledList = new Vector();
	/**
	 * Second usable copy of a database chosen by ChooseBestIndex; reinitSubset tries it once and
	 * then clears it.
	 */
	String OtherIndexName;
	private boolean DontUseAnchors;
	/**
	 * Error text from the latest LoadFromFileOrDefault call, or null. init copies it straight
	 * after each call because the next call resets it.
	 */
	String LoadFromFileOrDefaultErrorMsg;
	/**
	 * Collects the load errors of one loadLanguages run.
	 */
	String loadLanguagesLoadErrors;

	/**
	 * Reports whether the named file can be read in the work directory. Any exception counts as
	 * not present.
	 */
	private boolean ExistsInWorkDir(String filename)
	{
                try
                {
                        File tf = new File(WorkingDirectory,filename);
                        if (tf != null && tf.canRead())
                                return (true);
                }

                // ignore errors
                catch (Exception e) { }
                return (false);
	}

	/**
	 * Shows the search form, and returns HITS_RESULT.
	 */
	private int ShowSearchForm(Request thisRequest)
		throws IOException, ServletException
	{
		int n;

		// print out search form
		thisRequest.res.setContentType("text/html");
		thisRequest.SetExpiryHeaders();  // (see Request.java)
		thisRequest.getPrintWriter();			// get output stream (see Request.java)
		thisRequest.printHeading();

		thisRequest.safeprintln("<FORM METHOD=get ACTION=\"" + thisRequest.BareURLEncoded + "\">");  // (see Request.java)
                thisRequest.safeprintln("\t<INPUT NAME=SheetNo VALUE=0 TYPE=hidden>");
                thisRequest.safeprintln("\t<INPUT NAME=ResultsPerSheet VALUE=10 TYPE=hidden>");
		// Checkboxes appear only for two or more subsets. The hidden PickSubsets field tells
		// doSearchRequest to read the SubsetN boxes, because unchecked boxes are not posted at
		// all. Boxes are numbered from 1, so subset 0 is Subset1, and each box starts checked when
		// its subset is selected by default.
		int subsetCount = thisRequest.index.getSubsetCount();
		if (subsetCount > 1)
		{
                	thisRequest.safeprintln("\t<INPUT NAME=PickSubsets VALUE=true TYPE=hidden>");
			for (n = 0; n < subsetCount; n++)
			{
				Subset s = thisRequest.index.Subset(n);
	                	thisRequest.safeprintln("\t<INPUT NAME=Subset" + (n + 1) +
					" TYPE=checkbox VALUE=\"" + s.given_URLNoExt + "\"" +
					(s.given_Selected ? " CHECKED=true" : "") + ">" +
					s.db.Description +
					"<BR>");
			}
		}
                thisRequest.safeprintln("\t<INPUT NAME=Text TYPE=text SIZE=30 MAXLENGTH=80>");
		// Echoes the response encoding so the next request's text is decoded the same way.
		thisRequest.safeprintln("\t<INPUT NAME=cs TYPE=hidden VALUE=\"" + thisRequest.res.getCharacterEncoding() + "\">");
                thisRequest.safeprintln("\t<INPUT TYPE=SUBMIT VALUE=\"" + thisRequest.Lang(Language.L_SEARCH) + "\">");
		thisRequest.safeprintln("</FORM>");
                thisRequest.safeprintln("<P>");
		thisRequest.safeprintln(thisRequest.Lang(Language.L_ENTER_TEXT));
                thisRequest.safeprintln("<P>");
		thisRequest.printFooter();
		return (HITS_RESULT);
	}

	private String getStoreProperty(Properties p, String k)
	{
		return (getStoreProperty(p, k, null));
	}

	/**
	 * An absent key gives dv, and the literal text null gives a real null. This undoes
	 * ConvertNullToString in SaveInStore, so a null setting survives a save and load.
	 */
	private String getStoreProperty(Properties p, String k, String dv)
	{
		String r = p.getProperty(k);
		if (r == null)
			return (dv);
		if (r.equals("null"))
			r = null;
		return (r);
	}

	/**
	 * Messages reach the container log only while logging is on; destroy turns it off first. The
	 * method is synchronized on the servlet, so it waits for any other block holding that lock.
	 */
	public synchronized void log(String s)
	{
		if (logging)
			super.log(s);
	}

	/**
	Attempts to send an email message.
	@param recipient Recipient's address.
	@param subject Message subject.
	@param body Message body.
	@return null if email message sent OK, else any exception.
	Note: to use this function, set System properties mail.host, user.name and user.fromaddr.
	Carries out a few sanity checks on recipient email etc.
	After this, forms and opens connection to mailto:recipient URL
	and send simple RFC 822 email.
	*/
	String SendEmail
	(
		String recipient,
		String subject,
		String body
	)
	{
		try
		{
			String mailhost = System.getProperty("mail.host");
			if (mailhost == null)
				throw new Exception("System property 'mail.host' not defined");

			String username = System.getProperty("user.name");
			if (username == null)
				throw new Exception("System property 'user.name' not defined");
			if (username.indexOf('\"') != -1)
				throw new Exception("System property 'user.name' contains double quotes");

			String fromaddr = System.getProperty("user.fromaddr");
			if (fromaddr == null)
				throw new Exception("System property 'user.fromaddr' not defined");
			if (fromaddr.indexOf('\"') != -1)
				throw new Exception("System property 'user.fromaddr' contains double quotes");
			
			if (recipient == null || subject == null || body == null ||
				recipient.length() == 0)
				throw new Exception("Recipient, Subject or Message not given");

			if (recipient.indexOf('\"') != -1)
				throw new Exception("Recipient email address contains double quotes");

			// The mailto connection is opened for output only. The header block is written with
			// CRLF line ends and a blank line before the body. Double quotes are refused above
			// because the sender name is written inside quotes.
			URL url = new URL("mailto:" + recipient);
			URLConnection conn = url.openConnection();
			conn.setDoInput(false);
			conn.setDoOutput(true);
			conn.connect();

			OutputStream out = conn.getOutputStream();
			DataOutputStream printer = new DataOutputStream(out);
			printer.writeBytes("From: \"" + username + "\" <" + fromaddr + ">\r\n");
			printer.writeBytes("To: <" + recipient + ">\r\n");
			printer.writeBytes("Subject: " + subject + "\r\n");
			printer.writeBytes("\r\n");
			printer.writeBytes(body);
			printer.close();
		}

		catch (Exception e)
		{
			// Every failure, including the checks above, is logged and returned as text, so
			// callers test the result for non-null.
			log("SendEmail to " + recipient + " fail: " + e);
			return (e.toString());
		}

		return (null);
	}

	/**
	Loads data from main search database for a specific subset.
	@param Subset the subset to be loaded.
	@param thisRequest the user request requesting the load (to report any error).
	@return true if the search database was loaded OK, else false.
	 */
	boolean reinitSubset
	(
		Subset Subset,
		Request thisRequest
	)
	{
		boolean result = false;

		Subset.db = null;
		// ChooseBestIndex may also set OtherIndexName to a second usable copy. It is tried below
		// only if the first load fails, and is cleared afterwards so a later subset does not reuse
		// it.
		String UrlName = ChooseBestIndex(Subset.given_URLNoExt);
		Subset.ActualIndexName = UrlName;
		log("reinit: Search database is " + UrlName);

		if (UrlName != null)
		{
                	result = doreinit(Subset, thisRequest, UrlName);
			if (!result && OtherIndexName != null)
			{
				log("reinit failed: trying other index " + OtherIndexName);
				Subset.ActualIndexName = OtherIndexName;
                		result = doreinit(Subset, thisRequest, OtherIndexName);
				OtherIndexName = null;
			}
			Subset.dbloaded = result;
		}

		// A SearchDb is created even when no database could be loaded, so callers such as reinit
		// can still read its page and word counts.
		if (Subset.db == null)
			Subset.db = new SearchDb(UrlName);
		Subset.db.BaseUrl0 = Subset.given_BaseUrl0;
		Subset.db.defaultTarget = defaultTargetParam;

		// The first subset loaded while no description is set supplies one. The store is saved at
		// once so later starts read the description from there.
		if (indexDescription == null)
		{
			indexDescription = Subset.db.Description;
			SaveInStore(null);
		}

		return (result);
	}

	/**
	Converts request headers to string and returns this string
	@see doPost
	@see doGet
	*/
	String ShowHeader
	(
		HttpServletRequest req
	)
	{
		String outstr = "<TABLE BORDER BORDERCOLOR=gray CELLPADDING=3 CELLSPACING=0>\r\n" +
					"<TR><TD COLSPAN=2 BGCOLOR=#FFFFCC><FONT SIZE=+1><B>Request headers</B></FONT></TD></TR>\r\n";

		// Could use req.getHeader(String field) if field name, e.g.
		// user-agent or content-length, known in advance.
		// Here, use req.getHeaderNames() to give Enumeration of all fields.
		Vector fields = new Vector();
		// Header names are gathered and sorted before output, and each value is written into the
		// table as received.
		Enumeration hdrs = req.getHeaderNames();
		while (hdrs.hasMoreElements())
			fields.addElement(hdrs.nextElement());
		java.util.Collections.sort(fields);

		for (int n = 0; n < fields.size(); n++)
		{
			String fname = (String) fields.elementAt(n);
			String fdata = req.getHeader(fname);
			outstr += "<TR><TD><B>" + fname + "</B></TH><TD>" + fdata + "</TD></TR>";
		}
		outstr += "</TABLE>\r\n";

		return (outstr);
	}

    /**
     * Writes one log line per search, e.g. search: [db] java (sheet 0:10) 12 hits. HITS_RESULT,
     * returned for pages that are not searches, is skipped, and HITS_ERROR is written as Error.
     */
    private void logSearch(String dbsel, Request thisRequest, int relcount)
    {
	if (relcount == HITS_RESULT)
		return;

	String s = "" + relcount + " hits";
	if (relcount == HITS_ERROR)
		s = "Error";

	log("search: " + (dbsel == null ? "" : ("[" + dbsel + "] ")) +
		thisRequest.SearchText + thisRequest.SearchFieldsAsString() + " (sheet " +
		thisRequest.SheetNo + ":" + thisRequest.ResultsPerSheet +
		") " + s);
    }

    /**
     * Logs the message to the servlet log (when logging is on) and to standard error, then throws.
     * It never returns normally: the exception is UnavailableException on 2.1 or later containers
     * and a plain ServletException otherwise.
     */
    private void LogAndThrowException(String s) throws ServletException
    {
	log(s);
	System.err.println(s);
	if (isJSDK21orGreater)
		throw (new UnavailableException(this, s));
	else
		throw (new ServletException(s));
    }

    /**
	 <p>Handler for web server GET or POST to findinsite-js servlet.
	 <p>Creates a Request object to access request parameters.
	 The getversiondetails, showheaders, showattributes and keep parameters
	 show information pages.  The setlang parameter sets the language cookie,
	 the lang parameter shows the search form in that language, the file
	 parameter returns a GIF resource, the config parameter is passed to the
	 configuration handler and the Show parameter shows a highlighted page.
	 <br>Otherwise doSearchRequest is called to do the search etc.
	 <p><i>Notes</i>
	 <br>May set ServletURLhost if not already set.
     */
    private int doRequest(HttpServletRequest req, HttpServletResponse res)
    	throws IOException, ServletException
    {
    	int n;

		Request thisRequest = new Request(this, mainIndex, req, res);
		if (thisRequest == null)
			LogAndThrowException("doRequest: no memory for Request");
			
		if (!ServletURLhostSet && thisRequest.BareURLEncoded != null)
		{
			ServletURLEncoded = thisRequest.BareURLEncoded;

			String strRequestURL = ServletURLEncoded.toLowerCase();
			if (strRequestURL.startsWith("http://"))
			{
				ServletURLhost = strRequestURL.substring(7);  // remove 'http://'
				n = ServletURLhost.indexOf('/');
				if (n != -1)
				{
					ServletURLhost = ServletURLhost.substring(0, n);
					ServletURLprotocolhostport = thisRequest.BareURLEncoded.substring(0, n + 7 + 1);
				}
			}
			ServletURLhostSet = true;
			remakeHeadingsAndFooters(mainIndex);
		}

		// The parameters below are tested in a fixed order and the first one present wins, so a
		// request carrying both keep and Text only gets the alive page.
		if (thisRequest.getRequestParameter("getversiondetails") != null)
			return (thisRequest.ReportResult(AppName + ": " + Version + ", " + VersionDate + "<BR>" +
				copyright + "<BR>" +
				ServerInfo +
				"<BR>Started: " + initDate));

		if (thisRequest.getRequestParameter("showheaders") != null)
			return (thisRequest.ReportResult(ShowHeader(thisRequest.req)));

		if (thisRequest.getRequestParameter("showattributes") != null)
			return (thisRequest.ReportResult(ShowAttributes(getServletContext())));

		if (thisRequest.getRequestParameter("keep") != null)
		{
			thisRequest.getPrintWriter();
			thisRequest.safeprintln("<HTML><BODY>" + (new Date()).toString() + ":&nbsp; " + AppName + " " + Version + " " + " alive!</BODY></HTML>");
			return (HITS_RESULT);
		}

		// setlang=off deletes the cookie by giving it a max age of zero. Any other value keeps it
		// for a year, 60*60*24*365 seconds. Processing then continues, so the same request can
		// still search.
		String param_setlang = thisRequest.getRequestParameter("setlang");
		if (param_setlang != null)
		{
			Cookie ck = new Cookie("fisServerUILanguage", param_setlang);
			if (param_setlang.equals("off"))
				ck.setMaxAge(0);
			else
			{
				ck.setMaxAge(60 * 60 * 24 * 365);
				ck.setComment(AppName + " language setting");
			}
			thisRequest.res.addCookie(ck);
			thisRequest.setLanguage(param_setlang);
		}

		// Shows the form in the chosen language. The search text is set to the language name plus
		// the search engine label, so the heading's %SEARCH_TEXT% shows it.
		String paramlang = thisRequest.getRequestParameter("lang");
		if (paramlang != null)
		{
			thisRequest.setLanguage(paramlang);
			thisRequest.SearchText = (thisRequest.lang.languageName + " " +
				thisRequest.lang.Lang(Language.L_SEARCH_ENGINE));
			return (ShowSearchForm(thisRequest));
		}

		String paramFile = thisRequest.getRequestParameter("file");
		if (paramFile != null)
			return (ProcessFileRequest(thisRequest, paramFile));

		if (thisRequest.getRequestParameter("config") != null)
			return (configHandler.ProcessRequest(thisRequest));

		String paramShow = thisRequest.getRequestParameter("Show");
		if (paramShow != null)
			return (ProcessShowRequest(thisRequest, paramShow));

		// A db parameter is honoured only when the preloaded database list exists.
		String paramDb = thisRequest.getRequestParameter("db");
		if (openServletSearchDbs == null && paramDb != null)
			return (thisRequest.ReportError("Searches on other databases not permitted"));

		// The hit count or return value is both returned and logged as the search outcome.
		int relcount = doSearchRequest(paramDb, thisRequest);	// perform search
		logSearch(paramDb, thisRequest, relcount);
		return (relcount);
    }

    /**
	Takes search text, fields, sheet and subset selection from the request,
	reuses a matching result stored in the session or searches all selected
	subsets, and shows the requested results sheet.
	<p>
	<i>Side effects</i>
	Sets many Request object variables, and session values.
    @param dbsel selection of database from received request or null
    @param thisRequest local Request class required for request and response handling
    @return number of search results (if required, can display result even if greater
    than Evaluation page limit (but only hit links to first few files are activated)).
    */
    private int doSearchRequest
		(
		String dbsel,
		Request thisRequest
		)
		throws IOException, ServletException
    {
		int n;

		// An existing session is reused. A new one gets a fresh StoredResults and a lastused time
		// when caching is on.
		HttpSession session = thisRequest.req.getSession(false);
		if (session == null)
		{
			session = thisRequest.req.getSession(true);
			if (session == null)
       			return (thisRequest.ReportError("Cannot get session"));
		}

	   	Date theTime = new Date();
		if (session.isNew() && CacheResults)
		{
			session.putValue("results", new StoredResults());
			session.putValue("lastused", theTime);
		}
		StoredResults thisSearches = null;
		Date theLastUsedTime = theTime;
		// theLastUsedTime becomes the previous request's time, and cached results older than the
		// database's load time are invalidated further down. A missing or wrong-typed session
		// value is ignored, and a fresh StoredResults then serves this request only.
		if (CacheResults)
		{
			try
			{
				thisSearches = (StoredResults) session.getValue("results");
				theLastUsedTime = (Date) session.getValue("lastused");
				session.putValue("lastused", theTime);
			}
			catch (Exception e) { }
			if (theLastUsedTime == null)
				theLastUsedTime = theTime;
		}
		if (thisSearches == null)
			thisSearches = new StoredResults();

		// Placeholder session values, so included pages see empty values even when this request
		// stops early, for example when a second sheet is requested before the first.
		Integer tInt = new Integer(0);
		session.putValue("SheetNo", tInt);
		session.putValue("ResultsPerSheet", tInt);
		String tStr = new String();
		session.putValue("SearchText", tStr);
		session.putValue("ResultNo", tInt);
		session.putValue("Title", tStr);
		session.putValue("Filename", tStr);
		session.putValue("URL", tStr);
		session.putValue("Abstract", tStr);
		session.putValue("hits", tInt);  // in case second page clicked without first page
		session.putValue("SHEET_LAST", tInt);
		session.putValue("WordCount", tInt);

		// No Text parameter at all means a plain visit, and the form is shown. An empty Text goes
		// on and is rejected below unless some field has a value.
		thisRequest.SearchText = thisRequest.getRequestParameter("Text", false);
		if (thisRequest.SearchText == null)
			return (ShowSearchForm(thisRequest));	// (e.g. normal URL)

    	// decode &#NNN; sequences unless input is UTF-8
		if (!thisRequest.inputEncoding.equalsIgnoreCase("UTF-8"))
			thisRequest.SearchText = DecodeEscapeSeq(thisRequest.SearchText);

		if (CrossSiteScriptingValidation.IsDangerousString(thisRequest.SearchText))
			return (ShowSearchForm(thisRequest));

		// A question mark is dropped only from multi-word text. 'what is java?' becomes 'what is
		// java', while 'java?' and 'what is java??' stay as typed.
		thisRequest.SearchText = thisRequest.SearchText.trim();  // remove spaces at start and end
    	// Drop a trailing question mark from multi-word text
	    if (thisRequest.SearchText.endsWith("?") &&
    	    thisRequest.SearchText.indexOf(' ') != -1 && !thisRequest.SearchText.endsWith("??"))
    	{
	    	thisRequest.SearchText = thisRequest.SearchText.substring(0, thisRequest.SearchText.length() - 1);
	    	thisRequest.SearchText = thisRequest.SearchText.trim();	// remove any previous spaces
	    	if (thisRequest.SearchText.length() == 0)
	    		thisRequest.SearchText = null;
	    }

		// Acquire any Http field values
		thisRequest.SearchFields = null;
		boolean hasNonBlankHttpFields = false;
		// Each fld_ parameter becomes a SearchField named by its lowercased name without the
		// prefix. Repeated values join with spaces, so fld_Author=a and fld_Author=b give field
		// author with text 'a b'. A blank field is still added, but only a non-blank one lets an
		// empty search text through.
		Enumeration p = thisRequest.req.getParameterNames();
		while (p.hasMoreElements())
		{
			String pname = (String) p.nextElement();
			String pnameLC = pname.toLowerCase();
			if (!pnameLC.startsWith("fld_"))
				continue;
			String ps[] = thisRequest.getRequestParameterValues(pname);
			String fieldAllValues = new String();
			for (n = 0; n < ps.length; n++)
			{
				String s = ps[n];
				// multiple same fields e.g. multiselect
				if (s != null && s.length() > 0)
				{
					if (fieldAllValues.length() > 0)
						fieldAllValues = fieldAllValues + " ";
					fieldAllValues = fieldAllValues + s;
				}
			}
			if (fieldAllValues.length() > 0)
				hasNonBlankHttpFields = true;
			String httpfield_name = pnameLC.substring("fld_".length());
			SearchField sf = new SearchField(httpfield_name, fieldAllValues);
			if (thisRequest.SearchFields == null)
				thisRequest.SearchFields = new Vector();
			thisRequest.SearchFields.addElement(sf);
    	}

		// Acquire 'SheetNo'
		thisRequest.SheetNo = 0;
		// SheetNo counts from 0. Text that is not a number, or a negative value, gives 0.
		String paramSheet = thisRequest.getRequestParameter("SheetNo");
		if (paramSheet != null)
		{
			try
			{
				thisRequest.SheetNo = Integer.parseInt(paramSheet);
			}

			catch (NumberFormatException e) { }
			if (thisRequest.SheetNo < 0)
				thisRequest.SheetNo = 0;
		}

		// Acquire 'ResultsPerSheet'
		thisRequest.ResultsPerSheet = 10;
		// ResultsPerSheet defaults to 10 and falls back to 10 for non-numeric, zero or negative
		// input.
		String paramRPS = thisRequest.getRequestParameter("ResultsPerSheet");
		if (paramRPS != null)
		{
			try
			{
				thisRequest.ResultsPerSheet = Integer.parseInt(paramRPS);
			}

			catch (NumberFormatException e) { }
			if (thisRequest.ResultsPerSheet <= 0)
				thisRequest.ResultsPerSheet = 10;
		}

		if (thisRequest.SearchText.length() == 0 && !hasNonBlankHttpFields)
       		return (thisRequest.ReportError(thisRequest.Lang(Language.L_NO_SEARCH)));

	    // Set up query string to be used in page links to this sheet
		String QueryString = thisRequest.req.getRequestURI();
		boolean iscurrent = true;
		p  = thisRequest.req.getParameterNames();
		while (p.hasMoreElements())
		{
			String pname = (String) p.nextElement();
			String pnameLC = pname.toLowerCase();
			if (pnameLC.equals("sheetno"))
				continue;
			String ps[] = thisRequest.getRequestParameterValues(pname);
			for (n = 0; n < ps.length; n++)
			{
				String pvalue = ps[n];
				if (pvalue == null)
					continue;
				QueryString += (iscurrent ? '?' : '&') +
					URLEncoder.encode(pname, "UTF-8") + '=' +
					URLEncoder.encode(pvalue, "UTF-8");
				iscurrent = false;
			}
    	}
    	// replace & with entity for use in html links
    	thisRequest.QueryNoSheet = fisServer.ReplaceChar(QueryString, '&', "&amp;");

		session.putValue("SheetNo", new Integer(thisRequest.SheetNo));
		session.putValue("ResultsPerSheet", new Integer(thisRequest.ResultsPerSheet));
		session.putValue("SearchText", thisRequest.SearchText);

		// Find out which subsets selected (if any)
		thisRequest.SelectedSubsets = null;
        // SelectedSubsets stays null unless the form posted PickSubsets=true, and null means each
        // subset's default selection applies. A checked box sends SubsetN, numbered from 1.
        String postedSubsets = thisRequest.getRequestParameter("PickSubsets");
        if (postedSubsets != null && postedSubsets.equalsIgnoreCase("true"))
        {
			int subsetCount = thisRequest.index.getSubsetCount();
			thisRequest.SelectedSubsets = new boolean[subsetCount];
			for (n = 0; n < subsetCount; n++)
			{
				thisRequest.SelectedSubsets[n] = false;
				Subset subset = thisRequest.index.Subset(n);
				String postedSubset = thisRequest.getRequestParameter("Subset" + (n + 1));
				if (postedSubset != null)
					thisRequest.SelectedSubsets[n] = true;
			}
		}

		// Now look for first search with exact same text and field info in StoredResults
		StoredResult thisResult = null;
		boolean freshSearchNeeded = false;
		// look for previous search in this user results
		synchronized (this)
		{
			// The session's result list is scanned under the servlet lock. A stored result matches
			// only with the same db name (two nulls count as the same) and identical search text.
			// It also needs the same field name and text pairs in any order, and the same subset
			// selection.
			int last = thisSearches.results.size();
			for (n = 0; n < last; n++)
			{
				StoredResult s = (StoredResult) thisSearches.results.elementAt(n);

				// must be same db
				boolean samedb = false;
				if (dbsel == null)
					samedb = (s.dbName == null);
				else if (s.dbName != null)
					samedb = s.dbName.equals(dbsel);
				if (!samedb)
					continue;

				if (!s.Text.equals(thisRequest.SearchText))
					continue;

				// if either has field values, both must
				if (thisRequest.SearchFields != null || s.SearchFields != null)
				{
					if (thisRequest.SearchFields == null || s.SearchFields == null)
						continue;
	
					// get any current and stored name-value pairs of field info
					int currentCount = thisRequest.SearchFields.size();
					int previousCount = s.SearchFields.size();
					// must have same number
					boolean fieldmismatch = false;
	
					if (currentCount != previousCount)
						fieldmismatch = true;
					else
					{
						// each must be present in other
						for (int i = 0; i < currentCount; i++)
						{
							SearchField currentField =
							(SearchField) thisRequest.SearchFields.elementAt(i);
							boolean foundfield = false;
							for (int j = 0; j < previousCount; j++)
							{
								SearchField previousField = 
								(SearchField) s.SearchFields.elementAt(j);
								if (currentField.lcname.equals(previousField.lcname))
								{
									boolean fieldvalid = false;
									if (currentField.text == null && previousField.text == null)
										fieldvalid = true;
									else if (currentField.text != null && previousField.text != null)
										fieldvalid = currentField.text.equals(previousField.text);
									foundfield = fieldvalid;
									break;
								}
							}
							if (!foundfield)
							{
								fieldmismatch = true;
								break;
							}
						}
					}

					// next to consider is s
					if (fieldmismatch)
						continue;
				}

				boolean subsetmismatch = false;
				boolean[] currentSubsets = thisRequest.SelectedSubsets;
				boolean[] previousSubsets  = s.SelectedSubsets;
				// If only one side picked subsets, the other side is compared as
				// DefaultSelectedSubsets. Picking exactly the default subsets therefore reuses a
				// result stored without a pick.
				if (currentSubsets != null || previousSubsets != null)
				{
					// if either null, use default selected subsets
					int subsetCount = thisRequest.index.getSubsetCount();
					if (currentSubsets == null)
						currentSubsets = DefaultSelectedSubsets(thisRequest.index);
					if (previousSubsets == null)
						previousSubsets  = DefaultSelectedSubsets(thisRequest.index);

					if (currentSubsets.length != previousSubsets.length)
						subsetmismatch = true;
					else
					{
						// each selected subset be present in other
						for (int i = 0; i < subsetCount; i++)
							if (currentSubsets[i] != previousSubsets[i])
							{
								subsetmismatch = true;
							}
					}
				}

				if (!subsetmismatch)
				{
					thisResult = s;
					thisRequest.AllStopWords = thisResult.AllStopWords;
					break;
				}
			}

			// if none, create new one
			if (thisResult == null)
			{
				// With no match, a new StoredResult with no pages is added now. The search below
				// fills it, and a later request can reuse it.
				freshSearchNeeded = true;
				thisResult = new StoredResult(dbsel, thisRequest.SearchText, thisRequest.SearchFields, thisRequest.SelectedSubsets);
				if (thisResult == null)
					return (thisRequest.ReportError("No memory for new StoredResult"));
				thisSearches.results.addElement(thisResult);
			}
		}

		// freshSearchNeeded true if no previous search found, else false
		synchronized (thisResult)
		{
			// a stored result for another db can only be used if that db is preloaded
			if (dbsel != null && !freshSearchNeeded && openServletSearchDbs != null)
			{
				// With a db parameter and a cached result, that db must be in
				// openServletSearchDbs, matched by URLNoExt. If it is not there, or if no cached
				// result existed, an error page is returned.
				freshSearchNeeded = true;
				thisRequest.setIndex(null);

				n = openServletSearchDbs.size();
				for (int i = 0; i < n; i++)
				{
					SearchDb db = (SearchDb) openServletSearchDbs.elementAt(i);
					if (db.URLNoExt.equals(dbsel))
					{
						log("Preloaded search database found: " + dbsel);
						freshSearchNeeded = false;
						break;
					}
				}
			}

			if (freshSearchNeeded && dbsel != null)
				return (thisRequest.ReportError("This db must be loaded: " + dbsel));

			// A database reloaded by reinit after this session's previous request makes the cached
			// pages stale, so invalidate drops them.
			if (thisRequest.index != null && thisRequest.index.timeLoaded.after(theLastUsedTime))
			{
				log("ThisResult invalidated because search db loaded more recently");
				thisResult.invalidate();
			}
		}

		if (thisRequest.index != null && thisRequest.index.SubsetDb(0) != null)
		  {
			// PplPagesFound is null for a new or invalidated result, and only then does a full
			// search run. A zero-hit search has already written its own page and returns 0 from
			// here.
			if (thisResult.PplPagesFound == null)  // null unless results stored from an earlier search
			{
				n = SearchAllDbs(thisResult, thisRequest);
				if (n != HITS_RESULT)
					return (n);
			}

			// Index of the sheet's first result: sheet 2 with 10 per sheet starts at index 20,
			// shown as result 21. Asking beyond the last hit is an error rather than an empty
			// page.
			n = thisRequest.SheetNo * thisRequest.ResultsPerSheet;  // result no. on stored list
			if (n >= thisResult.PplPagesFoundSize)
				return (thisRequest.ReportError("Not enough results for requested results sheet"));

			thisRequest.res.setContentType("text/html");
			thisRequest.SetExpiryHeaders();  // (see Request.java)
			thisRequest.getPrintWriter();			// get output stream (see Request.java)
			thisRequest.printHeading();
			ShowResultsSummary(thisRequest, thisResult, true);
			String sw = SearchItem.SearchItemsToString(thisResult.searchWords);
			// The search words are encoded once and reused in every result's highlight link.
			String safeSW = MakeSafeForURLQuery(sw);

			// Print required number of results starting at proper place
				  int s = 0;
			  // Writes up to ResultsPerSheet results and stops early at the end of the list; n
			  // keeps counting from the sheet's first index.
			  for (; s < thisRequest.ResultsPerSheet && n < thisResult.PplPagesFoundSize; s++, n++)
			  {
				boolean preview = false;

				// get PplPagesFound element number n
				PrioritisedPageList pg = (PrioritisedPageList) thisResult.PplPagesFound.elementAt(n);
				// initialise required subset info
				thisRequest.currentSubsetNo = pg.dbno;
				// Points the request at the hit's subset, so getDb returns that subset's database
				// for the page, target and anchor lookups.
				thisRequest.getSubset();
				Page thisPage = thisRequest.getDb().pages[pg.pageno];

				String pagename = thisPage.Name;
				String urlstr = FullUrl(thisRequest, thisPage, pg.anchorno);

				// The licence limit applies to the page's number across all subsets. With pl at
				// 60, page 10 of a subset preceded by 55 pages is number 65 and is shown without a
				// link. In evaluation mode the very first result is still linked.
				int pgnum = thisRequest.getSubset().PrecedingPageCount + pg.pageno;
				// check page limit of licence
				if (pl != 0 && pgnum >= pl)
					preview = true;  // no link beyond licence page limit
				if (pl == EVALUATION_LICENCE_PAGE_LIMIT  && n == 0)	// first always OK in Eval mode
					preview = false;
				String target = thisRequest.getDb().getTarget(thisPage.TargetNo);

				// set up onclick highlighting
					String highlightURL = null;
					// The onclick handler ends with return false so the browser follows the
					// highlight URL instead of the plain href.
					if (highlightParam)
					{
						highlightURL = GetHighlightURL(thisRequest, thisPage, safeSW);
						if (highlightURL != null)
							highlightURL += ";return false;";
					}

			// Create one result line and print it
			String rn = "" + (n + 1);
			String safeTitle = MakeHTMLsafe(thisPage.Title);
			String absstr = thisPage.Abstract;
			String htmlstr;

			// handle standard abstract variables
			htmlstr = ReplaceText_DontMakeHTMLSafe(thisRequest.index.resultLine, "%RESULTNO%", rn);
			htmlstr = ReplaceText_MakeHTMLSafe(htmlstr, "%TITLE%", thisPage.Title);
			htmlstr = ReplaceText_DontMakeHTMLSafe(htmlstr, "%TITLE_LINK%",
				(preview ? thisPage.Title : AsLink(safeTitle, urlstr, highlightURL, target)));
			htmlstr = ReplaceText_MakeHTMLSafe(htmlstr, "%FILENAME%", pagename);
			htmlstr = ReplaceText_DontMakeHTMLSafe(htmlstr, "%FILENAME_LINK%",
				(preview ? pagename : AsLink(pagename, urlstr, highlightURL, target)));
			htmlstr = ReplaceText_MakeHTMLSafe(htmlstr, "%URL%", urlstr);
			htmlstr = ReplaceText_DontMakeHTMLSafe(htmlstr, "%URL_LINK%",
				(preview ? urlstr : AsLink(urlstr, urlstr, highlightURL, target)));
			htmlstr = ReplaceText_DontMakeHTMLSafe(htmlstr, "%ABSTRACT%", absstr);

			// handle special variables
			htmlstr = ReplaceText_DontMakeHTMLSafe(htmlstr, "%WORDCOUNT%", "" + pg.wordcount);

			// store standard (non-added) variables

			session.putValue("ResultNo", new Integer(n + 1));
			// After the loop, the last written result's values stay in the session for includes.
			session.putValue("Title", safeTitle);
			session.putValue("Filename", pagename);
			session.putValue("URL", urlstr);
			session.putValue("Abstract", absstr);

			// store additional non-standard variables
			session.putValue("WordCount", new Integer(pg.wordcount));


			thisRequest.PrintWithIncludes(htmlstr);
			  }
			ShowResultsSummary(thisRequest, thisResult, false);

			thisRequest.printFooter();
		  }
		  else
		  {
		return (thisRequest.ReportError("Sorry, no search database is currently loaded.<P>" +
							"Please contact the site webmaster."));
    	  }

      	// The total hit count, not the number shown on this sheet, is returned for logging.
      	return (thisResult.PplPagesFoundSize);
    }

	/**
	 * Serves only names ending in .gif, as classpath resources relative to this class, where a
	 * leading slash makes the path absolute; the default heading's logo comes this way. A missing
	 * resource or read error sends nothing more. HITS_RESULT is returned in every case, so nothing
	 * is logged as a search.
	 */
	private int ProcessFileRequest(Request thisRequest, String paramFile)
	{
		if (!paramFile.endsWith(".gif"))
			return (HITS_RESULT);

		try
		{
			InputStream in = this.getClass().getResourceAsStream(paramFile);
			if (in == null)
				return (HITS_RESULT);
			thisRequest.res.setContentType("image/gif");
			thisRequest.res.setHeader("Cache-Control", "public");
			OutputStream out = thisRequest.res.getOutputStream();
			byte[] buf = new byte[128];
			while (true)
			{
				int n = in.read(buf, 0, buf.length);
				if (n < 0)
					break;
				out.write(buf, 0, n);
			}
		}			

		catch (Exception e) { }
		return (HITS_RESULT);
	}

	/**
	 * Replaces every c with withstr. Scanning resumes after the inserted text, so a replacement
	 * that contains c is not scanned again: with & to &amp;, a&b becomes a&amp;b and the loop
	 * ends.
	 */
	static String ReplaceChar(String s, char c, String withstr)
	{
		int th, i = 0, withlen = withstr.length();
		while ((th = s.indexOf(c, i)) != -1)
		{
			s = s.substring(0, th) + withstr + s.substring(th + 1);
			i = th + withlen;
		}
		return (s);
	}

	/**
	 * Turns the reorder setting back into the text that DecodeReorderResults reads, for
	 * SaveInStore. The descending bit is masked off before the switch and added as ' descending',
	 * so TITLE with descending gives 'title descending'. REVISION is written as priority, which
	 * decodes back to REVISION. An unknown or off value gives empty text.
	 */
	private String EncodeReorderResults(int reorderresults)
	{
		String samp = "";

		// bit 1 is descending; 2 filename, 4 title, 8 abstract, 16 priority, 32 word count
		switch (reorderresults & ~ServletIndex.REORDER_RESULTS_DESCENDING)
		{
			case ServletIndex.REORDER_RESULTS_FILENAME:
				samp = "filename"; break;
			case ServletIndex.REORDER_RESULTS_TITLE:
				samp = "title"; break;
			case ServletIndex.REORDER_RESULTS_ABSTRACT:
				samp = "abstract"; break;
			case ServletIndex.REORDER_RESULTS_REVISION:
				samp = "priority"; break;
			case ServletIndex.REORDER_RESULTS_WORDCOUNT:
				samp = "wordcount"; break;

			// if unknown value leave blank
			default:
				break;
		}

		if ((reorderresults & ServletIndex.REORDER_RESULTS_DESCENDING) != 0)
			samp += " descending";
		return (samp);
	}

	/**
	 * Fills the language-independent placeholders from the first subset's database and the index
	 * totals, or with 'Not available' and zeros when that subset has no database. Every value is
	 * escaped except %LANGUAGES%, which carries the ready-made language links.
	 */
	private String InsertNonlocalisedVariables
		(
		ServletIndex thisIndex,
		String strThis,
		String languages
		)
	{
		SearchDb db = thisIndex.SubsetDb(0);
		if (db != null)
		{
			strThis = ReplaceText_MakeHTMLSafe(strThis, "%DB_FILENAME%", thisIndex.ActualIndexNames);
			strThis = ReplaceText_MakeHTMLSafe(strThis, "%DB_DESCRIPTION%", db.Description);
			strThis = ReplaceText_MakeHTMLSafe(strThis, "%DB_CREATION_DATE%", db.CreationDate);
			strThis = ReplaceText_MakeHTMLSafe(strThis, "%PAGES%", "" + thisIndex.TotalPageCount);
			strThis = ReplaceText_MakeHTMLSafe(strThis, "%WORDS%", "" + thisIndex.TotalLcWordCount);
		}
		else
		{
			strThis = ReplaceText_MakeHTMLSafe(strThis, "%DB_FILENAME%", "");
			strThis = ReplaceText_MakeHTMLSafe(strThis, "%DB_DESCRIPTION%", "Not available");
			strThis = ReplaceText_MakeHTMLSafe(strThis, "%DB_CREATION_DATE%", null);
			strThis = ReplaceText_MakeHTMLSafe(strThis, "%PAGES%", "0");
			strThis = ReplaceText_MakeHTMLSafe(strThis, "%WORDS%", "0");
		}

		strThis = ReplaceText_MakeHTMLSafe(strThis, "%APPNAME%", AppName);
		strThis = ReplaceText_MakeHTMLSafe(strThis, "%VERSION%", Version);
		strThis = ReplaceText_MakeHTMLSafe(strThis, "%VERSION_DATE%", VersionDate);
		strThis = ReplaceText_MakeHTMLSafe(strThis, "%COPYRIGHT%", copyright);
		strThis = ReplaceText_MakeHTMLSafe(strThis, "%SUPPORTEMAIL%", supportEmail);
		strThis = ReplaceText_MakeHTMLSafe(strThis, "%SERVER%", ServerInfo);
		strThis = ReplaceText_MakeHTMLSafe(strThis, "%INDEX_DESCRIPTION%", indexDescription);
		strThis = ReplaceText_DontMakeHTMLSafe(strThis, "%LANGUAGES%", languages);
		return (strThis);
	}

	/**
	 * Builds an anchor element; the URL, handler and target are inserted as given.
	 */
	private String AsLink
		(
		String html,
		String urlstr,
		String highlightURL,
		String target
		)
	{
		String linkstr = "<a href=\"" + urlstr + "\"";
		if (highlightURL != null)
			linkstr += " onclick=\"" + highlightURL + "\"";
		if (target != null)
			linkstr += " target=\"" + target + "\"";
		linkstr += ">" + html + "</a>";
		return (linkstr);
	}

	/**
	 * Replaces every label in str with Text, treating a null Text as empty. Any %INCLUDE= in Text
	 * first has its % turned into &#37;, so an inserted value cannot become an include directive:
	 * x%INCLUDE=a becomes x&#37;INCLUDE=a. Scanning resumes after each inserted value, so a value
	 * containing the label is not replaced again.
	 */
	private static String ReplaceTextDoer(String str, String label, String Text, boolean MakeSafe)
	{
		int s, from;
		String strin = str;
		if (Text == null)
			Text = new String();
		if (label == null || Text == null)
			return (str);
		int labellen = label.length();
		while ((s = Text.indexOf("%INCLUDE=")) != -1)
			Text = Text.substring(0, s) + "&#37;" + Text.substring(s+1);  // no includes from inserted text
		if (MakeSafe)
			Text = MakeHTMLsafe(Text);
		from = 0;
		while ((s = strin.indexOf(label, from)) != -1)
		{
			strin = strin.substring(0, s) + Text + strin.substring(s + labellen);
			from = s + Text.length();
		}
		return (strin);
	}

	/**
	 * Loads each comma-separated language file name, trimmed, first as a class resource and then
	 * through GetURLFromURLString. Built-in names get a leading slash so they resolve from the
	 * classpath root. A failure is logged and added to loadLanguagesLoadErrors while the rest
	 * still load, and each opened stream is closed.
	 */
	private void reallyLoadLanguages
		(
		Vector languages,
		String strFiles,
		boolean appendIntroParam
		)
	{
		if (strFiles == null)
			return;
		PHDStringTokenizer pst = new PHDStringTokenizer(strFiles, ",", true);
		if (pst == null)
			return;
		while (pst.hasMoreTokens())
		{
			String str = pst.nextToken();
			String fixedstr = (appendIntroParam ? "/" : "") + str.trim();
			InputStream stream = this.getClass().getResourceAsStream(fixedstr);
			if (stream == null)
			{
				try
				{
					URL url = GetURLFromURLString(fixedstr);
					stream = url.openStream();
				}
		
				// ignore all errors, just recording them for setup
				catch (Exception e)
				{
					loadLanguagesLoadErrors += (e + "\r\n");
				}
				if (stream == null)
					log("Could not load language: " + fixedstr);
			}
			if (stream != null)
			{
                		Language thisLang = new Language(stream);
                		if (thisLang == null)
				{
					String msg = "Could not instantiate language: " + fixedstr;
					loadLanguagesLoadErrors += (msg + "\r\n");
					log(msg);
				}
				else
                        		languages.addElement(thisLang);
                		// ignore all I/O errors on close
                		try
                		{
					stream.close();
                		}
                		catch (IOException e_a) { }
			}
		}
	}

    /**
	This implements doPost, which handles a HTTP request using the POST
	method.
	<br>Not designed for use in user code, but for use by fisServer servlet.
	<br>Implementation method: passes all requests to doRequest.
	@param req Servlet request object.
	@param res Servlet response object.
	@see #doRequest
     */
    public void doPost
		(
			HttpServletRequest req,
			HttpServletResponse res
		)
    		throws ServletException, IOException
    {
		doRequest(req, res);
    }

	/**
	 * Searches the request's current subset and appends its hits to PagesFound, which collects the
	 * hits of all subsets. Returns 0 on success, HITS_ERROR when word building reports an error,
	 * or else the value of ReportError.
	 */
	private int SearchOneDb
	(
		StoredResult thisResult,
		Request thisRequest,
		Vector PagesFound
	)
	{
		int thissize;

		char[] SearchCharArray = thisRequest.SearchText.toCharArray();
		if (SearchCharArray == null)
			return (thisRequest.ReportError("No memory for new SearchText"));
		thissize = SearchCharArray.length;

		BuildSearchWords builder = new BuildSearchWords();
		if (builder == null)
			return (thisRequest.ReportError("No memory for new BuildSearchWords"));

		// BasicCheck and buildSearchWords report problems through thisRequest, which is why
		// ErrorReported is checked after building.
		if (!builder.BasicCheck(thisRequest, SearchCharArray, thissize, thisRequest.SearchFields))
			return (HITS_ERROR);
		builder.buildSearchWords(thisRequest, SearchCharArray, thissize, thisRequest.lang,
			thisRequest.SearchFields);
		if (thisRequest.ErrorReported())
			return (HITS_ERROR);
		if (thisRequest.searchWords == null)
			return (thisRequest.ReportError("buildSearchWords returned null searchWords"));
		if (thisRequest.searchWords.size() == 0)
			return (thisRequest.ReportError(Language.L_NO_SEARCH));

		thisResult.searchWords = thisRequest.searchWords;  // save for output

		// do search
		DoSearch SearchThis = new DoSearch();
		if (SearchThis == null)
			return (thisRequest.ReportError("No memory for new DoSearch"));
		// A null result means this subset can be searched; a vector instead lists words this
		// subset lacks.
		Vector hittexts = SearchThis.SearchResultsPossible(thisRequest);
		if (hittexts == null)
		{
			thisRequest.AllWordsNotFound = new Vector();
			Vector wholesearch = SearchThis.DoSearch(thisRequest);
			if (wholesearch == null)
				return (thisRequest.ReportError("Lookup error"));
	
			// move the new hits onto PagesFound
			thissize = wholesearch.size();
			for (int q = 0; q < thissize; q++)
			{
				PagesFound.addElement(wholesearch.firstElement());
				wholesearch.removeElementAt(0);
			}
		}
		else
		{
			// keep in AllWordsNotFound only the words that are also in hittexts
			if (thisRequest.AllWordsNotFound != null)
			{
				// AllWordsNotFound keeps only the words missing from every subset checked so far:
				// missing {x, y} in one subset and {y} in the next leaves {y}. The first list is
				// taken whole, and a searchable subset resets the list to empty. i steps back
				// after a removal so the element shifted into slot i is tested next.
				int AllWordsNotFoundCount = thisRequest.AllWordsNotFound.size();
				int hittextCount = hittexts.size();
				for (int i = 0; i < AllWordsNotFoundCount; i++)
				{
					String s = (String) thisRequest.AllWordsNotFound.elementAt(i);
					boolean foundinhit = false;
					for (int h = 0; h < hittextCount; h++)
					{
						String hittext = (String) hittexts.elementAt(h);
						if (hittext.equals(s))
						{
							foundinhit = true;
							break;
						}
					}
					if (!foundinhit)
					{
						thisRequest.AllWordsNotFound.removeElementAt(i);
						AllWordsNotFoundCount--;
						i--;
					}
				}
			}
			else
				thisRequest.AllWordsNotFound = hittexts;  // init at first search
		}
		return (0);
	}

	/**
	 * Writes null as the text null, which getStoreProperty reads back as null.
	 */
	private String ConvertNullToString(String strToConvert)
	{
		if (strToConvert == null)
			strToConvert = "null";
		return (strToConvert);
	}

	/**
	Gets work directory.
	@param dirname a pathname or null.
	@return null if work directory not accessible.
	@see init
	*/
	File GetWorkingDirectory
	(
		String dirname
	)
	{
		try
		{
			// The directory comes from the argument, else the work parameter, else the context's
			// real path plus defaultWorkingSubDir. When the container gives no real path, the
			// current directory is used in its place. A separator is added only if the path lacks
			// one, so /web and /web/ both give /web/FindData.
			if (dirname != null)
				;
			else if (WorkingDirectoryParam != null && WorkingDirectoryParam.length() > 0)
				dirname = WorkingDirectoryParam;
			else
			{
				dirname = this.getServletConfig().getServletContext().getRealPath("/");					
				if (dirname == null)
				{
					File d = new File("");
					if (d != null)
					  dirname = d.getCanonicalPath();
					else
					{
						return (null);
				  	}
				  	if (dirname == null)
					    return (null);
				  }

				if (!dirname.endsWith("\\") && !dirname.endsWith("/"))
				      dirname = dirname + File.separatorChar;
				dirname = dirname + defaultWorkingSubDir;
			}
			File d = new File(dirname);
			if (d == null)
				return (null);
			// A missing directory is created with all its parents; an existing plain file of that
			// name fails.
			File d2 = new File(d.getCanonicalPath());
			if (!d2.isDirectory())
			{
				if (d2.isFile())
					return (null);
				if (!d2.mkdirs())
					return (null);
			}

			// Now test work dir accessible
    			Date tempDate = new Date();
    			if (tempDate == null)
    				return (null);
    			// Write access is checked by writing the current second, 0 to 59 so it fits in one
    			// byte, to a test file and reading it back. A mismatch or any exception makes the
    			// folder unusable. On success the test file is deleted.
    			int ti = tempDate.getSeconds();
			File testF = new File(d2, "xxxtest.txt");
			if (testF == null)
				return (null);
    			FileOutputStream testFOS = new FileOutputStream(testF);
    			if (testFOS == null)
    				return (null);
    			testFOS.write(ti);
    			testFOS.close();
    			FileInputStream testFIS = new FileInputStream(testF);
    			if (testFIS == null)
    				return (null);
    			int ti2 = testFIS.read();
    			testFIS.close();
    			if (ti2 != ti)
    				return (null);
			try
			{
				testF.delete();
			}
			catch (Exception e) { }
			return (d2);
		}
		catch (Exception e) { }
		return (null);
	}

    /**
	Performs cleanup when the servlet is unloaded: stops the
	search database purger and indexer threads.
     */
    public void destroy()
	{
		// Logging stops first. The purger is interrupted, which ends its sleep, and joined. The
		// indexer thread is stopped the same way before isAborting is set.
		logging = false;
		if (openServletSearchDbsPurger != null)
		{
			try
			{
				openServletSearchDbsPurger.interrupt();
				openServletSearchDbsPurger.join();
			}
			catch (InterruptedException e) {}
		}
		StopIndexerThread();
		isAborting = true;
		super.destroy();
	}
	
	/**
	 * For values that are already HTML; any %INCLUDE= in them is still neutralised.
	 */
	public static String ReplaceText_DontMakeHTMLSafe(String str, String label, String Text)
	{
		return (ReplaceTextDoer(str, label, Text, false));
	}

	// Gets full URL for a page; adds base URL and anchor if relevant
	private String FullUrl(Request thisRequest, Page pg, int anchorno)
	{
		// A relative page name gets the page's own base URL, picked by the low eight bits of
		// BaseUrlNo (1 picks BaseUrls[0]), and then BaseUrl0 if it is still relative. Absolute
		// names are used as they are.
		String urlstr = pg.Name;  // e.g. 12 or dddd.htm or files\sss.doc

		if (!SearchDb.isAbsoluteURL(urlstr))
		{
			// maybe page name is follow up to <base> tag in file
     			if (pg.BaseUrlNo != 0)
	    		{
	      			int baseUrlNo = pg.BaseUrlNo;
		  			int bun = baseUrlNo & 255;
            			urlstr = thisRequest.getDb().BaseUrls[bun - 1] + urlstr;
		  		}
		
			if (!SearchDb.isAbsoluteURL(urlstr) && thisRequest.getDb().BaseUrl0 != null)
				urlstr = thisRequest.getDb().BaseUrl0 + urlstr;
			
			// can't set target here but can do on hyperlinks in html
		}

		// add anchor if any
		if (!DontUseAnchors && anchorno != 0)
		{
			// anchorno counts from the page's AnchorBaseNo, so base 5 and anchor 3 look up anchor
			// name 7. Anchor 0 means the page itself.
			anchorno += (pg.AnchorBaseNo - 1);
			urlstr += "#" + thisRequest.getDb().AnchorName(anchorno);
		}
		return (urlstr);
	}

	public static String MakeHTMLsafe(String str)
	// ------------------------------------------------------------------------------------------------------------------------------------
	// Replace quote and angle bracket chars with their HTML entities.
	// ------------------------------------------------------------------------------------------------------------------------------------
	{
		str = ReplaceChar(str, '"', "&quot;");
		str = ReplaceChar(str, '<', "&lt;");		
		str = ReplaceChar(str, '>', "&gt;");		
		return (str);
	}

	/**
	 * Writes every setting to the properties store, nulls as the text null, and returns false if
	 * the directory is missing or writing fails. Subset keys carry no suffix for the first subset
	 * and 1, 2 and so on after it, e.g. indexParam, indexParam1. LoadFromStore reads them in the
	 * same pattern and stops at the first gap.
	 */
	boolean SaveInStore(File dirToUse)
	{
		// if no dir given, use normal
		if (dirToUse == null)
			dirToUse = WorkingDirectory;
		if (dirToUse == null || !dirToUse.isDirectory())
			return (false);

		Properties props = new Properties();
		if (props == null)
			return (false);

		int n, subsetCount = mainIndex.getSubsetCount();
		for (n = 0; n < subsetCount; n++)
		{
			String nn = "";

			// first entry has no num suffix
			// and thereafter entries start from one
			if (n > 0)
				nn += n;
			
			Subset s = mainIndex.Subset(n);
			String tmp = "indexParam" + nn;
			props.setProperty(tmp, ConvertNullToString(s.given_URLNoExt));
			tmp = "BaseUrl0" + nn;
			props.setProperty(tmp, ConvertNullToString(s.given_BaseUrl0));
			tmp = "selected" + nn;
			props.setProperty(tmp, s.given_Selected ? "true" : "false");
		}

		props.setProperty("ServerInfo", ServerInfo);
		props.setProperty("stored", "true");
		props.setProperty("indexDescription", ConvertNullToString(indexDescription));

		props.setProperty("headingParam", ConvertNullToString(headingParam));
		props.setProperty("topParam", ConvertNullToString(topParam));
		props.setProperty("lineParam", ConvertNullToString(lineParam));
		props.setProperty("botParam", ConvertNullToString(botParam));
		props.setProperty("footerParam", ConvertNullToString(footerParam));
		props.setProperty("rulesParam", ConvertNullToString(rulesParam));
		props.setProperty("languagesParam", ConvertNullToString(languagesParam));
		props.setProperty("defaultTarget", ConvertNullToString(defaultTargetParam));
		props.setProperty("password", ConvertNullToString(password));
		props.setProperty("logging", logging ? "true" : "false");
		props.setProperty("licenceid", ConvertNullToString(licenceidParam));
		props.setProperty("validhostsparam", ConvertNullToString(validHostsParam));
		props.setProperty("CacheResults", CacheResults ? "true" : "false");
		props.setProperty("ReorderResults", EncodeReorderResults(mainIndex.ReorderResults));
		props.setProperty("GetWordCounts", mainIndex.GetWordCounts ? "true" : "false");
		props.setProperty("highlight", highlightParam ? "true" : "false");
		props.setProperty("highlightedMsg", highlightedMsg ? "true" : "false");
		props.setProperty("highlightStart", ConvertNullToString(highlightStart));
		props.setProperty("highlightEnd", ConvertNullToString(highlightEnd));
		String evalStartStr = null;
		if (evalStartDate != null)
			evalStartStr = evalStartDate.toString();
		props.setProperty("evalStartDate", ConvertNullToString(evalStartStr));
		props.setProperty("IndexingFileLimit", "" + IndexingFileLimit);
		props.setProperty("IndexingTimeLimit", "" + IndexingTimeLimit);
		props.setProperty("EmailFromAddress", ConvertNullToString(EmailFromAddress));
		props.setProperty("EmailMailHost", ConvertNullToString(EmailMailHost));
		props.setProperty("EmailToAddress", ConvertNullToString(EmailToAddress));
		props.setProperty("EmailRestart", EmailRestart ? "true" : "false");

		// Save queue of scheduled searchdbs in next N blocks
		if (strScheduledList != null)
		  synchronized (strScheduledList)
		  {
			// The scheduled list is copied under its own lock so it cannot change midway.
			int i, sz = strScheduledList.size();
			for (i = 0; i < sz; i++)
			{
				String s = (String) strScheduledList.elementAt(i);
				props.setProperty("index" + i, s);
			}
		  }

		try
		{
			// The file is rewritten whole, so only the keys set above are kept.
			FileOutputStream safeStream = new FileOutputStream(new File(dirToUse, storeFilename));
			if (safeStream == null)
			{
				log("SaveInStore: could not save in " + dirToUse);
				return (false);
			}
			props.store(safeStream, AppName + ", " + Version);
			safeStream.close();
			log("SaveInStore OK " + dirToUse);
		}

		catch (Exception e)
		{
			log("SaveInStore: " + e);
			return (false);
		}
		return (true);
	}

	/**
	 * The call is missing on older servlet APIs, so any Throwable, including NoSuchMethodError,
	 * leaves the empty default.
	 */
	String getServletContextName()
	{
		String n = "";
		ServletContext ctx = this.getServletConfig().getServletContext();
		try
		{
			n = ctx.getServletContextName();
		}
		catch (Throwable t) { }
		
		return (n);
	}
	
	/**
	 * Lists every system property, sorted by name, as an HTML table.
	 */
	String ShowJavaProperties()
	{
		String outstr = "<TABLE BORDER BORDERCOLOR=gray CELLPADDING=3 CELLSPACING=0>\r\n" +
					"<TR><TD COLSPAN=3 BGCOLOR=#FFFFCC><FONT SIZE=+1><B>Java properties</B></FONT></TD></TR>\r\n";

		try
		{
			Properties props = System.getProperties();
			Vector propnames = new Vector();
			Enumeration e = props.propertyNames();
			while (e.hasMoreElements())
				propnames.addElement(e.nextElement());
			java.util.Collections.sort(propnames);
			for (int n = 0; n < propnames.size(); n++)
			{
				String propname = (String) propnames.elementAt(n);
				String propval  = props.getProperty(propname);
				outstr += "<TR><TD><B>" + propname + "</B></TD><TD>" + propval + "</TD></TR>";
			}
		}

		catch (Exception exc) { }
		outstr += "</TABLE>\r\n";

		return (outstr);
	}

	private boolean CopyDbToWorkDir
	(
		String SrcUrlNoExt,
		String DestfileNoExt
	)
	{
      // Copies the fourteen required database files, the same set doreinit looks up. The && chain
      // stops at the first failed copy and leaves earlier copies in place. The optional stop word
      // and field files are not copied.
      if (
      	CopyUrlToFile(SrcUrlNoExt, DestfileNoExt, ".his") &&
	CopyUrlToFile(SrcUrlNoExt, DestfileNoExt, ".hih") &&
	CopyUrlToFile(SrcUrlNoExt, DestfileNoExt, ".hiw") &&
	CopyUrlToFile(SrcUrlNoExt, DestfileNoExt, ".hiq") &&
	CopyUrlToFile(SrcUrlNoExt, DestfileNoExt, ".hin") &&
	CopyUrlToFile(SrcUrlNoExt, DestfileNoExt, ".hip") &&
	CopyUrlToFile(SrcUrlNoExt, DestfileNoExt, ".him") &&
	CopyUrlToFile(SrcUrlNoExt, DestfileNoExt, ".hib") &&
	CopyUrlToFile(SrcUrlNoExt, DestfileNoExt, ".hic") &&
	CopyUrlToFile(SrcUrlNoExt, DestfileNoExt, ".hiz") &&
	CopyUrlToFile(SrcUrlNoExt, DestfileNoExt, ".hia") &&
	CopyUrlToFile(SrcUrlNoExt, DestfileNoExt, ".hi1") &&
	CopyUrlToFile(SrcUrlNoExt, DestfileNoExt, ".hi2") &&
	CopyUrlToFile(SrcUrlNoExt, DestfileNoExt, ".hi4")
	   )
   {
   	return (true);
   }

   return (false);
 }

 /**
  * Copies the resource that GetURLFromURLString finds for SrcUrlNoExt plus ext into the work
  * directory as DestfileNoExt plus ext, 128 bytes at a time. Any exception returns false.
  */
 private boolean CopyUrlToFile
	(
	String SrcUrlNoExt,
	String DestfileNoExt,
	String ext
	)
 {
	String thisSrcUrl = SrcUrlNoExt + ext;
	String thisDestFile = DestfileNoExt + ext;

	// catches FileNotFoundExceptions etc
	try
	{
		URL urlDb = GetURLFromURLString(thisSrcUrl);
		if (urlDb == null)
			return (false);
		InputStream inStream = urlDb.openStream();
		if (inStream == null)
	   		return (false);
		FileOutputStream outFile = new FileOutputStream(new File(WorkingDirectory, thisDestFile));
		if (outFile == null)
   			return (false);

		byte [] buffer = new byte[128];
		int numBytes;
		while (true)
		{
			// Get the next chunk of bytes
			numBytes = inStream.read(buffer);
			if (numBytes == -1)
				break;   
			outFile.write(buffer, 0, numBytes);
		}
		inStream.close();
		outFile.close();
		inStream = null;
   	   }

	catch (Exception inputOutputError)
   	{
		return (false);
  	 }
   return (true);
 }

	// note can be null hostlist
	private void MakeValidHostsList
	(
		String hostlist
	)
	{
		// Builds validHosts from a comma-separated list, trimming and lowercasing each name. A
		// null or empty list leaves validHosts null.
		validHosts = null;
		if (hostlist == null)
			return;

		validHosts = new Vector();
		if (validHosts == null)
		{
			log("MakeValidHostsList: new Vector failed");
			return;
		}

		PHDStringTokenizer pt = new PHDStringTokenizer(hostlist, ",", true);
		if (pt == null)
		{
			log("MakeValidHostsList: new PHDStringTokenizer failed");
			return;
		}
		while (pt.hasMoreTokens())
		{
			String host = pt.nextToken().trim().toLowerCase();
			validHosts.addElement(host);
			log("Valid host: " + host);
		}
		if (validHosts.size() == 0)
			validHosts = null;
	}

	/**
	 * Fetches a database page, highlights the words given in sw and returns it in place of the
	 * original. On any failure, including a URL that is not HTTP or not a database page, the
	 * browser is redirected to the page instead.
	 */
	private int ProcessShowRequest(Request thisRequest, String showURL)
	{
		try
		{
			String param_sw = thisRequest.getRequestParameter("sw");
			if (param_sw == null)
				throw new Exception("no SearchWords specified");

			// get search words from URL query string
			Vector sw = SearchItem.SearchItemsFromString(param_sw);
			if (sw == null)
				throw new Exception("no SearchWords specified");
   	
			// resolve page URL relative to this servlet's URL
			URL servletURL = new URL(thisRequest.BareURLEncoded);
			URL url = new URL(servletURL, showURL);
			showURL = url.toString();

			// only a page of the search databases is fetched; any other URL is redirected to below
			boolean isDbPage = false;
			for (int d = 0; d < thisRequest.index.getSubsetCount() && !isDbPage; d++)
			{
				thisRequest.currentSubsetNo = d;
				SearchDb db = thisRequest.getDb();
				for (int p = 0; db != null && p < db.pages.length && !isDbPage; p++)
					isDbPage = new URL(servletURL, FullUrl(thisRequest, db.pages[p], 0)).toString().equals(showURL);
			}
			if (!isDbPage)
				throw new Exception("not a page of the search databases");
	
			// try to make HTML highlighted page
			URLConnection conn = url.openConnection();
			if (conn instanceof HttpURLConnection)
			{
				HttpURLConnection httpconn = (HttpURLConnection) conn;

				// set up request properties using request items
				Enumeration e = thisRequest.req.getHeaderNames();
				while (e.hasMoreElements())
				{
					String headerName = (String) e.nextElement();
					String headerValue = thisRequest.req.getHeader(headerName);
					if (headerName.equalsIgnoreCase("Accept-Encoding"))
						;// not passed on: response is read as plain bytes
					else if (headerName.equalsIgnoreCase("authorization"))
						;// not passed on
					else if (headerName.equalsIgnoreCase("host"))
						;// not passed on: set from the page URL
					else
						httpconn.setRequestProperty(headerName, headerValue);
				}
				httpconn.connect();

				byte[] b = ReadAllStream(conn.getInputStream());
				if (b == null || b.length == 0)
					throw new Exception("Cannot read page stream");
				String instr = null;
				// the charset of the Content-Type header, else of the page's meta tag, else ISO-8859-1
				String encoding = httpconn.getContentType();
				int cs = (encoding == null) ? -1 : encoding.toLowerCase().indexOf("charset=");
				encoding = (cs == -1) ? null : encoding.substring(cs + 8).split(";")[0].replace("\"", "").trim();
				if (encoding == null)
				{
					encoding = "ISO-8859-1";
					instr = new String(b, encoding);
					String chstr = "text/html; charset=";
					int c = instr.indexOf(chstr);
					if (c != -1)
					{
						c += chstr.length();
						int e1 = instr.indexOf('\"', c);
						int e2 = instr.indexOf('\'', c);
						if (e1 == -1 && e2 == -1)
							throw new Exception("charset end quote not found");
						else if (e2 != -1 && e2 < e1)
							e1 = e2;
						encoding = instr.substring(c, e1);
						if (instr.indexOf('>', c) == -1)
							throw new Exception("charset tag end not found");
						if (!encoding.equalsIgnoreCase("ISO-8859-1"))
							instr = null;
					}
				}
				if (instr == null)
					instr = new String(b, encoding);
				thisRequest.res.setHeader("Content-Type", "text/html; charset=" + encoding);

				// The base tag uses the page URL without its query, so the page's relative links
				// still point to the origin server.
				String baseURLstr = showURL;
				int qmark = baseURLstr.indexOf('?');
				if (qmark != -1)
					baseURLstr = baseURLstr.substring(0, qmark);
				String tempBase = "<base href='" + Request.htmlEncode(baseURLstr) + "' />";
				String banner = null;
				String errmsg = null;
				if (highlightedMsg)
					banner = "\r\n" +
						"<div style='background-color:yellow; font-size:xx-small;'>Page " +
						"<a href='" + Request.htmlEncode(showURL) + "' style='font-size:xx-small;'>" + Request.htmlEncode(showURL) + "</a>" +
						" highlighted by " + 
						"<a href='" +
						DocURL +
						"' target='_blank' title='findinsite-js " + Version + "' " +
						"style='font-size:xx-small;'>findinsite-js</a></div>" + "\r\n";
				else
					banner = "<!-- Inserted by FindinSite-JS " + Version + " highlighter " +
						"http://www.vendor.example/fisjs/ -->" + "\r\n";

				// The base tag and banner are handed to Highlight with the page text. An empty
				// result counts as failure and leads to the redirect.
				Highlight highlightPage =
					new Highlight(highlightStart, highlightEnd, null, null);
				String strOut = highlightPage.DoHighlight(instr, sw, tempBase, banner, errmsg, false, true, true);
				if (strOut.length() == 0)
					throw new Exception("Highlight failed");
		
				// copy the page's response headers, except length, type and transfer encoding
				int j = 0;
				// Copies the origin's response headers by index until one has a null value,
				// skipping entries with a null key. Length, type and transfer encoding are left
				// out because the body and charset were rebuilt.
				while (true)
				{
					String field = httpconn.getHeaderFieldKey(j);
					String value = httpconn.getHeaderField(j);
					if (value == null)
						break;
					if (field != null)
					{
						if (field.equalsIgnoreCase("content-length"))
							;
						else if (field.equalsIgnoreCase("Content-Type"))
							;
						else if (field.equalsIgnoreCase("transfer-encoding"))
							;
						else
							thisRequest.res.setHeader(field, value);
					}
					j++;
				}
		
				// Encoded in the charset announced in the Content-Type header set above.
				byte[] outbytes = strOut.getBytes(encoding);
				OutputStream out = thisRequest.res.getOutputStream();
				out.write(outbytes);
				return (HITS_RESULT);
			}
		}

		catch (Exception ignore) { }

		// If highlighting fails for any reason (including IOexception reading page),
		// or connection not HttpURLConnection, just send redirect
		try
		{
			thisRequest.res.sendRedirect(showURL);
			return (HITS_RESULT);
		}

		catch (Exception rex)
		{
			return (thisRequest.ReportError(
				"Error showing highlighted page: " + showURL));
		}
	}

	/**
	 * For plain text values: %INCLUDE= is neutralised, then the text is escaped with MakeHTMLsafe.
	 */
	public static String ReplaceText_MakeHTMLSafe(String Str, String label, String Text)
	{
		return (ReplaceTextDoer(Str, label, Text, true));
	}


	/**
	 * Lists the context's attributes, sorted by name, with their class names. An array attribute
	 * is listed element by element; for any other value the failed cast is caught and the toString
	 * text stays.
	 */
	String ShowAttributes
	(
		ServletContext sc
	)
	{
		// context.getAttributeNames() avail as of JSDK 2.1
		if (!isJSDK21orGreater)
			return ("Cannot show attributes because JSDK is not 2.1 or later");

		String outstr = "";
		if (sc == null)
			return ("no context<P>");

		outstr = "<TABLE BORDER BORDERCOLOR=gray CELLPADDING=3 CELLSPACING=0>\r\n" +
					"<TR><TD COLSPAN=3 BGCOLOR=#FFFFCC><FONT SIZE=+1><B>Servlet context attributes</B></FONT></TD></TR>\r\n";
		Vector attrnames = new Vector();
		Enumeration e = sc.getAttributeNames();
		if (e == null)
			return ("no enumeration<P>");
		while (e.hasMoreElements())
			attrnames.addElement(e.nextElement());
		java.util.Collections.sort(attrnames);
		for (int n = 0; n < attrnames.size(); n++)
		{
			String attrname = (String) attrnames.elementAt(n);
			Object o = sc.getAttribute(attrname);
			String type = o.getClass().getName();
			String val = o.toString();

			// list the elements if the attribute is an array
			try
			{
				Object[] oarr = (Object[]) o;
				int m, sz = oarr.length;
				val = "";
				for (m = 0; m < sz; m++)
				{
					Object oo = oarr[m];
					val += ("[" + m + "] " + oo.toString() + "<BR>");
				}
			}

			catch (Exception e2) { }
			outstr += "<TR><TD VALIGN=top><B>" + attrname + "</B></TD><TD VALIGN=top>" + val + "</TD><TD VALIGN=top>" + type + "</TD></TR>";
		}
		outstr += "</TABLE>\r\n";

		return (outstr);
	}

    /*
	Applies a licence id, which contains 'Licence ID' and
	'Licence Code' separated by ','.
	@return true if the licence is valid.
    */
    boolean applyLicence
    (
    	String licenceid
    )
    {
    	return (applyLicenceCode(licenceid));
    }

	/**
	 * Body of the purger thread started in init. Every ten seconds it takes the servlet lock and
	 * walks openServletSearchDbs. An interrupt from destroy during the sleep ends it; any other
	 * exception is logged and also ends it.
	 */
	public void run()
	{
		try
		{
			while (true)
			{
				Thread.sleep(10000);
				Date now = new Date();
				if (now == null)
					continue;
				int thisTime = (int) now.getTime();

				boolean deletedAny = false;
                synchronized (this)
                {
					int dc = openServletSearchDbs.size();
					for (int n = 0; n < dc; n++)
                    {
						SearchDb db = (SearchDb) openServletSearchDbs.elementAt(n);
					}
                }

				if (deletedAny)
					System.gc();
			}
		}

		catch (InterruptedException e) { }
		catch (Exception e)
		{
			log("openServletSearchDbsPurger Exception " + e);
		}
		log("openServletSearchDbsPurger thread stopped");
	}

    public void init(ServletConfig cfg) throws ServletException
    {
		try
		{
			// Must come first so getServletConfig, getServletContext and log work in everything
			// below.
			super.init(cfg);
			evalrunStartDate = initDate;

	    	configHandler = new Config(this);

			// get major and minor number and server info
			ServletContext context = cfg.getServletContext();

			// context.getMajorVersion, getMinorVersion avail as of JSDK 2.1
			try
			{
				// These methods are missing before 2.1. NoSuchMethodError leaves both numbers at
				// 0, so both version flags below stay false.
				JSDK_MajorVer = context.getMajorVersion();
				JSDK_MinorVer = context.getMinorVersion();
			}
			catch (java.lang.NoSuchMethodError e) { }

			ServerInfo = context.getServerInfo();
			if (ServerInfo == null)
				ServerInfo = "";
			ServerInfo += " (JSDK " + JSDK_MajorVer + "." + JSDK_MinorVer + ")";

			if (JSDK_MajorVer > 2 || (JSDK_MajorVer == 2 && JSDK_MinorVer > 0))
				isJSDK21orGreater = true;
			if (JSDK_MajorVer > 2 || (JSDK_MajorVer == 2 && JSDK_MinorVer > 1))
				isJSDK22orGreater = true;

		    ServletURLPath = context.getRealPath("/");
		    if (ServletURLPath != null)
			ServletURLPath = ServletURLPath.replace('\\', '/');  // for simple comparison

			// Get any initialisation parameters given in bootup config or properties file
			String tempparam = cfg.getInitParameter("logging");
			if (tempparam != null && tempparam.equals("true"))
				logging = true;
			log(AppName + " " + Version + ", " + VersionDate + ".  init JSDK " + JSDK_MajorVer + "." + JSDK_MinorVer);

			if (english == null)
				LogAndThrowException(AppName + ": English language not instantiated");

			mainIndex = new ServletIndex();
			if (mainIndex == null)
				LogAndThrowException(AppName + ": Cannot instantiate ServletIndex");

			// if new 'work' parameter exists, use it
			// else if new 'store' parameter exists and includes a path, use that path as 'work' parameter
			// else null work parameter
			WorkingDirectoryParam = getInitParameter(cfg, "work");
			// When only the older store parameter is given, its directory part, including the
			// trailing slash, becomes the work directory: /data/fis/fisjs.properties gives
			// /data/fis/. A store value without a slash only sets the message.
			if (WorkingDirectoryParam == null)
			{
				tempparam = getInitParameter(cfg, "store");
				if (tempparam != null)
				{
					int sl = tempparam.lastIndexOf('/');
					if (sl != -1)
						WorkingDirectoryParam = tempparam.substring(0, sl + 1);
                                        WorkDirFromStoreParamMsg =
"The work directory was set from the old <FONT COLOR=green><b>" +
"store" +
"</b></FONT> init parameter.<P>";
				}
			}

			// These init values act as defaults only, since a successful LoadFromStore below
			// replaces them with the stored values.
			headingParam = getInitParameter(cfg, "heading");
			footerParam = getInitParameter(cfg, "footer");
			lineParam	= getInitParameter(cfg, "line");
			topParam		= getInitParameter(cfg, "top");
			botParam = getInitParameter(cfg, "bot");
			indexDescription = getInitParameter(cfg, "indexDescription");
			rulesParam = getInitParameter(cfg, "rules");
			defaultTargetParam = getInitParameter(cfg, "target");
			password = getInitParameter(cfg, "password");
			languagesParam  = getInitParameter(cfg, "languages");
			licenceidParam  = getInitParameter(cfg, "licenceid");
			validHostsParam  = getInitParameter(cfg, "validhostsparam");
			CacheResults = getInitParameter(cfg, "cacheresults", "true").equalsIgnoreCase("true");
			mainIndex.ReorderResults = DecodeReorderResults(getInitParameter(cfg, "reorderresults"));
			tempparam = getInitParameter(cfg, "getwordcounts", "false");
			mainIndex.GetWordCounts = tempparam.equalsIgnoreCase("true");
			IndexingFileLimitParam = getInitParameter(cfg, "IndexingFileLimit");
			IndexingTimeLimitParam = getInitParameter(cfg, "IndexingTimeLimit");
			EmailFromAddressParam = getInitParameter(cfg, "EmailFromAddress");
			EmailMailHostParam = getInitParameter(cfg, "EmailMailHost");
			EmailToAddress = getInitParameter(cfg, "EmailToAddress");
			EmailRestart = getInitParameter(cfg, "EmailRestart", "false").equalsIgnoreCase("true");
			highlightParam = getInitParameter(cfg, "highlight", "true").equalsIgnoreCase("true");
			highlightedMsg = getInitParameter(cfg, "highlightedMsg", "true").equalsIgnoreCase("true");
			highlightStart = getInitParameter(cfg, "highlightStart", highlightStart);
			highlightEnd = getInitParameter(cfg, "highlightEnd", highlightEnd);

			WorkingDirectory = GetWorkingDirectory(null);
			if (WorkingDirectory == null)
				log(AppName + ": Cannot use working directory: Please set 'work' init parameter: " + WorkingDirectoryParam);
			else
			{
				log("Using work directory: " + WorkingDirectory.getCanonicalPath());

    				LoadFromStoreOK = LoadFromStore(null);
				// If no store exists yet, the current settings are saved and read back once, so
				// the store and the fields agree from the first start.
				if (!LoadFromStoreOK && SaveInStore(null))
                                        LoadFromStoreOK = LoadFromStore(null);
			}
	    WorkingDirectoryTestParam = null;
	    testWorkingDirectory = null;
	    strTestWorkingDirectory = null;
	    LoadFromStore2OK = false;

	    // if the default db is used, copy the default files to the work directory
	    Subset s = mainIndex.Subset(0);
				// When the first subset is the bundled default database, its files and the
				// template and rule files are copied into the work directory unless already there.
				if (s != null && s.given_URLNoExt != null &&
							s.given_URLNoExt.equalsIgnoreCase(fisjsdbIndex))
				{
					if (!ExistsInWorkDir(fisjsdbIndex + ".his"))
	    			{
						if (CopyDbToWorkDir("/" + fisjsdbIndex, fisjsdbIndex))
	    	       		log(AppName + " search database " + fisjsdbIndex + " copied to working directory OK");
						else
	    	       		log(AppName + " search database " + fisjsdbIndex + " copied to working directory failed");
					}
					if (!ExistsInWorkDir("findhead.htt"))
						CopyUrlToFile("/findhead", "findhead", ".htt");
					if (!ExistsInWorkDir("findtop.htt"))
						CopyUrlToFile("/findtop", "findtop", ".htt");
					if (!ExistsInWorkDir("findline.htt"))
						CopyUrlToFile("/findline", "findline", ".htt");
					if (!ExistsInWorkDir("findbot.htt"))
						CopyUrlToFile("/findbot", "findbot", ".htt");
					if (!ExistsInWorkDir("findfoot.htt"))
						CopyUrlToFile("/findfoot", "findfoot", ".htt");
					if (!ExistsInWorkDir("rulesen.txt"))
						CopyUrlToFile("/rulesen", "rulesen", ".txt");
					if (!ExistsInWorkDir("rulesfr.txt"))
						CopyUrlToFile("/rulesfr", "rulesfr", ".txt");
					if (!ExistsInWorkDir("rulesde.txt"))
						CopyUrlToFile("/rulesde", "rulesde", ".txt");
				}

			// Each template comes from its file when one is set and readable, else from the
			// default. Each error message is read right after its own call because the next call
			// clears it.
			mainIndex.initheading = LoadFromFileOrDefault(headingParam, defaultHeading);
			mainIndex.initheadingerror = LoadFromFileOrDefaultErrorMsg;
			mainIndex.initfooter = LoadFromFileOrDefault(footerParam, defaultFooter);
			mainIndex.initfootererror = LoadFromFileOrDefaultErrorMsg;
			mainIndex.resultLine = LoadFromFileOrDefault(lineParam, defaultLine);
			mainIndex.resultlineerror = LoadFromFileOrDefaultErrorMsg;
			mainIndex.inittop     = LoadFromFileOrDefault(topParam, defaultTop);
			mainIndex.inittoperror = LoadFromFileOrDefaultErrorMsg;
			mainIndex.initbot     = LoadFromFileOrDefault(botParam, defaultBot);
			mainIndex.initboterror = LoadFromFileOrDefaultErrorMsg;
			String langnamesparam = "com/sydaren/lang/findbg3.hil,com/sydaren/lang/findcs3.hil,com/sydaren/lang/findda3.hil,com/sydaren/lang/findde3.hil,com/sydaren/lang/findet3.hil,com/sydaren/lang/findes3.hil,com/sydaren/lang/findel3.hil,com/sydaren/lang/findfr3.hil,com/sydaren/lang/findhr3.hil,com/sydaren/lang/findit3.hil,com/sydaren/lang/findhu3.hil,com/sydaren/lang/findlv3.hil,com/sydaren/lang/findlt3.hil,com/sydaren/lang/findmt3.hil,com/sydaren/lang/findnl3.hil,com/sydaren/lang/findno3.hil,com/sydaren/lang/findpl3.hil,com/sydaren/lang/findpt3.hil,com/sydaren/lang/findro3.hil,com/sydaren/lang/findsk3.hil,com/sydaren/lang/findsl3.hil,com/sydaren/lang/findfi3.hil,com/sydaren/lang/findsv3.hil,com/sydaren/lang/findar3.hil,com/sydaren/lang/findja3.hil,com/sydaren/lang/findth3.hil,com/sydaren/lang/findzh3.hil,com/sydaren/lang/findzhtw3.hil";
			// Loaded before reinit, since remakeHeadingsAndFooters walks the language list.
			loadLanguages(languagesParam, langnamesparam);

			// set up rule set from user entry
    		try
    		{
				// Rules load only when a rules file is set. A failure is logged and start-up
				// continues without them.
				if (rulesParam != null)
				{
		    		URL urlRulesDb = GetURLFromURLString(context, rulesParam);
		    		mainIndex.ruleset = new RuleSet();
		    		if (mainIndex.ruleset == null)
						log("init: cannot instantiate RuleSet");
		    		else
					{
						mainIndex.ruleset.ReadRules(urlRulesDb, rulesParam);
		 	    	}
		    	}
	    	}

			catch (Exception e_a)
		   	{
				log("init: Error reading rules: " + e_a);
			}

			// validhostsparam none turns off the preloaded database list, its purger thread and
			// with them any db parameter on requests. Any other value, including none given,
			// starts them.
			if (validHostsParam == null || !validHostsParam.equalsIgnoreCase("none"))
			{
				MakeValidHostsList(validHostsParam);

				// check exists as well in case OOM
				openServletSearchDbs = new Vector();
				openServletSearchDbsPurger = new Thread(this, "openServletSearchDbsPurger");
				if (openServletSearchDbs == null || openServletSearchDbsPurger == null)
				{
					log("Could not instantiate openServletSearchDbs or openServletSearchDbsPurger");
					openServletSearchDbs = null;
					openServletSearchDbsPurger = null;
				}
				else
					openServletSearchDbsPurger.start();
			}
			// Missing or non-numeric limits become 0.
			try
			{
				IndexingFileLimit = Integer.parseInt(IndexingFileLimitParam);
			}
			catch (NumberFormatException e) { IndexingFileLimit = 0; }
			try
			{
				IndexingTimeLimit = Integer.parseInt(IndexingTimeLimitParam);
			}
			catch (NumberFormatException e) { IndexingTimeLimit = 0; }

			// An existing system property wins and is marked fixed; otherwise the stored value is
			// set as the system property that SendEmail reads. The first missing value ends this
			// block, so no restart mail is sent then.
			try  // any failure setting up email is ignored
			{
				EmailUserName = System.getProperty("user.name");
				if (EmailUserName != null)
					FixedEmailUserName = true;
				else if (EmailUserNameParam != null)
				{
					System.setProperty("user.name", EmailUserNameParam);
					EmailUserName = System.getProperty("user.name");
					if (EmailUserName == null || !EmailUserName.equals(EmailUserNameParam))
						throw new Exception("EmailUserName not set");
				}
				else
					throw new Exception("EmailUserName null");

				EmailFromAddress = System.getProperty("user.fromaddr");
				if (EmailFromAddress != null)
					FixedEmailFromAddress = true;
				else if (EmailFromAddressParam != null)
				{
					System.setProperty("user.fromaddr", EmailFromAddressParam);
					EmailFromAddress = System.getProperty("user.fromaddr");
					if (EmailFromAddress == null || !EmailFromAddress.equals(EmailFromAddressParam))
						throw new Exception("EmailFromAddress not set");
				}
				else
					throw new Exception("EmailFromAddress null");

				EmailMailHost = System.getProperty("mail.host");
				if (EmailMailHost != null)
					FixedEmailMailHost = true;
				else if (EmailMailHostParam != null)
				{
					System.setProperty("mail.host", EmailMailHostParam);
					EmailMailHost = System.getProperty("mail.host");
					if (EmailMailHost == null || !EmailMailHost.equals(EmailMailHostParam))
						throw new Exception("EmailMailHost not set");
				}
				else
					throw new Exception("EmailMailHost null");


				if (EmailRestart)
				{
					Date tempDate = new Date();
					String errstr = null;
					errstr = SendEmail(EmailToAddress,
						AppName + " " + Version + " restarted (" + getServletContextName() + ")",
						AppName + " restarted at " + tempDate +
							"\r\nServlet context: " + getServletContextName());
					if (errstr != null)
						log(errstr);
				}
			}
			catch (Exception e) { }

			// The indexer starts and the licence is applied before the first database load.
			StartIndexerThread();
			applyLicence(licenceidParam);

	    	// A Request with no servlet request or response, used to carry load errors during
	    	// reinit.
	    	Request thisRequest = new Request(this, mainIndex, null, null);  // local Request class required for request and response handling
	    	if (thisRequest == null)
				LogAndThrowException("init: no memory for Request");

			reinit(mainIndex, thisRequest);
        }

        catch (Exception e)
        {
           	// Every exception in init, including the ServletException thrown by
           	// LogAndThrowException, is caught and logged here, so init returns normally.
           	log("init fail: " + e);
           	System.err.println("init fail: " + e);
           	e.printStackTrace();
        }
    }  // end of init

    /**
     * Loads every subset in turn and rebuilds the totals. PrecedingPageCount is the sum of earlier
     * subsets' pages: with 100 and 50 pages the second subset starts at 100 and TotalPageCount
     * ends at 150. Returns false if any subset failed, though the others stay loaded. timeLoaded
     * is set afterwards, so results cached before this call are invalidated on their next use.
     */
    boolean reinit
	(
		ServletIndex thisIndex,
		Request thisRequest
	)
	{
		boolean AllOK = true;
		boolean thisOK;

		int subsetCount = thisIndex.getSubsetCount();
		thisIndex.TotalPageCount = 0;
		thisIndex.TotalLcWordCount = 0;
		thisIndex.ActualIndexNames = "";
		for (int n = 0; n < subsetCount; n++)
		{
			// point thisRequest at this subset
			thisRequest.currentSubsetNo = n;

			Subset s = thisIndex.Subset(n);
			s.PrecedingPageCount = thisIndex.TotalPageCount;
			thisOK = reinitSubset(s,thisRequest);
			if (!thisOK)
				AllOK = false;
			// reinitSubset always leaves a db in place, so these counts can be read even after a
			// failed load.
			thisIndex.TotalPageCount += s.db.PageCount;
			thisIndex.TotalLcWordCount += s.db.lcWordCount;
			thisIndex.ActualIndexNames += (s.ActualIndexName + " ");
		}
		// point thisRequest at first subset
		thisRequest.currentSubsetNo = 0;

		thisIndex.timeLoaded = new Date();
		remakeHeadingsAndFooters(thisIndex);
		return (AllOK);
	}

	public void doGet(HttpServletRequest req, HttpServletResponse res)
		throws IOException, ServletException
    	{
		doRequest(req, res);
	}

    /**
    Returns a string containing information about the servlet, such as
    its author, version, and copyright.
    <p>Not designed for use in user code, but for use by fisServer servlet.
    @return a string containing information about the servlet
     */
    public String getServletInfo()
    	{
		return ServletInfo;
	}

	/**
	 * Replaces each carriage return character with <br />; line feeds are left as they are.
	 */
	static public String ConvertLFtoBR
	(
		String in
	)
	{
		return (ReplaceChar(in, '\r', "<br />"));
	}

	/**
	 * Sorts the hits in place by one key, chosen in this order: word count, priority (the low
	 * eight bits of RevisionNo), then file name, title or abstract compared in lower case. The
	 * order is ascending unless the descending bit is set.
	 */
	private void ReorderResults
	(
		Request thisRequest,
		int reorderresults,
		Vector PagesFound
	)
	{
		int revision = 0, wordcount = 0;
		String pagest = "", prevst = "";

	   	boolean istypewordcount = ((reorderresults & ServletIndex.REORDER_RESULTS_WORDCOUNT) != 0);

	   	boolean istypefilename = ((reorderresults & ServletIndex.REORDER_RESULTS_FILENAME) != 0);
	   	boolean istypetitle = ((reorderresults & ServletIndex.REORDER_RESULTS_TITLE) != 0);
	   	boolean istypeabstract = ((reorderresults & ServletIndex.REORDER_RESULTS_ABSTRACT) != 0);
		boolean istypepriority = ((reorderresults & ServletIndex.REORDER_RESULTS_REVISION) != 0);
	   	boolean isdescending = ((reorderresults & ServletIndex.REORDER_RESULTS_DESCENDING) != 0);

		// shell sort of the results by the chosen key
		int i, gap, temppos, n = PagesFound.size();
		// Shell sort with gaps 1, 4, 13, 40 and so on. The gap first grows past the list size,
		// then each pass divides it by three, so 20 hits are sorted with gaps 13, 4 and 1. i and
		// temppos count from 1, hence the -1 on each vector access.
		gap = 1;
		do
			gap = 3 * gap + 1;
		while (gap <= n);
		prevst = "";
		pagest = "";
		do
		{
			gap = gap / 3;
			for (i = gap + 1; i <= n; i++)
			{
				PrioritisedPageList ppl = (PrioritisedPageList) PagesFound.elementAt(i-1);
				Page pticmp = mainIndex.SubsetDb(ppl.dbno).pages[ppl.pageno];
				revision = 0;
				wordcount = 0;
				if (istypewordcount)
					wordcount = ppl.wordcount;
			   	else if (istypepriority)
					revision = (pticmp.RevisionNo & 255);
			   	else
			   	{
					if (istypefilename)
						pagest = pticmp.Name;
					else if (istypetitle)
						pagest = pticmp.Title;
					else if (istypeabstract)
						pagest = pticmp.Abstract;
					pagest  = pagest.toLowerCase();

				}

				temppos = i;

				do
				{
					// get original array element stored at gap-rel previous
					PrioritisedPageList prevppl = (PrioritisedPageList) PagesFound.elementAt(temppos-gap-1);
					Page prevpg = mainIndex.SubsetDb(prevppl.dbno).pages[prevppl.pageno];
					int compareRevision, compareWordCount;
					compareRevision = (prevpg.RevisionNo & 255);
					compareWordCount = prevppl.wordcount;

					// c is the earlier entry's key minus the current one's, or their string
					// comparison. The shift stops as soon as the pair is in order; equal keys also
					// stop it.
					int c = compareRevision - revision;	// set up result if using revision
					if (istypewordcount)
						c = compareWordCount - wordcount;
				   	else if (!istypepriority)
				   	{
						if (istypefilename)
							prevst = prevpg.Name;
						else if (istypetitle)
							prevst = prevpg.Title;
						else if (istypeabstract)
							prevst = prevpg.Abstract;
						prevst = prevst.toLowerCase();
						c = prevst.compareTo(pagest);
					}
					if ((!isdescending && c <= 0) || (isdescending && c >= 0))
						break;

					PagesFound.setElementAt(prevppl,temppos-1);
					temppos -= gap;
				} while (gap <= temppos-1);

				PagesFound.setElementAt(ppl,temppos-1);
		  }
		} while (gap != 1);
	}

	/**
	 * Reads the first word as the key and an optional second word as the order, both
	 * case-insensitive, so 'Title Descending' gives TITLE plus the descending bit. revision and
	 * priority give the same key. An unknown key returns off and ignores any order word, and an
	 * unknown order word leaves the key ascending.
	 */
	int DecodeReorderResults
	(
		String strReorderResults
	)
	{
		String lwr, samp;
		int ret = ServletIndex.REORDER_RESULTS_OFF;
		PHDStringTokenizer pst;
		if (strReorderResults == null)
			return (ret);
		samp = lwr = strReorderResults.toLowerCase();
		pst = new PHDStringTokenizer(lwr, " ", true);
		if (pst.hasMoreTokens())
		{
			// bit 1 is descending; 2 filename, 4 title, 8 abstract, 16 priority, 32 word count
			samp = pst.nextToken();
			if (samp.equals("filename"))
				ret = ServletIndex.REORDER_RESULTS_FILENAME;
			else if (samp.equals("title"))
				ret = ServletIndex.REORDER_RESULTS_TITLE;
			else if (samp.equals("abstract"))
				ret = ServletIndex.REORDER_RESULTS_ABSTRACT;
			else if (samp.equals("revision"))
				ret = ServletIndex.REORDER_RESULTS_REVISION;
			else if (samp.equals("priority"))
				ret = ServletIndex.REORDER_RESULTS_REVISION;
			else if (samp.equals("wordcount"))
				ret = ServletIndex.REORDER_RESULTS_WORDCOUNT;

			// add on *ending* if present and if any valid variety
			if (ret != 0 && pst.hasMoreTokens())
			{
				samp = pst.nextToken();
				if (samp.equals("ascending"))
					ret &= ~ServletIndex.REORDER_RESULTS_DESCENDING;
				else if (samp.equals("descending"))
					ret |= ServletIndex.REORDER_RESULTS_DESCENDING;
			}
		}
		return (ret);
	}

	/**
	 * Loads the database named UrlNoExt into s.db. All fourteen required file URLs must resolve;
	 * the stop word file and the field file pair are optional. DoReadIndexDb then reads them. s.db
	 * is set before reading, so a failure leaves a partly filled SearchDb there.
	 */
	private boolean doreinit
	(
		Subset s,
		Request thisRequest,
		String UrlNoExt
	)
	{
		SearchDb thisdb = new SearchDb(UrlNoExt);
		if (thisdb == null)
		{
			log("reinit: Cannot instantiate SearchDb");
			return (false);
		}
		s.db = thisdb;

		ServletContext context = this.getServletConfig().getServletContext();
		try
		{
        	thisdb.SystemFileURL  = GetURLFromURLString(context, UrlNoExt + ".his");
			thisdb.WordHashURL = GetURLFromURLString(context, UrlNoExt + ".hih");
			thisdb.BaseURLsURL = GetURLFromURLString(context, UrlNoExt + ".hib");
			thisdb.PageNamesURL = GetURLFromURLString(context, UrlNoExt + ".hin");
			thisdb.PagesURL = GetURLFromURLString(context, UrlNoExt + ".hip");
			thisdb.AbstractsURL = GetURLFromURLString(context, UrlNoExt + ".hic");
			thisdb.AnchorsURL = GetURLFromURLString(context, UrlNoExt + ".hia");
			thisdb.WordListURL = GetURLFromURLString(context, UrlNoExt + ".hiw");
			thisdb.PriorityListURL = GetURLFromURLString(context, UrlNoExt + ".hiq");
			thisdb.PageListURL = GetURLFromURLString(context, UrlNoExt + ".him");
			thisdb.AnchorNameURL = GetURLFromURLString(context, UrlNoExt + ".hiz");
			thisdb.Posn1URL = GetURLFromURLString(context, UrlNoExt + ".hi1");
			thisdb.Posn2URL = GetURLFromURLString(context, UrlNoExt + ".hi2");
			thisdb.Posn4URL = GetURLFromURLString(context, UrlNoExt + ".hi4");
			try
			{
				thisdb.StopWordsURL = GetURLFromURLString(context, UrlNoExt + ".hio");
			}
			catch (Exception fileNotFound_a) { }  // stop words file is optional
			// If the .hif file is missing, the .hig file is not looked up either.
			try
			{
				thisdb.FieldsURL = GetURLFromURLString(context, UrlNoExt + ".hif");
				thisdb.FieldsWordListURL = GetURLFromURLString(context, UrlNoExt + ".hig");
			}
			catch (Exception fileNotFound_a) { }  // fields files are optional
		}

		catch (Exception e_a)
		{
			log("reinit: Error getting search database URLs: " + e_a);
			return (false);
		}

		if (!thisdb.DoReadIndexDb(thisRequest))
		{
			log("reinit: Error reading search database");
			return (false);
		}

		System.gc();
		return (true);
	}

	/**
	 * Reads a whole stream into an array of exactly the bytes read, or returns null on any error.
	 * The buffer starts at 10000 bytes and grows fourfold when full, 10000 then 40000 then 160000.
	 * The size check stops the multiplication from overflowing an int. The stream is closed on
	 * success.
	 */
	private byte[] ReadAllStream(InputStream in)
	{
		try
		{
			byte[] instr = new byte[10000];
			if (instr == null)
				return (null);
			int n, worksize = instr.length;
			int replysize = 0;
			int read = 0;
			boolean done = false;
			while (!done)
			{
				int leftover = worksize - replysize;
				if (leftover == 0)
				{
					// buffer full: grow it fourfold
					if (replysize != worksize)
						return (null);
					if (worksize * 4 < worksize)
						return (null);
					byte[] bigstr = new byte[worksize * 4];
					if (bigstr == null)
						return (null);
					System.arraycopy(instr, 0, bigstr, 0, worksize);
					instr = bigstr;
					worksize *= 4;
					leftover = worksize - replysize;
				}
				while (leftover > 0)
				{
					// read returns -1 if end of stream
					n = in.read(instr, replysize, leftover);
					if (n == -1)
					{
						done = true;
						break;
					}
					read += n;
					leftover -= n;
					replysize += n;
				}
			}
			in.close();
			byte[] outstr = new byte[read];
			if (outstr == null)
				return (null);
			System.arraycopy(instr, 0, outstr, 0, read);
			return (outstr);
		}

		catch (Exception e) { }
		return (null);
	}
	
	/**
	 * Checks a licence id of two comma-separated parts and sets the licence fields. Defaults are
	 * restored first, so any invalid id leaves evaluation mode with its page limit. The first part
	 * is a base 12 registration number. The second part, less an optional trailing c, is a base 12
	 * code followed by one decimal check digit.
	 */
	private boolean applyLicenceCode
	(
		String thisLicenceNo
	)
	{
		// init all default values
		temp = false;
		EvaluationTempNotice = Evaluation;
		pl = EVALUATION_LICENCE_PAGE_LIMIT;
		productCode = 0;

		if (thisLicenceNo == null)
			return (false);
		int licenceNoSize = thisLicenceNo.length();
		if (licenceNoSize == 0)
			return (false);

		// licence numbers are in base 12
		try
		{
			long fullReg, licenceCode;
			int productno, regno;
			String c_licencedate;
    			PHDStringTokenizer pst = new PHDStringTokenizer(thisLicenceNo, ",", true);
			fullReg = Long.parseLong(pst.nextToken(), 12);
			c_licencedate = pst.nextToken();

			// last char (before any trailing 'c') is the check digit
			int c = c_licencedate.length() - 1;
			if (c_licencedate.endsWith("c"))
			{
				c_licencedate = c_licencedate.substring(0, c);
				c--;
			}
			char user_chk = c_licencedate.charAt(c);
			licenceCode = Long.parseLong(c_licencedate.substring(0, c), 12);
			if (!Character.isDigit(user_chk))
				return (false);

			// validate it
			int fgotchk;
			// The check digit must equal 2 plus the sum of every decimal digit in the whole id,
			// check digit included, minus the check digit, taken modulo 10.
			fgotchk = 2;
			for (int n = 0; n < licenceNoSize; n++)
			{
				char fc = thisLicenceNo.charAt(n);
				if (Character.isDigit(fc))
					fgotchk += (int) (fc - '0');
			}

			int gotchk = (int) (user_chk - '0');
			int goodchk = (int) ((fgotchk - gotchk) % 10);
			if (gotchk != goodchk)
				return (false);

			// Read in decimal from the registration number: the last three digits are the
			// registration number, which must be 100 to 999, and the three before them the product
			// number.
			productno = (int) ((fullReg % 1000000) / 1000);
			regno = (int) (fullReg % 1000);

			// get expiry, if any, from expiry date
			int expYY, expMM;
			// The code's last four decimal digits give the expiry as month then two-digit year.
			// Years below 90 get 100 added so they compare with Date.getYear, which counts from
			// 1900.
			expYY = (int) (licenceCode % 10000);
			expMM = expYY / 100;
			expYY = expYY % 100;
			if (expYY < 90)
				expYY += 100;  // 2000 is 100 since 1900 is 0

			if (regno < 100 || regno > 999)
				return (false);

			productCode = productno;

			// A temporary product stays valid until the end of its expiry month and has no page
			// limit. Product 120 gets the personal limit, 121 no limit, and any other number is
			// refused.
			if (productno == 122)
			{
				// temporary licence: valid until end of expiry month
				Date dateNow = new Date();
				int monthNow = dateNow.getMonth() + 1;
				int yearNow = dateNow.getYear();
				if (yearNow < expYY || (yearNow == expYY && monthNow <= expMM))
					;
				else
				{
					System.err.println(AppName + " temporary licence expired");
					return (false);
				}

				temp = true;

				// also record expiry date for display later
				expYY += 1900;
				EvaluationTempNotice = "Temporary licence: expires end " + expMM + "/" + expYY;
				pl = 0;
				return (true);
			}
			if (productno < 120 || productno > 122)
			{
				return (false);
			}

			EvaluationTempNotice = new String();
			if (productno == 120)
				pl = PERSONAL_LICENCE_PAGE_LIMIT;
			else
				pl = 0; // unlimited
			return (true);
	 	   }

		 catch (Exception e_a)
	    	{
            		return (false);
            	}
	}

	// Makes a link to the given results sheet
	private String MakePageLink
	(
		Request thisRequest,
		int n,
		String instr
	)
	{
		// Appends the sheet number to the query built in doSearchRequest, which is already escaped
		// with &amp;. encodeUrl can then add a session id when cookies are off.
		String outstr;
		String encoded = thisRequest.QueryNoSheet + "&amp;SheetNo=" + n;
		encoded = thisRequest.res.encodeUrl(encoded);
		outstr = "<a href=\"" + encoded + "\">&nbsp;" + instr + "&nbsp;</a>";
		return (outstr);
	}

	/**
	 * Chooses between the database named indexParam and the same name followed by an underscore by
	 * reading each one's system file. If both read, a copy with words beats an empty one and two
	 * empty copies go to the newer. With two non-empty copies the newer is used and the other kept
	 * in OtherIndexName; on equal dates indexParam wins. Returns null when neither reads.
	 */
	String ChooseBestIndex(String indexParam)
	{
			OtherIndexName = null;
			if (indexParam == null)
				return (null);

			ServletContext context = this.getServletConfig().getServletContext();
			SearchDb db = new SearchDb(indexParam);
			boolean IndexParamIsOK = false, IndexToUseIsOK = false;
			int IndexParamWordCount = 0, IndexToUseWordCount = 0;
			int IndexParamCreationDate = 0, IndexToUseCreationDate = 0;
			try
			{
	        	        db.SystemFileURL = GetURLFromURLString(context, indexParam + ".his");
				IndexParamIsOK = db.ReadSystemFile();
				IndexParamWordCount = db.lcWordCount;
				IndexParamCreationDate = db.tCreationDate;
			}

			// Ignore exception: IndexParamIsOK will be false
			catch (Exception e_a) { }
			String indexParamToUse = indexParam + "_";
			db = new SearchDb(indexParamToUse);
			try
			{
	                	db.SystemFileURL = GetURLFromURLString(context, indexParamToUse + ".his");
				IndexToUseIsOK = db.ReadSystemFile();
				IndexToUseWordCount = db.lcWordCount;
				IndexToUseCreationDate = db.tCreationDate;
			}
			catch (Exception e_a) { }
			if (IndexParamIsOK && IndexToUseIsOK)
			{
				if (IndexParamWordCount == 0 && IndexToUseWordCount == 0)
				{
					if (IndexParamCreationDate < IndexToUseCreationDate)
						indexParam = indexParamToUse;
				}
				else if (IndexParamWordCount == 0)
					indexParam = indexParamToUse;
				else if (IndexToUseWordCount == 0)
					;
				else // both usable: use newer, keep other as fallback
				{
					if (IndexParamCreationDate < IndexToUseCreationDate)
					{
						OtherIndexName = indexParam;
						indexParam = indexParamToUse;
					}
					else
						OtherIndexName = indexParamToUse;
				}
			}
			else if (IndexParamIsOK)
				;
			else if (IndexToUseIsOK)
				indexParam = indexParamToUse;
			else
				return (null);
			return (indexParam);
	}

	/**
	 * Builds the onclick target that reloads the servlet with Show set to the page's full URL and
	 * sw to the search words, both encoded by MakeSafeForURLQuery, jumping to the first highlight
	 * anchor. After any query part is dropped, names ending in doc, rtf, xls, ppt, pps, txt, jpg,
	 * jpeg, tiff or pdf get null, so those results keep only their plain link.
	 */
	private String GetHighlightURL
	(
		Request thisRequest,
		Page page,
		String safeSW
	)
	{
		String fullUrl = FullUrl(thisRequest, page, 0);
		String justFileOnly = page.Name;  // e.g. index.htm or index.htm?s=A13A2
		// drop part after ? if any
		int qmarkpos = justFileOnly.lastIndexOf('?');
		if (qmarkpos != -1)
			justFileOnly = justFileOnly.substring(0, qmarkpos);
		String filenameonlylc = justFileOnly.toLowerCase();
		// no highlighting for document and image files
		int dotpos = filenameonlylc.lastIndexOf('.');
		if (dotpos != -1)
		{
			String ext = filenameonlylc.substring(dotpos + 1);
			if (!ext.equals("htm") &&
				(ext.equals("doc") || ext.equals("rtf") || ext.equals("xls") || ext.equals("ppt") ||
				ext.equals("pps") || ext.equals("txt") || ext.equals("jpg") || ext.equals("jpeg") ||
				ext.equals("tiff") || ext.equals("pdf")))
				return (null);
		}
		String safeUrl = MakeSafeForURLQuery(fullUrl);
		return ("javascript:window.location.href='" + thisRequest.BareURLEncoded +
			"?Show=" + safeUrl + "&amp;sw=" + safeSW + "#" + Highlight.AnchorName + "0'");
	}

	/**
	 * englishLanguageNo records English's slot: with two user languages English sits at 2,
	 * followed by the built-in list.
	 */
	void loadLanguages
	(
		String languagesParam,
		String langnamesparam
	)
	{
		// user languages first, then English, then built-in languages
		languages = new Vector();
		loadLanguagesLoadErrors = "";
		reallyLoadLanguages(languages, languagesParam, false);
		englishLanguageNo = languages.size();
		languages.addElement(english);
		reallyLoadLanguages(languages, langnamesparam, true);
	}

	private String getInitParameter(ServletConfig cfg, String paramName)
	{
		return (getInitParameter(cfg, paramName, null));
	}

	/**
	 * An absent parameter gives paramDefault, and the literal text null gives a real null, as in
	 * getStoreProperty.
	 */
	private String getInitParameter(ServletConfig cfg, String paramName, String paramDefault)
	{
		String outstr = cfg.getInitParameter(paramName);
		if (outstr == null)
			return (paramDefault);
		if (outstr.equals("null"))
			outstr = null;
		return (outstr);
	}

	/**
	 * Each subset's own default selection, used when comparing a posted pick with one that was not
	 * posted.
	 */
	private boolean[] DefaultSelectedSubsets(ServletIndex thisIndex)
	{
		int n;
		int subsetCount = thisIndex.getSubsetCount();
		boolean[] defaults = new boolean[subsetCount];
		if (defaults == null)
			return (null);
		for (n = 0; n < subsetCount; n++)
			defaults[n] = thisIndex.Subset(n).given_Selected;
		return (defaults);
	}

	/**
	 * Runs SearchOneDb on each selected subset into a fresh PplPagesFound; the first failing
	 * subset ends the search with its value. Returns HITS_RESULT when hits were found and ordered
	 * and the caller should print a sheet. Returns 0 after writing the no-results page itself.
	 */
	private int SearchAllDbs
	(
		StoredResult thisResult,
		Request thisRequest
	)
	{
		int n;

		// do whole search
    	thisResult.PplPagesFound = new Vector();
		int subsetCount = thisRequest.index.getSubsetCount();
		for (n = 0; n < subsetCount; n++)
		{
			Subset s = thisRequest.index.Subset(n);
			boolean isSelected = false;
			if (thisRequest.SelectedSubsets != null)
				isSelected = thisRequest.SelectedSubsets[n];
			else
				isSelected = s.given_Selected;
			if (!isSelected)
				continue;

			// point thisRequest at this subset
			thisRequest.currentSubsetNo = n;

			int result = SearchOneDb(thisResult, thisRequest, thisResult.PplPagesFound);
			if (result != 0)
				return (result);
		}

		// do stuff you can only do once the whole search is over
    	thisResult.PplPagesFoundSize = thisResult.PplPagesFound.size();
    	// With no hits the list goes back to null, so a later request searches again. The page
    	// shows stop words and the words missing from every subset.
    	if (thisResult.PplPagesFoundSize == 0)
    	{
			thisResult.PplPagesFound = null;
			String strNF = null;
			if (thisRequest.AllWordsNotFound != null && thisRequest.AllWordsNotFound.size() > 0)
			{
				strNF = "";
				int arraySize = thisRequest.AllWordsNotFound.size();
				for (int i = 0; i < arraySize; i++)
				{
					String s = (String) thisRequest.AllWordsNotFound.elementAt(i);
					strNF += (s + " ");
				}
			}
			String errorMsg = thisRequest.LastNotFoundMsg;
			if (errorMsg == null)
				errorMsg = thisRequest.Lang(Language.L_PRE_FOUND) + 0 + thisRequest.Lang(Language.L_PAGES_ZERO) + thisRequest.Lang(Language.L_FOUND_ZERO);
			String stopWordList = thisRequest.ShowStopWords("<P>", false);
			errorMsg += stopWordList;
			if (strNF != null)
				errorMsg += "<P>" + thisRequest.Lang(Language.L_WORDS_NOT_FOUND) + " <b>" + strNF + "</b><P>";
			thisRequest.ReportResult(errorMsg);
			return (0);
    	}
    	else
    	{
			// Hits from several subsets go through Normalise before any reordering.
			if (subsetCount > 1)
	    		thisResult.PplPagesFound =
				PrioritisedPageList.Normalise(thisResult.PplPagesFound);
		}
		if (thisRequest.index.ReorderResults != ServletIndex.REORDER_RESULTS_OFF)
			ReorderResults(thisRequest, thisRequest.index.ReorderResults, thisResult.PplPagesFound);
		thisResult.AllStopWords = thisRequest.AllStopWords;
		return (HITS_RESULT);
	}

	/**
	 * Only one indexer thread runs; a call while one exists does nothing.
	 */
	void StartIndexerThread()
	{
		if (IndexerThread != null)
			return;
		IndexerThread = new Indexer(this);
		if (IndexerThread == null)
		{
			log("Could not create IndexerThread");
			return;
		}
		IndexerThread.start();
	}

	/**
	 * Interrupts the indexer and waits for it, then clears the field so StartIndexerThread can
	 * start a new one.
	 */
	void StopIndexerThread()
	{
		if (IndexerThread != null)
		{
			try
			{
				IndexerThread.interrupt();
				IndexerThread.join();
			}
			catch (InterruptedException e) { }
			IndexerThread = null;
		}
	}

	/**
	 * Displays search results summary.
	 * 
	 * <i>Notes</i>
	 * <br>Method MakePageLink is called to print links.
	 */	
	private void ShowResultsSummary
	(
		Request thisRequest,
		StoredResult thisResult,
		boolean isTop
	)
	{
		// Builds the hit text with the singular or plural wording for one hit, or the zero wording
		// for none.
		String strItems = "" + thisResult.PplPagesFoundSize;
		String strHitsLang = thisRequest.Lang(Language.L_PRE_FOUND) + thisResult.PplPagesFoundSize;
		if (thisResult.PplPagesFoundSize == 0)
			strHitsLang += (thisRequest.Lang(Language.L_PAGES_ZERO) + thisRequest.Lang(Language.L_FOUND_ZERO));
		else if (thisResult.PplPagesFoundSize == 1)
			strHitsLang += (thisRequest.Lang(Language.L_PAGE) + thisRequest.Lang(Language.L_FOUND));
		else
			strHitsLang += (thisRequest.Lang(Language.L_PAGES) + thisRequest.Lang(Language.L_FOUND_PLURAL));
		String strPrev = new String();
		String strNo = new String();
		String strNext = new String();
		String strFirst = new String();
		String strFirstNav = new String();
		String strDecade = new String();
		String strLast = new String();
		String strLastNav = new String();

		// lastSheetNo counts from 0: 25 hits at 10 per sheet give sheets 0 to 2. With more than
		// ten sheets only a window of links is shown. Before sheet 9 it covers sheets 0 to 10;
		// otherwise it starts two below the current block of ten. For sheet 14 of 24,
		// firstInDecade is (15/10)*10-2 = 8 and the window runs to 20, capped at the last sheet.
		int lastSheetNo = (thisResult.PplPagesFoundSize - 1) / thisRequest.ResultsPerSheet;
		int firstInDecade = 0;
		int lastInDecade = lastSheetNo;
		if (lastSheetNo > 9)
		{
			if (thisRequest.SheetNo < 9)
				lastInDecade = 10;
			else
			{
				firstInDecade = ((thisRequest.SheetNo + 1) / 10) * 10 - 2;
				lastInDecade = firstInDecade + 12;
				if (lastInDecade > lastSheetNo)
					lastInDecade = lastSheetNo;
			}
		}
		// Navigation appears only with two or more sheets. The current sheet is plain text and
		// every other sheet in the window is a link; numbers shown to users count from 1.
		if (lastSheetNo > 0)
		{
			if (thisRequest.SheetNo > 0)
				strPrev = MakePageLink(thisRequest, thisRequest.SheetNo - 1, "<b>" + thisRequest.Lang(Language.L_PREVIOUS) + "</b>");
			strNo = "" + (thisRequest.SheetNo + 1);
			if (thisRequest.SheetNo < lastSheetNo)
				strNext = MakePageLink(thisRequest, thisRequest.SheetNo + 1, "<b>" + thisRequest.Lang(Language.L_NEXT) + "</b>");
			strFirst = MakePageLink(thisRequest, 0, "<b>1</b>");
			// Dots and a jump link to the first or last sheet are added only when the window does
			// not reach that end.
			if (firstInDecade != 0)
				strFirstNav = strFirst + " .. ";
			for (int sheetNo = firstInDecade; sheetNo <= lastInDecade; sheetNo++)
			{
				int dn = sheetNo + 1;
				if (sheetNo == thisRequest.SheetNo)
					strDecade += (" " + dn + " ");
				else
					strDecade += MakePageLink(thisRequest, sheetNo, "<b>" + dn + "</b>");
			}
			strLast = MakePageLink(thisRequest, lastSheetNo, "<b>" + (lastSheetNo + 1) + "</b>");
			if (lastInDecade != lastSheetNo)
				strLastNav = " .. " + strLast;
		}
		String htmlstr = (isTop ? thisRequest.index.inittop : thisRequest.index.initbot);
		htmlstr = ReplaceText_DontMakeHTMLSafe(htmlstr, "%L_SEARCH_RESULTS_FOR%", thisRequest.Lang(Language.L_SEARCH_RESULTS_FOR));
		htmlstr = ReplaceText_MakeHTMLSafe(htmlstr, "%SEARCH_TEXT%", thisRequest.SearchText);
		htmlstr = ReplaceText_MakeHTMLSafe(htmlstr, "%FIELDS_TEXT%", thisRequest.SearchFieldsAsString());
		htmlstr = ReplaceText_DontMakeHTMLSafe(htmlstr, "%L_STOP_WORDS%", thisRequest.ShowStopWords("&nbsp; ", true));
		htmlstr = ReplaceText_DontMakeHTMLSafe(htmlstr, "%L_HITS_TEXT%", strHitsLang);
		htmlstr = ReplaceText_DontMakeHTMLSafe(htmlstr, "%HITS%", strItems);
		htmlstr = ReplaceText_DontMakeHTMLSafe(htmlstr, "%L_PREV_SHEET%", strPrev);
		htmlstr = ReplaceText_DontMakeHTMLSafe(htmlstr, "%SHEET_NO%", strNo);
		htmlstr = ReplaceText_DontMakeHTMLSafe(htmlstr, "%L_NEXT_SHEET%", strNext);
		htmlstr = ReplaceText_DontMakeHTMLSafe(htmlstr, "%SHEET_FIRST_DOTS%", strFirstNav);
		htmlstr = ReplaceText_DontMakeHTMLSafe(htmlstr, "%SHEET_FIRST%", strFirst);
		htmlstr = ReplaceText_DontMakeHTMLSafe(htmlstr, "%SHEET_DECADE%", strDecade);
		htmlstr = ReplaceText_DontMakeHTMLSafe(htmlstr, "%SHEET_LAST_DOTS%", strLastNav);
		htmlstr = ReplaceText_DontMakeHTMLSafe(htmlstr, "%SHEET_LAST%", strLast);

		// Relies on the session doSearchRequest created. SheetNo stored here counts from 1, unlike
		// the value stored at the start of doSearchRequest.
		HttpSession session = thisRequest.req.getSession(false);
		session.putValue("hits", new Integer(thisResult.PplPagesFoundSize));
		session.putValue("SheetNo", new Integer(thisRequest.SheetNo + 1));
		session.putValue("SHEET_LAST", new Integer(lastSheetNo + 1));

		// handle non-page-dependent highlights
		htmlstr = ReplaceText_DontMakeHTMLSafe(htmlstr, "%L_PRE_HIGHLIGHTING%", "");
		htmlstr = ReplaceText_DontMakeHTMLSafe(htmlstr, "%HIGHLIGHTING%", "");
		htmlstr = ReplaceText_DontMakeHTMLSafe(htmlstr, "%L_POST_HIGHLIGHTING%", "");

		thisRequest.PrintWithIncludes(htmlstr);
	}

	/**
	Converts any characters in the given string that are not ASCII letters
	or digits to %xx form, or for chars above 255, to $xxxx where xxxx is the
	unicode char in hex.
	@param str string to be converted.
	@return converted string.
	*/
	private String MakeSafeForURLQuery
	(
		String str
	)
	{
		StringBuffer instr = new StringBuffer(str);
		StringBuffer outstr = new StringBuffer();
		if (outstr == null)
			return (str);

		int n, len = instr.length();
		for (n = 0; n < len; n++)
		{
			char ch = instr.charAt(n);
			if (ch >= 'A' && ch <= 'Z' || ch >= '0' && ch <= '9' ||
				ch >= 'a' && ch <= 'z')
				outstr.append(ch);
			else if (ch < 256)
			{
				outstr.append('%');
				outstr.append(SearchItem.safech(ch / 16));
				outstr.append(SearchItem.safech(ch % 16));
			}
			else  // Unicode
			{
				outstr.append('$');
				outstr.append(SearchItem.safech((ch >> 12) & 15));
				outstr.append(SearchItem.safech((ch >> 8) & 15));
				outstr.append(SearchItem.safech((ch >> 4) & 15));
				outstr.append(SearchItem.safech(ch & 15));
			}
		}
		return (outstr.toString());
	}

	boolean LoadFromStore
	(
		File dirToUse
	)
	{
		// Reads the store from dirToUse, or from the work directory when it is null. Only a null
		// argument is a full load that replaces the subsets and appends the scheduled list; with a
		// directory given, only the settings are read. A store without the stored marker counts as
		// not loaded.
		boolean isFullLoad = (dirToUse == null);
		if (dirToUse == null)
			dirToUse = WorkingDirectory;
		String successmsg = "";

		Properties props = new Properties();
		if (props == null)
			return (false);
		String tmp;
		try
		{
			File indexFile = new File(dirToUse, storeFilename);
			FileInputStream safeStream;
		 	safeStream = new FileInputStream(indexFile);
			if (safeStream == null)
			{
				log("LoadFromStore: could not open " + storeFilename + " in " + dirToUse);
				return (false);
			}
			successmsg = "LoadFromStore OK " + indexFile.getCanonicalPath();
			props.load(safeStream);
			safeStream.close();
		}

		catch (Exception e)
		{
			log("LoadFromStore: " + e);
			return (false);
		}

		tmp = getStoreProperty(props, "stored");
		if (tmp == null || tmp.length() == 0)
			return (false);

		if (!isFullLoad)
			;
		else
		{
			mainIndex.RemoveAllSubsets();

			// process all indices
			for (int n = 0; ; n++)
			{
				String nn = "";

				// first entry has no num suffix
				// and thereafter entries start from one
				if (n > 0)
					nn += n;

				String key = "indexParam" + nn;
				String indexParam = getStoreProperty(props, key);
				// The raw value is checked rather than the result of getStoreProperty, so a subset
				// whose name was saved as null does not end the loop.
				if (props.getProperty(key) == null)
					break;
				String BaseUrl0Param = getStoreProperty(props, "BaseUrl0" + nn);
				tmp = getStoreProperty(props, "selected" + nn, "true");
				boolean SelectedParam = tmp.equalsIgnoreCase("true");
				tmp = getStoreProperty(props, "highlightPage" + nn);
				mainIndex.AddSubset(indexParam, BaseUrl0Param, SelectedParam, tmp);
			}
	    	// With no stored subsets, the index init parameter, or else the bundled database name,
	    	// becomes the single selected subset.
	    	if (mainIndex.getSubsetCount() == 0)
	    	{
				String indexStr = getInitParameter(this.getServletConfig(), "index");
				if (indexStr == null)
					indexStr = fisjsdbIndex;
				mainIndex.AddSubset(indexStr, null, true, null);
			}
		}

		// Most settings are assigned even when their key is absent, so once a store loads it, not
		// the init parameters, decides them.
		indexDescription = getStoreProperty(props, "indexDescription");
		headingParam = getStoreProperty(props, "headingParam");
		topParam = getStoreProperty(props, "topParam");
		lineParam = getStoreProperty(props, "lineParam");
		botParam = getStoreProperty(props, "botParam");
		footerParam = getStoreProperty(props, "footerParam");
		rulesParam = getStoreProperty(props, "rulesParam");
		languagesParam 	= getStoreProperty(props, "languagesParam");
		defaultTargetParam = getStoreProperty(props, "defaultTarget");
		password 	= getStoreProperty(props, "password");
		logging = false;
		tmp = getStoreProperty(props, "logging");
		if (tmp != null && tmp.equals("true"))
			logging = true;
		CacheResults = getStoreProperty(props, "CacheResults", "true").equalsIgnoreCase("true");
		mainIndex.ReorderResults = DecodeReorderResults(getStoreProperty(props, "ReorderResults"));
		tmp = getStoreProperty(props, "GetWordCounts", "false");
		mainIndex.GetWordCounts = tmp.equalsIgnoreCase("true");
		licenceidParam	= getStoreProperty(props, "licenceid");

		// highlighting
		highlightParam = true;
		tmp = getStoreProperty(props, "highlight", "true");
		if (tmp != null && tmp.equals("false"))
			highlightParam = false;
		highlightedMsg = true;
		tmp = getStoreProperty(props, "highlightedMsg", "true");
		if (tmp != null && tmp.equals("false"))
			highlightedMsg = false;
		highlightStart = getStoreProperty(props, "highlightStart", highlightStart);
		highlightEnd = getStoreProperty(props, "highlightEnd", highlightEnd);

		validHostsParam	= getStoreProperty(props, "validhostsparam");

    	  evalStartDate = null;
		tmp = getStoreProperty(props, "evalStartDate");
		if (tmp != null)
		{
			try
			{
				// The Date(String) constructor accepts the Date.toString text that SaveInStore
				// writes. Unreadable text leaves no date.
				evalStartDate = new Date(tmp);
			}

			catch (Exception e_a) { evalStartDate = null; }
		}

		IndexingFileLimitParam = getStoreProperty(props, "IndexingFileLimit");
		IndexingTimeLimitParam = getStoreProperty(props, "IndexingTimeLimit");
		EmailFromAddressParam = getStoreProperty(props, "EmailFromAddress");
		EmailMailHostParam = getStoreProperty(props, "EmailMailHost");
		EmailToAddress = getStoreProperty(props, "EmailToAddress");
		tmp = getStoreProperty(props, "EmailRestart");
		if (tmp != null && tmp.equals("true"))
			EmailRestart = true;

		// Put queue of scheduled searchdbs in next N blocks
		if (!isFullLoad)
			;
		else if (strScheduledList != null)
		{
			String value;
			int n = 0;
			synchronized (strScheduledList)
			{
				// Reads index0, index1 and so on until the first missing key.
				while (true)
				{
					value = getStoreProperty(props, "index" + n);
					if (value == null)
						break;
					strScheduledList.addElement(value);
					n++;
				}
			}
		}

		log(successmsg);
		return (true);
	}

	/**
	 * Turns decimal references such as &#65; into their characters, here A, in one pass through
	 * three states: plain text, after &, and after &#. An & not followed by # is copied unchanged,
	 * so &amp; stays &amp;. A reference whose value is above 65535 or too large for an int is
	 * written back as its &, # and digits.
	 */
	String DecodeEscapeSeq
	(
		String in
	)
	{
		int n;
		final int RS_AmpSeen = 1;
		final int RS_AmpHashSeen = 2;
		StringBuffer out = new StringBuffer();
		if (out == null)
			return (in);
		int len = in.length();
		int readstage = 0;
		StringBuffer hexstr = null;
		for (n = 0; n < len; n++)
		{
			char ch = in.charAt(n);
			switch (readstage)
			{
				case 0:	// initial stage
					if (ch == '&')
					{
						readstage = RS_AmpSeen;
						hexstr = new StringBuffer();
						if (hexstr == null)
							return (in);
					}
					else
						out.append(ch);
					break;

				case RS_AmpSeen:	// seen &
					if (ch == '#')
						readstage = RS_AmpHashSeen;
					else
					{
						out.append('&');
						// A second & starts a new reference, so &&#65; gives &A.
						if (ch == '&')
							hexstr = new StringBuffer();  // another & starts a new sequence
						else
						{
							out.append(ch);
							readstage = 0;
						}
					}
					break;
			
				case RS_AmpHashSeen:	// seen &#
					boolean nowrong = true;
					if (ch == ';')
					{
						if (hexstr.length() > 0)
						{
							try
							{
								int thisch = Integer.parseInt(hexstr.toString());
								if (thisch >= 0 && thisch <= 65535)
								{
									out.append((char) thisch);
									nowrong = false;
								}
								readstage = 0;
							}
							catch (NumberFormatException e) { }
						}
					}
					else if (ch >= '0' && ch <= '9')
					{
						hexstr.append(ch);
						nowrong = false;
					}								
					if (nowrong)
					{
						out.append('&');
						out.append('#');
						out.append(hexstr);
						readstage = 0;
					}
					break;
				
				default:
					return (in);
			}
		}
		return (out.toString());
	}

	/**
	 * Returns the text of the file that GetURLFromURLString locates, or defaultValue when no name
	 * is given, the file cannot be opened or read, or it is empty. Each byte becomes one char, so
	 * the file is read as ISO-8859-1. Errors go into LoadFromFileOrDefaultErrorMsg, which each
	 * call resets.
	 */
	String LoadFromFileOrDefault
	(
		String fileName,
		String defaultValue
	)
	{
		LoadFromFileOrDefaultErrorMsg = null;
		if (fileName == null)
			return (defaultValue);

		ServletContext context = this.getServletConfig().getServletContext();

		// catches FileNotFoundExceptions etc
		URL urlDb = null;
		InputStream streamFile = null;
		try
		{
			urlDb = GetURLFromURLString(context, fileName);
			streamFile = urlDb.openStream();
		}
		catch (Exception e_ff)
		{
			LoadFromFileOrDefaultErrorMsg = e_ff.toString();
			return (defaultValue);
		}
		try
		{
			StringBuffer strFile = new StringBuffer();
			int b;
			while ((b = streamFile.read()) != -1)
				strFile.append((char) b);
			streamFile = null;

			// if empty file use default
			if (strFile.length() == 0)
				return (defaultValue);
			return (strFile.toString());
		}

		catch (Exception e_a)
		{
			LoadFromFileOrDefaultErrorMsg = e_a.toString();
			return (defaultValue);
		}
	}

	/**
	 * Fills one language's placeholders. %CONTAINS% joins the totals with localised words, e.g.
	 * 150, the pages-and text, 2000, then the words text. The instructions mention case matching
	 * and adjacent words only when the first subset's database supports them.
	 */
	private String InsertLocalisedVariables
	(
		ServletIndex index,
		Language thisLanguage,
		String strThis
	)
	{
		SearchDb db = null;
		if (index != null)
		{
			db = index.SubsetDb(0);

			String strPages = "" + index.TotalPageCount + thisLanguage.Lang(Language.L_PAGES_AND) + index.TotalLcWordCount + thisLanguage.Lang(Language.L_WORDS);
			strThis = ReplaceText_MakeHTMLSafe(strThis, "%CONTAINS%", strPages);
		}
		else
			strThis = ReplaceText_MakeHTMLSafe(strThis, "%CONTAINS%", null);

		strThis = ReplaceText_MakeHTMLSafe(strThis, "%LANGUAGE_NAME%", thisLanguage.languageName + " (" + thisLanguage.languageNameInEnglish + ")");
		strThis = ReplaceText_MakeHTMLSafe(strThis, "%L_SEARCH%", thisLanguage.Lang(Language.L_SEARCH));
		strThis = ReplaceText_MakeHTMLSafe(strThis, "%L_SEARCH_DATABASE%", thisLanguage.Lang(Language.L_INDEX));
		strThis = ReplaceText_MakeHTMLSafe(strThis, "%L_INDEX%", thisLanguage.Lang(Language.L_INDEX));
		strThis = ReplaceText_MakeHTMLSafe(strThis, "%L_CONTAINS%", thisLanguage.Lang(Language.L_CONTAINS));
		strThis = ReplaceText_MakeHTMLSafe(strThis, "%L_LANGUAGE%", thisLanguage.Lang(Language.L_LANGUAGE));
		strThis = ReplaceText_MakeHTMLSafe(strThis, "%L_APPNAME%", thisLanguage.Lang(Language.L_APPNAME));
		strThis = ReplaceText_MakeHTMLSafe(strThis, "%L_APPNAME_HTML%", thisLanguage.Lang(Language.L_APPNAME_HTML));
		strThis = ReplaceText_MakeHTMLSafe(strThis, "%L_SEARCH_ENGINE%", thisLanguage.Lang(Language.L_SEARCH_ENGINE));
		strThis = ReplaceText_DontMakeHTMLSafe(strThis, "%L_APPNAME_SERVER%", thisLanguage.Lang(Language.L_APPNAME_HTML) + " " + thisLanguage.Lang(Language.L_SEARCH_ENGINE));
		strThis = ReplaceText_MakeHTMLSafe(strThis, "%L_SEARCH_FOR%", thisLanguage.Lang(Language.L_SEARCH_FOR));

		String InstrHdr = "";
		InstrHdr += ("<b>" + thisLanguage.Lang(Language.L_ENTER_TEXT) + "<br />");
		InstrHdr += (thisLanguage.Lang(Language.L_HELP_SEL_PAGE) + "</b>");
		InstrHdr += "</p><p>";

		InstrHdr += thisLanguage.Lang(Language.L_HELP_TOP_SERVER) + "<br />";
		if (db != null)
		{
			if (db.databaseHasDifferentCases)
			{
				InstrHdr += thisLanguage.Lang(Language.L_HELP_MATCH) + "<br />";
			}
			if (db.databaseHasPositions)
			{
				InstrHdr += thisLanguage.Lang(Language.L_HELP_ADJACENT) + "<br />";
			}
		}

		InstrHdr += (thisLanguage.Lang(Language.L_HELP_WILD) + "<br />");
		InstrHdr += (thisLanguage.Lang(Language.L_HELP_LOGICAL_OPERATORS1) + thisLanguage.Lang(Language.L_AND) + ", " + 
			thisLanguage.Lang(Language.L_OR) + ", " + thisLanguage.Lang(Language.L_NOT) + 
			thisLanguage.Lang(Language.L_HELP_LOGICAL_OPERATORS2));

		strThis = ReplaceText_DontMakeHTMLSafe(strThis, "%INSTRUCTIONS%", InstrHdr);

		strThis = ReplaceText_DontMakeHTMLSafe(strThis, "%L_HTML_TAG%", thisLanguage.Lang(Language.L_HTML_TAG));
		strThis = ReplaceText_DontMakeHTMLSafe(strThis, "%L_BODY_TAG%", thisLanguage.Lang(Language.L_BODY_TAG));
		strThis = ReplaceText_DontMakeHTMLSafe(strThis, "%L_ALIGN_TAG%", thisLanguage.Lang(Language.L_ALIGN_TAG));
		return (strThis);
	}

	URL GetURLFromURLString(String url) throws IOException
	{
		ServletConfig cfg = this.getServletConfig();
		ServletContext context = cfg.getServletContext();
		return (GetURLFromURLString(context, url));
	}

	/**
	 * Resolves a name. http: and file: names are used as URLs. Anything else is tried as a
	 * readable file in the work directory, then as a context resource on 2.1 or later containers,
	 * else as a class resource. Throws IOException when nothing is found, which doreinit and
	 * ChooseBestIndex rely on to detect missing files.
	 */
	URL GetURLFromURLString(ServletContext context, String url) throws IOException
	{
		URL ret = null;
		String lcurl = url.toLowerCase();
		if (lcurl.startsWith("http:") || lcurl.startsWith("file:"))
		{
			try
			{
				ret = new URL(url);
			}
			catch (MalformedURLException e)
			{
				throw (new IOException("Could not open " + url));
			}
		}
		else
		{
			// see if file exists in work directory
			try
			{
				File dbFile = new File(WorkingDirectory, url);
				if (dbFile != null && dbFile.canRead())
					ret = dbFile.toURL();
			}
			catch (Exception e) { }
			if (ret == null)
			{
				if (isJSDK21orGreater)
					ret = context.getResource(url);
				else
					ret = this.getClass().getResource(url);
				if (ret == null)
					throw (new IOException("Could not open " + url));
			}
		}
		return (ret);
	}

	/**
	 * Builds one heading and one footer per language, in the order of languages. The language
	 * links exist only once the first request has set the servlet URL, which is why doRequest
	 * calls this again then. %L_LANGUAGE% in the first link is filled by InsertLocalisedVariables,
	 * so the non-localised step must run first.
	 */
	void remakeHeadingsAndFooters(ServletIndex index)
	{
		int n, languageCount = languages.size();
		String languageLinks = "";
		if (ServletURLhostSet)
		{
		  languageLinks += "<a href=\"" + ServletURLEncoded + "?setlang=off\" title='Automatic'>%L_LANGUAGE%</a>&nbsp;&nbsp;";
                  for (n = 0; n < languageCount; n++)
                  {
			Language curLang = (Language) languages.elementAt(n);
			languageLinks += "<a href=\"" + ServletURLEncoded + "?setlang=" + curLang.getLocale2() +
			  "\" title=\"" + curLang.languageNameInEnglish + "\">" + curLang.languageName + "</a> ";
		  }
	        }

		// take a copy for each language

		String newStr = InsertNonlocalisedVariables(index, index.initheading, languageLinks);
		index.headings = new Vector(languageCount);
		for (n = 0; n < languageCount; n++)
			index.headings.addElement(InsertLocalisedVariables(index, (Language) languages.elementAt(n), newStr));

		newStr = InsertNonlocalisedVariables(index, index.initfooter, languageLinks);
		index.footers = new Vector(languageCount);
		for (n = 0; n < languageCount; n++)
			index.footers.addElement(InsertLocalisedVariables(index, (Language) languages.elementAt(n), newStr));
	}
}
