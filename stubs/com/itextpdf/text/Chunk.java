/* Stand-in for iText 5 (AGPL, not used): hands the work on to OpenPDF (com.lowagie.text). */
package com.itextpdf.text;

public class Chunk extends com.lowagie.text.Chunk {
    public static final Chunk NEWLINE = new Chunk("\n");

    public Chunk(String text) {
        super(text);
    }

    public Chunk(Image image, float offsetX, float offsetY) {
        super(image, offsetX, offsetY);
    }
}
