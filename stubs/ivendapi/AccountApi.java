/* Stand-in for the iVend API's customer, loyalty and payment methods (X_SaveCustomer,
 * X_RegisterLoyaltyCustomer, X_AuthorizePayment, GetGiftCertificateBalance, GetLoyaltyPointsSummary,
 * GetPrePrintedLoyaltyCards, X_GetExchangeRate, X_GetInventoryOfProduct) on the stand-in's store. */
package ivendapi;

import static ivendapi.IvendApiServer.child;
import static ivendapi.IvendApiServer.esc;
import static ivendapi.IvendApiServer.num;
import static ivendapi.IvendApiServer.set;
import static ivendapi.IvendApiServer.text;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ivendapi.IvendApiServer.ApiError;
import ivendapi.IvendApiServer.Reply;
import ivendapi.IvendApiServer.Request;

class AccountApi {

    static Reply handle(ApiStore store, Request req) throws Exception {
        switch (req.method.toLowerCase()) {
            case "x_savecustomer":
                return saveCustomer(store, IvendApiServer.parse(req.body));
            case "x_registerloyaltycustomer":
                return registerLoyalty(store, IvendApiServer.parse(req.body));
            case "x_authorizepayment":
                return IvendApiServer.xml(authorize(store, IvendApiServer.parse(req.body).getDocumentElement()));
            case "getgiftcertificatebalance": {
                String number = req.q("giftCertificateNumber");
                String balance = store.value("SELECT Balance FROM StubBalance WHERE Kind IN ('GiftCertificate', 'StoreCredit') AND Id = ?", number);
                if (balance == null) throw new ApiError(400, "Gift certificate " + number + " not found.");
                return IvendApiServer.scalar("string", ApiStore.text(Double.parseDouble(balance)));
            }
            case "getloyaltypointssummary":
                return IvendApiServer.xml(loyaltySummary(store, IvendApiServer.scalarBody(req)));
            case "getpreprintedloyaltycards": {
                StringBuilder sb = new StringBuilder("<ArrayOfstring xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\">");
                for (Map<String, Object> r : store.query("SELECT LoyaltyId FROM StubPrePrintedLoyaltyCard WHERE Assigned = 0 ORDER BY LoyaltyId"))
                    sb.append("<string>").append(esc(r.get("LoyaltyId").toString())).append("</string>");
                return IvendApiServer.xml(sb.append("</ArrayOfstring>").toString());
            }
            case "x_getexchangerate":
                return IvendApiServer.xml(exchangeRate(store, req.q("currencyId"), req.q("effectiveDate")));
            case "x_getinventoryofproduct":
                return IvendApiServer.xml(inventoryOfProduct(store, req.q("productId")));
            default:
                return null;
        }
    }

    /** Adds to a balance of the store (a new one starts at 0); awarded amounts are also counted as such. */
    static void credit(ApiStore store, String kind, String id, double amount, boolean awarded) {
        store.update("INSERT OR IGNORE INTO StubBalance(Kind, Id) VALUES (?, ?)", kind, id);
        store.update("UPDATE StubBalance SET Balance = Balance + ?, Awarded = Awarded + ? WHERE Kind = ? AND Id = ?",
                amount, awarded ? amount : 0, kind, id);
    }

    // ------------------------------------------------------------------ customers and loyalty

    /** Adds or updates the customer of this Id in CusCustomer and returns it with its key. */
    private static Reply saveCustomer(ApiStore store, Document doc) throws Exception {
        Element c = doc.getDocumentElement();
        String id = text(c, "Id");
        if (id.isEmpty()) {
            set(c, "Message", "The customer Id is required.");
            return IvendApiServer.xml(IvendApiServer.serialize(c));
        }
        String key = customerKey(store, id, c);
        set(c, "Key", key);
        set(c, "Message", "Success");
        return IvendApiServer.xml(IvendApiServer.serialize(c));
    }

    /** Writes the element's values into the customer of this Id (added when new); its key. */
    private static String customerKey(ApiStore store, String id, Element values) {
        String keyColumn = store.column("CusCustomer", "CustomerKey");
        if (keyColumn == null) throw new ApiError(400, "The store has no customers table.");
        String key = store.value("SELECT " + keyColumn + " FROM CusCustomer WHERE Id = ?", id);
        if (key == null) key = UUID.randomUUID().toString();
        Map<String, String> row = IvendApiServer.scalars(values);
        row.remove("Key");
        row.remove("Message");
        row.put("Id", id);
        if (row.containsKey("LoyalityId")) row.put("LoyaltyId", row.get("LoyalityId"));
        store.upsert("CusCustomer", keyColumn, key, row);
        // Its account row, as the customer form gives a new customer: the customer form's edit reads it.
        if (store.hasTable("ArrAccountsReceivable") && store.value("SELECT 1 FROM ArrAccountsReceivable WHERE CustomerKey = ?", key) == null)
            store.update("INSERT INTO ArrAccountsReceivable (AccountsReceivableKey, CustomerKey, SubsidiaryKey) VALUES (?, ?, ?)",
                    UUID.randomUUID().toString(), key, store.deviceStore("SubsidiaryKey"));
        return key;
    }

    /**
     * Enrols a loyalty card: the id given (a pre-printed card, say) or a new one, bound to the
     * customer named by CustomerKey or Id (added when there is none); a card of another customer
     * is refused. The card starts with its opening points.
     */
    private static Reply registerLoyalty(ApiStore store, Document doc) throws Exception {
        Element l = doc.getDocumentElement();
        String table = store.firstTable("LoyLoyaltyCardInformation", "LoyaltyCardInformation");
        if (table == null) throw new ApiError(400, "The store has no loyalty card table.");
        String loyaltyId = text(l, "LoyaltyId");
        while (loyaltyId.isEmpty() || (text(l, "LoyaltyId").isEmpty()
                && store.value("SELECT 1 FROM " + table + " WHERE LoyaltyId = ?", loyaltyId) != null)) {
            loyaltyId = "LY" + (1000000 + ThreadLocalRandom.current().nextInt(9000000));
        }
        String customerKey = text(l, "CustomerKey");
        String customerId = text(l, "Id").isEmpty() ? loyaltyId : text(l, "Id");
        if (customerKey.isEmpty()) {
            customerKey = customerKey(store, customerId, l);
        } else {
            String known = store.hasRows("CusCustomer", "CustomerKey")
                    ? store.value("SELECT Id FROM CusCustomer WHERE CustomerKey = ?", customerKey) : null;
            if (known != null) customerId = known;
        }
        Map<String, Object> card = store.one("SELECT * FROM " + table + " WHERE LoyaltyId = ?", loyaltyId);
        if (card != null && card.get("CustomerKey") != null && !card.get("CustomerKey").toString().isEmpty()
                && !card.get("CustomerKey").toString().equals(customerKey)) {
            set(l, "Message", "Loyalty id " + loyaltyId + " is already registered to another customer.");
            return IvendApiServer.xml(IvendApiServer.serialize(l));
        }
        String key = card != null ? ApiStore.text(card.get("LoyaltyCardInformationKey")) : UUID.randomUUID().toString();
        Map<String, String> row = IvendApiServer.scalars(l);
        row.remove("Key");
        row.remove("Message");
        row.put("LoyaltyId", loyaltyId);
        row.put("CustomerKey", customerKey);
        store.upsert(table, "LoyaltyCardInformationKey", key, row);
        Map<String, String> customer = new LinkedHashMap<>();
        customer.put("LoyalityId", loyaltyId);
        customer.put("HasLoyaltyId", "1");
        if (store.column("CusCustomer", "CustomerKey") != null) store.upsert("CusCustomer", "CustomerKey", customerKey, customer);
        store.update("UPDATE StubPrePrintedLoyaltyCard SET Assigned = 1 WHERE LoyaltyId = ?", loyaltyId);
        if (store.value("SELECT 1 FROM StubBalance WHERE Kind = 'Loyalty' AND Id = ?", loyaltyId) == null)
            credit(store, "Loyalty", loyaltyId, num(l, "Point"), false);
        set(l, "Point", ApiStore.text(Double.parseDouble(store.value("SELECT Balance FROM StubBalance WHERE Kind = 'Loyalty' AND Id = ?", loyaltyId))));
        set(l, "Id", customerId);
        set(l, "LoyaltyId", loyaltyId);
        set(l, "Key", key);
        set(l, "Message", "Success");
        Element c = child(l, "Customer");
        if (c == null) {
            c = doc.createElementNS(l.getNamespaceURI(), "Customer");
            l.appendChild(c);
        }
        set(c, "Id", customerId);
        set(c, "CustomerKey", customerKey);
        set(c, "Key", customerKey);
        return IvendApiServer.xml(IvendApiServer.serialize(l));
    }

    private static String loyaltySummary(ApiStore store, String loyaltyId) {
        Map<String, Object> b = store.one("SELECT * FROM StubBalance WHERE Kind = 'Loyalty' AND Id = ?", loyaltyId);
        if (b == null) throw new ApiError(400, "Loyalty id " + loyaltyId + " not found.");
        String table = store.firstTable("LoyLoyaltyCardInformation", "LoyaltyCardInformation");
        Map<String, Object> card = table == null ? null : store.one("SELECT * FROM " + table + " WHERE LoyaltyId = ?", loyaltyId);
        Map<String, Object> customer = card == null || card.get("CustomerKey") == null ? null
                : store.one("SELECT * FROM CusCustomer WHERE CustomerKey = ?", card.get("CustomerKey"));
        StringBuilder sb = new StringBuilder("<CustomerSummery xmlns=\"http://www.iVend.com/IIntegrationService/2010/12\"><Message></Message>"
                + "<GenerateIntegrationEvent>false</GenerateIntegrationEvent><EnterpriseName></EnterpriseName>");
        String balance = ApiStore.text(b.get("Balance")), redeemed = ApiStore.text(b.get("Redeemed")), awarded = ApiStore.text(b.get("Awarded"));
        String[][] values = {{"AvailablePoints", balance}, {"AvailableCurrency", balance}, {"RedeemedPoints", redeemed},
                {"RedeemedCurrency", redeemed}, {"AwardedPoints", awarded}, {"AwardedCurrency", awarded}, {"ExpiredPoints", "0"},
                {"ExpiredCurrency", "0"}, {"CurrentSlab", ""}, {"GroupName", ""}, {"LoyaltyId", loyaltyId},
                {"AvailableRedeemableCurrency", balance}};
        for (String[] v : values) sb.append('<').append(v[0]).append('>').append(esc(v[1])).append("</").append(v[0]).append('>');
        for (String n : new String[]{"FirstName", "LastName", "Email", "PhoneNumber", "MobilePhone", "Gender", "BirthDate",
                "AnniversaryDate", "Address1", "Address2", "City", "State", "ZipCode"}) {
            Object v = card != null && card.get(n) != null ? card.get(n) : customer != null ? customer.get(n) : null;
            sb.append('<').append(n).append('>').append(esc(ApiStore.text(v))).append("</").append(n).append('>');
        }
        return sb.append("</CustomerSummery>").toString();
    }

    // ------------------------------------------------------------------ payments

    /**
     * Authorizes a tender against the store: gift certificate, store credit and loyalty take their
     * balance; on-account raises the customer's balance up to the credit limit; refunds and voids
     * give the amount back. Card and other tenders are approved.
     */
    private static String authorize(ApiStore store, Element p) {
        String type = text(p, "PaymentType");
        double amount = Math.abs(num(p, "Amount"));
        boolean giveBack = text(p, "AuthorizationType").equalsIgnoreCase("Refund") || text(p, "IsToBeVoided").equalsIgnoreCase("true");
        Map<String, String> r = new LinkedHashMap<>();
        r.put("AuthorizationResultType", "Success");
        r.put("Message", "");
        r.put("AuthorizedAmount", ApiStore.text(amount));
        r.put("GiftCertificateId", text(p, "GiftCertificateId"));
        r.put("AccountType", "Others");
        r.put("CardName", text(p, "CardName"));
        r.put("ExpirationDate", text(p, "ExpirationDate"));
        r.put("HasCardSwipe", text(p, "HasCardSwipe").isEmpty() ? "false" : text(p, "HasCardSwipe"));
        switch (type) {
            case "GiftCertificate":
            case "StoreCredit":
            case "Loyalty": {
                String id = type.equals("Loyalty") ? text(p, "LoyaltyId")
                        : text(p, "GiftCertificateNumber").isEmpty() ? text(p, "GiftCertificateId") : text(p, "GiftCertificateNumber");
                String what = type.equals("Loyalty") ? "Loyalty id " : type.equals("StoreCredit") ? "Store credit " : "Gift certificate ";
                if (type.equals("StoreCredit") && giveBack && text(p, "GiftCertificateNumber").isEmpty()) {
                    // Store credit given without a number (the store-credit product's numbers are made by the system):
                    // the next free number, handed back as the payment's reference number, which the posted payment
                    // then carries as its number (TransactionApi).
                    int n = Integer.parseInt(store.value("SELECT COUNT(*) FROM StubBalance WHERE Kind = 'StoreCredit'"));
                    do id = "SC" + (100001 + n++); while (store.value("SELECT 1 FROM StubBalance WHERE Kind = 'StoreCredit' AND Id = ?", id) != null);
                    r.put("PaymentReferenceNumber", id);
                }
                // A store credit is a gift certificate of the store-credit product: the gift certificate tender pays with it.
                String kind = type.equals("GiftCertificate") && store.value("SELECT 1 FROM StubBalance WHERE Kind = 'StoreCredit' AND Id = ?", id) != null
                        ? "StoreCredit" : type;
                String balance = store.value("SELECT Balance FROM StubBalance WHERE Kind = ? AND Id = ?", kind, id);
                if (giveBack) {
                    credit(store, kind, id, amount, false);
                    store.update("UPDATE StubBalance SET Redeemed = MAX(Redeemed - ?, 0) WHERE Kind = ? AND Id = ?", amount, kind, id);
                } else if (balance == null) {
                    refuse(r, "Error", what + id + " not found.");
                } else if (Double.parseDouble(balance) <= 0) {
                    refuse(r, type.equals("StoreCredit") ? "Warning" : "Error", what + id + " has no balance left.");
                } else if (Double.parseDouble(balance) < amount) {
                    refuse(r, "Error", "");
                    r.put("AuthorizedAmount", ApiStore.text(Double.parseDouble(balance)));
                } else {
                    store.update("UPDATE StubBalance SET Balance = Balance - ?, Redeemed = Redeemed + ? WHERE Kind = ? AND Id = ?",
                            amount, amount, kind, id);
                }
                break;
            }
            case "OnAccount": {
                String id = text(p, "CustomerNumber");
                // The customer's receivable holds the credit limit and the balance on account.
                Map<String, Object> c = !store.hasTable("ArrAccountsReceivable") ? null
                        : store.one("SELECT A.AccountsReceivableKey, A.CreditLimit, A.Balance FROM ArrAccountsReceivable A"
                        + " JOIN CusCustomer C ON C.CustomerKey = A.CustomerKey WHERE C.Id = ? AND A.IsDeleted = 0", id);
                if (c == null) {
                    refuse(r, "Error", "Customer " + id + " has no on-account credit.");
                    break;
                }
                double limit = number(c.get("CreditLimit")), used = number(c.get("Balance"));
                if (!giveBack && used + amount > limit + 1e-9) {
                    refuse(r, "Error", "The credit limit of customer " + id + " is exceeded; available " + ApiStore.text(limit - used) + ".");
                    break;
                }
                store.update("UPDATE ArrAccountsReceivable SET Balance = ? WHERE AccountsReceivableKey = ?",
                        used + (giveBack ? -amount : amount), c.get("AccountsReceivableKey"));
                break;
            }
            default: {
                String card = "";
                try {
                    if (!text(p, "CardNumber").isEmpty()) card = IvendApiServer.decrypt(text(p, "CardNumber"));
                } catch (Exception e) {
                    refuse(r, "Error", "The card number cannot be read.");
                    break;
                }
                r.put("AccountType", card.startsWith("4") ? "Visa" : card.matches("5[1-5].*") ? "MasterCard"
                        : card.matches("3[47].*") ? "Amex" : card.startsWith("6") ? "Discover" : "Others");
                r.put("CardNumber", card.length() > 4 ? "XXXXXXXXXXXX" + card.substring(card.length() - 4) : card);
            }
        }
        if (r.get("AuthorizationResultType").equals("Success")) {
            r.put("AuthorizationCode", String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
            r.putIfAbsent("PaymentReferenceNumber", UUID.randomUUID().toString().substring(0, 8).toUpperCase());
        }
        StringBuilder sb = new StringBuilder("<PaymentResponse xmlns=\"http://www.iVend.com/IIntegrationService/2010/12\">"
                + "<GenerateIntegrationEvent>false</GenerateIntegrationEvent><PrintReceipt>false</PrintReceipt>");
        for (Map.Entry<String, String> e : r.entrySet())
            sb.append('<').append(e.getKey()).append('>').append(esc(e.getValue())).append("</").append(e.getKey()).append('>');
        return sb.append("</PaymentResponse>").toString();
    }

    private static void refuse(Map<String, String> r, String result, String message) {
        r.put("AuthorizationResultType", result);
        r.put("Message", message);
    }

    private static double number(Object v) {
        return v == null || v.toString().isEmpty() ? 0 : Double.parseDouble(v.toString());
    }

    // ------------------------------------------------------------------ look-ups

    /** The rate in force on the date for the currency of this Id. */
    private static String exchangeRate(ApiStore store, String currencyId, String date) {
        Map<String, Object> rate = store.one("SELECT r.*, c.Id AS CurrencyId FROM PmtExchangeRate r JOIN PmtCurrency c ON c.CurrencyKey = r.CurrencyKey"
                + " WHERE c.Id = ? AND substr(r.EffectiveDate, 1, 10) <= ? ORDER BY r.EffectiveDate DESC LIMIT 1",
                currencyId, TransactionApi.day(date.isEmpty() ? store.deviceStore("BusinessDate") : date));
        if (rate == null) throw new ApiError(400, "No exchange rate of " + currencyId + " is in force on " + date + ".");
        Object value = rate.get("BuyRate");
        return "<ExchangeRate xmlns=\"http://www.iVend.com/IIntegrationService/2010/12\"><Message></Message>"
                + "<GenerateIntegrationEvent>false</GenerateIntegrationEvent><EnterpriseName></EnterpriseName>"
                + "<CurrencyId>" + esc(currencyId) + "</CurrencyId><EffectiveDate>" + esc(ApiStore.text(rate.get("EffectiveDate")))
                + "</EffectiveDate><Rate>" + esc(ApiStore.text(value)) + "</Rate><ExchangeRateKey>" + esc(ApiStore.text(rate.get("ExchangeRateKey")))
                + "</ExchangeRateKey><CurrencyKey>" + esc(ApiStore.text(rate.get("CurrencyKey"))) + "</CurrencyKey></ExchangeRate>";
    }

    /** The product's stock in every warehouse of the store. */
    private static String inventoryOfProduct(ApiStore store, String productId) {
        if (store.value("SELECT 1 FROM InvProduct WHERE Id = ?", productId) == null)
            throw new ApiError(400, "Product " + productId + " not found.");
        String name = store.column("InvWarehouse", "Description") != null ? "Description"
                : store.column("InvWarehouse", "Name") != null ? "Name" : "Id";
        List<Map<String, Object>> rows = store.query("SELECT w.Id AS WarehouseId, w." + name + " AS WarehouseName, i.AvailableQuantity"
                + " FROM InvInventoryItem i JOIN InvProduct p ON p.ProductKey = i.ProductKey JOIN InvWarehouse w ON w.WarehouseKey = i.WarehouseKey"
                + " WHERE p.Id = ? ORDER BY w.Id", productId);
        StringBuilder sb = new StringBuilder("<ArrayOfProductInventory xmlns=\"http://www.iVend.com/IIntegrationService/2010/12\">");
        for (Map<String, Object> r : rows) {
            sb.append("<ProductInventory>");
            for (Map.Entry<String, Object> e : r.entrySet())
                sb.append('<').append(e.getKey()).append('>').append(esc(ApiStore.text(e.getValue()))).append("</").append(e.getKey()).append('>');
            sb.append("</ProductInventory>");
        }
        return sb.append("</ArrayOfProductInventory>").toString();
    }
}
