package com.sydaren.findex;

/**
 * Base information about parsers
 */
public interface fisParserInformation {
    /**
     * Get a parser parameter value
     * @param paramName The name of the parameter whose value is required
     */
    public String GetParam(String paramName);

    /**
     * Get a boolean parameter value
     * @param paramName The name of the parameter whose value is required
     */
    public boolean GetBooleanParam(String paramName);
}
