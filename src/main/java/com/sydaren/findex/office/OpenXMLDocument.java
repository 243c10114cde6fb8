/*
 * Pairs a parsed package part with its ZIP entry name.
 */
package com.sydaren.findex.office;

import org.w3c.dom.Document;

// Contains an XML document
public class OpenXMLDocument
{
        public Document                 document;
        public String                   ZipFilename;
}
