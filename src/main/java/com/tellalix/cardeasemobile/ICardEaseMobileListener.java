/*
 * A callback contract through which an application receives transaction results and step-by-step
 * events. Completion methods pass a result object with a list of error codes, while the rest pass
 * flags, strings or data objects for the step in progress.
 */
package com.tellalix.cardeasemobile;

import java.util.List;

public interface ICardEaseMobileListener {

    /**
     * testCheckComplete, closeTransactionCompleted and refundCompleted receive
     * TransactionErrorCode lists, while the payment completion callbacks receive
     * CardEaseMobileErrorCode lists, so implementations must handle both element types.
     */
    void testCheckComplete(boolean result,
                           List<CardEaseMobileErrorCode.TransactionErrorCode> errors);

    // ========================================
    // Payment Listen Interface
    // ----------------------------------------

    void cashTransactionCompleted(TransactionResult result,
                                  List<CardEaseMobileErrorCode> errors);

    void chequeTransactionCompleted(TransactionResult result,
                                    List<CardEaseMobileErrorCode> errors);

    void confirmPartialApproval(String amountApproved, boolean anotherCard);

    void cardDetails(String maskedPan, String expDate, String cardScheme,
                     boolean isEMV, List<CardEaseMobileErrorCode> errors);

    void progressUpdated(ProcessUpdate update);

    void standaloneTransactionCompleted(StandaloneTransactionResult result,
                                        List<CardEaseMobileErrorCode> errors);

    void verifySignature(boolean manualEntry, boolean realSig, boolean keyedEnabled,
                         ReceiptData data);

    void voiceReferral(boolean denied, String voiceAuthNum,
                       boolean anotherCard);

    // ========================================
    // Management Transaction Listen Interface
    // ----------------------------------------

    void closeTransactionCompleted(boolean result, String info,
                                   List<CardEaseMobileErrorCode.TransactionErrorCode> errors);

    void refundCompleted(TransactionResult result,
                         List<CardEaseMobileErrorCode.TransactionErrorCode> errors);

    void forceAcceptance(boolean anotherCard);

    void verifyID(boolean pressedOK);
}
