/*
 * Checked exception carrying a message, declared by the table-reading methods.
 */
package com.sydaren.findex.office;

public class WDPException extends Exception
{
   public WDPException(String t)
   {
      super(t);
   }
}
