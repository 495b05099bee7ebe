/*
 * Holds one payment line as a mutable bean: amounts, card and account details, flags, a signature,
 * attribute rows and identifiers, each read and written through a get/set pair with no validation,
 * copying or locking. No method reads another field, so no amount is derived here.
 * NetPayableAmount, PaidAmount, ChangeAmount and the discount, surcharge, rounding and cash-back
 * amounts are whatever was set, and a set of totals that does not add up is kept as given. Money
 * is held in double, so 0.1 + 0.2 yields 0.30000000000000004.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import java.util.ArrayList;
import java.util.Date;

class Payment {

    /**
     * Amount and the other money fields start at 0.0. Negative values are accepted, and nothing
     * ties their sign to Refunded or IsVoided.
     */
    private double Amount;
    private String  DetailKey;
    /**
     * DetailType, TenderType and AccountType are plain int codes; any value is accepted and each
     * reads 0 until set.
     */
    private int DetailType;
    private boolean IsVoided;
    private boolean HasAuthorization;
    private boolean HasCardSwipe;
    private String AuthorizationCode;
    private boolean Refunded;
    /**
     * ForeignCurrencyAmount and ExchangeRate are stored side by side but never combined. With
     * Amount 100.0 and ExchangeRate 2.0, ForeignCurrencyAmount stays 0.0 unless it is set
     * directly.
     */
    private double ForeignCurrencyAmount;
    private double ExchangeRate;
    private boolean IsStoreCredit;
    /**
     * The field shares its name with its type. The accessors below write the type fully qualified,
     * which names the same class as this declaration.
     */
    private Signature Signature;
    private String ExchangeRateKey;
    /**
     * The setter keeps the caller's list and the getter returns it, so changes made through either
     * reference show in this payment. Null is kept as given.
     */
    private ArrayList<PaymentAttribute> PaymentAttributes;
    /**
     * OriginalReferenceNumber and PaymentReferenceNumber are separate strings, and nothing here
     * links either one to another payment.
     */
    private String OriginalReferenceNumber;

    /**
     * TransactionKey is stored apart from this payment's own Key, and the class does not check
     * that it matches anything.
     */
    private String TransactionKey;

    public String getTransactionKey()
    {
        return TransactionKey;
    }

    public void setTransactionKey(String value)
    {
        TransactionKey = value;
    }



    /**
     * PaymentTypeId and TenderType are set independently, so a type id and a tender code that
     * disagree are kept without error.
     */
    private String PaymentTypeId;
    public String getPaymentTypeId() {
        return PaymentTypeId;
    }

    public void setPaymentTypeId(String paymentTypeId) {
        PaymentTypeId = paymentTypeId;
    }

    private int TenderType;
    public int getTenderType() {
        return TenderType;
    }

    public void setTenderType(int tenderType) {
        TenderType = tenderType;
    }


    public String getDetailKey()
    {
        return DetailKey;
    }

    public void setDetailKey(String value)
    {
        DetailKey = value;
    }

    public int getDetailType() {
        return DetailType;
    }

    public void setDetailType(int detailType) {
        DetailType = detailType;
    }


    public double getAmount()
    {
        return Amount;
    }

    public void setAmount(double value)
    {
        Amount = value;
    }

    private double ChangeAmount;
    public double getChangeAmount()
    {
        return ChangeAmount;
    }

    public void setChangeAmount(double value)
    {
        ChangeAmount = value;
    }

    private double ForeignCurrencyChangeAmount;
    public double getForeignCurrencyChangeAmount()
    {
        return ForeignCurrencyChangeAmount;
    }

    public void setForeignCurrencyChangeAmount(double value)
    {
        ForeignCurrencyChangeAmount = value;
    }

    private double CashBackAmount;
    public double getCashBackAmount()
    {
        return CashBackAmount;
    }

    public void setCashBackAmount(double value)
    {
        CashBackAmount = value;
    }

    /**
     * RoundingAmount is only stored; no method applies it to Amount or NetPayableAmount.
     */
    private double RoundingAmount;
    public double getRoundingAmount()
    {
        return RoundingAmount;
    }

    public void setRoundingAmount(double value)
    {
        RoundingAmount = value;
    }

    private String AccountNumber;

    public String getAccountNumber()
    {
        return AccountNumber;
    }

    public void setAccountNumber(String value)
    {
        AccountNumber = value;
    }

    /**
     * Card, account and address strings are stored and returned exactly as set, with no format or
     * length check.
     */
    private String CardNumber;

    public String getCardNumber()
    {
        return CardNumber;
    }

    public void setCardNumber(String value)
    {
        CardNumber = value;
    }

    private String Name;

    public String getName()
    {
        return Name;
    }

    public void setName(String value)
    {
        Name = value;
    }

    /**
     * A mutable java.util.Date kept by reference, so changing the returned object changes this
     * payment's value.
     */
    private Date ExpirationDate;
    public Date getExpirationDate()
    {
        return ExpirationDate;
    }

    public void setExpirationDate(Date value)
    {
        ExpirationDate = value;
    }

    private String ZipCode;

    public String getZipCode()
    {
        return ZipCode;
    }

    public void setZipCode(String value)
    {
        ZipCode = value;
    }

    private int AccountType;
    public int getAccountType() {
        return AccountType;
    }

    public void setAccountType(int accountType) {
        AccountType = accountType;
    }

    private String Address;
    public String getAddress()
    {
        return Address;
    }

    public void setAddress(String value)
    {
        Address = value;
    }

    private String City;

    public String getCity()
    {
        return City;
    }

    public void setCity(String value)
    {
        City = value;
    }

    private String State;

    public String getState()
    {
        return State;
    }

    public void setState(String value)
    {
        State = value;
    }

    private String CurrencyId;

    public String getCurrencyId()
    {
        return CurrencyId;
    }

    public void setCurrencyId(String value)
    {
        CurrencyId = value;
    }

    public boolean getIsVoided() {
        return IsVoided;
    }

    public void setIsVoided(boolean isVoided) {
        IsVoided = isVoided;
    }

    public boolean getHasAuthorization() {
        return HasAuthorization;
    }

    public void setHasAuthorization(boolean hasAuthorization) {
        HasAuthorization = hasAuthorization;
    }

    public boolean getHasCardSwipe() {
        return HasCardSwipe;
    }

    public void setHasCardSwipe(boolean hasCardSwipe) {
        HasCardSwipe = hasCardSwipe;
    }

    public String getAuthorizationCode()
    {
        return AuthorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode)
    {
        AuthorizationCode = authorizationCode;
    }

    private String PaymentReferenceNumber;
    public String getPaymentReferenceNumber() {
        return PaymentReferenceNumber;
    }

    public void setPaymentReferenceNumber(String paymentReferenceNumber) {
        PaymentReferenceNumber = paymentReferenceNumber;
    }

    public String getOriginalReferenceNumber()
    {
        return OriginalReferenceNumber;
    }

    public void setOriginalReferenceNumber(String value)
    {
        OriginalReferenceNumber = value;
    }

    public boolean getRefunded() {
        return Refunded;
    }

    public void setRefunded(boolean refunded) {
        Refunded = refunded;
    }



    public double getForeignCurrencyAmount()
    {
        return ForeignCurrencyAmount;
    }

    public void setForeignCurrencyAmount(double value)
    {
        ForeignCurrencyAmount = value;
    }

    public double getExchangeRate()
    {
        return ExchangeRate;
    }

    public void setExchangeRate(double value)
    {
        ExchangeRate = value;
    }

    public boolean getIsStoreCredit() {
        return IsStoreCredit;
    }

    public void setIsStoreCredit(boolean isStoreCredit) {
        IsStoreCredit = isStoreCredit;
    }

    /**
     * Stored as a free string with no check against any list of types.
     */
    private String GiftCertificateType;
    public String getGiftCertificateType() {
        return GiftCertificateType;
    }

    public void setGiftCertificateType(String giftCertificateType) {
        GiftCertificateType = giftCertificateType;
    }

    public com.allaza.ivendpos.serverToDeviceSync.Signature getSignature() {
        return Signature;
    }

    public void setSignature(com.allaza.ivendpos.serverToDeviceSync.Signature signature) {
        Signature = signature;
    }

    public String getExchangeRateKey()
    {
        return ExchangeRateKey;
    }

    public void setExchangeRateKey(String value)
    {
        ExchangeRateKey = value;
    }

    public ArrayList<PaymentAttribute> getPaymentAttributes()
    {
        return PaymentAttributes;
    }

    public void setPaymentAttributes(ArrayList<PaymentAttribute> value)
    {
        PaymentAttributes = value;
    }

    private double DiscountAmount;

    public double getDiscountAmount()
    {
        return DiscountAmount;
    }

    public void setDiscountAmount(double value)
    {
        DiscountAmount = value;
    }

    private double SurchargeAmount;

    public double getSurchargeAmount()
    {
        return SurchargeAmount;
    }

    public void setSurchargeAmount(double value)
    {
        SurchargeAmount = value;
    }

    /**
     * Stored, not computed. With Amount 100.0, DiscountAmount 5.0 and SurchargeAmount 2.0, this
     * still reads 0.0 until setNetPayableAmount is called.
     */
    private double NetPayableAmount;

    public double getNetPayableAmount()
    {
        return NetPayableAmount;
    }

    public void setNetPayableAmount(double value)
    {
        NetPayableAmount = value;
    }

    /**
     * An independent flag: it stays false while SurchargeAmount is non-zero unless it is set
     * explicitly.
     */
    private boolean HasSurcharge;

    public boolean getHasSurcharge()
    {
        return HasSurcharge;
    }

    public void setHasSurcharge(boolean value)
    {
        HasSurcharge = value;
    }

    private double PaidAmount;
    public double getPaidAmount()
    {
        return PaidAmount;
    }

    public void setPaidAmount(double value)
    {
        PaidAmount = value;
    }

    /**
     * SurchargeKey and SurchargeId refer to the surcharge in two forms that are stored separately
     * and never reconciled.
     */
    private String SurchargeKey;
    public String getSurchargeKey()
    {
        return SurchargeKey;
    }

    public void setSurchargeKey(String value)
    {
        SurchargeKey = value;
    }

    private String SurchargeId;
    public String getSurchargeId()
    {
        return SurchargeId;
    }

    public void setSurchargeId(String value)
    {
        SurchargeId = value;
    }

    private String Message;
    public String getMessage()
    {
        return this.Message;
    }

    public void setMessage(String value)
    {
        this.Message = value;
    }

    private boolean GenerateIntegrationEvent;
    public boolean getGenerateIntegrationEvent()
    {
        return this.GenerateIntegrationEvent;
    }

    public void setGenerateIntegrationEvent(boolean value)
    {
        this.GenerateIntegrationEvent = value;
    }

    private String EnterpriseName;
    public String getEnterpriseName()
    {
        return this.EnterpriseName;
    }

    public void setEnterpriseName(String value)
    {
        this.EnterpriseName = value;
    }

    /**
     * The element type differs from the user-field lists of the other classes in this document.
     */
    private ArrayList<UserFieldsList154> UserFieldsList;
    public ArrayList<UserFieldsList154> getUserFieldsList()
    {
        return this.UserFieldsList;
    }

    public void setUserFieldsList(ArrayList<UserFieldsList154> value)
    {
        this.UserFieldsList = value;
    }

    private String Key;
    public String getKey()
    {
        return this.Key;
    }

    public void setKey(String value)
    {
        this.Key = value;
    }

}
