package com.tellalix.cardeasemobile;

/**
 * Builds the SOAP envelopes sent to the CardEase SOAP (WebMIS) service. Every call is a
 * CallNameValue operation: a call name and a list of name/value pairs; the reply comes back in
 * CallNameValueResult (see XmlResponseParser). Dates are passed as the caller gives them.
 */
class SoapRequestBuilder {

    private SoapRequestBuilder() {
    }

    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * One CallNameValue envelope. pairs holds names and values alternately.
     */
    private static String createCall(String callName, String... pairs) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">");
        sb.append("<soap:Body><CallNameValue>");
        sb.append("<CallName>").append(escape(callName)).append("</CallName>");
        sb.append("<NameValues>");
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            sb.append("<NameValue><Name>").append(escape(pairs[i])).append("</Name><Value>")
                    .append(escape(pairs[i + 1])).append("</Value></NameValue>");
        }
        sb.append("</NameValues>");
        sb.append("</CallNameValue></soap:Body></soap:Envelope>");
        return sb.toString();
    }

    static String createLogOnRequest(String userName, String password) {
        return createCall("LogOn", "UserName", userName, "Password", password, "Platform", "Android");
    }

    static String createIsLoggedOnRequest() {
        return createCall("IsLoggedOn");
    }

    static String createTransactionsRequest(String fromDate, String toDate) {
        return createCall("GetTransactions", "FromDate", fromDate, "ToDate", toDate);
    }

    static String createTransactionStatisticsRequest(String fromDate, String toDate) {
        return createCall("GetTransactionStatistics", "FromDate", fromDate, "ToDate", toDate);
    }

    static String createExtendedTransactionRequest(String fromDate, String toDate) {
        return createCall("GetExtendedTransaction", "FromDate", fromDate, "ToDate", toDate);
    }
}
