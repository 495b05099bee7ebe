/*
 * Shows a searchable product list fed by a loader and hands the chosen product back to the
 * activity that started it. onCreate reads three optional extras, sets up the toolbar and then
 * starts the first load. Each finished load arrives in updateData, which wraps the cursor in a new
 * adapter. Search text goes to a filter utility built with this activity as its listener, and
 * filterProductList turns a selection, an ordering and arguments into a restarted load. The
 * toolbar back button and the system back key both end in onBackBtnClick, which returns OK with
 * the selected row or CANCELED when no row is selected.
 */
package com.allaza.ivendpos.zphoneanalytic;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.ProductAnalyticRecyclerViewAdapter;
import com.allaza.ivendpos.appBase.BaseLoader.BaseLoaderActivity;
import com.allaza.ivendpos.appBase.FilterUtils.ProductFilterUtils;
import com.allaza.ivendpos.base.BaseDB.IDBHelper;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;

import java.util.Locale;

public class PhProductChooseScreen extends BaseLoaderActivity implements View.OnClickListener, ProductFilterUtils.FilterListener {

    private static final String TAG = PhProductChooseScreen.class.getSimpleName();
    private EditText etSearch;
    private ProductAnalyticRecyclerViewAdapter productAnalyticRecyclerViewAdapter;
    private RecyclerView productRecyclerView;
    private ProductFilterUtils filterUtils;
    /**
     * Taken from the ListPosition extra and echoed back unchanged as the position result extra;
     * stays 0 when there are no extras, since getInt defaults to 0.
     */
    private int listPosition;
    /**
     * Taken from the ProductId extra and passed to every adapter that updateData builds; null when
     * the extra is absent.
     */
    private String productId;
    /**
     * Echoed back unchanged in the AttributeKey result extra on a confirmed choice.
     */
    private String attributeKey;

    // Toolbar
    private Toolbar toolbar;
    private TextView titleToolbar;
    private ImageButton backButton;
    private ImageButton saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.forceRTLIfSupported(this);
        filterUtils = new ProductFilterUtils(PhProductChooseScreen.this);
        setContentView(R.layout.activity_product_analyticlist);

        // Extras are optional: without them listPosition keeps 0 and productId and attributeKey
        // stay null, and the screen still loads normally.
        if (getIntent().getExtras() != null) {
            listPosition = getIntent().getExtras().getInt("ListPosition");
            productId = getIntent().getExtras().getString("ProductId");
            attributeKey = getIntent().getExtras().getString("AttributeKey");
        }

        intiToolBarAndNavDrawer();

        initializeUIComponents();

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent event) {
                // Only the keyboard's search action triggers filtering; the keyboard is hidden
                // before the query runs.
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    CommonMethods.hideSoftKeyboard(PhProductChooseScreen.this);
                    // The query is lowercased with the device locale and then trimmed, so typing "
                    // Cola " searches for "cola".
                    filterUtils.searchProduct(textView.getText().toString().toLowerCase(Locale.getDefault()).trim());
                    return true;
                }
                // Returning false lets any other editor action get its default handling.
                return false;
            }
        });
    }

    // INITIALIZE AND CONFIGURE TOOLBAR
    // -----------------------------------------------------------------------------------------------------------

    // To Initialize ToolBar
    private void intiToolBarAndNavDrawer() {
        toolbar = (Toolbar) findViewById(R.id.customer_edit_toolbar);
        titleToolbar = (TextView) findViewById(R.id.toolbar_title_txt);
        if (IvendPOSApp.isCustomTextNeeded) {
            titleToolbar.setText(IvendPOSApp.getCustomLangText("Product_AddProduct", this, R.string.Product_AddProduct));
        } else {
            titleToolbar.setText(getResources().getString(R.string.Product_AddProduct));
        }
        CommonMethods.setFortDisplayBold(PhProductChooseScreen.this, titleToolbar);
        saveButton = (ImageButton) findViewById(R.id.saveButton);
        // The save button is hidden but still gets the click listener; onClick acts only on the
        // back button id, so it has no effect here.
        saveButton.setVisibility(View.INVISIBLE);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) toolbar.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        // The title is shown in the custom TextView, and home/up is disabled because going back is
        // handled by the custom back button.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    // To Initialize UI components
    private void initializeUIComponents() {
        etSearch = (EditText) findViewById(R.id.et_search_AddProduct_Fragment);
        etSearch.clearFocus();
        productRecyclerView = (RecyclerView) findViewById(R.id.lv_section_product);
        Bundle bundle = new Bundle();
        // Loader id 1 starts with only the functionName entry, so the first load has no selection,
        // ordering or arguments.
        bundle.putString("functionName", "getAnalyticProductList");
        initLoader(1, bundle);
    }

    @Override
    public void onClick(View view) {
        // Only the back button id is handled; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.backButton:
                onBackBtnClick();
                break;
        }
    }

    // On Back Btn Click
    private void onBackBtnClick() {
        // A result is returned only when an adapter exists and its selected position is not -1;
        // otherwise the caller gets RESULT_CANCELED.
        if (productAnalyticRecyclerViewAdapter != null && productAnalyticRecyclerViewAdapter.getLvItemPosition() != -1) {
            Intent intent = new Intent();
            intent.putExtra("position", listPosition);
            // The chosen product's code id is returned as filterValue, read from the adapter at
            // its selected position.
            intent.putExtra("filterValue", productAnalyticRecyclerViewAdapter.getProductCodeId(productAnalyticRecyclerViewAdapter.getLvItemPosition()));
            intent.putExtra("AttributeKey", attributeKey);
            intent.putExtra("ProductDescription", productAnalyticRecyclerViewAdapter.getProductDescription(productAnalyticRecyclerViewAdapter.getLvItemPosition()));
            // setResult must come before finish so the caller receives this intent.
            setResult(Activity.RESULT_OK, intent);
            finish();
            // The slide animations are mirrored for right-to-left layouts so the screen leaves
            // toward the side it came from.
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
            if (CommonMethods.isRTL(this)) {
                overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
            } else {
                overridePendingTransition(R.anim.start_activity_slide_in_right, R.anim.start_activity_slide_out_left);
            }

        }
    }


    @Override
    public void filterProductList(String selection, String orderBy, String[] selectionArgs) {
        Bundle bundle = new Bundle();
        bundle.putString("Selection", selection);
        bundle.putString("OrderBy", orderBy);
        bundle.putStringArray("SelectionArgs", selectionArgs);
        bundle.putString("functionName", "getAnalyticProductList");
        restartLoader(0, bundle);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears the app-wide flag that onWindowFocusChanged sets again once this window gains
        // focus.
        IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is set by onPause or onWindowFocusChanged when the app went to the background,
        // so returning to this screen opens the login screen.
        if (IvendPOSApp.checkToLaunchTaskTopActivity) {
            CommonMethods.launchLoginScreenOnRestart(this);
        }
    }

    @Override
    protected void onPause() {
        // The background check runs before super.onPause; this class only ever sets the flag to
        // true and never clears it.
        if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus re-arms the new-version flag; losing focus while the app is backgrounded
        // marks it for the login check in onRestart.
        if (hasFocus) {
            IvendPOSApp.checkToLaunchLoginScreenOnNewVersion = true;
        } else if (CommonMethods.isApplicationBroughtToBackground(this)) {
            IvendPOSApp.checkToLaunchTaskTopActivity = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same result logic as the toolbar button.
        onBackBtnClick();
    }

    @Override
    protected IDBHelper getIDBHelper() {
        // Supplies the product database helper to the loader base class; a new helper is created
        // on each call.
        return new InvProductDBHelper();
    }

    @Override
    protected void resetAdapter() {
        if (productAnalyticRecyclerViewAdapter != null) {
            // Clearing the adapter's data empties the list; if no load has finished yet the
            // adapter is null and nothing happens.
            productAnalyticRecyclerViewAdapter.setData(null);
        }
    }

    @Override
    public void updateData(Cursor cursor) {
        // A new adapter is built for every load, so any earlier selection is dropped and
        // getLvItemPosition starts over with the new cursor.
        productAnalyticRecyclerViewAdapter = new ProductAnalyticRecyclerViewAdapter(this, cursor, productId);
        productRecyclerView.setAdapter(productAnalyticRecyclerViewAdapter);
        productRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

}
