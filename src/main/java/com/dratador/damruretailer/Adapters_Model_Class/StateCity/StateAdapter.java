/*
 * Shows a list of StateModel entries as RecyclerView rows, each displaying the state name. Tapping
 * a row sends that state's id and name to the CustomItemListener given at construction. It mirrors
 * CityAdapter and inflates the same row layout, reading getState and getId instead of the city
 * getters.
 */
package com.dratador.damruretailer.Adapters_Model_Class.StateCity;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.InterFace.CustomItemListener;
import com.dratador.damruretailer.R;

import java.util.List;

public class StateAdapter extends RecyclerView.Adapter<StateAdapter.ViewHolder> {

    Context context;
    /**
     * Record the id and name of the last tapped row. Each tap overwrites them just before the
     * listener is called.
     */
    String state_name, state_id;
    ProgressDialog progressDialog;
    StateModel stateModel;
    List<StateModel> my_data;

    private CustomItemListener customItemClick;

    /**
     * The list is kept by reference, not copied. Later changes to it appear only after the adapter
     * is notified.
     */
    public StateAdapter(final List<StateModel> my_data, Context context, CustomItemListener customItemClick) {
        this.context = context;
        this.my_data = my_data;
        this.progressDialog = new ProgressDialog(context);
        this.customItemClick = customItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.state_item_list, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // stateModel is shared across binds and holds only the most recently bound row's model.
        stateModel = my_data.get(position);
        holder.state.setText(stateModel.getState());
    }

    @Override
    public int getItemCount() {
        return my_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView state;
        public RelativeLayout r_state;


        public ViewHolder(final View itemView) {
            super(itemView);
            state = itemView.findViewById(R.id.state);
            r_state = itemView.findViewById(R.id.r_state);
            r_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is looked up when the tap happens, so the values sent
                    // match the row's place in the list at that moment.
                    state_name = my_data.get(getAdapterPosition()).getState();
                    state_id = my_data.get(getAdapterPosition()).getId();
                    customItemClick.onItemClick(v, state_id, state_name);
                }
            });
        }

    }
}
