/*
 * Drives a magnetic-stripe reader through the uniMag SDK and turns each swipe into card fields for
 * a listener. Construction opens the profile database, reads the auto-config flag and builds the
 * reader. The reader then either connects with a stored profile or loads an XML configuration
 * copied out of the app's raw resources. startSwipping records the listener and arms a swipe; the
 * SDK later calls onReceiveMsgCardData, which splits the raw track text in
 * getCardInfoFromResultString and hands a string array to the listener. The profile field is
 * shared by auto-config completion, failure retries and the posted connect task, which reads it
 * only when it runs.
 */
package com.allaza.ivendpos.transaction.idtechIntegration;

import IDTech.MSR.XMLManager.StructConfigParameters;
import IDTech.MSR.uniMag.Common;
import IDTech.MSR.uniMag.UniMagTools.uniMagReaderToolsMsg;
import IDTech.MSR.uniMag.UniMagTools.uniMagSDKTools;
import IDTech.MSR.uniMag.uniMagReader;
import IDTech.MSR.uniMag.uniMagReaderMsg;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.interfacePkg.OnIdtechDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * One instance serves as callback target for both the reader and the SDK tools object, so every
 * SDK event for this reader arrives here; several callbacks are left empty.
 */
public class IntegrateIDTech implements uniMagReaderMsg, uniMagReaderToolsMsg {
    /**
     * Last known reader profile; set from the database or from auto-config, and read by
     * doConnectUsingProfile at run time rather than when it is posted.
     */
    private StructConfigParameters profile = null;
    private uniMagReader myUniMagReader;
    private static final String TAG = "IntegrateIDTech";

    private uniMagSDKTools testUpdateFirmware;
    private ProfileDatabase profileDatabase;

    private OnIdtechDataListener idTechDataListener;
    private boolean isUseAutoConfigProfileChecked;

    /**
     * A no-argument Handler binds to the looper of the thread that builds this object, so posted
     * connect attempts run there after the current callback returns.
     */
    private Handler handler = new Handler();

    /**
     * Order matters: the database must be initialised before the auto-config flag is read, and the
     * flag must be set before InitializeReader, which picks its connection path from it.
     */
    public IntegrateIDTech(Context context) {
        profileDatabase = new ProfileDatabase(context);
        profileDatabase.initializeDB();
        isUseAutoConfigProfileChecked = profileDatabase.getIsUseAutoConfigProfile();
        InitializeReader(context);
    }

    /**
     * Release only happens while a reader exists; afterwards myUniMagReader is null, so
     * stopSwipping does nothing and startSwipping takes its re-initialise branch.
     */
    public void endConnectionWithReader() {
        try {
            if (myUniMagReader != null) {
                myUniMagReader.unregisterListen();
                myUniMagReader.release();
                profileDatabase.closeDB();
                myUniMagReader = null;
            }
        } catch (Exception ex) {
            Mylog.e(TAG, ex.getLocalizedMessage());
        }
    }

    public void InitializeReader(final Context context) {
        // Releasing a previous reader first keeps a single registered listener when this is called
        // again from startSwipping.
        if (myUniMagReader != null) {
            myUniMagReader.unregisterListen();
            myUniMagReader.release();
            myUniMagReader = null;
        }

        myUniMagReader = new uniMagReader(this, context, uniMagReader.ReaderType.SHUTTLE);
        myUniMagReader.setVerboseLoggingEnable(true);
        myUniMagReader.registerListen();

        String tempPath = getConfigurationFileFromRaw();
        // A failed copy returns null, and isFileExist maps null to false, so the XML path handed
        // to the reader may be null.
        String configurationXMLFileWithPath = isFileExist(tempPath) ? tempPath : null;

        // With auto-config on, the stored profile is used and the connect is posted; with no
        // stored profile only a toast is shown and no connection is tried.
        if (isUseAutoConfigProfileChecked) {
            if (profileDatabase.updateProfileFromDB()) {
                profile = profileDatabase.getProfile();
                handler.post(doConnectUsingProfile);
            } else {
                String noProfileFound = "No profile found. Please run AutoConfig first.";
                Toast.makeText(context, noProfileFound, Toast.LENGTH_SHORT).show();
            }
        } else {
            myUniMagReader.setXMLFileNameWithPath(configurationXMLFileWithPath);
            myUniMagReader.loadingConfigurationXMLFile(true);
        }

        // The SDK tools object is tied to this reader in both directions, reader to tools and
        // tools proxy back to reader, so tool and firmware results reach this class.
        testUpdateFirmware = new uniMagSDKTools(this, context);
        testUpdateFirmware.setUniMagReader(myUniMagReader);
        myUniMagReader.setSDKToolProxy(testUpdateFirmware.getSDKToolProxy());

    }

    private String getConfigurationFileFromRaw() {
        return getXMLFileFromRaw("idt_unimagcfg_default.xml");
    }

    /**
     * Copies the raw resource umcfg into a private file named by fileName, then builds that file's
     * absolute path from the files directory's parent and name. The final segment is the fixed
     * default name, which matches the only argument passed. Any exception is logged and yields
     * null.
     */
    private String getXMLFileFromRaw(String fileName) {
        Context context = IvendPOSApp.getAppContext();
        String absoluteConfigPath;
        try (InputStream iConfig = context.getResources().openRawResource(R.raw.umcfg)) {
            try (FileOutputStream fosConfig = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                // The buffer is sized from available(); the loop keeps writing until read returns
                // zero or -1, so a stream that reports less than its full size is still copied
                // whole.
                byte[] buffer = new byte[iConfig.available()];
                int read;
                while ((read = iConfig.read(buffer)) > 0) {
                    fosConfig.write(buffer, 0, read);
                }

                File dir = context.getFilesDir();
                absoluteConfigPath = dir.getParent() + File.separator + dir.getName();
                absoluteConfigPath += File.separator + "idt_unimagcfg_default.xml";
            }

        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
            return null;
        }
        return absoluteConfigPath;
    }

    private boolean isFileExist(String strPath) {
        if (strPath == null)
            return false;

        File file = new File(strPath);
        return file.exists();
    }

    /**
     * Always returns false. If no reader exists, it only re-initialises, so the caller must call
     * again to arm a swipe. The listener is stored first because onReceiveMsgCardData calls it
     * without a null check.
     */
    public boolean startSwipping(Context context, OnIdtechDataListener idTechDataListener) {
        this.idTechDataListener = idTechDataListener;
        if (myUniMagReader != null) {
            if (myUniMagReader.startSwipeCard()) {
                // The timeout is set only after startSwipeCard reports success.
                myUniMagReader.setTimeoutOfSwipeCard(60);
                Mylog.d("Demo Info >>>>>", "to startSwipeCard");
            } else
                Mylog.d("Demo Info >>>>>", "cannot startSwipeCard");
        } else {
            InitializeReader(context);
            Mylog.d("Demo Info >>>>>", "Reader is not initialized.");
        }
        return false;
    }

    public void stopSwipping() {
        if (myUniMagReader != null) {
            if (myUniMagReader.isSwipeCardRunning())
                myUniMagReader.stopSwipeCard();
        }
    }

    @Override
    public void onReceiveMsgCardData(byte btIsSwiped, byte[] btCardData) {
        String cardPAN, cardExpDate, cardName, strData, cardCVV;
        String[] CardDataArray;
        Mylog.d(TAG, "onReceiveMsgCardData");

        Mylog.d(TAG, "Successful swipe!");

        strData = new String(btCardData);
        SwipeCardDetail swipeCardDetail = getCardInfoFromResultString(strData);

        /* stop swiping card */
        if (myUniMagReader.isSwipeCardRunning())
            myUniMagReader.stopSwipeCard();
        Mylog.d(TAG, "%B(\\d+)\\^([^\\^]+)\\^(\\d{4})");
        cardName = swipeCardDetail.getCardHolderName();
        cardPAN = swipeCardDetail.getCNNaccountNumber();
        cardExpDate = swipeCardDetail.getExpriryDate();
        cardCVV = swipeCardDetail.getCVVnumber();
        // Array order is name, account number, expiry, full raw text, then the characters taken as
        // CVV; listeners index by this order.
        CardDataArray = new String[]{cardName, cardPAN, cardExpDate, strData, cardCVV};

        Message msg = new Message();
        msg.obj = CardDataArray;
        idTechDataListener.onDataArrival(CardDataArray);
    }

    @Override
    public boolean getUserGrant(int userGrantType, String promptInfo) {
        final String msg = promptInfo;
        boolean isGrant = false;
        Mylog.d("Demo Info >>>>> getUserGrant:", msg);

        if (userGrantType == 0 || userGrantType == 1 || userGrantType == 2 || userGrantType == 4)
            isGrant = true;
        else {
            isGrant = false;
        }
        return isGrant;
    }

    @Override
    public void onReceiveMsgConnected() {

    }

    @Override
    public void onReceiveMsgDisconnected() {

    }


    @Override
    public void onReceiveMsgCommandResult(int commandID, byte[] cmdReturn) {

    }

    @Override
    public void onReceiveMsgTimeout(String arg0) {

    }


    @Override
    public void onReceiveMsgFailureInfo(int arg0, String arg1) {
        // Any failure triggers a reconnect with the stored profile, whatever the auto-config flag
        // says, and nothing happens if the database has none.
        if (profileDatabase.updateProfileFromDB()) {
            profile = profileDatabase.getProfile();
            handler.post(doConnectUsingProfile);
        }
    }


    @Override
    public void onReceiveMsgProcessingCardData() {

    }

    @Override
    public void onReceiveMsgToCalibrateReader() {

    }

    @Override
    public void onReceiveMsgToConnect() {

    }

    @Override
    public void onReceiveMsgToSwipeCard() {

    }

    @Override
    public void onReceiveMsgChallengeResult(int ReVal, byte[] DataBuffer) {
        switch (ReVal) {
            case 201:
                // For code 201, the copies read up to index 19, so a buffer shorter than 20 bytes
                // that passes these header checks throws ArrayIndexOutOfBoundsException.
                if (6 == DataBuffer[0] && 2 == DataBuffer[1] && 3 == DataBuffer[DataBuffer.length - 2]) {
                    byte[] btKSN = new byte[8];
                    byte[] btCyphertext = new byte[8];
                    byte[] btEncTracks = new byte[10];
                    System.arraycopy(DataBuffer, 2, btKSN, 0, btKSN.length);
                    System.arraycopy(DataBuffer, 2, btCyphertext, 0, btCyphertext.length);
                    System.arraycopy(DataBuffer, 10, btEncTracks, 0, btEncTracks.length);
                }
                break;

            case 205:
                if (6 == DataBuffer[0] && 86 == DataBuffer[1]) {
                    byte[] btResultData = new byte[2];
                    System.arraycopy(DataBuffer, 2, btResultData, 0, btResultData.length);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiveMsgSDCardDFailed(String arg0) {

    }

    @Override
    public void onReceiveMsgUpdateFirmwareProgress(int v) {
        Mylog.d("Demo Info >>>>> UpdateFirmwareProgress", "v = " + String.valueOf(v));
    }

    @Override
    public void onReceiveMsgUpdateFirmwareResult(int v) {
        String strError = null;
        // Codes outside 301 to 309 leave strError null, so the log shows "v = null".
        switch (v) {
            case 301:
                strError = "Update firmware succeed.";
                break;
            case 302:
                strError = "Update firmware failed, cannot enter boot load mode.";
                break;
            case 303:
                strError = "Update firmware failed, cannot download block data.";
                break;
            case 304:
                strError = "Update firmware failed, cannot end download block.";
                break;
            case 305:
                strError = "Update firmware timeout.";
                break;
            case 306:
                strError = "Update firmware failed, need to set BIN file first";
                break;
            case 307:
                strError = "Update firmware failed, need to get challenge first.";
                break;
            case 308:
                strError = "Update firmware failed, need input 8 bytes data.";
                break;
            case 309:
                strError = "Update firmware failed, need input 24 bytes data.";
                break;
            default:
                break;
        }
        Mylog.d("Demo Info >>>>> UpdateFirmwareResult", "v = " + strError);
    }

    @Override
    public void onReceiveMsgAutoConfigProgress(int arg0) {

    }

    @Override
    public void onReceiveMsgAutoConfigProgress(int percent, double value,
                                               String donglePropertySring) {

        // Builds a log line such as "\n(prop) <40%>,Result=" followed by the value returned by
        // Common.getDoubleValue.
        String title = "\n";
        title += "(" + donglePropertySring + ") <" + percent + "%>,";
        double value1 = Common.getDoubleValue(value);
        title += "Result=" + value1;
        Mylog.d("**__@__**", "demo = " + title);
    }

    @Override
    public void onReceiveMsgAutoConfigCompleted(StructConfigParameters profile) {

        Mylog.d("Demo Info >>>>> AutoConfigCompleted", "A profile has been found, trying to connect...");
        this.profile = profile;
        profileDatabase.setProfile(profile);
        profileDatabase.insertResultIntoDB();
        handler.post(doConnectUsingProfile);
    }

    private Runnable doConnectUsingProfile = new Runnable() {
        @Override
        public void run() {

            // A null reader, as after endConnectionWithReader, makes the task do nothing.
            if (myUniMagReader != null) {
                ThreadUtils.startThread(1000);
                myUniMagReader.connectWithProfile(profile);
            }

        }
    };


    /**
     * A single-pass state machine over the characters. Track 1 runs from the start up to '?' or
     * ';', track 2 up to the next '?', and everything after that goes to track 3. Fields inside a
     * track are separated by '^' in track 1 and '=' in track 2.
     */
    private SwipeCardDetail getCardInfoFromResultString(String input) {

        char[] sourceArray = input.toCharArray();

        String track1 = "", track1CCN = "", track1CHName = "", track1ExpMonth = "", track1ExpYear = "", track1CVV = "", track2 = "", track2CCN = "", track2ExpMonth = "", track2ExpYear = "", track2PIN = "", track3 = "";

        boolean getTrack1 = true, getTrack1CCN = false, getTrack1CHName = false, getTrack2 = false, getTrack2CCN = false, getTrack3 = false;
        int track1Count = 0, track2Count = 0;
        for (char c : sourceArray) {
            if (getTrack1) {
                if (!getTrack1CCN) {
                    // '%', 'B' and '^' are dropped from the account number wherever they appear in
                    // it; every other character before the first '^' is kept, including ';'.
                    if (c != '%' && c != 'B' && c != '\u005E')
                        track1CCN += c;
                    if (c == '\u005E') {
                        track1 += c;
                        getTrack1CCN = true;
                        continue;
                    }
                }
                if (getTrack1CCN && !getTrack1CHName) {
                    if (c != '\u005E') {
                        track1CHName += c;
                    } else {
                        track1 += c;
                        getTrack1CHName = true;
                        continue;
                    }
                }
                // Characters after the second '^' are counted: positions 0-1 fill the month string
                // and 2-3 the year string, and positions 22-24 fill the CVV string. For "^2512?"
                // the month string gets "25" and the year string "12".
                if (getTrack1CCN && getTrack1CHName) {
                    if (track1Count == 0) {
                        track1ExpMonth += c;
                    }
                    if (track1Count == 1) {
                        track1ExpMonth += c;
                    }
                    if (track1Count == 2) {
                        track1ExpYear += c;
                    }
                    if (track1Count == 3) {
                        track1ExpYear += c;
                    }
                    if (track1Count == 22) {
                        track1CVV += c;
                    }
                    if (track1Count == 23) {
                        track1CVV += c;
                    }
                    if (track1Count == 24) {
                        track1CVV += c;
                    }
                    track1Count++;
                }
                track1 += c;
                // '?' ends track 1; the next character starts track 2, and the '?' itself is still
                // appended to track1.
                if (c == '\u003F') {
                    getTrack1 = false;
                    getTrack2 = true;
                    continue;
                }
                // A ';' during track 1 means the input had no track 1: the text is discarded and
                // parsing switches to track 2, but the ';' has already entered track1CCN.
                if (c == '\u003B') {
                    track1 = "";
                    getTrack1 = false;
                    getTrack2 = true;
                    continue;
                }
            }
            if (getTrack2) {
                if (!getTrack2CCN) {
                    // A leading ';' is neither counted nor kept: it is appended to track2 and then
                    // cleared by the ';' branch further down.
                    if (c != '\u003B' && c != '\u003D')
                        track2CCN += c;
                    if (c == '\u003D') {
                        track2 += c;
                        getTrack2CCN = true;
                        continue;
                    }
                }
                // Counting starts with the character after '=': positions 0-1 fill the month
                // string, 2-3 the year string, and 8-10 the PIN string.
                if (getTrack2CCN) {
                    if (track2Count == 0) {
                        track2ExpMonth += c;
                    }
                    if (track2Count == 1) {
                        track2ExpMonth += c;
                    }
                    if (track2Count == 2) {
                        track2ExpYear += c;
                    }
                    if (track2Count == 3) {
                        track2ExpYear += c;
                    }
                    if (track2Count == 8) {
                        track2PIN += c;
                    }
                    if (track2Count == 9) {
                        track2PIN += c;
                    }
                    if (track2Count == 10) {
                        track2PIN += c;
                    }
                    track2Count++;
                }
                track2 += c;
                if (c == '\u003F') {
                    getTrack2 = false;
                    getTrack3 = true;
                    continue;
                }
                if (c == '\u003B') {
                    track2 = "";
                    continue;
                }
            }
            // After the track-2 '?', every remaining character goes to track 3 unparsed.
            if (getTrack3) {
                track3 += c;
            }
        }
        SwipeCardDetail swipeCardDetail = new SwipeCardDetail();
        swipeCardDetail.setCardHolderName(track1CHName.trim());
        swipeCardDetail.setCNNaccountNumber(track1CCN);
        // Month and year strings are joined in that order, so the four characters after the
        // separator are kept as read, for example "2512".
        swipeCardDetail.setExpriryDate(track1ExpMonth + track1ExpYear);
        swipeCardDetail.setTrack1Data(track1);

        // An empty track 1, as with input starting ";41=2512...?", replaces the track-1 account
        // number, which would be ";" there, and the expiry with their track-2 values.
        if (track1.equals("")) {
            swipeCardDetail.setCNNaccountNumber(track2CCN);
            swipeCardDetail.setExpriryDate(track2ExpMonth + track2ExpYear);
            swipeCardDetail.setPINnumber(track2PIN);
            swipeCardDetail.setTrack2Data(track2);
        }
        swipeCardDetail.setTrack2Data(track2);
        swipeCardDetail.setTrack3Data(track3);

        Mylog.i("Track1", "Track1:--------------------------");
        Mylog.i("Track2", "Track2:--------------------------");

        return swipeCardDetail;
    }

}
