/*
 * Binds wholesalers into display-only rows showing name, code, city, phone number and a picture
 * loaded with Glide. No click listeners are set. An empty name is replaced by a resource string so
 * the row is never blank in that spot.
 */
package com.dratador.damruretailer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.model.response.wholesalerResponse.WholesalerDetails;

import java.util.LinkedList;

public class RecentWholesalersListAdapter extends RecyclerView.Adapter<RecentWholesalersListAdapter.ViewHolder> {
    private Context context;
    private LinkedList<WholesalerDetails> listOfWholesalerDetails;

    public RecentWholesalersListAdapter(Context context, LinkedList<WholesalerDetails> listOfWholesalerDetails) {
        this.context = context;
        this.listOfWholesalerDetails = listOfWholesalerDetails;
    }

    @NonNull
    @Override
    public RecentWholesalersListAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_recent_wholesalers_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentWholesalersListAdapter.ViewHolder holder, int position) {
        WholesalerDetails wholesalerDetails = listOfWholesalerDetails.get(position);
        // Null entries are skipped rather than bound.
        if (wholesalerDetails != null) {
            String id = String.valueOf(wholesalerDetails.getId());
            String name = wholesalerDetails.getName();
            String code = wholesalerDetails.getCode();
            String image = wholesalerDetails.getImage();
            String cityName = wholesalerDetails.getCityName();
            String contactNumber = wholesalerDetails.getPhone();
            // The name is swapped for display text before it is shown.
            name = getName(name);

            holder.tvName.setText(name);
            holder.tvCode.setText(code);
            holder.tvCity.setText(cityName);
            holder.tvContactNumber.setText(contactNumber);
            // Glide shows the placeholder while loading and the same drawable if loading fails.
            Glide.with(context).load(image).placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder).into(holder.ivPic);
        }

    }

    /**
     * Returns the R.string.empty text when the name has no characters, and the name unchanged
     * otherwise; for example "" becomes that resource text, while "Acme" stays "Acme".
     */
    private String getName(String name) {
        if (name.isEmpty())
            return context.getString(R.string.empty);
        else
            return name;

    }

    @Override
    public int getItemCount() {
        return listOfWholesalerDetails.size();
    }

    /**
     * Caches the five views, looked up once per inflated row, so binding does no view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView ivPic;
        private TextView tvCode;
        private TextView tvCity;
        private TextView tvContactNumber;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ivPic = itemView.findViewById(R.id.ivPic);
            tvName = itemView.findViewById(R.id.tvName);
            tvCode = itemView.findViewById(R.id.tvCode);
            tvCity = itemView.findViewById(R.id.tvCity);
            tvContactNumber = itemView.findViewById(R.id.tvContactNumber);
        }


    }

}
