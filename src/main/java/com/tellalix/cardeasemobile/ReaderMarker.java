package com.tellalix.cardeasemobile;

import java.io.Serializable;

/**
 * Serializable marker values compared by identity.
 * 
 */
class ReaderMarker implements Serializable {

    /**
     * Serial version UID used to define the class and allow serialization.
     */
    private static final long serialVersionUID = 5075277208261324531L;

    /**
     * The various marker values these are the only values that should be retrieved to compare against. They are all
     * final and immutable.
     */
    static final ReaderMarker NoResult = new ReaderMarker();
    static final ReaderMarker Declined = new ReaderMarker();
    static final ReaderMarker Approved = new ReaderMarker();
    static final ReaderMarker PartialApproval = new ReaderMarker();
    static final ReaderMarker VoiceReferral = new ReaderMarker();

    // Other names the result handling uses for the kinds above.
    static final ReaderMarker Empty = NoResult;
    static final ReaderMarker CommunicationFailure = NoResult;
    static final ReaderMarker Failed = Declined;
    static final ReaderMarker Failure = Declined;
    static final ReaderMarker Error = Declined;
    static final ReaderMarker SuspiciousTransaction = Declined;
    static final ReaderMarker Success = Approved;
    static final ReaderMarker NO_RESULT = NoResult;
    static final ReaderMarker APPROVED = Approved;
    static final ReaderMarker REFERRAL = VoiceReferral;
    static final ReaderMarker Offline = NoResult;
    static final ReaderMarker Referral = VoiceReferral;
    static final ReaderMarker Completed = Approved;
    // Results the pin pad driver decides itself: approved by the card offline, or to be voided.
    static final ReaderMarker OfflineApproved = new ReaderMarker();
    static final ReaderMarker Void = new ReaderMarker();

    /**
     * The constructor is private so that code outside this class cannot create markers; compare
     * against the constants above by reference.
     */
    private ReaderMarker() {
        // Hidden
    }
}
