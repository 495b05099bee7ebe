/*
 * Wraps one Bluetooth reader from the KDC SDK and relays its callbacks to a single
 * KDCReaderListener. onConnectKDC builds a new KDCReader for the stored device, registers this
 * object for barcode, card swipe and connection events, and then sets the data options. Barcode
 * data is forwarded unchanged. Card swipe data is first parsed by getCardInfoFromResultString into
 * a SwipeCardDetail that holds the account number, holder name, expiry, PIN digits and raw track
 * text. setKDCReaderListener can be called before or after connecting, because each callback
 * checks the listener for null only when it fires.
 */
package com.allaza.ivendpos.zphone;

import android.bluetooth.BluetoothDevice;

import com.allaza.ivendpos.interfacePkg.KDCReaderListener;
import com.allaza.ivendpos.transaction.idtechIntegration.SwipeCardDetail;
import com.allaza.ivendpos.utility.Mylog;

import koamtac.kdc.sdk.KDCBarcodeDataReceivedListener;
import koamtac.kdc.sdk.KDCConnectionListener;
import koamtac.kdc.sdk.KDCConstants;
import koamtac.kdc.sdk.KDCData;
import koamtac.kdc.sdk.KDCMSRDataReceivedListener;
import koamtac.kdc.sdk.KDCReader;

public class KDCReaderObject implements KDCBarcodeDataReceivedListener, KDCMSRDataReceivedListener, KDCConnectionListener {

    private static final String TAG = KDCReaderObject.class.getName();
    BluetoothDevice device;
    KDCReader kdcReader;
    KDCReaderListener kdcListener;

    public KDCReaderObject(BluetoothDevice device) {
        this.device = device;
    }

    public void onConnectKDC() {
        try {
            // Any previous reader is disconnected and dropped first, so repeated calls leave this
            // object holding a single reader.
            if (kdcReader != null) {
                kdcReader.Disconnect();
                kdcReader = null;
            }
            // If this constructor throws, the exception is only logged, kdcReader stays null and
            // ConfigureSyncOptions is skipped.
            kdcReader = new KDCReader(device, null, this, null, this, null, this, false);
            ConfigureSyncOptions();
        }catch (Exception e){
            Mylog.e(TAG,e.getLocalizedMessage());
        }
    }

    public KDCReader getKDCReader() {
        return kdcReader;
    }

    /**
     * Must run after onConnectKDC has created a reader; otherwise kdcReader is null and the first
     * call throws.
     */
    public void ConfigureSyncOptions() {
        kdcReader.EnableAttachType(true);
        kdcReader.EnableAttachSerialNumber(true);
        kdcReader.EnableAttachTimestamp(true);
        kdcReader.EnableAttachLocation(true);
        // Fields within a record are separated by semicolons, and each record ends with CR LF.
        kdcReader.SetDataDelimiter(KDCConstants.DataDelimiter.SEMICOLON);
        kdcReader.SetRecordDelimiter(KDCConstants.RecordDelimiter.CRnLF);
    }

    public void setKDCReaderListener(KDCReaderListener kdcListener) {
        this.kdcListener = kdcListener;
    }

    @Override
    public void MSRDataReceived(KDCData kdcData) {
        // Swipes that carry no data are dropped without notifying the listener.
        if(kdcData.GetData()!=null) {
            SwipeCardDetail swipeCardDetail = getCardInfoFromResultString(kdcData.GetData());
            if (kdcListener != null && swipeCardDetail!=null) {
                kdcListener.onMSRDataReceived(swipeCardDetail);
            }
        }
    }

    @Override
    public void BarcodeDataReceived(KDCData kdcData) {
        if (kdcListener != null) {
            kdcListener.onBarcodeDataReceived(kdcData);
        }
    }

    @Override
    public void ConnectionChanged(BluetoothDevice bluetoothDevice, int connectionStatus) {
        String Msg = "";
        String Name = "";

        // Name stays empty when no device is passed, so the log reads " Connected" or "Connecting
        // ".
        if (bluetoothDevice != null) {
            Name = bluetoothDevice.getName();
        }

        // connection state codes reported by the KDC SDK
        switch (connectionStatus) {
            case 3:
                Msg = Name + " Connected";
                // A successful connection is reported with the device address only when a device
                // was passed. Status 1 and any unlisted code only set the log message.
                if (kdcListener != null && bluetoothDevice != null) {
                    kdcListener.onConnectionSuccessful(bluetoothDevice.getAddress());
                }
                break;
            case 2:
                Msg = "Connecting " + Name;
                if (kdcListener != null) {
                    kdcListener.onKDCConnecting();
                }
                break;
            case 1:
                Msg = "Disconnected";
                break;
            case 4:
                Msg = "Disconnected";
                if (kdcListener != null) {
                    kdcListener.onConnectionFailed();
                }
                break;
            case 5:
                Msg = "Disconnected";
                if (kdcListener != null) {
                    kdcListener.onConnectionFailed();
                }
                break;
        }
        Mylog.i("KDCReaderObject","Msg="+Msg);
    }

    /**
     * Parses a raw swipe string one character at a time in track order. Characters go to track 1
     * until its '?' or a ';', then to track 2 until its '?', and everything after that goes to
     * track 3. For example "%B1234^DOE/J^2512...?" gives account "1234", name "DOE/J" and expiry
     * "2512". It always returns a new object, and any missing field is an empty string.
     */
    private SwipeCardDetail getCardInfoFromResultString(String resultStr){
        SwipeCardDetail swipeCardDetail = null;

        String Track1Data = "";
        String Track2Data = "";
        String Track3Data = "";

        String cardHolderName = "";
        String cnnAccountNumber = "";
        String track2AccountNumber = "";
        String cnnExpiryDate = "";
        String cnnExpiryMM = "";
        String cnnExpiryYY = "";
        String track2ExpiryMM = "";
        String pinNumber = "";

        // Exactly one of the three flags is true at any time; each switch clears the current track
        // flag and sets the next one.
        boolean EnableTrack1 = true;
        boolean EnableTrack2 = false;
        boolean EnableTrack3 = false;
        // Flags 1 and 2 record having passed the first and second '^' of track 1; flag 3 records
        // having passed the '=' of track 2.
        boolean bPassedStartSentinel1 = false;
        boolean bPassedStartSentinel2 = false;
        boolean bPassedStartSentinel3 = false;
        // Counts of characters seen after the second '^' (index1) or after the '=' (index2), used
        // to pick out the expiry and PIN positions.
        int index1 = 0;
        int index2 = 0;

        char[] chTemp = resultStr.toCharArray();
        int i = 0;
        for( i = 0; i < chTemp.length; i++) {

            char c = chTemp[i];
            if(EnableTrack1) {
                if (!bPassedStartSentinel1) {
                    // '%', 'B' and '^' are skipped anywhere before the first '^', so "%B1234^"
                    // yields the account number "1234".
                    if (c != '%' && c != 'B' && c != '^')
                        cnnAccountNumber += c;
                    if (c == '^') {
                        Track1Data += c;
                        bPassedStartSentinel1 = true;
                        continue;
                    }
                }
                if (bPassedStartSentinel1 && !bPassedStartSentinel2) {
                    if (c == '^') {
                        Track1Data += c;
                        bPassedStartSentinel2 = true;
                        continue;
                    }
                    cardHolderName += c;
                }
                if (bPassedStartSentinel1 && bPassedStartSentinel2) {
                    // Of the characters after the second '^', positions 0 and 1 go to
                    // cnnExpiryDate and 2 and 3 go to cnnExpiryMM. So "2512" gives "25" and "12",
                    // which are joined again as "2512" at the end.
                    if (index1 == 0)
                        cnnExpiryDate += c;
                    if (index1 == 1)
                        cnnExpiryDate += c;
                    if (index1 == 2)
                        cnnExpiryMM += c;
                    if (index1 == 3)
                        cnnExpiryMM += c;
                    index1++;
                }

                // Every track 1 character is kept in the raw track text, including the '^'
                // separators and the closing '?'.
                Track1Data += c;
                if (c == '?') {
                    EnableTrack1 = false;
                    EnableTrack2 = true;
                    continue;
                } else if (c == ';') {
                    Track1Data = "";
                    EnableTrack1 = false;
                    EnableTrack2 = true;
                    continue;
                }

            }

            if(EnableTrack2) {
                if ( !bPassedStartSentinel3 ) {
                    // The opening ';' and the '=' separator are left out of the track 2 account
                    // number.
                    if ( c != ';' && c != '=' ) {
                      track2AccountNumber += c;
                    }
                    if ( c == '=' ) {
                        Track2Data += c;
                        bPassedStartSentinel3 = true;
                        continue;
                    }
                }

                if ( bPassedStartSentinel3  ) {
                    // After the '=', positions 0-1 give the year, 2-3 the month and 8-10 the three
                    // PIN digits. For example "=251210112345" gives year "25", month "12" and PIN
                    // "234".
                    if (index2 == 0)
                         cnnExpiryYY += c;
                    if (index2 == 1)
                        cnnExpiryYY += c;
                    if (index2 == 2)
                        track2ExpiryMM += c;
                    if (index2 == 3)
                        track2ExpiryMM += c;
                    if (index2 == 8) {
                        pinNumber += c;
                    }
                    if (index2 == 9) {
                        pinNumber += c;
                    }
                    if (index2 == 10) {
                        pinNumber += c;
                    }
                    index2++;
                }

                Track2Data += c;
                if (c == '?') {
                    EnableTrack2 = false;
                    EnableTrack3 = true;
                    continue;
                } else if (c == ';') {
                    // The ';' that opens track 2 was appended just above and is cleared here, so
                    // Track2Data starts with the digits after it. There is no continue, so this
                    // character also reaches the track 3 check, which is still off.
                    Track2Data = "";

                }
            }

            if(EnableTrack3) {
                // Track 3 is not parsed; every character after track 2's '?' is stored unchanged.
                Track3Data += c;
            }
        }

        swipeCardDetail = new SwipeCardDetail();
        swipeCardDetail.setCardHolderName(cardHolderName.trim());
        swipeCardDetail.setCNNaccountNumber(cnnAccountNumber);
        swipeCardDetail.setExpriryDate(cnnExpiryDate+cnnExpiryMM);
        swipeCardDetail.setTrack1Data(Track1Data);
        // These setters run after the track-1 ones and overwrite them when track 2 has an account
        // number. When both tracks are
        // present, the account number and expiry (YY+MM, e.g. "2512") come from track 2.
        if (!track2AccountNumber.isEmpty()) {
            swipeCardDetail.setCNNaccountNumber(track2AccountNumber);
            swipeCardDetail.setExpriryDate(cnnExpiryYY+track2ExpiryMM);
        }
        // The PIN and raw track texts are set in every case, as empty strings when a track was not
        // present.
        swipeCardDetail.setPINnumber(pinNumber);
        swipeCardDetail.setTrack2Data(Track2Data);
        swipeCardDetail.setTrack3Data(Track3Data);

        return swipeCardDetail;
    }

}
