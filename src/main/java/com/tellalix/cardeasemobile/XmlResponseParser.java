/*
 * Reads a SOAP envelope string with an XmlPullParser and keeps two values from its Body: the
 * CallNameValueResult text inside CallNameValueResponse and the Code text inside Error. Each parse
 * method loops over the children of its own element, descends into the ones it knows and passes
 * the rest to skipElement. parse returns false on malformed XML or a read error. The found values
 * stay in fields read through getResponseValue and getErrorCode and are not reset between calls.
 */
package com.tellalix.cardeasemobile;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class XmlResponseParser {
	
	String errorCode = null;
	private void parseEnvelope(XmlPullParser parser) throws XmlPullParserException, IOException {
		// Entered just after this element's START_TAG; nested elements are fully consumed by the
		// callees, so the first END_TAG seen here is this element's own. Text and other events
		// fall through to continue.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			
			String name = parser.getName();
			if (name.equals("Body")) {
				parseBody(parser);
			} else {
				skipElement(parser);
			}
		}
	}
		
	private void parseBody(XmlPullParser parser) throws XmlPullParserException, IOException {
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			
			String name = parser.getName();
			if (name.equals("CallNameValueResponse")) {
				parseNameValueResponse(parser);
			} else if (name.equals("Error")) {
				parseError(parser);
			} else {
				skipElement(parser);
			}
		}
	}
	
	String responseValue = null;
	private void parseNameValueResponse(XmlPullParser parser) throws XmlPullParserException, IOException {
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			
			if (parser.getName().equals("CallNameValueResult")) {
				responseValue = readText(parser);
			} else {
				skipElement(parser);
			}
		}
	}	
	
	private void parseError(XmlPullParser parser) throws XmlPullParserException, IOException {
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			
			if (parser.getName().equals("Code")) {
				errorCode = readText(parser);
			} else {
				skipElement(parser);
			}
		}
	}
	
	private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
		String result = "";
		// Ends on the element's END_TAG in both cases: after text, nextTag moves there; for an
		// empty element such as <Code/>, next() already lands there and "" is returned.
		if (parser.next() == XmlPullParser.TEXT) {
			result = parser.getText();
			parser.nextTag();
		}
		return result;
	}
	
	private void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {
		// Depth counting: each START_TAG adds one and each END_TAG removes one. For <a><b/></a>
		// entered at <a>, depth goes 2, 1, 0 and the method returns on </a>.
		int depth = 1;
		
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new XmlPullParserException("Badly formatted XML");			
		}
		
		while (depth != 0) {
			switch (parser.next()) {
			case XmlPullParser.END_TAG:
				--depth;
				break;
				
			case XmlPullParser.START_TAG:
				++depth;
				break;	
			}
		}
	}
	
	String getErrorCode() {
		return errorCode;
	}
	
	@SuppressWarnings("resource") // closed in 'finally'
	public boolean parse(String s) {
		boolean result = true;
		
		// A null encoding in setInput lets the parser detect the encoding from the XML
		// declaration.
		InputStream in = new ByteArrayInputStream(EncodingUtils.getBytes(s, "UTF-8"));
		
		try {			
		    XmlPullParser parser = Xml.newPullParser();
		    parser.setInput(in, null);

		    // Moves to the root element, whose name is not checked, before parseEnvelope reads its
		    // children.
		    parser.nextTag();    		    
			parseEnvelope(parser);
		
		} catch (XmlPullParserException e) {
			result = false;
		} catch (IOException e) {
			result = false;
		} finally {
			try {
				in.close();
			} catch (IOException e) { /* no action */ }
		}		
		return result;
	}

	String getResponseValue() {
		return responseValue;
	}
}
