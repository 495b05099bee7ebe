/*
 * Shows a map for an address passed in the "Address" argument by loading a maps search page into a
 * WebView with JavaScript enabled. A progress dialog is shown when the view is created, shown
 * again at each page start and dismissed at each page finish. The dialog field is shared by these
 * WebView callbacks and onDestroyView. Links ending in a fixed marker are handed to an external
 * ACTION_VIEW intent, and all other navigation stays inside the WebView. The back button pops the
 * activity's fragment back stack.
 */
package com.allaza.ivendpos.transaction.fulfillment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

public class FulfillmentMapFragment extends Fragment implements View.OnClickListener {
    /**
     * Log tag passed to Mylog when dismissing the dialog fails.
     */
    private static final String TAG = FulfillmentMapFragment.class.getName();
    private AppCompatActivity activity;
    private WebView mapView;
    private String address;
    private View viewer;
    /**
     * Shared by onCreateView, the WebView callbacks and onDestroyView. It is set to null on
     * teardown so that late callbacks skip it.
     */
    private ProgressDialog dialog;
    private Toolbar toolbar;
    private TextView titleToolbar;
    private ImageButton saveButton;
    private ImageButton backButton;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!= null){
             // The address is read once here; onCreateView URL-encodes it into the map query.
             address = getArguments().getString("Address");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewer= inflater.inflate(R.layout.fulfillment_map_details_layout,null);
        intiToolBarAndNavDrawer(viewer);

        mapView = (WebView) viewer.findViewById(R.id.mapWebView);

        String mapLoading;
        if(IvendPOSApp.isCustomTextNeeded)
            mapLoading= IvendPOSApp.getCustomLangText("Message_PleaseWaitLoading",getActivity(),R.string.Message_PleaseWaitLoading);
        else
            mapLoading= getResources().getString(R.string.Message_PleaseWaitLoading);

        // Indeterminate dialog with an empty title, shown before loading starts; onPageStarted
        // shows it again for each later page.
        dialog = ProgressDialog.show(getActivity(), "",mapLoading, true);
        mapView.setWebViewClient(webViewClient);
        mapView.getSettings().setJavaScriptEnabled(true);

        // Uri.encode escapes spaces and commas in the query, so "12 Main,Pune" is sent as
        // "12%20Main%2CPune".
        mapView.loadUrl("http://maps.google.com/maps?q=" + Uri.encode(address));

        return viewer;
    }

    private void intiToolBarAndNavDrawer(View view){
        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar)view.findViewById(R.id.customer_edit_toolbar);

        titleToolbar= (TextView) view.findViewById(R.id.toolbar_title_txt);

        if(IvendPOSApp.isCustomTextNeeded)
            titleToolbar.setText(IvendPOSApp.getCustomLangText("FulFillment_MapTitle",getActivity(),R.string.FulFillment_MapTitle));
        else
            titleToolbar.setText(getResources().getString(R.string.FulFillment_MapTitle));

        CommonMethods.setFortDisplayBold(getActivity(),titleToolbar);

        saveButton = (ImageButton) view.findViewById(R.id.saveButton);
        // The save button is hidden, and onClick reacts only to back, so its listener has no
        // visible effect.
        saveButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(this);

        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backButton)
            onBackBtnClick();
    }


    /**
     * Created with the fragment instance, so it already exists when onCreateView installs it.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (dialog != null) {
                dialog.show();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs tagged with this marker are handed to an external viewer
            if (url.toUpperCase().endsWith("?ivend-mobile-POS".toUpperCase())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                // Returning true tells the WebView the link was handled externally. Returning
                // false below lets the WebView load it in place.
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (dialog != null) {
                if (dialog.isShowing()) {
                    try {
                        // The dismiss is guarded because the dialog's window may already be gone
                        // by the time the page finishes; a failure is only logged.
                        dialog.dismiss();
                    } catch (Exception e) {
                        Mylog.e(TAG, e.getLocalizedMessage());
                    }
                }

            }
        }

    };

    @Override
    public void onDestroyView() {
        // The dialog is dismissed and dropped before the view goes away, so a page callback
        // arriving later finds null and does nothing.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        super.onDestroyView();
    }

    private void onBackBtnClick() {
        Mylog.i("MapFragment","onBackBtnClick");
        // Leaves the map by popping the activity's fragment back stack; no listener is involved.
        getActivity().getFragmentManager().popBackStack();
    }
}
