/*
 * Builds a TransactionServerModal from a stream of XML open-tag and close-tag events, using the
 * returned tag code as a state that records which section of the transaction is open. startElement
 * runs on each opening tag. It creates a fresh list when a section's wrapper tag opens, creates a
 * fresh object when a record tag opens, and moves the state into any nested section. endElement
 * runs on each closing tag and does one of three things: it hands the element's text to a
 * TransactionServerHandler setter for the current object, it appends the finished object to its
 * list, or, when the section's wrapper closes, it attaches the list to its parent and returns the
 * parent state. The caller must pass each returned state into the next call, and all partial
 * objects and lists sit in instance fields shared by both methods, so two documents must not be
 * parsed at the same time on one instance.
 */
package com.allaza.ivendpos.XmlHandlerClasses;

import com.allaza.ivendpos.beans.SalesPerson;
import com.allaza.ivendpos.beans.TransactionFulfillment;
import com.allaza.ivendpos.beans.TransactionFulfillmentDetails;
import com.allaza.ivendpos.beans.TransactionPayment;
import com.allaza.ivendpos.beans.TransactionServerARPaymentItems;
import com.allaza.ivendpos.beans.TransactionServerItem;
import com.allaza.ivendpos.beans.TransactionServerModal;
import com.allaza.ivendpos.beans.TransactionServerPaymentItems;
import com.allaza.ivendpos.beans.TransactionSurcharge;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.XmlTagName;

import java.util.ArrayList;

public class TransactionServerBridge {
    /**
     * Sale item whose tags are open. Nested surcharge and sales person lists are attached to it
     * when they close, so it must still refer to the enclosing item at that point.
     */
    private TransactionServerItem saleItemObj;
    /**
     * Collects finished sale items. It is created when SaleItems opens and handed to the modal
     * when SaleItems closes.
     */
    private ArrayList<TransactionServerItem> saleItemList;
    private ArrayList<SalesPerson> saleSalePersonList;
    private SalesPerson saleSalesPersonTrxObj;
    private ArrayList<TransactionSurcharge> saleSurchargeList;
    private TransactionSurcharge saleSurchargeObj;

    /**
     * Order items use the same item, surcharge and sales person pattern as sale items, with
     * separate fields so the two sections cannot overwrite each other's partial objects.
     */
    private TransactionServerItem orderItemObj;
    private ArrayList<TransactionServerItem> orderItemList;
    private ArrayList<SalesPerson> orderSalePersonList;
    private SalesPerson orderSalesPersonTrxObj;
    private ArrayList<TransactionSurcharge> orderSurchargeList;
    private TransactionSurcharge orderSurchargeObj;

    /**
     * Delivery item fields follow the same pattern as the sale and order fields.
     */
    private TransactionServerItem deliveryItemObj;
    private ArrayList<TransactionServerItem> deliveryItemList;
    private ArrayList<SalesPerson> deliverySalePersonList;
    private SalesPerson deliverySalesPersonTrxObj;
    private ArrayList<TransactionSurcharge> deliverySurchargeList;
    private TransactionSurcharge deliverySurchargeObj;

    /**
     * Sale exchange item fields follow the same pattern as the sale and order fields.
     */
    private TransactionServerItem saleExchangeItemObj;
    private ArrayList<TransactionServerItem> saleExchangeItemList;
    private ArrayList<SalesPerson> saleExchangeSalePersonList;
    private SalesPerson saleExchangeSalesPersonTrxObj;
    private ArrayList<TransactionSurcharge> saleExchangeSurchargeList;
    private TransactionSurcharge saleExchangeSurchargeObj;

    /**
     * Transaction-level surcharges and sales persons are kept apart from the per-item lists above,
     * and the modal receives them directly.
     */
    private ArrayList<TransactionSurcharge> trxSurchargeList;
    private ArrayList<SalesPerson> trxsaleSalePersonList;
    private SalesPerson trxsalesPersonObj;

    private ArrayList<TransactionServerARPaymentItems> trxsARPaymentList;
    private TransactionServerARPaymentItems trxARPaymentObj;
    private ArrayList<TransactionPayment> trxPaymentsList;
    private TransactionPayment trxPaymentObj;
    /**
     * Attributes of the payment that is open. When the PaymentAttributes wrapper closes, the list
     * is attached to trxPaymentObj.
     */
    private ArrayList<TransactionServerPaymentItems> paymentAttributesList;
    private TransactionServerPaymentItems paymentAttributesObj;
    private TransactionSurcharge trxSurchargeObj;
    /**
     * The fulfillment that is open owns both its detail list and its surcharge list. Both are
     * attached to transactionFulfillment, so that field must still hold the enclosing fulfillment
     * when they close.
     */
    private ArrayList<TransactionFulfillment> trxFulfillmentArrayList;
    private TransactionFulfillment transactionFulfillment;
    private ArrayList<TransactionFulfillmentDetails> trxFulDetailsList;
    private TransactionFulfillmentDetails transactionFulfillmentDetails;
    private TransactionSurcharge fulfillmentTrxSurcharge;
    private ArrayList<TransactionSurcharge> fulfillmentSurchargeList;

    /**
     * args1 is the opening tag's name and tagNameCode is the caller's current state, and the
     * method returns the state for the following events. Only tagNameCode and args1 are read here.
     * A tag name that matches nothing in the current state, such as a leaf field inside
     * TransactionItem, allocates nothing and leaves the state unchanged.
     */
    public XmlTagName.TransactionServerTagName startElement(XmlTagName.TransactionServerTagName tagNameCode, TransactionServerModal transactionServerModal, TransactionServerHandler handler, StringBuilder currentValue,String args1,boolean itemflag) {
        switch (tagNameCode) {
            case Transaction:
                // Under the root, a section wrapper gets a new empty list and becomes the state,
                // so later record tags are routed to that section's case. For example, "saleitems"
                // opening in Transaction state returns SaleItems, because names are compared
                // without regard to case.
                if (args1.equalsIgnoreCase("SaleItems")) {
                    saleItemList = new ArrayList<>();
                    tagNameCode = XmlTagName.TransactionServerTagName.SaleItems;

                } else if (args1.equalsIgnoreCase("OrderItems")) {
                    orderItemList = new ArrayList<>();
                    tagNameCode = XmlTagName.TransactionServerTagName.OrderItems;

                } else if (args1.equalsIgnoreCase("DeliveryItems")) {
                    deliveryItemList = new ArrayList<>();
                    tagNameCode = XmlTagName.TransactionServerTagName.DeliveryItems;

                } else if (args1.equalsIgnoreCase("SaleExchangeItems")) {
                    saleExchangeItemList = new ArrayList<>();
                    tagNameCode = XmlTagName.TransactionServerTagName.SaleExchangeItems;

                } else if (args1.equalsIgnoreCase("RefundItems")) {
                    // For refunds the state changes but no list is created, and endElement stores
                    // nothing in refund states, so the refund subtree is walked and its data
                    // dropped.
                    tagNameCode = XmlTagName.TransactionServerTagName.RefundItems;

                } else if (args1.equalsIgnoreCase("Surcharges")) {
                    trxSurchargeList = new ArrayList<>();
                    tagNameCode = XmlTagName.TransactionServerTagName.Surcharges;

                } else if (args1.equalsIgnoreCase("SalesPersons")) {
                    trxsaleSalePersonList = new ArrayList<>();
                    tagNameCode = XmlTagName.TransactionServerTagName.SalesPersons;

                } else if (args1.equalsIgnoreCase("ARPaymentItems")) {
                    trxsARPaymentList = new ArrayList<>();
                    tagNameCode = XmlTagName.TransactionServerTagName.ARPaymentItems;

                } else if (args1.equalsIgnoreCase("Payments")) {
                    trxPaymentsList = new ArrayList<>();
                    tagNameCode = XmlTagName.TransactionServerTagName.Payments;
                } else if (args1.equalsIgnoreCase("TransactionFulfillments")) {
                    trxFulfillmentArrayList = new ArrayList<>();
                    tagNameCode = XmlTagName.TransactionServerTagName.TransactionFulfillments;
                }
                break;

            // Each TransactionItem gets a new object, so values from the previous item are not
            // carried into the next one. A nested Surcharges or SalesPersons tag switches to a
            // sub-state whose list ends up on this item.
            case SaleItems:
                if (args1.equalsIgnoreCase("TransactionItem")) {
                    saleItemObj = new TransactionServerItem();

                } else if (args1.equalsIgnoreCase("Surcharges")) {
                    // The surcharge list is recreated for every Surcharges wrapper, so each item
                    // holds its own list instead of sharing the one filled for the previous item.
                    saleSurchargeList = new ArrayList<>();
                    tagNameCode = XmlTagName.TransactionServerTagName.SaleSurcharge;

                } else if (args1.equalsIgnoreCase("SalesPersons")) {
                    saleSalePersonList = new ArrayList<>();
                    tagNameCode = XmlTagName.TransactionServerTagName.SaleSalesPerson;
                }
                break;

            // Inside an item's surcharge section, each TransactionSurcharge record starts a new
            // object. endElement fills it from leaf tags and appends it when the record closes.
            case SaleSurcharge:
                if (args1.equalsIgnoreCase("TransactionSurcharge")) {
                    saleSurchargeObj = new TransactionSurcharge();
                }
                break;

            // Same per-record allocation for the sales persons nested in a sale item.
            case SaleSalesPerson:
                if (args1.equalsIgnoreCase("TransactionSalesPerson")) {
                    saleSalesPersonTrxObj = new SalesPerson();
                }
                break;

            // Order items mirror the sale-item branch and only write the order fields.
            case OrderItems:
                if (args1.equalsIgnoreCase("TransactionItem")) {
                    orderItemObj = new TransactionServerItem();
                } else if (args1.equalsIgnoreCase("Surcharges")) {

                    orderSurchargeList = new ArrayList<>();
                    tagNameCode = XmlTagName.TransactionServerTagName.OrderSurcharge;

                } else if (args1.equalsIgnoreCase("SalesPersons")) {
                    orderSalePersonList = new ArrayList<>();
                    tagNameCode = XmlTagName.TransactionServerTagName.OrderSalesPerson;
                }
                break;

            // Per-record allocation for surcharges nested in an order item.
            case OrderSurcharge:
                if (args1.equalsIgnoreCase("TransactionSurcharge")) {
                    orderSurchargeObj = new TransactionSurcharge();

                }
                break;
            case OrderSalesPerson:
                if (args1.equalsIgnoreCase("TransactionSalesPerson")) {
                    orderSalesPersonTrxObj = new SalesPerson();
                }
                break;

            // This log line runs for every opening tag seen in DeliveryItems state, including each
            // leaf field tag of an item, not only for the wrapper.
            case DeliveryItems:

                Mylog.e("ServerSEarch","DeliveryItems");
                if (args1.equalsIgnoreCase("TransactionItem")) {
                    deliveryItemObj = new TransactionServerItem();

                } else if (args1.equalsIgnoreCase("Surcharges")) {
                    deliverySurchargeList = new ArrayList<>();
                    tagNameCode = XmlTagName.TransactionServerTagName.DeliverySurcharge;

                } else if (args1.equalsIgnoreCase("SalesPersons")) {
                    deliverySalePersonList = new ArrayList<>();
                    tagNameCode = XmlTagName.TransactionServerTagName.DeliverySalesPerson;
                }
                break;

            // Per-record allocation for surcharges and sales persons nested in a delivery item.
            case DeliverySurcharge:
                if (args1.equalsIgnoreCase("TransactionSurcharge")) {
                    deliverySurchargeObj = new TransactionSurcharge();

                }
                break;
            case DeliverySalesPerson:
                if (args1.equalsIgnoreCase("TransactionSalesPerson")) {
                    deliverySalesPersonTrxObj = new SalesPerson();
                }
                break;

            // Sale exchange items repeat the item pattern with their own fields and sub-states.
            case SaleExchangeItems:

                if (args1.equalsIgnoreCase("TransactionItem")) {
                    saleExchangeItemObj = new TransactionServerItem();

                } else if (args1.equalsIgnoreCase("Surcharges")) {
                    saleExchangeSurchargeList = new ArrayList<>();
                    tagNameCode = XmlTagName.TransactionServerTagName.SaleExchangeSurcharge;

                } else if (args1.equalsIgnoreCase("SalesPersons")) {
                    saleExchangeSalePersonList = new ArrayList<>();
                    tagNameCode = XmlTagName.TransactionServerTagName.SaleExchangeSalesPerson;

                }
                break;

            // Per-record allocation for surcharges and sales persons nested in a sale exchange
            // item.
            case SaleExchangeSurcharge:
                if (args1.equalsIgnoreCase("TransactionSurcharge")) {
                    saleExchangeSurchargeObj = new TransactionSurcharge();

                }
                break;
            case SaleExchangeSalesPerson:
                if (args1.equalsIgnoreCase("TransactionSalesPerson")) {
                    saleExchangeSalesPersonTrxObj = new SalesPerson();
                }
                break;

            // The refund sub-states exist only so their closing wrappers can bring the state back
            // correctly; nothing is allocated for refund records.
            case RefundItems:

                if (args1.equalsIgnoreCase("TransactionItem")) {

                } else if (args1.equalsIgnoreCase("Surcharges")) {
                    tagNameCode = XmlTagName.TransactionServerTagName.RefundSurcharge;

                } else if (args1.equalsIgnoreCase("SalesPersons")) {
                    tagNameCode = XmlTagName.TransactionServerTagName.RefundSalesPerson;

                }
                break;

            case RefundSurcharge:
                if (args1.equalsIgnoreCase("TransactionSurcharge")) {

                }
                break;
            case RefundSalesPerson:
                if (args1.equalsIgnoreCase("TransactionSalesPerson")) {

                }
                break;

            // Transaction-level surcharge records start a new object. It is appended to
            // trxSurchargeList rather than to any item's list.
            case Surcharges:

                if (args1.equalsIgnoreCase("TransactionSurcharge")) {
                    trxSurchargeObj = new TransactionSurcharge();
                }
                break;

            // Transaction-level sales person records start a new object, which is appended to
            // trxsaleSalePersonList.
            case SalesPersons:

                if (args1.equalsIgnoreCase("TransactionSalesPerson")) {
                    trxsalesPersonObj = new SalesPerson();
                }
                break;


            // Each ARPaymentItem opening starts a new object, which is filled and appended in
            // endElement.
            case ARPaymentItems:

                if (args1.equalsIgnoreCase("ARPaymentItem")) {
                    trxARPaymentObj = new TransactionServerARPaymentItems();
                }
                break;

            // A payment's PaymentAttributes wrapper opens inside the payment, so trxPaymentObj
            // still refers to that payment when the attribute list is attached to it.
            case Payments:

                if (args1.equalsIgnoreCase("TransactionPayment")) {
                    trxPaymentObj = new TransactionPayment();
                } else if (args1.equalsIgnoreCase("PaymentAttributes")) {
                    paymentAttributesList = new ArrayList<>();
                    tagNameCode = XmlTagName.TransactionServerTagName.PaymentAttributes;
                }
                break;

            // Each attribute record starts a new object, which is appended to
            // paymentAttributesList when it closes.
            case PaymentAttributes:
                if (args1.equalsIgnoreCase("TransactionPaymentAttribute")) {
                    paymentAttributesObj = new TransactionServerPaymentItems();
                }
                break;
            // The detail wrapper is named TransactionFulfillmentDetailList, but the state it moves
            // to is TransactionFulfillmentDetails. The record tags inside it are
            // TransactionFulfillmentDetail.
            case TransactionFulfillments:

                if (args1.equalsIgnoreCase("TransactionFulfillment")) {
                    transactionFulfillment = new TransactionFulfillment();
                } else if (args1.equalsIgnoreCase("TransactionFulfillmentDetailList")) {
                    trxFulDetailsList = new ArrayList<>();
                    tagNameCode = XmlTagName.TransactionServerTagName.TransactionFulfillmentDetails;
                } else if (args1.equalsIgnoreCase("Surcharges")) {
                    fulfillmentSurchargeList = new ArrayList<>();
                    tagNameCode = XmlTagName.TransactionServerTagName.TransactionFulfillmentSurcharge;

                }
                break;

            // Per-record allocation for surcharges nested in a fulfillment.
            case TransactionFulfillmentSurcharge:
                if (args1.equalsIgnoreCase("TransactionSurcharge")) {
                    fulfillmentTrxSurcharge = new TransactionSurcharge();
                }
                break;

            // Per-record allocation for fulfillment details.
            case TransactionFulfillmentDetails:
                if (args1.equalsIgnoreCase("TransactionFulfillmentDetail")) {
                    transactionFulfillmentDetails = new TransactionFulfillmentDetails();
                }
                break;
        }
       // The state change reaches the caller only through this return value. If the caller kept
       // its old code, nested tags would go to the wrong case and their values would land on the
       // wrong object.
       return tagNameCode;
    }

    /**
     * arg1 is the closing tag's name and eTagNameCode is the current state. currentValue holds the
     * element's text, which the handler setters read to fill fields. For a sale with one item, the
     * closing Code tag passes currentValue to the handler for saleItemObj. The closing
     * TransactionItem tag appends that item, and the closing SaleItems tag gives the list to the
     * modal and returns Transaction.
     */
    public XmlTagName.TransactionServerTagName endElement(XmlTagName.TransactionServerTagName eTagNameCode, TransactionServerModal transactionServerModal, TransactionServerHandler handler, StringBuilder currentValue,String arg1,boolean flag) {
        switch (eTagNameCode) {
            // In root state every closing tag, including the root's own leaf fields, is passed to
            // setTransactionDetails. Section wrappers never reach this case, because their close
            // is handled in their own state, which then returns Transaction.
            case Transaction:
                handler.setTransactionDetails(transactionServerModal, currentValue, arg1);
                eTagNameCode = XmlTagName.TransactionServerTagName.Transaction;

                break;

            case SaleItems:
                if (arg1.equalsIgnoreCase("SaleItems")) {
                    // The list is handed over when its wrapper closes, so the modal sees a list
                    // only if the section appeared in the document.
                    transactionServerModal.setSaleItemList(saleItemList);
                    eTagNameCode = XmlTagName.TransactionServerTagName.Transaction;

                } else if (arg1.equalsIgnoreCase("TransactionItem")) {

                    // add stores the reference itself, so this relies on startElement creating a
                    // new object for the next item; otherwise every entry would be the same
                    // object.
                    saleItemList.add(saleItemObj);
                } else {
                    // Any other closing tag in this state is treated as a field of the current
                    // item and handed to the handler along with its text.
                    handler.transactionServerItemDetails(saleItemObj, currentValue, arg1);

                }
                break;


            // Closing Surcharges returns to SaleItems, so the item's remaining fields and its own
            // closing TransactionItem tag go back to the item case. The list is attached to
            // saleItemObj, which is still the item that encloses it.
            case SaleSurcharge:
                if (arg1.equalsIgnoreCase("Surcharges")) {
                    saleItemObj.setSurchargeList(saleSurchargeList);
                    eTagNameCode = XmlTagName.TransactionServerTagName.SaleItems;

                } else if (arg1.equalsIgnoreCase("TransactionSurcharge")) {

                    saleSurchargeList.add(saleSurchargeObj);
                } else {
                    handler.setTransactionSurchargeDetails(saleSurchargeObj, currentValue, arg1);

                }
                break;

            // When SalesPersons closes, the list goes to the enclosing sale item and the state
            // returns to SaleItems. Individual records are appended as they close, and leaf fields
            // go to setSalesPersonData.
            case SaleSalesPerson:
                if (arg1.equalsIgnoreCase("SalesPersons")) {
                    saleItemObj.setSaleSalePersonList(saleSalePersonList);
                    eTagNameCode = XmlTagName.TransactionServerTagName.SaleItems;

                } else if (arg1.equalsIgnoreCase("TransactionSalesPerson")) {

                    saleSalePersonList.add(saleSalesPersonTrxObj);
                } else {
                    handler.setSalesPersonData(saleSalesPersonTrxObj, currentValue, arg1);

                }
                break;

            // Order items close the same way as sale items, but the list is handed to the modal
            // through setSalesOrderList.
            case OrderItems:
                if (arg1.equalsIgnoreCase("OrderItems")) {
                    transactionServerModal.setSalesOrderList(orderItemList);
                    eTagNameCode = XmlTagName.TransactionServerTagName.Transaction;

                } else if (arg1.equalsIgnoreCase("TransactionItem")) {

                    orderItemList.add(orderItemObj);
                } else {
                    handler.transactionServerItemDetails(orderItemObj, currentValue, arg1);

                }
                break;

            // The order-item surcharge list is attached to orderItemObj, and the state returns to
            // OrderItems so the item's remaining tags route correctly.
            case OrderSurcharge:
                if (arg1.equalsIgnoreCase("Surcharges")) {

                    orderItemObj.setSurchargeList(orderSurchargeList);
                    eTagNameCode = XmlTagName.TransactionServerTagName.OrderItems;

                } else if (arg1.equalsIgnoreCase("TransactionSurcharge")) {

                    orderSurchargeList.add(orderSurchargeObj);
                } else {
                    handler.setTransactionSurchargeDetails(orderSurchargeObj, currentValue, arg1);

                }
                break;


            // The order-item sales person list is attached to orderItemObj, and the state returns
            // to OrderItems.
            case OrderSalesPerson:

                if (arg1.equalsIgnoreCase("SalesPersons")) {
                    orderItemObj.setSaleSalePersonList(orderSalePersonList);
                    eTagNameCode = XmlTagName.TransactionServerTagName.OrderItems;

                } else if (arg1.equalsIgnoreCase("TransactionSalesPerson")) {

                    orderSalePersonList.add(orderSalesPersonTrxObj);
                } else {
                    handler.setSalesPersonData(orderSalesPersonTrxObj, currentValue, arg1);

                }
                break;

            // Delivery items close the same way as sale items, and their list goes to
            // setDeliveryItemList.
            case DeliveryItems:
                if (arg1.equalsIgnoreCase("DeliveryItems")) {
                    transactionServerModal.setDeliveryItemList(deliveryItemList);
                    eTagNameCode = XmlTagName.TransactionServerTagName.Transaction;
                } else if (arg1.equalsIgnoreCase("TransactionItem")) {
                    deliveryItemList.add(deliveryItemObj);
                } else {
                    handler.transactionServerItemDetails(deliveryItemObj, currentValue, arg1);

                }
                break;
            // The delivery-item surcharge list is attached to deliveryItemObj, and the state
            // returns to DeliveryItems.
            case DeliverySurcharge:
                if (arg1.equalsIgnoreCase("Surcharges")) {
                    deliveryItemObj.setSurchargeList(deliverySurchargeList);
                    eTagNameCode = XmlTagName.TransactionServerTagName.DeliveryItems;
                } else if (arg1.equalsIgnoreCase("TransactionSurcharge")) {

                    deliverySurchargeList.add(deliverySurchargeObj);
                } else {
                    handler.setTransactionSurchargeDetails(deliverySurchargeObj, currentValue, arg1);

                }
                break;

            // The delivery-item sales person list is attached to deliveryItemObj, and the state
            // returns to DeliveryItems.
            case DeliverySalesPerson:

                if (arg1.equalsIgnoreCase("SalesPersons")) {
                    deliveryItemObj.setSaleSalePersonList(deliverySalePersonList);
                    eTagNameCode = XmlTagName.TransactionServerTagName.DeliveryItems;

                } else if (arg1.equalsIgnoreCase("TransactionSalesPerson")) {

                    deliverySalePersonList.add(deliverySalesPersonTrxObj);
                } else {
                    handler.setSalesPersonData(deliverySalesPersonTrxObj, currentValue, arg1);

                }
                break;

            // Sale exchange items close the same way as sale items, and their list goes to
            // setSaleExchnageItemList.
            case SaleExchangeItems:
                if (arg1.equalsIgnoreCase("SaleExchangeItems")) {
                    transactionServerModal.setSaleExchnageItemList(saleExchangeItemList);
                    eTagNameCode = XmlTagName.TransactionServerTagName.Transaction;
                } else if (arg1.equalsIgnoreCase("TransactionItem")) {
                    saleExchangeItemList.add(saleExchangeItemObj);
                } else {
                    handler.transactionServerItemDetails(saleExchangeItemObj, currentValue, arg1);

                }
                break;

            // The surcharge list is attached to saleExchangeItemObj, and the state returns to
            // SaleExchangeItems.
            case SaleExchangeSurcharge:
                if (arg1.equalsIgnoreCase("Surcharges")) {
                    saleExchangeItemObj.setSurchargeList(saleExchangeSurchargeList);
                    eTagNameCode = XmlTagName.TransactionServerTagName.SaleExchangeItems;
                } else if (arg1.equalsIgnoreCase("TransactionSurcharge")) {

                    saleExchangeSurchargeList.add(saleExchangeSurchargeObj);
                } else {
                    handler.setTransactionSurchargeDetails(saleExchangeSurchargeObj, currentValue, arg1);

                }
                break;

            // The sales person list is attached to saleExchangeItemObj, and the state returns to
            // SaleExchangeItems.
            case SaleExchangeSalesPerson:

                if (arg1.equalsIgnoreCase("SalesPersons")) {
                    saleExchangeItemObj.setSaleSalePersonList(saleExchangeSalePersonList);
                    eTagNameCode = XmlTagName.TransactionServerTagName.SaleExchangeItems;

                } else if (arg1.equalsIgnoreCase("TransactionSalesPerson")) {

                    saleExchangeSalePersonList.add(saleExchangeSalesPersonTrxObj);
                } else {
                    handler.setSalesPersonData(saleExchangeSalesPersonTrxObj, currentValue, arg1);

                }

                break;

            // In refund states only the wrapper close matters, because it restores the parent
            // state. Record and field closings fall into empty branches, so no handler receives
            // refund values.
            case RefundItems:
                if (arg1.equalsIgnoreCase("RefundItems")) {
                    eTagNameCode = XmlTagName.TransactionServerTagName.Transaction;

                } else if (arg1.equalsIgnoreCase("TransactionItem")) {

                } else {


                }
                break;

            // Closing a refund surcharge wrapper returns to RefundItems; anything else in this
            // state is ignored.
            case RefundSurcharge:
                if (arg1.equalsIgnoreCase("Surcharges")) {
                    eTagNameCode = XmlTagName.TransactionServerTagName.RefundItems;

                } else if (arg1.equalsIgnoreCase("TransactionSurcharge")) {

                } else {

                }
                break;

            // Closing a refund sales person wrapper returns to RefundItems; anything else in this
            // state is ignored.
            case RefundSalesPerson:

                if (arg1.equalsIgnoreCase("SalesPersons")) {
                    eTagNameCode = XmlTagName.TransactionServerTagName.RefundItems;

                } else if (arg1.equalsIgnoreCase("TransactionSalesPerson")) {
                } else {

                }
                break;

            // Transaction-level surcharges go to the modal itself, not to an item, and the state
            // returns to Transaction.
            case Surcharges:

                if (arg1.equalsIgnoreCase("Surcharges")) {

                    transactionServerModal.setSurchargeList(trxSurchargeList);
                    eTagNameCode = XmlTagName.TransactionServerTagName.Transaction;

                } else if (arg1.equalsIgnoreCase("TransactionSurcharge")) {

                    trxSurchargeList.add(trxSurchargeObj);
                } else {
                    handler.setTransactionSurchargeDetails(trxSurchargeObj, currentValue, arg1);

                }
                break;

            // Transaction-level sales persons go to the modal through setSaleSalePersonList, and
            // the state returns to Transaction.
            case SalesPersons:

                if (arg1.equalsIgnoreCase("SalesPersons")) {

                    transactionServerModal.setSaleSalePersonList(trxsaleSalePersonList);
                    eTagNameCode = XmlTagName.TransactionServerTagName.Transaction;

                } else if (arg1.equalsIgnoreCase("TransactionSalesPerson")) {

                    trxsaleSalePersonList.add(trxsalesPersonObj);
                } else {
                    handler.setSalesPersonData(trxsalesPersonObj, currentValue, arg1);

                }
                break;


            // Leaf fields go to transactionServerARPaymentDetails, each closing ARPaymentItem is
            // appended, and the closing wrapper hands the list to the modal.
            case ARPaymentItems:

                if (arg1.equalsIgnoreCase("ARPaymentItems")) {

                    transactionServerModal.setaRPaymentList(trxsARPaymentList);
                    eTagNameCode = XmlTagName.TransactionServerTagName.Transaction;

                } else if (arg1.equalsIgnoreCase("ARPaymentItem")) {

                    trxsARPaymentList.add(trxARPaymentObj);
                } else {
                    handler.transactionServerARPaymentDetails(trxARPaymentObj, currentValue, arg1);

                }
                break;

            // A payment's leaf fields go to setTransactionPaymentDetails, each closing
            // TransactionPayment is appended, and the closing Payments wrapper gives the list to
            // the modal.
            case Payments:

                if (arg1.equalsIgnoreCase("Payments")) {

                    transactionServerModal.setPaymentsList(trxPaymentsList);

                    eTagNameCode = XmlTagName.TransactionServerTagName.Transaction;
                } else if (arg1.equalsIgnoreCase("TransactionPayment")) {

                    trxPaymentsList.add(trxPaymentObj);
                } else {
                    handler.setTransactionPaymentDetails(trxPaymentObj, currentValue, arg1);

                }

                break;

            case PaymentAttributes:
                // This log line runs for every closing tag in the attribute state, including each
                // attribute field.
                Mylog.e("PaymentAttribute","PaymentAttribute");

                if (arg1.equalsIgnoreCase("PaymentAttributes")) {

                    // The attributes are attached to trxPaymentObj, and the state returns to
                    // Payments so the payment's remaining fields and its closing
                    // TransactionPayment tag reach the Payments case.
                    trxPaymentObj.setPaymentAttributesList(paymentAttributesList);
                    eTagNameCode = XmlTagName.TransactionServerTagName.Payments;
                } else if (arg1.equalsIgnoreCase("TransactionPaymentAttribute")) {

                    paymentAttributesList.add(paymentAttributesObj);
                } else {
                    handler.setPaymentAttributeList(paymentAttributesObj, currentValue, arg1);

                }
                break;

            // Closing TransactionFulfillments hands the list to the modal. Closing a record
            // appends it, and any other tag is a field of the current fulfillment.
            case TransactionFulfillments:
                if(arg1.equalsIgnoreCase("TransactionFulfillments")) {
                    transactionServerModal.setTransactionFulfillmentArrayList(trxFulfillmentArrayList);
                    eTagNameCode = XmlTagName.TransactionServerTagName.Transaction;
                }
                else if (arg1.equalsIgnoreCase("TransactionFulfillment")) {
                    trxFulfillmentArrayList.add(transactionFulfillment);
                } else
                    handler.setTransactionFulfillmentDetails(transactionFulfillment, currentValue, arg1);

                break;

            // The surcharges are attached to transactionFulfillment, and the state returns to
            // TransactionFulfillments so the fulfillment's later tags still update it.
            case TransactionFulfillmentSurcharge:
                if (arg1.equalsIgnoreCase("Surcharges")) {
                    transactionFulfillment.setTransactionSurchargeArrayList(fulfillmentSurchargeList);
                    eTagNameCode = XmlTagName.TransactionServerTagName.TransactionFulfillments;
                } else if (arg1.equalsIgnoreCase("TransactionSurcharge")) {
                    fulfillmentSurchargeList.add(fulfillmentTrxSurcharge);
                } else
                    handler.setTransactionSurchargeDetails(fulfillmentTrxSurcharge, currentValue, arg1);

                break;

            // The detail list closes on the TransactionFulfillmentDetailList tag, is attached to
            // the enclosing fulfillment, and the state returns to TransactionFulfillments. Detail
            // fields go to setTrxFulfillmentDetails.
            case TransactionFulfillmentDetails:

                if (arg1.equalsIgnoreCase("TransactionFulfillmentDetailList")) {
                    transactionFulfillment.setTrxFulDetailsList(trxFulDetailsList);
                    eTagNameCode = XmlTagName.TransactionServerTagName.TransactionFulfillments;
                } else if (arg1.equalsIgnoreCase("TransactionFulfillmentDetail")) {
                    trxFulDetailsList.add(transactionFulfillmentDetails);
                } else
                    handler.setTrxFulfillmentDetails(transactionFulfillmentDetails, currentValue, arg1);
                break;
        }
        // The returned state must be passed into the next startElement or endElement call.
        // Returning the parent state here is how parsing climbs out of a nested section.
        return eTagNameCode;
    }
}
