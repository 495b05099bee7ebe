/*
 * Single callback that hands a balance amount as a double to its implementer.
 */
package com.allaza.ivendpos.interfacePkg;

public interface OnCashBackBalanceListener {
    void onReceiveBalance(double balanceAmount);
}
