/*
 * Shows search results that mix suppliers and designs, each a WholesalerHomeModel, in one row
 * layout whose views are shown or hidden according to the item's type. Supplier rows show the
 * name, contact person and phone, with a photo loaded through Glide. Design rows show the
 * supplier, design name, quality, price and pieces per set, with an image loaded through Picasso
 * from a URL built from prefix and suffix string resources and rounded by one shared
 * transformation. A tap opens DesignViewItem for a design or WholesalerHome for a supplier, and a
 * supplier tap also saves the supplier's id and name in Preferences.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dratador.damruretailer.Activity.DesignViewItem;
import com.dratador.damruretailer.Activity.WholesalerHome;
import com.dratador.damruretailer.Adapters_Model_Class.WholesalerHome.WholesalerHomeModel;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.application.AppController;
import com.dratador.damruretailer.Utility.Preferences;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class DynamicSearchAdapter extends RecyclerView.Adapter<DynamicSearchAdapter.ViewHolder> {
    private List<WholesalerHomeModel> listOfData;
    private Context context;
    /**
     * Built once in the constructor and reused for every design image.
     */
    private Transformation mTransformation;

    public DynamicSearchAdapter(Context mContext, List<WholesalerHomeModel> listOfData) {
        this.context = mContext;
        this.listOfData = listOfData;

        // Rectangular corners rounded by 5dp with a 2dp border; parseColor reads the eight-digit
        // hex as alpha followed by red, green and blue.
        mTransformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(5)
                .borderColor(Color.parseColor("#D8C5C4C4"))
                .borderWidthDp(2)
                .oval(false)
                .build();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dynamic_search_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WholesalerHomeModel wholesalerHomeModel = listOfData.get(position);

        String pic = wholesalerHomeModel.getImage_whole();
        wholesalerHomeModel.getCategoryName();
        wholesalerHomeModel.getSubCategoryName();
        String supplier = wholesalerHomeModel.getSuppliername();
        String price = wholesalerHomeModel.getPrice();
        String perSet = wholesalerHomeModel.getPerset();
        String type = wholesalerHomeModel.getType();
        String nameOfDsign = wholesalerHomeModel.getName();
        // The contact person value is what supplier rows show in the category view.
        String addressSupplier = wholesalerHomeModel.getContactperson();
        String mobileNumberOfSupplier = wholesalerHomeModel.getPhone();
        String qualityName = wholesalerHomeModel.getQualityName();

        // Rows are recycled between both types, so each type sets the visibility of every view it
        // toggles. Any type other than supplier is drawn as a design.
        if (type.equalsIgnoreCase(context.getString(R.string.supplier))) {
            holder.tvCategory.setVisibility(View.VISIBLE);
            holder.tvSubCategory.setVisibility(View.VISIBLE);
            holder.ivPic.setVisibility(View.GONE);
            holder.llPrice.setVisibility(View.GONE);
            holder.llPerSet.setVisibility(View.GONE);
            holder.llDesignName.setVisibility(View.GONE);
            holder.llQualityName.setVisibility(View.GONE);
            holder.ivSupplierImage.setVisibility(View.VISIBLE);

            // Supplier rows take their title from the item's name, while design rows take it from
            // the supplier name field.
            holder.tvSupplierName.setText(nameOfDsign);
            holder.tvCategory.setText(addressSupplier);
            holder.tvSubCategory.setText(mobileNumberOfSupplier);

            // An empty path loads the default user drawable, so a recycled row does not keep the
            // previous supplier's photo.
            if (!pic.isEmpty()) {
                Glide.with(context)
                        .load(pic)
                        .placeholder(R.drawable.usr)
                        .error(R.drawable.usr)
                        .into(holder.ivSupplierImage);
            } else {

                Glide.with(context)
                        .load(R.drawable.usr)
                        .placeholder(R.drawable.usr)
                        .error(R.drawable.usr)
                        .into(holder.ivSupplierImage);
            }
        } else {
            holder.ivPic.setVisibility(View.VISIBLE);
            holder.llPrice.setVisibility(View.VISIBLE);
            holder.llPerSet.setVisibility(View.VISIBLE);
            holder.ivSupplierImage.setVisibility(View.GONE);
            holder.llDesignName.setVisibility(View.VISIBLE);
            holder.llQualityName.setVisibility(View.VISIBLE);
            holder.tvCategory.setVisibility(View.GONE);
            holder.tvSubCategory.setVisibility(View.GONE);

            holder.tvSupplierName.setText(supplier);
            // The design name is upper-cased using the device's default locale.
            holder.tvDesignName.setText(nameOfDsign.toUpperCase());
            holder.tvQualityName.setText(qualityName);
            // For example, price "450" and perSet "12" show as the Rs resource followed by "450
            // /-", and "12 Pcs".
            holder.tvPrice.setText(context.getString(R.string.Rs) + price + " /-");
            holder.tvPerSet.setText(perSet + " Pcs");

            if (pic != null) {
                if (!pic.isEmpty()) {
                    // The stored value is only a path segment; the full URL is prefix + pic +
                    // suffix.
                    String mImageUrl = context.getString(R.string.firebase_image_path_prefix) + pic
                            + context.getString(R.string.firebase_image_path_sufix);
                    // fit() sizes the image to the view's measured bounds, and CENTER_CROP decides
                    // how it fills them.
                    holder.ivPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Picasso.with(context)
                            .load(mImageUrl)
                            .fit()
                            .error(R.drawable.image_placeholder)
                            .placeholder(R.drawable.image_placeholder)
                            .transform(mTransformation)
                            .into(holder.ivPic);
                } else {
                    // An empty path loads the no-image drawable through the same rounded
                    // transformation, so it matches real images in shape.
                    holder.ivPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Picasso.with(context)
                            .load(R.drawable.ic_no_image_found)
                            .fit()
                            .error(R.drawable.image_placeholder)
                            .placeholder(R.drawable.image_placeholder)
                            .transform(mTransformation)
                            .into(holder.ivPic);
                }
            } else {
                // A null path is handled the same way as an empty one.
                holder.ivPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Picasso.with(context)
                        .load(R.drawable.ic_no_image_found)
                        .fit()
                        .error(R.drawable.image_placeholder)
                        .placeholder(R.drawable.image_placeholder)
                        .transform(mTransformation)
                        .into(holder.ivPic);
            }
        }

    }

    @Override
    public int getItemCount() {
        // The row count is read from the list held by reference, which the constructor sets and
        // nothing here replaces.
        return listOfData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivPic;
        private LinearLayout llPrice;
        private TextView tvPrice;
        private LinearLayout llPerSet;
        private TextView tvPerSet;
        private TextView tvCategory;
        private LinearLayout llDesignName;
        private TextView tvDesignName;
        private LinearLayout llQualityName;
        private TextView tvQualityName;
        private TextView tvSubCategory;
        private TextView tvSupplierName;
        private ImageView ivSupplierImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.ivPic);
            llPrice = (LinearLayout) itemView.findViewById(R.id.llPrice);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            llPerSet = (LinearLayout) itemView.findViewById(R.id.llPerSet);
            tvPerSet = (TextView) itemView.findViewById(R.id.tvPerSet);
            tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
            llDesignName = (LinearLayout) itemView.findViewById(R.id.llDesignName);
            tvDesignName = (TextView) itemView.findViewById(R.id.tvDesignName);
            llQualityName = (LinearLayout) itemView.findViewById(R.id.llQualityName);
            tvQualityName = (TextView) itemView.findViewById(R.id.tvQualityName);
            tvSubCategory = (TextView) itemView.findViewById(R.id.tvSubCategory);
            tvSupplierName = (TextView) itemView.findViewById(R.id.tvSupplierName);
            ivSupplierImage = (ImageView) itemView.findViewById(R.id.ivSupplierImage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The item is resolved from the row's layout position when it is tapped.
            WholesalerHomeModel wholesalerHomeModel = listOfData.get(getLayoutPosition());
            String type = wholesalerHomeModel.getType();
            String idOfDesign = wholesalerHomeModel.getId();
            String name = wholesalerHomeModel.getName();
            String image = wholesalerHomeModel.getImage_whole();
            String supplier_id = wholesalerHomeModel.getSupplierId();
            // A design opens DesignViewItem with the id under the literal "id" key and cur_pos at
            // its place in the designs stored in AppController (-1, no Next/Previous, if absent).
            // A supplier opens WholesalerHome. Any other type does nothing on tap.
            if (type.equalsIgnoreCase(context.getString(R.string.design))) {
                Intent intent = new Intent(context, DesignViewItem.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", idOfDesign);
                bundle.putInt("cur_pos", AppController.getInstance().getListOfDesigns().indexOf(wholesalerHomeModel));
                bundle.putString(context.getString(R.string.supplier_id), supplier_id);
                bundle.putString(context.getString(R.string.coming_from), context.getString(R.string.dynamic_search));
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if (type.equalsIgnoreCase(context.getString(R.string.supplier))) {
                Intent intent = new Intent(context, WholesalerHome.class);
                Bundle bundle = new Bundle();
                // The supplier id and name go into Preferences as well as into the bundle below.
                Preferences.saveStringValue(context, Preferences.supplier_id, supplier_id);
                Preferences.saveStringValue(context, Preferences.supplier_name, name);
                bundle.putString(context.getString(R.string.supplier_id), supplier_id);
                bundle.putString(context.getString(R.string.name), name);
                // The raw image path is passed on, not the full URL built for design images.
                bundle.putString(context.getString(R.string.image_url), image);
                intent.putExtras(bundle);
                context.startActivity(intent);

            }

        }
    }
}
