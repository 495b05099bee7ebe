/*
 * Starts a JSONSyncFromDialog with a results listener. When that task reports a record count, the
 * listener starts a JSONSyncFromDialogRetry with that count.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;

public class JsonSyncDialogHandler
{
	private BaseActivity activity;

	private ResultsListener resultsListener = new ResultsListener<Integer>()
	{
		@Override
		public void updateResults(Integer updateResults)
		{
			JSONSyncFromDialogRetry async = new JSONSyncFromDialogRetry(activity, updateResults);
			async.execute();
		}
	};


	public JsonSyncDialogHandler(BaseActivity activity)
	{
		this.activity = activity;
	}
	
	public void startJsonAsyncTask(String msgToSever)
	{
		JSONSyncFromDialog async = new JSONSyncFromDialog(activity, resultsListener);
		async.execute(msgToSever);
	}
	
	/**
	 * One-call entry point that builds a handler and sends "SaveCustomer" as the message.
	 */
	public static void startJsonSyncCall(BaseActivity activity)
	{
		JsonSyncDialogHandler jsonSyncDialogHandler = new JsonSyncDialogHandler(activity);
		jsonSyncDialogHandler.startJsonAsyncTask("SaveCustomer");
	}

}
