/*
 * Shows one analytic chart fragment, chosen by the row position received at launch, and lets that
 * fragment open PhChartFilterScreen. onCreate reads the current business date into the static from
 * and to dates, which other classes can read and change through the static accessors. It then
 * saves a default filter object for that date to preferences with GsonUtils before placing the
 * fragment. When the filter screen returns OK, setView replaces the fragment with a new instance
 * for the same row. Of the OnAnalyticChangeListener callbacks, only the filter and back callbacks
 * do anything here.
 */
package com.allaza.ivendpos.zphoneanalytic;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.AnalyticFilterValuesObj;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAnalyticChangeListener;
import com.allaza.ivendpos.transaction.analytic.AnalyticNetQtySoldFragment;
import com.allaza.ivendpos.transaction.analytic.AnalyticNetSalesFragment;
import com.allaza.ivendpos.transaction.analytic.AnalyticNetSalesProductGroupFragment;
import com.allaza.ivendpos.transaction.analytic.AnalyticTenderFragment;
import com.allaza.ivendpos.transaction.analytic.AnalyticTopSellingProductFragment;
import com.allaza.ivendpos.transaction.analytic.AnalyticTrxByCountBarFragment;
import com.allaza.ivendpos.transaction.analytic.AnalyticTrxByValueBarFragment;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.GsonUtils;
import com.allaza.ivendpos.utility.Mylog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PhAnalyticFragmentActivity extends BaseActivity implements OnAnalyticChangeListener {
    private static final String TAG = PhAnalyticFragmentActivity.class.getName();

    /**
     * Request code for PhChartFilterScreen, checked in onActivityResult.
     */
    public static final int FILTER_SCREEN_REQUEST = 1;

    /**
     * Row position from the "ListRowPosition" extra: -1 when that extra is absent and 0 when there
     * are no extras at all. It selects the fragment in setView and decides which filter fields
     * setFilterValueObj resets.
     */
    private int listRowPosition;
    /**
     * Built fresh in onCreate and filled and saved to preferences by setFilterValueObj.
     */
    private AnalyticFilterValuesObj analyticFilterValuesObj;
    /**
     * Set in onCreate from the business-date filter label resource; being static, it is shared by
     * every instance of this activity.
     */
    private static String filterCriterion;

    /**
     * Static and shared across instances. onCreate sets both to the raw stored business date, not
     * the year-month-day form put into the filter object.
     */
    private static String fromBusinessDate, toBusinessDate;

    public static String getFromBusinessDate() {
        return fromBusinessDate;
    }

    public static void setFromBusinessDate(String fromBusinessDate) {
        PhAnalyticFragmentActivity.fromBusinessDate = fromBusinessDate;
    }

    public static String getToBusinessDate() {
        return toBusinessDate;
    }

    public static void setToBusinessDate(String toBusinessDate) {
        PhAnalyticFragmentActivity.toBusinessDate = toBusinessDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analytic_framelayout);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            listRowPosition = extras.getInt("ListRowPosition", -1);
            Mylog.e("POSITION", "listRowPosition - " + listRowPosition);
        }
        analyticFilterValuesObj = new AnalyticFilterValuesObj();
        filterCriterion = getResources().getString(R.string.Analytics_FilterBusinessDate);

        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        // This query and the one in setFilterValueObj each read the current business date
        // separately.
        String currentBusinessDate = dbHelper.getCurrentBusinessDate();
        dbHelper.close();

        // Both ends start at the same value, so the initial range is the current business date
        // alone.
        fromBusinessDate = currentBusinessDate;
        toBusinessDate = currentBusinessDate;

        // The filter is written to preferences before any fragment is created.
        setFilterValueObj();
        setView();
    }

    private void setView() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Rows 0 to 6 each map to one fragment tagged with its class name. Any other position
        // commits an empty transaction, and the frame keeps its current content.
        if (listRowPosition == 0) {
            fragmentTransaction.replace(R.id.analyticFrameLayout, getAnalyticTrxByValueBarFragment(), "AnalyticTrxByValueBarFragment");
        } else if (listRowPosition == 1) {
            fragmentTransaction.replace(R.id.analyticFrameLayout, getAnalyticTrxByCountBarFragment(), "AnalyticTrxByCountBarFragment");
        } else if (listRowPosition == 2) {
            fragmentTransaction.replace(R.id.analyticFrameLayout, getAnalyticTenderFragment(), "AnalyticTenderFragment");
        } else if (listRowPosition == 3) {
            fragmentTransaction.replace(R.id.analyticFrameLayout, new AnalyticNetSalesFragment(), "AnalyticNetSalesFragment");
        } else if (listRowPosition == 4) {
            fragmentTransaction.replace(R.id.analyticFrameLayout, new AnalyticNetSalesProductGroupFragment(), "AnalyticNetSalesProductGroupFragment");
        } else if (listRowPosition == 5) {
            fragmentTransaction.replace(R.id.analyticFrameLayout, new AnalyticNetQtySoldFragment(), "AnalyticNetQtySoldFragment");
        } else if (listRowPosition == 6) {
            fragmentTransaction.replace(R.id.analyticFrameLayout, new AnalyticTopSellingProductFragment(), "AnalyticTopSellingProductFragment");
        }
        fragmentTransaction.commit();
    }

    /**
     * Clears product and customer group on the in-memory filter object, then returns a new bar
     * fragment that carries the row position under "ListPosition".
     */
    private AnalyticTrxByValueBarFragment getAnalyticTrxByValueBarFragment() {
        analyticFilterValuesObj.setProductGroup(null);
        analyticFilterValuesObj.setCustomerGroup(null);
        AnalyticTrxByValueBarFragment analyticTrxByValueBarFragment = new AnalyticTrxByValueBarFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ListPosition", listRowPosition);
        analyticTrxByValueBarFragment.setArguments(bundle);
        return analyticTrxByValueBarFragment;
    }

    /**
     * Same steps as the value variant, for the count bar fragment.
     */
    private AnalyticTrxByCountBarFragment getAnalyticTrxByCountBarFragment() {
        analyticFilterValuesObj.setProductGroup(null);
        analyticFilterValuesObj.setCustomerGroup(null);
        AnalyticTrxByCountBarFragment analyticTrxByCountBarFragment = new AnalyticTrxByCountBarFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ListPosition", listRowPosition);
        analyticTrxByCountBarFragment.setArguments(bundle);
        return analyticTrxByCountBarFragment;
    }

    /**
     * Unlike the two bar variants, this leaves the filter groups untouched and only passes the row
     * position.
     */
    private AnalyticTenderFragment getAnalyticTenderFragment() {
        AnalyticTenderFragment analyticTenderFragment = new AnalyticTenderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ListPosition", listRowPosition);
        analyticTenderFragment.setArguments(bundle);
        return analyticTenderFragment;
    }

    /**
     * Builds the default filter. Both dates are set to the current business date in year-month-day
     * form and the customer fields are blanked; the product fields are blanked too except for rows
     * 2 and 8, where they keep what a new AnalyticFilterValuesObj holds. The result overwrites the
     * saved analytic filter in preferences.
     */
    private void setFilterValueObj() {
        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        String businessDate = dbHelper.getCurrentBusinessDate();
        dbHelper.close();

        // With no stored business date, null is kept and saved as both the from and the to date.
        if (businessDate != null) {
            businessDate = convertDateTimeFormat(CommonMethods.getUIDateTimeFormat(businessDate));
        }

        analyticFilterValuesObj.setFromDate(businessDate);
        analyticFilterValuesObj.setToDate(businessDate);

        analyticFilterValuesObj.setCustomerFrom("");
        analyticFilterValuesObj.setCustomerTo("");
        analyticFilterValuesObj.setCustomerGroup("");
        analyticFilterValuesObj.setCustomerGroupIdList(null);

        // Row 2 is the tender chart in setView; row 8 has no fragment there.
        if (listRowPosition != 2 && listRowPosition != 8) {
            analyticFilterValuesObj.setProductFrom("");
            analyticFilterValuesObj.setProductTo("");
            analyticFilterValuesObj.setProductGroup("");
            analyticFilterValuesObj.setProductGroupIdList(null);
        }

        GsonUtils.setAnalyticFilterInPrefs(analyticFilterValuesObj);
    }

    /**
     * Same conversion as in PhAnalyticBetweenDateScreen: month/day/year in, year-month-day out,
     * and null with a log entry on failure.
     */
    private String convertDateTimeFormat(String date) {
        String formattedDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            java.util.Date d = sdf.parse(date);
            formattedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(d);
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return formattedDate;
    }

    /**
     * The parameter hides the field, so the position and fragment tag forwarded are the ones the
     * fragment reported. Opening the filter uses the animations opposite to those of
     * onBackButtonPressed for the same layout direction.
     */
    private void onFilterClick(int listRowPosition, String whichFragment) {
        Intent intent = new Intent(PhAnalyticFragmentActivity.this, PhChartFilterScreen.class);
        intent.putExtra("FilterNamePosition", listRowPosition);
        intent.putExtra("whichFragment", whichFragment);
        startActivityForResult(intent, FILTER_SCREEN_REQUEST);
        if (CommonMethods.isRTL(PhAnalyticFragmentActivity.this))
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result recreates the fragment for the same row without reading the result intent.
        // setFilterValueObj is not called again, so the saved filter is not reset to its defaults
        // here.
        if (requestCode == FILTER_SCREEN_REQUEST && resultCode == Activity.RESULT_OK) {
            setView();
        }
    }

    @Override
    public void onFilterButtonClick(int position, String from) {
        onFilterClick(position, from);
    }

    @Override
    public void onBackButtonPressed() {
        // Returns RESULT_CANCELED and slides out according to layout direction; system back takes
        // the same route.
        setResult(Activity.RESULT_CANCELED);
        finish();
        if (CommonMethods.isRTL(PhAnalyticFragmentActivity.this))
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
    }

    @Override
    public void onBackPressed() {
        onBackButtonPressed();
    }

    /**
     * This and the following callbacks have empty bodies, so this activity ignores the events they
     * report.
     */
    @Override
    public void onBackToFilterScreen(int whichFilterClicked, String from, ArrayList<String> selectedGroup, ArrayList<String> selectedId, String selectedGroupName) {

    }

    @Override
    public void onListRowClick(int listPosition) {

    }

    @Override
    public void onFilterScreenBackClick(String analyticFilterValueObject, boolean isAnalyticFilterChanged) {

    }

    @Override
    public void sendEmail(String filePath, String fileFormat) {

    }

    @Override
    public void onAttributeProductReceived(String attrSearchType, String attrId, String attrValue) {

    }

    @Override
    public void onAttributeCustomerReceived(String customerFrom, String customerTo, String customerGroup) {

    }

    @Override
    public void onBetweenDateRowClick(int position) {

    }

}
