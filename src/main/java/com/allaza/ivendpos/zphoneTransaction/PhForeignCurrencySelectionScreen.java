/*
 * Lets the user pick one foreign currency exchange rate from the rows stored in the database, with
 * the row whose key matches the caller's "ExchangeRateKey" extra selected at the start. The chosen
 * row lives in the adapter as a list position. The Clear button resets that position to -1. The
 * toolbar back button reads it and finishes with RESULT_OK plus that row's key, currency id and
 * buy rate, or with RESULT_CANCELED when nothing is chosen. The lifecycle callbacks set static
 * flags on IvendPOSApp that are shared with the app's other screens and decide whether the login
 * screen is launched on restart.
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
import com.allaza.ivendpos.adapter.ForeignCrSelectionAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.ExchangeRate;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class PhForeignCurrencySelectionScreen extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView title;
    private ImageButton backButton;
    private Button saveButton;
    private ForeignCrSelectionAdapter curencySelAdapter;
    private String exchangeRateKey;
    private ListView listViewForeignCrSel;
    private ArrayList<ExchangeRate> exchangeRateDet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra stays null when the caller did not send it, and then no row matches during
        // preselection.
        if (getIntent() != null) {
            exchangeRateKey = getIntent().getStringExtra("ExchangeRateKey");
        }
        // Called before setContentView so the layout is inflated only after the direction call has
        // run.
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.foreign_currency_sel_layout);
        initToolbar();
        initializeUIComponents();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        title = findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            // isCustomTextNeeded chooses between the custom-language text for the key and the
            // bundled string resource; the button label below follows the same rule.
            title.setText(IvendPOSApp.getCustomLangText("Payment_ForeignCurrencyType", this, R.string.Payment_ForeignCurrencyType));
        } else {
            title.setText(getResources().getString(R.string.Payment_ForeignCurrencyType));
        }
        saveButton = findViewById(R.id.saveButton);
        // With no transformation method, the label keeps its own letter case instead of the
        // button's default all-caps display.
        saveButton.setTransformationMethod(null);

        if (IvendPOSApp.isCustomTextNeeded) {
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear", this, R.string.Common_Clear));
        } else {
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        }

        saveButton.setCompoundDrawables(null, null, null, null);
        backButton = (ImageButton) toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        CommonMethods.setFortDisplayBold(this, title);

        // The toolbar becomes the action bar with its home, up and built-in title hidden, because
        // the title TextView above shows the text.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initializeUIComponents() {
        listViewForeignCrSel = (ListView) findViewById(R.id.listViewForeignCrSel);

        //Get Exchange Rate from database
        AddProductTransactionDBHelper dbHelper = new AddProductTransactionDBHelper();
        dbHelper.open();
        // The list is kept in a field because adapter positions index straight into it when the
        // result is built.
        exchangeRateDet = dbHelper.getPmtExchangeRateDetails();
        dbHelper.close();

        //Initially set the selected position of List view
        int selectedPosition = -1;
        if (exchangeRateDet != null && exchangeRateDet.size() > 0) {
            for (int i = 0; i < exchangeRateDet.size(); i++) {
                // The first match wins: for keys [A, B, C] and an extra of B the loop stops with
                // selectedPosition 1. A null extra never equals a row key, so the value stays -1.
                if (exchangeRateDet.get(i).getExchangeRateKey().equals(exchangeRateKey)) {
                    selectedPosition = i;
                    break;
                }
            }

        }
        curencySelAdapter = new ForeignCrSelectionAdapter(PhForeignCurrencySelectionScreen.this, exchangeRateDet, selectedPosition);
        listViewForeignCrSel.setAdapter(curencySelAdapter);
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
        // Setting -1 and notifying the adapter makes the list rebind its rows with none shown as
        // selected; the screen stays open.
        curencySelAdapter.setLvItemPosition(-1);
        curencySelAdapter.notifyDataSetChanged();
    }

    private void onBackBtnClick() {
        // The adapter's position is an index into exchangeRateDet, the same list the adapter was
        // built from.
        int checkListItemPosition = curencySelAdapter.getLvItemPosition();
        if (checkListItemPosition != -1) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("ExchangeRateKey", exchangeRateDet.get(checkListItemPosition).getExchangeRateKey());
            resultIntent.putExtra("CurrencyId", exchangeRateDet.get(checkListItemPosition).getCurrencyId());
            resultIntent.putExtra("BuyRate", exchangeRateDet.get(checkListItemPosition).getBuyRate());
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            setResult(RESULT_OK, resultIntent);
            finish();
            // The exit animation is set right after finish, and its slide direction is mirrored
            // for right-to-left layouts.
            if (CommonMethods.isRTL(PhForeignCurrencySelectionScreen.this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        } else {
            // With no selection the caller gets RESULT_CANCELED and no data.
            setResult(RESULT_CANCELED, null);
            finish();
            if (CommonMethods.isRTL(PhForeignCurrencySelectionScreen.this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume clears this flag and onWindowFocusChanged sets it again once the window gains
        // focus, so it is true only while this screen holds focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            // The flag is set in onPause or on focus loss when the app went to the background;
            // returning from the background may therefore send the user to the login screen.
            CommonMethods.launchLoginScreenOnRestart(PhForeignCurrencySelectionScreen.this);
        }
    }

    @Override
    protected void onPause() {
        // The background check runs before super.onPause.
        if (CommonMethods.isApplicationBroughtToBackground(PhForeignCurrencySelectionScreen.this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else if (CommonMethods.isApplicationBroughtToBackground(PhForeignCurrencySelectionScreen.this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }
}
