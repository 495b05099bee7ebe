/* Stand-in for iText 5 (AGPL, not used): hands the work on to OpenPDF (com.lowagie.text). */
package com.itextpdf.text.html.simpleparser;

import com.itextpdf.text.Document;

public class HTMLWorker extends com.lowagie.text.html.simpleparser.HTMLWorker {
    public HTMLWorker(Document document) {
        super(document);
    }
}
