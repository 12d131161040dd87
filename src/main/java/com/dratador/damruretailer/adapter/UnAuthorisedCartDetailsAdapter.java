/*
 * Shows a cart's items as RecyclerView rows, one row per item, with supplier, design, quantity,
 * pieces per set, a formatted rate, a subtotal and a Picasso product image. Each row has delete,
 * increment and decrement buttons. A tap first stores that row's item in the shared cartDetails
 * field, then the matching prepare method runs. A prepare method shows the shared progress dialog
 * and posts a form request with an action name and cart id through the app-wide Volley queue.
 * Every outcome of a request, whether success, failure status, bad JSON or a network error, ends
 * in reloadCartList, which has the hosting Cart activity fetch the cart again and then closes the
 * dialog.
 */
package com.dratador.damruretailer.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dratador.damruretailer.Activity.Cart;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.application.AppController;
import com.dratador.damruretailer.model.response.cartDetailsResponse.CartDetails;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// adapter ka kaam hota hai data ko recycle view mein bejna
public class UnAuthorisedCartDetailsAdapter extends RecyclerView.Adapter<UnAuthorisedCartDetailsAdapter.ViewHolder> {

    // Variables ko ham declare karenge or inka use karenge.
    private Context context;
    /**
     * Held by reference, not copied; onBindViewHolder and the row click handler both index into
     * this same list by adapter position.
     */
    private LinkedList<CartDetails> listOfUnAuthorisedDetails;
    /**
     * One dialog is shared by all three actions; it is shown before each request and is only
     * closed inside reloadCartList.
     */
    private ProgressDialog progressDialog;
    /**
     * The item of the last tapped row, set in ViewHolder.onClick before any prepare method runs.
     * Increment and decrement pass its id on as an argument, but the delete request reads it from
     * here again when Volley builds the request parameters.
     */
    private CartDetails cartDetails;

    // adapter ka alternative declareation hai,,jo ki ham constructor ke through karte hai.
    public UnAuthorisedCartDetailsAdapter(Context context, LinkedList<CartDetails> listOfUnAuthorisedDetails) {
        this.context = context;
        this.progressDialog = new ProgressDialog(context);
        this.listOfUnAuthorisedDetails = listOfUnAuthorisedDetails;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_un_authorised_cart_details_items, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        CartDetails cartDetails = listOfUnAuthorisedDetails.get(position);

        String supplierName = cartDetails.getSupplierName();
        String designName = cartDetails.getDesignName();
        String sets = cartDetails.getSets();
        String cost = cartDetails.getCost();
        String amount = cartDetails.getAmount();
        String image = cartDetails.getImage();
        String quantity = cartDetails.getQuantity();

        holder.tvSupplierName.setText(supplierName);
        holder.tvDesignName.setText(designName);
        holder.tvCount.setText(quantity);
        // For example, sets "6" shows as "6 Pcs".
        holder.tvPerSet.setText(sets + " Pcs");

        // An empty cost leaves the rate view untouched. A value that is not a plain integer, such
        // as "120.50", makes parseInt throw NumberFormatException.
        if (! cost.isEmpty()){
            int retailerPrice = Integer.parseInt(cost);
            // For example, cost "1250" becomes "1,250" and is placed between the Rs string
            // resource and " /-".
            String price = context.getString(R.string.Rs) + getFormattedAmount(retailerPrice) + " /-";
            holder.tvRatePerPiece.setText(price);
        }

        // The subtotal follows the same rule as the rate: it is skipped when empty and otherwise
        // parsed and formatted, so amount "25000" shows as "25,000".
        if (! amount.isEmpty()){
            int retailerTotalPrice = Integer.parseInt(amount);
            String price = context.getString(R.string.Rs) + getFormattedAmount(retailerTotalPrice) + " /-";
            holder.tvSubTotal.setText(price);
        }

        // A null or empty image name falls back to the placeholder drawable. Otherwise the name is
        // wrapped between the prefix and suffix string resources to form the download path.
        if (image != null) {
            if (!image.isEmpty()) {
                String imagePath = context.getString(R.string.firebase_image_path_prefix) + image +
                        context.getString(R.string.firebase_image_path_sufix);
                // fit() scales the image to the ImageView's bounds, so the view must already have
                // a size. skipMemoryCache makes every bind fetch the image again instead of
                // reusing Picasso's memory cache. The placeholder is shown while loading and also
                // when the load fails.
                Picasso.with(context).load(imagePath).fit().centerInside()
                        .skipMemoryCache().placeholder(R.drawable.image_placeholder).
                        error(R.drawable.image_placeholder).into(holder.ivProductPic);

            } else {
                // Loading the placeholder itself still goes through Picasso, so the row's view
                // always ends up with an image set for this item.
                Picasso.with(context).load(R.drawable.image_placeholder).fit().centerInside()
                        .skipMemoryCache().placeholder(R.drawable.image_placeholder).
                        error(R.drawable.image_placeholder).into(holder.ivProductPic);

            }
        } else {
            Picasso.with(context).load(R.drawable.image_placeholder).fit().centerInside()
                    .skipMemoryCache().placeholder(R.drawable.image_placeholder).
                    error(R.drawable.image_placeholder).into(holder.ivProductPic);
        }
    }
    // List ki size ko ham return karate hain
    @Override
    public int getItemCount() {
        return listOfUnAuthorisedDetails.size();
    }

    // Layout mein view ko define karenge.
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The increment, decrement and delete icons are clickable; the text views only display
         * values.
         */
        private ImageView ivProductPic, ivDecrement, ivIncrement, ivDelete;
        private TextView tvSupplierName, tvDesignName, tvCount, tvRatePerPiece,tvPerSet, tvSubTotal;


        public ViewHolder(View itemView) {
            super(itemView);

            // view ko assign karenge
            tvCount = itemView.findViewById(R.id.tvCount);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            tvPerSet = itemView.findViewById(R.id.tvPerSet);
            tvSubTotal = itemView.findViewById(R.id.tvSubTotal);
            ivIncrement = itemView.findViewById(R.id.ivIncrement);
            ivDecrement = itemView.findViewById(R.id.ivDecrement);
            ivProductPic = itemView.findViewById(R.id.ivProductPic);
            tvDesignName = itemView.findViewById(R.id.tvDesignName);
            tvSupplierName = itemView.findViewById(R.id.tvSupplierName);
            tvRatePerPiece = itemView.findViewById(R.id.tvRatePerPiece);

            // click event ko view pe apply karenge
            ivDelete.setOnClickListener(this);
            // One listener serves all three buttons; onClick tells them apart by view id.
            ivIncrement.setOnClickListener(this);
            ivDecrement.setOnClickListener(this);
        }

        // click event mein kya karna hai voh likhenge
        @Override
        public void onClick(View view) {

            int resId = view.getId();
            // getLayoutPosition gives the row's index as currently laid out. Storing the item in
            // the outer field is how the prepare and service methods know which cart entry to act
            // on.
            cartDetails = listOfUnAuthorisedDetails.get(getLayoutPosition());

            if (resId == R.id.ivDelete){
                prepareDeleteDetails();

            } else if (resId == R.id.ivIncrement) {
                prepareIncrementDetails();

            } else if (resId == R.id.ivDecrement) {

                prepareDecrementDetails();
            }

        }
    }

    /**
     * Deleting needs a confirmation. Only the Ok button shows the progress dialog and sends the
     * request; Cancel just closes the dialog.
     */
    private void prepareDeleteDetails() {

        // AlertDialog needs a themed Activity context, so this relies on the adapter being built
        // with an Activity.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage("Are you sure you want to delete?");
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                progressDialog.setMessage("loading please wait ");
                progressDialog.setIndeterminate(true);
                progressDialog.show();
                // The progress dialog is shown before the request is queued, so it is already
                // visible when any response arrives and calls reloadCartList.
                serviceCallForRemoveItemFromCart();
                dialogInterface.dismiss();
            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * No upper limit is checked here; the server's status reply decides whether the increment
     * happened.
     */
    private void prepareIncrementDetails() {

        String cartId = cartDetails.getId();
        progressDialog.setMessage("loading please wait ");
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        serviceCallForIncrementCartDetails(cartId);
    }

    /**
     * The lower limit is checked locally. With minOrder "5", a quantity of "6" sends the request
     * because 6 > 5, while "5" only shows the toast. An empty string counts as 0, so if both are
     * empty then 0 > 0 is false and nothing is sent.
     */
    private void prepareDecrementDetails() {

        String cartId = cartDetails.getId();
        String minOrder = cartDetails.getMinOrder();
        String quantity = cartDetails.getQuantity();

        int intMinOrder = 0;
        if (!minOrder.isEmpty()) {
            intMinOrder = Integer.parseInt(minOrder);
        }
        int intQuantity = 0;
        if (!quantity.isEmpty()) {
            intQuantity = Integer.parseInt(quantity);
        }
        if (intQuantity > intMinOrder) {
            progressDialog.setMessage("loading please wait ");
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            serviceCallForDecrementCartDetails(cartId);

        } else {
            Toast.makeText(context, "Quantity should not be less than min quantity", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts action "incart_retailer" with the given cart id. The id is final so the anonymous
     * request can read it when Volley builds the body.
     */
    private void serviceCallForIncrementCartDetails(final String uniqueId) {

        // All three cart actions post to the same URL resource; only the "action" parameter tells
        // the server which one it is.
        String URL = context.getResources().getString(R.string.url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when the reply has no "status" key. The catch
                    // prints it and reloads too, which closes the progress dialog.
                    String status = jsonObject.getString("status");

                    // The status is trimmed and compared ignoring case, so " Success " counts as
                    // success. Both branches reload, and only the toast differs.
                    if (status.trim().equalsIgnoreCase("success")) {
                        reloadCartList();
                        Toast.makeText(context, "Incremented", Toast.LENGTH_LONG).show();

                    } else {

                        reloadCartList();
                        Toast.makeText(context, "Increment failed", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    reloadCartList();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network or HTTP error also reloads, which closes the progress dialog instead
                // of leaving it on screen.
                reloadCartList();
                Toast.makeText(context, "error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }
        ) {
            // Volley calls this while building the POST request and sends the map as a
            // form-encoded body.
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> shoppingObj = new HashMap<>();
                shoppingObj.put("action", "incart_retailer");
                shoppingObj.put("cartid", uniqueId);
                return shoppingObj;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };
        // Uses the single shared queue from AppController; the request runs in the background and
        // its callbacks run on the main thread.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Posts action "decart_retailer". It is only reached after prepareDecrementDetails has found
     * the quantity above the minimum order.
     */
    private void serviceCallForDecrementCartDetails(final String uniqueId) {

        String URL = context.getResources().getString(R.string.url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    // Same status check as increment; a non-success reply most likely means the
                    // server refused the decrement, and the list is reloaded either way.
                    if (status.trim().equalsIgnoreCase("success")) {
                        Toast.makeText(context, "Decremented", Toast.LENGTH_LONG).show();
                        reloadCartList();

                    } else {

                        reloadCartList();
                        Toast.makeText(context, "Decrement not available", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    reloadCartList();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // As with increment, errors reload so the progress dialog does not stay open.
                reloadCartList();
                Toast.makeText(context, "error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }
        ) {
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> shoppingObj = new HashMap<>();
                shoppingObj.put("action", "decart_retailer");
                shoppingObj.put("cartid", uniqueId);
                return shoppingObj;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Posts action "removecart_retailer". Unlike the other two calls, it takes no id argument.
     */
    private void serviceCallForRemoveItemFromCart() {

        String URL = context.getResources().getString(R.string.url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Success and failure both reload the cart; only the toast text differs.
                    if (status.trim().equalsIgnoreCase("success")) {
                        reloadCartList();
                        Toast.makeText(context, "Item Removed Successfully", Toast.LENGTH_LONG).show();

                    } else {

                        reloadCartList();
                        Toast.makeText(context, "Not Removed", Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    reloadCartList();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                reloadCartList();
                Toast.makeText(context, "error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }
        ) {
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> deleteCartObject = new HashMap<>();
                deleteCartObject.put("action", "removecart_retailer");
                // Read when Volley builds the parameters, so the id is whatever item is stored in
                // cartDetails at that moment.
                deleteCartObject.put("cartid", cartDetails.getId());
                return deleteCartObject;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Only acts when the context is the Cart activity. With any other context nothing happens and
     * the progress dialog stays showing.
     */
    public void reloadCartList() {

        if (context instanceof Cart) {
            ((Cart) context).serviceCallToGetCartData();
            // The cart refresh is only started at this point, so the dialog closes before the new
            // data arrives.
            progressDialog.cancel();
            progressDialog.setCancelable(true);
        }
    }

    private String getFormattedAmount(int amount) {
        // US grouping is used regardless of the device locale, so 1234567 becomes "1,234,567".
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }
}
