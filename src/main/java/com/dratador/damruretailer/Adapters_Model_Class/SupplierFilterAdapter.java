/*
 * Lists suppliers with check boxes and reports a user tap to a listener with the supplier's id.
 * Check state is shown from each model's selected flag, but this adapter does not change that flag
 * itself. The list is a static field, so the last adapter built replaces it for every instance and
 * for callers of getArrayListdata.
 */
package com.dratador.damruretailer.Adapters_Model_Class;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Adapters_Model_Class.StateCity.StateModel;
import com.dratador.damruretailer.InterFace.CustomItemClick;
import com.dratador.damruretailer.R;

import java.util.ArrayList;

public class SupplierFilterAdapter extends RecyclerView.Adapter<SupplierFilterAdapter.MyViewHolder> {

    public static ArrayList<StateModel> stateModelArrayList;

    public SupplierFilterAdapter(ArrayList<StateModel> stateModelArrayList, FragmentActivity fragmentActivity, CustomItemClick customItemClick) {
        this.stateModelArrayList = stateModelArrayList;

        this.itemClickListener = customItemClick;
    }
    private CustomItemClick itemClickListener;
    /**
     * Starts at -1, meaning no tap yet, and then holds the layout position of the last tapped box.
     */
    private int selected_item = -1;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_adapter, parent, false);
        return new MyViewHolder(itemView);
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
                    // This click listener is set once per holder, and onBindViewHolder adds a
                    // checked-change listener as well, so one tap fires both.
                    selected_item = getLayoutPosition();

                }
            });

        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        StateModel stateModel = stateModelArrayList.get(position);

        holder.tvName.setText(stateModel.getSupplier_name());
        // A recycled holder still has the listener from its previous row while this runs; the
        // isPressed check below is what stops that listener from reporting.
        holder.checkBox.setChecked(stateModelArrayList.get(position).getSelected());

        // A new listener is attached on every bind and replaces the old one, so it always refers
        // to the current row.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // only react to user taps, not to setChecked() during binding
                if (compoundButton.isPressed())
                itemClickListener.onItemClick(holder.tvName, stateModelArrayList.get(holder.getAdapterPosition()).getSupplier_id());
            }
        });

    }

    @Override
    public int getItemCount() {
        return stateModelArrayList.size();
    }

    /**
     * Returns the shared static list itself, so callers see and change the same model objects this
     * adapter binds.
     */
    public ArrayList<StateModel> getArrayListdata() {
        return stateModelArrayList;
    }
}
