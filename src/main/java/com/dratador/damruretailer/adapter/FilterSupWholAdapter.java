/*
 * Shows design items as rows of supplier name, design name, quality, a "new" or "trending" ribbon,
 * rating, price and image. Tapping a row hands the whole list to the AppController singleton and
 * opens DesignViewItem at that item. Tapping the add-to-cart button stores the row's design and
 * supplier in adapter fields and posts a form request. On success the request closes the host
 * through CloseCallBack and shows a dialog whose go-to-cart option opens Cart. Because designId
 * and supplierID are shared adapter fields, the request body and the cart screen use whatever the
 * latest add-to-cart tap stored.
 */
package com.dratador.damruretailer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dratador.damruretailer.Activity.Cart;
import com.dratador.damruretailer.Activity.DesignViewItem;
import com.dratador.damruretailer.Adapters_Model_Class.WholesalerHome.WholesalerHomeModel;
import com.dratador.damruretailer.InterFace.CloseCallBack;
import com.dratador.damruretailer.R;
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

public class FilterSupWholAdapter extends RecyclerView.Adapter<FilterSupWholAdapter.ViewHolder>{

    /**
     * Used for inflating, string resources, toasts and starting activities; the add-to-cart
     * success path casts it to CloseCallBack, so it must be an activity implementing that
     * interface.
     */
    private Context context;
    private ArrayList<WholesalerHomeModel> listOfDesignDetails;
    /**
     * Set by each tap, row or button, and read by getParams when the add-to-cart request body is
     * built.
     */
    private String designId = "";
    /**
     * Assigned only by add-to-cart taps; a row tap passes its own row's supplier.
     */
    private String supplierID = "";
    /**
     * Holds the most recently created add-to-cart dialog so the dialog's own button listeners can
     * dismiss it.
     */
    private AlertDialog dialog;

    public FilterSupWholAdapter(Context context, ArrayList<WholesalerHomeModel> listOfDesignDetails)
    {
        this.context = context;
        this.listOfDesignDetails = listOfDesignDetails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View listItem= inflater.inflate(R.layout.layout_filter_design_items, parent, false);
        return new ViewHolder(listItem);
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Binding reads everything from the model at this position; no state is kept per row
        // beyond the views themselves.
        WholesalerHomeModel wholesalerHomeModel = listOfDesignDetails.get(position);
        int newTag = wholesalerHomeModel.getNewtag();
        int trendTag = wholesalerHomeModel.getTrendtag();
        holder.id_w.setText(wholesalerHomeModel.getId());

        String suppliername = wholesalerHomeModel.getSuppliername();
        wholesalerHomeModel.getStatus();
        if(suppliername != null && !suppliername.isEmpty()) {
            // Upper-cases only the first character, e.g. "abc traders" becomes "Abc traders"; a
            // null or empty name clears the text so a recycled row shows nothing.
            suppliername = suppliername.substring(0, 1).toUpperCase() + suppliername.substring(1);
            holder.supplier_name.setText(suppliername);
        } else {
            holder.supplier_name.setText("");
        }
        String design_name = wholesalerHomeModel.getDesign_name();
        holder.design_name.setText(design_name.toUpperCase());
        String rating_w =wholesalerHomeModel.getRating_w();
        String sets =wholesalerHomeModel.getQualityName();
        // Same first-letter capitalization as the supplier name, applied to the quality name shown
        // in the sets field.
        sets = sets.substring(0, 1).toUpperCase() + sets.substring(1);
        holder.sets.setText(sets);

        // The new tag wins over the trending tag when both are 1; on API levels below 21 neither
        // branch changes the ribbon view.
        if (newTag == 1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.tvTag.setVisibility(View.VISIBLE);
                holder.tvTag.setText(context.getString(R.string.new_tag));
                holder.tvTag.setBackgroundResource(R.drawable.ribbon_shape_vector_drawable);
                holder.tvTag.setTextColor(context.getResources().getColor(R.color.white));
            }
        } else if (trendTag == 1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.tvTag.setVisibility(View.VISIBLE);
                holder.tvTag.setText(context.getString(R.string.trending));
                holder.tvTag.setBackgroundResource(R.drawable.ribbon_shape_vector_drawable);
                holder.tvTag.setTextColor(context.getResources().getColor(R.color.white));
            }
        } else{
            // Hiding the ribbon here stops a recycled row from keeping a ribbon bound for an
            // earlier item.
            holder.tvTag.setVisibility(View.GONE);
        }

        if(rating_w != null && !rating_w.isEmpty()) {
            // The rating string is parsed as a float, e.g. "4.5" sets the bar to 4.5 and shows
            // "4.5", while "4" shows "4.0" because String.valueOf prints a float with a decimal.
            float rating = Float.parseFloat(rating_w);
            holder.ratings.setRating(rating);
            holder.rating_value.setText(String.valueOf(rating));
        } else {
            holder.ratings.setRating(0);
            holder.rating_value.setText("");
        }
        String price = wholesalerHomeModel.getPrice();
        if(!price.isEmpty())
        {
            // Price is parsed as a whole number and grouped by getFormattedAmount, e.g. "12500"
            // shows as "12,500".
            int priceVal = Integer.parseInt(price);
            holder.price.setText(getFormattedAmount(priceVal));
        } else {
            holder.price.setText("");
        }

        // matches("") is true only for the empty string, so an empty image name loads the
        // placeholder resource instead of building a URL.
        if (listOfDesignDetails.get(position).getImage_whole().matches("")) {
            Picasso.with(context)
                    .load(R.drawable.image_placeholder)
                    .into(holder.items_image);
        } else {

            // The remote image URL is the prefix resource, then the stored image name, then the
            // suffix resource.
            String imageUrl = context.getString(R.string.firebase_image_path_prefix) +
                    listOfDesignDetails.get(position).getImage_whole() +
                    context.getString(R.string.firebase_image_path_sufix);

            // fit with centerInside scales the whole image into the view without cropping; the
            // placeholder shows while loading and replaces a failed load.
            Picasso.with(context)
                    .load(imageUrl)
                    .fit()
                    .centerInside()
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .into(holder.items_image);
        }
    }

    @Override
    public int getItemCount() {
        return listOfDesignDetails.size();
    }

    /**
     * One listener serves both the add-to-cart button and the whole row; the clicked view's id
     * picks the branch.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView sets, price, design_name, supplier_name,rating_value,id_w,tvTag;
        private ImageView items_image;
        private Button add_to_chart;
        public RatingBar ratings;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            id_w = (TextView) itemView.findViewById(R.id.id_w);
            sets = (TextView) itemView.findViewById(R.id.sets);
            price = (TextView) itemView.findViewById(R.id.price);
            tvTag = (TextView) itemView.findViewById(R.id.tvTag);
            ratings = (RatingBar) itemView.findViewById(R.id.ratings);
            items_image = (ImageView) itemView.findViewById(R.id.items_image);
            design_name = (TextView) itemView.findViewById(R.id.design_name);
            supplier_name = (TextView) itemView.findViewById(R.id.supplier_name);
            rating_value = (TextView) itemView.findViewById(R.id.rating_value);
            add_to_chart = (Button) itemView.findViewById(R.id.add_to_chart);
            add_to_chart.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.add_to_chart) {
                // Both ids are stored in adapter fields before the request is queued, because
                // getParams reads them later rather than taking arguments.
                supplierID = listOfDesignDetails.get(getLayoutPosition()).getSupplierId();
                designId = listOfDesignDetails.get(getAdapterPosition()).getId();
                serviceCallForAddDesign();
            }else {
                // The full list goes to the AppController singleton so DesignViewItem can use the
                // same items; cur_pos tells it which index was tapped.
                designId = listOfDesignDetails.get(getLayoutPosition()).getId();
                AppController appController= AppController.getInstance();
                appController.setListOfDesigns(listOfDesignDetails);
                Intent start_design_view_Item = new Intent(context, DesignViewItem.class);
                start_design_view_Item.putExtra("id", designId);
                start_design_view_Item.putExtra("cur_pos", getAdapterPosition());
                // The extra's key comes from the supplier_id string resource, the same key
                // goToCart uses in its bundle.
                start_design_view_Item.putExtra(context.getString(R.string.supplier_id), listOfDesignDetails.get(getLayoutPosition()).getSupplierId());
                context.startActivity(start_design_view_Item);
            }
        }
    }

    /**
     * Posts the add-to-cart form with quantity "0", on the app's shared request queue.
     */
    private void serviceCallForAddDesign() {

        // The endpoint comes from a string resource; the action field in getParams selects the
        // add-to-cart operation.
        String url = context.getResources().getString(R.string.url);
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply without a "status" key throws JSONException, which is only
                            // logged, so the user sees nothing; the check trims and ignores case,
                            // so " Success " also counts.
                            String status = jsonObject.getString("status");
                            if (status.trim().equalsIgnoreCase("success")) {
                                // The host is closed before the dialog is built, and the dialog is
                                // created from the same context.
                                CloseCallBack closeCallBack = (CloseCallBack) context;
                                closeCallBack.close();
                                showAlertDialog();
                            } else {
                                Toast.makeText(context, "fail", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley calls this for network failures and error HTTP statuses; the
                        // toast shows the error's text.
                        Toast.makeText(context, "error" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The retailer id comes from the saved "id" preference, defaulting to an empty
                // string when none is stored.
                String retailerId = Preferences.loadStringValue(context, "id", "");
                Map<String, String> aParam = new HashMap<>();
                aParam.put("action", "addtocart_retailer_new");
                aParam.put("retailer", retailerId);
                aParam.put("design", designId);
                aParam.put("quantity","0");
                aParam.put("supplier",supplierID);
                return aParam;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("x-api-key", "YOUR_API_KEY");
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * All three dialog controls dismiss it, and only the go-to-cart option opens the cart screen
     * first.
     */
    private void showAlertDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_add_cart_dialog,null);
        builder.setView(view);

        ImageView ivCancel = view.findViewById(R.id.ivCancel);
        TextView tvGoToCart = view.findViewById(R.id.tvGoToCart);
        TextView tvOrderMore = view.findViewById(R.id.tvOrderMore);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvGoToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCart();
                dialog.dismiss();
            }
        });

        tvOrderMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The field is assigned before show, and the listeners read it only on a click, which can
        // only happen after show.
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens Cart for the supplier stored by the latest add-to-cart tap.
     */
    private void goToCart(){

        Intent cart_intent = new Intent(context, Cart.class);
        Bundle bundle = new Bundle();
        //Add your data to bundle
        bundle.putString(context.getString(R.string.supplier_id),supplierID);
        //Add the bundle to the intent
        cart_intent.putExtras(bundle);
        context.startActivity(cart_intent);
    }

    /**
     * Locale.US fixes comma grouping whatever the device locale, e.g. 1234567 becomes "1,234,567".
     */
    private String getFormattedAmount(int amount) {
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }
}
