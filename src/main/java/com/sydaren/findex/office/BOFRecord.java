package com.sydaren.findex.office;

/**
 * Placeholder for an Excel BOF (beginning of file) record.
 */
public class BOFRecord {
    /**
     * Holds no data; the parser reads BOF records inline.
     */
    public BOFRecord() {
    }
}
