/*
 * Contract for checking, after init with a charset name, whether a char encodes.
 */
package com.sydaren.servlet;

abstract class CanEncodeBase
{
	public abstract boolean init (String charset);
	public abstract boolean canEncode (char c);
}
