/*
 * Shows a searchable list of states for one country and hands the chosen state back to the hosting
 * activity. onCreateView reads the new-customer flag, state key and country key from the
 * arguments, sets up the toolbar, then loads the list with an empty filter. Each search action
 * reloads it through a fresh database query and a new adapter. The toolbar's back button reports
 * the adapter's selected row, or null when nothing is selected, to the activity's
 * OnCustomerDataListener and then pops the fragment; the clear button only resets the selection.
 * The host activity has to implement that listener or attaching fails.
 */
package com.allaza.ivendpos.customerfragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.StateListAdapter;
import com.allaza.ivendpos.datamodule.StateList;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomerDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;
import java.util.Locale;

public class StateFragment extends Fragment implements android.view.View.OnClickListener{
    private View viewer;
    private EditText searchEdTxt;
    private Button saveButton;
    private ImageButton backButton;
    private TextView titleToolbar;
    /**
     * Replaced together with surchargeAdapter on every query, so the adapter's selected position
     * always indexes the list that adapter was built from.
     */
    private ArrayList<StateList> stateList;
    private StateListAdapter surchargeAdapter;
    private Toolbar toolbar;
    private AppCompatActivity activity;
    private ListView lvState;
    /**
     * Read from the arguments; both stay null when no arguments are given, and countryKey scopes
     * every state query.
     */
    private String stateKey, countryKey;
    private OnCustomerDataListener customerDataListener;
    /**
     * Passed back unchanged with each state result; stays false when no arguments are set.
     */
    private boolean isNewCustomer=false;

    @Override
    public void onAttach(Activity newActivity) {
        super.onAttach(newActivity);
        try {
            // A failing cast is rethrown with the activity's name, so a host without the listener
            // fails at attach time rather than on the first back press.
            customerDataListener = (OnCustomerDataListener) newActivity;
        } catch (ClassCastException e) {
            throw new ClassCastException(newActivity.toString() + " must implement OnCustomerDataListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewer=inflater.inflate(R.layout.state_fragment_layout, container, false);
        if(getArguments()!=null){
            isNewCustomer=getArguments().getBoolean("IsNewCustomer");
            stateKey=getArguments().getString("StateKey");
            countryKey=getArguments().getString("CountryKey");
        }
        // The toolbar is set up first, and lvState has to be found before filterSelectionQuery
        // runs, because that method sets the list's adapter.
        intiToolBarAndNavDrawer(viewer);
        lvState=(ListView)viewer.findViewById(R.id.lv_state_stateFragment);
        searchEdTxt=(EditText)viewer.findViewById(R.id.search_state);
        // The first load uses an empty name filter.
        filterSelectionQuery("");
        searchEdTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(getActivity());
                    // The query text is lowercased with the default locale and trimmed, so "
                    // Texas " is searched as "texas".
                    filterSelectionQuery(v.getText().toString().toLowerCase(Locale.getDefault()).trim());
                    handled = true;
                }
                // Returns false for other editor actions, so their default handling still runs.
                return handled;
            }
        });

        return  viewer;
    }

    private void intiToolBarAndNavDrawer(View view) {
        activity=(AppCompatActivity)getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        titleToolbar=(TextView)view.findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded)
        {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Customer_State", getActivity(), R.string.Customer_State));
        }
        else
        {
            titleToolbar.setText(getResources().getString(R.string.Customer_State));
        }

        saveButton=(Button)view.findViewById(R.id.saveButton);
        // Clearing the transformation method shows the label as written instead of in the button's
        // default all-caps form.
        saveButton.setTransformationMethod(null);

        if (IvendPOSApp.isCustomTextNeeded)
        {
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", getActivity(), R.string.Common_Clear));
        }
        else
        {
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        }

        // Strips any icons from this button, which is labelled and used as the clear button here.
        saveButton.setCompoundDrawables(null,null,null,null);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        CommonMethods.setFortDisplayBold(getActivity(),titleToolbar,saveButton);

        // The action bar's title, home-as-up arrow and home button are switched off, so only the
        // layout's own title text and back button are shown.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onClearBtnClick();
                break;
        }
    }

    private void onBackBtnClick(){
        if(customerDataListener != null) {
            // For example, position 2 sends stateList.get(2); after a clear the position is -1 and
            // null is sent instead.
            if (surchargeAdapter.getLvItemPosition()>=0){
                customerDataListener.onCustomerStateReceived(stateList.get(surchargeAdapter.getLvItemPosition()),isNewCustomer);
            }else{
                customerDataListener.onCustomerStateReceived(null,isNewCustomer);
            }
            // The pop happens only when a listener exists, and only after the result has been
            // delivered.
            getActivity().getFragmentManager().popBackStack();
        }
    }

    private void onClearBtnClick() {
        // Only the selection is reset; the loaded list and the search text stay as they are.
        surchargeAdapter.setLvItemPosition(-1);
        surchargeAdapter.notifyDataSetChanged();
    }

    private void filterSelectionQuery(String stateName){
        // The helper is opened and closed around this single query.
        CustomerFragmentDbHelper dbHelper = new CustomerFragmentDbHelper();
        dbHelper.open();
        stateList=dbHelper.getStateList(countryKey,stateName);
        dbHelper.close();
        // A new adapter replaces the old one, so a row picked before a search is dropped; each new
        // adapter receives the stateKey read from the arguments.
        surchargeAdapter = new StateListAdapter(getActivity(),stateList,stateKey);
        lvState.setAdapter(surchargeAdapter);
    }
}
