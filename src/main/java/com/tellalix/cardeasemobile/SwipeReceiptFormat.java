/*
 * A magnetic-stripe receipt layout on top of OfflineReceiptData. It overrides fewer hooks than
 * IccReceiptFormat: its own printed wording, a longer list of required chip tags, and one
 * adjustment after the base class builds the fields. Field labels and order stay as the base class
 * makes them. Instances are parcelled through CREATOR and the private Parcel constructor.
 */
package com.tellalix.cardeasemobile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

class SwipeReceiptFormat extends OfflineReceiptData {
    private static final long serialVersionUID = 7153097561048130352L;
    /**
     * Published as CREATOR below, the name Android's reflective Parcelable lookup reads.
     */
    static final Parcelable.Creator<SwipeReceiptFormat> PARCEL_CREATOR = new Parcelable.Creator<SwipeReceiptFormat>() {
        @Override public SwipeReceiptFormat createFromParcel(Parcel in) { return createFromParcelImpl(in); }
        private SwipeReceiptFormat createFromParcelImpl(Parcel in) { return new SwipeReceiptFormat(in); }

        @Override public SwipeReceiptFormat[] newArray(int size) { return newArrayImpl(size); }
        private SwipeReceiptFormat[] newArrayImpl(int size) { return new SwipeReceiptFormat[size]; }
    };
    public static final Parcelable.Creator<SwipeReceiptFormat> CREATOR = PARCEL_CREATOR;
    static String primaryGuid = "B8EF70D6-E2BE-421E-8B33-769FF742D5A2";
    static String secondaryGuid = "B8EF70D6-E2BE-421E-8B33-769FF742D5A2";
    static String primaryProfile = "5A0026D0-969F-418D-A7AF-0B6C71D84AEE";
    static String secondaryProfile = "5A0026D0-969F-418D-A7AF-0B6C71D84AEE";

    /**
     * Uses the one-argument base constructor, whereas IccReceiptFormat passes two false flags.
     */
    SwipeReceiptFormat(Transaction data) {
        super(data);
    }
    private SwipeReceiptFormat(Parcel in) {
        super(in);
    }

    /**
     * Adds the printed text for each of the six keys that createValues puts into values.
     */
    @Override
    protected ArrayList<String> buildKnownValues() {
        ArrayList<String> koValues = super.buildKnownValues();
        koValues.add(values.get("SWIPE"));
        koValues.add(values.get("FSWIPE"));
        koValues.add(values.get("SIGNATURE VERIFIED"));
        koValues.add(values.get("NO CARDHOLDER VERIFICATION"));
        koValues.add(values.get("SALE"));
        koValues.add(values.get("ICC"));
        return koValues;
    }

    /**
     * Where keys are shared, the wording differs from chip receipts: "SALE" prints "PURCHASE" and
     * "ICC" prints "CHIP" here, versus "SALE" and "INSERT" in IccReceiptFormat.
     */
    @Override
    protected HashMap<String, String> createValues() {
        HashMap<String, String> merchantValues = super.createValues();

        merchantValues.put("SWIPE", "SWIPED");
        merchantValues.put("FSWIPE", "FALLBACK SWIPE");
        merchantValues.put("SIGNATURE VERIFIED", "SIGN");
        merchantValues.put("ICC", "CHIP");
        merchantValues.put("NO CARDHOLDER VERIFICATION", "NONE");
        merchantValues.put("SALE", "PURCHASE");
        return merchantValues;
    }

    /**
     * Twenty-three tag IDs in upper-case "0X" form. They include 0X9F26 and 0X9F27, which
     * IccReceiptFormat reads for its cryptogram line.
     */
    @Override
    protected ArrayList<String> createRequiredTags() {
        ArrayList<String> requiredTags = new ArrayList<String>();
        requiredTags.add("0X50");
        requiredTags.add("0X5A");
        requiredTags.add("0X5F2A");
        requiredTags.add("0X5F34");
        requiredTags.add("0X82");
        requiredTags.add("0X95");
        requiredTags.add("0X9A");
        requiredTags.add("0X9C");
        requiredTags.add("0X9F21");
        requiredTags.add("0X9F02");
        requiredTags.add("0X9F03");
        requiredTags.add("0X9F07");
        requiredTags.add("0X9F0D");
        requiredTags.add("0X9F0E");
        requiredTags.add("0X9F0F");
        requiredTags.add("0X9F10");
        requiredTags.add("0X9F12");
        requiredTags.add("0X9F1A");
        requiredTags.add("0X9F26");
        requiredTags.add("0X9F27");
        requiredTags.add("0X9F34");
        requiredTags.add("0X9F36");
        requiredTags.add("0X9F37");
        return requiredTags;
    }

    @Override
    protected void populateReceiptData(Transaction transactionData) {
        super.populateReceiptData(transactionData);

        // Mag stripe field
        if (transactionData.getEntryMode() == PaymentMethod.MAG && transactionData.isSwiped()) {
            // This runs after the base class, so put overwrites the source field it built. Only
            // MAG entry with the swiped flag set gets the "FALLBACK SWIPE" text.
            ReceiptField field = new ReceiptField(null, values.get("FSWIPE"), ReceiptFieldInclusion.Mandatory);
            fieldsByKey.put("cem.receipt.transactionsource", field);
        }
    }
}
