/*
 * Lets the user view, edit and clear the analytics filter values that GsonUtils keeps in shared
 * preferences. onCreate loads the stored filter object and builds a fixed-order list of rows: two
 * dates and three customer rows. Three product rows are added unless the dashboard position is 2
 * or 8, so the list holds five or eight rows. startBetweenDateFilterActivity opens a chooser
 * screen for a row, and onActivityResult passes its answer to updateFilterList, which rewrites
 * that row and saves all rows back to preferences by index. Clear resets the stored values, and
 * back returns RESULT_OK with a FILTER_UPDATED flag and remembers the selected row.
 */
package com.allaza.ivendpos.zphoneanalytic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.AnalyticFilterAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.AnalyticFilterObj;
import com.allaza.ivendpos.beans.AnalyticFilterValuesObj;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.GsonUtils;
import com.allaza.ivendpos.utility.Mylog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Row indices are a shared contract: 0 and 1 are dates, 2 to 4 are customer from, to and group, 5
 * to 7 are product from, to and group. onCreate, setFilterValueToMap, onClearBtnClick and
 * startBetweenDateFilterActivity all rely on this order.
 */
public class PhChartFilterScreen extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PhChartFilterScreen";
    private ListView lvTaxCode;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private Button saveButton;
    private String whichFragment;
    private ImageButton backButton;
    /**
     * Request code used for every chooser screen this activity opens, not only for date rows.
     */
    public static final int BETWEEN_DATE_REQUEST = 1;
    private ArrayList<AnalyticFilterObj> filterArrayList;
    private AnalyticFilterAdapter tAdapter;
    /**
     * Dashboard position read from the intent; values 2 and 8 drop the product rows, shrinking the
     * list from eight rows to five.
     */
    private int filterNamePosition;
    /**
     * Passed to the adapter; derived from whichFragment in onCreate.
     */
    private String whichActivity;
    /**
     * Intent extra key under which the boolean filterUpdated is returned to the caller.
     */
    public static final String FILTER_UPDATED = "FILTER_UPDATED";
    /**
     * Set by updateFilters on any save; on back it may also be taken from the adapter.
     */
    private boolean filterUpdated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getInt yields 0 when the position extra is absent.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            filterNamePosition = b.getInt("FilterNamePosition");
            whichFragment = b.getString("whichFragment");
        }
        // Only the two bar-chart fragment names map to PhAnalyticFragmentActivity; every other
        // name maps to PhAnalyticDisplayScreen.
        if (whichFragment.equals("AnalyticTrxByCountBarFragment") || whichFragment.equals("AnalyticTrxByValueBarFragment")) {
            whichActivity = "PhAnalyticFragmentActivity";
        } else {
            whichActivity = "PhAnalyticDisplayScreen";
        }

        setContentView(R.layout.activity_analytic_filter_fragment);
        lvTaxCode = (ListView) findViewById(R.id.lv_taxcode_items);
        filterArrayList = new ArrayList<>();

        filterArrayList = new ArrayList<>();
        // The stored values seed each row, so the screen opens showing the last saved filter.
        AnalyticFilterValuesObj analyticFilterValuesObj = GsonUtils.getAnalyticFilterFromPrefs();

        // The arrow flag is false for the two date rows and true for every customer and product
        // row.
        AnalyticFilterObj analyticFilterObj = new AnalyticFilterObj();
        analyticFilterObj.setFilterName(getCustomTxt("Analytics_FilterBusinessFromDate", R.string.Analytics_FilterBusinessFromDate));
        analyticFilterObj.setFilterValue(analyticFilterValuesObj.getFromDate());
        analyticFilterObj.setArrowNeeded(false);
        filterArrayList.add(analyticFilterObj);

        analyticFilterObj = new AnalyticFilterObj();
        analyticFilterObj.setFilterName(getCustomTxt("Analytics_FilterBetweenToDate", R.string.Analytics_FilterBetweenToDate));
        analyticFilterObj.setFilterValue(analyticFilterValuesObj.getToDate());
        analyticFilterObj.setArrowNeeded(false);
        filterArrayList.add(analyticFilterObj);

        analyticFilterObj = new AnalyticFilterObj();
        analyticFilterObj.setFilterName(getCustomTxt("Analytics_FilterCustomerFrom", R.string.Analytics_FilterCustomerFrom));
        analyticFilterObj.setFilterValue(analyticFilterValuesObj.getCustomerFrom());
        analyticFilterObj.setArrowNeeded(true);
        filterArrayList.add(analyticFilterObj);

        analyticFilterObj = new AnalyticFilterObj();
        analyticFilterObj.setFilterName(getCustomTxt("Analytics_FilterCustomerTo", R.string.Analytics_FilterCustomerTo));
        analyticFilterObj.setFilterValue(analyticFilterValuesObj.getCustomerTo());
        analyticFilterObj.setArrowNeeded(true);
        filterArrayList.add(analyticFilterObj);

        analyticFilterObj = new AnalyticFilterObj();
        analyticFilterObj.setFilterName(getCustomTxt("Analytics_FilterCustomerGroup", R.string.Analytics_FilterCustomerGroup));
        analyticFilterObj.setFilterValue(analyticFilterValuesObj.getCustomerGroup());
        analyticFilterObj.setArrowNeeded(true);
        filterArrayList.add(analyticFilterObj);

        // Product filters are not shown for dashboard positions 2 and 8
        if (filterNamePosition != 2 && filterNamePosition != 8) {

            // When these three rows are added the list has eight entries; otherwise indices 5 to 7
            // do not exist and must not be read.
            analyticFilterObj = new AnalyticFilterObj();
            analyticFilterObj.setFilterName(getCustomTxt("Analytics_FilterProductFrom", R.string.Analytics_FilterProductFrom));
            analyticFilterObj.setFilterValue(analyticFilterValuesObj.getProductFrom());
            analyticFilterObj.setArrowNeeded(true);
            filterArrayList.add(analyticFilterObj);

            analyticFilterObj = new AnalyticFilterObj();
            analyticFilterObj.setFilterName(getCustomTxt("Analytics_FilterProductTo", R.string.Analytics_FilterProductTo));
            analyticFilterObj.setFilterValue(analyticFilterValuesObj.getProductTo());
            analyticFilterObj.setArrowNeeded(true);
            filterArrayList.add(analyticFilterObj);

            analyticFilterObj = new AnalyticFilterObj();
            analyticFilterObj.setFilterName(getCustomTxt("Analytics_FilterProductGroup", R.string.Analytics_FilterProductGroup));
            analyticFilterObj.setFilterValue(analyticFilterValuesObj.getProductGroup());
            analyticFilterObj.setArrowNeeded(true);
            filterArrayList.add(analyticFilterObj);
        }

        // The adapter also gets the last selected row index stored under "AnalyicFilterPosition",
        // defaulting to 0.
        tAdapter = new AnalyticFilterAdapter(this, filterArrayList
                , AppSharedPreferences.getInt("AnalyicFilterPosition", 0), whichActivity);
        lvTaxCode.setAdapter(tAdapter);
        intiToolBarAndNavDrawer();
    }

    /**
     * Sets up the custom toolbar: a title, the save button relabelled as Clear, and a back button,
     * both wired to onClick.
     */
    private void intiToolBarAndNavDrawer() {

        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded)
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Analytics_Filter", this, R.string.Analytics_Filter));
        else
            titleToolbar.setText(getResources().getString(R.string.Analytics_Filter));

        saveButton = (Button) findViewById(R.id.saveButton);
        // A null transformation method keeps the button's default caps transformation from
        // changing the label text.
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded) {
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", this, R.string.Common_Clear));
        } else {
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        }

        // Removes any icons so the Clear button shows only its label.
        saveButton.setCompoundDrawables(null, null, null, null);
        saveButton.setOnClickListener(this);
        CommonMethods.setFortDisplayBold(this, titleToolbar, saveButton);

        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        // The toolbar becomes the action bar with its own title and home button disabled, so only
        // the custom title view and back button show.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * Updates one row. A non-null filterValue is stored as is. Otherwise the non-null entries of
     * groupIdList are joined with commas, so callers must pass a non-null groupIdList in that
     * case, which onActivityResult checks. The adapter is then rebuilt and every row is saved.
     */
    public void updateFilterList(int listPosition, String filterValue, ArrayList<String> groupIdList, ArrayList<String> groupDescriptionList, String groupType) {
        if (filterValue != null) {
            filterArrayList.get(listPosition).setFilterValue(filterValue);
        } else {
            // i counts only kept ids, so the first kept id gets no leading comma; for example
            // ["5", null, "9"] gives "5,9" and [null, "4"] gives "4".
            int i = 0;
            String values = "";
            for (String s : groupIdList) {
                if (s != null) {
                    if (i == 0) {
                        values = values + s;
                    } else {
                        values = values + "," + s;
                    }
                    i++;
                }
            }
            filterArrayList.get(listPosition).setFilterValue(values);
        }

        // The adapter is replaced rather than notified, and re-reads the saved row index from
        // preferences.
        tAdapter = new AnalyticFilterAdapter(this, filterArrayList
                , AppSharedPreferences.getInt("AnalyicFilterPosition", 0), whichActivity);
        lvTaxCode.setAdapter(tAdapter);
        setFilterValueToMap(groupIdList,groupType);
    }

    /**
     * Reloads the stored object, copies each row's value into its field by index and saves the
     * result. Group rows 4 and 7 are copied only when groupType is "Customer" or "Product"
     * respectively, together with groupIdList. With a null groupType the stored group text and id
     * lists keep their previous values.
     */
    private void setFilterValueToMap(ArrayList<String> groupIdList, String groupType) {
        AnalyticFilterValuesObj analyticFilterValuesObj = GsonUtils.getAnalyticFilterFromPrefs();

        for (int i = 0; i < filterArrayList.size(); i++) {

            if (i == 0) {
                analyticFilterValuesObj.setFromDate(filterArrayList.get(i).getFilterValue());
            } else if (i == 1) {
                analyticFilterValuesObj.setToDate(filterArrayList.get(i).getFilterValue());
            } else if (i == 2) {
                analyticFilterValuesObj.setCustomerFrom(filterArrayList.get(i).getFilterValue());
            } else if (i == 3) {
                analyticFilterValuesObj.setCustomerTo(filterArrayList.get(i).getFilterValue());
            } else if (i == 4) {
                if (groupType != null && groupType.equals("Customer")) {
                    analyticFilterValuesObj.setCustomerGroup(filterArrayList.get(i).getFilterValue());
                    analyticFilterValuesObj.setCustomerGroupIdList(groupIdList);
                }
            }

            // Mirrors the check in onCreate; with five rows the loop ends at index 4 and these
            // branches never match.
            if (filterNamePosition != 2 && filterNamePosition != 8) {
                if (i == 5) {
                    analyticFilterValuesObj.setProductFrom(filterArrayList.get(i).getFilterValue());
                } else if (i == 6) {
                    analyticFilterValuesObj.setProductTo(filterArrayList.get(i).getFilterValue());
                } else if (i == 7) {
                    if (groupType != null && groupType.equals("Product")) {
                        analyticFilterValuesObj.setProductGroup(filterArrayList.get(i).getFilterValue());
                        analyticFilterValuesObj.setProductGroupIdList(groupIdList);
                    }
                }
            }
        }

        // Saving marks the filter as updated for the result sent back.
        updateFilters(analyticFilterValuesObj);
    }

    /**
     * Dispatches by view id: the toolbar back button and the save button, which acts as Clear.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onClearBtnClick();
                break;
        }
    }

    /**
     * Once filterUpdated is true it stays true; otherwise the adapter's own flag is used. The
     * adapter's current row index is saved so the next open selects the same row.
     */
    private void onBackBtnClick() {

        if (!filterUpdated && tAdapter != null) {
            filterUpdated = tAdapter.isFilterUpdated();
        }

        AppSharedPreferences.putInt("AnalyicFilterPosition", tAdapter.getLvItemPosition());

        Intent myIntent = new Intent();
        myIntent.putExtra(FILTER_UPDATED, filterUpdated);
        setResult(RESULT_OK, myIntent);
        finish();
        // In right-to-left layouts the slide direction is mirrored.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * Resets both dates to the current business date from the database and empties every customer
     * and product value and id list. Rows and the stored object are changed together.
     */
    private void onClearBtnClick() {
        AnalyticFilterValuesObj analyticFilterValuesObj = GsonUtils.getAnalyticFilterFromPrefs();
        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        String date = dbHelper.getCurrentBusinessDate();
        // The database is closed as soon as the date is read; the conversion below needs no
        // database access.
        dbHelper.close();
        // A null business date skips conversion, so both date rows become null.
        if (date != null) {
            // The UI-formatted date is expected as month/day/year with slashes;
            // convertDateTimeFormat rewrites it as year-month-day with dashes, or null if it does
            // not parse.
            date = convertDateTimeFormat(CommonMethods.getUIDateTimeFormat(date));
        }

        analyticFilterValuesObj.setFromDate(date);
        filterArrayList.get(0).setFilterValue(analyticFilterValuesObj.getFromDate());

        analyticFilterValuesObj.setToDate(date);
        filterArrayList.get(1).setFilterValue(analyticFilterValuesObj.getToDate());

        analyticFilterValuesObj.setCustomerFrom("");
        filterArrayList.get(2).setFilterValue(analyticFilterValuesObj.getCustomerFrom());

        analyticFilterValuesObj.setCustomerTo("");
        filterArrayList.get(3).setFilterValue(analyticFilterValuesObj.getCustomerTo());

        analyticFilterValuesObj.setCustomerGroup("");
        filterArrayList.get(4).setFilterValue(analyticFilterValuesObj.getCustomerGroup());

        // The stored id lists are cleared to null, while the display strings become empty.
        analyticFilterValuesObj.setCustomerGroupIdList(null);

        // Guarded like onCreate, since indices 5 to 7 do not exist on a five-row list.
        if (filterNamePosition != 2 && filterNamePosition != 8) {

            analyticFilterValuesObj.setProductFrom("");
            filterArrayList.get(5).setFilterValue(analyticFilterValuesObj.getProductFrom());

            analyticFilterValuesObj.setProductTo("");
            filterArrayList.get(6).setFilterValue(analyticFilterValuesObj.getProductTo());

            analyticFilterValuesObj.setProductGroup("");
            filterArrayList.get(7).setFilterValue(analyticFilterValuesObj.getProductGroup());

            analyticFilterValuesObj.setProductGroupIdList(null);
        }

        // Rows were changed in place, so the adapter is only told to redraw instead of being
        // rebuilt.
        updateFilters(analyticFilterValuesObj);
        tAdapter.notifyDataSetChanged();
    }

    /**
     * The single save path: each edit or clear sets filterUpdated and writes the object through
     * GsonUtils.
     */
    private void updateFilters(AnalyticFilterValuesObj analyticFilterValuesObj) {
        filterUpdated = true;
        GsonUtils.setAnalyticFilterInPrefs(analyticFilterValuesObj);
    }


    /**
     * A single "filterValue" string updates the row directly. Otherwise both group lists must be
     * present for a group update tagged with "isFromCustomerOrProductGroup". If either list is
     * missing, no row changes. The row index defaults to 0 when absent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BETWEEN_DATE_REQUEST:
                if (resultCode == RESULT_OK && data != null) {
                    if (data.getStringExtra("filterValue") != null) {
                        updateFilterList(data.getIntExtra("position", 0), data.getStringExtra("filterValue"), null, null, null);
                    } else {
                        if (data.getStringArrayListExtra("groupIdList") != null && data.getStringArrayListExtra("groupDescriptionList") != null) {
                            String isFromCustomerOrProductGroup = data.getStringExtra("isFromCustomerOrProductGroup");
                            updateFilterList(data.getIntExtra("position", 0), null, data.getStringArrayListExtra("groupIdList"), data.getStringArrayListExtra("groupDescriptionList"), isFromCustomerOrProductGroup);
                        }
                    }
                    // The returned row index is saved on every successful result, even when no row
                    // was updated.
                    AppSharedPreferences.putInt("AnalyicFilterPosition", data.getIntExtra("position", 0));
                }
                break;
        }
    }

    /**
     * Picks the chooser by row: 2 or 3 customer chooser, 4 customer group, 5 or 6 product chooser,
     * 7 product group. Rows 0 and 1 match nothing, so no screen opens. The chooser receives both
     * the row and the dashboard position.
     */
    public void startBetweenDateFilterActivity(int listPosition) {
        Intent intent = null;
        if ((listPosition == 2 || listPosition == 3)) {
            intent = new Intent(this, PhCustomerChooseFilterScreen.class);
        } else if (listPosition == 4) {
            intent = new Intent(this, PhCustomerAnalyticGroupScreen.class);
        } else if (listPosition == 5 || listPosition == 6) {
            intent = new Intent(this, PhProductChooseScreen.class);
        } else if (listPosition == 7) {
            intent = new Intent(this, PhProductAnalyticGroupScreen.class);
        }

        if (intent != null) {
            intent.putExtra("ListPosition", listPosition);
            intent.putExtra("DashboardListPosition", filterNamePosition);
            startActivityForResult(intent, BETWEEN_DATE_REQUEST);

            // The slide direction here is the reverse of the one used when leaving through back.
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
        }
    }

    /**
     * Any parse failure, including null or differently formatted input, is logged and gives null.
     */
    private String convertDateTimeFormat(String timeStamp) {
        String stringToParse = null;
        try {
            SimpleDateFormat parseSdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            stringToParse = formatter.format(parseSdf.parse(timeStamp));
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return stringToParse;
    }

    /**
     * Uses the app's custom language text when enabled, otherwise the bundled string resource.
     */
    private String getCustomTxt(String textName, int resId) {
        if (IvendPOSApp.isCustomTextNeeded)
            return IvendPOSApp.getCustomLangText(textName, this, resId);
        else
            return getResources().getString(resId);
    }

    /**
     * Clears the new-version flag; onWindowFocusChanged sets it again when the window gains focus.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion =false;
    }

    /**
     * If onPause or a focus loss saw the app go to the background, the login screen handling runs
     * on return.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(IvendPOSApp.checkToLaunchTaskTopActivity)
            CommonMethods.launchLoginScreenOnRestart(this);
    }

    /**
     * The background check runs before super.onPause so the flag is set before onRestart reads it.
     */
    @Override
    protected void onPause() {

        if(CommonMethods.isApplicationBroughtToBackground(this))
            IvendPOSApp.checkToLaunchTaskTopActivity =true;
        super.onPause();

    }

    /**
     * Gaining focus sets the new-version flag; losing focus while the app is in the background
     * sets the same flag as onPause.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus)
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion =true;
        else if(CommonMethods.isApplicationBroughtToBackground(this))
            IvendPOSApp.checkToLaunchTaskTopActivity =true;
    }

    /**
     * The system back key takes the same path as the toolbar back button, so a result and the row
     * index are always stored.
     */
    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
