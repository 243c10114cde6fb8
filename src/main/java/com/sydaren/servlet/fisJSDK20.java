package com.sydaren.servlet;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Allows JSDK2.0 servlets to be compiled
 */
class fisJSDK20
{
	/**
	 * Always fails, as include is not supported here
	 * @throws ServletException always
	 */
	void include(ServletContext servletContext, String file,
				HttpServletRequest req, HttpServletResponse res)
				throws ServletException, IOException
	{
		throw new ServletException("include not supported in JSDK2.0 Java servlet engine");
	}
}
