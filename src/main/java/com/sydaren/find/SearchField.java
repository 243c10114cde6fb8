package com.sydaren.find;

// SearchField: the text searched for in one META field (from a fld_<name> parameter)
public class SearchField {

    public String lcname;   // field name, lower case
    public String text;     // words to find in that field

    public SearchField(String lcname, String text) {
        this.lcname = lcname;
        this.text = text;
    }
}
