/*
 * Static helpers for the CardEase Mobile code: hex-to-byte decoding, scaling and range checks on
 * amounts, PIN, reference and auth-code checks, character-class tests, a Luhn check, card expiry
 * and start-date checks, magnetic-track expiry and service-code reads, and email, password and
 * phone checks. The package-private validators throw IllegalArgumentException for bad caller
 * arguments and TransactionException carrying a TransactionErrorCode for bad transaction data. The
 * public isValid* methods catch those exceptions and return a boolean instead. validateAmount is
 * the only method that reads outside state, fetching its limits from CardEaseMobileProperties.
 */
package com.tellalix.cardeasemobile;

import android.hardware.usb.UsbDevice;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardEaseMobileUtils {

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private CardEaseMobileUtils() {
    }

    /**
     * Masking with 0xFF turns a negative byte into 128..255, so later range tests see the unsigned
     * code.
     */
    private static int unsignedByte(byte value) {
        return value & 0xFF;
    }

    /**
     * The cast to byte keeps only the low 8 bits of each char, so only ASCII characters keep their
     * code; for example, '4' and 'F' arrive as 0x34 and 0x46.
     */
    private static int hexCharsToByte(char high, char low) {
        byte hn = (byte) high;
        byte ln = (byte) low;
        return combineHexNibbles(unsignedByte(hn), unsignedByte(ln));
    }

    /**
     * If either value is above 0x10, both are treated as ASCII hex digits and mapped to 0..15; an
     * unmapped value stays above 0x10 and the result is 1. For example, 0x34 and 0x46 become 4 and
     * 15, then (4 << 4) | 15 = 0x4F. If both values are already 0x10 or less, they are combined
     * directly as nibbles.
     */
    private static int combineHexNibbles(int high, int low) {

        int out;

        // values above 0x10 are ASCII hex digits rather than raw nibbles
        if (high > 0x10 || low > 0x10) {
            if ((high > 0x2F) && (high < 0x3A)) {
                high = high - 0x30;
            } else if ((high > 0x40) && (high < 0x47)) {
                high = high - 0x37;
            } else if ((high > 0x60) && (high < 0x67)) {
                high = high - 0x57;
            }

            if ((low > 0x2F) && (low < 0x3A)) {
                low = low - 0x30;
            } else if ((low > 0x40) && (low < 0x47)) {
                low = low - 0x37;
            } else if ((low > 0x60) && (low < 0x67)) {
                low = low - 0x57;
            }
        }

        if (high <= 0x10 && low <= 0x10) {
            out = high << 4;
            out = out | low;
        } else {
            out = 1;
        }

        return out;
    }

    /**
     * Scales a decimal string to minor units, e.g. "12.50" with exponent 2 -> 1250. The result
     * truncates toward zero, so any fraction left after scaling is dropped.
     */
    static int parseScaledInt(String amount, int exponent) {
        // Going through double and then BigDecimal.valueOf uses the double's shortest decimal
        // form, so "12.50" becomes 12.5 and, moved two places, 1250. A non-numeric string throws
        // NumberFormatException.
        final double doubleDollars = Double.parseDouble(amount);

        // BigDecimal.intValue keeps only the low 32 bits, so a scaled value outside the int range
        // does not come back as the true amount.
        return BigDecimal.valueOf(doubleDollars).movePointRight(exponent).intValue();
    }

    /**
     * Inserts the pad character at the front until the length is reached; longer input comes back
     * unchanged and is never cut. For example, ("42", '0', 6) gives "000042".
     */
    static String padLeft(String input, char padCharacter,
                          int desiredLength) {
        StringBuffer output = new StringBuffer(input);
        while (output.length() < desiredLength) {
            output.insert(0, padCharacter);
        }
        return output.toString();
    }

    /**
     * Each byte is cast straight to char, so only bytes below 0x80 map to the matching ASCII
     * character.
     */
    private static String bytesToString(byte[] byteArray) {
        StringBuffer output = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            output.append((char) byteArray[i]);
        }

        return output.toString();
    }

    /**
     * Up to 50 characters passes, and 51 throws; type names the reference kind in the message. A
     * null ref throws NullPointerException, which is why isValidReference screens null first.
     */
    static void validateReference(String ref, String type) {
        if (ref.length() <= 50) {
            return;
        }
        throw new IllegalArgumentException("CardEaseMobile::" + type
                + " reference must be a maximum of 50 characters.");
    }

    /**
     * Reads two characters per output byte, so the input must have even length; with an odd
     * length, the last charArray[i + 1] read runs past the end. For example, "4142" gives {0x41,
     * 0x42}, and lowercase digits decode too.
     */
    static byte[] hexToBytes(String hexString) {
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        char[] charArray = hexString.toCharArray();
        for (int i = 0, j = 0; i < len; i += 2, j++) {
            data[j] = (byte) hexCharsToByte(charArray[i], charArray[i + 1]);
        }
        return data;
    }

    /**
     * For example, "4142" gives "AB".
     */
    static String hexToAsciiString(String hexString) {
        return bytesToString(hexToBytes(hexString));
    }

    /**
     * Checks run in a fixed order, giving null, then empty, then length other than 4, then any
     * non-digit, so each message names the first rule broken. The second argument names the
     * operation in the message.
     */
    static void validateOperatorPin(String pin, String string) {
        if (pin == null) {
            throw new IllegalArgumentException("CardEaseMobile::" + string
                    + " operator PIN cannot be null.");
        }
        if (pin.length() == 0) {
            throw new IllegalArgumentException("CardEaseMobile::" + string
                    + " operator PIN cannot be empty.");
        }
        if (pin.length() != 4) {
            throw new IllegalArgumentException("CardEaseMobile::" + string
                    + " operator PIN must be 4 characters long.");
        }
        if (!isNumeric(pin)) {
            throw new IllegalArgumentException("CardEaseMobile::" + string
                    + " operator PIN contains illegal characters");
        }
    }

    /**
     * The amount must be a whole number of minor units with no decimal point, so "12.50" fails
     * Long.parseLong and gives AmountInvalid. Checks run in order: null or empty gives
     * AmountMissing, unparseable gives AmountInvalid, zero, negative or below the configured
     * minimum gives AmountTooSmall, above 9999999 gives AmountInvalid, and above the configured
     * maximum gives AmountTooLarge unless that maximum is -1.
     */
    static void validateAmount(String amount) throws TransactionException {
        // The properties are fetched before the null check, so the fetch happens even for missing
        // amounts.
        CardEaseMobileProperties props = CardEaseMobileProperties.fetch();

        if (amount == null) {
            throw new TransactionException(
                    CardEaseMobileErrorCode.TransactionErrorCode.AmountMissing);
        }
        if (amount.length() == 0) {
            throw new TransactionException(
                    CardEaseMobileErrorCode.TransactionErrorCode.AmountMissing);
        }

        final long longAmount;
        // check amount is valid formatting
        try {
            longAmount = Long.parseLong(amount);
        } catch (NumberFormatException e) {
            throw new TransactionException(
                    CardEaseMobileErrorCode.TransactionErrorCode.AmountInvalid);
        }

        // check min value and terminal min value
        if (longAmount <= 0 || longAmount < props.getMinimumAmount()) {
            throw new TransactionException(
                    CardEaseMobileErrorCode.TransactionErrorCode.AmountTooSmall);
        }

        // check max value
        if (longAmount > 9999999) {
            // The fixed cap is tested before the configured maximum, so "10000000" gives
            // AmountInvalid, not AmountTooLarge.
            throw new TransactionException(
                    CardEaseMobileErrorCode.TransactionErrorCode.AmountInvalid);
        }

        // check terminal max
        if (props.getMaximumAmount() != -1 && longAmount > props.getMaximumAmount()) {
            throw new TransactionException(
                    CardEaseMobileErrorCode.TransactionErrorCode.AmountTooLarge);
        }
    }

    /**
     * A match returns at once. A mismatch waits 3 seconds before throwing OperatorPinIncorrect, so
     * each wrong PIN costs that delay; an interrupt only shortens the wait, and the exception is
     * still thrown. A null theirPin throws NullPointerException.
     */
    static void verifyOperatorPin(String theirPin, String ourPin)
            throws TransactionException {
        if (theirPin.equals(ourPin)) {
            return;
        }

        try {
            TimeUnit.SECONDS.sleep(3);
        } catch (InterruptedException e) {

        }

        throw new TransactionException(
                CardEaseMobileErrorCode.TransactionErrorCode.OperatorPinIncorrect);
    }

    /**
     * The expiry is YYMM or YYMMDD, as read by parseDate. The card is rejected as ExpiredCard once
     * now is past the end of the stated month or day. A start date, when given, must parse and
     * must not be in the future.
     */
    static void validateExpiryDate(String expiryDate, String startDate)
            throws TransactionException {
        Date expDate = parseDate(expiryDate);

        Date today = Calendar.getInstance(Locale.getDefault()).getTime();

        Calendar expiryMax = Calendar.getInstance();
        expiryMax.setTime(expDate);

        // the card stays valid until the end of the stated month or day
        if (expiryDate.length() == 4) {
            // YYMM: first of the month plus one month minus one second, e.g. "2512" -> 31 Dec 2025
            // 23:59:59.
            expiryMax.add(Calendar.MONTH, 1);
            expiryMax.add(Calendar.SECOND, -1);
        } else {
            // For YYMMDD, the card stays valid until 23:59:59 on the stated day: midnight of that
            // day plus one day minus one second.
            expiryMax.add(Calendar.DATE, 1);
            expiryMax.add(Calendar.SECOND, -1);
        }

        // Besides a past expiry, an expiry year more than 50 years after the current calendar year
        // is also reported as ExpiredCard.
        if (today.compareTo(expiryMax.getTime()) > 0
                || expiryMax.get(Calendar.YEAR)
                - Calendar.getInstance().get(Calendar.YEAR) > 50) {
            throw new TransactionException(
                    CardEaseMobileErrorCode.TransactionErrorCode.ExpiredCard);
        }

        if (startDate != null) {
            Date startDt = parseDate(startDate);
            if (startDt == null) {
                throw new TransactionException(
                        CardEaseMobileErrorCode.TransactionErrorCode.StartDateInvalid);
            }
            // parseDate gives midnight at the start of the stated month or day, so the card counts
            // as valid from the first moment of that period.
            if (today.compareTo(startDt) < 0) {
                throw new TransactionException(
                        CardEaseMobileErrorCode.TransactionErrorCode.PreValidCard);
            }
        }
    }

    /**
     * Null and empty return true. Only space (0x20) through tilde (0x7E) pass, so tabs, newlines
     * and non-ASCII fail.
     */
    static boolean isPrintableAscii(String string) {
        if (string == null) {
            return true;
        }

        boolean result = true;
        int length = string.length();

        for (int i = 0; i < length; i++) {
            char nextChar = string.charAt(i);
            if (nextChar < 0x20 || nextChar > 0x7E) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Only ASCII 'a' to 'z' pass; null and empty return true.
     */
    static boolean isLowercaseAlpha(String string) {
        if (string == null) {
            return true;
        }

        boolean result = true;
        int length = string.length();

        for (int i = 0; i < length; i++) {
            char nextChar = string.charAt(i);
            if (nextChar < 0x61 || nextChar > 0x7A) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Only ASCII '0' to '9' pass, and null and "" both return true. Callers that need content
     * check the length first, as validateOperatorPin and isValidTerminalID do.
     */
    static boolean isNumeric(String string) {
        if (string == null) {
            return true;
        }

        boolean result = true;
        int length = string.length();

        for (int i = 0; i < length; i++) {
            char nextChar = string.charAt(i);
            if (nextChar < 0x30 || nextChar > 0x39) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Digits and '.' pass in any mix; the number of points is not counted, so "1.2.3" and "." both
     * return true.
     */
    static boolean isDecimalNumeric(String string) {
        if (string == null) {
            return true;
        }

        boolean result = true;
        int length = string.length();

        for (int i = 0; i < length; i++) {
            char nextChar = string.charAt(i);
            if ((nextChar < 0x30 || nextChar > 0x39) && nextChar != '.') {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Walks right to left and doubles every second digit, starting with the second from the right;
     * a doubled value above 9 has 9 taken off. The number is valid when the sum is a multiple of
     * 10. For example, "79927398713" gives 42 + 28 = 70, which is valid. Any non-digit, or null,
     * ends in the catch and returns false, while "" sums to 0 and returns true.
     */
    static boolean isLuhnValid(String string) {
        boolean result = true;

        try {
            int sum = 0;
            int pos;
            boolean odd = false;
            for (pos = string.length() - 1; pos >= 0; --pos) {
                int prod = Integer
                        .parseInt(string.substring(pos, pos + 1))
                        * (odd ? 2 : 1);
                if (prod > 9) {
                    prod -= 9;
                }
                sum += prod;
                odd = (odd ? false : true);
            }
            if (sum % 10 != 0) {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * Null and "" return true, and odd lengths return false. Only '0' to '9' and uppercase 'A' to
     * 'F' pass, so lowercase hex is rejected here even though hexToBytes can decode it.
     */
    static boolean isHexString(String string) {
        if (string == null) {
            return true;
        }

        boolean result = true;
        int length = string.length();

        if (length % 2 != 0)
            return false;
        for (int i = 0; i < length; i++) {
            char nextChar = string.charAt(i);
            if (nextChar < 0x30) {
                result = false;
                break;
            }
            if (nextChar < 0x3A) {
                continue;
            }
            if (nextChar < 0x41) {
                result = false;
                break;
            }
            if (nextChar < 0x47) {
                continue;
            }
            result = false;
            break;
        }

        return result;
    }

    /**
     * The result is whatever ReaderDetector.isSupportedUsbDevice reports for the device.
     */
    public static boolean isUsbMiuraDevice(UsbDevice device) {
        return ReaderDetector.isSupportedUsbDevice(device);
    }

    /**
     * Also reads the configured limits through validateAmount; only the two caught exception types
     * become false, and anything else propagates.
     */
    public static boolean isValidAmount(String amount) {
        boolean result = true;

        try {
            validateAmount(amount);
        } catch (IllegalArgumentException e) {
            result = false;
        } catch (TransactionException te) {
            result = false;
        }

        return result;
    }

    /**
     * Rejects null, empty, control characters and characters 0x7F to 0xFF. It then requires
     * exactly one '@', with 1 to 64 characters before it and 1 to 255 after. Each dot-separated
     * local part must be a run of allowed symbols or a quoted string. The domain is either an IPv4
     * literal, bare or in brackets, or at least two labels of up to 63 letters, digits or hyphens,
     * neither starting nor ending with a hyphen.
     */
    public static boolean isValidEmailAddress(String email) {

        if (email == null) {
            return false;
        }

        if (email.length() == 0) {
            return false;
        }

        if (Pattern.compile("[\\x00-\\x1F\\x7F-\\xFF]").matcher(email).find()) {
            return false;
        }

        if (!email.matches("^[^@]{1,64}@[^@]{1,255}$")) {
            return false;
        }

        // The earlier match guarantees a non-empty part on each side of a single '@', so both
        // indexes exist. Consecutive dots in the local part yield an empty piece, which fails the
        // pattern.
        String[] emailParts = email.split("@");
        String[] localParts = emailParts[0].split("\\.");

        for (String lpart : localParts) {
            if (!lpart.matches("^(([A-Za-z0-9!#$%&'*+\\/=?^_`{|}~-]+)" +
                    "|(\"[^\"]+\"))$")) {

                return false;
            }
        }

        // An IPv4 literal, with each octet limited to 0 to 255, returns true at once and skips the
        // label checks below.
        if (emailParts[1].matches("^(25[0-5]|2[0-4]\\d|[01]?\\d?\\d)" +
                "(\\.(25[0-5]|2[0-4]\\d|[01]?\\d?\\d)){3}$") ||
                emailParts[1].matches("^\\[(25[0-5]|2[0-4]\\d|[01]?\\d?\\d)" +
                        "(\\.(25[0-5]|2[0-4]\\d|[01]?\\d?\\d)){3}\\]$")) {
            return true;
        }

        String[] domainParts = emailParts[1].split("\\.");

        // A single-label domain, with no dot, is rejected here.
        if (domainParts.length < 2) {
            return false;
        }

        for (String dpart : domainParts) {
            if (!dpart.matches("^(([A-Za-z0-9][A-Za-z0-9-]{0,61}[A-Za-z0-9])" +
                    "|([A-Za-z0-9]))$")) {

                return false;
            }
        }

        return true;
    }

    /**
     * Needs 8 to 255 characters and at least three of four classes: uppercase, lowercase, the
     * listed symbols (space included) and digits. For example, "abcdefg1" has two classes and
     * fails, while "Abcdefg1" has three and passes. A null password throws NullPointerException.
     */
    public static boolean isValidPassword(String password) {
        if (password.length() < 8) {
            return false;
        }

        if (password.length() > 255) {
            return false;
        }

        Pattern pattern;
        Matcher matcher;
        int allowedTypes = 0;

        pattern = Pattern.compile("[A-Z]");
        matcher = pattern.matcher(password);
        if (matcher.find()) {
            ++allowedTypes;
        }

        pattern = Pattern.compile("[a-z]");
        matcher = pattern.matcher(password);
        if (matcher.find()) {
            ++allowedTypes;
        }

        pattern = Pattern.compile("[-!$\u00a3%^&*()_+| ~=`{}:\";'<>?,./\\\u00AC#]");
        matcher = pattern.matcher(password);
        if (matcher.find()) {
            ++allowedTypes;
        }

        pattern = Pattern.compile("[0-9]");
        matcher = pattern.matcher(password);
        if (matcher.find()) {
            ++allowedTypes;
        }

        return allowedTypes >= 3;
    }

    /**
     * An optional leading '+' followed by one or more ASCII digits; spaces, dashes and brackets
     * fail, and there is no length limit.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return false;
        }

        if (phoneNumber.length() == 0) {
            return false;
        }

        if (!phoneNumber.matches("^\\+?\\d+$")) {
            return false;
        }

        return true;
    }

    /**
     * Null counts as valid; otherwise the 50-character limit of validateReference applies.
     */
    public static boolean isValidReference(String ref) {

        if (ref == null) {
            return true;
        }

        boolean result = true;

        try {
            validateReference(ref, "");
        } catch (IllegalArgumentException e) {
            result = false;
        }

        return result;
    }

    /**
     * Exactly 8 ASCII digits; a null ref throws NullPointerException.
     */
    public static boolean isValidTerminalID(String ref) {

        if (ref.length() != 8) {
            return false;
        }

        if (!isNumeric(ref)) {
            return false;
        }

        return true;
    }

    /**
     * The key must be 1 to 20 characters. An all-digit key must pass Luhn unless it is exactly 16
     * digits, in which case Luhn is not checked. Any other key only needs to be printable ASCII.
     */
    public static boolean isValidTransactionKey(String key) {
        if (key.length() < 1 || key.length() > 20) {
            return false;
        }

        if (isNumeric(key)) {
            if (key.length() != 16 && !isLuhnValid(key)) {
                return false;
            }
        } else {
            if (!isPrintableAscii(key)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Drops trailing 'f' or 'F' but never below 4 characters. For example, "1234FF" gives "1234",
     * "123FF" gives "123F" (stopping at length 4), and "12FF" is unchanged.
     */
    static String stripTrailingF(String input) {
        int inputLen = input.length();
        Pattern fPattern = Pattern.compile("[fF]");

        while (inputLen > 4 && fPattern.matcher(
                input.subSequence(inputLen - 1, inputLen)).matches()) {
            --inputLen;
        }

        return input.substring(0, inputLen);
    }

    /**
     * Checks run in order of null, empty, longer than 6, then non-alphanumeric, so each message
     * names the first rule broken.
     */
    static void validateVoiceAuthCode(String authCode) {
        if (authCode == null) {
            throw new IllegalArgumentException(
                    "CardEaseMobile::voiceReferral approved voice referral authCode cannot be null.");
        }
        if (authCode.length() == 0) {
            throw new IllegalArgumentException(
                    "CardEaseMobile::voiceReferral approved voice referral authCode cannot be empty.");
        }
        if (authCode.length() > 6) {
            throw new IllegalArgumentException(
                    "CardEaseMobile::voiceReferral approved voice referral authCode cannot be longer than 6 characters.");
        }
        if (!isAlphanumeric(authCode)) {
            throw new IllegalArgumentException(
                    "CardEaseMobile::voiceReferral approved voice referral authCode contains illegal characters");
        }
    }

    /**
     * Character.isLetterOrDigit accepts non-ASCII letters and digits too, unlike the ASCII ranges
     * in isNumeric. "" returns true, and null throws.
     */
    static boolean isAlphanumeric(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isLetterOrDigit(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads YYMMDD, or YYMM when the string is 4 characters, which gives the first of the month at
     * midnight. A ParseException gives null.
     */
    static Date parseDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd",
                Locale.getDefault());

        Calendar cal = Calendar.getInstance(Locale.getDefault());
        // Day 0 rolls back to the last day of the previous month in year 2000, so the
        // two-digit-year window starts around the start of the 2000s and two-digit years resolve
        // into that century.
        cal.set(2000, cal.get(Calendar.MONTH), 0, 0, 0, 0);

        if (date.length() == 4) {
            sdf.applyPattern("yyMM");
        }

        sdf.set2DigitYearStart(cal.getTime());
        Date expiryDate = null;

        try {
            expiryDate = sdf.parse(date);
        } catch (ParseException e) {
            return null;
        }

        return expiryDate;
    }

    /**
     * The separator is '=' or, failing that, the first 'd' or 'D', and the 4 characters after it
     * are taken as YYMM. There must be at least four characters after the separator, or substring
     * throws. Null is returned when there is no separator.
     */
    static String extractTrackExpiry(String track) {
        int expiryDataStart = track.indexOf("=");

        if (expiryDataStart == -1) {
            expiryDataStart = track.toUpperCase().indexOf("D");
        }

        if (expiryDataStart == -1) {
            return null;
        }

        return track.substring(expiryDataStart + 1, expiryDataStart + 5);
    }

    /**
     * Null when the track has no separator; otherwise the same date that parseDate gives for the
     * 4-character YYMM.
     */
    static Date parseTrackExpiry(String track) {
        String expiryDate = extractTrackExpiry(track);

        if (expiryDate == null) {
            return null;
        }

        return parseDate(expiryDate);
    }

    /**
     * The service code starts 5 characters after '=', past the 4-character expiry, and a first
     * digit of '2' or '6' returns false. Only '=' is searched for, so an empty track, a 'D'
     * separator or a track too short to reach the service code returns true.
     */
    static boolean isServiceCodeValid(String track) {
        if (track.length() > 0) {
            int serviceCodeStart = track.indexOf('=');

            if (serviceCodeStart != -1) {
                serviceCodeStart += 5;

                if (serviceCodeStart < track.length()) {
                    char serviceCodeDigit1 = track.charAt(serviceCodeStart);
                    if (serviceCodeDigit1 == '2' || serviceCodeDigit1 == '6') {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Decodes only the five named entities in one left-to-right pass. Numeric references stay as
     * they are, and "&amp;lt;" becomes "&lt;", not "<".
     */
    static String unescapeXml(String text) {
        StringBuilder sb = new StringBuilder(text.length());

        int length = text.length();
        int i = 0;

        while (i < length) {
            char ch = text.charAt(i);

            if (ch == '&') {
                // Entity names are matched case-sensitively, so "&AMP;" is copied through
                // unchanged.
                if (text.startsWith("&amp;", i)) {
                    sb.append('&');
                    i += "&amp;".length();
                } else if (text.startsWith("&apos;", i)) {
                    sb.append('\'');
                    i += "&apos;".length();
                } else if (text.startsWith("&quot;", i)) {
                    sb.append('"');
                    i += "&quot;".length();
                } else if (text.startsWith("&lt;", i)) {
                    sb.append('<');
                    i += "&lt;".length();
                } else if (text.startsWith("&gt;", i)) {
                    sb.append('>');
                    i += "&gt;".length();
                } else {
                    // not a known entity, keep the ampersand as it is
                    sb.append(ch);
                    ++i;
                }
            } else {
                sb.append(ch);
                ++i;
            }
        }

        return sb.toString();
    }
}
