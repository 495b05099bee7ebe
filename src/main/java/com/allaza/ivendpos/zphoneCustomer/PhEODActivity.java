/*
 * Runs the point-of-sale end-of-day step, which moves the store's business date forward. On
 * creation it reads the current business date, the back-date setting and the user id from the
 * local database, and shows the current date and the next day as the proposed new date. The date
 * picker can change that proposal. Start sends the chosen date and user id to the server in a
 * background task. The result comes back through resultsListener into updateUI: on "Success" the
 * new date is saved locally and the OK dialog returns it to the caller, while cancel or back
 * returns RESULT_CANCELED.
 */
package com.allaza.ivendpos.zphoneCustomer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseResultsAsyncTask;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomConflictDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUseWithOk;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.RegisterResponseXMLHandler;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PhEODActivity extends BaseActivity implements
		View.OnClickListener, OnCustomConflictDialogCancelOkListner {
	
	private static final String TAG = PhEODActivity.class.getName();
	
	/**
	 * Shows businessDate as read from the database; nextBDate holds the proposed date, which
	 * onStartBtnClick, updateUI and onDialogOkClick all read back.
	 */
	private TextView currentBDate;
	private TextView nextBDate;
	private Button startBtn;
	private Button cancelBtn;
	private Toolbar toolbar;
	private TextView title;
	private ImageButton saveButton;
	private ImageButton backButton;
	private ImageView datePickerImgView;
	
	/**
	 * Held in dd-MMM-yyyy form, because both initializeUIComponents and onDatePickerImgClick parse
	 * it with that pattern.
	 */
	private String businessDate;
	private String userId;
	/**
	 * When false, the date picker cannot go earlier than the day after businessDate.
	 */
	private boolean allowBackDateEODAtPOS;
	private CustomDialogForSimpleClassUseWithOk customDialogClass;
	
	/**
	 * Connects the static EODAsyncTask to this activity, since the task cannot call the activity's
	 * private updateUI itself.
	 */
	private ResultsListener resultsListener = new ResultsListener<String>() {
		@Override
		public void updateResults(String result) {
			updateUI(result);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//force RTL layout direction if supported
		CommonMethods.forceRTLIfSupported(this);
		
		//set contentView with passed layout id
		setContentView(R.layout.activity_eod_layout);

		//Toolbar Initialisation
		initToolbar();
		//other components
		initializeUIComponents();
	}
	
	//toolbar Initialisation
	private void initToolbar() {
		// The toolbar's save button is hidden, so the only actions are Start, Cancel and back.
		toolbar = (Toolbar) findViewById(R.id.eod_toolbar);
		title = (TextView) findViewById(R.id.toolbar_title_txt);

		if (IvendPOSApp.isCustomTextNeeded) {
			// A custom-language text is used when one is enabled; otherwise the bundled string
			// resource is used.
			title.setText(IvendPOSApp.getCustomLangText("Transaction_EOD", this, R.string.Transaction_EOD));
		} else {
			title.setText(getResources().getString(R.string.Transaction_EOD));
		}

		CommonMethods.setFortDisplayBold(this,title);
		saveButton = (ImageButton)findViewById(R.id.saveButton);
		saveButton.setVisibility(View.GONE);
		backButton = (ImageButton)findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		//setup toolbar
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
	}
	
	//other component initialisation
	private void initializeUIComponents() {
		currentBDate = (TextView) findViewById(R.id.current_b_date_eod_value);
		nextBDate = (TextView) findViewById(R.id.next_b_date_eod_values);
		startBtn = (Button) findViewById(R.id.start_btn_eod);
		cancelBtn = (Button) findViewById(R.id.end_btn_eod);
		datePickerImgView = (ImageView) findViewById(R.id.next_b_date_eod_img_view);
		startBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		datePickerImgView.setOnClickListener(this);
		// The helper is opened, read for three values and closed before any view text is set, so
		// the database is not held open while the screen is shown.
		AddProductTransactionDBHelper addProductTransaction=new AddProductTransactionDBHelper();
		addProductTransaction.open();
		businessDate = addProductTransaction.getBusinessDate();
		allowBackDateEODAtPOS = addProductTransaction.allowBackDateEODAtPOS();
		// The stored login key is mapped to the user id that the EOD request sends.
		userId = addProductTransaction.getUserId(AppSharedPreferences.getString("LoginUserKey", ""));
		addProductTransaction.close();
		try{
			currentBDate.setText(businessDate);
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
			Date storeBusinessDateFormatted  = sdf.parse(businessDate);
			Calendar cal = Calendar.getInstance(Locale.ENGLISH);
			cal.setTime(storeBusinessDateFormatted);
			// The next day is built as a year-month-day string; Calendar.MONTH counts from 0, so 1
			// is added, and a business date on day 14 of the fourth month gives year-4-15.
			String nextDay = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH)+1) + "-"
					+ (cal.get(Calendar.DAY_OF_MONTH) + 1);
			String nextBDateText = CommonMethods.getBusinessDateFormatForUI(nextDay);
			nextBDate.setText(nextBDateText);
		}catch (Exception e) {
			Mylog.e(TAG,e.getLocalizedMessage());
		}
		setCustomTxt();
	} 
	
	//button onClick implementation
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The Cancel button and the toolbar back button share one handler, so both end the screen
		// with RESULT_CANCELED.
		case R.id.next_b_date_eod_img_view:onDatePickerImgClick();break;
		case R.id.start_btn_eod:onStartBtnClick();break;
		case R.id.end_btn_eod:onBackBtnClick();break;
		case R.id.backButton:onBackBtnClick();break;
		}
	}

	//on datePicker image click
	private void onDatePickerImgClick() {
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
			Date storeBusinessDateFormatted  = sdf.parse(businessDate);
			Calendar cal = Calendar.getInstance(Locale.ENGLISH);
			cal.setTime(storeBusinessDateFormatted);
			int YEAR = cal.get(Calendar.YEAR);
			int MONTH = cal.get(Calendar.MONTH);
			// The picker opens on the day after the business date. MONTH stays zero-based here
			// because DatePickerDialog also takes zero-based months.
			int DAY_OF_MONTH = (cal.get(Calendar.DAY_OF_MONTH) + 1);
			Mylog.e("EOD", "YEAR=" + YEAR + "MONTH=" + MONTH
					+ "DAY_OF_MONTH=" + DAY_OF_MONTH);
			DatePickerDialog datePickerDialog;
			datePickerDialog = new DatePickerDialog(this,R.style.DialogTheme,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// onDateSet gives a zero-based month, so 1 is added before the text is
							// formatted for the label.
							String nextBDateSelected = year + "-"
									+ (monthOfYear + 1) + "-"
									+ (dayOfMonth);
							String nextBDateText = CommonMethods.getBusinessDateFormatForUI(nextBDateSelected);
							nextBDate.setText(nextBDateText);
						}
					}, YEAR, MONTH, DAY_OF_MONTH);
			// Calendar.add rolls over month and year ends, so the minimum is the true following
			// day even when the business date is the last day of a month.
			if (!allowBackDateEODAtPOS) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(storeBusinessDateFormatted);
				calendar.add(Calendar.DATE, 1);
				Date nextBussDate = calendar.getTime();
				datePickerDialog.getDatePicker().setMinDate(nextBussDate
						.getTime());
			}
			datePickerDialog.show();
			
		}catch (Exception e) {
			Mylog.e(TAG,e.getLocalizedMessage());
		}
		
	}
	
	//on Start btn click
	private void onStartBtnClick() {
		// The label is expected to hold dd-MMM-yyyy text; it is sent as yyyy-MM-dd, with the user
		// id as the second parameter that doInBackground reads.
		String nextBusinessDAte=getDateTimeFormat(nextBDate.getText().toString().trim());
		String[]urlParam=new String[]{nextBusinessDAte,userId};
		EODAsyncTask eodAsyncTask=new EODAsyncTask(this, resultsListener);
		eodAsyncTask.execute(urlParam);
	}
	
	/**
	 * Converts dd-MMM-yyyy to yyyy-MM-dd, for example 05-Mar-2020 becomes 2020-03-05. If parsing
	 * fails, it logs the error and returns null.
	 */
	private String getDateTimeFormat(String date){
		String getDateTimeFormat=null;
		try {
			SimpleDateFormat outputFormat  = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
				getDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(outputFormat.parse(date));
		} catch (Exception e) {
			Mylog.e(TAG,e.getLocalizedMessage());
		}
		return getDateTimeFormat;
	}
	
	/**
	 * Takes a String array of the next business date and the user id, and produces a result
	 * string. That string is one of "InternetNotAvailable", "Failed" or whatever isEODSuccessful
	 * returns.
	 */
	private static class EODAsyncTask extends BaseResultsAsyncTask<String, String, Void, String> {
		public EODAsyncTask(AlertsListener listener, ResultsListener<String> resultsUpdater) {
			super(listener, resultsUpdater);
		}

		@Override
		protected void onPreExecute() {
			startProgressIndeterminateDialog();
		}

		@Override
		protected String doInBackground(
				String... postAPIDetails) {
			// The server is contacted only if the network is up and the server answers the
			// reachability check; both failures give the same "InternetNotAvailable" result.
			if (NetworkUtils.isNetworkAvailable()) {
				try {
					boolean isServerReachable = CommonMethods.isServerReachable();
					Mylog.i("ProductInventory", "IsServerReachable="
							+ isServerReachable);
					if (isServerReachable) {
						return isEODSuccessful("X_EOD",postAPIDetails[0],postAPIDetails[1]);
					} else {
						return "InternetNotAvailable";
					}
				} catch (Exception e) {
					Mylog.e(TAG,e.getLocalizedMessage());
					return "Failed";
				}
			} else {
				return "InternetNotAvailable";
			}
		}
	
		@Override
		protected void onPostExecute(String result) {
			endProgressDialog();
			// This is the base task's updateUI, not the activity's; the activity sees the result
			// only through the resultsListener given to the constructor.
			updateUI(result);
		}
		
		//call the api,after getting response process response
		private String isEODSuccessful(String apiName,String nextBusinessDate,String userId) {
			// The result stays "false" unless a parsed response or a stored server error message
			// replaces it; updateUI treats "false" as a connection error.
			String isEODSuccessful = "false";
			try {
				String postURL = NetworkUtils.getPostURL(apiName)
						+ "&nextBusinessDate=" + nextBusinessDate
						+ "&userId=" + userId;
				Mylog.i("PhEODActivity", "postURL=" + postURL);
				InputStream registerResponseXML = CommonWebServiceCall
						.getPostDataFromOrToServer(postURL,null, "POST", "EOD");
				if (registerResponseXML != null) {
					RegisterResponseXMLHandler registerResponseXMLHandler = new RegisterResponseXMLHandler();
					try {
						Xml.parse(registerResponseXML, Xml.Encoding.UTF_8,
								registerResponseXMLHandler);
					} finally {
						// The stream is closed in finally, so it is released even when XML parsing
						// throws.
						registerResponseXML.close();
					}
					isEODSuccessful = registerResponseXMLHandler.getRegisterResponse();
				} else {
					// With no response stream, a non-empty stored server error message is passed
					// on, and updateUI later shows it as the alert text.
					if (!StringUtils
							.isNullOrEmptyKey(AppSharedPreferences
									.getString("ServerErrorMessage"))) {
						isEODSuccessful = AppSharedPreferences
								.getString("ServerErrorMessage");
					}
				}
			} catch (Exception e) {
				CommonMethods.writeErrorLog("Error in EOD call:"
						+ e.getMessage());
				Mylog.e(TAG,e.getLocalizedMessage());
				// Any exception here, including a parse failure, becomes "false" after it is
				// written to the error log.
				isEODSuccessful = "false";
			}
			return isEODSuccessful;
		}
	}
	
	
	
	//setcustomTxt
	private void setCustomTxt() {
		TextView currentBDateLabel=(TextView)findViewById(R.id.current_b_date_eod);
		TextView nextBDateLabel=(TextView)findViewById(R.id.next_b_date_eod);
		// Labels and buttons get the regular font. Custom-language texts replace their layout text
		// only when enabled.
		CommonMethods.setFortRegular(this,currentBDateLabel,nextBDateLabel,startBtn,cancelBtn);
		if (IvendPOSApp.isCustomTextNeeded) {
			IvendPOSApp.setCustomLangText("EOD_CurrentBDate",currentBDateLabel);
			IvendPOSApp.setCustomLangText("EOD_NextBDate",nextBDateLabel);
			IvendPOSApp.setCustomLangText("Common_Start",startBtn);
			IvendPOSApp.setCustomLangText("Common_Cancel",cancelBtn);
		}	
	}

	//back btn click implementation
	private void onBackBtnClick() {
		// overridePendingTransition is called after finish, so it sets the exit animation. The
		// slide direction is mirrored for right-to-left layouts.
		setResult(RESULT_CANCELED);
		finish();
		if (CommonMethods.isRTL(this)) {
			overridePendingTransition(R.anim.start_activity_slide_in_left,
					R.anim.start_activity_slide_out_right);
		} else {
			overridePendingTransition(R.anim.start_activity_slide_in_right,
					R.anim.start_activity_slide_out_left);
		}
	}
	
	//onResume() method
	@Override
	protected void onResume() {
		super.onResume();
		// This flag is cleared on resume and set again when the window regains focus in
		// onWindowFocusChanged.
		IvendPOSApp.checkToLaunchLoginScreenOnNewVersion=false;
	}
		
	//onRestart Method
	@Override
	protected void onRestart() {
		super.onRestart();
		// checkToLaunchTaskTopActivity is set in onPause or on focus loss when the app went to the
		// background; returning then sends the user to the login screen.
		if (IvendPOSApp.checkToLaunchTaskTopActivity)
			CommonMethods.launchLoginScreenOnRestart(this);
	}

	//onPause Method	
	@Override
	protected void onPause(){
		// The check runs before super.onPause so the flag is set while the activity is still
		// pausing.
		if(CommonMethods.isApplicationBroughtToBackground(this))
		IvendPOSApp.checkToLaunchTaskTopActivity=true;
		super.onPause();
	}
	
	
	//onWindowFocusChanged method
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus)
			IvendPOSApp.checkToLaunchLoginScreenOnNewVersion=true;
		else
		{
		
			if(CommonMethods.isApplicationBroughtToBackground(this))
		IvendPOSApp.checkToLaunchTaskTopActivity=true;
		}
		
	}
	
	//on back btn pressed
	@Override
	public void onBackPressed() {
			onBackBtnClick();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * The title and OK text are resolved only when titleID is non-zero. A resource message is
	 * looked up only when message is null and messageID is non-zero. The dialog is shown before
	 * its views are changed, then set to a single OK button with no input fields.
	 */
	private void showEODSuccessfulAlert(Context context, int titleID,
			String titleKey, int messageID, String MessageKey, String message) {
		String titleToDisplay = null;
		String okBtnText = null;
		if (titleID != 0) {
			if (IvendPOSApp.isCustomTextNeeded) {
				titleToDisplay = IvendPOSApp.getCustomLangText(titleKey,
						context, titleID);
				okBtnText = IvendPOSApp.getCustomLangText("Common_OK", context,
						R.string.Common_OK);
			} else {
				titleToDisplay = context.getResources().getString(titleID);
				okBtnText = context.getResources().getString(R.string.Common_OK);
			}
		}
		if (message == null) {
			if (messageID != 0) {
				if (IvendPOSApp.isCustomTextNeeded) {
					message = IvendPOSApp.getCustomLangText(MessageKey, context,
							messageID);
				} else {
					message = context.getResources().getString(messageID);
				}
			}
		}
		// This activity is both the context and the OK/Cancel listener, so pressing OK reaches
		// onDialogOkClick.
		customDialogClass = new CustomDialogForSimpleClassUseWithOk(this, this);
		customDialogClass.show();
		customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
		customDialogClass.getUserInputEditText().setVisibility(View.GONE);
		customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
		customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
		customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
		customDialogClass.setOkButtonText(okBtnText);
		customDialogClass.setDialogTitle(titleToDisplay);
		customDialogClass.setDialogMessage(message);
	}

	//onOkClick of CustomAlertDialog
	@Override
	public void onDialogOkClick() {	
		if(customDialogClass!=null&&customDialogClass.isShowing())
		customDialogClass.dismiss();
		// Returns the new date under "BusinessDate" in the label's display form with RESULT_OK, so
		// the caller can refresh its shown date.
		Intent returnIntent=new Intent();
		returnIntent.putExtra("BusinessDate", nextBDate.getText().toString().trim());
		setResult(RESULT_OK, returnIntent);
		finish();
		if (CommonMethods.isRTL(this)) {
			overridePendingTransition(R.anim.start_activity_slide_in_left,
					R.anim.start_activity_slide_out_right);
		} else {
			overridePendingTransition(R.anim.start_activity_slide_in_right,
					R.anim.start_activity_slide_out_left);
		}
	}

	//onDialog cancel click implementation
	@Override
	public void onDialogCancelClick() {

	}
	
	/**
	 * The result must not be null, because equals is called on it. Exact "Success" saves the date;
	 * the three failure strings show a generic connection error.
	 */
	private void updateUI(String result){
		if (result.equals("InternetNotAvailable") || result.equals("Failed") || result.equals("false"))
		{
			showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt", R.string.Setup_ServerConnectionError,"Setup_ServerConnectionError", null);
		}
		else if(result.equals("Success"))
		{
			//On date updation successfully update RtlStoreBusinessDate,display date updated message
			String storeBusinessDate = getDateTimeFormat(nextBDate.getText().toString().trim());
			// The date is stored as midnight in yyyy-MM-ddTHH:mm:ss form, for example
			// 2020-03-05T00:00:00.
			storeBusinessDate =storeBusinessDate+"T00:00:00";
			AddProductTransactionDBHelper addProductTransaction=new AddProductTransactionDBHelper();
			addProductTransaction.open();
			addProductTransaction.updateRtlStoreBusinessDate(storeBusinessDate);
			addProductTransaction.close();
			// The date is saved locally before the dialog opens, so it is already updated even if
			// the user leaves without pressing OK.
			showEODSuccessfulAlert(this, R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",R.string.EOD_SuccessMsg,"EOD_SuccessMsg",null);
					
		}
		else 
		{
			// Any other string, such as a server error message, is shown as the alert text itself,
			// with -1 in place of a message resource id.
			showAlert(R.string.Alert_Dialog_Title_Txt,"Alert_Dialog_Title_Txt",-1,null, result);
		}
	}
	 
}
