/*
 * A chip-card receipt layout built on OfflineReceiptData through the base class's overridable
 * hooks. It supplies the printed wording for each internal key, the chip tag IDs it reads, short
 * field labels, and a final pass over the built fields. populateReceiptData first lets the base
 * class build the fields. It then removes, replaces and adds fields, builds a cryptogram line from
 * tags 0X9F26 and 0X9F27 in emvTags, and ends with loadDeclineTags. loadDeclineTags regroups the
 * main transaction fields as one block after the name-and-address field. Instances go through an
 * Android Parcel by way of CREATOR and the private Parcel constructor.
 */
package com.tellalix.cardeasemobile;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellalix.ICCTag;

import java.util.ArrayList;
import java.util.HashMap;

class IccReceiptFormat extends OfflineReceiptData {
    private static final long serialVersionUID = -5820105341040741635L;
    /**
     * Published as CREATOR below, the name Android's reflective Parcelable lookup reads.
     */
    static final Parcelable.Creator<IccReceiptFormat> PARCEL_CREATOR = new Parcelable.Creator<IccReceiptFormat>() {
        @Override public IccReceiptFormat createFromParcel(Parcel in) { return createFromParcelImpl(in); }
        private IccReceiptFormat createFromParcelImpl(Parcel in) {
            return new IccReceiptFormat(in);
        }

        @Override public IccReceiptFormat[] newArray(int size) { return newArrayImpl(size); }
        private IccReceiptFormat[] newArrayImpl(int size) { return new IccReceiptFormat[size]; }
    };
    public static final Parcelable.Creator<IccReceiptFormat> CREATOR = PARCEL_CREATOR;
    /**
     * These are mutable statics shared across instances. The primary and secondary identifiers are
     * equal, and so are the two profiles.
     */
    static String primaryGuid = "02CBE75F-59D1-DB11-9EDF-0014222200E5";
    static String secondaryGuid = "02CBE75F-59D1-DB11-9EDF-0014222200E5";
    static String primaryProfile = "51525CD1-7E16-E511-A400-00221969ED48";
    static String secondaryProfile = "51525CD1-7E16-E511-A400-00221969ED48";

    /**
     * Passes both base-class flags as false, whereas SwipeReceiptFormat uses the one-argument base
     * constructor.
     */
    IccReceiptFormat(Transaction data) {
        super(data, false, false);
    }
    /**
     * Only CREATOR calls this; the base class's Parcel constructor restores the state.
     */
    private IccReceiptFormat(Parcel in) {
        super(in);
    }

    /**
     * Adds the printed text held in values for each key that createValues supplies. Keys that
     * share wording ("TAP", "PIN VERIFIED") add the same string twice, and a key absent from
     * values would add null.
     */
    @Override
    protected ArrayList<String> buildKnownValues() {
        ArrayList<String> koValues = super.buildKnownValues();

        koValues.add(values.get("ICC"));
        koValues.add(values.get("SWIPE"));
        koValues.add(values.get("FSWIPE"));
        koValues.add(values.get("CONTACTLESS"));
        koValues.add(values.get("VISA CONTACTLESS"));
        koValues.add(values.get("PIN VERIFIED"));
        koValues.add(values.get("PIN & SIGNATURE VERIFIED"));
        koValues.add(values.get("NO CARDHOLDER VERIFICATION"));
        koValues.add(values.get("SALE"));
        koValues.add(values.get("Please sign below"));
        koValues.add(values.get(callIssuerKey));
        return koValues;
    }

    /**
     * Maps internal keys to this receipt's wording: both contactless keys print "TAP", both PIN
     * keys print "PIN VERIFIED", and the call-issuer key prints "CALL ISSUER".
     */
    @Override
    protected HashMap<String, String> createValues() {
        HashMap<String, String> merchantValues = super.createValues();

        merchantValues.put("ICC", "INSERT");
        merchantValues.put("SWIPE", "SWIPE");
        merchantValues.put("FSWIPE", "FALLBACK SWIPE");
        merchantValues.put("CONTACTLESS", "TAP");
        merchantValues.put("VISA CONTACTLESS", "TAP");
        merchantValues.put("PIN VERIFIED", "PIN VERIFIED");
        merchantValues.put("PIN & SIGNATURE VERIFIED", "PIN VERIFIED");
        merchantValues.put("NO CARDHOLDER VERIFICATION", "NO CVM REQUIRED");
        merchantValues.put("SALE", "SALE");
        merchantValues.put("Please sign below", "I AGREE TO PAY ABOVE TOTAL AMOUNT ACCORDING TO CARD ISSUER AGREEMENT.");
        merchantValues.put(callIssuerKey, "CALL ISSUER");
        return merchantValues;
    }

    /**
     * These are the two tags populateReceiptData reads from emvTags for the cryptogram line,
     * written in the upper-case "0X" form used as emvTags keys.
     */
    @Override
    protected ArrayList<String> createIccTagIds() {
        ArrayList<String> iccTagIds = new ArrayList<String>();
        iccTagIds.add("0X9F26");
        iccTagIds.add("0X9F27");
        return iccTagIds;
    }

    @Override
    protected ArrayList<String> createRequiredTags() {
        ArrayList<String> requiredReceiptTags = new ArrayList<String>();
        requiredReceiptTags.add("0X95");
        requiredReceiptTags.add("0X9F34");
        requiredReceiptTags.add("0X9F0E");
        requiredReceiptTags.add("0X9F10");
        return requiredReceiptTags;
    }

    /**
     * Checks the default key against six known keys and returns a short label, for example "AID"
     * for "cem.receipt.applicationid". Any other key falls through to the base class.
     */
    @Override
    protected String getLabelForField(ReceiptField field, String defaultLabel, IReceiptTextManager manager) {
        String label = null;

        if(defaultLabel.equals("cem.receipt.maskedcardnumber")) {
            label = "ACCT";
        } else if(defaultLabel.equals("cem.receipt.authcode")) {
            label = "APPROVAL";
        } else if(defaultLabel.equals("cem.receipt.transactionsource")) {
            label = "ENTRY";
        } else if(defaultLabel.equals("cem.receipt.app.preferred.name")) {
            label = "APP NAME";
        } else if(defaultLabel.equals("cem.receipt.applicationid")) {
            label = "AID";
        } else if(defaultLabel.equals("cem.receipt.transcationtotal")) {
            label = "TOTAL";
        }

        if(label != null) {
            return label;
        }

        return super.getLabelForField(field, defaultLabel, manager);
    }

    /**
     * The base fields must exist before the steps below remove, replace or move them; for the same
     * reason loadDeclineTags runs last.
     */
    @Override
    protected void populateReceiptData(Transaction transactionData) {
        super.populateReceiptData(transactionData);

        removeField("cem.receipt.authmode");
        removeField("cem.receipt.retention");

        // The CVM line is dropped when a signature is required but no CVM was performed.
        if(transactionData.isSignatureRequired() && !transactionData.isCvmPerformed()) {
            removeField("cem.receipt.cvm");
        }

        // Mag stripe field
        if (transactionData.getEntryMode() == PaymentMethod.MAG && transactionData.isSwiped()) {
            // Both a MAG entry mode and the swiped flag are needed. put then overwrites the source
            // field the base class built with the "FALLBACK SWIPE" text.
            ReceiptField field = new ReceiptField(null, values.get("FSWIPE"), ReceiptFieldInclusion.Mandatory);
            fieldsByKey.put("cem.receipt.transactionsource", field);
        }

        if(transactionData.isVoiceReferral()) {
            // This field holds callIssuerKey itself rather than its text. loadDeclineTags later
            // swaps it for one that holds values.get(callIssuerKey), which is "CALL ISSUER".
            ReceiptField voiceReferral = new ReceiptField(null, callIssuerKey, ReceiptFieldInclusion.Mandatory);
            addFieldAfter("cem.receipt.voice.referral", voiceReferral,
                    "cem.receipt.applicationid");
        }

        // Any cryptogram field already present is removed, so the one added below, if any, is the
        // only one.
        removeField("cem.receipt.ac");
        ICCTag tag = this.emvTags.get("0X9F27");
        // A cryptogram line is added only when 0X9F27 has a non-empty value; a missing 0X9F26
        // leaves the printed value blank.
        if (tag != null && tag.getValue() != null && tag.getValue().length() > 0) {
            String prefix = "";
            tag = this.emvTags.get("0X9F26");
            String value = "";
            if (tag != null && tag.getValue() != null) {
                value = tag.getValue();
            }
            tag = this.emvTags.get("0X9F27");
            // The 0X9F27 value "00" gives the prefix "AAC", "40" gives "TC" and "80" gives "ARQC",
            // matched ignoring case; any other value leaves the prefix empty. Example: "40" with
            // 0X9F26 "ABCD" yields prefix "TC" and value "ABCD".
            if (tag.getValue().equalsIgnoreCase("00")) {
                prefix = "AAC";
            } else if (tag.getValue().equalsIgnoreCase("40")) {
                prefix = "TC";
            } else if (tag.getValue().equalsIgnoreCase("80")) {
                prefix = "ARQC";
            }

            ReceiptField field = new ReceiptField(prefix, value, ReceiptFieldInclusion.Mandatory);
            addFieldAfter("cem.receipt.ac", field, "cem.receipt.applicationid");
        }

        this.loadDeclineTags();
    }

    /**
     * Gathers up to nine fields in a fixed order, skipping any that are absent: date-time,
     * transaction type, masked card number, app name, AID, cryptogram, entry source, voice
     * referral, approval code. It removes them, then reinserts them in that order after
     * "cem.receipt.nameandaddress". Example: with no approval code and no voice referral, seven
     * fields move.
     */
    private void loadDeclineTags() {
        HashMap<String, ReceiptField> fieldDictionary = new HashMap<String, ReceiptField>();
        ArrayList<String> fieldKeys= new ArrayList<String>();

        ReceiptField transactionField = this.fieldsByKey.get("cem.receipt.datetime");
        if(transactionField != null) {
            fieldDictionary.put("cem.receipt.datetime", transactionField);
            fieldKeys.add("cem.receipt.datetime");
        }

        transactionField = this.fieldsByKey.get("cem.receipt.transactiontype");
        if(transactionField != null) {
            fieldDictionary.put("cem.receipt.transactiontype", transactionField);
            fieldKeys.add("cem.receipt.transactiontype");
        }

        transactionField = this.fieldsByKey.get("cem.receipt.maskedcardnumber");
        if(transactionField != null) {
            fieldDictionary.put("cem.receipt.maskedcardnumber", transactionField);
            fieldKeys.add("cem.receipt.maskedcardnumber");
        }

        transactionField = this.fieldsByKey.get("cem.receipt.app.preferred.name");
        if(transactionField != null) {
            fieldDictionary.put("cem.receipt.app.preferred.name", transactionField);
            fieldKeys.add("cem.receipt.app.preferred.name");
        }

        transactionField = this.fieldsByKey.get("cem.receipt.applicationid");
        if(transactionField != null) {
            fieldDictionary.put("cem.receipt.applicationid", transactionField);
            fieldKeys.add("cem.receipt.applicationid");
        }

        transactionField = this.fieldsByKey.get("cem.receipt.ac");
        if(transactionField != null) {
            fieldDictionary.put("cem.receipt.ac", transactionField);
            fieldKeys.add("cem.receipt.ac");
        }

        transactionField = this.fieldsByKey.get("cem.receipt.transactionsource");
        if(transactionField != null) {
            fieldDictionary.put("cem.receipt.transactionsource", transactionField);
            fieldKeys.add("cem.receipt.transactionsource");
        }

        // The voice-referral field is rebuilt rather than taken from fieldsByKey, so the printed
        // text replaces the raw key set in populateReceiptData. Removing the old one first keeps
        // it from appearing twice.
        if(transactionData.isVoiceReferral()) {
            removeField("cem.receipt.voice.referral");
            ReceiptField voiceReferral = new ReceiptField(null, values.get(callIssuerKey), ReceiptFieldInclusion.Mandatory);
            fieldDictionary.put("cem.receipt.voice.referral", voiceReferral);
            fieldKeys.add("cem.receipt.voice.referral");
        }

        transactionField = this.fieldsByKey.get("cem.receipt.authcode");
        if(transactionField != null) {
            fieldDictionary.put("cem.receipt.authcode", transactionField);
            fieldKeys.add("cem.receipt.authcode");
        }

        // Removal comes after collection, because fieldDictionary must already hold the field
        // objects read from fieldsByKey.
        removeField("cem.receipt.datetime");
        removeField("cem.receipt.transactiontype");
        removeField("cem.receipt.maskedcardnumber");
        removeField("cem.receipt.app.preferred.name");
        removeField("cem.receipt.applicationid");
        removeField("cem.receipt.ac");
        removeField("cem.receipt.transactionsource");
        removeField("cem.receipt.authcode");

        this.insertFieldsAfter(fieldDictionary, fieldKeys, "cem.receipt.nameandaddress");
    }

    /**
     * A final field set to a literal is a constant variable, so the compiler inlines its value
     * wherever it is read. That includes createValues and buildKnownValues, even if they run
     * before this instance's field initializers.
     */
    private final String callIssuerKey = "CALL_ISSUER";
}
