/*
 * Holds the per-request state of a search servlet and implements the Caller callbacks a search
 * engine uses to reach the current index, subset database, rule set and language. While a search
 * runs, it also collects errors, stop words and not-found messages. The constructor reads cookies
 * and the request URL, picks a UI language, sets encodings and adds no-cache headers. Parameters
 * are read through helpers that re-decode raw bytes with inputEncoding and drop values flagged by
 * CrossSiteScriptingValidation. Output goes through outWriter, so getPrintWriter must run before
 * printHeading, printOut or safeprintln write anything; Report resets the response and writes a
 * complete page.
 */
package com.sydaren.servlet;

import com.sydaren.find.Caller;
import com.sydaren.find.DbFile;
import com.sydaren.find.MemoryDbFile;
import com.sydaren.find.RuleSet;
import com.sydaren.find.SearchDb;
import com.sydaren.find.SearchField;
import com.sydaren.lang.Language;
import com.sydaren.util.PHDStringTokenizer;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.GenericServlet;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

class Request implements Caller {
	private fisServer servlet;
	ServletIndex index;
	/**
	 * Stays -1 until set; getDb and getSubset pass it straight to the index.
	 */
	int currentSubsetNo;
	boolean[] SelectedSubsets;
	String SearchText;
	Vector searchWords;
	Vector SearchFields;
	HttpServletRequest req;
	HttpServletResponse res;
	Cookie cookies[];
	int numCookies;
	boolean highlight;
	boolean highlightInputShown;
	Language lang;
	/**
	 * Position of lang in servlet.languages, also used to pick the heading and footer for that
	 * language from the index.
	 */
	int langNo;
	String inputEncoding;
	/**
	 * True only when inputEncoding is exactly "ISO-8859-1", in which case parameter re-decoding is
	 * skipped.
	 */
	boolean inputEncodingIsISO88591;
	PrintWriter outWriter;
	/**
	 * Created by SetEncodings for UTF-8 output; safeprintln uses it to escape characters that
	 * encoding cannot carry.
	 */
	CharEncoder charEncoder;
	String BareURLEncoded;
	int SheetNo;
	int ResultsPerSheet;
	String QueryNoSheet;
	/**
	 * Accumulates every message passed to ReportError, joined by "<P>"; non-null means an error
	 * has been reported.
	 */
	private String ErrorMsg;
	String LastNotFoundMsg;
	public Vector AllWordsNotFound;
	public Vector AllStopWords;
	
	/**
	 * Drops null or empty strings, and prints nothing until getPrintWriter has set outWriter.
	 */
	public void safeprintln(String s) {
		if (s == null || s.length() == 0)
			return;
		if (outWriter == null) return;
		if (charEncoder != null) s = charEncoder.escapeUnencodables(s);
		outWriter.println(s);
	}

	/**
	 * Returns null when the parameter is absent; otherwise each value is re-decoded in place and
	 * any flagged value becomes null, so callers must expect null entries.
	 */
	String [] getRequestParameterValues(String name) {
		String r[] = req.getParameterValues(name);
		if (r == null) return r;
		for (int i = 0; i < r.length; i++) {
			if (r[i] == null) continue;
			if (!inputEncodingIsISO88591) {
				// SetEncodings makes the container decode parameters as ISO-8859-1, so
				// getBytes("ISO-8859-1") restores the original bytes one per char; with an unknown
				// encoding name the value is left as read.
				try { r[i] = new String(r[i].getBytes("ISO-8859-1"), inputEncoding); }
				catch (UnsupportedEncodingException e) { }
			}
			if (CrossSiteScriptingValidation.IsDangerousString(r[i])) r[i] = null;
		}
		return r;
	}
	public RuleSet getRuleSet() {
		if (index == null) return null;
		return index.ruleset;
	}
	public boolean ErrorReported() { if (ErrorMsg == null) return false; else return true; }
	public void SetFactorForDbFileLoad(int factor, int dbfileid) {}
	public void ReportTotalBytesReceived(int tot) {}
	/**
	 * Shows the result message as a full page and tells the engine the outcome was a result.
	 */
	public int ReportResult(String ResultMsg) {
		Report(Lang(Language.L_SERVER_RESULT), ResultMsg);
		return fisServer.HITS_RESULT;
	}
	/**
	 * The language comes from the argument, else the fisServerUILanguage cookie ("off" skips the
	 * cookie), then the Accept-Language header, then Accept_Language. Each comma-separated entry
	 * is tried in order and the first entry matching a configured language wins; with no match,
	 * lang is left unchanged.
	 */
	private void reallySetLanguage(String acceptLanguage) {
		if (acceptLanguage == null)
			acceptLanguage = getCookie("fisServerUILanguage");
		else if (acceptLanguage.equals("off"))
			acceptLanguage = null;
		if (acceptLanguage == null)
			acceptLanguage = req.getHeader("Accept-Language");
		if (acceptLanguage == null)
			acceptLanguage = req.getHeader("Accept_Language");
		if (acceptLanguage == null) return;

		PHDStringTokenizer st = new PHDStringTokenizer(acceptLanguage, ",", true);
		if (st == null) return;
		
		while (st.hasMoreTokens()) {
			String s = st.nextToken();
			String languageCode = null;
			String countryCode = null;
			String quality = null; /* ;q= thing */
			
			PHDStringTokenizer st2 = new PHDStringTokenizer(s, "-;", true);
			Language foundByLangCode = null;
			int foundByLangCodeNo = -1;
			String delim;
			languageCode = "en";
			if (st2 != null) {
				if (st2.hasMoreTokens())
					languageCode = st2.nextToken();
				// A second token starting with q= is taken as the quality value; otherwise it is
				// the country code.
				if (st2.hasMoreTokens()) {
					String t = st2.nextToken();
					if (t.toLowerCase().startsWith("q="))
						quality = t;
					else
						countryCode = t;
				}
				if (st2.hasMoreTokens())
					delim = st2.nextToken();
				if (countryCode == null)
					countryCode = "";
			}
			else
				continue;
			
			boolean hasCountryCode = (countryCode.length() > 0);

			int i;
			for (i = 0; i < servlet.languages.size(); i++) {
				Language l = (Language) servlet.languages.elementAt(i);
				// An exact country match among l.countryCodes wins at once, as does a language
				// with an empty countryCode when the entry has none. Otherwise the first language
				// with the same code is kept as a fallback, used after all languages are checked.
				// Example: "en-AU" with two en languages for US and GB picks the first en.
				if (l.languageCode.equalsIgnoreCase(languageCode)) {
					if (hasCountryCode) {
						for (int j = 0; j < l.countryCodes.size(); j++) {
							String cc = (String) l.countryCodes.elementAt(j);
							if (cc.equalsIgnoreCase(countryCode)) {
								lang = l;
								langNo = i;
								return;
							}
						}
					}
					else if (l.countryCode.length() == 0) {
						lang = l;
						langNo = i;
						return;
					}
					if (foundByLangCodeNo == -1) {
						foundByLangCode = l;
						foundByLangCodeNo = i;
					}
				}
			}
			if (foundByLangCodeNo != -1) {
				lang = foundByLangCode;
				langNo = foundByLangCodeNo;
				return;
			}
		}
	}
	String getRequestParameter(String name) { return getRequestParameter(name, true); }
	/**
	 * Passing checkXSS false returns the value even when CrossSiteScriptingValidation would flag
	 * it.
	 */
	String getRequestParameter(String name, boolean checkXSS) {
		String s = req.getParameter(name);
		if (s == null) return s;
		if (!inputEncodingIsISO88591) {
			try { s = new String(s.getBytes("ISO-8859-1"), inputEncoding); }
			catch (UnsupportedEncodingException e) { }
		}
		if (checkXSS && CrossSiteScriptingValidation.IsDangerousString(s))
			s = null;
		return s;
	}
	public boolean ReadWordCounts() {
		if (index == null) return false;
		// True when the index asks for word counts or its ReorderResults has the word-count bit
		// set.
		if (index.GetWordCounts || (index.ReorderResults & ServletIndex.REORDER_RESULTS_WORDCOUNT) != 0) return true; else return false;
	}
	public void printFooter() throws IOException {
		// The limit notice needs a nonzero pl or the temp flag; when pl is 200 it is shown only if
		// the index page count is above the limit.
		boolean show_limit_message = (servlet.pl != 0 || servlet.temp);
		if (show_limit_message) {
			boolean exceeded_limit = (index != null && servlet.pl != 0 && index.TotalPageCount > servlet.pl);
			if (servlet.pl == 200 && !exceeded_limit) show_limit_message = false;
			if (show_limit_message) {
				safeprintln(fisServer.HRinfo);
				safeprintln("<p>" + servlet.EvaluationTempNotice + "</p>");
				if (exceeded_limit) {
					safeprintln("<p>TOO MANY PAGES FOR THIS LICENCE.  THE DISPLAY LIMIT IS " + servlet.pl + " PAGES.</p>");
				}
			}
		}
		if (index == null) return;
		// The footer for langNo gets %META_CHARSET% replaced by the response encoding, then
		// printOut fills the other placeholders and includes.
		printOut(fisServer.ReplaceText_DontMakeHTMLSafe((String) index.footers.elementAt(langNo), "%META_CHARSET%", res.getCharacterEncoding()));
	}
	/**
	 * Builds e.g. "Found (label<B>a the </B>)" with each word HTML-encoded and followed by a
	 * space; returns "" when no stop word was reported.
	 */
	public String ShowStopWords(String DisplayString, boolean RtnStrEnclRd) {
		if (AllStopWords == null) return "";
		String rtnstr = DisplayString;
		if (RtnStrEnclRd) rtnstr = rtnstr + "(";
		rtnstr = rtnstr + Lang(Language.L_STOP_WORDS) + "<B>";
		int i;
		int size = AllStopWords.size();
		for (i = 0; i < size; i++) {
			rtnstr = rtnstr + htmlEncode((String) AllStopWords.elementAt(i)) + " ";
		}
		rtnstr = rtnstr + "</B>";
		if (RtnStrEnclRd) rtnstr = rtnstr + ")";
		return rtnstr;
	}
	public boolean isAborting() { return servlet.isAborting; }
	public String Lang(byte messageID) {
		// The constructor falls back to the servlet's english language, so lang is set once
		// construction ends.
		return lang.Lang(messageID);
	}
	public int getDbNo() { return currentSubsetNo; }
	public void printHeading() throws IOException {
		if (index == null) return;
		printOut(fisServer.ReplaceText_DontMakeHTMLSafe((String) index.headings.elementAt(langNo), "%META_CHARSET%", res.getCharacterEncoding()));
	}
	/**
	 * When req or res is null, cookies, language, URL and encodings are all skipped, leaving
	 * english as the language.
	 */
	Request(fisServer servlet, ServletIndex index, HttpServletRequest req, HttpServletResponse res) {
		currentSubsetNo = -1;
		SheetNo = -1; ResultsPerSheet = -1;
		this.servlet = servlet;
		this.req = req;
		this.res = res;
		this.index = index;
		
		if (this.req != null && this.res != null) {
			// Cookies must be read before setLanguage, which consults them through getCookie.
			cookies = req.getCookies();
			numCookies = 0;
			if (cookies != null) numCookies = cookies.length;
			StringBuffer sb = HttpUtils.getRequestURL(req);
			if (sb != null) {
				String BareURL = sb.toString();
				BareURLEncoded = res.encodeUrl(BareURL);
			}
			setLanguage(null);
			SetEncodings();
			SetExpiryHeaders();
		}

		if (lang == null) { lang = this.servlet.english; langNo = this.servlet.englishLanguageNo; }
	}
	public boolean DbsAreInMemory() { return true; }
	public DbFile MakeDbFile() throws IOException { return new MemoryDbFile(); }
	/**
	 * lang is cleared first so the fallback below can tell that no language matched.
	 */
	void setLanguage(String acceptLanguage) {
		lang = null;
		reallySetLanguage(acceptLanguage);
		if (lang == null) { lang = servlet.english; langNo = servlet.englishLanguageNo; }
	}
	String getCookie(String cookieName) {
		for (int i = 0; i < numCookies; i++) {
			if (cookieName.equalsIgnoreCase(cookies[i].getName()))
				return cookies[i].getValue();
		}
		return null;
	}
	/**
	 * Runs only once a writer exists and the engine supports it; reset discards buffered output
	 * and headers, so the encodings are applied again.
	 */
	void Reset() {
		if (outWriter != null && servlet.isJSDK22orGreater) {
			res.reset();
			SetEncodings();
		}
	}
	public Subset getSubset() {
		if (index == null) return null;
		return index.Subset(currentSubsetNo);
	}
	void SetExpiryHeaders() {
		if (res == null) return;
		// These three headers ask browsers and proxies not to cache result pages.
		res.setIntHeader("Expires", 0);
		res.setHeader("Pragma", "no-cache");
		res.setHeader("Cache-Control", "no-cache");
	}
	public void printOut(String s) throws IOException {
    	// The search text is made HTML-safe but the URL is inserted as is; include markers are
    	// expanded last.
    	s = fisServer.ReplaceText_MakeHTMLSafe(s, "%SEARCH_TEXT%", SearchText);
    	s = fisServer.ReplaceText_DontMakeHTMLSafe(s, "%THIS_URL%", BareURLEncoded);
    	PrintWithIncludes(s);
	}
	/**
	 * A field named title with text java yields " [title:java]"; fields lacking a name or text are
	 * skipped, and with none the result is "".
	 */
	String SearchFieldsAsString() {
		String rtn = new String();
		if (SearchFields != null) {
			int i;
			int size = SearchFields.size();
			for (i = 0; i < size; i++) {
				SearchField sf = (SearchField) SearchFields.elementAt(i);
				if (sf.lcname == null || sf.text == null || sf.text.length() <= 0) continue;
				rtn += " [" + sf.lcname + ":" + sf.text + "]";
			}
			return rtn;
		}
		return rtn;
	}
	void setIndex(ServletIndex index) {
		this.index = index;
	}
	/**
	 * Writes a whole page of heading, title, optional search text, message and footer. An
	 * IOException is logged and the rest of the page dropped; nothing is written when res is null.
	 */
	void Report(String title, String message) {
		if (res != null) {
			try {
				Reset();
				res.setContentType("text/html");
				SetExpiryHeaders();
				getPrintWriter();
				printHeading();
				safeprintln("<H2>" + title + "</H2>");
				if (SearchText != null)
					safeprintln(Lang(Language.L_SEARCH_RESULTS_FOR) + " <SPAN STYLE='background: pink;'><CODE>" + htmlEncode(SearchText + SearchFieldsAsString()) + "</CODE></SPAN><P>");
				safeprintln("<B>" + message + "</B>");
				printFooter();
				safeprintln("</BODY></HTML>");
			}
			catch (IOException e) {
				String Msg = "ReportError: IOException " + e;
				servlet.log(Msg);
				return;
			}
		}
	}
	/**
	 * Escapes five characters, e.g. a<b & "c" becomes a&lt;b &amp; &quot;c&quot;; null is returned
	 * as null.
	 */
	static String htmlEncode(String s) {
		if (s == null) return s;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	public void AddFactor(int factor) {}
	public void ReportStopWord(String word) {
		if (AllStopWords == null) AllStopWords = new Vector<String>();
		if (AllStopWords != null)
			AllStopWords.addElement(word);
	}

	public void getPrintWriter() {
		if (res != null) {
			try {
				// On IOException outWriter keeps its old value, so if it was null every later
				// print is skipped.
				outWriter = res.getWriter();
			} catch (IOException e) {
			}
		}
	}
	/**
	 * Prints text before each %INCLUDE=name% marker, includes the named resource, then continues
	 * after the closing %. "A%INCLUDE=x.html%B" prints A, includes x.html, prints B. A marker
	 * without a closing % ends expansion and is printed as text.
	 */
	void PrintWithIncludes(String s) {
		if (outWriter == null) return;
		while (true) {
			int i = s.indexOf("%INCLUDE=");
			if (i == -1) break;
			if (i > 0) {
				safeprintln(s.substring(0, i));
				s = s.substring(i);
			}
			int j = s.indexOf('%', 1);
			if (j == -1) break;
			String f = s.substring(9, j);
			// On older engines the include is only logged and the marker is dropped from the
			// output.
			if (!servlet.isJSDK21orGreater) {
				String Msg = "It is not possible include files in JSDK2.0 Java Servlet engines: " + f;
				servlet.log(Msg);
			}
			else try {
				fisJSDK20 jsdk21 = (fisJSDK20) Class.forName("com.sydaren.servlet.fisJSDK21").newInstance();
				jsdk21.include(servlet.getServletContext(), f, req, res);
			}
			catch(Throwable t) {
				String Msg = "Could not include " + f + ": " + t;
				servlet.log(Msg);
			}
			s = s.substring(j+1);
		}
		safeprintln(s);
	}

	public void setSearchWords(Vector searchWords) {this.searchWords = searchWords;}
	public Vector getSearchWords() {return searchWords;}
	public void ReportNotFound(String LastNotFoundMsg) {
		this.LastNotFoundMsg = LastNotFoundMsg;
	}
	public SearchDb getDb() {
		if (index == null) return null;
		return index.SubsetDb(currentSubsetNo);
	}
	public void SetTotalFactors(int factor) {}
	/**
	 * Logs the message, appends it to earlier errors, and redisplays the page with all of them.
	 */
	public int ReportError(String errorMsg) {
		servlet.log(errorMsg);
		if (ErrorMsg != null)
			ErrorMsg = ErrorMsg + "<P>" + errorMsg;
		else
			ErrorMsg = errorMsg;
		Report(Lang(Language.L_SERVER_ERROR), ErrorMsg);
		return fisServer.HITS_ERROR;
	}
	public int ReportError(byte messageID) { return ReportError(Lang(messageID)); }
	/**
	 * Output is always UTF-8; failures while copying the request locale are ignored.
	 */
	void SetEncodings() {
		try {
			Locale l = req.getLocale();
			if (l != null)
				res.setLocale(l);
		}
		catch (Throwable t) { }
		String h;
		h = "UTF-8";
		res.setHeader("Content-Type", "text/html; charset=" + h);
		charEncoder = new CharEncoder(h);
		// Forces parameters to be read as ISO-8859-1 so each byte becomes one char;
		// getRequestParameter and getRequestParameterValues then rebuild the bytes and decode them
		// with inputEncoding. The request's declared encoding is kept first.
		String declaredEncoding = null;
		try { declaredEncoding = req.getCharacterEncoding(); req.setCharacterEncoding("ISO-8859-1"); }
		catch (Throwable t) { }
		// Jetty decodes the query string as UTF-8 whatever the character encoding; this request
		// attribute has it read the query string as ISO-8859-1 as well.
		req.setAttribute("org.eclipse.jetty.server.Request.queryEncoding", "ISO-8859-1");
		// cs is read directly because inputEncoding is not known yet; a flagged value is ignored,
		// then the declared encoding and finally ISO-8859-1 are used.
		inputEncoding = req.getParameter("cs");
		if (CrossSiteScriptingValidation.IsDangerousString(inputEncoding))
			inputEncoding = null;
		if (inputEncoding == null) { try {
			inputEncoding = declaredEncoding; } catch (Throwable t) { }
			if (inputEncoding == null)
				inputEncoding = "ISO-8859-1";
		}
		// The comparison is case-sensitive, so "iso-8859-1" still goes through re-decoding, which
		// yields the same text.
		if (inputEncoding.equals("ISO-8859-1"))
			inputEncodingIsISO88591 = true;
	}
	/**
	 * The exception is logged and kept as LastNotFoundMsg rather than shown as an error page.
	 */
	public void ReportException(Exception e) {
		e.printStackTrace();
		String s = "ReportException " + e;
		LastNotFoundMsg = s;
		servlet.log(s);
	}
}
