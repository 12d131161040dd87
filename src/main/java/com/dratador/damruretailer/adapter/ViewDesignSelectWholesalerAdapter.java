/*
 * Shows wholesalers as rows with a name and a Glide picture. Tapping a row opens
 * ViewDesignActivity, passing the wholesaler's id and name in a Bundle whose keys are string
 * resources.
 */
package com.dratador.damruretailer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dratador.damruretailer.Activity.ViewDesignActivity;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.model.response.wholesalerResponse.WholesalerDetails;

import java.util.LinkedList;

// adapter ka kaam hota hai data ko recycle view mein bejna
public class ViewDesignSelectWholesalerAdapter extends RecyclerView.Adapter<ViewDesignSelectWholesalerAdapter.ViewHolder> {

    // Variables ko ham declare karenge or inka use karenge.
    private Context context;
    /**
     * The list is held by reference; both binding and the click handler read it by position.
     */
    private LinkedList<WholesalerDetails> listOfWholesalerDetails;

    // adapter ka alternative declareation hai,,jo ki ham constructor ke through karte hai.
    public ViewDesignSelectWholesalerAdapter(Context context, LinkedList<WholesalerDetails> listOfWholesalerDetails) {
        this.context = context;
        this.listOfWholesalerDetails = listOfWholesalerDetails;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated from the adapter's context; attachToRoot is false because RecyclerView adds the
        // row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_view_design_select_wholesaler_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        WholesalerDetails wholesalerDetails = listOfWholesalerDetails.get(position);

        String wholesalerName = wholesalerDetails.getName();
        String wholesalerImage = wholesalerDetails.getImage();

        holder.tvWholesalerName.setText(wholesalerName);

        // Boxed as Integer so Glide treats it as a drawable resource id rather than a URL string.
        final Integer noImage = R.drawable.noimage;

        // A null or empty image URL loads the noimage drawable directly. A URL that fails to load
        // also ends on noimage, and the placeholder shows while loading.
        if (wholesalerImage != null) {
            if (!wholesalerImage.isEmpty()) {
                Glide.with(context).load(wholesalerImage).placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.noimage)
                        .into(holder.ivWholesalerPic);

            } else {
                Glide.with(context).load(noImage).placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.noimage)
                        .into(holder.ivWholesalerPic);
            }
        } else {

            Glide.with(context).load(noImage).placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.noimage)
                    .into(holder.ivWholesalerPic);
        }

    }

    // List ki size ko ham return karate hain
    @Override
    public int getItemCount() {
        // Counts every entry in the list, so the rows always match the list's current size.
        return listOfWholesalerDetails.size();
    }

    // Layout mein view ko define karenge.
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView tvWholesalerName;
        private ImageView ivWholesalerPic;

        public ViewHolder(View itemView) {
            super(itemView);
            // view ko assign karenge
            ivWholesalerPic = itemView.findViewById(R.id.ivWholesalerPic);
            // The whole row is clickable, not just the image or name.
            tvWholesalerName = itemView.findViewById(R.id.tvWholesalerName);
            // click event ko view pe apply karenge
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // getLayoutPosition picks the entry under the tapped row as currently laid out.
            WholesalerDetails wholesalerDetails = listOfWholesalerDetails.get(getLayoutPosition());
            String wholesalerId = wholesalerDetails.getId();
            String wholesalerName = wholesalerDetails.getName();

            // No new-task flag is set, so the context must be an Activity for startActivity to
            // work.
            Intent intent = new Intent(context, ViewDesignActivity.class);
            Bundle bundle = new Bundle();
            // The receiving activity has to read the extras with these same resource strings as
            // keys.
            bundle.putString(context.getString(R.string.wholesaler_id), wholesalerId);
            bundle.putString(context.getString(R.string.wholesaler_name), wholesalerName);
            intent.putExtras(bundle);
            context.startActivity(intent);

        }
    }
}
