/*
 * Shows an editable list of sale attributes for a transaction and hands the edited list back to
 * the screen that started it. onCreate reads a transaction type and an optional attribute list
 * from the intent. When that list is missing or empty, the list is loaded from the database for
 * that transaction type, and the same list object then backs the adapter. Results returned under
 * request codes 101, 102 or 103 update the matching attribute and rebuild the adapter. Save checks
 * the required fields before returning RESULT_OK, and lifecycle callbacks set static flags on
 * IvendPOSApp that decide whether a restart goes to the login screen.
 */
package com.allaza.ivendpos.zphoneSale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.SaleAttributeAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.transactionFragment.AttributeValidation;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class PhSaleAttributeScreen extends BaseActivity implements View.OnClickListener{

    private ListView saleAttrListView;
    private SaleAttributeAdapter attributeAdapter;
    private ArrayList<AttributeList> attrList;
    private ImageButton backButton,saveButton;
    private Toolbar toolbar;
    private TextView titleToolbar;
    /**
     * Used only by getSaleAttributeList, so it matters only when no usable list arrives in the
     * intent.
     */
    private String trxType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent()!=null){
            trxType = getIntent().getStringExtra("TrxType");
            // This may be null if the extra is absent; initializeUIComponents falls back to the
            // database in that case.
            attrList = getIntent().getParcelableArrayListExtra("AttributeList");
        }

        // The layout must be set before the two init methods because both use findViewById.
        setContentView(R.layout.attribute_layout);
        initializeUIComponents();
        intiToolBarAndNavDrawer();
    }

    private void intiToolBarAndNavDrawer() {

        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView)findViewById(R.id.toolbar_title_txt);


        // The title comes from custom language text when that mode is on, otherwise from the
        // string resource.
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("SaleAttribute_Title", this, R.string.SaleAttribute_Title));
        } else {
            titleToolbar.setText(getResources().getString(R.string.SaleAttribute_Title));
        }


        CommonMethods.setFortDisplayBold(this,titleToolbar);


        // Code for Toolbar's Button
        saveButton = (ImageButton) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);

        // The back button is looked up inside the toolbar, while the save button is found in the
        // whole layout.
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false); // To hide Application Name in Toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(false); // To hide Back button in Toolbar
        getSupportActionBar().setHomeButtonEnabled(false); // To hide Back button in Toolbar
    }

    private void initializeUIComponents(){

        saleAttrListView=(ListView)findViewById(R.id.saleAttributeListView);
        // A passed list of, say, three attributes is shown as it is and keeps any values already
        // filled in; a null or empty list triggers a fresh query by trxType.
        if(attrList!=null && attrList.size()>0){
            //ready to populate
        }
        else
        {
            attrList=getSaleAttributeList();
        }

        attributeAdapter=new SaleAttributeAdapter(this,attrList);
        saleAttrListView.setAdapter(attributeAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Cancel sets no result, so the caller gets Android's default RESULT_CANCELED and the
            // edits are dropped.
            case R.id.backButton:
                onCancelBtnClick();
                break;

            case R.id.saveButton:
                onSaveBtnClick();
                break;
        }
    }

    private void onCancelBtnClick(){
        finish();
        // The transition is applied after finish; in a right-to-left layout the slide direction is
        // mirrored.
        if(CommonMethods.isRTL(this))
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
    }

    private void onSaveBtnClick(){

        // A null message means the required-field check passed; any other value is the text to
        // show the user.
        String msg = AttributeValidation.checkToFindRequiredFieldStatus(attrList);

        if (msg != null) {
            // The rows are redrawn from the same list before the alert appears.
            attributeAdapter = new SaleAttributeAdapter(this, attrList);

            saleAttrListView.setAdapter(attributeAdapter);

            showAlert(msg);
        }
        else{
            Intent intent = new Intent();
            // The result uses the same extra key as the incoming list, and it carries the edited
            // list.
            intent.putParcelableArrayListExtra("AttributeList", attrList);
            setResult(Activity.RESULT_OK, intent);
            finish();

            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            }
            else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        }

    }

    private ArrayList<AttributeList> getSaleAttributeList() {


        ArrayList<AttributeList> saleAttributeList = null;
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();

        // The helper is opened just for this one query and closed right after it.
        addProductTransactionDBHelper.open();

        saleAttributeList = addProductTransactionDBHelper.getSaleAttributeList(trxType);

        addProductTransactionDBHelper.close();

        return saleAttributeList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request code copies different extras into the attribute whose key matches,
        // case-insensitively. 101 sets the valid value key and its description. 102 sets the
        // filter value plus a customer name, and 103 sets the filter value plus a product
        // description. Only the first match is updated.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK && data != null) {

                String attributeKey = data.getStringExtra("AttributeKey");
                String eventVal = data.getStringExtra("AttributeValidValuesDes");

                if (attrList != null && attrList.size() > 0) {
                    for (int i = 0; i < attrList.size(); i++) {
                        // This logs each row's current value while the list is searched for a
                        // matching key.
                        Mylog.i("ValidValuesStr", "ValidValuesStr=" + attrList.get(i).getValidValuesStr());
                        // If the returned AttributeKey extra is null, equalsIgnoreCase returns
                        // false for every row and nothing changes.
                        if (attrList.get(i).getAttributeKey().equalsIgnoreCase(attributeKey)) {
                            Mylog.i("Update", "Update attributeKey no=" + attributeKey);
                            attrList.get(i).setValidValueKey(data.getStringExtra("ValidValueKey"));
                            attrList.get(i).setValidValuesStr(eventVal);
                            // A new adapter is set so the list shows the changed value.
                            attributeAdapter = new SaleAttributeAdapter(this, attrList);
                            saleAttrListView.setAdapter(attributeAdapter);
                            break;
                        }
                    }
                }
            }
        }
        else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK && data != null) {

                String eventVal = data.getStringExtra("filterValue");
                String attributeKey = data.getStringExtra("AttributeKey");
                String customerName=data.getStringExtra("CustomerName");

                if (attrList != null && attrList.size() > 0) {
                    for (int i = 0; i < attrList.size(); i++) {
                        Mylog.i("ValidValuesStr", "ValidValuesStr=" + attrList.get(i).getValidValuesStr());
                        if (attrList.get(i).getAttributeKey().equalsIgnoreCase(attributeKey)) {
                            Mylog.i("Update", "Update attributeKey no=" + attributeKey);
                            attrList.get(i).setValidValuesStr(eventVal);
                            // The customer name goes into the attribute's addition value, next to
                            // the filter value shown as its text.
                            attrList.get(i).setAdditionValue(customerName);

                            attributeAdapter = new SaleAttributeAdapter(this, attrList);
                            saleAttrListView.setAdapter(attributeAdapter);
                            break;
                        }
                    }
                }
            }
        }
        else if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK && data != null) {

                String eventVal = data.getStringExtra("filterValue");
                String attributeKey = data.getStringExtra("AttributeKey");
                String productDescription=data.getStringExtra("ProductDescription");

                if (attrList != null && attrList.size() > 0) {
                    for (int i = 0; i < attrList.size(); i++) {
                        Mylog.i("ValidValuesStr", "ValidValuesStr=" + attrList.get(i).getValidValuesStr());
                        if (attrList.get(i).getAttributeKey().equalsIgnoreCase(attributeKey)) {
                            Mylog.i("Update", "Update attributeKey no=" + attributeKey);
                            attrList.get(i).setValidValuesStr(eventVal);
                            // The product description is stored in the same addition value field
                            // that request 102 uses for the customer name.
                            attrList.get(i).setAdditionValue(productDescription);

                            attributeAdapter = new SaleAttributeAdapter(this, attrList);
                            saleAttrListView.setAdapter(attributeAdapter);
                            break;
                        }
                    }
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This clears the flag when the screen resumes; onWindowFocusChanged sets it again when
        // the window gains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // The flag is set by onPause or onWindowFocusChanged when the app went to the background,
        // so coming back routes through the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // The background check runs before super.onPause.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        }
        else {
            // Losing focus applies the same background check as onPause.
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }
}
