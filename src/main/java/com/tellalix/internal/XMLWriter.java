/*
 * Writes XML straight to a Writer as calls arrive, keeping open element names on a stack so
 * writeEndElement knows which tag to close. A start tag is left unfinished after its name so
 * attributes can be appended; the next child, text or end call finishes it. Elements end in
 * reverse order of opening.
 */
package com.tellalix.internal;

import com.tellalix.XMLEncoding;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A small streaming XML writer. Elements are opened and closed in order; attributes may be
 * written until the element gets content. Text and attribute values are escaped.
 */
public class XMLWriter
{
    private final Writer m_writer;
    private final XMLEncoding m_encoding;
    private final Deque<String> m_elements = new ArrayDeque<String>();
    /**
     * True while the start tag of the innermost element is still open ("<name attr='x'").
     */
    private boolean m_startTagOpen = false;

    public XMLWriter(Writer writer)
    {
        this(writer, XMLEncoding.UTF_8);
    }

    public XMLWriter(Writer writer, XMLEncoding encoding)
    {
        m_writer = writer;
        // A null encoding falls back to UTF-8, so writeStartDocument always has a name to print.
        m_encoding = encoding == null ? XMLEncoding.UTF_8 : encoding;
    }

    private void closeStartTag() throws IOException
    {
        if (m_startTagOpen)
        {
            m_writer.write('>');
            m_startTagOpen = false;
        }
    }

    private static String escape(String text, boolean attribute)
    {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                // Double quotes become &quot; only in attribute values, which this class always
                // wraps in double quotes; in text they stay as they are.
                case '"': sb.append(attribute ? "&quot;" : "\""); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void writeStartDocument() throws IOException
    {
        m_writer.write("<?xml version=\"1.0\" encoding=\"" + m_encoding + "\"?>");
    }

    public void writeStartElement(String name) throws IOException
    {
        // Finishing the parent's pending start tag first keeps a child from landing inside the
        // parent's attribute list.
        closeStartTag();
        m_writer.write('<');
        m_writer.write(name);
        m_elements.push(name);
        m_startTagOpen = true;
    }

    public void writeAttributeString(String name, String value) throws IOException
    {
        // Attributes are only valid before the element gets text or a child, since either one
        // finishes the start tag.
        if (!m_startTagOpen)
        {
            throw new IOException("Attribute " + name + " written outside a start tag");
        }
        m_writer.write(' ');
        m_writer.write(name);
        m_writer.write("=\"");
        m_writer.write(escape(value == null ? "" : value, true));
        m_writer.write('"');
    }

    public void writeString(String text) throws IOException
    {
        closeStartTag();
        // Even with null text the start tag is finished, so writeElementString("a", null) writes
        // <a></a>, not <a/>.
        if (text != null)
        {
            m_writer.write(escape(text, false));
        }
    }

    public void writeElementString(String name, String text) throws IOException
    {
        writeStartElement(name);
        writeString(text);
        writeEndElement();
    }

    public void writeEndElement() throws IOException
    {
        if (m_elements.isEmpty())
        {
            throw new IOException("No element to end");
        }
        String name = m_elements.pop();
        // An element with no text or children ends as a self-closing tag: writeStartElement("b")
        // then writeEndElement gives <b/>.
        if (m_startTagOpen)
        {
            m_writer.write("/>");
            m_startTagOpen = false;
        }
        else
        {
            m_writer.write("</" + name + ">");
        }
    }

    /**
     * Ends every element still open.
     */
    public void writeEndDocument() throws IOException
    {
        while (!m_elements.isEmpty())
        {
            writeEndElement();
        }
    }

    public void flush() throws IOException
    {
        m_writer.flush();
    }

    public void close() throws IOException
    {
        // Open elements are ended before the Writer is closed, since nothing can be written after
        // that.
        writeEndDocument();
        m_writer.close();
    }
}
