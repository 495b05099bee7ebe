package com.allaza.ivendpos.transaction;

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
import com.allaza.ivendpos.adapter.UdfProductAdapter;
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.datamodule.UserDefinedFieldsDetails;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * ProductUDFFragment is user interface class for product user defined fields
 * This class has following methods which are used to perform the following:
 * <p/>
 * <p>
 * 1. onCreate() -- is used to create the layout for product user defined fields.
 * 2. getUdfDetailList() -- returns the product udf details from the database.
 * 3. intiToolBarAndNavDrawer() -- initiate the toolbar component of product user defined fields.
 * 4. onClick() -- is used to perform action upon Back Button.
 */
public class ProductUDFFragment extends Fragment implements View.OnClickListener {

    private View viewer;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private ImageButton backButton, saveButton;
    private ListView udfListView;
    private LinkedHashMap<String, UserDefinedFieldsDetails> udfDetailListMap;
    private ArrayList<CustomerUdf> udfList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, udfList stays null and is passed to the adapter as null.
            udfList = bundle.getParcelableArrayList("ProductUDF");
        }
        // The view is built once in onCreate with no parent. Because of that, the root's layout
        // parameters from XML are not applied, and every later onCreateView returns this same
        // view.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.customer_udf_layout, null, false);
        // The list must be set up before the toolbar. Both run here, so the activity must already
        // be attached when onCreate runs.
        initializeUIComponents();
        intiToolBarAndNavDrawer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The container and saved state are ignored, and the view built in onCreate is returned.
        return viewer;
    }

    /**
     * set title, hide the save button and initialize the back button.
     */
    private void intiToolBarAndNavDrawer() {
        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) viewer.findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Udf", getActivity(), R.string.Udf));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Udf));
        }
        CommonMethods.setFortDisplayBold(getActivity(), titleToolbar);
        saveButton = (ImageButton) viewer.findViewById(R.id.saveButton);
        // GONE removes the save button from the layout, and no click listener is set on it.
        saveButton.setVisibility(View.GONE);
        backButton = (ImageButton) viewer.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);

    }

    /**
     * initialize class views
     */
    private void initializeUIComponents() {
        udfListView = (ListView) viewer.findViewById(R.id.list_view_udf);
        //get product udf details
        udfDetailListMap = getUdfDetailList();
        //set adapter accordingly
        UdfProductAdapter adapter = new UdfProductAdapter(getActivity(), udfList, udfDetailListMap);
        // The adapter receives the fields passed in as arguments and the field details read from
        // the database.
        udfListView.setAdapter(adapter);
    }

    /**
     * @return product udf details
     */
    private LinkedHashMap<String, UserDefinedFieldsDetails> getUdfDetailList() {
        // The database read happens synchronously in onCreate, on the UI thread.
        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        customerFragmentDbHelper.open();
        LinkedHashMap<String, UserDefinedFieldsDetails> udfDetailListMap = customerFragmentDbHelper.getUdfDetail(IvendEnums.ObjectName.Product.getValue());
        // The helper is opened and closed around this one query.
        customerFragmentDbHelper.close();
        return udfDetailListMap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
        }
    }

    /**
     * called to handle back button operation
     * simple removes the current fragment
     **/
    private void onBackBtnClick() {
        // Pops the top entry of the activity's platform FragmentManager back stack.
        getActivity().getFragmentManager().popBackStack();
    }
}
