/*
 * Shows a list of designs as rows with name, price, rating, category and image, and lets the user
 * open a design or add it to the cart. Tapping a row puts the whole list on the AppController
 * singleton and opens the design view screen with the tapped position. The add-to-cart button
 * shows a progress dialog and posts a JSON request through the shared Volley queue. On a "success"
 * status it opens a confirm dialog and calls the host's CartCountCallBack. The host context must
 * implement CartCountCallBack for that path. The context, progress dialog and confirm dialog
 * fields are shared by the holders, the request callbacks and the dialog listeners.
 */
package com.dratador.damruretailer.adapter;

import android.app.Dialog;
import android.content.Context;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dratador.damruretailer.Activity.MyShopCartActivity;
import com.dratador.damruretailer.Activity.ShopDesignViewActivity;
import com.dratador.damruretailer.Adapters_Model_Class.WholesalerHome.WholesalerHomeModel;
import com.dratador.damruretailer.InterFace.CartCountCallBack;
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

public class ViewDesignsAdapter extends RecyclerView.Adapter<ViewDesignsAdapter.ViewHolder> {

    /**
     * Used for string resources, Picasso, intents and dialogs; it is also cast to
     * CartCountCallBack when an add-to-cart call succeeds.
     */
    private Context context;
    /**
     * The one progress dialog for add-to-cart calls; showProgressBar replaces it and
     * closeProgressbar dismisses it.
     */
    private Dialog progressDialog;
    /**
     * Sent as "wholesaler" in the cart request and passed on to the design view screen together
     * with the wholesaler name.
     */
    private String wholesalerId = "";
    private String wholesalerName = "";
    /**
     * The most recent confirm dialog; its button listeners dismiss whatever this field holds when
     * they are clicked.
     */
    private AlertDialog dialog;
    /**
     * The adapter keeps the caller's list itself, and the same list object is handed to
     * AppController when a row is tapped.
     */
    private ArrayList<WholesalerHomeModel> designModelArrayList;

    public ViewDesignsAdapter(
            Context context,
            ArrayList<WholesalerHomeModel> designModelArrayList,
            String wholesalerId,
            String wholesalerName) {

        this.context = context;
        this.wholesalerId = wholesalerId;
        this.wholesalerName = wholesalerName;
        this.designModelArrayList = designModelArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_view_design_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Binding calls toUpperCase on the design name and isEmpty on the price, so both must be
        // non-null here.
        WholesalerHomeModel wholesalerHomeModel = designModelArrayList.get(position);

        String design_name = wholesalerHomeModel.getDesign_name();
        String wholesaler_name = wholesalerHomeModel.getWholesalerName();
        String price = wholesalerHomeModel.getPrice();
        String category_name = wholesalerHomeModel.getCategoryName();
        String imageUrl = wholesalerHomeModel.getImage_whole();
        String rating = wholesalerHomeModel.getRating_w();

        // A null or empty rating clears the bar and its value text.
        if (rating != null && !rating.isEmpty()) {

            // Float.parseFloat throws NumberFormatException on non-numeric text; "4.5" sets the
            // bar to 4.5, and "4" shows as "4.0".
            float value = Float.parseFloat(rating);
            holder.ratingBar.setRating(value);
            holder.tvRatingValue.setText(String.valueOf(value));
        } else {
            holder.ratingBar.setRating(0);
            holder.tvRatingValue.setText("");
        }

        // The tag view is hidden on every row of this list.
        holder.tvTag.setVisibility(View.GONE);
        holder.tvDesignName.setText(design_name.toUpperCase());

        // An empty price clears the price text. Otherwise the price must be a whole
        // number, shown with US grouping, e.g. "1500" shows as "1,500".
        if (!price.isEmpty()) {

            int amount = Integer.parseInt(price);
            holder.tvPrice.setText(getFormattedAmount(amount));
        } else {
            holder.tvPrice.setText("");
        }

        holder.tvWholesalerName.setText(wholesaler_name);
        holder.tvCategory.setText(category_name);

        // A null or empty image value loads the placeholder drawable; only a non-empty value
        // becomes a remote link, and the placeholder is also shown while it loads and if it fails.
        if (imageUrl != null) {

            if (!imageUrl.isEmpty()) {

                // The stored value is only the middle of the link: prefix resource, then the
                // value, then the suffix resource.
                String link = context.getString(R.string.firebase_image_path_prefix) + imageUrl
                        + context.getString(R.string.firebase_image_path_sufix);
                holder.ivDesignPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Picasso.with(context).load(link).fit().error(R.drawable.image_placeholder)
                        .placeholder(R.drawable.image_placeholder).into(holder.ivDesignPic);
            } else {

                holder.ivDesignPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Picasso.with(context).load(R.drawable.image_placeholder).fit().error(R.drawable.image_placeholder)
                        .placeholder(R.drawable.image_placeholder).into(holder.ivDesignPic);
            }
        } else {

            holder.ivDesignPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(context).load(R.drawable.image_placeholder).fit().error(R.drawable.image_placeholder)
                    .placeholder(R.drawable.image_placeholder).into(holder.ivDesignPic);
        }
    }

    @Override
    public int getItemCount() {

        return designModelArrayList.size();
    }

    /**
     * Each holder listens to clicks on both the whole row and its add-to-cart button, and onClick
     * tells them apart by view id.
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

            itemView.setOnClickListener(ViewHolder.this);
            btnAddToCart.setOnClickListener(ViewHolder.this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition is read at tap time, so the model taken is the one the row shows
            // now.
            if (v.getId() == R.id.btnAddToCart) {
                WholesalerHomeModel wholesalerHomeModel = designModelArrayList.get(getLayoutPosition());
                String designId = wholesalerHomeModel.getId();
                serviceCallToAddToCart(designId, getLayoutPosition());
            } else {
                WholesalerHomeModel wholesalerHomeModel = designModelArrayList.get(getLayoutPosition());

                // The full list goes on the singleton instead of into the intent; the bundle
                // carries only the design id, the position and the wholesaler id and name.
                AppController.getInstance().setListOfDesigns(designModelArrayList);

                Intent i = new Intent(context, ShopDesignViewActivity.class);
                Bundle b = new Bundle();
                b.putString(context.getString(R.string.design_id), wholesalerHomeModel.getId());
                b.putInt(context.getString(R.string.selected_position), getLayoutPosition());
                b.putString(context.getString(R.string.wholesaler_id), wholesalerId);
                b.putString(context.getString(R.string.wholesaler_name), wholesalerName);
                i.putExtras(b);
                context.startActivity(i);
            }
        }
    }

    /**
     * Builds the request body (action, retailer, design, wholesaler and a quantity of 0), then
     * queues a POST with a 30-second timeout; the progress dialog opens first and closes in either
     * callback.
     */
    private void serviceCallToAddToCart(String designId, int position) {

        showProgressBar(context);

        final String URL = context.getString(R.string.url);

        // The retailer id comes from saved preferences under "id", or "" if none is stored.
        String retailerId = Preferences.loadStringValue(context, "id", "");

        JSONObject object = new JSONObject();

        try {
            object.put("action", "addtocart_shop_retailer");
            object.put("retailer", retailerId);
            object.put("design", designId);
            object.put("wholesaler", wholesalerId);
            object.put("quantity", 0);

            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, URL, object,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                // getString throws JSONException if "status" or "message" is
                                // missing; the catch only prints it and control falls through to
                                // closeProgressbar.
                                String status = response.getString("status");
                                String message = response.getString("message");

                                // Only the exact text "success" opens the confirm dialog and
                                // refreshes the host's cart count; any other status only shows the
                                // server message.
                                if (status.equals("success")) {

                                    addToCartAlertDialog();
                                    ((CartCountCallBack) context).cartCount();
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                } else {

                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Runs after both branches and after a JSON error, so a response of
                            // any shape closes the progress dialog.
                            closeProgressbar();
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // A network or server error closes the progress dialog before showing
                            // Volley's error message.
                            closeProgressbar();
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    // Every request made by this call carries the x-api-key header.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }
            };

            // Each call clears the shared queue's cache before sending.
            RequestQueue mRequestQueue = AppController.getInstance().getRequestQueue();
            mRequestQueue.getCache().clear();

            // The timeout is in milliseconds per attempt; DefaultRetryPolicy grows it by the
            // default backoff multiplier on each of its default retries.
            int socketTimeout = 30000;//30 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            jsObjRequest.setRetryPolicy(policy);
            mRequestQueue.add(jsObjRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the confirm layout with three controls: close and "order more" only dismiss, and
     * "go to cart" opens the cart screen and then dismisses.
     */
    private void addToCartAlertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.layout_add_cart_dialog, null);

        builder.setView(view);

        ImageView ivClose = view.findViewById(R.id.ivCancel);
        TextView tvGoToCart = view.findViewById(R.id.tvGoToCart);
        TextView tvOrderMore = view.findViewById(R.id.tvOrderMore);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        tvGoToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                goToCart();
                dialog.dismiss();
            }
        });

        tvOrderMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        // The field is set before show, and the listeners above read it when they are clicked, so
        // they dismiss this dialog.
        dialog = builder.create();
        dialog.show();
    }

    private void goToCart() {

        Intent i = new Intent(context, MyShopCartActivity.class);
        context.startActivity(i);
    }

    /**
     * If a dialog exists but is not showing, a new one is made. Otherwise any current one is
     * dismissed and replaced. On the first call the field is null, closeProgressbar does nothing
     * and a new dialog is made.
     */
    public void showProgressBar(Context context) {

        if (progressDialog != null && !progressDialog.isShowing()) {

            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        } else {

            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }

    /**
     * Only dismisses and keeps the reference; the next showProgressBar sees a dialog that is not
     * showing and makes a new one.
     */
    public void closeProgressbar() {

        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private String getFormattedAmount(int amount) {

        // US grouping is used whatever the device locale, so 1234567 formats as "1,234,567".
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        return nf.format(amount);
    }
}
