/*
 * Fills TrxTransaction objects with store, POS, warehouse, user, customer, discount and
 * sales-person data. The data comes from several database helpers and from the app-wide singleton
 * that holds the current transaction, customer key and cart items. One builder creates a new
 * transaction from scratch, and another re-stamps a transaction passed in with a fresh key and
 * context. The remaining public methods update the singleton's current transaction with totals,
 * delivery-package values or a changed customer's details. Each database helper is opened, queried
 * and closed inside a single method, and the transaction type string decides which Has* flag is
 * raised.
 */
package com.allaza.ivendpos.transaction.calculation;

import android.content.Context;

import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.CustomerFieldsData;
import com.allaza.ivendpos.datamodule.LayByPlan;
import com.allaza.ivendpos.datamodule.LbrUser;
import com.allaza.ivendpos.datamodule.SurchargeList;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.CustomerFragmentDbHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Keeps no state beyond the context; every method reads the current state from the app singleton
 * and the database each time it runs.
 */
public class FetchTransactionSaleData {
    private static final String TAG = "FetchTransactionSaleData";
    /**
     * Used only to construct SalesEditSurchargeCalculation when layby surcharges are built.
     */
    private Context context;
    public FetchTransactionSaleData(Context context) {
        this.context=context;
    }
    /**
     * Writes checkout totals into the singleton's current transaction and returns that same
     * object, or null when no transaction is current. Tax exemption is always reset to 0. The tax
     * code key comes from the cart's first item, and a null key is written when the cart is empty
     * or that item has no tax code data. Any exception is logged, and the object is returned with
     * whatever fields were set before the failure.
     */
    public TrxTransaction getTransactionData(double subTotal, double totaltax, double discountAmt,double totalAmt, int isSuspended){
        TrxTransaction trxTransaction;
        String  mTaxCodeKey  = null;
        trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();

        if(trxTransaction != null)
        {
            try {

                AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
                addProductTransactionDBHelper.open();

                // Customer name and key are refreshed only when a customer is selected; otherwise
                // the transaction keeps its previous customer values.
                if (IvendPOSApp.getSingletonObject().getCustomerKey() != null){

                    trxTransaction.setCustomerName(addProductTransactionDBHelper.getCustomerName(IvendPOSApp.getSingletonObject().getCustomerKey()));
                    trxTransaction.setCustomerKey(IvendPOSApp.getSingletonObject().getCustomerKey());

                }
                addProductTransactionDBHelper.close();
                LinkedHashMap<String, AddProductItemData> mItemDetails = IvendPOSApp.getSingletonObject().getItemDetails();
                if(mItemDetails != null && mItemDetails.size() >0) {

                    // tax code of the first item in the cart
                    Object maxEntry = new ArrayList(mItemDetails.keySet()).get(0);
                    AddProductItemData productItem = mItemDetails.get(maxEntry);
                    // LinkedHashMap keeps insertion order, so index 0 is the earliest-added item;
                    // the tax codes of later items are never consulted.
                    if (productItem.getTaxCodeData() != null)

                    {
                        // Looks up the same first entry again through the singleton, which gives
                        // the key held by productItem's tax code data.
                        mTaxCodeKey = IvendPOSApp.getSingletonObject().getItemDetails().get(new ArrayList<String>(IvendPOSApp.getSingletonObject().getItemDetails().keySet()).get(0)).getTaxCodeData().getTaxCodeKey();
                    }
                }

                trxTransaction.setIsSuspended(isSuspended);
                trxTransaction.setIsTaxExempt(0);
                trxTransaction.setSubTotal(subTotal);
                trxTransaction.setTaxCodeKey(mTaxCodeKey);
                trxTransaction.setTotalAmt(totalAmt);
                trxTransaction.setTotalTax(totaltax);
                trxTransaction.setDiscountAmt(discountAmt);
            }catch (Exception e){
                Mylog.e(TAG, e.getLocalizedMessage() );
            }
        }
        return trxTransaction;
    }
    /**
     * Changes the passed transaction in place and returns it as a new transaction. It gets a
     * timestamp key, today's date from CommonMethods as actual and created date, and store, POS,
     * warehouse, user and customer context read from the database. The business date is the stored
     * one converted from dd-MMM-yyyy to yyyy-MM-dd, or null if it does not parse. There is no
     * try/catch, so a database error or a null trxType propagates to the caller.
     */
    public TrxTransaction getTransactionDataRefExcFul( TrxTransaction trxTransaction,  String trxType, String previousActivity,  boolean keepDiscount) {
        String businessDate = CommonMethods.getDate();
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        String customerKey = IvendPOSApp.getSingletonObject().getCustomerKey();
        String customerId = addProductTransactionDBHelper.getCustomerIdByKey(customerKey);
        String customerName= addProductTransactionDBHelper.getCustomerName(customerKey);
        String customerEmailId= addProductTransactionDBHelper.getCustomerEmailId(customerKey);
        // When no login key is stored, the lookup yields the literal "xyz", which is then used as
        // the user key and passed to getUserId.
        String userKey = AppSharedPreferences.getString("LoginUserKey", "xyz");
        String rtlStoreId = addProductTransactionDBHelper.getRtlStoreId();
        String storeKey = addProductTransactionDBHelper.getRtlStoreKey();
        String warehouseKey = addProductTransactionDBHelper.getWarehouseKey();
        String warehouseId = addProductTransactionDBHelper.getWarehouseIdByKey(warehouseKey);
        String userId = addProductTransactionDBHelper.getUserId(userKey);
        String userName = addProductTransactionDBHelper.getUserName();
        String posKey = addProductTransactionDBHelper.getPOSKey();
        String posId = addProductTransactionDBHelper.getPOSIdByKey(posKey);
        String businessDateInit = addProductTransactionDBHelper.getBusinessDate();
        String warehouseDes = addProductTransactionDBHelper.getWarehouseDescription(warehouseKey);
        addProductTransactionDBHelper.close();
        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        invProductDBHelper.open();
        boolean isCashierAsSalesperson= invProductDBHelper.isCashierAsSalesperson();
        invProductDBHelper.close();
        trxTransaction.setTransactionKey(CommonMethods.getTimeStampForTransactionID());
        trxTransaction.setTrxType(trxType);
        trxTransaction.setActualDate(businessDate);
        trxTransaction.setBusinessDate(getBusinessDateFormat(businessDateInit));
        trxTransaction.setStoreKey(storeKey);
        trxTransaction.setUserKey(userKey);
        trxTransaction.setPOSKey(posKey);
        trxTransaction.setWarehouseKey(warehouseKey);
        trxTransaction.setWarehouseDes(warehouseDes);
        trxTransaction.setCreated(businessDate);
        // CreatedBy receives the user name here, whereas the from-scratch builder stores the user
        // key in CreatedBy.
        trxTransaction.setCreatedBy(userName);
        trxTransaction.setCustomerKey(customerKey);
        trxTransaction.setEmailId(customerEmailId);
        trxTransaction.setCustomerName(customerName);
        trxTransaction.setUserId(userId);
        trxTransaction.setWarehouseId(warehouseId);
        trxTransaction.setPOSId(posId);
        trxTransaction.setStoreId(rtlStoreId);
        trxTransaction.setCustomerId(customerId);
        // With keepDiscount false, every discount and coupon field is cleared; with true, the
        // passed transaction's discount and coupon carry over unchanged.
        if(!keepDiscount)
        {
            trxTransaction.setHasDiscountOverride(false);
            trxTransaction.setDisAllowed(false);
            trxTransaction.setDiscountAmt(0.00);
            trxTransaction.setDiscountPercent(0.0);
            trxTransaction.setCouponNumber(null);
            trxTransaction.setCouponSerialNumber(null);


        }
        trxTransaction.setPreviousActivity(previousActivity);
        // Sale attributes are always dropped and NewOrUpdate is set to 1, whatever the passed
        // transaction held before.
        trxTransaction.setSaleAttributeList(null);
        trxTransaction.setNewOrUpdate(1);
        // When the cashier-as-salesperson setting is on, the logged-in cashier's record is tried
        // first and the default sales person is the fallback. If both lookups return null, the
        // passed transaction's existing sales person stays in place.
        if (isCashierAsSalesperson){
            LbrUser salesPersonData =getCashierAsSalesPerson();
            if (salesPersonData!=null){
                trxTransaction.setSalesPersonData(salesPersonData);
            }else {
                salesPersonData = getSalesPersonDefault();
                if (salesPersonData!=null){
                    trxTransaction.setSalesPersonData(salesPersonData);
                }
            }
        }else {
            LbrUser salesPersonData = getSalesPersonDefault();
            if (salesPersonData!=null){
                trxTransaction.setSalesPersonData(salesPersonData);
            }
        }
        // Matching ignores case, so "refund" raises HasRefunds. Only the matching flag is set to
        // 1: flags already set on the passed transaction are not cleared, and an unknown type sets
        // none.
        if(trxType.equalsIgnoreCase("Sale")){
            trxTransaction.setHasSales(1);
        }
        else if (trxType.equalsIgnoreCase("Refund")){
            trxTransaction.setHasRefunds(1);
        }
        else  if (trxType.equalsIgnoreCase("Layby")){
            trxTransaction.setHasLayaways(1);
        }
        else if (trxType.equalsIgnoreCase("Special Order")){
            trxTransaction.setHasOrders(1);
        }
        else  if (trxType.equalsIgnoreCase("Quotation")){
            trxTransaction.setHasQuotations(1);
        }
        else  if (trxType.equalsIgnoreCase("Gift Certificate")){
            trxTransaction.setHasGiftCertificates(1);
        }
        else if (trxType.equalsIgnoreCase("Exchange")){
            trxTransaction.setHasSaleExchanges(1);
        }
        else if (trxType.equalsIgnoreCase("FulFillment")){
            trxTransaction.setHasDeliveries(1);
        }
        else if (trxType.equalsIgnoreCase("ARPayment")){
            trxTransaction.setHasARPayments(1);
        }
        // ARPayment clears surcharges and every discount and coupon field even when keepDiscount
        // is true, because this block runs after the keepDiscount check.
        if(trxType.equalsIgnoreCase("ARPayment"))
        {
            ArrayList<TrxTransactionSurcharge>trxTransactionSurcharges=null;
            trxTransaction.setTransactionSurchargeArr(trxTransactionSurcharges);
            trxTransaction.setHasDiscountOverride(false);
            trxTransaction.setDisAllowed(false);
            trxTransaction.setDiscountAmt(0.00);
            trxTransaction.setDiscountPercent(0.0);
            trxTransaction.setCouponNumber(null);
            trxTransaction.setCouponSerialNumber(null);
        }
        return trxTransaction;
    }
    /**
     * Builds a new transaction for the current customer and login context. The businessDate
     * argument becomes the actual, created and modified date. actualBusinesssDate must be in
     * dd-MMM-yyyy form and is converted to yyyy-MM-dd for the business date. The result is never
     * null: if a lookup throws, the error is logged and a partly filled object is returned.
     */
    public TrxTransaction getTransactionData( String transactionKey, String businessDate, String actualBusinesssDate, String trxType,String previousActivity)
    {
        String userId;
        LbrUser salesPersonData;
        TrxTransaction trxTransaction = new TrxTransaction();
        try
        {
            AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
            addProductTransactionDBHelper.open();
            String mCustomerKey = IvendPOSApp.getSingletonObject().getCustomerKey();
            String customerId = addProductTransactionDBHelper.getCustomerIdByKey(mCustomerKey);
            String customerName= addProductTransactionDBHelper.getCustomerName(mCustomerKey);
            String customerEmailId= addProductTransactionDBHelper.getCustomerEmailId(mCustomerKey);
            String mPOSKey = addProductTransactionDBHelper.getPOSKey();
            // As in the re-stamp path, a missing login key falls back to "xyz".
            String userKey = AppSharedPreferences.getString("LoginUserKey", "xyz");
            String rtlStoreId = addProductTransactionDBHelper.getRtlStoreId();
            String storeKey = addProductTransactionDBHelper.getRtlStoreKey();
            String warehouseKey = addProductTransactionDBHelper.getWarehouseKey();
            String warehouseId = addProductTransactionDBHelper.getWarehouseIdByKey(warehouseKey);
            String posId = addProductTransactionDBHelper.getPOSIdByKey(mPOSKey);
            userId = addProductTransactionDBHelper.getUserId(userKey);
            String warehouseDes = addProductTransactionDBHelper.getWarehouseDescription(warehouseKey);
            addProductTransactionDBHelper.close();
            InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
            invProductDBHelper.open();
            boolean isCashierAsSalesperson= invProductDBHelper.isCashierAsSalesperson();
            invProductDBHelper.close();
            CustomerFragmentDbHelper customerFragmentDbHelper = new CustomerFragmentDbHelper();
            customerFragmentDbHelper.open();
            // The discount lookup reads the customer key from the singleton again, which is the
            // same value held in mCustomerKey.
            double customerDiscountByKey=customerFragmentDbHelper.getCustomerDiscountByKey(IvendPOSApp.getSingletonObject().getCustomerKey());
            String loyaltyId=customerFragmentDbHelper.getCustomerLoyaltyID(mCustomerKey);
            // The loyalty flag is raised only for a non-empty ID, but the ID itself is stored
            // further down even when it is empty or null.
            boolean loyaltyIDData = StringUtils.isNullOrEmpty(loyaltyId);
            if (!loyaltyIDData)
            {
                trxTransaction.setLoyaltyCustomer(true);
            }
            boolean isTaxFree = customerFragmentDbHelper.isCustomerTaxFree(mCustomerKey);
            customerFragmentDbHelper.close();
                trxTransaction.setTransactionKey(transactionKey);
                trxTransaction.setTrxType(trxType);
                trxTransaction.setActualDate(businessDate);
                trxTransaction.setBusinessDate(getBusinessDateFormat(actualBusinesssDate));
                trxTransaction.setStoreKey(storeKey);
                trxTransaction.setWarehouseKey(warehouseKey);
                trxTransaction.setWarehouseDes(warehouseDes);
                trxTransaction.setCreated(businessDate);
                trxTransaction.setCreatedBy(userKey);
                trxTransaction.setCustomerKey(mCustomerKey);
                trxTransaction.setEmailId(customerEmailId);
                trxTransaction.setCustomerName(customerName);
                trxTransaction.setHasDiscountOverride(false);
                // A non-zero customer discount becomes a percentage discount with the amount left
                // at 0. For example, a stored discount of 10 gives DiscountPercent 10, DiscountAmt
                // 0.00 and DisOnPercent true. The float literal is widened to double, so this is
                // an exact comparison with zero.
                if (customerDiscountByKey!=0.0f)
                {
                    trxTransaction.setDisAllowed(true);
                    trxTransaction.setDiscountAmt(0.00d);
                    trxTransaction.setDiscountPercent(customerDiscountByKey);
                    trxTransaction.setDisOnPercent(true);
                }
                else
                {
                    trxTransaction.setDisAllowed(false);
                    trxTransaction.setDiscountAmt(0.00d);
                    trxTransaction.setDiscountPercent(0.00d);
                    trxTransaction.setDisOnPercent(false);
                }
                trxTransaction.setLoyaltyId(loyaltyId);
                trxTransaction.setModified(businessDate);
                trxTransaction.setModifiedBy(userKey);
                trxTransaction.setPOSKey(mPOSKey);
                trxTransaction.setUserKey(userKey);
                trxTransaction.setPreviousActivity(previousActivity);
                trxTransaction.setIsTaxFree(isTaxFree);
                trxTransaction.setUserId(userId);
                trxTransaction.setWarehouseId(warehouseId);
                trxTransaction.setPOSId(posId);
                trxTransaction.setStoreId(rtlStoreId);
                trxTransaction.setCustomerId(customerId);
                // Only Layby transactions get a plan. The store's default layaway plan is
                // preselected, and each of its surcharges is converted into a transaction
                // surcharge flagged with IsSurFrmLaybyFulfillment 1. With no default plan, neither
                // the plan nor the surcharge list is set. With a plan but no surcharges, the list
                // is set to null.
                if(trxType.equalsIgnoreCase("Layby"))
                {
                    LayByPlan laybyPlanPreSelect=getDefaultLaybyPlan();
                    SalesEditSurchargeCalculation surchargeCalculation= new SalesEditSurchargeCalculation(context);
                    ArrayList<TrxTransactionSurcharge> mTransactionSurcharge = null;
                    if(laybyPlanPreSelect!=null)
                    {
                        trxTransaction.setLaybyPlan(laybyPlanPreSelect);
                        ArrayList<String> lstString = null;
                        ArrayList<SurchargeList> mSurchargeDetail = null;
                        ItemEditDBHelper mItemEditDBHelper = new ItemEditDBHelper();
                        mItemEditDBHelper.open();
                        lstString = mItemEditDBHelper.getPmtLayawayPlanSurcharge(laybyPlanPreSelect.getLayawayPlanKey());
                        // Surcharge details are queried only when the plan has surcharge keys, and
                        // null entries in the returned list are skipped.
                        if( lstString != null && lstString.size()>0)
                        {
                            mSurchargeDetail = mItemEditDBHelper.getSurchargeDetails(lstString.toArray(new String[lstString.size()]));
                            Mylog.i("FetchTrxData", "SurchargeDetails size=" + (mSurchargeDetail != null ? mSurchargeDetail.size() : 0));
                            if( mSurchargeDetail != null && mSurchargeDetail.size()>0)
                            {
                                mTransactionSurcharge=new ArrayList<>();
                                for (int i = 0; i <mSurchargeDetail.size(); i++) {
                                    SurchargeList surchargeList=mSurchargeDetail.get(i);
                                    if (surchargeList!=null)
                                    {
                                        TrxTransactionSurcharge transactionSurcharge = surchargeCalculation.getTrxTransactionSurcharge(surchargeList);
                                        transactionSurcharge.setIsSurFrmLaybyFulfillment(1);
                                        mTransactionSurcharge.add(transactionSurcharge);
                                    }
                                }
                            }
                        }
                        mItemEditDBHelper.close();
                        trxTransaction.setTransactionSurchargeArr(mTransactionSurcharge);
                    }
                }
            // This follows the same sales-person rule as the re-stamp path; on this fresh object
            // nothing is set when both lookups return null.
            if (isCashierAsSalesperson){
                salesPersonData =getCashierAsSalesPerson();
                if (salesPersonData!=null){
                    trxTransaction.setSalesPersonData(salesPersonData);
                }else {
                   salesPersonData = getSalesPersonDefault();
                    if (salesPersonData!=null){
                        trxTransaction.setSalesPersonData(salesPersonData);
                    }
                }
            }else {
                salesPersonData = getSalesPersonDefault();
                if (salesPersonData!=null){
                    trxTransaction.setSalesPersonData(salesPersonData);
                }
            }
            // Only the flag matching trxType, compared case-insensitively, is set to 1; an
            // unrecognised type raises no flag.
            if(trxType.equalsIgnoreCase("Sale")){
                trxTransaction.setHasSales(1);
            }
            else if (trxType.equalsIgnoreCase("Refund")){
                trxTransaction.setHasRefunds(1);
            }
            else  if (trxType.equalsIgnoreCase("Layby")){
                trxTransaction.setHasLayaways(1);
            }
            else if (trxType.equalsIgnoreCase("Special Order")){
                trxTransaction.setHasOrders(1);
            }
            else  if (trxType.equalsIgnoreCase("Quotation")){
                trxTransaction.setHasQuotations(1);
            }
            else  if (trxType.equalsIgnoreCase("Gift Certificate")){
                trxTransaction.setHasGiftCertificates(1);
            }
            else if (trxType.equalsIgnoreCase("Exchange")){
                trxTransaction.setHasSaleExchanges(1);
            }
            else if (trxType.equalsIgnoreCase("FulFillment")){
                trxTransaction.setHasDeliveries(1);
            }
            else if (trxType.equalsIgnoreCase("ARPayment")){
                trxTransaction.setHasARPayments(1);
            }
        }
        catch (Exception e)
        {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return trxTransaction;
    }
    /**
     * Adds up the totals of surcharges marked pay-in-advance (1) whose amount type equals
     * IvendEnums.AmountType.Amount; all other surcharges contribute nothing. For example, a 5.00
     * surcharge meeting both conditions plus a 3.00 surcharge not paid in advance gives 5.00. A
     * null or empty list gives 0.0.
     */
    private double getAdvanceAmount(ArrayList<TrxTransactionSurcharge> mTransactionSurcharge) {
        double advanceAmt = 0.0;
        if (mTransactionSurcharge != null && mTransactionSurcharge.size() > 0)
        {

            for (int i = 0; i < mTransactionSurcharge.size(); i++) {
                TrxTransactionSurcharge trxTransactionSurcharge = mTransactionSurcharge.get(i);
                Mylog.i("FetchTrxData", "payinAdvance=" + trxTransactionSurcharge.getPayInAdvance());
                if(trxTransactionSurcharge != null && trxTransactionSurcharge.getPayInAdvance() ==1 && trxTransactionSurcharge.getAmountType() == IvendEnums.AmountType.Amount.getValue() ) {
                    advanceAmt += trxTransactionSurcharge.getTotal();
                }
            }
        }
        Mylog.i("FetchTrxData", "Advanceamt=" + advanceAmt);
        return advanceAmt;
    }

    /**
     * Reads the store's configured layaway plan key and loads that plan; a null or empty key
     * returns null without querying for a plan.
     */
    private LayByPlan getDefaultLaybyPlan() {
        LayByPlan laybyPlanPreSelect=null;
        ItemEditDBHelper mItemEditDBHelper = new ItemEditDBHelper();
        mItemEditDBHelper.open();
        String laybyPlanKeyFromRtlStore = mItemEditDBHelper.getLayawayPlanKeyFromRtlStore();
        if( laybyPlanKeyFromRtlStore != null && !laybyPlanKeyFromRtlStore.equals(""))
        {
            laybyPlanPreSelect = mItemEditDBHelper.getDefaultLayawayPlan(laybyPlanKeyFromRtlStore);
        }
        mItemEditDBHelper.close();
        return laybyPlanPreSelect;
    }

    /**
     * Loads the default sales person with its own short-lived helper; callers treat a null result
     * as no sales person to set.
     */
    private LbrUser getSalesPersonDefault() {
        LbrUser mSalesPersonData=null;
        ItemEditDBHelper mItemEditDBHelper = new ItemEditDBHelper();
        mItemEditDBHelper.open();
        mSalesPersonData = mItemEditDBHelper.getDefaultSalesPerson();
        mItemEditDBHelper.close();
        return mSalesPersonData;
    }

    /**
     * Looks up the logged-in user's sales-person record; here the preference default is null
     * rather than the "xyz" used by the other user-key reads.
     */
    private LbrUser getCashierAsSalesPerson() {
        LbrUser cashierAsSalesPerson=null;
        ItemEditDBHelper mItemEditDBHelper = new ItemEditDBHelper();
        mItemEditDBHelper.open();
        String loginUserKey = AppSharedPreferences.getString("LoginUserKey", null);
        cashierAsSalesPerson = mItemEditDBHelper.getSalesPersonList(loginUserKey);
        mItemEditDBHelper.close();
        return cashierAsSalesPerson;
    }

    /**
     * Converts a date written as day, three-letter English month and four-digit year into
     * year-month-day with a numeric month. Locale.ENGLISH keeps month abbreviations parsing the
     * same on devices set to other languages. Input that fails to parse, including null, is logged
     * and yields null.
     */
    public String getBusinessDateFormat(String date) {
        SimpleDateFormat originalDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat originalFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String formattedDate = null;
        try {
            Date AttDate = originalFormatter.parse(date);
            formattedDate = originalDateFormatter.format(AttDate);
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
        return formattedDate;
    }
    /**
     * Turns the singleton's current transaction into a delivery-package charge for the given
     * customer. Discount, loyalty, sales person, tax code, surcharge and advance amount are all
     * cleared, and HasDeliveries is raised. There is no null check on the current transaction, so
     * when none exists the exception is caught, logged, and null is returned.
     */
    public TrxTransaction getDeliveryPackageTransactionData(double subTotal,String customerKey, String previousActivity)
    {
        TrxTransaction trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
        try {

                    // The customer key comes from the argument, not from the singleton's selected
                    // customer.
                    trxTransaction.setCustomerKey(customerKey);

                    AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
                    addProductTransactionDBHelper.open();
                    String customerId = addProductTransactionDBHelper.getCustomerIdByKey(customerKey);
                    String customerName= addProductTransactionDBHelper.getCustomerName(customerKey);
                    String customerEmailId= addProductTransactionDBHelper.getCustomerEmailId(customerKey);
                    addProductTransactionDBHelper.close();
                    trxTransaction.setCustomerId(customerId);
                    trxTransaction.setCustomerName(customerName);
                    trxTransaction.setEmailId(customerEmailId);
                    trxTransaction.setHasDiscountOverride(false);
                    trxTransaction.setDisAllowed(false);
                    trxTransaction.setDiscountAmt(0.00d);
                    trxTransaction.setDiscountPercent(0.00d);
                    trxTransaction.setDisOnPercent(false);
                    trxTransaction.setIsSuspended(0);
                    trxTransaction.setLoyaltyId(null);
                    trxTransaction.setIsTaxExempt(0);
                    trxTransaction.setSalesPersonData(null);
                    trxTransaction.setSubTotal(subTotal);
                    trxTransaction.setTaxCodeKey(null);
                    // TotalAmt equals subTotal because tax, discount and surcharge are all zeroed
                    // here; a subtotal of 25.00 gives a total of 25.00.
                    trxTransaction.setTotalAmt(subTotal);
                    trxTransaction.setTotalSurchargeAmt(0.00d);
                    trxTransaction.setAdvanceAmt(0.00d);
                    trxTransaction.setTotalTax(0.00);
                    trxTransaction.setSaleAttributeList(null);
                    trxTransaction.setHasDeliveries(1);
                    trxTransaction.setPreviousActivity(previousActivity);
        }catch (Exception e){
            Mylog.e(TAG, e.getLocalizedMessage() );
        }

        return trxTransaction;
    }
    /**
     * Refreshes customer-dependent fields on the current transaction after the customer selection
     * changes. When no transaction exists, it calls the from-scratch builder with a new timestamp
     * key, today's date from CommonMethods, the caller's businessDate as the date to reformat, and
     * "CustomerSelection" as previous activity.
     */
    public void setCustomerPropertyAfterCustomerChange(String businessDate,String trxType)
    {
        TrxTransaction trxTransaction=IvendPOSApp.getSingletonObject().getTrxTransaction();
        if (trxTransaction!=null)
        {
            CustomerFragmentDbHelper customerFragmentDbHelper= new CustomerFragmentDbHelper();
            customerFragmentDbHelper.open();
            String customerKey = IvendPOSApp.getSingletonObject().getCustomerKey();
            CustomerFieldsData customerDetails = customerFragmentDbHelper.getCustomerDetails(customerKey);
            // When no details exist for the key, the transaction keeps its earlier customer fields
            // and discount.
            if(customerDetails!=null)
            {

                // Name parts are joined with no separator, and a null middle or last part is
                // skipped, so first name "firstname" and last name "lastname" give
                // "firstnamelastname".
                String customerName =customerDetails.getFirstName();
                if(customerDetails.getMiddleName()!=null)
                customerName+=customerDetails.getMiddleName();
               if(customerDetails.getLastName()!=null)
                customerName +=customerDetails.getLastName();
                trxTransaction.setCustomerName(customerName);
                trxTransaction.setCustomerId(customerDetails.getId());
                // A manual discount override takes precedence: the customer discount is reapplied
                // only when no override is set, using the same percentage rule as the from-scratch
                // builder.
                if (!trxTransaction.isHasDiscountOverride()) {
                    double customerDiscount = customerDetails.getCustomerDiscount();
                    if (customerDiscount != 0.0f) {
                        trxTransaction.setDisAllowed(true);
                        trxTransaction.setDiscountAmt(0.00d);
                        trxTransaction.setDiscountPercent(customerDiscount);
                        trxTransaction.setDisOnPercent(true);
                    } else {
                        trxTransaction.setDisAllowed(false);
                        trxTransaction.setDiscountAmt(0.00d);
                        trxTransaction.setDiscountPercent(0.00d);
                        trxTransaction.setDisOnPercent(false);
                    }
                }
                    // The loyalty ID is overwritten only when the new customer has one, so
                    // switching to a customer without an ID keeps the previous ID.
                    if (customerDetails.getLoyaltyId()!=null)
                    {
                        trxTransaction.setLoyaltyId(customerDetails.getLoyaltyId());
                    }
                    // Tax-free status is read again on every customer change, whether or not a
                    // discount override is in place.
                    trxTransaction.setIsTaxFree(customerFragmentDbHelper.isCustomerTaxFree(customerKey));
            }
            customerFragmentDbHelper.close();
        }
        else
        {
            String transactionId = CommonMethods.getTimeStampForTransactionID();
            String businessDateVal = CommonMethods.getDate();
             getTransactionData(transactionId,businessDateVal,businessDate,trxType,
                    "CustomerSelection");
        }
    }

}
