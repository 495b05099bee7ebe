/*
 * Copies the text of one XML element into the matching property of a BatchIQ bean, choosing the
 * property by the element's name compared without regard to case. Each call sets at most one
 * property and ignores names it does not know, so the caller can pass every element end of a batch
 * record through it against the same bean. Most values are stored as trimmed strings. Status is
 * translated into the value of IvendEnums.BatchStatus rendered as a string, and Price is stored as
 * a double.
 */
package com.allaza.ivendpos.XmlHandlerClasses;

import com.allaza.ivendpos.beans.BatchIQ;
import com.allaza.ivendpos.utility.IvendEnums;

public class BatchHandler {

    /**
     * qName is the element name and textValue is the text collected for it. Neither may be null,
     * since the method calls methods on both before any check. Matching uses the whole name, so
     * "Key" sets only the key and never ProductKey or WarehouseKey.
     */
    public void setBatchDetails(String qName , BatchIQ batchIQObj , StringBuilder textValue) {
        if (qName.equalsIgnoreCase("Message")) {
            // trim() strips leading and trailing whitespace, so the text "  42\n" is stored as
            // "42", and an empty element stores an empty string.
            batchIQObj.setMessage(textValue.toString().trim());
        } else if (qName.equalsIgnoreCase("GenerateIntegrationEvent")) {
            batchIQObj.setGenerateIntegrationEvent(textValue.toString().trim());
        } else if (qName.equalsIgnoreCase("Id")) {
            batchIQObj.setId(textValue.toString().trim());
        } else if (qName.equalsIgnoreCase("Description")) {
            batchIQObj.setDescription(textValue.toString().trim());
        } else if (qName.equalsIgnoreCase("BatchNumber")) {
            batchIQObj.setBatchNumber(textValue.toString().trim());
        } else if (qName.equalsIgnoreCase("WarehouseKey")) {
            batchIQObj.setWarehouseKey(textValue.toString().trim());
        } else if (qName.equalsIgnoreCase("ProductKey")) {
            batchIQObj.setProductKey(textValue.toString().trim());
        } else if (qName.equalsIgnoreCase("AdmissionDate")) {
            batchIQObj.setAdmissionDate(textValue.toString().trim());
        } else if (qName.equalsIgnoreCase("ExpirationDate")) {
            batchIQObj.setExpirationDate(textValue.toString().trim());
        } else if (qName.equalsIgnoreCase("ManufacturingDate")) {
            batchIQObj.setManufacturingDate(textValue.toString().trim());
        } else if (qName.equalsIgnoreCase("InStockQuantity")) {
            batchIQObj.setInStockQuantity(textValue.toString().trim());
        } else if (qName.equalsIgnoreCase("CommittedQuantity")) {
            batchIQObj.setCommittedQuantity(textValue.toString().trim());
        } else if (qName.equalsIgnoreCase("OnOrderQuantity")) {
            batchIQObj.setOnOrderQuantity(textValue.toString().trim());
        } else if (qName.equalsIgnoreCase("OnRentQuantity")) {
            batchIQObj.setOnRentQuantity(textValue.toString().trim());
        } else if (qName.equalsIgnoreCase("LostQuantity")) {
            batchIQObj.setLostQuantity(textValue.toString().trim());
        } else if (qName.equalsIgnoreCase("InReturnQuantity")) {
            batchIQObj.setInReturnQuantity(textValue.toString().trim());
        } else if (qName.equalsIgnoreCase("AvailableQuantity")) {
            batchIQObj.setAvailableQuantity(textValue.toString().trim());
        } else if (qName.equalsIgnoreCase("OnLayawayQuantity")) {
            batchIQObj.setOnLayawayQuantity(textValue.toString().trim());
        } else if (qName.equalsIgnoreCase("ReleasedQuantity")) {
            batchIQObj.setReleasedQuantity(textValue.toString().trim());
        } else if (qName.equalsIgnoreCase("Status")) {
            // Status text is compared untrimmed and case-sensitively, unlike the element name.
            // "Available" stores BatchStatus.Available.getValue() + "", but " Available" or
            // "available" matches neither branch and leaves the status as it was.
            if (textValue.toString() != null) {
                if (textValue.toString().equals("NotAvailable")) {
                    batchIQObj.setStatus(IvendEnums.BatchStatus.NotAvailable.getValue() + "");
                } else if (textValue.toString().equals("Available")) {
                    batchIQObj.setStatus(IvendEnums.BatchStatus.Available.getValue() + "");
                }
            }
        } else if (qName.equalsIgnoreCase("WarehouseId")) {
            batchIQObj.setWarehouseId(textValue.toString().trim());
        } else if (qName.equalsIgnoreCase("ProductId")) {
            batchIQObj.setProductId(textValue.toString().trim());
        } else if (qName.equalsIgnoreCase("Price")) {
            // Price is the only field converted to a number here. It is parsed as a double; empty
            // text stores 0 and non-numeric text throws NumberFormatException out of this method.
            if (!textValue.toString().trim().isEmpty()) {
                batchIQObj.setPrice(Double.parseDouble(textValue.toString().trim()));
            } else {
                batchIQObj.setPrice(0);
            }
        } else if (qName.equalsIgnoreCase("Key")) {
            batchIQObj.setKey(textValue.toString().trim());
        }
    }
}
