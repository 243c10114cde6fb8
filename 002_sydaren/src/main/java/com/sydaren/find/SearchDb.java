package com.sydaren.find;

// SearchDb: one search database as the indexer wrote it
public class SearchDb {

    // the hash of a lower-case word that places it in the .hih table;
    // never negative
    public static int stringHashCode(String s) {
        int h = 0;
        int len = s.length();
        for (int i = 0; i < len; i++)
            h = 31 * h + s.charAt(i);
        return h & 0x7FFFFFFF;
    }
}
