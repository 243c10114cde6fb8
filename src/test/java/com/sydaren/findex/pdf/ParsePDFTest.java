package com.sydaren.findex.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import org.junit.Test;

import com.sydaren.findex.ParseHandler;
import com.sydaren.findex.fisParserInformation;

// ParsePDF as FullTextScanner calls it, on the small PDFs beside this test's resources (make.py)
public class ParsePDFTest {

    // what the indexer would be handed: text, tags and errors
    static class Collector implements ParseHandler {
        StringBuffer text = new StringBuffer();
        StringBuffer tags = new StringBuffer();
        StringBuffer errors = new StringBuffer();

        public PrintStream getErrorStream() { return System.err; }
        public void ReportError(String error) { errors.append(error).append('\n'); }
        public boolean AbortNow() { return false; }
        public void SetPage(String Title, String Description) { }
        public int Tag(String TagName) { tags.append('<').append(TagName); return 0; }
        public void TagEnd() { tags.append('>'); }
        public int TaggedText(String Text) { tags.append(Text); return 0; }
        public int Attribute(String AName, String AText) { tags.append(' ').append(AName).append('=').append(AText); return 0; }
        public int PlainText(String Text) { text.append(Text); return 0; }
        public void ShowProgress() { }
    }

    static Collector parse(String file, String passwords) throws Exception {
        InputStream is = ParsePDFTest.class.getResourceAsStream(file);
        Collector c = parse(is, passwords);
        is.close();
        return c;
    }

    static Collector parse(InputStream is, String passwords) throws Exception {
        final Hashtable params = new Hashtable();
        if (passwords != null)
            params.put("PDF_Passwords", passwords);
        fisParserInformation info = new fisParserInformation() {
            public String GetParam(String name) { return (String) params.get(name); }
            public boolean GetBooleanParam(String name) { return true; }
        };
        Collector c = new Collector();
        int read = new ParsePDF().parse(is, c, info);
        assertTrue(read > 0);
        return c;
    }

    static String words(Collector c) {
        return c.text.toString().trim().replaceAll(" +", " ");
    }

    @Test
    public void plainText() throws Exception {
        Collector c = parse("plain.pdf", null);
        assertEquals("Plain words here", words(c));
        assertEquals("", c.errors.toString());
    }

    @Test
    public void flateContentAndTJArray() throws Exception {
        Collector c = parse("flate.pdf", null);
        assertEquals("Squeezed content", words(c));
        assertEquals("", c.errors.toString());
    }

    // packed bfchar codes, an array-form bfrange followed by another range, and an Identity-H
    // font whose two shown strings come out as two words
    @Test
    public void toUnicodeCMap() throws Exception {
        Collector c = parse("tounicode.pdf", null);
        assertEquals("Hi OKabcab", words(c));
        assertEquals("", c.errors.toString());
    }

    @Test
    public void encodingDifferencesGlyphNames() throws Exception {
        Collector c = parse("differences.pdf", null);
        assertEquals("caf\u00e9 \u0410", words(c));
        assertEquals("", c.errors.toString());
    }

    @Test
    public void infoTitleAndKeywords() throws Exception {
        Collector c = parse("info.pdf", null);
        assertTrue(c.tags.toString(), c.tags.toString().contains("<title></title>A (small) title"));
        assertTrue(c.tags.toString(), c.tags.toString().contains("<meta name=keywords content=alpha beta>"));
        assertEquals("Body", words(c));
    }

    @Test
    public void rc4EncryptedWithUserPassword() throws Exception {
        String[] files = { "rc4-40.pdf", "rc4-128.pdf" };
        for (int i = 0; i < files.length; i++) {
            Collector c = parse(files[i], "wrong,secret");
            assertEquals(files[i], "", c.errors.toString());
            assertEquals(files[i], "Body", words(c));
            assertTrue(files[i], c.tags.toString().contains("<title></title>A (small) title"));
        }
    }

    @Test
    public void rc4EncryptedWithoutPasswordIsReported() throws Exception {
        Collector c = parse("rc4-128.pdf", null);
        assertEquals("No valid password for this file\nScan of this file not completed\n", c.errors.toString());
        assertEquals("", c.text.toString());
    }

    @Test
    public void notAPdfIsReported() throws Exception {
        Collector c = parse(new java.io.ByteArrayInputStream("just some text".getBytes("US-ASCII")), null);
        assertEquals("Not a PDF file - header not right\nScan of this file not completed\n", c.errors.toString());
    }
}
