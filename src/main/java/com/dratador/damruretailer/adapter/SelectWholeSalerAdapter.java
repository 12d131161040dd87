/*
 * Shows wholesalers as rows with photo, name, code and phone plus a checkbox, and keeps at most
 * one row selected. The selection is held as a position, an id and a name. onBindViewHolder ticks
 * the box whose id matches the selected id. onCheckedChanged updates the selection and reports the
 * id and name to the hosting context through SelectedWholesalerCallBack. Picking a second row
 * triggers a full redraw, so the previously ticked row is rebound unticked.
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
import com.dratador.damruretailer.InterFace.SelectedWholesalerCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.model.response.wholesalerResponse.WholesalerDetails;

import java.util.LinkedList;

public class SelectWholeSalerAdapter extends RecyclerView.Adapter<SelectWholeSalerAdapter.ViewHolder> implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    private LinkedList<WholesalerDetails> listOfWholesalerDetails;
    /**
     * -1 means nothing is selected; otherwise it is the adapter position of the ticked row, kept
     * in step with selectedId and selectedName.
     */
    private int selectedPosition = -1;
    private String selectedId = "";
    private String selectedName = "";

    public SelectWholeSalerAdapter(Context context, LinkedList<WholesalerDetails> listOfWholesalerDetails) {
        this.context = context;
        this.listOfWholesalerDetails = listOfWholesalerDetails;
    }

    @Override
    public SelectWholeSalerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_select_wholesaler_items, parent, false);
        return new SelectWholeSalerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectWholeSalerAdapter.ViewHolder holder, int position) {
        final WholesalerDetails wholesalerDetails = listOfWholesalerDetails.get(position);
        if (wholesalerDetails != null) {
            String id = String.valueOf(wholesalerDetails.getId());
            String name = wholesalerDetails.getName();
            String code = wholesalerDetails.getCode();
            String phone = wholesalerDetails.getPhone();
            String image = wholesalerDetails.getImage();

            name = getName(name);
            // A null or empty phone shows "N/A"; the code below follows the same rule.
            if (phone != null) {
                if (!phone.isEmpty()) {
                    holder.tvContactNumber.setText(phone);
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

            holder.tvName.setText(name);

            // One listener serves every row, so the position stored in the tag is how
            // onCheckedChanged finds which wholesaler was toggled.
            holder.checkBox.setTag(position);

            Glide.with(context).load(image).placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder).into(holder.ivPic);

            // The listener is attached before setChecked, so binding a recycled box of the other
            // state fires onCheckedChanged for this row. The checks there keep the current
            // selection, though re-ticking the selected row reports it to the callback again.
            holder.checkBox.setOnCheckedChangeListener(this);

            if (selectedId.equalsIgnoreCase(id)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }
    }

    /**
     * name must not be null; an empty name is replaced with the R.string.empty text.
     */
    private String getName(String name) {
        if (name.isEmpty()) {
            name = context.getString(R.string.empty);
        }
        return name;
    }

    @Override
    public int getItemCount() {
        return listOfWholesalerDetails.size();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // findViewById on the box returns the box itself, because its id is R.id.checkBox, and the
        // tag unboxes to the row position set at bind time.
        int pos = (int) buttonView.findViewById(R.id.checkBox).getTag();
        if (isChecked) {
            selectedId = String.valueOf(listOfWholesalerDetails.get(pos).getId());
            selectedName = listOfWholesalerDetails.get(pos).getName();
            // Example: with nothing selected, ticking row 2 only records position 2. Ticking row 5
            // next sets position 5 and schedules a redraw, in which row 2 is rebound unticked.
            if (selectedPosition == -1) {
                selectedPosition = pos;
            } else if (selectedPosition != pos) {
                selectedPosition = pos;
                // The redraw is posted to run later on this thread's looper rather than inside the
                // listener. The listener can fire while RecyclerView is binding, when a direct
                // notifyDataSetChanged call is not allowed.
                new Handler().post(new Runnable() {
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
            // The context must implement SelectedWholesalerCallBack; it is told on every tick,
            // including a re-tick of the already selected row.
            SelectedWholesalerCallBack callBack = (SelectedWholesalerCallBack) context;
            callBack.selectedWholesaler(selectedId, selectedName);
        } else {
            // Unchecking only clears the selection when it is the selected row, and tells the
            // callback. Old rows unchecked during the redraw leave the new selection intact.
            if (selectedPosition == pos) {
                selectedId = "";
                selectedName = "";
                selectedPosition = -1;
                ((SelectedWholesalerCallBack) context).selectedWholesaler(selectedId, selectedName);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvContactNumber;
        private TextView tvCode;
        private CheckBox checkBox;
        private ImageView ivPic;

        public ViewHolder(View itemView) {
            super(itemView);

            ivPic = (ImageView) itemView.findViewById(R.id.ivPic);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvCode = (TextView) itemView.findViewById(R.id.tvCode);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            tvContactNumber = (TextView) itemView.findViewById(R.id.tvContactNumber);
        }
    }
}
