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
    static final ReaderMarker kindOne = new ReaderMarker();
    static final ReaderMarker kindTwo = new ReaderMarker();
    static final ReaderMarker kindThree = new ReaderMarker();
    static final ReaderMarker kindFour = new ReaderMarker();
    static final ReaderMarker kindFive = new ReaderMarker();

    // The names the result handling uses for the kinds above.
    static final ReaderMarker Empty = kindOne;
    static final ReaderMarker CommunicationFailure = kindOne;
    static final ReaderMarker Declined = kindTwo;
    static final ReaderMarker Failed = kindTwo;
    static final ReaderMarker Failure = kindTwo;
    static final ReaderMarker Error = kindTwo;
    static final ReaderMarker SuspiciousTransaction = kindTwo;
    static final ReaderMarker Approved = kindThree;
    static final ReaderMarker Success = kindThree;
    static final ReaderMarker PartialApproval = kindFour;
    static final ReaderMarker VoiceReferral = kindFive;
    static final ReaderMarker NO_RESULT = kindOne;
    static final ReaderMarker APPROVED = kindThree;
    static final ReaderMarker REFERRAL = kindFive;
    static final ReaderMarker Offline = kindOne;
    static final ReaderMarker Referral = kindFive;
    static final ReaderMarker Completed = kindThree;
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
