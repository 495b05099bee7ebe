/* Stand-in for iText 5 (AGPL, not used): hands the work on to OpenPDF (com.lowagie.text). */
package com.itextpdf.text;

public class DocumentException extends com.lowagie.text.DocumentException {
    public DocumentException(Exception e) {
        super(e);
    }

    public DocumentException(String message) {
        super(message);
    }
}
