/*
 * Runs the look-and-feel tab of a configuration servlet. MakeChanges reads the submitted form,
 * compares each value with the settings held on the fisServer and its mainIndex, and writes back
 * the ones that differ. Along the way it reloads template files or languages and builds an HTML
 * status message. updateContents fills the tab's template placeholders from those same fields, so
 * whatever MakeChanges stored shows up when the page is rendered. Template loads report problems
 * through the servlet's LoadFromFileOrDefaultErrorMsg, which is read right after each load and
 * before the next one.
 */
package com.sydaren.servlet;

import com.sydaren.lang.Language;

class ConfigLookFeel extends ConfigTabHandler
	{
	/**
	 * Keeps the servlet, configuration and request that MakeChanges and updateContents read; the
	 * path argument is not stored.
	 */
	ConfigLookFeel(fisServer servlet,Config config,Request request,String path)
		{
		this.servlet=servlet;
		this.config=config;
		this.request=request;
		}

	public boolean startHandler() throws java.io.IOException
		{
	return false;
		}

	/**
	 * Returns HTML status text, one line per change, joined by BR tags. It also sets the inherited
	 * ChangesMade and AnyChangeRequest flags. If the makechanges parameter is absent, it returns
	 * an empty string with AnyChangeRequest left true and ChangesMade false.
	 */
	public String MakeChanges()
		{
		ChangesMade=false;
		AnyChangeRequest=true;
		String Msgs="";
		String MakeChanges;
		MakeChanges=request.getRequestParameter("makechanges");
		if (MakeChanges==null) return Msgs;

		// From here AnyChangeRequest stays false unless some block below finds a difference and
		// sets it true.
		AnyChangeRequest=false;

		// A "reload" request re-reads all five template files under their current names and
		// changes no setting. It returns early, so none of the other parameters in the request are
		// looked at.
		if (MakeChanges.equals("reload"))
			{
			// Get versions of heading, top, line, bot and footer
			AnyChangeRequest=true;
			// Each load gets the configured file name and a built-in default.
			servlet.mainIndex.initheading=servlet.LoadFromFileOrDefault(servlet.headingParam,
				fisServer.defaultHeading);
			// The error text is copied into mainIndex straight away because the next load call is
			// read through the same servlet field.
			servlet.mainIndex.initheadingerror=servlet.LoadFromFileOrDefaultErrorMsg;
			if (servlet.LoadFromFileOrDefaultErrorMsg!=null)
				Msgs+="<B>Error reading heading file:</B><BR>\r\n"+fisServer.ConvertLFtoBR(servlet.LoadFromFileOrDefaultErrorMsg+"<P>");

			servlet.mainIndex.inittop=servlet.LoadFromFileOrDefault(servlet.topParam,
				fisServer.defaultTop);
			servlet.mainIndex.inittoperror=servlet.LoadFromFileOrDefaultErrorMsg;
			if (servlet.LoadFromFileOrDefaultErrorMsg!=null)
				Msgs+="<B>Error reading top file:</B><BR>\r\n"+fisServer.ConvertLFtoBR(servlet.LoadFromFileOrDefaultErrorMsg+"<P>");

			servlet.mainIndex.resultLine=servlet.LoadFromFileOrDefault(servlet.lineParam,
				fisServer.defaultLine);
			servlet.mainIndex.resultlineerror=servlet.LoadFromFileOrDefaultErrorMsg;
			if (servlet.LoadFromFileOrDefaultErrorMsg!=null)
				Msgs+="<B>Error reading result line file:</B><BR>\r\n"+fisServer.ConvertLFtoBR(servlet.LoadFromFileOrDefaultErrorMsg+"<P>");

			servlet.mainIndex.initbot=servlet.LoadFromFileOrDefault(servlet.botParam,
				fisServer.defaultBot);
			servlet.mainIndex.initboterror=servlet.LoadFromFileOrDefaultErrorMsg;
			if (servlet.LoadFromFileOrDefaultErrorMsg!=null)
				Msgs+="<B>Error reading bottom file:</B><BR>\r\n"+fisServer.ConvertLFtoBR(servlet.LoadFromFileOrDefaultErrorMsg+"<P>");

			servlet.mainIndex.initfooter=servlet.LoadFromFileOrDefault(servlet.footerParam,
				fisServer.defaultFooter);
			servlet.mainIndex.initfootererror=servlet.LoadFromFileOrDefaultErrorMsg;
			if (servlet.LoadFromFileOrDefaultErrorMsg!=null)
				Msgs+="<B>Error reading footer file:</B><BR>\r\n"+fisServer.ConvertLFtoBR(servlet.LoadFromFileOrDefaultErrorMsg+"<P>");

			// The headings and footers are rebuilt once, after all five templates are loaded.
			servlet.remakeHeadingsAndFooters(servlet.mainIndex);
			Msgs+="<B>Search database templates reloaded</B>\r\n";
			return Msgs;
			}

		// See if Highlight is different
		String Highlight=request.getRequestParameter("Highlight");
		// A checkbox that is not ticked sends no parameter, so an absent value counts as off, the
		// same as any value other than "on".
		boolean ChangedTo=(Highlight!=null && Highlight.equals("on"));

		if (servlet.highlightParam!=ChangedTo)
			{
			AnyChangeRequest=true;
			servlet.highlightParam=ChangedTo;
			if (Msgs.length()>0) Msgs+="<BR>\r\n";
			Msgs+="<B>Highlight changed</B>\r\n";
			ChangesMade=true;
			}

		// See if Highlight Msg is different
		String highlightedMsg=request.getRequestParameter("highlightedMsg");
		ChangedTo=(highlightedMsg!=null && highlightedMsg.equals("on"));

		if (servlet.highlightedMsg!=ChangedTo)
			{
			AnyChangeRequest=true;
			servlet.highlightedMsg=ChangedTo;
			if (Msgs.length()>0) Msgs+="<BR>\r\n";
			Msgs+="<B>Highlight header changed</B>\r\n";
			ChangesMade=true;
			}

		// See if anything has changed in headings
		String CurrentHeading;
		CurrentHeading=request.getRequestParameter("heading");
		// An empty parameter skips the block and keeps the current setting. A value of only spaces
		// trims to an empty string and becomes null; for example "  " gives null, which is then
		// compared and possibly stored as the new setting.
		if (CurrentHeading!=null && CurrentHeading.length()>0)
			{
			CurrentHeading=CurrentHeading.trim();
			if (CurrentHeading.length()==0) CurrentHeading=null;
			// The setting is replaced and the file reloaded only when Config.Changed reports that
			// the old and new values differ.
			if (Config.Changed(servlet.headingParam,CurrentHeading))
				{
				AnyChangeRequest=true;
				// The new name is stored before the load, so it stays in place even if loading
				// fails. In that case ChangesMade is not set, but AnyChangeRequest is already
				// true.
				servlet.headingParam=CurrentHeading;
				if (Msgs.length()>0) Msgs+="<BR>\r\n";
				servlet.mainIndex.initheading=servlet.LoadFromFileOrDefault(servlet.headingParam,
					fisServer.defaultHeading);
				servlet.mainIndex.initheadingerror=servlet.LoadFromFileOrDefaultErrorMsg;
				if (servlet.LoadFromFileOrDefaultErrorMsg!=null)
					Msgs+="<B>Error reading heading:</B><BR>\r\n"+fisServer.ConvertLFtoBR(servlet.LoadFromFileOrDefaultErrorMsg);
				else
					{
					Msgs+="<B>Heading changed</B>\r\n";
					// Only a heading or footer change rebuilds the headings and footers here; top,
					// line and bottom changes only reload their template.
					servlet.remakeHeadingsAndFooters(servlet.mainIndex);
					ChangesMade=true;
					}
				}
			}

		// See if anything has changed in top
		String CurrentTop;
		CurrentTop=request.getRequestParameter("top");
		if (CurrentTop!=null && CurrentTop.length()>0)
			{
			CurrentTop=CurrentTop.trim();
			if (CurrentTop.length()==0) CurrentTop=null;
			if (Config.Changed(servlet.topParam,CurrentTop))
				{
				AnyChangeRequest=true;
				servlet.topParam=CurrentTop;
				if (Msgs.length()>0) Msgs+="<BR>\r\n";
				servlet.mainIndex.inittop=servlet.LoadFromFileOrDefault(servlet.topParam,
					fisServer.defaultTop);
				servlet.mainIndex.inittoperror=servlet.LoadFromFileOrDefaultErrorMsg;
				if (servlet.LoadFromFileOrDefaultErrorMsg!=null)
					Msgs+="<B>Error reading top:</B><BR>\r\n"+fisServer.ConvertLFtoBR(servlet.LoadFromFileOrDefaultErrorMsg);
				else
					{
					Msgs+="<B>Top changed</B>\r\n";
					ChangesMade=true;
					}
				}
			}

		// See if anything has changed in line
		String CurrentLine;
		CurrentLine=request.getRequestParameter("line");
		if (CurrentLine!=null && CurrentLine.length()>0)
			{
			CurrentLine=CurrentLine.trim();
			if (CurrentLine.length()==0) CurrentLine=null;
			if (Config.Changed(servlet.lineParam,CurrentLine))
				{
				AnyChangeRequest=true;
				servlet.lineParam=CurrentLine;
				if (Msgs.length()>0) Msgs+="<BR>\r\n";
				servlet.mainIndex.resultLine=servlet.LoadFromFileOrDefault(servlet.lineParam,
					fisServer.defaultLine);
				servlet.mainIndex.resultlineerror=servlet.LoadFromFileOrDefaultErrorMsg;
				if (servlet.LoadFromFileOrDefaultErrorMsg!=null)
					Msgs+="<B>Error reading line:</B><BR>\r\n"+fisServer.ConvertLFtoBR(servlet.LoadFromFileOrDefaultErrorMsg);
				else
					{
					Msgs+="<B>Line changed</B>\r\n";
					ChangesMade=true;
					}
				}
			}

		// See if anything has changed in bot
		String CurrentBot;
		CurrentBot=request.getRequestParameter("bot");
		if (CurrentBot!=null && CurrentBot.length()>0)
			{
			CurrentBot=CurrentBot.trim();
			if (CurrentBot.length()==0) CurrentBot=null;
			if (Config.Changed(servlet.botParam,CurrentBot))
				{
				AnyChangeRequest=true;
				servlet.botParam=CurrentBot;
				if (Msgs.length()>0) Msgs+="<BR>\r\n";
				servlet.mainIndex.initbot=servlet.LoadFromFileOrDefault(servlet.botParam,
					fisServer.defaultBot);
				servlet.mainIndex.initboterror=servlet.LoadFromFileOrDefaultErrorMsg;
				if (servlet.LoadFromFileOrDefaultErrorMsg!=null)
					Msgs+="<B>Error reading bottom:</B><BR>\r\n"+fisServer.ConvertLFtoBR(servlet.LoadFromFileOrDefaultErrorMsg);
				else
					{
					Msgs+="<B>Bot changed</B>\r\n";
					ChangesMade=true;
					}
				}
			}

		// See if anything has changed in footer
		String CurrentFooter;
		CurrentFooter=request.getRequestParameter("footer");
		if (CurrentFooter!=null && CurrentFooter.length()>0)
			{
			CurrentFooter=CurrentFooter.trim();
			if (CurrentFooter.length()==0) CurrentFooter=null;
			if (Config.Changed(servlet.footerParam,CurrentFooter))
				{
				AnyChangeRequest=true;
				servlet.footerParam=CurrentFooter;
				if (Msgs.length()>0) Msgs+="<BR>\r\n";
				servlet.mainIndex.initfooter=servlet.LoadFromFileOrDefault(servlet.footerParam,
					fisServer.defaultFooter);
				servlet.mainIndex.initfootererror=servlet.LoadFromFileOrDefaultErrorMsg;
				if (servlet.LoadFromFileOrDefaultErrorMsg!=null)
					Msgs+="<B>Error reading footer:</B><BR>\r\n"+fisServer.ConvertLFtoBR(servlet.LoadFromFileOrDefaultErrorMsg);
				else
					{
					Msgs+="<B>Footer changed</B>\r\n";
					servlet.remakeHeadingsAndFooters(servlet.mainIndex);
					ChangesMade=true;
					}
				}
			}

		// See if there are more languages to be loaded
		CurrentFooter=request.getRequestParameter("morelangs");
		if (CurrentFooter!=null && CurrentFooter.length()>0)
			{
			CurrentFooter=CurrentFooter.trim();
			if (CurrentFooter.length()==0) CurrentFooter=null;
			if (Config.Changed(servlet.languagesParam,CurrentFooter))
				{
				AnyChangeRequest=true;
				servlet.languagesParam=CurrentFooter;
				if (Msgs.length()>0) Msgs+="<BR>\r\n";
				// The second argument is a comma-separated list of language resource paths inside
				// the com/sydaren/lang package.
				servlet.loadLanguages(servlet.languagesParam,
								   "com/sydaren/lang/findbg3.hil,com/sydaren/lang/findcs3.hil,com/sydaren/lang/findda3.hil,com/sydaren/lang/findde3.hil,com/sydaren/lang/findet3.hil,com/sydaren/lang/findes3.hil,com/sydaren/lang/findel3.hil,com/sydaren/lang/findfr3.hil,com/sydaren/lang/findhr3.hil,com/sydaren/lang/findit3.hil,com/sydaren/lang/findhu3.hil,com/sydaren/lang/findlv3.hil,com/sydaren/lang/findlt3.hil,com/sydaren/lang/findmt3.hil,com/sydaren/lang/findnl3.hil,com/sydaren/lang/findno3.hil,com/sydaren/lang/findpl3.hil,com/sydaren/lang/findpt3.hil,com/sydaren/lang/findro3.hil,com/sydaren/lang/findsk3.hil,com/sydaren/lang/findsl3.hil,com/sydaren/lang/findfi3.hil,com/sydaren/lang/findsv3.hil,com/sydaren/lang/findar3.hil,com/sydaren/lang/findja3.hil,com/sydaren/lang/findth3.hil,com/sydaren/lang/findzh3.hil,com/sydaren/lang/findzhtw3.hil");
				// A non-empty loadLanguagesLoadErrors string after the load means at least one
				// language failed. Its text is shown, but the new setting is kept and ChangesMade
				// is still set.
				if (servlet.loadLanguagesLoadErrors.length()>0)
					Msgs+="<B>One or more errors changing languages:<BR>"+
						fisServer.ConvertLFtoBR(servlet.loadLanguagesLoadErrors)+"</B>\r\n";
				else
					Msgs+="<B>Languages changed</B>\r\n";
				// Headings and footers are rebuilt after the language list is reloaded, and the
				// request's language is then given null.
				servlet.remakeHeadingsAndFooters(servlet.mainIndex);
				request.setLanguage(null);
				ChangesMade=true;
				}
			}

		// See if GetWordCounts settings is different
		String GetWordCounts;
		GetWordCounts=request.getRequestParameter("GetWordCounts");
		ChangedTo=(GetWordCounts!=null && GetWordCounts.equals("on"));

		// This checkbox is applied only when makechanges is "lookfeel". Any other submission lacks
		// the parameter, which would read as off and clear the setting.
		if (servlet.mainIndex.GetWordCounts!=ChangedTo &&
		    MakeChanges.equals("lookfeel"))
			{
			AnyChangeRequest=true;
			servlet.mainIndex.GetWordCounts=ChangedTo;
			if (Msgs.length()>0) Msgs+="<BR>\r\n";
			Msgs+="<B>GetWordCounts changed</B>\r\n";
			ChangesMade=true;
			}

		// See if ReorderResults settings is different
		String ReorderResults;
		String ReorderResultsDirection;
		ReorderResults=request.getRequestParameter("ReorderResults");
		ReorderResultsDirection=request.getRequestParameter("ReorderResultsDirection");
		// A missing ReorderResults parameter leaves the ordering alone.
		if (ReorderResults!=null)
			{
			int DecodedReorderResults=servlet.DecodeReorderResults(ReorderResults);
			// The direction checkbox means ascending when ticked. If the order is not off and the
			// box is unticked, the DESCENDING bit is ORed in. For example, a decoded FILENAME with
			// no direction parameter becomes FILENAME|DESCENDING, while OFF never gets the bit.
			if (DecodedReorderResults!=ServletIndex.REORDER_RESULTS_OFF &&
				(ReorderResultsDirection==null ||
				 !ReorderResultsDirection.equals("on")))
				DecodedReorderResults|=ServletIndex.REORDER_RESULTS_DESCENDING;
			// The comparison includes the direction bit, so flipping only the direction counts as
			// a change.
			if (DecodedReorderResults!=servlet.mainIndex.ReorderResults)
				{
				AnyChangeRequest=true;
				servlet.mainIndex.ReorderResults=DecodedReorderResults;
				if (Msgs.length()>0) Msgs+="<BR>\r\n";
				Msgs+="<B>ReorderResults changed</B>\r\n";
				ChangesMade=true;
				}
			}

		// This string is empty when nothing differed.
		return Msgs;
		}

	/**
	 * Returns the template text with every %LOOKFEEL_...% placeholder replaced from the current
	 * servlet and mainIndex state. It does not change any setting.
	 */
	String updateContents(String Contents) throws java.io.IOException
		{
		// Put highlight values into template
		Contents=fisServer.ReplaceText_DontMakeHTMLSafe(
					fisServer.ReplaceText_MakeHTMLSafe(
						fisServer.ReplaceText_DontMakeHTMLSafe(
							fisServer.ReplaceText_MakeHTMLSafe(
								fisServer.ReplaceText_DontMakeHTMLSafe(
									fisServer.ReplaceText_DontMakeHTMLSafe(Contents,"%LOOKFEEL_HIGHLIGHT%",
									servlet.highlightParam?"CHECKED=true":""),"%LOOKFEEL_HIGHLIGHTED_MSG%",
									servlet.highlightedMsg?"CHECKED=true":""),"%LOOKFEEL_HIGHLIGHT_START%",
									servlet.highlightStart),"%LOOKFEEL_HIGHLIGHT_EXAMPLE%",
									servlet.highlightStart+"Highlights like this"+servlet.highlightEnd),"%LOOKFEEL_HIGHLIGHT_END%",
									servlet.highlightEnd),"%LOOKFEEL_HIGHLIGHT_MSG%",
									"See documentation for details of how to change these settings.");

		// Put showHtml into template
		String showHTML=request.getRequestParameter("showhtml");
		// showhtml comes from the current request, not from a stored setting, so it lasts only for
		// this render.
		boolean ShowHTML=(showHTML!=null && showHTML.equals("on"));
		Contents=fisServer.ReplaceText_DontMakeHTMLSafe(Contents,"%LOOKFEEL_SHOW%",
			ShowHTML?"CHECKED=true":"");
		// Load up the headings, tops etc., with error messages, if any, and if user wants to see HTML as well (nice for editing!)
		Contents=fisServer.ReplaceText_MakeHTMLSafe(Contents,"%LOOKFEEL_HEADING%",servlet.headingParam);
		String TemplateError=servlet.mainIndex.initheadingerror;
		String Errormsg=(TemplateError==null)?"":("Error ("+TemplateError+").  Using default instead.");
		// The heading, and later the footer, are shown only when mainIndex.headings is non-empty.
		// Top, line and bottom are shown whenever ShowHTML is set.
		if (ShowHTML && servlet.mainIndex.headings.size()>0)
			Errormsg+="<P>"+fisServer.ConvertLFtoBR(fisServer.MakeHTMLsafe(servlet.mainIndex.initheading));
		Contents=fisServer.ReplaceText_DontMakeHTMLSafe(Contents,"%LOOKFEEL_HEADING_MSG%",Errormsg);

		Contents=fisServer.ReplaceText_MakeHTMLSafe(Contents,"%LOOKFEEL_TOP%",servlet.topParam);
		TemplateError=servlet.mainIndex.inittoperror;
		Errormsg=(TemplateError==null)?"":("Error ("+TemplateError+").  Using default instead.");
		if (ShowHTML) Errormsg+="<P>"+fisServer.ConvertLFtoBR(fisServer.MakeHTMLsafe(servlet.mainIndex.inittop));
		Contents=fisServer.ReplaceText_DontMakeHTMLSafe(Contents,"%LOOKFEEL_TOP_MSG%",Errormsg);

		Contents=fisServer.ReplaceText_MakeHTMLSafe(Contents,"%LOOKFEEL_LINE%",servlet.lineParam);
		TemplateError=servlet.mainIndex.resultlineerror;
		Errormsg=(TemplateError==null)?"":("Error ("+TemplateError+").  Using default instead.");
		if (ShowHTML) Errormsg+="<P>"+fisServer.ConvertLFtoBR(fisServer.MakeHTMLsafe(servlet.mainIndex.resultLine));
		Contents=fisServer.ReplaceText_DontMakeHTMLSafe(Contents,"%LOOKFEEL_LINE_MSG%",Errormsg);

		Contents=fisServer.ReplaceText_MakeHTMLSafe(Contents,"%LOOKFEEL_BOT%",servlet.botParam);
		TemplateError=servlet.mainIndex.initboterror;
		Errormsg=(TemplateError==null)?"":("Error ("+TemplateError+").  Using default instead.");
		if (ShowHTML) Errormsg+="<P>"+fisServer.ConvertLFtoBR(fisServer.MakeHTMLsafe(servlet.mainIndex.initbot));
		Contents=fisServer.ReplaceText_DontMakeHTMLSafe(Contents,"%LOOKFEEL_BOT_MSG%",Errormsg);

		Contents=fisServer.ReplaceText_MakeHTMLSafe(Contents,"%LOOKFEEL_FOOTER%",servlet.footerParam);
		TemplateError=servlet.mainIndex.initfootererror;
		Errormsg=(TemplateError==null)?"":("Error ("+TemplateError+").  Using default instead.");
		if (ShowHTML && servlet.mainIndex.headings.size()>0)
			Errormsg+="<P>"+fisServer.ConvertLFtoBR(fisServer.MakeHTMLsafe(servlet.mainIndex.initfooter));
		Contents=fisServer.ReplaceText_DontMakeHTMLSafe(Contents,"%LOOKFEEL_FOOTER_MSG%",Errormsg);

		Contents=fisServer.ReplaceText_MakeHTMLSafe(Contents,"%LOOKFEEL_MORE_LANGS%",servlet.languagesParam);

		// This builds a two-column table: language code, plus allCountryCodes when countryCode is
		// non-empty, then the native and English names. Only the names are escaped. The closing
		// TABLE tag is added when the placeholder is replaced.
		String LanguagesText="\r\n"+
			"\t<TABLE>\r\n"+
			"\t<TR><TD COLSPAN=2><B>Installed languages</B></TD></TR>\r\n";
		for (int i=0,n=servlet.languages.size();i<n;i++)
			{
			Language language=(Language)servlet.languages.elementAt(i);
			LanguagesText+="\t<TR>"+
				"<TD>"+
				language.languageCode;
			if (language.countryCode!=null && language.countryCode.length()>0)
				LanguagesText+=","+language.allCountryCodes;
			LanguagesText+=
				"</TD>"+
				"<TD>"+
				fisServer.MakeHTMLsafe(language.languageName+" ("+language.languageNameInEnglish+")")+
				"</TD>"+
				"</TR>\r\n";
			}
		Contents=fisServer.ReplaceText_DontMakeHTMLSafe(Contents,
			"%LOOKFEEL_LANGS%",LanguagesText+
			"\t</TABLE>\r\n"+
			"\t");

		// Enable appropriate GetWordCounts
		Contents=fisServer.ReplaceText_DontMakeHTMLSafe(Contents,
			"%LOOKFEEL_GET_WORD_COUNTS%",
			servlet.mainIndex.GetWordCounts?"CHECKED=true":"");

		// Enable appropriate ReorderResults radio buttons
		int ReorderRadio=servlet.mainIndex.ReorderResults & ~ServletIndex.REORDER_RESULTS_DESCENDING;
		Contents=fisServer.ReplaceText_DontMakeHTMLSafe(Contents,
			"%LOOKFEEL_REORDER_OFF%",
			ReorderRadio==ServletIndex.REORDER_RESULTS_OFF?"CHECKED=true":"");

		Contents=fisServer.ReplaceText_DontMakeHTMLSafe(Contents,
			"%LOOKFEEL_REORDER_FILENAME%",ReorderRadio==ServletIndex.REORDER_RESULTS_FILENAME?"CHECKED=true":"");
		Contents=fisServer.ReplaceText_DontMakeHTMLSafe(Contents,
			"%LOOKFEEL_REORDER_TITLE%",ReorderRadio==ServletIndex.REORDER_RESULTS_TITLE?"CHECKED=true":"");
		Contents=fisServer.ReplaceText_DontMakeHTMLSafe(Contents,
			"%LOOKFEEL_REORDER_ABSTRACT%",ReorderRadio==ServletIndex.REORDER_RESULTS_ABSTRACT?"CHECKED=true":"");
		// The PRIORITY placeholder is checked for the REORDER_RESULTS_REVISION value.
		Contents=fisServer.ReplaceText_DontMakeHTMLSafe(Contents,
			"%LOOKFEEL_REORDER_PRIORITY%",ReorderRadio==ServletIndex.REORDER_RESULTS_REVISION?"CHECKED=true":"");
		Contents=fisServer.ReplaceText_DontMakeHTMLSafe(Contents,
			"%LOOKFEEL_REORDER_WORDCOUNT%",ReorderRadio==ServletIndex.REORDER_RESULTS_WORDCOUNT?"CHECKED=true":"");

		// This mirrors MakeChanges: the direction box is checked when the DESCENDING bit is clear.
		// It is therefore also checked when ordering is off.
		Contents=fisServer.ReplaceText_DontMakeHTMLSafe(Contents,
			"%LOOKFEEL_REORDER_DIRECTION%",
			((servlet.mainIndex.ReorderResults&ServletIndex.REORDER_RESULTS_DESCENDING)==0)?"CHECKED=true":"");

		// Any placeholder not named above is left in the text unchanged.
		return Contents;
		}

	  /**
	   * Gives the resource path of the English template whose placeholders updateContents fills.
	   */
	  public String getTemplate() { return "/com/sydaren/servlet/en/LookFeel.htt"; }

	/**
	 * All three fields are set by the constructor and never reassigned.
	 */
	fisServer servlet;
	Config config;
	Request request;
	}
