/*
 * Runs the initial sync through InitJsonSyncCall on a background thread, then posts a sync
 * notification. The database is opened in onPreExecute and closed in onPostExecute, around
 * doInBackground's call. The error recorded by the sync decides the notification: each listed case
 * posts one, except IvendServerNotReachable, which posts only when the initial call succeeded.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import android.os.AsyncTask;

import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.XmlTagName;

public class JSONSyncFromDialogService extends AsyncTask<String, Integer, Boolean>
{
	/**
	 * Stays InternetNotAvailable until doInBackground replaces it with the value reported by the
	 * sync.
	 */
	private XmlTagName.SynchronizationError synchronizationError = XmlTagName.SynchronizationError.InternetNotAvailable;
	private final InitJsonSyncCall intiJsonSyncCall;
	

	public JSONSyncFromDialogService()
	{
		intiJsonSyncCall = new InitJsonSyncCall();
	}


	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
	
		intiJsonSyncCall.openDB();
	}
	

	protected Boolean doInBackground(String[] params)
	{
		boolean isInitialSuccessful = intiJsonSyncCall.syncInitialCall();
		synchronizationError = intiJsonSyncCall.getSynchronizationError();

		return isInitialSuccessful;
	}

	
	@Override
	protected void onPostExecute(Boolean isInitialSuccessful)
	{
		intiJsonSyncCall.closeDB();
		postExecuteForService(isInitialSuccessful);
	}

	private void postExecuteForService(boolean isInitialSuccessful)
	{
		switch (synchronizationError)
		{
			case InternetNotAvailable:
			{
				createNotificationForService();
			}
			break;

			case IvendServerNotReachable:
			{
				if (isInitialSuccessful)
				{
					createNotificationForService();
				}
			}
			break;

			case SyncCompleteSuccessfully:
			{
				createNotificationForService();
			}

			break;

			case DeltaQueueError:
			{
				createNotificationForService();
			}
			break;
		}
	}

	private void createNotificationForService()
	{
		CommonMethods.createSyncNotification(IvendPOSApp.getAppContext());
	}
}
