/*
 * Feeds small PDF resources to ParsePDF with the parameters the scanner sets, and collects the
 * handler callbacks in a Collector. The tests check body words, title and meta tags, and the
 * errors reported, including RC4-encrypted files opened from a password list and input that is
 * refused. The last test runs the whole indexer over the resource folder and reads back the word
 * and page files it writes.
 */
package com.sydaren.findex.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sydaren.findex.Findex;
import com.sydaren.findex.Fts;
import com.sydaren.findex.ParseHandler;
import com.sydaren.findex.fisParserInfo;

// ParsePDF as FullTextScanner calls it, on the small PDFs beside this test's resources (make.py)
public class ParsePDFTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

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
        // The resource name is looked up relative to this class's package, not from an absolute
        // path as in the office test.
        InputStream is = ParsePDFTest.class.getResourceAsStream(file);
        Collector c = parse(is, passwords);
        is.close();
        return c;
    }

    static Collector parse(InputStream is, String passwords) throws Exception {
        // the parameters as FullTextScanner sets them
        fisParserInfo info = new fisParserInfo();
        // The passwords are one comma-separated string; in the encrypted test the right one comes
        // second.
        info.SetParam("PDF_Passwords", passwords);
        info.SetBoolParam("PDF_ReportCharacterDecodeProblems", true);
        Collector c = new Collector();
        int read = new ParsePDF().parse(is, c, info);
        // The byte count must be positive even for a refused file, since the error tests also pass
        // through here.
        assertTrue(read > 0);
        return c;
    }

    static String words(Collector c) {
        // Trims the text and squeezes runs of spaces, so the checks do not depend on how many
        // spaces the parser puts between shown strings.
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

    // glyph names of a /Differences array in an encoding dictionary given by reference, and in
    // one that stands in the font dictionary
    @Test
    public void encodingDifferencesGlyphNames() throws Exception {
        Collector c = parse("differences.pdf", null);
        // The expected text mixes accented Latin, a Cyrillic letter, a sharp s and the euro sign,
        // so glyph names from more than one script must resolve.
        assertEquals("caf\u00e9 \u0410 \u00df\u20ac", words(c));
        assertEquals("", c.errors.toString());
    }

    @Test
    public void infoTitleAndKeywords() throws Exception {
        Collector c = parse("info.pdf", null);
        assertTrue(c.tags.toString(), c.tags.toString().contains("<title></title>A (small) title"));
        assertTrue(c.tags.toString(), c.tags.toString().contains("<meta name=keywords content=alpha beta>"));
        assertEquals("Body", words(c));
    }

    // information strings in UTF-16BE, as many PDF writers store them
    @Test
    public void infoInUtf16() throws Exception {
        Collector c = parse("utf16.pdf", null);
        assertTrue(c.tags.toString(), c.tags.toString().contains("<title></title>Omega"));
        assertTrue(c.tags.toString(), c.tags.toString().contains("<meta name=keywords content=delta>"));
    }

    @Test
    public void rc4EncryptedWithUserPassword() throws Exception {
        String[] files = { "rc4-40.pdf", "rc4-128.pdf" };
        for (int i = 0; i < files.length; i++) {
            // The first password fails and the second opens both the 40-bit and the 128-bit file,
            // with no error reported for the wrong one.
            Collector c = parse(files[i], "wrong,secret");
            assertEquals(files[i], "", c.errors.toString());
            assertEquals(files[i], "Body", words(c));
            assertTrue(files[i], c.tags.toString().contains("<title></title>A (small) title"));
        }
    }

    @Test
    public void rc4EncryptedWithoutPasswordIsReported() throws Exception {
        Collector c = parse("rc4-128.pdf", null);
        // Without a password the two errors come in this order and no text is produced.
        assertEquals("No valid password for this file\nScan of this file not completed\n", c.errors.toString());
        assertEquals("", c.text.toString());
    }

    @Test
    public void notAPdfIsReported() throws Exception {
        Collector c = parse(new java.io.ByteArrayInputStream("just some text".getBytes("US-ASCII")), null);
        // Input without a PDF header is refused before any parsing, with the same closing error as
        // the encrypted case.
        assertEquals("Not a PDF file - header not right\nScan of this file not completed\n", c.errors.toString());
    }

    // the indexer on the folder of these PDFs, no password given: each encrypted file gives two
    // problems (no valid password, scan not completed) and the scan goes on
    @Test
    public void findexIndexesThePdfFolder() throws Exception {
        File dir = new File(ParsePDFTest.class.getResource("plain.pdf").toURI()).getParentFile();
        File his = new File(tmp.getRoot(), "pdf.his");
        File f = tmp.newFile("pdf.properties");
        FileWriter w = new FileWriter(f);
        w.write("SaveAsPathname=" + his.getPath().replace('\\', '/') + "\nScanType=dir\nScanDirectory="
                + dir.getPath().replace('\\', '/') + "\nParsePDF=true\n");
        w.close();
        // The scan must run to its end despite the refused files; its return value gives the four
        // problems as -4.
        assertEquals(-4, new Findex().DoMain(new String[] {"-qq", "@" + f.getPath()}));

        byte[] header = Files.readAllBytes(his.toPath());
        // Same header lookup as in the office test: the first byte chooses offset 16 or 20 for the
        // width of the number before each word.
        int prionosize = header[header[0] == 0 ? 16 : 20];
        Set<String> words = new HashSet<String>();
        InputStream in = new BufferedInputStream(new FileInputStream(new File(tmp.getRoot(), "pdf.hiw")));
        in.read();		// the dummy byte
        while (in.available() > 1) {
            Fts.Read12or4(in, prionosize);
            words.add(Fts.ReadString(in));
        }
        in.close();
        // The word file takes words from body text and from the information keywords, as alpha
        // shows.
        assertTrue(words.toString(), words.contains("Plain") && words.contains("Squeezed") && words.contains("OKabcab")
                && words.contains("caf\u00e9") && words.contains("\u0410") && words.contains("Body") && words.contains("alpha"));
        // The page file is read as one string; a zero byte follows each string, so the page name
        // and title can be matched with \0 after each.
        String pages = new String(Files.readAllBytes(new File(tmp.getRoot(), "pdf.hin").toPath()), "UTF-8");
        // page name and title; an encrypted file not read keeps its name as title
        assertTrue(pages.contains("info.pdf\0A (small) title\0"));
        assertTrue(pages.contains("rc4-40.pdf\0rc4-40.pdf\0") && pages.contains("rc4-128.pdf\0rc4-128.pdf\0"));
    }
}
