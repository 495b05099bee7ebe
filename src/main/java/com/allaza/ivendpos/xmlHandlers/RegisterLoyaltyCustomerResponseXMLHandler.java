/*
 * Builds one LoyaltyCustomer from a SAX registration reply. Element text collects in a shared
 * buffer that is cleared at each start tag. Start and end events after LoyaltyCardInformation go
 * to LoyaltyCustomerBridge, which receives the buffer, the customer, a
 * RegisterLoyaltyCustomerHandler and the current tag state. Each call's return becomes the tag
 * state for the next call.
 */
package com.allaza.ivendpos.xmlHandlers;

import com.allaza.ivendpos.XmlHandlerClasses.LoyaltyCustomerBridge;
import com.allaza.ivendpos.XmlHandlerClasses.RegisterLoyaltyCustomerHandler;
import com.allaza.ivendpos.beans.LoyaltyCustomer;
import com.allaza.ivendpos.utility.XmlTagName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the reply of X_RegisterLoyaltyCustomer: one LoyaltyCardInformation element, whose fields
 * and nested Customer are handed to LoyaltyCustomerBridge.
 */
public class RegisterLoyaltyCustomerResponseXMLHandler extends DefaultHandler {

	private StringBuilder sb;
	private LoyaltyCustomer loyaltyCustomerObj;
	private LoyaltyCustomerBridge loyaltyCustomerBridge;
	private RegisterLoyaltyCustomerHandler registerLoyaltyCustomerHandler;
	private XmlTagName.DeltaQueueLoyaltyCustomerTagName loyaltyCustomerTag = XmlTagName.DeltaQueueLoyaltyCustomerTagName.LoyaltyCardInformation;
	private XmlTagName.DeltaQueueXmlTagName tagName = XmlTagName.DeltaQueueXmlTagName.LoyaltyCardInformation;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {

		// The buffer is cleared so that it holds only the text of the element now being read. It
		// stays null until LoyaltyCardInformation appears, so no earlier text is collected.
		if (sb != null) {
			sb.delete(0, sb.length());
		}

		// The LoyaltyCardInformation element, matched in any case, starts a new result. Elements
		// before it are ignored.
		if (localName.equalsIgnoreCase("LoyaltyCardInformation")) {
			// A later LoyaltyCardInformation replaces the buffer, customer, handler and bridge, so
			// the getter returns the customer of the last one.
			sb = new StringBuilder();
			loyaltyCustomerObj = new LoyaltyCustomer();
			registerLoyaltyCustomerHandler = new RegisterLoyaltyCustomerHandler();
			loyaltyCustomerBridge = new LoyaltyCustomerBridge();
			loyaltyCustomerTag = XmlTagName.DeltaQueueLoyaltyCustomerTagName.LoyaltyCardInformation;
		} else if (loyaltyCustomerBridge != null) {
			loyaltyCustomerTag = loyaltyCustomerBridge.startElement(localName, sb, loyaltyCustomerTag, loyaltyCustomerObj, registerLoyaltyCustomerHandler);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// The closing LoyaltyCardInformation tag is not passed to the bridge, and tagName is never
		// reassigned, so each call gets LoyaltyCardInformation.
		if (loyaltyCustomerBridge != null && !localName.equalsIgnoreCase("LoyaltyCardInformation")) {
			loyaltyCustomerTag = loyaltyCustomerBridge.endElement(localName, sb, loyaltyCustomerTag, tagName, loyaltyCustomerObj, registerLoyaltyCustomerHandler);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (sb != null) {
			sb.append(ch, start, length);
		}
	}

	/**
	 * Returns null until a LoyaltyCardInformation element has been parsed.
	 */
	public LoyaltyCustomer getCustomerResponseObject() {
		return loyaltyCustomerObj;
	}
}
