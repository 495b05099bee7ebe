package com.allaza.ivendpos.transaction;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.DiscountAllowed;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvBatchLocation;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCashBackBalanceListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.DecimalDigitsInputFilter;
import com.allaza.ivendpos.utility.IvendEnums;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ProductItemEditFragment extends BaseFragment implements View.OnClickListener, OnCashBackBalanceListener, OnCustomDialogCancelOkListner, ItemEditLogic.ItemLogicListener {

    private double afterDiscount, originalPrice, systemDiscount, originalTaxRate;
    private EditText itemBatchSerialValEdTxt, itemDesEdTxt;
    private boolean isPriceOverride;
    private LbrUser lbrUser;
    private CheckBox taxFreeCheckbox;
    private TaxCode taxCodeData;
    private double discountAmount = 0;
    private boolean isPercentSel = true, isTaxOverride;
    private InvProduct invProduct;
    private InvSerial invSerial;
    private InvBatch invBatch;
    private InvBatchLocation invBatchLocation;
    private InvLocationModel invSaleLocationModel, invRefundLocationModel, invLocationModel;
    private InvUOM invUOM;
    private String positionSelectedKey;
    private boolean isFromEdit;
    private ArrayList<AttributeList> lineAttributeList;
    private String originalTaxCodeKey, trxType;
    private int gcTrxTypeInt;

    private TextView itemSurchargeValueTxt, exchangeItemBatchSerialValTxt;
    private TextView itemBatchSerialValTxt, itemManDisTxt, itemTaxAmtEdTxt;
    private EditText itemQuantityValTxt;
    private TextView currencyDiscountAmt;
    private ArrayList<TrxTransactionSurcharge> transactionSurchargeArrayList;
    private Button btnCancelDialog, btnOkDialog, btnPercentage, btnAmount;
    private boolean isFlipperVisible = false;
    private EditText etAmountDialog;
    private View flipperView;
    private String currencySymbol;
    private FulfillmentPlan fulfillmentPlan;
    private double productCost;
    private String warehouseKey;

    /**
     * Builds the whole cart as a list from the shared item map, in its insertion order, with this
     * screen's line put last. Returns null when the map is null or empty, even when adding a new
     * item. When editing, the entry whose key matches positionSelectedKey (ignoring case) is left
     * out and rebuilt from the current fields. So the edited line moves to the end of the list.
     */
    private ArrayList<AddProductItemData> getAddedItemList() {
        ArrayList<AddProductItemData> addedItemArrayList = null;
        LinkedHashMap<String, AddProductItemData> itemDetails = IvendPOSApp.getSingletonObject().getItemDetails();
        ItemEditLogic itemEditLogic = new ItemEditLogic((BaseActivity) getActivity(), this);
        if (itemDetails != null && itemDetails.size() > 0) {
            addedItemArrayList = new ArrayList<>();
            // Copies the keys so the loop walks them in the map's insertion order.
            ArrayList<String> listOfKeys = new ArrayList<>(itemDetails.keySet());
            boolean isReqPositionFound = false;
            if (listOfKeys.size() != 0) {
                for (int x = 0; x < listOfKeys.size(); x++) {
                    if (isFromEdit && listOfKeys.get(x).equalsIgnoreCase(positionSelectedKey)) {
                        isReqPositionFound = true;
                    } else {
                        addedItemArrayList.add(itemDetails.get(listOfKeys.get(x)));
                    }
                }
            }
            // Appends the rebuilt line only for a new item or when the edited key was actually
            // found. Otherwise the result simply omits it.
            if (!isFromEdit || isReqPositionFound) {
                boolean isAdded = false;
                // A line counts as manually discounted whenever the discount label has any text,
                // including a zero percent label.
                if (!itemManDisTxt.getText().toString().trim().equals("")) {
                    isAdded = true;
                }
                String batchOrSerialNo, exchangeSerialBatchNo;
                double qtyEntered = CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                double taxAmount = 0;
                if (taxCodeData != null) {
                    // The tax amount field is parsed only when a tax code exists. Empty or
                    // non-numeric text there throws NumberFormatException.
                    taxAmount = Double.parseDouble(itemTaxAmtEdTxt.getText().toString());
                }
                String fulfillmentPlanKey = null;
                if (fulfillmentPlan != null) {
                    fulfillmentPlanKey = fulfillmentPlan.getFulfillmentPlanKey();
                }
                // trxType must be set before this runs; it is compared ignoring case.
                if (trxType.equalsIgnoreCase("Gift Certificate")) {
                    // A gcTrxTypeInt of 0 takes the number from a source that depends on the
                    // certificate type. Pre-printed uses the chosen serial, user-defined uses the
                    // editable field, and any other type uses the read-only label. Any other
                    // gcTrxTypeInt uses only the chosen serial, or null.
                    if (gcTrxTypeInt == 0) {
                        if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.PrePrinted.getValue()) {
                            if (invSerial != null) {
                                batchOrSerialNo = invSerial.getSerialNumber();
                                exchangeSerialBatchNo = null;
                            } else {
                                batchOrSerialNo = null;
                                exchangeSerialBatchNo = null;
                            }
                        } else if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.UserDefined.getValue()) {
                            batchOrSerialNo = itemBatchSerialValEdTxt.getText().toString().trim();
                            exchangeSerialBatchNo = null;
                        } else {
                            batchOrSerialNo = itemBatchSerialValTxt.getText().toString().trim();
                            exchangeSerialBatchNo = null;
                        }
                    } else {
                        if (invSerial != null) {
                            batchOrSerialNo = invSerial.getSerialNumber();
                            exchangeSerialBatchNo = null;
                        } else {
                            batchOrSerialNo = null;
                            exchangeSerialBatchNo = null;
                        }
                    }
                } else {
                    // In an exchange the two labels swap roles. itemBatchSerialValTxt supplies the
                    // exchange number, and exchangeItemBatchSerialValTxt supplies this line's
                    // number. These values are not trimmed, unlike the gift certificate ones.
                    if (trxType.equalsIgnoreCase("Exchange")) {
                        exchangeSerialBatchNo = itemBatchSerialValTxt.getText().toString();
                        batchOrSerialNo = exchangeItemBatchSerialValTxt.getText().toString();
                    } else {
                        batchOrSerialNo = itemBatchSerialValTxt.getText().toString();
                        exchangeSerialBatchNo = null;
                    }
                }
                AddProductItemData itemData = itemEditLogic.getAddProductItemData(isFromEdit, invProduct, lbrUser,
                        transactionSurchargeArrayList, trxType, gcTrxTypeInt, invSerial, invBatch, invSaleLocationModel,
                        invBatchLocation,
                        invLocationModel, invUOM, invRefundLocationModel, lineAttributeList, getProductPrice(),
                        originalPrice, itemDesEdTxt.getText().toString().trim(), isAdded, isPercentSel,
                        qtyEntered, taxFreeCheckbox.isChecked(), taxCodeData, discountAmount, originalTaxCodeKey,
                        originalTaxRate, isTaxOverride, isPriceOverride, systemDiscount, batchOrSerialNo,
                        taxAmount, exchangeSerialBatchNo, itemSurchargeValueTxt.getText().toString(), warehouseKey,
                        fulfillmentPlanKey, getItemManualDiscount(discountAmount),
                        new AddProductItemData(), productCost);
                addedItemArrayList.add(itemData);
            }
        }
        return addedItemArrayList;
    }

    /**
     * Line value after the manual discount. For inclusive-taxed items with a tax code, tax is
     * taken out of the price first. For example, a price of 109 at rate 9 gives 109 / 1.09 = 100;
     * times 2 is 200, and a discount of 10 leaves 190.
     */
    private double itemTotalAfterItemLevelDiscount(double itemQuantity) {
        double totalValue;
        double itemPrice = getProductPrice();
        if (invProduct.getIsInclusiveTaxed() == 1) {
            // Tax is included in product sales price
            if (taxCodeData != null) {
                // tax code returns 9.0000 for 9%
                totalValue = ((itemPrice / Double.valueOf(taxCodeData.getTaxRate() / 100 + 1)) * itemQuantity) - getItemManualDiscount(discountAmount);
            } else {
                // An inclusive-taxed item without a tax code is priced the same as an exclusive
                // one.
                totalValue = (itemPrice * itemQuantity) - getItemManualDiscount(discountAmount);
            }
        } else {
            // Tax is not added at Item price
            totalValue = (itemPrice * itemQuantity) - getItemManualDiscount(discountAmount);
        }
        return totalValue;
    }

    /**
     * Enabled state and icon are set together so the image always reflects whether it can be
     * tapped.
     */
    private void setEnableDisableView(ImageView view, boolean enable, int resorceId) {
        view.setEnabled(enable);
        view.setImageResource(resorceId);
    }

    /**
     * Update discount taxCode and surcharge amounts.
     */
    private void updateDisTaxSurcharge() {
        // Called after the discount changes; discount is recalculated first, then tax, then
        // surcharge.
        calculateAfterDis();
        setTaxData();
        setTotalSurcharge();
    }

    /**
     * The serial/batch selection below must match the one in getAddedItemList. Otherwise a saved
     * line and the preview list would differ.
     */
    private void saveData() {
        boolean isAdded = false;
        if (!itemManDisTxt.getText().toString().trim().equals("")) {
            isAdded = true;
        }
        String itemSerialBatch, exchangeSerialBatchNo;
        double qtyEntered = CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
        double taxAmount = 0;
        if (taxCodeData != null) {
            taxAmount = Double.parseDouble(itemTaxAmtEdTxt.getText().toString());
        }
        String fulfillmentPlanKey = null;
        if (fulfillmentPlan != null) {
            fulfillmentPlanKey = fulfillmentPlan.getFulfillmentPlanKey();
        }
        if (trxType.equalsIgnoreCase("Gift Certificate")) {
            if (gcTrxTypeInt == 0) {
                if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.PrePrinted.getValue()) {
                    if (invSerial != null) {
                        itemSerialBatch = invSerial.getSerialNumber();
                        exchangeSerialBatchNo = null;
                    } else {
                        itemSerialBatch = null;
                        exchangeSerialBatchNo = null;
                    }
                } else if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.UserDefined.getValue()) {
                    itemSerialBatch = itemBatchSerialValEdTxt.getText().toString().trim();
                    exchangeSerialBatchNo = null;
                } else {
                    itemSerialBatch = itemBatchSerialValTxt.getText().toString().trim();
                    exchangeSerialBatchNo = null;
                }
            } else {
                if (invSerial != null) {
                    itemSerialBatch = invSerial.getSerialNumber();
                    exchangeSerialBatchNo = null;
                } else {
                    itemSerialBatch = null;
                    exchangeSerialBatchNo = null;
                }
            }
        } else {
            if (trxType.equalsIgnoreCase("Exchange")) {
                exchangeSerialBatchNo = itemBatchSerialValTxt.getText().toString();
                itemSerialBatch = exchangeItemBatchSerialValTxt.getText().toString();
            } else {
                itemSerialBatch = itemBatchSerialValTxt.getText().toString();
                exchangeSerialBatchNo = null;
            }
        }
        ItemEditLogic itemEditLogic = new ItemEditLogic((BaseActivity) getActivity(), this);
        itemEditLogic.saveData(isFromEdit, positionSelectedKey, invProduct, lbrUser,
                transactionSurchargeArrayList, trxType, gcTrxTypeInt, invSerial, invBatch, invSaleLocationModel,
                invBatchLocation, invLocationModel, invUOM, invRefundLocationModel, lineAttributeList,
                getProductPrice(), originalPrice,
                itemDesEdTxt.getText().toString().trim(), isAdded, isPercentSel,
                qtyEntered, taxFreeCheckbox.isChecked(), taxCodeData, discountAmount, originalTaxCodeKey,
                originalTaxRate, isTaxOverride, isPriceOverride, systemDiscount, itemSerialBatch,
                taxAmount, exchangeSerialBatchNo, itemSurchargeValueTxt.getText().toString(), warehouseKey, fulfillmentPlanKey, getItemManualDiscount(discountAmount), productCost);
    }

    /**
     * Opens the inline discount panel and works out the per-line limits. A stored maximum of 0, or
     * no stored limits at all, means no limit: 100% and the full line value. afterDiscount starts
     * as the line value: price times quantity, using the tax-inclusive price for inclusive-taxed
     * products. For example, 20 x 3 = 60, which becomes the amount cap when none is configured.
     */
    protected void showDiscountDialog() {
        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        invProductDBHelper.open();
        DiscountAllowed discountAllowed = invProductDBHelper.getMaxMinDiscountValues();
        invProductDBHelper.close();
        double maxDiscountAmt = 0, maxDiscountPer = 0;
        if (invProduct.getIsInclusiveTaxed() == 1) {
            afterDiscount = getTaxInclusiveProductPrice() * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
        } else {
            afterDiscount = getProductPrice() * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
        }
        if (discountAllowed != null) {
            if (discountAllowed.getMaxDiscountPerLine() != 0.0) {
                maxDiscountPer = discountAllowed.getMaxDiscountPerLine();
            } else {
                maxDiscountPer = 100.0;
            }
            if (discountAllowed.getMaxDiscountAmtLine() != 0.0) {
                maxDiscountAmt = discountAllowed.getMaxDiscountAmtLine();
            } else {
                maxDiscountAmt = afterDiscount;
            }
        } else {
            maxDiscountPer = 100.0;
            maxDiscountAmt = afterDiscount;
        }
        btnCancelDialog = (Button) flipperView.findViewById(R.id.btn_cancle_customDialog);
        btnCancelDialog.setTransformationMethod(null);
        btnOkDialog = (Button) flipperView.findViewById(R.id.btn_ok_customDialog);
        btnOkDialog.setTransformationMethod(null);
        btnPercentage = (Button) flipperView.findViewById(R.id.btn_amount_percentage_customDialog);
        btnPercentage.setTransformationMethod(null);
        btnAmount = (Button) flipperView.findViewById(R.id.btn_amount_calc_customDialog);
        btnAmount.setTransformationMethod(null);
        CommonMethods.setFortRegular(getActivity(), btnCancelDialog, btnOkDialog, btnPercentage, btnAmount);
        if (IvendPOSApp.isCustomTextNeeded) {
            setDialogCustomTxt();
        }
        etAmountDialog = (EditText) flipperView.findViewById(R.id.et_amount_value_customDialog);
        CommonMethods.setFortRegularSemiBold(getActivity(), etAmountDialog);
        // The keyboard is shown and the field focused only while the panel is visible; otherwise
        // the keyboard is hidden.
        if (!isFlipperVisible) {
            InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etAmountDialog.getWindowToken(), 0);
        } else {
            etAmountDialog.requestFocus();
            CommonMethods.showSoftKeyboard(getActivity(), etAmountDialog);
        }
        // set max length for Decimal points
        etAmountDialog.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        // The previous amount/percent mode is kept only when a discount already exists. A zero
        // discount always reopens in percent mode.
        if (discountAmount != 0.0) {
            if (isPercentSel) {
                isPercentSel = true;
                setAmountInPer();
            } else {
                isPercentSel = false;
                setAmountInValue();
            }
        } else {
            isPercentSel = true;
            setAmountInPer();
        }
        // Prefills the field with the current discount, in the units of the chosen mode.
        etAmountDialog.setText(CommonMethods.getDoubleFormat(discountAmount));
        // The limits are captured once, when the panel opens. A quantity change made while it is
        // open does not move them.
        final double finalMaxDiscountPer = maxDiscountPer;
        final double finalMaxDiscountAmt = maxDiscountAmt;
        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFlipperVisible = false;
                setViewGone();
                CommonMethods.hideSoftKeyboard(getActivity());
            }
        });
        btnAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPercentSel = false;
                setAmountInValue();
            }
        });
        btnOkDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field or a lone "." clears the discount instead of being parsed.
                if (etAmountDialog.getText().toString().trim().equals("") || etAmountDialog.getText().toString().trim().equals(".")) {
                    itemManDisTxt.setText("");
                    isFlipperVisible = false;
                    setViewGone();
                    discountAmount = 0.0;
                } else {
                    if (isPercentSel) {
                        // Percent mode runs two checks: the percent against the per-line maximum,
                        // then the money it represents against the amount cap. The money value
                        // uses the unit price, not the line total. For example, a price of 50 at
                        // 10% gives 5 to compare with the cap. If the percent is too high,
                        // discountAmount keeps its earlier value and the panel stays open.
                        if (CommonUtils.getDoubleValueForEDTxt(etAmountDialog) > finalMaxDiscountPer) {
                            String[] msgArray = getPercentDiscountErrorMsg(finalMaxDiscountPer + "%");
                            // Shows a zero percent while the alert explains the limit.
                            itemManDisTxt.setText(CommonMethods.getDoubleFormat(0.0) + "%");
                            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                    Integer.parseInt(msgArray[0]), msgArray[1], msgArray[2]);
                        } else {
                            currencyDiscountAmt.setVisibility(View.GONE);
                            discountAmount = CommonUtils.getDoubleValueForEDTxt(etAmountDialog);
                            // discountAmount holds a percent in percent mode and a money amount in
                            // amount mode; isPercentSel tells which. Both are passed on together
                            // when the line is built or saved.
                            double discountAmtNew = getProductPrice() * (discountAmount / 100);
                            String amountF;
                            if (discountAmtNew > finalMaxDiscountAmt) {
                                String[] msgArray = getAmountDiscountErrorMsg(currencySymbol + finalMaxDiscountAmt + "");
                                itemManDisTxt.setText(CommonMethods.getDoubleFormat(0.0) + "%");
                                discountAmount = 0.0d;
                                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                        Integer.parseInt(msgArray[0]), msgArray[1], msgArray[2]);
                            } else {
                                amountF = CommonMethods.getDoubleFormat(Double.parseDouble(etAmountDialog.getText().toString()));
                                itemManDisTxt.setText(amountF + "%");
                                // Percent case: for example, 60 less 10% leaves 54.
                                afterDiscount = afterDiscount - ((afterDiscount * CommonUtils.getDoubleValueForEDTxt(etAmountDialog)) / 100);
                            }
                            // Reached after both passing and rejected amounts; a rejection here
                            // has already set discountAmount to 0. So the panel closes and totals
                            // are recalculated without a discount.
                            isFlipperVisible = false;
                            updateDisTaxSurcharge();
                            setViewGone();
                        }
                    } else {

                        // Amount mode also runs two checks: the amount against the amount cap,
                        // then against the maximum percent of the unit price. For example, with a
                        // 15% limit and a price of 40, the ceiling is 6. Entering 8 is rejected
                        // and the message shows 6.
                        if (CommonUtils.getDoubleValueForEDTxt(etAmountDialog) > finalMaxDiscountAmt) {
                            String[] msgArray = getAmountDiscountErrorMsg(currencySymbol + finalMaxDiscountAmt + "");
                            itemManDisTxt.setText(CommonMethods.getDoubleFormat(0.0) + "%");
                            discountAmount = 0.0d;
                            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                    Integer.parseInt(msgArray[0]), msgArray[1], msgArray[2]);
                        } else {
                            currencyDiscountAmt.setVisibility(View.VISIBLE);
                            discountAmount = CommonUtils.getDoubleValueForEDTxt(etAmountDialog);
                            double discountAmtNew = getProductPrice() * (finalMaxDiscountPer / 100);
                            String amountF;
                            if (discountAmtNew < discountAmount) {
                                String[] msgArray = getAmountDiscountErrorMsg(currencySymbol + CommonMethods.getDoubleFormat(discountAmtNew) + "");
                                itemManDisTxt.setText(CommonMethods.getDoubleFormat(0.0) + "%");
                                discountAmount = 0.0d;
                                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                        Integer.parseInt(msgArray[0]), msgArray[1], msgArray[2]);
                            } else {
                                amountF = CommonMethods.getDoubleFormat(Double.parseDouble(etAmountDialog.getText().toString()));
                                itemManDisTxt.setText(amountF);
                                // Amount case: the entered amount is subtracted from the line
                                // value.
                                afterDiscount = afterDiscount - CommonUtils.getDoubleValueForEDTxt(etAmountDialog);
                            }
                            isFlipperVisible = false;
                            updateDisTaxSurcharge();
                            setViewGone();
                        }
                    }
                }
                // The keyboard is hidden on every OK press, including rejected ones.
                CommonMethods.hideSoftKeyboard(getActivity());
            }
        });
        btnPercentage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPercentSel = true;
                setAmountInPer();
            }
        });
    }

}
