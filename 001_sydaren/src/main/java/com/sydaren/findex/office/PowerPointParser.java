package com.sydaren.findex.office;

import com.sydaren.findex.ParseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.poi.hpsf.Property;
import org.apache.poi.hpsf.PropertySet;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.hpsf.littleendian.DWord;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

// -------------------------------------------------------------- //
// ---------------------------------------------- PowerPointParser //
// -------------------------------------------------------------- //

public class PowerPointParser
{
   private InputStream is;
   private ParseHandler UserCallback;
   private DocumentInputStream mainstream;

   private int offsetToCurrentEdit = -1;

   private boolean ReadCurrentUser(DocumentInputStream dis) throws IOException
   {
      // Skip the record header
      new PPT_RecordHeader(dis, 0L);
      byte bfr[] = new byte[20];
      int r = dis.read(bfr);
      if (r != bfr.length)
         return false;
      DWord size = new DWord(bfr,  0);
      DWord headerToken = new DWord(bfr,  4);
      offsetToCurrentEdit = new DWord(bfr,  8).intValue();
      int RevStateLenSz = getWord(bfr,  12);

      return (
         size.intValue() == bfr.length &&
         headerToken.intValue() == HEADER_MAGIC_NUM &&
         RevStateLenSz <= 255
      );
   }

   static final int PST_UserEditAtom = 4085;
   static final int PST_TextCharsAtom = 4000;
   static final int PST_TextBytesAtom = 4008;
   static final int PST_CString = 4026;
   static final int PSFLAG_CONTAINER = 0xFF;

   private void ConvertToSB(byte bfr[], StringBuffer out)
   {
      for (int i=0; i<bfr.length; i+=2)
      {
         char c = (char)getWord(bfr, i);
         out.append(c);
      }
   }

   private static final int HEADER_MAGIC_NUM = 0xE391C05F;

   String getProperty(Property[] p, int n, int iCodePage)
   {
      try {
      byte bytes[] = (byte[])p[n-1].getValue();
      String r = new String(bytes, CodePageToCharset_Charsets[iCodePage]);
      int len = r.length();
      while (len > 0 && r.charAt(len-1) == (char)0) {r=r.substring(0,--len);}
      return r;
      } catch (UnsupportedEncodingException e) {return null;}
   }

   public PowerPointParser(InputStream tis, ParseHandler tuserCallback)
   {
      is = tis;
      UserCallback = tuserCallback;
   }

   static int getWord(byte bfr[], int off)
   {
      int r = bfr[off] & 0xFF;
      r += (bfr[off+1] & 0xFF) << 8;
      return r;
   }

   static String toHex(int in, int chars)
   {
      String r = Integer.toHexString(in);
      if (chars > 0)
      {
         int i = r.length();
         while (i++ < chars)
         {
            r = "0"+r;
         }
      }
      return r;
   }

   public void OutputStringBuffer(StringBuffer sb)
   {
      UserCallback.PlainText(sb.toString());
      UserCallback.PlainText(" ");
   }

   /** main processing function
     */
   public int Parse() throws IOException
   {
      int inputFileLength = 0;
      try
      {
         MemoryInputStream mis = new MemoryInputStream();
         inputFileLength = mis.ReadStreamIntoMemory(is);
         // close this so we don't use too much memory - POIFSFileSystem has the contents
         is = null;
         POIFSFileSystem poifsfs = new POIFSFileSystem(mis);
         mis.close();

         DocumentInputStream dis = null;
         dis = poifsfs.createDocumentInputStream("Current User");
         if (!ReadCurrentUser(dis))
         {
            UserCallback.ReportError("Not a PowerPoint 97 or later file");
            return inputFileLength;
         }
         dis = poifsfs.createDocumentInputStream("\u0005SummaryInformation");
         ReadSummary(dis);

         mainstream = poifsfs.createDocumentInputStream("PowerPoint Document");
         while (true)
         {
            FindAnyText();
         }
      }
      catch (PPT_EOFException e)
      {
         // EOF -- finish
      }
      catch (IOException tioex)
      {
         String msg = tioex.getMessage();
         if (msg.indexOf("Invalid header signature") != -1 || msg.indexOf("Unable to read entire") != -1)
            msg="Not a PowerPoint 97 or later file";
         UserCallback.ReportError(msg);
      }
      return inputFileLength;

   }

   private int FindAnyText() throws IOException
   {
      StringBuffer curtext = new StringBuffer();
      int nread = 0;
      PPT_RecordHeader rh = new PPT_RecordHeader(mainstream, -1L);
      nread += 8;
      if (rh.recVer == PSFLAG_CONTAINER || (rh.recVer & 0xF) == 0xF)
      {
         {
            int cread = 0;
            while (cread < rh.recLen)
            {
               cread += FindAnyText();
            }
            nread += cread;
         }
         return nread;
      }
      else if (rh.recType == 4000)
      {
         curtext.setLength(0);
         if (rh.recLen < 0 || rh.recLen > mainstream.available())
         {
            throw new IOException("ParseSlide: curtext read fail A");
         }
         byte temp[] = new byte[rh.recLen];
         int r = mainstream.read(temp);
         if (r != temp.length)
         {
            throw new IOException("ParseSlide: curtext read fail A");
         }
         ConvertToSB(temp,curtext);
         OutputStringBuffer(curtext);
      }
      else if (rh.recType == 4008)
      {
         curtext.setLength(0);
         if (rh.recLen < 0 || rh.recLen > mainstream.available())
         {
            throw new IOException("ParseSlide: curtext read fail B");
         }
         byte temp[] = new byte[rh.recLen];
         int r = mainstream.read(temp);
         if (r != temp.length)
         {
            throw new IOException("ParseSlide: curtext read fail B");
         }
         ConvertToSBfromBytes(temp,curtext);
         OutputStringBuffer(curtext);
      }
      else
      {
         // Not interested
         mainstream.skip(rh.recLen);
      }
      nread += rh.recLen;
      return nread;
   }

   private void ConvertToSBfromBytes(byte[] temp, StringBuffer curtext)
   {
      for (int i=0; i<temp.length; i++)
         {
            char c = (char)(temp[i] & 0xFF);
            curtext.append(c);
         }
   }

   private void ReadSummary(DocumentInputStream dis)
   {
      int iCodePage = -1;
      if (CodePageToCharset_CodePages == null)
      {
         int l = CodePageToCharset.length;
         CodePageToCharset_CodePages = new int[l];
         CodePageToCharset_Charsets = new String[l];
         for (int t=0; t<l; t++)
         {
            CodePageToCharset_CodePages[t] = Integer.parseInt(CodePageToCharset[t][0]);
            CodePageToCharset_Charsets[t] = CodePageToCharset[t][1];
         }
      }

      PropertySet ps = null;
      Property p[];
      try {
      ps = PropertySetFactory.create(dis);
      if (ps == null) return;
      p = ps.getProperties();

      if (!(ps instanceof SummaryInformation))
      {
         /* Not a summary information set: use its second property as the title */
         if (p.length > 2)
         {
            String sGuid = (String)p[1].getValue();
            if (sGuid != null && sGuid.length()>0)
            {
                  UserCallback.Tag("title"); UserCallback.TagEnd(); UserCallback.Tag("/title"); UserCallback.TagEnd();
                  UserCallback.TaggedText(sGuid);
            }
         }
         return;
      }
      } catch (Exception e) {return;}
      if (p == null) return;

      byte temp[] = (byte[])p[0].getValue();
      DWord valueOfCodePage = new DWord(temp, 4);
      int codepage = valueOfCodePage.intValue();
      if (codepage == 0x46464F53)
      {
         /* This codepage value is not a real codepage: skip the properties */
         return;
      }

      for (int i=0; i<CodePageToCharset_CodePages.length; i++)
      {
         if (codepage == CodePageToCharset_CodePages[i])
         {
            iCodePage = i;
         }
      }
      if (iCodePage == -1)
      {
         throw new RuntimeException("Property codepage "+codepage+" not supported");
      }
      String t = getProperty(p, 2, iCodePage);
      if (t != null && t.length() > 0)
      {
         UserCallback.Tag("title");
         UserCallback.TagEnd();
         UserCallback.Tag("/title");
         UserCallback.TagEnd();

         UserCallback.TaggedText(t);
      }
      t = getProperty(p, 5, iCodePage);
      if (t != null && t.length() > 0)
      {
         UserCallback.Tag("meta");
         UserCallback.Attribute("name", "keywords");
         UserCallback.Attribute("content", t);
         UserCallback.TagEnd();

         UserCallback.PlainText(" ");
      }
      t = getProperty(p, 3, iCodePage);
      if (t != null && t.length() > 0)
      {
         UserCallback.Tag("meta");
         UserCallback.Attribute("name", "description");
         UserCallback.Attribute("content", t);
         UserCallback.TagEnd();

         UserCallback.PlainText(" ");
      }
   }

   static String[][] CodePageToCharset  =
   {
      {"1250", "Windows-1250"},
      {"1251", "Windows-1251"},
      {"1252", "Windows-1252"},
      {"1253", "Windows-1253"},
      {"1254", "Windows-1254"},
      {"1255", "Windows-1255"},
      {"1256", "Windows-1256"},
      {"1257", "Windows-1257"},
      {"1258", "Windows-1258"},
      {"10000", "Windows-1252"},
      {"28592", "ISO-8859-2"},
      {"28593", "ISO-8859-3"},
      {"28594", "ISO-8859-4"},
      {"28595", "ISO-8859-5"},
      {"28596", "ISO-8859-6"},
      {"28597", "ISO-8859-7"},
      {"28598", "ISO-8859-8"},
      {"28599", "ISO-8859-9"},
      {"28605", "ISO-8859-15"},
      {"874", "Windows-874"},
      {"932", "shift_jis"},
      {"936", "gb2312"},
      {"950", "big5"},
      {"949", "ks_c_5601-1987"},
      {"50221", "csISO2022JP"},
      {"51932", "euc-jp"},
      {"51949", "euc-kr"},
      {"65001", "UTF-8"},
      {"1200", "UTF-16"},
      {"1201", "UTF-16BE"}
   };
   static int CodePageToCharset_CodePages[];
   static String CodePageToCharset_Charsets[];

}
