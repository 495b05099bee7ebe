/*
 * Lets the user pick a gift certificate transaction type from a list and hands the chosen list
 * position back to the calling screen. The incoming "GCTrxType" seeds the adapter, and the adapter
 * holds the selection until the back button or the hardware back key reads it. Position 2 is
 * returned only when the incoming "IsRefundable" extra is 1; otherwise an alert is shown and the
 * screen stays open. The toolbar button labelled Cancel closes without setting a result. The
 * lifecycle hooks share app-wide flags with the other screens so that returning from the
 * background can send the user to the login screen.
 */
package com.allaza.ivendpos.zphoneSale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.GCTrxTypeSelectionAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

public class PhGCTypeSelectionScreen extends BaseActivity implements View.OnClickListener {
    private ListView gcTypeListView;
    private int gcTrxType, isRefundable;
    private GCTrxTypeSelectionAdapter gcTrxTypeSelectionAdapter;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private Button saveButton;

    private ImageButton backButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        if (getIntent() != null) {
            // A missing extra gives -1, and that value goes to the adapter unchanged.
            gcTrxType = getIntent().getIntExtra("GCTrxType", -1);
            // A missing extra gives -1, which fails the check for 1 in onBackBtnClick, so position
            // 2 is refused.
            isRefundable = getIntent().getIntExtra("IsRefundable", -1);
        }
        // The layout must be set before initToolbar and initializeUIComponents, because both look
        // up views with findViewById.
        setContentView(R.layout.gift_certificate_trx_type);
        initToolbar();
        initializeUIComponents();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("ItemEdit_GCType", this, R.string.ItemEdit_GCType));
        } else {
            titleToolbar.setText(getResources().getString(R.string.ItemEdit_GCType));
        }

        saveButton = (Button) findViewById(R.id.saveButton);
        // Clearing the transformation method keeps the label in the case the string has, rather
        // than any case change the theme applies.
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded) {
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Cancel", this, R.string.Common_Cancel));
        } else {
            saveButton.setText(getResources().getString(R.string.Common_Cancel));
        }

        CommonMethods.setFortDisplayBold(PhGCTypeSelectionScreen.this, titleToolbar, saveButton);
        // Removes any icons from the button so only the text label shows.
        saveButton.setCompoundDrawables(null, null, null, null);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        setSupportActionBar(toolbar);
        // The built-in title is hidden because titleToolbar shows the title. Home and up are
        // disabled so that leaving goes through the custom back button.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        gcTypeListView = (ListView) findViewById(R.id.gcTrxTypeListView);
        gcTrxTypeSelectionAdapter = new GCTrxTypeSelectionAdapter(this, gcTrxType);
        gcTypeListView.setAdapter(gcTrxTypeSelectionAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onCancelBtnClick();
                break;
            default:
                break;
        }
    }

    private void onCancelBtnClick() {
        // The transition override directly follows finish() so it applies to this close. RTL
        // layouts use the mirrored slide directions.
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    private void onBackBtnClick() {
        // The adapter keeps the row the user last chose. This method reads it only when leaving.
        int lvItemPosition = gcTrxTypeSelectionAdapter.getLvItemPosition();
        //Position 2 (cashback) can only be selected when the item is refundable
        if (lvItemPosition == 2) {
            if (isRefundable == 1) {
                goBackToPreviewActivity(lvItemPosition);
            } else {
                // The alert pairs a string resource with its custom-text key, like the title does.
                // No result is set and the activity stays open.
                showAlert(R.string.Alert_Dialog_Title_Txt, "Alert_Dialog_Title_Txt", R.string.ItemEdit_CashbackError, "ItemEdit_CashbackError", null);
            }
        } else {
            goBackToPreviewActivity(lvItemPosition);
        }

    }

    private void goBackToPreviewActivity(int lvItemPosition) {
        Intent i = new Intent();
        // The chosen list position itself is the value returned under "GCTrxType", not a separate
        // type code.
        i.putExtra("GCTrxType", lvItemPosition);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The result must be set before finish() for the caller to receive it.
        setResult(Activity.RESULT_OK, i);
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
        // Clears the app-wide flag while this screen is resumed. onWindowFocusChanged sets it
        // again once the window gains focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is set in onPause or onWindowFocusChanged when the app went to the background,
        // so coming back restarts at the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // The background check runs before super.onPause().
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
        // Routing the back key through onBackBtnClick means it returns the selection. When
        // position 2 is refused, the screen stays open.
        onBackBtnClick();
    }
}
