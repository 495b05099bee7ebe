/*
 * Declares what the tender screens report to the payment screen: button clicks, scans, and the
 * amounts and identifiers of payments started with the different processors. Amounts arrive as
 * double, and nothing here checks them.
 */
package com.allaza.ivendpos.interfacePkg;

import com.allaza.ivendpos.datamodule.TenderDetails;

/**
 * Events of the tender fragments towards the payment screen.
 */
public interface OnPaymentSelectionListener {
    void OnLoyaltyScanClick();

    void initiateCustomPayment(double amountToPay, String tenderId, String paymentTransactionId, String trxType);

    void onAuthorizePayment(TenderDetails tenderDetails, int index);

    void onBtnClick();

    void onCardEaseSaveBtnClick(String transactionId, double amount);

    void onCayanSaveBtnClick(String cayanPaymentType, double amount, boolean isExternalPinPadActive);

    void onForeignCurrencyRowClick(String exchangeRateKey);

    void onGiftCardScan();

    void onGiftCardSelected(int tenderType);

    void onHandpointSaveBtnClick(String transactionId, double amount);

    void onSaveClick();
}
