package com.tellalix.cardeasemobile;

/**
 * Where receipts are produced: on the device, centrally (e-mail/SMS), both or neither.
 */
public enum ReceiptSourceEnum {
    Device,
    Central,
    Both,
    Neither
}
