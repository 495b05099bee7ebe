package com.tellalix.cardeasemobile;

import java.util.List;

/**
 * Receives the result of resending a stored offline request.
 */
public interface IOfflineListener {

    void offlineRequestResent(OfflineRequest request, boolean success, List<CardEaseMobileErrorCode> errorCodes);
}
