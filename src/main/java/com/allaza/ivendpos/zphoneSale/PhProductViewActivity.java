/*
 * Hosts ProductViewFragment and acts as its ProductViewListener, turning fragment events into
 * screen changes. The product key and transaction type from the launching intent are passed to the
 * fragment as arguments. Inventory and UDF row clicks start PhProductInventoryViewScreen or
 * PhProductUDFScreen with the data those screens read. Back from the fragment or the system
 * finishes this activity.
 */
package com.allaza.ivendpos.zphoneSale;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.CustomerUdf;
import com.allaza.ivendpos.interfacePkg.ProductViewListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.ProductViewFragment;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class PhProductViewActivity extends BaseActivity implements ProductViewListener {
    /**
     * Kept from the launch intent so it can be forwarded to both child screens.
     */
    private String trxType;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.recycler_activity_layout);
        Fragment productViewFragment = new ProductViewFragment();
        // Without an intent, the fragment is still shown, but it gets no arguments.
        if (getIntent() != null) {
            trxType = getIntent().getStringExtra("TransactionType");
            Bundle bundle = new Bundle();
            bundle.putString("ProductKey", getIntent().getStringExtra("ProductKey"));
            bundle.putString("TransactionType", trxType);
            productViewFragment.setArguments(bundle);
        }
        // Although the transaction is added to the back stack, onBackPressed is overridden, so the
        // system back key finishes the activity instead of popping the fragment.
        getFragmentManager().beginTransaction().replace(R.id.fragment_frame, productViewFragment, productViewFragment.getClass().getSimpleName()).addToBackStack(null).commit();
    }

    @Override
    public void onProductInventoryRowClicked(String productId,int allowFractionalQuantity) {
        Intent intent = new Intent(PhProductViewActivity.this, PhProductInventoryViewScreen.class);
        // The child screen reads these three extras under exactly these keys, and
        // AllowFractionalQuantity defaults to -1 there when absent.
        intent.putExtra("ProductID",productId);
        intent.putExtra("TransactionType", trxType);
        intent.putExtra("AllowFractionalQuantity", allowFractionalQuantity);
        // NO_ANIMATION suppresses the default transition, and overridePendingTransition below then
        // supplies the slide.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // Opening slides use the reverse pairing of the closing slides in
        // onProductViewBackBtnClick, so forward and back motions run in opposite directions.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void onUDFRowClick(ArrayList<CustomerUdf> productUDF) {
        Intent udfIntent = new Intent(PhProductViewActivity.this, PhProductUDFScreen.class);
        // PhProductUDFScreen reads this list back with getParcelableArrayList under the same key.
        udfIntent.putExtra("ProductUDF", productUDF);
        udfIntent.putExtra("TransactionType", trxType);
        udfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(udfIntent);
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    @Override
    public void onProductViewBackBtnClick() {
        // Finishes the whole activity, so the fragment goes with it.
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is set in onPause or onWindowFocusChanged when the app was sent to the
        // background, and triggers the login screen on restart.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same finish-and-slide path the fragment's back
        // button uses.
        onProductViewBackBtnClick();
    }
}
