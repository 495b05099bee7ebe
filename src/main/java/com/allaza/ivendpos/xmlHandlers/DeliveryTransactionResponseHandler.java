/*
 * Reads a post-delivery response into a PostDelivery bean. A PostDelivery start creates the bean
 * and text buffer, each start clears the buffer, and characters fills it. While the buffer is
 * active, endElement logs each closing name and stores the text under the matching field, ignoring
 * case. Closing PostDelivery sets the buffer to null, which stops both collection and field
 * assignment.
 */
package com.allaza.ivendpos.xmlHandlers;

import com.allaza.ivendpos.beans.PostDelivery;
import com.allaza.ivendpos.utility.Mylog;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class DeliveryTransactionResponseHandler extends DefaultHandler{

	private StringBuilder sb;
	private PostDelivery postDeliveryObj;
	/**
	 * Set once the first Message is stored, so later Message elements do not overwrite it. Nothing
	 * resets it, so it carries over if the same handler parses again.
	 */
	private boolean isMessageExist = false;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if(sb!=null){
			sb.delete(0, sb.length());
		}

		if(localName.equals("PostDelivery")){
			this.sb = new StringBuilder();
			this.postDeliveryObj = new PostDelivery();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// A null buffer means no PostDelivery is open, so elements outside it are ignored.
		if(sb!=null){
			Mylog.i("Delivery", "LocalName="+localName);
			if(localName.equalsIgnoreCase("Message") && !isMessageExist){
				isMessageExist = true;
				Mylog.i("Delivery", "Message="+sb.toString());
				this.postDeliveryObj.setMessage(sb.toString());
			}else if(localName.equalsIgnoreCase("TransactionId")){
				this.postDeliveryObj.setTransactionId(sb.toString());
			}else if(localName.equalsIgnoreCase("CustomerId")){
				this.postDeliveryObj.setCustomerId(sb.toString());
			}else if(localName.equalsIgnoreCase("PayableAmount")){
				this.postDeliveryObj.setPayableAmt(sb.toString());
			}else if(localName.equalsIgnoreCase("iVendTransactionKey")){
				this.postDeliveryObj.setiVendTrxKey(sb.toString());
			}else if(localName.equalsIgnoreCase("PostDelivery")){
				sb = null;
			}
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

	/**
	 * Logs the message before returning. It reads the bean, so a PostDelivery element must have
	 * been parsed first.
	 */
	public PostDelivery getPostDeliveryObj() {
		Mylog.i("Delivery", "Message Obj="+this.postDeliveryObj.getMessage());
		return postDeliveryObj;
	}




}
