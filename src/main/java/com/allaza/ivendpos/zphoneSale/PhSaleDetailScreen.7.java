package com.allaza.ivendpos.zphoneSale;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.Drawer.BaseDrawer;
import com.allaza.ivendpos.barcodemask.BarcodeObjectFetchedModel;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.BarcodeScanResult;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.interfacePkg.IngenicoBarCodeInterface;
import com.allaza.ivendpos.interfacePkg.KDCReaderListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.FastScanningModeItemCalculation;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogClass;
import com.allaza.ivendpos.utility.Mylog;
import java.util.ArrayList;

public class PhSaleDetailScreen extends BaseActivity implements View.OnClickListener, OnSocketDataArrivalListener, AbsListView.OnScrollListener, IngenicoBarCodeInterface, OnCustomDialogCancelOkListner, KDCReaderListener, BaseDrawer.DrawerNavigationListener {
    private String trxType;
    private String forQuickCashOrNormal;
    private boolean isFromSerialBatch, isServerReachable;

    private BarcodeObjectFetchedModel barcodeMaskDetail;
    private boolean isBarcodeMaskAvail;
    private String whichAlertDialog, serialBatchNumber;
    private InvProduct invProduct;
    private CustomDialogClass customDialogClass;

    private void onProductBarcodeReceived(BarcodeScanResult barcodeScanResult, String trxBarcodeField) {
        Mylog.i("PhSaleDetailScreen", "onProductBarcodeReceived start");
        ArrayList<InvProduct> invProductAlSearch = barcodeScanResult.getProductArrayList();
        // A null or empty result does nothing beyond logging. A single match is handled here.
        // Several matches go to the chooser along with the current fast-scanning setting.
        if (invProductAlSearch != null && invProductAlSearch.size() > 0) {
            if (invProductAlSearch.size() == 1) {
                InvProduct invProduct = invProductAlSearch.get(0);
                // The fast-scanning setting is read on every scan, so changing it takes effect on
                // the next barcode.
                if (AppSharedPreferences.getBoolean("SwitchFastScanningMode", false)) {
                    // Serial- and batch-tracked products depend on the barcode type. A tracked
                    // product scanned by any other type opens the edit screen without a number, so
                    // the user can supply one.
                    if (invProduct.getIsSerialTracked() == 1 || invProduct.getIsBatchTracked() == 1) {
                        Mylog.e("PhSaleDetails", "ScanType=" + invProduct.getBarcodeType() + "ProductDetailNumber=" + invProduct.getProductDetailNumber());
                        if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("Serial")) {
                            // A serial may appear on a sale only once. A repeat scan raises an
                            // alert and adds nothing.
                            if (isSerialAlreadyAdded(invProduct.getProductKey(), invProduct.getProductDetailNumber())) {
                                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                        R.string.ItemEdit_SerialAlreadyExistError, "ItemEdit_SerialAlreadyExistError",
                                        CommonMethods.getCustomTxtIfNeeded("ItemEdit_SerialAlreadyExistError", R.string.ItemEdit_SerialAlreadyExistError, invProduct.getProductDetailNumber(), this));
                            } else {
                                updateUIInFastScanningMode(invProduct, true, invProduct.getProductDetailNumber());
                            }
                        } else if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("Batch")) {
                            // Batch numbers are not checked for duplicates, so the same batch can
                            // be scanned repeatedly.
                            updateUIInFastScanningMode(invProduct, true, invProduct.getProductDetailNumber());
                        } else if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("AlternateUPC")) {
                            invokeItemEditScreen(invProduct);
                        } else {
                            invokeItemEditScreen(invProduct.getProductKey(), false, false, null);
                        }
                    } else {
                        // An alternate UPC goes through the serial/batch path with a null number.
                        // Every other untracked barcode is added by product key.
                        if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("AlternateUPC")) {
                            updateUIInFastScanningMode(invProduct, true, null);
                        } else {
                            updateUIInFastScanningMode(invProduct, false, null);
                        }
                    }
                } else {
                    // Without fast scanning, every single match opens the edit screen. Serial and
                    // batch numbers are passed along so they are prefilled.
                    if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("Serial")) {
                        if (isSerialAlreadyAdded(invProduct.getProductKey(), invProduct.getProductDetailNumber())) {
                            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                    R.string.ItemEdit_SerialAlreadyExistError, "ItemEdit_SerialAlreadyExistError",
                                    CommonMethods.getCustomTxtIfNeeded("ItemEdit_SerialAlreadyExistError", R.string.ItemEdit_SerialAlreadyExistError, trxBarcodeField, this));
                        } else {
                            invokeItemEditScreen(invProduct.getProductKey(), false, true, invProduct.getProductDetailNumber());
                        }
                    } else if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("Batch")) {
                        invokeItemEditScreen(invProduct.getProductKey(), false, true, invProduct.getProductDetailNumber());
                    } else if (invProduct.getBarcodeType() != null && invProduct.getBarcodeType().equalsIgnoreCase("AlternateUPC")) {
                        invokeItemEditScreen(invProduct);
                    } else {
                        invokeItemEditScreen(invProduct.getProductKey(), false, false, null);
                    }
                }
            } else {
                chooseDuplicateSerialProductAlert(barcodeScanResult, trxBarcodeField, AppSharedPreferences.getBoolean("SwitchFastScanningMode", false));
            }
        }
        Mylog.i("PhSaleDetailScreen", "onProductBarcodeReceived end");
    }
/***************** Fast Scanning mode Handling - Start) *******************/

    private void onBarcodeMaskReceived(BarcodeObjectFetchedModel barcodeMaskInfo, String trxBarcodeField) {
        if (AppSharedPreferences.getBoolean("SwitchFastScanningMode", false)) {
            // Serial tracking is tested before batch tracking, so a product flagged for both
            // follows the serial rules only.
            if (barcodeMaskInfo.getInvProduct().getIsSerialTracked() == 1) {
                // A mask that carries no serial or batch number cannot be added directly and is
                // sent to the edit screen with the raw barcode.
                if (barcodeMaskInfo.getInSerial() != null) {
                    if (isSerialAlreadyAdded(barcodeMaskInfo.getInvProduct().getProductKey(), barcodeMaskInfo.getInSerial().getSerialNumber())) {
                        showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                                R.string.ItemEdit_SerialAlreadyExistError, "ItemEdit_SerialAlreadyExistError",
                                CommonMethods.getCustomTxtIfNeeded("ItemEdit_SerialAlreadyExistError", R.string.ItemEdit_SerialAlreadyExistError, trxBarcodeField, this));
                    } else {
                        updateUIInFastScanningMode(barcodeMaskInfo, trxBarcodeField);
                    }
                } else {
                    invokeItemEditScreen(trxBarcodeField, true, false, null);
                }
            } else {
                if (barcodeMaskInfo.getInvProduct().getIsBatchTracked() == 1) {
                    if (barcodeMaskInfo.getInBatch() != null) {
                        updateUIInFastScanningMode(barcodeMaskInfo, trxBarcodeField);
                    } else {
                        invokeItemEditScreen(trxBarcodeField, true, false, null);
                    }
                } else {
                    updateUIInFastScanningMode(barcodeMaskInfo, trxBarcodeField);
                }
            }
        } else {
            // Without fast scanning, a mask scan always opens the edit screen, with the barcode
            // text in place of a product key.
            invokeItemEditScreen(trxBarcodeField, true, false, null);
        }
    }

    private void updateUIInFastScanningMode(InvProduct invProduct, boolean isFromSerialBatch, String serialBatchNumber) {
        // Result 0 lets the item be added straight to the sale, subject to the checks below; 2
        // sends it to the item edit screen; any other value only shows the quantity-required
        // alert.
        int fastScanningTransactionAllowed = CommonMethods.isAllowedFastScanningTransaction(this, trxType, invProduct.getProductKey());
        if (fastScanningTransactionAllowed == 0) {
            // Each helper is opened only for its reads and closed before the next one is opened.
            InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
            invProductDBHelper.open();
            boolean isSalesPersonWarnMsgPerTrxItem = invProductDBHelper.isSalesPersonWarnMsgPerTrxItem();
            boolean isSalesPersonMandatoryPerTrxItem = invProductDBHelper.isSalesPersonMandatoryPerTrxItem();
            invProductDBHelper.close();
            PhTransactionValidation transactionValidation = new PhTransactionValidation(this, null);
            AddProductTransactionDBHelper transactionDBHelper = new AddProductTransactionDBHelper();
            transactionDBHelper.open();
            ArrayList<AttributeList> lineAttributeList = transactionDBHelper.getLineAttributeList(trxType);
            transactionDBHelper.close();
            String[] assignedLineAttributeList = transactionValidation.getLineAttributeValidation(lineAttributeList, trxType);
            LbrUser lbrUser = IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData();
            // The order of these checks decides which screen wins. Unassigned line attributes and
            // a mandatory salesperson both send the item to the edit screen before the open-price
            // cap or the salesperson warning is looked at. Index 0 must exist; any non-empty first
            // entry routes to the edit screen.
            if (!assignedLineAttributeList[0].equals("")) {
                invokeItemEditScreen(invProduct.getProductKey(), false, isFromSerialBatch, serialBatchNumber);
            } else if (isSalesPersonMandatoryPerTrxItem && lbrUser == null) {
                invokeItemEditScreen(invProduct.getProductKey(), false, isFromSerialBatch, serialBatchNumber);
            } else if (invProduct.getIsOpenPrice() == 1
                    && invProduct.getMaximumOpenPrice() != 0
                    && invProduct.getPrice() > invProduct.getMaximumOpenPrice()) {
                // The currency symbol is joined to the maximum price's default string form, and
                // the result fills the message's format placeholder. A custom text is used only
                // when its key is present with a non-null value; otherwise the bundled resource is
                // used.
                String maxOpenPrice = "";
                if (IvendPOSApp.isCustomTextNeeded) {
                    if (IvendPOSApp.customStringHasMap.containsKey("ItemEdit_MaximumOpenPriceError")
                            && IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError") != null) {
                        maxOpenPrice = String.format(IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError"),
                                String.valueOf(IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice()));
                    } else {
                        maxOpenPrice = String.format(getResources().getString(R.string.ItemEdit_MaximumOpenPriceError),
                                String.valueOf(IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice()));
                    }
                } else {
                    maxOpenPrice = String.format(getResources().getString(R.string.ItemEdit_MaximumOpenPriceError),
                            String.valueOf(IvendPOSApp.getSingletonObject().getCurrencySymbol() + invProduct.getMaximumOpenPrice()));
                }
                // The dialog callbacks read these fields later, so they must be set before the
                // dialog shows. The mask fields are cleared so that onDialogOkClick takes the
                // plain product key path.
                this.serialBatchNumber = serialBatchNumber;
                this.invProduct = invProduct;
                this.isFromSerialBatch = isFromSerialBatch;
                isBarcodeMaskAvail = false;
                barcodeMaskDetail = null;
                whichAlertDialog = "MaximumOpenPrice";
                customDialogClass = new CustomDialogClass(this, this);
                customDialogClass.show();
                customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
                customDialogClass.getUserInputEditText().setVisibility(View.GONE);
                customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
                // Only the single OK button is shown, so "MaximumOpenPrice" is handled in
                // onDialogOkClick alone, and it always leads to the edit screen.
                customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
                customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
                customDialogClass.setDialogTitle(getResources().getString(R.string.Alert_Dialog_Title_Txt));
                customDialogClass.setDialogMessage(maxOpenPrice);
            } else if (isSalesPersonWarnMsgPerTrxItem && lbrUser == null) {
                showNoSalesPersonSelDialog(invProduct, isFromSerialBatch, serialBatchNumber, false, null);
            } else {
                FastScanningModeItemCalculation fastScanningModeItemCalculation = new FastScanningModeItemCalculation(PhSaleDetailScreen.this);
                if (isFromSerialBatch) {
                    fastScanningModeItemCalculation.addFastScanningProductData(invProduct, trxType, serialBatchNumber);
                } else {
                    fastScanningModeItemCalculation.addFastScanningProductData(invProduct.getProductKey(), trxType);
                }
                // The quantity array is rebuilt before the list is redrawn, so the new line shows
                // its updated quantity.
                CommonMethods.setQuantityArray();
                invalidateSaleListView();
            }
        } else if (fastScanningTransactionAllowed == 2) {
            invokeItemEditScreen(invProduct.getProductKey(), false, isFromSerialBatch, serialBatchNumber);
        } else {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                    R.string.ItemEdit_QuantityRequired, "ItemEdit_QuantityRequired", null);
        }
    }

    /**
     * The warning's callbacks rely on these fields. isBarcodeMaskAvail chooses whether
     * barcodeMaskDetail or invProduct is used when the user answers.
     */
    private void showNoSalesPersonSelDialog(InvProduct invProduct, boolean isFromSerialBatch, String serialBatchNumber,
                                            boolean isBarcodeMaskAvail, BarcodeObjectFetchedModel barcodeMaskDetail) {
        this.serialBatchNumber = serialBatchNumber;
        this.invProduct = invProduct;
        this.isFromSerialBatch = isFromSerialBatch;
        this.isBarcodeMaskAvail = isBarcodeMaskAvail;
        this.barcodeMaskDetail = barcodeMaskDetail;

        String alertTitle, alertMessage, okBtnText, cancelBtnText;
        // With custom text on, each string is looked up by key, with the bundled resource passed
        // as the fallback.
        if (IvendPOSApp.isCustomTextNeeded) {
            alertTitle = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt",
                    this, R.string.Alert_Dialog_Title_Txt);
            alertMessage = IvendPOSApp.getCustomLangText("ItemEdit_NoSalesPersonSelMsg",
                    this, R.string.ItemEdit_NoSalesPersonSelMsg);
            okBtnText = IvendPOSApp.getCustomLangText("Common_Continue",
                    this, R.string.Common_Continue);
            cancelBtnText = IvendPOSApp.getCustomLangText("ItemEdit_ItemEdit",
                    this, R.string.ItemEdit_ItemEdit);
        } else {
            alertTitle = getResources().getString(R.string.Alert_Dialog_Title_Txt);
            alertMessage = getResources().getString(R.string.ItemEdit_NoSalesPersonSelMsg);
            okBtnText = getResources().getString(R.string.Common_Continue);
            cancelBtnText = getResources().getString(R.string.ItemEdit_ItemEdit);
        }

        // Both OK and cancel are shown, because this dialog has two outcomes, handled in
        // onDialogOkClick and onDialogCancelClick.
        whichAlertDialog = "showNoSalesPersonSelDialog";
        customDialogClass = new CustomDialogClass(this, this);
        customDialogClass.show();
        customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
        customDialogClass.getOkCancelLayout().setVisibility(View.VISIBLE);
        customDialogClass.setOkButtonText(okBtnText);
        customDialogClass.setCancelButtonText(cancelBtnText);
        customDialogClass.setDialogTitle(alertTitle);
        customDialogClass.setDialogMessage(alertMessage);
    }

    @Override
    public void onDialogCancelClick() {
        // The dialog is dismissed before acting on it, so any screen or dialog opened next is not
        // stacked under it.
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }

        // whichAlertDialog is cleared before the action runs, so a repeated callback for the same
        // dialog does nothing.
        if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("showNoSalesPersonSelDialog")) {
            whichAlertDialog = null;
            if (isBarcodeMaskAvail) {
                // Mask scans add from the stored mask detail. Plain scans add from the stored
                // product, with its serial or batch number when one was captured.
                new FastScanningModeItemCalculation(this).addFastScanningProductData(barcodeMaskDetail, trxType);
                CommonMethods.setQuantityArray();
                invalidateSaleListView();
            } else {
                FastScanningModeItemCalculation fastScanningModeItemCalculation = new FastScanningModeItemCalculation(PhSaleDetailScreen.this);
                if (isFromSerialBatch) {
                    fastScanningModeItemCalculation.addFastScanningProductData(invProduct, trxType, serialBatchNumber);
                } else {
                    fastScanningModeItemCalculation.addFastScanningProductData(invProduct.getProductKey(), trxType);
                }
                CommonMethods.setQuantityArray();
                invalidateSaleListView();
            }
        } else if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("showSOAdvanceAmountAlert")) {
            whichAlertDialog = null;
            // forQuickCashOrNormal and isServerReachable must already hold the values in force
            // when this alert was raised.
            validateTransaction(forQuickCashOrNormal, isServerReachable);
        }
    }

    @Override
    public void onDialogOkClick() {
        if (customDialogClass != null && customDialogClass.isShowing()) {
            customDialogClass.dismiss();
        }

        // Only this handler opens the edit screen from the salesperson warning. The cancel handler
        // adds the item anyway. Changing which callback is tied to which button changes the
        // outcome.
        if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("showNoSalesPersonSelDialog")) {
            whichAlertDialog = null;
            if (isBarcodeMaskAvail) {
                invokeItemEditScreen(barcodeMaskDetail.getInvProduct().getProductKey(), false, isFromSerialBatch, serialBatchNumber);
            } else {
                invokeItemEditScreen(invProduct.getProductKey(), false, isFromSerialBatch, serialBatchNumber);
            }
        } else if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("showSOAdvanceAmountAlert")) {
            whichAlertDialog = null;
            saleEdit(true);
        } else if (whichAlertDialog != null && whichAlertDialog.equalsIgnoreCase("MaximumOpenPrice")) {
            whichAlertDialog = null;
            if (isBarcodeMaskAvail) {
                invokeItemEditScreen(barcodeMaskDetail.getInvProduct().getProductKey(), false, isFromSerialBatch, serialBatchNumber);
            } else {
                invokeItemEditScreen(invProduct.getProductKey(), false, isFromSerialBatch, serialBatchNumber);
            }
        }
    }

    /**
     * This mirrors the product-based overload, but its edit-screen paths pass the raw barcode with
     * the mask flag set. The item edit screen then reads it as a barcode, not a product key.
     */
    private void updateUIInFastScanningMode(BarcodeObjectFetchedModel barcodeMaskInfo, String trxBarcodeField) {
        int fastScanningTransactionAllowed = CommonMethods.isAllowedFastScanningTransaction(this, trxType, barcodeMaskInfo.getInvProduct().getProductKey());
        if (fastScanningTransactionAllowed == 0) {
            InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
            invProductDBHelper.open();
            boolean isSalesPersonWarnMsgPerTrxItem = invProductDBHelper.isSalesPersonWarnMsgPerTrxItem();
            boolean isSalesPersonMandatoryPerTrxItem = invProductDBHelper.isSalesPersonMandatoryPerTrxItem();
            invProductDBHelper.close();
            PhTransactionValidation transactionValidation = new PhTransactionValidation(this, null);
            AddProductTransactionDBHelper transactionDBHelper = new AddProductTransactionDBHelper();
            transactionDBHelper.open();
            ArrayList<AttributeList> lineAttributeList = transactionDBHelper.getLineAttributeList(trxType);
            transactionDBHelper.close();
            String[] assignedLineAttributeList = transactionValidation.getLineAttributeValidation(lineAttributeList, trxType);
            LbrUser lbrUser = IvendPOSApp.getSingletonObject().getTrxTransaction().getSalesPersonData();
            if (!assignedLineAttributeList[0].equals("")) {
                invokeItemEditScreen(trxBarcodeField, true, false, null);
            } else if (isSalesPersonMandatoryPerTrxItem && lbrUser == null) {
                invokeItemEditScreen(trxBarcodeField, true, false, null);
            }
            /*Start - Open Price Rule handling*/
            else if (barcodeMaskInfo.getInvProduct().getIsOpenPrice() == 1
                    && barcodeMaskInfo.getInvProduct().getMaximumOpenPrice() != 0
                    && barcodeMaskInfo.getInvProduct().getPrice() > barcodeMaskInfo.getInvProduct().getMaximumOpenPrice()) {
                String maxOpenPrice = "";
                if (IvendPOSApp.isCustomTextNeeded) {
                    if (IvendPOSApp.customStringHasMap.containsKey("ItemEdit_MaximumOpenPriceError")
                            && IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError") != null) {
                        maxOpenPrice = String.format(IvendPOSApp.customStringHasMap.get("ItemEdit_MaximumOpenPriceError"),
                                String.valueOf(IvendPOSApp.getSingletonObject().getCurrencySymbol() + barcodeMaskInfo.getInvProduct().getMaximumOpenPrice()));
                    } else {
                        maxOpenPrice = String.format(getResources().getString(R.string.ItemEdit_MaximumOpenPriceError),
                                String.valueOf(IvendPOSApp.getSingletonObject().getCurrencySymbol() + barcodeMaskInfo.getInvProduct().getMaximumOpenPrice()));
                    }
                } else {
                    maxOpenPrice = String.format(getResources().getString(R.string.ItemEdit_MaximumOpenPriceError),
                            String.valueOf(IvendPOSApp.getSingletonObject().getCurrencySymbol() + barcodeMaskInfo.getInvProduct().getMaximumOpenPrice()));
                }
                // These are reset because a value from an earlier product scan must not leak into
                // the OK callback for this mask scan.
                serialBatchNumber = null;
                invProduct = barcodeMaskInfo.getInvProduct();
                isFromSerialBatch = false;
                isBarcodeMaskAvail = true;
                barcodeMaskDetail = barcodeMaskInfo;
                whichAlertDialog = "MaximumOpenPrice";
                customDialogClass = new CustomDialogClass(this, this);
                customDialogClass.show();
                customDialogClass.getCurrencySymbolTextView().setVisibility(View.GONE);
                customDialogClass.getUserInputEditText().setVisibility(View.GONE);
                customDialogClass.getUserInputEditTextLayout().setVisibility(View.GONE);
                customDialogClass.getOkCancelLayout().setVisibility(View.GONE);
                customDialogClass.getsingleOkLayout().setVisibility(View.VISIBLE);
                customDialogClass.setDialogTitle(getResources().getString(R.string.Alert_Dialog_Title_Txt));
                customDialogClass.setDialogMessage(maxOpenPrice);
            } else if (isSalesPersonWarnMsgPerTrxItem && lbrUser == null) {
                // The serial/batch flag is false and the number is null, so continuing from the
                // warning adds the mask detail rather than a serial or batch line.
                showNoSalesPersonSelDialog(barcodeMaskInfo.getInvProduct(), false, null, true, barcodeMaskInfo);
            } else {
                new FastScanningModeItemCalculation(this).addFastScanningProductData(barcodeMaskInfo, trxType);
                CommonMethods.setQuantityArray();
                invalidateSaleListView();
            }
        } else if (fastScanningTransactionAllowed == 2) {
            invokeItemEditScreen(trxBarcodeField, true, false, null);
        } else {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                    R.string.ItemEdit_QuantityRequired, "ItemEdit_QuantityRequired", null);
        }
    }

    /***************** Fast Scanning mode Handling - End) *******************/

    private void invokeItemEditScreen(String productKey, boolean isBarcodeMaskAvail, boolean isSerialBatchNoAvail, String serialBatchNo) {
        Intent itemEditDetailIntent = new Intent(this, ProductItemEditActivity.class);
        itemEditDetailIntent.putExtra("ProductKey", productKey);
        itemEditDetailIntent.putExtra("TransactionType", trxType);
        itemEditDetailIntent.putExtra("IsFromEdit", false);
        itemEditDetailIntent.putExtra("IsBarcodeMaskDetAvail", isBarcodeMaskAvail);
        itemEditDetailIntent.putExtra("IsSerialBatchAvail", isSerialBatchNoAvail);
        if (isSerialBatchNoAvail) {
            itemEditDetailIntent.putExtra("SerialBatchNo", serialBatchNo);
        }
        startActivity(itemEditDetailIntent);
        // overridePendingTransition must follow startActivity to take effect. The slide direction
        // is flipped for right-to-left layouts.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

}
