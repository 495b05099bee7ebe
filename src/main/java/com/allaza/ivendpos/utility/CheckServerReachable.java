/*
 * Checks in the background whether the saved server address responds, then passes the result to
 * the tender adapter of the screen that started the check. Each constructor fills only one weak
 * reference, so the other stays null and its update is skipped. The weak references let the screen
 * be collected while the check runs.
 */
package com.allaza.ivendpos.utility;

import android.os.AsyncTask;

import com.allaza.ivendpos.appBase.TransactionBaseActivity;
import com.allaza.ivendpos.appBase.TransactionBaseFragment;

import java.lang.ref.WeakReference;

public class CheckServerReachable extends AsyncTask<Boolean, Integer, Boolean> {
    private WeakReference<TransactionBaseActivity> activityWeakReference;
    private WeakReference<TransactionBaseFragment> fragmentWeakReference;

    public CheckServerReachable(TransactionBaseActivity transactionBaseActivity){
        activityWeakReference = new WeakReference<>(transactionBaseActivity);
    }

    public CheckServerReachable(TransactionBaseFragment transactionBaseFragment){
        fragmentWeakReference = new WeakReference<>(transactionBaseFragment);
    }

    @Override
    protected Boolean doInBackground(Boolean... aBoolean) {
        // The execute arguments are ignored; the address is read from preferences when the task
        // runs.
        return CommonMethods.isServerReachable(AppPreferences.getServerAddress());
    }

    @Override
    protected void onPostExecute(Boolean isServerReachable) {
        super.onPostExecute(isServerReachable);

        // A cancelled task delivers nothing, so a closed screen is not updated.
        if ( ! isCancelled() ) {
            updateFragment(isServerReachable);
            updateActivity(isServerReachable);
        }

    }

    private void updateFragment(Boolean isServerReachable){
        if(fragmentWeakReference!=null) {
            TransactionBaseFragment activity = fragmentWeakReference.get();
            if (activity != null)
                activity.updateTenderAdapter(isServerReachable);
        }
    }

    private void updateActivity(Boolean isServerReachable){
        if(activityWeakReference!=null) {
            TransactionBaseActivity activity = activityWeakReference.get();
            if (activity != null)
                activity.updateTenderAdapter(isServerReachable);
        }
    }
}
