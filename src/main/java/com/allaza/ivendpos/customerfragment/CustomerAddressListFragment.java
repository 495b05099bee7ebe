/*
 * Shows a customer's billing or shipping addresses passed in as arguments and sends row taps and
 * the add button to the host activity through OnCustomerSelectionListener. The view is inflated in
 * onCreate, so the list and toolbar already exist when onCreateView simply returns it, and
 * setCustomerAddress can be called any time after onCreate. customerAddressArrayList is shared by
 * every path: the adapter displays it, taps and the add button pass it along, setCustomerAddress
 * adds to or replaces entries in it in place, and back returns it through OnCustomerDataListener
 * before popping the back stack.
 */
package com.allaza.ivendpos.customerfragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.AddressListAdapter;
import com.allaza.ivendpos.beans.CustomerAddress;
import com.allaza.ivendpos.interfacePkg.OnCustomerDataListener;
import com.allaza.ivendpos.interfacePkg.OnCustomerSelectionListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;

import java.util.ArrayList;

public class CustomerAddressListFragment extends Fragment implements View.OnClickListener {

    private AppCompatActivity activity;
    private View viewer;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private Button saveButton;
    private ImageButton backButton;
    private ListView addressListView;
    private ArrayList<CustomerAddress> customerAddressArrayList;
    private OnCustomerSelectionListener onCustomerSelectionListener;
    private OnCustomerDataListener onCustomerDataListener;
    /**
     * Chooses the toolbar title and is passed back unchanged in both callbacks; getInt yields 0 if
     * the argument is absent.
     */
    private int addressType;
    private AddressListAdapter addressListAdapter;
    private boolean isNewCustomer;
    /**
     * Only carried through to onAddressRowClick.
     */
    private boolean IsOnRightSide;
    private boolean isShippingAddressRequired;
    /**
     * Only carried through to onAddressRowClick.
     */
    private String customerKey;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host must implement both interfaces; each cast fails at attach time with its own
            // message.
            onCustomerSelectionListener = (OnCustomerSelectionListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + " must implement OnCustomerSelectionListener");
        }
        try {
            onCustomerDataListener = (OnCustomerDataListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + " must implement OnCustomerDataListener");
        }

    }

    //Reads the arguments and builds the view
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            addressType = getArguments().getInt("AddressType");
            // Without arguments this list stays null, and the add, replace and item-click paths
            // all index into it.
            customerAddressArrayList = getArguments().getParcelableArrayList("AddressArrayList");
            isNewCustomer = getArguments().getBoolean("IsNewCustomer", false);
            isShippingAddressRequired = getArguments().getBoolean("IsShippingAddressRequired", false);
            customerKey = getArguments().getString("CustomerKey");
            IsOnRightSide = getArguments().getBoolean("IsOnRightSide", false);
        }
        // Inflated with no parent, so the fragment keeps one view instance that onCreateView
        // returns each time.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.activity_taxcode_right_fragment, null, false);
        // Both calls read viewer, so they must follow the inflate above.
        initializeUIComponents();
        intiToolBarAndNavDrawer(viewer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return viewer;
    }

    //Initializes the toolbar, its title and buttons
    private void intiToolBarAndNavDrawer(View viewer) {

        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            // Only the billing value gives the billing title; every other value, including a
            // missing argument read as 0 unless 0 is the billing value, gets the shipping title.
            if (addressType != -1 && addressType == IvendEnums.AddressType.BillingAddress.getValue()) {
                titleToolbar.setText(IvendPOSApp.getCustomLangText("Customer_AddressBillingList", getActivity(), R.string.Customer_AddressBillingList));
            } else {
                titleToolbar.setText(IvendPOSApp.getCustomLangText("Customer_AddressShippingList", getActivity(), R.string.Customer_AddressShippingList));
            }
        } else {
            if (addressType != -1 && addressType == IvendEnums.AddressType.BillingAddress.getValue()) {
                titleToolbar.setText(getResources().getString(R.string.Customer_AddressBillingList));
            } else {
                titleToolbar.setText(getResources().getString(R.string.Customer_AddressShippingList));
            }
        }

        saveButton = (Button) viewer.findViewById(R.id.saveButton);
        saveButton.setTransformationMethod(null);
        // Same custom-text choice as the title: the app-wide custom text when enabled, otherwise
        // the string resource.
        if (IvendPOSApp.isCustomTextNeeded) {
            saveButton.setText(IvendPOSApp.getCustomLangText("Customer_AddressAdd", getActivity(), R.string.Customer_AddressAdd));
        } else {
            saveButton.setText(getResources().getString(R.string.Customer_AddressAdd));
        }
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar, saveButton);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        addressListView = (ListView) viewer.findViewById(R.id.lv_taxcode_items);
        addressListAdapter = new AddressListAdapter(getActivity(), customerAddressArrayList);
        addressListView.setAdapter(addressListAdapter);
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                if (onCustomerSelectionListener != null) {
                    // Sends the tapped address with its position and the whole list; a
                    // non-negative position is what setCustomerAddress treats as the entry to
                    // replace.
                    onCustomerSelectionListener.onAddressRowClick(isNewCustomer, IsOnRightSide, addressType, customerAddressArrayList.get(position), isShippingAddressRequired, position, false, customerKey, customerAddressArrayList);
                }
            }
        });
    }

    // Function call to implement button events call back
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onAddAddressBtnClick();
                break;
            default:
                break;
        }
    }

    //Handles click on back button to send the address list back and close this screen
    private void onBackBtnClick() {
        if (onCustomerDataListener != null) {
            // Returns the list including every change setCustomerAddress made while this screen
            // was open.
            onCustomerDataListener.onBillingShippingAddressArrayListReceived(isNewCustomer, addressType, customerAddressArrayList);
        }
        // Unlike the country screen, the pop happens even when no data listener is set.
        getActivity().getFragmentManager().popBackStack();
    }

    private void onAddAddressBtnClick() {
        if (onCustomerSelectionListener != null) {
            // A null address with index -1 marks a new address; -1 is the value setCustomerAddress
            // treats as append.
            onCustomerSelectionListener.onAddressRowClick(isNewCustomer, IsOnRightSide, addressType, null, isShippingAddressRequired, -1, false, customerKey, customerAddressArrayList);
        }
    }

    /**
     * Ignores a null address or one whose address1 is null. rowIndex -1 appends and refreshes the
     * adapter, creating one if none exists; any other index replaces that entry. For example, with
     * two addresses, rowIndex 1 replaces the second and -1 makes the list three long. The
     * addressType argument does not affect the result.
     */
    public void setCustomerAddress(CustomerAddress customerAddress, int addressType, int rowIndex) {

        if (customerAddress != null && customerAddress.getAddress1() != null) {
            if (rowIndex == -1) {
                customerAddressArrayList.add(customerAddress);
                if (addressListAdapter != null) {
                    addressListAdapter.notifyDataSetChanged();
                } else {
                    addressListAdapter = new AddressListAdapter(getActivity(), customerAddressArrayList);
                    addressListView.setAdapter(addressListAdapter);
                }
            } else {
                // ArrayList.set throws IndexOutOfBoundsException unless 0 <= rowIndex < size, so
                // the index must come from the current list.
                customerAddressArrayList.set(rowIndex, customerAddress);
                addressListAdapter.notifyDataSetChanged();
            }
        }
    }

}
