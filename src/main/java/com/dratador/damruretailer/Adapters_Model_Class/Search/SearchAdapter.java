/*
 * Shows a list of SearchModel rows in a RecyclerView. Each row is inflated from search_list_items
 * and shows name, perset, cost and rating text, plus an image fetched by Picasso. The adapter
 * keeps the list passed to its constructor by reference, so the caller must notify the adapter
 * after changing that list. Tapping a row's card opens DesignViewItem with that row's id in the
 * "id" extra.
 */
package com.dratador.damruretailer.Adapters_Model_Class.Search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Activity.DesignViewItem;
import com.dratador.damruretailer.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    /**
     * Each ViewHolder constructor sets this, so it points at the image view of the most recently
     * created holder, not at any particular row's image.
     */
    public ImageView shope_dp;
    Context context;
    List<SearchModel>my_data;
    /**
     * Holds whichever row was bound last; every onBindViewHolder call overwrites it.
     */
    SearchModel searchModel;
    /**
     * Written on each card tap, just before it is put into the Intent.
     */
    String id;

    public SearchAdapter(List<SearchModel> my_data, Context context) {
        this.context=context;
        this.my_data=my_data;

    }


    @NonNull
    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_items,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchAdapter.ViewHolder holder, int position) {
        searchModel=my_data.get(position);

        holder.shope_name.setText(searchModel.getName());
        holder.perset.setText(searchModel.getPerset());
        holder.cost.setText(searchModel.getCost());
        holder.rating_values.setText(searchModel.getRating());
        // fit() sizes the image to the ImageView's bounds and centerCrop() fills them, cropping
        // any overflow. usr shows while the image loads and error_img shows if the load fails.
        Picasso.with(context).load(my_data
                .get(position).getImage())
                .fit().centerCrop()
                .placeholder(R.drawable.usr)
                .error(R.drawable.error_img)
                .into(holder.shope_dp);

    }

    @Override
    public int getItemCount() {
        return my_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView shope_name,perset,cost,rating_values;
        public CardView search_card;
        public ImageView shope_dp;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            shope_name=(TextView)itemView.findViewById(R.id.shope_name);
            perset=(TextView)itemView.findViewById(R.id.perset);
            cost=(TextView)itemView.findViewById(R.id.cost);
            rating_values=(TextView)itemView.findViewById(R.id.rating_values);
            shope_dp=(ImageView)itemView.findViewById(R.id.shope_dp);
            SearchAdapter.this.shope_dp=shope_dp;
            search_card=(CardView) itemView.findViewById(R.id.search_card);

            search_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Context viewContext=v.getContext();
                    // The position is read when the tap happens rather than captured at bind time,
                    // so a recycled holder opens the row it currently shows.
                    id=my_data.get(getAdapterPosition()).getId();
                    Intent intent=new Intent(viewContext,DesignViewItem.class);
                    intent.putExtra("id",id);
                    viewContext.startActivity(intent);

                }
            });

        }
    }
}
