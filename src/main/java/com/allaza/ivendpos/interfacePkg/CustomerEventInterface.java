/*
 * Callbacks for a customer row tapped, given its cursor, or edited by id.
 */
package com.allaza.ivendpos.interfacePkg;

import android.database.Cursor;

public interface CustomerEventInterface {
    void onCustomerItemClick(Cursor cursor);

    void onCustomerEdit(String customerId);
}
