package com.allaza.ivendpos.transaction.idtechIntegration;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.TransitionUtils;

/**
 * ID TECH card reader profile (opened from the hardware settings when the reader switch is turned
 * on): whether the reader connects with its auto-config profile. Save stores the choice in
 * ProfileDatabase and returns RESULT_OK; back returns RESULT_CANCELED.
 */
public class IDTechConfigurationActivity extends BaseActivity implements View.OnClickListener {
    private SwitchCompat autoConfigSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.idtech_configuration_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title_txt);
        title.setText(IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText("IDTech_ReaderProfile", this, R.string.IDTech_ReaderProfile) : getString(R.string.IDTech_ReaderProfile));
        ((ImageButton) findViewById(R.id.saveButton)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.backButton)).setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        autoConfigSwitch = (SwitchCompat) findViewById(R.id.idtech_auto_config_switch);
        ProfileDatabase db = new ProfileDatabase(this);
        db.initializeDB();
        autoConfigSwitch.setChecked(db.getIsUseAutoConfigProfile());
        db.closeDB();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.saveButton) {
            ProfileDatabase db = new ProfileDatabase(this);
            db.initializeDB();
            db.setIsUseAutoConfigProfile(autoConfigSwitch.isChecked());
            db.closeDB();
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
        TransitionUtils.startActivityTransition(this, TransitionUtils.RIGHT_TO_LEFT);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
