/*
 * Edits the analytics filter values kept in shared preferences through GsonUtils and reports back
 * to the host activity. onCreate reads the stored values into a fixed list of rows: the two dates
 * and the customer range and group always, plus the product range and group unless
 * filterNamePosition is 2 or 8. onCreateView binds that list to an AnalyticFilterAdapter. The
 * public updateFilterList writes a picked value into a row and saves the whole filter, while the
 * Clear button resets rows and preferences to the current business date and empty values. Back
 * stores the selected row as the filter criterion and tells the listener whether any filter
 * changed.
 */
package com.allaza.ivendpos.transaction.analytic;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.AnalyticFilterAdapter;
import com.allaza.ivendpos.beans.AnalyticFilterObj;
import com.allaza.ivendpos.beans.AnalyticFilterValuesObj;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAnalyticChangeListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.GsonUtils;
import com.allaza.ivendpos.utility.Mylog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ChartFilterFragment extends Fragment implements View.OnClickListener {

    public static final String FILTER_UPDATED = "FILTER_UPDATED";
    private static final String TAG = "ChartFilterFragment";
    private AppCompatActivity activity;
    private OnAnalyticChangeListener analyticChangeListener;
    private Toolbar toolbar;
    private ImageButton backButton;
    private Button saveButton;
    private ListView lvTaxCode;
    private AnalyticFilterAdapter tAdapter;
    private TextView titleToolbar;
    private ArrayList<AnalyticFilterObj> filterArrayList;
    /**
     * Read from the arguments, handed to the adapter and echoed back in onFilterScreenBackClick;
     * it stays null when there are no arguments.
     */
    private String whichFragment;
    /**
     * Set once this fragment saves filters, and combined with the adapter's own flag on back;
     * nothing in this class sets it back to false.
     */
    private boolean filterUpdated;
    /**
     * Caller-supplied row choice; the values 2 and 8 drop the three product rows. It stays 0 when
     * no arguments are given.
     */
    private int filterNamePosition;

    /**
     * Throws ClassCastException when the host does not implement OnAnalyticChangeListener, so the
     * listener field can be used without further checks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            analyticChangeListener = (OnAnalyticChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnAnalyticChangeListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, filterNamePosition stays 0 and whichFragment stays null, which gives
        // the full eight-row list.
        if (getArguments() != null) {
            filterNamePosition = getArguments().getInt("FilterNamePosition");
            whichFragment = getArguments().getString("whichFragment");
        }

        // Rows are filled from the stored filter, so the screen reopens showing the earlier
        // choices.
        AnalyticFilterValuesObj filterValues = GsonUtils.getAnalyticFilterFromPrefs();

        // Row indices are fixed, and setFilterValueToMap and onClearBtnClick rely on them: 0 from
        // date, 1 to date, 2–4 customer from/to/group, 5–7 product from/to/group. Date rows show
        // no arrow; all the others do.
        filterArrayList = new ArrayList<>();
        AnalyticFilterObj filterItem0 = new AnalyticFilterObj();
        filterItem0.setFilterName(getCustomTxt("Analytics_FilterBusinessFromDate", R.string.Analytics_FilterBusinessFromDate));
        filterItem0.setFilterValue(filterValues.getFromDate());
        filterItem0.setArrowNeeded(false);
        filterArrayList.add(filterItem0);

        AnalyticFilterObj filterItem1 = new AnalyticFilterObj();
        filterItem1.setFilterName(getCustomTxt("Analytics_FilterBetweenToDate", R.string.Analytics_FilterBetweenToDate));
        filterItem1.setFilterValue(filterValues.getToDate());
        filterItem1.setArrowNeeded(false);
        filterArrayList.add(filterItem1);

        AnalyticFilterObj filterItem2 = new AnalyticFilterObj();
        filterItem2.setFilterName(getCustomTxt("Analytics_FilterCustomerFrom", R.string.Analytics_FilterCustomerFrom));
        filterItem2.setFilterValue(filterValues.getCustomerFrom());
        filterItem2.setArrowNeeded(true);
        filterArrayList.add(filterItem2);

        AnalyticFilterObj filterItem3 = new AnalyticFilterObj();
        filterItem3.setFilterName(getCustomTxt("Analytics_FilterCustomerTo", R.string.Analytics_FilterCustomerTo));
        filterItem3.setFilterValue(filterValues.getCustomerTo());
        filterItem3.setArrowNeeded(true);
        filterArrayList.add(filterItem3);

        AnalyticFilterObj filterItem4 = new AnalyticFilterObj();
        filterItem4.setFilterName(getCustomTxt("Analytics_FilterCustomerGroup", R.string.Analytics_FilterCustomerGroup));
        filterItem4.setFilterValue(filterValues.getCustomerGroup());
        filterItem4.setArrowNeeded(true);
        filterArrayList.add(filterItem4);

        // With position 2 or 8 the list stops at five rows, so indices 5–7 must not be read or
        // written in that case.
        if (filterNamePosition != 2 && filterNamePosition != 8) {

            AnalyticFilterObj filterItem5 = new AnalyticFilterObj();
            filterItem5.setFilterName(getCustomTxt("Analytics_FilterProductFrom", R.string.Analytics_FilterProductFrom));
            filterItem5.setFilterValue(filterValues.getProductFrom());
            filterItem5.setArrowNeeded(true);
            filterArrayList.add(filterItem5);

            AnalyticFilterObj filterItem6 = new AnalyticFilterObj();
            filterItem6.setFilterName(getCustomTxt("Analytics_FilterProductTo", R.string.Analytics_FilterProductTo));
            filterItem6.setFilterValue(filterValues.getProductTo());
            filterItem6.setArrowNeeded(true);
            filterArrayList.add(filterItem6);

            AnalyticFilterObj filterItem7 = new AnalyticFilterObj();
            filterItem7.setFilterName(getCustomTxt("Analytics_FilterProductGroup", R.string.Analytics_FilterProductGroup));
            filterItem7.setFilterValue(filterValues.getProductGroup());
            filterItem7.setArrowNeeded(true);
            filterArrayList.add(filterItem7);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewer = inflater.inflate(R.layout.activity_analytic_filter_fragment, container, false);
        lvTaxCode = (ListView) viewer.findViewById(R.id.lv_taxcode_items);
        // The adapter gets the row index that onBackBtnClick saved under this key, or 0 on first
        // use.
        tAdapter = new AnalyticFilterAdapter(getActivity(), filterArrayList, AppSharedPreferences.getInt("AnalyicFilterPosition", 0), whichFragment);
        lvTaxCode.setAdapter(tAdapter);
        intiToolBarAndNavDrawer(viewer);

        return viewer;
    }

    private void intiToolBarAndNavDrawer(View view) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = view.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded)
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Analytics_Filter", getActivity(), R.string.Analytics_Filter));
        else
            titleToolbar.setText(getResources().getString(R.string.Analytics_Filter));
        // The save button is reused as Clear. A null transformation method keeps the label in its
        // own case instead of the button's all-caps style, and removing the compound drawables
        // leaves only text.
        saveButton = (Button) view.findViewById(R.id.saveButton);
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded)
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", getActivity(), R.string.Common_Clear));
        else
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        saveButton.setCompoundDrawables(null, null, null, null);
        saveButton.setOnClickListener(this);

        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar, saveButton);

        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        // Installs the toolbar as the support action bar with the built-in title and home/up
        // turned off, so only the custom title and the two buttons show.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * Writes a picked result into the row at position, then saves all rows. A non-null value is
     * used as is; otherwise the non-null ids are joined with commas, so ["A", null, "B"] gives
     * "A,B" and an all-null list gives an empty string. whichID ("Customer" or "Product") decides
     * whether a group's id list is stored as well.
     */
    public void updateFilterList(int position, String value, ArrayList<String> idList, ArrayList<String> names, String whichID) {
        if (value != null)
            filterArrayList.get(position).setFilterValue(value);
        else {
            String str = "";
            int count = 0;
            for (String s : idList) {
                if (s != null) {

                    if (count == 0) {
                        str = str + s;
                    } else {
                        str = str + "," + s;
                    }
                    count++;
                }
            }

            filterArrayList.get(position).setFilterValue(str);
        }

        // The adapter is recreated rather than just notified, and it again receives the saved row
        // index.
        tAdapter = new AnalyticFilterAdapter(getActivity(), filterArrayList, AppSharedPreferences.getInt("AnalyicFilterPosition", 0), whichFragment);
        lvTaxCode.setAdapter(tAdapter);
        setFilterValueToMap(idList, whichID);
    }

    /**
     * Starts from the stored filter, so any field not copied here keeps its saved value. Date and
     * range rows are always copied, the product ones only when those rows exist. A group row and
     * its id list are copied only when whichID names that group, so a customer pick leaves the
     * stored product group and its ids untouched, and vice versa.
     */
    private void setFilterValueToMap(ArrayList<String> idList, String whichID) {
        AnalyticFilterValuesObj filterValues = GsonUtils.getAnalyticFilterFromPrefs();

        for (int i = 0; i < filterArrayList.size(); i++) {
            if (i == 0)
                filterValues.setFromDate(filterArrayList.get(i).getFilterValue());
            else if (i == 1)
                filterValues.setToDate(filterArrayList.get(i).getFilterValue());
            else if (i == 2)
                filterValues.setCustomerFrom(filterArrayList.get(i).getFilterValue());
            else if (i == 3)
                filterValues.setCustomerTo(filterArrayList.get(i).getFilterValue());
            else if (i == 4 && whichID != null && whichID.equals("Customer")) {
                filterValues.setCustomerGroup(filterArrayList.get(i).getFilterValue());
                filterValues.setCustomerGroupIdList(idList);
            }

            // product filters are not shown for these positions
            if (filterNamePosition == 2 || filterNamePosition == 8)
                continue;

            if (i == 5)
                filterValues.setProductFrom(filterArrayList.get(i).getFilterValue());
            else if (i == 6)
                filterValues.setProductTo(filterArrayList.get(i).getFilterValue());
            else if (i == 7 && whichID != null && whichID.equals("Product")) {
                filterValues.setProductGroup(filterArrayList.get(i).getFilterValue());
                filterValues.setProductGroupIdList(idList);
            }
        }

        updateFilters(filterValues);
    }

    /**
     * Marks the screen as changed and saves the filter as the new preferences value.
     */
    private void updateFilters(AnalyticFilterValuesObj filterValues) {
        filterUpdated = true;
        GsonUtils.setAnalyticFilterInPrefs(filterValues);
    }

    @Override
    public void onClick(View view) {
        // The back and Clear buttons share this one listener.
        switch (view.getId()) {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onClearBtnClick();
                break;
            default:
                break;
        }
    }

    /**
     * @usage - This method performs back button click functionalities
     */
    private void onBackBtnClick() {
        // The selected row's name becomes the filter criterion, and its index is kept for the next
        // time the screen opens.
        // A stored product row is not shown for positions 2 and 8, so it is kept but not read.
        if (tAdapter.getLvItemPosition() < filterArrayList.size()) {
            AnalyticsActivity.setFiltercriterion(filterArrayList.get(tAdapter.getLvItemPosition()).getFilterName());
            AppSharedPreferences.putInt("AnalyicFilterPosition", tAdapter.getLvItemPosition());
        }

        // A true value set by this fragment is kept; otherwise the result falls back to whether
        // the adapter reports a change.
        if (!filterUpdated && tAdapter != null) filterUpdated = tAdapter.isFilterUpdated();
        if (analyticChangeListener != null)
            analyticChangeListener.onFilterScreenBackClick(whichFragment, filterUpdated);
    }

    /**
     * Resets the filter to the current business day. Both dates become the business date converted
     * to yyyy-MM-dd, the text rows become empty and the group id lists are cleared, with product
     * fields reset only when those rows exist. A null business date or a failed conversion leaves
     * both dates null. Each value goes into the stored object first and is read back into its row,
     * so the screen and preferences match.
     */
    private void onClearBtnClick() {

        String fromDate = null;
        AnalyticFilterValuesObj filterValues = GsonUtils.getAnalyticFilterFromPrefs();
        // The helper is opened only around the single business-date read and closed right after.
        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        fromDate = dbHelper.getCurrentBusinessDate();
        dbHelper.close();
        if (fromDate != null)
            fromDate = convertDateTimeFormat(CommonMethods.getUIDateTimeFormat(fromDate));

        filterValues.setFromDate(fromDate);
        filterArrayList.get(0).setFilterValue(filterValues.getFromDate());
        filterValues.setToDate(fromDate);
        filterArrayList.get(1).setFilterValue(filterValues.getToDate());
        filterValues.setCustomerFrom("");
        filterArrayList.get(2).setFilterValue(filterValues.getCustomerFrom());
        filterValues.setCustomerTo("");
        filterArrayList.get(3).setFilterValue(filterValues.getCustomerTo());
        filterValues.setCustomerGroup("");
        filterArrayList.get(4).setFilterValue(filterValues.getCustomerGroup());
        filterValues.setCustomerGroupIdList(null);

        if (filterNamePosition != 2 && filterNamePosition != 8) {
            filterValues.setProductFrom("");
            filterArrayList.get(5).setFilterValue(filterValues.getProductFrom());
            filterValues.setProductTo("");
            filterArrayList.get(6).setFilterValue(filterValues.getProductTo());
            filterValues.setProductGroup("");
            filterArrayList.get(7).setFilterValue(filterValues.getProductGroup());
            filterValues.setProductGroupIdList(null);
        }

        // Saving also marks the screen as changed, so back reports an update even if nothing else
        // was edited.
        updateFilters(filterValues);
        tAdapter.notifyDataSetChanged();
    }

    /**
     * Parses a MM/dd/yyyy string and formats it as yyyy-MM-dd in the English locale, turning
     * month/day/year into year-month-day. Any failure, including null input or a different layout,
     * is logged and returns null.
     */
    private String convertDateTimeFormat(String inputDateTime) {
        String convertedDate = null;
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            Date date = sdf.parse(inputDateTime);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            convertedDate = sdf1.format(date);

        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return convertedDate;
    }

    /**
     * Returns the custom-language text for the key when custom text is on, with the resource as
     * its default; otherwise the plain resource string.
     */
    private String getCustomTxt(String customTxtKey, int defaultTxtResID) {
        return (IvendPOSApp.isCustomTextNeeded) ? IvendPOSApp.getCustomLangText(customTxtKey, getActivity(), defaultTxtResID) : getResources().getString(defaultTxtResID);
    }
}
