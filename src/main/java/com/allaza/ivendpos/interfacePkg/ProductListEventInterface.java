package com.allaza.ivendpos.interfacePkg;

import android.database.Cursor;

/**
 * Clicks on the rows of the product list.
 */
public interface ProductListEventInterface {
    void onProductClick(String productKey);

    void onProductLongClick(Cursor cursor);

    void onProductViewClick(String productKey);
}
