/* Stand-in for iText 5 (AGPL, not used): hands the work on to OpenPDF (com.lowagie.text). */
package com.itextpdf.text.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Image;

public class Barcode128 extends com.lowagie.text.pdf.Barcode128 {

    public Image createImageWithBarcode(PdfContentByte cb, BaseColor barColor, BaseColor textColor) {
        return new Image(createImageWithBarcode(cb.getContent(), (java.awt.Color) barColor, textColor));
    }
}
