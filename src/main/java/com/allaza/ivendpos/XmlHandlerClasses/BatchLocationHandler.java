/*
 * Copies the text of one XML element into the matching property of a BatchLocation bean, choosing
 * the property by the element's name compared without regard to case. Values are stored exactly as
 * received and untrimmed, including Price, which stays a string. Only Status is translated, into
 * the value of IvendEnums.BatchLocationStatus rendered as a string. Names that match nothing are
 * ignored, so the caller can route every element end of a batch-location record here against one
 * bean.
 */
package com.allaza.ivendpos.XmlHandlerClasses;

import com.allaza.ivendpos.beans.BatchLocation;
import com.allaza.ivendpos.utility.IvendEnums;

public class BatchLocationHandler {

    /**
     * The parameter order differs from BatchHandler: the text comes first, then the element name,
     * then the bean. Neither the text nor the name may be null, since both are dereferenced before
     * any check.
     */
    public  void setBatchLocationHandlerDetails(StringBuilder textValue , String qName , BatchLocation batchLocationUpdate) {

        if (qName.equalsIgnoreCase("BatchNumber")) {
            batchLocationUpdate.setBatchNumber(textValue.toString());
        } else if (qName.equalsIgnoreCase("WarehouseId")) {

            batchLocationUpdate.setWarehouseId(textValue.toString());
        }
        // This if starts a second chain, which is evaluated even after BatchNumber or WarehouseId
        // matched above. None of its names repeat those two, so each call still sets at most one
        // property.
        if (qName.equalsIgnoreCase("ProductId")) {
            batchLocationUpdate.setProductId(textValue.toString());
        } else if (qName.equalsIgnoreCase("LocationId")) {
            batchLocationUpdate.setLocationId(textValue.toString());
        } else if (qName.equalsIgnoreCase("AdmissionDate")) {
            batchLocationUpdate.setAdmissionDate(textValue.toString());
        } else if (qName.equalsIgnoreCase("ExpirationDate")) {
            batchLocationUpdate.setExpirationDate(textValue.toString());
        } else if (qName.equalsIgnoreCase("ManufacturingDate")) {
            batchLocationUpdate.setManufacturingDate(textValue.toString());
        } else if (qName.equalsIgnoreCase("InStockQuantity")) {
            batchLocationUpdate.setInStockQuantity(textValue.toString());
        } else if (qName.equalsIgnoreCase("CommittedQuantity")) {
            batchLocationUpdate.setCommittedQuantity(textValue.toString());
        } else if (qName.equalsIgnoreCase("OnOrderQuantity")) {
            batchLocationUpdate.setOnOrderQuantity(textValue.toString());
        } else if (qName.equalsIgnoreCase("OnRentQuantity")) {
            batchLocationUpdate.setOnRentQuantity(textValue.toString());
        } else if (qName.equalsIgnoreCase("LostQuantity")) {
            batchLocationUpdate.setLostQuantity(textValue.toString());
        } else if (qName.equalsIgnoreCase("InReturnQuantity")) {
            batchLocationUpdate.setInReturnQuantity(textValue.toString());
        } else if (qName.equalsIgnoreCase("OnLayawayQuantity")) {
            batchLocationUpdate.setOnLayawayQuantity(textValue.toString());
        } else if (qName.equalsIgnoreCase("AvailableQuantity")) {
            batchLocationUpdate.setAvailableQuantity(textValue.toString());
        } else if (qName.equalsIgnoreCase("ReleasedQuantity")) {
            batchLocationUpdate.setReleasedQuantity(textValue.toString());
        } else if (qName.equalsIgnoreCase("Status")) {
            // Status text must be exactly "NotAvailable" or "Available", with case and whitespace
            // as shown. Any other text, for example "Available\n", leaves the status unchanged.
            if (textValue.toString() != null) {
                if (textValue.toString().equals("NotAvailable")) {
                    batchLocationUpdate.setStatus(IvendEnums.BatchLocationStatus.NotAvailable.getValue() + "");
                } else if (textValue.toString().equals("Available")) {
                    batchLocationUpdate.setStatus(IvendEnums.BatchLocationStatus.Available.getValue() + "");
                }
            }
        } else if (qName.equalsIgnoreCase("Price")) {
            // Price is kept as text here, so "" or "abc" is stored as given rather than failing,
            // unlike BatchHandler, which parses it.
            batchLocationUpdate.setPrice(textValue.toString());
        } else if (qName.equalsIgnoreCase("ProductKey")) {
            batchLocationUpdate.setProductKey(textValue.toString());
        } else if (qName.equalsIgnoreCase("WarehouseKey")) {
            batchLocationUpdate.setWarehouseKey(textValue.toString());
        } else if (qName.equalsIgnoreCase("LocationKey")) {
            batchLocationUpdate.setLocationKey(textValue.toString());
        } else if (qName.equalsIgnoreCase("BatchKey")) {
            batchLocationUpdate.setBatchKey(textValue.toString());
        } else if (qName.equalsIgnoreCase("Key")) {
            batchLocationUpdate.setKey(textValue.toString());
        }
    }
}
