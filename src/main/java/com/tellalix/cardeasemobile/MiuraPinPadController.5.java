package com.tellalix.cardeasemobile;

import android.app.AlarmManager;
import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Pair;
import com.tellalix.ICCTag;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs a pin pad through set-up, configuration update, P2PE key loading and transactions as a
 * chain of states. Each state queues commands and OfflineAction items on pendingMessages or moves
 * straight to the next state.
 */
class MiuraPinPadController extends PinPad {

    private static final String MSG_APPROVED = "Transaction Approved";
    private static final String MSG_DECLINED = "Transaction Declined";
    private static final String MSG_PARTIAL_APPROVAL = "Partial Approval";
    private static final String MSG_BALANCE_PREFIX = "Balance: ";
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
     * Read in this order through fileIndex. The P2PE request needs an entry for every one of these
     * names.
     */
    private String[] configFileNames = new String[]{"suggested-iksn.txt", "prod-sign.crt", "terminal.crt", "temp-keyload.crt"};

    private ConfirmationResponse pinPadSettings;

    private volatile boolean cancelled;
    private volatile boolean closing;
    private volatile boolean busy;
    private volatile boolean awaitingSignature;
    private boolean anotherCardAllowed;
    private Pair<Date, Date> dateRange;

    private final Object stateLock = new Object();       // for signature verification responses

    private volatile int messageSequence;
    private final Object partialApprovalLock = new Object();     // for partial amount confirmation
    private final Object messageLock = new Object();     // for voice referral responses
    private final Object queueLock = new Object();       // for id verification responses
    private final Object commandLock = new Object();     // for forced acceptance responses
    private volatile boolean awaitingVoiceReferral;
    private String deviceId;
    private volatile FlowState currentState;
    private ArrayList<String> displayHistory;

    private TransactionTypeEnum transactionType;
    private TransactionResultEnum transactionResult;
    private TransactionStateEnum transactionState;
    private AuthorisationResponse transaction;
    private long amount;
    private int exponent;
    private String transactionId;
    private Date transactionDate;
    private Hashtable<String,byte[]> rawTagValues;
    private Hashtable<String, ArrayList<Integer>> fileContents;
    private ArrayList<String> configFilesToUpdate;
    private ArrayList<String> contactlessFilesToUpdate;
    private int fileIndex;
    private String accountNumber;
    private ArrayList<ICCTag> iccTags;
    private boolean cancelPending;
    /**
     * Holds both pin pad commands and OfflineAction items in the order they are added. take()
     * stops waiting as soon as this is non-empty.
     */
    private volatile Vector<Object> pendingMessages;

    /**
     * A one-slot handoff of Message2 values between a thread calling put() and a thread calling
     * take().
     */
    private class MessageQueue {

        private Message2 message;
        private boolean empty = true;

        synchronized Message2 take() {
            // Waits only while the slot is empty, the pad is ready and nothing is queued in
            // pendingMessages. A wake-up with the slot still empty returns null rather than a
            // message, so the caller can send queued commands or stop when isReady() is false.
            while (empty && isReady() && pendingMessages.size() == 0) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
            // Freeing the slot and notifying lets a put() blocked on a full slot go ahead.
            if (!empty) {
                empty = true;
                notifyAll();
                return message;
            }
            return null;
        }

        synchronized void put(Message2 m) {

            // The slot holds one message at most. A second put() blocks until take() has consumed
            // the first.
            while (!empty) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
            empty = false;
            message = m;
            Log.d("MiuraPinPad", "Message:setMessage");
            notifyAll();
        }

        /**
         * Wakes take() without giving it a message, so it re-checks readiness and pendingMessages
         * and returns null if the slot is still empty.
         */
        synchronized void stopWait() {
            Log.d("MiuraPinPad", "Message:stopWait");
            notifyAll();
        }
    }

    enum MessageType {
        MessageTypeEmpty,
        MessageTypeResponse,
        MessageTypeUnsolicited,
    }

    private class Message2 {
        private ArrayList<Integer> data;
        private MessageType messageType;

        Message2(ArrayList<Integer> data, MessageType type) {
            this.data = data;
            messageType = type;
        }
    }

    /**
     * Moves to the given state and does that state's work: queues the pin pad commands and prompts it needs,
     * reports progress, or moves straight on to the next state.
     *
     * @param state The new state.
     */
    private void setState(FlowState state) {

        FlowState previousState = currentState;

        currentState = state;

        String messageText;

        switch (currentState) {
            case StateIdle:

                Log.d("MiuraPinPad", "Set state: Idle");

                if (alarmManager == null) {
                    alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
                }

                // After a completed or terminated transaction, or card details read from a chip
                // card, the result text was queued just before this. The merchant name is
                // therefore delayed by 30000 ms (30 s) through scheduleIdleMessage instead of
                // being queued straight after that text.
                if (previousState == FlowState.StateComplete || previousState == FlowState.StateTerminate || (previousState == FlowState.StateGetCardDetailsComplete && interfaceType == InterfaceType.ContactEMV)) {
                    cancelFirstReceiver();
                    scheduleIdleMessage(30000);
                } else {
                    pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, formatDisplayText(properties.getMerchantNameAddress()), true));
                }

                cancelSecondReceiver();
                // Rescheduled on every entry to Idle: 300000 ms, five minutes.
                scheduleIdleTimeout(300000);
                break;

            case StateGetSoftwareVersion:
                Log.d("MiuraPinPad", "Set state: Get Software Version");
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Checking\nConfiguration\n"));
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.ResetDevice));
                break;

            case StateDetectedLegacy:
                // The close state is entered before the failure is reported, so teardown has
                // started before the listener is told.
                setState(FlowState.StateCloseConnection);
                notifyInitialisationCompleted(false, CardEaseMobileErrorCode.PinpadConfigurationErrorCode.IncompatibleOSWithAppMode);
                break;

            case StateGetConfiguration:
                Log.d("MiuraPinPad", "Set state: Get Configuration");
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.GetConfiguration));
                break;

            case StateConfigUpdateCheck:
                Log.d("MiuraPinPad", "Set state: Config Update Check");
                // displayHistory holds software file names here. Any pending software,
                // configuration or contactless file leads to the update path.
                if ((displayHistory != null && displayHistory.size() > 0) || (configFilesToUpdate != null && configFilesToUpdate.size() > 0) || (contactlessFilesToUpdate != null && contactlessFilesToUpdate.size() > 0)) {
                    setState(FlowState.StateConfigUpdateRequired);
                } else {
                    setState(FlowState.StateP2PEStatusCheck);
                }
                break;

            case StateConfigUpdateRequired:
                Log.d("MiuraPinPad", "Set state: Config Update Required");
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Updating...\n"));

                // Software files take priority. When any are listed, configuration and contactless
                // files are not sent in this pass.
                if (displayHistory != null && displayHistory.size() > 0) {
                    // A software update always stops at StateConfigUpdateComplete with an Idle
                    // report, instead of going on to the P2PE check.
                    cancelPending = true;
                    for (String fileName : displayHistory) {
                        byte[] data = properties.readFileBytes(fileName, CardEaseMobileProperties.FileCategory.Software, null);
                        String name = properties.readFileName(fileName, CardEaseMobileProperties.FileCategory.Software);
                        if (name != null) {
                            fileName = name;
                        }
                        processFileData(fileName, data);
                        // Each file is marked and saved one at a time. A failed save is ignored
                        // and the loop goes on.
                        properties.markConfigFileUpdated(properties.getVersion());

                        try {
                            properties.save();
                        } catch (StorageException e) {
                        }
                    }
                } else if (configFilesToUpdate != null && configFilesToUpdate.size() > 0 || contactlessFilesToUpdate != null && contactlessFilesToUpdate.size() > 0) {
                    // The clock is set ahead of the configuration files on this branch only.
                    pendingMessages.add(buildCommand(MessageBuilder.CommandType.SetSystemClock));

                    // Starts false, so only an "mpi" file below can stop the flow after the
                    // update.
                    cancelPending = false;

                    if (configFilesToUpdate != null && configFilesToUpdate.size() > 0) {

                        for (String fileName : configFilesToUpdate) {
                            byte[] data = properties.readFileBytes(fileName, CardEaseMobileProperties.FileCategory.Configuration, null);
                            String name = properties.readFileName(fileName, CardEaseMobileProperties.FileCategory.Configuration);
                            if (name != null) {
                                fileName = name;
                            }
                            processFileData(fileName, data);
                            // A configuration file whose name starts with "mpi" in any letter case
                            // sets cancelPending, so the flow stops after the update. Names
                            // shorter than 3 characters never match.
                            if (fileName.length() >= 3 && fileName.substring(0, 3).compareToIgnoreCase("mpi") == 0) {
                                cancelPending = true;
                            }
                        }
                    }

                    if (contactlessFilesToUpdate != null && contactlessFilesToUpdate.size() > 0) {

                        for (String fileName : contactlessFilesToUpdate) {
                            byte[] data = properties.readFileBytes(fileName, CardEaseMobileProperties.FileCategory.ConfigurationContactless, null);
                            String name = properties.readFileName(fileName, CardEaseMobileProperties.FileCategory.ConfigurationContactless);
                            if (name != null) {
                                fileName = name;
                            }
                            processFileData(fileName, data);
                        }
                    }
                }

                setState(FlowState.StateUpdatingConfigFiles);

                break;

            case StateUpdatingConfigFiles:
                completeConfigUpdate();

                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Update Complete\n"));
                pendingMessages.add(new OfflineAction(OfflineAction.ActionType.ActionTypeNotifyRebootingDevice));
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.ResetDevice));
                // Over USB the flow waits for the disconnect command instead of moving on. Other
                // links go straight to StateConfigUpdateComplete once the reset is queued.
                if (ConnectionType.current == ConnectionType.Kind.Usb) {
                    pendingMessages.add(buildUsbDisconnectCommand());
                } else {
                    setState(FlowState.StateConfigUpdateComplete);
                }
                break;

            case StateConfigUpdateComplete:
                Log.d("MiuraPinPad", "Set state: Config Update Complete");
                if (cancelPending) {
                    statusReporter.report(PinPadStatus.Idle);
                } else {
                    setState(FlowState.StateP2PEStatusCheck);
                }
                break;

            case StateGetSystemClock:
                Log.d("MiuraPinPad", "Set state: Get System Clock");
                pendingMessages.addElement(buildCommand(MessageBuilder.CommandType.GetSystemClock));
                break;

            case StateSetSystemClock:
                // The pin pad clock is only reset when it is more than a minute out.
                if (dateRange != null && dateRange.first != null && dateRange.second != null
                        && Math.abs(dateRange.first.getTime() - dateRange.second.getTime()) > 60000L) {
                    Log.d("MiuraPinPad", "Set state: Set System Clock");
                    pendingMessages.addElement(buildCommand(MessageBuilder.CommandType.SetSystemClock));
                    // When dateRange.first is not today's date, a device reset is queued after the
                    // clock is set.
                    if (!DateUtils.isToday(dateRange.first.getTime())) {
                        Log.d("MiuraPinPad", "System Clock Date Change - Reset");
                        pendingMessages.addElement(buildCommand(MessageBuilder.CommandType.ResetDevice));
                        // Returns before StateSystemClockUpdateComplete. After a date change,
                        // dateRange is therefore not cleared and the config update check is not
                        // started from here.
                        return;
                    }
                }
                // Reached with no command sent when the dates are within a minute of each other.
                // For example, 45000 ms apart skips the update, while 90000 ms apart queues
                // SetSystemClock first.
                setState(FlowState.StateSystemClockUpdateComplete);
                break;

            case StateSystemClockUpdateComplete:
                dateRange = null;
                Log.d("MiuraPinPad", "Set state: Set System Clock Complete");
                setState(FlowState.StateConfigUpdateCheck);
                break;

            case StateUsbDiconnect:
                Log.d("MiuraPinPad", "StateUsbDisconnect");
                pendingMessages.add(buildUsbDisconnectCommand());
                break;

            case StateUsbDiconnectComplete:
                Log.d("MiuraPinPad", "StateUsbDiconnectComplete");
                initialise();
                statusReporter.report(PinPadStatus.Idle);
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
                // Restarts at the first name with an empty map, so entries from an earlier attempt
                // do not count.
                fileIndex = 0;
                fileContents = new Hashtable<>();
                setState(FlowState.StateP2PEGetFile);
                break;

            case StateP2PEGetFile:
                Log.d("MiuraPinPad", "Set state: P2PE Get File");
                // This state does not advance fileIndex. Each entry queues SelectFile for the
                // current name only.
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
                    // Runs the request on the calling thread. A ConnectionException closes the
                    // connection and reports the exception's own error code.
                    rawTagValues = postConfigRequest(fileContents, properties, deviceId, context);
                } catch (ConnectionException ce) {
                    setState(FlowState.StateCloseConnection);
                    notifyInitialisationCompleted(false, ce.getErrorCode());
                    return;
                }

                // An empty reply counts as failure, reported as P2PEFailedToGetHSMFiles.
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
                // Each returned entry is written to the pad with its key as the file name, before
                // the single P2PEImport command.
                for (String fileName : rawTagValues.keySet()) {
                    byte[] data = rawTagValues.get(fileName);
                    processFileData(fileName, data);
                }

                pendingMessages.add(buildCommand(MessageBuilder.CommandType.P2PEImport));
                break;

            case StateP2PEImportComplete:
                setState(FlowState.StateDeviceInfoCheck);
                break;

            case StateCloseConnection:
                Log.d("MiuraPinPad", "Set state: Close Connection");
                if (ConnectionType.current == ConnectionType.Kind.Usb) {
                    setState(FlowState.StateUsbDiconnect);
                } else {
                    initialise();
                    statusReporter.report(PinPadStatus.Idle);
                    if (ready) {
                        notifyCheckCompleted(true, null);
                    }
                }
                break;

            case StateDeviceInfoCheck:
                Log.d("MiuraPinPad", "Set state: Device Info Check");
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Checking Device\nInformation\n"));
                // Outside this version range no GetDeviceInfo is sent, anotherCardAllowed is
                // cleared and initialisation completes at once.
                if (isVersionInRange("1-31")) {
                    pendingMessages.add(buildCommand(MessageBuilder.CommandType.GetDeviceInfo));
                } else {
                    anotherCardAllowed = false;
                    setState(FlowState.StateDeviceInfoCheckCompleted);
                }
                break;

            case StateDeviceInfoCheckCompleted:
                Log.d("MiuraPinPad", "Set state: Device Info Check Completed");
                // Idle is entered before the caller is told, so the merchant name display is
                // already queued.
                setState(FlowState.StateIdle);
                notifyInitialisationCompleted(true, null);
                break;

            case StateStart:
                Log.d("MiuraPinPad", "Set state: Start");
                notifyProcessUpdate(ProcessUpdate.StartingTransaction);
                requestInitialStatus();
                break;

            case StateCardInserted:
                Log.d("MiuraPinPad", "Set state: Card Inserted");
                notifyProcessUpdate(ProcessUpdate.SmartcardInserted);
                if (PinpadSupport.INSTANCE.isSupported() && transactionType == TransactionTypeEnum.SALE && !checkList.gratuityAdded) {
                    setState(FlowState.StateStartGratuity);
                } else {
                    setState(FlowState.StateAmountConfirmation);
                }
                break;

            case StateStartGratuity:
                notifyProcessUpdate(ProcessUpdate.GratuityStarted);
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Add Gratuity?\n\n\nX for no."));
                // Set here so the gratuity conditions in later states fail, and the prompt is not
                // shown again while the flag stays set.
                checkList.gratuityAdded = true;
                break;

            case StateGratuity:
                pendingMessages.add(buildSetupCommand());
                break;

            case StateGratuityCompleted:
                notifyProcessUpdate(ProcessUpdate.GratuityCompleted);
                // A maximum of -1 turns the limit off. transactionId is parsed as a number and
                // added to amount. For example, "1000" plus 150 gives 1150, which is over a
                // maximum of 1100, so the flow terminates with AmountTooLarge. A non-numeric
                // transactionId makes Long.parseLong throw NumberFormatException.
                if (properties.getMaximumAmount() != -1 && Long.parseLong(transactionId) + amount > properties.getMaximumAmount()) {
                    errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.AmountTooLarge);
                    setState(FlowState.StateTerminate);
                } else if (interfaceType == InterfaceType.Unknown) {
                    setState(FlowState.StateContactlessStart);
                } else {
                    setState(FlowState.StateAmountConfirmation);
                }
                break;

            case StateCreditOrDebitSelection:
                Log.d("MiuraPinPad", "Set state: Credit or Debit Selection");
                routeAfterCardSelection();
                break;

            case StateCreditOrDebitRequest:
                Log.d("MiuraPinPad", "Set state: Credit or Debit Request");
                pendingMessages.add(buildCreditOrDebitRequest());
                break;

            case StateCreditOrDebitSelectionComplete:
                Log.d("MiuraPinPad", "Set state: Credit or Debit Selection Completed");
                // While gratuity is still to come, a fallback swipe goes straight to online PIN or
                // authorisation. It skips both gratuity and amount confirmation; without fallback
                // the gratuity prompt comes next.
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
                // Set before the tags load, so every later interface check treats the card as
                // swiped.
                interfaceType = InterfaceType.ContactMag;
                if (loadEmvTags()) {

                    // A swipe during a card details read ends that flow here and never reaches
                    // amount confirmation.
                    if (previousState == FlowState.StateGetCardDetails) {
                        setState(FlowState.StateGetCardDetailsComplete);
                    } else {

                        if (properties.isCreditDebitSelectable()) {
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
                    errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.CardDetailsUnavailable);
                    setState(FlowState.StateTerminate);
                }
                break;

            case StateAmountConfirmation:
                Log.d("MiuraPinPad", "Set state: AmountConfirmation");
                messageText = String.format("Please confirm amount\n%s%s\n\nPress X to cancel", properties.getCurrency().getSymbol(), CardUtils.formatAddedAmount(transactionId, exponent, amount));
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, messageText));
                notifyProcessUpdate(ProcessUpdate.AmountConfirmationStarted);
                break;

            case StateAmountConfirmed:
                Log.d("MiuraPinPad", "Set state: AmountConfirmed");
                notifyProcessUpdate(ProcessUpdate.AmountConfirmationCompleted);

                checkList.amountConfirmed = true;
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Processing\ntransaction.\n\nPlease wait..."));

                // Only a chip card starts an EMV transaction on the pad. Any other interface goes
                // online directly, through online PIN when magstripeOnlinePin is set.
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
                pendingMessages.add(buildOnlinePinCommand());
                break;

            case StateTerminalRiskManagement:
                Log.d("MiuraPinPad", "Set state: Terminal Risk Management");
                messageText = String.format("Processing\ntransaction.\n\nPlease wait...");
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, messageText));

                pendingMessages.add(buildCommand(MessageBuilder.CommandType.ContinueTransactionTRM));
                break;

            case StateOnlineAuthorisation:
                Log.d("MiuraPinPad", "Set state: OnlineAuthorisation");
                messageText = String.format("Processing\ntransaction.\n\nPlease wait...");
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, messageText));

                pendingMessages.add(new OfflineAction(OfflineAction.ActionType.ActionTypeOnlineAuthorisation));
                break;

            case StateOnlineAuthComplete:
                Log.d("MiuraPinPad", "Set state: OnlineAuthComplete");
                checkAuthResponseCode();

                errorCodes.addAll(transaction.getErrors());

                if (interfaceType == InterfaceType.ContactEMV || interfaceType.isContactless()) {
                    CardSchemeID scheme = CardUtils.findCardScheme(iccTags, "0xdfae57");

                    // Contactless MasterCard or Maestro refunds skip ContinueTransaction and go
                    // straight to signature routing.
                    if ((interfaceType.isContactless()) && ((scheme == CardSchemeID.MasterCard || scheme == CardSchemeID.Maestro)) && transactionType == TransactionTypeEnum.REFUND) {
                        determineSignatureRoute();
                        break;
                    }

                    pendingMessages.add(buildCommand(MessageBuilder.CommandType.ContinueTransaction));
                } else {
                    routeAfterApproval();
                }
                break;

            case StateOnlineConfirmation:
                Log.d("MiuraPinPad", "Set state: OnlineConfirmation");
                pendingMessages.add(new OfflineAction(OfflineAction.ActionType.ActionTypeOnlineConfirmation));
                break;

            case StateOnlineConfComplete:
                Log.d("MiuraPinPad", "Set state: OnlineConfComplete");
                if (pinPadSettings.getStatus() == ReaderMarker.Approved) {
                    transactionState = TransactionStateEnum.Committed;
                } else if (pinPadSettings.getStatus() == ReaderMarker.Error && checkList.consumerVerified) {
                    transactionState = TransactionStateEnum.Committed;
                    errorCodes.clear();
                }

                setState( FlowState.StateComplete);
                return;

            case StateOnlineVoid:
                Log.d("MiuraPinPad", "Set state: OnlineVoid");
                pendingMessages.add(new OfflineAction(OfflineAction.ActionType.ActionTypeOnlineVoid));
                break;

            case StateOnlineVoidComplete:
                Log.d("MiuraPinPad", "Set state: OnlineVoidComplete");
                if (pinPadSettings.getStatus() == ReaderMarker.Approved) {
                    transactionState = TransactionStateEnum.Void;
                } else if (pinPadSettings.getStatus() == ReaderMarker.Error && checkList.consumerVerified) {
                    transactionState = TransactionStateEnum.Void;
                    errorCodes.clear();
                } else {
                    // Neither approved nor an Error with a verified cardholder, so the void stays
                    // uncommitted.
                    transactionState = TransactionStateEnum.UnCommittedVoid;
                }

                setState(FlowState.StateComplete);
                return;

            case StateOfflineNotification:
                Log.d("MiuraPinPad", "Set state: OfflineNotification");
                pendingMessages.add(new OfflineAction(OfflineAction.ActionType.ActionTypeOfflineNotification));
                break;

            case StateOfflineNotificationComplete:
                Log.d("MiuraPinPad", "Set state: OfflineNotificationComplete");
                errorCodes.addAll(pinPadSettings.getErrors());

                // The same Error rule applies, and it also decides checkList.approved for the
                // result display.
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

                if (interfaceType.isContactless()) {
                    String balanceString = CardUtils.getVisaFieldValue(iccTags);
                    if (balanceString != null) {
                        balance = CardUtils.formatAddedAmount(balanceString, properties.getCurrency().getExponent(), 0L);
                    }
                }

                String messageTextComplete;
                // Number of lines already on the display, used to push the remove card prompt down.
                int count = 2;

                if (checkList.approved) {
                    if (transaction != null && transaction.getMarker() == ReaderMarker.PartialApproval) {
                        messageTextComplete = MSG_PARTIAL_APPROVAL + "\n" + properties.getCurrency().getSymbol() + CardUtils.formatAddedAmount(transaction.getApprovedAmount(), exponent, 0L);
                    } else {
                        messageTextComplete = MSG_APPROVED;
                        count = 1;
                    }

                    if (balance != null) {
                        messageTextComplete += "\n" + MSG_BALANCE_PREFIX + properties.getCurrency().getCharCode() + balance;
                        count++;
                    }

                    if (checkList.removeCardRequired) {
                        // Pads the text so the prompt lands below the third line. For example, a
                        // plain approval with no balance has count 1, gets two newlines, and the
                        // prompt shows on the fourth line. A partial approval with a balance
                        // already has count 3 and gets no padding.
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

                if (checkList.approved) {
                    if (transaction != null && transaction.getMarker() == ReaderMarker.PartialApproval) {
                        transactionResult = TransactionResultEnum.PartialApproval;
                    } else {
                        transactionResult = TransactionResultEnum.Approved;
                    }
                } else {
                    transactionResult = TransactionResultEnum.Declined;
                }

                Transaction tran = buildTransactionRecord();

                try {

                    // Storage failures while saving the record or its tags are ignored. The result
                    // is still reported below.
                    properties.saveTransaction(tran);

                } catch (StorageException ex) {

                }

                try {
                    if (interfaceType == InterfaceType.ContactEMV || interfaceType.isContactless()) {
                        properties.saveTags(tran.getTags());
                    }
                } catch (StorageException ex) {

                }

                // Idle is entered before notifyTransactionResult. Coming from StateComplete, it
                // delays the merchant name, so the result text stays queued as the last display.
                setState(FlowState.StateIdle);

                ReceiptData data = ReceiptData.createReceiptData(tran);

                notifyTransactionResult(new StandaloneTransactionResult(transactionResult, transactionState, getPrimaryReference(), transactionType, getCurrencyCode(), getMaskedPan(), CardUtils.addToNumber(transactionId, amount), getTransactionTime(),
                        CardUtils.getRecordDateOrDefault(transaction, transactionDate), CardUtils.getRecordDate(transaction), data), errorCodes);
                break;

            case StateTerminate:

                Log.d("MiuraPinPad", "Set state: Terminate");

                // Drops anything still queued, so the terminated text is the next thing sent.
                pendingMessages.clear();

                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Transaction\nTerminated"));
                setState(FlowState.StateIdle);
                // Card details flows report through notifyMessageWithErrors; transactions report
                // through notifyErrors.
                if (previousState == FlowState.StateGetCardDetails || previousState == FlowState.StateGetCardDetailsStart || previousState == FlowState.StateGetCardDetailsContactlessStart || previousState == FlowState.StateGetCardDetailsComplete) {
                    notifyMessageWithErrors(null, null, null, false, errorCodes);
                }else{
                    notifyErrors(errorCodes);
                }
                return;

            case StateEmvStart:
                Log.d("MiuraPinPad", "Set state: Start");
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.StartTransaction));
                break;

            case StateEmvMsrFallback:
                Log.d("MiuraPinPad", "Set state: EmvMsrFallback");

                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, removeAndSwipePrompt));
                // Read by StateCreditOrDebitSelectionComplete, which then sends the swiped card
                // straight online.
                checkList.fallbackRequired = true;
                break;

            case StateContactlessStart:
                Log.d("MiuraPinPad", "Set state: StartContactlessTransaction");
                startContactlessTransaction();
                break;

            case StateICCRequestedByContactless:
                Log.d("MiuraPinPad", "Set state: StateICCRequestedByContactless");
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

                Transaction record = buildTransactionRecord();

                properties.setTransactionData(record);

                // Set before requestSignature is called, so an answer that clears the flag at once
                // is not overwritten by a later set that would leave the loop below waiting for
                // good.
                awaitingSignature = true;
                messageSequence = 0;
                requestSignature(true, properties.getMaxBufferSize(), new MerchantReceiptData(record));

                synchronized (stateLock) {
                    // This blocks the thread that called setState until another thread sets
                    // awaitingSignature false and notifies stateLock. An interrupt is only printed
                    // and the wait goes on.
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

                // Clears the record stored when signature verification started.
                properties.setTransactionData(null);

                notifyProcessUpdate(ProcessUpdate.SignatureVerificationCompleted);
                if (checkList.forcedAcceptance) {
                    setState(FlowState.StateForcedAcceptance);
                } else {

                    // With no authorisation response the marker counts as Error.
                    ReaderMarker marker = ReaderMarker.Error;
                    if (transaction != null) {
                        marker = transaction.getMarker();
                    }

                    // When active is false the flow never reaches online confirmation. It either
                    // completes, notifies a referral or voids.
                    if (active) {
                        // On chip or contactless, an Error marker or bypassChecks leads to an
                        // offline notification instead of online confirmation.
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
                // Set before the request for the same reason as awaitingSignature. The loop below
                // ends only when it is cleared and messageLock is notified.
                awaitingVoiceReferral = true;
                messageSequence = 0;

                // transaction must be set by now; the referral number comes from the authorisation
                // response.
                String phoneNumber = transaction.getVoiceReferralTelephoneNumber();
                requestVoiceReferral(true, phoneNumber, properties.getMaxBufferSize());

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
                if (checkList.voiceReferralRequired) {
                    // A signature is needed for chip or contactless cards when signatureRequired
                    // is set and noCardholderVerification is not. For swiped cards it is needed
                    // when the terminal has signatures enabled.
                    if (((interfaceType == InterfaceType.ContactEMV || interfaceType.isContactless()) && checkList.signatureRequired && !checkList.noCardholderVerification) || (interfaceType == InterfaceType.ContactMag && properties.isSignatureEnabled())) {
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

                pendingMessages.add(new OfflineAction(OfflineAction.ActionType.ActionTypeVoiceReferralNotification));
                break;

            case StateVoiceReferralNotificationComplete:
                Log.d("MiuraPinPad", "Set state: StateVoiceReferralNotificationComplete");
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
                // closing marks the wait for the id verification answer on queueLock. It is set
                // before the request for the same reason as awaitingSignature.
                closing = true;
                messageSequence = 0;
                requestIdVerification();

                synchronized (queueLock) {
                    while (closing) {
                        try {
                            queueLock.wait();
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

                // Here cancelled marks the wait for the forced acceptance answer. The loop below
                // ends only when it is set false and commandLock is notified.
                cancelled = true;
                messageSequence = 0;

                requestForcedAcceptance();

                synchronized (commandLock) {
                    while (cancelled) {
                        try {
                            commandLock.wait();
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

                if (checkList.forcedAcceptanceAllowed) {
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

                // busy marks the wait for the partial approval answer on partialApprovalLock. It
                // is set before the request so an early answer is not lost.
                busy = true;
                messageSequence = 0;
                requestPartialApproval(transaction.getApprovedAmount());

                synchronized (partialApprovalLock) {
                    while (busy) {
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
                if (checkList.partialApprovalRequired) {
                    // Uses the same signature rule as after a voice referral.
                    if (((interfaceType == InterfaceType.ContactEMV || interfaceType.isContactless()) && checkList.signatureRequired && !checkList.noCardholderVerification) || (interfaceType == InterfaceType.ContactMag && properties.isSignatureEnabled())) {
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
                requestInitialStatus();
                break;

            case StateGetCardDetailsStart:
                Log.d("MiuraPinPad", "Set state: Get Card Details Start");
                completeCardDetailsStart();

                pendingMessages.add(buildCommand(MessageBuilder.CommandType.StartTransaction));
                break;

            case StateGetCardDetailsContactlessStart:
                Log.d("MiuraPinPad", "Set state: Get Card Contactless Start");
                startContactlessTransaction();
                break;

            case StateGetCardDetailsComplete:
                Log.d("MiuraPinPad", "Set state: Get Card Details Complete");

                notifyProcessUpdate(ProcessUpdate.ProcessGetCardDetailsCompleted);
                sendCardData(previousState);
                completeCardDetailsStart();
                // After the card data is sent, an abort ends the transaction on the pad, so this
                // flow takes no payment.
                pendingMessages.add(buildAbortCommand());
                break;

            default:
                return;
        }
    }

}
