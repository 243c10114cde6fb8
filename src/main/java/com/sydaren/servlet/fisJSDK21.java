package com.sydaren.servlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Allows JSDK2.1 servlets to be compiled
 */
class fisJSDK21 extends fisJSDK20
{
	/**
	 * Includes the resource at the given path in the response
	 * @throws ServletException if no RequestDispatcher can be made
	 */
	void include(ServletContext servletContext, String file,
				HttpServletRequest req, HttpServletResponse res)
				throws ServletException, IOException
	{
		// A null dispatcher is turned into an exception so Request logs the failure and carries
		// on.
		RequestDispatcher requestDispatcher
			= servletContext.getRequestDispatcher(file);
		if (requestDispatcher == null)
			throw new ServletException("include failed: could not create RequestDispatcher");
		else
			requestDispatcher.include(req, res);
	}
}
