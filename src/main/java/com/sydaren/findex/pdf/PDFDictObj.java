package com.sydaren.findex.pdf;

/**
 * PDF dictionary object, type 8. Lookups search its entries in order, and the first matching key
 * wins.
 */
public class PDFDictObj extends PDFObject {
	private PDFDictionary dict;

	public PDFDictObj() {
		dict = new PDFDictionary();
		type = PDFObject.PDFOBJ_DICTIONARY;
	}

	/**
	 * Returns the value for the key, else null if the key doesn't exist in the
	 * dictionary
	 * 
	 * @param strKey the key to look up
	 * @return the value, or null
	 */
	public PDFObject GetValue(String strKey) {
		return dict.GetValue(strKey);
	}

	public boolean IsNameValue(String strKey, String strValue) {
		return dict.IsNameValue(strKey, strValue);
	}

	public void Clear() {
		dict.Clear();
	}

	public PDFArrayObj GetArrayValue(String strKey) {
		return dict.GetArrayValue(strKey);
	}

	public void AddEntry(PDFDictEntry ent) {
		dict.Add(ent);
	}

	public boolean GetIntValue(String strKey, cInt nVal, PDFFile pdffile)
			throws Exception {
		return dict.GetIntValue(strKey, nVal, pdffile);
	}

	public boolean GetRefValue(String strKey, PDFObjRefNos ObjRef) {
		return dict.GetRefValue(strKey, ObjRef);
	}

	/**
	 * A value of the wrong type that is not a reference gives null. A reference is followed only
	 * one level, and null is returned if the target is not of the requested type.
	 */
	public PDFObject GetTypedValue(String strKey, int Type, PDFFile pdffile)
			throws Exception {
		// Returns the value if it has the given type, following a reference
		// if necessary; null otherwise
		PDFObject pVal = dict.GetValue(strKey);
		if ((pVal == null)) {
			return null;
		}
		int TypeFound = pVal.GetType();
		if ((TypeFound == Type))
		// Got it!  The simple case
		{
			return pVal;
		}

		if ((TypeFound == PDFObject.PDFOBJ_REFERENCE)) {
			// Got a reference to the object.
			pVal = pdffile.DerefTypedObj(pVal, Type);

			// If the specified reference doesn't actually point to the correct type
			// we'll get null back
			if ((pVal != null)) {
				return pVal;
			}
		}
		return null;
	}

}
