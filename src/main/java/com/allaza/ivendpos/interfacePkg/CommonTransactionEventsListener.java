/*
 * Callbacks for transaction screen events: a sales person code picked, or a single surcharge or a
 * list of surcharges chosen along with the balance.
 */
package com.allaza.ivendpos.interfacePkg;

import com.allaza.ivendpos.datamodule.TrxTransactionSurcharge;

import java.util.ArrayList;

public interface CommonTransactionEventsListener {
    void onSalesPersonClicked(String salesPersonCode);
    void onSurchargeClicked(String balanceAmount, boolean singleSurcharge, double surcharge);
    void onSurchargeListClicked(ArrayList<TrxTransactionSurcharge> surchargeList, boolean multiSurcharge, double balanceAmount);
}
