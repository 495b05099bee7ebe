/*
 * Parses a void response into a CayanVoidResponseModal. A VoidResult start element creates the
 * model, and every start element gives a fresh text buffer that characters fills. endElement
 * copies that text into the model field named by the closing tag, ignoring case. The model must
 * exist before any field closes, so VoidResult has to come before its fields.
 */
package com.allaza.ivendpos.xmlHandlers;

import com.allaza.ivendpos.datamodule.CayanVoidResponseModal;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CayanVoidResponseXMLHandler extends DefaultHandler{

	private StringBuilder sb;
	private CayanVoidResponseModal cayanVoidResponseModal;
	private String registerResponseMsg = "Server Error";
	private ArrayList<String> priprintedLoyaltyIdList=new ArrayList<String>();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if(sb!=null){
			sb.delete(0, sb.length());
		}
		// The buffer is replaced at every start, so it holds only the current element's text, and
		// collection never stops once the first element opens.
		sb = new StringBuilder();


		if(localName.equals("VoidResult")){
			this.sb = new StringBuilder();
			cayanVoidResponseModal= new CayanVoidResponseModal();
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Names not in this chain, including VoidResult itself, are ignored.
		if(localName.equalsIgnoreCase("Amount")){
			this.cayanVoidResponseModal.setAmount(sb.toString());

		}else if(localName.equalsIgnoreCase("ApprovalStatus")){
			this.cayanVoidResponseModal.setApprovalStatus(sb.toString());

		}else if(localName.equalsIgnoreCase("AuthorizationCode")){
			this.cayanVoidResponseModal.setAuthorizationCode(sb.toString());

		}else if(localName.equalsIgnoreCase("CardType")){
			this.cayanVoidResponseModal.setCardType(sb.toString());

		}else if(localName.equalsIgnoreCase("EntryMode")){
			this.cayanVoidResponseModal.setEntryMode(sb.toString());

		}else if(localName.equalsIgnoreCase("Token")){
			this.cayanVoidResponseModal.setToken(sb.toString());

		}else if(localName.equalsIgnoreCase("TransactionDate")){
			this.cayanVoidResponseModal.setTransactionDate(sb.toString());

		}else if(localName.equalsIgnoreCase("TransactionType")){
			this.cayanVoidResponseModal.setTransactionType(sb.toString());

		}else if(localName.equalsIgnoreCase("ErrorMessage")){
			this.cayanVoidResponseModal.setErrorMessage(sb.toString());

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
	 * Null until a VoidResult element has been seen.
	 */
	public CayanVoidResponseModal getCayanVoidResponseModal() {
		return cayanVoidResponseModal;
	}
}
