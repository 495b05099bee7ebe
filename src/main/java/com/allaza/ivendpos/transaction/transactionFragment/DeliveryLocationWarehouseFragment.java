/*
 * Lets the user pick the warehouse a delivery comes from and returns the choice to the host
 * activity. onCreate reads the key of the warehouse already chosen. onCreateView inflates the view
 * and fills the list, whose contents depend on two enterprise delivery flags read from the local
 * database, and preselects the row matching that key. The Clear button deselects the row in the
 * adapter. The back button reports the selected warehouse, or three nulls when none is selected,
 * and then pops the fragment.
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
import com.allaza.ivendpos.adapter.DeliveryLocWarehouseAdapter;
import com.allaza.ivendpos.beans.WarehouseIQ;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnTransactionDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;

import java.util.ArrayList;
import java.util.HashMap;

public class DeliveryLocationWarehouseFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach; a host that does not implement OnTransactionDataListener makes attachment
     * fail with a ClassCastException.
     */
    private OnTransactionDataListener onTrxDataListener;
    private ArrayList<WarehouseIQ> warehouseArrList;
    private DeliveryLocWarehouseAdapter deliveryLocWarehouseAdapter;
    /**
     * Key of the warehouse already chosen, from the "WarehouseKey" argument; it is null when there
     * are no arguments, and then no row is preselected.
     */
    private String warehouseKey;
    private View viewer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onTrxDataListener = (OnTransactionDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnTransactionDataListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            warehouseKey = getArguments().getString("WarehouseKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the sales person layout, which is why the list id below carries a sales person
        // name.
        View v = inflater.inflate(R.layout.sales_person, container,
                false);
        viewer = v;
        initializeUIComponents();
        intiToolBarAndNavDrawer(v);

        return v;
    }

    private void intiToolBarAndNavDrawer(View v) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.customer_edit_toolbar);
        TextView titleToolbar = (TextView) v.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded)
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Warehouse_Title", getActivity(), R.string.Warehouse_Title));
        else
            titleToolbar.setText(getResources().getString(R.string.Warehouse_Title));
        // The saveButton id serves as a Clear button here: it gets the Clear label and no
        // drawables, and onClick routes it to onClearBtnClick.
        Button saveButton= (Button) v.findViewById(R.id.saveButton);
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded)
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", getActivity(), R.string.Common_Clear));
        else
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        CommonMethods.setFortDisplayBold(getActivity(),titleToolbar,saveButton);
        saveButton.setCompoundDrawables(null,null,null,null);
        saveButton.setOnClickListener(this);
        ImageButton cancelButton = (ImageButton) toolbar
                .findViewById(R.id.back_btn_clear_cancel_toolbar);
        cancelButton.setOnClickListener(this);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        ListView warehouseListView = (ListView) viewer
                .findViewById(R.id.lv_sales_personItem_salesEditScreen);

        // The enterprise flags are read with their own helper, which is closed before the
        // warehouse helper is opened.
        InvProductDBHelper obj = new InvProductDBHelper();
        obj.open();
        HashMap<String,Integer> deliveryDetailsHashMap = obj.getDeliveryCheckFromEnterprise();
        obj.close();

        ItemEditDBHelper warehouseDB = new ItemEditDBHelper();
        warehouseDB.open();

        // If both flags are 1, all warehouses are listed. If only CanDeliverFromGeneralWarehouse
        // is 1, only general warehouses are listed; if only UseInterstoreTransaction is 1, only
        // retail ones are. The type filter is passed as a string: "ALL" or the enum's numeric
        // value.
        if(deliveryDetailsHashMap.get("CanDeliverFromGeneralWarehouse") == 1
                && deliveryDetailsHashMap.get("UseInterstoreTransaction") == 1){
            warehouseArrList = warehouseDB.getWarehouseDetails("ALL");
        }else if(deliveryDetailsHashMap.get("CanDeliverFromGeneralWarehouse") == 1
                && deliveryDetailsHashMap.get("UseInterstoreTransaction") == 0) {
            warehouseArrList = warehouseDB.getWarehouseDetails("" + IvendEnums.WarehouseType.General.getValue());
        }else if(deliveryDetailsHashMap.get("UseInterstoreTransaction") == 1
                && deliveryDetailsHashMap.get("CanDeliverFromGeneralWarehouse") == 0) {
            warehouseArrList = warehouseDB.getWarehouseDetails("" + IvendEnums.WarehouseType.Retail.getValue());
        }

        warehouseDB.close();

        // Index of the preselected row, found by a case-insensitive key match. It stays -1 when
        // the key is null, the list is empty or no warehouse matches. For keys W1 and W2 and a
        // stored key w2, pos becomes 1.
        int pos = -1;
        if (warehouseKey != null && warehouseArrList.size() != 0) {
            for (int i = 0; i < warehouseArrList.size(); i++) {
                if (warehouseArrList.get(i).getWarehouseKey()
                        .equalsIgnoreCase(warehouseKey)) {
                    pos = i;
                    break;
                }
            }
        }
        deliveryLocWarehouseAdapter = new DeliveryLocWarehouseAdapter(
                getActivity(), warehouseArrList, pos);
        warehouseListView.setAdapter(deliveryLocWarehouseAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveButton:
                onClearBtnClick();
                break;
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            default:
                break;
        }
    }

    private void onClearBtnClick() {
        // Resets only the adapter's selection; nothing is reported until the back button, which
        // then sends three nulls.
        deliveryLocWarehouseAdapter.setLvItemPosition(-1);
        deliveryLocWarehouseAdapter.notifyDataSetChanged();
    }

    private void onBackBtnClick() {
        // The listener is always called before the fragment is popped. It gets the selected
        // warehouse's key, id and description, or three nulls when the position is -1.
        int position = deliveryLocWarehouseAdapter.getLvItemPosition();
        if (position != -1) {
            onTrxDataListener.onWarehouseIdReceived(warehouseArrList.get(position).getWarehouseKey(), warehouseArrList.get(position).getId(),
                    warehouseArrList.get(position).getDescription());
            getActivity().getFragmentManager().popBackStack();
        } else {
            onTrxDataListener.onWarehouseIdReceived(null,null, null);
            getActivity().getFragmentManager().popBackStack();
        }
    }
}
