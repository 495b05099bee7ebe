/*
 * Builds and drives the app's navigation drawer. The constructor reads cached flags for
 * transaction-server integration and EOD from preferences. setupDrawerContent then adds the
 * header, wires the close and sign-out controls, styles each menu item by its position, shows any
 * cached profile and installs a drawer toggle. Each time the drawer opens, the toggle reloads the
 * user profile and, when the user holds the matching rights, the two flags from the database,
 * restyling only the item whose flag changed and writing new values back to preferences. Menu
 * selections pass through selectDrawerItem to the DrawerNavigationListener, gated by demo mode and
 * the cached flags.
 */
package com.allaza.ivendpos.appBase.Drawer;

import android.app.Activity;
import android.support.annotation.IntDef;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CommonUtils;
import com.allaza.ivendpos.utility.Mylog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class BaseDrawer {

    private Activity mActivity;
    private NavigationView mNavigationView;
    private DrawerLayout mDrawer;
    /**
     * These flags are seeded from preferences, refreshed in onDrawerOpened, and read both when
     * styling the TRANSACTION_SERVER_SEARCH and EOD items and when deciding whether selecting them
     * does anything.
     */
    private boolean isEODEnabled, isTrxServerIntegrated;
    private DrawerNavigationListener mListener;

    /**
     * These constants are menu positions, not item ids. applyFontToMenuItem switches on position
     * and onDrawerOpened looks items up with getItem(EOD) and getItem(TRANSACTION_SERVER_SEARCH),
     * so the menu's item order must match: 0 dashboard, 1 transaction search, 2 sync, 3 setup, 4
     * EOD.
     */
    @IntDef({DASHBOARD, TRANSACTION_SERVER_SEARCH, SYNC_POS, SET_UP, EOD})
    public @interface DrawerMenuItem {
    }

    private static final int DASHBOARD = 0;
    private static final int TRANSACTION_SERVER_SEARCH = 1;
    private static final int SYNC_POS = 2;
    private static final int SET_UP = 3;
    private static final int EOD = 4;

    /**
     * This is assigned in setupDrawerContent. updateProfileUI dereferences it, so
     * setupDrawerContent must run before any profile update.
     */
    private View header;

    public BaseDrawer(NavigationView navigationView, DrawerLayout drawerLayout, AppCompatActivity activity,
                      DrawerNavigationListener listener) {
        this.mDrawer = drawerLayout;
        this.mActivity = activity;
        this.mListener = listener;
        this.mNavigationView = navigationView;
        // The same preference keys are rewritten in onDrawerOpened, so the next BaseDrawer built
        // starts from the last values seen.
        isTrxServerIntegrated = AppSharedPreferences.getBoolean("PREFS_IS_TRX_SERVER_INTEGRATED", false);
        isEODEnabled = AppSharedPreferences.getBoolean("PREFS_EOD", false);
    }

    /**
     * Call this once after construction: every call adds another header view and another drawer
     * listener.
     */
    public void setupDrawerContent(final Toolbar toolbar) {

        header = LayoutInflater.from(mActivity).inflate(R.layout.zy_trx_toolbar_header, null);
        mNavigationView.addHeaderView(header);
        ImageView redImage = header.findViewById(R.id.drawerRedCrossImage);
        redImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.closeDrawers();
            }
        });

        // The row and the button inside it both raise onLogoutRowClick, so a tap on either one
        // signs out, and a null listener makes both taps do nothing.
        RelativeLayout signOutLayout = mNavigationView.findViewById(R.id.signOutLayout);
        Button button = mNavigationView.findViewById(R.id.signOut);

        signOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onLogoutRowClick();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onLogoutRowClick();
            }
        });

        Menu menu = mNavigationView.getMenu();
        // Styling is chosen by loop index, so item i gets the case for position i. For example, i
        // = 4 takes the EOD case and is greyed out while isEODEnabled is false.
        for (int i = 0; i < menu.size(); i++) {
            applyFontToMenuItem(menu.getItem(i), i);
        }

        // The profile cached from an earlier drawer open is shown straight away. An empty stored
        // name means nothing has been cached yet, so the header keeps its layout defaults until
        // the first refresh.
        String name = AppSharedPreferences.getString("PREFS_PROFILE_NAME", "");
        if (!name.equals("")) {
            String image = AppSharedPreferences.getString("PREFS_PROFILE_IMAGE_NAME", "");
            String desName = AppSharedPreferences.getString("PREFS_PROFILE_DESIGNATION", "");
            updateProfileUI(name, image, desName);
        }

        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(mActivity, mDrawer, toolbar,
                R.string.drawer_open, R.string.drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                Mylog.e("SaleDetails", "onDrawerClosed");
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                // The profile is re-read on every open. No subscribeOn is set here, unlike the
                // transaction-server query below, so the observable itself decides which thread
                // runs the query, and results are delivered on the main thread.
                AddProductTransactionDBHelper.getLoggedInUserDetails().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap<String, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HashMap<String, String> hashMap) {
                        if (hashMap != null) {
                            // A null LastName is replaced by an empty string, which still leaves
                            // the joining space. For example, FirstName "Sam" and a null LastName
                            // give "Sam " with initials "S", while LastName "Lee" gives "Sam Lee"
                            // and "SL".
                            String name = hashMap.get("FirstName") + " " + (hashMap.get("LastName") != null ? hashMap.get("LastName") : "");
                            String designation = hashMap.get("JobTitle");
                            // FirstName must be present and non-empty, because charAt(0) is taken
                            // without a check.
                            String imageShortName = "" + hashMap.get("FirstName").charAt(0);
                            if (hashMap.get("LastName") != null && !hashMap.get("LastName").equals("")) {
                                imageShortName = imageShortName + hashMap.get("LastName").charAt(0);
                            }

                            String prefName = AppSharedPreferences.getString("PREFS_PROFILE_NAME", "");
                            String prefImage = AppSharedPreferences.getString("PREFS_PROFILE_IMAGE_NAME", "");
                            String prefDesignation = AppSharedPreferences.getString("PREFS_PROFILE_DESIGNATION", "");

                            // The header and preferences are only rewritten when at least one of
                            // name, designation or initials differs from the cached values, so
                            // repeated opens with unchanged data touch nothing. JobTitle must be
                            // non-null for this comparison.
                            if (!name.equals(prefName) || !designation.equals(prefDesignation) || !imageShortName.equals(prefImage)) {
                                updateProfileUI(name, imageShortName, designation);
                                AppSharedPreferences.putString("PREFS_PROFILE_NAME", name);
                                AppSharedPreferences.putString("PREFS_PROFILE_IMAGE_NAME", imageShortName);
                                AppSharedPreferences.putString("PREFS_PROFILE_DESIGNATION", designation);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

                // The EOD flag is refreshed only when security right "1300" is allowed; otherwise
                // the cached value from the constructor stays in force.
                if (CommonUtils.isSecurityRightsAllowed("1300")) {
                    AddProductTransactionDBHelper.isEODAllowed().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // Only a real change is acted on. The new value is cached in
                            // preferences and in the field first, then the EOD item alone is
                            // restyled, because applyFontToMenuItem reads isEODEnabled.
                            if (isEODEnabled != aBoolean) {
                                AppSharedPreferences.putBoolean("PREFS_EOD", aBoolean);
                                isEODEnabled = aBoolean;
                                MenuItem menuItem = mNavigationView.getMenu().getItem(EOD);
                                applyFontToMenuItem(menuItem, EOD);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }

                // The integration flag is refreshed only under right "1298". This query is forced
                // onto the io scheduler and its result is handled on the main thread.
                if (CommonUtils.isSecurityRightsAllowed("1298")) {
                    AddProductTransactionDBHelper.isTrxServerIntegrated().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (isTrxServerIntegrated != aBoolean) {
                                AppSharedPreferences.putBoolean("PREFS_IS_TRX_SERVER_INTEGRATED", aBoolean);
                                isTrxServerIntegrated = aBoolean;

                                // The field is updated before restyling, because
                                // applyFontToMenuItem reads isTrxServerIntegrated to pick the
                                // icon, enabled state and colour.
                                MenuItem menuItem = mNavigationView.getMenu().getItem(TRANSACTION_SERVER_SEARCH);
                                applyFontToMenuItem(menuItem, TRANSACTION_SERVER_SEARCH);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }
        };

        mDrawer.addDrawerListener(mDrawerToggle);

        mNavigationView
                .setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        selectDrawerItem(menuItem);
                        // Returning true marks the selection as handled, even for items whose
                        // action selectDrawerItem blocks.
                        return true;
                    }
                });
        // A null tint list stops NavigationView tinting the icons, so the normal and "_sel"
        // drawables show their own colours.
        mNavigationView.setItemIconTintList(null);
    }

    /**
     * This sets the name, designation and initials text in the header, using bold fonts for the
     * name and initials and a regular font for the designation.
     */
    private void updateProfileUI(String name, String image, String designation) {
        TextView nameTV = header.findViewById(R.id.userProfileName);
        TextView designTV = header.findViewById(R.id.userProfileDesignation);
        TextView imageTV = header.findViewById(R.id.userProfileImageName);
        CommonMethods.setFortDisplayBold(mActivity, nameTV, imageTV);
        CommonMethods.setFortRegular(mActivity, designTV);
        nameTV.setText(name);
        designTV.setText(designation);
        imageTV.setText(image);
    }

    /**
     * Rebuilds the item's title with a typeface span and a colour span based on its position.
     * Disabled states get the "_sel" icon and the grey colour, and enabled states get white text.
     * Positions outside 0 to 4 match no case and keep only the typeface span.
     */
    private void applyFontToMenuItem(MenuItem mi, int index) {
        SpannableString title = new SpannableString(mi.getTitle());
        title.setSpan(new TypefaceSpan("SF-UI-Text-Semibold.otf"), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        switch (index) {
            case DASHBOARD:
                // The dashboard's enabled state depends on right "1299". In the allowed branch
                // only the colour is set, so the icon and enabled state stay as the menu defines
                // them.
                if (!CommonUtils.isSecurityRightsAllowed("1299")) {
                    mi.setIcon(ContextCompat.getDrawable(mActivity, R.drawable.zy_dashboard_hamburger_sel));
                    mi.setEnabled(false);
                    title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.zy_gray_product_total)), 0, title.length(), 0);
                } else {
                    title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.white)), 0, title.length(), 0);
                }
                break;
            case TRANSACTION_SERVER_SEARCH:
                if (isTrxServerIntegrated) {
                    mi.setIcon(ContextCompat.getDrawable(mActivity, R.drawable.zy_transaction_search_hamburger));
                    mi.setEnabled(true);
                    title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.white)), 0, title.length(), 0);
                } else {
                    mi.setIcon(ContextCompat.getDrawable(mActivity, R.drawable.zy_transaction_search_hamburger_sel));
                    mi.setEnabled(false);
                    title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.zy_gray_product_total)), 0, title.length(), 0);
                }
                break;
            case SYNC_POS:
                // In demo mode sync is disabled and greyed. Otherwise only the text turns white,
                // and the icon and enabled state stay as defined in the menu.
                if (AppSharedPreferences.getBoolean("DemoMode", false)) {
                    mi.setIcon(ContextCompat.getDrawable(mActivity, R.drawable.zy_sync_setting_sel));
                    mi.setEnabled(false);
                    title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.zy_gray_product_total)), 0, title.length(), 0);
                } else {
                    title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.white)), 0, title.length(), 0);
                }
                break;
            case SET_UP:
                // Setup is unconditionally enabled with the normal icon, whatever the flags or
                // rights.
                mi.setIcon(ContextCompat.getDrawable(mActivity, R.drawable.zy_settings_hamburger));
                mi.setEnabled(true);
                title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.white)), 0, title.length(), 0);
                break;
            case EOD:
                if (isEODEnabled) {
                    mi.setIcon(ContextCompat.getDrawable(mActivity, R.drawable.zy_eod_hamburger));
                    mi.setEnabled(true);
                    title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.white)), 0, title.length(), 0);
                } else {
                    mi.setIcon(ContextCompat.getDrawable(mActivity, R.drawable.zy_eod_hamburger_sel));
                    mi.setEnabled(false);
                    title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.zy_gray_product_total)), 0, title.length(), 0);
                }
                break;

        }

        // The styled title replaces the old one in every case, including positions no case
        // matched.
        mi.setTitle(title);
    }

    /**
     * Dispatches by item id rather than position. Demo mode blocks sync, transaction search and
     * EOD, and the last two also need their cached flag, which repeats the disabled styling in
     * case a disabled item is still selected. Dashboard and setup only check that a listener
     * exists.
     */
    private void selectDrawerItem(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.dashboard:
                if (mListener != null) {
                    mListener.drawerAnalyticRowClick();
                }
                break;

            case R.id.synchronize:
                if (!AppSharedPreferences.getBoolean("DemoMode", false) && mListener != null) {
                    mListener.drawerSyncClick();
                }
                break;
            case R.id.trxSearch:
                if (!AppSharedPreferences.getBoolean("DemoMode", false) && isTrxServerIntegrated) {
                    if (mListener != null) {
                        mListener.drawerTrxSearchClick();
                    }
                }
                break;
            case R.id.eod:
                if (!AppSharedPreferences.getBoolean("DemoMode", false) && isEODEnabled) {
                    if (mListener != null) {
                        mListener.onEODClick();
                    }
                }
                break;

            case R.id.setting:
                if (mListener != null) {
                    mListener.drawerSetupClick();
                }
                break;
            default:
                break;
        }
        // The drawer closes after every selection, including blocked actions and unknown ids.
        mDrawer.closeDrawers();
    }

    /**
     * The host implements these callbacks. Each one is raised only from the drawer's own clicks,
     * and only when the listener is non-null.
     */
    public interface DrawerNavigationListener {
        void onLogoutRowClick();

        void drawerAnalyticRowClick();

        void drawerSyncClick();

        void drawerTrxSearchClick();

        void onEODClick();

        void drawerSetupClick();
    }
}
