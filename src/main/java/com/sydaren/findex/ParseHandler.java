package com.sydaren.findex;

import java.io.PrintStream;

// ************* ParseHandler **************
// Interface for classes which will deal
// with HTML tag-handling 
// passed in to fisParser
public interface ParseHandler {
    public abstract PrintStream getErrorStream(); 
    public abstract void ReportError(String error); 
    public abstract boolean AbortNow();
    public abstract void SetPage(String Title,String Description);
    /**
     * The returned value controls how text after the tag is gathered: 0 plain text, 1 or 2 tagged
     * text.
     */
    public abstract int Tag(String TagName);
    public abstract void TagEnd();
    public abstract int TaggedText(String Text);
    public abstract int Attribute(String AName,String AText);
    public abstract int PlainText(String Text); 
    public abstract void ShowProgress();
	}
