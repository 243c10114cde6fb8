package com.sydaren.findex.pdf;

/** RC4 stream cipher: prepare_key sets the key, rc4 encrypts or decrypts a buffer in place */

class rc4 {

  private int[] state = new int[256];
  private int x;
  private int y;

  /**
   * Key bytes are reused cyclically when keylen is under 256, so keylen must be at least 1.
   */
  void prepare_key(byte[] key, int keylen) {
    int i, j, t;

    for (i=0;i<256;i++)
      state[i] = i;
    j = 0;
    for (i=0;i<256;i++) {
      j = (j + state[i] + (key[i % keylen] & 0xff)) & 0xff;
      t = state[i];
      state[i] = state[j];
      state[j] = t;
    }
    x = 0;
    y = 0;
  }

  /**
   * x, y and state carry over between calls, so one key's keystream continues across buffers until
   * prepare_key runs again.
   */
  void rc4(byte[] buf, int len) {
    int i, t;

    for (i=0;i<len;i++) {
      x = (x + 1) & 0xff;
      y = (y + state[x]) & 0xff;
      t = state[x];
      state[x] = state[y];
      state[y] = t;
      buf[i] ^= (byte)state[(state[x] + state[y]) & 0xff];
    }
  }
}
