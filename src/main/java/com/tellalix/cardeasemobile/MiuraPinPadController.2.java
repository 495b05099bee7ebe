package com.tellalix.cardeasemobile;
import android.location.Location;

import com.tellalix.AuthorisationEntity;
import com.tellalix.ICCTag;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Builds the command frames sent to the PIN pad and turns the card data it returns into a
 * TransactionData record. Most builders write a four-byte header, then an optional length byte and
 * an E0 template. Each length byte must match the exact number of bytes that follow it.
 */
class MiuraPinPadController extends PinPad {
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
     * Compared with commandIndex in promptCardPresentation. With 3, calls made while commandIndex
     * is 0, 1 or 2 ask for the card normally. From 3 on, only a swipe is offered.
     */
    private static final int MAX_INSERT_ATTEMPTS = 2 + 1;

    private String transactionId;
    private long amount;
    private int exponent;
    private TransactionTypeEnum transactionType;
    private Location location;
    private TransactionResultEnum transactionResult;
    private Date transactionDate;
    private volatile boolean running;
    private volatile boolean cancelRequested;
    private volatile FlowState currentState;
    private Hashtable<String, ArrayList<Integer>> emvTagTable;
    private ArrayList<ICCTag> iccTags;
    private TransactionResponse transaction;
    private TransactionStateEnum transactionState;
    private int commandIndex;
    /**
     * Built commands are appended here. Vector's methods are synchronized, and volatile makes a
     * replaced reference visible to other threads.
     */
    private volatile Vector<Object> pendingMessages;


    private class Message2 {
        private ArrayList<Integer> data;
        private MessageType messageType;

        Message2(ArrayList<Integer> data, MessageType messageType) {
            this.data = data;
            this.messageType = messageType;
        }
    }


    /**
     * Same as the three-argument overload with false as the last argument.
     */
    private MessageBuilder buildCommand(MessageBuilder.CommandType commandType, String message) {
        return buildCommand(commandType, message, false);
    }

    /**
     * Called once a card is in the contact reader. The next state depends on the current one: a
     * contactless start moves to EMV start, and a card-details request moves to its own start
     * state. With the contact interface off, a permitted magstripe fallback only asks for the card
     * to be removed and leaves the state unchanged. Otherwise the transaction is terminated with
     * an error.
     */
    private void selectInterfaceAndStart() {
        FlowState nextState;
        checkList.cardInserted = true;
        if (properties.isContactInterfaceEnabled()) {
            interfaceType = InterfaceType.ContactEMV;
            if (currentState == FlowState.StateContactlessStart)
                nextState = FlowState.StateEmvStart;
            else if (currentState == FlowState.StateGetCardDetails)
                nextState = FlowState.StateGetCardDetailsStart;
            else
                nextState = FlowState.StateCardInserted;
        } else {
            if (properties.isMagstripeInterfaceEnabled() && properties.isMagstripeFallbackAllowed()) {
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Please Remove Card\n\n\nPress X to cancel"));
                return;
            }
            errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.MagstripeInterfaceNotEnabledEMVFallbackNotPossible);
            nextState = FlowState.StateTerminate;
        }
        setState(nextState);
    }

    private void promptRemoveCard() {
        checkList.cardInserted = true;
        // Each removal prompt counts as one insert attempt against MAX_INSERT_ATTEMPTS.
        ++commandIndex;
        pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Please Remove Card\n\n\nPress X to cancel"));
    }

    /**
     * Chooses the presentation prompt from the enabled interfaces. If no interface is enabled and
     * the attempt limit is not reached, nothing is queued.
     */
    private void promptCardPresentation() {
        checkList.cardInserted = false;
        if (commandIndex < MAX_INSERT_ATTEMPTS) {
            // When a contactless read has asked for the chip, only insertion is offered, whatever
            // interfaces are configured.
            if (currentState == FlowState.StateICCRequestedByContactless) {
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Please Insert Card\n\nPress X to cancel"));
            } else if (properties.isContactInterfaceEnabled() && properties.isMagstripeInterfaceEnabled()) {
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Please Insert or\nSwipe Card\n\nPress X to cancel"));
            } else if (properties.isContactInterfaceEnabled()) {
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Please Insert Card\n\nPress X to cancel"));
            } else if (properties.isMagstripeInterfaceEnabled()) {
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Please Swipe Card\n\n\nPress X to cancel"));
            }
        } else {
            // Too many insert attempts: fall back to the magstripe reader
            if (properties.isMagstripeInterfaceEnabled()) {
                pendingMessages.add(buildCommand(MessageBuilder.CommandType.DisplayText, "Please Swipe Card\n\n\nPress X to cancel"));
            } else {
                errorCodes.add(CardEaseMobileErrorCode.TransactionErrorCode.MagstripeInterfaceNotEnabledEMVFallbackNotPossible);
                setState(FlowState.StateTerminate);
            }
        }
    }

    /**
     * The E0 template holds DFA206 (3 tag + 1 length + 6 value = 10 bytes) and DFA207 (3 + 1 + 2 =
     * 6), so its length is 0x10 = 16. The outer 0x12 = 18 adds the E0 tag and its length byte.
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
        // The exponent is the second value byte of DFA207, so it must fit in one byte.
        commandBuilder.writeByte((byte) exponent);
        return commandBuilder;
    }

    /**
     * Same frame layout and lengths as buildSetupCommand; only some value bytes differ.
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
     * For chip and contactless entry, iccTags must be non-null; interfaceType must be non-null in
     * every case. On those two paths each tag is either read and then also added to the record, or
     * consumed with continue and kept out of the generic tag list. If a tag repeats, the last
     * occurrence wins.
     */
    private TransactionData buildTransactionRecord() {
        TransactionData transactionData =
                new TransactionData(transactionId,
                        amount,
                        exponent,
                        getPrimaryReference(),
                        getMaskedPan(),
                        getCurrencyCode(),
                        (transaction != null ? transaction.getCardScheme() : null),
                        CardUtils.getTransactionDateTime(transaction, this.transactionDate),
                        location,
                        transactionResult,
                        transactionState,
                        null,
                        transactionType,
                        getTransactionTime());
        if (transaction != null) {
            transactionData.setAuthorisationCode(transaction.getAuthorisationCode());
            transactionData.setNoCvm(transaction.getVerificationMethod() == VerificationMethod.NoCVM);
        }
        if (active)
            transactionData.setActive();
        if (interfaceType == InterfaceType.ContactEMV) {
            transactionData.setEntryMode(EntryMode.ICC);
            String applicationLabel = null;
            String preferredName = null;
            String issuerCodeTableIndex = null;

            // Tags 50, 9F12, 9F11, 9F06, 5F34 and DF28 fall through to addTag after being read.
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
                    transactionData.setCardScheme(properties.getCardSchemeFromAid(aidValue));
                    transactionData.setCardSchemeId(properties.getCardSchemeIdFromAid(aidValue));
                } else if (tag.getID().equalsIgnoreCase("0xdfae5a")) {
                    String stripFPanStr = CardEaseMobileUtils.stripTrailingF(tag.getValue());
                    transactionData.setPan(stripFPanStr);
                    int len = stripFPanStr.length();
                    transactionData.addTag(new ICCTag("0x5a", tag.getType(), stripFPanStr.substring(len-4, len)));
                    continue;
                } else if (tag.getID().equalsIgnoreCase("0x5f34")) {
                    transactionData.setPanSequenceNumber(tag.getValue());
                } else if (tag.getID().equalsIgnoreCase("0xdf28")) {
                    byte[] dfae2c = TlvUtils.hexToBytes(tag.getValue());
                    if (dfae2c.length == 1) {
                        // Only a single-byte value of 1, 2 or 4 marks the PIN as verified. Any
                        // other length or value leaves the flag unset.
                        if (dfae2c[0] == (byte)1 || dfae2c[0] == (byte)2 || dfae2c[0] == (byte)4)
                            transactionData.setPinVerified();
                    }
                } else if (tag.getID().equalsIgnoreCase("EncryptedCardDetails") ||
                        tag.getID().equalsIgnoreCase("0xDFAE04") ||
                        tag.getID().equalsIgnoreCase("0x5f20") ||
                        tag.getID().equalsIgnoreCase("0xdfae57")) {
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
            // The preferred name is used only when the code table index is "01" and the name is
            // non-empty; otherwise the application label is used. new String(byte[]) decodes the
            // hex bytes with the platform default charset.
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
            transactionData.setEntryMode(EntryMode.CONTACTLESS);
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
                    // The scheme lookups below receive this uppercased full AID, whereas the chip
                    // path passes the value as read.
                    aidValue = aidValue.toUpperCase(Locale.getDefault());
                    if((aidValue.startsWith("A000000003")))
                    {
                        // An AID with this prefix is cut to its first 14 hex characters (7 bytes).
                        // A shorter value makes substring throw.
                        transactionData.setAid(aidValue.substring(0, 14));
                        transactionData.setEntryMode(EntryMode.CONTACTLESS_VISA);
                    }
                    else
                    {
                        transactionData.setAid(aidValue.toUpperCase(Locale.US));
                    }

                    transactionData.setCardScheme(properties.getCardSchemeFromAid(aidValue));
                    transactionData.setCardSchemeId(properties.getCardSchemeIdFromAid(aidValue));
                }
                else if (tag.getID().equalsIgnoreCase("0xdfae5a")) {
                    String stripFPanStr = CardEaseMobileUtils.stripTrailingF(tag.getValue());
                    transactionData.setPan(stripFPanStr);
                    int len = stripFPanStr.length();
                    transactionData.addTag(new ICCTag("0x5a", tag.getType(), stripFPanStr.substring(len-4, len)));
                    continue;
                }
                else if (tag.getID().equalsIgnoreCase("0x5f34")) {
                    transactionData.setPanSequenceNumber(tag.getValue());
                } else if (tag.getID().equalsIgnoreCase("0x9f34")) {

                    byte[] dfae2c = TlvUtils.hexToBytes(tag.getValue());
                    // A 3-byte CVM result is expected. The low six bits of the first byte are the
                    // method code, for example 0x42 & 0x3f = 2. transaction must be non-null to
                    // reach this check.
                    if (dfae2c.length == 3) {
                        byte cvmMask = 0x3f;
                        int cvmMethodCode = (dfae2c[0] & cvmMask);
                        if (cvmMethodCode == 2 && (transaction.getVerificationMethod() == VerificationMethod.OnlinePIN || transaction.getVerificationMethod() == VerificationMethod.OnlinePINAndSignature)) {
                            transactionData.setPinVerified();
                        }
                    }
                } else if (tag.getID().equalsIgnoreCase("0xdf28")) {
                    byte[] dfae2c = TlvUtils.hexToBytes(tag.getValue());
                    // Only a single byte equal to 3 sets the device CVM flag.
                    if (dfae2c.length == 1 && dfae2c[0] == (byte)3) {
                        transactionData.setDeviceCvmPerformed();
                    }
                } else if (tag.getID().equalsIgnoreCase("EncryptedCardDetails") ||
                        tag.getID().equalsIgnoreCase("0xDFAE04") ||
                        tag.getID().equalsIgnoreCase("0x5f20")) {
                    continue;
                } else if (tag.getID().equalsIgnoreCase("0xdfae57")) {
                    // The scheme is also set from 9F06. Whichever of the two tags comes later in
                    // iccTags decides the final scheme.
                    String track2 = tag.getValue();
                    transactionData.setCardScheme(properties.getCardSchemeFromTrack(track2));
                    transactionData.setCardSchemeId(properties.getCardSchemeIdFromTrack(track2));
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
            // Uses the full iccTags list, including the tags skipped above.
            transactionData.setContactlessInfo(CardUtils.extractContactlessInfo(iccTags));
        } else
        {
            transactionData.setEntryMode(EntryMode.MAG);

            String track2 = null;
            // track2 stays null when the table is missing or empty, or has no dfae22 entry. That
            // null is then passed to the scheme lookups.
            if (emvTagTable != null && emvTagTable.size() > 0)
            {
                ArrayList<Integer> dfae22 = emvTagTable.get("dfae22");
                if (dfae22 != null && dfae22.size() > 0)
                {
                    track2 = listToAsciiString(dfae22);
                }
            }

            if (checkList.onlinePinEntered && transaction != null && (transaction.getVerificationMethod() == VerificationMethod.OnlinePIN || transaction.getVerificationMethod() == VerificationMethod.OnlinePINAndSignature))
            {
                transactionData.setPinVerified();
            }

            transactionData.setCardScheme(properties.getCardSchemeFromTrack(track2));
            transactionData.setCardSchemeId(properties.getCardSchemeIdFromTrack(track2));
            transactionData.setFallback(checkList.fallback);
            // Returns early, so magstripe records never get the pin pad status set below.
            return transactionData;
        }
        transactionData.setPinPadStatus(checkList.pinPadStatus);
        return transactionData;
    }


    private MessageBuilder buildGetConfigurationCommand() {
        MessageBuilder commandBuilder = new MessageBuilder(MessageBuilder.CommandType.GetConfiguration);
        commandBuilder.writeIntAsByte(0xd0);
        commandBuilder.writeIntAsByte(0x01);
        commandBuilder.writeIntAsByte(0x00);
        commandBuilder.writeIntAsByte(0x00);
        return commandBuilder;
    }

    private MessageBuilder buildKeyboardStatusCommand() {
        MessageBuilder commandBuilder = new MessageBuilder(MessageBuilder.CommandType.KeyboardStatus);
        commandBuilder.writeIntAsByte(0xd0);
        commandBuilder.writeIntAsByte(0x61);
        commandBuilder.writeIntAsByte(0x01);
        commandBuilder.writeIntAsByte(0x00);
        return commandBuilder;
    }

    private MessageBuilder buildCardStatusCommand() {
        MessageBuilder commandBuilder = new MessageBuilder(MessageBuilder.CommandType.CardStatus);
        commandBuilder.writeIntAsByte(0xd0);
        commandBuilder.writeIntAsByte(0x60);
        commandBuilder.writeIntAsByte(0x09);
        commandBuilder.writeIntAsByte(0x00);
        return commandBuilder;
    }

    private MessageBuilder buildStartTransactionCommand() {
        MessageBuilder commandBuilder = new MessageBuilder(MessageBuilder.CommandType.StartTransaction);
        commandBuilder.writeIntAsByte(0xde);
        commandBuilder.writeIntAsByte(0xd1);
        commandBuilder.writeIntAsByte(0x00);
        commandBuilder.writeIntAsByte(0x00);

        // The E0 contents are 9F02 (3+6=9), 9A (2+3=5), 9F21 (3+3=6), 9C (2+1=3), DFA203 (4+1=5),
        // 5F2A (3+2=5), 5F36 (3+1=4) and DFA204 (4+1=5), 42 = 0x2a in total. The outer 0x2c = 44
        // adds the E0 tag and its length byte. Adding or resizing a tag means updating both length
        // bytes.
        commandBuilder.writeIntAsByte(0x2c);  // Length
        commandBuilder.writeIntAsByte(0xe0);  // Template E0
        commandBuilder.writeIntAsByte(0x2a);
        // Tag: 9F02
        commandBuilder.writeIntAsByte(0x9f);
        commandBuilder.writeIntAsByte(0x02);
        commandBuilder.writeIntAsByte(0x06);
        // The result of addToNumber is zero-padded to 12 decimal digits and packed two digits per
        // byte, giving the 6 declared bytes; 1250 becomes 00 00 00 00 12 50. It must be
        // non-negative with at most 12 digits, or the frame no longer matches its length bytes.
        commandBuilder.writeBytes(
            TlvUtils.hexToBytes(
                String.format("%012d", Long.parseLong(CardUtils.addToNumber(transactionId, amount)))
            )
        );
        // Tag: 9A
        commandBuilder.writeIntAsByte(0x9a);
        commandBuilder.writeIntAsByte(0x03);
        // Six date digits are packed into the 3 declared bytes, two digits per byte. Locale.US
        // keeps the formatted digits ASCII.
        commandBuilder.writeBytes(TlvUtils.hexToBytes(new SimpleDateFormat("yyMMdd", Locale.US).format(new Date())));
        // Tag: 9F21
        commandBuilder.writeIntAsByte(0x9f);
        commandBuilder.writeIntAsByte(0x21);
        commandBuilder.writeIntAsByte(0x03);
        // Six time digits are packed into 3 bytes the same way.
        commandBuilder.writeBytes(TlvUtils.hexToBytes(new SimpleDateFormat("HHmmss", Locale.US).format(new Date())));
        // Tag: 9C
        commandBuilder.writeIntAsByte(0x9c);
        commandBuilder.writeIntAsByte(0x01);
        // EMV transaction type: 0x20 for a refund, 0x00 for every other type.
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
        // A three-digit numeric code becomes four hex digits and so two bytes, for example 826 ->
        // "0826" -> 08 26. This assumes exactly three digits.
        commandBuilder.writeBytes(TlvUtils.hexToBytes("0" + properties.getCurrency().getNumericCode()));
        // Tag: 5F36
        commandBuilder.writeIntAsByte(0x5f);
        commandBuilder.writeIntAsByte(0x36);
        commandBuilder.writeIntAsByte(0x01);
        commandBuilder.writeByte((byte) properties.getCurrency().getExponent());
        // Tag: DFA204
        commandBuilder.writeIntAsByte(0xdf);
        commandBuilder.writeIntAsByte(0xa2);
        commandBuilder.writeIntAsByte(0x04);
        commandBuilder.writeIntAsByte(0x01);
        commandBuilder.writeIntAsByte(0x01);
        return commandBuilder;
    }

    private MessageBuilder buildStartContactlessTransactionCommand() {
        MessageBuilder commandBuilder = new MessageBuilder(MessageBuilder.CommandType.StartContactlessTransaction);
        commandBuilder.writeIntAsByte(0xde);
        commandBuilder.writeIntAsByte(0xc1);
        commandBuilder.writeIntAsByte(0x07);
        commandBuilder.writeIntAsByte(0x00);

        // Same tags as the contact start without DFA203 and DFA204: 9+5+6+3+5+4 = 32 = 0x20. The
        // 2-byte E0 header brings the outer length to 0x22 = 34.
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
     * Host data is collected only in StateOnlineRequest, and only when the verification method is
     * not Failed and the authorisation entity is neither Acquirer nor CardAcceptor. In every other
     * case the command is just the four header bytes. transaction must be non-null in
     * StateOnlineRequest.
     */
    private MessageBuilder buildContinueTransactionCommand() {
        ByteAccumulator outputBytes = null;
        ICCTag isoField8A = null;
        switch (currentState) {
            case StateOnlineRequest:
                if (transaction.getVerificationMethod() != VerificationMethod.Failed) {
                    AuthorisationEntity entity = transaction.getAuthorisationEntity();
                    if (entity != AuthorisationEntity.Acquirer &&
                            entity != AuthorisationEntity.CardAcceptor) {
                        outputBytes = new ByteAccumulator();
                        List<ICCTag> tags = transaction.getIccTags();
                        if (tags != null && tags.size() > 0) {
                            for (ICCTag tag : tags) {
                                // Tag 91 is re-encoded as TLV. Issuer script data is appended as
                                // raw bytes after its leading '0' and 'F' characters are skipped,
                                // and a value made only of those characters adds nothing.
                                if ("0x91".compareToIgnoreCase(tag.getID()) == 0) {
                                    byte[] outputTlv = TlvUtils.encodeTag(tag);
                                    outputBytes.append(outputTlv, 0, outputTlv.length);
                                } else if ("IssuerScriptData".compareToIgnoreCase(tag.getID()) == 0) {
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
                                    if (iFirstNotZeroChar < scriptData.length()) {
                                        byte[] an5a = null;
                                        an5a = TlvUtils.hexToBytes(scriptData.substring(iFirstNotZeroChar));
                                        outputBytes.append(an5a, 0, an5a.length);
                                    }
                                } else if ("0x8a".compareToIgnoreCase(tag.getID()) == 0) {
                                    isoField8A = tag;
                                }
                            }
                        }
                        // When the host sent no 8A, a value is chosen from the verification
                        // method. An 8A is therefore always the last entry, and outputBytes is
                        // never empty on this path.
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
        if (outputBytes != null && outputBytes.size() > 0) {
            byte[] encodedLength = TlvUtils.encodeLength(outputBytes.size());
            // Outer length = encoded length bytes + 1 for the E0 tag + data. For 20 data bytes
            // with a one-byte encoded length, that is 1 + 1 + 20 = 22. It is written with
            // writeIntAsByte, so the whole template must fit what one length byte can express.
            commandBuilder.writeIntAsByte(encodedLength.length + 1 + outputBytes.size());
            commandBuilder.writeIntAsByte(0xe0);
            commandBuilder.writeBytes(encodedLength);
            commandBuilder.writeBytes(outputBytes.toByteArray());
        }
        return commandBuilder;
    }

    /**
     * Returns the 9F33 value configured for the first AID-bearing tag (9F06, 84 or 4F), in iccTags
     * order, that has one. Returns null when there are no AID settings or no match. iccTags must
     * be non-null whenever AID settings exist.
     */
    private byte[] findTerminalCapabilities() {
        byte[] returnVal = null;
        if (properties.getAidSettings() != null) {
            for (ICCTag tag : iccTags) {
                if (tag.getID().equalsIgnoreCase("0x9f06") || tag.getID().equalsIgnoreCase("0x84") || tag.getID().equalsIgnoreCase("0x4f")) {
                    String terminalCapabilities = properties.getAidSettings().getTagValue(tag.getValue(), "0x9f33");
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
     * The offset is split across three bytes. Bits 16-22 go into the third byte with its top bit
     * set, bits 8-15 into the fourth, and bits 0-7 come after the 0x01 byte. Offset 0x012345 gives
     * 81 23 01 45. Bits above 22 are dropped, so offsets must be below 0x800000, and length must
     * fit in one byte.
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

}
