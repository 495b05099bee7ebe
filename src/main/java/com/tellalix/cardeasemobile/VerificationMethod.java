package com.tellalix.cardeasemobile;

/**
 * How the cardholder was verified on an authorised transaction.
 */
enum VerificationMethod {
    NoCVM,
    OnlinePIN,
    OnlinePINAndSignature,
    Failed
}
