package com.sydaren.findex.pdf;

import com.sydaren.findex.ParseHandler;
import com.sydaren.findex.fisParser;
import com.sydaren.findex.fisParserInformation;

import java.io.InputStream;

/**
 * This class implements the {@link fisParser} interface. It is responsible for
 * parsing PDF files.
 */
public final class ParsePDF implements fisParser {
	public ParsePDF() {
		super();
	}

	/**
	 * The parameters PDF_Passwords (passwords to try, separated by spaces or commas) and
	 * PDF_ReportCharacterDecodeProblems are handed on to PDFFile. Returns the number of bytes read.
	 */
	public int parse(InputStream apdfstream, ParseHandler UserCallback,
			fisParserInformation fpi) {
		// A new PDFFile is created for each call, and its ReadAndProcess result is returned
		// unchanged.
		PDFFile pdfFile = new PDFFile(apdfstream, UserCallback, fpi.GetParam("PDF_Passwords"),
				fpi.GetBooleanParam("PDF_ReportCharacterDecodeProblems"));
		return pdfFile.ReadAndProcess();
	}

	/**
	 * No read position is kept, so there is never one to report.
	 */
	public String GetPosition() {
		return null;
	}

	public void SetCharset(int aCharset) { /* a no-op for this parser */
	}
}
