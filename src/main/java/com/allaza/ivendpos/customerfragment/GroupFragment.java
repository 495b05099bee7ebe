/*
 * Lets the user pick customer groups, price groups or discount groups loaded from the local
 * database, either one group (single-choice) or several checked groups (multi-choice), and reports
 * the pick to the host activity. onAttach keeps the host as an OnCustomerDataListener, and
 * onCreateView reads the arguments, loads the rows, sets up the toolbar and attaches
 * SingleChoiceGroupAdapter or CustomerGroupAdapter. The isSingleChoice flag decides which adapter
 * field is set, so every later handler branches on it the same way. Results go out only from the
 * toolbar back button, after which the fragment pops itself off the back stack.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.CustomerGroupAdapter;
import com.allaza.ivendpos.adapter.SingleChoiceGroupAdapter;
import com.allaza.ivendpos.datamodule.CusCustomerGroup;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomerDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class GroupFragment extends Fragment implements View.OnClickListener
{
    /**
     * Host activity, set in onAttach; every result of this fragment is delivered through it.
     */
    private OnCustomerDataListener customerDataListener;
    /**
     * Read from the IsSingleChoice argument and false when there are no arguments; when true only
     * sgAdapter and groupName are used, otherwise only cgAdapter and selectedGrp.
     */
    private boolean isSingleChoice;
    private ListView customerGroupListView;
    private CustomerGroupAdapter cgAdapter;
    private SingleChoiceGroupAdapter sgAdapter;
    private boolean isNewCustomer;
    private String groupName;
    private ArrayList<String> selectedGrp;
    /**
     * Rows loaded from the database; the position held by sgAdapter indexes into this list when
     * the result is sent.
     */
    private ArrayList<CusCustomerGroup> custGrpDet;
    /**
     * Names the table to load from; null falls back to customer groups for both the rows and the
     * toolbar title.
     */
    private String groupTypeTableName;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // Failing here at attach time means the listener calls in onBackBtnClick can assume a
            // listener is present.
            customerDataListener = (OnCustomerDataListener) activity;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement customerDataListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The arguments must be read before intiToolBarAndNavDrawer, which picks the title and
        // button text from groupTypeTableName and isSingleChoice.
        if (getArguments() != null)
        {
            isNewCustomer = getArguments().getBoolean("IsNewCustomer");
            isSingleChoice = getArguments().getBoolean("IsSingleChoice");
            groupTypeTableName=getArguments().getString("GroupTypeTableName");
            if (isSingleChoice)
            {
                groupName = getArguments().getString("GroupName");
            } else
            {
                // Only multi-choice mode reads preselected groups; a missing list is replaced by
                // an all-null list below.
                selectedGrp = getArguments().getStringArrayList("SelectedGroupData");
            }
        }

        View view = inflater.inflate(R.layout.customer_group, container, false);

        intiToolBarAndNavDrawer(view);
        customerGroupListView = (ListView) view.findViewById(R.id.lv_customer_group);
        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        // The helper is opened just for the query and closed before any adapter is built.
        customerFragmentDbHelper.open();
        if(groupTypeTableName!=null){
            if (groupTypeTableName.equals("CusCustomerGroup")) {
                custGrpDet = customerFragmentDbHelper.getCusCustomerGroupDetails();
            } else if (groupTypeTableName.equals("CusCustomerPriceGroup")) {
                // Price and discount groups share one query, told apart by the table name and the
                // boolean flag (false here, true for discount).
                custGrpDet = customerFragmentDbHelper.getCusCustomerPriceAndDisGroupDetails("CusCustomerPriceGroup",false);
            } else if (groupTypeTableName.equals("CusCustomerDiscountGroup")) {
                custGrpDet = customerFragmentDbHelper.getCusCustomerPriceAndDisGroupDetails("CusCustomerDiscountGroup",true);
            }
        }else{
            custGrpDet = customerFragmentDbHelper.getCusCustomerGroupDetails();
        }
        customerFragmentDbHelper.close();

        if (isSingleChoice)
        {
            sgAdapter = new SingleChoiceGroupAdapter(getActivity(),custGrpDet,groupName);
            customerGroupListView.setAdapter(sgAdapter);
        } else
        {
            if (selectedGrp != null)
            {
                cgAdapter = new CustomerGroupAdapter(getActivity(), custGrpDet, selectedGrp);
            } else
            {
                // With no preselection, one null entry per loaded row is passed, e.g. 4 groups
                // give a list of 4 nulls, so the list lines up with the rows.
                cgAdapter = new CustomerGroupAdapter(getActivity(), custGrpDet, getNullArrayList(custGrpDet.size()));
            }

        customerGroupListView.setAdapter(cgAdapter);
        }

        return view;
    }

    /**
     * Sets up the toolbar for the current mode: the title follows groupTypeTableName, and the
     * right-hand button reads Cancel in single-choice mode and Clear in multi-choice mode,
     * matching what onClick does with it. When IvendPOSApp.isCustomTextNeeded is set, texts come
     * from getCustomLangText, given a key and the matching string resource. A non-null table name
     * outside the three known ones leaves the title as the layout set it.
     */
    private void intiToolBarAndNavDrawer(View view)
    {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        TextView titleToolbar = (TextView) view.findViewById(R.id.toolbar_title_txt);
        if(IvendPOSApp.isCustomTextNeeded) {
            if(groupTypeTableName!=null) {
                if (groupTypeTableName.equals("CusCustomerGroup")) {
                    titleToolbar.setText(IvendPOSApp.getCustomLangText("Customer_CustomerGroup",getActivity(),R.string.Customer_CustomerGroup));
                } else if (groupTypeTableName.equals("CusCustomerPriceGroup")) {
                    titleToolbar.setText(IvendPOSApp.getCustomLangText("CustomerEdit_CustomerPriceGroup",getActivity(),R.string.CustomerEdit_CustomerPriceGroup));
                } else if (groupTypeTableName.equals("CusCustomerDiscountGroup")) {
                    titleToolbar.setText(IvendPOSApp.getCustomLangText("CustomerEdit_CustomerDiscountGroup",getActivity(),R.string.CustomerEdit_CustomerDiscountGroup));
                }
            }else{
                titleToolbar.setText(IvendPOSApp.getCustomLangText("Customer_CustomerGroup",getActivity(),R.string.Customer_CustomerGroup));
            }

        }else {
            if(groupTypeTableName!=null) {
                if (groupTypeTableName.equals("CusCustomerGroup")) {
                    titleToolbar.setText(getResources().getString(R.string.Customer_CustomerGroup));
                } else if (groupTypeTableName.equals("CusCustomerPriceGroup")) {
                    titleToolbar.setText(getResources().getString(R.string.CustomerEdit_CustomerPriceGroup));
                } else if (groupTypeTableName.equals("CusCustomerDiscountGroup")) {
                    titleToolbar.setText(getResources().getString(R.string.CustomerEdit_CustomerDiscountGroup));
                }
            }else{
                titleToolbar.setText(getResources().getString(R.string.Customer_CustomerGroup));
            }

        }
        Button saveButton = (Button) view.findViewById(R.id.saveButton);
        // Clearing the transformation method shows the label as set instead of the button's
        // default all-caps form.
        saveButton.setTransformationMethod(null);
        if(IvendPOSApp.isCustomTextNeeded) {
            if(isSingleChoice) {
                saveButton.setText(IvendPOSApp.getCustomLangText("Common_Cancel",getActivity(),R.string.Common_Cancel));
            }else{
                saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear",getActivity(),R.string.Common_Clear));
            }
        }else {
            if(isSingleChoice) {
                saveButton.setText(getResources().getString(R.string.Common_Cancel));
            }else{
                saveButton.setText(getResources().getString(R.string.Common_Clear));
            }

        }
        saveButton.setCompoundDrawables(null, null, null, null);
        saveButton.setOnClickListener(this);
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar, saveButton);
        ImageButton backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        // The toolbar becomes the action bar, but its own title view and back button are used, so
        // the built-in title and home/up button are switched off.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onClick(View v)
    {
        // The right-hand button has the id saveButton in both modes; it leaves without sending in
        // single-choice mode and only clears checks in multi-choice mode.
        switch (v.getId())
        {
            case R.id.back_btn_clear_cancel_toolbar:
            {
                onBackBtnClick();
            }
            break;
            case R.id.saveButton:
            {
                if (isSingleChoice)
                {
                    onCancelBtnClick();
                } else
                {
                    onClearBtnClick();
                }
            }
            break;
        }

    }

    /**
     * The back button is the only path that reports a result. In single-choice mode the selected
     * group is sent, for any table, only when a row is selected (position -1 means none); the
     * receivers read the group's id, so null is never sent.
     */
    private void onBackBtnClick()
    {
        if (isSingleChoice)
        {

            if(groupTypeTableName != null && groupTypeTableName.equals("CusCustomerGroup")) {
                if (sgAdapter.getLvItemPosition() != -1) {
                    customerDataListener.onCustomerGroupReceived(custGrpDet.get(sgAdapter.getLvItemPosition()), isNewCustomer, groupTypeTableName);
                }
            }else if (sgAdapter.getLvItemPosition() != -1) {
                customerDataListener.onCustomerGroupReceived(custGrpDet.get(sgAdapter.getLvItemPosition()), isNewCustomer, groupTypeTableName);
            }
            // The back stack is popped whether or not a group was sent.
            getActivity().getFragmentManager().popBackStack();

        } else
        {
            ArrayList<String> selCheckBox = cgAdapter.getSelCheckBox();
            // True when at least one entry is non-null: e.g. [null, "Retail"] sends the adapter's
            // own list, while [null, null] sends a new list of two nulls rather than the
            // adapter's.
            if (checkAllItemNull(selCheckBox))
            {
                customerDataListener.onFilterGroupReceived(selCheckBox);
            } else
            {
                customerDataListener.onFilterGroupReceived(getNullArrayList(selCheckBox.size()));
            }
            getActivity().getFragmentManager().popBackStack();
            // the selected groups are sent; if none is selected (All), a list of null values is sent instead
        }

    }

    /**
     * Drops every selection and sets the adapter on the ListView again so its rows are rebuilt
     * from the cleared state, since invalidate alone only redraws the existing row views. In
     * single-choice mode, -1 is the no-selection position that onBackBtnClick checks for.
     */
    private void onClearBtnClick()
    {
        if(isSingleChoice)
        {
            sgAdapter.setLvItemPosition(-1);
            customerGroupListView.invalidate();
            customerGroupListView.setAdapter(sgAdapter);
        }

        else {
            cgAdapter.clearSelCheckBox();
            customerGroupListView.invalidate();
        customerGroupListView.setAdapter(cgAdapter);
    }
    }

    /**
     * Leaves without calling the listener.
     */
    private void onCancelBtnClick()
    {
        getActivity().getFragmentManager().popBackStack();
    }

    /**
     * Returns true as soon as one entry is non-null, and false for an empty or all-null list; e.g.
     * [null, "A"] gives true and [null, null] gives false.
     */
    private boolean checkAllItemNull(ArrayList<String> selCheckBox)
    {
        boolean selectAll = false;
        for (String grp : selCheckBox)
        {

            if (grp != null)
            {
                return true;
            }
        }
        return selectAll;
    }

    /**
     * Builds a list of size null entries; size 0 gives an empty list.
     */
    private ArrayList<String> getNullArrayList(int size)
    {
        ArrayList<String> nullArrayList = new ArrayList<>(size);
        for (int i = 0; i < size; i++)
        {
            nullArrayList.add(null);
        }
        return nullArrayList;
    }

}
