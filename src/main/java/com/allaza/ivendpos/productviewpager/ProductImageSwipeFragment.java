/*
 * Shows one product's picture, chosen by the "ProductId" argument read in onCreate. onCreateView
 * looks up a Base64 image for the product in the database and, if found, decodes it and loads the
 * bytes through Glide; otherwise it loads a PNG named after the product ID from the app's external
 * files directory. On tablets, onAttach requires the host activity to implement the add-product
 * listener.
 */
package com.allaza.ivendpos.productviewpager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.allaza.ivendpos.R;
import com.allaza.ivendpos.dbhelper.InvProductDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAddProductScreenListener;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

public class ProductImageSwipeFragment extends Fragment {
    private static final String TAG = "ProductImageSwipeFragment";

    private OnAddProductScreenListener addPrdListener;

    private String productId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only checked on tablets; elsewhere addPrdListener stays null.
        if (CommonMethods.isTablet(getActivity())) {
            try {
                addPrdListener = (OnAddProductScreenListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments productId stays null and is used as-is in the lookup and file path
            // below.
            productId = getArguments().getString("ProductId");
            Mylog.i(TAG, "ProductId=" + productId);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.product_infor_layout, container, false);

        ImageView productImage = (ImageView) v.findViewById(R.id.product_image);
        InvProductDBHelper invPdtHelper = new InvProductDBHelper();
        invPdtHelper.open();
        String productImageStrinBase64 = invPdtHelper.getProductImageString(productId);
        // Closed right after the single query, before image loading starts.
        invPdtHelper.close();
        // Both branches decode and load the same way, so DemoMode does not change the result when
        // an image is stored.
        if (AppSharedPreferences.getBoolean("DemoMode", false) && productImageStrinBase64 != null) {

            byte[] byteArray = Base64.decode(productImageStrinBase64, Base64.DEFAULT);
            Glide.with(getActivity()).load(byteArray).asBitmap().placeholder(R.drawable.app_icon)
                    .into(productImage);
        } else if (productImageStrinBase64 != null) {

            byte[] byteArray = Base64.decode(productImageStrinBase64, Base64.DEFAULT);
            Glide.with(getActivity()).load(byteArray).asBitmap().placeholder(R.drawable.app_icon)
                    .into(productImage);
        } else {

            // The file is expected under ProductImage in the app's external files directory, named
            // by productId plus .png; the app icon shows while loading.
            String productImagePath = getActivity().getExternalFilesDir(null).getAbsolutePath() + "/ProductImage/" + productId + ".png";
            Glide.with(getActivity()).load(productImagePath).centerCrop().placeholder(R.drawable.app_icon).crossFade()
                    .into(productImage);
        }


        return v;
    }

    /**
     * Returns the product image as a Base64 string, or the path of the product's
     * image file when the database holds no image.
     */
    private String getProductBase64String(String productId) {

        InvProductDBHelper invPdtHelper = new InvProductDBHelper();
        invPdtHelper.open();
        String productImageStrinBase64 = invPdtHelper.getProductImageString(productId);
        invPdtHelper.close();
        // Same lookup as onCreateView, returning the value instead, so callers must tell a Base64
        // string from a file path.
        if (AppSharedPreferences.getBoolean("DemoMode", false) && productImageStrinBase64 != null) {
            return productImageStrinBase64;
        } else if (productImageStrinBase64 != null) {
            return productImageStrinBase64;
        } else {
            return getActivity().getExternalFilesDir(null).getAbsolutePath() + "/ProductImage/" + productId + ".png";

        }
    }
}
