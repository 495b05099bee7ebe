/*
 * Lists the default product add modes and lets the user pick one, then returns the choice to the
 * calling activity. On creation it reads the stored mode index from the app's private preferences
 * under "ProductDefaultAddMode", using 1 when the key is absent, and hands it to the adapter,
 * which tracks the current selection. Both the toolbar back button and the system back key go
 * through onBackBtnClick. That method sends back the mode's display string and its position with
 * RESULT_OK. This screen reads the preference but never writes it.
 */
package com.allaza.ivendpos.zphone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.DefaultAddModeAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

public class DefaultProductAddModeScreen extends BaseActivity implements View.OnClickListener {

    /**
     * Preselected row index; onCreate overwrites it with the stored preference, so the initializer
     * only matters before that point.
     */
    private int selectedAddModePosition = 1;
    private DefaultAddModeAdapter defaultAddModeAdapter;

    private ImageButton backButton;
    private Button saveButton;
    private TextView title;
    private Toolbar toolbar;
    private ListView lvSalesPerson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_person);
        initToolbar();

        // Default Product Mode //
        selectedAddModePosition = getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getInt("ProductDefaultAddMode", 1);
        lvSalesPerson = findViewById(R.id.lv_sales_personItem_salesEditScreen);
        defaultAddModeAdapter = new DefaultAddModeAdapter(DefaultProductAddModeScreen.this, selectedAddModePosition);
        lvSalesPerson.setAdapter(defaultAddModeAdapter);
    }


    private void initToolbar() {
        toolbar = findViewById(R.id.customer_edit_toolbar);
        title = findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded)
            title.setText(IvendPOSApp.getCustomLangText("Setup_DefaultProductMode", this, R.string.Setup_DefaultProductMode));
        else
            title.setText(getResources().getString(R.string.Setup_DefaultProductMode));
        saveButton = findViewById(R.id.saveButton);
        // The save button is hidden rather than removed, so the toolbar layout keeps its space;
        // the selection is committed by going back instead.
        saveButton.setVisibility(View.INVISIBLE);
        CommonMethods.setFortDisplayBold(this, title);
        backButton = toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn_clear_cancel_toolbar) {
            onBackBtnClick();
        }
    }

    private void onBackBtnClick() {
        int selectedPosition = defaultAddModeAdapter.getLvItemPosition();
        // When the adapter returns -1, no result is set and finish is not called, so the screen
        // stays open on both back paths.
        if (selectedPosition != -1) {
            String[] arrDefaultProductModes = getResources().getStringArray(R.array.arrDefaultProductModes);
            Intent intent = new Intent();
            // The adapter's position must index the same arrDefaultProductModes array; a position
            // past its end would throw here.
            intent.putExtra("SelectedDefaultProductMode", arrDefaultProductModes[selectedPosition]);
            intent.putExtra("SelectedDefaultProductModePosition", selectedPosition);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            setResult(RESULT_OK, intent);
            finish();
            // The exit transition is set right after finish so it replaces the default animation,
            // and its slide directions are mirrored for right-to-left layouts.
            if (CommonMethods.isRTL(this))
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            else
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same handler, so it also returns the selection instead of
        // finishing with no result.
        onBackBtnClick();
    }

}
