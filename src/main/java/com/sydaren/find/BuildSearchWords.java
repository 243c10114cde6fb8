package com.sydaren.find;

import com.sydaren.lang.Language;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

// BuildSearchWords: the search text (and any field values) as SearchItems.
// All words must be on the page; "double quotes" find adjacent words;
// 'single quotes' match capitals; ? matches one character and * any number;
// the user's language's AND, OR and NOT join parts, taken left to right,
// and parentheses group them.
public class BuildSearchWords {

    /**
     * Kinds of Token; one T_QUOTE stands for either double quote, opening or closing, and single
     * quotes make no token at all.
     */
    static final int T_WORD = 0;
    static final int T_OPEN = 1;
    static final int T_CLOSE = 2;
    static final int T_QUOTE = 3;

    // one piece of the search text
    static final class Token {
        int type;
        String text;            // the word as typed, wildcards included
        boolean matchCase;      // within single quotes
        boolean inPhrase;       // within double quotes
    }

    public BuildSearchWords() {
    }

    // Checks the search text, reporting the first fault through the caller;
    // false if there is one.
    public boolean BasicCheck(Caller caller, char[] text, int len, Vector searchFields) {
        Vector tokens = Tokenise(caller, text, len);
        if (tokens == null)
            return false;
        // With no database the phrase check against word positions is skipped, and the operator
        // words come from the caller, not a Language.
        Vector items = ParseList(caller, tokens, new int[1], Operators(caller, null), null);
        if (items == null)
            return false;
        // Text with no words still passes when some field value gives at least one word.
        if (items.size() == 0 && !HasFieldWords(searchFields)) {
            caller.ReportError(Language.L_NO_SEARCH);
            return false;
        }
        return true;
    }

    // Makes the SearchItems for the caller's database and hands them to
    // caller.setSearchWords: wildcards and rules give the words of that
    // database, and its stop words are dropped and reported.
    public void buildSearchWords(Caller caller, char[] text, int len, Language lang, Vector searchFields) {
        // Starts empty, so that after a fault the caller is still handed an empty Vector, never
        // null.
        Vector items = new Vector();
        SearchDb db = caller.getDb();
        Vector tokens = Tokenise(caller, text, len);
        if (tokens != null) {
            Vector parsed = ParseList(caller, tokens, new int[1], Operators(caller, lang), db);
            if (parsed != null) {
                Resolve(caller, db, caller.getRuleSet(), parsed);
                items = parsed;
                AddFields(items, searchFields);
            }
        }
        caller.setSearchWords(items);
    }

    // the words AND, OR, NOT of the user's language
    static String[] Operators(Caller caller, Language lang) {
        String[] ops = new String[3];
        byte[] ids = { Language.L_AND, Language.L_OR, Language.L_NOT };
        for (int i = 0; i < 3; i++)
            ops[i] = (lang != null) ? lang.Lang(ids[i]) : caller.Lang(ids[i]);
        return ops;
    }

    // The text as words, quotes and parentheses; null after reporting a fault.
    // An apostrophe between two word characters is not a quote.
    static Vector Tokenise(Caller caller, char[] text, int len) {
        // An odd number of double quotes is refused before tokenising, so every opening quote has
        // a closing one, which ParseList relies on when it steps over it.
        int quotes = 0;
        for (int i = 0; i < len; i++) {
            if (CharSet.MapUnicodeChar(text[i]) == '"')
                quotes++;
        }
        if ((quotes & 1) != 0) {
            caller.ReportError(Language.L_2DQ_NEEDED);
            return null;
        }
        Vector tokens = new Vector();
        StringBuffer word = new StringBuffer();
        boolean inDQ = false, inSQ = false;
        int depth = 0;
        for (int i = 0; i < len; i++) {
            // Full-width forms count as their ASCII characters, e.g. U+FF02 - 0xFEE0 = 0x22, a
            // double quote.
            char ch = CharSet.MapUnicodeChar(text[i]);
            // Wildcards are taken before the separator test, because '*' and '?' are separators
            // and would otherwise split the word.
            if (ch == '*' || ch == '?') {
                if (inSQ) {
                    caller.ReportError(Language.L_BAD_WILD);
                    return null;
                }
                if (ch == '*' && inDQ) {
                    caller.ReportError(Language.L_BAD_ASTERISK_DQ);
                    return null;
                }
                word.append(ch);
                continue;
            }
            if (!CharSet.IsUnicodeSeparator(ch)) {
                word.append(ch);
                continue;
            }
            // An apostrophe within a word still ends it but toggles no quote: don't gives the
            // words "don" and "t".
            boolean apostrophe = (ch == '\'' && word.length() > 0 && i + 1 < len
                    && !CharSet.IsUnicodeSeparator(CharSet.MapUnicodeChar(text[i + 1])));
            // Every separator ends the current word; those other than quotes and parentheses add
            // no token.
            AddWordToken(tokens, word, inSQ, inDQ);
            if (apostrophe)
                continue;
            Token t = new Token();
            switch (ch) {
                case '"':
                    inDQ = !inDQ;
                    t.type = T_QUOTE;
                    tokens.addElement(t);
                    break;
                case '\'':
                    inSQ = !inSQ;
                    break;
                case '(':
                case ')':
                    if (inDQ) {
                        caller.ReportError(Language.L_BAD_BRACKETS);
                        return null;
                    }
                    // A ')' with no '(' before it makes depth negative; the loop stops and the
                    // check below reports the mismatch.
                    depth += (ch == '(') ? 1 : -1;
                    if (depth < 0)
                        break;
                    t.type = (ch == '(') ? T_OPEN : T_CLOSE;
                    tokens.addElement(t);
                    break;
            }
            if (depth < 0)
                break;
        }
        // The last word has no separator after it. An unclosed single quote is no fault: the words
        // after it keep matchCase.
        AddWordToken(tokens, word, inSQ, inDQ);
        if (depth != 0) {
            caller.ReportError(Language.L_MISMATCHED_PARENTHESES);
            return null;
        }
        return tokens;
    }

    static void AddWordToken(Vector tokens, StringBuffer word, boolean inSQ, boolean inDQ) {
        if (word.length() == 0)
            return;
        Token t = new Token();
        t.type = T_WORD;
        t.text = word.toString();
        t.matchCase = inSQ;
        t.inPhrase = inDQ;
        tokens.addElement(t);
        word.setLength(0);
    }

    static boolean IsWild(String s) {
        return s.indexOf('*') != -1 || s.indexOf('?') != -1;
    }

    // The words of a piece of text as the indexer splits them: runs of Latin
    // characters (a leading Arabic "the" dropped) and each other character
    // on its own. A word with wildcards stays whole.
    static Vector SplitWords(String s) {
        Vector words = new Vector();
        // A wildcard word stays whole, or is dropped if it holds only '*' and '?': "ab*" is one
        // word, "*?" gives none.
        if (IsWild(s)) {
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) != '*' && s.charAt(i) != '?') {
                    words.addElement(s);
                    break;
                }
            }
            return words;
        }
        StringBuffer b = new StringBuffer();
        int len = s.length();
        // One step past the end, with a space, flushes the last run.
        for (int i = 0; i <= len; i++) {
            char ch = (i < len) ? CharSet.MapUnicodeChar(s.charAt(i)) : ' ';
            if (!CharSet.IsUnicodeSeparator(ch) && CharSet.IsUnicodeCharLatin(ch)) {
                b.append(ch);
                if (b.length() == 2 && Language.StartsWithArabicThe(b))
                    b.setLength(0);
                continue;
            }
            if (b.length() > 0)
                words.addElement(b.toString());
            b.setLength(0);
            // A character of a script without spaces is a word of its own, so three Han characters
            // give three words.
            if (!CharSet.IsUnicodeSeparator(ch))
                words.addElement(String.valueOf(ch));
        }
        return words;
    }

    // The items of the tokens up to a closing parenthesis; null after
    // reporting an operator in the wrong place, or a phrase the database
    // cannot search (db is null when only checking).
    static Vector ParseList(Caller caller, Vector tokens, int[] pos, String[] ops, SearchDb db) {
        Vector items = new Vector();
        int join = -1;              // operator waiting for the item after it
        String joinWord = null;
        int n = tokens.size();
        // pos is shared with the nested calls, so after a group returns it points past that
        // group's ')'.
        while (pos[0] < n) {
            Token t = (Token) tokens.elementAt(pos[0]++);
            SearchItem si = null;
            if (t.type == T_CLOSE)
                break;
            if (t.type == T_OPEN) {
                Vector sub = ParseList(caller, tokens, pos, ops, db);
                if (sub == null)
                    return null;
                // An empty group adds no item, and an operator before it goes on waiting for the
                // next item.
                if (sub.size() > 0) {
                    si = new SearchItem(items, 0);
                    si.operation = SearchItem.EXPRESSION;
                    si.expression = sub;
                }
            } else if (t.type == T_QUOTE) {
                Vector phrase = new Vector();
                // No parenthesis can stand within double quotes, so the first token that is not a
                // word is the closing quote.
                while (pos[0] < n && ((Token) tokens.elementAt(pos[0])).type == T_WORD)
                    AddPhraseWords(phrase, (Token) tokens.elementAt(pos[0]++));
                pos[0]++;   // the closing quote
                if (phrase.size() > 1 && db != null && !db.databaseHasPositions) {
                    caller.ReportError(Language.L_NO_CONTIG);
                    return null;
                }
                si = MakePhrase(items, phrase);
            } else {
                // Operator words count only outside quotes, and only when they equal the
                // language's word exactly as typed.
                if (!t.matchCase && !t.inPhrase) {
                    int op = -1;
                    if (t.text.equals(ops[0]))
                        op = SearchItem.AND;
                    else if (t.text.equals(ops[1]))
                        op = SearchItem.OR;
                    else if (t.text.equals(ops[2]))
                        op = SearchItem.NOT;
                    if (op != -1) {
                        // An operator cannot open a list or follow another, except NOT after AND,
                        // which replaces it: "a AND NOT b" joins b with NOT.
                        if (items.size() == 0 || (join != -1 && !(op == SearchItem.NOT && join == SearchItem.AND))) {
                            caller.ReportError(t.text + caller.Lang(Language.L_INCORRECT_PLACE));
                            return null;
                        }
                        join = op;
                        joinWord = t.text;
                        continue;
                    }
                }
                Vector phrase = new Vector();
                AddPhraseWords(phrase, t);
                // characters written without spaces (Chinese...) are found as a phrase
                if (phrase.size() > 1 && db != null && !db.databaseHasPositions) {
                    for (int i = 0; i < phrase.size(); i++)
                        ((SearchItem) phrase.elementAt(i)).operation = SearchItem.AND;
                }
                si = MakePhrase(items, phrase);
            }
            if (si != null) {
                // The join goes in the low two bits, read elsewhere with "& 3"; an item with no
                // operator before it is joined by AND.
                si.operation |= (join == -1) ? SearchItem.AND : join;
                items.addElement(si);
                join = -1;
            }
        }
        if (join != -1) {
            caller.ReportError(joinWord + caller.Lang(Language.L_INCORRECT_PLACE));
            return null;
        }
        return items;
    }

    // the words of a token as the next words of a phrase
    static void AddPhraseWords(Vector phrase, Token t) {
        Vector words = SplitWords(t.text);
        for (int i = 0; i < words.size(); i++) {
            // phrase.size() is the word's place in the phrase, counted from 0 across all the
            // tokens within the quotes.
            SearchItem si = new SearchItem(phrase, phrase.size());
            si.operation = SearchItem.ADJACENT;
            si.matchCase = t.matchCase;
            si.words.addElement(new SearchWord((String) words.elementAt(i)));
            phrase.addElement(si);
        }
    }

    // one word alone, several as a phrase item; null for none
    static SearchItem MakePhrase(Vector items, Vector phrase) {
        if (phrase.size() == 0)
            return null;
        // A single word, quoted or not, becomes a plain item at place 0 of items, joined by AND
        // instead of ADJACENT.
        if (phrase.size() == 1) {
            SearchItem si = (SearchItem) phrase.elementAt(0);
            si.operation = SearchItem.AND;
            si.parentexpr = items;
            si.wordno = 0;
            return si;
        }
        ((SearchItem) phrase.lastElement()).lastword = true;
        SearchItem si = new SearchItem(items, 0);
        si.operation = SearchItem.EXPRESSION;
        si.expression = phrase;
        return si;
    }

    // Widens the words for the database: wildcards to the words that match,
    // words to their forms under the rules; drops stop words (within a
    // phrase they keep their place). false if nothing is left.
    static boolean Resolve(Caller caller, SearchDb db, RuleSet rules, Vector items) {
        for (int i = 0; i < items.size(); i++) {
            SearchItem si = (SearchItem) items.elementAt(i);
            boolean keep;
            if ((si.operation & SearchItem.EXPRESSION) != 0) {
                Vector sub = si.expression;
                keep = false;
                // A group is a phrase when its first item is ADJACENT. Its stop words are marked,
                // not removed, so later words keep their places; it stays if any word is left.
                if ((((SearchItem) sub.elementAt(0)).operation & 3) == SearchItem.ADJACENT) {
                    // a phrase
                    for (int w = 0; w < sub.size(); w++) {
                        SearchItem wi = (SearchItem) sub.elementAt(w);
                        if (IsStopWord(caller, db, wi))
                            wi.operation |= SearchItem.STOPWORD;
                        else {
                            Widen(db, rules, wi);
                            keep = true;
                        }
                    }
                } else
                    keep = Resolve(caller, db, rules, sub);
            } else {
                keep = !IsStopWord(caller, db, si);
                if (keep)
                    Widen(db, rules, si);
            }
            // i steps back so the element moved into place i is not skipped.
            if (!keep)
                items.removeElementAt(i--);
        }
        return items.size() > 0;
    }

    static boolean IsStopWord(Caller caller, SearchDb db, SearchItem si) {
        String word = ((SearchWord) si.words.elementAt(0)).word;
        // Wildcard words are never stop words; the lookup is by lower case, and each stop word is
        // reported.
        if (IsWild(word) || !db.IsStopWord(CharSet.ToUnicodeLowerCase(word)))
            return false;
        caller.ReportStopWord(word);
        return true;
    }

    static void Widen(SearchDb db, RuleSet rules, SearchItem si) {
        String word = ((SearchWord) si.words.elementAt(0)).word;
        String lcword = CharSet.ToUnicodeLowerCase(word);
        // Patterns match the database's lower-cased words, so case never matters; Tokenise refuses
        // wildcards in single quotes.
        if (IsWild(word)) {
            Vector found = new Vector();
            Enumeration e = db.LcWords();
            while (e.hasMoreElements()) {
                String lc = (String) e.nextElement();
                if (WildMatch(lcword, 0, lc, 0))
                    found.addElement(lc);
            }
            if (found.size() == 0)
                return;     // the pattern stays, to be reported as not found
            Collections.sort(found);
            si.words.removeAllElements();
            for (int i = 0; i < found.size(); i++)
                si.words.addElement(new SearchWord((String) found.elementAt(i)));
        } else if (rules != null && !si.matchCase) {
            Vector forms = rules.Forms(lcword);
            for (int i = 0; i < forms.size(); i++) {
                String form = (String) forms.elementAt(i);
                if (db.Variants(form) != null)
                    si.words.addElement(new SearchWord(form));
            }
        }
    }

    // true if s from i matches pattern from p: ? one character, * any number
    static boolean WildMatch(String pattern, int p, String s, int i) {
        int plen = pattern.length();
        int slen = s.length();
        while (p < plen) {
            char ch = pattern.charAt(p);
            if (ch == '*') {
                // '*' tries every length from 0 to the rest of s: "c*t" matches "ct" and "cart".
                // '?' needs one character: "c?t" matches "cat", not "ct".
                for (int k = i; k <= slen; k++) {
                    if (WildMatch(pattern, p + 1, s, k))
                        return true;
                }
                return false;
            }
            if (i >= slen || (ch != '?' && ch != s.charAt(i)))
                return false;
            p++;
            i++;
        }
        return i == slen;
    }

    static boolean HasFieldWords(Vector searchFields) {
        if (searchFields == null)
            return false;
        for (int f = 0; f < searchFields.size(); f++) {
            SearchField sf = (SearchField) searchFields.elementAt(f);
            if (sf.text != null && SplitWords(sf.text).size() > 0)
                return true;
        }
        return false;
    }

    // each word of each field value, to be found in that field
    static void AddFields(Vector items, Vector searchFields) {
        if (searchFields == null)
            return;
        for (int f = 0; f < searchFields.size(); f++) {
            SearchField sf = (SearchField) searchFields.elementAt(f);
            if (sf.text == null)
                continue;
            // the indexer names a field with '.' in its name with ':'
            String name = sf.lcname.replace('.', ':');
            // Wildcards in field values become spaces, so "ab*c" gives the words "ab" and "c".
            Vector words = SplitWords(sf.text.replace('*', ' ').replace('?', ' '));
            for (int i = 0; i < words.size(); i++) {
                SearchItem si = new SearchItem(items, 0);
                si.field = name;
                si.words.addElement(new SearchWord((String) words.elementAt(i)));
                items.addElement(si);
            }
        }
    }
}
