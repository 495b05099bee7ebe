/* Stand-in for iText 5 (AGPL, not used): hands the work on to OpenPDF (com.lowagie.text). */
package com.itextpdf.text;

public class Font extends com.lowagie.text.Font {

    /** The base-14 families, in the order of OpenPDF's family numbers. */
    public enum FontFamily {
        COURIER, HELVETICA, TIMES_ROMAN, SYMBOL, ZAPFDINGBATS
    }

    public Font(FontFamily family, float size, int style) {
        super(family.ordinal(), size, style);
    }
}
