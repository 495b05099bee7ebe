/*
 * Supplies lookup maps from delta queue XML element names to XmlTagName enum constants, one map
 * for script queues and one for inventory item queues. The methods fill their maps exactly as the
 * same-named methods in Utility do and keep no state between calls.
 */
package com.allaza.ivendpos.utility;

import java.util.HashMap;

public class XMLUtils
{

    /**
     * Each call allocates a new map keyed by the exact, case-sensitive element name; looking up a
     * name not listed here yields null.
     */
    public static HashMap<String, XmlTagName.DeltaQueueScriptXmlTagName> getDeltaQueueScriptHashMapXMLTagName()
    {
        HashMap<String, XmlTagName.DeltaQueueScriptXmlTagName> _hashMapXmlTagName = new HashMap<>();
        _hashMapXmlTagName.put("ArrayOfIntegrationQueue", XmlTagName.DeltaQueueScriptXmlTagName.ArrayOfIntegrationQueue);
        _hashMapXmlTagName.put("IntegrationQueue", XmlTagName.DeltaQueueScriptXmlTagName.IntegrationQueue);
        _hashMapXmlTagName.put("OperationType", XmlTagName.DeltaQueueScriptXmlTagName.OperationType);
        _hashMapXmlTagName.put("SQLQuery", XmlTagName.DeltaQueueScriptXmlTagName.SQLQuery);
        _hashMapXmlTagName.put("IntegrationKey", XmlTagName.DeltaQueueScriptXmlTagName.IntegrationKey);
        _hashMapXmlTagName.put("TotalRecordCount", XmlTagName.DeltaQueueScriptXmlTagName.TotalRecordCount);
        _hashMapXmlTagName.put("SourceType", XmlTagName.DeltaQueueScriptXmlTagName.SourceType);
        _hashMapXmlTagName.put("ProductImage", XmlTagName.DeltaQueueScriptXmlTagName.ProductImage);
        return _hashMapXmlTagName;
    }

    /**
     * Shares three keys with the script map but maps them to DeltaQueueXmlTagName constants, so a
     * caller must use the map that matches the document type it parses.
     */
    public static HashMap<String, XmlTagName.DeltaQueueXmlTagName> getHashMapXMLForInventoryItemTagName()
    {
        HashMap<String, XmlTagName.DeltaQueueXmlTagName> _hashMapXmlTagName = new HashMap<>();

        _hashMapXmlTagName.put("ArrayOfIntegrationQueue", XmlTagName.DeltaQueueXmlTagName.ArrayOfIntegrationQueue);
        _hashMapXmlTagName.put("IntegrationQueue", XmlTagName.DeltaQueueXmlTagName.IntegrationQueue);
        _hashMapXmlTagName.put("InventoryItem", XmlTagName.DeltaQueueXmlTagName.InventoryItem);
        _hashMapXmlTagName.put("Serial", XmlTagName.DeltaQueueXmlTagName.Serial);
        _hashMapXmlTagName.put("Batch", XmlTagName.DeltaQueueXmlTagName.Batch);
        _hashMapXmlTagName.put("BatchLocation", XmlTagName.DeltaQueueXmlTagName.BatchLocation);
        _hashMapXmlTagName.put("InventoryLocation", XmlTagName.DeltaQueueXmlTagName.InventoryLocation);
        _hashMapXmlTagName.put("OperationType", XmlTagName.DeltaQueueXmlTagName.OperationType);

        return _hashMapXmlTagName;
    }
}
