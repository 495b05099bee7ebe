/*
 * Shows a filter list that switches between product groups and product categories, with check-box
 * choices kept in the IvendPOSApp singleton so they outlive this screen. Groups and categories are
 * read from the database once, when the view is built, and the group tab is shown first. Each tab
 * switch rebuilds that tab's adapter from the stored choices. Clear resets only the visible tab.
 * Back writes both tabs' choices to the singleton, pops the back stack and tells the host activity
 * to refresh, so the host must implement OnAddProductScreenListener.
 */
package com.allaza.ivendpos.transaction;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.adapter.GroupItemAdapter;
import com.allaza.ivendpos.adapter.ProductCategoryAdapter;
import com.allaza.ivendpos.datamodule.InvProductCategory;
import com.allaza.ivendpos.datamodule.ProductGroup;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.OnAddProductScreenListener;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductCategoryScreen extends Fragment implements View.OnClickListener{

    private ListView listVewCatGrp;
    private Button btnGroup,btnCategory;
    private Context context;
    private ArrayList<ProductGroup> groupList=null;
    private ArrayList<InvProductCategory> categoriesList=null;
    private Toolbar toolbar;
    private AppCompatActivity activity;
    private GroupItemAdapter cgAdapter;
    private ProductCategoryAdapter categoryListAdapter;
    private OnAddProductScreenListener addPrdListener;
    private Button saveButton;
    private ImageButton backButton;
    private static final String TAG = "ProductCategoryFragement";
    /**
     * True while the category list is in the ListView. Clear uses it to pick which stored choices
     * and which adapter to reset.
     */
    private boolean isCategoryTabShown=false;
    /**
     * Keeps the host activity as the listener that Back notifies. A host that does not implement
     * the interface fails here, at attach time, with a ClassCastException naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
            super.onAttach(activity);
        try
        {
            addPrdListener = (OnAddProductScreenListener)activity;}
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement OnAddProductScreenListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_product_catagory_fragment_left, null);
        listVewCatGrp = (ListView) view.findViewById(R.id.lv_product_group);
        intiToolBarAndNavDrawer(view);
        // The helper is opened, used for both queries and closed before any adapter is built. The
        // lists stay in fields, so later tab switches only swap adapters and never query again.
        AddProductTransactionDBHelper instance=new AddProductTransactionDBHelper();
        instance.open();
        groupList=instance.getAddProductGrpName();
        categoriesList=instance.getProductCategoryList();
        instance.close();
        // Restores previously saved group choices. A null map, meaning nothing was saved or the
        // choices were cleared, becomes an empty map, so the adapter starts with no box checked.
        HashMap<String,String> selectedCheckBox=IvendPOSApp.getSingletonObject().getProductGroupChoices();

        if(selectedCheckBox==null)
            selectedCheckBox=new HashMap<>();

        // The group tab is shown first, so isCategoryTabShown is reset to false.
        isCategoryTabShown=false;
        cgAdapter = new GroupItemAdapter(getActivity(),groupList,selectedCheckBox);
        listVewCatGrp.setAdapter(cgAdapter);

        // Must run after intiToolBarAndNavDrawer, because it labels btnGroup and btnCategory,
        // which are only assigned there.
        if(IvendPOSApp.isCustomTextNeeded){
            setCustomTxt(view);
        }

        return view;
    }

    /**
     * Binds the two tab buttons, the Clear button and the back button to this fragment's onClick.
     * Installs the layout's toolbar as the action bar with the title, up arrow and home button
     * turned off.
     */
    private void intiToolBarAndNavDrawer(View view) {

        activity = (AppCompatActivity) getActivity();
        toolbar = (Toolbar) view.findViewById(R.id.customer_edit_toolbar);
        btnGroup=(Button)view.findViewById(R.id.btn_Group_gropuSelector_Screen_toolbar);
        btnCategory=(Button)view.findViewById(R.id.btn_categories_gropuSelector_Screen_toolbar);

        btnGroup.setOnClickListener(this);
        btnCategory.setOnClickListener(this);

        saveButton=(Button)view.findViewById(R.id.saveButton);
        // With no transformation method, the label shows exactly as set, for example not forced to
        // all caps.
        saveButton.setTransformationMethod(null);

        if(IvendPOSApp.isCustomTextNeeded) {
            saveButton.setText(IvendPOSApp.getCustomLangText("Common_Clear",getActivity(),R.string.Common_Clear));
        }
        else {
            saveButton.setText(getResources().getString(R.string.Common_Clear));
        }
        CommonMethods.setFortRegular(getActivity(),btnGroup ,btnCategory );
        CommonMethods.setFortDisplayBold(getActivity(),saveButton);
        saveButton.setCompoundDrawables(null,null,null,null);
        saveButton.setOnClickListener(this);

        backButton=(ImageButton)toolbar.findViewById(R.id.back_btn_category_group);
        backButton.setOnClickListener(this);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);


    }

    /**
     * Routes the four toolbar buttons by view id; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.back_btn_category_group:
                onBackBtnClick();
                break;

            case R.id.btn_Group_gropuSelector_Screen_toolbar:
               onGroupTabClick();
                break;
            case R.id.btn_categories_gropuSelector_Screen_toolbar:
                onCategoryTabClick();

                break;
            case R.id.saveButton:

                onClearBtnClick();
                break;

        }
    }

    /**
     * Shows the group button as selected (white background, blue text) and the category button as
     * not selected. The old group adapter's choices are written to the singleton first, so the new
     * adapter, built from that map, starts with the same boxes checked.
     */
    private void onGroupTabClick(){
        isCategoryTabShown=false;
        btnGroup.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
        btnGroup.setBackgroundResource(R.drawable.discount_amt_per_btn_dialog_border_white_left_cat_group);

        btnCategory.setBackgroundResource(R.drawable.discount_amt_per_btn_dialog_border_blue_right_cat_group);
        btnCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

        if(cgAdapter!=null)
            IvendPOSApp.getSingletonObject().setProductGroupChoices(cgAdapter.getSelectedCheckBox());
        HashMap<String,String> selectedCheckBox=IvendPOSApp.getSingletonObject().getProductGroupChoices();
        if(selectedCheckBox==null)
            selectedCheckBox=new HashMap<>();

        cgAdapter = new GroupItemAdapter(getActivity(),groupList,selectedCheckBox);
        listVewCatGrp.setAdapter(cgAdapter);

    }

    /**
     * Does the same for categories. On the first visit categoryListAdapter is null, so nothing is
     * written, and the stored category choices (or an empty map) seed the new adapter.
     */
    private void onCategoryTabClick(){
        isCategoryTabShown=true;
        btnGroup.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        btnGroup.setBackgroundResource(R.drawable.discount_amt_per_btn_dialog_border_blue_left_cat_group);

        btnCategory.setBackgroundResource(R.drawable.discount_amt_per_btn_dialog_border_white_right_cat_group);
        btnCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));

        if(categoryListAdapter!=null)
            IvendPOSApp.getSingletonObject().setProductCategoryChoices(categoryListAdapter.getSelectedCheckBox());
        HashMap<String,String> selectedCheckBox=IvendPOSApp.getSingletonObject().getProductCategoryChoices();
        if(selectedCheckBox==null)
            selectedCheckBox=new HashMap<>();

        categoryListAdapter=new ProductCategoryAdapter(getActivity(),categoriesList,selectedCheckBox);
        listVewCatGrp.setAdapter(categoryListAdapter);

    }

    /**
     * Stores null for the visible tab's choices, which later reads turn into an empty map. It then
     * unchecks the boxes in that tab's current adapter and leaves the other tab's choices
     * untouched.
     */
    private void onClearBtnClick(){
        if(isCategoryTabShown)
            IvendPOSApp.getSingletonObject().setProductCategoryChoices(null);
        else
            IvendPOSApp.getSingletonObject().setProductGroupChoices(null);

        clearSelectedItemList();
    }

    /**
     * Both adapters' choices are written before the pop and the listener call, so the listener
     * reads up-to-date singleton maps. A tab that was never opened has a null adapter and keeps
     * whatever was stored before.
     */
    private void onBackBtnClick(){

            if(categoryListAdapter!=null)
            IvendPOSApp.getSingletonObject().setProductCategoryChoices(categoryListAdapter.getSelectedCheckBox());

            if(cgAdapter!=null)
            IvendPOSApp.getSingletonObject().setProductGroupChoices(cgAdapter.getSelectedCheckBox());

        getActivity().getFragmentManager().popBackStack();
        if(addPrdListener!=null){
            Mylog.i(TAG,"Inside Back filtered listener");
            addPrdListener.onProductCategoryGrpUpdate();

        }

    }

    @Override
    public void onStart() {

        super.onStart();
    }
    /**
     * From the first configuration change on, the framework keeps this fragment instance when the
     * activity is recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setRetainInstance(true);
    }

    /**
     * On the category tab this relies on categoryListAdapter existing. That holds because
     * isCategoryTabShown only turns true right before that adapter is built.
     */
    public void clearSelectedItemList(){
        if(isCategoryTabShown)
            categoryListAdapter.setSelectedCheckBox();
        else
            cgAdapter.setSelectedCheckBox();



    }

    /**
     * Replaces both tab labels with custom language text for the given keys.
     */
    private void setCustomTxt(View v) {
        IvendPOSApp.setCustomLangText("Product_Groups", btnGroup);
        IvendPOSApp.setCustomLangText("Product_Categories", btnCategory);
    }

}
