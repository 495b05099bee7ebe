/*
 * Replaces android.util.Xml's three parse overloads under Robolectric with the JDK's SAX parser.
 * Each overload wraps its input in an InputSource and passes it to one private helper, which
 * builds a namespace-aware reader and feeds the caller's ContentHandler. The overloads differ only
 * in how the input becomes characters and in which checked exceptions their Android signatures
 * allow.
 */
package com.allaza.ivendpos;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * android.util.Xml.parse runs on the native Expat parser, which the JVM host does not load; this
 * shadow hands the same SAX events (namespace aware, so handlers get local names) from the JDK's
 * parser.
 */
@Implements(Xml.class)
public class ShadowXml {

    private static void parse(InputSource source, ContentHandler handler) throws SAXException, IOException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Without namespace processing SAX may pass an empty localName, which handlers that
            // read local names would miss.
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            reader.parse(source);
        } catch (ParserConfigurationException e) {
            // The Android signatures do not declare ParserConfigurationException, so it travels as
            // a SAXException, which every overload declares.
            throw new SAXException(e);
        }
    }

    @Implementation
    protected static void parse(String xml, ContentHandler contentHandler) throws SAXException {
        try {
            parse(new InputSource(new StringReader(xml)), contentHandler);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Implementation
    protected static void parse(Reader in, ContentHandler contentHandler) throws IOException, SAXException {
        parse(new InputSource(in), contentHandler);
    }

    @Implementation
    protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler)
            throws IOException, SAXException {
        // Enum names become charset names by swapping underscores for hyphens: UTF_8 gives
        // "UTF-8", and ISO_8859_1 gives "ISO-8859-1".
        parse(new InputSource(new InputStreamReader(in, encoding.name().replace('_', '-'))), contentHandler);
    }
}
