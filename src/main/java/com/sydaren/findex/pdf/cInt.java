/*
 * Mutable int holder that lets a method pass back a length.
 */
package com.sydaren.findex.pdf;

public class cInt
{
  public int value;
}
