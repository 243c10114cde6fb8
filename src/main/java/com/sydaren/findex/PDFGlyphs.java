/*
 * Package-wide char constants for Unicode ligature code points such as ff, fi, ffi, oe and ij,
 * plus one private-use code.
 */
package com.sydaren.findex;

public final class PDFGlyphs {
	static final char Poe = 0x0153;
	static final char POE = 0x0152;
	static final char Prupiah = 0xf6dd;

	static final char Pff = 0xFB00;
	static final char Pfi = 0xFB01;
	static final char Pfl = 0xFB02;
	static final char Pffi = 0xFB03;
	static final char Pffl = 0xFB04;
	static final char Pij = 0x0133;
	static final char PIJ = 0x0132;
}
