/*
 * Turns the start and end events of a streamed transaction document into one PostTransaction, with
 * its item lists, surcharges, payments, sales persons and attributes. The caller passes the
 * current state tag into startElement and endElement and keeps the tag each one returns, so the
 * two methods together run a state machine whose states name the list or sub-list being read. A
 * start creates an empty list or object and stores it in a field. The end of a leaf element passes
 * the text buffer to the PostTransactionHandler, which fills the current object; the end of a
 * record adds that object to its list; the end of a list hands the list to its parent and returns
 * the parent state. Because the objects being built live in fields, one instance must receive
 * every event of a document, in document order.
 */
package com.allaza.ivendpos.XmlHandlerClasses;

import com.allaza.ivendpos.beans.PostTransaction;
import com.allaza.ivendpos.beans.PostTransactionItem;
import com.allaza.ivendpos.beans.SalesPerson;
import com.allaza.ivendpos.beans.TransactionPayment;
import com.allaza.ivendpos.beans.TransactionSurcharge;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.XmlTagName;
import com.allaza.ivendpos.utility.XmlTagName.PostTransactionTagName;

import java.util.ArrayList;

/**
 * Each item section (sale, refund, sales order, layaway, gift certificate, quotation, exchange,
 * delivery, coupon issue) has the same seven fields: its item list and current item, the current
 * item's surcharge list and surcharge, its line attribute list and attribute, and its sales
 * person. Each level holds one object at a time, and every new start of that level replaces it.
 */
public class PostTransactionBridge {

	/**
	 * Sale section state. saleItemObj is the item most recently opened, and the surcharge,
	 * attribute and sales person fields below it belong to that item until their nested list
	 * closes and is attached to it.
	 */
	private ArrayList<PostTransactionItem> saleItemList;
	private ArrayList<TransactionSurcharge> saleSurchargeList;
	private AttributeList saleLineAttributeObj;
	private PostTransactionItem saleItemObj;
	private TransactionSurcharge saleSurchargeObj;
	private ArrayList<AttributeList> saleLineAttributeList;
	private SalesPerson saleSalesPersonTrxObj;
	
	/**
	 * Refund section state, used the same way as the sale fields but driven by the Refund states.
	 */
	private ArrayList<PostTransactionItem> refundItemList;
	private ArrayList<TransactionSurcharge> refundSurchargeList;
	private AttributeList refundLineAttributeObj;
	private PostTransactionItem refundItemObj;
	private TransactionSurcharge refundSurchargeObj;
	private ArrayList<AttributeList> refundLineAttributeList;
	private SalesPerson refundSalesPersonTrxObj;
	
	/**
	 * Sales order section state. It is opened by SalesOrderList, and its attribute fields use the
	 * SaleOrder spelling that matches the SaleOrderLineAttribute state.
	 */
	private ArrayList<PostTransactionItem> salesOrderItemList;
	private ArrayList<TransactionSurcharge> salesOrderSurchargeList;
	private AttributeList saleOrderLineAttributeObj;
	private PostTransactionItem salesOrderItemObj;
	private TransactionSurcharge salesOrderSurchargeObj;
	private ArrayList<AttributeList> saleOrderLineAttributeList;
	private SalesPerson salesOrderSalesPersonTrxObj;
	
	/**
	 * Layaway section state, filled in the LayawayItem state and its three sub-states.
	 */
	private ArrayList<PostTransactionItem> layawayItemList;
	private ArrayList<TransactionSurcharge> layawaySurchargeList;
	private AttributeList layawayLineAttributeObj;
	private PostTransactionItem layawayItemObj;
	private TransactionSurcharge layawaySurchargeObj;
	private ArrayList<AttributeList> layawayLineAttributeList;
	private SalesPerson layawaySalesPersonTrxObj;
	
	/**
	 * Transaction-level surcharges and payments, read directly under the root rather than inside
	 * an item. Root surcharges share the SurchargeList element name with item surcharges, and the
	 * two are told apart only by the state in which the element starts.
	 */
	private ArrayList<TransactionSurcharge> trxSurchargeList;
	private TransactionSurcharge trxSurchargeObj;
	private ArrayList<TransactionPayment> trxPaymentsList;
	private TransactionPayment trxPaymentObj;
	
	/**
	 * Gift certificate section state. Its states are GcItem, GcSurcharge, GCSalesPerson and
	 * GCLineAttribute, and the switch labels must match that mixed capitalisation exactly.
	 */
	private ArrayList<PostTransactionItem> gcItemList;
	private ArrayList<TransactionSurcharge> gcSurchargeList;
	private AttributeList gcLineAttributeObj;
	private PostTransactionItem gcItemObj;
	private TransactionSurcharge gcSurchargeObj;
	private ArrayList<AttributeList> gcLineAttributeList;
	private SalesPerson gcSalesPersonTrxObj;
	
	/**
	 * Transaction-level sales person and sale attributes, filled in the SalesPerson and
	 * SaleAttribute states and attached directly to the PostTransaction rather than to an item.
	 */
	private SalesPerson salesPersonObj;
	private ArrayList<AttributeList> saleAttributeList;
	private AttributeList saleAttributeObj;
	
	/**
	 * Quotation section state. It is entered from an element named Quotation, not from a name
	 * ending in List.
	 */
	private ArrayList<PostTransactionItem> quotationItemList;
	private ArrayList<TransactionSurcharge> quotationSurchargeList;
	private AttributeList quotationLineAttributeObj;
	private PostTransactionItem quotationItemObj;
	private TransactionSurcharge quotationSurchargeObj;
	private ArrayList<AttributeList> quotationLineAttributeList;
	private SalesPerson quotationSalesPersonTrxObj;

	/**
	 * Exchange section state. It is the only section whose surcharge starts are logged.
	 */
	private ArrayList<PostTransactionItem> exchangeItemList;
	private ArrayList<TransactionSurcharge> exchangeSurchargeList;
	private AttributeList exchangeLineAttributeObj;
	private PostTransactionItem exchangeItemObj;
	private TransactionSurcharge exchangeSurchargeObj;
	private ArrayList<AttributeList> exchangeLineAttributeList;
	private SalesPerson exchangeSalesPersonTrxObj;
	
	/**
	 * Delivery section state, filled in the DeliveryItem state and its sub-states.
	 */
	private ArrayList<PostTransactionItem> deliveryItemList;
	private ArrayList<TransactionSurcharge> deliverySurchargeList;
	private AttributeList deliveryLineAttributeObj;
	private PostTransactionItem deliveryItemObj;
	private TransactionSurcharge deliverySurchargeObj;
	private ArrayList<AttributeList> deliveryLineAttributeList;
	private SalesPerson deliverySalesPersonTrxObj;
	
	/**
	 * Coupon issue section state. It is opened and closed by the CouponIssueList element.
	 */
	private ArrayList<PostTransactionItem> couponIssueItemList;
	private ArrayList<TransactionSurcharge> couponIssueSurchargeList;
	private AttributeList couponIssueLineAttributeObj;
	private PostTransactionItem couponIssueItemObj;
	private TransactionSurcharge couponIssueSurchargeObj;
	private ArrayList<AttributeList> couponIssueLineAttributeList;
	private SalesPerson couponIssueSalesPersonTrxObj;
	
	
	// Creates the containers for an opening tag and returns the parser state to continue in
	public XmlTagName.PostTransactionTagName  startElement(
			XmlTagName.PostTransactionTagName tag,PostTransaction postTransactionObj,PostTransactionHandler handler, StringBuilder mTempString, String localName, boolean flag) {
		// The current state alone decides which names are recognised. A start whose name is not
		// listed for that state leaves the tag unchanged, so its matching end is later handled in
		// that same state as a leaf value.
		switch (tag) {
		case PostTransaction:
			// At the root, each recognised list element gets a fresh container and moves into that
			// list's state. Names are compared case-insensitively. A second list with the same
			// name replaces the field, so it starts empty.
			if (localName.equalsIgnoreCase("SaleItemList")) {
				saleItemList =  new ArrayList<PostTransactionItem>();
				tag = PostTransactionTagName.SaleItem;
			} else if (localName.equalsIgnoreCase("RefundItemList")) {
				refundItemList =  new ArrayList<PostTransactionItem>();
				tag = PostTransactionTagName.RefundItem;
			} else if (localName.equalsIgnoreCase("SalesOrderList")) {
				salesOrderItemList =  new ArrayList<PostTransactionItem>();
				tag = PostTransactionTagName.SalesOrderItem;
			} else if (localName.equalsIgnoreCase("Quotation")) {
				quotationItemList =  new ArrayList<PostTransactionItem>();
				tag = PostTransactionTagName.QuotationItem;
			} else if (localName.equalsIgnoreCase("LayawayItemList")) {
				layawayItemList =  new ArrayList<PostTransactionItem>();
				tag = PostTransactionTagName.LayawayItem;	
			} else if (localName.equalsIgnoreCase("ExchangeItemList")) {
				exchangeItemList =  new ArrayList<PostTransactionItem>();
				tag = PostTransactionTagName.ExchangeItem;	
			} else if (localName.equalsIgnoreCase("DeliveryItemList")) {
				deliveryItemList =  new ArrayList<PostTransactionItem>();
				tag = PostTransactionTagName.DeliveryItem;	
			} else if (localName.equalsIgnoreCase("CouponIssueList")) {
				couponIssueItemList =  new ArrayList<PostTransactionItem>();
				tag = PostTransactionTagName.CouponIssueItem;
			} else if (localName.equalsIgnoreCase("SurchargeList")) {
				trxSurchargeList = new ArrayList<TransactionSurcharge>();
				tag = PostTransactionTagName.SurchargeList;
			}else if (localName.equalsIgnoreCase("Payments")) {
				trxPaymentsList = new ArrayList<TransactionPayment>();
				tag = PostTransactionTagName.Payments;
			} else if (localName.equalsIgnoreCase("GiftCertificateList")) {
				gcItemList =  new ArrayList<PostTransactionItem>();
				tag = PostTransactionTagName.GcItem;
			} else if (localName.equalsIgnoreCase("SalesPerson")) {
				salesPersonObj =  new SalesPerson();
				tag = PostTransactionTagName.SalesPerson;
			} else if(localName.equalsIgnoreCase("TransactionSaleAttributes")){
				saleAttributeList = new ArrayList<AttributeList>();
				tag = PostTransactionTagName.SaleAttribute;
			}
			break;
			
		// Inside the sale list, each PostTransactionItem start creates the item that later leaf
		// ends fill. The state does not change, so the item's own fields are read in the SaleItem
		// state.
		case SaleItem:
			if (localName.equalsIgnoreCase("PostTransactionItem")) {
				saleItemObj = new PostTransactionItem();
			} else if (localName.equalsIgnoreCase("SurchargeList")) {
				saleSurchargeList = new ArrayList<TransactionSurcharge>();
				tag = PostTransactionTagName.SaleSurcharge;
			} else if (localName.equalsIgnoreCase("SalesPerson")) {
				saleSalesPersonTrxObj =  new SalesPerson();
				tag = PostTransactionTagName.SaleSalesPerson;
			} else if (localName.equalsIgnoreCase("TransactionLineItemAttributes")) {
				saleLineAttributeList =  new ArrayList<AttributeList>();
				tag = PostTransactionTagName.SaleLineAttribute;
			}

			break;

		// Each TransactionSurcharge start replaces the current surcharge object. The object is
		// added to the list only at its end tag.
		case SaleSurcharge:
			if (localName.equalsIgnoreCase("TransactionSurcharge")) {
				saleSurchargeObj = new TransactionSurcharge();
			}
			break;
			
		// Line attributes follow the same pattern: one AttributeList object per
		// PostTransactionLineItemAttribute, added to the list when it closes.
		case SaleLineAttribute:
			if (localName.equalsIgnoreCase("PostTransactionLineItemAttribute")) {
				saleLineAttributeObj = new AttributeList();
			}
			break;
		
		// The refund, sales order, layaway, gift certificate, quotation, exchange, delivery and
		// coupon issue cases repeat the sale pattern, each with its own fields and sub-states.
		case RefundItem:
			if (localName.equalsIgnoreCase("PostTransactionItem")) {
				refundItemObj = new PostTransactionItem();
			} else if (localName.equalsIgnoreCase("SurchargeList")) {
				refundSurchargeList = new ArrayList<TransactionSurcharge>();
				tag = PostTransactionTagName.RefundSurcharge;
			} else if (localName.equalsIgnoreCase("SalesPerson")) {
				refundSalesPersonTrxObj =  new SalesPerson();
				tag = PostTransactionTagName.RefundSalesPerson;
			} else if (localName.equalsIgnoreCase("TransactionLineItemAttributes")) {
				refundLineAttributeList =  new ArrayList<AttributeList>();
				tag = PostTransactionTagName.RefundLineAttribute;
			}

			break;

		case RefundSurcharge:
			if (localName.equalsIgnoreCase("TransactionSurcharge")) {
				refundSurchargeObj = new TransactionSurcharge();
			}
			break;
			
		case RefundLineAttribute:
			if (localName.equalsIgnoreCase("PostTransactionLineItemAttribute")) {
				refundLineAttributeObj = new AttributeList();
			}
			break;
		// Sales order items follow the sale pattern, but their attribute sub-state is named
		// SaleOrderLineAttribute.
		case SalesOrderItem:
			if (localName.equalsIgnoreCase("PostTransactionItem")) {
				salesOrderItemObj = new PostTransactionItem();
			} else if (localName.equalsIgnoreCase("SurchargeList")) {
				salesOrderSurchargeList = new ArrayList<TransactionSurcharge>();
				tag = PostTransactionTagName.SalesOrderSurcharge;
			} else if (localName.equalsIgnoreCase("SalesPerson")) {
				salesOrderSalesPersonTrxObj =  new SalesPerson();
				tag = PostTransactionTagName.SalesOrderSalesPerson;
			} else if (localName.equalsIgnoreCase("TransactionLineItemAttributes")) {
				saleOrderLineAttributeList =  new ArrayList<AttributeList>();
				tag = PostTransactionTagName.SaleOrderLineAttribute;
			}

			break;

		case SalesOrderSurcharge:
			if (localName.equalsIgnoreCase("TransactionSurcharge")) {
				salesOrderSurchargeObj = new TransactionSurcharge();
			}
			break;
			
		case SaleOrderLineAttribute:
			if (localName.equalsIgnoreCase("PostTransactionLineItemAttribute")) {
				saleOrderLineAttributeObj = new AttributeList();
			}
			break;
		// Layaway items follow the sale pattern with the Layaway fields.
		case LayawayItem:
			if (localName.equalsIgnoreCase("PostTransactionItem")) {
				layawayItemObj = new PostTransactionItem();
			} else if (localName.equalsIgnoreCase("SurchargeList")) {
				layawaySurchargeList = new ArrayList<TransactionSurcharge>();
				tag = PostTransactionTagName.LayawaySurcharge;
			} else if (localName.equalsIgnoreCase("SalesPerson")) {
				layawaySalesPersonTrxObj =  new SalesPerson();
				tag = PostTransactionTagName.LayawaySalesPerson;
			} else if (localName.equalsIgnoreCase("TransactionLineItemAttributes")) {
				layawayLineAttributeList =  new ArrayList<AttributeList>();
				tag = PostTransactionTagName.LayawayLineAttribute;
			}

			break;

		case LayawaySurcharge:
			if (localName.equalsIgnoreCase("TransactionSurcharge")) {
				layawaySurchargeObj = new TransactionSurcharge();
			}
			break;
			
		case LayawayLineAttribute:
			if (localName.equalsIgnoreCase("PostTransactionLineItemAttribute")) {
				layawayLineAttributeObj = new AttributeList();
			}
			break;
		// Root surcharge list. Only TransactionSurcharge starts matter here, and there is no
		// sub-state, so leaf values inside it stay in the SurchargeList state.
		case SurchargeList:
			if (localName.equalsIgnoreCase("TransactionSurcharge")) {
				trxSurchargeObj = new TransactionSurcharge();
			}
			break;

		// Payments work like the root surcharge list, with one TransactionPayment object per
		// record.
		case Payments:
			if (localName.equalsIgnoreCase("TransactionPayment")) {
				trxPaymentObj = new TransactionPayment();
			}
			break;
		// Gift certificate items use the GCSalesPerson and GCLineAttribute sub-states, capitalised
		// differently from GcItem and GcSurcharge.
		case GcItem:
			if (localName.equalsIgnoreCase("PostTransactionItem")) {
				gcItemObj = new PostTransactionItem();
			}else if (localName.equalsIgnoreCase("SurchargeList")) {
				gcSurchargeList = new ArrayList<TransactionSurcharge>();
				tag = PostTransactionTagName.GcSurcharge;
			}else if (localName.equalsIgnoreCase("SalesPerson")) {
				gcSalesPersonTrxObj =  new SalesPerson();
				tag = PostTransactionTagName.GCSalesPerson;
			}else if (localName.equalsIgnoreCase("TransactionLineItemAttributes")) {
					gcLineAttributeList =  new ArrayList<AttributeList>();
					tag = PostTransactionTagName.GCLineAttribute;
			}
			break;
			
		case GcSurcharge:
			if (localName.equalsIgnoreCase("TransactionSurcharge")) {
				gcSurchargeObj = new TransactionSurcharge();
			}
			break;
			
		case GCLineAttribute:
			if (localName.equalsIgnoreCase("PostTransactionLineItemAttribute")) {
				gcLineAttributeObj = new AttributeList();
			}
			break;
		
		// Sale attributes use the PostTransactionSaleAttribute element name rather than the line
		// item name, but they are stored in the same AttributeList type.
		case SaleAttribute:
			if (localName.equalsIgnoreCase("PostTransactionSaleAttribute")) {
				saleAttributeObj = new AttributeList();
			}
			break;
			
		// Quotation items follow the sale pattern after the root Quotation element has been
		// entered.
		case QuotationItem:
			if (localName.equalsIgnoreCase("PostTransactionItem")) {
				quotationItemObj = new PostTransactionItem();
			} else if (localName.equalsIgnoreCase("SurchargeList")) {
				quotationSurchargeList = new ArrayList<TransactionSurcharge>();
				tag = PostTransactionTagName.QuotationSurcharge;
			} else if (localName.equalsIgnoreCase("SalesPerson")) {
				quotationSalesPersonTrxObj =  new SalesPerson();
				tag = PostTransactionTagName.QuotationSalesPerson;
			} else if (localName.equalsIgnoreCase("TransactionLineItemAttributes")) {
				quotationLineAttributeList =  new ArrayList<AttributeList>();
				tag = PostTransactionTagName.QuotationLineAttribute;
			}

			break;

		case QuotationSurcharge:
			if (localName.equalsIgnoreCase("TransactionSurcharge")) {
				quotationSurchargeObj = new TransactionSurcharge();
			}
			break;
			
		case QuotationLineAttribute:
			if (localName.equalsIgnoreCase("PostTransactionLineItemAttribute")) {
				quotationLineAttributeObj = new AttributeList();
			}
			break;
		// Exchange items follow the sale pattern with the Exchange fields.
		case ExchangeItem:
			if (localName.equalsIgnoreCase("PostTransactionItem")) {
				exchangeItemObj = new PostTransactionItem();
			} else if (localName.equalsIgnoreCase("SurchargeList")) {
				exchangeSurchargeList = new ArrayList<TransactionSurcharge>();
				tag = PostTransactionTagName.ExchangeSurcharge;
			} else if (localName.equalsIgnoreCase("SalesPerson")) {
				exchangeSalesPersonTrxObj =  new SalesPerson();
				tag = PostTransactionTagName.ExchangeSalesPerson;
			} else if (localName.equalsIgnoreCase("TransactionLineItemAttributes")) {
				exchangeLineAttributeList =  new ArrayList<AttributeList>();
				tag = PostTransactionTagName.ExchangeLineAttribute;
			}

			break;

		case ExchangeSurcharge:
			if (localName.equalsIgnoreCase("TransactionSurcharge")) {
				// Info log for each surcharge opened inside an exchange item. No other branch in
				// this class logs.
				Mylog.i("PostTrxBridge", "TransactionSurcharge in ExchangeSurcharge");
				exchangeSurchargeObj = new TransactionSurcharge();
			}
			break;
			
		case ExchangeLineAttribute:
			if (localName.equalsIgnoreCase("PostTransactionLineItemAttribute")) {
				exchangeLineAttributeObj = new AttributeList();
			}
			break;
		
		// Delivery items follow the sale pattern with the Delivery fields.
		case DeliveryItem:
			if (localName.equalsIgnoreCase("PostTransactionItem")) {
				deliveryItemObj = new PostTransactionItem();
			} else if (localName.equalsIgnoreCase("SurchargeList")) {
				deliverySurchargeList = new ArrayList<TransactionSurcharge>();
				tag = PostTransactionTagName.DeliverySurcharge;
			} else if (localName.equalsIgnoreCase("SalesPerson")) {
				deliverySalesPersonTrxObj =  new SalesPerson();
				tag = PostTransactionTagName.DeliverySalesPerson;
			} else if (localName.equalsIgnoreCase("TransactionLineItemAttributes")) {
				deliveryLineAttributeList =  new ArrayList<AttributeList>();
				tag = PostTransactionTagName.DeliveryLineAttribute;
			}

			break;

		case DeliverySurcharge:
			if (localName.equalsIgnoreCase("TransactionSurcharge")) {
				deliverySurchargeObj = new TransactionSurcharge();
			}
			break;
			
		case DeliveryLineAttribute:
			if (localName.equalsIgnoreCase("PostTransactionLineItemAttribute")) {
				deliveryLineAttributeObj = new AttributeList();
			}
			break;
		// Coupon issue items follow the sale pattern with the CouponIssue fields.
		case CouponIssueItem:
			if (localName.equalsIgnoreCase("PostTransactionItem")) {
				couponIssueItemObj = new PostTransactionItem();
			}else if (localName.equalsIgnoreCase("SurchargeList")) {
				couponIssueSurchargeList = new ArrayList<TransactionSurcharge>();
				tag = PostTransactionTagName.CouponIssueSurcharge;
			}else if (localName.equalsIgnoreCase("SalesPerson")) {
				couponIssueSalesPersonTrxObj =  new SalesPerson();
				tag = PostTransactionTagName.CouponIssueSalesPerson;
			}else if (localName.equalsIgnoreCase("TransactionLineItemAttributes")) {
				couponIssueLineAttributeList =  new ArrayList<AttributeList>();
				tag = PostTransactionTagName.CouponIssueLineAttribute;
			}
			break;
			
		case CouponIssueSurcharge:
			if (localName.equalsIgnoreCase("TransactionSurcharge")) {
				couponIssueSurchargeObj = new TransactionSurcharge();
			}
			break;
			
		case CouponIssueLineAttribute:
			if (localName.equalsIgnoreCase("PostTransactionLineItemAttribute")) {
				couponIssueLineAttributeObj = new AttributeList();
			}
			break;
			
		// States without a start case, such as the sales person sub-states, land here and keep the
		// tag unchanged.
		default:
			break;
		}
		// The caller must store this value and pass it to the next startElement or endElement
		// call; otherwise later events are read in the wrong state.
		return tag;
	}


	// Stores the closed element's value or attaches the finished container, and returns the state to continue in
	public XmlTagName.PostTransactionTagName  endElement(
			XmlTagName.PostTransactionTagName tag,PostTransaction postTransactionObj,PostTransactionHandler handler,StringBuilder mTempString, String localName, boolean flag) {
		
		// In each list state, ends are handled in three ways. The list's own closing name attaches
		// the list to its parent and returns the parent state. The record's closing name adds the
		// current object to the list. Any other name is treated as a leaf and passed, with the
		// text buffer, to the handler to set a field on the current object.
		switch (tag) {
		case PostTransaction:
			// Every end seen in root state is passed to setTransactionDetails to set a transaction
			// field. This includes the ends of root children whose starts were not recognised as
			// lists.
			handler.setTransactionDetails(postTransactionObj, mTempString,
						localName);
				// The root state is kept. There is no transition out of it here.
				tag = PostTransactionTagName.PostTransaction;
		
			break;

		case SaleItem:
			// Example: SaleItemList opens and moves root to SaleItem; PostTransactionItem opens
			// and creates saleItemObj; a leaf end calls postTransactionItemDetails; SurchargeList
			// opens and moves to SaleSurcharge; TransactionSurcharge opens and closes and is
			// added; SurchargeList closes, attaches the list to the item and returns to SaleItem;
			// PostTransactionItem closes and is added to saleItemList; SaleItemList closes, stores
			// the list on the transaction and returns PostTransaction.
			if (localName.equalsIgnoreCase("SaleItemList")) {
				postTransactionObj.setSaleItemList(saleItemList);
				tag = PostTransactionTagName.PostTransaction;
			} else if (localName.equalsIgnoreCase("PostTransactionItem")) {
				// The item is added only when it closes, so by then its nested surcharge,
				// attribute and sales person data are already attached to that same object.
				saleItemList.add(saleItemObj);
			}
			else 
			{	
				// Leaf elements of the item. The handler sets fields on saleItemObj from
				// mTempString and localName.
				handler.postTransactionItemDetails(saleItemObj, mTempString, localName);
			}
			break;
		case SaleSurcharge:
			// Closing SurchargeList returns to SaleItem, so later elements of the same item are
			// again read as item fields.
			if (localName.equalsIgnoreCase("SurchargeList")) {
				// This relies on saleItemObj from the enclosing PostTransactionItem start, so the
				// surcharge list belongs to that item.
				saleItemObj.setSurchargeList(saleSurchargeList);
				tag = PostTransactionTagName.SaleItem;
			} else if (localName.equalsIgnoreCase("TransactionSurcharge")) {
				// The surcharge is added when its record closes, after all of its leaf values have
				// been set.
				saleSurchargeList.add(saleSurchargeObj);
			}
			else 
			{
				// Surcharge leaf values are set on the current surcharge, not on the item.
				handler.setTransactionSurchargeDetails(saleSurchargeObj,
						mTempString, localName);
			}
			break;
		
		case SaleLineAttribute:
			// Closing the attribute list attaches it to the current sale item and returns to
			// SaleItem.
			if (localName.equalsIgnoreCase("TransactionLineItemAttributes")) {
				saleItemObj.setLineAttributeList(saleLineAttributeList);
				tag = PostTransactionTagName.SaleItem;
			} else if (localName.equalsIgnoreCase("PostTransactionLineItemAttribute")) {
				saleLineAttributeList.add(saleLineAttributeObj);
			}
			else 
			{
				// Attribute leaf values go to setLineAttributeList, which fills the current
				// AttributeList object.
				handler
						.setLineAttributeList(saleLineAttributeObj,
								mTempString, localName);
			}

			break;
		case SaleSalesPerson:
			// Only the SalesPerson end leaves this state. Every other end inside it is a sales
			// person field.
			if (localName.equalsIgnoreCase("SalesPerson")) {
				saleItemObj.setSalePerson(saleSalesPersonTrxObj);
				tag = PostTransactionTagName.SaleItem;
			}
			else 
			{
				// The sales person object is filled here and attached to saleItemObj only when
				// SalesPerson closes.
				handler.setSalesPersonData(saleSalesPersonTrxObj, mTempString,
						localName);
			}
			break;

		case RefundItem:
			// Refund section transitions, the same as the sale ones, using the refund fields and
			// returning to RefundItem from each sub-state.
			if (localName.equalsIgnoreCase("RefundItemList")) {
				postTransactionObj.setRefundItemList(refundItemList);
				tag = PostTransactionTagName.PostTransaction;
			} else if (localName.equalsIgnoreCase("PostTransactionItem")) {
				refundItemList.add(refundItemObj);
			}
			else 
			{
				handler.postTransactionItemDetails(refundItemObj, mTempString, localName);
			}
			break;
		case RefundSurcharge:
			// Refund surcharges attach to refundItemObj, the refund item most recently opened.
			if (localName.equalsIgnoreCase("SurchargeList")) {
				refundItemObj.setSurchargeList(refundSurchargeList);
				tag = PostTransactionTagName.RefundItem;
			} else if (localName.equalsIgnoreCase("TransactionSurcharge")) {
				refundSurchargeList.add(refundSurchargeObj);
			}
			else 
			{
				handler.setTransactionSurchargeDetails(refundSurchargeObj,
						mTempString, localName);
			}
			break;
		
		case RefundSalesPerson:
			// Refund sales person is attached to the current refund item when SalesPerson closes.
			if (localName.equalsIgnoreCase("SalesPerson")) {
				refundItemObj.setSalePerson(refundSalesPersonTrxObj);
				tag = PostTransactionTagName.RefundItem;
			}
			else 
			{
				handler.setSalesPersonData(refundSalesPersonTrxObj, mTempString,
						localName);
			}
			break;
		
		case RefundLineAttribute:
			// Refund line attributes attach to refundItemObj and return to RefundItem.
			if (localName.equalsIgnoreCase("TransactionLineItemAttributes")) {
				refundItemObj.setLineAttributeList(refundLineAttributeList);
				tag = PostTransactionTagName.RefundItem;
			} else if (localName.equalsIgnoreCase("PostTransactionLineItemAttribute")) {
				refundLineAttributeList.add(refundLineAttributeObj);
			}
			else
			{
				handler.setLineAttributeList(refundLineAttributeObj,
						mTempString, localName);
			}

			break;
		case SalesOrderItem:
			// The sales order list is closed by SalesOrderList and stored through
			// setSalesOrderList.
			if (localName.equalsIgnoreCase("SalesOrderList")) {
				postTransactionObj.setSalesOrderList(salesOrderItemList);
				tag = PostTransactionTagName.PostTransaction;
			} else if (localName.equalsIgnoreCase("PostTransactionItem")) {
				salesOrderItemList.add(salesOrderItemObj);
			}
			else 
			{
				handler.postTransactionItemDetails(salesOrderItemObj, mTempString, localName);
			}
			break;
		case SalesOrderSurcharge:
			// Sales order surcharges attach to salesOrderItemObj and return to SalesOrderItem.
			if (localName.equalsIgnoreCase("SurchargeList")) {
				salesOrderItemObj.setSurchargeList(salesOrderSurchargeList);
				tag = PostTransactionTagName.SalesOrderItem;
			} else if (localName.equalsIgnoreCase("TransactionSurcharge")) {
				salesOrderSurchargeList.add(salesOrderSurchargeObj);
			}
			else 
			{
				handler.setTransactionSurchargeDetails(salesOrderSurchargeObj,
						mTempString, localName);
			}
			break;
		
		case SalesOrderSalesPerson:
			// Sales order sales person is attached when SalesPerson closes.
			if (localName.equalsIgnoreCase("SalesPerson")) {
				salesOrderItemObj.setSalePerson(salesOrderSalesPersonTrxObj);
				tag = PostTransactionTagName.SalesOrderItem;
			}
			else 
			{
				handler.setSalesPersonData(salesOrderSalesPersonTrxObj, mTempString,
						localName);
			}
			break;
		
		case SaleOrderLineAttribute:
			// Sales order line attributes are read in the SaleOrderLineAttribute state and return
			// to SalesOrderItem.
			if (localName.equalsIgnoreCase("TransactionLineItemAttributes")) {
				salesOrderItemObj.setLineAttributeList(saleOrderLineAttributeList);
				tag = PostTransactionTagName.SalesOrderItem;
			} else if (localName.equalsIgnoreCase("PostTransactionLineItemAttribute")) {
				saleOrderLineAttributeList.add(saleOrderLineAttributeObj);
			}
			else 
			{
				handler
						.setLineAttributeList(saleOrderLineAttributeObj,
								mTempString, localName);
			}

			break;
		case LayawayItem:
			// The layaway list is stored on the transaction when LayawayItemList closes.
			if (localName.equalsIgnoreCase("LayawayItemList")) {
				postTransactionObj.setLayawayItemList(layawayItemList);
				tag = PostTransactionTagName.PostTransaction;
			} else if (localName.equalsIgnoreCase("PostTransactionItem")) {
				layawayItemList.add(layawayItemObj);
			}
			else 
			{
				handler.postTransactionItemDetails(layawayItemObj, mTempString, localName);
			}
			break;
		case LayawaySurcharge:
			// Layaway surcharges attach to layawayItemObj.
			if (localName.equalsIgnoreCase("SurchargeList")) {
				layawayItemObj.setSurchargeList(layawaySurchargeList);
				tag = PostTransactionTagName.LayawayItem;
			} else if (localName.equalsIgnoreCase("TransactionSurcharge")) {
				layawaySurchargeList.add(layawaySurchargeObj);
			}
			else 
			{
				handler.setTransactionSurchargeDetails(layawaySurchargeObj,
						mTempString, localName);
			}
			break;
		case LayawaySalesPerson:
			// Layaway sales person is attached to the current layaway item.
			if (localName.equalsIgnoreCase("SalesPerson")) {
				layawayItemObj.setSalePerson(layawaySalesPersonTrxObj);
				tag = PostTransactionTagName.LayawayItem;
			}
			else 
			{
				handler.setSalesPersonData(layawaySalesPersonTrxObj, mTempString,
						localName);
			}
			break;
		
		case LayawayLineAttribute:
			// Layaway line attributes attach to layawayItemObj and return to LayawayItem.
			if (localName.equalsIgnoreCase("TransactionLineItemAttributes")) {
				layawayItemObj.setLineAttributeList(layawayLineAttributeList);
				tag = PostTransactionTagName.LayawayItem;
			} else if (localName.equalsIgnoreCase("PostTransactionLineItemAttribute")) {
				layawayLineAttributeList.add(layawayLineAttributeObj);
			}
			else 
			{
				handler
						.setLineAttributeList(layawayLineAttributeObj,
								mTempString, localName);
			}

			break;
			
		case SurchargeList:
			// Closing the root SurchargeList attaches it to the transaction itself, not to any
			// item, and returns to root state.
			if (localName.equalsIgnoreCase("SurchargeList")) {
				postTransactionObj.setSurchargeList(trxSurchargeList);
				tag = PostTransactionTagName.PostTransaction;
			} else if (localName.equalsIgnoreCase("TransactionSurcharge")) {
				// Root surcharges are added when each TransactionSurcharge closes, in document
				// order.
				trxSurchargeList.add(trxSurchargeObj);
			}
			else 
			{
				handler.setTransactionSurchargeDetails(trxSurchargeObj, mTempString, localName);
			}
			break;
		case Payments:
			// The payments list is attached when Payments closes. Each TransactionPayment is added
			// when its record closes, and other ends fill the current payment.
			if (localName.equalsIgnoreCase("Payments")) {
				postTransactionObj.setPaymentsList(trxPaymentsList);
				tag = PostTransactionTagName.PostTransaction;
			} else if (localName.equalsIgnoreCase("TransactionPayment")) {
				trxPaymentsList.add(trxPaymentObj);
			}
			else 
			{
				handler.setTransactionPaymentDetails(trxPaymentObj, mTempString, localName);
			}
			break;
		case GcItem:
			// The gift certificate list is stored through setGiftCertificateList when
			// GiftCertificateList closes.
			if (localName.equalsIgnoreCase("GiftCertificateList")) {
				postTransactionObj.setGiftCertificateList(gcItemList);
				tag = PostTransactionTagName.PostTransaction;
			} else if (localName.equalsIgnoreCase("PostTransactionItem")) {
				gcItemList.add(gcItemObj);
			}
			else 
			{
				handler.postTransactionItemDetails(gcItemObj, mTempString, localName);
			}
			break;
		case GcSurcharge:
			// Gift certificate surcharges attach to gcItemObj and return to GcItem.
			if (localName.equalsIgnoreCase("SurchargeList")) {
				gcItemObj.setSurchargeList(gcSurchargeList);
				tag = PostTransactionTagName.GcItem;
			} else if (localName.equalsIgnoreCase("TransactionSurcharge")) {
				gcSurchargeList.add(gcSurchargeObj);
			}
			else 
			{
				handler.setTransactionSurchargeDetails(gcSurchargeObj,
						mTempString, localName);
			}
			break;
		case GCSalesPerson:
			// Gift certificate sales person is attached to gcItemObj when SalesPerson closes.
			if (localName.equalsIgnoreCase("SalesPerson")) {
				gcItemObj.setSalePerson(gcSalesPersonTrxObj);
				tag = PostTransactionTagName.GcItem;
			}
			else 
			{
				handler.setSalesPersonData(gcSalesPersonTrxObj, mTempString,
						localName);
			}
			break;
		
		case GCLineAttribute:
			// Gift certificate line attributes attach to gcItemObj and return to GcItem.
			if (localName.equalsIgnoreCase("TransactionLineItemAttributes")) {
				gcItemObj.setLineAttributeList(gcLineAttributeList);
				tag = PostTransactionTagName.GcItem;
			} else if (localName.equalsIgnoreCase("PostTransactionLineItemAttribute")) {
				gcLineAttributeList.add(gcLineAttributeObj);
			}
			else 
			{
				handler
						.setLineAttributeList(gcLineAttributeObj,
								mTempString, localName);
			}

			break;
		case SalesPerson:
			// The root sales person is set on the transaction itself. Its fields are read in this
			// state until SalesPerson closes.
			if (localName.equalsIgnoreCase("SalesPerson")) {
				postTransactionObj.setSalePersonObj(salesPersonObj);
				tag = PostTransactionTagName.PostTransaction;
			}
			else 
			{
				handler.setSalesPersonData(salesPersonObj, mTempString, localName);
			}
			break;
			
		case SaleAttribute:
			// Sale attributes are stored on the transaction when TransactionSaleAttributes closes.
			if (localName.equalsIgnoreCase("TransactionSaleAttributes")) {
				postTransactionObj.setSaleAttributeList(saleAttributeList);
				tag =PostTransactionTagName.PostTransaction;
			} else if (localName.equalsIgnoreCase("PostTransactionSaleAttribute")) {
				saleAttributeList.add(saleAttributeObj);
			}
			else 
			{
				// Sale attribute fields are filled by the same setLineAttributeList handler method
				// used for line item attributes.
				handler.setLineAttributeList(saleAttributeObj,mTempString, localName);
			}
			break;
			
		case QuotationItem:
			// The quotation list is closed by an end named Quotation, the same name that opened
			// it.
			if (localName.equalsIgnoreCase("Quotation")) {
				postTransactionObj.setQuotationList(quotationItemList);
				tag = PostTransactionTagName.PostTransaction;
			} else if (localName.equalsIgnoreCase("PostTransactionItem")) {
				quotationItemList.add(quotationItemObj);
			}
			else 
			{
				handler.postTransactionItemDetails(quotationItemObj, mTempString, localName);
			}
			break;
		case QuotationSurcharge:
			// Quotation surcharges attach to quotationItemObj and return to QuotationItem.
			if (localName.equalsIgnoreCase("SurchargeList")) {
				quotationItemObj.setSurchargeList(quotationSurchargeList);
				tag = PostTransactionTagName.QuotationItem;
			} else if (localName.equalsIgnoreCase("TransactionSurcharge")) {
				quotationSurchargeList.add(quotationSurchargeObj);
			}
			else 
			{
				handler.setTransactionSurchargeDetails(quotationSurchargeObj,
						mTempString, localName);
			}
			break;
			
		case QuotationSalesPerson:
			// Quotation sales person is attached to the current quotation item.
			if (localName.equalsIgnoreCase("SalesPerson")) {
				quotationItemObj.setSalePerson(quotationSalesPersonTrxObj);
				tag = PostTransactionTagName.QuotationItem;
			}
			else 
			{
				handler.setSalesPersonData(quotationSalesPersonTrxObj, mTempString,
						localName);
			}
			break;
		
		case QuotationLineAttribute:
			// Quotation line attributes attach to quotationItemObj and return to QuotationItem.
			if (localName.equalsIgnoreCase("TransactionLineItemAttributes")) {
				quotationItemObj.setLineAttributeList(quotationLineAttributeList);
				tag = PostTransactionTagName.QuotationItem;
			} else if (localName.equalsIgnoreCase("PostTransactionLineItemAttribute")) {
				quotationLineAttributeList.add(quotationLineAttributeObj);
			}
			else 
			{
				handler
						.setLineAttributeList(quotationLineAttributeObj,
								mTempString, localName);
			}

			break;
		case ExchangeItem:
			// The exchange list is stored through setExchangeList when ExchangeItemList closes.
			if (localName.equalsIgnoreCase("ExchangeItemList")) {
				postTransactionObj.setExchangeList(exchangeItemList);
				tag = PostTransactionTagName.PostTransaction;
			} else if (localName.equalsIgnoreCase("PostTransactionItem")) {
				exchangeItemList.add(exchangeItemObj);
			}
			else 
			{
				handler.postTransactionItemDetails(exchangeItemObj, mTempString, localName);
			}
			break;
		case ExchangeSurcharge:
			// Exchange surcharges attach to exchangeItemObj and return to ExchangeItem.
			if (localName.equalsIgnoreCase("SurchargeList")) {
				exchangeItemObj.setSurchargeList(exchangeSurchargeList);
				tag = PostTransactionTagName.ExchangeItem;
			} else if (localName.equalsIgnoreCase("TransactionSurcharge")) {
				exchangeSurchargeList.add(exchangeSurchargeObj);
			}
			else 
			{
				handler.setTransactionSurchargeDetails(exchangeSurchargeObj,mTempString, localName);
			}
			break;
			
		case ExchangeSalesPerson:
			// Exchange sales person is attached to the current exchange item.
			if (localName.equalsIgnoreCase("SalesPerson")) {
				exchangeItemObj.setSalePerson(exchangeSalesPersonTrxObj);
				tag = PostTransactionTagName.ExchangeItem;
			}
			else 
			{
				handler.setSalesPersonData(exchangeSalesPersonTrxObj, mTempString,
						localName);
			}
			break;
		
		case ExchangeLineAttribute:
			// Exchange line attributes attach to exchangeItemObj and return to ExchangeItem.
			if (localName.equalsIgnoreCase("TransactionLineItemAttributes")) {
				exchangeItemObj.setLineAttributeList(exchangeLineAttributeList);
				tag = PostTransactionTagName.ExchangeItem;
			} else if (localName.equalsIgnoreCase("PostTransactionLineItemAttribute")) {
				exchangeLineAttributeList.add(exchangeLineAttributeObj);
			}
			else 
			{
				handler
						.setLineAttributeList(exchangeLineAttributeObj,
								mTempString, localName);
			}

			break;
		case DeliveryItem:
			// The delivery list is stored through setDeliveryList when DeliveryItemList closes.
			if (localName.equalsIgnoreCase("DeliveryItemList")) {
				postTransactionObj.setDeliveryList(deliveryItemList);
				tag = PostTransactionTagName.PostTransaction;
			} else if (localName.equalsIgnoreCase("PostTransactionItem")) {
				deliveryItemList.add(deliveryItemObj);
			}
			else 
			{
				handler.postTransactionItemDetails(deliveryItemObj, mTempString, localName);
			}
			break;
		case DeliverySurcharge:
			// Delivery surcharges attach to deliveryItemObj and return to DeliveryItem.
			if (localName.equalsIgnoreCase("SurchargeList")) {
				deliveryItemObj.setSurchargeList(deliverySurchargeList);
				tag = PostTransactionTagName.DeliveryItem;
			} else if (localName.equalsIgnoreCase("TransactionSurcharge")) {
				deliverySurchargeList.add(deliverySurchargeObj);
			}
			else 
			{
				handler.setTransactionSurchargeDetails(deliverySurchargeObj,
						mTempString, localName);
			}
			break;
			
		case DeliverySalesPerson:
			// Delivery sales person is attached to the current delivery item.
			if (localName.equalsIgnoreCase("SalesPerson")) {
				deliveryItemObj.setSalePerson(deliverySalesPersonTrxObj);
				tag = PostTransactionTagName.DeliveryItem;
			}
			else 
			{
				handler.setSalesPersonData(deliverySalesPersonTrxObj, mTempString,
						localName);
			}
			break;
		
		case DeliveryLineAttribute:
			// Delivery line attributes attach to deliveryItemObj and return to DeliveryItem.
			if (localName.equalsIgnoreCase("TransactionLineItemAttributes")) {
				deliveryItemObj.setLineAttributeList(deliveryLineAttributeList);
				tag = PostTransactionTagName.DeliveryItem;
			} else if (localName.equalsIgnoreCase("PostTransactionLineItemAttribute")) {
				deliveryLineAttributeList.add(deliveryLineAttributeObj);
			}
			else 
			{
				handler
						.setLineAttributeList(deliveryLineAttributeObj,
								mTempString, localName);
			}

			break;
			
		case CouponIssueItem:
			// The coupon issue list is stored through setCouponIssueList when CouponIssueList
			// closes.
			if (localName.equalsIgnoreCase("CouponIssueList")) {
				postTransactionObj.setCouponIssueList(couponIssueItemList);
				tag = PostTransactionTagName.PostTransaction;
			} else if (localName.equalsIgnoreCase("PostTransactionItem")) {
				couponIssueItemList.add(couponIssueItemObj);
			}
			else 
			{
				handler.postTransactionItemDetails(couponIssueItemObj, mTempString, localName);
			}
			break;
		case CouponIssueSurcharge:
			// Coupon issue surcharges attach to couponIssueItemObj and return to CouponIssueItem.
			if (localName.equalsIgnoreCase("SurchargeList")) {
				couponIssueItemObj.setSurchargeList(couponIssueSurchargeList);
				tag = PostTransactionTagName.CouponIssueItem;
			} else if (localName.equalsIgnoreCase("TransactionSurcharge")) {
				couponIssueSurchargeList.add(couponIssueSurchargeObj);
			}
			else 
			{
				handler.setTransactionSurchargeDetails(couponIssueSurchargeObj,
						mTempString, localName);
			}
			break;
		case CouponIssueSalesPerson:
			// Coupon issue sales person is attached to the current coupon issue item.
			if (localName.equalsIgnoreCase("SalesPerson")) {
				couponIssueItemObj.setSalePerson(couponIssueSalesPersonTrxObj);
				tag = PostTransactionTagName.CouponIssueItem;
			}
			else 
			{
				handler.setSalesPersonData(couponIssueSalesPersonTrxObj, mTempString,
						localName);
			}
			break;
		case CouponIssueLineAttribute:
			// Coupon issue line attributes attach to couponIssueItemObj and return to
			// CouponIssueItem.
			if (localName.equalsIgnoreCase("TransactionLineItemAttributes")) {
				couponIssueItemObj.setLineAttributeList(couponIssueLineAttributeList);
				tag = PostTransactionTagName.CouponIssueItem;
			} else if (localName.equalsIgnoreCase("PostTransactionLineItemAttribute")) {
				couponIssueLineAttributeList.add(couponIssueLineAttributeObj);
			}
			else 
			{
				handler
						.setLineAttributeList(couponIssueLineAttributeObj,
								mTempString, localName);
			}

			break;
		// Any other state value keeps the tag, and the end has no effect.
		default:
			break;
		}

		// The returned tag is the parent state after a list or SalesPerson closes, and the
		// unchanged state otherwise.
		return tag;
	}
}
