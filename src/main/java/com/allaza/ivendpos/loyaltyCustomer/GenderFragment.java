package com.allaza.ivendpos.loyaltyCustomer;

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
import com.allaza.ivendpos.adapter.GenderAdapter;
import com.allaza.ivendpos.interfacePkg.OnCustomerDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;

/**
 * Shows the gender list and reports the chosen entry to the activity when the user goes back.
 */
public class GenderFragment extends Fragment implements View.OnClickListener {

    private Toolbar toolbar;
    private ImageButton backButton;
    private Button saveButton;
    // UI elements
    private ListView genderListView;
    private TextView title;

    private View viewer;

    private GenderAdapter genderAdapter;


    // Member variable for the CustomerDataListener interface.
    private OnCustomerDataListener customerDataListener;

    // Member variable that indicates if the button clicked is for Editing the existing customer  or to Add the New Customer
    private boolean isNewCustomer;

    // Member variable for the selected gender.
    private String selectedPosition;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set this activity as the instance for the CustomerDataListener.
        try {
            customerDataListener = (OnCustomerDataListener) activity;
        } catch (ClassCastException e) {
            // Unlike the loyalty list fragment, this rethrows, so attaching to an activity without
            // OnCustomerDataListener fails at once.
            throw new ClassCastException(activity.toString() + " must implement OnCustomerDataListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get the bundle arguments for the Selected position value and the IS NEW CUSTOMER value.
        if (getArguments() != null) {
            // selectedPosition holds the "Gender" argument string and is passed unchanged to the
            // adapter. It is null without arguments.
            selectedPosition = getArguments().getString("Gender");
            isNewCustomer = getArguments().getBoolean("IsNewCustomer");
        }

        // The layby plan layout is reused, so the view ids below come from that layout.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.laybyplan_fragment_screen, null, false);
        intiToolbar();
        initializeUIComponents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }

    /**
     * Initialize the TOOLbar and set the Gender Fragment title
     */
    private void intiToolbar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        // Initialize the toolbar and set the title
        toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        title = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Loyalty_RowGender", getActivity(), R.string.Loyalty_RowGender));
        } else {
            title.setText(getResources().getString(R.string.Loyalty_RowGender));
        }

        //This button is initialised but not used.
        saveButton = (Button) viewer.findViewById(R.id.saveButton);
        // GONE also removes the button's space from the toolbar.
        saveButton.setVisibility(View.GONE);

        backButton = (ImageButton) viewer.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);

    }

    // Initialize UI elements.
    private void initializeUIComponents() {
        genderListView = (ListView) viewer.findViewById(R.id.lv_laybyPlan_screen);
        genderAdapter = new GenderAdapter(getActivity(), selectedPosition);
        genderListView.setAdapter(genderAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn_clear_cancel_toolbar) {
            onBackBtnClick();
        }
    }

    /**
     * This Method will call  On BackButton click  {@link GenderFragment#onClick(View)}
     */
    private void onBackBtnClick() {
        // The back button was clicked. If an item in the listView is selected, pass the
        // selected gender to the listener
        if (genderAdapter.getLvItemPosition() != -1 && customerDataListener != null) {
            customerDataListener.onGenderDataReceived(isNewCustomer, getResources().getStringArray(R.array.genderArray)[genderAdapter.getLvItemPosition()]);
        }
        // Pops on every back press, whether or not a gender was reported.
        getActivity().getFragmentManager().popBackStack();
    }
}
