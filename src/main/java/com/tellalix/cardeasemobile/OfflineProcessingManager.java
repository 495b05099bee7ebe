package com.tellalix.cardeasemobile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The management of offline requests.
 * <p>
 * Failed offline requests can be resent and removed from storage.
 * </p>
 * <p>
 * An object of this type will refuse to be constructed if CardEaseMobile has not been initialised.
 * </p>
 * 
 */
public class OfflineProcessingManager {
	/**
	 * Creates an instance.
	 * 
	 * @throws CardEaseMobileInitialisationException
	 *             Thrown if CardEaseMobile is not initialised.
	 */
	public OfflineProcessingManager() {
		// Every other method reaches shared singletons, so the check runs once here: no manager
		// can exist before initialisation.
		if (!CardEaseMobile.isInitialised()) {
			throw new CardEaseMobileInitialisationException(
					"CardEaseMobile hasn't been initialised");
		}
	}
	
	/**
	 * The listener runs on a new thread so neither the caller nor the resend worker waits on
	 * listener code. Separate calls start separate threads, so their delivery order is not
	 * guaranteed.
	 */
	private static void notifyRequestResent(final OfflineRequest request,
											final IOfflineListener listener,
											final boolean result,
											final List<CardEaseMobileErrorCode> errorCodes) {
		new Thread() {
			public void run() {
				listener.offlineRequestResent(request, result, errorCodes);
			}
		}.start();
	}
	
	/**
	 * Gets the maximum offline transaction amount.
	 */
	public int amountLimit() {
		// Nothing is cached in this object; the limit is read from the fetched properties on every
		// call.
		return CardEaseMobileProperties.fetch().getOfflineAmountLimit();
	}
	
	/**
	 * Gets the date and time of the oldest stored offline request.
	 *
     * @throws StorageException
     *         an error occurred accessing storage
	 * 
	 * @return The date and time of the oldest stored offline request.
	 */
	public String dateTimeOfOldestStoredRequest() throws StorageException {
		StorageManager storageManager = StorageManager.getInstance();
		return storageManager.getEarliestPendingDate();
	}
	
	/**
	 * Gets all failed requests.
	 * 
     * @throws StorageException
     *		an error occurred accessing storage
	 * 
	 * @return All failed requests.
	 */
	public List<OfflineRequest> failedOfflineRequests() throws StorageException {
		StorageManager storageManager = StorageManager.getInstance();
		List<OfflineRequestRecord> records = storageManager.getFailedRecords();
		List<OfflineRequest> requests = new ArrayList<OfflineRequest>();
		
		// Each stored record is copied into a new OfflineRequest, so later storage changes do not
		// affect the returned list. An empty store gives an empty list, not null.
		for (OfflineRequestRecord record : records) {
			// The stored request date is converted to the slash timestamp format before it reaches
			// callers.
			requests.add(new OfflineRequest(record.getRetryCount(), 
					CardDateUtils.toSlashTimestamp(record.getRequestDate()), 
					record.getMerchantRef(),
					record.getMaskedCardNumber(),
					record.getRequestType(),
					record.getStatus(),
					record.getErrorCodes()));
		}
		
		return requests;
	}
	
	/**
	 * Gets the total amount of all failed offline request of each type.
	 * 
     * @throws StorageException
     *		an error occurred accessing storage
	 *
	 * @return The total amount of all failed requests for each request type.
	 */
	public HashMap<OfflineRequest.CEMOfflineRequestType, Integer> failedRequestTotals() throws StorageException {
		return StorageManager.getInstance().getFailedAmountByType();
	}
	
	/**
	 * Gets the number of failed offline requests of each type.
	 * 
     * @throws StorageException
     *		an error occurred accessing storage
	 *
	 * @return The number of failed requests for each type.
	 */
	public HashMap<OfflineRequest.CEMOfflineRequestType, Integer> failedRequestVolumes() throws StorageException {
		return StorageManager.getInstance().countFailedByType();
	}
	
	/**
	 * Gets number of failed offline requests.
	 * 
     * @throws StorageException
     *		an error occurred accessing storage
	 * 
	 * @return The number of failed requests
	 */
	public int numberOfFailedRequests() throws StorageException {
		return StorageManager.getInstance().countFailed();
	}
	
	/**
	 * Gets the number of stored offline requests.
	 * 
     * @throws StorageException
     *		an error occurred accessing storage
	 * 
	 * @return The number of pending requests
	 */
	public int numberOfStoredRequests() throws StorageException {
		return StorageManager.getInstance().countPending();
	}
	
	/**
	 * Gets the total amount of all pending offline request of each type.
	 * 
     * @throws StorageException
     *		an error occurred accessing storage
	 *
	 * @return The total amount of all pending requests for each request type.
	 */
	public HashMap<OfflineRequest.CEMOfflineRequestType, Integer> pendingRequestTotals() throws StorageException {
		return StorageManager.getInstance().getPendingAmountByType();
	}
	
	/**
	 * Gets the number of pending offline requests of each type.
	 * 
     * @throws StorageException
     *		an error occurred accessing storage
	 *
	 * @return The number of pending requests for each type.
	 */
	public HashMap<OfflineRequest.CEMOfflineRequestType, Integer> pendingRequestVolumes() throws StorageException {
		return StorageManager.getInstance().countPendingByType();
	}
	
	/**
	 * Deletes a failed offline request from storage.
	 * 
	 * <p>
	 * If the request has been resent successfully then there is no need to remove it from the database.
	 * </p>
	 * 
	 * @param request 
	 * 			The request to be deleted.
	 * 
     * @throws StorageException
     *		an error occurred accessing storage
     *
	 * @throws IllegalArgumentException
	 *             The request is not a failed request.
	 */
	public void removeFailedTransactionRequest(OfflineRequest request) throws StorageException {
		// Pending requests are rejected, so this call can only delete a request whose status is
		// Failed.
		if (request.getStatus() != OfflineRequest.RequestStatus.Failed) {
		    throw new IllegalArgumentException("Only failed requests can be removed.");
		}
		
        StorageManager storageManager = StorageManager.getInstance();
        
        // It may have been removed already by integrator or after being sent successfully to platform.
        if (!storageManager.offlineRecordExists(request.getId())) {
            // An id that is already gone is treated as done, so removing the same request twice is
            // harmless.
            return;
        }
		
		storageManager.deleteOfflineRecord(request.getId());
	}

    /**
     * Resends a failed offline request to the Platform for processing.
     * 
     * @param request
     *            The offline request to be resent.
     * @param listener
     *            A listener to retrieve the result of resending the request.
     * 
     * @throws StorageException
     *             an error occurred accessing storage
     */
    public void resendFailedTransactionRequest(final OfflineRequest request, final IOfflineListener listener) throws StorageException {
    	// This is the same status guard as removal: only Failed requests are resent.
    	if (request.getStatus() != OfflineRequest.RequestStatus.Failed) {
    		throw new IllegalArgumentException("Only failed requests can be removed.");
    	}

    	final StorageManager storageManager = StorageManager.getInstance();
    	
    	// Unlike removal, a missing record is an error here because there is nothing to send.
    	if (!storageManager.offlineRecordExists(request.getId())) {
    		// It may have been manually removed already by integrator or after being sent successfully to platform.
    		throw new IllegalArgumentException("Request does not exist." +
    				" It was removed by integrator or after being sent successfully to platform.");
    	}
    	
        // The record is loaded on the caller's thread, so storage errors up to this point are
        // thrown, not passed to the listener.
        final OfflineRequestRecord record = storageManager.getOfflineRecord(request.getId());
    
        // Sending happens on a worker thread and this method returns before the result; the
        // outcome arrives only through the listener.
        new Thread() {
            public void run() {
                TransactionProcessor sender = new TransactionProcessor();
                
                TransactionResult2 result = sender.sendStoredRequest(record);
                
                // An approved resend deletes the stored record, so it is no longer counted among
                // failed requests and cannot be resent.
                if (result.getStatus() == ReaderMarker.Approved) {
                    try {
                        storageManager.deleteOfflineRecordFor(record);
                    } catch (StorageException e) {
                    	List<CardEaseMobileErrorCode> errorCodes = new ArrayList<CardEaseMobileErrorCode>();
                    	errorCodes.add(e.getStorageErrorCode());
                    	notifyRequestResent(request, listener, false, errorCodes);
                    	return;
                    }
                    
                    notifyRequestResent(request, listener, true, null);
                } else if (result.getStatus() == ReaderMarker.Failed ||
                		result.getStatus() == ReaderMarker.Declined ||
                		result.getStatus() == ReaderMarker.SuspiciousTransaction) {
                	// The platform errors are copied into a new list, which becomes the record's
                	// error codes.
                	ArrayList<CardEaseMobileErrorCode> errorList = new ArrayList<CardEaseMobileErrorCode>();
                	for (CardEaseMobileErrorCode error : result.getErrors()) {
                		errorList.add(error);
                	}
                	record.setErrorCodes(errorList);
                    try {
                        // If storing the failed state fails, that error is ignored; the listener
                        // still hears that the resend failed, with the new error codes.
                        storageManager.markOfflineRecordFailed(record);
                    } catch (StorageException e) {}
                	notifyRequestResent(request, listener, false, record.getErrorCodes());
                	return;
                }
            }
        }.start();
    }
	
	/**
	 * Gets the maximum number of stored offline requests.
	 * 
	 * @return The number of stored requests allowed.
	 */
	public int storedRequestsLimit() {
		return CardEaseMobileProperties.fetch().getOfflineStoredRequestsLimit();
	}
	
	/**
	 * Gets the total amount of all failed offline requests.
	 * 
     * @throws StorageException
     *		an error occurred accessing storage
     *		
	 * @return The total amount.
	 */
	public int totalAmountFailed() throws StorageException {
		return StorageManager.getInstance().sumFailedAmount();
	}
	
	/**
	 * Gets the total amount of all stored offline requests.
	 * 
     * @throws StorageException
     *		an error occurred accessing storage
     *		
	 * @return The total amount.
	 */
	public int totalAmountStored() throws StorageException {
		return StorageManager.getInstance().sumPendingAmount();
	}
}
