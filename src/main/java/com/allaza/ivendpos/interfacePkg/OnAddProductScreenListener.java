/*
 * Callbacks from the add-product screen to its host: product list rows and arrows by product id,
 * inventory rows with a position, UDF rows, toolbar and mode buttons, and fast scanning adds.
 */
package com.allaza.ivendpos.interfacePkg;

import com.allaza.ivendpos.datamodule.CustomerUdf;

import java.util.ArrayList;

public interface OnAddProductScreenListener {
    void onProductCategoryGrpUpdate();
    void onProductListItemClick(String id, boolean isFromArrow);
    void onProductListArrowClicked(String id);
    void onProductInventoryRowClicked(String id, int position);
    void onUDFRowClick(ArrayList<CustomerUdf> udfList);
    void onProductButtonClickOnToolBar();
    void onScanBtnClicked();
    void onFilterBtnClicked();
    void onListBtnClicked();
    void onCatalogBtnClicked();
    void onButtonPanelClicked();
    void onFastScanningModeAddItem(String productId);
}
