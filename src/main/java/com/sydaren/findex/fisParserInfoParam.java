package com.sydaren.findex;

/**
 * Information about a parser parameter.
 */
public class fisParserInfoParam {
    /**
     * The name of the parameter.
     */
    public String name;

    /**
     * The default value of the parameter.
     */
    public String defaultvalue;

    /**
     * The actual parameter.
     */
    public String value;

    /**
     * Constructor
     *
     * @param nameIn The name of this parameter
     * @param defval The default value of the parameter
     *
     */
    fisParserInfoParam(String nameIn, String defval) {
        // The current value starts equal to the default until a caller overwrites it.
        this.name = nameIn;
        this.defaultvalue = defval;
        value = defaultvalue;
    }
}
