/*
 * Connects to a paired card reader over Bluetooth through IDTechOpenHelper and turns its raw text
 * output into a SwipeCardDetail. The constructor registers this object as the helper's receive
 * listener, and helper callbacks are forwarded to the OnIdtechBluetoothMsgListener. That listener
 * must be set before connecting, because the callbacks use it without a null check. Received text
 * is parsed as magnetic stripe tracks: track 1 starts with %B and uses ^ separators, track 2
 * starts with ; and uses =, and ? ends a track.
 */
package com.allaza.ivendpos.transaction.idtechIntegration;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.allaza.ivendpos.interfacePkg.OnIdtechBluetoothMsgListener;
import com.allaza.ivendpos.utility.Mylog;
import com.idtech.bluetooth.IDTechOpenHelper;
import com.idtech.bluetooth.OnReceiveListener;

import java.util.Set;

public class IntegrateBluetoothIdtech  implements  OnReceiveListener{



    private Context appContext;
    private IDTechOpenHelper mIDTechHelper = null;
    SwipeCardDetail swipeCardData;
    private OnIdtechBluetoothMsgListener idtechBluetoothListener;
    private String macAddress;


    public IntegrateBluetoothIdtech(Context context) {
        this.appContext = context;
        mIDTechHelper = new IDTechOpenHelper(this.appContext);
        mIDTechHelper.setOnReceiveListener(this);
    }

    public void setOnIdtechBluetoothListener(OnIdtechBluetoothMsgListener listener)
    {
        idtechBluetoothListener = listener;
    }

    /**
     * Returns the paired devices, or null instead of an empty set when none are paired.
     */
    public Set<BluetoothDevice> PortNameList() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bondedSet = bluetoothAdapter.getBondedDevices();
        Mylog.v("TAG", "BluetoothDemo : bondedSet: " + bondedSet);
        if(bondedSet.size() > 0)
            return bondedSet;
        else
            return null;
    }

    /**
     * Notifies the listener through onConnecting before connecting, which connectDeviceOnTrx
     * skips; both store the address so onConnected can report it.
     */
    public void connectDevice(String mac) {
        onConnecting();
        macAddress = mac;
        mIDTechHelper.connect(mac);
    }

    public void connectDeviceOnTrx(String mac) {
        macAddress = mac;
        mIDTechHelper.connect(mac);
    }

    /**
     * Closes the helper created in the constructor.
     */
    public void onDestroy() {
        mIDTechHelper.close();
    }

    @Override
    public void onConnecting() {
        idtechBluetoothListener.onConnecting();
    }

    @Override
    public void onConnected() {
        idtechBluetoothListener.onConnect(macAddress);

    }

    @Override
    public void onReceivedData(int id, byte[] data) {
        StringBuilder sb = new StringBuilder();
        // The bytes are decoded with the platform default charset and wrapped in newlines before
        // parsing.
        sb.append("\n").append(new String(data, 0, data.length));
        sb.append("\n");
        // Only chunks containing a track 1 start (%B) or a ; are parsed; any other data is dropped
        // and the listener gets no call.
        if( sb.toString().contains("%B") || sb.toString().contains(";")  )
        {
            swipeCardData = getCardInfoFromResultString(sb.toString());
            idtechBluetoothListener.onReceiveData(swipeCardData);
            Mylog.i("SwipeCardDetail", "Card data received");

        }

    }

    @Override
    public void onReceivedSuccess(int id) {

    }

    @Override
    public void onReceivedFailed(int id) {
    }

    @Override
    public void onDisconnected() {
        idtechBluetoothListener.onDisconnect();

    }

    @Override
    public void onConnectedError(int id, String msg) {
        idtechBluetoothListener.onConnectionError();
    }



    /**
     * Walks the characters once as a state machine over three tracks, using the flags to record
     * which track and which field is being read. Fields after each track's separator are chosen by
     * position, counted from the first character after it.
     */
    private SwipeCardDetail getCardInfoFromResultString(String dataString)
    {

        char charCard[] = dataString.toCharArray();
        int i=0, fieldTracker1Index = 0, fieldTracker2Index = 0;
        String track1Data="", track2Data="", track3Data="";
        String ccnTrack1="", holderName="", expMonth1="", expYear1="", ccnTrack2="", expMonth2="", expYear2="", pinNumber="", svcCode="";
        String cvv="";
        boolean isSwipeAtTrk1 =  true, isSwipeAtTrk1Sep =false, isSwipeAtTrk1Filed =false, isSwipeAtTrk2 = false, isSwipeAtTrk2Sep =false,isSwipeAtTrk3 = false;

        for(char c : charCard)
        {
            if(isSwipeAtTrk1){      // track-1 info

                // Before the first ^, every character except %, B and ^ is collected into
                // ccnTrack1.
                if(!isSwipeAtTrk1Sep) {
                    if(c!='%' && c!='B' && c!='^') {
                        ccnTrack1 += c;
                    }
                    if(c=='^') {
                        isSwipeAtTrk1Sep = true;
                        track1Data += c;
                        continue;
                    }
                }

                // Characters between the first and second ^ form the holder name; the second ^
                // switches to position-based fields.
                if(isSwipeAtTrk1Sep && !isSwipeAtTrk1Filed){
                    if(c=='^') {
                        isSwipeAtTrk1Filed = true;
                        track1Data += c;
                        continue;
                    }
                    holderName+=c;
                }

                // Positions 0-1 after the second ^ go to expMonth1, 2-3 to expYear1 and 22-24 to
                // cvv; for example, after "^NAME^2512" expMonth1 is "25" and expYear1 is "12".
                if(isSwipeAtTrk1Sep && isSwipeAtTrk1Filed) {
                    if(fieldTracker1Index==0)
                        expMonth1 +=c;

                    if(fieldTracker1Index==1)
                        expMonth1 +=c;

                    if(fieldTracker1Index==2)
                        expYear1 +=c;

                    if(fieldTracker1Index==3)
                        expYear1 +=c;

                    if(fieldTracker1Index==22)
                        cvv +=c;

                    if(fieldTracker1Index==23)
                        cvv +=c;

                    if(fieldTracker1Index==24)
                        cvv +=c;

                    fieldTracker1Index++;
                }
                track1Data += c;
                // A ? ends track 1 and hands the next character to track 2; the ? itself stays in
                // track1Data.
                if(c=='?') {
                    isSwipeAtTrk1 = false; isSwipeAtTrk2 = true;
                    continue;
                }
                // A ; while still in track 1 means track 1 had no end sentinel, so its raw text is
                // dropped and track 2 begins with the next character.
                if(c==';') {
                    isSwipeAtTrk1 = false; isSwipeAtTrk2 = true;
                    track1Data = "";
                    continue;
                }
            }

            if(isSwipeAtTrk2){
                if(!isSwipeAtTrk2Sep) {
                    // The ; is kept out of ccnTrack2; when it reaches this branch, the reset below
                    // clears track2Data so the raw text does not start with it.
                    if(c!=';' && c!='=') {
                        ccnTrack2 += c;
                    }
                    if(c=='=') {
                        isSwipeAtTrk2Sep = true;
                        track2Data += c;
                        continue;
                    }
                }
                // Uses the same position scheme as track 1: positions 0-1 after = give expMonth2,
                // 2-3 give expYear2 and 8-10 give pinNumber.
                if(isSwipeAtTrk2Sep) {
                    if(fieldTracker2Index==0)
                        expMonth2 +=c;
                    if(fieldTracker2Index==1)
                        expMonth2 +=c;
                    if(fieldTracker2Index==2)
                        expYear2 +=c;
                    if(fieldTracker2Index==3)
                        expYear2 +=c;

                    if(fieldTracker2Index==8)
                        pinNumber +=c;

                    if(fieldTracker2Index==9)
                        pinNumber +=c;
                    if(fieldTracker2Index==10)
                        pinNumber +=c;

                    fieldTracker2Index++;
                }
                track2Data += c;
                if(c=='?') {
                    isSwipeAtTrk2 = false;  isSwipeAtTrk3 = true;
                    continue;
                }
                // Another ; restarts the raw track 2 text but keeps the fields already parsed.
                if(c==';') {
                    isSwipeAtTrk2 = true; isSwipeAtTrk3 = false;
                    track2Data = "";
                    continue;
                }
            }
            // Everything after the track 2 end sentinel is kept unparsed as track 3.
            if(isSwipeAtTrk3){
                track3Data +=c;
            }
        }

        //------------------Setting Card Detail object----------------------------
        SwipeCardDetail swipeCardDetail = new SwipeCardDetail();
        swipeCardDetail.setCardHolderName(holderName.trim());
        swipeCardDetail.setCNNaccountNumber(ccnTrack1);   // here ccn coming will be Track1 data
        swipeCardDetail.setExpriryDate(expMonth1+expYear1);
        swipeCardDetail.setTrack1Data(track1Data);

        // Track 2 values overwrite the track 1 account number and expiry. If track 2 is absent,
        // the track 1 values are kept.
        if (isSwipeAtTrk2Sep) {
            swipeCardDetail.setCNNaccountNumber(ccnTrack2);    // getting the again ccn for Track2 data, will replace Track1 one
            swipeCardDetail.setExpriryDate(expMonth2+expYear2);  // getting again exp data for track2 data
        }
        // pinNumber and the raw track texts are set whether or not each track was found, so
        // missing ones stay empty strings.
        swipeCardDetail.setPINnumber(pinNumber);
        swipeCardDetail.setTrack2Data(track2Data);

       swipeCardDetail.setTrack3Data(track3Data);


        Mylog.i("Track1","Track1:"+ "--------------------------");

        Mylog.i("Track2","Track2:--------------------------");

        return swipeCardDetail;
    }

}
