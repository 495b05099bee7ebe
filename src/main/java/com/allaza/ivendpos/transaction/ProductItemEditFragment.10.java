package com.allaza.ivendpos.transaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.InvBatchLocation;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.interfacePkg.OnCashBackBalanceListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.ItemEditSurchargeCalculation;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Screen for editing one transaction line: price, quantity, tax, manual discount, surcharge and
 * batch/serial; results from pickers arrive through the ItemEditLogic.ItemLogicListener callbacks
 * below.
 */
public class ProductItemEditFragment extends BaseFragment implements View.OnClickListener, OnCashBackBalanceListener, OnCustomDialogCancelOkListner, ItemEditLogic.ItemLogicListener {

    private ImageView imgSerialBatch;
    private FrameLayout layoutBatchSerial;

    private EditText itemPriceEdTxt;
    private TextView itemSurchargeValueTxt;
    private TextView itemBatchSerialValTxt;
    private EditText itemBatchSerialValEdTxt;

    private EditText itemQuantityValTxt;


    private InvProduct invProduct;
    private InvUOM invUOM;
    private InvBatchLocation invBatchLocation;
    private TaxCode taxCodeData;
    private LbrUser lbrUser;
    private Button btnCancelDialog, btnOkDialog;


    private boolean isFromEdit;

    private String trxType, previousActivity;


    private ArrayList<TrxTransactionSurcharge> transactionSurchargeArrayList;

    private boolean isInvUOMDataReceived;

    private View viewer;
    private TextView itemTaxAmtEdTxt;

    private String storedPriceGcType;
    private String currencySymbol;


    private View manualDiscountDividerView;

    private ImageView imgIncrease, imgDecrease;

    private View flipperView;

    private ViewFlipper manualDiscountViewFlipper;

    private LinearLayout flipperOuterLinearLayout;
    private Button btnPercentage, btnAmount;
    /**
     * discountAmount is a percentage when isPercentSel is true and a currency amount otherwise;
     * maxValue is the quantity ceiling taken from the selected batch location.
     */
    private double discountAmount = 0, maxValue;
    private boolean isPercentSel = true;

    private boolean isTaxOverride;
    private ArrayList<AttributeList> lineAttributeList;
    private TextView exchangeItemBatchSerialValTxt;
    private RelativeLayout batchShownLinearLayout;
    private LinearLayout batchGoneLinearLayout;
    private TextView gcTrxTypeTxtView;
    /**
     * Index into R.array.GCTrxTypeArray, as received in onReceiveGCTrxType.
     */
    private int gcTrxTypeInt;
    private double systemDiscount;
    private double afterDiscount;

    private ItemEditSurchargeCalculation surchargeCal;

    /**
     * Set the discount toggle button colours for percentage entry
     */
    protected void setAmountInPer() {

        // Both buttons keep the same background, so the selected mode is shown only by text
        // colour; here the percentage button gets the dark text.
        btnAmount.setBackgroundResource(R.color.blue);
        btnPercentage.setBackgroundResource(R.color.blue);

        btnAmount.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        btnPercentage.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));


    }

    /**
     * Set the discount toggle button colours for amount entry
     */
    protected void setAmountInValue() {

        btnAmount.setBackgroundResource(R.color.blue);
        btnPercentage.setBackgroundResource(R.color.blue);

        btnAmount.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackish));
        btnPercentage.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
    }

    /**
     * Get total discount amount
     *
     * @param discount discount as a percentage or as an amount
     * @return discount amount for the line
     */
    private double getItemManualDiscount(double discount) {
        // In amount mode the argument is returned unchanged; in percentage mode it becomes a share
        // of price times quantity, e.g. 50 x 2 at 10 gives 10.
        if (isPercentSel) {
            double totalAmout;
            if (invProduct.getIsInclusiveTaxed() == 1) {
                totalAmout = getTaxInclusiveProductPrice() * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
            } else {
                totalAmout = getProductPrice() * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
            }
            discount = ((totalAmout) * discount) / 100;
        }
        return discount;
    }


    /**
     * Works out the line surcharge on the same base as tax: the ex-tax price for tax-inclusive
     * products and the entered price otherwise.
     */
    private void setTotalSurcharge() {

        if (invProduct.getIsInclusiveTaxed() == 1) {
            double totalSurcherge = surchargeCal.getTotalSurcharge(transactionSurchargeArrayList, getTaxInclusiveProductPrice(), CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt), trxType, IvendPOSApp.getSingletonObject().getTrxTransaction().getPreviousActivity(), isFromEdit);

            // Shown rounded half up to two decimals and prefixed with the currency symbol, unlike
            // the tax amount, which has no symbol.
            itemSurchargeValueTxt.setText(currencySymbol + CommonMethods.getDoubleFormat(CommonMethods.round(totalSurcherge, 2, BigDecimal.ROUND_HALF_UP)));
        } else {
            double totalSurcherge = surchargeCal.getTotalSurcharge(transactionSurchargeArrayList, getProductPrice(), CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt), trxType, IvendPOSApp.getSingletonObject().getTrxTransaction().getPreviousActivity(), isFromEdit);
            itemSurchargeValueTxt.setText(currencySymbol + CommonMethods.getDoubleFormat(CommonMethods.round(totalSurcherge, 2, BigDecimal.ROUND_HALF_UP)));
        }
    }


    private void setTaxData() {
        double taxAmount = 0;

        // For tax-inclusive products the tax is computed on the price with tax removed, so the tax
        // is not charged on itself.
        double itemPrize = invProduct.getIsInclusiveTaxed() == 1 ? getTaxInclusiveProductPrice() : getProductPrice();
        if (taxCodeData != null) {
            // A discounted total of exactly zero is treated the same as no discount, and tax then
            // uses the full price times quantity.
            if (afterDiscount != 0) {
                taxAmount = ((afterDiscount * taxCodeData.getTaxRate()) / 100);
            } else {
                taxAmount = ((itemPrize * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt) * taxCodeData.getTaxRate()) / 100);
            }
        }

        double total = CommonMethods.round(taxAmount, 2, BigDecimal.ROUND_HALF_UP);
        itemTaxAmtEdTxt.setText(CommonMethods.getDoubleFormat(total) + "");
    }


    /**
     * Fills afterDiscount, which setTaxData reads, so this must run before setTaxData for the tax
     * to reflect the current discount.
     */
    private void calculateAfterDis() {
        if (isPercentSel) {
            if (invProduct.getIsInclusiveTaxed() == 1) {
                // Example with price 110, rate 10, qty 2 and 10 percent: totAmt 200, disAmount 22,
                // afterDiscount 178.
                double totAmt = getTaxInclusiveProductPrice() * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                // The percentage discount is taken from the entered price
                double disAmount = ((getProductPrice() * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt) * discountAmount) / 100);
                afterDiscount = totAmt - disAmount;
            } else {
                double totAmt = getProductPrice() * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                double disAmount = ((totAmt * discountAmount) / 100);
                afterDiscount = totAmt - disAmount;
            }
            // The system discount is always a percentage of the entered price times quantity, even
            // for tax-inclusive products, and is taken off after the manual discount.
            if (systemDiscount > 0) {
                double disAmountProduct = getProductPrice() * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                double sysDisAmount = ((disAmountProduct * systemDiscount) / 100);
                afterDiscount = afterDiscount - sysDisAmount;
            }
        } else {
            if (invProduct.getIsInclusiveTaxed() == 1) {
                double totAmt = getTaxInclusiveProductPrice() * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                // In amount mode discountAmount is subtracted once from the line total, not per
                // unit.
                afterDiscount = totAmt - discountAmount;
            } else {
                double totAmt = getProductPrice() * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                afterDiscount = totAmt - discountAmount;
            }
            if (systemDiscount > 0) {
                double disAmountProduct = getProductPrice() * CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                double sysDisAmount = ((disAmountProduct * systemDiscount) / 100);
                afterDiscount = afterDiscount - sysDisAmount;
            }
        }
    }

    /**
     * Hide the manual discount view flipper
     */
    private void setViewGone() {
        flipperOuterLinearLayout.setVisibility(View.GONE);
        // The discount panel is the flipper's first child; it is stored in flipperView so the same
        // view gets the animation.
        flipperView = manualDiscountViewFlipper.getChildAt(0);
        flipperView.setVisibility(View.GONE);
        manualDiscountDividerView.setVisibility(View.GONE);
        Animation open = AnimationUtils.loadAnimation(getActivity(), R.anim.slid_down);
        flipperView.startAnimation(open);
    }

    /**
     * Show the manual discount view flipper
     */
    private void setViewVisible() {
        flipperOuterLinearLayout.setVisibility(View.VISIBLE);
        flipperView = manualDiscountViewFlipper.getChildAt(0);
        flipperView.setVisibility(View.VISIBLE);
        manualDiscountDividerView.setVisibility(View.VISIBLE);
        Animation open = AnimationUtils.loadAnimation(getActivity(), R.anim.slid_up);
        flipperView.startAnimation(open);
    }

    private double getProductPrice() {
        return CommonUtils.getDoubleValueForEDTxt(itemPriceEdTxt);
    }

    /**
     * Returns the entered price with tax removed, e.g. 110 at rate 10 gives 100. It returns 0 for
     * products that are not tax-inclusive, so callers use it only when getIsInclusiveTaxed() is 1.
     */
    private double getTaxInclusiveProductPrice() {
        double price = 0;
        if (invProduct.getIsInclusiveTaxed() == 1) {
            if (taxCodeData != null) {
                Double percentage = taxCodeData.getTaxRate() / 100;
                price = CommonUtils.getDoubleValueForEDTxt(itemPriceEdTxt) / (1 + percentage);
            } else {
                price = CommonUtils.getDoubleValueForEDTxt(itemPriceEdTxt);
            }
        }
        return price;
    }

    /**
     * Set custom text
     */
    private void setCustomTxt() {

        TextView itemCodeTxt = (TextView) viewer.findViewById(R.id.tv_itemCode);
        TextView itemDescriptionTxt = (TextView) viewer.findViewById(R.id.tv_itemDescription);
        TextView itemQuantityTxt = (TextView) viewer.findViewById(R.id.tv_itemQuantity);
        TextView itemPriceTxt = (TextView) viewer.findViewById(R.id.tv_itemPrice);
        TextView itemTaxCodeTxt = (TextView) viewer.findViewById(R.id.tv_itemTaxCode);
        TextView itemTaxAmountTxt = (TextView) viewer.findViewById(R.id.tv_itemTaxAmount);
        TextView itemManualDiscountTxt = (TextView) viewer.findViewById(R.id.tv_itemManualDiscount);
        TextView itemBatchSerialTxt = (TextView) viewer.findViewById(R.id.tv_itemBatchSerial);
        TextView itemBatchSerialTxtView = (TextView) viewer.findViewById(R.id.tv_itemBatchSerialTxtView);
        TextView itemSalesPersonTxt = (TextView) viewer.findViewById(R.id.tv_itemSalesPerson);
        TextView itemSurchargeTxt = (TextView) viewer.findViewById(R.id.tv_itemSurcharge);
        TextView gcTypeTxt = (TextView) viewer.findViewById(R.id.GCTypeTxtView);
        TextView lineAttributeTxt = (TextView) viewer.findViewById(R.id.lineAttributeTxtview);
        TextView exchangeBatchSerialTxt = (TextView) viewer.findViewById(R.id.tv_exchangeBatchSerial);
        TextView itemTaxFreeTxt = (TextView) viewer.findViewById(R.id.tv_itemTaxFree);
        TextView fulFillmentPlanTxt = (TextView) viewer.findViewById(R.id.item_edit_ful_plan_txt);

        // Fonts are applied every time; the label texts below are replaced only when custom text
        // is enabled.
        CommonMethods.setFortRegular(getActivity(), itemCodeTxt, itemDescriptionTxt, itemQuantityTxt, itemPriceTxt, itemTaxCodeTxt,
                itemTaxAmountTxt, itemManualDiscountTxt, itemBatchSerialTxt, itemBatchSerialTxtView, itemSalesPersonTxt, itemSurchargeTxt, gcTypeTxt,
                lineAttributeTxt, exchangeBatchSerialTxt, itemTaxFreeTxt, fulFillmentPlanTxt);


        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("LineAttribute_Title", lineAttributeTxt);
            IvendPOSApp.setCustomLangText("SaleEdit_Exchange_BatchSerial", exchangeBatchSerialTxt);
            IvendPOSApp.setCustomLangText("Product_ItemCode", itemCodeTxt);
            IvendPOSApp.setCustomLangText("Product_Description", itemDescriptionTxt);
            IvendPOSApp.setCustomLangText("Product_Quantity", itemQuantityTxt);
            IvendPOSApp.setCustomLangText("ItemEdit_TaxCode", itemTaxCodeTxt);
            IvendPOSApp.setCustomLangText("Product_TaxAmount", itemTaxAmountTxt);
            IvendPOSApp.setCustomLangText("TransactionItem_Price", itemPriceTxt);
            IvendPOSApp.setCustomLangText("SaleEdit_ManualDiscount", itemManualDiscountTxt);
            IvendPOSApp.setCustomLangText("SaleEdit_BatchSerial", itemBatchSerialTxt);
            IvendPOSApp.setCustomLangText("batch_serial", itemBatchSerialTxtView);
            IvendPOSApp.setCustomLangText("ItemEdit_SalesPerson", itemSalesPersonTxt);
            IvendPOSApp.setCustomLangText("SaleEdit_Surcharge", itemSurchargeTxt);
            IvendPOSApp.setCustomLangText("ItemEdit_GCType", gcTypeTxt);
            IvendPOSApp.setCustomLangText("ItemEdit_TaxFree", itemTaxFreeTxt);
            IvendPOSApp.setCustomLangText("ItemEdit_FulFillmentPlan", fulFillmentPlanTxt);
        }
    }


    /**
     * Set dialog custom text
     */
    private void setDialogCustomTxt() {
        IvendPOSApp.setCustomLangText("Common_Cancel", btnCancelDialog);
        // Only the amount button gets a custom label here; the percentage button keeps the text
        // from the layout.
        IvendPOSApp.setCustomLangText("Payment_Amount", btnAmount);
        IvendPOSApp.setCustomLangText("Common_OK", btnOkDialog);


    }

    @Override
    public void onReceiveResult(String tag, TaxCode taxcode, LbrUser user) {
        // The tag decides which argument matters: taxcode for "TaxCode", user for "SalesPerson";
        // any other tag is ignored.
        if (tag.equals("TaxCode")) {
            // The override flag is set only when a tax code that differs by id replaces an
            // existing one, and it is never cleared here. The first tax code assigned does not
            // count as an override.
            if (!isTaxOverride) {
                if (taxCodeData != null) {
                    if (!taxCodeData.getId().equalsIgnoreCase(taxcode.getId())) {
                        isTaxOverride = true;
                    }
                }
            }
            taxCodeData = taxcode;
        } else if (tag.equals("SalesPerson")) {
            this.lbrUser = user;
        }
    }

    @Override
    public void onSurchargeListReceived(ArrayList<TrxTransactionSurcharge> transactionSurchargeArrayList) {
        setTotalSurcharge();
        this.transactionSurchargeArrayList = transactionSurchargeArrayList;
    }


    @Override
    public void onReceiveInvUOMData(InvUOM invUOM) {
        // isInvUOMDataReceived records that a unit of measure has been delivered at least once.
        this.invUOM = invUOM;
        isInvUOMDataReceived = true;
    }

    @Override
    public void setLineAttributeValues(ArrayList<AttributeList> lineAttributeValue) {
        lineAttributeList = lineAttributeValue;
    }

    @Override
    public void onReceiveGCTrxType(int gcTrxType) {
        this.gcTrxTypeInt = gcTrxType;
        String gcTrxTypeArr[] = getResources().getStringArray(R.array.GCTrxTypeArray);
        // gcTrxType is used directly as an array index; a value outside the array throws
        // ArrayIndexOutOfBoundsException.
        gcTrxTypeTxtView.setText(gcTrxTypeArr[gcTrxType]);

        // Type 0 restores the stored price, clears the batch/serial entry and runs the serial
        // selection again. Other types keep the batch/serial picker clickable, and type 2 also
        // forces the price to zero.
        if (gcTrxType == 0) {
            batchGoneLinearLayout.setVisibility(View.GONE);
            batchShownLinearLayout.setVisibility(View.VISIBLE);
            itemBatchSerialValEdTxt.setText("");
            itemPriceEdTxt.setText(storedPriceGcType);
            setSerialSelectionLogic();
        } else {
            batchGoneLinearLayout.setVisibility(View.GONE);
            batchShownLinearLayout.setVisibility(View.VISIBLE);
            if (gcTrxType == 2) {
                itemPriceEdTxt.setText(CommonMethods.getDoubleFormat(0));
            }
            itemBatchSerialValTxt.setText("");
            imgSerialBatch.setVisibility(View.VISIBLE);
            imgSerialBatch.setOnClickListener(this);
            layoutBatchSerial.setOnClickListener(this);

        }
    }

    @Override
    public void onReceiveInvBatchLocationData(InvBatchLocation invBatchLocation) {
        this.invBatchLocation = invBatchLocation;
        if (invBatchLocation != null) {
            if (invBatchLocation != null) {
                // Exchange lines show the batch number in their own field, apart from the normal
                // batch/serial field.
                if (trxType.equals("Exchange")) {
                    exchangeItemBatchSerialValTxt.setText(invBatchLocation.getBatchNumber());
                } else {
                    itemBatchSerialValTxt.setText(invBatchLocation.getBatchNumber());
                }
            }

            // The quantity ceiling depends on the transaction type: Layby and Sale use the
            // available quantity and Refund uses the released quantity. Other types leave maxValue
            // unchanged.
            if (trxType.equalsIgnoreCase("Layby")) {
                if (invBatchLocation != null) {
                    maxValue = invBatchLocation.getAvailableQuantity();
                }
            } else if (trxType.equalsIgnoreCase("Refund")) {
                // A new refund batch resets the quantity to 1, formatted as a decimal only when
                // the product allows fractional quantities.
                if (invProduct.getAllowFractionalQuantity() == 1) {
                    itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(1));
                } else {
                    itemQuantityValTxt.setText("1");
                }
                maxValue = invBatchLocation.getReleasedQuantity();
            } else if (trxType.equalsIgnoreCase("Sale")) {
                if (invBatchLocation != null) {
                    if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null) {
                        previousActivity = IvendPOSApp.getSingletonObject().getTrxTransaction().getPreviousActivity();
                    }

                    // Lines coming from a quotation preview keep the quantity already entered.
                    // Decrease is disabled at 1, and both buttons are disabled at zero or below.
                    if (previousActivity != null && previousActivity.equalsIgnoreCase("PreviewTransactionQuotation")) {
                        double productQuantity = CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                        if (productQuantity > 0) {
                            if (productQuantity == 1) {
                                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            } else {
                                setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            }
                        } else {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        }
                    } else {
                        // Otherwise the quantity restarts at 1, so decrease is always disabled.
                        if (invProduct.getAllowFractionalQuantity() == 1) {
                            itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(1));
                        } else {
                            itemQuantityValTxt.setText("1");
                        }

                        // When only one unit is available, increase is disabled too.
                        if (invBatchLocation.getAvailableQuantity() == 1) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                        }
                    }

                    maxValue = invBatchLocation.getAvailableQuantity();
                }
            }
        }

    }


}
