/* Stand-in for the iVend API's transaction methods (X_SaveTransaction, X_PostFulfillment,
 * X_SearchTransaction, X_GetTransaction, CancelSalesOrder, CancelQuotation,
 * X_DeleteSuspendedTransaction, X_EOD, SaveTransactionSignature), kept in the stand-in's store. */
package ivendapi;

import static ivendapi.IvendApiServer.child;
import static ivendapi.IvendApiServer.children;
import static ivendapi.IvendApiServer.esc;
import static ivendapi.IvendApiServer.num;
import static ivendapi.IvendApiServer.set;
import static ivendapi.IvendApiServer.text;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ivendapi.IvendApiServer.ApiError;
import ivendapi.IvendApiServer.Reply;
import ivendapi.IvendApiServer.Request;

class TransactionApi {

    /** Item lists of a posted transaction and the list of the recalled transaction they become. */
    private static final String[][] ITEM_LISTS = {{"SaleItemList", "SaleItems"}, {"SalesOrderList", "OrderItems"},
            {"DeliveryItemList", "DeliveryItems"}, {"ExchangeItemList", "SaleExchangeItems"}, {"RefundItemList", "RefundItems"},
            {"LayawayItemList", null}, {"Quotation", null}, {"GiftCertificateList", null}, {"CouponIssueList", null}};

    static Reply handle(ApiStore store, Request req) throws Exception {
        switch (req.method.toLowerCase()) {
            case "x_savetransaction":
                return save(store, IvendApiServer.parse(req.body));
            case "x_postfulfillment":
                return postFulfillment(store, IvendApiServer.parse(req.body));
            case "x_searchtransaction":
                return IvendApiServer.xml(search(store, IvendApiServer.parse(req.body).getDocumentElement()));
            case "x_gettransaction":
                return IvendApiServer.xml(recall(store, req.q("TransactionKey")));
            case "cancelsalesorder":
                return IvendApiServer.scalar("boolean", Boolean.toString(cancel(store, IvendApiServer.scalarBody(req), "SalesOrderList")));
            case "cancelquotation":
                return IvendApiServer.scalar("boolean", Boolean.toString(cancel(store, IvendApiServer.scalarBody(req), "Quotation")));
            case "x_deletesuspendedtransaction": {
                return IvendApiServer.scalar("boolean", Boolean.toString(deleteSuspended(store, IvendApiServer.scalarBody(req))));
            }
            case "x_eod":
                return IvendApiServer.scalar("string", endOfDay(store, req.q("nextBusinessDate"), req.q("userId")));
            case "savetransactionsignature":
                return signature(store, req);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ posting

    /**
     * Validates a posted transaction, and unless it asks for validation only stores it: keys for
     * it and its items, stock taken or given back, gift certificates issued, loyalty points
     * awarded, AR payments taken off the open balance of the transactions they pay, the current
     * number of its document number series kept when it asks for that. A transaction posted again
     * (same TransactionId and POSId) keeps its first key and balance.
     */
    private static Reply save(ApiStore store, Document doc) throws Exception {
        Element t = doc.getDocumentElement();
        boolean validateOnly = text(t, "Validate").equalsIgnoreCase("true");
        String problem = problem(store, t);
        if (problem != null && !validateOnly) throw new ApiError(400, problem);
        set(t, "Message", problem == null ? "" : problem);
        if (validateOnly || problem != null) return IvendApiServer.xml(IvendApiServer.serialize(t));
        keepSeries(store, t);

        String key = store.value("SELECT TransactionKey FROM StubTransaction WHERE TransactionId = ? AND POSId = ?",
                text(t, "TransactionId"), text(t, "POSId"));
        boolean repeated = key != null;
        // The device sends 0 as the key of a transaction the server has not keyed yet.
        if (key == null) key = text(t, "iVendTransactionKey").matches("0?") ? UUID.randomUUID().toString() : text(t, "iVendTransactionKey");
        set(t, "iVendTransactionKey", key);
        boolean suspended = text(t, "IsSuspended").equals("1") || text(t, "IsSuspended").equalsIgnoreCase("true");
        if (!repeated) {
            store.update("DELETE FROM StubTransactionLine WHERE TransactionKey = ?", key);
            for (String[] l : ITEM_LISTS) {
                for (Element item : children(child(t, l[0]), null)) {
                    if (text(item, "iVendTransactionItemKey").matches("0?")) set(item, "iVendTransactionItemKey", UUID.randomUUID().toString());
                    store.update("INSERT INTO StubTransactionLine VALUES (?, ?, ?, ?, ?, ?, ?)", key, text(item, "iVendTransactionItemKey"),
                            l[0], text(item, "ProductId"), num(item, "Quantity"), text(item, "OriginalDocumentKey"), text(item, "OriginalDetailKey"));
                    if (!suspended) effects(store, t, l[0], item);
                }
            }
            for (Element ar : children(suspended ? null : child(t, "ARPaymentsList"), null))
                store.update("UPDATE StubTransaction SET Balance = Balance - ? WHERE TransactionKey = ?", num(ar, "Amount"), text(ar, "DetailKey"));
            String resumed = text(t, "SuspendedTransactionKey");
            if (!resumed.isEmpty() && !resumed.equals(key)) deleteSuspended(store, resumed);
            if (!suspended && !text(t, "LoyaltyId").isEmpty() && num(t, "Total") > 0) {
                // One loyalty point per whole currency unit of the sale, worth one unit when redeemed.
                AccountApi.credit(store, "Loyalty", text(t, "LoyaltyId"), Math.floor(num(t, "Total")), true);
            }
        }
        // The open balance: what was neither paid nor put on the customer's account (tender OnAccount).
        // The app sends a refund's Total unsigned and its tenders negative (money paid out), so a
        // refund's total counts as negative here.
        boolean refund = !children(child(t, "RefundItemList"), null).isEmpty() && children(child(t, "SaleItemList"), null).isEmpty()
                && children(child(t, "ExchangeItemList"), null).isEmpty();
        double balance = refund ? -Math.abs(num(t, "Total")) : num(t, "Total");
        for (Element pay : children(child(t, "Payments"), null)) {
            if (!text(pay, "TenderType").equals("OnAccount")) balance -= num(pay, "Amount");
            // Store credit issued without a number: its number is the one the server made, the authorisation's reference (AccountApi).
            if (text(pay, "TenderType").equals("StoreCredit") && text(pay, "AccountNumber").isEmpty()) {
                set(pay, "AccountNumber", text(pay, "PaymentReferenceNumber"));
                set(pay, "CardNumber", text(pay, "PaymentReferenceNumber"));
            }
        }
        if (repeated) balance = Double.parseDouble(store.value("SELECT Balance FROM StubTransaction WHERE TransactionKey = ?", key));
        store.update("INSERT OR REPLACE INTO StubTransaction(TransactionKey, TransactionId, POSId, StoreId, CustomerId, CustomerKey,"
                        + " BusinessDate, TransactionDate, Total, Kind, Status, Xml, Balance) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                key, text(t, "TransactionId"), text(t, "POSId"), text(t, "StoreId"), text(t, "CustomerId"), text(t, "CustomerKey"),
                day(text(t, "BusinessDate")), text(t, "TransactionDate"), num(t, "Total"), t.getLocalName(),
                suspended ? "Suspended" : "Open", IvendApiServer.serialize(t), balance);
        mirror(store, t, key);
        return IvendApiServer.xml(IvendApiServer.serialize(t));
    }

    /** Deletes a suspended transaction (with its lines and its TrxTransaction row); false when there is none. */
    private static boolean deleteSuspended(ApiStore store, String key) {
        if (store.update("DELETE FROM StubTransaction WHERE TransactionKey = ? AND Status = 'Suspended'", key) == 0) return false;
        store.update("DELETE FROM StubTransactionLine WHERE TransactionKey = ?", key);
        if (store.column("TrxTransaction", "TransactionKey") != null) store.update("DELETE FROM TrxTransaction WHERE TransactionKey = ?", key);
        return true;
    }

    /** Why the store refuses the transaction, or null. */
    private static String problem(ApiStore store, Element t) {
        if (text(t, "TransactionId").isEmpty()) return "TransactionId is required.";
        boolean products = store.hasRows("InvProduct", "Id");
        for (String[] l : ITEM_LISTS) {
            for (Element item : children(child(t, l[0]), null)) {
                String product = text(item, "ProductId");
                if (products && !product.isEmpty() && store.value("SELECT 1 FROM InvProduct WHERE Id = ?", product) == null)
                    return "Product " + product + " does not exist.";
                String original = text(item, "OriginalDetailKey");
                if (l[0].equals("RefundItemList") && !original.isEmpty()) {
                    String sold = store.value("SELECT Quantity FROM StubTransactionLine WHERE ItemKey = ?", original);
                    String refunded = store.value("SELECT TOTAL(ABS(Quantity)) FROM StubTransactionLine WHERE OriginalDetailKey = ?"
                            + " AND List = 'RefundItemList'", original);
                    if (sold != null && Math.abs(num(item, "Quantity")) + Double.parseDouble(refunded) > Math.abs(Double.parseDouble(sold)) + 1e-9)
                        return "The quantity to refund of " + product + " is more than the quantity sold.";
                }
            }
        }
        for (Element ar : children(child(t, "ARPaymentsList"), null)) {
            String open = store.value("SELECT Balance FROM StubTransaction WHERE TransactionKey = ?", text(ar, "DetailKey"));
            if (open != null && num(ar, "Amount") > Double.parseDouble(open) + 1e-9)
                return "The payment of " + text(ar, "Amount") + " is more than the open balance " + open + ".";
        }
        String customer = text(t, "CustomerId");
        if (!customer.isEmpty() && store.hasRows("CusCustomer", "Id")
                && store.value("SELECT 1 FROM CusCustomer WHERE Id = ?", customer) == null)
            return "Customer " + customer + " does not exist.";
        return null;
    }

    /** Stock moves for sold and returned items, and the balance of a gift certificate sold. */
    private static void effects(ApiStore store, Element t, String list, Element item) {
        double q = Math.abs(num(item, "Quantity"));
        double sign = list.equals("SaleItemList") || list.equals("DeliveryItemList") ? -1
                : list.equals("RefundItemList") ? 1 : 0;
        if (sign != 0 && store.hasRows("InvInventoryItem", "AvailableQuantity") && store.hasRows("InvWarehouse", "WarehouseKey")) {
            String warehouse = text(item, "WarehouseId").isEmpty() ? text(t, "WarehouseId") : text(item, "WarehouseId");
            String warehouseKey = store.value("SELECT WarehouseKey FROM InvWarehouse WHERE Id = ?", warehouse);
            if (warehouseKey == null && store.hasRows("RtlStore", "WarehouseKey"))
                warehouseKey = store.value("SELECT WarehouseKey FROM RtlStore WHERE Id = ?", text(t, "StoreId"));
            try {
                store.update("UPDATE InvInventoryItem SET InStockQuantity = InStockQuantity + ?, AvailableQuantity = AvailableQuantity + ?"
                                + " WHERE ProductKey IN (SELECT ProductKey FROM InvProduct WHERE Id = ?) AND WarehouseKey = ?",
                        sign * q, sign * q, text(item, "ProductId"), warehouseKey);
            } catch (ApiError e) {
                System.err.println("iVend API stand-in: stock not moved: " + e.getMessage());
            }
        }
        if (list.equals("GiftCertificateList") && !text(item, "ProductDetailNumber").isEmpty()) {
            AccountApi.credit(store, "GiftCertificate", text(item, "ProductDetailNumber"), num(item, "Total"), false);
        }
    }

    /** The transaction's head row in the app's TrxTransaction table, so that GetQueryResult finds it. */
    private static void mirror(ApiStore store, Element t, String key) {
        if (!store.hasTable("TrxTransaction") || store.column("TrxTransaction", "TransactionKey") == null) return;
        try {
            store.upsert("TrxTransaction", "TransactionKey", key, IvendApiServer.scalars(t));
        } catch (ApiError e) {
            System.err.println("iVend API stand-in: TrxTransaction row not written: " + e.getMessage());
        }
    }

    /** A delivery of packages: stored like a transaction, its series' number kept likewise; the packages take the posted status. */
    private static Reply postFulfillment(ApiStore store, Document doc) throws Exception {
        Element t = doc.getDocumentElement();
        if (text(t, "TransactionId").isEmpty()) throw new ApiError(400, "TransactionId is required.");
        List<Element> packages = children(child(t, "DeliveryItemList"), null);
        if (packages.isEmpty()) throw new ApiError(400, "There is no delivery package to post.");
        set(t, "Message", "");
        if (text(t, "Validate").equalsIgnoreCase("true")) return IvendApiServer.xml(IvendApiServer.serialize(t));
        keepSeries(store, t);
        String key = store.value("SELECT TransactionKey FROM StubTransaction WHERE TransactionId = ? AND POSId = ?",
                text(t, "TransactionId"), text(t, "POSId"));
        if (key == null) key = UUID.randomUUID().toString();
        set(t, "iVendTransactionKey", key);
        for (Element p : packages) {
            if (store.column("TrxDeliveryPackage", "Status") != null && !text(p, "DeliveryPackageKey").isEmpty())
                store.update("UPDATE TrxDeliveryPackage SET Status = ? WHERE DeliveryPackageKey = ?", text(p, "Status"), text(p, "DeliveryPackageKey"));
        }
        store.update("INSERT OR REPLACE INTO StubTransaction(TransactionKey, TransactionId, POSId, StoreId, CustomerId, CustomerKey,"
                        + " BusinessDate, TransactionDate, Total, Kind, Status, Xml) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'Open', ?)",
                key, text(t, "TransactionId"), text(t, "POSId"), text(t, "StoreId"), text(t, "CustomerId"), text(t, "CustomerKey"),
                day(text(t, "BusinessDate")), text(t, "TransactionDate"), num(t, "Total"), t.getLocalName(), IvendApiServer.serialize(t));
        return IvendApiServer.xml(IvendApiServer.serialize(t));
    }

    /** Keeps the current number of the posted transaction's document number series when it asks for that: a device initialised again goes on from it. */
    private static void keepSeries(ApiStore store, Element t) {
        if (text(t, "UpdateCurrentNumberOfSeries").equalsIgnoreCase("true"))
            store.update("UPDATE RtlPOSDocumentNumberSeries SET CurrentNumber = ? WHERE POSDocumentNumberSeriesKey = ?",
                    text(t, "CurrentNumberOfSeries"), text(t, "POSDocumentNumberSeriesKey"));
    }

    // ------------------------------------------------------------------ search and recall

    private static String search(ApiStore store, Element p) {
        StringBuilder where = new StringBuilder("Status <> 'Suspended'");
        List<Object> args = new ArrayList<>();
        if (!text(p, "TransactionId").isEmpty()) {
            where.append(" AND TransactionId LIKE ?");
            args.add("%" + text(p, "TransactionId") + "%");
        }
        if (!text(p, "CustomerId").isEmpty()) {
            where.append(" AND CustomerId = ?");
            args.add(text(p, "CustomerId"));
        }
        if (!text(p, "FromBusinessDate").isEmpty()) {
            where.append(" AND BusinessDate >= ?");
            args.add(day(text(p, "FromBusinessDate")));
        }
        if (!text(p, "ToBusinessDate").isEmpty()) {
            where.append(" AND BusinessDate <= ?");
            args.add(day(text(p, "ToBusinessDate")));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : store.query("SELECT * FROM StubTransaction WHERE " + where + " ORDER BY BusinessDate DESC, TransactionId", args.toArray())) {
            String key = r.get("TransactionKey").toString();
            Map<String, Object> customer = store.hasRows("CusCustomer", "FirstName")
                    ? store.one("SELECT FirstName, LastName FROM CusCustomer WHERE Id = ?", r.get("CustomerId")) : null;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("TransactionKey", key);
            row.put("TransactionId", r.get("TransactionId"));
            row.put("FirstName", customer == null ? null : customer.get("FirstName"));
            row.put("LastName", customer == null ? null : customer.get("LastName"));
            row.put("BusinessDate", r.get("BusinessDate"));
            row.put("ActualDate", r.get("TransactionDate"));
            row.put("Total", r.get("Total"));
            row.put("CultureInfo", "en-US");
            row.put("Id1", r.get("CustomerId"));
            row.put("HasSales", has(store, key, "SaleItemList"));
            row.put("HasOrders", has(store, key, "SalesOrderList"));
            row.put("HasDeliveries", has(store, key, "DeliveryItemList") || "PostDelivery".equals(r.get("Kind")));
            row.put("HasSaleExchanges", has(store, key, "ExchangeItemList"));
            row.put("StoreKey", text(root(r), "StoreKey"));
            row.put("CustomerKey", r.get("CustomerKey"));
            rows.add(row);
        }
        return ApiStore.dataSet(rows);
    }

    private static boolean has(ApiStore store, String key, String list) {
        return store.value("SELECT 1 FROM StubTransactionLine WHERE TransactionKey = ? AND List = ?", key, list) != null;
    }

    private static Element root(Map<String, Object> row) {
        try {
            return IvendApiServer.parse(row.get("Xml").toString().getBytes(StandardCharsets.UTF_8)).getDocumentElement();
        } catch (Exception e) {
            throw new ApiError(400, "The stored transaction cannot be read.");
        }
    }

    /** A stored transaction as the app's GetTransactionServerResponseXMLHandler reads it. */
    private static String recall(ApiStore store, String key) {
        Map<String, Object> r = store.one("SELECT * FROM StubTransaction WHERE TransactionKey = ?", key);
        if (r == null) throw new ApiError(400, "Transaction " + key + " not found.");
        Element t = root(r);
        StringBuilder sb = new StringBuilder("<Transaction xmlns=\"http://www.iVend.com/IIntegrationService/2010/12\">");
        double tax = 0;
        for (String[] l : ITEM_LISTS) for (Element item : children(child(t, l[0]), null)) tax += num(item, "Tax");
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("Key", key);
        for (String n : new String[]{"TransactionId", "BusinessDate", "CustomerId", "StoreId", "POSId", "UserId", "WarehouseId"})
            head.put(n, text(t, n));
        head.put("TransactionDate", text(t, "TransactionDate").isEmpty() ? text(t, "BusinessDate") : text(t, "TransactionDate"));
        for (String n : new String[]{"DiscountAmount", "DiscountPercent", "SubTotal", "Total"}) head.put(n, num(t, n));
        head.put("TotalTaxableAmount", num(t, "SubTotal"));   // the app keeps it as the transaction's SubTotal
        head.put("IsTaxFree", text(t, "IsTaxFree").equals("1") || text(t, "IsTaxFree").equalsIgnoreCase("true"));
        head.put("IsTaxExempt", text(t, "IsTaxExempt").equals("1") || text(t, "IsTaxExempt").equalsIgnoreCase("true"));
        head.put("Tax", tax);
        head.put("SurchargesTotal", num(t, "SurchargeTotal"));
        head.put("PayableAmount", num(t, "Total"));
        head.put("BalanceAmount", r.get("Balance"));
        head.put("IsSuspended", "Suspended".equals(r.get("Status")));
        head.put("HasSales", has(store, key, "SaleItemList"));
        head.put("HasOrders", has(store, key, "SalesOrderList"));
        head.put("HasDeliveries", has(store, key, "DeliveryItemList"));
        head.put("HasSaleExchanges", has(store, key, "ExchangeItemList"));
        head.put("HasRefunds", has(store, key, "RefundItemList"));
        head.put("HasQuotations", has(store, key, "Quotation"));
        head.put("HasLayaways", has(store, key, "LayawayItemList"));
        head.put("HasGiftCertificates", has(store, key, "GiftCertificateList"));
        head.put("HasARPayments", !children(child(t, "ARPaymentsList"), null).isEmpty());
        head.put("HasFulFillments", !children(child(t, "TransactionFulfillments"), null).isEmpty());
        head.put("HasSurcharges", !children(child(t, "SurchargeList"), null).isEmpty());
        for (Map.Entry<String, Object> e : head.entrySet()) element(sb, e.getKey(), ApiStore.text(e.getValue()));
        for (String[] l : ITEM_LISTS) {
            if (l[1] == null || child(t, l[0]) == null) continue;
            sb.append('<').append(l[1]).append('>');
            for (Element item : children(child(t, l[0]), null)) {
                String itemKey = text(item, "iVendTransactionItemKey");
                double fulfilled = Double.parseDouble(store.value("SELECT TOTAL(ABS(Quantity)) FROM StubTransactionLine"
                        + " WHERE OriginalDetailKey = ? AND List = 'DeliveryItemList'", itemKey));
                double refunded = Double.parseDouble(store.value("SELECT TOTAL(ABS(Quantity)) FROM StubTransactionLine"
                        + " WHERE OriginalDetailKey = ? AND List = 'RefundItemList'", itemKey));
                sb.append("<TransactionItem>");
                element(sb, "Key", itemKey);
                scalarsOf(sb, item, "iVendTransactionItemKey");
                element(sb, "FullfilledQuantity", ApiStore.text(fulfilled));
                element(sb, "RefundedQuantity", ApiStore.text(refunded));
                element(sb, "OpenQuantity", ApiStore.text(Math.abs(num(item, "Quantity")) - fulfilled - refunded));
                // item fields the app stores that the device does not post: product flags and line amounts
                double taxable = num(item, "Price") * Math.abs(num(item, "Quantity")) - num(item, "DiscountAmount");
                String[][] missing = {{"HasSerialNumber", "false"}, {"HasBatchNumber", "false"}, {"SurchargeTotal", "0"}, {"SaleDiscountAmount", "0"},
                        {"TotalTaxableAmount", ApiStore.text(taxable)}, {"TotalBeforeSaleDiscount", text(item, "Total")},
                        {"TotalPostSaleDiscount", text(item, "Total")}};
                for (String[] m : missing) if (child(item, m[0]) == null) element(sb, m[0], m[1]);
                list(sb, child(item, "SurchargeList"), "Surcharges", "TransactionSurcharge");
                sb.append("</TransactionItem>");
            }
            sb.append("</").append(l[1]).append('>');
        }
        list(sb, child(t, "SurchargeList"), "Surcharges", "TransactionSurcharge");
        list(sb, child(t, "ARPaymentsList"), "ARPaymentItems", "ARPaymentItem");
        if (child(t, "Payments") != null) {
            sb.append("<Payments>");
            for (Element pay : children(child(t, "Payments"), null)) {
                sb.append("<TransactionPayment>");
                scalarsOf(sb, pay, null);
                if (child(pay, "ChangeAmount") == null) element(sb, "ChangeAmount", "0");   // stored by the app, not posted by it
                list(sb, child(pay, "PaymentAttributes"), "PaymentAttributes", "TransactionPaymentAttribute");
                sb.append("</TransactionPayment>");
            }
            sb.append("</Payments>");
        }
        Element fulfillments = child(t, "TransactionFulfillments");
        if (fulfillments != null) {
            try {
                sb.append(IvendApiServer.serialize(fulfillments).replaceAll(" xmlns(:\\w+)?=\"[^\"]*\"", ""));
            } catch (Exception e) {
                throw new ApiError(400, e.getMessage());
            }
        }
        return sb.append("</Transaction>").toString();
    }

    private static void element(StringBuilder sb, String name, String value) {
        sb.append('<').append(name).append('>').append(esc(value)).append("</").append(name).append('>');
    }

    private static void scalarsOf(StringBuilder sb, Element e, String skip) {
        for (Map.Entry<String, String> s : IvendApiServer.scalars(e).entrySet()) {
            if (!s.getKey().equalsIgnoreCase(skip)) element(sb, s.getKey(), s.getValue());
        }
    }

    private static void list(StringBuilder sb, Element source, String listName, String itemName) {
        if (source == null || children(source, null).isEmpty()) return;
        sb.append('<').append(listName).append('>');
        for (Element e : children(source, null)) {
            sb.append('<').append(itemName).append('>');
            scalarsOf(sb, e, null);
            sb.append("</").append(itemName).append('>');
        }
        sb.append("</").append(listName).append('>');
    }

    // ------------------------------------------------------------------ cancellations, end of day, signatures

    /** Cancels an open order or quotation that is not yet fulfilled or cancelled. */
    private static boolean cancel(ApiStore store, String key, String list) {
        if (!has(store, key, list)) return false;
        if (store.value("SELECT 1 FROM StubTransactionLine WHERE List = 'DeliveryItemList' AND OriginalDocumentKey = ?", key) != null)
            return false;
        return store.update("UPDATE StubTransaction SET Status = 'Cancelled' WHERE TransactionKey = ? AND Status = 'Open'", key) > 0;
    }

    /** Moves the business date on; the next date must come after the current one. Answers "Success". */
    private static String endOfDay(ApiStore store, String next, String userId) {
        if (userId.isEmpty()) throw new ApiError(400, "The user is required.");
        LocalDate current = LocalDate.parse(day(store.deviceStore("BusinessDate")));
        LocalDate date = LocalDate.parse(day(next));
        if (!date.isAfter(current)) throw new ApiError(400, "The next business date must be after " + current + ".");
        // The device store's row, which a device initialised again is made from.
        store.update("UPDATE RtlStore SET BusinessDate = ? WHERE StoreKey = " + ApiStore.DEVICE_STORE, date.toString());
        store.setSetting("LastEODUser", userId);
        return "Success";
    }

    /** The yyyy-MM-dd day of a date as the app sends it (yyyy-MM-dd..., MM/dd/yyyy or dd-MM-yyyy). */
    static String day(String s) {
        Matcher iso = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(s);
        if (iso.find()) return LocalDate.of(Integer.parseInt(iso.group(1)), Integer.parseInt(iso.group(2)), Integer.parseInt(iso.group(3))).toString();
        Matcher us = Pattern.compile("(\\d{1,2})[/-](\\d{1,2})[/-](\\d{4})").matcher(s);
        if (us.find()) {
            boolean slash = s.contains("/");
            int a = Integer.parseInt(us.group(1)), b = Integer.parseInt(us.group(2));
            return LocalDate.of(Integer.parseInt(us.group(3)), slash ? a : b, slash ? b : a).toString();
        }
        if (s.isEmpty()) return "";
        throw new ApiError(400, "The date " + s + " is not valid.");
    }

    /** Keeps the signature image posted as multipart part "image", file name "<transaction key>.bmp". */
    private static Reply signature(ApiStore store, Request req) {
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        Matcher m = Pattern.compile("filename=\"([^\"]*?)(\\.\\w+)?\"").matcher(body);
        if (!m.find()) throw new ApiError(400, "No image was posted.");
        String key = m.group(1);
        int start = body.indexOf("\r\n\r\n", m.end()) + 4;
        int end = body.indexOf("\r\n--", start);
        if (start < 4 || end < 0) throw new ApiError(400, "The image part is not complete.");
        byte[] image = body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
        if (store.update("UPDATE StubTransaction SET Signature = ? WHERE TransactionKey = ?", image, key) == 0)
            throw new ApiError(400, "Transaction " + key + " not found.");
        return new Reply(200, "text/plain; charset=utf-8", "Success".getBytes(StandardCharsets.UTF_8));
    }
}
