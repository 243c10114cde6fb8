package com.sydaren.findex.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import org.junit.Test;

// Word, Excel and PowerPoint files, 97-2003 and 2007, made with LibreOffice
public class OfficeParsersTest {

    static InputStream open(String name) {
        return OfficeParsersTest.class.getResourceAsStream("/office/" + name);
    }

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
            assertEquals(name, "", h.errors.toString());
            assertTrue(name, h.text.toString().contains("walrus sleeps on floating ice"));
            assertTrue(name, h.text.toString().contains("blubber"));
            assertEquals(name, "Walrus Report", h.title);
            assertTrue(name, h.meta.toString().contains("keywords=tusks\n"));
            assertTrue(name, h.meta.toString().contains("description=Arctic mammals\n"));
        }
    }

    @Test
    public void excelWorkbook() throws Exception {
        RecordingHandler h = excel("sheet.xls");
        assertEquals("", h.errors.toString());
        assertTrue(h.text.toString().contains("Emperor"));
        assertTrue(h.text.toString().contains("Gentoo"));
        assertEquals("Penguin Census", h.title);
        assertTrue(h.meta.toString().contains("keywords=colonies\n"));
    }

    @Test
    public void excel2007LeavesOutHiddenColumns() throws Exception {
        RecordingHandler h = excel("sheet.xlsx");
        assertEquals("", h.errors.toString());
        assertEquals("Emperor Adelie Gentoo ", h.text.toString().replaceAll("  +", " "));
        assertEquals("Penguin Census", h.title);
        assertTrue(h.meta.toString().contains("keywords=colonies\n"));
        assertTrue(h.meta.toString().contains("description=Antarctic birds\n"));
    }

    @Test
    public void powerPointPresentation() throws Exception {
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
        RecordingHandler h = word("secret.docx");
        assertEquals("Encrypted and Restricted permission Word 2007 files are not supported\n",
                h.errors.toString());
        assertEquals("", h.text.toString());
        h = powerpoint("secret.docx");
        assertEquals("Encrypted and Restricted permission PowerPoint 2007 files are not supported\n",
                h.errors.toString());
    }
}
