/*
 * Copies the text of one finished XML element into the matching field of a SerialIQ bean, picked
 * by the element's name. The caller passes the element name and a buffer holding its text. Every
 * field is stored as a string. Status is the only value that gets translated: its name is turned
 * into the numeric value from IvendEnums.SerialStatus.
 */
package com.allaza.ivendpos.XmlHandlerClasses;

import com.allaza.ivendpos.beans.SerialIQ;
import com.allaza.ivendpos.utility.IvendEnums;

/**
 * Holds no fields, so one instance can fill any number of beans in turn.
 */
public class SerialHandler {


    /**
     * Element names are compared ignoring case, and the first match wins. A name with no branch
     * leaves the bean untouched. The buffer's whole content is stored as is, untrimmed, so it must
     * hold only this element's text when called.
     */
    public void setSerialDetails(StringBuilder buffer, String qName, SerialIQ serialIQ) {
        if (qName.equalsIgnoreCase("Message")) {
            serialIQ.setMessage(buffer.toString());
        } else if (qName.equalsIgnoreCase("GenerateIntegrationEvent")) {
            serialIQ.setGenerateIntegrationEvent(buffer.toString());
        } else if (qName.equalsIgnoreCase("Id")) {
            serialIQ.setId(buffer.toString());
        } else if (qName.equalsIgnoreCase("Description")) {
            serialIQ.setDescription(buffer.toString());
        } else if (qName.equalsIgnoreCase("SerialNumber")) {
            serialIQ.setSerialNumber(buffer.toString());
        } else if (qName.equalsIgnoreCase("WarehouseKey")) {
            serialIQ.setWarehouseKey(buffer.toString());
        } else if (qName.equalsIgnoreCase("ProductKey")) {
            serialIQ.setProductKey(buffer.toString());
        } else if (qName.equalsIgnoreCase("AdmissionDate")) {
            serialIQ.setAdmissionDate(buffer.toString());
        } else if (qName.equalsIgnoreCase("ExpirationDate")) {
            serialIQ.setExpirationDate(buffer.toString());
        } else if (qName.equalsIgnoreCase("ManufacturingDate")) {
            serialIQ.setManufacturingDate(buffer.toString());
        } else if (qName.equalsIgnoreCase("Status")) {
            // The status name from the XML is stored as its numeric enum value
            if(buffer.toString()!=null){
                // Unlike the element name, the status text is matched case-sensitively. For
                // example "Sold" stores the Sold enum value as a string, while "sold" or any
                // unlisted name leaves the status unchanged.
                if(buffer.toString().equals("NotAvailable"))
                    serialIQ.setStatus(IvendEnums.SerialStatus.NotAvailable.getValue()+"");
                else if(buffer.toString().equals("InStore"))
                    serialIQ.setStatus(IvendEnums.SerialStatus.InStore.getValue()+"");
                else if(buffer.toString().equals("Sold"))
                    serialIQ.setStatus(IvendEnums.SerialStatus.Sold.getValue()+"");
                else if(buffer.toString().equals("OnRent"))
                    serialIQ.setStatus(IvendEnums.SerialStatus.OnRent.getValue()+"");
                else if(buffer.toString().equals("OnLayaway"))
                    serialIQ.setStatus(IvendEnums.SerialStatus.OnLayaway.getValue()+"");
                else if(buffer.toString().equals("Lost"))
                    serialIQ.setStatus(IvendEnums.SerialStatus.Lost.getValue()+"");
                else if(buffer.toString().equals("Reserved"))
                    serialIQ.setStatus(IvendEnums.SerialStatus.Reserved.getValue()+"");
                else if(buffer.toString().equals("Commited"))
                    serialIQ.setStatus(IvendEnums.SerialStatus.Commited.getValue()+"");
            }

        } else if (qName.equalsIgnoreCase("SystemNumber")) {
            serialIQ.setSystemNumber(buffer.toString());
        } else if (qName.equalsIgnoreCase("ManufacturerSerialNumber")) {
            serialIQ.setManufacturerSerialNumber(buffer.toString());
        } else if (qName.equalsIgnoreCase("OriginalSerialKey")) {
            serialIQ.setOriginalSerialKey(buffer.toString());
        } else if (qName.equalsIgnoreCase("Price")) {
            // Price is kept as raw text and not parsed here, so a malformed number raises no error
            // at this point.
            serialIQ.setPrice(buffer.toString());
        } else if (qName.equalsIgnoreCase("WarehouseId")) {
            serialIQ.setWarehouseId(buffer.toString());
        } else if (qName.equalsIgnoreCase("ProductId")) {
            serialIQ.setProductId(buffer.toString());
        } else if (qName.equalsIgnoreCase("LocationId")) {
            serialIQ.setLocationId(buffer.toString());
        } else if (qName.equalsIgnoreCase("Key")) {
            // equalsIgnoreCase needs the whole name to match, so names such as LocationKey or
            // ProductKey never land here, whatever the branch order.
            serialIQ.setKey(buffer.toString());
        } else if (qName.equalsIgnoreCase("LocationKey")) {
            serialIQ.setLocationKey(buffer.toString());
        }
    }
}
