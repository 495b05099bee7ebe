/*
 * Holds one payment of a transaction: its type, amounts, card or account details, currency
 * conversion, authorization and surcharge data, and a list of attribute items, each behind a plain
 * getter and setter. Nothing is computed here; amounts and flags are stored as text and read back
 * unchanged, while tenderType, accountType and giftCertificateType are ints that read 0 until set.
 * The attribute list is null until set and is shared by reference with whoever set or fetched it.
 * Serializing a payment writes every field, which requires the attribute item type to be
 * serializable too.
 */
package com.allaza.ivendpos.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A payment of a transaction as posted to the back office (TransactionPayment XML).
 */
public class TransactionPayment implements Serializable {

    private String message;
    private String generateIntegrationEvent;
    /**
     * Links the payment to a transaction by key only; the class holds no reference to a
     * PostTransaction object.
     */
    private String transactionKey;
    private String paymentTypeId;
    private String detailKey;
    private String detailType;
    /**
     * Amount, change, cash back and rounding are separate text values with no rule between them
     * here; for a tender of "20.00" on a "17.50" bill, changeAmount stays null unless "2.50" is
     * set explicitly.
     */
    private String amount;
    private String changeAmount;
    /**
     * Foreign-currency change is stored apart from changeAmount; nothing converts one into the
     * other using exchangeRate.
     */
    private String foreignCurrencyChangeAmount;
    private String cashBackAmount;
    private String roundingAmount;
    private String accountNumber;
    /**
     * Stored exactly as given, with no trimming or length check, and as text any leading zeros are
     * kept.
     */
    private String cardNumber;
    private String name;
    private String expirationDate;
    private String zipCode;
    private String address;
    private String city;
    private String state;
    private String currencyId;
    /**
     * Yes/no values such as isVoided, hasAuthorization, hasCardSwipe and the other is/has flags
     * below are text, so "true" and "TRUE" differ and null means never set rather than false.
     */
    private String isVoided;
    private String hasAuthorization;
    private String hasCardSwipe;
    private String authorizationCode;
    /**
     * Payment and original reference numbers are two independent strings; setting one does not
     * fill the other.
     */
    private String paymentReferenceNumber;
    private String originalReferenceNumber;
    private String refunded;
    /**
     * Foreign amount, rate and rate key are stored as given and never multiplied here; amount
     * "10.00" with exchangeRate "1.25" does not fill foreignCurrencyAmount, so a caller must
     * compute and set it.
     */
    private String foreignCurrencyAmount;
    private String exchangeRate;
    private String exchangeRateKey;
    private String isStoreCredit;
    /**
     * Discount, surcharge, net payable and paid amounts are independent text; netPayableAmount is
     * not derived from amount, discountAmount and surchargeAmount here.
     */
    private String discountAmount;
    private String surchargeAmount;
    private String netPayableAmount;
    private String paidAmount;
    private String hasSurcharge;
    /**
     * Stored apart from hasSurcharge; setting the key does not set the flag, and neither is
     * checked against the other.
     */
    private String surchargeKey;
    /**
     * These three are ints rather than text, so they start at 0 and an unset value can't be told
     * from a real 0; what each number means is defined outside this class.
     */
    private int tenderType;
    private int accountType;
    private int giftCertificateType;
    /**
     * Null until set; the getter returns the stored list itself, so adding to it changes this
     * payment, and iterating it before a setter call throws NullPointerException.
     */
    private ArrayList<TransactionServerPaymentItems> paymentAttributesList;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGenerateIntegrationEvent() {
        return generateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(String generateIntegrationEvent) {
        this.generateIntegrationEvent = generateIntegrationEvent;
    }

    public String getTransactionKey() {
        return transactionKey;
    }

    public void setTransactionKey(String transactionKey) {
        this.transactionKey = transactionKey;
    }

    public String getPaymentTypeId() {
        return paymentTypeId;
    }

    public void setPaymentTypeId(String paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public String getDetailKey() {
        return detailKey;
    }

    public void setDetailKey(String detailKey) {
        this.detailKey = detailKey;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(String changeAmount) {
        this.changeAmount = changeAmount;
    }

    public String getForeignCurrencyChangeAmount() {
        return foreignCurrencyChangeAmount;
    }

    public void setForeignCurrencyChangeAmount(String foreignCurrencyChangeAmount) {
        this.foreignCurrencyChangeAmount = foreignCurrencyChangeAmount;
    }

    public String getCashBackAmount() {
        return cashBackAmount;
    }

    public void setCashBackAmount(String cashBackAmount) {
        this.cashBackAmount = cashBackAmount;
    }

    public String getRoundingAmount() {
        return roundingAmount;
    }

    public void setRoundingAmount(String roundingAmount) {
        this.roundingAmount = roundingAmount;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    /**
     * Kept as text in whatever format is given; no parsing or expiry check happens here.
     */
    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public String getIsVoided() {
        return isVoided;
    }

    public void setIsVoided(String isVoided) {
        this.isVoided = isVoided;
    }

    public String getHasAuthorization() {
        return hasAuthorization;
    }

    public void setHasAuthorization(String hasAuthorization) {
        this.hasAuthorization = hasAuthorization;
    }

    public String getHasCardSwipe() {
        return hasCardSwipe;
    }

    public void setHasCardSwipe(String hasCardSwipe) {
        this.hasCardSwipe = hasCardSwipe;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getPaymentReferenceNumber() {
        return paymentReferenceNumber;
    }

    public void setPaymentReferenceNumber(String paymentReferenceNumber) {
        this.paymentReferenceNumber = paymentReferenceNumber;
    }

    public String getOriginalReferenceNumber() {
        return originalReferenceNumber;
    }

    public void setOriginalReferenceNumber(String originalReferenceNumber) {
        this.originalReferenceNumber = originalReferenceNumber;
    }

    public String getRefunded() {
        return refunded;
    }

    public void setRefunded(String refunded) {
        this.refunded = refunded;
    }

    public String getForeignCurrencyAmount() {
        return foreignCurrencyAmount;
    }

    public void setForeignCurrencyAmount(String foreignCurrencyAmount) {
        this.foreignCurrencyAmount = foreignCurrencyAmount;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getExchangeRateKey() {
        return exchangeRateKey;
    }

    public void setExchangeRateKey(String exchangeRateKey) {
        this.exchangeRateKey = exchangeRateKey;
    }

    public String getIsStoreCredit() {
        return isStoreCredit;
    }

    public void setIsStoreCredit(String isStoreCredit) {
        this.isStoreCredit = isStoreCredit;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getSurchargeAmount() {
        return surchargeAmount;
    }

    public void setSurchargeAmount(String surchargeAmount) {
        this.surchargeAmount = surchargeAmount;
    }

    public String getNetPayableAmount() {
        return netPayableAmount;
    }

    public void setNetPayableAmount(String netPayableAmount) {
        this.netPayableAmount = netPayableAmount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getHasSurcharge() {
        return hasSurcharge;
    }

    public void setHasSurcharge(String hasSurcharge) {
        this.hasSurcharge = hasSurcharge;
    }

    public String getSurchargeKey() {
        return surchargeKey;
    }

    public void setSurchargeKey(String surchargeKey) {
        this.surchargeKey = surchargeKey;
    }

    public int getTenderType() {
        return tenderType;
    }

    /**
     * Accepts any int, including negatives; no range check is done.
     */
    public void setTenderType(int tenderType) {
        this.tenderType = tenderType;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getGiftCertificateType() {
        return giftCertificateType;
    }

    public void setGiftCertificateType(int giftCertificateType) {
        this.giftCertificateType = giftCertificateType;
    }

    public ArrayList<TransactionServerPaymentItems> getPaymentAttributesList() {
        return paymentAttributesList;
    }

    /**
     * Stores the caller's list without copying, so later changes made through the caller's
     * reference show here, and passing null clears it.
     */
    public void setPaymentAttributesList(ArrayList<TransactionServerPaymentItems> paymentAttributesList) {
        this.paymentAttributesList = paymentAttributesList;
    }
}
