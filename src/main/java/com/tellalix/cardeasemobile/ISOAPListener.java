package com.tellalix.cardeasemobile;

import java.util.List;

/**
 * Receives transaction history from the CardEase SOAP (WebMIS) service. On failure the data is null and the error is set.
 */
public interface ISOAPListener {

    void retrievedTransactions(List<SOAPTransaction> transactions, CardEaseMobileErrorCode error);

    void retrievedTransactionStatistics(List<SOAPTransactionStatistics> statistics, CardEaseMobileErrorCode error);

    void retrievedTransaction(SOAPExtendedTransaction transaction, CardEaseMobileErrorCode error);
}
