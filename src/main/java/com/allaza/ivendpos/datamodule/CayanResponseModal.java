/*
 * Plain holder for a transport key and a validation key, both null until set; the setters take
 * capitalized parameter names and assign them to the lowercase fields.
 */
package com.allaza.ivendpos.datamodule;

public class CayanResponseModal {

    private String transportKey;
    private String validationKey;

    public String getTransportKey() {
        return transportKey;
    }

    public void setTransportKey(String TransportKey) {
        this.transportKey = TransportKey;
    }

    public String getValidationKey() {
        return validationKey;
    }

    public void setValidationKey(String ValidationKey) {
        this.validationKey = ValidationKey;
    }
}
