package com.sydaren.findex;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Base information about parsers
 */
public class fisParserInfo implements fisParserInformation {
    /**
     * Reference to parser object
     */
    public fisParser handler;

    /**
     * Name of type of parser (e.g. "MS Word Document")
     */
    public String name;

    /**
     * Type of file tags
     */
    public byte FileType;

    /**
     * File spec for filtering
     */
    public String filespec;

    /**
     * Class name of parser
     */
    public String classname;

    /**
     * Whether a link to the file is put on the output HTML
     */
    public boolean addpage;

    /**
     * Whether escape sequences are translated
     */
    public boolean TranslateEscapeSequences;

    /**
     * Parameters for parser
     */
    public Vector params;

    /**
     * File extensions that can be parsed
     */
    public Vector ExtensionsArray;

    /**
     * Whether the parser is used.
     */
    public boolean enabled = true;

    /**
     * Filespecs as wildcard items
     */
    public Vector WildItems;

    /**
     * Get a parser parameter value
     * @param paramName The name of the parameter whose value is required
     */
    public String GetParam(String paramName) {
        // With no parameters ever set or parsed, every lookup yields null rather than failing.
        if (params == null) {
            return null;
        }

        // Names match without regard to case, and the first entry of a name is the one read.
        int size = params.size();
        for (int i = 0; i < size; i++) {
            fisParserInfoParam param =
                (fisParserInfoParam)params.elementAt(i);

            if (param.name.equalsIgnoreCase(paramName)) {
                return (param.value);
            }
        }

        return null;
    }

    /**
     * Set a boolean parameter
     * @param paramName The name of the parameter to set. If the parameter
     *  doesn't exist, it will be created
     * @param paramValue The value to set the parameter to
     */
    public void SetBoolParam(String paramName, boolean paramValue) {
        // Stores "true" or "false" as text; GetBooleanParam reads it back through
        // DecodeBooleanString.
        SetParam(paramName, "" + paramValue);
    }

    /**
     * Get a boolean parameter value
     * @param paramName The name of the parameter whose value is required
     */
    public boolean GetBooleanParam(String paramName) {
        // A missing parameter, a value that cannot be decoded (2) and a decoded false (0) all give
        // false; only a decoded 1 gives true.
        String paramValue = GetParam(paramName);
        if (paramValue == null) {
            return false;
        }

        int decoded = IndexInstructions.DecodeBooleanString(paramValue);
        // 2 means the value could not be decoded
        if (decoded == 2) {
            return false;
        }

        if (decoded == 0) {
            return false;
        }

        return true;
    }

    /**
     * Initialise parser.
     *
     * @param descriptor String describing parser, filename filter, class name
     *  and the addpage and escape sequence flags
     *
     * @return true if initialised OK
     *
     */
    public boolean init(String descriptor, String ParamsString,
            Properties properties) {
        // The descriptor has five fields separated by semicolons or spaces: name, filespec,
        // classname, addpage flag and escape-translation flag. Because space is a delimiter, a
        // name with spaces is split into several tokens and shifts every later field.
        StringTokenizer descrTokeniser = new StringTokenizer(descriptor, "; ");
        if (!descrTokeniser.hasMoreTokens()) {
            return false;
        }

        // Fields are assigned as they are read, so a false return can leave name, filespec or
        // classname set from a partial descriptor.
        name = descrTokeniser.nextToken();

        if (!descrTokeniser.hasMoreTokens()) {
            return false;
        }

        filespec = descrTokeniser.nextToken();

        if (!descrTokeniser.hasMoreTokens()) {
            return false;
        }

        classname = descrTokeniser.nextToken();

        if (!descrTokeniser.hasMoreTokens()) {
            return false;
        }

        // DecodeBooleanString returns 1 for true, 0 for false and 2 for an unreadable value; 2
        // rejects the whole descriptor.
        int addbool = IndexInstructions.DecodeBooleanString(descrTokeniser.nextToken());

        if (addbool == 2) {
            return false;
        }

        addpage = (addbool == 1) ? true : false;

        if (!descrTokeniser.hasMoreTokens()) {
            return false;
        }

        int translate = IndexInstructions.DecodeBooleanString(descrTokeniser
                .nextToken());

        if (translate == 2) {
            return false;
        }

        TranslateEscapeSequences = (translate == 1) ? true : false;

        try {
            // The class must have a public no-argument constructor and implement fisParser; any
            // failure to load, construct or cast leaves handler null and init returns false.
            handler = (fisParser)Class.forName(classname).newInstance();
        } catch (Exception e) {
            handler = null;
        }

        if (handler == null) {
            return false;
        }

        // Parameters are only read after the handler loads, so a failed init adds no parameters.
        if (ParamsString != null) {
            // tokenise out parser parameters
            StringTokenizer paramTokeniser = new StringTokenizer(ParamsString,
                    ";");

            while (paramTokeniser.hasMoreTokens()) {
                String Param = paramTokeniser.nextToken();
                // Each parameter is "name:default", split on colon or space; a name with no
                // default gets a null default.
                StringTokenizer PartsTokeniser = new StringTokenizer(Param,
                        ": ");

                if (PartsTokeniser.hasMoreTokens()) {
                    String name = PartsTokeniser.nextToken();
                    String defaultValue = null;

                    if (PartsTokeniser.hasMoreTokens()) {
                        defaultValue = PartsTokeniser.nextToken();
                    }

                    if (params == null) {
                        params = new Vector();
                    }

                    fisParserInfoParam parameter =
                        new fisParserInfoParam(name, defaultValue);
                    params.addElement(parameter);

                    // A matching property overrides the default; with no properties each value
                    // stays the default.
                    if (properties != null) {
                        parameter.value = properties.getProperty(name,
                            defaultValue);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Set a parser parameter.
     * @param paramName The name of the parameter to set. If the parameter
     *   doesn't exist, it will be created
     * @param paramValue The value to set the parameter to
     */
    public void SetParam(String paramName, String paramValue) {
        // An existing entry of the name, matched as GetParam matches it, takes the new value.
        if (params == null) {
            params = new Vector();
        }

        int size = params.size();
        for (int i = 0; i < size; i++) {
            fisParserInfoParam param =
                (fisParserInfoParam)params.elementAt(i);

            if (param.name.equalsIgnoreCase(paramName)) {
                param.value = paramValue;
                return;
            }
        }

        fisParserInfoParam parameter = new fisParserInfoParam(paramName,
                paramValue);
        params.addElement(parameter);
    }
}
