/*
 * Shows a single-choice list of sales persons read from the item-edit database and pre-selects the
 * one whose user key matches the "SalesPersonKey" argument. On back, it hands the chosen LbrUser,
 * or null, to the host activity through OnTransactionDataListener and then pops the fragment back
 * stack. onAttach captures the listener, onCreateView loads the list and builds the adapter, and
 * the clear button resets the adapter's selection to -1. The adapter holds the current selection
 * as a position that onBackBtnClick uses as an index into salesPersonArray, so the adapter and the
 * field must share the same list.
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
import com.allaza.ivendpos.adapter.SalesPersonAdapter;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnTransactionDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

/**
 * Sales Person Fragment For Item Edit Screen
 */
public class SalesPersonFragment extends Fragment implements View.OnClickListener {

    private Toolbar toolbar;
    private AppCompatActivity activity;
    private TextView titleToolbar;
    private ImageButton backButton;
    private Button saveButton;
    private ListView lvSalesPerson;
    /**
     * Holds the selected row position for the sales person list; -1 means no row is selected.
     */
    private SalesPersonAdapter surchargeAdapter;
    private ArrayList<LbrUser> salesPersonArray;
    private OnTransactionDataListener onTrxDataListener;
    /**
     * Key of the sales person already set on the line, taken from the arguments; it stays null
     * when no arguments are given.
     */
    private String salesPersonKey;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Casting here makes attaching fail at once, with a readable message, if the host
            // activity does not implement the listener that the back button later calls.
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.sales_person, container, false);

        // Without arguments salesPersonKey stays null, so no row is pre-selected.
        if (getArguments() != null) {
            salesPersonKey = getArguments().getString("SalesPersonKey");
        }
        lvSalesPerson = view.findViewById(R.id.lv_sales_personItem_salesEditScreen);
        // The helper is opened only long enough to read the list; the list is kept in a field so
        // the back handler can index into it.
        ItemEditDBHelper itemDB = new ItemEditDBHelper();
        itemDB.open();
        salesPersonArray = itemDB.getSalesPersonList();
        itemDB.close();

        // -1 means nothing is pre-selected. For example, if the key is "ab" and the user at index
        // 2 has key "AB", the comparison ignores case and the position becomes 2. The first match
        // wins, and an empty list leaves -1.
        int selectedItemPosition = -1;
        if (salesPersonKey != null && salesPersonArray.size() != 0) {
            for (int index = 0; index < salesPersonArray.size(); index++) {
                String productKey = salesPersonArray.get(index).getUserKey();
                if (productKey.equalsIgnoreCase(salesPersonKey)) {
                    selectedItemPosition = index;
                    break;
                }
            }
        }

        // The adapter gets the same list instance that onBackBtnClick reads by position.
        surchargeAdapter = new SalesPersonAdapter(getActivity(), salesPersonArray, selectedItemPosition);
        lvSalesPerson.setAdapter(surchargeAdapter);

        intiToolBarAndNavDrawer(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * To initialize toolbar and nav drawer
     *
     * @param view
     */
    private void intiToolBarAndNavDrawer(View view) {
        // The host must be an AppCompatActivity for this cast; the title comes from the custom
        // language text when isCustomTextNeeded is set, otherwise from the string resource.
        activity = ((AppCompatActivity) getActivity());
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) view.findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("ItemEdit_SalesPerson", getActivity(), R.string.ItemEdit_SalesPerson));
        } else {
            titleToolbar.setText(getResources().getString(R.string.ItemEdit_SalesPerson));
        }

        saveButton = view.findViewById(R.id.saveButton);
        // Clearing the transformation method drops the button's default all-caps styling, so the
        // label shows exactly as set.
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded) {
            // In this screen the save button acts as a Clear button.
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", getActivity(), R.string.Common_Clear));
        } else {
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        }
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar, saveButton);
        // Removing the compound drawables leaves the button showing text only.
        saveButton.setCompoundDrawables(null, null, null, null);
        saveButton.setOnClickListener(this);
        backButton = toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        // The toolbar becomes the action bar, with its title and home navigation turned off,
        // because the layout supplies its own title view and back button.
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

        // The position reflects the latest tap or Clear, not only the pre-selection made in
        // onCreateView.
        int lvItemPosition = surchargeAdapter.getLvItemPosition();

        if (onTrxDataListener != null) {
            if (lvItemPosition != -1) {
                LbrUser salesPersonData = salesPersonArray.get(lvItemPosition);
                onTrxDataListener.onSalesPersonDataReceived(salesPersonData);
            } else {
                // Null tells the host that no sales person is chosen, for example after Clear.
                onTrxDataListener.onSalesPersonDataReceived(null);
            }
        }
        // The back stack is popped even when no listener is attached.
        getActivity().getFragmentManager().popBackStack();
    }

    /**
     * On clear button click
     */
    private void onClearBtnClick() {
        // Clear only resets the adapter and redraws the list; the host learns of it only when back
        // is pressed.
        surchargeAdapter.setLvItemPosition(-1);
        surchargeAdapter.notifyDataSetChanged();
    }


}
