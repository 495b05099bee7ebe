/*
 * Shows a customer's contacts passed in as arguments and sends row taps and the add button to the
 * host activity through OnCustomerSelectionListener. The view is inflated in onCreate, so the list
 * exists before onCreateView returns it, and setCustomerContact or updateContactList can be called
 * any time after onCreate. customerContactArrayList is edited in place by setCustomerContact or
 * swapped whole by updateContactList. Back returns whichever list is current through
 * OnCustomerDataListener, then pops the back stack.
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
import com.allaza.ivendpos.adapter.ContactListAdapter;
import com.allaza.ivendpos.datamodule.CustomerContact;
import com.allaza.ivendpos.interfacePkg.OnCustomerDataListener;
import com.allaza.ivendpos.interfacePkg.OnCustomerSelectionListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class CustomerContactListFragment extends Fragment implements View.OnClickListener {

    private AppCompatActivity activity;
    private View viewer;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private Button saveButton;
    private ImageButton backButton;
    private ListView contactListView;
    private ArrayList<CustomerContact> customerContactArrayList;
    private OnCustomerSelectionListener onCustomerSelectionListener;
    private OnCustomerDataListener onCustomerDataListener;
    private ContactListAdapter contactListAdapter;
    private boolean isNewCustomer;
    private boolean IsOnRightSide;
    /**
     * Only carried through to onContactListItemClick.
     */
    private String customerKey;
    private boolean isFromCustomerEdit;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must implement both interfaces; each failed cast is reported with the interface
        // it needed.
        try {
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
            isNewCustomer = getArguments().getBoolean("IsNewCustomer", false);
            isFromCustomerEdit = getArguments().getBoolean("IsFromCustomerEdit", false);
            // Without arguments this list stays null, and the add, replace and item-click paths
            // all index into it.
            customerContactArrayList = getArguments().getParcelableArrayList("ContactArrayList");
            customerKey = getArguments().getString("CustomerKey");
            // getBoolean already yields false when the key is absent.
            IsOnRightSide = getArguments().getBoolean("IsOnRightSide");
        }
        // Inflated with no parent, so one view instance is kept and returned by onCreateView.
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
            // When custom text is enabled, the title comes from the app-wide custom text, with the
            // string resource passed as well; otherwise it comes from the resource.
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Customer_ContactList", getActivity(), R.string.Customer_ContactList));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Customer_ContactList));
        }

        saveButton = (Button) viewer.findViewById(R.id.saveButton);
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded) {
            saveButton.setText(IvendPOSApp.getCustomLangText("Customer_ContactAdd", getActivity(), R.string.Customer_ContactAdd));
        } else {
            saveButton.setText(getResources().getString(R.string.Customer_ContactAdd));
        }
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        // Applies the bold display to the title and the add button once both hold their final
        // text.
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar, saveButton);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        contactListView = (ListView) viewer.findViewById(R.id.lv_taxcode_items);
        contactListAdapter = new ContactListAdapter(getActivity(), customerContactArrayList);
        contactListView.setAdapter(contactListAdapter);
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Send back the clicked contact to open it for editing
                if (onCustomerSelectionListener != null) {
                    // The position sent here is what setCustomerContact later treats as the entry
                    // to replace when it is non-negative.
                    onCustomerSelectionListener.onContactListItemClick(isNewCustomer, IsOnRightSide, customerContactArrayList.get(position), position, false, customerKey, customerContactArrayList);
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
                onAddContactBtnClick();
                break;
            default:
                break;
        }
    }

    //Handles click on back button to send the contact list back and close this screen
    private void onBackBtnClick() {

        if (onCustomerDataListener != null) {
            // The list returned is the current field, so it reflects any updateContactList call as
            // well as in-place edits.
            onCustomerDataListener.onContactArrayListReceived(isNewCustomer, customerContactArrayList);
        }
        // The pop happens whether or not a data listener is set.
        getActivity().getFragmentManager().popBackStack();
    }

    private void onAddContactBtnClick() {
        if (onCustomerSelectionListener != null) {
            // A null contact with index -1 marks a new contact; -1 is the value setCustomerContact
            // treats as append.
            onCustomerSelectionListener.onContactListItemClick(isNewCustomer, IsOnRightSide, null, -1, false, customerKey, customerContactArrayList);
        }
    }

    /**
     * Ignores a null contact or one whose first name is null. rowIndex -1 appends and refreshes
     * the adapter, creating one if none exists; any other index replaces that entry. For example,
     * with three contacts, rowIndex 0 replaces the first and -1 makes the list four long.
     */
    public void setCustomerContact(CustomerContact customerContact, int rowIndex) {
        if (customerContact != null && customerContact.getFirstName() != null) {
            if (rowIndex == -1) {
                customerContactArrayList.add(customerContact);
                if (contactListAdapter != null) {
                    contactListAdapter.notifyDataSetChanged();
                } else {
                    contactListAdapter = new ContactListAdapter(getActivity(), customerContactArrayList);
                    contactListView.setAdapter(contactListAdapter);
                }
            } else {
                // ArrayList.set throws IndexOutOfBoundsException unless 0 <= rowIndex < size, so
                // the index must refer to the current list, which may have been swapped by
                // updateContactList.
                customerContactArrayList.set(rowIndex, customerContact);
                contactListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * After this call, the new list is the one sent back on back press and the one used by later
     * adds, replacements and row clicks. A new adapter is built on it so the rows show this list.
     */
    public void updateContactList(ArrayList<CustomerContact> customerContactArrayList) {
        this.customerContactArrayList = customerContactArrayList;
        // Both branches build a new adapter on the new list; the existing adapter was built on the
        // previous list, so only refreshing it would not switch the rows to the new list.
        if (contactListAdapter != null) {
            contactListAdapter = new ContactListAdapter(getActivity(), customerContactArrayList);
            contactListView.setAdapter(contactListAdapter);
        } else {
            contactListAdapter = new ContactListAdapter(getActivity(), customerContactArrayList);
            contactListView.setAdapter(contactListAdapter);
        }

    }

}
