package com.allaza.ivendpos.HandpointPayment;

import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.Mylog;
import com.handpoint.api.ConnectionMethod;
import com.handpoint.api.ConnectionStatus;
import com.handpoint.api.Currency;
import com.handpoint.api.Device;
import com.handpoint.api.Events;
import com.handpoint.api.Hapi;
import com.handpoint.api.HapiFactory;
import com.handpoint.api.SignatureRequest;
import com.handpoint.api.StatusInfo;
import com.handpoint.api.TransactionResult;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

/**
 * One session with the Handpoint card reader over Bluetooth: connects to the reader saved in the
 * Handpoint settings (or the one discovery finds), runs sales, refunds and their reversals, and
 * passes the reader's events on to the payment screen through {@link BTEventsListener}.
 * Amounts are in minor units; currencies are ISO 4217 numeric codes ("840").
 */
public class HandpointPayment implements Events.Required, Events.ConnectionStatusChanged, Events.CurrentTransactionStatus {
    private static final String TAG = "HandpointPayment";

    /**
     * What the payment screen is told by the reader.
     */
    public interface BTEventsListener {
        void updateStatusDisplay(String displayTxt);

        void callReceiptDialog(TransactionResult trxResult);

        void callReceiptSignatureDialog(SignatureRequest signatureRequest);

        void deviceStatusConnected(Device device);

        void deviceStatusNotConnected();
    }

    private final BTEventsListener listener;
    private Hapi api;
    private String wantedDeviceName;

    public HandpointPayment(BTEventsListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the reader API with the shared secret of the Handpoint settings.
     */
    public void initApi() {
        api = HapiFactory.getAsyncInterface(this, IvendPOSApp.getAppContext())
                .defaultSharedSecret(AppSharedPreferences.getString("HandpointSharedSecret", ""));
    }

    /**
     * Connects to the named reader; without a name the paired readers are listed and the first
     * one found is used.
     */
    public void connectToDevice(String deviceName, String deviceAddress) {
        if (deviceName != null) {
            api.connect(new Device(deviceName, deviceAddress, AppSharedPreferences.getString("HandpointDeviceId", "")));
        } else {
            wantedDeviceName = null;
            api.listDevices(ConnectionMethod.BLUETOOTH);
        }
    }

    /**
     * Connects to the saved reader once Bluetooth is on.
     */
    public void startUsingBTDevice() {
        connectToDevice(AppSharedPreferences.getString("HandpointDeviceName", null), AppSharedPreferences.getString("HandpointDeviceAddress", null));
    }

    public void disconnect() {
        if (api != null) {
            api.disconnect();
        }
    }

    public boolean payWithPinAuthorized(BigInteger amount, String currencyCode, Map<String, String> map) {
        return api.sale(amount, getCurrency(currencyCode), map);
    }

    public boolean refundWithPinAuthorized(BigInteger amount, String currencyCode, Map<String, String> map) {
        return api.refund(amount, getCurrency(currencyCode), map);
    }

    /**
     * Reverses an authorised sale, given its amount (minor units) and EFT transaction id.
     */
    public boolean paymentReversal(String amount, String originalTransactionId, String currencyCode, Map<String, String> map) {
        return api.saleReversal(new BigInteger(amount), getCurrency(currencyCode), originalTransactionId, map);
    }

    public boolean refundReversal(String amount, String originalTransactionId, String currencyCode, Map<String, String> map) {
        return api.refundReversal(new BigInteger(amount), getCurrency(currencyCode), originalTransactionId, map);
    }

    /**
     * @return true when the reader accepted to stop the transaction in progress.
     */
    public boolean cancelTransaction() {
        return api.stopCurrentTransaction();
    }

    public void acceptSignature(boolean accepted) {
        api.signatureResult(accepted);
    }

    private Currency getCurrency(String currencyCode) {
        return Currency.getCurrency(Integer.valueOf(currencyCode.trim()));
    }

    @Override
    public void deviceDiscoveryFinished(List<Device> devices) {
        Mylog.i(TAG, "deviceDiscoveryFinished " + (devices == null ? 0 : devices.size()));
        if (devices != null) {
            for (Device device : devices) {
                if (wantedDeviceName == null || wantedDeviceName.equals(device.getName())) {
                    api.connect(device);
                    return;
                }
            }
        }
        listener.deviceStatusNotConnected();
    }

    @Override
    public void connectionStatusChanged(ConnectionStatus status, Device device) {
        Mylog.i(TAG, "connectionStatusChanged " + status);
        listener.updateStatusDisplay(status.name());
        if (status == ConnectionStatus.Connected) {
            listener.deviceStatusConnected(device);
        } else if (status == ConnectionStatus.Disconnected) {
            listener.deviceStatusNotConnected();
        }
    }

    @Override
    public void currentTransactionStatus(StatusInfo statusInfo, Device device) {
        listener.updateStatusDisplay(statusInfo.getStatusMessage());
    }

    @Override
    public void signatureRequired(SignatureRequest signatureRequest, Device device) {
        listener.callReceiptSignatureDialog(signatureRequest);
    }

    @Override
    public void endOfTransaction(TransactionResult transactionResult, Device device) {
        listener.callReceiptDialog(transactionResult);
    }
}
