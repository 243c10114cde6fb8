package com.sydaren.servlet;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Class to store a list of stored results.
 */
class StoredResults implements Serializable
{
	/**
	 * Contents are transient in effect: see writeObject and readObject.
	 */
	Vector results = new Vector();
	/**
	 * Writes nothing: stored results are not kept when serialized.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
	}
	/**
	 * Starts with an empty list when deserialized.
	 */
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		// Fields are not restored by the default mechanism, so results must be set here or it
		// would stay null.
		results = new Vector();
	}
}
