/*
 * Marks a record header read that hit end of stream, as distinct from a short read.
 */
package com.sydaren.findex.office;

import java.io.IOException;

public class PPT_EOFException extends IOException
{
   public PPT_EOFException(String a)
   {
      super(a);
   }
}
