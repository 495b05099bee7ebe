/*
 * Runs device registration as a background task and reports the outcome both to the user and to a
 * callback. onPreExecute shows an indeterminate progress dialog. doInBackground checks network
 * availability, then server reachability, and only when both pass does it call isDeviceRegister,
 * which calls the service at the URL built for Register and turns the reply into a display message
 * kept in deviceRegisteredMsg. onPostExecute closes the dialog, shows an alert that matches the
 * status string, and then calls the listener whether or not the attempt succeeded.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;

import java.lang.ref.WeakReference;

public class DeviceRegisterCall extends BaseAsyncTask<String, Integer, String> {
    /**
     * Written during doInBackground and read only in onPostExecute's success branch; it keeps its
     * initial value when either connectivity check fails.
     */
    private String deviceRegisteredMsg = "";

    /**
     * Held weakly so the task doesn't keep the listener alive; if the listener has been collected
     * by the time onPostExecute runs, the callback is skipped.
     */
    private WeakReference<ResultsListener<Void>> weakReference;

    public DeviceRegisterCall(AlertsListener listener,ResultsListener<Void> result ) {
        super(listener);
        weakReference = new WeakReference<>(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        startProgressIndeterminateDialog();
    }

    @Override
    protected String doInBackground(String... params) {
        // The params argument is ignored; the function name passed on is always Register.
        String status;
        if (NetworkUtils.isNetworkAvailable()) {
            if (CommonMethods.isServerReachable()) {
                // Status is set before the call, so DeviceRegisterSuccessfull only means both
                // checks passed. A failed or rejected registration still reaches the success
                // branch, with the actual outcome carried in deviceRegisteredMsg.
                status = "DeviceRegisterSuccessfull";
                deviceRegisteredMsg = isDeviceRegister("Register");
            } else {
                status = "ServerNotReachable";
            }
        } else {
            status = "InternetNotAvailable";
        }
        return status;
    }

    @Override
    protected void onPostExecute(String status) {
        super.onPostExecute(status);
        endProgressDialog();
        // Each recognised status leads to exactly one alert; the two connectivity failures share
        // the same connection-error text and differ only in their log line.
        if (status != null) {
            if (status.equals("InternetNotAvailable")) {
                showAlert("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError);
                Mylog.i("iVendPOS", "Internet not available");
            } else if (status.equals("ServerNotReachable")) {
                showAlert("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError);
                Mylog.i("iVendPOS", "Server is not reachable");
            } else if (status.equals("DeviceRegisterSuccessfull")) {
                Mylog.i("iVendPOS", deviceRegisteredMsg + "");
                showAlert(deviceRegisteredMsg);
            }
        }
        // Runs after the alert for every status and passes null because the result type is Void,
        // so callers learn only that the task finished, not how it ended.
        ResultsListener<Void> result = weakReference.get();
        if (result!=null){
            result.updateResults(null);
        }
    }

    /**
     * Maps the service reply to the text the alert shows. A case-insensitive true gives the
     * registration message; the already-registered-with-another-token reply gives its own resource
     * string; and null, any other reply or any exception gives the connection-error string.
     */
    private String isDeviceRegister(String funcName) {
        String serviceUrl = null;
        String Message = null;
        try {
            Mylog.i("iVendPOS", "Device Registering Procedure Initiated");
            serviceUrl = NetworkUtils.getPostURL(funcName);
            Mylog.i("iVendPOS", "Calling URL:" + serviceUrl);

            String isRegistered = CommonWebServiceCall.getInitializeResponseRegister(serviceUrl,
                    "DeviceRegister");
            if (isRegistered != null) {
                Mylog.i("Register", "isRegistered=" + isRegistered);
                if (isRegistered.equalsIgnoreCase("true")) {
                    Message = AndroidUtils.getCustomResourceString("Registration_DeviceRegistration",
                            R.string.Registration_DeviceRegistration);
                } else if (isRegistered
                        .equalsIgnoreCase("A device is already registered with this token.")) {
                    // This reply is returned verbatim, so the alert shows the server's own words
                    // instead of a resource string.
                    return isRegistered;
                } else {
                    if (isRegistered.equalsIgnoreCase("This device is already registered with another token.")) {
                        Message = AndroidUtils.getCustomResourceString("Initialization_DeviceAlreadyRegistered",
                                R.string.Initialization_DeviceAlreadyRegistered);
                    } else {
                        Message = AndroidUtils.getCustomResourceString("Setup_ServerConnectionError",
                                R.string.Setup_ServerConnectionError);
                    }
                }
            } else {
                Message = AndroidUtils.getCustomResourceString("Setup_ServerConnectionError",
                        R.string.Setup_ServerConnectionError);
            }
        } catch (Exception e) {
            // Every exception from building the URL or calling the service is caught here, so a
            // network failure ends as the connection-error message instead of escaping from the
            // background task.
            Mylog.i("iVendPOS", "Calling URL:" + serviceUrl + " failed: " + e);
            Message = AndroidUtils.getCustomResourceString("Setup_ServerConnectionError",
                    R.string.Setup_ServerConnectionError);
        }

        return Message;
    }
}
