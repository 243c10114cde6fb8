/*
 * Checks that GetHTMLCharSet turns a Content-Type charset parameter, quoted or not, into an index,
 * with NO_CHARSET when there is none or the name is unknown. A non-negative index selects a
 * single-byte table in CharSets, and a negative one selects an entry of MultiByteCharSets through
 * -1 - index. It then spot-checks the EUC and JIS tables after CharSetJIS.init.
 */
package com.sydaren.findex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

// charset detection from a Content-Type value, and the tables the parsers decode with
public class ScanCharsetTest {

    @Test
    public void contentTypeChoosesTheTable() {
        assertEquals(ScanCharset.CHARSET_UTF8, ScanCharset.GetHTMLCharSet("text/html; charset=UTF-8"));
        assertEquals(ScanCharset.CHARSET_EUC, ScanCharset.GetHTMLCharSet("text/html;charset=\"euc-jp\""));
        assertEquals(ScanCharset.CHARSET_JIS, ScanCharset.GetHTMLCharSet("text/html; charset=ISO-2022-JP"));
        assertEquals(ScanCharset.NO_CHARSET, ScanCharset.GetHTMLCharSet("text/html"));
        assertEquals(ScanCharset.NO_CHARSET, ScanCharset.GetHTMLCharSet("text/html; charset=x-unknown"));

        // single byte: the table maps bytes 127..255
        int cp1252 = ScanCharset.GetHTMLCharSet("text/html; charset=windows-1252");
        // 0x80 - 127 = 1, so byte 0x80 sits at entry 1 of the single-byte table.
        assertEquals('\u20ac', ((char[]) ScanCharset.CharSets[cp1252][0])[0x80 - 127]);
        int koi8 = ScanCharset.GetHTMLCharSet("text/html; charset=koi8-r");
        assertEquals('\u0430', ((char[]) ScanCharset.CharSets[koi8][0])[0xc1 - 127]);

        // two byte: lead byte, then trailer - 0x40
        int sjis = ScanCharset.GetHTMLCharSet("text/html; charset=Shift_JIS");
        // A negative index maps to a multibyte entry: -1 becomes entry 0 and -2 becomes entry 1.
        LeadBytes[] lb = ScanCharset.MultiByteCharSets[-1 - sjis].csLeadBytes;
        // Trailer byte 0xfa lands at slot 0xfa - 0x40 = 0xba of the lead byte's trailer array.
        assertEquals('\u65e5', lb[0x93].Trailers[0xfa - 0x40]);
        // A lead byte with Translated set stands alone as one character and does not open a pair.
        assertEquals('\uff71', lb[0xb1].Translated);		// half width katakana, one byte
        // A null entry means 0x41 is not a lead byte in this table.
        assertNull(lb[0x41]);
        int gb = ScanCharset.GetHTMLCharSet("text/html; charset=gb2312");
        assertEquals('\u4e2d', ScanCharset.MultiByteCharSets[-1 - gb].csLeadBytes[0xd6].Trailers[0xd0 - 0x40]);

        CharSetJIS.init();
        // EUC rows and columns start at 0xa1 and JIS ones at 0x21, so EUC 0xc6 0xfc and JIS 0x46
        // 0x7c, each 0x80 apart, name the same character.
        assertEquals('\u65e5', CharSetEUC.JIS0208[0xc6 - 0xa1][0xfc - 0xa1]);
        assertEquals('\u65e5', CharSetJIS.JIS[0x46 - 0x21][0x7c - 0x21]);
        assertEquals('\uff71', CharSetEUC.JIS0201[0xb1 - 0xa1]);
        // JIS_J is indexed by the character itself, and backslash maps to the yen sign.
        assertEquals('\u00a5', CharSetJIS.JIS_J['\\']);
    }
}
