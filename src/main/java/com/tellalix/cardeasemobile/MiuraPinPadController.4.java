package com.tellalix.cardeasemobile;

import android.util.Log;
import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.TransactionErrorCode;
import com.tellalix.cardeasemobile.MiuraCommand.CommandType;
import java.util.ArrayList;
import java.util.Vector;

class MiuraPinPadController extends PinPad {
    private static final String APPROVED_MESSAGE = "Transaction Approved";

    private static final String INSERT_CARD_MESSAGE = "Please Insert Card\n\nPress X to cancel";
    /**
     * All four prompt arrays have three fragments in the same order, so any of them can be passed
     * to buildInsertCardPrompt.
     */
    private static final String[] CARD_INSERT_PROMPT_PARTS = { "Please Insert Card\nPress ", " for ", " with\nanother card\nPress X to cancel" };
    private static final String[] PRESS_PROMPTS = { "Press ", " for ", " with\nanother card\n\nPress X to cancel" };
    private static final String[] SWIPE_CARD_PROMPTS = { "Please Swipe Card\nPress ", " for ", " with\nanother card\nPress X to cancel" };
    private static final String[] INSERT_OR_SWIPE_PROMPTS = { "Insert or Swipe Card\nPress ", " for ", " with\nanother card\nPress X to cancel" };

    /**
     * A one-slot hand-off between the thread that receives replies and the thread that consumes
     * them, guarded by this object's monitor.
     */
    private class MessageQueue {
        private Message2 message;
        private boolean empty = true;

        synchronized Message2 take() {
            // Waits only while the slot is empty, the pad is ready and nothing is pending. It
            // returns null when the pad stops being ready or a pending message is queued, so
            // callers must handle null.
            while (empty && isReady() && pendingMessages.size() == 0) {
                try {
                    // Interrupts are swallowed and the loop re-checks its condition, so only a
                    // notify that changes the state ends the wait.
                    wait();
                } catch (InterruptedException e) {
                }
            }

            if (!empty) {
                empty = true;

                // Wakes a producer blocked in put(), which can fill the slot now that it is empty
                // again.
                notifyAll();
                return message;
            }

            return null;
        }

        synchronized void put(Message2 message) {
            // The queue holds one message. A second put() blocks until take() empties the slot, so
            // no message is overwritten.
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

            // Changes nothing. It only wakes waiters so take() re-checks isReady() and
            // pendingMessages and can return null.
            notifyAll();
        }
    }

    enum MessageType {
        MessageTypeEmpty, MessageTypeResponse, MessageTypeUnsolicited;
    }

    private class Message2 {
        private MessageType messageType;
        private ArrayList<Integer> data;

        Message2(ArrayList<Integer> data, MessageType messageType) {
            this.data = data;
            this.messageType = messageType;
        }
    }

    // Private attributes
    private final Object resumeLock = new Object();
    private volatile FlowState currentState;
    private boolean anotherCardAllowed;
    private boolean awaitingResume;

    private volatile Vector<Object> pendingMessages;

    private long amount;

    private void processResponse(CommandType command, ArrayList<Integer> data) {
        Log.d("MiuraPinPad", "Process Response Message");

        // Replies end in two status bytes, so i - 2 and i - 1 index them. A reply shorter than two
        // elements throws here.
        int i = data.size();

        switch (command) {
            case GetDeviceInfo: {
                Log.d("MiuraPinPad", "GetDeviceInfo");

                // A 0x9f status means the info could not be read. Another card is then not allowed
                // and contactless support is not marked. The flow continues either way.
                if (data.get(i - 2) == 0x9f) {
                    anotherCardAllowed = false;
                } else {
                    markContactlessSupport(data);
                }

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

                // On a 0x9f status, a gratuity request is treated as a zero tip, but a
                // credit/debit selection is treated as a user cancel.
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
                        String value = extractStringValue(data);

                        if (value.equals("1")) {
                            // Chose Debit
                            setState(FlowState.StateCreditOrDebitSelectionCompleted);
                        } else if (value.equals("2")) {
                            // Chose credit
                            checkList.creditSelected = true;
                            setState(FlowState.StateCreditOrDebitSelectionCompleted);
                        } else {
                            // Any entry other than "1" or "2" leaves the state unchanged, so the
                            // selection step does not complete here.
                            pendingMessages.add(buildApprovedMessage());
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

                // The same command answers two flows. In any other state the reply is ignored.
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
                    // Any longer successful reply carries card data, which must be parsed before
                    // online authorisation.
                    parseCardTags(data);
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

                // After card details are read, an abort returns to idle and shows the remove-card
                // prompt instead of terminating.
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
                    // 0x2a is checked apart from the switch and always maps to MissingFileError.
                    if (data.get(i - 1) != 0x2a) {
                        switch (data.get(i - 1)) {
                            case 0x21:
                                errorCodes.add(TransactionErrorCode.InvalidDataInCommandError);
                                setState(FlowState.StateTerminate);
                                break;

                            case 0x28:
                            case 0x30:
                                // These codes fall back to the magstripe reader only if swipe is
                                // enabled. Otherwise the transaction ends with an error.
                                if (properties.isSwipeEnabled()) {
                                    setState(FlowState.StateEmvMsrFallback);
                                } else {
                                    errorCodes.add(TransactionErrorCode.MagstripeInterfaceNotEnabledEMVFallbackNotPossible);
                                    setState(FlowState.StateTerminate);
                                }
                                break;

                            case 0x26:
                                errorCodes.add(TransactionErrorCode.TransactionAlreadyInProgressError);

                                // During ContinueTransaction the card has already been used, so
                                // online is disabled and an online void runs instead of a plain
                                // terminate.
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

                                // Same rule as 0x26: only ContinueTransaction voids; earlier
                                // commands terminate.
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

                            // These codes add no error and change no state. The flow waits for a
                            // later reply.
                            case 0x44:
                            case 0x43:
                                break;

                            case 0xc1:
                                setState(FlowState.StateICCOrSwipeRequestedByContactless);
                                break;

                            case 0xc3:
                                setState(FlowState.StateICCRequestedByContactless);
                                break;

                            case 0xc2:
                                processUpdate(ProcessUpdate.UnsupportedCardTapped);

                                // The error beep plays once per checkList, even if several
                                // unsupported cards are tapped.
                                if (checkList.contactlessErrorBeeped == false) {
                                    checkList.contactlessErrorBeeped = true;
                                    Beeper.play(Beeper.BeepType.ContactlessError);
                                }

                                // The prompt lists only the enabled interfaces. With neither
                                // insert nor swipe enabled, the plain press prompt is queued.
                                if (properties.isInsertEnabled() && properties.isSwipeEnabled()) {
                                    pendingMessages.add(buildInsertCardPrompt(INSERT_OR_SWIPE_PROMPTS));
                                } else if (properties.isInsertEnabled()) {
                                    pendingMessages.add(buildInsertCardPrompt(CARD_INSERT_PROMPT_PARTS));
                                } else if (properties.isSwipeEnabled()) {
                                    pendingMessages.add(buildInsertCardPrompt(SWIPE_CARD_PROMPTS));
                                } else {
                                    pendingMessages.add(buildInsertCardPrompt(PRESS_PROMPTS));
                                }
                                break;

                            case 0xcf:
                                errorCodes.add(TransactionErrorCode.ContactlessHardwareError);
                                setState(FlowState.StateTerminate);
                                break;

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
                    routeCardMessage(data);
                }
            }
            break;

            case UsbDisconnect: {
                Log.d("MiuraPinPad", "Usb Disconnect");

                // Disconnect replies are acted on only over USB, and in any other state they are
                // ignored.
                if (PinPadConnection.connectionType == PinPadConnection.ConnectionType.Usb) {
                    // A waiter on resumeLock takes priority over the state checks, and the flag is
                    // cleared under the lock before waking it.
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
}
