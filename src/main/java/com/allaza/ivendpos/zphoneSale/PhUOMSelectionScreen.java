/*
 * Offers the units of measure loaded for an item and returns the selected InvUOM to the starting
 * screen. onCreate reads three keys from the intent. The UOM key and the inventory UOM key decide
 * what the helper loads, and the alternate UOM key picks the row to preselect. The back arrow and
 * hardware back return the adapter's row as "InvUOMObj", or RESULT_CANCELED when no row is
 * selected, while the toolbar Cancel button closes without setting a result.
 */
package com.allaza.ivendpos.zphoneSale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.UOMSelectionAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.InvUOM;
import com.allaza.ivendpos.dbhelper.ItemEditDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;

public class PhUOMSelectionScreen extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView title;
    private Button saveButton;
    private ImageButton backButton;
    /**
     * Together with inventoryUOMKey, sent to getUOMDetails to choose the list.
     */
    private String uomKey;
    /**
     * Compared with each row's alternate UOM key to find the row to mark as selected.
     */
    private String alternateUOMKey;
    private String inventoryUOMKey;
    private ListView uomSelectionListView;
    private ArrayList<InvUOM> uomSelectionDetails;
    private UOMSelectionAdapter uomSelectionAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(PhUOMSelectionScreen.this);
        if (PhUOMSelectionScreen.this.getIntent() != null) {
            uomKey = getIntent().getStringExtra("UOMKey");
            alternateUOMKey = getIntent().getStringExtra("AlternateUOMKey");
            inventoryUOMKey = getIntent().getStringExtra("InventoryUOMKey");
        }
        setContentView(R.layout.uom_selection_layout);
        initToolbar();
        initializeUIComponents();
    }

    private void initToolbar(){
        toolbar= findViewById(R.id.customer_edit_toolbar);
        title= findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            // With custom text enabled the title comes from the custom language lookup under
            // "UOMSelection"; otherwise the string resource is used.
            title.setText(IvendPOSApp.getCustomLangText("UOMSelection",PhUOMSelectionScreen.this,R.string.UOMSelection));
        } else {
            title.setText(getResources().getString(R.string.UOMSelection));
        }
        saveButton=findViewById(R.id.saveButton);
        saveButton.setTransformationMethod(null);
        if (IvendPOSApp.isCustomTextNeeded) {
            // The toolbar's save button is labelled Cancel here and wired to onCancelBtnClick.
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Cancel",PhUOMSelectionScreen.this,R.string.Common_Cancel));
        } else {
            saveButton.setText(getResources().getString(R.string.Common_Cancel));
        }
        CommonMethods.setFortDisplayBold(PhUOMSelectionScreen.this,title, saveButton);
        saveButton.setCompoundDrawables(null,null,null,null);
        saveButton.setOnClickListener(this);
        backButton=toolbar.findViewById(R.id.back_btn_clear_cancel_toolbar);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        // The custom title view shows the heading, so the action bar's title and home affordance
        // are disabled.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    private void initializeUIComponents() {
        ItemEditDBHelper itemEditDBHelper = new ItemEditDBHelper();
        itemEditDBHelper.open();
        uomSelectionDetails = itemEditDBHelper.getUOMDetails(uomKey, inventoryUOMKey);
        // The helper is closed as soon as the query returns; the rows are kept in
        // uomSelectionDetails.
        itemEditDBHelper.close();
        int selectedUOMPosition = -1;
        // A null or empty list skips the search and leaves the selection at -1.
        if (uomSelectionDetails != null && uomSelectionDetails.size() > 0) {
            for (int index = 0; index < uomSelectionDetails.size(); index++) {
                // Case-insensitive, first match wins. A null alternateUOMKey never matches,
                // because equalsIgnoreCase(null) is false, so no row is preselected.
                if (uomSelectionDetails.get(index).getAlternateUOMKey().equalsIgnoreCase(alternateUOMKey)) {
                    selectedUOMPosition = index;
                    break;
                }
            }
        }
        uomSelectionListView = findViewById(R.id.lv_UOMSelection);
        uomSelectionAdapter = new UOMSelectionAdapter(PhUOMSelectionScreen.this, uomSelectionDetails, selectedUOMPosition);
        uomSelectionListView.setAdapter(uomSelectionAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_clear_cancel_toolbar:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onCancelBtnClick();
                break;
        }
    }

    private void onCancelBtnClick() {
        // No setResult call here, so the caller receives RESULT_CANCELED and no InvUOMObj.
        this.finish();
        if (CommonMethods.isRTL(PhUOMSelectionScreen.this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    private void onBackBtnClick() {
        // -1 is the adapter's "no row selected" value; only a real position produces RESULT_OK.
        if (uomSelectionAdapter.getLvItemPosition() != -1) {
            Intent intent = new Intent();
            // The caller reads the selected InvUOM back from the result intent under the key
            // "InvUOMObj".
            intent.putExtra("InvUOMObj", uomSelectionDetails.get(uomSelectionAdapter.getLvItemPosition()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        // The result is set before finish so it reaches the caller. The exit animation is chosen
        // afterwards, mirrored for right-to-left layouts.
        finish();
        if (CommonMethods.isRTL(PhUOMSelectionScreen.this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset here and raised again by onWindowFocusChanged once the window has focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Set when the app was backgrounded from this screen; on return,
        // launchLoginScreenOnRestart is called.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(PhUOMSelectionScreen.this);
        }
    }

    @Override
    protected void onPause() {
        // The flag is raised only when isApplicationBroughtToBackground reports true, before the
        // superclass pause runs.
        if (CommonMethods.isApplicationBroughtToBackground(PhUOMSelectionScreen.this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else {
            if (CommonMethods.isApplicationBroughtToBackground(PhUOMSelectionScreen.this)) {
                IvendPOSApp.checkToLaunchTaskTopActivity = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back confirms the selection through the same path as the toolbar arrow.
        onBackBtnClick();
    }
}
