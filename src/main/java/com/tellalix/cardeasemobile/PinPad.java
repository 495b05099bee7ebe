/*
 * Abstract base for the card reader drivers. It holds the state they share: the listeners, the
 * Android context, the properties, readiness and error flags, and a per-transaction checklist of
 * flags. It declares the reader operations each subclass must supply, such as connecting,
 * configuring, processing, refunding, completing, rebooting and shutting down. Transaction and
 * prompt events go through CardEaseMobile.getInstance().notifyListener. Connection and check
 * callbacks instead run each on its own new thread, and only when the listener is set. It also
 * builds location extended properties and tests whether the idle close or idle message broadcasts
 * are still scheduled.
 */
package com.tellalix.cardeasemobile;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.tellalix.ExtendedProperty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

abstract class PinPad {
	/**
	 * Intent action strings; isIdleCloseScheduled and isIdleMessageScheduled match a pending
	 * broadcast by this action with request code 0.
	 */
	protected static final String IDLE_CLOSE_ACTION = "com.tellalix.cardeasemobile.gui.idleClose";
	protected static final String IDLE_MESSAGE_ACTION = "com.tellalix.cardeasemobile.gui.idleMessage";
	protected ICardEaseMobileListener listener;
	protected IPinPadConnectionListener connectionListener;
	protected IPinPadCheckListener checkListener;
	/**
	 * Declared volatile so a write from one thread is seen by the other threads that read it.
	 */
	protected volatile boolean active;
	protected Context context;
	protected CardEaseMobileProperties properties;
	protected TransactionProcessor transactionProcessor;
	protected boolean ready;
	protected Set<CardEaseMobileErrorCode> errorCodes;
	protected AlarmManager alarmManager;
	protected PendingIntent idleCloseIntent;
	protected PendingIntent idleMessageIntent;
	/**
	 * Starts as Unknown, for which isContactless returns false, until a subclass sets it.
	 */
	protected InterfaceType interfaceType = InterfaceType.Unknown;
	/**
	 * Each PinPad gets its own checklist; every flag in it starts false and PinPadStatus starts
	 * null.
	 */
	protected TransactionCheckList checkList = new TransactionCheckList();
	
	Signature signature;
	
	/**
	 * Sets only these four fields. checkListener, transactionProcessor, alarmManager and the
	 * pending intents stay null here, so notifyCheckCompleted does nothing until checkListener is
	 * assigned.
	 */
	PinPad(CardEaseMobileProperties properties,
			IPinPadConnectionListener connectionListener,
			ICardEaseMobileListener listener,
			Context applicationContext) {
		this.properties = properties;
		this.connectionListener = connectionListener;
		this.listener = listener;
		this.context = applicationContext;
	}
	
	/**
	 * Returns an empty list when location is disabled in CardEaseMobile or location is null, so
	 * callers can always append the result. Providers other than GPS or network (compared ignoring
	 * case) are reported as "Unknown".
	 */
	protected List<ExtendedProperty> buildLocationProperties(Location location) {
		List<ExtendedProperty> list = new ArrayList<ExtendedProperty>();
		
		if (CardEaseMobile.getInstance().isLocationEnabled() && location != null) {		
			String provider = "Unknown";
			if (location.getProvider().equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
				provider = "Gps";
			} else if (location.getProvider().equalsIgnoreCase(LocationManager.NETWORK_PROVIDER)) {
				provider = "Network";
			}
			
			// The fix time is taken from epoch milliseconds and formatted in UTC, so the value
			// does not depend on the device time zone.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(location.getTime());
			SimpleDateFormat fixFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
			fixFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			
			list.add(new ExtendedProperty("location-fix-utc-format", "yyyyMMddHHmmss"));
			list.add(new ExtendedProperty("location-fix-utc", fixFormat.format(calendar.getTime())));
			list.add(new ExtendedProperty("location-format", "DDD.DDDDDD"));
			// Locale.US keeps the decimal separator a dot, matching the "DDD.DDDDDD" format key;
			// for example a latitude of 51.5 becomes "51.500000".
			list.add(new ExtendedProperty("location-latitude", String.format(Locale.US, "%.6f", location.getLatitude())));
			list.add(new ExtendedProperty("location-longitude", String.format(Locale.US, "%.6f", location.getLongitude())));
			
			// The location accuracy is reported as pdop.
			list.add(new ExtendedProperty("location-pdop", String.format(Locale.US, "%.1f", location.getAccuracy())));
			
			// The altitude key is left out entirely when the fix has no altitude, rather than sent
			// as zero.
			if (location.hasAltitude()) {
				list.add(new ExtendedProperty("location-altitude", String.format(Locale.US, "%.1f", location.getAltitude())));
			}
			list.add(new ExtendedProperty("location-source", provider));
		}
		
		return list;
	}
	
	abstract void initialise();
	
	/**
	 * Wraps the single error in a new set and sends a result event with a null result.
	 */
	protected void notifyTransactionError(CardEaseMobileErrorCode.TransactionErrorCode error) {
		Set<CardEaseMobileErrorCode> errorCodes = new HashSet<CardEaseMobileErrorCode>();
		errorCodes.add(error);
		CardEaseMobile.getInstance().notifyListener(new CardEaseEvent.TransactionResultEvent(null, errorCodes));
	}

	void setListener(ICardEaseMobileListener listener) {
		this.listener = listener;
	}

	abstract void sendCommand(String cmdText, int waitTime) throws PinpadCommandException;

	abstract void configureTransaction(String reference, int amount, String cashback, 
			TransactionTypeEnum type) throws ConfigurationException;
	
	/**
	 * Each of the notifiers below wraps its arguments in one event type and passes it to
	 * CardEaseMobile's notifyListener.
	 */
	protected void notifyProcessUpdate(ProcessUpdate state) {
		CardEaseMobile.getInstance().notifyListener(new CardEaseEvent.ProcessUpdateEvent(state));
	}
	
	protected void notifyTransactionResult(StandaloneTransactionResult transactionResult, Set<CardEaseMobileErrorCode> errorCodes) {
		CardEaseMobile.getInstance().notifyListener(new CardEaseEvent.TransactionResultEvent(transactionResult, errorCodes));
	}
	
	protected void notifyMessage(String message) {
		// Sends a PartialApprovalEvent that also carries whether the properties support partial
		// approvals.
		CardEaseMobile.getInstance().notifyListener(new CardEaseEvent.PartialApprovalEvent(message, properties.isPartialApprovalsSupported()));
	}

	protected void notifyMessageWithErrors(String referenceNumber, String type, String message, boolean partialAmountAuthorised, Set<CardEaseMobileErrorCode> errorCodes) {
		CardEaseMobile.getInstance().notifyListener(new CardEaseEvent.CardDetailsEvent(referenceNumber, type, message, partialAmountAuthorised, errorCodes));
	}

	protected void notifyErrors(Set<CardEaseMobileErrorCode> errorCodes) {
		CardEaseMobile.getInstance().notifyListener(new CardEaseEvent.TransactionResultEvent(null, errorCodes));
	}
	
	/**
	 * Each callback runs on a new thread, so the driver is not blocked by the listener, but
	 * separate notifications may arrive in any order.
	 */
	protected void notifyConnected(final boolean success, final CardEaseMobileErrorCode.PortCommsConnectionErrorCode errorCode) {
		if (connectionListener != null) {
			new Thread() {
				public void run() {
					connectionListener.connected(success, errorCode);
				}
			}.start();
		}
	}
	
	protected void notifyInitialisationCompleted(final boolean success, final CardEaseMobileErrorCode error) {
		if (connectionListener != null) {
			new Thread() {
				public void run() {
					connectionListener.initialisationCompleted(success, error);
				}
			}.start();
		}
	}
	
	abstract void processTransaction(boolean customerAssist, String accountNumber) throws TransactionException;
	
	abstract void processTransactionWithDetails(boolean customerAssist, String details, String type) throws TransactionException;
	
	/**
	 * Sends a VoiceReferralEvent built from these three values.
	 */
	protected void notifyStatus(boolean referralRequested, String token, boolean partialAmountAuthorised) {
		CardEaseMobile.getInstance().notifyListener(new CardEaseEvent.VoiceReferralEvent(referralRequested, token, partialAmountAuthorised));
	}
	
	/**
	 * Sends a SignatureEvent that also carries whether the properties support signature capture.
	 */
	protected void notifyReceipt(boolean signatureRequired, boolean skipSignature, ReceiptData receiptData) {
		CardEaseMobile.getInstance().notifyListener(new CardEaseEvent.SignatureEvent(signatureRequired, properties.isSignatureCaptureSupported(), skipSignature, receiptData));
	}
	
	abstract boolean verifySignature(Signature signature);

	abstract void shutdown();
	
	protected void notifyRebooting(final boolean offline) {
		if (connectionListener != null) {
			new Thread() {
				public void run() {
					connectionListener.rebootingDevice(offline);
				}
			}.start();
		}
	}
	
	protected void notifyCheckCompleted(final boolean success, final CardEaseMobileErrorCode.PortCommsConnectionErrorCode errorCode) {
		if (checkListener != null) {
			new Thread() {
				public void run() {
					checkListener.checkCompleted(success, errorCode);
				}
			}.start();
		}
	}
	abstract void refundTransaction(boolean customerAssist, String type) throws TransactionException;
	
	abstract void authoriseTransaction(boolean customerAssist, String type) throws TransactionException;
	
	abstract boolean isReady();

	abstract void reboot() throws PinpadCommandException;
	
	abstract void completeTransaction(boolean customerAssist, String type) throws TransactionException;
	
	abstract void connect() throws PinpadCommandException;
	   
	abstract void disconnect() throws PinpadCommandException;

	Signature getSignature() {
		return signature;
	}
	
	/**
	 * Flags marked volatile are read across threads. The rest are plain fields with no
	 * synchronisation here, so a reader on another thread may see a stale value.
	 */
	protected class TransactionCheckList {
		boolean cardRemoved;
		boolean cardTapped;
		boolean pinEntered;
		boolean transactionStarted;
		boolean onlineAuthorised;
		boolean receiptPrinted;
		volatile boolean appSelected;
		volatile boolean connectionChecked;
		boolean idVerified;
		volatile boolean gratuityEntered;
		boolean amountConfirmed;
		volatile boolean forcedAcceptance;
		boolean partialApproval;
		boolean signatureVerified;
		boolean voiceReferral;
		boolean smartcardRemoved;
		boolean cardSwiped;
		boolean tipPrompted;
		boolean cardEntryComplete;
		boolean terminalReady;
		boolean resultsReceived;
		boolean finalised;
		// Flags the Miura driver's flow sets and reads.
		boolean pinVerified, approved, commitRequired, signatureRequired, gratuityAdded, consumerVerified,
				contactlessSuccessSignalled, contactlessFailureSignalled, contactlessErrorSignalled, contactlessErrorBeeped,
				interfaceTypeInferred, cardInserted, voiceReferralApproved, voiceReferralRequired, storedOffline,
				referralSignatureRequired, onlineAllowed, offlineApproved, noCardholderVerification, magstripeOnlinePin,
				iccType, chequeType, saleType, fallbackRequired, bypassChecks, transactionFinished,
				removeCardRequired, partialApprovalRequired, operatorAccepted, offlineNotificationSent,
				idVerificationRequired,
				creditSelected, creditDebitSelected, contactlessTapped, contactlessRefundAuthorised, contactlessRead,
				contactlessFailed, onlineConfirmationRequired;
		volatile boolean pinpadAvailable;
		PinPadStatus pinPadStatus;
	}
	
	/**
	 * Sends an IdVerificationEvent carrying the partial-approvals setting; the method name does
	 * not match the event it sends.
	 */
	protected void notifyDeviceIdle() {
		CardEaseMobile.getInstance().notifyListener(
				new CardEaseEvent.IdVerificationEvent(properties.isPartialApprovalsSupported()));
	}

	/**
	 * Sends a ForcedAcceptanceEvent carrying the partial-approvals setting.
	 */
	protected void notifyDeviceActive() {
		CardEaseMobile.getInstance().notifyListener(
				new CardEaseEvent.ForcedAcceptanceEvent(
						properties.isPartialApprovalsSupported()));
	}
	
	protected void notifyUpdatingConfiguration() {
		if (connectionListener != null) {
			new Thread() {
				public void run() {
					connectionListener.updatingConfiguration();
				}
			}.start();
		}
	}
	
	protected void notifyDisconnected() {
		if (connectionListener != null) {
			new Thread() {
				public void run() {
					connectionListener.disconnected();
				}
			}.start();
		}
	}
	
	protected boolean isIdleCloseScheduled() {
		// With FLAG_NO_CREATE, getBroadcast returns null when no matching pending intent exists,
		// so this tests for a scheduled alarm without creating one.
		Intent newIntent = new Intent(IDLE_CLOSE_ACTION);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, newIntent, PendingIntent.FLAG_NO_CREATE);  

		if (sender != null) {
			return true;
		} 
		
		return false;
	}
	
	protected boolean isIdleMessageScheduled() {
		// Same existence test as isIdleCloseScheduled, applied to the idle message action.
		Intent newIntent = new Intent(IDLE_MESSAGE_ACTION);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, newIntent, PendingIntent.FLAG_NO_CREATE);  

		if (sender != null) {
			return true;
		} 
		
		return false;
	}
	
	protected enum InterfaceType {
		Unknown, 
		ContactEMV, 
		ContactMag, 
		ContactlessEMV, 
		ContactlessMag;
		
		/**
		 * True only for the two contactless values; Unknown and both contact types give false.
		 */
		public boolean isContactless() {
			return (this == ContactlessEMV || this == ContactlessMag);
		}
	}
}
