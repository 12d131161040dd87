/*
 * Lists range values as rows with check boxes, and each box flips the selected flag of its
 * StateModel. The list lives in a static field, so each new adapter replaces the list that every
 * instance and outside reader sees. Because the selection is stored in the models and not in the
 * views, it survives row recycling and can be read back from the shared list.
 */
package com.dratador.damruretailer.Adapters_Model_Class;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Adapters_Model_Class.StateCity.StateModel;
import com.dratador.damruretailer.InterFace.CustomItemClick;
import com.dratador.damruretailer.R;

import java.util.ArrayList;

public class FilterProductRangeAdapter extends RecyclerView.Adapter<FilterProductRangeAdapter.MyViewHolder> {

    public static ArrayList<StateModel> stateModelArrayList;
    public FilterProductRangeAdapter(ArrayList<StateModel> stateModelArrayList, FragmentActivity fragmentActivity, CustomItemClick customItemClick) {
        // Assigning through this still writes the static field, so the last adapter built decides
        // the list for all instances.
        this.stateModelArrayList = stateModelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        StateModel stateModel = stateModelArrayList.get(position);

        holder.tvName.setText(stateModel.getRange());
        // Setting the box from the model on every bind keeps recycled rows from showing another
        // row's check state.
        holder.checkBox.setChecked(stateModelArrayList.get(position).getSelected());
        // The tag holds the row index for the click handler below, and it is updated on each bind,
        // so it always matches the row shown.
        holder.checkBox.setTag(position);

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer pos = (Integer) holder.checkBox.getTag();

                // The flag is flipped from the model's value, not from the box's new state; the
                // two agree because bind keeps them in step.
                if (stateModelArrayList.get(pos).getSelected()) {
                    stateModelArrayList.get(pos).setSelected(false);
                } else {
                    stateModelArrayList.get(pos).setSelected(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return stateModelArrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private CheckBox checkBox;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            checkBox = itemView.findViewById(R.id.checkBox);

        }
    }
}
