/*
 * Declares what the server transaction search screens report to their host: navigation, search
 * requests and results, and actions that start editing or paying found transactions.
 */
package com.allaza.ivendpos.interfacePkg;

import com.allaza.ivendpos.beans.SearchTransactionsModal;
import com.allaza.ivendpos.datamodule.AddProductItemData;

import java.util.ArrayList;

/**
 * Events of the server transaction search screens towards their host.
 */
public interface TransactionSearchListener {
    void onBackBtnClick();

    void onFilterBtnClick();

    void onGetTrxBtnClick(SearchTransactionsModal searchTransactionsModal);

    void onOrderEditBtnClick(ArrayList<AddProductItemData> addProductItemList, boolean voidOrder);

    void onSalePaymentBtnClcik(double totalPaymentAmt, String arPaymentNote, String customer, String arPaymentType);

    void onSearchResultReceived(ArrayList<SearchTransactionsModal> searchTransactionsModalList);

    /**
     * trxType and action are plain strings, and any check of their values is left to the
     * implementation.
     */
    void onStartMasterTransaction(ArrayList<AddProductItemData> addProductItemArr, String trxType, String action);
}
