/*
 * Shows the gift card types read from the database so the user can pick one and hand it back to
 * the calling screen. No starting position is passed to the adapter, unlike the currency screen.
 * The adapter holds the chosen position, and Clear sets it to -1. Both the toolbar back button and
 * the system back key go to onBackBtnClick. That method finishes with RESULT_OK plus the row's id,
 * product key, type and description, or with RESULT_CANCELED when the position is -1. The
 * lifecycle callbacks share the same static IvendPOSApp flags that control launching the login
 * screen after the app returns from the background.
 */
package com.allaza.ivendpos.zphoneTransaction;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.GiftCardCertificateAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.GiftCardCertificate;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class PhGiftCardTypeScreen extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView title;
    private ImageButton backButton;
    private Button saveButton;

    private GiftCardCertificateAdapter giftCardCetAdapter;

    private ListView lvGiftCardType;
    private ArrayList<GiftCardCertificate> giftCardDetails;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The direction call comes before setContentView so the layout is inflated only after it
        // has run.
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.activity_giftcardtype_rightfragment);
        initToolbar();
        initializeUIComponents();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        title = (TextView) findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            // The custom-language text is used when IvendPOSApp.isCustomTextNeeded is set,
            // otherwise the string resource; the button label follows the same rule.
            title.setText(IvendPOSApp.getCustomLangText("Payment_GiftCardType", this, R.string.Payment_GiftCardType));
        } else {
            title.setText(getResources().getString(R.string.Payment_GiftCardType));
        }
        CommonMethods.setFortDisplayBold(this, title);

        saveButton = (Button) findViewById(R.id.saveButton);
        // A null transformation method shows the label in its own case rather than the button's
        // default all-caps style.
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded) {
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", this, R.string.Common_Clear));
        } else {
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        }

        saveButton.setCompoundDrawables(null, null, null, null);
        // The view with id saveButton is labelled Clear here, and onClick sends it to
        // onClearBtnClick.
        saveButton.setOnClickListener(this);

        backButton = findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);

        // The built-in title, home and up items are hidden, so only the custom title TextView and
        // buttons show on the toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        lvGiftCardType = (ListView) findViewById(R.id.lv_gift_cardtype);

        //Get gift card types from database
        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        // The list is kept in a field because the adapter's selected position indexes into it when
        // the result is returned.
        giftCardDetails = dbHelper.getGiftTypeDetails();
        dbHelper.close();
        giftCardCetAdapter = new GiftCardCertificateAdapter(PhGiftCardTypeScreen.this, giftCardDetails);
        lvGiftCardType.setAdapter(giftCardCetAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onClearBtnClick();
                break;
        }
    }

    private void onClearBtnClick() {
        // -1 marks no selection; notifying the adapter rebinds the rows so none appears selected,
        // and the screen stays open.
        giftCardCetAdapter.setLvItemPosition(-1);
        giftCardCetAdapter.notifyDataSetChanged();
    }

    private void onBackBtnClick() {
        // The index refers to giftCardDetails, the list the adapter was created with.
        int checkListItemPosition = giftCardCetAdapter.getLvItemPosition();
        if (checkListItemPosition != -1) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("Id", giftCardDetails.get(checkListItemPosition).getId());
            resultIntent.putExtra("ProductKey", giftCardDetails.get(checkListItemPosition).getProductKey());
            resultIntent.putExtra("GCType", giftCardDetails.get(checkListItemPosition).getGiftCertificateType());
            resultIntent.putExtra("GCDescription", giftCardDetails.get(checkListItemPosition).getDescription());
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            setResult(RESULT_OK, resultIntent);
            finish();
            // The slide animation is applied after finish and is mirrored for right-to-left
            // layouts.
            if (CommonMethods.isRTL(PhGiftCardTypeScreen.this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        } else {
            // When nothing is chosen the caller receives RESULT_CANCELED with no data.
            setResult(RESULT_CANCELED, null);
            finish();
            if (CommonMethods.isRTL(PhGiftCardTypeScreen.this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is false from onResume until the window gains focus, when onWindowFocusChanged
        // sets it true.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is set in onPause or on focus loss when the app went to the background, so a
        // return to this screen can launch the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(PhGiftCardTypeScreen.this);
        }
    }

    @Override
    protected void onPause() {
        // The background check is made before super.onPause runs.
        if (CommonMethods.isApplicationBroughtToBackground(PhGiftCardTypeScreen.this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else if (CommonMethods.isApplicationBroughtToBackground(PhGiftCardTypeScreen.this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key returns a result in the same way as the toolbar back button, instead
        // of the default finish with no result.
        onBackBtnClick();
    }
}
