/*
 * Shows a fixed, single-choice list of nine analytics report rows and passes taps on them to the
 * hosting activity. onCreate inflates the layout once and fills the row list with localized names,
 * with only the first row enabled. It then wires the list adapter and the toolbar, and
 * onCreateView just hands back that view. A row tap makes that row the only enabled one, redraws
 * the list and sends the row index to the activity's OnAnalyticChangeListener. The toolbar back
 * button calls onBackButtonPressed on the same listener.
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
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.AnalyticListAdapter;
import com.allaza.ivendpos.datamodule.AnalyticListItem;
import com.allaza.ivendpos.interfacePkg.OnAnalyticChangeListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class AnalyticsListFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, set in onAttach; it receives row taps and back presses.
     */
    private OnAnalyticChangeListener analyticChangeListener;
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private ImageButton backButton, saveButton;
    private View viewer;
    private ArrayList<AnalyticListItem> analyticArrayList;
    private ListView analyticListView;
    private AnalyticListAdapter analyticListAdapter;
    private TextView titleToolbar;

    /**
     * Throws ClassCastException early when the host activity does not implement
     * OnAnalyticChangeListener, so the later callbacks can rely on the cast.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            analyticChangeListener = (OnAnalyticChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCouponIssueListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is built here rather than in onCreateView, so the list and toolbar are ready
        // beforehand and onCreateView only returns it. It is inflated with no parent, so the
        // layout's root layout params are not applied.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.analytic_selection_list, null);
        analyticArrayList = new ArrayList<>();

        // Row order fixes the index sent to onListRowClick: 0 day value, 1 day count, 2 tender
        // collection, 3 net sales, 4 net sales by product group, 5 net quantity sold, 6 top
        // selling products, 7 transaction detail, 8 tender detail. Only row 0 starts enabled.
        AnalyticListItem item0 = new AnalyticListItem();
        item0.setRowName(getCustomTxt("Analytics_DayTransactionValue", R.string.Analytics_DayTransactionValue));
        item0.setEnable(true);
        analyticArrayList.add(item0);

        AnalyticListItem item1 = new AnalyticListItem();
        item1.setRowName(getCustomTxt("Analytics_DayTransactionCount", R.string.Analytics_DayTransactionCount));
        item1.setEnable(false);
        analyticArrayList.add(item1);

        AnalyticListItem item2 = new AnalyticListItem();
        item2.setRowName(getCustomTxt("Analytics_TenderCollection", R.string.Analytics_TenderCollection));
        item2.setEnable(false);
        analyticArrayList.add(item2);

        AnalyticListItem item3 = new AnalyticListItem();
        item3.setRowName(getCustomTxt("Analytics_NetSales", R.string.Analytics_NetSales));
        item3.setEnable(false);
        analyticArrayList.add(item3);

        AnalyticListItem item6 = new AnalyticListItem();
        item6.setRowName(getCustomTxt("Analytics_NetSalesByProductGroup", R.string.Analytics_NetSalesByProductGroup));
        item6.setEnable(false);
        analyticArrayList.add(item6);

        AnalyticListItem item5 = new AnalyticListItem();
        item5.setRowName(getCustomTxt("Analytics_NetQuantitySold", R.string.Analytics_NetQuantitySold));
        item5.setEnable(false);
        analyticArrayList.add(item5);

        AnalyticListItem itm6 = new AnalyticListItem();
        itm6.setRowName(getCustomTxt("Analytics_TopSellingProducts", R.string.Analytics_TopSellingProducts));
        itm6.setEnable(false);
        analyticArrayList.add(itm6);

        AnalyticListItem itm7 = new AnalyticListItem();
        itm7.setRowName(getCustomTxt("Analytics_TransactionDetail", R.string.Analytics_TransactionDetail));
        itm7.setEnable(false);
        analyticArrayList.add(itm7);

        AnalyticListItem itm8 = new AnalyticListItem();
        itm8.setRowName(getCustomTxt("Analytics_TenderDetail", R.string.Analytics_TenderDetail));
        itm8.setEnable(false);
        analyticArrayList.add(itm8);

        // Needs viewer and analyticArrayList to be set above, since the adapter wraps that list
        // and both setups look up views inside viewer.
        initializeUIComponents();
        intiToolBarAndNavDrawer(viewer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }

    /**
     * Makes this layout's toolbar the activity's support action bar with its built-in title and
     * home/up affordance turned off, so only the custom title text and the back button appear. The
     * save button is hidden on this screen.
     */
    private void intiToolBarAndNavDrawer(View view) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = view.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded)
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Transaction_Analytics", getActivity(), R.string.Transaction_Analytics));
        else
            titleToolbar.setText(getResources().getString(R.string.Transaction_Analytics));

        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);

        saveButton = (ImageButton) view.findViewById(R.id.saveButton);
        saveButton.setVisibility(View.GONE);
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backButton) {
            onBackBtnClick();
        }
    }

    private void onBackBtnClick() {
        if (analyticChangeListener != null) {
            analyticChangeListener.onBackButtonPressed();
        }
    }

    /**
     * A row tap first updates the enabled flags, then refreshes the adapter, then notifies the
     * host, so the list already shows the new choice when the host reacts.
     */
    private void initializeUIComponents() {
        analyticListView = (ListView) viewer.findViewById(R.id.lv_customer_group);
        analyticListAdapter = new AnalyticListAdapter(getActivity(), analyticArrayList);
        analyticListView.setAdapter(analyticListAdapter);

        analyticListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setArrayListIsEnable(position);
                analyticListAdapter.notifyDataSetChanged();
                if (analyticChangeListener != null) analyticChangeListener.onListRowClick(position);

            }
        });
    }

    /**
     * Leaves exactly one row enabled when position is in range. For position 3 in the nine-row
     * list, rows 0–2 and 4–8 become false and row 3 becomes true. A position outside 0..size-1
     * disables every row.
     */
    private void setArrayListIsEnable(int position) {

        for (int i = 0; i < analyticArrayList.size(); i++) {
            if (i == position) {
                analyticArrayList.get(position).setEnable(true);
            } else
                analyticArrayList.get(i).setEnable(false);
        }
    }

    /**
     * Returns the custom-language text for the key when custom text is on, passing the resource id
     * as its default; otherwise it returns the plain string resource.
     */
    private String getCustomTxt(String customTxtKey, int defaultTxtResID) {
        return (IvendPOSApp.isCustomTextNeeded) ? IvendPOSApp.getCustomLangText(customTxtKey, getActivity(), defaultTxtResID) : getResources().getString(defaultTxtResID);
    }
}
