/*
 * Pairs a name key with an object value, matched by key string.
 */
package com.sydaren.findex.pdf;

public class PDFDictEntry {
	private PDFNameObj pKey;
	private PDFObject pValue;

	public PDFDictEntry(PDFNameObj pK, PDFObject pV) {
		pKey = pK;
		pValue = pV;
	}

	public PDFDictEntry() {
		pKey = null;
		pValue = null;
	}

	public PDFObject GetValue() {
		return pValue;
	}

	public boolean IsKey(String TargetName)
	{
		// Matching uses exact, case-sensitive equality of the key's name.
		if (pKey.GetName().equals(TargetName))
			return true;
		else
			return false;
	}

}
