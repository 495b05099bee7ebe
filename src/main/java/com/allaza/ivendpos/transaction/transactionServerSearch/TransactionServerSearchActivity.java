package com.allaza.ivendpos.transaction.transactionServerSearch;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.DBUtils.RxDBUtils;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.SearchTransactionsModal;
import com.allaza.ivendpos.customerfragment.CustomerSelectionActivity;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.datamodule.ProductBottomUICalData;
import com.allaza.ivendpos.datamodule.SurchargeList;
import com.allaza.ivendpos.datamodule.TaxCode;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.TransactionSearchListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.ProductTransactionActivity;
import com.allaza.ivendpos.transaction.calculation.FetchTransactionSaleData;
import com.allaza.ivendpos.transaction.calculation.ItemEditDiscountTaxCalculation;
import com.allaza.ivendpos.transaction.calculation.ItemEditSurchargeCalculation;
import com.allaza.ivendpos.transaction.calculation.SalesEditCalculation;
import com.allaza.ivendpos.transactionPayment.TransactionActivity;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zPhoneTrxServerSearch.GetTransactionServerTask;
import com.allaza.ivendpos.zPhoneTrxServerSearch.TransactionServerUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Implements the search listener so the fragments it hosts can report a search result, a filter
 * request, a picked transaction, the start of a refund, exchange or fulfillment, an ARPayment or a
 * special order edit, and each callback either swaps a fragment or prepares shared state and moves
 * to another activity.
 */
public class TransactionServerSearchActivity extends BaseActivity implements TransactionSearchListener {

    /**
     * Static, so the value restored from a saved bundle is held at class level and seen by every
     * instance of this activity, not only by the recreated one.
     */
    private static boolean isCollapsed;

    /**
     * Holds the most recent fragment transaction begun by a callback; each use begins a new one
     * before setting animations and committing, so no state is carried from one call to the next.
     */
    private FragmentTransaction transaction = null;
    /**
     * Filled from the launching intent in onCreate and left null when an extra is absent; they are
     * passed on to the item fragment, and the customer name also goes to the product transaction
     * screen.
     */
    private String transactionType, businessDateStr, posCodeStr, userNameStr, customerNameStr;
    /**
     * True when this screen was opened from end of day; it picks the end-of-day fragment instead
     * of the search form for the left panel.
     */
    private boolean isFromEOD;

    /**
     * Left panel that hosts the search, result or end-of-day fragment; it gets 40 percent of the
     * screen width in onCreate.
     */
    private View mPanel1;
    /**
     * Right panel that hosts the item fragment; it gets the remaining 60 percent of the screen
     * width.
     */
    private View mPanel2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so whatever layout direction it applies is already in
        // place when the layout is inflated.
        CommonMethods.forceRTLIfSupported(this);
        // Extras are read only when an intent exists; a missing string extra leaves its field null
        // and a missing IsFromEOD defaults to false, which shows the search form.
        if (getIntent() != null) {
            transactionType = getIntent().getStringExtra("TransactionType");
            posCodeStr = getIntent().getStringExtra("POSCode");
            businessDateStr = getIntent().getStringExtra("BusinessDate");
            userNameStr = getIntent().getStringExtra("UserName");
            customerNameStr = getIntent().getStringExtra("CustomerName");
            isFromEOD = getIntent().getBooleanExtra("IsFromEOD", false);
        }
        setContentView(R.layout.preview_transaction_activity_main_fragment_screen);

        // Panel widths come from the display width in pixels using integer arithmetic: a 1280
        // pixel width gives 512 and 768, while 1001 gives 400 and 600, so a pixel may be left
        // unassigned when the width is not a multiple of 100.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        mPanel1 = findViewById(R.id.product_item_Fragment_addProducts);
        mPanel2 = findViewById(R.id.product_history_Fragment);
        LinearLayout.LayoutParams mainMenuInfo = new LinearLayout.LayoutParams(width * 40 / 100, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams productDetailsInfo = new LinearLayout.LayoutParams(width * 60 / 100, ViewGroup.LayoutParams.MATCH_PARENT);
        mPanel1.setLayoutParams(mainMenuInfo);
        mPanel2.setLayoutParams(productDetailsInfo);

        // The collapsed flag is restored only when the saved bundle holds that key; on a first
        // launch the static field keeps whatever value it had before.
        if(savedInstanceState != null){
            if (savedInstanceState != null && savedInstanceState.containsKey("isCollapsed")) {
                isCollapsed = savedInstanceState.getBoolean("isCollapsed");
            }
        }
        // Fragments are attached only after both panels have their widths, so they are laid out at
        // the final size.
        setView();
    }

    /**
     * It set the view.
     */
    private void setView() {
        // Both panels are filled in one commit that is not added to the back stack, giving the
        // base state of the screen; the left fragment gets the tag f1 and the right one the tag
        // RefundExchangeItemFragment, the same tag later replacements of that panel use.
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        if (isFromEOD) {
            transaction.replace(R.id.product_item_Fragment_addProducts, getEODFragment(), "f1");
        } else {
            transaction.replace(R.id.product_item_Fragment_addProducts, new TransactionServerSearchFragment(), "f1");
        }
        transaction.replace(R.id.product_history_Fragment, setProductDetailsFrgData(), "RefundExchangeItemFragment");
        transaction.commit();
    }

    /**
     * It set the product details fragment's data.
     */
    private RefundExchangeItemFragment setProductDetailsFrgData() {
        // Builds the right panel's item fragment from the intent values, with total discount,
        // subtotal, total tax and total amount all passed as 0.0.
        RefundExchangeItemFragment refundExchangeItemFragment = new RefundExchangeItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TransactionType", transactionType);
        bundle.putString("BusinessDate", businessDateStr);
        bundle.putString("POSCode", posCodeStr);
        bundle.putString("UserName", userNameStr);
        bundle.putString("CustomerName", customerNameStr);
        bundle.putDouble("TotalDiscount", 0.0);
        bundle.putDouble("SubTotal", 0.0);
        bundle.putDouble("TotalTax", 0.0);
        bundle.putDouble("TotalAmt", 0.0);
        refundExchangeItemFragment.setArguments(bundle);
        return refundExchangeItemFragment;
    }

    /**
     * It returns the instance of EODFragment.
     *
     * @return EODFragment.
     */
    private EODFragment getEODFragment() {
        // The end-of-day fragment receives only the business date from the intent; no POS, user or
        // customer values are passed to it.
        EODFragment eodFragment = new EODFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BusinessDate", businessDateStr);
        eodFragment.setArguments(bundle);
        return eodFragment;
    }

    /**
     * Replaces the left panel with a new result fragment using the card flip animators and adds
     * the change to the back stack, so popping restores the search form that was shown before.
     */
    @Override
    public void onSearchResultReceived(ArrayList<SearchTransactionsModal> searchTransactionsModalList) {
        /* Show search result fragment.*/
        TransactionServerResultFragment transactionServerResultFragment = new TransactionServerResultFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        // The four animators are used for enter, exit, pop enter and pop exit in that order, so
        // the right-flip pair plays going forward and the left-flip pair when the entry is popped.
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        transaction.replace(R.id.product_item_Fragment_addProducts, transactionServerResultFragment, "TransactionTypeFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackBtnClick() {
        // Calls RxDBUtils.voidTrxRx() before leaving, then starts customer selection with
        // CLEAR_TOP so activities above an existing customer selection instance are removed, and
        // LAUNCHED_FROM_HISTORY and NO_ANIMATION are added to the flags.
        RxDBUtils.voidTrxRx();
        Intent intent = new Intent(this, CustomerSelectionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // Finishes through the superclass after the new activity is started;
        // overridePendingTransition is called right after, as the platform expects it to follow
        // the start or finish it animates.
        TransactionServerSearchActivity.super.finish();
        // The slide pair is mirrored for right-to-left layouts so the movement direction matches
        // the layout direction.
        if (CommonMethods.isRTL(TransactionServerSearchActivity.this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    @Override
    public void onFilterBtnClick() {
        /* Show search fragment for filter search.*/
        Fragment transactionServerSearchFragment = new TransactionServerSearchFragment();
        // Shows a fresh search form in the left panel from the result list, with
        // IsFromTrxServerResult set true in its arguments, using the same flip animators and a
        // back stack entry as the result view.
        transaction = this.getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsFromTrxServerResult", true);
        transactionServerSearchFragment.setArguments(bundle);
        transaction.replace(R.id.product_item_Fragment_addProducts, transactionServerSearchFragment, "TransactionTypeFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onGetTrxBtnClick(SearchTransactionsModal searchTransactionsModal) {
         /*Check whether transaction is from server or local.*/
        if (searchTransactionsModal.getIsTrxFromServer() == 1) {
            new GetTransactionServerTask(TransactionServerSearchActivity.this,
                    resultsListener, searchTransactionsModal.getiVendTransactionKey(),
                    searchTransactionsModal.getTransactionType(), searchTransactionsModal.getiVendTransactionId()).execute();
        } else {
            initiateLocalTransaction(searchTransactionsModal, searchTransactionsModal.getTransactionKey());
        }
    }

    /**
     * Gets the result of transaction from server after getting the result set.
     */
    GetTransactionServerTask.ResultsListener resultsListener = new GetTransactionServerTask.ResultsListener() {
        @Override
        public void updateUI(String purchaseData) {
            TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
            TransactionServerUtils.updateUI(TransactionServerSearchActivity.this, purchaseData, trxTransaction);
        }
    };

    /**
     * Rebuilds the chosen lines of the original transaction into a new item map for trxType and
     * opens the product transaction screen. Exchange and Fulfillment zero the transaction totals;
     * every other type keeps them, spreads payment discounts and sale surcharges over the lines,
     * and uses Refund attributes and locations. In all branches the sale-level surcharge list is
     * cleared and sale attributes reloaded, then a new transaction is fetched with the original
     * key as reference, and its totals are replaced by the bottom calculation when that returns a
     * value.
     */
    @Override
    public void onStartMasterTransaction(ArrayList<AddProductItemData> addProductItemArr, String trxType, String action) {
        // Keeps lines in insertion order; a product key seen a second time is stored under a
        // suffixed key so both lines stay in the map.
        LinkedHashMap<String, AddProductItemData> trxProductDetailsHashMap = new LinkedHashMap<>();
        // Compared case-insensitively on trxType itself, so trxType must not be null or the call
        // throws before any branch runs.
        if(trxType.equalsIgnoreCase("Exchange")) {
            TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
       /*for Return Item*/
            for (int i = 0; i < addProductItemArr.size(); i++) {
                AddProductItemData addProductItemData = addProductItemArr.get(i);
                // Clearing the line key means the line no longer carries the key of the original
                // transaction's line.
                addProductItemData.setTransactionItemKey(null);
                // Sale and manual discounts are merged and restated as one manual percent
                // discount, with system, promotional and coupon discounts cleared, so the later
                // line calculation sees a single discount.
                double autoDiscountAmt = addProductItemData.getSaleDiscountAmount();
                double manualDiscountAmt = addProductItemData.getItemManualDiscountAmt();
                double totalDiscount = autoDiscountAmt + manualDiscountAmt;
                if (totalDiscount > 0) {
                    double manualDiscountPercent = 0.0;
                    // The base quantity is open plus refunded plus fulfilled; when it differs from
                    // the line's total quantity the percent is taken over it, and the amount is
                    // then rebuilt on total quantity. Example: price 10, merged discount 8, base 4
                    // and total quantity 2 give 8*100/(10*4) = 20 percent and an amount of
                    // 10*2*20/100 = 4; when both quantities are 3 the discount is simply restated
                    // as 8.
                    double totalQty = addProductItemData.getOpenQuantity() + addProductItemData.getRefundedQuantity() + addProductItemData.getFulfilledQuantity();
                    if (totalQty != addProductItemData.getTotalQuantity()) {
                        manualDiscountPercent = (totalDiscount * 100) / (addProductItemData.getProductPrice() * totalQty);
                    } else {
                        manualDiscountPercent = (totalDiscount * 100) / (addProductItemData.getProductPrice() * addProductItemData.getTotalQuantity());
                    }
                    Mylog.i("TrxServerSearch", "manualDiscountPercent=" + manualDiscountPercent + " totalDiscount=" + totalDiscount);
                    // A percent of 0 or less leaves every discount field of the line as it was.
                    if (manualDiscountPercent > 0) {
                        double discountTotalAmt = ((addProductItemData.getProductPrice() * addProductItemData.getTotalQuantity()) * manualDiscountPercent) / 100;
                        // The stored manual amount and percent are rounded half up to 2 places,
                        // while the total discount amount keeps the unrounded value computed
                        // above.
                        addProductItemData.setItemManualDiscountAmt(CommonMethods.round(discountTotalAmt, 2, BigDecimal.ROUND_HALF_UP));
                        addProductItemData.setItemManualDiscountPercent(CommonMethods.round(manualDiscountPercent, 2, BigDecimal.ROUND_HALF_UP));
                        addProductItemData.setDisInPercent(true);
                        addProductItemData.setDisAllowed(true);
                        addProductItemData.setTotalDiscountAmt(discountTotalAmt);
                        addProductItemData.setSystemDiscountAmt(0);
                        addProductItemData.setSystemDiscountType("None");
                        addProductItemData.setSystemDiscountPercent(0);
                        addProductItemData.setPromotionalDiscountAmt(0);
                        addProductItemData.setCouponDiscountAmt(0);
                    }
                }
            /*for Auto Location*/
                if (addProductItemData.getInvSaleLocation() == null && addProductItemData.getInvRefundLocation() == null) {
                    InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
                    invProductDBHelper.open();
                    boolean isLocationEnabledcfgEnterprise = invProductDBHelper.isLocationEnabledcfgEnterprise();
                    String warehouseId = invProductDBHelper.getWarehouseKey();
                    boolean isLocationEnabledWarehouse = invProductDBHelper.isLocationEnabledWarehouse(warehouseId);
                    // Lookup happens only when locations are enabled both for the enterprise and
                    // for the current warehouse; sale and refund keys are resolved separately with
                    // the warehouse's default-location setting, and a null or empty key leaves
                    // that location unset.
                    if (isLocationEnabledcfgEnterprise && isLocationEnabledWarehouse) {
                        boolean isUseDefaultLocaiton = invProductDBHelper.isUseDefaultLocationWarehouse(warehouseId);
                        /*for Sale Location*/
                        String locationId = invProductDBHelper.getLocationKeyWarehouse("Sale", warehouseId, isUseDefaultLocaiton);
                        if (locationId != null && !locationId.equalsIgnoreCase("")) {
                            addProductItemData.setInvSaleLocation(invProductDBHelper.getInvLocationByKey(locationId));
                        }
                        /*for Refund Location*/
                        String locationId1 = invProductDBHelper.getLocationKeyWarehouse("Refund", warehouseId, isUseDefaultLocaiton);
                        if (locationId1 != null && !locationId1.equalsIgnoreCase("")) {
                            addProductItemData.setInvRefundLocation(invProductDBHelper.getInvLocationByKey(locationId1));
                        }
                    }
                    // Closed after the lookups whether or not they ran, since it was opened for
                    // the two enable checks.
                    invProductDBHelper.close();
                }
            /* For UOM Method */
                InvUOM invUOM = addProductItemData.getInvUOM();
                double maxValue = addProductItemData.getTotalQuantity();
                if (invUOM != null) {
                    maxValue = addProductItemData.getTotalQuantity() * invUOM.getBaseQuantity();
                    Mylog.i("ItemEdit", "TotalQty=" + addProductItemData.getTotalQuantity() + " UOMQty=" + addProductItemData.getUomQuantity() + " BaseQty=" + invUOM.getBaseQuantity());
                }
                Mylog.i("ItemEdit", "maxValue=" + maxValue);
                addProductItemData.setMaxValue(maxValue);
            /*for Line Attribute*/
                AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
                addProductTransactionDBHelper.open();
                // Exchange line attributes are queried for each line and set on it before the line
                // calculation.
                ArrayList<AttributeList> lineAttributeList = addProductTransactionDBHelper.getLineAttributeList("Exchange");
                addProductTransactionDBHelper.close();
                addProductItemData.setLineAttributeList(lineAttributeList);

                // getTotalItemEdit recomputes the line for Exchange; the object it returns is the
                // one put in the map, and its product key chooses the map key.
                ItemEditDiscountTaxCalculation itemEditDiscountTaxCalculation = new ItemEditDiscountTaxCalculation(this);
                AddProductItemData incomeTransactionData = itemEditDiscountTaxCalculation.getTotalItemEdit(addProductItemData, "Exchange");
                // Example: with key P already present and the shared counter at 5, this line is
                // stored as P-5 and the counter becomes 6; the counter lives in the shared app
                // object, so its value carries over between lines, branches and calls.
                if (trxProductDetailsHashMap.containsKey(incomeTransactionData.getProductKey())) {
                    int maxItemIdNum = IvendPOSApp.getSingletonObject().getItemIdNum();
                    trxProductDetailsHashMap.put(incomeTransactionData.getProductKey() + "-" + maxItemIdNum, incomeTransactionData);
                    maxItemIdNum = maxItemIdNum + 1;
                    IvendPOSApp.getSingletonObject().setItemIdNum(maxItemIdNum);
                } else {
                    trxProductDetailsHashMap.put(incomeTransactionData.getProductKey(), incomeTransactionData);
                }
            }
            /*for transaction Surcharge*/
            trxTransaction.setTransactionSurchargeArr(null);

            /*for Sale Attribute*/
            AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
            addProductTransactionDBHelper.open();
            ArrayList<AttributeList> saleAttributeList = addProductTransactionDBHelper.getSaleAttributeList("Exchange");
            addProductTransactionDBHelper.close();
            trxTransaction.setSaleAttributeList(saleAttributeList);

            // Exchange starts with no transaction discount and zero subtotal, tax and total;
            // totals are recalculated after the item map is stored.
            trxTransaction.setDiscountAmt(0);
            trxTransaction.setDiscountPercent(0);
            trxTransaction.setDisOnPercent(false);
            trxTransaction.setDisAllowed(false);
            trxTransaction.setTotalAmt(0);
            trxTransaction.setSubTotal(0);
            trxTransaction.setTotalTax(0);

            // Stored back into the shared app object so the later fetch and calculation steps
            // start from this edited transaction.
            IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
        }
        else if(trxType.equalsIgnoreCase("Fulfillment")) {
            // Fulfillment lines are built by getFulfillmentItemList, which reads the transaction's
            // sale surcharges through the transfer step, so it has to run before that list is
            // cleared a few steps below.
            trxProductDetailsHashMap = getFulfillmentItemList(trxType,addProductItemArr);
            /*for fetching transaction detail*/
            TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();

            /*for transaction Surcharge*/
            trxTransaction.setTransactionSurchargeArr(null);
            /*for Sale Attribute*/
            AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
            addProductTransactionDBHelper.open();
            ArrayList<AttributeList> saleAttributeList = addProductTransactionDBHelper.getSaleAttributeList("Fulfillment");
            addProductTransactionDBHelper.close();
            trxTransaction.setSaleAttributeList(saleAttributeList);

            // Same reset as for Exchange: no transaction discount and zero subtotal, tax and total
            // before the later recalculation.
            trxTransaction.setDiscountAmt(0);
            trxTransaction.setDiscountPercent(0);
            trxTransaction.setDisOnPercent(false);
            trxTransaction.setDisAllowed(false);
            trxTransaction.setTotalAmt(0);
            trxTransaction.setSubTotal(0);
            trxTransaction.setTotalTax(0);

            IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
        }
        else {
      /*for fetching transaction detail*/
            TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
            double paymentDiscountAmount = 0.0;
            TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
            transactionDBHelper.open();
            /*getting transaction payment details*/
            String transactionId = trxTransaction.getTransactionKey();
            // The discount amounts of all tenders of the original transaction are summed; a null
            // or empty tender list keeps the sum at 0, and then no reversal surcharge is added to
            // any line.
            ArrayList<TenderDetails> paymentDetails = transactionDBHelper.getPaymentDetailsForTransaction(transactionId);
            transactionDBHelper.close();
            if (paymentDetails != null && paymentDetails.size() > 0) {
                paymentDiscountAmount = 0.0;
                for (int j = 0; j < paymentDetails.size(); j++) {
                    paymentDiscountAmount = paymentDiscountAmount + paymentDetails.get(j).getDiscountAmt();
                }
            }


            for (int i = 0; i < addProductItemArr.size(); i++) {
                AddProductItemData addProductItemData = addProductItemArr.get(i);
                /* Transfer the manual and sale discount to item level */
                double autoDiscountAmt = addProductItemData.getSaleDiscountAmount();
                double manualDiscountAmt = addProductItemData.getItemManualDiscountAmt();
                double totalDiscount = autoDiscountAmt + manualDiscountAmt;
                Mylog.i("TrxSweerver", "saleDiscountAmt=" + autoDiscountAmt + " totalDiscount=" + totalDiscount);
                Mylog.i("PhRefund", "totalDiscount=" + totalDiscount);
                // Same merge of sale and manual discount into one rounded manual percent as in the
                // Exchange branch, with system, promotional and coupon discounts cleared when the
                // percent is above 0.
                if (totalDiscount > 0) {
                    double manualDiscountPercent = 0.0;
                    double totalQty = addProductItemData.getOpenQuantity() + addProductItemData.getRefundedQuantity() + addProductItemData.getFulfilledQuantity();
                    if (totalQty != addProductItemData.getTotalQuantity()) {
                        manualDiscountPercent = (totalDiscount * 100) / (addProductItemData.getProductPrice() * totalQty);

                    } else {
                        manualDiscountPercent = (totalDiscount * 100) / (addProductItemData.getProductPrice() * addProductItemData.getTotalQuantity());
                    }
                    Mylog.i("PhRefund", "manualDiscountPercent=" + manualDiscountPercent);
                    if (manualDiscountPercent > 0) {
                        double discountTotalAmt = ((addProductItemData.getProductPrice() * addProductItemData.getTotalQuantity()) * manualDiscountPercent) / 100;
                        addProductItemData.setItemManualDiscountAmt(CommonMethods.round(discountTotalAmt, 2, BigDecimal.ROUND_HALF_UP));
                        addProductItemData.setItemManualDiscountPercent(CommonMethods.round(manualDiscountPercent, 2, BigDecimal.ROUND_HALF_UP));
                        addProductItemData.setDisInPercent(true);
                        addProductItemData.setDisAllowed(true);
                        addProductItemData.setTotalDiscountAmt(discountTotalAmt);
                        addProductItemData.setSystemDiscountAmt(0);
                        addProductItemData.setSystemDiscountType("None");
                        addProductItemData.setSystemDiscountPercent(0);
                        addProductItemData.setPromotionalDiscountAmt(0);
                        addProductItemData.setCouponDiscountAmt(0);
                    }
                }

                Mylog.i("PhRefund", "trxType=" + trxType);
                /* For Auto Transfer to Item Level */
                addProductItemData = transferSaleSurchargeToItemLevel(addProductItemData, trxType);
            /*for Transaction Key*/
                addProductItemData.setTransactionItemKey(null);

            /*for Line Attribute*/
                AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
                addProductTransactionDBHelper.open();
                // Line attributes are loaded with the Refund type for every transaction type that
                // takes this path.
                ArrayList<AttributeList> lineAttributeList = addProductTransactionDBHelper.getLineAttributeList("Refund");
                addProductTransactionDBHelper.close();
                addProductItemData.setLineAttributeList(lineAttributeList);
                // Each line's share is its total over the transaction total times the summed
                // payment discount; the transaction still holds the original total because this
                // branch does not zero it. Example: line total 50, transaction total 200 and
                // discount 8 give a reversal of 2.
                if (paymentDiscountAmount > 0) {
                    addProductItemData = getPaymentDiscountReversalSurchargeLineItem(addProductItemData, paymentDiscountAmount, trxTransaction.getTotalAmt());
                }
                Mylog.i("PhRefund", "trxType=" + trxType);
            /*Handling for location specific*/
                if (addProductItemData.getInvLocationModel() == null) {
                    InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
                    invProductDBHelper.open();
                    boolean isLocationEnabledcfgEnterprise = invProductDBHelper.isLocationEnabledcfgEnterprise();
                    String warehouseId = invProductDBHelper.getWarehouseKey();
                    boolean isLocationEnabledWarehouse = invProductDBHelper.isLocationEnabledWarehouse(warehouseId);
                    if (isLocationEnabledcfgEnterprise && isLocationEnabledWarehouse) {
                        boolean isUseDefaultLocaiton = invProductDBHelper.isUseDefaultLocationWarehouse(warehouseId);
                        String locationId = invProductDBHelper.getLocationKeyWarehouse("Refund", warehouseId, isUseDefaultLocaiton);
                        if (locationId != null && !locationId.equalsIgnoreCase("")) {
                            addProductItemData.setInvLocationModel(invProductDBHelper.getInvLocationByKey(locationId));
                        }
                    }
                    invProductDBHelper.close();
                }
                // The line is recomputed with the Refund type after its surcharges, attributes and
                // location are in place.
                ItemEditDiscountTaxCalculation itemEditDiscountTaxCalculation = new ItemEditDiscountTaxCalculation(this);
                AddProductItemData incomeTransactionData = itemEditDiscountTaxCalculation.getTotalItemEdit(addProductItemData,
                        "Refund");
                if (trxProductDetailsHashMap.containsKey(incomeTransactionData.getProductKey())) {
                    int maxItemIdNum = IvendPOSApp.getSingletonObject().getItemIdNum();
                    trxProductDetailsHashMap.put(incomeTransactionData.getProductKey() + "-" + maxItemIdNum, incomeTransactionData);
                    maxItemIdNum = maxItemIdNum + 1;
                    IvendPOSApp.getSingletonObject().setItemIdNum(maxItemIdNum);
                } else {
                    trxProductDetailsHashMap.put(incomeTransactionData.getProductKey(), incomeTransactionData);
                }
            }
            /*for transaction Surcharge*/
            trxTransaction.setTransactionSurchargeArr(null);

            /*for Sale Attribute*/
            AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
            addProductTransactionDBHelper.open();
            ArrayList<AttributeList> saleAttributeList = addProductTransactionDBHelper.getSaleAttributeList("Refund");
            addProductTransactionDBHelper.close();
            trxTransaction.setSaleAttributeList(saleAttributeList);

            // Only the transaction discount is reset here; subtotal, tax and total are left as
            // they were, unlike the Exchange and Fulfillment branches.
            trxTransaction.setDiscountAmt(0);
            trxTransaction.setDiscountPercent(0);
            trxTransaction.setDisOnPercent(false);
            trxTransaction.setDisAllowed(false);

            IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
        }

    /* set the item details hash map to global transaction data class */
        IvendPOSApp.getSingletonObject().setItemDetails(trxProductDetailsHashMap);
        IvendPOSApp.getSingletonObject().setItemTakenHashMap(null);

    /* Method is used to set quantity array */
        CommonMethods.setQuantityArray();


        FetchTransactionSaleData fetchTransactionSaleData = new FetchTransactionSaleData(this);
        TrxTransaction trxTyp = IvendPOSApp.getSingletonObject().getTrxTransaction();
        Mylog.i("RefundEx","RefId="+trxTyp.getTransactionKey());
        // The original transaction key is copied into the reference key before the object is
        // passed to getTransactionDataRefExcFul with trxType and the PreviewTransactionServer
        // source.
        trxTyp.setTransactionReferenceKey(trxTyp.getTransactionKey());
        TrxTransaction trxTransaction = fetchTransactionSaleData.getTransactionDataRefExcFul(trxTyp, trxType, "PreviewTransactionServer", false);
        SalesEditCalculation salesEditCalculation = new SalesEditCalculation(this);
        // Bottom totals are recalculated from the stored lines; when the result is null the
        // fetched transaction keeps its own totals and is not stored back into the shared app
        // object here.
        ProductBottomUICalData productBottomUICalData = salesEditCalculation.getBottomUICal(transactionType, "PreviewTransactionServer");

        if (productBottomUICalData != null) {
            trxTransaction.setTotalAmt(productBottomUICalData.getTotalAmt());
            trxTransaction.setSubTotal(productBottomUICalData.getSubTotal());
            trxTransaction.setTotalTax(productBottomUICalData.getTaxTotal());
            trxTransaction.setDiscountAmt(productBottomUICalData.getDiscountTotal());
            IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
        }

        Mylog.i("TransactionServerSEarch","trxTransaction isSuspended="+trxTransaction.getIsSuspended()+" IsTAxExempt="+trxTransaction.getIsTaxExempt());
        // Opens the product transaction screen for trxType with the fetched transaction and
        // finishes this activity.
        startTrxActivity(trxType, trxTransaction);
    }
    /**
     * It returns discount amount after proportion based on transation level discount.
     *
     * @param discountAmt       Discount amount.
     * @param saleQuantity      Sale quantity.
     * @param transactionType   When 1, the tax is taken out of the result.
     * @param taxRate           Tax Rate.
     * @param addProductItemArr ProductData array for proportion.
     * @param transactionAmt    Transaction amount.
     */
    private double getProportionalDiscountAmt(double discountAmt, double saleQuantity, int transactionType, double taxRate,
                                              ArrayList<AddProductItemData> addProductItemArr, double transactionAmt) {
        // Spreads a transaction discount by the ratio of transactionAmt to the after-discount sum
        // from getProportionalAmt. Example: discount 10, quantity 1, amount 50 and a sum of 100
        // give 5; with type 1 and tax rate 25 it becomes 5/1.25 = 4. A sum of exactly 0 returns 0
        // instead of dividing.
        double proportionalAmt = getProportionalAmt(addProductItemArr);
        double discountTotal;
        if (proportionalAmt != 0) {
            if (transactionType == 1) {
                discountTotal = (discountAmt * saleQuantity * transactionAmt) / proportionalAmt;
                discountTotal = discountTotal / (1 + (taxRate / 100));
            } else {
                discountTotal = (discountAmt * saleQuantity * transactionAmt) / proportionalAmt;
            }
            return discountTotal;
        }
        return 0;
    }

    /**
     * It returns the proportional amount.
     *
     * @param purchaseProductArray ProductData array for proportion.
     * @return Proportion amount.
     */
    private double getProportionalAmt(ArrayList<AddProductItemData> purchaseProductArray) {
        // Sums each line's total after its item-level discount; null or empty input gives 0.
        double proportionalAmt = 0.0;
        if (purchaseProductArray != null && purchaseProductArray.size() != 0) {
            for (int i = 0; i < purchaseProductArray.size(); i++) {
                proportionalAmt += totalAfterItemLevelDiscountFromAmt(purchaseProductArray.get(i));
            }
        }
        return proportionalAmt;
    }

    /**
     * It returns the total after item level discount.
     *
     * @param purchaseProductDetails Product item data.
     * @return Total after item level discount.
     */
    private double totalAfterItemLevelDiscountFromAmt(AddProductItemData purchaseProductDetails) {
        // Price times total quantity, taken out of tax only for an inclusive-taxed product with a
        // tax code, minus the item manual discount. Example: price 11, quantity 2, rate 10 percent
        // and a percent-based manual discount of 4 give 22/1.1 - 4 = 16.
        double totalAfterItemLevelDiscount;
        if (purchaseProductDetails.getInvProductData().getIsInclusiveTaxed() == 1) {
            if (purchaseProductDetails.getTaxCodeData() != null) {
                totalAfterItemLevelDiscount = (purchaseProductDetails.getProductPrice() * purchaseProductDetails.getTotalQuantity())
                        / (1 + (purchaseProductDetails.getTaxCodeData().getTaxRate() / 100));
                totalAfterItemLevelDiscount = totalAfterItemLevelDiscount - getItemManualDiscount(purchaseProductDetails);
            } else {
                totalAfterItemLevelDiscount = (purchaseProductDetails.getProductPrice() * purchaseProductDetails.getTotalQuantity());
                totalAfterItemLevelDiscount = totalAfterItemLevelDiscount - getItemManualDiscount(purchaseProductDetails);
            }
        } else {
            totalAfterItemLevelDiscount = (purchaseProductDetails.getProductPrice() * purchaseProductDetails.getTotalQuantity());
            totalAfterItemLevelDiscount = totalAfterItemLevelDiscount - getItemManualDiscount(purchaseProductDetails);
        }
        return totalAfterItemLevelDiscount;
    }

    private double getItemManualDiscount(AddProductItemData purchaseProductDetails) {
        // The stored manual amount is returned as is, except for an inclusive-taxed product with a
        // flat discount and a non-exempt tax code, where it is divided by one plus the code's rate
        // over 100: 11 at 10 percent becomes 10. Inclusive products with no tax code or an exempt
        // one keep the stored amount.
        double manualTotalDisocunt = 0;
        if (purchaseProductDetails.getInvProductData().getIsInclusiveTaxed() == 1) {
            if (purchaseProductDetails.isDisInPercent()) {
                manualTotalDisocunt = purchaseProductDetails.getItemManualDiscountAmt();
            } else {
                if (purchaseProductDetails.getTaxCodeData() != null) {
                    if (purchaseProductDetails.getTaxCodeData().getIsExempt() == 1) {
                        manualTotalDisocunt = purchaseProductDetails.getItemManualDiscountAmt();
                    } else {
                        double afterTax = purchaseProductDetails.getItemManualDiscountAmt() / (1 + (purchaseProductDetails.getTaxCodeData().getRate() / 100));
                        manualTotalDisocunt = afterTax;
                    }
                } else {
                    manualTotalDisocunt = purchaseProductDetails.getItemManualDiscountAmt();
                }
            }
        } else {
            manualTotalDisocunt = purchaseProductDetails.getItemManualDiscountAmt();
        }
        return manualTotalDisocunt;
    }

    /**
     * It transfers sale level surcharge to individual item level surcharge.
     *
     * @param purchaseDetails Purchase item details.
     */
    private AddProductItemData transferSaleSurchargeToItemLevel(AddProductItemData purchaseDetails, String trxType) {
        // Rewrites the line's own surcharges and appends its share of each sale-level surcharge,
        // then stores the combined list on the line and returns the same object. For Refund,
        // surcharges whose refund flag is not 1 are dropped from the line and skipped at sale
        // level; other types keep them all. Flat amounts become percents of the line, while
        // percent surcharges only have their new flag set to 0.
        Mylog.e("TrxServerSearch", "transferSaleSurchargeToItemLevel");
        ArrayList<AddProductItemData> purchaseProductArray = new ArrayList<>();
        // The proportional base comes from the item details already held in the shared app object,
        // not from the lines the caller is rebuilding.
        LinkedHashMap<String, AddProductItemData> purchaseProductDetails = IvendPOSApp.getSingletonObject().getItemDetails();
        purchaseProductArray = getPurchaseProductData(purchaseProductDetails);
        // Read from the shared transaction on every call, so callers must run this while the
        // original sale surcharge list is still set.
        ArrayList<TrxTransactionSurcharge> transactionSurchargeArr = IvendPOSApp.getSingletonObject().getTrxTransaction().getTransactionSurchargeArr();
        // The line's own list is edited in place and then extended with the sale-level shares.
        ArrayList<TrxTransactionSurcharge> trxSurchargeItemLevel = purchaseDetails.getTransactionSurchargeArrayList();
        if (trxSurchargeItemLevel != null && trxSurchargeItemLevel.size() > 0) {
            Mylog.e("TrxServerSearch", "trxSurchargeItemLevel=" + trxSurchargeItemLevel.size());
            for (int i = 0; i < trxSurchargeItemLevel.size(); i++) {
                if (trxType.equalsIgnoreCase("Refund")) {
                    if (trxSurchargeItemLevel.get(i).getIsRefund() == 1) {
                        if (trxSurchargeItemLevel.get(i).getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                            // A flat line surcharge becomes a percent of the line total from
                            // totalLineItem, which counts open, refunded and fulfilled quantity at
                            // the pre-tax price, and the amount is rebuilt on price times total
                            // quantity. Example: surcharge 5 on a line total of 50 is 10 percent;
                            // at price 10 and quantity 3 the new amount is 3. A zero line total
                            // skips the division and uses the amount times 100 as the percent.
                            double lineItemTotalAmt = totalLineItem(purchaseDetails);
                            double surDisPercent = 0.0;
                            if (lineItemTotalAmt != 0) {
                                surDisPercent = (trxSurchargeItemLevel.get(i).getAmount() * 100) / lineItemTotalAmt;
                            } else {
                                surDisPercent = (trxSurchargeItemLevel.get(i).getAmount() * 100);
                            }
                            Mylog.e("SurchargeItemLEvel", "surDisPercent=" + surDisPercent + " totalAmt=" + lineItemTotalAmt + " amountType=" + trxSurchargeItemLevel.get(i).getAmountType());
                            trxSurchargeItemLevel.get(i).setAmountType(IvendEnums.AmountType.Percent.getValue());
                            double surchargeAmt = (((purchaseDetails.getProductPrice()) * purchaseDetails.getTotalQuantity()) * surDisPercent) / 100;
                            trxSurchargeItemLevel.get(i).setAmount(surchargeAmt);
                            trxSurchargeItemLevel.get(i).setAmountPercent(surDisPercent);
                            trxSurchargeItemLevel.get(i).setIsNewSurcharge(0);
                            trxSurchargeItemLevel.get(i).setSubTotal(surchargeAmt);
                            // Tax is added only when the surcharge is taxable, has a tax code key
                            // and a non-zero rate: an amount of 3 at 5 percent gives tax 0.15 and
                            // total 3.15. In every other case the total equals the amount and the
                            // tax field is not changed.
                            if (trxSurchargeItemLevel.get(i).getIsTaxable() == 1) {
                                if (trxSurchargeItemLevel.get(i).getTaxCodeKey() != null) {
                                    if (trxSurchargeItemLevel.get(i).getTaxRate() != 0) {
                                        double taxAmt = (surchargeAmt * trxSurchargeItemLevel.get(i).getTaxRate()) / 100;
                                        trxSurchargeItemLevel.get(i).setTax(taxAmt);
                                        double totalAmt = surchargeAmt + taxAmt;
                                        trxSurchargeItemLevel.get(i).setTotal(totalAmt);
                                    } else {
                                        trxSurchargeItemLevel.get(i).setTotal(surchargeAmt);
                                    }
                                } else {
                                    trxSurchargeItemLevel.get(i).setTotal(surchargeAmt);
                                }
                            } else {
                                trxSurchargeItemLevel.get(i).setTotal(surchargeAmt);
                            }

                        } else {
                            // A refundable percent surcharge keeps its amount and percent; only
                            // its new flag is set to 0.
                            trxSurchargeItemLevel.get(i).setIsNewSurcharge(0);
                        }
                    } else {
                        // Removing the non-refundable surcharge shifts the next element into this
                        // index, and stepping the index back makes the loop examine it; without
                        // the decrement it would be skipped.
                        trxSurchargeItemLevel.remove(i);
                        i--;
                    }
                } else {
                    // For types other than Refund every line surcharge is kept, and flat ones get
                    // the same conversion to a percent of the line total.
                    if (trxSurchargeItemLevel.get(i).getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                        double lineItemTotalAmt = totalLineItem(purchaseDetails);
                        double surDisPercent = 0.0;
                        if (lineItemTotalAmt != 0) {
                            surDisPercent = (trxSurchargeItemLevel.get(i).getAmount() * 100) / lineItemTotalAmt;
                        } else {
                            surDisPercent = (trxSurchargeItemLevel.get(i).getAmount() * 100);
                        }

                        trxSurchargeItemLevel.get(i).setAmountType(IvendEnums.AmountType.Percent.getValue());
                        double surchargeAmt = (((purchaseDetails.getProductPrice()) * purchaseDetails.getTotalQuantity()) * surDisPercent) / 100;
                        trxSurchargeItemLevel.get(i).setAmount(surchargeAmt);
                        trxSurchargeItemLevel.get(i).setAmountPercent(surDisPercent);
                        trxSurchargeItemLevel.get(i).setIsNewSurcharge(0);
                        trxSurchargeItemLevel.get(i).setSubTotal(surchargeAmt);
                        if (trxSurchargeItemLevel.get(i).getIsTaxable() == 1) {
                            if (trxSurchargeItemLevel.get(i).getTaxCodeKey() != null) {
                                if (trxSurchargeItemLevel.get(i).getTaxRate() != 0) {
                                    double taxAmt = (surchargeAmt * trxSurchargeItemLevel.get(i).getTaxRate()) / 100;
                                    trxSurchargeItemLevel.get(i).setTax(taxAmt);
                                    double totalAmt = surchargeAmt + taxAmt;
                                    trxSurchargeItemLevel.get(i).setTotal(totalAmt);
                                } else {
                                    trxSurchargeItemLevel.get(i).setTotal(surchargeAmt);
                                }
                            } else {
                                trxSurchargeItemLevel.get(i).setTotal(surchargeAmt);
                            }
                        } else {
                            trxSurchargeItemLevel.get(i).setTotal(surchargeAmt);
                        }
                    } else {
                        trxSurchargeItemLevel.get(i).setIsNewSurcharge(0);
                    }
                }
            }
            // Sale surcharges are appended after the line's own surcharges, so the list order is
            // line-level first, then sale-level in the transaction's order.
            if (transactionSurchargeArr != null && transactionSurchargeArr.size() > 0) {
                Mylog.e("TrxServerSearch", "trxSurchargeSaleLevel=" + transactionSurchargeArr.size());
                for (int i = 0; i < transactionSurchargeArr.size(); i++) {
                    TrxTransactionSurcharge trxTransactionSurcharge = transactionSurchargeArr.get(i);
                    // A fresh object is made for each sale surcharge on each line, so every line
                    // holds its own share of a flat sale surcharge.
                    TrxTransactionSurcharge trxTransactionSurcharge1 = new TrxTransactionSurcharge();
                    if (trxType.equalsIgnoreCase("Refund")) {
                        // For Refund, sale surcharges whose refund flag is not 1 are not passed to
                        // the line at all.
                        if (trxTransactionSurcharge.getIsRefund() == 1) {
                            if (trxTransactionSurcharge.getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                                // The base is the line total of every held item, recomputed for
                                // each surcharge. Example: a sale surcharge of 20 over a base of
                                // 200 is 10 percent, and a line at price 10 and quantity 3 gets 3,
                                // with tax added under the same rule as line surcharges.
                                double surchargeTotalAmt1 = getSurchargeProportionalAmt(purchaseProductArray);
                                double surDisPercent = 0.0;
                                if (surchargeTotalAmt1 != 0) {
                                    surDisPercent = (trxTransactionSurcharge.getAmount() * 100) / surchargeTotalAmt1;
                                } else {
                                    surDisPercent = (trxTransactionSurcharge.getAmount() * 100);
                                }
                                Mylog.e("SurchargeItemLEvel", "surDisPercent=" + surDisPercent + " totalAmt=" + surchargeTotalAmt1 + " amountType=" + trxTransactionSurcharge.getAmountType());
                                // Only these identity and tax fields are copied from the sale
                                // surcharge; amount, percent, subtotal, tax and total are then set
                                // from the line's share.
                                trxTransactionSurcharge1.setIsPaymentDiscountReversalSurcharge(trxTransactionSurcharge.getIsPaymentDiscountReversalSurcharge());
                                trxTransactionSurcharge1.setIsRefund(trxTransactionSurcharge.getIsRefund());
                                trxTransactionSurcharge1.setIsTaxable(trxTransactionSurcharge.getIsTaxable());
                                trxTransactionSurcharge1.setSourceKey(trxTransactionSurcharge.getSourceKey());
                                trxTransactionSurcharge1.setSourceType(trxTransactionSurcharge.getSourceType());
                                trxTransactionSurcharge1.setStatus(trxTransactionSurcharge.getStatus());
                                trxTransactionSurcharge1.setSurchargeId(trxTransactionSurcharge.getSurchargeId());
                                trxTransactionSurcharge1.setSurchargeKey(trxTransactionSurcharge.getSurchargeKey());
                                trxTransactionSurcharge1.setSurchargeSourceType(trxTransactionSurcharge.getSurchargeSourceType());
                                trxTransactionSurcharge1.setTaxCodeKey(trxTransactionSurcharge.getTaxCodeKey());
                                trxTransactionSurcharge1.setTaxRate(trxTransactionSurcharge.getTaxRate());
                                trxTransactionSurcharge1.setTransactionSurchargeKey(trxTransactionSurcharge.getTransactionSurchargeKey());
                                trxTransactionSurcharge1.setAmountType(IvendEnums.AmountType.Percent.getValue());
                                double surchargeAmt = (((purchaseDetails.getProductPrice()) * purchaseDetails.getTotalQuantity()) * surDisPercent) / 100;
                                trxTransactionSurcharge1.setAmount(surchargeAmt);
                                trxTransactionSurcharge1.setAmountPercent(surDisPercent);
                                trxTransactionSurcharge1.setIsNewSurcharge(0);
                                trxTransactionSurcharge1.setSubTotal(surchargeAmt);
                                if (trxTransactionSurcharge.getIsTaxable() == 1) {
                                    if (trxTransactionSurcharge.getTaxCodeKey() != null) {
                                        if (trxTransactionSurcharge.getTaxRate() != 0) {
                                            double taxAmt = (surchargeAmt * trxTransactionSurcharge.getTaxRate()) / 100;
                                            trxTransactionSurcharge1.setTax(taxAmt);
                                            double totalAmt = taxAmt + surchargeAmt;
                                            trxTransactionSurcharge1.setTotal(totalAmt);
                                        } else {
                                            trxTransactionSurcharge1.setTotal(surchargeAmt);
                                        }
                                    } else {
                                        trxTransactionSurcharge1.setTotal(surchargeAmt);
                                    }
                                } else {
                                    trxTransactionSurcharge1.setTotal(surchargeAmt);
                                }
                                Mylog.e("SurchargeCal", "surDisPercent=" + surDisPercent + " totalAmt=" + surchargeTotalAmt1 + "SurchargeAmt=" + surchargeAmt + "subTotal=" + trxTransactionSurcharge1.getSubTotal()
                                        + " Total=" + trxTransactionSurcharge1.getTotal());
                                trxSurchargeItemLevel.add(trxTransactionSurcharge1);
                            } else {
                                // A percent sale surcharge is not copied: the same object is
                                // appended to this line, so every line that takes it holds that
                                // one object, and its new flag is set to 0 in the transaction's
                                // own list as well.
                                transactionSurchargeArr.get(i).setIsNewSurcharge(0);
                                trxSurchargeItemLevel.add(transactionSurchargeArr.get(i));
                            }
                        }
                    } else {
                        // For types other than Refund every sale surcharge is passed to the line,
                        // flat ones split by the same share of the held items' line total.
                        if (trxTransactionSurcharge.getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                            double surchargeTotalAmt1 = getSurchargeProportionalAmt(purchaseProductArray);
                            double surDisPercent = 0.0;
                            if (surchargeTotalAmt1 != 0) {
                                surDisPercent = (trxTransactionSurcharge.getAmount() * 100) / surchargeTotalAmt1;
                            } else {
                                surDisPercent = (trxTransactionSurcharge.getAmount() * 100);
                            }
                            trxTransactionSurcharge1.setIsPaymentDiscountReversalSurcharge(trxTransactionSurcharge.getIsPaymentDiscountReversalSurcharge());
                            trxTransactionSurcharge1.setIsRefund(trxTransactionSurcharge.getIsRefund());
                            trxTransactionSurcharge1.setIsTaxable(trxTransactionSurcharge.getIsTaxable());
                            trxTransactionSurcharge1.setSourceKey(trxTransactionSurcharge.getSourceKey());
                            trxTransactionSurcharge1.setSourceType(trxTransactionSurcharge.getSourceType());
                            trxTransactionSurcharge1.setStatus(trxTransactionSurcharge.getStatus());
                            trxTransactionSurcharge1.setSurchargeId(trxTransactionSurcharge.getSurchargeId());
                            trxTransactionSurcharge1.setSurchargeKey(trxTransactionSurcharge.getSurchargeKey());
                            trxTransactionSurcharge1.setSurchargeSourceType(trxTransactionSurcharge.getSurchargeSourceType());
                            trxTransactionSurcharge1.setTaxCodeKey(trxTransactionSurcharge.getTaxCodeKey());
                            trxTransactionSurcharge1.setTaxRate(trxTransactionSurcharge.getTaxRate());
                            trxTransactionSurcharge1.setTransactionSurchargeKey(trxTransactionSurcharge.getTransactionSurchargeKey());
                            trxTransactionSurcharge1.setAmountType(IvendEnums.AmountType.Percent.getValue());
                            double surchargeAmt = (((purchaseDetails.getProductPrice()) * purchaseDetails.getTotalQuantity()) * surDisPercent) / 100;
                            trxTransactionSurcharge1.setAmount(surchargeAmt);
                            trxTransactionSurcharge1.setAmountPercent(surDisPercent);
                            trxTransactionSurcharge1.setIsNewSurcharge(0);
                            trxTransactionSurcharge1.setSubTotal(surchargeAmt);
                            if (trxTransactionSurcharge.getIsTaxable() == 1) {
                                if (trxTransactionSurcharge.getTaxCodeKey() != null) {
                                    if (trxTransactionSurcharge.getTaxRate() != 0) {
                                        double taxAmt = (surchargeAmt * trxTransactionSurcharge.getTaxRate()) / 100;
                                        trxTransactionSurcharge1.setTax(taxAmt);
                                        double totalAmt = taxAmt + surchargeAmt;
                                        trxTransactionSurcharge1.setTotal(totalAmt);
                                    } else {
                                        trxTransactionSurcharge1.setTotal(surchargeAmt);
                                    }
                                } else {
                                    trxTransactionSurcharge1.setTotal(surchargeAmt);
                                }
                            } else {
                                trxTransactionSurcharge1.setTotal(surchargeAmt);
                            }
                            Mylog.e("SurchargeCal", "surDisPercent=" + surDisPercent + " totalAmt=" + surchargeTotalAmt1 + "SurchargeAmt=" + surchargeAmt + "subTotal=" + trxTransactionSurcharge1.getSubTotal()
                                    + " Total=" + trxTransactionSurcharge1.getTotal());
                            trxSurchargeItemLevel.add(trxTransactionSurcharge1);
                        } else {
                            transactionSurchargeArr.get(i).setIsNewSurcharge(0);
                            trxSurchargeItemLevel.add(transactionSurchargeArr.get(i));
                        }
                    }
                }
            }
        }
        /* No item level surcharge: only sale level surcharges are transferred */
        else {
            // With no line surcharges a new list is started and only sale surcharges are added;
            // for Refund it may end up empty but it is never null.
            trxSurchargeItemLevel = new ArrayList<>();
            if (transactionSurchargeArr != null && transactionSurchargeArr.size() > 0) {
                Mylog.e("TrxServerSearch", "trxSurchargeSaleLevel=" + transactionSurchargeArr.size());
                for (int i = 0; i < transactionSurchargeArr.size(); i++) {
                    TrxTransactionSurcharge trxTransactionSurcharge = transactionSurchargeArr.get(i);
                    TrxTransactionSurcharge trxTransactionSurcharge1 = new TrxTransactionSurcharge();
                    if (trxType.equalsIgnoreCase("Refund")) {
                        if (trxTransactionSurcharge.getIsRefund() == 1) {
                            if (trxTransactionSurcharge.getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                                double surchargeTotalAmt1 = getSurchargeProportionalAmt(purchaseProductArray);
                                double surDisPercent = 0.0;
                                if (surchargeTotalAmt1 != 0) {
                                    surDisPercent = (trxTransactionSurcharge.getAmount() * 100) / surchargeTotalAmt1;
                                } else {
                                    surDisPercent = (trxTransactionSurcharge.getAmount() * 100);
                                }
                                Mylog.e("SurchargeItemLEvel", "surDisPercent=" + surDisPercent + " totalAmt=" + surchargeTotalAmt1 + " amountType=" + trxTransactionSurcharge.getAmountType());
                                trxTransactionSurcharge1.setIsPaymentDiscountReversalSurcharge(trxTransactionSurcharge.getIsPaymentDiscountReversalSurcharge());
                                trxTransactionSurcharge1.setIsRefund(trxTransactionSurcharge.getIsRefund());
                                trxTransactionSurcharge1.setIsTaxable(trxTransactionSurcharge.getIsTaxable());
                                trxTransactionSurcharge1.setSourceKey(trxTransactionSurcharge.getSourceKey());
                                trxTransactionSurcharge1.setSourceType(trxTransactionSurcharge.getSourceType());
                                trxTransactionSurcharge1.setStatus(trxTransactionSurcharge.getStatus());
                                trxTransactionSurcharge1.setSurchargeId(trxTransactionSurcharge.getSurchargeId());
                                trxTransactionSurcharge1.setSurchargeKey(trxTransactionSurcharge.getSurchargeKey());
                                trxTransactionSurcharge1.setSurchargeSourceType(trxTransactionSurcharge.getSurchargeSourceType());
                                trxTransactionSurcharge1.setTaxCodeKey(trxTransactionSurcharge.getTaxCodeKey());
                                trxTransactionSurcharge1.setTaxRate(trxTransactionSurcharge.getTaxRate());
                                trxTransactionSurcharge1.setTransactionSurchargeKey(trxTransactionSurcharge.getTransactionSurchargeKey());
                                trxTransactionSurcharge1.setAmountType(IvendEnums.AmountType.Percent.getValue());
                                double surchargeAmt = (((purchaseDetails.getProductPrice()) * purchaseDetails.getTotalQuantity()) * surDisPercent) / 100;
                                trxTransactionSurcharge1.setAmount(surchargeAmt);
                                trxTransactionSurcharge1.setAmountPercent(surDisPercent);
                                trxTransactionSurcharge1.setIsNewSurcharge(0);
                                trxTransactionSurcharge1.setSubTotal(surchargeAmt);
                                if (trxTransactionSurcharge.getIsTaxable() == 1) {
                                    if (trxTransactionSurcharge.getTaxCodeKey() != null) {
                                        if (trxTransactionSurcharge.getTaxRate() != 0) {
                                            double taxAmt = (surchargeAmt * trxTransactionSurcharge.getTaxRate()) / 100;
                                            trxTransactionSurcharge1.setTax(taxAmt);
                                            double totalAmt = taxAmt + surchargeAmt;
                                            trxTransactionSurcharge1.setTotal(totalAmt);
                                        } else {
                                            trxTransactionSurcharge1.setTotal(surchargeAmt);
                                        }
                                    } else {
                                        trxTransactionSurcharge1.setTotal(surchargeAmt);
                                    }
                                } else {
                                    trxTransactionSurcharge1.setTotal(surchargeAmt);
                                }
                                Mylog.e("SurchargeCal", "surDisPercent=" + surDisPercent + " totalAmt=" + surchargeTotalAmt1 + "SurchargeAmt=" + surchargeAmt + "subTotal=" + trxTransactionSurcharge1.getSubTotal()
                                        + " Total=" + trxTransactionSurcharge1.getTotal());
                                trxSurchargeItemLevel.add(trxTransactionSurcharge1);
                            } else {
                                transactionSurchargeArr.get(i).setIsNewSurcharge(0);
                                trxSurchargeItemLevel.add(transactionSurchargeArr.get(i));
                            }
                        }
                    } else {
                        if (trxTransactionSurcharge.getAmountType() == IvendEnums.AmountType.Amount.getValue()) {
                            double surchargeTotalAmt1 = getSurchargeProportionalAmt(purchaseProductArray);
                            double surDisPercent = 0.0;
                            if (surchargeTotalAmt1 != 0) {
                                surDisPercent = (trxTransactionSurcharge.getAmount() * 100) / surchargeTotalAmt1;
                            } else {
                                surDisPercent = (trxTransactionSurcharge.getAmount() * 100);
                            }
                            trxTransactionSurcharge1.setIsPaymentDiscountReversalSurcharge(trxTransactionSurcharge.getIsPaymentDiscountReversalSurcharge());
                            trxTransactionSurcharge1.setIsRefund(trxTransactionSurcharge.getIsRefund());
                            trxTransactionSurcharge1.setIsTaxable(trxTransactionSurcharge.getIsTaxable());
                            trxTransactionSurcharge1.setSourceKey(trxTransactionSurcharge.getSourceKey());
                            trxTransactionSurcharge1.setSourceType(trxTransactionSurcharge.getSourceType());
                            trxTransactionSurcharge1.setStatus(trxTransactionSurcharge.getStatus());
                            trxTransactionSurcharge1.setSurchargeId(trxTransactionSurcharge.getSurchargeId());
                            trxTransactionSurcharge1.setSurchargeKey(trxTransactionSurcharge.getSurchargeKey());
                            trxTransactionSurcharge1.setSurchargeSourceType(trxTransactionSurcharge.getSurchargeSourceType());
                            trxTransactionSurcharge1.setTaxCodeKey(trxTransactionSurcharge.getTaxCodeKey());
                            trxTransactionSurcharge1.setTaxRate(trxTransactionSurcharge.getTaxRate());
                            trxTransactionSurcharge1.setTransactionSurchargeKey(trxTransactionSurcharge.getTransactionSurchargeKey());
                            trxTransactionSurcharge1.setAmountType(IvendEnums.AmountType.Percent.getValue());
                            double surchargeAmt = (((purchaseDetails.getProductPrice()) * purchaseDetails.getTotalQuantity()) * surDisPercent) / 100;
                            trxTransactionSurcharge1.setAmount(surchargeAmt);
                            trxTransactionSurcharge1.setAmountPercent(surDisPercent);
                            trxTransactionSurcharge1.setIsNewSurcharge(0);
                            trxTransactionSurcharge1.setSubTotal(surchargeAmt);
                            if (trxTransactionSurcharge.getIsTaxable() == 1) {
                                if (trxTransactionSurcharge.getTaxCodeKey() != null) {
                                    if (trxTransactionSurcharge.getTaxRate() != 0) {
                                        double taxAmt = (surchargeAmt * trxTransactionSurcharge.getTaxRate()) / 100;
                                        trxTransactionSurcharge1.setTax(taxAmt);
                                        double totalAmt = taxAmt + surchargeAmt;
                                        trxTransactionSurcharge1.setTotal(totalAmt);
                                    } else {
                                        trxTransactionSurcharge1.setTotal(surchargeAmt);
                                    }
                                } else {
                                    trxTransactionSurcharge1.setTotal(surchargeAmt);
                                }
                            } else {
                                trxTransactionSurcharge1.setTotal(surchargeAmt);
                            }
                            Mylog.e("SurchargeCal", "surDisPercent=" + surDisPercent + " totalAmt=" + surchargeTotalAmt1 + "SurchargeAmt=" + surchargeAmt + "subTotal=" + trxTransactionSurcharge1.getSubTotal()
                                    + " Total=" + trxTransactionSurcharge1.getTotal());
                            trxSurchargeItemLevel.add(trxTransactionSurcharge1);
                        } else {
                            transactionSurchargeArr.get(i).setIsNewSurcharge(0);
                            trxSurchargeItemLevel.add(transactionSurchargeArr.get(i));
                        }
                    }
                }
            }
        }
        // The line keeps whichever list was built, never null, so callers may append to it
        // directly afterwards.
        purchaseDetails.setTransactionSurchargeArrayList(trxSurchargeItemLevel);
        return purchaseDetails;
    }

    private AddProductItemData getPaymentDiscountReversalSurchargeLineItem(AddProductItemData addProductItemData, double paymentDiscount, double totalAmt) {
        // The line's share of the payment discount is its total over the transaction total times
        // the discount; a share of 0 or less adds nothing and returns the line unchanged. Example:
        // line total 50, transaction total 200 and discount 8 give 2.
        double proportionalAmountLineItem = (addProductItemData.getTotal() / totalAmt) * paymentDiscount;
        Mylog.e("SerActivity", "proportionAmountLineItem=" + proportionalAmountLineItem);
        if (proportionalAmountLineItem > 0) {
            ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
            itemEditDBHelper.open();
            // The discount reversal surcharge definition comes from the item edit helper; when it
            // returns null the line is returned without a new surcharge.
            SurchargeList discountReversalSurcharge = itemEditDBHelper.getDiscountReversalSurcharge();
            itemEditDBHelper.close();
            if(discountReversalSurcharge != null ) {
                TrxTransactionSurcharge trxTransactionSurcharge = new TrxTransactionSurcharge();
                trxTransactionSurcharge.setIsTaxable(discountReversalSurcharge.getIsTaxable());
                trxTransactionSurcharge.setSurchargeKey(discountReversalSurcharge.getSurchargeKey());
                trxTransactionSurcharge.setSurchargeId(discountReversalSurcharge.getId());
                trxTransactionSurcharge.setIsRefund(discountReversalSurcharge.getIsRefundable());
                trxTransactionSurcharge.setPayInAdvance(0);
                trxTransactionSurcharge.setStatus(0);
                trxTransactionSurcharge.setAmountType(IvendEnums.AmountType.Percent.getValue());
                trxTransactionSurcharge.setDiscountType(null);
                double discountPercent = 0, lineItemAmt = 0, surchargeSubTotal = 0;
                double taxRate = 0, taxAmt = 0, surchargeTotal = 0;
                String taxCodeKey = null;
                double price = 0;
                // The pre-tax unit price is used for an inclusive-taxed product with a tax code:
                // 11 at 10 percent gives 10; every other product uses its price as is.
                if (addProductItemData.getInvProductData().getIsInclusiveTaxed() == 1) {
                    if (addProductItemData.getTaxCodeData() != null) {
                        Double taxAmount = (1 + (addProductItemData.getTaxCodeData().getTaxRate() / 100));
                        price = addProductItemData.getProductPrice() / taxAmount;
                    } else {
                        price = addProductItemData.getProductPrice();
                    }
                } else {
                    price = addProductItemData.getProductPrice();
                }
                // The share is turned into a percent of the line and back into an amount, so the
                // subtotal equals the share: price 10, quantity 2 and share 2 give 10 percent and
                // subtotal 2. A zero line amount leaves both the percent and the subtotal at 0.
                lineItemAmt = price * addProductItemData.getTotalQuantity();
                if (lineItemAmt != 0) {
                    discountPercent = proportionalAmountLineItem * (100 / lineItemAmt);
                }
                surchargeSubTotal = (lineItemAmt * discountPercent) / 100;
                surchargeTotal = surchargeSubTotal;

                // Tax applies only when the surcharge is taxable and its tax code is found with a
                // non-zero rate; otherwise the tax code key stays null and rate and tax stay 0.
                // Example: subtotal 2 at 5 percent gives tax 0.1 and total 2.1.
                if (discountReversalSurcharge.getIsTaxable() == 1) {/*//If surcharge Is Taxble*/
                    ItemEditDBHelper itemEditDBHelper1 = new ItemEditDBHelper();
                    itemEditDBHelper1.open();
                    TaxCode taxArray = itemEditDBHelper1.getTaxCodeItemList(discountReversalSurcharge.getTaxCodeKey());
                    if (taxArray != null) {
                        if (taxArray.getTaxRate() != 0) {
                            taxCodeKey = discountReversalSurcharge.getTaxCodeKey();
                            taxAmt = (surchargeSubTotal * taxArray.getTaxRate()) / 100;
                            taxRate = taxArray.getTaxRate();
                            surchargeTotal = surchargeTotal + taxAmt;
                        }
                    }
                    itemEditDBHelper1.close();
                }
                Mylog.e("SerActivity", "discountPercent=" + discountPercent + " surchargeSubTotal=" + surchargeSubTotal);
                trxTransactionSurcharge.setDiscountPercent(0.0);
                trxTransactionSurcharge.setDiscountAmount(0.0);
                // The amount field holds the percent, matching the Percent amount type set on the
                // surcharge.
                trxTransactionSurcharge.setAmount(discountPercent);
                trxTransactionSurcharge.setAmountPercent(discountPercent);
                trxTransactionSurcharge.setAmountType(IvendEnums.AmountType.Percent.getValue());
                trxTransactionSurcharge.setSubTotal(surchargeSubTotal);
                trxTransactionSurcharge.setTaxRate(taxRate);
                trxTransactionSurcharge.setTaxCodeKey(taxCodeKey);
                trxTransactionSurcharge.setTax(taxAmt);
                trxTransactionSurcharge.setTotal(surchargeTotal);
                trxTransactionSurcharge.setIsNewSurcharge(1);//Flag for If New Surcharge is added to Cart
                trxTransactionSurcharge.setIsPaymentDiscountReversalSurcharge(1);//Flag for payment discount Reversal Surcharge
                // Appended to the line's existing list; the caller runs
                // transferSaleSurchargeToItemLevel first, which leaves a non-null list on the
                // line.
                addProductItemData.getTransactionSurchargeArrayList().add(trxTransactionSurcharge);
            }
        }
        return addProductItemData;
    }


    private ArrayList<AddProductItemData> getPurchaseProductData(LinkedHashMap<String, AddProductItemData> purchaseProductDetails) {
        // Copies the map's values into a list in insertion order; the map itself must not be null,
        // since its key set is read without a check, and an empty map gives an empty list.
        ArrayList<AddProductItemData> purchaseProductArray = new ArrayList<>();
        ArrayList<String> transactionKeyArr = new ArrayList<>(purchaseProductDetails.keySet());
        if (transactionKeyArr.size() > 0) {
            for (int i = 0; i < transactionKeyArr.size(); i++) {
                AddProductItemData addProductItemData = purchaseProductDetails.get(transactionKeyArr.get(i));
                purchaseProductArray.add(addProductItemData);
            }
        }
        return purchaseProductArray;
    }

    /**
     * It returns the sum of the line item totals used for surcharge proportion.
     *
     * @param purchaseProductArray ProductData array for proportion.
     * @return Proportion amount.
     */
    private double getSurchargeProportionalAmt(ArrayList<AddProductItemData> purchaseProductArray) {
        // Sum of totalLineItem over the list; null or empty input gives 0, which makes the
        // surcharge split fall back to the amount times 100 as the percent.
        double proportionalAmt = 0.0;
        if (purchaseProductArray != null && purchaseProductArray.size() != 0) {
            for (int i = 0; i < purchaseProductArray.size(); i++) {
                proportionalAmt += totalLineItem(purchaseProductArray.get(i));
            }
        }
        return proportionalAmt;
    }

    /**
     * It returns the line item total without inclusive tax, based on open, refunded and fulfilled quantity.
     *
     * @param purchaseProductDetails Product item data.
     * @return Line item total.
     */
    private double totalLineItem(AddProductItemData purchaseProductDetails) {
        // Quantity is open plus refunded plus fulfilled, not the line's total quantity. Example:
        // price 11 with quantities 1, 1 and 0 and inclusive tax at 10 percent gives 22/1.1 = 20;
        // without inclusive tax or without a tax code it is 22.
        double totalQty = purchaseProductDetails.getOpenQuantity() + purchaseProductDetails.getRefundedQuantity() + purchaseProductDetails.getFulfilledQuantity();
        Mylog.i("TrxServer", "Quantity=" + totalQty);
        double price;
        if (purchaseProductDetails.getInvProductData().getIsInclusiveTaxed() == 1) {
            if (purchaseProductDetails.getTaxCodeData() != null) {
                return (purchaseProductDetails.getProductPrice() * totalQty) / (1 + (purchaseProductDetails.getTaxCodeData().getTaxRate() / 100));
            }
            price = purchaseProductDetails.getProductPrice();
        } else {
            price = purchaseProductDetails.getProductPrice();
        }
        return price * totalQty;
    }

    /**
     * It returns the item details for a fulfillment, serial tracked items being split into single quantities.
     *
     * @param trxType           Transaction type.
     * @param addProductItemArr Items of the transaction.
     * @return Item details hash map.
     */
    private LinkedHashMap<String, AddProductItemData> getFulfillmentItemList(String trxType, ArrayList<AddProductItemData> addProductItemArr) {
        // Builds the fulfillment item map in input order; null or empty input gives an empty map,
        // and each line gets the merged discount, a Fulfillment location, its sale surcharge share
        // and Fulfillment line attributes.
        LinkedHashMap<String, AddProductItemData> trxProductDetailsHashMap = new LinkedHashMap<>();
        IvendPOSApp.getSingletonObject().getTrxTransaction();
        if (addProductItemArr != null && addProductItemArr.size() > 0) {
            for (int i = 0; i < addProductItemArr.size(); i++) {
                AddProductItemData addProductItemData = addProductItemArr.get(i);
                // Serial-tracked products are handled apart so that a line of several units can be
                // split into lines of one unit each.
                if (addProductItemData.getInvProductData().getIsSerialTracked() == 1) {
                    double totalQuantity = addProductItemData.getTotalQuantity();
                    double autoDiscountAmt = addProductItemData.getSaleDiscountAmount();
                    Mylog.i("RefundEx", "fulfillment List saleDiscountAmt=" + autoDiscountAmt);
                    double totalDiscount = addProductItemData.getItemManualDiscountAmt() + autoDiscountAmt;
                    Mylog.i("RefundEx", "fulfillment List totalDiscount=" + totalDiscount);
                    // Same merge of sale and manual discount into one rounded manual percent as in
                    // onStartMasterTransaction, applied to the parent line before any split.
                    if (totalDiscount > 0) {
                        double manualDiscountPercent = 0.0;
                        double totalQty = addProductItemData.getOpenQuantity() + addProductItemData.getRefundedQuantity() + addProductItemData.getFulfilledQuantity();
                        if (totalQty != addProductItemData.getTotalQuantity()) {
                            manualDiscountPercent = (totalDiscount * 100) / (addProductItemData.getProductPrice() * totalQty);
                        } else {
                            manualDiscountPercent = (totalDiscount * 100) / (addProductItemData.getProductPrice() * addProductItemData.getTotalQuantity());
                        }
                        Mylog.i("RefundEx", "fulfillment List manualDiscountPercent=" + manualDiscountPercent);
                        if (manualDiscountPercent > 0) {
                            double discountTotalAmt = ((addProductItemData.getProductPrice() * addProductItemData.getTotalQuantity()) * manualDiscountPercent) / 100;
                            addProductItemData.setItemManualDiscountAmt(CommonMethods.round(discountTotalAmt, 2, BigDecimal.ROUND_HALF_UP));
                            addProductItemData.setItemManualDiscountPercent(CommonMethods.round(manualDiscountPercent, 2, BigDecimal.ROUND_HALF_UP));
                            addProductItemData.setDisInPercent(true);
                            addProductItemData.setDisAllowed(true);
                            addProductItemData.setTotalDiscountAmt(discountTotalAmt);
                            addProductItemData.setSystemDiscountAmt(0);
                            addProductItemData.setSystemDiscountType("None");
                            addProductItemData.setSystemDiscountPercent(0);
                            addProductItemData.setPromotionalDiscountAmt(0);
                            addProductItemData.setCouponDiscountAmt(0);
                        }
                    }
                    // A quantity above 1 is split: each pass builds one unit with total quantity
                    // 1, subtotal equal to the unit price, and the parent's product, unit of
                    // measure, price and discount settings.
                    if (totalQuantity > 1) {
                        /* Split the serial tracked item into items of quantity one */
                        for (int j = 0; j < totalQuantity; j++) {
                            AddProductItemData splitItemData = new AddProductItemData();
                            splitItemData.setId(addProductItemData.getId());
                            splitItemData.setInvProductData(addProductItemData.getInvProductData());
                            splitItemData.setOriginalPrice(addProductItemData.getOriginalPrice());
                            splitItemData.setDescription(addProductItemData.getDescription());
                            splitItemData.setDisAllowed(addProductItemData.isDisAllowed());
                            splitItemData.setDisInPercent(addProductItemData.isDisInPercent());
                            splitItemData.setUomQuantity(addProductItemData.getUomQuantity());
                            splitItemData.setiVendTransactionItemId(addProductItemData.getiVendTransactionItemId());
                            splitItemData.setTotalQuantity(1.0);
                            splitItemData.setProductPrice(addProductItemData.getProductPrice());
                            splitItemData.setItemSubTotal(addProductItemData.getProductPrice());
                            if (addProductItemData.getTaxCodeData() != null) {
                                splitItemData.setTaxCodeData(addProductItemData.getTaxCodeData());
                                // Unit tax is price times rate over 100, rounded half up to 2
                                // places: price 19.99 at 8 percent gives 1.5992, stored as 1.60;
                                // with no tax code the unit tax is 0.
                                splitItemData.setItemTaxAmount(CommonMethods.round(addProductItemData.getProductPrice() * 1.0
                                        * addProductItemData.getTaxCodeData().getTaxRate() / 100, 2, BigDecimal.ROUND_HALF_UP));
                            } else {
                                splitItemData.setItemTaxAmount(0.0);
                            }
                            splitItemData.setItemManualDiscountPercent(addProductItemData.getItemManualDiscountPercent());
                            // A percent discount is recomputed per unit: price 20 at 10 percent
                            // gives 2. A flat discount copies the parent's manual amount to each
                            // unit as it stands.
                            if (addProductItemData.isDisInPercent()) {
                                Double discountAmt = addProductItemData.getProductPrice() * addProductItemData.getItemManualDiscountPercent() / 100;
                                splitItemData.setItemManualDiscountAmt(CommonMethods.round(discountAmt, 2, BigDecimal.ROUND_HALF_UP));
                                splitItemData.setTotalDiscountAmt(discountAmt);
                            } else {
                                splitItemData.setItemManualDiscountAmt(addProductItemData.getItemManualDiscountAmt());
                                splitItemData.setTotalDiscountAmt(addProductItemData.getItemManualDiscountAmt());
                            }
                            splitItemData.setLbrUser(addProductItemData.getLbrUser());
                            splitItemData.setInvUOM(addProductItemData.getInvUOM());
                            // The Fulfillment location is looked up for the new unit when it has
                            // none and locations are enabled for both enterprise and warehouse.
                            if (splitItemData.getInvLocationModel() == null) {
                                InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
                                invProductDBHelper.open();
                                boolean isLocationEnabledcfgEnterprise = invProductDBHelper.isLocationEnabledcfgEnterprise();
                                String warehouseId = invProductDBHelper.getWarehouseKey();
                                boolean isLocationEnabledWarehouse = invProductDBHelper.isLocationEnabledWarehouse(warehouseId);
                                if (isLocationEnabledcfgEnterprise && isLocationEnabledWarehouse) {
                                    boolean isUseDefaultLocaiton = invProductDBHelper.isUseDefaultLocationWarehouse(warehouseId);
                                    String locationId = invProductDBHelper.getLocationKeyWarehouse("Fulfillment", warehouseId, isUseDefaultLocaiton);
                                    Mylog.i("ProductItemEdit", "locationKey=" + locationId);
                                    if (locationId != null && !locationId.equalsIgnoreCase("")) {
                                        splitItemData.setInvLocationModel(invProductDBHelper.getInvLocationByKey(locationId));
                                    }
                                }
                                invProductDBHelper.close();
                            }
                            ItemEditSurchargeCalculation itemEditSurchargeCalculation = new ItemEditSurchargeCalculation(this);
                            // Extended price is requested for a quantity of 1, matching the split
                            // unit.
                            double extendedPrice = itemEditSurchargeCalculation.getExtendedPrice(addProductItemData.getProductPrice(), 1.0);
                            // The sale surcharges are moved onto the parent only on the first
                            // pass; each call appends the sale surcharges to the parent's list
                            // again, so running it every pass would grow that list, and later
                            // passes reuse the list from the first pass.
                            if (j == 0) addProductItemData = transferSaleSurchargeToItemLevel(addProductItemData, trxType);
                            // Each non-null parent surcharge is turned into a unit-level surcharge
                            // from the extended price; when the parent has no surcharges the unit
                            // gets a null list.
                            if (addProductItemData.getTransactionSurchargeArrayList() != null
                                    && addProductItemData.getTransactionSurchargeArrayList().size() > 0) {
                                ArrayList<TrxTransactionSurcharge> itemSurchargeList = new ArrayList<>();
                                for (int k = 0; k < addProductItemData.getTransactionSurchargeArrayList().size(); k++) {
                                    if (addProductItemData.getTransactionSurchargeArrayList().get(k) != null) {
                                        itemSurchargeList.add(itemEditSurchargeCalculation.getItemLevelSurcharge(
                                                addProductItemData.getTransactionSurchargeArrayList().get(k), extendedPrice));
                                    }
                                }
                                splitItemData.setTransactionSurchargeArrayList(itemSurchargeList);
                            } else {
                                splitItemData.setTransactionSurchargeArrayList(null);
                            }
                            // The unit's total surcharge is computed from the parent's surcharge
                            // list at the unit price for a quantity of 1.
                            splitItemData.setTotalSurcharge(itemEditSurchargeCalculation.getTotalSurcharge(addProductItemData.getTransactionSurchargeArrayList(),
                                    addProductItemData.getProductPrice(), 1.0, "Fulfillment", "PreviewTransactionServer", true));
                            /*for Line Attribute*/
                            AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
                            addProductTransactionDBHelper.open();
                            ArrayList<AttributeList> lineAttributeList = addProductTransactionDBHelper.getLineAttributeList("Fulfillment");
                            addProductTransactionDBHelper.close();
                            splitItemData.setLineAttributeList(lineAttributeList);
                            ItemEditDiscountTaxCalculation itemEditDiscountTaxCalculation = new ItemEditDiscountTaxCalculation(this);
                            AddProductItemData incomeTransactionData = itemEditDiscountTaxCalculation.getTotalItemEdit(splitItemData, trxType);
                            // The first unit is stored under the product key; later units of the
                            // same product get the key plus the shared counter twice, such as
                            // P-7-7 for counter 7, and the counter moves to 8.
                            if (trxProductDetailsHashMap.containsKey(incomeTransactionData.getProductKey())) {
                                int maxItemIdNum = IvendPOSApp.getSingletonObject().getItemIdNum();
                                trxProductDetailsHashMap.put(incomeTransactionData.getProductKey() + "-" + maxItemIdNum + "-" + maxItemIdNum, incomeTransactionData);
                                maxItemIdNum = maxItemIdNum + 1;
                                IvendPOSApp.getSingletonObject().setItemIdNum(maxItemIdNum);
                            } else {
                                trxProductDetailsHashMap.put(incomeTransactionData.getProductKey(), incomeTransactionData);
                            }
                        }
                    } else {
                        // A serial-tracked line of one unit or less is kept whole: surcharges are
                        // transferred first, then attributes and location are set before the line
                        // calculation.
                        AddProductItemData transferredItemData = transferSaleSurchargeToItemLevel(addProductItemData, trxType);
                        /*for Line Attribute*/
                        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
                        addProductTransactionDBHelper.open();
                        ArrayList<AttributeList> lineAttributeList = addProductTransactionDBHelper.getLineAttributeList("Fulfillment");
                        addProductTransactionDBHelper.close();
                        transferredItemData.setLineAttributeList(lineAttributeList);
                        if (transferredItemData.getInvLocationModel() == null) {
                            InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
                            invProductDBHelper.open();
                            boolean isLocationEnabledcfgEnterprise = invProductDBHelper.isLocationEnabledcfgEnterprise();
                            String warehouseId = invProductDBHelper.getWarehouseKey();
                            boolean isLocationEnabledWarehouse = invProductDBHelper.isLocationEnabledWarehouse(warehouseId);
                            if (isLocationEnabledcfgEnterprise && isLocationEnabledWarehouse) {
                                boolean isUseDefaultLocaiton = invProductDBHelper.isUseDefaultLocationWarehouse(warehouseId);
                                String locationId = invProductDBHelper.getLocationKeyWarehouse("Fulfillment", warehouseId, isUseDefaultLocaiton);
                                Mylog.i("ProductItemEdit", "locationId=" + locationId);
                                if (locationId != null && !locationId.equalsIgnoreCase("")) {
                                    transferredItemData.setInvLocationModel(invProductDBHelper.getInvLocationByKey(locationId));
                                }
                            }
                            invProductDBHelper.close();
                        }
                        ItemEditDiscountTaxCalculation itemEditDiscountTaxCalculation = new ItemEditDiscountTaxCalculation(this);
                        AddProductItemData incomeTransactionData = itemEditDiscountTaxCalculation.getTotalItemEdit(transferredItemData, "FulFillment");
                        if (trxProductDetailsHashMap.containsKey(incomeTransactionData.getProductKey())) {
                            int maxItemIdNum = IvendPOSApp.getSingletonObject().getItemIdNum();
                            trxProductDetailsHashMap.put(incomeTransactionData.getProductKey() + "-" + maxItemIdNum, incomeTransactionData);
                            maxItemIdNum = maxItemIdNum + 1;
                            IvendPOSApp.getSingletonObject().setItemIdNum(maxItemIdNum);
                        } else {
                            trxProductDetailsHashMap.put(incomeTransactionData.getProductKey(), incomeTransactionData);
                        }
                    }
                } else {
                    // Non-serial lines are kept whole; the original line key is cleared before the
                    // discount merge.
                    addProductItemData.setTransactionItemKey(null);
                    double autoDiscountAmt = addProductItemData.getSaleDiscountAmount();
                    Mylog.i("RefundEx", "fulfillment List saleDiscountAmt=" + autoDiscountAmt);
                    double totalDiscount = addProductItemData.getItemManualDiscountAmt() + autoDiscountAmt;
                    Mylog.i("RefundEx", "fulfillment List totalDiscount=" + totalDiscount);
                    if (totalDiscount > 0) {
                        double manualDiscountPercent = 0.0;
                        double totalQty = addProductItemData.getOpenQuantity() + addProductItemData.getRefundedQuantity() + addProductItemData.getFulfilledQuantity();
                        if (totalQty != addProductItemData.getTotalQuantity()) {
                            manualDiscountPercent = (totalDiscount * 100) / (addProductItemData.getProductPrice() * totalQty);
                        } else {
                            manualDiscountPercent = (totalDiscount * 100) / (addProductItemData.getProductPrice() * addProductItemData.getTotalQuantity());
                        }
                        Mylog.i("RefundEx", "fulfillment List manualDiscountPercent=" + manualDiscountPercent + " totalQuantity=" + totalQty
                                + " totalQuantity Lineitem=" + addProductItemData.getTotalQuantity());
                        if (manualDiscountPercent > 0) {
                            double discountTotalAmt = ((addProductItemData.getProductPrice() * addProductItemData.getTotalQuantity()) * manualDiscountPercent) / 100;
                            addProductItemData.setItemManualDiscountAmt(CommonMethods.round(discountTotalAmt, 2, BigDecimal.ROUND_HALF_UP));
                            addProductItemData.setItemManualDiscountPercent(CommonMethods.round(manualDiscountPercent, 2, BigDecimal.ROUND_HALF_UP));
                            addProductItemData.setDisInPercent(true);
                            addProductItemData.setDisAllowed(true);
                            addProductItemData.setTotalDiscountAmt(discountTotalAmt);
                            addProductItemData.setSystemDiscountAmt(0);
                            addProductItemData.setSystemDiscountType("None");
                            addProductItemData.setSystemDiscountPercent(0);
                            addProductItemData.setPromotionalDiscountAmt(0);
                            addProductItemData.setCouponDiscountAmt(0);
                        }
                    }
                    // Here the location is resolved before the sale surcharge transfer, and only
                    // when the line has no location yet.
                    if (addProductItemData.getInvLocationModel() == null) {
                        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
                        invProductDBHelper.open();
                        boolean isLocationEnabledcfgEnterprise = invProductDBHelper.isLocationEnabledcfgEnterprise();
                        String warehouseId = invProductDBHelper.getWarehouseKey();
                        boolean isLocationEnabledWarehouse = invProductDBHelper.isLocationEnabledWarehouse(warehouseId);
                        if (isLocationEnabledcfgEnterprise && isLocationEnabledWarehouse) {
                            boolean isUseDefaultLocaiton = invProductDBHelper.isUseDefaultLocationWarehouse(warehouseId);
                            String locationId = invProductDBHelper.getLocationKeyWarehouse("Fulfillment", warehouseId, isUseDefaultLocaiton);
                            Mylog.i("ProductItemEdit", "locationId=" + locationId);
                            if (locationId != null && !locationId.equalsIgnoreCase("")) {
                                addProductItemData.setInvLocationModel(invProductDBHelper.getInvLocationByKey(locationId));
                            }
                        }
                        invProductDBHelper.close();
                    }
                    AddProductItemData transferredItemData = transferSaleSurchargeToItemLevel(addProductItemData, trxType);
                    /*for Line Attribute*/
                    AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
                    addProductTransactionDBHelper.open();
                    ArrayList<AttributeList> lineAttributeList = addProductTransactionDBHelper.getLineAttributeList("Fulfillment");
                    addProductTransactionDBHelper.close();
                    transferredItemData.setLineAttributeList(lineAttributeList);
                    ItemEditDiscountTaxCalculation itemEditDiscountTaxCalculation = new ItemEditDiscountTaxCalculation(this);
                    AddProductItemData incomeTransactionData = itemEditDiscountTaxCalculation.getTotalItemEdit(transferredItemData, "FulFillment");
                    // A repeated product key gets the key plus one copy of the counter, as in
                    // onStartMasterTransaction, and the counter is advanced.
                    if (trxProductDetailsHashMap.containsKey(incomeTransactionData.getProductKey())) {
                        int maxItemIdNum = IvendPOSApp.getSingletonObject().getItemIdNum();
                        trxProductDetailsHashMap.put(incomeTransactionData.getProductKey() + "-" + maxItemIdNum, incomeTransactionData);
                        maxItemIdNum = maxItemIdNum + 1;
                        IvendPOSApp.getSingletonObject().setItemIdNum(maxItemIdNum);
                    } else {
                        trxProductDetailsHashMap.put(incomeTransactionData.getProductKey(), incomeTransactionData);
                    }
                }
            }
        }
        return trxProductDetailsHashMap;
    }

    @Override
    public void onSalePaymentBtnClcik(double totalPaymentAmt, String arPaymentNote, String customer, String arPaymentType) {
        // Starts an ARPayment against the original transaction: a new transaction referencing the
        // original key gets the paid amount as its total, a zero balance and the payment type, is
        // stored in the shared app object, and the payment screen opens; this activity is not
        // finished here.
        FetchTransactionSaleData fetchTransactionSaleData = new FetchTransactionSaleData(this);
        TrxTransaction trxTyp = IvendPOSApp.getSingletonObject().getTrxTransaction();
        trxTyp.setTransactionReferenceKey(trxTyp.getTransactionKey());
        TrxTransaction trxTransaction = fetchTransactionSaleData.getTransactionDataRefExcFul(trxTyp, "ARPayment", "PreviewTransactionServer", false);
        trxTransaction.setTotalAmt(totalPaymentAmt);
        trxTransaction.setBalanceAmt(0);

        trxTransaction.setARPaymentType(arPaymentType);
        IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);

        Mylog.e("TransactionPayment","ARPaymentType="+trxTransaction.getARPaymentType());

        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        // User name and POS code are read from the database here rather than from the intent
        // values held in the fields.
        String userNameStr = addProductTransactionDBHelper.getUserName();
        String posCodeStr = addProductTransactionDBHelper.getPOSIdByKey(trxTransaction.getPOSKey());
        addProductTransactionDBHelper.close();

        Intent intent = new Intent(this, TransactionActivity.class);
        // The payment screen gets the absolute total, so a negative paid amount is passed as
        // positive while the stored transaction keeps the sign.
        intent.putExtra("TotalAmount", Math.abs(trxTransaction.getTotalAmt()));
        intent.putExtra("TransactionType", "ARPayment");
        intent.putExtra("IsSuspended", 0);
        intent.putExtra("TransactionID", trxTransaction.getTransactionKey());
        intent.putExtra("PreviousActivity", "PreviewTransactionServer");
        intent.putExtra("BusinessDate", CommonMethods.getBusinessDateFormatForUI(trxTransaction.getBusinessDate()));
        intent.putExtra("POSCode", posCodeStr);
        intent.putExtra("UserName", userNameStr);
        intent.putExtra("CustomerID",IvendPOSApp.getSingletonObject().getCustomerKey());
        // The customer name extra joins the shared customer key and the transaction's customer
        // name with a space, colon and space.
        intent.putExtra("CustomerName",IvendPOSApp.getSingletonObject().getCustomerKey()+" : "+trxTransaction.getCustomerName());
        startActivity(intent);
        // The slide pair here is the opposite of the one in onBackBtnClick, again mirrored for
        // right-to-left layouts.
        if (CommonMethods.isRTL(TransactionServerSearchActivity.this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }

    }

    @Override
    public void onOrderEditBtnClick(ArrayList<AddProductItemData> addProductItemList, boolean voidOrder) {
        // Reopens a special order for editing or voiding; the last argument of the fetch is true
        // for an edit and false for a void.
        FetchTransactionSaleData fetchTransactionSaleData = new FetchTransactionSaleData(this);
        TrxTransaction trxTyp = IvendPOSApp.getSingletonObject().getTrxTransaction();
        trxTyp.setTransactionReferenceKey(trxTyp.getTransactionKey());
        TrxTransaction trxTransaction = fetchTransactionSaleData.getTransactionDataRefExcFul(trxTyp, "Special Order", "PreviewTransactionServer", !voidOrder);
        // A void zeroes discount, subtotal, tax, total, balance and advance, drops the sale
        // surcharges and marks the order with 2; an edit marks it with 1 and keeps the fetched
        // values.
        if (voidOrder) {
            /* Void: zero entries, transaction level surcharge, balance and advance amount */
            trxTransaction.setDiscountAmt(0.0);
            trxTransaction.setSubTotal(0.0);
            trxTransaction.setTotalTax(0.0);
            trxTransaction.setTotalAmt(0.0);
            trxTransaction.setIsOrderEdited(2);
            trxTransaction.setTransactionSurchargeArr(null);
            trxTransaction.setBalanceAmt(0);
            trxTransaction.setAdvanceAmt(0);
        } else {
            trxTransaction.setIsOrderEdited(1);
        }
        IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);

        LinkedHashMap<String, AddProductItemData> trxProductDetailsHashMap = new LinkedHashMap<>();
        if (addProductItemList != null && addProductItemList.size() > 0) {
            for (int i = 0; i < addProductItemList.size(); i++) {
                AddProductItemData addProductItemData = addProductItemList.get(i);

                // On a void each line stays in the map with zero quantity, subtotal, discount and
                // total and no surcharges.
                if (voidOrder) {
                    addProductItemData.setTotalQuantity(0.0);
                    addProductItemData.setUomQuantity(0.0);
                    addProductItemData.setItemSubTotal(0.0);
                    addProductItemData.setTotalDiscountAmt(0.0);
                    addProductItemData.setTotal(0.0);
                    addProductItemData.setTransactionSurchargeArrayList(null);
                } else {
                    // A non-zero system discount is turned into a manual percent discount with the
                    // same percent and amount, and the automatic discount fields are cleared; a
                    // line without one loses every discount, manual ones included.
                    if (addProductItemData.getSystemDiscountAmt() != 0.0) {
                        addProductItemData.setDisInPercent(true);
                        addProductItemData.setDisAllowed(true);
                        addProductItemData.setItemManualDiscountPercent(addProductItemData.getSystemDiscountPercent());
                        addProductItemData.setItemManualDiscountAmt(addProductItemData.getSystemDiscountAmt());
                        addProductItemData.setTotalDiscountAmt(addProductItemData.getSystemDiscountAmt());
                        addProductItemData.setSystemDiscountAmt(0.0);
                        addProductItemData.setSystemDiscountType("None");
                        addProductItemData.setSystemDiscountPercent(0.0);
                        addProductItemData.setPromotionalDiscountAmt(0.0);
                        addProductItemData.setCouponDiscountAmt(0.0);
                    } else {
                        /* Reset the auto discount fields to zero */
                        addProductItemData.setSystemDiscountAmt(0.0);
                        addProductItemData.setSystemDiscountType("None");
                        addProductItemData.setSystemDiscountPercent(0.0);
                        addProductItemData.setPromotionalDiscountAmt(0.0);
                        addProductItemData.setCouponDiscountAmt(0.0);
                        addProductItemData.setTotalDiscountAmt(0.0);
                        addProductItemData.setDisInPercent(false);
                        addProductItemData.setDisAllowed(false);
                        addProductItemData.setItemManualDiscountPercent(0.0);
                        addProductItemData.setItemManualDiscountAmt(0.0);
                        addProductItemData.setTotalDiscountAmt(0.0);
                    }

                }
                addProductItemData.setTransactionItemKey(null);

                // A repeated product key is stored as key plus counter and the shared counter is
                // advanced, so duplicate products keep separate lines.
                if (trxProductDetailsHashMap.containsKey(addProductItemData.getProductKey())) {
                    int maxItemIdNum = IvendPOSApp.getSingletonObject().getItemIdNum();
                    trxProductDetailsHashMap.put(addProductItemData.getProductKey() + "-" + maxItemIdNum, addProductItemData);
                    maxItemIdNum = maxItemIdNum + 1;
                    IvendPOSApp.getSingletonObject().setItemIdNum(maxItemIdNum);
                } else {
                    trxProductDetailsHashMap.put(addProductItemData.getProductKey(), addProductItemData);
                }

            }
        }
        IvendPOSApp.getSingletonObject().setItemDetails(trxProductDetailsHashMap);
        IvendPOSApp.getSingletonObject().setItemTakenHashMap(null);

	    /* Method is used to set quantity array */
        CommonMethods.setQuantityArray();
        // The rebuilt map is in the shared app object before the product screen opens as a Special
        // Order.
        startTrxActivity("Special Order", trxTransaction);
    }
    private void startTrxActivity(String transactionType,TrxTransaction trTransaction){
        // Reads the current user name and the POS code of the transaction's POS key, then opens
        // the product transaction screen with CLEAR_TOP and finishes this activity; the customer
        // name passed on is the one from this activity's intent.
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        String userNameStr = addProductTransactionDBHelper.getUserName();
        String posCodeStr = addProductTransactionDBHelper.getPOSIdByKey(trTransaction.getPOSKey());
        addProductTransactionDBHelper.close();

        Intent intent = new Intent(this, ProductTransactionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("PreviousActivity", "PreviewTransactionServer");
        intent.putExtra("TransactionType", transactionType);
        intent.putExtra("BusinessDate", CommonMethods.getBusinessDateFormatForUI(trTransaction.getBusinessDate()));
        intent.putExtra("POSCode", posCodeStr);
        intent.putExtra("TransactionID", trTransaction.getTransactionKey());
        intent.putExtra("UserName", userNameStr);
        intent.putExtra("IsSuspended", 0);
        intent.putExtra("CustomerName",customerNameStr);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();

        if (CommonMethods.isRTL(TransactionServerSearchActivity.this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }
    /**
     * get local transaction data from sqlite db
     * @param searchTransactionsModal selected search result
     * @param trxTransactionKey key of the local transaction
     */
    private void initiateLocalTransaction(SearchTransactionsModal searchTransactionsModal,String trxTransactionKey){
        // The type comes from the picked search result, not from the intent; special orders read
        // their order items and every other type reads sale items, both with the same true flag.
        String transactionType=searchTransactionsModal.getTransactionType();
        TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
        transactionDBHelper.open();
        LinkedHashMap<String, AddProductItemData> productDetailsHashMap ;

        // The transaction must be found for the key, because its customer key is read below
        // without a check.
        TrxTransaction trxTransaction = transactionDBHelper.getTransactionDetails(trxTransactionKey);
        if(transactionType.equalsIgnoreCase("Special Order")){
            productDetailsHashMap = transactionDBHelper.getTrxTransactionOrderItem(trxTransactionKey, true);
        }else {
            productDetailsHashMap = transactionDBHelper.getSaleItems(trxTransactionKey, true);
        }
        // The transaction, item map and customer key are stored in the shared app object before
        // the item fragment is created, and the helper is closed only after these stores.
        IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
        IvendPOSApp.getSingletonObject().setItemDetails(productDetailsHashMap);
        IvendPOSApp.getSingletonObject().setCustomerKey(trxTransaction.getCustomerKey());
        transactionDBHelper.close();
        initiateProductSelectionFragment(transactionType,trxTransaction);
    }
    /**
     * show fragment
     * @param transactionType transaction type
     * @param trxTransaction transaction to show
     */
    private void initiateProductSelectionFragment(String transactionType,TrxTransaction trxTransaction){

        // Replaces only the right panel with an item fragment for the chosen transaction, passing
        // its type, business date in UI format, POS code, user name and key, and adds the change
        // to the back stack.
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        String userNameStr = addProductTransactionDBHelper.getUserName();
        String posCodeStr = addProductTransactionDBHelper.getPOSIdByKey(trxTransaction.getPOSKey());
        addProductTransactionDBHelper.close();
        String businessDateStr = CommonMethods.getBusinessDateFormatForUI(trxTransaction.getBusinessDate());
        RefundExchangeItemFragment refundExchangeItemFragment = new RefundExchangeItemFragment();
        transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        Bundle bundle = new Bundle();
        bundle.putString("TransactionType", transactionType);
        bundle.putString("BusinessDate", businessDateStr);
        bundle.putString("POSCode", posCodeStr);
        bundle.putString("UserName", userNameStr);
        bundle.putString("TransactionID", trxTransaction.getTransactionKey());
        refundExchangeItemFragment.setArguments(bundle);
        transaction.replace(R.id.product_history_Fragment, refundExchangeItemFragment,"RefundExchangeItemFragment");
        transaction.addToBackStack(null);
        transaction.commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This flag is cleared on resume and set again in onWindowFocusChanged when the window
        // gains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When onPause or a focus loss saw the app go to the background, coming back launches the
        // login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // The background check runs before the superclass pause, while this activity is still the
        // resumed one.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }

        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Gaining focus sets the new-version flag; losing focus while the app is going to the
        // background sets the same flag as onPause.
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;

        } else if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling without calling super, so the back key never pops the
        // fragment entries added to the back stack here; it always voids and leaves through
        // onBackBtnClick.
        onBackBtnClick();
    }
}
