package com.dratador.damruretailer.Adapters_Model_Class.FilterQuality;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Adapters_Model_Class.FilterQualityModels;
import com.dratador.damruretailer.InterFace.CustomItemClickListener;
import com.dratador.damruretailer.R;

import java.util.ArrayList;

/**
 * Quality checkbox list (several may be chosen). Each tap flips the model's flag, then reports the
 * quality id and the position to the listener. The hosts read the choices from the static list.
 */
public class FilterQualityAdapter extends RecyclerView.Adapter<FilterQualityAdapter.MyViewHolder> {

    /**
     * Static and shared: each new adapter repoints it to its own list (the one the hosts read).
     */
    public static ArrayList<FilterQualityModels> stateModelArrayLists;
    private ArrayList<FilterQualityModels> listOfQualities;
    private CustomItemClickListener itemClickListener;

    public FilterQualityAdapter(ArrayList<FilterQualityModels> stateModelArrayLists, Context context, CustomItemClickListener customItemClick) {
        FilterQualityAdapter.stateModelArrayLists = stateModelArrayLists;
        this.listOfQualities = stateModelArrayLists;
        this.itemClickListener = customItemClick;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private CheckBox checkBox;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            checkBox = itemView.findViewById(R.id.checkBox);

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    FilterQualityModels model = listOfQualities.get(pos);
                    // The flag follows the box, so the listener sees the new state.
                    model.setSelected(checkBox.isChecked());
                    itemClickListener.onItemClick(tvName, model.getQid(), String.valueOf(pos));
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FilterQualityModels model = listOfQualities.get(position);
        holder.tvName.setText(model.getQualityName());
        holder.checkBox.setChecked(model.getSelected());
    }

    @Override
    public int getItemCount() {
        return listOfQualities.size();
    }
}
