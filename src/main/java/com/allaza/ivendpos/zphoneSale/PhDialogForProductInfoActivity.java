/*
 * Hosts product information fragments in a full-screen activity. Intent extras are copied into
 * fields in onCreate and passed to each fragment as arguments. The info fragment is placed first,
 * inside a transaction that onCreate opens and commits. A click on the inventory arrow resolves
 * the product key to its Id through the database and swaps in the inventory fragment, with card
 * flip animations, on the back stack.
 */
package com.allaza.ivendpos.zphoneSale;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.WindowManager;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.interfacePkg.OnProductInfoDialogInf;
import com.allaza.ivendpos.transaction.ProductInfoDialogFragment;
import com.allaza.ivendpos.transaction.ProductInventoryViewDialogFragment;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

public class PhDialogForProductInfoActivity extends BaseActivity implements OnProductInfoDialogInf {

    /**
     * Shared transaction: onProductInfoDialogFragmentRowClicked only adds a replace to it and does
     * not commit, so it must be called between beginTransaction and commit, as onCreate does.
     */
    private FragmentTransaction ft;
    private String trxType;
    private String productKey, fromWhere;
    private double productPrice;
    private int allowFractionalQuantity, position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final WindowManager.LayoutParams winParams = getWindow().getAttributes();
        winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(winParams);
        CommonMethods.forceRTLIfSupported(PhDialogForProductInfoActivity.this);
        setContentView(R.layout.activity_product_info_dialog_layout);
        if (getIntent() != null) {
            trxType = getIntent().getStringExtra("TransactionType");
            productKey = getIntent().getStringExtra("ProductKey");
            // Missing extras fall back to -1 for fractional quantity and position, and to 0.0 for
            // price.
            allowFractionalQuantity = getIntent().getIntExtra("AllowFractionalQuantity", -1);
            productPrice = getIntent().getDoubleExtra("ProductPrice", 0.0);
            position = getIntent().getIntExtra("Position", -1);
            fromWhere = getIntent().getStringExtra("fromWhere");
        }

        Mylog.e("productID", "productID - " + productKey);
        /*load product info*/
        ft = getFragmentManager().beginTransaction();
        onProductInfoDialogFragmentRowClicked(productKey, allowFractionalQuantity);
        ft.commit();
    }

    // Display product inventory fragment, added to the back stack
    public ProductInventoryViewDialogFragment onProductInventoryViewDialogFragmentRowClicked(String productKey, int allowFractionalQuantity) {

        getFragmentManager();

        ProductInventoryViewDialogFragment productInventoryViewDialogFragment = new ProductInventoryViewDialogFragment();

        // This method opens and commits its own transaction and overwrites ft with it.
        ft = getFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);

        ft.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                R.animator.card_flip_left_in, R.animator.card_flip_left_out);

        Bundle args = new Bundle();
        // The key given here is the product Id produced by onInvArrowClick, stored under
        // "ProductID", while the info fragment gets "ProductKey".
        args.putString("ProductID", productKey);
        args.putString("TransactionType", trxType);
        args.putInt("AllowFractionalQuantity", allowFractionalQuantity);
        args.putString("fromWhere", fromWhere);

        productInventoryViewDialogFragment.setArguments(args);

        ft.replace(R.id.dialogFrameLayout, productInventoryViewDialogFragment, "ProductInventoryViewDialogFragment");
        // Adding this to the back stack lets a pop restore the info fragment, using the card flip
        // left pair as the pop animations.
        ft.addToBackStack(null);
        ft.commit();
        return productInventoryViewDialogFragment;
    }

    @Override
    public void onBtnClick() {

    }

    /**
     * Display product info fragment
     */
    public ProductInfoDialogFragment onProductInfoDialogFragmentRowClicked(String productKey, int allowFractionalQuantity) {

        getFragmentManager();

        ProductInfoDialogFragment productInfoDialogFragment = new ProductInfoDialogFragment();
        Bundle args = new Bundle();

        args.putString("ProductKey", productKey);
        args.putDouble("ProductPrice", productPrice);
        args.putString("TransactionType", trxType);
        args.putInt("AllowFractionalQuantity", allowFractionalQuantity);
        args.putInt("Position", position);
        args.putString("fromWhere", fromWhere);
        productInfoDialogFragment.setArguments(args);

        ft.replace(R.id.dialogFrameLayout, productInfoDialogFragment, "ProductInfoDialogFragment");

        return productInfoDialogFragment;
    }

    @Override
    public void onInvArrowClick(String productKey, int allowFractionalQuantity) {
        InvProductDBHelper dbHelper = new InvProductDBHelper();
        dbHelper.open();
        // The inventory view is driven by product Id, so the key is converted through the database
        // first.
        String productID = dbHelper.getProductIdByKey(productKey);
        dbHelper.close();
        onProductInventoryViewDialogFragmentRowClicked(productID, allowFractionalQuantity);
    }

    @Override
    public void onBackPressed() {

    }
}
