package com.allaza.ivendpos.zphoneSale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.CouponIssuePurchaseAdapter;
import com.allaza.ivendpos.appBase.Drawer.BaseDrawer;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.interfacePkg.IngenicoBarCodeInterface;
import com.allaza.ivendpos.interfacePkg.KDCReaderListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.idtechIntegration.SwipeCardDetail;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.SoundManager;
import com.allaza.ivendpos.zphone.KDCReaderObject;
import com.allaza.ivendpos.zphone.adapter.PhPurchaseProductListAdapter;
import com.honeywell.decodemanager.DecodeManager;

import java.io.IOException;
import java.util.ArrayList;

import koamtac.kdc.sdk.KDCData;

/**
 * Sale detail screen. Barcodes from the Honeywell decoder, KDC reader, Motorola broadcast and
 * Ingenico interface all reach onDataArrived.
 */
public class PhSaleDetailScreen extends BaseActivity implements View.OnClickListener,
		OnSocketDataArrivalListener, AbsListView.OnScrollListener,
		IngenicoBarCodeInterface, OnCustomDialogCancelOkListner,
		KDCReaderListener, BaseDrawer.DrawerNavigationListener {

	private CouponIssuePurchaseAdapter couponPurchaseAdapter;
	private PhPurchaseProductListAdapter purchaseProductAdapter;
	private ListView productPurchaseList;
	private String  transactionCustomerKey;
	private String trxType;
	private SoundManager soundManager;
	private ArrayList<AddProductItemData> addProductItemData;
	private ArrayList<CouponIssued> couponIssueDetails;

	private KDCReaderObject kdcReader;
	private boolean isKDCActive;

	private int REL_SWIPE_MIN_DISTANCE;
	private int REL_SWIPE_MAX_OFF_PATH;
	private int REL_SWIPE_THRESHOLD_VELOCITY;
	private int mPosition;
	private boolean mbKeyDown;
	private DecodeManager mDecodeManager = null;

	private String previousSelectedActivityStr;

	private boolean isTransactionValidated;

	@Override
	public void onStateChanged(String strStateFriendlyName) {
	}

	@Override
	public void onBarCodeReceived(String strBarCode) {
		final char[] charBarCodeData = strBarCode.toCharArray();
		if (charBarCodeData != null)
			onDataArrived(charBarCodeData);
	}

	private void initializeHoneywellScanner() {

		// The decoder and sounds are created only on this model. Elsewhere mDecodeManager stays
		// null, so DoScan throws and the catch in onKeyDown logs it.
		if (Build.MODEL.equalsIgnoreCase("Dolphin 70e Black")) {

			if (mDecodeManager == null) {
				mDecodeManager = new DecodeManager(PhSaleDetailScreen.this,
						getBaseHandler());
			}

			if (soundManager == null) {
				soundManager = SoundManager.getInstance();
				soundManager.initSounds(getBaseContext());
				soundManager.loadSounds(getBaseContext());
			}
		}

}

	/**
	 * Both fields are nulled so initializeHoneywellScanner can create them again. Sounds are
	 * released only when asked and only if a decoder exists.
	 */
	private void releaseHoneywellScanner(boolean pReleaseSound) {
		if (mDecodeManager != null) {
			try {

				if (pReleaseSound) {
					if (soundManager != null) {
						soundManager.cleanup();
						soundManager = null;
					}
				}
				mDecodeManager.release();
				mDecodeManager = null;
			} catch (IOException e) {
				Mylog.e("PhSaleDetailScreen", e.getLocalizedMessage());
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
			// Returning false leaves Back unhandled here. onBackPressed does nothing.
			case KeyEvent.KEYCODE_BACK:
				return false;
			case KeyEvent.KEYCODE_UNKNOWN:

				// Hardware scan trigger keys
				if (event.getScanCode() == 148 || event.getScanCode() == 87
						|| event.getScanCode() == 88) {
					try {
						// mbKeyDown is armed only by a key-up, so one press gives one decode.
						// Auto-repeated key-downs while the trigger is held are ignored. It starts
						// false, so the first press after the screen opens does not scan.
						if (mbKeyDown) {
							DoScan();
							mbKeyDown = false;
						}
					} catch (Exception ex) {
						Mylog.e("PhSaleDetailScreen", ex.getLocalizedMessage());
					}
				}

				// Every KEYCODE_UNKNOWN is consumed, including scan codes other than the trigger
				// codes.
				return true;
			// Enter acts as a scan trigger and is consumed, so focused views never receive it.
			case KeyEvent.KEYCODE_ENTER:
				try {
					if (mbKeyDown) {
						DoScan();
						mbKeyDown = false;
					}
				} catch (Exception ex) {
					Mylog.e("PhSaleDetailScreen", ex.getLocalizedMessage());
				}
				return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return false;
			case KeyEvent.KEYCODE_UNKNOWN:

				// Hardware scan trigger keys
				if (event.getScanCode() == 148 || event.getScanCode() == 87
						|| event.getScanCode() == 88) {
					try {
						// Releasing the trigger arms the next scan and cancels any decode still
						// running, so a scan lasts only while the key is held.
						mbKeyDown = true;
						cancleScan();
					} catch (Exception ex) {
						Mylog.e("PhSaleDetailScreen", ex.getLocalizedMessage());
					}
				}

				return true;

			case KeyEvent.KEYCODE_ENTER:
				try {
					mbKeyDown = true;
					cancleScan();
				} catch (Exception ex) {
					Mylog.e("PhSaleDetailScreen", ex.getLocalizedMessage());
				}
				return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	private void DoScan() {

		try {
			mDecodeManager.doDecode(5000);
		} catch (RemoteException e) {
			Mylog.e("PhSaleDetailScreen", e.getLocalizedMessage());
		}
	}

	private void cancleScan() throws Exception {

		if (mDecodeManager != null)
			mDecodeManager.cancelDecode();

	}

	// Uses a 0.5 font size if the text is longer than 10 characters

	private void setTextViewText(TextView textView, String text) {
		// For example, an 11-character text is drawn at half size, while a 10-character one is
		// drawn unchanged. Null text throws.
		if (text.length() > 10) {
			SpannableString spannableString = new SpannableString(text);
			spannableString.setSpan(new RelativeSizeSpan(0.5f), 0,
					text.length(), 0);
			textView.setText(spannableString);
		} else {
			textView.setText(text);
		}
	}

	private void changeCustomerFromBarcodeScan(String custBarcodeNo) {

		TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject()
				.getTrxTransaction();
		// With no transaction in progress, the scan is ignored.
		if (trxTransaction != null) {

			CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
			customerFragmentDbHelper.open();
			// Tax-free status is read for the customer already on the transaction, not for the
			// scanned custBarcodeNo.
			boolean isTaxFreeCustomer = customerFragmentDbHelper
					.isCustomerTaxFree(IvendPOSApp.getSingletonObject()
							.getCustomerKey());
			String laywayAddressReq = customerFragmentDbHelper
					.getDeliveryFulfilmentForLayaway();
			String specialOrdAddressReq = customerFragmentDbHelper
					.getDeliveryFulfilmentForSpecialOrder();
			boolean isCustomerCanOrder = customerFragmentDbHelper
					.getCustomerCanOrder(custBarcodeNo);
			String layawayPlanID = customerFragmentDbHelper.getLayawayPlan();

			// Both helpers are closed before any alert is shown.
			customerFragmentDbHelper.close();

			LoginDataHelper loginDataHelper = new LoginDataHelper();
			loginDataHelper.open();

			String cashCustomerKey = loginDataHelper.getCustomerKeyFromRtlStore();
			loginDataHelper.close();

			// Checks run in order and the first match wins. For a non-tax-free Special Order or
			// Layby, the customer cannot change once items exist. Otherwise it must pass that
			// order type's validator.
			if (!isTaxFreeCustomer
					&& (trxType.equalsIgnoreCase("Special Order") || trxType
					.equalsIgnoreCase("Layby"))) {
				if (IvendPOSApp.getSingletonObject().getItemDetails() != null
						&& IvendPOSApp.getSingletonObject().getItemDetails()
						.size() > 0) {
					showAlert(R.string.Alert_Dialog_Title_Txt,
							"Alert_Dialog_Title_Txt",
							R.string.Customer_CustomerSelectionError,
							"Customer_CustomerSelectionError", null);
				} else if (trxType
						.equalsIgnoreCase("Special Order")) {

					String[] validationResult = validateSpecialOrderTransaction(
							isCustomerCanOrder, specialOrdAddressReq,
							custBarcodeNo, cashCustomerKey);
					// An empty first element means validation passed. Otherwise it is parsed as an
					// int and shown with the name in [1]. [2] is never set by the validators, so
					// null is passed.
					if (validationResult[0].equals("")) {

						IvendPOSApp.getSingletonObject().setCustomerKey(custBarcodeNo);
						setCustomerName(transactionCustomerKey, custBarcodeNo, "SaleDetails");

					} else if (validationResult[0] != null) {
						showAlert(R.string.Alert_Dialog_Title_Txt,
								"Alert_Dialog_Title_Txt",
								Integer.parseInt(validationResult[0]),
								validationResult[1], validationResult[2]);

					}

				} else if (trxType
						.equalsIgnoreCase("Layby")) {

					String[] validationResult = validateLaybyTransaction(
							layawayPlanID, laywayAddressReq, custBarcodeNo,
							cashCustomerKey);
					if (validationResult[0].equals("")) {

						IvendPOSApp.getSingletonObject().setCustomerKey(custBarcodeNo);
						setCustomerName(transactionCustomerKey, custBarcodeNo, "SaleDetails");

					} else if (validationResult[0] != null) {
						showAlert(R.string.Alert_Dialog_Title_Txt,
								"Alert_Dialog_Title_Txt",
								Integer.parseInt(validationResult[0]),
								validationResult[1], validationResult[2]);

					}
				}
			} else if (trxTransaction.getCouponNumber() != null
					&& !trxTransaction.getCouponNumber().equalsIgnoreCase("")) {
				showAlert(R.string.Alert_Dialog_Title_Txt,
						"Alert_Dialog_Title_Txt",
						R.string.Customer_CustomerSelectionError,
						"Customer_CustomerSelectionError", null);
			} else if (isTaxFreeCustomer) {
				showAlert(R.string.Alert_Dialog_Title_Txt,
						"Alert_Dialog_Title_Txt",
						R.string.ItemEdit_TaxFreeCustomerNotSelectedError,
						"ItemEdit_TaxFreeCustomerNotSelectedError", null);
			} else {

				// Coming from the server preview, the customer can never be changed. From a
				// quotation preview, or after validation, the customer can only be changed while
				// the current one is the cash customer.
				if (previousSelectedActivityStr != null
						&& previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer")) {

					showAlert(R.string.Alert_Dialog_Title_Txt,
							"Alert_Dialog_Title_Txt",
							R.string.Customer_CustomerSelectionError,
							"Customer_CustomerSelectionError", null);
				} else if (previousSelectedActivityStr != null &&
						previousSelectedActivityStr.equals("PreviewTransactionQuotation")
						&& trxType.equalsIgnoreCase("Quotation")
						&& !IvendPOSApp.getSingletonObject().getCustomerKey().equalsIgnoreCase(cashCustomerKey)) {
					showAlert(R.string.Alert_Dialog_Title_Txt,
							"Alert_Dialog_Title_Txt",
							R.string.Customer_CustomerSelectionError,
							"Customer_CustomerSelectionError", null);

				} else if (isTransactionValidated
						&& !IvendPOSApp.getSingletonObject().getCustomerKey()
						.equalsIgnoreCase(cashCustomerKey)) {
					showAlert(R.string.Alert_Dialog_Title_Txt,
							"Alert_Dialog_Title_Txt",
							R.string.Customer_CustomerSelectionError,
							"Customer_CustomerSelectionError", null);
				} else {
					IvendPOSApp.getSingletonObject().setCustomerKey(custBarcodeNo);
					setCustomerName(transactionCustomerKey, custBarcodeNo, "SaleDetails");
				}
			}
		}

	}

	/**
	 * Validating Special order: checking whether the customer can order,
	 * fulfillment id is attached or not, customer is attached with rtlstore
	 * or not, and address attached or not.
	 * 
	 */
	private String[] validateSpecialOrderTransaction(boolean isCustomerCanOrder,
			String specialOrdAddressReq, String selectedCustomerKey,
			String cashCustomerKey) {
		// Result layout: [0] is "" on success, or a number in decimal text that the caller passes
		// to showAlert as the message id. [1] is the matching name. [2] stays null. The first
		// failing check decides the result.
		String[] validationResultString = new String[3];
		validationResultString[0] = "";

		if (!isCustomerCanOrder) {
			validationResultString[0] = "2131689669";
			validationResultString[1] = "Customer_SpecialOrderNotPermitted";
		} else if (specialOrdAddressReq == null) {
			validationResultString[0] = "2131690104";
			validationResultString[1] = "Special_Order_FulfillmentPlanId_NotAttached_Error";
		} else if (specialOrdAddressReq.equals("")) {
			validationResultString[0] = "2131690104";
			validationResultString[1] = "Special_Order_FulfillmentPlanId_NotAttached_Error";
		} else if (cashCustomerKey.equalsIgnoreCase(selectedCustomerKey)) {
			validationResultString[0] = "2131689526";
			validationResultString[1] = "CashCustomer_Error";
		} else {
			// True here means an address is required but the customer has neither a shipping nor a
			// billing address.
			boolean isAddressAttached = specialOrderCheck(selectedCustomerKey);

			if (isAddressAttached) {
				validationResultString[0] = "2131690102";
				validationResultString[1] = "SpecialOrder_RquiredAddressErrorMsg";
			}
		}

		return validationResultString;
	}

	/**
	 * Validating Layby order:
	 * 
	 * Checking Layby plan id is attached or not, fulfillment id is attached or
	 * not, customer is attached with rtlstore or not, and address attached or
	 * not.
	 * 
	 */
	private String[] validateLaybyTransaction(String laywayPlanID,
			String laywayAddressReq, String selectedCustomerKey,
			String cashCustomerKey) {
		// Plan id, then fulfilment, then cash customer, then address. A null or empty value gives
		// the same error as its pair.
		String[] validationResultString = new String[3];
		validationResultString[0] = "";

		if (laywayPlanID == null) {
			validationResultString[0] = "2131689786";
			validationResultString[1] = "Layaway_LayawayPlanId_NotAttached_Error";
		} else if (laywayPlanID.equals("")) {
			validationResultString[0] = "2131689786";
			validationResultString[1] = "Layaway_LayawayPlanId_NotAttached_Error";
		} else if (laywayAddressReq == null) {
			validationResultString[0] = "2131689785";
			validationResultString[1] = "Layaway_FulfillmentPlanId_NotAttached_Error";
		} else if (laywayAddressReq.equals("")) {
			validationResultString[0] = "2131689785";
			validationResultString[1] = "Layaway_FulfillmentPlanId_NotAttached_Error";
		} else if (cashCustomerKey.equalsIgnoreCase(selectedCustomerKey)) {
			validationResultString[0] = "2131689526";
			validationResultString[1] = "CashCustomer_Error";
		} else {
			boolean isAddressAttached = layawayCheck(selectedCustomerKey);

			if (isAddressAttached) {
				validationResultString[0] = "2131689787";
				validationResultString[1] = "Layaway_RquiredAddressErrorMsg";
			}
		}

		return validationResultString;
	}

	/**
	 * Checking: if an address is required for Special Order, whether a
	 * shipping or billing address is missing.
	 * 
	 */
	private boolean specialOrderCheck(String selectedCustomerKey) {
		// Returns true only when the Special Order fulfilment needs an address and none is on
		// file. If no address is needed, it returns false without checking. It reads the
		// fulfilment id again rather than using the caller's value.
		boolean isAddressAdded = false;
		CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
		customerFragmentDbHelper.open();
		String deliveryFulfilmentId = customerFragmentDbHelper
				.getDeliveryFulfilmentForSpecialOrder();

		boolean IsAddressReq = customerFragmentDbHelper
				.getIsAddressRequire(deliveryFulfilmentId);

		if (IsAddressReq) {
			isAddressAdded = customerFragmentDbHelper
					.isShippingOrBillingAddressAvailable(selectedCustomerKey);

			// Inverted so that true reports a missing address.
			isAddressAdded = !isAddressAdded;
		}
		customerFragmentDbHelper.close();

		return isAddressAdded;
	}

	/**
	 * Checking: if an address is required for Layby order, whether a
	 * shipping or billing address is missing.
	 * 
	 */
	private boolean layawayCheck(String selectedCustomerKey) {
		// Same as specialOrderCheck, but uses the Layaway fulfilment.
		boolean isAddressAdded = false;
		CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
		customerFragmentDbHelper.open();
		String deliveryFulfilmentId = customerFragmentDbHelper
				.getDeliveryFulfilmentForLayaway();

		boolean IsAddressReq = customerFragmentDbHelper
				.getIsAddressRequire(deliveryFulfilmentId);

		if (IsAddressReq) {
			isAddressAdded = customerFragmentDbHelper
					.isShippingOrBillingAddressAvailable(selectedCustomerKey);

			isAddressAdded = !isAddressAdded;
		}
		customerFragmentDbHelper.close();

		return isAddressAdded;
	}

	/**
	 * Posted so the selection runs after the list has laid out the new rows. Coupon Issue uses the
	 * coupon adapter and list; every other type uses the product ones.
	 */
	private void scrollMyListViewToBottom() {
		productPurchaseList.post(new Runnable() {
			@Override
			public void run() {
				if (!trxType.equalsIgnoreCase("Coupon Issue")) {
					if (addProductItemData != null
							&& addProductItemData.size() > 0) {
						// Select the last row so it will scroll into view...
						productPurchaseList
								.setSelection(purchaseProductAdapter.getCount() - 1);
					}
				} else {
					if (couponIssueDetails != null
							&& couponIssueDetails.size() > 0) {

						productPurchaseList
								.setSelection(couponPurchaseAdapter.getCount() - 1);
					}
				}
			}
		});
	}

	@Override
	public void onConnectionSuccessful(String strConnectedDevice) {
		// Publishes the connected reader through the app singleton so it is shared beyond this
		// screen.
		IvendPOSApp.getSingletonObject().setKDCReader(kdcReader);
	}

	@Override
	public void onConnectionFailed() {
		// The toast must be shown on the UI thread, since this callback may arrive on another
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PhSaleDetailScreen.this,
						getResources().getString(R.string.BomgarSession_Error),
						Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onBarcodeDataReceived(final KDCData kdcData) {
		// Reader callbacks may arrive off the UI thread. isKDCActive is read when the runnable
		// runs, so data arriving while inactive is dropped.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isKDCActive) {
					onDataArrived(kdcData.GetData().toCharArray());
				}
			}
		});
	}

	// Back navigation is disabled on this screen
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onKDCConnecting() {
	}

	@Override
	public void onMSRDataReceived(SwipeCardDetail swipeCardDetail) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * visibleChildPosition is the child index of the row showing its delete button, or -1 when
	 * none is.
	 */
	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		int visibleChildPosition = -1;

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Taps are ignored only when coming from the server preview and the order's edited
			// flag is 2.
			if (!previousSelectedActivityStr
					.equalsIgnoreCase("PreviewTransactionServer")
					|| IvendPOSApp.getSingletonObject()
							.getTrxTransaction().getIsOrderEdited() != 2) {
				int pos = productPurchaseList.pointToPosition((int) e.getX(), (int) e.getY());
				if (pos >= 0) {
					if (!trxType.equalsIgnoreCase("Coupon Issue")) {
						if (IvendPOSApp.getSingletonObject()
								.getItemDetails() != null) {
							// Row pos is used as an index into the key order of getItemDetails(),
							// so the list rows must be laid out in that same order. A pos past the
							// end of the keys throws.
							ArrayList<String> keysArr = new ArrayList<>(IvendPOSApp.getSingletonObject().getItemDetails().keySet());
							if (keysArr.size() > 0) {
								PhSaleDetailScreen.this.onListItemClickNavigation(keysArr.get(pos));
							}
						}
					} else {
						if (IvendPOSApp.getSingletonObject()
								.getCouponIssueDet() != null) {
							// Same rule for coupon rows: a row position picks the key at that
							// index in getCouponIssueDet()'s key order.
							ArrayList<String> couponArr = new ArrayList<>(IvendPOSApp.getSingletonObject().getCouponIssueDet().keySet());
							if (couponArr.size() > 0) {
								PhSaleDetailScreen.this.onListItemClickNavigation(couponArr.get(pos));
							}
						}
					}

				}
			}
			// Returning false leaves the tap unconsumed so the list still handles it.
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Swiping is disabled when the screen was opened from the server preview.
			if (!previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer")) {
				try {
					ListView lv = productPurchaseList;
					mPosition = lv.pointToPosition((int) e1.getX(),
							(int) e1.getY());

					Mylog.i("PhSaleDetailScreen", "Position Fling=" + mPosition);
					// Gestures drifting vertically beyond the off-path limit are treated as
					// scrolls, not swipes.
					if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH)
						return false;
					// A left swipe toggles the delete state. If any row shows its delete button,
					// that row is reset, whichever row was swiped. Otherwise the swiped row shows
					// its delete button and hides its arrow and trash icon.
					if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE
							&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {

						if (productPurchaseList != null && mPosition >= 0) {

							if (visibleChildPosition != -1) {
								View view = lv.getChildAt(visibleChildPosition);

								if (view != null) {
									Button btn = (Button) view
											.findViewById(R.id.btnToDel);
									ImageView img = (ImageView) view.findViewById(R.id.imageArrowOneTimeCustomer);
									ImageView imgDeleteTrashIcon = (ImageView) view
											.findViewById(R.id.deleteTrashIcon);
									btn.setVisibility(View.GONE);
									img.setVisibility(View.VISIBLE);
									imgDeleteTrashIcon
											.setVisibility(View.VISIBLE);
								}

								visibleChildPosition = -1;
							} else {
								// Converts the adapter position to a child index among visible
								// rows. For example, position 7 with first visible 5 gives child
								// 2. The index is not updated if the list scrolls afterwards.
								visibleChildPosition = mPosition
										- lv.getFirstVisiblePosition();
								View view = lv.getChildAt(visibleChildPosition);
								if (view != null) {
									Button btn = (Button) view
											.findViewById(R.id.btnToDel);
									ImageView img = (ImageView) view.findViewById(R.id.imageArrowOneTimeCustomer);
									ImageView imgDeleteTrashIcon = (ImageView) view
											.findViewById(R.id.deleteTrashIcon);

									btn.setVisibility(View.VISIBLE);
									img.setVisibility(View.GONE);
									imgDeleteTrashIcon.setVisibility(View.GONE);
								}

							}
						}
					} else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE
							&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {

						if (productPurchaseList != null && mPosition >= 0) {

							if (visibleChildPosition != -1) {
								View view = lv.getChildAt(visibleChildPosition);

								if (view != null) {
									Button btn = (Button) view
											.findViewById(R.id.btnToDel);

									ImageView img = (ImageView) view.findViewById(R.id.imageArrowOneTimeCustomer);
									ImageView imgDeleteTrashIcon = (ImageView) view
											.findViewById(R.id.deleteTrashIcon);

									btn.setVisibility(View.GONE);
									img.setVisibility(View.VISIBLE);
									imgDeleteTrashIcon
											.setVisibility(View.VISIBLE);
									visibleChildPosition = -1;
								}
							} else {
								View view = lv.getChildAt(mPosition
										- lv.getFirstVisiblePosition());
								if (view != null) {
									Button btn = (Button) view
											.findViewById(R.id.btnToDel);
									ImageView img = (ImageView) view.findViewById(R.id.imageArrowOneTimeCustomer);
									
									ImageView imgDeleteTrashIcon = (ImageView) view.findViewById(R.id.deleteTrashIcon);
									
									btn.setVisibility(View.GONE);
									img.setVisibility(View.VISIBLE);
									imgDeleteTrashIcon.setVisibility(View.VISIBLE);
								}
							}

						}
					}
				} catch (Exception e) {
					Mylog.e("PhSaleDetailScreen", e.getLocalizedMessage());
				}
			}
			return false;

		}
	}

	/**
	 * Motorola Scanner receiver.
	 * */
	private class MotorolaScannerRegister extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String strBarCodeMotorolaReceived = intent.getExtras().getString(
					"com.motorolasolutions.emdk.datawedge.data_string");
			final char[] charBarCodeData = strBarCodeMotorolaReceived
					.toCharArray();
			onDataArrived(charBarCodeData);
		}

	}
}
