/*
 * Fetches a gift certificate's cash-back balance on a background thread and hands it to a listener
 * on the UI thread. The constructor reads the server address and the base POST URL. doInBackground
 * checks demo mode and reachability, then posts the certificate number and product id. Every
 * outcome goes through parseGiftCardBalanceStream, which turns a sentinel string or an XML reply
 * into "SUCCESS" or "FAILED" and stores any parsed amount in balance. onPostExecute closes the
 * progress dialog and then either shows the stored server error message or passes balance to the
 * listener.
 */
package com.allaza.ivendpos.zphoneSale;

import android.util.Xml;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseAsyncTask;
import com.allaza.ivendpos.interfacePkg.OnCashBackBalanceListener;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.RegisterResponseXMLHandler;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public class CashBackBalanceAsyncTask extends BaseAsyncTask<String,Integer,String>
{


	private static final String TAG = "CashBackBalanceAsyncTask";
	private String productId;
	private double balance;
	private String serialNum;
	/**
	 * Held weakly so the running request does not keep the caller alive; if the reference has been
	 * cleared, the result is dropped.
	 */
	private WeakReference<OnCashBackBalanceListener> listenerWeakReference;

	/**
	 * Used only for the reachability check; the request itself goes to postURL.
	 */
	private String typedAddress;
	private String postURL;

	public CashBackBalanceAsyncTask(AlertsListener alertsListener, String typedBarcode, String productKeyTemp, OnCashBackBalanceListener listener)
	{
		super(alertsListener);
		this.productId = productKeyTemp;
		serialNum = typedBarcode;
		listenerWeakReference=new WeakReference<OnCashBackBalanceListener>(listener);

		typedAddress=AppSharedPreferences.getString("ServerAddress","https://google.com");
		postURL=NetworkUtils.getPostURL("GetGiftCertificateBalance");

	}




	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		startProgressIndeterminateDialog();
	}

	@Override
	protected String doInBackground(String... arg0)
	{
		try
		{
			// Demo mode never touches the network and ends as "FAILED" through the "DEMOMODE"
			// sentinel.
			if (AppSharedPreferences.getBoolean("DemoMode", false))
			{
				return parseGiftCardBalanceStream("DEMOMODE");
			}

			if(!CommonMethods.ServerRechableCall(typedAddress))
			{
				return parseGiftCardBalanceStream("NOT REACHABLE");
			}
			// Both values are URL-encoded as UTF-8, so a certificate number containing a space or
			// '&' stays a single query parameter.
			postURL=postURL+"&giftCertificateNumber=" + URLEncoder.encode(serialNum, "UTF-8") + "&productId=" + URLEncoder.encode(productId, "UTF-8");


			InputStream response = CommonWebServiceCall.getPostDataFromOrToServer(postURL, null, "POST","CashBackBalance");
			if (response == null)
			{
				return parseGiftCardBalanceStream("Failed");
			}
			String responseStrm = CommonWebServiceCall.convertStreamToString(response);
			response.close();
			Mylog.i(TAG, "responseStrm=" + responseStrm);
			CommonMethods.writeErrorLog("Response in gift certificate cash back balance:-" + responseStrm);

			// A null conversion result falls through to the final "FAILED".
			if (responseStrm != null)
			{
				return parseGiftCardBalanceStream(responseStrm);
			}

		} catch (Exception e)
		{
			CommonMethods.writeErrorLog("Error in gift certificate cash back balance:-" + e.getMessage());
			Mylog.e(TAG, e.getLocalizedMessage());
		}

		return "FAILED";
	}

	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);

		endProgressDialog();

		// On "FAILED", a stored server error message is shown if one exists. Otherwise, and on
		// "SUCCESS", the listener gets balance, which stays 0.0 unless parsing set it.
		if (!StringUtils.isNullOrEmptyKey(result) && result.equals("FAILED"))
		{
			if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences.getString("ServerErrorMessage")))
			{
				showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", -1, null, AppSharedPreferences.getString("ServerErrorMessage"));
			}
			else
			{
				OnCashBackBalanceListener listener=listenerWeakReference.get();

				if(listener!=null)	listener.onReceiveBalance(balance);
			}
		}
		else
		{
			OnCashBackBalanceListener listener=listenerWeakReference.get();

			if(listener!=null)	listener.onReceiveBalance(balance);
		}

	}



	/**
	 * Maps the three sentinel strings passed by doInBackground straight to "FAILED"; any other
	 * value is treated as the XML reply.
	 */
	private String parseGiftCardBalanceStream(String responseVal)
	{
		if (responseVal.equalsIgnoreCase("Failed"))
		{
			return "FAILED";
		}else if(responseVal.equalsIgnoreCase("NOT REACHABLE"))
		{
			//OFFLINE SCE
			return "FAILED";
		}else if(responseVal.equalsIgnoreCase("DEMOMODE"))
		{
			//Call for DEMO MODE
			return "FAILED";
		}


		String getCashBackBalanceResponse = "";

		RegisterResponseXMLHandler handler = new RegisterResponseXMLHandler();

		try
		{
			Xml.parse(responseVal, handler);

			getCashBackBalanceResponse = handler.getRegisterResponse();

		} catch (Exception e)
		{
			Mylog.e(TAG, e.getLocalizedMessage());
		}

		// A parse error leaves the value "", so it also fails. Example: a handler value of "12.50"
		// sets balance to 12.5 and returns "SUCCESS".
		if (getCashBackBalanceResponse.equals("") || getCashBackBalanceResponse.equalsIgnoreCase("Server Error"))
		{
			return "FAILED";
		} else
		{
			balance= Double.parseDouble(getCashBackBalanceResponse);
			return "SUCCESS";
		}

	}

}
