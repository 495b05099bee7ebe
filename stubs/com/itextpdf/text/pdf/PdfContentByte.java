/* Stand-in for iText 5 (AGPL, not used): hands the work on to OpenPDF (com.lowagie.text). */
package com.itextpdf.text.pdf;

/** Wraps OpenPDF's direct content of a writer. */
public class PdfContentByte {

    private final com.lowagie.text.pdf.PdfContentByte content;

    PdfContentByte(com.lowagie.text.pdf.PdfContentByte content) {
        this.content = content;
    }

    public PdfTemplate createTemplate(float width, float height) {
        return new PdfTemplate(content.createTemplate(width, height));
    }

    public com.lowagie.text.pdf.PdfContentByte getContent() {
        return content;
    }
}
