/*
 * Maps the Message key of an error body onto a single field through Gson.
 */
package com.allaza.ivendpos.datamodule;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Error body of a back-office call (JSON {"Message": ...}).
 */
public class PostTransactionError implements Serializable {

    /**
     * Gson matches the JSON key exactly, so a body that uses a different case leaves message null.
     */
    @SerializedName("Message")
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
