/*
 * Turns delimited text from SOAP responses into transaction, extended-transaction and statistics
 * objects. RecordReader yields each record as a String array, which is mapped by fixed position.
 * The list parsers first change every '|' into a newline before reading. A malformed number throws
 * NumberFormatException, and a record with too few fields throws ArrayIndexOutOfBoundsException.
 */
package com.tellalix.cardeasemobile;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

class SoapTransactionParser {    	
	
	static SOAPExtendedTransaction parseExtendedTransaction(String data) throws IOException {		
		RecordReader reader = new RecordReader(new StringReader(data)); 
		
		String[] record = reader.readNext();
		// Only the first record is used and any later ones are ignored. When readNext returns
		// null, the result is null.
		if (record != null) return toExtendedTransaction(record);
		
		return null;
	}
	
	private static SOAPTransactionStatistics toStatistics(String[] data)
	{
		// Expects at least seven fields: three ids, a string, two ints and a double, in that
		// order.
		return new SOAPTransactionStatistics (
				new ResultID(Integer.parseInt(data[0])),
				new StateID(Integer.parseInt(data[1])),
				new TransactionTypeID(Integer.parseInt(data[2])),
				data[3], 
				Integer.parseInt(data[4]), 
				Integer.parseInt(data[5]), 
				Double.parseDouble(data[6])
		);
	}

	private static SOAPTransaction toTransaction(String[] data)
	{
		return new SOAPTransaction (
				data[0], 
				SoapUtils.convertIsoToUk(data[1]), 
				data[2], 
				Integer.parseInt(data[3]), 
				Float.parseFloat(data[4]), 
				data[5], 
				SoapUtils.convertIsoToUk(data[6])
		);
	}
	
	static List<SOAPTransaction> parseTransactions(String data) throws IOException {
		List<SOAPTransaction> t = new ArrayList<SOAPTransaction>();
		// String.replace with a CharSequence is literal rather than a regex, so '|' needs no
		// escaping.
		data = data.replace("|", "\n");
		
		RecordReader reader = new RecordReader(new StringReader(data));
		
		// Stops at the first null from readNext; the list keeps input order and is empty when no
		// record is read.
		while (true) {
			String[] record = reader.readNext();
			if (record != null) {
				t.add(toTransaction(record));
			} else {
				break;
			}					
		}	
		
		return t;	
	}    	
	
	private static SOAPExtendedTransaction toExtendedTransaction(String[] data)
	{
		// Expects 18 fields, indices 0 to 17; fields 0 to 5 use the same layout and conversions as
		// toTransaction.
		return new SOAPExtendedTransaction (
				data[0], 
				SoapUtils.convertIsoToUk(data[1]), 
				data[2], 
				Integer.parseInt(data[3]), 
				Float.parseFloat(data[4]), 
				data[5],
				new ResultID(Integer.parseInt(data[6])),
				new StateID(Integer.parseInt(data[7])),
				new SettlementStateID(Integer.parseInt(data[8])),
				data[9], 
				new CardSchemeID(Integer.parseInt(data[10])), 
				new CardTypeID(Integer.parseInt(data[11])), 
				new TransactionTypeID(Integer.parseInt(data[12])),
				Integer.parseInt(data[13]),
				data[14],
				Boolean.parseBoolean(data[15]),
				Boolean.parseBoolean(data[16]),
				SoapUtils.convertIsoToUk(data[17])
		);
	}
	
	static List<SOAPTransactionStatistics> parseStatistics(String data) throws IOException {
		List<SOAPTransactionStatistics> t = new ArrayList<SOAPTransactionStatistics>();
		data = data.replace("|", "\n");
		
		RecordReader reader = new RecordReader(new StringReader(data));
		
		while (true) {
			String[] record = reader.readNext();
			if (record != null) {
				t.add(toStatistics(record));
			} else {
				break;
			}					
		}	
		
		return t;
	}
}
