/*
 * Extracts a base64 database backup string from a response into a MobileDatabaseBackup. Each start
 * element replaces the text buffer, and characters fills it. Closing MobileDatabaseBase64String
 * stores the whole buffer in the bean created when MobileDatabase opened, so that element must sit
 * inside MobileDatabase. The stored text is neither trimmed nor decoded.
 */
package com.allaza.ivendpos.xmlHandlers;

import com.allaza.ivendpos.datamodule.MobileDatabaseBackup;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class MobileDBBackupHandler extends DefaultHandler {

    private StringBuilder sb;
    private MobileDatabaseBackup mobileDatabaseBackup;

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) {
        if (sb != null) {
            sb.delete(0, sb.length());
        }
        // A new buffer for each element means the value holds only that element's text, however
        // many chunks characters delivers it in.
        sb = new StringBuilder();

        if (localName.equalsIgnoreCase("MobileDatabase")) {

            mobileDatabaseBackup = new MobileDatabaseBackup();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {

        if (localName
                .equalsIgnoreCase("MobileDatabaseBase64String")) {
            mobileDatabaseBackup.setMobileDatabaseBase64String(sb.toString());
        }

    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (sb != null) {
            for (int i = start; i < start + length; i++) {
                sb.append(ch[i]);
            }
        }
    }

    /**
     * Returns the whole bean, not just the string; null if no MobileDatabase element appeared.
     */
    public MobileDatabaseBackup getBase64String() {
        return this.mobileDatabaseBackup;
    }

}
