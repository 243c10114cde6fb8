package com.sydaren.servlet;

import java.io.IOException;

import javax.servlet.GenericServlet;
import javax.servlet.ServletContext;

class ConfigAbout extends ConfigTabHandler
{
	fisServer servlet;
	Config config;
	Request request;
	/**
	 * Never handles the request itself, so Config always renders this page.
	 */
	public boolean startHandler() throws IOException
	{
		return false;
	}
	ConfigAbout (fisServer servlet, Config config, Request req, String tab_name)
	{
		this.servlet = servlet;
		this.config = config;
		request = req;
	}
	/**
	 * Nothing is saved. AnyChangeRequest set to true suppresses the "No changes requested" note,
	 * and the empty result adds no changes cell.
	 */
	public String MakeChanges()
	{
		ChangesMade = false;
		AnyChangeRequest = true;
		return "";
	}
	String updateContents (String s) throws IOException
	{
		s = fisServer.ReplaceText_MakeHTMLSafe(s, "%APPNAME%", "FindinSite-JS");
		s = fisServer.ReplaceText_MakeHTMLSafe(s, "%VERSION%", "6.01");
		s = fisServer.ReplaceText_MakeHTMLSafe(s, "%VERSION_DATE%", "27 September 2005");
		s = fisServer.ReplaceText_MakeHTMLSafe(s, "%COPYRIGHT%", fisServer.copyright);
		s = fisServer.ReplaceText_MakeHTMLSafe(s, "%SUPPORTEMAIL%", "support@vendor.example");
        
        s = fisServer.ReplaceText_MakeHTMLSafe(s, "%ABOUT_SERVER%", servlet.ServerInfo);
		s = fisServer.ReplaceText_MakeHTMLSafe(s, "%ABOUT_SERVER_START_DATE%", servlet.initDate.toString());
        s = fisServer.ReplaceText_MakeHTMLSafe(s, "%ABOUT_SERVER_SERVLET_CONTEXT_INFO%", servlet.getServletContextName());
        // These values go into the page without HTML escaping, exactly as returned.
        s = fisServer.ReplaceText_DontMakeHTMLSafe(s, "%ABOUT_SERVER_HEADERS%", servlet.ShowHeader(request.req));
	ServletContext servletContext = ((GenericServlet)servlet).getServletConfig().getServletContext();  
// these are shared between the servlets of the web application
        s = fisServer.ReplaceText_DontMakeHTMLSafe(s, "%ABOUT_SERVER_ATTRIBUTES%", servlet.ShowAttributes(servletContext));
        s = fisServer.ReplaceText_DontMakeHTMLSafe(s, "%ABOUT_JAVA_PROPERTIES%", servlet.ShowJavaProperties());
        return s;
    }
	/**
	 * Absolute resource path, looked up through the servlet's class.
	 */
	public String getTemplate()
	{
		return "/com/sydaren/servlet/en/About.htt";
	}
}
