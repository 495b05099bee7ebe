/*
 * Turns an in-memory point-of-sale transaction into the XML body of a PostTransaction request in
 * the iVend integration namespace. Each getSaveTransactionXMLString overload first resets the
 * shared transactionStr buffer and the iVendTrxKey field. It then appends header, discount, total,
 * item, surcharge, payment, number-series and key elements in a fixed order. One overload handles
 * item-based transactions and the other handles coupon issues. The private helpers return XML
 * fragments that the builders append, except the fulfillment helper, which writes straight into
 * transactionStr; the local database is queried for document number series and fulfillment plan
 * IDs.
 */
package com.allaza.ivendpos.deviceToServerSync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.allaza.ivendpos.autoFulfillment.TrxTransactionFulfillment;
import com.allaza.ivendpos.beans.PaymentTypeAttribute;
import com.allaza.ivendpos.datamodule.ARPayment;
import com.allaza.ivendpos.datamodule.AddProductItemData;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.datamodule.CouponIssued;
import com.allaza.ivendpos.datamodule.TenderDetails;
import com.allaza.ivendpos.datamodule.TrxIDGeneration;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * Keeps its working state in fields rather than locals, so one instance must not build two
 * documents at once. A second call replaces transactionStr and iVendTrxKey while the first is
 * still using them, and getItemList and getTransactionFulfillmentStr would then read and write the
 * wrong document.
 */
public class SaveTransactionCall {

    private Context context;
    /**
     * Output buffer shared by both public builders and getTransactionFulfillmentStr. Each public
     * builder replaces it with a fresh StringBuilder before appending anything, so nothing from an
     * earlier call carries into the next document.
     */
    private StringBuilder transactionStr;
    /**
     * Key of the original iVend document, copied from the transaction at the start of each public
     * builder. getItemList reads it to decide whether a line links back through
     * OriginalDocumentKey and OriginalDetailKey, so items may only be rendered after a builder has
     * set it for the current transaction.
     */
    private String iVendTrxKey;

    /**
     * Only stores the context; building XML needs no setup call beyond this, and every public
     * builder initialises the other two fields itself.
     */
    public SaveTransactionCall(Context context) {
        this.context = context;
    }

    // Builds the PostTransaction XML for a transaction with its items and payments.
    public String getSaveTransactionXMLString(TrxTransaction trxTransaction,
                                              LinkedHashMap<String, AddProductItemData> purchaseItemList, ArrayList<TenderDetails> tenderDetails,
                                              String transactionType, boolean storeVal, int isOnHold, boolean isSuspended, ARPayment ARPayment) {

        Mylog.i("SaveTrxCall", "IsSuspended - " + isOnHold);

        // Both fields must be set before any getItemList call below, because getItemList appends
        // to its own buffer but reads iVendTrxKey from this one shared field.
        transactionStr = new StringBuilder();
        iVendTrxKey = trxTransaction.getiVendTransactionKey();

        // Gives the items in the map's insertion order, or null for a null or empty map. Every
        // item-list block below checks for null and for size zero, so in that case no item wrapper
        // element is written at all.
        ArrayList<AddProductItemData> purchaseItems = getPurchaseProductData(purchaseItemList);

        // The declaration and root element open the document, and the matching close tag is
        // appended just before the return. Every block in this method must stay between the two,
        // and moving a block changes the element order in the output.
        transactionStr.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        transactionStr.append("<PostTransaction xmlns=\"http://www.iVend.com/IIntegrationService/2010/12\">");

        transactionStr.append("<GenerateIntegrationEvent>true</GenerateIntegrationEvent>");
        // getEscapeString turns null into an empty string, so a missing store, POS or user ID
        // gives an empty element such as <StoreId></StoreId> rather than the text null.
        transactionStr.append("<StoreId>"
                + getEscapeString(trxTransaction.getStoreId())
                + "</StoreId>");
        transactionStr.append("<POSId>"
                + getEscapeString(trxTransaction.getPOSId())
                + "</POSId>");

        transactionStr.append("<UserId>"
                + getEscapeString(trxTransaction.getUserId())
                + "</UserId>");
        // The two dates are concatenated without getEscapeString. Java string concatenation writes
        // a null reference as the four letters null, so a missing date would appear as that text
        // inside the element.
        transactionStr.append("<TransactionDate>"
                + trxTransaction.getActualDate()
                + "</TransactionDate>");
        transactionStr.append("<BusinessDate>"
                + trxTransaction.getBusinessDate()
                + "</BusinessDate>");

        // TransactionId choice: only a posting call (storeVal false) for a transaction that is not
        // suspended and has a non-blank iVend transaction ID sends that ID. Every other
        // combination sends the local transaction key. Example: storeVal false, isSuspended false,
        // iVendTrxId " " trims to empty, so the transaction key is written.
        if (!storeVal) {
            if (!isSuspended) {
                if (trxTransaction.getiVendTrxId() != null
                        && !trxTransaction.getiVendTrxId().trim().equals("")) {
                    transactionStr.append("<TransactionId>"
                            + trxTransaction.getiVendTrxId()
                            + "</TransactionId>");
                } else {
                    transactionStr.append("<TransactionId>"
                            + trxTransaction.getTransactionKey()
                            + "</TransactionId>");
                }
            } else {
                transactionStr.append("<TransactionId>"
                        + trxTransaction.getTransactionKey()
                        + "</TransactionId>");
            }
        } else {
            transactionStr.append("<TransactionId>"
                    + trxTransaction.getTransactionKey()
                    + "</TransactionId>");
        }
        // CustomerId is escaped like the other IDs, so a transaction without a customer sends an
        // empty CustomerId element instead of failing.
        transactionStr.append("<CustomerId>"
                + getEscapeString(trxTransaction.getCustomerId())
                + "</CustomerId>");

        // Header discount has three shapes. Percent sends both the amount and the percent, Amount
        // sends the amount with a percent of 0, and a transaction whose isDisAllowed is false
        // sends None with amount and percent both 0, whatever values the discount fields hold.
        if (trxTransaction.isDisAllowed()) {
            if (trxTransaction.isDisOnPercent()) {

                transactionStr.append("<DiscountType>Percent</DiscountType>");
                // BigDecimal.valueOf(double).toPlainString() keeps the amount out of exponent
                // notation. A double of 0.00001 concatenated directly prints 1.0E-5, while this
                // expression prints 0.000010; a whole amount such as 20.0 prints 20.0.
                transactionStr.append("<DiscountAmount>"
                        + BigDecimal.valueOf(trxTransaction.getDiscountAmt())
                        .toPlainString()
                        + "</DiscountAmount>");
                // The percent, unlike the amount, is concatenated directly, so it appears in the
                // getter's own string form rather than through the BigDecimal conversion used for
                // amounts.
                transactionStr.append("<DiscountPercent>"
                        + trxTransaction.getDiscountPercent()
                        + "</DiscountPercent>");

            } else {
                transactionStr.append("<DiscountType>Amount</DiscountType>");
                transactionStr.append("<DiscountAmount>"
                        + BigDecimal.valueOf(trxTransaction.getDiscountAmt())
                        .toPlainString()
                        + "</DiscountAmount>");
                transactionStr.append("<DiscountPercent>0</DiscountPercent>");
            }

        } else {

            transactionStr.append("<DiscountType>None</DiscountType>");
            transactionStr.append("<DiscountAmount>0</DiscountAmount>");
            transactionStr.append("<DiscountPercent>0</DiscountPercent>");
        }

        // SubTotal and Total use the same plain BigDecimal text as the discount amount, so small
        // or very large values never appear in exponent form.
        transactionStr.append("<SubTotal>"
                + BigDecimal.valueOf(trxTransaction.getSubTotal())
                .toPlainString() + "</SubTotal>");
        transactionStr.append("<Total>"
                + BigDecimal.valueOf(trxTransaction.getTotalAmt())
                .toPlainString() + "</Total>");

        // In this overload IsSuspended follows the isSuspended argument and is written as 1 or 0;
        // the coupon overload derives the same element from isOnHold instead.
        if (isSuspended) {
            transactionStr.append("<IsSuspended>1</IsSuspended>");
        } else {
            transactionStr.append("<IsSuspended>0</IsSuspended>");
        }
        // Validate carries storeVal as true or false. The same flag also changes the TransactionId
        // choice, skips the number-series block, forces HasPromotionDiscount to false and changes
        // several per-item fields in getItemList.
        transactionStr.append("<Validate>" + storeVal
                + "</Validate>");

        // Layaway plan ID and advance are sent only when the type is Layby, ignoring case, and a
        // plan is attached. Any other case still writes LayawayAdvanceAmount 0 but leaves out
        // LayawayPlanId entirely.
        if (transactionType.equalsIgnoreCase("Layby") && trxTransaction.getLaybyPlan() != null) {
            transactionStr
                    .append("<LayawayPlanId>"
                            + getEscapeString(trxTransaction
                            .getLaybyPlan().getId())
                            + "</LayawayPlanId>");
            transactionStr
                    .append("<LayawayAdvanceAmount>"
                            + BigDecimal.valueOf(
                            trxTransaction.getLaybyAdvanceAmt())
                            .toPlainString()
                            + "</LayawayAdvanceAmount>");
        } else {
            transactionStr
                    .append("<LayawayAdvanceAmount>0</LayawayAdvanceAmount>");
        }

        // The item-list wrapper depends on the type: Sale gives SaleItemList, Refund gives
        // RefundItemList, Special Order gives SalesOrderList and Layby gives LayawayItemList. Gift
        // Certificate, Quotation, Exchange and FulFillment items are written further down, so
        // their lists come later in the element order. A null or empty item list writes no
        // wrapper.
        if (transactionType.equalsIgnoreCase("Sale")) {

            if (purchaseItems != null && purchaseItems.size() != 0) {

                transactionStr
                        .append("<SaleItemList>");

                for (int i = 0; i < purchaseItems.size(); i++) {

                    // getItemList returns an empty string for a null entry, so a null map value
                    // adds nothing inside the wrapper instead of throwing.
                    transactionStr.append(getItemList(purchaseItems.get(i),
                            transactionType,
                            storeVal));
                }

                transactionStr.append("</SaleItemList>");

            }

        } else if (transactionType.equalsIgnoreCase("Refund")) {

            if (purchaseItems != null && purchaseItems.size() != 0) {

                transactionStr
                        .append("<RefundItemList>");
                for (int i = 0; i < purchaseItems.size(); i++) {

                    transactionStr.append(getItemList(purchaseItems.get(i),
                            transactionType,
                            storeVal));
                }

                transactionStr
                        .append("</RefundItemList>");

            }
        } else if (transactionType.equalsIgnoreCase("Special Order")) {

            Mylog.i("SaveTrxCall", "transactionType=" + transactionType + " count="
                    + (purchaseItems != null ? purchaseItems.size() : 0));

            if (purchaseItems != null && purchaseItems.size() != 0) {

                transactionStr
                        .append("<SalesOrderList>");

                for (int i = 0; i < purchaseItems.size(); i++) {

                    transactionStr.append(getItemList(purchaseItems.get(i),
                            transactionType,
                            storeVal));
                }

                transactionStr.append("</SalesOrderList>");

            }

        } else if (transactionType.equalsIgnoreCase("Layby")) {

            if (purchaseItems != null && purchaseItems.size() != 0) {

                transactionStr
                        .append("<LayawayItemList>");

                for (int i = 0; i < purchaseItems.size(); i++) {

                    transactionStr.append(getItemList(purchaseItems.get(i),
                            transactionType,
                            storeVal));
                }
                transactionStr
                        .append("</LayawayItemList>");

            }
        }

        /*
         * FOR Surcharge Array
         */

        ArrayList<TrxTransactionSurcharge> surchargeArr = trxTransaction.getTransactionSurchargeArr();
        Mylog.e("SurchargeList", "transactionSurchargeArr :" + surchargeArr);

        // Transaction-level surcharges use the same TransactionSurcharge fragment as item-level
        // ones. With none, SurchargeList is left out entirely, whereas getItemList always writes
        // an empty SurchargeList for an item without surcharges.
        if (surchargeArr != null && surchargeArr.size() > 0) {

            transactionStr
                    .append("<SurchargeList>");
            for (int i = 0; i < surchargeArr.size(); i++) {

                transactionStr.append(getItemSurchargeList(surchargeArr
                        .get(i)));

            }
            transactionStr
                    .append("</SurchargeList>");
        }

        // One TransactionPayment is written per tender, in list order, and the Payments wrapper is
        // left out when there are no tenders. The transaction type passed down controls the minus
        // signs inside each payment fragment.
        if (tenderDetails != null && tenderDetails.size() != 0) {

            transactionStr.append("<Payments>");
            for (int i = 0; i < tenderDetails.size(); i++) {
                String paymentDetails = getPaymentDetailsXMLBuilder(
                        trxTransaction, tenderDetails.get(i),
                        transactionType, trxTransaction.getTransactionKey());
                Mylog.i("TransactionCall", "Payment XML str- " + paymentDetails);
                transactionStr.append(paymentDetails);

            }
            transactionStr.append("</Payments>");
        }

        // Number series is requested only when posting (storeVal false). For a Special Order it
        // also needs getIsOrderEdited to be neither 1 nor 2, while every other type qualifies
        // whatever that value is. Example: a Special Order with edited 1 skips the block; a Sale
        // with edited 1 does not.
        if (!storeVal && (!(transactionType.equalsIgnoreCase("Special Order"))
                || ((trxTransaction.getIsOrderEdited() != 2)
                && (trxTransaction.getIsOrderEdited() != 1)))) {

            // The database helper is opened only for the generateTrxIDForTransaction call and
            // closed after the block. When that call returns null, none of the three series
            // elements is written.
            TransactionDBHelper transDBHelper = new TransactionDBHelper();
            transDBHelper.open();

            TrxIDGeneration trxIDGeneration = transDBHelper
                    .generateTrxIDForTransaction(
                            trxTransaction.getPOSKey(), transactionType);
            if (trxIDGeneration != null) {

                String currentNumber = trxIDGeneration.getCurrentNumber();
                Mylog.i("SaveTranactionCall", "CurrentNumber-" + currentNumber);

                // A usable series needs a non-null series key and a non-empty current number.
                // Otherwise the series key is sent as 0, the current number as an empty element
                // and UpdateCurrentNumberOfSeries as false.
                if (trxIDGeneration.getPosNumSeries() != null
                        && currentNumber != null
                        && !currentNumber.equalsIgnoreCase("")) {
                    transactionStr
                            .append("<POSDocumentNumberSeriesKey>"
                                    + getEscapeString(trxIDGeneration
                                    .getPosNumSeries())
                                    + "</POSDocumentNumberSeriesKey>");
                    // The current number is re-padded to the width of the start number. For
                    // example, currentNumber 42 with start number 00001 (length 5) is written as
                    // 00042. parseInt throws NumberFormatException if currentNumber is not a plain
                    // integer.
                    transactionStr
                            .append("<CurrentNumberOfSeries>"
                                    + intToString(Integer
                                            .parseInt(currentNumber),
                                    trxIDGeneration
                                            .getStartNum()
                                            .length())
                                    + "</CurrentNumberOfSeries>");

                    transactionStr
                            .append("<UpdateCurrentNumberOfSeries>true</UpdateCurrentNumberOfSeries>");

                } else {
                    transactionStr
                            .append("<POSDocumentNumberSeriesKey>0</POSDocumentNumberSeriesKey>");
                    transactionStr
                            .append("<CurrentNumberOfSeries></CurrentNumberOfSeries>");
                    transactionStr
                            .append("<UpdateCurrentNumberOfSeries>false</UpdateCurrentNumberOfSeries>");

                }
            }
            transDBHelper.close();

        }
        // Gift certificate lines come after the number series, unlike the Sale-style lists above.
        // Each line goes through getItemList with this type, which writes SubTotal, Total and
        // Price with a minus sign when the line's gcTrxTypeInt is 2.
        if (transactionType
                .equalsIgnoreCase("Gift Certificate")) {

            if (purchaseItems != null && purchaseItems.size() != 0) {

                transactionStr
                        .append("<GiftCertificateList>");
                for (int i = 0; i < purchaseItems.size(); i++) {
                    transactionStr.append(getItemList(purchaseItems.get(i),
                            transactionType, storeVal));
                }
                transactionStr
                        .append("</GiftCertificateList>");

            }

        }

        // The boolean flag is concatenated directly and appears as true or false.
        transactionStr
                .append("<HasDiscountOverride>"
                        + trxTransaction.isHasDiscountOverride()
                        + "</HasDiscountOverride>");

        Mylog.e("getIsOrderEdited", "getIsOrderEdited"
                + trxTransaction.getIsOrderEdited());

        // SalesOrderAdvanceAmount: a non-zero advance is sent unless getIsOrderEdited is 1. With a
        // zero advance, the order surcharge advance is sent only when the order is not edited (not
        // 1) and isOnHold is not 1; every other path sends 0. isOnHold is read nowhere else in
        // this overload. Example: advance 0, surcharge advance 7.5, edited 0, isOnHold 1 gives 0.
        if (trxTransaction.getAdvanceAmt() != 0.0) {

            if ((trxTransaction.getIsOrderEdited() != 1)) {

                transactionStr
                        .append("<SalesOrderAdvanceAmount>"
                                + BigDecimal.valueOf(
                                trxTransaction
                                        .getAdvanceAmt())
                                .toPlainString()
                                + "</SalesOrderAdvanceAmount>");

            } else {
                transactionStr
                        .append("<SalesOrderAdvanceAmount>0</SalesOrderAdvanceAmount>");
            }

        } else {
            if (trxTransaction.getOrderSurchargeAdvanceAmt() != 0.0) {

                if ((trxTransaction.getIsOrderEdited() != 1) && isOnHold != 1) {

                    transactionStr
                            .append("<SalesOrderAdvanceAmount>"
                                    + BigDecimal.valueOf(
                                    trxTransaction
                                            .getOrderSurchargeAdvanceAmt())
                                    .toPlainString()
                                    + "</SalesOrderAdvanceAmount>");
                } else {
                    transactionStr
                            .append("<SalesOrderAdvanceAmount>0</SalesOrderAdvanceAmount>");
                }

            } else {
                transactionStr
                        .append("<SalesOrderAdvanceAmount>0</SalesOrderAdvanceAmount>");

            }
        }

        // A null loyalty ID or coupon number gives an empty element. A non-null value is escaped,
        // and an empty string also ends up as an empty element because getEscapeString maps it to
        // an empty string.
        if (trxTransaction.getLoyaltyId() != null) {
            transactionStr.append("<LoyaltyId>"
                    + getEscapeString(trxTransaction.getLoyaltyId())
                    + "</LoyaltyId>");
        } else {
            transactionStr.append("<LoyaltyId></LoyaltyId>");
        }

        if (trxTransaction.getCouponNumber() != null) {
            transactionStr.append("<CouponId>"
                    + getEscapeString(trxTransaction.getCouponNumber())
                    + "</CouponId>");
        } else {
            transactionStr.append("<CouponId></CouponId>");
        }
        // In this overload the transaction salesperson carries only UserId, empty when no
        // salesperson is attached; the coupon overload also writes UserKey.
        if (trxTransaction.getSalesPersonData() != null) {
            transactionStr.append("<SalesPerson>");
            transactionStr.append("<UserId>"
                    + getEscapeString(trxTransaction.getSalesPersonData()
                    .getId()) + "</UserId>");
            transactionStr.append("</SalesPerson>");
        } else {
            transactionStr.append("<SalesPerson>");
            transactionStr
                    .append("<UserId></UserId>");
            transactionStr.append("</SalesPerson>");

        }

        // iVendTransactionKey is always written as 0, whatever the iVendTrxKey field holds; that
        // field only affects the per-item original document links.
        transactionStr.append("<iVendTransactionKey>0</iVendTransactionKey>");

        // A validation call (storeVal true) always reports false for HasPromotionDiscount. A
        // posting call sends the transaction's own flag.
        if (storeVal) {

            transactionStr
                    .append("<HasPromotionDiscount>false</HasPromotionDiscount>");
        } else {

            transactionStr
                    .append("<HasPromotionDiscount>"
                            + trxTransaction.isHasPromotionDiscount()
                            + "</HasPromotionDiscount>");
        }

        Mylog.i("save", "promotion="+trxTransaction.isHasPromotionDiscount());

        // Sale attributes go through getAttributeList with isLineAttr false, which produces
        // PostTransactionSaleAttribute elements. The wrapper is omitted when the list is null or
        // empty.
        if (trxTransaction.getSaleAttributeList() != null
                && trxTransaction.getSaleAttributeList().size() > 0) {
            transactionStr
                    .append("<TransactionSaleAttributes>");

            for (int i = 0; i < trxTransaction.getSaleAttributeList()
                    .size(); i++) {
                transactionStr.append(getAttributeList(trxTransaction
                        .getSaleAttributeList().get(i), false));
            }
            transactionStr
                    .append("</TransactionSaleAttributes>");
        }

        // Quotation items go in a Quotation wrapper. The type check and the non-empty check are
        // combined, so a quotation with no items writes nothing here.
        if (transactionType
                .equalsIgnoreCase("Quotation")
                && purchaseItems != null && purchaseItems.size() != 0) {

            transactionStr.append("<Quotation>");
            for (int i = 0; i < purchaseItems.size(); i++) {

                transactionStr.append(getItemList(purchaseItems.get(i),
                        transactionType, storeVal));
            }

            transactionStr.append("</Quotation>");
        }

        // Null and empty both give an empty CouponSerialNumber. The same null-or-empty pattern
        // follows for DeliveryLocation, which is filled from the warehouse ID.
        if ((trxTransaction.getCouponSerialNumber() != null)
                && !(trxTransaction.getCouponSerialNumber().equals(""))) {

            transactionStr
                    .append("<CouponSerialNumber>"
                            + getEscapeString(trxTransaction
                            .getCouponSerialNumber())
                            + "</CouponSerialNumber>");

        } else {

            transactionStr
                    .append("<CouponSerialNumber></CouponSerialNumber>");

        }
        if ((trxTransaction.getWarehouseId() != null)
                && !(trxTransaction.getWarehouseId().equals(""))) {

            transactionStr
                    .append("<DeliveryLocation>"
                            + getEscapeString(trxTransaction.getWarehouseId())
                            + "</DeliveryLocation>");

        } else {

            transactionStr
                    .append("<DeliveryLocation></DeliveryLocation>");
        }
        // This chain also decides the AR payment list. FulFillment writes its items as
        // DeliveryItemList, then an ARPaymentsList only when there are tenders and an ARPayment
        // object. ARPayment always writes one item and throws NullPointerException if the
        // ARPayment argument is null. Exchange writes no AR list. Every other type writes an empty
        // ARPaymentsList only when getIsOrderEdited is 1.
        if (transactionType
                .equalsIgnoreCase("Exchange")) {

            if (purchaseItems != null && purchaseItems.size() != 0) {

                transactionStr.append(
                        "<ExchangeItemList>");

                for (int i = 0; i < purchaseItems.size(); i++) {

                    transactionStr.append(getItemList(purchaseItems.get(i),
                            transactionType, storeVal));
                }
                transactionStr
                        .append("</ExchangeItemList>");
            }
        } else if (transactionType.equalsIgnoreCase("FulFillment")) {
            if (purchaseItems != null && purchaseItems.size() != 0) {
                transactionStr
                        .append("<DeliveryItemList>");

                for (int i = 0; i < purchaseItems.size(); i++) {
                    transactionStr.append(getItemList(purchaseItems.get(i),
                            transactionType, storeVal));
                }
                transactionStr
                        .append("</DeliveryItemList>");
            }
            if (tenderDetails != null && tenderDetails.size() > 0  && ARPayment != null) {
                // An edited order (value 1) still gets the ARPaymentsList element, but with no
                // ARPaymentItem inside; any other value includes the single AR payment item.
                if(trxTransaction.getIsOrderEdited()!=1){
                    transactionStr.append("<ARPaymentsList>");
                    transactionStr.append(getARPaymentListStr(ARPayment.getAmount(), ARPayment.getDetailKey(), ARPayment.getPaymentType()));

                }else{
                    transactionStr.append("<ARPaymentsList>");
                }
                transactionStr.append("</ARPaymentsList>");
            }
        } else if (transactionType.equalsIgnoreCase("ARPayment")) {
            transactionStr.append("<ARPaymentsList>");
            transactionStr.append(getARPaymentListStr(ARPayment.getAmount(), ARPayment.getDetailKey(), ARPayment.getPaymentType()));
            transactionStr.append("</ARPaymentsList>");
        }
        else {
            if(trxTransaction.getIsOrderEdited() ==1){
            transactionStr.append("<ARPaymentsList>");
            transactionStr.append("</ARPaymentsList>");
            }
        }


        // Whether the suspended transaction key is null or empty decides this element. When it is
        // filled, the value written is getiVendTransactionKey, not the suspended key itself;
        // otherwise 0 is sent.
        if ((trxTransaction.getSuspendedTransactionKey() != null)
                && !(trxTransaction.getSuspendedTransactionKey().equalsIgnoreCase(""))) {
            transactionStr.append("<SuspendedTransactionKey>"
                    + trxTransaction.getiVendTransactionKey()
                    + "</SuspendedTransactionKey>");

        } else {
            transactionStr.append("<SuspendedTransactionKey>0</SuspendedTransactionKey>");

        }

        // IsOrderEdited is false only for 0; 1, 2 and any other value give true.
        if (trxTransaction.getIsOrderEdited() == 0) {
            transactionStr
                    .append("<IsOrderEdited>false</IsOrderEdited>");
        } else {
            transactionStr
                    .append("<IsOrderEdited>true</IsOrderEdited>");
        }

        // IsTaxFree comes from the transaction here, whereas the coupon overload always writes
        // false.
        transactionStr.append("<IsTaxFree>"
                + trxTransaction.isTaxFree()
                + "</IsTaxFree>");

        // The key elements follow the ID elements, and each is escaped, so a null key becomes an
        // empty element.
        transactionStr.append("<StoreKey>"
                + getEscapeString(trxTransaction.getStoreKey())
                + "</StoreKey>");
        transactionStr.append("<POSKey>"
                + getEscapeString(trxTransaction.getPOSKey())
                + "</POSKey>");
        transactionStr.append("<UserKey>"
                + getEscapeString(trxTransaction.getUserKey())
                + "</UserKey>");
        transactionStr.append("<CustomerKey>"
                + getEscapeString(trxTransaction.getCustomerKey())
                + "</CustomerKey>");

        // DeliveryLocationKey follows the same null-or-empty rule as DeliveryLocation above, using
        // the warehouse key.
        if ((trxTransaction.getWarehouseKey() != null)
                && !(trxTransaction.getWarehouseKey().equals(""))) {

            transactionStr
                    .append("<DeliveryLocationKey>"
                            + getEscapeString(trxTransaction
                            .getWarehouseKey())
                            + "</DeliveryLocationKey>");

        } else {
            transactionStr
                    .append("<DeliveryLocationKey></DeliveryLocationKey>");
        }

        // Only the wrapper tags are appended here. The contents between them come from
        // getTransactionFulfillmentStr writing into the same buffer, so that call must stay
        // between the open and close appends. The transaction's warehouse ID is passed down for
        // the trailing WarehouseId element.
        if (!CommonUtils.isListEmptyOrNull(trxTransaction.getTrxTransactionFulfillmentArrayList())) {
            transactionStr
                    .append("<TransactionFulfillments>");

            for (int i = 0; i < trxTransaction.getTrxTransactionFulfillmentArrayList().size(); i++) {
                transactionStr
                        .append("<TransactionFulfillment>");
                transactionStr.append(getTransactionFulfillmentStr(trxTransaction.getTrxTransactionFulfillmentArrayList().get(i),trxTransaction.getWarehouseId()));
                transactionStr
                        .append("</TransactionFulfillment>");

            }

            transactionStr
                    .append("</TransactionFulfillments>");

        }

        transactionStr.append("</PostTransaction>");

        return transactionStr.toString();
    }

    // Appends the fulfillment content directly to transactionStr; the returned string is always empty.
    private String getTransactionFulfillmentStr(TrxTransactionFulfillment trxTransactionFulfillment, String warehouseId) {

        StringBuilder stp = new StringBuilder();

        // Values in this helper are concatenated without getEscapeString, so a null getter result
        // appears as the text null.
        transactionStr.append("<BusinessDate>" + trxTransactionFulfillment.getBusinessDate() + "</BusinessDate>");
        transactionStr.append("<FulfillmentPlanId>" + trxTransactionFulfillment.getFulfillmentPlanId() + "</FulfillmentPlanId>");
        transactionStr.append("<HasSurcharges>" + trxTransactionFulfillment.getHasSurcharges() + "</HasSurcharges>");
        // The allocation method is compared with the values of the
        // IvendEnums.InventoryAllocationMethod constants. A value equal to neither Sale nor
        // Delivery writes no InventoryAllocationMethod element at all.
        if (trxTransactionFulfillment.getInventoryAllocationMethod() == IvendEnums.InventoryAllocationMethod.Sale.getValue()) {
            transactionStr.append("<InventoryAllocationMethod>Sale</InventoryAllocationMethod>");
        } else if (trxTransactionFulfillment.getInventoryAllocationMethod() == IvendEnums.InventoryAllocationMethod.Delivery.getValue()) {
            transactionStr.append("<InventoryAllocationMethod>Delivery</InventoryAllocationMethod>");

        }

        transactionStr.append("<StoreId>" + trxTransactionFulfillment.getStoreId() + "</StoreId>");

        // Unlike getItemSurchargeList, this block writes every flag and amount in the getter's own
        // string form, without the BigDecimal plain text or the 1-to-true conversions used there.
        // It also adds empty Key and Comment elements. A fulfillment without surcharges still gets
        // an empty Surcharges element.
        if (!CommonUtils.isListEmptyOrNull(trxTransactionFulfillment.getTrxTransactionSurchargeArrayList())) {
            transactionStr.append("<Surcharges>");
            for (int i = 0; i < trxTransactionFulfillment.getTrxTransactionSurchargeArrayList().size(); i++) {
                transactionStr.append("<TransactionSurcharge>");

                TrxTransactionSurcharge trxTransactionSurcharge = trxTransactionFulfillment.getTrxTransactionSurchargeArrayList().get(i);
                transactionStr.append("<GenerateIntegrationEvent>true</GenerateIntegrationEvent>");
                transactionStr.append("<Key></Key>");
                transactionStr.append("<Amount>" + trxTransactionSurcharge.getAmount() + "</Amount>");
                transactionStr.append("<AmountPercent>" + trxTransactionSurcharge.getAmountPercent() + "</AmountPercent>");
                transactionStr.append("<Comment></Comment>");
                transactionStr.append("<DiscountAmount>" + trxTransactionSurcharge.getDiscountAmount() + "</DiscountAmount>");
                transactionStr.append("<DiscountPercent>" + trxTransactionSurcharge.getDiscountPercent() + "</DiscountPercent>");
                transactionStr.append("<IsNewSurcharge>" + trxTransactionSurcharge.getIsNewSurcharge() + "</IsNewSurcharge>");
                transactionStr.append("<IsPaymentDiscountReversalSurcharge>" + trxTransactionSurcharge.getIsPaymentDiscountReversalSurcharge() + "</IsPaymentDiscountReversalSurcharge>");
                transactionStr.append("<IsRefund>" + trxTransactionSurcharge.getIsRefund() + "</IsRefund>");
                transactionStr.append("<PayInAdvance>" + trxTransactionSurcharge.getPayInAdvance() + "</PayInAdvance>");
                transactionStr.append("<SubTotal>" + trxTransactionSurcharge.getSubTotal() + "</SubTotal>");
                transactionStr.append("<SurchargeId>" + trxTransactionSurcharge.getSurchargeId() + "</SurchargeId>");
                transactionStr.append("<SurchargeKey>" + trxTransactionSurcharge.getSurchargeKey() + "</SurchargeKey>");
                transactionStr.append("<Tax>" + trxTransactionSurcharge.getTax() + "</Tax>");
                transactionStr.append("<TaxCodeId>" + trxTransactionSurcharge.getTaxCodeId() + "</TaxCodeId>");
                transactionStr.append("<TaxCodeKey>" + trxTransactionSurcharge.getTaxCodeKey() + "</TaxCodeKey>");
                transactionStr.append("<TaxRate>" + trxTransactionSurcharge.getTaxRate() + "</TaxRate>");
                transactionStr.append("<Total>" + trxTransactionSurcharge.getTotal() + "</Total>");

                transactionStr.append("</TransactionSurcharge>");

            }
            transactionStr.append("</Surcharges>");
        } else {
            transactionStr.append("<Surcharges></Surcharges>");
        }

        if (!CommonUtils.isListEmptyOrNull(trxTransactionFulfillment.getTransactionFulfillmentDetailArrayList())) {
            transactionStr.append("<TransactionFulfillmentDetailList>");

            for (int i = 0; i < trxTransactionFulfillment.getTransactionFulfillmentDetailArrayList().size(); i++) {

                transactionStr.append("<TransactionFulfillmentDetail>");
                TrxTransactionFulfillment.TransactionFulfillmentDetail transactionFulfillmentDetail = trxTransactionFulfillment.getTransactionFulfillmentDetailArrayList().get(i);

                // Key, ProductDetailKey and SourceDetailKey are fixed at 0 for every detail line;
                // only product, quantity, source type and warehouse vary.
                transactionStr.append("<Key>0</Key>");
                transactionStr.append("<ProductDetailKey>0</ProductDetailKey>");
                transactionStr.append("<ProductId>" + transactionFulfillmentDetail.getProductId() + "</ProductId>");
                transactionStr.append("<SourceDetailKey>0</SourceDetailKey>");
                transactionStr.append("<Quantity>" + transactionFulfillmentDetail.getQuantity() + "</Quantity>");

                // SourceType codes 0, 2 and 4 map to Sale, Order and Layaway. Any other code
                // leaves the element out of that detail line.
                if (transactionFulfillmentDetail.getSourceType() == 0) {
                    transactionStr.append("<SourceType>Sale</SourceType>");
                } else if (transactionFulfillmentDetail.getSourceType() == 2) {
                    transactionStr.append("<SourceType>Order</SourceType>");
                } else if (transactionFulfillmentDetail.getSourceType() == 4) {
                    transactionStr.append("<SourceType>Layaway</SourceType>");
                }
                // Each detail line carries its parent fulfillment's plan key as
                // TransactionFulfillmentKey.
                transactionStr.append("<TransactionFulfillmentKey>" + trxTransactionFulfillment.getFulfillmentPlanKey() + "</TransactionFulfillmentKey>");
                transactionStr.append("<WarehouseId>" + transactionFulfillmentDetail.getWarehouseId() + "</WarehouseId>");
                transactionStr.append("</TransactionFulfillmentDetail>");

            }
            transactionStr.append("</TransactionFulfillmentDetailList>");
            // The warehouse ID passed in is written only when the detail list is non-empty,
            // directly after the list closes.
            transactionStr.append("<WarehouseId>" + warehouseId + "</WarehouseId>");
        }

        return stp.toString();

    }

    // Builds the PostTransaction XML for a coupon issue transaction.
    public String getSaveTransactionXMLString(TrxTransaction trxTransaction,
                                              LinkedHashMap<String, CouponIssued> couponPurMap,
                                              String transactionType, boolean storeVal, int isOnHold) {

        // Same shared-field reset as the item overload. The coupon map replaces the item map, and
        // this overload writes no payments, item lists, AR payments or fulfillment blocks.
        transactionStr = new StringBuilder();
        iVendTrxKey = trxTransaction.getiVendTransactionKey();

        // Gives the issued coupons in insertion order, or null for a null or empty map, which
        // makes the CouponIssueList block below write nothing.
        ArrayList<CouponIssued> couponIssuedList = getCouponDetails(couponPurMap);

        transactionStr.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        transactionStr.append("<PostTransaction xmlns=\"http://www.iVend.com/IIntegrationService/2010/12\">");

        transactionStr.append("<GenerateIntegrationEvent>true</GenerateIntegrationEvent>");
        transactionStr.append("<StoreId>"
                + getEscapeString(trxTransaction.getStoreId())
                + "</StoreId>");
        transactionStr.append("<POSId>"
                + getEscapeString(trxTransaction.getPOSId())
                + "</POSId>");

        transactionStr.append("<UserId>"
                + getEscapeString(trxTransaction.getUserId())
                + "</UserId>");
        transactionStr.append("<TransactionDate>"
                + trxTransaction.getActualDate()
                + "</TransactionDate>");
        transactionStr.append("<BusinessDate>"
                + trxTransaction.getBusinessDate()
                + "</BusinessDate>");

        // TransactionId: a validation call uses the transaction key. A posting call prefers a
        // non-blank iVend transaction ID and otherwise also uses the key. There is no suspended
        // case in this overload.
        if (storeVal) {
            transactionStr.append("<TransactionId>"
                    + trxTransaction.getTransactionKey()
                    + "</TransactionId>");
        } else {
            Mylog.i("SaveTrxCall", "TRXId=" + trxTransaction.getTransactionKey());
            if (trxTransaction.getiVendTrxId() != null
                    && !trxTransaction.getiVendTrxId().trim().equals("")) {
                transactionStr.append("<TransactionId>"
                        + trxTransaction.getiVendTrxId()
                        + "</TransactionId>");
            } else {
                transactionStr.append("<TransactionId>"
                        + trxTransaction.getTransactionKey()
                        + "</TransactionId>");
            }
        }
        transactionStr.append("<CustomerId>"
                + getEscapeString(trxTransaction.getCustomerId())
                + "</CustomerId>");

        if (trxTransaction.isDisAllowed()) {
            if (trxTransaction.isDisOnPercent()) {

                transactionStr.append("<DiscountType>Percent</DiscountType>");
                transactionStr.append("<DiscountAmount>"
                        + BigDecimal.valueOf(trxTransaction.getDiscountAmt())
                        .toPlainString()
                        + "</DiscountAmount>");
                transactionStr.append("<DiscountPercent>"
                        + trxTransaction.getDiscountPercent()
                        + "</DiscountPercent>");

            } else {
                transactionStr.append("<DiscountType>Amount</DiscountType>");
                transactionStr.append("<DiscountAmount>"
                        + BigDecimal.valueOf(trxTransaction.getDiscountAmt())
                        .toPlainString()
                        + "</DiscountAmount>");
                transactionStr.append("<DiscountPercent>0</DiscountPercent>");
            }

        } else {

            transactionStr.append("<DiscountType>None</DiscountType>");
            transactionStr.append("<DiscountAmount>0</DiscountAmount>");
            transactionStr.append("<DiscountPercent>0</DiscountPercent>");
        }

        transactionStr.append("<SubTotal>"
                + BigDecimal.valueOf(trxTransaction.getSubTotal())
                .toPlainString() + "</SubTotal>");
        transactionStr.append("<Total>"
                + BigDecimal.valueOf(trxTransaction.getTotalAmt())
                .toPlainString() + "</Total>");

        // IsSuspended is 1 only when isOnHold is exactly 1; 0, 2 or any other value give 0.
        if (isOnHold == 1) {
            transactionStr.append("<IsSuspended>1</IsSuspended>");
        } else {
            transactionStr.append("<IsSuspended>0</IsSuspended>");
        }
        transactionStr.append("<Validate>" + storeVal
                + "</Validate>");

        if (transactionType.equalsIgnoreCase("Layby") && trxTransaction.getLaybyPlan() != null) {
            transactionStr
                    .append("<LayawayPlanId>"
                            + getEscapeString(trxTransaction
                            .getLaybyPlan().getId())
                            + "</LayawayPlanId>");
            transactionStr
                    .append("<LayawayAdvanceAmount>"
                            + BigDecimal.valueOf(
                            trxTransaction.getLaybyAdvanceAmt())
                            .toPlainString()
                            + "</LayawayAdvanceAmount>");
        } else {
            transactionStr
                    .append("<LayawayAdvanceAmount>0</LayawayAdvanceAmount>");
        }

        // Transaction-level surcharges are written with the same fragment and the same
        // omit-when-empty rule as in the item overload.
        ArrayList<TrxTransactionSurcharge> surchargeArr = trxTransaction.getTransactionSurchargeArr();

        if (surchargeArr != null && surchargeArr.size() > 0) {

            transactionStr
                    .append("<SurchargeList>");
            for (int i = 0; i < surchargeArr.size(); i++) {

                transactionStr.append(getItemSurchargeList(surchargeArr
                        .get(i)));

            }
            transactionStr
                    .append("</SurchargeList>");
        }

        // Number series rules match the item overload: posting only, and for a Special Order only
        // when getIsOrderEdited is neither 1 nor 2.
        if (!storeVal && (!(transactionType.equalsIgnoreCase("Special Order"))
                || ((trxTransaction.getIsOrderEdited() != 2)
                && (trxTransaction.getIsOrderEdited() != 1)))) {

            TransactionDBHelper transDBHelper = new TransactionDBHelper();
            transDBHelper.open();

            TrxIDGeneration trxIDGeneration = transDBHelper
                    .generateTrxIDForTransaction(
                            trxTransaction.getPOSKey(), transactionType);
            if (trxIDGeneration != null) {

                String currentNumber = trxIDGeneration.getCurrentNumber();
                Mylog.i("SaveTranactionCall", "CurrentNumber-" + currentNumber);

                if (trxIDGeneration.getPosNumSeries() != null
                        && currentNumber != null
                        && !currentNumber.equalsIgnoreCase("")) {
                    transactionStr
                            .append("<POSDocumentNumberSeriesKey>"
                                    + getEscapeString(trxIDGeneration
                                    .getPosNumSeries())
                                    + "</POSDocumentNumberSeriesKey>");
                    // Re-padded to the start number's width as in the item overload, for example 7
                    // with start number 0001 gives 0007.
                    transactionStr
                            .append("<CurrentNumberOfSeries>"
                                    + intToString(Integer
                                            .parseInt(currentNumber),
                                    trxIDGeneration
                                            .getStartNum()
                                            .length())
                                    + "</CurrentNumberOfSeries>");

                    transactionStr
                            .append("<UpdateCurrentNumberOfSeries>true</UpdateCurrentNumberOfSeries>");

                } else {
                    transactionStr
                            .append("<POSDocumentNumberSeriesKey>0</POSDocumentNumberSeriesKey>");
                    transactionStr
                            .append("<CurrentNumberOfSeries></CurrentNumberOfSeries>");
                    transactionStr
                            .append("<UpdateCurrentNumberOfSeries>false</UpdateCurrentNumberOfSeries>");

                }
            }
            transDBHelper.close();

        }

        transactionStr
                .append("<HasDiscountOverride>"
                        + trxTransaction.isHasDiscountOverride()
                        + "</HasDiscountOverride>");

        Mylog.e("getIsOrderEdited", "getIsOrderEdited"
                + trxTransaction.getIsOrderEdited());

        // Only the plain advance amount is considered here. There is no order-surcharge fallback,
        // so a zero advance always sends 0 and a non-zero one is dropped to 0 when
        // getIsOrderEdited is 1.
        if (trxTransaction.getAdvanceAmt() != 0.0) {

            if ((trxTransaction.getIsOrderEdited() != 1)) {

                transactionStr
                        .append("<SalesOrderAdvanceAmount>"
                                + BigDecimal.valueOf(
                                trxTransaction
                                        .getAdvanceAmt())
                                .toPlainString()
                                + "</SalesOrderAdvanceAmount>");

            } else {
                transactionStr
                        .append("<SalesOrderAdvanceAmount>0</SalesOrderAdvanceAmount>");
            }

        } else {
            transactionStr
                    .append("<SalesOrderAdvanceAmount>0</SalesOrderAdvanceAmount>");
        }

        if (trxTransaction.getLoyaltyId() != null) {
            transactionStr.append("<LoyaltyId>"
                    + getEscapeString(trxTransaction.getLoyaltyId())
                    + "</LoyaltyId>");
        } else {
            transactionStr.append("<LoyaltyId></LoyaltyId>");
        }

        if (trxTransaction.getCouponNumber() != null) {
            transactionStr.append("<CouponId>"
                    + getEscapeString(trxTransaction.getCouponNumber())
                    + "</CouponId>");
        } else {
            transactionStr.append("<CouponId></CouponId>");
        }
        // Here the salesperson block also carries UserKey; a missing salesperson gives empty
        // UserId and UserKey elements.
        if (trxTransaction.getSalesPersonData() != null) {
            transactionStr.append("<SalesPerson>");
            transactionStr.append("<UserId>"
                    + getEscapeString(trxTransaction.getSalesPersonData()
                    .getId()) + "</UserId>");
            transactionStr.append("<UserKey>"
                    + getEscapeString(trxTransaction.getSalesPersonData()
                    .getUserKey()) + "</UserKey>");
            transactionStr.append("</SalesPerson>");
        } else {
            transactionStr.append("<SalesPerson>");
            transactionStr.append("<UserId></UserId>");
            transactionStr.append("<UserKey></UserKey>");
            transactionStr.append("</SalesPerson>");
        }

        transactionStr.append("<iVendTransactionKey>0</iVendTransactionKey>");

        if (storeVal) {

            transactionStr
                    .append("<HasPromotionDiscount>false</HasPromotionDiscount>");
        } else {

            transactionStr
                    .append("<HasPromotionDiscount>"
                            + trxTransaction.isHasPromotionDiscount()
                            + "</HasPromotionDiscount>");
        }

        Mylog.i("save", "promotion="+trxTransaction.isHasPromotionDiscount());

        if (trxTransaction.getSaleAttributeList() != null
                && trxTransaction.getSaleAttributeList().size() > 0) {
            transactionStr
                    .append("<TransactionSaleAttributes>");

            for (int i = 0; i < trxTransaction.getSaleAttributeList()
                    .size(); i++) {
                transactionStr.append(getAttributeList(trxTransaction
                        .getSaleAttributeList().get(i), false));
            }
            transactionStr
                    .append("</TransactionSaleAttributes>");
        }

        // Coupons go in CouponIssueList, one PostTransactionItem each, built by
        // getCouponIssueList. A null entry adds nothing, and a null or empty map writes no list.
        if (couponIssuedList != null && couponIssuedList.size() != 0) {

            transactionStr.append("<CouponIssueList>");
            for (int i = 0; i < couponIssuedList.size(); i++) {
                transactionStr.append(getCouponIssueList(couponIssuedList.get(i),
                        storeVal));
            }
            transactionStr.append("</CouponIssueList>");
        }

        // IsTaxFree is fixed at false for coupon issues, regardless of the transaction's own flag.
        transactionStr.append("<IsTaxFree>false</IsTaxFree>");

        transactionStr.append("<StoreKey>"
                + getEscapeString(trxTransaction.getStoreKey())
                + "</StoreKey>");
        transactionStr.append("<POSKey>"
                + getEscapeString(trxTransaction.getPOSKey())
                + "</POSKey>");
        transactionStr.append("<UserKey>"
                + getEscapeString(trxTransaction.getUserKey())
                + "</UserKey>");
        transactionStr.append("<CustomerKey>"
                + getEscapeString(trxTransaction.getCustomerKey())
                + "</CustomerKey>");

        // LayawayPlanKey is appended last in this overload, and only for a Layby type with a plan
        // attached.
        if (transactionType.equalsIgnoreCase("Layby") && trxTransaction.getLaybyPlan() != null) {
            transactionStr.append("<LayawayPlanKey>"
                    + getEscapeString(trxTransaction.getLaybyPlan().getLayawayPlanKey())
                    + "</LayawayPlanKey>");
        }

        transactionStr.append("</PostTransaction>");

        return transactionStr.toString();
    }

    /**
     * Builds one ARPaymentItem. The amount is a double concatenated directly, so it takes
     * Double.toString form: 0.00001 would appear as 1.0E-5, unlike the BigDecimal plain text used
     * elsewhere. detailKey and paymentType go in as given, so a null shows as the text null.
     */
    private String getARPaymentListStr(double amount, String detailKey, String paymentType) {
        StringBuilder sb = new StringBuilder();
        sb.append("<ARPaymentItem>");
        sb.append("<Message></Message>");
        sb.append("<GenerateIntegrationEvent>true</GenerateIntegrationEvent>");
        sb.append("<EnterpriseName></EnterpriseName>");
        sb.append("<Amount>" + amount + "</Amount>");
        sb.append("<DetailKey>" + detailKey + "</DetailKey>");
        sb.append("<OriginalDocumentId>0</OriginalDocumentId>");
        sb.append("<PaymentType>" + paymentType + "</PaymentType>");
        sb.append("</ARPaymentItem>");
        return sb.toString();
    }

    /**
     * Builds one PostTransactionItem for an item line, or returns an empty string for a null item.
     * The transaction type chooses signs, detail numbers, locations and item-key fields, and
     * storeVal switches between validation and posting values. The method reads the iVendTrxKey
     * field, so it only gives correct links after a public builder has set that field.
     */
    private String getItemList(AddProductItemData itemData,
                               String transactionType, boolean storeVal) {
        StringBuilder itemStr = new StringBuilder();
        if (itemData != null) {

            itemStr.append("<PostTransactionItem>");
            itemStr.append("<GenerateIntegrationEvent>true</GenerateIntegrationEvent>");

            itemStr.append("<ProductId>"
                    + getEscapeString(itemData.getId())
                    + "</ProductId>");
            itemStr.append("<Description>"
                    + getEscapeString(itemData.getDescription())
                    + "</Description>");

            // Without tax code data, TaxCodeId, TaxRate and later TaxCodeKey are written empty or
            // 0.0, so an untaxed line still carries all three elements.
            if (itemData.getTaxCodeData() != null) {

                itemStr.append("<TaxCodeId>"
                        + getEscapeString(itemData.getTaxCodeData().getId())
                        + "</TaxCodeId>");
            } else {
                itemStr.append("<TaxCodeId></TaxCodeId>");
            }

            // With an alternate unit of measure, Quantity is the UOM quantity, and UOMQuantity
            // further down is the total quantity. Without one, both elements carry the total
            // quantity.
            if (itemData.getInvUOM() != null) {
                itemStr.append("<Quantity>"
                        + itemData.getUomQuantity()
                        + "</Quantity>");
            } else {
                itemStr.append("<Quantity>"
                        + itemData.getTotalQuantity()
                        + "</Quantity>");
            }

            if (itemData.getTaxCodeData() != null) {

                itemStr.append("<TaxRate>"
                        + itemData.getTaxCodeData().getRate()
                        + "</TaxRate>");
            } else {

                itemStr.append("<TaxRate>0.0</TaxRate>");
            }
            // A zero tax writes the literal 0.0. BigDecimal.valueOf(0.0) would also print 0.0, so
            // both branches give the same text for zero.
            if (itemData.getItemTaxAmount() != 0.0) {
                itemStr.append("<Tax>"
                        + BigDecimal.valueOf(itemData.getItemTaxAmount())
                        .toPlainString()
                        + "</Tax>");
            } else {
                itemStr.append("<Tax>0.0</Tax>");
            }
            // For gift certificates with gcTrxTypeInt 2, SubTotal and Total get a minus sign
            // prepended as text: a subtotal of 25.0 is written as -25.0. This check uses equals,
            // so only the exact spelling Gift Certificate matches, while the Price check below
            // ignores case.
            if (transactionType
                    .equals("Gift Certificate")) {
                if (itemData.getGcTrxTypeInt() == 2) {
                    itemStr.append("<SubTotal>"
                            + "-"
                            + BigDecimal.valueOf(itemData.getItemSubTotal())
                            .toPlainString()
                            + "</SubTotal>");
                    itemStr.append("<Total>"
                            + "-"
                            + BigDecimal.valueOf(itemData.getTotal())
                            .toPlainString()
                            + "</Total>");
                } else {
                    itemStr.append("<SubTotal>"
                            + BigDecimal.valueOf(itemData.getItemSubTotal())
                            .toPlainString()
                            + "</SubTotal>");
                    itemStr.append("<Total>"
                            + BigDecimal.valueOf(itemData.getTotal())
                            .toPlainString()
                            + "</Total>");
                }
            } else {
                itemStr.append("<SubTotal>"
                        + BigDecimal.valueOf(itemData.getItemSubTotal())
                        .toPlainString()
                        + "</SubTotal>");
                itemStr.append("<Total>"
                        + BigDecimal.valueOf(itemData.getTotal())
                        .toPlainString()
                        + "</Total>");
            }

            // The system discount type is copied as-is with its amount and percent unless it is
            // null or None (ignoring case). Both of those give None with zero amount and percent.
            if (itemData.getSystemDiscountType() != null
                    && !itemData.getSystemDiscountType().equalsIgnoreCase(
                    "None")) {

                itemStr.append("<DiscountType>"
                        + itemData.getSystemDiscountType()
                        + "</DiscountType>");
                itemStr.append("<DiscountAmount>"
                        + BigDecimal.valueOf(itemData.getSystemDiscountAmt())
                        .toPlainString()
                        + "</DiscountAmount>");
                itemStr.append("<DiscountPercent>"
                        + BigDecimal.valueOf(
                        itemData.getSystemDiscountPercent())
                        .toPlainString()
                        + "</DiscountPercent>");

            } else {
                itemStr.append("<DiscountType>None</DiscountType>");
                itemStr.append("<DiscountAmount>0</DiscountAmount>");
                itemStr.append("<DiscountPercent>0</DiscountPercent>");
            }

            if (transactionType
                    .equalsIgnoreCase("Gift Certificate")) {

                if (itemData.getGcTrxTypeInt() == 2) {
                    itemStr.append("<Price>"
                            + "-"
                            + BigDecimal.valueOf(itemData.getProductPrice())
                            .toPlainString() + "</Price>");
                } else {
                    itemStr.append("<Price>"
                            + BigDecimal.valueOf(itemData.getProductPrice())
                            .toPlainString() + "</Price>");
                }
            } else {
                itemStr.append("<Price>"
                        + BigDecimal.valueOf(itemData.getProductPrice())
                        .toPlainString() + "</Price>");
            }

            // ProductDetailNumber by type: Gift Certificate sends the batch or serial number,
            // Special Order and Quotation always send it empty, and Exchange and all other types
            // depend on batch or serial tracking. For Exchange and the remaining types,
            // getInvProductData must not be null or a NullPointerException follows.
            if (transactionType.equalsIgnoreCase("Gift Certificate")) {


                if (itemData.getBatchSerialNumber() != null) {
                    itemStr.append("<ProductDetailNumber>"
                            + getEscapeString(itemData.getBatchSerialNumber())
                            + "</ProductDetailNumber>");
                } else {
                    itemStr.append("<ProductDetailNumber></ProductDetailNumber>");
                }


            } else if (transactionType
                    .equalsIgnoreCase("Special Order")) {
                itemStr.append("<ProductDetailNumber></ProductDetailNumber>");
            } else if (transactionType
                    .equalsIgnoreCase("Quotation")) {
                itemStr.append("<ProductDetailNumber></ProductDetailNumber>");
            } else if (transactionType
                    .equalsIgnoreCase("Exchange")) {

                if (itemData.getInvProductData().getIsBatchTracked() == 1
                        || itemData.getInvProductData().getIsSerialTracked() == 1) {

                    // In an Exchange validation call, the exchange batch or serial number is sent;
                    // when posting, the line's own batch or serial number is used. The
                    // serial-tracked check treats an empty number as missing, while the
                    // batch-tracked check only tests for null.
                    if (storeVal) {
                        if (itemData.getExchangeSerialBatchNum() != null) {
                            itemStr.append("<ProductDetailNumber>"
                                    + getEscapeString(itemData.getExchangeSerialBatchNum())
                                    + "</ProductDetailNumber>");
                        } else {
                            itemStr.append("<ProductDetailNumber></ProductDetailNumber>");
                        }

                    } else {
                        if (itemData.getInvProductData().getIsBatchTracked() == 1) {
                            if (itemData.getBatchSerialNumber() != null) {
                                itemStr.append("<ProductDetailNumber>"
                                        + getEscapeString(itemData.getBatchSerialNumber())
                                        + "</ProductDetailNumber>");
                            } else {
                                itemStr.append("<ProductDetailNumber></ProductDetailNumber>");
                            }
                        }
                        if (itemData.getInvProductData().getIsSerialTracked() == 1) {
                            if (itemData.getBatchSerialNumber() != null
                                    && !itemData.getBatchSerialNumber()
                                    .equals("")) {
                                itemStr.append("<ProductDetailNumber>"
                                        + getEscapeString(itemData.getBatchSerialNumber())
                                        + "</ProductDetailNumber>");
                            } else {
                                itemStr.append("<ProductDetailNumber></ProductDetailNumber>");
                            }
                        }
                    }
                } else {

                    itemStr.append("<ProductDetailNumber></ProductDetailNumber>");

                }
            } else {
                // For any other type, a batch- or serial-tracked product sends its batch or serial
                // number, escaped, and an untracked product sends an empty element.
                if (itemData.getInvProductData().getIsBatchTracked() == 1
                        || itemData.getInvProductData().getIsSerialTracked() == 1) {

                    if (itemData.getBatchSerialNumber() != null) {
                        itemStr.append("<ProductDetailNumber>"
                                + getEscapeString(itemData.getBatchSerialNumber())
                                + "</ProductDetailNumber>");
                    } else {
                        itemStr.append("<ProductDetailNumber></ProductDetailNumber>");
                    }

                } else {
                    itemStr.append("<ProductDetailNumber></ProductDetailNumber>");
                }
            }

            // OriginalDocumentKey links the line to an earlier document only when the iVendTrxKey
            // field and the line's iVend item ID are both non-empty and not 0; otherwise both keys
            // are 0. Example: iVendTrxKey 0 gives OriginalDocumentKey 0 and OriginalDetailKey 0
            // even if the item ID is 15.
            if (iVendTrxKey != null && !iVendTrxKey.equals("")
                    && !iVendTrxKey.equals("0")
                    && itemData.getiVendTransactionItemId() != null
                    && !itemData.getiVendTransactionItemId().equalsIgnoreCase("")
                    && !itemData.getiVendTransactionItemId().equalsIgnoreCase("0")) {

                itemStr.append("<OriginalDocumentKey>"
                        + iVendTrxKey
                        + "</OriginalDocumentKey>");

                if (itemData.getiVendTransactionItemId() != null
                        && !itemData.getiVendTransactionItemId().equals("")) {
                    itemStr.append("<OriginalDetailKey>"
                            + itemData.getiVendTransactionItemId()
                            + "</OriginalDetailKey>");
                } else {
                    itemStr.append("<OriginalDetailKey>0</OriginalDetailKey>");
                }
            } else {

                itemStr.append("<OriginalDocumentKey>0</OriginalDocumentKey>");
                itemStr.append("<OriginalDetailKey>0</OriginalDetailKey>");
            }

            // Every item writes a SurchargeList element, empty when the line has no surcharges;
            // each surcharge uses the same fragment as the transaction-level list.
            ArrayList<TrxTransactionSurcharge> surchargeArr = itemData.getTransactionSurchargeArrayList();
            if (surchargeArr != null && surchargeArr.size() > 0) {

                itemStr.append("<SurchargeList>");
                for (int i = 0; i < surchargeArr.size(); i++) {

                    itemStr.append(getItemSurchargeList(surchargeArr.get(i)));
                }
                itemStr.append("</SurchargeList>");
            } else {
                itemStr.append("<SurchargeList></SurchargeList>");
            }

            // The manual discount mirrors the header discount: Percent sends amount and percent,
            // Amount sends the amount with percent 0, and a line whose isDisAllowed is false sends
            // None with zeros.
            if (itemData.isDisAllowed()) {
                if (itemData.isDisInPercent()) {

                    itemStr.append("<ManualDiscountType>Percent</ManualDiscountType>");
                    itemStr.append("<ManualDiscountAmount>"
                            + BigDecimal.valueOf(itemData
                            .getItemManualDiscountAmt()).toPlainString()
                            + "</ManualDiscountAmount>");
                    itemStr.append("<ManualDiscountPercent>"
                            + itemData.getItemManualDiscountPercent()
                            + "</ManualDiscountPercent>");

                } else {
                    itemStr.append("<ManualDiscountType>Amount</ManualDiscountType>");
                    itemStr.append("<ManualDiscountAmount>"
                            + BigDecimal.valueOf(itemData
                            .getItemManualDiscountAmt()).toPlainString()
                            + "</ManualDiscountAmount>");
                    itemStr.append("<ManualDiscountPercent>0</ManualDiscountPercent>");

                }
            } else {
                itemStr.append("<ManualDiscountType>None</ManualDiscountType>");
                itemStr.append("<ManualDiscountAmount>0</ManualDiscountAmount>");
                itemStr.append("<ManualDiscountPercent>0</ManualDiscountPercent>");
            }

            // In a validation call, coupon and promotional discount amounts are both sent as 0.
            // When posting, a zero amount writes 0, and any other value writes its plain
            // BigDecimal text.
            if (storeVal) {
                itemStr.append("<CouponDiscountAmount>0</CouponDiscountAmount>");
                itemStr.append("<PromotionalDiscountAmount>0</PromotionalDiscountAmount>");
            } else {
                if (itemData.getCouponDiscountAmt() != 0.0) {
                    itemStr.append("<CouponDiscountAmount>"
                            + BigDecimal
                            .valueOf(itemData.getCouponDiscountAmt())
                            .toPlainString()
                            + "</CouponDiscountAmount>");
                } else {
                    itemStr.append("<CouponDiscountAmount>0</CouponDiscountAmount>");
                }

                if (itemData.getPromotionalDiscountAmt() != 0.0) {
                    itemStr.append("<PromotionalDiscountAmount>"
                            + BigDecimal.valueOf(
                            itemData.getPromotionalDiscountAmt())
                            .toPlainString()
                            + "</PromotionalDiscountAmount>");
                } else {
                    itemStr.append("<PromotionalDiscountAmount>0</PromotionalDiscountAmount>");
                }
            }
            // The line salesperson comes from getLbrUser; a null user gives empty UserId and
            // UserKey elements.
            if (itemData.getLbrUser() != null) {

                itemStr.append("<SalesPerson>");
                itemStr.append("<UserId>"
                        + getEscapeString(itemData.getLbrUser().getId())
                        + "</UserId>");
                itemStr.append("<UserKey>"
                        + getEscapeString(itemData.getLbrUser().getUserKey())
                        + "</UserKey>");
                itemStr.append("</SalesPerson>");
            } else {
                itemStr.append("<SalesPerson>");
                itemStr.append("<UserId></UserId>");
                itemStr.append("<UserKey></UserKey>");
                itemStr.append("</SalesPerson>");
            }

            // Without an alternate unit, the base quantity is 1.0, or 0.0 when the total quantity
            // is 0.
            if (itemData.getInvUOM() != null) {

                itemStr.append("<UOMQuantity>"
                        + itemData.getTotalQuantity()
                        + "</UOMQuantity>");

                itemStr.append("<UOMBaseQuantity>"
                        + itemData.getInvUOM().getBaseQuantity()
                        + "</UOMBaseQuantity>");

                itemStr.append("<UOMId>"
                        + getEscapeString(itemData.getInvUOM()
                        .getAlternateUOMID())
                        + "</UOMId>");
            } else {
                itemStr.append("<UOMQuantity>"
                        + itemData.getTotalQuantity()
                        + "</UOMQuantity>");

                if (itemData.getTotalQuantity() != 0) {
                    itemStr.append("<UOMBaseQuantity>1.0</UOMBaseQuantity>");
                } else {
                    itemStr.append("<UOMBaseQuantity>0.0</UOMBaseQuantity>");
                }

                itemStr.append("<UOMId></UOMId>");
            }
            // A zero original price writes the literal 0.0, and any other value writes plain
            // BigDecimal text.
            if (itemData.getOriginalPrice() != 0.0) {
                itemStr.append("<OriginalPrice>"
                        + BigDecimal.valueOf(itemData.getOriginalPrice())
                        .toPlainString()
                        + "</OriginalPrice>");
            } else {
                itemStr.append("<OriginalPrice>0.0</OriginalPrice>");
            }

            // GiftCertificateType carries the line's raw gcTrxTypeInt, the same code that decides
            // the minus signs above; this check also uses case-sensitive equals.
            if (transactionType
                    .equals("Gift Certificate")) {

                itemStr.append("<GiftCertificateType>"
                        + itemData.getGcTrxTypeInt()
                        + "</GiftCertificateType>");
            }

            // Line attributes go through getAttributeList with isLineAttr true. The wrapper is
            // written only when the list is non-empty.
            if (itemData.getLineAttributeList() != null
                    && itemData.getLineAttributeList().size() > 0) {

                itemStr.append("<TransactionLineItemAttributes>");
                for (int i = 0; i < itemData.getLineAttributeList()
                        .size(); i++) {

                    itemStr.append(getAttributeList(itemData
                            .getLineAttributeList().get(i), true));
                }
                itemStr.append("</TransactionLineItemAttributes>");
            }

            // Coupon Issue lines get only an empty CouponId, and all other types get
            // iVendTransactionItemKey 0 plus a TransactionItemId. In a validation call, a Sale or
            // Special Order line with an original detail key sends that key. Otherwise the
            // transaction item key is sent, or 0 if it is null or empty.
            if (transactionType
                    .equalsIgnoreCase("Coupon Issue")) {
                itemStr.append("<CouponId></CouponId>");
            } else {

                itemStr.append("<iVendTransactionItemKey>0</iVendTransactionItemKey>");

                if (storeVal
                        && (transactionType
                        .equalsIgnoreCase("Sale") || transactionType
                        .equalsIgnoreCase("Special Order"))
                        && !StringUtils.isNullOrEmpty(itemData.getOriginalDetailKey())) {
                    itemStr.append("<TransactionItemId>"
                            + itemData.getOriginalDetailKey()
                            + "</TransactionItemId>");
                } else {
                    if (!StringUtils.isNullOrEmpty(itemData.getTransactionItemKey())) {
                        itemStr.append("<TransactionItemId>"
                                + itemData.getTransactionItemKey()
                                + "</TransactionItemId>");
                    } else {
                        itemStr.append("<TransactionItemId>0</TransactionItemId>");
                    }
                }
            }

            // ProductReturnDetailNumber is written only for Exchange and uses the opposite number
            // from ProductDetailNumber. In a validation call it takes the line's batch or serial
            // number, but only for tracked products. When posting, it takes the exchange number
            // for every product, tracked or not.
            if (transactionType
                    .equalsIgnoreCase("Exchange")) {

                if (storeVal) {
                    if (itemData.getInvProductData().getIsBatchTracked() == 1
                            || itemData.getInvProductData().getIsSerialTracked() == 1) {

                        if (itemData.getBatchSerialNumber() != null
                                && !itemData.getBatchSerialNumber()
                                .equals("")) {

                            itemStr.append("<ProductReturnDetailNumber>"
                                    + getEscapeString(itemData
                                    .getBatchSerialNumber())
                                    + "</ProductReturnDetailNumber>");
                        } else {

                            itemStr.append("<ProductReturnDetailNumber></ProductReturnDetailNumber>");
                        }
                    }
                } else {
                    if (itemData.getExchangeSerialBatchNum() != null) {

                        itemStr.append("<ProductReturnDetailNumber>"
                                + getEscapeString(itemData
                                .getExchangeSerialBatchNum())
                                + "</ProductReturnDetailNumber>");
                    } else {

                        itemStr.append("<ProductReturnDetailNumber></ProductReturnDetailNumber>");
                    }

                }
            }
            // A line with a fulfillment plan key opens and closes its own ItemEditDBHelper here.
            // It calls getValueByColumnName with the key and the names FulFulfillmentPlan, Id and
            // FulfillmentPlanKey, and writes the returned string as FulfillmentPlanId. Both this
            // element and FulfillmentPlanKey are left out when the key is null or empty.
            if (!StringUtils.isNullOrEmpty(itemData.getFulfillmentPlanKey())) {

                ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
                itemEditDBHelper.open();

                String fulfillmentPlanID = itemEditDBHelper.getValueByColumnName(itemData.getFulfillmentPlanKey(),
                        "FulFulfillmentPlan",
                        "Id",
                        "FulfillmentPlanKey");
                itemEditDBHelper.close();

                itemStr.append("<FulfillmentPlanId>" + fulfillmentPlanID + "</FulfillmentPlanId>");

            }
            // Exchange lines carry the sale location as LocationId and the refund location as
            // ExchangeRefundLocationId. Other types use getInvLocationModel. The same split
            // repeats further down for the location key elements.
            if (transactionType
                    .equalsIgnoreCase("Exchange")) {

                if (itemData.getInvSaleLocation() != null) {
                    itemStr.append("<LocationId>"
                            + getEscapeString(itemData.getInvSaleLocation()
                            .getId())
                            + "</LocationId>");
                } else {
                    itemStr.append("<LocationId></LocationId>");
                }

                if (itemData.getInvRefundLocation() != null) {
                    itemStr.append("<ExchangeRefundLocationId>"
                            + getEscapeString(itemData.getInvRefundLocation()
                            .getId())
                            + "</ExchangeRefundLocationId>");
                } else {
                    itemStr.append("<ExchangeRefundLocationId></ExchangeRefundLocationId>");
                }
            } else {

                if (itemData.getInvLocationModel() != null) {
                    itemStr.append("<LocationId>"
                            + getEscapeString(itemData.getInvLocationModel()
                            .getId())
                            + "</LocationId>");
                } else {
                    itemStr.append("<LocationId></LocationId>");
                }

            }

            itemStr.append("<IsTaxFree>"
                    + itemData.isItemTaxFree()
                    + "</IsTaxFree>");
            // The original tax code ID is escaped and may be empty; the original rate, tax and
            // override flag that follow are concatenated in their getters' default string form.
            if (itemData.getOriginalTaxCodeId() != null
                    && !itemData.getOriginalTaxCodeId().equalsIgnoreCase("")) {
                itemStr.append("<OriginalTaxCodeId>"
                        + getEscapeString(itemData.getOriginalTaxCodeId())
                        + "</OriginalTaxCodeId>");
            } else {
                itemStr.append("<OriginalTaxCodeId></OriginalTaxCodeId>");
            }

            itemStr.append("<OriginalTaxRate>"
                    + itemData.getOriginalTaxRate()
                    + "</OriginalTaxRate>");
            itemStr.append("<OriginalTax>"
                    + itemData.getOriginalTax()
                    + "</OriginalTax>");
            itemStr.append("<IsTaxOverride>"
                    + itemData.getIsTaxOverride() + "</IsTaxOverride>");
            if (!StringUtils.isNullOrEmpty(itemData.getFulfillmentPlanKey())) {

                itemStr.append("<FulfillmentPlanKey>" + itemData.getFulfillmentPlanKey() +
                        "</FulfillmentPlanKey>");

            }

            // Product key and tax code key are escaped, so a missing value becomes an empty
            // element.
            itemStr.append("<ProductKey>"
                    + getEscapeString(itemData.getProductKey())
                    + "</ProductKey>");

            if (itemData.getTaxCodeData() != null) {

                itemStr.append("<TaxCodeKey>"
                        + getEscapeString(itemData.getTaxCodeData().getTaxCodeKey())
                        + "</TaxCodeKey>");
            } else {
                itemStr.append("<TaxCodeKey></TaxCodeKey>");
            }

            // ProductDetailKey follows the same branch rules as ProductDetailNumber, with keys in
            // place of numbers. The Gift Certificate case still tests getBatchSerialNumber for
            // null before sending getProductDetailKey. An Exchange validation call sends
            // getExchangeProductDetailKey.
            if (transactionType
                    .equalsIgnoreCase("Gift Certificate")) {

                if (itemData.getBatchSerialNumber() != null) {
                    itemStr.append("<ProductDetailKey>"
                            + getEscapeString(itemData.getProductDetailKey())
                            + "</ProductDetailKey>");
                } else {
                    itemStr.append("<ProductDetailKey></ProductDetailKey>");
                }
            } else if (transactionType
                    .equalsIgnoreCase("Special Order")) {

                itemStr.append("<ProductDetailKey></ProductDetailKey>");
            } else if (transactionType
                    .equalsIgnoreCase("Quotation")) {
                itemStr.append("<ProductDetailKey></ProductDetailKey>");
            } else if (transactionType
                    .equalsIgnoreCase("Exchange")) {
                if (itemData.getInvProductData().getIsBatchTracked() == 1
                        || itemData.getInvProductData().getIsSerialTracked() == 1) {

                    if (storeVal) {
                        if (itemData.getExchangeSerialBatchNum() != null) {
                            itemStr.append("<ProductDetailKey>"
                                    + getEscapeString(itemData.getExchangeProductDetailKey())
                                    + "</ProductDetailKey>");

                        } else {
                            itemStr.append("<ProductDetailKey></ProductDetailKey>");
                        }

                    } else {
                        if (itemData.getInvProductData().getIsBatchTracked() == 1) {
                            if (itemData.getBatchSerialNumber() != null) {
                                itemStr.append("<ProductDetailKey>"
                                        + getEscapeString(itemData.getProductDetailKey())
                                        + "</ProductDetailKey>");
                            } else {
                                itemStr.append("<ProductDetailKey></ProductDetailKey>");
                            }
                        }
                        if (itemData.getInvProductData().getIsSerialTracked() == 1) {
                            if (itemData.getBatchSerialNumber() != null
                                    && !itemData.getBatchSerialNumber()
                                    .equals("")) {
                                itemStr.append("<ProductDetailKey>"
                                        + getEscapeString(itemData.getProductDetailKey())
                                        + "</ProductDetailKey>");
                            } else {
                                itemStr.append("<ProductDetailKey></ProductDetailKey>");
                            }
                        }
                    }
                } else {

                    itemStr.append("<ProductDetailKey></ProductDetailKey>");
                }
            } else {
                if (itemData.getInvProductData().getIsBatchTracked() == 1
                        || itemData.getInvProductData().getIsSerialTracked() == 1) {

                    if (itemData.getBatchSerialNumber() != null) {
                        itemStr.append("<ProductDetailKey>"
                                + getEscapeString(itemData.getProductDetailKey())
                                + "</ProductDetailKey>");
                    } else {
                        itemStr.append("<ProductDetailKey></ProductDetailKey>");
                    }
                } else {
                    itemStr.append("<ProductDetailKey></ProductDetailKey>");
                }
            }

            // With an alternate unit, UOMKey is the UOM group detail key; without one it is empty,
            // matching the empty UOMId above.
            if (itemData.getInvUOM() != null) {
                itemStr.append("<UOMKey>"
                        + getEscapeString(itemData.getInvUOM()
                        .getUOMGroupDetailKey())
                        + "</UOMKey>");
            } else {
                itemStr.append("<UOMKey></UOMKey>");
            }

            if (transactionType
                    .equalsIgnoreCase("Exchange")) {

                if (itemData.getInvSaleLocation() != null) {
                    itemStr.append("<LocationKey>"
                            + getEscapeString(itemData.getInvSaleLocation()
                            .getLocationKey())
                            + "</LocationKey>");
                } else {
                    itemStr.append("<LocationKey></LocationKey>");
                }

                if (itemData.getInvRefundLocation() != null) {
                    itemStr.append("<ExchangeRefundLocationKey>"
                            + getEscapeString(itemData.getInvRefundLocation()
                            .getLocationKey())
                            + "</ExchangeRefundLocationKey>");
                } else {
                    itemStr.append("<ExchangeRefundLocationKey></ExchangeRefundLocationKey>");
                }
            } else {

                if (itemData.getInvLocationModel() != null) {
                    itemStr.append("<LocationKey>"
                            + getEscapeString(itemData.getInvLocationModel()
                            .getLocationKey())
                            + "</LocationKey>");
                } else {
                    itemStr.append("<LocationKey></LocationKey>");
                }

            }
            // Null and empty both give an empty OriginalTaxCodeKey, the last element before the
            // item closes.
            if (itemData.getOriginalTaxCodeKey() != null
                    && !itemData.getOriginalTaxCodeKey().equalsIgnoreCase("")) {
                itemStr.append("<OriginalTaxCodeKey>"
                        + getEscapeString(itemData.getOriginalTaxCodeKey())
                        + "</OriginalTaxCodeKey>");
            } else {
                itemStr.append("<OriginalTaxCodeKey></OriginalTaxCodeKey>");
            }

            itemStr.append("</PostTransactionItem>");
        }
        return itemStr.toString();
    }

    /**
     * Escapes the five XML special characters for element text and maps null or empty input to an
     * empty string, so no caller writes the word null through it. replaceAll reads its arguments
     * as a regular expression and a replacement string, but none of these patterns or replacements
     * contain regex syntax or the $ and backslash characters, so each call acts as a literal
     * replace.
     */
    public String getEscapeString(String rec) {
        if (rec != null && !(rec.equalsIgnoreCase(""))) {

            // '&' must be replaced first. Otherwise the '&' inside "&gt;", "&lt;" and the rest
            // would be escaped again, turning "<" into "&amp;lt;". Example: "A&B<C" becomes
            // "A&amp;B&lt;C".
            rec = rec.replaceAll("&", "&amp;");
            rec = rec.replaceAll(">", "&gt;");
            rec = rec.replaceAll("<", "&lt;");
            rec = rec.replaceAll("\"", "&quot;");
            rec = rec.replaceAll("\'", "&apos;");
        } else {
            rec = "";
        }
        return rec;

    }

    /**
     * Builds one PostTransactionItem for an issued coupon, or returns an empty string for null.
     * Product, tax, price, discount and location fields are fixed placeholders, either empty or
     * zero. Only the quantity, coupon ID, coupon key and coupon serial number vary from coupon to
     * coupon.
     */
    private String getCouponIssueList(CouponIssued couponPurData,
                                      boolean storeVal) {

        StringBuilder sb = new StringBuilder();

        if (couponPurData != null) {

            sb.append("<PostTransactionItem>");
            sb.append("<GenerateIntegrationEvent>true</GenerateIntegrationEvent>");

            sb.append("<ProductId></ProductId>");
            sb.append("<Description></Description>");
            sb.append("<TaxCodeId></TaxCodeId>");
            // The coupon quantity is written both as Quantity and as UOMQuantity, with a base
            // quantity fixed at 1.0, so the two always agree.
            sb.append("<Quantity>"
                    + couponPurData.getQuantity()
                    + "</Quantity>");
            sb.append("<TaxRate>0.0</TaxRate>");
            sb.append("<Tax>0.0</Tax>");
            sb.append("<SubTotal>0.0</SubTotal>");
            sb.append("<Total>0.0</Total>");

            sb.append("<DiscountType>None</DiscountType>");
            sb.append("<DiscountAmount>0</DiscountAmount>");
            sb.append("<DiscountPercent>0</DiscountPercent>");

            sb.append("<Price>0.0</Price>");
            sb.append("<ProductDetailNumber></ProductDetailNumber>");

            sb.append("<OriginalDocumentKey>0</OriginalDocumentKey>");
            sb.append("<OriginalDetailKey>0</OriginalDetailKey>");

            sb.append("<SurchargeList></SurchargeList>");

            sb.append("<ManualDiscountType>None</ManualDiscountType>");
            sb.append("<ManualDiscountAmount>0</ManualDiscountAmount>");
            sb.append("<ManualDiscountPercent>0</ManualDiscountPercent>");

            sb.append("<CouponDiscountAmount>0</CouponDiscountAmount>");

            sb.append("<PromotionalDiscountAmount>0</PromotionalDiscountAmount>");

            sb.append("<SalesPerson>");
            sb.append("<UserId></UserId>");
            sb.append("<UserKey></UserKey>");
            sb.append("</SalesPerson>");

            sb.append("<UOMQuantity>"
                    + couponPurData.getQuantity()
                    + "</UOMQuantity>");
            sb.append("<UOMBaseQuantity>1.0</UOMBaseQuantity>");
            sb.append("<UOMId></UOMId>");

            sb.append("<OriginalPrice>0.0</OriginalPrice>");

            sb.append("<TransactionLineItemAttributes></TransactionLineItemAttributes>");

            sb.append("<CouponId>"
                    + getEscapeString(couponPurData.getId())
                    + "</CouponId>");

            sb.append("<iVendTransactionItemKey>0</iVendTransactionItemKey>");
            sb.append("<TransactionItemId>0</TransactionItemId>");

            // Null and empty serial numbers both give an empty CouponSerialNumber element.
            if ((couponPurData.getCouponSerialNumber() != null)
                    && !(couponPurData.getCouponSerialNumber().equals(""))) {
                sb.append("<CouponSerialNumber>"
                        + getEscapeString(couponPurData
                        .getCouponSerialNumber())
                        + "</CouponSerialNumber>");
            } else {
                sb.append("<CouponSerialNumber></CouponSerialNumber>");

            }
            sb.append("<IsTaxFree>false</IsTaxFree>");

            sb.append("<OriginalTaxCodeId></OriginalTaxCodeId>");

            sb.append("<OriginalTaxRate>0.0</OriginalTaxRate>");
            sb.append("<OriginalTax>0.0</OriginalTax>");
            sb.append("<IsTaxOverride>false</IsTaxOverride>");

            sb.append("<ProductKey></ProductKey>");

            sb.append("<TaxCodeKey></TaxCodeKey>");

            sb.append("<ProductDetailKey></ProductDetailKey>");

            sb.append("<UOMKey></UOMKey>");
            sb.append("<CouponKey>"
                    + getEscapeString(couponPurData.getCouponKey())
                    + "</CouponKey>");

            sb.append("</PostTransactionItem>");

        }
        return sb.toString();
    }

    /**
     * Builds one TransactionSurcharge. Integer flags become XML booleans: IsNewSurcharge and
     * IsPaymentDiscountReversalSurcharge are true only for 1, while PayInAdvance is false only for
     * 0. So a PayInAdvance of 2 reads true, but an IsNewSurcharge of 2 reads false. IsRefund goes
     * in unconverted.
     */
    private String getItemSurchargeList(TrxTransactionSurcharge surchargeData) {
        StringBuilder sb = new StringBuilder();

        sb.append("<TransactionSurcharge>");
        sb.append("<GenerateIntegrationEvent>true</GenerateIntegrationEvent>");
        // Amount, Tax and Total use plain BigDecimal text. The percent, discount, subtotal, tax
        // rate and key fields are concatenated in their getters' default string form.
        sb.append("<Amount>"
                + BigDecimal.valueOf(surchargeData.getAmount()).toPlainString()
                + "</Amount>");
        sb.append("<AmountPercent>"
                + surchargeData.getAmountPercent()
                + "</AmountPercent>");
        sb.append("<DiscountAmount>"
                + surchargeData.getDiscountAmount()
                + "</DiscountAmount>");
        sb.append("<DiscountPercent>"
                + surchargeData.getDiscountPercent()
                + "</DiscountPercent>");

        if (surchargeData.getIsNewSurcharge() == 1) {
            sb.append("<IsNewSurcharge>true</IsNewSurcharge>");
        } else {
            sb.append("<IsNewSurcharge>false</IsNewSurcharge>");
        }

        if (surchargeData.getIsPaymentDiscountReversalSurcharge() == 1) {

            sb.append("<IsPaymentDiscountReversalSurcharge>true</IsPaymentDiscountReversalSurcharge>");
        } else {
            sb.append("<IsPaymentDiscountReversalSurcharge>false</IsPaymentDiscountReversalSurcharge>");
        }
        sb.append("<IsRefund>" + surchargeData.getIsRefund()
                + "</IsRefund>");

        if (surchargeData.getPayInAdvance() == 0) {

            sb.append("<PayInAdvance>false</PayInAdvance>");
        } else {
            sb.append("<PayInAdvance>true</PayInAdvance>");
        }
        sb.append("<SubTotal>"
                + surchargeData.getSubTotal() + "</SubTotal>");
        // SurchargeId is the only escaped field in this fragment, so a null ID becomes an empty
        // element while a null key prints as null.
        sb.append("<SurchargeId>"
                + getEscapeString(surchargeData.getSurchargeId())
                + "</SurchargeId>");
        sb.append("<Tax>"
                + BigDecimal.valueOf(surchargeData.getTax()).toPlainString()
                + "</Tax>");
        sb.append("<TaxCodeId>"
                + surchargeData.getTaxCodeId()
                + "</TaxCodeId>");
        sb.append("<TaxRate>" + surchargeData.getTaxRate()
                + "</TaxRate>");
        sb.append("<Total>"
                + BigDecimal.valueOf(surchargeData.getTotal()).toPlainString()
                + "</Total>");
        sb.append("<SurchargeKey>"
                + surchargeData.getSurchargeKey()
                + "</SurchargeKey>");
        sb.append("<TaxCodeKey>"
                + surchargeData.getTaxCodeKey()
                + "</TaxCodeKey>");
        sb.append("</TransactionSurcharge>");

        return sb.toString();
    }

    /**
     * Builds one TransactionPayment for a tender. Refund, and Gift Certificate when the
     * transaction's gift certificate total is below 0, write Amount, DiscountAmount,
     * SurchargeAmount, PaidAmount and ForeignCurrencyAmount with a leading minus, but never
     * NetPayableAmount. The tender type picks which number fills AccountNumber and CardNumber, and
     * whether currency, exchange-rate and custom-attribute elements are filled.
     */
    private String getPaymentDetailsXMLBuilder(TrxTransaction trxTransaction,
                                               TenderDetails tenderDetails, String transactionType,
                                               String carryTransactionKey) {

        StringBuilder sb = new StringBuilder();

        sb.append("<TransactionPayment>");
        sb.append("<GenerateIntegrationEvent>true</GenerateIntegrationEvent>");
        sb.append("<TransactionKey>0</TransactionKey>");
        sb.append("<PaymentTypeId>"
                + getEscapeString(tenderDetails.getTenderID())
                + "</PaymentTypeId>");

        // The tender type code goes through IvendEnums.TenderType.byOrdinal and its toString to
        // give the name written here. The branches below compare the same code against the
        // constants' getValue().
        sb.append("<TenderType>"
                + getEscapeString(IvendEnums.TenderType.byOrdinal(
                        tenderDetails.getTenderType()).toString())
                + "</TenderType>");

        sb.append("<DetailKey>0</DetailKey>");


        sb.append("<DetailType>None</DetailType>");

        // Amount is the tender amount minus its surcharge plus its discount. For example, amount
        // 105, surcharge 5 and discount 2 give 102.0, written as -102.0 for a refund.
        if (transactionType
                .equalsIgnoreCase("Refund")) {
            sb.append("<Amount>"
                    + "-"
                    + BigDecimal.valueOf(
                    (tenderDetails.getAmount().doubleValue() - tenderDetails
                            .getSurchargeAmt())
                            + tenderDetails.getDiscountAmt())
                    .toPlainString()
                    + "</Amount>");
        } else if (transactionType
                .equalsIgnoreCase("Gift Certificate")) {

            if (trxTransaction.getGiftCertificateTotal() < 0) {

                sb.append("<Amount>"
                        + "-"
                        + BigDecimal.valueOf(
                        (tenderDetails.getAmount().doubleValue() - tenderDetails
                                .getSurchargeAmt())
                                + tenderDetails.getDiscountAmt())
                        .toPlainString()
                        + "</Amount>");
            } else {
                sb.append("<Amount>"
                        + BigDecimal.valueOf(
                        (tenderDetails.getAmount().doubleValue() - tenderDetails
                                .getSurchargeAmt())
                                + tenderDetails.getDiscountAmt())
                        .toPlainString()
                        + "</Amount>");
            }
        } else {
            sb.append("<Amount>"
                    + BigDecimal.valueOf(
                    (tenderDetails.getAmount().doubleValue() - tenderDetails
                            .getSurchargeAmt())
                            + tenderDetails.getDiscountAmt())
                    .toPlainString()
                    + "</Amount>");
        }

        sb.append("<ForeignCurrencyChangeAmount>0</ForeignCurrencyChangeAmount>");
        sb.append("<CashBackAmount>0</CashBackAmount>");

        sb.append("<RoundingAmount>0</RoundingAmount>");

        // AccountNumber: gift certificate and store credit use the gift card number, credit and
        // debit cards use the card number, and loyalty and check use the cheque number. Any other
        // tender leaves it empty. CardNumber below uses the same mapping.
        if (tenderDetails.getTenderType() == IvendEnums.TenderType.GiftCertificate
                .getValue()
                || tenderDetails.getTenderType() == IvendEnums.TenderType.StoreCredit
                .getValue()) {
            Mylog.e("SAVETRX", "GiftCertificate tender");
            sb.append("<AccountNumber>"
                    + getEscapeString(tenderDetails.getGiftCardNum())
                    + "</AccountNumber>");
        } else if (tenderDetails.getTenderType() == IvendEnums.TenderType.CreditCard
                .getValue()
                || tenderDetails.getTenderType() == IvendEnums.TenderType.DebitCard
                .getValue()) {
            sb.append("<AccountNumber>"
                    + getEscapeString(tenderDetails.getCardNo())
                    + "</AccountNumber>");
        } else if (tenderDetails.getTenderType() == IvendEnums.TenderType.Loyalty
                .getValue()) {
            sb.append("<AccountNumber>"
                    + getEscapeString(tenderDetails.getChequeNo())
                    + "</AccountNumber>");
        } else if (tenderDetails.getTenderType() == IvendEnums.TenderType.Check
                .getValue()) {
            sb.append("<AccountNumber>"
                    + getEscapeString(tenderDetails.getChequeNo())
                    + "</AccountNumber>");
        } else {
            sb.append("<AccountNumber></AccountNumber>");
        }
        if (tenderDetails.getTenderType() == IvendEnums.TenderType.Check
                .getValue()) {
            sb.append("<CardNumber>"
                    + getEscapeString(tenderDetails.getChequeNo())
                    + "</CardNumber>");
        } else if (tenderDetails.getTenderType() == IvendEnums.TenderType.CreditCard
                .getValue()
                || tenderDetails.getTenderType() == IvendEnums.TenderType.DebitCard
                .getValue()) {
            sb.append("<CardNumber>"
                    + getEscapeString(tenderDetails.getCardNo())
                    + "</CardNumber>");
        } else if (tenderDetails.getTenderType() == IvendEnums.TenderType.Loyalty
                .getValue()) {
            sb.append("<CardNumber>"
                    + getEscapeString(tenderDetails.getChequeNo())
                    + "</CardNumber>");
        } else if (tenderDetails.getTenderType() == IvendEnums.TenderType.GiftCertificate
                .getValue()
                || tenderDetails.getTenderType() == IvendEnums.TenderType.StoreCredit
                .getValue()) {
            sb.append("<CardNumber>"
                    + getEscapeString(tenderDetails.getGiftCardNum())
                    + "</CardNumber>");
        } else {
            sb.append("<CardNumber></CardNumber>");
        }

        if (tenderDetails.getCardName() != null) {
            sb.append("<Name>"
                    + getEscapeString(tenderDetails.getCardName())
                    + "</Name>");
        } else {
            sb.append("<Name></Name>");
        }

        // ExpirationDate is a fixed constant on every payment, and ZipCode, Address, City and
        // State are always empty.
        sb.append("<ExpirationDate>1999-05-31T11:20:00</ExpirationDate>");
        sb.append("<ZipCode></ZipCode>");

        // An account type of -1 writes Others. Any other value is looked up with
        // IvendEnums.AccountType.byOrdinal and written as that constant's string form, escaped.
        if (tenderDetails.getAccountType() != -1) {

            sb.append("<AccountType>"
                    + getEscapeString(""
                    + IvendEnums.AccountType.byOrdinal(tenderDetails
                    .getAccountType()))
                    + "</AccountType>");
        } else {
            sb.append("<AccountType>Others</AccountType>");
        }

        sb.append("<Address></Address>");
        sb.append("<City></City>");
        sb.append("<State></State>");

        // CurrencyId is filled only for foreign currency and custom tenders; all other tenders
        // send it empty.
        if (tenderDetails.getTenderType() == IvendEnums.TenderType.ForeignCurrency
                .getValue()
                || tenderDetails.getTenderType() == IvendEnums.TenderType.Custom
                .getValue()) {
            sb.append("<CurrencyId>"
                    + getEscapeString(tenderDetails.getCurrencyId())
                    + "</CurrencyId>");
        } else {
            sb.append("<CurrencyId></CurrencyId>");
        }

        sb.append("<IsVoided>0</IsVoided>");

        // The authorization and card-swipe flags are written as 1 or 0, not true or false, unlike
        // the boolean elements elsewhere in the payment.
        if (tenderDetails.isHasAuthorization()) {
            sb.append("<HasAuthorization>1</HasAuthorization>");
        } else {
            sb.append("<HasAuthorization>0</HasAuthorization>");
        }

        if (tenderDetails.isHasCardSwipe()) {
            sb.append("<HasCardSwipe>1</HasCardSwipe>");
        } else {
            sb.append("<HasCardSwipe>0</HasCardSwipe>");
        }

        // A null, empty or whitespace-only authorization code gives an empty element. A non-blank
        // code is written exactly as stored, untrimmed; the reference number below follows the
        // same rule.
        if (tenderDetails.getAuthorizationCode() != null) {
            if (!tenderDetails.getAuthorizationCode().trim()
                    .equalsIgnoreCase("")) {
                sb.append("<AuthorizationCode>"
                        + tenderDetails.getAuthorizationCode()
                        + "</AuthorizationCode>");
            } else {
                sb.append("<AuthorizationCode></AuthorizationCode>");
            }
        } else {
            sb.append("<AuthorizationCode></AuthorizationCode>");
        }

        if (tenderDetails.getPaymentReferenceNumber() != null) {
            if (!tenderDetails.getPaymentReferenceNumber().trim()
                    .equalsIgnoreCase("")) {
                sb.append("<PaymentReferenceNumber>"
                        + tenderDetails.getPaymentReferenceNumber()
                        + "</PaymentReferenceNumber>");
            } else {
                sb.append("<PaymentReferenceNumber></PaymentReferenceNumber>");
            }
        } else {
            sb.append("<PaymentReferenceNumber></PaymentReferenceNumber>");
        }

        // OriginalReferenceNumber has only a null check, so an empty string still yields an empty
        // element and any other value is written as stored.
        if (tenderDetails.getCardOriginalRefNo() != null) {
            sb.append("<OriginalReferenceNumber>"
                    + tenderDetails.getCardOriginalRefNo()
                    + "</OriginalReferenceNumber>");
        } else {
            sb.append("<OriginalReferenceNumber></OriginalReferenceNumber>");
        }

        sb.append("<Refunded>0</Refunded>");

        // Foreign currency and custom tenders send the foreign amount and exchange rate. The
        // foreign amount gets a text minus under the same Refund and negative gift certificate
        // rules as Amount. Other tenders send 0 for both.
        if (tenderDetails.getTenderType() == IvendEnums.TenderType.ForeignCurrency
                .getValue()
                || tenderDetails.getTenderType() == IvendEnums.TenderType.Custom
                .getValue()) {
            if (transactionType
                    .equalsIgnoreCase("Refund")) {
                sb.append("<ForeignCurrencyAmount>"
                        + "-" + tenderDetails.getForeignCurrencyAmount()
                        + "</ForeignCurrencyAmount>");
            } else if (transactionType
                    .equalsIgnoreCase("Gift Certificate")) {
                if (trxTransaction.getGiftCertificateTotal() < 0) {

                    sb.append("<ForeignCurrencyAmount>"
                            + "-" + tenderDetails.getForeignCurrencyAmount()
                            + "</ForeignCurrencyAmount>");
                } else {
                    sb.append("<ForeignCurrencyAmount>"
                            + tenderDetails.getForeignCurrencyAmount()
                            + "</ForeignCurrencyAmount>");
                }
            } else {
                sb.append("<ForeignCurrencyAmount>"
                        + tenderDetails.getForeignCurrencyAmount()
                        + "</ForeignCurrencyAmount>");
            }

            sb.append("<ExchangeRate>"
                    + tenderDetails.getExchangeRate()
                    + "</ExchangeRate>");
        } else {
            sb.append("<ForeignCurrencyAmount>0</ForeignCurrencyAmount>");
            sb.append("<ExchangeRate>0</ExchangeRate>");
        }

        // IsStoreCredit is true only for the store credit tender; a gift certificate tender,
        // though it shares the account and card number mapping, sends false.
        if (tenderDetails.getTenderType() == IvendEnums.TenderType.StoreCredit
                .getValue()) {
            sb.append("<IsStoreCredit>true</IsStoreCredit>");
        } else {
            sb.append("<IsStoreCredit>false</IsStoreCredit>");
        }

        // GiftCertificateType is filled from the gift card ID for gift certificate and store
        // credit tenders only.
        if (tenderDetails.getTenderType() == IvendEnums.TenderType.GiftCertificate
                .getValue()
                || tenderDetails.getTenderType() == IvendEnums.TenderType.StoreCredit
                .getValue()) {
            sb.append("<GiftCertificateType>"
                    + getEscapeString(tenderDetails.getGiftCardId())
                    + "</GiftCertificateType>");
        } else {
            sb.append("<GiftCertificateType></GiftCertificateType>");
        }

        // ExchangeRateKey needs a foreign currency or custom tender and a non-empty key; every
        // other case sends 0.
        if ((tenderDetails.getTenderType() == IvendEnums.TenderType.ForeignCurrency
                .getValue() || tenderDetails.getTenderType() == IvendEnums.TenderType.Custom
                .getValue())
                && (tenderDetails.getExchangeRateKey() != null)
                && !(tenderDetails.getExchangeRateKey().equals(""))) {
            sb.append("<ExchangeRateKey>"
                    + getEscapeString(tenderDetails.getExchangeRateKey())
                    + "</ExchangeRateKey>");
        } else {
            sb.append("<ExchangeRateKey>0</ExchangeRateKey>");
        }

        // Custom tenders add one TransactionPaymentAttribute per payment type attribute, carrying
        // its key and the escaped entered text. A null or empty list leaves PaymentAttributes out.
        if (tenderDetails.getTenderType() == IvendEnums.TenderType.Custom
                .getValue()) {
            ArrayList<PaymentTypeAttribute> customList = tenderDetails
                    .getPaymentTypeAttrList();
            if (customList != null && customList.size() > 0) {

                sb.append("<PaymentAttributes>");

                for (int i = 0; i < customList.size(); i++) {

                    sb.append("<TransactionPaymentAttribute>");
                    sb.append("<GenerateIntegrationEvent>true</GenerateIntegrationEvent>");
                    sb.append("<PaymentTypeAttributeKey>"
                            + customList.get(i)
                            .getPaymentTypeAttributeKey()
                            + "</PaymentTypeAttributeKey>");
                    sb.append("<CustomInformation>"
                            + getEscapeString(customList.get(i)
                            .getEditTextValue())
                            + "</CustomInformation>");
                    sb.append("</TransactionPaymentAttribute>");

                }
                sb.append("</PaymentAttributes>");
            }
        }

        // Refund negates the discount, surcharge and paid amounts but sends NetPayableAmount as
        // is. A gift certificate total below 0 does the same, and every other case writes all four
        // unsigned. In every branch a null or empty surcharge type key gives SurchargeKey 0.
        if (transactionType
                .equalsIgnoreCase("Refund")) {
            sb.append("<DiscountAmount>"
                    + "-"
                    + BigDecimal
                    .valueOf(tenderDetails.getDiscountAmt())
                    .toPlainString()
                    + "</DiscountAmount>");

            sb.append("<SurchargeAmount>"
                    + "-"
                    + BigDecimal
                    .valueOf(tenderDetails.getSurchargeAmt())
                    .toPlainString()
                    + "</SurchargeAmount>");
            sb.append("<NetPayableAmount>"
                    + BigDecimal.valueOf(tenderDetails.getNetPayableAmt())
                    .toPlainString()
                    + "</NetPayableAmount>");

            sb.append("<HasSurcharge>"
                    + tenderDetails.isHasSurcharges()
                    + "</HasSurcharge>");

            sb.append("<PaidAmount>"
                    + "-"
                    + BigDecimal.valueOf(tenderDetails.getPaidAmount())
                    .toPlainString()
                    + "</PaidAmount>");
            if (tenderDetails.getSurchargeTypeKey() != null
                    && !tenderDetails.getSurchargeTypeKey().equals("")) {
                sb.append("<SurchargeKey>"
                        + tenderDetails.getSurchargeTypeKey()
                        + "</SurchargeKey>");
            } else {
                sb.append("<SurchargeKey>0</SurchargeKey>");
            }
        } else if (transactionType
                .equalsIgnoreCase("Gift Certificate")) {
            if (trxTransaction.getGiftCertificateTotal() < 0) {

                sb.append("<DiscountAmount>"
                        + "-"
                        + BigDecimal.valueOf(tenderDetails.getDiscountAmt())
                        .toPlainString()
                        + "</DiscountAmount>");

                sb.append("<SurchargeAmount>"
                        + "-"
                        + BigDecimal.valueOf(tenderDetails.getSurchargeAmt())
                        .toPlainString()
                        + "</SurchargeAmount>");
                sb.append("<NetPayableAmount>"
                        + BigDecimal.valueOf(tenderDetails.getNetPayableAmt())
                        .toPlainString()
                        + "</NetPayableAmount>");

                sb.append("<HasSurcharge>"
                        + tenderDetails.isHasSurcharges()
                        + "</HasSurcharge>");

                sb.append("<PaidAmount>"
                        + "-"
                        + BigDecimal.valueOf(tenderDetails.getPaidAmount())
                        .toPlainString()
                        + "</PaidAmount>");
                if (tenderDetails.getSurchargeTypeKey() != null
                        && !tenderDetails.getSurchargeTypeKey().equals("")) {
                    sb.append("<SurchargeKey>"
                            + tenderDetails.getSurchargeTypeKey()
                            + "</SurchargeKey>");
                } else {
                    sb.append("<SurchargeKey>0</SurchargeKey>");
                }

            } else {
                sb.append("<DiscountAmount>"
                        + BigDecimal.valueOf(tenderDetails.getDiscountAmt())
                        .toPlainString()
                        + "</DiscountAmount>");

                sb.append("<SurchargeAmount>"
                        + BigDecimal.valueOf(tenderDetails.getSurchargeAmt())
                        .toPlainString()
                        + "</SurchargeAmount>");
                sb.append("<NetPayableAmount>"
                        + BigDecimal.valueOf(tenderDetails.getNetPayableAmt())
                        .toPlainString()
                        + "</NetPayableAmount>");

                sb.append("<HasSurcharge>"
                        + tenderDetails.isHasSurcharges()
                        + "</HasSurcharge>");

                sb.append("<PaidAmount>"
                        + BigDecimal.valueOf(tenderDetails.getPaidAmount())
                        .toPlainString()
                        + "</PaidAmount>");
                if (tenderDetails.getSurchargeTypeKey() != null
                        && !tenderDetails.getSurchargeTypeKey().equals("")) {
                    sb.append("<SurchargeKey>"
                            + tenderDetails.getSurchargeTypeKey()
                            + "</SurchargeKey>");
                } else {
                    sb.append("<SurchargeKey>0</SurchargeKey>");
                }
            }
        } else {
            sb.append("<DiscountAmount>"
                    + BigDecimal.valueOf(tenderDetails.getDiscountAmt())
                    .toPlainString()
                    + "</DiscountAmount>");

            sb.append("<SurchargeAmount>"
                    + BigDecimal.valueOf(tenderDetails.getSurchargeAmt())
                    .toPlainString()
                    + "</SurchargeAmount>");
            sb.append("<NetPayableAmount>"
                    + BigDecimal.valueOf(tenderDetails.getNetPayableAmt())
                    .toPlainString()
                    + "</NetPayableAmount>");

            sb.append("<HasSurcharge>"
                    + tenderDetails.isHasSurcharges()
                    + "</HasSurcharge>");

            sb.append("<PaidAmount>"
                    + BigDecimal.valueOf(tenderDetails.getPaidAmount())
                    .toPlainString()
                    + "</PaidAmount>");
            if (tenderDetails.getSurchargeTypeKey() != null
                    && !tenderDetails.getSurchargeTypeKey().equals("")) {
                sb.append("<SurchargeKey>"
                        + tenderDetails.getSurchargeTypeKey()
                        + "</SurchargeKey>");
            } else {
                sb.append("<SurchargeKey>0</SurchargeKey>");
            }
        }
        // PaymentTypeKey closes every payment and is concatenated unconverted, whatever the tender
        // type.
        sb.append("<PaymentTypeKey>"
                + tenderDetails.getPaymentTypeKey()
                + "</PaymentTypeKey>");

        sb.append("</TransactionPayment>");

        return sb.toString();
    }

    /**
     * isLineAttr selects the element: true gives PostTransactionLineItemAttribute with
     * ItemAttributeKey and fixed Source and SourceKey of 0, and false gives
     * PostTransactionSaleAttribute with SaleAttributeKey. The value comes from getValidValuesStr
     * and is escaped; the key is not.
     */
    private String getAttributeList(AttributeList attributeData,
                                    boolean isLineAttr) {

        StringBuilder sb = new StringBuilder();

        if (isLineAttr) {

            sb.append("<PostTransactionLineItemAttribute>");
            sb.append("<Message></Message>");
            sb.append("<GenerateIntegrationEvent>true</GenerateIntegrationEvent>");
            sb.append("<AttributeValue>"
                    + getEscapeString(attributeData.getValidValuesStr())
                    + "</AttributeValue>");
            sb.append("<ItemAttributeKey>"
                    + attributeData.getAttributeKey()
                    + "</ItemAttributeKey>");
            sb.append("<Source>0</Source>");
            sb.append("<SourceKey>0</SourceKey>");
            sb.append("</PostTransactionLineItemAttribute>");

        } else {

            sb.append("<PostTransactionSaleAttribute>");
            sb.append("<Message></Message>");
            sb.append("<GenerateIntegrationEvent>true</GenerateIntegrationEvent>");
            sb.append("<AttributeValue>"
                    + getEscapeString(attributeData.getValidValuesStr())
                    + "</AttributeValue>");
            sb.append("<SaleAttributeKey>"
                    + attributeData.getAttributeKey()
                    + "</SaleAttributeKey>");
            sb.append("</PostTransactionSaleAttribute>");
        }
        return sb.toString();
    }

    /**
     * Decodes an image file reduced by a sample factor. The first decode with inJustDecodeBounds
     * set only fills in the source width and height without allocating pixels. The second decode
     * then produces the actual bitmap at the reduced size.
     */
    public Bitmap getResizedBitmap(int newHeight, int newWidth, String mPath) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mPath, options);
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;

        // The factor divides source width by newHeight and source height by newWidth, then takes
        // the smaller result. A 4000 by 3000 image with newHeight 1000 and newWidth 500 gives
        // min(4, 6) = 4. A zero newHeight or newWidth throws ArithmeticException, and a factor of
        // 0 or 1 leaves the image at full size.
        int inSampleSize = Math.min(srcWidth / newHeight, srcHeight / newWidth);

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        options.inPurgeable = true;
        return BitmapFactory.decodeFile(mPath, options);

    }

    /**
     * Copies the map's values into a list in key insertion order, which a LinkedHashMap keeps, so
     * items appear in the XML in the order they were added. It returns null, not an empty list,
     * for a null or empty map, and null values are kept as null entries.
     */
    private ArrayList<AddProductItemData> getPurchaseProductData(
            LinkedHashMap<String, AddProductItemData> purchaseItemList) {

        ArrayList<AddProductItemData> purchaseProductsList = null;

        if (purchaseItemList != null && purchaseItemList.size() != 0) {
            purchaseProductsList = new ArrayList<AddProductItemData>();

            ArrayList<String> keys = new ArrayList<String>(purchaseItemList.keySet());

            if (keys.size() != 0) {
                for (int i = 0; i < keys.size(); i++) {
                    AddProductItemData data = purchaseItemList.get(keys.get(i));
                    purchaseProductsList.add(data);
                }
            }
        }

        return purchaseProductsList;
    }

    /**
     * Same flattening as getPurchaseProductData for issued coupons. It keeps insertion order,
     * returns null for a null or empty map, and keeps null values, which getCouponIssueList then
     * renders as nothing.
     */
    private ArrayList<CouponIssued> getCouponDetails(LinkedHashMap<String, CouponIssued> couponPurMap) {

        ArrayList<CouponIssued> couponIssuedList = null;

        if (couponPurMap != null && couponPurMap.size() > 0) {
            couponIssuedList = new ArrayList<CouponIssued>();
            ArrayList<String> keys = new ArrayList<String>(couponPurMap.keySet());

            if (keys.size() != 0) {
                for (int i = 0; i < keys.size(); i++) {
                    CouponIssued couponIssued = couponPurMap.get(keys.get(i));
                    couponIssuedList.add(couponIssued);
                }

            }

        }

        return couponIssuedList;
    }

    // Formats the number zero-padded to the given number of digits.
    private String intToString(int num, int digits) {
        // A DecimalFormat pattern of that many zeros sets the minimum integer digits, so num 42
        // with digits 5 gives pattern 00000 and output 00042. A longer number is not cut, so
        // 123456 with 5 digits prints 123456, and the pattern has no grouping separator.
        char[] zeros = new char[digits];
        Arrays.fill(zeros, '0');
        DecimalFormat df = new DecimalFormat(String.valueOf(zeros));
        return df.format(num);
    }

    /**
     * Reads the app-wide item map from IvendPOSApp rather than a parameter, and returns true as
     * soon as any line has gcTrxTypeInt 1 or 2. A null or empty map gives false. A null value in
     * the map would throw NullPointerException at the getGcTrxTypeInt call.
     */
    private boolean isRechargeCashbackLineItemAvail() {

        boolean recharge = false;
        LinkedHashMap<String, AddProductItemData> purchaseItemList = IvendPOSApp.getSingletonObject().getItemDetails();
        ArrayList<AddProductItemData> purchaseItems = getPurchaseProductData(purchaseItemList);
        if (purchaseItems != null && purchaseItems.size() > 0) {
            for (int i = 0; i < purchaseItems.size(); i++) {

                AddProductItemData itemData = purchaseItems.get(i);
                if (itemData.getGcTrxTypeInt() == 1
                        || itemData.getGcTrxTypeInt() == 2) {

                    recharge = true;
                    break;
                }
            }
        }

        return recharge;
    }
}
