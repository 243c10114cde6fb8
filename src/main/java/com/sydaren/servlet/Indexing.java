/*
 * Holds one indexing job: its scan and parse settings (inherited from IndexInstructions), its
 * schedule, and the state of its last run. It converts that job between three forms. Serialized
 * and DeSerialize handle a ';'-delimited string and must walk the fields in the same order.
 * MakeOptions fills OptionList with "option=value" lines, and decodeOptions parses such text back
 * through InterpretOptions. showAsHTML renders a summary table and may call MakeOptions, which
 * replaces OptionList as a side effect.
 */
package com.sydaren.servlet;

import com.sydaren.findex.Findex;
import com.sydaren.findex.FullTextScanner;
import com.sydaren.findex.IndexInstructions;
import com.sydaren.util.PHDStringTokenizer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Date;

class Indexing extends IndexInstructions
{
	/**
	 * Values of mode; showAsHTML prints a phrase for each of them and "Unknown mode" for any other
	 * value.
	 */
	public static final int INDEX_IMMEDIATE = 0;
	public static final int INDEX_HOURLY = 1;
	public static final int INDEX_DAILY = 2;
	public static final int INDEX_WEEKLY = 3;
	public static final int INDEX_MONTHLY = 4;

	/**
	 * Stays -1 until set; toString returns it and showAsHTML puts it in every link's id parameter
	 * and in the image map name.
	 */
	int id = -1;
	boolean ConfirmOverwrite;
	Date EditCreateTime = new Date();

	boolean SetAsCurrentDb;

	/**
	 * Text of CRLF-separated "option=value" lines written by MakeOptions and read by
	 * decodeOptions; if it is null, new StringReader throws NullPointerException, which
	 * decodeOptions catches and reports as an error string.
	 */
	String OptionList;
	/**
	 * Pads single digits to two places, so 7 gives "07" and 14 gives "14"; used for the hour in
	 * every scheduled mode.
	 */
	private String formatHour(int Hour)
	{
		if (Hour < 10)
			return("0" + Hour);
		else
			return("" + Hour);
	}

	/**
	 * Written first by Serialized and read first by DeSerialize, so it must stay at the head of
	 * the field order.
	 */
	int QuietMode = Findex.FINDEX_QUIET;

	// Interprets OptionList as lines of the form: option = value
	// Returns null if every line was accepted, otherwise the collected error text.
	public String decodeOptions()
	{
		// Problems are collected into sConfigError.
		String configError="Out of memory";
		// Each problem is appended as an HTML fragment ending in <BR>, with the offending text
		// passed through MakeHTMLsafe so the result can go straight into a page.
		String sConfigError = "";

		try
		{
			StringReader in=new StringReader(OptionList);
			if (in==null) return(configError);
			BufferedReader buffer = new BufferedReader (in);
			if (buffer==null) return(configError);

			String line;
			while ( (line = buffer.readLine()) != null )
			{
				// Blank and whitespace-only lines are ignored rather than reported.
				if ( line.trim().length() == 0)
				{
					continue;
				}

				// Only the first '=' splits the line, so "Include = a=b" yields option "Include"
				// and value "a=b".
				int equals = line.indexOf('=');
				if ( equals == -1)
				{
					sConfigError = sConfigError + "Unrecognised option line: " + fisServer.MakeHTMLsafe(line) +"<BR>" ;
				}
				else
				{
					String sOption = line.substring(0, equals).trim();
					String sValue = line.substring(equals + 1).trim();
					// Each accepted value is stored at once, so options on earlier lines stay
					// applied even when a later line is rejected.
					boolean bRet = InterpretOptions(sOption, sValue);
					if (!bRet)
						sConfigError = sConfigError + "Unrecognised option: " + fisServer.MakeHTMLsafe(sOption + "=" + sValue) +"<BR>" ;
				}
			}

			buffer.close();
		}
		catch (Exception X)
		{
			// Reading stops at the exception, so lines after the failure are neither applied nor
			// reported.
			sConfigError = sConfigError + "Error interpreting Advanced options: "+X;
		}

		// Null signals success; any collected text means at least one line was rejected.
		if (sConfigError.length()==0)
			return (null);
		else
			return(sConfigError);
	}

	// Get the name of a week day
	public static String stringWeekDay(int weekday)
	{
		// Numbering starts at 0 for Sunday, matching the 0-6 range of modeWeeklyWeekday; values
		// outside 0-6 give "Unknown".
		switch (weekday)
		{
			case 0: return ("Sunday");
			case 1: return ("Monday");
			case 2: return ("Tuesday");
			case 3: return ("Wednesday");
			case 4: return ("Thursday");
			case 5: return ("Friday");
			case 6: return ("Saturday");
		}
		return ("Unknown");
	}
	/**
	 * 1, 21 and 31 end in "st", 2 and 22 in "nd", 3 and 23 in "rd"; every other number gets "th",
	 * so 4 gives "4th" and 11 gives "11th".
	 */
	public static String stringMonthDay(int monthday)
	{
		if (monthday==1 || monthday==21 || monthday==31) return (""+monthday+"st");
		if (monthday==2 || monthday==22) return (""+monthday+"nd");
		if (monthday==3 || monthday==23) return (""+monthday+"rd");

		return (""+monthday+"th");
	}

	int mode;
	/**
	 * The hour of day for daily, weekly and monthly schedules alike; showAsHTML formats it as
	 * "HH:00".
	 */
	int modeDailyHour;
	int modeWeeklyWeekday; 	 // 0-6
	/**
	 * When not -1, showAsHTML describes the monthly schedule as "first <weekday>"; only when it is
	 * -1 is modeMonthlyDay used, and only if that is not -1 either.
	 */
	int modeMonthlyWeekday=-1;
	int modeMonthlyDay; 	 // 1-28/30/31

	/**
	 * Run state for the last or current run; all of it except endTime and nextTimeDue is cleared
	 * by ResetRunState.
	 */
	boolean done;
	boolean started;
	Date startTime;
	Date endTime;
	Date nextTimeDue;
	int rv;
	/**
	 * While non-null, showAsHTML reports its live page and word counts instead of
	 * Completed_PageCount and Completed_lcWordCount.
	 */
	FullTextScanner fts;
	int Completed_PageCount;
	int Completed_lcWordCount;
	IndexStringOutputStream outerr;
	PrintStream outerrPS;
	String outerrString;

	/**
	 * Clears per-run fields before a new run; configuration, schedule, endTime and nextTimeDue
	 * keep their values.
	 */
	public void ResetRunState()
	{
		done = false;
		started = false;
		startTime = null;
		rv = 0;
		fts = null;
		Completed_PageCount = 0;
		Completed_lcWordCount = 0;
		outerr = null;
		outerrPS = null;
		outerrString = null;
	}

  /**
   * Any token other than the exact lowercase "true" decodes as false; a null token ends decoding
   * with IOException, which DeSerialize uses to detect missing trailing fields.
   */
  private boolean DeSerializeBoolean(PHDStringTokenizer st) throws IOException
	{
		String s = st.nextToken();
		if (s==null) throw new IOException("DeSerializeBoolean");
  	return (s.equals("true"));
	}
  /**
   * Used for the two time fields; a non-numeric token propagates NumberFormatException to
   * DeSerialize.
   */
  private long DeSerializeLong(PHDStringTokenizer st) throws IOException, NumberFormatException
	{
		String s = st.nextToken();
		if (s==null) throw new IOException("DeSerializeLong");
  	return (Long.parseLong(s));
	}

  public Indexing()
	{
		ResetRunState();
	}


	/**
	 * Every value is followed by ';', so the last field of Serialized output is also terminated.
	 */
	private void SerializeAdd(StringBuffer sb, int b)
	{
		sb.append(b).append(';');
	}
	private void SerializeAdd(StringBuffer sb, boolean b)
	{
		sb.append(b).append(';');
	}
	private void SerializeAdd(StringBuffer sb, long l)
	{
		sb.append(l).append(';');
	}

	/**
	 * Lowercase on purpose: DeSerializeString decodes only the digits 0-9 and a-f, so uppercase
	 * digits here would decode to wrong characters.
	 */
	static char[] hex = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};

	// Format of a field:
	// "field1" + ';' + "field2"
	//   * The two values encoded separated by ';' - on decode use a PHDStringTokenizer
	//   * if field is null then "^" + ';'
	//   * else all characters <= 0x00ff except '\', ';' and '^' are sent as is
	//     all other char is sent as '\' + 'u' + 4/hex digits
	private void SerializeAdd(StringBuffer sb, String s)
	{
		// "^" marks null, which is why a literal '^' in a real string must be escaped below.
		if (s==null)
		{
			sb.append("^;");
			return;
		}

		int len = s.length();
		for (int i=0; i<len; i++)
		{
			char c = s.charAt(i);
			if (c<=0x00ff && c!=';' && c!='\\' && c!='^')
				sb.append(c);
			else
			{
				sb.append('\\');
				sb.append('u');
				sb.append(hex[(c>>12)&0x0f]);
				sb.append(hex[(c>>8)&0x0f]);
				sb.append(hex[(c>>4)&0x0f]);
				sb.append(hex[c&0x0f]);
			}
		}
		sb.append(';');
	}

	public String toString()
		{ return (""+id); }

	/**
	 * Keeps only the text after the last '/', HTML-escaped and wrapped in CODE tags: "a/b/c.idx"
	 * gives "<CODE>c.idx</CODE>"; s must be non-null.
	 */
	private String ExtractFilename(String s)
	{
		String code = "<CODE>";
		int ss = s.lastIndexOf('/');
		if (ss==-1)
			code += fisServer.MakeHTMLsafe(s);
		else
			code += fisServer.MakeHTMLsafe(s.substring(ss+1));
		code += "</CODE>";
		return (code);
	}

	/**
	 * The order here is the file format: DeSerialize reads the same fields in the same sequence,
	 * so a field can only be added by appending it in both methods at the end.
	 */
	public String Serialized()
	{
		StringBuffer sb = new StringBuffer();

		SerializeAdd(sb, QuietMode);
		SerializeAdd(sb, mode);
		SerializeAdd(sb, modeDailyHour);
		SerializeAdd(sb, modeWeeklyWeekday);
		SerializeAdd(sb, modeMonthlyWeekday);
		SerializeAdd(sb, modeMonthlyDay);

		SerializeAdd(sb, SaveAsFile);
		SerializeAdd(sb, Description);
		SerializeAdd(sb, ScanType);
		SerializeAdd(sb, ScanDirectory);
		SerializeAdd(sb, ScanDirLevels);
		SerializeAdd(sb, ScanFilename);
		SerializeAdd(sb, ScanURL);

		SerializeAdd(sb, ParseHTML);
		SerializeAdd(sb, HTML_Files);
		SerializeAdd(sb, ParseTXT);
		SerializeAdd(sb, TXT_Files);
		SerializeAdd(sb, ParsePDF);
		SerializeAdd(sb, PDF_Files);
		SerializeAdd(sb, PDF_Passwords);
		SerializeAdd(sb, PDF_ReportCharacterDecodeProblems);
		SerializeAdd(sb, ParseDOC);
		SerializeAdd(sb, DOC_Files);
		SerializeAdd(sb, ParseXLS);
		SerializeAdd(sb, XLS_Files);
		SerializeAdd(sb, ParsePPT);
		SerializeAdd(sb, PPT_Files);

		SerializeAdd(sb, CaseSignificant);

		SerializeAdd(sb, StoreStopWords);
		SerializeAdd(sb, StopWordFile);
		SerializeAdd(sb, IgnorePage);
		SerializeAdd(sb, ParseUpHierarchy);
		SerializeAdd(sb, StorePositions);
		SerializeAdd(sb, StoreLoneWords);

		SerializeAdd(sb, UseMetaDescriptionAsAbstract);
		SerializeAdd(sb, UseMetaAbstractAsAbstract);
		SerializeAdd(sb, AbstractWords);

		SerializeAdd(sb, sInclude);
		SerializeAdd(sb, sExclude);

		// later additions
		SerializeAdd(sb, UseNoBaseURLs);
		SerializeAdd(sb, ParseImage);
		SerializeAdd(sb, Image_Files);
		// Null dates are written as 0, and DeSerialize turns 0 back into new Date(0) rather than
		// null.
		SerializeAdd(sb, (startTime==null ? (long)0 : startTime.getTime()));
		SerializeAdd(sb, Completed_PageCount);
		SerializeAdd(sb, Completed_lcWordCount);
		SerializeAdd(sb, (nextTimeDue == null ? (long)0 : nextTimeDue.getTime()));
		SerializeAdd(sb, IndexDepth);
		SerializeAdd(sb, UserAgent);
		SerializeAdd(sb, ObeyRobots);
		SerializeAdd(sb, sCredentials);

		SerializeAdd(sb, ParsePUB);
		SerializeAdd(sb, PUB_Files);

		return (sb.toString());
	}

  /**
   * Matches option names case-insensitively and returns false for an unknown name or an
   * unacceptable value; booleans accept only "true" or "false" in any case, and these names are
   * the ones MakeOptions writes (for example ScanPathname sets ScanFilename). SaveAsFile, ParsePUB
   * and PUB_Files have no option name here.
   */
  private boolean InterpretOptions(String sOption, String sValue)
  {
    if (sOption.equalsIgnoreCase("Description"))
    {
     Description = sValue;
    }
    else if (sOption.equalsIgnoreCase("ScanType"))
    {
      // Maps the words onto the numeric codes used throughout: file is 0, url is 1, dir is 2.
      if (sValue.equalsIgnoreCase("dir"))
        ScanType = 2;
      else if (sValue.equalsIgnoreCase("file"))
        ScanType = 0;
      else if (sValue.equalsIgnoreCase("url"))
        ScanType = 1;
      else
        return(false);
    }
    else if (sOption.equalsIgnoreCase("ScanDirectory"))
    {
      ScanDirectory = sValue;
    }
    else if (sOption.equalsIgnoreCase("ScanDirLevels"))
    {
      // "all" is stored as -1; any other value must parse as an integer from 0 to 255.
      if (sValue.equalsIgnoreCase("all"))
        ScanDirLevels = -1;
      else
      {
        try
        {
          ScanDirLevels = (short)Integer.parseInt(sValue);

          if ( (ScanDirLevels < 0) || (ScanDirLevels > 255))
            return(false);
        }
        catch (NumberFormatException X)
        {
          return(false);
        }
      }
    }
    else if (sOption.equalsIgnoreCase("ScanPathname"))
    {
       ScanFilename = sValue;
    }
    else if (sOption.equalsIgnoreCase("ScanURL"))
    {
      ScanURL = sValue;
    }
    else if (sOption.equalsIgnoreCase("ParseHTML"))
    {
      if (sValue.equalsIgnoreCase("true"))
        ParseHTML = true;
      else if (sValue.equalsIgnoreCase("false"))
        ParseHTML = false;
      else
        return(false);
    }
    else if (sOption.equalsIgnoreCase("HTML_Files"))
    {
      HTML_Files = sValue;
    }
    else if (sOption.equalsIgnoreCase("ParseTXT"))
    {
      if (sValue.equalsIgnoreCase("true"))
        ParseTXT = true;
      else if (sValue.equalsIgnoreCase("false"))
        ParseTXT = false;
      else
        return(false);
    }
    else if (sOption.equalsIgnoreCase("TXT_Files"))
    {
      TXT_Files = sValue;
    }
    else if (sOption.equalsIgnoreCase("ParsePDF"))
    {
      if (sValue.equalsIgnoreCase("true"))
        ParsePDF = true;
      else if (sValue.equalsIgnoreCase("false"))
        ParsePDF = false;
      else
        return(false);
    }
    else if (sOption.equalsIgnoreCase("PDF_Files"))
    {
      PDF_Files = sValue;
    }
    else if (sOption.equalsIgnoreCase("PDF_Passwords"))
    {
      PDF_Passwords = sValue;
    }
    else if (sOption.equalsIgnoreCase("PDF_ReportCharacterDecodeProblems"))
    {
      if (sValue.equalsIgnoreCase("true"))
        PDF_ReportCharacterDecodeProblems = true;
      else if (sValue.equalsIgnoreCase("false"))
        PDF_ReportCharacterDecodeProblems = false;
      else
        return(false);
    }
    else if (sOption.equalsIgnoreCase("ParseDOC"))
    {
      if (sValue.equalsIgnoreCase("true"))
        ParseDOC = true;
      else if (sValue.equalsIgnoreCase("false"))
        ParseDOC = false;
      else
        return(false);
    }
    else if (sOption.equalsIgnoreCase("DOC_Files"))
    {
      DOC_Files = sValue;
    }
    else if (sOption.equalsIgnoreCase("ParseXLS"))
    {
      if (sValue.equalsIgnoreCase("true"))
        ParseXLS = true;
      else if (sValue.equalsIgnoreCase("false"))
        ParseXLS = false;
      else
        return(false);
    }
    else if (sOption.equalsIgnoreCase("XLS_Files"))
    {
      XLS_Files = sValue;
    }
    else if (sOption.equalsIgnoreCase("ParsePPT"))
    {
      if (sValue.equalsIgnoreCase("true"))
        ParsePPT = true;
      else if (sValue.equalsIgnoreCase("false"))
        ParsePPT = false;
      else
        return(false);
    }
    else if (sOption.equalsIgnoreCase("PPT_Files"))
    {
      PPT_Files = sValue;
    }
    else if (sOption.equalsIgnoreCase("CaseSignificant"))
    {
      if (sValue.equalsIgnoreCase("true"))
        CaseSignificant = true;
      else if (sValue.equalsIgnoreCase("false"))
        CaseSignificant = false;
      else
        return(false);
    }
	  else if (sOption.equalsIgnoreCase("ParseImage"))
    {
      if (sValue.equalsIgnoreCase("true"))
        ParseImage = true;
      else if (sValue.equalsIgnoreCase("false"))
        ParseImage = false;
      else
        return(false);
    }
    else if (sOption.equalsIgnoreCase("Image_Files"))
    {
      Image_Files = sValue;
    }
	  else if (sOption.equalsIgnoreCase("StoreStopWords"))
    {
      if (sValue.equalsIgnoreCase("true"))
        StoreStopWords = true;
      else if (sValue.equalsIgnoreCase("false"))
        StoreStopWords = false;
      else
        return(false);
    }
    else if (sOption.equalsIgnoreCase("StopWordFile"))
      StopWordFile = sValue;
    else if (sOption.equalsIgnoreCase("NoTitleIgnorePageLinks"))
    {
      if (sValue.equalsIgnoreCase("true"))
        IgnorePage = true;
      else if (sValue.equalsIgnoreCase("false"))
        IgnorePage = false;
      else
        return(false);
    }
    else if (sOption.equalsIgnoreCase("ParseUpHierarchy"))
    {
      if (sValue.equalsIgnoreCase("true"))
        ParseUpHierarchy = true;
      else if (sValue.equalsIgnoreCase("false"))
        ParseUpHierarchy = false;
      else
        return(false);
    }
    else if (sOption.equalsIgnoreCase("StorePositions"))
    {
      if (sValue.equalsIgnoreCase("true"))
        StorePositions = true;
      else if (sValue.equalsIgnoreCase("false"))
        StorePositions = false;
      else
        return(false);
    }
    else if (sOption.equalsIgnoreCase("StoreLoneWords"))
    {
      if (sValue.equalsIgnoreCase("true"))
        StoreLoneWords = true;
      else if (sValue.equalsIgnoreCase("false"))
        StoreLoneWords = false;
      else
        return(false);
    }
    else if (sOption.equalsIgnoreCase("UseNoBaseURLs"))
    {
      if (sValue.equalsIgnoreCase("true"))
        UseNoBaseURLs = true;
      else if (sValue.equalsIgnoreCase("false"))
        UseNoBaseURLs = false;
      else
        return(false);
    }
    else if (sOption.equalsIgnoreCase("UseMetaDescriptionAsAbstract"))
    {
      if (sValue.equalsIgnoreCase("true"))
        UseMetaDescriptionAsAbstract = true;
      else if (sValue.equalsIgnoreCase("false"))
        UseMetaDescriptionAsAbstract = false;
      else
        return(false);
    }
    else if (sOption.equalsIgnoreCase("UseMetaAbstractAsAbstract"))
    {
      if (sValue.equalsIgnoreCase("true"))
        UseMetaAbstractAsAbstract = true;
      else if (sValue.equalsIgnoreCase("false"))
        UseMetaAbstractAsAbstract = false;
      else
        return(false);
    }
    else if (sOption.equalsIgnoreCase("AbstractWords"))
    {
      try
      {
        // Accepts whole numbers from 0 to 2000; MakeOptions treats 30 as the default.
        AbstractWords = (short)Integer.parseInt(sValue);
        if ( (AbstractWords < 0) || (AbstractWords > 2000))
          return(false);
      }
      catch (NumberFormatException X)
      {
        return(false);
      }
    }
    else if (sOption.equalsIgnoreCase("Include"))
    {
      // An empty value stores null, which MakeOptions omits from the non-default listing; the same
      // rule holds for Exclude, UserAgent and Credentials.
      if (sValue.length() == 0)
				sInclude = null;
			else
      	sInclude = sValue;
    }
    else if (sOption.equalsIgnoreCase("Exclude"))
    {
      if (sValue.length() == 0)
				sExclude = null;
			else
      	sExclude = sValue;
    }
    else if (sOption.equalsIgnoreCase("IndexDepth"))
    {
      try
      {
        // Must be -1 or more; -1 is the value MakeOptions treats as the default.
        IndexDepth = (short)Integer.parseInt(sValue);
        if ( IndexDepth < -1)
          return(false);
      }
      catch (NumberFormatException X)
      {
        return(false);
      }
    }
    else if (sOption.equalsIgnoreCase("UserAgent"))
    {
      if (sValue.length() == 0)
				UserAgent = null;
			else
      	UserAgent = sValue;
    }
    else if (sOption.equalsIgnoreCase("ObeyRobots"))
    {
      if (sValue.equalsIgnoreCase("true"))
        ObeyRobots = true;
      else if (sValue.equalsIgnoreCase("false"))
        ObeyRobots = false;
      else
        return(false);
    }
    else if (sOption.equalsIgnoreCase("Credentials"))
    {
      if (sValue.length() == 0)
				sCredentials = null;
			else
      	sCredentials = sValue;
    }
    else
    	return (false);

  	return (true);
  }

  /**
   * With DefaultValues true every option is written; with false only values that differ from the
   * defaults hard-coded in each comparison appear. The output uses the names InterpretOptions
   * accepts, so decodeOptions can read it back.
   */
  public void MakeOptions(boolean DefaultValues)
	{
		StringBuffer sb = new StringBuffer();
		if (sb==null) return;

		// Written only when non-null, even when DefaultValues is true.
		if (Description != null) sb.append("Description=" + (Description==null ? "" : Description) + "\r\n");

		// Scan defn
		if (DefaultValues || ScanType != 1)
		{
			if (ScanType == 2)
			{
				sb.append("ScanType=dir\r\n");
				sb.append("ScanDirectory=" + (ScanDirectory==null ? "" : ScanDirectory) + "\r\n");
				if (ScanDirLevels == -1)
					sb.append("ScanDirLevels=all\r\n");
				else
					sb.append("ScanDirLevels=" + ScanDirLevels + "\r\n");
			}
			if (ScanType == 0)
			{
				sb.append("ScanType=file\r\n");
				sb.append("ScanPathname=" + (ScanFilename==null ? "" : ScanFilename) + "\r\n");
			}
			if (ScanType == 1)
			{
				sb.append("ScanType=url\r\n");
				sb.append("ScanURL=" + (ScanURL==null ? "" : ScanURL) + "\r\n");
			}
		}

		if (DefaultValues || ParseHTML==false) sb.append("ParseHTML=" + ParseHTML + "\r\n");
		if (DefaultValues || !HTML_Files.equals("*.htm,*.html")) sb.append("HTML_Files=" + (HTML_Files==null ? "" : HTML_Files) + "\r\n");
		if (DefaultValues || ParseTXT==true) sb.append("ParseTXT=" + ParseTXT + "\r\n");
		if (DefaultValues || !TXT_Files.equals("*.txt")) sb.append("TXT_Files=" + (TXT_Files==null ? "" : TXT_Files) + "\r\n");
		if (DefaultValues || ParsePDF==true) sb.append("ParsePDF=" + ParsePDF + "\r\n");
		if (DefaultValues || !PDF_Files.equals("*.pdf")) sb.append("PDF_Files=" + (PDF_Files==null ? "" : PDF_Files) + "\r\n");
		if (DefaultValues || PDF_Passwords != null) sb.append("PDF_Passwords=" + (PDF_Passwords==null ? "" : PDF_Passwords) + "\r\n");
		if( DefaultValues || PDF_ReportCharacterDecodeProblems)
			sb.append("PDF_ReportCharacterDecodeProblems=" + PDF_ReportCharacterDecodeProblems + "\r\n");
		if (DefaultValues || ParseDOC==true) sb.append("ParseDOC=" + ParseDOC + "\r\n");
		if (DefaultValues || !DOC_Files.equals("*.doc,*.docx")) sb.append("DOC_Files=" + (DOC_Files==null ? "" : DOC_Files) + "\r\n");
		if (DefaultValues || ParseXLS==true) sb.append("ParseXLS=" + ParseXLS + "\r\n");
		if (DefaultValues || !XLS_Files.equals("*.xls,*.xlsx")) sb.append("XLS_Files=" + (XLS_Files==null ? "" : XLS_Files) + "\r\n");
		if (DefaultValues || ParsePPT==true) sb.append("ParsePPT=" + ParsePPT + "\r\n");
		if (DefaultValues || !PPT_Files.equals("*.ppt,*.pps,*.pptx")) sb.append("PPT_Files=" + (PPT_Files==null ? "" : PPT_Files) + "\r\n");
		if (DefaultValues || ParseImage==true) sb.append("ParseImage=" + ParseImage + "\r\n");
		if (DefaultValues || !Image_Files.equals("*.jpg,*.jpeg")) sb.append("Image_Files=" + (Image_Files==null ? "" : Image_Files) + "\r\n");

		// Index defn
		if (DefaultValues || CaseSignificant!=Findex.getOperatingSystemCaseSignificant())
			sb.append("CaseSignificant=" + CaseSignificant + "\r\n");
		if (DefaultValues || !StoreStopWords)
			sb.append("StoreStopWords=" + StoreStopWords + "\r\n");
		if (DefaultValues || (StopWordFile!=null && StopWordFile.length()>0))
			sb.append("StopWordFile=" + (StopWordFile==null ? "" : StopWordFile) + "\r\n");
		if (DefaultValues || IgnorePage==true) sb.append("NoTitleIgnorePageLinks=" + IgnorePage + "\r\n");
		if (DefaultValues || ParseUpHierarchy==true) sb.append("ParseUpHierarchy=" + ParseUpHierarchy + "\r\n");

		if (DefaultValues || StorePositions==false) sb.append("StorePositions=" + StorePositions + "\r\n");
		if (DefaultValues || StoreLoneWords==false) sb.append("StoreLoneWords=" + StoreLoneWords + "\r\n");
		if (DefaultValues || UseNoBaseURLs==true) sb.append("UseNoBaseURLs=" + UseNoBaseURLs + "\r\n");
		if (DefaultValues || UseMetaDescriptionAsAbstract==false) sb.append("UseMetaDescriptionAsAbstract=" + UseMetaDescriptionAsAbstract + "\r\n");
		if (DefaultValues || UseMetaAbstractAsAbstract==false) sb.append("UseMetaAbstractAsAbstract=" + UseMetaAbstractAsAbstract + "\r\n");
		if (DefaultValues || AbstractWords != 30) sb.append("AbstractWords=" + AbstractWords + "\r\n");

		if (DefaultValues || sInclude != null)
			sb.append("Include=" + (sInclude==null ? "" : sInclude) + "\r\n");
		if (DefaultValues || sExclude != null)
			sb.append("Exclude=" + (sExclude==null ? "" : sExclude) + "\r\n");

		if (DefaultValues || IndexDepth != -1) sb.append("IndexDepth=" + IndexDepth + "\r\n");
		if (DefaultValues || UserAgent != null) sb.append("UserAgent=" + (UserAgent==null ? "" : UserAgent) + "\r\n");
		if (DefaultValues || ObeyRobots==false) sb.append("ObeyRobots=" + ObeyRobots + "\r\n");
		if (DefaultValues || sCredentials != null)
			sb.append("Credentials=" + (sCredentials==null ? "" : sCredentials) + "\r\n");

		// Replaces any existing OptionList text, including text set before a call to showAsHTML.
		OptionList = sb.toString();
	}

	/**
	 * Reads fields in Serialized order; a short or malformed string in the leading block throws to
	 * the caller, leaving the fields read so far already assigned.
	 */
	public void DeSerialize(String s) throws IOException, NumberFormatException
	{
  	PHDStringTokenizer st = new PHDStringTokenizer(s, ";", false);

		QuietMode=DeSerializeInt(st);
		mode=DeSerializeInt(st);
		modeDailyHour=DeSerializeInt(st);
		modeWeeklyWeekday=DeSerializeInt(st);
		modeMonthlyWeekday=DeSerializeInt(st);
		modeMonthlyDay=DeSerializeInt(st);

		SaveAsFile=DeSerializeString(st);
		Description=DeSerializeString(st);
		ScanType=(byte)DeSerializeInt(st);
		ScanDirectory=DeSerializeString(st);
		ScanDirLevels=(short)DeSerializeInt(st);
		ScanFilename=DeSerializeString(st);
		ScanURL=DeSerializeString(st);

		ParseHTML=DeSerializeBoolean(st);
		HTML_Files=DeSerializeString(st);
		ParseTXT=DeSerializeBoolean(st);
		TXT_Files=DeSerializeString(st);
		ParsePDF=DeSerializeBoolean(st);
		PDF_Files=DeSerializeString(st);
		PDF_Passwords=DeSerializeString(st);
		PDF_ReportCharacterDecodeProblems=DeSerializeBoolean(st);
		ParseDOC=DeSerializeBoolean(st);
		DOC_Files=DeSerializeString(st);
		ParseXLS=DeSerializeBoolean(st);
		XLS_Files=DeSerializeString(st);
		ParsePPT=DeSerializeBoolean(st);
		PPT_Files=DeSerializeString(st);

		CaseSignificant=DeSerializeBoolean(st);

		StoreStopWords=DeSerializeBoolean(st);
		StopWordFile=DeSerializeString(st);
		IgnorePage=DeSerializeBoolean(st);
		ParseUpHierarchy=DeSerializeBoolean(st);
		StorePositions=DeSerializeBoolean(st);
		StoreLoneWords=DeSerializeBoolean(st);

		UseMetaDescriptionAsAbstract=DeSerializeBoolean(st);
		UseMetaAbstractAsAbstract=DeSerializeBoolean(st);
		AbstractWords=DeSerializeInt(st);

		sInclude=DeSerializeString(st);
		sExclude=DeSerializeString(st);

		// Fields added at later dates - might not be there
		boolean imageRead = false;
		// Trailing fields are optional: a missing token or bad number stops reading here without
		// an error, and whatever was read before the failure is kept.
		try
		{
			UseNoBaseURLs = DeSerializeBoolean(st);
			ParseImage = DeSerializeBoolean(st);
			Image_Files = DeSerializeString(st);
			imageRead = true;
			// A stored 0 gives new Date(0), not null.
			startTime = new Date(DeSerializeLong(st));
			Completed_PageCount = DeSerializeInt(st);
			Completed_lcWordCount = DeSerializeInt(st);
			nextTimeDue = new Date(DeSerializeLong(st));
			IndexDepth = DeSerializeInt(st);
			UserAgent = DeSerializeString(st);
			ObeyRobots = DeSerializeBoolean(st);
			sCredentials = DeSerializeString(st);

			ParsePUB=DeSerializeBoolean(st);
			PUB_Files=DeSerializeString(st);
		}
		catch (Exception X)
		{
			// In case this is one of old db's made prior to changes.
			if (!imageRead)
			{
				UseNoBaseURLs = false;
				ParseImage = false;
				Image_Files = "*.jpg,*.jpeg";
			}
		}
	}

	private int DeSerializeInt(PHDStringTokenizer st) throws IOException, NumberFormatException
	{
		String s = st.nextToken();
		if (s==null) throw new IOException("DeSerializeInt");
  	return (Integer.parseInt(s));
	}

	private String DeSerializeString(PHDStringTokenizer st) throws IOException
	{
		String s = st.nextToken();
		if (s==null) throw new IOException("DeSerializeString");
		if (s.equals("^")) return (null);

		final int NORM=0;
		final int U=1;
		final int V=2;

		int len = s.length();
		StringBuffer result = new StringBuffer(len);
		int state = NORM;
		int c = 0;
		for (int i=0; i<len; i++)
		{
			char ch = s.charAt(i);
			switch (state)
			{
			case NORM:
				if (ch=='\\')
					{ state=U;   c=0; }
				else
					result.append(ch);
				break;
			case U:
				if (ch!='u')
					throw new IOException("DeSerializeString bad state");
				state=V;
				break;
			default:
				c = ( c << 4 ) + (ch>='a' ? (ch-'a'+10) : (ch-'0') );
				state++;
				if (state==6) 	// all four hex digits read
				{
				  result.append((char)c);
					state=NORM;
				}
				break;
			}
		}
		return (result.toString());
	}

	/**
	 * Builds an HTML table for one job, with links left as the literal placeholder %THIS_URL%. A
	 * non-zero ListOrder adds a numbered Details link, and a status row appears only when the job
	 * has started, is done or is queued. The option listings call MakeOptions and so replace
	 * OptionList.
	 */
	public String showAsHTML(int ListOrder,
													 boolean ShowDirectActions,
													 boolean ShowAdvancedOptions, boolean ShowAllOptions,
													 boolean ShowOutput, boolean queued)
	{
		String html = "";

		// When extra rows follow, WIDTH=100% is left off so the summary table sizes to its
		// content.
		boolean showMoreRows = (ShowAdvancedOptions || ShowAllOptions || ShowOutput);
		html += "<TABLE ";
		if (showMoreRows)
			;
		else
			html += "WIDTH=100% ";
		html += "BORDER BORDERCOLOR=gray CELLPADDING=3 CELLSPACING=0>\r\n";
		html += "<TR><TD>\r\n";
		html += "<TABLE";
		if (showMoreRows)
			;
		else
			html += " WIDTH=100%";
		html += ">\r\n";
		html += "<TR><TD WIDTH=5% VALIGN=top>\r\n";
		if (ListOrder != 0)
		{
			html += "<A HREF='%THIS_URL%?config=now&tab=indexing_details&id=" + id + "' TITLE=Details>" + ListOrder + ":</A> ";
		}
		else
			html+= "";
		html += "</TD>\r\n<TD WIDTH=20% VALIGN=top>";

		// For example, mode 2 with hour 7 gives "Daily at 07:00.", and mode 4 with weekday 1 and
		// hour 9 gives "Monthly on first Monday at 09:00.".
		switch (mode)
		{
		case INDEX_IMMEDIATE:
			html += "Now.";
			break;

		case INDEX_HOURLY:
			html += "Hourly on the hour.";
			break;

		case INDEX_DAILY:
			html += "Daily at " + formatHour(modeDailyHour) + ":00.";
			break;

		case INDEX_WEEKLY:
			html += "Weekly on " + stringWeekDay(modeWeeklyWeekday) + " at " + formatHour(modeDailyHour) + ":00. ";
			break;

		case INDEX_MONTHLY:
			html += "Monthly ";
			if (modeMonthlyWeekday != -1)
				html += "on first " + stringWeekDay(modeMonthlyWeekday);
			else
			if (modeMonthlyDay != -1)
				html += "on " + stringMonthDay(modeMonthlyDay);
			html += " at " + formatHour(modeDailyHour) + ":00.";
			break;

		default:
			html += "Unknown mode";
		}
		html += "</TD>\r\n<TD WIDTH=60 VALIGN=top>";
		if (ShowDirectActions)
		{
			// Four 14-pixel-wide areas over one image give Details, Edit, Run and Stop/Remove
			// links; the map name includes id so several jobs on one page do not share a map.
			html += "<MAP NAME=opts" + id + ">\r\n";
			html += "<AREA SHAPE=rect COORDS='1,1,14,15' HREF='%THIS_URL%?config=now&tab=indexing_details&id=" + id + "' ALT=Details>\r\n";
			html += "<AREA SHAPE=rect COORDS='15,1,28,15' HREF='%THIS_URL%?config=now&tab=indexing_edit&id=" + id + "' ALT=Edit>\r\n";
			html += "<AREA SHAPE=rect COORDS='29,1,42,15' HREF='%THIS_URL%?config=now&tab=indexing_run&id=" + id + "' ALT=Run>\r\n";
			html += "<AREA SHAPE=rect COORDS='43,1,56,15' HREF='%THIS_URL%?config=now&tab=indexing_remove&id=" + id + "' ALT='Stop/Remove'>\r\n";
			html += "</MAP>\r\n";
			html += "<IMG BORDER=0 USEMAP='#opts" + id + "' SRC='%THIS_URL%?file=/com/sydaren/servlet/en/EdRunDel.gif'>";
		}
		html += "</TD>\r\n<TD VALIGN=top>";

		html += "Make " + ExtractFilename(SaveAsFile) + " (";
		// A URL scan shows only the URL; a ScanType outside 0-2 leaves the parentheses empty, and
		// String.valueOf prints "null" for a null target.
		switch (ScanType)
		{
		case 0:	html += "File scan: " + fisServer.MakeHTMLsafe(String.valueOf(ScanFilename));	break;
		case 1:		html += fisServer.MakeHTMLsafe(String.valueOf(ScanURL));												break;
		case 2:		html += "Dir scan: " + fisServer.MakeHTMLsafe(String.valueOf(ScanDirectory));		break;
		}
		html += ")";
		html += "</TD></TR>\r\n";

		// Display information about status of running or not
		if (started || done || queued)
		{
			html+= "<TR><TD></TD><TD></TD>\r\n<TD VALIGN=top>";
			// For immediate jobs the cell shows only Done or Running; for scheduled jobs a job
			// that is running shows Running ahead of Queued.
			if (mode == INDEX_IMMEDIATE)
			{
				if (done)
					html += "Done";
				else
				if(started)
					html += "Running";
			}
			else
			{
				if (started && !done)
					html += "Running";
				else if (queued)
				{
					html += "Queued";
				}
			}
			html += "</TD>\r\n<TD VALIGN=top>";

			// Results are left out while queued; a non-zero rv is shown as Findex's text for that
			// code before the counts.
			if (!queued)
			{
				if (rv != 0)
					html += Findex.InterpretErrorCode(rv) + ".&nbsp; ";
				if (fts != null)
					html += "Files: " + fts.m_PageCount + ".&nbsp; Words: " +
						fts.m_lcwords.size() + ".";
				else
					html += "Pages: " + Completed_PageCount + ".&nbsp; Words: " +
						Completed_lcWordCount + ".";
				if (startTime != null)
					html += "&nbsp; Last run: " + startTime + ".";
			}
			html += "</TD></TR>\r\n";
		}

		html += "</TABLE>\r\n";
		html += "</TD></TR></TABLE>\r\n";

		if (ShowAllOptions || ShowAdvancedOptions || ShowOutput)
		{
			html += "<TABLE WIDTH=100% ";
			html += "BORDER BORDERCOLOR=gray CELLPADDING=3 CELLSPACING=0>\r\n";

	// Extra rows for extra details in table
			if (ShowAllOptions || ShowAdvancedOptions)
				html += "<TR><TD>\r\n";

			// ShowAllOptions takes precedence, so with both flags set only the full listing
			// appears.
			if (ShowAllOptions)
			{
				MakeOptions(true);
				if (OptionList != null)
					html += "<FONT SIZE=+1><B>All options:</B></FONT>\r\n" +
						      "<P><PRE>" + fisServer.MakeHTMLsafe(OptionList) + "</PRE>\r\n" +
						      "</TD></TR><TR><TD>\r\n";
			}
			else
			if (ShowAdvancedOptions)
			{
				MakeOptions(false);
				if (OptionList != null)
					html += "<FONT SIZE=+1><B>Advanced options:</B></FONT>\r\n" +
						      "<P><PRE>" + fisServer.MakeHTMLsafe(OptionList) + "</PRE>\r\n" +
						      "</TD></TR><TR><TD>\r\n";
			}

			if (ShowOutput)
			{
				html += "<TR><TD>\r\n";
				html += "<FONT SIZE=+1><B>Last run output:</B></FONT>\r\n";
				// Both the captured stream buffer and outerrString are shown when both are set.
				if (outerr != null)
					html +=	"<P><PRE>" + fisServer.MakeHTMLsafe(outerr.GetBuffer()) + "</PRE>\r\n";
				if (outerrString != null)
					html +=	"<P><PRE>" + fisServer.MakeHTMLsafe(outerrString) + "</PRE>\r\n";
				html += "</TD></TR>\r\n";
			}

			html += "</TABLE>\r\n";
		}

		return html;
	}

}
