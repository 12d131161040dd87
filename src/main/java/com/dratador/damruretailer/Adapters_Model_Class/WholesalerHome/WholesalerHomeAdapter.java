/*
 * Binds each WholesalerHomeModel in a shared list to a design card and turns the card's two tap
 * targets into actions. Binding sets name, quality name, category, price, rating, tag and image on
 * every call, because holders are recycled. A card tap hands the whole list to AppController and
 * opens the design viewer at that position. The button posts an add-to-cart request, then asks
 * WholesalerHome to recount the cart and shows a confirmation dialog. The progress dialog and the
 * alert dialog are fields shared by these calls.
 */
package com.dratador.damruretailer.Adapters_Model_Class.WholesalerHome;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dratador.damruretailer.Activity.Cart;
import com.dratador.damruretailer.Activity.DesignViewItem;
import com.dratador.damruretailer.Activity.WholesalerHome;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.application.AppController;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A supplier's design grid on WholesalerHome. A tap on a card opens DesignViewItem; its button adds
 * the design to the retailer's cart and then refreshes WholesalerHome's cart badge.
 */
public class WholesalerHomeAdapter extends RecyclerView.Adapter<WholesalerHomeAdapter.ViewHolder> {

    /**
     * Kept as the concrete WholesalerHome type because a successful add calls its
     * serviceCallForCartCount. It also serves as the Context for views, Picasso and Volley.
     */
    private WholesalerHome activity;
    /**
     * The constructor stores this reference without copying it, and the same list goes to
     * AppController on a card tap, so index i here is index i in DesignViewItem.
     */
    private ArrayList<WholesalerHomeModel> listOfDesignDetails;
    /**
     * Sent with every add-to-cart request and passed to DesignViewItem and Cart, so they stay on
     * this supplier.
     */
    private String supplierId = "";
    /**
     * Only one progress dialog is tracked; showProgressBar closes the previous one before
     * replacing it.
     */
    private Dialog progressDialog;
    /**
     * Assigned in addToCartAlertDialog. The listeners there read this field when clicked, which is
     * after create has assigned it.
     */
    private AlertDialog dialog;

    public WholesalerHomeAdapter(ArrayList<WholesalerHomeModel> listOfDesignDetails, WholesalerHome activity, String supplierId) {
        this.activity = activity;
        this.supplierId = supplierId;
        this.listOfDesignDetails = listOfDesignDetails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // lets the layout's params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_view_design_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        WholesalerHomeModel wholesalerHomeModel = listOfDesignDetails.get(position);

        String designName = wholesalerHomeModel.getDesign_name();
        String price = wholesalerHomeModel.getPrice();
        String rating = wholesalerHomeModel.getRating_w();
        String imageUrl = wholesalerHomeModel.getImage_whole();

        // A null name shows as empty text; otherwise it is upper-cased, so "rose" becomes "ROSE".
        holder.tvDesignName.setText(designName == null ? "" : designName.toUpperCase());
        holder.tvWholesalerName.setText(wholesalerHomeModel.getQualityName());
        // WholesalerHome stores the category name in the perset field.
        holder.tvCategory.setText(wholesalerHomeModel.getPerset());

        // A null or empty price clears the text, so a recycled card does not keep an old price.
        // Otherwise the string must be a whole number: "12500" is parsed to 12500 and shown as the
        // Rs string followed by "12,500".
        if (price != null && !price.isEmpty()) {
            holder.tvPrice.setText(activity.getString(R.string.Rs) + getFormattedAmount(Integer.parseInt(price)));
        } else {
            holder.tvPrice.setText("");
        }

        // A missing rating stays 0. "4.5" sets four and a half stars and the text "4.5", while an
        // absent rating shows "0.0".
        float value = 0f;
        if (rating != null && !rating.isEmpty()) {
            value = Float.parseFloat(rating);
        }
        holder.ratingBar.setRating(value);
        holder.tvRatingValue.setText(String.valueOf(value));

        // The new tag wins over trending; holders are recycled, so the tag is hidden otherwise.
        if (wholesalerHomeModel.getNewtag() == 1) {
            showTag(holder.tvTag, activity.getString(R.string.new_tag));
        } else if (wholesalerHomeModel.getTrendtag() == 1) {
            showTag(holder.tvTag, activity.getString(R.string.trending));
        } else {
            holder.tvTag.setVisibility(View.GONE);
        }

        holder.ivDesignPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With an image name, the URL is the resource prefix + name + resource suffix, and the
        // placeholder shows while loading and if the load fails. Without a name, the placeholder
        // drawable is loaded directly, so the recycled view drops its previous picture.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            String link = activity.getString(R.string.firebase_image_path_prefix) + imageUrl
                    + activity.getString(R.string.firebase_image_path_sufix);
            Picasso.with(activity).load(link).fit().error(R.drawable.image_placeholder)
                    .placeholder(R.drawable.image_placeholder).into(holder.ivDesignPic);
        } else {
            Picasso.with(activity).load(R.drawable.image_placeholder).fit()
                    .placeholder(R.drawable.image_placeholder).into(holder.ivDesignPic);
        }
    }

    /**
     * Sets visibility, text, background and colour on every call, since a recycled tag view may
     * have been hidden by an earlier bind.
     */
    private void showTag(TextView tvTag, String text) {
        tvTag.setVisibility(View.VISIBLE);
        tvTag.setText(text);
        tvTag.setBackgroundResource(R.drawable.ribbon_shape_vector_drawable);
        tvTag.setTextColor(activity.getResources().getColor(R.color.white));
    }

    @Override
    public int getItemCount() {
        return listOfDesignDetails.size();
    }

    /**
     * One listener serves both the card and its button; onClick tells them apart by view id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvWholesalerName, tvDesignName, tvCategory, tvPrice, tvRatingValue, tvTag;
        private ImageView ivDesignPic;
        private Button btnAddToCart;
        private RatingBar ratingBar;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTag = itemView.findViewById(R.id.tvTag);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            ratingBar = itemView.findViewById(R.id.ratings);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            ivDesignPic = itemView.findViewById(R.id.ivDesignPic);
            btnAddToCart = itemView.findViewById(R.id.btnAddToCart);
            tvDesignName = itemView.findViewById(R.id.tvDesignName);
            tvRatingValue = itemView.findViewById(R.id.tvRatingValue);
            tvWholesalerName = itemView.findViewById(R.id.tvWholesalerName);

            itemView.setOnClickListener(this);
            btnAddToCart.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time rather than captured at bind, so it follows
            // moves. NO_POSITION means the item is gone or a layout is pending, and the click is
            // dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            String designId = listOfDesignDetails.get(position).getId();
            if (v.getId() == R.id.btnAddToCart) {
                serviceCallForAddToCart(designId);
            } else {
                // DesignViewItem pages through this list, so it is handed over first.
                AppController.getInstance().setListOfDesigns(listOfDesignDetails);
                Intent intent = new Intent(activity, DesignViewItem.class);
                intent.putExtra("id", designId);
                // cur_pos indexes the list set on AppController just above, so both must come from
                // this same list.
                intent.putExtra("cur_pos", position);
                intent.putExtra(activity.getString(R.string.supplier_id), supplierId);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Posts the design with quantity "0" (the server applies the minimum order).
     */
    private void serviceCallForAddToCart(final String designId) {

        // Shown before the request is queued and closed in both the success and the error
        // listener.
        showProgressBar();
        String url = activity.getString(R.string.url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closed before parsing, so a malformed body, which only logs a JSONException,
                // still removes the progress dialog.
                closeProgressbar();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.trim().equalsIgnoreCase("success")) {
                        // Only a "success" status, ignoring case and surrounding spaces, refreshes
                        // the badge and shows the dialog. Any other status toasts the server's
                        // message, or "fail" when there is none.
                        activity.serviceCallForCartCount();
                        addToCartAlertDialog();
                    } else {
                        Toast.makeText(activity, jsonObject.optString("message", "fail"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeProgressbar();
                Toast.makeText(activity, "error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields of the POST; the retailer id comes from the Preferences key
                // "id", or is empty if none is saved.
                Map<String, String> params = new HashMap<>();
                params.put("action", "addtocart_retailer_new");
                params.put("retailer", Preferences.loadStringValue(activity, "id", ""));
                params.put("design", designId);
                params.put("quantity", "0");
                params.put("supplier", supplierId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };
        // 30-second timeout with one retry. With multiplier 1, Volley doubles the timeout, so the
        // retry waits up to 60 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        requestQueue.add(stringRequest);
    }

    /**
     * Go to cart opens Cart for this supplier; close and order more only dismiss.
     */
    private void addToCartAlertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Inflated with a null root because the dialog supplies the window; the builder wraps this
        // view.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_add_cart_dialog, null);
        builder.setView(view);

        ImageView ivCancel = view.findViewById(R.id.ivCancel);
        TextView tvGoToCart = view.findViewById(R.id.tvGoToCart);
        TextView tvOrderMore = view.findViewById(R.id.tvOrderMore);

        // A single listener instance serves both dismiss-only controls.
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        ivCancel.setOnClickListener(dismiss);
        tvOrderMore.setOnClickListener(dismiss);
        tvGoToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before Cart starts, so the dialog does not stay attached to
                // WholesalerHome.
                dialog.dismiss();
                Intent intent = new Intent(activity, Cart.class);
                Bundle bundle = new Bundle();
                // The supplier id travels under the R.string.supplier_id key, the same key that
                // DesignViewItem receives.
                bundle.putString(activity.getString(R.string.supplier_id), supplierId);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

        // Assigned before show, so the click listeners above, which read the field, dismiss this
        // dialog.
        dialog = builder.create();
        dialog.show();
    }

    private void showProgressBar() {
        closeProgressbar();
        // The message is empty; the returned Dialog is what closeProgressbar later dismisses.
        progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(activity, "");
    }

    private void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Locale.US fixes grouping to a comma every three digits whatever the device locale, so
     * 1234567 becomes "1,234,567".
     */
    private String getFormattedAmount(int amount) {
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }
}
