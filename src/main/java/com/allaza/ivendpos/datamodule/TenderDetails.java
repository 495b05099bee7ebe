/*
 * Collects what is entered or returned for one tender of a payment: amounts, card, cheque, gift
 * card and loyalty details, surcharge and discount figures, currency values, authorization results
 * and processor state. It is a plain mutable bean with no logic. Each setter stores its argument
 * and each getter returns the stored value, so callers decide when fields are filled and how the
 * amounts relate. Unlike SurchargeList and TaxCode, it does not implement Parcelable.
 */
package com.allaza.ivendpos.datamodule;

import com.allaza.ivendpos.HandpointPayment.FinancialTransaction;
import com.allaza.ivendpos.beans.PaymentTypeAttribute;

import java.util.ArrayList;

public class TenderDetails {

	/**
	 * Until they are set, String and object fields are null, numeric fields are 0 and boolean
	 * fields are false; the class initialises none of them.
	 */
	private String				tenderID;
	private String				currentDate;
	/**
	 * The authorization amount is kept as text, separate from the double Amount, and the class
	 * does no conversion between the two.
	 */
	private String				authorizationAmt;
	private String				chequeNo;
	private String				CardName;
	private String				CardNo;
	private String				CardCvvNo;
	private String				CardExpDate;
	/**
	 * Amount, changeAmount and cashBackAmt are primitive doubles, but each has both a double and a
	 * Double setter and a Double getter; the boxing rules are described at those accessors.
	 */
	private double				Amount;
	private int					accountType;
	private String				giftCardNum;
	private boolean				isShowDelete;
	/**
	 * giftCardType, accountType, tenderType and paymentProcessorMode are bare int codes; no value
	 * is range-checked or mapped here.
	 */
	private int					giftCardType;
	private double				changeAmount;
	private double				cashBackAmt;
	private boolean				hasCardSwipe;
	private String				loyaltyID;
	private boolean				hasAuthorization;
	private String				PaymentReferenceNumber;
	private String				AuthorizationCode;
	private int					tenderType;
	/**
	 * Stores the FinancialTransaction reference passed to setFt; this class never reads or changes
	 * it.
	 */
	private FinancialTransaction ft;
	private String				track1Data;
	private String 				track2Data;
	private String 				track3Data;
	private String				giftCardId;
	private double				surchargeAmt;
	private double				discountAmt;
	private boolean				hasSurcharges;
	/**
	 * netPayableAmt, paidAmount, surchargeAmt and discountAmt are stored independently. No method
	 * here recomputes one from the others, so callers must keep them consistent.
	 */
	private double				netPayableAmt;
	private double				paidAmount;
	private String				surchargeTypeKey;
	private String				paymentTypeKey;
	private String				giftCardKey;
	private String				currencyKey;
	private String				exchangeRateKey;
	private int 				paymentProcessorMode;
	private String				CurrencyId;
	private String				ExchangeRateId;
	/**
	 * ForeignCurrencyAmount and ExchangeRate are set separately, and no conversion between
	 * currencies is performed in this class.
	 */
	private double				ForeignCurrencyAmount;
	private double				ExchangeRate;
	private String				CustomerPaymentReceipt;
	private String transactionPaymentKey;
	private String currencySymbol;
	private String CardOriginalRefNo;
	private ArrayList<PaymentTypeAttribute> paymentTypeAttrList;
	private boolean	isPaymentInProgress;
	
	
	public boolean isPaymentInProgress() {
		return isPaymentInProgress;
	}
	/**
	 * The flag changes only through this setter; the class never sets or clears it on its own.
	 */
	public void setPaymentInProgress(boolean isPaymentInProgress) {
		this.isPaymentInProgress = isPaymentInProgress;
	}
	/**
	 * Returns the stored list itself, not a copy, so adding or removing items through the result
	 * changes this tender's list; it is null until set.
	 */
	public ArrayList<PaymentTypeAttribute> getPaymentTypeAttrList() {
		return paymentTypeAttrList;
	}
	public void setPaymentTypeAttrList(
			ArrayList<PaymentTypeAttribute> paymentTypeAttrList) {
		this.paymentTypeAttrList = paymentTypeAttrList;
	}
	
	public String getCardOriginalRefNo() {
		return CardOriginalRefNo;
	}
	public void setCardOriginalRefNo(String cardOriginalRefNo) {
		CardOriginalRefNo = cardOriginalRefNo;
	}
	
	public String getTransactionPaymentKey() {
		return transactionPaymentKey;
	}
	public void setTransactionPaymentKey(String transactionPaymentKey) {
		this.transactionPaymentKey = transactionPaymentKey;
	}
	public String getCurrencySymbol() {
		return currencySymbol;
	}
	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}
	/**
	 * Java chooses this overload for primitive arguments such as setAmount(12.5). A Double
	 * variable selects the Double overload further down, and both store into the same field.
	 */
	public void setAmount(double amount) {
		Amount = amount;
	}
	public void setChangeAmount(double changeAmount) {
		this.changeAmount = changeAmount;
	}
	public void setCashBackAmt(double cashBackAmt) {
		this.cashBackAmt = cashBackAmt;
	}
	public String getSurchargeTypeKey() {
		return surchargeTypeKey;
	}
	public void setSurchargeTypeKey(String surchargeTypeKey) {
		this.surchargeTypeKey = surchargeTypeKey;
	}
	public double getPaidAmount() {
		return paidAmount;
	}
	public void setPaidAmount(double paidAmount) {
		this.paidAmount = paidAmount;
	}
	public double getNetPayableAmt() {
		return netPayableAmt;
	}
	public void setNetPayableAmt(double netPayableAmt) {
		this.netPayableAmt = netPayableAmt;
	}
	public boolean isHasSurcharges() {
		return hasSurcharges;
	}
	public void setHasSurcharges(boolean hasSurcharges) {
		this.hasSurcharges = hasSurcharges;
	}
	
	public double getSurchargeAmt() {
		return surchargeAmt;
	}
	public void setSurchargeAmt(double surchargeAmt) {
		this.surchargeAmt = surchargeAmt;
	}
	public double getDiscountAmt() {
		return discountAmt;
	}
	public void setDiscountAmt(double discountAmt) {
		this.discountAmt = discountAmt;
	}
	
	public String getCurrencyId() {
		return CurrencyId;
	}
	public void setCurrencyId(String currencyId) {
		CurrencyId = currencyId;
	}
	public String getExchangeRateId() {
		return ExchangeRateId;
	}
	public void setExchangeRateId(String exchangeRateId) {
		ExchangeRateId = exchangeRateId;
	}
	public double getForeignCurrencyAmount() {
		return ForeignCurrencyAmount;
	}
	public void setForeignCurrencyAmount(double foreignCurrencyAmount) {
		ForeignCurrencyAmount = foreignCurrencyAmount;
	}
	public double getExchangeRate() {
		return ExchangeRate;
	}
	public void setExchangeRate(double exchangeRate) {
		ExchangeRate = exchangeRate;
	}
	
	public String getTrack1Data() {
		return track1Data;
	}
	public void setTrack1Data(String track1Data) {
		this.track1Data = track1Data;
	}
	public String getTrack2Data() {
		return track2Data;
	}
	public void setTrack2Data(String track2Data) {
		this.track2Data = track2Data;
	}
	public String getTrack3Data() {
		return track3Data;
	}
	public void setTrack3Data(String track3Data) {
		this.track3Data = track3Data;
	}
	public String getGiftCardId() {
		return giftCardId;
	}
	public void setGiftCardId(String giftCardId) {
		this.giftCardId = giftCardId;
	}
	public String getTenderID() {
		return tenderID;
	}
	public void setTenderID(String tenderID) {
		this.tenderID = tenderID;
	}
	public String getCurrentDate() {
		return currentDate;
	}
	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}
	public String getAuthorizationAmt() {
		return authorizationAmt;
	}
	public void setAuthorizationAmt(String authorizationAmt) {
		this.authorizationAmt = authorizationAmt;
	}
	public boolean isShowDelete() {
		return isShowDelete;
	}
	public void setShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
	}
	public String getAuthorizationCode() {
		return AuthorizationCode;
	}
	public void setAuthorizationCode(String authorizationCode) {
		AuthorizationCode = authorizationCode;
	}
	public String getPaymentReferenceNumber() {
		return PaymentReferenceNumber;
	}
	public void setPaymentReferenceNumber(String paymentReferenceNumber) {
		PaymentReferenceNumber = paymentReferenceNumber;
	}
	public boolean isHasAuthorization() {
		return hasAuthorization;
	}
	public void setHasAuthorization(boolean hasAuthorization) {
		this.hasAuthorization = hasAuthorization;
	}
	public boolean isHasCardSwipe() {
		return hasCardSwipe;
	}
	public void setHasCardSwipe(boolean hasCardSwipe) {
		this.hasCardSwipe = hasCardSwipe;
	}
	/**
	 * The double field is boxed on each call, so the result is never null; an unset tender returns
	 * 0.0.
	 */
	public Double getCashBackAmt() {
		return cashBackAmt;
	}
	/**
	 * A null argument throws NullPointerException while unboxing into the primitive field, so pass
	 * a value or use the double overload.
	 */
	public void setCashBackAmt(Double cashBackAmt) {
		this.cashBackAmt = cashBackAmt;
	}
	public Double getChangeAmount() {
		return changeAmount;
	}
	/**
	 * Follows the same null rule as setCashBackAmt(Double): null throws NullPointerException when
	 * unboxed.
	 */
	public void setChangeAmount(Double changeAmount) {
		this.changeAmount = changeAmount;
	}
	public String getChequeNo() {
		return chequeNo;
	}
	public void setChequeNo(String chequeNo) {
		this.chequeNo = chequeNo;
	}
	public String getCardName() {
		return CardName;
	}
	public void setCardName(String cardName) {
		CardName = cardName;
	}
	public String getCardNo() {
		return CardNo;
	}
	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}
	public String getCardCvvNo() {
		return CardCvvNo;
	}
	public void setCardCvvNo(String cardCvvNo) {
		CardCvvNo = cardCvvNo;
	}
	public String getCardExpDate() {
		return CardExpDate;
	}
	public void setCardExpDate(String cardExpDate) {
		CardExpDate = cardExpDate;
	}
	/**
	 * Returns the primitive Amount boxed as a Double; if the amount was never set, the result is
	 * 0.0, not null.
	 */
	public Double getAmount() {
		return Amount;
	}
	/**
	 * Unboxes into the primitive field, so null throws NullPointerException.
	 * setAmount(Double.valueOf(20.0)) stores 20.0 exactly as setAmount(20.0) does.
	 */
	public void setAmount(Double amount) {
		Amount = amount;
	}
	public String getGiftCardNum() {
		return giftCardNum;
	}
	public void setGiftCardNum(String giftCardNum) {
		this.giftCardNum = giftCardNum;
	}
	public int getGiftCardType() {
		return giftCardType;
	}
	public void setGiftCardType(int giftCardType) {
		this.giftCardType = giftCardType;
	}
	public String getLoyaltyID() {
		return loyaltyID;
	}
	public void setLoyaltyID(String loyaltyID) {
		this.loyaltyID = loyaltyID;
	}
	public int getTenderType() {
		return tenderType;
	}
	public void setTenderType(int tenderType) {
		this.tenderType = tenderType;
	}
	public int getAccountType() {
		return accountType;
	}
	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}
	public FinancialTransaction getFt() {
		return ft;
	}
	public void setFt(FinancialTransaction ft) {
		this.ft = ft;
	}
	public int getPaymentProcessorMode() {
		return paymentProcessorMode;
	}
	public void setPaymentProcessorMode(int paymentProcessorMode) {
		this.paymentProcessorMode = paymentProcessorMode;
	}
	public String getCustomerPaymentReceipt() {
		return CustomerPaymentReceipt;
	}
	public void setCustomerPaymentReceipt(String customerPaymentReceipt) {
		CustomerPaymentReceipt = customerPaymentReceipt;
	}
	public String getPaymentTypeKey() {
		return paymentTypeKey;
	}
	public void setPaymentTypeKey(String paymentTypeKey) {
		this.paymentTypeKey = paymentTypeKey;
	}
	public String getGiftCardKey() {
		return giftCardKey;
	}
	public void setGiftCardKey(String giftCardKey) {
		this.giftCardKey = giftCardKey;
	}
	public String getCurrencyKey() {
		return currencyKey;
	}
	public void setCurrencyKey(String currencyKey) {
		this.currencyKey = currencyKey;
	}
	public String getExchangeRateKey() {
		return exchangeRateKey;
	}
	public void setExchangeRateKey(String exchangeRateKey) {
		this.exchangeRateKey = exchangeRateKey;
	}
}
