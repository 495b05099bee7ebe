/*
 * Collects transaction id and key pairs from an XML reply as a SAX parser reads it. Each Table
 * element starts a TransactionIdResponse and a text buffer. The TransactionId and TransactionKey
 * end tags copy the buffered text into it. The Table end tag appends it to the list that
 * getTransactionIdArray returns.
 */
package com.allaza.ivendpos.xmlHandlers;

import com.allaza.ivendpos.beans.TransactionIdResponse;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class TransactionIdResponseHandler extends DefaultHandler {

	private String registerResponseMsg = "Server Error";
	private ArrayList<TransactionIdResponse> transactionIdResponses = new ArrayList<TransactionIdResponse>();
	private TransactionIdResponse transactionIdResponse;
	private StringBuilder sb;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Cleared at every start tag, so an end tag sees only the text after the latest start. The
		// buffer is null until the first Table, so earlier text is dropped.
		if (sb != null) {
			sb.delete(0, sb.length());
		}
		if (localName.equalsIgnoreCase("Table")) {

			sb = new StringBuilder();

			transactionIdResponse = new TransactionIdResponse();
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (localName.equalsIgnoreCase("Table")) {
			transactionIdResponses.add(transactionIdResponse);
		} else if (sb != null) {

			if (localName.equalsIgnoreCase("TransactionId")) {
				transactionIdResponse.setTransactionId(sb.toString());
			} else if (localName.equalsIgnoreCase("TransactionKey")) {
				transactionIdResponse.setTransactionKey(sb.toString());
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (sb != null) {
			for (int i = start; i < start + length; i++)
				sb.append(ch[i]);
		}
	}

	public String getRegisterResponse() {
		return registerResponseMsg;
	}

	public ArrayList<TransactionIdResponse> getTransactionIdArray() {
		return transactionIdResponses;
	}
}
