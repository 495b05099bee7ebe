/* Stand-in for the back-office server's database (iVend API stand-in): SQLite over JDBC, made from
 * the app's own schema and demo rows, plus the server's own tables (devices, change log, balances,
 * posted transactions). */
package ivendapi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The store. Every app table that the delta queue carries gets triggers that write each insert,
 * update and delete into {@code StubChangeLog}; the device gets those changes by delta sync.
 */
class ApiStore {

    static final String DEFAULT_SQL = "src/main/db/iVendMobileDemo.sql";
    /** Operation types of the delta queue (the app deletes on 2 or 3, upserts otherwise). */
    static final int ADD = 0, UPDATE = 1, DELETE = 2;

    /**
     * Tables the delta queue carries: table, key column, IvendObjects property, RetailObjectId
     * value (the source types DeltaQueueJSONDBHelper.insertDataIntoLocalDB switches on).
     */
    private static final String[] SYNCED = {
            "RtlPOSDocumentNumberSeries,POSDocumentNumberSeriesKey,POSNumberSeriesMaster,251",
            "TrxDeliveryPackage,DeliveryPackageKey,DeliveryPackage,307", "InvBatch,BatchKey,Batch,33",
            "InvInventoryItem,InventoryItemKey,InventoryItem,38", "InvUPCTranslation,UPCTranslationKey,UPCTranslation,59",
            "InvWarehouse,WarehouseKey,Warehouse,61", "CfgCountry,CountryKey,Country,7", "PmtCurrency,CurrencyKey,Currency,71",
            "PmtExchangeRate,ExchangeRateKey,ExchangeRate,73", "PmtLayawayPlan,LayawayPlanKey,LayawayPlan,74",
            "CfgEnterprise,EnterpriseKey,Enterprise,8", "CfgShippingType,ShippingTypeKey,ShippingType,11",
            "CfgState,StateKey,State,13", "RtlRetailProfile,RetailProfileKey,RetailProfile,113", "LbrUser,UserKey,Employee,68",
            "InvProductGroup,ProductGroupKey,ProductGroup,50", "InvProductCategory,ProductCategoryKey,ProductCategory,48",
            "CusCustomer,CustomerKey,Customer,20", "CusCustomerGroup,CustomerGroupKey,CustomerGroup,24",
            "PrcProductDiscountGroup,ProductDiscountGroupKey,ProductDiscountGroup,379",
            "PrcDiscountGroup,DiscountGroupKey,DiscountGroup,380", "PrcSalesPrice,SalesPriceKey,SalesPrice,381",
            "CusCustomerPriceGroup,CustomerPriceGroupKey,CustomerPriceGroup,378",
            "CusCustomerDiscountGroup,CustomerDiscountGroupKey,CustomerDiscountGroup,377",
            "CfgLoyaltyConfig,LoyaltyConfigKey,LoyaltySetup,328",
            "LoyLoyaltyCardInformation,LoyaltyCardInformationKey,LoyaltyCardInformation,338",
            "CfgBarCodeMask,BarcodeMaskKey,BarCodeMask,3", "CfgBarCodeMaskDetail,BarcodeMaskDetailKey,barcodeMaskDetail,4",
            "RtlStore,StoreKey,Store,114", "RtlPOS,POSKey,POS,108", "InvSerial,SerialKey,Serial,52",
            "PrcSurcharge,SurchargeKey,Surcharge,89", "ProCoupon,CouponKey,Coupon,94",
            "SubSubsidiaryItem,SubsidiaryItemKey,SubsidiaryItem,397", "InvBatchLocation,BatchLocationKey,BatchLocation,395",
            "InvManufacturer,ManufacturerKey,Manufacturer,45", "RtlSubsidiary,SubsidiaryKey,Subsidiary,387",
            "InvLocation,LocationKey,Location,386", "InvProduct,ProductKey,Product,46", "InvUOM,UOMKey,UOM,265",
            "InvUOMGroup,UOMGroupKey,UOMGroup,266", "PrcUOMPriceMatrix,UOMPriceMatrixKey,PriceUoMMatrix,270",
            "PmtPaymentType,PaymentTypeKey,PaymentType,77", "TaxTaxCode,TaxCodeKey,TaxCode,127",
            "CfgCustomTransactionInfoGrid,CustomTransactionInfoGridKey,CustomTransactionInfoGrid,191",
            "CfgLineAttribute,LineAttributeKey,LineAttribute,205", "CfgSaleAttribute,SaleAttributeKey,SaleAttribute,10",
            "PrcPriceList,PriceListKey,PriceList,80", "RtlStorePriceList,StorePriceListKey,StorePriceList,411",
            "CfgUserDefinedFieldDetail,UserDefinedFieldDetailKey,UserDefinedFieldsDetails,5001",
            "CfgUserDefinedFieldValidValue,UserDefinedFieldValidValueKey,UserDefinedFieldsValidValue,5002",
            "RtlStoreGroup,StoreGroupKey,StoreGroup,222", "PrcPriceMatrix,PrcPriceMatrixKey,PriceMatrix,81",
            "InvProductCost,ProductCostKey,ProductCost,274", "FulFulfillmentPlan,FulfillmentPlanKey,FulfillmentPlan,28",
            "InvProductImages,ProductImageKey,ProductImage,51", "SecSecurityFunction,SecurityFunctionKey,SecurityFunction,116",
            "SecSecuritySubFunction,SecuritySubFunctionKey,SecuritySubFunction,123",
            "SecSecurityRole,SecurityRoleKey,SecurityRole,120",
            "SecSecurityRoleSecurityFunction,SecurityRoleSecurityFunctionKey,SecurityRoleSecurityFunction,121",
            "SecSecurityRoleSecuritySubFunction,SecurityRoleSecuritySubFunctionKey,SecurityRoleSecuritySubFunction,122",
            "SecSecurityGroup,SecurityGroupKey,SecurityGroup,117",
            "SecSecurityGroupSecurityFunction,SecurityGroupSecurityFunctionKey,SecurityGroupSecurityFunction,118",
            "SecSecurityGroupSecuritySubFunction,SecurityGroupSecuritySubFunctionKey,SecurityGroupSecuritySubFunction,119",
            "SecSecurityUser,SecurityUserKey,SecurityUser,124",
            // Carried by X_SyncInventory only (no delta-queue case in the app).
            "InvInventoryLocation,InventoryLocationKey,InventoryLocation,0"};

    /** The store of the device's POS (the first POS, as the device database is built). */
    static final String DEVICE_STORE = "(SELECT StoreKey FROM RtlPOS ORDER BY POSKey LIMIT 1)";
    /** Its warehouse, the one whose stock the device holds (the app reads stock rows without a warehouse filter). */
    private static final String DEVICE_WAREHOUSE = "(SELECT WarehouseKey FROM RtlStore WHERE StoreKey = " + DEVICE_STORE + ")";
    /** The stock tables: the device holds their rows of its warehouse only. */
    static final String[] STOCK = {"InvInventoryItem", "InvBatch", "InvSerial", "InvBatchLocation", "InvInventoryLocation"};

    /** Synced table (lower case) to its {table, key column, property, source type}. */
    final Map<String, String[]> synced = new HashMap<>();
    private final Connection conn;
    private final Path workDir;

    ApiStore(String sqlFile) throws Exception {
        File sql = new File(sqlFile);
        if (!sql.isFile()) throw new IllegalStateException("Schema file not found: " + sql.getAbsolutePath());
        workDir = Files.createTempDirectory("ivendapi");
        conn = DriverManager.getConnection("jdbc:sqlite::memory:");
        try (Statement st = conn.createStatement()) {
            st.executeUpdate(Files.readString(sql.toPath(), StandardCharsets.UTF_8));
            st.executeUpdate("CREATE TABLE StubDevice(Udid TEXT PRIMARY KEY, ApiToken TEXT, RegisteredAt TEXT,"
                    + " DatabaseReady INTEGER DEFAULT 0, InitializedUpTo INTEGER DEFAULT 0, LastAcknowledged INTEGER DEFAULT 0,"
                    + " LastErrorRecord INTEGER DEFAULT 0, InventoryAcknowledged INTEGER DEFAULT 0);"
                    + "CREATE TABLE StubChangeLog(IntegrationKey INTEGER PRIMARY KEY AUTOINCREMENT, TableName TEXT, RowKey TEXT,"
                    + " OperationType INTEGER, LogDatetime TEXT DEFAULT (datetime('now','localtime')));"
                    + "CREATE TABLE StubBalance(Kind TEXT, Id TEXT, Balance REAL DEFAULT 0, Awarded REAL DEFAULT 0,"
                    + " Redeemed REAL DEFAULT 0, PRIMARY KEY(Kind, Id));"
                    + "CREATE TABLE StubTransaction(TransactionKey TEXT PRIMARY KEY, TransactionId TEXT, POSId TEXT, StoreId TEXT,"
                    + " CustomerId TEXT, CustomerKey TEXT, BusinessDate TEXT, TransactionDate TEXT, Total REAL, Kind TEXT,"
                    + " Status TEXT, Xml TEXT, Signature BLOB, Balance REAL DEFAULT 0);"
                    + "CREATE TABLE StubTransactionLine(TransactionKey TEXT, ItemKey TEXT, List TEXT, ProductId TEXT,"
                    + " Quantity REAL, OriginalDocumentKey TEXT, OriginalDetailKey TEXT);"
                    + "CREATE TABLE StubSetting(Name TEXT PRIMARY KEY, Value TEXT);"
                    + "CREATE TABLE StubPrePrintedLoyaltyCard(LoyaltyId TEXT PRIMARY KEY, Assigned INTEGER DEFAULT 0);"
                    + "CREATE TABLE StubMVisaApproval(Id INTEGER PRIMARY KEY AUTOINCREMENT, ApprovalId TEXT, Taken INTEGER DEFAULT 0);"
                    + "INSERT INTO StubPrePrintedLoyaltyCard(LoyaltyId) VALUES ('LC1000001'),('LC1000002'),('LC1000003');");
        }
        // The server's transaction table has the transaction id that GetQueryResult asks for.
        if (hasTable("TrxTransaction") && column("TrxTransaction", "TransactionId") == null)
            update("ALTER TABLE TrxTransaction ADD COLUMN TransactionId TEXT");
        for (String s : SYNCED) {
            String[] m = s.split(",");
            String key = column(m[0], m[1]);
            if (key == null) continue;
            m[1] = key;
            synced.put(m[0].toLowerCase(), m);
            for (String[] t : new String[][]{{"INSERT", "NEW", "0"}, {"UPDATE", "NEW", "1"}, {"DELETE", "OLD", "2"}}) {
                update("CREATE TRIGGER stub_" + t[0].toLowerCase() + "_" + m[0] + " AFTER " + t[0] + " ON " + m[0]
                        + " BEGIN INSERT INTO StubChangeLog(TableName, RowKey, OperationType) VALUES ('" + m[0] + "', "
                        + t[1] + "." + key + ", " + t[2] + "); END");
            }
        }
    }

    void close() {
        try {
            conn.close();
            try (var files = Files.list(workDir)) {
                for (Path f : (Iterable<Path>) files::iterator) Files.delete(f);
            }
            Files.delete(workDir);
        } catch (Exception ignored) {
            // Nothing more to free.
        }
    }

    // ------------------------------------------------------------------ plain JDBC helpers

    private PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
        return ps;
    }

    synchronized int update(String sql, Object... args) {
        try (PreparedStatement ps = prepare(sql, args)) {
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new IvendApiServer.ApiError(400, e.getMessage());
        }
    }

    /** Rows as column-name maps (names in any case). */
    synchronized List<Map<String, Object>> query(String sql, Object... args) {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> row = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                Map<String, Object> ordered = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) ordered.put(md.getColumnLabel(i), rs.getObject(i));
                row.putAll(ordered);
                rows.add(new OrderedRow(ordered, row));
            }
        } catch (SQLException e) {
            throw new IvendApiServer.ApiError(400, e.getMessage());
        }
        return rows;
    }

    /** A row that looks values up in any case but iterates in column order. */
    private static class OrderedRow extends LinkedHashMap<String, Object> {
        private final Map<String, Object> lookup;

        OrderedRow(Map<String, Object> ordered, Map<String, Object> lookup) {
            super(ordered);
            this.lookup = lookup;
        }

        @Override
        public Object get(Object key) {
            return lookup.get(key);
        }
    }

    Map<String, Object> one(String sql, Object... args) {
        List<Map<String, Object>> rows = query(sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    String value(String sql, Object... args) {
        Map<String, Object> row = one(sql, args);
        Object v = row == null ? null : row.values().iterator().next();
        return v == null ? null : v.toString();
    }

    boolean hasTable(String table) {
        return value("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ? COLLATE NOCASE", table) != null;
    }

    /** The table's columns in schema order. */
    List<String> columns(String table) {
        List<String> cols = new ArrayList<>();
        if (!hasTable(table)) return cols;
        for (Map<String, Object> r : query("PRAGMA table_info(" + table + ")")) cols.add(r.get("name").toString());
        return cols;
    }

    /** The column's name as the schema spells it, or null. */
    String column(String table, String column) {
        for (String c : columns(table)) if (c.equalsIgnoreCase(column)) return c;
        return null;
    }

    /** Whether the table exists, has this column and holds rows. */
    boolean hasRows(String table, String column) {
        return column(table, column) != null && value("SELECT 1 FROM " + table + " LIMIT 1") != null;
    }

    /** The first of these tables that the schema has, or null. */
    String firstTable(String... tables) {
        for (String t : tables) if (hasTable(t)) return t;
        return null;
    }

    /**
     * Writes the values whose names are columns of the table into the row with this key, adding
     * the row when there is none. Values of other names are left out.
     */
    void upsert(String table, String keyColumn, String key, Map<String, String> values) {
        List<String> cols = columns(table);
        Map<String, String> row = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : values.entrySet()) {
            for (String c : cols) if (c.equalsIgnoreCase(e.getKey()) && !c.equalsIgnoreCase(keyColumn)) row.put(c, e.getValue());
        }
        boolean exists = value("SELECT 1 FROM " + table + " WHERE " + keyColumn + " = ?", key) != null;
        List<Object> args = new ArrayList<>(row.values());
        if (exists) {
            if (row.isEmpty()) return;
            StringJoiner set = new StringJoiner(", ");
            for (String c : row.keySet()) set.add(c + " = ?");
            args.add(key);
            update("UPDATE " + table + " SET " + set + " WHERE " + keyColumn + " = ?", args.toArray());
        } else {
            StringJoiner names = new StringJoiner(", "), marks = new StringJoiner(", ");
            for (String c : row.keySet()) {
                names.add(c);
                marks.add("?");
            }
            names.add(keyColumn);
            marks.add("?");
            args.add(key);
            // Required columns the values leave out get an empty value.
            for (Map<String, Object> c : query("PRAGMA table_info(" + table + ")")) {
                String n = c.get("name").toString();
                if (ApiStore.text(c.get("notnull")).equals("1") && c.get("dflt_value") == null && !row.containsKey(n) && !n.equalsIgnoreCase(keyColumn)) {
                    names.add(n);
                    marks.add("''");
                }
            }
            update("INSERT INTO " + table + "(" + names + ") VALUES (" + marks + ")", args.toArray());
        }
    }

    /** A column of the device's store. */
    String deviceStore(String column) {
        return value("SELECT " + column + " FROM RtlStore WHERE StoreKey = " + DEVICE_STORE);
    }

    /** Condition on a change-log row c: a change of another warehouse's stock, not the device's. */
    String otherWarehouseStock() {
        StringJoiner or = new StringJoiner(" OR ", "(", ")");
        for (String t : STOCK)
            or.add("c.TableName = '" + t + "' AND EXISTS (SELECT 1 FROM " + t + " WHERE " + synced.get(t.toLowerCase())[1]
                    + " = c.RowKey AND WarehouseKey <> " + DEVICE_WAREHOUSE + ")");
        return or.toString();
    }

    void setSetting(String name, String value) {
        update("INSERT OR REPLACE INTO StubSetting VALUES (?, ?)", name, value);
    }

    long lastChange() {
        String v = value("SELECT MAX(IntegrationKey) FROM StubChangeLog");
        return v == null ? 0 : Long.parseLong(v);
    }

    // ------------------------------------------------------------------ devices

    String deviceToken(String udid) {
        return value("SELECT ApiToken FROM StubDevice WHERE Udid = ?", udid);
    }

    boolean tokenInUse(String token) {
        return value("SELECT Udid FROM StubDevice WHERE ApiToken = ?", token) != null;
    }

    void registerDevice(String udid, String token) {
        update("INSERT INTO StubDevice(Udid, ApiToken, RegisteredAt) VALUES (?, ?, datetime('now'))", udid, token);
    }

    /**
     * Builds the device database: a copy of the store (the app's schema and the current rows)
     * without the server's own tables and triggers, with the device's UDID as the POS's HardwareId,
     * zipped as iVendMobile.sqlite. The device is then current up to the last change logged now.
     */
    synchronized void buildDeviceDatabase(String udid) throws Exception {
        File db = workDir.resolve(safe(udid) + ".sqlite").toFile();
        Files.deleteIfExists(db.toPath());
        long upTo = lastChange();
        update("VACUUM INTO ?", db.getAbsolutePath());
        try (Connection copy = DriverManager.getConnection("jdbc:sqlite:" + db.getAbsolutePath());
             Statement st = copy.createStatement()) {
            List<String> drops = new ArrayList<>();
            try (ResultSet rs = st.executeQuery("SELECT type, name FROM sqlite_master WHERE name LIKE 'stub%'")) {
                while (rs.next()) drops.add("DROP " + rs.getString(1).toUpperCase() + " IF EXISTS " + rs.getString(2));
            }
            // Transactions posted to the server are not the device's own.
            if (hasTable("TrxTransaction") && column("TrxTransaction", "TransactionKey") != null)
                st.executeUpdate("DELETE FROM TrxTransaction WHERE TransactionKey IN (SELECT TransactionKey FROM StubTransaction)");
            for (String t : STOCK) st.executeUpdate("DELETE FROM " + t + " WHERE WarehouseKey <> " + DEVICE_WAREHOUSE);
            // The device is the store's POS: the app finds its POS and retail profile by HardwareId = its UDID.
            if (column("RtlPOS", "HardwareId") != null) {
                try (PreparedStatement ps = copy.prepareStatement("UPDATE RtlPOS SET HardwareId = ?"
                        + " WHERE POSKey = (SELECT POSKey FROM RtlPOS ORDER BY POSKey LIMIT 1)")) {
                    ps.setString(1, udid);
                    ps.executeUpdate();
                }
            }
            for (String d : drops) if (!d.startsWith("DROP INDEX")) st.executeUpdate(d);
            st.executeUpdate("DELETE FROM sqlite_sequence WHERE name LIKE 'Stub%'");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("iVendMobile.sqlite"));
            zip.write(Files.readAllBytes(db.toPath()));
            zip.closeEntry();
        }
        Files.write(workDir.resolve(safe(udid) + ".zip"), bytes.toByteArray());
        Files.delete(db.toPath());
        update("UPDATE StubDevice SET DatabaseReady = 1, InitializedUpTo = ?, LastAcknowledged = ?, InventoryAcknowledged = ?"
                + " WHERE Udid = ?", upTo, upTo, upTo, udid);
    }

    /** The zip built for the device (the backup-storage download and X_GetMobileDatabase). */
    byte[] deviceDatabaseZip(String udid) throws Exception {
        Path zip = workDir.resolve(safe(udid) + ".zip");
        if (!Files.isRegularFile(zip)) throw new IvendApiServer.ApiError(404, "No database has been initialized for this device.");
        return Files.readAllBytes(zip);
    }

    private static String safe(String udid) {
        return udid.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    // ------------------------------------------------------------------ mVisa approvals

    void saveMVisaApproval(String approvalId) {
        if (approvalId.isEmpty()) throw new IvendApiServer.ApiError(400, "The approval id is missing.");
        update("INSERT INTO StubMVisaApproval(ApprovalId) VALUES (?)", approvalId);
    }

    /** The oldest approval not yet handed out, or "0" while there is none. */
    String takeMVisaApproval() {
        Map<String, Object> row = one("SELECT Id, ApprovalId FROM StubMVisaApproval WHERE Taken = 0 ORDER BY Id LIMIT 1");
        if (row == null) return "0";
        update("UPDATE StubMVisaApproval SET Taken = 1 WHERE Id = ?", row.get("Id"));
        return row.get("ApprovalId").toString();
    }

    // ------------------------------------------------------------------ query results

    /** GetQueryResult: runs the app's query read-only and returns the rows as a DataSet. */
    synchronized String queryResult(String sql) {
        if (sql.isEmpty()) throw new IvendApiServer.ApiError(400, "The query text is empty.");
        update("PRAGMA query_only = ON");
        try {
            return dataSet(query(sql));
        } finally {
            update("PRAGMA query_only = OFF");
        }
    }

    /** Rows as {@code <DataSet><NewDataSet><Table><Column>value</Column>...</Table>...}. */
    static String dataSet(List<Map<String, Object>> rows) {
        StringBuilder sb = new StringBuilder("<DataSet><NewDataSet>");
        for (Map<String, Object> row : rows) {
            sb.append("<Table>");
            for (Map.Entry<String, Object> e : row.entrySet()) {
                String n = e.getKey().replaceAll("[^A-Za-z0-9_]", "_");
                if (e.getValue() != null) sb.append('<').append(n).append('>').append(IvendApiServer.esc(text(e.getValue()))).append("</").append(n).append('>');
            }
            sb.append("</Table>");
        }
        return sb.append("</NewDataSet></DataSet>").toString();
    }

    /** A stored value as reply text (whole numbers without ".0"). */
    static String text(Object v) {
        if (v == null) return "";
        if (v instanceof Double && (Double) v == Math.rint((Double) v) && !Double.isInfinite((Double) v)) return Long.toString(((Double) v).longValue());
        return v.toString();
    }

    // ------------------------------------------------------------------ entity rendering for the device

    private final Map<String, Map<String, Field>> fieldCache = new HashMap<>();

    /**
     * The fields of the app's model class for an IvendObjects property (names in lower case), or for
     * the items of one of its lists (Customer.AccountsReceivableList), read by reflection when the
     * app's classes are on the class path; empty otherwise.
     */
    Map<String, Field> modelFields(String property) {
        return fieldCache.computeIfAbsent(property, p -> {
            Map<String, Field> fields = new HashMap<>();
            try {
                String[] path = p.split("\\.");
                Class<?> type = Class.forName("com.allaza.ivendpos.serverToDeviceSync.IvendObjects").getDeclaredField(path[0]).getType();
                if (path.length > 1)
                    type = (Class<?>) ((ParameterizedType) type.getDeclaredField(path[1]).getGenericType()).getActualTypeArguments()[0];
                for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) fields.putIfAbsent(f.getName().toLowerCase(), f);
                }
            } catch (Throwable ignored) {
                // The app's model is not on the class path: values go out as stored.
            }
            return fields;
        });
    }

    /**
     * Columns whose model field has another name (property.column in lower case -> field), as the server's entities
     * name them; the inventory delta's elements (DeviceApi) carry the same names.
     */
    static final Map<String, String> ALIASES = new HashMap<>();

    static {
        for (String a : ("SecurityUser.userkey=LaborUserKey InventoryItem.purchasetaxkey=PurchaseTaxCodeKey InventoryItem.salestaxkey=SalesTaxCodeKey"
                + " InventoryItem.islocked=Locked InventoryItem.transactiontype=ProductTransactionType ExchangeRate.buyrate=Rate"
                + " ProductImage.imagedata=ImageBase64String Product.description2=ShortDescription Product.description3=LongDescription"
                + " Product.comments=Comment").split(" ")) ALIASES.put(a.split("=")[0], a.split("=")[1]);
        for (String l : new String[]{"Sales", "Refund", "Fulfilment", "GoodsReceive", "StockTransfer", "GoodsIssue", "GoodsReturn"})
            ALIASES.put("Warehouse." + l.toLowerCase() + "locationkey", "Default" + l + "LocationKey");
    }

    /** The row's values under the model's field names, typed as the model declares them. */
    Map<String, Object> entity(String property, String keyColumn, Map<String, Object> row) {
        Map<String, Field> fields = modelFields(property);
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            Object v = e.getValue();
            if (v == null) continue;
            Field f = fields.get(ALIASES.getOrDefault(property + "." + e.getKey().toLowerCase(), e.getKey()).toLowerCase());
            // A link that the model also holds as the linked entity (LoyaltyCardInformation.Customer): sent as that entity's Key too.
            Field linked = e.getKey().endsWith("Key") ? fields.get(e.getKey().substring(0, e.getKey().length() - 3).toLowerCase()) : null;
            if (linked != null && linked.getType().getName().startsWith("com.allaza")) out.put(linked.getName(), Map.of("Key", text(v)));
            if (f == null) {
                if (fields.isEmpty()) out.put(e.getKey(), v);
                continue;
            }
            Object typed = typed(v, f.getType());
            if (typed != null) out.put(f.getName(), typed);
        }
        Object key = row.get(keyColumn);
        if (key != null) out.put("Key", key.toString());
        // A customer carries its receivable rows as its list: the app rebuilds them from it on every customer it gets.
        Field receivables = fields.get("accountsreceivablelist");
        if (receivables != null && key != null && hasTable("ArrAccountsReceivable")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : query("SELECT * FROM ArrAccountsReceivable WHERE CustomerKey = ?", key))
                list.add(entity(property + "." + receivables.getName(), "AccountsReceivableKey", r));
            out.put(receivables.getName(), list);
        }
        return out;
    }

    private static Object typed(Object v, Class<?> t) {
        String s = v.toString().trim();
        try {
            if (t == String.class) return text(v);
            if (t == boolean.class || t == Boolean.class) return s.equals("1") || s.equalsIgnoreCase("true");
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class)
                return s.isEmpty() ? null : (long) Double.parseDouble(s);
            if (t == double.class || t == Double.class || t == float.class || t == Float.class)
                return s.isEmpty() ? null : Double.parseDouble(s);
            if (java.util.Date.class.isAssignableFrom(t)) return wcfDate(s);
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /** A stored date as WCF JSON writes it: /Date(millis+hhmm)/ (the app keeps the day). */
    static String wcfDate(String s) {
        if (s.length() < 10) return null;
        LocalDateTime t = s.length() >= 19 ? LocalDateTime.parse(s.substring(0, 19).replace(' ', 'T'))
                : LocalDate.parse(s.substring(0, 10)).atStartOfDay();
        var zoned = t.atZone(ZoneId.systemDefault());
        int off = zoned.getOffset().getTotalSeconds() / 60;
        return String.format("/Date(%d%s%02d%02d)/", zoned.toInstant().toEpochMilli(), off < 0 ? "-" : "+",
                Math.abs(off) / 60, Math.abs(off) % 60);
    }
}
