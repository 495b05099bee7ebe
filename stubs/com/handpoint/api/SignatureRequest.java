/* Stand-in for the Handpoint Android SDK (com.handpoint.api, not served): a reader's request for the cardholder signature. */
package com.handpoint.api;

public class SignatureRequest {
    private final String merchantReceipt;

    public SignatureRequest(String merchantReceipt) { this.merchantReceipt = merchantReceipt; }

    public String getMerchantReceipt() { return merchantReceipt; }
}
