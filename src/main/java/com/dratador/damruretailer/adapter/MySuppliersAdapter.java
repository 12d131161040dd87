/*
 * Shows suppliers as rows with a name, a picture and a star whose tint marks the favourite state,
 * and lets the user toggle that state by tapping the star. A star tap reads the row's supplier,
 * opens a progress dialog and posts a Volley request. On a success reply the callback flips the
 * stored status between 0 and 1 and retints that same star, and every reply or error closes the
 * dialog. Binding, the click handler and the network callbacks all share the supplier list and the
 * single progressDialog field.
 */
package com.dratador.damruretailer.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dratador.damruretailer.application.AppController;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.model.response.mySuppliersResponse.SupplierDetails;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MySuppliersAdapter extends RecyclerView.Adapter<MySuppliersAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference as passed in, so the setStatus calls in the response callback change the
     * caller's items too.
     */
    private LinkedList<SupplierDetails> listOfSupplierDetails;
    /**
     * One dialog field serves every row; a second tap while a request is pending replaces whatever
     * dialog is stored here.
     */
    private   Dialog progressDialog;


    public MySuppliersAdapter(Context context, LinkedList<SupplierDetails> listOfSupplierDetails) {
        this.context = context;
        this.listOfSupplierDetails = listOfSupplierDetails;
    }

    @NonNull
    @Override
    public MySuppliersAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it to the parent, which RecyclerView does itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_supplier_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MySuppliersAdapter.ViewHolder holder, int position) {
        SupplierDetails supplierDetails = listOfSupplierDetails.get(position);
            String name = supplierDetails.getName();
            int status = supplierDetails.getStatus();
            String image = supplierDetails.getImage();

        holder.tvSupplierName.setText(name);
        // An empty image string loads the error drawable directly. Otherwise Picasso fits and
        // center-crops the URL, shows the placeholder while loading and the error drawable on
        // failure.
        if (image.isEmpty()) {
            Picasso.with(context).load(R.drawable.error_img).into(holder.ivSupplierPic);
        } else {
            Picasso.with(context).load(image).fit().centerCrop().placeholder(R.drawable.usr).error(R.drawable.error_img).into(holder.ivSupplierPic);
        }

        // Status 1 tints the star red and any other value tints it white. MULTIPLY scales the
        // icon's pixels by the colour, so white leaves the drawable as drawn.
        if(status == 1) {
            holder.ivStar.setColorFilter(ContextCompat.getColor(context, android.R.color.holo_red_light), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else {
            holder.ivStar.setColorFilter(ContextCompat.getColor(context, android.R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
        }

    }

    @Override
    public int getItemCount() {

        return listOfSupplierDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvSupplierName;
        private ImageView ivSupplierPic;
        private ImageView ivStar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivStar = itemView.findViewById(R.id.ivStar);
            ivSupplierPic = itemView.findViewById(R.id.ivSupplierPic);
            tvSupplierName = itemView.findViewById(R.id.tvSupplierName);
            // Only the star reacts to taps; the rest of the row has no listener.
            ivStar.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            if (v.getId() ==R.id.ivStar) {

                // The layout position is read at tap time, and the same index is handed to the
                // request so its callback updates this item.
                SupplierDetails supplierDetails = listOfSupplierDetails.get(getLayoutPosition());
                String id = supplierDetails.getId();
                int startStatus = supplierDetails.getStatus();

                // The dialog is opened before the request is queued, so it already exists when a
                // callback closes it.
                showProgressBar(context);
                serviceCallForFavouriteUnFavourite(ivStar,id,startStatus,getLayoutPosition());

            }

        }
    }

    /**
     * Swaps in a new list reference and redraws every row; a pending callback indexes into
     * whichever list is current when it arrives.
     */
    public void updateDetails(LinkedList<SupplierDetails> listOfSupplierDetails) {
        this.listOfSupplierDetails = listOfSupplierDetails;
        notifyDataSetChanged();
    }

    /**
     * Asks the server to toggle one supplier, sending only the retailer and supplier ids; the new
     * state is chosen locally from startStatus. Example: startStatus 0 with a "success" reply sets
     * the item to 1 and turns the star red, and startStatus 1 sets it to 0 and turns the star
     * white.
     */
    private void serviceCallForFavouriteUnFavourite(final ImageView ivStar, final String supplierId, final int startStatus, final int layoutPosition) {
        String url = context.getResources().getString(R.string.url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    String status = jsonObject.getString("status");
                    // The status is trimmed and compared case-insensitively, so " Success " counts
                    // as success; any other status only shows the server's message and leaves the
                    // state unchanged.
                    if (status.trim().equalsIgnoreCase("success")){
                        if (startStatus==0){
                            listOfSupplierDetails.get(layoutPosition).setStatus(1);
                            ivStar.setColorFilter(ContextCompat.getColor(context, android.R.color.holo_red_light), android.graphics.PorterDuff.Mode.MULTIPLY);
                        }else{
                            listOfSupplierDetails.get(layoutPosition).setStatus(0);
                            ivStar.setColorFilter(ContextCompat.getColor(context, android.R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                        }
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    }else{

                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    }
                    closeProgressbar();
                } catch (JSONException e) {
                    closeProgressbar();
                    e.printStackTrace();
                    Toast.makeText(context, context.getString(R.string.please_try_after_some_time), Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeProgressbar();
                // Covers network and HTTP failures; the toast shows the error's own text after the
                // word "error".
                String message = "error" + error.toString();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The retailer id is read from preferences when the request is sent and is an
                // empty string if none is stored.
                final String retailerId = Preferences.loadStringValue(context, "id", "");
                Map<String, String> map = new HashMap<>();
                // These entries are sent as the POST form body.
                map.put("action", "fav_supplier_retailer");
                map.put("retailer", retailerId);
                map.put("supplier", supplierId);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }



        };
        // The app-wide queue is used, so this request runs alongside the app's other Volley calls.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Stores a new dialog in both branches. The else branch, taken when no dialog exists yet or
     * one is still showing, dismisses the current dialog before replacing it.
     */
    public void showProgressBar(Context context) {
        if (progressDialog!=null&&!progressDialog.isShowing()){
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context,"");
        }else{
            closeProgressbar();
            progressDialog =null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context,"");
        }
    }

    /**
     * Dismisses but keeps the reference, so a later showProgressBar finds a non-showing dialog and
     * takes its first branch.
     */
    public void closeProgressbar(){
        if (progressDialog!=null)
            progressDialog.dismiss();
    }

}
