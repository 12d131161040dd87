/*
 * Lists wholesalers with a checkbox on each row and keeps at most one of them selected. The
 * adapter itself listens for checkbox changes and keeps the selection in four fields: row
 * position, id, name and supplier ids. On bind, each row's box is checked only if that row's id
 * equals the selected id. Checking a new row reports the selection to the context, which must
 * implement SelectedUnAuthorisedWholesalerCallBack, and when a different row was selected before
 * it also schedules a full refresh so that row rebinds unchecked. Unchecking the selected row
 * reports an empty selection.
 */
package com.dratador.damruretailer.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dratador.damruretailer.InterFace.SelectedUnAuthorisedWholesalerCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.model.response.unAuthorisedWholesalerDetailsResponse.WholesalerDetails;

import java.util.LinkedList;

/**
 * Being its own OnCheckedChangeListener lets every row's checkbox share the single selection state
 * kept below.
 */
public class UnAuthorisedWholesalerAdapter extends RecyclerView.Adapter<UnAuthorisedWholesalerAdapter.ViewHolder> implements CompoundButton.OnCheckedChangeListener {


    private Context context;
    private LinkedList<WholesalerDetails> listOfWholesalerDetails;
    /**
     * -1 means nothing is selected; any other value is the list index of the checked row.
     */
    private int selectedPosition = -1;
    /**
     * Compared against each row's id during binding; an empty string matches no row.
     */
    private String selectedId = "";
    private String selectedName = "";
    /**
     * The selected row's suppliers string, passed to the callback exactly as the model returns it.
     */
    private String selectedSupplierIds = "";

    public UnAuthorisedWholesalerAdapter(Context context, LinkedList<WholesalerDetails> listOfWholesalerDetails) {
        this.context = context;
        this.listOfWholesalerDetails = listOfWholesalerDetails;
    }

    @Override
    public UnAuthorisedWholesalerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_un_authorised_wholesaler_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UnAuthorisedWholesalerAdapter.ViewHolder holder, int position) {

        WholesalerDetails wholesalerDetails = listOfWholesalerDetails.get(position);

        // A null entry leaves all of the row's views untouched.
        if (wholesalerDetails != null) {

            String wholesalerId = String.valueOf(wholesalerDetails.getId());
            String name = wholesalerDetails.getName();
            String code = wholesalerDetails.getCode();
            String contactNo = wholesalerDetails.getPhone();
            String image = wholesalerDetails.getImage();
            String nameToDisplay = getName(name);

            // A null or empty phone shows "N/A"; the code below follows the same rule.
            if (contactNo != null) {
                if (!contactNo.isEmpty()) {
                    holder.tvContactNumber.setText(contactNo);
                } else {
                    holder.tvContactNumber.setText("N/A");
                }
            } else {
                holder.tvContactNumber.setText("N/A");
            }
            if (code != null) {
                if (!code.isEmpty()) {
                    holder.tvCode.setText(code);
                } else {
                    holder.tvCode.setText("N/A");
                }
            } else {
                holder.tvCode.setText("N/A");
            }
            holder.tvName.setText(nameToDisplay);
            // Stores the bind position so onCheckedChanged can find which list entry the checkbox
            // belongs to.
            holder.checkBox.setTag(position);

            // If the image fails to load, the placeholder drawable is shown instead.
            Glide.with(context).load(image).placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .into(holder.ivPic);

            // The listener is attached before setChecked, so a state change made here also runs
            // onCheckedChanged, with the tag already set to this position.
            holder.checkBox.setOnCheckedChangeListener(this);
            // Ids are compared as strings ignoring case, so the checkbox state always follows the
            // stored selection rather than the view's previous state.
            if (selectedId.equalsIgnoreCase(wholesalerId)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }
    }

    private String getName(String name) {
        // A missing or empty name shows the empty string resource.
        return name == null || name.isEmpty() ? context.getString(R.string.empty) : name;
    }

    @Override
    public int getItemCount() {
        return listOfWholesalerDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName, tvCode, tvContactNumber;
        private ImageView ivPic;
        private CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);

            ivPic = itemView.findViewById(R.id.ivPic);
            tvName = itemView.findViewById(R.id.tvName);
            tvCode = itemView.findViewById(R.id.tvCode);
            checkBox = itemView.findViewById(R.id.checkBox);
            tvContactNumber = itemView.findViewById(R.id.tvContactNumber);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

        // findViewById on the button returns the button itself when its id is checkBox. Its tag is
        // the Integer set during binding.
        View tempView = compoundButton.findViewById(R.id.checkBox);
        int tag = (int) tempView.getTag();
        // Every check reports to the context through a cast, so a context that does not implement
        // the callback interface throws ClassCastException.
        if (checked) {

            selectedId = String.valueOf(listOfWholesalerDetails.get(tag).getId());
            selectedName = listOfWholesalerDetails.get(tag).getName();
            selectedSupplierIds = listOfWholesalerDetails.get(tag).getSuppliers();

            // The first selection just records the row. Switching, for example from row 2 to row
            // 5, stores 5 and posts a refresh so row 2 rebinds unchecked.
            if (selectedPosition == -1) {
                selectedPosition = tag;
            } else if (selectedPosition != tag) {
                selectedPosition = tag;
                // notifyDataSetChanged is posted to the main thread's queue instead of being
                // called directly, because this can run while RecyclerView is binding, and
                // RecyclerView rejects changes during layout.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
            ((SelectedUnAuthorisedWholesalerCallBack) context).selectedUnAuthorisedWholesalerDetails(selectedId,
                    selectedName, selectedSupplierIds);
        } else {

            // Unchecking the selected row reports the empty selection; unchecking any other row
            // leaves the selection as it is.
            if (selectedPosition == tag) {
                selectedId = "";
                selectedName = "";
                selectedSupplierIds = "";
                selectedPosition = -1;
                ((SelectedUnAuthorisedWholesalerCallBack) context).selectedUnAuthorisedWholesalerDetails(selectedId,
                        selectedName, selectedSupplierIds);
            }
        }
    }
}
