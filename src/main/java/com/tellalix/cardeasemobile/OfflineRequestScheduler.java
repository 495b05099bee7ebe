/*
 * Retries stored offline requests on a background timer, one minute after the previous run
 * finishes. Each run loads pending records from StorageManager and sorts them by request date. A
 * record that is too old is marked failed. Otherwise, if its last attempt is old enough, it is
 * resent through TransactionProcessor, and the result decides whether the record is deleted, has
 * its errors recorded, or stops the run. Each run schedules the next one, and cancel stops the
 * cycle.
 */
package com.tellalix.cardeasemobile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

class OfflineRequestScheduler {
    private static final int CHECK_INTERVAL_SECONDS = 60;

    private Timer timer;
    /**
     * Volatile because the timer thread reads it while cancel may set it from another thread.
     */
    private volatile boolean cancelled;

    OfflineRequestScheduler()
    {
        timer = new Timer();
        cancelled = false;
        scheduleNext();
    }

    /**
     * Synchronized with cancel so that no task is scheduled on a Timer that cancel has already
     * stopped, which would throw IllegalStateException.
     */
    private synchronized void scheduleNext()
    {
        if (cancelled)
            return;

        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               processOfflineRequests();
                           }
                       },CHECK_INTERVAL_SECONDS * 1000);
    }

    private void processOfflineRequests() {
        if (cancelled)
            return;

        boolean attemptRetry = true;
        StorageManager storageManager = StorageManager.getInstance();
        TransactionProcessor processor = new TransactionProcessor();

        List<OfflineRequestRecord> pendingRequests;

        try {
            pendingRequests = storageManager.getPendingRecords();
        } catch (StorageException e) {
            // A storage error skips this run but keeps the cycle going.
            scheduleNext();

            return;
        }

        Collections.sort(pendingRequests);

        while (!cancelled && attemptRetry && pendingRequests.size() > 0) {
            OfflineRequestRecord record = pendingRequests.remove(0);

            if (CardDateUtils.isOlderThanPrimaryLimit(record.getRequestDate())) {
                List<CardEaseMobileErrorCode > errorCodes = record.getErrorCodes();
                errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.OfflineRequestTooOld);
                record.setErrorCodes(errorCodes);

                try {
                    storageManager.markOfflineRecordFailed(record);
                } catch (StorageException e) {

                }

                continue;
            }

            // A record whose last attempt is too recent is dropped from this run's list untouched
            // and comes back on a later run.
            if (CardDateUtils.isOlderThanSecondaryLimit(record.getLastAttempt())) {
                TransactionResult2 result = processor.sendStoredRequest(record);

                if (result.getStatus() == ReaderMarker.Success) {
                    try {
                        storageManager.deleteOfflineRecordFor(record);
                    } catch (StorageException e) {

                    }

                    continue;
                }

                if (result.getStatus() == ReaderMarker.CommunicationFailure) {
                    // A communication failure ends the loop, and the remaining records stay stored
                    // for the next run.
                    attemptRetry = false;

                    continue;
                }

                if (result.getStatus() == ReaderMarker.Failure || result.getStatus() == ReaderMarker.Error) {
                    List<CardEaseMobileErrorCode> errorCodes = new ArrayList<>();

                    for (CardEaseMobileErrorCode errorCode : result.getErrors()) {
                        errorCodes.add(errorCode);
                    }

                    record.setErrorCodes(errorCodes);
                    record.setLastAttempt(CardDateUtils.formatIsoTimestamp(new Date()));

                    try {
                        storageManager.updateRetryInfo(record);
                    } catch (StorageException e) {

                    }

                    continue;
                }
            }
        }

        if (!cancelled) {
            scheduleNext();
        }
    }

    synchronized void cancel()
    {
        cancelled = true;
        timer.cancel();
    }
}
