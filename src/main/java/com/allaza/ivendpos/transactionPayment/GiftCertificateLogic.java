/*
 * Static lookups that open the transaction database helper, read gift certificate data and close
 * the helper before returning.
 */
package com.allaza.ivendpos.transactionPayment;

import com.allaza.ivendpos.datamodule.GiftCardCertificate;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;

import java.util.ArrayList;

public class GiftCertificateLogic {
    public static GiftCardCertificate getGiftCard(String cardKey){
        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        ArrayList<GiftCardCertificate> giftTypeDetails = dbHelper.getGiftTypeDetails(cardKey);
        dbHelper.close();
        // Only an exact single match counts: a null result, no rows or several rows for the key
        // all return null.
        return (giftTypeDetails != null && giftTypeDetails.size() == 1) ? giftTypeDetails.get(0) : null;
    }

    public static GiftCardCertificate getStoreCredit(){
        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        GiftCardCertificate giftCertificate = dbHelper.getStoreCreditGiftCertificate();
        dbHelper.close();
        // The helper's store credit result is passed through unchanged.
        return giftCertificate;
    }
}
