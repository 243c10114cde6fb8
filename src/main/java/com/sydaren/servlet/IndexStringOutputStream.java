package com.sydaren.servlet;

import java.io.ByteArrayOutputStream;

/**
 * Captures the output of one indexing job, so that it can be shown on the
 * Details page while the job runs and after it has finished.
 */
class IndexStringOutputStream extends ByteArrayOutputStream
{
	/**
	 * Returns everything written so far; request threads call this while the
	 * indexer thread writes.
	 */
	synchronized String GetBuffer()
	{
		// Inherited writes lock this object too, so each call returns a whole snapshot.
		return (toString());
	}
}
