/*
 * Shows a screen where the user edits an email subject and message, loaded from and saved to app
 * shared preferences under "EmailSubject" and "EmailMessage". onCreateView inflates the layout and
 * sets up the toolbar, which wires the save and back buttons to onClick. It then fills the two
 * fields from the stored values and sets the labels' fonts and text. Save writes both fields and
 * pops the fragment back stack, while back pops it without writing anything.
 */
package com.allaza.ivendpos.applicationSettings;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;

public class EmailConfigurationFragment extends Fragment implements View.OnClickListener {

    private View viewer;
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private TextView title;
    private ImageButton backButton, saveButton;
    private EditText subjectText,messageText;


    public EmailConfigurationFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        viewer = inflater.inflate(R.layout.configuration_email_config_layout, container, false);
        // initToolbar must run after viewer is assigned, because it looks up the toolbar, title
        // and buttons inside that inflated view.
        initToolbar();



        subjectText = (EditText) viewer.findViewById(R.id.subjectEditTxt);
        messageText = (EditText) viewer.findViewById(R.id.messageEditTxt);
        CommonMethods.setFortRegular(getActivity(), subjectText, messageText);

        // A stored value is applied only when it is non-empty, so a missing or empty preference
        // leaves whatever text the layout provides.
        if (!(AppSharedPreferences.getString("EmailSubject", "")).equals(""))
        {
            subjectText.setText(AppSharedPreferences.getString("EmailSubject", ""));
        }
        if (!(AppSharedPreferences.getString("EmailMessage", "")).equals(""))
        {
            messageText.setText(AppSharedPreferences.getString("EmailMessage", ""));
        }


        setCustomTxt(viewer);
        return viewer;
    }


    /**
     * The host activity is cast to AppCompatActivity, so hosting this fragment in any other
     * activity type throws ClassCastException. The layout's toolbar becomes the action bar with
     * its built-in title and home controls hidden, because the title is shown in a separate
     * TextView.
     */
    private void initToolbar() {

        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);

        title = (TextView) viewer.findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded)
        {
            title.setText(IvendPOSApp.getCustomLangText("Setup_EmailConfiguration", getActivity(),
                    R.string.Setup_EmailConfiguration));
        }
        else
        {
            title.setText(getResources().getString(R.string.Setup_EmailConfiguration));
        }

        CommonMethods.setFortDisplayBold(getActivity(), title);
        saveButton = (ImageButton) viewer.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        // The back button is looked up inside the toolbar, while the save button is looked up in
        // the whole fragment view.
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);

    }

    @Override
    public void onClick(View v) {

        // Only the back and save buttons register this fragment as their listener, so any other id
        // falls through to the default case.
        switch (v.getId())
        {

            case R.id.backButton:
                onBackBtnClick();
                break;

            case R.id.saveButton:
                onSaveButtonClick();
                break;


            default:
                break;
        }
    }


    private void onBackBtnClick() {
        CommonMethods.hideSoftKeyboard(getActivity());
        getActivity().getFragmentManager().popBackStack();
    }

    private void onSaveButtonClick() {
        CommonMethods.hideSoftKeyboard(getActivity());
        // Both fields are saved as typed, including empty text. An empty value is then skipped by
        // the non-empty checks the next time the screen is built.
        AppSharedPreferences.putString("EmailSubject", subjectText.getText().toString());
        AppSharedPreferences.putString("EmailMessage", messageText.getText().toString());
        getActivity().getFragmentManager().popBackStack();
    }


    /**
     * These local TextViews shadow the EditText fields of the same name and are the captions above
     * the inputs. Fonts are always applied, but captions take custom-language text only when
     * IvendPOSApp.isCustomTextNeeded is set.
     */
    private void setCustomTxt(View view)
    {
        TextView subjectText = (TextView) view.findViewById(R.id.subject_string);
        TextView messageText = (TextView) view.findViewById(R.id.message_string);

        CommonMethods.setFortRegular(getActivity(), subjectText, messageText);
        if (IvendPOSApp.isCustomTextNeeded)
        {
            IvendPOSApp.setCustomLangText("Subject_Txt", subjectText);
            IvendPOSApp.setCustomLangText("Message_Txt", messageText);
        }
    }
}
