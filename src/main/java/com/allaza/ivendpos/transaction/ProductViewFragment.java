/*
 * Shows a read-only detail screen for one product, chosen by the "ProductKey" argument, and passes
 * back-button, inventory-row and UDF-row taps to the hosting activity through ProductViewListener.
 * onCreate reads the arguments, inflates the layout once, sets up the toolbar and fills a
 * RecyclerView with rows built by getProductViewLineItemData from several database helpers. Each
 * helper is opened, queried and closed within a single method. Gift-certificate products get a
 * short row set with no navigation rows. For other products, the inventory and UDF rows call back
 * through startNavOperation, which uses productId, allowFractionalQuantity and udfList cached
 * while the rows were built.
 */
package com.allaza.ivendpos.transaction;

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
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.UserDefinedFieldsDetails;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.ProductViewListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ProductViewFragment extends BaseFragment
        implements
            View.OnClickListener,
            LineItemRecyclerAdapter.RecyclerListener {

    private static final String TAG = ProductViewFragment.class.getName();
    /**
     * Set in onAttach from the host activity; each use checks it for null before calling it.
     */
    private ProductViewListener productViewListener;

    private String productKey;
    private String trxType;
    private ArrayList<CustomerUdf> udfList;
    private LinkedHashMap<String, UserDefinedFieldsDetails> udfDetailListMap;
    private String productId;
    private int allowFractionalQuantity;
    private String erpSystem;

    private View viewer;

    /**
     * Casts the host activity to ProductViewListener and rethrows ClassCastException when the host
     * does not implement it, so a wrong host fails when the fragment is attached rather than on
     * the first tap.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            productViewListener = (ProductViewListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productKey = getArguments().getString("ProductKey");
            trxType = getArguments().getString("TransactionType");
        }
        // The view is inflated here with no parent and kept in viewer, so the toolbar and rows are
        // built once per fragment instance, and onCreateView only hands back this same view.
        viewer = getActivity().getLayoutInflater().inflate(R.layout.product_view_layout, null, false);
        intiToolBarAndNavDrawer();
        initializeUIComponents();

        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();
        erpSystem = itemEditDBHelper.getERPSystemTypeFromEnterprise();
        itemEditDBHelper.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are not used; the view built in onCreate is returned every
        // time.
        return viewer;
    }

    private void initializeUIComponents() {

        RecyclerView productRecyclerView = (RecyclerView) viewer.findViewById(R.id.product_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        productRecyclerView.addItemDecoration(dividerItemDecoration);
        ArrayList<LineBaseItem> lineItemData = getProductViewLineItemData();
        LineItemRecyclerAdapter recyclerAdapter = new LineItemRecyclerAdapter(lineItemData, this);
        productRecyclerView.setAdapter(recyclerAdapter);

    }

    /**
     * Reads trxType, so onCreate must have set it from the arguments first; equalsIgnoreCase is
     * called on it without a null check.
     */
    private void intiToolBarAndNavDrawer() {
        Toolbar toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        TextView tvHeaderText = (TextView) viewer.findViewById(R.id.toolbar_title_txt);

        if(trxType.equalsIgnoreCase("Gift Certificate")) {

            tvHeaderText.setText(AndroidUtils.getCustomResourceString("Product_GiftCardView", R.string.Product_GiftCardView));

        } else {

            tvHeaderText.setText(AndroidUtils.getResourceString(getActivity(), R.string.Product_ProductView));

        }

        CommonMethods.setFortDisplayBold(getActivity(), tvHeaderText);

        ImageButton imgButtonForSave = (ImageButton) viewer.findViewById(R.id.saveButton);
        // The save button is hidden but still gets the click listener; onClick only handles
        // backButton, so a tap on it would do nothing.
        imgButtonForSave.setVisibility(View.INVISIBLE);
        imgButtonForSave.setOnClickListener(this);

        ImageButton imgButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        imgButton.setOnClickListener(this);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(false);

    }

    /**
     * Opens the product helper, reads the UDF values stored for productKey and closes the helper
     * before returning the list.
     */
    private ArrayList<CustomerUdf> getUdfList(){
        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        invProductDBHelper.open();
        ArrayList<CustomerUdf> productUdfList = invProductDBHelper.getProductUdfList(productKey);
        invProductDBHelper.close();
        return productUdfList;
    }

    private LinkedHashMap<String, UserDefinedFieldsDetails> getUdfDetailList(){

        CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
        customerFragmentDbHelper.open();
        // Loads the UDF definitions for the Product object type; the caller only checks whether
        // this map is empty.
        LinkedHashMap<String, UserDefinedFieldsDetails> udfDetailList = customerFragmentDbHelper.getUdfDetail(IvendEnums.ObjectName.Product.getValue());
        customerFragmentDbHelper.close();
        return udfDetailList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
        }
    }


    private void onBackBtnClick() {

        if(productViewListener != null){
            productViewListener.onProductViewBackBtnClick();
        }

    }

    /**
     * Rows are added in a fixed order that sets their order on screen. Gift-certificate products
     * stop after the type row, and all other products get the tax, stock and flag rows and
     * possibly a UDF row.
     */
    private ArrayList<LineBaseItem> getProductViewLineItemData(){

        ArrayList<LineBaseItem> lineViewItemList = new ArrayList<>();

        double price = 0;
        double priceLevel = 1.0;
        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();
        // Looks up the item price at price level 1.0; that price is then handed to
        // getProductDetailByKey for the product's details.
        price = itemEditDBHelper.getPriceForItem(productKey, priceLevel);
        itemEditDBHelper.close();

        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        invProductDBHelper.open();
        InvProduct product = invProductDBHelper.getProductDetailByKey(productKey, price);
        // Cached for onInventoryImgViewClick, which sends them to the listener when the inventory
        // row is tapped.
        productId = product.getId();
        allowFractionalQuantity = product.getAllowFractionalQuantity();
        // Reads the WarehouseKey column of the RtlStore table; this key scopes the quantity lookup
        // on the next line.
        String warehouseKey = invProductDBHelper.getValueByColumnName(null, "RtlStore", "WarehouseKey", null);
        // Returned as a string and may be null; the non-gift branch replaces null with "0" before
        // showing it.
        String quantityOnHand = invProductDBHelper.getAvailableQtyForInvInventoryItem(productKey, warehouseKey, trxType);
        String productDiscountGroupId = invProductDBHelper.getProductDiscountGroupIdByKey(product.getProductDiscountGroupKey());
        String taxCodeId = invProductDBHelper.getValueByColumnName(product.getSalesTaxCodeKey(), "TaxTaxCode", "Id", "TaxCodeKey");
        String manufacturerId = invProductDBHelper.getManufacturerIdByKey(product.getManufacturerKey());
        String productDescription =  invProductDBHelper.getProductDesFromProductGroupTable(product.getProductGroupKey());
        invProductDBHelper.close();


        lineViewItemList.add(LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString("Customer_Code", R.string.Customer_Code),
                product.getId()));

        lineViewItemList.add(LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString("Product_Description", R.string.Product_Description),
                product.getDescription()));

        lineViewItemList.add(LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString("Product_ProductGroup", R.string.Product_ProductGroup),
                productDescription));

        if(erpSystem != null && erpSystem.equalsIgnoreCase("NAV")) {
            lineViewItemList.add(LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString("Product_ProductDiscountGroup", R.string.Product_ProductDiscountGroup),
                    productDiscountGroupId));
        }

        // The currency symbol is joined to the raw double, so a base price of 12.5 shows as the
        // symbol followed by "12.5", with no rounding to two decimals.
        lineViewItemList.add(LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString("Product_BasePrice", R.string.Product_BasePrice),
                IvendPOSApp.getSingletonObject().getCurrencySymbol() + product.getBasePrice()));

        // A flag value of 1 marks a gift certificate; only then is the certificate type shown, and
        // no inventory or UDF navigation row is added.
        if(product.getIsGiftCertificate() == 1) {

            // byOrdinal turns the stored integer into a GiftCertificateType constant, whose
            // toString text is shown.
            lineViewItemList.add(LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString("Product_GiftCertificateType", R.string.Product_GiftCertificateType),
                    IvendEnums.GiftCertificateType.byOrdinal(product.getGiftCertificateType()).toString()));

        } else {

            lineViewItemList.add(LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString("ItemEdit_TaxCode", R.string.ItemEdit_TaxCode),
                    taxCodeId));

            lineViewItemList.add(LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString("Product_Manufacturer", R.string.Product_Manufacturer),
                    manufacturerId));

            lineViewItemList.add(LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString("Product_UPCCode", R.string.Product_UPCCode),
                    product.getuPC()));

            // Serial tracking is checked before batch tracking, so a product flagged for both
            // shows Serial; with neither flag the row shows an empty value.
            String managedBy = "";
            if (product.getIsSerialTracked() == 1) {
                managedBy = AndroidUtils.getCustomString("ItemEdit_Serial", R.string.ItemEdit_Serial);
            } else if (product.getIsBatchTracked() == 1) {
                managedBy = AndroidUtils.getCustomString("ItemEdit_Batch", R.string.ItemEdit_Batch);
            }

            lineViewItemList.add(LineItemFactory.getLineDescriptionItem(AndroidUtils.getCustomString("Product_ManagedBy", R.string.Product_ManagedBy),
                    managedBy));

            // A null quantity or a non-stock product shows "0" rather than the looked-up value.
            if (quantityOnHand == null || product.getIsNonStock() == 1) {
                quantityOnHand = "0";
            }

            // A navigation row; tapping it reaches startNavOperation with NAV_INVENTORY_TYPE.
            lineViewItemList.add(LineItemFactory.getLineNavItem(AndroidUtils.getCustomString("Product_AvailableQty", R.string.Product_AvailableQty),
                    quantityOnHand,
                    LineNavItem.NavType.NAV_INVENTORY_TYPE));

            // These checkbox rows show the product's flags; onCheckedChange is empty, so no change
            // on them is stored.
            lineViewItemList.add(LineItemFactory.getLineCheckedItem(AndroidUtils.getCustomString("Product_CanOrder", R.string.Product_CanOrder),
                    product.getCanOrder(), false, LineCheckedItem.CheckboxType.DEFAULT));

            lineViewItemList.add(LineItemFactory.getLineCheckedItem(AndroidUtils.getCustomString("Product_CanRefund", R.string.Product_CanRefund),
                    product.getIsRefundable(), false, LineCheckedItem.CheckboxType.DEFAULT));

            lineViewItemList.add(LineItemFactory.getLineCheckedItem(AndroidUtils.getCustomString("Product_CanLayby", R.string.Product_CanLayby),
                    product.getCanLayaway(), false, LineCheckedItem.CheckboxType.DEFAULT));

            lineViewItemList.add(LineItemFactory.getLineCheckedItem(AndroidUtils.getCustomString("Product_DiscountAllowed", R.string.Product_DiscountAllowed),
                    product.getDiscountsAllowed(), false, LineCheckedItem.CheckboxType.DEFAULT));

            lineViewItemList.add(LineItemFactory.getLineCheckedItem(AndroidUtils.getCustomString("Product_AllowFractional", R.string.Product_AllowFractional),
                    product.getAllowFractionalQuantity(), false, LineCheckedItem.CheckboxType.DEFAULT));


            // UDF data is loaded only outside a "Gift Certificate" transaction; otherwise udfList
            // stays null and no UDF row exists to reach onUDFRowClick.
            if (!trxType.equalsIgnoreCase("Gift Certificate")) {

                udfList = getUdfList();
                udfDetailListMap = getUdfDetailList();

                // The row appears when at least one Product UDF definition exists, even if this
                // product's udfList is empty.
                if (udfDetailListMap.size() > 0) {
                    lineViewItemList.add(LineItemFactory.getLineNavItem(AndroidUtils.getCustomString("Udf", R.string.Udf), "",
                            LineNavItem.NavType.NAV_UDF_TYPE));
                }

            }

        }

        return lineViewItemList;
    }

    @Override
    public void startNavOperation(LineNavItem.NavType navType, String data) {

        if(navType == LineNavItem.NavType.NAV_INVENTORY_TYPE) {
            onInventoryImgViewClick();
        } else if (navType == LineNavItem.NavType.NAV_UDF_TYPE) {
            onUDFRowClick();
        }
    }

    private void onInventoryImgViewClick(){

        if(productViewListener != null){
            // Passes the values cached in getProductViewLineItemData, not values read again from
            // the database.
            productViewListener.onProductInventoryRowClicked(productId, allowFractionalQuantity);
        }
    }

    @Override
    public void onCheckedChange(boolean isChecked, LineCheckedItem.CheckboxType checkboxType){

    }

    private void onUDFRowClick(){

        if(productViewListener != null){
            // Passes the list loaded in getProductViewLineItemData, which is null if it was never
            // loaded.
            productViewListener.onUDFRowClick(udfList);
        }

    }
}
