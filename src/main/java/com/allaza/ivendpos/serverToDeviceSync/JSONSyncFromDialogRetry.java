/*
 * Pulls pending delta-queue records from the server page by page on a background task, writes each
 * page to a local database and then reports the last record's integration key back to the server.
 * doInBackground repeats getDeltaQueue until a page comes back empty or a call fails.
 * getDeltaQueue parses the JSON array with Gson, stores it through getAllRecords and acknowledges
 * it through UpdateSynchronizationStatus. The shared field deltaQueueCall carries the outcome to
 * onPostExecute, which either starts a new task carrying errorCount, shows a retry dialog, or runs
 * the completion work. The activity is held weakly, so every UI step re-reads it first.
 */
package com.allaza.ivendpos.serverToDeviceSync;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Xml;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.syncNotification.SyncStatusLogActivity;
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
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JSONSyncFromDialogRetry extends BaseAsyncTask<String, Integer, String>
{
	/**
	 * Each use calls get() and skips the UI work when it returns null, so a closed activity is not
	 * touched.
	 */
	private WeakReference<BaseActivity> weakActivity;

	/**
	 * Page size sent as recordsCount on each fetch; onPreExecute reads it from the
	 * "SyncRecordCount" preference, which defaults to 100.
	 */
	private int recordCount;
	/**
	 * Starts as the caller's count, then each page overwrites it with the last record's remaining
	 * count, or -1 for an empty page; the fetch loop runs while it is at least 0.
	 */
	private int totalRecordsCount;
	private DeltaQueueJSONDBHelper db;
	private static final String TAG = JSONSyncFromDialogRetry.class.getName();
	/**
	 * Outcome handed from doInBackground to onPostExecute: ErrorSynchronizationCall chains another
	 * attempt, ShowRetryDialog asks the user, SyncCompleteSuccessfully runs the completion work.
	 */
	private XmlTagName.SynchronizationDeltaQueueCall deltaQueueCall;
	/**
	 * Failed attempts carried from one chained task to the next; at 2 the next task shows the
	 * retry dialog instead of syncing.
	 */
	private int errorCount = 0;
	private BlockingQueue<Runnable> blockingQueue;
	private CustomThreadPoolExecutor executor;
	/**
	 * Gets the source type of every record inserted, across all pages this task fetches.
	 */
	private Set mySet1 = new HashSet();
	/**
	 * Kept across pages, so an empty page re-sends the key from the last page that had records.
	 */
	private String integrationKey;


	/**
	 * Entry point for a fresh sync: starts in ErrorSynchronizationCall with errorCount at 0.
	 */
	public JSONSyncFromDialogRetry(BaseActivity activity, int totalRecordsCount)
	{
		super(activity);

		this.weakActivity = new WeakReference<>(activity);
		this.totalRecordsCount = totalRecordsCount;
		this.deltaQueueCall = XmlTagName.SynchronizationDeltaQueueCall.ErrorSynchronizationCall;

	}

	/**
	 * Continues a chain, keeping the state and failure count of the task that created it.
	 */
	public JSONSyncFromDialogRetry(BaseActivity activity, int totalRecordsCount,
			XmlTagName.SynchronizationDeltaQueueCall deltaQueueCall,  int errorCount) 
	{
		super(activity);

		this.weakActivity = new WeakReference<>(activity);

		this.totalRecordsCount = totalRecordsCount;
		this.deltaQueueCall = deltaQueueCall;
		this.errorCount = errorCount;


	}

	protected void onPreExecute() 
	{
		super.onPreExecute();

		BaseActivity activity = weakActivity.get();

		if (activity != null)
		{
			setProgressDialog(createProgressDialog(activity, AndroidUtils.getResourceString(R.string.Common_APISyncing)));
		}

		recordCount = AppSharedPreferences.getInt("SyncRecordCount", 100);
		// With 10 core threads, at most 20 threads and room for 50 queued tasks, a task submitted
		// beyond that goes to the rejection handler below.
		blockingQueue = new ArrayBlockingQueue<Runnable>(50);

		// creating the ThreadPoolExecutor
		executor = new CustomThreadPoolExecutor(10, 20, 1, TimeUnit.MILLISECONDS, blockingQueue);

		// A rejected task is logged and passed straight back to execute on the same executor after
		// ThreadUtils.startThread(1000) returns.
		executor.setRejectedExecutionHandler(new RejectedExecutionHandler() 
		{
			@Override
			public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) 
			{
				System.out.println("DemoTask Rejected : "+r.toString());
				System.out.println("Waiting for a second !!");
				ThreadUtils.startThread(1000);
				System.out.println("Lets add another time : "+r.toString());
				executor.execute(r);  
			}
		});

		// getDeltaQueue replaces this helper on each page; onPostExecute closes whichever instance
		// is current at that point.
		db = new DeltaQueueJSONDBHelper(true);
		db.open();
	}

	protected String doInBackground(String[] params) 
	{
		boolean isValidResponse=false;

		// The outcome is not in the returned string but in deltaQueueCall and errorCount, which
		// onPostExecute reads.
		switch (deltaQueueCall)
		{
		case ErrorSynchronizationCall:

	           
               // Worked case: the first task fails and errorCount goes from 0 to 1; the chained
               // task fails and it goes to 2; the third task makes no request and switches to the
               // retry dialog.
               if (this.errorCount == 2) 
               {
    			  deltaQueueCall = XmlTagName.SynchronizationDeltaQueueCall.ShowRetryDialog;
               	break;
               }
               
               // A success sets deltaQueueCall to SyncCompleteSuccessfully inside the call; a
               // failure leaves ErrorSynchronizationCall, so onPostExecute chains another task.
               if(!syncAfterDeltaQueueErrorCall())
               {
            	   this.errorCount++;	
               }
			break;

		}

		return isValidResponse+"";
	}

	@Override
	protected void onPostExecute(String isValidResponse)
	{

		// The progress dialog and database are released before the activity check, so they are
		// freed even when the activity is gone.
		endProgressDialog();

		if (db != null)
		{
			db.close();
		}


		BaseActivity activity = weakActivity.get();

		if (activity == null)
		{
			return;
		}


		switch(deltaQueueCall)
		{
		case ErrorSynchronizationCall:

			//Call API recursively if error occurded...

			JSONSyncFromDialogRetry recursiveAsync = new JSONSyncFromDialogRetry(activity, this.totalRecordsCount, deltaQueueCall,  errorCount);
			recursiveAsync.execute();

			break;

		case ShowRetryDialog:
		{
			if (!activity.isFinishing())
			{
				AlertDialogForDeltaQueue();	//delta queue error, show dialog with retry
			}
		}
		break;

		case SyncCompleteSuccessfully:

			if (!activity.isFinishing())
			{
				// Completion order is purge and timestamp, then the notification; a DialogActivity
				// host is finished afterwards, and other activities stay open.
				syncCompleteSuccessfully();
				Mylog.i("iVendPOS", "Synchronization succesfully completed");
				postSettings();

				if (activity instanceof com.allaza.ivendpos.syncNotification.DialogActivity)
				{
					activity.finish();
				}
			}

			break;
		}
	}



	private void postSettings()
	{
		CommonMethods.createSyncNotification(IvendPOSApp.getAppContext());

	}


	/**
	 * Builds a dialog that cannot be cancelled, using custom-language text when
	 * IvendPOSApp.isCustomTextNeeded is set. Retry starts a new chain with errorCount at 0; Cancel
	 * runs the same completion work as a successful sync.
	 */
	private void AlertDialogForDeltaQueue()
	{
		String syncErrorMessage, cancel, retry;

		BaseActivity activity = weakActivity.get();

		if (activity == null)
		{
			return;
		}

		if(IvendPOSApp.isCustomTextNeeded)
		{
			syncErrorMessage =  IvendPOSApp.getCustomLangText("Intialize_SyncError",  activity, R.string.Intialize_SyncError);
			cancel =  IvendPOSApp.getCustomLangText("Common_Cancel",  activity, R.string.Common_Cancel);
			retry =  IvendPOSApp.getCustomLangText("Common_Retry",  activity, R.string.Common_Retry);

		}
		else
		{
			syncErrorMessage = activity.getResources().getString(R.string.Intialize_SyncError);
			cancel = activity.getResources().getString(R.string.Common_Cancel);
			retry = activity.getResources().getString(R.string.Common_Retry);
		}


		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(syncErrorMessage);


		DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which)  
			{
				// The reset gives the new chain two more attempts before this dialog appears
				// again.
				errorCount = 0;

				BaseActivity activity = weakActivity.get();

				if (activity == null)
				{
					return;
				}

				// restart the error synchronization sequence
				JSONSyncFromDialogRetry async = new JSONSyncFromDialogRetry(activity, totalRecordsCount, XmlTagName.SynchronizationDeltaQueueCall.ErrorSynchronizationCall, errorCount);
				async.execute();
			}
		};


		DialogInterface.OnClickListener completeListener = new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which)  
			{
				// Cancel runs the same steps as a success, so LastSyncDateTime is updated even
				// though the pull failed.
				syncCompleteSuccessfully();
				postSettings();

				endProgressDialog();		

				BaseActivity activity = weakActivity.get();

				if (activity == null)
				{
					return;
				}

				if (activity != null && activity instanceof com.allaza.ivendpos.syncNotification.DialogActivity)
				{
					activity.finish();
				}
			}
		};


		// The Retry label sits on the negative button and the Cancel label on the positive one,
		// each bound to its own listener.
		builder.setNegativeButton(retry, retryListener);
		builder.setPositiveButton(cancel, completeListener);

		builder.create();
		// With cancelling off, the back key cannot close the dialog; the user must pick one of the
		// two buttons.
		builder.setCancelable(false);
		builder.show();

	}

	/**
	 * When the DataPurge preference is on, deletes local transactions found between today minus N
	 * days and today, where N is the first word of PurgeTransactionData. In every case it then
	 * stores the current time as LastSyncDateTime.
	 */
	private void syncCompleteSuccessfully()
	{	
		Date date;
		Calendar calendar = Calendar.getInstance();

		if(AppSharedPreferences.getBoolean("DataPurge",false))
		{
			String purgeTransactionPeriod=	AppSharedPreferences.getString("PurgeTransactionData","7 Days");

			//"1 Day"
			if(purgeTransactionPeriod != null)
			{
				// "7 Days" splits into "7" and "Days", so purgeNumber is 7; a first word that is
				// not a number makes parseInt throw NumberFormatException.
				String[] purgeBatchPeriod= purgeTransactionPeriod.trim().split(" ");

				String days= purgeBatchPeriod[0];
				if(days != null)
				{
					date = calendar.getTime();
					SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
					String endDate=dateFormat.format(date);

					int purgeNumber=Integer.parseInt(days);
					// If today is D, startDate becomes D minus 7 days; both dates are yyyy-MM-dd
					// strings, passed to the query as end date first, then start date.
					calendar.add(Calendar.DATE, -purgeNumber);
					Date newDate= calendar.getTime();

					SimpleDateFormat dateFormat1=new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
					final String startDate=dateFormat1.format(newDate);

					TransactionDBHelper transactionDBhelper=new TransactionDBHelper();
					transactionDBhelper.open();

					ArrayList<String> transactionIdList=transactionDBhelper.getTransactionIdListForPurgeData(endDate, startDate);

					if(transactionIdList != null)
					{
						String transactionIds="";
						// Ids a and b give "'a','b',"; the trim below drops the trailing comma,
						// and an empty list leaves "" so nothing is deleted.
						for(int i=0;i<transactionIdList.size();i++)
						{
							transactionIds=transactionIds+"'"+transactionIdList.get(i)+"',";
						}

						if(transactionIds.length() > 1)
						{
							transactionIds= transactionIds.substring(0, transactionIds.length()-1);

						}

						if(transactionIds.length() > 0)
						{

							transactionDBhelper.deleteTransactionDataForPurge(transactionIds);

						}
					}

					transactionDBhelper.close();
				}
			}
		}


		date = Calendar.getInstance().getTime();
		// The stored form has two spaces between the date and the time.
		SimpleDateFormat dateFormat = new SimpleDateFormat ("dd-MM-yyyy  HH:mm:ss", Locale.ENGLISH);
		String syncDate = dateFormat.format(date);
		AppSharedPreferences.putString("LastSyncDateTime", syncDate);


	}

	/**
	 * Returns false when a page fails. The loop ends through a break, or once a page leaves
	 * totalRecordsCount negative (an empty page).
	 */
	private boolean syncAfterDeltaQueueErrorCall()
	{
		String isDeleteAllSuccesfull = "";
		boolean successResult = true;

		do
		{
			// The result is null when the fetch or parse fails, "true" when no integration key is
			// known yet, and otherwise the status-update reply.
			isDeleteAllSuccesfull = getDeltaQueue("X_GetDeltaQueue", true); 

			if (isDeleteAllSuccesfull==null)
			{
				successResult=false;
				break;
			}

			// A "false" status reply counts as a failure unless the page was empty (-1). A page
			// reporting 0 remaining still meets the loop condition, so one more page is requested.
			if (isDeleteAllSuccesfull.equalsIgnoreCase("false") &&  totalRecordsCount != -1)
			{
				successResult=false;
				break;
			} 

		}  
		while (totalRecordsCount>=0);


		if (successResult)
		{
			Mylog.i("iVendPOS", "Sucessfully get data from GetDeltaQueue API");
			// The success state is set here and read by onPostExecute.
			deltaQueueCall = XmlTagName.SynchronizationDeltaQueueCall.SyncCompleteSuccessfully;	
		}


		return successResult;
	}

	/**
	 * POSTs the record numbers as query parameters and parses the XML reply with
	 * UpdateSyncStatusResponseXMLHandler to get the result string. Returns null when no stream
	 * comes back or anything throws, including a null lastRecordNumber reaching trim().
	 */
	private String UpdateSynchronizationStatus(boolean isInitialized, String lastRecordNumber,String lastErrorRecordNumber)
	{
		String isDeletedSucesfully = null;
		String postURL = null;
		try 
		{
			String postUrl=NetworkUtils.getPostURL("UpdateSynchronizationStatus");

			// Inputs "42", "0" and true give
			// "&lastRecordNumber=42&lastErrorRecordNumber=0&isInitialized=true".
			String appendURL = "&lastRecordNumber=" + lastRecordNumber.trim() + "&lastErrorRecordNumber=" + lastErrorRecordNumber;

			appendURL = appendURL + "&isInitialized="+isInitialized;
			postURL = postUrl + appendURL;


			InputStream data =   CommonWebServiceCall.getPostDataFromOrToServer(postURL, null, "POST", "UpdateSyncStatus");

			if (data != null) 
			{
				try
				{
					UpdateSyncStatusResponseXMLHandler updateSyncStatusXMLHandler = new UpdateSyncStatusResponseXMLHandler();
					Xml.parse(data, Xml.Encoding.UTF_8, updateSyncStatusXMLHandler);
					isDeletedSucesfully	= updateSyncStatusXMLHandler.getUpdateSyncStatusResponse();
				}
				finally
				{
					// The stream is closed even when parsing throws; the outer catch then logs the
					// error and the method returns null.
					data.close();
				}
			}

			else
			{
				// Logs the server's saved error text if there is any, otherwise the generic
				// connection-error string.
				if(!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage")))
				{
					Mylog.e("iVendPOS","Error in Transaction Call Post URL=" + postURL +" \n Error Response:-" +AppSharedPreferences.getString("ServerErrorMessage"));
				}
				else
				{
					Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
				}	
			}

		} 
		catch (Exception e) 
		{
			Mylog.i("iVendPOS", "Calling URL:" + postURL);
			Mylog.e(TAG, e.getLocalizedMessage());
		}

		return isDeletedSucesfully;
	}

	/**
	 * Returns null on any failure. Otherwise it returns "true" when no integration key is known,
	 * or the status-update reply for the key of the latest page that had records.
	 */
	private String getDeltaQueue(String apiName, boolean isInitialized)
	{
		InputStream inputStream=null;
		String isSucesfull= "true";
		String callUrl=null;
		IvendObjects[] Obj = null;
		IvendObjects deltaObj=null;


		try 
		{
			String postURL =   NetworkUtils.getPostURL(apiName);
			// With the default page size this appends "&recordsCount=100&isInitialized=true".
			String appendURL = "&recordsCount=" + recordCount;

			appendURL = appendURL + "&isInitialized="+isInitialized;

			callUrl = postURL + appendURL;


			inputStream =   CommonWebServiceCall.getPostDataFromOrToServer(callUrl, null, "GET", "GetDeltaQueue");

			if (inputStream != null) 
			{

				try
				{
					// Replaces the helper opened in onPreExecute, closing the previous one first.
					// Only the latest instance is the one onPostExecute closes.
					if (db != null)
					{
						db.close();
					}
					db = new DeltaQueueJSONDBHelper(true);
					db.open();


					GsonBuilder gsonBuilder = new GsonBuilder();
					// Date fields in the records are read through JSONDateDeserializer.
					gsonBuilder.registerTypeAdapter(java.util.Date.class, new JSONDateDeserializer());
					Gson gson = gsonBuilder.create();

					JsonReader reader3 = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

					Obj = gson.fromJson(reader3, IvendObjects[].class);

					// Records are inserted only for a non-empty page; its last element is kept for
					// its remaining count and integration key.
					if(Obj.length > 0)
					{
						deltaObj = Obj[Obj.length -1];
						getAllRecords(Obj, db);
					}
					// The last record carries the count still waiting on the server; an empty page ends the loop.
					totalRecordsCount = deltaObj != null ? (int) deltaObj.getTotalRecordCount() : -1;

					if (deltaObj != null) 
					{
						if(Long.toString(deltaObj.getIntegrationKey()) != null)
						{
							integrationKey = Long.toString(deltaObj.getIntegrationKey());
						}
					}

				}
				catch(Exception e)
				{
					Mylog.i("iVendPOS", "Calling URL:" + callUrl);

					if(deltaObj != null)
					{
						if (Long.toString(deltaObj.getIntegrationKey()) != null)
						{
							UpdateSynchronizationStatus(isInitialized, Long.toString(deltaObj.getIntegrationKey()), Long.toString(deltaObj.getIntegrationKey()));
						}					
					}

					Mylog.e(TAG, e.getLocalizedMessage());
					isSucesfull = null;
				}

				finally
				{
					// a failure while closing is only logged
					try
					{
						// A failure while closing is only logged and does not change the result.
						inputStream.close();
					}
					catch (Exception e)
					{
						Mylog.e(TAG, e.getLocalizedMessage());
					}

					inputStream = null;
				}

			} 
			else
			{
				if(!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage")))
				{
					Mylog.e("iVendPOS","Error in Transaction Call Post URL=" + callUrl +" \n Error Response:-" +AppSharedPreferences.getString("ServerErrorMessage"));
				}
				else
				{
					Mylog.e(TAG, AndroidUtils.getCustomResourceString("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError));
				}	

				isSucesfull =null;
			}

		} 
		catch (Exception e)
		{
			Mylog.i("iVendPOS", "Calling URL:" + callUrl);

			if(deltaObj != null)
			{
				if (Long.toString(deltaObj.getIntegrationKey()) != null)
				{
					UpdateSynchronizationStatus(isInitialized, Long.toString(deltaObj.getIntegrationKey()), Long.toString(deltaObj.getIntegrationKey()));
				}					
			}

			Mylog.e(TAG, e.getLocalizedMessage());
			isSucesfull =null;
		}


		if (isSucesfull == null) 
		{
			return isSucesfull;
		}

		else
		{
			try 
			{
				// A page is acknowledged only when a key is known and the page succeeded, with "0"
				// as the error record number.
				if(integrationKey != null && isSucesfull.equals("true"))
				{
					String value =  UpdateSynchronizationStatus(isInitialized, integrationKey,"0"); //0 there is no error

					return value;
				}
			}

			catch (Exception e)
			{
				Mylog.i("iVendPOS", "Calling URL:" + callUrl);

				if(deltaObj != null)
				{
					if (Long.toString(deltaObj.getIntegrationKey()) != null)
					{
						UpdateSynchronizationStatus(isInitialized, Long.toString(deltaObj.getIntegrationKey()), Long.toString(deltaObj.getIntegrationKey()));
					}					
				}

				Mylog.e(TAG, e.getLocalizedMessage());
				isSucesfull =null;
			}

			return isSucesfull;
		}
	}


	/**
	 * The progress dialog cannot be cancelled; its info button opens SyncStatusLogActivity while
	 * the activity still exists.
	 */
	private Dialog createProgressDialog(Context context, String message) 
	{
		final Dialog dialog = new Dialog(context, R.style.IconsDialog);


		dialog.setCancelable(false);
		dialog.setContentView(R.layout.custom_layout_progree_dialog);
		((TextView)dialog.findViewById(R.id.msgTxtView)).setText(message);

		ImageButton infoButton = (ImageButton)dialog.findViewById(R.id.infoImgButton);

		infoButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View view)
			{
				BaseActivity activity = weakActivity.get();

				if (activity != null)
				{
					Intent intent = new Intent(activity, SyncStatusLogActivity.class);
					activity.startActivity(intent);

					// Right-to-left layouts slide the new screen in from the right, others from
					// the left.
					if (CommonMethods.isRTL(activity))
					{
						activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
					}
					else
					{
						activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);

					}
				}
			}
		});

		return dialog;
	}

	/**
	 * Adds console prints before and after each task; afterExecute gets a non-null Throwable when
	 * the task threw.
	 */
	public class CustomThreadPoolExecutor extends ThreadPoolExecutor
	{
		public CustomThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) 
		{
			super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
		}

		@Override
		protected void beforeExecute(Thread t, Runnable r)
		{
			super.beforeExecute(t, r);
			System.out.println("Perform beforeExecute() logic");
		}

		@Override
		protected void afterExecute(Runnable r, Throwable t)
		{
			super.afterExecute(r, t);

			if (t != null)
			{
				System.out.println("Perform exception handler logic");
			}

			System.out.println("Perform afterExecute() logic");
		}
	}


	/**
	 * Inserts a whole page inside one transaction: setTransactionSuccessful is reached only if
	 * every insert returns without throwing, and endTransaction runs in every case.
	 */
	private void getAllRecords(IvendObjects[] Obj, DeltaQueueJSONDBHelper db) 
	{
		try {
			db.beginTransaction();


			for (int i = 0; i < Obj.length; i++)
			{
				mySet1.add(Obj[i].getSourceType());
				db.insertDataIntoLocalDB(Obj[i]);
			}
			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
		}

	}	
}
