/*
 * Runs a three-panel analytics screen: a list of analytics on the left, the chosen chart or report
 * in the middle, and a filter or picker panel that slides into view beside it. Row clicks from the
 * list replace the middle fragment, and filter clicks slide the whole row of panels and stack
 * filter and picker fragments in the third panel. The slide is an ObjectAnimator that drives the
 * root layout's margin through public setters, and the static isCollapsed flag records which way
 * the next slide must go, with the sense flipped for right-to-left layouts. Filter values are
 * saved to shared preferences, and the business date range is kept in static fields that other
 * classes read. Lifecycle hooks set app-wide flags that decide whether the login screen is shown
 * on return, and an emailing flag stops that from happening during a send.
 */
package com.allaza.ivendpos.transaction.analytic;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.AnalyticFilterValuesObj;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAnalyticChangeListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.DateUtils;
import com.allaza.ivendpos.utility.GsonUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphoneanalytic.SendEmailAsyncTask;

import java.util.ArrayList;

public class AnalyticsActivity extends BaseActivity implements
		OnAnalyticChangeListener {
	private static final String TAG = "AnalyticsActivity";
	private String trxType = null;
	private String posCode = null;
	private String businessDate = null;
	private String userName = null;
	private String prevSelectedActivity = null;
	private String transactionID = null;
	/**
	 * Static and public, so every instance and other classes share it. fragmentTransition flips it
	 * on each slide, so it must match the real margin of the root layout or the next slide goes
	 * the wrong way.
	 */
	public static boolean isCollapsed;
	/**
	 * Shared by several click handlers to hold the transaction they are building; setView declares
	 * its own local with the same name instead.
	 */
	private FragmentTransaction transaction;
	private View mLayout;
	private View mPanel1;
	private View mPanel2;
	private View mPanel3;
	/**
	 * rightFragmentTrack is the fragment this activity last put in the chart panel, which
	 * onListRowClick checks to skip a click that would load the same chart class again. fragment
	 * is the last fragment created for the third panel.
	 */
	private Fragment fragment, rightFragmentTrack;
	private AnalyticFilterValuesObj analyticFilterValuesObj;
	/**
	 * A factor of 2.5 makes the slide brake harder than the default deceleration; it is used for
	 * both collapsing and expanding.
	 */
	private static final TimeInterpolator sCollapseInterpolator = new DecelerateInterpolator(2.5f);
	private static String filtercriterion;
	private static int listPosition = 0;
	/**
	 * Static, so the range outlives any one instance and other classes can read it through
	 * getFromBusinessDate. onCreate resets both ends to the current business date each time the
	 * activity is created.
	 */
	private static String fromBusinessDate;
	private static String toBusinessDate;
	/**
	 * While this is true, the pause and focus-loss handlers do not leave the app marked as gone to
	 * background. sendEmail sets it and onResume clears it.
	 */
	public static boolean isToStayOnSameSceenWhenEmailing;
	/**
	 * Request code checked in onActivityResult; a RESULT_OK reply to it closes this screen.
	 */
	private static final int FULFILLMENT_TRX_SIGNATURE_REQUEST = 5;

	public static boolean isIsCollapsed() {
		return isCollapsed;
	}

	public static void setIsCollapsed(boolean isCollapsed2) {
		isCollapsed = isCollapsed2;
	}

	public static String getFromBusinessDate() {
		return fromBusinessDate;
	}

	public static void setFromBusinessDate(String fromBusinessDate) {
		AnalyticsActivity.fromBusinessDate = fromBusinessDate;
	}

	public static void setToBusinessDate(String toBusinessDate) {
		AnalyticsActivity.toBusinessDate = toBusinessDate;
	}

	public static void setFiltercriterion(String filtercriterion) {
		AnalyticsActivity.filtercriterion = filtercriterion;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonMethods.forceRTLIfSupported(this);
		setContentView(R.layout.products_activity_main_fragment_screen);
		// Any of these extras may be absent and stay null; they are passed unchanged to the chart
		// fragments built below.
		if (getIntent() != null) {
			trxType = getIntent().getStringExtra("TransactionType");
			posCode = getIntent().getStringExtra("POSCode");
			businessDate = getIntent().getStringExtra("BusinessDate");
			userName = getIntent().getStringExtra("UserName");
			prevSelectedActivity = getIntent().getStringExtra(
					"PreviousActivity");
			transactionID = getIntent().getStringExtra("TransactionID");
			Mylog.i(TAG, "transactionID-" + transactionID);
		}
		
		// The helper is open only long enough to read the current business date, and that date
		// becomes both ends of the static range.
		AddProductTransactionDBHelper trxDBHelper = new AddProductTransactionDBHelper();
		trxDBHelper.open();
		String businessDateUpdated = trxDBHelper.getCurrentBusinessDate();
		trxDBHelper.close();
		fromBusinessDate=businessDateUpdated;
		toBusinessDate=businessDateUpdated;

		// Panel widths are percentages of the display width, using integer division. On a
		// 1280-pixel screen the list and third panels get (1280*40)/100 = 512 and the chart panel
		// gets (1280*60)/100 = 768, so together they are wider than the screen and only two fit at
		// once.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		// The panel fields must be bound before their layout params are set below.
		findViewById();

		LinearLayout.LayoutParams Panellayout1 = new LinearLayout.LayoutParams(
				(screenWidth * 40) / 100, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams Panellayout2 = new LinearLayout.LayoutParams(
				(screenWidth * 60) / 100, LinearLayout.LayoutParams.MATCH_PARENT);

		mPanel1.setLayoutParams(Panellayout1);
		mPanel2.setLayoutParams(Panellayout2);
		// The third panel reuses the first panel's params, so both have the same width.
		// fragmentTransition depends on this, because it slides out by one panel's width and back
		// by the other's.
		mPanel3.setLayoutParams(Panellayout1);

		// Restores the slide state only when the saved bundle actually holds the key; otherwise
		// the static value from earlier is kept.
		if (savedInstanceState != null)
			if (savedInstanceState.containsKey("isCollapsed"))
				isCollapsed = savedInstanceState.getBoolean("isCollapsed");
		setView();
	}

	private void findViewById() {
		mLayout = findViewById(R.id.l1);
		mPanel1 = findViewById(R.id.product_item_Fragment_addProducts);
		mPanel2 = findViewById(R.id.product_history_Fragment);
		mPanel3 = findViewById(R.id.cust_sales_items_edit_Fragment);
	}

	private void setView() {
		// Starts the list panel and the default row-0 value bar chart without a back stack entry,
		// so later row clicks stack on top of this base state. The builder also sets
		// rightFragmentTrack, so a first click on row 0 does nothing.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.product_item_Fragment_addProducts,
				getAnalyticListFragment(), "AnalyticListFragment");
		transaction.replace(R.id.product_history_Fragment,
				getAnalyticTrxByValueBarFragment(0),
				"AnalyticTrxByValueBarFragment");
		transaction.commit();

	}

	/**
	 * fragmentTransition animates the PanelLeft and PanelRight properties, and ObjectAnimator
	 * finds these methods by those names, so they must not be renamed. mLayout must carry
	 * MarginLayoutParams, or the cast fails.
	 */
	public int getPanelLeft() {
		final View layout = mLayout;
		return ((ViewGroup.MarginLayoutParams) layout
				.getLayoutParams()).leftMargin;
	}

	/**
	 * Called on each animation frame with the interpolated value. Setting the params again makes
	 * the layout apply the new margin.
	 */
	public void setPanelLeft(int value) {
		final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mLayout
				.getLayoutParams();
		lp.leftMargin = value;
		mLayout.setLayoutParams(lp);
	}
	public int getPanelRight() {
		final View layout = mLayout;
		return ((ViewGroup.MarginLayoutParams) layout
				.getLayoutParams()).rightMargin;
	}

	public void setPanelRight(int value) {
		final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mLayout
				.getLayoutParams();
		lp.rightMargin = value;
		mLayout.setLayoutParams(lp);
	}
	/**
	 * The system back key is taken here and does nothing; the screen is closed only through
	 * onBackButtonPressed.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Only the right-to-left branch of fragmentTransition calls this. There it returns true when
	 * isCollapsed is false, and that choice selects the collapse slide.
	 */
	private boolean checkOnBackCondition() {
		if (CommonMethods.isRTL(this))
			return !isCollapsed;
		else
			return isCollapsed;
	}

	/*
	 * Resets the analytic filter stored in preferences to the current business
	 * date. For positions 2 and 8 the product filter values are left untouched.
	 */
	public void setFilterValueObj(int position) {
		// The object is new on every call, so any field not set below keeps the default of a fresh
		// AnalyticFilterValuesObj rather than an earlier saved value. The static criterion is
		// reset to the business-date criterion as well.
		analyticFilterValuesObj = new AnalyticFilterValuesObj();
		filtercriterion = getResources().getString(
				R.string.Analytics_FilterBusinessDate);
		AddProductTransactionDBHelper trxDBHelper = new AddProductTransactionDBHelper();
		trxDBHelper.open();
		String businnesDate = trxDBHelper.getCurrentBusinessDate();
		trxDBHelper.close();
		// The stored date is converted to the UI format and then to the server format. If no
		// business date is found, both ends of the range are saved as null.
		if(businnesDate!=null){
		businnesDate = CommonMethods.getUIDateTimeFormat(businnesDate);
		businnesDate = DateUtils.timeFormatAsServer(businnesDate);
		Mylog.e("BUSINESS", "BUSINESS_DATE - "+businnesDate);
		}
		
		analyticFilterValuesObj.setFromDate(businnesDate);
		analyticFilterValuesObj.setToDate(businnesDate);
		analyticFilterValuesObj.setCustomerFrom("");
		analyticFilterValuesObj.setCustomerTo("");
		analyticFilterValuesObj.setCustomerGroup("");
		analyticFilterValuesObj.setCustomerGroupIdList(null);

		// Product range, group and group ids are cleared to empty only for rows other than 2 and
		// 8.
		if (position != 2
				&& position != 8) {
			analyticFilterValuesObj.setProductFrom("");
			analyticFilterValuesObj.setProductTo("");
			analyticFilterValuesObj.setProductGroup("");
			analyticFilterValuesObj.setProductGroupIdList(null);
		}
		// Writing to preferences replaces the whole saved filter with this object.
		GsonUtils.setAnalyticFilterInPrefs(analyticFilterValuesObj);
	}

	/**
	 * Each chart builder gives the new fragment the launch extras plus the list row, and records
	 * it in rightFragmentTrack as a side effect. onListRowClick relies on that side effect to spot
	 * a repeated click.
	 */
	private AnalyticTrxByCountBarFragment getAnalyticTrxByCountBarFragment(
			int position) {
		AnalyticTrxByCountBarFragment frags = new AnalyticTrxByCountBarFragment();
		Bundle bundle = new Bundle();
		bundle.putString("TransactionType", trxType);
		bundle.putString("BusinessDate", businessDate);
		bundle.putString("POSCode", posCode);
		bundle.putString("UserName", userName);
		bundle.putString("PreviousActivity", prevSelectedActivity);
		bundle.putString("TransactionID", transactionID);
		bundle.putInt("ListPosition", position);
		frags.setArguments(bundle);
		rightFragmentTrack = frags;
		return frags;
	}

	private AnalyticTrxByValueBarFragment getAnalyticTrxByValueBarFragment(
			int position) {
		// Same bundle as the count builder; setView calls this with row 0 and so seeds
		// rightFragmentTrack.
		AnalyticTrxByValueBarFragment frags = new AnalyticTrxByValueBarFragment();
		Bundle bundle = new Bundle();
		bundle.putString("TransactionType", trxType);
		bundle.putString("BusinessDate", businessDate);
		bundle.putString("POSCode", posCode);
		bundle.putString("UserName", userName);
		bundle.putString("PreviousActivity", prevSelectedActivity);
		bundle.putString("TransactionID", transactionID);
		bundle.putInt("ListPosition", position);
		frags.setArguments(bundle);
		rightFragmentTrack = frags;
		return frags;
	}

	private AnalyticDisplayFragment getAnalyticDisplayFragment(int position) {
		// Unlike the other two builders, this one's caller does not check for a repeat, so each
		// call creates and records a new instance.
		AnalyticDisplayFragment frags = new AnalyticDisplayFragment();
		Bundle bundle = new Bundle();
		bundle.putString("TransactionType", trxType);
		bundle.putString("BusinessDate", businessDate);
		bundle.putString("POSCode", posCode);
		bundle.putString("UserName", userName);
		bundle.putString("PreviousActivity", prevSelectedActivity);
		bundle.putString("TransactionID", transactionID);
		bundle.putInt("ListPosition", position);
		frags.setArguments(bundle);
		rightFragmentTrack = frags;
		return frags;
	}

	/**
	 * Creates the analytics list fragment shown in the first panel.
	 * 
	 * @return the list fragment.
	 */
	private AnalyticsListFragment getAnalyticListFragment() {
		// Passes only the transaction type and, unlike the chart builders, leaves
		// rightFragmentTrack unchanged.
		AnalyticsListFragment frags = new AnalyticsListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("TransactionType", trxType);
		frags.setArguments(bundle);
		return frags;
	}

	/**
	 * Replaces the chart panel with the fragment matching the clicked row of
	 * the analytics list.
	 */
	@Override
	public void onListRowClick(int position) {
		// Rows 0 to 6 each map to one chart class, and a row is skipped when rightFragmentTrack
		// already holds that class. Clicking row 3 twice replaces the chart once, and the second
		// click does nothing. Any other row loads a new AnalyticDisplayFragment every time. Every
		// replacement goes on the back stack.
		if (position == 3) {
			// Rows 3 to 6 pass only the business date, and those fragments are recorded in
			// rightFragmentTrack here by hand.
			if (!(rightFragmentTrack instanceof AnalyticNetSalesFragment)) {
				FragmentManager fm = getFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				AnalyticNetSalesFragment fragment = new AnalyticNetSalesFragment();
				Bundle bundle = new Bundle();
				bundle.putString("BusinessDate", businessDate);
				fragment.setArguments(bundle);
				transaction.replace(R.id.product_history_Fragment, fragment,
						"AnalyticNetSalesFragment");
				transaction.addToBackStack(null);
				rightFragmentTrack = fragment;
				transaction.commit();
			}
		} else if (position == 4) {
			if (!(rightFragmentTrack instanceof AnalyticNetSalesProductGroupFragment)) {
				FragmentManager fm = getFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				AnalyticNetSalesProductGroupFragment fragment = new AnalyticNetSalesProductGroupFragment();
				Bundle bundle = new Bundle();
				bundle.putString("BusinessDate", businessDate);
				fragment.setArguments(bundle);
				transaction.replace(R.id.product_history_Fragment, fragment,
						"AnalyticNetSalesProductGroupFragment");
				transaction.addToBackStack(null);
				rightFragmentTrack = fragment;
				transaction.commit();
			}
		} else if (position == 5) {
			if (!(rightFragmentTrack instanceof AnalyticNetQtySoldFragment)) {
				FragmentManager fm = getFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				AnalyticNetQtySoldFragment fragment = new AnalyticNetQtySoldFragment();
				Bundle bundle = new Bundle();
				bundle.putString("BusinessDate", businessDate);
				fragment.setArguments(bundle);
				transaction.replace(R.id.product_history_Fragment, fragment,
						"AnalyticNetQtySoldFragment");
				transaction.addToBackStack(null);
				rightFragmentTrack = fragment;
				transaction.commit();
			}

		} else if (position == 6) {
			if (!(rightFragmentTrack instanceof AnalyticTopSellingProductFragment)) {
				FragmentManager fm = getFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				AnalyticTopSellingProductFragment fragment = new AnalyticTopSellingProductFragment();
				Bundle bundle = new Bundle();
				bundle.putString("BusinessDate", businessDate);
				fragment.setArguments(bundle);
				transaction.replace(R.id.product_history_Fragment, fragment,
						"AnalyticTopSellingProductFragment");
				transaction.addToBackStack(null);
				rightFragmentTrack = fragment;
				transaction.commit();
			}
		} else if (position == 2) {
			if (!(rightFragmentTrack instanceof AnalyticTenderFragment)) {
				FragmentManager fm = getFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				// The tender chart gets only its row number, with no dates or launch extras.
				AnalyticTenderFragment fragment = new AnalyticTenderFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("ListPosition", position);
				fragment.setArguments(bundle);
				transaction.replace(R.id.product_history_Fragment, fragment,
						"AnalyticTenderFragment");
				transaction.addToBackStack(null);
				rightFragmentTrack = fragment;
				transaction.commit();
			}
		} else if (position == 1) {
			if (!(rightFragmentTrack instanceof AnalyticTrxByCountBarFragment)) {
				// Rows 0 and 1 use the builders, which set rightFragmentTrack themselves, so there
				// is no assignment here.
				transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.product_history_Fragment,
						getAnalyticTrxByCountBarFragment(position),
						"AnalyticTrxByCountBarFragment");
				transaction.addToBackStack(null);
				transaction.commit();
			}
		} else if (position == 0) {
			if (!(rightFragmentTrack instanceof AnalyticTrxByValueBarFragment)) {
				transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.product_history_Fragment,
						getAnalyticTrxByValueBarFragment(position),
						"AnalyticTrxByValueBarFragment");
				transaction.addToBackStack(null);
				transaction.commit();
			}
		} else {
			// No repeat check: rows beyond 6 always rebuild the report.
			transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.product_history_Fragment,
					getAnalyticDisplayFragment(position), "AnalyticDisplayFragment");
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	@Override
	public void onFilterButtonClick(int filterNamePosition, String whichFragment) {
		// Slides the panels first, then puts a new filter screen in the third panel. This
		// transaction is not added to the back stack.
		fragmentTransition();
		// show the filter screen in the third panel

		Bundle bundle = new Bundle();
		bundle.putString("whichFragment", whichFragment);
		bundle.putInt("FilterNamePosition", filterNamePosition);
		transaction = getFragmentManager().beginTransaction();
		fragment = new ChartFilterFragment();
		fragment.setArguments(bundle);
		transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment,
				"ChartFilterFragment");
		transaction.commit();
	}

	/**
	 * On back button click of the filter screen. Toggles the panels back and
	 * refreshes the associated fragment if filters were applied.
	 * 
	 * @param fragname
	 * @param isApplyButtonClick
	 *            - to check if apply button is used or simply back button is
	 *            used without any filter being applied
	 */
	@Override
	public void onFilterScreenBackClick(String fragname,
			boolean isApplyButtonClick) {
		// The panels slide back whether or not the filter was applied, and the chart is refreshed
		// only after an apply. fragname must not be null, and a fragment with that tag must be in
		// the manager, because the lookup result is cast and called directly. Any other name
		// refreshes nothing.
		fragmentTransition();
		if (!isApplyButtonClick)
			return;
		else if (fragname.equals("AnalyticDisplayFragment")) {
			((AnalyticDisplayFragment) getFragmentManager().findFragmentByTag(
					"AnalyticDisplayFragment")).refreshWebView();
		} else if (fragname.equals("AnalyticTrxByValueBarFragment")) {
			((AnalyticTrxByValueBarFragment) getFragmentManager()
					.findFragmentByTag("AnalyticTrxByValueBarFragment"))
					.refreshTrxValueChart();
		} else if (fragname.equals("AnalyticTrxByCountBarFragment")) {
			((AnalyticTrxByCountBarFragment) getFragmentManager()
					.findFragmentByTag("AnalyticTrxByCountBarFragment"))
					.refreshTrxCountChart();
		}

	}

	/**
	 * Sends the email with the image of the web view.
	 * 
	 * @param b64WebViewImage
	 *            - the web view taken in the form of base64 encoded string.
	 * @param displayViewName
	 *            - name of the displayed view.
	 */
	@Override
	public void sendEmail(String b64WebViewImage, String displayViewName) {
		// Set before the task starts, so the next pause or focus loss leaves
		// checkToLaunchTaskTopActivity false.
		isToStayOnSameSceenWhenEmailing = true;
		new SendEmailAsyncTask(this, this, b64WebViewImage, displayViewName)
				.execute();

	}

	/**
	 * Replaces the third panel when a particular row is clicked
	 * on the customer or product related lists.
	 */
	@Override
	public void onBetweenDateRowClick(int position) {

		// Maps rows to the picker placed in the third panel: 2 and 3 to customer names, 4 to
		// customer groups, 5 and 6 to products, and 7 to product groups. Any other row does
		// nothing. Each picker flips in with card animations and goes on the back stack, so
		// popping it plays the reverse flips back to the filter screen.
		if (position == 2 || position == 3) {
			fragment = new CustomerAnalyticNameFragment();
			transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(
					R.animator.card_flip_right_in, R.animator.card_flip_right_out,
					R.animator.card_flip_left_in, R.animator.card_flip_left_out);
			Bundle bundle = new Bundle();
			bundle.putInt("ListPosition", position);
			fragment.setArguments(bundle);
			transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment,
					"CustomerAnalyticNameFragment");
			transaction.addToBackStack(null);
			transaction.commit();
		} else if (position == 4) {
			fragment = new CustomerAnalyticGroupFragment();
			transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(
					R.animator.card_flip_right_in, R.animator.card_flip_right_out,
					R.animator.card_flip_left_in, R.animator.card_flip_left_out);
			Bundle bundle = new Bundle();
			bundle.putInt("ListPosition", position);
			fragment.setArguments(bundle);
			transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment,
					"CustomerAnalyticGroupFragment");
			transaction.addToBackStack(null);
			transaction.commit();
		} else if (position == 7) {
			fragment = new ProductAnalyticGroupScreen();
			transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(
					R.animator.card_flip_right_in, R.animator.card_flip_right_out,
					R.animator.card_flip_left_in, R.animator.card_flip_left_out);
			Bundle bundle = new Bundle();
			bundle.putInt("ListPosition", position);
			fragment.setArguments(bundle);
			transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment,
					"ProductAnalyticGroupScreen");
			transaction.addToBackStack(null);
			transaction.commit();
		} else if (position == 5 || position == 6) {
			fragment = new ProductAnalyticFragment();
			transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(
					R.animator.card_flip_right_in, R.animator.card_flip_right_out,
					R.animator.card_flip_left_in, R.animator.card_flip_left_out);
			Bundle bundle = new Bundle();
			bundle.putInt("ListPosition", position);
			fragment.setArguments(bundle);
			transaction.replace(R.id.cust_sales_items_edit_Fragment, fragment,
					"ProductAnalyticFragment");
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	/*
	 * It is used to update the filter value in the list shown by the filter
	 * screen.
	 */
	@Override
	public void onBackToFilterScreen(int itemPosition, String itemClicked,
			ArrayList<String> chosenfilterlist, ArrayList<String> chosenfilterListIDs,
			String titletext) {
		// Saves the row index to shared preferences, then passes the chosen names and ids to the
		// filter screen found by its tag. That fragment must be present, or the cast call fails.
		AppSharedPreferences.putInt("AnalyicFilterPosition", itemPosition);
		((ChartFilterFragment) getFragmentManager().findFragmentByTag(
				"ChartFilterFragment")).updateFilterList(itemPosition,
				itemClicked, chosenfilterlist,chosenfilterListIDs, titletext);
	}

	/*
	 * It is used to collapse or expand the panels using a decelerating interpolator.
	 */
	private void fragmentTransition() {
		// Each branch shifts the root layout by one side-panel width and animates Panel2W between
		// the chart panel's current width and the fixed value 1280. In left-to-right layouts with
		// 512-pixel side panels, collapsing moves the left margin from 0 to -512, shifting the
		// panel row left; expanding runs from -512 back to 0. Right-to-left layouts move the right
		// margin instead.
		if (CommonMethods.isRTL(this)) {
			if (checkOnBackCondition()) {
				// The right-to-left collapse lasts 500 ms; every other slide lasts 400 ms.
				ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(
						this, PropertyValuesHolder.ofInt("PanelRight", 0, -mPanel1
								.getWidth()), PropertyValuesHolder.ofInt(
								"Panel2W", mPanel2.getWidth(), 1280)).setDuration(500);
				anim.setInterpolator(sCollapseInterpolator);
				anim.start();
			} else {
				// Before expanding, any displayed report fragment is asked to show its view again.
				// The tag lookup returns null when no such fragment is present, so the call is
				// skipped.
				AnalyticDisplayFragment fragment =
					(AnalyticDisplayFragment) getFragmentManager()
							.findFragmentByTag("AnalyticDisplayFragment");
					if (fragment != null)
						fragment.makeViewVisibile();
				ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(
						this, PropertyValuesHolder.ofInt("PanelRight", -mPanel3
								.getWidth(), 0), PropertyValuesHolder.ofInt(
								"Panel2W", 1280, mPanel2.getWidth())).setDuration(400);
				anim.setInterpolator(sCollapseInterpolator);
				anim.start();
			}
			// The flag changes as soon as the animation starts, not when it ends, so a call made
			// during a slide already sees the new state.
			isCollapsed = !isCollapsed;

		} else {
			if (isCollapsed) {
				
				// This is the same restore step as in the right-to-left expand branch: the report
				// view is made visible before the panels slide back.
				AnalyticDisplayFragment analyticDisplayFragment = (AnalyticDisplayFragment) getFragmentManager()
						.findFragmentByTag("AnalyticDisplayFragment");
				if (analyticDisplayFragment != null){
					analyticDisplayFragment.makeViewVisibile();
				}
			
			ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(
					this, PropertyValuesHolder.ofInt("PanelLeft", -mPanel1
							.getWidth(), 0), PropertyValuesHolder.ofInt(
							"Panel2W", 1280, mPanel2.getWidth())).setDuration(400);
			anim.setInterpolator(sCollapseInterpolator);
			anim.start();
			} else {
			ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(
					this, PropertyValuesHolder.ofInt("PanelLeft", 0, -mPanel3
							.getWidth()), PropertyValuesHolder.ofInt(
							"Panel2W", mPanel2.getWidth(), 1280)).setDuration(400);
			anim.setInterpolator(sCollapseInterpolator);
			anim.start();
			}
			// The flip matches the right-to-left branch, so each call alternates between collapse
			// and expand.
			isCollapsed = !isCollapsed;

		}
	}

	@Override
	public void onBackButtonPressed() {
		// overridePendingTransition comes straight after finish so that the exit uses slides whose
		// direction matches the layout direction.
		finish();
		if (CommonMethods.isRTL(this))
			overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
		else
			overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the signature request code is handled here; any other request or a cancelled result
		// leaves the screen open.
		if (requestCode == FULFILLMENT_TRX_SIGNATURE_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen ends any email-send state and clears the new-version login
		// check.
		isToStayOnSameSceenWhenEmailing = false;
		IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// If an earlier pause or focus loss marked the app as gone to background, the login screen
		// is launched when the activity restarts.
		if (IvendPOSApp.checkToLaunchTaskTopActivity) {
			CommonMethods.launchLoginScreenOnRestart(this);
		}
	}
	@Override
	protected void onPause() {
		// The emailing check runs after the background check so that it can override it: during a
		// send the flag ends up false.
		if (CommonMethods.isApplicationBroughtToBackground(this)) {
			IvendPOSApp.checkToLaunchTaskTopActivity = true;
		}
		if(isToStayOnSameSceenWhenEmailing){
			IvendPOSApp.checkToLaunchTaskTopActivity = false;
		}
		super.onPause();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Gaining focus turns the new-version login check back on; losing focus applies the same
		// background and emailing rules as onPause.
		if (hasFocus) {
			IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
		} else {
			if (CommonMethods.isApplicationBroughtToBackground(this)) {
				IvendPOSApp.checkToLaunchTaskTopActivity = true;
			}
			if(isToStayOnSameSceenWhenEmailing){
				IvendPOSApp.checkToLaunchTaskTopActivity = false;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
			/**
			 * The listener requires these attribute callbacks, but this activity ignores them.
			 */
			@Override
			public void onAttributeCustomerReceived(String AttributeCustomer, String title, String single) {
			}

			@Override
			public void onAttributeProductReceived(String AttributeProduct, String title, String single) {
			}
}
