package com.sydaren.findex.office;

import java.io.IOException;

import org.apache.poi.poifs.filesystem.DocumentInputStream;

/** Class holds fc and lcb used in Word 97 FIB */

public class fclcb {
  /**
   * fc is a byte offset within a stream; lcb is the length in bytes of the data there.
   */
  public int fc;
  public int lcb;
	
  public fclcb(int i1, int i2) {
    fc = i1;
    lcb = i2;
  }

  /**
   * Resets the stream to its start then skips fc bytes, so the seek works whatever the current
   * position.
   */
  public void SeekToFC(DocumentInputStream stream) throws IOException {
    stream.reset();
    stream.skip(fc);
  }
}
