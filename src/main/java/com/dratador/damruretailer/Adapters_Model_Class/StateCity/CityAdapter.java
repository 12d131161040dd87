/*
 * Shows a list of CityModel entries as RecyclerView rows, each displaying the city name. A tap on
 * a row is passed to the CustomItemListener given at construction, with that city's id and name.
 * The row layout and view ids are the same ones StateAdapter uses, so both lists share one item
 * design.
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

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    Context context;
    /**
     * Hold the id and name of the most recently tapped row. Both are overwritten just before each
     * listener call.
     */
    String city_name, city_id;
    ProgressDialog progressDialog;
    CityModel cityModel;
    List<CityModel> my_data;

    private CustomItemListener customItemClick;

    /**
     * The list is stored by reference, so the caller must notify this adapter after changing it.
     */
    public CityAdapter(final List<CityModel> my_data, Context context, CustomItemListener customItemClick) {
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
        // cityModel is a single shared field that each bind overwrites, so afterwards it holds
        // only the last bound row's model.
        cityModel = my_data.get(position);
        holder.state.setText(cityModel.getCityname());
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
                    // The position is read at tap time, not bind time, so the id and name match
                    // the row's current place in the list.
                    city_name = my_data.get(getAdapterPosition()).getCityname();
                    city_id = my_data.get(getAdapterPosition()).getCityid();

                    customItemClick.onItemClick(v, city_id, city_name);
                }
            });
        }

    }
}
