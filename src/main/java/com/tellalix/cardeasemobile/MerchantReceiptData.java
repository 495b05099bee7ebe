/*
 * Builds the merchant copy of a receipt from a Transaction and the stored CardEaseMobileProperties
 * settings. populateReceiptData turns each piece of data into a ReceiptField stored in fieldsByKey
 * under a "cem.receipt.*" key, and appends that key to recommendedOrder, so the list fixes the
 * print order. getPreformattedReceiptText then walks recommendedOrder, renders each field as a
 * "label: value" line or a bare value line, and can insert a signature line after the total.
 * Display words such as entry-mode and transaction-type text are looked up in the values map that
 * createValues extends.
 */
package com.tellalix.cardeasemobile;

import java.util.HashMap;

class MerchantReceiptData extends ReceiptData {

    @Override
    protected HashMap<String, String> createValues() {
        HashMap<String, String> values = super.createValues();

        values.put("Please sign below", "Please sign below");

        return values;
    }

    @Override
    protected void populateReceiptData(Transaction transaction) {

        // Settings are fetched once and reused for the header, merchant name and address, currency
        // and footer below.
        CardEaseMobileProperties settings = CardEaseMobileProperties.fetch();

        // add the receipt header
        String header = settings.getReceiptHeader();
        // The header is optional: when the setting is null, neither a field nor its key is added,
        // so nothing prints for it.
        if (header != null) {
            ReceiptField headerField = new ReceiptField(null, settings.getReceiptHeader(), ReceiptFieldInclusion.Optional);
            fieldsByKey.put("cem.receipt.header", headerField);
            recommendedOrder.add("cem.receipt.header");
        }

        ReceiptField nameAndAddressField = new ReceiptField(null, settings.getMerchantNameAddress(), ReceiptFieldInclusion.Mandatory);
        fieldsByKey.put("cem.receipt.nameandaddress", nameAndAddressField);
        recommendedOrder.add("cem.receipt.nameandaddress");

        // Each conditional block below follows the same pattern: a null source value skips both
        // the map entry and the order entry, so recommendedOrder gets no key without a field.
        if (transaction.getReceiptDate() != null) {
            ReceiptField applicationIdField = new ReceiptField("AID", transaction.getReceiptDate(), ReceiptFieldInclusion.Mandatory);
            fieldsByKey.put("cem.receipt.applicationid", applicationIdField);
            recommendedOrder.add("cem.receipt.applicationid");
        }

        if (transaction.getReceiptTime() != null) {
            ReceiptField appPreferredNameField = new ReceiptField(null, transaction.getReceiptTime(), ReceiptFieldInclusion.Mandatory);
            fieldsByKey.put("cem.receipt.app.preferred.name", appPreferredNameField);
            recommendedOrder.add("cem.receipt.app.preferred.name");
        }

        if (transaction.getMaskedPan() != null) {
            ReceiptField maskedCardNumberField = new ReceiptField("Card", transaction.getMaskedPan(), ReceiptFieldInclusion.Mandatory);
            fieldsByKey.put("cem.receipt.maskedcardnumber", maskedCardNumberField);
            recommendedOrder.add("cem.receipt.maskedcardnumber");
        }

        if (transaction.getTrack1() != null) {
            ReceiptField panSequenceNumberField = new ReceiptField("PAN Seq No", transaction.getTrack1(), ReceiptFieldInclusion.Mandatory);
            fieldsByKey.put("cem.receipt.pansequencenumber", panSequenceNumberField);
            recommendedOrder.add("cem.receipt.pansequencenumber");
        }

        // Only the six listed entry modes produce a source text. Any other mode, or a values map
        // without the looked-up key, leaves transactionSource null and the source line is omitted.
        String transactionSource = null;
        if (transaction.getEntryMode() == PaymentMethod.ICC) {
            transactionSource = values.get("ICC");
        } else if (transaction.getEntryMode() == PaymentMethod.MAG) {
            transactionSource = values.get("SWIPE");
        } else if (transaction.getEntryMode() == PaymentMethod.CONTACTLESS) {
            transactionSource = values.get("CONTACTLESS");
        } else if (transaction.getEntryMode() == PaymentMethod.CONTACTLESS_VISA) {
            transactionSource = values.get("VISA CONTACTLESS");
        } else if (transaction.getEntryMode() == PaymentMethod.CASH) {
            transactionSource = values.get("CASH");
        } else if (transaction.getEntryMode() == PaymentMethod.CHEQUE) {
            transactionSource = values.get("CHEQUE");
        }
        if (transactionSource != null) {
            ReceiptField transactionSourceField = new ReceiptField(null, transactionSource, ReceiptFieldInclusion.Mandatory);
            fieldsByKey.put("cem.receipt.transactionsource", transactionSourceField);
            recommendedOrder.add("cem.receipt.transactionsource");
        }

        ReceiptField transactionTypeField = null;
        if (transaction.getTransactionType() == TransactionTypeEnum.SALE) {
            transactionTypeField = new ReceiptField(null, values.get("SALE"), ReceiptFieldInclusion.Mandatory);
        } else if (transaction.getTransactionType() == TransactionTypeEnum.REFUND) {
            transactionTypeField = new ReceiptField(null, values.get("REFUND"), ReceiptFieldInclusion.Mandatory);
        }
        // Unlike the optional fields, this key is always added to recommendedOrder. For a type
        // other than SALE or REFUND, the map holds null under it.
        fieldsByKey.put("cem.receipt.transactiontype", transactionTypeField);
        recommendedOrder.add("cem.receipt.transactiontype");

        // The gratuity line appears only for a positive amount; zero or negative amounts skip it.
        if (transaction.getAmount() > 0) {
            ReceiptField transcationTipField = new ReceiptField("Gratuity", transaction.getAmountText(), ReceiptFieldInclusion.Mandatory);
            fieldsByKey.put("cem.receipt.gratuity", transcationTipField);
            recommendedOrder.add("cem.receipt.gratuity");
        }

        // The currency field is stored in the map, but its key is never added to recommendedOrder,
        // so getPreformattedReceiptText does not print it as a line of its own.
        ReceiptField currencyField = new ReceiptField(null, settings.getCurrency().getCharCode(), ReceiptFieldInclusion.Mandatory);
        fieldsByKey.put("cem.receipt.transactioncurrency", currencyField);
        ReceiptField amountField;
        String amountKey;
        // A partial approval is stored under a different key than the normal total. Because the
        // signature check matches only "cem.receipt.transcationtotal", a partially approved
        // receipt gets no signature line.
        if (transaction.getResult() == TransactionResultEnum.PartialApproval) {
            amountField = new ReceiptField("Partial Amount Authorised", transaction.getFormattedTrackData(), ReceiptFieldInclusion.Mandatory);
            amountKey = "cem.receipt.partialamountauthorised";
            fieldsByKey.put(amountKey, amountField);
        } else {
            amountField = new ReceiptField("Total", transaction.getFormattedAmount(), ReceiptFieldInclusion.Mandatory);
            amountKey = "cem.receipt.transcationtotal";
            fieldsByKey.put(amountKey, amountField);
        }
        recommendedOrder.add(amountKey);

        if (transaction.getAccountNumber() != null) {
            ReceiptField availableOfflineSpendingAmountField = new ReceiptField("Balance", transaction.getMaskedAccountNumber(), ReceiptFieldInclusion.Mandatory);
            fieldsByKey.put("cem.receipt.transcationavailableofflinespendingamount", availableOfflineSpendingAmountField);
            recommendedOrder.add("cem.receipt.transcationavailableofflinespendingamount");
        }

        // Keeps the last five characters and replaces everything before them with five asterisks,
        // e.g. "1234567890" becomes "*****67890". A five-character value gains the asterisks in
        // front of it. A shorter value makes replace throw StringIndexOutOfBoundsException, and a
        // null value throws NullPointerException in the constructor.
        StringBuffer merchantNumBuilder = new StringBuffer(transaction.getTrack2());
        merchantNumBuilder.replace(0, transaction.getTrack2().length() - 5, "*****");
        String merchantNumber = merchantNumBuilder.toString();
        ReceiptField merchantNumberField = new ReceiptField("Merchant", merchantNumber, ReceiptFieldInclusion.Mandatory);
        fieldsByKey.put("cem.receipt.merchantnumber", merchantNumberField);
        recommendedOrder.add("cem.receipt.merchantnumber");

        // Same masking with four asterisks, keeping the last four characters, e.g. "12345678"
        // becomes "****5678". Values shorter than four characters make replace throw.
        StringBuffer terminalIdBuilder = new StringBuffer(transaction.getMerchantName());
        terminalIdBuilder.replace(0, transaction.getMerchantName().length() - 4, "****");
        String terminalId = terminalIdBuilder.toString();
        ReceiptField terminalIdField = new ReceiptField("TID", terminalId, ReceiptFieldInclusion.Mandatory);
        fieldsByKey.put("cem.receipt.terminalid", terminalIdField);
        recommendedOrder.add("cem.receipt.terminalid");

        ReceiptField datetimeField = new ReceiptField(null, transaction.getTerminalId(), ReceiptFieldInclusion.Mandatory);
        fieldsByKey.put("cem.receipt.datetime", datetimeField);
        recommendedOrder.add("cem.receipt.datetime");

        // The retention note is always added and marked Optional; its text comes from the values
        // map.
        ReceiptField retentionField = new ReceiptField(null, values.get("Please retain for your records"), ReceiptFieldInclusion.Optional);
        fieldsByKey.put("cem.receipt.retention", retentionField);
        recommendedOrder.add("cem.receipt.retention");

        String footer = settings.getReceiptFooter();
        // add the receipt footer
        if (footer != null) {
            ReceiptField footerField = new ReceiptField(null, settings.getReceiptFooter(), ReceiptFieldInclusion.Optional);
            fieldsByKey.put("cem.receipt.footer", footerField);
            recommendedOrder.add("cem.receipt.footer");
        }
    }

    @Override
    public String getPreformattedReceiptText(IReceiptTextManager receiptTextManager, boolean includeSignature) {
        String receiptText = "";

        // Keys are rendered in insertion order. A key whose map entry is null still passes a null
        // field to the value and label lookups.
        for (String fieldKey : this.recommendedOrder) {
            ReceiptField field = this.fieldsByKey.get(fieldKey);
            // first, get the field's value and label
            String value = getValueForField(field, fieldKey, receiptTextManager);
            String label = getLabelForField(field, fieldKey, receiptTextManager);

            // next, add it to the receipt text, conditionally formatting for label/no-label case
            if (label != null) {
                receiptText += label + ": " + value + "\n";
            } else {
                receiptText += value + '\n';
            }

            // With includeSignature false, or on a partial-approval receipt, no signature line is
            // ever added.
            if (includeSignature && fieldKey.equals("cem.receipt.transcationtotal")) {
                // after the transcation total, we insert the signature line
                receiptText += getPreformattedSignatureLine(receiptTextManager, true);
            }
        }
        return receiptText;
    }

    /**
     * Only forwards the transaction to the ReceiptData constructor; all field building is in
     * populateReceiptData.
     */
    public MerchantReceiptData(Transaction transaction) {
        super(transaction);
    }
}
