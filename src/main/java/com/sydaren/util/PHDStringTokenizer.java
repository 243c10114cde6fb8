package com.sydaren.util;

/**
 * Splits a string into the tokens between delimiter characters. Delimiters are never returned.
 * With skipEmpty true, empty tokens (two delimiters together, or one at either end) are skipped;
 * with false they are returned as "", a delimiter ending each token, so "a;;b;" gives "a", "" and "b".
 * nextToken() returns null once the tokens are used up.
 */
public class PHDStringTokenizer
{
	private String str;
	private String delims;
	private boolean skipEmpty;
	private int pos;
	private int len;

	public PHDStringTokenizer(String str, String delims, boolean skipEmpty)
	{
		this.str = str;
		this.delims = delims;
		this.skipEmpty = skipEmpty;
		pos = 0;
		len = (str == null) ? 0 : str.length();
		if (skipEmpty)
			SkipDelims();
	}

	public boolean hasMoreTokens()
	{
		return pos < len;
	}

	public String nextToken()
	{
		if (pos >= len)
			return null;
		int start = pos;
		while (pos < len && delims.indexOf(str.charAt(pos)) < 0)
			pos++;
		String token = str.substring(start, pos);
		if (pos < len)
			pos++;		// the delimiter that ends the token
		if (skipEmpty)
			SkipDelims();
		return token;
	}

	private void SkipDelims()
	{
		while (pos < len && delims.indexOf(str.charAt(pos)) >= 0)
			pos++;
	}
}
