package com.sydaren.findex.pdf;

import java.util.Vector;

/** This class holds and supports encrypt data */

public class EncryptLevel extends ObjectLevel {

  byte[] FileIdBuffer;
  int    FileIdBufferLen;
  byte[] OwnerPassword;
  byte[] UserPassword;
  cInt   EncryptKeyLength;
  int    EncryptKeyBytes;                   // Number of bytes in above, 5 .. 16
  cInt   EncryptPvalue;
  cInt   EncryptRvalue;                     // = 2 => RC4 40 bit, = 3 MDA RC4 5-16 bytes
  cInt   EncryptVvalue;
  byte[] EncryptionKey;
  boolean CryptoOK;
  
  public Vector Passwords = new Vector();
  
  boolean DecryptPasswordOK()
      throws Exception {

		// An empty user password is tried first, so files with no user password open without any
		// list entry.
		if (UserPasswordOK("")) return true;   // Try password with no bytes

    int i, numpasswords = Passwords.size();
				
    for (i=0;i<numpasswords;i++) {
      String st = Passwords.elementAt(i).toString();
      if (UserPasswordOK(st)) return true;
      if (OwnerPasswordOK(st)) return true;
    }
		
    return false;                           // Unable to open document
}
	
  /**
   * Standard 32 byte PDF padding string, also used to pad passwords shorter than 32 bytes.
   */
  static byte[] pads = { 
    (byte)(0x28), (byte)(0xBF), (byte)(0x4E), (byte)(0x5E), (byte)(0x4E), (byte)(0x75), (byte)(0x8A), (byte)(0x41),
    (byte)(0x64), (byte)(0x00), (byte)(0x4E), (byte)(0x56), (byte)(0xFF), (byte)(0xFA), (byte)(0x01), (byte)(0x08),
    (byte)(0x2E), (byte)(0x2E), (byte)(0x00), (byte)(0xB6), (byte)(0xD0), (byte)(0x68), (byte)(0x3E), (byte)(0x80),
    (byte)(0x2F), (byte)(0x0C), (byte)(0xA9), (byte)(0xFE), (byte)(0x64), (byte)(0x53), (byte)(0x69), (byte)(0x7A) };


  /** Test a string as an owner password */
	
  boolean OwnerPasswordOK(String pwd)
      throws Exception {

    byte[] xown = toByteArray(pwd);                 // Get input bytes
    int i;
    byte[] md = new byte[32];                       // Long array for all passwords

    int padpos = 0;                    // Start matching at position 0

    // Uses the character count; toByteArray yields one byte per char, so this matches xown's
    // length.
    int len = pwd.length();  
    if (len > 32)
      len = 32;                          // Only up to 32 characters
	
    for (i=0;i<len;i++)                // Fill array up to 32 characters with passwords
      md[i] = xown[i];
    while (len<32){                    // Pad if less than 32
      md[len++] = pads[padpos++];
    }
		
// MD5 the padded password; revision 3 applies 50 further passes

    MD5_CTX x = new MD5_CTX();
    x.MD5Init();
    x.MD5Update(md, 32);
    byte[] nmd = new byte[16];
    x.MD5Final(nmd);
		
    // Revision 3 rehashes the 16 byte digest 50 times; revision 2 uses a single MD5.
    if (EncryptRvalue.value == 3) {
      for (i=0;i<50;i++) {
        MD5_CTX y = new MD5_CTX();
        y.MD5Init();
        y.MD5Update(nmd, 16);
        y.MD5Final(nmd);
      }
    }

// Now have the first step of decoding the User password

    byte[] finalbuf = new byte[32];
    // The stored owner value is decrypted on a copy so OwnerPassword stays unchanged for later
    // tries.
    System.arraycopy(OwnerPassword, 0, finalbuf, 0, 32);
		
// We now have the decoding key for RC4

    rc4 xx = new rc4();
    xx.prepare_key(nmd, EncryptKeyBytes);
    xx.rc4(finalbuf, 32);
		
    if (EncryptRvalue.value == 3) {      // Revision 3: 19 more RC4 passes with modified keys
      byte[] decode_key = new byte[16];
      // Each pass XORs every key byte with pass number K, 1 to 19, so pass 1 flips the low bit.
      for (int K=1;K<=19;K++) {
        System.arraycopy(nmd,0,decode_key,0,EncryptKeyBytes);
        for (i=0;i<EncryptKeyBytes;i++) {
          decode_key[i] ^= K;
        }
        rc4 xxx = new rc4();
        xxx.prepare_key(decode_key, EncryptKeyBytes);
        xxx.rc4(finalbuf, 32);
      }
    }
	
    // The decrypted owner value is the padded user password, which yields the file key.
    nmd = GenerateEncryptionKey(finalbuf, 32, EncryptPvalue.value);
    if (UokFromEncryptionKey(nmd) == true)
      return true;
	  
    return false;                                        // Didn't open		
  }
	
  EncryptLevel() {
    FileIdBuffer = null;
    FileIdBufferLen = 0;
    OwnerPassword = new byte[32];
    UserPassword = new byte[32];
    EncryptKeyLength = new cInt();
    EncryptKeyBytes = 0;
    EncryptPvalue = new cInt();
    EncryptRvalue = new cInt();
    EncryptVvalue = new cInt();
    EncryptionKey = new byte[16];
  }
	
  /** Test the supplied encryption key (including a blank user password) to
	  see whether it is capable of opening the document
	  */
	
  boolean UokFromEncryptionKey(byte[] nmd) {
	  
    // At this point, we have nmd as the encryption key, EncryptKeyBytes long
	
    int i;
    byte[] myuserpw = new byte[32];
    // Works on a copy so the stored user value is unchanged across tries.
    System.arraycopy(UserPassword, 0, myuserpw, 0, 32);
    rc4 x = new rc4();
    x.prepare_key(nmd, EncryptKeyBytes);
    x.rc4(myuserpw, 32);
	
// For RC4 40 bit (Revision 2) the user password = pads - we are done

    if (EncryptRvalue.value == 2) {
      for (i=0;i<32;i++) {
        if (myuserpw[i] != pads[i]) return false;
      }
      return true;
    }
	
    if (EncryptRvalue.value != 3) return false;

// Revision 3: 19 more RC4 passes with modified keys

    byte[] decode_key = new byte[16];
    for (int K=1;K<=19;K++) {
      // Uses EncryptionKey, just set by GenerateEncryptionKey to the first EncryptKeyBytes of nmd.
      System.arraycopy(EncryptionKey,0,decode_key,0,EncryptKeyBytes);
      for (i=0;i<EncryptKeyBytes;i++) {
        decode_key[i] ^= K;
      }
      rc4 xx = new rc4();
      xx.prepare_key(decode_key,EncryptKeyBytes);
      xx.rc4(myuserpw,32);
    }
	
    MD5_CTX y = new MD5_CTX();
    y.MD5Init();
    y.MD5Update(pads, 32);                    // Place in pads characters
    if (FileIdBuffer != null)
      y.MD5Update(FileIdBuffer, FileIdBufferLen); // File ID
    byte[] digestbuf = new byte[16];
    y.MD5Final(digestbuf);
		
    // In revision 3 only the first 16 of the 32 decrypted bytes are compared.
    for (i=0;i<16;i++) {
      if (myuserpw[i] != digestbuf[i]) return false;
    }
    return true;
  }	

  boolean UserPasswordOK(String pwd)
      throws Exception {
    return UokFromEncryptionKey(GenerateEncryptionKey(toByteArray(pwd), pwd.length(), EncryptPvalue.value));
  }

	/***************************************************************************
	 * Compute an encryption key. length
	 * is the number of bytes in password, pval is from the encryption entry
	 * dictionary
	 **************************************************************************/

  byte[] GenerateEncryptionKey(byte[] xown, int length, int pval) {
    int i;
    byte[] md = new byte[32];                       // Long array for all passwords

    int padpos = 0;                    // Start matching at position 0

    int len = length;           
    if (len > 32)
      len = 32;                          // Only up to 32 characters
	
    for (i=0;i<len;i++)                // Fill array up to 32 characters with passwords
      md[i] = xown[i];
    while (len<32){                    // Pad if less than 32
      md[len++] = pads[padpos++];
    }
	
    MD5_CTX x = new MD5_CTX();
    x.MD5Init();
    x.MD5Update(md, 32);
    x.MD5Update(OwnerPassword, 32);
	
    byte[] pbuf = new byte[4];
    // P is hashed as a four byte little-endian value, for P = -4 that is FC FF FF FF.
    pbuf[0] = (byte)(pval & 0xff);
    pbuf[1] = (byte)((pval >> 8) & 0xff);
    pbuf[2] = (byte)((pval >> 16) & 0xff);
    pbuf[3] = (byte)((pval >> 24) & 0xff);
    x.MD5Update(pbuf, 4);
    if (FileIdBuffer != null)
      x.MD5Update(FileIdBuffer, FileIdBufferLen); // File ID
	
    byte[] digestbuf = new byte[16];
    x.MD5Final(digestbuf);
	
    if (EncryptRvalue.value == 3) {
      for (i=0;i<50;i++) {
        MD5_CTX y = new MD5_CTX();
        y.MD5Init();
        y.MD5Update(digestbuf, 16);
        y.MD5Final(digestbuf);
      }
    }
    // Side effect: the key used later by DecryptBuffer is saved here, so the last tried password
    // sets it.
    System.arraycopy(digestbuf,0,EncryptionKey,0,EncryptKeyBytes);
    return digestbuf;
  }
	
    /** Get the document id from the document trailer dictionary
      into our buffer and set length */

  void GetFileId(PDFDictObj trailerdict)
      throws Exception {

    PDFArrayObj idarray;
	
    idarray = (PDFArrayObj)trailerdict.GetTypedValue("/ID", PDFOBJ_ARRAY, (PDFFile)this);

    // Only the first call stores the ID; later trailers do not replace it.
    if (FileIdBuffer != null)       // Already have the file id
      return;
	
    if (idarray == null)
      return;
    PDFStringObj pobj = (PDFStringObj)idarray.GetAt(0);
	
    StringBuffer p = pobj.GetString();
    FileIdBufferLen = pobj.GetStringLen();
    if (FileIdBufferLen > 0) {
      FileIdBuffer = new byte[FileIdBufferLen];
      for (int i=0;i<FileIdBufferLen;i++) {
        char c = p.charAt(i);
        // Any char above 0xFF means the string is not raw bytes, so the file ID is left out of key
        // hashing.
        if ((c & 0xff00) != 0) {
          FileIdBuffer = null;
          return;
        }
        FileIdBuffer[i] = (byte)(c & 0xff);
      }
    }
  }

  /** Convert a string to a byte array with only < 256 chars */

  byte[] toByteArray(String ss)
 	  throws Exception {
 	  
    int len = ss.length();
    byte[] ret = new byte[len];
 	  
    for (int i=0;i<len;i++) {
      char c = ss.charAt(i);
      // Passwords with chars above 0xFF throw and abort the password search.
      if ((c & 0xff00) != 0)
        throw new Exception("toByteArray fail");
      ret[i] = (byte)c;
    }
    return ret;
  }	 

  /** Decrypt a buffer in place - always returns true

	Arguments : buf - the data to be decrypted
	            buflen - the max number of bytes to decrypt
				objref - the object ref this buffer is from
				*/

  boolean DecryptBuffer(byte[] buf, int buflen, PDFObjRefNos objref)
      throws Exception {

    int onum = objref.objno;
    int gnum = objref.genno;
	
    // Object 0 generation 0 signals no reference, since the key depends on both numbers.
    if (onum == 0 && gnum == 0)
      throw new Exception("DecryptBuffer: no objref");

    // Create the key we need to decrypt the data from the object reference
	  
    MD5_CTX y = new MD5_CTX();
    y.MD5Init();

    // Add original encryption key

    y.MD5Update(EncryptionKey, EncryptKeyBytes);

    // Add 3 bytes for low 3 bytes of object number

    byte[] b = new byte[5];

    // Object number is hashed as three little-endian bytes, generation as two; 258 gives 02 01 00.
    b[0] = (byte)(onum & 0xff);
    b[1] = (byte)((onum>>8) & 0xff);
    b[2] = (byte)((onum>>16) & 0xff);

    // Add 2 bytes for low 2 bytes of generation number

    b[3] = (byte)(gnum & 0xff);
    b[4] = (byte)((gnum>>8) & 0xff);

    y.MD5Update(b, 5);

    // New key = min( key length + 5, 16)

    int newkeylen = EncryptKeyBytes + 5;
    // 5 byte key gives 10; 16 byte key gives 21, capped at 16, the MD5 length.
    if (newkeylen > 16)
      newkeylen = 16;

    // Get md5 = key

    byte[] digestbuf = new byte[16];
    y.MD5Final(digestbuf);
	  
    // Initialise our RC4 algorithm

    rc4 xxx = new rc4();
    xxx.prepare_key(digestbuf, newkeylen);

    // Convert the data buffer to actual data

    xxx.rc4(buf, buflen);
    return true;
  }
}
