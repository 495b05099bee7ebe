/*
 * Shows product details in a full-screen activity that swaps between a product info fragment and a
 * product inventory fragment inside one frame. onCreate reads the product key, price, list
 * position, transaction type, fractional-quantity flag and origin from the intent and, on first
 * creation only, places the info fragment. The inventory arrow callback replaces it with the
 * inventory fragment using a card-flip animation and a back stack entry. Back presses are ignored.
 */
package com.allaza.ivendpos.transaction;

import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.interfacePkg.OnProductInfoDialogInf;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

public class DialogForProductInfoActivity extends BaseActivity implements
        OnProductInfoDialogInf {

    /**
     * Shared between onCreate and onProductInfoDialogFragmentRowClicked. The latter adds its
     * replace to whatever transaction this holds, so a transaction must be begun here before that
     * call and committed after it.
     */
    private FragmentTransaction ft;
    private String trxType, productKey, fromWhere;
    /**
     * Both ints default to -1, and the price to 0.0, when the intent lacks those extras.
     */
    private int allowFractionalQuantity, position = -1;
    private double productPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait, while tablets keep free rotation.
        if (!CommonMethods.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(winParams);
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.activity_product_info_dialog_layout);
        if (getIntent() != null) {
            trxType = getIntent().getStringExtra("TransactionType");
            productKey = getIntent().getStringExtra("ProductKey");
            allowFractionalQuantity = getIntent().getIntExtra("AllowFractionalQuantity", -1);
            productPrice = getIntent().getDoubleExtra("ProductPrice", 0.0);
            position = getIntent().getIntExtra("Position", -1);
            fromWhere = getIntent().getStringExtra("fromWhere");
        }
        Mylog.e("productID", "productKey - " + productKey);
        // Only on first creation. After recreation the fragment manager restores the shown
        // fragment itself.
        if (savedInstanceState == null) {
            ft = getFragmentManager().beginTransaction();
            onProductInfoDialogFragmentRowClicked(productKey, allowFractionalQuantity);
            ft.commit();
        }
    }

    /**
     * To pass selected product to inventory dialog.
     */
    public ProductInventoryViewDialogFragment onProductInventoryViewDialogFragmentRowClicked(
            String productID, int allowFractionalQuantity) {
        // The inventory fragment receives the product ID looked up from the key in the database,
        // while the info fragment receives the key itself. Each call begins and commits its own
        // transaction.
        ProductInventoryViewDialogFragment viewDialogFragment;
        getFragmentManager();
        viewDialogFragment = new ProductInventoryViewDialogFragment();
        ft = getFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.setCustomAnimations(R.animator.card_flip_right_in,
                R.animator.card_flip_right_out, R.animator.card_flip_left_in,
                R.animator.card_flip_left_out);

        InvProductDBHelper invProductDBHelper = new InvProductDBHelper();
        invProductDBHelper.open();
        String productIdStr = invProductDBHelper.getProductIdByKey(productID);
        invProductDBHelper.close();

        Bundle bundleArguments = new Bundle();
        bundleArguments.putString("ProductID", productIdStr);
        bundleArguments.putString("TransactionType", trxType);
        bundleArguments.putInt("AllowFractionalQuantity", allowFractionalQuantity);
        bundleArguments.putString("fromWhere", fromWhere);
        viewDialogFragment.setArguments(bundleArguments);
        ft.replace(R.id.dialogFrameLayout, viewDialogFragment,
                "ProductInventoryViewDialogFragment");
        // The back stack entry would let popping return to the info fragment, but because
        // onBackPressed is empty, the back key alone never pops it.
        ft.addToBackStack(null);
        ft.commit();
        return viewDialogFragment;
    }

    /**
     * Left empty, so the back key neither closes this activity nor pops the fragment back stack.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Puts the product info fragment into the current transaction; the caller commits it.
     */
    public ProductInfoDialogFragment onProductInfoDialogFragmentRowClicked(String productID, int allowFractionalQuantity) {
        // Places the fragment into the transaction in ft without committing it, so ft must already
        // be begun. Position and price come from the fields read in onCreate.
        ProductInfoDialogFragment productInfoDialogFragment;
        getFragmentManager();
        productInfoDialogFragment = new ProductInfoDialogFragment();
        Bundle bundleArguments = new Bundle();
        bundleArguments.putString("ProductKey", productID);
        bundleArguments.putDouble("ProductPrice", productPrice);
        bundleArguments.putString("TransactionType", trxType);
        bundleArguments.putInt("AllowFractionalQuantity", allowFractionalQuantity);
        bundleArguments.putInt("Position", position);
        bundleArguments.putString("fromWhere", fromWhere);
        productInfoDialogFragment.setArguments(bundleArguments);
        ft.replace(R.id.dialogFrameLayout, productInfoDialogFragment,
                "ProductInfoDialogFragment");
        return productInfoDialogFragment;
    }

    @Override
    public void onInvArrowClick(String productKey, int allowFractionalQuantity) {
        // The inventory arrow in the info fragment leads here and flips to the inventory view for
        // that product.
        onProductInventoryViewDialogFragmentRowClicked(productKey, allowFractionalQuantity);
    }

    @Override
    public void onBtnClick() {
    }
}
