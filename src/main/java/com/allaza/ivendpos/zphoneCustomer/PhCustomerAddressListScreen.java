/*
 * Shows a customer's billing or shipping address list and hands each add or edit to
 * PhCustomerAddressActivity. onCreate reads the list, address type, customer key and flags from
 * the launching intent before building any views, because both the toolbar title and the adapter
 * depend on them. A row tap sends that row's position and address, the add button sends position
 * -1, and both send the whole list and start the editor with request code 101. An OK result
 * replaces the held list and rebinds a new adapter, and back returns the current list to the
 * caller with RESULT_OK.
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
import com.allaza.ivendpos.adapter.AddressListAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.CustomerAddress;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class PhCustomerAddressListScreen extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the address editor; onActivityResult applies a result only when it carries
     * this code.
     */
    private static final int PH_ADDRESS_SCREEN_REQUEST=101;

    private Toolbar toolbar;
    private TextView titleToolbar;
    private Button saveButton;
    private ImageButton backButton;
    private ListView addressListView;
    private AddressListAdapter addressListAdapter;
    /**
     * List shown by the adapter; the editor's result replaces it as a whole rather than changing
     * it in place, so the adapter has to be rebuilt after each replacement.
     */
    private ArrayList<CustomerAddress> customerAddressArrayList;
    /**
     * Address type taken from the caller, -1 when the extra is missing; it picks the toolbar title
     * and is passed on to the editor and back in the result.
     */
    private int addressType;
    private boolean isNewCustomer;
    private String customerKey;
    private boolean isShippingAddressRequired;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        // Extras are read before setContentView and the setup calls, because
        // intiToolBarAndNavDrawer uses addressType and initializeUIComponents uses the list.
        if(getIntent()!=null){
            addressType=getIntent().getIntExtra("AddressType",-1);
            customerAddressArrayList=getIntent().getParcelableArrayListExtra("AddressArrayList");
            isNewCustomer=getIntent().getBooleanExtra("IsNewCustomer",false);
            isShippingAddressRequired=getIntent().getBooleanExtra("IsShippingAddressRequired",false);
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

        // The billing title shows only when addressType equals the BillingAddress value; any other
        // value, including -1 from a missing extra, shows the shipping title. With custom text on,
        // the keyed lookup gets the string resource as its fallback argument.
        if (IvendPOSApp.isCustomTextNeeded) {
            if(addressType!=-1&&addressType==IvendEnums.AddressType.BillingAddress.getValue()){
                titleToolbar.setText(IvendPOSApp.getCustomLangText("Customer_AddressBillingList", this, R.string.Customer_AddressBillingList));
            }else{
                titleToolbar.setText(IvendPOSApp.getCustomLangText("Customer_AddressShippingList", this, R.string.Customer_AddressShippingList));
            }
        } else {
            if(addressType!=-1&&addressType==IvendEnums.AddressType.BillingAddress.getValue()){
                titleToolbar.setText(getResources().getString(R.string.Customer_AddressBillingList));
            }else{
                titleToolbar.setText(getResources().getString(R.string.Customer_AddressShippingList));
            }
        }

        saveButton = (Button) findViewById(R.id.saveButton);
        // A null transformation method drops any all-caps styling, so the label shows exactly as
        // set.
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded) {
            saveButton.setText(IvendPOSApp.getCustomLangText("Customer_AddressAdd", this, R.string.Customer_AddressAdd));
        } else {
            saveButton.setText(getResources().getString(R.string.Customer_AddressAdd));
        }
        CommonMethods.setFortDisplayBold(this,titleToolbar,saveButton);
        saveButton.setOnClickListener(this);

        backButton=(ImageButton)toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        // The toolbar becomes the action bar with its own title and home/up hidden, so only the
        // layout's title text and back button are visible.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

    }

    private void initializeUIComponents(){
        addressListView=(ListView)findViewById(R.id.lv_taxcode_items);
        addressListAdapter= new AddressListAdapter(PhCustomerAddressListScreen.this,customerAddressArrayList);
        addressListView.setAdapter(addressListAdapter);

        // A row tap opens the editor in edit mode: the tapped position and its address go along
        // with the full list, so the editor can return an updated list.
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(PhCustomerAddressListScreen.this,PhCustomerAddressActivity.class);
                intent.putExtra("IsNewCustomer",isNewCustomer);
                intent.putExtra("IsShippingAddressRequired",isShippingAddressRequired);
                intent.putExtra("ListItemPosition",position);
                intent.putExtra("AddressType",addressType);
                intent.putExtra("CustomerKey",customerKey);
                intent.putExtra("CustomerAddress",(Parcelable) customerAddressArrayList.get(position));
                intent.putExtra("AddressArrayList",customerAddressArrayList);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, PH_ADDRESS_SCREEN_REQUEST);
                // Slide directions are mirrored for right-to-left layouts; onBackBtnClick uses the
                // opposite pair, so closing reverses opening.
                if (CommonMethods.isRTL(PhCustomerAddressListScreen.this)) {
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
                onAddAddressBtnClick();
                break;
        }
    }

    /**
     * Back returns RESULT_OK rather than a cancel, with the current list and address type, so the
     * caller gets any additions or edits made through this screen. overridePendingTransition
     * follows finish so the chosen animation applies to this close.
     */
    private void onBackBtnClick() {

        Intent intent=new Intent();
        intent.putExtra("AddressType",addressType);
        intent.putExtra("AddressArrayList",customerAddressArrayList);
        setResult(RESULT_OK,intent);
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

   /**
    * Position -1 marks add mode for the editor; no single address is sent, only the list the new
    * entry joins.
    */
   private void onAddAddressBtnClick(){
       Intent intent=new Intent(PhCustomerAddressListScreen.this,PhCustomerAddressActivity.class);
       intent.putExtra("IsNewCustomer",isNewCustomer);
       intent.putExtra("IsShippingAddressRequired",isShippingAddressRequired);
       intent.putExtra("ListItemPosition",-1);
       intent.putExtra("CustomerKey",customerKey);
       intent.putExtra("AddressType",addressType);
       intent.putExtra("AddressArrayList",customerAddressArrayList);
       intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
       startActivityForResult(intent, PH_ADDRESS_SCREEN_REQUEST);
       if (CommonMethods.isRTL(PhCustomerAddressListScreen.this)) {
           overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
       } else {
           overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
       }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data from the editor is applied; a cancel leaves the list as it
        // was. The editor sends the full list under the CustomerAddress key, and a new adapter is
        // built because the old one still holds the previous list object.
        if(requestCode==PH_ADDRESS_SCREEN_REQUEST&&resultCode==RESULT_OK&&data!=null){
            customerAddressArrayList=data.getParcelableArrayListExtra("CustomerAddress");
            int listItemPosition=data.getIntExtra("ListItemPosition",-1);
            Mylog.i("AddressList","listItemPosition="+listItemPosition);
            addressListAdapter= new AddressListAdapter(PhCustomerAddressListScreen.this,customerAddressArrayList);
            addressListView.setAdapter(addressListAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the shared new-version flag on resume; onWindowFocusChanged sets it to true again
        // once the window gains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // The flag is raised by onPause or onWindowFocusChanged when the app went to the
        // background; coming back then leads to the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }



    @Override
    protected void onPause() {
        // The flag is raised before super.onPause, and only when the whole app is going to the
        // background, so a return from the editor does not set off the login screen in onRestart.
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
        // The hardware back key takes the same path as the toolbar back button, so the list is
        // returned either way.
        onBackBtnClick();
    }
}
