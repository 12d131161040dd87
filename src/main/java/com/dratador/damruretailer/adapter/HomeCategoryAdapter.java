/*
 * Shows category tiles, each a name and a rounded image, from a list of SupplierDetails. A tap on
 * a tile opens CategoryBasedSuppliersActivity and passes that entry's id under the category_id
 * key. A single image transformation is built in the constructor and shared by every image load,
 * so all tiles get the same corners. Null list entries are skipped both when binding and when
 * tapped.
 */
package com.dratador.damruretailer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Activity.CategoryBasedSuppliersActivity;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.model.response.homeResponse.SupplierDetails;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.LinkedList;

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.ViewHolder> {

    private LinkedList<SupplierDetails> listOfSupplierDetails;
    private Context context;
    /**
     * Built once and reused: 5dp corners, a fully transparent 1dp border and a non-oval shape.
     */
    private final Transformation transformation;

    public HomeCategoryAdapter(Context context, LinkedList<SupplierDetails> listOfSupplierDetails) {
        this.context = context;
        this.listOfSupplierDetails = listOfSupplierDetails;

        transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(5)
                .borderColor(Color.parseColor("#00000000"))
                .borderWidthDp(1)
                .oval(false)
                .build();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_categories_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        SupplierDetails supplierDetails = listOfSupplierDetails.get(position);

        // A null entry leaves the holder's text and image as they were last bound.
        if(supplierDetails != null){
            String category_name = supplierDetails.getCname();
            String image_url = supplierDetails.getImage();

            holder.tvCategoryName.setText(category_name);
            setImage(holder,image_url);
        }
    }

    /**
     * A null or empty URL loads the placeholder resource through the same transformation, so
     * placeholder tiles match loaded ones; otherwise the URL loads with the placeholder shown
     * while loading and on error. fit followed by centerCrop fills the view and trims the
     * overflow.
     */
    private void setImage(@NonNull final ViewHolder holder,String mImage)
    {
        if(mImage != null)
        {
            if(!mImage .isEmpty())
            {
                Picasso.with(context)
                        .load(mImage)
                        .error(R.drawable.image_placeholder)
                        .placeholder(R.drawable.image_placeholder)
                        .transform(transformation)
                        .fit()
                        .centerCrop()
                        .into(holder.ivCategoryPic);
            }
            else {
                Picasso.with(context)
                        .load(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .placeholder(R.drawable.image_placeholder)
                        .transform(transformation)
                        .fit()
                        .centerCrop()
                        .into(holder.ivCategoryPic);
            }
        }
        else
        {
            Picasso.with(context)
                    .load(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .placeholder(R.drawable.image_placeholder)
                    .transform(transformation)
                    .fit()
                    .centerCrop()
                    .into(holder.ivCategoryPic);
        }
    }

    @Override
    public int getItemCount() {
        return listOfSupplierDetails.size();
    }

    //------------------------Inner Class--------------------------------------------------------
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvCategoryName;
        private ImageView ivCategoryPic;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCategoryPic = (ImageView)itemView.findViewById(R.id.ivCategoryPic);
            tvCategoryName = (TextView)itemView.findViewById(R.id.tvCategoryName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tapped index comes from the layout position; a null entry ignores the tap.
            SupplierDetails supplierDetails = listOfSupplierDetails.get(getLayoutPosition());
            if(supplierDetails != null)
            {
                supplierDetails.getId();

                // The entry's id is sent as the category id, with the key taken from the
                // category_id string resource.
                String categoryId = supplierDetails.getId();
                Intent intent = new Intent(context, CategoryBasedSuppliersActivity.class);
                Bundle bundle = new Bundle();
                //Add your data to bundle
                bundle.putString(context.getString(R.string.category_id),categoryId);
                //Add the bundle to the intent
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }
}
