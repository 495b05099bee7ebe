/*
 * Builds a list of transaction search results from an XML reply as a SAX parser reads it. Each
 * Table element starts a new SearchTransactionsModal and a text buffer. When a known child element
 * closes, the text gathered since the last start tag is copied into the matching field. When the
 * Table closes, the record gets a combined customer name, a server flag and a transaction type,
 * then joins the list that getSearchTransactionsResponseList returns after parsing.
 */
package com.allaza.ivendpos.xmlHandlers;

import com.allaza.ivendpos.XmlHandlerClasses.TransactionServerBridge;
import com.allaza.ivendpos.XmlHandlerClasses.TransactionServerHandler;
import com.allaza.ivendpos.beans.SearchTransactionsModal;
import com.allaza.ivendpos.utility.XmlTagName;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class SearchTransactionServerResponseXMLHandler extends DefaultHandler{

	/**
	 * The record being filled. It is replaced at each Table start, so fields from one row never
	 * carry into the next.
	 */
	private SearchTransactionsModal searchTrxServerObj;
	private ArrayList<SearchTransactionsModal> searchTrxServerList = new ArrayList<SearchTransactionsModal>();
	/**
	 * Stays null until the first Table start, so characters drops any text that comes before the
	 * first row.
	 */
	private StringBuilder sb;
	
	private TransactionServerHandler trxServerHandler;
	private TransactionServerBridge trxServerBridge;
	
	private boolean dataHandler = false;
	private XmlTagName.TransactionServerTagName trxServertagName = XmlTagName.TransactionServerTagName.Transaction;
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		
		// Clearing on every start tag means that, at an end tag, the buffer holds only the text
		// after the most recent start, which for a leaf element is its own value.
		if(sb!=null){
			sb.delete(0, sb.length());
		}
		
		if(localName.equalsIgnoreCase("Table")){
		
			sb = new StringBuilder();
		
			searchTrxServerObj = new SearchTransactionsModal();
		}
		
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		
		if(localName.equalsIgnoreCase("Table")){
			
			// Example: FirstName "A" and LastName "B" give "A B". An empty or missing first name
			// with LastName "B" gives " B" with a leading space. If both are missing, the name is
			// an empty string.
			String customerName = "";
			if((searchTrxServerObj.getFirstName()!= null) && (!searchTrxServerObj.getFirstName().equalsIgnoreCase(""))){
				customerName = customerName + searchTrxServerObj.getFirstName();
			}
			
			if((searchTrxServerObj.getLastName()!= null) && (!searchTrxServerObj.getLastName().equalsIgnoreCase(""))){
				customerName = customerName + " " + searchTrxServerObj.getLastName();
			}
			
			searchTrxServerObj.setCustomerName(customerName);
			
			searchTrxServerObj.setIsTrxFromServer(1);
			
			// Flags are checked in a fixed order, so a row with both HasOrders and HasSales "true"
			// is typed as a special order. The match ignores case. If no flag is true, the type is
			// not set here.
			if (searchTrxServerObj.getHasOrders()
					.equalsIgnoreCase("true")) {
				searchTrxServerObj.setTransactionType("Special Order");
			} else if (searchTrxServerObj.getHasSales()
					.equalsIgnoreCase("true")) {
				searchTrxServerObj.setTransactionType("Sale");
			} else if (searchTrxServerObj.getHasDeliveries()
					.equalsIgnoreCase("true")) {
				searchTrxServerObj.setTransactionType("FulFillment");
			} else if (searchTrxServerObj.getHasExchange()
					.equalsIgnoreCase("true")) {
				searchTrxServerObj.setTransactionType("Exchange");
			}
			
			searchTrxServerList.add(searchTrxServerObj);
		}else if(sb != null){
			
			if (localName.equalsIgnoreCase("TransactionKey")) {
				searchTrxServerObj.setiVendTransactionKey(sb.toString());

			} else if (localName.equalsIgnoreCase("TransactionId")) {
				searchTrxServerObj.setiVendTransactionId(sb.toString());

			} else if (localName.equalsIgnoreCase("FirstName")) {
				searchTrxServerObj.setFirstName(sb.toString());

			} else if (localName.equalsIgnoreCase("LastName")) {
				searchTrxServerObj.setLastName(sb.toString());

			} else if (localName.equalsIgnoreCase("BusinessDate")) {
				searchTrxServerObj.setBusinessDate(sb.toString());

			} else if (localName.equalsIgnoreCase("ActualDate")) {
				searchTrxServerObj.setActualDate(sb.toString());

			} else if (localName.equalsIgnoreCase("Total")) {
				searchTrxServerObj.setTotal(sb.toString());

			} else if (localName.equalsIgnoreCase("CultureInfo")) {
				searchTrxServerObj.setCultureInfo(sb.toString());

			} else if (localName.equalsIgnoreCase("Id1")) {
				searchTrxServerObj.setCustomerId(sb.toString());

			}  else if (localName.equalsIgnoreCase("HasSales")) {
				searchTrxServerObj.setHasSales(sb.toString());

			} else if (localName.equalsIgnoreCase("HasOrders")) {
				searchTrxServerObj.setHasOrders(sb.toString());

			} else if (localName.equalsIgnoreCase("HasDeliveries")) {
				searchTrxServerObj.setHasDeliveries(sb.toString());

			} else if (localName.equalsIgnoreCase("HasSaleExchanges")) {
				// The HasSaleExchanges element feeds the exchange flag that is read when the row
				// closes.
				searchTrxServerObj.setHasExchange(sb.toString());

			} else if (localName.equalsIgnoreCase("StoreKey")) {
				searchTrxServerObj.setStoreKey(sb.toString());

			}else if (localName.equalsIgnoreCase("CustomerKey")) {
				searchTrxServerObj.setCustomerKey(sb.toString());

			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		
		if(sb != null){
			for (int i = start; i < start + length; i++)
				sb.append(ch[i]);
		}
	}
	
	public ArrayList<SearchTransactionsModal> getSearchTransactionsResponseList(){
		return searchTrxServerList;
	}
}
