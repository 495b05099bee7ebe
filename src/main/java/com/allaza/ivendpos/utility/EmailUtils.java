package com.allaza.ivendpos.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.cloudPrint.CloudPrintActivity;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;

import java.io.File;

public class EmailUtils {

    /**
     * Send a file to the specified email address
     *
     * @param activity the current activity
     * @param email    - recipient email address
     * @param path     the path of the attached file
     */
    public static void sendEmail(Activity activity, String email, String path) {
        EmailUtils.openEmailChooserDialog(activity, email, path, (!AppSharedPreferences.getString("EmailSubject", "").trim().equals("")) ?
                (AppSharedPreferences.getString("EmailSubject", "")) : null, (!AppSharedPreferences.getString("EmailMessage", "").trim().equals("")) ?
                (AppSharedPreferences.getString("EmailMessage", "")) : null, "message/rfc822");
    }

    public static void startNewActivity(Activity activity, String path) {
        Intent intent = new Intent(activity, CloudPrintActivity.class);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(getUri(path), "application/pdf");
        intent.putExtra("title", "sample");
        activity.startActivity(intent);
        if (CommonMethods.isRTL(activity)) {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
        } else {
            activity.overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
        }
    }

    private static Uri getUri(String filePath) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(IvendPOSApp.getAppContext(), "com.allaza.ivendpos.provider", new File(filePath));
        } else {
            uri = Uri.fromFile(new File(filePath));
        }
        return uri;
    }


    /**
     * Send analytic email.
     *
     * @param activity the activity
     * @param email    the email
     * @param path     the path
     */
    public static void sendAnalyticEmail(Activity activity, String email, String path) {
        EmailUtils.openEmailChooserDialog(activity, email, path, "Analytic", "Analytic", "message/rfc822");
    }

    /**
     * Open email chooser dialog.
     *
     * @param activity the activity
     * @param email    the email
     * @param path     the path
     * @param subject  the subject
     * @param message  the message
     * @param type     the type
     */
    private static void openEmailChooserDialog(Activity activity, String email, String path, String subject, String message, String type) {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType(type);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        emailIntent.putExtra(Intent.EXTRA_STREAM, getUri(path));
        try {
            activity.startActivityForResult(Intent.createChooser(emailIntent, AndroidUtils.getResourceString(R.string.sending_mymail)), 1001);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, AndroidUtils.getResourceString(R.string.email_not_configured), Toast.LENGTH_SHORT).show();
        }
    }
}
