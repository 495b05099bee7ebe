/*
 * Runs a card reader pin pad over a USB or Bluetooth byte link as a state machine driven by two
 * worker threads. ResponseReader splits incoming bytes into checksummed frames and hands each
 * finished message to a one-slot MessageQueue. RequestWriter takes items from pendingMessages in
 * order: it sends each MessageBuilder command and waits for its reply, runs each OfflineAction,
 * and enters each queued FlowState through setState. Replies go to processResponse and unsolicited
 * reports to processUnsolicitedMessage; both call setState, which queues the next commands or
 * moves straight on. After connecting, a configuration check reads the software version, file
 * versions and clock, sends any file updates, checks the P2PE key setup and device info, and
 * normally ends in StateIdle, where configureTransaction can start a sale or refund that finishes
 * in StateComplete or StateTerminate.
 */
package com.tellalix.cardeasemobile;

import net.iharder.Base64;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.location.Location;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Pair;
import com.tellalix.AuthorisationEntity;
import com.tellalix.CardEaseXMLRequestException;
import com.tellalix.ExtendedProperty;
import com.tellalix.ICCTag;
import com.tellalix.RequestType;
import com.tellalix.TLSSocketFactory;
import com.tellalix.VoiceReferralResult;
import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.ConnectionErrorCode;
import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.PortCommsConnectionErrorCode;
import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.TransactionErrorCode;
import com.tellalix.cardeasemobile.MessageBuilder.CommandType;
import com.tellalix.cardeasemobile.OfflineAction.ActionType;
import com.tellalix.cardeasemobile.OfflineRequest.CEMOfflineRequestType;
import com.tellalix.cardeasemobile.TlvUtils.ParsedInt;
import com.tellalix.internal.XMLWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Keeps one transaction's data in fields shared by the writer thread and the threads that call the
 * public answer methods. resetTransactionState clears them when a sale, refund or card details
 * read starts. The transactionId, exponent, currency and type set by configureTransaction are not
 * part of that reset, so they survive into the transaction they configure.
 */
class MiuraPinPadController extends PinPad {

    /**
     * Carries one reassembled payload from ResponseReader to the writer thread, tagged by whether
     * the first frame's control byte marked it unsolicited. The payload is the frame contents
     * only, with header and checksum already removed.
     */
    private class Message {
        private ArrayList<Integer> data;
        private MessageType messageType;

        Message(ArrayList<Integer> data, MessageType messageType) {
            this.data = data;
            this.messageType = messageType;
        }
        private ArrayList<Integer> payload;
        private MiuraPinPadController.MessageType type;
    }

    /**
     * A one-slot handoff between the two workers. put blocks while an earlier message is still
     * waiting and take blocks while the slot is empty, so the reader can be at most one message
     * ahead of the writer and a slow writer holds the reader back instead of losing messages.
     */
    private class MessageQueue {
        private Message message;
        /**
         * True while the slot holds nothing; both take and put test and change it only while
         * holding the queue's monitor.
         */
        private boolean empty;

        MessageQueue() {
            empty = true;
        }

        // Blocks until a message is available, the pin pad is no longer ready or actions are pending
        synchronized Message take() {
            // A wait also ends when the link drops or pendingMessages gains an item, because
            // queueMessage and cancelPendingWork call stopWait to wake this loop so it can recheck
            // all three conditions. Interrupts are swallowed and the loop simply rechecks.
            while (empty == true && isReady() && pendingMessages.size() == 0) {
                try {
                    wait();    // wait for data
                } catch (InterruptedException ex) {
                }
            }
            // Stays null when the wait ended without a message, which tells callers that the link
            // dropped or new work was queued rather than that a reply arrived.
            Message result = null;
            if (!empty) {
                result = message;
                empty = true;
                // Wakes a reader blocked in put, which is waiting for exactly this slot to empty.
                notifyAll();
            }
            return result;
        }

        /**
         * Called only by the reader thread. The wait keeps the previous message from being
         * overwritten before the writer has taken it.
         */
        synchronized void put(Message message2) {
            while (!empty) {
                try {
                    wait();    // wait for queue empty
                } catch (InterruptedException ex) {
                }
            }
            // empty is cleared before message is stored, but both happen inside the monitor, so no
            // taker can see the flag without the message.
            empty = false;
            message = message2;
            Log.d("MiuraPinPad", "Message:setMessage");
            // Wakes a writer blocked in take; notifyAll is used because put and take share one
            // monitor and the notified thread must be the right kind.
            notifyAll();    // notify blocked threads
        }

        // unblock waiting on messages
        synchronized void stopWait() {
            // Leaves the slot untouched; it only makes waiting threads re-evaluate isReady and
            // pendingMessages.
            Log.d("MiuraPinPad", "Message:stopWait");
            notifyAll();    // notify blocked threads
        }
    }

    /**
     * MessageTypeEmpty is only the reader's starting value; every message handed to the queue is a
     * Response or Unsolicited, chosen by bit 6 (value 64) of the control byte.
     */
    enum MessageType {
        MessageTypeEmpty, MessageTypeResponse, MessageTypeUnsolicited
    }

    /**
     * These prompt texts are sent as they are; "\n" breaks lines on the pin pad display, so each
     * text also fixes how many lines it takes.
     */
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
     * Bytes of file data per UpdateBinary command; queueUpdateBinary splits a 600 byte file into
     * 248, 248 and 104.
     */
    private static final int UPDATE_BINARY_CHUNK_SIZE = 0xf8;
    /**
     * Bytes asked for per ReadBinary command; queueReadChunks reads a 600 byte file as 252, 252
     * and 96.
     */
    private static final int READ_BINARY_CHUNK_SIZE = 0xfc;
    private static final int MAX_FILE_SIZE = 0x100000;
    /**
     * Width in characters that formatDisplayText wraps and centres to (21); sendCommand's 84
     * character limit equals four lines of this width.
     */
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
     * Three-part prompts for buildInsertCardPrompt, which writes a check mark after the first part
     * and a four-byte sequence after the second. These four are shown when the contactless option
     * is offered at the start of card entry.
     */
    private static final String[] displayPromptParts = {"Insert or Swipe Card\nPress ",
            " for ", "\n\nPress X to cancel"};
    /**
     * The variants ending in "with another card" are shown after an unsupported contactless tap,
     * from the 0xc2 branch of processResponse.
     */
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
    /**
     * Used when the contactless option is offered but neither chip nor swipe is enabled, so the
     * prompt names no card slot.
     */
    private static final String[] pressFormats = {"Press ", " for ", "\n\n\nPress X to cancel"};
    private static final String[] PRESS_PROMPTS
            = {"Press ", " for ", " with\nanother card\n\nPress X to cancel"};
    /**
     * Configuration files whose pin pad version differs from the expected version; filled by
     * processFileUpdate and written out in StateConfigUpdateRequired.
     */
    private ArrayList<String> configFilesToUpdate;
    /**
     * Contactless configuration files to send; processFileUpdate recreates this list on every
     * call, so only the latest pass decides its contents.
     */
    private ArrayList<String> contactlessFilesToUpdate;
    /**
     * Sent as the revision attribute of the Application element in the request built by
     * writeTmsRequest.
     */
    private String deviceId;
    /**
     * Position in configFileNames of the file being read back; storeFileData appends ReadBinary
     * replies under that name and ActionTypeGetNextP2PEFile advances it.
     */
    private int fileIndex;
    /**
     * Bytes of each file read back from the pin pad, keyed by name; StateP2PEGetFile requires an
     * entry for every name in configFileNames before the server request is made.
     */
    private Hashtable<String, ArrayList<Integer>> fileContents;
    /**
     * Files decoded from the server reply, keyed by name, which StateP2PEImport writes to the pin
     * pad before the import command.
     */
    private Hashtable<String, byte[]> rawTagValues;
    /**
     * When set during a file update, StateConfigUpdateComplete stops at idle status instead of
     * continuing to the P2PE check. It is set for software updates and for configuration files
     * whose names start with mpi.
     */
    private boolean cancelPending;
    /**
     * Pin pad software version of the form number-number, taken from the M000-MPI entry, that
     * isVersionInRange splits on the dash. StateGetCardDetails sets it to 000, which has no dash,
     * so range checks return false until the next software version read.
     */
    private String lastDisplayText;
    /**
     * Set to zero for each transaction and changed only by parseAmount from the gratuity entry;
     * every total is transactionId combined with this value through CardUtils.addToNumber.
     */
    private long amount;
    /**
     * Counts wrong operator PINs; each waiting state resets it to zero before asking, so every
     * question gets the full retry count.
     */
    private int messageSequence;
    private TransactionTypeEnum transactionType;
    private Location location;
    private TransactionResultEnum transactionResult;
    private Date transactionDate;
    private volatile int commandStatus;
    /**
     * Reference that getPrimaryReference falls back on when the host gave no auth code; cleared
     * for each transaction.
     */
    private String fallbackId;
    /**
     * Whether the contactless option is offered: set by markContactlessSupport when device info
     * lists Contactless and contactless is enabled, and cleared when device info fails or is not
     * requested. It enables the Enter key path to contactless.
     */
    private boolean anotherCardAllowed;
    /**
     * Read by routeAfterCardSelection to decide whether the cardholder is asked to pick credit or
     * debit.
     */
    private boolean creditOrDebitPending;
    /**
     * True while initialise or disconnect waits in waitUntilResumed; the UsbDisconnect response
     * clears it under resumeLock.
     */
    private boolean awaitingResume;
    /**
     * Pin pad clock (first) and phone clock (second) captured by updateSystemClock for the drift
     * test in StateSystemClockUpdate, then cleared.
     */
    private Pair<Date, Date> dateRange;
    /**
     * Replaced by startWorkers on each connection, so a new reader and writer never share a slot
     * with old ones.
     */
    private volatile MessageQueue messageQueue;
    private volatile boolean awaitingVoiceReferral;
    /**
     * Written only by setState but read by the alarm receivers and public methods on other
     * threads, hence volatile.
     */
    private volatile FlowState currentState;
    /**
     * Tag map from the swipe or status report that supplied magstripe data, keyed by hex tag name;
     * extractCardData, validateExpiryDate and buildOnlinePinCommand read dfae02, dfae03 and dfae22
     * from it.
     */
    private Hashtable<String, ArrayList<Integer>> emvTagTable;
    /**
     * Encrypted card data sent in the authorisation: hex of dfae02 for swipes, or the dfae57 or
     * dfae6b value when getCardProperties walks the card tags.
     */
    private String cardDataString;
    private String accountNumber;
    /**
     * Key serial number bytes from dfae03 of a swipe, sent as the dukptksn property.
     */
    private ArrayList<Integer> dukptIndices;
    /**
     * Card tags from the latest pin pad transaction reply; getCardProperties and
     * buildTransactionRecord read it, and several routing steps replace it.
     */
    private ArrayList<ICCTag> iccTags;
    /**
     * The authorisation response from performOnlineAuthorisation; many routing steps treat a null
     * value as Offline or Error.
     */
    private AuthorisationResponse transaction;
    /**
     * The response to the later confirmation, void, offline notification or voice referral request
     * sent by processOnlineRequest.
     */
    private AuthorisationResponse pinPadSettings;
    private TransactionStateEnum transactionState;
    /**
     * Counts remove-card prompts in the current transaction; once it reaches MAX_INSERT_ATTEMPTS
     * the next prompt asks for a swipe.
     */
    private int commandIndex;
    /**
     * Software files needing an update, set by processFileUpdate for the Software category; when
     * non-empty they take the whole update pass.
     */
    private ArrayList<String> displayHistory;
    /**
     * Monitor for the signature wait in StateSignatureVerification, also taken by verifySignature
     * and completeTransaction.
     */
    private final Object stateLock = new Object();
    /**
     * Monitor for the voice referral wait, released by processTransactionWithDetails.
     */
    private final Object messageLock = new Object();
    /**
     * Monitor for the partial approval wait, released by processTransaction.
     */
    private final Object partialApprovalLock = new Object();
    /**
     * The four files read back from the pin pad in this order and posted to the server;
     * StateP2PEGetFile fails unless all four were read.
     */
    private String[] configFileNames = {"suggested-iksn.txt", "prod-sign.crt",
            "terminal.crt", "temp-keyload.crt"};
    /**
     * Fired by the alarm from scheduleIdleMessage. It redraws the merchant name only while the
     * link is up and no transaction has started, so a late alarm cannot overwrite transaction
     * prompts.
     */
    private BroadcastReceiver idleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("MiuraPinPad", "setIdleMessage awake");
            if (MiuraPinPadController.this.isReady()
                    && MiuraPinPadController.this.currentState == FlowState.StateIdle) {
                Log.d("MiuraPinPad", "SENDING IDLE MESSAGE");
                // queueMessage both adds the command and wakes the writer, which may be blocked in
                // take while idle.
                MiuraPinPadController.this.queueMessage(MiuraPinPadController.this.buildCommand(
                        MessageBuilder.CommandType.DisplayText,
                        MiuraPinPadController.this.formatDisplayText(
                                MiuraPinPadController.this.properties.getMerchantNameAddress()),
                        true));
            }
        }
    };
    /**
     * Fired by the idle close alarm from scheduleIdleTimeout. It queues a close only while idle
     * and then unregisters itself, so one alarm causes at most one close.
     */
    private BroadcastReceiver closeConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("MiuraPinPad", "close connection awake");
            if (MiuraPinPadController.this.isReady()
                    && MiuraPinPadController.this.currentState == FlowState.StateIdle) {
                Log.d("MiuraPinPad", "ADDING CLOSE ACTION");
                MiuraPinPadController.this.queueMessage(
                        new OfflineAction(OfflineAction.ActionType.ActionTypeCloseConnection));
                try {
                    // Unregistering inside the receiver is allowed; an already removed receiver
                    // throws IllegalArgumentException, which is ignored.
                    context.unregisterReceiver(MiuraPinPadController.this.closeConnectionReceiver);
                } catch (IllegalArgumentException ex) {
                    // receiver was not registered
                }
            }
        }
    };
    private final Object connectionLock = new Object();
    /**
     * Listener for the transaction constructors: onConnectionChanged starts the workers or reports
     * failure through onConnectionResult, and onReady cancels waits and alarms and reports a
     * disconnect.
     */
    private StateListener connectionCallback = new StateListener() {
        @Override
        public void onReady() {
            MiuraPinPadController.this.stopAndReset();
        }

        @Override
        public void onConnectionChanged(boolean success) {
            MiuraPinPadController.this.onConnectionResult(success);
        }
    };
    /**
     * Listener for the check-only constructors, whose results go to checkListener through
     * notifyCheckCompleted; handleConnectionResult sets ready so the check stops after reading the
     * version.
     */
    private StateListener checkConnectionCallback = new StateListener() {
        @Override
        public void onReady() {
            MiuraPinPadController.this.onConnectionFailed();
        }

        @Override
        public void onConnectionChanged(boolean success) {
            MiuraPinPadController.this.handleConnectionResult(success);
        }
    };
    /**
     * The byte link; its isConnected result is what isReady reports, and both worker loops stop
     * when it turns false.
     */
    private AbstractByteLink connection;
    private StorageManager storageManager;
    /**
     * The writer's work queue, consumed from the head: MessageBuilder commands, byte[] stream
     * data, OfflineAction items and FlowState values. It is a Vector because other threads add
     * while the writer removes.
     */
    private volatile Vector<Object> pendingMessages;
    private String clientName;

    /**
     * Check-only USB constructor: it has no transaction listeners and connects through
     * checkConnectionCallback, so a connect runs the configuration check and reports through
     * notifyCheckCompleted.
     */
    MiuraPinPadController(UsbDevice device, CardEaseMobileProperties properties, Context context,
            IPinPadCheckListener pinPadCheckListener) throws UsbConnectionException {
        super(properties, null, null, context);
        this.checkListener = pinPadCheckListener;
        PinPadStatusReporter.setState(PinPadStatus.CheckingPinPadConfiguration);
        // Rejected before any link object exists, so a missing or unsupported device never opens a
        // connection.
        if (device == null || !ReaderDetector.isSupportedUsbDevice(device)) {
            throw new UsbConnectionException(CardEaseMobileErrorCode.PortCommsConnectionErrorCode.NoDeviceSelected);
        }
        connection = new UsbConnection(device, context, checkConnectionCallback);
        transactionProcessor = new TransactionProcessor(properties);
        storageManager = StorageManager.getInstance();
        pendingMessages = new Vector<>();
        errorCodes = new HashSet<>();
    }

    /**
     * Transaction USB constructor; clientName and context are kept, and context is needed later
     * for alarms and broadcast receivers.
     */
    MiuraPinPadController(UsbDevice device, CardEaseMobileProperties properties, IPinPadConnectionListener listener,
            ICardEaseMobileListener cardEaseMobileListener, String clientName, Context context)
            throws UsbConnectionException {
        super(properties, listener, cardEaseMobileListener, context);
        PinPadStatusReporter.setState(PinPadStatus.ConnectingToPinPad);
        if (device == null || !ReaderDetector.isSupportedUsbDevice(device)) {
            throw new UsbConnectionException(CardEaseMobileErrorCode.PortCommsConnectionErrorCode.NoDeviceSelected);
        }
        // Reports through connectionCallback, so success leads to onConnectionResult and the full
        // configuration check.
        connection = new UsbConnection(device, context, connectionCallback);
        transactionProcessor = new TransactionProcessor(properties);
        storageManager = StorageManager.getInstance();
        pendingMessages = new Vector<>();
        errorCodes = new HashSet<>();
        this.clientName = clientName;
        this.context = context;
    }

    /**
     * Check-only Bluetooth constructor: the pin pad is found by the name stored in properties,
     * which must belong to the supported family.
     */
    MiuraPinPadController(CardEaseMobileProperties properties, IPinPadCheckListener pinPadCheckListener)
            throws BluetoothConnectionException {
        super(properties, null, null, null);
        this.checkListener = pinPadCheckListener;
        String pinPadName = properties.getPinPadName();
        if (!ReaderDetector.isMiuraFamily(pinPadName)) {
            throw new BluetoothConnectionException(CardEaseMobileErrorCode.BluetoothConnectionErrorCode.NoDeviceSelected);
        }
        PinPadStatusReporter.setState(PinPadStatus.CheckingPinPadConfiguration);
        // Passed checkConnectionCallback, like the USB check constructor.
        connection = new BluetoothLink(pinPadName, checkConnectionCallback);
        transactionProcessor = new TransactionProcessor(properties);
        storageManager = StorageManager.getInstance();
        pendingMessages = new Vector<>();
        errorCodes = new HashSet<>();
    }

    /**
     * Transaction Bluetooth constructor; the name test runs before the status is reported, so a
     * bad name never shows ConnectingToPinPad.
     */
    MiuraPinPadController(CardEaseMobileProperties properties, IPinPadConnectionListener listener,
            ICardEaseMobileListener cardEaseMobileListener, String clientName, Context context)
            throws BluetoothConnectionException {
        super(properties, listener, cardEaseMobileListener, context);
        String pinPadName = properties.getPinPadName();
        if (!ReaderDetector.isMiuraFamily(pinPadName)) {
            throw new BluetoothConnectionException(CardEaseMobileErrorCode.BluetoothConnectionErrorCode.NoDeviceSelected);
        }
        PinPadStatusReporter.setState(PinPadStatus.ConnectingToPinPad);
        connection = new BluetoothLink(pinPadName, connectionCallback);
        transactionProcessor = new TransactionProcessor(properties);
        storageManager = StorageManager.getInstance();
        pendingMessages = new Vector<>();
        errorCodes = new HashSet<>();
        this.clientName = clientName;
        this.context = context;
    }

    /**
     * Picks the step after a magstripe read from the credit and debit support flags. With both
     * supported, a pending choice asks the cardholder and otherwise the flow continues; with
     * credit only it continues. With debit only, a pending choice marks pinVerified and continues,
     * otherwise it records OnlinePINKeyMissingForMagstripeDebit and terminates. With neither flag
     * nothing is queued and the flow stays where it is.
     */
    private void routeAfterCardSelection() {
        FlowState nextState;
        if (properties.isMagstripeCreditSupported()) {
            if (properties.isMagstripeDebitSupported()) {
                if (creditOrDebitPending) {
                    nextState = FlowState.StateRequestCreditOrDebitSelection;
                } else {
                    nextState
                            = FlowState.StateCreditOrDebitSelectionCompleted;
                }

            } else {
                nextState = FlowState.StateCreditOrDebitSelectionCompleted;
            }
            // Queued rather than entered directly, so the writer finishes its current item before
            // the next state runs.
            queueMessage(nextState);
        } else if (properties.isMagstripeDebitSupported()) {
            // Debit-only swipes need the pending choice; without it the transaction cannot
            // continue.
            if (creditOrDebitPending) {
                checkList.pinVerified = true;
                nextState = FlowState.StateCreditOrDebitSelectionCompleted;
            } else {
                errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.OnlinePINKeyMissingForMagstripeDebit);
                nextState = FlowState.StateTerminate;
            }
            queueMessage(nextState);
        }
    }

    /**
     * Builds and sends the authorisation request on the writer thread and leaves the answer in
     * transaction. A request that cannot be built becomes a local response instead of an
     * exception, so StateOnlineAuthComplete always finds a non-null transaction.
     */
    private void performOnlineAuthorisation() {
        Log.d("MiuraPinPad", "Action: OnlineAuthorisation");
        notifyProcessUpdate(ProcessUpdate.OnlineAuthorisation);
        Pair<List<ICCTag>, List<ExtendedProperty>> cardProperties = getCardProperties();
        List<ExtendedProperty> extendedProperties = cardProperties.second;
        // Swiped cards send the key serial number as extra properties here; chip and contactless
        // cards carry it as tag dfae03, which getCardProperties turns into the same properties.
        if (interfaceType == PinPad.InterfaceType.ContactMag
                && dukptIndices != null && dukptIndices.size() > 0) {
            extendedProperties.add(new ExtendedProperty("dukptproduct", "MI01"));
            extendedProperties.add(new ExtendedProperty("dukptksn",
                    TlvUtils.toHexString(dukptIndices, dukptIndices.size())));
        }
        // Captured for the request and later stored in the Transaction record by
        // buildTransactionRecord.
        location = CardEaseMobile.getInstance().getLocation();
        extendedProperties.addAll(buildLocationProperties(location));
        // The request total is transactionId combined with amount by addToNumber. amount is also
        // sent on its own, formatted.
        String totalAmount = CardUtils.addToNumber(transactionId, amount);
        String request;
        try {
            request = transactionProcessor.buildSaleOrRefundString(transactionType, totalAmount,
                    CardUtils.toDecimalString(amount), currencyCode, cardDataString, accountNumber, null,
                    checkList.fallbackRequired, cardProperties.first, extendedProperties, interfaceType);
        } catch (CardEaseXMLRequestException ex) {
            // An XML build failure is given status Offline with ServerRequestError, so later
            // routing follows the offline branches.
            transaction = new AuthorisationResponse();
            transaction.setStatus(ReaderMarker.Offline);
            transaction.addError(CardEaseMobileErrorCode.TransactionErrorCode.ServerRequestError);
            return;
        } catch (TransactionException ex) {
            // A TransactionException becomes status Error with the exception's own code.
            transaction = new AuthorisationResponse();
            transaction.setStatus(ReaderMarker.Error);
            transaction.addError(ex.getTransactionErrorCode());
            return;
        }
        // Every type other than SALE is sent as a refund.
        RequestType requestType = transactionType == TransactionTypeEnum.SALE ? RequestType.Auth : RequestType.Refund;
        transaction = transactionProcessor.sendRequestOfType(request, requestType);
        // Location updates stop only for Approved or Referral; other outcomes leave them running.
        if (transaction.getStatus() == ReaderMarker.Approved
                || transaction.getStatus() == ReaderMarker.Referral) {
            CardEaseMobile.getInstance().stopUpdatingLocation();
        }
    }

    // Reads the encrypted card data, key serial number and masked track data from the reader's tags
    private boolean extractCardData() {
        // Reads from emvTagTable, which the swipe handlers set just before calling; a null or
        // empty table gives false.
        if (emvTagTable != null && emvTagTable.size() > 0) {
            ArrayList<Integer> encryptedData = emvTagTable.get("dfae02");
            if (encryptedData != null) {
                cardDataString = TlvUtils.toHexString(encryptedData, encryptedData.size());
                // dfae03 is stored even when it is missing (null), and the final test then fails.
                dukptIndices = emvTagTable.get("dfae03");
                ArrayList<Integer> maskedData = emvTagTable.get("dfae22");
                if (maskedData != null && maskedData.size() > 0) {
                    // dfae22 holds character bytes that become the accountNumber string used for
                    // masking, expiry checks and scheme lookups.
                    accountNumber = listToAsciiString(maskedData);
                }
                // All three values must be present; a swipe lacking dfae03 or dfae22 fails even
                // though dfae02 was read, and the callers then terminate with
                // CardDetailsUnavailable.
                if (cardDataString != null && dukptIndices != null && accountNumber != null) {
                    return true;
                }
            }
        }
        return false;
    }

    private void logMessage(ArrayList<Integer> data, boolean received) {
        Log.d("MiuraPinPad", (received ? "Received: " : "Sent: ") + TlvUtils.toHexString(data, data.size()));
    }

    /**
     * Handles one waiting message with no command in flight: unsolicited reports are processed,
     * while responses are only logged and dropped. Returns false when take came back empty, which
     * RequestWriter treats as the moment to look at pendingMessages.
     */
    private boolean waitForMessage() {
        Log.d("MiuraPinPad", "waitForMessage");
        Message message = messageQueue.take();
        if (message != null) {
            logMessage(message.data, true);
            if (message.messageType == MessageType.MessageTypeUnsolicited) {
                processUnsolicitedMessage(message.data);
            }
            return true;
        }
        return false;
    }

    /**
     * Starts card entry by queueing a reset, a key status request, a card status request and then
     * the prompt; because they are queued they go out in that order, each after the reply to the
     * one before.
     */
    private void requestInitialStatus() {
        pendingMessages.add(buildCommand(
                MessageBuilder.CommandType.ResetDevice));
        pendingMessages.add(buildCommand(
                MessageBuilder.CommandType.KeyboardStatus));
        pendingMessages.add(buildCommand(
                MessageBuilder.CommandType.CardStatus));
        // Some way to present a card must exist: chip, swipe, or the contactless option from
        // anotherCardAllowed; with none the transaction terminates with NoInterfacesEnabled.
        if (properties.isEmvEnabled() || properties.isMagstripeEnabled() || anotherCardAllowed) {
            if (currentState == FlowState.StateGetCardDetails) {
                // lastDisplayText becomes "000" only in StateGetCardDetails.
                lastDisplayText = "000";
            }
            // The prompt wording follows the same three flags, so it always matches what is
            // accepted.
            showCardPrompt();
            notifyProcessUpdate(ProcessUpdate.CardEntryPrompted);
        } else {
            errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.NoInterfacesEnabled);
            queueMessage(FlowState.StateTerminate);
        }
    }

    /**
     * Clears the flags left by an earlier tap so this read starts with no contactless result
     * recorded.
     */
    private void startContactlessTransaction() {
        checkList.contactlessRead = false;
        checkList.contactlessTapped = false;
        checkList.contactlessFailed = false;
        pendingMessages.add(buildCommand(
                MessageBuilder.CommandType.StartContactlessTransaction));
    }

    // P2PE counts as off again until a status check reports it enabled.
    private void clearP2PEState() {
        p2peEnabled = false;
    }

    // Offline storage of chip and contactless requests needs offline authorisation support.
    private boolean canStoreContactOffline() {
        return properties.isOfflineAuthsSupported();
    }

    private boolean canStoreContactlessOffline() {
        return properties.isOfflineAuthsSupported();
    }

    /**
     * Sends an empty string through buildDisplayText with the blank flag set, which clears the
     * screen.
     */
    private void clearDisplay() {
        pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, ""));
    }

    /**
     * With anotherCardAllowed the prompt also offers a key for contactless and is built from the
     * three-part arrays; otherwise a plain text prompt is shown. Chip and swipe together, chip
     * only and swipe only each get their own wording.
     */
    private void showCardPrompt() {
        if (anotherCardAllowed) {
            if (properties.isEmvEnabled() && properties.isMagstripeEnabled()) {
                pendingMessages.add(buildInsertCardPrompt(displayPromptParts));
            } else if (properties.isEmvEnabled()) {
                pendingMessages.add(buildInsertCardPrompt(insertCardPrompts));
            } else if (properties.isMagstripeEnabled()) {
                pendingMessages.add(buildInsertCardPrompt(swipeFormats));
            } else {
                // Only the contactless option is available, so the prompt names no card slot.
                pendingMessages.add(buildInsertCardPrompt(pressFormats));
            }
        } else {
            if (properties.isEmvEnabled() && properties.isMagstripeEnabled()) {
                pendingMessages.add(buildCommand(
                        MessageBuilder.CommandType.DisplayText, INSERT_OR_SWIPE_CARD_TEXT));
            } else if (properties.isEmvEnabled()) {
                pendingMessages.add(buildCommand(
                        MessageBuilder.CommandType.DisplayText, INSERT_CARD_TEXT));
            } else if (properties.isMagstripeEnabled()) {
                pendingMessages.add(buildCommand(
                        MessageBuilder.CommandType.DisplayText, SWIPE_CARD_TEXT));
            } else {
                // Neither chip nor swipe is enabled and contactless is not offered, so nothing is
                // shown; requestInitialStatus terminates before reaching this case.
                return;
            }
        }
    }

    /**
     * Used after a card details read is aborted: chip cards get a remove prompt, contactless
     * returns to the merchant name with the blink argument set, and swipes show nothing.
     */
    private void showRemoveCardPrompt() {
        if (interfaceType == PinPad.InterfaceType.ContactEMV) {
            pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, REMOVE_CARD_TEXT));
        } else if (interfaceType == PinPad.InterfaceType.ContactlessEMV) {
            pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText,
                    formatDisplayText(properties.getMerchantNameAddress()), true));
        }
    }

    /**
     * Used for contactless refunds on the two schemes tested in StateOnlineAuthComplete, where no
     * ContinueTransaction is sent. Error results, and Offline results without offline processing,
     * complete without a commit. Otherwise the signature is skipped when no signature check is
     * required and the 0xdf28 value is 0, 2 or 3; the flow then notifies offline or confirms
     * online.
     */
    private void determineSignatureRoute() {
        Integer cvmResult;
        Iterator<ICCTag> iterator = iccTags.iterator();
        // Finds the first 0xdf28 tag; with none, cvmResult stays null and the signature branch is
        // taken unless the status test ends the flow first.
        do {
            if (!iterator.hasNext()) {
                cvmResult = null;
                break;
            }
            ICCTag tag = iterator.next();
            if (tag.getID().equalsIgnoreCase("0xdf28")) {
                // The hex value is parsed as a decimal number, so a value of 02 gives 2.
                cvmResult = Integer.parseInt(tag.getValue());
                break;
            }
        } while (true);
        // A missing authorisation response counts as Offline.
        ReaderMarker status = ReaderMarker.Offline;
        if (transaction != null) {
            status = transaction.getStatus();
        }
        FlowState nextState;
        if (status == ReaderMarker.Error
                || ((status == ReaderMarker.Offline) && !properties.isOfflineProcessingSupported())) {
            // commitRequired stays false, so the transaction is finished without confirming
            // anything to the host.
            checkList.commitRequired = false;
            nextState = FlowState.StateComplete;
        } else if (cvmResult != null && !properties.isSignatureCheckRequired()
                && (cvmResult == 0 || cvmResult == 2 || cvmResult == 3)) {
            if ((status == ReaderMarker.Offline)
                    && properties.isOfflineProcessingSupported()) {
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

    /**
     * Routes a swipe after authorisation using the response status, the transaction type and
     * whether a PIN was verified; chip and contactless cards take other paths. Offline results are
     * handed to routeOfflineOutcome.
     */
    private void routeAfterApproval() {
        if (transaction.getStatus() == ReaderMarker.Offline) {
            routeOfflineOutcome();
            return;
        }
        FlowState nextState;
        // Partial approvals: unsupported ones are voided, ones needing confirmation ask the
        // merchant, and auto-confirmed ones go to a signature or straight to confirmation.
        if (transaction.getStatus() == ReaderMarker.PartialApproval) {
            if (!properties.isPartialApprovalsSupported()) {
                nextState = FlowState.StateOnlineVoid;
                queueMessage(nextState);
                return;
            }
            if (!properties.isPartialApprovalsAutoconfirmSupported()) {
                if (!checkList.pinVerified) {
                    if ((transactionType == TransactionTypeEnum.SALE && properties.isSignatureCheckRequired())
                            || (transactionType == TransactionTypeEnum.REFUND && properties.isSwipeRefundSignatureCheckRequired())) {
                        // Records that a signature is expected before the merchant is asked about
                        // the partial amount.
                        checkList.signatureRequired = true;
                    }
                }
                nextState = FlowState.StatePartialApprovalConfirmation;
                queueMessage(nextState);
                return;
            }
            if (!checkList.pinVerified) {
                if ((transactionType == TransactionTypeEnum.SALE && properties.isSignatureCheckRequired())
                        || (transactionType == TransactionTypeEnum.REFUND && properties.isSwipeRefundSignatureCheckRequired())) {
                    nextState = FlowState.StateSignatureVerification;
                    queueMessage(nextState);
                    return;
                }
            }
            checkList.commitRequired = true;
            queueMessage(FlowState.StateOnlineConfirmation);
            return;
        }
        // An Error result completes at once with nothing committed.
        if (transaction.getStatus() == ReaderMarker.Error) {
            nextState = FlowState.StateComplete;
        } else if (transactionType == TransactionTypeEnum.REFUND) {
            // Refunds with no verified PIN need a signature when swipe refund signatures are on.
            if (!checkList.pinVerified && properties.isSwipeRefundSignatureCheckRequired()) {
                nextState = FlowState.StateSignatureVerification;
            } else {
                // Refunds need no confirmation request: they are marked Committed and finish
                // directly.
                checkList.commitRequired = true;
                transactionState = TransactionStateEnum.Committed;
                nextState = FlowState.StateComplete;
            }
        } else {
            // Sales: a referral goes to the voice referral; otherwise a signature is needed only
            // without a verified PIN.
            if (transaction.getStatus() == ReaderMarker.Referral) {
                nextState = FlowState.StateVoiceReferral;
            } else if (!checkList.pinVerified && properties.isSignatureCheckRequired()) {
                nextState = FlowState.StateSignatureVerification;
            } else {
                checkList.commitRequired = true;
                nextState = FlowState.StateOnlineConfirmation;
            }
        }
        queueMessage(nextState);
    }

    /**
     * Handles an Offline authorisation result for a swipe. Without offline processing or a valid
     * expiry in dfae22 the transaction is voided locally. Otherwise the total is compared with the
     * offline limit: below it the transaction is approved offline and notified, after a signature
     * if needed; otherwise only forced acceptance can continue it.
     */
    private void routeOfflineOutcome() {
        FlowState nextState;
        if (!properties.isOfflineProcessingSupported() || !validateExpiryDate()) {
            checkList.commitRequired = false;
            transactionState = TransactionStateEnum.Void;
            nextState = FlowState.StateComplete;
        } else {
            // This is the same transactionId plus amount total that the online request sends.
            String transactionAmount = CardUtils.addToNumber(transactionId, amount);
            // CardDateUtils.isLessThan decides the limit; when it reports the total not below the
            // limit the forced acceptance branch runs.
            if (!properties.isOfflineProcessingSupported()
                    || !CardDateUtils.isLessThan(transactionAmount, properties.getOfflineAmountLimit())) {
                if (!properties.isForcedAcceptanceSupported()) {
                    checkList.commitRequired = false;
                    transactionState = TransactionStateEnum.Void;
                    nextState = FlowState.StateComplete;
                } else {
                    // forcedAcceptance is set before the signature check, so it stays set when
                    // signature verification follows.
                    checkList.forcedAcceptance = true;
                    // The signature is skipped when a PIN was verified, or when neither the sale
                    // signature setting nor the swipe refund signature setting applies to this
                    // transaction type.
                    if (checkList.pinVerified
                            || (transactionType != TransactionTypeEnum.SALE || !properties.isSignatureCheckRequired())
                            && (transactionType != TransactionTypeEnum.REFUND || !properties.isSwipeRefundSignatureCheckRequired())) {
                        nextState = FlowState.StateForcedAcceptance;
                    } else {
                        nextState = FlowState.StateSignatureVerification;
                    }
                }
            } else {
                // offlineApproved is set before any signature, so
                // StateSignatureVerificationComplete routing still sees it.
                checkList.offlineApproved = true;
                if (checkList.pinVerified
                        || (transactionType != TransactionTypeEnum.SALE || !properties.isSignatureCheckRequired())
                        && (transactionType != TransactionTypeEnum.REFUND || !properties.isSwipeRefundSignatureCheckRequired())) {
                    checkList.commitRequired = true;
                    nextState = FlowState.StateOfflineNotification;
                } else {
                    nextState = FlowState.StateSignatureVerification;
                }
            }
        }
        queueMessage(nextState);
    }

    /**
     * For chip sales, sets idVerificationRequired when the host's 0x8a value is 3038;
     * StateSignatureVerificationComplete then sends an accepted signature to id verification.
     * Contactless, swipes and refunds never set it here.
     */
    private void checkAuthResponseCode() {
        if (interfaceType == PinPad.InterfaceType.ContactEMV
                && transactionType == TransactionTypeEnum.SALE) {
            List<ICCTag> responseTags = transaction.getIccTags();
            // A host response without tags leaves the flag unset.
            if (responseTags == null) {
                return;
            }
            // Only the first authorisation response code tag is checked
            for (ICCTag tag : responseTags) {
                if (tag.getID().equalsIgnoreCase("0x8a")) {
                    if (tag.getValue().equals("3038")) {
                        checkList.idVerificationRequired = true;
                    }
                    return;
                }
            }
        }
    }
    private static final String CONFIRM_AMOUNT_PROMPT = "Please confirm amount\n%s%s\n\nPress X to cancel";
    private static final String MSG_PROCESSING = "Processing\ntransaction.\n\nPlease wait...";
    private static final String MSG_TERMINATED = "Transaction\nTerminated";
    private static final String MSG_DECLINED = "Transaction Declined";
    private static final String MSG_APPROVED = "Transaction Approved";
    private static final String MSG_PARTIAL_APPROVAL = "Partial Approval";
    private static final String MSG_BALANCE_PREFIX = "Balance: ";
    private static final String gratuityPrompt = "Add Gratuity?\n\n\nX for no.";


    private static final int MAX_CHUNK_SIZE = 248;
    private static final int MAX_RESPONSE_SIZE = 252;
    private static final int MAX_BUFFER_BYTES = 1024 * 1024;
    private static final int MAX_RETRY_DELAY = 21;
    /**
     * Three: promptCardPresentation keeps asking for an insert while commandIndex is below this,
     * then asks for a swipe.
     */
    private static final int MAX_INSERT_ATTEMPTS = 2 + 1;

    /**
     * String from configureTransaction that is parsed as a whole number and combined with amount
     * for every total; StateGratuityComplete also parses it for the maximum amount check.
     */
    private String transactionId;
    /**
     * Decimal places of the currency from configureTransaction; parseAmount scales the typed
     * gratuity by 10 to this power, and buildSetupCommand sends it as its last byte.
     */
    private int exponent;
    /**
     * The gratuity, as parsed, in minor units is amount; exponent and transactionId together give
     * the printed total through CardUtils.formatAddedAmount.
     */
    private volatile boolean running;
    private volatile boolean cancelRequested;


    /**
     * Display text without blinking, which is how every prompt except the merchant name is sent.
     */
    private MessageBuilder buildCommand(MessageBuilder.CommandType commandType, String message) {
        return buildCommand(commandType, message, false);
    }

    /**
     * Runs when the card status report shows status 3. With chip enabled, a contactless wait goes
     * straight to the chip start, a card details read starts its own read, and a sale goes through
     * gratuity or amount confirmation first. Without chip, a swipe-capable setup asks for the card
     * to be removed, and otherwise the transaction terminates.
     */
    private void selectInterfaceAndStart() {
        FlowState nextState;
        // cardInserted is set before the chip test, so it records the insert even when the flow
        // then terminates.
        checkList.cardInserted = true;
        if (properties.isEmvEnabled()) {
            interfaceType = InterfaceType.ContactEMV;
            if (currentState == FlowState.StateContactlessStart)
                nextState = FlowState.StateEmvStart;
            else if (currentState == FlowState.StateGetCardDetails)
                nextState = FlowState.StateGetCardDetailsStart;
            else
                nextState = FlowState.StateCardInserted;
        } else {
            if (properties.isMagstripeEnabled()) {
                // The flow stays in its current state; a later swipe report moves it on.
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Please Remove Card\n\n\nPress X to cancel"));
                return;
            }
            errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.MagstripeInterfaceNotEnabledEMVFallbackNotPossible);
            nextState = FlowState.StateTerminate;
        }
        // setState runs the new state now on this thread, unlike queueMessage.
        setState(nextState);
    }

    /**
     * Runs when the card status report shows status 1; each call counts toward
     * MAX_INSERT_ATTEMPTS, so after three the next presentation prompt asks for a swipe.
     */
    private void promptRemoveCard() {
        checkList.cardInserted = true;
        ++commandIndex;
        pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Please Remove Card\n\n\nPress X to cancel"));
    }

    /**
     * Runs on a status 0 report after the amount was confirmed. While commandIndex is below 3 it
     * asks for a card again, using wording that matches the enabled interfaces; after that it asks
     * for a swipe or terminates when swipes are off.
     */
    private void promptCardPresentation() {
        checkList.cardInserted = false;
        if (commandIndex < MAX_INSERT_ATTEMPTS) {
            // After the contactless reader asked for chip, only an insert is offered whatever else
            // is enabled.
            if (currentState == FlowState.StateICCRequestedByContactless) {
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Please Insert Card\n\nPress X to cancel"));
            } else if (properties.isEmvEnabled() && properties.isMagstripeEnabled()) {
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Please Insert or\nSwipe Card\n\nPress X to cancel"));
            } else if (properties.isEmvEnabled()) {
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Please Insert Card\n\nPress X to cancel"));
            } else if (properties.isMagstripeEnabled()) {
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Please Swipe Card\n\n\nPress X to cancel"));
            }
        } else {
            // Too many insert attempts: fall back to the magstripe reader
            if (properties.isMagstripeEnabled()) {
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Please Swipe Card\n\n\nPress X to cancel"));
            } else {
                errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.MagstripeInterfaceNotEnabledEMVFallbackNotPossible);
                setState(FlowState.StateTerminate);
            }
        }
    }

    /**
     * Builds the GetNumericData request sent in StateRequestGratuity; the reply's dfa208 value is
     * read by parseAmount. The length 0x12 counts the E0 tag, its length 0x10 and 16 bytes of
     * content: DFA206 with three tag bytes, a length and six values, plus DFA207 with three tag
     * bytes, a length and two values.
     */
    private MessageBuilder buildSetupCommand() {
        MessageBuilder commandBuilder = new MessageBuilder(MessageBuilder.CommandType.GetNumericData);
        commandBuilder.writeIntAsByte(0xd2);
        commandBuilder.writeIntAsByte(0x04);
        commandBuilder.writeIntAsByte(0x00);
        commandBuilder.writeIntAsByte(0x01);
        commandBuilder.writeIntAsByte(0x12);  // Length
        commandBuilder.writeIntAsByte(0xe0);  // Template E0
        commandBuilder.writeIntAsByte(0x10);
        commandBuilder.writeIntAsByte(0xdf);  // Tag DFA206
        commandBuilder.writeIntAsByte(0xa2);
        commandBuilder.writeIntAsByte(0x06);
        commandBuilder.writeIntAsByte(0x06);  // Length
        commandBuilder.writeIntAsByte(0x00);
        commandBuilder.writeIntAsByte(0x00);
        commandBuilder.writeIntAsByte(0x00);
        commandBuilder.writeIntAsByte(0x2d);

        commandBuilder.writeIntAsByte(0x00);
        commandBuilder.writeIntAsByte(0x00);
        commandBuilder.writeIntAsByte(0xdf);  // Tag DFA207
        commandBuilder.writeIntAsByte(0xa2);
        commandBuilder.writeIntAsByte(0x07);
        commandBuilder.writeIntAsByte(0x02);  // Length
        commandBuilder.writeIntAsByte(0x06);
        // The last value byte of DFA207 is the currency exponent from configureTransaction.
        commandBuilder.writeByte((byte) exponent);
        return commandBuilder;
    }

    /**
     * Builds the GetNumericData request for the credit or debit choice; it differs from
     * buildSetupCommand in the third header byte and in the values inside DFA206 and DFA207. Its
     * reply is read by the StateRequestCreditOrDebitSelection branch of processResponse, which
     * sends it again when the answer is neither 1 nor 2.
     */
    private MessageBuilder buildTransactionCompleteCommand() {
        MessageBuilder commandBuilder = new MessageBuilder(MessageBuilder.CommandType.GetNumericData);
        commandBuilder.writeIntAsByte(0xd2);
        commandBuilder.writeIntAsByte(0x04);
        commandBuilder.writeIntAsByte(0x01);
        commandBuilder.writeIntAsByte(0x01);
        commandBuilder.writeIntAsByte(0x12);  // Length
        commandBuilder.writeIntAsByte(0xe0);  // Template E0
        commandBuilder.writeIntAsByte(0x10);
        commandBuilder.writeIntAsByte(0xdf);  // Tag DFA206
        commandBuilder.writeIntAsByte(0xa2);
        commandBuilder.writeIntAsByte(0x06);
        commandBuilder.writeIntAsByte(0x06);  // Length
        commandBuilder.writeIntAsByte(0x00);
        commandBuilder.writeIntAsByte(0x39);
        commandBuilder.writeIntAsByte(0x00);
        commandBuilder.writeIntAsByte(0x3a);
        commandBuilder.writeIntAsByte(0x00);
        commandBuilder.writeIntAsByte(0x3b);
        commandBuilder.writeIntAsByte(0xdf);  // Tag DFA207
        commandBuilder.writeIntAsByte(0xa2);
        commandBuilder.writeIntAsByte(0x07);
        commandBuilder.writeIntAsByte(0x02);  // Length
        commandBuilder.writeIntAsByte(0x01);
        commandBuilder.writeIntAsByte(0x00);
        return commandBuilder;
    }

    /**
     * Assembles the Transaction saved as the last transaction and used for receipts and the
     * merchant copy in signature verification. Chip and contactless records take entry mode, AID,
     * scheme, application label, PAN sequence number and CVM flags from iccTags and copy most
     * other tags in; swipes take the scheme from dfae22.
     */
    private Transaction buildTransactionRecord() {
        Transaction transactionData =
                new Transaction(transactionId,
                        amount,
                        exponent,
                        getPrimaryReference(),
                        getMaskedPan(),
                        getCurrencyCode(),
                        (transaction != null ? transaction.getCardScheme() : null),
                        CardUtils.getRecordDateOrDefault(transaction, this.transactionDate),
                        location,
                        transactionResult,
                        transactionState,
                        null,
                        transactionType,
                        getTransactionTime());
        if (transaction != null) {
            transactionData.setAuthCode(transaction.getAuthCode());
            transactionData.setNoCvm(transaction.getVerificationMethod() == VerificationMethod.NoCVM);
        }
        // active is the signature decision from completeTransaction; true marks a verification as
        // performed for any interface.
        if (active)
            transactionData.setCvmPerformed();
        if (interfaceType == InterfaceType.ContactEMV) {
            transactionData.setEntryMode(PaymentMethod.ICC);
            String applicationLabel = null;
            String preferredName = null;
            String issuerCodeTableIndex = null;

            // Requires iccTags for chip records; tags handled by a branch ending in continue are
            // kept out of the record's tag list.
            for (ICCTag tag : iccTags) {
                if (tag.getID().equalsIgnoreCase("0x50")) {
                    applicationLabel = tag.getValue();
                } else if (tag.getID().equalsIgnoreCase("0x9f12")) {
                    preferredName = tag.getValue();
                } else if (tag.getID().equalsIgnoreCase("0x9f11")) {
                    issuerCodeTableIndex = tag.getValue();
                } else if (tag.getID().equalsIgnoreCase("0x9f06")) {
                    String aidValue = tag.getValue();
                    transactionData.setAid(aidValue.toUpperCase(Locale.US));
                    transactionData.setCardSchemeName(properties.getCardSchemeNameForAid(aidValue));
                    transactionData.setCardSchemeId(properties.getCardSchemeIdForAid(aidValue));
                } else if (tag.getID().equalsIgnoreCase("0xdfae5a")) {
                    // Trailing F padding is removed; the full number goes only to setUnmaskedPan,
                    // and the copied 0x5a tag holds the last four digits, so a value ending 56789F
                    // gives 6789.
                    String stripFPanStr = CardEaseMobileUtils.stripTrailingF(tag.getValue());
                    transactionData.setUnmaskedPan(stripFPanStr);
                    int len = stripFPanStr.length();
                    transactionData.addTag(new ICCTag("0x5a", tag.getType(), stripFPanStr.substring(len-4, len)));
                    continue;
                } else if (tag.getID().equalsIgnoreCase("0x5f34")) {
                    transactionData.setPanSequenceNumber(tag.getValue());
                } else if (tag.getID().equalsIgnoreCase("0xdf28")) {
                    // A one-byte 0xdf28 of 1, 2 or 4 counts as a performed CVM for chip cards; the
                    // contactless branch accepts only 3.
                    byte[] dfae2c = TlvUtils.hexToBytes(tag.getValue());
                    if (dfae2c.length == 1) {
                        if (dfae2c[0] == (byte)1 || dfae2c[0] == (byte)2 || dfae2c[0] == (byte)4)
                            transactionData.setCvmPerformed();
                    }
                } else if (tag.getID().equalsIgnoreCase("EncryptedCardDetails") ||
                        tag.getID().equalsIgnoreCase("0xDFAE04") ||
                        tag.getID().equalsIgnoreCase("0x5f20") ||
                        tag.getID().equalsIgnoreCase("0xdfae57")) {
                    // These tags are left out of the record entirely.
                    continue;
                } else if (tag.getID().equalsIgnoreCase("0xff0d")) {
                    transactionData.setFf0dData(tag.getValue());
                    continue;
                } else if (tag.getID().equalsIgnoreCase("0xff0e")) {
                    transactionData.setFf0eData(tag.getValue());
                    continue;
                } else if (tag.getID().equalsIgnoreCase("0xff0f")) {
                    transactionData.setFf0fData(tag.getValue());
                    continue;
                }
                // Every tag not skipped by continue is copied, including ones already read into
                // fields above.
                transactionData.addTag(tag);
            }
            String applicationLabelOut = null;
            // The preferred name is used only when 0x9f11 is 01 and the name is non-empty;
            // otherwise the label is used. Both are hex strings turned into bytes and read with
            // the platform charset.
            if (issuerCodeTableIndex != null && issuerCodeTableIndex.equalsIgnoreCase("01")
                    && preferredName != null && preferredName.length() > 0) {
                // Use Application Preferred Name
                byte[] appLabelBuf = TlvUtils.hexToBytes(preferredName);
                applicationLabelOut = new String(appLabelBuf);
                transactionData.setApplicationLabel(applicationLabelOut);
            } else if (applicationLabel != null && applicationLabel.length() > 0) {
                // Use Application Label
                byte[] appLabelBuf = TlvUtils.hexToBytes(applicationLabel);
                applicationLabelOut = new String(appLabelBuf);
                transactionData.setApplicationLabel(applicationLabelOut);
            }

        } else if (interfaceType.isContactless())
        {
            transactionData.setEntryMode(PaymentMethod.CONTACTLESS);
            String applicationLabel = null;
            String preferredName = null;
            String issuerCodeTableIndex = null;
            for (ICCTag tag : iccTags) {
                if (tag.getID().equalsIgnoreCase("0x50")) {
                    applicationLabel = tag.getValue();
                }
                else if (tag.getID().equalsIgnoreCase("0x9f12")) {
                    preferredName = tag.getValue();
                }
                else if (tag.getID().equalsIgnoreCase("0x9f11")) {
                    issuerCodeTableIndex = tag.getValue();
                }
                else if (tag.getID().equalsIgnoreCase("0x9f06")) {
                    String aidValue = tag.getValue();
                    // Upper-cased before the prefix test, so lower-case hex still matches.
                    aidValue = aidValue.toUpperCase(Locale.getDefault());
                    // AIDs with this prefix are cut to their first 14 hex characters and get their
                    // own contactless entry mode; the scheme lookups below still use the full
                    // value.
                    if((aidValue.startsWith("A000000003")))
                    {
                        transactionData.setAid(aidValue.substring(0, 14));
                        transactionData.setEntryMode(PaymentMethod.CONTACTLESS_VISA);
                    }
                    else
                    {
                        transactionData.setAid(aidValue.toUpperCase(Locale.US));
                    }

                    transactionData.setCardSchemeName(properties.getCardSchemeNameForAid(aidValue));
                    transactionData.setCardSchemeId(properties.getCardSchemeIdForAid(aidValue));
                }
                else if (tag.getID().equalsIgnoreCase("0xdfae5a")) {
                    String stripFPanStr = CardEaseMobileUtils.stripTrailingF(tag.getValue());
                    transactionData.setUnmaskedPan(stripFPanStr);
                    int len = stripFPanStr.length();
                    transactionData.addTag(new ICCTag("0x5a", tag.getType(), stripFPanStr.substring(len-4, len)));
                    continue;
                }
                else if (tag.getID().equalsIgnoreCase("0x5f34")) {
                    transactionData.setPanSequenceNumber(tag.getValue());
                } else if (tag.getID().equalsIgnoreCase("0x9f34")) {

                    // 0x9f34 must be three bytes long; the low six bits of the first byte must
                    // equal 2 and the host must report an online PIN method. For a first byte of
                    // 0x42 the masked value is 2.
                    byte[] dfae2c = TlvUtils.hexToBytes(tag.getValue());
                    if (dfae2c.length == 3) {
                        byte cvmMask = 0x3f;
                        int cvmMethodCode = (dfae2c[0] & cvmMask);
                        if (cvmMethodCode == 2 && (transaction.getVerificationMethod() == VerificationMethod.OnlinePIN || transaction.getVerificationMethod() == VerificationMethod.OnlinePINAndSignature)) {
                            transactionData.setCvmPerformed();
                        }
                    }
                } else if (tag.getID().equalsIgnoreCase("0xdf28")) {
                    byte[] dfae2c = TlvUtils.hexToBytes(tag.getValue());
                    if (dfae2c.length == 1 && dfae2c[0] == (byte)3) {
                        transactionData.setCvmPerformed();
                    }
                } else if (tag.getID().equalsIgnoreCase("EncryptedCardDetails") ||
                        tag.getID().equalsIgnoreCase("0xDFAE04") ||
                        tag.getID().equalsIgnoreCase("0x5f20")) {
                    continue;
                } else if (tag.getID().equalsIgnoreCase("0xdfae57")) {
                    // The scheme from dfae57 replaces any scheme set from the AID earlier in the
                    // list, and is replaced in turn by a later 0x9f06.
                    String track2 = tag.getValue();
                    transactionData.setCardSchemeName(properties.getCardSchemeNameForTrack(track2));
                    transactionData.setCardSchemeId(properties.getCardSchemeIdForTrack(track2));
                    continue;
                } else if (tag.getID().equalsIgnoreCase("0xff0d")) {
                    transactionData.setFf0dData(tag.getValue());
                    continue;
                } else if (tag.getID().equalsIgnoreCase("0xff0e")) {
                    transactionData.setFf0eData(tag.getValue());
                    continue;
                } else if (tag.getID().equalsIgnoreCase("0xff0f")) {
                    transactionData.setFf0fData(tag.getValue());
                    continue;
                }
                transactionData.addTag(tag);
            }
            String applicationLabelOut = null;
            if (issuerCodeTableIndex != null && issuerCodeTableIndex.equalsIgnoreCase("01")
                    && preferredName != null && preferredName.length() > 0) {
                // Use Application Preferred Name
                byte [] appLabelBuf = TlvUtils.hexToBytes(preferredName);
                applicationLabelOut = new String(appLabelBuf);
                transactionData.setApplicationLabel(applicationLabelOut);
            } else if (applicationLabel != null && applicationLabel.length() > 0) {
                // Use Application Label
                byte [] appLabelBuf = TlvUtils.hexToBytes(applicationLabel);
                applicationLabelOut = new String(appLabelBuf);
                transactionData.setApplicationLabel(applicationLabelOut);
            }
            // Contactless details are drawn from the complete tag list, including tags skipped
            // above.
            transactionData.setContactlessInfo(CardUtils.extractContactlessInfo(iccTags));
        } else
        {
            transactionData.setEntryMode(PaymentMethod.MAG);

            String track2 = null;
            // track2 stays null when no swipe data was stored, and the scheme lookups then receive
            // null.
            if (emvTagTable != null && emvTagTable.size() > 0)
            {
                ArrayList<Integer> dfae22 = emvTagTable.get("dfae22");
                if (dfae22 != null && dfae22.size() > 0)
                {
                    track2 = listToAsciiString(dfae22);
                }
            }

            // For swipes a CVM counts only when pinEntered is set and the host reports an online
            // PIN method.
            if (checkList.pinEntered && transaction != null && (transaction.getVerificationMethod() == VerificationMethod.OnlinePIN || transaction.getVerificationMethod() == VerificationMethod.OnlinePINAndSignature))
            {
                transactionData.setCvmPerformed();
            }

            transactionData.setCardSchemeName(properties.getCardSchemeNameForTrack(track2));
            transactionData.setCardSchemeId(properties.getCardSchemeIdForTrack(track2));
            // Records whether this swipe was a fallback from a failed chip read.
            transactionData.setFallback(checkList.fallbackRequired);
            // Swipe records return here, so only chip and contactless records get the pin pad
            // status.
            return transactionData;
        }
        transactionData.setPinPadStatus(checkList.pinPadStatus);
        return transactionData;
    }


    /**
     * Header-only request; the reply is compared against the expected configuration versions by
     * processFileUpdate through handleConfigurationReceived.
     */
    private MessageBuilder buildGetConfigurationCommand() {
        MessageBuilder commandBuilder = new MessageBuilder(MessageBuilder.CommandType.GetConfiguration);
        commandBuilder.writeIntAsByte(0xd0);
        commandBuilder.writeIntAsByte(0x01);
        commandBuilder.writeIntAsByte(0x00);
        commandBuilder.writeIntAsByte(0x00);
        return commandBuilder;
    }

    /**
     * Header-only command queued by requestInitialStatus after the reset and before the card
     * status request.
     */
    private MessageBuilder buildKeyboardStatusCommand() {
        MessageBuilder commandBuilder = new MessageBuilder(MessageBuilder.CommandType.KeyboardStatus);
        commandBuilder.writeIntAsByte(0xd0);
        commandBuilder.writeIntAsByte(0x61);
        commandBuilder.writeIntAsByte(0x01);
        commandBuilder.writeIntAsByte(0x00);
        return commandBuilder;
    }

    /**
     * Header-only command; waitForResponse ends its wait early when an unsolicited e1 report with
     * tag 48 arrives.
     */
    private MessageBuilder buildCardStatusCommand() {
        MessageBuilder commandBuilder = new MessageBuilder(MessageBuilder.CommandType.CardStatus);
        commandBuilder.writeIntAsByte(0xd0);
        commandBuilder.writeIntAsByte(0x60);
        commandBuilder.writeIntAsByte(0x09);
        commandBuilder.writeIntAsByte(0x00);
        return commandBuilder;
    }

    /**
     * Starts a chip transaction. 0x2c (44) counts the E0 tag, its length byte 0x2a (42) and the
     * items: 9F02 (9 bytes with header), 9A (5), 9F21 (6), 9C (3), DFA203 (5), 5F2A (5), 5F36 (4)
     * and DFA204 (5).
     */
    private MessageBuilder buildStartTransactionCommand() {
        MessageBuilder commandBuilder = new MessageBuilder(MessageBuilder.CommandType.StartTransaction);
        commandBuilder.writeIntAsByte(0xde);
        commandBuilder.writeIntAsByte(0xd1);
        commandBuilder.writeIntAsByte(0x00);
        commandBuilder.writeIntAsByte(0x00);

        commandBuilder.writeIntAsByte(0x2c);  // Length
        commandBuilder.writeIntAsByte(0xe0);  // Template E0
        commandBuilder.writeIntAsByte(0x2a);
        // Tag: 9F02
        commandBuilder.writeIntAsByte(0x9f);
        commandBuilder.writeIntAsByte(0x02);
        commandBuilder.writeIntAsByte(0x06);
        // The total is padded to 12 decimal digits and packed two per byte, so a total of 1250 is
        // sent as 00 00 00 00 12 50.
        commandBuilder.writeBytes(
            TlvUtils.hexToBytes(
                String.format("%012d", Long.parseLong(CardUtils.addToNumber(transactionId, amount)))
            )
        );
        // Tag: 9A
        commandBuilder.writeIntAsByte(0x9a);
        commandBuilder.writeIntAsByte(0x03);
        // The phone's current date and time, as yyMMdd and HHmmss, are packed two digits per byte
        // into three bytes each.
        commandBuilder.writeBytes(TlvUtils.hexToBytes(new SimpleDateFormat("yyMMdd", Locale.US).format(new Date())));
        // Tag: 9F21
        commandBuilder.writeIntAsByte(0x9f);
        commandBuilder.writeIntAsByte(0x21);
        commandBuilder.writeIntAsByte(0x03);
        commandBuilder.writeBytes(TlvUtils.hexToBytes(new SimpleDateFormat("HHmmss", Locale.US).format(new Date())));
        // Tag: 9C
        commandBuilder.writeIntAsByte(0x9c);
        commandBuilder.writeIntAsByte(0x01);
        // 0x20 for refunds and 0x00 for anything else.
        commandBuilder.writeIntAsByte(transactionType == TransactionTypeEnum.REFUND ? 0x20 : 0x00);
        // Tag: DFA203
        commandBuilder.writeIntAsByte(0xdf);
        commandBuilder.writeIntAsByte(0xa2);
        commandBuilder.writeIntAsByte(0x03);
        commandBuilder.writeIntAsByte(0x01);
        commandBuilder.writeIntAsByte(0x01);
        // Tag: 5F2A
        commandBuilder.writeIntAsByte(0x5f);
        commandBuilder.writeIntAsByte(0x2a);
        commandBuilder.writeIntAsByte(0x02);
        // A 0 is put in front of the three-digit currency code so it fills two bytes, so 123 is
        // sent as 01 23.
        commandBuilder.writeBytes(TlvUtils.hexToBytes("0" + properties.getCurrency().getNumericCode()));
        // Tag: 5F36
        commandBuilder.writeIntAsByte(0x5f);
        commandBuilder.writeIntAsByte(0x36);
        commandBuilder.writeIntAsByte(0x01);
        // The exponent from the currency in properties, which may differ from the exponent passed
        // to configureTransaction.
        commandBuilder.writeByte((byte) properties.getCurrency().getExponent());
        // Tag: DFA204
        commandBuilder.writeIntAsByte(0xdf);
        commandBuilder.writeIntAsByte(0xa2);
        commandBuilder.writeIntAsByte(0x04);
        commandBuilder.writeIntAsByte(0x01);
        commandBuilder.writeIntAsByte(0x01);
        return commandBuilder;
    }

    /**
     * Starts a contactless read with the same items as the chip start except DFA203 and DFA204:
     * 0x22 (34) counts E0, its length 0x20 (32) and items of 9, 5, 6, 3, 5 and 4 bytes.
     */
    private MessageBuilder buildStartContactlessTransactionCommand() {
        MessageBuilder commandBuilder = new MessageBuilder(MessageBuilder.CommandType.StartContactlessTransaction);
        commandBuilder.writeIntAsByte(0xde);
        commandBuilder.writeIntAsByte(0xc1);
        commandBuilder.writeIntAsByte(0x07);
        commandBuilder.writeIntAsByte(0x00);

        commandBuilder.writeIntAsByte(0x22);  // Length
        commandBuilder.writeIntAsByte(0xe0);  // Template E0
        commandBuilder.writeIntAsByte(0x20);
        // Tag: 9F02
        commandBuilder.writeIntAsByte(0x9f);
        commandBuilder.writeIntAsByte(0x02);
        commandBuilder.writeIntAsByte(0x06);
        commandBuilder.writeBytes(
                TlvUtils.hexToBytes(
                        String.format("%012d", Long.parseLong(CardUtils.addToNumber(transactionId, amount)))
                )
        );
        // Tag: 9A
        commandBuilder.writeIntAsByte(0x9a);
        commandBuilder.writeIntAsByte(0x03);
        commandBuilder.writeBytes(TlvUtils.hexToBytes(new SimpleDateFormat("yyMMdd", Locale.US).format(new Date())));
        // Tag: 9F21
        commandBuilder.writeIntAsByte(0x9f);
        commandBuilder.writeIntAsByte(0x21);
        commandBuilder.writeIntAsByte(0x03);
        commandBuilder.writeBytes(TlvUtils.hexToBytes(new SimpleDateFormat("HHmmss", Locale.US).format(new Date())));
        // Tag: 9C
        commandBuilder.writeIntAsByte(0x9c);
        commandBuilder.writeIntAsByte(0x01);
        if (transactionType == TransactionTypeEnum.REFUND)
            commandBuilder.writeIntAsByte(0x20);
        else
            commandBuilder.writeIntAsByte(0x00);
        // Tag: 5F2A
        commandBuilder.writeIntAsByte(0x5f);
        commandBuilder.writeIntAsByte(0x2a);
        commandBuilder.writeIntAsByte(0x02);
        commandBuilder.writeBytes(TlvUtils.hexToBytes("0" + properties.getCurrency().getNumericCode()));
        // Tag: 5F36
        commandBuilder.writeIntAsByte(0x5f);
        commandBuilder.writeIntAsByte(0x36);
        commandBuilder.writeIntAsByte(0x01);
        commandBuilder.writeByte((byte) properties.getCurrency().getExponent());
        return commandBuilder;
    }

    /**
     * Host data is collected only in StateOnlineAuthComplete, and only when the verification method is
     * not Failed and the authorisation entity is neither Acquirer nor CardAcceptor. In every other
     * case the command is just the four header bytes. transaction must be non-null in
     * StateOnlineAuthComplete.
     */
    private MessageBuilder buildContinueTransactionCommand() {
        // Stays null unless host data is collected, which leaves only the four header bytes.
        ByteAccumulator outputBytes = null;
        ICCTag isoField8A = null;
        switch (currentState) {
            case StateOnlineAuthComplete:
                // transaction must be set here; this command is only built in
                // StateOnlineAuthComplete after performOnlineAuthorisation.
                if (transaction.getVerificationMethod() != VerificationMethod.Failed) {
                    AuthorisationEntity entity = transaction.getAuthorisationEntity();
                    if (entity != AuthorisationEntity.Acquirer &&
                            entity != AuthorisationEntity.CardAcceptor) {
                        outputBytes = new ByteAccumulator();
                        List<ICCTag> tags = transaction.getIccTags();
                        if (tags != null && tags.size() > 0) {
                            for (ICCTag tag : tags) {
                                // A 0x91 tag from the host is sent on whole, re-encoded as tag,
                                // length and value.
                                if ("0x91".compareToIgnoreCase(tag.getID()) == 0) {
                                    byte[] outputTlv = TlvUtils.encodeTag(tag);
                                    outputBytes.append(outputTlv, 0, outputTlv.length);
                                } else if ("IssuerScriptData".compareToIgnoreCase(tag.getID()) == 0) {
                                    // Script data arrives as hex with leading 0 and F padding;
                                    // 00FF7112 sends 7112.
                                    String scriptData = tag.getValue();
                                    // Skip leading '0' and 'F' padding characters
                                    int iFirstNotZeroChar = 0;
                                    for (int i = 0; i < scriptData.length(); i++) {

                                        char currChar = scriptData.charAt(i);
                                        if (currChar == '0' || currChar == 'F' || currChar == 'f') {
                                            iFirstNotZeroChar++;
                                        } else
                                            break;
                                    }
                                    // A value that is all padding adds nothing.
                                    if (iFirstNotZeroChar < scriptData.length()) {
                                        byte[] an5a = null;
                                        an5a = TlvUtils.hexToBytes(scriptData.substring(iFirstNotZeroChar));
                                        outputBytes.append(an5a, 0, an5a.length);
                                    }
                                } else if ("0x8a".compareToIgnoreCase(tag.getID()) == 0) {
                                    // The host's own 0x8a is kept aside and always appended last,
                                    // after any 0x91 and script data.
                                    isoField8A = tag;
                                }
                            }
                        }
                        // Without a host 0x8a one is made from the verification method: 3030 for
                        // OnlinePIN, 3032 for NoCVM, 3531 for anything else.
                        if (isoField8A == null) {
                            String isoField8aValue = transaction.getVerificationMethod() == VerificationMethod.OnlinePIN ? "3030"
                                    : transaction.getVerificationMethod() == VerificationMethod.NoCVM ? "3032" : "3531";
                            isoField8A = new ICCTag("0x8a", isoField8aValue);

                        }
                        byte[] iccTagBuf = TlvUtils.encodeTag(isoField8A);
                        outputBytes.append(iccTagBuf, 0, iccTagBuf.length);
                    }
                }
                break;
            default:
                break;
        }
        MessageBuilder commandBuilder = new MessageBuilder(MessageBuilder.CommandType.ContinueTransaction);
        commandBuilder.writeIntAsByte(0xde);
        commandBuilder.writeIntAsByte(0xd2);
        commandBuilder.writeIntAsByte(0x00);
        commandBuilder.writeIntAsByte(0x00);
        // With host data the first length byte counts the E0 tag, the encoded length and the data;
        // with a one-byte encoded length and 20 data bytes that is 1 + 1 + 20 = 22.
        if (outputBytes != null && outputBytes.size() > 0) {
            byte[] encodedLength = TlvUtils.encodeLength(outputBytes.size());
            commandBuilder.writeIntAsByte(encodedLength.length + 1 + outputBytes.size());
            commandBuilder.writeIntAsByte(0xe0);
            commandBuilder.writeBytes(encodedLength);
            commandBuilder.writeBytes(outputBytes.toByteArray());
        }
        return commandBuilder;
    }

    /**
     * Finds the 0x9f33 value configured for the card's application, trying each 0x9f06, 0x84 or
     * 0x4f tag in list order until one has an entry. Returns null with no terminal configuration
     * or no match; buildContinueTransaction then sends no capabilities unless the refund values
     * apply.
     */
    private byte[] findTerminalCapabilities() {
        byte[] returnVal = null;
        if (properties.getTerminalConfiguration() != null) {
            for (ICCTag tag : iccTags) {
                if (tag.getID().equalsIgnoreCase("0x9f06") || tag.getID().equalsIgnoreCase("0x84") || tag.getID().equalsIgnoreCase("0x4f")) {
                    String terminalCapabilities = properties.getTerminalConfiguration().lookupTag(tag.getValue(), "0x9f33");
                    if (terminalCapabilities != null) {
                        returnVal = TlvUtils.hexToBytes(terminalCapabilities);
                        break;
                    }
                }
            }
        }
        return returnVal;
    }
    /**
     * Encodes a 23-bit offset: the top seven bits with bit 7 set, the middle byte, a fixed 0x01
     * and the low byte, then the length. Offset 0x012345 with length 252 gives 00 B0 81 23 01 45
     * FC.
     */
    private MessageBuilder buildReadBinaryCommand(int offset, int length)
    {
        MessageBuilder commandBuilder = new MessageBuilder(MessageBuilder.CommandType.ReadBinary);
        commandBuilder.writeIntAsByte(0x00);
        commandBuilder.writeIntAsByte(0xb0);
        commandBuilder.writeIntAsByte(0x80 | ((offset & 0x7f0000) >> 16));
        commandBuilder.writeIntAsByte((offset & 0xff00) >> 8);
        commandBuilder.writeIntAsByte(0x01);
        commandBuilder.writeIntAsByte(offset & 0xff);
        commandBuilder.writeIntAsByte(length);
        return commandBuilder;
    }
	private static final String BALANCE_LABEL = "Balance: ";
	private static final String ADD_GRATUITY_PROMPT = "Add Gratuity?\n\n\nX for no.";
	private static final int FILE_BLOCK_SIZE = 248;
	private static final int MAX_BLOCK_SIZE = 252;
	private static final String UPDATE_COMPLETE_MESSAGE = "Update Complete\n";
	private static final String[] INSERT_CARD_PROMPT = {"Please Insert Card\nPress ", " for ", "\n\nPress X to cancel"};
	/**
	 * Currency string from configureTransaction, sent in the authorisation and offline
	 * notification requests and stored with queued offline records.
	 */
	private String currencyCode;
	/**
	 * Passed as the authorisation reference of the offline notification request.
	 */
	private String authReference;
	private String softwareVersion;

	/**
	 * Maps a command type to its builder. text is read only by DisplayText and SelectFile, blink
	 * only by DisplayText, and types with no case here return null, so commands such as OnlinePin,
	 * Abort, UsbDisconnect and UpdateBinary are built by calling their own builders.
	 */
	private MessageBuilder buildCommand(MessageBuilder.CommandType command, String text, boolean blink) {
		MessageBuilder data;
		switch (command) {
			case GetConfiguration:
				data = buildGetConfigurationCommand();
				break;
			case ResetDevice:
				// softReset is true except during file updates and clock changes, where the
				// reset's third byte becomes 1.
				data = buildResetDevice(currentState != FlowState.StateUpdatingConfigFiles && currentState != FlowState.StateSystemClockUpdate ? Boolean.valueOf(true)
						: Boolean.valueOf(false));
				break;
			case KeyboardStatus:
				data = buildKeyboardStatusCommand();
				break;
			case CardStatus:
				data = buildCardStatusCommand();
				break;
			case DisplayText:
				data = buildDisplayText(text, true, blink);
				break;
			case StartTransaction:
				data = buildStartTransactionCommand();
				break;
			case StartContactlessTransaction:
				data = buildStartContactlessTransactionCommand();
				break;
			case ContinueTransactionTRM:
				data = buildContinueTransaction();
				break;
			case ContinueTransaction:
				data = buildContinueTransactionCommand();
				break;
			case SelectFile:
				data = buildSelectFileCommand(text);
				break;
			case GetSystemClock:
				data = buildGetClockCommand();
				break;
			case SetSystemClock:
				data = buildSetClockCommand();
				break;
			case P2PEStatus:
				data = buildP2peStatusCommand();
				break;
			case P2PEInitialise:
				data = buildP2peInitCommand();
				break;
			case P2PEImport:
				data = buildP2peImportCommand();
				break;
			case GetDeviceInfo:
				data = buildGetDeviceInfoCommand();
				break;
			default:
				data = null;
				break;
		}
		return data;
	}

	/**
	 * Four bytes: D0, 00, the reset type (0 when softReset is true, 1 otherwise) and 00.
	 */
	private MessageBuilder buildResetDevice(Boolean softReset) {
		MessageBuilder data = new MessageBuilder(MessageBuilder.CommandType.ResetDevice);
		data.writeIntAsByte(0xd0);
		data.writeIntAsByte(0);
		if (softReset) data.writeIntAsByte(0);
		else data.writeIntAsByte(1);
		data.writeIntAsByte(0);
		return data;
	}

	/**
	 * Display command with flags for blinking and for blanking the screen first; the single length
	 * byte counts text.length(), and sendCommand(String, int) keeps caller text to 84 characters.
	 */
	private MessageBuilder buildDisplayText(String text, boolean blank, boolean blink) {
		MessageBuilder data = new MessageBuilder(MessageBuilder.CommandType.DisplayText);
		data.writeIntAsByte(0xd2);
		data.writeIntAsByte(1);
		if (blink) data.writeIntAsByte(1);
		else data.writeIntAsByte(0);
		if (blank) data.writeIntAsByte(1);
		else data.writeIntAsByte(0);
		// Bytes of text follow
		data.writeIntAsByte(text.length());
		data.writeText(text);
		return data;
	}

	/**
	 * Same offset encoding as buildReadBinaryCommand, except the fifth byte is length + 1 because
	 * the low offset byte travels with the data. A 248 byte chunk at offset 496 (0x1F0) starts 00
	 * D6 80 01 F9 F0 and is followed by the 248 bytes.
	 */
	private MessageBuilder buildUpdateBinary(byte[] bytes, int offset, int length) {
		MessageBuilder data = new MessageBuilder(MessageBuilder.CommandType.UpdateBinary);
		data.writeIntAsByte(0);
		data.writeIntAsByte(0xd6);
		// High part of the offset, flagged with bit 7
		data.writeIntAsByte((0x7f0000 & offset) >> 16 | 0x80);
		data.writeIntAsByte((0xff00 & offset) >> 8);
		data.writeIntAsByte(length + 1);
		data.writeIntAsByte(offset & 0xff);
		// Copies bytes[offset] up to offset + length, so the caller must keep the chunk within the
		// array.
		int end = length + offset;
		for (; offset < end; offset++) {
			data.writeIntAsByte(bytes[offset]);
		}
		return data;
	}

	/**
	 * Writes the three parts with fixed multi-byte sequences between them; the fourth byte is 0x81
	 * and blink is off. The length byte adds 3 and 4 for those sequences, so displayPromptParts
	 * gives 27 + 3 + 5 + 4 + 19 = 58.
	 */
	private MessageBuilder buildInsertCardPrompt(String[] parts) {
		MessageBuilder data = new MessageBuilder(MessageBuilder.CommandType.DisplayText);
		data.writeIntAsByte(0xd2);
		data.writeIntAsByte(1);
		data.writeIntAsByte(0);
		data.writeIntAsByte(0x81);
		data.writeIntAsByte(parts[0].length() + 3 + parts[1].length() + 4 + parts[2].length());
		data.writeText(parts[0]);
		// UTF-8 encoded check mark
		data.writeIntAsByte(226);
		data.writeIntAsByte(156);
		data.writeIntAsByte(147);
		data.writeText(parts[1]);
		// Four fixed bytes placed between the second and third parts.
		data.writeIntAsByte(194);
		data.writeIntAsByte(129);
		data.writeIntAsByte(194);
		data.writeIntAsByte(130);
		data.writeText(parts[2]);
		return data;
	}

	/**
	 * Builds the offline notification body with the same total and formatted amount as the online
	 * request; userRef and authRef are whatever the caller passes, here currencyCode and
	 * authReference.
	 */
	private String createAuthRequest(List<ICCTag> tags, List<ExtendedProperty> extendedProperties, String userRef, String authRef)
			throws CardEaseXMLRequestException, TransactionException {
		String reference = CardUtils.addToNumber(transactionId, amount);
		// buildOfflineRequestString builds an Offline request whatever type is passed.
		RequestType type = this.transactionType == TransactionTypeEnum.SALE ? RequestType.Auth : RequestType.Refund;
		return transactionProcessor.buildOfflineRequestString(type, reference, CardUtils.toDecimalString(amount), userRef, cardDataString, accountNumber, authRef, tags, extendedProperties, interfaceType, checkList.fallbackRequired);
	}

	/**
	 * Returns null when the node has no attributes or none with that name.
	 */
	private static String getAttribute(Node node, String name) {
		NamedNodeMap attributes = node.getAttributes();
		if (attributes != null && attributes.getLength() != 0) {
			Node namedItem = attributes.getNamedItem(name);
			if (namedItem == null) {
				return null;
			}
			return namedItem.getNodeValue();
		}
		return null;
	}

	/**
	 * Skips the message type byte and its length field, then parses the tags into a list while
	 * filling tagValues with raw values by tag; callers read df28 from the map.
	 */
	private ArrayList<ICCTag> parseIccTags(ArrayList<Integer> data, Hashtable<String, ArrayList<Integer>> tagValues) {
		TlvUtils.ParsedInt length = TlvUtils.readLength(data, 1);
		return TlvUtils.parseTagsInto(data, length.getLength() + 1, length.getIntValue(), tagValues);
	}

	/**
	 * Adds 0x95 as five zero bytes and 0x9f03 as six zero bytes when the card data lacks them;
	 * tagsByName uses the lower-cased IDs from getCardProperties.
	 */
	private ArrayList<ICCTag> addDefaultTags(Hashtable<String, ICCTag> tagsByName, ArrayList<ICCTag> tags) {
		if (!tagsByName.containsKey("0x95")) {
			tags.add(new ICCTag("0x95", "0000000000"));
		}
		if (!tagsByName.containsKey("0x9f03")) {
			tags.add(new ICCTag("0x9f03", "000000000000"));
		}
		return tags;
	}

	/**
	 * Posts the pin pad's files to the server chosen by isLiveMode and returns the files from its
	 * reply. Each stage that can fail maps to its own ConnectionErrorCode, and the connection is
	 * disconnected on every path once the response code has been requested.
	 */
	private static Hashtable<String, byte[]> requestConfigFiles(Hashtable<String, ArrayList<Integer>> deviceInfo,
			CardEaseMobileProperties properties, String deviceId, Context context) throws ConnectionException2 {
		HttpsURLConnection connection;
		try {
			connection = (HttpsURLConnection) (properties.isLiveMode() ? new URL("https://tms.payments.example")
					: new URL("https://testtms.payments.example")).openConnection();
			try {
				// Any failure creating the TLS factory becomes UnableToCreateTLSSockets.
				connection.setSSLSocketFactory(new TLSSocketFactory());
			} catch (Exception e) {
				throw new ConnectionException2(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToCreateTLSSockets);
			}
		} catch (MalformedURLException e) {
			throw new ConnectionException2(CardEaseMobileErrorCode.ConnectionErrorCode.SpecifiedUrlMalformed);
		} catch (IOException e) {
			throw new ConnectionException2(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToOpenURL);
		}
		try {
			// Ten seconds to connect and 45 to read; this runs on the writer thread, which is
			// blocked for that long.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(45000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("CONTENT-TYPE", "text/xml");
		} catch (ProtocolException e) {
			throw new ConnectionException2(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToSpecifyCommunicationProtocol);
		}
		try {
			OutputStream outputStream = connection.getOutputStream();
			// The request XML is written straight into the connection's output stream by
			// writeTmsRequest.
			writeTmsRequest(deviceInfo, properties, new XMLWriter(new OutputStreamWriter(outputStream)), deviceId, context);
		} catch (IOException e) {
			throw new ConnectionException2(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToSendRequest);
		}
		try {
			// Only 200 is accepted; any other code is UnsuccessfulHttpRequest.
			if (connection.getResponseCode() != 200) {
				connection.disconnect();
				throw new ConnectionException2(CardEaseMobileErrorCode.ConnectionErrorCode.UnsuccessfulHttpRequest);
			}
		} catch (IOException e) {
			connection.disconnect();
			throw new ConnectionException2(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToGetHttpResponseCode);
		}
		String response;
		try {
			byte[] buffer = new byte[1024];
			ByteAccumulator responseBytes = new ByteAccumulator();
			InputStream inputStream = connection.getInputStream();
			// The response body is raw deflate data without a zlib header
			InflaterInputStream stream = new InflaterInputStream(inputStream, new Inflater(true));
			// Reads up to 1024 inflated bytes at a time until read returns 0 or -1, then closes
			// both streams and disconnects.
			while (true) {
				int read = stream.read(buffer, 0, 1024);
				if (read <= 0) {
					inputStream.close();
					stream.close();
					// The whole body is decoded with the platform charset.
					response = new String(responseBytes.toByteArray());
					connection.disconnect();
					break;
				}
				responseBytes.append(buffer, 0, read);
			}
		} catch (IOException e) {
			connection.disconnect();
			throw new ConnectionException2(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToReadResponse);
		}
		// An empty body is an error rather than an empty file set.
		if (response.length() == 0) {
			throw new ConnectionException2(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToRetrieveResponse);
		}
		// The reply must be XML whose File elements hold Base64 file contents.
		return parseXmlResponse(response);
	}

	/**
	 * Reads every File element, using its name attribute as the key and the Base64-decoded text of
	 * its first child as the value. A reply with no File elements is an error; an element with no
	 * text is decoded from an empty string.
	 */
	private static Hashtable<String, byte[]> parseConfigFiles(Element element) throws ConnectionException2 {
		Hashtable<String, byte[]> files = new Hashtable<>();
		NodeList elementsByTagName = element.getElementsByTagName("File");
		if (elementsByTagName == null || elementsByTagName.getLength() == 0) {
			throw new ConnectionException2(CardEaseMobileErrorCode.ConnectionErrorCode.EmptyElementSet);
		}
		int length = elementsByTagName.getLength();
		int i = 0;
		while (i < length) {
			try {
				Node node = elementsByTagName.item(i);
				String name = getAttribute(node, "name");
				Node firstChild = node.getFirstChild();
				String content = "";
				if (firstChild != null) {
					content = firstChild.getNodeValue();
				}
				try {
					files.put(name, Base64.decode(content));
					// The index advances only after a successful put; any failure throws out of
					// the loop.
					i++;
				} catch (IOException e) {
					throw new ConnectionException2(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToDecodeElementValue);
				}
			} catch (DOMException e) {
				throw new ConnectionException2(CardEaseMobileErrorCode.ConnectionErrorCode.ErrorParsingPropertiesXML);
			}
		}
		return files;
	}

	/**
	 * Sets a one-shot alarm that broadcasts the idle message action after delay milliseconds and
	 * registers idleMessageReceiver for it; cancelIdleMessage undoes both.
	 */
	private void scheduleIdleMessage(int delay) {
		// Request code 0 and the same action each time give a matching PendingIntent, so setting
		// the alarm again replaces the earlier one instead of adding another.
		idleMessageIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.tellalix.cardeasemobile.gui.idleMessage"), 0);
		// ELAPSED_REALTIME_WAKEUP bases the trigger time on elapsedRealtime(), so delay is in
		// milliseconds.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, idleMessageIntent);
		// The receiver is registered on the stored context, which the transaction constructors
		// supply.
		context.registerReceiver(idleMessageReceiver, new IntentFilter("com.tellalix.cardeasemobile.gui.idleMessage"));
	}

	/**
	 * Sends the follow-up to an authorisation (confirmation, void, offline notification or voice
	 * referral result) and leaves the answer in pinPadSettings. A request that cannot be built
	 * becomes a local CommunicationFailure or Error response and is never stored. A request the
	 * server could not receive is stored for later when offline processing and checkStorageEntry
	 * allow it.
	 */
	private void processOnlineRequest(OfflineAction.ActionType actionType) {
		Pair<List<ICCTag>, List<ExtendedProperty>> cardProperties = getCardProperties();
		List<ICCTag> tags = cardProperties.first;
		List<ExtendedProperty> extendedProperties = cardProperties.second;
		// A captured signature goes with every request type as a Base64 PNG image.
		if (signature != null) {
			extendedProperties.add(new ExtendedProperty("signature-image", signature.toBase64()));
			extendedProperties.add(new ExtendedProperty("signature-image-media-type", "image/png"));
		}
		// Voice referral results leave out the swipe key serial number.
		if (actionType != OfflineAction.ActionType.ActionTypeVoiceReferralNotification && interfaceType == PinPad.InterfaceType.ContactMag) {
			if (dukptIndices != null && dukptIndices.size() > 0) {
				extendedProperties.add(new ExtendedProperty("dukptproduct", "MI01"));
				extendedProperties.add(new ExtendedProperty("dukptksn", TlvUtils.toHexString(dukptIndices, dukptIndices.size())));
			}
		}
		String request = null;
		try {
			switch (actionType) {
				case ActionTypeOnlineConfirmation:
					// Auto-confirmed partial approvals use the partial confirm form for sales
					// only.
					if (properties.isPartialApprovalsAutoconfirmSupported() && transactionType == TransactionTypeEnum.SALE) {
						request = transactionProcessor.buildPartialConfirmString(transaction.getReference(), tags, extendedProperties, cardDataString);
					} else {
						request = transactionProcessor.buildConfirmationString(transaction.getReference(), tags, extendedProperties, cardDataString);
					}
					break;
				case ActionTypeOnlineVoid:
					request = transactionProcessor.buildVoidString(transaction.getReference(), tags, extendedProperties, cardDataString);
					break;
				case ActionTypeOfflineNotification:
					// Forced acceptance is flagged to the server only on the offline notification.
					if (checkList.forcedAcceptance) {
						extendedProperties.add(new ExtendedProperty("force-accept", "true"));
					}
					// Marked before the request is built, so it is also set when building fails.
					checkList.offlineNotificationSent = true;
					request = createAuthRequest(tags, extendedProperties, currencyCode, authReference);
					break;
				case ActionTypeVoiceReferralNotification:
					VoiceReferralResult result = checkList.voiceReferralApproved ? VoiceReferralResult.Approved
							: VoiceReferralResult.Declined;
					request = transactionProcessor.buildVoiceReferralString(transaction.getReference(), transaction.getAuthCode(), result, extendedProperties);
					break;
				default:
					break;
			}
		} catch (CardEaseXMLRequestException ex) {
			(pinPadSettings = new AuthorisationResponse()).setStatus(ReaderMarker.CommunicationFailure);
			// Build failures leave the status CommunicationFailure, which the Complete states
			// treat as neither approved nor error.
			pinPadSettings.addError(CardEaseMobileErrorCode.TransactionErrorCode.ServerRequestError);
			return;
		} catch (TransactionException ex) {
			(pinPadSettings = new AuthorisationResponse()).setStatus(ReaderMarker.Error);
			pinPadSettings.addError(ex.getTransactionErrorCode());
			return;
		}
		// Every follow-up is sent with a null request type.
		pinPadSettings = transactionProcessor.sendRequestOfType(request, null);
		// The server's reference and auth code replace the stored ones, so later records and
		// receipts use the referral's values.
		if (actionType == OfflineAction.ActionType.ActionTypeVoiceReferralNotification) {
			transaction.setReference(pinPadSettings.getReference());
			transaction.setAuthCode(pinPadSettings.getAuthCode());
		}
		// Keep the request for later submission when the server could not be reached
		if (pinPadSettings.getStatus() == ReaderMarker.CommunicationFailure && properties.isOfflineProcessingSupported()
				&& (actionType != OfflineAction.ActionType.ActionTypeOfflineNotification
						|| actionType == OfflineAction.ActionType.ActionTypeOfflineNotification && properties.isOfflineProcessingSupported())
				&& checkStorageEntry(CardUtils.addToNumber(transactionId, amount))) {
			// Chip and contactless requests are stored only when offline authorisations are
			// supported; swipes skip that test.
			if (interfaceType == PinPad.InterfaceType.ContactEMV && !canStoreContactOffline()) {
				return;
			}
			if (interfaceType.isContactless() && !canStoreContactlessOffline()) {
				return;
			}
			// The record holds a timestamp, the server address and timeout, the mapped request
			// type and the full request body, marked Pending.
			OfflineRequestRecord offlineRequest = new OfflineRequestRecord(CardDateUtils.formatIsoTimestamp(new Date()), transactionId, CardUtils.toDecimalString(amount), currencyCode,
					properties.getServerUrl(), properties.getServerTimeout(), buildOfflineRequestType(actionType), OfflineRequest.RequestStatus.Pending, request);
			try {
				storageManager.insertOfflineRecord(offlineRequest);
				checkList.storedOffline = true;
			} catch (StorageException ex) {
				// A storage failure is reported through errorCodes and storedOffline stays false;
				// the flow carries on either way.
				errorCodes.add(ex.getStorageErrorCode());
				checkList.storedOffline = false;
			}
		}
	}

	/**
	 * Runs an OfflineAction on the writer thread. Network actions block here until the server
	 * answers, then enter their Complete state. Merchant termination only queues an abort, and the
	 * reply to that abort moves the flow on; most other actions just pick the next state.
	 */
	private void handleAction(OfflineAction action) {
		FlowState nextState;
		switch (action.getActionType()) {
			case ActionTypeMerchantTerminate:
				{
					Log.d("MiuraPinPad", "Action: ActionTypeCancelTransaction");
					// Ignored once the transaction has finished, so a late cancel cannot turn a
					// completed result into a termination.
					if (!checkList.transactionFinished) {
						errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.MerchantTerminatedTransaction);
						pendingMessages.add(buildAbortCommand());
					}
					return;
				}
			case ActionTypeOnlineAuthorisation:
				performOnlineAuthorisation();
				nextState = FlowState.StateOnlineAuthComplete;
				break;
			case ActionTypeOnlineConfirmation:
				{
					Log.d("MiuraPinPad", "Action: OnlineConfirmation");
					processOnlineRequest(OfflineAction.ActionType.ActionTypeOnlineConfirmation);
					nextState = FlowState.StateOnlineConfComplete;
					break;
				}
			case ActionTypeOnlineVoid:
				{
					Log.d("MiuraPinPad", "Action: OnlineVoid");
					processOnlineRequest(OfflineAction.ActionType.ActionTypeOnlineVoid);
					nextState = FlowState.StateOnlineVoidComplete;
					break;
				}
			case ActionTypeOfflineNotification:
				{
					Log.d("MiuraPinPad", "Action: OfflineNotification");
					processOnlineRequest(OfflineAction.ActionType.ActionTypeOfflineNotification);
					nextState = FlowState.StateOfflineNotificationComplete;
					break;
				}
			case ActionTypeNotifyRebootingDevice:
				// The rebooting notice is given only when ready is set.
				if (ready) {
					notifyRebooting(true);
				}
				return;
			case ActionTypeCheckConfiguration:
				{
					Log.d("MiuraPinPad", "Action: CheckConfiguration");
					// The configuration check starts by reading the software version.
					nextState = FlowState.StateGetSoftwareVersion;
					break;
				}
			case ActionTypeSetIdle:
				{
					Log.d("MiuraPinPad", "Action: SetIdle");
					nextState = FlowState.StateIdle;
					break;
				}
			case ActionTypeStartTransaction:
				{
					Log.d("MiuraPinPad", "Action: StartTransaction");
					// Clears the previous transaction before a new one starts;
					// configureTransaction's values are not touched.
					resetTransactionState();
					nextState = FlowState.StateStart;
					break;
				}
			case ActionTypeCloseConnection:
				// Closing runs through StateCloseConnection, which sends the USB disconnect first
				// on USB links.
				nextState = FlowState.StateCloseConnection;
				break;
			case ActionTypeGetNextP2PEFile:
				// Moves on to the next name in configFileNames; StateP2PEGetFile checks whether
				// all have been read once the index passes the last one.
				fileIndex++;
				nextState = FlowState.StateP2PEGetFile;
				break;
			case ActionTypeVoiceReferralNotification:
				{
					Log.d("MiuraPinPad", "Action: ActionTypeVoiceReferralNotification");
					processOnlineRequest(OfflineAction.ActionType.ActionTypeVoiceReferralNotification);
					nextState = FlowState.StateVoiceReferralNotificationComplete;
					break;
				}
			case ActionTypeGetCardDetails:
				{
					Log.d("MiuraPinPad", "Action: Get Card Details");
					resetTransactionState();
					// The card details read uses the same reset as a transaction.
					nextState = FlowState.StateGetCardDetails;
					break;
				}
			default:
				return;
		}
		setState(nextState);
	}
    private static final String APPROVED_MESSAGE = "Transaction Approved";

    private static final String INSERT_CARD_MESSAGE = "Please Insert Card\n\nPress X to cancel";

    // Private attributes
    private final Object resumeLock = new Object();

    /**
     * Handles the reply to the command just sent, chosen by the command type rather than by the
     * reply's content. Where the second-to-last byte is 0x9f, the branches below treat the reply
     * as failed, and the transaction branches read the last byte as the code.
     */
    private void processResponse(CommandType command, ArrayList<Integer> data) {
        Log.d("MiuraPinPad", "Process Response Message");

        int i = data.size();

        switch (command) {
            case GetDeviceInfo: {
                Log.d("MiuraPinPad", "GetDeviceInfo");

                // Failure turns off the contactless option; otherwise the reply is searched for a
                // Contactless entry.
                if (data.get(i - 2) == 0x9f) {
                    anotherCardAllowed = false;
                } else {
                    markContactlessSupport(data);
                }

                // Moves on whatever the reply was, so device info can never stall setup.
                setState(FlowState.StateDeviceInfoCheckCompleted);
            }
            break;

            case GetConfiguration: {
                Log.d("MiuraPinPad", "GetConfiguration");
                handleConfigurationReceived(data);
            }
            break;

            case GetNumericData: {
                Log.d("MiuraPinPad", "GetNumericData");

                // A failed gratuity entry means no gratuity (amount 0); a failed credit or debit
                // question ends the transaction as cancelled by the user.
                if (data.get(data.size() - 2) == 0x9f) {
                    if (currentState == FlowState.StateRequestGratuity) {
                        amount = 0;
                        setState(FlowState.StateGratuityComplete);
                    } else if (currentState == FlowState.StateRequestCreditOrDebitSelection) {
                        errorCodes.add(TransactionErrorCode.PinPadUserCancelled);

                        setState(FlowState.StateTerminate);
                    }
                } else {
                    if (currentState == FlowState.StateRequestGratuity) {
                        parseAmount(data);
                        setState(FlowState.StateGratuityComplete);
                    } else if (currentState == FlowState.StateRequestCreditOrDebitSelection) {
                        // The answer is the text of dfa208: 1 continues, 2 also sets
                        // creditSelected, and anything else asks the question again.
                        String value = extractStringValue(data);

                        if (value.equals("1")) {
                            // Chose Debit
                            setState(FlowState.StateCreditOrDebitSelectionCompleted);
                        } else if (value.equals("2")) {
                            // Chose credit
                            checkList.creditSelected = true;
                            setState(FlowState.StateCreditOrDebitSelectionCompleted);
                        } else {
                            pendingMessages.add(buildTransactionCompleteCommand());
                        }
                    }
                }
            }
            break;

            case ReadBinary: {
                Log.d("MiuraPinPad", "ReadBinary");
                storeFileData(data);
            }
            break;

            case ResetDevice: {
                Log.d("MiuraPinPad", "ResetDevice");

                // A reset's reply is read as software details only when the reset was sent to read
                // the version; after a clock change it only ends that step.
                if (currentState == FlowState.StateGetSoftwareVersion) {
                    handleSoftwareVersion(data);
                } else if (currentState == FlowState.StateSystemClockUpdate) {
                    setState(FlowState.StateSystemClockUpdateComplete);
                }
            }
            break;

            case SelectFile: {
                Log.d("MiuraPinPad", "SelectFile");
                handleP2PEGetFile(data);
            }
            break;

            case OnlinePin: {
                Log.d("MiuraPinPad", "OnlinePin");

                // A 0x9f failure terminates; a three-byte reply carries a code in its first byte
                // that is mapped to an error before terminating; a longer reply holds the PIN data
                // tags, which are added to iccTags before authorisation.
                if (data.get(i - 2) == 0x9f) {
                    errorCodes.add(TransactionErrorCode.PinPadTransactionTerminated);
                    setState(FlowState.StateTerminate);
                } else if (i == 3) {
                    switch (data.get(0)) {
                        case 0x09:
                            errorCodes.add(TransactionErrorCode.OnlinePINInternalError1);
                            break;

                        case 0x0a:
                            errorCodes.add(TransactionErrorCode.OnlinePINInternalError2);
                            break;

                        case 0x0b:
                            errorCodes.add(TransactionErrorCode.OnlinePINInternalError3);
                            break;

                        case 0x08:
                            errorCodes.add(TransactionErrorCode.PinPadUserCancelled);
                            break;

                        default:
                            errorCodes.add(TransactionErrorCode.PinPadTransactionTerminated);
                            break;
                    }

                    setState(FlowState.StateTerminate);
                } else {
                    // The PIN tags join iccTags so getCardProperties turns them into the online
                    // PIN properties.
                    iccTags.addAll(parseCardTags(data));
                    setState(FlowState.StateOnlineAuthorisation);
                }
            }
            break;

            case GetSystemClock: {
                Log.d("MiuraPinPad", "GetSystemClock");
                updateSystemClock(data);
            }
            break;

            case P2PEStatus: {
                Log.d("MiuraPinPad", "P2PEStatus");
                handleP2PEStatus(data);
            }
            break;

            case P2PEInitialise: {
                Log.d("MiuraPinPad", "P2PEInitialise");
                handleInitialiseStatus(data);
            }
            break;

            case P2PEImport: {
                Log.d("MiuraPinPad", "P2PEImport");
                handleImportStatus(data);
            }
            break;

            case Abort: {
                Log.d("MiuraPinPad", "Abort");

                // Aborting a finished card details read returns to idle after the remove prompt;
                // any other abort terminates.
                if (currentState == FlowState.StateGetCardDetailsComplete) {
                    showRemoveCardPrompt();
                    setState(FlowState.StateIdle);
                } else {
                    setState(FlowState.StateTerminate);
                }
            }
            break;

            case StartTransaction:
            case StartContactlessTransaction:
            case ContinueTransactionTRM:
            case ContinueTransaction: {
                Log.d("MiuraPinPad", "StartTransaction/StartContactlessTransaction/ContinueTransactionTRM/ContinueTransaction");

                // A 0x9f status carries the error code in the last byte
                if (data.get(i - 2) == 0x9f) {
                    // 0x2a is reported as MissingFileError; every other code is looked up below.
                    if (data.get(i - 1) != 0x2a) {
                        switch (data.get(i - 1)) {
                            case 0x21:
                                errorCodes.add(TransactionErrorCode.InvalidDataInCommandError);
                                setState(FlowState.StateTerminate);
                                break;

                            // Codes 0x28 and 0x30 fall back to swiping when swipes are enabled.
                            case 0x28:
                            case 0x30:
                                if (properties.isMagstripeEnabled()) {
                                    setState(FlowState.StateEmvMsrFallback);
                                } else {
                                    errorCodes.add(TransactionErrorCode.MagstripeInterfaceNotEnabledEMVFallbackNotPossible);
                                    setState(FlowState.StateTerminate);
                                }
                                break;

                            // If ContinueTransaction failed, the host has already authorised, so
                            // the host transaction is voided at once on this thread instead of
                            // just ending it.
                            case 0x26:
                                errorCodes.add(TransactionErrorCode.TransactionAlreadyInProgressError);

                                switch (command) {
                                    case ContinueTransaction:
                                        checkList.onlineAllowed = false;

                                        handleAction(new OfflineAction(OfflineAction.ActionType.ActionTypeOnlineVoid));
                                        break;

                                    default:
                                        setState(FlowState.StateTerminate);
                                        break;
                                }
                                break;

                            case 0x27:
                                errorCodes.add(TransactionErrorCode.MissingDataInCommandError);
                                setState(FlowState.StateTerminate);
                                break;

                            case 0x25:
                                errorCodes.add(TransactionErrorCode.InvalidCardResponseError);
                                setState(FlowState.StateTerminate);
                                break;

                            case 0x40:
                                errorCodes.add(TransactionErrorCode.InvalidIssuerPublicKeyError);
                                setState(FlowState.StateTerminate);
                                break;

                            case 0x23:
                                errorCodes.add(TransactionErrorCode.NoSmartcardInSlotError);

                                // The same void-or-terminate choice as 0x26, but on the command
                                // actually sent.
                                if (command == CommandType.ContinueTransaction) {
                                    checkList.onlineAllowed = false;
                                    handleAction(new OfflineAction(OfflineAction.ActionType.ActionTypeOnlineVoid));
                                } else {
                                    setState(FlowState.StateTerminate);
                                }
                                break;

                            case 0x22:
                                errorCodes.add(TransactionErrorCode.TerminalNotReadyError);
                                setState(FlowState.StateTerminate);
                                break;

                            case 0x41:
                                errorCodes.add(TransactionErrorCode.PinPadUserCancelled);
                                setState(FlowState.StateTerminate);
                                break;

                            case 0x42:
                                errorCodes.add(TransactionErrorCode.TimeOutErrorContactless);
                                setState(FlowState.StateTerminate);
                                break;

                            // Codes 0x43 and 0x44 leave the state as it is; the writer carries on
                            // with its queue.
                            case 0x44:
                            case 0x43:
                                break;

                            // The contactless reader asked for another interface; the new state
                            // shows the matching prompt.
                            case 0xc1:
                                setState(FlowState.StateICCOrSwipeRequestedByContactless);
                                break;

                            case 0xc3:
                                setState(FlowState.StateICCRequestedByContactless);
                                break;

                            // An unsupported tap beeps once per transaction and redraws the prompt
                            // with the "with another card" wording.
                            case 0xc2:
                                notifyProcessUpdate(ProcessUpdate.UnsupportedCardTapped);

                                if (checkList.contactlessErrorBeeped == false) {
                                    checkList.contactlessErrorBeeped = true;
                                    Beeper.play(Beeper.BeepType.ContactlessError);
                                }

                                if (properties.isEmvEnabled() && properties.isMagstripeEnabled()) {
                                    pendingMessages.add(buildInsertCardPrompt(INSERT_OR_SWIPE_PROMPTS));
                                } else if (properties.isEmvEnabled()) {
                                    pendingMessages.add(buildInsertCardPrompt(CARD_INSERT_PROMPT_PARTS));
                                } else if (properties.isMagstripeEnabled()) {
                                    pendingMessages.add(buildInsertCardPrompt(SWIPE_CARD_PROMPTS));
                                } else {
                                    pendingMessages.add(buildInsertCardPrompt(PRESS_PROMPTS));
                                }
                                break;

                            case 0xcf:
                                errorCodes.add(TransactionErrorCode.ContactlessHardwareError);
                                setState(FlowState.StateTerminate);
                                break;

                            // Any unlisted code terminates with PinPadTransactionTerminated.
                            default:
                                errorCodes.add(TransactionErrorCode.PinPadTransactionTerminated);
                                setState(FlowState.StateTerminate);
                                break;
                        }
                    } else {
                        errorCodes.add(TransactionErrorCode.MissingFileError);
                        setState(FlowState.StateTerminate);
                    }
                } else {
                    // A success reply is routed by its first byte in routeCardMessage.
                    routeCardMessage(data);
                }
            }
            break;

            case UsbDisconnect: {
                Log.d("MiuraPinPad", "Usb Disconnect");

                // Only USB links use this reply: it releases waitUntilResumed, finishes a file
                // update, or completes a close, in that order of priority.
                if (ConnectionSettings.connectionType == ConnectionSettings.ConnectionType.Usb) {
                    // A disconnect started by initialise or disconnect takes priority over the
                    // state, so a caller waiting in waitUntilResumed is always released.
                    if (awaitingResume) {
                        synchronized (resumeLock) {
                            awaitingResume = false;
                            resumeLock.notifyAll();
                        }
                    } else if (currentState == FlowState.StateUpdatingConfigFiles) {
                        setState(FlowState.StateConfigUpdateComplete);
                    } else if (currentState == FlowState.StateUsbDiconnect) {
                        setState(FlowState.StateUsbDiconnectComplete);
                    }
                }
            }
            break;

            default: {
                Log.d("MiuraPinPad", "Default");
            }
            break;
        }
    }
    private static final String swipeCancelPrompt = "Please Swipe Card\n\n\nPress X to cancel";
    private static final String removeAndSwipePrompt = "Please Remove and\nSwipe Card\n\nPress X to cancel";
    private static final String removeCardPrompt = "Please Remove Card";
    private static final int ONE_MEGABYTE = 1048576;
    private static final String PRESS_X_TO_CANCEL = "Press X to cancel";
    private static final String[] INSERT_OR_SWIPE_PROMPT = {"Insert or Swipe Card\nPress ", " for ", "\n\nPress X to cancel"};
    private static final String[] INSERT_OR_SWIPE_ANOTHER_CARD_PROMPT = {"Insert or Swipe Card\nPress ", " for ",
            " with\nanother card\nPress X to cancel"};
    private static final String[] INSERT_ANOTHER_CARD_PROMPT = {"Please Insert Card\nPress ", " for ", " with\nanother card\nPress X to cancel"};
    private static final String[] SWIPE_ANOTHER_CARD_PROMPT = {"Please Swipe Card\nPress ", " for ", " with\nanother card\nPress X to cancel"};
    private static final String[] PRESS_KEY_PROMPT = {"Press ", " for ", "\n\n\nPress X to cancel"};
    private static final String[] PRESS_KEY_ANOTHER_CARD_PROMPT = {"Press ", " for ", " with\nanother card\n\nPress X to cancel"};
    /**
     * Set while the writer waits for completeTransaction; verifySignature accepts a signature only
     * while it is set.
     */
    private volatile boolean awaitingSignature;

    /**
     * Moves to the given state and does that state's work: queues the pin pad commands and prompts it needs,
     * reports progress, or moves straight on to the next state.
     *
     * @param state The new state.
     */
    private void setState(FlowState state) {

        // Kept because several states act differently depending on where the flow came from.
        FlowState previousState = currentState;

        // currentState changes before the state's work runs, so buildCommand and nested setState
        // calls see the new state. Nested calls run recursively on this thread, and any code after
        // them in the outer case still runs afterwards.
        currentState = state;

        String messageText;

        switch (currentState) {
            case StateIdle:

                Log.d("MiuraPinPad", "Set state: Idle");

                // The alarm service is fetched on the first entry to idle; cancelPendingWork and
                // cancelIdleTimeout do nothing while it is still null.
                if (alarmManager == null) {
                    alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
                }

                // After a result screen, or a chip card details read, the message stays for 30
                // seconds before the merchant name returns; from any other state the name is shown
                // at once.
                if (previousState == FlowState.StateComplete || previousState == FlowState.StateTerminate || (previousState == FlowState.StateGetCardDetailsComplete && interfaceType == InterfaceType.ContactEMV)) {
                    cancelIdleMessage();
                    scheduleIdleMessage(30000);
                } else {
                    pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, formatDisplayText(properties.getMerchantNameAddress()), true));
                }

                // The idle close alarm is restarted at 300000 ms (five minutes) on every entry to
                // idle.
                cancelIdleTimeout();
                scheduleIdleTimeout(300000);
                break;

            case StateGetSoftwareVersion:
                Log.d("MiuraPinPad", "Set state: Get Software Version");
                // The reset's reply carries the software version, which handleSoftwareVersion
                // reads.
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Checking\nConfiguration\n"));
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.ResetDevice));
                break;

            case StateIncompatibleOS:
                // Closing starts before the failure is reported to the listener.
                setState(FlowState.StateCloseConnection);
                notifyInitialisationCompleted(false, CardEaseMobileErrorCode.PinpadConfigurationErrorCode.IncompatibleOSWithAppMode);
                break;

            case StateGetConfiguration:
                Log.d("MiuraPinPad", "Set state: Get Configuration");
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.GetConfiguration));
                break;

            case StateConfigUpdateCheck:
                Log.d("MiuraPinPad", "Set state: Config Update Check");
                // Any software, configuration or contactless file to send leads to the update;
                // with none the flow goes straight to the P2PE check.
                if ((displayHistory != null && displayHistory.size() > 0) || (configFilesToUpdate != null && configFilesToUpdate.size() > 0) || (contactlessFilesToUpdate != null && contactlessFilesToUpdate.size() > 0)) {
                    setState(FlowState.StateConfigUpdateRequired);
                } else {
                    setState(FlowState.StateP2PEStatusCheck);
                }
                break;

            case StateConfigUpdateRequired:
                Log.d("MiuraPinPad", "Set state: Config Update Required");
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Updating...\n"));

                // Software files take the whole pass: configuration and contactless files are not
                // sent, and cancelPending stops the flow at idle after the reboot.
                if (displayHistory != null && displayHistory.size() > 0) {
                    cancelPending = true;
                    for (String fileName : displayHistory) {
                        byte[] data = properties.readFile(fileName, CardEaseMobileProperties.FileCategory.Software, null);
                        String name = properties.queryFileName(fileName, CardEaseMobileProperties.FileCategory.Software);
                        if (name != null) {
                            fileName = name;
                        }
                        // Each file becomes a select plus write commands in pendingMessages; they
                        // go out only after this state returns to the writer.
                        processFileData(fileName, data);
                        // The kernel version is recorded and properties saved for every file; a
                        // save failure is ignored.
                        properties.setKernelVersionOnPinpad(properties.getLastTmsKernelVersion());

                        try {
                            properties.save();
                        } catch (StorageException e) {
                        }
                    }
                } else if (configFilesToUpdate != null && configFilesToUpdate.size() > 0 || contactlessFilesToUpdate != null && contactlessFilesToUpdate.size() > 0) {
                    // The clock is set before any configuration file is written.
                    pendingMessages.add(buildCommand(MessageBuilder.CommandType.SetSystemClock));

                    cancelPending = false;

                    if (configFilesToUpdate != null && configFilesToUpdate.size() > 0) {

                        for (String fileName : configFilesToUpdate) {
                            byte[] data = properties.readFile(fileName, CardEaseMobileProperties.FileCategory.Configuration, null);
                            String name = properties.queryFileName(fileName, CardEaseMobileProperties.FileCategory.Configuration);
                            if (name != null) {
                                fileName = name;
                            }
                            processFileData(fileName, data);
                            // A configuration file whose name starts with mpi, in any case, also
                            // stops the flow at idle after the reboot.
                            if (fileName.length() >= 3 && fileName.substring(0, 3).compareToIgnoreCase("mpi") == 0) {
                                cancelPending = true;
                            }
                        }
                    }

                    if (contactlessFilesToUpdate != null && contactlessFilesToUpdate.size() > 0) {

                        for (String fileName : contactlessFilesToUpdate) {
                            byte[] data = properties.readFile(fileName, CardEaseMobileProperties.FileCategory.ConfigurationContactless, null);
                            String name = properties.queryFileName(fileName, CardEaseMobileProperties.FileCategory.ConfigurationContactless);
                            if (name != null) {
                                fileName = name;
                            }
                            processFileData(fileName, data);
                        }
                    }
                }

                // Entered at once while the file commands are still queued, so its reboot commands
                // land after them.
                setState(FlowState.StateUpdatingConfigFiles);

                break;

            case StateUpdatingConfigFiles:
                // The update flags are cleared as soon as the commands are queued, before the pin
                // pad has received them.
                properties.clearCaKeysUpdateRequired();
                properties.clearIccAppsUpdateRequired();

                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Update Complete\n"));
                // Queued between the message and the reset, so the rebooting notice comes after
                // the earlier writes have been answered.
                pendingMessages.add(new OfflineAction(OfflineAction.ActionType.ActionTypeNotifyRebootingDevice));
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.ResetDevice));
                // On USB the disconnect's reply moves the flow to StateConfigUpdateComplete; other
                // links move on now.
                if (ConnectionSettings.connectionType == ConnectionSettings.ConnectionType.Usb) {
                    pendingMessages.add(buildUsbDisconnectCommand());
                } else {
                    setState(FlowState.StateConfigUpdateComplete);
                }
                break;

            case StateConfigUpdateComplete:
                Log.d("MiuraPinPad", "Set state: Config Update Complete");
                // With cancelPending set the flow stops here with idle status and does not reach
                // the P2PE check.
                if (cancelPending) {
                    PinPadStatusReporter.setState(PinPadStatus.Idle);
                } else {
                    setState(FlowState.StateP2PEStatusCheck);
                }
                break;

            case StateSystemClockCheck:
                Log.d("MiuraPinPad", "Set state: Get System Clock");
                pendingMessages.addElement(buildCommand(MessageBuilder.CommandType.GetSystemClock));
                break;

            case StateSystemClockUpdate:
                // The pin pad clock is only reset when it is more than a minute out.
                if (dateRange != null && dateRange.first != null && dateRange.second != null
                        && Math.abs(dateRange.first.getTime() - dateRange.second.getTime()) > 60000L) {
                    Log.d("MiuraPinPad", "Set state: Set System Clock");
                    pendingMessages.addElement(buildCommand(MessageBuilder.CommandType.SetSystemClock));
                    // If the pin pad's date is not today, a reset follows the clock change and its
                    // reply completes the step; the return skips the direct move below.
                    if (!DateUtils.isToday(dateRange.first.getTime())) {
                        Log.d("MiuraPinPad", "System Clock Date Change - Reset");
                        pendingMessages.addElement(buildCommand(MessageBuilder.CommandType.ResetDevice));
                        return;
                    }
                }
                // Clocks within a minute of each other, or an unreadable pin pad time, skip the
                // clock change.
                setState(FlowState.StateSystemClockUpdateComplete);
                break;

            case StateSystemClockUpdateComplete:
                dateRange = null;
                Log.d("MiuraPinPad", "Set state: Set System Clock Complete");
                // The file update check follows the clock check.
                setState(FlowState.StateConfigUpdateCheck);
                break;

            case StateUsbDiconnect:
                Log.d("MiuraPinPad", "StateUsbDisconnect");
                pendingMessages.add(buildUsbDisconnectCommand());
                break;

            case StateUsbDiconnectComplete:
                Log.d("MiuraPinPad", "StateUsbDiconnectComplete");
                // After the USB disconnect's reply the link is shut, and a successful check is
                // reported if ready is set.
                initialise();
                PinPadStatusReporter.setState(PinPadStatus.Idle);
                if (ready) {
                    notifyCheckCompleted(true, null);
                }
                break;

            case StateP2PEStatusCheck:
                Log.d("MiuraPinPad", "Set state: P2PE Status Check");
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Checking Security\nConfiguration\n"));
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.P2PEStatus));
                break;

            case StateP2PEInitialise:
                Log.d("MiuraPinPad", "Set state: P2PE Initialise");
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Initialising Security\nConfiguration\n"));
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.P2PEInitialise));
                break;

            case StateP2PEGetRKIFiles:
                Log.d("MiuraPinPad", "Set state: P2PE Get RKI Files");
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Updating Security\nConfiguration...\n"));
                // Reading restarts from the first file with an empty store.
                fileIndex = 0;
                fileContents = new Hashtable<>();
                setState(FlowState.StateP2PEGetFile);
                break;

            case StateP2PEGetFile:
                Log.d("MiuraPinPad", "Set state: P2PE Get File");
                // Selects the next file; the select reply queues its reads and the next-file
                // action. After the last index every file must have data, or setup fails with
                // P2PEFailedToReadRKIFiles.
                if (fileIndex < configFileNames.length) {
                    pendingMessages.add(buildCommand(MessageBuilder.CommandType.SelectFile, configFileNames[fileIndex]));
                }
                else if (fileContents.size() == configFileNames.length) {
                    setState(FlowState.StateP2PETmsRequest);
                }
                else {
                    setState(FlowState.StateCloseConnection);
                    notifyInitialisationCompleted(false, CardEaseMobileErrorCode.P2PEErrorCode.P2PEFailedToReadRKIFiles);
                }
                break;

            case StateP2PETmsRequest:
                Log.d("MiuraPinPad", "Set state: P2PE TMS Request");
                try {
                    // The HTTPS request runs on the writer thread, so no pin pad commands are sent
                    // until it returns.
                    rawTagValues = requestConfigFiles(fileContents, properties, deviceId, context);
                } catch (ConnectionException2 ce) {
                    setState(FlowState.StateCloseConnection);
                    notifyInitialisationCompleted(false, ce.getErrorCode());
                    return;
                }

                // An empty file set from the server fails setup with P2PEFailedToGetHSMFiles.
                if (rawTagValues.size() > 0) {
                    setState(FlowState.StateP2PEImport);
                }
                else {
                    setState(FlowState.StateCloseConnection);
                    notifyInitialisationCompleted(false, CardEaseMobileErrorCode.P2PEErrorCode.P2PEFailedToGetHSMFiles);
                }
                break;

            case StateP2PEImport:
                Log.d("MiuraPinPad", "Set state: P2PE Import");
                // Each returned file is queued as select plus writes, and the import command is
                // queued after all of them.
                for (String fileName : rawTagValues.keySet()) {
                    byte[] data = rawTagValues.get(fileName);
                    processFileData(fileName, data);
                }

                // The import reply goes to handleImportStatus, which runs the status check again
                // on success.
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.P2PEImport));
                break;

            case StateP2PECheckComplete:
                // Key setup is done; device info is checked next.
                setState(FlowState.StateDeviceInfoCheck);
                break;

            case StateCloseConnection:
                Log.d("MiuraPinPad", "Set state: Close Connection");
                // USB closes by sending the disconnect command first; other links shut down now
                // and report the check.
                if (ConnectionSettings.connectionType == ConnectionSettings.ConnectionType.Usb) {
                    setState(FlowState.StateUsbDiconnect);
                } else {
                    initialise();
                    PinPadStatusReporter.setState(PinPadStatus.Idle);
                    if (ready) {
                        notifyCheckCompleted(true, null);
                    }
                }
                break;

            case StateDeviceInfoCheck:
                Log.d("MiuraPinPad", "Set state: Device Info Check");
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Checking Device\nInformation\n"));
                // Device info is requested only when both parts of the pin pad version are at
                // least 1 and 31; older software gets no contactless option.
                if (isVersionInRange("1-31")) {
                    pendingMessages.add(buildCommand(MessageBuilder.CommandType.GetDeviceInfo));
                } else {
                    anotherCardAllowed = false;
                    setState(FlowState.StateDeviceInfoCheckCompleted);
                }
                break;

            case StateDeviceInfoCheckCompleted:
                Log.d("MiuraPinPad", "Set state: Device Info Check Completed");
                setState(FlowState.StateIdle);
                // Idle is entered before success is reported, so the listener can start a
                // transaction at once.
                notifyInitialisationCompleted(true, null);
                break;

            case StateStart:
                Log.d("MiuraPinPad", "Set state: Start");
                notifyProcessUpdate(ProcessUpdate.StartingTransaction);
                // The card prompt and status requests are queued; the next state comes from the
                // card status report or a key press.
                requestInitialStatus();
                break;

            case StateCardInserted:
                Log.d("MiuraPinPad", "Set state: Card Inserted");
                notifyProcessUpdate(ProcessUpdate.SmartcardInserted);
                // A gratuity is offered once per sale when PinpadSupport allows it; gratuityAdded
                // is set when the question is shown.
                if (PinpadSupport.INSTANCE.isSupported() && transactionType == TransactionTypeEnum.SALE && !checkList.gratuityAdded) {
                    setState(FlowState.StateStartGratuity);
                } else {
                    setState(FlowState.StateAmountConfirmation);
                }
                break;

            case StateStartGratuity:
                notifyProcessUpdate(ProcessUpdate.GratuityStarted);
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Add Gratuity?\n\n\nX for no."));
                // Set at once, so a later return to StateCardInserted or a swipe does not ask
                // again.
                checkList.gratuityAdded = true;
                break;

            case StateRequestGratuity:
                // The typed value comes back through processResponse and parseAmount; cancel leads
                // to StateGratuityComplete with the gratuity left at zero.
                pendingMessages.add(buildSetupCommand());
                break;

            case StateGratuityComplete:
                notifyProcessUpdate(ProcessUpdate.GratuityCompleted);
                // With a maximum set (not -1) the base plus gratuity must not exceed it: 9000 plus
                // 1500 against 10000 terminates with AmountTooLarge.
                if (properties.getMaximumAmount() != -1 && Long.parseLong(transactionId) + amount > properties.getMaximumAmount()) {
                    errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.AmountTooLarge);
                    setState(FlowState.StateTerminate);
                } else if (interfaceType == InterfaceType.Unknown) {
                    // Interface still Unknown means the gratuity was offered from the Enter key
                    // before any card, so the contactless read starts next.
                    setState(FlowState.StateContactlessStart);
                } else {
                    setState(FlowState.StateAmountConfirmation);
                }
                break;

            case StateCreditOrDebitSelection:
                Log.d("MiuraPinPad", "Set state: Credit or Debit Selection");
                // routeAfterCardSelection queues the next state instead of entering it.
                routeAfterCardSelection();
                break;

            case StateRequestCreditOrDebitSelection:
                Log.d("MiuraPinPad", "Set state: Credit or Debit Request");
                // The question reuses buildTransactionCompleteCommand; its reply is handled in
                // processResponse.
                pendingMessages.add(buildTransactionCompleteCommand());
                break;

            case StateCreditOrDebitSelectionCompleted:
                Log.d("MiuraPinPad", "Set state: Credit or Debit Selection Completed");
                // With a gratuity still to be offered, creditDebitSelected is recorded first; a
                // fallback swipe skips the gratuity and goes to PIN entry or authorisation.
                if (PinpadSupport.INSTANCE.isSupported() && transactionType == TransactionTypeEnum.SALE && !checkList.gratuityAdded) {
                    checkList.creditDebitSelected = true;

                    if (checkList.fallbackRequired) {

                        if (checkList.magstripeOnlinePin) {
                            setState(FlowState.StateMagstripeOnlinePin);
                        } else {
                            setState(FlowState.StateOnlineAuthorisation);
                        }

                    } else {
                        setState(FlowState.StateStartGratuity);
                    }

                } else {
                    setState(FlowState.StateAmountConfirmation);
                }
                break;

            case StateCardSwiped:
                Log.d("MiuraPinPad", "Set state: Card Swiped");
                notifyProcessUpdate(ProcessUpdate.CardSwiped);
                // The interface is set before the card data check, so a failure still records a
                // swipe.
                interfaceType = InterfaceType.ContactMag;
                if (extractCardData()) {

                    // During a card details read the swipe is only reported, not authorised.
                    if (previousState == FlowState.StateGetCardDetails) {
                        setState(FlowState.StateGetCardDetailsComplete);
                    } else {

                        // Credit or debit selection comes before any gratuity when the setting
                        // allows either.
                        if (properties.isMagstripeCreditOrDebitSupported()) {
                            setState(FlowState.StateCreditOrDebitSelection);
                        } else {
                            if (PinpadSupport.INSTANCE.isSupported() && transactionType == TransactionTypeEnum.SALE && !checkList.gratuityAdded) {
                                setState(FlowState.StateStartGratuity);
                            } else {
                                setState(FlowState.StateAmountConfirmation);
                            }
                        }

                    }

                } else {
                    // Missing encrypted data, key serial or track data ends the transaction.
                    errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.CardDetailsUnavailable);
                    setState(FlowState.StateTerminate);
                }
                break;

            case StateAmountConfirmation:
                Log.d("MiuraPinPad", "Set state: AmountConfirmation");
                // Shows the total with the currency symbol; formatAddedAmount combines the base
                // and gratuity with the configured exponent.
                messageText = String.format("Please confirm amount\n%s%s\n\nPress X to cancel", properties.getCurrency().getSymbol(), CardUtils.formatAddedAmount(transactionId, exponent, amount));
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, messageText));
                notifyProcessUpdate(ProcessUpdate.AmountConfirmationStarted);
                break;

            case StateAmountConfirmed:
                Log.d("MiuraPinPad", "Set state: AmountConfirmed");
                notifyProcessUpdate(ProcessUpdate.AmountConfirmationCompleted);

                // Set before the next step runs; card status reports in later states read it to
                // decide whether to prompt again.
                checkList.amountConfirmed = true;
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Processing\ntransaction.\n\nPlease wait..."));

                // Chip cards start the chip transaction; swipes go to online PIN when
                // magstripeOnlinePin is set, otherwise straight to authorisation.
                if (interfaceType == InterfaceType.ContactEMV) {
                    setState(FlowState.StateEmvStart);
                } else if (checkList.magstripeOnlinePin) {
                    setState(FlowState.StateMagstripeOnlinePin);
                } else {
                    setState(FlowState.StateOnlineAuthorisation);
                }

                break;

            case StateMagstripeOnlinePin:
                Log.d("MiuraPinPad", "Magstrip Online Pin");
                // Needs dfae22 in emvTagTable, which the swipe handlers have stored.
                pendingMessages.add(buildOnlinePinCommand());
                break;

            case StateTerminalRiskManagement:
                Log.d("MiuraPinPad", "Set state: Terminal Risk Management");
                messageText = String.format("Processing\ntransaction.\n\nPlease wait...");
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, messageText));

                // Continues the chip transaction with the terminal capabilities from
                // buildContinueTransaction; the reply goes through routeCardMessage.
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.ContinueTransactionTRM));
                break;

            case StateOnlineAuthorisation:
                Log.d("MiuraPinPad", "Set state: OnlineAuthorisation");
                messageText = String.format("Processing\ntransaction.\n\nPlease wait...");
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, messageText));

                // Queued as an action so the network call runs after the display command has been
                // sent and answered.
                pendingMessages.add(new OfflineAction(OfflineAction.ActionType.ActionTypeOnlineAuthorisation));
                break;

            case StateOnlineAuthComplete:
                Log.d("MiuraPinPad", "Set state: OnlineAuthComplete");
                // Runs before the host errors are merged so an id check can be flagged.
                checkAuthResponseCode();

                // The host's errors are added even for an approval.
                errorCodes.addAll(transaction.getErrors());

                if (interfaceType == InterfaceType.ContactEMV || interfaceType.isContactless()) {
                    CardSchemeID scheme = CardUtils.findCardScheme(iccTags, "0xdfae57");

                    // Contactless refunds on the two schemes tested here skip ContinueTransaction
                    // and pick their route directly.
                    if ((interfaceType.isContactless()) && ((scheme == CardSchemeID.MasterCard || scheme == CardSchemeID.Maestro)) && transactionType == TransactionTypeEnum.REFUND) {
                        determineSignatureRoute();
                        break;
                    }

                    // Chip and other contactless cards pass the host result to the pin pad; its
                    // reply goes through routeCardMessage.
                    pendingMessages.add(buildCommand(MessageBuilder.CommandType.ContinueTransaction));
                } else {
                    // Swipes have no card to update, so routing follows the host result alone.
                    routeAfterApproval();
                }
                break;

            case StateOnlineConfirmation:
                Log.d("MiuraPinPad", "Set state: OnlineConfirmation");
                pendingMessages.add(new OfflineAction(OfflineAction.ActionType.ActionTypeOnlineConfirmation));
                break;

            case StateOnlineConfComplete:
                Log.d("MiuraPinPad", "Set state: OnlineConfComplete");
                // A confirmation error still commits when the consumer was verified, and the
                // errors gathered so far are dropped.
                if (pinPadSettings.getStatus() == ReaderMarker.Approved) {
                    transactionState = TransactionStateEnum.Committed;
                } else if (pinPadSettings.getStatus() == ReaderMarker.Error && checkList.consumerVerified) {
                    transactionState = TransactionStateEnum.Committed;
                    errorCodes.clear();
                }

                // The return skips the shared break; the Complete state has already run.
                setState( FlowState.StateComplete);
                return;

            case StateOnlineVoid:
                Log.d("MiuraPinPad", "Set state: OnlineVoid");
                pendingMessages.add(new OfflineAction(OfflineAction.ActionType.ActionTypeOnlineVoid));
                break;

            case StateOnlineVoidComplete:
                Log.d("MiuraPinPad", "Set state: OnlineVoidComplete");
                // A void that fails without consumer verification leaves the transaction
                // UnCommittedVoid.
                if (pinPadSettings.getStatus() == ReaderMarker.Approved) {
                    transactionState = TransactionStateEnum.Void;
                } else if (pinPadSettings.getStatus() == ReaderMarker.Error && checkList.consumerVerified) {
                    transactionState = TransactionStateEnum.Void;
                    errorCodes.clear();
                } else {
                    transactionState = TransactionStateEnum.UnCommittedVoid;
                }

                setState(FlowState.StateComplete);
                return;

            case StateOfflineNotification:
                Log.d("MiuraPinPad", "Set state: OfflineNotification");
                // Runs through processOnlineRequest, which may store the request for later when
                // the server is unreachable.
                pendingMessages.add(new OfflineAction(OfflineAction.ActionType.ActionTypeOfflineNotification));
                break;

            case StateOfflineNotificationComplete:
                Log.d("MiuraPinPad", "Set state: OfflineNotificationComplete");
                // The notification's errors are added before the result is judged.
                errorCodes.addAll(pinPadSettings.getErrors());

                // An Error reply counts as approved only when the consumer was verified, and the
                // errors are then cleared.
                if (pinPadSettings.getStatus() == ReaderMarker.Error) {
                    if (checkList.consumerVerified) {
                        checkList.approved = true;
                        transactionState = TransactionStateEnum.Committed;
                        errorCodes.clear();
                    } else {
                        checkList.approved = false;
                    }
                } else if (pinPadSettings.getStatus() == ReaderMarker.Approved) {
                    checkList.approved = true;
                    transactionState = TransactionStateEnum.Committed;
                }

                setState(FlowState.StateComplete);
                return;

            case StateComplete:
                Log.d("MiuraPinPad", "Set state: Complete");

                String balance = null;

                // Only contactless cards can show a balance, read from the tags by a CardUtils
                // helper and formatted with the currency exponent.
                if (interfaceType.isContactless()) {
                    String balanceString = CardUtils.getVisaFieldValue(iccTags);
                    if (balanceString != null) {
                        balance = CardUtils.formatAddedAmount(balanceString, properties.getCurrency().getExponent(), 0L);
                    }
                }

                String messageTextComplete;
                // Number of lines already on the display, used to push the remove card prompt down.
                int count = 2;

                // checkList.approved decides the result screen; the transaction state is reported
                // separately.
                if (checkList.approved) {
                    if (transaction != null && transaction.getStatus() == ReaderMarker.PartialApproval) {
                        // Partial approvals show the approved amount on a second line with the
                        // currency symbol.
                        messageTextComplete = MSG_PARTIAL_APPROVAL + "\n" + properties.getCurrency().getSymbol() + CardUtils.formatAddedAmount(transaction.getAmountApproved(), exponent, 0L);
                    } else {
                        messageTextComplete = MSG_APPROVED;
                        count = 1;
                    }

                    if (balance != null) {
                        messageTextComplete += "\n" + MSG_BALANCE_PREFIX + properties.getCurrency().getCharCode() + balance;
                        count++;
                    }

                    // The remove prompt always lands on the fourth line: a plain approval gets two
                    // blank lines, an approval with a balance one, a partial approval with a
                    // balance none.
                    if (checkList.removeCardRequired) {
                        while (count < 3) {
                            messageTextComplete += "\n";
                            count++;
                        }

                        messageTextComplete += "\n" + removeCardPrompt;
                    }
                } else {
                    messageTextComplete = MSG_DECLINED;

                    if (balance != null) {
                        messageTextComplete += "\n" + MSG_BALANCE_PREFIX + balance;
                    }
                }

                // The result screen is queued; idle below then schedules the merchant name after
                // 30 seconds.
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, messageTextComplete));

                if (transactionState.equals(TransactionStateEnum.UnCommitted)) {
                    Log.d("MiuraPinPad", "State: Uncommitted");
                } else if (transactionState.equals(TransactionStateEnum.Committed)) {
                    Log.d("MiuraPinPad", "State: Committed");
                } else if (transactionState.equals(TransactionStateEnum.UnCommittedVoid)) {
                    Log.d("MiuraPinPad", "State: Uncommitted Void");
                } else if (transactionState.equals(TransactionStateEnum.Void)) {
                    Log.d("MiuraPinPad", "State: Void");
                }

                // The result enum follows checkList.approved, with PartialApproval taken from the
                // host status.
                if (checkList.approved) {
                    if (transaction != null && transaction.getStatus() == ReaderMarker.PartialApproval) {
                        transactionResult = TransactionResultEnum.PartialApproval;
                    } else {
                        transactionResult = TransactionResultEnum.Approved;
                    }
                } else {
                    transactionResult = TransactionResultEnum.Declined;
                }

                // The record is built before idle so it reflects the finished transaction; save
                // failures are ignored.
                Transaction tran = buildTransactionRecord();

                try {

                    properties.saveLastTransactionDetails(tran);

                } catch (StorageException ex) {

                }

                try {
                    // Card tags are saved only for chip and contactless records.
                    if (interfaceType == InterfaceType.ContactEMV || interfaceType.isContactless()) {
                        properties.saveLastTransactionTags(tran.getTags());
                    }
                } catch (StorageException ex) {

                }

                // Idle is entered before the listener hears the result, so configureTransaction,
                // which needs StateIdle, can be called from the callback.
                setState(FlowState.StateIdle);

                ReceiptData data = ReceiptData.createReceiptData(tran);

                notifyTransactionResult(new StandaloneTransactionResult(transactionResult, transactionState, getPrimaryReference(), transactionType, getCurrencyCode(), getMaskedPan(), CardUtils.addToNumber(transactionId, amount), getTransactionTime(),
                        CardUtils.getRecordDateOrDefault(transaction, transactionDate), CardUtils.getRecordDate(transaction), data), errorCodes);
                break;

            case StateTerminate:

                Log.d("MiuraPinPad", "Set state: Terminate");

                // Terminate drops all queued work, including commands not yet sent, before showing
                // the message.
                pendingMessages.clear();

                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Transaction\nTerminated"));
                // Idle comes before the error callbacks so a new request is accepted straight
                // away.
                setState(FlowState.StateIdle);
                // Card details reads report through notifyMessageWithErrors; transactions through
                // notifyErrors.
                if (previousState == FlowState.StateGetCardDetails || previousState == FlowState.StateGetCardDetailsStart || previousState == FlowState.StateGetCardDetailsContactlessStart || previousState == FlowState.StateGetCardDetailsComplete) {
                    notifyMessageWithErrors(null, null, null, false, errorCodes);
                }else{
                    notifyErrors(errorCodes);
                }
                return;

            case StateEmvStart:
                Log.d("MiuraPinPad", "Set state: Start");
                // The reply to StartTransaction is routed by routeCardMessage or the error codes
                // in processResponse.
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.StartTransaction));
                break;

            case StateEmvMsrFallback:
                Log.d("MiuraPinPad", "Set state: EmvMsrFallback");

                // The remove-and-swipe prompt is shown; the swipe report from handleResponse
                // continues the flow.
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, removeAndSwipePrompt));
                // Read by StateCreditOrDebitSelectionCompleted, which then sends the swiped card
                // straight online.
                checkList.fallbackRequired = true;
                break;

            case StateContactlessStart:
                Log.d("MiuraPinPad", "Set state: StartContactlessTransaction");
                // The contactless flags are reset before the read starts.
                startContactlessTransaction();
                break;

            case StateICCRequestedByContactless:
                Log.d("MiuraPinPad", "Set state: StateICCRequestedByContactless");
                // Chip must be enabled to answer the contactless reader's request for chip.
                if (properties.isEmvEnabled()) {
                    pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Please Insert Card\n\nPress X to cancel"));
                } else {
                    errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.EMVInterfaceNotEnabledContactlessFallForwardNotPossible);
                    setState(FlowState.StateTerminate);
                }
                break;

            case StateICCOrSwipeRequestedByContactless:
                Log.d("MiuraPinPad", "Set state: StateICCOrSwipeRequestedByContactless");
                notifyProcessUpdate(ProcessUpdate.CardEntryPrompted);
                // The prompt follows the enabled interfaces; with neither chip nor swipe the
                // transaction terminates.
                if (properties.isEmvEnabled() && properties.isMagstripeEnabled()) {
                    pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Please Insert or\nSwipe Card\n\nPress X to cancel"));
                } else if (properties.isEmvEnabled()) {
                    pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Please Insert Card\n\nPress X to cancel"));
                } else if (properties.isMagstripeEnabled()) {
                    pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, swipeCancelPrompt));
                } else {
                    errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.EMVAndMagstripeInterfacesNotEnabledContactlessFallForwardNotPossible);
                    setState(FlowState.StateTerminate);
                }
                break;

            case StateSignatureVerification:
                Log.d("MiuraPinPad", "Set state: StateSignatureVerification");
                notifyProcessUpdate(ProcessUpdate.SignatureVerificationStarted);

                // The record given to the merchant callback and saved as in-progress is built
                // before the wait starts.
                Transaction record = buildTransactionRecord();

                // Stored so the transaction in progress can be found while the writer is waiting.
                properties.setTransactionInProgress(record);

                // Set before the callback so an answer given during it is not lost; the writer
                // then waits on stateLock until completeTransaction clears it. messageSequence is
                // reset so the operator gets the full count of PIN attempts.
                awaitingSignature = true;
                messageSequence = 0;
                notifyReceipt(true, false, new MerchantReceiptData(record));

                synchronized (stateLock) {
                    while (awaitingSignature) {
                        try {
                            stateLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                setState(FlowState.StateSignatureVerificationComplete);
                break;

            case StateSignatureVerificationComplete:
                Log.d("MiuraPinPad", "Set state: StateSignatureVerificationComplete");

                // The in-progress record is cleared once the signature step ends.
                properties.setTransactionInProgress(null);

                notifyProcessUpdate(ProcessUpdate.SignatureVerificationCompleted);
                // Forced acceptance, set in routeOfflineOutcome, follows the signature regardless
                // of the decision.
                if (checkList.forcedAcceptance) {
                    setState(FlowState.StateForcedAcceptance);
                } else {

                    ReaderMarker marker = ReaderMarker.Error;
                    if (transaction != null) {
                        marker = transaction.getStatus();
                    }

                    // With the signature accepted: chip or contactless with an Error host result,
                    // or bypassChecks, goes to offline notification; a referral goes to the
                    // referral notification; a pending id check to id verification; otherwise
                    // confirmation. A declined signature ends, goes to the referral notification,
                    // or voids.
                    if (active) {
                        if (((interfaceType == InterfaceType.ContactEMV || interfaceType.isContactless()) && marker == ReaderMarker.Error) || checkList.bypassChecks) {
                            setState(FlowState.StateOfflineNotification);
                        } else if (marker == ReaderMarker.Referral) {
                            checkList.approved = true;
                            setState(FlowState.StateVoiceReferralNotification);
                        } else if (checkList.idVerificationRequired) {
                            setState(FlowState.StateIdVerification);
                        } else {
                            checkList.approved = true;
                            setState(FlowState.StateOnlineConfirmation);
                        }
                    } else if (((interfaceType == InterfaceType.ContactEMV || interfaceType.isContactless()) && marker == ReaderMarker.Error) || checkList.bypassChecks) {
                        setState(FlowState.StateComplete);
                        return;
                    } else if (marker == ReaderMarker.Referral) {
                        setState(FlowState.StateVoiceReferralNotification);
                    } else {
                        setState(FlowState.StateOnlineVoid);
                    }
                }

                break;

            case StateVoiceReferral:
                Log.d("MiuraPinPad", "Set state: StateVoiceReferral");

                notifyProcessUpdate(ProcessUpdate.VoiceReferralStarted);
                // Set before the callback, like awaitingSignature, so an early answer is not lost.
                awaitingVoiceReferral = true;
                messageSequence = 0;

                // The phone number comes from the authorisation response, which must exist here.
                String phoneNumber = transaction.getVoiceReferralTelephoneNumber();
                notifyStatus(true, phoneNumber, false);

                synchronized (messageLock) {
                    while (awaitingVoiceReferral) {
                        try {
                            messageLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                setState(FlowState.StateVoiceReferralComplete);
                break;

            case StateVoiceReferralComplete:

                Log.d("MiuraPinPad", "Set state: StateVoiceReferralComplete");
                notifyProcessUpdate(ProcessUpdate.VoiceReferralCompleted);
                // voiceReferralRequired decides whether the referral needs more checks before the
                // result is sent.
                if (checkList.voiceReferralRequired) {
                    // Chip or contactless referrals need a signature when signatureRequired is set
                    // without noCardholderVerification; swipes need one when signature checks are
                    // on.
                    if (((interfaceType == InterfaceType.ContactEMV || interfaceType.isContactless()) && checkList.signatureRequired && !checkList.noCardholderVerification) || (interfaceType == InterfaceType.ContactMag && properties.isSignatureCheckRequired())) {
                        setState(FlowState.StateSignatureVerification);
                    } else {
                        checkList.approved = true;
                        setState(FlowState.StateVoiceReferralNotification);
                    }
                } else {
                    setState(FlowState.StateVoiceReferralNotification);
                }

                break;

            case StateVoiceReferralNotification:
                Log.d("MiuraPinPad", "Set state: StateVoiceReferralNotification");

                // The server call runs as an action through processOnlineRequest.
                pendingMessages.add(new OfflineAction(OfflineAction.ActionType.ActionTypeVoiceReferralNotification));
                break;

            case StateVoiceReferralNotificationComplete:
                Log.d("MiuraPinPad", "Set state: StateVoiceReferralNotificationComplete");
                // Same rules as the confirmation result: Approved commits, and Error commits only
                // with a verified consumer.
                if (pinPadSettings.getStatus() == ReaderMarker.Approved) {
                    transactionState = TransactionStateEnum.Committed;
                } else if (pinPadSettings.getStatus() == ReaderMarker.Error && checkList.consumerVerified) {
                    transactionState = TransactionStateEnum.Committed;
                    errorCodes.clear();
                }

                setState(FlowState.StateComplete);
                return;

            case StateIdVerification:
                Log.d("MiuraPinPad", "Set state: StateIdVerification");
                notifyProcessUpdate(ProcessUpdate.IdVerificationStarted);
                // awaitingIdVerification marks the wait for the id verification answer on
                // idVerificationLock. It is set before the request for the same reason as
                // awaitingSignature.
                awaitingIdVerification = true;
                messageSequence = 0;
                // Tells the listener that id verification is needed; refundTransaction delivers
                // the answer and clears the flag.
                notifyDeviceIdle();

                synchronized (idVerificationLock) {
                    while (awaitingIdVerification) {
                        try {
                            idVerificationLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                setState(FlowState.StateIdVerificationComplete);
                break;

            case StateIdVerificationComplete:
                Log.d("MiuraPinPad", "Set state: StateIdVerificationComplete");
                notifyProcessUpdate(ProcessUpdate.IdVerificationCompleted);
                // A failed id check voids the host transaction.
                if (checkList.idVerified) {
                    checkList.approved = true;
                    setState(FlowState.StateOnlineConfirmation);
                } else {
                    setState(FlowState.StateOnlineVoid);
                }
                break;

            case StateForcedAcceptance:
                Log.d("MiuraPinPad", "Set state: ForcedAcceptance");
                notifyProcessUpdate(ProcessUpdate.ForcedAcceptanceStarted);

                // awaitingOperatorAcceptance marks the wait for the forced acceptance answer. The
                // loop below ends only when it is set false and operatorAcceptanceLock is notified.
                awaitingOperatorAcceptance = true;
                messageSequence = 0;

                // Tells the listener forced acceptance is needed; authoriseTransaction delivers
                // the answer.
                notifyDeviceActive();

                synchronized (operatorAcceptanceLock) {
                    while (awaitingOperatorAcceptance) {
                        try {
                            operatorAcceptanceLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                setState(FlowState.StateForcedAcceptanceComplete);
                break;

            case StateForcedAcceptanceComplete:
                Log.d("MiuraPinPad", "Set state: ForcedAcceptanceComplete");
                notifyProcessUpdate(ProcessUpdate.ForcedAcceptanceCompleted);

                // An accepted forced transaction is approved and notified offline; a refusal
                // completes as declined.
                if (checkList.operatorAccepted) {
                    checkList.approved = true;
                    setState(FlowState.StateOfflineNotification);
                } else {
                    setState(FlowState.StateComplete);
                    return;
                }
                break;

            case StatePartialApprovalConfirmation:
                Log.d("MiuraPinPad", "Set state: StatePartialApprovalConfirmation");

                notifyProcessUpdate(ProcessUpdate.PartialApprovalConfirmationStarted);

                // awaitingPartialApproval marks the wait for the partial approval answer on
                // partialApprovalLock. It is set before the request so an early answer is not lost.
                awaitingPartialApproval = true;
                messageSequence = 0;
                // The listener is given the approved amount; processTransaction delivers the
                // answer.
                notifyMessage(transaction.getAmountApproved());

                synchronized (partialApprovalLock) {
                    while (awaitingPartialApproval) {
                        try {
                            partialApprovalLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                setState(FlowState.StatePartialApprovalConfirmationComplete);
                break;

            case StatePartialApprovalConfirmationComplete:
                Log.d("MiuraPinPad", "Set state: StatePartialApprovalConfirmationComplete");

                notifyProcessUpdate(ProcessUpdate.PartialApprovalConfirmationCompleted);
                // An accepted partial amount continues to signature or confirmation; a refusal
                // voids the host transaction.
                if (checkList.partialApprovalRequired) {
                    if (((interfaceType == InterfaceType.ContactEMV || interfaceType.isContactless()) && checkList.signatureRequired && !checkList.noCardholderVerification) || (interfaceType == InterfaceType.ContactMag && properties.isSignatureCheckRequired())) {
                        setState(FlowState.StateSignatureVerification);
                    } else {
                        checkList.approved = true;
                        setState(FlowState.StateOnlineConfirmation);
                    }
                } else {
                    setState(FlowState.StateOnlineVoid);
                }

                break;

            case StateGetCardDetails:
                Log.d("MiuraPinPad", "Set state: Get Card Details");
                notifyProcessUpdate(ProcessUpdate.ProcessGetCardDetailsStarted);
                // Uses the same card prompt and status requests as a sale.
                requestInitialStatus();
                break;

            case StateGetCardDetailsStart:
                Log.d("MiuraPinPad", "Set state: Get Card Details Start");
                // The screen is cleared before the pin pad starts its own chip read.
                clearDisplay();

                pendingMessages.add(buildCommand(MessageBuilder.CommandType.StartTransaction));
                break;

            case StateGetCardDetailsContactlessStart:
                Log.d("MiuraPinPad", "Set state: Get Card Contactless Start");
                startContactlessTransaction();
                break;

            case StateGetCardDetailsComplete:
                Log.d("MiuraPinPad", "Set state: Get Card Details Complete");

                notifyProcessUpdate(ProcessUpdate.ProcessGetCardDetailsCompleted);
                // previousState tells sendCardData how the card was read; after the report the
                // display is cleared and the pin pad's transaction aborted, and the abort's reply
                // returns the flow to idle.
                sendCardData(previousState);
                clearDisplay();
                pendingMessages.add(buildAbortCommand());
                break;

            default:
                return;
        }
    }
    private final Object writeLock = new Object();
    private String deviceInfo;
    private volatile boolean writing;

    /**
     * Adds to the writer's queue and wakes a writer blocked in take so it sees the item; use it
     * from other threads or to defer a step until the current one finishes.
     */
    private void queueMessage(Object message) {
        pendingMessages.add(message);
        messageQueue.stopWait();
    }

    /**
     * Pin pads whose version is at least 1-12 in both parts get the file in stream mode (a header
     * plus raw bytes per megabyte); older ones get 248 byte update writes.
     */
    private void processFileData(String fileName, byte[] data) {
        if (isVersionInRange("1-12")) {
            queueStreamBinary(fileName, data);
        } else {
            queueUpdateBinary(fileName, data);
        }
    }

    /**
     * Compares the file versions the pin pad reports with the expected versions in properties and
     * records which files need sending. Reply entries with the category's tag carry a name in df0d
     * and a version string in df7f. With ready set it only saves the kernel version.
     */
    private void processFileUpdate(ArrayList<Integer> response, CardEaseMobileProperties.FileCategory fileCategory) {
        String tlvTag = null;
        // ed is read for Configuration and ef for Software; any other category leaves the tag null
        // and matches nothing.
        if (fileCategory == CardEaseMobileProperties.FileCategory.Configuration) {
            tlvTag = "ed";
        } else if (fileCategory == CardEaseMobileProperties.FileCategory.Software) {
            tlvTag = "ef";
        }

        // Skips the message type byte and its length field.
        TlvUtils.ParsedInt parsedInt = TlvUtils.readLength(response, 1);
        int currentIndex = parsedInt.getLength() + 1;
        ArrayList<TlvUtils.TlvEntry> values = TlvUtils.parseTlvs(response, currentIndex, parsedInt.getIntValue());

        Hashtable<String, String> fileContents = new Hashtable<>();

        for (TlvUtils.TlvEntry entry : values) {
            if (entry.getTag().equalsIgnoreCase(tlvTag)) {
                ArrayList<Integer> contentData = entry.getValue();
                byte[] bytes;
                Hashtable<String, ArrayList<Integer>> innerValues = TlvUtils.parseTagMap(contentData, 0, contentData.size());
                // Every matching entry must have a df0d value.
                ArrayList<Integer> fileNameValue = innerValues.get("df0d");

                bytes = new byte[fileNameValue.size()];
                for (int i = 0; i < fileNameValue.size(); ++i) {
                    bytes[i] = fileNameValue.get(i).byteValue();
                }
                String fileName = new String(bytes);
                if (fileName.length() > 0) {

                    //Get file contents
                    ArrayList<Integer> fileContent = innerValues.get("df7f");
                    // A named entry must also have df7f.
                    bytes = new byte[fileContent.size()];
                    for (int i = 0; i < fileContent.size(); ++i) {
                        bytes[i] = fileContent.get(i).byteValue();
                    }
                    fileContents.put(fileName, new String(bytes));
                }
            }
        }

        // With ready set only the kernel version (M000-MPI) is saved and no comparison is made.
        if (ready) {
            properties.setKernelVersionOnPinpad(fileContents.get("M000-MPI"));
            try {
                properties.save();
            } catch (StorageException ignored) {
            }
            return;
        }

        if (fileCategory == CardEaseMobileProperties.FileCategory.Software) {
            String minimumOsVersion = fileContents.get("M000-OS");
            // Live mode requires an M000-OS entry and test mode forbids one; either mismatch leads
            // to StateIncompatibleOS.
            if (properties.isLiveMode() ? minimumOsVersion == null : minimumOsVersion != null) {
                setState(FlowState.StateIncompatibleOS);
                return;
            }
            // The pin pad's software version string, used by every later isVersionInRange call.
            lastDisplayText = fileContents.get("M000-MPI");
        }

        //Find out what files require updating
        ArrayList<String> filesToUpdate = new ArrayList<>();
        HashMap<String, String> tmsFileVersions = properties.getFileVersions(fileCategory);
        boolean firstTime = false;

        for (String name : tmsFileVersions.keySet()) {
            //Get version from PED files
            String pedFileVersion = fileContents.get(name);
            String comparison = null;
            String pedVersion = null;
            String aggregateSoftware = tmsFileVersions.get(name);
            if (aggregateSoftware != null) {
                // Expected entries are either version or version,range; with a range the file is
                // considered only when isVersionInRange accepts it, so 5,1-20 is skipped on pin
                // pad software below 1-20.
                String[] tmsVersion = aggregateSoftware.split(",");
                if (tmsVersion.length >= 1) pedVersion = tmsVersion[0];
                if (tmsVersion.length >= 2) comparison = tmsVersion[1];
            }

            boolean skipFile = false;
            if (comparison != null) skipFile = !isVersionInRange(comparison);

            if (!skipFile) {
                // A file is listed when the pin pad lacks it or reports a different version,
                // compared without case.
                if (pedFileVersion == null || !pedFileVersion.equalsIgnoreCase(pedVersion)) {
                    // firstTime becomes true only if a listed file has a non-empty expected
                    // version; otherwise both lists are emptied below.
                    if (pedVersion != null && pedVersion.length() > 0) firstTime = true;
                    filesToUpdate.add(name);
                }
            }
        }

        HashMap<String, String> tmsContactlessFileVersions = new HashMap<>();
        // Recreated on every call, so the Software pass leaves it empty and the Configuration pass
        // fills it.
        contactlessFilesToUpdate = new ArrayList<>();

        if (fileCategory == CardEaseMobileProperties.FileCategory.Configuration) {
            if (properties.isContactlessEnabled()) {
                tmsContactlessFileVersions = properties.getFileVersions(CardEaseMobileProperties.FileCategory.ConfigurationContactless);
                for (String name : tmsContactlessFileVersions.keySet()) {
                    //Get version from PED files
                    String pedFileVersion = fileContents.get(name);
                    String comparison = null;
                    String pedVersion = null;
                    String aggregateSoftware = tmsContactlessFileVersions.get(name);
                    if (aggregateSoftware != null) {
                        String[] tmsVersion = aggregateSoftware.split(",");
                        if (tmsVersion.length >= 1) pedVersion = tmsVersion[0];
                        if (tmsVersion.length >= 2) comparison = tmsVersion[1];
                    }

                    boolean skipFile = false;
                    if (comparison != null) skipFile = !isVersionInRange(comparison);

                    if (!skipFile) {
                        if (pedFileVersion == null || !pedFileVersion.equalsIgnoreCase(pedVersion)) {
                            if (pedVersion != null && pedVersion.length() > 0) firstTime = true;
                            contactlessFilesToUpdate.add(name);
                        }
                    }
                }
            }
        }

        // If no listed file has a non-empty expected version, nothing is sent.
        if (!firstTime) {
            filesToUpdate.clear();
            contactlessFilesToUpdate.clear();
        }

        // The stored lists change only when this pass found something, so an empty pass keeps the
        // previous list.
        if (filesToUpdate.size() > 0) {
            if (fileCategory == CardEaseMobileProperties.FileCategory.Configuration) {
                configFilesToUpdate = filesToUpdate;
            } else if (fileCategory == CardEaseMobileProperties.FileCategory.Software) {
                displayHistory = filesToUpdate;
            }
        }
        Log.d("MiuraPinPad", String.format("TMS Files: %s - %s", fileCategory.toString(), tmsFileVersions.toString()));
        Log.d("MiuraPinPad", String.format("PED Files: %s - %s", fileCategory.toString(), fileContents.toString()));
        Log.d("MiuraPinPad", String.format("Files To Update: %s", filesToUpdate.toString()));

        if (fileCategory == CardEaseMobileProperties.FileCategory.Configuration) {
            Log.d("MiuraPinPad", String.format("TMS Contactless Files: %s - %s", CardEaseMobileProperties.FileCategory.ConfigurationContactless.toString(), tmsContactlessFileVersions.toString()));
            Log.d("MiuraPinPad", String.format("Contactless Files To Update: %s", contactlessFilesToUpdate.toString()));
        }
    }

    private static void skipResponse(ArrayList<Integer> response, boolean done) {
        //Do nothing
    }

    /**
     * Chooses the step after the pin pad's final chip or contactless reply (message 227), using
     * the host status, offline support and the first byte of df28 as the verification result. For
     * contactless cards values 2 and 3 count as verified; for chip cards 1, 2 and 4.
     */
    private void decideNextState(Hashtable<String, ArrayList<Integer>> emvTagTable) {
        FlowState newState;
        ArrayList<Integer> tvrTag = emvTagTable.get("df28");
        Integer cvm = null;
        // Only the first byte of df28 is read.
        if (tvrTag != null) cvm = tvrTag.get(0);

        //Choose which route to go down
        if ((transaction != null && transaction.getStatus() != ReaderMarker.Offline) || properties.isOfflineAuthsSupported()) {
            // A Completed status finishes at once.
            if (transaction != null && transaction.getStatus() == ReaderMarker.Completed) {
                checkList.pinVerified = false;
                setState(FlowState.StateComplete);
                return;
            }
            if (transaction != null && transaction.getStatus() == ReaderMarker.PartialApproval) {
                // Partial approvals follow the same order as routeAfterApproval: void when
                // unsupported, merchant confirmation when not auto-confirmed, otherwise signature
                // or confirmation.
                if (!properties.isPartialApprovalsSupported()) {
                    newState = FlowState.StateOnlineVoid;
                } else if (!properties.isPartialApprovalsAutoconfirmSupported()) {
                    if (interfaceType.isContactless()) {
                        //If not present or no CVM requiring signature or CVM not used signature and signature is required
                        if (tvrTag == null ||
                                (cvm != 2 && cvm != 3 &&
                                        properties.isSignatureCheckRequired())) {
                            // iccType is set when the verification result would not cover the
                            // signature.
                            checkList.iccType = true;
                        }
                    } else {
                        //If not present or no CVM requiring signature or CVM not used signature and signature is required
                        if (tvrTag == null ||
                                (cvm != 1 && cvm != 2 && cvm != 4 &&
                                        properties.isSignatureCheckRequired())) {
                            checkList.iccType = true;
                        }
                    }
                    newState = FlowState.StatePartialApprovalConfirmation;
                } else {
                    if (interfaceType.isContactless()) {
                        //If tag present and CVM used or signature not required
                        if (tvrTag != null &&
                                (cvm == 2 || cvm == 3 ||
                                        !properties.isSignatureCheckRequired())) {
                            // Auto-confirm without a signature goes straight to confirmation.
                            checkList.pinVerified = true;
                            newState = FlowState.StateOnlineConfirmation;
                        } else {
                            newState = FlowState.StateSignatureVerification;
                        }
                    } else {
                        //If tag present and CVM used or signature not required
                        if (tvrTag != null &&
                                (cvm == 1 || cvm == 2 || cvm == 4 ||
                                        !properties.isSignatureCheckRequired())) {
                            checkList.pinVerified = true;
                            newState = FlowState.StateOnlineConfirmation;
                        } else {
                            newState = FlowState.StateSignatureVerification;
                        }
                    }
                }
            } else {
                // Without df28 the non-partial path always asks for a signature.
                if (tvrTag != null) {
                    if (transactionType == TransactionTypeEnum.SALE) {
                        if (interfaceType.isContactless()) {
                            //If CVM used or signature not required
                            if (cvm == 2 || cvm == 3 ||
                                    !properties.isSignatureCheckRequired()) {
                                // A cheque-type transaction with verification already covered goes
                                // to id verification.
                                if (checkList.chequeType) {
                                    newState = FlowState.StateIdVerification;
                                    setState(newState);
                                    return;
                                }
                            } else {
                                newState = FlowState.StateSignatureVerification;
                                setState(newState);
                                return;
                            }
                        } else {
                            //If CVM used or signature not required
                            if (cvm == 1 || cvm == 2 || cvm == 4 ||
                                    !properties.isSignatureCheckRequired()) {
                                if (checkList.chequeType) {
                                    newState = FlowState.StateIdVerification;
                                    setState(newState);
                                    return;
                                }
                            } else {
                                newState = FlowState.StateSignatureVerification;
                                setState(newState);
                                return;
                            }
                        }
                    } else {
                        // Refunds take signatures from the refund settings: contactless signature
                        // for contactless cards, chip refund signature for chip cards.
                        if (interfaceType.isContactless()) {
                            if (properties.isContactlessSignatureRequired()) {
                                newState = FlowState.StateSignatureVerification;
                                setState(newState);
                                return;
                            }
                        } else {
                            if (properties.isIccRefundSignatureCheckRequired()) {
                                newState = FlowState.StateSignatureVerification;
                                setState(newState);
                                return;
                            }
                        }
                    }
                    // A missing or Offline host result is notified to the server; otherwise the
                    // host transaction is confirmed.
                    if (transaction == null || transaction.getStatus() == ReaderMarker.Offline) {
                        newState = FlowState.StateOfflineNotification;
                    } else {
                        checkList.pinVerified = true;
                        newState = FlowState.StateOnlineConfirmation;
                    }
                } else {
                    newState = FlowState.StateSignatureVerification;
                }
            }
        } else {
            // Reached when there is no usable host result and offline authorisations are off.
            checkList.pinVerified = false;
            checkList.approved = true;
            newState = FlowState.StateComplete;
        }
        setState(newState);
    }

    /**
     * Writes the request XML: application, platform, device, the terminal id and transaction key,
     * the pin pad, each read file as Base64, the wanted response type and, when available, the
     * SIM's Imsi. Any IOException becomes UnableToWriteRequestXml.
     */
    private static void writeTmsRequest(Hashtable<String, ArrayList<Integer>> fileData, CardEaseMobileProperties properties, XMLWriter writer, String ppid, Context context) throws ConnectionException2 {
        try {
            writer.writeStartDocument();
            //Start Request
            writer.writeStartElement("CardEaseTms");
            writer.writeAttributeString("version", "1.0.0");

            writer.writeStartElement("Request");
            // The request type is fixed at isek.
            writer.writeAttributeString("type", "isek");

            //Header
            writer.writeStartElement("Application");
            writer.writeAttributeString("version", CardEaseMobileProperties.getSoftwareVersion());
            writer.writeAttributeString("revision", ppid);
            writer.writeString(CardEaseMobileProperties.getSoftwareName());
            writer.writeEndElement();

            writer.writeStartElement("Platform");
            writer.writeAttributeString("version", Build.VERSION.RELEASE);
            writer.writeString("Android");
            writer.writeEndElement();

            writer.writeElementString("Manufacturer", Build.MANUFACTURER);

            writer.writeStartElement("Device");
            PackageManager pm = context.getPackageManager();
            // The telephony device id is added only when the feature exists and permission allows
            // it; a SecurityException leaves it out.
            if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    String deviceId = tm.getDeviceId();
                    if (deviceId != null) writer.writeAttributeString("id", deviceId);
                } catch (SecurityException ignored) {
                }
            }
            writer.writeString(Build.MODEL);
            writer.writeEndElement();

            writer.writeStartElement("Terminal");
            writer.writeAttributeString("format", "cardease");
            // The terminal id and transaction key from properties go into the request body.
            writer.writeElementString("TerminalId", properties.getCardEaseTerminalId());
            writer.writeElementString("TransactionKey", properties.getTransactionKey());
            writer.writeEndElement();

            writer.writeStartElement("PinPad");
            // The version attribute is the kernel version recorded by processFileUpdate.
            writer.writeAttributeString("version", properties.getKernelVersionOnPinpad());
            writer.writeString(properties.getPinPadName());
            writer.writeEndElement();

            writer.writeStartElement("Files");
            for (String file : fileData.keySet()) {
                writer.writeStartElement("File");
                writer.writeAttributeString("name", file);

                ArrayList<Integer> data = fileData.get(file);
                byte[] bytes = new byte[data.size()];
                int index = 0;
                // Each int is cut to its low byte before encoding.
                for (int value : data) {
                    bytes[index] = (byte) value;
                    ++index;
                }
                writer.writeString(Base64.encodeBytes(bytes));
                writer.writeEndElement();
            }
            writer.writeEndElement();

            writer.writeStartElement("Response");
            // Asks for a deflate-compressed reply, which requestConfigFiles inflates.
            writer.writeAttributeString("type", "application/x-deflate");
            writer.writeEndElement();

            //Add phone details if available
            String imsi = SimInfo.getImsi(context);
            // The Sim element is added only when an Imsi is known.
            if (imsi != null && !imsi.isEmpty()) {
                writer.writeStartElement("Sim");
                writer.writeStartElement("Imsi");
                writer.writeString(imsi);
                writer.writeEndElement();
                writer.writeEndElement();
            }

            //Close request
            writer.writeEndElement();
            writer.writeEndElement();
            writer.close();
        } catch (IOException e) {
            throw new ConnectionException2(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToWriteRequestXml);
        }
    }

    /**
     * Connect result for the check-only constructors: failure reports the check as failed, success
     * sets ready so the version step later closes the link instead of updating files.
     */
    private void handleConnectionResult(boolean success) {
        if (!success) {
            PinPadStatusReporter.setState(PinPadStatus.Idle);
            notifyCheckCompleted(false, CardEaseMobileErrorCode.PortCommsConnectionErrorCode.ConnectionFailed);
        } else {
            ready = true;

            // The workers must start before queueMessage, which uses the new MessageQueue.
            startWorkers();

            //Send an offline action to initiate a check
            queueMessage(new OfflineAction(OfflineAction.ActionType.ActionTypeCheckConfiguration));
        }
    }

    private static void ignoreData(byte[] buffer, boolean ignored) {
        //Do nothing
    }

    /**
     * Waits for the reply to command, handling unsolicited reports as they arrive. Returns false
     * only when the link drops first, which ends the writer loop.
     */
    private boolean waitForResponse(MessageBuilder.CommandType command) {
        Log.d("MiuraPinPad", "waitForResponse");
        boolean waiting = true;
        while (waiting && isReady()) {
            // take may return null without a message; the loop then rechecks isReady.
            Message message = messageQueue.take();
            if (message != null) {
                Log.d("MiuraPinPad", "received response");
                skipResponse(message.data, true);
                StringBuffer sb = new StringBuffer();
                for (int i : message.data) {
                    sb.append(String.format("%02x", i));
                }

                switch (message.messageType) {
                    case MessageTypeResponse:
                        Log.d("MiuraPinPad", "MessageTypeResponse");
                        // Any response is taken as the answer to the command in flight.
                        processResponse(command, message.data);
                        waiting = false;
                        break;
                    case MessageTypeUnsolicited:
                        Log.d("MiuraPinPad", "MessageTypeUnsolicited:" + command.toString());
                        // Card status reports arrive unsolicited; an e1 report whose first tag
                        // byte is 72 (0x48) ends the wait as the answer.
                        if (command == MessageBuilder.CommandType.CardStatus) {
                            if (message.data.get(0) == 0xe1) {
                                TlvUtils.ParsedInt parsedInt = TlvUtils.readLength(message.data, 1);
                                if (message.data.get(1 + parsedInt.getLength()) == 72) {
                                    //Finish this command now
                                    waiting = false;
                                }
                            }
                        }

                        // The report is still processed, so a status that ends the wait is also
                        // acted on.
                        processUnsolicitedMessage(message.data);
                        break;
                }
            } else if (checkList.saleType) {
                // With saleType set, a wake-up without a message also ends the wait.
                waiting = false;
            }
        }
        return !waiting;
    }

    /**
     * TRM continue: sends 0x9f33 with three bytes, either from findTerminalCapabilities or fixed
     * values for refunds when no-CVM refunds are supported. With neither it sends an empty E0
     * block; the length is 8 (E0, its length, tag, length and three bytes) or 2.
     */
    private MessageBuilder buildContinueTransaction() {
        MessageBuilder messageBuilder = new MessageBuilder(MessageBuilder.CommandType.ContinueTransactionTRM);
        boolean hasCardData = true;
        boolean refundTrmData = transactionType == TransactionTypeEnum.REFUND && properties.isNoCvmRefundsSupported();
        byte[] terminalCapabilities = findTerminalCapabilities();
        if (terminalCapabilities == null && !refundTrmData) {
            hasCardData = false;
        }
        messageBuilder.writeIntAsByte(0xde); // First Byte
        messageBuilder.writeIntAsByte(0xd2); // Second Byte
        messageBuilder.writeIntAsByte(0); // Open Paramter Block Header (LongLength)
        messageBuilder.writeIntAsByte(0);
        messageBuilder.writeIntAsByte(hasCardData ? 8 : 2); // Length
        messageBuilder.writeIntAsByte(0xe0); // Tag

        if (hasCardData) {
            messageBuilder.writeIntAsByte(6);
            messageBuilder.writeIntAsByte(0x9f);
            messageBuilder.writeIntAsByte(0x33);
            messageBuilder.writeIntAsByte(3);

            //Use fixed terminal capabilities for refunds
            if (refundTrmData) {
                messageBuilder.writeIntAsByte(0xe0);
                messageBuilder.writeIntAsByte(0x08);
                messageBuilder.writeIntAsByte(0xc8);
            } else {
                messageBuilder.writeBytes(terminalCapabilities);
            }
        } else {
            messageBuilder.writeIntAsByte(0); // Close Parameter Block (no length)
        }
        return messageBuilder;
    }

    /**
     * Sets the pin pad clock to the phone's: 13 counts E0, its length 11, 9A (five bytes with
     * header) and 9F21 (six).
     */
    private MessageBuilder buildSetClockCommand() {
        MessageBuilder messageBuilder = new MessageBuilder(MessageBuilder.CommandType.SetSystemClock);
        messageBuilder.writeIntAsByte(0xd0); // First Byte
        messageBuilder.writeIntAsByte(0x10); // Second Byte
        messageBuilder.writeIntAsByte(0); // Open Parameter Block Header (LongLength)
        messageBuilder.writeIntAsByte(0);
        messageBuilder.writeIntAsByte(13); // Length
        messageBuilder.writeIntAsByte(0xe0); // Tag
        messageBuilder.writeIntAsByte(11);
        messageBuilder.writeIntAsByte(0x9a);
        messageBuilder.writeIntAsByte(3);
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd", Locale.US);
        String date = sdf.format(new Date());
        messageBuilder.writeBytes(TlvUtils.hexToBytes(date));
        messageBuilder.writeIntAsByte(0x9f);
        messageBuilder.writeIntAsByte(0x21);
        messageBuilder.writeIntAsByte(3);  // Implicit
        sdf = new SimpleDateFormat("HHmmss", Locale.US);
        String time = sdf.format(new Date());
        messageBuilder.writeBytes(TlvUtils.hexToBytes(time));
        return messageBuilder;
    }

    /**
     * Header-only; the reply's 9a and 9f21 values go to updateSystemClock.
     */
    private MessageBuilder buildGetClockCommand() {
        MessageBuilder messageBuilder = new MessageBuilder(MessageBuilder.CommandType.GetSystemClock);
        messageBuilder.writeIntAsByte(0xd0); // First Byte
        messageBuilder.writeIntAsByte(0x10); // Second Byte
        messageBuilder.writeIntAsByte(0); // Open Parameter Block Header (LongLength)
        messageBuilder.writeIntAsByte(0);
        return messageBuilder;
    }

    /**
     * Header-only; the reply's dfae01 status is read by handleP2PEStatus.
     */
    private MessageBuilder buildP2peStatusCommand() {
        MessageBuilder messageBuilder = new MessageBuilder(MessageBuilder.CommandType.P2PEStatus);
        messageBuilder.writeIntAsByte(0xee); // First Byte
        messageBuilder.writeIntAsByte(0xe0); // Second Byte
        messageBuilder.writeIntAsByte(0); // Open Parameter Block Header (LongLength)
        messageBuilder.writeIntAsByte(0);
        return messageBuilder;
    }

    /**
     * Header-only; the reply is checked by handleInitialiseStatus.
     */
    private MessageBuilder buildP2peInitCommand() {
        MessageBuilder messageBuilder = new MessageBuilder(MessageBuilder.CommandType.P2PEInitialise);
        messageBuilder.writeIntAsByte(0xee); // First Byte
        messageBuilder.writeIntAsByte(0xe1); // Second Byte
        messageBuilder.writeIntAsByte(0); // Open Parameter Block Header (LongLength)
        messageBuilder.writeIntAsByte(0);
        return messageBuilder;
    }

    /**
     * Header-only; the reply is checked by handleImportStatus.
     */
    private MessageBuilder buildP2peImportCommand() {
        MessageBuilder messageBuilder = new MessageBuilder(MessageBuilder.CommandType.P2PEImport);
        messageBuilder.writeIntAsByte(0xee); // First Byte
        messageBuilder.writeIntAsByte(0xe2); // Second Byte
        messageBuilder.writeIntAsByte(0); // Open Parameter Block Header (LongLength)
        messageBuilder.writeIntAsByte(0);
        return messageBuilder;
    }

    /**
     * Header-only; the reply is searched for a Contactless entry by markContactlessSupport.
     */
    private MessageBuilder buildGetDeviceInfoCommand() {
        MessageBuilder messageBuilder = new MessageBuilder(MessageBuilder.CommandType.GetDeviceInfo);
        messageBuilder.writeIntAsByte(0xd0); // First Byte
        messageBuilder.writeIntAsByte(0x02); // Second Byte
        messageBuilder.writeIntAsByte(0); // Open Parameter Block Header (LongLength)
        messageBuilder.writeIntAsByte(0);
        return messageBuilder;
    }

    /**
     * Requests PIN entry for a swiped card with the total, a one-byte 0x50 item, the dfae22 bytes,
     * currency code and exponent. For n bytes of dfae22 the block is 25 + n: 9F02 (9), the 0x50
     * item (3), the DFAE22 header (4) plus n, 5F2A (5) and 5F36 (4); the outer length adds 2 for
     * E0 and its length.
     */
    private MessageBuilder buildOnlinePinCommand() {
        MessageBuilder messageBuilder = new MessageBuilder(MessageBuilder.CommandType.OnlinePin);
        messageBuilder.writeIntAsByte(0xde); // First Byte
        messageBuilder.writeIntAsByte(0xd6); // Second Byte
        messageBuilder.writeIntAsByte(1); // Extended Header
        messageBuilder.writeIntAsByte(0); // Extended Header
        // Both lengths are single bytes, so dfae22 over 228 bytes cannot be described.
        messageBuilder.writeIntAsByte(27 + emvTagTable.get("dfae22").size()); // Open Parameter Block Header (LongLength)
        messageBuilder.writeIntAsByte(0xe0); // Amount Block Tag
        messageBuilder.writeIntAsByte(25 + emvTagTable.get("dfae22").size()); // Amount Block Length
        messageBuilder.writeIntAsByte(0x9f); // Implicit
        messageBuilder.writeIntAsByte(0x02); // Implicit
        messageBuilder.writeIntAsByte(6);
        String amount = CardUtils.addToNumber(transactionId, this.amount);
        long amountValue = Long.parseLong(amount);
        messageBuilder.writeBytes(TlvUtils.hexToBytes(String.format("%012d", amountValue)));
        // Fixed value 0x20 under tag 0x50.
        messageBuilder.writeIntAsByte(0x50);
        messageBuilder.writeIntAsByte(1);
        messageBuilder.writeIntAsByte(0x20);
        messageBuilder.writeIntAsByte(0xdf);
        messageBuilder.writeIntAsByte(0xae);
        messageBuilder.writeIntAsByte(0x22);
        messageBuilder.writeIntAsByte(emvTagTable.get("dfae22").size());
        messageBuilder.writeByteList(emvTagTable.get("dfae22"));
        messageBuilder.writeIntAsByte(0x5f); // Currency Code
        messageBuilder.writeIntAsByte(0x2a);
        messageBuilder.writeIntAsByte(2);
        messageBuilder.writeBytes(TlvUtils.hexToBytes("0" + properties.getCurrency().getNumericCode()));
        messageBuilder.writeIntAsByte(0x5f); // Currency Exponent
        messageBuilder.writeIntAsByte(0x36);
        messageBuilder.writeIntAsByte(1);
        messageBuilder.writeByte((byte) properties.getCurrency().getExponent());
        return messageBuilder;
    }

    /**
     * Its reply comes back as a UsbDisconnect response in processResponse.
     */
    private MessageBuilder buildUsbDisconnectCommand() {
        MessageBuilder messageBuilder = new MessageBuilder(MessageBuilder.CommandType.UsbDisconnect);
        messageBuilder.writeIntAsByte(0xd0); // First Byte
        messageBuilder.writeIntAsByte(0xc0); // Second Byte
        messageBuilder.writeIntAsByte(0); // Open Parameter Block Header (LongLength)
        messageBuilder.writeIntAsByte(0);
        return messageBuilder;
    }

    /**
     * Its reply comes back as an Abort response, which terminates or, after a card details read,
     * returns to idle.
     */
    private MessageBuilder buildAbortCommand() {
        MessageBuilder messageBuilder = new MessageBuilder(MessageBuilder.CommandType.Abort);
        messageBuilder.writeIntAsByte(0xd0); // First Byte
        messageBuilder.writeIntAsByte(0xff); // Second Byte
        messageBuilder.writeIntAsByte(0); // Open Parameter Block Header (LongLength)
        messageBuilder.writeIntAsByte(0);
        return messageBuilder;
    }

    /**
     * The host auth code when there is one, otherwise fallbackId.
     */
    private String getPrimaryReference() {
        String primaryReference = null;
        if (transaction != null && transaction.getAuthCode() != null) {
            primaryReference = transaction.getAuthCode();
        } else {
            primaryReference = fallbackId;
        }
        return primaryReference;
    }

    /**
     * Prefers the swiped account data and falls back to the host's PAN; CardUtils.maskFromIndex
     * masks it from index 6.
     */
    private String getMaskedPan() {
        String pan = CardUtils.extractPan(accountNumber);
        if (pan == null && transaction != null) {
            pan = transaction.getPan();
        }
        return CardUtils.maskFromIndex(pan, 6);
    }

    private String getCurrencyCode() {
        String currencyCode = null;
        if (transaction != null) {
            currencyCode = transaction.getReference();
        }
        return currencyCode;
    }

    private String getTransactionTime() {
        String time = null;
        if (transaction != null) {
            time = transaction.getAuthCode();
        }
        return time;
    }

    /**
     * Checks the expiry taken from the dfae22 data; a missing expiry or a failed check adds its
     * error and returns false.
     */
    private boolean validateExpiryDate() {
        ArrayList<Integer> fallbackData = emvTagTable.get("dfae22");
        String track2Data = null;
        if (fallbackData != null && fallbackData.size() > 0) {
            track2Data = listToAsciiString(fallbackData);
        }

        String trackExpiryDate = CardEaseMobileUtils.extractTrackExpiry(track2Data);
        if (trackExpiryDate == null) {
            errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.ExpiryDateMissing);
            return false;
        }

        try {
            CardEaseMobileUtils.validateExpiryDate(trackExpiryDate, null);
            return true;
        } catch (TransactionException e) {
            errorCodes.add(e.getTransactionErrorCode());
        }
        return false;
    }
	
	private boolean checkExpiryDate() {
		String effectiveDate = null;
		String expiryDate = null;
		
		for (final ICCTag entry : iccTags) {
			if(entry.getID().equalsIgnoreCase("0x5f24")) {
				effectiveDate = entry.getValue();	
			}
			else if(entry.getID().equalsIgnoreCase("0x5f25")) {
				expiryDate = entry.getValue();
			}
			
			if((effectiveDate != null)&&(expiryDate != null)) {
				break;
			}				
		}
		
		if(effectiveDate == null) {
			errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.ExpiryDateMissing);
			return false;
		}
				
		try {
			CardEaseMobileUtils.validateExpiryDate(effectiveDate, expiryDate);
			return true;
		} catch (TransactionException e) {
			errorCodes.add(e.getTransactionErrorCode());
		}
		
		return false;
	}

	/**
	 * Used for contactless cards; returns true when none of the three tags is present. Otherwise
	 * the 5f24 and 5f25 pair is checked when 5f24 exists, then the expiry from dfae57; a dfae57
	 * without a readable expiry fails with ExpiryDateMissing.
	 */
	private boolean checkCardDetails() {
		String effectiveDate = null;
		String expiryDate = null;
		String serviceCode = null;
		
		for (final ICCTag entry : iccTags) {
			if(entry.getID().equalsIgnoreCase("0x5f24")) {
				effectiveDate = entry.getValue();	
			}			 
			else if(entry.getID().equalsIgnoreCase("0x5f25")) {
				expiryDate = entry.getValue();
			}
			else if(entry.getID().equalsIgnoreCase("0xdfae57")) {
				serviceCode = entry.getValue();
			}
			
			// Stops scanning once all three are found.
			if((effectiveDate != null)&&(expiryDate != null)&&(serviceCode != null))
				break;
		}		
		
		if((expiryDate == null)&&(effectiveDate ==null)&&(serviceCode == null))
			return true;
		
		if(effectiveDate != null) {
			try {
				CardEaseMobileUtils.validateExpiryDate(effectiveDate, expiryDate);
			} catch (TransactionException e) {
				errorCodes.add(e.getTransactionErrorCode());
				return false;
			}
		}
		
		if(serviceCode != null) {
			String cardExpiry = CardEaseMobileUtils.extractTrackExpiry(serviceCode);
			if(cardExpiry != null) {
				try {
					CardEaseMobileUtils.validateExpiryDate(cardExpiry, null);
				} catch (TransactionException e) {
					errorCodes.add(e.getTransactionErrorCode());
					return false;
				}
			} else {
				errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.ExpiryDateMissing);
				return false;
			}				
		}
		return true;
	}

	/**
	 * Clears every per-transaction field; transactionId, exponent, currency and type from
	 * configureTransaction are not touched.
	 */
	private void resetTransactionState() {
		checkList = new TransactionCheckList();
		emvTagTable = null;
		cardDataString = null;
		this.accountNumber = null;
		this.dukptIndices = null;
		iccTags = null;
		transaction = null;
		pinPadSettings = null;
		// Unknown lets the status reports and contactless replies decide the interface.
		interfaceType = InterfaceType.Unknown;
		// active is false until a signature is accepted.
		active = false;
		transactionState = TransactionStateEnum.UnCommitted;
		// No gratuity until one is entered.
		amount = 0;
		commandIndex = 0;
		errorCodes.clear();
		signature = null;
		location = null;
		transactionResult = null;
		fallbackId = null;

		// Clears any saved in-progress transaction so a stale one is not reported.
		properties.setTransactionInProgress((Transaction) null);
	}

	/**
	 * Maps the action and sale or refund type to a stored request type: notifications and referral
	 * results become Sale or Refund, confirmations the Conf types, and anything else, such as
	 * voids, the Void types.
	 */
	private CEMOfflineRequestType buildOfflineRequestType(ActionType actionType) {
		CEMOfflineRequestType rType;

		if (transactionType == TransactionTypeEnum.SALE) {
			if (actionType == ActionType.ActionTypeOfflineNotification
					|| actionType == ActionType.ActionTypeVoiceReferralNotification) 
				rType = CEMOfflineRequestType.Sale;
			else if (actionType == ActionType.ActionTypeOnlineConfirmation)
				rType = CEMOfflineRequestType.SaleConf;
			else 
				rType = CEMOfflineRequestType.SaleVoid;
		} else {
			if (actionType == ActionType.ActionTypeOfflineNotification
					|| actionType == ActionType.ActionTypeVoiceReferralNotification) 
				rType = CEMOfflineRequestType.Refund;
			else if (actionType == ActionType.ActionTypeOnlineConfirmation)
				rType = CEMOfflineRequestType.RefundConf;
			else 
				rType = CEMOfflineRequestType.RefundVoid;
		}
		return rType;
	}

	/**
	 * Builds a stream binary command; the first value is written as three
	 * bytes under DF A3 01, the second as three bytes under DF A3 02.
	 */
	private MessageBuilder buildAmountCommand(int amount, int description) {
		MessageBuilder message = new MessageBuilder(CommandType.StreamBinary);
		message.writeIntAsByte(0);
		message.writeIntAsByte(0xd7);
		message.writeIntAsByte(0);
		message.writeIntAsByte(0);
		// 0x15 (21) counts E0, its length 0x13 (19) and three items: DFA301 and DFA302 of seven
		// bytes each with header, and DFA303 of five.
		message.writeIntAsByte(0x15);
		message.writeIntAsByte(0xe0);
		message.writeIntAsByte(0x13);
		message.writeIntAsByte(0xdf);
		message.writeIntAsByte(0xa3);
		message.writeIntAsByte(1);
		message.writeIntAsByte(3);
		// Three bytes each, so values up to 16777215; queueStreamBinary passes the offset and a
		// size of at most 1048576.
		message.writeIntAsByte((amount & 0xff0000) >> 16);
		message.writeIntAsByte((amount & 0xff00) >> 8);
		message.writeIntAsByte(amount & 0xff);
		message.writeIntAsByte(0xdf);
		message.writeIntAsByte(0xa3);
		message.writeIntAsByte(2);
		message.writeIntAsByte(3);
		message.writeIntAsByte((description & 0xff0000) >> 16);
		message.writeIntAsByte((description & 0xff00) >> 8);
		message.writeIntAsByte(description & 0xff);
		message.writeIntAsByte(0xdf);
		message.writeIntAsByte(0xa3);
		message.writeIntAsByte(3);
		message.writeIntAsByte(1);
		// DFA303 always holds 100.
		message.writeIntAsByte(100);
		return (message);
	}

	private MessageBuilder buildCommand(CommandType commandType) {
		return buildCommand(commandType, null, false);
	}
	
	/**
	 * The third byte is 1 during file updates and key import and 0 otherwise, such as when
	 * selecting files to read in StateP2PEGetFile.
	 */
	private MessageBuilder buildSelectFileCommand(String name) {
		MessageBuilder message = new MessageBuilder(CommandType.SelectFile);
		message.writeIntAsByte(0);
		message.writeIntAsByte(0xa4);
		if (currentState == FlowState.StateConfigUpdateRequired || currentState == FlowState.StateP2PEImport)
			message.writeIntAsByte(1);
		else
			message.writeIntAsByte(0);
		message.writeIntAsByte(0);
		// One length byte followed by the name's characters.
		message.writeIntAsByte(name.length());
		message.writeChars(name);
		return (message);
	}

		
	/**
	 * Arms the close alarm after millis and registers closeConnectionReceiver for it, then reports
	 * idle status; setState(StateIdle) passes 300000.
	 */
	private void scheduleIdleTimeout(int millis) {
		idleCloseIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.tellalix.cardeasemobile.gui.idleClose"), 0);

		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() 
				+ millis, idleCloseIntent);

		context.registerReceiver(closeConnectionReceiver, new IntentFilter(
				"com.tellalix.cardeasemobile.gui.idleClose"));

		PinPadStatusReporter.setState(PinPadStatus.Idle);
	}

	/**
	 * Reports card details for a card details read. Chip reads take the masked PAN from dfae5a and
	 * the expiry from 5f24, with track data from dfae57 or dfae6b, whichever comes later.
	 * Contactless reads and swipes derive PAN and expiry from accountNumber instead.
	 */
	private void sendCardData(FlowState currentState) {
		String cardData = ""; 
		String expiry = ""; 
		// A swipe has no iccTags, so the tag walk is skipped.
		if (currentState != FlowState.StateCardSwiped) {
			for (final ICCTag entry : iccTags) {
				if(entry.getID().equalsIgnoreCase("0xdfae5a")) {
					cardData = entry.getValue();	
					cardData = CardUtils.maskFromIndex(cardData, 6);
				}
				if(entry.getID().equalsIgnoreCase("0xdfae57")) {
					accountNumber = entry.getValue();
				}
				if(entry.getID().equalsIgnoreCase("0xdfae6b")) {
					accountNumber = entry.getValue();
				}
				if(entry.getID().equalsIgnoreCase("0x5f24")) {
					expiry = entry.getValue();
				}
			}
		}

		// For contactless reads the track data found above replaces the PAN and expiry taken from
		// other tags.
		if(currentState	== FlowState.StateGetCardDetailsContactlessStart || currentState == FlowState.StateCardSwiped) {
			cardData = CardUtils.maskExtractedPan(accountNumber, 6);
			expiry = CardEaseMobileUtils.extractTrackExpiry(accountNumber);
		}

		// Account data is masked by CardUtils.maskAccountNumber before it reaches the listener.
		notifyMessageWithErrors(cardData, CardUtils.maskAccountNumber(accountNumber), expiry, true, null); 
	}
	
	/**
	 * Queues a SelectFile for the name, then one UpdateBinary per 248 byte chunk: a 600 byte file
	 * gives writes at offsets 0, 248 and 496 of 248, 248 and 104 bytes. An empty file gets only
	 * the select.
	 */
	private void queueUpdateBinary(String fileName, byte[] data) {
		Log.d("MiuraPinPad", "UpdateBinary");
		pendingMessages.add(buildCommand(CommandType.SelectFile, fileName));
		int len = data.length;
		for (int i = 0; i < len;) {
			int chunk;
			if (i + UPDATE_BINARY_CHUNK_SIZE > len )
				chunk = len - i;
			else
				chunk = UPDATE_BINARY_CHUNK_SIZE;
			MessageBuilder message = buildUpdateBinary(data,i, chunk);
			pendingMessages.add(message);	
			i = i + chunk;
		}
	}
	
	/**
	 * Handles card status reports (tag 48): the first byte is a status and the second a detail
	 * code. Only amount confirmation and the card entry states react; every other state ignores
	 * the report.
	 */
	private void handleResponse(Hashtable<String, ArrayList<Integer>> tagTable) {
		int responseStatus;
		int errorStatus;
		ArrayList<Integer> statusBytes = tagTable.get("48");
		responseStatus = statusBytes.get(0);
		errorStatus = statusBytes.get(1);

		switch (currentState) {

		case StateAmountConfirmation: {
			// During amount confirmation, 0/0 clears amountConfirmed and 0/5 takes swipe data from
			// the report.
			if (responseStatus == 0) {
				if (errorStatus == 0) {
					checkList.amountConfirmed = false;
				} else if (errorStatus == 5) {
					handleContactMagStripe(tagTable);
				}
			} 
			break;
		}
		
		case StateGetCardDetailsStart:
		case StateGetCardDetailsContactlessStart:
		case StateCardSwiped: {
			// In card entry states: 0/0 prompts again once the amount is confirmed, 0/5 handles
			// swipe data, 1 asks for the card to be removed, 3 starts chip.
			if (responseStatus == 0) {
				if (errorStatus == 0) {
					if (checkList.amountConfirmed) {
						promptCardPresentation();
					}
				} else if (errorStatus == 5) {
					handleCardInterface(tagTable);
				}
			} else if (responseStatus == 1) {
				promptRemoveCard();
			} else if (responseStatus == 3) {
				selectInterfaceAndStart();
			}
			break;
		}
		default:
			break;
		}		
	}

	/**
	 * Word-wraps text into at most three lines of 21 characters, centring shorter lines with
	 * leading spaces and ending each line with a newline. Longer words are split, and text beyond
	 * the third line is dropped. "Corner Shop High Street" gives two spaces plus "Corner Shop
	 * High", then seven spaces plus "Street".
	 */
	private String formatDisplayText(String text) {
		StringBuilder displayText = new StringBuilder();
		StringBuilder line = new StringBuilder();
		String[] words = text.split(" ");
		int lineNo = 0;
		for (String word : words) {
			StringBuilder bldr = new StringBuilder(word);
			// Loops only to split a word longer than 21 characters into 21 character pieces.
			while (bldr.length() > 0 && lineNo < 3) {

				if (line.length() > 0) {
					if (line.length() + 1 + bldr.length() > DISPLAY_LINE_LENGTH) {

						// Padding is half the spare width rounded down, so text sits centred or
						// one space left of centre.
						if (line.length() < DISPLAY_LINE_LENGTH) {
							int padding = (DISPLAY_LINE_LENGTH - line.length()) / 2;
							for (int s = 0; s < padding; s++)
								line.insert(0, " ");
						}

						displayText.append(line);
						displayText.append("\n");

						lineNo++;
						line = new StringBuilder();
					} else
						line.append(" ");
				}

				if (bldr.length() > DISPLAY_LINE_LENGTH) {
					line.append(bldr.substring(0, DISPLAY_LINE_LENGTH));
					bldr.delete(0, DISPLAY_LINE_LENGTH);
				} else {
					line.append(bldr);
					break;
				}

			}

			// Stops reading words after three lines.
			if (lineNo == 3)
				break;
		}

		// The last partial line is added only if fewer than three lines were written.
		if (lineNo < 3 && line.length() > 0) {
			if (line.length() < DISPLAY_LINE_LENGTH) {
				int padding = (DISPLAY_LINE_LENGTH - line.length()) / 2;
				for (int s = 0; s < padding; s++)
					line.insert(0, " ");
			}

			displayText.append(line);
			displayText.append("\n");
		}

		return displayText.toString();
	}
	
	/**
	 * Queues ReadBinary commands of up to 252 bytes covering length bytes from offset 0;
	 * storeFileData appends each reply. A zero length queues nothing.
	 */
	private void queueReadChunks(int length) {
		MessageBuilder message;

		for (int i = 0; i < length;) {
			int chunk;
			if (i + READ_BINARY_CHUNK_SIZE > length)
				chunk = length - i;
			else
				chunk = READ_BINARY_CHUNK_SIZE;

			message = buildReadBinaryCommand(i, chunk);
			pendingMessages.add(message);

			i = i + chunk;
		}
	}
	
	/**
	 * Queues a SelectFile, then for each slice of at most 1048576 bytes a StreamBinary header from
	 * buildAmountCommand followed by the slice as a byte[]. A 1572864 byte file becomes slices of
	 * 1048576 and 524288 at offsets 0 and 1048576.
	 */
	private void queueStreamBinary(String fileName, byte[] data) {
		Log.d("MiuraPinPad", "StreamBinary");
		pendingMessages.add(buildCommand(CommandType.SelectFile, fileName));
		int pos = 0;
		int maxLength = ONE_MEGABYTE;
		
		while (pos < data.length) {
			int chunkSize;

			if (pos + maxLength > data.length) 
				chunkSize = data.length - pos;
		    else 
		    	chunkSize = maxLength;
			
		    byte[] chunk = new byte[chunkSize];
			
		    for(int i=0;i<chunkSize; i++) {
		    	chunk[i] = data[i+pos];
		    }	

		   	pendingMessages.add(buildAmountCommand(pos, chunkSize));
		   	// The raw slice follows its header in the queue; RequestWriter sends the two back to
		   	// back.
		   	pendingMessages.add(chunk);
	
			pos += chunk.length;
		}
	}

	/**
	 * Handles a card status report with detail 5 during card entry, using the dfae22 data. When
	 * isServiceCodeValid passes the swipe is taken. Otherwise, with chip enabled, the cardholder
	 * is asked to insert until commandIndex reaches 3, and then the swipe is accepted. With chip
	 * off, swipe and contactless on, the swipe is taken.
	 */
	private void handleCardInterface(Hashtable<String, ArrayList<Integer>> tagTable) {
		ArrayList<Integer> status = tagTable.get("dfae22");
		if(status != null && status.size() > 0) {
			String cardDetails = listToAsciiString(status);
			if(CardEaseMobileUtils.isServiceCodeValid(cardDetails)) {
				if(!switchToSwipe(tagTable)) {
					errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.MagstripeInterfaceNotEnabledEMVFallbackNotPossible);
				
					setState(FlowState.StateTerminate);
				}
			} else if(properties.isEmvEnabled()) {
				// Counts removals from promptRemoveCard, the same counter promptCardPresentation
				// uses.
				if (commandIndex < 3) { 
					MessageBuilder message = buildCommand(CommandType.DisplayText, "Please Insert Card\n\nPress X to cancel");
					pendingMessages.add(message);
				} else {
					// pinEntered is set before the fallback swipe; buildTransactionRecord reads it
					// for the swipe CVM flag.
					checkList.pinEntered = true;
					
					if(!switchToSwipe(tagTable)) {
						errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.MagstripeInterfaceNotEnabledEMVFallbackNotPossible);
					
						setState(FlowState.StateTerminate);
					}
				}
			} else if(properties.isMagstripeEnabled()&&properties.isContactlessEnabled()) {
				if(!switchToSwipe(tagTable)) {
					errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.EMVInterfaceNotEnabled);
					
					setState(FlowState.StateTerminate);
				}
			}
		}
	}
	
	/**
	 * Connect result for the transaction constructors: on success the workers start, the listener
	 * is told, and a configuration check is queued; on failure idle status and ConnectionFailed
	 * are reported.
	 */
	private void onConnectionResult(boolean success) {
		if (success) {
			startWorkers();
			notifyConnected(true, (PortCommsConnectionErrorCode) null);
			PinPadStatusReporter.setState(PinPadStatus.UpdatingPinPad);
			queueMessage((Object) new OfflineAction(ActionType.ActionTypeCheckConfiguration));
		} else {
			PinPadStatusReporter.setState(PinPadStatus.Idle);
			notifyConnected(false, PortCommsConnectionErrorCode.ConnectionFailed);
		}
	}
	
	/**
	 * Parses the server reply with external entities turned off where the parser supports it, then
	 * reads its File elements; each parsing stage has its own error code.
	 */
	private static Hashtable<String, byte[]> parseXmlResponse(String response) throws ConnectionException2 {
		Hashtable<String, byte[]> results = null;
		Element root;

		// The text is turned back into bytes with the platform charset.
		ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes());
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		try {
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// parser does not support these features
		}
		DocumentBuilder dBuilder = null;
		Document doc = null;

		try {
			dBuilder = dbFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new ConnectionException2(ConnectionErrorCode.UnableToParseResponseXml);
		}

		try {
			doc = dBuilder.parse(bais);
		} catch (SAXException e) {
			throw new ConnectionException2(ConnectionErrorCode.ErrorParsingResponseXml);
		} catch (IOException e) {
			throw new ConnectionException2(ConnectionErrorCode.UnableToReadResponseXml);
		}

		// The root element is passed to parseConfigFiles.
		root = doc.getDocumentElement();
		if (root == null) {
			throw new ConnectionException2(ConnectionErrorCode.ReponseXmlNotFound);
		}
		results = parseConfigFiles(root);
		return (results);
	}
	
	/**
	 * Adopts tagTable as the swipe data and runs StateCardSwiped at once; returns false and
	 * changes nothing when swipes are disabled.
	 */
	private boolean switchToSwipe(Hashtable<String, ArrayList<Integer>> tagTable) {
		if(properties.isMagstripeEnabled()) {
			emvTagTable = tagTable;
			
			setState(FlowState.StateCardSwiped);
			
			return true;
		}			
		
		return false;
	}

	/**
	 * Reads the typed gratuity from dfa208 as decimal text and scales it by the currency exponent
	 * with rounding: 2.50 with exponent 2 gives 250, and 3 gives 300.
	 */
	private void parseAmount(ArrayList<Integer> response) {
		ParsedInt intResult = TlvUtils.readLength(response, 1);
		ArrayList<Integer> statusList;

		Hashtable<String, ArrayList<Integer>> tagTable = TlvUtils.parseTagMap(
				response, 1 + intResult.getLength(), intResult.getIntValue());
		statusList = tagTable.get("dfa208");
		byte[] str = new byte[statusList.size()];
		for (int j = 0; j < statusList.size(); j++) {
			str[j] = statusList.get(j).byteValue();
		}
		double amnt = Double.parseDouble(new String(str));
		// Math.round removes the error of the double multiplication, so 1.15 becomes 115 rather
		// than 114.
		amount = Math.round(amnt * Math.pow(10, exponent));
	}

	/**
	 * Handles a swipe reported during amount confirmation: the swipe replaces any chip data, the
	 * interface becomes ContactMag, and the flow goes to credit or debit selection unless an
	 * application was already selected, when it authorises at once. Without dfae22 nothing
	 * changes.
	 */
	private void handleContactMagStripe(Hashtable<String, ArrayList<Integer>> tagTable) {
		ArrayList<Integer> track2 = tagTable.get("dfae22");
		if(track2 != null && track2.size() > 0) {
			FlowState nextState;
			
			checkList.pinEntered = true;
			emvTagTable = tagTable;
			// Clears chip tags so later steps use the swipe data alone.
			iccTags = null;
			interfaceType = InterfaceType.ContactMag;
			
			if(extractCardData()) {
				if(!checkList.appSelected) {
					nextState = FlowState.StateCreditOrDebitSelection;
				} else {
					nextState = FlowState.StateOnlineAuthorisation;
				}
			} else {
				errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.CardDetailsUnavailable);
				
				nextState = FlowState.StateTerminate;
			}
			
			setState(nextState);
		}
	}
	
	/**
	 * Asks CardDateUtils.isWithinTransactionLimits about the total; a storage error is recorded
	 * and counts as false, so the request is not stored.
	 */
	private boolean checkStorageEntry(String trackDetails) {
		boolean first;
		
		try {
			first = CardDateUtils.isWithinTransactionLimits(trackDetails);
		} catch (StorageException e) {
			errorCodes.add(e.getStorageErrorCode());
			
			return false;
		}
		
		return first;
	}
	
	/**
	 * Returns dfa208 from a numeric entry reply as text; the reply must contain that tag.
	 */
	private String extractStringValue(ArrayList<Integer> response) {
		ParsedInt intResult = TlvUtils.readLength(response, 1);

		Hashtable<String, ArrayList<Integer>> tagTable = TlvUtils.parseTagMap(
				response, 1 + intResult.getLength(), intResult.getIntValue());
		
		ArrayList<Integer> cardDetails = tagTable.get("dfa208");
		
		byte[] detailsBytes = new byte[cardDetails.size()];
		
		for (int i = 0; i < cardDetails.size(); i++) {
			detailsBytes[i] = cardDetails.get(i).byteValue();
		}
		
		return new String(detailsBytes);
	}
	
	/**
	 * True when the pin pad version in lastDisplayText is at least currentVersion in both parts,
	 * each compared on its own. Both strings need exactly one dash; letters are removed from the
	 * pin pad's second part only. With 1-35a, 1-31 is true and 2-10 is false; anything unparsable
	 * is false.
	 */
	private boolean isVersionInRange(String currentVersion) {
		String[] oldVersion = lastDisplayText.split("-");
		String[] newVersion = currentVersion.split("-");

		if(oldVersion.length!=2||newVersion.length!=2)
			return false;

		try {
			int oldAppNumber = Integer.parseInt(oldVersion[0]);
			int oldVersionNumber = Integer.parseInt(oldVersion[1].replaceAll("[^0-9]", ""));

			int newAppNumber = Integer.parseInt(newVersion[0]);
			int newVersionNumber = Integer.parseInt(newVersion[1]);

			if(oldAppNumber>=newAppNumber&&oldVersionNumber>=newVersionNumber)
				return true;
			else
				return false;
		} catch (NumberFormatException e) {
			return false;
		}	
	}
	
	/**
	 * Turns the pin pad's 9a and 9f21 values, read as hex digits, into a date in the 2000s, stores
	 * it with the phone's time in dateRange and runs the drift check. Time bytes 09 30 15 give
	 * 09:30:15.
	 */
	private void updateSystemClock(ArrayList<Integer> response) {
		ParsedInt intResult = TlvUtils.readLength(response, 1);

		Hashtable<String, ArrayList<Integer>> tagTable = TlvUtils.parseTagMap(
				response, 1 + intResult.getLength(), intResult.getIntValue());

		ArrayList<Integer> dateList = tagTable.get("9a");
		ArrayList<Integer> timeList = tagTable.get("9f21");

		String date = TlvUtils.toHexString(dateList, dateList.size());
		String time = TlvUtils.toHexString(timeList, timeList.size());

		StringBuffer sbuf = new StringBuffer(21);
		sbuf.append("20");
		sbuf.append(date.substring(0, 2)); sbuf.append("-");
		sbuf.append(date.substring(2, 4)); sbuf.append("-");
		sbuf.append(date.substring(4, 6)); sbuf.append(" ");
		sbuf.append(time.substring(0, 2)); sbuf.append(":");
		sbuf.append(time.substring(2, 4)); sbuf.append(":");
		sbuf.append(time.substring(4, 6));

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

		Date newDate = null;
		try {
			newDate = format.parse(sbuf.toString());
			Log.d("MiuraPinPad","PED TIME: " + sbuf.toString() + " Parsed: " + format.format(newDate));
			Log.d("MiuraPinPad","MOBILE TIME: " + format.format(new Date()));
		} catch (ParseException e) {
			// A parse failure leaves the pin pad date null, and the drift check then changes
			// nothing.
			e.printStackTrace();
		}

		// The phone time is taken after parsing, so both readings are close together.
		dateRange = new Pair<Date, Date>(newDate, new Date());

		setState(FlowState.StateSystemClockUpdate);
	}

    private void markContactlessSupport(ArrayList<Integer> deviceModelTaglist) {
        // Read the length of the response data
        TlvUtils.ParsedInt len = TlvUtils.readLength(deviceModelTaglist, 1);
        int position = 1 + len.getLength();
        ArrayList<TlvUtils.TlvEntry> deviceModelTlv = TlvUtils.parseTlvs(deviceModelTaglist, position, len.getIntValue());

        // Collect the names held in each "ed" entry to check for contactless support
        List<String> tagNames = new ArrayList<String>();
        for (TlvUtils.TlvEntry tag : deviceModelTlv) {
            // Only ed entries are read, each needing a df0d name.
            if (tag.getTag().equalsIgnoreCase("ed")) {
                ArrayList<Integer> nameTlv = (ArrayList) TlvUtils.parseTagMap(tag.getValue(), 0, tag.getValue().size()).get("df0d");
                byte ascii[] = new byte[nameTlv.size()];
                for (int i = 0; i != ascii.length; i++) {
                    ascii[i] = nameTlv.get(i).byteValue();
                }
                tagNames.add(new String(ascii));
            }
        }
        // Only sets the flag; a reply without a Contactless entry leaves it as it was.
        if (tagNames.contains("Contactless") && properties.isContactlessEnabled()) {
            anotherCardAllowed = true;
        }
    }

    private void handleSoftwareVersion(ArrayList<Integer> deviceIdTlvList) {
        // Read the length of and then the Device ID string
        String pinPadSerial = getDeviceId(deviceIdTlvList);
        // The stored pin pad name is a fixed prefix plus the last three characters of the 9f1e
        // serial.
        properties.setPinPadName("Miura " + pinPadSerial.substring(pinPadSerial.length() - 3, pinPadSerial.length()));
        try {
            properties.save();
        } catch (StorageException e) {
            e.printStackTrace();
        }
        // Sets lastDisplayText and the software file list before the branch below reads them.
        processFileUpdate(deviceIdTlvList, CardEaseMobileProperties.FileCategory.Software);

        // With ready set the version read is all the check needs, so the link closes.
        if(ready)
        {
            setState(FlowState.StateCloseConnection);
        }
        else
        {

            // Software updates go first; otherwise configuration versions are read next.
            if (displayHistory != null && displayHistory.size() > 0)
            {
                setState(FlowState.StateConfigUpdateRequired);
            }
            else {
                setState(FlowState.StateGetConfiguration);
            }
        }
    }

    /**
     * After the configuration comparison the clock check comes next, and StateConfigUpdateCheck
     * then sends any listed files.
     */
    private void handleConfigurationReceived(ArrayList<Integer> configurationTlvList) {
        processFileUpdate(configurationTlvList, CardEaseMobileProperties.FileCategory.Configuration);
        setState(FlowState.StateSystemClockCheck);
    }

    private void handleP2PEGetFile(ArrayList<Integer> theTlvList) {
        // Select replies during file updates are ignored.
        if (currentState == FlowState.StateP2PEGetFile) {
            TlvUtils.ParsedInt size = TlvUtils.readLength(theTlvList, 1);
            ArrayList<Integer> fileSizeByte = (ArrayList) TlvUtils.parseTagMap(theTlvList, 1 + size.getLength(), size.getIntValue()).get("80");
            if (fileSizeByte != null) {
                // The file size is sent big-endian
                int fileSize = 0;
                // Bytes 01 2C give 300, which is read as 252 and then 48.
                for (int i = 0; i < fileSizeByte.size(); ++i) {
                    fileSize = (fileSize << 8) + fileSizeByte.get(i);
                }
                queueReadChunks(fileSize);
                // Queued after the reads, so the next file is selected only when this one has been
                // read.
                pendingMessages.add(new OfflineAction(OfflineAction.ActionType.ActionTypeGetNextP2PEFile));
            }
        }
    }

    /**
     * Drops the last two bytes of each reply and appends the rest under the current file name, so
     * the chunks of one file join in order.
     */
    private void storeFileData(ArrayList<Integer> deviceIdTlvList) {
        ArrayList<Integer> configData = fileContents.get(configFileNames[fileIndex]);
        if (configData != null) // we already have data for this file so append this to it.
        {
            configData.addAll(deviceIdTlvList.subList(0, deviceIdTlvList.size() - 2));
        } else {
            // This is a new file so create the data array and stick it on the hashtable
            configData = new ArrayList<Integer>(deviceIdTlvList.subList(0, deviceIdTlvList.size() - 2));
            fileContents.put(configFileNames[fileIndex], configData);
        }
    }

    private void routeCardMessage(ArrayList<Integer> buffer)
	{
		FlowState newState;
		// Routes a successful transaction reply by its first byte. Card details reads stop at
		// StateGetCardDetailsComplete for 226 to 228; otherwise 226 leads to risk management, 227
		// to decideNextState, 228 to authorisation and 229 to chooseStateAfterCardRead. Other
		// values are ignored.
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

				// The map is filled for decideNextState's df28 test.
				iccTags = parseIccTags(buffer, map);

				// Contactless replies can arrive before any interface is known;
				// detectInterfaceType reads it from 0xdf30 and interfaceTypeInferred records that
				// it was inferred.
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

				// Contactless refunds on the two schemes tested here go online first unless
				// contactlessRefundAuthorised is already set.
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

		// Queued so the writer enters the state after this reply has been handled.
		queueMessage(newState);
	}

	/**
	 * Chooses the route after the pin pad's final decision (message 229). For contactless cards
	 * that a CardUtils scheme test flags, the data is dropped and the cardholder asked to insert
	 * or swipe. Otherwise the host result, or OfflineApproved when there is none, decides between
	 * referral, refund routing, void, completion and forced acceptance.
	 */
	private void chooseStateAfterCardRead(ArrayList<Integer> data)
	{
		Hashtable<String, ArrayList<Integer>> map = new Hashtable<String, ArrayList<Integer>>();
		iccTags = parseIccTags(data, map);

		FlowState newState;
		ArrayList<Integer> value;
		Integer tcc;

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

			// With no host result yet, the card's own outcome counts as OfflineApproved.
			ReaderMarker marker;
			if (transaction != null)
			{
				marker = transaction.getStatus();
			}
			else
			{
				marker = ReaderMarker.OfflineApproved;
			}

			// Forced acceptance is considered only for an OfflineApproved outcome with forced
			// acceptance and offline auths supported, and valid expiry data for the interface.
			if (marker != ReaderMarker.OfflineApproved ||
				properties.isForcedAcceptanceSupported() == false ||
				properties.isOfflineAuthsSupported() == false ||
				(interfaceType != InterfaceType.ContactEMV || !validateExpiryDate()) &&
				(!interfaceType.isContactless() || !checkCardDetails()))
			{
				// A declined outcome completes without confirmation.
				if (marker != ReaderMarker.Declined )
				{
					if (marker == ReaderMarker.Referral)
					{
						if (interfaceType.isContactless())
						{
							// A referral needs a signature without df28, or when its first byte is
							// not a verified value (2 or 3 for contactless, 1, 2 or 4 for chip)
							// and the no-CVM signature setting is on.
							if (value == null || tcc != 2 && tcc != 3 && properties.isSignatureCheckRequiredWhenNoCvm())
							{
								checkList.referralSignatureRequired = true;
							}
						}
						else if (value == null || tcc != 1 && tcc != 2 && tcc != 4 && properties.isSignatureCheckRequiredWhenNoCvm())
						{
							checkList.referralSignatureRequired = true;
						}

						newState = FlowState.StateVoiceReferral;
					}
					else if (transactionType == TransactionTypeEnum.REFUND)
					{
						// Refunds continue unless offline auths are off for an offline result.
						if (marker != ReaderMarker.OfflineApproved || properties.isOfflineAuthsSupported())
						{
							// A refund skips the signature when df28 exists and the refund
							// signature setting for its interface is off.
							if (value != null && (interfaceType.isContactless() ? !properties.isContactlessSignatureRequired() : !properties.isSwipeRefundSignatureCheckRequired()))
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
						// Any other outcome completes; an OfflineApproved one is marked
						// offlineApproved.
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
				// Forced acceptance needs a signature first without df28 or without a verified
				// value when the no-CVM signature setting is on.
				if (value == null || (tcc != 2 && tcc != 3 && properties.isSignatureCheckRequiredWhenNoCvm()))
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
				if (value == null || (tcc != 1 && tcc != 2 && tcc != 4 && properties.isSignatureCheckRequiredWhenNoCvm()))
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
	 * Handles a key from dfa205: 27 cancels or skips the gratuity depending on the state, 13 moves
	 * the flow forward; other keys and states are ignored.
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
				// States before the card is authorised can be cancelled from the keypad; later
				// states ignore the key.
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
					// Cancel during the gratuity question or entry continues with the gratuity
					// unchanged.
					newState = FlowState.StateGratuityComplete;
				}
				else
				{
					return;
				}
				break;

			// Enter key
			case 13:
				// Enter before a card is presented starts contactless when that option exists,
				// offering a gratuity first on the first pass of a sale.
				if ((currentState == FlowState.StateStart ||
					 currentState == FlowState.StateContactlessStart) && anotherCardAllowed)
				{
					if (currentState == FlowState.StateStart && PinpadSupport.INSTANCE.isSupported() &&
							transactionType == TransactionTypeEnum.SALE && !checkList.gratuityAdded)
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
					// Enter confirms the amount.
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

        // Queued so the key takes effect after the current item.
        queueMessage(newState);
    }

    private void readCardTags(ArrayList<Integer> data)
    {
        TlvUtils.ParsedInt lengthDetails = TlvUtils.readLength(data, 1);
        iccTags = TlvUtils.parseTags(data, lengthDetails.getLength() + 1, lengthDetails.getIntValue());
    }

    /**
     * Returns the text of the first 9f1e entry, or null when there is none.
     */
    private String getDeviceId(ArrayList<Integer> data)
    {
        TlvUtils.ParsedInt lengthDetails = TlvUtils.readLength(data, 1);
        ArrayList<TlvUtils.TlvEntry> tlvs = TlvUtils.parseTlvs(data, lengthDetails.getLength() + 1,
                lengthDetails.getIntValue());
        Log.d("GetDeviceID", tlvs.toString());

        for (TlvUtils.TlvEntry tlv : tlvs)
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
     * Same framing as parseIccTags, without filling a map.
     */
    private ArrayList<ICCTag> parseCardTags(ArrayList<Integer> data)
    {
        TlvUtils.ParsedInt lengthDetails = TlvUtils.readLength(data, 1);
        return TlvUtils.parseTags(data, lengthDetails.getLength() + 1, lengthDetails.getIntValue());
    }

    /**
     * Each value is cut to a byte and the result read with the platform charset.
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

    /**
     * Check-path onReady handler: wakes waits, cancels alarms and reports a failed check.
     */
    private void onConnectionFailed()
    {
        cancelPendingWork();
        PinPadStatusReporter.setState(PinPadStatus.Idle);
        notifyCheckCompleted(false, CardEaseMobileErrorCode.PortCommsConnectionErrorCode.ConnectionFailed);
    }

    /**
     * The second byte of the first 0xdf30 value decides: 0 gives ContactlessMag and anything else
     * ContactlessEMV; with no such tag the type stays Unknown.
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

    /**
     * Transaction-path onReady handler: wakes waits, cancels alarms and reports a disconnect.
     */
    private void stopAndReset()
	{
		cancelPendingWork();
		notifyDisconnected();
	}


    /**
     * Blocks the caller until the UsbDisconnect reply clears awaitingResume under resumeLock;
     * there is no timeout and interrupts are ignored.
     */
    private void waitUntilResumed()
	{
		synchronized (resumeLock)
		{
			// Set inside the lock, so the reply cannot clear it before this thread starts waiting.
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

	/**
	 * Drops the link first, then wakes any blocked take so both workers see isReady turn false.
	 */
	private void stopTransport()
	{
        connection.disconnect();
		cancelPendingWork();
    }

	/**
	 * Wakes a blocked take so the writer notices a dropped link, then cancels both idle alarms and
	 * unregisters their receivers; an already removed receiver is ignored.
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
	 * Creates a new MessageQueue and clears leftover work, then starts one reader and one writer
	 * thread. The reader stops when isReady turns false; the writer stops when take returns empty
	 * with nothing queued, a send fails, or a reply wait ends with the link down.
	 */
	private void startWorkers()
	{
		messageQueue = new MessageQueue();
		pendingMessages.removeAllElements();

		Thread messagePump = new Thread(new ResponseReader());
		messagePump.start();

		Thread requestWriter = new Thread(new RequestWriter());
		requestWriter.start();
	}


	/**
	 * Cancels the idle message alarm and its receiver when scheduled; used before an idle screen
	 * or caller text replaces it.
	 */
	private void cancelIdleMessage()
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

	/**
	 * Cancels the idle close alarm and its receiver; nothing happens before the alarm service has
	 * been fetched.
	 */
	private void cancelIdleTimeout()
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
		// Closes the link and reports a disconnect. On USB with the link up, the disconnect
		// command is sent first and the caller waits for its reply.
		Log.d("MiuraPinPad", "close");

		// The state test keeps the writer, which calls this from StateUsbDiconnectComplete, from
		// waiting for a reply only it could process.
		if (ConnectionSettings.connectionType == ConnectionSettings.ConnectionType.Usb && currentState != FlowState.StateUsbDiconnectComplete && isReady())
		{
			queueMessage(buildUsbDisconnectCommand());
			waitUntilResumed();
		}

		stopTransport();
		notifyDisconnected();
	}

    /**
     * Writes the command's framed bytes; a failure ends the writer loop in RequestWriter.
     */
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

        connection.writeAll(command.buildMessage());

	}

	@Override
	void sendCommand(String text, int displayTimeoutSecs) throws PinpadCommandException
	{
		// Shows caller text only while idle, with at most 84 characters and four lines split on \n
		// or \r\n.
		if (currentState != FlowState.StateIdle)
		{
			throw new PinpadCommandException(CardEaseMobileErrorCode.PinpadCommandErrorCode.InvalidState);
		}

		if (text == null)
		{
			throw new PinpadCommandException(CardEaseMobileErrorCode.PinpadCommandErrorCode.NullDisplayText);
		}

		String[] lines = text.split("\\r?\\n");
		if (text.length() > 84 || lines.length > 4)
		{
			throw new PinpadCommandException(CardEaseMobileErrorCode.PinpadCommandErrorCode.DisplayTextTooLong);
		}

		cancelIdleMessage();
		cancelIdleTimeout();
        // Sent as given with blank set and no blink, bypassing formatDisplayText, so the caller's
        // own line breaks are kept.
        queueMessage(buildDisplayText(text, true, false));

        // A zero or negative timeout schedules nothing, but both idle receivers have already been
        // cancelled. With 10, the close timeout is passed as 310000.
        if (displayTimeoutSecs > 0)
		{
			// The merchant name returns after the timeout, and the idle close runs five minutes
			// after that.
			scheduleIdleMessage(displayTimeoutSecs * 1000);
			scheduleIdleTimeout(displayTimeoutSecs * 1000 + 300000);
		}
	}

	@Override
	void configureTransaction(String transactionId, int exponent, String currency,
							  TransactionTypeEnum transactionType) throws ConfigurationException
	{
        if (currentState != FlowState.StateIdle)
		{
			notifyTransactionError(CardEaseMobileErrorCode.TransactionErrorCode.UnableToStartPinpadTransaction);
			return;
		}
        try {
            // Clears the saved tags of the previous transaction; a storage failure is ignored.
            properties.saveLastTransactionTags((Vector) null);
        } catch (StorageException ex) {
        }

		this.transactionId = transactionId;
		this.exponent = exponent;
		this.currencyCode = currency;
		this.transactionType = transactionType;
		// The transaction date is taken when the transaction is configured.
		transactionDate = new Date();

		PinPadStatusReporter.setState(PinPadStatus.ProcessingTransaction);

        queueMessage(new OfflineAction(OfflineAction.ActionType.ActionTypeStartTransaction));
    }

    /**
     * Handles reports the pin pad sends on its own: 225 carries a card status (tag 48) or a key
     * press (dfa205), and 230 carries a code in c3 that drives beeps and progress updates.
     */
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

                // A card status report takes priority over a key value in the same message.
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
                    // 203 beeps once for a contactless success until 192 re-arms it; 206 beeps
                    // once per transaction.
                    case 203:
                        if (checkList.contactlessSuccessSignalled) {
                            return;
                        }
                        checkList.contactlessSuccessSignalled = true;
                        Beeper.play(Beeper.BeepType.ContactlessSuccess);
                        return;

                    case 3:
                        update = ProcessUpdate.ApplicationSelectionStarted;
                        break;

                    // Code 2 relates to PIN entry: dfa101 of 255 reports its start, and dfa102 of
                    // 1, 3 or 5 maps to last try, incorrect or completed; other values report
                    // nothing.
                    case 2:
                        ArrayList<Integer> pinEntry = map.get("dfa101");
                        if (pinEntry != null) {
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
                        // A failure re-arms the success beep so the next good tap is heard.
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
        // Accepts a signature only while awaitingSignature is set and none is held yet. A second call
        // returns false.
        synchronized (stateLock) {
            if (awaitingSignature) {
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
        // Does nothing unless awaitingSignature is set.
        if (!awaitingSignature) {
            return;
        }

        // A required signature must have been given to verifySignature first.
        if (properties.isSignatureCheckRequired() && signature == null) {
            throw new IllegalStateException("CardEaseMobile::signatureVerification Signature was not passed to the API");
        }

        // A decline, or any decision when isOperatorPinRequiredForRefunds is false, is taken at
        // once.
        if (!status || !properties.isOperatorPinRequiredForRefunds()) {
            active = status;
			awaitingSignature = false;
			checkList.signatureVerified = true;

            synchronized (stateLock) {
				// notify is enough: only the writer thread waits on stateLock.
				stateLock.notify();
            }
			return;
		}

        // Checks the PIN's form before comparing it with the stored operator PIN.
        CardEaseMobileUtils.validateOperatorPin(pinCode, "signatureVerification");

        if (pinCode.equals(properties.getOperatorPin())) {
            active = true;
			awaitingSignature = false;
			checkList.signatureVerified = true;

            synchronized (stateLock) {
				stateLock.notify();
            }
			return;
		}

        // messageSequence counts wrong operator PINs and is shared with processTransactionWithDetails.
        // Counting from zero with a maximum of 3, the first two wrong PINs sleep 3 seconds and
        // throw so the caller can retry. The third records the error and completes as declined.
        messageSequence++;
        if (messageSequence < properties.getOperatorPinVerificationRetries()) {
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
			awaitingSignature = false;
			checkList.signatureVerified = true;

            synchronized (stateLock) {
				stateLock.notify();
            }
			return;
		}
    }

    @Override
    void processTransactionWithDetails(boolean refunded, String authCode, String pinCode) throws TransactionException {
        if (!awaitingVoiceReferral) {
            return;
        }

        if (refunded && properties.isOperatorPinRequiredForRefunds()) {
            CardEaseMobileUtils.validateOperatorPin(pinCode, "voiceReferral");

            if (!pinCode.equals(properties.getOperatorPin())) {
                messageSequence++;
                if (messageSequence < properties.getOperatorPinVerificationRetries()) {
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
            // If validateVoiceAuthCode throws, the method ends before awaitingVoiceReferral is
            // cleared, so the wait continues and the caller can try again.
            CardEaseMobileUtils.validateVoiceAuthCode(authCode);
            transaction.setAuthCode(authCode);
        }

        // The answer is stored before the writer is woken, so StateVoiceReferralComplete reads it.
        checkList.voiceReferralApproved = refunded;
        awaitingVoiceReferral = false;
        synchronized (messageLock) {
            messageLock.notify();
        }
    }

    /**
     * Delivers the answer to a partial approval request; calls made while none is pending are
     * ignored.
     */
    @Override
    void processTransaction(boolean accepted, String operatorPin) throws TransactionException {
        if (awaitingPartialApproval) {
            // operatorPin is not checked here.
            checkList.partialApprovalRequired = accepted;
            awaitingPartialApproval = false;
            synchronized (partialApprovalLock) {
                partialApprovalLock.notify();
            }
        }
    }

    @Override
    void shutdown() {
        // Closes the link without the USB disconnect exchange that disconnect performs.
        stopTransport();
    }

    @Override
    void disconnect() {
        // Like initialise, but without notifyDisconnected; the USB disconnect exchange runs only
        // when the link is up.
        if (ConnectionSettings.connectionType == ConnectionSettings.ConnectionType.Usb && currentState != FlowState.StateUsbDiconnectComplete
                && isReady() && pendingMessages != null) {
            queueMessage(buildUsbDisconnectCommand());
            waitUntilResumed();
        }

        stopTransport();
    }
    private static final String[] INSERT_OR_SWIPE_PROMPT_PARTS = {"Insert or Swipe Card\nPress ", " for ", "\n\nPress X to cancel"};
    private static final String[] SWIPE_PROMPT_PARTS = {"Please Swipe Card\nPress ", " for ", "\n\nPress X to cancel"};
    /**
     * Monitor for the id verification wait, released by refundTransaction.
     */
    private final Object idVerificationLock = new Object();
    /**
     * Monitor for the forced acceptance wait, released by authoriseTransaction.
     */
    private final Object operatorAcceptanceLock = new Object();
    private volatile boolean awaitingIdVerification;
    private volatile boolean awaitingOperatorAcceptance;
    private volatile boolean awaitingPartialApproval;
    /**
     * Set from the P2PE status: true only when the status byte has both bit values 4 and 2.
     */
    private boolean p2peEnabled;

    /**
     * The writer thread: handles waiting messages, then takes the next pending item and runs it,
     * sending commands and waiting for each reply before the next. When the loop ends with the
     * flow mid-way it reports the broken connection.
     */
    private class RequestWriter implements Runnable {
        @Override
        public void run() {
            while (true) {
                boolean hasMore = MiuraPinPadController.this.waitForMessage();
                // Ends when take returned with nothing and no work is queued, normally because the
                // link dropped.
                if (!hasMore && MiuraPinPadController.this.pendingMessages.size() <= 0) {
                    break;
                }
                // Handles every message already waiting before anything new is sent.
                while (hasMore) {
                    hasMore = MiuraPinPadController.this.waitForMessage();
                }
                if (MiuraPinPadController.this.pendingMessages.size() > 0) {
                    Object pending = MiuraPinPadController.this.pendingMessages.remove(0);
                    if (pending instanceof MessageBuilder) {
                        try {
                            MessageBuilder builder = (MessageBuilder) pending;
                            MiuraPinPadController.this.sendCommand(builder);
                            // A binary stream command is followed in the queue by its raw data.
                            if (builder.getCommandType().equals(MessageBuilder.CommandType.StreamBinary) && MiuraPinPadController.this.pendingMessages.get(0) instanceof byte[]) {
                                byte[] data = (byte[]) MiuraPinPadController.this.pendingMessages.remove(0);
                                MiuraPinPadController.this.connection.writeAll(data);
                            }
                        } catch (ReaderException e) {
                            break;
                        }

                        // A reply wait that ends because the link dropped stops the writer.
                        if (!MiuraPinPadController.this.waitForResponse(((MessageBuilder) pending).getCommandType())) {
                            break;
                        }
                    } else if (pending instanceof OfflineAction) {
                        MiuraPinPadController.this.handleAction((OfflineAction) pending);
                    } else if (pending instanceof MiuraPinPadController.FlowState) {
                        MiuraPinPadController.this.setState((MiuraPinPadController.FlowState) pending);
                    }
                }
            }

            // Reached after the loop ends; idle, closing and finished setup states are normal
            // exits and report nothing.
            if (MiuraPinPadController.this.currentState != MiuraPinPadController.FlowState.StateIdle && MiuraPinPadController.this.currentState != MiuraPinPadController.FlowState.StateConfigUpdateComplete && MiuraPinPadController.this.currentState != MiuraPinPadController.FlowState.StateCloseConnection && MiuraPinPadController.this.currentState != MiuraPinPadController.FlowState.StateDeviceInfoCheckCompleted && MiuraPinPadController.this.currentState != MiuraPinPadController.FlowState.StateUsbDiconnectComplete) {
                PinPadStatusReporter.setState(PinPadStatus.Idle);
                // A file update cut off is reported as ConnectionClosed.
                if (MiuraPinPadController.this.currentState == MiuraPinPadController.FlowState.StateUpdatingConfigFiles) {
                    MiuraPinPadController.this.notifyInitialisationCompleted(false, CardEaseMobileErrorCode.PinpadConfigurationErrorCode.ConnectionClosed);
                } else if (MiuraPinPadController.this.currentState != MiuraPinPadController.FlowState.StateSystemClockCheck && MiuraPinPadController.this.currentState != MiuraPinPadController.FlowState.StateSystemClockUpdate && MiuraPinPadController.this.currentState != MiuraPinPadController.FlowState.StateSystemClockUpdateComplete && MiuraPinPadController.this.currentState != MiuraPinPadController.FlowState.StateGetSoftwareVersion && MiuraPinPadController.this.currentState != MiuraPinPadController.FlowState.StateIncompatibleOS && MiuraPinPadController.this.currentState != MiuraPinPadController.FlowState.StateGetConfiguration && MiuraPinPadController.this.currentState != MiuraPinPadController.FlowState.StateConfigUpdateCheck && MiuraPinPadController.this.currentState != MiuraPinPadController.FlowState.StateConfigUpdateRequired && MiuraPinPadController.this.currentState != MiuraPinPadController.FlowState.StateP2PEStatusCheck && MiuraPinPadController.this.currentState != MiuraPinPadController.FlowState.StateP2PEInitialise && MiuraPinPadController.this.currentState != MiuraPinPadController.FlowState.StateP2PEGetRKIFiles && MiuraPinPadController.this.currentState != MiuraPinPadController.FlowState.StateP2PEGetFile && MiuraPinPadController.this.currentState != MiuraPinPadController.FlowState.StateP2PETmsRequest && MiuraPinPadController.this.currentState != MiuraPinPadController.FlowState.StateP2PEImport && MiuraPinPadController.this.currentState != MiuraPinPadController.FlowState.StateDeviceInfoCheck && MiuraPinPadController.this.currentState != MiuraPinPadController.FlowState.StateP2PECheckComplete) {
                    // The host approved but the card was not finished, so the approval is voided
                    // at once on this thread.
                    if (MiuraPinPadController.this.transaction != null && (MiuraPinPadController.this.transaction.getStatus() == ReaderMarker.Approved || MiuraPinPadController.this.transaction.getStatus() == ReaderMarker.PartialApproval)) {
                        MiuraPinPadController.this.errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.PinpadConnectionClosed);
                        MiuraPinPadController.this.checkList.pinpadAvailable = false;
                        MiuraPinPadController.this.handleAction(new OfflineAction(OfflineAction.ActionType.ActionTypeOnlineVoid));
                    } else {
                        MiuraPinPadController.this.notifyTransactionError(CardEaseMobileErrorCode.TransactionErrorCode.PinpadConnectionClosed);
                    }
                } else {
                    // Any other setup state reports CheckNotComplete.
                    MiuraPinPadController.this.notifyInitialisationCompleted(false, CardEaseMobileErrorCode.PinpadConfigurationErrorCode.CheckNotComplete);
                }
            }

            Log.d("MiuraPinPad", "EXITING WRITER");
        }
    }

    private class ResponseReader implements Runnable {
        // A frame is 0x01, a control byte, a length byte, the payload and an XOR checksum;
        // returns the payload length, or -1 if no complete valid frame starts the buffer.
        int getPayloadLength(ArrayList<Integer> buffer) {
            int size = buffer.size();
            if (size < 4) {
                return -1;
            } else if (buffer.get(0) != 1) {
                return -1;
            } else if (buffer.get(1) != 0 && buffer.get(1) != 64 && buffer.get(1) != 1 && buffer.get(1) != 65) {
                return -1;
            } else {
                int length = buffer.get(2);
                if (length >= 1 && length < 255) {
                    if (size < length + 4) {
                        return -1;
                    } else {
                        int checksumIndex = length + 3;
                        return this.checksum(buffer, checksumIndex) != buffer.get(checksumIndex) ? -1 : length;
                    }
                } else {
                    return -1;
                }
            }
        }

        int checksum(ArrayList<Integer> buffer, int count) {
            int result = 0;

            for (int index = 0; index < count; ++index) {
                result ^= buffer.get(index);
            }

            return result;
        }

        @Override
        public void run() {
            ArrayList buffer = new ArrayList();
            MessageType messageType = MessageType.MessageTypeEmpty;
            ArrayList payload = null;

            while (MiuraPinPadController.this.isReady()) {
                ArrayList received = null;

                try {
                    received = MiuraPinPadController.this.connection.readAll();
                } catch (ReaderException e) {
                    continue;
                }

                if (received != null && buffer.addAll(received)) {
                    while (buffer.size() > 0) {
                        if ((Integer) buffer.get(0) != 1) {
                            while (buffer.size() > 0 && (Integer) buffer.get(0) != 1) {
                                buffer.remove(0);
                            }
                        } else {
                            int length = this.getPayloadLength(buffer);
                            if (length == -1) {
                                break;
                            }

                            int control = (Integer) buffer.get(1);
                            if (payload == null) {
                                payload = new ArrayList(buffer.subList(3, length + 3));
                                messageType = (control & 64) == 64 ? MessageType.MessageTypeUnsolicited : MessageType.MessageTypeResponse;
                            } else {
                                payload.addAll(buffer.subList(3, length + 3));
                            }

                            buffer.subList(0, length + 4).clear();
                            // Bit 0 of the control byte marks that more frames of this message follow.
                            if ((control & 1) == 0) {
                                MiuraPinPadController.this.messageQueue.put(new Message(payload, messageType));
                                payload = null;
                            }
                        }
                    }
                }
            }

            Log.d("MiuraPinPad", "EXITING READER");
        }
    }

    @Override
    void connect() throws PinpadCommandException {
        if (this.currentState != MiuraPinPadController.FlowState.StateIdle) {
            throw new PinpadCommandException(CardEaseMobileErrorCode.PinpadCommandErrorCode.InvalidState);
        } else {
            this.queueMessage(new OfflineAction(OfflineAction.ActionType.ActionTypeSetIdle));
        }
    }

    @Override
    void refundTransaction(boolean approved, String operatorPin) throws TransactionException {
        if (this.awaitingIdVerification) {
            if (approved && properties.isOperatorPinRequiredForVerification()) {
                CardEaseMobileUtils.validateOperatorPin(operatorPin, "idVerified");
                if (!operatorPin.equals(properties.getOperatorPin())) {
                    ++this.messageSequence;
                    if (this.messageSequence < properties.getOperatorPinVerificationRetries()) {
                        try {
                            TimeUnit.SECONDS.sleep(3L);
                        } catch (InterruptedException e) {
                        }

                        throw new TransactionException(CardEaseMobileErrorCode.TransactionErrorCode.OperatorPinIncorrect);
                    }

                    this.errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.OperatorPinIncorrect);
                    approved = false;
                }
            }

            this.checkList.idVerified = approved;
            this.awaitingIdVerification = false;
            synchronized (this.idVerificationLock) {
                this.idVerificationLock.notify();
            }

        }
    }

    @Override
    void authoriseTransaction(boolean approved, String operatorPin) throws TransactionException {
        if (this.awaitingOperatorAcceptance) {
            if (approved && properties.isOperatorPinRequiredForVerification()) {
                CardEaseMobileUtils.validateOperatorPin(operatorPin, "idVerified");
                if (!operatorPin.equals(properties.getOperatorPin())) {
                    ++this.messageSequence;
                    if (this.messageSequence < properties.getOperatorPinVerificationRetries()) {
                        try {
                            TimeUnit.SECONDS.sleep(3L);
                        } catch (InterruptedException e) {
                        }

                        throw new TransactionException(CardEaseMobileErrorCode.TransactionErrorCode.OperatorPinIncorrect);
                    }

                    this.errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.OperatorPinIncorrect);
                    approved = false;
                }
            }

            this.checkList.operatorAccepted = approved;
            this.awaitingOperatorAcceptance = false;
            synchronized (this.operatorAcceptanceLock) {
                this.operatorAcceptanceLock.notify();
            }

        }
    }

    @Override
    boolean isReady() {
        return this.connection.isConnected();
    }

    @Override
    void reboot() {
        if (this.currentState != MiuraPinPadController.FlowState.StateIdle) {
            Set<CardEaseMobileErrorCode> errors = new HashSet<>();
            errors.add(CardEaseMobileErrorCode.PinpadCommandErrorCode.UnableToStartGetCardDetails);
            this.notifyMessageWithErrors(null, null, null, false, errors);
            return;
        }

        PinPadStatusReporter.setState(PinPadStatus.GettingCardDetails);
        this.queueMessage(new OfflineAction(OfflineAction.ActionType.ActionTypeGetCardDetails));
    }

    void handleP2PEStatus(ArrayList<Integer> response) {
        TlvUtils.ParsedInt length = TlvUtils.readLength(response, 1);
        Hashtable tags = TlvUtils.parseTagMap(response, 1 + length.getLength(), length.getIntValue());
        ArrayList status = (ArrayList) tags.get("dfae01");
        if (status != null) {
            Integer statusByte = (Integer) status.get(0);
            if ((statusByte & 128) == 128) {
                CardEaseMobileErrorCode.P2PEErrorCode code = CardEaseMobileErrorCode.P2PEErrorCode.P2PEStatus;
                switch (statusByte) {
                case 129:
                    code = CardEaseMobileErrorCode.P2PEErrorCode.P2PEStatusRootCertificate;
                    break;
                case 130:
                    code = CardEaseMobileErrorCode.P2PEErrorCode.P2PEStatusProductCertificate;
                    break;
                case 131:
                    code = CardEaseMobileErrorCode.P2PEErrorCode.P2PEStatusTerminalCertificate;
                    break;
                case 132:
                    code = CardEaseMobileErrorCode.P2PEErrorCode.P2PEStatusKeySigningKey;
                    break;
                case 133:
                    code = CardEaseMobileErrorCode.P2PEErrorCode.P2PEStatusInternalError;
                }

                this.setState(MiuraPinPadController.FlowState.StateCloseConnection);
                this.notifyInitialisationCompleted(false, code);
            } else {
                MiuraPinPadController.FlowState nextState;
                if ((statusByte & 1) == 1) {
                    this.clearP2PEState();
                    nextState = MiuraPinPadController.FlowState.StateP2PEGetRKIFiles;
                } else if ((statusByte & 4) == 4) {
                    if ((statusByte & 2) == 2) {
                        this.p2peEnabled = true;
                    } else {
                        this.p2peEnabled = false;
                    }

                    nextState = MiuraPinPadController.FlowState.StateP2PECheckComplete;
                } else {
                    this.clearP2PEState();
                    nextState = MiuraPinPadController.FlowState.StateP2PEInitialise;
                }

                this.setState(nextState);
            }
        }

    }

    void handleInitialiseStatus(ArrayList<Integer> response) {
        if (response.get(response.size() - 2) == 159) {
            Integer errorByte = response.get(response.size() - 1);
            CardEaseMobileErrorCode.P2PEErrorCode code = CardEaseMobileErrorCode.P2PEErrorCode.P2PEInitialise;
            switch (errorByte) {
            case 224:
                code = CardEaseMobileErrorCode.P2PEErrorCode.P2PEInitialiseSystemFileOrCertificateMissing;
                break;
            case 225:
                code = CardEaseMobileErrorCode.P2PEErrorCode.P2PEInitialiseFailedToGenerateRSAKey;
                break;
            case 226:
                code = CardEaseMobileErrorCode.P2PEErrorCode.P2PEInitialiseFailedToLoadRSAKey;
                break;
            case 227:
                code = CardEaseMobileErrorCode.P2PEErrorCode.P2PEInitialiseFailedToCreateRSACertificate;
                break;
            case 228:
                code = CardEaseMobileErrorCode.P2PEErrorCode.P2PEInitialiseFailedToPrepareOutputFiles;
                break;
            case 229:
                code = CardEaseMobileErrorCode.P2PEErrorCode.P2PEInitialiseInternalError;
            }

            this.setState(MiuraPinPadController.FlowState.StateCloseConnection);
            this.notifyInitialisationCompleted(false, code);
        } else {
            this.setState(MiuraPinPadController.FlowState.StateP2PEStatusCheck);
        }

    }

    void handleImportStatus(ArrayList<Integer> response) {
        if (response.get(response.size() - 2) == 159) {
            Integer errorByte = response.get(response.size() - 1);
            CardEaseMobileErrorCode.P2PEErrorCode code = CardEaseMobileErrorCode.P2PEErrorCode.P2PEImport;
            switch (errorByte) {
            case 224:
                code = CardEaseMobileErrorCode.P2PEErrorCode.P2PEImportHSMFileMissing;
                break;
            case 225:
                code = CardEaseMobileErrorCode.P2PEErrorCode.P2PEImportFailedToValidateHSMcrt;
                break;
            case 226:
                code = CardEaseMobileErrorCode.P2PEErrorCode.P2PEImportFailedToLoadRSAKey;
                break;
            case 227:
                code = CardEaseMobileErrorCode.P2PEErrorCode.P2PEImportFailedToValidateTransportKey;
                break;
            case 228:
                code = CardEaseMobileErrorCode.P2PEErrorCode.P2PEImportFailedToInstallDUKPTKey;
                break;
            case 229:
                code = CardEaseMobileErrorCode.P2PEErrorCode.P2PEImportFailedToInstallDUKPTInitialKSN;
                break;
            case 230:
                code = CardEaseMobileErrorCode.P2PEErrorCode.P2PEImportInternalError;
            }

            this.setState(MiuraPinPadController.FlowState.StateCloseConnection);
            this.notifyInitialisationCompleted(false, code);
        } else {
            this.setState(MiuraPinPadController.FlowState.StateP2PEStatusCheck);
        }

    }

    Pair<List<ICCTag>, List<ExtendedProperty>> getCardProperties() {
        ArrayList tagsList = new ArrayList();
        ArrayList propertiesList = new ArrayList();
        Hashtable lookup = new Hashtable();
        if (this.iccTags != null && this.iccTags.size() > 0) {
            for (ICCTag tag : this.iccTags) {
                if (!tag.getID().equalsIgnoreCase("0xdfae02")) {
                    if (tag.getID().equalsIgnoreCase("0xdfae03")) {
                        propertiesList.add(new ExtendedProperty("dukptproduct", "MI01"));
                        propertiesList.add(new ExtendedProperty("dukptksn", tag.getValue()));
                        continue;
                    }
                    if (tag.getID().equalsIgnoreCase("0xdfae5a")) {
                        continue;
                    }
                    if (tag.getID().equalsIgnoreCase("0xDFAE04")) {
                        propertiesList.add(new ExtendedProperty("onlinepin-type", "dukpt"));
                        propertiesList.add(new ExtendedProperty("onlinepin-product", "MI01"));
                        propertiesList.add(new ExtendedProperty("onlinepin-block", tag.getValue()));
                        continue;
                    }
                    if (tag.getID().equalsIgnoreCase("0xDFAE05")) {
                        propertiesList.add(new ExtendedProperty("onlinepin-dukptksn", tag.getValue()));
                        continue;
                    }
                    // dfae57 is stored in cardDataString and left out. dfae6b is stored too but
                    // still falls through into the tag list.
                    if (tag.getID().equalsIgnoreCase("0xdfae57")) {
                        this.cardDataString = tag.getValue();
                        continue;
                    }
                    if (tag.getID().equalsIgnoreCase("0xdfae6b")) {
                        this.cardDataString = tag.getValue();
                    }
                } else {
                    tag.setID("EncryptedCardDetails");
                }

                lookup.put(tag.getID().toLowerCase(Locale.getDefault()), tag);
                tagsList.add(tag);
            }

            if (this.interfaceType != PinPad.InterfaceType.ContactMag) {
                tagsList = this.addDefaultTags(lookup, tagsList);
            }
        }
        return new Pair(tagsList, propertiesList);
    }

    enum FlowState {
        StateIdle,
        StateGetSoftwareVersion,
        StateIncompatibleOS,
        StateGetConfiguration,
        StateConfigUpdateCheck,
        StateConfigUpdateRequired,
        StateUpdatingConfigFiles,
        StateConfigUpdateComplete,
        StateSystemClockCheck,
        StateSystemClockUpdate,
        StateSystemClockUpdateComplete,
        StateUsbDiconnect,
        StateUsbDiconnectComplete,
        StateP2PEStatusCheck,
        StateP2PEInitialise,
        StateP2PEGetRKIFiles,
        StateP2PEGetFile,
        StateP2PETmsRequest,
        StateP2PEImport,
        StateP2PECheckComplete,
        StateCloseConnection,
        StateDeviceInfoCheck,
        StateDeviceInfoCheckCompleted,
        StateStart,
        StateCardInserted,
        StateStartGratuity,
        StateRequestGratuity,
        StateGratuityComplete,
        StateCreditOrDebitSelection,
        StateRequestCreditOrDebitSelection,
        StateCreditOrDebitSelectionCompleted,
        StateCardSwiped,
        StateAmountConfirmation,
        StateAmountConfirmed,
        StateMagstripeOnlinePin,
        StateTerminalRiskManagement,
        StateOnlineAuthorisation,
        StateOnlineAuthComplete,
        StateOnlineConfirmation,
        StateOnlineConfComplete,
        StateOnlineVoid,
        StateOnlineVoidComplete,
        StateOfflineNotification,
        StateOfflineNotificationComplete,
        StateComplete,
        StateTerminate,
        StateEmvStart,
        StateEmvMsrFallback,
        StateContactlessStart,
        StateICCRequestedByContactless,
        StateICCOrSwipeRequestedByContactless,
        StateSignatureVerification,
        StateSignatureVerificationComplete,
        StateVoiceReferral,
        StateVoiceReferralComplete,
        StateVoiceReferralNotification,
        StateVoiceReferralNotificationComplete,
        StateIdVerification,
        StateIdVerificationComplete,
        StateForcedAcceptance,
        StateForcedAcceptanceComplete,
        StatePartialApprovalConfirmation,
        StatePartialApprovalConfirmationComplete,
        StateGetCardDetails,
        StateGetCardDetailsStart,
        StateGetCardDetailsContactlessStart,
        StateGetCardDetailsComplete
    }
}
