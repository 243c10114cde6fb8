/*
 * Static helpers for a full-text index's binary files: constants for scan types, database flag
 * bits, word priorities and pointer sizes, plus little-endian integers of 1, 2 or 4 bytes
 * (optionally with a weight flag in the top bit) and zero-terminated UTF-8 strings. Readers turn
 * end of stream into an exception, so a truncated file fails instead of yielding partial values.
 * Strings go out through ToUTF8 and come back through ReadString, or through FromUTF8 when the
 * bytes already sit in a String's chars. Two URL helpers find a scheme colon and collapse "./" and
 * "../" segments.
 */
package com.sydaren.findex;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Fts: global strings and functions for full text search
public final class Fts{

    // types of scan
    public static final byte SCAN_FILE = 0;
    public static final byte SCAN_URL = 1;
    public static final byte SCAN_DIR = 2;

    // database flag bits
    static final byte DATABASE_DIFFERENT_CASES	= 1;
    /**
     * Each flag is a distinct power of two from 1 to 16, so several can be ORed into one byte and
     * tested with AND.
     */
    static final byte DATABASE_POSITIONS		= 2;
    static final byte DATABASE_STOP_WORDS		= 4;
    static final byte DATABASE_STORE_LONE_WORDS = 8;
    static final byte DATABASE_USE_NO_BASE_URLS = 16;

    // word priorities
    // alter order at own peril
    static final byte
    PRIORITY_FIELD = 0,
    PRIORITY_TITLE = 1, PRIORITY_FILENAME = PRIORITY_TITLE, PRIORITY_HEADINGS = 2, PRIORITY_PLAIN = 3,
    NUM_PRIORITIES = 4, PRIORITY_NONE_YET = 4;


    /**
     * The nonzero sizes are the byte counts accepted by Read12or4 and Write12or4; NoTable is 0,
     * which both reject with an IOException.
     */
    static final byte
        /* word pointer sizes defining how many bytes are
        // used for storing position in file and weight
        */
        NoTable = 0, Position1 = 1, Position2 = 2, Position4 = 4;

    // Fts::Read12or4: read size bytes (1, 2 or 4) from is, little-endian
    public static int Read12or4(InputStream is, int size) throws IOException {
        int ret;

        switch (size) {
        case 1:
            ret = is.read();
            if (-1 == ret)
                throw new IOException("Read12or4: unexpected EOF");
            break;

        case 2:
            {
                int ret1 = is.read();
                int ret2 = is.read();
                if ((-1 == ret1) || (-1 == ret2))
                    throw new IOException("Read12or4: unexpected EOF");

                // Low byte comes first: bytes 0x34 then 0x12 give 0x1234.
                ret = ( (ret2 << 8) + ret1);
            }
            break;

        case 4:
            {
                int ret1 = is.read();
                int ret2 = is.read();
                int ret3 = is.read();
                int ret4 = is.read();
                if ((-1 == ret1) || (-1 == ret2) || (-1 == ret3) ||
                    (-1 == ret4))
                    throw new IOException("Read12or4: unexpected EOF");

                // The top byte lands in the sign bit, so bytes 01 00 00 80 give 0x80000001, a
                // negative int.
                ret = ( (ret4 << 24) + (ret3 << 16) + (ret2 << 8) + ret1);
            }
            break;

        default:
            throw new IOException("Read12or4 b: bad size: " + size);
        }
        return ret;
    }

    /**
     * Turns the -1 end-of-stream result into an EOFException, so callers get only values 0 to 255.
     */
    public static int readeof(InputStream f) throws IOException, EOFException {
	    int i = f.read();
	    if (i < 0)
		    throw new EOFException();
	    return i;
    }

    // read a UTF-8 string terminated by a zero byte (or LF in line mode);
    // EOF throws EOFException
    public static String ReadString(InputStream f) throws IOException, EOFException {
	    return ReadString(f, false);
    }
    public static String ReadString(InputStream f, boolean line_mode) throws IOException, EOFException {
	    StringBuffer out = new StringBuffer(16); //FIXME: estimate correct length?
	    int c;
	    for(;;) {
		    // End of stream before the terminator throws EOFException and drops the characters
		    // read so far.
		    c = readeof(f);
            if (0 == c)
                break;
            // line mode: skip CR, stop at LF
            if (line_mode && (0x0D == c))
                continue;
            if (line_mode && (0x0A == c))
                break;

            // A byte of the form 10xxxxxx cannot start a sequence; from 11xxxxxx on, each further
            // set bit below 0x40 means one more continuation byte.
            if ((c & 0x80) != 0){
			if ((c & 0x40) == 0)
				throw new IOException("bad utf8");
			int bit = 0x20;
			int mask = 0x1F;
			int extra = 1;
			// Trace for 0xE2: bit 0x20 is set, so bit becomes 0x10, mask 0x0F and extra 2; bit
			// 0x10 is clear, so c becomes 0x02 and two continuation bytes follow.
			for(;;){
				if ((c & bit) == 0){
					c &= mask; break;
				}
				bit >>= 1;
				mask >>= 1;
				// Only lead bytes 0xFC to 0xFF reach extra 5; they are appended unmasked and no
				// continuation bytes are read.
				if (++extra >= 5)
					break;
			}
			// no clear bit found: lead byte is kept as is
			if (extra < 5) {
				while (extra-- != 0){
					int b = readeof(f);
					if ((b & 0xC0) != 0x80)
			    		throw new IOException("bad utf8");
					// Each continuation byte adds six payload bits below those already gathered.
					c <<= 6;
					c += (b & 0x3f);
				}
			}
		}
		// The cast keeps only the low 16 bits, so code points above 0xFFFF are not kept whole.
		out.append((char)c);
	    }
        return out.toString();
    }

    // write n repeated copies of ch
    static void WriteBytes(OutputStream os, int ch, int n) throws IOException{
        // A count of zero or less writes nothing.
        for (int i = 0; i < n; i++)
            os.write(ch);
    }

    // URL utilities
    // returns index of ':' (not boolean), 0 if not absolute
    public static int IsAbsoluteURL(String url) {
        int len = url.length();
        for (int i = 0; i < len; ++i) {
            char c = url.charAt(i);
            if (':' == c)
                return i;
            if (!isalpha(c))
                return 0;
        }

        return 0;
    }

    static String Normalise(String str) {
        if (str.startsWith("./"))
            str = str.substring(2);

        int i;
        // Dropping two chars turns "a/./b" into "a/b"; the loop repeats so chains like "/././"
        // also collapse.
        while ((i = str.indexOf("/./")) != -1)
            str = str.substring(0, i) + str.substring(i+2);
        // Each "/../" removes the segment before it: "a/b/../c" has i 3, s "a/b", j 1, so it
        // becomes "a/c".
        while ((i = str.indexOf("/../")) != -1) {
            // find the path seperator before i
            String s = str.substring(0, i);
            int j = s.lastIndexOf('/');
            int k = s.lastIndexOf(':');
            // With no '/' or ':' before the match, "../../x" is returned unchanged, while "a/../b"
            // becomes "b".
            if ((j == -1) && (k == -1)) {
                if ((i == 2) && str.startsWith("..")){
                    return str;
                } else {
                    str = str.substring(i + 4);
                    continue;
                }
            }

            // The later of '/' and ':' is kept, so "http:x/../y" uses the colon at 4 and becomes
            // "http:y".
            if ((j != -1) && (k != -1))
                j = (k > j ? k : j);
            else if (k != -1)
                j = k;

            // delete back to i+3
            str = str.substring(0, j+1) + str.substring(i + 4);
        }
        return str;
    }

    // ASCII letters only
    static boolean isalpha(char x) {
        return (x >= 'a' && x <= 'z') || (x >= 'A' && x <= 'Z');
    }

    static boolean isalnum(char x) {
        // True for ASCII digits and letters only.
        return !(((x < '0') || (x > '9')) && !isalpha(x));
    }

    // write num as size bytes (1, 2 or 4), little-endian
    public static void Write12or4(OutputStream os, int size, int num)  throws IOException {
        switch (size) {
            case 1:
                // OutputStream.write keeps only the low 8 bits, so size 1 stores num modulo 256.
                os.write(num);
                break;

            case 2:
                os.write(num & 0xFF);
                os.write((num >> 8) & 0xFF);
                break;

            case 4:
                os.write(num & 0xFF);
                os.write((num >> 8) & 0xFF);
                os.write((num >> 16) & 0xFF);
                os.write((num >> 24) & 0xFF);
                break;

            default:
                throw new IOException("Write12or4 b: bad size: " + size);
        }
    }

    // as above, setting the top bit if weighted
    public static void Write12or4(OutputStream os, int size, int num, boolean weighted) throws IOException {
        // The flag takes the field's highest bit (0x80, 0x8000 or 0x80000000), leaving 7, 15 or 31
        // bits for the number.
        switch (size) {
            case 1:
                if (weighted)
                    num |= 0x80;
                os.write(num);
                break;

            case 2:
                if (weighted)
                    num |= 0x8000;
                os.write(num & 0xFF);
                os.write((num >> 8) & 0xFF);
                break;

            case 4:
                if (weighted)
                    num |= 0x80000000;
                os.write(num & 0xFF);
                os.write((num >> 8) & 0xFF);
                os.write((num >> 16) & 0xFF);
                os.write((num >> 24) & 0xFF);
                break;

            default:
                throw new IOException("Write12or4 a: bad size: " + size);
        }
    }

    // convert UTF-8 to 16-bit Unicode
    public static String FromUTF8(String str) {
        int len = str.length();

        StringBuffer b = new StringBuffer(len);
        for (int i = 0; i != len; ) {
            // Each char holds one byte; masking with 0xFF drops anything above it.
            int c = str.charAt(i++) & 0xFF;

            if (c == 0)
                break;

            if ((c & 0x80) != 0) {
                // A stray continuation byte stops decoding, and what was decoded so far is
                // returned.
                if ((c & 0x40) == 0)
                    break;

                Loop:
                {
                    int bit = 0x20;
                    int mask = 0x1F;
                    for (int extra = 1;; ) {
                        if ((c & bit) == 0) {
                            c &= mask;
                            // j is index to additional bytes
                            for (int j = 0; j < extra; j++) {
                                // A sequence cut off by the end of the string is dropped and the
                                // earlier text returned.
                                if (i == len)
                                    return b.toString();

                                int ch = str.charAt(i++) & 0xFF;
                                if ((-1 == ch) || (0 == ch) || ((ch & 0xc0) != 0x80))
                                    return b.toString();
                                c = (c << 6) + (ch & 0x3F);
                            }
                            break;
                        }
                        bit >>= 1;
                        mask >>= 1;
                        // As in ReadString, a lead byte of 0xFC to 0xFF leaves this block and is
                        // appended as its raw byte value.
                        if (++extra >= 5)
                            break Loop;
                    }
                }
            }
            b.append((char)c);
        }
        return b.toString();
    }

    // writes string as UTF-8 including terminating null,
    // returns number of bytes written
    static int WriteString(OutputStream os, String str) throws IOException {
        byte[] utf8 = ToUTF8(str);
        os.write(utf8);
        return utf8.length;
    }

    static byte[] ToUTF8(String str) {
        // A null string becomes just the terminating zero byte.
        if(str == null) {
            byte[] s1 = new byte[1];
            s1[0] = (byte)0;
            return s1;
        }
        int len = str.length();
        // Three bytes per char is the most any char needs here, plus one for the terminator.
        byte[] s = new byte[len * 3 + 1];
        if(s==null) return null;
        // si starts at one byte per char and gains one for each extra byte, so it ends equal to
        // so; for "aé" it is 2, then 3, then 4 with the terminator.
        int si = len;
        int so = 0;

        for(int i=0; i<len; ++i) {
            char c = str.charAt(i);
            if((c & ~0x7F)==0) {
                s[so++] = (byte)c;
            }
            else if((c & ~0x7FF)==0) {
                byte b1 = (byte)(0x80 + (c & 0x3F));
                s[so++] = (byte)(0xC0 + (c >> 6));
                s[so++] = b1;
                ++si;
            }
            else {
                // Chars from 0x800 up, surrogates included, are each written as three bytes.
                byte b1 = (byte)(0x80 + (c & 0x3F));
                byte b2 = (byte)(0x80 + ((c >> 6) & 0x3F));
                s[so++] = (byte)(0xE0 + (c >> 12));
                s[so++] = b2;
                s[so++] = b1;
                si += 2;
            }
        }
        // The terminator is part of the returned array, so WriteString's byte count includes it.
        s[so++] = 0;
        ++si;
        byte[] s1 = new byte[si];
        System.arraycopy(s, 0, s1, 0, si);
        return s1;
    }
}
