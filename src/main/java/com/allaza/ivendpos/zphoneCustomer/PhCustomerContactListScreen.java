/*
 * Lists a customer's contacts and sends each add or edit to PhCustomerContactActivity. onCreate
 * reads the new-customer flag, customer key and contact list from the launching intent before
 * building the toolbar and list, which depend on them. A row tap passes that row's position and
 * contact, the add button passes position -1, and both pass the full list under request code 101.
 * An OK result replaces the list and rebinds a new adapter, and back returns the current list to
 * the caller with RESULT_OK.
 */
package com.allaza.ivendpos.zphoneCustomer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.ContactListAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.CustomerContact;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class PhCustomerContactListScreen extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the contact editor, checked in onActivityResult before a result is applied.
     */
    private static final int PH_CONTACT_SCREEN_REQUEST=101;

    private Toolbar toolbar;
    private TextView titleToolbar;
    private Button saveButton;
    private ImageButton backButton;
    private ListView contactListView;
    private ContactListAdapter contactListAdapter;
    /**
     * List shown by the adapter; it is replaced as a whole by the editor's result, so the adapter
     * is rebuilt each time.
     */
    private ArrayList<CustomerContact> customerContactArrayList;
    private boolean isNewCustomer;
    private String customerKey;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        // Extras are read first because both setup methods below use the list and the flags.
        if(getIntent()!=null){
            isNewCustomer=getIntent().getBooleanExtra("IsNewCustomer",false);
            customerContactArrayList=getIntent().getParcelableArrayListExtra("ContactArrayList");
            customerKey=getIntent().getStringExtra("CustomerKey");
        }
        // Set content view
        setContentView(R.layout.activity_taxcode_right_fragment);
        // Init Toolbar
        intiToolBarAndNavDrawer();
        // Initialized User Interface components
        initializeUIComponents();
    }

    private void intiToolBarAndNavDrawer() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Customer_ContactList", this, R.string.Customer_ContactList));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Customer_ContactList));
        }

        saveButton = (Button) findViewById(R.id.saveButton);
        // A null transformation method keeps the add label as written instead of in all caps.
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded) {
            saveButton.setText(IvendPOSApp.getCustomLangText("Customer_ContactAdd", this, R.string.Customer_ContactAdd));
        } else {
            saveButton.setText(getResources().getString(R.string.Customer_ContactAdd));
        }
        saveButton.setOnClickListener(this);

        backButton=(ImageButton)toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        // Bold styling is applied to the title and button after their texts are set; the toolbar
        // then becomes the action bar with its built-in title and home/up hidden.
        CommonMethods.setFortDisplayBold(this,titleToolbar,saveButton);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

    }

    private void initializeUIComponents(){
        contactListView=(ListView)findViewById(R.id.lv_taxcode_items);
        contactListAdapter= new ContactListAdapter(PhCustomerContactListScreen.this,customerContactArrayList);
        contactListView.setAdapter(contactListAdapter);

        // A row tap opens the editor in edit mode with the tapped position, that contact and the
        // whole list, so the editor can return the updated list.
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(PhCustomerContactListScreen.this,PhCustomerContactActivity.class);
                intent.putExtra("IsNewCustomer",isNewCustomer);
                intent.putExtra("ListItemPosition",position);
                intent.putExtra("CustomerContact",(Parcelable) customerContactArrayList.get(position));
                intent.putExtra("CustomerKey",customerKey);
                intent.putExtra("ContactArrayList",customerContactArrayList);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, PH_CONTACT_SCREEN_REQUEST);
                // For right-to-left layouts the slide pair is mirrored; onBackBtnClick uses the
                // reverse pair so closing undoes the opening motion.
                if (CommonMethods.isRTL(PhCustomerContactListScreen.this)) {
                    overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);

                } else {
                    overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onAddContactBtnClick();
                break;
        }
    }

    /**
     * Back returns RESULT_OK with the current list, so the caller receives every add and edit made
     * here; overridePendingTransition follows finish so the animation applies to this close.
     */
    private void onBackBtnClick() {
        Intent intent=new Intent();
        intent.putExtra("ContactArrayList",customerContactArrayList);
        setResult(RESULT_OK,intent);
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * Position -1 tells the editor to add a new contact; no single contact is sent, only the list
     * it will join.
     */
    private void onAddContactBtnClick(){
        Intent intent=new Intent(PhCustomerContactListScreen.this,PhCustomerContactActivity.class);
        intent.putExtra("IsNewCustomer",isNewCustomer);
        intent.putExtra("ListItemPosition",-1);
        intent.putExtra("CustomerKey",customerKey);
        intent.putExtra("ContactArrayList",customerContactArrayList);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, PH_CONTACT_SCREEN_REQUEST);
        if (CommonMethods.isRTL(PhCustomerContactListScreen.this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);

        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data is applied, and a cancel from the editor leaves the list
        // untouched. The editor writes the full list under the CustomerContact key; a new adapter
        // is made because the old one refers to the replaced list.
        if(requestCode==PH_CONTACT_SCREEN_REQUEST&&resultCode==RESULT_OK&&data!=null){
            customerContactArrayList=data.getParcelableArrayListExtra("CustomerContact");
            data.getIntExtra("ListItemPosition",-1);
            contactListAdapter= new ContactListAdapter(PhCustomerContactListScreen.this,customerContactArrayList);
            contactListView.setAdapter(contactListAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the shared new-version flag on resume; onWindowFocusChanged sets it to true once
        // the window has focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Set when the app went to the background while a screen was paused or lost focus; the
        // return then goes through the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }



    @Override
    protected void onPause() {
        // The flag is set before super.onPause and only when the whole app leaves the foreground,
        // so going to the editor does not cause a login redirect on return.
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
        } else {

            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the toolbar back path, so the list is returned with
        // RESULT_OK either way.
        onBackBtnClick();
    }
}
