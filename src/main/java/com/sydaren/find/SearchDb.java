package com.sydaren.find;

import com.sydaren.findex.Fts;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// SearchDb: one search database as the indexer wrote it
public class SearchDb {

    // one occurrence list of a word on one page
    static final class Hit {
        int pageno;         // 0-based page number (index into pages)
        int anchorno;       // page-relative anchor 0..31 (0 = none)
        int priority;       // 0 field value, 1 title/filename, 2 heading, 3 plain text
        int[] positions;    // word numbers on the page, ascending; null when none are stored
    }

    public String URLNoExt;

    // the files of the database, set by the servlet before DoReadIndexDb;
    // the stop words and fields files may stay null
    public URL SystemFileURL;       // .his header
    public URL WordHashURL;         // .hih
    public URL BaseURLsURL;         // .hib
    public URL PageNamesURL;        // .hin
    public URL PagesURL;            // .hip
    public URL AbstractsURL;        // .hic
    public URL AnchorsURL;          // .hia
    public URL WordListURL;         // .hiw
    public URL PriorityListURL;     // .hiq
    public URL PageListURL;         // .him
    public URL AnchorNameURL;       // .hiz
    public URL Posn1URL;            // .hi1
    public URL Posn2URL;            // .hi2
    public URL Posn4URL;            // .hi4
    public URL StopWordsURL;        // .hio
    public URL FieldsURL;           // .hif
    public URL FieldsWordListURL;   // .hig

    // from the header
    public String Description;
    public String CreationDate;
    public int tCreationDate;       // seconds since 1970
    public int PageCount;
    public int lcWordCount;         // distinct lower-case words
    public int BaseUrlCount;
    public boolean databaseHasDifferentCases;
    public boolean databaseHasPositions;
    boolean stopWordsExcluded;
    int AnchorNo;                   // anchors + 1
    int WordHashBytes;
    int WordHashTableSize;
    int prionosize;
    int plpsize;
    int PageNoBytes;
    int posn1size, posn2size, posn4size;
    int AnchorBytes;
    int[] fileSizes;                // of .hih .hiw .hiq .him .hip .hin .hib .hic .hia .hiz .hi1 .hi2 .hi4

    // set by the servlet after loading
    public String BaseUrl0;         // prefix of relative page names
    public String defaultTarget;

    public String[] BaseUrls = new String[0];   // base URL n is BaseUrls[n - 1]
    public Page[] pages = new Page[0];
    Vector targets = new Vector();              // TargetNo -> target; 0 = none

    Hashtable lcwords = new Hashtable();        // lower-case word -> Vector of its stored forms
    Hashtable priorityNos = new Hashtable();    // stored form -> Integer first .hiq record
    Hashtable fields = new Hashtable();         // field lcname -> Hashtable lcword -> Vector of Integer .him offsets
    Hashtable stopWords = new Hashtable();

    DbFile anchorsFile, anchorNamesFile, priorityListFile, pageListFile, posn1File, posn2File, posn4File;

    public SearchDb(String URLNoExt) {
        this.URLNoExt = URLNoExt;
        targets.addElement("");
    }

    // the hash of a lower-case word that places it in the .hih table;
    // never negative
    public static int stringHashCode(String s) {
        int h = 0;
        int len = s.length();
        for (int i = 0; i < len; i++)
            h = 31 * h + s.charAt(i);
        return h & 0x7FFFFFFF;
    }

    // true if url starts with a scheme ("http:", "file:"...)
    public static boolean isAbsoluteURL(String url) {
        return Fts.IsAbsoluteURL(url) != 0;
    }

    // reads the header (.his) alone; false if it is not one this reader knows
    public boolean ReadSystemFile() throws IOException {
        InputStream in = new BufferedInputStream(SystemFileURL.openStream());
        try {
            return ReadHeader(in);
        }
        finally {
            in.close();
        }
    }

    boolean ReadHeader(InputStream in) throws IOException {
        int format = Fts.Read12or4(in, 1);
        if (format > 1)
            return false;
        boolean small = (format == 0);
        int flags = Fts.Read12or4(in, 1);
        databaseHasDifferentCases = (flags & 1) != 0;
        databaseHasPositions = (flags & 2) != 0;
        PageCount = Fts.Read12or4(in, small ? 2 : 4);
        BaseUrlCount = Fts.Read12or4(in, 1);
        AnchorNo = Fts.Read12or4(in, small ? 2 : 4);
        WordHashBytes = Fts.Read12or4(in, 1);
        lcWordCount = Fts.Read12or4(in, 4);
        WordHashTableSize = Fts.Read12or4(in, 4);
        prionosize = Fts.Read12or4(in, 1);
        plpsize = Fts.Read12or4(in, 1);
        PageNoBytes = Fts.Read12or4(in, 1);
        posn1size = Fts.Read12or4(in, 1);
        posn2size = Fts.Read12or4(in, 1);
        posn4size = Fts.Read12or4(in, 1);
        AnchorBytes = 2;
        if (!small) {
            AnchorBytes = Fts.Read12or4(in, 1);
            Fts.Read12or4(in, 4);
            Fts.Read12or4(in, 4);
        }
        Description = Fts.ReadString(in);
        CreationDate = Fts.ReadString(in);
        Fts.ReadString(in);                 // search page
        Fts.Read12or4(in, 1);               // scan type
        Fts.ReadString(in);                 // start URL or path
        stopWordsExcluded = Fts.Read12or4(in, 1) != 0;
        Fts.ReadString(in);                 // stop words file
        Fts.Read12or4(in, 1);               // store positions
        // abstract: meta description, meta abstract, number of words
        Fts.Read12or4(in, 1);
        Fts.Read12or4(in, 1);
        Fts.Read12or4(in, 4);
        // case significant, ignore page, 0, parse up hierarchy
        for (int i = 0; i < 4; i++)
            Fts.Read12or4(in, 1);
        // HTML, TXT, PDF, DOC: parse, files
        for (int i = 0; i < 3; i++)
            Fts.Read12or4(in, 1);
        for (int i = 0; i < 3; i++)
            Fts.ReadString(in);
        Fts.Read12or4(in, 1);
        Fts.ReadString(in);
        tCreationDate = Fts.Read12or4(in, 4);
        Fts.Read12or4(in, 4);
        fileSizes = new int[13];
        for (int i = 0; i < 13; i++) {
            fileSizes[i] = Fts.Read12or4(in, 4);
            if (i < 12)
                Fts.Read12or4(in, 4);
        }
        return true;
    }

    // loads every file of the database; false (reported to the caller) if
    // one cannot be read or is cut short
    public boolean DoReadIndexDb(Caller caller) {
        try {
            caller.SetTotalFactors(17);
            DbFile systemFile = LoadFile(caller, SystemFileURL, 0);
            if (!ReadHeader(systemFile.getInputStream(0)))
                throw new IOException("unknown database format");
            URL[] urls = { WordHashURL, WordListURL, PriorityListURL, PageListURL, PagesURL, PageNamesURL,
                BaseURLsURL, AbstractsURL, AnchorsURL, AnchorNameURL, Posn1URL, Posn2URL, Posn4URL };
            DbFile[] files = new DbFile[13];
            for (int i = 0; i < 13; i++) {
                if (caller.isAborting())
                    return false;
                files[i] = LoadFile(caller, urls[i], i + 1);
                if (files[i].length() != fileSizes[i])
                    throw new IOException(urls[i] + " is " + files[i].length() + " bytes, not " + fileSizes[i]);
            }
            priorityListFile = files[2];
            pageListFile = files[3];
            anchorsFile = files[8];
            anchorNamesFile = files[9];
            posn1File = files[10];
            posn2File = files[11];
            posn4File = files[12];
            ReadWordList(files[1]);
            ReadPages(files[5], files[7], files[4]);
            ReadBaseUrls(files[6]);
            if (StopWordsURL != null)
                ReadStopWords(LoadFile(caller, StopWordsURL, 14));
            if (FieldsURL != null && FieldsWordListURL != null)
                ReadFields(LoadFile(caller, FieldsURL, 15), LoadFile(caller, FieldsWordListURL, 16));
            return true;
        }
        catch (Exception e) {
            caller.ReportException(new IOException("Cannot read search database " + URLNoExt + ": " + e));
            return false;
        }
    }

    DbFile LoadFile(Caller caller, URL url, int dbfileid) throws IOException {
        if (url == null)
            throw new IOException("no URL for database file " + dbfileid);
        caller.SetFactorForDbFileLoad(1, dbfileid);
        DbFile f = caller.MakeDbFile();
        f.Open(url, caller, dbfileid);
        caller.AddFactor(1);
        return f;
    }

    // .hiw: a dummy byte, then per lower-case word its stored forms, each
    // [first .hiq record][form], the top bit of the record number marking the last
    void ReadWordList(DbFile f) throws IOException {
        InputStream in = f.getInputStream(1);
        int last = (prionosize == 2) ? 0x8000 : 0x80000000;
        for (int i = 0; i < lcWordCount; i++) {
            Vector variants = new Vector();
            int prno;
            do {
                prno = Fts.Read12or4(in, prionosize);
                String word = Fts.ReadString(in);
                variants.addElement(word);
                priorityNos.put(word, new Integer(prno & ~last));
            } while ((prno & last) == 0);
            lcwords.put(CharSet.ToUnicodeLowerCase((String) variants.elementAt(0)), variants);
        }
    }

    // .hin name, title, target; .hic abstract; .hip [first anchor][base URL no][revision]
    void ReadPages(DbFile names, DbFile abstracts, DbFile pagesFile) throws IOException {
        InputStream nin = names.getInputStream(0);
        InputStream ain = abstracts.getInputStream(0);
        InputStream pin = pagesFile.getInputStream(0);
        Page[] pages = new Page[PageCount];
        for (int i = 0; i < PageCount; i++) {
            Page page = new Page();
            page.Name = Fts.ReadString(nin);
            page.Title = Fts.ReadString(nin);
            String target = Fts.ReadString(nin);
            page.TargetNo = targets.indexOf(target);
            if (page.TargetNo == -1) {
                page.TargetNo = targets.size();
                targets.addElement(target);
            }
            page.Abstract = AbstractToHTML(Fts.ReadString(ain));
            page.AnchorBaseNo = Fts.Read12or4(pin, AnchorBytes);
            page.BaseUrlNo = Fts.Read12or4(pin, 1);
            page.RevisionNo = (byte) Fts.Read12or4(pin, 1);
            pages[i] = page;
        }
        this.pages = pages;
    }

    // the abstract is page text: make it safe in HTML, paragraphs as line breaks
    static String AbstractToHTML(String s) {
        StringBuffer b = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\n': b.append("<br>"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    // .hib: a 0 byte, then the base URLs
    void ReadBaseUrls(DbFile f) throws IOException {
        InputStream in = f.getInputStream(1);
        String[] urls = new String[BaseUrlCount];
        for (int i = 0; i < BaseUrlCount; i++)
            urls[i] = Fts.ReadString(in);
        BaseUrls = urls;
    }

    // .hio: the stop words file's lines
    void ReadStopWords(DbFile f) throws IOException {
        InputStream in = f.getInputStream(0);
        while (in.available() > 0) {
            String word = Fts.ReadString(in, true);
            if (word.length() > 0)
                stopWords.put(word, word);
        }
    }

    // .hif: [lcname][offset in .hig]; .hig from there: [word][.him offset]
    // to an empty word
    void ReadFields(DbFile fieldsFile, DbFile wordsFile) throws IOException {
        InputStream in = fieldsFile.getInputStream(0);
        while (in.available() > 0) {
            String lcname = Fts.ReadString(in);
            InputStream win = wordsFile.getInputStream(Fts.Read12or4(in, 4));
            Hashtable words = new Hashtable();
            for (;;) {
                String word = Fts.ReadString(win);
                if (word.length() == 0)
                    break;
                Integer offset = new Integer(Fts.Read12or4(win, 4));
                String lcword = CharSet.ToUnicodeLowerCase(word);
                Vector offsets = (Vector) words.get(lcword);
                if (offsets == null) {
                    offsets = new Vector();
                    words.put(lcword, offsets);
                }
                offsets.addElement(offset);
            }
            fields.put(lcname, words);
        }
    }

    // the stored case forms (String) of a lower-case word; null if absent
    Vector Variants(String lcword) {
        return (Vector) lcwords.get(lcword);
    }

    // every lower-case word in the database
    Enumeration LcWords() {
        return lcwords.keys();
    }

    // Vector of Hit for one stored case form, every priority; empty if none
    Vector Hits(String variant) {
        Vector hits = new Vector();
        Integer prno = (Integer) priorityNos.get(variant);
        if (prno == null)
            return hits;
        try {
            // .hiq records (page list offset << 2) | priority, the top bit marking the last
            InputStream in = priorityListFile.getInputStream(prno.intValue() * plpsize);
            int last = (plpsize == 2) ? 0x8000 : 0x80000000;
            int pe;
            do {
                pe = Fts.Read12or4(in, plpsize);
                ReadPageList((pe & ~last) >>> 2, pe & 3, hits);
            } while ((pe & last) == 0);
        }
        catch (IOException e) { }
        return hits;
    }

    // Vector of Hit for a word of META field lcname (all its case forms); empty if none
    Vector FieldHits(String lcname, String lcword) {
        Vector hits = new Vector();
        Hashtable words = (Hashtable) fields.get(lcname);
        if (words == null)
            return hits;
        Vector offsets = (Vector) words.get(lcword);
        if (offsets == null)
            return hits;
        try {
            for (int i = 0; i < offsets.size(); i++)
                ReadPageList(((Integer) offsets.elementAt(i)).intValue(), 0, hits);
        }
        catch (IOException e) { }
        return hits;
    }

    // true when the database excluded lcword as a stop word
    boolean IsStopWord(String lcword) {
        return stopWords.containsKey(lcword);
    }

    // .him entries [pageno][flag][offset in the positions table, if one]: flag bits 0-4
    // the anchor, 0x60 the table, 0x80 the last entry
    void ReadPageList(int offset, int priority, Vector hits) throws IOException {
        InputStream in = pageListFile.getInputStream(offset);
        int flag;
        do {
            Hit hit = new Hit();
            hit.pageno = Fts.Read12or4(in, PageNoBytes);
            flag = Fts.Read12or4(in, 1);
            // field values and file names are listed at the page's end, under its last anchor
            if (priority >= 2)
                hit.anchorno = flag & 31;
            hit.priority = priority;
            switch (flag & 0x60) {
                case 0x00: hit.positions = ReadPositions(posn1File, 1, Fts.Read12or4(in, posn1size)); break;
                case 0x20: hit.positions = ReadPositions(posn2File, 2, Fts.Read12or4(in, posn2size)); break;
                case 0x60: hit.positions = ReadPositions(posn4File, 4, Fts.Read12or4(in, posn4size)); break;
            }
            hits.addElement(hit);
        } while ((flag & 0x80) == 0);
    }

    // a run of size-byte word numbers from entry offset, the top bit marking the last
    static int[] ReadPositions(DbFile f, int size, int offset) throws IOException {
        InputStream in = f.getInputStream(offset * size);
        int last = (size == 1) ? 0x80 : (size == 2) ? 0x8000 : 0x80000000;
        int[] positions = new int[8];
        int n = 0;
        int pos;
        do {
            pos = Fts.Read12or4(in, size);
            if (n == positions.length) {
                int[] more = new int[n * 2];
                System.arraycopy(positions, 0, more, 0, n);
                positions = more;
            }
            positions[n++] = pos & ~last;
        } while ((pos & last) == 0);
        int[] ret = new int[n];
        System.arraycopy(positions, 0, ret, 0, n);
        return ret;
    }

    // the page's own target, else the default; null for none
    public String getTarget(int targetNo) {
        if (targetNo > 0 && targetNo < targets.size())
            return (String) targets.elementAt(targetNo);
        if (defaultTarget != null && defaultTarget.length() > 0)
            return defaultTarget;
        return null;
    }

    // the name of global anchor anchorNo: .hia holds its offset in .hiz
    public String AnchorName(int anchorNo) {
        try {
            InputStream in = anchorsFile.getInputStream(anchorNo * AnchorBytes);
            return Fts.ReadString(anchorNamesFile.getInputStream(Fts.Read12or4(in, AnchorBytes)));
        }
        catch (Exception e) {
            return "";
        }
    }
}
