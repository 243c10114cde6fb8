package com.sydaren.find;

// CharSet: how text is split into words; the indexer, the search words and
// the highlighter all split by these same rules
public final class CharSet {

    private CharSet() {
    }

    // true for characters that end a word and are not words themselves:
    // spaces, punctuation, symbols and control characters
    public static boolean IsUnicodeSeparator(char c) {
        // Letters and digits are tested first, so nothing below can make them separators.
        if (Character.isLetterOrDigit(c))
            return false;
        switch (Character.getType(c)) {
            // Combining marks join the word they follow, so a letter with its accent written apart
            // stays one word.
            case Character.NON_SPACING_MARK:
            case Character.ENCLOSING_MARK:
            case Character.COMBINING_SPACING_MARK:
                return false;
        }
        return true;
    }

    // true for characters of words that are written with spaces between them
    // (Latin, Greek, Cyrillic, Arabic, digits...); false for scripts such as
    // Chinese and Japanese, whose characters are each a word of their own
    public static boolean IsUnicodeCharLatin(char c) {
        if (IsUnicodeSeparator(c))
            return false;
        switch (Character.UnicodeScript.of(c)) {
            case HAN:
            case HIRAGANA:
            case KATAKANA:
            case HANGUL:
            case BOPOMOFO:
            // Thai, written without spaces between words, is split character by character like
            // Chinese.
            case THAI:
                return false;
            default:
                return true;
        }
    }

    // lower case, one character for one, so that positions are kept
    public static String ToUnicodeLowerCase(String s) {
        if (s == null)
            return null;
        int len = s.length();
        StringBuffer b = new StringBuffer(len);
        // Each char is lowered on its own, so the result is as long as s.
        for (int i = 0; i < len; i++)
            b.append(ToUnicodeLowerCaseCh(s.charAt(i)));
        return b.toString();
    }

    public static char ToUnicodeLowerCaseCh(char c) {
        return Character.toLowerCase(c);
    }

    // the canonical form of a character: no-break and ideographic spaces become
    // spaces, full-width ASCII forms become ASCII
    public static char MapUnicodeChar(char c) {
        if (c == '\u00A0' || c == '\u3000')
            return ' ';
        // U+FF01 to U+FF5E map onto 0x21 to 0x7E, e.g. U+FF21 - 0xFEE0 = 0x41, 'A'.
        if (c >= '\uFF01' && c <= '\uFF5E')
            return (char) (c - 0xFEE0);
        return c;
    }
}
