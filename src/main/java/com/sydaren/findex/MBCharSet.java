package com.sydaren.findex;

import com.sydaren.util.PHDStringTokenizer;

import java.io.IOException;
import java.io.InputStream;

/**
 *	A multi-byte character set
 *	<p>
 *	Things which are defined for each multi-byte (MB) character set.
 */
public class MBCharSet {
	String SetName;						///< Name of the set
	/**
	 * Indexed by lead byte value; a null slot means that value is not a lead byte.
	 */
	LeadBytes[] csLeadBytes;			///< The lead bytes for the set

	/**
	 *	Generic MB lead bytes initialisation routine
	 *	@param filename
	 *		.dat resource to load
	 *	@param nullPossible
	 *		If true then the supplied lead bytes are used instead of loading the resource
	 *	@param untouched
	 *		The lead bytes to use when nullPossible is true
	 *	@remark
	 *	This method is used to initialise the lead byte information from a ready compiled binary
	 *	resource.  These binary tables are as follows:<p>
	 *	 2 byte	= number of lead bytes<br>
	 *	 Lead bytes in order, starting from 0:
	 *   <br>...
	 *   1 byte	= present flag, if zero then no lead byte for this entry<br>
	 *   2 byte	= Translated value<br>
	 *   1 byte	= count of trailing bytes for this lead byte (0 leaves Trailers null)<br>
	 *	 2 byte	= trailing bytes, in order
	 *   <br>...
	 *   etc.
	 */
	public LeadBytes[] initFromDat(String filename, boolean nullPossible, LeadBytes[] untouched)
	{
		// Returns csLeadBytes. On a read error it holds whatever was built before the failure, or
		// its previous value if the resource could not be opened.
		if (nullPossible) {
			csLeadBytes = untouched;	// This will be null if not given!
		} else {
			InputStream ihDat = null;
			try {
				// The name is resolved against the runtime class's package. A missing resource
				// throws here; the error is printed and csLeadBytes is left unchanged.
				ihDat = getClass().getResource(filename).openStream();
				int iCountOfLeadBytes = Fts.Read12or4(ihDat, 2);
				// e.g. a count of 256 gives slots 0 to 255, one for each possible lead byte.
				csLeadBytes = new LeadBytes[iCountOfLeadBytes];
				for (int j = 0; j < iCountOfLeadBytes; j++) {		// For each lead byte: read trail bytes
					int leadByteIsPresent = Fts.Read12or4(ihDat, 1);
					// A zero flag leaves the slot null, and nothing more is read for that entry.
					if (leadByteIsPresent != 0) {
						LeadBytes LeadByte; 
						// Allocate lead byte structure
						LeadByte = new LeadBytes();
						// Initialise lead byte entry
						LeadByte.Trailers = null;
						// Give lead byte bytes in list
						csLeadBytes[j] = LeadByte;

						// Read in Translated and trailing byte count
						LeadByte.Translated = (char)Fts.Read12or4(ihDat, 2);
						int countOfTrailers = Fts.Read12or4(ihDat, 1);
						// Trailers is allocated only for a nonzero count.
						if (countOfTrailers != 0) {
							LeadByte.Trailers = new char[countOfTrailers];
							for (int k = 0; k < countOfTrailers; k++)
								LeadByte.Trailers[k] = (char)Fts.Read12or4(ihDat, 2);
						}
					}
				}

			} catch (Exception e) {
				// A failure part way through leaves the entries read so far in a partly filled
				// table.
				e.printStackTrace(System.err);
			} finally {
				try {
					if (ihDat != null)
						ihDat.close();
				} catch (IOException e) {
				}
			}
		}

		return csLeadBytes;
	}


	/**
	 *	Generic MB lead bytes initialisation routine
	 *	@param entries
	 *		The list of entries for the set, in order of lead byte starting from 0.  Each
	 *		non-null entry is "0xNN,name": the hex Translated value and either "null" or the name
	 *		of a static char[] field of this class holding the trailing bytes
	 *	@param nullPossible
	 *		If true then the supplied lead bytes are used instead of the entries
	 *	@param untouched
	 *		The lead bytes to use when nullPossible is true
	 */
	public LeadBytes[] init(String entries[], boolean nullPossible, LeadBytes[] untouched)
	{
		// Builds the table from string entries instead of a resource. A failure part way through
		// leaves the entries built so far, after printing the error.
		if (nullPossible) {
			csLeadBytes = untouched;	// This will be null if not given!
		} else {
			try {
				Class ourClass = getClass();	// So that we can access the fields dynamically
				int iCountOfLeadBytes = entries.length;
				csLeadBytes = new LeadBytes[iCountOfLeadBytes];
				for (int j = 0; j < iCountOfLeadBytes; j++) {		// For each lead byte: read trail bytes
					// A null entry leaves that lead byte's slot null.
					if (entries[j] == null)
						continue;
					PHDStringTokenizer entryToBeProcessed = new PHDStringTokenizer(entries[j], ",", true);
					String LeadByteString = entryToBeProcessed.nextToken();
					String aTrailStringOrVariableName = entryToBeProcessed.nextToken();
					LeadBytes LeadByte = new LeadBytes();
					// The first two characters ("0x") are skipped; e.g. "0x81,null" gives
					// Translated 0x81 and no trailers.
					LeadByte.Translated = (char)(Integer.parseInt(LeadByteString.substring(2), 16));
					if (!aTrailStringOrVariableName.equals("null")) {
						// Static field, so no instance is needed
						LeadByte.Trailers = (char[])ourClass.getDeclaredField(aTrailStringOrVariableName).get(null);
					}
					// Give lead byte bytes in list
					csLeadBytes[j] = LeadByte;
				}

			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
		}

		return csLeadBytes;
	}

}
