package com.sydaren.findex.pdf;

import java.util.Vector;

/**
 * Entries are kept in a Vector in insertion order. Duplicate keys are allowed, but lookups only
 * ever see the first one.
 */
class PDFDictionary extends Vector {

	public PDFDictEntry GetAt(int iIndex) {
		return (PDFDictEntry) elementAt(iIndex);
	}

	/**
	 * This is a linear search on the exact key string including its leading slash, for example
	 * "/Font".
	 */
	PDFObject FindValue(String TargetName) {
		// Searches for the /Entry referred to by TargetName in the
		// object dictionary
		// Returns the object if it is found, null otherwise

		PDFObject pVal = null;
		for (int i = 0; i < size(); i++) {
			PDFDictEntry pD = GetAt(i);
			if (pD.IsKey(TargetName)) {
				pVal = pD.GetValue();
				break;
			}
		}
		return pVal;
	}

	/**
	 * Returns the new number of entries, not the index of the added entry.
	 */
	public int Add(PDFDictEntry val) {
		addElement(val);
		return size();
	}

	public PDFObject GetValue(String strKey) {
		return FindValue(strKey);
	}

	boolean IsNameValue(String strKey, String strValue) {
		// Returns true if the value for the key is a name equal to strValue

		boolean bMatch = false;

		PDFObject pObject = FindValue(strKey);
		if (pObject != null && pObject.GetType() == PDFObject.PDFOBJ_NAME// Only interested in names
				&& (strValue.equals(((PDFNameObj) pObject).GetName()))) {
			bMatch = true;
		}

		return bMatch;
	}

	void Clear() {
		removeAllElements();
	}

	public void SetAt(int iIndex, PDFDictEntry pElement) {
		// Replaces an existing dict entry
		setElementAt(pElement, iIndex);
	}

	PDFArrayObj GetArrayValue(String pKey) {
		PDFObject pObj = FindValue(pKey);
		// An absent key also returns null, because null passes straight through this cast.
		if (pObj != null && pObj.GetType() != PDFObject.PDFOBJ_ARRAY)// Only interested in arrays
		{
			return null;
		}
		return (PDFArrayObj) pObj;
	}

	/**
	 * An integer is stored into pVal directly, while a reference is resolved through PDFObjRef.
	 * pVal is left unchanged when false is returned.
	 */
	boolean GetIntValue(String pKey, cInt pVal, PDFFile pdffile) throws Exception {
		// Only references and integers are acceptable

		boolean bFound;

		PDFObject pObj = FindValue(pKey);
		if (pObj == null) {// Absent
			bFound = false;
		} else {
			switch (pObj.GetType()) {
			case PDFObject.PDFOBJ_NUMBER:
				pVal.value = ((PDFNumberObj) pObj).GetIntVal();
				bFound = true;
				break;
			case PDFObject.PDFOBJ_REFERENCE:
				bFound = ((PDFObjRef) pObj).GetIntValue(pVal, pdffile);
				break;
			default:
				bFound = false;
				break;
			}
		}
		return bFound;
	}

	/**
	 * Copies the reference numbers into ObjRef only when the value is a direct reference. A
	 * resolved value of another type is not accepted.
	 */
	boolean GetRefValue(String pKey, PDFObjRefNos ObjRef) {
		// Only references are acceptable

		boolean bFound;

		PDFObject pObj = FindValue(pKey);
		if (pObj == null)// Absent
		{
			bFound = false;
		} else {
			if (pObj.GetType() == PDFObject.PDFOBJ_REFERENCE) {
				((PDFObjRef) pObj).GetObjRef(ObjRef);
				bFound = true;
			} else {
				bFound = false;
			}
		}
		return bFound;
	}
}
