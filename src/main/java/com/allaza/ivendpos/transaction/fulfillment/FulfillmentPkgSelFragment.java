/*
 * The fragment loads the transaction's non-deleted packages with Status '0' through
 * InvProductDBHelper into deliveryPkgList, marks those already in the app-wide fulfillmentDet map,
 * keyed by DeliveryPackageKey, and shows them with FulfillmentPkgListAdapter. A search query
 * reloads the list filtered by DeliveryPackageId and passes the old and new lists to keepChecks.
 * "Add package" writes the check marks of the shown rows into the map and calls
 * onAddPackageBtnClick only if one is checked; back calls onCancelledClick. The hosting activity
 * must implement OnFulfillmentDataListener.
 */
package com.allaza.ivendpos.transaction.fulfillment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.FulfillmentPkgListAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.beans.DeliveryPackageIQ;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.interfacePkg.OnFulfillmentDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Tablet package selection of one delivery transaction (the phone has PhFulfillmentPkgSelectionScreen):
 * lists its open packages, keeps the check marks in the app-wide selection map on "Add package"
 * and hands back to the hosting FulfillmentTransactionActivity, which slides the panels back.
 */
public class FulfillmentPkgSelFragment extends BaseFragment implements View.OnClickListener {

    private OnFulfillmentDataListener fulfillmentListener;
    private ArrayList<DeliveryPackageIQ> deliveryPkgList;
    private ListView packageDetListView;
    private String transactionId;
    private View viewer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails at attach time, with a message naming the activity, instead of at the
        // first click.
        try {
            fulfillmentListener = (OnFulfillmentDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFulfillmentDataListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments transactionId stays null and is still used as the bind value in both
        // queries.
        if (getArguments() != null) {
            // Matched against the TransactionKey of the packages.
            transactionId = getArguments().getString("TransactionId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewer = inflater.inflate(R.layout.fulfillment_package_details_layout, container, false);
        TextView toolbarTitle = (TextView) viewer.findViewById(R.id.toolbar_title_txt);
        Button addPackageButton = (Button) viewer.findViewById(R.id.saveButton);
        toolbarTitle.setText(IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText("FulFillment_PackageDetails", getActivity(), R.string.FulFillment_PackageDetails) : getString(R.string.FulFillment_PackageDetails));
        addPackageButton.setText(IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText("FulFillment_AddPackage", getActivity(), R.string.FulFillment_AddPackage) : getString(R.string.FulFillment_AddPackage));
        CommonMethods.setFortDisplayBold(getActivity(), toolbarTitle, addPackageButton);
        addPackageButton.setTransformationMethod(null);
        addPackageButton.setOnClickListener(this);
        ImageButton backButton = (ImageButton) viewer.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        EditText searchEdTxt = (EditText) viewer.findViewById(R.id.searchFulfillmentPkg);
        packageDetListView = (ListView) viewer.findViewById(R.id.fulfillmentPkg);
        // The "?" placeholder is bound to transactionId; populateFromDatabase replaces
        // deliveryPkgList.
        populateFromDatabase(" IsDeleted='0' AND TransactionKey=?  AND Status='0' ORDER BY DeliveryPackageId",
                new String[]{transactionId});
        // Packages already chosen keep their check mark.
        LinkedHashMap<String, DeliveryPackageIQ> fulfillmentDet = IvendPOSApp.getSingletonObject().getFulfillmentDet();
        // Check marks are only set when the map has entries. With a null or empty map, rows keep
        // the checked state the query returned.
        if (fulfillmentDet != null && fulfillmentDet.size() > 0 && deliveryPkgList != null) {
            for (DeliveryPackageIQ deliveryPackage : deliveryPkgList) {
                // Sets every row, unchecking any package not in the map as well as checking those
                // that are.
                deliveryPackage.setChecked(fulfillmentDet.containsKey(deliveryPackage.getDeliveryPackageKey()));
            }
        }
        packageDetListView.setAdapter(new FulfillmentPkgListAdapter(getActivity(), deliveryPkgList));
        searchEdTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false, so their default handling continues.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                CommonMethods.hideSoftKeyboard(getActivity());
                // The text is trimmed and lowercased before it is wrapped in "%". For example, "
                // PK1 " becomes "%pk1%", and an empty search becomes "%%", which matches every
                // open package of the transaction.
                String searchTxt = v.getText().toString().toLowerCase(Locale.getDefault()).trim();
                // Holds the rows shown before the search, so keepChecks gets both lists. The map
                // is not consulted here, unlike in onCreateView.
                ArrayList<DeliveryPackageIQ> previousList = deliveryPkgList;
                populateFromDatabase(" DeliveryPackageId LIKE ? AND IsDeleted='0' AND TransactionKey=? AND Status='0' ORDER BY DeliveryPackageId",
                        new String[]{"%" + searchTxt + "%", transactionId});
                FulfillmentPkgListAdapter.keepChecks(deliveryPkgList, previousList);
                // A new adapter is built for each search.
                packageDetListView.setAdapter(new FulfillmentPkgListAdapter(getActivity(), deliveryPkgList));
                return true;
            }
        });
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangEdText("Common_Search", searchEdTxt);
        }
        return viewer;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn_clear_cancel_toolbar:
                // Back leaves the selection map as it was.
                fulfillmentListener.onCancelledClick();
                break;
            case R.id.saveButton:
                onAddBtnClick();
                break;
            default:
                break;
        }
    }

    /**
     * Checked packages of the list are put in the app-wide map and unchecked ones removed; packages
     * of other transactions stay. At least one package of the list must be checked.
     */
    private void onAddBtnClick() {
        // Only rows in the current, possibly filtered, list change the map. For example, with map
        // {A} and a list filtered to [B checked], the map becomes {A, B}; a row A that is shown
        // but unchecked would be removed.
        boolean isSelected = false;
        LinkedHashMap<String, DeliveryPackageIQ> fulfillmentDet = IvendPOSApp.getSingletonObject().getFulfillmentDet();
        // With no map yet, a new one is created and stored by setFulfillmentDet below.
        if (fulfillmentDet == null) {
            fulfillmentDet = new LinkedHashMap<String, DeliveryPackageIQ>();
        }
        if (deliveryPkgList != null) {
            for (DeliveryPackageIQ deliveryPackage : deliveryPkgList) {
                if (deliveryPackage.isChecked()) {
                    fulfillmentDet.put(deliveryPackage.getDeliveryPackageKey(), deliveryPackage);
                    isSelected = true;
                } else {
                    fulfillmentDet.remove(deliveryPackage.getDeliveryPackageKey());
                }
            }
        }
        // The map is stored even when nothing is checked, so removals of unchecked rows persist
        // although the alert is shown.
        IvendPOSApp.getSingletonObject().setFulfillmentDet(fulfillmentDet);
        // isSelected counts only rows of this list, so entries from other transactions or hidden
        // by a search do not satisfy the rule.
        if (isSelected) {
            fulfillmentListener.onAddPackageBtnClick();
        } else {
            showAlert(IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText("TransactionFulfillment_NoPackageSelectionErrorMessage", getActivity(), R.string.TransactionFulfillment_NoPackageSelectionErrorMessage) : getString(R.string.TransactionFulfillment_NoPackageSelectionErrorMessage));
        }
    }

    private void populateFromDatabase(String condition, String[] params) {
        // A helper is opened and closed for each query. The condition's "?" marks are bound to
        // params in order.
        InvProductDBHelper dbHelper = new InvProductDBHelper();
        dbHelper.open();
        deliveryPkgList = dbHelper.getDeliveryPackageListbyTransactionKey(condition, params);
        dbHelper.close();
    }
}
