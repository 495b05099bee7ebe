/*
 * Presents a user-name and password form under a fingerprint-configuration title and verifies the
 * credentials against locally stored login data through LoginDataHelper. A successful check
 * outside demo mode loads the role's security rights into the shared IvendPOSApp singleton, which
 * then decides whether the login is allowed, before the fragment back stack is popped. Each
 * failure reason returned by the helper is shown as its own alert. The host activity must
 * implement OnConfigurationDataListener, which receives onFingerPrintSave(false) when the user
 * backs out. The save button runs the same path as a login attempt.
 */
package com.allaza.ivendpos.applicationSettings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseUI.BaseFragment;
import com.allaza.ivendpos.datamodule.SecSecurityRights;
import com.allaza.ivendpos.dbhelper.LoginDataHelper;
import com.allaza.ivendpos.interfacePkg.OnConfigurationDataListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

public class FingerPrintConfigFragment extends BaseFragment implements View.OnClickListener {

    private View viewer;
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private TextView title;
    /**
     * Set from the host activity in onAttach, so it stays null until the fragment is attached.
     */
    private OnConfigurationDataListener fingerPrintSelListener;
    private ImageButton backButton, saveButton;
    private EditText userNameEd;
    private EditText passwordEd;



    public FingerPrintConfigFragment() {
        // Required empty public constructor
    }
    /**
     * Attaching to an activity that does not implement OnConfigurationDataListener fails
     * immediately with a ClassCastException carrying a new message, rather than failing later on a
     * button press.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        try {
            fingerPrintSelListener = (OnConfigurationDataListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    context.toString() + " must implement wiFiPrinterSelection");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {




        getArguments();
        viewer = inflater.inflate(R.layout.fingerprint_config_layout, container, false);
        // Both setup steps read views from viewer, so they must run after the layout is inflated.
        initToolbar();

        initializeUIComponents();
        return viewer;
    }

    private void initToolbar() {

        // The host must be an AppCompatActivity, because the layout's toolbar is installed as its
        // support action bar with the default title and home controls hidden.
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) viewer.findViewById(R.id.customer_edit_toolbar);

        title = (TextView) viewer.findViewById(R.id.toolbar_title_txt);

        if (IvendPOSApp.isCustomTextNeeded)
        {
            title.setText(IvendPOSApp.getCustomLangText("Config_Finger_Print", getActivity(),
                    R.string.Config_Finger_Print));
        }
        else {
            title.setText(getResources().getString(R.string.Config_Finger_Print));
        }
        CommonMethods.setFortDisplayBold(getActivity(), title);
        saveButton = (ImageButton) viewer.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);

    }

    private void initializeUIComponents()
    {
        userNameEd = (EditText) viewer.findViewById(R.id.userNameEd);
        passwordEd = (EditText) viewer.findViewById(R.id.passwordEd);
        CommonMethods.setFortRegular(getActivity(), userNameEd, passwordEd);
        // Labels are set up after the input fields so that fonts and optional custom-language text
        // are applied to the captions in the same pass.
        setCustomText();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.backButton:
                onBackBtnClick();
                break;

            case R.id.saveButton:
                onSaveBtnClick();
                break;


            default:
                break;
        }
    }

    private void onSaveBtnClick()
    {
        onLoginBtnClick();
    }

    private void onBackBtnClick()
    {
        if (fingerPrintSelListener != null)
        {
            // The listener is told that nothing was saved before the fragment leaves the back
            // stack.
            fingerPrintSelListener.onFingerPrintSave(false);
        }

        popfragmentBack();
    }

    /**
     * Both fields must be non-blank after trimming; otherwise the blank-credential alert is shown
     * and no database helper is opened.
     */
    private void onLoginBtnClick()
    {
        if (!userNameEd.getText().toString().trim().equalsIgnoreCase(
                "")
                && !passwordEd.getText().toString().trim()
                .equalsIgnoreCase(""))
        {

            // The helper is opened here and closed either right after a verification result is
            // handled or at once when the primary tables hold no data.
            LoginDataHelper objLoginDataHelper = new LoginDataHelper();
            objLoginDataHelper.open();
            // When the primary tables hold no data, the user is asked to initialize first and no
            // credentials are checked.
            if (objLoginDataHelper.checkDataExistPrimeryTables())
            {

                String strHashedPassword = "";
                // This holds for every input that reaches here, since the trimmed values were
                // already non-empty.
                if (!(userNameEd.getText().toString()
                        .equals("")
                        || passwordEd.getText().toString()
                        .equals("")))
                {
                    HashMap<Boolean, String> result = null;
                    // Whether the stored password for this user is hashed decides the form
                    // compared. A hashed password is checked against the Base64 SHA-256 of the
                    // trimmed input, and any other password against the trimmed plain text.
                    if (objLoginDataHelper
                            .isPasswordHashed(userNameEd
                                    .getText()
                                    .toString().trim()))
                    {
                        strHashedPassword = sha256(passwordEd
                                .getText().toString().trim());
                        result = objLoginDataHelper
                                .verifyLoginData(
                                        userNameEd.getText()
                                                .toString().trim(),
                                        strHashedPassword);
                    }
                    else
                    {
                        result = objLoginDataHelper
                                .verifyLoginData(
                                        userNameEd.getText()
                                                .toString().trim(),
                                        passwordEd.getText()
                                                .toString().trim());
                    }
                    // The helper's result is keyed by success: a true key means the credentials
                    // matched, and a false key maps to a reason string.
                    if (result.keySet().contains(true))
                    {
                        if (!AppSharedPreferences.getBoolean(
                                "DemoMode", false))
                        {
                            // The role key is looked up from the user key stored in preferences
                            // under "LoginUserKey", and that role's rights then replace the
                            // singleton's rights map.
                            String secSecurityRoleKey = objLoginDataHelper
                                    .getSecurityRoleKey(AppSharedPreferences
                                            .getString(
                                                    "LoginUserKey",
                                                    ""));
                            getSecurityAccessRights(secSecurityRoleKey,
                                    objLoginDataHelper);
                        }

                        if (!AppSharedPreferences.getBoolean(
                                "DemoMode", false))
                        {
                            // Login is refused only when the rights map exists, contains entry
                            // "13" and that entry's access level is not 4. A missing map or a
                            // missing entry lets the login through.
                            if (IvendPOSApp.getSingletonObject()
                                    .getSecSecurityRightsMap() != null
                                    && IvendPOSApp
                                    .getSingletonObject()
                                    .getSecSecurityRightsMap()
                                    .containsKey("13")
                                    && IvendPOSApp
                                    .getSingletonObject()
                                    .getSecSecurityRightsMap()
                                    .get("13").getAccessLevel() != 4)
                            {
                                showAlert(
                                        R.string.Alert_Dialog_Title_Txt,
                                        "Alert_Dialog_Title_Txt",
                                        R.string.LoginNotAllowed
                                        ,
                                        "LoginNotAllowed",
                                        null);
                            }
                            else
                            {

                                // The business-date check result is only logged before leaving the
                                // screen, and it does not affect whether the login succeeds.
                                Mylog.i("LoginActivity",
                                        "checkCurrentBusinessDate="
                                                + objLoginDataHelper
                                                .checkBusinessDate());
                                popfragmentBack();
                            }
                        }
                        else
                        {
                            // In demo mode no rights are loaded or checked, so any credentials the
                            // helper accepts close the screen.
                            Mylog.i("LoginActivity",
                                    "checkCurrentBusinessDate="
                                            + objLoginDataHelper
                                            .checkBusinessDate());
                            popfragmentBack();
                        }
                    }
                    else
                    {
                        // Each known reason maps to its own alert; for example "Active" shows the
                        // inactive-user message. Any other reason string shows no alert and leaves
                        // the form open.
                        if (result.get(false).equals("InvalidUserPassword"))
                        {
                            showAlert(
                                    R.string.Login_Error_Alert_Msg,
                                    "Login_Error_Alert_Msg",
                                    R.string.Login_InvalidCredential
                                    ,
                                    "Login_InvalidCredential",
                                    null);
                        }
                        else if (result.get(false).equals("Active"))
                        {
                            showAlert(
                                    R.string.Login_Error_Alert_Msg,
                                    "Login_Error_Alert_Msg",
                                    R.string.Login_InvalidInactiveUser
                                    ,
                                    "Login_Active_Error_Alert_Msg",
                                    null);
                        }
                        else if (result.get(false).equals("Subsidiary"))
                        {
                            showAlert(
                                    R.string.Login_Error_Alert_Msg,
                                    "Login_Error_Alert_Msg",
                                    R.string.Login_InvalidSubsidiaryUser
                                    ,
                                    "Login_Subsidiary_Error_Alert_Msg", null);
                        }
                    }
                    objLoginDataHelper.close();
                }
            }
            else
            {

                objLoginDataHelper.close();
                showAlert(
                        R.string.Alert_Dialog_Title_Txt,
                        "Alert_Dialog_Title_Txt",
                        R.string.Initialize_initializeFirst,
                        "Initialize_initializeFirst", null);
            }
        }
        else
        {
            showAlert(R.string.Login_Error_Alert_Msg,
                    "Login_Error_Alert_Msg",
                    R.string.Login_BlankCredential,
                    "Login_BlankCredential", null);
        }
    }

    private void popfragmentBack() {
        getActivity().getFragmentManager().popBackStack();
    }



    /**
     * Replaces the singleton's rights map with the rights of the given role, so later rights
     * checks see only this login's role.
     */
    private void getSecurityAccessRights(String objSecSecurityRoleKey,
                                         LoginDataHelper objLoginDataHelper) {

        HashMap<String, SecSecurityRights> secSecurityRightsMap = objLoginDataHelper
                .getSecSecurityRights(objSecSecurityRoleKey);
        IvendPOSApp.getSingletonObject().setSecSecurityRightsMap(secSecurityRightsMap);
    }

    /**
     * Hashes the UTF-16LE bytes of the input, two bytes per character, with SHA-256 and returns
     * the 32-byte digest as Base64 without line breaks. For example, 32 bytes encode to
     * ceil(32/3)*4 = 44 characters ending in one '='. Any exception is rethrown wrapped in a
     * RuntimeException.
     */
    private String sha256(String base) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(base
                    .getBytes(StandardCharsets.UTF_16LE));
            String encodeToString = Base64.encodeToString(hash,
                    Base64.NO_WRAP);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                String hex = Integer.toHexString(0xff & hash[i]);
                if (hex.length() == 1)
                    hexString.append('0');
                hexString.append(hex);
            }
            return encodeToString;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Fonts are always applied to the two captions, but their text is replaced from the
     * custom-language source only when IvendPOSApp.isCustomTextNeeded is set.
     */
    private void setCustomText()
    {
        TextView userNameTv = (TextView) viewer.findViewById(R.id.userNameTv);
        TextView passwordTv = (TextView) viewer.findViewById(R.id.passwordTv);
        CommonMethods.setFortRegular(getActivity(), userNameTv, passwordTv);
        if (IvendPOSApp.isCustomTextNeeded)
        {
            IvendPOSApp.setCustomLangText("Login_UserName", userNameTv);
            IvendPOSApp.setCustomLangText("Login_Password", passwordTv);
        }
    }
}
