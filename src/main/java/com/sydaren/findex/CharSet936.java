package com.sydaren.findex;

/**
 *	Code page 936, the simplified Chinese set (GB2312 and its GBK extension), also used to decode
 *	HZ-GB-2312.  The table is built from the JDK's GBK charset.
 */
public class CharSet936 extends MBCharSet {
	public CharSet936(String name) {
		SetName = name;
		// The lead bytes come from the JDK's GBK charset, not from a stored table.
		csLeadBytes = ScanCharset.LeadBytesFromJDK("GBK");
	}
}
