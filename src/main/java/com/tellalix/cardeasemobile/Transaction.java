/*
 * Holds the mutable state of one card payment: the amount and card data given at creation, plus
 * card-read details, outcome and receipt text filled in later through setters. Instances cross
 * Android components as a Parcel. writeToParcel and the private Parcel constructor must handle the
 * same fields in the same order, because a Parcel is read by position. Transient fields are
 * neither parcelled nor kept by Java serialization. Display strings are worked out on demand by
 * CardUtils from the stored fields.
 */
package com.tellalix.cardeasemobile;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.tellalix.ICCTag;

import java.io.Serializable;
import java.util.Vector;

class Transaction implements Parcelable, Serializable {
    /**
     * Android finds this public static field by the name CREATOR when rebuilding instances; it
     * delegates to the private Parcel constructor.
     */
    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override public Transaction createFromParcel(Parcel in) { return createFromParcelImpl(in); }
        private Transaction createFromParcelImpl(Parcel in) {
            return new Transaction(in);
        }

        @Override public Transaction[] newArray(int size) { return newArrayImpl(size); }
        private Transaction[] newArrayImpl(int size) { return new Transaction[size]; }
    };
    private static final long serialVersionUID = -2410800851723200770L;
    /**
     * pan, decimals and trackData are final: each constructor sets them once and nothing changes
     * them afterwards.
     */
    private final String pan;
    private final int decimals;
    private final String trackData;
    private String terminalId;
    private String receiptDate;
    private String receiptTime;
    private TransactionResultEnum result;
    private TransactionStateEnum state;
    private PaymentMethod entryMode;
    private TransactionTypeEnum transactionType;
    private long amount;
    /**
     * The main constructor creates this empty, and a Parcel restore replaces it with the parcelled
     * copy. addTag and addTags append to it, and getTags hands out this same Vector, so a caller's
     * changes show up here.
     */
    private Vector<ICCTag> tags;
    // Card details a pin pad driver reports; kept with the transaction but not parcelled.
    private transient String cardSchemeId, cardSchemeName, applicationLabel, cardIdentifier, overrideValue;
    /**
     * cvmPerformed, signatureRequired, declined, fallback and swiped travel together as one
     * boolean array; voiceReferral is written separately as an int.
     */
    private boolean signatureRequired;
    private boolean declined = false;
    private boolean cvmPerformed = false;
    private boolean voiceReferral = false;
    private boolean swiped = false;
    private boolean fallback = false;
    private String maskedPan;
    private String unmaskedPan;
    private String track1;
    private String track2;
    private String applicationId;
    private String cvmMethod;
    private String merchantName;
    private Location location;
    private Signature signature;
    private String accountNumber;
    private String authCode;
    private String receiptHeader;
    private String receiptFooter;
    private String receiptNote;

    /**
     * Fields not passed here start as null or false, and the tag list starts empty.
     */
    Transaction(String pan, long amount, int decimals, String applicationID, String cvmMethod,
                       String maskedPan, String receiptTime, String terminalId, Location location,
                       TransactionResultEnum result, TransactionStateEnum state,
                       PaymentMethod method, TransactionTypeEnum type, String trackData) {
        this.pan = pan;
        this.decimals = decimals;
        this.result = result;
        this.state = state;
        this.entryMode = method;
        this.transactionType = type;
        this.tags = new Vector<ICCTag>();
        this.applicationId = applicationID;
        this.cvmMethod = cvmMethod;
        this.maskedPan = maskedPan;
        this.receiptTime = receiptTime;
        this.terminalId = terminalId;
        this.location = location;
        this.amount = amount;
        this.trackData = trackData;
    }

    // private ctor called when deserialising from parcel
    private Transaction(Parcel in) {
        // Each read mirrors a write in writeToParcel, in the same order. Adding a field to one
        // method but not the other shifts every later read.
        pan = in.readString();
        trackData = in.readString();
        decimals = in.readInt();
        terminalId = in.readString();
        transactionType = (TransactionTypeEnum)in.readSerializable();
        entryMode = (PaymentMethod)in.readSerializable();
        result = (TransactionResultEnum)in.readSerializable();
        state = (TransactionStateEnum)in.readSerializable();
        amount = in.readLong();
        receiptDate = in.readString();
        receiptTime = in.readString();
        tags = (Vector<ICCTag>)in.readSerializable();
        // The array must have the same five elements, in the same index order, as the one
        // writeToParcel writes.
        boolean[] booleans = new boolean[5];
        in.readBooleanArray(booleans);
        cvmPerformed = booleans[0];
        signatureRequired = booleans[1];
        declined = booleans[2];
        fallback = booleans[3];
        swiped = booleans[4];
        maskedPan = in.readString();
        unmaskedPan = in.readString();
        track1 = in.readString();
        track2 = in.readString();
        merchantName = in.readString();
        // Location's own class loader is passed so that the framework class can be found while
        // unparcelling.
        location = (Location)in.readParcelable(Location.class.getClassLoader());
        cvmMethod = in.readString();
        signature = (Signature)in.readSerializable();
        applicationId = in.readString();
        accountNumber = in.readString();
        receiptHeader = in.readString();
        receiptFooter = in.readString();
        receiptNote = in.readString();
        authCode = in.readString();
        // voiceReferral is read last as an int, where any non-zero value means true, matching the
        // final writeInt.
        voiceReferral = in.readInt() != 0;
    }

//region Private methods
    private String maskPanFrom(int startIndex) {
        // Prefers maskedPan, then unmaskedPan; if both are null, maskFromIndex returns null.
        // getMaskedPan passes 0 and getPartialMaskedPan passes 6, so "1234567890123456" gives
        // "************3456" and "123456******3456".
        String pan = maskedPan != null ? maskedPan : unmaskedPan != null ? unmaskedPan : null;
        return CardUtils.maskFromIndex(pan, startIndex);
    }

//endregion

//region Package methods
    String getMerchantName() {
        return merchantName;
    }

    Location getLocation() {
        return location;
    }

    Signature getSignature() {
        return signature;
    }

    String getAccountNumber() {
        return accountNumber;
    }

    String getMaskedAccountNumber() {
        return CardUtils.formatAddedAmount(accountNumber, decimals, 0);
    }

    boolean isSwiped() {
        return swiped;
    }

    boolean isFallback() {
        return fallback;
    }

    String getReceiptFooter() {
        return receiptFooter;
    }

    String getReceiptHeader() {
        return receiptHeader;
    }

    String getReceiptNote() {
        return receiptNote;
    }

    String getAuthCode() {
        return authCode;
    }

    public boolean isVoiceReferral() {
        return voiceReferral;
    }

    TransactionResultEnum getResult() {
        return result;
    }

    void addTag(ICCTag tag) {
        tags.addElement(tag);
    }

    void setCardSchemeId(String cardSchemeId) { this.cardSchemeId = cardSchemeId; }

    // Card-read details the Miura driver records; kept with the transaction but not parcelled.
    private transient String panSequenceNumber, ff0dData, ff0eData, ff0fData, contactlessInfo;
    /**
     * Like the other transient fields, noCvm is false after a Parcel restore or Java
     * deserialization.
     */
    private transient boolean noCvm;
    private transient PinPadStatus pinPadStatus;

    void setAid(String aid) { this.applicationId = aid; }

    void setPanSequenceNumber(String panSequenceNumber) { this.panSequenceNumber = panSequenceNumber; }

    void setFf0dData(String data) { this.ff0dData = data; }

    void setFf0eData(String data) { this.ff0eData = data; }

    void setFf0fData(String data) { this.ff0fData = data; }

    void setContactlessInfo(String contactlessInfo) { this.contactlessInfo = contactlessInfo; }

    void setNoCvm(boolean noCvm) { this.noCvm = noCvm; }

    void setPinPadStatus(PinPadStatus pinPadStatus) { this.pinPadStatus = pinPadStatus; }

    void setCardSchemeName(String cardSchemeName) { this.cardSchemeName = cardSchemeName; }

    void setApplicationLabel(String applicationLabel) { this.applicationLabel = applicationLabel; }

    void setCardIdentifier(String cardIdentifier) { this.cardIdentifier = cardIdentifier; }

    void setOverrideValue(String overrideValue) { this.overrideValue = overrideValue; }

    void setSignature(Signature signature) {
        this.signature = signature;
    }

    void setResult(TransactionResultEnum result) {
        this.result = result;
    }

    void setState(TransactionStateEnum state) { this.state = state; }

    void setEntryMode(PaymentMethod entryMode) {
        this.entryMode = entryMode;
    }

    void setCvmMethod(String cvmMethod) {
        this.cvmMethod = cvmMethod;
    }

    void addTags(Vector<ICCTag> tags) {
        this.tags.addAll(tags);
    }

    void setSwiped(boolean swiped) {
        this.swiped = swiped;
    }

    String getApplicationId() {
        return applicationId;
    }

    void setUnmaskedPan(String unmaskedPan) {
        this.unmaskedPan = unmaskedPan;
    }

    void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    String getCvmMethod() {
        return cvmMethod;
    }

    void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setVoiceReferral(boolean voiceReferral) {
        this.voiceReferral = voiceReferral;
    }

    String getTerminalId() {
        return terminalId;
    }

    void setReceiptDate(String date) {
        this.receiptDate = date;
    }

    String getPan() {
        return this.pan;
    }

    void setReceiptTime(String time) {
        this.receiptTime = time;
    }

    String getOffsetPan() {
        return CardUtils.addToNumber(pan, amount);
    }

    void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    String getFormattedAmount() {
        return CardUtils.formatAddedAmount(pan, decimals, amount);
    }

    /**
     * Assigns the same field as setUnmaskedPan.
     */
    void setUnmaskedPanCopy(String unmaskedPan) { this.unmaskedPan = unmaskedPan; }

    String getFormattedTrackData() {
        return CardUtils.formatAddedAmount(trackData, decimals, 0);
    }

    void setTrack1(String track1) {
        this.track1 = track1;
    }

    /**
     * amount is in minor units: 1999 with decimals 2 gives "19.99", using the default locale's
     * decimal mark.
     */
    String getAmountText() {
        return CardUtils.formatDecimal(this.decimals, this.amount);
    }

    void setTrack2(String track2) {
        this.track2 = track2;
    }

    long getAmount() {
        return amount;
    }

    void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    TransactionStateEnum getState() { return state; }

    void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    PaymentMethod getEntryMode() {
        return entryMode;
    }

    void setReceiptFooter(String receiptFooter) {
        this.receiptFooter = receiptFooter;
    }

    TransactionTypeEnum getTransactionType() {
        return transactionType;
    }

    void setReceiptHeader(String receiptHeader) {
        this.receiptHeader = receiptHeader;
    }

    String getMaskedPan() {
        return maskPanFrom(0);
    }

    void setReceiptNote(String receiptNote) {
        this.receiptNote = receiptNote;
    }

    String getPartialMaskedPan() {
        return maskPanFrom(6);
    }

    void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    String getReceiptDate() {
        return receiptDate;
    }

    String getReceiptTime() {
        return receiptTime;
    }

    /**
     * Returns the internal Vector itself, not a copy.
     */
    Vector<ICCTag> getTags() {
        return this.tags;
    }

    /**
     * This setter, like setSignatureRequired and setDeclined, only turns its flag on. No method
     * here turns it off; only a Parcel restore sets it from data.
     */
    void setCvmPerformed() {
        this.cvmPerformed = true;
    }

    boolean isCvmPerformed() {
        return cvmPerformed;
    }

    void setSignatureRequired() {
        this.signatureRequired = true;
    }

    boolean isSignatureRequired() {
        return this.signatureRequired;
    }

    void setDeclined() {
        this.declined = true;
    }

//endregion

//region Parcelable methods
    @Override public int describeContents() { return 0; }

    /**
     * The field order here is the contract read back by the private Parcel constructor. Transient
     * fields are left out, so they are null or false in the rebuilt object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pan);
        dest.writeString(trackData);
        dest.writeInt(decimals);
        dest.writeString(terminalId);
        dest.writeSerializable(transactionType);
        dest.writeSerializable(entryMode);
        dest.writeSerializable(result);
        dest.writeSerializable(state);
        dest.writeLong(amount);
        dest.writeString(receiptDate);
        dest.writeString(receiptTime);
        dest.writeSerializable(tags);
        // The index order cvmPerformed, signatureRequired, declined, fallback, swiped must match
        // the reads in the Parcel constructor.
        boolean[] booleans = { cvmPerformed, signatureRequired, declined, fallback, swiped };
        dest.writeBooleanArray(booleans);
        dest.writeString(maskedPan);
        dest.writeString(unmaskedPan);
        dest.writeString(track1);
        dest.writeString(track2);
        dest.writeString(merchantName);
        dest.writeParcelable(location, flags);
        dest.writeString(cvmMethod);
        dest.writeSerializable(signature);
        dest.writeString(applicationId);
        dest.writeString(accountNumber);
        dest.writeString(receiptHeader);
        dest.writeString(receiptFooter);
        dest.writeString(receiptNote);
        dest.writeString(authCode);
        // voiceReferral is written as an int, outside the boolean array, and is read back last.
        dest.writeInt(voiceReferral ? 1 : 0);
    }
//endregion

    boolean isDeclined() {
        return declined;
    }

    String getTrack1() {
        return track1;
    }

    String getTrack2() {
        return track2;
    }
}
