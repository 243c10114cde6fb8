package com.sydaren.find;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * DbFile: one file of a search database, read with com.sydaren.findex.Fts's
 * readers from a stream that starts at any byte offset
 */
public abstract class DbFile
{
	/** where the file was opened from */
	public URL url;

	/** opens the file at url; dbfileid tells the caller's progress which file it is */
	public abstract void Open(URL url, Caller caller, int dbfileid) throws IOException;

	/** the length of the file in bytes */
	public abstract int length();

	/** a stream of the file from byte offset on */
	public abstract InputStream getInputStream(int offset) throws IOException;
}
