/*
 * Async task base that hands two values, of types Data and Data1, to a weakly held
 * TwoResultsListener in a single updateResults call. These types are separate from the task's
 * Result, so what the listener receives need not match what doInBackground returns. When the
 * listener has been collected, updateUI drops both values with no error. Delivery happens on the
 * thread that calls updateUI; calling it from onPostExecute keeps it on the UI thread.
 */
package com.allaza.ivendpos.base.BaseAsync;

import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.TwoResultsListener;

import java.lang.ref.WeakReference;

public class BaseTwoResultsAsyncTask<Data, Data1, Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

    /**
     * Weak so the task does not keep the listener alive.
     */
    private WeakReference<TwoResultsListener<Data, Data1>> mWeakResultsListener;

    public BaseTwoResultsAsyncTask(AlertsListener pAlertsListener, TwoResultsListener<Data, Data1> aResultsListener) {
        super(pAlertsListener);
        mWeakResultsListener = new WeakReference<>(aResultsListener);
    }

    @Override
    protected Result doInBackground(Params... params) {
        return null;
    }

    protected void updateUI(Data results, Data1 results1) {

        if (mWeakResultsListener != null) {
            TwoResultsListener<Data, Data1> resultsListener = mWeakResultsListener.get();
            if (resultsListener != null) {
                // Both values are delivered together in one call, in the order given.
                resultsListener.updateResults(results, results1);
            }
        }
    }
}
