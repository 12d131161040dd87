/*
 * Binds WholesalerHomeModel entries to trending-design cards in a RecyclerView. onBindViewHolder
 * fills in names, price, rating, a "New" ribbon and a rounded image loaded with Picasso. A tap
 * first hands the whole list to the AppController singleton, then opens DesignViewItem with the
 * tapped id, position and supplier id, so the detail screen can work from the same list and index.
 * One rounded-corner Picasso Transformation is built in the constructor and reused for every image
 * load.
 */
package com.dratador.damruretailer.Adapters_Model_Class.Trending;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Activity.DesignViewItem;
import com.dratador.damruretailer.Adapters_Model_Class.WholesalerHome.WholesalerHomeModel;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.application.AppController;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.ViewHolder> {

    private Context context;
    /**
     * Built once in the constructor and applied to every Picasso load. It gives a non-oval shape
     * with 5dp rounded corners and a 2dp translucent grey border.
     */
    private final Transformation mTransformation;

    private ArrayList<WholesalerHomeModel> listOfTrendingDetails;

    public TrendingAdapter(final Context context, final ArrayList<WholesalerHomeModel> listOfTrendingDetails) {
        super();
        this.context = context;
        this.listOfTrendingDetails = listOfTrendingDetails;

        // image transformation
        mTransformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(5)
                .borderColor(Color.parseColor("#D8C5C4C4"))
                .borderWidthDp(2)
                .oval(false)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tranding_items_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        WholesalerHomeModel current = listOfTrendingDetails.get(position);

        String designName = current.getDesign_name();
        String supplierName = current.getSuppliername();
        String categoryName = current.getCategoryName();
        String subCategoryName = current.getSubCategoryName();
        String qualityName = current.getQualityName();
        String price = current.getPrice();
        String ratingValue = current.getRating_w();
        int isNewTag = current.getNewtag();
        int isTrendTag = current.getTrendtag();
        String imageUrl = current.getImage_whole();

        holder.tvDesignName.setText(designName);
        holder.tvSupplierName.setText(supplierName);
        holder.tvCategoryName.setText(categoryName);
        holder.tvSubCategoryName.setText(subCategoryName);
        holder.tvQualityName.setText(qualityName);

        // The price string is parsed as an int and shown with US-style grouping. For example,
        // "12500" becomes the Rs string + " 12,500 /-". When the price is null this view is not
        // touched.
        if (price != null) {
            int itemPrice = Integer.parseInt(price);
            String formatedPrice = context.getString(R.string.Rs) + " " + getFormattedAmount(itemPrice) + " /-";
            holder.tvCost.setText(formatedPrice);
        }

        // The rating is applied only for a non-empty string. For example, "4" parses to 4.0, fills
        // the bar and shows "4.0" as text.
        if (ratingValue != null && !ratingValue.isEmpty()) {
            Float floatRatingValue = Float.parseFloat(ratingValue);
            holder.ratingBar.setRating(floatRatingValue);
            holder.tvRatingValue.setText(String.valueOf(floatRatingValue));
        }

        // The ribbon appears only when the new tag is exactly 1 and the device runs Lollipop or
        // later. Otherwise the text and background are cleared, so a recycled card does not keep
        // another item's ribbon.
        if ((isNewTag == 1) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            holder.tvTag.setText("New");
            holder.tvTag.setBackgroundResource(R.drawable.ribbon_shape_vector_drawable);
            holder.tvTag.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tvTag.setText("");
            holder.tvTag.setBackgroundResource(0);
        }

        //****** set the image ******//
        String url = "";
        // The stored image value is a path fragment. It is placed between the prefix and suffix
        // string resources to form the full URL. With no value, the placeholder drawable itself is
        // loaded with the same fit and rounding, so the card keeps a consistent look.
        if (imageUrl != null && imageUrl.length() > 0) {
            String urlPrefix = context.getString(R.string.firebase_image_path_prefix);
            String urlSufix = context.getString(R.string.firebase_image_path_sufix);
            url = urlPrefix + imageUrl + urlSufix;
            holder.ivDesignPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(context)
                    .load(url)
                    .fit()
                    .error(R.drawable.image_placeholder)
                    .placeholder(R.drawable.image_placeholder)
                    .transform(mTransformation)
                    .into(holder.ivDesignPic);

        } else {
            holder.ivDesignPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(context)
                    .load(R.drawable.image_placeholder)
                    .fit()
                    .error(R.drawable.image_placeholder)
                    .placeholder(R.drawable.image_placeholder)
                    .transform(mTransformation)
                    .into(holder.ivDesignPic);
        }
    }

    @Override
    public int getItemCount() {
        return listOfTrendingDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvTag;
        private TextView tvCost;
        private RatingBar ratingBar;
        private ImageView ivDesignPic;
        private TextView tvDesignName;
        private TextView tvQualityName;
        private TextView tvRatingValue;
        private TextView tvSupplierName;
        private TextView tvCategoryName;
        private TextView tvSubCategoryName;

        public ViewHolder(final View itemView) {
            super(itemView);

            tvTag = itemView.findViewById(R.id.tvTag);
            tvCost = itemView.findViewById(R.id.tvCost);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            ivDesignPic = (ImageView) itemView.findViewById(R.id.ivDesignPic);
            tvDesignName = itemView.findViewById(R.id.tvDesignName);
            tvQualityName = itemView.findViewById(R.id.tvQualityName);
            tvRatingValue = itemView.findViewById(R.id.tvRatingValue);
            tvSupplierName = itemView.findViewById(R.id.tvSupplierName);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            tvSubCategoryName = itemView.findViewById(R.id.tvSubCategoryName);

            // Handle item click
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View itemView) {
            // getLayoutPosition picks the tapped item. The same index is sent as cur_pos, and it
            // refers to the list stored in AppController on the next line.
            String itemID = listOfTrendingDetails.get(getLayoutPosition()).getId();
            String supplierID = listOfTrendingDetails.get(getLayoutPosition()).getSupplierId();

            // Add trending designs Array-list to AppController
            AppController.getInstance().setListOfDesigns(listOfTrendingDetails);

            // id and cur_pos use literal extra keys, while the supplier id uses a key read from a
            // string resource. The receiving screen must read them with the same keys.
            Intent intent = new Intent(context, DesignViewItem.class);
            intent.putExtra("id", itemID);
            intent.putExtra("cur_pos", getLayoutPosition());
            intent.putExtra(context.getString(R.string.supplier_id), supplierID);
            context.startActivity(intent);
        }
    }

    /**
     * Formats with US grouping separators, so 1234567 becomes "1,234,567". Because the input is an
     * int, no decimal part is ever shown.
     */
    private String getFormattedAmount(int itemPrice) {

        Locale localeUS = new Locale("en", "US");
        NumberFormat format = NumberFormat.getNumberInstance(localeUS);
        return format.format(itemPrice);
    }

}
