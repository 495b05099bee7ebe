/*
 * Drives a RecyclerView of form-style rows built from LineBaseItem entries and picks one of six
 * layouts from each item's type. The holders form a hierarchy: every row shows a field name,
 * description rows add a value, navigation rows add one or two arrow buttons, edit rows add a text
 * field, and checkbox rows add a toggle. Edits and checkbox changes are written back into the
 * items of the shared list. Arrow taps and checkbox changes are also reported through
 * RecyclerListener. Each updateUI calls its parent's version first, so base fields are filled
 * before subclass fields.
 */
package com.allaza.ivendpos.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.appBase.ListViewItems.LineBaseItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineCheckedItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineDescriptionItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineDoubleNavItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineEditItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineEditNavItem;
import com.allaza.ivendpos.appBase.ListViewItems.LineNavItem;
import com.allaza.ivendpos.utility.Mylog;

import java.util.ArrayList;

public class LineItemRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same list the caller passed in and that getLineBaseItemArrayList returns. Edit watchers
     * and checkbox listeners change its items in place.
     */
    private ArrayList<LineBaseItem> lineBaseItemArrayList;
    /**
     * May be null; every place that calls it checks for null first.
     */
    private RecyclerListener recyclerListener;
    public final static String TAG = "RecyclerViewHolder";

    public LineItemRecyclerAdapter(ArrayList<LineBaseItem> lineBaseItemArrayList, RecyclerListener recyclerListener) {
        this.lineBaseItemArrayList = lineBaseItemArrayList;
        this.recyclerListener = recyclerListener;
    }

    /**
     * The item's type must be one of the values 0 to 5 handled in onCreateViewHolder.
     */
    public int getItemViewType(int position) {
        return lineBaseItemArrayList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder recyclerViewHolder = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // view types: 0 description, 1 checkbox, 2 nav, 3 edit text, 4 edit text with nav, 5 double nav
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.name_des_line_item, parent, false);
                recyclerViewHolder = new LineDescriptionHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.name_checkbox_line_item, parent, false);
                recyclerViewHolder = new LineCheckedItemHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.edit_line_item, parent, false);
                // Each edit holder gets its own watcher, so the watcher can track the one row that
                // holder is bound to.
                recyclerViewHolder = new EditLineItemHolder(view, new EditLineWatcher());
                break;
            case 2:
                view = inflater.inflate(R.layout.product_view_selection_line_item, parent, false);
                recyclerViewHolder = new LineNavItemHolder(view);
                break;
            case 4:
                view = inflater.inflate(R.layout.edit_selection_line_item, parent, false);
                // Type 4 also uses an edit watcher and EditLineItemHolder.updateUI, so its items
                // must be LineEditItem instances for those casts to hold.
                recyclerViewHolder = new EditLineNavItemHolder(view, new EditLineWatcher());
                break;
            case 5:
                view = inflater.inflate(R.layout.line_double_nav_item, parent, false);
                recyclerViewHolder = new LineDoubleNavItemHolder(view);
                break;
        }

        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LineBaseItem lineBaseItem = lineBaseItemArrayList.get(position);
        // The cast holds because every holder created above extends LineBaseItemHolder. updateUI
        // then runs the subclass version for the row's type.
        LineBaseItemHolder lineBaseItemHolder = (LineBaseItemHolder) holder;
        Mylog.i(TAG, "Position = " + position + " " + lineBaseItem.toString());
        if (lineBaseItem != null) lineBaseItemHolder.updateUI(lineBaseItem, position);
    }

    @Override
    public int getItemCount() {
        return lineBaseItemArrayList.size();
    }

    public ArrayList<LineBaseItem> getLineBaseItemArrayList() {
        return lineBaseItemArrayList;
    }

    class LineBaseItemHolder extends RecyclerView.ViewHolder {
        private TextView fieldName;

        public TextView getFieldName() {
            return fieldName;
        }

        public void setFieldName(TextView fieldName) {
            this.fieldName = fieldName;
        }

        LineBaseItemHolder(View view) {
            super(view);
            // Every row layout must contain this id, because the base holder looks it up for all
            // types.
            this.fieldName = view.findViewById(R.id.field_name_txt);
        }

        protected void updateUI(LineBaseItem lineBaseItem, int position) {
            this.fieldName.setText(lineBaseItem.getFieldName());
        }

    }

    class LineDescriptionHolder extends LineBaseItemHolder {
        private TextView fieldValue;

        public TextView getFieldValue() {
            return fieldValue;
        }

        public void setFieldValue(TextView fieldValue) {
            this.fieldValue = fieldValue;
        }

        LineDescriptionHolder(View view) {
            super(view);
            this.fieldValue = view.findViewById(R.id.field_value_txt);
        }

        @Override
        protected void updateUI(LineBaseItem lineBaseItem, int position) {
            super.updateUI(lineBaseItem, position);
            // Nav and double-nav rows also reach this cast through their super calls, so their
            // items must be LineDescriptionItem instances too.
            LineDescriptionItem lineDescriptionItem = (LineDescriptionItem) lineBaseItem;
            this.fieldValue.setText(lineDescriptionItem.getFieldValue());
        }
    }

    class LineNavItemHolder extends LineDescriptionHolder {
        private ImageView navArrow;

        LineNavItemHolder(View view) {
            super(view);
            this.navArrow = view.findViewById(R.id.nav_arrow_view);
        }

        @Override
        protected void updateUI(LineBaseItem lineBaseItem, int position) {
            super.updateUI(lineBaseItem, position);
            final LineNavItem lineNavItem = (LineNavItem) lineBaseItem;
            this.navArrow.setImageResource(lineNavItem.getNavType().getDrawable());
            // Replaced on every bind so that a click refers to the item bound now, not an item
            // from an earlier use of the recycled view.
            this.navArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerListener != null)
                        recyclerListener.startNavOperation(lineNavItem.getNavType(), lineNavItem.getFieldValue());
                }
            });
        }

    }

    class LineDoubleNavItemHolder extends LineNavItemHolder {
        private ImageView navArrow2;

        LineDoubleNavItemHolder(View view) {
            super(view);
            this.navArrow2 = view.findViewById(R.id.nav_arrow_view_2);
        }

        @Override
        protected void updateUI(LineBaseItem lineBaseItem, int position) {
            super.updateUI(lineBaseItem, position);
            final LineDoubleNavItem lineDoubleNavItem = (LineDoubleNavItem) lineBaseItem;
            // The second arrow reports its own nav type with a null value, while the first arrow
            // passes the item's field value.
            this.navArrow2.setImageResource(lineDoubleNavItem.getNavType2().getDrawable());
            this.navArrow2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerListener != null)
                        recyclerListener.startNavOperation(lineDoubleNavItem.getNavType2(), null);
                }
            });
        }

    }

    private class EditLineItemHolder extends LineBaseItemHolder {
        private EditText editText;
        private EditLineWatcher editLineWatcher;

        EditLineItemHolder(View view, EditLineWatcher editLineWatcher1) {
            super(view);
            this.editText = view.findViewById(R.id.field_edit_txt);
            this.editLineWatcher = editLineWatcher1;
            // Attached once at creation. Because the same watcher stays with the holder, a rebind
            // only moves its position and never adds another watcher.
            this.editText.addTextChangedListener(this.editLineWatcher);

        }

        @Override
        protected void updateUI(LineBaseItem lineBaseItem, int position) {
            super.updateUI(lineBaseItem, position);
            // Must run before setText. setText fires onTextChanged, which writes into the item at
            // the watcher's position, so moving the position afterwards would copy this row's text
            // into the previously bound item.
            editLineWatcher.updatePosition(position);
            LineEditItem lineEditItem = (LineEditItem) lineBaseItem;
            this.editText.setText(lineEditItem.getFieldValue());
            // Input type and IME options come from the item, so one layout serves items that need
            // different keyboards and action keys.
            this.editText.setInputType(lineEditItem.getInputType());
            this.editText.setImeOptions(lineEditItem.getImeOptions());
        }

    }

    private class EditLineNavItemHolder extends EditLineItemHolder {
        private ImageView navArrow;

        EditLineNavItemHolder(View view, EditLineWatcher editLineWatcher1) {
            super(view, editLineWatcher1);
            this.navArrow = view.findViewById(R.id.nav_arrow_view);
        }

        @Override
        protected void updateUI(LineBaseItem lineBaseItem, int position) {
            super.updateUI(lineBaseItem, position);

            final LineEditNavItem lineEditNavItem = (LineEditNavItem) lineBaseItem;
            this.navArrow.setImageResource(lineEditNavItem.getNavType().getDrawable());
            // Like the plain nav row, the arrow sends the nav type with the item's field value,
            // and the listener is replaced on each bind.
            this.navArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerListener != null)
                        recyclerListener.startNavOperation(lineEditNavItem.getNavType(), lineEditNavItem.getFieldValue());
                }
            });
            Mylog.i(TAG, "EditLineNavItemHolder = " + lineEditNavItem.toString());

        }
    }

    /**
     * Holds no text of its own. Each change is written into the list item at the position last
     * given by updatePosition.
     */
    private class EditLineWatcher implements TextWatcher {
        private int position;

        void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Writes on every change, so the item matches the field without waiting for
         * afterTextChanged.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((LineEditItem) lineBaseItemArrayList.get(this.position)).setFieldValue(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }


    }

    class LineCheckedItemHolder extends LineBaseItemHolder {
        private CheckBox checkBox;

        LineCheckedItemHolder(View view) {
            super(view);
            this.checkBox = view.findViewById(R.id.checkbox_line_item);


        }

        /**
         * The listener from an earlier bind is removed before setChecked, and the new listener is
         * attached only after it.
         */
        @Override
        protected void updateUI(LineBaseItem lineBaseItem, int position) {
            super.updateUI(lineBaseItem, position);
            final LineCheckedItem lineCheckedItem = (LineCheckedItem) lineBaseItem;
            // Without this, setChecked would fire the listener left over from the previous bind.
            // That would write this row's state into the earlier item and send an onCheckedChange
            // for a change the user never made.
            this.checkBox.setOnCheckedChangeListener(null);
            this.checkBox.setChecked(lineCheckedItem.isChecked());
            this.checkBox.setEnabled(lineCheckedItem.isEnabled());
            this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stores the new state in the item first, so the list already reflects it when
                    // the listener is told.
                    lineCheckedItem.setChecked(isChecked);
                    if (recyclerListener != null)
                        recyclerListener.onCheckedChange(isChecked, lineCheckedItem.getCheckboxType());
                }
            });
        }

    }

    /**
     * Row actions reported to the host: startNavOperation receives the tapped arrow's nav type and
     * a value that may be null, and onCheckedChange receives the new state and which checkbox
     * changed.
     */
    public interface RecyclerListener {
        void startNavOperation(LineNavItem.NavType navType, String val);

        void onCheckedChange(boolean checked, LineCheckedItem.CheckboxType checkboxType);
    }


}
