package com.tellalix.cardeasemobile;

import java.util.Date;

/**
 * Receives the result of a configuration update from the TMS.
 */
public interface ITmsUpdateListener {

    void updateFinished(Date nextUpdate);

    void updateFailed(CardEaseMobileErrorCode errorCode);
}
