/*
 * Adds EMV detail to chip and contactless receipts. The field order is kept in recommendedOrder
 * and the fields in fieldsByKey, and the insert and remove helpers change both together. For ICC
 * and contactless entry, populateReceiptData adds an authorisation mode field after the CVM field.
 * It loads a short whitelist of ICC tags into emvTags, then inserts TVR, IAD, TSI and ARC fields
 * after the application ID. ownerLabels holds values that are printed exactly as stored, skipping
 * text-manager lookup and currency prefixes.
 */
package com.tellalix.cardeasemobile;

import android.os.Parcel;
import android.os.Parcelable;

import com.tellalix.ICCTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

class BaseReceiptData extends ReceiptData implements Parcelable, Serializable {

    protected final String fallbackSwipeValue = "FSWIPE";
    final String issuerLabel = "ISSUER";
    final String cardLabel = "CARD";
    private static final long serialVersionUID = 4235558971745947137L;
    /**
     * Held in the upper-case "0X" form, because loadIccTags upper-cases each tag ID before the
     * contains check.
     */
    ArrayList<String> iccTagIds;
    ArrayList<String> ownerLabels;

    protected BaseReceiptData(Parcel in)
    {
        super(in);
        ownerLabels = buildKnownValues();
    }

    BaseReceiptData(Transaction transactionData) {
        super(transactionData);
        ownerLabels = buildKnownValues();
    }

    /**
     * Builds the owner labels from the values map. With the self-mapped entries added in
     * createValues, these resolve to "CARD" and "ISSUER".
     */
    protected ArrayList<String> buildKnownValues()
    {
        ArrayList<String> ownerLabels = new ArrayList<String>();
        ownerLabels.add(values.get(cardLabel));
        ownerLabels.add(values.get(issuerLabel));

        return ownerLabels;
    }

    /**
     * Removes the name from both the order and the field map. A name that is absent leaves both
     * unchanged.
     */
    protected void removeField(String fieldName)
    {
        recommendedOrder.remove(fieldName);
        fieldsByKey.remove(fieldName);
    }

    /**
     * A location at or past the end appends, which avoids the IndexOutOfBoundsException that
     * add(index) throws past size. A duplicate name gets a second slot in the order, while the map
     * keeps only the newer field.
     */
    protected void insertField(String fieldName, ReceiptField receiptField, int location)
    {
        if (location >= recommendedOrder.size())
        {
            recommendedOrder.add(fieldName);
        }
        else
        {
            recommendedOrder.add(location,fieldName);
        }
        fieldsByKey.put(fieldName, receiptField);
    }

    /**
     * Finds the first case-insensitive match of the anchor and inserts just after it. For example,
     * with order [a, cem.receipt.cvm, b] the anchor is at index 1, so the new field goes to index
     * 2. An absent anchor appends the field at the end.
     */
    protected void addFieldAfter(String fieldName, ReceiptField receiptField, String insertAfterField)
    {
        int position = recommendedOrder.size();
        boolean foundField = false;
        for(int i = 0; i < recommendedOrder.size(); i++)
        {
            String testField = recommendedOrder.get(i);
            if (testField.equalsIgnoreCase(insertAfterField))
            {
                position = i;
                foundField = true;
                break;
            }
        }

        // Determine where to insert the new field
        if (!foundField) position = recommendedOrder.size();
        else position++;

        insertField(fieldName, receiptField, position);
    }

    protected void insertFieldsAfter(HashMap<String,ReceiptField> fields, ArrayList<String> order, String insertAfterField)
    {
        // Position of the anchor field, or the end of the list when it is absent
        int position = 0;
        // When the loop ends, position is the anchor's index, or the list size if the anchor is
        // absent.
        while (position < recommendedOrder.size()
                && !recommendedOrder.get(position).equalsIgnoreCase(insertAfterField))
        {
            position++;
        }

        for (String fieldName : order)
        {
            ReceiptField receiptField = fields.get(fieldName);
            // Incrementing first puts the first field right after the anchor and each later field
            // after the one before it. With the anchor at index 3, TVR goes to 4, IAD to 5 and TSI
            // to 6. With no anchor, position starts past the end, so every field is appended in
            // order.
            position++;
            insertField(fieldName, receiptField, position);
        }
    }

    /**
     * IDs are upper case to match the upper-cased IDs in loadIccTags. 0X4F is loaded into emvTags
     * even though populateReceiptData builds no field from it.
     */
    protected ArrayList<String> createIccTagIds()
    {
        ArrayList<String> iccTagIds = new ArrayList<String>();
        iccTagIds.add("0X4F");//Application Identifier (AID) – card
        iccTagIds.add("0X95");//Terminal Verification Results (TVR)
        iccTagIds.add("0X9F10");//Issuer Application Data (IAD)
        iccTagIds.add("0X9B");//Transaction Status Information (TSI)
        iccTagIds.add("0X8A");//Authorisation Response Code (ARC)
        return iccTagIds;
    }

    @Override
    protected HashMap<String, String> createValues() {
        HashMap<String, String> values = super.createValues();
        values.put(cardLabel, cardLabel);
        values.put(issuerLabel, issuerLabel);
        return values;
    }

    protected void loadIccTags() {
        for (ICCTag tag : transactionData.getTags()) {
            if (iccTagIds.contains(tag.getID().toUpperCase(Locale.getDefault()))) {
                emvTags.put(tag.getID().toUpperCase(Locale.getDefault()), tag);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    protected String getPreformattedSignatureLine(IReceiptTextManager receiptTextManager, boolean showLabels)
    {
        String text = null;
        String signatureLabel = values.get("Please sign below");

        if( ownerLabels.contains(signatureLabel))
            text = values.get("Please sign below");
        else{
            if (receiptTextManager != null)
                text = receiptTextManager.getPleaseSignBelowText();
        }

        if(text == null) {
            text = values.get("Please sign below");
        }

        // Lays out the upper-cased heading, four blank lines as signing space, then the dotted
        // line.
        String display = "";
        display += text.toUpperCase(Locale.getDefault()) + "\n";
        display += "\n";
        display += "\n";
        display += "\n";
        display += "\n";
        display += ".............................\n";

        return display;
    }

    @Override
    protected String getValueForField(ReceiptField field, String key, IReceiptTextManager receiptTextManager) {
        String value = field.getValue();
        if( ownerLabels.contains(value))
            return field.getValue();

        if (key.equals("cem.receipt.transcationtotal")
                || key.equals("cem.receipt.transcationavailableofflinespendingamount")
                || key.equals("cem.receipt.partialamountauthorised")
                || key.equals("cem.receipt.gratuity"))
        {
            return properties.getCurrency().getCharCode() + properties.getCurrency().getSymbol() + field.getValue();
        }else  return super.getValueForField(field, key, receiptTextManager);
    }
    @Override
    protected void populateReceiptData(Transaction transactionData) {
        super.populateReceiptData(transactionData);

        // Both lookups are reset here, after the superclass populate, so loadIccTags must come
        // after this point.
        emvTags = new HashMap<String, ICCTag>();
        iccTagIds = createIccTagIds();
        // Only ICC and the two contactless entry modes get the EMV fields; all other entry modes
        // keep the base layout.
        if(transactionData.getEntryMode() == PaymentMethod.ICC
                || transactionData.getEntryMode() == PaymentMethod.CONTACTLESS
                || transactionData.getEntryMode() == PaymentMethod.CONTACTLESS_VISA)
        {
            // Mode shows the CARD value for a fallback and the ISSUER value otherwise. If no
            // cem.receipt.cvm field exists, it goes at the end.
            addFieldAfter("cem.receipt.authmode", new ReceiptField("Mode", values.get((transactionData.isFallback() ? cardLabel : issuerLabel)), ReceiptFieldInclusion.Mandatory), "cem.receipt.cvm");

            loadIccTags();

            // Get the correct fields values from the emv tags
            HashMap<String, ReceiptField> customFields = new HashMap<String, ReceiptField>();
            ArrayList<String> customFieldOrder = new ArrayList<String>();
            String key;

            //TVR
            ICCTag tvr = emvTags.get("0X95");
            if(tvr != null) {
                key = "cem.receipt.tvr";
                customFields.put(key, new ReceiptField("TVR", tvr.getValue(), ReceiptFieldInclusion.Mandatory));
                customFieldOrder.add(key);
            }

            //IAD
            ICCTag iad = emvTags.get("0X9F10");
            if(iad != null) {
                key = "cem.receipt.iad";
                customFields.put(key, new ReceiptField("IAD", iad.getValue(), ReceiptFieldInclusion.Mandatory));
                customFieldOrder.add(key);
            }

            //TSI
            ICCTag tsn = emvTags.get("0X9B");
            if(tsn != null) {
                key = "cem.receipt.tsn";
                customFields.put(key, new ReceiptField("TSI", tsn.getValue(), ReceiptFieldInclusion.Mandatory));
                customFieldOrder.add(key);
            }

            //ARC
            ICCTag arc = emvTags.get("0X8A");
            if(arc != null) {
                key = "cem.receipt.arc";

                // The ARC arrives as hex and is decoded into bytes, then into text using the
                // platform default charset, so "3030" becomes "00".
                byte[] tagBytes = TlvUtils.hexToBytes(arc.getValue());
                String arcValue = new String(tagBytes);

                customFields.put(key, new ReceiptField("ARC", arcValue, ReceiptFieldInclusion.Mandatory));
                customFieldOrder.add(key);
            }

            //We need to insert the fields in these arrays after the APPLICATION ID
            insertFieldsAfter(customFields, customFieldOrder, "cem.receipt.applicationid");

        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the field order, the transaction, the field count, then each key and field pair.
        // A reader must consume them in exactly this order. emvTags, iccTagIds and ownerLabels are
        // not written.
        parcel.writeList(recommendedOrder);
        parcel.writeParcelable(transactionData, i);
        parcel.writeInt(fieldsByKey.size());

        for(String key : fieldsByKey.keySet()) {
            parcel.writeString(key);
            parcel.writeParcelable(fieldsByKey.get(key), i);
        }
    }

    /**
     * Rebuilds instances through the Parcel constructor, which also rebuilds ownerLabels.
     */
    public static final Parcelable.Creator<BaseReceiptData> CREATOR = new Parcelable.Creator<BaseReceiptData>() {

        @Override
        public BaseReceiptData createFromParcel(Parcel in) {
            return new BaseReceiptData(in);
        }

        @Override
        public BaseReceiptData[] newArray(int size) {
            return new BaseReceiptData[size];
        }
    };
}
