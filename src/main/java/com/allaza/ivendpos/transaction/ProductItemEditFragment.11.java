package com.allaza.ivendpos.transaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.RxUtils.RxUtils;
import com.allaza.ivendpos.barcodemask.BarcodeObjectFetchedModel;
import com.allaza.ivendpos.base.BaseAlerts.AlertsListener;
import com.allaza.ivendpos.base.BaseAsync.BaseResultsAsyncTask;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.BarcodeScanResult;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvBatchLocation;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.dbhelper.BarcodeScannerHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCashBackBalanceListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnPurchaseItemListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.zphoneSale.CashBackBalanceAsyncTask;
import com.allaza.ivendpos.zphoneSale.QuantityLogicImplementation;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Edits one product line of a transaction: quantity, price, location, batch or serial, fulfillment
 * plan and gift certificate balance. It receives the results of the selection dialogs and the
 * barcode scans through the callbacks below.
 */
public class ProductItemEditFragment extends BaseFragment implements View.OnClickListener, OnCashBackBalanceListener, OnCustomDialogCancelOkListner, ItemEditLogic.ItemLogicListener {

    private InvProduct invProduct;
    private AddProductItemData addProductItemEditData;
    private InvUOM invUOM;

    private ImageView imgDecrease, imgIncrease, imgGCTrxTypeSel;
    private FulfillmentPlan fulfillmentPlan;
    private double maxValue;
    private QuantityLogicImplementation qtyLogicImp;
    private boolean isPriceOverride;
    private String previousActivity;
    private OnPurchaseItemListener purchaseItemListener;
    private boolean isLocationReceived;
    private InvSerial invSerial;
    private InvBatch invBatch;
    private InvLocationModel invLocationModel;
    private InvLocationModel invRefundLocationModel;
    private InvLocationModel invSaleLocationModel;
    private int gcTrxTypeInt;
    private InvBatchLocation invBatchLocation;
    private BarcodeObjectFetchedModel barcodeMaskDet;
    private String trxType;
    private boolean allowNegativeInventory = false;
    private FrameLayout frameLayoutGCTrxType;
    private String TAG = "ProductItemEditFragment";
    private EditText itemQuantityValTxt, itemPriceEdTxt;
    private TextView itemBatchSerialValTxt, locationValTxt, fulPlanVal;
    private double originalPrice;
    private TextView exchangeItemBatchSerialValTxt, saleLocationValTxt, refundLocationValTxt;
    private double itemPrice;

    public void onReceiveResultOfSerialBatch(InvBatch invBatch, InvSerial invSerial) {
        this.invBatch = invBatch;
        this.invSerial = invSerial;

        // The batch and serial fields are overwritten before this check, so when both arguments
        // are null the earlier selection is still cleared, but the UI is left as it was.
        if (invBatch != null || invSerial != null) {
            if (invBatch != null) {
                if (trxType.equals("Exchange"))
                    exchangeItemBatchSerialValTxt.setText(invBatch.getBatchNumber());
                else
                    itemBatchSerialValTxt.setText(invBatch.getBatchNumber());
            }
            // This runs after the batch text is set, so when both a batch and a serial are given,
            // the serial number is what gets shown.
            if (invSerial != null) {
                if (trxType.equals("Exchange"))
                    exchangeItemBatchSerialValTxt.setText(invSerial.getSerialNumber());
                else
                    itemBatchSerialValTxt.setText(invSerial.getSerialNumber());
            }

            // The upper bound for quantity depends on the transaction type. Layby and Sale use the
            // batch's available quantity, and Refund uses its released quantity. A serial without
            // a batch leaves maxValue unchanged.
            if (trxType.equalsIgnoreCase("Layby")) {
                if (invBatch != null)
                    maxValue = invBatch.getAvailableQuantity();
            } else if (trxType.equalsIgnoreCase("Refund")) {
                if (invBatch != null) {
                    if (invProduct.getAllowFractionalQuantity() == 1)
                        itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(1.0d));
                    else
                        itemQuantityValTxt.setText("1");

                    maxValue = invBatch.getReleasedQuantity();
                }
            } else if (trxType.equalsIgnoreCase("Sale")) {
                if (invBatch != null) {
                    if (IvendPOSApp.getSingletonObject().getTrxTransaction() != null)
                        previousActivity = IvendPOSApp.getSingletonObject().getTrxTransaction().getPreviousActivity();

                    // When coming back from a quotation preview, the quantity already entered is
                    // kept and only the buttons are updated. At 1 the decrease button is disabled,
                    // and at 0 or less both buttons are disabled.
                    if (previousActivity != null && previousActivity.equalsIgnoreCase("PreviewTransactionQuotation")) {
                        double itemQuantity = CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt);
                        if (itemQuantity > 0) {
                            if (itemQuantity == 1) {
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
                        // Otherwise the quantity is reset to 1, written in decimal format when the
                        // product allows fractional quantities.
                        if (invProduct.getAllowFractionalQuantity() == 1)
                            itemQuantityValTxt.setText(CommonMethods.getDoubleFormat(1.0d));
                        else
                            itemQuantityValTxt.setText("1");

                        // With exactly one unit available in the batch, the increase button is
                        // disabled as well.
                        if (invBatch.getAvailableQuantity() == 1) {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, false, R.drawable.add_btn_sel);
                        } else {
                            setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                            setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                        }
                    }
                    maxValue = invBatch.getAvailableQuantity();
                }
            } else if (trxType.equalsIgnoreCase("Gift Certificate")) {
                // The balance lookup runs only for gcTrxTypeInt 2 with a serial selected. The
                // result arrives in onReceiveBalance, which writes it into the price field.
                if (gcTrxTypeInt == 2) {
                    if (invSerial != null) {
                        new CashBackBalanceAsyncTask(this, invSerial.getSerialNumber(), invProduct.getId(),
                                this).execute();
                    }
                }
            }
        }
    }

    public void onLocationDataReceived(InvLocationModel invLocationModel, String selectedLocationType) {
        Mylog.i(TAG, "onLocationDataReceived=" + selectedLocationType);
        if (selectedLocationType.equalsIgnoreCase("Location")) {

            if (previousActivity != null && previousActivity.equalsIgnoreCase("PreviewTransactionServer") && (trxType.equalsIgnoreCase("Refund") || trxType.equalsIgnoreCase("Fulfillment"))) {
                if (trxType.equalsIgnoreCase("Refund")) {
                    this.invLocationModel = invLocationModel;
                    locationValTxt.setText(invLocationModel.getId());
                } else {
                    if (addProductItemEditData.getFulfillmentType() != null && !addProductItemEditData.getFulfillmentType().equalsIgnoreCase("")) {
                        this.invLocationModel = invLocationModel;
                        locationValTxt.setText(invLocationModel.getId());
                    } else {
                        // Batch, serial and batch location are cleared when the location id
                        // differs from the current one, or when no location was set before.
                        // Picking the same id again (case-insensitive) keeps them.
                        if (this.invLocationModel != null) {
                            if (!this.invLocationModel.getId().equalsIgnoreCase(invLocationModel.getId())) {
                                invSerial = null;
                                invBatch = null;
                                invBatchLocation = null;
                                itemBatchSerialValTxt.setText("");
                            }
                        } else {
                            invSerial = null;
                            invBatch = null;
                            invBatchLocation = null;
                            itemBatchSerialValTxt.setText("");
                        }
                        this.invLocationModel = invLocationModel;
                        locationValTxt.setText(invLocationModel.getId());
                    }
                }
            } else {
                this.invLocationModel = invLocationModel;
                locationValTxt.setText(invLocationModel.getId());

                // The helper is opened before the ERP lookup and closed after it on the same path.
                final ItemEditDBHelper objDB = new ItemEditDBHelper();
                objDB.open();
                String erpSystemTypeFromEnterprise = objDB.getERPSystemTypeFromEnterprise();
                // The price is fetched again for the UOM with quantity 1 only when the enterprise
                // ERP system type is NAV.
                if (erpSystemTypeFromEnterprise != null && erpSystemTypeFromEnterprise.equalsIgnoreCase("NAV")) {
                    executeItemPriceObservable(true, 1.0);
                    originalPrice = CommonUtils.getDoubleValueForEDTxt(itemPriceEdTxt);
                }
                objDB.close();
            }
        } else if (selectedLocationType.equalsIgnoreCase("SaleLocation")) {
            // This follows the same rule as the fulfillment location, but it clears the exchange
            // batch and serial text.
            if (invSaleLocationModel != null) {
                if (!invSaleLocationModel.getId().equalsIgnoreCase(invLocationModel.getId())) {
                    invSerial = null;
                    invBatch = null;
                    invBatchLocation = null;
                    exchangeItemBatchSerialValTxt.setText("");
                }
            } else {
                invSerial = null;
                invBatch = null;
                invBatchLocation = null;
                exchangeItemBatchSerialValTxt.setText("");
            }
            this.invSaleLocationModel = invLocationModel;
            saleLocationValTxt.setText(invLocationModel.getId());
        } else {
            invRefundLocationModel = invLocationModel;
            refundLocationValTxt.setText(invLocationModel.getId());
        }

        isLocationReceived = true;
    }

    @Override
    public void onReceiveBalance(double balance) {
        Mylog.i(TAG, "Balance="+balance);
        itemPriceEdTxt.setText(CommonMethods.getDoubleFormat(balance));
    }

    private String[] getPercentDiscountErrorMsg(String discountPer) {
        String errorMessage;

        // The custom text is used only when custom text is enabled and the key maps to a non-null
        // value; otherwise the resource string is formatted with the same argument.
        if (IvendPOSApp.isCustomTextNeeded && IvendPOSApp.customStringHasMap.containsKey("ItemEdit_MaximumDiscountAllowedPer") && IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumDiscountAllowedPer") != null)
            errorMessage = String.format(IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumDiscountAllowedPer"), discountPer);
        else
            errorMessage = String.format(getResources().getString(R.string.ItemEdit_MaximumDiscountAllowedPer), discountPer);
        // The array holds a numeric id as text, the string key and the formatted message, in that
        // order.
        return new String[]{"2131689758", "ItemEdit_MaximumDiscountAllowedPer", errorMessage};

    }

    private String[] getAmountDiscountErrorMsg(String discountAmt) {
        String errorMessage;

        if (IvendPOSApp.isCustomTextNeeded && IvendPOSApp.customStringHasMap.containsKey("ItemEdit_MaximumDiscountAllowedAmt") && IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumDiscountAllowedAmt") != null)
            errorMessage = String.format(IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumDiscountAllowedAmt"), discountAmt);
        else
            errorMessage = String.format(getResources().getString(R.string.ItemEdit_MaximumDiscountAllowedAmt), discountAmt);
        return new String[]{"2131689757", "ItemEdit_MaximumDiscountAllowedAmt", errorMessage};
    }

    public void onFulfillmentPlanReceived(FulfillmentPlan fulfillmentPlan) {
        this.fulfillmentPlan = fulfillmentPlan;
        // A null plan clears the shown id.
        if (fulfillmentPlan != null)
            fulPlanVal.setText(fulfillmentPlan.getId());
        else
            fulPlanVal.setText("");
    }

    @Override
    public void onSaveDataComplete() {
        if (purchaseItemListener != null)
            purchaseItemListener.onSaveBtnClick(invProduct.getProductKey(), CommonUtils.getDoubleValueForEDTxt(itemQuantityValTxt), false);
        CommonMethods.hideSoftKeyboard(getActivity());
    }

    public void onBarcodeDataReceived(String hardCodeBarcodeValue) {
        BarcodeScannerHelper dbHelper = new BarcodeScannerHelper();
        dbHelper.open();
        BarcodeScanResult barcodeScanResult = dbHelper.getBarcodeScanResult(hardCodeBarcodeValue, trxType);
        dbHelper.close();
        if (barcodeScanResult != null) {
            BarcodeObjectFetchedModel barcodeObjectFetchedModel = barcodeScanResult.getBarcodeObjectFetchedModel();
            // A barcode is treated as a mask only when its element has a valid sentinel. The
            // masked product is accepted only when the mask returned a product and no error
            // message.
            if (barcodeObjectFetchedModel != null && barcodeObjectFetchedModel.getBarCodeElement() != null && barcodeObjectFetchedModel.getBarCodeElement().isValidSentinel())
                // Mask Scenario
                if (barcodeObjectFetchedModel.getInvProduct() != null && barcodeObjectFetchedModel.getErrorMessage() == null) {
                    barcodeMaskDet = barcodeObjectFetchedModel;
                    invProduct = barcodeObjectFetchedModel.getInvProduct();
                    initializeUIComponent();
                } else {
                    showBarcodeAlert(hardCodeBarcodeValue, "Common_BarcodeError", R.string.Common_BarcodeError);

                }
            else {
                ArrayList<InvProduct> productArrayList = barcodeScanResult.getProductArrayList();
                if (productArrayList != null && productArrayList.size() > 0) {
                    // The product is accepted only when the lookup finds exactly one. Several
                    // matches show the customer scan error, and none shows the barcode error. A
                    // null scan result shows nothing.
                    if (productArrayList.size() == 1) {
                        invProduct = productArrayList.get(0);
                        initializeUIComponent();
                    } else {
                        showBarcodeAlert(hardCodeBarcodeValue, "Scan_CustomerScanError", R.string.Scan_CustomerScanError);

                    }
                } else {
                    showBarcodeAlert(hardCodeBarcodeValue, "Common_BarcodeError", R.string.Common_BarcodeError);
                }
            }
        }
    }

    /**
     * The title and the message are each passed both as a resource id and as a string key.
     */
    private void showBarcodeAlert(String barcodeValue, String messageKey, int messageResId) {
        String customMsg = CommonMethods.getCustomTxtIfNeeded(messageKey, messageResId, barcodeValue, getActivity());
        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", messageResId, messageKey, customMsg);
    }

    private void updateUI(Boolean isServerAvailable) {
        // When the server is unreachable, the selector is hidden and both click listeners are
        // removed, so the gift certificate transaction type can no longer be changed from here.
        if (isServerAvailable) {
            imgGCTrxTypeSel.setVisibility(View.VISIBLE);
        } else {
            imgGCTrxTypeSel.setVisibility(View.GONE);
            frameLayoutGCTrxType.setOnClickListener(null);
            imgGCTrxTypeSel.setOnClickListener(null);
        }
    }

    private void executeItemPriceObservable(final boolean isUOMPrice, final double totalQuantity) {
        RxUtils.makeObservable(new Callable<Double>() {
            @Override
            public Double call() {
                if (isUOMPrice)
                    getPriceForUOMProduct(invProduct.getProductKey(), invProduct.getInventoryUOMKey(), invProduct.getUOMGroupKey(), invUOM, totalQuantity);
                else
                    getPriceForNormalItem(invProduct.getProductKey(), totalQuantity);
                // The callable returns the field itemPrice rather than what the price helper
                // returns, so the helper called above must leave its result in that field.
                return itemPrice;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Double>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Double price) {
                // Only the UOM path replaces originalPrice with the fetched price; the normal-item
                // path leaves originalPrice unchanged.
                if (isUOMPrice) {
                    setPriceUIForUOM();
                    originalPrice = price;
                } else
                    setPriceForItemUI();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private double itemTotalAfterTaxCal(double itemPrice, double taxPercent) {
        // Adds the tax percentage to the price, for example a price of 200 at 15 percent gives 200
        // + (15 * 200) / 100 = 230.
        return (itemPrice + (taxPercent * itemPrice) / 100);
    }

    private class CustomTextWatcherForQuantity implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Quantity edits go through the quantity logic only while isLocationReceived is false;
            // onLocationDataReceived sets it to true.
            if (!isLocationReceived) {

                if (!StringUtils.isNullOrEmptyWithDot(s.toString())) {
                    double baseQty = 0;
                    // baseQty stays 0 when no UOM is selected.
                    if (invUOM != null)
                        baseQty = invUOM.getBaseQuantity();
                    qtyLogicImp.handleTxtWatcherQty(Double.parseDouble(s.toString().trim()), baseQty, maxValue, allowNegativeInventory, invProduct.getIsNonStock());
                    updateDisTaxSurcharge();

                } else {

                    // An empty quantity disables decrease and enables increase.
                    setEnableDisableView(imgDecrease, false, R.drawable.min_btn_sel);
                    setEnableDisableView(imgIncrease, true, R.drawable.add_btn);
                }
            }
        }
    }

    private class CustomTextWatcherForPrice implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A blank price does not mark the price as overridden and does not recalculate.
            if (editable != null) {
                if (!editable.toString().trim().equals("")) {
                    isPriceOverride = true;
                    updateDisTaxSurcharge();
                }
            }
        }
    }

    private class ServerReachableAsyncTask extends BaseResultsAsyncTask<Boolean, String, String, Boolean> {
        public ServerReachableAsyncTask(AlertsListener mListener, ResultsListener<Boolean> mResultsListener) {
            super(mListener, mResultsListener);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog opened here is closed in onPostExecute before the UI is updated.
            startProgressIndeterminateDialog();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean isServerAvail;
            // Demo mode counts as unreachable without any network check.
            if (AppPreferences.getDemoMode())
                isServerAvail = false;
            else
                isServerAvail = CommonMethods.isServerReachable();
            return isServerAvail;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            endProgressDialog();
            updateUI(aBoolean);
        }
    }
}
