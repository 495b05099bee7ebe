/*
 * Turns a receipt layout document, through SAX callbacks, into six lists of CustomReceipt, one per
 * section. Sections are recognised by position: receiptTagName advances through a fixed order
 * (printable items, sales product, tender, card info, payment processor, tax breakup) each time
 * the current section's closing tag is seen, so the sections must appear in that order. Inside a
 * section, an Item start creates a new CustomReceipt. Each child's text, gathered in sb, is stored
 * on that item when the child closes, and the item is added to the section's list when Item
 * closes. Once the tax section closes, the state returns to Receipt.
 */
package com.allaza.ivendpos.custom.receipt;

import com.allaza.ivendpos.utility.XmlTagName.PrintersCustomReceiptTagName;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CustomReceiptXmlParser extends DefaultHandler {

	private ArrayList<CustomReceipt> arrayOfPrintableItemsList;
	private ArrayList<CustomReceipt> salesProductFormatList;
	private ArrayList<CustomReceipt> tenderFormatList;
	private ArrayList<CustomReceipt> creditDebitCardInfoList;
	private ArrayList<CustomReceipt> paymentProcessorFormatList;
	private ArrayList<CustomReceipt> taxCodeBreakupList;
	/**
	 * Holds the text read since the last opening tag. It is null before the root starts and again
	 * after the root closes, and while it is null the characters callback drops all text.
	 */
	private StringBuilder sb = null;
	/**
	 * Replaced at every Item start; after an Item closes it still points at that item, which now
	 * sits in a list.
	 */
	private CustomReceipt customRecepitObj = null;
	/**
	 * Starting at Receipt means the first element, whatever its name, only creates sb and moves on
	 * to the printable items section.
	 */
	private PrintersCustomReceiptTagName receiptTagName = PrintersCustomReceiptTagName.Receipt;

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		if (sb != null) {
			// Clearing at every start makes sb hold exactly a leaf child's content when that child
			// closes; for example, <Font>B</Font> leaves "B".
			sb.delete(0, sb.length());
		}
		switch (receiptTagName) {
		case Receipt:
			sb = new StringBuilder();
			receiptTagName = PrintersCustomReceiptTagName.ArrayOfPrintableItems;
			break;
		case ArrayOfPrintableItems:
			// A section's list is created only by its own opening tag, so an Item that closes
			// before that tag adds to a null list and throws NullPointerException.
			if (localName.equalsIgnoreCase("ArrayOfPrintableItems")) {
				arrayOfPrintableItemsList = new ArrayList<CustomReceipt>();
			} else if (localName.equalsIgnoreCase("Item")) {
				customRecepitObj = new CustomReceipt();
			}
			break;
		case SalesProductFormat:
			if (localName.equalsIgnoreCase("SalesProductFormat")) {
				salesProductFormatList = new ArrayList<CustomReceipt>();
			} else if (localName.equalsIgnoreCase("Item")) {
				customRecepitObj = new CustomReceipt();
			}
			break;
		case TenderFormat:
			if (localName.equalsIgnoreCase("TenderFormat")) {
				tenderFormatList = new ArrayList<CustomReceipt>();
			} else if (localName.equalsIgnoreCase("Item")) {
				customRecepitObj = new CustomReceipt();
			}
			break;
		case CreditDebitCardInfo:
			// The card and payment sections use hyphenated tag names, and the tax section is named
			// TaxBreakupFormat; like all tags here, they are matched ignoring case.
			if (localName.equalsIgnoreCase("Credit-DebitCardInfo")) {
				creditDebitCardInfoList = new ArrayList<CustomReceipt>();
			} else if (localName.equalsIgnoreCase("Item")) {
				customRecepitObj = new CustomReceipt();
			}
			break;
		case PaymentProcessor:
			if (localName.equalsIgnoreCase("Payment-Processor")) {
				paymentProcessorFormatList = new ArrayList<CustomReceipt>();
			} else if (localName.equalsIgnoreCase("Item")) {
				customRecepitObj = new CustomReceipt();
			}
			break;


		case TaxCodeBreakupFormat:
			if (localName.equalsIgnoreCase("TaxBreakupFormat")) {
				taxCodeBreakupList = new ArrayList<CustomReceipt>();
			} else if (localName.equalsIgnoreCase("Item")) {
				customRecepitObj = new CustomReceipt();
			}
			break;
		default:
			break;
		}
	}

	public void endElement(String uri, String localName, String name) {
		// The state decides how a closing tag is read. For example, a SalesProductFormat closing
		// while the state is still the printable section is treated as an unknown child and
		// ignored.
		switch (receiptTagName) {
		case Receipt:
			sb = null;
			break;
		case ArrayOfPrintableItems:
			if (localName.equalsIgnoreCase("Item")) {
				// For a LineBreak, Option matched ignoring case, a missing or empty PrintText is
				// replaced by a run of spaces. Such an item therefore never enters the list without text.
				if (customRecepitObj != null
						&& customRecepitObj.getOption() != null
						&& customRecepitObj.getOption().equalsIgnoreCase(
								"LineBreak")
						&& (customRecepitObj.getPrintText() == null || customRecepitObj.getPrintText().length() == 0)) {
					customRecepitObj.setPrintText("                   ");
				}
				arrayOfPrintableItemsList.add(customRecepitObj);
			} else if (localName.equalsIgnoreCase("ArrayOfPrintableItems")) {
				// Closing the section moves on to the next one in the fixed order; this break
				// behaves the same as the one below it.
				receiptTagName = PrintersCustomReceiptTagName.SalesProductFormat;
				break;
			} else
				setCustomerRecepitDetails(localName, customRecepitObj);
			break;
		case SalesProductFormat:
			if (localName.equalsIgnoreCase("Item")) {
				// Same LineBreak padding as in the printable section, with the same run of spaces.
				if (customRecepitObj != null
						&& customRecepitObj.getOption() != null
						&& customRecepitObj.getOption().equalsIgnoreCase(
								"LineBreak")
						&& (customRecepitObj.getPrintText() == null || customRecepitObj.getPrintText().length() == 0)) {
					customRecepitObj.setPrintText("                   ");
				}
				salesProductFormatList.add(customRecepitObj);
			} else if (localName.equalsIgnoreCase("SalesProductFormat")) {
				receiptTagName = PrintersCustomReceiptTagName.TenderFormat;
			} else
				setCustomerRecepitDetails(localName, customRecepitObj);
			break;
		case TenderFormat:
			if (localName.equalsIgnoreCase("Item")) {
				if (customRecepitObj != null
						&& customRecepitObj.getOption() != null
						&& customRecepitObj.getOption().equalsIgnoreCase(
								"LineBreak")
						&& (customRecepitObj.getPrintText() == null || customRecepitObj.getPrintText().length() == 0)) {
					customRecepitObj.setPrintText("                   ");
				}
				tenderFormatList.add(customRecepitObj);
			} else if (localName.equalsIgnoreCase("TenderFormat")) {
				receiptTagName = PrintersCustomReceiptTagName.CreditDebitCardInfo;
			} else
				setCustomerRecepitDetails(localName, customRecepitObj);
			break;
		case CreditDebitCardInfo:
			if (localName.equalsIgnoreCase("Item")) {
				if (customRecepitObj != null
						&& customRecepitObj.getOption() != null
						&& customRecepitObj.getOption().equalsIgnoreCase(
								"LineBreak")
						&& (customRecepitObj.getPrintText() == null || customRecepitObj.getPrintText().length() == 0)) {
					customRecepitObj.setPrintText("                   ");
				}
				creditDebitCardInfoList.add(customRecepitObj);
			} else if (localName.equalsIgnoreCase("Credit-DebitCardInfo")) {
				receiptTagName = PrintersCustomReceiptTagName.PaymentProcessor;
			} else
				setCustomerRecepitDetails(localName, customRecepitObj);
			break;
		case PaymentProcessor:
			if (localName.equalsIgnoreCase("Item")) {
				if (customRecepitObj != null
						&& customRecepitObj.getOption() != null
						&& customRecepitObj.getOption().equalsIgnoreCase(
								"LineBreak")
						&& (customRecepitObj.getPrintText() == null || customRecepitObj.getPrintText().length() == 0)) {
					customRecepitObj.setPrintText("                   ");
				}
				paymentProcessorFormatList.add(customRecepitObj);
			} else if (localName.equalsIgnoreCase("Payment-Processor")) {
				receiptTagName = PrintersCustomReceiptTagName.TaxCodeBreakupFormat;
			} else
				setCustomerRecepitDetails(localName, customRecepitObj);
			break;
		case TaxCodeBreakupFormat:
			if (localName.equalsIgnoreCase("Item")) {
				if (customRecepitObj != null
						&& customRecepitObj.getOption() != null
						&& customRecepitObj.getOption().equalsIgnoreCase(
								"LineBreak")
						&& (customRecepitObj.getPrintText() == null || customRecepitObj.getPrintText().length() == 0)) {
					customRecepitObj.setPrintText("                   ");
				}
				taxCodeBreakupList.add(customRecepitObj);
			} else if (localName.equalsIgnoreCase("TaxBreakupFormat")) {
				// Returning to Receipt makes the root's closing tag fall into the Receipt case,
				// which drops sb.
				receiptTagName = PrintersCustomReceiptTagName.Receipt;
				break;
			} else
				setCustomerRecepitDetails(localName, customRecepitObj);
			break;
		default:
			break;
		}
	}

	/**
	 * SAX may deliver one element's text across several calls, so chunks are appended, not
	 * assigned. Text is not trimmed: <Alignment> Left </Alignment> stores " Left ", spaces
	 * included.
	 */
	public void characters(char ch[], int start, int length) {
		if (sb != null) {
			for (int i = start; i < start + length; i++) {
				sb.append(ch[i]);
			}
		}
	}

	public ArrayList<CustomReceipt> getArrayOfPrintableItemsList() {
		return arrayOfPrintableItemsList;
	}

	public ArrayList<CustomReceipt> getSalesProductFormatList() {
		return salesProductFormatList;
	}

	public ArrayList<CustomReceipt> getTenderFormatList() {
		return tenderFormatList;
	}

	public ArrayList<CustomReceipt> getCreditDebitCardInfoList() {
		return creditDebitCardInfoList;
	}

	public ArrayList<CustomReceipt> getpaymentProcessorFormatList() {
		return paymentProcessorFormatList;
	}

	public ArrayList<CustomReceipt> getTaxCodeBreakupList() {
		return taxCodeBreakupList;
	}

	public void setTaxCodeBreakupList(
			ArrayList<CustomReceipt> taxCodeBreakupList) {
		this.taxCodeBreakupList = taxCodeBreakupList;
	}

	/**
	 * Maps a closing child tag, ignoring case, to the matching setter with sb's text; unknown
	 * names do nothing. A known child needs a current item, so one that closes before the first
	 * Item of the parse throws NullPointerException.
	 */
	private void setCustomerRecepitDetails(String localName,
			CustomReceipt customRecepitObj) {
		if (localName.equalsIgnoreCase("Option"))
			customRecepitObj.setOption(sb.toString());
		else if (localName.equalsIgnoreCase("Alignment"))
			customRecepitObj.setAlignment(sb.toString());
		else if (localName.equalsIgnoreCase("Font"))
			customRecepitObj.setFont(sb.toString());
		else if (localName.equalsIgnoreCase("PrintText"))
			customRecepitObj.setPrintText(sb.toString());
		else if (localName.equalsIgnoreCase("IsConcat"))
			customRecepitObj.setIsConcat(sb.toString());
		else if (localName.equalsIgnoreCase("ConcatID"))
			customRecepitObj.setConcatID(sb.toString());
		else if (localName.equalsIgnoreCase("Replacement"))
			customRecepitObj.setReplacement(sb.toString());
		else if (localName.equalsIgnoreCase("ConcatingString"))
			customRecepitObj.setConcatingString(sb.toString());
		else if (localName.equalsIgnoreCase("IsPrintable"))
			customRecepitObj.setIsPrintable(sb.toString());
		else if (localName.equalsIgnoreCase("ConcatingOrder"))
			customRecepitObj.setConcatingOrder(sb.toString());

	}
}
