/*
 * Lists subcategories with check boxes, flips each model's selected flag on a tap, and reports the
 * tap to a listener. The list is held both in a static field shared by all instances and in an
 * instance field. The constructor gives both the same list, so both reads in onBindViewHolder
 * return the same flag. The listener receives the row's name view, its subcategory id, and the
 * tapped index as a string.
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
import com.dratador.damruretailer.InterFace.CustomItemClickListener;
import com.dratador.damruretailer.R;

import java.util.ArrayList;

public class FilterSubcategoryAdapter extends RecyclerView.Adapter<FilterSubcategoryAdapter.MyViewHolder> {

    public static ArrayList<StateModel> stateModelArrayList;
    private CustomItemClickListener itemClickListener;

    public FilterSubcategoryAdapter(ArrayList<StateModel> stateModelArrayList, FragmentActivity fragmentActivity, CustomItemClickListener customItemClick) {
        this.itemClickListener = customItemClick;
        this.stateModelArrayList = stateModelArrayList;
        // This is the same list object as the static field, so any change through either field is
        // seen through the other.
        this.listOfSubcategories = stateModelArrayList;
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

    private ArrayList<StateModel> listOfSubcategories;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        StateModel stateModel = stateModelArrayList.get(position);

        holder.tvName.setText(stateModel.getSubCatName());
        // The check state is set twice from the same list object, and the second call repeats the
        // first.
        holder.checkBox.setChecked(listOfSubcategories.get(position).getSelected());
        holder.checkBox.setTag(position);

        holder.checkBox.setChecked(stateModelArrayList.get(position).getSelected());
        holder.checkBox.setTag(position);


        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // pos comes from the tag set at the last bind, so it matches the row currently
                // shown in this holder.
                Integer pos = (Integer) holder.checkBox.getTag();

                if (stateModelArrayList.get(pos).getSelected()) {
                    stateModelArrayList.get(pos).setSelected(false);

                } else {
                    stateModelArrayList.get(pos).setSelected(true);
                }
                // The listener runs after the flag is flipped, so it sees the new state. The id is
                // looked up by adapter position, and the index is passed as text, for example row
                // 2 gives "2".
                itemClickListener.onItemClick(holder.tvName, stateModelArrayList.get(holder.getAdapterPosition()).getSubcatid(), String.valueOf(pos));

            }
        });


    }

    @Override
    public int getItemCount() {
        return stateModelArrayList.size();
    }


}
