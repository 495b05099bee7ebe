package com.tellalix.cardeasemobile;

/**
 * The outcome of a card transaction.
 */
public enum TransactionResultEnum {
    Approved,
    Declined,
    PartialApproval
}
