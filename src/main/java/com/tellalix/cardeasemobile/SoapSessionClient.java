/*
 * Runs three SOAP queries (transactions, transaction statistics and extended transaction) inside a
 * logged-on server session. Each public query builds its body and calls fetch, which checks how
 * long ago lastLogOnTime was set. After more than 15 whole minutes, or with no HTTP client, it
 * logs on with the stored user name and password; after more than 13 minutes it first asks whether
 * the session is still logged on; otherwise it sends the query directly. Because
 * SoapHttpClient.post invokes its callback before returning, every step runs on the caller's
 * thread while fetch's lock is held. Results and failures reach the ISOAPListener through
 * SoapUtils.
 */
package com.tellalix.cardeasemobile;

import static com.tellalix.cardeasemobile.SoapUtils.notifyFailure;
import static com.tellalix.cardeasemobile.SoapUtils.notifyStatistics;
import static com.tellalix.cardeasemobile.SoapUtils.notifyTransaction;
import static com.tellalix.cardeasemobile.SoapUtils.notifyTransactions;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.ConnectionErrorCode;
import com.tellalix.cardeasemobile.CardEaseMobileErrorCode.SOAPErrorCode;

class SoapSessionClient {

    private SoapHttpClient client;
    /**
     * Time of the last successful log-on or query reply. Null means there is no session and forces
     * a full log-on.
     */
    private Date lastLogOnTime;
    private String userName;
    private String password;

    /**
     * soapUserName and soapPassword become HTTP credentials in SoapHttpClient, while userName and
     * password go into the log-on request body.
     */
    SoapSessionClient(String serviceUrl, String soapUserName, String soapPassword, String userName, String password) {
        this.userName = userName;
        this.password = password;
        client = new SoapHttpClient(serviceUrl, soapUserName, soapPassword);
    }

    void getTransactions(ISOAPListener listener, String fromDate, String toDate) {
        String body = SoapRequestBuilder.createTransactionsRequest(fromDate, toDate);
        fetch(body, SoapRequestType.Transactions, listener);
    }

    void getTransactionStatistics(ISOAPListener listener, String strFromDate, String strToDate) {
        String body = SoapRequestBuilder.createTransactionStatisticsRequest(strFromDate, strToDate);
        fetch(body, SoapRequestType.TransactionStatistics, listener);
    }

    void getExtendedTransaction(ISOAPListener listener, String strFromDate, String strToDate) {
        String body = SoapRequestBuilder.createExtendedTransactionRequest(strFromDate, strToDate);
        fetch(body, SoapRequestType.ExtendedTransaction, listener);
    }

    /**
     * Synchronized so that two callers cannot both see an old session and log on at once. The
     * whole chain of posts for one call finishes inside the lock.
     */
    private synchronized void fetch(String body, final SoapRequestType requestType, final ISOAPListener listener) {
        if (isExpired()) {
            reLogOn(body, requestType, listener);
        } else if (isNearExpiry()) {
            logOn(body, requestType, listener);
        } else {
            sendRequest(body, requestType, listener);
        }
    }

    /**
     * Minutes are whole minutes from integer division: 15 minutes 59 seconds gives 15 and is not
     * expired, while 16 minutes is. A client dropped by clearCookies counts as expired whatever
     * the time.
     */
    private boolean isExpired() {
        if (!client.isConnected()) {
            return true;
        }

        if (lastLogOnTime == null) {
            return true;
        } else {
            long currentTime = new Date().getTime();
            long diff = currentTime - lastLogOnTime.getTime();
            long diffMinutes = diff / (60 * 1000);

            return diffMinutes > 15;
        }
    }

    private boolean isNearExpiry() {

        // When reached from fetch, lastLogOnTime is already non-null, because isExpired returns
        // true for null first. The near-expiry window is therefore 14 and 15 whole minutes.
        if (lastLogOnTime == null) {
            return true;
        } else {
            long currentTime = new Date().getTime();
            long diff = currentTime - lastLogOnTime.getTime();
            long diffMinutes = diff / (60 * 1000);

            return diffMinutes > 13;
        }
    }

    /**
     * Sends the is-logged-on query before the real request. On a true reply the session time is
     * refreshed and the request is sent; on any other reply a full log-on is done.
     */
    private void logOn(final String body, final SoapRequestType requestType, final ISOAPListener listener) {

        String logOnBody = SoapRequestBuilder.createIsLoggedOnRequest();

        client.post(logOnBody, new SoapHttpClient.ResponseCallback() {
            @Override
            public void onResponse(String response, CardEaseMobileErrorCode err) {
                // Transport errors are passed straight through. A reply that fails to parse
                // becomes ErrorParsingResponseXml, and a server error code is mapped by
                // SoapUtils.toSoapErrorCode, with unknown codes becoming SOAPError.
                if (err != null) {
                    notifyFailure(listener, requestType, err);
                } else {
                    XmlResponseParser parser = new XmlResponseParser();
                    boolean success = parser.parse(response);
                    if (!success) {
                        notifyFailure(listener, requestType, ConnectionErrorCode.ErrorParsingResponseXml);
                    } else {
                        String errorCode = parser.getErrorCode();

                        if (errorCode != null) {
                            CardEaseMobileErrorCode.SOAPErrorCode soapErr = SoapUtils.toSoapErrorCode(errorCode);
                            notifyFailure(listener, requestType, soapErr);
                        } else {
                            // parseBoolean yields true only for "true" in any letter case. A null
                            // or any other value counts as logged off and triggers reLogOn.
                            boolean logOn = Boolean.parseBoolean(parser.getResponseValue());
                            if (logOn) {
                                lastLogOnTime = new Date();
                                sendRequest(body, requestType, listener);
                            } else {
                                reLogOn(body, requestType, listener);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Logs on with the stored user name and password. Any parsed reply without an error code
     * counts as success, refreshes lastLogOnTime and sends the pending request.
     */
    private void reLogOn(final String body, final SoapRequestType requestType, final ISOAPListener listener) {
        String reLogOnBody = SoapRequestBuilder.createLogOnRequest(userName, password);

        client.post(reLogOnBody, new SoapHttpClient.ResponseCallback() {
            @Override
            public void onResponse(String response, CardEaseMobileErrorCode err) {
                if (err != null) {
                    notifyFailure(listener, requestType, err);
                } else {
                    XmlResponseParser parser = new XmlResponseParser();
                    boolean success = parser.parse(response);
                    if (!success) {
                        notifyFailure(listener, requestType, ConnectionErrorCode.ErrorParsingResponseXml);
                    } else {
                        String errorCode = parser.getErrorCode();

                        if (errorCode != null) {
                            CardEaseMobileErrorCode.SOAPErrorCode soapErr = SoapUtils.toSoapErrorCode(errorCode);
                            notifyFailure(listener, requestType, soapErr);
                        } else {
                            lastLogOnTime = new Date();
                            sendRequest(body, requestType, listener);
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the query itself and routes a successful reply's value to the parser for its request
     * type; failures are handled as in the log-on callbacks.
     */
    private void sendRequest(String body, final SoapRequestType requestType, final ISOAPListener listener) {
        client.post(body, new SoapHttpClient.ResponseCallback() {
            @Override
            public void onResponse(String response, CardEaseMobileErrorCode err) {
                if (err != null) {
                    notifyFailure(listener, requestType, err);
                } else {
                    XmlResponseParser parser = new XmlResponseParser();
                    boolean success = parser.parse(response);
                    if (!success) {
                        notifyFailure(listener, requestType, ConnectionErrorCode.ErrorParsingResponseXml);
                    } else {
                        String errorCode = parser.getErrorCode();

                        if (errorCode != null) {
                            CardEaseMobileErrorCode.SOAPErrorCode soapErr = SoapUtils.toSoapErrorCode(errorCode);
                            notifyFailure(listener, requestType, soapErr);
                        } else {
                            // Every successful query reply also restarts the 15-minute window, so
                            // a session in steady use is not logged on again.
                            lastLogOnTime = new Date();
                            String data = parser.getResponseValue();
                            if (requestType == SoapRequestType.TransactionStatistics) {
                                parseStatistics(listener, data);
                            } else if (requestType == SoapRequestType.Transactions) {
                                parseTransactions(listener, data);
                            } else if (requestType == SoapRequestType.ExtendedTransaction) {
                                parseExtendedTransaction(listener, data);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * A null or empty value, or an IOException from the parser, is reported as DataNotAvailable
     * with a null list. Otherwise the parsed list goes to the listener with a null error.
     */
    private void parseStatistics(ISOAPListener listener, String data) {
        List<SOAPTransactionStatistics> statistics = null;
        if (data != null && !data.isEmpty()) {
            try {
                statistics = SoapTransactionParser.parseStatistics(data);
            } catch (IOException e) {
                notifyStatistics(listener, null, SOAPErrorCode.DataNotAvailable);
                return;
            }
            notifyStatistics(listener, statistics, null);
        } else {
            notifyStatistics(listener, null, SOAPErrorCode.DataNotAvailable);
        }
    }

    /**
     * Same contract as parseStatistics, delivering a transaction list.
     */
    private void parseTransactions(ISOAPListener listener, String data) {
        List<SOAPTransaction> transactions = null;
        if (data != null && !data.isEmpty()) {
            try {
                transactions = SoapTransactionParser.parseTransactions(data);
            } catch (IOException e) {
                notifyTransactions(listener, null, SOAPErrorCode.DataNotAvailable);
                return;
            }
            notifyTransactions(listener, transactions, null);
        } else {
            notifyTransactions(listener, null, SOAPErrorCode.DataNotAvailable);
        }
    }


    /**
     * Same contract as parseStatistics, for a single extended transaction.
     */
    private void parseExtendedTransaction(ISOAPListener listener, String data) {
        SOAPExtendedTransaction transaction = null;
        if (data != null && !data.isEmpty()) {
            try {
                transaction = SoapTransactionParser.parseExtendedTransaction(data);
            } catch (IOException e) {
                notifyTransaction(listener, (SOAPExtendedTransaction) null, SOAPErrorCode.DataNotAvailable);
                return;
            }
            notifyTransaction(listener, transaction, null);
        } else {
            notifyTransaction(listener, (SOAPExtendedTransaction) null, SOAPErrorCode.DataNotAvailable);
        }
    }

    /**
     * Clearing both the time and the HTTP client makes the next fetch do a full log-on with a new
     * cookie store.
     */
    void clearSession() {
        lastLogOnTime = null;
        client.clearCookies();
    }

    /**
     * Chooses the parser used on success and the listener method notified on success or failure.
     */
    enum SoapRequestType {
        TransactionStatistics, Transactions, ExtendedTransaction
    }
}
