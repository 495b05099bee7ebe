/*
 * Fetches one product's inventory details from the server off the UI thread and hands the parsed
 * rows to the activity or fragment that started the task. onPreExecute shows a loading dialog.
 * doInBackground checks that the server is reachable, sends a GET carrying the product id, and
 * parses the XML reply into inventoryDetList. onPostExecute closes the dialog and then either
 * shows the inventory or raises a connection alert. The "true"/null result only signals success;
 * the list itself travels from doInBackground to onPostExecute through the shared field.
 */
package com.allaza.ivendpos.transaction;

import android.os.AsyncTask;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.ProductBaseActivity;
import com.allaza.ivendpos.appBase.ProductBaseFragment;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonWebServiceCall;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.NetworkUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.xmlHandlers.ProductInventoryDetailsPullParser;

import java.io.InputStream;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class FetchProductInventoryAsyncTask extends
		AsyncTask<String, Void, String> {
	private String mServerAddress;
	private String mProductId;
	/**
	 * Written on the background thread and read in onPostExecute; it is meaningful only when the
	 * result is non-null.
	 */
	private List<HashMap<String, String>> inventoryDetList;
	/**
	 * Weak references let a destroyed screen be collected while the request runs. Only one of the
	 * two is set, depending on which constructor ran.
	 */
	private WeakReference<ProductBaseActivity> activityWeakReference;
	private WeakReference<ProductBaseFragment> fragmentWeakReference;
	/**
	 * Defaults to false, so the activity constructor leaves the task in activity mode without
	 * setting it.
	 */
	private boolean isFromFragment;
	private static final String TAG = FetchProductInventoryAsyncTask.class
			.getName();

	public FetchProductInventoryAsyncTask(ProductBaseActivity activity,
			String _serveraddress, String _id) {
		this.activityWeakReference = new WeakReference<ProductBaseActivity>(
				activity);
		this.mServerAddress = _serveraddress;
		this.mProductId = _id;
	}

	public FetchProductInventoryAsyncTask(ProductBaseFragment fragment,
			String _serveraddress, String _id) {
		isFromFragment = true;
		this.fragmentWeakReference = new WeakReference<ProductBaseFragment>(
				fragment);
		this.mServerAddress = _serveraddress;
		this.mProductId = _id;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Each UI callback reads the same flag and dereferences only the reference that flag
		// selects, then skips the work if the screen is already gone.
		if (isFromFragment) {
			ProductBaseFragment fragment = fragmentWeakReference.get();
			if (fragment != null) {
				fragment.startProgressDialog(AndroidUtils
						.getCustomResourceString("Message_PleaseWaitLoading",
								R.string.Message_PleaseWaitLoading));
			}
		} else {
			ProductBaseActivity activity = activityWeakReference.get();
			if (activity != null) {
				activity.startProgressDialog(AndroidUtils
						.getCustomResourceString("Message_PleaseWaitLoading",
								R.string.Message_PleaseWaitLoading));
			}
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			boolean isServerReachable = CommonMethods
					.ServerRechableCall(mServerAddress);
			Mylog.i("ProductInventory", "IsServerReachable="
					+ isServerReachable);
			if (isServerReachable) {
				// The endpoint name is expanded by NetworkUtils.getPostURL. The product id is
				// URL-encoded so characters such as spaces or '&' cannot break the query string.
				String url = "X_GetInventoryOfProduct";
				InputStream productDataStream = CommonWebServiceCall
						.getPostDataFromOrToServer(NetworkUtils
								.getPostURL(url)
								+ "&productId="
								+ URLEncoder.encode(mProductId, "UTF-8"),
								null, "GET", "GetProductInventory");
				if (productDataStream != null) {
					// The whole reply is copied into a string before the stream is closed, so the
					// parser reads only the in-memory copy.
					String xml = CommonWebServiceCall.convertStreamToString(productDataStream);
					StringReader stringReader = new StringReader(xml);
					productDataStream.close();
					inventoryDetList = new ProductInventoryDetailsPullParser().parse(stringReader);
					// A null or empty list is treated like a failure: null is returned and the
					// user sees an alert instead of an empty inventory.
					if(inventoryDetList!=null && inventoryDetList.size() > 0){
						return "true";
					}
				}

			}
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if (isFromFragment) {
			ProductBaseFragment fragment = fragmentWeakReference.get();
			if (fragment != null) {
				fragment.endProgressDialog();
				if(result!=null){
					fragment.showInventory(inventoryDetList);
				}else{
					// A server-supplied error message saved in shared preferences is shown when
					// present; otherwise the alert uses only the default connection-error text.
					if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences
							.getString("ServerErrorMessage"))) {
						fragment.showAlert(R.string.Alert_Dialog_Title_Txt,
								"Alert_Dialog_Title_Txt",
								R.string.Setup_ServerConnectionError,
								"Setup_ServerConnectionError",
								AppSharedPreferences
										.getString("ServerErrorMessage"));
					} else {
						fragment.showAlert(R.string.Alert_Dialog_Title_Txt,
								"Alert_Dialog_Title_Txt",
								R.string.Setup_ServerConnectionError,
								"Setup_ServerConnectionError", null);

					}
				}
			}
		} else {
			// Same flow as the fragment branch: close the dialog, then show the inventory or an
			// alert.
			ProductBaseActivity activity = activityWeakReference.get();
			if (activity != null) {
				activity.endProgressDialog();
				if(result!=null){
					activity.showInventory(inventoryDetList);
				}else{
					if (!StringUtils.isNullOrEmptyKey(AppSharedPreferences
							.getString("ServerErrorMessage"))) {
						activity.showAlert(R.string.Alert_Dialog_Title_Txt,
								"Alert_Dialog_Title_Txt",
								R.string.Setup_ServerConnectionError,
								"Setup_ServerConnectionError",
								AppSharedPreferences
										.getString("ServerErrorMessage"));
					} else {
						activity.showAlert(R.string.Alert_Dialog_Title_Txt,
								"Alert_Dialog_Title_Txt",
								R.string.Setup_ServerConnectionError,
								"Setup_ServerConnectionError", null);

					}
				}
			}
		}
		super.onPostExecute(result);
	}

}
