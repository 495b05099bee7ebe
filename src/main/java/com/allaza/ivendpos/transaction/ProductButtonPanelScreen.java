/*
 * Shows the products for one transaction type as a paged grid of buttons inside a screen with a
 * toolbar and navigation drawer. onCreate reads the transaction arguments, inflates and wires the
 * layout, and starts PopulateDataFromDB, which loads the products off the main thread and splits
 * them into pages. updateUI then wraps each page in a NewGridFragment and feeds them to the
 * ViewPager through PagerAdapter. Taps on the Scan, List and Catalog tabs and on product grids go
 * to the hosting activity through OnAddProductScreenListener. The drawer callbacks open analytics,
 * server search, setup, end-of-day or login screens and pass along the same POS code, user and
 * business date.
 */
package com.allaza.ivendpos.transaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.LoginActivity;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.Drawer.BaseDrawer;
import com.allaza.ivendpos.applicationSettings.SetupMainActivity;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseResultsAsyncTask;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;
import com.allaza.ivendpos.base.BaseTimerUI.BaseTimerFragment;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.CfgCustomTransactionInfoGridDetail;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAddProductScreenListener;
import com.allaza.ivendpos.productviewpager.CirclePageIndicator;
import com.allaza.ivendpos.productviewpager.NewGridFragment;
import com.allaza.ivendpos.serverToDeviceSync.JsonSyncDialogHandler;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.analytic.AnalyticsActivity;
import com.allaza.ivendpos.transaction.transactionServerSearch.TransactionServerSearchActivity;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.List;

public class ProductButtonPanelScreen extends BaseTimerFragment
		implements View.OnClickListener, BaseDrawer.DrawerNavigationListener{
	private static final String TAG = "SaleProductButtonPanelFragment";

	private ViewPager mPager1;

	private View viewer ;

	private Button tvScan, tvList, tvBtnPanel, tvCatalog;

	private CirclePageIndicator indicator;
	private String trxType;
	private String posCode;
	private SharedPreferences prefs;
	private String userName;
	private String businessDate;
	private boolean isEODEnabled;
	private boolean isTrxServerIntegrated;
	///////////HAMBURGAR MENU TOOLBAR//////////////////
	private AppCompatActivity activity;
	private NavigationView nvDrawer;
	private DrawerLayout mDrawer;
	private Toolbar toolbar;
	private TextView titleToolbar;
	private ImageView customerFilterButton;
	private PagerAdapter pagerAdapter;
	private OnAddProductScreenListener addPrdListener;
	private ArrayList<CfgCustomTransactionInfoGridDetail> allProduct;
	private ArrayList<NewGridFragment> gridFragmentList;
	/**
	 * Receives the list of product pages and hands it to updateUI, which rebuilds the pager from
	 * it.
	 */
	private ResultsListener resultsListener = new ResultsListener<List<ArrayList<CfgCustomTransactionInfoGridDetail>>>() {
		@Override
		public void updateResults(List<ArrayList<CfgCustomTransactionInfoGridDetail>> results) {
			updateUI(results);
		}
	};

	/**
	 * The hosting activity must implement OnAddProductScreenListener. If it doesn't, the cast
	 * fails and the ClassCastException is thrown again with the activity named in its message, so
	 * the fragment never runs without a listener.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			addPrdListener = (OnAddProductScreenListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement AddProductScreenListener");
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be read first: trxType is passed into PopulateDataFromDB by
        // initializeUIComponents, and posCode, userName and businessDate are copied into every
        // drawer intent. Without arguments, all of them stay null.
        Bundle b = getArguments();
        if (b != null)
        {
			this.trxType = b.getString("TransactionType");
			this.posCode = b.getString("POSCode");
			userName = b.getString("UserName");
			businessDate= b.getString("BusinessDate");
			Mylog.i(TAG, "TrxType="+trxType);
        }
		prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        // The view is inflated here, in onCreate, and onCreateView only returns it.
        // initializeUIComponents has to run before the toolbar setup because that setup looks up
        // its views inside viewer.
        initializeUIComponents();
		intiToolBarAndNavDrawer(viewer);
    }


	/**
	 * Installs the layout's toolbar as the activity's action bar. It hides the default title in
	 * favour of the custom title TextView and puts the hamburger drawable where the home-as-up
	 * arrow would be. BaseDrawer then reports its row clicks back to this fragment through the
	 * DrawerNavigationListener methods below.
	 */
	private void intiToolBarAndNavDrawer(View viewer) {
		activity = (AppCompatActivity) getActivity();

		toolbar = (Toolbar) viewer.findViewById(R.id.toolbar);
		mDrawer = (DrawerLayout) viewer.findViewById(R.id.drawer_layout);
		nvDrawer = (NavigationView) viewer.findViewById(R.id.nvView);
		titleToolbar =(TextView)viewer.findViewById(R.id.toolbar_title_customer);
		titleToolbar.setVisibility(View.VISIBLE);

		// When custom language text is enabled, the title comes from the custom text for the
		// "Product_AddProduct" key, with the string resource passed as well. Otherwise the
		// resource string is used directly.
		if(IvendPOSApp.isCustomTextNeeded) {
			titleToolbar.setText(IvendPOSApp.getCustomLangText("Product_AddProduct",getActivity(), R.string.Product_AddProduct));
		}else{
			titleToolbar.setText(getResources().getString(R.string.Product_AddProduct));
		}
		CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);

		customerFilterButton = (ImageView) viewer.findViewById(R.id.customerFilterButton);
		customerFilterButton.setVisibility(View.INVISIBLE);
		activity.setSupportActionBar(toolbar);
		activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setTitle("");
		toolbar.setSubtitle("");
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		activity.getSupportActionBar().setHomeButtonEnabled(true);
		activity.getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(activity,R.drawable.zy_hamburger_selector));
		BaseDrawer baseDrawer = new BaseDrawer(nvDrawer, mDrawer, activity,this);
		baseDrawer.setupDrawerContent(toolbar);
	}

	/**
	 * Opens the analytics screen as a dashboard. The customer name is looked up only when the app
	 * singleton holds a customer key, so with no customer selected the CustomerName extra is null.
	 */
	@Override
	public void drawerAnalyticRowClick() {
		AddProductTransactionDBHelper transactionDBHelper = new AddProductTransactionDBHelper();
		transactionDBHelper.open();
		String customerKey = null;
		String customerName = null;
		if(IvendPOSApp.getSingletonObject().getCustomerKey() != null){
			customerKey = IvendPOSApp.getSingletonObject().getCustomerKey();
			customerName = transactionDBHelper.getCustomerName(customerKey);
		}
		transactionDBHelper.close();
		Intent mIntent = new Intent(getActivity(), AnalyticsActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.putExtra("TransactionType", "DashBoard");
		mIntent.putExtra("POSCode", posCode);
		mIntent.putExtra("PreviousActivity", "CustomerSelection");
		mIntent.putExtra("BusinessDate", businessDate);
		mIntent.putExtra("UserName", userName);
		mIntent.putExtra("CustomerName", customerName);
		startActivity(mIntent);
		// The slide direction is mirrored for right-to-left layouts. The same pattern follows each
		// startActivity in the drawer handlers.
		if(CommonMethods.isRTL(activity))
			activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		else
			activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
	}

	@Override
	public void drawerSyncClick() {
		// Starts a JSON sync on the hosting BaseActivity only when isServerReachable is true.
		// Otherwise it shows the connectivity error alert, using both string resources and their
		// custom-text keys.
		if(isServerReachable)
			JsonSyncDialogHandler.startJsonSyncCall((BaseActivity) getActivity());
		else
			showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",R.string.Common_ConnectivityError, "Common_ConnectivityError", null);
	}

	@Override
	public void drawerTrxSearchClick() {
		// Local app data is deleted before the server transaction search opens; the logout handler
		// does the same before returning to login.
		CommonMethods.deleteLocalAppData();
		AddProductTransactionDBHelper transactionDBHelper = new AddProductTransactionDBHelper();
		transactionDBHelper.open();
		String customerKey = null;
		String customerName = null;
		if(IvendPOSApp.getSingletonObject().getCustomerKey() != null){
			customerKey = IvendPOSApp.getSingletonObject().getCustomerKey();
			customerName = transactionDBHelper.getCustomerName(customerKey);
		}
		transactionDBHelper.close();

		// CLEAR_TOP and NO_ANIMATION are set on the intent, and the slide transition below is
		// still applied through overridePendingTransition.
		Intent mIntent = new Intent(activity,TransactionServerSearchActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.putExtra("TransactionType", "TransactionServerSearch");
		mIntent.putExtra("POSCode", posCode);
		mIntent.putExtra("PreviousActivity", "CustomerSelection");
		mIntent.putExtra("BusinessDate", businessDate);
		mIntent.putExtra("UserName", userName);
		mIntent.putExtra("CustomerName", customerName);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(mIntent);
		if(CommonMethods.isRTL(activity))
			activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		else
			activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
	}

	@Override
	public void drawerSetupClick() {
		Intent mIntent = new Intent(activity, SetupMainActivity.class);
		startActivity(mIntent);
		if(CommonMethods.isRTL(activity))
			activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		else
			activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
	}

	@Override
	public void onLogoutRowClick() {
		CommonMethods.deleteLocalAppData();
		Intent mIntent = new Intent(activity, LoginActivity.class);
		startActivity(mIntent);
		// The hosting activity is finished so that it is not left on the back stack behind the
		// login screen.
		getActivity().finish();
	}

	@Override
	public void onEODClick() {
		AddProductTransactionDBHelper transactionDBHelper = new AddProductTransactionDBHelper();
		transactionDBHelper.open();
		String customerKey = null;
		String customerName = null;
		if(IvendPOSApp.getSingletonObject().getCustomerKey() != null){
			customerKey = IvendPOSApp.getSingletonObject().getCustomerKey();
			customerName = transactionDBHelper.getCustomerName(customerKey);
		}
		transactionDBHelper.close();

		// Opens the same server search activity as drawerTrxSearchClick, but with TransactionType
		// "EOD" and IsFromEOD true. It is started for a result with request code 105, and local
		// app data is not deleted first.
		final Intent intent = new Intent(activity, TransactionServerSearchActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("TransactionType", "EOD");
		intent.putExtra("IsFromEOD", true);
		intent.putExtra("POSCode", posCode);
		intent.putExtra("PreviousActivity", "CustomerSelection");
		intent.putExtra("BusinessDate", businessDate);
		intent.putExtra("UserName", userName);
		intent.putExtra("CustomerName", customerName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(intent, 105);
		if(CommonMethods.isRTL(activity))
			activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
		else
			activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			// The hamburger occupies the home slot, so a tap on it opens the drawer from the start
			// edge instead of navigating up.
			case android.R.id.home:
				mDrawer.openDrawer(GravityCompat.START);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initializeUIComponents() {
        // The layout is inflated without a parent because it is built before onCreateView runs.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.button_panel_layout, null, false);

        findViewById();
        tvScan.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_scan_camera), null, null);
        tvScan.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        tvList.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_list_icon), null, null);
        tvList.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        // The button panel tab shows as the selected tab, with its selected icon and dark text,
        // while the other three show white. It gets no click listener below because it stands for
        // this screen.
        tvBtnPanel.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_button_panel_sel), null, null);
        tvBtnPanel.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));

        tvCatalog.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.zy_catalog_icon), null, null);
        tvCatalog.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

		// Loading runs asynchronously, so the pager stays empty until the task finishes. The
		// fragment serves as the alert listener that shows the progress dialog.
		new PopulateDataFromDB(this,resultsListener,trxType).execute();


        tvList.setOnClickListener(this);
        tvScan.setOnClickListener(this);
        tvCatalog.setOnClickListener(this);
		if(IvendPOSApp.isCustomTextNeeded)
			setCustomText();
    }

	/**
	 * A static nested class, so it holds no implicit reference to the fragment. It keeps the
	 * transaction type and fills gridlist with one list of products per pager page.
	 */
	private static class PopulateDataFromDB extends
			BaseResultsAsyncTask<List<ArrayList<CfgCustomTransactionInfoGridDetail>>, Boolean, Integer, Boolean> {


		private final String trxType;
		private ArrayList<CfgCustomTransactionInfoGridDetail> allProduct;
		List<ArrayList<CfgCustomTransactionInfoGridDetail>> gridlist = new ArrayList<>();
		public PopulateDataFromDB(AlertsListener listener,
											ResultsListener<List<ArrayList<CfgCustomTransactionInfoGridDetail>>> resultsListener,String trxType) {
			super(listener,resultsListener);

			this.trxType  = trxType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			startProgressIndeterminateDialog();
		}

		/**
		 * Reads the button-panel products for trxType from the database and closes the helper
		 * before any paging. It always returns false, so the page list in gridlist is the only
		 * result.
		 */
		@Override
		protected Boolean doInBackground(Boolean... booleans) {

			InvProductDBHelper prdDBHelper = new InvProductDBHelper();
			prdDBHelper.open();
			allProduct  = prdDBHelper.getButtonPanelProduct(trxType);
			Mylog.i("ProductButtonPanel", "allProduct=" + allProduct.size());
			prdDBHelper.close();

			if ((allProduct != null) && (allProduct.size()>0))
			{

				Mylog.i("PhSaleButtonPanel", "allProduct=" + allProduct.size());
				int numRows = IvendPOSApp.getAppContext().getResources().getInteger(R.integer.grid_num_rows);
				int numCols = IvendPOSApp.getAppContext().getResources().getInteger(R.integer.grid_num_cols);

				// The page size is rows times columns, taken from integer resources, so it can
				// change with the device configuration.
				int numTopicsPerPage = numRows * numCols;

				int startIndex = 0;
				Mylog.i("PhSaleButtonPanel", "numTopicsPerPage=" + numTopicsPerPage);
				int numberOfPages = 0;
				// Pages are counted by ceiling division. For example, 30 products at 12 per page
				// gives 2.5; intValue truncates that to 2, which differs from 2.5, so
				// numberOfPages becomes 3. With exactly 24 products the ratio is a whole 2.0 and
				// stays 2.
				Double NoOfPAgesDouble = ((double)allProduct.size() / (double)numTopicsPerPage);
				Mylog.i("PhSaleButtonPanel", "NoOfPAgesDouble="+ NoOfPAgesDouble);
				int NoOfPagesInt = NoOfPAgesDouble.intValue();
				Mylog.i("PhSaleButtonPanel", "NoOfPAgesInt="+NoOfPagesInt);
				numberOfPages = NoOfPagesInt;
				// Round a partly filled last page up to a whole page
				if(!(NoOfPagesInt == NoOfPAgesDouble))
				{
					if(NoOfPagesInt<NoOfPAgesDouble)
					{
						numberOfPages = (NoOfPagesInt) + 1;
					}
					else if(NoOfPagesInt>NoOfPAgesDouble)
					{
						numberOfPages = (NoOfPagesInt) - 1;
					}
					else
					{
						numberOfPages = 0;
					}
				}
				Mylog.i("PhSaleButtonPanel", "numberOfPages=" + numberOfPages);

				// Each page takes the next numTopicsPerPage products from startIndex. The j < size
				// check leaves the last page short instead of failing: 30 products at 12 per page
				// give pages of 12, 12 and 6.
				for (int pages = 0; pages < numberOfPages; pages++) {

					ArrayList<CfgCustomTransactionInfoGridDetail> arrayList = new ArrayList<CfgCustomTransactionInfoGridDetail>();
					for (int j = startIndex; j < (startIndex + numTopicsPerPage); j++) {
						if (j < allProduct.size()) {
							arrayList.add(allProduct.get(j));
						}
					}
					gridlist.add(arrayList);
					startIndex = startIndex + numTopicsPerPage;
				}
			}
			return false;
		}

		/**
		 * Closes the progress dialog and passes gridlist to updateUI before the base onPostExecute
		 * runs. When no products were found, gridlist is empty and no pages are built.
		 */
		@Override
		protected void onPostExecute(Boolean aBoolean) {
			Mylog.i("ProductButtonPanel", "setting mpager1");
			endProgressDialog();
			updateUI(gridlist);
			super.onPostExecute(aBoolean);
		}
	}

    /**
     * Looks up the tab buttons, pager and page indicator inside viewer and gives the four tabs the
     * regular font. It must run after viewer is inflated.
     */
    private void findViewById() {

        tvScan = (Button) viewer.findViewById(R.id.tv_scan);
        tvList = (Button) viewer.findViewById(R.id.tv_list);
        tvBtnPanel = (Button) viewer.findViewById(R.id.tv_button_panel);
        tvCatalog = (Button) viewer.findViewById(R.id.tv_catalog);
        CommonMethods.setFortRegular(getActivity(), tvScan, tvList, tvBtnPanel, tvCatalog);

		mPager1 = (ViewPager)viewer. findViewById(R.id.pager);
        indicator = (CirclePageIndicator) viewer.findViewById(R.id.indicator);


    }

    /**
     * Returns the view already built in onCreate; the inflater and container are not used.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_scan:
                this.onScanBtnClick();
                break;

            case R.id.tv_list:
                this.onListBtnClick();
                break;

            case R.id.tv_catalog:
                this.onCatalogBtnClick();
                break;

        }
    }

    /**
     * Scan, List and Catalog only notify the hosting activity. Switching to another product-entry
     * screen is left to its listener methods.
     */
    private void onScanBtnClick() {
		addPrdListener.onScanBtnClicked();
    }

    private void onListBtnClick() {
        addPrdListener.onListBtnClicked();
    }

    private void onCatalogBtnClick() {
        addPrdListener.onCatalogBtnClicked();
    }

	/**
	 * Refreshes quantities shown on the visible page by notifying that page's grid adapter. It
	 * does nothing if no pages exist yet or the pager is missing. The current pager index is used
	 * directly as an index into gridFragmentList.
	 */
	public void updateQtyInPagerAdapter() {
		if(gridFragmentList != null && gridFragmentList.size() > 0 && mPager1 != null){
			NewGridFragment currentFragment = gridFragmentList.get(mPager1.getCurrentItem());
			if(currentFragment != null && currentFragment.getGridAdapter() != null)
				currentFragment.getGridAdapter().notifyDataSetChanged();
		}
	}

	private void setCustomText()
	{
		// Replaces the tab labels with custom language text for these keys. It is called only when
		// custom text is enabled.
		IvendPOSApp.setCustomLangText("Product_Scan", tvScan);
		IvendPOSApp.setCustomLangText("Product_List", tvList);
		IvendPOSApp.setCustomLangText("Product_ButtonPanel", tvBtnPanel);
		IvendPOSApp.setCustomLangText("ProductInfo_Catalog", tvCatalog);

	}

	/* Builds one grid fragment per page of products loaded by PopulateDataFromDB
	** and attaches them to the pager.
	*/
	private void updateUI(List<ArrayList<CfgCustomTransactionInfoGridDetail>> creatinGridList) {
		// A new fragment list is built on each call, one NewGridFragment per product page. Each
		// fragment gets the transaction type and the activity listener so product taps reach the
		// host.
		gridFragmentList = new ArrayList<>();

		for(ArrayList<CfgCustomTransactionInfoGridDetail> productList :creatinGridList){
			NewGridFragment newGridFragment = new NewGridFragment(productList,trxType, addPrdListener);
			gridFragmentList.add(newGridFragment);
		}

		// The adapter is set only when at least one page exists. With no pages, the pager keeps
		// whatever adapter it had, or none.
		if((gridFragmentList != null) && (gridFragmentList.size() > 0))
		{
			// The activity's support fragment manager is used, not this fragment's child manager,
			// so the page fragments are hosted at activity level.
			pagerAdapter = new ProductButtonPanelScreen.PagerAdapter(((FragmentActivity)getActivity()).getSupportFragmentManager(), gridFragmentList);
			// Up to four pages on each side of the current one are kept alive by the pager.
			mPager1.setOffscreenPageLimit(4);
			mPager1.setAdapter(pagerAdapter);
			// The indicator follows the pager, and snap makes it jump between dots instead of
			// sliding while a page is dragged.
			indicator.setViewPager(mPager1);
			indicator.setSnap(true);

		}
	}

	/**
	 * A state pager adapter that returns the already created fragments by position instead of
	 * creating them in getItem. The page count is the size of the list it was given.
	 */
	private class PagerAdapter extends FragmentStatePagerAdapter {

		private List<NewGridFragment> gridFragmentList;

		public PagerAdapter(FragmentManager fm, List<NewGridFragment>
				gridFragmentList) {
			super(fm);
			this.gridFragmentList = gridFragmentList;
		}

		@Override
		public Fragment getItem(int num) {
			return gridFragmentList.get(num) ;
		}

		@Override
		public int getCount() {
			return gridFragmentList.size();
		}


	}
}
