/*
 * Static helpers for talking to a PIN pad over a framed byte protocol. validateFrame checks a
 * frame's header bytes, big-endian length and trailing CRC-16 from computeCrc16, and the device's
 * status, error and version bytes are turned into enum values or log-friendly text.
 * buildTransaction turns an authorisation response and the card's tag list into a Transaction,
 * setting entry mode, masked PAN, CVM flag and receipt fields, and can persist it through the
 * properties object. splitExtendedTags renames one raw tag to EncryptedCardDetails, a name
 * buildTransaction leaves out of stored tags, and moves PIN and key-serial values into extended
 * properties. getChangedConfigurations and getModifiedSoftwareItems compare device-reported
 * version lists with stored versions keyed by the text before the first comma.
 */
package com.tellalix.cardeasemobile;

import android.location.Location;
import android.util.Log;
import android.util.Pair;

import com.tellalix.ExtendedProperty;
import com.tellalix.ICCTag;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class Bluepad50Utils {

    private static final boolean debug = false;

    // CRC-16 (polynomial 0x1021, initial value 0) over the first length entries
    static int computeCrc16(ArrayList<Integer> data , int length)
    {
        // Starts at zero and feeds each byte most-significant bit first: the incoming bit is XORed
        // with the CRC's bit 15 and, when they differ, the polynomial is applied after the shift.
        // An empty range returns 0.
        int crc = 0;
        for(int i =0;i<length;i++)
        {
            // The cast keeps only the low eight bits of each entry; sign extension of a negative
            // byte only touches bits above bit 7, which are never tested. length must not exceed
            // data.size() or get throws.
            byte b = (byte)(int)data.get(i);
            for(int j = 0;j<8;j++)
            {
                boolean bit = ((b >> (7-j) & 1) == 1);
                boolean c15 = ((crc >> 15    & 1) == 1);
                // Bits pushed above bit 15 pile up and eventually fall off the int, but they never
                // feed back into bit 15, so they cannot change the result.
                crc <<= 1;
                if (c15 ^ bit) crc ^= 0x1021;
            }
        }

        // Masking once at the end is enough to leave the 16-bit CRC, because only the low 16 bits
        // ever influence the computation.
        crc &= 0xffff;
        return crc;
    }

    // CRC-16 (polynomial 0x1021, initial value 0) over the whole array
    static int computeCrc16(byte[] data)
    {
        // Same bitwise loop as the list overload, so both return the same CRC for the same byte
        // values; an empty array gives 0.
        int crc = 0;
        for(byte b : data)
        {
            for(int j = 0;j<8;j++)
            {
                boolean bit = ((b >> (7-j) & 1) == 1);
                boolean c15 = ((crc >> 15    & 1) == 1);
                crc <<= 1;
                if (c15 ^ bit) crc ^= 0x1021;
            }
        }

        crc &= 0xffff;
        return crc;
    }

    /**
     * Maps a status byte from the device to an error code. 0x01 to 0x29 (0x0D has no case) map to
     * the pad's own family; 0xC0 to 0xCF map to a mix of transaction-level and pad-level codes.
     * The switch unboxes value, so a null argument throws. Every path writes exactly one debug log
     * line before returning.
     */
    static CardEaseMobileErrorCode toErrorCode(Integer value){
        String logMessage;
        CardEaseMobileErrorCode errorCode;
        switch(value){
            case 0x01:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.General;
                logMessage = "Error: " + errorCode.getCode() + " General Error";
                break;
            case 0x02:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.InvalidCommandOrMode;
                logMessage = "Error: " + errorCode.getCode() + " Invalid Command or Mode";
                break;
            case 0x03:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.InvalidParameter;
                logMessage = "Error: " + errorCode.getCode() + " Invalid Parameter Error";
                break;
            case 0x04:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.InvalidAddress;
                logMessage = "Error: " + errorCode.getCode() + " Invalid Address Error";
                break;
            case 0x05:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.InvalidValue;
                logMessage = "Error: " + errorCode.getCode() + " Invalid Value Error";
                break;
            case 0x06:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.InvalidLength;
                logMessage = "Error: " + errorCode.getCode() + " Invalid Length Error";
                break;
            case 0x07:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.UnauthorisedCommandOrMode;
                logMessage = "Error: " + errorCode.getCode() + " Unauthorised Command or Mode";
                break;
            case 0x08:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.DataMissing;
                logMessage = "Error: " + errorCode.getCode() + " Data Missing Error";
                break;
            case 0x09:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.TimeOut;
                logMessage = "Error: " + errorCode.getCode() + " Time Out Error";
                break;
            case 0x0A:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.InvalidKeyID;
                logMessage = "Error: " + errorCode.getCode() + " Invalid Key ID" ;
                break;
            case 0x0B:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.InvalidKeyAttribute;
                logMessage = "Error: " + errorCode.getCode() + " Invalid Key Attribute";
                break;
            case 0x0C:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.InvalidDevice;
                logMessage = "Error: " + errorCode.getCode() + " Invalid Device";
                break;
            case 0x0E:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.PinLimit;
                logMessage = "Error: " + errorCode.getCode() + " Pin Limit";
                break;
            case 0x0F:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.FlashError;
                logMessage = "Error: " + errorCode.getCode() + " Internal Flash Error";
                break;
            case 0x10:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.HardwareError;
                logMessage = "Error: " + errorCode.getCode() + " Hardware Error";
                break;
            case 0x11:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.InvalidChecksum;
                logMessage = "Error: " + errorCode.getCode() + " Invalid CRC";
                break;
            case 0x12:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.ActionCancelled;
                logMessage = "Error: " + errorCode.getCode() + " Action Cancelled";
                break;
            case 0x13:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.InvalidSignature;
                logMessage = "Error: " + errorCode.getCode() + " Invalid Signature";
                break;
            case 0x14:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.InvalidHeader;
                logMessage = "Error: " + errorCode.getCode() + " Invalid Header Data";
                break;
            case 0x15:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.InvalidPassword;
                logMessage = "Error: " + errorCode.getCode() + " Invalid Password";
                break;
            case 0x16:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.InvalidKeyFormat;
                logMessage = "Error: " + errorCode.getCode() + " Invalid Key Format";
                break;
            case 0x17:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.SCRHardwareError;
                logMessage = "Error: " + errorCode.getCode() + " SCR Hardware Error";
                break;
            case 0x18:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.HALHardwareError;
                logMessage = "Error: " + errorCode.getCode() + " HAL Hardware Error";
                break;
            case 0x19:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.InvalidKeyData;
                logMessage = "Error: " + errorCode.getCode() + " Invalid Key Data";
                break;
            case 0x1A:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.InvalidPinData;
                logMessage = "Error: " + errorCode.getCode() + " Invalid Pin data in the internal buffer (the length of the PIN data is not between 4 and 12 digits)";
                break;
            case 0x1B:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.InvalidReminderData;
                logMessage = "Error: " + errorCode.getCode() + " The Reminder data are not provided during the process of import of the EMV ICC or ISSUER Keys";
                break;
            case 0x1c:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.InitError;
                logMessage = "Error: " + errorCode.getCode() + " No Init error 1c";
                break;
            case 0x1d:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.LimitError;
                logMessage = "Error: " + errorCode.getCode() + " Limit error 1d";
                break;
            case 0x1E:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.InvalidCommandSequence;
                logMessage = "Error: " + errorCode.getCode() + " Invalid Command Sequence";
                break;
            case 0x1F:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.ActionNotPermitted;
                logMessage = "Error: " + errorCode.getCode() + " The action is not permitted";
                break;
            case 0x20:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.TMKNotLoaded;
                logMessage = "Error: " + errorCode.getCode() + " TMK is no loaded. The action cannot be executed";
                break;
            case 0x21:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.InvalidKEK;
                logMessage = "Error: " + errorCode.getCode() + " Wrong KEK format";
                break;
            case 0x22:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.DuplicatedKey;
                logMessage = "Error: " + errorCode.getCode() + " Duplicated key";
                break;
            case 0x23:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.GeneralKeyboardError;
                logMessage = "Error: " + errorCode.getCode() + " General Keyboard Error";
                break;
            case 0x24:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.KeyboardNotCalibrated;
                logMessage = "Error: " + errorCode.getCode() + " The keyboard is not calibrated (for capacitive keyboard models only)";
                break;
            case 0x25:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.KeyboardBugDetected;
                logMessage = "Error: " + errorCode.getCode() + " Keyboard bug detected";
                break;
            case 0x26:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.DeviceBusy;
                logMessage = "Error: " + errorCode.getCode() + " The device is busy, try again";
                break;
            case 0x27:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.TamperedModeActive;
                logMessage = "Error: " + errorCode.getCode() + " The device is in a security tampered mode";
                break;
            case 0x28:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.EncryptedHeaderError;
                logMessage = "Error: " + errorCode.getCode() + " Error in encrypted head";
                break;
            case 0x29:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.AcceptedButtonPressed;
                logMessage = "Error: " + errorCode.getCode() + " The button \"OK\" was pressed";
                break;
            case 0xc0:
                errorCode = CardEaseMobileErrorCode.TransactionErrorCode.GeneralEMVError;
                logMessage = "EMV error: " + errorCode.getCode() + " General EMV Error";
                break;
            case 0xc1:
                errorCode = CardEaseMobileErrorCode.TransactionErrorCode.PinPadUserCancelled;
                logMessage = "EMV error: " + errorCode.getCode() + " Cancel button pressed";
                break;
            case 0xc2:
                errorCode = CardEaseMobileErrorCode.TransactionErrorCode.CardBlockedError;
                logMessage = "EMV error: " + errorCode.getCode() + " Card Blocked";
                break;
            case 0xc3:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.IccErrorMsrFallback;
                logMessage = "EMV error: " + errorCode.getCode() + " ICC error, MSR fallback";
                break;
            case 0xc4:
                errorCode = CardEaseMobileErrorCode.TransactionErrorCode.NoSmartcardInSlotError;
                logMessage = "EMV error: " + errorCode.getCode() + " No card in slot";
                break;
            case 0xc5:
                errorCode = CardEaseMobileErrorCode.TransactionErrorCode.TimeOutError;
                logMessage = "EMV error: " + errorCode.getCode() + " Action timed out";
                break;
            case 0xc6:
                errorCode = CardEaseMobileErrorCode.TransactionErrorCode.TransactionAbortedError;
                logMessage = "EMV error: " + errorCode.getCode() + " Transaction Aborted";
                break;
            case 0xc7:
                errorCode = CardEaseMobileErrorCode.TransactionErrorCode.ConfigurationError;
                logMessage = "EMV error: " + errorCode.getCode() + " Configuration error";
                break;
            case 0xc8:
                errorCode = CardEaseMobileErrorCode.TransactionErrorCode.InvalidApplicationError;
                logMessage = "EMV error: " + errorCode.getCode() + " Invalid Application Error";
                break;
            case 0xc9:
                errorCode = CardEaseMobileErrorCode.TransactionErrorCode.PINError;
                logMessage = "EMV error: " + errorCode.getCode() + " PIN error";
                break;
            case 0xca:
                errorCode = CardEaseMobileErrorCode.TransactionErrorCode.InvalidDataInCommandError;
                logMessage = "EMV error: " + errorCode.getCode() + " Invalid data in command";
                break;
            case 0xcb:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.ContactlessTryAnotherCard;
                logMessage = "Error: " + errorCode.getCode() + " Contactless try another card";
                break;
            case 0xcc:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.ContactlessTryAgain;
                logMessage = "EMV error: " + errorCode.getCode() + "Contactless try again";
                break;
            case 0xcd:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.ContactlessTryAnotherInterface;
                logMessage = "EMV error: " + errorCode.getCode() + "Contactless try another interface";
                break;
            case 0xce:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.ContactlessInterruptedBySwipe;
                logMessage = "EMV error: " + errorCode.getCode() + "Contactless interrupted by card swipped";
                break;
            case 0xcf:
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.ContactlessInterruptedByInsert;
                logMessage = "EMV error: " + errorCode.getCode() + "Contactless interrupted by card inserted";
                break;
            default:
                // Any value without a case, e.g. 0x0D or 0x30, returns Unmapped and keeps the raw
                // number in the log text for diagnosis.
                errorCode = CardEaseMobileErrorCode.Bluepad50ErrorCode.Unmapped;
                logMessage = "Error: " + errorCode.getCode() + " Unmapped Error Occurred: " + value;
        }
        Log.d("Bluepad50PinPad", logMessage);
        return errorCode;
    }

    /**
     * Builds the Transaction record for one authorisation and, when saveToDB is set, stores it.
     * Chip and contactless reads draw most fields from p_Tags; other reads are treated as swiped
     * and use p_TrackData. p_Response may be null, in which case response-derived fields are null
     * and no voice-referral or rule-2 CVM flag is set.
     */
    static Transaction buildTransaction(AuthorisationResponse p_Response, String p_Reference, long p_AuthAmount,
                             int currencyExponent, Date p_DateNTime, Location p_Location,
                             TransactionResultEnum p_Result, TransactionStateEnum p_State,
                             TransactionTypeEnum p_Type, boolean p_isSignatureRequired,
                             boolean isICC, CardEaseMobileProperties p_Properties, ArrayList<ICCTag> p_Tags,
                             String p_TrackData, boolean saveToDB, boolean isContactless, boolean declined) {
        // Field sources: transaction id and auth code both come from the response's auth code, the
        // terminal id slot gets the response PAN, the ref id slot gets the card scheme and the
        // merchant id slot gets the approved amount. The record date comes from CardUtils, falling
        // back to p_DateNTime.
        Transaction transaction = new Transaction(p_Reference, p_AuthAmount, currencyExponent,
                getTransactionId(p_Response), getAuthCode(p_Response),
                getTerminalId(p_Response), getRefId(p_Response),
                CardUtils.getRecordDateOrDefault(p_Response, p_DateNTime),
                p_Location, p_Result, p_State, null, p_Type, getMerchantId(p_Response));
        // Voice referral is set only when a response exists and carries ReaderMarker.VoiceReferral.
        if(p_Response != null)
            transaction.setVoiceReferral(p_Response.getStatus() == ReaderMarker.VoiceReferral);
        if (p_isSignatureRequired) {
            transaction.setSignatureRequired();
        }

        // When both isICC and isContactless are true the contactless entry mode wins; declined
        // only has an effect on the contactless branch.
        if(isICC || isContactless) {
            if(isContactless) {
                transaction.setEntryMode(PaymentMethod.CONTACTLESS);
                if(declined)
                    transaction.setDeclined();
            } else {
                transaction.setEntryMode(PaymentMethod.ICC);
            }

            // These three values are gathered during the loop and resolved after it, because the
            // choice between 9F12 and 50 depends on 9F11, which may appear later in the list.
            String tag9f11 = null;
            String tag9f12 = null;
            String tag50 = null;

            // p_Tags is only read on this branch and must be non-null here. Each tag is appended
            // to the transaction's tags unless tagSaved is set or a continue skips it.
            for (ICCTag tag : p_Tags) {
                boolean tagSaved = false;
                if(tag.getID().equalsIgnoreCase("0x50")) {
                    tag50 = tag.getValue();
                }
                else if(tag.getID().equalsIgnoreCase("0x9f12")) {
                    tag9f12 = tag.getValue();
                }
                else if(tag.getID().equalsIgnoreCase("0x9f11")) {
                    tag9f11 = tag.getValue();
                }
                else if(tag.getID().equalsIgnoreCase("0x9f06")) {
                    String AID = tag.getValue();
                    // The properties object is looked up by the raw AID string before it is
                    // upper-cased or truncated below.
                    transaction.setTrack2(p_Properties.getMerchantIdentifierFor(AID));
                    transaction.setMerchantName(p_Properties.getTerminalIdentifierFor(AID));
                    final String APPLICATION_ID_VISA_ACCOUNT_START = "A000000003";
                    final int APPLICATION_ID_VISA_ACCOUNT_LENGTH = 14;
                    // The prefix test uses the default locale but the stored AID is upper-cased
                    // with Locale.US. A contactless AID with the prefix switches the entry mode
                    // and is cut to 14 characters, e.g. a 16-character AID keeps only its first
                    // 14, so such an AID must have at least 14 characters or substring throws.
                    if(tag.getValue().toUpperCase(Locale.getDefault()).startsWith(APPLICATION_ID_VISA_ACCOUNT_START) && isContactless) {
                        transaction.setEntryMode(PaymentMethod.CONTACTLESS_VISA);
                        AID = AID.toUpperCase(Locale.US).substring(0, APPLICATION_ID_VISA_ACCOUNT_LENGTH);
                    } else {
                        AID = AID.toUpperCase(Locale.US);
                    }
                    transaction.setReceiptDate(AID);
                }
                else if(tag.getID().equalsIgnoreCase("0xc6"))
                {
                    // The hex value is decoded to bytes, read as text in the default charset and
                    // masked from index 6. Only the last four characters of the masked text go
                    // into a synthetic 0x5a tag, and tagSaved keeps the raw tag out of the list,
                    // so the masked text must be at least four characters long.
                    String maskedPan = CardUtils.maskFromIndex(new String(TlvUtils.hexToBytes(tag.getValue())), 6);
                    transaction.setMaskedPan(maskedPan);
                    int lg = maskedPan.length();
                    tagSaved = true;
                    ICCTag pan = new ICCTag("0x5a", tag.getType(), maskedPan.substring(lg - 4, lg));
                    transaction.addTag(pan);
                }
                else if(tag.getID().equalsIgnoreCase("0x5f34"))
                {
                    transaction.setTrack1(tag.getValue());
                }
                else if(tag.getID().equalsIgnoreCase("0x9f34"))
                {
                    // Only a three-byte value is used: the low six bits of byte 0 are the rule and
                    // byte 2 is the result code; byte 1 is ignored. For bytes 41 03 02, 0x41 &
                    // 0x3f gives rule 1 with result 2, so a contact transaction is marked as CVM
                    // performed.
                    byte[] cvmResults = TlvUtils.hexToBytes(tag.getValue());
                    if(cvmResults.length == 3)
                    {
                        int cvmRule = cvmResults[0] & 0x3f;
                        int cvmResultCode = cvmResults[2] & 0xff;
                        // Contact only: rules 1 and 4 count just for result code 2, while rules 3
                        // and 5 count for any result other than 1. Other rules leave the flag
                        // untouched.
                        if(!isContactless)
                        {
                            if (cvmRule == 1)
                            {
                                if(cvmResultCode == 2)
                                    transaction.setCvmPerformed();
                            } else if (cvmRule == 4) {
                                if (cvmResultCode == 2)
                                    transaction.setCvmPerformed();
                            } else if (cvmRule == 3) {
                                if (cvmResultCode != 1)
                                    transaction.setCvmPerformed();
                            } else if (cvmRule == 5) {
                                if (cvmResultCode != 1)
                                    transaction.setCvmPerformed();
                            }
                        }
                        // Rule 2 counts on either interface, but only when the response carries
                        // ReaderMarker.Approved. A null response never sets it.
                        if(cvmRule == 2 && p_Response != null && p_Response.getStatus() == ReaderMarker.Approved)
                            transaction.setCvmPerformed();
                    }
                }
                else if(tag.getID().equalsIgnoreCase("EncryptedCardDetails"))
                {
                    // A tag renamed to EncryptedCardDetails by splitExtendedTags is skipped here
                    // and never reaches the transaction's tag list.
                    continue;
                }
                else if(tag.getID().equalsIgnoreCase("0xc6"))
                {
                    continue;
                }
                else if(tag.getID().equalsIgnoreCase("0x5f20"))
                {
                    // Tag 0x5f20 is likewise left out of the stored tags.
                    continue;
                }
                // Every tag not skipped by a continue is kept, including those whose values were
                // also copied into fields above, such as the AID, CVM results, 5F34, 50, 9F11 and
                // 9F12.
                if(tagSaved == false)
                {
                    transaction.addTag(tag);
                }
            }
            // Receipt text comes from 9F12 only when 9F11 is exactly 01 (ignoring case) and 9F12
            // is non-empty; otherwise it comes from tag 50 if present. If neither applies,
            // setReceiptTime is not called. Either value is hex-decoded and read in the default
            // charset.
            if(tag9f11 != null && tag9f11.equalsIgnoreCase("01") && tag9f12 != null && tag9f12.length() > 0)
            {
                byte[] b = TlvUtils.hexToBytes(tag9f12);
                String tag9f12text = new String(b);
                transaction.setReceiptTime(tag9f12text);
            }
            else if(tag50 != null && tag50.length() > 0)
            {

                byte[] b = TlvUtils.hexToBytes(tag50);
                String tag50Text = new String(b);
                transaction.setReceiptTime(tag50Text);
            }
            if(isContactless)
                transaction.setAccountNumber(CardUtils.getVisaFieldValue(p_Tags));
        }
        else
        {
            // Swiped cards take both property lookups from the PAN digits in p_TrackData; p_Tags
            // is not read on this path, so it may be null here.
            transaction.setEntryMode(PaymentMethod.MAG);
            transaction.setTrack2(p_Properties.getMerchantIdentifierForPanDigits(p_TrackData));
            transaction.setMerchantName(p_Properties.getTerminalIdentifierForPanDigits(p_TrackData));
        }
        // StorageException is swallowed so the built transaction is still returned. Tags are saved
        // only when isICC is set, so a contactless-only transaction stores its details but not its
        // tags.
        if(saveToDB) {
            try {
                p_Properties.saveLastTransactionDetails(transaction);
            } catch (StorageException ignored) { }
            if(isICC)
            {
                try {
                    p_Properties.saveLastTransactionTags(transaction.getTags());
                } catch (StorageException ignored) { }
            }
        }

        return transaction;
    }

    static void logPacket(ArrayList<Integer> p_Data, boolean p_Full){
    }

    static void logBytes(byte[] p_Data, boolean p_Full){
    }

    /**
     * Chooses a display-message key from the outcome, the interface and any offline value, then
     * builds the display command from that key's lines and code table.
     */
    static ResultMessage getResultMessage(boolean approved, boolean isContactless, DisplayMessages displayMessages,
                                          AuthorisationResponse authResponse, String storeAndForwardValue) {
        HashMap<String, String> extraParams = new HashMap<String, String>();
        // A non-null offline value is offered to every prompt as the offlineamount parameter,
        // declines included; only the approved keys chosen below pick a text that uses it.
        if (storeAndForwardValue != null) {
            extraParams.put("offlineamount", storeAndForwardValue);
        }
        String SMSKey;
        if (approved) {
            // Partial approval is signalled by ReaderMarker.PartialApproval. The amount shown is the
            // currency's char code followed by the formatted approved amount, with the currency
            // read from the global properties.
            if (authResponse != null && authResponse.getStatus() == ReaderMarker.PartialApproval) {
                Currency currency = CardEaseMobileProperties.fetch().getCurrency();
                String amountApproved = String.valueOf(currency.getCharCode())
                        + CardUtils.formatAddedAmount(authResponse.getAmountApproved(), currency.getExponent(), 0L);
                extraParams.put("amount", amountApproved);
                // Same four-way split as the full-approval chain below: contactless and offline,
                // contactless only, offline only, or neither. For example, contactless with
                // offline value 5.00 picks the _CARD_OFFLINE_AMOUNT key.
                if (isContactless && storeAndForwardValue != null) {
                    SMSKey = "PARTIAL_APPROVAL_AMOUNT_CARD_OFFLINE_AMOUNT";
                } else if (isContactless) {
                    SMSKey = "PARTIAL_APPROVAL_AMOUNT_CARD";
                } else if (storeAndForwardValue != null) {
                    SMSKey = "PARTIAL_APPROVAL_AMOUNT_OFFLINE_AMOUNT";
                } else {
                    SMSKey = "PARTIAL_APPROVAL_AMOUNT";
                }
            } else if (isContactless && storeAndForwardValue != null) {
                SMSKey = "TRANSACTION_APPROVED_PLEASE_REMOVE_YOUR_CARD_SPENDING_AMOUNT";
            } else if (isContactless) {
                SMSKey = "TRANSACTION_APPROVED_PLEASE_REMOVE_YOUR_CARD";
            } else if (storeAndForwardValue != null) {
                SMSKey = "TRANSACTION_APPROVED_SPENDING_AMOUNT";
            } else {
                SMSKey = "TRANSACTION_APPROVED";
            }
        } else {
            // A decline uses one key whatever the interface, offline value or response status.
            SMSKey = "TRANSACTION_DECLINED";
        }
        // The formatted lines and the code table are both fetched for the same key, so a key must
        // exist in displayMessages for both calls.
        return PinPadCommands.buildDisplayText(
                displayMessages.getFormattedPromptLines(SMSKey, extraParams),
                displayMessages.getCodeTable(SMSKey)
        );
    }

    /**
     * Returns the response's auth code, the same value getAuthCode returns; null when there is no
     * response.
     */
    static String getTransactionId(AuthorisationResponse p_Response) {
        if(p_Response != null)
            return p_Response.getAuthCode();
        else
            return null;
    }
    /**
     * Supplies the response's PAN as the terminal id passed to the Transaction constructor; null
     * without a response.
     */
    private static String getTerminalId(AuthorisationResponse p_Response) {
        if(p_Response != null)
            return p_Response.getPan();
        else
            return null;
    }
    /**
     * Supplies the response's card scheme as the ref id passed to the Transaction constructor;
     * null without a response.
     */
    private static String getRefId(AuthorisationResponse p_Response) {
        if(p_Response != null)
            return p_Response.getCardScheme();
        else
            return null;	}

    /**
     * Supplies the response's approved amount as the merchant id passed to the Transaction
     * constructor; null without a response.
     */
    static String getMerchantId(AuthorisationResponse p_Response) {
        if(p_Response != null)
            return p_Response.getAmountApproved();
        else
            return null;
    }

    /**
     * Null-safe read of the response's auth code.
     */
    static String getAuthCode(AuthorisationResponse p_Response) {
        if(p_Response != null)
            return p_Response.getAuthCode();
        else
            return null;
    }

    /**
     * Picks the card-presentation prompt from the retry flags and which read methods the
     * properties enable, then builds its display command.
     */
    static ResultMessage.CommandMessage getPromptMessage(DisplayMessages p_DisplayMessages, CardEaseMobileProperties p_Properties, boolean p_TryAgain, boolean p_IsTransactionandContactless) {
        String key = null;

        // The contactless-retry case is tested first, so it wins whenever both flags are set; when
        // neither EMV nor magstripe is enabled it falls back to CTL_TRY_AGAIN.
        if(p_TryAgain && p_IsTransactionandContactless) {
            if(p_Properties.isEmvEnabled() && p_Properties.isMagstripeEnabled()) {
                key = "CNTL_TRY_AGAIN_EMVSWIPE";
            } else if (p_Properties.isEmvEnabled()) {
                key = "CNTL_TRY_AGAIN_EMV";
            } else if (p_Properties.isMagstripeEnabled()) {
                key = "CNTL_TRY_AGAIN_SWIPE";
            } else {
                key = "CTL_TRY_AGAIN";
            }
        } else if(p_TryAgain) {
            // A plain retry uses the _CNTL variants, with CONTACTLESS_START when neither EMV nor
            // magstripe is enabled.
            if (p_Properties.isEmvEnabled() && p_Properties.isMagstripeEnabled()) {
                key = "PLEASE_INSERT_OR_SWIPE_CARD_CNTL";
            } else if (p_Properties.isEmvEnabled()) {
                key = "PLEASE_INSERT_CARD_CNTL";
            } else if (p_Properties.isMagstripeEnabled()) {
                key = "PLEASE_SWIPE_CARD_CNTL";
            } else {
                key = "CONTACTLESS_START";
            }
        } else {
            // On the first prompt, if neither EMV nor magstripe is enabled, key stays null and the
            // method returns null instead of a display command.
            if (p_Properties.isEmvEnabled() && p_Properties.isMagstripeEnabled()) {
                key = "PLEASE_INSERT_OR_SWIPE_CARD";
            } else if (p_Properties.isEmvEnabled()) {
                key = "PLEASE_INSERT_CARD";
            } else if (p_Properties.isMagstripeEnabled()) {
                key = "PLEASE_SWIPE_CARD";
            }
        }
        if (key != null) {
            return PinPadCommands.buildDisplayText(p_DisplayMessages.getPromptLines(key), p_DisplayMessages.getCodeTable(key));
        }
        return null;
    }

    // Word-wraps text into at most four lines of 21 characters; a leading empty line is added when two or fewer lines are used
    static String[] splitIntoDisplayLines(String text) {
        // Example: "HELLO WORLD" joins into one line of 11 characters; since only one line is
        // used, a blank line is put first, giving two entries. Empty text gives a single blank
        // line.
        ArrayList<String> lines = new ArrayList<String>();
        StringBuilder line = new StringBuilder();
        String[] words = text.split(" ");
        int lineCount = 0;
        for (String word : words) {
            StringBuilder remaining = new StringBuilder(word);
            // lineCount counts lines already flushed into the list; once it reaches 4, the pending
            // line and all remaining words are dropped.
            while (remaining.length() > 0 && lineCount < 4) {
                if (line.length() > 0) {
                    // A word joins the current line with one space only if the result stays within
                    // 21 characters, e.g. 15 + 1 + 5 = 21 fits; otherwise the current line is
                    // flushed first.
                    if (line.length() + 1 + remaining.length() <= 21) {
                        line.append(" ");
                        line.append(remaining);
                        break;
                    }
                    lines.add(line.toString());
                    lineCount++;
                    line = new StringBuilder();
                }
                // A word longer than 21 characters is cut into 21-character chunks, and each chunk
                // starts a new line. Empty words from repeated spaces skip the loop entirely.
                if (remaining.length() > 21) {
                    line.append(remaining.substring(0, 21));
                    remaining.delete(0, 21);
                    continue;
                }
                line.append(remaining);
                break;
            }
            if (lineCount == 4) {
                break;
            }
        }
        if (lineCount < 4 && line.length() > 0) {
            lines.add(line.toString());
        }
        // With zero, one or two lines a blank line is inserted at the top, so two text lines
        // produce three entries; three or four lines are returned as they are.
        if (4 - lines.size() >= 2) {
            lines.add(0, "");
        }
        return lines.toArray(new String[lines.size()]);
    }

    /**
     * Renders every device info entry as a labelled line for logging. Known keys get a label and a
     * decoded value; unknown keys keep their raw key and the list's toString form.
     */
    static String formatVersions(Hashtable<String, ArrayList<Integer>> data)
    {
        StringBuffer sb = new StringBuffer();
        // Hashtable enumeration order is unspecified, so output lines are not sorted by key.
        for(Enumeration<String> e = data.keys(); e.hasMoreElements(); )
        {
            String key = e.nextElement();
            String value;
            ArrayList<Integer> theVal = data.get(key);
            // This default form, e.g. [1, 2], is what remains for cb, cd and any key not matched
            // below.
            value = theVal.toString();

            if(key.equalsIgnoreCase("c1"))
            {
                value = versionToString(theVal);
                key = "Firmware Version";
            }
            else if(key.equalsIgnoreCase("c2"))
            {
                value = versionToString(theVal);
                key = "Payment Application Version";
            }
            else if(key.equalsIgnoreCase("c3"))
            {
                value = versionToString(theVal);
                key = "Terminal Configuration Version";
            }
            else if(key.equalsIgnoreCase("c4"))
            {
                value = versionToString(theVal);
                key = "Application Configuration Version";
            }
            else if(key.equalsIgnoreCase("c5"))
            {
                value = versionToString(theVal);
                key = "CAPK Configuration Version";
            }
            else if(key.equalsIgnoreCase("c6"))
            {
                value = versionToString(theVal);
                key = "Tag Lists Configuration Version";
            }
            else if(key.equalsIgnoreCase("c7"))
            {
                value = versionToString(theVal);
                key = "Prompts Configuration Version";
            }
            else if(key.equalsIgnoreCase("cf"))
            {
                value = versionToString(theVal);
                key = "Logo Version";
            }
            else if(key.equalsIgnoreCase("c8"))
            {
                value = "";
                for(Integer k : theVal)
                {
                    // Each entry is turned into one character from its int value.
                    value += (char)(int)k;
                }
                key = "Terminal/Application Name";
            }
            else if(key.equalsIgnoreCase("c9"))
            {
                // The bytes form one hex number, e.g. [0x01, 0x02] gives "0102" and then 258. This
                // holds only up to 0x7FFFFFFF; a larger value, or an empty list, makes parseInt
                // throw.
                String s = "";
                for(Integer k : theVal)
                {
                    s += String.format("%02x", k);
                }
                value = "" + Integer.parseInt(s, 16);
                key = "Terminal Serial Number";
            }
            else if(key.equalsIgnoreCase("ca"))
            {
                String s = "";
                for(Integer k : theVal)
                {
                    s += String.format("%02x", k);
                }
                value = "" +Integer.parseInt(s, 16);
                key = "Battery Capacity (in %)";
            }
            else if(key.equalsIgnoreCase("cb"))
            {
                key = "KEK KCV";
            }
            else if(key.equalsIgnoreCase("cc"))
            {
                value = "";
                for(Integer k : theVal)
                {
                    value += (char)(int)k;
                }
                key = "LanguageCode";
            }
            else if(key.equalsIgnoreCase("cd"))
            {
                key = "CPU Serial Number";
            }
            else if(key.equalsIgnoreCase("ce"))
            {
                // Only the first byte is read: 1 means Live and any other value Test. An empty
                // list throws.
                if(theVal.get(0) == 1)
                    value = "Live";
                else
                    value = "Test";
                key = "Environment";
            }
            // Each entry becomes a new line indented by four spaces, e.g. "    [Firmware Version:
            // 1.2.3]".
            String line = '\n' + "    [" + key + ": " + value + "]";
            sb.append(line);
        }

        return sb.toString();
    }

    /**
     * Joins the numbers with dots, e.g. [1, 2, 3] gives "1.2.3". The list must be non-null and
     * non-empty: an empty list leaves sb empty and substring(0, -1) throws.
     */
    static String versionToString(ArrayList<Integer> p_Version){
        StringBuffer sb = new StringBuffer();
        for(Integer i : p_Version)
        {
            sb.append(i + ".");
        }
        return sb.toString().substring(0, sb.length()-1);
    }

    /**
     * Maps the text before the first comma of each entry to the whole entry, so the full strings
     * can serve as display names.
     */
    private static HashMap<String, String> indexByFirstPart(Set<String> input) {
        HashMap<String, String> result = new HashMap<String, String>();

        String[] split;
        String key = "";

        for (String item : input) {
            if(item == null){
                continue;
            }
            split = item.split(",");
            // A string made only of commas splits into an empty array and is stored under a null
            // key; a string with no comma is keyed by itself.
            key = split.length > 0 ? split[0] : null;
            // Entries with the same first part overwrite each other, and the one the set yields
            // last is kept.
            result.put(key, item);
        }

        return result;
    }

    /**
     * Re-keys a map by the text before the first comma of each key while keeping the original
     * values, so stored versions can be looked up by the device's short keys.
     */
    private static HashMap<String, String> indexByFirstPart(HashMap<String, String> input) {
        HashMap<String, String> result = new HashMap<String, String>();

        String[] split;
        String key = "";

        for (String item : input.keySet()) {
            if(item == null){
                continue;
            }

            split = item.split(",");
            key = split.length > 0 ? split[0] : null;
            result.put(key, input.get(item));
        }

        return result;
    }

    /**
     * Lists the display name of every stored entry whose version differs, ignoring case, from the
     * device's dotted version for the same key. Every key in p_Value must be present in p_Data
     * with a non-empty list, or versionToString throws.
     */
    private static ArrayList<String> getChangedItems(Hashtable<String, ArrayList<Integer>> p_Data,
                                                     HashMap<String, String> p_Value,
                                                     HashMap<String, String> p_Display) {
        ArrayList<String> changes = new ArrayList<String>();
        for(String s : p_Value.keySet()) {
            if(!versionToString(p_Data.get(s)).equalsIgnoreCase(p_Value.get(s))) {
                changes.add(p_Display.get(s));
            }
        }
        return changes;
    }

    /**
     * Each entry is narrowed to its low eight bits, and the bytes are decoded with the platform
     * default charset.
     */
    static String bytesToString(ArrayList<Integer> p_Data){
        byte[] bytes = new byte[p_Data.size()];
        int i = 0;
        for (Integer item : p_Data){
            bytes[i] = item.byteValue();
            i++;
        }
        return new String(bytes);
    }

    /**
     * Turns TLV entries into tag-to-text pairs using the same narrowing and default-charset
     * decoding as bytesToString. A repeated tag keeps the last value, and a null tag would make
     * Hashtable throw.
     */
    static Hashtable<String, String> toStringTable(ArrayList<TlvUtils.TlvEntry> p_Items) {
        Hashtable<String, String> table = new Hashtable<String, String>();
        for (TlvUtils.TlvEntry item : p_Items) {
            byte[] bytes = new byte[item.getValue().size()];
            for (int i = 0; i < item.getValue().size(); i++) {
                bytes[i] = item.getValue().get(i).byteValue();
            }
            String text = new String(bytes);
            table.put(item.getTag(), text);
        }
        return table;
    }

    /**
     * Maps the first status byte to a progress event; the list must be non-empty. Codes 0 to 4
     * return an event, while 5, 6 and unknown codes are only logged and return null, which callers
     * must handle.
     */
    static ProcessUpdate toProcessUpdate(ArrayList<Integer> p_Status) {
        String debugString = "";
        switch(p_Status.get(0)) {
            case 0x00:
                debugString = "Application Selection Started";
                Log.d("Bluepad50PinPad", debugString);
                return ProcessUpdate.ApplicationSelectionStarted;
            case 0x01:
                debugString = "PIN Entry Started";
                Log.d("Bluepad50PinPad", debugString);
                return ProcessUpdate.PinEntryStarted;
            case 0x02:
                debugString = "PIN Entry Incorrect";
                Log.d("Bluepad50PinPad", debugString);
                return ProcessUpdate.PinEntryIncorrect;
            case 0x03:
                debugString = "Last PIN Try";
                Log.d("Bluepad50PinPad", debugString);
                return ProcessUpdate.LastPinEntry;
            case 0x04:
                debugString = "PIN Entry Completed";
                Log.d("Bluepad50PinPad", debugString);
                return ProcessUpdate.PinEntryCompleted;
            case 0x05:
                debugString = "Terminal Turning Off";
                break;
            case 0x06:
                debugString = "Terminal Restarting";
                break;
            default:
                debugString = "Default: unmapped terminal status";
        }
        Log.d("Bluepad50PinPad", debugString);
        return null;
    }

    /**
     * Renders every entry as "[key: hex]" with two lowercase hex digits per value and no separator
     * between entries; order follows the Hashtable's key set.
     */
    static String formatTags(Hashtable<String, ArrayList<Integer>> data)
    {
        StringBuffer sb = new StringBuffer();
        for(String key : data.keySet())
        {
            sb.append("[");
            sb.append(key + ": ");
            ArrayList<Integer> value = data.get(key);
            String s = "";
            for(Integer k : value)
            {
                s += String.format("%02x", k);
            }
            sb.append(s);
            sb.append("]");
        }
        return sb.toString();
    }

    // Returns the total frame length when the buffer holds a complete frame, otherwise -1
    static int validateFrame(ArrayList<Integer> p_Buffer) {
        int size = p_Buffer.size();
        // Eight bytes is the smallest possible frame: a six-byte header and two CRC bytes around
        // an empty payload.
        if (size < 0x08)
            return -1;
        if (p_Buffer.get(0) != 0x01) {
            return -1;
        }
        if (p_Buffer.get(1) != 0x00 && p_Buffer.get(1) != 0x80) {
            return -1;
        }

        // Bytes 4 and 5 hold the payload length, high byte first, e.g. 0x00 0x0A gives 10.
        int len = (p_Buffer.get(4) << 8) + p_Buffer.get(5);

        // Too few bytes means the frame is still incomplete; extra bytes after the frame are
        // allowed, and the returned length tells the caller where this frame ends.
        if (size < len + 0x08) return -1;

        int crc16pad1 = p_Buffer.get(0x06 + len) & 0xff;

        int crc16pad2 = p_Buffer.get(0x07 + len) & 0xff;

        // The CRC covers the header and payload, i.e. indices 0 to 5 + len; for len 10 the CRC
        // sits at indices 16 and 17, high byte first.
        int crc16 = computeCrc16(p_Buffer, 0x06 + len);

        if(((byte)(crc16pad1) == (byte)((crc16 >> 8) & 0xff)) && ((byte)(crc16pad2) == (byte)(crc16 & 0xff)))
        {
            return len + 0x08;
        }
        return -1;
    }

    /**
     * True only when tag d2 exists and its first byte is 0; an empty d2 list throws.
     */
    static boolean isContactlessEnabled(Hashtable<String, ArrayList<Integer>> data){
        boolean isEnabled = false;
        if(data.containsKey("d2") &&
                data.get("d2").get(0) == 0){
            isEnabled = true;
        }
        return isEnabled;
    }

    /**
     * Compares the device's configuration versions with the stored ones and returns, per category,
     * the display names of entries that differ. A category appears only when it has at least one
     * change.
     */
    static HashMap<CardEaseMobileProperties.FileCategory, ArrayList<String>> getChangedConfigurations(Hashtable<String, ArrayList<Integer>> configurationResult,
                                                                                                      CardEaseMobileProperties configurations){
        HashMap<CardEaseMobileProperties.FileCategory, ArrayList<String>> changedVersions = new HashMap<CardEaseMobileProperties.FileCategory, ArrayList<String>>();
        ArrayList<String> changes;
        HashMap<String, String> pinpadVersion;
        HashMap<String, String> displayNames;

        pinpadVersion = configurations.getFileVersions(CardEaseMobileProperties.FileCategory.Configuration);
        // displayNames must take the original map before pinpadVersion is replaced by its re-keyed
        // copy, because the display names are built from the original full keys.
        displayNames = pinpadVersion;
        pinpadVersion = indexByFirstPart(pinpadVersion);
        displayNames = indexByFirstPart(displayNames.keySet());

        changes = getChangedItems(configurationResult, pinpadVersion, displayNames);
        if(changes.size() > 0) {
            changedVersions.put(CardEaseMobileProperties.FileCategory.Configuration, changes);
        }

        // Contactless configuration files are only compared when the device reports contactless as
        // enabled.
        if(Bluepad50Utils.isContactlessEnabled(configurationResult)) {
            pinpadVersion  = configurations.getFileVersions(CardEaseMobileProperties.FileCategory.ConfigurationContactless);
            displayNames = pinpadVersion;

            displayNames = indexByFirstPart(displayNames.keySet());

            changes = getChangedItems(configurationResult, indexByFirstPart(pinpadVersion), displayNames);
            if(changes.size() > 0) {
                changedVersions.put(CardEaseMobileProperties.FileCategory.ConfigurationContactless, changes);
            }
        }
        return changedVersions;
    }

    /**
     * Same comparison as getChangedItems, for the software category: every stored key must have a
     * non-empty version list in softwareResult.
     */
    static ArrayList<String> getModifiedSoftwareItems(Hashtable<String, ArrayList<Integer>> softwareResult, CardEaseMobileProperties configurations) {
        ArrayList<String> modifiedItems = new ArrayList<String>();
        HashMap<String, String> pinpadVersion;
        HashMap<String, String> displayNames;

        pinpadVersion = configurations.getFileVersions(CardEaseMobileProperties.FileCategory.Software);
        displayNames = pinpadVersion;

        pinpadVersion = indexByFirstPart(pinpadVersion);
        displayNames = indexByFirstPart(displayNames.keySet());


        for(String s : pinpadVersion.keySet()) {
            if(!versionToString(softwareResult.get(s)).equalsIgnoreCase(pinpadVersion.get(s))) {
                modifiedItems.add(displayNames.get(s));
            }
        }
        return modifiedItems;
    }

    /**
     * Returns the first byte of the hex text after the first comma, e.g. "c1,0A0B" gives 0x0A;
     * with no comma it returns 0.
     */
    static byte parseFirstByte(String str) {
        String[] bits = str.split(",");
        return	(bits.length > 1) ?
                TlvUtils.hexToBytes(bits[1])[0] : 0;
    }

    /**
     * Passes the response's PAN, or null without a response, to CardUtils.maskFromIndex with
     * currencyExponent as the start index.
     */
    static String formatAmount(AuthorisationResponse result, int currencyExponent) {
        String pan = result != null ? result.getPan() : null;
        return CardUtils.maskFromIndex(pan, currencyExponent);
    }
    /**
     * Splits raw tags into the tags to keep and extended properties. Kept tags stay in input
     * order, and properties are added in the order their tags appear. A null or empty list returns
     * two empty lists.
     */
    static Pair<List<ICCTag>, List<ExtendedProperty>> splitExtendedTags(ArrayList<ICCTag> p_ICCTags) {
        ArrayList<ICCTag> newtags = new ArrayList<ICCTag>();
        ArrayList<ExtendedProperty> props = new ArrayList<ExtendedProperty>();
        if(p_ICCTags == null || p_ICCTags.size() <= 0) {
            return new Pair<List<ICCTag>, List<ExtendedProperty>>(newtags, props);
        }
        ExtendedProperty newProp;
        for(ICCTag tag : p_ICCTags) {
            if (tag.getID().equalsIgnoreCase("0xC4")) {
                // The tag object is renamed in place, so the caller's list sees the new ID too;
                // buildTransaction later leaves tags with this ID out of stored tags.
                tag.setID("EncryptedCardDetails");
                newtags.add(tag);
            } else if (tag.getID().equalsIgnoreCase("0xC5")) {
                // Tag C5 is not kept; it becomes two properties, a fixed product value and the tag
                // value as the key serial.
                newProp = new ExtendedProperty("dukptproduct", "DT01");
                props.add(newProp);
                newProp = new ExtendedProperty("dukptksn", tag.getValue());
                props.add(newProp);
            } else if (tag.getID().equalsIgnoreCase("0xC6")) {
                // dropped
            } else if (tag.getID().equalsIgnoreCase("0xC2")) {
                // Tag C2 becomes three online-PIN properties, with the tag value as the PIN block;
                // C3 below supplies that PIN's key serial.
                newProp = new ExtendedProperty("onlinepin-type", "dukpt");
                props.add(newProp);
                newProp = new ExtendedProperty("onlinepin-product", "DT01");
                props.add(newProp);
                newProp = new ExtendedProperty("onlinepin-block", tag.getValue());
                props.add(newProp);
            } else if (tag.getID().equalsIgnoreCase("0xC3")) {
                newProp = new ExtendedProperty("onlinepin-dukptksn", tag.getValue());
                props.add(newProp);
            } else {
                // Any other tag passes through unchanged.
                newtags.add(tag);
            }
        }
        return new Pair<List<ICCTag>, List<ExtendedProperty>>(newtags, props);
    }
}
