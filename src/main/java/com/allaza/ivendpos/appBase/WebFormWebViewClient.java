/*
 * Reacts to a finished page by passing its URL to the listener's webPageDone and starting a
 * DelayAsyncTask whose callback later calls updateScreen. Both steps go through a weak reference,
 * so once the listener is collected neither runs.
 */
package com.allaza.ivendpos.appBase;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

public class WebFormWebViewClient extends WebViewClient {

	private WeakReference<WebFormListener> weakReference;

	DelayAsyncTask.DelayListener delayListener = new DelayAsyncTask.DelayListener() {

		@Override
		public void update() {
			WebFormListener listener = weakReference.get();
			if (listener != null) {
				listener.updateScreen();
			}
		}
	};

	public WebFormWebViewClient(WebFormListener listener) {
		super();
		weakReference = new WeakReference<WebFormListener>(listener);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		WebFormListener listener = weakReference.get();
		if (listener != null) {
			listener.webPageDone(url);
			// Each finished page starts a separate task, so repeated loads lead to repeated
			// updateScreen calls.
			new DelayAsyncTask(delayListener).execute();
		}
	}

	public interface WebFormListener {
		public void updateScreen();

		public void webPageDone(String url);
	}

}
