/*
 * Lists the fulfillment plans the local database holds for a transaction type and lets the user
 * pick one. The plan whose key came in the arguments starts out selected. The adapter owns the
 * selected index: Clear resets it to none. Back sends the selected plan, or null when none is
 * selected, to the host through onFulPlanReceived. The whole view is built once in onCreate and
 * only returned by onCreateView.
 */
package com.allaza.ivendpos.autoFulfillment;

import android.app.Activity;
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
import com.allaza.ivendpos.adapter.FulPlanSelAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnTransactionDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class FulfillmentSelectionFragment extends BaseFragment implements View.OnClickListener {

    private View viewer;
    private FulPlanSelAdapter fulPlanSelAdapter;
    private ArrayList<FulfillmentPlan> fulPlanArrayList;
    private ListView fulPlanListView;
    private String fulfillmentPlanKey, trxType;

    /**
     * The host activity, cast in onAttach; onAttach throws if the host lacks the interface, so the
     * listener is set for the rest of the fragment's life.
     */
    private OnTransactionDataListener onTrxDataListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onTrxDataListener = (OnTransactionDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()+" must implement OnTransactionDataListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = this.getActivity().getLayoutInflater();
        // Inflated here with no parent so that onCreateView can return this same prepared view;
        // the list and adapter are set up once per fragment instance.
        viewer = layoutInflater.inflate(R.layout.laybyplan_fragment_screen, null, false);

        // Both arguments are optional; a missing TrxType reaches the database query as null.
        if (getArguments() != null) {
            fulfillmentPlanKey = getArguments().getString("FulfillmentPlanKey");
            trxType = getArguments().getString("TrxType");
        }

        fulPlanListView = viewer.findViewById(R.id.lv_laybyPlan_screen);
        intiToolBarAndNavDrawer(viewer);

        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        // The helper is opened only around this one query and closed right after it.
        itemEditDBHelper.open();
        fulPlanArrayList = itemEditDBHelper.getFulPlanArray(trxType);
        itemEditDBHelper.close();

        // -1 means nothing is selected. Worked case: key "ABC" against plan keys "x", "abc"
        // matches at index 1 (case ignored), so the row at 1 is preselected; no match or no key
        // keeps -1.
        int position = -1;
        if(fulfillmentPlanKey != null && fulPlanArrayList.size() != 0) {

            for(int i = 0; i < fulPlanArrayList.size(); i++) {
                if(fulPlanArrayList.get(i).getFulfillmentPlanKey().equalsIgnoreCase(fulfillmentPlanKey)) {
                    position = i;
                    break;
                }
            }
        }
        // The adapter is given the starting selection; Clear and Back read and change it later
        // through the adapter.
        fulPlanSelAdapter = new FulPlanSelAdapter(fulPlanArrayList, position);
        fulPlanListView.setAdapter(fulPlanSelAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }

    private void intiToolBarAndNavDrawer(View viewer) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Toolbar toolbar = viewer.findViewById(R.id.customer_edit_toolbar);

        TextView customerListTitle = viewer.findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded) {
            customerListTitle.setText(IvendPOSApp.getCustomLangText("ItemEdit_FulFillmentPlan", getActivity(), R.string.ItemEdit_FulFillmentPlan));
        } else {
            customerListTitle.setText(getResources().getString(R.string.ItemEdit_FulFillmentPlan));
        }

        // The toolbar's save-button slot is reused as a text-only Clear button.
        Button clearButton = viewer.findViewById(R.id.saveButton);
        // Removing the transformation method shows the label exactly as set, not in all caps.
        clearButton.setTransformationMethod(null);

        if (IvendPOSApp.isCustomTextNeeded) {
            clearButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", getActivity(), R.string.Common_Clear));
        } else {
            clearButton.setText(getResources().getString(R.string.Common_Clear));
        }
        CommonMethods.setFortDisplayBold(getActivity(), customerListTitle, clearButton);
        // Drops the button's drawables so only the Clear text remains.
        clearButton.setCompoundDrawables(null, null, null, null);
        clearButton.setOnClickListener(this);

        ImageButton backButton = toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;

            case R.id.saveButton:
                onClearBtnClick();
                break;
        }
    }

    private void onClearBtnClick() {
        // Setting -1 clears the selection, and the refresh redraws the rows without a mark.
        fulPlanSelAdapter.setLvItemPosition(-1);
        fulPlanSelAdapter.notifyDataSetChanged();
    }

    private void onBackBtnClick() {

        int position = fulPlanSelAdapter.getLvItemPosition();
        // The position indexes fulPlanArrayList, the same list the adapter shows. With no
        // selection the host receives null, which it treats as "no plan".
        if(onTrxDataListener != null && position != -1) {
            onTrxDataListener.onFulPlanReceived(fulPlanArrayList.get(position));
        } else {
            onTrxDataListener.onFulPlanReceived(null);
        }

        // On phones the host activity closes itself when it receives the plan, so the fragment
        // pops itself only on tablets.
        if (CommonMethods.isTablet()) {
            getActivity().getFragmentManager().popBackStack();
        }
    }
}
