/*
 * Starts a device registration request. Each call to startDeviceRegisterCall builds a new
 * DeviceRegisterCall, with the caller as its AlertsListener and a Void results callback that takes
 * no action, and then executes it. The constructor argument and clear do nothing with the
 * handler's state.
 */
package com.allaza.ivendpos.appBase.DeviceRegistration;

import android.app.Activity;

import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;
import com.allaza.ivendpos.serverToDeviceSync.DeviceRegisterCall;

public class DeviceRegistrationHandler {

    public DeviceRegistrationHandler(Activity activity) {

    }

    public void startDeviceRegisterCall(AlertsListener listener) {
        DeviceRegisterCall deviceRegisterCall = new DeviceRegisterCall(listener,
                new ResultsListener<Void>() {
                    @Override
                    public void updateResults(Void object) {
                    }
                });
        deviceRegisterCall.execute();
    }

    public void clear() {
    }
}
