/*
 * Fetches a list of pre-printed loyalty card ids from the server in a background task, sorts them
 * and shows them in a list. It then returns the id of the selected card to the caller. onCreate
 * starts the task unless the "DemoMode" preference is true, and the results come back through
 * twoResultsListener into updateUI, which either shows an alert or builds the adapter. The
 * toolbar's clear button is hidden and has no click case, so the back arrow and system back, both
 * through onBackBtnClick, are the ways out.
 */
package com.allaza.ivendpos.zphoneCustomer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.PreprintedLoyaltyCardsAdapter;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseTwoResultsAsyncTask;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.TwoResultsListener;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.RegisterResponseXMLHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * This activity displays the pre printed loyalty cards fetched from the server
 * and returns the selected loyalty id
 * 
 */
public class PhPrePrintedLoyaltyCardScreen extends BaseActivity implements View.OnClickListener
{
	private Toolbar toolbar;
	private TextView titleToolbar;
	private ImageButton backButton;
	private Button saveButton;
	
	/**
	 * Assigned only in updateUI after a successful result, and null in demo mode or when the fetch
	 * failed.
	 */
	private ArrayList<String> prePrintedLoyaltyIdList;
	private ListView listView;
	/**
	 * Stays null until a non-empty id list arrives, and onBackBtnClick uses that null to return
	 * RESULT_CANCELED.
	 */
	private PreprintedLoyaltyCardsAdapter loyaltyCardsAdapter;
	
	/**
	 * Passed to the task together with the activity, which serves as its AlertsListener. Its
	 * updateResults hands both values to updateUI.
	 */
	private TwoResultsListener twoResultsListener = new TwoResultsListener<String, ArrayList<String>>() {
		
		@Override
		public void updateResults(String result, ArrayList<String> preLoyaltyIdList) {
			updateUI(result, preLoyaltyIdList);
		}
	};
	
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			CommonMethods.forceRTLIfSupported(this);
			setContentView(R.layout.customer_group);
			
			// In demo mode no request is made, so the list stays empty and backing out returns
			// RESULT_CANCELED.
			if(!AppSharedPreferences.getBoolean("DemoMode", false)) {
				preprintedLoyaltyCardFechingTask loyaltyCardFechingTask = new preprintedLoyaltyCardFechingTask(this, twoResultsListener);
				loyaltyCardFechingTask.execute();	
			}
			
			// On first creation prePrintedLoyaltyIdList is still null here, since only updateUI
			// assigns it. The list is therefore filled later by updateUI.
			initializeUIComponents();
			
			intiToolBarAndNavDrawer();
			
		}
		
		private void intiToolBarAndNavDrawer()
		{
			toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
			titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);
			if (IvendPOSApp.isCustomTextNeeded)
			{
				titleToolbar.setText(IvendPOSApp.getCustomLangText("Loyalty_LoyaltyCards", this, R.string.Loyalty_LoyaltyCards));
			}
			else
			{
				titleToolbar.setText(getResources().getString(R.string.Loyalty_LoyaltyCards));
			}
			
			saveButton = (Button) findViewById(R.id.saveButton);
			// Hidden, and onClick has no case for it, so the label set below is never seen or
			// acted on.
			saveButton.setVisibility(View.INVISIBLE);
			if (IvendPOSApp.isCustomTextNeeded)
			{
				
				saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", this, R.string.Common_Clear));
			}
			else
			{
				saveButton.setText(getResources().getString(R.string.Common_Clear));
			}
			
			saveButton.setCompoundDrawables(null, null, null, null);
			saveButton.setTransformationMethod(null);
			saveButton.setOnClickListener(this);
			
			backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
			backButton.setOnClickListener(this);
			
			CommonMethods.setFortDisplayBold(this,titleToolbar,saveButton);
			
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setHomeButtonEnabled(false);
		}
		
		private void initializeUIComponents()
		{
			listView = (ListView) findViewById(R.id.lv_customer_group);
			// Needs a non-empty list, so an empty list leaves the ListView with no adapter at all.
			if(prePrintedLoyaltyIdList!=null && prePrintedLoyaltyIdList.size()!=0) {
				loyaltyCardsAdapter = new PreprintedLoyaltyCardsAdapter(this, prePrintedLoyaltyIdList, null);
				listView.setAdapter(loyaltyCardsAdapter);
			}
		}

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.back_btn_clear_cancel_toolbar:
					onBackBtnClick();
					
				break;

				default:
				break;
			}
		}
		
		private void onBackBtnClick() {
			
			// A LoyaltyId result is returned only when a card row is selected. Otherwise the
			// screen closes with RESULT_CANCELED.
			if(loyaltyCardsAdapter!=null && loyaltyCardsAdapter.getLvItemPosition()!=-1) {
				
				Intent intent = new Intent();
				// The id comes from the adapter's own selection state, not from
				// prePrintedLoyaltyIdList.
				intent.putExtra("LoyaltyId",loyaltyCardsAdapter.getLoyaltyIdFromAdapter());
				
				setResult(RESULT_OK, intent);
				finish();
				// The slide direction follows the layout direction in both branches, so a
				// right-to-left layout slides the screen out toward the right.
				if(CommonMethods.isRTL(this)){
				overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
				}
				else
				{
				overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
				}
			}
			else
			{
				setResult(RESULT_CANCELED);
				finish();
				if(CommonMethods.isRTL(this)){
				overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
				}
				else
				{
				overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
				}
			}
		
		}
		
		@Override
		protected void onResume()
		{
			super.onResume();
			IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
		}
		
		@Override
		protected void onRestart()
		{
			super.onRestart();
			if (IvendPOSApp.checkToLaunchTaskTopActivity)
			{	
				CommonMethods.launchLoginScreenOnRestart(this);
			}
			}

		@Override
		protected void onPause()
		{
			if(CommonMethods.isApplicationBroughtToBackground(this))
			{
				IvendPOSApp.checkToLaunchTaskTopActivity = true;
			}
			super.onPause();
		}

		@Override
		public void onWindowFocusChanged(boolean hasFocus)
		{
			super.onWindowFocusChanged(hasFocus);
			if (hasFocus)
			{
				IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
			}
			else
			{
			if(CommonMethods.isApplicationBroughtToBackground(this))
			{
				IvendPOSApp.checkToLaunchTaskTopActivity = true;
			}
			}
		}

		@Override
		public void onBackPressed() {
			onBackBtnClick();
		}
		
		private void updateUI(String result, ArrayList<String> preLoyaltyIdList)
		{
			// result is one of "InternetNotAvailable", "false" or "Success" from doInBackground.
			// For example, no network gives the connection error alert and leaves the list
			// untouched.
			if (result.equals("InternetNotAvailable")) {
				showAlert("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError);
			} else if (result.equalsIgnoreCase("false")) {
				// A non-empty "ServerErrorMessage" preference is shown as the alert body under the
				// generic title. Otherwise the connection error text is used.
				String response = AppSharedPreferences.getString("ServerErrorMessage");
				if (!StringUtils.isNullOrEmptyKey(response)) {
					showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", -1, null, AppSharedPreferences.getString("ServerErrorMessage"));
				} else {
					showAlert("Setup_ServerConnectionError", R.string.Setup_ServerConnectionError);
				}
			}else
			{
				// A successful result with a null or empty list replaces the field but leaves any
				// earlier adapter on screen.
				prePrintedLoyaltyIdList=preLoyaltyIdList;
				if(prePrintedLoyaltyIdList!=null && prePrintedLoyaltyIdList.size()!=0)
				{
					loyaltyCardsAdapter = new PreprintedLoyaltyCardsAdapter(this, prePrintedLoyaltyIdList, null);
					listView.setAdapter(loyaltyCardsAdapter);
				}
			}
		}
		
		/**
		 * Being a static nested class, it holds no implicit reference to the activity, which is
		 * passed in only as an AlertsListener.
		 */
		private static class preprintedLoyaltyCardFechingTask extends BaseTwoResultsAsyncTask<String, ArrayList<String>, String, Void, String> {

			private static final String TAG = preprintedLoyaltyCardFechingTask.class.getName();
			
			/**
			 * Written by getPreprintedLoyaltyCall and read in doInBackground and onPostExecute. It
			 * stays null when no stream came back or when parsing failed before it was set.
			 */
			private ArrayList<String> list;

			public preprintedLoyaltyCardFechingTask(AlertsListener alertListener, TwoResultsListener<String, ArrayList<String>> resultsListener) {
				super(alertListener, resultsListener);
			}

			@Override
			protected void onPreExecute() {
				// Shows an indeterminate progress dialog, which onPostExecute closes with
				// endProgressDialog.
				startProgressIndeterminateDialog();
			}
			
			private String getPreprintedLoyaltyCall( String preprintedLoyaltyMethodName) {
				
				String finalRegisterResponse = null;
				try {
					// Builds the POST URL from the method name and sends the request with a null
					// body.
					String finalUrl = NetworkUtils.getPostURL(preprintedLoyaltyMethodName);
					InputStream is = CommonWebServiceCall.getPostDataFromOrToServer(finalUrl,null, "POST", "GetPrePrintedLoyalty");

					if (is != null) {
						// The whole response is read into a string before parsing, and the finally
						// block closes the stream whether parsing succeeds or not.
						String xmlRes = CommonWebServiceCall.convertStreamToString(is);
						RegisterResponseXMLHandler handler = new RegisterResponseXMLHandler();
						try {
							Xml.parse(xmlRes, handler);
							finalRegisterResponse = handler.getRegisterResponse();
							list=handler.getPreprintedLoyaltyIdList();
						} catch (Exception exception) {
							// A parse failure leaves finalRegisterResponse null and list at
							// whatever it held, so doInBackground decides from those values.
							Mylog.e(TAG, exception.getLocalizedMessage());
						} finally {
							is.close();
						}
					} else {
						// A null stream is reported as "false", which doInBackground turns into
						// the server error result.
						finalRegisterResponse = "false";
					}
				} catch (Exception exception) {
					// Any exception from building the URL or sending the request is logged, and
					// the method returns null.
					CommonMethods.writeErrorLog("Error in Pre printed loyalty card:-" + exception.getMessage());
					Mylog.e(TAG, exception.getLocalizedMessage());
				}
				return finalRegisterResponse;
			}


			@Override
			protected String doInBackground(String... params) {
				// A missing network and an unreachable server both map to "InternetNotAvailable",
				// so the user sees the same connection alert for either.
				if (!NetworkUtils.isNetworkAvailable())
				{
					return "InternetNotAvailable";
				}
				// Starts false so that an exception inside isServerReachable counts as
				// unreachable.
				boolean status = false;
				try {
					status = CommonMethods.isServerReachable();
					Mylog.i("WebServiceCall", "IsReachable="+ status);
				} catch (Exception exception) {
					Mylog.e(TAG, exception.getLocalizedMessage());
				}
				if (!status) {
					return "InternetNotAvailable";
				}
				
				// A missing response stream or a failed call shows the server error.
				String callResult = getPreprintedLoyaltyCall("GetPrePrintedLoyaltyCards");
				// For example, a null response with a parsed list is still "Success", as is a
				// response such as "true" with a null list. Only "false", or null together with no
				// list, fails.
				if ("false".equals(callResult) || (callResult == null && list == null)) {
					return "false";
				}
				
				return "Success";
			}

			@Override
			protected void onPostExecute(String result) {
				endProgressDialog();
				if (list != null) {
					// Sorting uses natural String order, so ids compare character by character and
					// "10" sorts before "9".
					Collections.sort(list);
				}
				// Because this class is static, this call cannot reach the activity's updateUI
				// directly, so it resolves to a method the task inherits.
				updateUI(result,list);
			}
			
			
		}

	}
