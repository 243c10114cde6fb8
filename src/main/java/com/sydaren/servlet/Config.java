/*
 * Serves the configuration pages behind optional Basic authentication. ProcessRequest checks the
 * password and builds a status message about the working directory. It then picks a tab handler
 * from the "tab" parameter, lets the handler apply changes, saves the configuration when it did,
 * and fills the handler's HTML template before printing it. The servlet's LoadFromStoreOK flag is
 * read here to decide which tabs are offered, and each save rewrites it. So a failed save limits
 * the next request to the general tab.
 */
package com.sydaren.servlet;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import javax.servlet.ServletException;

class Config
{
	fisServer servlet;
	ConfigTabHandler currentTabHandler;
	String WorkDirMsg;
	String RefreshHeaderValue;
	
	/**
	 * Returns fisServer.HITS_RESULT after handling a page, 0 after a 401 challenge, or
	 * ReportError's value when req or res is missing. Any Throwable inside is logged and rethrown
	 * as a ServletException.
	 */
	int ProcessRequest (Request request) throws ServletException
	{
	if (request.req == null || request.res == null) return request.ReportError("Sorry, no req or res");
			try {
			String authorization = request.req.getHeader("authorization");
			if (authorization != null)
				authorization = extractPassword(authorization);
			// Only the password part is compared, so any user name passes. With no password
			// configured the check is skipped.
			if (servlet.password != null)
			if (authorization == null || ! authorization.equals(servlet.password))
			{
				 		request.res.setHeader("WWW-Authenticate", "BASIC realm=FindinSite-JS configuration");
				request.res.sendError(401, "Unauthorized");	 
					return 0;

			}

			boolean dir_okay = false;
			WorkDirMsg = "";
				// The message starts from any note left by loading the store. With a null
				// WorkingDirectory neither status word is added, only the warning table.
				if (servlet.WorkDirFromStoreParamMsg != null)
					WorkDirMsg = servlet.WorkDirFromStoreParamMsg;
			if (servlet.WorkingDirectory != null)
			if (servlet.LoadFromStoreOK)
			{
				WorkDirMsg += "OK";
				dir_okay = true;
			}
			else
			{
				WorkDirMsg += "<B>NOT WORKING</B><P>";
			}
			if (! dir_okay)
			{
				WorkDirMsg += "\r\n\t\t<TABLE BORDER BORDERCOLOR=green CELLPADDING=3 CELLSPACING=0>\r\n"
			+"\t\t<TR><TD BGCOLOR=yellow>\r\n"
			+"\t\t<FONT COLOR=red SIZE=+1><B>Any changes you make will NOT be remembered if FindinSite-JS restarts because the working directory is not available.</B></FONT>\r\n"
			+"\t\t</TD></TR><TR><TD>\r\n"
			+"\t\tThe working directory is where FindinSite-JS stores all its configuration information (overriding any values set in the init parameters)\r\n"
			+"\t\tand its search databases.\r\n"
			+"\t\t<P>Either<LI>Test a working directory; when working, put the value in the <FONT COLOR=green><B>work</B></FONT> init parameter\r\n"
			+"\t\t<BR>Or<LI>Configure FindinSite-JS using the init parameters\r\n"
			+"\t\t</TD></TR>\r\n"
			+"\t\t</TABLE>\r\n"
			+"\t<P>";
		}
		String tab_name_from_user = request.getRequestParameter("tab");
		// only the general tab is available until the working directory is OK
		currentTabHandler = new ConfigGeneral(servlet, this, request, tab_name_from_user);
		// Unknown names keep the general handler, and so does every tab while the directory is not
		// OK. "indexing" matches by prefix, so "indexing2" also reaches ConfigIndexing.
		if (tab_name_from_user != null)
		if (dir_okay) {
			if (tab_name_from_user.equals("search")) currentTabHandler = new ConfigSearch(servlet, this, request, tab_name_from_user);
			else
			if (tab_name_from_user.equals("lookfeel")) currentTabHandler = new ConfigLookFeel(servlet, this, request, tab_name_from_user);
			else
			if (tab_name_from_user.startsWith("indexing")) currentTabHandler = new ConfigIndexing(servlet, this, request, tab_name_from_user);
			else
			if (tab_name_from_user.equals("about")) currentTabHandler = new ConfigAbout(servlet, this, request, tab_name_from_user);
		}
		
		// A true result returns at once, skipping change handling, saving and page output.
		if (currentTabHandler.startHandler()) return fisServer.HITS_RESULT;
		
		// Change the configuration and save it in the work directory (and test directory, if any).
		String changes_msg = currentTabHandler.MakeChanges();
		if (currentTabHandler.ChangesMade)
		{
			changes_msg += "<P>\r\n";
			// The save result replaces LoadFromStoreOK, so a failed save marks the directory as
			// not working for later requests.
			servlet.LoadFromStoreOK = servlet.SaveInStore(null);
			if (servlet.LoadFromStoreOK) changes_msg += "New configuration saved in work directory<BR>\r\n";
			else changes_msg += "Could not save new configuration\r\n";
			
			// The test directory, when it could be used, gets its own copy and its own status flag.
			if (servlet.WorkingDirectoryTestParam != null && servlet.testWorkingDirectory != null)
			{
				if (servlet.WorkingDirectoryParam != null) changes_msg += "<BR>\r\n";
				servlet.LoadFromStore2OK = servlet.SaveInStore(servlet.testWorkingDirectory);
				if (servlet.LoadFromStore2OK) changes_msg += "New configuration saved ";
				else changes_msg += "Could not save new configuration ";
				changes_msg += "in directory <CODE>" + servlet.testWorkingDirectory + "</CODE>\r\n";
			}
		}
		
		
		if (! currentTabHandler.AnyChangeRequest) changes_msg += "No changes requested.<BR>"
			+"To remove a value for a field, replace the existing value with a space and "
			+"press <I>Make Changes</I>";
		// Without a change request the text above makes the message non-empty, so the highlighted
		// row appears. Only real change requests are logged.
		if (changes_msg.length() > 0)
		{
			if (currentTabHandler.AnyChangeRequest)
				servlet.log("Configuration changes: "+changes_msg);
			changes_msg = "<TR><TD BGCOLOR='#CCFFFF'>\r\n"+changes_msg+"</TD></TR>\r\n";
		}
		
		String html_contents = "";
		// Cleared before the handler, which holds this Config, fills the template, so only a value
		// set during this request sends a Refresh header.
		RefreshHeaderValue = null;
		// The template is a classpath resource resolved against the servlet's class. If it is
		// missing, html_contents stays empty and the replacements run on that.
		InputStream htt_file_stream = servlet.getClass().getResourceAsStream(currentTabHandler.getTemplate());
		if (htt_file_stream != null)
		{
			html_contents += ReadFromStream(htt_file_stream);
			htt_file_stream.close();
		}
		
		// %CHANGES% goes in raw because changes_msg already holds markup, while the time below is
		// escaped as plain text.
		html_contents = fisServer.ReplaceText_DontMakeHTMLSafe(html_contents, "%CHANGES%", changes_msg);		
		html_contents = currentTabHandler.updateContents(html_contents);
		
		html_contents = fisServer.ReplaceText_MakeHTMLSafe(html_contents, "%TIME_NOW%", new Date().toString());

		html_contents = fisServer.ReplaceText_DontMakeHTMLSafe(html_contents, "%THIS_URL%", request.BareURLEncoded);

		html_contents = fisServer.ReplaceText_DontMakeHTMLSafe (html_contents,
				"%META_CHARSET%", request.res.getCharacterEncoding());
				
		// Headers are set before getPrintWriter and the body, since servlet headers must precede
		// written output.
		request.Reset();
		request.res.setContentType("text/html");
	    request.SetExpiryHeaders();
			if (RefreshHeaderValue != null) request.res.setHeader("Refresh", RefreshHeaderValue);

		request.getPrintWriter();	    
		request.printHeading();
		request.safeprintln(html_contents);
		request.safeprintln("<P>");
		request.printFooter();
		return fisServer.HITS_RESULT;
		}
		catch (Throwable t)
		{
			String errorMessage = "Config.ProcessRequest: "+t;
			t.printStackTrace();
			servlet.log(errorMessage);
			
			throw new ServletException(errorMessage, t ); 
		} 
	} 
	
	/**
	 * Reads 128 bytes at a time and casts each byte to one char without a charset decode. An
	 * IOException ends reading and keeps what was read.
	 */
	private String ReadFromStream (InputStream ins)
	{
		int count;
		StringBuffer r = new StringBuffer();
		
		try {
			byte[] buffer = new byte[128];
			while (true) {
				count = ins.read(buffer, 0, buffer.length);
				if (count < 0) break;
				for (int i = 0; i < count; i++)
				{				 
					r.append((char)(buffer[i]));
				}
			}
		} catch (IOException filole) {}
		return r.toString();
	}

	Config (fisServer servlet)
	{
		this.servlet = servlet;
	}

	/**
	 * Null-aware inequality: two nulls count as unchanged, one null as changed, otherwise
	 * String.equals decides.
	 */
	static boolean Changed(String x, String y)
	{
		if (x == null)
		{
			if (y == null) return false;
			return true;
		}
		if (y == null) return true;
		if (x.equals(y)) return false;
		return true;
	}
		/** Extract the password from an HTTP request's base64 Authorization
          * header value.
          * @param value The base64 encoded authorization header value.
	  * @return The password, or null if the header is not Basic or has no ':'
      */

	private String extractPassword(String value) {
	    String usernameAndPassword = null;

	    String encodedPassword = null;

	    String authType = "Basic ";
	    if (!value.startsWith(authType)) {
		return usernameAndPassword;
	    }
	    encodedPassword = value.substring(authType.length());
	    usernameAndPassword = decodeBase64(encodedPassword);
	    // Everything after the first colon is the password, so "user:pa:ss" yields "pa:ss". trim
	    // also drops the NUL chars that '=' padding decodes to.
	    int n = usernameAndPassword.indexOf(':');
	    if (n == -1) return null;
	    usernameAndPassword = usernameAndPassword.substring(n + 1);
	    return usernameAndPassword.trim();
	}
         /**
          * Maps a base64 char to its 6-bit value. The '=' padding and any char outside the
          * alphabet both become 0, so bad input decodes without raising an error.
          */
         private int decChar (char z) {
		 int r = -1;
		 if (z >= 'A' && z <= 'Z') r = z - 'A';
		 else
		 if (z >= 'a' && z <= 'z') r = z - 'a' + 26;
		 else
		 if (z >= '0' && z <= '9') r = z - '0' + 52;
		 else
		 if (z == '+') r = 62;
		 else
		 if (z == '/') r = 63;
		 else
		 if (z == '=') r = 0;
		 else r = -2; // invalid
		 if (r < 0 || r > 63) r = 0;
		 return r;
         }
         /**
          * Shifts six bits into a for each char and emits three chars per group of four. For
          * example, "QUJD" gives a = 4276803, whose bytes 65, 66 and 67 form "ABC". Chars beyond a
          * multiple of four produce nothing.
          */
         private String decodeBase64 (String encoded) {

		 int len = encoded.length();

		 StringBuffer r = new StringBuffer(len);

		 int a = 0;
		 char c1;
		 int m = 0;
		 for (int i = 0; i < len; i++)
		 {
			c1 = encoded.charAt(i);
			a += decChar(c1);
			m++;
			if (m >= 4)
			{
				m = 0;
				r.append((char)(a >> 16));
				r.append((char)((a >> 8) & 255));
				r.append((char)(a & 255));
				a = 0;
			}
			a <<= 6;                             
		}
		return r.toString();
	}

	/**
	 * Lists the working directory's .his files, matching the extension case-insensitively. For
	 * example, "site.his" becomes option "site", while "site_.his" is left out. The name equal to
	 * DefaultDb is preselected, and null comes back when no file qualifies.
	 */
	String AvailableDbs (String DefaultDb, boolean detectFocus)
	{
		String dropdownlist = "<SELECT NAME=existing_filename SIZE=1";
		if (detectFocus) dropdownlist += " onfocus='existingFocus()'";
		dropdownlist += ">";
		File dir = new File(servlet.WorkingDirectory,"");
		boolean hadOne = false;
		String[] list = dir.list();
			for (String file: list)
			if (file.toLowerCase().endsWith(".his"))
			{
				String name = file.substring(0,file.length()-4);
				if (! name.endsWith("_"))
				{
					String selected = "";
					if (DefaultDb != null)
						if (name.equals(DefaultDb)) selected = " SELECTED";
					hadOne = true;
					dropdownlist += "<OPTION VALUE='"+name+"'"+selected+">"+name;
				}
			}
			dropdownlist += "</SELECT>";
			if (! hadOne) return null;
		return dropdownlist;
	}
}
