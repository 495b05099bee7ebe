package com.allaza.ivendpos.transaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.barcodemask.BarcodeObjectFetchedModel;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.dbhelper.BarcodeScannerHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCashBackBalanceListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

public class ProductItemEditFragment extends BaseFragment implements View.OnClickListener,
        OnCashBackBalanceListener, OnCustomDialogCancelOkListner,ItemEditLogic.ItemLogicListener {

    private double  itemPrice ;
    private InvUOM invUOM;
    private InvProduct invProduct;

    private BarcodeObjectFetchedModel barcodeMaskDet;
    private View viewer;

    private String trxType;
    private boolean isFromEdit=false;
    /**
     * Runs only for a new item, not an edit. UOM precedence is the barcode-mask UOM, then the UPC
     * alternate UOM, then the inventory UOM. When no inventory UOM key is set, the UOM group is
     * used with a null base key.
     */
    void fetchBaseUOM() {
        if (!isFromEdit) {
            if (barcodeMaskDet != null && barcodeMaskDet.getInvUOM() != null) {
                this.invUOM = barcodeMaskDet.getInvUOM();
            } else if (!StringUtils.isNullOrEmptyKey(invProduct.getInventoryUOMKey())) {
                if (!StringUtils.isNullOrEmptyKey(invProduct.getUpcAlternateUOMKey())) {
                    Mylog.e("ItemEdit", "UpcAlternateUOMId=" + invProduct.getUpcAlternateUOMKey());
                    setUPCAlternateUOM(invProduct.getUOMGroupKey(), invProduct.getUpcAlternateUOMKey());
                } else
                    setBaseUOM(invProduct.getUOMGroupKey(), invProduct.getInventoryUOMKey());
            } else if (invProduct != null && !StringUtils.isNullOrEmptyKey(invProduct.getUOMGroupKey())) {
                if (!StringUtils.isNullOrEmptyKey(invProduct.getUpcAlternateUOMKey())) {
                    Mylog.e("ItemEdit", "UpcAlternateUOMId=" + invProduct.getUpcAlternateUOMKey());
                    setUPCAlternateUOM(invProduct.getUOMGroupKey(), invProduct.getUpcAlternateUOMKey());
                } else
                    setBaseUOM(invProduct.getUOMGroupKey(), null);
            }
        }
    }

    /**
     * Leaves itemPrice unchanged for zero-value products. Gift certificates take the product's
     * base price without a database lookup. trxType must be non-null here.
     */
    void getPriceForNormalItem(String itemCode,double quantity) {
        ItemEditDBHelper itemEditGetter = new ItemEditDBHelper();
        // Each price lookup opens its own helper and closes it once itemPrice is set.
        itemEditGetter.open();
        // Fetch Base price
        if (invProduct.getIsZeroValue() == 1) {
            // NOt operating becz of ZERO value
        } else if (trxType.equalsIgnoreCase("Gift Certificate")) {
            itemPrice = invProduct.getBasePrice();
        } else {
            itemPrice = itemEditGetter.getPriceForItem(itemCode,quantity);
        }
        itemEditGetter.close();
    }

    /**
     * Sets itemPrice from the price of the selected alternate UOM. If that is zero, it falls back
     * in turn to the inventory UOM (or the base UOM when no inventory UOM key is set), and then to
     * the per-item price.
     */
    void getPriceForUOMProduct(String itemCode, String inventoryUOMKey, String pCustomerGroupKey, InvUOM invUOM,double quantity) {
        ItemEditDBHelper itemEditGetter = new ItemEditDBHelper();
        itemEditGetter.open();
        itemPrice = itemEditGetter.getPriceForUOMProduct(itemCode, pCustomerGroupKey,invUOM.getAlternateUOMKey(),quantity);
        Mylog.e("ProductITem", "AlternateUOMId=" + invUOM.getAlternateUOMKey() + " uomGroupId=" + pCustomerGroupKey + " inventoryUOMId=" + inventoryUOMKey);
        if (itemPrice == 0) {
            if (!StringUtils.isNullOrEmptyKey(inventoryUOMKey)) {
                // The alternate UOM is the inventory UOM, so the plain item price applies
                // unscaled.
                if (inventoryUOMKey.equals(invUOM.getAlternateUOMKey())) {
                    itemPrice = itemEditGetter.getPriceForItem(itemCode,quantity);
                } else if ((itemPrice = itemEditGetter.getPriceForUOMProduct(itemCode, pCustomerGroupKey, inventoryUOMKey,quantity)) == 0) {
                    // With no UOM-level price at all, the item price is scaled by the base
                    // quantity: 2.50 per unit with a base quantity of 12 gives 30.00.
                    itemPrice = itemEditGetter.getPriceForItem(itemCode,quantity) * invUOM.getBaseQuantity();
                }
            } else {
                Mylog.e("ProductITem", "AlternateUOMId=" + invUOM.getAlternateUOMKey() + " BaseUOMID=" + invUOM.getBaseUOMKey() + " BaseQuantity=" + invUOM.getBaseQuantity());
                // The base UOM key is consulted only because no inventory UOM key is available.
                if (invUOM.getAlternateUOMKey().equals(invUOM.getBaseUOMKey())) {
                    itemPrice = itemEditGetter.getPriceForItem(itemCode,quantity) * invUOM.getBaseQuantity();
                } else if ((itemPrice = itemEditGetter.getPriceForUOMProduct(itemCode, pCustomerGroupKey, invUOM.getBaseUOMKey(),quantity)) == 0) {
                    itemPrice = itemEditGetter.getPriceForItem(itemCode,quantity) * invUOM.getBaseQuantity();
                }
            }
        }
        itemEditGetter.close();
    }

    /**
     * The barcode mask is looked up against the scanned text and the current transaction type, so
     * the same text can resolve differently per type.
     */
    private BarcodeObjectFetchedModel getBarcodeMaskExist(String searchText) {
        BarcodeScannerHelper barObjDBHelper = new BarcodeScannerHelper();
        barObjDBHelper.open();
        BarcodeObjectFetchedModel barcodeMaskDetail = barObjDBHelper.getBarCodeDetail(searchText, trxType);
        barObjDBHelper.close();
        return barcodeMaskDetail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return viewer;
    }

    private void intiToolBarAndNavDrawer() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        Toolbar toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);
        TextView toolbarTitleTxt = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        // The title comes from custom language text when that is enabled, otherwise from the
        // string resource.
        if(IvendPOSApp.isCustomTextNeeded)
        {
            toolbarTitleTxt.setText(IvendPOSApp.getCustomLangText("ItemEdit_ItemEdit",getActivity(),R.string.ItemEdit_ItemEdit)); //Item Edit
        }
        else
        {
            toolbarTitleTxt.setText(getResources().getString(R.string.ItemEdit_ItemEdit)); //Item Edit
        }
        CommonMethods.setFortDisplayBold(getActivity(), toolbarTitleTxt);
        ImageButton saveButton = (ImageButton) viewer.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        ImageButton backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
    }
}
