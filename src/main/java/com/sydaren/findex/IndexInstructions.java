package com.sydaren.findex;

import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Properties;
import java.util.Vector;

/** Container for all the various instructions that determine the way
 *  an index is created.  The object is initialized to default values.
 *  If you want special conditions different to the defaults, just specify them
 *  on the object before you send it to the index function.<P>
 *  All data elements are public.
 */
public class IndexInstructions {
    /** Default value for ScanType */
    public final static byte DefaultScanType = Fts.SCAN_URL;
    /** Default value for ScanDirectory */
    public static String DefaultScanDirectory = null;
    /** Default value for ScanDirLevels */
    public final static short DefaultScanDirLevels = -1;
    /** Default value for ScanFilename */
    public static String DefaultScanFilename = null;
    /** Default value for ScanURL */
    public static String DefaultScanURL = null;
    /** Default value for ParseHTML */
    public final static boolean DefaultParseHTML = true;
    /** Default value for HTML_Files */
    public final static String DefaultHTML_Files = "*.htm,*.html";
    /** Default value for ParseTXT */
    public final static boolean DefaultParseTXT = false;
    /** Default value for TXT_Files */
    public final static String DefaultTXT_Files = "*.txt";
    /** Default value for ParsePDF */
    public final static boolean DefaultParsePDF = false;
    /** Default value for PDF_Files */
    public final static String DefaultPDF_Files = "*.pdf";
    /** Default value for PDF_ReportCharacterDecodeProblems */
    public final static boolean DefaultPDF_ReportCharacterDecodeProblems = false;
    /** Default value for ParseDOC */
    public final static boolean DefaultParseDOC = false;
    /** Default value for DOC_Files */
    public final static String DefaultDOC_Files = "*.doc,*.docx";
    /** Default value for ParseXLS */
    public final static boolean DefaultParseXLS = false;
    /** Default value for XLS_Files */
    public final static String DefaultXLS_Files = "*.xls,*.xlsx";
    /** Default value for ParsePPT */
    public final static boolean DefaultParsePPT = false;
    /** Default value for PPT_Files */
    public final static String DefaultPPT_Files = "*.ppt,*.pps,*.pptx";
    /** Default value for ParseImage */
    public final static boolean DefaultParseImage = false;
    /** Default value for Image_Files */
    public final static String DefaultImage_Files = "*.jpg,*.jpeg";
    /** Default value for ParsePUB */
    public final static boolean DefaultParsePUB = false;
    /** Default value for PUB_Files */
    public final static String DefaultPUB_Files = "*.pub";
    /** Default value for StoreStopWords */
    public final static boolean DefaultStoreStopWords = true;
    /** Default value for StopWordFile */
    public static String DefaultStopWordFile = null;
    /** Default value for IgnorePage */
    public final static boolean DefaultIgnorePage = false;
    /** Default value for ParseUpHierarchy */
    public final static boolean DefaultParseUpHierarchy = false;
    /** Default value for StorePositions */
    public final static boolean DefaultStorePositions = true;
    /** Default value for StoreLoneWords */
    public final static boolean DefaultStoreLoneWords = true;
    /** Default value for UseNoBaseURLs */
    public final static boolean DefaultUseNoBaseURLs = false;
    /** Default value for UseMetaDescriptionAsAbstract */
    public final static boolean DefaultUseMetaDescriptionAsAbstract = true;
    /** Default value for UseMetaAbstractAsAbstract */
    public final static boolean DefaultUseMetaAbstractAsAbstract = true;
    /** Default value for AbstractWords */
    public final static int DefaultAbstractWords = 30;
    /** Default value for sInclude */
    public static String DefaultsInclude = null;
	/** Default value for sExclude */
    public static String DefaultsExclude = null;
	/** Default value for IndexDepth */
    public final static int DefaultIndexDepth = -1;
	/** Default value for UserAgent */
    public static String DefaultUserAgent = null;
	/** Default value for ObeyRobots */
    public final static boolean DefaultObeyRobots = true;
	/** Default value for Credentials */
    public static String DefaultsCredentials = null;
	/** Default value for StoreFilename */
	public final static int DefaultStoreFilename = 0;
	/** Default value for StoreFields */
	public final static boolean DefaultStoreFields = true;

    /**
     * Bit flags of the database flags byte. Each is a distinct power of two so they can be
     * combined in one byte and tested with &; ReadIndexingInstructionsFromExistingDb tests them
     * this way.
     */
    private static int DATABASE_DIFFERENT_CASES = 1;
    private static int DATABASE_POSITIONS = 2;
    private static int DATABASE_STOP_WORDS = 4;
    private static int DATABASE_STORE_LONE_WORDS = 8;
    private static int DATABASE_USE_NO_BASE_URLS = 16;

    /** Filename of index database to create or amend */
    public String SaveAsFile;
    /** Pathname of index database to create or amend - alternative to filename */
    public String SaveAsPath;
    /** File base part for multiple word files */
    public String SaveAsFileBase;

    /** A user description or title of the index database to be created */
    public String Description;

    /** Scan Type: File, URL, Directory */
    public byte ScanType;
    /** Scan Directory (Dir) */
    public String ScanDirectory;
    /** Level of directory recursion to go down (Dir) */
    public short ScanDirLevels;
    /** Filename of local file to index (File) */
    public String ScanFilename;
    /** URL to index (URL) */
    public String ScanURL;

    /** Load HTML documents of specified types into the index database */
    public boolean ParseHTML;
    /** Filename spec of HTML files to parse when scanning a directory (Dir, File) */
    public String HTML_Files;
    /** Load plain text documents of specified types into the index database */
    public boolean ParseTXT;
    /** Filename spec of text files to parse and scan (Dir, File) */
    public String TXT_Files;
    /** Parse PDF documents of specified types into the index database */
    public boolean ParsePDF;
    /** Filename spec of PDF files to parse when scanning a directory (Dir, File) */
    public String PDF_Files;
	/** Passwords to use when decrypting PDF files */
	public String PDF_Passwords;
    /** Report character decode problems when parsing PDF documents of specified types into the index database */
    public boolean PDF_ReportCharacterDecodeProblems;
    /** Parse DOC documents of specified types into the index database */
    public boolean ParseDOC;
    /** Filename spec of DOC files to parse when scanning a directory (Dir, File) */
    public String DOC_Files;
    /** Parse XLS documents of specified types into the index database */
    public boolean ParseXLS;
    /** Filename spec of XLS files to parse when scanning a directory (Dir, File) */
    public String XLS_Files;
    /** Parse PPT documents of specified types into the index database */
    public boolean ParsePPT;
    /** Filename spec of PPT files to parse when scanning a directory (Dir, File) */
    public String PPT_Files;
    /** Store JPEG (JFIF) documents of specified types into the index database */
    public boolean ParseImage;
    /** Filename spec of JPEG files to parse when scanning a directory (Dir, File) */
    public String Image_Files;
    /** Parse PUB documents of specified types into the index database */
    public boolean ParsePUB;
    /** Filename spec of PUB files to parse when scanning a directory (Dir, File) */
    public String PUB_Files;

    /** Words are indexed according to case ("Word" is different to "word") */
    public boolean CaseSignificant;
    /** Index contains stop words */
    public boolean StoreStopWords;
    /** Filename of a list of words to ignore */
    public String StopWordFile;

    /** If a page has no title in the HTML, don't index links in it */
    public boolean IgnorePage;
    /** Scan onwards from the entry point of the hierarchy to the top */
    public boolean ParseUpHierarchy;
    /** Store positions of every word */
    public boolean StorePositions;
    /** Store lone words (words that are not in phrases with other words) */
    public boolean StoreLoneWords;
    /** Use URLs without base (default is false) */
    public boolean UseNoBaseURLs;
    /** Use the META description as the file abstract */
    public boolean UseMetaDescriptionAsAbstract;
    /** Use the META abstract as the file abstract */
    public boolean UseMetaAbstractAsAbstract;
    /** Use the first number of words as the abstract */
    public int AbstractWords;

	/** String list of files to include in the index */
    public String sInclude;
	/** String list of files to exclude from the index */
    public String sExclude;
	/** Specify maximum index depth for marked files */
    public int IndexDepth;
    /** User Agent string */
    public String UserAgent;
    /** Obey robots */
    public boolean ObeyRobots;
	/** Credentials */
    public String sCredentials;
	/** Store Filename with the index */
	public int StoreFilename;
	/** Store Fields */
	public boolean StoreFields;

    /**
     * Vector of parser configuration objects.
     *
     * @see fisParserInfo
     */
    public Vector parsers;
    /**
     * Extra parsers from "parserN" properties get file types 8, 9, 10 and so on, in the order they
     * are read. ResetToDefaults puts this back to 8 together with clearing parsers, so a fresh
     * read numbers from 8 again. Being a byte, it wraps to negative after 127.
     */
    private byte nextFreeFileType = URLtoParse.TypeFree;

    /**
     * Constructs a new IndexInstructions object.  The ResetToDefaults() is performed.
     */
    public IndexInstructions() {
        // Every field gets a value here, including CaseSignificant, which is taken from the
        // operating system rather than from a constant.
        ResetToDefaults();
    }

/**
 *	@page indPage A description of the index instructions file
 *
 *	@section lexical Lexical Format
 *	The index instructions file is a properties file consisting of lines
 *	of the form:
 *	<br><br>
 *	<code>Item = value</code>
 *	<br><br>
 *	Boolean values are <code>true</code>, <code>yes</code> or <code>on</code>, or
 *	<code>false</code>, <code>no</code> or <code>off</code> (case is not significant).
 *
 *	@section fields Fields
 *
 *	@lexical	Description <Description>
 *	@brief		A plain text description of the index.
 *
 *	@lexical	SaveAsPathname <pathname>
 *	@brief		The index output file pathname.
 *
 *	@lexical	ScanType <type> (default: url)
 *	@brief		One of url, dir or file, indicating where the files to be indexed are to be found.
 *			Setting dir or file also sets UseNoBaseURLs.
 *
 *	@lexical	ScanDirectory <directoryPath>
 *	@brief		Only read if ScanType is dir: the root directory of the directory tree to scan.
 *
 *	@lexical	ScanDirLevels <levels> (default: all)
 *	@brief		Only read if ScanType is dir: number of levels of the directory tree to scan (-1 to 255), or all.
 *
 *	@lexical	ScanPathname <pathname>
 *	@brief		Only read if ScanType is file: file name to scan.
 *
 *	@lexical	ScanURL <urlName>
 *	@brief		Only read if ScanType is url: the URL of the first document to scan.
 *
 *	@lexical	ParseHTML / HTML_Files (default: true, *.htm,*.html)
 *	@lexical	ParseTXT / TXT_Files (default: false, *.txt)
 *	@lexical	ParsePDF / PDF_Files (default: false, *.pdf)
 *	@lexical	ParseDOC / DOC_Files (default: false, *.doc)
 *	@lexical	ParseXLS / XLS_Files (default: false, *.xls)
 *	@lexical	ParsePPT / PPT_Files (default: false, *.ppt,*.pps)
 *	@lexical	ParseImage / Image_Files (default: false, *.jpg,*.jpeg)
 *	@brief		Whether documents of each type are to be indexed, and the file specification to match.
 *
 *	@lexical	PDF_Passwords <password_list>
 *	@brief		Passwords to use for encrypted PDF files.
 *
 *	@lexical	PDF_ReportCharacterDecodeProblems <boolean> (default: false)
 *	@brief		True if PDF characters which cannot be decoded are to be reported as errors.
 *
 *	@lexical	CaseSignificant <boolean> (default: dependent on operating system)
 *	@brief		If true, differences in case are considered significant when doing searches.
 *
 *	@lexical	StoreStopWords <boolean> (default: true)
 *	@brief		True if stop words should be indexed.
 *
 *	@lexical	StopWordFile <stopWordFilePath>
 *	@brief		Pathname of file specifying stop words.
 *
 *	@lexical	NoTitleIgnorePageLinks <boolean> (default: false)
 *	@brief		True if HTML pages which have no TITLE should have their links ignored.
 *
 *	@lexical	ParseUpHierarchy <boolean> (default: false)
 *	@lexical	StorePositions <boolean> (default: true)
 *	@lexical	StoreLoneWords <boolean> (default: true)
 *	@lexical	UseNoBaseURLs <boolean> (default: false)
 *	@lexical	UseMetaDescriptionAsAbstract <boolean> (default: true)
 *	@lexical	UseMetaAbstractAsAbstract <boolean> (default: true)
 *
 *	@lexical	AbstractWords <words> (default: 30)
 *	@brief		Number of words to save if an abstract is generated (0 to 2000).
 *
 *	@lexical	Include <listOfPaths>
 *	@lexical	Exclude <listOfPaths>
 *	@brief		Lists of paths to include and exclude.
 *
 *	@subsection parsers Additional Document Parsers
 *	These fields use a prefix of parserX where X is 1, 2, 3, ... ; reading
 *	stops at the first missing number.
 *
 *	@lexical	parserX <ClassName>
 *	@brief		Specifies the parser.
 *
 *	@lexical	parserXparams
 *	@brief		Parameters passed to the parser when it is initialised.
 *
 *	@lexical	Parse<name> <boolean>
 *	@brief		Whether the parser with the given name is enabled.
 *
 *	@lexical	<name>_Files <filespec>
 *	@brief		File specification to be handled by the parser with the given name.
 */

    /** Reads indexing instructions from the given properties; returns 0 or an error code. */
    private int ReadIndexInstructionsFromProperties(Properties prop) {
        // Only keys present in prop overwrite a field; absent keys leave the current value. The
        // method stops at the first bad value, so fields read before it keep their new values.
        // Results: 0 ok, 13 unknown ScanType, 15 bad ScanDirLevels, 18 unrecognised boolean word,
        // 19 bad AbstractWords, 20 parser init failed, 21 bad IndexDepth, 4 no parser vector.
        String tmp;

        // Read the documentation details
        tmp = prop.getProperty("Description");
        if (tmp != null)
            Description = tmp;

        // The key "SaveAsPathname" fills SaveAsFile, not SaveAsPath.
        tmp = prop.getProperty("SaveAsPathname");
        if (tmp != null)
            SaveAsFile = tmp;

        // Read the type of scanning to perform
        tmp = prop.getProperty("ScanType");
        if (tmp != null) {
            // Directory and file scans also switch UseNoBaseURLs on. The UseNoBaseURLs key is read
            // further down, so an explicit value for it overrides this.
            if (tmp.equalsIgnoreCase("dir")) {
                ScanType = Fts.SCAN_DIR;
                UseNoBaseURLs = true;
            }
            else if (tmp.equalsIgnoreCase("file")) {
                ScanType = Fts.SCAN_FILE;
                UseNoBaseURLs = true;
            }
            else if (tmp.equalsIgnoreCase("url")) {
                ScanType = Fts.SCAN_URL;
            }
            else
                return Findex.FINDEX_ScanType_BAD;
        }

        // See if we're indexing directories
        if (ScanType == Fts.SCAN_DIR) {
            tmp = prop.getProperty("ScanDirectory");
            if (tmp != null)
                ScanDirectory = tmp;
            // Work out how many directory levels to scan
            tmp = prop.getProperty("ScanDirLevels");
            if (tmp != null) {
                // Stored as a short
                if (tmp.equalsIgnoreCase("all"))
                    ScanDirLevels = -1;
                else {
                    try {
                        // The cast to short keeps only the low 16 bits, e.g. "65537" becomes 1.
                        // The allowed range -1..255 is enforced only in CheckIndexInstructions,
                        // not here.
                        ScanDirLevels = (short)Integer.parseInt(tmp);
                    } catch (NumberFormatException e) {
                        return Findex.FINDEX_BAD_ScanDirLevels;
                    }
                }
            }
        }

        // See if we're indexing files
        if (ScanType == Fts.SCAN_FILE) {
            // Work out the filename to scan
            tmp = prop.getProperty("ScanPathname");
            if (tmp != null)
                ScanFilename = tmp;
        }

        // See if we're indexing URLs
        if (ScanType == Fts.SCAN_URL) {
            // Work out the URL to scan
            tmp = prop.getProperty("ScanURL");
            if (tmp != null)
                ScanURL = tmp;
        }

        // html
        tmp = prop.getProperty("ParseHTML");
        if (tmp != null) {
            int i = DecodeBooleanString(tmp);
            if (i == 2)
                return Findex.FINDEX_BAD_BOOLEAN;
            ParseHTML = (i==0)?false:true;
        }
        tmp = prop.getProperty("HTML_Files");
        if (tmp != null)
            HTML_Files = tmp;

        // txt
        tmp = prop.getProperty("ParseTXT");
        if (tmp != null) {
            int i = DecodeBooleanString(tmp);
            if (i == 2)
                return Findex.FINDEX_BAD_BOOLEAN;
            ParseTXT = (i==0)?false:true;
        }
        tmp = prop.getProperty("TXT_Files");
        if (tmp != null)
            TXT_Files = tmp;

        // pdf
        tmp = prop.getProperty("ParsePDF");
        if (tmp != null) {
            int i = DecodeBooleanString(tmp);
            if (i == 2)
                return Findex.FINDEX_BAD_BOOLEAN;
            ParsePDF = (i==0)?false:true;
        }
        tmp = prop.getProperty("PDF_Files");
        if (tmp != null)
            PDF_Files = tmp;

        // read PDF passwords if specified
        tmp = prop.getProperty("PDF_Passwords");
        // Unlike the other keys, an absent PDF_Passwords sets the field to null and clears any
        // earlier value.
        PDF_Passwords = tmp;

        // read whether to report PDF character decode problems
        tmp = prop.getProperty("PDF_ReportCharacterDecodeProblems");
        if (tmp != null) {
            int i = DecodeBooleanString(tmp);
            if (i == 2)
                return Findex.FINDEX_BAD_BOOLEAN;
            PDF_ReportCharacterDecodeProblems = (i==0)?false:true;
        }

        // doc
        tmp = prop.getProperty("ParseDOC");
        if (tmp != null) {
            int i = DecodeBooleanString(tmp);
            if (i == 2)
                return Findex.FINDEX_BAD_BOOLEAN;
            ParseDOC = (i==0)?false:true;
        }
        tmp = prop.getProperty("DOC_Files");
        if (tmp != null)
            DOC_Files = tmp;

        // xls
        tmp = prop.getProperty("ParseXLS");
        if (tmp != null) {
            int i = DecodeBooleanString(tmp);
            if (i == 2)
                return Findex.FINDEX_BAD_BOOLEAN;
            ParseXLS = (i==0)?false:true;
        }
        tmp = prop.getProperty("XLS_Files");
        if (tmp != null)
            XLS_Files = tmp;

        // ppt
        tmp = prop.getProperty("ParsePPT");
        if (tmp != null) {
            int i = DecodeBooleanString(tmp);
            if (i == 2)
                return Findex.FINDEX_BAD_BOOLEAN;
            ParsePPT = (i==0)?false:true;
        }
        tmp = prop.getProperty("PPT_Files");
        if (tmp != null)
            PPT_Files = tmp;

        // jpg
        tmp = prop.getProperty("ParseImage");
        if (tmp != null) {
            int i = DecodeBooleanString(tmp);
            if (i == 2)
                return Findex.FINDEX_BAD_BOOLEAN;
            ParseImage = (i==0)?false:true;
        }
        tmp = prop.getProperty("Image_Files");
        if (tmp != null)
            Image_Files = tmp;

        // pub
        tmp = prop.getProperty("ParsePUB");
        if (tmp != null) {
            int i = DecodeBooleanString(tmp);
            if (i == 2)
                return Findex.FINDEX_BAD_BOOLEAN;
            ParsePUB = (i==0)?false:true;
        }
        tmp = prop.getProperty("PUB_Files");
        if (tmp != null)
            PUB_Files = tmp;

        tmp = prop.getProperty("CaseSignificant");
        if (tmp != null) {
            int i = DecodeBooleanString(tmp);
            if (i == 2)
                return Findex.FINDEX_BAD_BOOLEAN;
            CaseSignificant = (i==0)?false:true;
        }

        tmp = prop.getProperty("StoreStopWords");
        if (tmp != null) {
            int i = DecodeBooleanString(tmp);
            if (i == 2)
                return Findex.FINDEX_BAD_BOOLEAN;
            StoreStopWords = (i==0)?false:true;
        }
        tmp = prop.getProperty("StopWordFile");
        if (tmp != null)
            StopWordFile = tmp;

        // The key name "NoTitleIgnorePageLinks" differs from the field it sets, IgnorePage.
        tmp = prop.getProperty("NoTitleIgnorePageLinks");
        if (tmp != null) {
            int i = DecodeBooleanString(tmp);
            if (i == 2)
                return Findex.FINDEX_BAD_BOOLEAN;
            IgnorePage = (i==0)?false:true;
        }

        tmp = prop.getProperty("ParseUpHierarchy");
        if (tmp != null) {
            int i = DecodeBooleanString(tmp);
            if (i == 2)
                return Findex.FINDEX_BAD_BOOLEAN;
            ParseUpHierarchy = (i==0)?false:true;
        }

        tmp = prop.getProperty("StorePositions");
        if (tmp != null) {
            int j = DecodeBooleanString(tmp);
            if (j == 2)
                return Findex.FINDEX_BAD_BOOLEAN;
            StorePositions = j != 0;
        }

        tmp = prop.getProperty("StoreLoneWords");
        if (tmp != null) {
            int i = DecodeBooleanString(tmp);
            if (i == 2)
                return Findex.FINDEX_BAD_BOOLEAN;
            StoreLoneWords = (i==0)?false:true;
        }

        tmp = prop.getProperty("UseNoBaseURLs");
        if (tmp != null) {
            int i = DecodeBooleanString(tmp);
            if (i == 2)
                return Findex.FINDEX_BAD_BOOLEAN;
            UseNoBaseURLs = (i==0)?false:true;
        }

		tmp = prop.getProperty("UseMetaDescriptionAsAbstract");
        if (tmp != null) {
            int j = DecodeBooleanString(tmp);
            if (j == 2)
                return Findex.FINDEX_BAD_BOOLEAN;
            UseMetaDescriptionAsAbstract = j != 0 ;
        }

		tmp = prop.getProperty("UseMetaAbstractAsAbstract");
        if (tmp != null) {
            int k = DecodeBooleanString(tmp);
            if (k == 2)
                return Findex.FINDEX_BAD_BOOLEAN;
            UseMetaAbstractAsAbstract = k != 0 ;
        }

        tmp = prop.getProperty("AbstractWords");
        if (tmp != null) {
            // The short cast wraps large numbers before the range check in CheckIndexInstructions
            // sees them. "65566" becomes 30 and passes, "40000" becomes -25536 and is rejected.
            try {
                // Parsed as a short
                AbstractWords = (short)Integer.parseInt(tmp);
            } catch (NumberFormatException e) {
                return Findex.FINDEX_BAD_AbstractWords;
            }
        }

        tmp = prop.getProperty("Include");
        if (tmp != null)
            sInclude = tmp;

		tmp = prop.getProperty("Exclude");
        if (tmp != null)
            sExclude = tmp;

		tmp = prop.getProperty("IndexDepth");
        if (tmp != null) {
            try {
                // Stored as an int
                IndexDepth = Integer.parseInt(tmp);
            } catch (NumberFormatException e) {
                return Findex.FINDEX_BAD_IndexDepth;
            }
        }

		tmp = prop.getProperty("UserAgent");
        if (tmp != null)
            UserAgent = tmp;

		tmp = prop.getProperty("ObeyRobots");
        if (tmp != null) {
            int i = DecodeBooleanString(tmp);
            if (i == 2)
                return Findex.FINDEX_BAD_BOOLEAN;
            ObeyRobots = (i==0)?false:true;
        }

		tmp = prop.getProperty("Credentials");
        if (tmp != null)
            sCredentials = tmp;

		// Only false/no/off change StoreFilename, to 1. Any other word, true included, leaves the
		// current value and is not an error.
		tmp = prop.getProperty("StoreFilename");
        if (tmp != null) {
                if (tmp.equalsIgnoreCase("false") || tmp.equalsIgnoreCase("no") || tmp.equalsIgnoreCase("off"))
                    StoreFilename = 1;
                }

        tmp = prop.getProperty("StoreFields");
        if (tmp != null) {
            int i = DecodeBooleanString(tmp);
            if (i == 2)
                return Findex.FINDEX_BAD_BOOLEAN;
            StoreFields = (i==0)?false:true;
        }

        // read additional parsers
        for (int p=0; true; p++) {
            // Parsers are numbered from 1 and the scan stops at the first missing number. With
            // parser1 and parser3 defined, only parser1 is loaded.
            String ps = prop.getProperty( "parser"+(p+1) );
            if ( ps == null )	break;

            // The params key is optional, so psp may be null when passed to init.
            String psp = prop.getProperty( "parser"+(p+1)+"params");
            fisParserInfo pi = new fisParserInfo();
            if ( !pi.init(ps, psp, prop) )
                return Findex.FINDEX_BAD_Parser;
            // The file type is taken only after init succeeds.
            pi.FileType = nextFreeFileType++;
            // The vector is created on the first extra parser and stays null when there are none.
            if (parsers==null) parsers = new Vector();
            if (parsers==null)
                return Findex.FINDEX_OUT_OF_MEMORY;
            parsers.addElement(pi);
            // Per-parser keys follow the built-in naming: a parser named N reads "ParseN" and
            // "N_Files". The parser is already in the vector here, so a bad ParseN value returns
            // 18 with that parser kept.
            tmp = prop.getProperty( "Parse" + pi.name );
            if (tmp != null) {
                int i = DecodeBooleanString(tmp);
                if (i == 2)
                    return Findex.FINDEX_BAD_BOOLEAN;
                pi.enabled = (i!=0);
            }
            tmp = prop.getProperty( pi.name + "_Files" );
            if (tmp != null)
                pi.filespec = tmp;
        }

        // Success
        return 0;
    }

    /** Decodes a boolean property value: returns 1 for true/yes/on, 0 for false/no/off,
     * and 2 if the word is not recognised, so that it can be reported as an error.
     */
    static int DecodeBooleanString(String s) {
        // s must not be null. The callers only pass values they have already checked for null.
        if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("on"))
            return 1;
        if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("no") || s.equalsIgnoreCase("off"))
            return 0;
        return 2;
    }

    /**
     * Loads a properties file and applies it. Returns 10 if the file cannot be opened or loaded,
     * otherwise the result of ReadIndexInstructionsFromProperties. The stack trace is printed only
     * when verbosity is below 2.
     */
    int ReadIndexInstructionsFromPropertiesFile(String filename, int verbosity, PrintStream outfile) {
        Properties prop = new Properties();
        if (prop == null)
            return Findex.FINDEX_OUT_OF_MEMORY;
        FileInputStream in = null;
        try {
            in = new FileInputStream(filename);
            if (in == null)
                return Findex.FINDEX_OUT_OF_MEMORY;
            prop.load(in);
        } catch (Exception e) {
            if (verbosity < Findex.FINDEX_VERY_QUIET)
                e.printStackTrace(outfile);
            return Findex.FINDEX_INSTR_ERROR;
        } finally {
            try { if (in != null) in.close(); } catch (Exception e) {}
        }
        return ReadIndexInstructionsFromProperties(prop);
    }

    /** Sets all options to their default values.
     */
    public void ResetToDefaults() {
        SaveAsFile = null;
        SaveAsFileBase = null;

        Description = null;

        // Scan defaults - scan URLs
        ScanType = DefaultScanType;
        ScanDirectory = DefaultScanDirectory;
        ScanDirLevels = DefaultScanDirLevels;
        ScanFilename = DefaultScanFilename;
        ScanURL = DefaultScanURL;

        // Default to everything HTML
        ParseHTML = DefaultParseHTML;
        HTML_Files = DefaultHTML_Files;

        // Default NOT to scan TXT files
        ParseTXT = DefaultParseTXT;
        TXT_Files = DefaultTXT_Files;

        // Default NOT to scan PDF files
        ParsePDF = DefaultParsePDF;
        PDF_Files = DefaultPDF_Files;
        PDF_Passwords = null;
        PDF_ReportCharacterDecodeProblems = DefaultPDF_ReportCharacterDecodeProblems;

        // Default NOT to scan DOC files
        ParseDOC = DefaultParseDOC;
        DOC_Files = DefaultDOC_Files;

        // Default NOT to scan XLS files
        ParseXLS = DefaultParseXLS;
        XLS_Files = DefaultXLS_Files;

        // Default NOT to scan PPT files
        ParsePPT = DefaultParsePPT;
        PPT_Files = DefaultPPT_Files;

        // Default NOT to scan JPG files
        ParseImage = DefaultParseImage;
        Image_Files = DefaultImage_Files;

		// Default NOT to scan PUB files
        ParsePUB = DefaultParsePUB;
        PUB_Files = DefaultPUB_Files;

        // Case sensitive depends on the operating system
        CaseSignificant = Findex.getOperatingSystemCaseSignificant();

        // Default to storing stop words
        StoreStopWords = DefaultStoreStopWords;
        StopWordFile = DefaultStopWordFile;

        // Default to indexing pages with no title
        IgnorePage = DefaultIgnorePage;

        // Default is to NOT scan up hierarchies from the entry point
        ParseUpHierarchy = DefaultParseUpHierarchy;

        // Default is to store positions within files of word occurrences
        StorePositions = DefaultStorePositions;

        // Default is to store a set of words that are not in phrases, therefore with an index and
        // associated positions for all the words
        StoreLoneWords = DefaultStoreLoneWords;

        // Default NOT to use "NoBase" URLs
        UseNoBaseURLs = DefaultUseNoBaseURLs;

		// Default to use the META description tag as the abstract, if available
        UseMetaDescriptionAsAbstract = DefaultUseMetaDescriptionAsAbstract;

		// Default to use the META abstract tag as the abstract, if available
        UseMetaAbstractAsAbstract = DefaultUseMetaAbstractAsAbstract;

		// Default to store 30 words (or less) as the abstract
        AbstractWords = DefaultAbstractWords;

		sInclude = DefaultsInclude;
		sExclude = DefaultsExclude;

		IndexDepth = DefaultIndexDepth;

        UserAgent = DefaultUserAgent;

        ObeyRobots = DefaultObeyRobots;

        sCredentials = DefaultsCredentials;

		StoreFilename = DefaultStoreFilename;

        StoreFields = DefaultStoreFields;

        parsers = null;
        // Must be reset together with parsers so that extra parser file types start again at 8.
        nextFreeFileType = URLtoParse.TypeFree;
    }

    /**
     * Returns 0 or the first problem found: 12 no database name, 13 unknown scan type, 14 no
     * directory, 15 ScanDirLevels outside -1..255, 16 no file, 17 no URL, 101 an enabled built-in
     * type without a file spec, 19 AbstractWords outside 0..2000. Only the target of the chosen
     * scan type is checked. Extra parsers are not checked.
     */
    int CheckIndexInstructions() {
        // If there is no database to create/update
        if (SaveAsPath==null && SaveAsFile==null)
            return Findex.FINDEX_NO_SAVEAS;
        if (ScanType == Fts.SCAN_DIR) {
            // No directory to scan
            if (ScanDirectory==null)
                return Findex.FINDEX_NO_ScanDirectory;
            else if (ScanDirLevels < -1 || ScanDirLevels > 255)
                return Findex.FINDEX_BAD_ScanDirLevels;
        }
        else if (ScanType == Fts.SCAN_FILE) {
            if (ScanFilename==null)
                return Findex.FINDEX_NO_ScanPathname;
        }
        else if (ScanType == Fts.SCAN_URL) {
            if (ScanURL==null)
                return Findex.FINDEX_NO_ScanURL;
        }
        else
            return Findex.FINDEX_ScanType_BAD;

        // Check the file specs are available for every enabled file type
        if (  (ParseHTML && HTML_Files==null)
                ||(ParseTXT && TXT_Files==null)
                ||(ParsePDF && PDF_Files==null)
                ||(ParseDOC && DOC_Files==null)
                ||(ParseXLS && XLS_Files==null)
                ||(ParsePPT && PPT_Files==null)
                ||(ParseImage && Image_Files==null)
                ||(ParsePUB && PUB_Files==null)
        )
            return Findex.FINDEX_INTERNAL_ERROR;

		// Both limits are inclusive, so 0 and 2000 are accepted.
		if ((AbstractWords < 0) || (AbstractWords > 2000))
			return Findex.FINDEX_BAD_AbstractWords;
			
        return 0;
    }


    /** Reads the indexing instructions from the header of an existing index database file.
     */
    public int ReadIndexingInstructionsFromExistingDb( String path, int verbosity, PrintStream outfile ) {
        // SaveAsPath is set before any reading, so it keeps the new path even when 30 is returned.
        SaveAsPath = path;
        FileInputStream in = null;
        try {
            in = new FileInputStream(SaveAsPath);

            boolean lowfiles = false;
            // Version 0 is the older layout with 2-byte offsets and fewer header fields. Version 1
            // uses 4-byte offsets. Anything higher is refused with 30. Every field below must be
            // read in exactly this order and width, or all later fields are misread.
            int Version = Fts.Read12or4( in, 1 );
            if ( Version==0 )	lowfiles = true;
            else if ( Version>1 )
                return Findex.FINDEX_BAD_EXISTING_FILE;
            // StorePositions and StoreStopWords set from these flags are overwritten later by the
            // separate bytes in the scan-instruction section.
            byte DatabaseFlags = (byte)Fts.Read12or4( in, 1 ); // database creation flags (e.g. different case)
            StorePositions = false;
            if (0!=(DatabaseFlags & DATABASE_POSITIONS))
                StorePositions = true;
            StoreStopWords = false;
            if (0!=(DatabaseFlags & DATABASE_STOP_WORDS))
                StoreStopWords = true;
            StoreLoneWords = false;
            if (0!=(DatabaseFlags & DATABASE_STORE_LONE_WORDS))
                StoreLoneWords = true;
            UseNoBaseURLs = false;
            if (0!=(DatabaseFlags & DATABASE_USE_NO_BASE_URLS))
                UseNoBaseURLs = true;
            // skip file type offsets
            if (lowfiles) {
                Fts.Read12or4( in, 2 );
            } else {
                Fts.Read12or4( in, 4 );
            }
            Fts.Read12or4( in, 1 );

            // skip word type offsets
            if (lowfiles) {
                Fts.Read12or4( in, 2 );
            } else {
                Fts.Read12or4( in, 4 );
            }
            Fts.Read12or4( in, 1 );

            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            // default file types
            Fts.Read12or4( in, 1 );		// html
            Fts.Read12or4( in, 1 );		// txt
            Fts.Read12or4( in, 1 );     // pdf
            Fts.Read12or4( in, 1 );     // doc
            Fts.Read12or4( in, 1 );     // xls
            Fts.Read12or4( in, 1 );     // ppt
            // These three fields exist only in the version 1 layout.
            if (!lowfiles) {
                byte DefaultFileType = (byte)Fts.Read12or4( in, 1 );
                Fts.Read12or4( in, 4 );
                Fts.Read12or4( in, 4 );
            }

            Description = Fts.ReadString( in );

            Fts.ReadString( in );		// unused
            Fts.ReadString( in );		// unused

            // scan instructions
            ScanType = (byte)Fts.Read12or4( in, 1 );
            String s = Fts.ReadString( in );
            // ScanURL and ScanFilename both get the raw string whatever the scan type. For
            // directory scans it also holds the levels part.
            ScanURL = ScanFilename = s;
            if (ScanType==Fts.SCAN_DIR) {
                // directory and levels are stored as "dir;levels;..."
                int j = s.indexOf( ';' );
                int k;
                // Without a ';' the directory entry cannot be split. If the second ';' is missing
                // or the levels are not a number, substring or parseInt throws and the outer catch
                // returns 30.
                if ( j==-1 )
                    return Findex.FINDEX_BAD_EXISTING_FILE;
                ScanDirectory = s.substring(0,j);
                k = j+1;
                j = s.indexOf( ';', k );
                s = s.substring( k, j );
                ScanDirLevels = (short)Integer.parseInt( s );
            }

            // The sense is inverted: a zero byte means stop words are stored.
            StoreStopWords = (Fts.Read12or4( in, 1 )==0);
            StopWordFile = Fts.ReadString( in );
            StorePositions = (Fts.Read12or4( in, 1 )!=0);
            UseMetaDescriptionAsAbstract = (Fts.Read12or4( in, 1 )!=0);
            UseMetaAbstractAsAbstract = (Fts.Read12or4( in, 1 )!=0);
            // AbstractWords is not range checked here, so CheckIndexInstructions can still reject
            // a value read from the file.
            AbstractWords = Fts.Read12or4( in, 4 );
            CaseSignificant = (Fts.Read12or4( in, 1 )!=0);
            IgnorePage = (Fts.Read12or4( in, 1 )!=0);
            Fts.Read12or4( in, 1 );		// skip unused
            ParseUpHierarchy = (Fts.Read12or4( in, 1 )!=0);

            ParseHTML = (Fts.Read12or4(in, 1)!=0);
            ParseTXT = (Fts.Read12or4(in, 1)!=0);
            ParsePDF = (Fts.Read12or4(in, 1)!=0);

            HTML_Files = Fts.ReadString( in );
            TXT_Files = Fts.ReadString( in );
            PDF_Files = Fts.ReadString( in );

            ParseDOC = (Fts.Read12or4(in, 1)!=0);
            DOC_Files = Fts.ReadString( in );

            // skip word type data
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );
            Fts.Read12or4( in, 4 );


            ParseXLS = (Fts.Read12or4(in, 1)!=0);
            XLS_Files = Fts.ReadString( in );
            ParsePPT = (Fts.Read12or4(in, 1)!=0);
            PPT_Files = Fts.ReadString( in );

			// optional trailing fields; missing data is ignored
			try {
				// If the file ends inside this block, fields read before that point keep their new
				// values and the rest keep their previous ones, with no error.
				sInclude = Fts.ReadString( in );
				// An empty stored string is turned back into null, the same as the unset default.
				if ((sInclude != null) && (sInclude.length()==0))
					sInclude = null;
				sExclude = Fts.ReadString( in );
				if ((sExclude != null) && (sExclude.length()==0))
					sExclude = null;
				ParseImage = (Fts.Read12or4(in, 1)!=0);
				Image_Files = Fts.ReadString( in );
				IndexDepth = Fts.Read12or4(in, 4);
			}
			catch (Exception exc)
			{}
        } catch (Exception e) {
            if (verbosity < Findex.FINDEX_VERY_QUIET)
                e.printStackTrace(outfile);
            // Any failure while reading, including a malformed directory entry, gives the same 30
            // as an unsupported version.
            return Findex.FINDEX_BAD_EXISTING_FILE;
        } finally {
            // the file is closed on every return, the early ones for 30 too
            try { if (in != null) in.close(); } catch (Exception e) {}
        }
        return 0;
    }
}
