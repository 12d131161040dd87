/*
 * Shows city names as one-line rows and reports each row tap to an optional listener with the
 * tapped position. The caller uses that position to look up the city in its own list.
 */
package com.dratador.damruretailer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.R;

import java.util.LinkedList;

public class SelectCityNamesAdapter extends RecyclerView.Adapter<SelectCityNamesAdapter.ViewHolder> {
    private Context context;
    private LinkedList<String> listOfCityNames;
    /**
     * Null until setClickListener is called; taps are ignored while it is null.
     */
    private ItemClickListener clickListener;

    public SelectCityNamesAdapter(Context context, LinkedList<String> listOfCityNames) {
        this.context = context;
        this.listOfCityNames = listOfCityNames;
    }

    /**
     * Can be called at any time, because holders read this field when a tap happens, so a listener
     * set after binding still receives taps.
     */
    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SelectCityNamesAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_select_city_names, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectCityNamesAdapter.ViewHolder holder, int position) {
        String cityName = listOfCityNames.get(position);
        holder.tvCityName.setText(cityName);
    }

    @Override
    public int getItemCount() {

        return listOfCityNames.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvCityName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCityName = itemView.findViewById(R.id.tvCityName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener!=null) {
                // The position passed is the layout position at tap time.
                clickListener.onClick(v,getLayoutPosition());
            }
        }
    }

    /**
     * Implemented by the screen that owns the list to learn which row was tapped.
     */
    public interface ItemClickListener{
        void onClick(View view, int position);
    }
}
