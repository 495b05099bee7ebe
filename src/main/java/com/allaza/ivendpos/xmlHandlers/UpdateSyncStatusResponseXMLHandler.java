/*
 * Captures the text of the boolean element in a SAX-parsed sync status reply and returns it as a
 * string, or null if no such element was read.
 */
package com.allaza.ivendpos.xmlHandlers;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class UpdateSyncStatusResponseXMLHandler extends DefaultHandler{
	
	private StringBuilder sb;
	private String response;
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		
		if(sb != null)
			sb.delete(0, sb.length());

		// A new buffer at each start tag means the boolean end tag reads only its own text.
		sb = new StringBuilder();
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		
		if(localName.equalsIgnoreCase("boolean")){
			response = sb.toString();
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length){

		if (sb != null) {
			for (int i = start; i < start + length; i++)
				sb.append(ch[i]);
		}
	}
	
	public String getUpdateSyncStatusResponse(){
		return response;
	}
}
