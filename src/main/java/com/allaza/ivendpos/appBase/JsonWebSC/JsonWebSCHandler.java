/*
 * Runs one device-to-server JSON sync and keeps the setup screen in step with it.
 * startJsonSyncCall launches a JSONSyncDeviceData task, which calls back through
 * JsonWebSCInterface, and each UI call is forwarded to a JsonWebSCView. onPreExecute locks the
 * screen and shows progress. onPostExecute branches on the result: on success it purges old
 * transactions and refreshes the counts, on DeltaQueueError it launches a JSONSyncDeviceDataRetry
 * task, and otherwise it shows a connection error. The two task fields hold whichever run is
 * current, so isCancelled and cancel can reach it.
 */
package com.allaza.ivendpos.appBase.JsonWebSC;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.applicationSettings.SetupMainActivity;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.serverToDeviceSync.JSONSyncDeviceData;
import com.allaza.ivendpos.serverToDeviceSync.JSONSyncDeviceDataRetry;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.XmlTagName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class JsonWebSCHandler implements JsonWebSCInterface 
{

	/**
	 * Hosts the error alert and is passed to the retry task as its AlertsListener.
	 */
	private final BaseActivity activity;
	private JsonWebSCView jsonView;

	/**
	 * Set by startJsonSyncCall and left set while a retry runs, so cancel reaches both tasks.
	 */
	private JSONSyncDeviceData jsonSyncDeviceDataCall;
	private JSONSyncDeviceDataRetry jsonSyncDeviceDataRetryCall;
	/**
	 * Does nothing here, so its calls from postSettings and unableToCommunicateError have no
	 * effect.
	 */
	@Override
	public void unbindService() {

	}
	/**
	 * Only builds the view wrapper; widgets are looked up later by findViewIds and
	 * startProgressBar.
	 */
	public JsonWebSCHandler(BaseActivity activity) {
		this.activity=activity;
		jsonView =new JsonWebSCView(activity);
	}
	@Override
	public void enableViews() {
		jsonView.enableViews();
	}

	@Override
	public void updateSyncInfo(long customerCount, long newTransactionCount,String lastSyncDateTime) {
		jsonView.updateSyncInfo(customerCount,newTransactionCount,lastSyncDateTime);
	}

	@Override
	public void setProgressBarStatus(Integer i) {
		jsonView.setProgressBarStatus(i);
	}

	@Override
	public void disableProgressBar() {
		jsonView.disableProgressBar();
	}

	@Override
	public void setProgressBarMax(int max) 
	{
		jsonView.setProgressBarMax(max);
	}

	/**
	 * findViewIds runs before diableViews because the view skips controls it has not looked up.
	 * startProgressBar both finds and shows the bar, which the other progress methods need first.
	 * The sync notification is cancelled only when both AutoSync and InitializeDone are true.
	 */
	@Override
	public void onPreExecute() 
	{
		jsonView.findViewIds();
		jsonView.diableViews();
		SetupMainActivity.setIsAPICall(true);
		jsonView.startProgressBar();

		if (AppSharedPreferences.getBoolean("AutoSync", false) && AppSharedPreferences.getBoolean("InitializeDone", false))
		{
			CommonMethods.cancelSyncNotification(IvendPOSApp.getAppContext());
		}

	}

	/**
	 * Undoes onPreExecute: it re-enables the controls, hides the bar and clears the API-call flag,
	 * then posts the sync notification without checking any preference.
	 */
	private void postSettings() {
		unbindService();

		enableViews();

		disableProgressBar();

		SetupMainActivity.setIsAPICall(false);
		CommonMethods.createSyncNotification(IvendPOSApp.getAppContext());

	}

	/**
	 * The retry task is handed this handler, so its result comes back here as well. Only
	 * IvendServerNotReachable reads flag. DeltaQueueError skips postSettings, so the controls stay
	 * disabled while the retry runs.
	 */
	@Override
	public void onPostExecute(XmlTagName.SynchronizationError result, boolean flag, int sysquesize,int userqueuesize,int pdqueuesize,int pduqueuesize) 
	{

		Mylog.i("SyncDeviceData", "InternetNoAvail");
		switch (result) 
		{
			case IvendServerNotReachable:
				// With flag false this case neither alerts nor restores the UI.
				if (flag) {
					unableToCommunicateError();
				}
				break;
			case SyncCompleteSuccessfully:
				// Runs before postSettings, so the counts and time are updated while the controls
				// are still disabled.
				syncCompleteSuccessfully();

				postSettings();


				break;

			case DeltaQueueError:
				executeJsonDeltaQueue(activity,this,sysquesize,userqueuesize,pdqueuesize,pduqueuesize);

				break;


			default:
				unableToCommunicateError();
				break;
		}

		//Update in memory
		IvendPOSApp.productAtlerStmToRunOnce = false;
		if(IvendPOSApp.customerUserFieldsNameList!=null)
		{
			IvendPOSApp.customerUserFieldsNameList.clear();
		}

		IvendPOSApp.customerAtlerStmToRunOnce = false;
		IvendPOSApp.userDetailAtlerStmToRunOnce = false;
	}


	@Override
	public void findViewIds() 
	{
		jsonView.findViewIds();
	}


	@Override
	public void showAlertDialog(OnCustomDialogCancelOkListner dialogCancelOk) 
	{
		jsonView.showAlertDialog(dialogCancelOk);
	}

	/**
	 * Storing the retry task lets isCancelled check it ahead of the first task. The four queue
	 * sizes are passed through unchanged.
	 */
	private void executeJsonDeltaQueue(AlertsListener listener, JsonWebSCInterface jsonSyncInterface, int sysquesize, int userqueuesize, int pdqueuesize, int pduqueuesize) 
	{
		JSONSyncDeviceDataRetry jSONSyncDeviceDataRetry = new JSONSyncDeviceDataRetry(listener, jsonSyncInterface, sysquesize, userqueuesize, pdqueuesize, pduqueuesize);
		jsonSyncDeviceDataRetryCall = jSONSyncDeviceDataRetry;
		jSONSyncDeviceDataRetry.execute(new String[0]);
	}

	private void unableToCommunicateError() 
	{
		activity.showAlert("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError);
		postSettings();
		unbindService();
	}


	/**
	 * Purges old transactions if DataPurge is on, then refreshes the new-customer and
	 * new-transaction counts and records the sync time.
	 */
	private void syncCompleteSuccessfully() 
	{
		Calendar cal=Calendar.getInstance();
		//Delete obsolete transaction Data
		if(AppSharedPreferences.getBoolean("DataPurge",false))
		{
			String selectedPurgeTransactionOption = AppSharedPreferences.getString("PurgeTransactionData","7 Days");

			if(selectedPurgeTransactionOption!=null)
			{
				// Takes the number before the first space, e.g. "7 Days" gives "7". parseInt
				// throws if that token is not an integer.
				String days = selectedPurgeTransactionOption.trim().split(" ")[0];

				if(days!=null)
				{

					Date d=cal.getTime();
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
					String todayDate = format.format(d);


					// Moves the calendar back by that many days, e.g. 7 days before today. That
					// date and today's date bound the query below.
					cal.add(Calendar.DATE, -Integer.parseInt(days));
					Date d1=cal.getTime();
					format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
					String startDate = format.format(d1);

					TransactionDBHelper transactionDBHelper=new TransactionDBHelper();
					transactionDBHelper.open();

					ArrayList<String> transactionIdList = transactionDBHelper.getTransactionIdListForPurgeData(todayDate, startDate);

					if(transactionIdList!=null)
					{
						// Builds a quoted, comma-separated ID list, e.g. A and B give "'A','B',",
						// and the trailing comma is then cut to give "'A','B'". An empty list
						// leaves "", so no delete runs.
						String transactionId="";
						for(int i=0;i<transactionIdList.size();i++)
						{
							transactionId=transactionId+"'"+transactionIdList.get(i)+"',";
						}

						if(transactionId.length()>1)
						{
							transactionId=transactionId.substring(0,transactionId.length()-1);
						}
						if(transactionId.length()>0) 
						{
							transactionDBHelper.deleteTransactionDataForPurge(transactionId);
						}	
					}
					transactionDBHelper.close();
				}
			}
		}
		// The counts are read after the purge, so deleted rows are not counted.
		CustomerFragmentDbHelper cfdb=new CustomerFragmentDbHelper();
		cfdb.open();
		long customerCount = cfdb.getNewCustomerCount();
		long newTransactionCount = cfdb.getNewTransactionCount();
		cfdb.close();
		// Has two spaces between date and time. The same string is shown on screen and saved as
		// LastSyncDateTime.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy  HH:mm:ss", Locale.ENGLISH);
		String currentDate = sdf.format(new Date());

		Mylog.i("SyncDeviceData","currentDate=" + currentDate);

		updateSyncInfo(customerCount,newTransactionCount,currentDate);

		AppSharedPreferences.putString("LastSyncDateTime", currentDate);
		Mylog.i("iVendPOS","Synchronization succesfully completed");
	}


	/**
	 * Clears the retry field so isCancelled checks this new task rather than an earlier retry.
	 */
	public void startJsonSyncCall(AlertsListener listener)
	{
		jsonSyncDeviceDataRetryCall = null;
		jsonSyncDeviceDataCall = new JSONSyncDeviceData(listener,this);
		jsonSyncDeviceDataCall.execute(new String[0]);
	}

	/**
	 * Checks the retry task first. Returns false if no task has started.
	 */
	public boolean isCancelled()
	{
		if (jsonSyncDeviceDataRetryCall != null)
		{
			return jsonSyncDeviceDataRetryCall.isCancelled();
		}
		if (jsonSyncDeviceDataCall != null)
		{
			return jsonSyncDeviceDataCall.isCancelled();
		}
		return false;
	}

	/**
	 * Cancels each task that has been started.
	 */
	public void cancel(boolean mayInterruptIfRunning) 
	{
		if(jsonSyncDeviceDataCall != null)
		{    
			jsonSyncDeviceDataCall.cancel(mayInterruptIfRunning);
		}
		if(jsonSyncDeviceDataRetryCall != null)
		{
			jsonSyncDeviceDataRetryCall.cancel(mayInterruptIfRunning);
		}
	}

}
