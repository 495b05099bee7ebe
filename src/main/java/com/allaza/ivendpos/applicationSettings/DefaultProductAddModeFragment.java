/*
 * Shows the product default add modes, marks the one saved in preferences, and reports the user's
 * choice to the host on back. The saved index is read from "ProductDefaultAddMode" in the
 * preferences file named after the package, defaulting to 1, and is handed to
 * DefaultAddModeAdapter. The back button reads the adapter's position, looks up the label in
 * arrDefaultProductModes, and passes both label and index to OnConfigurationDataListener. It then
 * pops the back stack. This class does not write the preference itself.
 */
package com.allaza.ivendpos.applicationSettings;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.allaza.ivendpos.adapter.DefaultAddModeAdapter;
import com.allaza.ivendpos.interfacePkg.OnConfigurationDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

/**
 * Fragment for the changing product default add mode.
 */
public class DefaultProductAddModeFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the current selection; the back handler reads it from here.
     */
    private DefaultAddModeAdapter defaultAddModeAdapter;

    private ListView lvSalesPerson;

    private TextView title;

    private Button saveButton;

    private ImageButton backButton;

    private AppCompatActivity activity;

    private Toolbar toolbar;

    private OnConfigurationDataListener onConfigurationDataListener;

    /**
     * Starts at 1 and is overwritten in onCreateView from preferences, using the same default.
     */
    private int selectedAddModePosition = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener makes this cast fail, and it is rethrown
            // with a message at attach time.
            onConfigurationDataListener = (OnConfigurationDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnTransactionDataListener");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sales_person, container, false);
        initToolbar(rootView);
        // Reads the preferences file named after the package, in private mode.
        SharedPreferences securityPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        // An index into arrDefaultProductModes; it falls back to 1 when the key has never been
        // stored.
        selectedAddModePosition = securityPreferences.getInt("ProductDefaultAddMode", 1);
        lvSalesPerson = (ListView) rootView.findViewById(R.id.lv_sales_personItem_salesEditScreen);
        defaultAddModeAdapter = new DefaultAddModeAdapter(getActivity(), selectedAddModePosition);
        lvSalesPerson.setAdapter(defaultAddModeAdapter);
        return rootView;

    }

    /**
     * Initialize Toolbar
     */
    private void initToolbar(View rootView) {
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) rootView.findViewById(R.id.customer_edit_toolbar);
        title = (TextView) rootView.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Setup_DefaultProductMode", getActivity(), R.string.Setup_DefaultProductMode));
        } else {
            title.setText(getResources().getString(R.string.Setup_DefaultProductMode));
        }

        // INVISIBLE keeps the button's space in the toolbar while hiding it; the selection is
        // applied on back instead.
        saveButton = (Button) rootView.findViewById(R.id.saveButton);
        saveButton.setVisibility(View.INVISIBLE);
        CommonMethods.setFortDisplayBold(getActivity(), title);
        // This screen's back button uses the back_btn_clear_cancel_toolbar id, which is the id
        // onClick matches.
        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                // for return to previous fragment
                break;

        }
    }

    /**
     * Method to handle the back button click.
     */
    private void onBackBtnClick() {

        // -1 means the adapter has no selection, and the host is then not notified.
        int selectedPOS = defaultAddModeAdapter.getLvItemPosition();

        if (onConfigurationDataListener != null && selectedPOS != -1) {
            // The position indexes the same array the adapter shows; e.g. a selectedPOS of 2 sends
            // the third label together with 2.
            String[] defaultAddModeArray = getResources().getStringArray(R.array.arrDefaultProductModes);
            onConfigurationDataListener.onDefaultAddModeSelected(defaultAddModeArray[selectedPOS], selectedPOS);

        }
        // The back stack is popped whether or not a selection was reported.
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        fragmentManager.popBackStack();
    }
    @Override
    public void onStart() {
        super.onStart();

    }

}
