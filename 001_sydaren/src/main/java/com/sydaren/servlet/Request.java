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

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

/**
 * Class representing a Request to FISSERVLET
 */
class Request implements Caller
{
	/* (non-Javadoc)
	 * @see com.sydaren.find.Caller#getRuleSet()
	 */
	public RuleSet getRuleSet()
	{
		if (index == null)
			return null;
		else
			return index.ruleset;
	}
	/* (non-Javadoc)
	 * @see com.sydaren.find.Caller#isAborting()
	 */
	public boolean isAborting()
	{
		return	servlet.isAborting;
	}
	/* (non-Javadoc)
	 * @see com.sydaren.find.Caller#ErrorReported()
	 */
	public boolean ErrorReported()
	{
		if (ErrorMsg == null)
			return false;
		else
			return true;
	}
	private fisServer servlet;
	ServletIndex index;
	int currentSubsetNo = -1;
	boolean[] SelectedSubsets;
	String SearchText;				// original search text without modification
	Vector searchWords;
	Vector SearchFields;
	HttpServletRequest req;
	HttpServletResponse res;
	Cookie[] cookies;
	int numCookies;
	boolean highlight;
	boolean highlightInputShown;
	Language lang;					// language selected by user
	int langNo;
	String inputEncoding;
	boolean inputEncodingIsISO88591;
	PrintWriter outWriter;
	CharEncoder charEncoder;
	String BareURLEncoded;			// Encoded URL with no args for use in forms
	int SheetNo = -1;
	int ResultsPerSheet = -1;
	String QueryNoPage;
	/**
	 * Builds per-request state; with no request or response (for example when req or res is null)
	 * the cookie, URL, language and encoding setup is skipped and only the English fallback below
	 * is applied.
	 */
	Request(fisServer servlet, ServletIndex index, HttpServletRequest req, HttpServletResponse res)
	{
		this.servlet = servlet;
		this.req	= req;
		this.res	= res;
		this.index	= index;
		if (this.req != null && this.res != null)
		{
			cookies		= this.req.getCookies();
			numCookies	= 0;
			if (cookies != null)
				numCookies = cookies.length;
			StringBuffer url = HttpUtils.getRequestURL(this.req);
			if (url != null)
			{
				String BareURL = url.toString();
				BareURLEncoded	= this.res.encodeUrl(BareURL);
			}
			// Language must be chosen before SetEncodings and the expiry headers, though they do
			// not depend on it; passing null reads the UI language cookie first.
			setLanguage(null);
			SetEncodings();
			SetExpiryHeaders();
		}
		// Guarantees lang is never null afterwards, so Lang() can be called even for requests
		// built without req or res.
		if (lang == null)
		{
			lang = servlet.english;
			langNo = servlet.englishLanguageNo;
		}
	}

	/* (non-Javadoc)
	 * @see com.sydaren.find.Caller#DbsAreInMemory()
	 */
	public boolean DbsAreInMemory() { return true; }
	/* (non-Javadoc)
	 * @see com.sydaren.find.Caller#MakeDbFile()
	 */
	public DbFile MakeDbFile() throws IOException
	{
		return new MemoryDbFile();
	}

	/**
	 * Chooses the UI language from uil, the fisServerUILanguage cookie or Accept-Language, falling
	 * back to English; "off" skips the cookie and goes straight to the headers.
	 */
	void setLanguage(String uil)
	{
		lang = null;
		reallySetLanguage(uil);
		if (lang == null)
		{
			lang = servlet.english;
			langNo = servlet.englishLanguageNo;
		}
	}
	/**
	 * Parses a list such as "fr-ca;q=0.8,en" into entries split on ",", each split on "-" and ";"
	 * into language code, country code and q.
	 */
	private void reallySetLanguage(String uil)
	{
		if (uil == null)			// get from cookie
			uil = getCookie("fisServerUILanguage");
		else if (uil.equals("off"))
			uil = null;
		if (uil == null)
			uil = req.getHeader("Accept-Language");
		if (uil == null)
			uil = req.getHeader("Accept_Language");
		if (uil == null)
			return;
		// Returns keep the first entry that matches, so entries are tried in the order given and q
		// values are ignored.
		PHDStringTokenizer st = new PHDStringTokenizer(uil, ",", true);
		if (st == null)
			return;
		while (st.hasMoreTokens())
		{
			String tok	= st.nextToken();
			PHDStringTokenizer st2 = new PHDStringTokenizer(tok, "-;", true);
			String lc;
			String cc	= "";
			String q	= "";
			Language	language	= null;
			int			languageNo	= -1;
			if (st2 != null)
			{
				// An entry with no tokens is treated as "en".
				lc		= "en";		// default
				if (st2.hasMoreTokens())
					lc = st2.nextToken();
				if (st2.hasMoreTokens())
				{
					tok	= st2.nextToken();
					// For "en;q=0.5" the second token is the quality, not a country code, so cc
					// stays empty.
					if (tok.toLowerCase().startsWith("q="))
						q	= tok;
					else
						cc	= tok;
				}
				if (st2.hasMoreTokens())
					q	= st2.nextToken();
				boolean matchFullCc = cc.length() > 0;
				/**
				 * Uses the first language with a matching country code, or with no
				 * country code if none was asked for; otherwise the first language
				 * with the matching language code.
				 * Does not yet take into account the <code>q</code> quality settings.
				 */
				int size = servlet.languages.size();
				for (int i = 0; i < size; i++)
				{
					Language l = (Language) servlet.languages.elementAt(i);
					if (l.languageCode.equalsIgnoreCase(lc))
					{
						if (matchFullCc)
						{
							int size2 = l.countryCodes.size();
							for (int j = 0; j < size2; j++)
							{
								String countryCode = (String) l.countryCodes.elementAt(j);
								if (countryCode.equalsIgnoreCase(cc))
								{
									lang = l;
									langNo = i;
									return;
								}
							}
						}
						else if (l.countryCode.length() == 0)
						{
							lang = l;
							langNo = i;
							return;
						}
						// else wrong country
						if (languageNo == -1)	// give any other at this stage
						{
							language	= l;
							languageNo	= i;
							continue;
						}
					}
				}
				if (languageNo != -1)
				{
					lang = language;
					langNo = languageNo;
					return;
				}
			}
		}
	}
	/** 
	 * Gets a request parameter, decoded with the input encoding.
	 * Calls getRequestParameter with default
	 * checkDangerous param - true.
	 * @param name name of parameter
	 * @return String representing the parameter's value
	 */
	String getRequestParameter(String name)
	{
		return getRequestParameter(name, true);
	}
	/** 
	 * Gets a request parameter, decoded with the input encoding.
	 * @param name name of parameter
	 * @param checkDangerous if true, a value that looks like cross-site scripting gives null
	 * @return String representing the parameter's value
	 */
	String getRequestParameter(String name, boolean checkDangerous)
	{
		// Servlet containers decode parameters as ISO-8859-1 here (set in SetEncodings), so the
		// bytes are re-decoded with inputEncoding; an unknown encoding leaves the value undecoded.
		String value = req.getParameter(name);
		if (value == null)
			return value;
		if (inputEncodingIsISO88591 == false)
			try {value = new String(value.getBytes("ISO-8859-1"), inputEncoding);} catch (UnsupportedEncodingException uee) {}
		// if checkDangerous, check new value again
		if (checkDangerous && CrossSiteScriptingValidation.IsDangerousString(value))
			value = null;
		return value;
	}
	/**
	 * Gets all values of a request parameter, decoded with the input encoding.
	 * Values that look like cross-site scripting are set to null.
	 */
	String[] getRequestParameterValues(String name)
	{
		String[] values = req.getParameterValues(name);
		if (values == null)
			return values;
		// Individual entries may come back null, so callers must check each element.
		for (int i = 0; i < values.length; i++)
		{
			if (values[i] != null)
			{
				if (inputEncodingIsISO88591 == false)
					try {values[i] = new String(values[i].getBytes("ISO-8859-1"), inputEncoding);} catch (UnsupportedEncodingException uee) {}
				if (CrossSiteScriptingValidation.IsDangerousString(values[i]))
					values[i] = null;
			}
		}
		return values;
	}
	/** Call to specify that the searched database WordCounts must be read.
	 * @return true to indicate that requested
	 */
	public boolean ReadWordCounts()
	{
		if (index == null)
			return false;
		// Word counts are needed either when asked for directly or when results are reordered by
		// word count.
		if (index.GetWordCounts || (index.ReorderResults & ServletIndex.REORDER_RESULTS_WORDCOUNT) != 0)
			return true;
		return false;
	}
	/**
	 * Prints the licence notice if needed, then the index footer.
	 */
	public void printFooter() throws IOException
	{
		boolean print = false;
		if (servlet.pl != 0 || servlet.temp)
			print = true;
		if (print)
		{
		   	// check page count for licence if have one
			boolean tooManyPages = false;
		    // pl is the page limit; 0 means no limit is checked.
		    if (index != null && servlet.pl != 0 && index.TotalPageCount > servlet.pl)
		    	tooManyPages = true;
			// With a limit of 200 the notice is shown only when that limit is exceeded, unless
			// temp is set; for other nonzero limits it is always shown.
			if (servlet.pl == 200 && tooManyPages == false)
				print = false;
			if (print)
			{
				safeprintln("<P><HR COLOR=green>\r\n<A HREF=\"http://www.vendor.example/fisjs/\"><strong>find</strong>in<strong>site-js</strong></A>\r\nsite search engine from <A HREF=\"http://www.vendor.example/\">Example Search Software</A>.<P>\r\n");
				safeprintln(servlet.EvaluationTempNotice + "<P>");
				if (tooManyPages)
					safeprintln("TOO MANY PAGES FOR THIS LICENCE.  THE DISPLAY LIMIT IS " + servlet.pl + " PAGES.<P>");
			}
		}
		if (index == null)
			return;		// yes this can happen
		// Headings and footers are indexed by langNo, so they must have one entry per servlet
		// language.
		printOut(fisServer.ReplaceText_DontMakeHTMLSafe((String) index.footers.elementAt(langNo), "%META_CHARSET%", res.getCharacterEncoding()));	// is footer
	}
	public Vector AllWordsNotFound;
	public Vector AllStopWords;
	/**
	 * Called if outWriter exists, calls its <code>println</code> safely.
	 * Checks for <code>charEncoder</code> first.  Does nothing for null or
	 * length zero lines.
	 */
	public void safeprintln(String s)
	{
		// Output passes through charEncoder so characters the response charset cannot hold are
		// escaped.
		if (s == null || s.length() == 0)
			return;
		if (outWriter == null)
			return;
		if (charEncoder != null)
			s = charEncoder.escapeUnencodables(s);
		outWriter.println(s);
	}
	/**
	 * Returns the given prefix followed by the reported stop words in bold,
	 * optionally in parentheses.  Returns an empty string if there are none.
	 */
	public String ShowStopWords(String InputPrefix, boolean DoParens)
	{
		if (AllStopWords == null)
			return "";
		String ret = InputPrefix;
		if (DoParens)
			ret += "(";
		ret += Lang((byte) 86) + "<B>";
		int i, size = AllStopWords.size();
		for (i = 0; i < size; i++)
			ret += htmlEncode((String) AllStopWords.elementAt(i)) + " ";
		ret += "</B>";
		if (DoParens)
			ret += ")";
		return ret;
	}
	/**
	 * Prints the index heading for the current language.
	 */
	public void printHeading() throws IOException
	{
		if (index == null)
			return;		// yes this can happen
		printOut(fisServer.ReplaceText_DontMakeHTMLSafe((String) index.headings.elementAt(langNo), "%META_CHARSET%", res.getCharacterEncoding()));
	}
	/* (non-Javadoc)
	 * @see com.sydaren.find.Caller#ReportStopWord(java.lang.String)
	 */
	public void ReportStopWord(String stopWord)
	{
		// Stop words are appended in report order, including duplicates.
		if (AllStopWords == null)
			AllStopWords = new Vector();
		if (AllStopWords != null)
			AllStopWords.addElement(stopWord);
	}
	/**
	 * Method to retrieve a named cookie from the parsed cookies array
	 */
	String getCookie(String name)
	{
		// Cookie names are matched ignoring case; the first match wins.
		for (int i = 0; i < numCookies; i++)
			if (name.equalsIgnoreCase(cookies[i].getName()))
				return cookies[i].getValue();
		return null;
	}
	/**
	 * Resets the response once a writer has been obtained, and sets the encodings again.
	 * Only done in JSDK 2.2 or later.
	 */
	void Reset()
	{
		if (outWriter != null)
		{
			if (servlet.isJSDK22orGreater)
			{
				res.reset();
				SetEncodings();
			}
		}
	}
	void SetEncodings()
	{
		try {
			Locale l = req.getLocale();
			if (l != null)
				res.setLocale(l);
		} catch (Throwable th2) {}
		// Output is always UTF-8 whatever the request's encoding.
		String charset = "UTF-8";
		res.setHeader("Content-Type", "text/html; charset=" + charset);
		charEncoder = new CharEncoder(charset);
		// the input encoding is taken from the cs parameter if given
		try {
			// Parameters are forced to decode as ISO-8859-1 so their bytes can be recovered and
			// re-decoded with inputEncoding in getRequestParameter; this must come before any
			// getParameter call, including the one below.
			req.setCharacterEncoding("ISO-8859-1");
		} catch (Throwable th1) {}
		// The cs parameter overrides the request encoding; its own value is read as ISO-8859-1.
		inputEncoding = req.getParameter("cs");
		if (inputEncoding == null)
		{
			try {
				inputEncoding = req.getCharacterEncoding();
			} catch (Throwable th1) {}
			if (inputEncoding == null)
				inputEncoding = "ISO-8859-1";
		}
		// The comparison is case-sensitive, so "iso-8859-1" still triggers the re-decode, which
		// leaves the text unchanged.
		if (inputEncoding.equals("ISO-8859-1"))
			inputEncodingIsISO88591 = true;
	}
	/**
	 * Gets a writer for this request, if possible from <code>res</code>.
	 */
	public void getPrintWriter()
	{
		if (res != null)
		{
			PrintWriter out;
			try
			{
				// On failure outWriter keeps its previous value, possibly null, and all printing
				// becomes a no-op.
				out		= res.getWriter();
				outWriter	= out;
			} catch (IOException ioe) {}
		}
	}
	/**
	 * Replaces %SEARCHTEXT% (made HTML safe) and %THIS_URL% in the string,
	 * then prints it with any includes.
	 */
	public void printOut(String s) throws IOException
	{
		// Only the search text is HTML-escaped; the URL is inserted as is, and includes are
		// expanded after the replacements.
		PrintWithIncludes(fisServer.ReplaceText_DontMakeHTMLSafe(fisServer.ReplaceText_MakeHTMLSafe(s, "%SEARCHTEXT%", SearchText), "%THIS_URL%", BareURLEncoded));
	}
	String SearchFieldsAsString()
	{
		String ret = new String();
		if (SearchFields != null)
		{
			int size	= SearchFields.size();
			int i		= 0;
			while (i < size)
			{
				SearchField sf	= (SearchField) SearchFields.elementAt(i++);
				if (sf.lcname != null && sf.text != null)
				{
					if (sf.text.length() > 0)
						// need the leading space
						ret += " [" + sf.lcname + ":" + sf.text + "]";
				}
			}
		}
		return ret;
	}
	void setIndex(ServletIndex index)
	{
		this.index = index;
	}
	/**
	 * Sets up headers for expiring content, so the latest is got
	 */
	void SetExpiryHeaders()
	{
		if (res == null)
			return;
		res.setIntHeader("Expires", 0);
		res.setHeader("Pragma", "no-cache");
		res.setHeader("Cache-Control", "no-cache");
	}
	/**
	 * Reports a message as an HTML page, with the type of message as a heading (<H2>)
	 * and the message in bold (<B>).  Does nothing if there is no response.
	 */
	void Report(String typeOfMsg, String msg)
	{
		if (res == null)
			return;
		try
		{
			// Any output already written is discarded where possible, so the report forms a whole
			// page.
			Reset();
			res.setContentType("text/html");
			SetExpiryHeaders();
			getPrintWriter();
			printHeading();
			safeprintln("<H2>" + typeOfMsg + "</H2>");
			if (SearchText != null)
				safeprintln(Lang((byte) 81) + " <SPAN STYLE='background: pink;'><CODE>" + htmlEncode(SearchText + SearchFieldsAsString()) + "</CODE></SPAN><P>");
			safeprintln("<B>" + msg + "</B>");
			printFooter();
			safeprintln("</BODY></HTML>");
		} catch (IOException ex) {
		   	String err = "ReportError: IOException " + ex;
			servlet.log(err);
		}
	}
	/**
	 * Encodes plain text for output within HTML.
	 */
	private static String htmlEncode(String s)
	{
		if (s == null)
			return "";
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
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
	public Subset getSubset()
	{
		if (index == null)
			return null;
		return index.Subset(currentSubsetNo);	
	}
	public String Lang(byte LangId)
	{
		return lang.Lang(LangId);
	}
	/* (non-Javadoc)
	 * @see com.sydaren.find.Caller#SetTotalFactors(int)
	 */
	/**
	 * Does nothing.
	 */
	public void SetTotalFactors(int totalFactorsToDoDown)
	{
	}
	/* (non-Javadoc)
	 * @see com.sydaren.find.Caller#SetFactorForDbFileLoad(int, int)
	 */
	/**
	 * Does nothing.
	 */
	public void SetFactorForDbFileLoad(int numDoneDown, int total)
	{
	}
	/* (non-Javadoc)
	 * @see com.sydaren.find.Caller#AddFactor(int)
	 */
	/**
	 * Does nothing.
	 */
	public void AddFactor(int factors)
	{
	}
	private String ErrorMsg;
	String LastNotFoundMsg;
	public int ReportError(byte LangIdErr)
	{
		return ReportError(Lang(LangIdErr));
	}
	/* (non-Javadoc)
	 * @see com.sydaren.find.Caller#ReportResult(java.lang.String)
	 */
	public int ReportResult(String Str)
	{
		Report(Lang((byte) 85), Str);
		// -2 marks a result report, as distinct from -1 for an error.
		return -2;
	}
	/* (non-Javadoc)
	 * @see com.sydaren.find.Caller#ReportException(java.lang.Exception)
	 */
	public void ReportException(Exception e)
	{
		e.printStackTrace();		// report on server
		String err = "ReportException " + e;
		LastNotFoundMsg = err;
		servlet.log(err);
	}
	/* (non-Javadoc)
	 * @see com.sydaren.find.Caller#ReportError(java.lang.String)
	 */
	public int ReportError(String Err)
	{
		servlet.log(Err);
		// Errors accumulate, so each report page shows every error so far in this request.
		if (ErrorMsg != null)
			ErrorMsg += "<P>" + Err;
		else
			ErrorMsg = Err;
		Report(Lang((byte) 84), ErrorMsg);
		return -1;
	}
	/* (non-Javadoc)
	 * @see com.sydaren.find.Caller#ReportNotFound(java.lang.String)
	 */
	public void ReportNotFound(String msg)
	{
		LastNotFoundMsg = msg;
	}
	public Vector getSearchWords()
	{
		return searchWords;
	}
	public void setSearchWords(Vector searchWords)
	{
		this.searchWords = searchWords;
	}
	public SearchDb getDb()
	{
		if (index == null)
			return null;
		return index.SubsetDb(currentSubsetNo);
	}
	/**
	 * Called if outWriter exists, prints the string, replacing each
	 * %INCLUDE=path% with the included resource at that path.
	 */
	void PrintWithIncludes(String s)
	{
		if (outWriter == null)
			return;
		// For "a%INCLUDE=/x.html%b" prints "a", includes /x.html, then prints "b".
		while (true)
		{
			int i;
			String includeStr = "%INCLUDE=";
			if ((i = s.indexOf(includeStr)) != -1)
			{
				if (i > 0)
					safeprintln(s.substring(0, i));
				s = s.substring(i);
				// Searches from 1 to skip the "%" that begins the marker; an unclosed marker is
				// printed as plain text.
				int j = s.indexOf('%', 1);
				if (j != -1)
				{
					int len = includeStr.length();
					String file = s.substring(len, j);
					if (servlet.isJSDK21orGreater == false)
					{
						String err = "It is not possible include files in JSDK2.0 Java Servlet engines: " + file;
						servlet.log(err);
					}
					else
					{
						try {
							// Loaded by name so this class still loads where the JSDK 2.1 API is
							// missing.
							fisJSDK20 JSDK21 = (fisJSDK20)
								Class.forName("com.sydaren.servlet.fisJSDK21").newInstance();							 
							JSDK21.include(servlet.getServletContext(), file, req, res);
						} catch (Throwable th)
						{
							String msg = "Could not include " + file + ": " + th;
							servlet.log(msg);
						}
					}
					// The marker is consumed even when the include fails, so the loop always moves
					// on.
					s = s.substring(j + 1);
				}
				else
				{
					break;
				}
			}
			else
				break;
		}
		safeprintln(s);
	}
}
