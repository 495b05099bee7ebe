/*
 * Async task base that also hands one value of type Data to a weakly held ResultsListener through
 * updateUI. Data is separate from the task's Result type, so what reaches the listener need not be
 * what doInBackground returns. If the listener has been collected, updateUI drops the value with
 * no error. updateUI runs on the calling thread; calling it from onPostExecute keeps delivery on
 * the UI thread.
 */
package com.allaza.ivendpos.base.BaseAsync;

import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;

import java.lang.ref.WeakReference;

public class BaseResultsAsyncTask<Data, Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

    /**
     * Weak so a finished or pending task does not keep the listener alive.
     */
    private WeakReference<ResultsListener<Data>> mWeakResultsListener;

    public BaseResultsAsyncTask( AlertsListener pAlertsListener, ResultsListener<Data> aResultsListener) {
        super(pAlertsListener);
        mWeakResultsListener = new WeakReference<>(aResultsListener);
    }

    @Override
    protected Result doInBackground(Params... params) {
        return null;
    }

    protected void updateUI(Data results) {

        if (mWeakResultsListener != null) {
            ResultsListener<Data> resultsListener = mWeakResultsListener.get();
            if (resultsListener != null) {
                resultsListener.updateResults(results);
            }
        }
     }
}
