/*
 * Turns a loyalty customer summary response into one LoyaltyPointsSummary. A CustomerSummery start
 * element creates the bean and text buffer. After that, each start element clears the buffer,
 * characters appends text, and endElement copies the buffer into the bean field whose name matches
 * the closing tag, ignoring case. Closing CustomerSummery sets the buffer to null, which ends both
 * collection and assignment, so elements after it leave the bean unchanged.
 */
package com.allaza.ivendpos.xmlHandlers;

import com.allaza.ivendpos.beans.LoyaltyPointsSummary;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** 
 * This class handles the parsing of web response provide Customer details(Available Points, Redeemed Points....etc). */

public class LoyaltyPointsInfoXMLHandler extends DefaultHandler{

	/**
	 * Null outside a CustomerSummery element; this null state gates both characters and
	 * endElement.
	 */
	private StringBuilder sb;
	/**
	 * Replaced at each CustomerSummery start, so with several summaries only the last is returned.
	 */
	private LoyaltyPointsSummary loyaltyPtSummary;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Clearing at every start gives each leaf element only its own text, so the FirstName text
		// is not carried into the LastName value that follows it.
		if(sb!=null){
			sb.delete(0, sb.length());
		}
		
		// The root is matched case-sensitively, while the fields below it are matched ignoring
		// case.
		if(localName.equals("CustomerSummery")){
			this.sb = new StringBuilder();
			loyaltyPtSummary = new LoyaltyPointsSummary();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if(sb!=null){
			if(localName.equalsIgnoreCase("Message"))
			{
				loyaltyPtSummary.setMessage(sb.toString());
			}
			else if(localName.equalsIgnoreCase("GenerateIntegrationEvent"))
			{
				// Boolean.valueOf gives true only for the text "true" in any case; anything else,
				// including empty text, gives false.
				loyaltyPtSummary.setGenerateIntegrationEvent(Boolean.valueOf(sb.toString()));
			}
			else if(localName.equalsIgnoreCase("EnterpriseName"))
			{
				loyaltyPtSummary.setEnterpriseName(sb.toString());
			}
			else if(localName.equalsIgnoreCase("AvailablePoints"))
			{
				// Points and currency values are kept as raw strings, and no number parsing
				// happens here.
				loyaltyPtSummary.setAvailablePoints(sb.toString());
			}
			else if(localName.equalsIgnoreCase("AvailableCurrency"))
			{
				loyaltyPtSummary.setAvailableCurrency(sb.toString());
			}
			else if(localName.equalsIgnoreCase("RedeemedPoints"))
			{
				loyaltyPtSummary.setRedeemedPoints(sb.toString());
			}
			else if(localName.equalsIgnoreCase("RedeemedCurrency"))
			{
				loyaltyPtSummary.setRedeemedCurrency(sb.toString());
			}
			else if(localName.equalsIgnoreCase("AwardedPoints"))
			{
				loyaltyPtSummary.setAwardedPoints(sb.toString());
			}
			else if(localName.equalsIgnoreCase("AwardedCurrency"))
			{
				loyaltyPtSummary.setAwardedCurrency(sb.toString());
			}
			else if(localName.equalsIgnoreCase("ExpiredPoints"))
			{
				loyaltyPtSummary.setExpiredPoints(sb.toString());
			}
			else if(localName.equalsIgnoreCase("ExpiredCurrency"))
			{
				loyaltyPtSummary.setExpiredCurrency(sb.toString());
			}
			else if(localName.equalsIgnoreCase("CurrentSlab"))
			{
				loyaltyPtSummary.setCurrentSlab(sb.toString());
			}
			else if(localName.equalsIgnoreCase("GroupName"))
			{
				loyaltyPtSummary.setGroupName(sb.toString());
			}
			else if(localName.equalsIgnoreCase("FirstName"))
			{
				loyaltyPtSummary.setFirstName(sb.toString());
			}
			else if(localName.equalsIgnoreCase("LastName"))
			{
				loyaltyPtSummary.setLastName(sb.toString());
			}
			else if(localName.equalsIgnoreCase("Email"))
			{
				loyaltyPtSummary.setEmail(sb.toString());
			}
			else if(localName.equalsIgnoreCase("LoyaltyId"))
			{
				loyaltyPtSummary.setLoyaltyId(sb.toString());
			}
			else if(localName.equalsIgnoreCase("PhoneNumber"))
			{
				loyaltyPtSummary.setPhoneNumber(sb.toString());
			}
			else if(localName.equalsIgnoreCase("MobilePhone"))
			{
				loyaltyPtSummary.setMobilePhone(sb.toString());
			}
			else if(localName.equalsIgnoreCase("Gender"))
			{
				loyaltyPtSummary.setGender(sb.toString());
			}
			else if(localName.equalsIgnoreCase("BirthDate"))
			{
				loyaltyPtSummary.setBirthDate(sb.toString());
			}
			else if(localName.equalsIgnoreCase("AnniversaryDate"))
			{
				loyaltyPtSummary.setAnniversaryDate(sb.toString());
			}
			else if(localName.equalsIgnoreCase("Address1"))
			{
				loyaltyPtSummary.setAddress1(sb.toString());
			}
			else if(localName.equalsIgnoreCase("Address2"))
			{
				loyaltyPtSummary.setAddress2(sb.toString());
			}
			else if(localName.equalsIgnoreCase("City"))
			{
				loyaltyPtSummary.setCity(sb.toString());
			}
			else if(localName.equalsIgnoreCase("State"))
			{
				loyaltyPtSummary.setState(sb.toString());
			}
			else if(localName.equalsIgnoreCase("ZipCode"))
			{
				loyaltyPtSummary.setZipCode(sb.toString());
			}
			else if(localName.equalsIgnoreCase("AvailableRedeemableCurrency"))
			{
				loyaltyPtSummary.setAvailableRedeemableCurrency(sb.toString());
			}
			else if(localName.equalsIgnoreCase("CustomerSummery"))
			{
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
	 * Null if the response had no CustomerSummery element.
	 */
	public LoyaltyPointsSummary getLoyaltyPtSummary() {
		return loyaltyPtSummary;
	}
}
