/*
 * Computes the figures shown for the cart being edited (subtotal, discount, tax, surcharge and
 * grand total) from the item map and transaction held by the IvendPOSApp singleton. It also keeps
 * the transaction's fulfillment records in step with items that carry a fulfillment plan. A public
 * entry point copies the items into prdData and stores the transaction in a field, then walks
 * every item: item-level discounts, then a sale-level or customer discount, then tax, then item
 * surcharges, and after the loop fulfillment and transaction-level surcharges. The running figures
 * are instance fields that the helpers fill as side effects, so an entry point reads them only
 * after the grand total has been computed. The ERP type read in the constructor chooses between
 * two sets of sale-discount eligibility rules.
 */
package com.allaza.ivendpos.transaction.calculation;

import android.content.Context;

import com.allaza.ivendpos.autoFulfillment.TrxTransactionFulfillment;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.FulfillmentPlan;
import com.allaza.ivendpos.datamodule.ProductBottomUICalData;
import com.allaza.ivendpos.datamodule.SurchargeList;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

public class SalesEditCalculation {

    private static final String TAG = "SalesEditCalculation";
    /**
     * Running accumulators shared by the helper methods. They start at zero when the instance is
     * created and nothing in this class resets them, so each call made on one instance adds onto
     * the values left by earlier calls.
     */
    private double subTotal, totalDiscount, totalTax, totalSurchargeVal;
    private Context context;
    /**
     * Cart items in the insertion order of the singleton's item map, rebuilt by each entry point
     * before any helper that iterates it runs.
     */
    private ArrayList<AddProductItemData> prdData;
    /**
     * previousActivity is saved by the entry points for use in the surcharge calls and the
     * fulfillment check. erpSystemType is fixed for the life of the instance.
     */
    private String previousActivity, erpSystemType;
    /**
     * Transaction read from the singleton at the start of each calculation; the sale-discount,
     * fulfillment and surcharge helpers all read it from here.
     */
    private TrxTransaction trxTransaction;

    /**
     * Opens the item-edit database helper only long enough to read the enterprise ERP type, then
     * closes it. The "NAV" test in getTotalAmtTransaction depends on this value, and a null result
     * sends every item down the non-NAV rules.
     */
    public SalesEditCalculation(Context context) {
        this.context= context;
        ItemEditDBHelper itemEditDBHelper= new ItemEditDBHelper();
        itemEditDBHelper.open();
        erpSystemType= itemEditDBHelper.getERPSystemTypeFromEnterprise();
        itemEditDBHelper.close();
    }

    /**
     * Builds the bottom summary for the current cart. It returns null when the singleton has no
     * items, or when an exception is thrown before the result object is created.
     */
    public ProductBottomUICalData getBottomUICal(String transactionType , String previousActivity){
        ProductBottomUICalData productBottomUICalData= null;
        try {
            this.previousActivity= previousActivity;
            trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
            // Both null and an empty item map skip the calculation, so prdData stays as it was
            // from any earlier call.
            if (IvendPOSApp.getSingletonObject().getItemDetails()!=null && IvendPOSApp.getSingletonObject().getItemDetails().size()!=0){
                prdData= getPurchaseProductData(IvendPOSApp.getSingletonObject().getItemDetails());
                productBottomUICalData= new ProductBottomUICalData();
                // The match is case-insensitive. A gift certificate cart only adds or subtracts
                // item prices, so no discount, tax, surcharge or fulfillment logic runs for it.
                if (transactionType.equalsIgnoreCase("Gift Certificate")){
                    productBottomUICalData.setTotalAmt(getTotalAmtGCTransaction());
                }else {
                    productBottomUICalData.setTotalAmt(getTotalAmtTransaction(transactionType));
                }
                // These four setters must follow setTotalAmt, because the accumulators are only
                // filled while the total is being computed.
                productBottomUICalData.setSubTotal(subTotal);
                productBottomUICalData.setDiscountTotal(totalDiscount);
                productBottomUICalData.setTaxTotal(totalTax);
                productBottomUICalData.setTotalSurchargeVal(totalSurchargeVal);
            }
        }catch (Exception ex){
            Mylog.e(TAG, ex.getLocalizedMessage());
            ex.printStackTrace();
        }
        Mylog.i(TAG,"Total="+subTotal);
        return productBottomUICalData;
    }

    /**
     * Variant for Exchange and Fulfillment screens. The total here is made only of item and
     * transaction-level surcharges, so the discount and tax fields hold only what the surcharge
     * helpers added, plus anything left from earlier calls.
     */
    public ProductBottomUICalData getBottomUICalExchangeFul(String transactionType , String previousActivity){
        ProductBottomUICalData productBottomUICalData= null;
        try {
            this.previousActivity= previousActivity;
            trxTransaction = IvendPOSApp.getSingletonObject().getTrxTransaction();
            if (IvendPOSApp.getSingletonObject().getItemDetails()!=null && IvendPOSApp.getSingletonObject().getItemDetails().size()!=0){
                prdData= getPurchaseProductData(IvendPOSApp.getSingletonObject().getItemDetails());
                productBottomUICalData= new ProductBottomUICalData();
                productBottomUICalData.setTotalAmt(getTotalAmtTransactionExchangeFul(transactionType));
                productBottomUICalData.setSubTotal(subTotal);
                productBottomUICalData.setDiscountTotal(totalDiscount);
                productBottomUICalData.setTaxTotal(totalTax);
                productBottomUICalData.setTotalSurchargeVal(totalSurchargeVal);
            }
        }catch (Exception ex){
            Mylog.e(TAG, ex.getLocalizedMessage());
            ex.printStackTrace();
        }
        return productBottomUICalData;
    }

    /**
     * Sums item surcharges through getItemLevelSurchargeTotal, which also moves surcharge amounts
     * into subTotal and totalTax. Item prices are not added to this total.
     */
    private double getTotalAmtTransactionExchangeFul(String transactionType) {
        double total =0.0;
        for (int i=0;i<prdData.size();i++){
            total+= getItemLevelSurchargeTotal(prdData.get(i) ,transactionType);
        }
        // The transaction-level surcharge is added after the loop, and that call also updates
        // totalSurchargeVal and the stored transaction.
        total+= getSalesEditLevelSurchargeTotalExchangeFulfilment();
        return total;
    }

    /**
     * Signed sum of gift certificate prices. For example, items of 50 and 20 with type 0 or 1 and
     * one item of 10 with any other type give 50 + 20 - 10 = 60.
     */
    private double getTotalAmtGCTransaction() {
        double total=0.0;
        for (int i=0;i<prdData.size();i++){
            AddProductItemData addProductItemData= prdData.get(i);
            // Only the integer type decides the sign; quantity plays no part, so each line counts
            // as its unit price once.
            if (addProductItemData.getGcTrxTypeInt()== 0  || addProductItemData.getGcTrxTypeInt()== 1){
                total+= addProductItemData.getProductPrice();
            } else {
                total-= addProductItemData.getProductPrice();
            }
        }
        // Assigned rather than added, so subTotal equals this signed sum no matter what earlier
        // calls left in it.
        subTotal = total;
        return total;
    }

    /**
     * Returns the sum of every item's price after item-level discounts, which serves as the base
     * for a sale-level discount. It calls totalAfterItemLevelDiscount, so subTotal also grows by
     * the same sum; it returns 0 when there are no items.
     */
    public double getTotalAmountForDiscount() {
        LinkedHashMap<String , AddProductItemData> stringAddProductItemDataLinkedHashMap = IvendPOSApp.getSingletonObject().getItemDetails();
        double total =0.0;
        if (stringAddProductItemDataLinkedHashMap!=null && IvendPOSApp.getSingletonObject().getItemDetails().size()!=0){
            prdData= getPurchaseProductData(IvendPOSApp.getSingletonObject().getItemDetails());
            for (int i=0;i<prdData.size();i++){
                total+= totalAfterItemLevelDiscount(prdData.get(i));
            }
        }
        return total;
    }

    /**
     * Main grand-total loop. Each item adds its post-discount, post-tax amount plus its
     * surcharges, or only its surcharges when its discounted amount is exactly zero. After the
     * loop it adds fulfillment surcharges and transaction-level surcharges.
     */
    private double getTotalAmtTransaction(String transactionType) {
        double total=0.0;
        for (int i=0;i<prdData.size();i++){
            AddProductItemData addProductItemData= prdData.get(i);
            // Item-level net of tax for inclusive-taxed items; this call also adds the value into
            // subTotal.
            double totalAfterDis= totalAfterItemLevelDiscount(addProductItemData);
            // The same discounts worked on the gross unit price. It is passed on only as the base
            // for the amount added to totalDiscount.
            double totalAfterDisForSaleDis= totalAfterItemLevelDiscountForSaleDiscount(addProductItemData); // discount based on sale level
            // A line discounted to exactly zero skips the sale discount, the tax and
            // totalPostSaleDiscount, but still adds its surcharges in the else branch.
            if(totalAfterDis!=0.0){
                // With the "NAV" ERP type, an item can get a sale-level discount only if it has no
                // system discount percent and both discount flags of its product equal 1;
                // otherwise totalAfterDis passes through unchanged.
                if(erpSystemType!=null && erpSystemType.equalsIgnoreCase("NAV")){
                    if (addProductItemData.getSystemDiscountPercent() == 0
                            && addProductItemData.getInvProductData().getDiscountsAllowed() == 1
                            && addProductItemData.getInvProductData().getSaleDiscountsAllowed() == 1
                    ) {
                        // When the product is flagged to ignore discounted items for the sale
                        // discount, an item that already carries its own discount gets only the
                        // transaction's percent discount.
                        if(addProductItemData.getInvProductData().getIgnoreDiscountItemsForSaleDiscount()== 1){
                            if (!addProductItemData.isDisAllowed()){
                                // A missing tax code or a zero rate passes 0.0 as the rate, which
                                // only matters for the proportional amount-discount split.
                                if(addProductItemData.getTaxCodeData()!=null && addProductItemData.getTaxCodeData().getTaxRate()!=0.0){
                                    totalAfterDis= totalafterSaleLevelDiscount(totalAfterDis,
                                            trxTransaction,
                                            totalAfterDis,
                                            addProductItemData.getInvProductData().getIsInclusiveTaxed(),
                                            addProductItemData.getTaxCodeData().getTaxRate(),
                                            totalAfterDisForSaleDis);
                                } else {
                                    totalAfterDis= totalafterSaleLevelDiscount(totalAfterDis,
                                            trxTransaction,
                                            totalAfterDis,
                                            addProductItemData.getInvProductData().getIsInclusiveTaxed(),
                                            0.0,
                                            totalAfterDisForSaleDis);
                                }
                            } else{
                                // An item already discounted on its own gets only the
                                // transaction's percent discount, never a share of an amount
                                // discount.
                                totalAfterDis= getTotalAfterApplyingCustomerDiscount(totalAfterDis, totalAfterDisForSaleDis);
                            }
                        } else{
                            if (addProductItemData.getTaxCodeData()!=null && addProductItemData.getTaxCodeData().getTaxRate()!=0.0){
                                totalAfterDis= totalafterSaleLevelDiscount(totalAfterDis,
                                        trxTransaction,
                                        totalAfterDis,
                                        addProductItemData.getInvProductData().getIsInclusiveTaxed(),
                                        addProductItemData.getTaxCodeData().getTaxRate(),
                                        totalAfterDisForSaleDis);
                            } else {
                                totalAfterDis= totalafterSaleLevelDiscount(totalAfterDis,
                                        trxTransaction,
                                        totalAfterDis,
                                        addProductItemData.getInvProductData().getIsInclusiveTaxed(),
                                        0.0,
                                        totalAfterDisForSaleDis);
                            }
                        }
                    }
                } else{
                    // Non-NAV rule: the system discount percent is not checked, so both discount
                    // flags equal to 1 are enough for the sale discount to apply.
                    if(addProductItemData.getInvProductData().getDiscountsAllowed() == 1 && addProductItemData.getInvProductData().getSaleDiscountsAllowed() == 1){
                        if(addProductItemData.getInvProductData().getIgnoreDiscountItemsForSaleDiscount()== 1){
                            if (!addProductItemData.isDisAllowed()){
                                if(addProductItemData.getTaxCodeData()!=null && addProductItemData.getTaxCodeData().getTaxRate()!=0.0){
                                    totalAfterDis= totalafterSaleLevelDiscount(totalAfterDis,
                                            trxTransaction,
                                            totalAfterDis,
                                            addProductItemData.getInvProductData().getIsInclusiveTaxed(),
                                            addProductItemData.getTaxCodeData().getTaxRate(),
                                            totalAfterDisForSaleDis);
                                } else {
                                    totalAfterDis= totalafterSaleLevelDiscount(totalAfterDis,
                                            trxTransaction,
                                            totalAfterDis,
                                            addProductItemData.getInvProductData().getIsInclusiveTaxed(),
                                            0.0,
                                            totalAfterDisForSaleDis);
                                }
                            } else{
                                totalAfterDis= getTotalAfterApplyingCustomerDiscount(totalAfterDis,
                                        totalAfterDisForSaleDis);
                            }
                        } else {
                            if (addProductItemData.getTaxCodeData()!=null && addProductItemData.getTaxCodeData().getTaxRate()!=0.0){
                                totalAfterDis= totalafterSaleLevelDiscount(totalAfterDis,
                                        trxTransaction,
                                        totalAfterDis,
                                        addProductItemData.getInvProductData().getIsInclusiveTaxed(),
                                        addProductItemData.getTaxCodeData().getTaxRate(),
                                        totalAfterDisForSaleDis);
                            } else {
                                totalAfterDis= totalafterSaleLevelDiscount(totalAfterDis,
                                        trxTransaction,
                                        totalAfterDis,
                                        addProductItemData.getInvProductData().getIsInclusiveTaxed(),
                                        0.0,
                                        totalAfterDisForSaleDis);
                            }
                        }
                    }
                }
                // Tax is applied after every discount, so with a 15% rate a line discounted to 180
                // becomes 207, and 27 goes into totalTax.
                double priceWithTax= totalAfterDis;
                if (addProductItemData.getTaxCodeData()!=null && addProductItemData.getTaxCodeData().getTaxRate()!=0.0){
                    priceWithTax = itemTotalAfterTaxCal(totalAfterDis,
                            addProductItemData.getTaxCodeData().getTaxRate());
                }

                // Stores the pre-tax amount after the sale discount on the item itself, for later
                // use outside this calculation.
                addProductItemData.setTotalPostSaleDiscount(totalAfterDis);
                // Surcharges are added after tax, so they are not taxed here; their own tax is
                // handled inside getItemLevelSurchargeTotal.
                priceWithTax+=getItemLevelSurchargeTotal(addProductItemData,transactionType);

                total+=priceWithTax;
            } else {
                // Zero-value lines still add their surcharges.
                total+= getItemLevelSurchargeTotal(addProductItemData,transactionType);
            }
            // Fulfillment records are kept only for these three types, matched case-insensitively,
            // and only for items that have a fulfillment plan key.
            if (transactionType.equalsIgnoreCase("Sale")
                    || transactionType.equalsIgnoreCase("Special Order")
                    || transactionType.equalsIgnoreCase("Layby")){
                if (!StringUtils.isNullOrEmptyKey(addProductItemData.getFulfillmentPlanKey())){
                    // When the cart was opened from PreviewTransactionServer, the fulfillment
                    // records are rebuilt only if the transaction is flagged as edited (1);
                    // otherwise they are left as loaded.
                    if (previousActivity!=null && previousActivity.equalsIgnoreCase("PreviewTransactionServer")) {
                        if (trxTransaction.getIsOrderEdited() == 1) {
                            addFulfillmentPlan(trxTransaction, addProductItemData, transactionType);
                        }
                    } else{
                        addFulfillmentPlan(trxTransaction, addProductItemData, transactionType);
                    }
                }
            }
        }
        // Runs after the loop so that the fulfillments created or updated for this pass are
        // included in the surcharge base.
        if (!CommonUtils.isListEmptyOrNull(trxTransaction.getTrxTransactionFulfillmentArrayList())){
            total+= getFulfillmentSurchargeTotal(trxTransaction.getTrxTransactionFulfillmentArrayList());
        }
        // The transaction-level surcharge comes last; this call also sets totalSurchargeVal and
        // adds the surcharge tax into totalTax.
        total+= getSalesEditLevelSurchargeTotal(transactionType);

        return total;
    }

    /**
     * Attaches the item to a fulfillment for its plan. It reuses a fulfillment with the same plan
     * key (case-insensitive) or creates one, then takes the item out of fulfillments of other
     * plans and writes the list back to the transaction. It does nothing when the item has no plan
     * key.
     */
    public void addFulfillmentPlan(TrxTransaction trxTransaction, AddProductItemData addProductItemData, String transactionType){
        if (!StringUtils.isNullOrEmpty(addProductItemData.getFulfillmentPlanKey())){
            ItemEditDBHelper itemEditDBHelper= new ItemEditDBHelper();
            itemEditDBHelper.open();
            // Plan and plan surcharges are read and the helper closed before any list is touched,
            // so no database handle stays open during the list work.
            FulfillmentPlan fulfillmentPlan= itemEditDBHelper.getFulfillmentPlan(addProductItemData.getFulfillmentPlanKey());
            ArrayList<SurchargeList> surchargeLists= itemEditDBHelper.getInvFulfillmentPlanSurcharge(addProductItemData.getFulfillmentPlanKey());
            itemEditDBHelper.close();

            ArrayList<TrxTransactionFulfillment> trxTransactionFulfillmentArrayList;
            boolean isFulfillmentExist= false;
            int existingFulfillID=-1;
            // An empty or null list on the transaction starts a new list, so the first planned
            // item always creates a new fulfillment.
            if (!CommonUtils.isListEmptyOrNull(trxTransaction.getTrxTransactionFulfillmentArrayList())){
                trxTransactionFulfillmentArrayList = trxTransaction.getTrxTransactionFulfillmentArrayList();
                // look for a fulfillment that already uses this plan
                for (int i=0;i<trxTransaction.getTrxTransactionFulfillmentArrayList().size();i++){
                    if (trxTransaction.getTrxTransactionFulfillmentArrayList().get(i)!=null &&
                            trxTransaction.getTrxTransactionFulfillmentArrayList().get(i).getFulfillmentPlanKey()!=null &&
                            trxTransaction.getTrxTransactionFulfillmentArrayList().get(i).
                                    getFulfillmentPlanKey()
                                    .equalsIgnoreCase(fulfillmentPlan.getFulfillmentPlanKey())){
                        isFulfillmentExist = true;
                        existingFulfillID= i;
                        break;
                    }
                }
            } else {
                trxTransactionFulfillmentArrayList = new ArrayList<>();
            }
            // A match updates the existing record in place at its index; no match appends a new
            // fulfillment that carries the plan's surcharges.
            if (isFulfillmentExist){
                TrxTransactionFulfillment trxTransactionFulfillment = trxTransactionFulfillmentArrayList.get(existingFulfillID);
                trxTransactionFulfillment = updateFulfillmentPlan(trxTransaction, addProductItemData, trxTransactionFulfillment, transactionType);
                trxTransactionFulfillmentArrayList.set(existingFulfillID, trxTransactionFulfillment);
            }else{
                trxTransactionFulfillmentArrayList.add(addFulfillmentPlan(trxTransaction,
                        fulfillmentPlan, surchargeLists, addProductItemData, transactionType));
            }
            // Runs after the add or update, so an item moved from one plan to another ends up only
            // under its new plan, and any fulfillment left with no details is dropped.
            deleteExistingFulfillmentPlan(trxTransactionFulfillmentArrayList, fulfillmentPlan, addProductItemData.getTransactionItemKey());
            // Written back even when the list came from the transaction, so a new list created in
            // this call is attached.
            trxTransaction.setTrxTransactionFulfillmentArrayList(trxTransactionFulfillmentArrayList);
        }
    }

    /**
     * Updates or adds this item's detail inside an existing fulfillment and returns the same
     * fulfillment object. The fulfillment's surcharges and header fields stay unchanged.
     */
    private TrxTransactionFulfillment updateFulfillmentPlan(TrxTransaction trxTransaction, AddProductItemData addProductItemData, TrxTransactionFulfillment trxTransactionFulfillment, String transactionType) {
        TrxTransactionFulfillment transactionFulfillment = null;
        String key = trxTransactionFulfillment.getKey();
        ArrayList<TrxTransactionFulfillment.TransactionFulfillmentDetail> transactionFulfillmentDetails;
        int existingItemID =-1;
        boolean isItemExist= false;
        // Details are matched to the item by source detail key against the item's transaction item
        // key, case-insensitively.
        if (!CommonUtils.isListEmptyOrNull(trxTransactionFulfillment.getTransactionFulfillmentDetailArrayList())){
            transactionFulfillmentDetails = trxTransactionFulfillment.getTransactionFulfillmentDetailArrayList();
            for (int i=0;i<trxTransactionFulfillment.getTransactionFulfillmentDetailArrayList().size(); i++){
                // An item with no transaction item key never matches, so each call for it appends
                // another detail.
                if (!StringUtils.isNullOrEmpty(addProductItemData.getTransactionItemKey())) {
                    if (trxTransactionFulfillment.getTransactionFulfillmentDetailArrayList()!=null &&
                            trxTransactionFulfillment.getTransactionFulfillmentDetailArrayList().get(i).getSourceDetailKey()!=null &&
                            trxTransactionFulfillment.getTransactionFulfillmentDetailArrayList().get(i).getSourceDetailKey().
                                    equalsIgnoreCase(addProductItemData.getTransactionItemKey())) {
                        isItemExist = true;
                        existingItemID= i;
                        break;
                    }
                }
            }
        } else {
            transactionFulfillmentDetails = new ArrayList<>();
        }
        // Only quantity and subtotal are refreshed on an existing detail; its key, dates and
        // fulfilled or on-hold quantities are kept.
        if (isItemExist){
            double qty= addProductItemData.getTotalQuantity();
            double productPrice = addProductItemData.getProductPrice();
            if(addProductItemData.getInvProductData().getIsInclusiveTaxed() == 1){
                productPrice= getTaxInclusiveProductPrice(addProductItemData);
            }
            // Subtotal uses the unit price net of tax for inclusive-taxed items, so 11.50 at 15%
            // with quantity 2 gives 10 × 2 = 20.
            double finalPrice= productPrice * addProductItemData.getTotalQuantity();
            trxTransactionFulfillment.getTransactionFulfillmentDetailArrayList().
                    get(existingItemID).setQuantity(String.valueOf(qty));
            trxTransactionFulfillment.getTransactionFulfillmentDetailArrayList().
                    get(existingItemID).setSubTotal(finalPrice);
        }else {
            // The new detail is tied to the fulfillment through its key.
            transactionFulfillmentDetails.add(
                    getFulfillmentDetailCal(trxTransaction,
                            addProductItemData,
                            trxTransactionFulfillment.new TransactionFulfillmentDetail(),
                            key, transactionType));
            trxTransactionFulfillment.setTransactionFulfillmentDetailArrayList(transactionFulfillmentDetails);
        }
        transactionFulfillment= trxTransactionFulfillment;
        return transactionFulfillment;
    }

    /**
     * Creates a new open fulfillment for the plan, with warehouse, store, dates and transaction
     * key copied from the transaction. Its surcharges are worked out on this first item's amount,
     * and its detail list starts with this item alone.
     */
    private TrxTransactionFulfillment addFulfillmentPlan(TrxTransaction trxTransaction,
                                                         FulfillmentPlan fulfillmentPlan,
                                                         ArrayList<SurchargeList> surchargeLists,
                                                         AddProductItemData addProductItemData, String transactionType) {
        TrxTransactionFulfillment trxTransactionFulfillment= new TrxTransactionFulfillment();
        ArrayList<TrxTransactionFulfillment.TransactionFulfillmentDetail> transactionFulfillmentDetails;
        trxTransactionFulfillment.setFulfillmentPlanId(fulfillmentPlan.getId());
        trxTransactionFulfillment.setFulfillmentPlanKey(fulfillmentPlan.getFulfillmentPlanKey());
        trxTransactionFulfillment.setWarehouseId(trxTransaction.getWarehouseId());
        trxTransactionFulfillment.setWarehouseKey(trxTransaction.getWarehouseKey());
        trxTransactionFulfillment.setStoreId(trxTransaction.getStoreId());
        trxTransactionFulfillment.setStoreKey(trxTransaction.getStoreKey());
        trxTransactionFulfillment.setInventoryAllocationMethod(fulfillmentPlan.getInventoryAllocationMethod());
        // The has-surcharges flag is set from the plan's surcharge list as loaded, before the list
        // is turned into transaction surcharges.
        boolean isSurchargeExist = !CommonUtils.isListEmptyOrNull(surchargeLists);
        trxTransactionFulfillment.setHasSurcharges(isSurchargeExist);
        trxTransactionFulfillment.setStatus("Open");
        // Delivery, transaction and promised dates all take the transaction's actual date.
        trxTransactionFulfillment.setDeliveryDate(trxTransaction.getActualDate());
        trxTransactionFulfillment.setBusinessDate(trxTransaction.getBusinessDate());
        trxTransactionFulfillment.setTransactionDate(trxTransaction.getActualDate());
        trxTransactionFulfillment.setTransactionKey(trxTransaction.getTransactionKey());
        trxTransactionFulfillment.setPromisedDate(trxTransaction.getActualDate());
        // Address fields start as empty strings rather than null.
        trxTransactionFulfillment.setAddressId("");
        trxTransactionFulfillment.setAddressKey("");
        // A fresh random key per fulfillment; the details point back to their fulfillment through
        // it.
        String key = UUID.randomUUID().toString();
        trxTransactionFulfillment.setKey(key);

        // Surcharge amounts are worked out once, on the first item's line amount; items added
        // later through updateFulfillmentPlan do not recompute them.
        trxTransactionFulfillment.setTrxTransactionSurchargeArrayList(getFulfilmentTrxSurchargeCal(surchargeLists, addProductItemData));

        transactionFulfillmentDetails = new ArrayList<>();
        transactionFulfillmentDetails.add(getFulfillmentDetailCal(trxTransaction,
                addProductItemData,trxTransactionFulfillment.new TransactionFulfillmentDetail(),
                key, transactionType));
        trxTransactionFulfillment.setTransactionFulfillmentDetailArrayList(transactionFulfillmentDetails);
        return trxTransactionFulfillment;
    }

    /**
     * Fills a new fulfillment detail for one item. transactionType selects the source type, the
     * item's transaction item key becomes the source detail key used for later matching, and the
     * subtotal is the line amount net of inclusive tax.
     */
    private TrxTransactionFulfillment.TransactionFulfillmentDetail getFulfillmentDetailCal(
            TrxTransaction trxTransaction,
            AddProductItemData addProductItemData,
            TrxTransactionFulfillment.TransactionFulfillmentDetail transactionFulfillmentDetail,
            String key, String transactionType) {

        // Sale maps to 0, Special Order to 2, Layby to 4, and any other type leaves -1.
        int sourceType = -1;
        if (transactionType.equalsIgnoreCase("Sale")) {
            sourceType = 0;
        } else if (transactionType.equalsIgnoreCase("Special Order")) {
            sourceType = 2;
        } else if (transactionType.equalsIgnoreCase("Layby")) {
            sourceType = 4;
        }

        transactionFulfillmentDetail.setWarehouseId(trxTransaction.getWarehouseId());
        transactionFulfillmentDetail.setWarehouseKey(trxTransaction.getWarehouseKey());
        transactionFulfillmentDetail.setProductId(addProductItemData.getId());
        transactionFulfillmentDetail.setProductKey(addProductItemData.getProductKey());
        transactionFulfillmentDetail.setTransactionFulfillmentKey(key);
        transactionFulfillmentDetail.setSourceType(sourceType);
        transactionFulfillmentDetail.setSourceDetailKey(addProductItemData.getTransactionItemKey());
        transactionFulfillmentDetail.setProductDetailKey("");
        transactionFulfillmentDetail.setProductDetailNumber("");
        // Each detail gets its own random key, separate from the fulfillment key passed in.
        transactionFulfillmentDetail.setKey(UUID.randomUUID().toString());
        transactionFulfillmentDetail.setProductPromisedDate(trxTransaction.getActualDate());
        // Quantity is stored as the text form of a double, so 2 becomes "2.0".
        double qty= addProductItemData.getTotalQuantity();
        transactionFulfillmentDetail.setQuantity(String.valueOf(qty));
        // A new detail starts with nothing fulfilled and nothing on hold.
        transactionFulfillmentDetail.setQuantityFulfilled("0");
        transactionFulfillmentDetail.setQuantityOnHold("0");

        // For an inclusive-taxed item with a zero price, getTaxInclusiveProductPrice returns 0, so
        // the subtotal is 0.
        double productPrice = addProductItemData.getProductPrice();
        if(addProductItemData.getInvProductData().getIsInclusiveTaxed() == 1){
            productPrice= getTaxInclusiveProductPrice(addProductItemData);
        }
        double finalPrice= productPrice * addProductItemData.getTotalQuantity();
        transactionFulfillmentDetail.setSubTotal(finalPrice);
        return transactionFulfillmentDetail;
    }

    /**
     * Turns the plan's surcharges into transaction surcharges worked out on this item's line
     * amount. It returns null, not an empty list, when the plan has none, and null entries are
     * skipped.
     */
    private ArrayList<TrxTransactionSurcharge> getFulfilmentTrxSurchargeCal(ArrayList<SurchargeList> surcharges,
                                                                            AddProductItemData addProductItemData) {
        ArrayList<TrxTransactionSurcharge> trxTransactionSurchargeArrayList= null;
        ItemEditSurchargeCalculation itemEditSurchargeCalculation = new ItemEditSurchargeCalculation(context);
        if (!CommonUtils.isListEmptyOrNull(surcharges)){
            trxTransactionSurchargeArrayList = new ArrayList<>();
            for (int i=0;i<surcharges.size();i++){
                if (surcharges.get(i)!=null){
                    double productPrice = addProductItemData.getProductPrice();
                    if(addProductItemData.getInvProductData().getIsInclusiveTaxed() == 1){
                        productPrice= getTaxInclusiveProductPrice(addProductItemData);
                    }
                    // The base is the line amount, unit price net of inclusive tax times quantity,
                    // so 11.50 at 15% with quantity 3 gives 30.
                    productPrice= productPrice * addProductItemData.getTotalQuantity();
                    TrxTransactionSurcharge trxTransactionSurcharge = itemEditSurchargeCalculation.getItemLevelSurcharge(surcharges.get(i) , productPrice);
                    // Marks each surcharge with flag value 1 so it can be told apart from item and
                    // transaction-level surcharges.
                    trxTransactionSurcharge.setIsSurFrmLaybyFulfillment(1);
                    trxTransactionSurchargeArrayList.add(trxTransactionSurcharge);
                }
            }
        }
        return trxTransactionSurchargeArrayList;
    }

    /**
     * Removes the item's detail from every fulfillment whose plan key differs from the given plan,
     * at most one detail per fulfillment, then drops any fulfillment left with an empty detail
     * list.
     */
    public void deleteExistingFulfillmentPlan(ArrayList<TrxTransactionFulfillment> trxTransactionFulfillmentArrayList,
                                              FulfillmentPlan fulfillmentPlan, String transactionItemKey) {
        for (int i = 0; i < trxTransactionFulfillmentArrayList.size(); i++) {
            TrxTransactionFulfillment fulfillment= trxTransactionFulfillmentArrayList.get(i);
            // Fulfillments with the same plan key, or with no plan key, keep their details, but
            // they still go through the empty check below.
            if (fulfillment!=null && fulfillment.getFulfillmentPlanKey()!=null
                    && !fulfillment.getFulfillmentPlanKey()
                    .equalsIgnoreCase(fulfillmentPlan.getFulfillmentPlanKey())){
                if (!CommonUtils.isListEmptyOrNull(fulfillment.getTransactionFulfillmentDetailArrayList())){
                    for (int j=0 ; j<fulfillment.getTransactionFulfillmentDetailArrayList().size();j++){
                        TrxTransactionFulfillment.TransactionFulfillmentDetail transactionFulfillmentDetail
                                = fulfillment.getTransactionFulfillmentDetailArrayList().get(j);
                        if(transactionFulfillmentDetail!=null
                                && transactionFulfillmentDetail.getSourceDetailKey()!=null
                                && transactionFulfillmentDetail.getSourceDetailKey()
                                .equalsIgnoreCase(transactionItemKey)){
                            // Removing at index j and breaking at once avoids skipping the element
                            // that shifts into j.
                            fulfillment.getTransactionFulfillmentDetailArrayList().remove(j);
                            break;
                        }
                    }
                }
            }
            // Applies to every fulfillment in the list. The i-- makes the loop look at the element
            // that shifted into position i after the removal.
            if (fulfillment.getTransactionFulfillmentDetailArrayList().size()==0){
                trxTransactionFulfillmentArrayList.remove(i);
                i--;
            }
        }
    }

    /**
     * Mirror of deleteExistingFulfillmentPlan: it removes the item's detail only from fulfillments
     * that use the given plan, then drops emptied fulfillments. It does nothing on a null or empty
     * list.
     */
    public void deleteFulfillmentPlan(ArrayList<TrxTransactionFulfillment> trxTransactionFulfillmentArrayList,
                                      FulfillmentPlan fulfillmentPlan, String transactionItemKey) {
        if (!CommonUtils.isListEmptyOrNull(trxTransactionFulfillmentArrayList)) {
            for (int i = 0; i < trxTransactionFulfillmentArrayList.size(); i++) {
                TrxTransactionFulfillment fulfillment = trxTransactionFulfillmentArrayList.get(i);
                // Case-insensitive match on the plan key, the reverse of the test in
                // deleteExistingFulfillmentPlan.
                if (fulfillment != null && fulfillment.getFulfillmentPlanKey() != null
                        && fulfillment.getFulfillmentPlanKey()
                        .equalsIgnoreCase(fulfillmentPlan.getFulfillmentPlanKey())) {
                    if (!CommonUtils.isListEmptyOrNull(fulfillment.getTransactionFulfillmentDetailArrayList())) {
                        for (int j = 0; j < fulfillment.getTransactionFulfillmentDetailArrayList().size(); j++) {
                            TrxTransactionFulfillment.TransactionFulfillmentDetail transactionFulfillmentDetail
                                    = fulfillment.getTransactionFulfillmentDetailArrayList().get(j);
                            if (transactionFulfillmentDetail != null
                                    && transactionFulfillmentDetail.getSourceDetailKey() != null
                                    && transactionFulfillmentDetail.getSourceDetailKey()
                                    .equalsIgnoreCase(transactionItemKey)) {
                                fulfillment.getTransactionFulfillmentDetailArrayList().remove(j);
                                break;
                            }
                        }
                    }
                }
                // Runs for each fulfillment, so one that already had no details is removed even
                // when its plan key differs.
                if (fulfillment.getTransactionFulfillmentDetailArrayList().size() == 0) {
                    trxTransactionFulfillmentArrayList.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Line amount after item-level discounts, net of tax for inclusive-taxed items, also added
     * into subTotal. Example: inclusive price 115, quantity 2, rate 15 gives 200; a manual
     * discount of 10 leaves 190; a 5% system discount takes 10 of 200, leaving 180; a promotional
     * 5 leaves 175.
     */
    private double totalAfterItemLevelDiscount(AddProductItemData addProductItemData){
        double totalAfterDis =0.0;
        if (addProductItemData.getInvProductData().getIsInclusiveTaxed() == 1){
            if (addProductItemData.getTaxCodeData()!=null && addProductItemData.getTaxCodeData().getTaxRate()!=0.0){
                // Strips inclusive tax from the gross line: 115 × 2 / 1.15 = 200.
                double productPrice= addProductItemData.getProductPrice()*addProductItemData.getTotalQuantity() /
                        (1+(addProductItemData.getTaxCodeData().getTaxRate()/100));
                Mylog.e("SaleEditCalculation" , "productPrice="+productPrice);
                totalAfterDis= productPrice- getItemManualDiscount(addProductItemData);
                Mylog.e("SaleEditCalculation" , "extendedPrice="+totalAfterDis);
                // The system percent is taken on the net line before the manual discount, and only
                // while the remaining amount is above zero.
                if (addProductItemData.getSystemDiscountPercent()>0 && totalAfterDis>0){
                    totalAfterDis=  totalAfterDis - (productPrice* addProductItemData.getSystemDiscountPercent()/100);
                }
            } else {
                double productPriceVal= addProductItemData.getProductPrice()*addProductItemData.getTotalQuantity();
                totalAfterDis= productPriceVal- getItemManualDiscount(addProductItemData);
                if (addProductItemData.getSystemDiscountPercent()>0 && totalAfterDis>0){
                    totalAfterDis=totalAfterDis - (addProductItemData.getProductPrice()* addProductItemData.getTotalQuantity()*addProductItemData.getSystemDiscountPercent()/100);
                }
            }
        } else {
            double productPriceVal= addProductItemData.getProductPrice()*addProductItemData.getTotalQuantity();
            totalAfterDis= productPriceVal- getItemManualDiscount(addProductItemData);
            Mylog.i("SaleEditCalculation" , "DiscountPercent="+addProductItemData.getSystemDiscountPercent()+"DiscountAmt="+addProductItemData.getSystemDiscountAmt());
            if (addProductItemData.getSystemDiscountPercent()>0 && totalAfterDis>0){
                double systemDiscount = addProductItemData.getProductPrice() * addProductItemData.getTotalQuantity();
                double _systemDiscountPer = (systemDiscount * addProductItemData.getSystemDiscountPercent()) / 100;
                totalAfterDis = totalAfterDis - (_systemDiscountPer);
            }
        }
        // Promotional and coupon amounts are subtracted as stored, without any tax adjustment, and
        // only when positive.
        if (addProductItemData.getPromotionalDiscountAmt()>0){
            totalAfterDis= totalAfterDis- addProductItemData.getPromotionalDiscountAmt();
        }
        if(addProductItemData.getCouponDiscountAmt() >0){
            totalAfterDis= totalAfterDis- addProductItemData.getCouponDiscountAmt();
        }
        Mylog.i("SaleEditCalculation" , "extendedPrice="+totalAfterDis);
        Mylog.i("SaleEditCalculation" , "subTotal="+subTotal);
        // subTotal holds the item-level discounted amounts; sale-level discounts are tracked in
        // totalDiscount and never subtracted here.
        subTotal+=totalAfterDis;
        return totalAfterDis;
    }

    /**
     * The same chain of discounts as totalAfterItemLevelDiscount, but on the gross line with no
     * tax removal and no change to subTotal. Example: 115 × 2 = 230, minus manual 10, minus 5% of
     * 230 (11.5), minus promo 5, gives 203.5.
     */
    private double totalAfterItemLevelDiscountForSaleDiscount(AddProductItemData addProductItemData){
        double totalAfterDis =0.0;
        totalAfterDis= addProductItemData.getProductPrice()*addProductItemData.getTotalQuantity()
                - getItemManualDiscount(addProductItemData);
        if (addProductItemData.getSystemDiscountPercent()>0 && totalAfterDis>0){
            double systemDiscount = addProductItemData.getProductPrice() * addProductItemData.getTotalQuantity();
            double _systemDiscountPer = (systemDiscount * addProductItemData.getSystemDiscountPercent()) / 100;
            totalAfterDis = totalAfterDis - (_systemDiscountPer);
        }
        if (addProductItemData.getPromotionalDiscountAmt()>0){
            totalAfterDis= totalAfterDis- addProductItemData.getPromotionalDiscountAmt();
        }
        if(addProductItemData.getCouponDiscountAmt() >0){
            totalAfterDis= totalAfterDis- addProductItemData.getCouponDiscountAmt();
        }
        return totalAfterDis;
    }

    /**
     * Like totalAfterItemLevelDiscount without the promotional and coupon amounts and without
     * touching subTotal. It supplies each item's weight in the proportional split of an
     * amount-based sale discount.
     */
    private double totalAfterItemLevelDiscountFromAmt(AddProductItemData addProductItemData){
        double totalAfterDis =0.0;
        if (addProductItemData.getInvProductData().getIsInclusiveTaxed() == 1){
            if (addProductItemData.getTaxCodeData()!=null && addProductItemData.getTaxCodeData().getTaxRate()!=0.0){
                double productPrice= addProductItemData.getProductPrice()*addProductItemData.getTotalQuantity() /
                        (1+(addProductItemData.getTaxCodeData().getTaxRate()/100));
                totalAfterDis= productPrice- getItemManualDiscount(addProductItemData);
                if (addProductItemData.getSystemDiscountPercent()>0 && totalAfterDis>0){
                    totalAfterDis=  totalAfterDis - (productPrice* addProductItemData.getSystemDiscountPercent()/100);
                }
            } else {
                double productPriceVal= addProductItemData.getProductPrice()*addProductItemData.getTotalQuantity();
                totalAfterDis= productPriceVal- getItemManualDiscount(addProductItemData);
                if (addProductItemData.getSystemDiscountPercent()>0 && totalAfterDis>0){
                    totalAfterDis=totalAfterDis - (addProductItemData.getProductPrice()* addProductItemData.getTotalQuantity()*addProductItemData.getSystemDiscountPercent()/100);
                }
            }
        } else {
            double productPriceVal= addProductItemData.getProductPrice()*addProductItemData.getTotalQuantity();
            totalAfterDis= productPriceVal- getItemManualDiscount(addProductItemData);
            if (addProductItemData.getSystemDiscountPercent()>0 && totalAfterDis>0){
                totalAfterDis=totalAfterDis - (addProductItemData.getProductPrice()* addProductItemData.getTotalQuantity()*addProductItemData.getSystemDiscountPercent()/100);
            }
        }
        return totalAfterDis;
    }

    /**
     * Manual discount in the same tax basis as the line. For inclusive-taxed, non-exempt items
     * with a nonzero rate and an amount discount, tax is stripped using the tax code's getRate
     * value. Percent discounts, exempt codes and exclusive items return the stored amount
     * unchanged.
     */
    private double getItemManualDiscount(AddProductItemData addProductItemData){
        double discountAmt=0.0;
        if (addProductItemData.getInvProductData().getIsInclusiveTaxed() == 1){
            if (addProductItemData.isDisInPercent()){
                discountAmt= addProductItemData.getItemManualDiscountAmt();
            } else if (addProductItemData.getTaxCodeData()!=null && addProductItemData.getTaxCodeData().getTaxRate()!=0.0){
                if (addProductItemData.getTaxCodeData().getIsExempt()==1){
                    discountAmt= addProductItemData.getItemManualDiscountAmt();
                } else{
                    // For example, a 11.50 discount at rate 15 becomes 11.50 / 1.15 = 10.
                    discountAmt= addProductItemData.getItemManualDiscountAmt()/
                            (1+(addProductItemData.getTaxCodeData().getRate()/100));
                }
            } else {
                discountAmt= addProductItemData.getItemManualDiscountAmt();
            }
        } else{
            discountAmt= addProductItemData.getItemManualDiscountAmt();
        }
        return discountAmt;
    }

    /**
     * Adds tax on the discounted amount and records it in totalTax: 180 at 15% adds 27 and returns
     * 207. A zero rate returns the input with no tax.
     */
    private double itemTotalAfterTaxCal(double totalAfterDis, double taxRate){
        double productPriceWithTax= totalAfterDis;
        if (taxRate!=0.0) {
            double _taxAmt = totalAfterDis * taxRate/100;
            productPriceWithTax += _taxAmt;
            totalTax+= _taxAmt;
        }
        return productPriceWithTax;
    }

    /**
     * Item surcharge total for one line. Inclusive-taxed items use the unit price net of tax, and
     * Exchange or Fulfillment carts use a separate calculator method that takes no activity or
     * transaction type.
     */
    private double getItemLevelSurchargeTotal(AddProductItemData addProductItemData , String transactionType){
        ItemEditSurchargeCalculation itemEditSurchargeCalculation= new ItemEditSurchargeCalculation(context);
        double itemLevelSurchargeAmt= 0.0;
        // getTaxInclusiveProductPrice returns 0 for a zero price, so the surcharge base is then 0.
        if (addProductItemData.getInvProductData().getIsInclusiveTaxed() == 1){
            double productPrice = getTaxInclusiveProductPrice(addProductItemData);
            if ((transactionType.equalsIgnoreCase("Exchange") || transactionType.equalsIgnoreCase("Fulfillment"))){
                itemLevelSurchargeAmt= itemEditSurchargeCalculation.
                        getTotalSurchargeExchangeFulfillment(addProductItemData.getTransactionSurchargeArrayList(),
                                productPrice, addProductItemData.getTotalQuantity());
            } else {
                itemLevelSurchargeAmt= itemEditSurchargeCalculation.
                        getTotalSurcharge(addProductItemData.getTransactionSurchargeArrayList(),
                                productPrice, addProductItemData.getTotalQuantity(), transactionType, previousActivity , false);
            }

        } else {
            if ((transactionType.equalsIgnoreCase("Exchange") || transactionType.equalsIgnoreCase("Fulfillment"))){
                itemLevelSurchargeAmt= itemEditSurchargeCalculation.
                        getTotalSurchargeExchangeFulfillment(addProductItemData.getTransactionSurchargeArrayList(),
                                addProductItemData.getProductPrice(), addProductItemData.getTotalQuantity());
            } else {
                itemLevelSurchargeAmt= itemEditSurchargeCalculation.
                        getTotalSurcharge(addProductItemData.getTransactionSurchargeArrayList(),
                                addProductItemData.getProductPrice(), addProductItemData.getTotalQuantity(),
                                transactionType, previousActivity, false);
            }

        }
        // subTotal gets the surcharge without its tax and totalTax gets the tax. For example, a
        // surcharge of 11 with 1 of tax adds 10 to subTotal and 1 to totalTax, while the caller
        // adds the full 11 to the grand total.
        subTotal += itemLevelSurchargeAmt;
        totalTax += itemEditSurchargeCalculation.getSurchargeTaxAmount();
        subTotal -= itemEditSurchargeCalculation.getSurchargeTaxAmount();
        return itemLevelSurchargeAmt;
    }

    /**
     * Transaction-level surcharge for Exchange and Fulfillment carts. Unlike
     * getSalesEditLevelSurchargeTotal, no surcharge tax is added into totalTax here.
     */
    private double getSalesEditLevelSurchargeTotalExchangeFulfilment() {
        SalesEditSurchargeCalculation salesSurchargeCal = new SalesEditSurchargeCalculation(context);
        // Computed from the transaction read at the start of the calculation, before the singleton
        // is read again below.
        double editSurchargeTotal = salesSurchargeCal.getSalesEditTotalSurchargeExchangeFul(trxTransaction.getTransactionSurchargeArr());
        TrxTransaction trnsactionRefreshed = IvendPOSApp.getSingletonObject().getTrxTransaction();
        ArrayList<TrxTransactionSurcharge> transactionSurcharges;
        // rebuild the transaction-level surcharges of the current transaction
        if(trnsactionRefreshed!= null) {
            // The summary's surcharge figure is set only when the singleton still holds a
            // transaction; otherwise totalSurchargeVal keeps its earlier value.
            totalSurchargeVal= editSurchargeTotal;
            if (trnsactionRefreshed.getTransactionSurchargeArr()!=null &&
                    trnsactionRefreshed.getTransactionSurchargeArr().size()>0){
                transactionSurcharges= new ArrayList<>();
                for (int k=0;k<trnsactionRefreshed.getTransactionSurchargeArr().size();k++) {
                    transactionSurcharges.add(salesSurchargeCal.getTrxTransactionSurcharge(
                            trnsactionRefreshed.getTransactionSurchargeArr().get(k)));
                }
                // Each stored surcharge is replaced with the calculator's rebuilt copy; an empty
                // list is replaced by null.
                trnsactionRefreshed.setTransactionSurchargeArr(transactionSurcharges);

            } else{
                trnsactionRefreshed.setTransactionSurchargeArr(null);
            }
            trnsactionRefreshed.setTotalSurchargeAmt(totalSurchargeVal);
            // Stores the transaction held in the field back into the singleton, the same one read
            // at the start of the calculation.
            IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
        }

        return editSurchargeTotal;
    }

    /**
     * Transaction-level surcharge for normal carts, using previousActivity and the transaction
     * type. It also stores the rebuilt surcharge list and total on the singleton's transaction.
     */
    private double getSalesEditLevelSurchargeTotal(String transactionType) {
        SalesEditSurchargeCalculation salesSurchargeCal = new SalesEditSurchargeCalculation(context);
        double editSurchargeTotal = salesSurchargeCal.getSalesEditTotalSurcharge(trxTransaction.getTransactionSurchargeArr(),
                previousActivity, transactionType, false);
        // add the tax charged on the surcharges
        totalTax += salesSurchargeCal.getSurchargeTax();
        TrxTransaction trnsactionRefreshed = IvendPOSApp.getSingletonObject().getTrxTransaction();
        ArrayList<TrxTransactionSurcharge> transactionSurcharges;
        // rebuild the transaction-level surcharges of the current transaction
        if(trnsactionRefreshed!= null) {
            totalSurchargeVal= editSurchargeTotal;
            if (trnsactionRefreshed.getTransactionSurchargeArr()!=null &&
                    trnsactionRefreshed.getTransactionSurchargeArr().size()>0){
                transactionSurcharges= new ArrayList<>();
                for (int k=0;k<trnsactionRefreshed.getTransactionSurchargeArr().size();k++) {
                    transactionSurcharges.add(salesSurchargeCal.getTrxTransactionSurcharge(
                            trnsactionRefreshed.getTransactionSurchargeArr().get(k)));
                }
                trnsactionRefreshed.setTransactionSurchargeArr(transactionSurcharges);

            } else{
                trnsactionRefreshed.setTransactionSurchargeArr(null);
            }
            trnsactionRefreshed.setTotalSurchargeAmt(totalSurchargeVal);
            IvendPOSApp.getSingletonObject().setTrxTransaction(trxTransaction);
        }

        return editSurchargeTotal;
    }

    /**
     * Applies the transaction's discount to one line. A percent discount takes that percent of the
     * line; an amount discount takes the line's proportional share; with no transaction discount
     * only the percent customer rule applies. totalDiscVal, the gross discounted line, is only the
     * base for the reported percent discount.
     */
    private double totalafterSaleLevelDiscount(double totalAfterDis, TrxTransaction trxTransaction,
                                               double extendedPrice, int _isInclusiveTaxed,
                                               double taxRate, double totalDiscVal){
        double totalDiscountedValue= totalAfterDis;
        if(trxTransaction!=null) {
            if (trxTransaction.isDisAllowed()) {
                if (trxTransaction.isDisOnPercent()) {
                    Mylog.i("SalesEditCalculation", "SaleDiscount=" + trxTransaction.getDiscountPercent());
                    // For example, 10% on a line of 180 leaves 162, and totalDiscount grows by 10%
                    // of totalDiscVal, such as 20 for a gross line of 200.
                    double _discountPer = (totalAfterDis * trxTransaction.getDiscountPercent()) / 100;
                    totalDiscountedValue = totalAfterDis - (_discountPer);
                    totalDiscount+= (totalDiscVal * trxTransaction.getDiscountPercent())/100;
                } else {
                    Mylog.i("SalesEditCalculation", "SaleDiscount Amt=" + trxTransaction.getDiscountAmt());
                    // extendedPrice is the same value as totalAfterDis at every call in this
                    // class, so the share is weighed on the item-discounted line.
                    double _discountAmt = extendedPrice;
                    double discountAmount = getProportionalDiscountAmt(trxTransaction.getDiscountAmt(),
                            _discountAmt, _isInclusiveTaxed, taxRate, prdData);
                    totalDiscountedValue = totalAfterDis - (discountAmount);
                    // Assigned rather than added, so the reported discount is the whole
                    // transaction amount whichever line runs last.
                    totalDiscount= trxTransaction.getDiscountAmt();
                }
            } else{
                // Covers a transaction that allows no discount;
                // getTotalAfterApplyingCustomerDiscount then returns the line unchanged.
                totalDiscountedValue= getTotalAfterApplyingCustomerDiscount(totalAfterDis, totalDiscVal);
            }
        } else {
            totalDiscountedValue= getTotalAfterApplyingCustomerDiscount(totalAfterDis, totalDiscVal);
        }
        return totalDiscountedValue;
    }

    /**
     * Splits a sale-level discount amount across lines by weight. For example, a discount of 30, a
     * line of 200 and a base of 600 give 30 × 200 / 600 = 10. A zero base returns 0.
     */
    public double getProportionalDiscountAmt(double discountAmt , double _discountAmt,
                                             int isInclusiveTaxed, double taxRate,
                                             ArrayList<AddProductItemData> prdData){
        double proportionalDiscountedAmt= 0.0;
        // The base is recomputed from every item on each call, so the cost of the calculation
        // grows with the square of the item count.
        double itemSubTotal= getProportionalAmt(prdData);
        if (itemSubTotal!=0){
            if (isInclusiveTaxed==1 && taxRate==0.0){
                proportionalDiscountedAmt= (discountAmt* _discountAmt)/itemSubTotal;
                proportionalDiscountedAmt= proportionalDiscountedAmt/ (1+(taxRate/100));
            } else{
                proportionalDiscountedAmt= (discountAmt* _discountAmt)/itemSubTotal;
            }
        }
        return proportionalDiscountedAmt;
    }

    /**
     * Sum of each item's discounted line without promotional or coupon amounts, counting only
     * products whose sale-discount flag equals 1. The discounts-allowed flag and the NAV rules are
     * not checked here.
     */
    private double getProportionalAmt(ArrayList<AddProductItemData> addProductItemData){
        double itemSubTotal=0.0;
        if (addProductItemData!=null && addProductItemData.size()!=0){
            for (int i=0;i<addProductItemData.size();i++){
                if (addProductItemData.get(i).getInvProductData().getSaleDiscountsAllowed() == 1) {
                    itemSubTotal+= totalAfterItemLevelDiscountFromAmt(addProductItemData.get(i));
                }
            }
        }
        return itemSubTotal;
    }

    /**
     * Applies the transaction's discount percent only when the transaction allows discounts and
     * the discount is a percent; in every other case the line comes back unchanged and
     * totalDiscount is left alone.
     */
    private double getTotalAfterApplyingCustomerDiscount(double totalAfterDis, double totalDiscVal){
        double totalDiscountedValue= 0.0;
        double discountedAmt= 0.0;
        // trxTransaction here is the field, not a parameter, so it reflects the transaction read
        // by the entry point.
        if (trxTransaction !=null && trxTransaction.isDisAllowed() && trxTransaction.isDisOnPercent()) {
            discountedAmt= (totalAfterDis * trxTransaction.getDiscountPercent()) /100;
            totalDiscount+= (totalDiscVal * trxTransaction.getDiscountPercent())/100;
        }
        totalDiscountedValue = totalAfterDis - discountedAmt;
        return totalDiscountedValue;
    }

    /**
     * Copies the map values into a list in the map's insertion order, so items keep the order in
     * which they were added to the cart.
     */
    private ArrayList<AddProductItemData> getPurchaseProductData(LinkedHashMap<String,AddProductItemData> itemDetails) {
        ArrayList<AddProductItemData>  cartProductData = new ArrayList<>();
        ArrayList<String > productKey = new ArrayList<>(itemDetails.keySet());
        if (productKey.size()!=0) {
            for (int i = 0; i < productKey.size(); i++) {
                cartProductData.add(itemDetails.get(productKey.get(i)));
            }
        }
        return cartProductData;
    }

    /**
     * Unit price net of inclusive tax: 11.50 at 15% gives 10. It returns 0 for exclusive-taxed
     * items and for a zero price, and the gross price when there is no tax code or the rate is
     * zero.
     */
    private double getTaxInclusiveProductPrice(AddProductItemData addProductItemData){
        double productPrice = 0.0;
        if (addProductItemData.getInvProductData().getIsInclusiveTaxed() == 1 && addProductItemData.getProductPrice() != 0.0){
            if (addProductItemData.getTaxCodeData()!=null && addProductItemData.getTaxCodeData().getTaxRate()!=0.0){
                Double tax = 1+ (addProductItemData.getTaxCodeData().getTaxRate()/100);
                productPrice= addProductItemData.getProductPrice() / tax;
            } else{
                productPrice= addProductItemData.getProductPrice();
            }
        }
        return productPrice;
    }

    /**
     * Sums surcharges for each fulfillment that has both surcharges and details, each one worked
     * on the sum of that fulfillment's detail subtotals. One calculator is used for every
     * surcharge, and its surcharge tax is read once after the loop.
     */
    private double getFulfillmentSurchargeTotal(ArrayList<TrxTransactionFulfillment> trxTransactionFulfillmentArrayList) {
        ItemEditSurchargeCalculation itemEditSurchargeCalculation= new ItemEditSurchargeCalculation(context);
        double finalSurcharge= 0.0;
        for (int i=0;i<trxTransactionFulfillmentArrayList.size();i++){
            TrxTransactionFulfillment fulfillment= trxTransactionFulfillmentArrayList.get(i);
            if (!CommonUtils.isListEmptyOrNull(fulfillment.getTrxTransactionSurchargeArrayList())
                    && !CommonUtils.isListEmptyOrNull(fulfillment.getTransactionFulfillmentDetailArrayList())) {
                // Fulfillment surcharges are based on stored detail subtotals, which are net of
                // inclusive tax, not on the discounted amounts used for the grand total.
                double fulAllItemSubTotal= getFulAllItemSubTotal(fulfillment.getTransactionFulfillmentDetailArrayList());
                for (TrxTransactionSurcharge trxTransactionSurcharge: fulfillment.getTrxTransactionSurchargeArrayList()){
                    finalSurcharge+=itemEditSurchargeCalculation.getSurchargeTotalVal(trxTransactionSurcharge, fulAllItemSubTotal);
                }
            }
        }
        // As with item surcharges, subTotal gets the amount net of surcharge tax and the tax goes
        // to totalTax.
        subTotal += finalSurcharge;
        totalTax += itemEditSurchargeCalculation.getSurchargeTaxAmount();
        subTotal -= itemEditSurchargeCalculation.getSurchargeTaxAmount();
        return finalSurcharge;
    }

    /**
     * Plain sum of detail subtotals; an empty list gives 0, and the caller has already excluded
     * null or empty lists.
     */
    private double getFulAllItemSubTotal(ArrayList<TrxTransactionFulfillment.TransactionFulfillmentDetail> transactionFulfillmentDetailArrayList) {
        double finalSurchAmount=0.0;
        for (TrxTransactionFulfillment.TransactionFulfillmentDetail transactionFulfillmentDetail:
                transactionFulfillmentDetailArrayList){
            finalSurchAmount+= transactionFulfillmentDetail.getSubTotal();
        }
        return finalSurchAmount;
    }

}
