/*
 * Async task base that hands three values, of types Data, Data1 and Data2, to a weakly held
 * ThreeResultsListener in a single updateResults call. These types are separate from the task's
 * Result, so what reaches the listener need not match what doInBackground returns. When the
 * listener has been collected, updateUI drops all three values with no error. Delivery happens on
 * the thread that calls updateUI, so calling it from onPostExecute keeps it on the UI thread.
 */
package com.allaza.ivendpos.base.BaseAsync;

import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ThreeResultsListener;

import java.lang.ref.WeakReference;

public class BaseThreeResultsAsyncTask<Data, Data1, Data2, Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

    /**
     * Weak so the task does not keep the listener alive after its screen is gone.
     */
    private WeakReference<ThreeResultsListener<Data, Data1, Data2>> mWeakResultsListener;

    public BaseThreeResultsAsyncTask(AlertsListener pAlertsListener, ThreeResultsListener<Data, Data1, Data2> aResultsListener) {
        super(pAlertsListener);
        mWeakResultsListener = new WeakReference<>(aResultsListener);
    }

    @Override
    protected Result doInBackground(Params... params) {
        return null;
    }

    protected void updateUI(Data results, Data1 results1, Data2 results2) {

        if (mWeakResultsListener != null) {
            ThreeResultsListener<Data, Data1, Data2> resultsListener = mWeakResultsListener.get();
            if (resultsListener != null) {
                // All three values are delivered together in one call, in the order given.
                resultsListener.updateResults(results, results1, results2);
            }
        }
    }
}
