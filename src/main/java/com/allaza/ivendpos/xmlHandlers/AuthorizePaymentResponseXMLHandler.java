/*
 * Builds one AuthorizePaymentResponse from the SAX events of a payment response. A PaymentResponse
 * start element creates the bean and a text buffer. After that, characters appends element text to
 * the buffer, startElement clears it before each child, and endElement copies it into the bean
 * field whose name matches the closing tag, ignoring case. Closing PaymentResponse drops the
 * buffer so later text is not collected, and getPaymentResponse returns the bean once parsing
 * ends.
 */
package com.allaza.ivendpos.xmlHandlers;

import com.allaza.ivendpos.beans.AuthorizePaymentResponse;
import com.allaza.ivendpos.utility.IvendEnums;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class AuthorizePaymentResponseXMLHandler extends DefaultHandler{

	/**
	 * Holds the text of the element being read. It is null until PaymentResponse opens and again
	 * after it closes, and that null state switches off text collection in characters.
	 */
	private StringBuilder sb;
	/**
	 * The result. A new instance is made each time a PaymentResponse element starts, so only the
	 * last one in a document is returned.
	 */
	private AuthorizePaymentResponse authorizePayment;
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Clearing at every start means a leaf's buffer holds only its own text. Text a parent has
		// before its first child is discarded.
		if(sb!=null){
			sb.delete(0, sb.length());
		}

		// The root name is matched case-sensitively, unlike the field names in endElement, which
		// ignore case.
		if(localName.equals("PaymentResponse")){
			this.sb = new StringBuilder();
			authorizePayment = new AuthorizePaymentResponse();
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if(localName.equalsIgnoreCase("Message")){
			this.authorizePayment.setMessage(sb.toString());
		} else if(localName.equalsIgnoreCase("GenerateIntegrationEvent")){
			// Boolean.valueOf gives true only for "true" in any case; empty text or "1" both give
			// false.
			this.authorizePayment.setGenerateIntegrationEvent(Boolean.valueOf(sb.toString()));
		} else if(localName.equalsIgnoreCase("AuthorizationResultType")){
			this.authorizePayment.setAuthorizationResultType(sb.toString());
		} else if(localName.equalsIgnoreCase("AuthorizationCode")){
			this.authorizePayment.setAuthorizationCode(sb.toString());
		} else if(localName.equalsIgnoreCase("PaymentReferenceNumber")){
			this.authorizePayment.setPaymentReferenceNumber(sb.toString());
		} else if(localName.equalsIgnoreCase("AccountType")){
			// The account type text must match a name exactly and with the same case. An unknown
			// name leaves the account type unset, so "visa" in lower case sets nothing.
			if(sb.toString().equals("Others")){
				this.authorizePayment.setAccountType(IvendEnums.AccountType.Others.getValue());
			} else if(sb.toString().equals("MasterCard")){
				this.authorizePayment.setAccountType(IvendEnums.AccountType.MasterCard.getValue());
			} else if(sb.toString().equals("Visa")){
				this.authorizePayment.setAccountType(IvendEnums.AccountType.Visa.getValue());
			} else if(sb.toString().equals("Amex")){
				this.authorizePayment.setAccountType(IvendEnums.AccountType.Amex.getValue());
			} else if(sb.toString().equals("DinersClub")){
				this.authorizePayment.setAccountType(IvendEnums.AccountType.DinersClub.getValue());
			} else if(sb.toString().equals("Discover")){
				this.authorizePayment.setAccountType(IvendEnums.AccountType.Discover.getValue());
			} else if(sb.toString().equals("JCB")){
				this.authorizePayment.setAccountType(IvendEnums.AccountType.JCB.getValue());
			} else if(sb.toString().equals("CartBlance")){
				this.authorizePayment.setAccountType(IvendEnums.AccountType.CartBlance.getValue());
			} else if(sb.toString().equals("Maestro")){
				this.authorizePayment.setAccountType(IvendEnums.AccountType.Maestro.getValue());
			} else if(sb.toString().equals("VisaElectron")){
				this.authorizePayment.setAccountType(IvendEnums.AccountType.VisaElectron.getValue());
			} else if(sb.toString().equals("ChinaUnionPay")){
				this.authorizePayment.setAccountType(IvendEnums.AccountType.ChinaUnionPay.getValue());
			}
		} else if(localName.equalsIgnoreCase("CardNumber")){
			this.authorizePayment.setCardNumber(sb.toString());
		} else if(localName.equalsIgnoreCase("ExpirationDate")){
			this.authorizePayment.setExpirationDate(sb.toString());
		} else if(localName.equalsIgnoreCase("CardName")){
			this.authorizePayment.setCardName(sb.toString());
		} else if(localName.equalsIgnoreCase("HasCardSwipe")){
			this.authorizePayment.setHasCardSwipe(Boolean.valueOf(sb.toString()));
		} else if(localName.equalsIgnoreCase("AdditionalInformation")){
			this.authorizePayment.setAdditionalInformation(sb.toString());
		} else if(localName.equalsIgnoreCase("PrintReceipt")){
			this.authorizePayment.setPrintReceipt(Boolean.valueOf(sb.toString()));
		} else if(localName.equalsIgnoreCase("BankCode")){
			this.authorizePayment.setBankCode(sb.toString());
		}else if(localName.equalsIgnoreCase("AuthorizedAmount")){
			this.authorizePayment.setAuthorizedAmount(sb.toString());
		} else if(localName.equalsIgnoreCase("GiftCertificateId")){
			this.authorizePayment.setGiftCertificateId(sb.toString());
		}

		// Nulling the buffer ends text collection after the root closes; a later PaymentResponse
		// start creates it again.
		if(localName.equalsIgnoreCase("PaymentResponse")){
			sb = null;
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
	 * Returns null if no PaymentResponse element was parsed.
	 */
	public AuthorizePaymentResponse getPaymentResponse() {
		return this.authorizePayment;
	}
}
