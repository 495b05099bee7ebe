package com.tellalix.cardeasemobile;
import android.util.Log;
import android.util.Pair;
import com.tellalix.ExtendedProperty;
import com.tellalix.ICCTag;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

class MiuraPinPadController extends PinPad {
    private static final String[] INSERT_OR_SWIPE_PROMPT_PARTS = {"Insert or Swipe Card\nPress ", " for ", "\n\nPress X to cancel"};
    private static final String[] SWIPE_PROMPT_PARTS = {"Please Swipe Card\nPress ", " for ", "\n\nPress X to cancel"};
    private volatile int operatorPinAttempts;
    private AbstractByteLink byteLink;
    private volatile MessageQueue messageQueue;
    /**
     * Holds MessageBuilder commands, the raw byte[] that follows a StreamBinary command, and
     * OfflineAction items, consumed in order by the writer.
     */
    private volatile Vector<Object> pendingMessages;
    private final Object idVerificationLock = new Object();
    private final Object operatorAcceptanceLock = new Object();
    private final Object partialApprovalLock = new Object();
    private volatile boolean awaitingIdVerification;
    private volatile FlowState state;
    private volatile boolean awaitingOperatorAcceptance;
    private volatile boolean awaitingPartialApproval;
    private AuthorisationResponse authorisationResponse;
    private String cardDataValue;
    private boolean p2peEnabled;
    private ArrayList<ICCTag> iccTags;

    private class RequestWriter implements Runnable {
        @Override
        public void run() {
            while (true) {
                boolean hasMore = MiuraPinPadController.this.handleNextMessage();
                // The writer ends only when no received message was handled and nothing is queued.
                if (!hasMore && MiuraPinPadController.this.pendingMessages.size() <= 0) {
                    break;
                }
                while (hasMore) {
                    hasMore = MiuraPinPadController.this.handleNextMessage();
                }
                // One queued item is sent per pass, so incoming messages are drained between
                // sends.
                if (MiuraPinPadController.this.pendingMessages.size() > 0) {
                    Object pending = MiuraPinPadController.this.pendingMessages.remove(0);
                    if (pending instanceof MessageBuilder) {
                        try {
                            MessageBuilder builder = (MessageBuilder) pending;
                            MiuraPinPadController.this.sendMessage(builder);
                            // A binary stream command is followed in the queue by its raw data.
                            if (builder.getCommandType().equals(MessageBuilder.CommandType.StreamBinary) && MiuraPinPadController.this.pendingMessages.get(0) instanceof byte[]) {
                                byte[] data = (byte[]) MiuraPinPadController.this.pendingMessages.remove(0);
                                MiuraPinPadController.this.byteLink.writeAll(data);
                            }
                        } catch (ReaderException e) {
                            // A send failure ends the writer, which then reports according to the
                            // current state.
                            break;
                        }

                        // A failed wait for the response also ends the writer.
                        if (!MiuraPinPadController.this.awaitResponse(((MessageBuilder) pending).getCommandType())) {
                            break;
                        }
                    } else if (pending instanceof OfflineAction) {
                        MiuraPinPadController.this.handleAction((OfflineAction) pending);
                    }
                }
            }

            // Leaving in one of these states is a normal close, so nothing is reported.
            if (MiuraPinPadController.this.state != MiuraPinPadController.FlowState.StateIdle && MiuraPinPadController.this.state != MiuraPinPadController.FlowState.StateConfigUpdateComplete && MiuraPinPadController.this.state != MiuraPinPadController.FlowState.StateCloseConnection && MiuraPinPadController.this.state != MiuraPinPadController.FlowState.StateDeviceInfoCheckCompleted && MiuraPinPadController.this.state != MiuraPinPadController.FlowState.StateUsbDiconnectComplete) {
                PinPadStatusReporter.report(PinPadStatus.Idle);
                // Losing the link while config files are being written fails initialisation with
                // ConnectionClosed.
                if (MiuraPinPadController.this.state == MiuraPinPadController.FlowState.StateUpdatingConfigFiles) {
                    MiuraPinPadController.this.notifyInitialisationCompleted(false, CardEaseMobileErrorCode.PinpadConfigurationErrorCode.ConnectionClosed);
                } else if (MiuraPinPadController.this.state != MiuraPinPadController.FlowState.StateSystemClockCheck && MiuraPinPadController.this.state != MiuraPinPadController.FlowState.StateSystemClockUpdate && MiuraPinPadController.this.state != MiuraPinPadController.FlowState.StateSystemClockUpdateComplete && MiuraPinPadController.this.state != MiuraPinPadController.FlowState.StateGetSoftwareVersion && MiuraPinPadController.this.state != MiuraPinPadController.FlowState.StateIncompatibleOS && MiuraPinPadController.this.state != MiuraPinPadController.FlowState.StateGetConfiguration && MiuraPinPadController.this.state != MiuraPinPadController.FlowState.StateConfigUpdateCheck && MiuraPinPadController.this.state != MiuraPinPadController.FlowState.StateConfigUpdateRequired && MiuraPinPadController.this.state != MiuraPinPadController.FlowState.StateP2PEStatusCheck && MiuraPinPadController.this.state != MiuraPinPadController.FlowState.StateP2PEInitialise && MiuraPinPadController.this.state != MiuraPinPadController.FlowState.StateP2PEGetRKIFiles && MiuraPinPadController.this.state != MiuraPinPadController.FlowState.StateP2PEGetFile && MiuraPinPadController.this.state != MiuraPinPadController.FlowState.StateP2PETmsRequest && MiuraPinPadController.this.state != MiuraPinPadController.FlowState.StateP2PEImport && MiuraPinPadController.this.state != MiuraPinPadController.FlowState.StateDeviceInfoCheck && MiuraPinPadController.this.state != MiuraPinPadController.FlowState.StateP2PECheckComplete) {
                    // An authorisation that was already approved or partially approved when the
                    // link dropped is voided rather than left standing. The error and the
                    // unavailable flag are set before the void runs.
                    if (MiuraPinPadController.this.authorisationResponse != null && (MiuraPinPadController.this.authorisationResponse.getResult() == ReaderMarker.Approved || MiuraPinPadController.this.authorisationResponse.getResult() == ReaderMarker.PartiallyApproved)) {
                        MiuraPinPadController.this.errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.PinpadConnectionClosed);
                        MiuraPinPadController.this.checkList.pinpadAvailable = false;
                        MiuraPinPadController.this.handleAction(new OfflineAction(OfflineAction.ActionType.ActionTypeOnlineVoid));
                    } else {
                        MiuraPinPadController.this.notifyTransactionError(CardEaseMobileErrorCode.TransactionErrorCode.PinpadConnectionClosed);
                    }
                } else {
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
            } else if ((Integer) buffer.get(0) != 1) {
                return -1;
            } else if ((Integer) buffer.get(1) != 0 && (Integer) buffer.get(1) != 64 && (Integer) buffer.get(1) != 1 && (Integer) buffer.get(1) != 65) {
                return -1;
            } else {
                int length = (Integer) buffer.get(2);
                // Lengths 0 and 255 are rejected, so a single frame carries 1 to 254 payload
                // bytes.
                if (length >= 1 && length < 255) {
                    if (size < length + 4) {
                        return -1;
                    } else {
                        // The checksum byte follows the payload and is the XOR of every byte
                        // before it. For example, length 2 gives a 6-byte frame, and the XOR of
                        // bytes 0..4 must equal byte 5.
                        int checksumIndex = length + 3;
                        return this.checksum(buffer, checksumIndex) != (Integer) buffer.get(checksumIndex) ? -1 : length;
                    }
                } else {
                    return -1;
                }
            }
        }

        /**
         * XOR of the first count entries of the buffer.
         */
        int checksum(ArrayList<Integer> buffer, int count) {
            int result = 0;

            for (int index = 0; index < count; ++index) {
                result ^= (Integer) buffer.get(index);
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
                    received = MiuraPinPadController.this.byteLink.readAll();
                } catch (ReaderException e) {
                    // Read failures are retried for as long as the link stays connected.
                    continue;
                }

                // addAll returns false for an empty read, so nothing is parsed then.
                if (received != null && buffer.addAll(received)) {
                    while (buffer.size() > 0) {
                        if ((Integer) buffer.get(0) != 1) {
                            // Drop bytes up to the next 0x01 start byte to resynchronise.
                            while (buffer.size() > 0 && (Integer) buffer.get(0) != 1) {
                                buffer.remove(0);
                            }
                        } else {
                            int length = this.getPayloadLength(buffer);
                            if (length == -1) {
                                // An incomplete or invalid frame at the head stops parsing, and
                                // the bytes stay in the buffer until more arrive.
                                break;
                            }

                            int control = (Integer) buffer.get(1);
                            if (payload == null) {
                                // Copy the payload out: the sub-list is a view of the buffer, and
                                // the frame is cleared from the buffer just below.
                                payload = new ArrayList(buffer.subList(3, length + 3));
                                // The first frame fixes the message type; continuation frames only
                                // add payload.
                                messageType = (control & 64) == 64 ? MessageType.MessageTypeUnsolicited : MessageType.MessageTypeResponse;
                            } else {
                                payload.addAll(buffer.subList(3, length + 3));
                            }

                            buffer.subList(0, length + 4).clear();
                            // Bit 0 of the control byte marks that more frames of this message follow.
                            if ((control & 1) == 0) {
                                // put blocks while the previous message is still untaken, so
                                // reading stalls until the consumer catches up.
                                MiuraPinPadController.this.messageQueue.put(new Message2(payload, messageType));
                                payload = null;
                            }
                        }
                    }
                }
            }

            Log.d("MiuraPinPad", "EXITING READER");
        }
    }

    /**
     * Single-slot handoff from the reader thread to the consumer; put waits until the previous
     * message has been taken.
     */
    private class MessageQueue {
        private Message2 message;
        private boolean empty = true;

        synchronized Message2 take() {
            // The wait also ends when the link is down or the writer has queued items. With no
            // message in the slot, the caller then gets null instead of blocking.
            while (this.empty && MiuraPinPadController.this.isReady() && MiuraPinPadController.this.pendingMessages.size() == 0) {
                // An interrupt is swallowed, and the wait resumes while the condition still holds.
                try {
                    this.wait();
                } catch (InterruptedException e) {
                }
            }

            if (!this.empty) {
                this.empty = true;
                // Wakes a put that is blocked on the full slot.
                this.notifyAll();
                return this.message;
            } else {
                return null;
            }
        }

        synchronized void put(Message2 newMessage) {
            while (!this.empty) {
                // An interrupt is swallowed, and the wait resumes until the slot is empty.
                try {
                    this.wait();
                } catch (InterruptedException e) {
                }
            }

            this.empty = false;
            this.message = newMessage;
            Log.d("MiuraPinPad", "Message:setMessage");
            this.notifyAll();
        }

        /**
         * Wakes waiting takers so they re-check the link and the pending queue.
         */
        synchronized void stopWait() {
            Log.d("MiuraPinPad", "Message:stopWait");
            this.notifyAll();
        }
    }

    private class Message2 {
        private ArrayList<Integer> payload;
        private MiuraPinPadController.MessageType type;

        Message2(ArrayList<Integer> payload, MiuraPinPadController.MessageType type) {
            this.payload = payload;
            this.type = type;
        }
    }

    @Override
    void connect() throws PinpadCommandException {
        // Only allowed from StateIdle. The request is queued as an action for the writer rather
        // than run here.
        if (this.state != MiuraPinPadController.FlowState.StateIdle) {
            throw new PinpadCommandException(CardEaseMobileErrorCode.PinpadCommandErrorCode.InvalidState);
        } else {
            this.queueMessage(new OfflineAction(OfflineAction.ActionType.ActionTypeSetIdle));
        }
    }

    @Override
    void disconnect() throws PinpadCommandException {
        // Only valid while a transaction is in progress. The flag is set before the terminate
        // action is queued, so it is already visible when the action runs.
        if (!this.checkList.transactionComplete && this.state != MiuraPinPadController.FlowState.StateIdle) {
            this.checkList.merchantTerminated = true;
            this.queueMessage(new OfflineAction(OfflineAction.ActionType.ActionTypeMerchantTerminate));
        } else {
            throw new PinpadCommandException(CardEaseMobileErrorCode.PinpadCommandErrorCode.InvalidState);
        }
    }

    @Override
    void refundTransaction(boolean approved, String operatorPin) throws TransactionException {
        // Calls are ignored unless the flow is waiting for ID verification.
        if (this.awaitingIdVerification) {
            if (approved && properties.isOperatorPinEnabled()) {
                CardEaseMobileUtils.validateOperatorPin(operatorPin, "idVerified");
                if (!operatorPin.equals(properties.getOperatorPin())) {
                    // The attempt counter is shared by all three operator prompts. Below the
                    // maximum, a wrong PIN waits 3 seconds and throws while the awaiting flag
                    // stays set, so the caller can retry. With a maximum of 3, the first two wrong
                    // PINs throw and the third declines.
                    ++this.operatorPinAttempts;
                    if (this.operatorPinAttempts < properties.getMaxOperatorPinAttempts()) {
                        try {
                            TimeUnit.SECONDS.sleep(3L);
                        } catch (InterruptedException e) {
                        }

                        throw new TransactionException(CardEaseMobileErrorCode.TransactionErrorCode.OperatorPinIncorrect);
                    }

                    // On the last allowed attempt the error is recorded and the outcome is forced
                    // to a decline, which still wakes the waiting flow.
                    this.errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.OperatorPinIncorrect);
                    approved = false;
                }
            }

            // The result and the cleared flag are stored before the notify so the woken thread
            // reads them.
            this.checkList.idVerified = approved;
            this.awaitingIdVerification = false;
            synchronized (this.idVerificationLock) {
                this.idVerificationLock.notify();
            }

        }
    }

    @Override
    void authoriseTransaction(boolean approved, String operatorPin) throws TransactionException {
        // Calls are ignored unless the flow is waiting for operator acceptance; the PIN rules
        // match refundTransaction.
        if (this.awaitingOperatorAcceptance) {
            if (approved && properties.isOperatorPinEnabled()) {
                CardEaseMobileUtils.validateOperatorPin(operatorPin, "idVerified");
                if (!operatorPin.equals(properties.getOperatorPin())) {
                    ++this.operatorPinAttempts;
                    if (this.operatorPinAttempts < properties.getMaxOperatorPinAttempts()) {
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
    void completeTransaction(boolean approved, String operatorPin) throws TransactionException {
        // Calls are ignored unless the flow is waiting for partial-approval confirmation; the PIN
        // rules match refundTransaction.
        if (this.awaitingPartialApproval) {
            if (approved && properties.isOperatorPinEnabled()) {
                CardEaseMobileUtils.validateOperatorPin(operatorPin, "confirmPartialApproval");
                if (!operatorPin.equals(properties.getOperatorPin())) {
                    ++this.operatorPinAttempts;
                    if (this.operatorPinAttempts < properties.getMaxOperatorPinAttempts()) {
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

            this.checkList.partialApprovalConfirmed = approved;
            this.awaitingPartialApproval = false;
            synchronized (this.partialApprovalLock) {
                this.partialApprovalLock.notify();
            }

        }
    }

    @Override
    boolean isReady() {
        return this.byteLink.isConnected();
    }

    @Override
    void reboot() {
        // Outside StateIdle the listener is told that get-card-details could not start.
        if (this.state != MiuraPinPadController.FlowState.StateIdle) {
            Set<CardEaseMobileErrorCode> errors = new HashSet<>();
            errors.add(CardEaseMobileErrorCode.PinpadCommandErrorCode.UnableToStartGetCardDetails);
            this.notifyMessageWithErrors(null, null, null, false, errors);
        }

        PinPadStatusReporter.report(PinPadStatus.GettingCardDetails);
        this.queueMessage(new OfflineAction(OfflineAction.ActionType.ActionTypeGetCardDetails));
    }

    void handleP2PEStatus(ArrayList<Integer> response) {
        // The first byte is skipped; the tag map follows the length field read at index 1.
        TlvUtils.ParsedInt length = TlvUtils.readLength(response, 1);
        Hashtable tags = TlvUtils.parseTagMap(response, 1 + length.getLength(), length.getIntValue());
        ArrayList status = (ArrayList) tags.get("dfae01");
        // Without a dfae01 tag the state is left unchanged.
        if (status != null) {
            Integer statusByte = (Integer) status.get(0);
            // Bit 7 set means failure. Values 129 to 133 map to specific codes, and any other
            // value keeps the generic P2PEStatus code. Either way the connection is closed and
            // initialisation fails.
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
                // Bit 0 is checked before bit 2, so a status with both set, e.g. 5, clears the
                // P2PE state and goes to StateP2PEGetRKIFiles.
                if ((statusByte & 1) == 1) {
                    this.clearP2PEState();
                    nextState = MiuraPinPadController.FlowState.StateP2PEGetRKIFiles;
                } else if ((statusByte & 4) == 4) {
                    // Bit 2 means the check is complete, and bit 1 then decides whether P2PE is
                    // enabled: 6 enables it, 4 disables it.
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
        // A second-last byte of 159 marks a failure, and the last byte picks the code (224 to
        // 229); unknown values keep the generic P2PEInitialise code. Any other ending goes back to
        // the status check. The response needs at least two bytes.
        if ((Integer) response.get(response.size() - 2) == 159) {
            Integer errorByte = (Integer) response.get(response.size() - 1);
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
        // Same layout as the initialise response. Codes 224 to 230 map to import errors, and
        // unknown values keep the generic P2PEImport code.
        if ((Integer) response.get(response.size() - 2) == 159) {
            Integer errorByte = (Integer) response.get(response.size() - 1);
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
                // dfae02 is kept as a tag but renamed to EncryptedCardDetails. The rename changes
                // the stored tag itself, so later calls see the new ID.
                if (!tag.getID().equalsIgnoreCase("0xdfae02")) {
                    // dfae03, DFAE04 and DFAE05 become DUKPT properties and are left out of the
                    // tag list; dfae5a is dropped entirely.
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
                    // dfae57 is stored in cardDataValue and left out. dfae6b is stored too but
                    // still falls through into the tag list.
                    if (tag.getID().equalsIgnoreCase("0xdfae57")) {
                        this.cardDataValue = tag.getValue();
                        continue;
                    }
                    if (tag.getID().equalsIgnoreCase("0xdfae6b")) {
                        this.cardDataValue = tag.getValue();
                    }
                } else {
                    tag.setID("EncryptedCardDetails");
                }

                // Lookup keys are lower-cased for addDefaultTags; the tags themselves keep their
                // case.
                lookup.put(tag.getID().toLowerCase(Locale.getDefault()), tag);
                tagsList.add(tag);
            }

            // Default tags are not added for ContactMag. A null or empty tag list returns two
            // empty lists.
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

    enum MessageType {
        MessageTypeEmpty,
        MessageTypeResponse,
        MessageTypeUnsolicited
    }
}
