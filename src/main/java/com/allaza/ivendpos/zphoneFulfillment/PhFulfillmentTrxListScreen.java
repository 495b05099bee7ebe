/*
 * Lists delivery packages read through InvProductDBHelper in a FulfillmentListAdapter and handles
 * the adapter's row and arrow callbacks. onCreate reads the caller's extras, loads all packages
 * and reloads a filtered list on each search action. A row click first checks that it matches the
 * customer of the packages already held in the app-wide fulfillment map. It then either opens the
 * delivery details and finishes, or opens the package selection for a result that this screen
 * passes back to its own caller.
 */
package com.allaza.ivendpos.zphoneFulfillment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.FulfillmentListAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.interfacePkg.FulfillmentBaseListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Phone list of the transactions with packages to deliver (the tablet shows FulfillmentTrxListFragment).
 * Opened from the home menu ("FulFillment List"), a row opens the delivery details of that transaction,
 * whose packages are picked there; opened by the delivery details screen, a row opens the package
 * selection of that transaction and the chosen packages go back with RESULT_OK.
 * The arrow shows the customer of the package.
 */
public class PhFulfillmentTrxListScreen extends BaseActivity implements FulfillmentBaseListener {

    /**
     * onActivityResult acts only on this request code together with RESULT_OK.
     */
    private static final int PACKAGE_SEL_REQUEST = 301;
    private FulfillmentListAdapter fulfillmentListAdapter;
    private ArrayList<DeliveryPackageIQ> deliveryPackageList;
    /**
     * All of these come from the opening intent's extras. previousActivity defaults to an empty
     * string when its extra is missing, and it decides which screen a row click opens.
     */
    private String trxType, posCode, userName, businessDate, transactionID, previousActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            trxType = bundle.getString("TransactionType");
            posCode = bundle.getString("POSCode");
            userName = bundle.getString("UserName");
            businessDate = bundle.getString("BusinessDate");
            transactionID = bundle.getString("TransactionID");
            previousActivity = bundle.getString("PreviousActivity", "");
        }
        setContentView(R.layout.fulfillment_list_layout);
        // The layout's drawer is the tablet list's; nothing wires its rows here.
        ((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        TextView title = (TextView) findViewById(R.id.toolbar_title_customer);
        title.setText(IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText("Transaction_FulFillmentList", this, R.string.Transaction_FulFillmentList) : getString(R.string.Transaction_FulFillmentList));
        CommonMethods.setFortDisplayBold(this, title);
        findViewById(R.id.customerFilterButton).setVisibility(View.INVISIBLE);
        EditText etSearch = (EditText) findViewById(R.id.searchFulfillment);
        ListView fulfillmentList = (ListView) findViewById(R.id.fulfillmentList);
        // The list must be filled before the adapter is built, because the adapter is constructed
        // with it.
        populateDatabase(null);
        fulfillmentListAdapter = new FulfillmentListAdapter(this, deliveryPackageList, trxType, this);
        fulfillmentList.setAdapter(fulfillmentListAdapter);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action filters the list. Other actions return false,
                // so their default handling goes on.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                CommonMethods.hideSoftKeyboard(PhFulfillmentTrxListScreen.this);
                // For example, "  ABC " searches for "abc", while a query of only spaces becomes
                // null and reloads every package.
                String qry = v.getText().toString().toLowerCase(Locale.getDefault()).trim();
                populateDatabase(qry.equals("") ? null : qry);
                // populateDatabase assigns a new list rather than changing the old one, so the
                // adapter must be handed the new list.
                fulfillmentListAdapter.setData(deliveryPackageList);
                return true;
            }
        });
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangEdText("Common_Search", etSearch);
        }
    }

    private void populateDatabase(String qry) {
        // A helper is opened for this single load and closed before returning. Both the full and
        // the filtered load replace deliveryPackageList.
        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        invProductDBHelper.open();
        deliveryPackageList = qry == null ? invProductDBHelper.getAllDeliveryPackages("TransactionKey")
                : invProductDBHelper.getFilteredDeliveryPackages(qry);
        invProductDBHelper.close();
    }

    /**
     * All packages chosen must be of one customer: the first package already chosen decides.
     */
    @Override
    public void onFulfillmentListClick(String transactionKey, String transactionType, String customerKey) {
        // A null or empty map lets any row through. If the first chosen package belongs to
        // customer "C1", a row of customer "C2" shows the alert and opens nothing.
        LinkedHashMap<String, DeliveryPackageIQ> fulfillmentDet = IvendPOSApp.getSingletonObject().getFulfillmentDet();
        if (fulfillmentDet != null && fulfillmentDet.size() > 0
                && !fulfillmentDet.values().iterator().next().getCustomerKey().equals(customerKey)) {
            showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.FulFillment_MultipleCustomerMessageError, "FulFillment_MultipleCustomerMessageError", null);
            return;
        }
        // Coming from customer selection, the delivery details screen opens and this screen
        // finishes, so going back does not return to the list.
        if (previousActivity.equalsIgnoreCase("CustomerSelection")) {
            Intent intent = new Intent(this, PhFulfillmentDeliveryDetailsScreen.class);
            intent.putExtra("TransactionType", transactionType);
            intent.putExtra("TransactionKey", transactionKey);
            intent.putExtra("BusinessDate", businessDate);
            intent.putExtra("POSCode", posCode);
            intent.putExtra("UserName", userName);
            intent.putExtra("TransactionID", transactionID);
            startActivity(intent);
            finish();
            return;
        }
        // In this branch the transaction key is sent under the extra name TransactionId, whereas
        // the delivery details above receive it as TransactionKey.
        Intent intent = new Intent(this, PhFulfillmentPkgSelectionScreen.class);
        intent.putExtra("TransactionType", transactionType);
        intent.putExtra("TransactionId", transactionKey);
        startActivityForResult(intent, PACKAGE_SEL_REQUEST);
    }

    @Override
    public void onFulfillmentListArrowClick(DeliveryPackageIQ deliveryPackage) {
        // Passes the whole package, along with its customer and transaction keys and this screen's
        // type, business date and user.
        Intent intent = new Intent(this, PhFulfillmentCustDetScreen.class);
        intent.putExtra("DeliveryPackage", deliveryPackage);
        intent.putExtra("TransactionType", trxType);
        intent.putExtra("BusinessDate", businessDate);
        intent.putExtra("UserName", userName);
        intent.putExtra("CustomerKey", deliveryPackage.getCustomerKey());
        intent.putExtra("TransactionId", deliveryPackage.getTransactionKey());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed package selection closes this list as well and forwards RESULT_OK to its
        // caller. Any other result leaves the list open.
        if (requestCode == PACKAGE_SEL_REQUEST && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
