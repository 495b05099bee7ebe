/*
 * Reads a post-transaction reply into a single PostTransaction bean with a SAX parser. The
 * PostTransaction start tag creates the text buffer, the bean, a handler and a bridge. Every other
 * start and end tag is passed to the bridge with the current tag state, and the state the bridge
 * returns is kept for the next call. getTransactionResponse returns the bean once parsing ends.
 */
package com.allaza.ivendpos.xmlHandlers;

import com.allaza.ivendpos.XmlHandlerClasses.PostTransactionBridge;
import com.allaza.ivendpos.XmlHandlerClasses.PostTransactionHandler;
import com.allaza.ivendpos.beans.PostTransaction;
import com.allaza.ivendpos.utility.XmlTagName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class TransactionResponseXMLHandler extends DefaultHandler {

	private PostTransaction postTrxObj;

	private PostTransactionHandler postTrxHandler;
	private PostTransactionBridge postTrxBridge;

	private StringBuilder sb;

	private boolean dataHandler = false;

	private XmlTagName.PostTransactionTagName postTrxtagName = XmlTagName.PostTransactionTagName.PostTransaction;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (sb != null) {
			sb.delete(0, sb.length());
		}

		if (localName.equalsIgnoreCase("PostTransaction")) {
			sb = new StringBuilder();

			postTrxObj = new PostTransaction();

			postTrxHandler = new PostTransactionHandler();

			postTrxBridge = new PostTransactionBridge();

		} else {
			// Uses the bridge created at the PostTransaction start, so that element must come
			// before any other.
			postTrxtagName = postTrxBridge.startElement(postTrxtagName,
					postTrxObj, postTrxHandler, sb, localName, dataHandler);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (!localName.equalsIgnoreCase("PostTransaction")) {
			postTrxtagName = postTrxBridge.endElement(postTrxtagName,
					postTrxObj, postTrxHandler, sb, localName, dataHandler);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {

		if (sb != null) {
			for (int i = start; i < start + length; i++)
				sb.append(ch[i]);
		}
	}

	public PostTransaction getTransactionResponse() {
		return postTrxObj;
	}
}
