/*
 * Parses a transaction response into a TransactionServerModal through TransactionServerBridge. A
 * Transaction start element creates the buffer, model, TransactionServerHandler and bridge. Every
 * other start and end event goes to the bridge with these objects, the element name and the shared
 * buffer, and the tag it returns becomes the current state. Transaction must open before other
 * elements, because the bridge exists only after it.
 */
package com.allaza.ivendpos.xmlHandlers;

import com.allaza.ivendpos.XmlHandlerClasses.TransactionServerBridge;
import com.allaza.ivendpos.XmlHandlerClasses.TransactionServerHandler;
import com.allaza.ivendpos.beans.TransactionServerModal;
import com.allaza.ivendpos.utility.XmlTagName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class GetTransactionServerResponseXMLHandler extends DefaultHandler{

	private StringBuilder sb;
	private TransactionServerModal trxServerObj;
	private TransactionServerBridge trxServerBridge;
	private TransactionServerHandler trxServerHandler;
	/**
	 * Passed to every bridge call and never changed in this class, so the bridge always receives
	 * false.
	 */
	private boolean dataHandler = false;

	/**
	 * Current position in the response; it starts at Transaction and is replaced by each bridge
	 * return value.
	 */
	private XmlTagName.TransactionServerTagName trxServertagName = XmlTagName.TransactionServerTagName.Transaction;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if(sb!=null){
			sb.delete(0, sb.length());
		}

		if(localName.equalsIgnoreCase("Transaction")){
			sb = new StringBuilder();
			trxServerObj = new TransactionServerModal();
			trxServerHandler = new TransactionServerHandler();
			trxServerBridge = new TransactionServerBridge();
		}else{
			trxServertagName = trxServerBridge.startElement(trxServertagName,trxServerObj,trxServerHandler,sb,localName,dataHandler);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// The Transaction close is not forwarded to the bridge.
		if(!localName.equalsIgnoreCase("Transaction")){
			trxServertagName =trxServerBridge.endElement(trxServertagName,trxServerObj,trxServerHandler,sb,localName,dataHandler);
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

	public TransactionServerModal getTransactionResponse(){
		return this.trxServerObj;
	}
}
