/*
 * Finds the pages of the caller's database that the SearchItems describe, each page as a Found in
 * a Hashtable keyed by its page number. Evaluate walks the items left to right: Leaf gathers hits
 * for single words, Phrase checks word positions, and Intersect, Union or Minus join each part to
 * the result. DoSearch sets the shared caller and db fields before calling Evaluate, so Leaf,
 * Phrase and Evaluate work only after it. It then lists the pages by priority.
 * SearchResultsPossible runs the same joins on booleans to name the words the database lacks.
 */
package com.sydaren.find;

import com.sydaren.lang.Language;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// DoSearch: finds the pages of the caller's database that the search words
// (from BuildSearchWords) describe
public class DoSearch {

    // a page found by a part of the search
    static final class Found {
        int pageno;
        int anchorno;
        /**
         * Starts at 4, so the first hit of priority 2 or 3 sets the anchor.
         */
        int anchorPriority = 4; // priority of the hit the anchor comes from
        /**
         * DoSearch lists only priorities 0 to 3, so a page whose priority stays 4 is not returned.
         */
        int priority = 4;       // best priority the words were found with
        int count;              // occurrences of the words
        /**
         * AddHits keeps these sorted so that Phrase can binary-search them.
         */
        int[] positions;        // word numbers, ascending; null if none stored
    }

    /**
     * Set by DoSearch and read by Evaluate, Leaf and Phrase.
     */
    private Caller caller;
    private SearchDb db;
    /**
     * Set by Evaluate when the caller is aborting, and checked by DoSearch once Evaluate returns.
     */
    private boolean aborted;

    public DoSearch() {
    }

    // null when the search can find pages in the caller's database, else
    // the search words that this database does not hold
    public Vector SearchResultsPossible(Caller caller) {
        Vector items = caller.getSearchWords();
        Vector missing = new Vector();
        // Without search words there is nothing to report, so null is returned.
        if (items == null || Possible(caller.getDb(), items, missing))
            return null;
        return missing;
    }

    /**
     * Joins the items as Evaluate does, but on booleans. A leading NOT gives false, since Evaluate
     * starts from no pages. A later NOT leaves the value as it is, because it can only remove
     * pages. For "a OR b" with only b present, p is false for a and then true after the OR, so the
     * search is possible.
     */
    static boolean Possible(SearchDb db, Vector items, Vector missing) {
        boolean possible = false;
        boolean first = true;
        int n = items.size();
        for (int i = 0; i < n; i++) {
            SearchItem si = (SearchItem) items.elementAt(i);
            if ((si.operation & SearchItem.STOPWORD) != 0)
                continue;
            // The low two bits hold the join (AND, OR, NOT or ADJACENT).
            int join = si.operation & 3;
            // words that must not be found are not reported as missing
            Vector missed = (join == SearchItem.NOT) ? new Vector() : missing;
            boolean p;
            if ((si.operation & SearchItem.EXPRESSION) != 0)
                p = Possible(db, si.expression, missed);
            else {
                p = Exists(db, si);
                // For a rule-widened item the first word is the one typed. For a wildcard that
                // matched nothing, Widen left the pattern, so the pattern is what gets reported.
                String word = ((SearchWord) si.words.elementAt(0)).word;
                if (!p && !missed.contains(word))
                    missed.addElement(word);
            }
            if (first)
                possible = p && join != SearchItem.NOT;
            else if (join == SearchItem.OR)
                possible = possible || p;
            else if (join != SearchItem.NOT)
                possible = possible && p;
            first = false;
        }
        return possible;
    }

    // true if any word of the item is in the database
    static boolean Exists(SearchDb db, SearchItem si) {
        int n = si.words.size();
        for (int w = 0; w < n; w++) {
            String word = ((SearchWord) si.words.elementAt(w)).word;
            String lcword = CharSet.ToUnicodeLowerCase(word);
            // Field items are looked up among the field's own hits, not among the word variants.
            if (si.field != null) {
                if (db.FieldHits(si.field, lcword).size() > 0)
                    return true;
                continue;
            }
            Vector variants = db.Variants(lcword);
            // With matchCase, the exact spelling typed must be one of the variants stored for the
            // lower-case word.
            if (variants != null && (!si.matchCase || variants.contains(word)))
                return true;
        }
        return false;
    }

    // The pages found, as PrioritisedPageList, best priority first and in
    // page order within a priority; null if the search was stopped.
    public Vector DoSearch(Caller caller) {
        this.caller = caller;
        db = caller.getDb();
        // Cleared so that a stop in an earlier search does not carry over to this one.
        aborted = false;
        Hashtable found = Evaluate(caller.getSearchWords());
        // On abort Evaluate returns an empty table, which would otherwise look like a search that
        // found nothing.
        if (aborted) {
            caller.ReportError(Language.L_ABORTED);
            return null;
        }
        boolean wordCounts = caller.ReadWordCounts();
        int dbno = caller.getDbNo();
        Vector ret = new Vector(found.size());
        int pageCount = db.pages.length;
        // Scanning each priority over every page gives best priority first and page order within a
        // priority, at the cost of four lookups per page.
        for (int priority = 0; priority < 4; priority++) {
            for (int pageno = 0; pageno < pageCount; pageno++) {
                Found f = (Found) found.get(new Integer(pageno));
                if (f == null || f.priority != priority)
                    continue;
                PrioritisedPageList ppl = new PrioritisedPageList();
                ppl.dbno = dbno;
                ppl.pageno = pageno;
                ppl.anchorno = f.anchorno;
                ppl.priority = priority;
                if (wordCounts)
                    ppl.wordcount = f.count;
                ret.addElement(ppl);
            }
        }
        return ret;
    }

    // the pages of the items, joined left to right
    Hashtable Evaluate(Vector items) {
        // Stays null until the first item that is not a stop word. That item's AND or OR is
        // ignored; if it is NOT, the result starts empty.
        Hashtable result = null;
        int n = items.size();
        for (int i = 0; i < n; i++) {
            // Checked before each item and at each nesting level, so a long search stops between
            // parts.
            if (caller.isAborting()) {
                aborted = true;
                return new Hashtable();
            }
            SearchItem si = (SearchItem) items.elementAt(i);
            if ((si.operation & SearchItem.STOPWORD) != 0)
                continue;
            Hashtable part;
            if ((si.operation & SearchItem.EXPRESSION) == 0)
                part = Leaf(si);
            else if ((((SearchItem) si.expression.elementAt(0)).operation & 3) == SearchItem.ADJACENT)
                part = Phrase(si.expression);
            else
                part = Evaluate(si.expression);
            int join = si.operation & 3;
            if (result == null)
                result = (join == SearchItem.NOT) ? new Hashtable() : part;
            else if (join == SearchItem.OR)
                result = Union(result, part);
            else if (join == SearchItem.NOT)
                result = Minus(result, part);
            else
                result = Intersect(result, part);
        }
        // Empty when there are no items or all of them are stop words.
        return (result == null) ? new Hashtable() : result;
    }

    // the pages holding any word of a single item
    Hashtable Leaf(SearchItem si) {
        // Gives the union of the pages of every word in the item. Without matchCase all stored
        // variants count; with it, only the variant spelled as typed.
        Hashtable pages = new Hashtable();
        int n = si.words.size();
        for (int w = 0; w < n; w++) {
            String word = ((SearchWord) si.words.elementAt(w)).word;
            String lcword = CharSet.ToUnicodeLowerCase(word);
            if (si.field != null) {
                AddHits(pages, db.FieldHits(si.field, lcword));
                continue;
            }
            Vector variants = db.Variants(lcword);
            if (variants == null)
                continue;
            for (int v = 0; v < variants.size(); v++) {
                String variant = (String) variants.elementAt(v);
                if (!si.matchCase || variant.equals(word))
                    AddHits(pages, db.Hits(variant));
            }
        }
        return pages;
    }

    /**
     * Merges each hit into its page's Found. The page takes the best, lowest priority, and the
     * anchor comes from the best hit of priority 2 or more. Count grows by the number of
     * positions, or by one without them. Positions {3,9} and then {5} give {3,5,9} and a count of
     * 3.
     */
    static void AddHits(Hashtable pages, Vector hits) {
        int n = hits.size();
        for (int i = 0; i < n; i++) {
            SearchDb.Hit hit = (SearchDb.Hit) hits.elementAt(i);
            Integer key = new Integer(hit.pageno);
            Found f = (Found) pages.get(key);
            if (f == null) {
                f = new Found();
                f.pageno = hit.pageno;
                pages.put(key, f);
            }
            if (hit.priority < f.priority)
                f.priority = hit.priority;
            // field values and file names have no anchor of their own
            if (hit.priority >= 2 && hit.priority < f.anchorPriority) {
                f.anchorPriority = hit.priority;
                f.anchorno = hit.anchorno;
            }
            if (hit.positions == null)
                f.count++;
            else {
                f.count += hit.positions.length;
                if (f.positions == null)
                    f.positions = hit.positions;
                else {
                    int[] all = new int[f.positions.length + hit.positions.length];
                    System.arraycopy(f.positions, 0, all, 0, f.positions.length);
                    System.arraycopy(hit.positions, 0, all, f.positions.length, hit.positions.length);
                    Arrays.sort(all);
                    f.positions = all;
                }
            }
        }
    }

    // the pages where the words of a phrase stand at their places after
    // one another; if none, but some page has them all, this is reported
    Hashtable Phrase(Vector phrase) {
        // Stop words are skipped but the others keep their wordno, so the gap stays. In "end of
        // the day" with "of" and "the" stopped, "day" must stand three words after "end".
        Vector words = new Vector();
        for (int i = 0; i < phrase.size(); i++) {
            SearchItem wi = (SearchItem) phrase.elementAt(i);
            if ((wi.operation & SearchItem.STOPWORD) == 0)
                words.addElement(wi);
        }
        int n = words.size();
        Hashtable[] parts = new Hashtable[n];
        for (int k = 0; k < n; k++)
            parts[k] = Leaf((SearchItem) words.elementAt(k));
        Hashtable pages = new Hashtable();
        boolean together = false;
        Enumeration e = parts[0].elements();
        while (e.hasMoreElements()) {
            Found f0 = (Found) e.nextElement();
            Integer key = new Integer(f0.pageno);
            Found[] fk = new Found[n];
            boolean all = true;
            for (int k = 0; k < n && all; k++) {
                fk[k] = (Found) parts[k].get(key);
                // A page counts only if every word was found on it with positions.
                all = fk[k] != null && fk[k].positions != null;
            }
            if (!all)
                continue;
            // Records that some page held all the words, so that the report below can say they
            // were found out of order.
            together = true;
            int matches = 0;
            int off0 = ((SearchItem) words.elementAt(0)).wordno;
            for (int p = 0; p < f0.positions.length; p++) {
                // Where the phrase would begin if this occurrence is the first word. Long
                // arithmetic keeps the offsets from overflowing.
                long start = (long) f0.positions[p] - off0;
                boolean ok = true;
                for (int k = 1; k < n && ok; k++) {
                    // If "end" is at 12 with wordno 0 and "day" has wordno 3, then 15 must be
                    // among the positions of "day".
                    long q = start + ((SearchItem) words.elementAt(k)).wordno;
                    ok = q >= 0 && q < Integer.MAX_VALUE && Arrays.binarySearch(fk[k].positions, (int) q) >= 0;
                }
                if (ok)
                    matches++;
            }
            if (matches == 0)
                continue;
            Found f = new Found();
            f.pageno = f0.pageno;
            f.anchorno = f0.anchorno;
            f.anchorPriority = f0.anchorPriority;
            // A phrase page takes the worst (largest) priority of its words.
            f.priority = 0;
            for (int k = 0; k < n; k++) {
                if (fk[k].priority > f.priority)
                    f.priority = fk[k].priority;
            }
            f.count = matches * n;
            pages.put(key, f);
        }
        // The message lists every phrase word, including stop words.
        if (pages.size() == 0 && together) {
            StringBuffer b = new StringBuffer();
            for (int i = 0; i < phrase.size(); i++) {
                if (i > 0)
                    b.append(' ');
                b.append(((SearchWord) ((SearchItem) phrase.elementAt(i)).words.elementAt(0)).word);
            }
            caller.ReportNotFound(caller.Lang(Language.L_FOUND_UNORDERED) + b.toString());
        }
        return pages;
    }

    // a page found by two parts
    static Found Join(Found a, Found b) {
        // A joined Found keeps the best priority and the better anchor, with ties going to a, and
        // sums the counts. Its positions stay null, so a joined page cannot be used as a phrase
        // part.
        Found f = new Found();
        f.pageno = a.pageno;
        f.priority = Math.min(a.priority, b.priority);
        Found anchor = (b.anchorPriority < a.anchorPriority) ? b : a;
        f.anchorno = anchor.anchorno;
        f.anchorPriority = anchor.anchorPriority;
        f.count = a.count + b.count;
        return f;
    }

    /**
     * Keeps only the pages found by both parts.
     */
    static Hashtable Intersect(Hashtable a, Hashtable b) {
        Hashtable ret = new Hashtable();
        Enumeration e = a.keys();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            Found fb = (Found) b.get(key);
            if (fb != null)
                ret.put(key, Join((Found) a.get(key), fb));
        }
        return ret;
    }

    /**
     * Keeps every page of either part, joining those found by both.
     */
    static Hashtable Union(Hashtable a, Hashtable b) {
        Hashtable ret = new Hashtable();
        ret.putAll(a);
        Enumeration e = b.keys();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            Found fa = (Found) a.get(key);
            Found fb = (Found) b.get(key);
            ret.put(key, (fa == null) ? fb : Join(fa, fb));
        }
        return ret;
    }

    /**
     * Keeps the pages of a that b lacks, with their Found unchanged.
     */
    static Hashtable Minus(Hashtable a, Hashtable b) {
        Hashtable ret = new Hashtable();
        Enumeration e = a.keys();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            if (!b.containsKey(key))
                ret.put(key, a.get(key));
        }
        return ret;
    }
}
