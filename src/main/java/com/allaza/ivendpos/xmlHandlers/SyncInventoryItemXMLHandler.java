/*
 * Writes an inventory delta queue from XML into the local database, one entry at a time, while a
 * SAX parser reads it. A tag-state field changes whenever a start tag's name is a key in the
 * supplied map, and that state decides which section is being read. Each IntegrationQueue entry
 * gets a SyncInventory. Each section (item, batch, serial, batch location, inventory location,
 * operation type) gets a fresh bean and a helper that copies field text into it. When an entry
 * closes, it is saved through SyncServerToDeviceDBHelper and the state goes back to the list
 * level.
 */
package com.allaza.ivendpos.xmlHandlers;

import com.allaza.ivendpos.XmlHandlerClasses.BatchHandler;
import com.allaza.ivendpos.XmlHandlerClasses.BatchLocationHandler;
import com.allaza.ivendpos.XmlHandlerClasses.InventoryItemHandler;
import com.allaza.ivendpos.XmlHandlerClasses.InventoryLocationHandler;
import com.allaza.ivendpos.XmlHandlerClasses.SerialHandler;
import com.allaza.ivendpos.beans.BatchIQ;
import com.allaza.ivendpos.beans.BatchLocation;
import com.allaza.ivendpos.beans.InventoryItem;
import com.allaza.ivendpos.beans.InventoryLocation;
import com.allaza.ivendpos.beans.SerialIQ;
import com.allaza.ivendpos.beans.SyncInventory;
import com.allaza.ivendpos.dbhelper.SyncServerToDeviceDBHelper;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.XmlTagName;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class SyncInventoryItemXMLHandler extends DefaultHandler {

	private static final String TAG = SyncInventoryItemXMLHandler.class
			.getName();

	private InventoryItemHandler inventoryItemHandler;
	private SerialHandler serialHandler;
	private BatchHandler batchHandler;
	private BatchLocationHandler batchLocationHandler;
	private InventoryLocationHandler inventoryLocationHandler;

	private SyncInventory syncInventory;
	private InventoryItem inventoryItem;
	private BatchIQ batch;
	private SerialIQ serial;
	private BatchLocation batchLocation;
	private InventoryLocation inventoryLocation;

	private StringBuilder sb = null;

	/**
	 * Maps element local names to tag states. A start tag whose name is absent leaves the state
	 * unchanged, so field elements inside a section keep routing to that section's helper.
	 */
	private HashMap<String, XmlTagName.DeltaQueueXmlTagName> hashMapXmlTagName;
	/**
	 * Starts at the list level, which is the state the first start tag falls into unless the map
	 * names that tag.
	 */
	private XmlTagName.DeltaQueueXmlTagName tagName = XmlTagName.DeltaQueueXmlTagName.ArrayOfIntegrationQueue;

	/**
	 * Reset to "Add" when an OperationType element starts, and replaced by its text when it ends.
	 */
	private String operationType = "Add";

	private SyncServerToDeviceDBHelper db;

	public SyncInventoryItemXMLHandler(
			HashMap<String, XmlTagName.DeltaQueueXmlTagName> hashMapXmlTagName,
			SyncServerToDeviceDBHelper db) {
		super();
		this.hashMapXmlTagName = hashMapXmlTagName;
		this.db = db;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {

		// Emptied at every start tag, so at an end tag it holds just the text of the element that
		// is closing.
		if (sb != null) {
			sb.delete(0, sb.length());
		}

		if (hashMapXmlTagName != null
				&& hashMapXmlTagName.get(localName) != null) {
			tagName = hashMapXmlTagName.get(localName);
		}

		switch (tagName) {
		// The list-level state creates the text buffer and moves straight to entry level. sb is
		// null until then, so characters ignores any earlier text.
		case ArrayOfIntegrationQueue:
			sb = new StringBuilder();
			tagName = XmlTagName.DeltaQueueXmlTagName.IntegrationQueue;
			break;
		case IntegrationQueue:
			// The state can still hold a section name while its children start, so objects are
			// created only when the section's own element starts.
			if (localName.equalsIgnoreCase("IntegrationQueue")) {
				syncInventory = new SyncInventory();
			}
			break;
		case InventoryItem:
			if (localName.equalsIgnoreCase("InventoryItem")) {
				inventoryItemHandler = new InventoryItemHandler();
				inventoryItem = new InventoryItem();
			}
			break;
		case Batch:
			if (localName.equalsIgnoreCase("Batch")) {
				batch = new BatchIQ();
				batchHandler = new BatchHandler();
			}
			break;
		case Serial:
			if (localName.equalsIgnoreCase("Serial")) {
				serial = new SerialIQ();
				serialHandler = new SerialHandler();
			}
			break;
		case BatchLocation:
			if (localName.equalsIgnoreCase("BatchLocation")) {
				batchLocation = new BatchLocation();
				batchLocationHandler = new BatchLocationHandler();
			}
			break;
		case InventoryLocation:
			if (localName.equalsIgnoreCase("InventoryLocation")) {
				inventoryLocation = new InventoryLocation();
				inventoryLocationHandler = new InventoryLocationHandler();
			}
			break;
		case OperationType:
			if (localName.equalsIgnoreCase("OperationType")) {
				operationType = "Add";
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName) {

		// Forcing the entry state, whatever section was read last, lets the IntegrationQueue end
		// tag reach the save branch below.
		if (localName.equalsIgnoreCase("IntegrationQueue")) {
			tagName = XmlTagName.DeltaQueueXmlTagName.IntegrationQueue;
		}

		switch (tagName) {
		case ArrayOfIntegrationQueue:
			break;

		case IntegrationQueue:
			if (localName != null
					&& localName.equalsIgnoreCase("IntegrationQueue")) {
				// A failed save is logged and not rethrown, so parsing goes on to the next entry
				// instead of stopping.
				try {
					db.updateInventoryDataIntoLocalDB(syncInventory);
				} catch (Exception e) {
					Mylog.e(TAG, e.getLocalizedMessage());
				}
				tagName = XmlTagName.DeltaQueueXmlTagName.ArrayOfIntegrationQueue;
			}
			break;
		case InventoryItem:
			if (localName.equalsIgnoreCase("InventoryItem")) {
				// The section's closing tag attaches the finished bean. Any other end tag inside
				// the section is a field that the helper copies from sb into the bean by its local
				// name.
				syncInventory.setInventoryItem(inventoryItem);
			} else if (inventoryItemHandler != null) {
				inventoryItemHandler.setInventoryItemHandlerDetails(sb,
						localName, inventoryItem);
			}
			break;
		case Batch:
			if (localName.equalsIgnoreCase("Batch")) {
				syncInventory.setBatchDetails(batch);
			} else if (batchHandler != null) {
				batchHandler.setBatchDetails(localName, batch, sb);
			}
			break;
		case Serial:
			if (localName.equalsIgnoreCase("Serial")) {
				syncInventory.setSerialDetails(serial);
			} else if (serialHandler != null) {
				serialHandler.setSerialDetails(sb, localName, serial);
			}
			break;
		case BatchLocation:
			if (localName.equalsIgnoreCase("BatchLocation")) {
				syncInventory.setBatchLocation(batchLocation);
			} else if (batchLocationHandler != null) {
				batchLocationHandler.setBatchLocationHandlerDetails(sb,
						localName, batchLocation);
			}
			break;
		case InventoryLocation:
			if (localName.equalsIgnoreCase("InventoryLocation")) {
				syncInventory.setInventoryLocation(inventoryLocation);
			} else if (inventoryLocationHandler != null) {
				inventoryLocationHandler.setInventoryLocationHandlerDetails(sb,
						localName, inventoryLocation);
			}
			break;
		case OperationType:
			if (localName.equalsIgnoreCase("OperationType")) {
				operationType = sb.toString();
				Mylog.i("SyncXMLHandler", "operationType=" + operationType);
				syncInventory.setOperationType(operationType);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {

		if (sb != null) {
			for (int i = start; i < start + length; i++)
				sb.append(ch[i]);
		}

	}

}
