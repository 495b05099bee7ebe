package com.allaza.ivendpos.xmlHandlers;

import com.allaza.ivendpos.datamodule.RetailProfileSettings;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.lang.reflect.Method;

/**
 * Reads the ProfileData XML of a retail profile (RtlRetailProfile) into a RetailProfileSettings:
 * each element whose name matches a setting (setApplicationTheme for {@code <ApplicationTheme>},
 * ...) stores its text there; other elements are skipped.
 */
public class RetailProfileSettingsHandler extends DefaultHandler {

    private StringBuilder sb;
    private RetailProfileSettings retailProfileSettings;

    @Override
    public void startDocument() {
        retailProfileSettings = new RetailProfileSettings();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        sb = new StringBuilder();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (sb == null)
            return;
        try {
            Method setter = RetailProfileSettings.class.getMethod("set" + localName, String.class);
            setter.invoke(retailProfileSettings, sb.toString());
        } catch (NoSuchMethodException e) {
            // Not a setting of the profile.
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        sb = null;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (sb != null)
            sb.append(ch, start, length);
    }

    public RetailProfileSettings getRetailProfileSettings() {
        return retailProfileSettings;
    }
}
