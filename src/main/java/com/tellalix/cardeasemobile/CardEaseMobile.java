package com.tellalix.cardeasemobile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;

import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.TransactionErrorCode;

import com.tellalix.TLSSocketFactory;
import com.tellalix.internal.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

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
    private PinPad pinPad;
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
     * Releases the instance, closes the pin pad link and the store. Initialise must run again
     * before further use.
     */
    public static synchronized void dispose() throws ConfigurationException {
        if (instance == null) {
            throw new ConfigurationException(CardEaseMobileErrorCode.PinpadConfigurationErrorCode.CheckNotComplete);
        }
        if (instance.pinPad != null) {
            instance.pinPad.shutdown();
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
    void notifyListener(CardEaseEvent event) {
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
    boolean isLocationEnabled() {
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
     * Fetches the terminal configuration from the TMS (the test or live host by the properties'
     * mode) and applies it: each Property element of the reply goes to the setter of that name on
     * the properties or the TMS schedule, which checks its value. Nothing is saved unless every
     * value passes. Without force, nothing is fetched while no update is due. The result goes to
     * the listener on a worker thread; verify is not used.
     */
    public void updateFromTms(final ITmsUpdateListener listener, final boolean force, boolean verify) {
        new Thread() {
            public void run() {
                CardEaseMobileProperties properties = CardEaseMobileProperties.fetch();
                TmsProperties tms = TmsProperties.getInstance();
                if (!force && !isUpdateRequired()) {
                    listener.updateFinished(null);
                    return;
                }
                Date nextUpdate;
                try {
                    Element reply = requestConfiguration(properties);
                    if (reply.getElementsByTagName("Error").getLength() > 0) {
                        listener.updateFailed(CardEaseMobileErrorCode.ConnectionErrorCode.UnsuccessfulHttpRequest);
                        return;
                    }
                    NodeList items = reply.getElementsByTagName("Property");
                    int days = 0;
                    for (int i = 0; i < items.getLength(); i++) {
                        Element item = (Element) items.item(i);
                        String name = item.getAttribute("name");
                        String value = item.getTextContent().trim();
                        applyTmsProperty(name, value, properties, tms);
                        if (name.equals("maximumDaysBetweenConfigUpdates")) {
                            days = Integer.parseInt(value);
                        }
                    }
                    tms.recordConfigUpdate();
                    tms.setLastConfigUpdateUtc(reply.getAttribute("utc"));
                    properties.save();
                    tms.save();
                    nextUpdate = new Date(new Date().getTime() + days * 24L * 60L * 60L * 1000L);
                } catch (TmsConfigurationException e) {
                    listener.updateFailed(e.getErrorCode());
                    return;
                } catch (ConnectionException2 e) {
                    listener.updateFailed(e.getErrorCode());
                    return;
                } catch (StorageException e) {
                    listener.updateFailed(e.getStorageErrorCode());
                    return;
                }
                listener.updateFinished(nextUpdate);
            }
        }.start();
    }

    /**
     * Hands one TMS value to the setter named after it ("processType" to setProcessType), on the
     * properties or else on the TMS schedule. A name with no such setter is skipped.
     */
    private static void applyTmsProperty(String name, String value, CardEaseMobileProperties properties, TmsProperties tms)
            throws TmsConfigurationException {
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Object target : new Object[]{properties, tms}) {
            try {
                Method method = target.getClass().getDeclaredMethod(setter, String.class);
                method.setAccessible(true);
                method.invoke(target, value);
                return;
            } catch (NoSuchMethodException e) {
                // tried on the next target
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof TmsConfigurationException) {
                    throw (TmsConfigurationException) e.getCause();
                }
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        Log.w(TAG, "TMS property not used: " + name);
    }

    /**
     * Posts the configuration request to the TMS (request XML as the library's other TMS request,
     * reply deflated XML) and returns the reply's root element.
     */
    private Element requestConfiguration(CardEaseMobileProperties properties) throws ConnectionException2 {
        HttpsURLConnection connection;
        try {
            connection = (HttpsURLConnection) (properties.isLiveMode() ? new URL("https://tms.payments.example")
                    : new URL("https://testtms.payments.example")).openConnection();
            connection.setSSLSocketFactory(new TLSSocketFactory());
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(45000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("CONTENT-TYPE", "text/xml");
        } catch (IOException e) {
            throw new ConnectionException2(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToOpenURL);
        }
        try {
            XMLWriter writer = new XMLWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
            writer.writeStartDocument();
            writer.writeStartElement("CardEaseTms");
            writer.writeAttributeString("version", "1.0.0");
            writer.writeStartElement("Request");
            writer.writeAttributeString("type", "config");
            writer.writeStartElement("Application");
            writer.writeAttributeString("version", CardEaseMobileProperties.getSoftwareVersion());
            writer.writeString(CardEaseMobileProperties.getSoftwareName());
            writer.writeEndElement();
            writer.writeStartElement("Platform");
            writer.writeAttributeString("version", Build.VERSION.RELEASE);
            writer.writeString("Android");
            writer.writeEndElement();
            writer.writeStartElement("Terminal");
            writer.writeAttributeString("format", "cardease");
            writer.writeElementString("TerminalId", properties.getCardEaseTerminalId());
            writer.writeElementString("TransactionKey", properties.getTransactionKey());
            writer.writeEndElement();
            writer.writeElementString("PinPad", properties.getPinPadName());
            writer.writeStartElement("Response");
            writer.writeAttributeString("type", "application/x-deflate");
            writer.writeEndElement();
            writer.writeEndElement();
            writer.writeEndElement();
            writer.close();
        } catch (IOException e) {
            connection.disconnect();
            throw new ConnectionException2(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToSendRequest);
        }
        try {
            if (connection.getResponseCode() != 200) {
                connection.disconnect();
                throw new ConnectionException2(CardEaseMobileErrorCode.ConnectionErrorCode.UnsuccessfulHttpRequest);
            }
        } catch (IOException e) {
            connection.disconnect();
            throw new ConnectionException2(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToGetHttpResponseCode);
        }
        try {
            // Raw deflate data without a zlib header, as the library's TMS replies are.
            InputStream raw = connection.getInputStream();
            Inflater inflater = new Inflater(true);
            InputStream in = new InflaterInputStream(raw, inflater);
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {
                    // parser does not support this feature
                }
                return factory.newDocumentBuilder().parse(in).getDocumentElement();
            } finally {
                inflater.end();
                in.close();
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new ConnectionException2(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToReadResponse);
        } catch (Exception e) {
            throw new ConnectionException2(CardEaseMobileErrorCode.ConnectionErrorCode.UnableToParseResponseXml);
        }
    }

    /**
     * Opens the link to the chosen pin pad with the driver of its family: Miura over USB or
     * Bluetooth, PosMate (MPT) over Bluetooth. Connection and initialisation results go to the
     * listener; the link of an earlier call is closed first.
     */
    public void connectToPinPad(IPinPadConnectionListener listener) throws ConnectionException, ConfigurationException {
        if (!isPinPadPaired()) {
            throw new ConnectionException(CardEaseMobileErrorCode.PortCommsConnectionErrorCode.NoDeviceSelected);
        }
        if (pinPad != null) {
            pinPad.shutdown();
            pinPad = null;
        }
        CardEaseMobileProperties properties = CardEaseMobileProperties.fetch();
        String name = properties.getPinPadName();
        UsbDevice usbDevice = getUsbPinPads().get(name);
        if (usbDevice != null) {
            ConnectionSettings.connectionType = ConnectionSettings.ConnectionType.Usb;
            pinPad = new MiuraPinPadController(usbDevice, properties, listener, this.listener, context.getPackageName(), context);
        } else if (ReaderDetector.isMiuraFamily(name)) {
            ConnectionSettings.connectionType = ConnectionSettings.ConnectionType.Bluetooth;
            pinPad = new MiuraPinPadController(properties, listener, this.listener, context.getPackageName(), context);
        } else if (ReaderDetector.isMptFamily(name)) {
            ConnectionSettings.connectionType = ConnectionSettings.ConnectionType.Bluetooth;
            pinPad = new PosMatePinPadSession(properties, listener, this.listener, context);
        } else {
            // No driver of the library speaks to the DBP family.
            throw new ConnectionException(CardEaseMobileErrorCode.PortCommsConnectionErrorCode.ConnectionFailed);
        }
    }

    /**
     * A card sale or refund on the connected pin pad; the amount is in minor units. The card
     * holder completes it on the pin pad and the result goes to the listener's
     * standaloneTransactionCompleted.
     */
    public void processTransaction(String amount, String userReference, TransactionTypeEnum type) throws ConfigurationException {
        if (pinPad == null || !pinPad.isReady()) {
            throw new ConfigurationException(CardEaseMobileErrorCode.PinpadConfigurationErrorCode.ConnectionClosed);
        }
        if (pinPad instanceof MiuraPinPadController) {
            pinPad.configureTransaction(amount, CardEaseMobileProperties.fetch().getCurrency().getExponent(), userReference, type);
        } else {
            pinPad.configureTransaction(amount, 0, userReference, type);
        }
    }

    /**
     * Voids an approved card transaction by its CardEase reference at the CardEase XML server (no
     * card needed). The result goes to the listener's standaloneTransactionCompleted on a worker
     * thread: Approved with state Void, or Declined.
     */
    public void voidTransaction(final String cardEaseReference, final String amount, final TransactionTypeEnum type) {
        final CardEaseMobileProperties properties = CardEaseMobileProperties.fetch();
        new Thread() {
            public void run() {
                AuthorisationResponse response = new TransactionProcessor(properties).sendVoid(cardEaseReference, null, null, null);
                boolean approved = response.getErrors().isEmpty() && response.getStatus() == ReaderMarker.Approved;
                StandaloneTransactionResult result = new StandaloneTransactionResult(
                        approved ? TransactionResultEnum.Approved : TransactionResultEnum.Declined,
                        approved ? TransactionStateEnum.Void : TransactionStateEnum.Committed, null, type,
                        cardEaseReference, null, amount, null, response.getDateTime(), response.getUtc(), null);
                notifyListener(new CardEaseEvent.TransactionResultEvent(result, new HashSet<CardEaseMobileErrorCode>(response.getErrors())));
            }
        }.start();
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
