/*
 * Shows suppliers with checkboxes and lets any number of them be selected. The current selection
 * arrives as comma-separated ids and names and is held as two parallel lists. Those lists decide
 * which boxes binding ticks. After every toggle they are joined back into comma-separated strings
 * and sent to the hosting context through SupplierWiseSelectedIdsCallBack.
 */
package com.dratador.damruretailer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.InterFace.SupplierWiseSelectedIdsCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.model.response.supplierWiseResponse.SupplierWiseDetails;

import java.util.Arrays;
import java.util.LinkedList;

public class SupplierWiseAdapter extends RecyclerView.Adapter<SupplierWiseAdapter.ViewHolder> implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    private LinkedList<SupplierWiseDetails> listOfSupplierWiseDetails;
    /**
     * Parallel to listOfSelectedNames: index i of each refers to the same supplier, so entries are
     * added to and removed from both together.
     */
    private LinkedList<String> listOfSelectedIds;
    private LinkedList<String> listOfSelectedNames;

    public SupplierWiseAdapter(Context context, LinkedList<SupplierWiseDetails> listOfSupplierWiseDetails, String selectedIds, String selectedNames) {
        this.context = context;
        this.listOfSupplierWiseDetails = listOfSupplierWiseDetails;
        if (!selectedIds.isEmpty()) {
            // Splits on commas with any surrounding spaces, so "3, 7" gives ["3","7"].
            // selectedNames must list the same suppliers in the same order, or ids and names fall
            // out of step.
            listOfSelectedIds = new LinkedList<>(Arrays.asList(selectedIds.split("\\s*,\\s*")));
            listOfSelectedNames = new LinkedList<>(Arrays.asList(selectedNames.split("\\s*,\\s*")));
        } else {
            listOfSelectedIds = new LinkedList<>();
            listOfSelectedNames = new LinkedList<>();
        }
    }

    @Override
    public SupplierWiseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_supplier_wise_items, parent, false);
        return new SupplierWiseAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SupplierWiseAdapter.ViewHolder holder, int position) {
        SupplierWiseDetails supplierWiseDetails = listOfSupplierWiseDetails.get(position);
        if (supplierWiseDetails != null) {
            String name = supplierWiseDetails.getSuppliername();
            String id = supplierWiseDetails.getId();

            holder.tvName.setText(name);

            holder.checkBox.setTag(position);
            // The listener is attached before setChecked, so rebinding a recycled box of the other
            // state fires onCheckedChanged for this row. The contains checks there leave the lists
            // unchanged, but the callback still receives the current strings.
            holder.checkBox.setOnCheckedChangeListener(this);

            if (listOfSelectedIds.contains(id)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return listOfSupplierWiseDetails.size();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int pos = (int) buttonView.getTag();
        String id = listOfSupplierWiseDetails.get(pos).getId();
        String  name= listOfSupplierWiseDetails.get(pos).getSuppliername();
        if (isChecked) {
            if (!listOfSelectedIds.contains(id)) {
                listOfSelectedIds.add(id);
                listOfSelectedNames.add(name);
            }
        } else {
            if (listOfSelectedIds.contains(id)) {
                // The name is removed at the id's index, which keeps the two lists aligned.
                int deletePosition = listOfSelectedIds.indexOf(id);
                if (deletePosition != -1) {
                    listOfSelectedIds.remove(deletePosition);
                    listOfSelectedNames.remove(deletePosition);
                }
            }
        }

        String selectedIds = "";
        String selectedNames = "";
        // Joined without spaces, so ids ["3","7"] become "3,7"; with nothing selected, both
        // strings stay empty.
        if (listOfSelectedIds.size() != 0) {
            selectedIds = TextUtils.join(",", listOfSelectedIds);
            selectedNames = TextUtils.join(",", listOfSelectedNames);
        }
        // The context must implement SupplierWiseSelectedIdsCallBack; it is told after each
        // toggle, even when the lists did not change.
        SupplierWiseSelectedIdsCallBack callBack = (SupplierWiseSelectedIdsCallBack) context;
        callBack.supplierWiseSelectedIds(selectedIds, selectedNames);
    }

    /**
     * Drops the whole selection and rebinds so every box shows unticked; this method does not call
     * the callback directly.
     */
    public void clear() {
        listOfSelectedIds = new LinkedList<>();
        listOfSelectedNames = new LinkedList<>();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);

            //assign item view widgets
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);

        }
    }
}
