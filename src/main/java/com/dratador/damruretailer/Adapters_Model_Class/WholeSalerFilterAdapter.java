package com.dratador.damruretailer.Adapters_Model_Class;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Adapters_Model_Class.StateCity.StateModel;
import com.dratador.damruretailer.InterFace.CustomItemClick;
import com.dratador.damruretailer.R;

import java.util.ArrayList;

/**
 * Wholesaler list with a single choice, like SupplierFilterAdapter but on the wholesaler fields.
 * A tap marks only that row, redraws the list and sends the wholesaler id to the listener.
 */
public class WholeSalerFilterAdapter extends RecyclerView.Adapter<WholeSalerFilterAdapter.MyViewHolder> {

    private ArrayList<StateModel> stateModelArrayList;
    private CustomItemClick itemClickListener;

    public WholeSalerFilterAdapter(ArrayList<StateModel> stateModelArrayList, Context context, CustomItemClick customItemClick) {
        this.stateModelArrayList = stateModelArrayList;
        this.itemClickListener = customItemClick;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName;
        private CheckBox checkBox;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            checkBox = itemView.findViewById(R.id.checkBox);

            checkBox.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            for (int i = 0; i < stateModelArrayList.size(); i++) {
                stateModelArrayList.get(i).setSelected(i == pos);
            }
            notifyDataSetChanged();
            itemClickListener.onItemClick(tvName, stateModelArrayList.get(pos).getWholesaler_id());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        StateModel stateModel = stateModelArrayList.get(position);
        holder.tvName.setText(stateModel.getWholesaler_name());
        holder.checkBox.setChecked(stateModel.getSelected());
    }

    @Override
    public int getItemCount() {
        return stateModelArrayList.size();
    }
}
