/* Stand-in for the iVend API's device set-up and server-to-device sync methods (InitializeByScript,
 * CheckInitializationStatus, X_GetMobileDatabase, X_GetDeltaQueue, UpdateSynchronizationStatus,
 * X_SyncInventory), working on the stand-in's store. */
package ivendapi;

import java.util.Base64;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import ivendapi.IvendApiServer.ApiError;
import ivendapi.IvendApiServer.Reply;
import ivendapi.IvendApiServer.Request;

class DeviceApi {

    /** Inventory tables that X_SyncInventory carries, by the element the app's handler reads. */
    private static final Map<String, String> INVENTORY = Map.of("InvInventoryItem", "InventoryItem", "InvBatch", "Batch",
            "InvSerial", "Serial", "InvBatchLocation", "BatchLocation", "InvInventoryLocation", "InventoryLocation");
    /** Elements that the handlers read as the name of the app's enum value (IvendEnums); the stored number is its index. */
    private static final Map<String, List<String>> NAMED = Map.of(
            "InventoryItem.ProductTransactionType", List.of("Both", "Saleable", "Purchasable"),
            "InventoryItem.CostProtectionMarginType", List.of("None", "Amount", "Percent"),
            "Batch.Status", List.of("NotAvailable", "Available"), "BatchLocation.Status", List.of("NotAvailable", "Available"),
            "Serial.Status", List.of("NotAvailable", "InStore", "Sold", "OnRent", "OnLayaway", "Lost", "Reserved", "Commited"));

    static Reply handle(ApiStore store, Request req) throws Exception {
        String udid = req.udid;
        switch (req.method.toLowerCase()) {
            case "initializebyscript":
                store.buildDeviceDatabase(udid);
                return IvendApiServer.scalar("string", "Success");
            case "checkinitializationstatus": {
                String ready = store.value("SELECT DatabaseReady FROM StubDevice WHERE Udid = ?", udid);
                if (ready == null) throw new ApiError(400, "Initialization has not been started for this device.");
                return IvendApiServer.scalar("boolean", Boolean.toString("1".equals(ready)));
            }
            case "x_getmobiledatabase": {
                JsonObject o = new JsonObject();
                o.addProperty("MobileDatabaseBase64String", Base64.getEncoder().encodeToString(store.deviceDatabaseZip(udid)));
                return IvendApiServer.json(o.toString());
            }
            case "updatesynchronizationstatus":
                return IvendApiServer.scalar("boolean", Boolean.toString(acknowledge(store, udid, req)));
            case "x_getdeltaqueue":
                return IvendApiServer.json(deltaQueue(store, udid, req.q("recordsCount")));
            case "x_syncinventory":
                return IvendApiServer.xml(inventory(store, udid));
            default:
                return null;
        }
    }

    /**
     * Records the device's acknowledgement: lastRecordNumber -1 means "up to the database I was
     * initialized with". A page that failed on the device (lastErrorRecordNumber not 0) is not
     * acknowledged, so it is served again.
     */
    private static boolean acknowledge(ApiStore store, String udid, Request req) {
        long last = Long.parseLong(req.q("lastRecordNumber").isEmpty() ? "-1" : req.q("lastRecordNumber"));
        long error = Long.parseLong(req.q("lastErrorRecordNumber").isEmpty() ? "0" : req.q("lastErrorRecordNumber"));
        if (error != 0) {
            store.update("UPDATE StubDevice SET LastErrorRecord = ? WHERE Udid = ?", error, udid);
            return true;
        }
        if (last < 0) {
            store.update("UPDATE StubDevice SET LastAcknowledged = InitializedUpTo, LastErrorRecord = 0 WHERE Udid = ?", udid);
        } else {
            if (last > store.lastChange()) throw new ApiError(400, "Unknown record number " + last + ".");
            store.update("UPDATE StubDevice SET LastAcknowledged = ?, LastErrorRecord = 0 WHERE Udid = ?", last, udid);
        }
        return true;
    }

    /** One page of the changes after the device's last acknowledged record, as IvendObjects JSON. */
    private static String deltaQueue(ApiStore store, String udid, String recordsCount) {
        int count = recordsCount.isEmpty() ? 100 : Integer.parseInt(recordsCount);
        if (count <= 0) count = 100;
        long from = Long.parseLong(store.value("SELECT LastAcknowledged FROM StubDevice WHERE Udid = ?", udid));
        String device = " AND TableName <> 'InvInventoryLocation' AND NOT " + store.otherWarehouseStock();
        long remaining = Long.parseLong(store.value("SELECT COUNT(*) FROM StubChangeLog c WHERE IntegrationKey > ?" + device, from));
        List<Map<String, Object>> changes = store.query("SELECT * FROM StubChangeLog c WHERE IntegrationKey > ?" + device
                + " ORDER BY IntegrationKey LIMIT ?", from, count);
        Gson gson = new Gson();
        JsonArray page = new JsonArray();
        for (Map<String, Object> c : changes) {
            String[] m = store.synced.get(c.get("TableName").toString().toLowerCase());
            String key = ApiStore.text(c.get("RowKey"));
            int op = ((Number) c.get("OperationType")).intValue();
            Map<String, Object> row = op == ApiStore.DELETE ? null : store.one("SELECT * FROM " + m[0] + " WHERE " + m[1] + " = ?", key);
            JsonObject o = new JsonObject();
            o.addProperty("IntegrationKey", ((Number) c.get("IntegrationKey")).longValue());
            o.addProperty("Key", key);
            o.addProperty("SourceKey", key);
            o.addProperty("SourceType", Integer.parseInt(m[3]));
            o.addProperty("OperationType", row == null ? ApiStore.DELETE : op);
            o.addProperty("LogDatetime", ApiStore.wcfDate(c.get("LogDatetime").toString()));
            o.addProperty("TotalRecordCount", remaining);
            o.addProperty("Message", "");
            o.addProperty("GenerateIntegrationEvent", false);
            o.addProperty("EnterpriseName", "");
            JsonObject entity;
            if (row != null) {
                entity = gson.toJsonTree(store.entity(m[2], m[1], row)).getAsJsonObject();
            } else {
                entity = new JsonObject();
                entity.addProperty("Key", key);
                entity.addProperty(m[1], key);
            }
            o.add(m[2], entity);
            page.add(o);
        }
        return page.toString();
    }

    /**
     * The inventory changes since the device's last inventory sync, as the app's
     * SyncInventoryItemXMLHandler reads them; they count as delivered once sent.
     */
    private static String inventory(ApiStore store, String udid) {
        long from = Long.parseLong(store.value("SELECT InventoryAcknowledged FROM StubDevice WHERE Udid = ?", udid));
        List<Map<String, Object>> changes = store.query("SELECT * FROM StubChangeLog c WHERE IntegrationKey > ? AND TableName IN"
                + " ('" + String.join("','", ApiStore.STOCK) + "') AND NOT " + store.otherWarehouseStock() + " ORDER BY IntegrationKey", from);
        StringBuilder sb = new StringBuilder("<ArrayOfIntegrationQueue xmlns=\"http://www.iVend.com/IIntegrationService/2010/12\">");
        for (Map<String, Object> c : changes) {
            String table = c.get("TableName").toString();
            String[] m = store.synced.get(table.toLowerCase());
            String key = ApiStore.text(c.get("RowKey"));
            int op = ((Number) c.get("OperationType")).intValue();
            Map<String, Object> row = op == ApiStore.DELETE ? null : store.one("SELECT * FROM " + table + " WHERE " + m[1] + " = ?", key);
            String element = INVENTORY.get(m[0]);
            sb.append("<IntegrationQueue><OperationType>").append(row == null ? "Delete" : op == ApiStore.ADD ? "Add" : "Update")
                    .append("</OperationType><").append(element).append('>');
            if (row != null) {
                for (Map.Entry<String, Object> e : row.entrySet()) {
                    if (e.getValue() == null || e.getKey().equalsIgnoreCase(m[1])) continue;
                    String v = ApiStore.text(e.getValue());
                    // A column that the handler of its element reads under another name (XmlHandlerClasses.InventoryItemHandler).
                    String n = ApiStore.ALIASES.getOrDefault(element + "." + e.getKey().toLowerCase(), e.getKey());
                    if ((n.startsWith("Is") || n.startsWith("Has") || n.equals("Locked")) && (v.equals("0") || v.equals("1")))
                        v = Boolean.toString(v.equals("1"));
                    List<String> names = NAMED.get(element + "." + n);
                    if (names != null) v = names.get(Integer.parseInt(v));
                    sb.append('<').append(n).append('>').append(IvendApiServer.esc(v)).append("</").append(n).append('>');
                }
            }
            sb.append("<Key>").append(IvendApiServer.esc(key)).append("</Key></").append(element).append("></IntegrationQueue>");
            from = ((Number) c.get("IntegrationKey")).longValue();
        }
        store.update("UPDATE StubDevice SET InventoryAcknowledged = ? WHERE Udid = ?", from, udid);
        return sb.append("</ArrayOfIntegrationQueue>").toString();
    }
}
