/*
 * Implements ParseHandler to record what a parser hands on. Plain text and errors are appended to
 * buffers. Text that follows a "/title" tag builds up the title, and a name attribute followed by
 * a content attribute on the same tag is stored as a name=content line. The other callbacks do
 * nothing, and AbortNow always returns false.
 */
package com.sydaren.findex.office;

import com.sydaren.findex.ParseHandler;

import java.io.PrintStream;

// keeps what a parser hands on: the body text, the title, meta name=content pairs and the errors
class RecordingHandler implements ParseHandler {
    StringBuffer text = new StringBuffer();
    StringBuffer meta = new StringBuffer();
    StringBuffer errors = new StringBuffer();
    String title = "";
    String lastTag = "";
    String metaName;

    public PrintStream getErrorStream() { return System.err; }
    public void ReportError(String error) { errors.append(error).append('\n'); }
    public boolean AbortNow() { return false; }
    public void SetPage(String Title, String Description) { }
    /**
     * Each new tag clears metaName, so a content attribute is paired only with a name from the
     * same tag.
     */
    public int Tag(String TagName) { lastTag = TagName; metaName = null; return 0; }
    public void TagEnd() { }
    public int TaggedText(String Text) {
        // The title is taken from text handed on after the closing title tag, so text given
        // between opening and closing tags is not counted.
        if (lastTag.equals("/title"))
            title += Text;
        return 0;
    }
    public int Attribute(String AName, String AText) {
        if (AName.equals("name"))
            metaName = AText;
        else if (AName.equals("content") && metaName != null)
            meta.append(metaName).append('=').append(AText).append('\n');
        return 0;
    }
    public int PlainText(String Text) { text.append(Text); return 0; }
    public void ShowProgress() { }
}
