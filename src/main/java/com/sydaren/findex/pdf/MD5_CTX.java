package com.sydaren.findex.pdf;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digest in the steps EncryptLevel calls, handed on to the JDK's MD5 */

class MD5_CTX {

  private MessageDigest md;

  /**
   * Must run before MD5Update. Each call starts a new digest.
   */
  void MD5Init() {
    try {
      md = MessageDigest.getInstance("MD5");
    }
    catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e.toString());
    }
  }

  void MD5Update(byte[] buf, int len) {
    md.update(buf, 0, len);
  }

  /** Writes the 16 byte digest into digest */

  void MD5Final(byte[] digest) {
    // digest must hold at least 16 bytes. md.digest() also resets the state for a new digest.
    System.arraycopy(md.digest(), 0, digest, 0, 16);
  }
}
