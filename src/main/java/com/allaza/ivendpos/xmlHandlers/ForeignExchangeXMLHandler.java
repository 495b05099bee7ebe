/*
 * Fills an ExchangeRateIQ from an exchange rate response. An ExchangeRate start element creates
 * the bean and text buffer. After that, each start clears the buffer, characters appends text, and
 * endElement stores the trimmed text in the field named by the closing tag, ignoring case.
 * Elements before ExchangeRate are skipped because the buffer is still null.
 */
package com.allaza.ivendpos.xmlHandlers;

import com.allaza.ivendpos.beans.ExchangeRateIQ;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ForeignExchangeXMLHandler extends DefaultHandler {

	private StringBuilder sb;
	private ExchangeRateIQ  exchangeRate;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if(sb!=null){
			sb.delete(0, sb.length());
		}

		if(localName.equals("ExchangeRate")){
			this.sb = new StringBuilder();
			this.exchangeRate = new ExchangeRateIQ();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Every value is trimmed, so "  1.25\n" is stored as "1.25"; all values stay strings.
		if(sb!=null){
			if(localName.equalsIgnoreCase("Message")){
				this.exchangeRate.setMessage(sb.toString().trim());
			}else if(localName.equalsIgnoreCase("GenerateIntegrationEvent")){
				this.exchangeRate.setGenerateIntegrationEvent(sb.toString().trim());
			}else if(localName.equalsIgnoreCase("EnterpriseName")){
				this.exchangeRate.setEnterpriseName(sb.toString().trim());
			}else if(localName.equalsIgnoreCase("CurrencyId")){
				this.exchangeRate.setCurrencyId(sb.toString().trim());
			}else if(localName.equalsIgnoreCase("EffectiveDate")){
				this.exchangeRate.setEffectiveDate(sb.toString().trim());
			}else if(localName.equalsIgnoreCase("Rate")){
				this.exchangeRate.setRate(sb.toString().trim());
			}else if(localName.equalsIgnoreCase("ExchangeRateKey")){
				this.exchangeRate.setExchangeRateKey(sb.toString().trim());
			}else if(localName.equalsIgnoreCase("CurrencyKey")){
				this.exchangeRate.setCurrencyKey(sb.toString().trim());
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
	 * Null if no ExchangeRate was parsed; a second ExchangeRate element replaces the first bean.
	 */
	public ExchangeRateIQ getExchangeRateObj() {
		return exchangeRate;
	}
}
