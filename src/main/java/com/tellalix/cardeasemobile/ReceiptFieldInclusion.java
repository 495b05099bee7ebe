package com.tellalix.cardeasemobile;

/**
 * Whether a receipt field must be printed or may be left off.
 */
enum ReceiptFieldInclusion {
    Mandatory,
    Optional
}
