/*
 * Runs the startup screen. It records whether the device is a tablet or a phone and, on Android 6
 * and later, obtains five runtime permission groups one at a time. It then runs SplashAsyncTask,
 * which prepares the bundled database, applies upgrade steps when the installed version differs
 * from the saved one, saves the current version and loads an optional custom strings file. Last,
 * it opens the tablet or phone login screen. permissionCheck calls itself again after each grant
 * and starts the task only once every checked permission is held. State is shared through
 * AppSharedPreferences keys and the static IvendPOSApp.customStringHasMap.
 */
package com.allaza.ivendpos;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Xml;

import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.dbhelper.CopyDBAdapter;
import com.allaza.ivendpos.dbhelper.TrxTableDBUpdater;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.utility.ThreadUtils;
import com.allaza.ivendpos.zphone.PhLoginActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getName();
    private static final String APP_MODE_TABLET = "Tablet";
    private static final String APP_MODE_PHONE = "Phone";
    private static final int SPLASH_TIME = 2000;
    /**
     * Request codes, one per permission group. onRequestPermissionsResult treats all five the same
     * way.
     */
    private static final int PHONE_PERMISSION_GROUP = 1001;
    private static final int LOCATION_PERMISSION_GROUP = 1002;
    private static final int MICROPHONE_PERMISSION_GROUP = 1003;
    private static final int CAMERA_PERMISSION_GROUP = 1004;
    private static final int STORAGE_PERMISSION_GROUP = 1005;
    /**
     * permissionCheck tests only the first permission of each group, but it requests the whole
     * group.
     */
    private final String[] phonePermissionGroup = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE};
    private final String[] locationPermissionGroup = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest
            .permission.ACCESS_COARSE_LOCATION};
    private final String[] microphonePermissionGroup = {Manifest.permission.RECORD_AUDIO};
    private final String[] cameraPermissionGroup = {Manifest.permission.CAMERA};
    private final String[] storagePermissionGroup = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
            .permission.READ_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);

        // AppMode is rewritten on every launch as "Tablet" or "Phone".
        if (CommonMethods.isTablet(this)) {
            SplashActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            AppSharedPreferences.putString("AppMode", APP_MODE_TABLET);

        } else {
            SplashActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            AppSharedPreferences.putString("AppMode", APP_MODE_PHONE);
        }

        setContentView(R.layout.spalsh_screen);
        Mylog.i("Splash", "VERSION=" + Build.VERSION.SDK_INT);

        // Releases newer than API 22 use runtime permissions, so they go through permissionCheck.
        // Older releases start the background task directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            permissionCheck();
        } else {

            try {
                new SplashAsyncTask(SplashActivity.this).execute();
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Checks phone, location, microphone, camera and storage in that fixed order and acts only on
     * the first one missing. For example, if phone and location are granted but audio was denied
     * before, only the audio rationale dialog appears. The task starts only from the final else
     * branch, when all five are held.
     */
    private void permissionCheck() {

        String retainStateTitle;
        if (IvendPOSApp.isCustomTextNeeded) {
            retainStateTitle = IvendPOSApp.getCustomLangText("Login_PermissionDeniedAlert", this, R.string.Login_PermissionDeniedAlert);

        } else {
            retainStateTitle = getString(R.string.Login_PermissionDeniedAlert);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // When the system says a rationale should be shown, the user gets a dialog. Retry
            // requests the group again, and the other button re-runs this check, which reopens the
            // same dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                showMessageOKCancel(retainStateTitle, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(SplashActivity.this, phonePermissionGroup, PHONE_PERMISSION_GROUP);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining does not move on to the next group, because the same
                                // missing permission is found again.
                                permissionCheck();
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this, phonePermissionGroup, PHONE_PERMISSION_GROUP);
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showMessageOKCancel(retainStateTitle, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(SplashActivity.this, locationPermissionGroup, LOCATION_PERMISSION_GROUP);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                permissionCheck();
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this, locationPermissionGroup, LOCATION_PERMISSION_GROUP);
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                showMessageOKCancel(retainStateTitle, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(SplashActivity.this, microphonePermissionGroup, MICROPHONE_PERMISSION_GROUP);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                permissionCheck();
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this, microphonePermissionGroup, MICROPHONE_PERMISSION_GROUP);
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showMessageOKCancel(retainStateTitle, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(SplashActivity.this, cameraPermissionGroup, CAMERA_PERMISSION_GROUP);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                permissionCheck();
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this, cameraPermissionGroup, CAMERA_PERMISSION_GROUP);
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showMessageOKCancel(retainStateTitle, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(SplashActivity.this, storagePermissionGroup, STORAGE_PERMISSION_GROUP);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                permissionCheck();
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this, storagePermissionGroup, STORAGE_PERMISSION_GROUP);
            }
        } else {
            try {
                new SplashAsyncTask(SplashActivity.this).execute();
            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Builds a two-button alert whose title and button labels come from the custom language map or
     * from resources, matching how the message is chosen.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener, DialogInterface
            .OnClickListener cancelListener) {

        String title, okTitle, cancelTitle;
        if (IvendPOSApp.isCustomTextNeeded) {
            title = IvendPOSApp.getCustomLangText("Login_PermissionDenied", this, R.string.Login_PermissionDenied);
            okTitle = IvendPOSApp.getCustomLangText("Login_PermissionRetry", this, R.string.Login_PermissionRetry);
            cancelTitle = IvendPOSApp.getCustomLangText("Login_PermissionDenySure", this, R.string.Login_PermissionDenySure);

        } else {
            title = getString(R.string.Login_PermissionDenied);
            okTitle = getString(R.string.Login_PermissionRetry);
            cancelTitle = getString(R.string.Login_PermissionDenySure);
        }

        new AlertDialog.Builder(SplashActivity.this)
                .setMessage(message).setTitle(title)
                .setPositiveButton(okTitle, okListener)
                .setNegativeButton(cancelTitle, cancelListener)
                .create()
                .show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code is ignored.
        switch (requestCode) {
            case PHONE_PERMISSION_GROUP:
            case LOCATION_PERMISSION_GROUP:
            case MICROPHONE_PERMISSION_GROUP:
            case CAMERA_PERMISSION_GROUP:
            case STORAGE_PERMISSION_GROUP: {
                permissionGranted(grantResults);
            }
        }
    }

    private void permissionGranted(int[] grantResults) {
        // Only the first result is checked. A grant re-runs permissionCheck, which moves on to the
        // next missing group. A denial or an empty result makes no further call.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionCheck();
        }
    }

    /**
     * The task is a static class and reaches the activity only through a WeakReference. Every step
     * checks for null and skips its activity work once the activity has been collected.
     */
    @SuppressLint("StaticFieldLeak")
    private static class SplashAsyncTask extends AsyncTask<Void, Integer, Boolean> {
        private WeakReference<SplashActivity> activityWeakReference;
        /**
         * These are filled on the UI thread in onPreExecute and read later in doInBackground.
         */
        private String oldVersion, currentVersion;
        private long versionCode;

        SplashAsyncTask(SplashActivity context) {
            activityWeakReference = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SplashActivity splashActivity = activityWeakReference.get();

            if (splashActivity != null) {
                oldVersion = splashActivity.getAppVersionFromPreferences();

                // AppVersion is null on a first install. The version comparison, the dialog and
                // the upgrade steps are then all skipped.
                if (oldVersion != null) {
                    currentVersion = splashActivity.getCurrentVersion();
                    versionCode = splashActivity.getCurrentVersionCode();

                    // The loading dialog is shown only when the saved version name differs from
                    // the installed one, which is when upgrade work will run.
                    if (currentVersion != null && !currentVersion.equals(oldVersion)) {
                        splashActivity.startProgressDialog(IvendPOSApp.isCustomTextNeeded
                                ? IvendPOSApp.getCustomLangText("Message_PleaseWaitLoading", R.string.Message_PleaseWaitLoading)
                                : AndroidUtils.getResourceString
                                (R.string.Message_PleaseWaitLoading));
                    }
                }

            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // The non-update copy runs on every launch, before the activity check, so it happens
            // even if the activity is gone.
            copyDemoDB(false);

            SplashActivity splashActivity = activityWeakReference.get();

            if (splashActivity != null) {

                // Upgrade steps are chosen by the new version code. For example, moving to code 47
                // makes an update copy and then calls updateDB from the saved VersionCode to 47.
                // VersionCode still holds the previous value here because it is overwritten only
                // below; it defaults to 46 if it was never saved.
                if (oldVersion != null && currentVersion != null && !currentVersion.equals(oldVersion)) {

                    if (versionCode > 41)
                        copyDemoDB(true);

                    // The InitializeAlert flag is set only when the new version code is exactly
                    // 43.
                    if (versionCode == 43)
                        AppSharedPreferences.putBoolean("InitializeAlert", true);

                    if (versionCode > 45) {
                        boolean isDBInitialized = AppSharedPreferences.getBoolean("InitializeDone");
                        if (isDBInitialized)
                            TrxTableDBUpdater.updateDB(splashActivity, AppSharedPreferences.getLong("VersionCode", 46), versionCode);
                    }
                }

                try {
                    // Saving happens after the upgrade steps, so the next launch sees equal
                    // versions and skips them.
                    saveVersionNameToPreferences();
                } catch (Exception e) {
                    Mylog.e(TAG, e.getLocalizedMessage());
                }

                // makeCustomLangDirectory returns false when it has just created the folder, so
                // the file check runs only if the folder already existed.
                if (makeCustomLangDirectory() && SplashActivity.doesLangFileExist()) {
                    parseCustomLangFile();
                }

                // This is the last background step, and it is given SPLASH_TIME (2000).
                ThreadUtils.startThread(SPLASH_TIME);
            }

            // The result is always true, and onPostExecute does not read it.
            return true;
        }

        /**
         * Uses the application context rather than the activity. Any exception is logged, so a
         * failed copy does not stop startup.
         */
        private void copyDemoDB(boolean isUpdate) {
            try {
                CopyDBAdapter myDbHelper = new CopyDBAdapter(IvendPOSApp.getAppContext());
                myDbHelper.createDataBase(isUpdate);
                myDbHelper.close();

            } catch (Exception e) {
                Mylog.e(TAG, e.getLocalizedMessage());
            }

        }

        /**
         * Runs on the UI thread. It ends the progress dialog and then hands over to the login
         * screen.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {

            SplashActivity splashActivity = activityWeakReference.get();

            if (splashActivity != null) {
                splashActivity.endProgressDialog();
                splashActivity.initiateLoginActivity();
            }
        }

        private void saveVersionNameToPreferences() {

            String version;
            try {
                PackageInfo pInfo = IvendPOSApp.getAppContext().getPackageManager().getPackageInfo(IvendPOSApp
                        .getAppContext()
                        .getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Mylog.e(TAG, "Exception " + e.getMessage());
                version = "0.0.0.0";
            }

            long versionCode = 0;

            try {
                PackageInfo pInfo = IvendPOSApp.getAppContext().getPackageManager().getPackageInfo(IvendPOSApp
                        .getAppContext()
                        .getPackageName(), 0);
                versionCode = pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Mylog.e(TAG, "Exception " + e.getMessage());
            }

            AppSharedPreferences.putString("AppVersion", version);
            AppSharedPreferences.putLong("VersionCode", versionCode);

        }

        private boolean makeCustomLangDirectory() {
            // The same folder path is built in getFilePath and in doesLangFileExist.
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                    + IvendPOSApp.getAppContext().getPackageName() +
                    "/LanguageFile");

            // The result of mkdirs is not checked. The method reports only whether the folder was
            // already present.
            if (!folder.exists()) {
                folder.mkdirs();
                return false;
            }
            return true;
        }

        /**
         * Each string element whose tag name matches case-insensitively adds an entry keyed by its
         * name attribute with its text as the value. For example, a string element named
         * Login_Help with text Hilfe maps Login_Help to Hilfe, and when a name repeats the later
         * entry wins. The map is replaced at the start, so entries from an earlier parse are
         * dropped.
         */
        private void parseCustomLangFile() {
            IvendPOSApp.customStringHasMap = new HashMap<>();
            XmlPullParser parser = Xml.newPullParser();
            File fXmlFile = new File(getFilePath());
            try (InputStream stream = new FileInputStream(fXmlFile.getPath())) {
                parser.setInput(new InputStreamReader(stream));

                // The parser reads lazily, so the document is read while the stream is still open
                int event;
                try {
                    event = parser.next();
                    while (event != XmlPullParser.END_DOCUMENT) {
                        if (event == XmlPullParser.START_TAG) {
                            if (parser.getName().equalsIgnoreCase("string")) {
                                String name = parser.getAttributeValue(null, "name");
                                // nextText returns the element's text and leaves the parser on its
                                // end tag, so the next call to next() moves past the element.
                                String value_temp = parser.nextText();
                                IvendPOSApp.customStringHasMap.put(name, value_temp);
                            }
                        }
                        event = parser.next();
                    }
                } catch (XmlPullParserException | IOException e) {
                    Mylog.e(TAG, "Exception " + e.getMessage());
                }
            } catch (IOException | XmlPullParserException e) {
                Mylog.e(this.getClass().getName(), "Exception " + e.getMessage());
            }
        }

        private String getFilePath() {
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                    + IvendPOSApp.getAppContext().getPackageName() + "/LanguageFile";
            return dirPath + "/strings.xml";

        }
    }

    /**
     * Returns null until the task has saved a version, which is the first-run signal used in
     * onPreExecute.
     */
    private String getAppVersionFromPreferences() {
        return AppSharedPreferences.getString("AppVersion", null);
    }

    /**
     * Returns null if the package lookup fails, and onPreExecute then skips the dialog and the
     * upgrade steps.
     */
    private String getCurrentVersion() {

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns 0 if the lookup fails. The task stores the value in a long field.
     */
    private int getCurrentVersionCode() {

        int versionCode = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Mylog.e(TAG, "Exception " + e.getMessage());
        }

        return versionCode;
    }

    /**
     * Static so it can be called from the static task without an activity. It uses the same path
     * that parseCustomLangFile reads.
     */
    private static boolean doesLangFileExist() {
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                + IvendPOSApp.getAppContext().getPackageName() + "/LanguageFile";

        File file = new File(dirPath + "/strings.xml");
        return file.exists();
    }

    /**
     * Tablets go to LoginActivity and phones to PhLoginActivity, both with
     * FLAG_ACTIVITY_CLEAR_TOP. The splash screen then finishes, so back navigation does not return
     * to it.
     */
    private void initiateLoginActivity() {

        Intent mainIntent;
        if (CommonMethods.isTablet(SplashActivity.this)) {
            mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SplashActivity.this.startActivity(mainIntent);
            finish();

        } else {
            mainIntent = new Intent(SplashActivity.this, PhLoginActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SplashActivity.this.startActivity(mainIntent);
            SplashActivity.this.finish();
        }
    }


}
