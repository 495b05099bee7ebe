/*
 * Shows one delivery's customer details as a read-only list and lets the user dial the listed
 * phone numbers or open the shipping address on a map. The view is built once in onCreate from the
 * "DeliveryPackage" argument, then returned unchanged by onCreateView. Row taps come back from
 * LineItemRecyclerAdapter through startNavOperation. Back and map requests are passed to the host
 * activity through FulCustomerListener, which onAttach requires it to implement. Phone taps are
 * handled here by CommonMethods.makeTheCall.
 */
package com.allaza.ivendpos.transaction.fulfillment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.LineItemRecyclerAdapter;
import com.allaza.ivendpos.appBase.ListViewItems.LineBaseItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineCheckedItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineItemFactory;
import com.allaza.ivendpos.appBase.ListViewItems.LineNavItem;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;

/**
 * Implements the adapter's RecyclerListener so that taps on list rows call back into this fragment
 * rather than into the adapter's owner.
 */
public class FulfillmentCustDetFragment extends BaseFragment implements View.OnClickListener, LineItemRecyclerAdapter.RecyclerListener{

    private String trxType;
    /**
     * Set in onAttach to the host activity; it receives the back-button and map-address requests.
     */
    private FulCustomerListener fulfillmentListener;
    /**
     * Every displayed value and the map address are read from this, so the fragment must be
     * created with a "DeliveryPackage" argument before onCreate builds the list.
     */
    private  DeliveryPackageIQ deliveryPackage;
    /**
     * Inflated in onCreate rather than onCreateView, so the toolbar and list are already wired
     * when the framework asks for the view.
     */
    private View viewer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails fast at attach time, so a host that does not implement
            // FulCustomerListener is caught before any button can be pressed.
            fulfillmentListener= (FulCustomerListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FulfillmentCustomerListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!= null){
            // Argument keys are "DeliveryPackage" (a Serializable DeliveryPackageIQ) and "TrxType"
            // (a String).
            deliveryPackage= (DeliveryPackageIQ) getArguments().getSerializable("DeliveryPackage");
            trxType= getArguments().getString("TrxType");
        }
        // onCreate runs after onAttach, so getActivity is non-null here; the null parent means no
        // layout params come from a container.
        viewer= getActivity().getLayoutInflater().inflate(R.layout.product_view_layout,null);
        // Both setup calls look up views inside viewer, so they must run after the inflate above.
        intiToolBarAndNavDrawer();
        initializeUIComponents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return viewer;
    }

    private void intiToolBarAndNavDrawer() {
        AppCompatActivity activity = (AppCompatActivity) this.getActivity();
        Toolbar toolbar = (Toolbar)viewer.findViewById(R.id.customer_edit_toolbar);
        TextView titleToolbar= (TextView) viewer.findViewById(R.id.toolbar_title_txt);

        // Uses the app's custom-language text when that mode is on, otherwise the bundled string
        // resource.
        if(IvendPOSApp.isCustomTextNeeded)
            titleToolbar.setText(IvendPOSApp.getCustomLangText("FulFillment_CustDet",getActivity(),R.string.FulFillment_CustDet));
        else
            titleToolbar.setText(getResources().getString(R.string.FulFillment_CustDet));

        CommonMethods.setFortDisplayBold(getActivity(),titleToolbar);

        ImageButton saveButton = (ImageButton) viewer.findViewById(R.id.saveButton);
        // The shared toolbar layout has a save button, but this screen is read-only, so only back
        // is wired.
        saveButton.setVisibility(View.GONE);

        ImageButton backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        // After the toolbar becomes the action bar, the built-in title and home affordances are
        // turned off so only the custom title view and back button show.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {

        RecyclerView recyclerView =(RecyclerView) viewer.findViewById(R.id.product_recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));

        ArrayList<LineBaseItem> addressViewLineItem =getAddressViewLineItem();
        // Passing this as the listener routes row taps to startNavOperation and checkbox changes
        // to onCheckedChange.
        LineItemRecyclerAdapter adapter =new LineItemRecyclerAdapter(addressViewLineItem, this);
        recyclerView.setAdapter(adapter);
    }

    private ArrayList<LineBaseItem> getAddressViewLineItem() {
        ArrayList<LineBaseItem> itemList= new ArrayList<>();

        // Rows are built in display order. Each value passes through getData, so a missing field
        // shows as an empty string instead of null.
        LineBaseItem lineItem = LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString("Customer_Code",R.string.Customer_Code),getData(deliveryPackage.getCustomerId()));
        itemList.add(lineItem);
        lineItem = LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString("SaleEdit_CustomerName",R.string.SaleEdit_CustomerName),getData(deliveryPackage.getCustomerName()));
        itemList.add(lineItem);
        lineItem = LineItemFactory.getLineNavItem(AndroidUtils.getCustomString("Customer_PhoneNumber",R.string.Customer_PhoneNumber),
                getData(deliveryPackage.getPhoneNumber()), LineNavItem.NavType.NAV_PHONE_TYPE);
        itemList.add(lineItem);
        lineItem = LineItemFactory.getLineNavItem(AndroidUtils.getCustomString("Customer_AlternatePhoneNumber",R.string.Customer_AlternatePhoneNumber),
                getData(deliveryPackage.getAlternatePhoneNumber()), LineNavItem.NavType.NAV_AL_PHONE_TYPE);
        itemList.add(lineItem);
        // The shipping-address row is a header with an empty value. Its tap ignores that value,
        // and onMapBtnClick builds the address from the package instead.
        lineItem = LineItemFactory.getLineNavItem(AndroidUtils.getCustomString("Customer_ShippingAddress",R.string.Customer_ShippingAddress),
                "", LineNavItem.NavType.NAV_ADDRESS_TYPE);
        itemList.add(lineItem);
        lineItem = LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString("Customer_Address1",R.string.Customer_Address1),getData(deliveryPackage.getAddress1()));
        itemList.add(lineItem);
        lineItem = LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString("Customer_Address2",R.string.Customer_Address2),getData(deliveryPackage.getAddress2()));
        itemList.add(lineItem);
        lineItem = LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString("Customer_Address3",R.string.Customer_Address3),getData(deliveryPackage.getAddress3()));
        itemList.add(lineItem);
        lineItem = LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString("Customer_City",R.string.Customer_City),getData(deliveryPackage.getCity()));
        itemList.add(lineItem);
        lineItem = LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString("Customer_Zip",R.string.Customer_Zip),getData(deliveryPackage.getZipCode()));
        itemList.add(lineItem);
        lineItem = LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString("Customer_Country",R.string.Customer_Country),getData(deliveryPackage.getCountryName()));
        itemList.add(lineItem);
        lineItem = LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString("Customer_State",R.string.Customer_State),getData(deliveryPackage.getStateName()));
        itemList.add(lineItem);
        lineItem = LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString("Customer_County",R.string.Customer_County),getData(deliveryPackage.getCounty()));
        itemList.add(lineItem);

        return itemList;
    }

    @Override
    public void startNavOperation(LineNavItem.NavType navtype, String value) {
        // Both phone kinds dial the row's own value. The address kind ignores the value, because
        // its row carries "".
        switch(navtype){
            case NAV_PHONE_TYPE:
            case NAV_AL_PHONE_TYPE:
                onPhoneCallBtnClick(value);
                break;
            case NAV_ADDRESS_TYPE:
                onMapBtnClick();
                break;

            default:
                break;
        }
    }

    /**
     * Left empty; this screen reacts only to navigation rows.
     */
    @Override
    public void onCheckedChange(boolean value, LineCheckedItem.CheckboxType checkboxType) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backButton)
            onBackBtnClick();
    }

    private void onBackBtnClick() {
        // Guards against a tap arriving before onAttach has set the listener.
        if(fulfillmentListener!= null)
            fulfillmentListener.onBackBtnClick();
    }

    private void onPhoneCallBtnClick(String phone) {
        // Because rows pass through getData, an absent number arrives here as "" and the tap does
        // nothing.
        if (!StringUtils.isNullOrEmpty(phone))
        CommonMethods.makeTheCall(getActivity(),phone);
    }

    private void onMapBtnClick(){
        String  address=null;
        // The package's ready-made full address is preferred. The field-by-field join is used only
        // when that is null or empty.
        if (deliveryPackage != null){
            address = deliveryPackage.getFullAddress();
            if(StringUtils.isNullOrEmpty(address))
                address = getCustomerAddressString(deliveryPackage);
        }
        // address stays null only when there is no package, or when the full address is empty and
        // every part is null. In that case an alert is shown instead of opening the map.
        if (address != null)
            fulfillmentListener.onMapBtnClick(address);
        else
            showAlert(R.string.Alert_Dialog_Title_Txt, "R.string.Alert_Dialog_Title_Txt", R.string.FulFillment_CustomerNumberNotDef, "FulFillment_CustomerNumberNotDef", null) ;
    }

    /**
     * Joins the non-null parts with "," in the order address1, address2, address3, city, state,
     * country, zip. For example, "12 Main", null, null, "Pune", null, "India", "411001" gives "12
     * Main,Pune,India,411001". An empty string is not null, so it still adds a separator, as in
     * "12 Main,,Pune". If every part is null, the result is null.
     */
    private String getCustomerAddressString(DeliveryPackageIQ delivery) {
        String address = null;
        if (delivery.getAddress1() != null)
            address = delivery.getAddress1();
        if (delivery.getAddress2() != null) {
            if (address != null)
                address = address + "," + delivery.getAddress2();
            else
                address = delivery.getAddress2();
        }
        if (delivery.getAddress3() != null) {
            if (address != null)
                address = address + "," + delivery.getAddress3();
            else
                address = delivery.getAddress3();
        }
        if (delivery.getCity() != null) {
            if (address != null)
                address = address + "," + delivery.getCity();
            else
                address = delivery.getCity();
        }
        if (delivery.getStateName() != null) {
            if (address != null)
                address = address + "," + delivery.getStateName();
            else
                address = delivery.getStateName();
        }
        if (delivery.getCountryName() != null) {
            if (address != null)
                address = address + "," + delivery.getCountryName();
            else
                address = delivery.getCountryName();
        }
        if (delivery.getZipCode() != null) {
            if (address != null)
                address = address + "," + delivery.getZipCode();
            else
                address = delivery.getZipCode();
        }
        return address;
    }

    /**
     * Host-activity contract: onBackBtnClick leaves this screen, and onMapBtnClick receives the
     * address string to show on a map.
     */
    public interface FulCustomerListener {
        void onBackBtnClick();
        void onMapBtnClick(String address);
    }

    /**
     * Normalises null and empty input to "", so list rows never hold null.
     */
    private String getData(String str){
        if (StringUtils.isNullOrEmpty(str))
            return  "";
        return str;
    }
}
