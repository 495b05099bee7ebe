package com.allaza.ivendpos.transaction;

import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.barcodemask.BarcodeObjectFetchedModel;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvBatchLocation;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.SecSecurityRights;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCashBackBalanceListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

import java.math.BigDecimal;

public class ProductItemEditFragment extends BaseFragment implements View.OnClickListener,
        OnCashBackBalanceListener, OnCustomDialogCancelOkListner, ItemEditLogic.ItemLogicListener {

    private String previousActivity;
    private FrameLayout layoutFrmTaxCode;
    private BarcodeObjectFetchedModel barcodeMaskDet;
    private String currencySymbol;
    private double maxValue;
    private InvSerial invSerial;
    private InvBatchLocation invBatchLocation;
    private InvBatch invBatch;
    private InvUOM invUOM;
    private InvProduct invProduct;
    private int gcTrxTypeInt;
    private TextView exchangeItemBatchSerialValTxt;
    private FrameLayout frameLayoutGCTrxType;
    private ImageView imgSerialBatch;
    private TextView itemTaxAmtEdTxt;
    private TextView itemManDisTxt;
    private TextView itemTaxCodeValueTxt, gcTrxTypeTxtView;
    private ImageView imgTaxCodeArrow, imgDecrease, imgIncrease;
    private ImageView imgGCTrxTypeSel;
    private EditText itemQuantityValTxt;
    private LinearLayout batchGoneLinearLayout;
    private RelativeLayout batchShownLinearLayout;
    private TextView itemBatchSerialValTxt;
    private FrameLayout layoutBatchSerial;
    private FrameLayout layoutBatchSerialTxtView;
    private EditText itemBatchSerialValEdTxt;
    private AddProductItemData addProductItemEditData;
    private boolean isPriceOverride;
    private EditText itemCodeEdTxt;
    private EditText itemDesEdTxt;
    private EditText itemPriceEdTxt;
    private TaxCode taxCodeData;
    private CheckBox taxFreeCheckbox;
    private String trxType;
    private double discountAmount = 0.0;

    /**
     * Refreshes every field from addProductItemEditData. It needs invProduct, trxType and
     * addProductItemEditData to be non-null and ends by recalculating the surcharge.
     */
    private void invalidateProductItemEditView() {

        if (invProduct.getAllowFractionalQuantity() == 1) {
            itemQuantityValTxt.setText("" + CommonMethods.getDoubleFormat(addProductItemEditData.getTotalQuantity()));
        } else {
            // Whole-number products show the floored quantity, so 2.7 displays as 2.
            itemQuantityValTxt.setText("" + (int) Math.floor(addProductItemEditData.getTotalQuantity()));
        }

        itemCodeEdTxt.setText(addProductItemEditData.getId());

        itemDesEdTxt.setText(addProductItemEditData.getDescription());

        //setting tax free option
        taxFreeCheckbox.setChecked(addProductItemEditData.isItemTaxFree());

        // A tax-free item cannot be unticked here. Nothing in this method re-enables the checkbox
        // for items that are not tax-free.
        if (addProductItemEditData.isItemTaxFree()) {
            taxFreeCheckbox.setEnabled(false);
        }

        // Tax-free clears the tax code and forces the tax amount to zero. It also removes the
        // picker listeners so no tax code can be chosen.
        if (addProductItemEditData.isItemTaxFree()) {
            layoutFrmTaxCode.setOnClickListener(null);
            imgTaxCodeArrow.setOnClickListener(null);
            imgTaxCodeArrow.setVisibility(View.INVISIBLE);
            layoutFrmTaxCode.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            taxCodeData = null;
            itemTaxCodeValueTxt.setText("");
            itemTaxAmtEdTxt.setText(CommonMethods.getDoubleFormat(0d));
            layoutFrmTaxCode.setOnClickListener(null);
            imgTaxCodeArrow.setOnClickListener(null);
        } else {
            layoutFrmTaxCode.setOnClickListener(this);
            imgTaxCodeArrow.setOnClickListener(this);
            imgTaxCodeArrow.setVisibility(View.VISIBLE);
            layoutFrmTaxCode.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        }

        //discount value setting
        if (addProductItemEditData.isDisAllowed()) {
            if (addProductItemEditData.isDisInPercent()) {
                discountAmount = CommonMethods.round(addProductItemEditData.getItemManualDiscountPercent(), 2, BigDecimal.ROUND_HALF_UP);
                itemManDisTxt.setText(discountAmount + "%");
            } else {
                discountAmount = CommonMethods.round(addProductItemEditData.getItemManualDiscountAmt(), 2, BigDecimal.ROUND_HALF_UP);
                itemManDisTxt.setText(currencySymbol + discountAmount);
            }
        } else {
            discountAmount = 0;
        }

        //price value setting
        double productPrice = (addProductItemEditData.getProductPrice());
        // The decimal input type is set before the text. It is replaced by TYPE_NULL below when
        // the price may not be changed.
        itemPriceEdTxt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        itemPriceEdTxt.setText(("" + CommonMethods.getDoubleFormat(productPrice)));
        itemPriceEdTxt.invalidate();


        // With open price or price override allowed, the price stays editable unless the app is
        // not in demo mode and the rights map holds key "1243" with an access level other than 4.
        // If the map is null or lacks that key, the field stays editable.
        if (invProduct.getIsOpenPrice() == 1 || invProduct.getPriceOverrideAllowed() == 1) {
            //logic for openItem And priceOverridAllowed
            itemPriceEdTxt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
                if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null) {
                    if (IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1243")) {
                        SecSecurityRights secSecurityRights = (SecSecurityRights) IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1243");
                        if (secSecurityRights.getAccessLevel() != 4) {
                            itemPriceEdTxt.setFocusable(false);
                            itemPriceEdTxt.setClickable(false);
                            itemPriceEdTxt.setEnabled(false);
                        }
                    }
                }

            }
        } else {
            // Neither open price nor override allowed: the price is shown but cannot be focused or
            // edited.
            itemPriceEdTxt.setInputType(InputType.TYPE_NULL);
            itemPriceEdTxt.setFocusable(false);
            itemPriceEdTxt.setClickable(false);
            itemPriceEdTxt.setEnabled(false);
        }

        // Serial and batch are taken from the line only outside Quotation and Special Order. For
        // those types invSerial, invBatch and invBatchLocation keep whatever values they already
        // held.
        if (!(trxType.equalsIgnoreCase("Quotation") || trxType.equalsIgnoreCase("Special Order"))) {
            if (invProduct.getIsSerialTracked() == 1) {
                this.invSerial = addProductItemEditData.getInvSerial();
            }
        }

        if (!(trxType.equalsIgnoreCase("Quotation") || trxType.equalsIgnoreCase("Special Order"))) {
            if (invProduct.getIsBatchTracked() == 1) {
                invBatch = (addProductItemEditData.getInvBatch());
                if (invBatch != null) {
                    // Stepper rule, repeated for each transaction type: stock of exactly 1
                    // disables both buttons, quantity equal to stock disables both, quantity above
                    // 1 enables both, otherwise only increase is enabled. For example, with stock
                    // 5, quantity 5 locks both, quantity 3 enables both, and quantity 1 leaves
                    // only increase.
                    if (trxType.equalsIgnoreCase("Sale")) {

                        if (invBatch.getAvailableQuantity() == 1) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else if (addProductItemEditData.getTotalQuantity() == invBatch.getAvailableQuantity()) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else {
                            if (addProductItemEditData.getTotalQuantity() > 1) {
                                setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            } else {
                                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            }
                        }

                        maxValue = invBatch.getAvailableQuantity();

                    } else if (trxType.equalsIgnoreCase("Refund")) {

                        if (invBatch.getReleasedQuantity() == 1) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else if (addProductItemEditData.getTotalQuantity() == invBatch.getReleasedQuantity()) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else {
                            if (addProductItemEditData.getTotalQuantity() > 1) {
                                setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            } else {
                                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            }
                        }

                        maxValue = invBatch.getReleasedQuantity();
                    } else if (trxType.equalsIgnoreCase("Exchange")) {
                        if (invBatch.getAvailableQuantity() == 1) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else if (addProductItemEditData.getTotalQuantity() == invBatch.getAvailableQuantity()) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else {
                            if (addProductItemEditData.getTotalQuantity() > 1) {
                                setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            } else {
                                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            }
                        }
                        // In an exchange the cap is the line's current quantity, not stock, so the
                        // quantity can only be lowered.
                        maxValue = addProductItemEditData.getTotalQuantity();
                    } else if (trxType.equalsIgnoreCase("Layby")) {

                        // Layby sets only the cap and leaves the stepper buttons as they were.
                        maxValue = invBatch.getAvailableQuantity();
                    }

                }

                // The batch location is handled after the batch, so when both are present its
                // button states and maxValue overwrite the ones set from invBatch.
                invBatchLocation = (addProductItemEditData.getInvBatchLocation());
                if (invBatchLocation != null) {
                    if (trxType.equalsIgnoreCase("Sale")) {

                        if (invBatchLocation.getAvailableQuantity() == 1) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else if (addProductItemEditData.getTotalQuantity() == invBatchLocation
                                .getAvailableQuantity()) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else {
                            if (addProductItemEditData.getTotalQuantity() > 1) {
                                setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            } else {
                                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            }
                        }

                        maxValue = invBatchLocation.getAvailableQuantity();
                    } else if (trxType.equalsIgnoreCase("Refund")) {

                        if (invBatchLocation.getReleasedQuantity() == 1) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else if (addProductItemEditData.getTotalQuantity() == invBatchLocation
                                .getReleasedQuantity()) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else {
                            if (addProductItemEditData.getTotalQuantity() > 1) {
                                setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            } else {
                                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            }
                        }

                        maxValue = invBatchLocation.getReleasedQuantity();
                    } else if (trxType.equalsIgnoreCase("Exchange")) {
                        if (invBatchLocation.getAvailableQuantity() == 1) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else if (addProductItemEditData.getTotalQuantity() == invBatchLocation
                                .getAvailableQuantity()) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else {
                            if (addProductItemEditData.getTotalQuantity() > 1) {
                                setEnableDisableView(imgDecrease, true, R.drawable.min_btn);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            } else {
                                setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                                setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                            }
                        }

                        maxValue = addProductItemEditData.getTotalQuantity();
                    } else if (trxType.equalsIgnoreCase("Layby")) {

                        maxValue = invBatchLocation.getAvailableQuantity();
                    }
                }
            }
        }

        if (trxType.equalsIgnoreCase("Gift Certificate")) {
            gcTrxTypeInt = addProductItemEditData.getGcTrxTypeInt();
            // gcTrxTypeInt indexes R.array.GCTrxTypeArray and must lie within its bounds.
            gcTrxTypeTxtView.setText(getResources().getStringArray(R.array.GCTrxTypeArray)[gcTrxTypeInt]);
            frameLayoutGCTrxType.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            // For type 0 the serial field depends on the certificate type. PrePrinted gets a
            // picker, UserDefined fills the editable field, and any other type fills the read-only
            // text.
            if (gcTrxTypeInt == 0) {
                if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.PrePrinted.getValue()) {
                    if (invSerial != null) {
                        if (invSerial != null) {
                            itemBatchSerialValTxt.setText(invSerial.getSerialNumber());
                        }
                    } else {
                        itemBatchSerialValTxt.setText("");
                    }

                    imgSerialBatch.setVisibility(View.VISIBLE);
                    imgSerialBatch.setOnClickListener(this);
                    layoutBatchSerial.setOnClickListener(this);

                } else if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.UserDefined.getValue()) {
                    itemBatchSerialValEdTxt.setText(addProductItemEditData.getBatchSerialNumber());
                } else {
                    itemBatchSerialValTxt.setText(addProductItemEditData.getBatchSerialNumber());
                }
            } else {
                // Any other gift certificate transaction type shows the read-only row with the
                // serial picker.
                batchGoneLinearLayout.setVisibility(View.GONE);
                batchShownLinearLayout.setVisibility(View.VISIBLE);
                Mylog.i("ItemEdit", "BatchSErialNumber=" + addProductItemEditData.getBatchSerialNumber());
                itemBatchSerialValTxt.setText(addProductItemEditData.getBatchSerialNumber());

                imgSerialBatch.setVisibility(View.VISIBLE);
                imgSerialBatch.setOnClickListener(this);
                layoutBatchSerial.setOnClickListener(this);
            }
        } else if (trxType.equalsIgnoreCase("Exchange")) {
            // When the line carries an exchange serial or batch number, that number takes the main
            // field and the line's own number moves to the exchange field.
            if (addProductItemEditData.getExchangeSerialBatchNum() != null) {
                itemBatchSerialValTxt.setText(addProductItemEditData.getExchangeSerialBatchNum());
                if (addProductItemEditData.getBatchSerialNumber() != null) {
                    exchangeItemBatchSerialValTxt.setText(addProductItemEditData.getBatchSerialNumber());
                } else {
                    exchangeItemBatchSerialValTxt.setText("");
                }

            } else {
                if (addProductItemEditData.getBatchSerialNumber() != null) {
                    itemBatchSerialValTxt.setText(addProductItemEditData.getBatchSerialNumber());
                } else {
                    itemBatchSerialValTxt.setText("");
                }
            }
        } else {
            Mylog.i("ProdDEt", "BatchSerial=" + addProductItemEditData.getBatchSerialNumber());

            // Lines coming from PreviewTransactionServer show the number stored on the line
            // instead of reading it from the batch or serial objects.
            if (previousActivity != null && previousActivity.equalsIgnoreCase("PreviewTransactionServer")) {
                if (addProductItemEditData.getBatchSerialNumber() != null) {
                    itemBatchSerialValTxt.setText(addProductItemEditData.getBatchSerialNumber());
                } else {
                    itemBatchSerialValTxt.setText("");
                }
            } else {
                if (invBatch == null && invSerial == null
                        && invBatchLocation == null) {
                    itemBatchSerialValTxt.setText("");
                } else {
                    // Every non-null source writes to the same view in turn, so a serial wins over
                    // a batch and a batch wins over a batch location.
                    if (invBatchLocation != null)
                        itemBatchSerialValTxt.setText(invBatchLocation.getBatchNumber());
                    if (invBatch != null)
                        itemBatchSerialValTxt.setText(invBatch.getBatchNumber());
                    if (invSerial != null)
                        itemBatchSerialValTxt.setText(invSerial.getSerialNumber());
                }
            }
        }

        //setting surCharge Count for each transaction.
        setTotalSurcharge();
    }

    /**
     * Replaces invUOM with the base UOM row for the product and closes the helper after the single
     * lookup.
     */
    private void setBaseUOM(final String productCode, final String baseUOM) {
        ItemEditDBHelper invskudb = new ItemEditDBHelper();
        invskudb.open();
        invUOM = invskudb.getBaseUOMDetails(productCode, baseUOM);
        invskudb.close();
    }

    /**
     * Replaces invUOM with the alternate UOM row for the product, so the last of the two setters
     * called decides invUOM.
     */
    private void setUPCAlternateUOM(final String productCode, final String alternateUOM) {
        ItemEditDBHelper invskudb = new ItemEditDBHelper();
        invskudb.open();
        invUOM = invskudb.getUPCUOMDetails(productCode, alternateUOM);
        invskudb.close();
    }

    /**
     * Applies quantity and price carried by a scanned barcode mask on top of the values already
     * shown. It does nothing when no mask was fetched.
     */
    private void setBarcodeMaskDetails() {
        if (barcodeMaskDet != null) {
            if ((invSerial == null) && !(trxType.equalsIgnoreCase("Layby")) && !(trxType.equalsIgnoreCase("Gift Certificate"))) {
                double quantity = barcodeMaskDet.getBarCodeElement().getQuantity();

                // A zero barcode quantity falls back to the UPC translation quantity. If that is
                // also zero, the current quantity field is kept.
                if (quantity == 0) {
                    quantity = barcodeMaskDet.getBarCodeElement().getUpcTranslationQty();
                }

                if (quantity != 0) {
                    if (invProduct.getAllowFractionalQuantity() == 1) {
                        itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(quantity));
                    } else {
                        itemQuantityValTxt.setText("" + (int) Math.floor(quantity));
                    }
                }
            }

            double price = barcodeMaskDet.getBarCodeElement().getPrice();

            // A nonzero barcode price marks the price as overridden. The quantity used here falls
            // back the same way as above, even when the quantity field was left alone for serial,
            // Layby or Gift Certificate items.
            if (price != 0) {
                isPriceOverride = true;
                double quantity = barcodeMaskDet.getBarCodeElement().getQuantity();

                if (quantity == 0) {
                    quantity = barcodeMaskDet.getBarCodeElement().getUpcTranslationQty();
                }

                // the barcode price covers the whole quantity, so use the unit price
                if (quantity != 0) {
                    // For example, a barcode price of 12.00 with quantity 3 gives a unit price of
                    // 4.00.
                    setPriceFromBarocdeMask(price / quantity);
                } else {
                    setPriceFromBarocdeMask(price);
                }
            }

            // Runs whenever a mask is present, even if neither quantity nor price changed.
            calculateAfterDis();
        }
    }

    /**
     * Enables the gift certificate transaction type picker and sets up the serial field for the
     * certificate type.
     */
    private void setSerialSelectionLogic() {
        frameLayoutGCTrxType.setOnClickListener(this);
        imgGCTrxTypeSel.setOnClickListener(this);

        gcTrxTypeTxtView.setText(getResources().getStringArray(R.array.GCTrxTypeArray)[gcTrxTypeInt]);

        if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.PrePrinted.getValue()) {
            imgSerialBatch.setVisibility(View.VISIBLE);
            imgSerialBatch.setOnClickListener(this);
            layoutBatchSerial.setOnClickListener(this);
            layoutBatchSerial.setEnabled(true);
            imgSerialBatch.setEnabled(true);
            imgSerialBatch.setVisibility(View.VISIBLE);
        } else if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.SystemGenerated.getValue()) {
            // For system-generated certificates of type 0, the number is filled in here and the
            // picker is hidden, so it cannot be chosen by hand.
            if (gcTrxTypeInt == 0) {
                itemBatchSerialValTxt.setText("" + CommonMethods.getGCRedemtionNumber());

                imgSerialBatch.setVisibility(View.INVISIBLE);
            }
        } else if (invProduct.getGiftCertificateType() == IvendEnums.GiftCertificateType.UserDefined.getValue()) {
            // User-defined certificates of type 0 swap the read-only row for a focusable text
            // field where the number is typed.
            if (gcTrxTypeInt == 0) {
                batchGoneLinearLayout.setVisibility(View.VISIBLE);
                batchShownLinearLayout.setVisibility(View.GONE);
                itemBatchSerialValEdTxt.setInputType(InputType.TYPE_CLASS_TEXT);
                layoutBatchSerialTxtView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

                itemBatchSerialValEdTxt.setFocusable(true);
                itemBatchSerialValEdTxt.setClickable(true);
                itemBatchSerialValEdTxt.setFocusableInTouchMode(true);
                itemBatchSerialValEdTxt.setEnabled(true);
            }
        }
    }
}
