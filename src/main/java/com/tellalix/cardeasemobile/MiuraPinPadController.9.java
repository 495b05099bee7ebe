package com.tellalix.cardeasemobile;

import android.util.Log;
import com.tellalix.ICCTag;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

class MiuraPinPadController extends PinPad
{
    private static final String CHECKING_DEVICE_MESSAGE = "Checking Device\nInformation\n";
    private static final String updatingSecurityMessage = "Updating Security\nConfiguration...\n";
    private static final String checkingSecurityMessage = "Checking Security\nConfiguration\n";
    private static final String updateCompleteMessage = "Update Complete\n";
    private static final String [] displayPromptParts = {"Insert or Swipe Card\nPress ", " for ", "\n\nPress X to cancel"};
    private static final String cancelPromptText = "Press X to cancel";

    private class Message2 {
        private ArrayList<Integer> data;
        private MessageType messageType;

        Message2(ArrayList<Integer> data, MessageType messageType) {
            this.data = data;
            this.messageType = messageType;
        }
    }

    // Single-slot handoff between the reader and the message pump
    private class MessageQueue {
        private Message2 message;
        private boolean empty = true;

        /**
         * Blocks while the slot is empty, the reader is ready and nothing is pending. It returns
         * null when woken with no message, for example by stopWait, by the reader going not ready,
         * or by pendingMessages becoming non-empty, so callers must handle null.
         */
        synchronized Message2 take() {
            while (empty && isReady() && pendingMessages.size() == 0) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
            Message2 next = null;

            if (!empty) {
                empty = true;
                notifyAll();
                return message;
            }
            return next;
        }

        /**
         * Holds one message at a time: put blocks until take has emptied the slot, and take's
         * notifyAll releases it.
         */
        synchronized void put(Message2 message) {
            while (!empty) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
            empty = false;
            this.message = message;
            Log.d("MiuraPinPad", "Message:setMessage");
            notifyAll();
        }

        synchronized void stopWait() {
            Log.d("MiuraPinPad", "Message:stopWait");
            notifyAll();
        }
    }

    enum MessageType {
        MessageTypeEmpty,
        MessageTypeResponse,
        MessageTypeUnsolicited,
    };

    private volatile int messageSequence;
    private ArrayList<ICCTag> iccTags;
    private String accountNumber;
    private TransactionTypeEnum transactionType;
    private String currencyCode;
    private int exponent;
    private Date transactionDate;
    private AbstractByteLink transport;
    private boolean anotherCardAllowed;
    private boolean awaitingResume;
    private TransactionRecord transaction;
    private final Object resumeLock = new Object();
    private volatile FlowState currentState;
    private volatile MessageQueue messageQueue;
    private volatile Vector<Object> pendingMessages;
    private volatile boolean aborted;
    private final Object messageLock = new Object();
    private final Object stateLock = new Object();
    private volatile boolean awaitingVoiceReferral;
    private String transactionId;

    /**
     * Dispatches on the message code in the first element. Unknown codes change no state. While in
     * either card-details start state, every handled code ends in StateGetCardDetailsComplete.
     */
    private void routeCardMessage(ArrayList<Integer> buffer)
	{
		FlowState newState;
		int messageCode = buffer.get(0);

		switch (messageCode)
		{
			case 226:
				iccTags = parseCardTags(buffer);

				if (currentState == FlowState.StateGetCardDetailsStart ||
					currentState == FlowState.StateGetCardDetailsContactlessStart)
				{
					newState = FlowState.StateGetCardDetailsComplete;
				}
				else
				{
					newState = FlowState.StateTerminalRiskManagement;
				}
				break;

			case 227:
				Hashtable<String, ArrayList<Integer>> map = new Hashtable<String, ArrayList<Integer>>();

				iccTags = parseIccTags(buffer, map);

				// The interface type is inferred only while still Unknown, and the flag records
				// that it was inferred.
				if (interfaceType == PinPad.InterfaceType.Unknown)
				{
					checkList.interfaceTypeInferred = true;
					interfaceType = detectInterfaceType(iccTags);
				}

				if (currentState == FlowState.StateGetCardDetailsStart ||
					currentState == FlowState.StateGetCardDetailsContactlessStart)
				{
					newState = FlowState.StateGetCardDetailsComplete;
				}
				else
				{
					// decideNextState queues its own state, so queueMessage below must be skipped.
					decideNextState(map);
					return;
				}
				break;

			case 228:
				iccTags = parseCardTags(buffer);

				if (interfaceType == PinPad.InterfaceType.Unknown)
				{
					checkList.interfaceTypeInferred = true;
					interfaceType = detectInterfaceType(iccTags);
				}

				if (currentState == FlowState.StateGetCardDetailsStart ||
					currentState == FlowState.StateGetCardDetailsContactlessStart)
				{
					newState = FlowState.StateGetCardDetailsComplete;
				}
				else
				{
					newState = FlowState.StateOnlineAuthorisation;
				}
				break;

			case 229:
				iccTags = parseCardTags(buffer);

				if (interfaceType == PinPad.InterfaceType.Unknown)
				{
					checkList.interfaceTypeInferred = true;
					interfaceType = detectInterfaceType(iccTags);
				}

				CardSchemeID cardScheme = CardUtils.findCardScheme(iccTags, "0xdfae57");

				// A contactless MasterCard or Maestro refund that is not yet authorised always
				// goes online.
				if (interfaceType.isContactless() &&
					(cardScheme == CardSchemeID.MasterCard || cardScheme == CardSchemeID.Maestro) &&
					transactionType == TransactionTypeEnum.REFUND && !checkList.contactlessRefundAuthorised)
				{
					newState = FlowState.StateOnlineAuthorisation;
				}
				else
				{
					chooseStateAfterCardRead(buffer);
					return;
				}
				break;

			default:
				// Unhandled message type
				return;
		}

		queueMessage(newState);
	}

	private void chooseStateAfterCardRead(ArrayList<Integer> data)
	{
		Hashtable<String, ArrayList<Integer>> map = new Hashtable<String, ArrayList<Integer>>();
		iccTags = parseIccTags(data, map);

		FlowState newState;
		ArrayList<Integer> value;
		Integer tcc;

		// A contactless read from a MasterCard scheme card discards its tags and asks for a chip
		// or swipe instead.
		if (interfaceType.isContactless() && CardUtils.isMasterCardScheme(iccTags))
		{
			iccTags = null;
			newState = FlowState.StateICCOrSwipeRequestedByContactless;
		}
		else
		{
			value = map.get("df28");
			if (value != null)
			{
				tcc = value.get(0);
			}
			else
			{
				tcc = null;
			}

			ReaderMarker marker;
			// With no transaction record, the read is treated as OfflineApproved.
			if (transaction != null)
			{
				marker = transaction.getResult();
			}
			else
			{
				marker = ReaderMarker.OfflineApproved;
			}

			// Forced acceptance is reached only when the marker is OfflineApproved, both forced
			// acceptance and offline approval are enabled, and either a contact EMV card passes
			// validateExpiryDate or a contactless card passes checkCardDetails. Because && binds
			// tighter than ||, the last two lines form a single term.
			if (marker != ReaderMarker.OfflineApproved ||
				properties.isForcedAcceptanceEnabled() == false ||
				properties.isOfflineApprovalEnabled() == false ||
				(interfaceType != InterfaceType.ContactEMV || !validateExpiryDate()) &&
				(!interfaceType.isContactless() || !checkCardDetails()))
			{
				if (marker != ReaderMarker.Declined )
				{
					if (marker == ReaderMarker.Referral)
					{
						if (interfaceType.isContactless())
						{
							// value == null is tested first, so tcc, which is null when df28 is
							// absent, is never unboxed. Contactless reads treat tcc 2 or 3 as
							// needing no signature. With the signature CVM check disabled, any
							// present value skips the signature.
							if (value == null || tcc != 2 && tcc != 3 && properties.isSignatureCvmCheckEnabled())
							{
								checkList.referralSignatureRequired = true;
							}
						}
						else if (value == null || tcc != 1 && tcc != 2 && tcc != 4 && properties.isSignatureCvmCheckEnabled())
						{
							checkList.referralSignatureRequired = true;
						}

						newState = FlowState.StateVoiceReferral;
					}
					else if (transactionType == TransactionTypeEnum.REFUND)
					{
						// A refund that the reader approved offline, while offline approval is
						// disabled, ends without online confirmation.
						if (marker != ReaderMarker.OfflineApproved || properties.isOfflineApprovalEnabled())
						{
							// A refund skips the signature only when df28 is present and the
							// matching contactless or contact refund-signature property is off.
							if (value != null && (interfaceType.isContactless() ? !properties.isContactlessRefundSignatureRequired() : !properties.isRefundSignatureRequired()))
							{
								if (marker == ReaderMarker.OfflineApproved)
								{
									newState = FlowState.StateOfflineNotification;
								}
								else
								{
									checkList.onlineConfirmationRequired = true;
									newState = FlowState.StateOnlineConfirmation;
								}
							}
							else
							{
								newState = FlowState.StateSignatureVerification;
							}
						}
						else
						{
							checkList.onlineConfirmationRequired = false;
							newState = FlowState.StateComplete;
						}
					}
					else if (marker == ReaderMarker.Void)
					{
						newState = FlowState.StateOnlineVoid;
					}
					else
					{
						if (marker == ReaderMarker.OfflineApproved)
						{
							checkList.offlineApproved = true;
						}
						newState = FlowState.StateComplete;
					}
				}
				else
				{
					checkList.onlineConfirmationRequired = false;
					newState = FlowState.StateComplete;
				}
			}
			else if (interfaceType.isContactless())
			{
				if (value == null || (tcc != 2 && tcc != 3 && properties.isSignatureCvmCheckEnabled()))
				{
					checkList.signatureRequired = true;
					newState = FlowState.StateSignatureVerification;
				}
				else
				{
					newState = FlowState.StateForcedAcceptance;
				}
			}
			else
			{
				if (value == null || (tcc != 1 && tcc != 2 && tcc != 4 && properties.isSignatureCvmCheckEnabled()))
				{
					checkList.signatureRequired = true;
					newState = FlowState.StateSignatureVerification;
				}
				else
				{
					newState = FlowState.StateForcedAcceptance;
				}
			}
		}

		queueMessage(newState);
	}

	/**
	 * Keys pressed in states not listed here are ignored, and no state is queued.
	 */
	private void handleKeyPress(ArrayList<Integer> buffer)
	{
		CardEaseMobileProperties.fetch();
		int key = buffer.get(0);
		FlowState newState;

		switch (key)
		{
			// Cancel key
			case 27:
				if (currentState == FlowState.StateStart ||
					currentState == FlowState.StateAmountConfirmation ||
					currentState == FlowState.StateContactlessStart ||
					currentState == FlowState.StateEmvMsrFallback ||
					currentState == FlowState.StateICCRequestedByContactless ||
					currentState == FlowState.StateICCOrSwipeRequestedByContactless)
				{
					errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.PinPadUserCancelled);
					newState = FlowState.StateTerminate;
				}
				else if (currentState == FlowState.StateStartGratuity ||
						 currentState == FlowState.StateRequestGratuity)
				{
					newState = FlowState.StateGratuityComplete;
				}
				else
				{
					return;
				}
				break;

			// Enter key
			case 13:
				if ((currentState == FlowState.StateStart ||
					 currentState == FlowState.StateContactlessStart) && anotherCardAllowed)
				{
					// Gratuity is offered only from StateStart, only for a sale, and only once per
					// transaction.
					if (currentState == FlowState.StateStart && PinpadSupport.INSTANCE.isGratuityEnabled() &&
							transactionType == TransactionTypeEnum.SALE && !checkList.gratuityEntered)
					{
						newState = FlowState.StateStartGratuity;
					}
					else
					{
						newState = FlowState.StateContactlessStart;
					}
				}
				else if (currentState == FlowState.StateAmountConfirmation)
				{
					newState = FlowState.StateAmountConfirmed;
				}
				else if (currentState == FlowState.StateStartGratuity)
				{
					newState = FlowState.StateRequestGratuity;
				}
				else if (currentState == FlowState.StateGetCardDetails && anotherCardAllowed)
				{
					newState = FlowState.StateGetCardDetailsContactlessStart;
				}
				else
				{
					return;
				}
				break;

			default:
                return;
        }

        queueMessage(newState);
    }

    private void readCardTags(ArrayList<Integer> data)
    {
        TlvUtils.ParsedInt lengthDetails = TlvUtils.readLength(data, 1);
        iccTags = TlvUtils.parseTags(data, lengthDetails.getLength() + 1, lengthDetails.getIntValue());
    }

    /**
     * Returns the first matching tag's value, or null when the device sends none.
     */
    private String getDeviceId(ArrayList<Integer> data)
    {
        TlvUtils.ParsedInt lengthDetails = TlvUtils.readLength(data, 1);
        ArrayList<TlvUtils.Tlv> tlvs = TlvUtils.parseTlvList(data, lengthDetails.getLength() + 1,
                lengthDetails.getIntValue());
        Log.d("GetDeviceID", tlvs.toString());

        for (TlvUtils.Tlv tlv : tlvs)
        {
            // Interface device serial number
            if (tlv.getTag().equalsIgnoreCase("9f1e"))
            {
                return new String(listToAsciiString(tlv.getValue()));
            }
        }

        return null;
    }

    /**
     * The first element is the message code, and the length field starts at index 1. If the field
     * takes one byte, tags are parsed from index 2 for getIntValue elements.
     */
    private ArrayList<ICCTag> parseCardTags(ArrayList<Integer> data)
    {
        TlvUtils.ParsedInt lengthDetails = TlvUtils.readLength(data, 1);
        return TlvUtils.parseTags(data, lengthDetails.getLength() + 1, lengthDetails.getIntValue());
    }

    /**
     * Each Integer is truncated to its low eight bits and decoded with the platform default
     * charset.
     */
    private String listToAsciiString(ArrayList<Integer> data)
    {
        byte[] bytes = new byte[data.size()];
        int i = 0;
        for (Integer value : data)
        {
            bytes[i] = (byte) value.intValue();
            i++;
        }
        return new String(bytes);
    }

    private void onConnectionFailed()
    {
        // Status is set to Idle before listeners hear of the failure.
        cancelPendingWork();
        PinPadStatusReporter.setStatus(PinPadStatus.Idle);
        notifyConnectionResult(false, CardEaseMobileErrorCode.BluetoothConnectionErrorCode.ConnectionFailed);
    }

    /**
     * The first 0xdf30 tag decides the result: a zero second byte means ContactlessMag, anything
     * else ContactlessEMV. That tag's value must be at least two bytes long. With no such tag, the
     * result is Unknown.
     */
    private PinPad.InterfaceType detectInterfaceType(ArrayList<ICCTag> iccTags)
	{
        for (ICCTag tag : iccTags)
		{
            if (tag.getID().equalsIgnoreCase("0xdf30"))
			{
                byte[] bytes = TlvUtils.hexToBytes(tag.getValue());

                return bytes[1] == 0 ? PinPad.InterfaceType.ContactlessMag : PinPad.InterfaceType.ContactlessEMV;
            }
        }

        return PinPad.InterfaceType.Unknown;
    }

    private void stopAndReset()
	{
		cancelPendingWork();
		notifyDisconnected();
	}


    /**
     * Interrupts are swallowed, so this returns only after another thread clears awaitingResume
     * and notifies resumeLock.
     */
    private void waitUntilResumed()
	{
		synchronized (resumeLock)
		{
			awaitingResume = true;
			while (awaitingResume)
			{
				try
				{
					resumeLock.wait();
				}
				catch (InterruptedException ex)
				{
				}
			}
		}
	}

	private void stopTransport()
	{
        transport.disconnect();
		cancelPendingWork();
    }

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
	 * Ignoring it lets this run more than once.
	 */
	private void cancelPendingWork()
	{
		if (messageQueue != null)
		{
			messageQueue.stopWait();
		}

		if (alarmManager != null)
		{
			if (isIdleMessageScheduled())
			{
				alarmManager.cancel(idleMessageIntent);
				try
				{
					context.unregisterReceiver(idleMessageReceiver);
				}
				catch (IllegalArgumentException ex)
				{
				}
			}

			if (isIdleCloseScheduled())
			{
				alarmManager.cancel(idleCloseIntent);
				try
				{
					context.unregisterReceiver(closeConnectionReceiver);
				}
				catch (IllegalArgumentException ex)
				{
				}
			}
		}
	}

	/**
	 * The queue is replaced before either thread starts. Clearing pendingMessages keeps earlier
	 * requests from being sent, and it must already be non-null.
	 */
	private void startWorkers()
	{
		messageQueue = new MessageQueue();
		pendingMessages.removeAllElements();

		Thread messagePump = new Thread(new MessagePump());
		messagePump.start();

		Thread requestWriter = new Thread(new RequestWriter());
		requestWriter.start();
	}


	private void cancelFirstReceiver()
	{
		if (isIdleMessageScheduled())
		{
			alarmManager.cancel(idleMessageIntent);
			try
			{
				context.unregisterReceiver(idleMessageReceiver);
			}
			catch (IllegalArgumentException ex)
			{
			}
		}
	}

	private void cancelSecondReceiver()
	{
		if (alarmManager != null)
		{
			if (isIdleCloseScheduled())
			{
				alarmManager.cancel(idleCloseIntent);
				try
				{
					context.unregisterReceiver(closeConnectionReceiver);
				}
				catch (IllegalArgumentException ex)
				{
				}
			}
		}
	}

	@Override
	void initialise()
	{
		Log.d("MiuraPinPad", "close");

		// Over USB with the reader ready, the disconnect command is sent and acknowledged before
		// the transport closes.
		if (ConnectionType.current == ConnectionType.Kind.Usb && currentState != FlowState.StateUsbDiconnectComplete && isReady())
		{
			queueMessage(buildUsbDisconnectCommand());
			waitUntilResumed();
		}

		stopTransport();
		notifyDisconnected();
	}

    void sendCommand(MessageBuilder command) throws ReaderException
	{
		Log.d("MiuraPinPad", "sendCommand");

		byte[] bline = command.buildMessage();

		StringBuffer sb = new StringBuffer();
		for (byte b : bline)
		{
			sb.append(String.format("%02x", b));
		}
		ignoreData(bline, false);

        transport.writeAll(command.buildMessage());

	}

	@Override
	void sendCommand(String text, int displayTimeoutSecs) throws PinpadCommandException
	{
		if (currentState != FlowState.StateIdle)
		{
			throw new PinpadCommandException(CardEaseMobileErrorCode.PinpadCommandErrorCode.InvalidState);
		}

		if (text == null)
		{
			throw new PinpadCommandException(CardEaseMobileErrorCode.PinpadCommandErrorCode.NullDisplayText);
		}

		String[] lines = text.split("\\r?\\n");
		// The 84-character limit counts line breaks too. For example, four lines of 21 characters
		// joined by "\n" total 87 and are rejected. split drops trailing empty lines, so they do
		// not count toward the four.
		if (text.length() > 84 || lines.length > 4)
		{
			throw new PinpadCommandException(CardEaseMobileErrorCode.PinpadCommandErrorCode.DisplayTextTooLong);
		}

		cancelFirstReceiver();
		cancelSecondReceiver();
        queueMessage(buildDisplayText(text, true, false));

        // A zero or negative timeout schedules nothing, but both idle receivers have already been
        // cancelled. With 10, the close timeout is passed as 300010.
        if (displayTimeoutSecs > 0)
		{
			scheduleIdleMessage(displayTimeoutSecs);
			scheduleIdleTimeout(displayTimeoutSecs + 300000);
		}
	}

	@Override
	void configureTransaction(String transactionId, int exponent, String currency,
							  TransactionTypeEnum transactionType) throws ConfigurationException
	{
        // A transaction starts only from StateIdle. Otherwise the error is reported through
        // notifyTransactionError and nothing is thrown.
        if (currentState != FlowState.StateIdle)
		{
			notifyTransactionError(CardEaseMobileErrorCode.TransactionErrorCode.UnableToStartPinpadTransaction);
			return;
		}
        try {
            // Stored records are cleared before each transaction, and a storage failure does not
            // stop it.
            properties.setStoredRecords((Vector) null);
        } catch (StorageException ex) {
        }

		this.transactionId = transactionId;
		this.exponent = exponent;
		this.currencyCode = currency;
		this.transactionType = transactionType;
		transactionDate = new Date();

		PinPadStatusReporter.setStatus(PinPadStatus.ProcessingTransaction);

        queueMessage(new OfflineAction(OfflineAction.ActionType.ActionTypeStartTransaction));
    }

    void processUnsolicitedMessage(ArrayList<Integer> buffer) {
        Hashtable<String, ArrayList<Integer>> map;
        TlvUtils.ParsedInt lengthDetails;

        Log.d("MiuraPinPad", "processUnsolicitedMessage");

        int messageId = buffer.get(0);
        switch (messageId) {

            case 225:
                lengthDetails = TlvUtils.readLength(buffer, 1);
                map = TlvUtils.parseTagMap(buffer, lengthDetails.getLength() + 1, lengthDetails.getIntValue());
                if (map.size() == 0) {
                    return;
                }

                // Tag 48 marks a command response. Otherwise only a dfa205 key entry is acted on.
                if (map.get("48") != null) {
                    handleResponse(map);
                } else {
                    ArrayList<Integer> keyEntry = map.get("dfa205");

                    if (keyEntry != null) {
                        handleKeyPress(keyEntry);
                    }
                }
                break;

            case 230:
                lengthDetails = TlvUtils.readLength(buffer, 1);
                map = TlvUtils.parseTagMap(buffer, lengthDetails.getLength() + 1, lengthDetails.getIntValue());
                if (map.size() == 0) {
                    return;
                }

                ArrayList<Integer> cCode = map.get("c3");
            if (cCode != null) {
                ProcessUpdate update;
                switch (cCode.get(0)) {
                    case 203:
                        // The success beep plays once until a failure clears the flag. Failure and
                        // error beeps each play once.
                        if (checkList.contactlessSuccessSignalled) {
                            return;
                        }
                        checkList.contactlessSuccessSignalled = true;
                        Beeper.play(Beeper.BeepType.ContactlessSuccess);
                        return;

                    case 3:
                        update = ProcessUpdate.ApplicationSelectionStarted;
                        break;

                    case 2:
                        ArrayList<Integer> pinEntry = map.get("dfa101");
                        if (pinEntry != null) {
                            // PinEntryStarted is sent immediately, and a dfa102 value in the same
                            // message can send a second update.
                            if (pinEntry.get(0) == 255) {
                                notifyProcessUpdate(ProcessUpdate.PinEntryStarted);
                            }
                        }

                        pinEntry = map.get("dfa102");
                        if (pinEntry == null) {
                            return;
                        }
                        switch (pinEntry.get(0)) {
                            case 1:
                                update = ProcessUpdate.LastPinEntry;
                                break;

                            case 3:
                                update = ProcessUpdate.PinEntryIncorrect;
                                break;

                            case 5:
                                update = ProcessUpdate.PinEntryCompleted;
                                break;

                            default:
                                return;
                        }
                        break;

                    case 192:
                        if (checkList.contactlessFailureSignalled) {
                            return;
                        }
                        checkList.contactlessFailureSignalled = true;
                        checkList.contactlessSuccessSignalled = false;
                        Beeper.play(Beeper.BeepType.ContactlessError);
                        return;

                    case 206:
                        if (checkList.contactlessErrorSignalled) {
                            return;
                        }
                        checkList.contactlessErrorSignalled = true;
                        Beeper.play(Beeper.BeepType.ContactlessError);
                        return;

                    default:
                        return;
                }
                notifyProcessUpdate(update);
            }
            break;

            default:
                break;
        }
    }

	@Override
	boolean verifySignature(Signature signature) {
        // Accepts a signature only while aborted is set and none is held yet. A second call
        // returns false.
        synchronized (stateLock) {
            if (aborted) {
                if (this.signature != null) {
                    return false;
                }
                this.signature = signature;
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    void completeTransaction(boolean status, String pinCode) throws TransactionException {
        // Does nothing unless aborted is set.
        if (!aborted) {
            return;
        }

        if (properties.isSignatureRequired() && signature == null) {
            throw new IllegalStateException("CardEaseMobile::signatureVerification Signature was not passed to the API");
        }

        // A decline, or no operator PIN requirement, finishes with the given status.
        if (!status || !properties.isOperatorPinRequired()) {
            active = status;
			aborted = false;
			checkList.signatureVerified = true;

            synchronized (stateLock) {
				// notify wakes a single thread waiting on stateLock.
				stateLock.notify();
            }
			return;
		}

        CardEaseMobileUtils.validateOperatorPin(pinCode, "signatureVerification");

        if (pinCode.equals(properties.getOperatorPin())) {
            active = true;
			aborted = false;
			checkList.signatureVerified = true;

            synchronized (stateLock) {
				stateLock.notify();
            }
			return;
		}

        // messageSequence counts wrong operator PINs and is shared with refundTransaction.
        // Counting from zero with a maximum of 3, the first two wrong PINs sleep 3 seconds and
        // throw so the caller can retry. The third records the error and completes as declined.
        messageSequence++;
        if (messageSequence < properties.getMaxOperatorPinAttempts()) {
            try {
                TimeUnit.SECONDS.sleep(3);
            } catch (InterruptedException ex) {
            }

            throw new TransactionException(CardEaseMobileErrorCode.TransactionErrorCode.OperatorPinIncorrect);
        }
        else
        {
			errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.OperatorPinIncorrect);

            active = false;
			aborted = false;
			checkList.signatureVerified = true;

            synchronized (stateLock) {
				stateLock.notify();
            }
			return;
		}
    }

    @Override
    void refundTransaction(boolean refunded, String authCode, String pinCode) throws TransactionException {
        if (!awaitingVoiceReferral) {
            return;
        }

        if (refunded && properties.isOperatorPinRequired()) {
            CardEaseMobileUtils.validateOperatorPin(pinCode, "voiceReferral");

            // A wrong PIN at the attempt limit does not throw. It forces refunded to false, so the
            // referral ends declined.
            if (!pinCode.equals(properties.getOperatorPin())) {
                messageSequence++;
                if (messageSequence < properties.getMaxOperatorPinAttempts()) {
                    try {
                        TimeUnit.SECONDS.sleep(3);
                    } catch (InterruptedException ex) {
                    }

                    throw new TransactionException(CardEaseMobileErrorCode.TransactionErrorCode.OperatorPinIncorrect);
                } else {
                    errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.OperatorPinIncorrect);
                    refunded = false;
                }
            }
        }

        if (refunded) {
            // The auth code is validated and stored only when the referral is approved.
            CardEaseMobileUtils.validateVoiceAuthCode(authCode);
            transaction.setAuthCode(authCode);
        }

        checkList.voiceReferralApproved = refunded;
        awaitingVoiceReferral = false;
        synchronized (messageLock) {
            messageLock.notify();
        }
    }

    @Override
    void disconnect() {
        // Same USB handshake as initialise, but this also requires pendingMessages, and no
        // disconnect notification is sent.
        if (ConnectionType.current == ConnectionType.Kind.Usb && currentState != FlowState.StateUsbDiconnectComplete
                && isReady() && pendingMessages != null) {
            queueMessage(buildUsbDisconnectCommand());
            waitUntilResumed();
        }

        stopTransport();
    }
}
