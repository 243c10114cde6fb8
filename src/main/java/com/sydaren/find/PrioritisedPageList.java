package com.sydaren.find;

import java.util.Vector;

// PrioritisedPageList: one page found by a search
public class PrioritisedPageList {

    public int dbno;        // the database (subset) searched
    public int pageno;      // index into that database's pages
    public int anchorno;    // page-relative anchor 0..31, 0 = none
    public int wordcount;   // times the search words occur on the page (when asked for)
    public int priority;    // where the words were found: 0 field, 1 title/filename, 2 heading, 3 text

    // The pages found in several databases, one after another, as one list:
    // best priority first, in their order within each priority.
    public static Vector Normalise(Vector found) {
        Vector[] byPriority = new Vector[4];
        for (int p = 0; p < 4; p++)
            byPriority[p] = new Vector();
        int n = found.size();
        for (int i = 0; i < n; i++) {
            PrioritisedPageList ppl = (PrioritisedPageList) found.elementAt(i);
            byPriority[ppl.priority & 3].addElement(ppl);
        }
        Vector ret = new Vector(n);
        for (int p = 0; p < 4; p++) {
            int np = byPriority[p].size();
            for (int i = 0; i < np; i++)
                ret.addElement(byPriority[p].elementAt(i));
        }
        return ret;
    }
}
