/*
 * Builds a full-text search database from a single file, a directory tree or a website. Pages are
 * queued as URLtoParse items; each is fetched or opened and handed to a parser chosen by its file
 * type, and that parser calls back into Tag, Attribute, TagEnd, TaggedText and PlainText. Those
 * callbacks split text into words, queue links, and collect titles, abstracts, anchors and meta
 * fields into the current ScanPage. They also fill an in-memory index keyed by lowercased word,
 * then exact spelling, then priority, then page and anchor. DoScanPages must run first to check
 * the instructions and open the output files named from SaveAsPath; it then calls DoScan, which
 * reads stop words, drains the queue until it is empty or a limit stops it, and writes the page,
 * anchor, list, hash, field and header files. Most state lives in instance fields shared by these
 * calls, so the callbacks only make sense while DoScan has a page in m_ParseURL.
 */
package com.sydaren.findex;

import com.sydaren.find.CharSet;
import com.sydaren.find.SearchDb;
import com.sydaren.findex.pdf.ParsePDF;
import com.sydaren.lang.Language;
import com.sydaren.util.PHDStringTokenizer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//
// FullTextScanner methods
//

public final class FullTextScanner implements ParseHandler
{
  static final String Space = " ";
  static final String EmptyString = "";


// SECTION VARIABLES

// class variables
private static final StringBuffer bufAnyEndWord = new StringBuffer(" xxyyz");
/**
 * Initial capacity of the stop word table; the table still grows past it when the stop word file
 * holds more entries.
 */
private static final int STOPWORDS_HASHTABLE_SIZE = 47;  // prime number!
/**
 * Values of m_TagState: the title state is positive, and tags whose attributes or end need
 * handling are negative. Tag resets any negative state to 0 before looking at the next tag, so
 * such a state lasts only until that tag.
 */
private static final int TAG_TITLE          =  1;
private static final int TAG_TITLE_ENDED    = -1;
private static final int TAG_A              = -2;
private static final int TAG_FRAME          = -3;
private static final int TAG_META           = -4;
private static final int TAG_ANOTHER        = -5;
private static final int TAG_DIV            = -6;
private static final int TAG_IMG            = -7;
private static final int TAG_BODY           = -8;


/**
 * Owner supplying QuietMode and the OutStream and ErrStream used for progress and error output.
 */
private Findex findex;
IndexInstructions ii;
/**
 * Set by DoScan when it finds m_UserAbortNow set between pages; it only changes the final result
 * message.
 */
private boolean m_UserAborted;
/**
 * Polled after each page in DoScan. Once it is set, the scan stops after the current page, and
 * post-processing still writes a database of what was found.
 */
public boolean m_UserAbortNow;
/**
 * Limits checked after each page: TimeLimit is in whole minutes and FileLimit counts pages, and a
 * value of 0 or less disables the check.
 */
public int TimeLimit;
public int FileLimit;
private String UserAgent;

/**
 * Directory part of the path from the database file to the scanned file or directory, set by
 * DoScanPages. When not null it becomes base URL number 1 for file and directory scans.
 */
public String m_FileBaseURL;
public String m_SearchPage = "";

/**
 * m_DescriptionGotFromTitle is set once a title has become the description, so later titles do not
 * replace it. m_DescriptionWasSet means the instructions supplied a description, and then titles
 * never replace it.
 */
public boolean m_DescriptionGotFromTitle;
public boolean m_DescriptionWasSet;
private int m_TotalFileCount;

/**
 * One "username,password" string per entry, tried in order on successive 401 responses for a page.
 */
private Vector m_Credentials;
/**
 * Keys are the stop words read from the stop word file; every value is one shared Integer and only
 * key presence is tested.
 */
Hashtable m_lcStopWords;

/**
 * Root of the in-memory index: lowercased word to WordList, whose words table maps each exact
 * spelling to a PriorityList.
 */
public Hashtable m_lcwords;

/**
 * Counts the PageLists created across all words and priorities.
 */
private int m_PriorityCount;
Vector pages;		  // stores the scanned Pages
public int m_PageCount;	  // number of scanned pages
 
/**
 * MetaField objects kept in lowercased-name order by the ordered insert in ProcessField, so
 * post-processing writes fields in name order.
 */
Vector m_Fields;			// stores list of Fields as we build
/**
 * Page list entries whose positions, if any, go to the 4-byte position file at the start of
 * post-processing.
 */
Vector m_FieldsPageListEntries;
/**
 * Field values met on the current page; Parse2 indexes them as words at PRIORITY_FIELD once the
 * parser finishes.
 */
Vector m_PageFields;			// stores the field values of the current page
/**
 * While true, the first word position stored bumps m_WordNo once more and clears the flag, leaving
 * a gap of one word number near each field value.
 */
boolean m_IncWordNoForFieldSeparator;


/**
 * Running byte offset into the page list file; each word priority list and each field word records
 * it as pleOffset before its entries are appended.
 */
private int m_pagelistptr;
/**
 * Width in bytes of page numbers in the page list file: 1 below 256 pages, 2 below 65536,
 * otherwise 4.
 */
private short m_PageNoBytes;
/**
 * Widths of the offsets into the 1-, 2- and 4-byte position files, each chosen from the number of
 * positions written to that file.
 */
private short m_posn1size;
private short m_posn2size;
private short m_posn4size;
/**
 * m_PriorityNo counts priority list entries as they are written; m_prionosize is the width, 2 or
 * 4, used to store such numbers in the word list.
 */
private int m_PriorityNo;
private short m_plpsize;   // size of a pagelist pointer (2 or 4 bytes)
private short m_prionosize;
/**
 * Base URL number given to new pages; numbers start at 1, and m_MaxBaseUrlNo counts the entries in
 * m_BaseUrls, capped at 254 by the rebase meta handling.
 */
private short m_BaseUrlNo;
private short m_MaxBaseUrlNo;
private Vector m_BaseUrls;
/**
 * True when the base of a URL scan has a path below the host; m_BaseURLhost then holds just the
 * scheme and host part.
 */
private boolean m_BaseURLhasSubDir;

/**
 * Byte offset of the next anchor name in the anchor names file; each anchor records the offset of
 * its own name.
 */
private int m_anchornameptr;

/**
 * Directory of the initial source, ending in '/' or empty; m_BaseURLlen caches its length.
 */
private String m_BaseURL;
private int m_BaseURLlen;
private String m_BaseURLhost;

/**
 * Database output streams, opened in DoScanPages and closed near the end of DoScan. The system
 * file is closed last because its header records the lengths of the others.
 */
private OutputStream m_Posn1File;
private OutputStream m_Posn2File;
private OutputStream m_Posn4File;
/**
 * Number of positions written so far to each position file, used as the starting index stored in a
 * PageListEntry.
 */
private int m_CurrentPosn1Offset;
private int m_CurrentPosn2Offset;
private int m_CurrentPosn4Offset;
private OutputStream m_AnchorsFile;
private OutputStream m_PagesFile;
private OutputStream m_PageNamesFile;
private OutputStream m_AnchorNamesFile;
private OutputStream m_BaseURLNamesFile;
private OutputStream m_AbstractsFile;
private OutputStream m_PageListFile;
private OutputStream m_PriorityListFile;
private OutputStream m_WordListFile;
private OutputStream m_WordHashFile;
private OutputStream m_SystemFile;
private OutputStream m_StopWordsFile;
private OutputStream m_FieldsFile, m_FieldsWordListFile;
/**
 * Page list entries of the current page whose positions EndPage writes out; FindOrCreatePage gives
 * each new page a fresh vector.
 */
Vector m_lcPageListEntriesOnPage;

/**
 * Final status text, set to the completion or abort message at the end of DoScan.
 */
private String m_Results;
private String m_ErrorReport;			  // error report from last indexing run

/**
 * m_errors counts ReportError calls and m_ErrorList gathers their messages, one per
 * CRLF-terminated line.
 */
private int m_errors;
public String m_ErrorList;

/**
 * Set when a title tag is seen; with IgnorePage set, text and links on a page are ignored until it
 * becomes true.
 */
private boolean m_GotTitle;
private int m_TagState;
private boolean m_InHeading;
/**
 * Cleared only by a closing applet, script, style or div tag; while it is set, Tag skips every
 * other tag and no text is split.
 */
private boolean m_IgnoreText;		// true => ignore text between tags
/**
 * Like m_IgnoreText but cleared only by a closing div, and Tag still handles other tags while it
 * is set.
 */
private boolean m_IgnoreTextOnly;
/**
 * Set by a nospyabstract div: words are still indexed but kept out of the abstract, and Tag skips
 * other tags until the closing div.
 */
private boolean m_IgnoreTextInAbstract;
/**
 * Copy of m_IgnoreTextInAbstract taken along with the held word, since the abstract is built one
 * word behind.
 */
private boolean m_LastIgnoreTextInAbstract;
/**
 * Set by a noframes tag: words are no longer indexed and, once the abstract is full, all further
 * text is ignored.
 */
private boolean m_OnlyStoreAbstract;	// true => ignore words etc (then turning to true => ignoretext)
/**
 * Attribute values collected between Tag and TagEnd for the current tag; Tag resets the ones its
 * state uses.
 */
private String m_AttREL;
private String m_AttHREF;
private String m_AttTarget;
private String m_AttMetaContents;
private String m_AttImgSrc;
private String m_AttImgAlt;
private String m_AttMetaHttpEquiv;
private String m_AttMetaName;

public String m_Description;
public String m_InitialSource;
/**
 * Queue item being parsed; null between pages, which ReportError checks before adding a location
 * to a message.
 */
private URLtoParse m_ParseURL;
private InputStream m_InputFile;

/**
 * Number of anchor names seen so far on the current page; words are stored against the anchor
 * number current when they were read.
 */
private short m_CurrentAnchorNo;
/**
 * Abstract built from the page's first words, or replaced by a description or abstract meta tag.
 * m_CurrentAbstractWordCount counts the words appended, and m_GotAbstract stops growth once
 * ii.AbstractWords is reached or a meta tag supplies the text.
 */
private String m_CurrentAbstract;
private byte m_CurrentAbstractPriority;
private int m_CurrentAbstractWordCount;
private boolean m_GotAbstract;
/**
 * Set by line-breaking tags so the next word starts a new abstract line; copied to
 * m_LastForceAbstractLinefeed together with the held word.
 */
private boolean m_ForceAbstractLinefeed;
private boolean m_LastForceAbstractLinefeed;

/**
 * Reset to -1 for each new page and incremented once per word, so a page's first word is number 0.
 */
int m_WordNo;			// word number in page
private boolean m_isFirstWord;			// first word in page

/**
 * Bytes reported by the parsers across all pages, used for the size ratio in the final report.
 */
private long m_TotalBytesScanned;

/**
 * Set from a robots meta tag; they stop link following and indexing only for the rest of the
 * current page, since Parse2 clears both.
 */
private boolean m_RobotsNoFollowLinks;
private boolean m_RobotsNoIndex;

ScanPage m_CurrentPage;		// stores details of current page while building it

// vectors of strings for specifying what to include and exclude in searches
Vector m_Include_WildItems;
/**
 * Count of include items; zero means every page passes the include check, and m_NumExcludes works
 * the same way for excludes.
 */
private int m_NumIncludes;
Vector m_Exclude_WildItems;
private int m_NumExcludes;

// vectors of arrays of strings, one variable for each type of file we parse
Vector m_HTML_ExtensionsArray;
/**
 * Extension lists per built-in file type, filled in DoScanPages only for enabled types and used to
 * search directories.
 */
Vector m_TXT_ExtensionsArray;
Vector m_DOC_ExtensionsArray;
Vector m_PDF_ExtensionsArray;
Vector m_XLS_ExtensionsArray;
Vector m_PPT_ExtensionsArray;
Vector m_Image_ExtensionsArray;

// vectors of vectors of wild items in file type specs
Vector m_HTML_WildItems;
/**
 * Each element is a Vector of wild items for one file spec; GetFileType matches against all of
 * them and CheckFileType against one chosen item.
 */
Vector m_TXT_WildItems;
Vector m_DOC_WildItems;
Vector m_PDF_WildItems;
Vector m_XLS_WildItems;
Vector m_PPT_WildItems;
Vector m_Image_WildItems;

/**
 * Number of distinct exact spellings and an estimate of the bytes they take in the word list file,
 * both accumulated in StoreWord.
 */
private int m_AllWordCount;
private int m_WordListBaseLen;
/**
 * True when the last text chunk ended inside a word; m_bufEndWord holds it and m_EndWordPriority
 * its priority until the next chunk shows whether it continues.
 */
private boolean m_EndWordNotComplete;
private byte m_EndWordPriority;

private boolean m_TooManyAnchorsReported;

private StringBuffer m_bufEndWord;
private StringBuffer m_bufSplitWord;  // the word currently being split into (for efficiency)
/**
 * Separators seen since the last word, moved onto the abstract text while the abstract is still
 * being collected.
 */
private StringBuffer m_bufSeparators;

/**
 * One-word history: PreProcessWord stores a word only when the next one arrives, so these hold the
 * waiting word, its stop word and sentence flags, and the flags of the word before it.
 */
private boolean m_LastWasStopWord;
private boolean m_PrevWasStopWord;
private boolean m_LastWasEndOfSentence;

private boolean m_PrevWasEndOfSentence;
private String m_LastWord;
private String m_LastWordWithSeparators;
private byte m_LastWordPriority;
private short m_LastAnchorNo;
private String m_PreprocessWordWithSeparators;
private String m_PreprocessWordLC;
private String m_LastWordLC;

// stores list of URL's we need to parse (picked off one by one)
Vector m_PagesToParse;

/**
 * Sources already visited, lowercased when case is not significant, searched linearly in Parse so
 * each source is parsed at most once.
 */
Vector m_Parsed;		// stores list of String we have parsed as we go


// SECTION CONSTRUCTOR


public FullTextScanner(Findex f, IndexInstructions i, String userAgentID) throws Exception {
// Keeps the owner and instructions; nothing is checked here, and DoScanPages rejects null values.
findex = f;

ii = i;

// general initialisation
	
CharSetEUC.init();
CharSetJIS.init();


m_DescriptionGotFromTitle = false;
m_TooManyAnchorsReported = false;

// Fresh word and stop word tables; DoScan fills the stop words.
m_lcwords = new Hashtable();
m_lcStopWords = new Hashtable(STOPWORDS_HASHTABLE_SIZE);
m_InputFile = null;

// User agent sent on every HTTP request: bot name and version, then a bracketed description with
// userAgentID appended inside the brackets after a space when one is given.
UserAgent = new StringBuffer().append("FindexBot/").append(Findex.Version).append(" (http://www.searchbot.example/bot.htm").toString();
if(userAgentID != null) UserAgent += " " + userAgentID;
UserAgent += ")";

}

// *******************************************************************************
// DoScanPages - Index the pages in the list that have changed
// *******************************************************************************

public int DoScanPages() throws FileNotFoundException, IOException, Exception
{
// Publishes this scanner in a static field of WildFileSpec before any WildFileSpec call below.
WildFileSpec.thisFullTextScanner = this;

if(findex == null) throw new Exception("FullTextScanner: null findex");
if(ii == null) throw new Exception("FullTextScanner: null ii");

m_Description = ii.Description;
// SaveAsPath falls back to SaveAsFile; with neither there is no database to write, so the scan
// stops before any file is opened.
if(ii.SaveAsPath == null)
  {
  if(ii.SaveAsFile == null)
    {
    return Findex.FINDEX_NO_SAVEAS;
    }
  ii.SaveAsPath = ii.SaveAsFile;
  }
// Any non-zero code from the instructions check is returned as the result unchanged.
int res = ii.CheckIndexInstructions();
if(res != 0) return res;

// Backslashes become forward slashes so all later path splitting only looks for '/'.
ii.SaveAsPath  = ii.SaveAsPath.replace('\\', '/');
if(ii.ScanFilename != null)  ii.ScanFilename  = ii.ScanFilename.replace('\\', '/');
if(ii.ScanDirectory != null) ii.ScanDirectory = ii.ScanDirectory.replace('\\', '/');
if(ii.ScanURL != null)       ii.ScanURL       = ii.ScanURL.replace('\\', '/');

File dir;
if(ii.ScanType == Fts.SCAN_DIR)   // directory scan
  {
  // A trailing '/' is added so the path is treated as a directory everywhere below; for example
  // "c:/site" becomes "c:/site/".
  if(! ii.ScanDirectory.endsWith("/")) ii.ScanDirectory += "/";
  dir = new File(ii.ScanDirectory);
  if(dir == null || ! dir.isDirectory())
    {
	if(findex.QuietMode < Findex.FINDEX_VERY_QUIET)
	  findex.ErrStream.println("Scan directory invalid: " + ii.ScanDirectory);
	return Findex.FINDEX_BAD_SCAN_DIR;
	}
  }
  
// For local scans, works out where the scanned files lie relative to the database file. Example:
// scanning "c:/site/docs/index.htm" into "c:/site/db/idx.his" gives "../docs/index.htm", so
// m_FileBaseURL is "../docs/". A different drive gives null and leaves m_FileBaseURL unset.
if(ii.ScanType == Fts.SCAN_FILE || ii.ScanType == Fts.SCAN_DIR)   // file or directory scan
  {
  String filename = (ii.ScanType == Fts.SCAN_FILE ? ii.ScanFilename : ii.ScanDirectory);
  String pfn = ii.SaveAsPath;
  if(ii.SaveAsFileBase != null) pfn = ii.SaveAsFileBase;
  String fileURL = MakeRelativePath(filename, pfn, ii.CaseSignificant);
  if(fileURL != null)
    {
	int x = fileURL.lastIndexOf('/');
	if(x != -1)  m_FileBaseURL = fileURL.substring(0, x + 1);
	}
  }


// An empty description counts as unset, so TaggedText may later take one from a page title.
if(m_Description == null) m_Description = "";
m_DescriptionWasSet = (m_Description.length() != 0);

// Include and exclude lists are parsed once here; a null spec gives a null list and a count of 0.
m_Include_WildItems = ParseIncludeExclude(ii.sInclude);
m_NumIncludes = 0;
if(m_Include_WildItems != null) m_NumIncludes = m_Include_WildItems.size();
m_Exclude_WildItems = ParseIncludeExclude(ii.sExclude);
m_NumExcludes = 0;
if(m_Exclude_WildItems != null) m_NumExcludes = m_Exclude_WildItems.size();

// check ii.SaveAsPath for a filename extension
int lastDot = ii.SaveAsPath.lastIndexOf('.');
int lastDir = ii.SaveAsPath.lastIndexOf('/');	  // last forward slash

// if that last dot is after the last dir slash then the dot must denote an extension
if(lastDir > lastDot) lastDot = -1;
if(lastDot != -1)
  {
  if(!(ii.SaveAsPath.substring(lastDot + 1)).toLowerCase().equals("his"))
    {
	ReportError("Scan save as filename (" + ii.SaveAsPath + ") must end with '.his'");
    return Findex.FINDEX_SCAN_ERROR;
    }
  ii.SaveAsPath = ii.SaveAsPath.substring(0, lastDot);
  }

// open database files for output
boolean success = true;
// Each database file is SaveAsPath plus its own suffix, and an existing file of that name is
// overwritten.
m_Posn1File      = new FileOutputStream(ii.SaveAsPath + ".hi1");
m_Posn2File      = new FileOutputStream(ii.SaveAsPath + ".hi2");
m_Posn4File      = new FileOutputStream(ii.SaveAsPath + ".hi4");
m_PageNamesFile  = new FileOutputStream(ii.SaveAsPath + ".hin");
m_PagesFile      = new FileOutputStream(ii.SaveAsPath + ".hip");
m_AnchorNamesFile= new FileOutputStream(ii.SaveAsPath + ".hiz");
m_AnchorsFile    = new FileOutputStream(ii.SaveAsPath + ".hia");
m_BaseURLNamesFile = new FileOutputStream(ii.SaveAsPath + ".hib");
m_AbstractsFile  = new FileOutputStream(ii.SaveAsPath + ".hic");
m_PageListFile   = new FileOutputStream(ii.SaveAsPath + ".him");
m_PriorityListFile = new FileOutputStream(ii.SaveAsPath + ".hiq");
m_WordListFile   = new FileOutputStream(ii.SaveAsPath + ".hiw");
m_WordHashFile   = new FileOutputStream(ii.SaveAsPath + ".hih");
m_SystemFile     = new FileOutputStream(ii.SaveAsPath + ".his");

if(m_Posn1File == null ||
    m_Posn2File == null ||
    m_Posn4File == null ||
    m_PageNamesFile == null ||
    m_PagesFile == null ||
    m_AnchorNamesFile == null ||
    m_AnchorsFile == null ||
    m_BaseURLNamesFile == null ||
    m_AbstractsFile == null ||
    m_PageListFile == null ||
    m_PriorityListFile == null ||
    m_WordListFile == null ||
    m_WordHashFile == null ||
    m_SystemFile == null)
  success = false;

// The stop word list file is created only when stop words are left out of the index, since DoScan
// copies the list into it.
if(ii.StoreStopWords == false)
  {
  m_StopWordsFile = new FileOutputStream(ii.SaveAsPath + ".hio");
  if(m_StopWordsFile == null) success = false;
  }

// Field files are created on every run, even when no field is stored.
m_FieldsFile      = new FileOutputStream(ii.SaveAsPath + ".hif");
m_FieldsWordListFile = new FileOutputStream(ii.SaveAsPath + ".hig");

if(m_FieldsFile == null || m_FieldsWordListFile == null) success = false;

if(success == false)
  {
  ReportError("Unable to open one of the Search database output files");
  return Findex.FINDEX_SCAN_ERROR;
  }

// Position offsets count entries, starting from the first entry of each file.
m_CurrentPosn1Offset = 0;
m_CurrentPosn2Offset = 0;
m_CurrentPosn4Offset = 0;

// The base URL names file starts with a single zero byte, ahead of any base URL name.
m_BaseURLNamesFile.write(0);   

// set up the parsed extensions list
m_HTML_ExtensionsArray = new Vector();
m_TXT_ExtensionsArray = new Vector();
m_PDF_ExtensionsArray = new Vector();
m_DOC_ExtensionsArray = new Vector();
m_XLS_ExtensionsArray = new Vector();
m_PPT_ExtensionsArray = new Vector();
m_Image_ExtensionsArray = new Vector();

// set up the parsed wilditems list
m_HTML_WildItems = new Vector();
m_TXT_WildItems = new Vector();
m_PDF_WildItems = new Vector();
m_DOC_WildItems = new Vector();
m_XLS_WildItems = new Vector();
m_PPT_WildItems = new Vector();
m_Image_WildItems = new Vector();


// AddDirExtensions fills the type's extension array and wild item list from its spec string and
// returns true when the spec yielded nothing, which stops the scan for any enabled type.
if(ii.ParseHTML)
	{
	boolean noFiles = WildFileSpec.AddDirExtensions(m_HTML_ExtensionsArray, m_HTML_WildItems, ii.HTML_Files);
	if(noFiles)
	  {
	  ReportError("unexpectedly found no HTML files specified");
	  return Findex.FINDEX_SCAN_ERROR;
	  }
	}

if(ii.ParseTXT)
	{
	boolean noFiles = WildFileSpec.AddDirExtensions(m_TXT_ExtensionsArray, m_TXT_WildItems, ii.TXT_Files);
	if(noFiles)
	  {
	  ReportError("unexpectedly found no TXT files specified");
	  return Findex.FINDEX_SCAN_ERROR;
	  }
	}

if(ii.ParsePDF)
	{
	boolean noFiles = WildFileSpec.AddDirExtensions(m_PDF_ExtensionsArray, m_PDF_WildItems, ii.PDF_Files);
	if(noFiles)
	  {
	  ReportError("unexpectedly found no PDF files specified");
	  return Findex.FINDEX_SCAN_ERROR;
	  }
	}

if(ii.ParseDOC)
	{
	boolean noFiles = WildFileSpec.AddDirExtensions(m_DOC_ExtensionsArray, m_DOC_WildItems, ii.DOC_Files);
	if(noFiles)
	  {
	  ReportError("unexpectedly found no DOC files specified");
	  return Findex.FINDEX_SCAN_ERROR;
	  }
	}

if(ii.ParseXLS)
	{
	boolean noFiles = WildFileSpec.AddDirExtensions(m_XLS_ExtensionsArray, m_XLS_WildItems, ii.XLS_Files);
	if(noFiles)
	  {
	  ReportError("unexpectedly found no XLS files specified");
	  return Findex.FINDEX_SCAN_ERROR;
	  }
	}

if(ii.ParsePPT)
	{
	boolean noFiles = WildFileSpec.AddDirExtensions(m_PPT_ExtensionsArray, m_PPT_WildItems, ii.PPT_Files);
	if(noFiles)
	  {
	  ReportError("unexpectedly found no PPT files specified");
	  return Findex.FINDEX_SCAN_ERROR;
	  }
	}

if(ii.ParseImage)
	{
	boolean noFiles = WildFileSpec.AddDirExtensions(m_Image_ExtensionsArray, m_Image_WildItems, ii.Image_Files);
	if(noFiles)
	  {
	  ReportError("unexpectedly found no Image files specified");
	  return Findex.FINDEX_SCAN_ERROR;
	  }
	}

// Each enabled plugin parser gets its own fresh lists, filled from its filespec the same way; a
// disabled parser keeps whatever lists it had.
if(ii.parsers != null)
  {
  int len = ii.parsers.size();
  for(int i = 0; i < len; i++)
    {
    fisParserInfo fpi = (fisParserInfo)ii.parsers.elementAt(i);
	if(fpi.enabled == true)
	  {
	  fpi.ExtensionsArray = new Vector();
	  fpi.WildItems = new Vector();
      boolean noFiles = WildFileSpec.AddDirExtensions(fpi.ExtensionsArray, fpi.WildItems, fpi.filespec);
	  if(noFiles)
	    {
        ReportError("unexpectedly found no " + fpi.name + " files specified");
	    return Findex.FINDEX_SCAN_ERROR;
	    }
	  }
	}
  }

// Placeholder result, replaced at the end of DoScan; it remains when DoScan stops early.
m_Results = "Unexpected scan completion";
m_ErrorReport = "";
switch(ii.ScanType)
  {
  case Fts.SCAN_FILE:   // file
  	m_InitialSource = ii.ScanFilename;
	m_InitialSource = m_InitialSource.replace('\\', '/');	  // only \ or / can be used to separate items in a filename
	break;
  case Fts.SCAN_URL:   // URL
  	m_InitialSource = ii.ScanURL;
	break;
  case Fts.SCAN_DIR:   // directory
	// only one base path is supported
    if(ii.ScanDirectory.indexOf(';') != -1)
      {
      ReportError("unexpectedly found semi-colon in ScanDirectory");
      return Findex.FINDEX_SCAN_ERROR;
      }
    // A directory scan needs a single path and at least one extension from the built-in types;
    // plugin parser extensions do not count in the check below.
    m_InitialSource = ii.ScanDirectory;
	m_InitialSource = m_InitialSource.replace('\\', '/');	  // only \ or / can be used to separate items in a filename
  	// these should be paths (no URL's) so check we have some..
	int len = m_HTML_ExtensionsArray.size() + m_TXT_ExtensionsArray.size() +
	   m_PDF_ExtensionsArray.size() + m_DOC_ExtensionsArray.size() +
	   m_PPT_ExtensionsArray.size() + m_XLS_ExtensionsArray.size() + m_Image_ExtensionsArray.size();
	if(len == 0)
	  {
	  ReportError("unexpectedly found no directory files specified");
	  return Findex.FINDEX_SCAN_ERROR;
	  }
    // Directory scans turn on ParseUpHierarchy so Parse does not drop paths that start with "../"
    // or fall above the base.
    ii.ParseUpHierarchy = true;
	break;
  }
// The start point is normalised once here; DoScan then splits it into base URL and initial page.
m_InitialSource = Fts.Normalise(m_InitialSource);

// Abort flags are cleared before each run so an earlier request does not stop this one.
m_UserAbortNow = false;
m_UserAborted = false;

// DoScan's result, 0 or minus the error count, is passed back unchanged.
res = DoScan();
return res;

}


// *******************************************************************************
// GetFileType - Return the type of the given filename
// *******************************************************************************

byte GetFileType(String pathname)
{

// Only the last path component is matched, and the checks run in a fixed order where the first
// match wins: empty name, HTML specs, names without a dot, then TXT, PDF, DOC, XLS, PPT, image and
// plugin specs.
String pathfile = pathname;
byte filetype = URLtoParse.TypeBAD;

int x = pathfile.lastIndexOf('/');
if(x != -1) pathfile = pathfile.substring(x + 1);

// if we are parsing HTML then a directory (no filename) is taken to be an HTML page
if(ii.ParseHTML && (pathfile.length() == 0))
  return URLtoParse.TypeHTML;

if(ii.ParseHTML && (WildFileSpec.MatchesFileSpec(m_HTML_WildItems, pathfile)))
  return URLtoParse.TypeHTML;

// a filename without an extension: HTML, flagged with 0x80
x = pathfile.indexOf('.');
// Example: "docs/readme" has no dot, so with HTML parsing on it returns TypeHTML with 0x80 set;
// DoScan and ParseInto strip the flag with & 0x7f. A name already matching an HTML spec returned
// plain TypeHTML above.
if(ii.ParseHTML && x == -1)
  return (byte)(URLtoParse.TypeHTML | 0x80);

if(ii.ParseTXT && (WildFileSpec.MatchesFileSpec(m_TXT_WildItems, pathfile)))
  return URLtoParse.TypeTXT;

if(ii.ParsePDF && (WildFileSpec.MatchesFileSpec(m_PDF_WildItems, pathfile)))
  return URLtoParse.TypePDF;

if(ii.ParseDOC && (WildFileSpec.MatchesFileSpec(m_DOC_WildItems, pathfile)))
  return URLtoParse.TypeDOC;

if(ii.ParseXLS && (WildFileSpec.MatchesFileSpec(m_XLS_WildItems, pathfile)))
  return URLtoParse.TypeXLS;

if(ii.ParsePPT && (WildFileSpec.MatchesFileSpec(m_PPT_WildItems, pathfile)))
  return URLtoParse.TypePPT;

if(ii.ParseImage && (WildFileSpec.MatchesFileSpec(m_Image_WildItems, pathfile)))
  return URLtoParse.TypeImage;

// Plugin parsers are tried in list order after the built-in types, so a name matching both goes to
// the built-in parser.
if(ii.parsers != null)
  {
  int len = ii.parsers.size();
  for(int i = 0; i < len; i++)
    {
    fisParserInfo fpi = (fisParserInfo)ii.parsers.elementAt(i);
	if(fpi.enabled == true)
	  if(WildFileSpec.MatchesFileSpec(fpi.WildItems, pathfile))
        return fpi.FileType;
	}
  }

// TypeBAD tells callers not to queue the file.
return filetype;

}


/**
 * item selects one spec of the type's list, so it must be a valid index into that list or
 * elementAt throws.
 */
boolean CheckFileType(String filename, byte filetype, int item)
{
// Names are lowercased when case is not significant and for every directory scan.
if(ii.CaseSignificant == false || ii.ScanType == Fts.SCAN_DIR) filename = filename.toLowerCase();

switch(filetype)
  {
  case URLtoParse.TypeHTML: return WildFileSpec.MatchesThisFileSpec((Vector)m_HTML_WildItems.elementAt(item), filename);
  case URLtoParse.TypeTXT: return WildFileSpec.MatchesThisFileSpec((Vector)m_TXT_WildItems.elementAt(item), filename);
  case URLtoParse.TypePDF: return WildFileSpec.MatchesThisFileSpec((Vector)m_PDF_WildItems.elementAt(item), filename);
  case URLtoParse.TypeDOC: return WildFileSpec.MatchesThisFileSpec((Vector)m_DOC_WildItems.elementAt(item), filename);
  case URLtoParse.TypeXLS: return WildFileSpec.MatchesThisFileSpec((Vector)m_XLS_WildItems.elementAt(item), filename);
  case URLtoParse.TypePPT: return WildFileSpec.MatchesThisFileSpec((Vector)m_PPT_WildItems.elementAt(item), filename);
  case URLtoParse.TypeImage: return WildFileSpec.MatchesThisFileSpec((Vector)m_Image_WildItems.elementAt(item), filename);
  // Other types go to the first enabled plugin parser with that FileType; with none, the name does
  // not match.
  default:
    if(ii.parsers != null)
      {
      int len = ii.parsers.size();
      for(int i = 0; i < len; i++)
        {
        fisParserInfo fpi = (fisParserInfo)ii.parsers.elementAt(i);
        if(fpi.enabled && fpi.FileType == filetype)
          return WildFileSpec.MatchesThisFileSpec((Vector)fpi.WildItems.elementAt(item), filename);
        }
      }
    return false;
  }
}


/**
 * Always answers false, so a parser is never asked to stop mid-file; an abort takes effect between
 * pages through m_UserAbortNow in DoScan.
 */
public boolean AbortNow () { return false; }



/**
 * Decides whether the item in m_ParseURL is parsed, then hands it to Parse2. It returns without
 * parsing for paths that climb above the base, sources already seen, and URLs failing the include
 * or exclude checks.
 */
void Parse () throws IOException
{

boolean containsDots;
int x, i, todo;

m_InputFile = null;

if(ii.ParseUpHierarchy) containsDots = false;
else // so check if there are dots in the URL (which may be a local file or website URL)
  {
  containsDots = m_ParseURL.URL.startsWith("../");
  if(containsDots == false &&
     m_BaseURLhasSubDir &&
     Fts.IsAbsoluteURL(m_ParseURL.URL) > 0)
    {
	x = m_ParseURL.URL.lastIndexOf('/');
	if(x != -1 && x < m_BaseURLlen) containsDots = true;
	}
  }
if(containsDots) return;


// Duplicates are found by Source, the full normalised location, lowercased unless case is
// significant; the search is linear, so each check costs time in proportion to the sources seen.
String Pathname = m_ParseURL.Source;
String t = Pathname;
if(ii.CaseSignificant == false) t = t.toLowerCase();

// if we've parsed this page, exit quickly
for(i = 0, todo = m_Parsed.size(); i < todo; i++)
  {
  String s = (String)m_Parsed.elementAt(i);
  if(t.equals(s))
    return;   // all done
  }

// The source is recorded before the include and exclude checks, so an excluded page is rejected
// once and afterwards skipped as already seen.
m_Parsed.addElement(t);

// perform Include and Exclude list checks, and return if necessary
if(m_NumIncludes != 0)
  if(WildFileSpec.MatchesFileSpec(m_Include_WildItems, m_ParseURL.URL) == false)
	return;
// Includes and excludes match URL, the base-relative form, not Source; an item must match some
// include spec and no exclude spec.
if(m_NumExcludes != 0)
  if(WildFileSpec.MatchesFileSpec(m_Exclude_WildItems, m_ParseURL.URL))
	return;
  	  
if(findex.QuietMode == Findex.FINDEX_LOUD)
  findex.OutStream.print(m_ParseURL.URL);

Parse2(Pathname);

// show how we are progressing
if(findex.QuietMode == Findex.FINDEX_LOUD)
  findex.OutStream.println();

}


/**
 * Makes pathname the current page, appending it to pages when new. An absolute pathname must lie
 * under m_BaseURL, compared case-insensitively, and is cut to the part after it; otherwise an
 * error is reported and the current page is left as it was.
 */
public void SetPage(String pathname, String target)
{
int baselen;
String src2, base2;

if(Fts.IsAbsoluteURL(pathname) > 0)
  {
  src2 = pathname.toLowerCase();
  base2 = m_BaseURL;
  boolean starts = false;
  baselen = 0;
  if(m_BaseURL.length() > 0)
    {
    base2 = base2.toLowerCase();
    baselen = base2.length();
    if(base2.charAt(baselen - 1) != '/')
      {
      base2 += '/';
      baselen++;
      }
    if(src2.startsWith(base2)) starts = true;
    }

  if(starts)
    {
    // allow the file we are currently parsing to be an absolute URL
    pathname = pathname.substring(baselen);
    }
  else
    {
    ReportError("SetPage(" + pathname + "): invalid Base URL");
    return;
    }
  }

if(findex.QuietMode == Findex.FINDEX_LOUD)
  findex.OutStream.print("..." + pathname);
try
  {
  boolean pageok = FindOrCreatePage(pathname, target);
  // An existing page becomes current but is not appended again, and m_PageCount stays the same.
  if(pageok == false) return;
  }
catch(IOException e)
  {
  ReportError("SetPage: " + e);
  return;
  }

pages.addElement(m_CurrentPage);		//save the page
m_PageCount++;
return;
}


// returns true if a new page was created, false if an existing one was found
private boolean FindOrCreatePage(String pathname, String target) throws IOException
{
// Ending the previous page first writes its word positions before the current page changes.
if(target == null) target = "";
if(m_CurrentPage != null) EndPage();

// Pages are matched by exact, case-sensitive Pathname with a linear search.
int todo = pages.size();
for(int i = 0; i < todo; i++)
  {
  ScanPage page = (ScanPage)pages.elementAt(i);
  if(page.Pathname.equals(pathname))
    {
    m_CurrentPage = page;
    return false;
    }
  }

// The new page takes m_PageCount as its number, so the caller must append it to pages and
// increment m_PageCount, as SetPage and Parse2 do, before another page is created.
m_CurrentPage = new ScanPage();
m_CurrentPage.pageno = m_PageCount;
m_CurrentPage.Pathname = pathname;
m_CurrentPage.BaseURLno = m_BaseUrlNo;
m_CurrentPage.RevisionNo = 0;
m_CurrentPage.Target = target;
// Only a new page restarts word numbering and the list of entries to flush; a found page carries
// on with the current values.
m_WordNo = -1;
m_lcPageListEntriesOnPage = new Vector();
return true;
}


private void EndPage() throws IOException
{
if(m_CurrentPage == null) return;

// choose the position file by how big the word numbers on this page get
int PosnFileToUse = 4;
// Example: a page whose last word number is 299 has its positions written to the 2-byte file, one
// ending at 100 uses the 1-byte file and one at 40000 the 4-byte file. m_WordNo is the highest
// number used, so every position on the page fits the chosen width.
if(m_WordNo < 128) PosnFileToUse = 1;
else if(m_WordNo < 0x8000) PosnFileToUse = 2;

WritePLEpositions((byte)PosnFileToUse, m_lcPageListEntriesOnPage);
// With the page cleared, a second call does nothing until another page is made current.
m_CurrentPage = null;
}


/**
 * Returns everything up to and including the last '/', for example "a/b/" from "a/b/c.htm", and ""
 * when there is no slash.
 */
static String DirectoryOf(String pathname)
{
int i;
i = pathname.lastIndexOf('/');
if(i == -1) return "";
return pathname.substring(0, i + 1);
}


// returns path relative to the directory of basePath, or null if on a different drive
public static String MakeRelativePath(String path, String basePath, boolean caseSignificant)
{
String dir = DirectoryOf(basePath);

// Drive letters are compared only when both strings are longer than two characters; different
// drives cannot be reached by a relative path, so null is returned.
if(path.length() > 2 && dir.length() > 2 && (path.charAt(1) == ':' || dir.charAt(1) == ':'))
  {
  boolean differentDrive;
  if(caseSignificant)
    differentDrive = !path.substring(0, 2).equals(dir.substring(0, 2));
  else
    differentDrive = !path.substring(0, 2).equalsIgnoreCase(dir.substring(0, 2));
  if(differentDrive) return null;
  }

// strip the leading directories the two have in common
while(true)
  {
  // Each pass compares the next leading directory of path with the same number of characters of
  // the base directory and strips it from both when they match.
  int x = path.indexOf('/');
  if(x == -1 || dir.length() <= x) break;
  String a = path.substring(0, x);
  String b = dir.substring(0, x);
  boolean different;
  if(caseSignificant)
    different = !a.equals(b);
  else
    different = !a.equalsIgnoreCase(b);
  if(different) break;
  path = path.substring(x + 1);
  dir = dir.substring(x + 1);
  }

// go up one level for each directory left in the base
String up = "";
// Every directory left in the base adds one "../"; for example path "docs/index.htm" against
// remaining base "db/" gives "../docs/index.htm".
while(true)
  {
  int x = dir.indexOf('/');
  if(x == -1) return up + path;
  up += "../";
  dir = dir.substring(x + 1);
  }
}


void NormaliseURL()
{
String baseURL = m_BaseURL;
String src = m_ParseURL.Source;
int x = src.indexOf('#');
if(x != -1) src = src.substring(0, x);
String original = src;
if(Fts.IsAbsoluteURL(src) == 0) src = baseURL + src;
String normalised = Fts.Normalise(src);

String start = normalised;
if(start.length() > m_BaseURLlen) start = start.substring(0, m_BaseURLlen);
boolean sameBase = false;
boolean sameBaseIgnoreCase = false;
if(m_BaseURLlen > 0)
  {
  sameBase = start.equals(m_BaseURL);
  sameBaseIgnoreCase = start.toLowerCase().equals(baseURL.toLowerCase());
  }

// The base is compared case-sensitively only when CaseSignificant is set; an empty base never
// matches, so URL keeps the original link.
if(m_BaseURLlen > 0 && ((ii.CaseSignificant && sameBase) || (!ii.CaseSignificant && sameBaseIgnoreCase)))
  m_ParseURL.URL = normalised.substring(m_BaseURLlen);
else
  m_ParseURL.URL = original;
m_ParseURL.Source = normalised;
m_ParseURL.URL = Fts.Normalise(m_ParseURL.URL);
}


/**
 * Appends each entry's stored word positions to the chosen position file and records where they
 * start. Example: an entry with positions 3 and 7 written to the 1-byte file when 10 positions are
 * already there gets PositionOffset 10, writes 3 then 7 with the completion flag, and leaves the
 * offset at 12.
 */
private void WritePLEpositions(byte PosnFileToUse, Vector tlist) throws IOException
{
int todo, posno, numPosns;
PageListEntry e;
int pos;
boolean complete;

todo = tlist.size();
for(int i = 0; i < todo; i++)
  {
  e = (PageListEntry)tlist.elementAt(i);
  // An entry without positions keeps table 0, which the page list writer marks with flag 0x40 and
  // no offset.
  e.PositionTableNo = 0;  // no positions
  // use the position table chosen for this page
  numPosns = e.positions.size();
  if(numPosns > 0)
    {
    e.PositionTableNo = PosnFileToUse;
    switch(PosnFileToUse)
      {
      case 1: e.PositionOffset = m_CurrentPosn1Offset; break;
      case 2: e.PositionOffset = m_CurrentPosn2Offset; break;
      case 4: e.PositionOffset = m_CurrentPosn4Offset; break;
      default: throw new IOException("duff PosnFileToUse");
      }
	for(posno = 0; posno < numPosns; posno++)
      {
	  pos = ((Integer)e.positions.elementAt(posno)).intValue();
	  complete = (posno == numPosns - 1);
	  switch(PosnFileToUse)
	    {
	    case 1:
  	      Fts.Write12or4(m_Posn1File, 1, pos, complete);
	      m_CurrentPosn1Offset++;
		  break;
	    case 2:
  	      Fts.Write12or4(m_Posn2File, 2, pos, complete);
	      m_CurrentPosn2Offset++;
		  break;
	    case 4:
  	      Fts.Write12or4(m_Posn4File, 4, pos, complete);
	      m_CurrentPosn4Offset++;
		  break;
	    default: throw new IOException("duff PosnFileToUse");
		}
	  }
	}
  // Positions are dropped once written, so an entry's positions can be written only once.
  e.positions = null;	// ensure it is garbage collected 
  }

}


/**
 * Opens the current queue item, runs the parser for its type, then finishes the page: field values
 * and, if asked, the URL are indexed, held words are flushed, the abstract is tidied and the page
 * is saved. All word, abstract and tag state is reset first, so each file starts with an empty
 * history.
 */
void Parse2(String Pathname) throws IOException
{

// The page is keyed by the base-relative URL; newpage is false when that URL already has a page,
// which is continued instead of added again.
boolean newpage = FindOrCreatePage(m_ParseURL.URL, m_ParseURL.Target);

String attCharset = null;

m_CurrentAnchorNo = 0;
m_LastAnchorNo = 0;
m_CurrentAbstract = "";
m_CurrentAbstractPriority = Fts.PRIORITY_NONE_YET;	// set to (impossible) highest value so we store first abstract
m_CurrentAbstractWordCount = 0;
m_GotAbstract = false;
m_bufSeparators = new StringBuffer();
m_bufEndWord = new StringBuffer();
m_ForceAbstractLinefeed = false;
m_LastForceAbstractLinefeed = false;

m_isFirstWord = true;
m_LastWasStopWord = false;
// The page start counts as a sentence end, so a first word followed by a stop word is stored
// without a position.
m_LastWasEndOfSentence = true;
m_PreprocessWordWithSeparators = "";
m_PreprocessWordLC = "";
m_LastWord = "";
m_LastWordLC = "";
m_LastWordWithSeparators = "";
m_EndWordPriority = Fts.PRIORITY_PLAIN;
m_EndWordNotComplete = false;

// Robots restrictions apply only to the page they appear on.
m_RobotsNoFollowLinks = false;
m_RobotsNoIndex = false;

m_PageFields = new Vector();
m_IncWordNoForFieldSeparator = false;


// Pathname is the Source: a full URL for URL scans, a file path otherwise.
String src = Pathname;
try
  {
  // Automatic redirects are turned off so that redirects, 401 responses and credential retries are
  // handled here; each pass either retries with continue or leaves with break.
  if(ii.ScanType == Fts.SCAN_URL)   // for accessing from web with URL's
    {
	m_InputFile = null;
	// credno indexes m_Credentials and starts before the first entry; redirects counts Location
	// hops for this page.
	int credno = -1;
	int redirects = 0;
    do
      {
      // src here is a full URL
      URL url = new URL(src);
  
      URLConnection conn = url.openConnection();
      conn.setRequestProperty("user-agent", UserAgent);
  
      if(conn instanceof HttpURLConnection)
        {
        HttpURLConnection httpc = (HttpURLConnection)conn;
  
        boolean restoreFollowRedirects;
        // Per-connection redirect control is used when available; when the method is missing, the
        // global setting is switched off and switched back on at the break below.
        try
          {
          httpc.setInstanceFollowRedirects(false);
          restoreFollowRedirects = false;
          }
        catch(NoSuchMethodError e)
          {
          // fall back to switching redirects off globally, restored below
          HttpURLConnection.setFollowRedirects(false);
          restoreFollowRedirects = true;
          }
        httpc.connect();
    
	    // Only 301 and 302 are followed; other 3xx codes fall through, leave no input stream and
	    // are reported as unopenable.
	    int rc = httpc.getResponseCode();
	    if(rc == HttpURLConnection.HTTP_MOVED_TEMP ||
	       rc == HttpURLConnection.HTTP_MOVED_PERM)
	      {
	      String newURL = httpc.getHeaderField("Location");
	      // A page that keeps redirecting, to itself or to an ever longer URL, is given up after 20
	      // redirects, the limit HttpURLConnection keeps when it follows them itself.
	      if(++redirects > 20)
	        ReportError(src + ": Server redirected too many times.");
		  else if(newURL != null)
		    {
			// if it's a relative link then change Location to be absolute URL
			if(Fts.IsAbsoluteURL(newURL) == 0)
			  {
			  if(newURL.startsWith("/") == false)
				{
				int x = m_ParseURL.URL.lastIndexOf('/');
			    if(x != -1)
		  		  m_ParseURL.URL = m_ParseURL.URL.substring(0, x+1);
				else m_ParseURL.URL = "";
				m_ParseURL.URL += newURL;
				x = src.lastIndexOf('/');
			    if(x != -1)  src = src.substring(0, x+1);
				src += newURL;
				continue;
				}
			  // A Location starting with '/' is joined, without its leading slash, to the host
			  // part when the base has a subdirectory, otherwise to the base URL.
			  String baseURL = m_BaseURL;
			  if(m_BaseURLhasSubDir)  baseURL = m_BaseURLhost;	  // http://host/ part of URL
			  newURL = baseURL + newURL.substring(1);
			  }
			String ltpl = newURL.toLowerCase();
			ltpl = ContractURLPercents(ltpl);
			String srcp = src.toLowerCase();
			srcp = ContractURLPercents(srcp);
			if(ltpl.startsWith(srcp))
			  {
			  int extranum = srcp.length();
			  ltpl = newURL;
			  ltpl = ContractURLPercents(ltpl);
			  m_ParseURL.Source = ltpl;
			  String extrabit = ltpl.substring(extranum);
			  m_ParseURL.URL += extrabit;
			  src = ltpl;
			  continue;
			  }
			// Any other target is queued like a link, under ParseInto's rules, and this request
			// ends without parsing the page.
			ParseInto(newURL, "");
			return;
			}
	      else ReportError(src + ": Server reported URL moved, but no new URL given.");
		  }
	    else if(rc == HttpURLConnection.HTTP_UNAUTHORIZED)
	      {
	      // try the next set of credentials, if any
          boolean gotit = false;
	      // Each 401 moves to the next "username,password" entry and installs it as the default
	      // Authenticator before retrying. Example: with "u1,p1;u2,p2" the first 401 retries as
	      // u1, the second as u2, and the third is reported. An entry without a password part ends
	      // the retries.
	      if(m_Credentials != null)
	        {
	        ++credno;
	        if(credno < m_Credentials.size())
	          {
	          String cred = (String)m_Credentials.elementAt(credno);
              PHDStringTokenizer toki = new PHDStringTokenizer(cred, ",", true);
              if(toki.hasMoreTokens())
                {
      	        String username = toki.nextToken();
      	        if(toki.hasMoreTokens())
      	          {
      	          String passwd = toki.nextToken();
                  // Authenticator.setDefault is process-wide, so the credentials stay installed
                  // for later requests.
                  Authenticator.setDefault (new URLAuthenticator(username, passwd));
                  gotit = true;
                  }
                }
	          }
	        }
	      if(!gotit)
	        {
	        ReportError(src + ": No authorised to open this file.");
	        }
	      else continue;
	      }
        // The Content-Type header is handed to the HTML parser as its charset hint.
        attCharset = httpc.getHeaderField("Content-Type");
	    // Any status but 200 leaves m_InputFile null, which is reported just below.
	    if(rc == HttpURLConnection.HTTP_OK)
	      m_InputFile = conn.getInputStream();
	    if(restoreFollowRedirects)  HttpURLConnection.setFollowRedirects(true);
	    break;
        }
      else
        {
        // Non-HTTP URL connections are read without status handling.
        m_InputFile = conn.getInputStream();
        break;
        }
      }
    while(true);
  
    if(m_InputFile == null)
      {
      ReportError("Could not open URL " + src);
      m_CurrentPage = null;
      return;
      }
    }
  else
    {
    // Local scans open the source path directly.
    m_InputFile = new FileInputStream(src);
    if(m_InputFile == null)
      {
      ReportError("m_InputFile null");
      m_CurrentPage = null;
      return;
      }
    }
  }
catch(IOException e)
  {
  ReportError("Error opening: " + src + " " + e);
  if(findex.QuietMode == Findex.FINDEX_LOUD)  e.printStackTrace (findex.ErrStream);
  // Clearing m_CurrentPage keeps a newly made page out of pages; a page found by FindOrCreatePage
  // stays in the list with what it already had.
  m_CurrentPage = null;
  return;
  }

// Tag and ignore states restart for each file.
m_GotTitle = false;
m_TagState = 0;
m_InHeading = false;
m_IgnoreText = false;
m_IgnoreTextOnly = false;
m_IgnoreTextInAbstract = false;
m_LastIgnoreTextInAbstract = false;
m_OnlyStoreAbstract = false;

// Built-in parsers share this fresh info object with addpage set; if a parser clears addpage, the
// page is not finished or saved below.
fisParserInfo parserinfo = new fisParserInfo();
parserinfo.FileType = m_ParseURL.FileType;
parserinfo.addpage = true;
parserinfo.TranslateEscapeSequences = false;
m_ParseURL.parserinfo = parserinfo;

long bytesScanned;

// select correct parser depending on m_ParseURL.FileType
// A parser that fails is reported, and the page keeps what it gave before the failure.
try {
switch(m_ParseURL.FileType)
  {
  case URLtoParse.TypeHTML:   // HTML
    ParseHTML htmlParser = new ParseHTML();
	m_ParseURL.parser = htmlParser;
	// Only HTML input has escape sequences translated, in TaggedText, PlainText and Attribute.
	parserinfo.TranslateEscapeSequences = true;
	if(attCharset != null)
	  parserinfo.SetParam("HTTP_HTMLCharSet", attCharset);
    bytesScanned = htmlParser.parse(m_InputFile, this, parserinfo);
	m_TotalBytesScanned += bytesScanned;
	break;
  case URLtoParse.TypeTXT:   // TXT
    ParseTXT txtParser = new ParseTXT();
	m_ParseURL.parser = txtParser;
    bytesScanned = txtParser.parse(m_InputFile, this, parserinfo);
	m_TotalBytesScanned += bytesScanned;
	break;
  case URLtoParse.TypePDF:   // PDF
    ParsePDF pdfParser = new ParsePDF();
	m_ParseURL.parser = pdfParser;
	parserinfo.SetParam("PDF_Passwords", ii.PDF_Passwords);
	parserinfo.SetBoolParam("PDF_ReportCharacterDecodeProblems", ii.PDF_ReportCharacterDecodeProblems);
    bytesScanned = pdfParser.parse(m_InputFile, this, parserinfo);
	m_TotalBytesScanned += bytesScanned;
	break;
  case URLtoParse.TypeDOC:   // DOC
    ParseDOC docParser = new ParseDOC();
	m_ParseURL.parser = docParser;
    bytesScanned = docParser.parse(m_InputFile, this, parserinfo);
	m_TotalBytesScanned += bytesScanned;
	break;
  case URLtoParse.TypeXLS:   // XLS
    ParseXLS xlsParser = new ParseXLS();
	m_ParseURL.parser = xlsParser;
    bytesScanned = xlsParser.parse(m_InputFile, this, parserinfo);
	m_TotalBytesScanned += bytesScanned;
	break;
  case URLtoParse.TypePPT:   // PPT
    ParsePPT pptParser = new ParsePPT();
	m_ParseURL.parser = pptParser;
    bytesScanned = pptParser.parse(m_InputFile, this, parserinfo);
	m_TotalBytesScanned += bytesScanned;
	break;
  case URLtoParse.TypeImage:   // Image
    ParseImage imageParser = new ParseImage();
	m_ParseURL.parser = imageParser;
    // Image files are given the alt text recorded when the image link was queued.
    bytesScanned = imageParser.parse(m_InputFile, this, parserinfo, m_ParseURL.Title);
	m_TotalBytesScanned += bytesScanned;
	break;
  default:
    // Plugin types use the first enabled parser with a matching FileType, and its own info object
    // replaces parserinfo, so its addpage decides whether the page is saved. With no match nothing
    // is parsed, but the page is still finished below.
    if(ii.parsers != null)
      {
      boolean found = false;
      int i, len = ii.parsers.size();
      for(i = 0; !found && (i < len); i++)
        {
        fisParserInfo fpi = (fisParserInfo)ii.parsers.elementAt(i);
    	if(fpi.enabled && fpi.FileType == m_ParseURL.FileType)
  		  {
          found = true;
	      m_ParseURL.parser = fpi.handler;
  	      m_ParseURL.parserinfo = fpi;
          bytesScanned = fpi.handler.parse(m_InputFile, this, fpi);
	      m_TotalBytesScanned += bytesScanned;
		  }
	    } 
	  }
    break;
  }
}
catch(Exception e) {ReportError("Error parsing: " + src + " " + e);}

// The finishing steps run only when addpage is still set; otherwise the page is neither saved nor
// ended here.
if(m_ParseURL.parserinfo.addpage)
  {
  int i, todo, len;
  String s;


  // Field values gathered on this page are indexed as whole external strings at field priority,
  // each starting with the word-number gap flag set.
  for(i = 0, todo = m_PageFields.size(); i < todo; i++)
    {
	s = (String)m_PageFields.elementAt(i);
    m_IncWordNoForFieldSeparator = true;
	SplitIntoWords(Fts.PRIORITY_FIELD, s, true);
	m_IncWordNoForFieldSeparator = false;
	}

  // StoreFilename 0 means the page URL is also indexed as words at filename priority.
  if(ii.StoreFilename == 0)
	  SplitIntoWords(Fts.PRIORITY_FILENAME, m_ParseURL.URL, true);
  // now process the last word as if it was complete, then send the dummy word

  if(m_EndWordNotComplete)
    {
	// A word still held from the last chunk is completed.
	PreProcessWord(m_EndWordPriority, m_bufEndWord);
	}
  // A dummy word pushes the last real word out of PreProcessWord's one-word delay so it gets
  // stored; the dummy stays only as the held word, which the next file's reset discards.
  PreProcessWord(m_EndWordPriority, bufAnyEndWord);

  // remove newlines that are immediately followed by spaces
  
  len = m_CurrentAbstract.length();
  // Example: "a\n  b" becomes "a\nb"; stepping i back re-examines the same newline after each
  // removal.
  for(i = 0; i < len - 1; i++)
    {
    if((m_CurrentAbstract.charAt(i) == 10) && (m_CurrentAbstract.charAt(i + 1) == ' '))
      {
      m_CurrentAbstract = m_CurrentAbstract.substring(0, i + 1) + m_CurrentAbstract.substring(i + 2);
	  len--;
  	  i--;
	  }
    }
  
// knock off any leading spaces or linefeeds from the abstract
  for(; len > 0; len--)
    {
    // len bounds the loop because the string shrinks by one character each pass.
    char c = m_CurrentAbstract.charAt(0);
    if(c != '\n' && c != ' ') break;
    m_CurrentAbstract = m_CurrentAbstract.substring(1);
    }
  
  // save the Abstract in the current Page context along with Title, URL and Target
  m_CurrentPage.Abstract = m_CurrentAbstract;
	  
	  
  // Only a new page is appended and counted; a continued page is already in the list.
  if(newpage)
    {
    pages.addElement(m_CurrentPage);		//save the page
    m_PageCount++;
    }
  // EndPage writes this page's positions and clears m_CurrentPage.
  EndPage();
  }

// close the opened input file
try   {m_InputFile.close();}
catch(IOException e) {}
// Cleared so the end of DoScan does not close the stream a second time.
m_InputFile = null;

}




/**
 * Splits ii.sCredentials on ';' into the entries Parse2 tries in order. Returns null when none are
 * given, and also for scans that are not URL scans, which is reported as an error.
 */
private Vector ParseCredentials()
{
Vector vv;

if(ii.sCredentials == null) return null;
if(ii.ScanType != Fts.SCAN_URL)
  {
  ReportError("Credentials only valid for URL indexing runs");
  return null;
  }
vv = new Vector();
PHDStringTokenizer toki = new PHDStringTokenizer(ii.sCredentials, ";", true);
while(toki.hasMoreTokens())
  {
  vv.addElement(toki.nextToken());
  }
return vv;
}


// "@filename" reads the items from a file, one per line; otherwise items are separated by ';'
// The items are lowercased like the names they are matched with; the file's name keeps its case.
private Vector ParseIncludeExclude(String spec)
{
if(spec == null) return null;
boolean lowerCase = (ii.CaseSignificant == false || ii.ScanType == Fts.SCAN_DIR);
if(lowerCase && !spec.startsWith("@")) spec = spec.toLowerCase();

Vector vv = new Vector();
if(!spec.startsWith("@"))
  {
  PHDStringTokenizer toki = new PHDStringTokenizer(spec, ";", true);
  while(toki.hasMoreTokens())
    {
    String item = toki.nextToken();
    Vector items = new Vector();
    WildFileSpec.GetWildFileSpecItems(item, items);
    vv.addElement(items);
    }
  return vv;
  }

String filename = spec.substring(1);
try
  {
  FileInputStream fis = new FileInputStream(filename);
  if(fis == null)
    {
    if(findex.QuietMode == Findex.FINDEX_LOUD)
      findex.OutStream.println("Could not open file: " + filename);
    return null;
    }
  DataInputStream dis = new DataInputStream(fis);
  if(dis == null)
    {
    if(findex.QuietMode == Findex.FINDEX_LOUD)
      findex.OutStream.println("Could not open file: " + filename);
    return null;
    }
  while(true)
    {
    // Blank lines are skipped; every other line becomes one item vector.
    String sLine = dis.readLine();
    if(sLine == null) break;
    if(lowerCase) sLine = sLine.toLowerCase();
    if(sLine.length() > 0)
      {
      Vector items = new Vector();
      WildFileSpec.GetWildFileSpecItems(sLine, items);
      vv.addElement(items);
      }
    }
  fis.close();
  return vv;
  }
catch(IOException e)
  {
  if(findex.QuietMode == Findex.FINDEX_LOUD)
    findex.OutStream.println("Include or Exclude file exception (" + filename + "): " + e);
  }
return vv;
}


// finds or creates a wordlist entry
void StoreWord(byte maxpriority, String word, String lcword, boolean isStopWord,
  boolean storePosn, int WordNo, short AnchorNo)
{

// Stop words are dropped here too when they are not stored, whichever path calls in.
if(isStopWord && ii.StoreStopWords == false)
  {
  // since this is a stop word entry, and we will not store stop words, ignore it
  return;
  }

// find the wordlist or create a new one
WordList list = (WordList)m_lcwords.get(lcword);
// Example: "Apple" and "apple" share the WordList under "apple" but get separate PriorityLists,
// and are written as separate spellings in the word list.
if(list == null)
  {
  list = new WordList();
  m_lcwords.put(lcword, list);
  }

// find the priority list entry for this word or create it
PriorityList plist = (PriorityList)list.words.get(word);
if(plist == null)
  {
  plist = new PriorityList();
  list.words.put(word, plist);

  m_AllWordCount++;
  // calculate how bigger entry is for word list
  byte[] bytes = Fts.ToUTF8(word);
  // A new spelling adds its UTF-8 length plus one byte to the word list size estimate that later
  // picks the hash pointer width.
  m_WordListBaseLen += (bytes.length + 1);
  }

// find existing page list or create a new one
PageList plis = plist.priorities[maxpriority];
// One PageList per priority; maxpriority records the highest priority used so the priority list
// can flag the word's last entry.
if(plis == null)
  {
  if(maxpriority > plist.maxpriority)
    plist.maxpriority = maxpriority;
  plis = new PageList();
  plist.priorities[maxpriority] = plis;
  m_PriorityCount++;
  }


// find PageList entry or create one
PageListEntry plentry = plis.FindOrAdd(this, AnchorNo, true);

// FindOrAdd, given this scanner and the anchor number, supplies the entry; a position is added
// only when the caller asked for one and positions are stored at all.
if(storePosn && ii.StorePositions)
  {
  plentry.positions.addElement(new Integer(WordNo));
  if(m_IncWordNoForFieldSeparator) {m_WordNo++; m_IncWordNoForFieldSeparator = false;}
  }

}

/**
 * Handles one word with a one-word delay: the word held from the previous call is stored now, once
 * the current word shows whether the held one sits before a stop word, and the held word's text is
 * added to the abstract. The current word then becomes the held word with its priority, anchor and
 * flags.
 */
void PreProcessWord(byte priority, StringBuffer wordbuf)
{

// skip a leading Arabic "the" (2 chars)
if(Language.StartsWithArabicThe(wordbuf))
  {
  // A word that was only the two-character prefix is dropped without changing the history.
  wordbuf.delete(0, 2);
  if(wordbuf.length() == 0)
    return;
  }

String word = wordbuf.toString();
boolean isStopWord = false;
boolean isEndOfSentence = false;

// Separators gathered before this word travel with it into the abstract, for heading and body
// priorities and only while the abstract is open.
if(!m_GotAbstract && priority >= Fts.PRIORITY_HEADINGS)
  {
  // append preceeding separators to our separators buffer
  m_PreprocessWordWithSeparators = m_bufSeparators.toString();
  m_PreprocessWordWithSeparators += word;
  m_bufSeparators.setLength(0);
  }

// get the case insensitive version of the word
m_PreprocessWordLC = CharSet.ToUnicodeLowerCase(word);

// The lowercased form is looked up, and only when stop words are left out.
if(ii.StoreStopWords == false)
  isStopWord = m_lcStopWords.containsKey(m_PreprocessWordLC);

// The first word of a file has no held word to store.
if(m_isFirstWord)
  {
  m_isFirstWord = false;		// can't do anything with this since no history
  }
else
  {
  // Test for desired abstract words limit
  if(!m_GotAbstract && (m_CurrentAbstractWordCount < ii.AbstractWords))
    {
    // A change of priority between consecutive abstract words, or a forced linefeed, starts a new
    // abstract line. Example with AbstractWords 3: the third word counted sets m_GotAbstract and
    // later words are no longer added.
    if(m_LastWordPriority > Fts.PRIORITY_FILENAME)	// only heading and body words go in the abstract
      {
      m_CurrentAbstractWordCount++;
      if(m_CurrentAbstractWordCount == ii.AbstractWords)
        m_GotAbstract = true;
	  // insert a newline char if this isn't the first thing in the abstract
	  if(m_LastForceAbstractLinefeed
	        || ((m_CurrentAbstract.length() > 0) && (m_CurrentAbstractPriority != m_LastWordPriority)))
	    {
		// start a new paragraph in the abstract
		m_CurrentAbstract += '\n';
	    }
		if(!m_LastIgnoreTextInAbstract)   // don't append if text is excluded from the abstract
	      m_CurrentAbstract += m_LastWordWithSeparators;
      m_LastWordWithSeparators = "";
      m_CurrentAbstractPriority = m_LastWordPriority;
	  }
    }
	else if(m_OnlyStoreAbstract) m_IgnoreText = true;	

  // TEST FOR ignorable stop word patterns and store non-wordlist words
  
  if(!m_OnlyStoreAbstract)
    {
	boolean storePosn;
    // The held word gets no position when it was the page's first word or followed a stop word,
    // and the current word is a stop word. Example: in "of cat the", "cat" is stored without a
    // position unless StoreLoneWords is set.
    if((m_PrevWasStopWord || m_PrevWasEndOfSentence)
      && (isStopWord || m_LastWasEndOfSentence))
      storePosn = false;
    else storePosn = true;
  
	// m_WordNo still holds the held word's number here, 0 for a page's first word, because it is
	// incremented only after storing.
	if(!m_LastWasStopWord || ii.StoreStopWords)
	  {
	  StoreWord(m_LastWordPriority, m_LastWord, m_LastWordLC, m_LastWasStopWord,
	    (storePosn || ii.StoreLoneWords), m_WordNo, m_LastAnchorNo);
	  }
	}
  }

// all done so throw this word onto the back of the buffer for next time
m_WordNo++;
// History shifts by one word: the held word's flags become the previous ones and this word's
// become the held ones.
m_PrevWasStopWord = m_LastWasStopWord;
m_PrevWasEndOfSentence = m_LastWasEndOfSentence;
m_LastWasStopWord = isStopWord;
m_LastWasEndOfSentence = isEndOfSentence;
m_LastWord = word;
m_LastWordLC = m_PreprocessWordLC;
m_LastWordPriority = priority;
if(!m_GotAbstract)  m_LastWordWithSeparators += m_PreprocessWordWithSeparators;
m_LastForceAbstractLinefeed = m_ForceAbstractLinefeed;
m_LastAnchorNo = m_CurrentAnchorNo;
m_LastIgnoreTextInAbstract = m_IgnoreTextInAbstract;
m_ForceAbstractLinefeed = false;


}

// *******************************************************************************
// ParseHandler methods
// *******************************************************************************

public int Tag(String tag)
{
// Tags are matched lowercased; the ignore states are checked first, then title, link, meta and
// heading tags, then line-breaking and ignoring tags, and the first check that returns decides the
// result.
tag = tag.toLowerCase();

// A negative state belonged to the previous tag and is cleared; the title state survives until its
// closing tag.
if(m_TagState < 0) m_TagState = 0;

// Inside script, style, applet or an ignored div every tag is skipped, so links there are not
// followed; the first closing tag of any of these four kinds ends the region.
if(m_IgnoreText)
  {
  if(tag.equals("/applet") ||
     tag.equals("/script") ||
     tag.equals("/style") ||
     tag.equals("/div"))
    m_IgnoreText = false;
  return 0;
  }

if(m_IgnoreTextOnly && tag.equals("/div"))
  {
  m_IgnoreTextOnly = false;
  return 0;
  }

// Inside a nospyabstract div other tags are skipped; the closing div adds a space so the held word
// is completed before abstract text resumes.
if(m_IgnoreTextInAbstract)
  {
  if(tag.equals("/div"))
    {
    // we store a space here so the abstract & CR's work properly
    SplitIntoWords(m_InHeading ? Fts.PRIORITY_HEADINGS : Fts.PRIORITY_PLAIN, " ");
    m_IgnoreTextInAbstract = false;
    }
  return 0;
  }

if(tag.equals("title"))
  {
  m_GotTitle = true;
  m_TagState = TAG_TITLE;
  return 1;  // ask not to be called with any TaggedText until the next tag
  }

// Between title and /title every tag is skipped.
if(m_TagState == TAG_TITLE)
  {
  if(tag.equals("/title"))
    {
    m_TagState = TAG_TITLE_ENDED;
    return 0;
    }
  return 1;  // ask not to be called with any TaggedText until the next tag
  }
else if(tag.equals("a"))
  {
  // Link-like tags reset their attributes so values from an earlier tag are not reused.
  m_AttREL = null;
  m_AttHREF = "";
  m_AttTarget = "";
  m_TagState = TAG_A;
  return 0;
  }
else if(tag.equals("frame"))
  {
  m_AttREL = null;
  m_AttHREF = "";
  m_AttTarget = "";
  m_TagState = TAG_FRAME;
  return 0;
  }
else if(tag.equals("meta"))
  {
  m_TagState = TAG_META;
  m_AttMetaHttpEquiv = "";
  m_AttMetaName = "";
  m_AttMetaContents = "";
  return 0;
  }
else if(tag.equals("div"))
  {
  m_TagState = TAG_DIV;
  return 0;
  }
else if(tag.equals("img"))
  {
  m_TagState = TAG_IMG;
  m_AttImgSrc = "";
  m_AttImgAlt = "";
  return 0;
  }
else if(tag.equals("body"))
  {
  m_TagState = TAG_BODY;
  return 0;
  }
else if(tag.length() == 2 && tag.charAt(0) == 'h')  
  {
  char t = tag.charAt(1);
  // Only h1 to h6 start a heading; "hr" and other two-letter h tags fall through to the general
  // checks below.
  if(t >= '1' && t <= '6')
    {
    m_TagState = 0;
    m_InHeading = true;
    return 0;
    }
  }
else if(m_InHeading && tag.length() == 3 && tag.startsWith("/h"))
  {
  // A closing heading is recognised only while in a heading.
  char t = tag.charAt(2);
  if(t >= '1' && t <= '6')
    {
    m_TagState = 0;
    m_InHeading = false;
    return 0;
    }
  }
  
// Line-breaking tags add a space, which completes the held word, and force a new abstract line;
// for example "<p>" between "end" and "start" puts them on separate abstract lines.
if(tag.equals("br") ||
   tag.equals("p") ||
   tag.equals("hr") ||
   tag.equals("wbr") ||
   tag.equals("td") ||
   tag.equals("th") ||
   tag.equals("li") ||
   tag.equals("dl") || tag.equals("dt") || tag.equals("dd"))
  {
  // we store a space here so the abstract & CR's work properly
  SplitIntoWords(m_InHeading ? Fts.PRIORITY_HEADINGS : Fts.PRIORITY_PLAIN, " ");
  m_ForceAbstractLinefeed = true;
  }

if(tag.equals("applet") ||
   tag.equals("script") ||
   tag.equals("style"))
  {
  m_IgnoreText = true;
  return 0;
  }

// Inside noframes only the abstract is collected, and this lasts for the rest of the file.
if(tag.equals("noframes")) m_OnlyStoreAbstract = true;

// otherwise default to TAG_ANOTHER
m_TagState = TAG_ANOTHER;
// Any other tag, including unrecognised ones, may carry an href that TagEnd follows.
m_AttREL = null;
m_AttHREF = "";
m_AttTarget = "";
return 0;
}

/**
 * Acts on the attributes collected for the tag just ended: links are queued, meta tags processed,
 * and image sources queued with their alt text.
 */
public void TagEnd()
{
try
  {
  if(m_TagState == TAG_A || m_TagState == TAG_FRAME || m_TagState == TAG_ANOTHER)
    ProcessHrefTagEnd();
  if(m_TagState == TAG_META)
    ProcessMetaTagEnd();
  if(m_TagState == TAG_IMG && m_AttImgSrc.length() > 0)
    ParseInto(m_AttImgSrc, "", m_AttImgAlt);
  }
catch(IOException e)
  {
  if(findex.QuietMode < Findex.FINDEX_VERY_QUIET)
    e.printStackTrace(findex.ErrStream);
  }
}

private void ProcessHrefTagEnd()
{
// A rel or spy value equal to "ignore", or containing "nofollow", stops the link being followed.
if(m_AttREL != null)
  {
  m_AttREL = m_AttREL.toLowerCase();
  if(m_AttREL.equals("ignore")) return;   // tags "rel=ignore" will be ignored
  if(m_AttREL.indexOf("nofollow") != -1) return;   // tags "rel=nofollow" will be ignored
  }

// With IgnorePage set, links are followed only after a title has been seen.
if(m_AttHREF.length() > 0)
  {
  if(m_GotTitle || ! ii.IgnorePage)
    ParseInto(m_AttHREF, m_AttTarget);
  }
}


public int TaggedText(String s)
{
// Text is trimmed, unescaped for HTML and canonicalised before use.
String s2 = s.trim();
if(m_ParseURL.parserinfo.TranslateEscapeSequences)
  s2 = CharEscSeq.TranslateEscapeSequences(s2);
s2 =  CharCanon.CanonicaliseText(s2);

// Text arriving while the state is TAG_TITLE_ENDED, after the closing title tag and before the
// next tag, is the page title; it becomes a title field and the page Title and is not split into
// body words here.
if(m_TagState == TAG_TITLE_ENDED)
  {
  // don't force null description because in non-recursive websites the initial
  // page is an empty frame setup page
  if(m_DescriptionWasSet == false)
    {
    boolean useTitle;		// replace description for this index database
	// Determine whether this file is an "index." file
	boolean IsIndexFile = false;
	// In directory scans a page whose URL starts with "index." or "default." replaces an earlier
	// title-based description; otherwise only the first non-empty title is used.
	if(ii.ScanType == Fts.SCAN_DIR)
	  if(m_ParseURL.URL.startsWith("index.") || m_ParseURL.URL.startsWith("default."))
	    IsIndexFile = true;
    useTitle = (m_DescriptionGotFromTitle == false);
	if(IsIndexFile)
      useTitle = true;
    if(useTitle)
	  {
      if(s2.length() > 0)
	    {
	    m_DescriptionGotFromTitle = true;
   	    m_Description = s2;
	    }
	  }
    }

  ProcessField("title", s2);
  m_CurrentPage.Title = s2;
  return 0;
  }
// Other text is indexed at heading priority inside h1 to h6 and at plain priority elsewhere.
SplitIntoWords(m_InHeading ? Fts.PRIORITY_HEADINGS : Fts.PRIORITY_PLAIN, s2);
return 0;
}


/**
 * Adds a name/value pair to the field index and to the current page's field values; empty names or
 * values, and runs without StoreFields, are ignored.
 */
void ProcessField(String name, String value)
{
if(name == null || value == null || !ii.StoreFields) return;

name = name.trim();
value = value.trim();
if(name.length() == 0 || value.length() == 0) return;

// Dots become colons, so "dc.title" is stored as "dc:title".
name = name.replace('.', ':');
MetaField field = null;
String lcname = name.toLowerCase();

// m_Fields is kept sorted by lower case name
int i, todo = m_Fields.size();
// The search stops at the first larger name, where a new field is inserted; for example with
// "dc:title" and "keywords" present, "lang" goes between them.
for(i = 0; i < todo; i++)
  {
  MetaField f = (MetaField)m_Fields.elementAt(i);
  int cmp = f.lcname.compareTo(lcname);
  if(cmp == 0)
    {
    field = f;
    break;
    }
  if(cmp > 0) break;
  }
if(field == null)
  {
  field = new MetaField(this, lcname);
  m_Fields.insertElementAt(field, i);
  }
// The value is also kept for this page, to be indexed as words when the page ends.
m_PageFields.addElement(value);
field.addLine(value);
}


// decodes %xx escapes
private String ContractURLPercents(String s)
{
// Decodes %xx escapes left to right until none remain. Example: "a%20b" becomes "a b", and "%2541"
// becomes "%41" and then "A", since a decoded '%' is examined again. An invalid or cut-off escape
// stops decoding and leaves it and everything after it unchanged.
while(true)
  {
  int x = s.indexOf('%');
  if(x == -1) return s;
  if(x + 3 > s.length()) return s;
  String hex = s.substring(x + 1, x + 3);
  try
    {
    char c = (char)Integer.parseInt(hex, 16);
    s = s.substring(0, x) + c + s.substring(x + 3);
    continue;
    }
  catch(NumberFormatException e) {}
  return s;
  }
}


/**
 * Runs the scan prepared by DoScanPages and writes the database. Returns 0 when no error was
 * reported, otherwise minus the error count, or FINDEX_SCAN_ERROR or FINDEX_OUT_OF_MEMORY from
 * early exits.
 */
int DoScan()
{

// Start time for the time limit and the final report.
Date ds = new Date();

int x, todo, i;
String s2;

m_ParseURL = null;
pages = new Vector();
m_PagesToParse = new Vector();
m_Parsed = new Vector();
m_PageCount = 0;
m_errors = 0;
m_ErrorList = "";
m_AllWordCount = 0;
m_TotalBytesScanned = 0;
m_BaseUrls = new Vector();

m_Fields = new Vector();
m_FieldsPageListEntries = new Vector();

// An IOException anywhere below is reported and counted instead of thrown, and the remaining steps
// are skipped.
try {
  // first add the stop words

if(ii.StoreStopWords == false)
  {

// read the list of stopwords into memory
  FileInputStream stopWordsIn = new FileInputStream(ii.StopWordFile);
  if(stopWordsIn == null)
    {
    m_ErrorReport = "Could not open stop words file: " + ii.StopWordFile;
    return Findex.FINDEX_SCAN_ERROR;
	}
  DataInputStream dis = new DataInputStream(stopWordsIn);
  if(dis == null)
    {
    m_ErrorReport = "Could not open stop words file: " + ii.StopWordFile;
    return Findex.FINDEX_SCAN_ERROR;
	}
  String sLine;
  final Integer t_one = new Integer(1);
  try
    {
	do
	  {
	  sLine = dis.readLine();
	  int len;
	  if(sLine == null) break;
	  len = sLine.length();
	  if(len > 0)
	    {
		// Each non-empty line is copied to the stop words file as the low byte of each char plus
		// CR LF, and decoded from UTF-8 for use as a lookup key.
		byte[] bytes = new byte[len];
	    sLine.getBytes(0, len, bytes, 0);
		m_StopWordsFile.write(bytes);
		m_StopWordsFile.write(13);		//CR
		m_StopWordsFile.write(10);		//LF
		String word = Fts.FromUTF8(sLine);
	  	m_lcStopWords.put(word, t_one);
	    }
	  }
	  while (true);
	 }
  catch(IOException e) {};
  stopWordsIn.close();
  }

m_WordListBaseLen = 0;
m_PriorityCount = 0;

m_anchornameptr = 0;


  if(ii.ScanType == Fts.SCAN_URL)   // URL scan
    {
    x = Fts.IsAbsoluteURL(m_InitialSource);
    if(x > 0)
	  {
	  s2 = m_InitialSource.toLowerCase();
	  if(s2.startsWith("http://") && (s2.substring(7).indexOf('/') == -1))
	    {
		m_InitialSource += "/";
		}
	  }
	else	// no absolute URL provided, so add http://
	  {
	  x = m_InitialSource.indexOf('/');
      if(x == -1)
	    {
	    m_InitialSource += "/";
		}

      m_InitialSource = "http://" + m_InitialSource;
	  }
	}



// m_BaseURL could be a simple directory path, or a URL.
// note: m_BaseURL ends in '/', or else ""

m_BaseURLhasSubDir = false;
m_BaseURL = "";
m_BaseURLlen = 0;
x = m_InitialSource.lastIndexOf('/');
if(x != -1)
  {
  m_BaseURL = m_InitialSource.substring(0, x + 1);
  m_BaseURLlen = m_BaseURL.length();
  m_InitialSource = m_InitialSource.substring(x + 1);
  }

m_BaseUrlNo = 0;
m_MaxBaseUrlNo = 0;
// URL scans have base URL number 1, written to the base URL names file unless UseNoBaseURLs is
// set.
if(ii.ScanType == Fts.SCAN_URL)
  {
  m_BaseUrlNo = 1;
  m_MaxBaseUrlNo = 1;
  if(ii.UseNoBaseURLs == false)
    Fts.WriteString(m_BaseURLNamesFile, m_BaseURL);
  m_BaseUrls.addElement(m_BaseURL);
  s2 = m_BaseURL.toLowerCase();
  if(s2.startsWith("http://"))
    {
    String hostAndPath = s2.substring(7, m_BaseURLlen - 1);
	i = hostAndPath.indexOf('/');
	if(i != -1)
	  {
      m_BaseURLhost = "http://" + hostAndPath.substring(0, i + 1);
	  m_BaseURLhasSubDir = true;
      }
    }
  }
else if(m_FileBaseURL != null)	// m_FileBaseURL not null if the database is relative to the scanned files
  {
  // Local scans get base URL 1 only when the database-relative path was found; otherwise pages
  // keep base number 0.
  m_BaseUrlNo = 1;
  m_MaxBaseUrlNo = 1;
  if(ii.UseNoBaseURLs == false)
    Fts.WriteString(m_BaseURLNamesFile, m_FileBaseURL);
  m_BaseUrls.addElement(m_FileBaseURL);
  }

m_Credentials = ParseCredentials();

m_TotalFileCount = 0;
if(ii.ScanType == Fts.SCAN_DIR)   // directory scan
  {
  // Directory scans search from the base directory once for each enabled type, and the counts
  // returned add up in m_TotalFileCount.
  String localfilename = m_BaseURL;
  m_TotalFileCount = 0;
  if(ii.ParseHTML)
    m_TotalFileCount += WildFileSpec.FindAllDirScanFiles(localfilename, "", 0,
         m_HTML_ExtensionsArray, URLtoParse.TypeHTML);
  if(ii.ParseTXT)
    m_TotalFileCount += WildFileSpec.FindAllDirScanFiles(localfilename, "", 0,
         m_TXT_ExtensionsArray, URLtoParse.TypeTXT);
  if(ii.ParsePDF)
    m_TotalFileCount += WildFileSpec.FindAllDirScanFiles(localfilename, "", 0,
         m_PDF_ExtensionsArray, URLtoParse.TypePDF);
  if(ii.ParseDOC)
    m_TotalFileCount += WildFileSpec.FindAllDirScanFiles(localfilename, "", 0,
         m_DOC_ExtensionsArray, URLtoParse.TypeDOC);
  if(ii.ParseXLS)
    m_TotalFileCount += WildFileSpec.FindAllDirScanFiles(localfilename, "", 0,
         m_XLS_ExtensionsArray, URLtoParse.TypeXLS);
  if(ii.ParsePPT)
    m_TotalFileCount += WildFileSpec.FindAllDirScanFiles(localfilename, "", 0,
         m_PPT_ExtensionsArray, URLtoParse.TypePPT);
  if(ii.ParseImage)
    m_TotalFileCount += WildFileSpec.FindAllDirScanFiles(localfilename, "", 0,
         m_Image_ExtensionsArray, URLtoParse.TypeImage);
  if(ii.parsers != null)
    {
    int len = ii.parsers.size();
    for(i = 0; i < len; i++)
      {
      fisParserInfo fpi = (fisParserInfo)ii.parsers.elementAt(i);
  	  if(fpi.enabled == true)
        m_TotalFileCount += WildFileSpec.FindAllDirScanFiles(localfilename, "", 0,
            fpi.ExtensionsArray, fpi.FileType);
	  }
    }
  }
else
  {
  // put the start page onto the list for processing
  String t = m_InitialSource;
  // Non-directory scans start from the initial page alone, after stripping the no-extension flag;
  // an unwanted type is reported and leaves the queue empty, so nothing is indexed.
  byte ft = GetFileType(t);
  boolean fileHasNoExt = false;
  if((ft & 0x0080) != 0)
    {
	fileHasNoExt = true;
	ft &= 0x7f;
	}
  if((ft == URLtoParse.TypeBAD))
    ReportError("Your initial scan page is not one of the file types you want scanned");
  else
    {
    URLtoParse tpl = new URLtoParse(t, "Initial scan page", "", ft, null);
    if(tpl == null)
      return Findex.FINDEX_OUT_OF_MEMORY;
    m_PagesToParse.addElement(tpl);
    }
  }

// start scanning - continue until there is nothing left to scan, or a limit is reached

while (m_PagesToParse.size() > 0)
  {
  // The queue is taken from the front while new links are appended, so pages are visited breadth
  // first; the item is removed only after Parse because the callbacks read m_ParseURL.
  m_ParseURL = (URLtoParse)m_PagesToParse.firstElement();
  
  NormaliseURL();
  Parse();
  
  // remove first element in parse list
  m_PagesToParse.removeElementAt(0);
  
  // The abort flag is checked after each page, so the current page always finishes first.
  if(m_UserAbortNow)
    {
    m_UserAborted = true;
    break;
    }

  // This also runs whenever m_PageCount stays on a multiple of 100, such as 0 before the first
  // page is added.
  if(m_PageCount % 100 == 0)
    System.gc();  // garbage collect every 100 files
  
  m_ParseURL = null;

  // The limit is checked after parsing, so the page that reaches it is still indexed.
  if(FileLimit > 0)
    {
    if(m_PageCount >= FileLimit)
      {
      ReportError("Indexing file limit exceeded");
      break;
	  }

    }

  if(TimeLimit > 0)
    {

    // Elapsed whole minutes; 119 seconds counts as 1.
    Date dc = new Date();
    long sec = dc.getTime() - ds.getTime();
    sec /= 1000;
    int minutes = (int)(sec / 60);
    if(minutes >= TimeLimit)
      {
      ReportError("Indexing time limit exceeded");
      break;
	  }

    }
  }

m_ParseURL = null;

if(findex.QuietMode == Findex.FINDEX_LOUD)
  findex.OutStream.print("Post-processing...");

// Field page list entries get their positions in the 4-byte file before any list is written.
WritePLEpositions((byte)4, m_FieldsPageListEntries);

int AnchorBytes = 4;
// Anchor entries are 2 bytes while anchor name offsets stay below 65536.
if(m_anchornameptr < 0x10000) AnchorBytes = 2;
int AnchorNo = 1;
// Entry 0 is a filler so anchor number 0 can stand for a page without anchors.
Fts.WriteBytes(m_AnchorsFile, 0, AnchorBytes);		// initial filler so that no anchor number is zero

i = 0;
todo = pages.size();
while(i < todo)		  // for each pageno
  {
  ScanPage pagec = (ScanPage)pages.elementAt(i);
// number of this page's first anchor, or 0 if it has none
  int AnchorPtr = AnchorNo;
  // Each page records the number of its first anchor; for example pages with 2, 0 and 1 anchors
  // get 1, 0 and 3, and AnchorNo ends at 4.
  int numAnchors = pagec.AnchorPtrs.size();
  if(numAnchors != 0)
    {
    for(x = 0; x < numAnchors; x++)
      {
	  int anchorNamePtr = ((Integer)pagec.AnchorPtrs.elementAt(x)).intValue();
      Fts.Write12or4(m_AnchorsFile, AnchorBytes, anchorNamePtr);
	  AnchorNo++;
	  }
    pagec.AnchorPtrs.removeAllElements();
    }
  else AnchorPtr = 0;

	
// save page name, title and target
  Fts.WriteString(m_PageNamesFile, pagec.Pathname);
  
  
  // A page without a title is listed under its pathname.
  if(pagec.Title == null || pagec.Title.length() == 0)
    pagec.Title = pagec.Pathname;
  Fts.WriteString(m_PageNamesFile, pagec.Title);
  Fts.WriteString(m_PageNamesFile, pagec.Target);
  
  // Per page, in list order: a names entry of pathname, title and target, an abstract, and a
  // record of anchor pointer, base URL number (0 with UseNoBaseURLs) and revision.
  Fts.WriteString(m_AbstractsFile, pagec.Abstract);

// now write the AnchorPtr
  Fts.Write12or4(m_PagesFile, AnchorBytes, AnchorPtr);


// write the BaseURL No to file
  if(ii.UseNoBaseURLs)
    m_PagesFile.write(0);
  else m_PagesFile.write(pagec.BaseURLno);

// write the Revision No to file
  m_PagesFile.write(pagec.RevisionNo);

  i++;	  // next pageno
  }

ShowProgress();

// now output the final pagelist (and pointers to same)
m_PageNoBytes = 4;
// Example: 300 pages need 2-byte page numbers.
if(m_PageCount < 256)
  m_PageNoBytes = 1;
else if(m_PageCount < 0x10000)
  m_PageNoBytes = 2;

m_posn1size = 4;
// Each width is chosen from that file's position count: fewer than 256 gives 1 byte, fewer than
// 65536 gives 2.
if(m_CurrentPosn1Offset < 256)
  m_posn1size = 1;
else if(m_CurrentPosn1Offset < 0x10000)
  m_posn1size = 2;

m_posn2size = 4;
if(m_CurrentPosn2Offset < 256)
  m_posn2size = 1;
else if(m_CurrentPosn2Offset < 0x10000)
  m_posn2size = 2;

m_posn4size = 4;
if(m_CurrentPosn4Offset < 256)
  m_posn4size = 1;
else if(m_CurrentPosn4Offset < 0x10000)
  m_posn4size = 2;
	
m_pagelistptr = 0;

int priority;
int pos;
short posize;

// for each word
for(Enumeration e = m_lcwords.keys(); e.hasMoreElements();)
  {
  // Writes every page list, one per exact spelling and priority, recording its start in pleOffset
  // for the priority list.
  String lcword = (String)e.nextElement();

  WordList list = (WordList)m_lcwords.get(lcword);
  for(Enumeration ee = list.words.keys(); ee.hasMoreElements();)
    {
    String word = (String)ee.nextElement();
    PriorityList plist = (PriorityList)list.words.get(word);

	for(priority = 0; priority < Fts.NUM_PRIORITIES; priority++)
	  {
      PageList plis = plist.priorities[priority];
	  if(plis == null)   continue;

      plis.pleOffset = m_pagelistptr; 
	  int todo2 = plis.pagelistentries.size();
	  for(i = 0; i < todo2; i++)
	    {
	    PageListEntry ppage = (PageListEntry)plis.pagelistentries.elementAt(i);
  	    // The flag byte holds the anchor number in its low bits (0 beyond 31), 0x80 on the list's
  	    // last entry, and the position table: 0x40 none, nothing for the 1-byte file, 0x20 for the
  	    // 2-byte file, 0x60 for the 4-byte file.
  	    boolean complete = (i == todo2 - 1);	// true => this is last pagelistentry for this word
        int pn = ppage.page.pageno;
  	    Fts.Write12or4(m_PageListFile, m_PageNoBytes, pn);
        short aa = ppage.anchorno;
	    if(aa > 31) aa = 0;
	    byte pp = (byte)aa;
	    if(complete) pp |= 0x80;
        // now set the position info if we are interested
        pos = -1;
        switch(ppage.PositionTableNo)
          {
          case 0: pp |= 0x40; posize = 0; break;
          case 1: posize = m_posn1size; break;
          case 2: pp |= 0x20; posize = m_posn2size; break;
          case 4: pp |= 0x60; posize = m_posn4size; break;
          default: throw new IOException("pagelistentry.PositionTableNo error");
          }
  	    Fts.Write12or4(m_PageListFile, 1, pp);
	    if(posize != 0)
  	      {
  	      pos = ppage.PositionOffset;
	      Fts.Write12or4(m_PageListFile, posize, pos);
	      }
        // Example: with 2-byte page numbers and a 2-byte offset into the 2-byte file, an entry
        // takes 2 + 1 + 2 = 5 bytes.
        m_pagelistptr += m_PageNoBytes + 1 + posize;

	    }
	  }
	}
  }
m_plpsize = 4;
// Offsets with any of the top three bits set are reported, since the priority list stores them
// shifted left by two.
if((m_pagelistptr & 0xe0000000) != 0)
  {
  ReportError("PageListPointer too big.  Full text search will not work!");
  }
// Below 0x2000 the shifted value plus priority stays below 0x8000, so 2 bytes are used.
if(m_pagelistptr < 0x2000)
  m_plpsize = 2;  

//
//  PRIORITY LIST FILE
//

m_PriorityNo = 0;

// A second pass over the same tables writes one priority list entry per page list; a spelling's
// PriorityNo is the index of its first entry.
for(Enumeration f = m_lcwords.elements(); f.hasMoreElements();)
  {
  WordList list = (WordList)f.nextElement();	
  for(Enumeration g = list.words.keys(); g.hasMoreElements();)
    {
    String word = (String)g.nextElement();	
    PriorityList plist = (PriorityList)list.words.get(word);
	plist.PriorityNo = m_PriorityNo;		// used later by wordlist & hash table creation
  
	for(priority = 0; priority < Fts.NUM_PRIORITIES; priority++)
	  {
      PageList plis = plist.priorities[priority];
	  if(plis == null) continue;
	  // Priorities ascend, so the entry at maxpriority is the spelling's last and carries the
	  // completion flag.
	  boolean complete = (plist.maxpriority == priority);

	  // Example: a list at page list offset 100 with priority 3 is written as 403.
	  int pe = (plis.pleOffset << 2) + priority;
	  Fts.Write12or4(m_PriorityListFile, m_plpsize, pe, complete);
	  m_PriorityNo++;
	  }
	}
  }

m_prionosize = 4;
// Priority numbers take 2 bytes below 0x8000 entries.
if(m_PriorityNo < 0x8000)
  m_prionosize = 2;  

int WordCount, WordHashTableSize;
WordCount = m_lcwords.size();
// Example: 10 lowercase words give a 21-slot table, so it is always less than half full.
WordHashTableSize = (WordCount * 2) + 1;
// Adds the leading dummy byte and one priority number per spelling to the word list size.
m_WordListBaseLen += (1 + m_AllWordCount * m_prionosize);

int WordHashBytes = 4;
if(m_WordListBaseLen < 0x8000)
  WordHashBytes = 2;

// build the word hash table (open addressing)

WordList[] wordHashTable = new WordList[WordHashTableSize];
WordList list;
int len, hash, collisions;
int maxcollisions = 0;
boolean stored;
for(i = 0; i < WordHashTableSize; i++)
  wordHashTable[i] = null;
for(Enumeration e = m_lcwords.keys(); e.hasMoreElements();)
  {
  String lcword = (String)e.nextElement();
  list = (WordList)m_lcwords.get(lcword);

  // Open addressing: start at the word's hash modulo the table size, step to the next slot and
  // wrap to 0 until an empty one is found; the table has more slots than words, so one is always
  // found.
  hash = SearchDb.stringHashCode(lcword) % WordHashTableSize;
  collisions = 0;
  stored = false;
  while(!stored)
	{
	if(wordHashTable[hash] == null)
	  {
	  wordHashTable[hash] = list;
	  stored = true;
	  if(collisions > maxcollisions) maxcollisions = collisions;
	  break;
	  }
	++collisions;
	++hash;
	if(hash == WordHashTableSize) hash = 0;
	}
  }

// update progress bar to indicate finalising upcoming
ShowProgress();


// The word list starts with one byte so a pointer of 0 in the hash file can mean an empty slot.
int wordhashptr = 1;				// add dummy initial byte so zero doesn't classify as a valid stringptr
m_WordListFile.write(wordhashptr);

i = 0;
while(i < WordHashTableSize)
  {
  // Each slot writes 0 or the word list offset of its group; a group lists every spelling of that
  // lowercased word as its priority number, flagged on the last spelling, followed by the string.
  list = wordHashTable[i];
  if(list == null)
    {
    Fts.WriteBytes(m_WordHashFile, 0, WordHashBytes);
    }
  else
    {
    Fts.Write12or4(m_WordHashFile, WordHashBytes, wordhashptr);
    PriorityList plist;
    String word;
    boolean complete;
    for(Enumeration ee = list.words.keys(); ee.hasMoreElements();)
      {
      word = (String)(ee.nextElement());
      plist = (PriorityList)list.words.get(word);
      complete = !ee.hasMoreElements();
      Fts.Write12or4(m_WordListFile, m_prionosize, plist.PriorityNo, complete);
// now copy contents of word buffer to file
      len = Fts.WriteString(m_WordListFile, word);
      // Example: starting at 1, a spelling with a 2-byte priority number and a 6-byte string moves
      // the pointer to 9.
      wordhashptr += m_prionosize + len;
	  }
    }		// end if
  
  i++;
  }			// next hash table position

wordHashTable = null;  // enable immediate Garbage Collection of this

// m_Fields is a vector of MetaField, sorted by the lowercased Field name
int fref;
if(findex.QuietMode == Findex.FINDEX_LOUD)  findex.OutStream.println();
int fieldsFilePos = 0;

// Field words' page lists follow the word lists in the page list file, continuing the same offset.
// The fields word list gets each word with a 4-byte page list offset and a zero byte after each
// field's words; the fields file gets each name with the offset of its first word.
for(fref = 0, todo = m_Fields.size(); fref < todo; fref++)
  {
  MetaField field = (MetaField)m_Fields.elementAt(fref);
  // Offset of this field's first word within the fields word list.
  int ixFirstWord = fieldsFilePos;

  for(i = 0, len = field.words.size(); i < len; i++)
    {
    FieldWord fieldword = (FieldWord)field.words.elementAt(i);
	fieldword.pagelist.pleOffset = m_pagelistptr;
	int todo2 = fieldword.pagelist.pagelistentries.size();
	for(int j = 0; j < todo2; j++)
	  {
	  PageListEntry ppage = (PageListEntry)fieldword.pagelist.pagelistentries.elementAt(j);
  	  boolean complete = (j == todo2 - 1);	// true => this is last pagelistentry for this word
      int pn = ppage.page.pageno;
  	  Fts.Write12or4(m_PageListFile, m_PageNoBytes, pn);
      short aa = ppage.anchorno;
	  if(aa > 31) aa = 0;
	  byte pp = (byte)aa;
	  if(complete) pp |= 0x80;
      // now set the position info if we are interested
      pos = -1;
        switch(ppage.PositionTableNo)
          {
          case 0: pp |= 0x40; posize = 0; break;
          case 1: posize = m_posn1size; break;
          case 2: pp |= 0x20; posize = m_posn2size; break;
          case 4: pp |= 0x60; posize = m_posn4size; break;
          default: throw new IOException("pagelistentry.PositionTableNo error");
          }
  	  Fts.Write12or4(m_PageListFile, 1, pp);
	  if(posize != 0)
  	    {
  	    pos = ppage.PositionOffset;
	    Fts.Write12or4(m_PageListFile, posize, pos);
	    }
      m_pagelistptr += m_PageNoBytes + 1 + posize;

	  }
	int lenbytes = Fts.WriteString(m_FieldsWordListFile, fieldword.word);
    Fts.Write12or4(m_FieldsWordListFile, 4, fieldword.pagelist.pleOffset);
	fieldsFilePos += lenbytes + 4;
	}
// write the terminating zero
  Fts.Write12or4(m_FieldsWordListFile, 1, 0);
  fieldsFilePos += 1;

// now write the field
	Fts.WriteString(m_FieldsFile, field.lcname);
    Fts.Write12or4(m_FieldsFile, 4, ixFirstWord);
  }



// Trailing zero byte on the position, anchor, name, abstract, list and hash files.
m_Posn1File.write(0);     // ending blank byte
m_Posn2File.write(0);
m_Posn4File.write(0);
m_AnchorsFile.write(0);
m_PageNamesFile.write(0);
m_AnchorNamesFile.write(0);
m_AbstractsFile.write(0);
m_PageListFile.write(0);
m_PriorityListFile.write(0);
m_WordListFile.write(0);
m_WordHashFile.write(0);

//
// CLOSE THE FILES NOW...
//

m_Posn1File.close();
m_Posn2File.close();
m_Posn4File.close();
m_PagesFile.close();
m_AnchorsFile.close();
m_PageNamesFile.close();
m_AnchorNamesFile.close();
m_BaseURLNamesFile.close();
m_AbstractsFile.close();
m_PageListFile.close();
m_PriorityListFile.close();
m_WordListFile.close();
m_WordHashFile.close();
if(m_StopWordsFile != null)
  m_StopWordsFile.close();
if(m_FieldsFile != null)
  m_FieldsFile.close();
if(m_FieldsWordListFile != null)
  m_FieldsWordListFile.close();


// Obtain the file size for each of the main index files
File posn1File      = new File(ii.SaveAsPath + ".hi1");
// File objects for the closed outputs, used only to read their lengths for the header and report.
File posn2File      = new File(ii.SaveAsPath + ".hi2");
File posn4File      = new File(ii.SaveAsPath + ".hi4");
File pageNamesFile  = new File(ii.SaveAsPath + ".hin");
File pagesFile      = new File(ii.SaveAsPath + ".hip");
File anchorNamesFile= new File(ii.SaveAsPath + ".hiz");
File anchorsFile    = new File(ii.SaveAsPath + ".hia");
File baseURLNamesFile = new File(ii.SaveAsPath + ".hib");
File abstractsFile  = new File(ii.SaveAsPath + ".hic");
File pageListFile   = new File(ii.SaveAsPath + ".him");
File priorityListFile = new File(ii.SaveAsPath + ".hiq");
File wordListFile   = new File(ii.SaveAsPath + ".hiw");
File wordHashFile   = new File(ii.SaveAsPath + ".hih");
File systemFile     = new File(ii.SaveAsPath + ".his");
File stopWordsFile = null;
if(ii.StoreStopWords == false)
  stopWordsFile     = new File(ii.SaveAsPath + ".hio");
File fieldsFile = new File(ii.SaveAsPath + ".hif");
File fieldsWordListFile = new File(ii.SaveAsPath + ".hig");

if(posn1File == null ||
    posn2File == null ||
    posn4File == null ||
    pageNamesFile == null ||
    pagesFile == null ||
    anchorNamesFile == null ||
    anchorsFile == null ||
    baseURLNamesFile == null ||
    abstractsFile == null ||
    pageListFile == null ||
    priorityListFile == null ||
    wordListFile == null ||
    wordHashFile == null ||
    systemFile == null || fieldsFile == null || fieldsWordListFile == null)
  {
  throw new IOException("Unable to reopen as File at end of build");
  }

boolean small;

// The small format needs 2-byte anchors and at most 65535 anchors and pages; the first header byte
// is 0 for small and 1 otherwise, and the counts below use that width.
small = AnchorBytes == 2 && AnchorNo <= 65535 && m_PageCount <= 65535;   // small format
Fts.Write12or4(m_SystemFile, 1, (small ? 0 : 1));

// flag bits values
//	2 - StorePositions
//	4 - StopWords
//	8 - StoreLoneWords
//	16 - UseNoBaseURLs

int FlagAccum = 0;

if(ii.StorePositions)
  FlagAccum |= Fts.DATABASE_POSITIONS;
if(ii.StoreStopWords)
  FlagAccum |= Fts.DATABASE_STOP_WORDS;
if(ii.StoreLoneWords)
  FlagAccum |= Fts.DATABASE_STORE_LONE_WORDS;
// The different-cases flag is set on every database.
FlagAccum |= Fts.DATABASE_DIFFERENT_CASES;
if(ii.UseNoBaseURLs)
  FlagAccum |= Fts.DATABASE_USE_NO_BASE_URLS;
Fts.Write12or4(m_SystemFile, 1, FlagAccum);

//
// Now the item counts
//
if(small)
  Fts.Write12or4(m_SystemFile, 2, m_PageCount);
else
  Fts.Write12or4(m_SystemFile, 4, m_PageCount);

// Base URL count, or 0 when base URLs are not used.
Fts.Write12or4(m_SystemFile, 1, (ii.UseNoBaseURLs ? 0 : m_MaxBaseUrlNo));
if(small)
  Fts.Write12or4(m_SystemFile, 2, AnchorNo);
else
  Fts.Write12or4(m_SystemFile, 4, AnchorNo);

// Header fields follow in a fixed order and width, so adding or moving one shifts every later
// field.
Fts.Write12or4(m_SystemFile, 1, WordHashBytes);

Fts.Write12or4(m_SystemFile, 4, WordCount);

Fts.Write12or4(m_SystemFile, 4, WordHashTableSize);
Fts.Write12or4(m_SystemFile, 1, m_prionosize);
Fts.Write12or4(m_SystemFile, 1, m_plpsize);
Fts.Write12or4(m_SystemFile, 1, m_PageNoBytes);
Fts.Write12or4(m_SystemFile, 1, m_posn1size);
Fts.Write12or4(m_SystemFile, 1, m_posn2size);
Fts.Write12or4(m_SystemFile, 1, m_posn4size);

if(!small)
  {
  Fts.Write12or4(m_SystemFile, 1, AnchorBytes);
  Fts.Write12or4(m_SystemFile, 4, 0);
  Fts.Write12or4(m_SystemFile, 4, 0);
  }

Fts.WriteString(m_SystemFile, m_Description);

Date now = new Date();
// Creation date in the default locale's date style.
Fts.WriteString(m_SystemFile, DateFormat.getDateInstance().format(now));
Fts.WriteString(m_SystemFile, m_SearchPage);
Fts.Write12or4(m_SystemFile, 1, ii.ScanType);
// Example: base "c:/site/", an empty initial page, 3 levels and "*.htm" give "c:\site\;3;*.htm".
m_BaseURL += m_InitialSource;
if(ii.ScanType == Fts.SCAN_FILE || ii.ScanType == Fts.SCAN_DIR)
  m_BaseURL = m_BaseURL.replace('/', '\\');
if(ii.ScanType == Fts.SCAN_DIR)
  m_BaseURL += ";" + ii.ScanDirLevels + ";" + ii.HTML_Files;

Fts.WriteString(m_SystemFile, m_BaseURL);
Fts.Write12or4(m_SystemFile, 1, (ii.StoreStopWords ? 0 : 1));
Fts.WriteString(m_SystemFile, ii.StopWordFile);
Fts.Write12or4(m_SystemFile, 1, (ii.StorePositions ? 1 : 0));

// the flags associated with the definition of the page abstract
Fts.Write12or4(m_SystemFile, 1, (ii.UseMetaDescriptionAsAbstract ? 1 : 0));
Fts.Write12or4(m_SystemFile, 1, (ii.UseMetaAbstractAsAbstract ? 1 : 0));
Fts.Write12or4(m_SystemFile, 4, ii.AbstractWords);
Fts.Write12or4(m_SystemFile, 1, (ii.CaseSignificant ? 1 : 0));
Fts.Write12or4(m_SystemFile, 1, (ii.IgnorePage ? 1 : 0));
// A constant zero byte fills this slot.
Fts.Write12or4(m_SystemFile, 1, (0));
Fts.Write12or4(m_SystemFile, 1, (ii.ParseUpHierarchy ? 1 : 0));

Fts.Write12or4(m_SystemFile, 1, (ii.ParseHTML ? 1 : 0));
Fts.Write12or4(m_SystemFile, 1, (ii.ParseTXT ? 1 : 0));
Fts.Write12or4(m_SystemFile, 1, (ii.ParsePDF ? 1 : 0));

Fts.WriteString(m_SystemFile, ii.HTML_Files);
Fts.WriteString(m_SystemFile, ii.TXT_Files);
Fts.WriteString(m_SystemFile, ii.PDF_Files);
// also for MS DOC
Fts.Write12or4(m_SystemFile, 1, (ii.ParseDOC ? 1 : 0));
Fts.WriteString(m_SystemFile, ii.DOC_Files);

//                                       END OF HEADER - NOW THE LENGTHS
//-----------------------------------------------------------------------------------------------


// Write the time of this header
// Each size is written as a 4-byte value followed by a 4-byte zero, so every field is 8 bytes
// wide.
Fts.Write12or4(m_SystemFile, 4, (int)(now.getTime() / 1000));
Fts.Write12or4(m_SystemFile, 4, 0);
// Write the file sizes
Fts.Write12or4(m_SystemFile, 4, (int)wordHashFile.length());
Fts.Write12or4(m_SystemFile, 4, 0);
Fts.Write12or4(m_SystemFile, 4, (int)wordListFile.length());
Fts.Write12or4(m_SystemFile, 4, 0);
Fts.Write12or4(m_SystemFile, 4, (int)priorityListFile.length());
Fts.Write12or4(m_SystemFile, 4, 0);
Fts.Write12or4(m_SystemFile, 4, (int)pageListFile.length());
Fts.Write12or4(m_SystemFile, 4, 0);
Fts.Write12or4(m_SystemFile, 4, (int)pagesFile.length());
Fts.Write12or4(m_SystemFile, 4, 0);
Fts.Write12or4(m_SystemFile, 4, (int)pageNamesFile.length());
Fts.Write12or4(m_SystemFile, 4, 0);
Fts.Write12or4(m_SystemFile, 4, (int)baseURLNamesFile.length());
Fts.Write12or4(m_SystemFile, 4, 0);
Fts.Write12or4(m_SystemFile, 4, (int)abstractsFile.length());
Fts.Write12or4(m_SystemFile, 4, 0);
Fts.Write12or4(m_SystemFile, 4, (int)anchorsFile.length());
Fts.Write12or4(m_SystemFile, 4, 0);
Fts.Write12or4(m_SystemFile, 4, (int)anchorNamesFile.length());
Fts.Write12or4(m_SystemFile, 4, 0);
Fts.Write12or4(m_SystemFile, 4, (int)posn1File.length());
Fts.Write12or4(m_SystemFile, 4, 0);
Fts.Write12or4(m_SystemFile, 4, (int)posn2File.length());
Fts.Write12or4(m_SystemFile, 4, 0);
// The 4-byte position file length is the last size, and the type settings follow straight after
// it.
Fts.Write12or4(m_SystemFile, 4, (int)posn4File.length());

// XLS support fields
Fts.Write12or4(m_SystemFile, 1, (ii.ParseXLS ? 1 : 0));
Fts.WriteString(m_SystemFile, ii.XLS_Files);

// PPT support fields
Fts.Write12or4(m_SystemFile, 1, (ii.ParsePPT ? 1 : 0));
Fts.WriteString(m_SystemFile, ii.PPT_Files);

// include and exclude lists
Fts.WriteString(m_SystemFile, ii.sInclude);
Fts.WriteString(m_SystemFile, ii.sExclude);

// Image support fields
Fts.Write12or4(m_SystemFile, 1, (ii.ParseImage ? 1 : 0));
Fts.WriteString(m_SystemFile, ii.Image_Files);

// total size of the output files
long totalBytes = posn1File.length() + posn2File.length() + posn4File.length() + pagesFile.length() +
  anchorsFile.length() + pageNamesFile.length() + anchorNamesFile.length() + baseURLNamesFile.length() +
  abstractsFile.length() + pageListFile.length() + priorityListFile.length() + wordListFile.length() +
  wordHashFile.length() + systemFile.length() + fieldsFile.length() + fieldsWordListFile.length();
// The stop words file counts only when it was created.
if(stopWordsFile != null)  totalBytes += stopWordsFile.length();
// Sizes are whole kB plus one, so 2048 bytes become 3; the scanned total is therefore at least 1
// and the ratio below never divides by zero.
long totalBytesOut = (totalBytes / 1024) + 1;
m_TotalBytesScanned = (m_TotalBytesScanned / 1024) + 1;


if(m_InputFile != null)    {m_InputFile.close(); m_InputFile = null;}

m_Parsed.removeAllElements();
m_SystemFile.close();

if(m_UserAborted)  m_Results = "User requested abort";
else		       m_Results = "Scan complete.";

if(m_errors == 0)  m_ErrorReport = "No problems while scanning.\r\n";
else               m_ErrorReport = "" + m_errors +
  " problem" + (m_errors == 1 ? "" : "s") + " while scanning.\r\n";


// Example: 50 kB written from 200 kB read gives 25%.
x = (int)((totalBytesOut * 100) / m_TotalBytesScanned);
// Elapsed milliseconds split into hours, minutes and seconds.
long sec = ((new Date()).getTime() - ds.getTime());
sec /= 1000;
int seconds = (int)(sec % 60);
sec /= 60;
int minutes = (int)(sec % 60);
sec /= 60;
long hours = sec;

m_ErrorReport += "\r\nPages found:\t\t\t" + m_PageCount + "  (" + m_TotalBytesScanned + "kB)" +
"\r\nWords found:\t\t\t" + m_lcwords.size() + "\r\nTotal output database size:\t" + totalBytesOut + "kB" +
"  (" + x + "%)" + "\r\nTime taken:\t\t\t";

if(hours > 0)
  m_ErrorReport += ("" + hours + " hour" + (hours == 1 ? "" : "s") + ", ");

m_ErrorReport += "" + minutes + " minute" + (minutes == 1 ? "" : "s") + 
  ", " + seconds + " second" + (seconds == 1 ? "" : "s") + ".";
if(findex.QuietMode < Findex.FINDEX_VERY_QUIET)
  findex.OutStream.println(m_ErrorReport);

}
catch(IOException e) {ReportError("Unexpected scan error exception:  " + e.toString());}

// Also reached after a caught IOException, whose report is included in the count.
return 0 - m_errors;
}




private void ProcessMetaTagEnd() throws IOException
{

// Every meta name with content becomes a field of that name; an http-equiv content-language also
// becomes "lang".
ProcessField(m_AttMetaName, m_AttMetaContents);

if(m_AttMetaHttpEquiv.equals("content-language"))
    ProcessField("lang", m_AttMetaContents);

// A content-type meta sets the parser's charset, and an unknown one is reported and changes
// nothing. The checks below belong to the same else chain, so they run only for meta tags that are
// not content-type.
if(m_AttMetaHttpEquiv.equals("content-type"))
  {
  int rc = ScanCharset.GetHTMLCharSet(m_AttMetaContents);
  if(rc == ScanCharset.NO_CHARSET)
    {
    ReportError("The character set for this page is not recognised.\r\n  It is '" + m_AttMetaContents + "'.  Scan of page continuing.");
    return;
    }
  m_ParseURL.parser.SetCharset(rc);
  }

else if(m_AttMetaName.equals("description") && m_AttMetaContents.length() > 0)
  {
  // With the option set, the description replaces the abstract built so far and stops collection.
  if(ii.UseMetaDescriptionAsAbstract)
	{
	m_CurrentAbstract = m_AttMetaContents;
	m_GotAbstract = true;
	return;
	}
  }
else if(ii.UseMetaAbstractAsAbstract && (m_AttMetaName.equals("abstract")) && m_AttMetaContents.length() > 0)
  {
  // replace all occurences of <BR> by linefeeds
  int x;
  // Only the exact upper-case "<BR>" becomes a newline.
  do
    {
	x = m_AttMetaContents.indexOf("<BR>");
	if(x == -1) break;
	m_AttMetaContents = m_AttMetaContents.substring(0, x) + '\n' + m_AttMetaContents.substring(x + 4);
	} while(true);
  
  m_CurrentAbstract = m_AttMetaContents;
  m_GotAbstract = true;
  return;
  }
else if(m_AttMetaName.equals("phd-spy-rebase") && m_AttMetaContents.length() > 0)
  {
  // format: URL,pathname,target
  // pathname and target are optional
  String url = m_AttMetaContents;
  String pathname = "";
  String target = "";
  boolean gotcomma = false;
  boolean gottarget = false;
  int x;
  int linkno;
  
  x = m_AttMetaContents.indexOf(',');
  if(x != -1)
    {
	gotcomma = true;
    url = m_AttMetaContents.substring(0, x);
	pathname = m_AttMetaContents.substring(x + 1);
	x = pathname.indexOf(',');
	if(x != -1)
	  {
	  gottarget = true;
	  target = pathname.substring(x + 1);
	  pathname = pathname.substring(0, x);
	  }
	}

  // An empty URL part keeps the page's base number, but pathname and target still apply below.
  if(url.length() == 0)  linkno = -2;  // keep the page's current base URL
  else
    {
    linkno = -1;		
    // Bases are matched by exact string; a new one is appended, written to the base URL names file
    // unless base URLs are off, and numbered as its index plus one.
    for(short i = 0; i < m_MaxBaseUrlNo; i++)
      {
      if(((String)m_BaseUrls.elementAt(i)).equals(url))  {linkno = i; break;}
      }
    }

  if(linkno == -1)     // can't find this base URL - so add it
    {

	// At most 254 base URLs are kept.
	if(m_MaxBaseUrlNo == 254)
	  {
      ReportError("META phd-spy-rebase too many Base URLs");
      return;
	  }

	if(ii.UseNoBaseURLs == false)
      Fts.WriteString(m_BaseURLNamesFile, url);
    m_BaseUrls.addElement(url);
	linkno = m_MaxBaseUrlNo++;
	}
  if(linkno != -2)
    m_CurrentPage.BaseURLno = (short)(linkno + 1);
    if(gotcomma)
      {                                                                                                    
	  if(pathname.equals("-"))
	    {
		// truncate everything except filename
		x = m_CurrentPage.Pathname.lastIndexOf('/');
		if(x != -1)
		  m_CurrentPage.Pathname = m_CurrentPage.Pathname.substring(x + 1);
		}
	  else if(pathname.equals("+"))
	    {
		// don't do anything
		}
	  else m_CurrentPage.Pathname = pathname;
	  }
    if(gottarget)  m_CurrentPage.Target = target;
  return;
  }
else if((m_AttMetaName.equals("phd-spy-revision")	|| m_AttMetaName.equals("phd-spy-priority")) && m_AttMetaContents.length() > 0)
  {
  // Revision and priority metas both set RevisionNo and accept 0 to 255; anything else is reported
  // and ignored.
  int pr = -1;
  try {pr = Integer.parseInt(m_AttMetaContents);}
  catch(NumberFormatException e) {}
  if(pr < 0 || pr > 255)
    {
    ReportError("META phd-spy-priority is invalid: " + m_AttMetaContents);
	return;
    }
  m_CurrentPage.RevisionNo = (short)pr;
  }
else if(m_AttMetaName.equals("robots") && m_AttMetaContents.length() > 0)
  {
  // Tokens are read in order and later ones override earlier; "spyignore" stops reading and leaves
  // the flags as they were. Example: "noindex,follow" stops indexing but keeps following links.
  // The flags act from this tag on, so text already read stays indexed.
  m_AttMetaContents = m_AttMetaContents.toLowerCase();
  PHDStringTokenizer toki = new PHDStringTokenizer(m_AttMetaContents, ",", true);
  boolean ignore = false;
  boolean doindex = true;
  boolean dofollow = true;
  while(toki.hasMoreTokens())
    {
    String res = toki.nextToken();
    if(res.equals("index"))
      doindex = true;
    else if(res.equals("noindex") || res.equals("no-index"))
      doindex = false;
    else if(res.equals("follow"))
      dofollow = true;
    else if(res.equals("nofollow"))
      dofollow = false;
    else if(res.equals("all"))
      {
	  doindex = true;
      dofollow = true;
	  }
    else if(res.equals("none"))
      {
	  doindex = false;
      dofollow = false;
	  }
	else if(res.equals("spyignore"))
	  {
	  ignore = true;
	  break;
	  }
    else
      ReportError("META robots tag is invalid: " + res);
    }
  if(!ignore)
    {
    m_RobotsNoFollowLinks = (dofollow == false);
    m_RobotsNoIndex = (doindex == false);
    }
  return;
  }

}


/**
 * Counts and records an error with its location: the current URL plus the parser's position when
 * known, otherwise the URL and the page it was linked from, as in "docs/a.htm: Error parsing:
 * ...". Outside a page no prefix is added.
 */
public void ReportError(String err) {
	m_errors++;

	String pos = "";
	String linkedFrom = null;
	if(m_ParseURL != null) {
		String url = m_ParseURL.URL;
		String s = null;
		if(m_ParseURL.parser != null)
			s = m_ParseURL.parser.GetPosition();
		if(s != null)
			url += (" " + s);
		else
			linkedFrom = " (page linked from " + m_ParseURL.ParentURL + ")";
		pos = url + ": ";
	}

	err = pos + err;
	if(linkedFrom != null)
		err += linkedFrom;

	m_ErrorList += (err + "\r\n");

	if(findex.QuietMode < Findex.FINDEX_VERY_QUIET)
		findex.ErrStream.println(err);
}


/**
 * Returns null in very quiet mode, so callers must check before printing.
 */
public PrintStream getErrorStream() {
	if(findex.QuietMode < Findex.FINDEX_VERY_QUIET)
		return findex.ErrStream;
	return null;
}


// Prints a progress dot unless in quiet mode
public void ShowProgress() {
	if(findex.QuietMode == Findex.FINDEX_LOUD)
		findex.OutStream.print(".");
}




/**
 * Untagged text goes the same way as tagged body text, but without trimming.
 */
public int PlainText(String s)
{
if(m_ParseURL.parserinfo.TranslateEscapeSequences)
  s = CharEscSeq.TranslateEscapeSequences(s);
s = CharCanon.CanonicaliseText(s);

SplitIntoWords(m_InHeading ? Fts.PRIORITY_HEADINGS : Fts.PRIORITY_PLAIN, s);
return 0;
}
/**
 * Page text does not force a word break at the end of the call.
 */
void SplitIntoWords(byte priority, String s)
{ SplitIntoWords(priority, s, false); }
// ExternalTS is true when storing a whole field value or the filename rather than page text
void SplitIntoWords(byte priority, String s, boolean ExternalTS)
{
// Nothing is split while text is ignored, the page is noindex, or IgnorePage is set and no title
// has been seen.
if(m_IgnoreText || m_IgnoreTextOnly)
  return;
if(m_RobotsNoIndex)
  return;
if(!m_GotTitle && ii.IgnorePage)
  return;

// Field and filename strings get a trailing space so their last word completes within the call,
// and their separators are not kept for the abstract.
boolean keepseps = !(priority <= Fts.PRIORITY_FILENAME);
if(!keepseps)   // field or filename
  {
  s += ' ';	// add a trailing space so that the last word is flushed
  }

int len, i;
char c, fc;
boolean isunicode,isalpha;

len = s.length();
if(len == 0) return;

// A held word completes when this chunk starts with a separator or a non-Latin character, or when
// an external string arrives. Example: chunks "hel" and "lo world", taking space as a separator:
// "hel" is held, "lo" joins it, "hello" is processed at the space, and "world" is held in turn.
if(m_EndWordNotComplete)
  {
  // decide whether the held word from last time is complete
  fc = s.charAt(0);
  isalpha = CharSet.IsUnicodeCharLatin(fc);
  if(ExternalTS || CharSet.IsUnicodeSeparator(fc) || !isalpha)
    {
    PreProcessWord(m_EndWordPriority, m_bufEndWord);
	m_EndWordNotComplete = false;
    }
  }

// if we end in a word char, then save a record of it for next line...

c = s.charAt(len - 1);
// A chunk ending in a Latin word character keeps its last word for the next call, unless it is an
// external string.
isunicode = CharSet.IsUnicodeCharLatin(c);
boolean wordendflag = false;
if(isunicode && !ExternalTS && !CharSet.IsUnicodeSeparator(c))
  {
  wordendflag = true;
  }

if(m_EndWordNotComplete)
  m_bufSplitWord = new StringBuffer(m_bufEndWord.toString());

 
boolean breakatstart, breakatend;
StringBuffer bufFlushedWord = null; // the constructed word

for(i = 0; i < len; i++)
  {
  c = s.charAt(i);
  // A NUL character acts as a space.
  if(c == 0) c = ' ';
  breakatstart = false;
  breakatend = false;
  isunicode = CharSet.IsUnicodeSeparator(c);
  if(isunicode) breakatstart = true;
  else isunicode = CharSet.IsUnicodeCharLatin(c);
  
  // Latin characters start or extend the word being built; separators and any other characters end
  // it.
  if(isunicode && !breakatstart)
    {
	if(bufFlushedWord == null)
	  {
	  bufFlushedWord = new StringBuffer();
	  }
    } 
  else breakatstart = true;

  if(breakatstart)
    {
    if(bufFlushedWord != null)
      {
	  if(m_EndWordNotComplete)
        {
		m_bufSplitWord.append(bufFlushedWord.toString());
		m_EndWordNotComplete = false;
		}
	  else
	    m_bufSplitWord = bufFlushedWord;
      PreProcessWord(priority, m_bufSplitWord);
      bufFlushedWord = null;
      }
	else if(m_EndWordNotComplete)
	  {
      PreProcessWord(priority, m_bufSplitWord);
	  m_EndWordNotComplete = false;
	  }
    // Separators are kept for the abstract until it is complete.
    if(!m_GotAbstract)
      {
      if(keepseps && isunicode) m_bufSeparators.append(c);
      }

    // A character that is neither Latin nor a separator becomes a one-character word.
    if(!breakatend)
      {
      // a character that is neither a word char nor a separator is stored as a word on its own
	  if(isunicode == false)
        {
        if(m_bufSplitWord == null) m_bufSplitWord = new StringBuffer();
        else m_bufSplitWord.setLength(0);
        m_bufSplitWord.append(c);
        PreProcessWord(priority, m_bufSplitWord);
		}
      }
	}

// add word chars to the word being built
  if(bufFlushedWord != null)
    bufFlushedWord.append(c);

  }

// ok, we need to process the final word if we didn't end in an alpha...
if(!wordendflag && (bufFlushedWord != null || m_EndWordNotComplete))
  {
  // The last word of a chunk not ending in a word character is joined to any held word and
  // processed now.
  if(bufFlushedWord != null)
	{
	if(m_EndWordNotComplete)
	  {
	  m_bufSplitWord.append(bufFlushedWord.toString());
	  m_EndWordNotComplete = false;
	  }
	else m_bufSplitWord = bufFlushedWord;
	}
  PreProcessWord(priority, m_bufSplitWord);
  }

// now if we ended in an alpha, hold the unfinished word for the next call
if(m_EndWordNotComplete || wordendflag)
  {
  // A held word still open keeps its buffer and gains the new tail; for example chunks "hel" and
  // "lo" leave "hello" held.
  if(!m_EndWordNotComplete) m_bufEndWord.setLength(0);
  if(wordendflag) m_bufEndWord.append(bufFlushedWord.toString());
  m_EndWordPriority = priority;
  m_EndWordNotComplete = true;
  }

// Separators gathered in this chunk join the held word's abstract text.
if(!m_GotAbstract && keepseps)
  {
  m_LastWordWithSeparators += m_bufSeparators.toString();
  m_bufSeparators.setLength(0);
  }
}

/**
 * Values are trimmed, unescaped for HTML and skipped when empty, and names are lowercased; the
 * meaning depends on the state set by Tag. Returns 1 for link, frame and meta tags and 0
 * otherwise.
 */
public int Attribute(String attribute, String value)
{
String al;

try
  {
  al = attribute.toLowerCase();
      
  value = value.trim();
  if(m_ParseURL.parserinfo.TranslateEscapeSequences)
    value = CharEscSeq.TranslateEscapeSequences(value);
  
  if(value.length() == 0) return 0;	  // valueless attribute, so do nothing
  
  if(m_TagState == TAG_A)
    {
      // Anchor names are written to the anchor names file and their offsets recorded for the page;
      // later words belong to the new anchor number.
      if(al.equals("name"))
        {
        // store the anchor name and a pointer to it
        int len = Fts.WriteString(m_AnchorNamesFile, value);
        m_CurrentPage.AnchorPtrs.addElement(new Integer(m_anchornameptr));
        m_anchornameptr += len;
        m_CurrentAnchorNo++;
        }
      else if(al.equals("href"))
        {
        m_AttHREF = value;
        }
      else if(al.equals("target"))
        {
        m_AttTarget = value;
        }
      else if(al.equals("spy"))
        {
        m_AttREL = value;
        }
      else if(al.equals("rel"))		// same as spy
        {
        m_AttREL = value;
        }
	  return 1;
      }
  else if(m_TagState == TAG_FRAME)
    {
      // Frame src and name act like href and target.
      if(al.equals("src"))
        {
        m_AttHREF = value;
        }
      else if(al.equals("name"))
        {
        m_AttTarget = value;
        }
      else if(al.equals("spy"))
        {
        m_AttREL = value;
        }
      else if(al.equals("rel"))		// same as spy
        {
        m_AttREL = value;
        }
	  return 1;
      }
    // META tag
  else if(m_TagState == TAG_META)
    {
    // Content keeps its case; name and http-equiv are lowercased so ProcessMetaTagEnd can compare
    // them directly.
    if(al.equals("content"))
      {
      m_AttMetaContents = value;  
      }
	else
	  {
	  value = value.toLowerCase();
	  if(al.equals("name"))
	    {
	    m_AttMetaName = value;
		}
	  else if(al.equals("http-equiv"))
	    {
        m_AttMetaHttpEquiv = value;
	    }
	  }
    // meta processing is done when the tag ends
    return 1;
    }
  // <div class="nospy">
  else if(m_TagState == TAG_DIV && al.equals("class"))
    {
	// nospy hides text and skips tags, nospytext hides text only, and nospyabstract keeps text out
	// of the abstract; each ends at a closing div.
	if(value.equals("nospy")) m_IgnoreText = true;
	if(value.equals("nospytext")) m_IgnoreTextOnly = true;
	if(value.equals("nospyabstract")) m_IgnoreTextInAbstract = true;
    }
  // <img src, alt
  else if(m_TagState == TAG_IMG)
    {
    if(al.equals("src"))
      {
      m_AttImgSrc = value;
	  }
    // Alt text is stored as an "img" field and kept for the image queued when the tag ends.
    if(al.equals("alt"))
      {
      m_AttImgAlt = value;
	  ProcessField("img", m_AttImgAlt);
	  }
    }
  // <body lang=
  else if(m_TagState == TAG_BODY && al.equals("lang"))
    {
    // A body lang attribute becomes a "lang" field.
    ProcessField("lang", value);
    }
  else if(m_TagState == TAG_ANOTHER)
    {
    if(al.equals("href"))
      {
      m_AttHREF = value;
      }
    else if(al.equals("target"))
      {
      m_AttTarget = value;
      }
    else if(al.equals("spy"))
      {
      m_AttREL = value;
      }
    else if(al.equals("rel"))		// same as spy
      {
      m_AttREL = value;
      }
	}
  }
catch(IOException e)
  {
  if(findex.QuietMode < Findex.FINDEX_VERY_QUIET)
    e.printStackTrace (findex.ErrStream);
  }
return 0;
}




/**
 * Links without alt text.
 */
void ParseInto(String pageURL, String frame)
{
  ParseInto(pageURL, frame, null);
}



/**
 * Queues a link found on the current page when it resolves inside the base and is of a wanted
 * type. Absolute links outside the base, empty links and unknown types are dropped, and directory
 * scans and nofollow pages queue nothing.
 */
void ParseInto(String pageURL, String frame, String alt)
{

if(m_RobotsNoFollowLinks) return;
if(ii.ScanType == Fts.SCAN_DIR) return;   // directory scans don't follow links

pageURL = pageURL.trim();
String fileURL = pageURL;
String protocol = "";
int x, y, i;
x = Fts.IsAbsoluteURL(fileURL);
if(x != 0)
  {
  protocol = fileURL.substring(0, x+1);
  fileURL = fileURL.substring(x+1);
  if(fileURL.startsWith("//")) { fileURL = fileURL.substring(2); protocol += "//"; }
  }
// The query or fragment, whichever comes first, is set aside before the path is cleaned; for
// example "a//b\c.htm?x=1#y" becomes "a/b/c.htm?x=1#y".
x = fileURL.indexOf('?');
y = fileURL.indexOf('#');
String suffix = "";
if(x != -1 || y != -1)
  {
  if(x != -1)
    {
	if(y != -1 && y < x) x = y;
	}
  else x = y;
  suffix = fileURL.substring(x);
  fileURL = fileURL.substring(0, x);
  }

fileURL = fileURL.replace('\\', '/');

// collapse repeated slashes
while(true)
  {
  i = fileURL.indexOf("//");
  if(i == -1) break;
  fileURL = fileURL.substring(0, i) + fileURL.substring(i + 1);
  }

pageURL = protocol + fileURL + suffix;


// The lowercased link without fragment is used for tests, and an empty one is ignored.
String testURL = pageURL.toLowerCase();

i = testURL.indexOf('#');
if(i != -1)
  testURL = testURL.substring(0, i);

int testLen = testURL.length();

if(testLen == 0) return;   // pageURL is empty, so return immediately


// A link without a target inherits the current page's target.
if(frame.length() == 0)
  frame = m_ParseURL.Target;

String LocalBaseURL = "";

// Relative links resolve against the directory of the current page's base-relative URL.
x = m_ParseURL.URL.lastIndexOf('/');
if(x != -1)
  LocalBaseURL = m_ParseURL.URL.substring(0, x+1);

// A root-relative link drops the page directory; in a URL scan whose base has a subdirectory it
// becomes an absolute URL on the host, tested against the base below.
if(pageURL.charAt(0) == '/')   // relative to the server root
  {
  LocalBaseURL = "";
  pageURL = pageURL.substring(1);
  testURL = testURL.substring(1);
  testLen--;
  if(ii.ScanType == Fts.SCAN_FILE && testLen == 0) return;
  if(m_BaseURLhasSubDir)  {pageURL = m_BaseURLhost + pageURL; testURL = m_BaseURLhost + testURL; testLen = testURL.length();}
  }

boolean absolute = false;
if(Fts.IsAbsoluteURL(testURL) > 0) absolute = true;

if(absolute && ii.ScanType == Fts.SCAN_URL && m_BaseURL.length() > 0)
  {
  // we are indexing an URL, so an absolute URL which refers to a page
  // within our base URL is converted into a relative URL
  String lcBaseURL = m_BaseURL.toLowerCase();
  int len = lcBaseURL.length();
  if(lcBaseURL.charAt(len - 1) == '/') lcBaseURL = lcBaseURL.substring(0, len - 1);
  if(testURL.startsWith(lcBaseURL) && (testLen == len - 1 || testURL.charAt(len - 1) == '/'))
    {
    absolute = false;
    LocalBaseURL = "";
    if(testLen >= len)
      {
      pageURL = pageURL.substring(len);
      }
    else if(testLen == len - 1) pageURL = "";
    }
  }
 

boolean elide = false;
	  
// The type comes from the path without query or fragment, with the no-extension flag removed.
byte pagetype = GetFileType(fileURL);

if((pagetype & 0x80) != 0)
  {
  pagetype &= 0x7f;
  elide = true;
  }

if(absolute == false && pagetype != URLtoParse.TypeBAD)
  {
  // The queued item keeps the linking page's URL as its parent, used in error messages, and the
  // alt text for image parsing.
  URLtoParse tpl = new URLtoParse(LocalBaseURL + pageURL, m_ParseURL.URL, frame, pagetype, alt);
  m_PagesToParse.addElement(tpl);
  }
}



}
