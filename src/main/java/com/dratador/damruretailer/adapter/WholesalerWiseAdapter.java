/*
 * Shows wholesalers as a checkbox list and keeps the chosen ones as two parallel lists of ids and
 * names. Each checkbox change updates those lists and reports them to the host through
 * WholesalerWiseSelectedIdsCallBack as comma-joined strings. A select-all flag makes binding check
 * every row. clear and update replace the lists and rebind. The host context must implement the
 * callback.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.InterFace.WholesalerWiseSelectedIdsCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.model.response.wholesalerWiseResponse.WholesalerWiseDetails;

import java.util.Arrays;
import java.util.LinkedList;

public class WholesalerWiseAdapter extends RecyclerView.Adapter<WholesalerWiseAdapter.ViewHolder> implements
        CompoundButton.OnCheckedChangeListener {

    private Context context;
    /**
     * When true, binding checks every row regardless of the selected ids.
     */
    private boolean isSelectAllChecked;
    /**
     * Parallel to listOfSelectedNames: index i of both lists refers to the same wholesaler, and
     * adds and removes always touch both at the same index.
     */
    private LinkedList<String> listOfSelectedIds;
    private LinkedList<String> listOfSelectedNames;
    private LinkedList<WholesalerWiseDetails> listOfWholesalerWiseDetails;

    public WholesalerWiseAdapter(
            Context context,
            LinkedList<WholesalerWiseDetails> listOfWholesalerWiseDetails,
            String selectedIds,
            String selectedNames) {

        this.context = context;
        this.listOfWholesalerWiseDetails = listOfWholesalerWiseDetails;

        // The strings are comma lists with spaces around commas trimmed, so "3, 7,9" becomes [3,
        // 7, 9]; names must be in the same order as the ids. If the ids are empty, the names are
        // ignored.
        if (!selectedIds.isEmpty()) {

            listOfSelectedIds = new LinkedList<>(Arrays.asList(selectedIds.split("\\s*,\\s*")));
            listOfSelectedNames = new LinkedList<>(Arrays.asList(selectedNames.split("\\s*,\\s*")));
        } else {

            listOfSelectedIds = new LinkedList<>();
            listOfSelectedNames = new LinkedList<>();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_wholesaler_wise_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        WholesalerWiseDetails wholesalerWiseDetails = listOfWholesalerWiseDetails.get(position);
        String name = wholesalerWiseDetails.getName();
        String id = wholesalerWiseDetails.getId();
        holder.tvName.setText(name);
        // The position is stored as the tag so the single shared listener can find the row's
        // model.
        holder.checkBox.setTag(position);
        // The listener is attached before setChecked, so a check change made during binding also
        // reaches onCheckedChanged and the host callback.
        holder.checkBox.setOnCheckedChangeListener(this);

        if (!isSelectAllChecked) {

            if (listOfSelectedIds.contains(id)) {

                holder.checkBox.setChecked(true);
            } else {

                holder.checkBox.setChecked(false);
            }
        } else {

            holder.checkBox.setChecked(true);
        }
    }

    @Override
    public int getItemCount() {

        return listOfWholesalerWiseDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            checkBox = itemView.findViewById(R.id.checkBox);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Reads back the Integer set as the tag during binding.
        int position = (int) buttonView.getTag();
        String id = listOfWholesalerWiseDetails.get(position).getId();
        String name = listOfWholesalerWiseDetails.get(position).getName();

        if (isChecked) {

            // The contains check keeps an id from being added twice when a row is rebound as
            // checked.
            if (!listOfSelectedIds.contains(id)) {

                listOfSelectedIds.add(id);
                listOfSelectedNames.add(name);
            }
        } else {

            if (listOfSelectedIds.contains(id)) {

                // One index removes from both lists, so ids and names stay aligned.
                int deletePosition = listOfSelectedIds.indexOf(id);

                if (deletePosition != -1) {

                    listOfSelectedIds.remove(deletePosition);
                    listOfSelectedNames.remove(deletePosition);
                }
            }
        }

        String selectedIds = "";
        String selectedNames = "";

        // No selection reports two empty strings; otherwise the values are joined with bare
        // commas, e.g. ids [3, 7] report "3,7".
        if (listOfSelectedIds.size() != 0) {

            selectedIds = TextUtils.join(",", listOfSelectedIds);
            selectedNames = TextUtils.join(",", listOfSelectedNames);
        }

        ((WholesalerWiseSelectedIdsCallBack) context).wholesalerSelectedIds(selectedIds, selectedNames);
    }

    /**
     * Resets the flag and both lists without reporting; rows that were checked call the listener
     * when they are rebound unchecked.
     */
    public void clear() {

        isSelectAllChecked = false;
        listOfSelectedIds = new LinkedList<>();
        listOfSelectedNames = new LinkedList<>();
        notifyDataSetChanged();
    }

    /**
     * Selects every row (select-all) or none, reports it, and rebinds every row under the new flag.
     */
    public void update(boolean isSelectAllChecked) {

        // With select-all off, both lists stay empty and the host receives two empty strings; with
        // ids 1, 2 and 3 and select-all on, it receives "1,2,3".
        listOfSelectedIds = new LinkedList<>();
        listOfSelectedNames = new LinkedList<>();
        if (isSelectAllChecked) {
            for (WholesalerWiseDetails details : listOfWholesalerWiseDetails) {
                listOfSelectedIds.add(details.getId());
                listOfSelectedNames.add(details.getName());
            }
        }
        ((WholesalerWiseSelectedIdsCallBack) context).wholesalerSelectedIds(
                TextUtils.join(",", listOfSelectedIds), TextUtils.join(",", listOfSelectedNames));
        // The flag is stored after reporting and before notifyDataSetChanged, so the rebinding
        // that follows sees the new value.
        this.isSelectAllChecked = isSelectAllChecked;
        notifyDataSetChanged();
    }
}
