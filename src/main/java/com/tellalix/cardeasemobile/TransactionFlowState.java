/*
 * Lists the steps a transaction flow can be in, from Idle through card entry, EMV or contactless
 * processing, online messages, verification, device maintenance checks and gratuity handling. Many
 * steps come in pairs, where the second constant marks that the step has finished. The constants
 * carry no fields or methods.
 */
package com.tellalix.cardeasemobile;

enum TransactionFlowState {
    Idle,

    Start,
    Complete,
    Terminate,
    Close,
    Restart,

    CardSwiped,

    CardInserted,

    AmountConfirmation,
    AmountConfirmed,

    StartEMV,

    EMVFallback,

    ContactlessStart,
    ContactlessFallforward,

    OnlineAuthorisation,
    OnlineAuthorisationComplete,

    OnlineConfirmation,
    OnlineConfirmationComplete,

    OnlineVoid,
    OnlineVoidComplete,

    OfflineNotification,
    OfflineNotificationComplete,

    SignatureVerification,
    SignatureVerificationComplete,

    VoiceReferral,
    VoiceReferralComplete,

    VoiceReferralNotification,
    VoiceReferralNotificationComplete,

    IdVerification,
    IdVerificationComplete,

    SystemClockCheck,
    SystemClockUpdate,
    SystemClockUpdateComplete,

    GetFileVersions,
    VerifyFileVersions,

    ConfigUpdateCheck,
    ConfigurationFileUpdate,
    ConfigUpdateVerification,
    ConfigurationFileUpdateComplete,

    LanguageSelection,
    SoftwareFileUpdate,

    KeyStatusCheck,
    KeyStatusCheckComplete,

    StartGratuity,
    RequestGratuity,
    GratuityComplete,

    PartialApprovalConfirmation,
    PartialApprovalConfirmationComplete

}
