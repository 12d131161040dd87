/*
 * Shows a list of StateModel items as rows of the state_adapter layout, each row showing the
 * item's city name. A tap on a row's text is passed to the CustomItemClickList given to the
 * constructor, together with the item at that row. The adapter keeps the caller's list by
 * reference, so changes to that list change what the rows show and what taps report.
 */
package com.dratador.damruretailer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Adapters_Model_Class.StateCity.StateModel;
import com.dratador.damruretailer.InterFace.CustomItemClickList;
import com.dratador.damruretailer.R;

import java.util.ArrayList;

public class DesignAddSubcatAdapter extends RecyclerView.Adapter<DesignAddSubcatAdapter.MyViewHolder> {

    ArrayList<StateModel> stateModelArrayList;

    CustomItemClickList itemClickListener;
    /**
     * Overwritten on every bind and only holds the last bound item.
     */
    StateModel stateModel;
    FragmentActivity fragmentActivity;

    public DesignAddSubcatAdapter(ArrayList<StateModel> stateModelArrayList, FragmentActivity activity, CustomItemClickList margeList) {

        this.itemClickListener = margeList;
        this.stateModelArrayList = stateModelArrayList;
        this.fragmentActivity = activity;
    }

    @Override
    public DesignAddSubcatAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.state_adapter, parent, false);

        return new DesignAddSubcatAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        stateModel = stateModelArrayList.get(position);
        holder.textviewNationality.setText(stateModel.getCityname());

    }

    @Override
    public int getItemCount() {
        return stateModelArrayList.size();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textviewNationality;

        public MyViewHolder(View itemView) {
            super(itemView);

            textviewNationality = (TextView) itemView.findViewById(R.id.textview_statename);


            // The listener is on the text view itself, so only taps that land on the text are
            // reported.
            textviewNationality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The item is looked up by the row's layout position at tap time.
                    StateModel countryModel = stateModelArrayList.get(getLayoutPosition());
                    itemClickListener.onItemClick(v, countryModel);

                }
            });

        }
    }
}
