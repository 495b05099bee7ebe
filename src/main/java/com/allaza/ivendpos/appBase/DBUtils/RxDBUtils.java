/*
 * Static helpers that reset app-wide transaction state kept on the IvendPOSApp singleton.
 * voidTrxRx runs its work on an io thread: it reads the store's customer key through a
 * LoginDataHelper, stores it on the singleton, marks a customer as selected and then clears the
 * local transaction data. deleteLocalAppData can also be called on its own and runs on the
 * caller's thread.
 */
package com.allaza.ivendpos.appBase.DBUtils;

import com.allaza.ivendpos.RxUtils.RxUtils;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class RxDBUtils {

    /**
     * This is fire-and-forget. The Callable runs on Schedulers.io() and the call returns at once,
     * so callers cannot tell when the reset has finished.
     */
    public static void voidTrxRx() {
        RxUtils.makeObservable(new Callable<Void>() {
            @Override
            public Void call() {
                LoginDataHelper loginDataHelper = new LoginDataHelper();
                // The helper is opened and closed within this call, and the key is read between
                // the two.
                loginDataHelper.open();
                IvendPOSApp.getSingletonObject().setCustomerKey(loginDataHelper.getCustomerKeyFromRtlStore());

                loginDataHelper.close();
                IvendPOSApp.getSingletonObject().setCustomerSelected(true);
                deleteLocalAppData();
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe();
    }

    /**
     * Nulls the singleton's item, item-taken map, transaction, category and group choices,
     * fulfillment, payment and coupon data, and resets the item id counter to 0.
     */
    public static void deleteLocalAppData() {
        IvendPOSApp.getSingletonObject().setItemDetails(null);
        IvendPOSApp.getSingletonObject().setItemTakenHashMap(null);
        IvendPOSApp.getSingletonObject().setTrxTransaction(null);
        IvendPOSApp.getSingletonObject().setProductCategoryChoices(null);
        IvendPOSApp.getSingletonObject().setProductGroupChoices(null);
        IvendPOSApp.getSingletonObject().setFulfillmentDet(null);
        IvendPOSApp.getSingletonObject().setPaymentDetails(null);
        IvendPOSApp.getSingletonObject().setItemIdNum(0);
        IvendPOSApp.getSingletonObject().setCouponIssueDet(null);
    }

}
