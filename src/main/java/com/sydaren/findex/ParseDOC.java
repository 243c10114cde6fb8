package com.sydaren.findex;

import com.sydaren.findex.office.WordDocParser;

import java.io.InputStream;

/**
 * This class implements the {@link fisParser} interface. It is responsible for
 * parsing Microsoft Word documents.
 */
public final class ParseDOC implements fisParser {
	public ParseDOC() {
		super();
	}

	/**
	 * Emits an empty title before the body so the handler sees a title tag for every Word
	 * document.
	 */
	public int parse(InputStream adocstream, ParseHandler UserCallback,
			fisParserInformation fpi /* ignored */) {
		// Only a FullTextScanner can be used as the callback; any other handler gets -1 and no
		// events.
		if (!(UserCallback instanceof FullTextScanner))
			return -1;

		UserCallback.Tag("title");
		UserCallback.TagEnd();
		UserCallback.Tag("/title");
		UserCallback.TagEnd();

		int result = 0;
		WordDocParser docParser = null;
		try {
			docParser = new WordDocParser(adocstream, UserCallback);
			result = docParser.Parse();
		}
		catch (Throwable t) {
			UserCallback.ReportError("ParseDOC.parse Exception " + t);
		}

		docParser = null;
		UserCallback = null;
		return result;
	}

	public String GetPosition() {
		return null;
	}

	public void SetCharset(int aCharset) { /* a no-op for this parser */
	}
}
