package com.tellalix.cardeasemobile;

/**
 * The class used to interact with the SOAP service. This class is a
 * singleton.
 * 
 */
public class SOAPTransactionHistory {
	private static SOAPTransactionHistory instance;
	private SoapSessionClient client;

	/**
	 * Checks the <strong>CardEaseMobileProperties</strong> to see if a SOAP
	 * connection can be established with the parameters provided
	 * 
	 * @throws IllegalStateException
	 * @see com.tellalix.cardeasemobile.CardEaseMobileProperties
	 */
	private SOAPTransactionHistory() {
		// Settings are read only here, when the singleton is built. Later changes to the
		// properties reach the client only after dispose() followed by a new getInstance().
		CardEaseMobileProperties props = CardEaseMobileProperties.fetch();

		// Support is checked before credentials, so an unsupported setup reports that rather than
		// the missing WebMIS credentials.
		if (!props.isTransactionHistorySupported()) {
			throw new IllegalStateException("Transaction history not supported");
		}

		if (!props.isTransactionHistorySetUp()) {
			throw new IllegalStateException(
					"WebMIS Username or/and Password not set");
		}

		String username = props.getSoapUsername();
		String password = props.getSoapPassword();
		String webMISUsername;
		String webMISPassword;
		String url;

		// Live mode selects both the live WebMIS credentials and the live endpoint. The SOAP
		// username and password are the same in either mode.
		if (props.isLiveMode()) {
			webMISUsername = props.getLiveWebMISUsername();
			webMISPassword = props.getLiveWebMISPassword();
			url = "https://soap.gateway.example/SOAP.asmx";
		} else {
			webMISUsername = props.getTestWebMISUsername();
			webMISPassword = props.getTestWebMISPassword();
			url = "https://testsoap.gateway.example/SOAP.asmx";
		}

		client = new SoapSessionClient(url, username, password, webMISUsername,
				webMISPassword);
	}

	/**
	 * Can be called by the application developer to clear the session and
	 * release the singleton.
	 */
	public static void dispose() {
		// Does nothing when no instance exists. Afterwards the next getInstance() builds a new
		// client and reads the properties again.
		if (instance != null) {
			instance.client.clearSession();
			instance = null;
		}
	}

	/**
	 * Gets an instance of SOAPTransactionHistory
	 * 
	 * @return A reference to the SOAPTransactionHistory singleton
	 */
	public static SOAPTransactionHistory getInstance() {
		// If the constructor throws IllegalStateException, instance is not assigned, so a later
		// call tries again.
		if (instance != null) {
			return instance;
		}

		instance = new SOAPTransactionHistory();
		return instance;
	}

	/**
	 * Requests the single transaction on a UK formatted date matching guid;
	 * the result is delivered to the ISOAPListener parameter. The request is
	 * made on a background thread.
	 * 
	 * @param transactionDate
	 *            a string containing a date of format dd/MM/yyyy
	 * @param guid
	 *            a string containing the guid of the transaction to find
	 * @param listener
	 *            the listener to be called with the result
	 */
	public void getTransaction(final String transactionDate, final String guid,
			final ISOAPListener listener) {
		if (transactionDate == null) {
			throw new IllegalArgumentException(
					"transactionDate should not be null");
		}

		// The return value is discarded. Parsing happens here on the caller's thread, so any
		// exception from a bad date reaches the caller before a thread is started.
		SoapUtils.parseUkDate(transactionDate);

		if (guid == null) {
			throw new IllegalArgumentException("guid should not be null");
		}

		// Every request starts its own thread, and the client gets the listener on that thread
		// rather than on the caller's.
		new Thread() {
			@Override
			public void run() {
				client.getExtendedTransaction(listener,
						SoapUtils.convertUkToIso(transactionDate), guid);
			}
		}.start();
	}

	/**
	 * Requests all of the transactions which occurred between startDate and
	 * endDate; the result is delivered to the listener parameter. The dates
	 * should be a UK representation (dd/MM/yyyy). The request is made on a
	 * background thread.
	 * 
	 * @param startDate
	 *            an appropriately formatted string representing the start date.
	 * @param endDate
	 *            an appropriately formatted string representing the end date.
	 * @param listener
	 *            the listener to be called with the result
	 */
	public void getTransactions(String startDate, String endDate,
			final ISOAPListener listener) {
		// Validated on the caller's thread so an invalid range throws here and not inside the
		// worker thread.
		SoapUtils.validateDateRange(startDate, endDate);

		// Final copies that the anonymous thread can capture.
		final String requestStartDate = startDate;
		final String requestEndDate = endDate;

		new Thread() {
			@Override
			public void run() {
				client.getTransactions(listener,
						SoapUtils.convertUkToIso(requestStartDate),
						SoapUtils.convertUkToIso(requestEndDate));
			}
		}.start();
	}

	/**
	 * Requests the transaction statistics between startDate and endDate; the
	 * result is delivered to the listener parameter. The dates should be a UK
	 * representation (dd/MM/yyyy). The request is made on a background thread.
	 * 
	 * @param startDate
	 *            an appropriately formatted string representing the start date.
	 * @param endDate
	 *            an appropriately formatted string representing the end date.
	 * @param listener
	 *            the listener to be called with the result
	 */
	public void getTransactionsStatistics(String startDate, String endDate,
			final ISOAPListener listener) {
		SoapUtils.validateDateRange(startDate, endDate);

		final String requestStartDate = startDate;
		final String requestEndDate = endDate;

		new Thread() {
			@Override
			public void run() {
				client.getTransactionStatistics(listener,
						SoapUtils.convertUkToIso(requestStartDate),
						SoapUtils.convertUkToIso(requestEndDate));
			}
		}.start();
	}
}
