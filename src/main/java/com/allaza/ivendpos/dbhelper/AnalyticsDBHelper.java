/*
 * Computes the analytics screens' totals, counts and series with SQL run on the device's database.
 * Most queries take the COMPLETED base and insert a JOIN to the LINES union, and sometimes to
 * product or payment tables, just before its WHERE. They then add either a from..to business-date
 * range or the conditions of the saved filter, and group the rows. The filter helpers add SQL text
 * and push each bound value onto a shared args list in the same order as the ? marks. Any query
 * failure is logged and the method returns what it had gathered so far, usually an empty list or
 * map.
 */
package com.allaza.ivendpos.dbhelper;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.allaza.ivendpos.beans.AnalyticFilterValuesObj;
import com.allaza.ivendpos.datamodule.AnalyticNetQuantitySold;
import com.allaza.ivendpos.datamodule.AnalyticTrxData;
import com.allaza.ivendpos.datamodule.TopSellingObj;
import com.allaza.ivendpos.utility.DBUtil;
import com.allaza.ivendpos.utility.DBUtils;
import com.allaza.ivendpos.utility.GsonUtils;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Sales figures of the analytics screens, computed from the transactions stored on this device.
 * Only completed transactions count (not suspended, not in progress). Each line of a transaction
 * is typed as the transaction screens store it ("Sale", "Refund", "Exchange", "Fulfillment",
 * "Special Order", "Layby", "ARPayment", "Gift Certificate - Sale/Recharge/Cashback"), and
 * amounts are line totals. Methods without dates use the filter saved by the analytics filter
 * screen (GsonUtils.getAnalyticFilterFromPrefs). open() must be called first.
 */
public class AnalyticsDBHelper {

	/**
	 * Tag for the log lines written when a query fails.
	 */
	private static final String TAG = AnalyticsDBHelper.class.getName();

	/** Every line of every transaction: TransactionKey, TrxType, Amount, Quantity, ProductKey. */
	private static final String LINES = "(SELECT TransactionKey,"
			+ " CASE WHEN Type = 'Gift Certificate' THEN 'Gift Certificate - ' || CASE GiftCertificateType WHEN 1 THEN 'Recharge' WHEN 2 THEN 'Cashback' ELSE 'Sale' END"
			+ " WHEN Type = 'FulFillment' THEN 'Fulfillment' ELSE Type END AS TrxType,"
			+ " ABS(Total) AS Amount, ABS(Quantity) AS Quantity, ProductKey FROM TrxTransactionSaleItem"
			+ " UNION ALL SELECT TransactionKey, Type, ABS(Total), ABS(Quantity), ProductKey FROM TrxTransactionOrder"
			+ " UNION ALL SELECT TransactionKey, Type, ABS(Total), ABS(Quantity), ProductKey FROM TrxTransactionLayaway"
			+ " UNION ALL SELECT TransactionKey, 'ARPayment', ABS(Amount), 0, NULL FROM TrxARPayment)";

	/** Completed transactions with their customer (IsSuspended -1, the sale screens' default, or 0). */
	private static final String COMPLETED = " FROM TrxTransaction T LEFT JOIN CusCustomer C ON C.CustomerKey = T.CustomerKey"
			+ " WHERE IFNULL(T.IsSuspended, 0) IN (0, -1) AND IFNULL(T.IsTrxInProgress, 0) = 0";

	/**
	 * Two ? marks, bound first to the from date and then to the to date. date() compares the day
	 * only, so the time part of BusinessDate does not matter and both ends of the range are
	 * included.
	 */
	private static final String IN_DATES = " AND date(T.BusinessDate) BETWEEN date(?) AND date(?)";

	/**
	 * Created with the object; db stays null until open() is called.
	 */
	private DBAdapter mDBConnection = DBUtils.createDB();
	private SQLiteDatabase db;

	public AnalyticsDBHelper open() throws SQLException {
		// Every query reads through this handle.
		db = mDBConnection.getWritableDatabase();
		return this;
	}

	public synchronized void close() {
		// Closes the adapter; the db field keeps its old handle, so a later query needs open()
		// again.
		mDBConnection.close();
	}

	/**
	 * Total per transaction type for business dates from..to (yyyy-MM-dd, both included).
	 */
	public ArrayList<AnalyticTrxData> getNetSales(String fromDate, String toDate) {
		// Amounts in LINES are absolute, so refunds come out as a positive total under their own
		// "Refund" type.
		ArrayList<AnalyticTrxData> list = new ArrayList<>();
		Cursor c = null;
		try {
			// String.replace changes every " WHERE" in COMPLETED, which holds exactly one; a
			// second " WHERE" added there would get the JOIN inserted twice.
			c = db.rawQuery("SELECT L.TrxType, SUM(L.Amount)" + COMPLETED.replace(" WHERE", " JOIN " + LINES
					+ " L ON L.TransactionKey = T.TransactionKey WHERE") + IN_DATES + " GROUP BY L.TrxType", new String[]{fromDate, toDate});
			// moveToNext on a new cursor moves to the first row, so no moveToFirst is needed and
			// an empty result adds nothing.
			while (c != null && c.moveToNext()) {
				AnalyticTrxData data = new AnalyticTrxData();
				data.setTransactionType(c.getString(0));
				data.setTotal(c.getDouble(1));
				list.add(data);
			}
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		} finally {
			DBUtil.closeDBCursor(c);
		}
		return list;
	}

	/**
	 * Net sales value (sales, layby and fulfillment less refunds) of each day from..to, one entry
	 * per day in date order, 0 for days without sales.
	 */
	public ArrayList<AnalyticNetQuantitySold> getSellingValueDateWise(String fromDate, String toDate) {
		// LINES stores absolute values, so the sign is put back here: a day with 100 of sales and
		// 30 of refunds gives 70. Other types count as 0.
		return getDateWise(fromDate, toDate, "CASE WHEN L.TrxType = 'Refund' THEN -L.Amount"
				+ " WHEN L.TrxType IN ('Sale', 'Layby', 'Fulfillment') THEN L.Amount ELSE 0 END");
	}

	/**
	 * Net quantity sold (sold less refunded) of each day from..to, one entry per day in date order.
	 */
	public ArrayList<AnalyticNetQuantitySold> getSellingQuantityDateWise(String fromDate, String toDate) {
		return getDateWise(fromDate, toDate, "CASE WHEN L.TrxType = 'Refund' THEN -L.Quantity"
				+ " WHEN L.TrxType IN ('Sale', 'Layby', 'Fulfillment') THEN L.Quantity ELSE 0 END");
	}

	/**
	 * lineValue is SQL pasted into the SUM; the same per-day number is stored as both quantity and
	 * amount, and the caller reads whichever one it asked for.
	 */
	private ArrayList<AnalyticNetQuantitySold> getDateWise(String fromDate, String toDate, String lineValue) {
		// Keyed by SQLite's date() output, which is yyyy-MM-dd like the format used in the loop
		// below, so the lookups match.
		HashMap<String, Double> byDate = new HashMap<>();
		Cursor c = null;
		try {
			c = db.rawQuery("SELECT date(T.BusinessDate), SUM(" + lineValue + ")" + COMPLETED.replace(" WHERE", " JOIN " + LINES
					+ " L ON L.TransactionKey = T.TransactionKey WHERE") + IN_DATES + " GROUP BY date(T.BusinessDate)", new String[]{fromDate, toDate});
			while (c != null && c.moveToNext()) {
				// If the query fails, this map stays empty and every day below gets 0.
				byDate.put(c.getString(0), c.getDouble(1));
			}
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		} finally {
			DBUtil.closeDBCursor(c);
		}
		ArrayList<AnalyticNetQuantitySold> list = new ArrayList<>();
		try {
			// The from and to dates must parse as yyyy-MM-dd; a parse failure is caught below and
			// leaves the list empty.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			Calendar day = Calendar.getInstance();
			day.setTime(format.parse(fromDate));
			Date end = format.parse(toDate);
			// Walks one day at a time, both ends included. A three-day range with sales only on
			// the middle day gives 0, that day's sum, 0. A from date after the to date gives no
			// entries.
			while (!day.getTime().after(end)) {
				String date = format.format(day.getTime());
				Double value = byDate.get(date);
				AnalyticNetQuantitySold sold = new AnalyticNetQuantitySold();
				sold.setBusinessDate(date);
				sold.setQuantity(value != null ? value : 0);
				sold.setTotalAmount(value != null ? value : 0);
				list.add(sold);
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		}
		return list;
	}

	/**
	 * The ten products with the highest sold value from..to, by product description.
	 */
	public HashMap<String, TopSellingObj> getTopSellingProductList(String fromDate, String toDate) {
		// Keyed by description; the map keeps no order, so the ranking by value lives only in each
		// object's value.
		HashMap<String, TopSellingObj> map = new HashMap<>();
		Cursor c = null;
		try {
			// Only Sale, Layby and Fulfillment lines with a product count. The inner join to
			// InvProduct drops lines whose product is missing, and LIMIT 10 keeps the ten highest
			// totals.
			c = db.rawQuery("SELECT IFNULL(P.Description, P.Id), SUM(L.Amount) AS Value, P.ProductKey" + COMPLETED.replace(" WHERE", " JOIN " + LINES
					+ " L ON L.TransactionKey = T.TransactionKey JOIN InvProduct P ON P.ProductKey = L.ProductKey WHERE")
					+ IN_DATES + " AND L.TrxType IN ('Sale', 'Layby', 'Fulfillment') GROUP BY P.ProductKey ORDER BY Value DESC LIMIT 10",
					new String[]{fromDate, toDate});
			while (c != null && c.moveToNext()) {
				TopSellingObj obj = new TopSellingObj();
				obj.setDescription(c.getString(0));
				obj.setValue(c.getDouble(1));
				// When a second product has a description already in the map, its key becomes
				// "description productKey", so neither entry overwrites the other.
				String key = map.containsKey(obj.getDescription()) ? obj.getDescription() + " " + c.getString(2) : obj.getDescription();
				map.put(key, obj);
			}
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		} finally {
			DBUtil.closeDBCursor(c);
		}
		return map;
	}

	/**
	 * Paid amounts per tender id and transaction type, for the saved filter.
	 */
	public HashMap<String, HashMap<String, Double>> tenderPieGridQuery() {
		ArrayList<String> args = new ArrayList<>();
		// filterCondition fills args while it builds the condition, so they are ready before
		// tenderQuery binds them.
		return tenderQuery(filterCondition(args), args);
	}

	/**
	 * Paid amounts per tender id and transaction type, for business dates from..to.
	 */
	public HashMap<String, HashMap<String, Double>> tenderDonutChartQuery(String fromDate, String toDate) {
		// The from and to dates go in the same order as IN_DATES' two ? marks.
		ArrayList<String> args = new ArrayList<>();
		args.add(fromDate);
		args.add(toDate);
		return tenderQuery(IN_DATES, args);
	}

	private HashMap<String, HashMap<String, Double>> tenderQuery(String condition, List<String> args) {
		HashMap<String, HashMap<String, Double>> map = new HashMap<>();
		Cursor c = null;
		try {
			// Each transaction is given the type of its first line (LIMIT 1), so a transaction
			// with mixed lines is counted under one type only. The amount is net of change: 50
			// paid with 10 change counts as 40.
			c = db.rawQuery("SELECT PT.Id, (SELECT TrxType FROM " + LINES + " WHERE TransactionKey = T.TransactionKey LIMIT 1) AS TrxType,"
					+ " SUM(P.Amount - IFNULL(P.ChangeAmount, 0))" + COMPLETED.replace(" WHERE", " JOIN TrxTransactionPayment P"
					+ " ON P.TransactionKey = T.TransactionKey JOIN PmtPaymentType PT ON PT.PaymentTypeKey = P.PaymentTypeKey WHERE")
					+ " AND IFNULL(P.IsVoided, 0) IN (0, '')" + condition + " GROUP BY PT.Id, TrxType", args.toArray(new String[0]));
			while (c != null && c.moveToNext()) {
				// A transaction with no lines in LINES has a null type and is skipped.
				if (c.getString(1) == null) {
					continue;
				}
				HashMap<String, Double> byType = map.get(c.getString(0));
				if (byType == null) {
					byType = new HashMap<>();
					map.put(c.getString(0), byType);
				}
				// Amounts are added to what is already there, so a repeated tender id and type
				// pair is summed rather than overwritten.
				Double before = byType.get(c.getString(1));
				byType.put(c.getString(1), (before != null ? before : 0) + c.getDouble(2));
			}
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		} finally {
			DBUtil.closeDBCursor(c);
		}
		return map;
	}

	/**
	 * The description of the tender with this id.
	 */
	public String getPaymentTypeDetails(String paymentTypeId) {
		// Returns null for an unknown id or a failed query.
		Cursor c = null;
		try {
			c = db.rawQuery("SELECT Description FROM PmtPaymentType WHERE Id = ?", new String[]{paymentTypeId});
			// The value is read before the finally block closes the cursor.
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
			return null;
		} finally {
			DBUtil.closeDBCursor(c);
		}
	}

	/**
	 * One row per transaction and type (id, customer, business date, discount, tax, total) for the
	 * saved filter.
	 */
	public ArrayList<AnalyticTrxData> transactionValueCountGridQuery() {
		// args is filled by filterCondition while the SQL string is built, before args.toArray
		// runs.
		ArrayList<AnalyticTrxData> list = new ArrayList<>();
		ArrayList<String> args = new ArrayList<>();
		Cursor c = null;
		try {
			// The LEFT JOIN leaves transactions without a customer in the result; their code is
			// empty and their name trims to an empty string. A transaction with lines of two types
			// gives two rows, and the same discount and tax appear on both.
			c = db.rawQuery("SELECT L.TrxType, T.TransactionKey, T.iVendTransactionId, IFNULL(C.Id, '') AS CustomerCode,"
					+ " TRIM(IFNULL(C.FirstName, '') || ' ' || IFNULL(C.LastName, '')) AS CustomerName, T.BusinessDate,"
					+ " T.DiscountAmount, T.Tax, SUM(L.Amount)" + COMPLETED.replace(" WHERE", " JOIN " + LINES
					+ " L ON L.TransactionKey = T.TransactionKey WHERE") + filterCondition(args)
					+ " GROUP BY T.TransactionKey, L.TrxType ORDER BY T.BusinessDate", args.toArray(new String[0]));
			while (c != null && c.moveToNext()) {
				AnalyticTrxData data = new AnalyticTrxData();
				data.setTransactionType(c.getString(0));
				data.setTransactionId(c.getString(1));
				data.setiVendTransactionId(c.getString(2));
				data.setCustomerCode(c.getString(3));
				data.setCustomerName(c.getString(4));
				data.setBusinessDate(c.getString(5));
				data.setDiscount(c.getDouble(6));
				data.setTax(c.getDouble(7));
				data.setTotal(c.getDouble(8));
				list.add(data);
			}
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		} finally {
			DBUtil.closeDBCursor(c);
		}
		return list;
	}

	/**
	 * Total value per transaction type for the saved filter.
	 */
	public HashMap<String, Double> transactionValue1ChartQuery() {
		// Sums the absolute line amounts per type for the saved filter.
		return byTransactionType("SUM(L.Amount)");
	}

	/**
	 * Number of transactions per transaction type for the saved filter.
	 */
	public HashMap<String, Integer> transactionCountChartQuery() {
		HashMap<String, Integer> map = new HashMap<>();
		// The counts come back as doubles from the shared query and are cut to ints here.
		for (Map.Entry<String, Double> e : byTransactionType("COUNT(DISTINCT T.TransactionKey)").entrySet()) {
			map.put(e.getKey(), e.getValue().intValue());
		}
		return map;
	}

	/**
	 * aggregate is pasted into the SELECT, so it must be a SQL expression over T or L.
	 */
	private HashMap<String, Double> byTransactionType(String aggregate) {
		HashMap<String, Double> map = new HashMap<>();
		ArrayList<String> args = new ArrayList<>();
		Cursor c = null;
		try {
			// Java evaluates the SQL argument, including the filterCondition call, before
			// args.toArray, so every bound value is in the array.
			c = db.rawQuery("SELECT L.TrxType, " + aggregate + COMPLETED.replace(" WHERE", " JOIN " + LINES
					+ " L ON L.TransactionKey = T.TransactionKey WHERE") + filterCondition(args) + " GROUP BY L.TrxType",
					args.toArray(new String[0]));
			while (c != null && c.moveToNext()) {
				map.put(c.getString(0), c.getDouble(1));
			}
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		} finally {
			DBUtil.closeDBCursor(c);
		}
		return map;
	}

	/**
	 * Net sales (sales, layby and fulfillment less refunds) per product group for the saved
	 * filter, product filters included.
	 */
	public HashMap<String, Double> getNetSalesByProductGroup() {
		HashMap<String, Double> map = new HashMap<>();
		ArrayList<String> args = new ArrayList<>();
		Cursor c = null;
		try {
			// The filter's own values go into args first, matching their place before the product
			// conditions in the SQL.
			String condition = filterCondition(args);
			AnalyticFilterValuesObj filter = GsonUtils.getAnalyticFilterFromPrefs();
			if (filter != null) {
				// The product range and the group ids are appended after the customer and date
				// conditions, in the same order as their ? marks.
				condition += range("P.Id", filter.getProductFrom(), filter.getProductTo(), args);
				condition += inList("G.Id", filter.getProductGroupIdList(), args);
			}
			// Refund lines are subtracted and the other types added. Products with no matching
			// group are dropped by the inner join.
			c = db.rawQuery("SELECT IFNULL(G.Description, G.Id), SUM(CASE WHEN L.TrxType = 'Refund' THEN -L.Amount ELSE L.Amount END)"
					+ COMPLETED.replace(" WHERE", " JOIN " + LINES + " L ON L.TransactionKey = T.TransactionKey"
					+ " JOIN InvProduct P ON P.ProductKey = L.ProductKey JOIN InvProductGroup G ON G.ProductGroupKey = P.ProductGroupKey WHERE")
					+ " AND L.TrxType IN ('Sale', 'Layby', 'Fulfillment', 'Refund')" + condition + " GROUP BY G.ProductGroupKey",
					args.toArray(new String[0]));
			while (c != null && c.moveToNext()) {
				map.put(c.getString(0), c.getDouble(1));
			}
		} catch (Exception e) {
			Mylog.e(TAG, e.getLocalizedMessage());
		} finally {
			DBUtil.closeDBCursor(c);
		}
		return map;
	}

	/**
	 * The saved filter as SQL conditions on T (transaction) and C (customer): business dates,
	 * customer code range and customer groups. Empty values do not filter.
	 */
	private String filterCondition(List<String> args) {
		// With no saved filter, no condition is added, so the queries cover every completed
		// transaction.
		AnalyticFilterValuesObj filter = GsonUtils.getAnalyticFilterFromPrefs();
		if (filter == null) {
			return "";
		}
		String condition = "";
		if (!StringUtils.isNullOrEmpty(filter.getFromDate())) {
			condition += " AND date(T.BusinessDate) >= date(?)";
			args.add(filter.getFromDate());
		}
		if (!StringUtils.isNullOrEmpty(filter.getToDate())) {
			condition += " AND date(T.BusinessDate) <= date(?)";
			args.add(filter.getToDate());
		}
		// Because of the LEFT JOIN, a transaction without a customer has a null C.Id, so setting
		// either end of the customer range leaves it out.
		condition += range("C.Id", filter.getCustomerFrom(), filter.getCustomerTo(), args);
		if (filter.getCustomerGroupIdList() != null && !filter.getCustomerGroupIdList().isEmpty()) {
			// WHERE 1 = 1 lets inList's leading " AND" attach, and the group ids are bound inside
			// the subquery.
			condition += " AND C.CustomerGroupKey IN (SELECT CustomerGroupKey FROM CusCustomerGroup WHERE 1 = 1"
					+ inList("Id", filter.getCustomerGroupIdList(), args) + ")";
		}
		return condition;
	}

	/**
	 * Each bound added to the SQL adds its value to args at the same time, keeping the ? marks and
	 * the values in step; an empty bound adds neither.
	 */
	private static String range(String column, String from, String to, List<String> args) {
		String condition = "";
		if (!StringUtils.isNullOrEmpty(from)) {
			condition += " AND " + column + " >= ?";
			args.add(from);
		}
		if (!StringUtils.isNullOrEmpty(to)) {
			condition += " AND " + column + " <= ?";
			args.add(to);
		}
		return condition;
	}

	private static String inList(String column, List<String> values, List<String> args) {
		if (values == null || values.isEmpty()) {
			return "";
		}
		// Builds one ? mark per value: for A, B and C, the SQL gets "IN (?, ?, ?)" and args gets
		// A, B and C in that order.
		StringBuilder marks = new StringBuilder();
		for (String value : values) {
			marks.append(marks.length() > 0 ? ", ?" : "?");
			args.add(value);
		}
		return " AND " + column + " IN (" + marks + ")";
	}
}
