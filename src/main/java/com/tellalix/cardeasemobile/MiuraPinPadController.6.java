package com.tellalix.cardeasemobile;

import Base64.Base64_2;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Pair;
import com.tellalix.internal.XMLWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Drives the PIN pad. It builds device commands, waits for replies through a single-slot
 * MessageQueue, compares device files with TMS versions and picks the next FlowState after card
 * processing.
 */
class MiuraPinPadController extends PinPad {

    private static final int MAX_INSERT_ATTEMPTS = 3;

    private final static String CHECKING_DEVICE_MESSAGE = "Checking Device\nInformation\n";

    private String lastDisplayText;

    private volatile MessageQueue messageQueue;

    /**
     * Raw bytes of one device message, tagged as a response or unsolicited.
     */
    private class Message2 {
        private ArrayList<Integer> data;
        private MessageType messageType;

        Message2(ArrayList<Integer> response, MessageType messageType) {
            this.data = response;
            this.messageType = messageType;
        }
    }

    /**
     * Single-slot handoff between threads. put blocks until the previous message has been taken.
     * take returns null instead of waiting once the controller stops being ready or work is queued
     * in pendingMessages.
     */
    private class MessageQueue {
        private Message2 message;
        private boolean empty = true;

        synchronized Message2 take() {
            // The wait also ends when pendingMessages gains an entry, so a blocked consumer gets
            // null and can service queued work. stopWait is what wakes it to recheck.
            while (empty && isReady() && pendingMessages.size() == 0) {
                try {
                    wait();
                } catch (InterruptedException ignored) {
                }
            }
            // The slot is only emptied here, and notifyAll releases a producer blocked in put.
            if (!empty) {
                empty = true;
                notifyAll();
                return message;
            } else {
                return null;
            }
        }

        synchronized void put(Message2 message) {
            // Only one message is held at a time, so a second put waits until take has emptied the
            // slot.
            while (!empty) {
                try {
                    wait();
                } catch (InterruptedException ignored) {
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

    private ArrayList<String> configFilesToUpdate;
    private ArrayList<String> contactlessFilesToUpdate;

    enum MessageType {
        MessageTypeEmpty,
        MessageTypeResponse,
        MessageTypeUnsolicited
    }

    private final Object stateLock = new Object();
    private final Object writeLock = new Object();
    private PinPadSession session;
    private String deviceInfo;
    private Hashtable<String, ArrayList<Integer>> emvTagTable;
    private volatile Vector<Object> pendingMessages;
    private volatile boolean aborted;
    private volatile boolean cancelled;
    private volatile boolean writing;
    private long amount;
    private String accountNumber;
    private String transactionId;
    private String fallbackId;
    private TransactionTypeEnum transactionType;
    private AuthorisationResponse transaction;
    private Pair<Date, Date> dateRange;
    private ArrayList<String> displayHistory;

    /**
     * The wake-up after adding is needed because take only rechecks pendingMessages when notified.
     */
    private void queueMessage(Object message) {
        pendingMessages.add(message);
        messageQueue.stopWait();
    }

    /**
     * Devices in version range "1-12" get the file as a binary stream, and all others get an
     * update-binary.
     */
    private void processFileData(String fileName, byte[] data) {
        if (isVersionInRange("1-12")) {
            queueStreamBinary(fileName, data);
        } else {
            queueUpdateBinary(fileName, data);
        }
    }

    /**
     * Compares the file versions the device reports with the TMS versions and records which files
     * need updating. Entries tagged "ed" for Configuration or "ef" for Software carry a file name
     * in df0d and contents in df7f. Other categories match no entries.
     */
    private void processFileUpdate(ArrayList<Integer> response, CardEaseMobileProperties.FileCategory fileCategory) {
        String tlvTag = null;
        if (fileCategory == CardEaseMobileProperties.FileCategory.Configuration) {
            tlvTag = "ed";
        } else if (fileCategory == CardEaseMobileProperties.FileCategory.Software) {
            tlvTag = "ef";
        }

        // The outer tag is at index 0, so its length starts at index 1 and the entries follow the
        // length field. With a one-byte length the entries start at index 2.
        TlvUtils.ParsedInt parsedInt = TlvUtils.readLength(response, 1);
        int currentIndex = parsedInt.getLength() + 1;
        ArrayList<TlvUtils.TlvEntry> values = TlvUtils.parseTlvs(response, currentIndex, parsedInt.getIntValue());

        Hashtable<String, String> fileContents = new Hashtable<>();

        for (TlvUtils.TlvEntry entry : values) {
            if (entry.getTag().equalsIgnoreCase(tlvTag)) {
                ArrayList<Integer> contentData = entry.getValue();
                byte[] bytes;
                Hashtable<String, ArrayList<Integer>> innerValues = TlvUtils.parseTagMap(contentData, 0, contentData.size());
                ArrayList<Integer> fileNameValue = innerValues.get("df0d");

                bytes = new byte[fileNameValue.size()];
                for (int i = 0; i < fileNameValue.size(); ++i) {
                    bytes[i] = fileNameValue.get(i).byteValue();
                }
                String fileName = new String(bytes);
                // Entries with an empty name are left out of fileContents.
                if (fileName.length() > 0) {

                    //Get file contents
                    ArrayList<Integer> fileContent = innerValues.get("df7f");
                    bytes = new byte[fileContent.size()];
                    for (int i = 0; i < fileContent.size(); ++i) {
                        bytes[i] = fileContent.get(i).byteValue();
                    }
                    fileContents.put(fileName, new String(bytes));
                }
            }
        }

        // Once ready, only the MPI version is stored and no comparison is made. A failed save is
        // ignored.
        if (ready) {
            properties.setMpiVersion(fileContents.get("M000-MPI"));
            try {
                properties.save();
            } catch (StorageException ignored) {
            }
            return;
        }

        if (fileCategory == CardEaseMobileProperties.FileCategory.Software) {
            String minimumOsVersion = fileContents.get("M000-OS");
            // Live mode requires the device to report M000-OS and non-live mode requires it to be
            // absent. A mismatch stops the check in StateIncompatibleOS.
            if (properties.isLiveMode() ? minimumOsVersion == null : minimumOsVersion != null) {
                changeState(FlowState.StateIncompatibleOS);
                return;
            }
            lastDisplayText = fileContents.get("M000-MPI");
        }

        //Find out what files require updating
        ArrayList<String> filesToUpdate = new ArrayList<>();
        HashMap<String, String> tmsFileVersions = properties.getTmsFileVersions(fileCategory);
        boolean firstTime = false;

        for (String name : tmsFileVersions.keySet()) {
            //Get version from PED files
            String pedFileVersion = fileContents.get(name);
            String comparison = null;
            String pedVersion = null;
            // TMS values have the form "version,range". The first part is the expected version and
            // the optional second part is a device version range. With "2.1,1-12" the file is
            // considered only when isVersionInRange("1-12") holds. It is then listed when the
            // device reports no version or one other than "2.1", ignoring case.
            String aggregateSoftware = tmsFileVersions.get(name);
            if (aggregateSoftware != null) {
                String[] tmsVersion = aggregateSoftware.split(",");
                if (tmsVersion.length >= 1) pedVersion = tmsVersion[0];
                if (tmsVersion.length >= 2) comparison = tmsVersion[1];
            }

            boolean skipFile = false;
            if (comparison != null) skipFile = !isVersionInRange(comparison);

            if (!skipFile) {
                if (pedFileVersion == null || !pedFileVersion.equalsIgnoreCase(pedVersion)) {
                    // firstTime becomes true only for a listed file whose TMS version is
                    // non-empty.
                    if (pedVersion != null && pedVersion.length() > 0) firstTime = true;
                    filesToUpdate.add(name);
                }
            }
        }

        // contactlessFilesToUpdate is replaced on every call, Software checks included.
        // Contactless versions are compared only for Configuration checks with contactless
        // enabled, against the same device files.
        HashMap<String, String> tmsContactlessFileVersions = new HashMap<>();
        contactlessFilesToUpdate = new ArrayList<>();

        if (fileCategory == CardEaseMobileProperties.FileCategory.Configuration) {
            if (properties.isContactlessEnabled()) {
                tmsContactlessFileVersions = properties.getTmsFileVersions(CardEaseMobileProperties.FileCategory.ConfigurationContactless);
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

        // If no listed file had a non-empty TMS version, both lists are discarded and nothing is
        // updated.
        if (!firstTime) {
            filesToUpdate.clear();
            contactlessFilesToUpdate.clear();
        }

        // The fields are assigned only when something needs updating, so an empty result leaves
        // any earlier configFilesToUpdate or displayHistory in place.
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
     * Picks the flow state after card processing from the transaction outcome, the first byte of
     * df28 and the signature settings. cvm stays null when df28 is absent, so every comparison
     * that unboxes it is guarded by a tvrTag null check first.
     */
    private void decideNextState(Hashtable<String, ArrayList<Integer>> emvTagTable) {
        FlowState newState;
        ArrayList<Integer> tvrTag = emvTagTable.get("df28");
        Integer cvm = null;
        if (tvrTag != null) cvm = tvrTag.get(0);

        //Choose which route to go down
        if ((transaction != null && transaction.getOutcome() != ReaderMarker.Offline) || properties.requiresOfflineVerification()) {
            if (transaction != null && transaction.getOutcome() == ReaderMarker.Completed) {
                checkList.pinVerified = false;
                changeState(FlowState.StateComplete);
            }
            if (transaction != null && transaction.getOutcome() == ReaderMarker.PartialApproval) {
                if (!properties.isPartialApprovalSupported()) {
                    newState = FlowState.StateOnlineVoid;
                } else if (!properties.isPartialApprovalConfirmationSkipped()) {
                    if (interfaceType.isContactless()) {
                        //If not present or no CVM requiring signature or CVM not used signature and signature is required
                        if (tvrTag == null ||
                                (cvm != 2 && cvm != 3 &&
                                        properties.isSignatureRequired())) {
                            checkList.iccType = true;
                        }
                    } else {
                        //If not present or no CVM requiring signature or CVM not used signature and signature is required
                        if (tvrTag == null ||
                                (cvm != 1 && cvm != 2 && cvm != 4 &&
                                        properties.isSignatureRequired())) {
                            checkList.iccType = true;
                        }
                    }
                    newState = FlowState.StatePartialApprovalConfirmation;
                } else {
                    if (interfaceType.isContactless()) {
                        //If tag present and CVM used or signature not required
                        if (tvrTag != null &&
                                (cvm == 2 || cvm == 3 ||
                                        !properties.isSignatureRequired())) {
                            checkList.pinVerified = true;
                            newState = FlowState.StateOnlineConfirmation;
                        } else {
                            newState = FlowState.StateSignatureVerification;
                        }
                    } else {
                        //If tag present and CVM used or signature not required
                        if (tvrTag != null &&
                                (cvm == 1 || cvm == 2 || cvm == 4 ||
                                        !properties.isSignatureRequired())) {
                            checkList.pinVerified = true;
                            newState = FlowState.StateOnlineConfirmation;
                        } else {
                            newState = FlowState.StateSignatureVerification;
                        }
                    }
                }
            } else {
                // With df28 present, sales skip the signature when the CVM or settings allow, and
                // cheque-type sales go to ID verification. Non-sales follow the separate non-sale
                // signature settings. Whatever is not diverted ends in offline notification or
                // online confirmation. Without df28 a signature is always taken.
                if (tvrTag != null) {
                    if (transactionType == TransactionTypeEnum.SALE) {
                        if (interfaceType.isContactless()) {
                            //If CVM used or signature not required
                            if (cvm == 2 || cvm == 3 ||
                                    !properties.isSignatureRequired()) {
                                if (checkList.chequeType) {
                                    newState = FlowState.StateIdVerification;
                                    changeState(newState);
                                    return;
                                }
                            } else {
                                newState = FlowState.StateSignatureVerification;
                                changeState(newState);
                                return;
                            }
                        } else {
                            //If CVM used or signature not required
                            if (cvm == 1 || cvm == 2 || cvm == 4 ||
                                    !properties.isSignatureRequired()) {
                                if (checkList.chequeType) {
                                    newState = FlowState.StateIdVerification;
                                    changeState(newState);
                                    return;
                                }
                            } else {
                                newState = FlowState.StateSignatureVerification;
                                changeState(newState);
                                return;
                            }
                        }
                    } else {
                        if (interfaceType.isContactless()) {
                            if (properties.isContactlessNonSaleSignatureRequired()) {
                                newState = FlowState.StateSignatureVerification;
                                changeState(newState);
                                return;
                            }
                        } else {
                            if (properties.isNonSaleSignatureRequired()) {
                                newState = FlowState.StateSignatureVerification;
                                changeState(newState);
                                return;
                            }
                        }
                    }
                    if (transaction == null || transaction.getOutcome() == ReaderMarker.Offline) {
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
            checkList.pinVerified = false;
            checkList.approved = true;
            newState = FlowState.StateComplete;
        }
        changeState(newState);
    }

    /**
     * Writes the TMS request XML. It carries application, platform, device, terminal credentials
     * and PIN pad details, each device file in Base64, the accepted response type and, when known,
     * the SIM IMSI. Any IOException becomes UnableToWriteRequestXml.
     */
    private static void writeTmsRequest(Hashtable<String, ArrayList<Integer>> fileData, CardEaseMobileProperties properties, XMLWriter writer, String ppid, Context context) throws ConnectionException2 {
        try {
            writer.writeStartDocument();
            //Start Request
            writer.writeStartElement("CardEaseTms");
            writer.writeAttributeString("version", "1.0.0");

            writer.writeStartElement("Request");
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
            if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // The device id is sent only when the telephony feature exists and the call is
                    // permitted. A SecurityException just leaves the id attribute out.
                    String deviceId = tm.getDeviceId();
                    if (deviceId != null) writer.writeAttributeString("id", deviceId);
                } catch (SecurityException ignored) {
                }
            }
            writer.writeString(Build.MODEL);
            writer.writeEndElement();

            writer.writeStartElement("Terminal");
            writer.writeAttributeString("format", "cardease");
            writer.writeElementString("TerminalId", properties.getTerminalId());
            writer.writeElementString("TransactionKey", properties.getTransactionKey());
            writer.writeEndElement();

            writer.writeStartElement("PinPad");
            writer.writeAttributeString("version", properties.getPinPadVersion());
            writer.writeString(properties.getPinPadModel());
            writer.writeEndElement();

            writer.writeStartElement("Files");
            for (String file : fileData.keySet()) {
                writer.writeStartElement("File");
                writer.writeAttributeString("name", file);

                ArrayList<Integer> data = fileData.get(file);
                byte[] bytes = new byte[data.size()];
                int index = 0;
                for (int value : data) {
                    // Each Integer is cast to a byte, keeping only its low 8 bits.
                    bytes[index] = (byte) value;
                    ++index;
                }
                writer.writeString(Base64_2.encodeBytes(bytes));
                writer.writeEndElement();
            }
            writer.writeEndElement();

            writer.writeStartElement("Response");
            writer.writeAttributeString("type", "application/x-deflate");
            writer.writeEndElement();

            //Add phone details if available
            String imsi = SimInfo.getImsi(context);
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

    private void handleConnectionResult(boolean success) {
        if (!success) {
            statusReporter.setStatus(PinPadStatus.Idle);
            notifyCheckCompleted(false, CardEaseMobileErrorCode.BluetoothConnectionErrorCode.ConnectionFailed);
        } else {
            ready = true;

            startWorkers();

            //Send an offline action to initiate a check
            queueMessage(new OfflineAction(OfflineAction.ActionType.ActionTypeCheckConfiguration));
        }
    }

    private static void ignoreData(byte[] buffer, boolean ignored) {
        //Do nothing
    }

    /**
     * Blocks until a response to the command arrives. Unsolicited messages are processed
     * meanwhile, and for CardStatus one of them can end the wait. Returns true on a response, on
     * that CardStatus match, or on a null from take during a sale. Returns false when readiness is
     * lost first.
     */
    private boolean waitForResponse(MessageBuilder.CommandType command) {
        Log.d("MiuraPinPad", "waitForResponse");
        boolean waiting = true;
        while (waiting && isReady()) {
            Message2 message = messageQueue.take();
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
                        processResponse(command, message.data);
                        waiting = false;
                        break;
                    case MessageTypeUnsolicited:
                        Log.d("MiuraPinPad", "MessageTypeUnsolicited:" + command.toString());
                        if (command == MessageBuilder.CommandType.CardStatus) {
                            // The byte after the length field sits at 1 plus that field's width,
                            // so with a one-byte length it is data[2]. A value of 72 there ends
                            // the CardStatus wait.
                            if (message.data.get(0) == 0xe1) {
                                TlvUtils.ParsedInt parsedInt = TlvUtils.readLength(message.data, 1);
                                if (message.data.get(1 + parsedInt.getLength()) == 72) {
                                    //Finish this command now
                                    waiting = false;
                                }
                            }
                        }

                        processUnsolicitedMessage(message.data);
                        break;
                }
            } else if (checkList.saleType) {
                waiting = false;
            }
        }
        return !waiting;
    }

    /**
     * Builds ContinueTransactionTRM. The block length is 8 with capabilities (e0, 06, 9f 33, 03
     * and three value bytes) and 2 without (e0 and a zero length). Capabilities are sent when they
     * were found or when a refund uses the fixed refund values.
     */
    private MessageBuilder buildContinueTransaction() {
        MessageBuilder messageBuilder = new MessageBuilder(MessageBuilder.CommandType.ContinueTransactionTRM);
        boolean hasCardData = true;
        boolean refundTrmData = transactionType == TransactionTypeEnum.REFUND && properties.useRefundTerminalCapabilities();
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
                // terminalCapabilities must be exactly three bytes to match the length byte 3
                // written above.
                messageBuilder.writeBytes(terminalCapabilities);
            }
        } else {
            messageBuilder.writeIntAsByte(0); // Close Parameter Block (no length)
        }
        return messageBuilder;
    }

    /**
     * Builds SetSystemClock from the phone's current date and time. 13 counts the e0 tag, its
     * length byte and 11 content bytes. 11 is 9a, 03 and three date bytes plus 9f 21, 03 and three
     * time bytes.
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
        // The digits are read as hex, so each pair becomes one BCD byte. A time formatted as
        // "143005" becomes 0x14 0x30 0x05.
        messageBuilder.writeBytes(TlvUtils.hexToBytes(date));
        messageBuilder.writeIntAsByte(0x9f);
        messageBuilder.writeIntAsByte(0x21);
        messageBuilder.writeIntAsByte(3);  // Implicit
        sdf = new SimpleDateFormat("HHmmss", Locale.US);
        String time = sdf.format(new Date());
        messageBuilder.writeBytes(TlvUtils.hexToBytes(time));
        return messageBuilder;
    }

    private MessageBuilder buildGetClockCommand() {
        MessageBuilder messageBuilder = new MessageBuilder(MessageBuilder.CommandType.GetSystemClock);
        messageBuilder.writeIntAsByte(0xd0); // First Byte
        messageBuilder.writeIntAsByte(0x10); // Second Byte
        messageBuilder.writeIntAsByte(0); // Open Parameter Block Header (LongLength)
        messageBuilder.writeIntAsByte(0);
        return messageBuilder;
    }

    private MessageBuilder buildP2peStatusCommand() {
        MessageBuilder messageBuilder = new MessageBuilder(MessageBuilder.CommandType.P2PEStatus);
        messageBuilder.writeIntAsByte(0xee); // First Byte
        messageBuilder.writeIntAsByte(0xe0); // Second Byte
        messageBuilder.writeIntAsByte(0); // Open Parameter Block Header (LongLength)
        messageBuilder.writeIntAsByte(0);
        return messageBuilder;
    }

    private MessageBuilder buildP2peInitCommand() {
        MessageBuilder messageBuilder = new MessageBuilder(MessageBuilder.CommandType.P2PEInitialise);
        messageBuilder.writeIntAsByte(0xee); // First Byte
        messageBuilder.writeIntAsByte(0xe1); // Second Byte
        messageBuilder.writeIntAsByte(0); // Open Parameter Block Header (LongLength)
        messageBuilder.writeIntAsByte(0);
        return messageBuilder;
    }

    private MessageBuilder buildP2peImportCommand() {
        MessageBuilder messageBuilder = new MessageBuilder(MessageBuilder.CommandType.P2PEImport);
        messageBuilder.writeIntAsByte(0xee); // First Byte
        messageBuilder.writeIntAsByte(0xe2); // Second Byte
        messageBuilder.writeIntAsByte(0); // Open Parameter Block Header (LongLength)
        messageBuilder.writeIntAsByte(0);
        return messageBuilder;
    }

    private MessageBuilder buildGetDeviceInfoCommand() {
        MessageBuilder messageBuilder = new MessageBuilder(MessageBuilder.CommandType.GetDeviceInfo);
        messageBuilder.writeIntAsByte(0xd0); // First Byte
        messageBuilder.writeIntAsByte(0x02); // Second Byte
        messageBuilder.writeIntAsByte(0); // Open Parameter Block Header (LongLength)
        messageBuilder.writeIntAsByte(0);
        return messageBuilder;
    }

    /**
     * Builds OnlinePin. With n bytes of dfae22 the inner block is 25 + n: amount 9 (9f 02, 06, six
     * bytes), tag 50 3, dfae22 4 + n, currency code 5, exponent 4. The outer 27 + n adds the e0
     * tag and its length byte. Both lengths are single bytes, and dfae22 must be present in
     * emvTagTable.
     */
    private MessageBuilder buildOnlinePinCommand() {
        MessageBuilder messageBuilder = new MessageBuilder(MessageBuilder.CommandType.OnlinePin);
        messageBuilder.writeIntAsByte(0xde); // First Byte
        messageBuilder.writeIntAsByte(0xd6); // Second Byte
        messageBuilder.writeIntAsByte(1); // Extended Header
        messageBuilder.writeIntAsByte(0); // Extended Header
        messageBuilder.writeIntAsByte(27 + emvTagTable.get("dfae22").size()); // Open Parameter Block Header (LongLength)
        messageBuilder.writeIntAsByte(0xe0); // Amount Block Tag
        messageBuilder.writeIntAsByte(25 + emvTagTable.get("dfae22").size()); // Amount Block Length
        messageBuilder.writeIntAsByte(0x9f); // Implicit
        messageBuilder.writeIntAsByte(0x02); // Implicit
        messageBuilder.writeIntAsByte(6);
        String amount = CardUtils.addToNumber(transactionId, this.amount);
        long amountValue = Long.parseLong(amount);
        // The amount is zero-padded to 12 digits and read as hex, giving six BCD bytes, so 1234
        // becomes 00 00 00 00 12 34.
        messageBuilder.writeBytes(TlvUtils.hexToBytes(String.format("%012d", amountValue)));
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
        // A leading zero makes the numeric currency code four digits, or two BCD bytes, so 978
        // becomes 09 78.
        messageBuilder.writeBytes(TlvUtils.hexToBytes("0" + properties.getCurrency().getNumericCode()));
        messageBuilder.writeIntAsByte(0x5f); // Currency Exponent
        messageBuilder.writeIntAsByte(0x36);
        messageBuilder.writeIntAsByte(1);
        messageBuilder.writeByte((byte) properties.getCurrency().getExponent());
        return messageBuilder;
    }

    private MessageBuilder buildUsbDisconnectCommand() {
        MessageBuilder messageBuilder = new MessageBuilder(MessageBuilder.CommandType.UsbDisconnect);
        messageBuilder.writeIntAsByte(0xd0); // First Byte
        messageBuilder.writeIntAsByte(0xc0); // Second Byte
        messageBuilder.writeIntAsByte(0); // Open Parameter Block Header (LongLength)
        messageBuilder.writeIntAsByte(0);
        return messageBuilder;
    }

    private MessageBuilder buildAbortCommand() {
        MessageBuilder messageBuilder = new MessageBuilder(MessageBuilder.CommandType.Abort);
        messageBuilder.writeIntAsByte(0xd0); // First Byte
        messageBuilder.writeIntAsByte(0xff); // Second Byte
        messageBuilder.writeIntAsByte(0); // Open Parameter Block Header (LongLength)
        messageBuilder.writeIntAsByte(0);
        return messageBuilder;
    }

    /**
     * The auth code is preferred, and fallbackId is used when there is no transaction or no auth
     * code.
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
     * The PAN from accountNumber is preferred and the transaction's PAN is the fallback. The
     * result is masked from index 6.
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
            currencyCode = transaction.getCurrencyCode();
        }
        return currencyCode;
    }

    private String getTransactionTime() {
        String time = null;
        if (transaction != null) {
            time = transaction.getTransactionTime();
        }
        return time;
    }

    /**
     * Reads the track 2 data from dfae22 as ASCII and checks its expiry. A missing or empty tag
     * gives null track data. A missing expiry records ExpiryDateMissing, and a failed check
     * records the exception's code. Both return false.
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
}
