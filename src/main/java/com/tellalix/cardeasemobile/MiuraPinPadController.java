package com.tellalix.cardeasemobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.location.Location;
import android.util.Log;
import android.util.Pair;
import com.tellalix.CardEaseXMLRequestException;
import com.tellalix.ExtendedProperty;
import com.tellalix.ICCTag;
import com.tellalix.RequestType;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Runs a card transaction as a chain of FlowState steps. Each routing method ends by queueing the
 * next state, and device commands are collected in pendingMessages.
 */
class MiuraPinPadController extends PinPad {

    /**
     * One message with its raw data values and whether it answers a command or arrived
     * unsolicited.
     */
    private class Message2 {
        private ArrayList<Integer> data;
        private MessageType messageType;

        Message2(ArrayList<Integer> data, MessageType messageType) {
            this.data = data;
            this.messageType = messageType;
        }
    }

    /**
     * Single-slot hand-off between threads. put blocks until the previous message has been taken,
     * so at most one message is held and none is overwritten.
     */
    private class MessageQueue {
        private Message2 message;
        private boolean empty;

        MessageQueue() {
            empty = true;
        }

        // Blocks until a message is available, the pin pad is no longer ready or actions are pending
        synchronized Message2 take() {
            // Adding to pendingMessages or a change in isReady does not notify this monitor. A
            // thread already waiting wakes only on put, stopWait or a spurious wake-up. Interrupts
            // are ignored and the condition is checked again.
            while (empty == true && isReady() && pendingMessages.size() == 0) {
                try {
                    wait();    // wait for data
                } catch (InterruptedException ex) {
                }
            }
            // Null means the wait ended without a message because the pin pad is not ready or
            // actions are pending. waitForMessage then returns false.
            Message2 result = null;
            if (!empty) {
                result = message;
                empty = true;
                // Frees the slot and wakes any producer blocked in put.
                notifyAll();
            }
            return result;
        }

        synchronized void put(Message2 message2) {
            // A second message waits here until take empties the slot.
            while (!empty) {
                try {
                    wait();    // wait for queue empty
                } catch (InterruptedException ex) {
                }
            }
            empty = false;
            message = message2;
            Log.d("MiuraPinPad", "Message:setMessage");
            notifyAll();    // notify blocked threads
        }

        // unblock waiting on messages
        synchronized void stopWait() {
            Log.d("MiuraPinPad", "Message:stopWait");
            notifyAll();    // notify blocked threads
        }
    }

    enum MessageType {
        MessageTypeEmpty, MessageTypeResponse, MessageTypeUnsolicited
    }

    private static final String INSERT_OR_SWIPE_CARD_TEXT = "Please Insert or\nSwipe Card\n\nPress X to cancel";
    private static final String INSERT_CARD_TEXT = "Please Insert Card\n\nPress X to cancel";
    private static final String SWIPE_CARD_TEXT = "Please Swipe Card\n\n\nPress X to cancel";
    private static final String REMOVE_CARD_TEXT = "Please Remove Card";
    private static final String REMOVE_CARD_CANCEL_TEXT = "Please Remove Card\n\n\nPress X to cancel";
    private static final String REMOVE_AND_SWIPE_CARD_TEXT = "Please Remove and\nSwipe Card\n\nPress X to cancel";
    private static final String CONFIRM_AMOUNT_FORMAT = "Please confirm amount\n%s%s\n\nPress X to cancel";
    private static final String PROCESSING_TEXT = "Processing\ntransaction.\n\nPlease wait...";
    private static final String TERMINATED_TEXT = "Transaction\nTerminated";
    private static final String DECLINED_TEXT = "Transaction Declined";
    private static final String APPROVED_TEXT = "Transaction Approved";
    private static final String PARTIAL_APPROVAL_TEXT = "Partial Approval";
    private static final String BALANCE_PREFIX = "Balance: ";
    private static final String ADD_GRATUITY_TEXT = "Add Gratuity?\n\n\nX for no.";
    /**
     * 0xf8 is 248 and 0xfc is 252. Below, 0x100000 is 1,048,576 and 0x15 is 21.
     */
    private static final int UPDATE_BINARY_CHUNK_SIZE = 0xf8;
    private static final int READ_BINARY_CHUNK_SIZE = 0xfc;
    private static final int MAX_FILE_SIZE = 0x100000;
    private static final int DISPLAY_LINE_LENGTH = 0x15;
    private static final int MAX_RETRIES = 3;
    private static final boolean DEBUG_ENABLED = false;
    private static final String checkingConfigurationMessage = "Checking\nConfiguration\n";
    private static final String updatingMessage = "Updating...\n";
    private static final String updateCompleteMessage = "Update Complete\n";
    private static final String checkingSecurityMessage = "Checking Security\nConfiguration\n";
    private static final String initialisingSecurityMessage = "Initialising Security\nConfiguration\n";
    private static final String updatingSecurityMessage = "Updating Security\nConfiguration...\n";
    private static final String CHECKING_DEVICE_MESSAGE = "Checking Device\nInformation\n";
    private static final String cancelPromptText = "Press X to cancel";
    /**
     * Three-part prompt sets. When another card is allowed, showCardPrompt picks one of the four
     * sets without "with another card", depending on which of chip and swipe are enabled.
     */
    private static final String[] displayPromptParts = {"Insert or Swipe Card\nPress ",
            " for ", "\n\nPress X to cancel"};
    private static final String[] INSERT_OR_SWIPE_PROMPTS
            = {"Insert or Swipe Card\nPress ", " for ", " with\nanother card\nPress X to cancel"};
    private static final String[] insertCardPrompts = {"Please Insert Card\nPress ", " for ",
            "\n\nPress X to cancel"};
    private static final String[] CARD_INSERT_PROMPT_PARTS
            = {"Please Insert Card\nPress ", " for ", " with\nanother card\nPress X to cancel"};
    private static final String[] swipeFormats = {"Please Swipe Card\nPress ", " for ",
            "\n\nPress X to cancel"};
    private static final String[] SWIPE_CARD_PROMPTS
            = {"Please Swipe Card\nPress ", " for ", " with\nanother card\nPress X to cancel"};
    private static final String[] pressFormats = {"Press ", " for ", "\n\n\nPress X to cancel"};
    private static final String[] PRESS_PROMPTS
            = {"Press ", " for ", " with\nanother card\n\nPress X to cancel"};
    private ArrayList<String> configFilesToUpdate;
    private ArrayList<String> contactlessFilesToUpdate;
    private String deviceId;
    private int fileIndex;
    private Hashtable<String, ArrayList<Integer>> fileContents;
    private Hashtable<String, byte[]> rawTagValues;
    private boolean cancelPending;
    private String lastDisplayText;
    private long amount;
    private int messageSequence;
    private String transactionReference;
    private TransactionTypeEnum transactionType;
    private Location location;
    private TransactionResultEnum transactionResult;
    private Date transactionDate;
    private volatile int commandStatus;
    private String fallbackId;
    private boolean anotherCardAllowed;
    private boolean creditOrDebitPending;
    private boolean awaitingResume;
    private Pair<Date, Date> dateRange;
    private volatile MessageQueue messageQueue;
    private volatile boolean aborted;
    private volatile boolean awaitingVoiceReferral;
    private volatile boolean closing;
    private volatile boolean cancelled;
    private volatile boolean busy;
    private volatile FlowState currentState;
    private Hashtable<String, ArrayList<Integer>> emvTagTable;
    private String cardDataString;
    private String accountNumber;
    private ArrayList<Integer> dukptIndices;
    private ArrayList<ICCTag> iccTags;
    private AuthorisationResponse transaction;
    private PinPadSettings pinPadSettings;
    private TransactionStateEnum transactionState;
    private int commandIndex;
    private ArrayList<String> displayHistory;
    private final Object stateLock = new Object();
    private final Object messageLock = new Object();
    private final Object queueLock = new Object();
    private final Object commandLock = new Object();
    private final Object partialApprovalLock = new Object();
    private String[] configFileNames = {"suggested-iksn.txt", "prod-sign.crt",
            "terminal.crt", "temp-keyload.crt"};
    /**
     * Shows the merchant name and address only when connected and idle, so a broadcast during a
     * transaction leaves its prompts on screen.
     */
    private BroadcastReceiver idleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("MiuraPinPad", "setIdleMessage awake");
            if (MiuraPinPadController.this.isConnected()
                    && MiuraPinPadController.this.currentState == FlowState.StateIdle) {
                Log.d("MiuraPinPad", "SENDING IDLE MESSAGE");
                MiuraPinPadController.this.queueMessage(MiuraPinPadController.this.buildCommand(
                        MessageBuilder.CommandType.DisplayText,
                        MiuraPinPadController.this.formatDisplayText(
                                MiuraPinPadController.this.properties.getMerchantNameAddress()),
                        true));
            }
        }
    };
    /**
     * Acts only while idle. Otherwise the broadcast is ignored and the receiver stays registered
     * for the next one.
     */
    private BroadcastReceiver closeConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("MiuraPinPad", "close connection awake");
            if (MiuraPinPadController.this.isConnectionOpen()
                    && MiuraPinPadController.this.currentState == FlowState.StateIdle) {
                Log.d("MiuraPinPad", "ADDING CLOSE ACTION");
                MiuraPinPadController.this.queueMessage(
                        new OfflineAction(OfflineAction.ActionType.ActionTypeCloseConnection));
                // Unregisters itself after queueing the close, so later broadcasts to it queue no
                // further close actions.
                try {
                    context.unregisterReceiver(MiuraPinPadController.this.closeConnectionReceiver);
                } catch (IllegalArgumentException ex) {
                    // receiver was not registered
                }
            }
        }
    };
    private final Object connectionLock = new Object();
    /**
     * Used by the full-transaction constructors: a lost connection stops and resets the
     * controller.
     */
    private ConnectionCallback connectionCallback = new ConnectionCallback() {
        @Override
        public void onConnectionLost() {
            MiuraPinPadController.this.stopAndReset();
        }

        @Override
        public void onConnectionOpened(boolean success) {
            MiuraPinPadController.this.onConnectionResult(success);
        }
    };
    /**
     * Used by the constructors taking an IPinPadCheckListener. A lost connection is reported as a
     * failure instead of resetting.
     */
    private ConnectionCallback checkConnectionCallback = new ConnectionCallback() {
        @Override
        public void onConnectionLost() {
            MiuraPinPadController.this.onConnectionFailed();
        }

        @Override
        public void onConnectionOpened(boolean success) {
            MiuraPinPadController.this.notifyConnectionSuccess(success);
        }
    };
    private PinPadConnection connection;
    private StorageManager storageManager;
    /**
     * A Vector, so commands can be added on one thread while take reads its size on another.
     */
    private volatile Vector<Object> pendingMessages;
    private String clientName;

    /**
     * No connection or transaction listeners are passed to the base class. The device is validated
     * before any connection object is created.
     */
    MiuraPinPadController(UsbDevice device, CardEaseMobileProperties properties, Context context,
            IPinPadCheckListener pinPadCheckListener) throws UsbConnectionException {
        super(properties, null, null, context);
        this.pinPadCheckListener = pinPadCheckListener;
        StatusTracker.setStatus(ConnectionStage.CheckingPinPadConfiguration);
        if (device == null || !MiuraDevices.isMiuraDevice(device)) {
            throw new UsbConnectionException(CardEaseMobileErrorCode.PortCommsConnectionErrorCode.NoDeviceSelected);
        }
        connection = new UsbPinPadConnection(device, context, checkConnectionCallback);
        requestProcessor = new RequestProcessor(properties);
        storageManager = StorageManager.getInstance();
        pendingMessages = new Vector<>();
        errorCodes = new HashSet<>();
    }

    MiuraPinPadController(UsbDevice device, CardEaseMobileProperties properties, IPinPadConnectionListener listener,
            ICardEaseMobileListener cardEaseMobileListener, String clientName, Context context)
            throws UsbConnectionException {
        super(properties, listener, cardEaseMobileListener, context);
        StatusTracker.setStatus(ConnectionStage.ConnectingToPinPad);
        if (device == null || !MiuraDevices.isMiuraDevice(device)) {
            throw new UsbConnectionException(CardEaseMobileErrorCode.PortCommsConnectionErrorCode.NoDeviceSelected);
        }
        connection = new UsbPinPadConnection(device, context, connectionCallback);
        requestProcessor = new RequestProcessor(properties);
        storageManager = StorageManager.getInstance();
        pendingMessages = new Vector<>();
        errorCodes = new HashSet<>();
        this.clientName = clientName;
        this.context = context;
    }

    /**
     * The pin pad name from properties must be a Miura name, or construction fails before any
     * status is set. No context is passed to the base class.
     */
    MiuraPinPadController(CardEaseMobileProperties properties, IPinPadCheckListener pinPadCheckListener)
            throws BluetoothConnectionException {
        super(properties, null, null, null);
        this.pinPadCheckListener = pinPadCheckListener;
        String pinPadName = properties.getPinPadName();
        if (!MiuraDevices.isMiuraDeviceName(pinPadName)) {
            throw new BluetoothConnectionException(CardEaseMobileErrorCode.BluetoothConnectionErrorCode.NoDeviceSelected);
        }
        StatusTracker.setStatus(ConnectionStage.CheckingPinPadConfiguration);
        connection = new BluetoothPinPadConnection(pinPadName, checkConnectionCallback);
        requestProcessor = new RequestProcessor(properties);
        storageManager = StorageManager.getInstance();
        pendingMessages = new Vector<>();
        errorCodes = new HashSet<>();
    }

    MiuraPinPadController(CardEaseMobileProperties properties, IPinPadConnectionListener listener,
            ICardEaseMobileListener cardEaseMobileListener, String clientName, Context context)
            throws BluetoothConnectionException {
        super(properties, listener, cardEaseMobileListener, context);
        String pinPadName = properties.getPinPadName();
        if (!MiuraDevices.isMiuraDeviceName(pinPadName)) {
            throw new BluetoothConnectionException(CardEaseMobileErrorCode.BluetoothConnectionErrorCode.NoDeviceSelected);
        }
        StatusTracker.setStatus(ConnectionStage.ConnectingToPinPad);
        connection = new BluetoothPinPadConnection(pinPadName, connectionCallback);
        requestProcessor = new RequestProcessor(properties);
        storageManager = StorageManager.getInstance();
        pendingMessages = new Vector<>();
        errorCodes = new HashSet<>();
        this.clientName = clientName;
        this.context = context;
    }

    /**
     * Queues nothing when both magstripe credit and debit are disabled, so no next state comes
     * from here.
     */
    private void routeAfterCardSelection() {
        FlowState choice1;
        if (properties.isMagstripeCreditEnabled()) {
            if (properties.isMagstripeDebitEnabled()) {
                // The choice is offered only when both credit and debit are enabled and a
                // selection is still pending.
                if (creditOrDebitPending) {
                    choice1 = FlowState.StateRequestCreditOrDebitSelection;
                } else {
                    choice1
                            = FlowState.StateCreditOrDebitSelectionCompleted;
                }

            } else {
                choice1 = FlowState.StateCreditOrDebitSelectionCompleted;
            }
            queueMessage(choice1);
        } else if (properties.isMagstripeDebitEnabled()) {
            // Debit only: with a pending selection, pinVerified is set, which later routing treats
            // as no signature needed. Without one, the transaction terminates.
            if (creditOrDebitPending) {
                checkList.pinVerified = true;
                choice1 = FlowState.StateCreditOrDebitSelectionCompleted;
            } else {
                errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.OnlinePINKeyMissingForMagstripeDebit);
                choice1 = FlowState.StateTerminate;
            }
            queueMessage(choice1);
        }
    }

    private void performOnlineAuthorisation() {
        Log.d("MiuraPinPad", "Action: OnlineAuthorisation");
        notifyProcessUpdate(ProcessUpdate.OnlineAuthorisation);
        Pair<List<ICCTag>, List<ExtendedProperty>> cardProperties = getCardProperties();
        List<ExtendedProperty> extendedProperties = cardProperties.second;
        // DUKPT properties are added only for ContactMag reads that produced key serial values.
        // All of them are sent as hex.
        if (interfaceType == PinPad.InterfaceType.ContactMag
                && dukptIndices != null && dukptIndices.size() > 0) {
            extendedProperties.add(new ExtendedProperty("dukptproduct", "MI01"));
            extendedProperties.add(new ExtendedProperty("dukptksn",
                    HexUtils.toHexString(dukptIndices, dukptIndices.size())));
        }
        location = CardEaseMobile.getInstance().getLocation();
        extendedProperties.addAll(getLocationProperties(location));
        // The request total is lastDisplayText combined with amount by addToNumber. amount is also
        // sent on its own, formatted.
        String totalAmount = CardUtils.addToNumber(lastDisplayText, amount);
        String request;
        try {
            request = requestProcessor.buildAuthorisationRequest(transactionType, totalAmount,
                    CardUtils.formatAmount(amount), transactionReference, cardDataString, accountNumber, null,
                    checkList.cardReference, cardProperties.first, extendedProperties, interfaceType);
        } catch (CardEaseXMLRequestException ex) {
            transaction = new AuthorisationResponse();
            transaction.setStatus(AuthorisationStatus.Offline);
            transaction.setErrorCode(CardEaseMobileErrorCode.TransactionErrorCode.ServerRequestError);
            return;
        } catch (TransactionException ex) {
            transaction = new AuthorisationResponse();
            transaction.setStatus(AuthorisationStatus.Error);
            transaction.setErrorCode(ex.getTransactionErrorCode());
            return;
        }
        // Any type other than SALE is sent as a refund.
        RequestType requestType = transactionType == TransactionTypeEnum.SALE ? RequestType.Auth : RequestType.Refund;
        transaction = requestProcessor.sendRequest(request, requestType);
        // Location updates stop only on approval or referral. Other outcomes keep them running.
        if (transaction.getStatus() == AuthorisationStatus.Approved
                || transaction.getStatus() == AuthorisationStatus.Referral) {
            CardEaseMobile.getInstance().stopUpdatingLocation();
        }
    }

    // Reads the encrypted card data, key serial number and masked track data from the reader's tags
    private boolean extractCardData() {
        // Returns true only when encrypted data, key serial and masked account are all present.
        // cardDataString and dukptIndices are assigned even when false is returned.
        if (emvTagTable != null && emvTagTable.size() > 0) {
            ArrayList<Integer> encryptedData = emvTagTable.get("dfae02");
            if (encryptedData != null) {
                cardDataString = HexUtils.toHexString(encryptedData, encryptedData.size());
                dukptIndices = emvTagTable.get("dfae03");
                ArrayList<Integer> maskedData = emvTagTable.get("dfae22");
                // accountNumber is not reset here, so a missing or empty masked tag leaves any
                // earlier value in place.
                if (maskedData != null && maskedData.size() > 0) {
                    accountNumber = listToAsciiString(maskedData);
                }
                if (cardDataString != null && dukptIndices != null && accountNumber != null) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean waitForMessage() {
        Log.d("MiuraPinPad", "waitForMessage");
        // Responses are only logged. Unsolicited messages are also handled here.
        Message2 message = messageQueue.take();
        if (message != null) {
            logMessage(message.data, true);
            if (message.messageType == MessageType.MessageTypeUnsolicited) {
                handleUnsolicitedMessage(message.data);
            }
            return true;
        }
        return false;
    }

    private void requestInitialStatus() {
        // Queued in order: reset, keyboard status and card status go out before the card prompt.
        pendingMessages.add(buildCommand(
                MessageBuilder.CommandType.ResetDevice));
        pendingMessages.add(buildCommand(
                MessageBuilder.CommandType.KeyboardStatus));
        pendingMessages.add(buildCommand(
                MessageBuilder.CommandType.CardStatus));
        if (properties.isChipEnabled() || properties.isSwipeEnabled() || anotherCardAllowed) {
            if (currentState == FlowState.StateGetCardDetails) {
                // lastDisplayText becomes "000" only in StateGetCardDetails. It is the base later
                // combined with amount.
                lastDisplayText = "000";
            }
            showCardPrompt();
            notifyProcessUpdate(ProcessUpdate.CardEntryPrompted);
        } else {
            errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.NoInterfacesEnabled);
            queueMessage(FlowState.StateTerminate);
        }
    }

    private void startContactlessTransaction() {
        checkList.contactlessRead = false;
        checkList.contactlessTapped = false;
        checkList.contactlessFailed = false;
        pendingMessages.add(buildCommand(
                MessageBuilder.CommandType.StartContactlessTransaction));
    }

    private void clearDisplay() {
        pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, ""));
    }

    private void showCardPrompt() {
        // With another card allowed, a prompt is built even when chip and swipe are both off.
        if (anotherCardAllowed) {
            if (properties.isChipEnabled() && properties.isSwipeEnabled()) {
                pendingMessages.add(buildInsertCardPrompt(displayPromptParts));
            } else if (properties.isChipEnabled()) {
                pendingMessages.add(buildInsertCardPrompt(insertCardPrompts));
            } else if (properties.isSwipeEnabled()) {
                pendingMessages.add(buildInsertCardPrompt(swipeFormats));
            } else {
                pendingMessages.add(buildInsertCardPrompt(pressFormats));
            }
        } else {
            if (properties.isChipEnabled() && properties.isSwipeEnabled()) {
                pendingMessages.add(buildCommand(
                        MessageBuilder.CommandType.DisplayText, INSERT_OR_SWIPE_CARD_TEXT));
            } else if (properties.isChipEnabled()) {
                pendingMessages.add(buildCommand(
                        MessageBuilder.CommandType.DisplayText, INSERT_CARD_TEXT));
            } else if (properties.isSwipeEnabled()) {
                pendingMessages.add(buildCommand(
                        MessageBuilder.CommandType.DisplayText, SWIPE_CARD_TEXT));
            } else {
                // Not reached from requestInitialStatus, which terminates in this case before
                // calling here.
                return;
            }
        }
    }

    private void showRemoveCardPrompt() {
        // Contact EMV asks for removal, contactless restores the merchant text, and other
        // interfaces add nothing.
        if (interfaceType == PinPad.InterfaceType.ContactEMV) {
            pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, REMOVE_CARD_TEXT));
        } else if (interfaceType == PinPad.InterfaceType.ContactlessEMV) {
            pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText,
                    formatDisplayText(properties.getMerchantNameAddress()), true));
        }
    }

    private void determineSignatureRoute() {
        Integer cvmResult;
        Iterator<ICCTag> iterator = iccTags.iterator();
        // Takes the first tag whose ID matches "0xdf28" ignoring case. Without one, cvmResult
        // stays null and routing goes to signature verification.
        do {
            if (!iterator.hasNext()) {
                cvmResult = null;
                break;
            }
            ICCTag tag = iterator.next();
            if (tag.getID().equalsIgnoreCase("0xdf28")) {
                cvmResult = Integer.parseInt(tag.getValue());
                break;
            }
        } while (true);
        AuthorisationStatus status = AuthorisationStatus.Offline;
        if (transaction != null) {
            status = transaction.getStatus();
        }
        FlowState nextState;
        // Errors, and offline results without fallback, complete without commit. A missing
        // transaction counts as Offline.
        if (status == AuthorisationStatus.Error
                || ((status == AuthorisationStatus.Offline) && !properties.isOfflineFallbackEnabled())) {
            checkList.commitRequired = false;
            nextState = FlowState.StateComplete;
        } else if (cvmResult != null && !properties.isSignatureAlwaysRequired()
                && (cvmResult == 0 || cvmResult == 2 || cvmResult == 3)) {
            // Offline with fallback goes to the offline notification without setting
            // commitRequired.
            if ((status == AuthorisationStatus.Offline)
                    && properties.isOfflineFallbackEnabled()) {
                nextState = FlowState.StateOfflineNotification;
            } else {
                checkList.commitRequired = true;
                nextState = FlowState.StateOnlineConfirmation;
            }
        } else {
            nextState = FlowState.StateSignatureVerification;
        }
        queueMessage(nextState);
    }

    private void routeAfterApproval() {
        // Offline results are routed before any partial-approval handling.
        if (transaction.getStatus() == AuthorisationStatus.Offline) {
            routeOfflineOutcome();
            return;
        }
        FlowState nextState;
        if (transaction.getStatus() == AuthorisationStatus.PartialApproval) {
            // A partial approval is voided online when partial approval is not supported.
            if (!properties.isPartialApprovalSupported()) {
                nextState = FlowState.StateOnlineVoid;
                queueMessage(nextState);
                return;
            }
            if (!properties.isPartialApprovalAutoAccepted()) {
                // Without PIN, signature is flagged for the confirmation step when this
                // transaction type requires it.
                if (!checkList.pinVerified) {
                    if ((transactionType == TransactionTypeEnum.SALE && properties.isSaleSignatureRequired())
                            || (transactionType == TransactionTypeEnum.REFUND && properties.isRefundSignatureRequired())) {
                        checkList.signatureRequired = true;
                    }
                }
                nextState = FlowState.StatePartialApprovalConfirmation;
                queueMessage(nextState);
                return;
            }
            if (!checkList.pinVerified) {
                if ((transactionType == TransactionTypeEnum.SALE && properties.isSaleSignatureRequired())
                        || (transactionType == TransactionTypeEnum.REFUND && properties.isRefundSignatureRequired())) {
                    nextState = FlowState.StateSignatureVerification;
                    queueMessage(nextState);
                    return;
                }
            }
            checkList.commitRequired = true;
            queueMessage(FlowState.StateOnlineConfirmation);
        }
        // Error completes without changing commitRequired.
        if (transaction.getStatus() == AuthorisationStatus.Error) {
            nextState = FlowState.StateComplete;
        } else if (transactionType == TransactionTypeEnum.REFUND) {
            // Refunds never reach voice referral. Without a signature they are marked Committed
            // and complete, skipping online confirmation.
            if (!checkList.pinVerified && properties.isRefundSignatureRequired()) {
                nextState = FlowState.StateSignatureVerification;
            } else {
                checkList.commitRequired = true;
                transactionState = TransactionStateEnum.Committed;
                nextState = FlowState.StateComplete;
            }
        } else {
            // Referral is checked before signature, so a referred sale goes to voice referral even
            // when signature is required.
            if (transaction.getStatus() == AuthorisationStatus.Referral) {
                nextState = FlowState.StateVoiceReferral;
            } else if (!checkList.pinVerified && properties.isSaleSignatureRequired()) {
                nextState = FlowState.StateSignatureVerification;
            } else {
                checkList.commitRequired = true;
                nextState = FlowState.StateOnlineConfirmation;
            }
        }
        queueMessage(nextState);
    }

    private void routeOfflineOutcome() {
        FlowState nextState;
        // Voided unless offline fallback is enabled and validateExpiryDate passes.
        if (!properties.isOfflineFallbackEnabled() || !validateExpiryDate()) {
            checkList.commitRequired = false;
            transactionState = TransactionStateEnum.Void;
            nextState = FlowState.StateComplete;
        } else {
            // This is the same lastDisplayText plus amount total that the online request sends.
            String transactionAmount = CardUtils.addToNumber(lastDisplayText, amount);
            // Offline approval needs offline processing support and the amount to pass isLessThan
            // against the floor limit. Otherwise forced acceptance is used if enabled, else the
            // transaction is voided.
            if (!properties.isOfflineProcessingSupported()
                    || !CardDateUtils.isLessThan(transactionAmount, properties.getOfflineFloorLimit())) {
                if (!properties.isForcedAcceptanceEnabled()) {
                    checkList.commitRequired = false;
                    transactionState = TransactionStateEnum.Void;
                    nextState = FlowState.StateComplete;
                } else {
                    // forcedAccepted is set before the signature check, so it stays set when
                    // signature verification follows.
                    checkList.forcedAccepted = true;
                    // && binds tighter than ||, so this reads: PIN verified, or no signature
                    // required for this transaction type. Only then is signature verification
                    // skipped.
                    if (checkList.pinVerified
                            || (transactionType != TransactionTypeEnum.SALE || !properties.isSaleSignatureRequired())
                            && (transactionType != TransactionTypeEnum.REFUND || !properties.isRefundSignatureRequired())) {
                        nextState = FlowState.StateForcedAcceptance;
                    } else {
                        nextState = FlowState.StateSignatureVerification;
                    }
                }
            } else {
                // offlineApproved is likewise set either way. commitRequired is set only when no
                // signature is needed.
                checkList.offlineApproved = true;
                if (checkList.pinVerified
                        || (transactionType != TransactionTypeEnum.SALE || !properties.isSaleSignatureRequired())
                        && (transactionType != TransactionTypeEnum.REFUND || !properties.isRefundSignatureRequired())) {
                    checkList.commitRequired = true;
                    nextState = FlowState.StateOfflineNotification;
                } else {
                    nextState = FlowState.StateSignatureVerification;
                }
            }
        }
        queueMessage(nextState);
    }

    private void checkAuthResponseCode() {
        // Only contact EMV sales check the response code.
        if (interfaceType == PinPad.InterfaceType.ContactEMV
                && transactionType == TransactionTypeEnum.SALE) {
            List<ICCTag> responseTags = transaction.getIccTags();
            if (responseTags == null) {
                return;
            }
            // Only the first authorisation response code tag is checked
            for (ICCTag tag : responseTags) {
                // The ID ignores case, but the value must equal "3038" exactly.
                if (tag.getID().equalsIgnoreCase("0x8a")) {
                    if (tag.getValue().equals("3038")) {
                        checkList.identificationRequired = true;
                    }
                    return;
                }
            }
        }
    }
}
