/*
 * Lists suppliers in a RecyclerView and opens the selected supplier's home screen on tap. Each row
 * shows the supplier's name and an image loaded with Glide, falling back to a bundled placeholder.
 * A tap stores the supplier's id, name and image URL in Preferences, and also passes them as
 * Intent extras to WholesalerHome. The adapter and its ViewHolders share the context and the
 * supplier list.
 */
package com.dratador.damruretailer.Adapters_Model_Class.HomePage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dratador.damruretailer.Activity.WholesalerHome;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.model.response.categoryWiseSuppliersResponse.SupplierDetails;

import java.util.LinkedList;

public class HomePageAdapter extends RecyclerView.Adapter<HomePageAdapter.ViewHolder> {

    private Context context;
    /**
     * The list is kept as passed, not copied, so any later change to it must be followed by the
     * matching notify call before the next bind.
     */
    private LinkedList<SupplierDetails> listOfSupplierDetails;

    public HomePageAdapter(Context context,LinkedList<SupplierDetails> listOfSupplierDetails) {
        this.context = context;
        this.listOfSupplierDetails = listOfSupplierDetails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homepage_wholesaler_lists,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position is supplied by RecyclerView, from 0 to getItemCount() minus one.
        SupplierDetails user = listOfSupplierDetails.get(position);
        String name = user.getName();
        String image_url = user.getImageUrl();

        holder.tvName.setText(name);

        Integer defaultImage = R.drawable.image_placeholder;

        // A null URL and an empty URL are handled the same way: both load the placeholder drawable
        // itself. A real URL shows the placeholder while loading and again if the load fails.
        if (image_url != null) {
            if(!image_url.isEmpty()) {
                Glide.with(context).load(image_url)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .into(holder.ivPic);
            }else{
                Glide.with(context).load(defaultImage)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .into(holder.ivPic);
            }
        } else {
            Glide.with(context).load(defaultImage)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .into(holder.ivPic);
        }
    }

    @Override
    public int getItemCount() {
        // The list size sets how many rows exist and so bounds every position used in this
        // adapter.
        return listOfSupplierDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivPic;
        private TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.ivPic);
            tvName = itemView.findViewById(R.id.tvName);
            // The listener is set on the whole row, so a tap anywhere on it selects the supplier.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            int position = getLayoutPosition();

            SupplierDetails singleEntry = listOfSupplierDetails.get(position);
            String userId = singleEntry.getId();
            String name = singleEntry.getName();
            String image_url = singleEntry.getImageUrl();

            // The generic keys are reset to empty, except name, so nothing from an earlier
            // selection is left in them.
            Preferences.saveStringValue(context, "wholesaler_id", "");
            Preferences.saveStringValue(context, "name", name);
            Preferences.saveStringValue(context, "contactpersiton", "");
            Preferences.saveStringValue(context, "phone", "");
            Preferences.saveStringValue(context, "image", "");

            // These supplier keys keep the selection in Preferences beyond the Intent; the image
            // URL saved here may be null.
            Preferences.saveStringValue(context,Preferences.supplier_name,name);
            Preferences.saveStringValue(context,Preferences.supplier_image,image_url);
            Preferences.saveStringValue(context,Preferences.supplier_id,userId);

            Intent in = new Intent(context, WholesalerHome.class);
            Bundle bundle = new Bundle();
            // The extra keys are read from string resources, so WholesalerHome must look them up
            // through the same resources.
            bundle.putString(context.getString(R.string.supplier_id), userId);
            bundle.putString(context.getString(R.string.name), name);
            bundle.putString(context.getString(R.string.image_url), image_url);

            in.putExtras(bundle);
            context.startActivity(in);
        }
    }
}
