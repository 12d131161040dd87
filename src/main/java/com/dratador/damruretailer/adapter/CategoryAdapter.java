/*
 * Shows a list of StateModel items as rows of the state_adapter layout, each row showing the
 * item's category name. A tap on a row's header is passed to the CustomItemClickList given to the
 * constructor, together with the item at that row. The adapter keeps the caller's list by
 * reference, so the row count and every lookup follow whatever that list holds.
 */
package com.dratador.damruretailer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Adapters_Model_Class.StateCity.StateModel;
import com.dratador.damruretailer.InterFace.CustomItemClickList;
import com.dratador.damruretailer.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    ArrayList<StateModel> stateModelArrayList;

    CustomItemClickList itemClickListener;
    /**
     * Overwritten on every bind with the item just bound, so it only holds the last bound item and
     * does not identify any row.
     */
    StateModel stateModel;
    FragmentActivity fragmentActivity;

    public CategoryAdapter(ArrayList<StateModel> stateModelArrayList, FragmentActivity activity, CustomItemClickList margeList) {

        this.itemClickListener = margeList;
        this.stateModelArrayList = stateModelArrayList;
        this.fragmentActivity = activity;
    }

    @Override
    public CategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.state_adapter, parent, false);

        return new CategoryAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        stateModel = stateModelArrayList.get(position);
        holder.textviewNationality.setText(stateModel.getCategoryName());

    }

    @Override
    public int getItemCount() {
        return stateModelArrayList.size();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textviewNationality;
        private RelativeLayout relativeLayoutHeader;

        public MyViewHolder(View itemView) {
            super(itemView);

            textviewNationality = (TextView) itemView.findViewById(R.id.textview_statename);
            relativeLayoutHeader = (RelativeLayout) itemView.findViewById(R.id.relative_header);


            relativeLayoutHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getLayoutPosition is read at tap time, so the item is looked up at the row's
                    // current place in the list, not the place it had when it was bound.
                    itemClickListener.onItemClick(v, stateModelArrayList.get(getLayoutPosition()));
                }
            });

        }
    }
}
