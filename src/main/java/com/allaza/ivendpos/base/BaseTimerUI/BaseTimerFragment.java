package com.allaza.ivendpos.base.BaseTimerUI;

import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.utility.AppPreferences;

public class BaseTimerFragment extends BaseFragment {

    protected boolean isServerReachable;

    @Override
    public void setServerStatus(int what) {
        if(isAdded()) {
			// Only -10001 sets this false. Every other code, including -10000, sets it true.
			isServerReachable = what != -10001;
		}
    }

    @Override
    public void onResume() {
        super.onResume();
        // No timer is started in demo mode.
        if(!AppPreferences.getDemoMode()) {
            startTimer();
        }
    }

}
