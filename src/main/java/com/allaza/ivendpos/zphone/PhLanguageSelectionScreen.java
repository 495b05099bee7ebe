/*
 * Shows the language names from R.array.LanguagesArray in a list, preselecting the position stored
 * under LanguageSelPosition. On save it returns the chosen language's code and list position to
 * the calling activity. The code is looked up in a fixed name-to-code map by the exact display
 * string at the selected position. Both the toolbar back button and the system back key close the
 * screen without setting a result.
 */
package com.allaza.ivendpos.zphone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.LanguageAdapter;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Activity Class which used to display the list of supported languages
 */
public class PhLanguageSelectionScreen extends BaseActivity implements View.OnClickListener {

    /**
     * Tracks which row is selected; its initial selection comes from the stored position.
     */
    private LanguageAdapter lAdapter;
    /**
     * Holds the display names in resource order; a list index selects the name used as the map
     * key.
     */
    private ArrayList<String> langArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.activity_languages);
        initToolbar();
        initializeUIComponents();
    }

    /**
     * Method used to initialize the toolbar
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            title.setText(IvendPOSApp.getCustomLangText("Common_Language", this, R.string.Common_Language));
        } else {
            title.setText(getResources().getString(R.string.Common_Language));
        }
        CommonMethods.setFortDisplayBold(this,title);
        ImageButton saveButton = (ImageButton) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * Method used to initialize the view class
     */
    private void initializeUIComponents() {
        ListView lv = (ListView) findViewById(R.id.lv_language);
        String[] languages = this.getResources().getStringArray(R.array.LanguagesArray);
        langArrayList = new ArrayList<>(Arrays.asList(languages));
        // If no position has been saved yet, the first entry in the array is preselected.
        lAdapter = new LanguageAdapter(this, langArrayList, AppSharedPreferences.getInt("LanguageSelPosition", 0));
        lv.setAdapter(lAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
            case R.id.saveButton:
                onSaveBtnClick();
                break;
        }
    }

    /**
     * Returns the selected language code and position as the activity result and closes the screen
     */
    private void onSaveBtnClick() {
        // A new map is built on each save; its keys must match the array strings exactly, or get()
        // returns null for the code.
        HashMap<String, String> hcLangHashmap = hardCodedLangCodeHashmap();
        Intent langResultIntent = new Intent();
        // For example, if the entry at the selected position is "French", the extra
        // SelectedLanguageCode is "fr".
        langResultIntent.putExtra("SelectedLanguageCode", hcLangHashmap.get(langArrayList.get(lAdapter.getSelectedItemPositionList())));
        // The position is returned too, so the caller can store it and preselect the same row next
        // time.
        langResultIntent.putExtra("SelectedLanguagePosition", lAdapter.getSelectedItemPositionList());
        langResultIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        setResult(RESULT_OK, langResultIntent);
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }


    private void onBackBtnClick() {
        // No result is set, so the caller receives the activity default, RESULT_CANCELED.
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * Maps the language display names to their language codes
     *
     * @return hashMap
     */
    private HashMap<String, String> hardCodedLangCodeHashmap() {
        // Keys are display names as they appear in LanguagesArray, and values are the codes
        // returned to the caller.
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("English", "en");
        hashmap.put("Latin American Spanish", "es");
        hashmap.put("German", "de");
        hashmap.put("French", "fr");
        hashmap.put("Italian", "it");
        hashmap.put("Arabic", "iw");
        hashmap.put("Portuguese", "pt");
        hashmap.put("Simplified Chinese", "zh");
        hashmap.put("Swedish", "sv");
        hashmap.put("Korean", "ko");
        hashmap.put("Spanish (Spain)", "ca");
        hashmap.put("Polish", "pl");
        hashmap.put("Dutch", "nl");
        hashmap.put("Russian", "ru");
        // Custom falls back to the English code, so it yields "en" just like English does.
        hashmap.put("Custom", "en");
        return hashmap;
    }


    @Override
    public void onBackPressed() {
        // Routes the system back key through the same close path and animation as the toolbar back
        // button.
        onBackBtnClick();
    }

}
