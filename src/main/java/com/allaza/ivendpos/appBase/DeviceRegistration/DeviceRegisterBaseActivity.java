/*
 * Activity base that builds a DeviceRegistrationHandler in onCreate and exposes
 * startDeviceRegistration for subclasses, passing itself as the alert listener. onStop calls the
 * handler's clear before the superclass stops.
 */
package com.allaza.ivendpos.appBase.DeviceRegistration;

import android.os.Bundle;

import com.allaza.ivendpos.appBase.InitializeDBWeb.InitializeBaseActivity;

public class DeviceRegisterBaseActivity extends InitializeBaseActivity {

    private DeviceRegistrationHandler mDeviceRegHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceRegHandler = new DeviceRegistrationHandler(this);
    }

    /**
     * This needs onCreate to have run first, because mDeviceRegHandler is assigned there.
     */
    public void startDeviceRegistration() {
        mDeviceRegHandler.startDeviceRegisterCall(this);
    }

    @Override
    public void onStop() {
        mDeviceRegHandler.clear();
        super.onStop();
    }
}
