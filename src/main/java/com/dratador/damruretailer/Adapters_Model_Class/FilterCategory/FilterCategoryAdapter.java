/*
 * Shows StateModel rows as named checkboxes and leaves exactly one marked after any tap. The click
 * handler sets the tapped row's flag and clears every other, redraws the whole list, then sends
 * the row's id to CustomItemClick. Binding reads the flag from the model, so each checkbox always
 * reflects the model rather than its own toggled state. idOf and nameOf are protected, so a
 * subclass can change which StateModel fields are shown and sent.
 */
package com.dratador.damruretailer.Adapters_Model_Class.FilterCategory;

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
 * Category list with a single choice. A tap marks only that row, redraws the list and sends the
 * category id to the listener.
 */
public class FilterCategoryAdapter extends RecyclerView.Adapter<FilterCategoryAdapter.MyViewHolder> {

    private ArrayList<StateModel> stateModelArrayList;
    private CustomItemClick itemClickListener;

    /**
     * The context is accepted but not kept.
     */
    public FilterCategoryAdapter(ArrayList<StateModel> stateModelArrayList, Context context, CustomItemClick customItemClick) {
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

            // The box and the row both choose the category.
            checkBox.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int pos = getAdapterPosition();
            // A tap during a layout change can give NO_POSITION; it is ignored so -1 is never used
            // as an index.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            for (int i = 0; i < stateModelArrayList.size(); i++) {
                // For example, tapping row 2 of 4 leaves the flags false, false, true, false.
                // Tapping the chosen row again keeps it chosen, because the rebind overwrites the
                // box's own toggle.
                stateModelArrayList.get(i).setSelected(i == pos);
            }
            // The whole list is redrawn so the previously chosen row's box is cleared too, even if
            // it is offscreen.
            notifyDataSetChanged();
            // The listener is called only after the flags are updated, and it gets tvName as the
            // view.
            itemClickListener.onItemClick(tvName, idOf(stateModelArrayList.get(pos)));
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
        holder.tvName.setText(nameOf(stateModel));
        holder.checkBox.setChecked(stateModel.getSelected());
    }

    @Override
    public int getItemCount() {
        return stateModelArrayList.size();
    }

    /** The id sent for a chosen row. */
    protected String idOf(StateModel stateModel) {
        // The default sends the row's ids value.
        return stateModel.getIds();
    }

    /** The text a row shows. */
    protected String nameOf(StateModel stateModel) {
        // The default shows the category name.
        return stateModel.getCategoryName();
    }
}
