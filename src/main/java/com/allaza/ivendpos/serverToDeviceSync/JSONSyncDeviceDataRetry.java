/*
 * Downloads the server's delta queue again after a failed synchronization, writes each batch into
 * the local database and reports each batch's last integration key back to the server, all inside
 * an async task. Each run makes one attempt and counts failures in errorCount. onPostExecute then
 * starts a fresh instance that carries the progress, the record totals and the error count
 * forward. Once errorCount reaches 2, the next run shows a retry dialog instead: OK restarts the
 * chain and Cancel ends it. The delta database helper is opened in onPreExecute and closed in
 * onPostExecute, so the background work depends on that order.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import android.util.Xml;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.JsonWebSC.CustomThreadPoolExecutor;
import com.allaza.ivendpos.appBase.JsonWebSC.JsonWebSCInterface;
import com.allaza.ivendpos.applicationSettings.SetupMainActivity;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.JSONDateDeserializer;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.utility.ThreadUtils;
import com.allaza.ivendpos.utility.XmlTagName;
import com.allaza.ivendpos.xmlHandlers.UpdateSyncStatusResponseXMLHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own dialog listener, so the retry dialog's buttons come back to this instance's
 * progress and error state.
 */
public class JSONSyncDeviceDataRetry extends BaseAsyncTask<String, Integer, String> implements OnCustomDialogCancelOkListner
{
	private final static String TAG = JSONSyncDeviceDataRetry.class.getName();
	/**
	 * Chooses what doInBackground does and what onPostExecute does next; only
	 * ErrorSynchronizationCall triggers a download attempt.
	 */
	private XmlTagName.SynchronizationDeltaQueueCall deltaQueueCall;
	private CustomThreadPoolExecutor executor = null; // Thread pool
	private BlockingQueue<Runnable> blockingQueue = null; // Queue
	/**
	 * Absolute value shown on the progress bar, advanced by recordsCountStart after each accepted
	 * batch.
	 */
	private int progressCount;
	/**
	 * Number of records consumed by the last batch, worked out as the previous remaining total
	 * minus the new one.
	 */
	private int recordsCountStart;
	/**
	 * Remaining record count reported by the server; -1 marks an empty batch and ends the download
	 * loop.
	 */
	private int totalRecordsCount;
	private int errorCount;
	private DeltaQueueJSONDBHelper db;
	private WeakReference<JsonWebSCInterface> weakJsonSync;
	private AlertsListener alertListener;
	/**
	 * Progress bar maximum, passed unchanged to every chained instance.
	 */
	private int MaxCount;
	/**
	 * Integration key of the last record seen; as a field it survives across batches within the
	 * same task.
	 */
	private String integrationKey;
	/**
	 * Batch size sent as recordsCount, read from the SyncRecordCount preference with a default of
	 * 100.
	 */
	private int recordCount;
	
	/**
	 * Starts in ErrorSynchronizationCall with zero failures, so two failed runs happen before the
	 * retry dialog appears.
	 */
	public JSONSyncDeviceDataRetry(AlertsListener alertListner,JsonWebSCInterface jsonsc,int progresC,int rerecordsCStart,int totalcount,int maxcount)
	{
		super(alertListner);
		deltaQueueCall = XmlTagName.SynchronizationDeltaQueueCall.ErrorSynchronizationCall;
		errorCount = 0;
		alertListener=alertListner;
		weakJsonSync=new WeakReference<JsonWebSCInterface>(jsonsc);
		progressCount=progresC;
		recordsCountStart=rerecordsCStart;
		totalRecordsCount=totalcount;
		MaxCount=maxcount;
		Mylog.i(TAG, "Const-MaxCount="+MaxCount);
		Mylog.i(TAG, "progressCount="+progressCount);
		
		
	}

		
	/**
	 * Used by onPostExecute and retryDeltaQueue to carry progress, totals, state and error count
	 * into the next task instance.
	 */
	public JSONSyncDeviceDataRetry(AlertsListener alertListner,JsonWebSCInterface jsonsc,int progresC,int rerecordsCStart,int totalcount,XmlTagName.SynchronizationDeltaQueueCall deltaCall, int error,int maxcount)
	{
		super(alertListner);
		alertListener=alertListner;
		weakJsonSync=new WeakReference<JsonWebSCInterface>(jsonsc);
		progressCount=progresC;
		recordsCountStart=rerecordsCStart;
		totalRecordsCount=totalcount;
		deltaQueueCall = deltaCall;
		errorCount = error;
		MaxCount=maxcount;
		
		
	}
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
			// The interface is held weakly, so every use checks for null and skips the UI step
			// once it is gone.
			JsonWebSCInterface jsonsc=weakJsonSync.get();
		if(jsonsc!=null)
		{
			jsonsc.findViewIds();
			jsonsc.setProgressBarMax(MaxCount);
		}
		Mylog.i(TAG, "MaxCount="+MaxCount);
		Mylog.i(TAG, "progressCount="+progressCount);
		recordCount=AppSharedPreferences.getInt("SyncRecordCount", 100);
		blockingQueue = new ArrayBlockingQueue<Runnable>(50);
		// Core pool of 10 threads, maximum 20, a queue of 50 and a 1 ms keep-alive for the extra
		// threads.
		executor = new CustomThreadPoolExecutor(10, 20, 1, TimeUnit.MILLISECONDS, blockingQueue);
		// On rejection the handler calls ThreadUtils.startThread(1000) and then resubmits the same
		// runnable to that executor.
		executor.setRejectedExecutionHandler(new RejectedExecutionHandler()
		{
			@Override
			public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor)
			{
				System.out.println("DemoTask Rejected : " + runnable.toString());
				System.out.println("Waiting for a second !!");
				ThreadUtils.startThread(1000);
				System.out.println("Lets add another time : " + runnable.toString());
				executor.execute(runnable);
			}
		});
		// Opened here for getAllRecords to use during the background download, and closed again in
		// onPostExecute.
		db = new DeltaQueueJSONDBHelper(true);
		db.open();
	}
	
	@Override
	protected String doInBackground(String... params)
	{
		// Shows the carried-over progress before any download starts.
		publishProgress(progressCount);
		
		switch (deltaQueueCall)
		{
			case ErrorSynchronizationCall:
				//after two failed attempts ask the user whether to retry
				
				if ( errorCount==2)
				{
					deltaQueueCall = XmlTagName.SynchronizationDeltaQueueCall.ShowRetryDialog;
				} 
				else
				{
					if(!syncAfterDeltaQueueErrorCall())
					{
						// Only failures are counted; on success syncAfterDeltaQueueErrorCall has
						// already switched deltaQueueCall.
						errorCount= errorCount + 1;
					}
				}
				break;
		}
		// The returned string is ignored, because onPostExecute decides from deltaQueueCall.
		return ""+false;
	}

	
	@Override
	protected void onProgressUpdate(Integer... values)
	{
		super.onProgressUpdate(values);
		JsonWebSCInterface jsonsc=weakJsonSync.get();
		if(jsonsc!=null)
		{	
			// values[0] is the absolute progressCount, not an increment.
			jsonsc.setProgressBarStatus(values[0]);
		}
		
	
	}

	@Override
	protected void onPostExecute(String result)
	{
		if(db!=null)
		{
			db.close();
		}
		JsonWebSCInterface jsonsc=weakJsonSync.get();
		switch (deltaQueueCall)
		{
			case ErrorSynchronizationCall:
				if(jsonsc!=null)
				{
					// The state still being ErrorSynchronizationCall means the attempt failed, so
					// a new instance makes the next attempt with the updated errorCount; the chain
					// stops if the interface is gone.
					new JSONSyncDeviceDataRetry(alertListener,jsonsc,progressCount,recordsCountStart,totalRecordsCount,deltaQueueCall,errorCount,MaxCount).execute();
				}
				break;
			case SyncCompleteSuccessfully:
				syncCompleteSuccessfully();
				postSettings();
				Mylog.i("iVendPOS", "Synchronization succesfully completed");
				break;
			case ShowRetryDialog:
				if(jsonsc!=null)
				{
					// Passing this routes the button clicks to onDialogOkClick and
					// onDialogCancelClick.
					jsonsc.showAlertDialog(this);
				}
				break;
		}
	}
	
	/********************************************************************************************
	 * For performing post sync operations
	 * 
	 ********************************************************************************************/
	
	private void postSettings()
	{
		JsonWebSCInterface jsonsc=weakJsonSync.get();
		if(jsonsc!=null)
		{
			jsonsc.unbindService();
			jsonsc.enableViews();
			jsonsc.disableProgressBar();
		}
		// Clears the API call flag even when the interface has been released.
		SetupMainActivity.setIsAPICall(false);
		CommonMethods.createSyncNotification(IvendPOSApp.getAppContext());
	}
	/********************************************************************************************
	 * This method written for the removing the data which are older than purge days selected date
	 * and for updating the last sync information.
	 ********************************************************************************************/
	
	private void syncCompleteSuccessfully()
	{
		Calendar cal = Calendar.getInstance();
		// Purging happens only when DataPurge is enabled; the last-sync update below runs in
		// either case.
		if (AppSharedPreferences.getBoolean("DataPurge", false))
		{
			String purgeFromSetup = AppSharedPreferences.getString("PurgeTransactionData", "7 Days");
			if(purgeFromSetup!=null)
			{
				// The default "7 Days" splits into "7" and "Days", and only the first token is
				// parsed; a non-numeric first token makes parseInt throw.
				String purgeDays[] = purgeFromSetup.trim().split(" ");
				if (purgeDays != null)
				{
					Date toDate = cal.getTime();
	
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
					// Date and time
					String toDateS = sdf.format(toDate);
	
					// With 7, the from date is today minus 7 days; both bounds are formatted as
					// yyyy-MM-dd for the query.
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
							// IDs A and B give 'A','B', and the trailing comma is cut below; an
							// empty list leaves an empty string, so nothing is deleted.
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
		}
		CustomerFragmentDbHelper customerDbHelper=new CustomerFragmentDbHelper();
		customerDbHelper.open();
		// The new-customer and new-transaction counts are shown next to the last-sync time.
		long customerCount=customerDbHelper.getNewCustomerCount();
		long customerWorkingCount=customerDbHelper.getNewTransactionCount();
		customerDbHelper.close();
		Date sysLastSycDate = Calendar.getInstance().getTime();
		// Two spaces separate the date and the time; the same string goes to the UI and to the
		// LastSyncDateTime preference.
		SimpleDateFormat sysDatesdf = new SimpleDateFormat("dd-MM-yyyy  HH:mm:ss", Locale.ENGLISH);
		// Date and time
		String lastSync = sysDatesdf.format(sysLastSycDate);
		JsonWebSCInterface jsonsc=weakJsonSync.get();
		if(jsonsc!=null)
		{
			jsonsc.updateSyncInfo(customerCount, customerWorkingCount,lastSync);
		}
		
		AppSharedPreferences.putString("LastSyncDateTime", lastSync);
	}

	/********************************************************************************************
	 * This method written for the retrying the Delta Queue Call
	 *
	 * @returns True or false based on the response of the Delta Queue calls.
	 ********************************************************************************************/
	
	private boolean syncAfterDeltaQueueErrorCall()
	{
		String result = null;
		boolean isDeltaQueueSynced=false;
		// Each pass fetches one batch; getDeltaQueue lowers totalRecordsCount to the server's
		// remaining count, or sets it to -1 on an empty batch, which ends the loop. isInitialized
		// is sent as true on every pass.
		do
		{
			isDeltaQueueSynced=true;
			result = getDeltaQueue("X_GetDeltaQueue", true);
			// A pass succeeds when a status came back that is not "false"; after an empty batch
			// (-1) even "false" is accepted, while null always fails.
			if (result != null && (!result.equalsIgnoreCase("false") || totalRecordsCount == -1))
			{
				// If the remaining count drops from 500 to 400, recordsCountStart is 100 and
				// progress grows by 100.
				progressCount = progressCount + recordsCountStart;
				publishProgress(progressCount);
			}
			else
			{
				isDeltaQueueSynced=false;
				break;
			}
		} while (totalRecordsCount >= 0);
		// True only when the loop ran down to -1 without a break.
		if(isDeltaQueueSynced)
		{
			Mylog.i("iVendPOS", "Sucessfully get data from GetDeltaQueue API");
			deltaQueueCall = XmlTagName.SynchronizationDeltaQueueCall.SyncCompleteSuccessfully;
		}
		return isDeltaQueueSynced; 
	}
	
	
	private String getDeltaQueue(String methodName,boolean firstCall)
	{
		InputStream inputStream = null;
		String response = null;
		IvendObjects[] syncDataXmlObjectArray;
		IvendObjects lastSyncrecord =null;
		String postURL = null;
		String totalRecordStr=null;
		try
		{
			// Appends the batch size and the isInitialized flag to the method URL.
			postURL = NetworkUtils.getPostURL(methodName)+ "&recordsCount=" + recordCount + "&isInitialized=" + firstCall ;
			// A null stream means the request failed; response then stays null and the caller's
			// pass fails.
			inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, null, "GET", "GetDeltaQueue");
			if (inputStream != null)
			{
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.registerTypeAdapter(Date.class, new JSONDateDeserializer());
				// Adding a custom Date deserializer
				Gson gson = gsonBuilder.create();
				// Reads the body as UTF-8 into an array of IvendObjects, using the custom Date
				// deserializer registered above.
				syncDataXmlObjectArray = gson.fromJson( new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8)),IvendObjects[].class);
				if(syncDataXmlObjectArray.length>0)
				{
					// The last element's total record count and integration key describe the whole
					// batch.
					lastSyncrecord=(syncDataXmlObjectArray[syncDataXmlObjectArray.length-1]);
					getAllRecords(syncDataXmlObjectArray,db);
				}
				if(lastSyncrecord!=null)
				{
					totalRecordStr=Long.toString(lastSyncrecord.getTotalRecordCount());
				}
				Mylog.i("SYNC", "RC="+totalRecordStr);
				if(totalRecordStr!=null)
				{
				   // If the previous total is 500 and the last record reports 400,
				   // recordsCountStart becomes 100 and totalRecordsCount 400; a count beyond int
				   // range makes parseInt throw into the catch below.
				   recordsCountStart = totalRecordsCount-Integer.parseInt(totalRecordStr.trim());
				   totalRecordsCount =Integer.parseInt(totalRecordStr.trim());
				}
				else
				{
					// An empty batch yields -1, which stops the loop in
					// syncAfterDeltaQueueErrorCall.
					totalRecordsCount =-1;
					recordsCountStart = 0;
				}
				// Long.toString never returns null, so only the record check matters here.
				if(lastSyncrecord!=null && Long.toString(lastSyncrecord.getIntegrationKey())!=null)
				{
					integrationKey=Long.toString(lastSyncrecord.getIntegrationKey());
				}
				// Because integrationKey is a field, an empty batch after an earlier one reports
				// the earlier key again; with no key yet, response is "true".
				if(integrationKey!=null)
				{
					// Acknowledges the batch, with "0" as the error record number.
					response=UpdateSynchronizationStatus(firstCall,integrationKey, "0");
				}
				else
				{
					response="true";
				}
			} 
			else
			{
				if(!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage")))
				{
					Mylog.e("iVendPOS","Error in Transaction Call Post URL="+postURL+" \n Error Response:-"+AppSharedPreferences.getString("ServerErrorMessage"));
				}
				else
				{
					Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError",R.string.Setup_ServerConnectionError));
				}
			}
		}
		catch (Exception e)
		{
			Mylog.i("iVendPOS","Calling URL:"+postURL);
			// Reports the last record's key as both the last and the error record number; response
			// stays null, so the pass fails.
			if(lastSyncrecord!=null && Long.toString(lastSyncrecord.getIntegrationKey())!=null)
			{
				UpdateSynchronizationStatus(firstCall,Long.toString(lastSyncrecord.getIntegrationKey()),Long.toString(lastSyncrecord.getIntegrationKey()));
			}
			Mylog.e(TAG, e.getLocalizedMessage());
		}
		finally
		{
			if(inputStream!=null)
			{
				try
				{
					inputStream.close();
				}
				catch (Exception e)
				{
					Mylog.e(TAG, e.getLocalizedMessage());
				}
			}
		}
		
		return response;
	}

	

	private String UpdateSynchronizationStatus(boolean firstCall,String lastRecordNumber, String errorMessage)
	{
		String synchronizationStatus = null;
		InputStream inputStream = null;
		String  postURL = null;
		try
		{
			// Sends the acknowledged record number, the error record number and the isInitialized
			// flag as query parameters.
			postURL =  NetworkUtils.getPostURL("UpdateSynchronizationStatus") + "&lastRecordNumber=" + lastRecordNumber.trim() + "&lastErrorRecordNumber="+ errorMessage + "&isInitialized=" + firstCall;
			inputStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, null, "POST", "UpdateSyncStatus");
			if(inputStream!=null)
			{
				UpdateSyncStatusResponseXMLHandler  updateStatusXmlHandler = new UpdateSyncStatusResponseXMLHandler();
				Xml.parse(inputStream, Xml.Encoding.UTF_8, updateStatusXmlHandler);
				// The status comes from the XML handler; the method returns null when no stream
				// arrives or an exception occurs.
				synchronizationStatus = updateStatusXmlHandler.getUpdateSyncStatusResponse();
				// clean up
				inputStream.close();
				// Nulling the stream keeps the finally block from closing it a second time.
				inputStream = null;
			}
			else
			{
				if(!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage")))
				{
					Mylog.e("iVendPOS","Error in Transaction Call Post URL="+postURL+" \n Error Response:-"+AppSharedPreferences.getString("ServerErrorMessage"));
				} 
				else
				{
					Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError",R.string.Setup_ServerConnectionError));
				}
			}
		}
		catch (Exception e)
		{
			Mylog.i("iVendPOS","Calling URL:"+postURL);
			Mylog.e(TAG, e.getLocalizedMessage());
		}
		finally
		{
			if(inputStream!=null)
			{
				try
				{
					inputStream.close();
				}
				catch (Exception e)
				{
					Mylog.e(TAG, e.getLocalizedMessage());
				}
			}
		}
		
		return synchronizationStatus;

	}
	
	private void getAllRecords( IvendObjects[] ivendObjects,DeltaQueueJSONDBHelper db)
	{

		try
		{
			// A batch is inserted in one transaction; if an insert throws,
			// setTransactionSuccessful is skipped, endTransaction still runs, and the exception
			// reaches getDeltaQueue's catch.
			db.beginTransaction();
			for (int index = 0; index < ivendObjects.length; index++)
			{
			   db.insertDataIntoLocalDB(ivendObjects[index]);
			}
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}

	}
	
	@Override
	public void onDialogCancelClick()
	{
		// Cancel ends the chain: it runs the same completion steps as a successful sync, then
		// shows a sync error alert.
		syncCompleteSuccessfully();
		postSettings();
		showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string.Common_syncError,"Common_syncError",null);
	}
	
	@Override
	public void onDialogOkClick()
	{
		deltaQueueCall = XmlTagName.SynchronizationDeltaQueueCall.ErrorSynchronizationCall;
		// Setting errorCount to 1 means a single further failure brings the dialog back, instead
		// of two.
		errorCount = 1;
		retryDeltaQueue();
	}
	
	private void retryDeltaQueue()
	{
		JsonWebSCInterface jsonsc=weakJsonSync.get();
		if(jsonsc!=null)
		{
			// The new instance resumes from the current progress and totals.
			new JSONSyncDeviceDataRetry(alertListener,jsonsc,progressCount,recordsCountStart,totalRecordsCount,deltaQueueCall,errorCount,MaxCount).execute();
		}
	}
}
