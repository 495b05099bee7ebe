/*
 * Fragment that starts the inherited timer on every resume outside demo mode and keeps the last
 * server status reported to it while added.
 */
package com.allaza.ivendpos.base.BaseTimerUI;

import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.utility.AppPreferences;
import com.allaza.ivendpos.utility.CommonConstants;

public class BaseTimerFragment extends BaseFragment {

    /**
     * False until the first status message arrives while the fragment is added.
     */
    protected boolean isServerReachable;

    @Override
    public void setServerStatus(int what) {
        if(isAdded()) {
			// Only MSG_SERVER_NOT_REACHABLE sets this false. Every other code, including
			// MSG_SERVER_REACHABLE, sets it true.
			isServerReachable = what != CommonConstants.MSG_SERVER_NOT_REACHABLE;
		}
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!AppPreferences.getDemoMode()) {
            startTimer();
        }
    }

}
