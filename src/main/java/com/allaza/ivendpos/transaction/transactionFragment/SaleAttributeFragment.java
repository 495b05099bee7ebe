/*
 * Lets the user fill in the sale attributes for a transaction type and hands the edited list back
 * to the host activity. The list comes from the "AttributeList" argument or, when that is missing
 * or empty, from the database for the "TrxType" argument. It is shown through SaleAttributeAdapter
 * and edited in place, both by the adapter and by the public update methods. Saving runs
 * AttributeValidation and only returns the list through OnTransactionDataListener, closing the
 * screen, when no message comes back. The host must implement both SaleAttributeEventsListener and
 * OnTransactionDataListener.
 */
package com.allaza.ivendpos.transaction.transactionFragment;

import android.app.Activity;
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
import com.allaza.ivendpos.adapter.SaleAttributeAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.OnTransactionDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class SaleAttributeFragment extends BaseFragment implements View.OnClickListener{
    private View viewer;
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private ImageButton backButton, saveButton;
    private ArrayList<AttributeList> attrList;
    private String trxType;
    private ListView saleAttrListView;
    private SaleAttributeAdapter attributeAdapter;
    private OnTransactionDataListener transactionDataListner;
    private SaleAttributeEventsListener listener;

    /**
     * Throws a ClassCastException at once if the host does not implement each interface. onAttach
     * runs before onCreate, so listener is already set when the adapter is built in
     * initializeUIComponents.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (SaleAttributeEventsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnPurchaseItemListener");
        }

        try {
            transactionDataListner = (OnTransactionDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnTransactionDataListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            trxType = getArguments().getString("TrxType");
            attrList = getArguments().getParcelableArrayList("AttributeList");
        }
        // Inflated in onCreate, after the arguments are read, because initializeUIComponents needs
        // both the view and attrList; onCreateView only returns it.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.attribute_layout, null);
        initializeUIComponents();
        intiToolBarAndNavDrawer(viewer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        return viewer;
    }

    private void intiToolBarAndNavDrawer(View view) {
        activity = (AppCompatActivity) getActivity();
        toolbar = view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = view.findViewById(R.id.toolbar_title_txt);

        if(IvendPOSApp.isCustomTextNeeded)
            titleToolbar.setText(IvendPOSApp.getCustomLangText("SaleAttribute_Title", getActivity(), R.string.SaleAttribute_Title));
        else
            titleToolbar.setText(getResources().getString(R.string.SaleAttribute_Title));

        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);

        // The save button is searched for in the whole view and the back button only inside the
        // toolbar; both route to this fragment's onClick.
        saveButton = (ImageButton) view.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        saleAttrListView = (ListView) viewer.findViewById(R.id.saleAttributeListView);

        // A non-empty list passed in the arguments is kept as is; a null or empty one is replaced
        // by the stored attributes for trxType.
        if (attrList != null && attrList.size() > 0)
            ;
        else
            attrList = getSaleAttributeList();

        // The adapter gets the same list object, so edits made through it and through the update
        // methods below land in attrList, which is what save validates and returns.
        attributeAdapter = new SaleAttributeAdapter(getActivity(), attrList, listener);
        saleAttrListView.setAdapter(attributeAdapter);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.backButton:
                onCancelBtnClick();
                break;
            case R.id.saveButton:
                onSaveBtnClick();
                break;
        }
    }

    private void onCancelBtnClick() {
        getActivity().getFragmentManager().popBackStack();
    }

    private void onSaveBtnClick() {
        // A non-null message means the required-field check failed. The list is redrawn with a
        // fresh adapter, the message is shown and the screen stays open.
        String message = AttributeValidation.checkToFindRequiredFieldStatus(attrList);
        if (message != null) {
            attributeAdapter = new SaleAttributeAdapter(getActivity(), attrList, listener);
            saleAttrListView.setAdapter(attributeAdapter);

            showAlert(message);
        } else {
            // Only when the message is null is the list passed to the host and the fragment
            // popped.
            if(transactionDataListner != null)
                transactionDataListner.onSaleAttributeDataReceived(attrList);

            getActivity().getFragmentManager().popBackStack();
        }
    }

    /**
     * Opens the helper, reads the sale attributes for trxType, then closes the helper again.
     */
    private ArrayList<AttributeList> getSaleAttributeList() {
        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        ArrayList<AttributeList> attrList = dbHelper.getSaleAttributeList(trxType);
        dbHelper.close();
        return attrList;
    }

    /**
     * Stores the chosen value keys and display string on the first attribute whose key equals
     * attributeKey ignoring case, then refreshes the list. Does nothing when the list is null or
     * empty. If no key matches, nothing changes but the adapter is still notified.
     */
    public void updateAttributeValidValues(String selectedValList, String selectedValStr, String attributeKey) {
        if(attrList != null && attrList.size() > 0) {
            for(int i = 0; i < attrList.size(); i++) {
                if(attrList.get(i).getAttributeKey().equalsIgnoreCase(attributeKey)) {
                    attrList.get(i).setValidValueKey(selectedValList);
                    attrList.get(i).setValidValuesStr(selectedValStr);
                    break;
                }
            }
            if(attributeAdapter != null)
                attributeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the same lookup as updateAttributeValidValues: the first attribute matching attrKey
     * ignoring case gets the customer code as its display string and the reward number as its
     * additional value.
     */
    public void updateCustomer(String attrKey, String customerCode, String customerRewardNumber) {
        if(attrList != null && attrList.size() > 0) {
            for(int i = 0; i < attrList.size(); i++) {
                if(attrList.get(i).getAttributeKey().equalsIgnoreCase(attrKey)) {
                    attrList.get(i).setValidValuesStr(customerCode);
                    attrList.get(i).setAdditionValue(customerRewardNumber);
                    break;
                }
            }
            if(attributeAdapter != null)
                attributeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the same lookup again, storing code as the display string and val as the additional
     * value for a chosen product.
     */
    public void updateProduct(String attrKey, String code, String val) {
        if(attrList != null && attrList.size() > 0) {
            for(int i = 0; i < attrList.size(); i++) {
                if(attrList.get(i).getAttributeKey().equalsIgnoreCase(attrKey)) {
                    attrList.get(i).setValidValuesStr(code);
                    attrList.get(i).setAdditionValue(val);
                    break;
                }
            }
            if(attributeAdapter != null)
                attributeAdapter.notifyDataSetChanged();
        }
    }
}
