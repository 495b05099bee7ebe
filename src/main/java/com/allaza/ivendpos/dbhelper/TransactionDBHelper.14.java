package com.allaza.ivendpos.dbhelper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.allaza.ivendpos.datamodule.TrxIDGeneration;
import com.allaza.ivendpos.utility.IvendEnums;
import com.allaza.ivendpos.utility.Mylog;

	/**
	 * Reads document number series rows from RtlPOSDocumentNumberSeries for the current store and
	 * POS, choosing a type-specific series when one is active and the default series otherwise.
	 */
	public class TransactionDBHelper {
		private SQLiteDatabase db;
	//getting transaction id of RtlPOSDocumentNumberSeries table
		/** getting transaction id of RtlPOSDocumentNumberSeries table
		 * @param posKey
		 * @param trxType
		 * @return
		 */
		public TrxIDGeneration generateTrxIDForTransaction(String posKey,
							   String trxType) {
			// getQuery runs outside the try, so a null trxType throws here instead of being logged
			// and returning null.
			String strStoreKey = getStoreKey(),query=getQuery(trxType);
			Mylog.i("TransactionDBHelper", "Query="+query);
			
			Cursor cursor = null;
			int documentType = 0;
			TrxIDGeneration objTrxIDGeneration = null;
			try{			
				// Bind order must follow the placeholders in getQuery: store and POS for the
				// EXISTS subquery first, then store and POS again for the outer WHERE. Changing
				// the query's placeholder count or order needs the same change here.
				cursor = db.rawQuery(query, new String[] {strStoreKey,posKey,strStoreKey,posKey});
				// Every row is visited and each match overwrites the previous result, so when
				// several rows pass, the last row in cursor order is returned.
				if(cursor!=null && cursor.getCount()>0 && cursor.moveToFirst()){
				do{ documentType =cursor.getInt(cursor.getColumnIndex("DocumentType"));										
					Mylog.i("TransactionDBHelper", "TrxType="+trxType+" posKey="+posKey+" DocType="+documentType);
					// trxType is matched case-insensitively and must use the same spelling as in
					// getQuery, or no query is built for it.
					if(trxType.equalsIgnoreCase("Sale")){  
						if(documentType==IvendEnums.DocumentTypeForNumberSeries.Sale.getValue()
							|| documentType==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){ //make entry for sale
							objTrxIDGeneration = getDocumentSeries(cursor);
						}
					}else if(trxType.equalsIgnoreCase("Gift Certificate")){  
						
						if(documentType==IvendEnums.DocumentTypeForNumberSeries.GiftCertificate.getValue()
								|| documentType==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){ //make entry for giftcertificate
								objTrxIDGeneration = getDocumentSeries(cursor);
						}
					}else if(trxType.equalsIgnoreCase("Layby")){  

						if(documentType==IvendEnums.DocumentTypeForNumberSeries.Layaway.getValue()
								|| documentType==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){ //make entry for Layaway
								objTrxIDGeneration = getDocumentSeries(cursor);
						}
					}else if(trxType.equalsIgnoreCase("Special Order")){  

						if(documentType==IvendEnums.DocumentTypeForNumberSeries.SpecialOrder.getValue()
								|| documentType==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){ //make entry for SpecialOrder
								objTrxIDGeneration = getDocumentSeries(cursor);
						}
					}else if(trxType.equalsIgnoreCase("Refund")){  
						
						if(documentType==IvendEnums.DocumentTypeForNumberSeries.Refund.getValue()
								|| documentType==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){ //make entry for Refund
								objTrxIDGeneration = getDocumentSeries(cursor);
						}
					}else if(trxType.equalsIgnoreCase("Quotation")){ 
						
						if(documentType==IvendEnums.DocumentTypeForNumberSeries.Quotation.getValue()
								|| documentType==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){ //make entry for Quotation
								objTrxIDGeneration = getDocumentSeries(cursor);
						}
					}else if(trxType.equalsIgnoreCase("FulFillment")
								||trxType.equalsIgnoreCase("FulFillmentList") ){ 
						if(documentType==IvendEnums.DocumentTypeForNumberSeries.Delivery.getValue()
								|| documentType==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){ //make entry for delivery
								objTrxIDGeneration = getDocumentSeries(cursor);
						}
						
						
					}
					else if(trxType.equalsIgnoreCase("Coupon Issue")){  
						
						// Only default-series rows are accepted for Coupon Issue, whatever the
						// query returns.
						if( documentType==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){ //make entry for CouponIssue Default
								objTrxIDGeneration = getDocumentSeries(cursor);
						}
					}
					else if(trxType.equalsIgnoreCase("Exchange")){  
					
					if(documentType==IvendEnums.DocumentTypeForNumberSeries.Exchange.getValue()
							|| documentType==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){ //make entry for Exchange
							objTrxIDGeneration = getDocumentSeries(cursor);
					}
				}else if(trxType.equalsIgnoreCase("ARPayment")){  
					
					if(documentType==IvendEnums.DocumentTypeForNumberSeries.ARPayment.getValue()
							|| documentType==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){ //make entry for ArPayment
							objTrxIDGeneration = getDocumentSeries(cursor);
					}
				}
				
			}while(cursor.moveToNext());
			}
			}catch(Exception ex){
				// Any failure is logged and swallowed, so callers see null both for "no series
				// found" and for a database error.
				Mylog.e("TransactionDBHelper", ex.getLocalizedMessage());
			}finally{
				// The cursor is closed on every path, including after an exception.
				close(cursor);
			}
			// Null when trxType is unknown, when no row matches, or when the query failed.
			return objTrxIDGeneration;
		}
		/**
		 * Copies the cursor's current row into a new TrxIDGeneration without moving the cursor.
		 * The result set must contain every column read here.
		 */
		private TrxIDGeneration getDocumentSeries(Cursor cursor){
			TrxIDGeneration objTrxIDGeneration=new TrxIDGeneration();
			objTrxIDGeneration.setDocumentType(cursor.getInt(cursor.getColumnIndex("DocumentType")));
			objTrxIDGeneration.setCurrentNumber(cursor.getString(cursor.getColumnIndex("CurrentNumber")));
			objTrxIDGeneration.setEndDate(cursor.getString(cursor.getColumnIndex("EndDate")));
			objTrxIDGeneration.setStartDate(cursor.getString(cursor.getColumnIndex("StartDate")));
			objTrxIDGeneration.setEndNum(cursor.getString(cursor.getColumnIndex("EndNumber")));
			objTrxIDGeneration.setStartNum(cursor.getString(cursor.getColumnIndex("StartNumber")));
			objTrxIDGeneration.setPrefix(cursor.getString(cursor.getColumnIndex("Prefix")));
			objTrxIDGeneration.setSuffix(cursor.getString(cursor.getColumnIndex("Suffix")));
			objTrxIDGeneration.setPosNumSeries(cursor.getString(cursor.getColumnIndex("POSDocumentNumberSeriesKey")));
			objTrxIDGeneration.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
			return objTrxIDGeneration;
		}
		/**
		 * getting default transaction id of RtlPOSDocumentNumberSeries table
		 *        
		 * @param posKey
		 * @return
		 */
		public TrxIDGeneration getDefaultNumberSeriesTrxId(String posKey){
		    String strStore = getStoreKey();
			// Selects only the active default series for this store and POS whose
			// StartDate..EndDate range contains the store's BusinessDate. BETWEEN includes both
			// ends, and only the date part of each value is compared.
			String query="SELECT * FROM RtlPOSDocumentNumberSeries WHERE "
			+"StoreKey=? AND POSKey=? AND isActive='1' "
					+ "AND DocumentType='"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"'"
							+ " AND (SELECT date(BusinessDate) FROM RtlStore)"
									+ " BETWEEN"
							+ " date(StartDate)"
							+ " AND date(EndDate)";
			Cursor cursor = null;
			 TrxIDGeneration objTrxIDGeneration = null; 
			try{
				// Two placeholders: store key, then POS key.
				cursor = db.rawQuery(query, new String[]{strStore,posKey});
				if(cursor != null){
					if(cursor.getCount() > 0 && cursor.moveToFirst()){
						do{
							// This repeats the DocumentType filter already in the query, and only
							// rows that pass it overwrite the result, so the last qualifying row
							// wins.
							if(cursor.getInt(cursor.getColumnIndex("DocumentType"))==IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()){
							objTrxIDGeneration = new TrxIDGeneration();		
							objTrxIDGeneration.setDocumentType(cursor.getInt(cursor.getColumnIndex("DocumentType")));
							objTrxIDGeneration.setCurrentNumber(cursor.getString(cursor.getColumnIndex("CurrentNumber")));
							objTrxIDGeneration.setEndDate(cursor.getString(cursor.getColumnIndex("EndDate")));
							objTrxIDGeneration.setStartDate(cursor.getString(cursor.getColumnIndex("StartDate")));
							objTrxIDGeneration.setEndNum(cursor.getString(cursor.getColumnIndex("EndNumber")));
							objTrxIDGeneration.setStartNum(cursor.getString(cursor.getColumnIndex("StartNumber")));
							objTrxIDGeneration.setPrefix(cursor.getString(cursor.getColumnIndex("Prefix")));
							objTrxIDGeneration.setSuffix(cursor.getString(cursor.getColumnIndex("Suffix")));
							objTrxIDGeneration.setPosNumSeries(cursor.getString(cursor.getColumnIndex("POSDocumentNumberSeriesKey")));
							objTrxIDGeneration.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
							}
						}while(cursor.moveToNext());
					}
				}
			}catch(Exception ex){
				Mylog.e("TransactionDBHelper", ex.getLocalizedMessage());
			}finally{
				close(cursor);
			}
			return objTrxIDGeneration;
		}
		// key built from the current nano time plus a random offset
		private String getPrimaryKeyForTransactions(){
			// The random term is 0..8999 plus 999, and with the extra 1 the offset added to
			// nanoTime is 1000..9999. For example, nanoTime 5,000,000 gives a key from 5,001,000
			// to 5,009,999.
			return String.valueOf(System.nanoTime() + 1L + ((int) (Math.random() * 9000.0) + 999));
		}
		////to get query for generate document id
		private String getQuery(String trxType){
			// Stays empty for any trxType not listed below.
			String query="";
			if(trxType.equalsIgnoreCase("Sale")){ 
			// The CASE column "exist" is 1 for rows of the requested type when any active in-range
			// row of that type exists for this store and POS, and otherwise 1 only for
			// default-series rows. The outer filter on exist keeps just those rows, so the
			// specific series takes priority and the default series is the fallback.
			query="SELECT CASE WHEN  EXISTS(SELECT DocumentType FROM RtlPOSDocumentNumberSeries"+
			"   WHERE StoreKey=? AND POSKey=? AND "+
			  "isActive='1' AND (SELECT date(BusinessDate) FROM "+
			  "RtlStore) BETWEEN date(StartDate) AND date("+
			  "EndDate) AND DocumentType  = '"+
			  IvendEnums.DocumentTypeForNumberSeries.Sale.getValue()+	"'  LIMIT 1)>0  THEN DocumentType"+
			  "  = '"+IvendEnums.DocumentTypeForNumberSeries.Sale.getValue()+
			"' ELSE DocumentType"+
			"  = '"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"' END As exist,*   "
			+ "FROM RtlPOSDocumentNumberSeries"
					+ " where StoreKey=? AND "+
					"POSKey=? AND "+
					"isActive='1' AND "
					+ "(SELECT date(BusinessDate)"
							+ " FROM RtlStore) BETWEEN date("+
					"StartDate) AND date("+
					"EndDate) AND exist LIKE '%1%'";
			}else if(trxType.equalsIgnoreCase("Gift Certificate")){ 
				// Same pattern as the Sale query, keyed on the GiftCertificate type.
				query="SELECT CASE WHEN  EXISTS(SELECT DocumentType FROM RtlPOSDocumentNumberSeries"+
				"   WHERE StoreKey=? AND POSKey=? AND "+
				  "isActive='1' AND (SELECT date(BusinessDate) FROM "+
				  "RtlStore) BETWEEN date(StartDate) AND date("+
				  "EndDate) AND DocumentType  = '"+
				  IvendEnums.DocumentTypeForNumberSeries.GiftCertificate.getValue()+"'  LIMIT 1)>0  THEN DocumentType"+
				  "  = '"+IvendEnums.DocumentTypeForNumberSeries.GiftCertificate.getValue()+
				"' ELSE DocumentType"+
				"  = '"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"' END As exist,*   "
				+ "FROM RtlPOSDocumentNumberSeries"
						+ " where StoreKey=? AND "+
						"POSKey=? AND "+
						"isActive='1' AND "
						+ "(SELECT date(BusinessDate)"
								+ " FROM RtlStore) BETWEEN date("+
						"StartDate) AND date("+
						"EndDate) AND exist LIKE '%1%'";
			}else if(trxType.equalsIgnoreCase("Layby")){ 
				// Same pattern as the Sale query; the trxType is "Layby" but the series type is
				// Layaway.
				query="SELECT CASE WHEN  EXISTS(SELECT DocumentType FROM RtlPOSDocumentNumberSeries"+
				"   WHERE StoreKey=? AND POSKey=? AND "+
				  "isActive='1' AND (SELECT date(BusinessDate) FROM "+
				  "RtlStore) BETWEEN date(StartDate) AND date("+
				  "EndDate) AND DocumentType  = '"+
				  IvendEnums.DocumentTypeForNumberSeries.Layaway.getValue()+"'  LIMIT 1)>0  THEN DocumentType"+
				  "  = '"+IvendEnums.DocumentTypeForNumberSeries.Layaway.getValue()+
				"' ELSE DocumentType"+
				"  = '"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"' END As exist,*   "
				+ "FROM RtlPOSDocumentNumberSeries"
						+ " where StoreKey=? AND "+
						"POSKey=? AND "+
						"isActive='1' AND "
						+ "(SELECT date(BusinessDate)"
								+ " FROM RtlStore) BETWEEN date("+
						"StartDate) AND date("+
						"EndDate) AND exist LIKE '%1%'";
			}
			else if(trxType.equalsIgnoreCase("Special Order")){ 
				query="SELECT CASE WHEN  EXISTS(SELECT DocumentType FROM RtlPOSDocumentNumberSeries"+
				"   WHERE StoreKey=? AND POSKey=? AND "+
				  "isActive='1' AND (SELECT date(BusinessDate) FROM "+
				  "RtlStore) BETWEEN date(StartDate) AND date("+
				  "EndDate) AND DocumentType  = '"+
				  IvendEnums.DocumentTypeForNumberSeries.SpecialOrder.getValue()+"'  LIMIT 1)>0  THEN DocumentType"+
				  "  = '"+IvendEnums.DocumentTypeForNumberSeries.SpecialOrder.getValue()+
				"' ELSE DocumentType"+
				"  = '"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"' END As exist,*   "
				+ "FROM RtlPOSDocumentNumberSeries"
						+ " where StoreKey=? AND "+
						"POSKey=? AND "+
						"isActive='1' AND "
						+ "(SELECT date(BusinessDate)"
								+ " FROM RtlStore) BETWEEN date("+
						"StartDate) AND date("+
						"EndDate) AND exist LIKE '%1%'";
			}else if(trxType.equalsIgnoreCase("Quotation")){ 
				query="SELECT CASE WHEN  EXISTS(SELECT DocumentType FROM RtlPOSDocumentNumberSeries"+
				"   WHERE StoreKey=? AND POSKey=? AND "+
				  "isActive='1' AND (SELECT date(BusinessDate) FROM "+
				  "RtlStore) BETWEEN date(StartDate) AND date("+
				  "EndDate) AND DocumentType  = '"+
				  IvendEnums.DocumentTypeForNumberSeries.Quotation.getValue()+"'  LIMIT 1)>0  THEN DocumentType"+
				  "  = '"+IvendEnums.DocumentTypeForNumberSeries.Quotation.getValue()+
				"' ELSE DocumentType"+
				"  = '"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"' END As exist,*   "
				+ "FROM RtlPOSDocumentNumberSeries"
						+ " where StoreKey=? AND "+
						"POSKey=? AND "+
						"isActive='1' AND "
						+ "(SELECT date(BusinessDate)"
								+ " FROM RtlStore) BETWEEN date("+
						"StartDate) AND date("+
						"EndDate) AND exist LIKE '%1%'";
			}
			else if(trxType.equalsIgnoreCase("Refund")){ 
				query="SELECT CASE WHEN  EXISTS(SELECT DocumentType FROM RtlPOSDocumentNumberSeries"+
				"   WHERE StoreKey=? AND POSKey=? AND "+
				  "isActive='1' AND (SELECT date(BusinessDate) FROM "+
				  "RtlStore) BETWEEN date(StartDate) AND date("+
				  "EndDate) AND DocumentType  = '"+
				  IvendEnums.DocumentTypeForNumberSeries.Refund.getValue()+"'  LIMIT 1)>0  THEN DocumentType"+
				  "  = '"+IvendEnums.DocumentTypeForNumberSeries.Refund.getValue()+
				"' ELSE DocumentType"+
				"  = '"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"' END As exist,*   "
				+ "FROM RtlPOSDocumentNumberSeries"
						+ " where StoreKey=? AND "+
						"POSKey=? AND "+
						"isActive='1' AND "
						+ "(SELECT date(BusinessDate)"
								+ " FROM RtlStore) BETWEEN date("+
						"StartDate) AND date("+
						"EndDate) AND exist LIKE '%1%'";
			}
			else if(trxType.equalsIgnoreCase("FulFillment")
					||trxType.equalsIgnoreCase("FulFillmentList")){ 
				// Both fulfillment trxType names resolve to the Delivery series type.
				query="SELECT CASE WHEN  EXISTS(SELECT DocumentType FROM RtlPOSDocumentNumberSeries"+
				"   WHERE StoreKey=? AND POSKey=? AND "+
				  "isActive='1' AND (SELECT date(BusinessDate) FROM "+
				  "RtlStore) BETWEEN date(StartDate) AND date("+
				  "EndDate) AND DocumentType  = '"+
				  IvendEnums.DocumentTypeForNumberSeries.Delivery.getValue()+"'  LIMIT 1)>0  THEN DocumentType"+
				  "  = '"+IvendEnums.DocumentTypeForNumberSeries.Delivery.getValue()+
				"' ELSE DocumentType"+
				"  = '"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"' END As exist,*   "
				+ "FROM RtlPOSDocumentNumberSeries"
						+ " where StoreKey=? AND "+
						"POSKey=? AND "+
						"isActive='1' AND "
						+ "(SELECT date(BusinessDate)"
								+ " FROM RtlStore) BETWEEN date("+
						"StartDate) AND date("+
						"EndDate) AND exist LIKE '%1%'";
			}
			else if(trxType.equalsIgnoreCase("Coupon Issue")){ 
				// This branch compares DocumentType with the literal 'CouponIssue' rather than an
				// IvendEnums value, so when no row holds that text the CASE falls through to the
				// default series.
				query="SELECT CASE WHEN  EXISTS(SELECT DocumentType FROM RtlPOSDocumentNumberSeries"+
				"   WHERE StoreKey=? AND POSKey=? AND "+
				  "isActive='1' AND (SELECT date(BusinessDate) FROM "+
				  "RtlStore) BETWEEN date(StartDate) AND date("+
				  "EndDate) AND DocumentType  = 'CouponIssue'  LIMIT 1)>0  THEN DocumentType"+
				  "  Like 'CouponIssue' ELSE DocumentType"+
				"  = '"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"' END As exist,*   "
				+ "FROM RtlPOSDocumentNumberSeries"
						+ " where StoreKey=? AND "+
						"POSKey=? AND "+
						"isActive='1' AND "
						+ "(SELECT date(BusinessDate)"
								+ " FROM RtlStore) BETWEEN date("+
						"StartDate) AND date("+
						"EndDate) AND exist LIKE '%1%'";
			}
			else if(trxType.equalsIgnoreCase("Exchange")){ 
			query="SELECT CASE WHEN  EXISTS(SELECT DocumentType FROM RtlPOSDocumentNumberSeries"+
			"   WHERE StoreKey=? AND POSKey=? AND "+
			  "isActive='1' AND (SELECT date(BusinessDate) FROM "+
			  "RtlStore) BETWEEN date(StartDate) AND date("+
			  "EndDate) AND DocumentType  = '"+
			  IvendEnums.DocumentTypeForNumberSeries.Exchange.getValue()+"'  LIMIT 1)>0  THEN DocumentType"+
			  "  = '"+IvendEnums.DocumentTypeForNumberSeries.Exchange.getValue()+
			"' ELSE DocumentType"+
			"  = '"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"' END As exist,*   "
			+ "FROM RtlPOSDocumentNumberSeries"
					+ " where StoreKey=? AND "+
					"POSKey=? AND "+
					"isActive='1' AND "
					+ "(SELECT date(BusinessDate)"
							+ " FROM RtlStore) BETWEEN date("+
					"StartDate) AND date("+
					"EndDate) AND exist LIKE '%1%'";
			} else if(trxType.equalsIgnoreCase("ARPayment")){ 
				query="SELECT CASE WHEN  EXISTS(SELECT DocumentType FROM RtlPOSDocumentNumberSeries"+
				"   WHERE StoreKey=? AND POSKey=? AND "+
				  "isActive='1' AND (SELECT date(BusinessDate) FROM "+
				  "RtlStore) BETWEEN date(StartDate) AND date("+
				  "EndDate) AND DocumentType  = '"+
				  IvendEnums.DocumentTypeForNumberSeries.ARPayment.getValue()+"'  LIMIT 1)>0  THEN DocumentType"+
				  "  = '"+IvendEnums.DocumentTypeForNumberSeries.ARPayment.getValue()+
				"' ELSE DocumentType"+
				"  = '"+IvendEnums.DocumentTypeForNumberSeries.DefaultSeries.getValue()+"' END As exist,*   "
				+ "FROM RtlPOSDocumentNumberSeries"
						+ " where StoreKey=? AND "+
						"POSKey=? AND "+
						"isActive='1' AND "
						+ "(SELECT date(BusinessDate)"
								+ " FROM RtlStore) BETWEEN date("+
						"StartDate) AND date("+
						"EndDate) AND exist LIKE '%1%'";
				}
			// Every non-empty query holds exactly four placeholders, which
			// generateTrxIDForTransaction binds as store and POS twice.
			return query;
		}
		}
