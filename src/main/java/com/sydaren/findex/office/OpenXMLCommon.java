/*
 * Reads the XML parts of an Office Open XML package, a ZIP whose [Content_Types].xml lists each
 * part with its content type. FindContent and FindContentList scan that parsed list for Override
 * entries of one content type, turn each PartName into a ZIP entry name, parse the entry with the
 * caller's DocumentBuilder and wrap it with its entry name in an OpenXMLDocument.
 * GetCoreProperties uses FindContent to reach the core properties part and sends its title,
 * subject, author, keywords and comments to a ParseHandler as title and meta tags.
 * LoadFileHyperlinks takes a part's entry name, opens the matching relationships part and sends
 * one anchor per hyperlink relationship. Callers must supply an open ZipFile and the already
 * parsed content types Document; getInnerText is the shared helper that pulls text out of an
 * element.
 */
package com.sydaren.findex.office;

import com.sydaren.findex.ParseHandler;

import java.io.InputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//
// Excel 2007 file format is very similar to Powerpoint 2007 file format, so put common aspects in here
//
public class OpenXMLCommon
{
        // Finds a node with a specified content type in a PowerPoint or Excel 2007 file
        //
        public static OpenXMLDocument FindContent(DocumentBuilder builder, ZipFile PackageZip, Document Types, String ContentType) throws Exception
        {
                // Get children of root element
                NodeList nl = Types.getElementsByTagName("Override");
                // Only Override elements are examined, so a part whose type comes solely from a
                // Default extension mapping is never found here.
                for (int i = 0; i < nl.getLength(); i++)
                {
                        Node node = nl.item(i);
                        NamedNodeMap attribs = node.getAttributes();
                        // Is this the content type requested?
                        if (attribs.getNamedItem("ContentType").getNodeValue().equals(ContentType) == true)
                        {
                                String PartName = attribs.getNamedItem("PartName").getNodeValue();
                                // PartName is an absolute package name such as
                                // "/docProps/core.xml", while ZIP entry names have no leading
                                // slash, so it becomes "docProps/core.xml".
                                if (PartName.startsWith("/") == true)
                                {
                                        PartName = PartName.substring(1);
                                }
                                
                                // Get XML document
                                InputStream is = PackageZip.getInputStream(PackageZip.getEntry(PartName));
                                // The same builder is reused for each part parsed, so callers pass
                                // one builder through every call.
                                Document doc = builder.parse(is);
                                is.close();
                                
                                OpenXMLDocument oxdNew = new OpenXMLDocument();
                                oxdNew.document = doc;
                                oxdNew.ZipFilename = PartName;
                                
                                // The first matching Override wins; any later parts with the same
                                // content type are ignored, which suits single parts such as core
                                // properties.
                                return oxdNew;
                        }
                }
                
                // Null means the package declares no part of this type, and callers must check for
                // it.
                return null;
        }


        //
        // * GetCoreProperties *
        //
        public static void GetCoreProperties(DocumentBuilder builder, ParseHandler hUserCallback, ZipFile PackageZip, Document Types) throws Exception
        {
                // Find core properties ZIP content
                OpenXMLDocument oxdCoreProps = FindContent(builder, PackageZip, Types, "application/vnd.openxmlformats-package.core-properties+xml");
                // A package without a core properties part simply contributes no metadata.
                if (oxdCoreProps == null)
                {
                        return;
                }

                // Get children of root element
                NodeList nl = oxdCoreProps.document.getDocumentElement().getChildNodes();
                // Direct children of the root include whitespace text nodes; these have no
                // children, so getInnerText returns null for them and the length check below skips
                // them.
                for (int i = 0; i < nl.getLength(); i++)
                {
                        Node node = nl.item(i);
                        String NodeName = node.getNodeName();
                        String InnerText = getInnerText(node);
                        // Elements with an empty value or with no direct text child emit nothing.
                        if (InnerText != null && InnerText.length() > 0)
                        {
                                // Recognised core properties meta-data names

                                if (NodeName.equals("dc:title") == true)
                                {
                                        // The title is sent as an empty title tag pair followed by
                                        // the text through TaggedText, unlike the other
                                        // properties, which go inside meta content attributes.
                                        hUserCallback.Tag("title");
                                        hUserCallback.TagEnd();
                                        hUserCallback.Tag("/title");
                                        hUserCallback.TagEnd();
                                        hUserCallback.TaggedText(InnerText);
                                }
                                
                                // Each property is tested on its own, but the names are distinct,
                                // so at most one branch fires for a given node.
                                if (NodeName.equals("dc:subject") == true)
                                {
                                        hUserCallback.Tag("meta");
                                        hUserCallback.Attribute("name", "description");
                                        hUserCallback.Attribute("content", InnerText);
                                        hUserCallback.TagEnd();
                                        // The trailing space keeps this metadata separated from
                                        // whatever text the handler receives next.
                                        hUserCallback.PlainText(" ");
                                }
                                
                                if (NodeName.equals("dc:creator") == true)
                                {
                                        hUserCallback.Tag("meta");
                                        hUserCallback.Attribute("name", "author");
                                        hUserCallback.Attribute("content", InnerText);
                                        hUserCallback.TagEnd();
                                        hUserCallback.PlainText(" ");
                                }
                                
                                if (NodeName.equals("cp:keywords") == true)
                                {
                                        hUserCallback.Tag("meta");
                                        hUserCallback.Attribute("name", "keywords");
                                        hUserCallback.Attribute("content", InnerText);
                                        hUserCallback.TagEnd();
                                        hUserCallback.PlainText(" ");
                                }
                                
                                if (NodeName.equals("dc:description") == true)
                                {
                                        hUserCallback.Tag("meta");
                                        hUserCallback.Attribute("name", "comments");
                                        hUserCallback.Attribute("content", InnerText);
                                        hUserCallback.TagEnd();
                                        hUserCallback.PlainText(" ");
                                }
                        }
                }
        }


        //
        // * FindContentList *
        //
        // Finds nodes of a specified content type in a PowerPoint or Excel 2007 file
        // ContentType of slide used for PowerPoint, worksheet used for Excel
        //
        public static Vector FindContentList(DocumentBuilder builder, ZipFile PackageZip, Document Types, String ContentType) throws Exception
        {
                // Holds OpenXMLDocument objects in the order their Override entries appear, for
                // example one per slide when the slide content type is asked for.
                Vector vContent = new Vector();
                
                // Get children of root element
                NodeList nl = Types.getElementsByTagName("Override");
                for (int i = 0; i < nl.getLength(); i++)
                {
                        Node node = nl.item(i);
                        NamedNodeMap attribs = node.getAttributes();
                        // Is this the content type requested?
                        if (attribs.getNamedItem("ContentType").getNodeValue().equals(ContentType) == true)
                        {
                                String PartName = attribs.getNamedItem("PartName").getNodeValue();
                                if (PartName.startsWith("/") == true)
                                {
                                        PartName = PartName.substring(1);
                                }
                                
                                // Get XML document
                                InputStream is = PackageZip.getInputStream(PackageZip.getEntry(PartName));
                                Document doc = builder.parse(is);
                                is.close();
                                
                                OpenXMLDocument oxdNew = new OpenXMLDocument();
                                oxdNew.document = doc;
                                oxdNew.ZipFilename = PartName;
                                // Unlike FindContent, every matching part is parsed and kept, not
                                // just the first.
                                vContent.add(oxdNew);
                        }
                }
                
                // An empty Vector, never null, is returned when nothing matches, so callers can
                // count results directly.
                return vContent;
        }


        //
        // * LoadFileHyperlinks *
        //
        // Gets all the hyperlinks in a file
        //
        public static void LoadFileHyperlinks(DocumentBuilder builder, ParseHandler ParseHandler, ZipFile PackageZip, String FileName)
        {
                try
                {
                        // Tidy up file name
                        if (FileName.startsWith("/") == true)
                        {
                                // Names taken from an OpenXMLDocument already lack the slash; this
                                // also accepts a raw PartName.
                                FileName = FileName.substring(1);
                        }

                        // Split filename into name component and path component
                        int nPtr = FileName.lastIndexOf('/');
                        // A part stored at the package root has no '/', and no relationships
                        // lookup is attempted for it.
                        if (nPtr == -1)
                        {
                                return;
                        }
                        
                        String Filename = FileName.substring(nPtr + 1);
                        // Example: "ppt/slides/slide1.xml" has its last '/' at index 10, giving
                        // Filename "slide1.xml" and Filepath "ppt/slides/", so the companion is
                        // "ppt/slides/_rels/slide1.xml.rels".
                        String Filepath = FileName.substring(0, nPtr + 1);

                        // Does file have a hyperlink companion?
                        ZipEntry zeHyperlinks = PackageZip.getEntry(Filepath + "_rels/" + Filename + ".rels");
                        // Parts that have no relationships part produce no anchors.
                        if (zeHyperlinks != null)
                        {
                                // Get XML document
                                InputStream is = PackageZip.getInputStream(zeHyperlinks);
                                Document doc = builder.parse(is);
                                is.close();

                                // Get children of root element
                                NodeList nl = doc.getDocumentElement().getChildNodes();
                                for (int i = 0; i < nl.getLength(); i++)
                                {
                                        Node node = nl.item(i);
                                        // Whitespace text nodes between elements have no
                                        // attributes: only the elements are looked at.
                                        if (node.getNodeType() != Node.ELEMENT_NODE)
                                        {
                                                continue;
                                        }
                                        // Only the hyperlink relationship type is reported;
                                        // relationships to images, layouts and other parts are
                                        // passed over.
                                        NamedNodeMap attribs = node.getAttributes();
                                        // Is node a hyperlink?
                                        if (attribs.getNamedItem("Type").getNodeValue().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink"))
                                        {
                                                // The target is sent as the href of an empty anchor
                                                // tag pair, so the handler sees the link without any
                                                // link text.
                                                String Target = attribs.getNamedItem("Target").getNodeValue();
                                                ParseHandler.Tag("a");
                                                ParseHandler.Attribute("href", Target);
                                                ParseHandler.TagEnd();
                                                ParseHandler.Tag("/a");
                                                ParseHandler.TagEnd();
                                        }
                                }
                        }
                }
                catch (Exception e)
                {
                        // Every failure, from parsing to a missing attribute, is caught here so
                        // hyperlink extraction never stops the caller's wider parse; only a
                        // message goes to standard error.
                        System.err.println("LoadFileHyperlinks: Z " + e.getMessage());
                }
        }
        
        /**
         * Returns the value of the first direct text child only, so text split across several text
         * nodes or held in nested elements is not joined, and null is returned when there is no
         * direct text child.
         */
        public static String getInnerText(Node node)
        {
                NodeList children = node.getChildNodes();
                for (int i = 0; i < children.getLength(); i++)
                {
                        Node childNode = children.item(i);
                        if (childNode.getNodeType() == node.TEXT_NODE)
                        {
                                return childNode.getNodeValue();
                        }
                }
                
                return null;
        }

/**
 * Being a non-static inner class, an instance can only be created through an enclosing
 * OpenXMLCommon instance.
 */
public class pWorkBookPath
{
	String WorkBookPath;
}

}
