/*
 * Turns a raw magnetic-stripe reader string into a SwipeCardDetail, and supplies lookup maps from
 * XML element names to XmlTagName enum constants. The card parser walks the string once. Its
 * boolean flags act as phases that move from track 1 to track 2 to track 3 on the '?' and ';'
 * characters, and it takes fields by separator and by position after a separator. Track 2 values
 * replace track 1 values in the result, and each logged card value first goes through
 * maskCardData. The map builders keep no state and return a new map on each call.
 */
package com.allaza.ivendpos.utility;

import com.allaza.ivendpos.transaction.idtechIntegration.SwipeCardDetail;

import java.util.HashMap;

public class Utility
{
    public static final String AUTHORIZE_MTHOD_NAME = "X_AuthorizePayment";

    /**
     * Maps each delta queue script element name to the enum constant of the same name. A new map
     * is built per call, so a caller can modify its copy without affecting others; HashMap.get
     * returns null for any name not listed.
     */
    public static HashMap<String, XmlTagName.DeltaQueueScriptXmlTagName> getDeltaQueueScriptHashMapXMLTagName()
    {
        HashMap<String, XmlTagName.DeltaQueueScriptXmlTagName> _hashMapXmlTagName = new HashMap<>();
        _hashMapXmlTagName.put("ArrayOfIntegrationQueue", XmlTagName.DeltaQueueScriptXmlTagName.ArrayOfIntegrationQueue);
        _hashMapXmlTagName.put("IntegrationQueue", XmlTagName.DeltaQueueScriptXmlTagName.IntegrationQueue);
        _hashMapXmlTagName.put("OperationType", XmlTagName.DeltaQueueScriptXmlTagName.OperationType);
        _hashMapXmlTagName.put("SQLQuery", XmlTagName.DeltaQueueScriptXmlTagName.SQLQuery);
        _hashMapXmlTagName.put("IntegrationKey", XmlTagName.DeltaQueueScriptXmlTagName.IntegrationKey);
        _hashMapXmlTagName.put("TotalRecordCount", XmlTagName.DeltaQueueScriptXmlTagName.TotalRecordCount);
        _hashMapXmlTagName.put("SourceType", XmlTagName.DeltaQueueScriptXmlTagName.SourceType);
        _hashMapXmlTagName.put("ProductImage", XmlTagName.DeltaQueueScriptXmlTagName.ProductImage);
        return _hashMapXmlTagName;
    }

    /**
     * ArrayOfIntegrationQueue, IntegrationQueue and OperationType map here to DeltaQueueXmlTagName
     * constants, not to the script enum above.
     */
    public static HashMap<String, XmlTagName.DeltaQueueXmlTagName> getHashMapXMLForInventoryItemTagName()
    {
        HashMap<String, XmlTagName.DeltaQueueXmlTagName> _hashMapXmlTagName = new HashMap<>();

        _hashMapXmlTagName.put("ArrayOfIntegrationQueue", XmlTagName.DeltaQueueXmlTagName.ArrayOfIntegrationQueue);
        _hashMapXmlTagName.put("IntegrationQueue", XmlTagName.DeltaQueueXmlTagName.IntegrationQueue);
        _hashMapXmlTagName.put("InventoryItem", XmlTagName.DeltaQueueXmlTagName.InventoryItem);
        _hashMapXmlTagName.put("Serial", XmlTagName.DeltaQueueXmlTagName.Serial);
        _hashMapXmlTagName.put("Batch", XmlTagName.DeltaQueueXmlTagName.Batch);
        _hashMapXmlTagName.put("BatchLocation", XmlTagName.DeltaQueueXmlTagName.BatchLocation);
        _hashMapXmlTagName.put("InventoryLocation", XmlTagName.DeltaQueueXmlTagName.InventoryLocation);
        _hashMapXmlTagName.put("OperationType", XmlTagName.DeltaQueueXmlTagName.OperationType);

        return _hashMapXmlTagName;
    }

    /**
     * The input must be non-null. For "%B1234^DOE/J^2512?;1234=2512101?X", the result gets account
     * 1234 and expiry 2512 from track 2 and name DOE/J. It also gets track1 "%B1234^DOE/J^2512?",
     * track2 "1234=2512101?" and track3 "X". The PIN stays empty because track 2 ends before the
     * ninth character after '='.
     */
    public static SwipeCardDetail getCardInfoFromResultString(String resultString)
    {
        char[] charArray = resultString.toCharArray();
        String track3 = "";
        String track1Data = "";
        String cardHolderNameStr = "";
        String cardNumberStr = "";
        String expiryDateFirst = "";
        String expiryDateSecond = "";
        String cardNumberTk2 = "";
        String expiryDisplayCard2First = "";
        String expiryDisplayCard2Second = "";
        String PINnumberStr = "";
        String track2 = "";
        String CVC = "";

        // Offsets counted from the second '^' of track 1 and from the '=' of track 2; they only
        // advance once that separator has been passed.
        int trackDigitCounter1 = 0;
        int trackDigitCounter2 = 0;

        // At most one of track1Start, trackSecondStart and track3Start is true at a time, and
        // parsing only moves forward, so it never returns to an earlier track.
        boolean track1Start = true;
        boolean trackSecondStart = false;
        boolean track1ReadStart1 = false;
        boolean track1ReadStart2 = false;
        boolean track3Start = false;
        boolean equadSign = false;

        // Parse track 1, then track 2, then track 3 character by character
        for (char aCharArray : charArray)
        {
            char caracter = aCharArray;
            if (track1Start)
            {

                if (!track1ReadStart1)
                {
                    // Any '%' or 'B' before the first '^' is left out of the account number, but
                    // the shared append below still copies it into track1Data.
                    if (caracter != '%' && caracter != 'B' && caracter != '^')
                    {
                        cardNumberStr = cardNumberStr + caracter;
                    }

                    if (caracter == '^')
                    {
                        // Added here because continue skips the shared track1Data append further
                        // down; the same holds for the second '^' and for track 2's '='.
                        track1Data = track1Data + caracter;
                        track1ReadStart1 = true;
                        continue;
                    }

                }

                // Card holder name, between the first and the second '^'

                if (track1ReadStart1 && !track1ReadStart2)
                {
                    if (caracter != '^')
                    {
                        cardHolderNameStr = cardHolderNameStr + caracter;
                    } else
                    {
                        track1Data = track1Data + caracter;
                        track1ReadStart2 = true;
                        continue;
                    }
                }

                if (track1ReadStart1 && track1ReadStart2)
                {

                    // Offsets 0-1 form expiryDateFirst and 2-3 form expiryDateSecond; for "^2512"
                    // they hold "25" and "12", stored joined as "2512".
                    if (trackDigitCounter1 == 0)
                    {
                        expiryDateFirst = expiryDateFirst + caracter;
                    }

                    if (trackDigitCounter1 == 1)
                    {
                        expiryDateFirst = expiryDateFirst + caracter;
                    }

                    if (trackDigitCounter1 == 2)
                    {
                        expiryDateSecond = expiryDateSecond + caracter;
                    }

                    if (trackDigitCounter1 == 3)
                    {
                        expiryDateSecond = expiryDateSecond + caracter;
                    }


                    // The CVC goes only into the log and is never set on the returned
                    // SwipeCardDetail.
                    if (trackDigitCounter1 == 22) // Character 23
                    {
                        CVC = CVC + caracter;
                    }

                    if (trackDigitCounter1 == 23) // Character 24
                    {
                        CVC = CVC + caracter;
                    }

                    if (trackDigitCounter1 == 24) // Character 25
                    {
                        CVC = CVC + caracter;
                    }

                    // The counter also advances on '?', so fewer than 23 characters after the
                    // second '^' leave the CVC partial or empty.
                    trackDigitCounter1 += 1;
                }

                track1Data = track1Data + caracter;


                // The '?' is already appended, so the stored track 1 ends with it.
                if (caracter == '?')
                {

                    track1Start = false;
                    trackSecondStart = true;
                    continue;

                }


                // Throws away whatever track 1 text was gathered and moves straight to track 2.
                if (caracter == ';')
                {
                    track1Data = "";
                    track1Start = false;
                    trackSecondStart = true;
                    continue;
                }
            }


            if (trackSecondStart)
            {
                if (!equadSign)
                {
                    // ';' and '=' are left out of the track 2 account number.
                    if (caracter != ';' && caracter != '=')
                    {
                        cardNumberTk2 = cardNumberTk2 + caracter;
                    }
                    if (caracter == '=')
                    {
                        track2 = track2 + caracter;
                        equadSign = true;
                        continue;
                    }
                }

                if (equadSign)
                {
                    // Offsets 0-3 after '=' give the track 2 expiry pairs, and 8-10 give
                    // PINnumberStr.
                    if (trackDigitCounter2 == 0)
                    {
                        expiryDisplayCard2First = expiryDisplayCard2First + caracter;
                    }

                    if (trackDigitCounter2 == 1)
                    {
                        expiryDisplayCard2First = expiryDisplayCard2First + caracter;
                    }

                    if (trackDigitCounter2 == 2)
                    {
                        expiryDisplayCard2Second = expiryDisplayCard2Second + caracter;
                    }

                    if (trackDigitCounter2 == 3)
                    {
                        expiryDisplayCard2Second = expiryDisplayCard2Second + caracter;
                    }

                    if (trackDigitCounter2 == 8)
                    {
                        PINnumberStr = PINnumberStr + caracter;
                    }

                    if (trackDigitCounter2 == 9)
                    {
                        PINnumberStr = PINnumberStr + caracter;
                    }

                    if (trackDigitCounter2 == 10)
                    {
                        PINnumberStr = PINnumberStr + caracter;
                    }


                    trackDigitCounter2 += 1;

                }

                // The ';' that follows track 1's '?' is appended and then cleared, so track2
                // starts with the account digits.
                track2 = track2 + caracter;

                if (caracter == '?')
                {

                    track3Start = true;
                    trackSecondStart = false;
                    continue;
                } else if (caracter == ';')
                {
                    track2 = "";
                }

            }

            // Once entered, track 3 takes every remaining character, since nothing resets
            // track3Start.
            if (track3Start)
            {
                track3 = track3 + caracter;
            }
        }

        // Track 1 values are set first and then replaced by the track 2 ones when those are
        // non-empty.
        SwipeCardDetail swipeCardDetail = new SwipeCardDetail();
        swipeCardDetail.setCardHolderName(cardHolderNameStr.trim());
        swipeCardDetail.setCNNaccountNumber(cardNumberStr);
        swipeCardDetail.setExpriryDate(expiryDateFirst.concat(expiryDateSecond));

        swipeCardDetail.setTrack1Data(track1Data);
        if (!cardNumberTk2.isEmpty())
        {
            swipeCardDetail.setCNNaccountNumber(cardNumberTk2);
        }
        if (!expiryDisplayCard2First.concat(expiryDisplayCard2Second).isEmpty())
        {
            swipeCardDetail.setExpriryDate(expiryDisplayCard2First.concat(expiryDisplayCard2Second));
        }
        swipeCardDetail.setPINnumber(PINnumberStr);

        swipeCardDetail.setTrack2Data(track2);
        swipeCardDetail.setTrack3Data(track3);

        // Log the parsed card data with sensitive values masked
        Mylog.i("Track1", "Track1:" + "--------------------------");

        Mylog.i("Track1", "Track1: " + maskCardData(track1Data));
        Mylog.i("CCN", "CCN: " + maskCardData(cardNumberStr));
        Mylog.i("Exp:", "Exp: " + maskCardData(expiryDateSecond) + "/" + maskCardData(expiryDateFirst));
        Mylog.i("CVV:", "CVV: " + maskCardData(CVC));
        Mylog.i("Cardholder", "    Cardholder: " + maskCardData(cardHolderNameStr.trim()));

        Mylog.i("Track2", "Track2:" + "--------------------------");

        Mylog.i("Track2", "Track2: " + maskCardData(track2));
        Mylog.i("CCN:", "CCN: " + maskCardData(cardNumberTk2));
        Mylog.i("Exp:", "Exp: " + maskCardData(expiryDisplayCard2Second) + "/" + maskCardData(expiryDisplayCard2First));
        Mylog.i("PIN:", "PIN: " + maskCardData(PINnumberStr));
        Mylog.i("Track3:", "Track3: " + maskCardData(track3));

        return swipeCardDetail;
    }

    // Replaces card data with '*', keeping only the last four characters of longer values
    private static String maskCardData(String value)
    {
        // "ABCDEFGHIJ" (10 characters) becomes "******GHIJ", "12345678" becomes "********" and ""
        // stays ""; a null value throws on length().
        int visible = value.length() > 8 ? 4 : 0;
        StringBuilder masked = new StringBuilder();
        for (int index = 0; index < value.length() - visible; index++)
        {
            masked.append('*');
        }
        return masked.append(value.substring(value.length() - visible)).toString();
    }
}
