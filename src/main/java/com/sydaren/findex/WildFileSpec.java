/*
 * Static helpers that queue files for indexing according to wildcard file specs.
 * FindAllDirScanFiles walks a directory tree and, for each spec, FindDirScanFiles adds a
 * URLtoParse to the scanner's m_PagesToParse for every wanted file. Separately, AddDirExtensions
 * turns a spec list into item Vectors with GetWildFileSpecItems. MatchesFileSpec then tests a name
 * against those Vectors through MatchesThisFileSpec and the recursive SearchItemMatch. The static
 * thisFullTextScanner must be set before calling any method that reads it.
 */
package com.sydaren.findex;

import com.sydaren.util.PHDStringTokenizer;

import java.io.File;
import java.util.Vector;

public final class WildFileSpec
  {
  /**
   * Supplies the ii options (ScanDirLevels, CaseSignificant, ScanType), CheckFileType, ReportError
   * and the m_PagesToParse queue.
   */
  static public FullTextScanner thisFullTextScanner;

  // ***************************************************
  // Queue the matching files in this directory and, level limit permitting, its sub-directories
  static public int FindAllDirScanFiles (String SourceDir, String SourceURL, int levelno,
                                         Vector FileSpecs, byte FileType)
  {
    // SourceDir and SourceURL must end with '/', because names are appended to them directly;
    // recursive calls add the '/' themselves. A directory whose path contains '#' is reported, and
    // nothing in or below it is scanned.
    if (SourceDir.indexOf ('#') != -1)
      {
      thisFullTextScanner.ReportError ("This directory cannot be scanned because it contains a # character:  "+SourceDir);
      return 0;
      }

    int nFound = 0;
    int nspecs = FileSpecs.size();
    // Each spec gets its own pass with its index passed as filespecno; elements here are cast to
    // String.
    for (int k=0; k < nspecs; k++)
      {
      String filespec = (String) FileSpecs.elementAt(k);
      nFound += FindDirScanFiles (SourceDir, SourceURL, filespec, FileType, k);
      }

    // get count of sub-directories
    if (thisFullTextScanner.ii.ScanDirLevels >= 0 && levelno >= thisFullTextScanner.ii.ScanDirLevels)
      return nFound;

    File d = new File (SourceDir);
    String[] files = d.list();
    if (files == null)
      return 0;
    for (int i = 0; i < files.length; i++)
      {
      String fullpath = SourceDir + files[i];
      File file = new File (fullpath);
      if (file == null)
        continue;
      if (file.isDirectory())
        {
        String relpath = files[i] + "/";
        int nSubdirFiles = FindAllDirScanFiles (SourceDir + relpath, SourceURL + relpath, levelno+1, FileSpecs, FileType);
        nFound += nSubdirFiles;
        }
      }

    // return count of URLs added
    return nFound;
  }

  // Split a comma/space separated list of file specs and parse each into wildcard items
  static boolean AddDirExtensions (Vector FileExtensions, Vector FileSpecs, String _s)
  {
    // Specs are lower-cased under the same condition MatchesFileSpec uses for names, so both sides
    // are folded alike.
    String s = _s;
    if (!thisFullTextScanner.ii.CaseSignificant || thisFullTextScanner.ii.ScanType == Fts.SCAN_DIR)
      s = s.toLowerCase();

    PHDStringTokenizer st = new PHDStringTokenizer (s, ", ", true);
    while (st.hasMoreTokens())
      {
      String fspec = st.nextToken();
      // The raw token goes to FileExtensions and its item Vector to FileSpecs, so the two Vectors
      // stay aligned by index.
      FileExtensions.addElement (fspec);
      Vector FileSpecItems = new Vector();
      GetWildFileSpecItems (fspec, FileSpecItems);
      FileSpecs.addElement (FileSpecItems);
      }
    return false;
  }

  static boolean MatchesThisFileSpec (Vector FileSpecItems, String name)
  {
    // An empty item list matches nothing.
    int nitems = FileSpecItems.size();
    if (nitems == 0)
      return false;
    WildFileSpecItem first = (WildFileSpecItem)FileSpecItems.elementAt(0);
    WildFileSpecItem last = (WildFileSpecItem)FileSpecItems.elementAt(nitems-1);
    int len = name.length();

    boolean hasprefix = first.strlen > 0;
    boolean hassuffix = last.strlen > 0;

    // With a single item, '*' matches any name, '?' matches any one-char name, and a literal
    // matches only an equal name.
    if (nitems == 1)
      {
      if (first.asterisk)
        return true;
      if (first.onechar)
        {
        if (len == 1)
          return true;
        else
          return false;
        }
      if (first.str.equals(name))
        return true;
      else
        return false;
      }
    int begin = 0;
    int end = nitems-1;

    // A leading literal must be a prefix; it is cut off and excluded from the middle range.
    if (hasprefix)
      {
      if (!name.startsWith(first.str))
        return false;
      name = name.substring(first.strlen);
      len -= first.strlen;
      begin ++;
      }

    // A trailing literal must be a suffix of what remains. The ll < 0 test keeps prefix and suffix
    // from overlapping: for spec "ab*ab" against "ab", the prefix leaves "", ll is -2, and the
    // result is false.
    if (hassuffix)
      {
      String pStr = name;
      int ll = pStr.length() - last.strlen;
      if (ll < 0)
        return false;
      pStr = pStr.substring(ll);
      if (!pStr.startsWith(last.str))
        return false;
      name = name.substring (0,len-last.strlen);
      len -= last.strlen;
      end--;
      }

    // For example, "*.txt" against "a.txt" gives items [*, ".txt"]; the suffix check leaves "a"
    // with begin and end both 0, and the asterisk accepts it.
    if (begin == end)
      {
      WildFileSpecItem li = (WildFileSpecItem)FileSpecItems.elementAt(begin);
      if (li.asterisk)
        return true;
      if (len == 1)
        return true;
      return false;
      }

    return SearchItemMatch (name, FileSpecItems, begin, end);
  }

  /**
   * Only plain files are considered. Each name that CheckFileType accepts for this spec index, and
   * that has no '#', becomes a URLtoParse with URL SourceURL plus the name and ParentURL
   * SourceDir. Returns the number queued; an unlistable directory gives 0.
   */
  private static int FindDirScanFiles (String SourceDir, String SourceURL, String FileSpec, byte FileType, int filespecno)
  {
    int nFound = 0;
    File d = new File (SourceDir);
    String[] files = d.list();
    if (files == null)
      return 0;
    for (int i = 0; i < files.length; i++)
      {
      String fullpath = SourceDir + files[i];
      File file = new File (fullpath);
      if (file == null)
        continue;
      if (!file.isDirectory())
        {
        if (thisFullTextScanner.CheckFileType (files[i], FileType, filespecno))
          {
          if (files[i].indexOf ('#') != -1)
            {
            thisFullTextScanner.ReportError ("This file cannot be scanned because it contains a # character:  "+files[i]);
            continue;
            }
          URLtoParse u2p = new URLtoParse(SourceURL + files[i], SourceDir, "", FileType, null);
          if (u2p == null)
            return nFound;
          thisFullTextScanner.m_PagesToParse.addElement (u2p);
          nFound++;
          } // end wanted file type
        }
      }

    // return count of URLs added
    return nFound;
  }

  /**
   * Matches items idx..maxidx against name. A literal must be a prefix and is consumed. A '*' that
   * is the last item accepts the rest; otherwise it tries skipping 0, 1, up to len-1 chars before
   * the next item. A '?' consumes one char and, as the last item, needs exactly one left. For
   * example, "xyz" against [*, "y", *]: skipping 0 fails on "y", skipping 1 leaves "yz", "y"
   * consumes to "z", and the final '*' accepts.
   */
  static boolean SearchItemMatch (String name, Vector FileSpecItems, int idx, int maxidx)
  {
    if (idx > maxidx)
      return true;
    WildFileSpecItem li = (WildFileSpecItem)FileSpecItems.elementAt(idx);

    if (li.strlen > 0)
      {
      if (!name.startsWith(li.str))
        return false;
      return SearchItemMatch (name.substring(li.strlen), FileSpecItems, idx+1, maxidx);
      }

    int len = name.length();

    if (li.asterisk)
      {
      if (idx == maxidx)
        return true;
      if (SearchItemMatch (name, FileSpecItems, idx+1, maxidx))
        return true;
      for (int i=1; i < len; i++)
        {
        if (SearchItemMatch (name.substring(i), FileSpecItems, idx+1, maxidx))
          return true;
        }
      return false;
      }

    if (li.onechar)
      {
      if (len == 0)
        return false;
      if (idx == maxidx)
        {
        if (len == 1)
          return true;
        else
          return false;
        }
      return SearchItemMatch (name.substring(1), FileSpecItems, idx+1, maxidx);
      }
    return false;
  }

  // True if the file name matches any of the parsed file specs
  static boolean MatchesFileSpec (Vector FileSpecs, String FileName)
  {
    // Names are lower-cased under the same condition AddDirExtensions uses for specs; the name
    // matches if any one spec matches.
    String _FileName = FileName;
    if (!thisFullTextScanner.ii.CaseSignificant || thisFullTextScanner.ii.ScanType == Fts.SCAN_DIR)
      _FileName = FileName.toLowerCase();

    int nspecs = FileSpecs.size();
    for (int i=0; i < nspecs; i++)
      {
      Vector FileSpec = (Vector)FileSpecs.elementAt(i);
      if (MatchesThisFileSpec (FileSpec, _FileName))
        return true;
      }
    return false;
  }

  // Break a wildcard spec into literal, '*' and '?' items
  static void GetWildFileSpecItems (String spec, Vector items)
  {
    // Any previous contents of items are cleared. A run of literal chars becomes one item; '*' or
    // '?' first flushes the pending literal, then adds a wildcard item with empty text. So strlen
    // > 0 marks exactly the literal items, which MatchesThisFileSpec relies on. For example,
    // "a*.txt" gives ["a", *, ".txt"], and "**" gives two '*' items.
    items.removeAllElements();
    int specLength = spec.length();
    StringBuffer str = new StringBuffer();
    int stringlen = 0;

    for (int i = 0; i < specLength; i++)
      {
      char cc = spec.charAt(i);
      boolean asterisk = false;
      boolean onechar = false;

      asterisk = cc == '*';
      onechar = cc == '?';

      if (stringlen > 0)
        {
        if (asterisk || onechar)
          {
          items.addElement (new WildFileSpecItem (false, false, str));
          str.setLength (0);
          stringlen = 0;
          }
        }

      if (asterisk)
        items.addElement (new WildFileSpecItem (true, false, str));
      else
        if (onechar)
          items.addElement (new WildFileSpecItem (false, true, str));
        else
          {
          str.append (cc);
          stringlen++;
          }
      } // end for i

    if (stringlen > 0)
      {
      items.addElement (new WildFileSpecItem (false, false, str));
      }
  }
}
