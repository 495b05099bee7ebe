package com.allaza.ivendpos.zphoneSale;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.Drawer.BaseDrawer;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.SecSecurityRights;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.interfacePkg.IngenicoBarCodeInterface;
import com.allaza.ivendpos.interfacePkg.KDCReaderListener;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.interfacePkg.OnSocketDataArrivalListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.SalesEditCalculation;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.TransactionAlerts;
import com.allaza.ivendpos.zphoneCustomer.PhCustomerEditActivity;
import com.allaza.ivendpos.zphoneCustomer.PhCustomerNameScreen;
import com.allaza.ivendpos.zxing.ToolbarCaptureActivity;

/**
 * Sale detail screen. Among other things it handles the customer pop-up menu,
 * the customer selection and edit flows, suspend and void alerts, and choosing
 * how a product is added to the sale.
 */
public class PhSaleDetailScreen extends BaseActivity implements  View.OnClickListener, OnSocketDataArrivalListener,
        AbsListView.OnScrollListener, IngenicoBarCodeInterface, OnCustomDialogCancelOkListner,KDCReaderListener,BaseDrawer.DrawerNavigationListener {


    private ImageView addNewProduct;
    /**
     * True while the customer popup is showing. It is set when shown and cleared on dismiss or on
     * any button action.
     */
    private boolean isPopupWindowShow = false;
    private PopupWindow popupWindow;
    private ImageView dropDownTriagle;
    /**
     * Suspended state, passed through unchanged to the void call.
     */
    private int isSuspended;
    private String previousSelectedActivityStr;
    private String trxType;
    private boolean isTransactionValidated = false;
    private String transactionID;
    private String posCodeStr;
    private String userNameStr;
    private String businessDateStr;
    private String customerNameStr;
    private double totalAmt, discountTotal, subTotal, taxTotal;
    /**
     * Keys written back onto the transaction before a quotation preview is suspended.
     */
    private String iVendTrxKey, transactionReferenceKey;
    /**
     * Its base context supplies the inflater for the customer popup.
     */
    private AppCompatActivity activity;

    /**
     * Builds and shows the customer drop-down with Add, Search and Edit. With no current
     * transaction, all three are disabled. Otherwise Edit is always enabled, and Add and Search
     * are disabled by the first matching rule below.
     */
    public void showCustomerPopUpMenu() {

        dropDownTriagle.setVisibility(View.VISIBLE);
        LayoutInflater layoutInflater = (LayoutInflater)activity.getBaseContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View popUpView = layoutInflater.inflate(R.layout.popup_customer_edit, null);
        isPopupWindowShow = true;
        Mylog.e("BUILD", "BUILD - " + Build.VERSION.SDK_INT);

        popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(dropDownTriagle);
        popupWindow.setOutsideTouchable(true);
        // Dismissal by outside touch or by a button both clear the shown flag and hide the
        // triangle marker.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopupWindowShow = false;
                dropDownTriagle.setVisibility(View.INVISIBLE);
            }
        });
        // Applies the outside-touch setting to the popup, which was already shown on the line
        // above it.
        popupWindow.update();
        Button addCustomerButton = (Button) popUpView.findViewById(R.id.add_customer);
        Button searchCustomerButton = (Button) popUpView.findViewById(R.id.search_customer);
        Button editCustomerButton = (Button) popUpView.findViewById(R.id.edit_customer);
        // The rest of the menu state depends on the shared transaction. A null transaction takes
        // the all-disabled branch at the end.
        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        if (trxTransaction != null) {
            CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
            customerFragmentDbHelper.open();
            // The tax-exempt lookup uses the current customer key, and the helper is closed before
            // any button is set up.
            boolean isTaxExempt = customerFragmentDbHelper.isCustomerTaxFree(IvendPOSApp.getSingletonObject().getCustomerKey());
            customerFragmentDbHelper.close();

            LoginDataHelper loginDataHelper = new LoginDataHelper();
            loginDataHelper.open();
            // Key of the store's default customer, compared against the current customer key in
            // the rules below.
            String customerKeyFromRtlStore = loginDataHelper.getCustomerKeyFromRtlStore();
            loginDataHelper.close();

            // Clears any text transformation, such as all-caps, so the label shows as written.
            // Search only gets this in its enabled branch.
            addCustomerButton.setTransformationMethod(null);
            // 1241 Add customer security check
            if (!AppSharedPreferences.getBoolean("DemoMode", false) && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap() != null && IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().containsKey("1241")
                    && ((SecSecurityRights) IvendPOSApp.getSingletonObject().getSecSecurityRightsMap().get("1241")).getAccessLevel() != 4) {
                addCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_add_customer_pop_sel), null, null, null);
                addCustomerButton.setEnabled(false);
                addCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if ((trxType.equalsIgnoreCase("Special Order") || trxType.equalsIgnoreCase("Layby"))
                    && IvendPOSApp.getSingletonObject().getItemDetails() != null && IvendPOSApp.getSingletonObject().getItemDetails().size() > 0) {
                addCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_add_customer_pop_sel), null, null, null);
                addCustomerButton.setEnabled(false);
                addCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if (trxTransaction.getCouponNumber() != null && !trxTransaction.getCouponNumber().equalsIgnoreCase("")) {
                addCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_add_customer_pop_sel), null, null, null);
                addCustomerButton.setEnabled(false);
                addCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if (isTaxExempt) {
                addCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_add_customer_pop_sel), null, null, null);
                addCustomerButton.setEnabled(false);
                addCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if (previousSelectedActivityStr != null && previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer")) {
                addCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_add_customer_pop_sel), null, null, null);
                addCustomerButton.setEnabled(false);
                addCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if (previousSelectedActivityStr != null && previousSelectedActivityStr.equals("PreviewTransactionQuotation") && trxType.equalsIgnoreCase("Quotation")
                    && !IvendPOSApp.getSingletonObject().getCustomerKey().equalsIgnoreCase(customerKeyFromRtlStore)) {
                addCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_add_customer_pop_sel), null, null, null);
                addCustomerButton.setEnabled(false);
                addCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if (isTransactionValidated && !IvendPOSApp.getSingletonObject().getCustomerKey().equalsIgnoreCase(customerKeyFromRtlStore)) {
                addCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_add_customer_pop_sel), null, null, null);
                addCustomerButton.setEnabled(false);
                addCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else {
                // Only this branch attaches a click listener. Every disabled branch leaves the
                // button with no listener at all.
                addCustomerButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Starts the edit screen in new-customer mode, then closes the popup. The
                        // dismiss listener also resets the flag and the marker.
                        customerEdit(true);
                        dropDownTriagle.setVisibility(View.INVISIBLE);
                        addNewProduct.setEnabled(true);
                        isPopupWindowShow = false;
                        popupWindow.dismiss();
                    }
                });
            }


            editCustomerButton.setTransformationMethod(null);
            editCustomerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit opens the same screen as Add, with the new-customer flag set to false.
                    customerEdit(false);
                    dropDownTriagle.setVisibility(View.INVISIBLE);
                    addNewProduct.setEnabled(true);
                    isPopupWindowShow = false;
                    popupWindow.dismiss();
                }
            });

            // Search follows the same blocking rules as Add, without the security-right check. If
            // these lists change, keep them in step.
            if ((trxType.equalsIgnoreCase("Special Order") || trxType.equalsIgnoreCase("Layby"))
                    && IvendPOSApp.getSingletonObject().getItemDetails() != null && IvendPOSApp.getSingletonObject().getItemDetails().size() > 0) {
                searchCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_search_customer_pop_sel), null, null, null);
                searchCustomerButton.setEnabled(false);
                searchCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if (trxTransaction.getCouponNumber() != null && !trxTransaction.getCouponNumber().equalsIgnoreCase("")) {
                searchCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_search_customer_pop_sel), null, null, null);
                searchCustomerButton.setEnabled(false);
                searchCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if (isTaxExempt) {
                searchCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_search_customer_pop_sel), null, null, null);
                searchCustomerButton.setEnabled(false);
                searchCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if (previousSelectedActivityStr != null && previousSelectedActivityStr.equalsIgnoreCase("PreviewTransactionServer")) {
                searchCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_search_customer_pop_sel), null, null, null);
                searchCustomerButton.setEnabled(false);
                searchCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if (previousSelectedActivityStr != null && previousSelectedActivityStr.equals("PreviewTransactionQuotation") && trxType.equalsIgnoreCase("Quotation")
                    && !IvendPOSApp.getSingletonObject().getCustomerKey().equalsIgnoreCase(customerKeyFromRtlStore)) {
                searchCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_search_customer_pop_sel), null, null, null);
                searchCustomerButton.setEnabled(false);
                searchCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else if (isTransactionValidated && !IvendPOSApp.getSingletonObject().getCustomerKey().equalsIgnoreCase(customerKeyFromRtlStore)) {
                searchCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_search_customer_pop_sel), null, null, null);
                searchCustomerButton.setEnabled(false);
                searchCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            } else {
                searchCustomerButton.setTransformationMethod(null);
                searchCustomerButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onCustomerSelectionClick();
                        dropDownTriagle.setVisibility(View.INVISIBLE);
                        addNewProduct.setEnabled(true);
                        isPopupWindowShow = false;
                        popupWindow.dismiss();
                    }
                });
            }


        } else {
            // With no transaction, every menu action is disabled and none gets a listener.
            searchCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_search_customer_pop_sel), null, null, null);
            searchCustomerButton.setEnabled(false);
            searchCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            addCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_add_customer_pop_sel), null, null, null);
            addCustomerButton.setEnabled(false);
            addCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));
            editCustomerButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.zy_edit_customer_pop_sel), null, null, null);
            editCustomerButton.setEnabled(false);
            editCustomerButton.setTextColor(ContextCompat.getColor(this, R.color.blue_customer_edit_text));

        }

        // Custom labels are applied after the enabled and disabled styling, so they replace the
        // default text on all three buttons.
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Add_Customer", addCustomerButton);
            IvendPOSApp.setCustomLangText("Edit_Customer", editCustomerButton);
            IvendPOSApp.setCustomLangText("Search_Customer", searchCustomerButton);
        }
        CommonMethods.setFortRegular(this, addCustomerButton, editCustomerButton, searchCustomerButton);
    }

    /**
     * Marks the customer as selected before launching the picker. Request code 2 is shared with
     * customerEdit, so a result cannot be told apart by its code alone.
     */
    private void onCustomerSelectionClick() {
        IvendPOSApp.getSingletonObject().setCustomerSelected(true);
        Intent intentCustomerName = new Intent(PhSaleDetailScreen.this, PhCustomerNameScreen.class);
        intentCustomerName.putExtra("RequestScreen", 3);
        intentCustomerName.putExtra("TransactionType", trxType);
        intentCustomerName.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intentCustomerName, 2);
        // This slide direction is the mirror of the one used by customerEdit, saleEdit and
        // add-product.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * Layby can only be suspended once a layby plan is set; otherwise an alert is shown instead.
     * With a Layby and no transaction, nothing happens.
     */
    private void showSuspend() {
        if (trxType.equalsIgnoreCase("Layby")) {
            TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
            if (trxTransaction != null) {
                if (trxTransaction.getLaybyPlan() != null) {
                    InitiateSuspendAlert();
                } else {
                    showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt",
                            R.string.SaleEdit_LayawayPlanRequired, "SaleEdit_LayawayPlanRequired", null);
                }
            }
        } else {
            // For a quotation opened from preview, the stored transaction key and reference key
            // are put back on the transaction before suspending, so the suspend call sees them.
            if (previousSelectedActivityStr != null && previousSelectedActivityStr.equals("PreviewTransactionQuotation")) {
                TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
                trxTransaction.setiVendTransactionKey(iVendTrxKey);
                trxTransaction.setTransactionReferenceKey(transactionReferenceKey);
                IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
            }
            InitiateSuspendAlert();
        }
    }

    /**
     * The transaction is suspended only when OK is pressed. The fields it passes are read at that
     * moment, not when the dialog is built.
     */
    private void InitiateSuspendAlert() {
        setDialog(TransactionAlerts.createSuspendAlert(this, new TransactionAlerts.DialogClickListener() {
            @Override
            public void onOkClicked() {
                CommonMethods.suspendTransaction(PhSaleDetailScreen.this, trxType, previousSelectedActivityStr, transactionID, posCodeStr, userNameStr, businessDateStr, subTotal, taxTotal, discountTotal, totalAmt);
            }
        }));
    }


    /**
     * Opens the customer editor for the current customer key. isNewCustomer is true from Add and
     * false from Edit. The result comes back under request code 2.
     */
    private void customerEdit(boolean isNewCustomer) {
        Intent intentCustomerEdit = new Intent(PhSaleDetailScreen.this, PhCustomerEditActivity.class);
        intentCustomerEdit.putExtra("TransactionType", trxType);
        intentCustomerEdit.putExtra("CustomerKey", IvendPOSApp.getSingletonObject().getCustomerKey());
        intentCustomerEdit.putExtra("CustomerName", customerNameStr);
        intentCustomerEdit.putExtra("PreviousScreen", "Transaction");
        intentCustomerEdit.putExtra("IsNewCustomer", isNewCustomer);
        intentCustomerEdit.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intentCustomerEdit, 2);
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * The discount base comes from SalesEditCalculation at call time and travels with totalAmt.
     * The result comes back under request code 1.
     */
    private void saleEdit(boolean isFromAdvanceAmount) {

        SalesEditCalculation calculation = new SalesEditCalculation(this);
        double totalAmountForDiscount = calculation.getTotalAmountForDiscount();
        Intent saleEditIntent = new Intent(PhSaleDetailScreen.this, SaleEditActivity.class);
        saleEditIntent.putExtra("TransactionType", trxType);
        saleEditIntent.putExtra("TotalAmt", totalAmt);
        saleEditIntent.putExtra("ExtendedTotalAmt", totalAmountForDiscount);
        saleEditIntent.putExtra("CustomerKey", IvendPOSApp.getSingletonObject().getCustomerKey());
        saleEditIntent.putExtra("IsFromAdvanceAmount", isFromAdvanceAmount);
        saleEditIntent.putExtra("PreviousActivity", previousSelectedActivityStr);
        saleEditIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(saleEditIntent, 1);
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * Voiding runs only on OK, and passes the suspended state so the void can treat a suspended
     * transaction accordingly.
     */
    private void setVoid() {

        setDialog(TransactionAlerts.createVoidAlert(this, new TransactionAlerts.DialogClickListener() {
            @Override
            public void onOkClicked() {
                CommonMethods.voidTransaction(false, PhSaleDetailScreen.this, isSuspended, previousSelectedActivityStr, transactionID, trxType);
            }
        }));
    }

    /**
     * Coupon Issue skips the configured add mode and always opens the coupon list. Both screens
     * start without waiting for a result.
     */
    private void onAddProductBtnClick() {
        if (!trxType.equalsIgnoreCase("Coupon Issue")) {
            Intent addProductIntent = setDefaultProductMode();
            addProductIntent.putExtra("POSCode", posCodeStr);
            addProductIntent.putExtra("UserName", userNameStr);
            addProductIntent.putExtra("BusinessDate", businessDateStr);
            addProductIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(addProductIntent);
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);

            }
        } else {
            Intent intent = new Intent(this, PhCouponListSelectionScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);

            }
        }
    }

    /**
     * Picks the add-product screen from the stored mode, then attaches the shared sale extras.
     * Gift Certificate never uses the button panel or product information screens. Any unknown
     * mode falls back to the search screen.
     */
    private Intent setDefaultProductMode() {
        String customerName = null;
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        // The customer name stays null when no customer key is set, and is passed that way.
        if(IvendPOSApp.getSingletonObject().getCustomerKey()!=null){
            customerName = addProductTransactionDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey());
        }
        addProductTransactionDBHelper.close();
        Intent toIntent;
        // 0 - Scanner Mode, 1-Search Product Mode, 2-Touch Button Panel Mode, 3- Product Information Mode
        if (AppSharedPreferences.getInt("ProductDefaultAddMode", 1) == 0) {
            toIntent = new Intent(this, ToolbarCaptureActivity.class);
            toIntent.putExtra("BarcodeScanRequestFragment", "transaction");
        } else if (AppSharedPreferences.getInt("ProductDefaultAddMode", 1) == 1) {
            toIntent = new Intent(this, PhAddProductScreen.class);
        } else if (AppSharedPreferences.getInt("ProductDefaultAddMode", 1) == 2) {
            if (!trxType.equalsIgnoreCase("Gift Certificate")) {
                toIntent = new Intent(this, PhSaleButtonPanelScreen.class);
            } else {
                toIntent = new Intent(this, PhAddProductScreen.class);
            }
        } else if (AppSharedPreferences.getInt("ProductDefaultAddMode", 1) == 3) {
            if (!trxType.equalsIgnoreCase("Gift Certificate")) {
                toIntent = new Intent(this, PhProductInformationScreen.class);
            } else {
                toIntent = new Intent(this, PhAddProductScreen.class);
            }
        } else {
            toIntent = new Intent(this, PhAddProductScreen.class);
        }
        toIntent.putExtra("TransactionType", trxType);
        toIntent.putExtra("POSCode", posCodeStr);
        toIntent.putExtra("BusinessDate", businessDateStr);
        toIntent.putExtra("UserName", userNameStr);
        toIntent.putExtra("CustomerName", customerName);
        return toIntent;
    }

}
