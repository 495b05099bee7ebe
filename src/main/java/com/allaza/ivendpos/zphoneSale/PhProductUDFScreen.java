/*
 * Lists the user-defined field values of a product, which arrive as a parcelable list under the
 * ProductUDF extra. The field definitions for the Product object are read from the database and
 * passed with the values to UdfProductAdapter. The screen is read-only: the save button is
 * removed, and the back button only closes the screen.
 */
package com.allaza.ivendpos.zphoneSale;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.UdfProductAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.datamodule.UserDefinedFieldsDetails;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PhProductUDFScreen extends BaseActivity implements View.OnClickListener {

    private ListView udfListView;
    /**
     * A LinkedHashMap keeps the field definitions in the order the helper inserted them.
     */
    private LinkedHashMap<String, UserDefinedFieldsDetails> udfDetailListMap;
    private ArrayList<CustomerUdf> udfList;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private ImageButton backButton, saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the intent carries no extras, udfList stays null and is passed to the adapter as
            // is.
            udfList = bundle.getParcelableArrayList("ProductUDF");
        }
        setContentView(R.layout.customer_udf_layout);
        initializeUIComponents();
        intiToolBarAndNavDrawer();
    }

    private void intiToolBarAndNavDrawer() {
        toolbar = findViewById(R.id.customer_edit_toolbar);
        titleToolbar =  findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Udf", this, R.string.Udf));
        } else {
            titleToolbar.setText(this.getResources().getString(R.string.Udf));
        }
        CommonMethods.setFortDisplayBold(this,titleToolbar);
        saveButton = findViewById(R.id.saveButton);
        // GONE, unlike INVISIBLE, also frees the button's space in the toolbar.
        saveButton.setVisibility(View.GONE);
        // The back button is looked up inside the toolbar rather than in the whole layout.
        backButton =  toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        udfListView = findViewById(R.id.list_view_udf);
        udfDetailListMap = getUdfDetailList();
        UdfProductAdapter addProductUdfAdapter = new UdfProductAdapter(this, udfList, udfDetailListMap);
        udfListView.setAdapter(addProductUdfAdapter);
    }

    private LinkedHashMap<String, UserDefinedFieldsDetails> getUdfDetailList() {
        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        customerFragmentDbHelper.open();
        // Only definitions for the Product object name are requested from the helper, which is
        // opened just for this read and closed before returning.
        LinkedHashMap<String, UserDefinedFieldsDetails> udfDetailsList = customerFragmentDbHelper.getUdfDetail(IvendEnums.ObjectName.Product.getValue());
        customerFragmentDbHelper.close();
        return udfDetailsList;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
        }
    }

    private void onBackBtnClick() {
        // Always reports RESULT_CANCELED, since this screen changes nothing.
        setResult(RESULT_CANCELED);
        finish();
        // RTL layouts slide out toward the opposite edge to LTR layouts.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }
}
