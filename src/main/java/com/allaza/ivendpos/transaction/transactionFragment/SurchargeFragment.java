/*
 * Shows the surcharges from ItemEditDBHelper in a single-choice list and pre-selects the one whose
 * key matches the "SurchargeKey" argument. On back, the chosen SurchargeList is turned into a
 * TrxTransactionSurcharge and passed to the host through OnTransactionDataListener, or null is
 * passed when nothing is selected; then the back stack is popped. The conversion uses
 * SalesEditSurchargeCalculation when "IsFromSale" is true, and otherwise
 * ItemEditSurchargeCalculation with "ExtendedPrice". Clear sets the adapter's selection to -1
 * without notifying the host.
 */
package com.allaza.ivendpos.transaction.transactionFragment;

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
import com.allaza.ivendpos.adapter.SurchargeListAdapter;
import com.allaza.ivendpos.datamodule.SurchargeList;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnTransactionDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.ItemEditSurchargeCalculation;
import com.allaza.ivendpos.transaction.calculation.SalesEditSurchargeCalculation;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

/**
 * Surcharge Fragment For Item Edit Screen
 */
public class SurchargeFragment extends Fragment implements View.OnClickListener {

    private Toolbar toolbar;
    private AppCompatActivity activity;
    private TextView titleToolbar;
    private ImageButton backButton;
    private Button saveButton;
    private ListView lvSurcharge;
    private SurchargeListAdapter surchargeListAdapter;
    private ArrayList<SurchargeList> surchargeArray;
    private OnTransactionDataListener onTrxDataListener;
    private String surchargeKey;
    /**
     * Used only on the item-level path; Bundle.getDouble gives 0.0 when the argument is missing.
     */
    private double extendedPrice;
    /**
     * Picks the sale-level calculation over the item-level one; Bundle.getBoolean gives false when
     * the argument is missing.
     */
    private boolean isFromSale;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Casting here makes attaching fail at once if the host activity does not implement
            // the listener used on back.
            onTrxDataListener = (OnTransactionDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnTransactionDataListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.surcharge_fragment_screen, container, false);
        // Without arguments surchargeKey stays null, so nothing is pre-selected and the item-level
        // path is used with a price of zero.
        if (getArguments() != null) {
            surchargeKey = getArguments().getString("SurchargeKey");
            isFromSale = getArguments().getBoolean("IsFromSale");
            extendedPrice = getArguments().getDouble("ExtendedPrice");
        }

        intiToolBarAndNavDrawer(view);
        lvSurcharge = view.findViewById(R.id.lv_surchargeScreen);
        ItemEditDBHelper itemDB = new ItemEditDBHelper();
        itemDB.open();
        // The list is kept in a field because onBackBtnClick indexes into it with the adapter's
        // position.
        surchargeArray = itemDB.getSurchargePriceList();
        itemDB.close();

        // -1 means nothing is pre-selected. For example, a key "x1" matching index 0's key "X1"
        // ignoring case gives position 0; the first match wins.
        int selectedItemPosition = -1;
        if (surchargeKey != null && surchargeArray.size() != 0) {
            for (int index = 0; index < surchargeArray.size(); index++) {
                String productKey = surchargeArray.get(index).getSurchargeKey();
                if (productKey.equalsIgnoreCase(surchargeKey)) {
                    selectedItemPosition = index;
                    break;
                }
            }
        }

        // The adapter tracks the selected position; it is given the same list that the back
        // handler reads from.
        surchargeListAdapter = new SurchargeListAdapter(getActivity(), surchargeArray, selectedItemPosition);
        lvSurcharge.setAdapter(surchargeListAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * To initialize toolbar and nav drawer
     *
     * @param view
     */
    private void intiToolBarAndNavDrawer(View view) {
        // The host must be an AppCompatActivity for the cast; the title uses the custom language
        // text when isCustomTextNeeded is set.
        activity = ((AppCompatActivity) getActivity());
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) view.findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("ItemEdit_Surcharge", getActivity(), R.string.ItemEdit_Surcharge));
        } else {
            titleToolbar.setText(getResources().getString(R.string.ItemEdit_Surcharge));
        }

        saveButton = view.findViewById(R.id.saveButton);
        // Clearing the transformation method removes the default all-caps styling, and the button
        // is labelled Clear.
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded) {
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", getActivity(), R.string.Common_Clear));
        } else {
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        }
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar, saveButton);
        saveButton.setCompoundDrawables(null, null, null, null);
        saveButton.setOnClickListener(this);
        backButton = toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        // The toolbar replaces the action bar with its title and home navigation off, since the
        // layout has its own title view and back button.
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

    /**
     * On back button click
     */
    private void onBackBtnClick() {

        if (onTrxDataListener != null) {
            // The position is -1 after Clear, or when nothing was pre-selected or tapped.
            if (surchargeListAdapter.getLvItemPosition() != -1) {
                if (isFromSale) {
                    // The sale-level calculation builds the surcharge from the SurchargeList alone
                    // and does not use extendedPrice.
                    SalesEditSurchargeCalculation surchargeCalculation = new SalesEditSurchargeCalculation(getActivity());
                    TrxTransactionSurcharge trxTransactionSurcharge = surchargeCalculation.getTrxTransactionSurcharge(surchargeArray
                            .get(surchargeListAdapter.getLvItemPosition()));
                    onTrxDataListener.onSurchargeDataReceived(trxTransactionSurcharge);
                } else {
                    ItemEditSurchargeCalculation surchargeCalculation = new ItemEditSurchargeCalculation(getActivity());
                    // The item-level calculation takes the line's extendedPrice together with the
                    // chosen surcharge.
                    TrxTransactionSurcharge trxTransactionSurcharge = surchargeCalculation.getItemLevelSurcharge(surchargeArray
                            .get(surchargeListAdapter.getLvItemPosition()), extendedPrice);
                    onTrxDataListener.onSurchargeDataReceived(trxTransactionSurcharge);
                }

            } else {
                // Null tells the host to drop any surcharge, for example after Clear.
                onTrxDataListener.onSurchargeDataReceived(null);
            }
        }

        // The back stack is popped even when no listener is attached.
        getActivity().getFragmentManager().popBackStack();
    }

    /**
     * On clear button click
     */
    private void onClearBtnClick() {
        // Clear only resets the adapter and redraws the list; the host sees the change only when
        // back is pressed.
        surchargeListAdapter.setLvItemPosition(-1);
        surchargeListAdapter.notifyDataSetChanged();
    }

}
