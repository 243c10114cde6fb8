/*
 * Holds the user-interface strings of a search program in a 100-slot array indexed by the L_ byte
 * constants. A shared static table maps each index to its L_ name. Construction fills the names
 * table once, loads the built-in English text, then overlays an optional language stream.
 * LoadLanguage reads a header line that picks one of three formats: positional lines, positional
 * strings, or name=value pairs with backslash escapes plus language, country and name keys.
 * Callers then read strings through Lang and build locale codes from languageCode and the country
 * codes.
 */
package com.sydaren.lang;

import com.sydaren.findex.Fts;
import com.sydaren.util.PHDStringTokenizer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Properties;
import java.util.Vector;

// Language strings for the user interface
public class Language {

    /**
     * Comma-separated resource paths of the bundled language files, each ending in .hil; nothing
     * in this class reads the list.
     */
    static final public String suppliedLanguageFileList = "com/sydaren/lang/findde3.hil,com/sydaren/lang/findes3.hil,com/sydaren/lang/findfr3.hil,com/sydaren/lang/findhr3.hil,com/sydaren/lang/findit3.hil,com/sydaren/lang/findnl3.hil,com/sydaren/lang/findno3.hil,com/sydaren/lang/findpt3.hil,com/sydaren/lang/findsl3.hil,com/sydaren/lang/findar3.hil,com/sydaren/lang/findja3.hil,com/sydaren/lang/findzh3.hil,com/sydaren/lang/findzhtw3.hil";
    
    /**
     * Set from the second line in formats 1 and 2, or from the localname key in format 3; a later
     * load replaces it only if it supplies a value.
     */
    public String languageName;
    public String languageNameInEnglish;
    public String languageCode; // language code, eg: "de" is German
    public String countryCode; // optional country code
    public String allCountryCodes; // all country codes
    public Vector countryCodes = new Vector(); // list of country codes read from language file
    /**
     * Slots 0 to L_MAX; the size of 100 must stay equal to L_MAX + 1, or Lang and the loaders will
     * index past the end.
     */
    private String[] LanguageStrings = new String[100];

    /**
     * Built-in defaults in format 1: a "1" header, the local and English names, then one line per
     * index from 0 to 99, where "." stands for an empty string. The embedded \n in the
     * logical-operators help splits that text into two lines, so it fills both index 49 and index
     * 50.
     */
    static private final String English = "1\n" +
        "English\n" +
        "English\n" +
        "Search\n" +
        "Stop\n" +
        "Help\n" +
        ".\n" +
        ".\n" +
        ".\n" +
        "Reading \n" +
        "Description: \n" +
        "Contains: \n" +
        " pages and \n" +
        " words.\n" +
        "Created: \n" +
        "File: \n" +
        "User locale: \n" +
        "Site: \n" +
        ".\n" +
        ".\n" +
        "Enter your search text in the box above and click on Search.\n" +
        "<B>FindinSite-CD</B> finds pages that contain all the words in your search text anywhere on the page.\n" +
        ".\n" +
        "Use double quotes <B>\"&nbsp;\"</B> to find adjacent words.\n" +
        "Use single quotes <B>'&nbsp;'</B> to find matching capital letters.\n" +
        ".\n" +
        "The search database files could not be read.\n" +
        "To view a page in the results list, click on its title.\n" +
        ".\n" +
        ".\n" +
        "Nothing to search for\n" +
        "Search aborted\n" +
        " page\n" +
        " found\n" +
        "Sorry, adjacent word searches are not supported by this search database\n" +
        "Sorry, your search text has mismatched double-quotes\n" +
        ".\n" +
        ".\n" +
        ".\n" +
        ".\n" +
        "These words were found, but not in this order:&nbsp;\n" +
        " pages\n" +
        ".\n" +
        ".\n" +
        ".\n" +
        "Use <B>?</B> to match exactly one character and <B>*</B> to match any number of characters.\n" +
        ".\n" +
        ".\n" +
        ".\n" +
        ".\n" +
        "Language:\n" +
        "Sorry, your search text has mismatched parentheses ( and )\n" +
        "Use <B>\n</B> and parentheses <B>(</B> <B>)</B> to do logical searches.\n" +
        "Select language:\n" +
        "Showing\n" +
        "These words were not found in any pages:\n" +
        "Parentheses not allowed within \"double quotes\"\n" +
        " in incorrect place\n" +
        "* and ? not allowed within 'single quotes'\n" +
        "AND\n" +
        "OR\n" +
        "NOT\n" +
        ".\n" +
        "* not allowed within \"double quotes\"\n" +
        "Rules:\n" +
        "Subsets\n" +
        "Choose subsets to include in search:\n" +
        ".\n" +
        "databases\n" +
        "Languages\n" +
        "Indexes\n" +
        "Select index:\n" +
        "Index:\n" +
        "No subsets are selected.\n" +
        ":\n" +
        ".\n" +
        ".\n" +
        ".\n" +
        "FindinSite-JS\n" +
        "<strong>find</strong>in<strong>site</strong>\n" +
        "search engine\n" +
        "<B>FindinSite-JS</B> finds pages that contain all the words in your search text anywhere on the page.\n" +
        "Search for: \n" +
        "Search results for: \n" +
        "Previous\n" +
        "Next\n" +
        "FindinSite-JS Error\n" +
        "FindinSite-JS Results\n" +
        "Ignored common words: \n" +
        ".\n" +
        ".\n" +
        "Search database loading... please try again soon.\n" +
        "Search timed out.\n" +
        "First\n" +
        "Last\n" +
        "of\n" +
        "Results\n" +
        ".\n" +
        "seconds\n" +
        ".\n" +
        ".\n" +
        ".\n";

    // All the following entries match the *.hil string-file arrays
    static public final byte L_SEARCH = 0;
    /**
     * Each constant is an index into LanguageStrings and must match the line position in English
     * and in AllLanguageStringNames. Unlisted numbers (3 to 5, 15, 16 and so on) are unused slots
     * that hold "." in English. Indices are bytes, so they cannot go past 127.
     */
    static public final byte L_STOP = 1;
    static public final byte L_HELP = 2;

    static public final byte L_READING = 6;
    static public final byte L_DESCRIPTION = 7;
    static public final byte L_CONTAINS = 8;
    static public final byte L_PAGES_AND = 9;
    static public final byte L_WORDS = 10;
    static public final byte L_CREATED = 11;
    static public final byte L_FILE = 12;
    static public final byte L_USER_LOCALE = 13;
    static public final byte L_SITE = 14;

    static public final byte L_ENTER_TEXT = 17;
    static public final byte L_HELP_TOP = 18;
    
    static public final byte L_HELP_ADJACENT = 20;
    static public final byte L_HELP_MATCH = 21;

    static public final byte L_HELP_UNREADABLE = 23;
    static public final byte L_HELP_SEL_PAGE = 24;

    static public final byte L_NO_SEARCH = 27;
    static public final byte L_ABORTED = 28;
    static public final byte L_PAGE = 29;
    static public final byte L_FOUND = 30;
    static public final byte L_NO_CONTIG = 31;
    static public final byte L_2DQ_NEEDED = 32;

    static public final byte L_FOUND_UNORDERED = 37;
    static public final byte L_PAGES = 38;

    static public final byte L_HELP_WILD = 42;
    static public final byte L_PRE_FOUND = 43;

    static public final byte L_LANGUAGE = 47;
    static public final byte L_MISMATCHED_PARENTHESES = 48;
    static public final byte L_HELP_LOGICAL_OPERATORS1 = 49;
    static public final byte L_HELP_LOGICAL_OPERATORS2 = 50;
    static public final byte L_SELECT_LANG = 51;
    static public final byte L_SHOWING = 52;
    static public final byte L_WORDS_NOT_FOUND = 53;
    static public final byte L_BAD_BRACKETS = 54;
    static public final byte L_INCORRECT_PLACE = 55;
    static public final byte L_BAD_WILD = 56;
    static public final byte L_AND = 57;
    static public final byte L_OR = 58;
    static public final byte L_NOT = 59;

    static public final byte L_BAD_ASTERISK_DQ = 61;
    static public final byte L_RULESET = 62;
    static public final byte L_SUBSETS = 63;
    static public final byte L_SELECT_SUBSETS = 64;
    static public final byte L_POST_SHOWING = 65;
    static public final byte L_DATABASES = 66;
    static public final byte L_LANGUAGES = 67;
    static public final byte L_INDEXES = 68;
    static public final byte L_SELECT_INDEX = 69;
    static public final byte L_INDEX = 70;
    static public final byte L_NO_SUBSETS_SELECTED = 71;
    static public final byte L_POST_READING = 72;
    static public final byte L_FOUND_PLURAL = 73;
    static public final byte L_FOUND_ZERO = 74;
    static public final byte L_PAGES_ZERO = 75;

    static public final byte L_APPNAME = 76;
    static public final byte L_APPNAME_HTML = 77;
    static public final byte L_SEARCH_ENGINE = 78;
    static public final byte L_HELP_TOP_SERVER = 79;
    static public final byte L_SEARCH_FOR = 80;
    static public final byte L_SEARCH_RESULTS_FOR = 81;
    static public final byte L_PREVIOUS = 82;
    static public final byte L_NEXT = 83;
    static public final byte L_SERVER_ERROR = 84;
    static public final byte L_SERVER_RESULT = 85;
    static public final byte L_STOP_WORDS = 86;
    
    static public final byte L_SEARCH_WAIT = 89;
    static public final byte L_SEARCH_TIMEDOUT = 90;
    static public final byte L_FIRST = 91;
    static public final byte L_LAST = 92;
    static public final byte L_OF = 93;
    static public final byte L_RESULTS = 94;
    static public final byte L_RESULTS_TOTAL_BEFORE = 95;
    static public final byte L_SECONDS = 96;
    static public final byte L_HTML_TAG = 97;
    static public final byte L_BODY_TAG = 98;
    static public final byte L_ALIGN_TAG = 99;


    // =========================
    static public final byte L_MAX = 99; // maximum value of above constants
    /**
     * Filled once from AllLanguageStringNames, so entry i is the L_ name of slot i, or "" for an
     * unused slot. Both ChangeString and format 3 loading search it by name.
     */
    final static private String[] LanguageStringNames = new String[L_MAX +1];
    static private boolean AllLanguageStringNamesLoaded = false;
    /**
     * Needs exactly L_MAX + 1 lines, empty ones included; LoadAllLanguageStringNames exits the
     * process if there are more or fewer.
     */
    static private final String AllLanguageStringNames =
        "L_SEARCH\n" +
        "L_STOP\n" +
        "L_HELP\n" +
        "\n" +
        "\n" +
        "\n" +
        "L_READING\n" +
        "L_DESCRIPTION\n" +
        "L_CONTAINS\n" +
        "L_PAGES_AND\n" +
        "L_WORDS\n" +
        "L_CREATED\n" +
        "L_FILE\n" +
        "L_USER_LOCALE\n" +
        "L_SITE\n" +
        "\n" +
        "\n" +
        "L_ENTER_TEXT\n" +
        "L_HELP_TOP\n" +
        "\n" +
        "L_HELP_ADJACENT\n" +
        "L_HELP_MATCH\n" +
        "\n" +
        "L_HELP_UNREADABLE\n" +
        "L_HELP_SEL_PAGE\n" +
        "\n" +
        "\n" +
        "L_NO_SEARCH\n" +
        "L_ABORTED\n" +
        "L_PAGE\n" +
        "L_FOUND\n" +
        "L_NO_CONTIG\n" +
        "L_2DQ_NEEDED\n" +
        "\n" +
        "\n" +
        "\n" +
        "\n" +
        "L_FOUND_UNORDERED\n" +
        "L_PAGES\n" +
        "\n" +
        "\n" +
        "\n" +
        "L_HELP_WILD\n" +
        "L_PRE_FOUND\n" +
        "\n" +
        "\n" +
        "\n" +
        "L_LANGUAGE\n" +
        "L_MISMATCHED_PARENTHESES\n" +
        "L_HELP_LOGICAL_OPERATORS1\n" +
        "L_HELP_LOGICAL_OPERATORS2\n" +
        "L_SELECT_LANG\n" +
        "L_SHOWING\n" +
        "L_WORDS_NOT_FOUND\n" +
        "L_BAD_BRACKETS\n" +
        "L_INCORRECT_PLACE\n" +
        "L_BAD_WILD\n" +
        "L_AND\n" +
        "L_OR\n" +
        "L_NOT\n" +
        "\n" +
        "L_BAD_ASTERISK_DQ\n" +
        "L_RULESET\n" +
        "L_SUBSETS\n" +
        "L_SELECT_SUBSETS\n" +
        "L_POST_SHOWING\n" +
        "L_DATABASES\n" +
        "L_LANGUAGES\n" +
        "L_INDEXES\n" +
        "L_SELECT_INDEX\n" +
        "L_INDEX\n" +
        "L_NO_SUBSETS_SELECTED\n" +
        "L_POST_READING\n" +
        "L_FOUND_PLURAL\n" +
        "L_FOUND_ZERO\n" +
        "L_PAGES_ZERO\n" +
        "L_APPNAME\n" +
        "L_APPNAME_HTML\n" +
        "L_SEARCH_ENGINE\n" +
        "L_HELP_TOP_SERVER\n" +
        "L_SEARCH_FOR\n" +
        "L_SEARCH_RESULTS_FOR\n" +
        "L_PREVIOUS\n" +
        "L_NEXT\n" +
        "L_SERVER_ERROR\n" +
        "L_SERVER_RESULT\n" +
        "L_STOP_WORDS\n" +
        "\n" +
        "\n" +
        "L_SEARCH_WAIT\n" +
        "L_SEARCH_TIMEDOUT\n" +
        "L_FIRST\n" +
        "L_LAST\n" +
        "L_OF\n" +
        "L_RESULTS\n" +
        "L_RESULTS_TOTAL_BEFORE\n" +
        "L_SECONDS\n" +
        "L_HTML_TAG\n" +
        "L_BODY_TAG\n" +
        "L_ALIGN_TAG\n";


// ----------------------------------------------------------------------------
    public Language(java.io.InputStream ins) {
        // Order matters: the names must exist before any format 3 load. English must load first so
        // that every slot has a default and any key missing from the given stream keeps its
        // English text.
        LoadAllLanguageStringNames();
        LoadEnglish();

        if (ins != null)
            LoadLanguage(ins);
    }

// ----------------------------------------------------------------------------
    // Return the language string for the given L_ constant.
    public String Lang(byte s) {
        // A byte argument can be negative, so both bounds are checked. Out-of-range values get a
        // fixed message instead of an exception.
        if (s >= 0 && s <= L_MAX)
            return LanguageStrings[s];
        else
            return "Bad language call";
    }

// ----------------------------------------------------------------------------
    // Change the language string value associated with name [Name].
    // The string name [Name] must match one of the L_ names in LanguageStringNames.
    public boolean ChangeString(String Name, String Value) {
        // Linear, case-sensitive search of the names table; the first match wins. It returns false
        // when no L_ name is equal to Name, and the strings stay unchanged.
        int i = 0;
        do {
            if (LanguageStringNames[i].equals(Name)) {
                LanguageStrings[i] = Value;
                return true;
            }
        } while (++i <= L_MAX);
        return false;
    }
    
// ----------------------------------------------------------------------------
// Returns the language code, followed by "-" and the country code if there is one, eg "fr-BE".
    public String getLocale2()
    {
        // With languageCode "fr" and countryCode "BE" this gives "fr-BE". With an empty
        // countryCode, as after LoadEnglish, it gives just "fr".
        if(countryCode.length() == 0)
            return languageCode;
        else
            return languageCode + "-" + countryCode;
    }

// ----------------------------------------------------------------------------
    private void loadProperty(Properties prop, byte NameReference, String KeyReference)
    {
        // A missing key or an index outside 0 to L_MAX leaves the slot as it was, so the previous
        // value stays as the fallback.
        String value;
        value = prop.getProperty(KeyReference);
        if (value == null)
            return;
        if (NameReference < 0 || NameReference > L_MAX)
            return;
        LanguageStrings[NameReference] = value;
    }

    // Decode backslash escapes, including \\uXXXX unicode escapes
    private String DecodeLangLine(String s)
    {
        // Only a u after a backslash is special. Any other escaped character is copied literally,
        // so "\\n" gives the letter n, not a newline.
        if (s==null)
            return null;
        int code,
            stringLength = s.length();
        StringBuffer out = new StringBuffer(stringLength);
        int i;
        String hexDigits;
        for (i=0; i<stringLength; i++)
        {
            char ch = s.charAt(i);
            // A lone backslash at the very end of the string is copied as it is.
            if (ch != '\\' || i+1>=stringLength)
            {
                out.append(ch);
                continue;
            }
            i++;
            ch = s.charAt(i);
            if (ch != 'u')
            {
                out.append(ch);
                continue;
            }
            // Fewer than four characters follow the u, so the backslash is output. The loop step
            // then skips the u, and the remaining characters are copied as plain text.
            if (i+4>=stringLength)
            {
                out.append('\\');
                continue;
            }
            hexDigits = s.substring(i+1, i+5);
            code = Integer.parseInt(hexDigits, 16);
            i += 4;
            out.append((char)code);
        }
        return out.toString();
    }

// ----------------------------------------------------------------------------
    // Called by constructor; the names are only loaded once.
    private static final void LoadAllLanguageStringNames() {
        // The static flag is set only after a full, successful read, so a failed attempt is never
        // marked as loaded.
        if (AllLanguageStringNamesLoaded)
            return;
        try {
            java.io.InputStream ins =
                new java.io.StringBufferInputStream(AllLanguageStringNames);
            java.io.DataInputStream fins = new java.io.DataInputStream(ins);
            String s;
            int sub = 0;

            // Reads exactly L_MAX + 1 lines into slots 0 to L_MAX. Running short or having extra
            // lines counts as a fatal mismatch between the names text and the constants.
            do {
                if ((s = fins.readLine()) == null)
                    throw new java.io.IOException("EOF reached");
                LanguageStringNames[sub] = s;
            } while (++sub <= L_MAX);

            if (fins.readLine() != null)
                throw new java.io.IOException("EOF not reached");
            ins.close();

            AllLanguageStringNamesLoaded = true;
        }
        catch (java.io.IOException ex) {
            System.err.println("Language: " + ex);
            // A bad names table ends the whole process with status -1 instead of leaving lookups
            // half filled.
            System.exit(-1);
        }
    }

    /**
     * The English text carries no language or country keys, so the codes are set here. They stay
     * "en" and empty unless a later format 3 load sets them.
     */
    final void LoadEnglish() {
        java.io.InputStream ins = new java.io.StringBufferInputStream(English);
        languageCode = "en";
        countryCode = "";
        allCountryCodes = "";
        LoadLanguage(ins);
    }

    /**
     * The three strings below are reset to empty before each read. A file that lacks them then
     * gets derived values rather than the ones kept from an earlier load.
     */
    final public void LoadLanguage(InputStream ins) {
        // preset array in case there is no value in file
        LanguageStrings[L_FOUND_PLURAL] = new String();
        LanguageStrings[L_FOUND_ZERO] = new String();
        LanguageStrings[L_PAGES_ZERO] = new String();
        // An IOException ends the read silently. Slots read before the failure keep their new
        // values, and the rest keep their earlier ones.
        try{
            DataInputStream dis = new DataInputStream(ins);
            LoadLanguage2(ins, dis);
            dis.close();
        }
        catch(IOException ex){
        }
        
        // This fallback chain must run in this order. With the English defaults, slots 73 to 75
        // are ".", which is empty, so FOUND_PLURAL becomes " found", FOUND_ZERO copies that same "
        // found", and PAGES_ZERO becomes " pages".
        if(LanguageStrings[L_FOUND_PLURAL].length() == 0)
            LanguageStrings[L_FOUND_PLURAL] = LanguageStrings[L_FOUND];
        
        if(LanguageStrings[L_FOUND_ZERO].length() == 0)
            LanguageStrings[L_FOUND_ZERO] = LanguageStrings[L_FOUND_PLURAL];
        
        if(LanguageStrings[L_PAGES_ZERO].length() == 0)
            LanguageStrings[L_PAGES_ZERO] = LanguageStrings[L_PAGES];
    }

    final void LoadLanguage2(InputStream ins, DataInputStream dis) throws IOException {
        // The header line picks the format. An empty stream or an unrecognised header loads
        // nothing and leaves every slot unchanged.
        String line = Fts.ReadString(dis, true);
        if(line == null || line.length() == 0)
            return;
        // A leading byte-order mark would otherwise stop the header from equalling "1", "2" or
        // "3".
        if(line.charAt(0) == 0xfeff)    // ignore unicode BOM
            line = line.substring(1);
        
        // Trimming lets headers with stray spaces or a trailing carriage return still match.
        line = line.trim();

        if(line.equals("1")){
            // line-per-string format; empty lines are skipped
            String s;

            // Reaching end of file at any point just stops, and the slots not yet reached keep
            // their earlier values.
            if ((s = dis.readLine()) == null) return;
            languageName = s;
            if ((s = dis.readLine()) == null) return;
            languageNameInEnglish = s;
            
            int sub = 0;
            // Empty lines are skipped without moving to the next slot, so positions count only
            // non-empty lines. A "." line stores an empty string in its slot.
            while (sub <= L_MAX) {
                if ((s = dis.readLine()) == null) return;
                if (s.length() == 0)
                    continue;
                LanguageStrings[sub++] = (s.equals(".") ? "" : s);
            }

            return;
        }
        
        if(line.equals("2")){
            // string-per-ReadString format; empty strings are skipped
            String s;
            
            // Same layout as format 1, but each item comes from Fts.ReadString on the raw stream
            // rather than from readLine.
            languageName = Fts.ReadString(ins, true);
            languageNameInEnglish = Fts.ReadString(ins, true);

            int sub = 0;
            while (sub <= L_MAX) {
                s = Fts.ReadString(ins, true);
                if(s.length() == 0)
                    continue;
                LanguageStrings[sub++] = (s.equals(".") ? "" : s);
            }

            return;
        }
        
        if(line.equals("3")){
            // "name=value" format
            String s,
                lowerS,
                key;
            String value;
            int i;
            
            // The loop reads name=value items until Fts.ReadString returns null; empty items are
            // skipped. Later duplicates of a key overwrite earlier ones.
            for(;;){
                s = Fts.ReadString(ins, true);
                if(s == null)
                    return;
                i = s.length();
                if(i == 0)
                    continue;

                value = null;
                i = s.indexOf('=');
                // The value is everything after the first '='. A line with no '=' gives a null
                // value, which is then stored as it is for whichever key it names.
                if(i != -1){
                    key = s.substring(0, i);
                    s = s.substring(i+1);
                    value = DecodeLangLine(s);
                }
                else
                    key = s;

                // Keys are matched without regard to case, so "Language", "LANGUAGE" and
                // "language" all hit the checks below.
                lowerS = key.toLowerCase();
                // language [xx] update languageCode
                if(lowerS.equals("language")){
                    languageCode = value;
                    continue;
                }
                // country [GB/CA/US/AU] update countryCode
                if(lowerS.equals("country")){
                    // A country key with no value clears only allCountryCodes. countryCode and the
                    // countryCodes list keep their earlier contents.
                    if(value == null){
                        allCountryCodes = "";
                        continue;
                    }
                    // The first code in the comma list becomes countryCode; the list replaces the
                    // codes of an earlier load.
                    allCountryCodes = value;
                    countryCodes.removeAllElements();
                    PHDStringTokenizer st = new PHDStringTokenizer(value, ",", true);
                    while(st.hasMoreTokens())
                        countryCodes.addElement(st.nextToken());
                    if(countryCodes.size() > 0)
                        countryCode = (String)countryCodes.elementAt(0);
                    continue;
                }
                if(lowerS.equals("localname")){
                    languageName = value;
                    continue;
                }
                if(lowerS.equals("englishname")){
                    languageNameInEnglish = value;
                    continue;
                }

                // Any other key is looked up among the L_ names ignoring case, so "l_search=Find"
                // sets slot 0. Keys that match no name are ignored.
                i = 0;
                do {
                    if(lowerS.equalsIgnoreCase(LanguageStringNames[i])){
                        LanguageStrings[i] = value;
                        break;
                    }
                } while (++i <= L_MAX);
            }
        }
    }

// ----------------------------------------------------------------------------
    public String getAllLocales()
    {
        // Joins the two with no separator. For example, "fr" and "BE,CH" give "frBE,CH".
        return languageCode + allCountryCodes;
    }
// ----------------------------------------------------------------------------
    public String getLocale()
    {
        // Unlike getLocale2 there is no hyphen, so "fr" and "BE" give "frBE", and English gives
        // just "en".
        return languageCode + countryCode;
    }
// ----------------------------------------------------------------------------
    static public boolean StartsWithArabicThe(StringBuffer buf)
    {
        // return true if buf starts word "the" in Arabic
        if(buf.length() < 2)
            return false;
        // U+0644 is the Arabic letter lam, which must be the second character.
        if(buf.charAt(1) != 0x0644)
            return false;

        char ch = buf.charAt(0);
        // The first character must be one of the alef forms: plain alef (U+0627), alef with madda
        // (U+0622), alef with hamza above (U+0623) or alef with hamza below (U+0625).
        if(ch == 0x0627 || ch == 0x0622 || ch == 0x0623 || ch == 0x0625)
            return true;
        return false;
    }
}
