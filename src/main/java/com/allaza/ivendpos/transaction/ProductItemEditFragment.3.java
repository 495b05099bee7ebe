package com.allaza.ivendpos.transaction;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvBatchLocation;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.datamodule.SecSecurityRights;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.interfacePkg.OnCashBackBalanceListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.DecimalDigitsInputFilter;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphoneSale.QuantityLogicImplementation;

import java.util.ArrayList;

/**
 * Fragment that fills in one product line of the current transaction, either a new item from
 * invProduct or an existing line from addProductItemEditData, and shows only the controls the
 * transaction type allows.
 */
public class ProductItemEditFragment extends BaseFragment implements
        View.OnClickListener, OnCashBackBalanceListener,
        OnCustomDialogCancelOkListner, ItemEditLogic.ItemLogicListener {


    private EditText itemCodeEdTxt;

    private EditText itemDesEdTxt;

    private EditText	itemQuantityValTxt;

    private EditText itemPriceEdTxt;

    private TextView itemTaxCodeValueTxt;

    private TextView itemTaxAmtEdTxt;

    private TextView itemSalesPersonValueTxt;

    private ImageView imgTaxCodeArrow;

    private ImageView imgSerialBatch,exchangeImgSerialBatch,imgSalesPersonArrow,imgSurcharge,imgDecrease,imgIncrease,imgUOMSelection,imgLineAttribute,imgLocation,imgSaleLocation,imgRefundLocation;
    private ImageView fulPlanImgView,imgGCTrxTypeSel;

    private ImageView imgManualTaxDiscount;
    private FrameLayout frameLayoutUOMSelection,frameLayoutLineAttr,frameLayoutGCTrxType;

    private RelativeLayout gcTrxTypeLinLayout;
    private RelativeLayout taxCodeLinearLayout;
    private RelativeLayout surchargeLinearLayout;
    private RelativeLayout manualDiscountLinLayout;
    private RelativeLayout uomSelectionLayout;
    private RelativeLayout lineAttrLinLayout;
    private RelativeLayout batchShownLinearLayout, exchangeBatchShownLinearLayout;
    private RelativeLayout locationLinearLayout,saleLocationLinearLayout,refundLocationLinearLayout;
    private FrameLayout locationFrameLayout,saleLocationFrameLayout,refundLocationFrameLayout;

    private LinearLayout taxAmtLinearLayout;
    private RelativeLayout fulPlanRelLayout;

    private TextView currencyPriceAmt;
    private TextView currencyTaxAmt;
    private TextView currencyDiscountAmt;
    private TextView itemBatchSerialValTxt;
    private EditText itemBatchSerialValEdTxt;

    private View taxCodeView,taxAmtView,surchargeView,manualDisView,uomSelectionView,lineAttributeView,locationView;
    private View saleLocationView,refundLocationView,serialBatchView,exchangeSerialBatchView;
    private String currencySymbol;
    private View fulPlanView;
    private View viewDivider;
    private View viewer;
    private CheckBox taxFreeCheckbox;
    private RelativeLayout taxFreeLinearLayout;
    private View taxFreeView;

    private TextView uomSelectedTxtView;

    //model data
    private AddProductItemData addProductItemEditData;
    private InvProduct invProduct;
    private TaxCode taxCodeData;
    private InvUOM invUOM;
    private ArrayList<AttributeList> lineAttributeList;
    private LbrUser lbrUser;

    private boolean isFromEdit;

    private FulfillmentPlan fulfillmentPlan;

    private TextView locationValTxt,saleLocationValTxt,refundLocationValTxt;
    private FrameLayout layoutBatchSerial,layoutExchangeBatchSerial,layoutFrmTaxCode,layoutFrmManualDiscount,layoutSalesPerson,layoutSurcharge;
    private double systemDiscount;
    private String previousActivity;
    private boolean isAllowTaxFree;

    private int isCustomerTaxExempt;
    private boolean isLocationEnabledEnterprise,isLocationEnabledWarehouse;

    private InvLocationModel invLocationModel,invSaleLocationModel,invRefundLocationModel;
    private ArrayList<TrxTransactionSurcharge> transactionSurchargeArrayList;

    private TextView fulPlanVal;
    private  String trxType;
    private InvSerial invSerial;
    private InvBatch invBatch;
    private InvBatchLocation invBatchLocation;
    private boolean isPercentSel = true;
    private String originalTaxCodeKey;
    private double originalTaxRate,originalTax,originalPrice;
    private boolean isTaxOverride;
    private boolean isPriceOverride;

    private double maxValue;
    private QuantityLogicImplementation qtyLogicImp;
    private String storedPriceGcType;
    private boolean allowNegativeInventory = false;
    private String TAG = "ProductItemEditFragment";

    // Receives the server reachability result of the gift certificate check
    private ResultsListener resultsListener = new ResultsListener<Boolean>() {
        @Override
        public void updateResults(Boolean b) {
            ProductItemEditFragment.this.updateUI(b);
        }
    };

    /**
     * Initialize the UI elements for the product, its inventory data and the transaction type.
     */
    private void initializeUIComponent() {
        // Every view used below comes from findIds, so it has to run first.
        findIds();

        // A new line takes its code and description from the product. An edited line instead
        // reloads all of its selections from addProductItemEditData.
        if (!isFromEdit) {

            itemCodeEdTxt.setText(invProduct.getId());
            itemDesEdTxt.setText(invProduct.getDescription());

            if ( invProduct.getInventoryUOMKey() != null && !invProduct.getInventoryUOMKey().equalsIgnoreCase("") ){

                if (invUOM != null) {
                    // When a UOM is set, the starting quantity is 1, shown as a formatted decimal
                    // if the product allows fractions. Sale hands this to setUOMQtyLogic. Layby
                    // disables both step buttons. Every other type disables only the decrease
                    // button.
                    if (trxType.equals("Sale")){
                        setUOMQtyLogic();
                    }else if (trxType.equals("Layby")){
                        if(invProduct.getAllowFractionalQuantity() == 1){
                            itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(1.0));
                        }else{
                            itemQuantityValTxt.setText("1");
                        }
                        setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                        setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                    }else{
                        if(invProduct.getAllowFractionalQuantity() == 1){
                            itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(1.0));
                        }else{
                            itemQuantityValTxt.setText("1");
                        }
                        setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                        setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                    }
                }
            }else {
                // A null, empty or "0" UOM group key means the product has no UOM group, so the
                // UOM selector is hidden.
                if(invProduct != null  && invProduct.getUOMGroupKey() != null && !invProduct.getUOMGroupKey().equals("")
                        && !invProduct.getUOMGroupKey().equals("0")){
                    if (invUOM != null){
                        if (trxType.equals("Sale")){
                            setUOMQtyLogic();
                        }else if (trxType.equals("Layby")){
                            if(invProduct.getAllowFractionalQuantity() == 1){
                                itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(1.0));
                            }else{
                                itemQuantityValTxt.setText("1");
                            }
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        }else{
                            if(invProduct.getAllowFractionalQuantity() == 1){
                                itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(1.0));
                            }else{
                                itemQuantityValTxt.setText("1");
                            }
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                        }
                    }
                }else{
                    imgUOMSelection.setVisibility(View.GONE);
                }
            }
        }else {
            if (addProductItemEditData != null) {
                taxCodeData = addProductItemEditData.getTaxCodeData();
                invUOM = addProductItemEditData.getInvUOM();
                lineAttributeList = addProductItemEditData.getLineAttributeList();
                invBatch = addProductItemEditData.getInvBatch();
                invBatchLocation = addProductItemEditData.getInvBatchLocation();
                invSerial = addProductItemEditData.getInvSerial();
                lbrUser = addProductItemEditData.getLbrUser();
                invLocationModel = addProductItemEditData.getInvLocationModel();
                invSaleLocationModel = addProductItemEditData.getInvSaleLocation();
                invRefundLocationModel = addProductItemEditData.getInvRefundLocation();
                transactionSurchargeArrayList = addProductItemEditData.getTransactionSurchargeArrayList();
                originalPrice = addProductItemEditData.getOriginalPrice();
                Mylog.e("ProductEdit","OriginalPRce="+originalPrice);
                originalTaxCodeKey = addProductItemEditData.getOriginalTaxCodeKey();
                originalTaxRate = addProductItemEditData.getOriginalTaxRate();
                originalTax = addProductItemEditData.getOriginalTax();
                systemDiscount = addProductItemEditData.getSystemDiscountPercent();
                isTaxOverride = addProductItemEditData.getIsTaxOverride();
                isPercentSel = addProductItemEditData.isDisInPercent();
                isPriceOverride = addProductItemEditData.isPriceOverride();
                // previousActivity is read only on this path, so it stays null for a new line.
                previousActivity = IvendPOSApp.getSingletonObject().getTrxTransaction().getPreviousActivity();
            }
        }
        // This has to run after the edit data has been copied into the fields above, because the
        // view is rebuilt from them.
        if (isFromEdit) {
            invalidateProductItemEditView();
        }

        // These are the defaults for a new line: quantity 1, and base UOM quantity 0 when no UOM
        // is chosen.
        double baseUOMQty = 0.00, totalItemQty = 1.00;
        String serialNo = "";

        // This is built after the edit data is loaded, so an edited line passes its stored
        // location rather than null.
        qtyLogicImp = new QuantityLogicImplementation(getActivity(),
                viewDivider, imgIncrease, imgDecrease, itemQuantityValTxt, invProduct, trxType,invLocationModel);
        if (invUOM != null) {
            baseUOMQty = invUOM.getBaseQuantity();
        }
        if (isFromEdit) {
            totalItemQty = addProductItemEditData.getTotalQuantity();

            // The batch number comes from the batch location only when both location flags are on
            // and one is set, otherwise from invBatch. A serial-tracked item keeps an empty string
            // here.
            if(invProduct.getIsBatchTracked() == 1){
                if(isLocationEnabledEnterprise && isLocationEnabledWarehouse && invBatchLocation != null){
                    serialNo = invBatchLocation.getBatchNumber();
                }else{
                    if (invBatch != null) {
                        serialNo = invBatch.getBatchNumber();
                    }
                }
            }
        }
        Mylog.e("ItemEdit","baseUOMQty="+baseUOMQty);
        // An edited line opened from PreviewTransactionServer later replaces this result with its
        // stored max value.
        maxValue = qtyLogicImp.setQuantityLogic(isFromEdit, allowNegativeInventory, totalItemQty, baseUOMQty, serialNo);


        // The original price and the gift-certificate price text are read back from the price
        // field. That only works if the price has already been written into it.
        if (!isFromEdit) {
            if (invUOM != null ) {
                setPriceUIForUOM();
            }else {
                setPriceForItemUI();
            }
            storedPriceGcType = itemPriceEdTxt.getText().toString().trim();
            originalPrice = CommonUtils.getDoubleValueForEDTxt(itemPriceEdTxt);
        }

        imgDecrease.setOnClickListener(this);
        imgIncrease.setOnClickListener(this);

        // The watcher is attached after the starting quantity is set, so the initial text does not
        // trigger it.
        itemQuantityValTxt.addTextChangedListener(new CustomTextWatcherForQuantity());

        currencyPriceAmt.setText(currencySymbol);
        // The price field is locked when not in demo mode and the rights map holds "1243" with an
        // access level other than 4. If the key is missing, the field stays editable with the
        // decimal filter and the watcher.
        if(!AppSharedPreferences.getBoolean("DemoMode",false) && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1243"))
                && ((SecSecurityRights) IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1243")).getAccessLevel() != 4){
            itemPriceEdTxt.setFocusable(false);
            itemPriceEdTxt.setClickable(false);
            itemPriceEdTxt.setEnabled(false);
        }else{
            // The watcher is added after the initial price is set, so that write does not fire it.
            itemPriceEdTxt.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
            itemPriceEdTxt.addTextChangedListener(new CustomTextWatcherForPrice());
        }
        // Same rule as for price, using right "1244" for the tax code selector.
        if(!AppSharedPreferences.getBoolean("DemoMode",false) && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1244"))
                && ((SecSecurityRights) IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1244")).getAccessLevel() != 4){
            //--Disable the view
            layoutFrmTaxCode.setClickable(false);
            layoutFrmTaxCode.setEnabled(false);
            layoutFrmTaxCode.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            imgTaxCodeArrow.setVisibility(View.INVISIBLE);
        }

        currencyTaxAmt.setText(currencySymbol);
        // If either the customer or the product is tax exempt, the tax code shows "Exempt", the
        // tax is 0, and the selector gets no listeners.
        if( isCustomerTaxExempt == 1 || invProduct.getIsTaxExempt() == 1){
            imgTaxCodeArrow.setVisibility(View.GONE);
            itemTaxCodeValueTxt.setText("Exempt");
            itemTaxAmtEdTxt.setText(CommonMethods.getDoubleFormat(0.00));
            layoutFrmTaxCode.setOnClickListener(null);
            imgTaxCodeArrow.setOnClickListener(null);
        }else{
            // An edited line marked tax free keeps its tax code but cannot change it.
            if (isFromEdit && addProductItemEditData.isItemTaxFree()){
                layoutFrmTaxCode.setOnClickListener(null);
                imgTaxCodeArrow.setOnClickListener(null);
            }else{
                if (taxCodeData != null) {
                    // An exempt tax code shows its description, any other shows its ID.
                    if (taxCodeData.getIsExempt() == 1) {
                        itemTaxCodeValueTxt.setText(taxCodeData.getDescription());
                    } else {
                        itemTaxCodeValueTxt.setText(taxCodeData.getId());
                    }
                    updateDisTaxSurcharge();
                }
                layoutFrmTaxCode.setOnClickListener(this);
                imgTaxCodeArrow.setOnClickListener(this);
            }
        }

        currencyDiscountAmt.setText(currencySymbol);
        // Same rule, using right "1242" for the manual discount. If allowed, the discount is still
        // offered only when the product permits discounts.
        if(!AppSharedPreferences.getBoolean("DemoMode",false) && (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1242"))
                && ((SecSecurityRights) IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1242")).getAccessLevel() != 4){
            LinearLayout llFrmManualDiscount = (LinearLayout) viewer.findViewById(R.id.linear_layout_frm_manualDiscount);
            llFrmManualDiscount.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            layoutFrmManualDiscount.setClickable(false);
            layoutFrmManualDiscount.setEnabled(false);
            layoutFrmManualDiscount.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            imgManualTaxDiscount.setVisibility(View.INVISIBLE);
        }else{
            if(invProduct.getDiscountsAllowed() == 1){
                imgManualTaxDiscount.setOnClickListener(this);
                layoutFrmManualDiscount.setOnClickListener(this);
            }else{
                imgManualTaxDiscount.setVisibility(View.INVISIBLE);
            }
        }

        if(invProduct != null && invProduct.getUOMGroupKey() != null && !invProduct.getUOMGroupKey().equals("")
                && !invProduct.getUOMGroupKey().equals("0")){
            if(invUOM != null){
                uomSelectedTxtView.setText(invUOM.getAlternateUOMID());
            }

            // A serial-tracked product cannot change its UOM, even when it has a UOM group.
            if(invProduct.getIsSerialTracked() == 1){
                imgUOMSelection.setVisibility(View.GONE);
            }else{
                frameLayoutUOMSelection.setOnClickListener(this);
                imgUOMSelection.setOnClickListener(this);
            }
        }else{
            imgUOMSelection.setVisibility(View.GONE);
        }

        // A null or empty attribute list hides the whole line-attribute row.
        if(lineAttributeList != null && lineAttributeList.size() > 0){
            imgLineAttribute.setVisibility(View.VISIBLE);
            imgLineAttribute.setOnClickListener(this);
            frameLayoutLineAttr.setOnClickListener(this);
        }else{
            imgLineAttribute.setVisibility(View.GONE);
            lineAttrLinLayout.setVisibility(View.GONE);
            lineAttributeView.setVisibility(View.GONE);
        }

        // Location rows need both enterprise and warehouse location flags. Exchange shows separate
        // sale and refund locations by ID, other supported types show one location by description,
        // and any other type hides them all.
        if(isLocationEnabledEnterprise && isLocationEnabledWarehouse ) {
            if (trxType.equalsIgnoreCase("Sale")||trxType.equalsIgnoreCase("Refund")||trxType.equalsIgnoreCase("Fulfillment")||trxType.equalsIgnoreCase("Layby")){
                locationLinearLayout.setVisibility(View.VISIBLE);
                locationView.setVisibility(View.VISIBLE);

                imgLocation.setOnClickListener(this);
                locationFrameLayout.setOnClickListener(this);

                if(invLocationModel != null){
                    locationValTxt.setText(invLocationModel.getDescription());
                }
            }else if(trxType.equalsIgnoreCase("Exchange")){
                locationLinearLayout.setVisibility(View.GONE);
                locationView.setVisibility(View.GONE);

                saleLocationLinearLayout.setVisibility(View.VISIBLE);
                saleLocationView.setVisibility(View.VISIBLE);
                saleLocationFrameLayout.setOnClickListener(this);
                imgSaleLocation.setOnClickListener(this);

                refundLocationLinearLayout.setVisibility(View.VISIBLE);
                refundLocationView.setVisibility(View.VISIBLE);
                refundLocationFrameLayout.setOnClickListener(this);
                imgRefundLocation.setOnClickListener(this);

                if(invSaleLocationModel != null){
                    saleLocationValTxt.setText(invSaleLocationModel.getId());
                }
                if(invRefundLocationModel != null){
                    refundLocationValTxt.setText(invRefundLocationModel.getId());
                }

            }else{
                locationLinearLayout.setVisibility(View.GONE);
                locationView.setVisibility(View.GONE);

                saleLocationLinearLayout.setVisibility(View.GONE);
                saleLocationView.setVisibility(View.GONE);
                saleLocationFrameLayout.setOnClickListener(null);
                imgSaleLocation.setOnClickListener(null);

                refundLocationLinearLayout.setVisibility(View.GONE);
                refundLocationView.setVisibility(View.GONE);
                refundLocationFrameLayout.setOnClickListener(null);
                imgRefundLocation.setOnClickListener(null);
            }

        }else{
            locationLinearLayout.setVisibility(View.GONE);
            locationView.setVisibility(View.GONE);

            saleLocationLinearLayout.setVisibility(View.GONE);
            saleLocationView.setVisibility(View.GONE);
            saleLocationFrameLayout.setOnClickListener(null);
            imgSaleLocation.setOnClickListener(null);

            refundLocationLinearLayout.setVisibility(View.GONE);
            refundLocationView.setVisibility(View.GONE);
            refundLocationFrameLayout.setOnClickListener(null);
            imgRefundLocation.setOnClickListener(null);
        }

        // Gift certificates have no tax, tax-free option, surcharge, UOM or discount rows, and
        // take their serial from setSerialSelectionLogic.
        if(trxType.equalsIgnoreCase("Gift Certificate")){
            gcTrxTypeLinLayout.setVisibility(View.VISIBLE);
            taxCodeLinearLayout.setVisibility(View.GONE);
            taxAmtLinearLayout.setVisibility(View.GONE);
            taxFreeLinearLayout.setVisibility(View.GONE);
            surchargeLinearLayout.setVisibility(View.GONE);
            uomSelectionLayout.setVisibility(View.GONE);
            manualDiscountLinLayout.setVisibility(View.GONE);

            taxCodeView.setVisibility(View.GONE);
            taxAmtView.setVisibility(View.GONE);
            surchargeView.setVisibility(View.GONE);
            uomSelectionView.setVisibility(View.GONE);
            manualDisView.setVisibility(View.GONE);

            setSerialSelectionLogic();

        }else if(trxType.equalsIgnoreCase("Special Order") || trxType.equalsIgnoreCase("Quotation")){
            imgSerialBatch.setVisibility(View.GONE);

            batchShownLinearLayout.setVisibility(View.GONE);
            serialBatchView.setVisibility(View.GONE);
            exchangeSerialBatchView.setVisibility(View.GONE);
        }else if(trxType.equalsIgnoreCase("Exchange")){

            taxFreeLinearLayout.setVisibility(View.GONE);

            // Exchange uses its own serial/batch control, and only for batch- or serial-tracked
            // products.
            if(trxType.equalsIgnoreCase("Exchange") && (invProduct.getIsBatchTracked() == 1 || invProduct.getIsSerialTracked() == 1)){
                exchangeImgSerialBatch.setVisibility(View.VISIBLE);
                exchangeImgSerialBatch.setOnClickListener(this);
                layoutExchangeBatchSerial.setOnClickListener(this);
            }else{
                exchangeImgSerialBatch.setVisibility(View.GONE);
            }
        }else if(invProduct.getIsSerialTracked() == 1 || invProduct.getIsBatchTracked() == 1) {
            imgSerialBatch.setVisibility(View.VISIBLE);
            imgSerialBatch.setOnClickListener(this);

            layoutBatchSerial.setOnClickListener(this);
        }else{
            imgSerialBatch.setVisibility(View.GONE);
        }

        imgSurcharge.setOnClickListener(this);
        layoutSalesPerson.setOnClickListener(this);
        imgSalesPersonArrow.setOnClickListener(this);
        layoutSurcharge.setOnClickListener(this);

        // Each later assignment overwrites the earlier one, so a serial beats a batch, which beats
        // a batch location. Exchange leaves this label unset.
        if (!trxType.equalsIgnoreCase("Exchange")){
            if (invBatchLocation != null) {
                itemBatchSerialValTxt.setText(invBatchLocation.getBatchNumber());
            }
            if (invBatch != null) {
                itemBatchSerialValTxt.setText(invBatch.getBatchNumber());
            }
            if (invSerial != null) {
                itemBatchSerialValTxt.setText(invSerial.getSerialNumber());
            }
        }

        if(lbrUser != null){
            itemSalesPersonValueTxt.setText(lbrUser.getFirstName() +" "+lbrUser.getLastName());
        }else{
            itemSalesPersonValueTxt.setText("");
        }

        // The tax-free row shows only when tax free is allowed and the product is inclusive taxed.
        if(!isAllowTaxFree){
            taxFreeLinearLayout.setVisibility(View.GONE);
            taxFreeView.setVisibility(View.GONE);
        }else{
            if(invProduct.getIsInclusiveTaxed() == 1){
                if (!taxFreeCheckbox.isChecked()){
                    // If the whole transaction is tax free, the box is checked and applied
                    // directly. The listener is attached only afterwards, so this does not raise
                    // the recalculation alert.
                    if(IvendPOSApp.getSingletonObject().getTrxTransaction().isTaxFree()){
                        taxFreeCheckbox.setChecked(true);
                        onCheckedChangeCheckbox(true);
                    }
                }
            }else{
                taxFreeLinearLayout.setVisibility(View.GONE);
                taxFreeView.setVisibility(View.GONE);
            }
        }

        // Listener on Checkbox
        taxFreeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking the box asks for a price recalculation. Unchecking it does nothing
                // here.
                if (isChecked){
                    showPriceRecalculateAlert(isChecked);
                }
            }
        });

        // A fulfillment plan can be picked only for Sale, Special Order and Layby lines.
        if (trxType.equalsIgnoreCase("Sale") || trxType.equalsIgnoreCase("Special Order") || trxType.equalsIgnoreCase("Layby")){
            fulPlanRelLayout.setOnClickListener(this);
            fulPlanImgView.setOnClickListener(this);

            if(fulfillmentPlan != null){
                fulPlanVal.setText(fulfillmentPlan.getId());
            }
        }else{
            fulPlanView.setVisibility(View.GONE);
            fulPlanRelLayout.setVisibility(View.GONE);
        }

        // Barcode mask details apply only to a newly added item.
        if(!isFromEdit){
            setBarcodeMaskDetails();
        }

        if(isFromEdit){
            Mylog.i(TAG, "PrevActivity="+previousActivity);
            // A line reopened from PreviewTransactionServer is mostly read-only. Which
            // serial/batch control stays active depends on the transaction type.
            if(previousActivity != null && previousActivity.equalsIgnoreCase("PreviewTransactionServer")){
                if (trxType.equalsIgnoreCase("Exchange")){
                    imgSerialBatch.setVisibility(View.INVISIBLE);
                    imgSerialBatch.setOnClickListener(null);
                    layoutBatchSerial.setOnClickListener(null);

                    if(invProduct.getIsSerialTracked() == 1 || invProduct.getIsBatchTracked() == 1){
                        exchangeBatchShownLinearLayout.setVisibility(View.VISIBLE);
                        exchangeImgSerialBatch.setVisibility(View.VISIBLE);
                        exchangeSerialBatchView.setVisibility(View.VISIBLE);

                        exchangeImgSerialBatch.setOnClickListener(this);
                        layoutExchangeBatchSerial.setOnClickListener(this);
                    }

                }else if(trxType.equalsIgnoreCase("Fulfillment")){
                    imgSurcharge.setVisibility(View.INVISIBLE);
                    imgSurcharge.setOnClickListener(null);
                    layoutSurcharge.setOnClickListener(null);

                    // A fulfillment line that already has a fulfillment type cannot change its
                    // serial or batch.
                    if(addProductItemEditData.getFulfillmentType() != null && !addProductItemEditData.getFulfillmentType().equalsIgnoreCase("")){
                        imgSerialBatch.setVisibility(View.GONE);
                        imgSerialBatch.setOnClickListener(null);
                        layoutBatchSerial.setOnClickListener(null);
                    }
                    else{
                        if(invProduct.getIsSerialTracked() == 1 || invProduct.getIsBatchTracked() == 1){
                            imgSerialBatch.setVisibility(View.VISIBLE);
                        }
                    }
                }else if(trxType.equalsIgnoreCase("Refund")){
                    imgSerialBatch.setVisibility(View.INVISIBLE);
                    imgSerialBatch.setOnClickListener(null);
                    layoutBatchSerial.setOnClickListener(null);
                }else {
                    imgSerialBatch.setVisibility(View.INVISIBLE);
                    exchangeImgSerialBatch.setVisibility(View.INVISIBLE);
                    imgSerialBatch.setOnClickListener(null);
                    layoutBatchSerial.setOnClickListener(null);
                }

                // The item code can never change on a reopened line.
                itemCodeEdTxt.setEnabled(false);

                Mylog.e(TAG, "getIsOrderEdited="+IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited());
                // An edited special order still allows price, description and batch/serial edits
                if (trxType.equalsIgnoreCase("Special Order")
                        && IvendPOSApp.getSingletonObject().getTrxTransaction() != null
                        &&  IvendPOSApp.getSingletonObject().getTrxTransaction().getIsOrderEdited() == 1){

                    itemPriceEdTxt.setEnabled(true);
                    itemBatchSerialValEdTxt.setEnabled(true);
                    itemDesEdTxt.setEnabled(true);

                }else{
                    imgSalesPersonArrow.setVisibility(View.INVISIBLE);
                    imgTaxCodeArrow.setVisibility(View.INVISIBLE);
                    imgManualTaxDiscount.setVisibility(View.INVISIBLE);
                    imgUOMSelection.setVisibility(View.INVISIBLE);
                    imgGCTrxTypeSel.setVisibility(View.INVISIBLE);

                    itemPriceEdTxt.setEnabled(false);
                    itemBatchSerialValEdTxt.setEnabled(false);
                    itemDesEdTxt.setEnabled(false);

                    imgSalesPersonArrow.setOnClickListener(null);
                    layoutSalesPerson.setOnClickListener(null);
                    frameLayoutGCTrxType.setOnClickListener(null);
                    imgGCTrxTypeSel.setOnClickListener(null);
                    layoutFrmTaxCode.setOnClickListener(null);
                    imgTaxCodeArrow.setOnClickListener(null);
                    frameLayoutUOMSelection.setOnClickListener(null);
                    imgUOMSelection.setOnClickListener(null);
                    imgManualTaxDiscount.setOnClickListener(null);
                    layoutFrmManualDiscount.setOnClickListener(null);
                }

                // The stored max value is used instead of the one from the quantity logic above,
                // for reopened lines only.
                maxValue = addProductItemEditData.getMaxValue();

            }
        }

        setCustomTxt();

        // The server reachability check runs only when adding a new gift certificate line. Its
        // result reaches updateUI through resultsListener.
        if (trxType.equalsIgnoreCase("Gift Certificate") && !isFromEdit){
            new ServerReachableAsyncTask(ProductItemEditFragment.this, resultsListener).execute();
        }
    }
}
