/*
 * Edits the line attributes for a transaction and returns the edited list to the caller. The list
 * comes from the "AttributeList" extra, or from the database for the "TrxType" extra when that
 * extra is missing or empty. The adapter shows the list. A result for request code 101 writes a
 * chosen value key and its description into the attribute with the returned key, then rebuilds the
 * adapter. Save runs the required-field check. On failure it redraws and shows the returned
 * message; on success it returns the same list with RESULT_OK. The back button closes without a
 * result.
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
import com.allaza.ivendpos.adapter.LineAttributeAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.transactionFragment.AttributeValidation;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class PhLineAttributeScreen extends BaseActivity implements View.OnClickListener {
    private ListView lineAttrListView;
    private ArrayList<AttributeList> attrList;
    private LineAttributeAdapter attributeAdapter;
    private String trxType;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private ImageButton saveButton;
    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // trxType must be read here, before initializeUIComponents, because
            // getLineAttributeList uses it for the database lookup.
            trxType = getIntent().getStringExtra("TrxType");
            attrList = getIntent().getParcelableArrayListExtra("AttributeList");
        }

        setContentView(R.layout.attribute_layout);
        // The list is set up before the toolbar. Neither step depends on the other, but both need
        // the layout above.
        initializeUIComponents();
        intiToolBarAndNavDrawer();
    }

    private void intiToolBarAndNavDrawer() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("LineAttribute_Title", this, R.string.LineAttribute_Title));
        } else {
            titleToolbar.setText(getResources().getString(R.string.LineAttribute_Title));
        }

        // Only the title is styled bold here, because the save button on this screen is an
        // ImageButton with no text.
        CommonMethods.setFortDisplayBold(this, titleToolbar);

        saveButton = (ImageButton) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        lineAttrListView = (ListView) findViewById(R.id.saleAttributeListView);
        // A null or empty list from the caller both trigger a database load. A non-empty list from
        // the caller is edited as given.
        if (attrList == null || attrList.size() <= 0) {
            attrList = getLineAttributeList();
        }
        attributeAdapter = new LineAttributeAdapter(this, attrList);
        lineAttrListView.setAdapter(attributeAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                onCancelBtnClick();
                break;

            case R.id.saveButton:
                onSaveBtnClick();
                break;
            default:
                break;
        }
    }

    /**
     * Closes without setResult, so the caller receives the default canceled result and none of the
     * edits made here.
     */
    private void onCancelBtnClick() {
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    private void onSaveBtnClick() {
        // A non-null string is the message to show for a failed required-field check. Null means
        // the list passed.
        String toastStr = AttributeValidation.checkToFindRequiredFieldStatus(attrList);
        if (toastStr != null) {
            // Re-creating the adapter redraws every row from the current state of attrList before
            // the alert appears. The screen stays open for corrections.
            attributeAdapter = new LineAttributeAdapter(this, attrList);
            lineAttrListView.setAdapter(attributeAdapter);
            showAlert(toastStr);
        } else {
            Intent i = new Intent();
            // The same list object is returned, including any values written in by
            // onActivityResult.
            i.putParcelableArrayListExtra("AttributeList", attrList);
            setResult(Activity.RESULT_OK, i);
            finish();
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        }
    }

    private ArrayList<AttributeList> getLineAttributeList() {
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        // The helper is opened just for this query and closed before returning. The returned list
        // becomes attrList.
        addProductTransactionDBHelper.open();
        ArrayList<AttributeList> saleAttrList = addProductTransactionDBHelper.getLineAttributeList(trxType);
        addProductTransactionDBHelper.close();
        return saleAttrList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and canceled results are ignored, which leaves attrList as it was.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String validValueDesc = data.getStringExtra("AttributeValidValuesDes");
                String attrKey = data.getStringExtra("AttributeKey");
                if (attrList != null && attrList.size() > 0) {
                    for (int i = 0; i < attrList.size(); i++) {
                        Mylog.i("ValidValuesStr", "ValidValuesStr=" + attrList.get(i).getValidValuesStr());
                        // The key comparison ignores case, and only the first matching attribute
                        // is updated because of the break. A null "AttributeKey" never matches,
                        // since equalsIgnoreCase(null) is false.
                        if (attrList.get(i).getAttributeKey().equalsIgnoreCase(attrKey)) {
                            Mylog.i("Update", "Update attributeKey no=" + attrKey);
                            // The key and its display text are stored together, so the row shows
                            // the same value that is later returned.
                            attrList.get(i).setValidValueKey(data.getStringExtra("ValidValueKey"));
                            attrList.get(i).setValidValuesStr(validValueDesc);
                            // A new adapter is set instead of notifying the old one, so the list
                            // redraws from attrList.
                            attributeAdapter = new LineAttributeAdapter(this, attrList);
                            lineAttrListView.setAdapter(attributeAdapter);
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
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // The background check runs before super.onPause(). It sets the flag that onRestart reads
        // to decide on returning to the login screen.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Gaining focus sets the app-wide flag that onResume clears. Losing focus while the
            // app moves to the background sets the flag for onRestart.
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

}
