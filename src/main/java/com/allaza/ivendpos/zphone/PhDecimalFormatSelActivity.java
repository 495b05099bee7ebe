/*
 * Lists the decimal formats from the DecimalFormatArray resource and returns the chosen one to the
 * caller. onCreate preselects the entry matching the incoming "DecimalFormat" extra and passes the
 * list and that position to a LanguageAdapter. The toolbar back button then reads the adapter's
 * selected position and returns that entry under the same "DecimalFormat" extra with RESULT_OK.
 */
package com.allaza.ivendpos.zphone;

import android.app.Activity;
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
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.StringUtils;
import com.allaza.ivendpos.utility.TransitionUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class shows the list of available decimal formats and returns
 * the selected one to the calling screen.
 */
public class PhDecimalFormatSelActivity extends BaseActivity implements View.OnClickListener {

    private ListView decimalFormatListView;
    private ArrayList<String> decimalFormatArray;
    private LanguageAdapter lAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languages);
        String selectedDecimalFormat = null;
        if (getIntent() != null) {
            selectedDecimalFormat = getIntent().getStringExtra("DecimalFormat");
        }
        initToolbar();
        decimalFormatListView = (ListView) findViewById(R.id.lv_language);
        String[] decimalFormat = getResources().getStringArray(R.array.DecimalFormatArray);
        decimalFormatArray = new ArrayList<>(Arrays.asList(decimalFormat));
        // The position defaults to 0. When the extra is missing, empty, or matches no entry, the
        // first format in the array starts selected.
        int selectedPos = 0;
        if (!StringUtils.isNullOrEmpty(selectedDecimalFormat)) {
            if (!CommonUtils.isListEmptyOrNull(decimalFormatArray)) {
                for (int i = 0; i < decimalFormatArray.size(); i++) {
                    // The comparison ignores case, and the loop stops at the first match, so if
                    // the array holds duplicates the earliest one is selected.
                    if (decimalFormatArray.get(i).equalsIgnoreCase(selectedDecimalFormat)) {
                        selectedPos = i;
                        break;
                    }
                }
            }
        }
        // The adapter holds the current selection, and onBackBtnClick reads it back through
        // getSelectedItemPositionList.
        lAdapter = new LanguageAdapter(this, decimalFormatArray, selectedPos);
        decimalFormatListView.setAdapter(lAdapter);
    }

    /**
     * This method is used for initialize layout and set title to toolbar and
     * set click listener event to back button
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        TextView title = (TextView) findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            String focusOutSettingsText =
                    IvendPOSApp.getCustomLangText("Setup_DecimalFormat", this, R.string.Setup_DecimalFormat);
            title.setText(focusOutSettingsText);
        } else {
            title.setText(getResources().getString(R.string.Setup_DecimalFormat));
        }
        CommonMethods.setFortDisplayBold(this, title);
        ((ImageButton) findViewById(R.id.saveButton)).setVisibility(View.GONE);
        ((ImageButton) toolbar.findViewById(R.id.backButton)).setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        switch (viewID) {
            case R.id.backButton:
                onBackBtnClick();
                break;
        }
    }

    /**
     * This method performs actions for back button click
     */
    private void onBackBtnClick() {
        // A result is returned only when the adapter exists and reports a position other than -1;
        // otherwise the click does nothing and the screen stays open. The position indexes
        // decimalFormatArray, the same list the adapter was built from.
        if (lAdapter != null && lAdapter.getSelectedItemPositionList() != -1) {
            Intent mBackIntent = new Intent();
            mBackIntent.putExtra("DecimalFormat", decimalFormatArray.get(lAdapter.getSelectedItemPositionList()));
            setResult(Activity.RESULT_OK, mBackIntent);
            finish();
            // The transition is started right after finish so it applies to this screen's closing.
            TransitionUtils.startActivityTransition(this, false);
        }
    }
}
