/*
 * Edits the email subject and message kept in AppSharedPreferences under "EmailSubject" and
 * "EmailMessage". onCreate sets up the toolbar and then the two fields, each prefilled only when a
 * non-empty value is stored. Save hides the keyboard, stores both texts exactly as typed
 * (untrimmed and possibly empty) and finishes. Back, from the toolbar or the system key, hides the
 * keyboard and finishes without saving. Neither path sets an activity result.
 */
package com.allaza.ivendpos.zphone;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;

/**
 * This class shows screen is to configure email setting
 */
public class PhEmailConfigSceen extends BaseActivity implements View.OnClickListener {

    private EditText subjectText;
    private EditText messageText;
    /**
     * The toolbar, title and button views are kept as fields, but in this class they are used only
     * inside initToolbar.
     */
    private Toolbar toolbar;
    private TextView title;
    private ImageButton saveButton;
    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        setContentView(R.layout.configuration_email_config_layout);
        initToolbar();
        initializeUIComponents();
    }

    /**
     * This method is used for initialize layout and set title to toolbar and
     * set click listener event to back and save buttons
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        title = (TextView) findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            String emailSettingsText =
                    IvendPOSApp.getCustomLangText("Setup_EmailConfiguration", this, R.string.Setup_EmailConfiguration);
            title.setText(emailSettingsText);
        } else {
            title.setText(getResources().getString(R.string.Setup_EmailConfiguration));
        }
        CommonMethods.setFortDisplayBold(this, title);
        saveButton = (ImageButton) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * This method is used for getting references of all UI components
     */
    private void initializeUIComponents() {
        subjectText = (EditText) findViewById(R.id.subjectEditTxt);
        messageText = (EditText) findViewById(R.id.messageEditTxt);
        CommonMethods.setFortRegular(this, subjectText, messageText);
        // An empty stored value leaves the field with whatever text the layout gives it. Saving an
        // empty subject or message therefore leads the next visit to show the layout's text, not a
        // blank field.
        if (!AppSharedPreferences.getString("EmailSubject", "").equals("")) {
            subjectText.setText(AppSharedPreferences.getString("EmailSubject", ""));
        }
        if (!AppSharedPreferences.getString("EmailMessage", "").equals("")) {
            messageText.setText(AppSharedPreferences.getString("EmailMessage", ""));
        }
        setCustomText();
    }

    /*
       * (non-Javadoc)
       *
       * @see android.view.View.OnClickListener#onClick(android.view.View)
       */
    @Override
    public void onClick(View v) {
        // Only the save and back ids act; the default case ignores any other view.
        switch (v.getId()) {
            case R.id.saveButton:
                onSaveBtnClick();

                break;
            case R.id.backButton:
                onCancelBtnClick();

                break;

            default:
                break;
        }
    }

    /**
     * This method performs actions on Save Button Click
     */
    private void onSaveBtnClick() {
        // The keyboard is hidden before the screen closes. There is no validation, so empty or
        // whitespace-only text is saved as it is.
        CommonMethods.hideSoftKeyboard(this);
        AppSharedPreferences.putString("EmailSubject", subjectText.getText().toString());
        AppSharedPreferences.putString("EmailMessage", messageText.getText().toString());
        finish();
        // Called right after finish so the slide replaces the default closing animation. The
        // direction is mirrored for right-to-left layouts.
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * This method performs actions on back Button Click
     */
    private void onCancelBtnClick() {
        // Edits are discarded here, and the stored subject and message keep their previous values.
        CommonMethods.hideSoftKeyboard(this);
        finish();
        if (CommonMethods.isRTL(this)) {
            overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        } else {
            overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        }
    }

    /**
     * This method is used for setting custom text to various UI components
     */
    private void setCustomText() {
        // Both labels get the regular font. Their text is replaced from the "Subject_Txt" and
        // "Message_Txt" keys only when custom text is enabled.
        TextView subjectLabelText = (TextView) findViewById(R.id.subject_string);
        TextView messageLabelText = (TextView) findViewById(R.id.message_string);
        CommonMethods.setFortRegular(this, subjectLabelText, messageLabelText);
        if (IvendPOSApp.isCustomTextNeeded) {
            IvendPOSApp.setCustomLangText("Subject_Txt", subjectLabelText);
            IvendPOSApp.setCustomLangText("Message_Txt", messageLabelText);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // The system back key discards edits in the same way as the toolbar back button.
        onCancelBtnClick();
    }

}
