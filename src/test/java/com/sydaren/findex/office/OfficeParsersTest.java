/*
 * Runs the Word, Excel and PowerPoint parsers over files in the office test resources and over
 * workbooks built in memory with Apache POI's HSSF. Each parser's output is collected in a
 * RecordingHandler, and the tests check its text, title, meta pairs and error messages. The
 * helpers open a resource, build one parser, call Parse and return the handler. One test runs the
 * whole indexer over the resource folder and reads back its page, abstract and word files. Another
 * nests one 2007 parse inside another to check that the two keep apart.
 */
package com.sydaren.findex.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sydaren.findex.Findex;
import com.sydaren.findex.Fts;

// Word, Excel and PowerPoint files, 97-2003 and 2007, made with LibreOffice
public class OfficeParsersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The name is taken from the /office folder on the class path; getResourceAsStream gives null
     * for a name that is not there.
     */
    static InputStream open(String name) {
        return OfficeParsersTest.class.getResourceAsStream("/office/" + name);
    }

    /**
     * Each helper builds a fresh handler, so no output carries over between files; the resource
     * stream is left open.
     */
    static RecordingHandler word(String name) throws Exception {
        RecordingHandler h = new RecordingHandler();
        new WordDocParser(open(name), h).Parse();
        return h;
    }

    static RecordingHandler excel(String name) throws Exception {
        RecordingHandler h = new RecordingHandler();
        new ExcelDocParser(open(name), h).Parse();
        return h;
    }

    static RecordingHandler powerpoint(String name) throws Exception {
        RecordingHandler h = new RecordingHandler();
        new PowerPointParser(open(name), h).Parse();
        return h;
    }

    @Test
    public void wordDocument() throws Exception {
        for (String name : new String[] {"word.doc", "word.docx"}) {
            RecordingHandler h = word(name);
            // The file name is the assertion message, so a failure shows which of the two formats
            // broke.
            assertEquals(name, "", h.errors.toString());
            assertTrue(name, h.text.toString().contains("walrus sleeps on floating ice"));
            assertTrue(name, h.text.toString().contains("blubber"));
            assertEquals(name, "Walrus Report", h.title);
            // Meta pairs are recorded as name=content lines, so the trailing newline pins the
            // whole value and not just a prefix.
            assertTrue(name, h.meta.toString().contains("keywords=tusks\n"));
            assertTrue(name, h.meta.toString().contains("description=Arctic mammals\n"));
        }
    }

    @Test
    public void excelWorkbook() throws Exception {
        RecordingHandler h = excel("sheet.xls");
        assertEquals("", h.errors.toString());
        // In the 97-2003 file the words Secretnote and Hiddenword are expected between the visible
        // cells, while the .xlsx test below expects its text without them.
        assertTrue(h.text.toString(), h.text.toString().contains(" Emperor Secretnote Adelie Hiddenword Gentoo "));
        assertEquals("Penguin Census", h.title);
        assertTrue(h.meta.toString().contains("keywords=colonies\n"));
    }

    // POI's HSSF writes a SUPBOOK record into every workbook
    @Test
    public void excelWorkbookWithSupbook() throws Exception {
        // The workbook is written to memory and parsed from there, so this test needs no resource
        // file.
        HSSFWorkbook wb = new HSSFWorkbook();
        wb.createSheet("Birds").createRow(0).createCell(0).setCellValue("Kittiwake colony");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        wb.close();
        RecordingHandler h = new RecordingHandler();
        new ExcelDocParser(new ByteArrayInputStream(out.toByteArray()), h).Parse();
        assertEquals("", h.errors.toString());
        assertTrue(h.text.toString(), h.text.toString().contains("Kittiwake colony"));
    }

    // a workbook saved with a password to open has a FILEPASS record: reported, not read
    @Test
    public void excelEncryptedWorkbook() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        wb.createSheet("Birds").createRow(0).createCell(0).setCellValue("Kittiwake colony");
        RecordingHandler h;
        // The password stays set after this call, so it is cleared in finally; otherwise later
        // workbooks written on this thread would be encrypted as well.
        Biff8EncryptionKey.setCurrentUserPassword("puffin");
        try {
            // The workbook overload writes the workbook, which is the point where the password
            // takes effect.
            h = excel(wb);
        } finally {
            Biff8EncryptionKey.setCurrentUserPassword(null);
        }
        assertEquals("File is encrypted\n", h.errors.toString());
        // None of the cell text may reach the handler when the file is refused.
        assertFalse(h.text.toString(), h.text.toString().contains("Kittiwake"));
    }

    @Test
    public void excel2007LeavesOutHiddenColumns() throws Exception {
        RecordingHandler h = excel("sheet.xlsx");
        assertEquals("", h.errors.toString());
        // Runs of two or more spaces are squeezed to one, so the check does not depend on how many
        // separators the parser puts between cells.
        assertEquals("Emperor Adelie Gentoo ", h.text.toString().replaceAll("  +", " "));
        assertEquals("Penguin Census", h.title);
        assertTrue(h.meta.toString().contains("keywords=colonies\n"));
        assertTrue(h.meta.toString().contains("description=Antarctic birds\n"));
    }

    @Test
    public void powerPointPresentation() throws Exception {
        // The 97-2003 and 2007 forms must give the same text, title and meta pairs.
        for (String name : new String[] {"slides.ppt", "slides.pptx"}) {
            RecordingHandler h = powerpoint(name);
            assertEquals(name, "", h.errors.toString());
            assertTrue(name, h.text.toString().contains("Crevasses open in summer"));
            assertEquals(name, "Glacier Talk", h.title);
            assertTrue(name, h.meta.toString().contains("keywords=moraine\n"));
            assertTrue(name, h.meta.toString().contains("description=Ice flows\n"));
        }
    }

    @Test
    public void encrypted2007DocumentIsRefused() throws Exception {
        // The same encrypted .docx goes to both the Word and the PowerPoint parser, and each
        // reports the refusal with its own format's name.
        RecordingHandler h = word("secret.docx");
        assertEquals("Encrypted and Restricted permission Word 2007 files are not supported\n",
                h.errors.toString());
        assertEquals("", h.text.toString());
        h = powerpoint("secret.docx");
        assertEquals("Encrypted and Restricted permission PowerPoint 2007 files are not supported\n",
                h.errors.toString());
    }

    // Findex with ParseDOC, ParseXLS, ParsePPT and ParseImage on, over the folder of these files
    // and a .jpg with EXIF text: the encrypted document is the one problem and the scan goes on
    @Test
    public void findexIndexesTheOfficeFolder() throws Exception {
        // The folder is found from one file known to be in it, which needs the resources to be on
        // disk and not inside a jar.
        File dir = new File(OfficeParsersTest.class.getResource("/office/word.doc").toURI()).getParentFile();
        File his = new File(tmp.getRoot(), "office.his");
        File f = tmp.newFile("office.properties");
        FileWriter w = new FileWriter(f);
        // Backslashes become slashes because the properties format treats a backslash as an
        // escape.
        w.write("SaveAsPathname=" + his.getPath().replace('\\', '/') + "\nScanType=dir\nScanDirectory="
                + dir.getPath().replace('\\', '/')
                + "\nParseDOC=true\nParseXLS=true\nParsePPT=true\nParseImage=true\n");
        w.close();
        // The return value is minus the number of problems: -1 here for the encrypted document, as
        // the PDF test expects -4 for four.
        assertEquals(-1, new Findex().DoMain(new String[] {"-qq", "@" + f.getPath()}));

        // page name, title and target of each page, and each page's abstract
        StringBuffer pages = new StringBuffer();
        // The .hin and .hic files are read in step, so one page record in .hin matches one
        // abstract in .hic.
        InputStream in = new BufferedInputStream(new FileInputStream(new File(tmp.getRoot(), "office.hin")));
        InputStream abs = new BufferedInputStream(new FileInputStream(new File(tmp.getRoot(), "office.hic")));
        // The loop stops when one byte or fewer remains, so a final lone byte is never taken as
        // the start of a record.
        while (in.available() > 1) {
            pages.append(Fts.ReadString(in)).append('|').append(Fts.ReadString(in)).append('|');
            // The third string of each page record is read only to move past it.
            Fts.ReadString(in);
            pages.append(Fts.ReadString(abs)).append('\n');
        }
        in.close();
        abs.close();
        String p = pages.toString();
        // For the 2007 files only the name and title are matched, so their abstract is not
        // checked.
        assertTrue(p, p.contains("word.doc|Walrus Report|Arctic mammals\n") && p.contains("word.docx|Walrus Report|"));
        assertTrue(p, p.contains("sheet.xls|Penguin Census|Antarctic birds\n") && p.contains("sheet.xlsx|Penguin Census|"));
        assertTrue(p, p.contains("slides.ppt|Glacier Talk|Ice flows\n") && p.contains("slides.pptx|Glacier Talk|"));
        assertTrue(p, p.contains("photo.jpg|Bear Portrait|Polar bear on drifting ice\n"));
        // The refused file is still listed, with its name as title and an empty abstract.
        assertTrue(p, p.contains("secret.docx|secret.docx|\n"));

        byte[] header = Files.readAllBytes(his.toPath());
        // The first header byte chooses whether the width of the number before each word is read
        // at offset 16 or at offset 20; that width is then passed to Read12or4.
        int prionosize = header[header[0] == 0 ? 16 : 20];
        Set<String> words = new HashSet<String>();
        in = new BufferedInputStream(new FileInputStream(new File(tmp.getRoot(), "office.hiw")));
        in.read();		// the dummy byte
        while (in.available() > 1) {
            // The number in front of each word is read only to reach the word.
            Fts.Read12or4(in, prionosize);
            words.add(Fts.ReadString(in));
        }
        in.close();
        String[] expected = {"Svalbard", "blubber", "tusks", "Emperor", "Adelie", "Gentoo", "colonies",
                "Crevasses", "moraine", "Halvorsen", "maritimus"};
        for (String word : expected)
            assertTrue(word + " " + words, words.contains(word));
    }

    /**
     * Writes the workbook to bytes, closes it and parses the bytes, so the workbook cannot be used
     * afterwards.
     */
    static RecordingHandler excel(HSSFWorkbook wb) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        wb.close();
        RecordingHandler h = new RecordingHandler();
        new ExcelDocParser(new ByteArrayInputStream(out.toByteArray()), h).Parse();
        return h;
    }

    // numbers go to standard output; sheet.xls holds its 42 as an RK value
    @Test
    public void excelRKNumber() throws Exception {
        // Standard output is swapped for a buffer and put back in finally, so a failing parse does
        // not leave the JVM's output redirected for later tests.
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            excel("sheet.xls");
        } finally {
            System.setOut(stdout);
        }
        // The RK number comes out as a double, so 42 is printed as 42.0.
        assertTrue(printed.toString(), printed.toString().startsWith("42.0 "));
    }

    // formulas, one with a text result, a formatted blank cell, a comment, a header and a footer
    @Test
    public void excelSheetRecords() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet("Birds");
        Row row = sheet.createRow(0);
        row.createCell(0).setCellValue(3);
        row.createCell(1).setCellFormula("A1*2");
        // A cell with a style and no value is the formatted blank cell.
        row.createCell(2).setCellStyle(wb.createCellStyle());
        row.createCell(3).setCellFormula("\"Tern\"&\" nesting\"");
        HSSFComment note = sheet.createDrawingPatriarch().createCellComment(new HSSFClientAnchor());
        note.setString(new HSSFRichTextString("Counted at dusk"));
        row.getCell(0).setCellComment(note);
        sheet.getHeader().setCenter("Quarterly Walrus Tally");
        sheet.getFooter().setLeft("Prepared by Halvorsen");
        sheet.createRow(1).createCell(0).setCellValue("Cormorant roost");
        // Formula results are evaluated and stored before the write, so the file holds cached
        // results for the parser, such as the text Tern nesting.
        HSSFFormulaEvaluator.evaluateAllFormulaCells(wb);
        RecordingHandler h = excel(wb);
        String text = h.text.toString();
        assertEquals("", h.errors.toString());
        // The expected order is the cell text, then the header, then the footer, then the
        // formula's text result. The header and footer keep their &C, &L and &R section codes,
        // empty sections included.
        assertTrue(text, text.contains(" Cormorant roost &CQuarterly Walrus Tally&L&R "
                + "&C&LPrepared by Halvorsen&R Tern nesting "));
    }

    // a shared string table that carries on in CONTINUE records, with Latin-1 and 16-bit text
    @Test
    public void excelLongSharedStringTable() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet("Caf\u00e9");
        StringBuffer expected = new StringBuffer(" Caf\u00e9 ");
        // 2000 strings make the shared string table long enough to carry on in CONTINUE records.
        // Even rows use characters that fit in Latin-1 and odd rows need 16-bit ones, so both
        // forms meet the record boundaries.
        for (int i = 0; i < 2000; i++) {
            String s = (i % 2 == 0 ? "Cr\u00e8me " : "\u0141ab\u0119d\u017a ") + i;
            sheet.createRow(i).createCell(0).setCellValue(s);
            expected.append(s).append(' ');
        }
        RecordingHandler h = excel(wb);
        assertEquals("", h.errors.toString());
        // The sheet name comes first in the text, then each string followed by one space.
        assertTrue(h.text.toString().contains(expected));
    }

    /**
     * Chooses the parser by extension: .docx goes to the Word parser and any other name to
     * PowerPoint.
     */
    static void parse2007(String name, InputStream in, RecordingHandler h) throws IOException {
        if (name.endsWith(".docx"))
            new WordDocParser(in, h).Parse();
        else
            new PowerPointParser(in, h).Parse();
    }

    // a 2007 file parsed while the parse of another one is under way (as in two scans at once)
    @Test
    public void parsesAtOnceKeepTheirFilesApart() throws Exception {
        for (final String name : new String[] {"word.docx", "slides.pptx"}) {
            // the same parts in the opposite order, so each stands elsewhere in the file
            ZipInputStream zin = new ZipInputStream(open(name));
            // Each entry is pushed to the front, so the parts are written back in reverse order.
            // The new ZipEntry holds only the name, so sizes and checksums are worked out again on
            // writing.
            LinkedList<ZipEntry> entries = new LinkedList<ZipEntry>();
            LinkedList<byte[]> parts = new LinkedList<byte[]>();
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                entries.addFirst(new ZipEntry(e.getName()));
                // On a ZipInputStream, readAllBytes reads only to the end of the current entry.
                parts.addFirst(zin.readAllBytes());
            }
            final ByteArrayOutputStream other = new ByteArrayOutputStream();
            ZipOutputStream zout = new ZipOutputStream(other);
            for (int i = 0; i < entries.size(); i++) {
                zout.putNextEntry(entries.get(i));
                zout.write(parts.get(i));
            }
            zout.close();

            final RecordingHandler inner = new RecordingHandler();
            RecordingHandler h = new RecordingHandler() {
                public int PlainText(String Text) {
                    // The nested parse starts on the first PlainText call, while the outer parse
                    // is still under way; once inner has text, it is not started again.
                    if (inner.text.length() == 0) {
                        try {
                            parse2007(name, new ByteArrayInputStream(other.toByteArray()), inner);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    // The outer text is still recorded after the inner parse, so the outer handler
                    // carries on as normal.
                    return super.PlainText(Text);
                }
            };
            parse2007(name, open(name), h);
            String title = name.endsWith(".docx") ? "Walrus Report" : "Glacier Talk";
            assertEquals(name, "", h.errors.toString() + inner.errors);
            // Each handler must get its own file's title, which fails if the outer parse, after
            // the inner one ran, reads parts from the other file.
            assertEquals(name, title + "|" + title, h.title + "|" + inner.title);
        }
    }
}
