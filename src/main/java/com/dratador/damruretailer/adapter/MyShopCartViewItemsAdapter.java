/*
 * Shows the items of one wholesaler's shop cart in a RecyclerView and lets the retailer delete an
 * item or raise or lower its set count. Binding reads each item's values as strings, works out the
 * total pieces, and loads the picture with Picasso. A tap on a row's button goes from
 * ViewHolder.onClick to a prepare method and then to a Volley POST to the URL in the url string
 * resource, with a progress dialog shown while it runs. On a success status the hosting context,
 * which must implement MyShopCartViewItemsCallBack, is asked to reload the cart; the adapter
 * itself never edits its list. All three requests share the one progressDialog field.
 */
package com.dratador.damruretailer.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dratador.damruretailer.application.AppController;
import com.dratador.damruretailer.InterFace.MyShopCartViewItemsCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.model.response.myShopCartViewItemsResponse.MyShopCartViewItemDetails;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShopCartViewItemsAdapter extends RecyclerView.Adapter<MyShopCartViewItemsAdapter.ViewHolder> {

    private Context context;
    /**
     * Built once in the constructor and reused for every row's image: 5 dp corners, a 2 dp border,
     * not oval.
     */
    private final Transformation mTransformation;
    /**
     * Shared by every request: showProgressBar puts a new dialog here and closeProgressbar
     * dismisses whatever it holds.
     */
    private Dialog progressDialog;
    /**
     * Only read here. Row count and click lookups both index into it, so it must match what the
     * RecyclerView shows.
     */
    private LinkedList<MyShopCartViewItemDetails> listOfMyShopCartViewItemDetails;
    /**
     * Sent only with the delete request, as the "wholesaler" field.
     */
    private String wholesalerId = "";

    /**
     * The context is used for strings, toasts and Picasso, and is cast to
     * MyShopCartViewItemsCallBack after a successful request, so it must implement that interface
     * or the cast throws ClassCastException.
     */
    public MyShopCartViewItemsAdapter(Context context, LinkedList<MyShopCartViewItemDetails> listOfMyShopCartViewItemDetails, String wholesalerId) {
        this.context = context;
        this.wholesalerId = wholesalerId;
        this.listOfMyShopCartViewItemDetails = listOfMyShopCartViewItemDetails;
        mTransformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(5.0f)
                .borderColor(Color.parseColor("#D8C5C4C4"))
                .borderWidthDp((float) 2.0)
                .oval(false)
                .build();

    }

    @Override
    public MyShopCartViewItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_shop_cart_view_items_adapter, parent, false);
        return new MyShopCartViewItemsAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MyShopCartViewItemsAdapter.ViewHolder holder, int position) {
        // Cost and total cost are shown exactly as stored, so a cost of "250" appears as the Rs
        // string, a space, "250 /-". No number formatting is done.
        MyShopCartViewItemDetails myShopCartViewItemDetails = listOfMyShopCartViewItemDetails.get(position);
        String _cost = myShopCartViewItemDetails.getCost();
        String _perSet = myShopCartViewItemDetails.getPerSet();
        String _name = myShopCartViewItemDetails.getName();
        String _imageUrl = myShopCartViewItemDetails.getImageUrl();
        String _totalCost = myShopCartViewItemDetails.getTotalCost();
        String _perSetNew = myShopCartViewItemDetails.getPerSetNew();

        // pieces per set times number of sets, an empty value counting as 1
        int _totalPieces = (!_perSetNew.isEmpty() ? Integer.parseInt(_perSetNew) : 1) * (!_perSet.isEmpty() ? Integer.parseInt(_perSet) : 1);

        holder.tvOrderName.setText(_name);
        holder.tvCost.setText(context.getString(R.string.Rs) + " " + _cost + " /-");
        // The set count appears twice: as "3 Sets" in tvRequired and as a bare "3" in tvItemCount.
        holder.tvRequired.setText(_perSet + " Sets");
        holder.tvPerSet.setText(_perSetNew);
        holder.tvTotalPieces.setText(String.valueOf(_totalPieces));
        holder.tvTotalAmount.setText(context.getString(R.string.Rs) + " " + _totalCost + " /-");
        holder.tvItemCount.setText(_perSet);

        // A non-empty URL loads the remote image. A null or empty one loads the bundled noimage
        // drawable. Every branch shows image_placeholder while loading or on error, and uses the
        // shared rounded transformation.
        if (_imageUrl != null) {
            if (!_imageUrl.isEmpty()) {
                // The full path is the prefix string, then the stored value, then the suffix
                // string. For example "abc" becomes prefix + "abc" + suffix.
                String imagePath = context.getString(R.string.firebase_image_path_prefix) + _imageUrl + context.getString(R.string.firebase_image_path_sufix);
                holder.ivOrderPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // fit() waits until the view is measured and scales the image to its bounds; the
                // rounded transformation is applied after that.
                Picasso.with(context)
                        .load(imagePath)
                        .fit()
                        .error(R.drawable.image_placeholder)
                        .placeholder(R.drawable.image_placeholder)
                        .transform(mTransformation)
                        .into(holder.ivOrderPic);
            } else {
                holder.ivOrderPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Picasso.with(context)
                        .load(R.drawable.noimage)
                        .fit()
                        .error(R.drawable.image_placeholder)
                        .placeholder(R.drawable.image_placeholder)
                        .transform(mTransformation)
                        .into(holder.ivOrderPic);
            }
        } else {
            holder.ivOrderPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(context)
                    .load(R.drawable.noimage)
                    .fit()
                    .error(R.drawable.image_placeholder)
                    .placeholder(R.drawable.image_placeholder)
                    .transform(mTransformation)
                    .into(holder.ivOrderPic);
        }
    }

    @Override
    public int getItemCount() {
        return listOfMyShopCartViewItemDetails.size();
    }

    /**
     * Finds its views once and registers itself as the click listener for the delete, increment
     * and decrement images. The other views only display data.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvCost, tvPerSet, tvRequired, tvOrderName, tvItemCount, tvTotalPieces, tvTotalAmount;
        private ImageView ivDelete, ivOrderPic, ivDecrement, ivIncrement;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tvCost = itemLayoutView.findViewById(R.id.tvCost);
            ivDelete = itemLayoutView.findViewById(R.id.ivDelete);
            tvPerSet = itemLayoutView.findViewById(R.id.tvPerSet);
            tvRequired = itemLayoutView.findViewById(R.id.tvRequired);
            ivOrderPic = itemLayoutView.findViewById(R.id.ivOrderPic);
            tvOrderName = itemLayoutView.findViewById(R.id.tvOrderName);
            tvItemCount = itemLayoutView.findViewById(R.id.tvItemCount);
            ivDecrement = itemLayoutView.findViewById(R.id.ivDecrement);
            ivIncrement = itemLayoutView.findViewById(R.id.ivIncrement);
            tvTotalPieces = itemLayoutView.findViewById(R.id.tvTotalPieces);
            tvTotalAmount = itemLayoutView.findViewById(R.id.tvTotalAmount);

            ivDelete.setOnClickListener(this);
            ivIncrement.setOnClickListener(this);
            ivDecrement.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            int id = v.getId();
            // The item is looked up at tap time from getLayoutPosition, not from a position saved
            // at bind time, so a recycled holder acts on the row it currently shows.
            MyShopCartViewItemDetails myShopCartViewItemDetails = listOfMyShopCartViewItemDetails.get(getLayoutPosition());
            // Ids other than the three registered buttons fall through and do nothing.
            switch (id) {

                case R.id.ivDelete:
                    prepareDeleteItem(myShopCartViewItemDetails, getLayoutPosition());
                    break;
                case R.id.ivDecrement:
                    prepareDecrementDetails(myShopCartViewItemDetails, getLayoutPosition());
                    break;
                case R.id.ivIncrement:
                    prepareIncrementDetails(myShopCartViewItemDetails, getLayoutPosition());
                    break;
            }
        }
    }

    /**
     * Removes the item from the cart. The body carries the action, the retailer id read from the
     * "id" preference (empty string if absent), the item's design and wholesalerId. The dialog is
     * shown before the request is built and is closed in the response or error listener.
     */
    private void prepareDeleteItem(MyShopCartViewItemDetails myShopCartViewItemDetails, int listPosition) {
        showProgressBar(context);
        String retailerId = Preferences.loadStringValue(context, "id", "");
        String url = context.getString(R.string.url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "removefromcart__shop_retailer");
            jsonObject.put("retailer", retailerId);
            jsonObject.put("design", myShopCartViewItemDetails.getDesign());
            jsonObject.put("wholesaler", wholesalerId);

            JsonObjectRequest dataObj = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Both "status" and "message" must be present. If either is missing,
                        // getString throws JSONException, and the catch closes the dialog without
                        // a toast. "success" is compared ignoring case, so "SUCCESS" also triggers
                        // the reload. Any other status still shows the server's message.
                        String statusResponse = response.getString("status");
                        String messageResponse = response.getString("message");
                        if (statusResponse.equalsIgnoreCase("success")) {
                            ((MyShopCartViewItemsCallBack) context).myShopCartViewItems();
                        }
                        Toast.makeText(context, messageResponse, Toast.LENGTH_SHORT).show();
                        closeProgressbar();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        closeProgressbar();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP failure the dialog is closed and the VolleyError's
                    // message is shown as a toast.
                    closeProgressbar();
                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // A new header map is built on each request. It carries only the x-api-key
                    // header, and the value is the same for all three requests.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }
            };
            // Sent on the app's one shared queue.
            AppController.getInstance().getRequestQueue().add(dataObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the current set count and adds one; for example "3" gives 4. A null count does
     * nothing. A non-numeric or empty count makes Integer.parseInt throw NumberFormatException.
     */
    private void prepareIncrementDetails(MyShopCartViewItemDetails myShopCartViewItemDetails, int listPosition) {
        String perSet = myShopCartViewItemDetails.getPerSet();
        if (perSet != null) {
            int newPerSet = Integer.parseInt(perSet) + 1;
            serviceCallForIncrement(myShopCartViewItemDetails, newPerSet);
        }
    }

    /**
     * Counts one set down but never below one. For example "3" gives 2 and sends the request,
     * while "1" gives 0, so only the "Min one item is required" toast appears and no request is
     * made.
     */
    private void prepareDecrementDetails(MyShopCartViewItemDetails myShopCartViewItemDetails, int listPosition) {
        String perSet = myShopCartViewItemDetails.getPerSet();
        if (perSet != null) {
            int newPerSet = Integer.parseInt(perSet) - 1;
            // Only exactly 0 is blocked. A stored count of "0" gives -1, which is sent.
            if (newPerSet == 0) {
                Toast.makeText(context, "Min one item is required", Toast.LENGTH_SHORT).show();
            } else {
                serviceCallForDecrement(myShopCartViewItemDetails, newPerSet);
            }

        }
    }

    /**
     * The body holds only the action and the item's cart id, so the server finds the cart row by
     * that id. The response is handled the same way as in the delete request.
     */
    private void serviceCallForIncrement(MyShopCartViewItemDetails myShopCartViewItemDetails, int newPerSet) {
        showProgressBar(context);
        String url = context.getString(R.string.url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "incart_shop_retailer");
            jsonObject.put("cartid", myShopCartViewItemDetails.getId());

            JsonObjectRequest dataObj = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        String statusResponse = response.getString("status");
                        String messageResponse = response.getString("message");
                        if (statusResponse.equalsIgnoreCase("success")) {
                            ((MyShopCartViewItemsCallBack) context).myShopCartViewItems();
                        }
                        Toast.makeText(context, messageResponse, Toast.LENGTH_SHORT).show();
                        closeProgressbar();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        closeProgressbar();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    closeProgressbar();
                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }
            };
            AppController.getInstance().getRequestQueue().add(dataObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built the same way as the increment request; only the action string differs.
     */
    private void serviceCallForDecrement(MyShopCartViewItemDetails myShopCartViewItemDetails, int newPerSet) {
        showProgressBar(context);
        String url = context.getString(R.string.url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "decart_shop_retailer");
            jsonObject.put("cartid", myShopCartViewItemDetails.getId());

            JsonObjectRequest dataObj = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        String statusResponse = response.getString("status");
                        String messageResponse = response.getString("message");
                        if (statusResponse.equalsIgnoreCase("success")) {
                            ((MyShopCartViewItemsCallBack) context).myShopCartViewItems();
                        }
                        Toast.makeText(context, messageResponse, Toast.LENGTH_SHORT).show();
                        closeProgressbar();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        closeProgressbar();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    closeProgressbar();
                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }
            };
            AppController.getInstance().getRequestQueue().add(dataObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends with a new dialog from DialogUtils, with an empty message, in progressDialog in every
     * case. If the held dialog exists and is not showing, it is simply replaced. If the field is
     * null or the dialog is showing, the old one is dismissed first. The context argument is used
     * instead of the field, so a caller may pass a different one.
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
     * The null check means calling this before any request has run does nothing. The reference is
     * kept after dismissal, so showProgressBar later takes its "not showing" branch.
     */
    public void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
