package com.tellalix.cardeasemobile;

/**
 * Receives the steps of CardEaseMobile.initialise: the store password is asked for, then the result is given.
 */
public interface ICardEaseMobileInitialisationListener {

    void newPasswordRequired();

    void passwordRequired(int attemptsRemaining);

    void cemInitialisationCompleted(boolean success, CardEaseMobileErrorCode.StorageErrorCode errorCode);
}
