/*
 * Shows the list of transaction types and lets the user mark which ones filter a preview, then
 * hands the marks back to the activity that started it. onCreate reads an int array under
 * "SelectedFilter" from the launching intent and builds the toolbar. It then passes that array to
 * TransactionTypeAdapter, whose getLvItemPosition array serves as the working selection. The
 * toolbar's save button is relabelled as a clear action that zeroes the marks in place. Back, from
 * the toolbar button or the system key, returns that array under the same key with RESULT_OK. The
 * lifecycle overrides only toggle shared IvendPOSApp flags that decide whether the login screen is
 * relaunched on restart.
 */
package com.allaza.ivendpos.zPhonePreviewTransaction;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.TransactionTypeAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

public class PhPreviewTransactionType extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView titleToolbar;
    private ListView lvTransactionType;

    /**
     * Stays null when the launching intent has no extras or no "SelectedFilter" entry, and in that
     * case is passed to the adapter as null.
     */
    private int[] selectedPosition;

    private ImageButton backButton;

    private Button saveButton;

    private TransactionTypeAdapter transactionSelectionAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonMethods.forceRTLIfSupported(this);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            selectedPosition = bundle.getIntArray("SelectedFilter");
        }
        // The layout has to be set before the two init methods, because both look up views with
        // findViewById, which finds nothing until a content view exists.
        setContentView(R.layout.transactiontype_rightfragment);

        intiToolBarAndNavDrawer();

        initializeComponents();
    }

    private void intiToolBarAndNavDrawer() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);

        titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Transaction_TransactionType", this, R.string.Transaction_TransactionType));
        }

        else {
            titleToolbar.setText(getResources().getString(R.string.Transaction_TransactionType));
        }

        CommonMethods.setFortDisplayBold(this, titleToolbar);

        saveButton = (Button) findViewById(R.id.saveButton);
        // Clearing the transformation method drops the button's default all-caps rendering, so the
        // label shows in the case it was written.
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded) {
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", this, R.string.Common_Clear));
        }

        else {
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        }
        // Removing the compound drawables leaves the button as plain text, matching its use as a
        // clear action.
        saveButton.setCompoundDrawables(null, null, null, null);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        // The action bar calls below only work once the toolbar is installed as the support action
        // bar. Title and home/up are turned off because the layout provides its own title text and
        // back button.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeComponents() {
        lvTransactionType = (ListView) findViewById(R.id.lv_transactiontype);

        String[] tempTransTypeArray;

        if (IvendPOSApp.isCustomTextNeeded) {
            //Custom language Text changes
            tempTransTypeArray = IvendPOSApp.getCustomLangTransactionsTypeArray(this);
            // The custom-language array can come back null, so the bundled string array is the
            // fallback and the adapter always gets labels.
            if (tempTransTypeArray == null)
                tempTransTypeArray = getResources().getStringArray(R.array.transactionsTypeArray);
        }

        else {
            tempTransTypeArray = getResources().getStringArray(R.array.transactionsTypeArray);
        }

        transactionSelectionAdapter = new TransactionTypeAdapter(this, tempTransTypeArray, selectedPosition);


        lvTransactionType.setAdapter(transactionSelectionAdapter);
    }

    /**
     * Resource ids are not compile-time constants in every build setup, which is what the lint
     * suppression on this switch covers.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onClearBtnClick();
                break;
        }
    }

    private void onBackBtnClick() {
        Intent intent = new Intent();
        // Sends back the adapter's current array, so clears and selections made in the list reach
        // the caller under the key the input arrived with.
        intent.putExtra("SelectedFilter", transactionSelectionAdapter.getLvItemPosition());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        setResult(RESULT_OK, intent);
        finish();

        // overridePendingTransition right after finish sets the exit animation. Its slide
        // direction is mirrored for right-to-left languages.
        boolean currentLanguage_RTL =  CommonMethods.isRTL(this);

        if(currentLanguage_RTL)
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        else
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);

    }

    private void onClearBtnClick() {
        // The loop writes 0 into each element of the array the adapter returns, so the reset
        // happens in place. For example, [1,0,1] becomes [0,0,0], and a later back returns
        // [0,0,0].
        if (transactionSelectionAdapter.getLvItemPosition() != null) {
            for (int i = 0; i < transactionSelectionAdapter.getLvItemPosition().length; i++) {
                transactionSelectionAdapter.getLvItemPosition()[i] = 0;
            }
            transactionSelectionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onWindowFocusChanged, which sets this flag true again whenever the window
        // regains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is set in onPause or on focus loss when the app went to the background, so
        // returning from the background routes through the login-screen check.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // The background check runs before super.onPause.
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
        }
        else {
            if (CommonMethods.isApplicationBroughtToBackground(this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the toolbar button, so a result is set either
        // way.
        onBackBtnClick();
    }
}
