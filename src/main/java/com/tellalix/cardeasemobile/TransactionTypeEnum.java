package com.tellalix.cardeasemobile;

/**
 * The kind of card transaction to run.
 */
public enum TransactionTypeEnum {
    SALE,
    REFUND
}
