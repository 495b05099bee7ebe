/*
 * Single helper that voids the transaction in progress and returns the user to the customer
 * selection screen.
 */
package com.allaza.ivendpos.appBase.Utils;

import android.app.Activity;
import android.content.Intent;

import com.allaza.ivendpos.appBase.DBUtils.RxDBUtils;
import com.allaza.ivendpos.utility.TransitionUtils;
import com.allaza.ivendpos.zphoneCustomer.PhCustomerSelectionScreen;

public class AppUtils {

    public static void voidCurrentTransaction(Activity currentActivity) {

        RxDBUtils.voidTrxRx();
        Intent intent = new Intent(currentActivity, PhCustomerSelectionScreen.class);
        // setFlags replaces any flags already on the intent, so FLAG_ACTIVITY_NO_ANIMATION is
        // added afterwards with addFlags. CLEAR_TOP closes activities above an existing
        // PhCustomerSelectionScreen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        currentActivity.startActivity(intent);
        currentActivity.finish();
        TransitionUtils.startActivityTransition(currentActivity, false);
    }
}
