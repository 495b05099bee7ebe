package com.allaza.ivendpos.zphone;

import android.os.Bundle;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.applicationSettings.CustomPaymentTrxTypeFragment;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.TransitionUtils;

/**
 * Phone screen of the custom payment transaction types (opened from PhHardwareScreen): hosts the
 * tablet's CustomPaymentTrxTypeFragment, which saves the types; back and save close the screen.
 */
public class PhCPTrxTypeActivity extends BaseActivity implements CustomPaymentTrxTypeFragment.CPTrxTypeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.activity_cp_trx_type);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.cp_trx_type_container, new CustomPaymentTrxTypeFragment()).commit();
        }
    }

    @Override
    public void onBackBtnClick() {
        finish();
        TransitionUtils.startActivityTransition(this, TransitionUtils.RIGHT_TO_LEFT);
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }
}
