/*
 * Holds one exchange-rate record as plain mutable fields, each read and written through a get/set
 * pair with no validation, conversion or derived value. The class is package-private, so only code
 * in this package can use it, and no method relates one field to another.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;

class ExchangeRate {
	/**
	 * Key and currency strings stay null until their setters run; Java is case-sensitive, so each
	 * setter's lowercase parameter is distinct from its capitalized field and needs no this
	 * prefix.
	 */
	private String ExchangeRateKey,CurrencyId,CurrencyKey;
	private String EffectiveDate,BaseCurrencyKey,EnterpriseName,Key,Message;
	/**
	 * Rate and SellRate default to 0.0 and are stored as given; neither is computed from the
	 * other.
	 */
	private double Rate,SellRate;
	private ArrayList<UserFieldsList29> UserFieldsList;
	public String getBaseCurrencyKey() {
		return BaseCurrencyKey;
	}
	public void setBaseCurrencyKey(String baseCurrencyKey) {
		BaseCurrencyKey = baseCurrencyKey;
	}//BaseCurrencyKey
	public double getSellRate() {
		return SellRate;
	}
	public void setSellRate(double sellRate) {
		SellRate = sellRate;
	}//SellRate
	private boolean GenerateIntegrationEvent;

	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}//Message
	public boolean getGenerateIntegrationEvent() {
		return GenerateIntegrationEvent;
	}
	public void setGenerateIntegrationEvent(boolean generateIntegrationEvent) {
		GenerateIntegrationEvent = generateIntegrationEvent;
	}
	public String getEnterpriseName() {
		return EnterpriseName;
	}
	public void setEnterpriseName(String enterpriseName) {
		EnterpriseName = enterpriseName;
	}
	public ArrayList<UserFieldsList29> getUserFieldsList() {
		return UserFieldsList;
	}
	public void setUserFieldsList(ArrayList<UserFieldsList29> userFieldsList) {
		UserFieldsList = userFieldsList;
	}
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}
	public String getCurrencyId() {
		return CurrencyId;
	}
	public void setCurrencyId(String currencyId) {
		CurrencyId = currencyId;
	}
	public String getEffectiveDate() {
		return EffectiveDate;
	}
	public void setEffectiveDate(String effectiveDate) {
		EffectiveDate = effectiveDate;
	}
	public double getRate() {
		return Rate;
	}
	public void setRate(double rate) {
		Rate = rate;
	}
	public String getExchangeRateKey() {
		return ExchangeRateKey;
	}
	public void setExchangeRateKey(String exchangeRateKey) {
		ExchangeRateKey = exchangeRateKey;
	}
	public String getCurrencyKey() {
		return CurrencyKey;
	}
	public void setCurrencyKey(String currencyKey) {
		CurrencyKey = currencyKey;
	}
	


}
