/*
 * Fragment base that mirrors the device-registration activity. onCreate builds the handler with
 * the host activity, startDeviceRegistration passes this fragment as the alert listener, and
 * onStop calls clear.
 */
package com.allaza.ivendpos.appBase.DeviceRegistration;

import android.os.Bundle;

import com.allaza.ivendpos.base.BaseUI.BaseFragment;

public class DeviceRegisterBaseFragment extends BaseFragment{
    private DeviceRegistrationHandler mDeviceRegHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is read in onCreate, so the value passed here is the activity the fragment
        // is attached to at creation.
        mDeviceRegHandler = new DeviceRegistrationHandler(getActivity());
    }

    public void startDeviceRegistration() {
        mDeviceRegHandler.startDeviceRegisterCall(this);
    }

    @Override
    public void onStop() {
        mDeviceRegHandler.clear();
        super.onStop();
    }
}
