package com.sydaren.findex;

/**
 *	A lead byte of a multi-byte character set
 */
public final class LeadBytes {
	char Translated;					///< How the lead byte is to be translated
	/**
	 * Left null rather than empty when a lead byte has no trailing bytes.
	 */
	char[] Trailers;					///< List of trailing bytes for the lead byte (may be null)
}
