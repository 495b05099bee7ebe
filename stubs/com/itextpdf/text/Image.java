/* Stand-in for iText 5 (AGPL, not used): hands the work on to OpenPDF (com.lowagie.text). */
package com.itextpdf.text;

import java.io.IOException;
import java.net.MalformedURLException;

public class Image extends com.lowagie.text.Image {

    public Image(com.lowagie.text.Image image) {
        super(image);
    }

    public static Image getInstance(String filename) throws BadElementException, MalformedURLException, IOException {
        return new Image(com.lowagie.text.Image.getInstance(filename));
    }

    public static Image getInstance(byte[] imgb) throws BadElementException, MalformedURLException, IOException {
        return new Image(com.lowagie.text.Image.getInstance(imgb));
    }

    public static Image getInstance(com.itextpdf.text.pdf.PdfTemplate template) throws BadElementException {
        return new Image(com.lowagie.text.Image.getInstance(template.getTemplate()));
    }

    /** Space above the image. */
    public void setPaddingTop(float paddingTop) {
        // Sets OpenPDF's spacing before the image instead, unlike iText 5, whose Image keeps a
        // separate padding-top value.
        setSpacingBefore(paddingTop);
    }
}
