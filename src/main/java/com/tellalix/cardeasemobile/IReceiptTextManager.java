/*
 * Declares a parameterless String getter for each fixed label, heading and footer printed on a
 * receipt, such as the approval word, copy headings, verification lines and refund policy, so the
 * implementing class sets the exact wording of each.
 */
package com.tellalix.cardeasemobile;

/**
 * Supplies the texts printed on receipts, so they can be translated or changed by the app.
 */
public interface IReceiptTextManager {

    String getApprovedText();

    String getAuthCodeText();

    String getAvailableOfflineSpendingAmountText();

    String getCardText();

    String getCashText();

    String getChequeText();

    String getConsumerDeviceVerificationText();

    String getContactlessText();

    String getCustomerCopyText();

    String getDeclinedText();

    String getGratuityText();

    String getMerchantCopyText();

    String getMerchantText();

    String getNoCardholderVerificationText();

    String getPINAndSignatureVerifiedText();

    String getPINVerifiedText();

    String getPanSequenceNoText();

    String getPartialAmountAuthorisedText();

    String getPartialApprovalText();

    String getPleaseSignBelowText();

    String getReferenceText();

    String getRefundPolicy();

    String getRefundText();

    String getRetentionReminderString();

    String getSaleText();

    String getSignatureVerifiedText();

    String getTotalText();

    /**
     * Returns one String, not a list of lines, so all trailer lines arrive together in a single
     * value.
     */
    String getTrailerLines();
}
