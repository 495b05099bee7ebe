/*
 * Turns posted transaction data, whose amounts arrive as strings, into the app's typed models:
 * header totals, discount and sales person go onto a TrxTransaction, and each posted line becomes
 * an AddProductItemData. Ids in the posted data are resolved to records through local database
 * helpers. The trxType given to the constructor decides how signs are handled on header amounts
 * and which attribute definitions are loaded. The per-call transType decides how locations and
 * serial or batch numbers are resolved for a line. Each public method opens its own helpers and
 * closes them in finally. On any exception it logs the error and returns the object as far as it
 * was filled.
 */
package com.allaza.ivendpos.dbhelper;

import android.content.Context;

import com.allaza.ivendpos.beans.PostTransaction;
import com.allaza.ivendpos.beans.PostTransactionItem;
import com.allaza.ivendpos.beans.TransactionSurcharge;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.datamodule.SurchargeList;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.ArrayList;

/**
 * Keeps no database connection between calls, so one instance can convert a header and any number
 * of lines for the same trxType.
 */
public class UpdateTransactionValidateHelper {

    /**
     * Compared case-insensitively with "Gift Certificate" and passed to the attribute queries. A
     * null value makes updateDataToTransaction fail at that first comparison, and the catch then
     * leaves trxTransaction unchanged.
     */
    private String trxType;
    private Context context;
    private static final String TAG = UpdateTransactionValidateHelper.class.getName();
    /**
     * Only stores its arguments; no database work happens until a conversion method is called.
     */
    public UpdateTransactionValidateHelper(Context context,String trxType){
        this.context = context;
        this.trxType = trxType;
    }

    /**
     * Writes posted header values onto the passed trxTransaction in place and returns that same
     * instance. A field whose string is null or blank keeps its current value. A value that does
     * not parse, such as "abc", throws inside the try and is only logged. Fields written before
     * the failure stay changed and the later ones are skipped, so the result can be partly
     * updated.
     */
    public TrxTransaction updateDataToTransaction(PostTransaction postTransaction,TrxTransaction trxTransaction){
        ItemEditDBHelper itemEditDBHelper = null;
        try {
            // The helper is needed only for the sales person lookup below, but it is opened first
            // so that finally can close it on every path.
            itemEditDBHelper = new ItemEditDBHelper();
            itemEditDBHelper.open();
            // For gift certificates, subtotal and total keep their sign and only tax has minus
            // signs removed. A total of "-25.00" becomes -25.0 here, but 25.0 in the other branch.
            if (trxType.equalsIgnoreCase("Gift Certificate")){
                if (postTransaction.getTotalTaxableAmount() != null && !postTransaction.getTotalTaxableAmount().trim().equals(""))
                    trxTransaction.setSubTotal(Double.parseDouble(postTransaction.getTotalTaxableAmount()));
                if (postTransaction.getTax() != null && !postTransaction.getTax().trim().equals(""))
                    trxTransaction.setTotalTax(Double.parseDouble(postTransaction.getTax().replace("-", "")));
                if (postTransaction.getTotal() != null && !postTransaction.getTotal().trim().equals(""))
                    trxTransaction.setTotalAmt(Double.parseDouble(postTransaction.getTotal()));
            }else {
                if (postTransaction.getTotalTaxableAmount() != null && !postTransaction.getTotalTaxableAmount().trim().equals(""))
                    trxTransaction.setSubTotal(Double.parseDouble(postTransaction.getTotalTaxableAmount().replace("-", "")));
                if (postTransaction.getTax() != null && !postTransaction.getTax().trim().equals(""))
                    trxTransaction.setTotalTax(Double.parseDouble(postTransaction.getTax().replace("-", "")));
                if (postTransaction.getTotal() != null && !postTransaction.getTotal().trim().equals(""))
                    trxTransaction.setTotalAmt(Double.parseDouble(postTransaction.getTotal().replace("-", "")));
            }

            // Copied without a check, so a null posted date overwrites any date already set.
            trxTransaction.setActualDate(postTransaction.getTransactionDate());
            // The layaway advance keeps its sign, unlike the totals above.
            if (postTransaction.getLayawayAdvanceAmount() != null && !postTransaction.getLayawayAdvanceAmount().trim().equals("")){
                Mylog.e("TrxUpdate", "LayawayAdvanceAmount=" + postTransaction.getLayawayAdvanceAmount());
                trxTransaction.setLaybyAdvanceAmt(Double.parseDouble(postTransaction.getLayawayAdvanceAmount()));
            }
            // getDiscountType() is not null-checked. A null type throws here, after the totals and
            // date are already written, so the discount, sales person and flags below are skipped.
            // A type other than None, Percent or Amount leaves all four discount fields as they
            // were.
            if (postTransaction.getDiscountType().equalsIgnoreCase("None")){
                trxTransaction.setDisAllowed(false);
                trxTransaction.setDiscountAmt(0);
                trxTransaction.setDiscountPercent(0);
                trxTransaction.setDisOnPercent(false);
            }else if (postTransaction.getDiscountType().equalsIgnoreCase("Percent")){
                trxTransaction.setDisAllowed(true);
                if (postTransaction.getDiscountAmount() != null && !postTransaction.getDiscountAmount().trim().equals(""))
                    trxTransaction.setDiscountAmt(Double.parseDouble(postTransaction.getDiscountAmount()));
                if (postTransaction.getDiscountPercent() != null && !postTransaction.getDiscountPercent().trim().equals(""))
                    trxTransaction.setDiscountPercent(Double.parseDouble(postTransaction.getDiscountPercent()));
                trxTransaction.setDisOnPercent(true);
            }else if (postTransaction.getDiscountType().equalsIgnoreCase("Amount")){
                trxTransaction.setDisAllowed(true);
                if (postTransaction.getDiscountAmount() != null && !postTransaction.getDiscountAmount().trim().equals(""))
                    trxTransaction.setDiscountAmt(Double.parseDouble(postTransaction.getDiscountAmount()));
                trxTransaction.setDiscountPercent(0);
                trxTransaction.setDisOnPercent(false);
            }
            // The sales person is looked up by id in the database. With no object or a blank id,
            // the transaction keeps whatever sales person data it already had.
            if (postTransaction.getSalePersonObj() != null && postTransaction.getSalePersonObj().getId() != null && !postTransaction.getSalePersonObj().getId().equals("")){
                trxTransaction.setSalesPersonData(itemEditDBHelper.getSalesPersonById(postTransaction.getSalePersonObj().getId()));
            }
            // These two flags are copied only if nothing above threw.
            trxTransaction.setHasPromotionDiscount(postTransaction.isHasPromotionDiscount());
            trxTransaction.setIsTaxFree(postTransaction.isTaxFree());
        } catch (Exception e) {
            Mylog.e(TAG,e.getLocalizedMessage());
        } finally {
            if (itemEditDBHelper != null){
                itemEditDBHelper.close();
            }
        }

        return trxTransaction;
    }

    /**
     * Builds a new AddProductItemData for one posted line and never returns null, even after a
     * failure. transType "Exchange" selects the exchange path for locations and serial or batch
     * numbers. "Sale" and "Special Order" decide whether originalDetailKey is set. isSpecialOrder
     * is only tested for being non-empty. Both helpers stay open for the whole method and are
     * closed in finally.
     */
    public AddProductItemData updateDataToProductData(PostTransactionItem transactionItem,String transType,String isSpecialOrder){
        AddProductItemData addProductItemData = new AddProductItemData();
        InvProductDBHelper invProductDBHelper = null;
        ItemEditDBHelper itemEditDBHelper = null;

        try {
            itemEditDBHelper = new ItemEditDBHelper();
            invProductDBHelper = new InvProductDBHelper();

            // Both helpers are opened before any lookup, because later steps alternate between
            // them.
            invProductDBHelper.open();
            itemEditDBHelper.open();

            // The warehouse key is used by the cost, serial and batch lookups below.
            String warehouseKey = itemEditDBHelper.getWarehouseKey();
            // The posted product id is mapped to the local product key. That key drives the
            // product, image, cost, serial and batch lookups.
            String productKey = invProductDBHelper.getProductKeyById(transactionItem.getProductId());
            addProductItemData.setProductKey(productKey);
            InvProduct invProduct = invProductDBHelper.getProductDetailByKey(productKey, 0);
            String imageStr = invProductDBHelper.getProductImageString(productKey);

            // The product cost is computed and stored only when manager cost override is enabled.
            // Otherwise productCost keeps the default of AddProductItemData.
            boolean isManagerOverrideProductCostRequired =  invProductDBHelper.isManagerCostOverrideEnabled();
            if (isManagerOverrideProductCostRequired){
                // Cost depends on the product's costing method and sub-method together with the
                // current warehouse.
                double productCost = invProductDBHelper.getProductCost(invProduct.getCostingMethod(),invProduct.getCostingSubMethod(), invProduct.getProductKey(),warehouseKey);

                addProductItemData.setProductCost(productCost);
            }

            addProductItemData.setProductImageString(imageStr);
            if (transactionItem.getProductId() != null && !transactionItem.getProductId().equals("")){
                addProductItemData.setId(transactionItem.getProductId());
            }
            if (transactionItem.getDescription() != null && !transactionItem.getDescription().equals("")){
                addProductItemData.setDescription(transactionItem.getDescription());
            }
            if (invProduct != null){
                addProductItemData.setInvProductData(invProduct);
            }
            if (transactionItem.getTaxCodeId() != null && !transactionItem.getTaxCodeId().trim().equals("")){
                addProductItemData.setTaxCodeData(itemEditDBHelper.getTaxCodeItemList("Id", transactionItem.getTaxCodeId()));
            }
            // Quantity is parsed with no blank check, so a null or blank quantity ends the
            // conversion here. This value is later replaced by the UOM quantity when a UOM id is
            // posted.
            addProductItemData.setTotalQuantity(Double.parseDouble(transactionItem.getQuantity()));
            // Item tax keeps its sign, while subtotal, total and price below are made positive.
            if (transactionItem.getTax() != null && !transactionItem.getTax().trim().equals(""))
                addProductItemData.setItemTaxAmount(Double.parseDouble(transactionItem.getTax()));
            // Math.abs gives the magnitude of the whole number, so "-19.99" becomes 19.99. Here
            // the value is parsed first and then made positive, rather than having minus
            // characters stripped as in the header.
            if (transactionItem.getSubTotal() != null && !transactionItem.getSubTotal().trim().equals("")){
                addProductItemData.setItemSubTotal(Math.abs(Double.parseDouble(transactionItem.getSubTotal())));
            }
            if (transactionItem.getTotal() != null && !transactionItem.getTotal().trim().equals("")){
                addProductItemData.setTotal(Math.abs(Double.parseDouble(transactionItem.getTotal())));
            }
            if (transactionItem.getPrice() != null && !transactionItem.getPrice().trim().equals("")){
                addProductItemData.setProductPrice(Math.abs(Double.parseDouble(transactionItem.getPrice())));
            }

            // Set here and again further down. The later assignment decides the final value,
            // including 0.0 when the post is blank.
            if (transactionItem.getSurchargeTotal() != null && !transactionItem.getSurchargeTotal().trim().equals(""))
                addProductItemData.setTotalSurcharge(Double.parseDouble(transactionItem.getSurchargeTotal()));
            // Discount types are copied as posted. Amounts and percents are parsed only when
            // StringUtils.isNullOrEmptyKey reports the string as not empty.
            addProductItemData.setDiscountType(transactionItem.getDiscountType());
            if (!StringUtils.isNullOrEmptyKey(transactionItem.getDiscountAmount()))
                addProductItemData.setDiscountAmount(Double.parseDouble(transactionItem.getDiscountAmount()));
            if (!StringUtils.isNullOrEmptyKey(transactionItem.getDiscountPercent()))
                addProductItemData.setDiscountPercent(Double.parseDouble(transactionItem.getDiscountPercent()));
            addProductItemData.setSystemDiscountType(transactionItem.getSystemDiscountType());
            if (!StringUtils.isNullOrEmptyKey(transactionItem.getSystemDiscountAmount()))
                addProductItemData.setSystemDiscountAmt(Double.parseDouble(transactionItem.getSystemDiscountAmount()));
            if (!StringUtils.isNullOrEmptyKey(transactionItem.getSystemDiscountPercent()))
                addProductItemData.setSystemDiscountPercent(Double.parseDouble(transactionItem.getSystemDiscountPercent()));

            // Follows the header's discount-type rules for the line's manual discount, with no
            // null check on the type. A null type ends the conversion here, after the fields above
            // are filled.
            if (transactionItem.getManualDiscountType().equalsIgnoreCase("None")){
                addProductItemData.setDisAllowed(false);
                addProductItemData.setItemManualDiscountAmt(0);
                addProductItemData.setItemManualDiscountPercent(0);
                addProductItemData.setDisInPercent(false);
            }else if (transactionItem.getManualDiscountType().equalsIgnoreCase("Percent")){
                addProductItemData.setDisAllowed(true);
                if (transactionItem.getManualDiscountAmount() != null && !transactionItem.getManualDiscountAmount().trim().equals(""))
                    addProductItemData.setItemManualDiscountAmt(Double.parseDouble(transactionItem.getManualDiscountAmount()));
                if (transactionItem.getManualDiscountPercent() != null && !transactionItem.getManualDiscountPercent().trim().equals(""))
                    addProductItemData.setItemManualDiscountPercent(Double.parseDouble(transactionItem.getManualDiscountPercent()));
                addProductItemData.setDisInPercent(true);
            }else if (transactionItem.getManualDiscountType().equalsIgnoreCase("Amount")){
                addProductItemData.setDisAllowed(true);
                if (transactionItem.getManualDiscountAmount() != null && !transactionItem.getManualDiscountAmount().trim().equals("")){
                    Mylog.i("Update Data","Manual Dis="+transactionItem.getManualDiscountAmount());
                    addProductItemData.setItemManualDiscountAmt(Double.parseDouble(transactionItem.getManualDiscountAmount()));
                }
                addProductItemData.setItemManualDiscountPercent(0);
                addProductItemData.setDisInPercent(false);
            }

            // A missing or blank coupon or promotional amount keeps the default.
            if (!StringUtils.isNullOrEmpty(transactionItem.getCouponDiscountAmt())){
                addProductItemData.setCouponDiscountAmt(Double.parseDouble(transactionItem.getCouponDiscountAmt()));
            }
            if (!StringUtils.isNullOrEmpty(transactionItem.getPromotionalDiscountAmt()))
                addProductItemData.setPromotionalDiscountAmt(Double.parseDouble(transactionItem.getPromotionalDiscountAmt()));

            Mylog.i("UpdateTrx","Det Number="+transactionItem.getProductDetailNumber());
            // In an exchange, the returned unit is identified by getReturnProductDetNo and looked
            // up against the delivery location. getProductDetailNumber is stored separately as the
            // exchange serial or batch number. Sale and refund locations are both kept.
            if (transType.equalsIgnoreCase("Exchange")) {
                String exchangeReturnProductDetNo;
                String deliveryLocationIdException = transactionItem.getDeliveryLocationId();
                String exchangeLocationIdException = transactionItem.getExchangeRefundLocationId();
                InvLocationModel saleLocationExcept = null;
                InvLocationModel refundLocationExcept = null;
                Mylog.e("UpdateData","deliveryLocationId="+deliveryLocationIdException+" exchangeRefundLocationId="+exchangeLocationIdException);
                // Each location is looked up only when its id is non-empty. Otherwise null is
                // stored, which clears that location on the line.
                if (deliveryLocationIdException != null && !deliveryLocationIdException.equalsIgnoreCase("")) {
                    saleLocationExcept = itemEditDBHelper.getInvLocationById(deliveryLocationIdException);
                }
                if (exchangeLocationIdException != null && !exchangeLocationIdException.equalsIgnoreCase("")){
                    refundLocationExcept = itemEditDBHelper.getInvLocationById(exchangeLocationIdException);
                }

                addProductItemData.setInvSaleLocation(saleLocationExcept);
                addProductItemData.setInvRefundLocation(refundLocationExcept);
                exchangeReturnProductDetNo = transactionItem.getReturnProductDetNo();
                // Serial tracking is checked before batch tracking, so a product flagged as both
                // is handled as serial-tracked. A product with neither flag gets no serial, batch
                // or batchSerialNumber from this block.
                if (exchangeReturnProductDetNo != null && !transactionItem.getReturnProductDetNo().equals(""))
                {
                    if (invProduct.getIsSerialTracked() == 1)
                    {
                        InvSerial exchangeItemSerialDet = null;
                        // The serial lookup is narrowed to the sale location's key when one
                        // exists. Otherwise null is passed as the location.
                        if (saleLocationExcept != null && (saleLocationExcept.getLocationKey()!= null && !saleLocationExcept.getLocationKey().equalsIgnoreCase(""))){
                            exchangeItemSerialDet = itemEditDBHelper.getInvSerial(productKey, warehouseKey, transType, transactionItem.getReturnProductDetNo(),saleLocationExcept.getLocationKey());
                        }else {
                            exchangeItemSerialDet = itemEditDBHelper.getInvSerial(productKey, warehouseKey, transType, transactionItem.getReturnProductDetNo(),null);
                        }
                        // When no serial record matches, the posted return number is still stored
                        // as batchSerialNumber and invSerial is cleared. The line then carries the
                        // number without a stock record.
                        if (exchangeItemSerialDet != null)
                        {
                            addProductItemData.setInvSerial(exchangeItemSerialDet);
                            addProductItemData.setBatchSerialNumber(exchangeItemSerialDet.getSerialNumber());
                        }
                        else
                        {
                            addProductItemData.setInvSerial(null);
                            addProductItemData.setBatchSerialNumber(transactionItem.getReturnProductDetNo());
                        }
                    }
                    else if (invProduct.getIsBatchTracked() == 1)
                    {
                        // With a sale location only invBatchLocation is set. Without one only
                        // invBatch is set, so exactly one of the two batch fields is filled here.
                        if (saleLocationExcept != null && (saleLocationExcept.getLocationKey()!= null && !saleLocationExcept.getLocationKey().equalsIgnoreCase(""))){
                            addProductItemData.setInvBatchLocation(itemEditDBHelper.getInvBatchLocation(productKey,
                                    warehouseKey, transactionItem.getReturnProductDetNo(),saleLocationExcept.getLocationKey()));
                        }else {
                            addProductItemData.setInvBatch(itemEditDBHelper.getInvBatch(productKey,warehouseKey,transactionItem.getReturnProductDetNo()));
                        }
                        addProductItemData.setBatchSerialNumber(transactionItem.getReturnProductDetNo());
                    }
                }
                else
                {
                    // With no return number, the batch and serial records are cleared.
                    // invBatchLocation and batchSerialNumber are left as they were.
                    addProductItemData.setInvBatch(null);
                    addProductItemData.setInvSerial(null);
                }
                // Stored even when null or blank, because exchange lines always carry this field.
                addProductItemData.setExchangeSerialBatchNum(transactionItem.getProductDetailNumber());
                Mylog.e("UpdateTrx", "ExchangeSerialBatchNum=" + transactionItem.getProductDetailNumber()+" -"+ addProductItemData.getExchangeSerialBatchNum());
                Mylog.e("UpdateTrx", "ReturnBatchNum=" + transactionItem.getReturnProductDetNo() + " -" + addProductItemData.getBatchSerialNumber());
            } else {
                // Outside exchanges only the delivery location matters. It is stored through
                // setInvLocationModel rather than as sale or refund location, and the posted
                // product detail number identifies the serial or batch.
                InvLocationModel saleLocation = null;
                String deliveryLocationId = transactionItem.getDeliveryLocationId();
                if (deliveryLocationId != null && !deliveryLocationId.equalsIgnoreCase("")) {
                    saleLocation = itemEditDBHelper.getInvLocationById(deliveryLocationId);
                    addProductItemData.setInvLocationModel(saleLocation);
                }
                String refundingItemBatchSerialNum = transactionItem.getProductDetailNumber();
                if(refundingItemBatchSerialNum != null && !refundingItemBatchSerialNum.equals(""))
                {
                    if(invProduct.getIsSerialTracked() == 1){
                        InvSerial refundItemSerial = null;
                        // The location narrowing, serial-before-batch order and fallback to the
                        // raw number are the same as in the exchange branch, but keyed on the
                        // product detail number.
                        if (saleLocation != null && (saleLocation.getLocationKey()!= null && !saleLocation.getLocationKey().equalsIgnoreCase(""))){
                            refundItemSerial = itemEditDBHelper.getInvSerial(productKey, warehouseKey, transType, transactionItem.getProductDetailNumber(),saleLocation.getLocationKey());
                        }else {
                            refundItemSerial= itemEditDBHelper.getInvSerial(productKey, warehouseKey, transType, transactionItem.getProductDetailNumber(),null);
                        }
                        if(refundItemSerial != null){
                            addProductItemData.setInvSerial(refundItemSerial);
                            addProductItemData.setBatchSerialNumber(refundItemSerial.getSerialNumber());
                        }
                        else
                        {
                            addProductItemData.setInvSerial(null);
                            addProductItemData.setBatchSerialNumber(transactionItem.getProductDetailNumber());
                        }
                    }else if(invProduct.getIsBatchTracked() == 1){
                        if (saleLocation != null && (saleLocation.getLocationKey()!= null && !saleLocation.getLocationKey().equalsIgnoreCase(""))){
                            addProductItemData.setInvBatchLocation(itemEditDBHelper.getInvBatchLocation(productKey,
                                    warehouseKey, transactionItem.getProductDetailNumber(),saleLocation.getLocationKey()));
                        }else {
                            addProductItemData.setInvBatch(itemEditDBHelper.getInvBatch(productKey,warehouseKey,transactionItem.getProductDetailNumber()));
                        }

                        addProductItemData.setBatchSerialNumber(transactionItem.getProductDetailNumber());
                    }
                } else {
                    // With no detail number, only the batch and serial records are cleared.
                    // invBatchLocation and batchSerialNumber keep their defaults.
                    addProductItemData.setInvBatch(null);
                    addProductItemData.setInvSerial(null);
                }
                // Cleared for non-exchange lines, but the block below may set it again.
                addProductItemData.setExchangeSerialBatchNum(null);
            }

            // Reads the app-wide current transaction from the IvendPOSApp singleton. When it
            // references an earlier transaction and the line has an original detail key, the
            // earlier product detail number is loaded. That number overwrites
            // exchangeSerialBatchNum for any transType, including the value set in the exchange
            // branch.
            if (IvendPOSApp.getSingletonObject().getTrxTransaction().getTransactionReferenceKey() != null && transactionItem.getOriginalDetailKey() != null){
                String exchangeProductDetailNo = itemEditDBHelper.getOldProductDetailNumber(IvendPOSApp.getSingletonObject().getTrxTransaction().getTransactionReferenceKey(),transactionItem.getOriginalDetailKey());
                Mylog.i("UpdateTrx","exchangeProductDetailNo=" + exchangeProductDetailNo);
                addProductItemData.setExchangeSerialBatchNum(exchangeProductDetailNo);
            }

            // The line's own sales person is stored as lbrUser, separate from the header's sales
            // person.
            if (transactionItem.getSalePerson() != null && transactionItem.getSalePerson().getId() != null && !transactionItem.getSalePerson().getId().equals("")) {
                addProductItemData.setLbrUser(itemEditDBHelper.getSalesPersonById(transactionItem.getSalePerson().getId()));
            }

            Mylog.i("UpdateDBTransaction","UOMQty="+transactionItem.getUomQuantity() + "UOMID=" + transactionItem.getUomID() + " BaseQty=" + transactionItem.getUomBaseQuantity());
            // The alternate UOM key is resolved from the posted UOM id. The UOM record is then
            // taken from the product's UOM group, the alternate key and the product's inventory
            // UOM key.
            if (transactionItem.getUomID() != null && !transactionItem.getUomID().equals("")) {
                String alterUomKey = itemEditDBHelper.getAlternateUOMMKeyFromId(transactionItem.getUomID());
                addProductItemData.setInvUOM(itemEditDBHelper.getInvUOMDetFromUpdateTrx(invProduct.getUOMGroupKey(),alterUomKey,invProduct.getInventoryUOMKey()));
                // The posted UOM quantity replaces totalQuantity, and uomQuantity becomes that
                // count times the UOM's base quantity. For example, uomQuantity "2" with base
                // quantity 12 gives totalQuantity 2.0 and uomQuantity 24.0.
                if (transactionItem.getUomQuantity() != null && !transactionItem.getUomQuantity().equals("")) {
                    addProductItemData.setTotalQuantity(Double.parseDouble(transactionItem.getUomQuantity()));
                    double transactionQty = Double.parseDouble(transactionItem.getUomQuantity()) * addProductItemData.getInvUOM().getBaseQuantity();

                    Mylog.i("UpdateDBTransaction","TotalQuantity=" + addProductItemData.getTotalQuantity() + "Quantity=" + transactionItem.getQuantity() + " uomQty=" +  transactionQty + "UOMGroupKey=" + invProduct.getUOMGroupKey()+" UomID="+transactionItem.getUomID()+" InventoryUOMKey="+invProduct.getInventoryUOMKey());
                    addProductItemData.setUomQuantity(transactionQty);
                }
            }
            // Any non-zero discountAmount, negative included, is used as the total discount on its
            // own. Otherwise the four parts are added. For example, system 1.5, coupon 2.0,
            // promotional 0 and manual 0.5 give 4.0.
            if (addProductItemData.getDiscountAmount() != 0){
                addProductItemData.setTotalDiscountAmt(addProductItemData.getDiscountAmount());
            }else {
                addProductItemData.setTotalDiscountAmt(addProductItemData.getSystemDiscountAmt() + addProductItemData.getCouponDiscountAmt() + addProductItemData.getPromotionalDiscountAmt() + addProductItemData.getItemManualDiscountAmt());
            }

            Mylog.e("Surcharge","Surcharge: "+transactionItem.getSurchargeTotal());
            // This is the final surcharge total. Blank or null now gives an explicit 0.0,
            // overriding the earlier assignment.
            if (transactionItem.getSurchargeTotal() != null && !transactionItem.getSurchargeTotal().equalsIgnoreCase("")){
                addProductItemData.setTotalSurcharge(Double.parseDouble(transactionItem.getSurchargeTotal()));
            }else {
                addProductItemData.setTotalSurcharge(0.0);
            }

            // Builds one TrxTransactionSurcharge per posted surcharge, in posted order. A null or
            // empty list leaves the line's surcharge list unset.
            if(transactionItem.getSurchargeList() != null && transactionItem.getSurchargeList().size() > 0){
                Mylog.i("Update","Size="+transactionItem.getSurchargeList().size());
                ArrayList<TrxTransactionSurcharge> transactionSurchargeArrayList = new ArrayList<>();
                for (int i = 0; i < transactionItem.getSurchargeList().size(); i++) {
                    TrxTransactionSurcharge trxSurcharge = new TrxTransactionSurcharge();
                    TransactionSurcharge transactionSurcharge = transactionItem.getSurchargeList().get(i);
                    // The stored surcharge definition for each id supplies the key, the taxable
                    // and refundable flags, and the amount type for new ordinary surcharges.
                    SurchargeList surchargeList = itemEditDBHelper.getSurchargePriceList(transactionSurcharge.getSurchargeId());
                    trxSurcharge.setSurchargeKey(surchargeList.getSurchargeKey());
                    trxSurcharge.setSurchargeId(transactionSurcharge.getSurchargeId());
                    // A new surcharge that reverses a payment discount, and any surcharge that is
                    // not new, is stored as Percent. A new ordinary surcharge takes the amount
                    // type from its definition. In every branch, amount and percent are parsed
                    // without blank checks, so a blank value ends the whole conversion.
                    if(transactionSurcharge.getIsNewSurcharge().equalsIgnoreCase("true")){
                        if(transactionSurcharge.getIsPaymentDiscountReversalSurcharge().equalsIgnoreCase("true")){
                            trxSurcharge.setAmountType(IvendEnums.AmountType.Percent.getValue());
                            trxSurcharge.setAmountPercent(Double.parseDouble(transactionSurcharge.getAmountPercent()));
                            trxSurcharge.setAmount(Double.parseDouble(transactionSurcharge.getAmount()));
                        }else{
                            // Both inner branches store the definition's amount type plus the
                            // posted amount and percent.
                            if(surchargeList.getAmountType() == IvendEnums.AmountType.Percent.getValue()){
                                trxSurcharge.setAmountType(surchargeList.getAmountType());
                                trxSurcharge.setAmountPercent(Double.parseDouble(transactionSurcharge.getAmountPercent()));
                                trxSurcharge.setAmount(Double.parseDouble(transactionSurcharge.getAmount()));
                            }else{
                                trxSurcharge.setAmountType(surchargeList.getAmountType());
                                trxSurcharge.setAmount(Double.parseDouble(transactionSurcharge.getAmount()));
                                trxSurcharge.setAmountPercent(Double.parseDouble(transactionSurcharge.getAmountPercent()));
                            }
                        }
                    }else{
                        trxSurcharge.setAmountType(IvendEnums.AmountType.Percent.getValue());
                        trxSurcharge.setAmountPercent(Double.parseDouble(transactionSurcharge.getAmountPercent()));
                        trxSurcharge.setAmount(Double.parseDouble(transactionSurcharge.getAmount()));
                    }
                    // Unlike amount and percent, the discount, tax and total values below fall
                    // back to 0.0 when blank or null.
                    trxSurcharge.setDiscountType(transactionSurcharge.getDiscountType());
                    if (transactionSurcharge.getDiscountPercent() != null && !transactionSurcharge.getDiscountPercent().equalsIgnoreCase(""))
                        trxSurcharge.setDiscountPercent(Double.parseDouble(transactionSurcharge.getDiscountPercent()));
                    else
                        trxSurcharge.setDiscountPercent(0.0);
                    if (transactionSurcharge.getDiscountAmount() != null && !transactionSurcharge.getDiscountAmount().equals(""))
                        trxSurcharge.setDiscountAmount(Double.parseDouble(transactionSurcharge.getDiscountAmount()));
                    else
                        trxSurcharge.setDiscountAmount(0.0);
                    // Taxability comes from the stored definition, not from the post.
                    trxSurcharge.setIsTaxable(surchargeList.getIsTaxable());
                    if (transactionSurcharge.getTaxRate() != null && !transactionSurcharge.getTaxRate().equals(""))
                        trxSurcharge.setTaxRate(Double.parseDouble(transactionSurcharge.getTaxRate()));
                    else
                        trxSurcharge.setTaxRate(0.0);
                    // The tax code key is copied as posted, including null.
                    trxSurcharge.setTaxCodeKey(transactionSurcharge.getTaxCodeKey());
                    if (transactionSurcharge.getTax() != null && !transactionSurcharge.getTax().equals(""))
                        trxSurcharge.setTax(Double.parseDouble(transactionSurcharge.getTax()));
                    else
                        trxSurcharge.setTax(0.0);
                    if (transactionSurcharge.getTotal() != null && !transactionSurcharge.getTotal().equals(""))
                        trxSurcharge.setTotal(Double.parseDouble(transactionSurcharge.getTotal()));
                    else
                        trxSurcharge.setTotal(0.0);

                    if (transactionSurcharge.getTaxableDiscountAmount() != null && !transactionSurcharge.getTaxableDiscountAmount().equalsIgnoreCase(""))
                        trxSurcharge.setTaxableDiscountAmount(Double.parseDouble(transactionSurcharge.getTaxableDiscountAmount()));
                    else
                        trxSurcharge.setTaxableDiscountAmount(0.0);

                    if (transactionSurcharge.getPostTaxDiscount() != null && !transactionSurcharge.getPostTaxDiscount().equalsIgnoreCase(""))
                        trxSurcharge.setPostTaxDiscount(Double.parseDouble(transactionSurcharge.getPostTaxDiscount()));
                    else
                        trxSurcharge.setPostTaxDiscount(0.0);

                    // Refundability comes from the stored definition.
                    trxSurcharge.setIsRefund(surchargeList.getIsRefundable());
                    // Text flags become 1 or 0 by a case-insensitive match on "true", so any other
                    // text gives 0. A null flag throws and ends the conversion.
                    if (transactionSurcharge.getPayInAdvance().equalsIgnoreCase("true")){
                        trxSurcharge.setPayInAdvance(1);
                    }else {
                        trxSurcharge.setPayInAdvance(0);
                    }
                    // Every rebuilt surcharge starts with status 0.
                    trxSurcharge.setStatus(0);
                    if (transactionSurcharge.getIsNewSurcharge().equalsIgnoreCase("true")){
                        trxSurcharge.setIsNewSurcharge(1);
                    }else {
                        trxSurcharge.setIsNewSurcharge(0);
                    }

                    Mylog.i("UpdateTrx","DiscountReversal="+transactionSurcharge.getIsPaymentDiscountReversalSurcharge());
                    if (transactionSurcharge.getIsPaymentDiscountReversalSurcharge().equalsIgnoreCase("true")){
                        trxSurcharge.setIsPaymentDiscountReversalSurcharge(1);
                    }else {
                        trxSurcharge.setIsPaymentDiscountReversalSurcharge(0);
                    }

                    transactionSurchargeArrayList.add(trxSurcharge);

                }
                // The list is attached only after every surcharge is built. If the loop fails
                // partway, no surcharges reach the line.
                addProductItemData.setTransactionSurchargeArrayList(transactionSurchargeArrayList);
                Mylog.i("Update"," addPrdData Size="+addProductItemData.getTransactionSurchargeArrayList().size());
            }

            // Only gift certificate lines carry a gift certificate type, an integer string.
            if (!StringUtils.isNullOrEmpty(transactionItem.getGiftCertificateType()))
                addProductItemData.setGcTrxTypeInt(Integer.parseInt(transactionItem.getGiftCertificateType()));
            // The original detail key is stored as the iVend item id. It is also used above to
            // find the earlier detail number.
            addProductItemData.setiVendTransactionItemId(transactionItem.getOriginalDetailKey());
            // Posted attributes are merged into the stored definitions for trxType, so the line
            // gets the full definition list and not the posted list.
            if (transactionItem.getLineAttributeList() != null && transactionItem.getLineAttributeList().size() > 0) {
                addProductItemData.setLineAttributeList(getLineAttributeList(transactionItem.getLineAttributeList()));
            }
            // A missing or blank original price keeps the default.
            if (!StringUtils.isNullOrEmpty(transactionItem.getOriginalPrice()))
                addProductItemData.setOriginalPrice(Double.parseDouble(transactionItem.getOriginalPrice()));
            Mylog.e("Update", "OriginalPrice=" + transactionItem.getOriginalPrice());
            Mylog.e("Update","OriginalTaxCodeId="+transactionItem.getOriginalTaxCodeId());
            // Original tax key, rate, tax and the item tax-free flag are copied only when an
            // original tax code id is posted. Otherwise all four keep their defaults.
            if (transactionItem.getOriginalTaxCodeId() != null && !transactionItem.getOriginalTaxCodeId().equalsIgnoreCase("")) {
                addProductItemData.setOriginalTaxCodeKey(itemEditDBHelper.getTaxCodeIdByKey(transactionItem.getOriginalTaxCodeId()));
                addProductItemData.setOriginalTaxRate(transactionItem.getOriginalTaxRate());
                addProductItemData.setOriginalTax(transactionItem.getOriginalTax());
                addProductItemData.setIsItemTaxFree(transactionItem.isTaxFree());
            }
            Mylog.e("Update","isTaxOverride="+transactionItem.isTaxOverride());
            // The tax override flag and fulfillment plan key are copied on every line, without
            // conditions.
            addProductItemData.setIsTaxOverride(transactionItem.isTaxOverride());
            addProductItemData.setFulfillmentPlanKey(transactionItem.getFulfillmentPlanKey());

            addProductItemData.setTransactionItemKey(transactionItem.getTransactionItemId());

            // Sale lines always keep their item id as originalDetailKey. Special Order lines keep
            // it only when both the item id and isSpecialOrder are non-empty. Other types leave
            // the field at its default.
            if (transType.equalsIgnoreCase("Sale")){
                addProductItemData.setOriginalDetailKey(transactionItem.getTransactionItemId());
            } else if (transType.equalsIgnoreCase("Special Order")) {
                if (!StringUtils.isNullOrEmpty(transactionItem.getTransactionItemId()) && !StringUtils.isNullOrEmpty(isSpecialOrder)){
                    addProductItemData.setOriginalDetailKey(transactionItem.getTransactionItemId());
                }
            }
        } catch (Exception e) {
            // Logs only the message, and the finally block still closes both helpers. The caller
            // receives the partly filled item with no sign of the failure.
            Mylog.e(TAG,e.getLocalizedMessage());
        } finally {
            if (itemEditDBHelper != null){
                itemEditDBHelper.close();
            }
            if (invProductDBHelper != null){
                invProductDBHelper.close();
            }
        }
        return addProductItemData;
    }

    /**
     * Loads the line attribute definitions for trxType and gives each one the valid-values string
     * of the posted attribute with the same key. Definitions with no posted match keep their
     * stored values. Posted attributes with no definition are dropped. The result follows the
     * stored order.
     */
    private ArrayList<AttributeList> getLineAttributeList(ArrayList<AttributeList> lineAttributeList){
        ArrayList<AttributeList> filteredLineAttributeList = null;
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        filteredLineAttributeList = addProductTransactionDBHelper.getLineAttributeList(trxType);
        addProductTransactionDBHelper.close();
        // The inner break stops at the first match, so if the posted list repeats a key, its first
        // occurrence wins.
        for (int i = 0; i< filteredLineAttributeList.size(); i++){
            for (int x = 0; x< lineAttributeList.size(); x++){
                if (filteredLineAttributeList.get(i).getAttributeKey().equals(lineAttributeList.get(x).getAttributeKey())){
                    filteredLineAttributeList.get(i).setValidValuesStr(lineAttributeList.get(x).getValidValuesStr());
                    break;
                }
            }
        }
        return filteredLineAttributeList;
    }

    /**
     * Does the same merge as getLineAttributeList, but against the sale-level attribute
     * definitions for trxType. The returned list follows the stored definitions.
     */
    private ArrayList<AttributeList> getSaleAttributeList(ArrayList<AttributeList> sattributeList){
        ArrayList<AttributeList> attributeList = null;
        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        attributeList = addProductTransactionDBHelper.getSaleAttributeList(trxType);
        addProductTransactionDBHelper.close();
        // Each definition takes the values of the first posted attribute with the same key.
        // Definitions with no match are returned unchanged.
        for (int i = 0; i< attributeList.size(); i++){
            for (int x = 0; x< sattributeList.size(); x++){
                if (attributeList.get(i).getAttributeKey().equals(sattributeList.get(x).getAttributeKey())){
                    attributeList.get(i).setValidValuesStr(sattributeList.get(x).getValidValuesStr());
                    break;
                }
            }
        }
        return attributeList;
    }


}
