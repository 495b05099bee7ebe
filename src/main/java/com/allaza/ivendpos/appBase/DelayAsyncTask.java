/*
 * Calls ThreadUtils.startThread(5000) on an AsyncTask worker thread, then calls the listener's
 * update on the UI thread once that returns.
 */
package com.allaza.ivendpos.appBase;

import android.os.AsyncTask;

import com.allaza.ivendpos.utility.ThreadUtils;

import java.lang.ref.WeakReference;

public class DelayAsyncTask extends AsyncTask<Void, Void, Void> {
	WeakReference<DelayListener> mWeakListener;

	public DelayAsyncTask(DelayListener listener) {
		super();
		mWeakListener = new WeakReference<DelayAsyncTask.DelayListener>(
				listener);
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		ThreadUtils.startThread(5 * 1000);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The listener is held weakly, so a collected listener is skipped instead of being kept
		// alive by a pending task.
		DelayListener listener = mWeakListener.get();
		if (listener != null) {
			listener.update();
		}
	}

	public interface DelayListener {
		public void update();
	}

}
