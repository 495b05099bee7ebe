/*
 * Holds one application's configuration read from XML: a lowercase prefix, a lowercase name and a
 * map of tag ids to tag values. parseEntry must be called with the parser on an Application start
 * tag. It walks forward to the matching end tag and hands each start tag to readTag, which stores
 * only Tag elements that carry attributes. Entries order longest prefix first, through both
 * lengthComparator and compareTo, so a sorted list tries the most specific prefix first.
 */
package com.tellalix.cardeasemobile;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class ApplicationEntry implements Comparable {

    private class TagAttributes {
        static final String idAttribute = "id";
    }

    private String prefix;
    public String getPrefix() {
        return prefix;
    }
    private void setPrefix(String value) {
        // Lowercased with the English locale so that prefix matching does not depend on the
        // device's default locale.
        prefix = value.toLowerCase(Locale.ENGLISH);
    }

    private String name;
    public String getName() {
        return name;
    }
    private void setName(String value) {
        name = value.toLowerCase(Locale.ENGLISH);
    }

    /**
     * Keys are lowercased id attributes and values are lowercased element text; a repeated id
     * overwrites the earlier value.
     */
    private HashMap<String, String> tags = new HashMap<String, String>();

    ApplicationEntry(String prefix, String name) {
        setPrefix(prefix);
        setName(name);
    }

    public static Comparator<ApplicationEntry> lengthComparator = new Comparator() {
        public int compareByLength(ApplicationEntry first, ApplicationEntry second) {
            return first.comparePrefixLength(second);
        }

        @Override
        public int compare(Object first, Object second) {
            return compareByLength((ApplicationEntry)first, (ApplicationEntry)second);
        }
    };

    public int comparePrefixLength(ApplicationEntry other) {
        // Negative when this prefix is longer, so sorting puts longer prefixes first: prefixes of
        // 10 and 6 characters give 6 - 10 = -4, placing the 10-character entry ahead.
        return other.prefix.length() - this.prefix.length();
    }

    String getTag(String tag) {
        return tags.get(tag.toLowerCase(Locale.ENGLISH));
    }

    boolean parseEntry(XmlPullParser parser) {
        try {
            int eventType = parser.getEventType();

            // Returns false unless the parser currently sits on an Application element, so the
            // caller must invoke this at that start tag.
            if (!parser.getName().equalsIgnoreCase("Application")) {
                return false;
            }

            while (!(eventType == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("Application"))) {
                if (eventType == XmlPullParser.START_TAG) {
                    readTag(parser);
                }
                eventType = parser.next();
            }

            return true;
        } catch (XmlPullParserException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    HashMap<String, String> readAttributes(XmlPullParser parser) {
        HashMap<String, String> result = new HashMap<String, String>();

        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);

            result.put(name, value);
        }

        return result;
    }

    void readTag(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Elements with no attributes are ignored, even when they are Tag elements.
        if (parser.getAttributeCount() > 0) {
            HashMap<String, String> attributes = readAttributes(parser);

            if (parser.getName().equalsIgnoreCase("Tag")) {
                // nextText consumes the element text and leaves the parser on the Tag end tag, so
                // the loop in parseEntry then moves past it with next().
                String tagValue = parser.nextText();
                tags.put(attributes.get(TagAttributes.idAttribute).toLowerCase(Locale.ENGLISH), tagValue.toLowerCase(Locale.ENGLISH));
            }
        }
    }

    // Implements Comparable
    @Override
    public int compareTo(Object other) {
        return comparePrefixLength((ApplicationEntry) other);
    }

}
