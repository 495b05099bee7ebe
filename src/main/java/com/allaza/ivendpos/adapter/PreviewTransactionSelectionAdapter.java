/*
 * Adapter that turns a list of stored transactions into rows for the transaction preview and
 * recall screens. getView binds each row: ID, type label, customer, status text, sync icon,
 * quotation arrow and, when sorted by customer, a one-letter section header. Swiping is tracked as
 * a static position on PhPreViewTransactionSelScreen or TransactionSelectionFragment, and the row
 * at that position shows a delete button instead of its status text. Deleting an in-progress row
 * removes it at once. Deleting a suspended, completed row first opens a confirmation dialog that
 * reports back to this adapter. onDialogOkClick then runs either DeleteSuspendAsyncTask or a local
 * database delete, using the row index saved in positionForDialog.
 */
package com.allaza.ivendpos.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.base.BaseAsync.ResultInterfaces.ResultsListener;
import com.allaza.ivendpos.base.BaseUI.BaseActivity;
import com.allaza.ivendpos.datamodule.PreviewTransactionItemDetails;
import com.allaza.ivendpos.datamodule.TrxTransaction;
import com.allaza.ivendpos.dbhelper.AddProductTransactionDBHelper;
import com.allaza.ivendpos.dbhelper.TransactionDBHelper;
import com.allaza.ivendpos.interfacePkg.OnCustomDialogCancelOkListner;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.transaction.previewTransaction.DeleteSuspendAsyncTask;
import com.allaza.ivendpos.transaction.previewTransaction.PreviewTransactionActivity;
import com.allaza.ivendpos.transaction.previewTransaction.TransactionSelectionFragment;
import com.allaza.ivendpos.utility.AppSharedPreferences;
import com.allaza.ivendpos.utility.CommonMethods;
import com.allaza.ivendpos.utility.CustomDialogForSimpleClassUse;
import com.allaza.ivendpos.utility.Mylog;
import com.allaza.ivendpos.zPhonePreviewTransaction.PhPreViewTransactionSelScreen;
import com.allaza.ivendpos.zPhonePreviewTransaction.PhQuotationPreviewRecallScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class PreviewTransactionSelectionAdapter extends BaseAdapter implements
        OnCustomDialogCancelOkListner {
    /**
     * Kept as a BaseActivity, not a plain Context, because the quotation preview is started with
     * startActivityForResult and overridePendingTransition on it.
     */
    private BaseActivity context;
    /**
     * Only set by the four-argument constructor; on tablets the quotation arrow click goes through
     * it, and with the other constructor that click does nothing.
     */
    private TransactionSelectionFragment.OnTransactionSelectionListener previewRecallListener;
    private LayoutInflater mInflater;
    private CustomDialogForSimpleClassUse customDialogClass = null;

    private ArrayList<PreviewTransactionItemDetails> previewTransactionItemDetailsList;
    /**
     * Row index saved when the delete confirmation opens, read later by onDialogOkClick,
     * startDeleteSuspendTask and updateTrxData.
     */
    private int positionForDialog;
    /**
     * Index of the highlighted row set through setColor; -1 matches no position, so no row is
     * highlighted at first.
     */
    private int positionHold = -1;
    private String selectionType;
    /**
     * One flag per row telling whether that row starts a new first-letter group; sized once from
     * the list length at construction.
     */
    private boolean[] separatorAtIndex;

    /**
     * Two-argument form for screens that need no tablet quotation callback.
     */
    public PreviewTransactionSelectionAdapter(BaseActivity context,
            ArrayList<PreviewTransactionItemDetails> previewTransactionItemDetailsList, String selectionType) {
        this.context = context;
        this.selectionType = selectionType;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.previewTransactionItemDetailsList = previewTransactionItemDetailsList;
        // The flag array is allocated before any reversal so it matches the list size either way.
        separatorAtIndex = new boolean[this.previewTransactionItemDetailsList
                .size()];
        // The list reference is stored, not copied, so the reversal changes the caller's list in
        // place; for "TrxId" the rows then show in the opposite order to the one given, e.g. [T1,
        // T2, T3] becomes [T3, T2, T1].
        if (selectionType != null && selectionType.equals("TrxId"))
            Collections.reverse(this.previewTransactionItemDetailsList);
    }

    /**
     * Same setup as the other constructor, plus the listener that receives quotation arrow clicks
     * on tablets.
     */
    public PreviewTransactionSelectionAdapter(BaseActivity context,
            ArrayList<PreviewTransactionItemDetails> previewTransactionItemDetailsList,
            String selectionType, TransactionSelectionFragment.OnTransactionSelectionListener mListener) {
        this.context = context;
        this.selectionType = selectionType;
        this.previewRecallListener = mListener;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.previewTransactionItemDetailsList = previewTransactionItemDetailsList;
        separatorAtIndex = new boolean[this.previewTransactionItemDetailsList
                .size()];
        if (selectionType != null && selectionType.equals("TrxId"))
            Collections.reverse(this.previewTransactionItemDetailsList);
    }

    @Override
    public int getCount() {

        return previewTransactionItemDetailsList.size();

    }

    /**
     * Returns null for every position; getView and the click handlers read rows straight from the
     * list by index.
     */
    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Called by the list for every visible row, including recycled views, so every visibility and
     * text set in one branch is reset in the other to avoid leftovers from the previous row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are found only once per inflated row and cached in a ViewHolder stored as the view
        // tag; recycled views reuse that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_list_item_preview_trx_selection,
                            null);
            holder = new ViewHolder();
            holder.syncImgView = (ImageView) convertView
                    .findViewById(R.id.syncImageView);
            holder.tv_transactionID = (TextView) convertView
                    .findViewById(R.id.tv_transactionID);
            holder.tv_transactionType = (TextView) convertView
                    .findViewById(R.id.tv_transactionType);
            holder.tv_customerName = (TextView) convertView
                    .findViewById(R.id.tv_customerName);
            holder.btn_del = (Button) convertView
                    .findViewById(R.id.btn_del_row_transactionList);
            holder.btn_del.setTag(position);
            holder.tv_isSuspended = (TextView) convertView
                    .findViewById(R.id.isSuspendedType);
            holder.llSectionHeader = (TextView) convertView
                    .findViewById(R.id.list_header);
            holder.quotationImgView = (ImageView) convertView
                    .findViewById(R.id.quotationArrowImgView);

            // Normal Font
            CommonMethods.setFortRegular(context, holder.tv_transactionID,
                    holder.tv_customerName, holder.btn_del, holder.tv_isSuspended,
                    holder.llSectionHeader);
            // BOLD Font
            CommonMethods.setFortRegularSemiBold(context,
                    holder.tv_transactionType);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The highlight is re-applied on every bind because a recycled view may carry the colour
        // of a different row.
        if (position == positionHold) {
          convertView.setBackgroundResource(R.color.list_selector_color);
        }
        else {
          convertView.setBackgroundResource(R.color.white);
        }

        // Each screen type keeps its own static swiped position. The swiped row shows the delete
        // button in place of the status text. A context of any other type leaves both views as
        // they were inflated or last bound.
        if (context instanceof PhPreViewTransactionSelScreen) {
            Mylog.e("PreviewTrxSel", "swipedPosition=" + PhPreViewTransactionSelScreen.getSwipedPosition());

            if (position == PhPreViewTransactionSelScreen.getSwipedPosition()) {
                holder.btn_del.setVisibility(View.VISIBLE);
                holder.tv_isSuspended.setVisibility(View.GONE);
            } else {
                holder.btn_del.setVisibility(View.GONE);
                holder.tv_isSuspended.setVisibility(View.VISIBLE);
            }
        } else if (context instanceof PreviewTransactionActivity) {
            if (position == TransactionSelectionFragment.getSwipedPosition()) {
                holder.btn_del.setVisibility(View.VISIBLE);
                holder.tv_isSuspended.setVisibility(View.GONE);
            } else {
                holder.btn_del.setVisibility(View.GONE);
                holder.tv_isSuspended.setVisibility(View.VISIBLE);
            }
        }

        // Falls back to the local transaction key when the row has no iVend transaction ID yet.
        if (previewTransactionItemDetailsList.get(position)
                .getiVendTransactionID() != null) {
            holder.tv_transactionID.setText(getCustomTxt("Transaction_TransactionID", R.string.Transaction_TransactionID)
                    + ": "
                    + previewTransactionItemDetailsList.get(position)
                    .getiVendTransactionID());

        } else {
            holder.tv_transactionID.setText(getCustomTxt("Transaction_TransactionID", R.string.Transaction_TransactionID)
                    + ": "
                    + previewTransactionItemDetailsList.get(position)
                    .getTransactionKey());

        }
        // selectionType must be non-null here, since equals is called on it directly even though
        // the constructors allow null.
        if (selectionType.equals("TrxId"))
            holder.llSectionHeader.setVisibility(View.GONE);
        else {
            // Recomputes the group flags for the whole list on each row bind, so they stay right
            // after rows are removed.
            assignSeparatorPositions(previewTransactionItemDetailsList);
            if (separatorAtIndex[position]) {
                // The header letter uses the same field the flags were computed from: customer
                // name for "TrxCustomerName", customer ID for any other non-"TrxId" type.
                if (selectionType.trim().equals("TrxCustomerName"))
                    holder.llSectionHeader.setText(""
                            + previewTransactionItemDetailsList
                            .get(position).getTransactionCustomerName()
                            .trim().substring(0, 1).toUpperCase());
                else
                    holder.llSectionHeader.setText(""
                            + previewTransactionItemDetailsList
                            .get(position).getCustomerID().trim()
                            .substring(0, 1).toUpperCase());
                holder.llSectionHeader.setVisibility(View.VISIBLE);
                // The header is not focusable and has no click listener, so it is not treated as a
                // separate clickable item.
                holder.llSectionHeader.setFocusable(false);
                holder.llSectionHeader.setOnClickListener(null);
            } else {
                holder.llSectionHeader.setVisibility(View.GONE);
            }
        }

        String trxtype = previewTransactionItemDetailsList.get(position).getTransactionType();

        if (trxtype != null) {
            // Type labels are mapped: "Delivery" shows as "FulFillment". Gift certificates are
            // split by gcType, where "1" is Recharge, "2" is CashBack and any other value is Sale.
            // Every other type is shown as stored.
            if (trxtype.equalsIgnoreCase("Delivery")){
                holder.tv_transactionType.setText(getCustomTxt("Transaction_TransactionType", R.string.Transaction_TransactionType)
                        + ": " +  "FulFillment");
            }else if (trxtype.equalsIgnoreCase("Gift Certificate")){
                Mylog.i("PreviewAdapter","Type= " +previewTransactionItemDetailsList.get(position).getGcType());

                // For gift certificate rows getGcType must be non-null, since equals is called on
                // it.
                if (previewTransactionItemDetailsList.get(position).getGcType().equals("1")){
                    holder.tv_transactionType.setText(getCustomTxt("Transaction_TransactionType", R.string.Transaction_TransactionType) + ": " + "Gift Certificate - Recharge");
                }else if (previewTransactionItemDetailsList.get(position).getGcType().equals("2")){

                    holder.tv_transactionType.setText(getCustomTxt("Transaction_TransactionType", R.string.Transaction_TransactionType)
                            + ": " +"Gift Certificate - CashBack");
                }else {
                    holder.tv_transactionType.setText(getCustomTxt("Transaction_TransactionType", R.string.Transaction_TransactionType)
                            + ": " + "Gift Certificate - Sale");
                }
            }else {
                holder.tv_transactionType.setText(getCustomTxt("Transaction_TransactionType", R.string.Transaction_TransactionType)
                        + ": " + trxtype);
            }
        }

        holder.tv_customerName
                .setText(getCustomTxt("SaleEdit_CustomerName", R.string.SaleEdit_CustomerName)
                        + ": "
                        + previewTransactionItemDetailsList.get(position)
                        .getCustomerID()
                        + " "
                        + previewTransactionItemDetailsList.get(position)
                        .getTransactionCustomerName());

        Mylog.i("PreviewTrx", "IsTrxInProgressst="+  previewTransactionItemDetailsList.get(position).getIsTrxInProgress());

        Mylog.i("PreviewTrx", "Trxtype="+  previewTransactionItemDetailsList.get(position).getTransactionType());



        // Status text follows a fixed priority and the first match wins. A row that is both
        // suspended and completed shows In Progress or Suspended. Next come a cancelled or edited
        // special order, then a quotation with status 3. Otherwise any other in-progress row shows
        // In Progress, else the text is empty.
        if (previewTransactionItemDetailsList.get(position).getIsSuspended() == 1
                && previewTransactionItemDetailsList.get(position).getIsCompleted() == 1) {
            if (previewTransactionItemDetailsList.get(position).getIsTrxInProgress()==1){
                holder.tv_isSuspended.setText(context.getResources().getString(R.string.PreviewTransaction_InProgress));
            }else {
                holder.tv_isSuspended.setText(context.getResources().getString(R.string.Transaction_Suspended));
            }
        } else if ("Special Order".equalsIgnoreCase(previewTransactionItemDetailsList.get(position)
                .getTransactionType())
                && previewTransactionItemDetailsList.get(position)
                .getStatus().equals("cancel"))
            holder.tv_isSuspended.setText(context.getResources().getString(R.string.PrevTrx_Cancelled));
        else if ("Special Order".equalsIgnoreCase(previewTransactionItemDetailsList.get(position)
                .getTransactionType())
                && previewTransactionItemDetailsList.get(position)
                .getStatus().equals("Edit"))
            holder.tv_isSuspended.setText(context.getResources().getString(R.string.PrevTrx_Edited));
        else if ("Quotation".equalsIgnoreCase(previewTransactionItemDetailsList.get(position)
                .getTransactionType()) && previewTransactionItemDetailsList.get(position)
                .getQuotationStatus()==3) {

         holder.tv_isSuspended.setText(context.getResources().getString(R.string.PrevTrx_Cancelled));
        }
        else if (previewTransactionItemDetailsList.get(position).getIsTrxInProgress()==1){
            Mylog.i("PreviewTrx", "IsTrxInProgress="+  previewTransactionItemDetailsList.get(position).getIsTrxInProgress());

            holder.tv_isSuspended.setText(context.getResources().getString(R.string.PreviewTransaction_InProgress));

        } else
            holder.tv_isSuspended.setText("");

        // The arrow for opening a quotation preview appears only for quotations with isSuspended 0
        // or -1 and quotation status 0.
        if ("Quotation".equalsIgnoreCase(previewTransactionItemDetailsList.get(position)
                .getTransactionType())
                && (previewTransactionItemDetailsList.get(position)
                .getIsSuspended() == 0 || previewTransactionItemDetailsList.get(position)
                .getIsSuspended() == -1)
                && previewTransactionItemDetailsList.get(position)
                .getQuotationStatus() == 0) {
            holder.quotationImgView.setVisibility(View.VISIBLE);
        } else {
            holder.quotationImgView.setVisibility(View.GONE);
        }

        // The sync icon shows only outside demo mode and only when isNewOrUpdated is 0. INVISIBLE
        // rather than GONE keeps its space, so the row layout does not shift.
        if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
            if (previewTransactionItemDetailsList.get(position)
                    .getIsNewOrUpdated() == 0) {
                holder.syncImgView.setVisibility(View.VISIBLE);
            } else {
                holder.syncImgView.setVisibility(View.INVISIBLE);

            }
        } else {
            holder.syncImgView.setVisibility(View.INVISIBLE);
        }
        // Listeners are set again on every bind so the captured position always belongs to the row
        // now shown.
        holder.quotationImgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String trxKey = previewTransactionItemDetailsList.get(
                        position).getTransactionKey();
                String recalledType = previewTransactionItemDetailsList.get(
                        position).getTransactionType();
                // Tablets hand the click to the fragment listener; phones open the separate
                // preview activity here.
                if (CommonMethods.isTablet(context)) {
                    if (previewRecallListener != null)
                        previewRecallListener.quotationArrowClicked(trxKey, recalledType);
                } else {
                    initiateQuotationPreviewScreen(trxKey, recalledType);
                }
            }
        });

        holder.btn_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hiding the button and clearing the static swiped position together keeps the
                // next bind from showing the button again.
                holder.btn_del.setVisibility(View.GONE);
                if (context instanceof PhPreViewTransactionSelScreen) {
                    PhPreViewTransactionSelScreen.resetSwipedPosition();

                } else if (context instanceof PreviewTransactionActivity) {
                    TransactionSelectionFragment.resetSwipedPosition();
                }

                // Suspended, completed rows need confirmation, so only the dialog opens here and
                // the actual delete waits for onDialogOkClick.
                if (previewTransactionItemDetailsList.get(position).getIsSuspended() == 1 &&
                        previewTransactionItemDetailsList.get(position).getIsCompleted() == 1) {
                    holder.tv_isSuspended.setVisibility(View.VISIBLE);
                    deleteSuspendedTrxAlert(position);

                }
                else if(previewTransactionItemDetailsList.get(position).getIsTrxInProgress()==1){
                    TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
                    try {


                        transactionDBHelper.open();
                        transactionDBHelper.deleteTransactionData(previewTransactionItemDetailsList.get(position).getTransactionKey()
                                ,previewTransactionItemDetailsList.get(position).getTransactionType());
                    } catch (Exception e) {

                    } finally {
                        transactionDBHelper.close();
                    }
                    // Removing from the list and calling notifyDataSetChanged makes the list
                    // rebind, so the positions captured in older listeners are replaced.
                    previewTransactionItemDetailsList.remove(position);
                    holder.btn_del.setVisibility(View.GONE);
                    notifyDataSetChanged();


                }
            }
        });
        return convertView;
    }

    /**
     * Gathers everything the phone quotation preview needs and starts it. The first helper reads
     * the transaction header and, for quotations only, the item map. The second reads the user and
     * POS names. Each helper is closed before the next opens.
     */
    private void initiateQuotationPreviewScreen(String trxKey, String recalledType) {
        TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
        transactionDBHelper.open();
        TrxTransaction trxTransaction = transactionDBHelper
                .getTransactionDetails(trxKey);

        LinkedHashMap itemDetails = null;
        if (recalledType.equalsIgnoreCase("Quotation")) {
            itemDetails = transactionDBHelper
                    .getTrxTransactionQuotationItem(trxKey);
        }
        // Items go to the app singleton, not the intent, so the preview screen reads them from
        // there; for non-quotation types null is stored and replaces any earlier map.
        IvendPOSApp.getSingletonObject().setItemDetails(
                itemDetails);
        transactionDBHelper.close();

        AddProductTransactionDBHelper addProductTransactionDBHelper = new AddProductTransactionDBHelper();
        addProductTransactionDBHelper.open();
        String userName = addProductTransactionDBHelper.getUserName();
        String POSName = addProductTransactionDBHelper.getPOS();
        addProductTransactionDBHelper.close();

        String date = CommonMethods.getBusinessDateFormatForUI(trxTransaction
                .getBusinessDate());
        Intent intent = new Intent(context,
                PhQuotationPreviewRecallScreen.class);
        intent.putExtra("TransactionType", recalledType);
        intent.putExtra("BusinessDate", date);
        intent.putExtra("POSCode", POSName);
        intent.putExtra("UserName", userName);
        intent.putExtra("TotalAmount", trxTransaction.getTotalAmt());
        intent.putExtra("TotalTax", trxTransaction.getTotalTax());
        intent.putExtra("TotalDiscount", trxTransaction.getDiscountAmt());
        intent.putExtra("TransactionId", trxTransaction.getTransactionKey());
        intent.putExtra("IsNewOrUpdate", trxTransaction.getNewOrUpdate());
        intent.putExtra("iVendTransactionId", trxTransaction.getiVendTransactionKey());
        // The customer key also travels through the singleton instead of the intent.
        IvendPOSApp.getSingletonObject().setCustomerKey(trxTransaction.getCustomerKey());

        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Request code 1111 lets the host activity pick out this result in onActivityResult.
        context.startActivityForResult(intent, 1111);

        // The slide direction is mirrored for right-to-left layouts so the animation matches the
        // reading direction.
        if (CommonMethods.isRTL(context)) {
            context.overridePendingTransition(R.anim.start_activity_slide_in_right,
                    R.anim.start_activity_slide_out_left);
        } else {
            context.overridePendingTransition(R.anim.start_activity_slide_in_left,
                    R.anim.start_activity_slide_out_right);
        }
    }

    /**
     * Uses the app's custom language text for the key when custom text is on, otherwise the
     * bundled string resource.
     */
    private String getCustomTxt(String key, int resID) {
        return (IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText(key, context, resID) : context.getResources().getString(resID));
    }

    /**
     * Holds the row's views so getView can rebind a recycled row without searching the layout
     * again.
     */
    private static class ViewHolder {
        Button btn_del;
        ImageView syncImgView, quotationImgView;
        TextView tv_transactionID, tv_transactionType, tv_customerName, tv_isSuspended, llSectionHeader;
    }

    /**
     * Marks index i when the uppercase first character of the trimmed sort field differs from row
     * i-1. The first row is always marked because the previous character starts as '\0'. For names
     * "alice", "Adam", "bob" the characters are A, A, B, giving true, false, true. This assumes
     * the list is already sorted by that field. Each value needs at least one non-blank character
     * for charAt(0).
     */
    private void assignSeparatorPositions(
            ArrayList<PreviewTransactionItemDetails> previewTransactionItemDetailsList2) {
        char previousFirstCharr = '\0';
        char currentFirstChar;

        // Any selection type other than these two leaves all flags as they are, which stay false
        // from allocation.
        if (selectionType != null
                && selectionType.trim().equals("TrxCustomerId")) {

            for (int i = 0; i < previewTransactionItemDetailsList2.size(); i++) {
                currentFirstChar = previewTransactionItemDetailsList2.get(i)
                        .getCustomerID().trim().toUpperCase().charAt(0);

                separatorAtIndex[i] = currentFirstChar != previousFirstCharr;
                previousFirstCharr = currentFirstChar;

            }
        } else if (selectionType != null
                && selectionType.trim().equals("TrxCustomerName")) {

            for (int i = 0; i < previewTransactionItemDetailsList2.size(); i++) {
                currentFirstChar = previewTransactionItemDetailsList2.get(i)
                        .getTransactionCustomerName().trim().toUpperCase()
                        .charAt(0);

                separatorAtIndex[i] = currentFirstChar != previousFirstCharr;
                previousFirstCharr = currentFirstChar;
            }

        }

    }

    // To Show an Alert Dialog Box When Delete Button is Pressed for Suspended
    // Transaction
    private void deleteSuspendedTrxAlert(int pos) {
        String title;
        String message;
        if (IvendPOSApp.isCustomTextNeeded) {
            // initiating custom Text values
            title = IvendPOSApp.getCustomLangText("Alert_Dialog_Title_Txt", context, R.string.Alert_Dialog_Title_Txt);

            message = IvendPOSApp.getCustomLangText("TransactionPreview_DeleteSuspendedTransactionConfirmationMessage", context, R.string.TransactionPreview_DeleteSuspendedTransactionConfirmationMessage);

            IvendPOSApp.getCustomLangText("Common_OK", context, R.string.Common_OK);

            IvendPOSApp.getCustomLangText("Common_Cancel", context, R.string.Common_Cancel);

        }
        else{
            title = context.getResources().getString(R.string.Alert_Dialog_Title_Txt);

            message = context.getResources().getString(R.string.TransactionPreview_DeleteSuspendedTransactionConfirmationMessage);

            context.getResources().getString(R.string.Common_OK);

            context.getResources().getString(R.string.Common_Cancel);
            }

        // Saved before the dialog opens, because the OK callback gets no position and reads this
        // field instead.
        positionForDialog = pos;

        // The adapter itself is the listener, so the dialog's OK and Cancel buttons come back to
        // onDialogOkClick and onDialogCancelClick.
        customDialogClass = new CustomDialogForSimpleClassUse(context,
                this);
        customDialogClass.show();
        // Hides the currency symbol and input fields so the shared dialog shows only a title, a
        // message and buttons.
        customDialogClass.getCurrencySymbolTextView().setVisibility(
                View.GONE);
        customDialogClass.getUserInputEditText().setVisibility(
                View.GONE);
        customDialogClass.getUserInputEditTextLayout().setVisibility(
                View.GONE);
        customDialogClass.setDialogTitle(title);
        customDialogClass.setDialogMessage(message);
    }

    /**
     * Called from outside to highlight one row; the full refresh lets getView repaint the old and
     * new rows.
     */
    public void setColor(int position) {
        positionHold = position;
        notifyDataSetChanged();
    }

    @Override
    public void onDialogCancelClick() {
        customDialogClass.dismiss();
    }

    /**
     * Chooses the delete route. Demo mode always deletes locally. Outside demo mode, a row with
     * isNewOrUpdated 1 runs the server task only when it has a non-empty iVend key, else it is
     * deleted locally. Any other isNewOrUpdated value always runs the server task. For example,
     * isNewOrUpdated 1 with an empty key and demo mode off goes to updateTrxData.
     */
    @Override
    public void onDialogOkClick() {
        if(previewTransactionItemDetailsList.get(positionForDialog)
                .getIsNewOrUpdated() == 1){
            if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
                if(previewTransactionItemDetailsList.get(positionForDialog)
                        .getiVendTrxKey() != null &&
                        !previewTransactionItemDetailsList.get(positionForDialog)
                        .getiVendTrxKey().equalsIgnoreCase("")) {
                    startDeleteSuspendTask();
                }else{
                    updateTrxData();
                }
            } else {
                updateTrxData();
            }
        }else {
            if (!AppSharedPreferences.getBoolean("DemoMode", false)) {
                startDeleteSuspendTask();
            } else {
                updateTrxData();
            }
        }
    }

    /**
     * The task receives the list itself and the saved index; once it finishes, resultsListener
     * refreshes the rows.
     */
    private void startDeleteSuspendTask() {
        DeleteSuspendAsyncTask deleteSuspendAsyncTask = new DeleteSuspendAsyncTask(context, resultsListener,
                previewTransactionItemDetailsList, positionForDialog);
        deleteSuspendAsyncTask.execute(new String[0]);
    }

    /**
     * The key and type are read before the row is removed, since removal shifts later rows down
     * one index.
     */
    private void updateTrxData() {
        // Remove the transaction locally and from the list
        TransactionDBHelper transactionDBHelper = new TransactionDBHelper();
        transactionDBHelper.open();
        transactionDBHelper.deleteTransactionData(
                previewTransactionItemDetailsList.get(
                        positionForDialog).getTransactionKey(),previewTransactionItemDetailsList.get(positionForDialog).getTransactionType());

        transactionDBHelper.close();
        previewTransactionItemDetailsList.remove(positionForDialog);
        notifyDataSetChanged();
    }

    /**
     * Callback from DeleteSuspendAsyncTask; it ignores the task ID and only redraws so the list
     * shows any change the task made.
     */
    private ResultsListener resultsListener = new ResultsListener<Integer>() {

        @Override
        public void updateResults(Integer taskId) {
            notifyDataSetChanged();
        }

    };
}
