/*
 * Shows order line items (ViewOrderModel) as cards in a RecyclerView. Each card gets the design
 * name, unit price, set and piece counts, total amount, order status and a rounded image loaded
 * with Picasso. The tabPosition passed at construction is checked on every bind and hides the
 * status only on tab 2. Tapping a card opens DesignViewItem through a Bundle that marks it as
 * coming from the view-items screen and carries an empty supplier id.
 */
package com.dratador.damruretailer.Adapters_Model_Class.ViewOrders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Activity.DesignViewItem;
import com.dratador.damruretailer.R;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ViewOrderAdapter extends RecyclerView.Adapter<ViewOrderAdapter.ViewHolder> {

    /**
     * Tab index of the hosting screen. Each bind compares it with 2 to decide whether the status
     * view is shown.
     */
    private int tabPosition = 0;
    private Context context;
    private Transformation mTransformation;
    private List<ViewOrderModel> listOfItems;

    public ViewOrderAdapter(List<ViewOrderModel> listOfItems, Context context, int tabPosition) {
        super();
        this.context = context;
        this.listOfItems = listOfItems;
        this.tabPosition = tabPosition;

        // image transformation
        mTransformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(5)
                .borderColor(Color.parseColor("#D8C5C4C4"))
                .borderWidthDp(2)
                .oval(false)
                .build();
    }

    @Override
    public ViewOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vieworders_list_items, parent, false);
        return new ViewOrderAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewOrderAdapter.ViewHolder holder, int position) {

        ViewOrderModel current = listOfItems.get(position);

        String imageUrl = current.getImageUrl();
        String designName = current.getDesign();
        String price = current.getCost();
        String itemName = current.getName();
        String qualityName = current.getQualityName();
        String perSet = current.getPerSet();
        String supplierName = current.getSupplierName();
        String perSetNew = current.getPerSetNew();
        String totalAmount = current.getTotalCost();
        String qualityValue = current.getQuality();
        String itemStatus = current.getItemStatus();

        //** Calculate total No Of Items **//
        int perSetVal = 1;
        // Each count defaults to 1 when its string is empty, so the product falls back to the
        // other count. For example, per-set "6" and quantity "4" give 24 pieces, while an empty
        // per-set with "4" gives 4.
        int qualityVal = 1;
        if (!perSet.isEmpty()) {
            perSetVal = Integer.parseInt(perSet);
        }
        if (!qualityValue.isEmpty()) {
            qualityVal = Integer.parseInt(qualityValue);
        }

        int totalItems = perSetVal * qualityVal;

        holder.tvDesignName.setText(designName.toUpperCase());

        // Prices that are empty or the literal text "null" clear the price view, so a recycled
        // row does not keep another item's price.
        if (!price.isEmpty() && !price.equalsIgnoreCase("null")) {
            // The price is parsed as a double, so fractional prices keep up to three decimals in
            // the US format. For example, "1250.5" becomes Rs + " 1,250.5/-", with no space before
            // the slash.
            double itemPrice = Double.parseDouble(price);
            String formatedPrice = context.getString(R.string.Rs) + " " + getFormattedAmount(itemPrice) + "/-";
            holder.tvPrice.setText(formatedPrice);
        } else {
            holder.tvPrice.setText("");
        }

        // The same supplier name fills both the wholesaler view and the supplier view.
        holder.tvWholesalerName.setText(supplierName);

        // These views show the raw quantity and per-set strings, not the defaulted values used for
        // the piece total. An empty string therefore shows as just " Sets" or " Pcs".
        holder.tvRequired.setText(qualityValue + " Sets");

        holder.tvSupplierName.setText(supplierName);

        holder.tvPerSet.setText(perSet + " Pcs");

        holder.tvTotalPieces.setText(String.valueOf(totalItems) + " Pcs");

        // Unlike price, there is no "null" text check, and no space follows the Rs string, e.g.
        // "2500" becomes Rs + "2,500 /-". An empty total clears the view.
        if (!totalAmount.isEmpty()) {
            double totalOrderAmount = Double.parseDouble(totalAmount);
            String formatedTotalCost = context.getString(R.string.Rs) + getFormattedAmount(totalOrderAmount) + " /-";
            holder.tvTotalAmount.setText(formatedTotalCost);
        } else {
            holder.tvTotalAmount.setText("");
        }

        //***** If Tab Position is not 2 then show status on ViewOrders Items list *****//
        if (tabPosition != 2) { // Show status text and if status is delivered then change the text color.
            holder.tvStatus.setVisibility(View.VISIBLE);
            //**** Change the color of delivered string on status if is Delivered *****//
            if (itemStatus.equalsIgnoreCase("delivered")) {
                holder.tvStatus.setTextColor(Color.parseColor("#006400"));
            } else {
                holder.tvStatus.setTextColor(Color.BLACK);
            }
            holder.tvStatus.setText(itemStatus);
        } else { // Tab Position is 2 then hide the Status text box.
            // GONE removes the status view from layout, so the card also gives up the space it
            // would take.
            holder.tvStatus.setVisibility(View.GONE);
        }

        // **** Set the image *****//
        String url = "";
        // The URL is built from the prefix and suffix string resources around the stored path.
        // With no path, the ic_no_image_found drawable is loaded instead, and image_placeholder is
        // still used while loading and on error.
        if (imageUrl != null && imageUrl.length() > 0) {
            String urlPrefix = context.getString(R.string.firebase_image_path_prefix);
            String urlSufix = context.getString(R.string.firebase_image_path_sufix);
            url = urlPrefix + imageUrl + urlSufix;
            holder.ivPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(context)
                    .load(url)
                    .fit()
                    .error(R.drawable.image_placeholder)
                    .placeholder(R.drawable.image_placeholder)
                    .transform(mTransformation)
                    .into(holder.ivPic);
        } else {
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

    @Override
    public int getItemCount() {
        return listOfItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivPic;
        private TextView tvPrice;
        private TextView tvStatus;
        private TextView tvPerSet;
        private TextView tvRequired;
        private TextView tvDesignName;
        private TextView tvTotalPieces;
        private TextView tvTotalAmount;
        private TextView tvWholesalerName;
        private TextView tvSupplierName;

        public ViewHolder(final View itemView) {
            super(itemView);

            ivPic = (ImageView) itemView.findViewById(R.id.ivPic);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            tvPerSet = (TextView) itemView.findViewById(R.id.tvPerSet);
            tvRequired = (TextView) itemView.findViewById(R.id.tvRequired);
            tvDesignName = (TextView) itemView.findViewById(R.id.tvDesignName);
            tvTotalPieces = (TextView) itemView.findViewById(R.id.tvTotalPieces);
            tvTotalAmount = (TextView) itemView.findViewById(R.id.tvTotalAmount);
            tvWholesalerName = (TextView) itemView.findViewById(R.id.tvWholesalerName);
            tvSupplierName = (TextView) itemView.findViewById(R.id.tvSupplierName);

            // Handle item click
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View itemView) {

            //****** go to Design view *********//
            ViewOrderModel current = listOfItems.get(getLayoutPosition());
            // The layout position at tap time is sent on as cur_pos.
            goTODesignView(current, getLayoutPosition());
            //************ end ********//

        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an Activity. All
     * extras go in one Bundle: id and cur_pos under literal keys, coming_from set to the
     * view_items string, and supplier_id set to an empty string.
     */
    private void goTODesignView(ViewOrderModel item, int position) {

        String itemId = item.getId();

        Intent intent = new Intent(context, DesignViewItem.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle mBundle = new Bundle();

        mBundle.putString("id", itemId);
        mBundle.putInt("cur_pos", position);
        mBundle.putString(context.getString(R.string.coming_from), context.getString(R.string.view_items));
        mBundle.putString(context.getString(R.string.supplier_id), "");
        intent.putExtras(mBundle);
        context.startActivity(intent);

    }

    /**
     * Same US-grouped formatting as in the trending list, but for doubles. NumberFormat's default
     * keeps at most three fraction digits and drops trailing zeros, so 2500.0 becomes "2,500".
     */
    private String getFormattedAmount(double itemPrice) {
        Locale localeUS = new Locale("en", "US");
        NumberFormat format = NumberFormat.getNumberInstance(localeUS);
        return format.format(itemPrice);
    }

}
