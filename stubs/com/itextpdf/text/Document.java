/* Stand-in for iText 5 (AGPL, not used): hands the work on to OpenPDF (com.lowagie.text). */
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {
}
