/* Stand-in for iText 5 (AGPL, not used): hands the work on to OpenPDF (com.lowagie.text). */
package com.itextpdf.text;

public class BaseColor extends java.awt.Color {
    /** @param argb the colour as an Android colour int (alpha in the top byte) */
    public BaseColor(int argb) {
        super(argb, true);
    }
}
