/*
 * Builds a lookup table from an XML document of Application elements and answers tag queries by
 * application identifier. create runs load on a new registry and returns null if parsing fails, so
 * any registry it returns came from a load that reached the end of the document. load unescapes
 * the text and scans for Application start tags. For each one it builds an ApplicationEntry from
 * the aid (or else rid) and name attributes and lets the entry consume its own children, then
 * sorts the entries by prefix length. lookupTag does a case-insensitive prefix match against that
 * sorted list.
 */
package com.tellalix.cardeasemobile;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

class ApplicationRegistry {
	private class ApplicationAttributes {
		static final String aidAttribute = "aid";
		static final String ridAttribute = "rid";
		static final String nameAttribute = "name";
	}

	/**
	 * Replaced on each load; after a successful load it is sorted longest prefix first.
	 */
	ArrayList<ApplicationEntry> entries = new ArrayList<ApplicationEntry>();

	private ApplicationRegistry() {
		
	}

	static ApplicationRegistry create(String applicationData) {
		ApplicationRegistry registry = new ApplicationRegistry();

		if (registry.load(applicationData)) {
			return registry;
		}
		
		return null;
	}
	
	/**
	 * Returns the qualifier's value from the first entry whose prefix starts the aid, ignoring
	 * case. With prefixes a0000001 and a000 and aid A00000011234, the longer entry matches first;
	 * if it lacks the qualifier, null is returned without trying a000.
	 */
	String lookupTag(String aid, String qualifier) {
		for (ApplicationEntry entry : entries) {
			if (aid.toLowerCase(Locale.ENGLISH).startsWith(entry.getPrefix().toLowerCase(Locale.ENGLISH))) {
				return entry.getTag(qualifier);
			}
		}
		
		return null;
	}

	/**
	 * Keys keep the document's case, so the later aid, rid and name lookups match only lowercase
	 * attribute names.
	 */
	HashMap<String, String> readAttributes(XmlPullParser parser) {
		HashMap<String, String> result = new HashMap<String, String>();

		for (int i = 0; i < parser.getAttributeCount(); i++) {
			String name = parser.getAttributeName(i);
			String value = parser.getAttributeValue(i);

			result.put(name, value);
		}

		return result;
	}
	
	boolean load(String applicationData) {
		try {
			entries = new ArrayList<ApplicationEntry>();
			
			String unescapedApplicationData = CardEaseMobileUtils.unescapeXml(applicationData);
	
	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	
	        factory.setNamespaceAware(true);
	
	        XmlPullParser parser = factory.newPullParser();
	        parser.setInput(new StringReader(unescapedApplicationData));
	        
	        int eventType = parser.getEventType();
	        
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	        	if (eventType == XmlPullParser.START_TAG) {
	        		if (parser.getName().equalsIgnoreCase("Application")) {
	        			HashMap<String, String> attributes = readAttributes(parser);

	        			String prefix = null;
	
	        			// aid takes precedence; rid is used only when aid is absent.
	        			if (attributes.get(ApplicationAttributes.aidAttribute) != null) {
	        				prefix = attributes.get(ApplicationAttributes.aidAttribute);
	        			}
	        			else if (attributes.get(ApplicationAttributes.ridAttribute) != null) {
	        				prefix = attributes.get(ApplicationAttributes.ridAttribute);
	        			}
	        			
	        			// Application elements missing a prefix or a name are skipped; their child
	        			// Tag elements are then passed over by this loop because they are not
	        			// Application tags.
	        			if (prefix != null && attributes.get(ApplicationAttributes.nameAttribute) != null) {
	                        ApplicationEntry entry = new ApplicationEntry(prefix, attributes.get(ApplicationAttributes.nameAttribute));
	                        // parseEntry advances the shared parser to this element's end tag; one
	                        // failing entry fails the whole load.
	                        if (entry.parseEntry(parser)) {
								entries.add(entry);
	                        } else {
								return false;
							}
	        			}
	        		}
	        	}
	
				eventType = parser.next();
	        }

			// Longest prefixes first so that lookups match the most specific entry.
			if (!entries.isEmpty()) {
				Collections.sort(entries, ApplicationEntry.lengthComparator);
			}
        
			return true;
		} catch (XmlPullParserException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
	}
}
