/*
 * Binds BagWholesalerModel designs into layout_bag_items: name, formatted price, rating and an
 * image loaded with Picasso. The list is kept by reference, and WholesaleBag supplies both the
 * strings and the Context used for image loading.
 */
package com.dratador.damruretailer.Adapters_Model_Class.BagWholesaler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Fragment.WholesaleBag;
import com.dratador.damruretailer.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The wholesaler bag's design grid: image, name, price and rating of each design.
 */
public class BagWholesalerAdapter extends RecyclerView.Adapter<BagWholesalerAdapter.ViewHolder> {

    private List<BagWholesalerModel> listOfDesigns;
    /**
     * Used for getString and as the Picasso context on every bind.
     */
    private WholesaleBag activity;

    public BagWholesalerAdapter(List<BagWholesalerModel> listOfDesigns, WholesaleBag activity) {
        this.listOfDesigns = listOfDesigns;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bag_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BagWholesalerModel model = listOfDesigns.get(position);

        holder.tvDesignName.setText(model.getDesign_name());
        // For example, a price of "499" becomes the Rs string followed by "499 /-"; the value is
        // not parsed or checked.
        holder.tvPrice.setText(activity.getString(R.string.Rs) + model.getPrice() + " /-");
        // The int rating widens to float; the RatingBar's own star count and step decide how it is
        // drawn.
        holder.ratingBar.setRating(model.getRating_w());

        String image = model.getImage_whole();
        // Rows without an image load the placeholder explicitly, so a reused holder does not keep
        // another design's picture.
        if (image != null && !image.isEmpty()) {
            String url = activity.getString(R.string.firebase_image_path_prefix) + image
                    + activity.getString(R.string.firebase_image_path_sufix);
            // The URL is the prefix string, then the image name, then the suffix string; load
            // errors fall back to the placeholder.
            Picasso.with(activity).load(url).fit().centerInside().placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder).into(holder.ivPic);
        } else {
            Picasso.with(activity).load(R.drawable.image_placeholder).into(holder.ivPic);
        }
    }

    @Override
    public int getItemCount() {
        return listOfDesigns.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPic;
        private TextView tvDesignName, tvPrice;
        private RatingBar ratingBar;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.ivPic);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            tvDesignName = itemView.findViewById(R.id.tvDesignName);
        }
    }
}
