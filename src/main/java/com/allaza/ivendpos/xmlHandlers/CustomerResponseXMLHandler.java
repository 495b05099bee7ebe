/*
 * Parses a customer response into a CustomerIQ by handing each element to CustomerBridge. A
 * Customer start element creates the buffer, bean, CustomerHandler and bridge. Every other start
 * and end event goes to the bridge with the shared buffer and the current customerAddressTag, and
 * the tag the bridge returns becomes the state for the next event. Customer must be the first
 * element seen, since the bridge is created only there.
 */
package com.allaza.ivendpos.xmlHandlers;

import com.allaza.ivendpos.XmlHandlerClasses.CustomerBridge;
import com.allaza.ivendpos.XmlHandlerClasses.CustomerHandler;
import com.allaza.ivendpos.beans.CustomerIQ;
import com.allaza.ivendpos.utility.XmlTagName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CustomerResponseXMLHandler extends DefaultHandler{

	private StringBuilder sb;
	private CustomerIQ customerObj;
	private CustomerBridge customerBridge;
	private CustomerHandler customerHandler;
	/**
	 * Parsing state passed through the bridge calls; it starts at Customer and is replaced by each
	 * bridge return value.
	 */
	private XmlTagName.DeltaQueueCustomerTagName customerAddressTag = XmlTagName.DeltaQueueCustomerTagName.Customer;
	/**
	 * Passed unchanged to the bridge's endElement.
	 */
	private XmlTagName.DeltaQueueXmlTagName tagName = XmlTagName.DeltaQueueXmlTagName.Customer;


	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {

		if(sb!=null){
			sb.delete(0, sb.length());
		}

		if(localName.equalsIgnoreCase("Customer")){
			sb = new StringBuilder();
			customerObj = new CustomerIQ();
			customerHandler = new CustomerHandler();
			customerBridge = new CustomerBridge();
		}else{
			customerAddressTag = customerBridge.startElement(localName, sb, customerAddressTag, customerObj, customerHandler);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// The closing Customer tag is not forwarded, so the bridge sees only the inner elements.
		if(!localName.equalsIgnoreCase("Customer")){
			customerAddressTag = customerBridge.endElement(localName, sb, customerAddressTag, tagName, customerObj, customerHandler);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if(sb!=null){
			for(int i=start; i<start+length; i++){
				sb.append(ch[i]);
			}
		}
	}

	public CustomerIQ getCustomerResponseObject(){
		return customerObj;
	}
}
