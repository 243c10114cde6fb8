/*
 * Extracts text metadata from a JPEG and passes it to a FullTextScanner callback as title text and
 * meta name/content pairs. parse buffers the whole input in a MemoryInputStream and hands it to
 * the metadata-extractor JpegMetadataReader. SaveMetadata then walks every directory and tag and
 * passes each usable text value to ReportField, which maps the tag number to a meta name or to the
 * title. The callback is held in a field only while parse runs, so SaveMetadata and ReportField
 * may only be called from inside parse.
 */
package com.sydaren.findex;

import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.StringValue;
import com.drew.metadata.Tag;
import com.sydaren.findex.office.MemoryInputStream;

import java.io.InputStream;
import java.util.Iterator;

public final class ParseImage implements fisParser
  {
  /**
   * Tag numbers in the EXIF/TIFF tag space, compared with Tag.getTagType values; XPTitle through
   * XPSubject must stay contiguous and in this order, because SaveMetadata tests them as one
   * numeric range.
   */
  static final int         PropertyTagEquipMake       = 0x010F;
  static final int         PropertyTagEquipModel      = 0x0110;
  static final int         PropertyTagSoftwareUsed    = 0x0131;
  static final int         PropertyTagDateTime        = 0x0132;
  static final int         PropertyTagArtist          = 0x013B;
  static final int         PropertyTagImageDescription= 0x010E;
  static final int         PropertyTagImageTitle      = 0x0320;
  static final int         PropertyTagCopyright       = 0x8298;
  static final int         PropertyTagExifSpectralSense= 0x8824;
  static final int         PropertyTagExifDTOrig      = 0x9003;
  static final int         PropertyTagExifDTDigitized = 0x9004;
  static final int         PropertyTagExifUserComment = 0x9286;
  static final int         PropertyTagExifDTSubsec    = 0x9290;
  static final int         PropertyTagXPTitle         = 0x9C9B;
  static final int         PropertyTagXPComment       = 0x9C9C;
  static final int         PropertyTagXPAuthor        = 0x9C9D;
  static final int         PropertyTagXPKeywords      = 0x9C9E;
  static final int         PropertyTagXPSubject       = 0x9C9F;

  /**
   * IPTC tag numbers; ReportField matches by number alone, without checking which directory a tag
   * came from, so any tag whose number equals one of these constants gets that name.
   */
  static final int IPTC_ObjectName = 0x0205;
  static final int IPTC_Urgency = 0x020A;
  static final int IPTC_Category = 0x020F;
  static final int IPTC_Keywords = 0x0219;
  static final int IPTC_SpecialInstructions = 0x0228;
  static final int IPTC_DateCreated = 0x0237;
  static final int IPTC_TimeCreated = 0x023C;
  static final int IPTC_Byline = 0x0250;
  static final int IPTC_BylineTitle = 0x0255;
  static final int IPTC_City = 0x025A;
  static final int IPTC_State = 0x025F;
  static final int IPTC_CountryCode = 0x0264;
  static final int IPTC_Country = 0x0265;
  static final int IPTC_OriginalTransmissionReference = 0x0267;
  static final int IPTC_Headline = 0x0269;
  static final int IPTC_Credit = 0x026E;
  static final int IPTC_Source = 0x0273;
  static final int IPTC_Copyright = 0x0274;
  static final int IPTC_Description = 0x0278;
  static final int IPTC_WriterEditor = 0x027A;
  static final int IPTC_SupplementalCategories = 0x0214;


  /**
   * Set at the start of the four-argument parse and cleared at its end; ReportField reads it, so
   * it is null outside a parse call.
   */
  private ParseHandler UserCallback;

  public ParseImage()
    {
    }

  /**
   * Three-argument fisParser entry point; it passes a null charset, so no charset text is emitted.
   */
  public int parse (InputStream is, ParseHandler UserCallback, fisParserInformation info)
    {
    return parse (is, UserCallback, info, null);
    }

  public String GetPosition()
    {
    return null;
    }

  public void SetCharset (int ch)
    {
    }

  /**
   * Returns -1 without reading when the callback is not a FullTextScanner. Otherwise it returns
   * the number of bytes buffered: 0 if buffering itself fails, and the full count even when
   * metadata reading fails afterwards.
   */
  public int parse (InputStream is, ParseHandler UserCallback, fisParserInformation info, String Charset)
    {
    this.UserCallback = UserCallback;
    if (!(this.UserCallback instanceof FullTextScanner))
      return -1;

    // An empty title element is emitted first; a title tag found later makes ReportField emit
    // another title element followed by its text.
    UserCallback.Tag ("title");
    UserCallback.TagEnd();
    UserCallback.Tag ("/title");
    UserCallback.TagEnd();

    // A charset name from the caller is passed on as tagged text before any metadata.
    if (Charset != null)
      UserCallback.TaggedText (Charset);

    int nBytes = 0;
    MemoryInputStream memstream = new MemoryInputStream();
    try
      {
      // The metadata reader works on the in-memory copy, not on the caller's stream, which is
      // dropped straight after buffering.
      nBytes = memstream.ReadStreamIntoMemory (is);
      is = null;
      UserCallback.ShowProgress();

      // act on the file
      Metadata metadata = JpegMetadataReader.readMetadata (memstream);
      UserCallback.ShowProgress();

      // iterate through metadata directories
      SaveMetadata (metadata);
      }
    catch (Throwable e)
      {
      // Any Throwable, including errors from malformed image data, is reported through the
      // callback rather than thrown; fields reported before the failure have already been passed
      // on.
      UserCallback.ReportError ("ParseImage.parse Exception "+e);
      }

    is = null;
    // Clearing the field ends this parse's hold on the callback; ReportField needs it set.
    this.UserCallback = null;
    return nBytes;
    }

  /**
   * Reports every string-valued tag from every directory; byte arrays (short[]) are reported only
   * for the XP tags.
   */
  private void SaveMetadata(Metadata metadata)
    {
    // Values are fetched from the directory by tag number rather than from the Tag object, so each
    // tag's value goes through getObject.
    for (Iterator directories = metadata.getDirectories().iterator(); directories.hasNext();)
      {
      Directory directory = (Directory)directories.next();

      for (Iterator tags = directory.getTags().iterator(); tags.hasNext();)
        {
        Tag tag = (Tag) tags.next();

        int tagType = tag.getTagType();
        Object value = directory.getObject (tagType);

        // text comes as a StringValue, decoded by its own charset
        if (value instanceof StringValue)
          value = value.toString();

        // Only String values and short[] values in the XP range are reported; numeric, rational
        // and other typed values, and short[] values outside that range, are skipped.
        if (value instanceof String)
          {
          ReportField (tagType, (String) value);
          }
        else if (value instanceof short[])
          {
          // Each pair of elements is decoded as one little-endian 16-bit char, low byte first. For
          // example, elements 0x48,0x00,0x69,0x00,0x00,0x00 give 'H' (0x0048), then 'i' (0x0069),
          // and the zero char stops the loop, yielding "Hi". getIntArray rereads the value as ints
          // so the elements can be shifted, and bytes.length/2 is the char count when there is no
          // terminator.
          if (tagType >= PropertyTagXPTitle && tagType <= PropertyTagXPSubject)
            {
            int[] bytes = directory.getIntArray (tagType);
            StringBuffer sb = new StringBuffer(bytes.length/2);

            for (int i = 0, l = bytes.length;  i < l;)
              {
              int b1 = bytes[i++];
              int b2 = bytes[i++];
              char ch = (char)((b2<<8) + b1);
              // the text ends with a NUL character
              if (ch == 0)
                break;
              sb.append (ch);
              }

            ReportField (tagType, sb.toString());
            }
          }
        }
      }
    }

  /**
   * Maps a tag number to a meta name, using "field" for numbers not listed, then emits one of four
   * shapes: a title, a description meta, a keywords meta, or a meta named after the tag.
   */
  void ReportField (int tag, String s)
    {
    String metaName = "field";

    if (tag == PropertyTagImageDescription)
      metaName = "ImageDescription";
    else if (tag == PropertyTagEquipMake)
      metaName = "Make";
    else if (tag == PropertyTagEquipModel)
      metaName = "Model";
    else if (tag == PropertyTagSoftwareUsed)
      metaName = "Software";
    else if (tag == PropertyTagDateTime)
      metaName = "DateTime";
    else if (tag == PropertyTagExifDTOrig)
      metaName = "DateTimeOriginal";
    else if (tag == PropertyTagExifDTDigitized)
      metaName = "DateTimeDigitized";
    else if (tag == PropertyTagExifUserComment)
      metaName = "UserComment";
    else if (tag == PropertyTagArtist)
      metaName = "Artist";
    else if (tag == PropertyTagCopyright)
      metaName = "Copyright";
    else if (tag == PropertyTagExifDTSubsec)
      metaName = "SubSecTime";
    else if (tag == PropertyTagExifSpectralSense)
      metaName = "SpectralSensitivity";
    else if (tag == PropertyTagXPTitle)
      metaName = "Title";
    else if (tag == PropertyTagXPComment)
      metaName = "Comment";
    else if (tag == PropertyTagXPAuthor)
      metaName = "Author";
    else if (tag == PropertyTagXPKeywords)
      metaName = "Keywords";
    else if (tag == PropertyTagXPSubject)
      metaName = "Subject";
    // IPTC fields
    else if (tag == IPTC_ObjectName)
      metaName = "ObjectName";
    else if (tag == IPTC_Urgency)
      metaName = "Urgency";
    else if (tag == IPTC_Category)
      metaName = "Category";
    else if (tag == IPTC_Keywords)
      metaName = "Keywords";
    else if (tag == IPTC_SpecialInstructions)
      metaName = "SpecialInstructions";
    else if (tag == IPTC_DateCreated)
      metaName = "DateCreated";
    else if (tag == IPTC_TimeCreated)
      metaName = "TimeCreated";
    else if (tag == IPTC_Byline)
      metaName = "Byline";
    else if (tag == IPTC_BylineTitle)
      metaName = "BylineTitle";
    else if (tag == IPTC_City)
      metaName = "City";
    else if (tag == IPTC_State)
      metaName = "State";
    else if (tag == IPTC_CountryCode)
      metaName = "CountryCode";
    else if (tag == IPTC_Country)
      metaName = "Country";
    else if (tag == IPTC_OriginalTransmissionReference)
      metaName = "OriginalTransmissionReference";
    else if (tag == IPTC_Headline)
      metaName = "Headline";
    else if (tag == IPTC_Credit)
      metaName = "Credit";
    else if (tag == IPTC_Source)
      metaName = "Source";
    else if (tag == IPTC_Copyright)
      metaName = "Copyright";
    else if (tag == IPTC_Description)
      metaName = "Description";
    else if (tag == IPTC_WriterEditor)
      metaName = "WriterEditor";
    else if (tag == IPTC_SupplementalCategories)
      metaName = "SupplementalCategories";

    // Title tags produce an empty title element followed by the text as tagged text; for example,
    // an XPTitle of "Hi" yields title, /title, then "Hi". PropertyTagImageTitle has no entry in
    // the name chain and is handled only here.
    if (tag == PropertyTagImageTitle || tag == PropertyTagXPTitle)
      {
      UserCallback.Tag ("title");
      UserCallback.TagEnd();
      UserCallback.Tag ("/title");
      UserCallback.TagEnd();
      UserCallback.TaggedText (s);
      return;
      }

    // These four tags all come out as name="description", whatever name the chain chose.
    if (tag == PropertyTagExifUserComment
        || tag == PropertyTagImageDescription
        || tag == PropertyTagXPSubject
        || tag == IPTC_Description)
      {
      UserCallback.Tag ("meta");
      UserCallback.Attribute ("name", "description");
      UserCallback.Attribute ("content", s);
      UserCallback.TagEnd();
      return;
      }

    // XP keywords and IPTC keywords both come out as name="keywords".
    if (tag == PropertyTagXPKeywords
        || tag == IPTC_Keywords)
      {
      UserCallback.Tag ("meta");
      UserCallback.Attribute ("name", "keywords");
      UserCallback.Attribute ("content", s);
      UserCallback.TagEnd();
      return;
      }

    // All remaining tags, including unlisted numbers named "field", become a meta whose name is
    // the mapped name and whose content is the text.
    UserCallback.Tag ("meta");
    UserCallback.Attribute ("name", metaName);
    UserCallback.Attribute ("content", s);
    UserCallback.TagEnd();
    }

  }
