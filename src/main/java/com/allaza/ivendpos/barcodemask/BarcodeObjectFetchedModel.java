/*
 * Bundles the outcome of a barcode lookup: the parsed BarCodeElementModal, the inventory product,
 * serial, batch, unit-of-measure, location and batch-location records matched to it, and an error
 * message. The class only stores and returns what callers set through its setters.
 */
package com.allaza.ivendpos.barcodemask;

import com.allaza.ivendpos.datamodule.InvBatch;
import com.allaza.ivendpos.datamodule.InvBatchLocation;
import com.allaza.ivendpos.datamodule.InvLocationModel;
import com.allaza.ivendpos.datamodule.InvProduct;
import com.allaza.ivendpos.datamodule.InvSerial;
import com.allaza.ivendpos.datamodule.InvUOM;

public class BarcodeObjectFetchedModel {

    /**
     * Every field starts null and changes only through its setter, so a record that was never
     * matched stays null.
     */
    private InvProduct invProduct;
    private BarCodeElementModal BarCodeElement;
    /**
     * This is separate from the element's own errorMessage; the two are set independently.
     */
    private String errorMessage;

    private InvSerial inSerial;
    private InvBatch inBatch;
    private InvUOM invUOM;
    private InvLocationModel invLocationModel;
    private InvBatchLocation invBatchLocation;

    public InvLocationModel getInvLocationModel() {
        return invLocationModel;
    }

    public void setInvLocationModel(InvLocationModel invLocationModel) {
        this.invLocationModel = invLocationModel;
    }

    public InvUOM getInvUOM() {
        return invUOM;
    }

    public void setInvUOM(InvUOM invUOM) {
        this.invUOM = invUOM;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public BarCodeElementModal getBarCodeElement() {
        return BarCodeElement;
    }

    public void setBarCodeElement(BarCodeElementModal barCodeElement) {
        BarCodeElement = barCodeElement;
    }

    public InvProduct getInvProduct() {
        return invProduct;
    }

    public void setInvProduct(InvProduct invProduct) {
        this.invProduct = invProduct;
    }

    public InvSerial getInSerial() {
        return inSerial;
    }

    public void setInSerial(InvSerial inSerial) {
        this.inSerial = inSerial;
    }

    public InvBatch getInBatch() {
        return inBatch;
    }

    public void setInBatch(InvBatch inBatch) {
        this.inBatch = inBatch;
    }

    public InvBatchLocation getInvBatchLocation() {
        return invBatchLocation;
    }

    public void setInvBatchLocation(InvBatchLocation invBatchLocation) {
        this.invBatchLocation = invBatchLocation;
    }

}
