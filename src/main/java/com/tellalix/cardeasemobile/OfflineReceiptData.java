/*
 * Abstract receipt for offline transactions. Subclasses supply createRequiredTags, the list of tag
 * IDs printed on a declined fallback receipt. On population, and again when rebuilt from a Parcel,
 * the matching ICC tags are loaded into emvTags for a declined fallback. On population the
 * retention field is also dropped. The receipt text is the base text with the legend moved to the
 * end, followed by an optional signature line, the retention notice and, for a declined fallback,
 * a "Tag" line per required tag and three TAC lines.
 */
package com.tellalix.cardeasemobile;

import android.os.Parcel;
import android.util.Log;

import com.tellalix.ICCTag;

import java.util.ArrayList;
import java.util.Locale;

abstract class OfflineReceiptData extends BaseReceiptData {

    private static final long serialVersionUID = -2389421951570702622L;

    /**
     * When true, a declined fallback receipt ends with the TAC Default, Denial and Online lines.
     */
    protected boolean showTacs;
    protected boolean showSignatureLine;
    protected ArrayList<String> declineTagIds;

    protected OfflineReceiptData(Parcel parcel) {
        super(parcel);
        // The flags are read after super(parcel) has taken the base layout, matching the two ints
        // appended last by writeToParcel.
        this.showTacs = parcel.readInt() != 0;
        this.showSignatureLine = parcel.readInt() != 0;

        // Rebuilt here rather than read back, since writeToParcel stores only the field order, the
        // transaction, the fields and the two flags.
        declineTagIds = createRequiredTags();
        // Decline tags are loaded only for a fallback transaction whose result is Declined.
        if(transactionData.isFallback()) {
            if(transactionData.getResult() == TransactionResultEnum.Declined) {
                loadDeclineTags();
            }
        }
    }

    OfflineReceiptData(Transaction transactionData) {
        // Shows both the TACs and the signature line by default.
        this(transactionData, true, true);
    }

    OfflineReceiptData(Transaction transactionData, boolean showTacs, boolean showSignatureLine) {
        super(transactionData);
        this.showTacs = showTacs;
        this.showSignatureLine = showSignatureLine;
    }

    /**
     * @param receiptTextManager Supplies the retention reminder; if it returns null the default
     *                           "Please retain for your records" text is used
     * @return the retention notice text
     */
    private String retentionNoticeText(IReceiptTextManager receiptTextManager)
    {
        String retentionNoticeLabel = values.get("Please retain for your records");
        if (ownerLabels.contains(retentionNoticeLabel)) return retentionNoticeLabel;

        retentionNoticeLabel = receiptTextManager.getRetentionReminderString();

        if( retentionNoticeLabel == null ) {
            retentionNoticeLabel = values.get("Please retain for your records");
        }



        return retentionNoticeLabel;
    }

    /**
     * Creates the list of tag IDs required on an offline decline receipt
     */
    protected abstract ArrayList<String> createRequiredTags();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getPreformattedReceiptText(IReceiptTextManager manager, boolean showLabels) {
        String display = super.getPreformattedReceiptText(manager, showLabels);

        // Strips the legend and its newline from the base text so it can be appended again after
        // the signature line. Every occurrence is removed.
        display = display.replace(getReceiptLegend(manager,showLabels) + "\n", "");


        // Because && binds tighter than ||, this is true when no CVM was performed, no signature
        // is required and the entry mode is ICC, MAG or contactless. It is also true whenever a
        // signature is required. An ICC sale with no CVM therefore qualifies.
        if (!transactionData.isCvmPerformed()
                && !transactionData.isSignatureRequired()
                && (transactionData.getEntryMode() == PaymentMethod.ICC
                || transactionData.getEntryMode() == PaymentMethod.MAG
                || transactionData.getEntryMode() == PaymentMethod.CONTACTLESS
                || transactionData.getEntryMode() == PaymentMethod.CONTACTLESS_VISA)
                || transactionData.isSignatureRequired()) {
            // A declined receipt never gets the line. Otherwise it needs showLabels or
            // showSignatureLine.
            if(transactionData.getResult() != TransactionResultEnum.Declined
                    && (showLabels || showSignatureLine))
            {
                display += getPreformattedSignatureLine(manager, showLabels) + "\n";
            }
        }

        display += getReceiptLegend(manager, showLabels) + "\n";

        display += retentionNoticeText(manager) + "\n\n";

        if(transactionData.isFallback()) {
            if(transactionData.getResult() == TransactionResultEnum.Declined) {

                // Tags are printed in the order of declineTagIds; any that the card data lacked
                // are logged and skipped.
                for(String tagID : declineTagIds) {
                    ICCTag tag = emvTags.get(tagID);

                    if(tag == null) {
                        Log.d("USOfflineDeclineReceiptData", "Missing required offline decline tag: " + tagID);
                        continue;
                    }

                    if(tag.getID().equalsIgnoreCase("0x9f03")) {
                        // Long.parseLong reads the value as decimal digits, so "000000000150"
                        // becomes 150 before formatting with the currency exponent. A non-digit
                        // value throws NumberFormatException.
                        display += "Tag " + tag.getID().replaceFirst("0x", "").toUpperCase(Locale.getDefault()) + " " + CardUtils.formatDecimal(properties.getCurrency().getExponent(), Long.parseLong(tag.getValue())) + "\n";
                    }
                    else if(tag.getID().equalsIgnoreCase("0x9f02")) {
                        // For 9F02, 9F12 and 5A, the transaction's formatted amount, receipt time
                        // and masked PAN replace the raw tag values.
                        display += "Tag " + tag.getID().replaceFirst("0x", "").toUpperCase(Locale.getDefault()) + " " + transactionData.getFormattedAmount() + "\n";
                    }
                    else if(tag.getID().equalsIgnoreCase("0x9f12")) {
                        display += "Tag " + tag.getID().replaceFirst("0x", "").toUpperCase(Locale.getDefault()) + " " + transactionData.getReceiptTime() + "\n";
                    }
                    else if(tag.getID().equalsIgnoreCase("0x5A")) {
                        display += "Tag " + tag.getID().replaceFirst("0x", "").toUpperCase(Locale.getDefault()) + " " + transactionData.getMaskedPan() + "\n";
                    }
                    else {
                        // The first lower-case "0x" is removed and the rest upper-cased, so
                        // "0x9f27" prints as "9F27".
                        display += "Tag " + tag.getID().replaceFirst("0x", "").toUpperCase(Locale.getDefault()) + " " + tag.getValue() + "\n";
                    }
                }

                if(showTacs) {
                    // The TAC lines come from the transaction's receipt header, footer and note.
                    display += "TAC Default " + transactionData.getReceiptHeader() + "\n";
                    display += "TAC Denial " + transactionData.getReceiptFooter() + "\n";
                    display += "TAC Online " + transactionData.getReceiptNote() + "\n";
                }
            }
        }

        return display;
    }

    @Override
    protected void populateReceiptData(Transaction transactionData) {
        super.populateReceiptData(transactionData);

        // Runs after the superclass populate, because loadDeclineTags adds to the emvTags map
        // created there.
        declineTagIds = createRequiredTags();
        if(transactionData.isFallback()) {
            if(transactionData.getResult() == TransactionResultEnum.Declined) {
                loadDeclineTags();
            }
        }

        // The retention text is appended separately by getPreformattedReceiptText.
        removeField("cem.receipt.retention");
    }

    /**
     * Loads the decline tags from the transactionData
     */
    private void loadDeclineTags() {
        // Compares upper-cased IDs, so createRequiredTags must return IDs in the upper-case "0X"
        // form for any to match.
        for(ICCTag tag : transactionData.getTags()) {
            if(declineTagIds.contains(tag.getID().toUpperCase(Locale.getDefault()))) {
                emvTags.put(tag.getID().toUpperCase(Locale.getDefault()), tag);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Same layout as BaseReceiptData.writeToParcel, followed by the two flags. Both must stay
        // in step with the Parcel constructor.
        parcel.writeList(recommendedOrder);
        parcel.writeParcelable(transactionData, i);
        parcel.writeInt(fieldsByKey.size());

        for(String key : fieldsByKey.keySet()) {
            parcel.writeString(key);
            parcel.writeParcelable(fieldsByKey.get(key), i);
        }
        // Booleans are stored as 1 or 0, and the Parcel constructor reads any non-zero int as
        // true.
        parcel.writeInt(showTacs ? 1 : 0);
        parcel.writeInt(showSignatureLine ? 1 : 0);
    }


}
