/*
 * Lists the valid values of one sale or line attribute and returns the chosen value to the host
 * activity when the user goes back. onCreate reads the attribute key, the current value key and
 * the sale/line flag from the arguments. onCreateView loads the matching values from the local
 * database and gives them to an adapter that is told the current key. The back button reads the
 * adapter's selected position and, when one is set, reports that value's key and id with the
 * attribute key and flag before popping the fragment.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.AttributeValidValuesAdapter;
import com.allaza.ivendpos.datamodule.AttributeValidValues;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.OnTransactionDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class AttributeValidValuesFragment extends Fragment implements View.OnClickListener {
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private ImageButton backButton;
    private ImageButton saveButton;
    /**
     * Assigned in onAttach; a host that does not implement OnTransactionDataListener causes a
     * ClassCastException.
     */
    private OnTransactionDataListener trxDataListener;
    private View viewer;
    private ListView validValuesListView;
    private ArrayList<AttributeValidValues> validValues;
    private AttributeValidValuesAdapter validValuesAdapter;
    private String attributeKey;
    private String validValueKey;
    /**
     * Chooses which attribute type the values are read for: Sale when true, TransactionItem when
     * false. Missing arguments leave it false.
     */
    private boolean isFromSalesAttribute;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            trxDataListener = (OnTransactionDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnTransactionDataListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            attributeKey = getArguments().getString("AttributeKey");
            validValueKey = getArguments().getString("ValidValueKey");
            isFromSalesAttribute=getArguments().getBoolean("IsFromSalesAttribute");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewer = inflater.inflate(R.layout.attribute_valid_values_list,
                container, false);
        // initializeUIComponents looks up views through the viewer field, so viewer must be
        // assigned before this call.
        initializeUIComponents();
        intiToolBarAndNavDrawer(viewer);
        return viewer;
    }

    private void initializeUIComponents(){
        validValuesListView = (ListView) viewer
                .findViewById(R.id.attrValidValuesList);
        validValues = getLineAttributeList();
        validValuesAdapter = new AttributeValidValuesAdapter(getActivity(), validValues,
                validValueKey);
        validValuesListView.setAdapter(validValuesAdapter);
    }
    private void intiToolBarAndNavDrawer(View v) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) v.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) v.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded)
            titleToolbar.setText(IvendPOSApp.getCustomLangText(
                    "SaleAttribute_ValidValues", getActivity(),
                    R.string.SaleAttribute_ValidValues));
        else
            titleToolbar.setText(getResources().getString(
                    R.string.SaleAttribute_ValidValues));
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);
        saveButton = (ImageButton) v.findViewById(R.id.saveButton);
        // Hidden, because the choice is confirmed by going back; onClick acts only on the back
        // button id.
        saveButton.setVisibility(View.INVISIBLE);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a database helper for this single query and closes it afterwards. The attribute type
     * is passed as the string form of the enum's numeric value.
     */
    private ArrayList<AttributeValidValues> getLineAttributeList() {
        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        ArrayList<AttributeValidValues> arr = null;
        if(isFromSalesAttribute){
            arr =dbHelper.getAttributeValidValues(attributeKey, String
                    .valueOf(IvendEnums.AttributeType.Sale.getValue()));
        }else{
            arr = dbHelper.getAttributeValidValues(attributeKey, String
                    .valueOf(IvendEnums.AttributeType.TransactionItem.getValue()));
        }
        dbHelper.close();
        return arr;
    }

    private void onBackBtnClick() {
        // -1 means no row is selected. In that case, or when no listener is set, the fragment is
        // popped without a report, so the host receives no call.
        int position = validValuesAdapter.getLvItemPosition();
        if (position != -1 && trxDataListener != null) {
            Mylog.i("AttrValidValues", "Position=" + position);

            trxDataListener.onAttributeValidValuesDataReceived(
                    validValues.get(position).getValidValueKey(), validValues
                            .get(position).getId(), attributeKey,isFromSalesAttribute);
            // popBackStackImmediate pops synchronously, after the listener has already received
            // the chosen value.
            getActivity().getFragmentManager().popBackStackImmediate();
        } else {
            getActivity().getFragmentManager().popBackStackImmediate();
        }

    }

}
