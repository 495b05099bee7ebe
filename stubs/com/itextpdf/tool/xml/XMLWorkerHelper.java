/*
 * Stand-in for iText's XML Worker (AGPL, not used): the XHTML is laid out by OpenPDF's simple HTML
 * parser (com.lowagie.text.html.simpleparser.HTMLWorker) into the document.
 */
package com.itextpdf.tool.xml;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfWriter;
import com.lowagie.text.html.simpleparser.HTMLWorker;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

public class XMLWorkerHelper {

    private static final XMLWorkerHelper INSTANCE = new XMLWorkerHelper();

    public static XMLWorkerHelper getInstance() {
        return INSTANCE;
    }

    public void parseXHtml(PdfWriter writer, Document document, Reader in) throws IOException {
        new HTMLWorker(document).parse(in);
    }

    public void parseXHtml(PdfWriter writer, Document document, InputStream in, InputStream css, Charset charset) throws IOException {
        parseXHtml(writer, document, new InputStreamReader(in, charset));
    }
}
