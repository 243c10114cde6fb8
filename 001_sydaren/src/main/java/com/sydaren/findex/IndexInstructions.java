package com.sydaren.findex;

import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Properties;
import java.util.Vector;

/**
 *	Information about how text and documents are to be indexed
 *	<p>
 *	@remark
 *	This class holds information about how to index and where
 *	data is to be indexed from.
 *	<p>
 *	@remark
 *	This class also includes methods for loading and checking the
 *	index instructions.
 */
public class IndexInstructions {

	/**
	 *	@name Default Values
	 *	<p>
	 *	These are used as default values for certain options if no
	 *	explicit value is given.
	 */
	//@{
	static public final byte DefaultScanType = Findex.PROTOCOL_HTTP;
	static public String DefaultScanDirectory, DefaultScanFilename, DefaultScanURL;
	static public final short DefaultScanDirLevels = -1;

	static public final boolean DefaultParseHTML = true;
	static public final String DefaultHTML_Files = "*.htm,*.html";
	static public final boolean DefaultParseTXT = false;
	static public final String DefaultTXT_Files = "*.txt";
	static public final boolean DefaultParsePDF = false;
	static public final String DefaultPDF_Files = "*.pdf";
	static public final boolean DefaultPDF_ReportCharacterDecodeProblems = false;
	static public final boolean DefaultParseDOC = false;
	static public final String DefaultDOC_Files = "*.doc";
	static public final boolean DefaultParseXLS = false;
	static public final String DefaultXLS_Files = "*.xls";
	static public final boolean DefaultParsePPT = false;
	static public final String DefaultPPT_Files = "*.ppt,*.pps";
	static public final boolean DefaultParseImage = false;
	static public final String DefaultImage_Files = "*.jpg,*.jpeg";

	static public final boolean DefaultStoreStopWords = true;
	static public String DefaultStopWordFile;
	static public final boolean DefaultIgnorePage = false;
	static public final boolean DefaultParseUpHierarchy = false;
	static public final boolean DefaultStorePositions = true;
	static public final boolean DefaultStoreLoneWords = true;
	static public final boolean DefaultUseNoBaseURLs = false;
	static public final boolean DefaultUseMetaDescriptionAsAbstract = true;
	static public final boolean DefaultUseMetaAbstractAsAbstract = true;
	static public final int DefaultAbstractWords = 30;

	static public String DefaultsInclude, DefaultsExclude;
	//@}


	/**
	 *	@name Variables
	 *	<p>
	 *	Miscellaneous variables used by the class.  The normal variables
	 *	are all initialized from the defaults.  Then only the variables
	 *	specified in the index instructions file are overwritten by the
	 *	values in that file.
	 */
	//@{

	public String SaveAsFile;			///< Pathname of the file in which the index is to be saved
	public String SaveAsFileBase;		///< SaveAsFile less any extension
	public String Description;			///< Text description of contents and purpose of index

	public byte ScanType;				///< Method for scanning for text (see Findex.PROTOCOL_XXXX)
	public String ScanDirectory;		///< When ScanType: PROTOCOL_LOCAL_DIR, specifies the directory tree to scan
	public short ScanDirLevels;			///< When ScanType: PROTOCOL_LOCAL_DIR, specifies the number of directory levels to scan
	public String ScanFilename;			///< When ScanType: PROTOCOL_LOCAL_FILE, this specifies the file name to parse
	public String ScanURL;				///< When ScanType: PROTOCOL_HTTP, this specifies the name of the first URL to be parsed

	public boolean ParseHTML;			///< True if HTML document indexing is required
	public String HTML_Files;			///< When ParseHTML: file name spec to match
	public boolean ParseTXT;			///< True if text document indexing is required
	public String TXT_Files;			///< When ParseTXT: file name spec to match
	public boolean ParsePDF;			///< True if PDF document indexing is required
	public String PDF_Files;			///< When ParsePDF: file name spec to match
	public String PDF_Passwords;		///< When ParsePDF: passwords to use for encrypted files
	public boolean PDF_ReportCharacterDecodeProblems;	///< When ParsePDF: true if characters which cannot be decoded are to be reported as errors
	public boolean ParseDOC;			///< True if Microsoft Word document indexing is required
	public String DOC_Files;			///< When ParseDOC: file name spec to match
	public boolean ParseXLS;			///< True if Microsoft Excel document indexing is required
	public String XLS_Files;			///< When ParseXLS: file name spec to match
	public boolean ParsePPT;			///< True if Microsoft PowerPoint document indexing is required
	public String PPT_Files;			///< When ParsePPT: file name spec to match
	public boolean ParseImage;			///< True if JPEG image document indexing is required
	public String Image_Files;			///< When ParseImage: file name spec to match

	public boolean CaseSignificant;		///< True if character case in search strings is to be considered significant

	public boolean StoreStopWords;		///< True if stop words should be indexed
	public String StopWordFile;			///< Pathname of file specifying stop words

	public boolean IgnorePage;			///< True if links of pages with no TITLE are to be ignored
	public boolean ParseUpHierarchy;	///< True if parsing may go up the hierarchy from the start location
	public boolean StorePositions;		///< True if the position of words in the text is to be stored
	public boolean StoreLoneWords;		///< True if words that appear only once are to be stored
	public boolean UseNoBaseURLs;		///< True if no base URLs are to be used (set when scanning a local directory or file)

	public boolean UseMetaDescriptionAsAbstract;	///< True if the meta description may be used as the abstract
	public boolean UseMetaAbstractAsAbstract;		///< True if the meta abstract may be used as the abstract
	public int AbstractWords;			///< Number of words in a generated abstract

	public String sInclude, sExclude;	///< List of include and exclude paths

	public Vector parsers;
	private byte nextFreeFileType = Findex.FileType_User;


	public String SaveAsPath;	///< Pathname of the index being read (when reading an existing index)

	private static int DATABASE_DIFFERENT_CASES = 0x01;	///< Bitfield value for fts.flags (used if different cases are significant when creating index)
	private static int DATABASE_POSITIONS = 0x02;		///< Bitfield value for fts.flags (used if storing document positions)
	private static int DATABASE_STOP_WORDS = 0x04;		///< Bitfield value for fts.flags (used if stop_words have been stored)
	private static int DATABASE_STORE_LONE_WORDS = 0x08;	///< Bitfield value for fts.flags (used if lone words have been stored)
	private static int DATABASE_USE_NO_BASE_URLS = 0x10;	///< Bitfield value for fts.flags (used if URLs saved without base information)
	//@}


	/**
	 *	Standard constructor
	 *	@remark
	 *	Sets all the options to their default values.
	 */
	public IndexInstructions()
	{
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


	private int ReadIndexInstructionsFromProperties(Properties p)
	{
		// Applies each key present in p over the current values; an absent key leaves its field as
		// it was. Returns 0 on success, or the error code of the first bad value, with the fields
		// read before it already changed.
		String sValue;

		if ((sValue = p.getProperty("Description")) != null)
			Description = sValue;

                if ((sValue = p.getProperty("SaveAsPathname")) != null)
                        SaveAsFile = sValue;

		// ScanType must be settled before the location keys below, because only the key for the
		// chosen type is read. With no ScanType key, the current value (DefaultScanType unless
		// changed) decides.
		if ((sValue = p.getProperty("ScanType")) != null) {
			if (sValue.equalsIgnoreCase("dir"))
			{
				ScanType = Findex.PROTOCOL_LOCAL_DIR;
				// A later UseNoBaseURLs key is read after this and overrides it.
				UseNoBaseURLs = true;
			}
			else if (sValue.equalsIgnoreCase("file"))
			{
				ScanType = Findex.PROTOCOL_LOCAL_FILE;
				UseNoBaseURLs = true;
			}
			else if (sValue.equalsIgnoreCase("url"))
				ScanType = Findex.PROTOCOL_HTTP;
			else
				return Findex.FIS_INVALID_SCAN_TYPE;
		}

		// Location keys for the other scan types are ignored, even when present.
		if (ScanType == Findex.PROTOCOL_LOCAL_DIR) {
			if ((sValue = p.getProperty("ScanDirectory")) != null)
				ScanDirectory = sValue;

			if ((sValue = p.getProperty("ScanDirLevels")) != null) {
				// "all" is stored as -1; e.g. "3" gives 3. The -1..255 range is checked in
				// CheckIndexInstructions, not here.
				if (sValue.equalsIgnoreCase("all"))
					ScanDirLevels = -1;
				else {
					try {
						ScanDirLevels = (short) Integer.parseInt(sValue);
					} catch (NumberFormatException e) {
						return Findex.FIS_INVALID_SCAN_DIR_LEVELS;
					}
				}
			}
		}
		if (ScanType == Findex.PROTOCOL_LOCAL_FILE) {
			if ((sValue = p.getProperty("ScanPathname")) != null)
				ScanFilename = sValue;
		}
		if (ScanType == Findex.PROTOCOL_HTTP) {
			if ((sValue = p.getProperty("ScanURL")) != null)
				ScanURL = sValue;
		}

		if ((sValue = p.getProperty("ParseHTML")) != null) {
			// DecodeBooleanString returns 2 for any value it does not recognise.
			int decodedValue = DecodeBooleanString(sValue);
			if (decodedValue == 2)
				return Findex.FIS_INVALID_ENABLE_VALUE;
			else
				ParseHTML = (decodedValue != 0);
		}
		if ((sValue = p.getProperty("HTML_Files")) != null)
			HTML_Files = sValue;

		if ((sValue = p.getProperty("ParseTXT")) != null) {
			int decodedValue = DecodeBooleanString(sValue);
			if (decodedValue == 2)
				return Findex.FIS_INVALID_ENABLE_VALUE;
			else
				ParseTXT = (decodedValue != 0);
		}
		if ((sValue = p.getProperty("TXT_Files")) != null)
			TXT_Files = sValue;

		if ((sValue = p.getProperty("ParsePDF")) != null) {
			int decodedValue = DecodeBooleanString(sValue);
			if (decodedValue == 2)
				return Findex.FIS_INVALID_ENABLE_VALUE;
			else
				ParsePDF = (decodedValue != 0);
		}
		if ((sValue = p.getProperty("PDF_Files")) != null)
			PDF_Files = sValue;
		// Assigned whether or not the key is present, so an absent key sets null and drops any
		// earlier value.
		PDF_Passwords = p.getProperty("PDF_Passwords");
		if ((sValue = p.getProperty("PDF_ReportCharacterDecodeProblems")) != null) {
			int decodedValue = DecodeBooleanString(sValue);
			if (decodedValue == 2)
				return Findex.FIS_INVALID_ENABLE_VALUE;
			else
				PDF_ReportCharacterDecodeProblems = (decodedValue != 0);
		}

		if ((sValue = p.getProperty("ParseDOC")) != null) {
			int decodedValue = DecodeBooleanString(sValue);
			if (decodedValue == 2)
				return Findex.FIS_INVALID_ENABLE_VALUE;
			else
				ParseDOC = (decodedValue != 0);
		}
		if ((sValue = p.getProperty("DOC_Files")) != null)
			DOC_Files = sValue;

		if ((sValue = p.getProperty("ParseXLS")) != null) {
			int decodedValue = DecodeBooleanString(sValue);
			if (decodedValue == 2)
				return Findex.FIS_INVALID_ENABLE_VALUE;
			else
				ParseXLS = (decodedValue != 0);
		}
		if ((sValue = p.getProperty("XLS_Files")) != null)
			XLS_Files = sValue;

		if ((sValue = p.getProperty("ParsePPT")) != null) {
			int decodedValue = DecodeBooleanString(sValue);
			if (decodedValue == 2)
				return Findex.FIS_INVALID_ENABLE_VALUE;
			else
				ParsePPT = (decodedValue != 0);
		}
		if ((sValue = p.getProperty("PPT_Files")) != null)
			PPT_Files = sValue;

		if ((sValue = p.getProperty("ParseImage")) != null) {
			int decodedValue = DecodeBooleanString(sValue);
			if (decodedValue == 2)
				return Findex.FIS_INVALID_ENABLE_VALUE;
			else
				ParseImage = (decodedValue != 0);
		}
		if ((sValue = p.getProperty("Image_Files")) != null)
			Image_Files = sValue;

		if ((sValue = p.getProperty("CaseSignificant")) != null) {
			int decodedValue = DecodeBooleanString(sValue);
			if (decodedValue == 2)
				return Findex.FIS_INVALID_ENABLE_VALUE;
			else
				CaseSignificant = (decodedValue != 0);
		}
		if ((sValue = p.getProperty("StoreStopWords")) != null) {
			int decodedValue = DecodeBooleanString(sValue);
			if (decodedValue == 2)
				return Findex.FIS_INVALID_ENABLE_VALUE;
			else
				StoreStopWords = (decodedValue != 0);
		}
		if ((sValue = p.getProperty("StopWordFile")) != null)
			StopWordFile = sValue;
		// The key name differs from the field: NoTitleIgnorePageLinks sets IgnorePage.
		if ((sValue = p.getProperty("NoTitleIgnorePageLinks")) != null) {
			int decodedValue = DecodeBooleanString(sValue);
			if (decodedValue == 2)
				return Findex.FIS_INVALID_ENABLE_VALUE;
			else
				IgnorePage = (decodedValue != 0);
		}
		if ((sValue = p.getProperty("ParseUpHierarchy")) != null) {
			int decodedValue = DecodeBooleanString(sValue);
			if (decodedValue == 2)
				return Findex.FIS_INVALID_ENABLE_VALUE;
			else
				ParseUpHierarchy = (decodedValue != 0);
		}
		if ((sValue = p.getProperty("StorePositions")) != null) {
			int decodedValue = DecodeBooleanString(sValue);
			if (decodedValue == 2)
				return Findex.FIS_INVALID_ENABLE_VALUE;
			else
				StorePositions = (decodedValue != 0);
		}
		if ((sValue = p.getProperty("StoreLoneWords")) != null) {
			int decodedValue = DecodeBooleanString(sValue);
			if (decodedValue == 2)
				return Findex.FIS_INVALID_ENABLE_VALUE;
			else
				StoreLoneWords = (decodedValue != 0);
		}
		if ((sValue = p.getProperty("UseNoBaseURLs")) != null) {
			int decodedValue = DecodeBooleanString(sValue);
			if (decodedValue == 2)
				return Findex.FIS_INVALID_ENABLE_VALUE;
			else
				UseNoBaseURLs = (decodedValue != 0);
		}
		if ((sValue = p.getProperty("UseMetaDescriptionAsAbstract")) != null) {
			int decodedValue = DecodeBooleanString(sValue);
			if (decodedValue == 2)
				return Findex.FIS_INVALID_ENABLE_VALUE;
			else
				UseMetaDescriptionAsAbstract = (decodedValue != 0);
		}
		if ((sValue = p.getProperty("UseMetaAbstractAsAbstract")) != null) {
			int decodedValue = DecodeBooleanString(sValue);
			if (decodedValue == 2)
				return Findex.FIS_INVALID_ENABLE_VALUE;
			else
				UseMetaAbstractAsAbstract = (decodedValue != 0);
		}
		if ((sValue = p.getProperty("AbstractWords")) != null) {
			try {
				// The 0..2000 range is checked in CheckIndexInstructions, not here.
				AbstractWords = (short) Integer.parseInt(sValue);
			} catch (NumberFormatException e) {
				return Findex.FIS_INVALID_ABSTRACT_WORDS;
			}
		}

		/*
		 * Include
		 * Exclude
		 */
		if ((sValue = p.getProperty("Include")) != null)
			sInclude = sValue;
		if ((sValue = p.getProperty("Exclude")) != null)
			sExclude = sValue;

		// Additional parsers: parser1, parser2, ... up to the first missing key
		int parserFieldNo = 0;
		String sWKey, sWOptions;
		while (true)
		{
			// Numbering starts at 1 and must be contiguous; e.g. parser1, parser2, parser4 reads
			// only two parsers.
			parserFieldNo++;
			sWKey = "parser" + parserFieldNo;
			if ((sValue = p.getProperty(sWKey)) == null)
				break;

			// Non-null pull out the information we can
			sWOptions = p.getProperty(sWKey + "params");
			fisParserInfo parserInfo = new fisParserInfo();
			// Any parser that fails init aborts the whole read.
			if (!parserInfo.init(sValue, sWOptions, p))
				return Findex.FIS_UNABLE_TO_INITIALISE_IMPORTED_PARSER;

			// Each parser gets the next free file type
			parserInfo.FileType = nextFreeFileType++;
			if (parsers == null)
				parsers = new Vector();
			if (parsers == null)
				return Findex.FIS_STORAGE;

			// Appended before its enable flag and filespec are read, so the keys below change the
			// entry already in the list. Without ResetToDefaults, a second read appends to the
			// parsers from the first.
			parsers.addElement(parserInfo);

			// Now see if this parser type was given other arguments
			if ((sValue = p.getProperty("Parse" + parserInfo.name)) != null) {
				int decodedValue = DecodeBooleanString(sValue);
				if (decodedValue == 2)
					return Findex.FIS_INVALID_ENABLE_VALUE;
				else
					parserInfo.enabled = (decodedValue != 0);
			}
			if ((sValue = p.getProperty(parserInfo.name + "_Files")) != null)
				parserInfo.filespec = sValue;
		}

		return (0);
	}


	/**
	 * Returns 1 for true/yes/on, 0 for false/no/off and 2 otherwise; case is ignored but spaces
	 * are not. java.util.Properties keeps trailing spaces, so "yes " gives 2. s must not be null;
	 * callers only pass values already checked non-null.
	 */
	static int DecodeBooleanString(String s)
	{
		if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("on"))
			return 1;
		else if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("no") || s.equalsIgnoreCase("off"))
			return 0;
		else
			return 2;
	}

	/**
	 *	Read index instructions from an instructions file &amp; set options
	 */
	int ReadIndexInstructionsFromPropertiesFile(String instructFile, int debugLevel, PrintStream errorDest)
	{
		Properties p = new Properties();
		if (p == null)
			return Findex.FIS_STORAGE;
		FileInputStream pfile;
		// Any failure to open or load the file gives FIS_UNABLE_TO_OPEN_INSTRUCTFILE. Bad values
		// inside the file are reported by ReadIndexInstructionsFromProperties instead.
		try {
			if ((pfile = new FileInputStream(instructFile)) == null)
				return Findex.FIS_STORAGE;
			// Values follow java.util.Properties rules, so a backslash in a path must be doubled.
			p.load(pfile);
			pfile.close();
		} catch (Exception e) {
			if (debugLevel < Findex.DEBUG_INTERMEDIATE)
				e.printStackTrace(errorDest);
			return Findex.FIS_UNABLE_TO_OPEN_INSTRUCTFILE;
		}

		// Nothing is reset first, so values set earlier remain unless the file overrides them.
		return ReadIndexInstructionsFromProperties(p);
	}


	/**
	 *	Resets the object to it's initialised state
	 *	@remark
	 *	This resets out the values in the object to the default values.
	 */
	public void ResetToDefaults()
	{
		// SaveAsPath is not reset here.
		SaveAsFile = null;	// Pathname of the file in which the index is to be saved
		SaveAsFileBase = null;	// SaveAsFile less any extension
		Description = null;

		ScanType = DefaultScanType;
		ScanDirectory = DefaultScanDirectory;
		ScanDirLevels = DefaultScanDirLevels;
		ScanFilename = DefaultScanFilename;
		ScanURL = DefaultScanURL;

		ParseHTML = DefaultParseHTML;
		HTML_Files = DefaultHTML_Files;
		ParseTXT = DefaultParseTXT;
		TXT_Files = DefaultTXT_Files;
		ParsePDF = DefaultParsePDF;
		PDF_Files = DefaultPDF_Files;
		PDF_Passwords = null;
		PDF_ReportCharacterDecodeProblems = DefaultPDF_ReportCharacterDecodeProblems;
		ParseDOC = DefaultParseDOC;
		DOC_Files = DefaultDOC_Files;
		ParseXLS = DefaultParseXLS;
		XLS_Files = DefaultXLS_Files;
		ParsePPT = DefaultParsePPT;
		PPT_Files = DefaultPPT_Files;
		ParseImage = DefaultParseImage;
		Image_Files = DefaultImage_Files;

		// Comes from the operating system rather than a constant.
		CaseSignificant = Findex.getOperatingSystemCaseSignificant();
		StoreStopWords = DefaultStoreStopWords;
		StopWordFile = DefaultStopWordFile;
		IgnorePage = DefaultIgnorePage;
		ParseUpHierarchy = DefaultParseUpHierarchy;
		StorePositions = DefaultStorePositions;
		StoreLoneWords = DefaultStoreLoneWords;
		UseNoBaseURLs = DefaultUseNoBaseURLs;

		UseMetaDescriptionAsAbstract = DefaultUseMetaDescriptionAsAbstract;
		UseMetaAbstractAsAbstract = DefaultUseMetaAbstractAsAbstract;
		AbstractWords = DefaultAbstractWords;

		sInclude = DefaultsInclude;
		sExclude = DefaultsExclude;

		// Restarting the numbering means parsers read later take FileType_User upward again.
		parsers = null;
		nextFreeFileType = Findex.FileType_User;
	}


	/**
	 *	Check the index instructions
	 *	@return
	 *		0 if the instructions are consistent, otherwise an error code
	 */
	int CheckIndexInstructions()
	{
		/*
		 *	Check basic instructions
		 */
		if (SaveAsPath == null &&		// Not updating the database
		    SaveAsFile == null) {		// No DB output file
			// SaveAsPath is set when an existing index is read, so an update needs no new output
			// file.
			return Findex.FIS_NO_SAVEAS_FILE;
		}

		if (ScanType == Findex.PROTOCOL_LOCAL_DIR) {
			if (ScanDirectory == null)
				return Findex.FIS_NO_SCAN_DIR;
			// -1 means all levels; otherwise 0 to 255.
			if (ScanDirLevels < -1 || ScanDirLevels > 255)
				return Findex.FIS_INVALID_SCAN_DIR_LEVELS;
		} else if (ScanType == Findex.PROTOCOL_LOCAL_FILE) {
			if (ScanFilename == null)
				return Findex.FIS_NO_SCAN_FILE;
		} else if (ScanType == Findex.PROTOCOL_HTTP) {
			if (ScanURL == null)
				return Findex.FIS_NO_SCAN_URL;
		} else
			return Findex.FIS_INVALID_SCAN_TYPE;

		/*
		 *	Check file specifications have been specified
		 */
		if (ParseHTML && HTML_Files == null)
			return Findex.FIS_NO_MATCHING_FILES_SPEC;
		if (ParseTXT && TXT_Files == null)
			return Findex.FIS_NO_MATCHING_FILES_SPEC;
		if (ParsePDF && PDF_Files == null)
			return Findex.FIS_NO_MATCHING_FILES_SPEC;
		if (ParseDOC && DOC_Files == null)
			return Findex.FIS_NO_MATCHING_FILES_SPEC;
		if (ParseXLS && XLS_Files == null)
			return Findex.FIS_NO_MATCHING_FILES_SPEC;
		if (ParsePPT && PPT_Files == null)
			return Findex.FIS_NO_MATCHING_FILES_SPEC;
		if (ParseImage && Image_Files == null)
			return Findex.FIS_NO_MATCHING_FILES_SPEC;

		if (AbstractWords < 0 || AbstractWords > 2000)
			return Findex.FIS_INVALID_ABSTRACT_WORDS;

		return 0;
	}


	/* ------------------------- Reading Existing Indexes ----------------------- */


	/**
	 *	Read the instructions used to create an existing index
	 *	@param DbPathFileName
	 *		Pathname of the database (.DB) file to read.
	 *  @param debugLevel
	 *      Output level of debug information
	 *  @param newOutWriter
	 *      Where error information is written
	 */
	public int ReadIndexingInstructionsFromExistingDb(String DbPathFileName, int debugLevel, PrintStream newOutWriter)
	{
		// Set before the read is attempted, so it remains set even if the read fails.
		// CheckIndexInstructions then no longer requires SaveAsFile. Fields not read from the file
		// keep whatever values they held before.
		SaveAsPath = DbPathFileName;

		try {
			FileInputStream ihFTSdb = new FileInputStream(DbPathFileName);

			/*
			 *	Read the fts header for the DB
			 */
			int version = Fts.Read12or4(ihFTSdb, 1);
			// Version 0 uses 2-byte counts in the header, version 1 uses 4-byte counts, and
			// anything above 1 is rejected.
			boolean oldVersion = (version == 0);
			if (version > 1)
				return Findex.FIS_ILLEGAL_INDEX_FILES;
			// Only the low byte is kept; every DATABASE_ mask fits in it.
			byte fts_flags = (byte) Fts.Read12or4(ihFTSdb, 1);

			// StorePositions and StoreStopWords are read again from the body below, and those
			// later values win.
			StorePositions = false;
			if ((fts_flags&DATABASE_POSITIONS) != 0)
				StorePositions = true;
			StoreStopWords = false;
			if ((fts_flags&DATABASE_STOP_WORDS) != 0)
				StoreStopWords = true;
			StoreLoneWords = false;
			if ((fts_flags&DATABASE_STORE_LONE_WORDS) != 0)
				StoreLoneWords = true;
			UseNoBaseURLs = false;
			if ((fts_flags&DATABASE_USE_NO_BASE_URLS) != 0)
				UseNoBaseURLs= true;

			// Skip the header fields not needed here (old versions use 2 byte counts)
			if (oldVersion)
				Fts.Read12or4(ihFTSdb, 2);
			else
				Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 1);
			if (oldVersion)
				Fts.Read12or4(ihFTSdb, 2);
			else
				Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 1);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 1);
			Fts.Read12or4(ihFTSdb, 1);
			Fts.Read12or4(ihFTSdb, 1);
			Fts.Read12or4(ihFTSdb, 1);
			Fts.Read12or4(ihFTSdb, 1);
			Fts.Read12or4(ihFTSdb, 1);

			if (!oldVersion) {
				// Newer versions have 9 further header bytes
				Fts.Read12or4(ihFTSdb, 1);
				Fts.Read12or4(ihFTSdb, 4);
				Fts.Read12or4(ihFTSdb, 4);
			}

			/*
			 *	Read the indexing instructions stored after the header
			 */
			Description = Fts.ReadString(ihFTSdb);
			// Two strings are read and discarded to keep the stream in step.
			Fts.ReadString(ihFTSdb);
			Fts.ReadString(ihFTSdb);

			ScanType = (byte) Fts.Read12or4(ihFTSdb, 1);
			// ScanFilename and ScanURL both take the raw string whatever the scan type.
			String wTemp = Fts.ReadString(ihFTSdb);
			ScanFilename = wTemp;
			ScanURL = wTemp;
			if (ScanType == Findex.PROTOCOL_LOCAL_DIR) {
				// For a directory scan the string is "directory;levels;..."; e.g. "docs;3;" gives
				// ScanDirectory "docs" and ScanDirLevels 3.
				int commaPosn = wTemp.indexOf(';');
				if (commaPosn == -1)
					return Findex.FIS_ILLEGAL_INDEX_FILES;
				ScanDirectory = wTemp.substring(0, commaPosn);
				commaPosn++;
				int commaPosn2 = wTemp.indexOf(';', commaPosn);
				// Without a second ';' the substring throws, and the outer catch returns
				// FIS_ILLEGAL_INDEX_FILES.
				ScanDirLevels = (short)Integer.parseInt(wTemp.substring(commaPosn, commaPosn2));
			}

			// A nonzero byte means stop words were not stored, so the value is inverted.
			StoreStopWords = !(Fts.Read12or4(ihFTSdb, 1) != 0);		// Stop words were NOT stored?
			StopWordFile = Fts.ReadString(ihFTSdb);

			StorePositions = (Fts.Read12or4(ihFTSdb, 1) != 0);
			UseMetaDescriptionAsAbstract = (Fts.Read12or4(ihFTSdb, 1) != 0);
			UseMetaAbstractAsAbstract = (Fts.Read12or4(ihFTSdb, 1) != 0);
			// Stored in 4 bytes; the 0..2000 range is not checked here.
			AbstractWords = Fts.Read12or4(ihFTSdb, 4);

			// Get options
			CaseSignificant = (Fts.Read12or4(ihFTSdb, 1) != 0);
			IgnorePage = (Fts.Read12or4(ihFTSdb, 1) != 0);
			// One option byte is read and discarded.
			Fts.Read12or4(ihFTSdb, 1);
			ParseUpHierarchy = (Fts.Read12or4(ihFTSdb, 1) != 0);
			ParseHTML    = (Fts.Read12or4(ihFTSdb, 1) != 0);	// HTML
			ParseTXT     = (Fts.Read12or4(ihFTSdb, 1) != 0);	// TXT
			ParsePDF     = (Fts.Read12or4(ihFTSdb, 1) != 0);	// PDF
			HTML_Files = Fts.ReadString(ihFTSdb);
			TXT_Files = Fts.ReadString(ihFTSdb);
			PDF_Files = Fts.ReadString(ihFTSdb);

			ParseDOC     = (Fts.Read12or4(ihFTSdb, 1) != 0);	// DOC
			DOC_Files = Fts.ReadString(ihFTSdb);

			// Skipped fields
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);
			Fts.Read12or4(ihFTSdb, 4);

			ParseXLS     = (Fts.Read12or4(ihFTSdb, 1) != 0);	// XLS
			XLS_Files = Fts.ReadString(ihFTSdb);

			ParsePPT     = (Fts.Read12or4(ihFTSdb, 1) != 0);	// PPT
			PPT_Files = Fts.ReadString(ihFTSdb);

			// If these trailing fields are missing or unreadable, the error is ignored. Fields not
			// reached keep their earlier values.
			try {
				sInclude = Fts.ReadString(ihFTSdb);	// Include list
				// An empty list becomes null, the same as when no list was given.
				if (sInclude != null && sInclude.length() == 0)
					sInclude = null;
				sExclude = Fts.ReadString(ihFTSdb);	// Exclude list
				if (sExclude != null && sExclude.length() == 0)
					sExclude = null;
				ParseImage     = (Fts.Read12or4(ihFTSdb, 1) != 0);	// Image
				Image_Files = Fts.ReadString(ihFTSdb);
			} catch (Exception e) {
			}

			ihFTSdb.close();
			return 0;
		} catch (Exception e) {
			if (debugLevel < Findex.DEBUG_INTERMEDIATE)
				e.printStackTrace(newOutWriter);
			return Findex.FIS_ILLEGAL_INDEX_FILES;
		}
	}
}
