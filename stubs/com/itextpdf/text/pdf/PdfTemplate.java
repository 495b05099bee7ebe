/* Stand-in for iText 5 (AGPL, not used): hands the work on to OpenPDF (com.lowagie.text). */
package com.itextpdf.text.pdf;

import com.itextpdf.text.BaseColor;

/** Wraps an OpenPDF template (a small drawing reused as an image). */
public class PdfTemplate {

    private final com.lowagie.text.pdf.PdfTemplate template;

    PdfTemplate(com.lowagie.text.pdf.PdfTemplate template) {
        this.template = template;
    }

    public void setLineWidth(float width) {
        template.setLineWidth(width);
    }

    public void rectangle(float x, float y, float width, float height) {
        template.rectangle(x, y, width, height);
    }

    public void setColorFill(BaseColor color) {
        template.setColorFill(color);
    }

    public void stroke() {
        template.stroke();
    }

    public com.lowagie.text.pdf.PdfTemplate getTemplate() {
        return template;
    }
}
