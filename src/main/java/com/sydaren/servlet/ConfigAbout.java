package com.sydaren.servlet;

import java.io.IOException;

class ConfigAbout extends ConfigTabHandler {

	fisServer servlet; 
	Config config; 	
	/**
	 * Wrapper whose req field supplies the request headers listed on the page.
	 */
	Request req;
	public boolean startHandler() throws IOException {
		return false;
	}

	ConfigAbout(fisServer servlet, Config config, Request req, String subPagesFolder) {
		this.servlet=servlet;
		this.config=config;
		this.req=req;
	}

	public String MakeChanges() {
		ChangesMade  = false;
		AnyChangeRequest = true;
		return "";
	}

	String updateContents(String contents) throws IOException {

		// Single values go through the HTML-safe replacement, so characters in names or dates are
		// escaped before insertion.
		contents = fisServer.ReplaceText_MakeHTMLSafe(contents,"%APPNAME%", fisServer.AppName);
		contents = fisServer.ReplaceText_MakeHTMLSafe(contents,"%VERSION%", fisServer.Version);
		contents = fisServer.ReplaceText_MakeHTMLSafe(contents,"%VERSION_DATE%", fisServer.VersionDate);
		contents = fisServer.ReplaceText_MakeHTMLSafe(contents,"%COPYRIGHT%", fisServer.copyright);
		contents = fisServer.ReplaceText_MakeHTMLSafe(contents,"%SUPPORTEMAIL%", fisServer.supportEmail);

		contents = fisServer.ReplaceText_MakeHTMLSafe(contents,"%ABOUT_SERVER%", servlet.ServerInfo);
		contents = fisServer.ReplaceText_MakeHTMLSafe(contents,"%ABOUT_SERVER_START_DATE%", servlet.initDate.toString());
		contents = fisServer.ReplaceText_MakeHTMLSafe(contents,"%ABOUT_SERVER_SERVLET_CONTEXT_INFO%", servlet.getServletContextName());
		String list = servlet.ShowHeader(req.req);
		// The header, attribute and property lists are inserted as returned, without the escaping
		// applied to the single values above.
		contents = fisServer.ReplaceText_DontMakeHTMLSafe(contents,"%ABOUT_SERVER_HEADERS%", list);
		list = servlet.ShowAttributes(servlet.getServletConfig().getServletContext());
		contents = fisServer.ReplaceText_DontMakeHTMLSafe(contents,"%ABOUT_SERVER_ATTRIBUTES%", list);

		list = servlet.ShowJavaProperties();
		contents = fisServer.ReplaceText_DontMakeHTMLSafe(contents,"%ABOUT_JAVA_PROPERTIES%", list);

		return contents;
	}

	public String getTemplate() {
		return "/com/sydaren/servlet/en/About.htt";
	}

}
