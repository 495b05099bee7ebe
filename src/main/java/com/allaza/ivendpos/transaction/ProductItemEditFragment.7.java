package com.allaza.ivendpos.transaction;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvBatchLocation;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.interfacePkg.OnCashBackBalanceListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnPurchaseItemListener;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zphoneSale.QuantityLogicImplementation;

/**
 * Edit screen for one transaction line: quantity, UOM, batch or serial, tax, salesperson,
 * location, gift certificate type and discounts. Picks are delegated to OnPurchaseItemListener,
 * and the results are shown on resume.
 */
public class ProductItemEditFragment extends BaseFragment implements View.OnClickListener, OnCashBackBalanceListener, OnCustomDialogCancelOkListner, ItemEditLogic.ItemLogicListener {

    private OnPurchaseItemListener purchaseItemListener;
    private InvProduct invProduct;
    private LbrUser lbrUser;
    private InvUOM invUOM;
    private boolean isInvUOMDataReceived;
    private InvBatch invBatch;
    private InvBatchLocation invBatchLocation;
    private InvSerial invSerial;
    private boolean isInitCompleted;
    private double originalTaxRate, originalTax;
    private View viewDivider;

    private String trxType;
    private double maxValue;

    private ImageView imgIncrease, imgDecrease, imgSerialBatch;
    private EditText itemPriceEdTxt, itemBatchSerialValEdTxt;
    private TextView itemTaxAmtEdTxt;
    private EditText itemQuantityValTxt;
    private TextView itemSalesPersonValueTxt, uomSelectedTxtView, itemTaxCodeValueTxt, itemBatchSerialValTxt;
    private CheckBox taxFreeCheckbox;
    private FrameLayout frameLayoutGCTrxType;
    private FrameLayout layoutBatchSerial;
    private RelativeLayout batchShownLinearLayout;
    private LinearLayout batchGoneLinearLayout;
    private TextView gcTrxTypeTxtView;
    private int gcTrxTypeInt;

    private QuantityLogicImplementation qtyLogicImp;
    private boolean allowNegativeInventory = false, isFromEdit;
    private InvLocationModel invLocationModel;
    private InvLocationModel invSaleLocationModel;
    private TextView locationValTxt;
    private boolean isLocationReceived;
    private TaxCode taxCodeData;
    private boolean isLocationEnabledEnterprise, isLocationEnabledWarehouse;
    private FulfillmentPlan fulfillmentPlan;
    private AddProductItemData addProductItemEditData;
    private boolean isFlipperVisible = false;

    @Override
    public void onResume() {
        super.onResume();
        // Skips everything until init has run, because the views and data used here are not ready
        // before then.
        if ( isInitCompleted ) {
            // Quantity logic and maxValue are rebuilt only after a location result arrives. The
            // flag is cleared at the end so later resumes do not reset the limits.
            if (isLocationReceived) {
                if (trxType.equalsIgnoreCase("Exchange")) {
                    // Exchange checks quantity against the sale location. Every other type uses
                    // invLocationModel.
                    qtyLogicImp = new QuantityLogicImplementation(getActivity(), viewDivider, imgIncrease, imgDecrease, itemQuantityValTxt, invProduct, trxType, invSaleLocationModel);
                    //LineQuantity in to Quantitylogic e.g (baseQty *quantity)
                    double baseQty = 0.0;
                    if (invUOM != null) {
                        baseQty = invUOM.getBaseQuantity();
                    }
                    String batchString = "";
                    if (invProduct.getIsBatchTracked() == 1) {
                        // The batch-location number is used only when both location flags are on.
                        // Otherwise the plain batch is used. Products that are not batch-tracked
                        // pass an empty string.
                        if(isLocationEnabledEnterprise && isLocationEnabledWarehouse && invBatchLocation!=null){
                            batchString = invBatchLocation.getBatchNumber();
                        } else if(invBatch!=null){
                                batchString = invBatch.getBatchNumber();
                        }
                    }
                    double dbQty;
                    dbQty = CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                    // maxValue is kept for the increase and decrease buttons, which pass it back
                    // to the quantity logic.
                    maxValue = qtyLogicImp.setQuantityLogic(isFromEdit, allowNegativeInventory, dbQty,
                            baseQty, batchString);
                } else {
                    qtyLogicImp = new QuantityLogicImplementation(getActivity(), viewDivider, imgIncrease, imgDecrease, itemQuantityValTxt, invProduct, trxType, invLocationModel);
                    double baseQty = 0.0;
                    // Here the base quantity comes only from the edited line's UOM. A new line
                    // passes 0.0 even when invUOM is set.
                    if (isFromEdit) {
                        if (addProductItemEditData.getInvUOM() != null) {
                            baseQty = addProductItemEditData.getInvUOM().getBaseQuantity();
                        }
                    }
                    String batchString = "";
                    if (invProduct.getIsBatchTracked() == 1) {
                        if(isLocationEnabledEnterprise && isLocationEnabledWarehouse && invBatchLocation!=null){
                            batchString = invBatchLocation.getBatchNumber();
                        } else if(invBatch!=null){
                            batchString = invBatch.getBatchNumber();
                        }
                    }
                    double dbQty;
                    dbQty = CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                    Mylog.i("ProductEdit", "TotalTakenQty in Resume=" + dbQty);
                    maxValue = qtyLogicImp.setQuantityLogic(isFromEdit, allowNegativeInventory, dbQty,
                            baseQty, batchString);
                }
                isLocationReceived = false;
            }
            //update tax rate value
            //when displayed
            if (taxCodeData != null) {
                // Exempt codes show their description; other codes show their id.
                if (taxCodeData.getIsExempt() == 1) {
                    itemTaxCodeValueTxt.setText(taxCodeData.getDescription());
                } else {
                    itemTaxCodeValueTxt.setText(taxCodeData.getId());
                }
                updateDisTaxSurcharge();
            } else {
                // With no tax code, the line is shown as exempt and the tax amount as zero.
                itemTaxCodeValueTxt.setText("Exempt");
                itemTaxAmtEdTxt.setText(CommonMethods.getDoubleFormat(0.0));
            }

            setTotalSurcharge();
            if (lbrUser != null) {
                itemSalesPersonValueTxt.setText(lbrUser.getFirstName() + " " + lbrUser.getLastName());
            } else {
                itemSalesPersonValueTxt.setText("");
            }
            if (isFromEdit) {
                if (trxType.equalsIgnoreCase("Gift Certificate")) {
                    if (addProductItemEditData != null) {
                        gcTrxTypeInt = addProductItemEditData.getGcTrxTypeInt();
                    }
                    // gcTrxTypeInt indexes GCTrxTypeArray, so it must stay within that array's
                    // bounds.
                    gcTrxTypeTxtView.setText(getResources().getStringArray(R.array.GCTrxTypeArray)[gcTrxTypeInt]);
                    frameLayoutGCTrxType.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                    // Type 0 fills the serial field according to the gift certificate type. A
                    // pre-printed type with no serial shows an empty field.
                    if (gcTrxTypeInt == 0) {
                        if (invProduct.getGiftCertificateType() ==
                                IvendEnums.GiftCertificateType.PrePrinted.getValue()) {
                            if (invSerial != null) {
                                if (invSerial != null) {
                                    itemBatchSerialValTxt.setText(invSerial.getSerialNumber());
                                }
                            } else {
                                itemBatchSerialValTxt.setText("");
                            }
                        } else if (invProduct.getGiftCertificateType() ==
                                IvendEnums.GiftCertificateType.UserDefined.getValue()) {
                            itemBatchSerialValEdTxt.setText(addProductItemEditData.getBatchSerialNumber());
                        } else {
                            itemBatchSerialValTxt.setText(addProductItemEditData.getBatchSerialNumber());
                        }
                    } else {
                        // Other gift certificate types show the selectable batch or serial row and
                        // enable clicks on it.
                        batchGoneLinearLayout.setVisibility(View.GONE);
                        batchShownLinearLayout.setVisibility(View.VISIBLE);
                        if (invSerial != null) {
                            Mylog.i("ItemEdit", "BatchSErialNumber=" + invSerial.getSerialNumber());
                            itemBatchSerialValTxt.setText(invSerial.getSerialNumber());
                        } else {
                            Mylog.i("ItemEdit", "BatchSErialNumber=" + addProductItemEditData.getBatchSerialNumber());
                            itemBatchSerialValTxt.setText(addProductItemEditData.getBatchSerialNumber());
                        }
                        imgSerialBatch.setVisibility(View.VISIBLE);
                        imgSerialBatch.setOnClickListener(this);
                        layoutBatchSerial.setOnClickListener(this);
                    }
                } else{
                    // Later setText calls win: a serial overrides a batch, which overrides a batch
                    // location. Exchange lines keep the field as it was.
                    if (invBatch != null || invSerial != null || invBatchLocation != null) {
                        //when invBatchLocation is edited then set batchNumber value to ed text
                            if (invBatchLocation != null && !trxType.equals("Exchange")) {
                            itemBatchSerialValTxt.setText(invBatchLocation.getBatchNumber());
                        }
                        //when invBatch is edited then set batchNumber value to ed txt
                        if (invBatch != null && !trxType.equals("Exchange")) {
                            itemBatchSerialValTxt.setText(invBatch.getBatchNumber());
                        }
                        //when invSerial is edited then set serial value to ed text
                        if (invSerial != null && !trxType.equals("Exchange")) {
                            itemBatchSerialValTxt.setText(invSerial.getSerialNumber());
                        }
                    }
                }
            } else if (invBatch != null || invSerial != null) {
                // When both are set, the serial number is the one shown.
                if (invBatch != null) {
                    itemBatchSerialValTxt.setText(invBatch.getBatchNumber());
                }
                if (invSerial != null) {
                    itemBatchSerialValTxt.setText(invSerial.getSerialNumber());
                }
            }

            if (invUOM != null) {
                uomSelectedTxtView.setText(invUOM.getAlternateUOMID());
                // Set only after a new UOM is picked. Quantity goes back to 1, decrease is
                // disabled and the price is recalculated. The flag is cleared below so later
                // resumes keep what the user typed.
                if (isInvUOMDataReceived) {
                    if (invProduct.getAllowFractionalQuantity() == 1) {
                        itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(1.0));
                    } else {
                        String val = "1";
                        itemQuantityValTxt.setText(val);
                    }
                    setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                    setEnableDisableView(imgIncrease, true, R.drawable.add_btn);

                    // The tax-free step below reads the price field, so it depends on this call
                    // having already written the price for the new UOM.
                    executeItemPriceObservable(true, 1.0);
                    //check UOM change for tax free
                    if (taxFreeCheckbox.isChecked()) {
                        //tax free and inclusive case
                        if (invProduct.getIsInclusiveTaxed() == 1) {
                            // Removes tax from a tax-inclusive price when tax-free is ticked: with
                            // a rate of 10 and a price of 110, taxVal is 1.1, the price becomes
                            // 100 and originalTax keeps the 10 removed. A zero rate would leave
                            // the price unchanged, so it is skipped.
                            if (originalTaxRate != 0) {
                                //remove the tax from the inclusive price
                                Double taxVal = originalTaxRate / 100 + 1;
                                double itemPrice = CommonUtils.getDoubleValueForEDTxt(itemPriceEdTxt) / taxVal;
                                originalTax = CommonUtils.getDoubleValueForEDTxt(itemPriceEdTxt) - itemPrice;
                                itemPriceEdTxt.setText(CommonMethods.getDoubleFormat(itemPrice));
                            }
                        }
                    }

                    isInvUOMDataReceived = false;
                }

            } else {
                uomSelectedTxtView.setText("");
            }
            if(invLocationModel!=null)
            {
                locationValTxt.setText(invLocationModel.getDescription());
            }
            // Runs on every resume, whatever the transaction type, so gcTrxTypeInt must always be
            // a valid index here too.
            gcTrxTypeTxtView.setText(getResources().getStringArray(R.array.GCTrxTypeArray)[gcTrxTypeInt]);
        }
    }

    @Override
    public void onClick(View view) {
        // Each row's arrow image and container share one handler, so both are clickable.
        switch (view.getId()) {
            case R.id.GCTypeArrowImgView:
            case R.id.GCTypeFrameLayout:
                gcTrxTypeSelClick();
                break;
            case R.id.backButton:
                onCancelBtnClick();
                break;
            case R.id.frameLayoutUOMSelection:
            case R.id.img_UOMSelectionArrow:
                uomSelectionRowClick();
                break;
            case R.id.img_batchSerialArrow:
            case R.id.img_exchange_batchSerialArrow:
            case R.id.layout_frm_batchSerial:
            case R.id.layout_frm_exchange_batchSerial:
                serialBatchRowClick();
                break;
            case R.id.img_decrease:
                quantityDecreaseBtnClick();
                break;
            case R.id.img_increase:
                quantityIncreaseBtnClick();
                break;
            case R.id.img_manualTaxDiscount:
            case R.id.layout_frm_manualDiscount:
                onManualDisRowClick();
                break;
            case R.id.img_salesPersonArrow:
            case R.id.layout_frm_salesPerson:
                salesPersonRowClick();
                break;
            case R.id.img_surcharge:
            case R.id.layout_frm_surcharge:
                surchargeRowClick();
                break;
            case R.id.img_taxCodeArrow:
            case R.id.layout_frm_taxCode:
                taxCodeRowClick();
                break;
            case R.id.item_edit_ful_plan_img_view:
            case R.id.item_edit_ful_plan_rel_layout:
                onFulfillmentPlanClick();
                break;
            case R.id.lineAttributeArrowImg:
            case R.id.lineAttributeFrameLayout:
                onLineAttributeRowClick();
                break;
            case R.id.locationArrowImg:
            case R.id.locationFrameLayout:
                // The string tells the listener which location is being chosen: line, refund or
                // sale.
                onLocationRowClicked("Location");
                break;
            case R.id.refundLocationArrowImg:
            case R.id.refundLocationFrameLayout:
                onLocationRowClicked("RefundLocation");
                break;
            case R.id.saleLocationArrowImg:
            case R.id.saleLocationFrameLayout:
                onLocationRowClicked("SaleLocation");
                break;
            case R.id.saveButton:
                onSaveBtnClick();
                break;
            default:
                break;
        }
    }

    private void quantityIncreaseBtnClick() {
        // Every row click closes the flipper and clears the flag, so the next discount-row click
        // opens it again.
        setViewGone();
        isFlipperVisible = false;
        double uomIncreaseQty = 0.0;
        double dbQuantity = 0.0;
        if (invUOM != null) {
            uomIncreaseQty = invUOM.getBaseQuantity();
        }
        // An empty field skips the quantity logic. The field is set to 0 with decrease disabled,
        // as an integer unless fractions are allowed.
        if (!itemQuantityValTxt.getText().toString().equals("")) {
            dbQuantity = CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
            qtyLogicImp.handleIncreaseDecreaseBtn(true, allowNegativeInventory, dbQuantity, uomIncreaseQty, maxValue);
            updateDisTaxSurcharge();
        } else {
            if (invProduct.getAllowFractionalQuantity() == 1) {
                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(dbQuantity));
            } else {
                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                // dbQuantity is still 0.0 here, so this writes "0".
                itemQuantityValTxt.setText((int) Math.floor(dbQuantity) + "");
            }
        }
    }

    private void quantityDecreaseBtnClick() {
        setViewGone();
        isFlipperVisible = false;
        double uomDecreaseQty = 0.0;
        double dbQuantity = 0.0;
        if (invUOM != null) {
            uomDecreaseQty = invUOM.getBaseQuantity();
        }
        // Same empty-field handling as the increase button.
        if (!itemQuantityValTxt.getText().toString().equals("")) {
            dbQuantity = CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
            qtyLogicImp.handleIncreaseDecreaseBtn(false, allowNegativeInventory, dbQuantity, uomDecreaseQty, maxValue);
            updateDisTaxSurcharge();
        } else {
            if (invProduct.getAllowFractionalQuantity() == 1) {
                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(dbQuantity));
            } else {
                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                itemQuantityValTxt.setText((int) Math.floor(dbQuantity) + "");
            }
        }
    }

    private void uomSelectionRowClick() {
        setViewGone();
        isFlipperVisible = false;
        if (invUOM != null) {
            // A null alternate key means no UOM has been chosen yet.
            purchaseItemListener.onUOMSelectionClick(invProduct.getUOMGroupKey(), invUOM.getAlternateUOMKey(), invProduct.getInventoryUOMKey());
        } else {
            purchaseItemListener.onUOMSelectionClick(invProduct.getUOMGroupKey(), null, invProduct.getInventoryUOMKey());
        }
    }

    private void salesPersonRowClick() {
        setViewGone();
        isFlipperVisible = false;
        if (lbrUser != null) {
            // A null key means no salesperson is assigned.
            purchaseItemListener.onSalesPersonClicked(lbrUser.getUserKey());
        } else {
            purchaseItemListener.onSalesPersonClicked(null);
        }
    }

    private void taxCodeRowClick() {
        setViewGone();
        isFlipperVisible = false;
        if (taxCodeData != null) {
            // A null key means no tax code is set.
            purchaseItemListener.onTaxCodeClick(taxCodeData.getTaxCodeKey());
        } else {
            purchaseItemListener.onTaxCodeClick(null);
        }
    }

    private void onFulfillmentPlanClick() {
        setViewGone();
        isFlipperVisible = false;
        // Only this row checks the listener for null. The other rows call it directly.
        if (purchaseItemListener != null) {
            String fulfillmentPlanKey = null;
            if (fulfillmentPlan != null) {
                fulfillmentPlanKey = fulfillmentPlan.getFulfillmentPlanKey();
            }
            purchaseItemListener.onFulfillmentPlanClick(fulfillmentPlanKey);
        }
    }

    /**
     * The key passed is the serial key, the batch-location key or the batch key, in that order of
     * checks. A batch location takes precedence over a plain batch.
     */
    private void serialBatchRowClick() {
        Mylog.i("ItemEdit", "serialBatchRowClick");
        setViewGone();
        isFlipperVisible = false;
        boolean serialTracked = invProduct.getIsSerialTracked() == 1;
        String locationKey = null;
        // Exchange looks up serials and batches at the sale location, matching the quantity check.
        if (trxType.equalsIgnoreCase("Exchange")) {
            if (invSaleLocationModel != null) {
                locationKey = invSaleLocationModel.getLocationKey();
            }
        } else {
            if (invLocationModel != null) {
                locationKey = invLocationModel.getLocationKey();
            }
        }
        Mylog.i("ItemEdit", "locationKey=" + locationKey);
        if (invBatch == null && invBatchLocation == null) {
            if (invSerial != null) {
                Mylog.i("ItemEdit", "invSerial=" + invSerial.getSerialNumber());
                purchaseItemListener.onSerialCodeClick(invProduct.getProductKey(), invSerial.getSerialKey(), serialTracked, gcTrxTypeInt, locationKey);
            } else {
                purchaseItemListener.onSerialCodeClick(invProduct.getProductKey(), null, serialTracked, gcTrxTypeInt, locationKey);
            }
        }else {
            if (invBatchLocation != null) {
                purchaseItemListener.onSerialCodeClick(invProduct.getProductKey(), invBatchLocation.getBatchLocationKey(), serialTracked, gcTrxTypeInt, locationKey);
            } else {
                purchaseItemListener.onSerialCodeClick(invProduct.getProductKey(), invBatch.getBatchKey(), serialTracked, gcTrxTypeInt, locationKey);
            }
        }
    }

    /**
     * Toggles the discount flipper view and shows the discount dialog
     */
    private void onManualDisRowClick() {
        // Toggles the flipper. The discount dialog is shown whether it opens or closes.
        if (isFlipperVisible) {
            isFlipperVisible = false;
            setViewGone();
        } else {
            isFlipperVisible = true;
            setViewVisible();
        }
        showDiscountDialog();
    }

}
