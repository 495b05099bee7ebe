package com.tellalix.cardeasemobile;

/**
 * Whether a transaction has been committed (confirmed) or voided.
 */
public enum TransactionStateEnum {
    UnCommitted,
    Committed,
    UnCommittedVoid,
    Void
}
