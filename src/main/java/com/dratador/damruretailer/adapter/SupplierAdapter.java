/*
 * Lists suppliers by name and photo, and opens WholesalerHome for the tapped supplier. Binding
 * only fills the widgets. Each row's click handler reads the supplier at the clicked position,
 * stores its id, name and image in Preferences, and also passes them to the new screen as intent
 * extras.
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
import com.dratador.damruretailer.Activity.WholesalerHome;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.model.response.supplierResponse.SupplierDetails;

import java.util.LinkedList;

public class SupplierAdapter extends RecyclerView.Adapter<SupplierAdapter.ViewHolder> {

    private Context context;
    /**
     * Indexed by adapter position during binding and by layout position in onClick, so this list
     * and the displayed rows must stay in step.
     */
    private LinkedList<SupplierDetails> listOfSupplierDetails;

    public SupplierAdapter(Context context, LinkedList<SupplierDetails> listOfSupplierDetails) {
        this.context = context;
        this.listOfSupplierDetails = listOfSupplierDetails;
    }

    @Override
    public SupplierAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_supplier_items, parent, false);
        return new SupplierAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SupplierAdapter.ViewHolder holder, int position) {

        //get the object of supplier details
        SupplierDetails supplierDetails = listOfSupplierDetails.get(position);

        String name = supplierDetails.getSuppliername();
        String image = supplierDetails.getImage();

        //set the data in UI
        holder.tvName.setText(name);

        // image must not be null. When it is empty, the row shows the placeholder, so a recycled
        // row never keeps another supplier's photo.
        if (!image.isEmpty()) {
            // The placeholder shows until the URL loads; dontAnimate skips Glide's transition so
            // the photo appears in place at once.
            Glide.with(context)
                    .load(image)
                    .placeholder(R.drawable.ic_no_image_found)
                    .dontAnimate()
                    .into(holder.ivProfilePhoto);
        } else {
            Glide.with(context)
                    .load(R.drawable.ic_no_image_found)
                    .dontAnimate()
                    .into(holder.ivProfilePhoto);
        }

    }

    @Override
    public int getItemCount() {
        return listOfSupplierDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvName;
        private ImageView ivProfilePhoto;

        public ViewHolder(View itemView) {
            super(itemView);

            //assign item view widgets
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            ivProfilePhoto = (ImageView) itemView.findViewById(R.id.ivProfilePhoto);
            // The listener is set once per holder, and the clicked row is worked out at click
            // time, so a recycled holder needs no new listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the tapped row's place in the current layout, which indexes
            // the same list that onBindViewHolder reads.
            final SupplierDetails supplierDetails = listOfSupplierDetails.get(getLayoutPosition());
            String id = supplierDetails.getId();
            String image = supplierDetails.getImage();
            String name = supplierDetails.getSuppliername();

            // The same three values go to Preferences here and to the intent extras below; the
            // keys differ, with Preferences constants here and string resources there.
            Preferences.saveStringValue(context, Preferences.supplier_id, id);
            Preferences.saveStringValue(context, Preferences.supplier_name, name);
            Preferences.saveStringValue(context, Preferences.supplier_image, image);

            Intent intent = new Intent(context, WholesalerHome.class);
            Bundle bundle = new Bundle();
            // The extra keys are the text of string resources, so the receiving screen must read
            // them through the same resources.
            bundle.putString(context.getString(R.string.supplier_id), id);
            bundle.putString(context.getString(R.string.name), name);
            bundle.putString(context.getString(R.string.image_url), image);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
