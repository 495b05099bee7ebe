package com.allaza.ivendpos.utility;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAlerts.DialogsHandler;

/**
 * @Idea This class contains common methods to show the custom popup.
 */
public class AlertUtils {

    /**
     * @param context
     * @param message this method will call the showAlert method and return Dialog object.
     */
    public static Dialog showAlert(Context context, String message) {
        // Shows the literal message under the default title.
        return showAlert(context, 0, null, 0, null, message);
    }

    /**
     * Common method to show a dialog with the default title and a message resource.
     *
     * @param context
     * @param messageKey
     * @param messageResId
     */
    public static Dialog showAlert(Context context, String messageKey, int messageResId) {
        // Shows the message resource under the default title. messageKey selects custom text when
        // custom text is enabled.
        return showAlert(context, 0, null, messageResId, messageKey, null);
    }

    /**
     * Common method to show a dialog having title and message.
     *
     * @param context
     * @param titleResId
     * @param titleKey,
     * @param messageResId
     * @param messageKey
     * @param message
     */
    public static Dialog showAlert(Context context, int titleResId, String titleKey, int messageResId, String messageKey, String message) {

        // A titleResId of 0 means the default title, and titleKey is read only when the id is
        // non-zero. A literal message takes priority over messageResId. If both are absent, the
        // message is null.
        String title = null, msgTxt = null;

        // title normal/custom
        if ((titleResId != 0)) {
            title = AndroidUtils.getCustomResourceString(titleKey, titleResId);
        } else {
            title = AndroidUtils.getResourceString(R.string.Alert_Dialog_Title_Txt);
        }

        // message normal/custom
        if (message != null) {
            msgTxt = message;
        } else if (messageResId != 0) {
            msgTxt = AndroidUtils.getCustomResourceString(messageKey, messageResId);
        }



        CustomDialogForCommonMethodsUseWithOk newDialog = new CustomDialogForCommonMethodsUseWithOk(context);
        newDialog.show();
        newDialog.getCurrencySymbolTextView().setVisibility(View.GONE);
        newDialog.getUserInputEditText().setVisibility(View.GONE);
        newDialog.getUserInputEditTextLayout().setVisibility(View.GONE);
        newDialog.getOkCancelLayout().setVisibility(View.GONE);
        newDialog.getsingleOkLayout().setVisibility(View.VISIBLE);
        newDialog.setDialogTitle(title);
        newDialog.setDialogMessage(msgTxt);


        return newDialog;
    }

    /**
     * Shows a dialog with a single OK button. The currency symbol, the input field and the
     * OK/Cancel pair are hidden. dialogEndListener is passed to the dialog, and the dialog that
     * was shown is returned.
     */
    public static Dialog showAlert(Context context, int titleResId, String titleKey, int messageResId, String messageKey,
                                   String message, DialogsHandler.DialogEndListener dialogEndListener) {
        String title = null, msgTxt = null;

        // title normal/custom
        if ((titleResId != 0)) {
            title = AndroidUtils.getCustomResourceString(titleKey, titleResId);
        } else {
            title = AndroidUtils.getResourceString(R.string.Alert_Dialog_Title_Txt);
        }

        // message normal/custom
        if (message != null) {
            msgTxt = message;
        } else if (messageResId != 0) {
            msgTxt = AndroidUtils.getCustomResourceString(messageKey, messageResId);
        }


        CustomDialogForCommonMethodsUseWithOk newDialog = new CustomDialogForCommonMethodsUseWithOk(context, dialogEndListener);
        newDialog.show();
        newDialog.getCurrencySymbolTextView().setVisibility(View.GONE);
        newDialog.getUserInputEditText().setVisibility(View.GONE);
        newDialog.getUserInputEditTextLayout().setVisibility(View.GONE);
        newDialog.getOkCancelLayout().setVisibility(View.GONE);
        newDialog.getsingleOkLayout().setVisibility(View.VISIBLE);
        newDialog.setDialogTitle(title);
        newDialog.setDialogMessage(msgTxt);

        return newDialog;
    }

    /**
     * Close the Dialog
     *
     * @param dialog Dialog object.
     */
    public static void closeDialog(Dialog dialog) {
        // Does nothing for a null dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
