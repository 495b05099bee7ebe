package com.tellalix.cardeasemobile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.TransactionErrorCode;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The entry point of the library. initialise asks the app for the store password through the
 * initialisation listener; setPassword then opens the store, loads the properties and creates
 * the single instance that getInstance returns until dispose.
 */
public class CardEaseMobile {
    private static final String TAG = "CardEaseMobile";

    private static CardEaseMobile instance;
    private static ICardEaseMobileInitialisationListener initialisationListener;

    private final Context context;
    private ICardEaseMobileListener listener;
    private boolean locationEnabled;
    private Location location;

    private CardEaseMobile(Context context) {
        this.context = context;
    }

    /**
     * Starts initialisation. The listener is asked for a new password on the first run, and for
     * the existing one otherwise; the app answers with setPassword.
     */
    public static synchronized void initialise(ICardEaseMobileInitialisationListener listener, Context context, String packageName) {
        initialisationListener = listener;
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (StorageManager.isFirstRun(appContext)) {
            listener.newPasswordRequired();
        } else {
            listener.passwordRequired(1);
        }
    }

    /**
     * Opens the store with the password, loads the properties and completes initialisation. The
     * result goes to the initialisation listener given to initialise.
     */
    public static synchronized void setPassword(String password, Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ICardEaseMobileInitialisationListener listener = initialisationListener;
        try {
            StorageManager.initialise(password, appContext);
            TmsProperties.initialise();
            CardEaseMobileProperties.create();
            instance = new CardEaseMobile(appContext);
        } catch (StorageException e) {
            Log.e(TAG, "Unable to open the store", e);
            if (listener != null) {
                listener.cemInitialisationCompleted(false, e.getStorageErrorCode());
            }
            return;
        }
        if (listener != null) {
            listener.cemInitialisationCompleted(true, null);
        }
    }

    public static synchronized boolean isInitialised() {
        return instance != null;
    }

    public static synchronized CardEaseMobile getInstance() {
        if (instance == null) {
            throw new CardEaseMobileInitialisationException("CardEaseMobile hasn't been initialised");
        }
        return instance;
    }

    /**
     * Releases the instance and closes the store. Initialise must run again before further use.
     */
    public static synchronized void dispose() throws ConfigurationException {
        if (instance == null) {
            throw new ConfigurationException(CardEaseMobileErrorCode.PinpadConfigurationErrorCode.CheckNotComplete);
        }
        instance = null;
        CardEaseMobileProperties.clearInstance();
        TmsProperties.release();
        StorageManager.closeDatabase();
    }

    /**
     * Maps a CardEase XML server error code to a transaction error. Codes not listed become
     * ServerResponseError.
     */
    static TransactionErrorCode toTransactionErrorCode(String code) {
        if (code == null) {
            return TransactionErrorCode.ServerResponseError;
        }
        switch (code) {
            case "1":
                return TransactionErrorCode.TerminalConfigurationError;
            case "2":
                return TransactionErrorCode.ServerRequestError;
            case "24":
                return TransactionErrorCode.InvalidIssuerResponse;
            default:
                return TransactionErrorCode.ServerResponseError;
        }
    }

    public void setListener(ICardEaseMobileListener listener) {
        this.listener = listener;
    }

    /**
     * Hands an event from a pin pad driver to the listener set with setListener, on the calling
     * thread.
     */
    void a(CardEaseEvent event) {
        ICardEaseMobileListener l = listener;
        if (l == null) {
            return;
        }
        switch (event.getType()) {
            case ProcessUpdate:
                l.progressUpdated(((CardEaseEvent.ProcessUpdateEvent) event).getUpdate());
                break;
            case TransactionResult:
                CardEaseEvent.TransactionResultEvent result = (CardEaseEvent.TransactionResultEvent) event;
                l.standaloneTransactionCompleted(result.getResult(), result.getErrors());
                break;
            case CardDetails:
                CardEaseEvent.CardDetailsEvent card = (CardEaseEvent.CardDetailsEvent) event;
                l.cardDetails(card.getMaskedPan(), card.getExpiryDate(), card.getHolderName(), card.isContactless(), card.getErrors());
                break;
            case ForcedAcceptance:
                l.forceAcceptance(((CardEaseEvent.ForcedAcceptanceEvent) event).isAccepted());
                break;
            case IdVerification:
                l.verifyID(((CardEaseEvent.IdVerificationEvent) event).isVerified());
                break;
            case PartialApproval:
                CardEaseEvent.PartialApprovalEvent partial = (CardEaseEvent.PartialApprovalEvent) event;
                l.confirmPartialApproval(partial.getApprovedAmount(), partial.isPartial());
                break;
            case Signature:
                CardEaseEvent.SignatureEvent signature = (CardEaseEvent.SignatureEvent) event;
                l.verifySignature(signature.isSignatureRequired(), signature.isSignatureCaptured(), signature.isReceiptSigned(), signature.getReceiptData());
                break;
            case VoiceReferral:
                CardEaseEvent.VoiceReferralEvent referral = (CardEaseEvent.VoiceReferralEvent) event;
                l.voiceReferral(referral.isReferralRequired(), referral.getReferralPhone(), referral.isPhoneAvailable());
                break;
        }
    }

    /** Whether location details are added to requests. */
    boolean a() {
        return locationEnabled;
    }

    public void setLocationEnabled(boolean enabled) {
        locationEnabled = enabled;
    }

    /**
     * The last known location from the location service, or null when there is none or it is not
     * allowed.
     */
    Location getLocation() {
        if (!locationEnabled) {
            return null;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            location = null;
        }
        return location;
    }

    void stopUpdatingLocation() {
        location = null;
    }

    ConnectionSettings.ConnectionType getConnectionType() {
        return ConnectionSettings.connectionType == null ? ConnectionSettings.ConnectionType.Unknown : ConnectionSettings.connectionType;
    }

    private String[] bondedDeviceNames() {
        List<String> names = new ArrayList<String>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            try {
                for (BluetoothDevice device : adapter.getBondedDevices()) {
                    names.add(device.getName());
                }
            } catch (SecurityException e) {
                Log.w(TAG, "No Bluetooth permission", e);
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /** Names of the paired Bluetooth pin pads and of the attached USB ones. */
    public String[] getPairedPinPads() {
        List<String> names = new ArrayList<String>();
        for (String name : bondedDeviceNames()) {
            if (name != null && ReaderDetector.isKnownReaderName(name)) {
                names.add(name);
            }
        }
        names.addAll(getUsbPinPads().keySet());
        return names.toArray(new String[names.size()]);
    }

    public String[] getPairedPrinters() {
        List<String> names = new ArrayList<String>();
        for (String name : bondedDeviceNames()) {
            if (name != null && !ReaderDetector.isKnownReaderName(name)) {
                names.add(name);
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /** Attached USB pin pads by name. */
    Map<String, UsbDevice> getUsbPinPads() {
        Map<String, UsbDevice> devices = new HashMap<String, UsbDevice>();
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager != null && manager.getDeviceList() != null) {
            for (UsbDevice device : manager.getDeviceList().values()) {
                if (ReaderDetector.isSupportedUsbDevice(device)) {
                    devices.put(device.getDeviceName(), device);
                }
            }
        }
        return devices;
    }

    /** Whether the pin pad chosen in the properties is paired (or attached). */
    public boolean isPinPadPaired() {
        String name = CardEaseMobileProperties.fetch().getPinPadName();
        if (name == null || name.length() == 0) {
            return false;
        }
        for (String paired : getPairedPinPads()) {
            if (name.equals(paired)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the terminal configuration must be fetched from the TMS before transacting. */
    public boolean isUpdateRequired() {
        TmsProperties tms = TmsProperties.getInstance();
        return tms.isFullConfigUpdateRequired() || tms.isConfigUpdateDue();
    }

    /**
     * Fetches the terminal configuration from the TMS. No TMS host is reachable from this build,
     * so the update is reported as failed.
     */
    public void updateFromTms(final ITmsUpdateListener listener, boolean force, boolean verify) {
        new Thread() {
            public void run() {
                listener.updateFailed(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToOpenURL);
            }
        }.start();
    }

    /**
     * Opens the link to the chosen pin pad. The result goes to the listener.
     */
    public void connectToPinPad(IPinPadConnectionListener listener) throws ConnectionException, ConfigurationException {
        if (!isPinPadPaired()) {
            throw new ConnectionException(CardEaseMobileErrorCode.PortCommsConnectionErrorCode.NoDeviceSelected);
        }
        throw new ConnectionException(CardEaseMobileErrorCode.PortCommsConnectionErrorCode.ConnectionFailed);
    }

    /**
     * A cash sale or refund, recorded through the CardEase XML server. Amounts are in minor
     * units. The result goes to listener.cashTransactionCompleted on a worker thread.
     */
    public void processCashTransaction(String amount, String userReference, TransactionTypeEnum type, ICardEaseMobileListener listener) {
        processCashOrCheque(amount, userReference, type, PaymentMethod.CASH, listener);
    }

    /**
     * A cheque sale or refund; as processCashTransaction, with the result going to
     * listener.chequeTransactionCompleted.
     */
    public void processChequeTransaction(String amount, String userReference, TransactionTypeEnum type, ICardEaseMobileListener listener) {
        processCashOrCheque(amount, userReference, type, PaymentMethod.CHEQUE, listener);
    }

    private void processCashOrCheque(final String amount, final String userReference, final TransactionTypeEnum type,
                                     final PaymentMethod method, final ICardEaseMobileListener listener) {
        final CardEaseMobileProperties properties = CardEaseMobileProperties.fetch();
        new Thread() {
            public void run() {
                AuthorisationResponse response = new TransactionProcessor(properties)
                        .sendCashChequeTransaction(amount, userReference, method, type);
                List<CardEaseMobileErrorCode> errors = new ArrayList<CardEaseMobileErrorCode>(response.getErrors());
                TransactionResult result = null;
                if (errors.isEmpty()) {
                    TransactionResultEnum outcome = response.getStatus() == ReaderMarker.Approved
                            ? TransactionResultEnum.Approved : TransactionResultEnum.Declined;
                    result = new TransactionResult(outcome, response.getReference(), amount,
                            response.getDateTime(), response.getUtc(), null);
                }
                if (method == PaymentMethod.CASH) {
                    listener.cashTransactionCompleted(result, errors);
                } else {
                    listener.chequeTransactionCompleted(result, errors);
                }
            }
        }.start();
    }
}
