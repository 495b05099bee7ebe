/*
 * Shows a customer's loyalty summary (current slab, awarded, redeemed, available and expired
 * points and currency, and redeemable currency) fetched from the server for the LoyaltyId passed
 * in the intent. onCreate reads the id and the currency symbol, sets up the toolbar, binds the
 * value views and starts PopulateLoyaltyPointInfoFrmServer. That task posts the id to the
 * GetLoyaltyPointsSummary service off the main thread, parses the XML reply into a
 * LoyaltyPointsSummary and returns "SUCCESS", a server message or null. Back on the main thread it
 * either fills the views through updateLoyaltyPtInfoUI or shows a connection-error alert. The
 * lifecycle overrides share static IvendPOSApp flags that decide when the login screen is shown
 * again after the app returns from the background.
 */
package com.allaza.ivendpos.zphoneSale;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Xml;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.LoyaltyPointsSummary;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppPreferences;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.LoyaltyPointsInfoXMLHandler;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public class PhLoyaltyPointInformationScreen extends BaseActivity  
{
	private Toolbar toolbar;
	private ImageButton backButton;
	private ImageButton saveButton;
	/**
	 * Null when the intent carries no LoyaltyId; it is sent as is in the request body.
	 */
	private String loyaltyId;

	private TextView currentSlabTxt;
	
	private TextView totalPtAwardTxt;
	private TextView totalCrAwardTxt;
	
	private TextView totalPtRedeemTxt;
	private TextView totalCrRedeemTxt;
	
	private TextView availPtTxt;
	private TextView availCrTxt;

	private TextView totalExpPtTxt;
	private TextView totalExpCrTxt;

	private TextView availableRedeemableCurrency;

	private TextView titleToolbar;
	/**
	 * Read once in onCreate and prefixed to every currency amount shown.
	 */
	private String currencySymbol;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		if(getIntent()!=null)
		{
			loyaltyId = getIntent().getStringExtra("LoyaltyId");
		}
		setContentView(R.layout.loyaltypoints_information_layout);
		currencySymbol = IvendPOSApp.getSingletonObject().getCurrencySymbol();
		initToolbar();
		initializeUIComponents();
	}

	private void initToolbar()
	{
		toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
		titleToolbar =(TextView) findViewById(R.id.toolbar_title_txt);


		if(IvendPOSApp.isCustomTextNeeded)
		{
			titleToolbar.setText(IvendPOSApp.getCustomLangText("LoyaltyInfo_Title",PhLoyaltyPointInformationScreen.this,R.string.LoyaltyInfo_Title));

		}

		else
		{
			titleToolbar.setText(getResources().getString(R.string.LoyaltyInfo_Title));

		}
		CommonMethods.setFortDisplayBold(PhLoyaltyPointInformationScreen.this, titleToolbar);
		// The save button is hidden; the screen only displays values.
		saveButton=(ImageButton)findViewById(R.id.saveButton);
		saveButton.setVisibility(View.INVISIBLE);

		backButton=(ImageButton)toolbar.findViewById(R.id.backButton);
		
		backButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// finish is called before overridePendingTransition so the chosen slide animation
				// applies to this exit; the direction is mirrored for right-to-left layouts.
				PhLoyaltyPointInformationScreen.this.finish();
				if(CommonMethods.isRTL(PhLoyaltyPointInformationScreen.this)) {
					overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
				}else {
					overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
				}
			}
		});
		
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
				
	}
	
	private void initializeUIComponents()
	{
		// Binds the value fields that the task later writes into. The custom labels set afterwards
		// are separate label views, not the value views the task fills.
		findViewById();
		new PopulateLoyaltyPointInfoFrmServer(PhLoyaltyPointInformationScreen.this, AppPreferences.getServerAddress(),loyaltyId).execute();
		
		
		if(IvendPOSApp.isCustomTextNeeded)
		{
			setCustomTxt();
		}
		
	}

	/**
	 * A no-argument overload of the activity's method; the calls inside pass an id, so they
	 * resolve to Activity.findViewById(int) and do not recurse.
	 */
	private void findViewById() 
	{
		
		currentSlabTxt = (TextView) findViewById(R.id.currentSlabValuesTxtView);
		totalPtAwardTxt = (TextView) findViewById(R.id.totalPtAwardValuesTxtView);
		totalCrAwardTxt = (TextView) findViewById(R.id.totalCrAwardValuesTxtView);
		totalPtRedeemTxt = (TextView) findViewById(R.id.totalPointRedeemValuesTxtview);
		totalCrRedeemTxt = (TextView) findViewById(R.id.totalCrRedeemValuesTxtview);
		availPtTxt = (TextView) findViewById(R.id.availPointsValuesTxtView);
		availCrTxt = (TextView) findViewById(R.id.availCurrencyValuesTxtView);
		totalExpPtTxt = (TextView) findViewById(R.id.totalExpPointsValuesTxtView);
		totalExpCrTxt = (TextView) findViewById(R.id.totalExpCurrencyValuesTxtView);
		availableRedeemableCurrency = (TextView) findViewById(R.id.availableRedeemableCurrencyTxtValues);


		
	}

	/**
	 * Overwrites each static label with the custom language text for its key; it runs only when
	 * IvendPOSApp.isCustomTextNeeded is true.
	 */
	private void setCustomTxt()
	{
		TextView currentSlabTxtView = (TextView) findViewById(R.id.currentSlabTxtView);
		TextView totalPtAwardTxtView = (TextView) findViewById(R.id.totalPtAwardTxtView);
		TextView totalCrAwardTxtView = (TextView) findViewById(R.id.totalCrAwardTxtView);
		TextView totalPtRedeemTxtView = (TextView) findViewById(R.id.totalPointRedeemTxtview);
		TextView totalCrRedeemTxtView = (TextView) findViewById(R.id.totalCrRedeemTxtview);
		TextView availPtTxtView = (TextView) findViewById(R.id.availPointsTxtView);
		TextView availCrTxtView = (TextView) findViewById(R.id.availCurrencyTxtView);
		TextView totalExpPtTxtView = (TextView) findViewById(R.id.totalExpPointsTxtView);
		TextView totalExpCrTxtView = (TextView) findViewById(R.id.totalExpCurrencyTxtView);
		TextView availableRedeemableCurrencyTxt = (TextView) findViewById(R.id.availableRedeemableCurrencyTxt);

		
		
		IvendPOSApp.setCustomLangText("LoyaltyInfo_CurrentSlab", currentSlabTxtView);
		IvendPOSApp.setCustomLangText("LoyaltyInfo_TotalPtAward", totalPtAwardTxtView);
		IvendPOSApp.setCustomLangText("LoyaltyInfo_TotalCrAward", totalCrAwardTxtView);
		IvendPOSApp.setCustomLangText("LoyaltyInfo_TotalPtRedeem", totalPtRedeemTxtView);
		IvendPOSApp.setCustomLangText("LoyaltyInfo_TotalCrRedeem", totalCrRedeemTxtView);
		IvendPOSApp.setCustomLangText("LoyaltyInfo_AvailPt", availPtTxtView);
		IvendPOSApp.setCustomLangText("LoyaltyInfo_AvailCr", availCrTxtView);
		IvendPOSApp.setCustomLangText("LoyaltyInfo_TotalExPt", totalExpPtTxtView);
		IvendPOSApp.setCustomLangText("LoyaltyInfo_TotalExCr", totalExpCrTxtView);
		IvendPOSApp.setCustomLangText("LoyaltyInfo_AvailableRedeemableCurrency", availableRedeemableCurrencyTxt);


	}
	
	private void updateLoyaltyPtInfoUI(LoyaltyPointsSummary loyaltyPtSummary)
	{
		// A null summary leaves every field with its layout default.
		if(loyaltyPtSummary!=null)
		{
			// The four values are joined with no separator, e.g. slab "Gold", points "120",
			// currency "12.5" and redeemed "40" log as Gold12012.540.
			Mylog.i("Values", loyaltyPtSummary.getCurrentSlab()+loyaltyPtSummary.getAwardedPoints()+loyaltyPtSummary.getAwardedCurrency()+loyaltyPtSummary.getRedeemedPoints());
			currentSlabTxt.setText(loyaltyPtSummary.getCurrentSlab());
			totalPtAwardTxt.setText(loyaltyPtSummary.getAwardedPoints());
			// Point fields are set as received. A currency field is set only when its string is
			// non-empty: it is parsed as a double, formatted by CommonMethods.getDoubleFormat and
			// prefixed with the currency symbol. A null or empty amount leaves the view unchanged.
			if(loyaltyPtSummary.getAwardedCurrency()!=null && !loyaltyPtSummary.getAwardedCurrency().equalsIgnoreCase(""))
				totalCrAwardTxt.setText(currencySymbol+CommonMethods.getDoubleFormat(Double.parseDouble(loyaltyPtSummary.getAwardedCurrency())));
			totalPtRedeemTxt.setText(loyaltyPtSummary.getRedeemedPoints());
			if(loyaltyPtSummary.getRedeemedCurrency()!=null && !loyaltyPtSummary.getRedeemedCurrency().equalsIgnoreCase(""))
				totalCrRedeemTxt.setText(currencySymbol+CommonMethods.getDoubleFormat(Double.parseDouble(loyaltyPtSummary.getRedeemedCurrency())));
			availPtTxt.setText(loyaltyPtSummary.getAvailablePoints());
			if(loyaltyPtSummary.getAvailableCurrency()!=null && !loyaltyPtSummary.getAvailableCurrency().equalsIgnoreCase(""))
				availCrTxt.setText(currencySymbol+CommonMethods.getDoubleFormat(Double.parseDouble(loyaltyPtSummary.getAvailableCurrency())));
			totalExpPtTxt.setText(loyaltyPtSummary.getExpiredPoints());
			if(loyaltyPtSummary.getExpiredCurrency()!=null && !loyaltyPtSummary.getExpiredCurrency().equalsIgnoreCase(""))
				totalExpCrTxt.setText(currencySymbol+CommonMethods.getDoubleFormat(Double.parseDouble(loyaltyPtSummary.getExpiredCurrency())));
			if(loyaltyPtSummary.getAvailableRedeemableCurrency() != null && !loyaltyPtSummary.getAvailableRedeemableCurrency().equalsIgnoreCase(""))
				availableRedeemableCurrency.setText(currencySymbol+CommonMethods.getDoubleFormat(Double.parseDouble(loyaltyPtSummary.getAvailableRedeemableCurrency())));
		}
	}
	
	/**
	 * Static nested task that holds the activity only through a weak reference, so a finished
	 * screen can be collected while the request runs. The returned string drives onPostExecute,
	 * and the parsed summary is kept in loyaltyPtSummary for it.
	 */
	private static class PopulateLoyaltyPointInfoFrmServer extends BaseAsyncTask<Boolean, Integer, String>
	{
		private static final String TAG = PhLoyaltyPointInformationScreen.class.getName();
		private WeakReference<PhLoyaltyPointInformationScreen> weakRef;
		private LoyaltyPointsSummary loyaltyPtSummary;
		private String mServerAddress,mLoyaltyId;

		PopulateLoyaltyPointInfoFrmServer(PhLoyaltyPointInformationScreen context,String mServerAddress,String mLoyaltyId) {
			super(context);
			this.weakRef = new WeakReference<PhLoyaltyPointInformationScreen>(context);
			this.mServerAddress = mServerAddress;
            this.mLoyaltyId = mLoyaltyId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			startProgressIndeterminateDialog();
		}

		@Override
		protected String doInBackground(Boolean... params) {
			try
			{
				String postURL = NetworkUtils.getPostURL("GetLoyaltyPointsSummary");

				boolean isServerRechable= CommonMethods.ServerRechableCall(mServerAddress);
				// The body is a single serialized string element in the Microsoft serialization
				// namespace, with the loyalty id as its text.
				String trxXml = "<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">"+mLoyaltyId+"</string>";
				Mylog.e(TAG, "PostURL = "+postURL);
				Mylog.e(TAG, "trxXml = "+trxXml);
				// An unreachable server skips the request and falls through to return null.
				if(isServerRechable)
				{
					InputStream loyaltyXmlStream = CommonWebServiceCall.getPostDataFromOrToServer(postURL, trxXml, "POST", "LoyaltyPointInformation");
					if(loyaltyXmlStream!=null) 
					{
						LoyaltyPointsInfoXMLHandler loyaltyPointsInfoXMLHandler = new LoyaltyPointsInfoXMLHandler();
						// The stream is closed in finally whether or not parsing throws; a parse
						// error then reaches the outer catch and the task returns null.
						try
						{
						Xml.parse(loyaltyXmlStream,Xml.Encoding.UTF_8,loyaltyPointsInfoXMLHandler);
						}
						finally
						{
							try { loyaltyXmlStream.close(); } catch (Exception ignored) { }
						}
						loyaltyPtSummary  = loyaltyPointsInfoXMLHandler.getLoyaltyPtSummary();
						if(loyaltyPtSummary!=null)
						{							
							// A null or empty message counts as success. Any other message not
							// equal to SUCCESS, ignoring case, is logged and returned so it
							// appears in the alert. E.g. "Invalid Id" returns "Invalid Id", while
							// "" returns "SUCCESS".
							if(loyaltyPtSummary.getMessage()!=null && !loyaltyPtSummary.getMessage().equals("") && !loyaltyPtSummary.getMessage().equalsIgnoreCase("SUCCESS"))
							{
								CommonMethods.writeErrorLog("Error in loyalty point information Post URL="+postURL + " and Message="+loyaltyPtSummary.getMessage());
								return loyaltyPtSummary.getMessage();
							}
							else
							{
								return "SUCCESS";
							}
						}
					}
					else
					{
						// When no stream comes back, a server error message stored under
						// ServerErrorMessage is returned if present; otherwise the method returns
						// null.
						if(!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage")))
						{
							return AppSharedPreferences.getString("ServerErrorMessage");
						}
					}
				}
			}
			catch (Exception e) 
			{
				CommonMethods.writeErrorLog("Error in loyalty point information:-"+e.getMessage());
				Mylog.e(TAG, e.getLocalizedMessage());
			}
			// Null covers an unreachable server, no stream and no stored message, a null parsed
			// summary, or an exception.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			endProgressDialog();

			// Any non-null result other than SUCCESS is shown as the detail of the
			// connection-error alert; null shows the same alert with no detail.
			if(result!=null){
				if(!result.equalsIgnoreCase("SUCCESS"))
				{
					showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_ServerConnectionError,  "Setup_ServerConnectionError", result);
				}
				else
				{
					// The activity may be gone by now, so the UI is updated only if the weak
					// reference still holds it.
					PhLoyaltyPointInformationScreen weakReference = weakRef.get();
					if(weakReference!=null){
						weakReference.updateLoyaltyPtInfoUI(loyaltyPtSummary);
					}
				}
			}
			else
			{
				showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.Setup_ServerConnectionError,  "Setup_ServerConnectionError", null);
			}
		}
		
	}
	
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Cleared on resume and set to true again once the window gains focus in
		// onWindowFocusChanged.
		IvendPOSApp.checkToLaunchLoginScreenOnNewVersion=false;
	}

	@Override
	protected void onRestart()  
	{
		super.onRestart();

		/**
		 * Launches the login screen when the app is restarted after having been sent to the background.
		 */
		if(IvendPOSApp.checkToLaunchTaskTopActivity)
		{
			CommonMethods.launchLoginScreenOnRestart(PhLoyaltyPointInformationScreen.this);
		}
	}
	@Override
	protected void onPause() 
	{
		/**
		 * Checking whether the application is going to the background, so that the
		 * login screen is launched on restart.
		 */
		if(CommonMethods.isApplicationBroughtToBackground(this))
		{
			// Set before super.onPause so that onRestart launches the login screen when the app
			// comes back from the background.
			IvendPOSApp.checkToLaunchTaskTopActivity=true;
		}
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus)
		{
			IvendPOSApp.checkToLaunchLoginScreenOnNewVersion=true;
		}
		else
		{
			/**
			 * Checking whether the application is going to the background, so that the
			 * login screen is launched on restart.
			 */
			if(CommonMethods.isApplicationBroughtToBackground(this))
			{
				IvendPOSApp.checkToLaunchTaskTopActivity=true;
			}
		}     
	}


}
