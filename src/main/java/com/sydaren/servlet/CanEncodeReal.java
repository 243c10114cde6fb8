/*
 * Answers per-char encodability with a CharsetEncoder built by init, which returns false for any
 * unknown or unsupported charset name.
 */
package com.sydaren.servlet;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

class CanEncodeReal extends CanEncodeBase
{
	CharsetEncoder ce;

	public boolean init (String charset)
	{
		try {
			ce = Charset.forName(charset).newEncoder();
		} catch (Throwable t)
		{
			return false;
		}
		return true;
	}
	public boolean canEncode (char c)
	{
		if (ce != null && ce.canEncode(c)) return true;
		return false;
	}
}
