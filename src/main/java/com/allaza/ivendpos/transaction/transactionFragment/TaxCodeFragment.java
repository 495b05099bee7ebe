/*
 * Shows the tax codes loaded from the database, with the row whose key matches the passed-in key
 * pre-selected, and sends the row the user picks back to the host activity. onAttach keeps the
 * host as up to two listener types. onCreateView reads the arguments, loads the list, finds the
 * starting row and builds the adapter. The toolbar back button reads the adapter's current row and
 * reports it to either the customer-address listener or the transaction listener, depending on the
 * IsFromCustomerAddress argument, and then pops the back stack. The other toolbar button, labelled
 * as cancel, pops without reporting anything.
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
import com.allaza.ivendpos.adapter.TaxItemAdapter;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomerDataListener;
import com.allaza.ivendpos.interfacePkg.OnTransactionDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class TaxCodeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = TaxCodeFragment.class.getName();
    /**
     * These four values come from the fragment arguments; without arguments the key stays null and
     * the flags stay false.
     */
    private String taxCodeKey;
    private boolean isNewCustomer;
    private boolean isFromSaleTaxCode;
    private boolean isFromCustomerAddress;
    private ArrayList<TaxCode> taxCodeDetails;
    private TaxItemAdapter tAdapter;
    private OnTransactionDataListener onTrxDataListener;
    private OnCustomerDataListener customerDataListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each cast has its own try, so a host that implements only one interface still sets the
        // other field; a failed cast only logs and leaves its field null, which onBackBtnClick
        // checks.
        try {
                onTrxDataListener = (OnTransactionDataListener) activity;
            }catch (Exception e){
            Mylog.e(TAG,e.getLocalizedMessage());
        }
            try{
                customerDataListener = (OnCustomerDataListener)activity;
            }catch (Exception e){
                Mylog.e(TAG,e.getLocalizedMessage());
            }
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.activity_taxcode_right_fragment,container,false);
        if(getArguments() != null){
            taxCodeKey = getArguments().getString("TaxCodeKey");
            isNewCustomer = getArguments().getBoolean("IsNewCustomer");
            isFromSaleTaxCode = getArguments().getBoolean("IsFromSaleTaxCode");
            isFromCustomerAddress = getArguments().getBoolean("IsFromCustomerAddress");
        }
        // The helper is opened just for this one query and closed right after it;
        // isFromSaleTaxCode is passed through to pick which tax codes are loaded.
        ItemEditDBHelper dbHelper = new ItemEditDBHelper();
        dbHelper.open();
        taxCodeDetails = dbHelper.getTaxCodeItemList(isFromSaleTaxCode);
        dbHelper.close();
        // -1 means no row is pre-selected. The match ignores case and the first hit wins; for
        // example, key "abc" against a list whose third entry has key "ABC" gives pos 2. A null
        // key skips the search.
        int pos = -1;
        if(taxCodeKey != null){
            if(taxCodeDetails.size() != 0){
                for (int i = 0; i < taxCodeDetails.size(); i++) {
                    if(taxCodeDetails.get(i).getTaxCodeKey().equalsIgnoreCase(taxCodeKey)){
                        pos = i;
                        break;
                    }
                }
            }
        }
        ListView lv_taxcode_items = view.findViewById(R.id.lv_taxcode_items);
        // The adapter receives the starting row, and onBackBtnClick later reads the user's choice
        // back with getLvItemPosition.
        tAdapter = new TaxItemAdapter(getActivity(),taxCodeDetails,pos);
        lv_taxcode_items.setAdapter(tAdapter);
        intiToolBarAndNavDrawer(view);
        return  view;
    }
    private void intiToolBarAndNavDrawer(View v){
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Toolbar customToolbarForActivity = v.findViewById(R.id.customer_edit_toolbar);

        TextView title= v.findViewById(R.id.toolbar_title_txt);

        if(IvendPOSApp.isCustomTextNeeded)
            title.setText(IvendPOSApp.getCustomLangText("ItemEdit_TaxCode",getActivity(),R.string.ItemEdit_TaxCode) );
        else
            title.setText(getResources().getString(R.string.ItemEdit_TaxCode));

        Button saveButton = v.findViewById(R.id.saveButton);


        // Removing the transformation method stops the button's default all-caps styling, so the
        // label shows as set.
        saveButton.setTransformationMethod(null);

        if(IvendPOSApp.isCustomTextNeeded)
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Cancel",getActivity(),R.string.Common_Cancel));
        else
            saveButton.setText(getResources().getString(R.string.Common_Cancel));


        CommonMethods.setFortDisplayBold(getActivity(), title, saveButton);

        // Clears any compound drawables so only the text label appears on the button.
        saveButton.setCompoundDrawables(null, null, null, null);
        saveButton.setOnClickListener(this);

        ImageButton imageButton= customToolbarForActivity.findViewById(R.id.back_btn_clear_cancel_toolbar);
        imageButton.setOnClickListener(this);

        // The fragment's own toolbar becomes the activity's action bar; its built-in title and
        // home button are turned off because the layout's title TextView is used in their place.
        activity.setSupportActionBar(customToolbarForActivity);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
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
    private void onBackBtnClick(){
        // pos is an index into taxCodeDetails; -1 means nothing is selected, and then nothing is
        // reported but the fragment still closes.
        int pos = tAdapter.getLvItemPosition();
        if (isFromCustomerAddress){
            if(customerDataListener != null){
                if(pos!= -1){
                    TaxCode taxCode = taxCodeDetails.get(pos);
                    customerDataListener.onAddressTaxCodeReceived(isNewCustomer,isFromSaleTaxCode,taxCode);
                }
            }
        }else{
            if(onTrxDataListener != null){
                if(pos!= -1) {
                    TaxCode taxCode = taxCodeDetails.get(pos);
                    // The constant 1 is passed through as it stands together with the chosen tax
                    // code.
                    onTrxDataListener.onTaxCodeDataReceived(1, taxCode);
                }
            }
        }
        // The back stack is popped whether or not a selection was reported.
        getActivity().getFragmentManager().popBackStack();

    }
    private void onClearBtnClick(){
        getActivity().getFragmentManager().popBackStack();
    }
    @Override
    public void onStart(){
        super.onStart();
    }
}
