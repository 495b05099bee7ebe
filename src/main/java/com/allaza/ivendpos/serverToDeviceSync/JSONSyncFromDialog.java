/*
 * Runs the initial server synchronization as an async task started from a dialog or screen, and
 * then acts on its outcome. onPreExecute cancels a pending sync notification when auto sync is on
 * and initialization is done, shows a non-cancelable progress dialog and opens the database
 * through InitJsonSyncCall. doInBackground runs syncInitialCall and copies its error state and
 * total record count. onPostExecute closes the database, then finishes the activity, purges data
 * or passes the count to updateUI, depending on the error state.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAsync.BaseResultsAsyncTask;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.syncNotification.DialogActivity;
import com.allaza.ivendpos.syncNotification.SyncStatusLogActivity;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.XmlTagName;
import com.allaza.ivendpos.zphone.PhDialogActivity;
import com.allaza.ivendpos.zphone.PhLogStatusScreen;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class JSONSyncFromDialog extends BaseResultsAsyncTask<Integer, String,Integer, Boolean>
{
	/**************************************VARAIBLE/FIELDS**********************************/
	private WeakReference<BaseActivity> weakActivity;
	/**
	 * XmlTagName.SynchronizationError : It is having the The list of Sync error constants. 
	 * synchronizationError :It will initialize from  XmlTagName.SynchronizationError.InternetNotAvailable
	 * or from doInBackground. 
	 * */
	private XmlTagName.SynchronizationError synchronizationError = XmlTagName.SynchronizationError.InternetNotAvailable;
	/**
	 * All database opening, syncing and closing goes through this one helper, in the order openDB,
	 * syncInitialCall, closeDB.
	 */
	private InitJsonSyncCall initJsonSyncCall;
/**************************************CONSTRUCTOR**********************************/
	public JSONSyncFromDialog(BaseActivity activity,ResultsListener<Integer> listener)
	{
		super(activity,listener);
		// The activity is held weakly, so the UI steps are skipped once it is gone.
		weakActivity =new WeakReference<BaseActivity>(activity);
		initJsonSyncCall=new InitJsonSyncCall();
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		opendDBForActivity();
	}

/**************************************OPENING DB AND INITIALIZE PROGRESS DIALOG**********************************/
	private void opendDBForActivity()
	{
		// The notification is cancelled only when both AutoSync and InitializeDone are set.
		if (AppSharedPreferences.getBoolean("AutoSync", false)&& AppSharedPreferences.getBoolean("InitializeDone", false))
		{
			CommonMethods.cancelSyncNotification(IvendPOSApp.getAppContext());
		}
		Mylog.i("iVendPOS", "Clicked On Sync");
		BaseActivity activity=weakActivity.get();
		if(activity!=null)
		{
			// The dialog is stored on the activity and dismissed later by endProgressDialog.
			activity.setProgressDialog(createProgressDialog(activity,AndroidUtils.getResourceString(R.string.Common_APISyncing)));
		}
		initJsonSyncCall.openDB();
	}

	/**************************************DO IN BACKGROUND METHOD**********************************/
	@Override
	protected Boolean doInBackground(String... params)
	{
		initJsonSyncCall.syncInitialCall();
		// These fields are written here on the background thread and read in onPostExecute.
		synchronizationError=initJsonSyncCall.getSynchronizationError();
		totalRecordsCount=initJsonSyncCall.getTotalRecordsCount();
		// Always returns null; postExecute receives it but does not use it.
		return null;
	}
	/**
	 * Total record count from the initial call, passed to updateUI on DeltaQueueError.
	 */
	private int totalRecordsCount;
	
/**************************************POST EXECUTE METHOD**********************************/
	@Override
	protected void onPostExecute(Boolean result)
	{
		
		// The database is closed before any UI handling.
		initJsonSyncCall.closeDB();
		postExecute(result);
		
	}
	/**************************************METHOD TO FINISH PROGRESS DIALOG AND BASED ON SYNC RESULT TAKE SOME ACTION**********************************/
	private void postExecute(Boolean result)
	{
		endProgressDialog();
		Activity activity = weakActivity.get();
		if (activity!= null)
		{
			switch (synchronizationError)
			{
				// With no internet, only the notification is created and the activity finished; no
				// purge runs and the last-sync time is not updated.
				case InternetNotAvailable:
					if (!activity.isFinishing())
					{
						Mylog.i("iVendPOS", "InternetNotAvailable");
						postSettings();
						activity.finish();
					}
					break;
				case IvendServerNotReachable:
					if (!activity.isFinishing())
					{
						Mylog.i("iVendPOS", "IvendServerNotReachable");
						
						// Even when the server is unreachable, old data is purged and the
						// last-sync time updated before finishing.
						syncCompleteSuccessfully();
						postSettings();
						activity.finish();
					}
					break;
				case SyncCompleteSuccessfully:
					if (!activity.isFinishing())
					{
						// update the new Sync information;
						syncCompleteSuccessfully();
						Mylog.i("iVendPOS", "Synchronization successfully completed");
						postSettings();
						// On success, only the dialog activities are finished; any other activity
						// stays open.
						if (activity instanceof PhDialogActivity || activity instanceof DialogActivity)
						{
							activity.finish();
						}
						
					}
					break;
				case DeltaQueueError:
					if (!activity.isFinishing())
					{
						// A delta queue error does not finish the activity; the remaining total
						// goes to updateUI.
						updateUI(totalRecordsCount);
					}
					break;
			}
		}
	}
	
	/********************************************************************************************
	 * For performing post sync operations
	 * 
	 ********************************************************************************************/
	private void postSettings()
	{
		CommonMethods.createSyncNotification(IvendPOSApp.getAppContext());
	}
	
	/***************************************** METHOD TO SHOW COMMAN PROGRESS DIALOG *******************************/
	private Dialog createProgressDialog(final Context context, String message)
	{
		Dialog infoDialog = new Dialog(context);
		// A non-cancelable dialog keeps the user from dismissing it while the sync runs.
		infoDialog.setCancelable(false);
		infoDialog.setContentView(R.layout.custom_layout_progree_dialog);
		TextView msgTxtView = (TextView) infoDialog.findViewById(R.id.msgTxtView);
		msgTxtView.setText(message);
		ImageButton infoBtn = (ImageButton) infoDialog.findViewById(R.id.infoImgButton);
		// The info button opens the sync log screen, SyncStatusLogActivity on tablets and
		// PhLogStatusScreen otherwise, sliding in the direction that matches the layout direction.
		infoBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				Activity activity = weakActivity.get();
				if (activity != null)
				{
					Intent intent = null;
					if (CommonMethods.isTablet())
					{
						intent = new Intent(activity, SyncStatusLogActivity.class);
					} else
					{
						intent = new Intent(activity, PhLogStatusScreen.class);
					}
					
					activity.startActivity(intent);
					if (CommonMethods.isRTL(activity))
					{
						activity.overridePendingTransition(R.anim.start_activity_slide_in_right,R.anim.start_activity_slide_out_left);
					} else
					{
						activity.overridePendingTransition(R.anim.start_activity_slide_in_left,R.anim.start_activity_slide_out_right);
					}

				}

			}
		});
		return infoDialog;
	}
/*****************************METHOD TO DELETE THE DATA AS PER THE CONFIGURED PURGE SETTINGS ****************/
	private void syncCompleteSuccessfully()
	{
		Calendar cal = Calendar.getInstance();
		if (AppSharedPreferences.getBoolean("DataPurge", false))
		{
			// The default "7 Days" yields 7 from the first token; a non-numeric first token makes
			// parseInt throw.
			String purgeDays[] = AppSharedPreferences.getString("PurgeTransactionData", "7 Days").trim().split(" ");
			if (purgeDays != null)
			{
				Date toDate = cal.getTime();

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
				// Date and time
				String toDateS = sdf.format(toDate);

				// Purges transactions dated between today minus the configured number of days and
				// today, both formatted as yyyy-MM-dd.
				cal.add(Calendar.DATE, -Integer.parseInt(purgeDays[0]));
				Date fromDate = cal.getTime();

				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
				// Date and time
				String fromDateS = sdf1.format(fromDate);
				TransactionDBHelper db = new TransactionDBHelper();
				db.open();

				ArrayList<String> tranIDList = db.getTransactionIdListForPurgeData(fromDateS, toDateS);
				if (tranIDList != null)
				{
					String transactionID = "";
					for (int i = 0; i < tranIDList.size(); i++)
					{
						// IDs A and B give 'A','B' once the trailing comma is cut; an empty list
						// skips the delete.
						transactionID = transactionID + "'" + tranIDList.get(i) + "',";
					}
					if (transactionID.length() > 1)
					{
						transactionID = transactionID.substring(0, transactionID.length() - 1);
					}
					if (transactionID.length() > 0)
					{

						db.deleteTransactionDataForPurge(transactionID);
					}
				}
				db.close();
			}
		}

		Date sysLastSycDate = Calendar.getInstance().getTime();
		SimpleDateFormat sysDatesdf = new SimpleDateFormat("dd-MM-yyyy  HH:mm:ss", Locale.ENGLISH);
		// Date and time
		String lastSync = sysDatesdf.format(sysLastSycDate);
		// Stored with two spaces between the date and the time, in the same format the retry task
		// uses.
		AppSharedPreferences.putString("LastSyncDateTime", lastSync);
	}

	
}
