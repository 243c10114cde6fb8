/*
 * Drives the indexing section of the configuration pages: it picks which page to show, steps a
 * user through creating or editing an indexing run, and renders the chosen template. startHandler
 * runs first for each request: it reads the "tab" choice and the "id" of a run, acts on the
 * servlet's indexer lists (removing, queueing, scheduling), and either redirects and returns true
 * or sets tabIndex and returns false. getTemplate and updateContents then use tabIndex,
 * ErrorMessage and ChosenIxing to pick and fill the page. The handler keeps nothing between
 * requests: a run being edited lives in the indexer and is found again through the "id" parameter,
 * which MakeAllIndexLinks writes into each page's links and forms.
 */
package com.sydaren.servlet;

import com.sydaren.findex.Findex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

/**
 *  <p> Indexing config tab handler
 */

class ConfigIndexing extends ConfigTabHandler
{
	/**
	 * Seconds between automatic reloads of the immediate-queue page while a run is in progress or
	 * queued.
	 */
	private static final int REFRESH_SECONDS = 20;
	/**
	 * Seconds the "Remove results" page stays up before its refresh header sends the browser on to
	 * nextTab.
	 */
	private static final int REMOVE_MSG_SECONDS = 5;

	/**
	 * Page states held in tabIndex; TAB_NOT_SET is the field's starting value and has no page of
	 * its own, so getTemplate turns it into TAB_INDEX.
	 */
	private static final int TAB_NOT_SET = 0;
	private static final int TAB_INDEX = 1;
	private static final int TAB_INDEX_IMMEDIATE = 2;
	private static final int TAB_INDEX_SCHEDULED = 3;
	private static final int TAB_INDEX_REMOVE_OK = 4;
	private static final int TAB_INDEX_REMOVED = 5;
	private static final int TAB_INDEX_DETAILS = 6;
	private static final int TAB_INDEX_ERROR = 7;
	private static final int TAB_INDEX_EDIT_RESTART = 9;
	private static final int TAB_INDEX_EDIT1 = 10;
	private static final int TAB_INDEX_EDIT2 = 11;
	private static final int TAB_INDEX_EDIT3 = 12;
	private static final int TAB_INDEX_EDIT4 = 13;
	private static final int TAB_INDEX_EDIT5 = 14;
	private static final int TAB_INDEX_EDIT_LAST = 14;
	/**
	 * Upper bound of the range TAB_INDEX_EDIT1..TAB_INDEX_EDIT_MAX (10 to 14) in which the "Create
	 * new" menu entry is drawn as the current page.
	 */
	private static final int TAB_INDEX_EDIT_MAX = 14;

	/**
	 * Owner of the indexer thread, the main index, the working directory and the email and limit
	 * settings that these pages read and change.
	 */
	fisServer servlet;

	Config config;
	Request request;
	/**
	 * Tab name taken from the request; each string compared in startHandler selects one action or
	 * page.
	 */
	String tabChosen;
	/**
	 * Message shown in the %INDEXING_ERROR_MESSAGE% slot; despite its name it also carries success
	 * text such as "Indexing queued". It is null when there is nothing to show.
	 */
	String ErrorMessage;
	/**
	 * Tab that the "Remove results" page refreshes to; only set by the indexing_remove_now branch.
	 */
	String nextTab;
	/**
	 * Page chosen by startHandler, or by the default branch of getTemplate, and used by
	 * updateContents and the menu links.
	 */
	int tabIndex;

	/**
	 * Indexing run named by the request's "id", or a newly created one on the first edit page;
	 * null if the id is absent, unparsable or unknown.
	 */
	Indexing ChosenIxing;

	// Call this at first entry to the page
	// and returns true if the page has been handled
	// and there is no need to update yet
	public boolean startHandler() throws IOException
	{
		int i;
		// The error text can come back in a redirect URL built below, so it is escaped before
		// being put into the page; a missing parameter stays null.
		ErrorMessage = escapeHtml(request.getRequestParameter("error"));

		// Check for specific Indexing chosen in any event
		ChosenIxing = null;
		// Any failure to parse the id or look it up is swallowed, leaving ChosenIxing null; later
		// branches treat null as "run not found" or "restart creation".
		String idstr = request.getRequestParameter("id");
		if (idstr != null)
		{
			try
			{
				i = Integer.parseInt(idstr);
				ChosenIxing = servlet.IndexerThread.LookupById(i);
			}
			catch (Exception e)
			{
			}
		}


		// These display-only tabs just pick a page; the lists they show are read later in
		// updateContents.
		if (tabChosen.equals("indexing"))
		{
			tabIndex = TAB_INDEX;
			return false;
		}

		if (tabChosen.equals("indexing_immediate"))
		{
			tabIndex = TAB_INDEX_IMMEDIATE;
			return false;
		}

		if (tabChosen.equals("indexing_scheduled"))
		{
			tabIndex = TAB_INDEX_SCHEDULED;
			return false;
		}

		if (tabChosen.equals("indexing_remove"))
		{
			tabIndex = TAB_INDEX_REMOVE_OK;
			return false;
		}

		if (tabChosen.equals("indexing_remove_now"))
		{
			// The failure message is set first and replaced only when removeIndexing succeeds, so
			// a missing or bad "from" value or a failed removal still gives a result page that
			// refreshes back to the main indexing tab.
			tabIndex = TAB_INDEX_REMOVED;
			nextTab = "indexing";
			ErrorMessage = "Sorry, could not find indexing to remove";
			// "from" is the location code that getRemoveOKmsg placed in its confirm form, telling
			// removeIndexing which list, or the running slot, to take the run from.
			String fromstr = request.getRequestParameter("from");
			if (fromstr != null)
			{
				try
				{
					i = Integer.parseInt(fromstr);
					if (servlet.IndexerThread.removeIndexing(ChosenIxing,i))
					{
						// On success the message and the next tab depend on where the run was; for
						// example, a run taken from the schedule shows "Indexing run removed from
						// schedule" and returns to the scheduled list after REMOVE_MSG_SECONDS.
						switch (i)
						{
							case Indexer.INDEX_LOCATION_CURRENT :
								nextTab = "indexing_immediate";
								ErrorMessage = "Indexing run abort requested";
								break;
							case Indexer.INDEX_LOCATION_IMMEDIATE :
								nextTab = "indexing_immediate";
								ErrorMessage = "Indexing run removed from Immediate queue";
								break;
							case Indexer.INDEX_LOCATION_RECENT :
								nextTab = "indexing_immediate";
								ErrorMessage = "Indexing run removed from recently run queue";
								break;
							case Indexer.INDEX_LOCATION_SCHEDULED :
								nextTab = "indexing_scheduled";
								ErrorMessage = "Indexing run removed from schedule";
								break;
						}
					}
				}
				catch (Exception e)
				{
				}
			}
			return false;
		}

		if (tabChosen.equals("indexing_details"))
		{
			tabIndex = TAB_INDEX_DETAILS;
			return false;
		}


		if (tabChosen.equals("indexing_run"))
		{
			// getIndexingLocations returns a bit mask, so one run can be in several places at
			// once; the tests below check them in order running, immediate, then recent or
			// scheduled, and only the last case actually queues the run.
			int loc = servlet.IndexerThread.getIndexingLocations(ChosenIxing);
			if ((loc & Indexer.INDEX_LOCATION_CURRENT) != 0)
			{
				ErrorMessage = "This indexing run in progress.";
			}
			else if ((loc & Indexer.INDEX_LOCATION_IMMEDIATE) != 0)
			{
				ErrorMessage = "This indexing run is in the immediate queue and so will be run as soon as its turn comes.";
			}
			else if (((loc & Indexer.INDEX_LOCATION_RECENT) != 0)
									|| ((loc & Indexer.INDEX_LOCATION_SCHEDULED) != 0))
			{
				ErrorMessage = "Indexing queued";
				servlet.IndexerThread.AskToRunNow(ChosenIxing);
			}
			else
			{
				ErrorMessage = "Sorry, cannot locate this indexing run...";
				tabIndex = TAB_INDEX_ERROR;
				return false;
			}
			// The outcome travels as the "error" parameter of the redirect and comes back through
			// the escaping at the top of this method; returning true tells the caller the response
			// is already complete.
			String url = request.BareURLEncoded + "?config=now&tab=indexing_immediate"
									+ (ErrorMessage == null ? "" : "&error="+ErrorMessage);
			url = request.res.encodeRedirectUrl(url);
			request.res.sendRedirect(url);
			return true;
		}

		if (tabChosen.equals("indexing_edit"))
		{
			ErrorMessage = "";
			// Take the indexing run out of its lists while it is edited

			int loc = servlet.IndexerThread.getIndexingLocations(ChosenIxing);
			// A run that is executing cannot be edited, so the user is sent back to the immediate
			// queue with an explanation.
			if ((loc & Indexer.INDEX_LOCATION_CURRENT) != 0)
			{
				ErrorMessage = "This indexing run is in progress.  You cannot edit it.";
				String url = request.BareURLEncoded + "?config=now&tab=indexing_immediate"
														+ "&error="+ErrorMessage;
				url = request.res.encodeRedirectUrl(url);
				request.res.sendRedirect(url);
				return true;
			}

			if (ChosenIxing != null)
			{
				// Time-stamps the start of the edit; it is cleared again in the indexing_edit6
				// branch when the run is stored or queued.
				ChosenIxing.EditCreateTime = new Date();
			}
			boolean warn = false;
			// The run is taken out of every list it is in so that it cannot be started or
			// scheduled while its settings are half changed; each successful removal adds a line
			// to the message and moves to the first edit page.
			if ((loc & Indexer.INDEX_LOCATION_IMMEDIATE) != 0)
			{
				if (servlet.IndexerThread.removeIndexing(ChosenIxing, Indexer.INDEX_LOCATION_IMMEDIATE))
				{
					ErrorMessage+="This indexing run has been removed from the immediate queue while you edit it.<BR>";
					warn = true;
					tabIndex = TAB_INDEX_EDIT1;
				}
			}
			if ((loc & Indexer.INDEX_LOCATION_RECENT) != 0)
			{
				// The recent list is changed directly here rather than through removeIndexing, so
				// it is locked for the removal, as ListIndexings locks a list while reading it.
				synchronized (servlet.IndexerThread.RecentList)
				{
					if (servlet.IndexerThread.RecentList.removeElement(ChosenIxing))
					{
						ErrorMessage+="This indexing run has been removed from the list of recently completed indexings.<BR>";
						warn = true;
						tabIndex = TAB_INDEX_EDIT1;
					}
				}
			}
			if ((loc & Indexer.INDEX_LOCATION_SCHEDULED) != 0)
			{
				if (servlet.IndexerThread.removeIndexing(ChosenIxing, Indexer.INDEX_LOCATION_SCHEDULED))
				{
					ErrorMessage+="This indexing run has been removed from the scheduled list while you edit it.<BR>";
					warn = true;
					tabIndex = TAB_INDEX_EDIT1;
				}
			}

			if (warn)
			{
				ErrorMessage+="You must continue to complete editing to save this Indexing run.";
			}

			// An empty message means the run was found in none of the lists, including a null
			// ChosenIxing, which gives 0 from getIndexingLocations in this branch's tests; that
			// case falls to the error page below.
			if (ErrorMessage.length() > 0)
			{
				return false;
			}

			ErrorMessage = "Sorry, cannot locate this indexing run...";
			tabIndex = TAB_INDEX_ERROR;
			return false;
		}


		// Each indexing_editN tab checks the form posted from page N-1 and, if it is valid, shows
		// page N; on error the same page is shown again with the message. These branches do not
		// return, so a failure back to EDIT1 or a restart continues into the create/edit block at
		// the end.
		if (tabChosen.equals("indexing_edit2"))
		{
			// Indexing run lost: restart creation
			if (ChosenIxing == null)
			{
				tabIndex = TAB_INDEX_EDIT_RESTART;
			}
			else
			{
				// Check the schedule choice from the first page; null means valid.
				ErrorMessage = ProcessIndexEdit1();
				if (ErrorMessage == null)
				{
					tabIndex = TAB_INDEX_EDIT2;
				}
				else
				{
					tabIndex = TAB_INDEX_EDIT1;
				}
			}
		}

		if (tabChosen.equals("indexing_edit3"))
		{
			// Indexing run lost: restart creation
			if (ChosenIxing == null)
			{
				tabIndex = TAB_INDEX_EDIT_RESTART;
			}
			else
			{
				// Check the search-database choice from the second page; with a scan type other
				// than 1 the URL and file-types page is skipped and the advanced-options page
				// follows.
				ErrorMessage = ProcessIndexEdit2();
				if (ErrorMessage == null)
				{
					// Only scan type 1 needs the URL and file types page
					if (ChosenIxing.ScanType != 1)
					{
						tabIndex = TAB_INDEX_EDIT4;
					}
					else
					{
						tabIndex = TAB_INDEX_EDIT3;
					}
				}
				else
				{
					tabIndex = TAB_INDEX_EDIT2;
				}
			}
		}

		if (tabChosen.equals("indexing_edit4"))
		{
			// Indexing run lost: restart creation
			if (ChosenIxing == null)
			{
				tabIndex = TAB_INDEX_EDIT_RESTART;
			}
			else
			{
				// Check the URL and file-type choices from the third page.
				ErrorMessage = ProcessIndexEdit3();
				if (ErrorMessage == null)
				{
					tabIndex = TAB_INDEX_EDIT4;
				}
				else
				{
					tabIndex = TAB_INDEX_EDIT3;
				}
			}
		}

		if (tabChosen.equals("indexing_edit5"))
		{
			// Indexing run lost: restart creation
			if (ChosenIxing == null)
			{
				tabIndex = TAB_INDEX_EDIT_RESTART;
			}
			else
			{
				// Check the advanced options text from the fourth page; a valid result shows the
				// summary page.
				ErrorMessage = ProcessIndexEdit4();
				if (ErrorMessage == null)
				{
					tabIndex = TAB_INDEX_EDIT5;
				}
				else
				{
					tabIndex = TAB_INDEX_EDIT4;
				}
			}
		}

		if (tabChosen.equals("indexing_edit6"))
		{
			// Indexing run lost: restart creation
			if (ChosenIxing == null)
			{
				tabIndex = TAB_INDEX_EDIT_RESTART;
			}
			else
			{
				// Add to immediate queue and return to it
				if (ChosenIxing.mode == Indexing.INDEX_IMMEDIATE)
				{
					ChosenIxing.EditCreateTime = null;
					servlet.IndexerThread.AskToRunNow(ChosenIxing);
					String url = request.BareURLEncoded + "?config=now&tab=indexing_immediate";
					url = request.res.encodeRedirectUrl(url);
					request.res.sendRedirect(url);
					return true;
				}

				// Add to schedule and return to it
				ChosenIxing.EditCreateTime = null;
				// Scheduled runs are put back on the schedule; the "Store and run" form made in
				// updateContents adds opt=run, which also queues the run at once and shows the
				// immediate queue instead.
				servlet.IndexerThread.addToSchedule(ChosenIxing);
				String opt = request.getRequestParameter("opt");
				if ((opt != null) && opt.equals("run"))
				{
					servlet.IndexerThread.AskToRunNow(ChosenIxing);
					String url = request.BareURLEncoded + "?config=now&tab=indexing_immediate";
					url = request.res.encodeRedirectUrl(url);
					request.res.sendRedirect(url);
					return true;
				}

				String url = request.BareURLEncoded + "?config=now&tab=indexing_scheduled";
				url = request.res.encodeRedirectUrl(url);
				request.res.sendRedirect(url);
				return true;
			}
		}

		// Fall through into first new/edit page if needed
		if ((tabIndex == TAB_INDEX_EDIT1)
					|| (tabIndex == TAB_INDEX_EDIT_RESTART)
					|| tabChosen.equals("indexing_create_new")
					|| tabChosen.equals("indexing_create_new_and_set_db")
					|| tabChosen.equals("indexing_create_rebuild"))
		{
			// The restart note is added only when no other message is set.
			if ((tabIndex == TAB_INDEX_EDIT_RESTART) && (ErrorMessage == null))
			{
				ErrorMessage = "Sorry, indexing creation restarted";
			}
			if (ChosenIxing == null)
			{
				// A new run gets its defaults here: the database name "index1", or the first
				// database of the main index unless the run is to become the current database, and
				// the scan URL of this servlet.
				ChosenIxing = servlet.IndexerThread.CreateIndexing();
				ChosenIxing.SaveAsFile = "index1";
				if (tabChosen.equals("indexing_create_new_and_set_db"))
				{
					ChosenIxing.SetAsCurrentDb = true;
				}
				else
				{
					// For example, if the main index's first database is named "site", a rebuild
					// created from the scheduled page saves as "site" and so rebuilds that
					// database.
					Subset sss = servlet.mainIndex.Subset(0);
					if (sss != null)
					{
						ChosenIxing.SaveAsFile = sss.given_URLNoExt;
					}
				}
				if (tabChosen.equals("indexing_create_new"))
				{
					// Only "Create new" starts as an immediate run; rebuilds, new-and-set-database
					// and restarted creation start as a daily run at hour 2.
					ChosenIxing.mode = Indexing.INDEX_IMMEDIATE;
				}
				else
				{
					// reset mode to something sensible (not now)
					ChosenIxing.mode = Indexing.INDEX_DAILY;
				}
				ChosenIxing.modeDailyHour = 2;	// 2am
				ChosenIxing.ScanType = 1;
				ChosenIxing.ScanURL = servlet.ServletURLprotocolhostport;
			}
			tabIndex = TAB_INDEX_EDIT1;
		}

		// Any other tab name leaves tabIndex as it was, normally TAB_NOT_SET, which getTemplate
		// shows as the main indexing page.
		return false;
	}

	/**
	 * Copies the start URL and, for each file kind, the parse checkbox and the extension list from
	 * the third edit page into ChosenIxing. It stops at the first problem and returns its message,
	 * or null when all are valid. Fields set before the failing check keep their new values.
	 */
	private String ProcessIndexEdit3()
	{
		// The URL is trimmed and must not be empty; an absent parameter counts as empty.
		String ss = request.getRequestParameter("url");
		if (ss != null)
		{
			ss = ss.trim();
		}
		if ((ss == null) || (ss.length() == 0))
		{
			return "No web site URL given.";
		}
		ChosenIxing.ScanURL = ss;

		// HTML
		ss = request.getRequestParameter("ParseHTML");
		// An HTML checkbox posts "on" only when it is ticked, so each flag is cleared first and
		// set only if that value arrives.
		ChosenIxing.ParseHTML = false;
		if ((ss != null) && ss.equals("on"))
		{
			ChosenIxing.ParseHTML = true;
		}
		ss = request.getRequestParameter("HTML_Files");
		ChosenIxing.HTML_Files = ss;
		if (ChosenIxing.HTML_Files == null)
		{
			// An absent extension list falls back to the usual extensions, but a list submitted
			// blank is kept, and it is an error only when that kind of file is to be parsed.
			ChosenIxing.HTML_Files = "*.htm,*.html";
		}
		if (ChosenIxing.ParseHTML && (ChosenIxing.HTML_Files.trim().length() == 0))
		{
			return "Invalid HTML file extensions";
		}

		// PDF
		ss = request.getRequestParameter("ParsePDF");
		ChosenIxing.ParsePDF = false;
		if ((ss != null) && ss.equals("on"))
		{
			ChosenIxing.ParsePDF = true;
		}
		ss = request.getRequestParameter("PDF_Files");
		ChosenIxing.PDF_Files = ss;
		if (ChosenIxing.PDF_Files == null)
		{
			ChosenIxing.PDF_Files = "*.pdf";
		}
		if (ChosenIxing.ParsePDF && (ChosenIxing.PDF_Files.trim().length() == 0))
		{
			return "Invalid PDF file extensions";
		}

		// DOC
		ss = request.getRequestParameter("ParseDOC");
		ChosenIxing.ParseDOC = false;
		if ((ss != null) && ss.equals("on"))
		{
			ChosenIxing.ParseDOC = true;
		}
		ss = request.getRequestParameter("DOC_Files");
		ChosenIxing.DOC_Files = ss;
		if (ChosenIxing.DOC_Files == null)
		{
			ChosenIxing.DOC_Files = "*.doc,*.docx";
		}
		if (ChosenIxing.ParseDOC && (ChosenIxing.DOC_Files.trim().length() == 0))
		{
			return "Invalid DOC file extensions";
		}

		// XLS
		ss = request.getRequestParameter("ParseXLS");
		ChosenIxing.ParseXLS = false;
		if ((ss != null) && ss.equals("on"))
		{
			ChosenIxing.ParseXLS = true;
		}
		ss = request.getRequestParameter("XLS_Files");
		ChosenIxing.XLS_Files = ss;
		if (ChosenIxing.XLS_Files == null)
		{
			ChosenIxing.XLS_Files = "*.xls,*.xlsx";
		}
		if (ChosenIxing.ParseXLS && (ChosenIxing.XLS_Files.trim().length() == 0))
		{
			return "Invalid XLS file extensions";
		}

		// PPT
		ss = request.getRequestParameter("ParsePPT");
		ChosenIxing.ParsePPT = false;
		if ((ss != null) && ss.equals("on"))
		{
			ChosenIxing.ParsePPT = true;
		}
		ss = request.getRequestParameter("PPT_Files");
		ChosenIxing.PPT_Files = ss;
		if (ChosenIxing.PPT_Files == null)
		{
			ChosenIxing.PPT_Files = "*.ppt,*.pps,*.pptx";
		}
		if (ChosenIxing.ParsePPT && (ChosenIxing.PPT_Files.trim().length() == 0))
		{
			return "Invalid PPT file extensions";
		}

		// PUB
		ss = request.getRequestParameter("ParsePUB");
		ChosenIxing.ParsePUB = false;
		if ((ss != null) && ss.equals("on"))
		{
			ChosenIxing.ParsePUB = true;
		}
		ss = request.getRequestParameter("PUB_Files");
		ChosenIxing.PUB_Files = ss;
		if (ChosenIxing.PUB_Files == null)
		{
			ChosenIxing.PUB_Files = "*.pub";
		}
		if (ChosenIxing.ParsePUB && (ChosenIxing.PUB_Files.trim().length() == 0))
		{
			return "Invalid PUB file extensions";
		}

		// TXT
		ss = request.getRequestParameter("ParseTXT");
		ChosenIxing.ParseTXT = false;
		if ((ss != null) && ss.equals("on"))
		{
			ChosenIxing.ParseTXT = true;
		}
		// Text and image lists have no default, so a null list is kept and is an error only if
		// parsing is enabled.
		ss = request.getRequestParameter("TXT_Files");
		ChosenIxing.TXT_Files = ss;
		if (ChosenIxing.ParseTXT &&
							((ChosenIxing.TXT_Files == null)
							|| (ChosenIxing.TXT_Files.trim().length() == 0)))
		{
			return "Invalid TXT file extensions";
		}

		// Image
		ss = request.getRequestParameter("ParseIMAGE");
		ChosenIxing.ParseImage = false;
		if ((ss != null) && ss.equals("on"))
		{
			ChosenIxing.ParseImage = true;
		}
		ss = request.getRequestParameter("IMAGE_Files");
		ChosenIxing.Image_Files = ss;
		if (ChosenIxing.ParseImage &&
							((ChosenIxing.Image_Files == null)
							|| (ChosenIxing.Image_Files.trim().length() == 0)))
		{
			return "Invalid Image file extensions";
		}


		return null;
	}


	/**
	 * Only stores the request context; startHandler must run before getTemplate or updateContents,
	 * because it sets tabIndex, ErrorMessage and ChosenIxing.
	 */
	ConfigIndexing(fisServer servlet, Config config, Request request, String tabChosen)
	{
		this.servlet = servlet;
		this.config = config;
		this.request = request;
		this.tabChosen = tabChosen;
	}

	/**
	 * Replaces the five HTML special characters with entities, for example "a<b & 'c'" becomes
	 * "a&lt;b &amp; &#39;c&#39;"; null gives null.
	 */
	private static String escapeHtml(String text)
	{
		if (text == null)
		{
			return null;
		}
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&' : sb.append("&amp;"); break;
				case '<' : sb.append("&lt;"); break;
				case '>' : sb.append("&gt;"); break;
				case '"' : sb.append("&quot;"); break;
				case '\'' : sb.append("&#39;"); break;
				default : sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Builds one menu entry: the current page is shown as green text with no link; other pages get
	 * a link whose class becomes "menugray" when it is disabled, though it can still be followed.
	 * %THIS_URL% is left for later substitution.
	 */
	private String MakeIndexLink(boolean thisPage, boolean enabled, String this_tab, String caption)
	{
		if (thisPage)
		{
			return "<FONT COLOR=green>"+caption+"</FONT>";
		}
		String tag = "<A class='menu";
		if (!enabled)
		{
			tag += "gray";
		}
		tag += "' HREF='%THIS_URL%?config=now&tab=" + this_tab + "'>"+caption+"</A>";
		return tag;
	}


	private String getIndexingScheduledSummary()
	{
		// For example, 1 run gives "1 regular indexing run." and 3 give "3 regular indexing
		// runs.".
		int count = servlet.IndexerThread.ScheduledList.size();

		if (count == 0)
		{
			return "No regular indexing runs.";
		}

		return ""+count+" regular indexing run"+(count==1?"":"s")+".";
	}


	/**
	 * Applies the advanced options text from the fourth edit page. Without the parameter nothing
	 * changes and the step passes.
	 */
	private String ProcessIndexEdit4()
	{
		String ss = request.getRequestParameter("advanced");
		if (ss == null)
		{
			return null;
		}
		if (ss != null)
		{
			ss = ss.trim();
		}
		ChosenIxing.OptionList = ss;
		String OldURL = ChosenIxing.ScanURL;
		String OldSaveAs = ChosenIxing.SaveAsFile;
		// ResetToDefaults would also wipe the start URL and database name chosen on earlier pages,
		// so both are saved before the reset and put back after it, and only then are the options
		// decoded.
		ChosenIxing.ResetToDefaults();
		ChosenIxing.ScanURL = OldURL;
		ChosenIxing.SaveAsFile = OldSaveAs;
		// decodeOptions returns null when the text is accepted, otherwise the message that
		// startHandler shows again on the fourth page.
		ErrorMessage = ChosenIxing.decodeOptions();
		return ErrorMessage;
	}


	/**
	 * Formats one run as HTML followed by CRLF, or "" for null. The last argument to showAsHTML
	 * says whether the run is waiting in the immediate queue.
	 */
	private String ListIndexing(Indexing ixing, int number, boolean htmlpara, boolean details, boolean compact, boolean allowAbort)
	{
		if (ixing == null)
		{
			return "";
		}

		String s = ixing.showAsHTML(number, htmlpara, details, compact, allowAbort, servlet.IndexerThread.ImmediateList.contains(ixing));
		s+="\r\n";
		return s;
	}



	/**
	 * Shows a value that is fixed as grey read-only code; otherwise shows a text input named
	 * fieldText holding the value, so MakeChanges can read it back; null shows as "".
	 */
	private String MakeFixedOrField(String text, boolean makeFixed, String fieldText)
	{
		if (text == null)
		{
			text = "";
		}
		if (makeFixed)
		{
			return "<TABLE BORDER=1 BGCOLOR=lightgrey CELLPADDING=3 CELLSPACING=0>"
								+"<TR WIDTH=100%><TD><CODE>"
								+text
								+"</CODE></TD></TR></TABLE>";
		}

		return "<INPUT NAME=" + fieldText + " TYPE=text SIZE=30 MAXLENGTH=80 VALUE='"+text+"'>";
	}



	/**
	 * Builds the table rows for the immediate-queue page: the running run, the waiting queue and
	 * recently completed runs, each section only when it has entries, or a "Current status" row
	 * when all are empty.
	 */
	private String getIndexingImmediateContents()
	{
		String s = "";
		boolean refresh = false;

		Indexing currentIxing = servlet.IndexerThread.currentIndexing;
		if (currentIxing != null)
		{
			refresh = true;
			s += "<TR><TD BGCOLOR=#FFFFCC><FONT SIZE=+1><B>Indexing run in progress</B></FONT></TD></TR>\r\n";
			s += "<TR><TD>\r\n";
			s+=ListIndexing(currentIxing, 0, true, false, false, false);
			s+="</TD></TR>\r\n";
		}

		// A queue or a running run makes the page reload itself; completed runs alone do not,
		// because they no longer change.
		if (servlet.IndexerThread.ImmediateList.size() > 0)
		{
			refresh = true;
			s+="<TR><TD BGCOLOR=#FFFFCC><FONT SIZE=+1><B>Immediate indexing run queue</B></FONT></TD></TR>\r\n";

			s+="<TR><TD>The following indexings will be run as soon as possible.\r\n"
								+ "\tOnly one indexing can be run at a time.\r\n"
								+ "\t</TD>\r\n"
								+ "</TR>\r\n";
			s+="<TR><TD>\r\n";
			s+=ListIndexings(servlet.IndexerThread.ImmediateList);
			s+="</TD></TR>\r\n";
		}

		if (servlet.IndexerThread.RecentList.size() > 0)
		{
			s+="<TR><TD BGCOLOR=#FFFFCC><FONT SIZE=+1><B>Completed indexing runs</B></FONT></TD></TR>\r\n";

			s+="<TR><TD>The following indexings were run recently.\r\n"
								+ "\t</TD>\r\n"
								+ "</TR>\r\n";
			s+="<TR><TD>\r\n";
			s+=ListIndexings(servlet.IndexerThread.RecentList);
			s+="</TD></TR>\r\n";
			s+="<TR><TD>Indexing runs will be removed from this list of completed runs after "+Indexer.PURGE_TIME+" minutes.\r\n"
								+ "\t</TD>\r\n"
								+ "</TR>\r\n";
		}

		// The string is still empty only when all three sections were skipped.
		if (s.length() == 0)
		{
			s+="<TR><TD BGCOLOR=#FFFFCC><FONT SIZE=+1><B>Current status</B></FONT></TD></TR>\r\n";
			s+="<TR><TD>No current indexing runs.<P>\tUse the menu on the left to create a new indexing run.<BR>\r\n"
								+ "\tAlternatively, you can run a <A class='menu' HREF='%THIS_URL%?config=now&tab=indexing_scheduled'>Scheduled Indexing</A> now if you want.</TD>\r\n"
								+ "</TR>\r\n";
		}

		if (refresh)
		{
			s+="<TR><TD BGCOLOR=#FFFFCC><FONT SIZE=+1><B>Refresh</B></FONT></TD></TR>\r\n";
			s+="<TR><TD>This window will refresh in "+REFRESH_SECONDS+" seconds to show progress...</TD>\r\n"
								+ "</TR>\r\n";

			// Sets a refresh header such as "20; URL='<base>?config=now&tab=indexing_immediate'",
			// so the browser reloads this tab after REFRESH_SECONDS.
			config.RefreshHeaderValue = ""+REFRESH_SECONDS+"; URL='"+request.BareURLEncoded
								+"?config=now&tab=indexing_immediate'";
		}

		return s;
	}

	/**
	 * Reads the second edit page: "what" is "existing" or "new" and picks which filename field
	 * sets SaveAsFile. The name is then checked by CheckSaveAsFile; null means accepted.
	 */
	private String ProcessIndexEdit2()
	{
		try
		{
			String what = request.getRequestParameter("what");
			boolean ok = false;

			if (what == null)
			{
				return "No existing/new selection";
			}
			if (what.equals("existing"))
			{
				ok = true;
				ChosenIxing.SaveAsFile = request.getRequestParameter("existing_filename");
			}
			else if (what.equals("new"))
			{
				ok = true;
				// The old name is kept to tell whether the user typed a different name since an
				// overwrite was confirmed.
				String OldSaveAs = ChosenIxing.SaveAsFile;
				ChosenIxing.SaveAsFile = request.getRequestParameter("new_filename");
				if (ChosenIxing.SaveAsFile != null)
				{
					ChosenIxing.SaveAsFile = ChosenIxing.SaveAsFile.trim();
					// An overwrite confirmed for one name does not hold for another
					if (!ChosenIxing.SaveAsFile.equals(OldSaveAs))
					{
						ChosenIxing.ConfirmOverwrite = false;
					}
					// Names ending in "_" are refused; the check runs after trimming, so "site_ "
					// is also refused.
					if (ChosenIxing.SaveAsFile.endsWith("_"))
					{
						return "Cannot specify a search database filename ending with an underscore (_)";
					}
				}
			}
			if (!ok)
			{
				return "Invalid existing/new selection";
			}
			// An existing database is opened and read; a new name gets the overwrite and write
			// tests.
			return CheckSaveAsFile(what.equals("existing"));
		}
		catch(NumberFormatException nfe)
		{
			return "Invalid number format: "+nfe;
		}
	}


	/**
	 * Returns the first name "index1", "index2", ... with no ".his" file in the working directory;
	 * if index1.his and index2.his exist it returns "index3". There is no upper limit on the
	 * search.
	 */
	private String FirstFreeSearchDb()
	{
		int i = 1;
		File f = null;
		while (true)
		{
			String s = "index"+i;
			f = new File(servlet.WorkingDirectory, s+".his");
			boolean exists = f.exists();
			f = null;
			if (!exists)
			{
				return s;
			}
			i++;
		}

	}

	/**
	 * Fills the menu placeholders of the page; it runs after the page-specific placeholders so
	 * that it also reaches links inserted by them.
	 */
	private String MakeAllIndexLinks(String s)
	{
		//?config=now&tab=indexing
		s = fisServer.ReplaceText_DontMakeHTMLSafe(s, "%INDEXING_LINK%", MakeIndexLink((tabIndex == TAB_INDEX),
					true, "indexing", "Indexing"));

		// The "Immediate queue" link is enabled when anything is running, queued or recently
		// finished; "Scheduled list" only when the schedule is not empty.
		boolean hasQueued = false;
		if (servlet.IndexerThread.currentIndexing != null)
		{
			hasQueued = true;
		}
		if (servlet.IndexerThread.ImmediateList.size() != 0)
		{
			hasQueued = true;
		}
		if (servlet.IndexerThread.RecentList.size() != 0)
		{
			hasQueued = true;
		}

		s = fisServer.ReplaceText_DontMakeHTMLSafe(s, "%INDEXING_IMMEDIATE_LINK%", MakeIndexLink(
					(tabIndex == TAB_INDEX_IMMEDIATE), hasQueued, "indexing_immediate", "Immediate queue"));

		s = fisServer.ReplaceText_DontMakeHTMLSafe(s, "%INDEXING_SCHEDULED_LINK%", MakeIndexLink(
					(tabIndex == TAB_INDEX_SCHEDULED),
					(servlet.IndexerThread.ScheduledList.size() != 0),
					"indexing_scheduled", "Scheduled list"));

		s = fisServer.ReplaceText_DontMakeHTMLSafe(s, "%INDEXING_CREATE_NEW_LINK%", MakeIndexLink(
					((tabIndex >= TAB_INDEX_EDIT1) && (tabIndex <= TAB_INDEX_EDIT_MAX)),
					true,
					"indexing_create_new", "Create new"));

		// %INDEXING_ID% becomes "&id=<n>" for the current run, or "" if there is none; forms use
		// it to name the run in the next request, which is how the run is found again.
		s = fisServer.ReplaceText_DontMakeHTMLSafe(s, "%INDEXING_ID%", (ChosenIxing == null) ? "" : "&id="+ChosenIxing.id);
		return s;
	}

	/**
	 * Builds a 0..23 hour list labelled with two digits, for example the option value 7 labelled
	 * "07:00", marks the selected hour, and puts the list in place of the htm placeholder.
	 */
	private String getIndexingHour(String s, String sect, String htm, int selected)
	{
		String sel = "<SELECT NAME='" + sect + "' SIZE=1>";
		int i = 0;
		do
		{
			String s1 = i == selected ? " SELECTED" : "";
			String s2 = ""+i;
			if (s2.length() == 1)
			{
				s2="0"+i;
			}
			sel = sel + "<OPTION VALUE=" + i + s1 + ">"+s2+":00";
		}
		while (++i < 24);
		return fisServer.ReplaceText_DontMakeHTMLSafe(s, htm, sel + "</SELECT>");
	}


	/**
	 * Saves the settings from the main indexing page, or sends a test email, and returns an HTML
	 * message describing what changed or failed. ChangesMade reports whether any value actually
	 * changed; AnyChangeRequest whether the request asked for changes at all.
	 */
	public String MakeChanges()
	{
		ChangesMade = false;
		AnyChangeRequest = true;
		String msg = "";
		String op = request.getRequestParameter("makechanges");
		if (op != null)
		{
			// The test email returns at once with its result, so no setting in the same request is
			// saved, and AnyChangeRequest stays true.
			if (op.equals("testemail"))
			{
				if ((servlet.EmailToAddress == null) || (servlet.EmailToAddress.length() == 0))
				{
					return "<B>To email address</B> not set";
				}
				String errmsg = servlet.SendEmail(servlet.EmailToAddress,
									fisServer.AppName + " " + fisServer.Version + ": test message",
									"Congratulations... sending emails from FindinSite-JS is set up correctly");
				if (errmsg == null)
				{
					return "<B>Email sent correctly... please check that your mail inbox</B>";
				}
				else
				{
					return "<B>Sorry, email send failed:</B> "+errmsg;
				}
			}

			// From here AnyChangeRequest becomes true only when a field with content, or a
			// different restart-email checkbox state, is found.
			AnyChangeRequest = false;
			if (op.equals("indexing"))
			{
				// Time limit
				String ss = request.getRequestParameter("timelimit");
				if (ss != null)
				{
					ss = ss.trim();
				}
				if ((ss != null) && (ss.length() > 0))
				{
					AnyChangeRequest = true;
					try
					{
						// For example, "  30 " is trimmed and parsed as 30; the setting is changed
						// only if it differs from the current limit, and 0 is reported as removing
						// the limit.
						int itl = Integer.parseInt(ss);
						// Has it changed
						if (itl != servlet.IndexingTimeLimit)
						{
							// The raw text is kept next to the parsed value because the main page
							// shows the text form in its input field.
							servlet.IndexingTimeLimitParam = ss;
							servlet.IndexingTimeLimit = itl;
							if (msg.length() > 0)
							{
								msg += "<BR>\r\n";
							}
							if (itl == 0)
							{
								msg += "<B>Indexing time limit removed</B>\r\n";
							}
							else
							{
								msg += "<B>Indexing time limit changed</B>\r\n";
							}
							ChangesMade = true;
						}
					}
					catch (NumberFormatException nfeex)
					{
						if (msg.length() > 0)
						{
							msg += "<BR>\r\n";
						}
						// A value that is not a number only adds a message; the old limit is kept.
						msg += "Indexing time limit not recognised";
					}
				}

				// File limit
				ss = request.getRequestParameter("filelimit");
				if (ss != null)
				{
					ss = ss.trim();
				}
				if ((ss != null) && (ss.length() > 0))
				{
					AnyChangeRequest = true;
					try
					{
						int itl = Integer.parseInt(ss);
						// Has it changed
						if (itl != servlet.IndexingFileLimit)
						{
							servlet.IndexingFileLimitParam = ss;
							servlet.IndexingFileLimit = itl;
							if (msg.length() > 0)
							{
								msg += "<BR>\r\n";
							}
							if (itl == 0)
							{
								msg += "<B>Indexing file limit removed</B>\r\n";
							}
							else
							{
								msg += "<B>Indexing file limit changed</B>\r\n";
							}
							ChangesMade = true;
						}
					}
					catch (NumberFormatException nfeex)
					{
						if (msg.length() > 0)
						{
							msg += "<BR>\r\n";
						}
						msg += "Indexing file limit not recognised";
					}
				}

				// Email mail host
				ss = request.getRequestParameter("MailHost");
				if (ss != null)
				{
					ss = ss.trim();
				}
				// Blank fields and values marked as fixed are ignored, so the mail host cannot be
				// cleared from this page.
				if ((ss != null) && (ss.length() > 0) && !servlet.FixedEmailMailHost)
				{
					if (Config.Changed(servlet.EmailMailHost, ss))
					{
						AnyChangeRequest = true;
						if (msg.length() > 0)
						{
							msg += "<BR>\r\n";
						}
						// Make change and check new value
						try
						{
							// The mail host is stored as a JVM-wide system property and read back;
							// if reading back does not give the same value, or setting it throws,
							// the failure text is shown and EmailMailHost holds whatever was read
							// back.
							System.setProperty("mail.host", ss);
							servlet.EmailMailHost = System.getProperty("mail.host");
							if ((servlet.EmailMailHost == null) || !servlet.EmailMailHost.equals(ss))
							{
								throw new Exception("EmailMailHost not set");
							}
							msg += "<B>SMTP send mail server changed</B>\r\n";
							ChangesMade = true;
						}
						catch (Exception e)
						{
							msg += "<B>Sorry, could not set SMTP send mail server:</B> "+ e.toString()+"\r\n";
						}
					}
				}

				// Email user name
				ss = request.getRequestParameter("UserName");
				if (ss != null)
				{
					ss = ss.trim();
				}
				if ((ss != null) && (ss.length() > 0) && !servlet.FixedEmailUserName)
				{
					if (Config.Changed(servlet.EmailUserName, ss))
					{
						AnyChangeRequest = true;
						if (msg.length() > 0)
						{
							msg += "<BR>\r\n";
						}
						// Make change and check new value
						try
						{
							// Same set-and-check pattern as the mail host; "user.name" is a
							// standard Java system property, so the new value is seen by any code
							// in the JVM that reads it.
							System.setProperty("user.name", ss);
							servlet.EmailUserName = System.getProperty("user.name");
							if ((servlet.EmailUserName == null) || !servlet.EmailUserName.equals(ss))
							{
								throw new Exception("EmailUserName not set");
							}
							msg += "<B>Email From name changed</B>\r\n";
							ChangesMade = true;
						}
						catch (Exception e)
						{
							msg += "<B>Sorry, could not set email From name:</B> "+ e.toString()+"\r\n";
						}
					}
				}

				// Email from address
				ss = request.getRequestParameter("FromEmail");
				if (ss != null)
				{
					ss = ss.trim();
				}
				if ((ss != null) && (ss.length() > 0) && !servlet.FixedEmailFromAddress)
				{
					if (Config.Changed(servlet.EmailFromAddress, ss))
					{
						AnyChangeRequest = true;
						if (msg.length() > 0)
						{
							msg += "<BR>\r\n";
						}
						// Make change and check new value
						try
						{
							System.setProperty("user.fromaddr", ss);
							servlet.EmailFromAddress = System.getProperty("user.fromaddr");
							if ((servlet.EmailFromAddress == null) || !servlet.EmailFromAddress.equals(ss))
							{
								throw new Exception("EmailFromAddress not set");
							}
							msg += "<B>Email From address changed</B>\r\n";
							ChangesMade = true;
						}
						catch (Exception e)
						{
							msg += "<B>Sorry, could not set email From address:</B> "+ e.toString()+"\r\n";
						}
					}
				}

				// Email to address
				ss = request.getRequestParameter("ToEmail");
				if (ss != null)
				{
					ss = ss.trim();
				}
				if ((ss != null) && (ss.length() > 0))
				{
					if (Config.Changed(servlet.EmailToAddress, ss))
					{
						AnyChangeRequest = true;
						// The To address is only stored in the servlet, not in a system property,
						// and it cannot be fixed.
						servlet.EmailToAddress = ss;
						if (msg.length() > 0)
						{
							msg += "<BR>\r\n";
						}
						msg += "<B>Email To address changed</B>\r\n";
						ChangesMade = true;
					}
				}

				// Restart email
				ss = request.getRequestParameter("EmailRestart");
				// A checkbox missing from the post means "off", so posting this form without the
				// box ticked turns restart email off.
				boolean setEmail = (ss != null) && ss.equals("on");
				if (servlet.EmailRestart != setEmail)
				{
					AnyChangeRequest = true;
					servlet.EmailRestart = setEmail;
					if (msg.length() > 0)
					{
						msg += "<BR>\r\n";
					}
					msg += "<B>Restart email changed</B>\r\n";
					ChangesMade = true;
				}
			}
		}
		return msg;
	}




	/**
	 * Reads the schedule choice from the first edit page into ChosenIxing's mode fields; null
	 * means valid, otherwise the text of the first problem. A missing or non-numeric number
	 * parameter makes Integer.parseInt throw NumberFormatException, which is turned into a
	 * message.
	 */
	private String ProcessIndexEdit1()
	{
		try
		{
			String when = request.getRequestParameter("when");
			boolean ok = false;

			// An unknown "when" value reaches the !ok check below and gets its own message.
			if (when == null)
			{
				return "No now/scheduled selection";
			}
			if (when.equals("now"))
			{
				ok = true;
				ChosenIxing.mode = Indexing.INDEX_IMMEDIATE;
			}
			else if (when.equals("hourly"))
			{
				ok = true;
				ChosenIxing.mode = Indexing.INDEX_HOURLY;
			}
			else if (when.equals("daily"))
			{
				ok = true;
				ChosenIxing.mode = Indexing.INDEX_DAILY;
				// Daily, weekly and both monthly forms all store their hour in modeDailyHour;
				// "now" and "hourly" leave the previous hour, which is still range-checked below.
				when = request.getRequestParameter("daily_hour");
				ChosenIxing.modeDailyHour = Integer.parseInt(when);
			}
			else if (when.equals("weekly"))
			{
				ok = true;
				ChosenIxing.mode = Indexing.INDEX_WEEKLY;
				when = request.getRequestParameter("weekly_weekday");
				ChosenIxing.modeWeeklyWeekday = Integer.parseInt(when);
				// Weekdays run from 0 to 6, matching the Sunday..Saturday options of
				// getIndexingWeekday.
				if ((ChosenIxing.modeWeeklyWeekday < 0) || (ChosenIxing.modeWeeklyWeekday > 6))
				{
					return "Invalid weekly weekday selection";
				}
				when = request.getRequestParameter("weekly_hour");
				ChosenIxing.modeDailyHour = Integer.parseInt(when);
			}
			else if (when.equals("monthly_weekday"))
			{
				ok = true;
				ChosenIxing.mode = Indexing.INDEX_MONTHLY;
				when = request.getRequestParameter("monthly_weekday");
				ChosenIxing.modeMonthlyWeekday = Integer.parseInt(when);
				// The two monthly forms set the other field to -1; updateContents uses
				// modeMonthlyWeekday == -1 to tell "by day of month" from "by weekday".
				ChosenIxing.modeMonthlyDay = -1;
				if ((ChosenIxing.modeMonthlyWeekday < 0) || (ChosenIxing.modeMonthlyWeekday > 6))
				{
					return "Invalid monthly weekday selection";
				}
				when = request.getRequestParameter("monthly_weekday_hour");
				ChosenIxing.modeDailyHour = Integer.parseInt(when);
			}
			else if (when.equals("monthly_day"))
			{
				ok = true;
				ChosenIxing.mode = Indexing.INDEX_MONTHLY;
				when = request.getRequestParameter("monthly_day");
				ChosenIxing.modeMonthlyDay = Integer.parseInt(when);
				ChosenIxing.modeMonthlyWeekday = -1;
				// Days run from 1 to 31; this does not check that the month has that day.
				if ((ChosenIxing.modeMonthlyDay < 1) || (ChosenIxing.modeMonthlyDay > 31))
				{
					return "Invalid monthly day selection";
				}
				when = request.getRequestParameter("monthly_day_hour");
				ChosenIxing.modeDailyHour = Integer.parseInt(when);
			}
			if (!ok)
			{
				return "Invalid now/scheduled selection";
			}
			// For example, "daily" with daily_hour=24 passes parsing and fails here with "Invalid
			// hour selection".
			if ((ChosenIxing.modeDailyHour < 0) || (ChosenIxing.modeDailyHour > 23))
			{
				return "Invalid hour selection";
			}
			return null;
		}
		catch(NumberFormatException nfe)
		{
			return "Invalid number format: "+nfe;
		}
	}



	/**
	 * Builds a day list with options 1..31, marks the selected day (none when it is -1), and puts
	 * it in place of the htm placeholder.
	 */
	private String getIndexingDay(String s, String sect, String htm, int selected)
	{
		String sel = "<SELECT NAME='" + sect + "' SIZE=1>";
		int i = 1;
		do
		{
			String s1 = i == selected ? " SELECTED" : "";
			sel = sel + "<OPTION VALUE=" + i + s1 + ">"+i;
		}
		while (++i <= 31);
		return fisServer.ReplaceText_DontMakeHTMLSafe(s, htm, sel + "</SELECT>");
	}

	/**
	 * Builds the table rows for the scheduled page: the schedule list, or a status row with a link
	 * to schedule a rebuild of the main index's first database when one exists.
	 */
	private String getIndexingScheduledContents()
	{
		String s = "";

		if (servlet.IndexerThread.ScheduledList.size() > 0)
		{
			s+="<TR><TD BGCOLOR=#FFFFCC><FONT SIZE=+1><B>Scheduled indexing queue</B></FONT></TD></TR>\r\n";
			s+="<TR><TD>\r\n";
			s+=ListIndexings(servlet.IndexerThread.ScheduledList);
			s+="</TD></TR>\r\n";
		}
		else
		{
			s+="<TR><TD BGCOLOR=#FFFFCC><FONT SIZE=+1><B>Current status</B></FONT></TD></TR>\r\n";
			s+="<TR><TD>No indexings are scheduled.<P>\tUse the menu on the left to create a new indexing.";
			Subset ss = servlet.mainIndex.Subset(0);
			if (ss != null)
			{
				s+="\t<BR><A class='menu' HREF='%THIS_URL%?config=now&tab=indexing_create_rebuild'>Click here</A> to schedule a regular rebuild of your search database <B><CODE>" + ss.given_URLNoExt+"</CODE></B>.";
			}
			s+="\t</TD>\r\n"
								+ "</TR>\r\n";
		}
		return s;
	}




	// Returns the entire page as an HTML formatted string
	// given the raw template contents string
	String updateContents(String page) throws IOException
	{
		// The message goes into the page without HTML escaping, so it may contain the <BR> breaks
		// added in startHandler.
		if (ErrorMessage != null)
		{
			page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_ERROR_MESSAGE%", ErrorMessage);
		}
		else
		{
			page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_ERROR_MESSAGE%", "");
		}

		// Each page state fills only its own template's placeholders; TAB_NOT_SET has no case and
		// gets only the error message and the menu links.
		switch (tabIndex)
		{
			case TAB_INDEX:
			{
				// Lists the request's index databases, for example 2 databases "a" and "b" give "2
				// search databases: <B><CODE>a</CODE></B>, <B><CODE>b</CODE></B>.&nbsp; ", and 0
				// gives "0 search databases.&nbsp; ".
				int nSubsets = request.index.getSubsetCount();
				String s = "" + nSubsets + " search database";
				if (nSubsets != 1)
				{
					s += "s";
				}
				if (nSubsets > 0)
				{
					s += ": ";
				}
				for (int i=0; i < nSubsets; i++)
				{
					Subset subs = request.index.Subset(i);
					s += "<B><CODE>"+subs.given_URLNoExt+"</CODE></B>";
					if (i < nSubsets - 1)
					{
						s += ", ";
					}
				}
				s += ".&nbsp; ";

				// Main indexing page
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEX_SCHEDULED_REBUILDS%", GetRebuildsScheduledMsg());
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_CURRENT_DB%", s);
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_IMMEDIATE_SUMMARY%", getIndexingImmediateSummary());
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_SCHEDULED_SUMMARY%", getIndexingScheduledSummary());
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_TIME_LIMIT%", servlet.IndexingTimeLimitParam);
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_TIME_LIMIT_MSG%", (servlet.IndexingTimeLimit == 0) ? "No limit" : "Enter 0 to set no limit");
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_FILE_LIMIT%", servlet.IndexingFileLimitParam);
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_FILE_LIMIT_MSG%", (servlet.IndexingFileLimit == 0) ? "No limit" : "Enter 0 to set no limit");
				// Each email setting shows as a read-only value when marked fixed, otherwise as an
				// input whose name matches the parameter MakeChanges reads.
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_MAIL_HOST%", MakeFixedOrField(servlet.EmailMailHost, servlet.FixedEmailMailHost, "MailHost"));
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_MAIL_HOST_MSG%", servlet.FixedEmailMailHost ? "This value is pre-set and so should not be changed" : "");
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_FROM_NAME%", MakeFixedOrField(servlet.EmailUserName, servlet.FixedEmailUserName, "UserName"));
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_FROM_NAME_MSG%", servlet.FixedEmailUserName ? "This value is pre-set and so should not be changed" : "");
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_FROM_ADDRESS%", MakeFixedOrField(servlet.EmailFromAddress, servlet.FixedEmailFromAddress, "FromEmail"));
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_FROM_ADDRESS_MSG%", servlet.FixedEmailFromAddress ? "This value is pre-set and so should not be changed" : "");
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_TO_ADDRESS%", servlet.EmailToAddress);
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_TO_ADDRESS_MSG%", "");
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_RESTART_EMAIL%", (servlet.EmailRestart ? "CHECKED=true" : ""));
				break;
			}
			case TAB_INDEX_IMMEDIATE:
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_TITLE%", "Indexing - Immediate queue");
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING%", getIndexingImmediateContents());
				break;
			case TAB_INDEX_SCHEDULED:
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_TITLE%", "Indexing - Scheduled list");
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING%", getIndexingScheduledContents());
				break;
			case TAB_INDEX_REMOVE_OK:
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_HEADING%", "OK to Remove Indexing?");
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_MESSAGE%", getRemoveOKmsg());
				break;
			case TAB_INDEX_REMOVED:
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_HEADING%", "Remove results");
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_MESSAGE%", "");
				// The result page refreshes to nextTab after REMOVE_MSG_SECONDS, for example "5;
				// URL='<base>?config=now&tab=indexing_scheduled'" after a run was taken off the
				// schedule.
				config.RefreshHeaderValue = ""+REMOVE_MSG_SECONDS+"; URL='"+request.BareURLEncoded
									+"?config=now&tab="+nextTab+"'";
				break;
			case TAB_INDEX_DETAILS:
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_HEADING%", "Indexing details");
				// The details view passes true for allowAbort, so the run is shown with its abort
				// option where showAsHTML offers one.
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_MESSAGE%", ListIndexing(ChosenIxing, 0, true, true, false, true));
				break;
			case TAB_INDEX_ERROR:
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_HEADING%", "Error");
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_MESSAGE%", "");
				break;
			case TAB_INDEX_EDIT1:
				// One radio button per mode is checked; the two monthly buttons are told apart by
				// modeMonthlyWeekday.
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_NOW%", (ChosenIxing.mode == Indexing.INDEX_IMMEDIATE) ? "CHECKED=true" : "");
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_HOURLY%", (ChosenIxing.mode == Indexing.INDEX_HOURLY) ? "CHECKED=true" : "");
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_DAILY%", (ChosenIxing.mode == Indexing.INDEX_DAILY) ? "CHECKED=true" : "");
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_WEEKLY%", (ChosenIxing.mode == Indexing.INDEX_WEEKLY) ? "CHECKED=true" : "");
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_MONTHLY_WEEK%", ((ChosenIxing.mode == Indexing.INDEX_MONTHLY) && (ChosenIxing.modeMonthlyWeekday != -1)) ? "CHECKED=true" : "");
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_MONTHLY_DY%", ((ChosenIxing.mode == Indexing.INDEX_MONTHLY) && (ChosenIxing.modeMonthlyWeekday == -1)) ? "CHECKED=true" : "");
				// All four hour lists start from the same modeDailyHour, so a mode change keeps
				// the chosen hour.
				page = getIndexingHour(page, "daily_hour", "%INDEXING_DAILY_HOUR%", ChosenIxing.modeDailyHour);
				page = getIndexingWeekday(page, "weekly_weekday", "%INDEXING_WEEKLY_WEEKDAY%", ChosenIxing.modeWeeklyWeekday);
				page = getIndexingHour(page, "weekly_hour", "%INDEXING_WEEKLY_HOUR%", ChosenIxing.modeDailyHour);
				page = getIndexingWeekday(page, "monthly_weekday", "%INDEXING_MONTHLY_WEEKDAY%", ChosenIxing.modeMonthlyWeekday);
				page = getIndexingHour(page, "monthly_weekday_hour", "%INDEXING_MONTHLY_WEEKDAY_HOUR%", ChosenIxing.modeDailyHour);
				page = getIndexingDay(page, "monthly_day", "%INDEXING_MONTHLY_DAY%", ChosenIxing.modeMonthlyDay);
				page = getIndexingHour(page, "monthly_day_hour", "%INDEXING_MONTHLY_DAY_HOUR%", ChosenIxing.modeDailyHour);
				break;
			case TAB_INDEX_EDIT2:
			{
				// Values from outside (directory, filenames) go through ReplaceText_MakeHTMLSafe,
				// while markup made here goes through ReplaceText_DontMakeHTMLSafe.
				page = fisServer.ReplaceText_MakeHTMLSafe(page, "%INDEXING_WORKING_DIRECTORY%", (servlet.WorkingDirectory == null) ? "" : servlet.WorkingDirectory.toString());

				// "%INDEXING_EXISTING_FILENAME%"
				String ss = config.AvailableDbs(ChosenIxing.SaveAsFile, true);
				String ss_exist_checked = "CHECKED=true";
				String ss_new_checked = "";
				// A null result from AvailableDbs is taken to mean there are no databases; the
				// "new" choice is preselected then, and also when the run is to become the current
				// database.
				if (ChosenIxing.SetAsCurrentDb || (ss == null))
				{
					ss_exist_checked = "";
					ss_new_checked = "CHECKED=true";
				}

				String s = "";
				if (ss == null)
				{
					// no databases
					s = "<TR><TD COLSPAN=2><B>No existing search databases</B></TD></TR>\r\n";
				}
				else
				{
					// at least one database

					s = "<TR><TD><B>Existing search database:</B></TD>\r\n"
										+ "<TD><INPUT NAME=what id=WhatExisting TYPE=radio VALUE=existing " + ss_exist_checked + ">\r\n"
										+ ss + "\r\n"
										+ "</TD></TR>\r\n";
				}
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_EXISTING_FILENAME_SELECT%", s);
				page = fisServer.ReplaceText_MakeHTMLSafe(page, "%INDEXING_NEW%", ss_new_checked);
				// The suggested new name is the first free "indexN", except after an overwrite
				// warning, when the name to be overwritten is shown again so a second Next
				// confirms it.
				s = FirstFreeSearchDb();
				if (ChosenIxing.ConfirmOverwrite)
				{
					s = ChosenIxing.SaveAsFile;
				}
				page = fisServer.ReplaceText_MakeHTMLSafe(page, "%INDEXING_NEW_FILENAME%", s);
				page = fisServer.ReplaceText_MakeHTMLSafe(page, "%INDEXING_NEW_FILENAME_MSG%", "");
			}
			break;
			case TAB_INDEX_EDIT3:
				page = fisServer.ReplaceText_MakeHTMLSafe(page, "%INDEXING_URL%", ChosenIxing.ScanURL);
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_PARSE_HTML%", ChosenIxing.ParseHTML ? "CHECKED=true" : "");
				page = fisServer.ReplaceText_MakeHTMLSafe(page, "%INDEXING_HTML_FILES%", ChosenIxing.HTML_Files);
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_PARSE_PDF%", ChosenIxing.ParsePDF ? "CHECKED=true" : "");
				page = fisServer.ReplaceText_MakeHTMLSafe(page, "%INDEXING_PDF_FILES%", ChosenIxing.PDF_Files);
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_PARSE_DOC%", ChosenIxing.ParseDOC ? "CHECKED=true" : "");
				page = fisServer.ReplaceText_MakeHTMLSafe(page, "%INDEXING_DOC_FILES%", ChosenIxing.DOC_Files);
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_PARSE_XLS%", ChosenIxing.ParseXLS ? "CHECKED=true" : "");
				page = fisServer.ReplaceText_MakeHTMLSafe(page, "%INDEXING_XLS_FILES%", ChosenIxing.XLS_Files);
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_PARSE_PPT%", ChosenIxing.ParsePPT ? "CHECKED=true" : "");
				page = fisServer.ReplaceText_MakeHTMLSafe(page, "%INDEXING_PPT_FILES%", ChosenIxing.PPT_Files);
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_PARSE_TXT%", ChosenIxing.ParseTXT ? "CHECKED=true" : "");
				page = fisServer.ReplaceText_MakeHTMLSafe(page, "%INDEXING_TXT_FILES%", ChosenIxing.TXT_Files);
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_PARSE_IMAGE%", ChosenIxing.ParseImage ? "CHECKED=true" : "");
				page = fisServer.ReplaceText_MakeHTMLSafe(page, "%INDEXING_IMAGE_FILES%", ChosenIxing.Image_Files);
				break;
			case TAB_INDEX_EDIT4:
				// MakeOptions(false) is called before OptionList is inserted, so the page shows
				// options made from the run's current settings.
				ChosenIxing.MakeOptions(false);
				page = fisServer.ReplaceText_MakeHTMLSafe(page, "%INDEXING_ADVANCED%", ChosenIxing.OptionList);
				break;
			case TAB_INDEX_EDIT5:
			{
				// Immediate runs get a "Start" button; scheduled ones get "Store in schedule" plus
				// an extra form that posts indexing_edit6 with opt=run.
				boolean runImmediately = (ChosenIxing.mode == Indexing.INDEX_IMMEDIATE);
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_NEW_SUMMARY%", ListIndexing(ChosenIxing, 0, false, false, true, false));
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_STORE%", runImmediately ? "Start" : "Store in schedule");
				page = fisServer.ReplaceText_DontMakeHTMLSafe(page, "%INDEXING_STORE_AND_RUN%", runImmediately ? ""
									: ("<TR><TD><TABLE>\r\n"
									+ "<FORM METHOD=post ACTION='%THIS_URL%?config=now&tab=indexing_edit6&opt=run%INDEXING_ID%'>\r\n"
									+ "<INPUT NAME=cs TYPE=hidden VALUE='%META_CHARSET%'>\r\n"
									+ "<TR><TD><INPUT TYPE=SUBMIT VALUE='Store and run &gt;&gt;&gt;'></TD></TR>\r\n"
									+ "</FORM>\r\n"
									+ "</TABLE></TD></TR>\r\n"));
				break;
			}
		}

		// Menu links are filled last so they also reach placeholders inserted by the page-specific
		// text above.
		page = MakeAllIndexLinks(page);
		return page;
	}

	/**
	 * Builds the confirm page for removing a run. The first match among running, immediate, recent
	 * and scheduled sets the wording and the "from" code that the form posts to
	 * indexing_remove_now. A run found nowhere gets its details but no confirm form.
	 */
	private String getRemoveOKmsg()
	{
		if (ChosenIxing == null)
		{
			return "Sorry, the selected indexing run does not now exist";
		}
		String msg = "";
		int from = 0;
		boolean doCancel = true;
		String verb = "remove";
		String pverb = "removed";

		// Find out where we're removing from
		int loc = servlet.IndexerThread.getIndexingLocations(ChosenIxing);
		// A running run is "stopped" rather than "removed", and from is set to
		// INDEX_LOCATION_CURRENT, which startHandler reports as an abort request.
		if ((loc & Indexer.INDEX_LOCATION_CURRENT) != 0)
		{
			msg = "This indexing is running.  Do you want to stop it?.";
			from = Indexer.INDEX_LOCATION_CURRENT;
			verb = "stop";
			pverb = "stopped";
		}
		else if ((loc & Indexer.INDEX_LOCATION_IMMEDIATE) != 0)
		{
			msg = "This indexing is in the immediate queue.";
			from = Indexer.INDEX_LOCATION_IMMEDIATE;
			pverb+=" from the immediate queue";
		}
		else if ((loc & Indexer.INDEX_LOCATION_RECENT) != 0)
		{
			msg = "This indexing has been run recently.";
			from = Indexer.INDEX_LOCATION_RECENT;
			pverb+=" from the list of recently run indexings";
		}
		else if ((loc & Indexer.INDEX_LOCATION_SCHEDULED) != 0)
		{
			msg = "This indexing is in the scheduled list.";
			from = Indexer.INDEX_LOCATION_SCHEDULED;
			pverb+=" from the scheduled list";
		}
		else
		{
			msg = "Sorry, cannot locate this indexing run...";
			doCancel = false;
		}
		if (doCancel)
		{
			msg += "<P><B><FONT SIZE=+1>Please confirm that you want this indexing run " + pverb + "...</FONT></B><P>";
		}

		msg+=ListIndexing(ChosenIxing, 0, false, true, false, false);

		if (doCancel)
		{
			// The form keeps the run's id through %INDEXING_ID%, which MakeAllIndexLinks fills in
			// later.
			msg+="<P>\r\n"
								+ "<FORM METHOD=post ACTION='%THIS_URL%?config=now&tab=indexing_remove_now%INDEXING_ID%&from="+from+"'>"
								+ "<INPUT NAME=cs TYPE=hidden VALUE='%META_CHARSET%'>"
								+ "<INPUT TYPE=SUBMIT VALUE='Confirm "+verb+" now &gt;&gt;&gt;'>"
								+ "</FORM>"
								+ "<P>\r\n"
								+ "Note: the associated Search Database files are NOT deleted.\r\n";
		}
		return msg;
	}



	/**
	 * Maps tabIndex to a template resource; the four result-style states share IndexResult.htt and
	 * differ only in the heading and message filled by updateContents.
	 */
	public String getTemplate()
	{
		switch (tabIndex)
		{
			case TAB_INDEX :
				return "/com/sydaren/servlet/en/Index.htt";
			case TAB_INDEX_IMMEDIATE :
			case TAB_INDEX_SCHEDULED :
				return "/com/sydaren/servlet/en/IndexSub.htt";
			case TAB_INDEX_REMOVE_OK :
			case TAB_INDEX_REMOVED :
			case TAB_INDEX_DETAILS :
			case TAB_INDEX_ERROR :
				return "/com/sydaren/servlet/en/IndexResult.htt";
			case TAB_INDEX_EDIT1 :
				return "/com/sydaren/servlet/en/IndexEdit1.htt";
			case TAB_INDEX_EDIT2 :
				return "/com/sydaren/servlet/en/IndexEdit2.htt";
			case TAB_INDEX_EDIT3 :
				return "/com/sydaren/servlet/en/IndexEdit3.htt";
			case TAB_INDEX_EDIT4 :
				return "/com/sydaren/servlet/en/IndexEdit4.htt";
			case TAB_INDEX_EDIT5 :
				return "/com/sydaren/servlet/en/IndexEdit5.htt";
			// Unknown states, including TAB_NOT_SET and TAB_INDEX_EDIT_RESTART if no other state
			// replaced it, become TAB_INDEX here, so a later updateContents fills the main page.
			default :
				tabIndex = TAB_INDEX;
				return "/com/sydaren/servlet/en/Index.htt";
		}
	}

	/**
	 * Builds a weekday list with option 0 for Sunday through 6 for Saturday; a selected value of
	 * -1 marks none of them.
	 */
	private String getIndexingWeekday(String s, String sect, String htm, int selected)
	{
		String sel = "<SELECT NAME='" + sect + "' SIZE=1>";
		sel = sel + "<OPTION VALUE=0"+((selected==0)?" SELECTED":"")+">Sunday";
		sel = sel + "<OPTION VALUE=1"+((selected==1)?" SELECTED":"")+">Monday";
		sel = sel + "<OPTION VALUE=2"+((selected==2)?" SELECTED":"")+">Tuesday";
		sel = sel + "<OPTION VALUE=3"+((selected==3)?" SELECTED":"")+">Wednesday";
		sel = sel + "<OPTION VALUE=4"+((selected==4)?" SELECTED":"")+">Thursday";
		sel = sel + "<OPTION VALUE=5"+((selected==5)?" SELECTED":"")+">Friday";
		sel = sel + "<OPTION VALUE=6"+((selected==6)?" SELECTED":"")+">Saturday";
		return fisServer.ReplaceText_DontMakeHTMLSafe(s, htm, sel + "</SELECT>");
	}



	/**
	 * Returns the main page's rebuild message: an invitation to build a first database when the
	 * main index has none, a note about scheduled rebuilds when there are some, or a link to
	 * schedule one.
	 */
	private String GetRebuildsScheduledMsg()
	{
		int nSubs = servlet.mainIndex.getSubsetCount();
		if (nSubs == 0)
		{
			return "To set up your own search, <A class='menu' HREF='%THIS_URL%?config=now&tab=indexing_create_new_and_set_db'>click here</A> to index your web site and tell FindinSite-JS to use your own search database.";
		}

		int nScheduled = 0;
		if (servlet.IndexerThread != null)
		{
			nScheduled = servlet.IndexerThread.GetScheduledRebuildCount(servlet.mainIndex);
		}

		if (nScheduled > 0)
		{
			String msg = "There are <A class='menu' HREF='%THIS_URL%?config=now&tab=indexing_scheduled'>Scheduled Indexings</A> that rebuild and reload ";

			if (nSubs == 1)
			{
				msg += " your search database regularly.";
			}
			else
			{
				String s;
				// For example, 3 databases with 3 scheduled rebuilds give "all your search
				// databases", and with 1 give "some of your search databases".
				if (nSubs == nScheduled)
				{
					s = "all";
				}
				else
				{
					s = "some of";
				}

				msg += s + " your search database";

				if (nSubs > 1)
				{
					msg+="s";
				}

				msg += " regularly.";
			}
			return msg;
		}

		// No rebuild is scheduled: offer to schedule one, naming the first database when Subset(0)
		// returns one.
		Subset ss = servlet.mainIndex.Subset(0);
		String msg = "<A class='menu' HREF='%THIS_URL%?config=now&tab=indexing_create_rebuild'>Click here</A> to schedule a regular rebuild of your search database";
		if (ss != null)
		{
			msg+=" <B><CODE>" + ss.given_URLNoExt+"</CODE></B>.";
		}
		return msg;
	}

	/**
	 * Joins the counts of running, queued and completed runs, for example "1 indexing run in
	 * progress,&nbsp; 2 queued indexing runs,&nbsp; 1 completed indexing run."; with none of them
	 * it returns "No indexing runs.".
	 */
	private String getIndexingImmediateSummary()
	{
		String ss = "";
		if (servlet.IndexerThread.currentIndexing != null)
		{
			ss = "1 indexing run in progress";
		}

		int count = servlet.IndexerThread.ImmediateList.size();
		if (count != 0)
		{
			if (ss.length() > 0)
			{
				ss+=",&nbsp; ";
			}
			ss += ""+count+" queued indexing run";
			if (count != 1)
			{
				ss+="s";
			}
		}

		count = servlet.IndexerThread.RecentList.size();
		if (count != 0)
		{
			if (ss.length() > 0)
			{
				ss+=",&nbsp; ";
			}
			ss += ""+count+" completed indexing run";
			if (count != 1)
			{
				ss+="s";
			}
		}

		if (ss.length() == 0)
		{
			ss = "No indexing runs.";
		}
		else
		{
			ss+=".";
		}

		return ss;
	}


	/**
	 * Lists the runs of one indexer list with numbers from 1 upward, separated by <BR>, so 3 runs
	 * give two separators.
	 */
	private String ListIndexings(Vector indexings)
	{
		StringBuffer retval = new StringBuffer();

		// The list is locked while it is read so that its size and elements stay consistent while
		// the indexer thread may change it.
		synchronized (indexings)
		{
			int n = indexings.size();
			for (int i=0; i < n; i++)
			{
				Indexing ixing = (Indexing)indexings.elementAt(i);
				retval.append(ListIndexing(ixing, i+1, true, false, false, false));
				if (i != (n-1))
				{
					retval.append("<BR>");
				}
			}
		}
		return retval.toString();
	}

	/**
	 * Checks ChosenIxing.SaveAsFile and returns null when it can be used, otherwise an HTML
	 * message. For an existing database it must open and be readable, and its settings are loaded
	 * into the run. A new name is test-written once and, if it already exists, needs a second
	 * confirming call.
	 */
	private String CheckSaveAsFile(boolean UseExisting)
	{
		String FileName;
		// The name is escaped here because it is put into messages that are shown unescaped.
		FileName = "<FONT COLOR=darkblue>"+escapeHtml(ChosenIxing.SaveAsFile)+"</FONT>";
		try
		{
			if (ChosenIxing.SaveAsFile == null)
			{
				return "null SaveAsFile";
			}
			if (ChosenIxing.SaveAsFile.length() == 0)
			{
				return "Empty search database filename";
			}
			// The name must be a bare base name, so for example "site.v2" or "db/site" is refused.
			if ((ChosenIxing.SaveAsFile.indexOf('/') != -1)
									|| (ChosenIxing.SaveAsFile.indexOf('\\') != -1)
									|| (ChosenIxing.SaveAsFile.indexOf('.') != -1)
			   )
			{
				return "The search database filename cannot contain <FONT COLOR=darkblue>/</FONT>, <FONT COLOR=darkblue>\\</FONT> or <FONT COLOR=darkblue>.</FONT> characters: " + FileName;
			}

			if (UseExisting)
			{
				// ChooseBestIndex returns the base name to open, or null when it cannot find one;
				// ".his" is then added and the file must exist in the working directory.
				String useIndex = servlet.ChooseBestIndex(ChosenIxing.SaveAsFile);
				if (useIndex == null)
				{
					return "Could not open this search database: "+FileName;
				}
				useIndex+=".his";
				File f = new File(servlet.WorkingDirectory, useIndex);
				if ((f == null) || !f.exists())
				{
					return "Search database does not exist: "+FileName;
				}

				// Read the file and obtain/check the history
				int errNum = ChosenIxing.ReadIndexingInstructionsFromExistingDb(f.getCanonicalPath(), Findex.FINDEX_VERY_QUIET, null);
				// A non-zero code is a read failure, turned into text by
				// Findex.InterpretErrorCode.
				if (errNum != 0)
				{
					return "Could not read this search database: " + FileName+"<BR>"+Findex.InterpretErrorCode(errNum);
				}
			}
			else
			{
				String filen = ChosenIxing.SaveAsFile+".his";
				File f = new File(servlet.WorkingDirectory, filen);
				if (f == null)
				{
					return "Could not test this filename: "+FileName;
				}
				// An existing file only needs confirming once: the first call sets
				// ConfirmOverwrite and asks the user to press Next again; the second passes.
				// ProcessIndexEdit2 clears the flag when the name changes.
				if (f.isFile())
				{
					// Filename exists
					if (!ChosenIxing.ConfirmOverwrite)
					{
						ChosenIxing.ConfirmOverwrite = true;
						return "This search database already exists: "+FileName+".&nbsp;  Press Next again to confirm that you want to overwrite it.";
					}
				}
				else
				{
					// Filename does not exist
					// Test if we can create it correctly
					ChosenIxing.ConfirmOverwrite = false;

					// Test write to the file
					Date d = new Date();
					if (d == null)
					{
						return null;
					}
					// The seconds value is below 256, so the single byte written by write(int)
					// reads back as the same number; a different value fails the test.
					int sec = d.getSeconds();
					FileOutputStream fos = new FileOutputStream(f);
					if (fos == null)
					{
						return "Could not test write to this filename: "+FileName;
					}
					fos.write(sec);
					fos.close();

					// Test read from the file
					FileInputStream fis = new FileInputStream(f);
					if (fis == null)
					{
						return "Could not test read from this filename: "+FileName;
					}
					int xx = fis.read();
					fis.close();

					// Check the data
					if (xx != sec)
					{
						return "Error reading test data from this filename: "+FileName;
					}

					// Delete the file
					try
					{
						// The test file is deleted afterwards, so the new name still does not
						// exist after the check.
						f.delete();
					}
					catch (Exception e)
					{
					}
				}
			}

			return null;
		}
		catch (Exception e)
		{
			// Any I/O failure during the tests, such as a directory that cannot be written,
			// becomes a message instead of an exception.
			return "Error testing read or write on "+FileName+": "+e;
		}
	}


}
