/*
 * Rebuilds a transaction's line items from a posted transaction and, for some transaction types,
 * regenerates its fulfillment plans. updatePostTransaction first lets
 * UpdateTransactionValidateHelper copy the posted data onto the TrxTransaction. It then converts
 * the items of one posted list into AddProductItemData entries keyed by product key and publishes
 * that ordered map on the IvendPOSApp singleton. The singleton's item-number counter is shared
 * state: it is reset to 1 at the start of each call and moved on whenever a duplicate product key
 * is met. Finally, addFulfillmentPlan turns the same map, through getPurchaseProductData and
 * getFulfillmentPlanKey, into fulfillment plans via SalesEditCalculation.
 */
package com.allaza.ivendpos.transactionPayment;

import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.PostTransaction;
import com.allaza.ivendpos.beans.PostTransactionItem;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.UpdateTransactionValidateHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.calculation.SalesEditCalculation;
import com.allaza.ivendpos.utility.CommonConstants;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

public class ValidateTransactionLogic {
    /**
     * Used only to build the SalesEditCalculation when plans are rebuilt.
     */
    private BaseActivity activity;
    /**
     * Compared case-insensitively against the CommonConstants TRX_TYPE values and handed to the
     * helper and the calculator; it must be non-null, because equalsIgnoreCase is called on it.
     */
    private String transactionType;
    /**
     * May be null; only the text "PreviewTransactionServer", in any letter case, changes the
     * fulfillment rule in updatePostTransaction.
     */
    private String previousActivity;

    public ValidateTransactionLogic(BaseActivity activity, String transactionType, String previousActivity) {
        this.activity = activity;
        this.transactionType = transactionType;
        this.previousActivity = previousActivity;
    }

    /**
     * Returns true on every path that completes. A null postTransaction leaves trxTransaction as
     * passed and publishes an empty item map, and plan rebuilding then stops at once because the
     * map is empty.
     */
    public boolean updatePostTransaction(TrxTransaction trxTransaction, PostTransaction postTransaction) {
        UpdateTransactionValidateHelper updateTransactionValidateHelper = new UpdateTransactionValidateHelper(IvendPOSApp.getAppContext(),transactionType);
        // Restarts the shared duplicate counter, so suffixes left over from an earlier transaction
        // do not carry into this one.
        IvendPOSApp.getSingletonObject().setItemIdNum(1);


        if (postTransaction !=null) {
            // The helper's return value replaces the local reference, so the reference key read
            // below and the fulfillment checks use the updated transaction.
            trxTransaction = updateTransactionValidateHelper.updateDataToTransaction(postTransaction,trxTransaction);
        }

        // Insertion order is kept, and addFulfillmentPlan later walks the items in this same
        // order.
        LinkedHashMap itemMap=new LinkedHashMap();
        // The lists are tried in a fixed order: sale, gift certificate, refund, layaway, sales
        // order, quotation, exchange, delivery. Only the first non-null, non-empty list is
        // converted, and the rest are ignored.
        if(postTransaction!=null &&
                postTransaction.getSaleItemList()!=null &&
                postTransaction.getSaleItemList().size()>0)
        {
            for(int i=0;i<postTransaction.getSaleItemList().size();i++)
            {
                // Null entries are skipped, but they still advance the index i that later feeds
                // the counter.
                PostTransactionItem postTrnsItem=postTransaction.getSaleItemList().get(i);
                if(postTrnsItem!=null)
                {
                    // Every converted item is tied to the transaction's reference key.
                    AddProductItemData purchaseProductData = updateTransactionValidateHelper.updateDataToProductData(postTrnsItem,transactionType,trxTransaction.getTransactionReferenceKey());
                    // A repeated product key gets a suffixed map key instead of overwriting the
                    // first entry. Example: items at index 0 and 2 both have key A. Index 0 is
                    // stored as A; index 2 reads counter 1, is stored as A-1 and sets the counter
                    // to 3, so a later repeat at index 4 becomes A-3.
                    if(itemMap.containsKey(purchaseProductData.getProductKey()))
                    {
                        // The duplicate gets a fresh random item key, so its line is distinct from
                        // the first item with the same product.
                        purchaseProductData.setTransactionItemKey(UUID.randomUUID().toString());
                        int itemId=IvendPOSApp.getSingletonObject().getItemIdNum();
                        itemMap.put(purchaseProductData.getProductKey()+"-"+itemId, purchaseProductData);
                        // The counter is set from the loop index plus one rather than incremented,
                        // so the next suffix depends on where this duplicate sits in the list.
                        IvendPOSApp.getSingletonObject().setItemIdNum(i+1);
                    }
                    else
                    {
                        // The first occurrence of a product key is stored under the plain key.
                        itemMap.put(purchaseProductData.getProductKey(), purchaseProductData);
                    }

                }
            }
        }
        else if(postTransaction!=null &&
                postTransaction.getGiftCertificateList()!=null &&
                postTransaction.getGiftCertificateList().size()>0)
        {
            // Gift certificates follow the same conversion and duplicate-key rule as sale items.
            for(int i=0;i<postTransaction.getGiftCertificateList().size();i++)
            {
                PostTransactionItem postTrnsItem=postTransaction.getGiftCertificateList().get(i);
                if(postTrnsItem!=null)
                {
                    AddProductItemData purchaseProductData = updateTransactionValidateHelper.updateDataToProductData(postTrnsItem,transactionType,trxTransaction.getTransactionReferenceKey());
                    if(itemMap.containsKey(purchaseProductData.getProductKey()))
                    {
                        purchaseProductData.setTransactionItemKey(UUID.randomUUID().toString());
                        int itemId=IvendPOSApp.getSingletonObject().getItemIdNum();
                        itemMap.put(purchaseProductData.getProductKey()+"-"+itemId, purchaseProductData);
                        IvendPOSApp.getSingletonObject().setItemIdNum(i+1);
                    }
                    else
                    {
                        itemMap.put(purchaseProductData.getProductKey(), purchaseProductData);
                    }

                }
            }
        }
        else if(postTransaction!=null &&
                postTransaction.getRefundItemList()!=null &&
                postTransaction.getRefundItemList().size()>0)
        {
            // Refund items follow the same per-item rule.
            for(int i=0;i<postTransaction.getRefundItemList().size();i++)
            {
                PostTransactionItem postTrnsItem=postTransaction.getRefundItemList().get(i);
                if(postTrnsItem!=null)
                {
                    AddProductItemData purchaseProductData = updateTransactionValidateHelper.updateDataToProductData(postTrnsItem,transactionType,trxTransaction.getTransactionReferenceKey());
                    if(itemMap.containsKey(purchaseProductData.getProductKey()))
                    {
                        purchaseProductData.setTransactionItemKey(UUID.randomUUID().toString());
                        int itemId=IvendPOSApp.getSingletonObject().getItemIdNum();
                        itemMap.put(purchaseProductData.getProductKey()+"-"+itemId, purchaseProductData);
                        IvendPOSApp.getSingletonObject().setItemIdNum(i+1);
                    }
                    else
                    {
                        itemMap.put(purchaseProductData.getProductKey(), purchaseProductData);
                    }

                }
            }
        }
        else if(postTransaction!=null &&
                postTransaction.getLayawayItemList()!=null &&
                postTransaction.getLayawayItemList().size()>0)
        {
            // Layaway items follow the same per-item rule.
            for(int i=0;i<postTransaction.getLayawayItemList().size();i++)
            {
                PostTransactionItem postTrnsItem=postTransaction.getLayawayItemList().get(i);
                if(postTrnsItem!=null)
                {
                    AddProductItemData purchaseProductData = updateTransactionValidateHelper.updateDataToProductData(postTrnsItem,transactionType,trxTransaction.getTransactionReferenceKey());
                    if(itemMap.containsKey(purchaseProductData.getProductKey()))
                    {
                        purchaseProductData.setTransactionItemKey(UUID.randomUUID().toString());
                        int itemId=IvendPOSApp.getSingletonObject().getItemIdNum();
                        itemMap.put(purchaseProductData.getProductKey()+"-"+itemId, purchaseProductData);
                        IvendPOSApp.getSingletonObject().setItemIdNum(i+1);
                    }
                    else
                    {
                        itemMap.put(purchaseProductData.getProductKey(), purchaseProductData);
                    }

                }
            }
        }else if(postTransaction!=null &&
                postTransaction.getSalesOrderList()!=null &&
                postTransaction.getSalesOrderList().size()>0)
        {
            // Sales order items follow the same per-item rule.
            for(int i=0;i<postTransaction.getSalesOrderList().size();i++)
            {
                PostTransactionItem postTrnsItem=postTransaction.getSalesOrderList().get(i);
                if(postTrnsItem!=null)
                {
                    AddProductItemData purchaseProductData = updateTransactionValidateHelper.updateDataToProductData(postTrnsItem,transactionType,trxTransaction.getTransactionReferenceKey());
                    if(itemMap.containsKey(purchaseProductData.getProductKey()))
                    {
                        purchaseProductData.setTransactionItemKey(UUID.randomUUID().toString());
                        int itemId=IvendPOSApp.getSingletonObject().getItemIdNum();
                        itemMap.put(purchaseProductData.getProductKey()+"-"+itemId, purchaseProductData);
                        IvendPOSApp.getSingletonObject().setItemIdNum(i+1);
                    }
                    else
                    {
                        itemMap.put(purchaseProductData.getProductKey(), purchaseProductData);
                    }

                }
            }
        }
        else if(postTransaction!=null &&
                postTransaction.getQuotationList()!=null &&
                postTransaction.getQuotationList().size()>0)
        {
            // Quotation items follow the same per-item rule.
            for(int i=0;i<postTransaction.getQuotationList().size();i++)
            {
                PostTransactionItem postTrnsItem=postTransaction.getQuotationList().get(i);
                if(postTrnsItem!=null)
                {
                    AddProductItemData purchaseProductData = updateTransactionValidateHelper.updateDataToProductData(postTrnsItem,transactionType,trxTransaction.getTransactionReferenceKey());
                    if(itemMap.containsKey(purchaseProductData.getProductKey()))
                    {
                        purchaseProductData.setTransactionItemKey(UUID.randomUUID().toString());
                        int itemId=IvendPOSApp.getSingletonObject().getItemIdNum();
                        itemMap.put(purchaseProductData.getProductKey()+"-"+itemId, purchaseProductData);
                        IvendPOSApp.getSingletonObject().setItemIdNum(i+1);
                    }
                    else
                    {
                        itemMap.put(purchaseProductData.getProductKey(), purchaseProductData);
                    }

                }
            }
        }
        else if(postTransaction!=null &&
                postTransaction.getExchangeList()!=null &&
                postTransaction.getExchangeList().size()>0)
        {
            // Exchange items follow the same per-item rule.
            for(int i=0;i<postTransaction.getExchangeList().size();i++)
            {
                PostTransactionItem postTrnsItem=postTransaction.getExchangeList().get(i);
                if(postTrnsItem!=null)
                {
                    AddProductItemData purchaseProductData = updateTransactionValidateHelper.updateDataToProductData(postTrnsItem,transactionType,trxTransaction.getTransactionReferenceKey());
                    if(itemMap.containsKey(purchaseProductData.getProductKey()))
                    {
                        purchaseProductData.setTransactionItemKey(UUID.randomUUID().toString());
                        int itemId=IvendPOSApp.getSingletonObject().getItemIdNum();
                        itemMap.put(purchaseProductData.getProductKey()+"-"+itemId, purchaseProductData);
                        IvendPOSApp.getSingletonObject().setItemIdNum(i+1);
                    }
                    else
                    {
                        itemMap.put(purchaseProductData.getProductKey(), purchaseProductData);
                    }

                }
            }
        }else if(postTransaction!=null &&
                postTransaction.getDeliveryList()!=null &&
                postTransaction.getDeliveryList().size()>0)
        {
            // Delivery items follow the same per-item rule.
            for(int i=0;i<postTransaction.getDeliveryList().size();i++)
            {
                PostTransactionItem postTrnsItem=postTransaction.getDeliveryList().get(i);
                if(postTrnsItem!=null)
                {
                    AddProductItemData purchaseProductData = updateTransactionValidateHelper.updateDataToProductData(postTrnsItem,transactionType,trxTransaction.getTransactionReferenceKey());
                    if(itemMap.containsKey(purchaseProductData.getProductKey()))
                    {
                        purchaseProductData.setTransactionItemKey(UUID.randomUUID().toString());
                        int itemId=IvendPOSApp.getSingletonObject().getItemIdNum();
                        itemMap.put(purchaseProductData.getProductKey()+"-"+itemId, purchaseProductData);
                        IvendPOSApp.getSingletonObject().setItemIdNum(i+1);
                    }
                    else
                    {
                        itemMap.put(purchaseProductData.getProductKey(), purchaseProductData);
                    }

                }
            }
        }
        // Replaces the item map held on the app singleton with the one just built, even when that
        // map is empty.
        IvendPOSApp.getSingletonObject().setItemDetails(itemMap);


        // Plans are rebuilt only for Sale, Special Order and Layby, and only when the transaction
        // already carries at least one fulfillment entry; for other types the fulfillment list is
        // left untouched.
        if((transactionType.equalsIgnoreCase(CommonConstants.TRX_TYPE_SALE)||
                        transactionType.equalsIgnoreCase(CommonConstants.TRX_TYPE_SPECIAL_ORDER)||
                        transactionType.equalsIgnoreCase(CommonConstants.TRX_TYPE_LAYBY))&&
                (!CommonUtils.isListEmptyOrNull(trxTransaction.getTrxTransactionFulfillmentArrayList()))){

            //fulfillment


            if(previousActivity!=null && previousActivity.equalsIgnoreCase("PreviewTransactionServer")) {

                //for edited order
                if(trxTransaction.getIsOrderEdited()==1) {
                    // Coming from the server preview, plans are rebuilt only when the order is
                    // flagged as edited (value 1); otherwise the existing list is kept.
                    addFulfillmentPlan(trxTransaction, itemMap);
                }

            }else{
                //other than edit order
                addFulfillmentPlan(trxTransaction, itemMap);
            }
        }

        return true;
    }

    /**
     * When there are items, the old list is cleared first, so the plans are rebuilt from scratch
     * and never appended. An
     * item that has a plan key gets a plan. For Special Order, an item without a key borrows the
     * key of another item with the same product key, such as "A-1" borrowing from "A". Any other
     * item is left without a plan.
     */
    private void addFulfillmentPlan(TrxTransaction trxTransaction, LinkedHashMap<String, AddProductItemData> itemMap) {

        // An empty or null map returns before the existing list is cleared, so the transaction's
        // current plans survive.
        if (itemMap == null || itemMap.size() == 0)
            return;
        trxTransaction.setTrxTransactionFulfillmentArrayList(null);
        // One calculator serves every item in this pass.
        SalesEditCalculation salesEditCalcObj = new SalesEditCalculation(activity);
        // Non-null here because the map was checked above; the order follows the map's insertion
        // order.
        ArrayList<AddProductItemData> arrPurDt= getPurchaseProductData(itemMap);
        for(int p = 0; p < arrPurDt.size(); p++) {
            // isNullOrEmptyKey decides whether the item already has a usable plan key.
            if(!StringUtils.isNullOrEmptyKey(arrPurDt.get(p).getFulfillmentPlanKey())){
                salesEditCalcObj.addFulfillmentPlan(trxTransaction, arrPurDt.get(p), transactionType);
            }else if(transactionType.equalsIgnoreCase(CommonConstants.TRX_TYPE_SPECIAL_ORDER)){

                    // The search covers the whole list, including items after this one, so an
                    // earlier keyless item can borrow from a later one.
                    String fulfillmentPlanKey=getFulfillmentPlanKey(arrPurDt, arrPurDt.get(p).getProductKey());
                    if(!StringUtils.isNullOrEmptyKey(fulfillmentPlanKey)) {
                        // The borrowed key is written onto the item itself before its plan is
                        // added.
                        arrPurDt.get(p).setFulfillmentPlanKey(fulfillmentPlanKey);
                        salesEditCalcObj.addFulfillmentPlan(trxTransaction, arrPurDt.get(p), transactionType);
                    }
                }
            }
    }

    /**
     * Scans in list order and returns the plan key of the first item whose product key matches,
     * ignoring case, and whose plan key is not empty; returns null when none does. The asking item
     * has no key, so it never matches itself.
     */
    private String getFulfillmentPlanKey(ArrayList<AddProductItemData> arrPurDt, String productId) {
        for(int j =0; j < arrPurDt.size(); j++) {
            if(arrPurDt.get(j).getProductKey().equalsIgnoreCase(productId) && !StringUtils.isNullOrEmptyKey(arrPurDt.get(j).getFulfillmentPlanKey())) {
                return arrPurDt.get(j).getFulfillmentPlanKey();
            }
        }
        return null;
    }

    /**
     * Copies the map's values into a list in insertion order; a null or empty map gives null
     * rather than an empty list.
     */
    private ArrayList<AddProductItemData> getPurchaseProductData(LinkedHashMap<String, AddProductItemData> itemMap) {
        if( itemMap == null || itemMap.size() == 0)
            return null;
        ArrayList<AddProductItemData> arrPurDt = new ArrayList<>();
        ArrayList itemList = new ArrayList(itemMap.keySet());
        for(int p = 0; p < itemList.size(); p++) {
            AddProductItemData tmpPurDt = itemMap.get(itemList.get(p));
            arrPurDt.add(tmpPurDt);
        }
        return arrPurDt;
    }

}
