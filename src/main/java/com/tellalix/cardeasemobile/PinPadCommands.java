/*
 * Builds the byte messages sent to a PIN pad. Each static builder creates a
 * ResultMessage.CommandMessage for one PinPadCommand and writes a four-byte header, a two-byte
 * body length (high byte first), then the body. The body is often an E0 wrapper around
 * tag-length-value data. The two transaction-start builders share buildTransactionData, the
 * continue builder takes its body from buildEmvTags, and all text goes through encodeText, either
 * directly or via encodeTextLines. No fields are kept, so each call is independent, and any
 * ordering between commands, such as start-load, write and end-load, rests with the caller.
 */
package com.tellalix.cardeasemobile;

import android.util.Log;

import com.tellalix.AuthorisationEntity;
import com.tellalix.ICCTag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class PinPadCommands {

    /**
     * Header D1 01 with a zero body length. GetDateAndTime, KeyboardStatus, CardStatus,
     * EndFileLoad, RestartDevice and KeyStatus use the same six-byte shape with other header
     * bytes.
     */
    static ResultMessage.CommandMessage buildGetInformation() {
        ResultMessage.CommandMessage msg = new ResultMessage.CommandMessage(ResultMessage.CommandMessage.PinPadCommand.GetInformation);
        msg.writeByte(0xD1);
        msg.writeByte(0x01);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        return msg;
    }

    /**
     * The body length 00 01 covers just the single file number byte.
     */
    static ResultMessage.CommandMessage buildStartFileLoad(byte fileNumber) {
        ResultMessage.CommandMessage msg = new ResultMessage.CommandMessage(ResultMessage.CommandMessage.PinPadCommand.StartFileLoad);
        msg.writeByte(0x00);
        msg.writeByte(0xA4);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        msg.writeByte(0x01);
        msg.writeByte(fileNumber);
        return msg;
    }

    /**
     * The body length is 16 + textLen: E0 and its length byte, then entries totalling 14 + textLen
     * (four 3-byte entries plus C3 with 2 + textLen). Both lengths are single bytes, so the text
     * must stay short enough to fit them. For example, a 10-byte message gives 00 1A and E0 18.
     */
    static ResultMessage.CommandMessage buildRetrieveNumber(int pollIntervalSecs, String timeoutMsg) {
        ResultMessage.CommandMessage msg = new ResultMessage.CommandMessage(ResultMessage.CommandMessage.PinPadCommand.RetrieveNumber);
        msg.writeByte(0xD1);
        msg.writeByte(0x06);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        byte[] textBytes = encodeText(timeoutMsg, 0);
        int textLen = textBytes.length;
        msg.writeByte(0x00);
        msg.writeByte(16 + textLen);
        msg.writeByte(0xE0);
        msg.writeByte(14 + textLen);
        msg.writeByte(0xC1);
        msg.writeByte(0x01);
        msg.writeByte(0xC1);
        msg.writeByte(0xC2);
        msg.writeByte(0x01);
        // The cast keeps only the low byte of the poll interval.
        msg.writeByte((byte) pollIntervalSecs);
        msg.writeByte(0xC3);
        msg.writeByte(textLen);
        msg.writeBytes(textBytes);
        msg.writeByte(0xC4);
        msg.writeByte(0x01);
        msg.writeByte(0);
        msg.writeByte(0xC5);
        msg.writeByte(0x01);
        msg.writeByte(0);
        return msg;
    }

    /**
     * The lengths are fixed (06, E0 04, C1 02), so the language has to encode to exactly two bytes
     * under ISO-8859-1.
     */
    static ResultMessage.CommandMessage buildSetLanguage(String language) {
        ResultMessage.CommandMessage msg = new ResultMessage.CommandMessage(ResultMessage.CommandMessage.PinPadCommand.SetLanguage);
        msg.writeByte(0xD1);
        msg.writeByte(0x07);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        msg.writeByte(0x06);
        msg.writeByte(0xE0);
        msg.writeByte(0x04);
        msg.writeByte(0xC1);
        msg.writeByte(0x02);
        msg.writeBytes(encodeText(language, 0));
        return msg;
    }

    /**
     * Produces the same body as buildStartEmvTransaction, but with D3 as the second header byte.
     * The parameters also come in a different order, with currency and country before the
     * transaction type.
     */
    static ResultMessage.CommandMessage buildStartContactlessTransaction(String pan, long amount, String currencyCode,
            String countryCode, TransactionTypeEnum transactionType, boolean qtyEmv) {
        ResultMessage.CommandMessage msg = new ResultMessage.CommandMessage(ResultMessage.CommandMessage.PinPadCommand.StartContactlessTransaction);
        msg.writeByte(0xD0);
        msg.writeByte(0xD3);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        ArrayList<Integer> tags = buildTransactionData(pan, amount, transactionType, currencyCode, countryCode, qtyEmv);
        int tagsLen = tags.size();
        msg.writeByte(0x00);
        // buildTransactionData gives 33 tag bytes, or 39 for a refund with qtyEmv, so the body is
        // 35 or 41 bytes. Either value fits the single low length byte written here.
        msg.writeByte(tagsLen + 2);
        msg.writeByte(0xE0);
        msg.writeByte(tagsLen);
        msg.writeInts(tags);
        return msg;
    }

    /**
     * The 13-byte body is E0 0B wrapping a 5-byte 9A entry and a 6-byte 9F 21 entry.
     */
    static ResultMessage.CommandMessage buildSetDateAndTime(Date date) {
        ResultMessage.CommandMessage msg = new ResultMessage.CommandMessage(ResultMessage.CommandMessage.PinPadCommand.SetDateAndTime);
        msg.writeByte(0xD1);
        msg.writeByte(0x03);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        msg.writeByte(0x0D);
        msg.writeByte(0xE0);
        msg.writeByte(0x0B);
        msg.writeByte(0x9A);
        msg.writeByte(0x03);
        // The formatted digits are read as hex, which packs two digits per byte. For example,
        // 14:05:09 becomes "140509" and then 14 05 09. Locale.US keeps the digits ASCII.
        String dateStr = new SimpleDateFormat("yyMMdd", Locale.US).format(date);
        msg.writeBytes(TlvUtils.hexToBytes(dateStr));
        msg.writeByte(0x9F);
        msg.writeByte(0x21);
        msg.writeByte(0x03);
        String timeStr = new SimpleDateFormat("HHmmss", Locale.US).format(date);
        msg.writeBytes(TlvUtils.hexToBytes(timeStr));
        return msg;
    }

    /**
     * The 24-bit offset is split: bits 16-23 and 8-15 go in the header, and bits 0-7 lead the
     * body. That is why the body length is data.length + 1. For example, offset 0x012345 with 200
     * bytes gives 00 D6 01 23 00 C9 45, then the data. The masks drop any bits above 23.
     */
    static ResultMessage.CommandMessage buildWriteFile(byte[] data, int offset) {
        ResultMessage.CommandMessage msg = new ResultMessage.CommandMessage(ResultMessage.CommandMessage.PinPadCommand.WriteFile);
        msg.writeByte(0x00);
        msg.writeByte(0xD6);
        int headerOffset = (offset & 0x00FF0000) >> 16;
        msg.writeByte(headerOffset);
        int offsetMid = (offset & 0x0000FF00) >> 8;
        msg.writeByte(offsetMid);
        int blockLen = data.length + 1;
        int blockLenHigh = (blockLen & 0x0000FF00) >> 8;
        msg.writeByte(blockLenHigh);
        int blockLenLow = blockLen & 0x000000FF;
        msg.writeByte(blockLenLow);
        int offsetLow = offset & 0x000000FF;
        msg.writeByte(offsetLow);
        msg.writeBytes(data);
        return msg;
    }

    /**
     * codePageStr must parse as a decimal int, and it picks the charset in encodeText. The header
     * carries the code page and the count of non-empty lines. The body length is 00 plus the
     * summed entry size, so that sum must fit one byte.
     */
    static ResultMessage.CommandMessage buildDisplayText(String[] lines, String codePageStr) {
        ResultMessage.CommandMessage msg = new ResultMessage.CommandMessage(ResultMessage.CommandMessage.PinPadCommand.DisplayText);
        msg.writeByte(0xD1);
        msg.writeByte(0x02);
        int codePage = Integer.parseInt(codePageStr);
        msg.writeByte(codePage);
        ArrayList<ArrayList<Integer>> entries = encodeTextLines(lines, codePage);
        int entryCount = entries.size();
        msg.writeByte(entryCount);
        msg.writeByte(0x00);
        int totalLen = totalEntrySize(entries);
        msg.writeByte(totalLen);
        for (int i = 0; i < entries.size(); i++) {
            ArrayList<Integer> entry = entries.get(i);
            for (int j = 0; j < entry.size(); j++) {
                msg.writeByte(entry.get(j));
            }
        }
        return msg;
    }

    /**
     * An empty tag list gives a 00 00 body length and no body. Otherwise the length counts E0, the
     * bytes from TlvUtils.encodeLength and the tags. For example, 20 tag bytes with a one-byte
     * length give 22, written as 00 16.
     */
    static ResultMessage buildContinueEmvTransaction(TransactionFlowState state, AuthorisationResponse cardReadResponse) {
        ResultMessage.CommandMessage msg = new ResultMessage.CommandMessage(ResultMessage.CommandMessage.PinPadCommand.ContinueEMVTransaction);
        msg.writeByte(0xD0);
        msg.writeByte(0xD1);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        ArrayList<Integer> tags = buildEmvTags(state, cardReadResponse);
        if (tags.size() == 0) {
            msg.writeByte(0x00);
            msg.writeByte(0x00);
        } else {
            byte[] lenBytes = TlvUtils.encodeLength(tags.size());
            int totalDataLen = lenBytes.length + 1 + tags.size();
            int totalLenHigh = (totalDataLen & 0x0000FF00) >> 8;
            msg.writeByte(totalLenHigh);
            int totalLenLow = totalDataLen & 0x000000FF;
            msg.writeByte(totalLenLow);
            msg.writeByte(0xE0);
            msg.writeBytes(lenBytes);
            for (int i = 0; i < tags.size(); i++) {
                msg.writeByte(tags.get(i));
            }
        }
        return msg;
    }

    /**
     * Header D0 D0. The body is E0, a one-byte tag count and the buildTransactionData bytes, and
     * the outer length is two more than the tag count.
     */
    static ResultMessage buildStartEmvTransaction(String pan, long amount, TransactionTypeEnum transactionType,
            String currencyCode, String countryCode, boolean qtyEmv) {
        ResultMessage.CommandMessage msg = new ResultMessage.CommandMessage(ResultMessage.CommandMessage.PinPadCommand.StartEMVTransaction);
        msg.writeByte(0xD0);
        msg.writeByte(0xD0);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        ArrayList<Integer> tags = buildTransactionData(pan, amount, transactionType, currencyCode, countryCode, qtyEmv);
        int tagsLen = tags.size();
        msg.writeByte(0x00);
        msg.writeByte(tagsLen + 2);
        msg.writeByte(0xE0);
        msg.writeByte(tagsLen);
        msg.writeInts(tags);
        return msg;
    }

    /**
     * Code pages 1 to 9 map to ISO-8859-2 through ISO-8859-10. Anything else, including the 0
     * passed by the number and language builders, maps to ISO-8859-1. An unsupported charset is
     * logged and ISO-8859-1 is used instead. If writing throws, the result stays the empty array,
     * so callers get no text bytes rather than an exception.
     */
    private static byte[] encodeText(String text, int codePage) {
        byte[] result = new byte[0];
        ByteArrayOutputStream baos = new ByteArrayOutputStream(text.length());
        String charsetName;
        switch (codePage) {
            case 1:  charsetName = "ISO-8859-2"; break;
            case 2:  charsetName = "ISO-8859-3"; break;
            case 3:  charsetName = "ISO-8859-4"; break;
            case 4:  charsetName = "ISO-8859-5"; break;
            case 5:  charsetName = "ISO-8859-6"; break;
            case 6:  charsetName = "ISO-8859-7"; break;
            case 7:  charsetName = "ISO-8859-8"; break;
            case 8:  charsetName = "ISO-8859-9"; break;
            case 9:  charsetName = "ISO-8859-10"; break;
            default: charsetName = "ISO-8859-1"; break;
        }
        try {
            OutputStreamWriter writer;
            if (Charset.isSupported(charsetName)) {
                writer = new OutputStreamWriter(baos, charsetName);
            } else {
                Log.d("Bluepad50PinPad", "Error: Unsupported Charset " + charsetName);
                writer = new OutputStreamWriter(baos, "ISO-8859-1");
            }
            writer.write(text, 0, text.length());
            // Closing flushes the writer's buffered bytes into baos before toByteArray reads it.
            writer.close();
            result = baos.toByteArray();
        } catch (IllegalCharsetNameException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        return result;
    }

    /**
     * Sums the entry sizes, which become the DisplayText body length.
     */
    private static int totalEntrySize(ArrayList<ArrayList<Integer>> entries) {
        int size = 0;
        for (int i = 0; i < entries.size(); i++) {
            size += entries.get(i).size();
        }
        return size;
    }

    /**
     * Each non-empty line becomes 00, length, text bytes, 00, FF, then the line index. The length
     * is the character count plus one. Empty lines are skipped but the indexes are kept, so {"A",
     * "", "B"} gives entries for rows 0 and 2.
     */
    private static ArrayList<ArrayList<Integer>> encodeTextLines(String[] lines, int codePage) {
        ArrayList<ArrayList<Integer>> result = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (line.length() != 0) {
                ArrayList<Integer> entry = new ArrayList<>();
                entry.add(0x00);
                entry.add(line.length() + 1);
                byte[] encoded = encodeText(line, codePage);
                for (int j = 0; j < encoded.length; j++) {
                    entry.add((int) encoded[j]);
                }
                entry.add(0x00);
                entry.add(0xFF);
                entry.add(i);
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * Uses the same D1 03 header as buildSetDateAndTime, with an empty body.
     */
    static ResultMessage buildGetDateAndTime() {
        ResultMessage.CommandMessage msg = new ResultMessage.CommandMessage(ResultMessage.CommandMessage.PinPadCommand.GetDateAndTime);
        msg.writeByte(0xD1);
        msg.writeByte(0x03);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        return msg;
    }

    /**
     * Produces TLV data only when the mapped number is 16 (OnlineAuthorisationComplete), the
     * response status is not NO_RESULT, and the entity is neither Acquirer nor CardAcceptor. Every
     * other case returns an empty list. The short-circuit test means sensingResponse is read only
     * when the number is 16.
     */
    private static ArrayList<Integer> buildEmvTags(TransactionFlowState what, AuthorisationResponse sensingResponse) {
        int state;
        switch (what) {
            case Idle:                          state = 1;  break;
            case Start:                         state = 2;  break;
            case Complete:                      state = 3;  break;
            case Terminate:                     state = 4;  break;
            case Close:                         state = 5;  break;
            case Restart:                       state = 6;  break;
            case CardSwiped:                    state = 7;  break;
            case CardInserted:                  state = 8;  break;
            case AmountConfirmation:            state = 9;  break;
            case AmountConfirmed:               state = 10; break;
            case StartEMV:                      state = 11; break;
            case EMVFallback:                   state = 12; break;
            case ContactlessStart:              state = 13; break;
            case ContactlessFallforward:        state = 14; break;
            case OnlineAuthorisation:           state = 15; break;
            case OnlineAuthorisationComplete:   state = 16; break;
            case OnlineConfirmation:            state = 17; break;
            case OnlineConfirmationComplete:    state = 18; break;
            case OnlineVoid:                    state = 19; break;
            case OnlineVoidComplete:            state = 20; break;
            case OfflineNotification:           state = 21; break;
            case OfflineNotificationComplete:   state = 22; break;
            case SignatureVerification:         state = 23; break;
            case SignatureVerificationComplete: state = 24; break;
            case VoiceReferral:                 state = 25; break;
            case VoiceReferralComplete:         state = 26; break;
            case VoiceReferralNotification:     state = 27; break;
            case VoiceReferralNotificationComplete: state = 28; break;
            case IdVerification:                state = 29; break;
            case IdVerificationComplete:        state = 30; break;
            case SystemClockCheck:              state = 31; break;
            case SystemClockUpdate:             state = 32; break;
            case SystemClockUpdateComplete:     state = 33; break;
            case GetFileVersions:               state = 34; break;
            case VerifyFileVersions:            state = 35; break;
            case ConfigUpdateCheck:             state = 36; break;
            case ConfigurationFileUpdate:       state = 37; break;
            case ConfigUpdateVerification:      state = 38; break;
            case ConfigurationFileUpdateComplete: state = 39; break;
            case LanguageSelection:             state = 40; break;
            case SoftwareFileUpdate:            state = 41; break;
            case KeyStatusCheck:                state = 42; break;
            case KeyStatusCheckComplete:        state = 43; break;
            case StartGratuity:                 state = 44; break;
            case RequestGratuity:               state = 45; break;
            case GratuityComplete:              state = 46; break;
            case PartialApprovalConfirmation:   state = 47; break;
            case PartialApprovalConfirmationComplete: state = 48; break;
            default:                            state = 0;  break;
        }

        ByteAccumulator tlv = null;

        if (state == 16 && sensingResponse.getStatus() != ReaderMarker.NO_RESULT) {
            AuthorisationEntity authEntity = sensingResponse.getAuthorisationEntity();
            if (authEntity != AuthorisationEntity.Acquirer && authEntity != AuthorisationEntity.CardAcceptor) {
                tlv = new ByteAccumulator();
                ICCTag arcTag = null;
                List<ICCTag> iccTags = sensingResponse.getIccTags();
                // Tag IDs are matched case-insensitively. Each 0x91 tag is encoded and appended in
                // list order, and IssuerScriptData is appended as raw bytes. The 0x8a tag is held
                // back so it always comes last, and the last one found wins.
                if (iccTags != null && iccTags.size() > 0) {
                    for (int i = 0; i < iccTags.size(); i++) {
                        ICCTag tag = iccTags.get(i);
                        if ("0x91".compareToIgnoreCase(tag.getID()) == 0) {
                            byte[] tagBytes = TlvUtils.encodeTag(tag);
                            tlv.append(tagBytes, 0, tagBytes.length);
                        } else if ("IssuerScriptData".compareToIgnoreCase(tag.getID()) == 0) {
                            String scriptData = tag.getValue();
                            // Skip leading '0'/'F' padding before the script data
                            int leadingZeros = 0;
                            for (int j = 0; j < scriptData.length(); j++) {
                                char c = scriptData.charAt(j);
                                if (c == '0' || c == 'F' || c == 'f') {
                                    leadingZeros++;
                                } else {
                                    break;
                                }
                            }
                            // A value made only of padding appends nothing. For example,
                            // "00FF12AB" skips four characters and appends 12 AB.
                            if (leadingZeros < scriptData.length()) {
                                byte[] data = TlvUtils.hexToBytes(scriptData.substring(leadingZeros));
                                tlv.append(data, 0, data.length);
                            }
                        } else if ("0x8a".compareToIgnoreCase(tag.getID()) == 0) {
                            arcTag = tag;
                        }
                    }
                }
                // If the response has no 0x8a tag, one is built from the status: one value for
                // APPROVED, another for REFERRAL, and a third for any other status.
                if (arcTag == null) {
                    String value = (sensingResponse.getStatus() == ReaderMarker.APPROVED)
                            ? "3030"
                            : (sensingResponse.getStatus() == ReaderMarker.REFERRAL) ? "3032" : "3531";
                    arcTag = new ICCTag("0x8a", value);
                }
                byte[] arcBytes = TlvUtils.encodeTag(arcTag);
                tlv.append(arcBytes, 0, arcBytes.length);
            }
        }

        // The cast widens each byte with its sign, so values of 0x80 and above appear negative in
        // the list.
        ArrayList<Integer> result = new ArrayList<>();
        if (tlv != null && tlv.size() > 0) {
            byte[] contents = tlv.toByteArray();
            for (int i = 0, n = contents.length; i < n; i++) {
                result.add((int) contents[i]);
            }
        }
        return result;
    }

    /**
     * Appends entries in this order: amount, date, time, transaction type, an optional extra
     * entry, currency and country. Digits are packed two per byte by reading them as hex. For
     * example, an amount of 1234 formats as "000000001234" and becomes 00 00 00 00 12 34.
     */
    private static ArrayList<Integer> buildTransactionData(String pan, long amount, TransactionTypeEnum transactionType,
            String currencyCode, String countryCode, boolean qtyEmv) {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(0x9F);
        list.add(0x02);
        list.add(6);
        // The amount goes through CardUtils.addToNumber with pan first, and whatever that returns
        // must parse as a long.
        long amt = Long.parseLong(CardUtils.addToNumber(pan, amount));
        String amtHex = String.format(Locale.US, "%012d", amt);
        byte[] amountBytes = TlvUtils.hexToBytes(amtHex);
        for (byte b : amountBytes) {
            list.add((int) b);
        }
        list.add(0x9A);
        list.add(3);
        String dateStr = new SimpleDateFormat("yyMMdd", Locale.US).format(new Date());
        byte[] dateBytes = TlvUtils.hexToBytes(dateStr);
        for (byte b : dateBytes) {
            list.add((int) b);
        }
        list.add(0x9F);
        list.add(0x21);
        list.add(3);
        String timeStr = new SimpleDateFormat("HHmmss", Locale.US).format(new Date());
        byte[] timeBytes = TlvUtils.hexToBytes(timeStr);
        for (byte b : timeBytes) {
            list.add((int) b);
        }
        list.add(0x9C);
        list.add(1);
        // A refund puts 32 (0x20) in the type byte, and every other type puts 0. With qtyEmv, a
        // refund also gets a 9F 33 entry of three fixed bytes, which raises the list from 33 to 39
        // bytes.
        if (transactionType == TransactionTypeEnum.REFUND) {
            list.add(32);
            if (qtyEmv) {
                list.add(0x9F);
                list.add(0x33);
                list.add(3);
                list.add(224);
                list.add(8);
                list.add(200);
            }
        } else {
            list.add(0);
        }
        list.add(0x5F);
        list.add(0x2A);
        list.add(2);
        // Prefixing "0" turns a three-digit code into four digits and two bytes, so "123" gives 01
        // 23. The fixed length 2 assumes three digits, and the country code below follows the same
        // rule.
        byte[] currencyBytes = TlvUtils.hexToBytes("0" + currencyCode);
        for (byte b : currencyBytes) {
            list.add((int) b);
        }
        list.add(0x9F);
        list.add(0x1A);
        list.add(2);
        byte[] countryBytes = TlvUtils.hexToBytes("0" + countryCode);
        for (byte b : countryBytes) {
            list.add((int) b);
        }
        return list;
    }

    static ResultMessage.CommandMessage buildKeyboardStatus() {
        ResultMessage.CommandMessage msg = new ResultMessage.CommandMessage(ResultMessage.CommandMessage.PinPadCommand.KeyboardStatus);
        msg.writeByte(0xD1);
        msg.writeByte(0x05);
        msg.writeByte(0x01);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        return msg;
    }

    static ResultMessage.CommandMessage buildCardStatus() {
        ResultMessage.CommandMessage msg = new ResultMessage.CommandMessage(ResultMessage.CommandMessage.PinPadCommand.CardStatus);
        msg.writeByte(0xD1);
        msg.writeByte(0x04);
        msg.writeByte(0x01);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        return msg;
    }

    /**
     * Shares 00 as the first header byte with buildStartFileLoad and buildWriteFile. The body is
     * empty.
     */
    static ResultMessage.CommandMessage buildEndFileLoad() {
        ResultMessage.CommandMessage msg = new ResultMessage.CommandMessage(ResultMessage.CommandMessage.PinPadCommand.EndFileLoad);
        msg.writeByte(0x00);
        msg.writeByte(0xD7);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        return msg;
    }

    static ResultMessage.CommandMessage buildRestartDevice() {
        ResultMessage.CommandMessage msg = new ResultMessage.CommandMessage(ResultMessage.CommandMessage.PinPadCommand.RestartDevice);
        msg.writeByte(0xD1);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        return msg;
    }

    /**
     * This is the only builder with D2 as the first header byte. The body is empty.
     */
    static ResultMessage.CommandMessage buildKeyStatus() {
        ResultMessage.CommandMessage msg = new ResultMessage.CommandMessage(ResultMessage.CommandMessage.PinPadCommand.KeyStatus);
        msg.writeByte(0xD2);
        msg.writeByte(0xD0);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        msg.writeByte(0x00);
        return msg;
    }
}
