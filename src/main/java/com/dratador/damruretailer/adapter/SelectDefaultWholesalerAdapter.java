/*
 * Shows wholesalers with a checkbox each and keeps a single selection, reporting each change to
 * the hosting context. The adapter is itself the listener for every checkbox: binding tags each
 * box with its position and checks it when the row's id equals selectedId. Checking another row
 * records it and posts a full refresh, so the previous box redraws unchecked. The context passed
 * in is cast to SelectedWholesalerCallBack on every report, so it must implement that interface.
 */
package com.dratador.damruretailer.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.InterFace.SelectedWholesalerCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.model.response.selectDefaultWholesalerResponse.WholesalerDetails;

import java.util.LinkedList;

public class SelectDefaultWholesalerAdapter extends RecyclerView.Adapter<SelectDefaultWholesalerAdapter.ViewHolder> implements CompoundButton.OnCheckedChangeListener{
    private Context context;
    private LinkedList<WholesalerDetails> listOfWholesalerDetails;
    /**
     * Binding compares each row's id to this value, so a box's checked state follows it rather
     * than the box's earlier state.
     */
    private String selectedId ="";
    private String selectedName ="";
    /**
     * -1 means no position is recorded.
     */
    private int selectedPosition = -1;

    public SelectDefaultWholesalerAdapter(Context context, LinkedList<WholesalerDetails> listOfWholesalerDetails, String selectedId, String selectedName) {
        this.context = context;
        this.selectedId = selectedId;
        this.selectedName = selectedName;
        this.listOfWholesalerDetails = listOfWholesalerDetails;


    }

    @NonNull
    @Override
    public SelectDefaultWholesalerAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_select_default_wholesaler_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectDefaultWholesalerAdapter.ViewHolder holder, int position) {
        WholesalerDetails wholesalerDetails = listOfWholesalerDetails.get(position);
        if (wholesalerDetails != null) {
            String wholesalerId = wholesalerDetails.getWholesalerId();
            String wholesalerName = wholesalerDetails.getWholesalerName();
            String wholesalerContactNUmber = wholesalerDetails.getPhone();

            holder.tvWholesalerName.setText(wholesalerName);
            // The tag carries the position to the shared listener. Because the listener is
            // attached before setChecked, a change of checked state during binding also reaches
            // onCheckedChanged with this row's tag.
            holder.checkBox.setTag(position);
            holder.checkBox.setOnCheckedChangeListener(this);
            // The ids are compared ignoring case.
            if (selectedId.equalsIgnoreCase(wholesalerId)){

                holder.checkBox.setChecked(true);
            }else{
                holder.checkBox.setChecked(false);
            }
        }

    }

    @Override
    public int getItemCount() {

        return listOfWholesalerDetails.size();
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        // findViewById on the box returns the box itself, since its id is checkBox, so this reads
        // the position tag set at bind.
        int position = (int) buttonView.findViewById(R.id.checkBox).getTag();
        if (isChecked) {
            selectedId = String.valueOf(listOfWholesalerDetails.get(position).getWholesalerId());
            selectedName = listOfWholesalerDetails.get(position).getWholesalerName();
            // The first selection is only recorded; there is no previous box to clear.
            if (selectedPosition == -1) {
                selectedPosition = position;
            }else if(selectedPosition!=position){
                selectedPosition = position;
                // refresh after the current check event so the previous box is unchecked
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
            ((SelectedWholesalerCallBack)context).selectedWholesaler(selectedId,selectedName);
        }else{
            // A selection is cleared only when the recorded row is unchecked, and the callback is
            // told of the empty selection.
            if (selectedPosition == position) {
                selectedId = "";
                selectedName = "";

                selectedPosition = -1;
                ((SelectedWholesalerCallBack)context).selectedWholesaler(selectedId,selectedName);
            }
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvWholesalerName;
        private CheckBox checkBox;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both views are looked up once per inflated row.
            checkBox = itemView.findViewById(R.id.checkBox);
            tvWholesalerName = itemView.findViewById(R.id.tvWholesalerName);


        }


    }

}
