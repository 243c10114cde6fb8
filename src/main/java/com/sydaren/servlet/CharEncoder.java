package com.sydaren.servlet;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

class CharEncoder extends OutputStream
{
	CanEncodeBase ceb;
	OutputStreamWriter osw;
	int LastWritten;
	int LastWrittenCount;
	
	/**
	 * Tries a CharsetEncoder first; if it cannot be loaded or initialised, it probes each char
	 * through a writer that writes back into this stream.
	 */
	CharEncoder (String charset)
	{
		try {
			String classname = "com.sydaren.servlet.CanEncodeReal";
			Class c = Class.forName(classname);
			CanEncodeBase myCeb = (CanEncodeBase)c.newInstance();
			if (myCeb.init(charset)) ceb = myCeb;
		} catch (Throwable t)
		{
		
		}
		if (ceb == null)
		// fall back to writing each char through an OutputStreamWriter into this stream
		try {
			osw = new OutputStreamWriter(this, charset);
		} catch (UnsupportedEncodingException uee)
		{
		}
	}
	/**
	 * Receives the probe's encoded bytes; escapeUnencodables reads the last byte and the count.
	 */
	public void write (int nextchar) throws IOException
	{
		LastWritten = nextchar;
		LastWrittenCount++;
	}
	public String escapeUnencodables (String s)
	{
		int len = s.length();
		StringBuffer r = new StringBuffer(len);
		for (int i=0; i<len; i++)
		{
			char c = s.charAt(i);
			boolean okay = false;
			// using a CharsetEncoder
			if (ceb != null) okay = ceb.canEncode(c);
			else if (osw != null)
			{
				// write it and see what happens:
				// a single '?' output means the char could not be encoded
				okay = true;
				// A literal '?' is kept without probing, since its output looks the same as a
				// replacement.
				if (c != '?')
				try {
					LastWrittenCount = 0;
					osw.write(c);
					osw.flush();
					if (LastWritten == '?' && LastWrittenCount == 1)
						okay = false;
				} catch (IOException ioe)
				{
					okay = false;
				}
			}
			// no encoder available
			else okay = (c <= 255); // crude
			// Rejected chars become decimal references, e.g. 233 gives "&#233;".
			if (okay) r.append(c);
			else r.append("&#" + (int)c + ";");
		}
		return r.toString();
	}
}
