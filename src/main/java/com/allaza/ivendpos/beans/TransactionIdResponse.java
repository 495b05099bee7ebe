package com.allaza.ivendpos.beans;

import java.io.Serializable;

/**
 * One row of the GetQueryResult reply: a transaction key and the server transaction id.
 */
public class TransactionIdResponse implements Serializable {

    private String transactionKey;
    private String transactionId;

    public String getTransactionKey() {
        return transactionKey;
    }

    public void setTransactionKey(String transactionKey) {
        this.transactionKey = transactionKey;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
