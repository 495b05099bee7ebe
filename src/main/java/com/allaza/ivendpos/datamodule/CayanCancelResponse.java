/*
 * Plain holder for a cancel response's status text, response message and AdditionalParameters
 * object, each null until set.
 */
package com.allaza.ivendpos.datamodule;

public class CayanCancelResponse {

    private String Status;
    private String ResponseMessage;
    /**
     * The field shares its type's name; in expressions inside this class, that name resolves to
     * the field, not the type.
     */
    private AdditionalParameters AdditionalParameters;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getResponseMessage() {
        return ResponseMessage;
    }

    public void setResponseMessage(String ResponseMessage) {
        this.ResponseMessage = ResponseMessage;
    }

    public AdditionalParameters getAdditionalParameters() {
        return AdditionalParameters;
    }

    public void setAdditionalParameters(AdditionalParameters AdditionalParameters) {
        this.AdditionalParameters = AdditionalParameters;
    }


}
