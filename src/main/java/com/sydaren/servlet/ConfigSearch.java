/*
 * Drives the search tab of the configuration pages. MakeChanges reads the posted makechanges field
 * and does one of five things: reload the databases, add one, remove one, apply the general
 * settings, or edit one database. These changes go to fields on the servlet and to the subsets of
 * request.index. updateContents then fills the tab's template, showing one subset as an editable
 * form and the others as one-line summaries. MakeChanges must run before updateContents, because
 * the db_to_show value it sets decides which subset is expanded.
 */
package com.sydaren.servlet;

import com.sydaren.find.RuleSet;
import com.sydaren.find.SearchDb;
import com.sydaren.lang.Language;

import java.io.IOException;
import java.net.URL;

class ConfigSearch extends ConfigTabHandler
{
fisServer servlet;
Config config;
Request request;
/**
 * Index of the subset to show expanded. It is set to the last index by adddb and to the edited
 * index by changedb; -1 means the "db" request parameter decides instead.
 */
int db_to_show = -1;

/**
 * Always returns false; this tab does no setup here.
 */
public boolean startHandler() throws IOException
{
	return false;
}

/**
 * Handles three settings the same way: indexDescription, target and rules. A missing or empty
 * parameter leaves the setting alone. A whitespace-only value trims to "" and becomes null, so
 * sending "  " clears a setting while sending "" does not. Config.Changed decides whether anything
 * happens. The messages are joined with <BR> separators.
 */
public String MakeGeneralChanges()
{
	String msg = "";
	String indexDescription = request.getRequestParameter("indexDescription");
	if (indexDescription != null && indexDescription.length() > 0) {
		String nv = indexDescription.trim();
		if (nv.length() == 0) {
			nv = null;
		}
		if (Config.Changed(servlet.indexDescription, nv)) {
			AnyChangeRequest = true;
			servlet.indexDescription = nv;
			if (msg.length() > 0) {
				msg += "<BR>\r\n";
			}
			msg += "<B>Index Description changed</B>\r\n";
			servlet.remakeHeadingsAndFooters(servlet.mainIndex);
			ChangesMade = true;
		}
	}
	String target = request.getRequestParameter("target");
	if (target != null && target.length() > 0) {
		String nv = target.trim();
		if (nv.length() == 0) {
			nv = null;
		}
		if (Config.Changed(servlet.defaultTargetParam, nv)) {
			AnyChangeRequest = true;
			servlet.defaultTargetParam = nv;
			// Besides the servlet default, the new target is copied into the database of each
			// subset in request.index.
			int nSubsets = request.index.getSubsetCount();
			for(int i=0;i<nSubsets;i++){
				request.index.Subset(i).db.defaultTarget = nv;
			}
			if (msg.length() > 0) {
				msg += "<BR>\r\n";
			}
			msg += "<B>Default target changed</B>\r\n";
			ChangesMade = true;
		}
	}
	String rules = request.getRequestParameter("rules");
	if (rules != null && rules.length() > 0) {
		String nv = rules.trim();
		if (nv.length() == 0) {
			nv = null;
		}
		if (Config.Changed(servlet.rulesParam, nv)) {
			AnyChangeRequest = true;
			servlet.rulesParam = nv;
			if (msg.length() > 0) {
				msg += "<BR>\r\n";
			}
			// A ruleset is created if none exists. It is emptied before reading, so rules from the
			// new URL replace the old ones rather than adding to them. If rulesParam became null,
			// the rules are only cleared: no "Rules changed" text is added and ChangesMade is not
			// set.
			if (servlet.mainIndex.ruleset == null) {
				servlet.mainIndex.ruleset = new RuleSet();
			}
			if (servlet.mainIndex.ruleset != null) {
				// remove all rules for reloading from new url
				servlet.mainIndex.ruleset.forgetAllRules();
				try {
					if (servlet.rulesParam != null) {
						URL rulesurl = servlet
								.GetURLFromURLString(servlet.rulesParam);
						servlet.mainIndex.ruleset.ReadRules(rulesurl,
								servlet.rulesParam);
						msg += "<B>Rules changed</B>\r\n";
						ChangesMade = true;
					}
				} catch (Exception ex) {
					msg += "<B>Error reading rules:</B><BR>\r\n"
							+ fisServer.ConvertLFtoBR(ex.toString());
				}
			}
		}
	}
	return msg;
}

/**
 * If the indexer thread has this subset scheduled, returns a link to the scheduled-indexing tab.
 * Otherwise returns a link that offers to create a regular rebuild of the subset's database.
 */
private String ScheduledIndexMsg(Subset subset)
{

	if (servlet.IndexerThread != null
			&& servlet.IndexerThread.IsSubsetInScheduled(subset)) {
		return "There is a <A class='menu' HREF='%THIS_URL%?config=now&tab=indexing_scheduled'>Scheduled Indexing</A> that rebuilds and reloads your search database regularly.";
	} else {
		return "<A class='menu' HREF='%THIS_URL%?config=now&tab=indexing_create_rebuild'>Click here</A> to create a regular rebuild of your search database <B><CODE>"
				+ htmlEncode(subset.given_URLNoExt) + "</CODE></B>.";
	}
}

/**
 * The name argument is not stored.
 */
ConfigSearch(fisServer fisobj, Config cfg, Request req, String name)
{
	servlet = fisobj;
	config = cfg;
	request = req;
}

/**
 * Returns the parameter parsed as an int when it lies in 0..count-1, and -1 otherwise. For
 * example, with 3 subsets, "2" gives 2, while "3", "abc" or a missing parameter all give -1.
 */
private int getSubsetNoFromForm(String n)
{
	int nSubsets = request.index.getSubsetCount();
	int subsetno = -1;
	String val;
	val = request.getRequestParameter(n);
	if (val != null) {
		try {
			subsetno = Integer.parseInt(val);
			if (subsetno < 0 || subsetno >= nSubsets) {
				subsetno = -1;
			}
		} catch (NumberFormatException e) {
		}
	}
	return subsetno;
}

/**
 * Escapes &, <, >, ' and " so the text fits inside attributes and element text; for example "a<b"
 * becomes "a&lt;b". A null input is returned as null, so concatenating the result prints "null".
 */
private static String htmlEncode(String in)
{
	if (in == null) {
		return in;
	}
	StringBuffer out = new StringBuffer(in.length());
	for (int i = 0; i < in.length(); i++) {
		char c = in.charAt(i);
		switch (c) {
		case '&': out.append("&amp;"); break;
		case '<': out.append("&lt;"); break;
		case '>': out.append("&gt;"); break;
		case '\'': out.append("&#39;"); break;
		case '"': out.append("&quot;"); break;
		default: out.append(c);
		}
	}
	return out.toString();
}

/**
 * Builds the table row with the add form, which posts makechanges=adddb. If config.AvailableDbs
 * offers no names, only a message row is returned.
 */
private String SearchAddDatabase()
{
	String s = "", names;
	names = config.AvailableDbs(null, false);
	if (names == null) {
		return "<TR><TD></TD><TD COLSPAN=2>You must make a search database before you can add it.</TD></TR>";
	}
	s += "<FORM METHOD=post ACTION='%THIS_URL%?config=now&tab=search'>\r\n";
	s += "<INPUT NAME=cs TYPE=hidden VALUE='%META_CHARSET%'>\r\n";
	s += "<INPUT NAME=makechanges VALUE=adddb TYPE=hidden>\r\n";
	s += "<TR><TD ALIGN=right>Database to add:</TD>\r\n";
	s += "\t<TD COLSPAN=2>\r\n";
	s += "\t\t<TABLE CELLSPACING=0>\r\n";
	s += "\t\t\t<TR><TD VALIGN=top>\r\n";
	s += "\t\t\t\t" + names + "\r\n";
	s += "\t\t\t</TD><TD>\r\n";
	s += "\t\t\t\t<INPUT TYPE=SUBMIT VALUE='Add search database'>\r\n";
	s += "\t\t\t</TD></TR>\r\n";
	s += "\t\t</TABLE>\r\n";
	s += "\t</TD>\r\n";
	s += "</TR>\r\n";
	s += "</FORM>\r\n";
	return s;
}

/**
 * Builds three separate forms: changedb, reloaddb and removedb. Each carries subsetno as a hidden
 * field so MakeChanges can find the subset. If no list of names is available, a free-text
 * existing_filename field is used, which MakeDbChanges reads.
 */
private String ShowDatabaseForm(Subset subset, int subsetno)
{
	String s = "", sep, val;
	String names;
	sep = "<TR><TD COLSPAN=3><HR color='green' NOSHADE=noshade STYLE='background-color: green'></TD></TR>\r\n";
	SearchDb db = subset.db;
	s += sep;
	s += "<FORM METHOD=post ACTION='%THIS_URL%?config=now&tab=search'>\r\n";
	s += "<INPUT NAME=cs TYPE=hidden VALUE='%META_CHARSET%'>\r\n";
	s += "<INPUT NAME=makechanges VALUE=changedb TYPE=hidden>\r\n";
	s += "<INPUT NAME=subsetno VALUE=" + subsetno + " TYPE=hidden>\r\n";
	names = config.AvailableDbs(subset.given_URLNoExt, false);
	if (names == null) {
		names = "<INPUT NAME=existing_filename TYPE=text SIZE=30 MAXLENGTH=80 VALUE='"
				+ htmlEncode(subset.given_URLNoExt) + "'>";
	}
	s += "<TR><TD VALIGN=top BGCOLOR='#CCFFFF'><A HREF='%THIS_URL%?config=now&tab=search'><IMG SRC='%THIS_URL%?file=/com/sydaren/servlet/en/bigdot.gif' BORDER=0></A>&nbsp;&nbsp;Search&nbsp;database:</TD>\r\n";
	s += "<TD VALIGN=top>" + names + "</TD>";
	if (subset.dbloaded) {
		s += "<TD></TD>";
	} else {
		s += "<TD>Could not be loaded</TD>";
	}
	s += "</TR>\r\n";
	s += "<TR><TD VALIGN=top ALIGN=right>Description:</TD>\r\n";
	s += "<TD VALIGN=top COLSPAN=2>" + db.Description + "</TD></TR>\r\n";
	s += "<TR><TD VALIGN=top ALIGN=right>Created:</TD>\r\n";
	s += "<TD VALIGN=top>" + db.CreationDate + "</TD></TR>\r\n";
	val = db.PageCount + request.Lang(Language.L_PAGES_AND)
			+ db.lcWordCount + request.Lang(Language.L_WORDS);
	s += "<TR><TD VALIGN=top ALIGN=right>Contents:</TD>\r\n";
	s += "<TD VALIGN=top COLSPAN=2>" + val + "</TD></TR>\r\n";
	val = "";
	// Lists the first BaseUrlCount entries of BaseUrls; the "Additional Base URL" field is
	// prefilled from BaseUrl0.
	for (int i = 0; i < db.BaseUrlCount; i++) {
		val += htmlEncode(db.BaseUrls[i]) + "<BR>";
	}
	s += "<TR><TD VALIGN=top ALIGN=right>Base URLs:</TD>";
	s += "<TD VALIGN=top>" + val + "</TD></TR>\r\n";
	s += "<TR><TD VALIGN=top ALIGN=right>Additional Base URL</TD>";
	s += "<TD COLSPAN=2><INPUT NAME=baseurl TYPE=text SIZE=30 MAXLENGTH=80 VALUE='";
	if (db.BaseUrl0 != null) {
		s += htmlEncode(db.BaseUrl0);
	}
	s += "'></TD></TR>\r\n";
	s += "<TR><TD VALIGN=top ALIGN=right>Included in search</TD>";
	s += "<TD COLSPAN=2><INPUT NAME=selected TYPE=checkbox VALUE=on ";
	if (subset.given_Selected) {
		s += "CHECKED=true";
	}
	s += "></TD></TR>\r\n";

	s += "<TR><TD></TD><TD COLSPAN=2><INPUT TYPE=SUBMIT VALUE='Make Changes'></TD></TR>\r\n";
	s += "</FORM>\r\n";
	s += "<FORM METHOD=post ACTION='%THIS_URL%?config=now&tab=search'>\r\n";
	s += "<INPUT NAME=cs TYPE=hidden VALUE='%META_CHARSET%'>\r\n";
	s += "<INPUT NAME=makechanges VALUE=reloaddb TYPE=hidden>\r\n";
	s += "<INPUT NAME=subsetno VALUE=" + subsetno + " TYPE=hidden>\r\n";
	s += "<TR><TD></TD><TD COLSPAN=2><INPUT TYPE=SUBMIT VALUE='Reload search database'></TD></TR>\r\n";
	s += "</FORM>\r\n";
	s += "<FORM METHOD=post ACTION='%THIS_URL%?config=now&tab=search'>\r\n";
	s += "<INPUT NAME=cs TYPE=hidden VALUE='%META_CHARSET%'>\r\n";
	s += "<INPUT NAME=makechanges VALUE=removedb TYPE=hidden>\r\n";
	s += "<INPUT NAME=subsetno VALUE=" + subsetno + " TYPE=hidden>\r\n";
	s += "<TR><TD></TD><TD COLSPAN=2><INPUT TYPE=SUBMIT VALUE='Remove search database from list'></TD></TR>\r\n";
	s += "</FORM>\r\n";
	s += "<TR><TD></TD><TD COLSPAN=2>" + ScheduledIndexMsg(subset)
			+ "</TD></TR>\r\n";
	s += sep;
	return s;

}

/**
 * Dispatches on the hidden makechanges field; with none, nothing is changed, the request still
 * counts as a change request (so no "No changes requested" notice is shown, as on the other tabs)
 * and an empty message is returned.
 */
public String MakeChanges()
{
	String msg = "";
	ChangesMade = false;
	AnyChangeRequest = true;
	String makechanges = request.getRequestParameter("makechanges");
	if (makechanges == null) {
		return msg;
	}
	// Reset so that the general and changedb branches count as a change request only when some
	// field actually differs.
	AnyChangeRequest = false;
	if (makechanges.equals("reloaddb")) {
		// Reload the search databases
		AnyChangeRequest = true;
		if (servlet.reinit(servlet.mainIndex, request)) {
			msg += "Search databases reloaded.";
		} else {
			msg += "Search databases reload failed.";
		}
		return msg;
	} else if (makechanges.equals("adddb")) {
		// Add a database
		AnyChangeRequest = true;
		String new_filename;
		new_filename = request.getRequestParameter("existing_filename");
		// The subset is added even when existing_filename is null. In that case ChangesMade is set
		// and the status reads "not added". Otherwise ChangesMade follows whether reinit
		// succeeded. With 3 subsets the message reads "Search databases loaded: …". db_to_show
		// then expands the last subset.
		request.index.AddSubset(new_filename, null, true, null);
		msg += "<B>Search database <CODE>" + htmlEncode(new_filename)
				+ "</CODE> added to list. "
				+ "Please check its details below.<P>";
		boolean reinitOk = servlet.reinit(servlet.mainIndex, request);
		String status = "not added";
		if (new_filename == null) {
			ChangesMade = true;
		} else {
			status = reinitOk ? "loaded: " + servlet.mainIndex.ActualIndexNames
					: "not loaded";
			if (reinitOk) {
				ChangesMade = true;
			}
		}
		int nSubsets = request.index.getSubsetCount();
		msg += "Search database"
				+ ((nSubsets > 1) ? "s" : "")
				+ " " + status + "\r\n";
		db_to_show = nSubsets - 1;
		return msg;
	} else if (makechanges.equals("removedb")) {
		// Remove a database
		AnyChangeRequest = true;
		Subset subset;
		// An invalid subsetno gives -1, which is reported as a program error, as in MakeDbChanges.
		int dbno = getSubsetNoFromForm("subsetno");
		if (dbno == -1) {
			return "Program error: removedb subsetno not set";
		}
		// RemoveSubset returns the removed entry, whose name is used in the message. The
		// configuration is then saved and the result kept in LoadFromStoreOK. This branch does not
		// call reinit and leaves ChangesMade false.
		subset = request.index.RemoveSubset(dbno);
		msg += "Removed search database <B><CODE>" + htmlEncode(subset.given_URLNoExt)
				+ "</CODE></B>.<P>";
		servlet.LoadFromStoreOK = servlet.SaveInStore(null);
		if (servlet.LoadFromStoreOK) {
			msg += "New configuration saved in work directory<BR>\r\n";
		} else {
			msg += "Could not save new configuration\r\n";
		}
		return msg;
	} else if (makechanges.equals("general")) {
		return MakeGeneralChanges();
	} else if (makechanges.equals("changedb")) {
		return MakeDbChanges();
	} else {
		// Program error
		return "Program error: makechanges=" + htmlEncode(makechanges);
	}
}

/**
 * Applies the changedb form to the subset given by subsetno. It sets db_to_show so that subset
 * stays expanded. The filename, base URL and inclusion checkbox are each checked on their own, and
 * their messages are joined with <BR>.
 */
public String MakeDbChanges()
{
	String msg = "";
	int dbno;
	Subset subset;
	dbno = getSubsetNoFromForm("subsetno");
	if (dbno == -1) {
		msg = "Program error: changedb subsetno not set";
		return msg;
	}
	db_to_show = dbno;
	int nSubsets = request.index.getSubsetCount();

	// Get display object
	subset = request.index.Subset(dbno);

	// Get search engine data file
	String nv = request.getRequestParameter("existing_filename");
	if (nv != null && nv.length() > 0) {
		nv = nv.trim();
		if (nv.length() == 0) {
			nv = null;
		}
		if (Config.Changed(subset.given_URLNoExt, nv)) {
			AnyChangeRequest = true;
			// A name ending in "_" is refused: the subset is left unchanged but the message still
			// reports this status. For example, "mydb_" gives "Search database cannot end in
			// underscore character (_)".
			String status = "cannot end in underscore character (_)";
			if (nv == null || !nv.endsWith("_")) {
				subset.given_URLNoExt = nv;
				// Clearing the name marks the subset unloaded before reinit runs. The plural in
				// the message uses the count taken before reinit.
				if (nv == null) {
					subset.dbloaded = false;
				}
				boolean reinitOk = servlet.reinit(servlet.mainIndex, request);
				if (msg.length() > 0) {
					msg += "<BR>\r\n";
				}
				status = "unloaded";
				if (nv == null) {
					ChangesMade = true;
				} else {
					status = reinitOk ? "loaded: " + servlet.mainIndex.ActualIndexNames
							: "not loaded";
					if (reinitOk) {
						ChangesMade = true;
					}
				}
			}
			msg += "<B>Search database"
					+ ((nSubsets > 1) ? "s" : "")
					+ " " + status + "</B>\r\n";
		}
	}
	// Get base url
	nv = request.getRequestParameter("baseurl");
	if (nv != null && nv.length() > 0) {
		nv = nv.trim();
		if (nv.length() == 0) {
			nv = null;
		}
		if (Config.Changed(subset.given_BaseUrl0, nv)) {
			AnyChangeRequest = true;
			subset.given_BaseUrl0 = nv;
			// The new base URL is written both to the subset's stored value and to its loaded
			// database.
			subset.db.BaseUrl0 = nv;
			if (msg.length() > 0) {
				msg += "<BR>\r\n";
			}
			msg += "<B>Base URL changed</B>\r\n";
			ChangesMade = true;
		}
	}
	// Get selected
	String val = request.getRequestParameter("selected");
	// An unchecked box sends no parameter, so only the value "on" keeps the subset selected. Any
	// changedb post without "selected" deselects it.
	boolean selected = (val != null && val.equals("on"));
	if (subset.given_Selected != selected) {
		AnyChangeRequest = true;
		subset.given_Selected = selected;
		if (msg.length() > 0) {
			msg += "<BR>\r\n";
		}
		msg += "<B>Included in search changed</B>\r\n";
		ChangesMade = true;
	}
	return msg;
}

/**
 * Fills the template placeholders. Plain values use the MakeHTMLSafe replacement, while HTML built
 * here uses the DontMakeHTMLSafe one. The expanded subset comes from the "db" link parameter
 * unless MakeChanges set db_to_show. For example, a post editing subset 0 wins over db=1.
 */
String updateContents(String input) throws IOException
{
	String content = input;
	content = fisServer.ReplaceText_MakeHTMLSafe(content,
			"%SEARCH_INDEX_DESCRIPTION%", servlet.indexDescription);
	content = fisServer.ReplaceText_MakeHTMLSafe(content, "%SEARCH_TARGET%",
			servlet.defaultTargetParam);
	content = fisServer.ReplaceText_MakeHTMLSafe(content, "%SEARCH_RULES%",
			servlet.rulesParam);
	// Empty when there is no ruleset, so the rules message placeholder becomes blank.
	String ruleset_info = new String();
	if (servlet.mainIndex.ruleset != null) {
		ruleset_info = servlet.mainIndex.ruleset.info();
	}
	content = fisServer.ReplaceText_DontMakeHTMLSafe(content,
			"%SEARCH_RULES_MSG%", ruleset_info);
	String s = "";
	int n = request.index.getSubsetCount();
	int dbno = getSubsetNoFromForm("db");
	if (db_to_show != -1) {
		dbno = db_to_show;
	}
	// The plural follows the count: 1 gives "1 search database", and 2 gives "2 search databases".
	s += n + " search database" + ((n == 1) ? "" : "s");
	content = fisServer.ReplaceText_MakeHTMLSafe(content, "%SEARCH_CONTENTS%",
			s + ", totalling "
					+ request.index.TotalPageCount
					+ request.Lang(Language.L_PAGES_AND)
					+ request.index.TotalLcWordCount
					+ request.Lang(Language.L_WORDS));
	s = "";
	Subset subset;
	for (int i = 0; i < n; i++) {
		subset = request.index.Subset(i);
		if (dbno == i) {
			s += ShowDatabaseForm(subset, i);
		} else {
			s += ShowDatabaseSummary(subset, i);
		}
	}
	content = fisServer.ReplaceText_DontMakeHTMLSafe(content,
			"%SEARCH_DATABASES%", s);
	content = fisServer.ReplaceText_DontMakeHTMLSafe(content,
			"%SEARCH_ADD_DATABASE%", SearchAddDatabase());
	return content;
}

/**
 * Classpath location of the template that updateContents fills.
 */
public String getTemplate()
{
	return "/com/sydaren/servlet/en/Search.htt";
}

/**
 * Builds one row whose links carry db=dbno, so clicking one reloads the tab with that subset
 * expanded. The checkbox is disabled and named ignore, so it only shows the inclusion state. An
 * unloaded subset gets one cell spanning both columns.
 */
private String ShowDatabaseSummary(Subset subset, int dbno)
{
	String s = "";
	// Add main info
	s += "<TR><TD VALIGN=top>";
	s += "<A HREF='%THIS_URL%?config=now&tab=search&db=" + dbno + "'><IMG SRC='%THIS_URL%?file=/com/sydaren/servlet/en/minus.gif' BORDER=0></A>";
	s += "&nbsp;<A HREF='%THIS_URL%?config=now&tab=search&db=" + dbno + "'>" + htmlEncode(subset.given_URLNoExt) + "</A>";
	s += "</TD>\r\n";
	if (subset.dbloaded) {
		s += "<TD VALIGN=top>" + subset.db.Description + "</TD>\r\n";
		s += "<TD VALIGN=top><INPUT NAME=ignore TYPE=checkbox VALUE=on DISABLED=true "
				+ (subset.given_Selected ? "CHECKED=true":"")
				+ ">" + "&nbsp;" + subset.db.CreationDate
				+ "</TD></TR>\r\n";
	}else{
		s += "<TD VALIGN=top COLSPAN=2>Search database could not be loaded.</TD></TR>\r\n";
	}

	return s;
}

}
