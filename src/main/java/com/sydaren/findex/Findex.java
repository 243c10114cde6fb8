package com.sydaren.findex;

import java.io.PrintStream;

public final class Findex
	{
	// Application info
	//**************************************************************************
	private static final String AppName = "Findex";
	static final String Version = "4.6";
	private static final String VersionDate = "18 May 2011";
	private static final String DocURL = "http://www.vendor.example/docs/";
	private static final String supportEmail = "support@vendor.example";
	private static final char copyrightchar = '\u00A9';
	private static final String copyright = "Copyright (c) 2002-2011 Example Vendor";

	// Exit codes
	//**************************************************************************
	// Minor errors
	public final static int FINDEX_INSUFF_ARGS = 1;
	public final static int FINDEX_BAD_ARG = 2;
	public final static int FINDEX_OUT_OF_MEMORY = 4;
	public final static int FINDEX_UNEXPECTED_EXCEPTION = 5;
	public final static int FINDEX_INSTR_ERROR = 10;
	public final static int FINDEX_BAD_SCAN_DIR = 11;
	public final static int FINDEX_NO_SAVEAS = 12;
	public final static int FINDEX_ScanType_BAD = 13;
	public final static int FINDEX_NO_ScanDirectory = 14;
	public final static int FINDEX_BAD_ScanDirLevels = 15;
	public final static int FINDEX_NO_ScanPathname = 16;
	public final static int FINDEX_NO_ScanURL = 17;
	public final static int FINDEX_BAD_BOOLEAN = 18;
	public final static int FINDEX_BAD_AbstractWords = 19;
	public final static int FINDEX_BAD_Parser = 20;
	public final static int FINDEX_BAD_IndexDepth = 21;
	public final static int FINDEX_BAD_EXISTING_FILE = 30;
	public final static int FINDEX_EXISTING_INCOMPATABILITY = 31;
	// Major errors
	public final static int FINDEX_SCAN_ERROR = 100;
	public final static int FINDEX_INTERNAL_ERROR = 101;

	// Quiet Mode
	public final static int FINDEX_LOUD = 0;
	public final static int FINDEX_QUIET = 1;
	public final static int FINDEX_VERY_QUIET = 2;

	// Operating systems
	public static final int OS_UNKNOWN      = 0;
	public static final int OS_WINDOWS      = 1;
	public static final int OS_UNIX_SOLARIS = 2;
	public static final int OS_UNIX_LINUX   = 3;
	public static final int OS_MAC          = 4;

	// Instance variables
	//**************************************************************************
	// Output streams
	PrintStream OutStream = System.out;
	PrintStream ErrStream = System.err;

	// IsWindows, etc.
	static int OS;
	static boolean OSCaseSignificant;
	static boolean OSCaseSignificantSet = false;

	// True if we are running in an application
	boolean RunningInApplication;

	// Quiet Mode for suppressing various messages
	public int QuietMode;

	//**************************************************************************
	/**
	* Exit.  Exit using System.exit if we are running in an application, or
	* use some other technique if we aren't
	* 
	* @param	returnCode		The application return code.  If not called
	* 							from an application, we just show this as
	* 							a message on the error stream.
	*/
	public void exit(int returnCode)
		{
		// If we are running in an application, just use System.exit.
		// Otherwise do something else
		if (RunningInApplication)
			System.exit(returnCode);
		else
			ErrStream.println("Findex.exit " + returnCode);
		} // exit()

	//**************************************************************************
	/**
	* Print a system property.  If getProperty() fails -- e.g. if we're
	* running in an applet -- the value will be null
	*/
	private void PrintProperty (String property)
		{
		String value = null;
		try {
			// A refused or missing property leaves value null, and it prints as "null" instead of
			// stopping the listing.
			value = System.getProperty (property); }
		catch (Throwable e) {
			// We'll just leave the value as null and not bother printing
			// anything about the exception
			}
		OutStream.println (property + " = " + value);
		} // PrintProperty()

	//**************************************************************************
	// OS-specific methods
	//**************************************************************************
	/**
	* Get the Operating System case significance (because Windows isn't
	* case-significant, but Unix and, presumably, OS X is
	*/
	public static boolean getOperatingSystemCaseSignificant()
		{
		// Do we know the status already?
		if (OSCaseSignificantSet)
			return OSCaseSignificant;

		// Get the OS string (in a try block, because if we're running in an
		// applet we may not be able to get the os.name property
		try {
			// Reading the property can throw under a security manager. The Throwable is swallowed
			// so that the cached result is still set.
			String os = System.getProperty ("os.name");
			if (os != null)
				{
				// After lowercasing, the equalsIgnoreCase tests below are effectively plain
				// equality. "sunos", "linux" and "mac os" must match the whole name, while Windows
				// only needs the prefix.
				os = os.toLowerCase();

				// Set the proper value
				if (os.startsWith ("windows"))
					OS = OS_WINDOWS;
				else if (os.equalsIgnoreCase ("sunos"))
					OS = OS_UNIX_SOLARIS;
				else if (os.equalsIgnoreCase ("linux"))
					OS = OS_UNIX_LINUX;
				else if (os.equalsIgnoreCase ("mac os"))
					OS = OS_MAC;
				} }
		catch (Throwable e) {
			}

		// Remember that we have set these now, and return the value
		OSCaseSignificantSet = true;
		// Only Windows counts as case-insensitive. An unknown or unreadable os.name leaves OS at
		// OS_UNKNOWN (0), which is treated as case-significant.
		OSCaseSignificant = (OS != OS_WINDOWS);
		return OSCaseSignificant;
		} // getOperatingSystemCaseSignificant()

	//**************************************************************************
	/**
	* Main.
	* <p>
	* If any critical error occurs (e.g. not enough parameters or a bad
	* parameter, then we exit with System.exit and a corresponding error
	* code).  This is <i>not</i> controlled by the QuietMode.
	* 
	* @param		args 	The command line arguments
	*/
	public static void main (String args[])
		{
		// Create a Findex to do the work
		Findex scanner = new Findex();

		// Set flag
		scanner.RunningInApplication = true;

		// Do the real work
		int returnCode = scanner.DoMain (args);

		// Flag up any error that's been detected
		if (returnCode != 0)
			{
			// Print an error message
			if (scanner.QuietMode < Findex.FINDEX_VERY_QUIET)
				{
				scanner.ErrStream.print (
					"Findex" + " error code " + returnCode + ": " +
					InterpretErrorCode (returnCode));
				scanner.ErrStream.println(); }

			// Reached only with a nonzero code, so a successful run returns from main normally.
			// The message is skipped in very quiet mode, but the exit code is still used.
			System.exit (returnCode); }
		} // main()

	//**************************************************************************
	/**
	* Interpret an error code, and return an appropriate error message
	* corresponding to this code.
	*/
	public static String InterpretErrorCode (int errorCode)
		{
		switch (errorCode)
			{
			// Minor errors
			case Findex.FINDEX_INSUFF_ARGS:
				return "not enough parameters specified";

			case Findex.FINDEX_BAD_ARG:
				return "invalid parameter";

			case Findex.FINDEX_OUT_OF_MEMORY:
				return "out of memory";

			case Findex.FINDEX_UNEXPECTED_EXCEPTION:
				return "Unexpected exception";

			case Findex.FINDEX_INSTR_ERROR:
				return "Error reading Index Instructions File";

			case Findex.FINDEX_BAD_SCAN_DIR:
				return "ScanDirectory invalid";

			case Findex.FINDEX_NO_SAVEAS:
				return "SaveAsPathname not given in Index Instructions File";

			case Findex.FINDEX_ScanType_BAD:
				return "ScanType invalid";

			case Findex.FINDEX_NO_ScanDirectory:
				return "ScanDirectory not specified when ScanType is \"dir\"";

			case Findex.FINDEX_BAD_ScanDirLevels:
				return "ScanDirLevels invalid";

			case Findex.FINDEX_NO_ScanPathname:
				return ("ScanPathname not specified when ScanType is \"file\"");

			case Findex.FINDEX_NO_ScanURL:
				return ("ScanURL not specified when ScanType is \"url\"");

			case Findex.FINDEX_BAD_BOOLEAN:
				return "Invalid true/false value for a property";

			case Findex.FINDEX_BAD_AbstractWords:
				return "AbstractWords invalid";

			case Findex.FINDEX_BAD_Parser:
				return "Bad ParserN definition";

			case Findex.FINDEX_BAD_EXISTING_FILE:
				return "Could not read parameters from existing Search Database";

			case Findex.FINDEX_EXISTING_INCOMPATABILITY:
				return "The existing Search Database has scan options that cannot be used in the Java indexer";

			// Major errors
			case Findex.FINDEX_SCAN_ERROR:
				return "General scan error";

			case Findex.FINDEX_INTERNAL_ERROR:
				return "Internal error";

			default:
				// Show how many problems have occurred if exit code is
				// negative
				if (errorCode < 0)
					{
					// A negative code carries a count of problems, not an error kind. For example,
					// -3 gives "3 problems" and -1 gives "1 problem".
					int numProbs = 0 - errorCode;
					String strProbs = "" + numProbs + " problem";
					if (numProbs != 1)
						strProbs = strProbs + "s";
					return strProbs; }

				// Just let the user use the return code
				return "Error code " + errorCode; }
		} // InterpretErrorCode()

	//**************************************************************************
	/**
	* Do the main work.  Returns 0 on success, or an error code.
	*/
	public int DoMain (String args[])
		{
		int argc = args.length;
		int argNum = 0;

		// Get arguments
		// Must have at least one
		if (argc == 0)
			return FINDEX_INSUFF_ARGS;

		// Quiet Mode?  There are two sorts (normal and "very quiet")
		if (args[argNum].equalsIgnoreCase ("-q"))
			{
			QuietMode = FINDEX_QUIET;
			if ((++argNum) == argc)
				return FINDEX_INSUFF_ARGS;
			}
		if (args[argNum].equalsIgnoreCase ("-qq"))
			{
			QuietMode = FINDEX_VERY_QUIET;
			// Reached only when the first argument was "-q" or "-qq", so "-q -qq" ends in very
			// quiet mode. Each switch consumes one argument and needs at least one more after it,
			// otherwise the run stops with FINDEX_INSUFF_ARGS.
			if ((++argNum) == argc)
				return FINDEX_INSUFF_ARGS;
			}

		// Literally log operating system name, version, etc.
		boolean LiterallyLogOperatingSystem = false;
		// Checked against the same argument that the "-r" or "@" test reads later. "-v" and "-vv"
		// therefore replace the instructions argument rather than coming before it, and both make
		// DoMain return 0 without indexing.
		if (args[argNum].equalsIgnoreCase ("-v"))
			LiterallyLogOperatingSystem = true;

		// Literally log
		boolean LiterallyLog = false;
		if (args[argNum].equalsIgnoreCase ("-vv"))
			LiterallyLog = true;

		// Version message
		if (QuietMode == FINDEX_LOUD)
			OutStream.println (
				AppName + " " + Version + ", " + VersionDate + ".  " +
				copyright);

		// Literally print operating system name, version, etc.
		if (LiterallyLogOperatingSystem)
			{
			PrintProperty ("os.name");
			PrintProperty ("os.version");
			PrintProperty ("os.arch");
			PrintProperty ("java.version");
			PrintProperty ("java.vendor");
			PrintProperty ("java.vendor.url");
			PrintProperty ("java.home");
			PrintProperty ("java.class.version");
			PrintProperty ("java.class.path");
			PrintProperty ("java.vm.specification.version");
			PrintProperty ("java.vm.specification.vendor");
			PrintProperty ("java.vm.specification.name");
			PrintProperty ("java.vm.version");
			PrintProperty ("java.vm.vendor");
			PrintProperty ("java.vm.name");
			PrintProperty ("java.specification.version");
			PrintProperty ("java.specification.vendor");
			PrintProperty ("java.specification.name");
			PrintProperty ("java.ext.dirs");
			PrintProperty ("user.name");
			PrintProperty ("user.home");
			PrintProperty ("user.dir");
			return 0;
			}

		// Literally print system properties
		if (LiterallyLog)
			{
			// Try/catch block just in case we're running as an applet
			try {
				System.getProperties().list (OutStream); }
			catch (Throwable e) {
				OutStream.println ("Could not get or print System " +
					"Properties: " + e); }
			// A listing failure, such as being refused by a security manager, is reported on the
			// output stream, and the run still returns 0.
			return 0;
			}

		// Exception block
		try {
			// Create an IndexInstructions object to hold the indexing
			// instructions
			IndexInstructions indexInst = new IndexInstructions();
			// A constructor never yields null, so this check can never fire. Running out of memory
			// reaches the Throwable handler below instead.
			if (indexInst == null)
				return FINDEX_OUT_OF_MEMORY;

			// Read the indexing instructions from the current parameter
			// (it should be either "-r" for "read instructions from existing
			// search db", or begin with "@" for "read instructions from
			// properties file")
			if (args[argNum].equalsIgnoreCase ("-r"))
				{
				// Increment to the name of the existing DB
				if ((++argNum) == argc)
					return FINDEX_INSUFF_ARGS;
				// Read the instructions
				int errorCode = indexInst.ReadIndexingInstructionsFromExistingDb (
					args[argNum], QuietMode, ErrStream);
				// Errors from reading the instructions are passed back unchanged as the exit code.
				if (errorCode != 0) // error occurred
					return errorCode;
				}
			else if (args[argNum].startsWith ("@"))
				{
				// Read the instructions from the file named after the "@"
				int errorCode = indexInst.ReadIndexInstructionsFromPropertiesFile (
					args[argNum].substring (1),
					QuietMode, ErrStream);
				if (errorCode != 0) // error occurred
					return errorCode;
				}
			else // Bad parameter for reading indexing instructions
				return FINDEX_BAD_ARG;

			// Create a FullTextScanner object to do the scanning
			FullTextScanner scanner = new FullTextScanner (this, indexInst, null);
			if (scanner == null)
				return FINDEX_OUT_OF_MEMORY;

			// Do the scan pages
			return scanner.DoScanPages(); }

		// Catch exceptions
		catch (Throwable t) {
			if (QuietMode < FINDEX_VERY_QUIET)
				t.printStackTrace (ErrStream);
			// Any exception or Error raised while reading instructions or scanning becomes exit
			// code 5. The stack trace is printed unless the run is very quiet.
			return FINDEX_UNEXPECTED_EXCEPTION; }
		} // DoMain()

	//**************************************************************************
	/**
	* SetStreams.  Call this to set the output and error streams.
	*
	* @param		outStream		The output stream
	* @param		errStream		The error output stream
	*/
	public void SetStreams (PrintStream outStream, PrintStream errStream)
		{
		// Store variables
		OutStream = outStream;
		// Later messages go to these streams, including the error text printed by main. The caller
		// must pass non-null streams.
		ErrStream = errStream;
		} // SetStreams()

	} // class Findex
