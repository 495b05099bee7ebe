package com.allaza.ivendpos.interfacePkg;

import com.allaza.ivendpos.datamodule.CustomerUdf;

import java.util.ArrayList;

/**
 * Events of the product view screen towards its host.
 */
public interface ProductViewListener {
    void onProductInventoryRowClicked(String productId, int allowFractionalQuantity);

    void onProductViewBackBtnClick();

    void onUDFRowClick(ArrayList<CustomerUdf> productUDF);
}
