package com.sydaren.servlet;

import com.sydaren.find.CharSet;
import com.sydaren.find.SearchItem;
import com.sydaren.find.SearchWord;
import com.sydaren.lang.Language;

import java.util.Vector;

class Highlight {
	static public String HilightPre = "<span style='background:yellow;color:red;font-weight:bold;'>";
	private int HilightPreLen;
	static public String HilightPost = "</span>";
	private int HilightPostLen;

	private String NavBack = "<B>&lt;</B>";
	private String NavNext = "<B>&gt;</B>";
	static public String AnchorName = "fisanchor";
	// <a href='#fisanchor1'>...</a>
	private String AnchorNavPreStart = "<a href='#";
	// <a name='fisanchor1'></a>
	private String AnchorHerePreStart = "<a name='";
	private String AnchorPreEnd = "'>";
	private String AnchorPost = "</a>";

	private Vector words;
	private String HTMLtoAddBASE;
	private boolean navigate;
	private boolean findBody;
	private boolean includeFirstAnchor = true;
	private String RememberedFirstAnchorName = "";
	private String RememberedFirstFoundWord;
	private boolean foundBody;
	private boolean IgnoreText;

	private SearchItem siWords = new SearchItem(null, -1);
	private char[] htmlIn;
	private int htmlInLen;
	private StringBuffer htmlOut;
	private int outLen;
	private int outMaxLen;

	private int outPos;
	private int wordStartPos;
	private int wordEndPos;
	private int tagStartPos = -1;
	private int tagAStartPos = -1;
	private int wordStartTagAStartPos = -1;

	// current sequence of adjacent words being matched;
	// highlighting is delayed until the last word of the sequence is found
	private int adjAnchorPos = -1;
	private int adjStartPos;
	private int adjEndPos;
	private int adjWordNo;
	private Vector adjParentExpr;
	// pending highlight that has not been written out yet
	private int hiliteAnchorPos = -1;
	private int hiliteStartPos;
	private int hiliteEndPos;

	private int highlightedCount;
	private boolean FoundNonMatcher;
	private boolean FoundFirstHighlight;
	private StringBuffer currentWord = new StringBuffer();

	// finish the current word: highlight it if it matches, else note that
	// a non-matching word breaks any run of adjacent highlights
	private void ProcessWord(boolean inNoBreak) {

		// Ignored text still moves the word start so the next word is positioned correctly.
		if (IgnoreText) {
			// if text is to be ignored
			currentWord.setLength(0);
			wordStartPos = outPos + 1;
			return;
		}

		// if we have a word, highlight the word if wanted,
		// else note inability to highlight many adjacent words continuously
		if (!(currentWord.length() <= 0 || (findBody && !foundBody))) {
			// only concerned if we aren't waiting for body to start
			SearchItem found = MatchesWord(currentWord.toString(), null, siWords);
			if (found != null) {
				// if this is the first found word, remember it
				if (RememberedFirstFoundWord == null) {
					RememberedFirstFoundWord = currentWord.toString();
				}
				HighlightWord(found, wordStartTagAStartPos, wordStartPos, wordEndPos);
			} else {
				// didn't find a match
				FoundNonMatcher = true;
			}
			currentWord.setLength(0);
		}
		// A breaking separator marks a gap even when there was no word, so the next match starts a
		// new highlight.
		if (inNoBreak) {
			FoundNonMatcher = true;
		}
		// The next word starts at the character after the current one, in output coordinates.
		wordStartPos = outPos + 1;
		wordStartTagAStartPos = tagAStartPos;
	}

	private int ActuallyHighlightWord(int myAnchorPos, int myStartPos, int myEndPos, boolean doHNavi) {
		int retInsertLen = 0;
		// An anchor position of -1 means the highlight is not inside a link; only then are back
		// and forward navigation links added, since links cannot nest.
		boolean singleHighlight = (myAnchorPos == -1);
		if (myAnchorPos == -1) {
			// no enclosing link, so the anchor goes at the highlight start
			myAnchorPos = myStartPos;
		}

		// The target anchor for the first highlight is always considered, even without navigation,
		// so highlightAnchor() has a name to return.
		if ((navigate) || highlightedCount == 0) // if needing html for navigation
			{
			// add back navigation link
			int howMuchInserting;
			// The back link points to the previous anchor, e.g. highlight 3 links to fisanchor2.
			if ((highlightedCount > 0) && singleHighlight) {
				int lastHighlightedCount = highlightedCount - 1;
				String tempback = AnchorNavPreStart
						+ AnchorName
						+ lastHighlightedCount
						+ AnchorPreEnd
						+ NavBack
						+ AnchorPost;
				howMuchInserting = tempback.length();
				InsertHTML(myStartPos, tempback, howMuchInserting);
				// Each insert before the highlight pushes its start and end right by the inserted
				// length.
				myStartPos += howMuchInserting;
				myEndPos += howMuchInserting;
				retInsertLen += howMuchInserting;
			}
			if (highlightedCount == 0) {
				RememberedFirstAnchorName = AnchorName + highlightedCount;
			}
			// add target anchor at the anchor position
			if (includeFirstAnchor) {
				String temphh = AnchorHerePreStart + AnchorName + highlightedCount + AnchorPreEnd + AnchorPost;
				howMuchInserting = temphh.length();
				InsertHTML(myAnchorPos, temphh, howMuchInserting);
				myStartPos += howMuchInserting;
				myEndPos += howMuchInserting;
				retInsertLen += howMuchInserting;
			}
		}

		// add open element
		InsertHTML(myStartPos, HilightPre, HilightPreLen);
		myEndPos += HilightPreLen;
		retInsertLen += HilightPreLen;

		// add close element
		InsertHTML(myEndPos, HilightPost, HilightPostLen);
		myEndPos += HilightPostLen;
		retInsertLen += HilightPostLen;

		// The final flush passes false, so the last highlight gets no forward link to a
		// nonexistent anchor.
		if (navigate && doHNavi && singleHighlight) {
			// add forward navigation link
			int lastHighlightedCount = highlightedCount + 1;
			String tempnext = AnchorNavPreStart
					+ AnchorName
					+ lastHighlightedCount
					+ AnchorPreEnd
					+ NavNext
					+ AnchorPost;
			int howMuchInserting = tempnext.length();
			InsertHTML(myEndPos, tempnext, howMuchInserting);
			retInsertLen += howMuchInserting;
		}
		highlightedCount++;
		return retInsertLen;
	}

	/**
	 * Computes the shortest and longest word length of each item and of the whole expression, so
	 * MatchesWord can reject a word by length before comparing strings. Case-insensitive words are
	 * lowercased in place here.
	 */
	private void SetWordRanges(SearchItem parentexpr) {
		int overallMin = 0;
		int overallMax = 0;
		int no = parentexpr.expression.size();
		for (int i = 0; i < no; i++) {
			SearchItem si = (SearchItem) parentexpr.expression.elementAt(i);
			// Operation bit 0x40 marks a sub-search containing further items.
			if ((si.operation & SearchItem.EXPRESSION) == 0) // if not a sub-search
				{
				si.wordLenMin = 0;
				si.wordLenMax = 0;
				// find what the smallest and largest words in this subset are
				int ss = si.words.size();
				// skip an operation 128 item without words
				if (si.operation == SearchItem.STOPWORD && ss == 0) {
					continue;
				}
				for (int x = 0; x < ss; x++) {
					SearchWord sw = (SearchWord) si.words.elementAt(x);
					// translate word for any case insensitive searching
					String sws = sw.word;
					if (!si.matchCase) {
						sw.word = CharSet.ToUnicodeLowerCase(sws);
						sws = sw.word;
					}
					int swl = sws.length();
					if (swl > si.wordLenMax) {
						si.wordLenMax = swl;
					}
					// Zero means no length recorded yet, so the first word's length starts the
					// minimum.
					if (si.wordLenMin == 0) {
						si.wordLenMin = swl;
					}
					else {
						if (swl < si.wordLenMin) {
							si.wordLenMin = swl;
						}
					}
				}
			}
			else {
				// this is a parent set, so recurse on it
				SetWordRanges(si);
			}
			// update min and max wrt parent
			if (si.wordLenMax > overallMax) {
				overallMax = si.wordLenMax;
			}
			// A child with no words keeps minimum 0 and leaves overallMin unset; if every child is
			// empty the root minimum stays 0, which DoHighlight treats as nothing to highlight.
			if (overallMin == 0) {
				overallMin = si.wordLenMin;
			}
			else {
				if (si.wordLenMin < overallMin) {
					overallMin = si.wordLenMin;
				}
			}
		}
		parentexpr.wordLenMin = overallMin;
		parentexpr.wordLenMax = overallMax;
	}

	/**
	 * Updates link and ignore state for a finished tag. Returns false only when a base element
	 * exists and one is to be added, which aborts the whole highlight.
	 */
	private boolean ProcessTag(String tagName, Vector tagAttributes) {
		int tagAttribute;
		int attributeCount = tagAttributes.size();
		// is an 'a' tag
		if (tagName.equals("a")) {
			for (tagAttribute = 0; tagAttribute < attributeCount; tagAttribute++) {
				String tmpS = CharSet.ToUnicodeLowerCase((String) tagAttributes.elementAt(tagAttribute));
				// must start with href= to be a HREF link
				if (tmpS.startsWith("href=")) {
					// remember where this link starts
					tagAStartPos = tagStartPos;
					// A word already in progress before the link tag is treated as starting
					// outside the link, so the anchor goes at the word start.
					if (currentWord.length() > 0) // if tag follows directly after text
						{
						// the current word started before the link
						wordStartTagAStartPos = wordStartPos;
					}
				}
			}
			tagStartPos = -1;
			return true;
		}
		// is a final 'a' tag
		if (tagName.equals("/a")) {
			// set current a-tag start pos to none
			tagAStartPos = -1;
			tagStartPos = -1;
		}
		else {
			// other non-a tag
			tagStartPos = -1;
			if ((tagName.equals("br"))
					|| (tagName.equals("p"))
					|| (tagName.equals("hr"))
					|| (tagName.equals("wbr"))
					|| (tagName.equals("li"))
					|| (tagName.equals("dl"))
					|| (tagName.equals("dt"))
					|| (tagName.equals("dd"))) {
				// a separator...
				ProcessWord(false);
			}
			else if ((tagName.equals("td"))
					|| (tagName.equals("/td"))
					|| (tagName.equals("th"))
					|| (tagName.equals("/th"))
					|| (tagName.equals("h1"))
					|| (tagName.equals("h2"))
					|| (tagName.equals("h3"))
					|| (tagName.equals("h4"))
					|| (tagName.equals("h5"))
					|| (tagName.equals("h6"))
					|| (tagName.equals("/h1"))
					|| (tagName.equals("/h2"))
					|| (tagName.equals("/h3"))
					|| (tagName.equals("/h4"))
					|| (tagName.equals("/h5"))
					|| (tagName.equals("/h6"))) {
				// a breaking separator;
				// ie something to prevent highlight word seq continuing further
				ProcessWord(true);
			}
			// check for nospy div
			else if (tagName.equals("div")) {
				for (tagAttribute = 0; tagAttribute < attributeCount; tagAttribute++) {
					String tmpS = CharSet.ToUnicodeLowerCase((String) tagAttributes.elementAt(tagAttribute));
					// only nospy if class=nospy
					if (tmpS.equals("class=nospy")) {
						IgnoreText = true;
					}
				} // for tagattrib
				return true;
			} // is a div
			else if ((tagName.equals("applet"))
					|| (tagName.equals("script"))
					|| (tagName.equals("style"))) {
				// start of text that is not to be highlighted
				IgnoreText = true;
			}
			else if ((tagName.equals("/div"))
					|| (tagName.equals("/applet"))
					|| (tagName.equals("/script"))
					|| (tagName.equals("/style"))) {
				// end of text that is not to be highlighted
				IgnoreText = false;
			}
			else if (findBody && (tagName.equals("body"))) {
				// body starts; discard any text read before it
				foundBody = true;
				// Text before the body tag is dropped so it cannot form part of a word.
				currentWord.setLength(0);
			}
			else if (HTMLtoAddBASE != null && tagName.equals("base")) {
				// if BASE is to be added but it already exists
				return false;
			} // HTMLtoAddBASE != null and a BASE already existed
		} // non a or /a tags
		return true;
	}

	/**
	 * constructor
	 * 
	 * @param preS
	 *          pre String
	 * @param postS
	 *          post String
	 * @param backS
	 *          backward navigation String
	 * @param nextS
	 *          forward navigation String
	 */
	public Highlight(String preS, String postS, String backS, String nextS) {
		// The markup strings are static, so a non-null argument changes them for every instance.
		if (preS != null) {
			HilightPre = preS;
		}
		HilightPreLen = HilightPre.length();
		if (postS != null) {
			HilightPost = postS;
		}
		HilightPostLen = HilightPost.length();
		if (backS != null) {
			NavBack = backS;
		}
		if (nextS != null) {
			NavNext = nextS;
		}
	}

	/**
	 * get the name of the anchor of the first found match
	 * 
	 * @return name of anchor
	 */
	String highlightAnchor() {
		return RememberedFirstAnchorName;
	}

	/*
	 * A matching word has been found. Words of a sequence are collected
	 * until the last one is found; other words extend or replace the
	 * pending highlight, writing out the previous one where needed.
	 */
	private void HighlightWord(SearchItem wordFound, int startAnchPos, int startHiPos, int endHiPos) {
		// Operation bits 1 and 2 both set mark a word that must match as part of an adjacent-word
		// sequence.
		if ((wordFound.operation & 3) == SearchItem.ADJACENT) {
			// word is part of a sequence of adjacent words
			if (FoundNonMatcher) {
				// adjacent sequence has been interrupted,
				// so this is a start new sequence:
				adjWordNo = 0;
			}
			// A sequence advances only if this word is the next expected word number of the same
			// parent expression; otherwise only a first word may restart it.
			if (!(adjWordNo == wordFound.wordno && adjParentExpr == wordFound.parentexpr)) {
				// not the expected next word; so negate adjacency
				adjWordNo = 0;
				// if not the start of a sequence, don't do ANYTHING
				if (wordFound.wordno != 0) {
					// is in mid or end position of a sequence,
					// so reject it
					return;
				}
			}
			if (adjWordNo == 0) {
				// is first word in a sequence, so remember all about it
				adjAnchorPos = startAnchPos;
				adjStartPos = startHiPos;
				adjEndPos = endHiPos;
			}
			else {
				// following word of the sequence, so extend it
				adjEndPos = endHiPos;
			}
			// if this is the last word of the sequence ...
			if (wordFound.lastword) {
				// how much extra have we inserted to previous highlights?
				int insertedLen = 0;
				if (FoundFirstHighlight) {
					// write out the pending highlight
					insertedLen = ActuallyHighlightWord(hiliteAnchorPos, hiliteStartPos, hiliteEndPos, true);
				}
				// the whole sequence becomes the pending highlight
				int aPAnchorPos = hiliteAnchorPos;
				// The finished sequence becomes the pending highlight. Positions recorded before
				// the flush lie after the text just written out, so they move by insertedLen.
				hiliteAnchorPos = adjAnchorPos;
				// An anchor equal to the previous one sits before the flushed highlight and did
				// not move, so it is not shifted.
				if (adjAnchorPos != -1 && aPAnchorPos != adjAnchorPos) {
					// shift by what was inserted before it
					hiliteAnchorPos += insertedLen;
				}
				// With no enclosing link on the flushed highlight, its inserts went before any
				// open link's later text, so the remembered link start moves too.
				if (aPAnchorPos == -1 && tagAStartPos != -1) {
					// shift the current link start as well
					tagAStartPos += insertedLen;
				}
				hiliteStartPos = adjStartPos + insertedLen;
				hiliteEndPos = adjEndPos + insertedLen;
				FoundFirstHighlight = true;
				adjWordNo = 0;
				// Forces the next single word to start a separate highlight instead of extending
				// the sequence.
				FoundNonMatcher = true;
				return;
			}
			// not the last word
			adjWordNo++;
			adjParentExpr = wordFound.parentexpr;
			FoundNonMatcher = false;
			return;
		} // word of a sequence
		else {
			// single word: start or extend the pending highlight
			if (!FoundFirstHighlight) {
				// first highlight in the document
				hiliteAnchorPos = startAnchPos;
				hiliteStartPos = startHiPos;
				hiliteEndPos = endHiPos;
				FoundFirstHighlight = true;
			}
			else if (adjWordNo != 0) {
				// an unfinished sequence is interrupted:
				// write out the pending highlight and make this word the pending one
				int insertedLen = ActuallyHighlightWord(hiliteAnchorPos, hiliteStartPos, hiliteEndPos, true);
				int aPAnchorPos = hiliteAnchorPos;
				hiliteAnchorPos = startAnchPos;
				if (startAnchPos != -1 && aPAnchorPos != startAnchPos) {
					hiliteAnchorPos += insertedLen;
				}
				if (aPAnchorPos == -1 && tagAStartPos != -1) {
					// shift the current link start as well
					tagAStartPos += insertedLen;
				}
				hiliteStartPos = startHiPos + insertedLen;
				hiliteEndPos = endHiPos + insertedLen;
				adjWordNo = 0;
			}
			else {
				// A single word with no non-matching word since the pending highlight merges into
				// it, so "a b" matching both become one span.
				if (!FoundNonMatcher) {
					// directly follows the pending highlight, so extend it
					hiliteEndPos = endHiPos;
				}
				else {
					// separate highlight: write out the pending one
					// and make this word the pending one
					int insertedLen = ActuallyHighlightWord(hiliteAnchorPos, hiliteStartPos, hiliteEndPos, true);
					int aPAnchorPos = hiliteAnchorPos;
					hiliteAnchorPos = startAnchPos;
					if (startAnchPos != -1 && aPAnchorPos != startAnchPos) {
						hiliteAnchorPos += insertedLen;
					}
					if (aPAnchorPos == -1 && tagAStartPos != -1) {
						// shift the current link start as well
						tagAStartPos += insertedLen;
					}
					hiliteStartPos = startHiPos + insertedLen;
					hiliteEndPos = endHiPos + insertedLen;
				}
			}
			FoundNonMatcher = false;
			adjWordNo = 0;
		}
	}

	/**
	 * insert HTML at position, adjust outpos accordingly
	 * 
	 * @param inPos
	 *          where
	 * @param inData
	 *          what
	 * @param insertedLen
	 *          how much
	 */
	void InsertHTML(int inPos, String inData, int insertedLen) {
		// Capacity grows to at least double the current length, or exactly enough if doubling is
		// too small. outLen is never increased here, so it stays at the input length.
		if (outLen + insertedLen > outMaxLen) {
			outMaxLen = outLen * 2;
			if (outLen + insertedLen > outMaxLen) {
				outMaxLen = outLen + insertedLen;
			}
			htmlOut.ensureCapacity(outMaxLen);
		}
		// Inserting shifts every later character right, which is why callers add each returned
		// insert length to positions that lie after this one.
		htmlOut.insert(inPos, inData);
		// outPos tracks the output index of the current input character; it advances by the
		// inserted length so later word and tag positions stay in output coordinates.
		outPos += insertedLen;
	}

	/**
	 * find the search item whose words contain word
	 * 
	 * @param word
	 *          word to check
	 * @param lcWord
	 *          lowercase version, or null
	 * @param parentexpr
	 *          expression to match
	 * @return SearchItem contained first in parentexpr that matches, or null if none
	 */
	private SearchItem MatchesWord(String word, String lcWord, SearchItem parentexpr) {
		int wordLen = word.length();
		// if word not inbetween min and max length
		if (wordLen < parentexpr.wordLenMin || wordLen > parentexpr.wordLenMax) {
			return null;
		}
		if (lcWord == null) {
			// Lowercased once here and passed down recursively so sub-searches do not redo it.
			lcWord = CharSet.ToUnicodeLowerCase(word);
		}
		int noit = parentexpr.expression.size();
		for (int it = 0; it < noit; it++) {
			SearchItem currentsearch = (SearchItem) parentexpr.expression.elementAt(it);
			if ((currentsearch.operation & SearchItem.EXPRESSION) != 0) {
				// a sub search, so recurse
				SearchItem returnvar = MatchesWord(word, lcWord, currentsearch);
				if (returnvar != null) {
					return returnvar;
				}
			}
			else if (wordLen >= currentsearch.wordLenMin
					&& wordLen <= currentsearch.wordLenMax) {
				// check each word of a sub-set
				int noiw = currentsearch.words.size();
				for (int iw = 0; iw < noiw; iw++) {
					SearchWord swc = (SearchWord) currentsearch.words.elementAt(iw);
					// Case-insensitive items hold lowercased words from SetWordRanges, so they
					// compare against the lowercased input.
					if (currentsearch.matchCase) {
						if (swc.word.equals(word)) {
							return currentsearch;
						}
					}
					else {
						if (swc.word.equals(lcWord)) {
							return currentsearch;
						}
					}
				}
			}
		}
		// no matching word
		return null;
	}

	/**
	 * highlight the search words in a document, optionally adding a base element and
	 * navigation links
	 * 
	 * @param doc
	 *          document to treat
	 * @param inWordsIn
	 *          vector of search items
	 * @param inBaseHtml
	 *          html to put at the start, or null
	 * @param inAfterBaseHtml
	 *          text appended to inBaseHtml
	 * @param senddown
	 *          html to stick at the very end
	 * @param navigate
	 *          add navigation links between highlights
	 * @param activeBody
	 *          only highlight within the body
	 * @param inIncludeFirstAnchor
	 *          add target anchors
	 * @return highlighted document, or empty string on failure
	 */
	String DoHighlight(
			String doc,
			Vector inWordsIn,
			String inBaseHtml,
			String inAfterBaseHtml,
			String senddown,
			boolean navigate,
			boolean activeBody,
			boolean inIncludeFirstAnchor) {
		RememberedFirstAnchorName = "";
		RememberedFirstFoundWord = null;
		HTMLtoAddBASE = inBaseHtml;
		words = inWordsIn;
		this.navigate = navigate;
		findBody = activeBody;
		includeFirstAnchor = inIncludeFirstAnchor;
		try {
			if (doc == null || siWords == null) {
				System.err.println("DoHighlight: null doc / no memory");
				return "";
			}
			// prepare search items from the words
			siWords.expression = words;
			// 64 sets the sub-search bit, so the search words are treated as one root expression.
			siWords.operation = SearchItem.EXPRESSION;
			SetWordRanges(siWords);
			// A zero minimum means no search item held a word.
			if (siWords.wordLenMin == 0) {
				System.err.println("DoHighlight: no words to highlight");
				return ("");
			}

			// copy the document into a char array for scanning
			htmlInLen = doc.length();
			htmlIn = new char[htmlInLen];
			if (htmlIn == null) {
				System.err.println("DoHighlight: htmlIn fail");
				return doc;
			}
			doc.getChars(0, htmlInLen, htmlIn, 0);
			htmlOut = new StringBuffer(doc);
			outLen = htmlInLen;
			outMaxLen = htmlInLen;

			IgnoreText = false;

			// init
			adjAnchorPos = -1;
			adjStartPos = 0;
			adjEndPos = 0;
			adjWordNo = 0;
			adjParentExpr = null;
			hiliteAnchorPos = -1;
			hiliteStartPos = 0;
			hiliteEndPos = 0;
			outPos = 0;
			wordStartPos = 0;
			wordEndPos = 0;
			tagStartPos = -1;
			tagAStartPos = -1;
			wordStartTagAStartPos = -1;
			currentWord.setLength(0);
			highlightedCount = 0;
			FoundNonMatcher = false;
			FoundFirstHighlight = false;

			// Returns an empty string when a base element would be duplicated.
			if (!ScanForWords()) {
				htmlIn = null;
				return "";
			}

			// The last pending highlight has not been written yet; it is flushed without a forward
			// link.
			if (FoundFirstHighlight) {
				// finish-up (process any last highlight left hanging)
				ActuallyHighlightWord(hiliteAnchorPos, hiliteStartPos, hiliteEndPos, false);
			}

			// put the base html, with the sub dir appended, at the start
			if (HTMLtoAddBASE != null) {
				if (inAfterBaseHtml != null) {
					HTMLtoAddBASE = HTMLtoAddBASE + inAfterBaseHtml;
				}
				// The base html goes in after all highlighting, so the recorded positions stay
				// valid during the scan.
				htmlOut.insert(0, HTMLtoAddBASE);
			}
			// append the trailing html
			if (senddown != null) {
				htmlOut.append(senddown);
			}
		} // try()
		catch (Throwable t) {
			System.err.println("DoHighlight fail " + t.getMessage());
			t.printStackTrace();
		}

		// return useable String
		htmlIn = null;
		return htmlOut.toString();

	}

	private boolean ScanForWords() {

		foundBody = false;

		// current tag name in lower case, without the leading '<'
		StringBuffer tagName = new StringBuffer();
		if (tagName == null) {
			return false;
		}
		// current attributes
		Vector tagAttributes = new Vector();
		if (tagAttributes == null) {
			return false;
		}

		boolean inTag = false;
		boolean inAttrVal = false;
		boolean inAttrName = false;
		boolean inTagName = false;
		boolean gotAttributes = false;
		boolean closeAttrVal = false;
		// buffer to assemble attributes like class="nospy"
		// note that there may be many such within a tag, separated by space
		StringBuffer currentTagAttribute = new StringBuffer();
		if (currentTagAttribute == null) return false;

		int i;

		// run through the document character by character
		for (i = 0; i < htmlInLen; i++) {
			// Characters are mapped before classification, but positions still count raw input
			// characters one to one.
			char tck = CharSet.MapUnicodeChar(htmlIn[i]);

			if (!inTag) {
				// if not in tag, either get tag start or add to current word
				if (tck == '<') {
					// start new tag
					inTag = true;
					// Records where the tag begins so an a tag with href can become the anchor
					// position.
					tagStartPos = outPos;

					inAttrVal = false;
					inAttrName = false;
					inTagName = false;
					gotAttributes = false;
					closeAttrVal = false;

					currentTagAttribute.setLength(0);
					tagAttributes.removeAllElements();
					tagName.setLength(0);
				}
				else if (tck == '&'
						&& i + 5 < htmlInLen
						&& htmlIn[i + 1] == 'n'
						&& htmlIn[i + 2] == 'b'
						&& htmlIn[i + 3] == 's'
						&& htmlIn[i + 4] == 'p'
						&& htmlIn[i + 5] == ';') {
					// &nbsp; separates words
					ProcessWord(false);
					// continue at the ';'
					i += 5;
					// Skips the rest of the entity; outPos is later incremented for the ';' as for
					// any character.
					outPos += 5;
					wordStartPos += 5; // word starts where the &nbsp; finishes
				}
				else if (CharSet.IsUnicodeSeparator(tck)) {
					// is time to finish off previous word
					ProcessWord(false);
				}
				else if (!CharSet.IsUnicodeCharLatin(tck)) {
					// non-Latin character is a word on its own
					ProcessWord(false);
					// put the start point one back to include this character
					wordStartPos--;
					currentWord.append(tck);
					wordEndPos = outPos + 1;
					ProcessWord(false);
				}
				else {
					// part of the current word
					currentWord.append(tck);
					wordEndPos = outPos + 1;
					// A two-character word that is the Arabic definite article is cleared, so
					// matching starts after it.
					if (currentWord.length() == 2 && Language.StartsWithArabicThe(currentWord)) {
						// drop a leading Arabic definite article
						currentWord.setLength(0);
					}
				}
			}
			else {
				// is in tag
				boolean skipControl = false;
				// Inside a quoted value every character but '>' is taken as-is, so spaces and '='
				// inside quotes do not split attributes.
				if (inAttrVal && inAttrName && tck != '>') {
					// in quoted attribute value, look for close quote
					currentTagAttribute.append(tck);
					skipControl = true;
					if (tck == '\"') {
						inAttrVal = false;
						inAttrName = false;
						closeAttrVal = true;
						if (currentTagAttribute.length() > 0) {
							tagAttributes.addElement(currentTagAttribute.toString());
							currentTagAttribute.setLength(0);
						}
					}
				}
				if (!skipControl) {
					// look for start of a quoted attribute value
					if (tck == '\"' && inAttrName) {
						inAttrVal = true;
						currentTagAttribute.append(tck);
					}
					else if (tck == ' ' && inTagName) {
						// previous attribute is done
						if (currentTagAttribute.length() > 0) {
							tagAttributes.addElement(currentTagAttribute.toString());
							currentTagAttribute.setLength(0);
						}
						closeAttrVal = false;
						gotAttributes = true;
					}
					else if (tck == '>') {
						// is finishing a tag
						if (currentTagAttribute.length() > 0) {
							tagAttributes.addElement(currentTagAttribute.toString());
						}
						if (!ProcessTag(tagName.toString(), tagAttributes)) {
							return false;
						}
						inTag = false;
						// if no word is in progress, the next word starts after the tag
						if (currentWord.length() == 0) {
							wordStartPos = outPos + 1;
							wordStartTagAStartPos = tagAStartPos;
						}
					}
					else if (!gotAttributes) {
						// is still tag name
						if (tck != ' ') {
							tagName.append(CharSet.ToUnicodeLowerCaseCh(tck));
							inTagName = true;
						}
					}
					else {
						// is still attributes
						if (!closeAttrVal) {
							currentTagAttribute.append(tck);
							inAttrName = true;
						}
					}
				}
			}
			outPos++;
		} //go through characters

		// process any word left at the end
		ProcessWord(false);

		return true;
	}

	/**
	 * get the first word that was found
	 * 
	 * @return first found word, or null if none
	 */
	String highlightFirstWord() {
		return RememberedFirstFoundWord;
	}

}
