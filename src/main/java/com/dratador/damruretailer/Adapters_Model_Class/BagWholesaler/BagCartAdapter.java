/*
 * Binds BagCartModel rows into layout_bag_cart_items. The list is kept by reference, so the
 * adapter always shows the current contents of the list it was given. Values are shown as stored:
 * the R.string.Rs prefix and " /-" go around cost and amount, and the image is loaded with Picasso
 * from a URL made of a prefix string, the image name and a suffix string.
 */
package com.dratador.damruretailer.Adapters_Model_Class.BagWholesaler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Activity.CartBag;
import com.dratador.damruretailer.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The bag cart's rows: design name, image, quantity (sets), cost per piece and line amount.
 */
public class BagCartAdapter extends RecyclerView.Adapter<BagCartAdapter.ViewHolder> {

    private List<BagCartModel> listOfCartItems;
    /**
     * Used as the Context for strings and for Picasso for as long as the adapter lives.
     */
    private CartBag activity;

    public BagCartAdapter(List<BagCartModel> listOfCartItems, CartBag activity) {
        this.listOfCartItems = listOfCartItems;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bag_cart_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BagCartModel model = listOfCartItems.get(position);
        // Fetched once per bind and used by both money rows.
        String rs = activity.getString(R.string.Rs);

        holder.tvDesignName.setText(model.getDesign_name());
        // Quantity is a String, so the CharSequence overload of setText is used; an int here would
        // be read as a resource id.
        holder.tvQuantity.setText(model.getQuantity());
        // For example, a cost of "250" shows as the Rs string followed by "250 /-"; a null cost
        // would print "null".
        holder.tvCost.setText(rs + model.getCost() + " /-");
        holder.tvAmount.setText(rs + model.getAmount() + " /-");

        String image = model.getImage();
        // A null or empty image name skips the network and loads the placeholder, which also
        // clears a recycled row's old picture.
        if (image != null && !image.isEmpty()) {
            String url = activity.getString(R.string.firebase_image_path_prefix) + image
                    + activity.getString(R.string.firebase_image_path_sufix);
            // fit() waits for ivPic to be measured; centerInside keeps the whole image visible
            // within it.
            Picasso.with(activity).load(url).fit().centerInside().placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder).into(holder.ivPic);
        } else {
            Picasso.with(activity).load(R.drawable.image_placeholder).into(holder.ivPic);
        }
    }

    @Override
    public int getItemCount() {
        return listOfCartItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPic;
        private TextView tvDesignName, tvQuantity, tvCost, tvAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.ivPic);
            tvCost = itemView.findViewById(R.id.tvCost);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvQuantity = itemView.findViewById(R.id.tvQuantity);
            tvDesignName = itemView.findViewById(R.id.tvDesignName);
        }
    }
}
