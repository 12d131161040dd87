/*
 * Shows the items of one retailer order: the order id and notes come from the launching Intent,
 * one Volley POST fetches the items, and the JSON reply becomes ViewOrderModel rows for a
 * RecyclerView plus a formatted total line. onCreate fixes the order of steps: extras are read
 * before views are bound and the notes text is set, and the request goes last because it needs
 * both designId and the bound shimmer view. A shimmer placeholder runs while the request is in
 * flight, and listIsFull and listIsEmpty switch between the item container and the error text.
 */
package com.dratador.damruretailer.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dratador.damruretailer.Adapters_Model_Class.ViewOrders.ViewOrderAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.ViewOrders.ViewOrderModel;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewOrders extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView rvViewItemDetails;
    private LinearLayout llViewItemDetails;

    private TextView tvError, tvActionBarTitle, tvNotes, tvTotalAmount;
    private ImageView ivBackArrow;
    private Dialog progressDialog;

    /**
     * Rebuilt by each serviceCallToGetItems call and handed as-is to the adapter.
     */
    private ArrayList<ViewOrderModel> listOfItems;
    private String name = "";
    private String notes = "";
    private String designId = "";
    /**
     * Passed through to ViewOrderAdapter; stays 0 unless the intent carries the tab_position
     * extra.
     */
    private int tabPosition = 0;

    private ShimmerFrameLayout shimmerViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_orders_activity);

        getDataFromIntent();
        initializeUI();
        initializeListeners();

        serviceCallToGetItems();
    }

    /**
     * Copies optional extras into fields; an absent key keeps the field's default, so a missing id
     * leaves designId empty and the request then posts an empty orderid.
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("id"))
                designId = intent.getStringExtra("id");
            if (intent.hasExtra("name_w"))
                name = intent.getStringExtra("name_w");
            if (intent.hasExtra(getString(R.string.notes)))
                notes = intent.getStringExtra(getString(R.string.notes));
            if (intent.hasExtra(getString(R.string.tab_position)))
                tabPosition = intent.getIntExtra(getString(R.string.tab_position), 0);
        }
    }

    private void initializeUI() {
        tvError = findViewById(R.id.tvError);
        tvNotes = findViewById(R.id.tvNotes);
        ivBackArrow = findViewById(R.id.ivBackArrow);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        llViewItemDetails = findViewById(R.id.llViewItemDetails);
        rvViewItemDetails = findViewById(R.id.rvViewItemDetails);
        shimmerViewContainer = findViewById(R.id.shimmerViewContainer);
    }

    private void initializeListeners() {
        ivBackArrow.setOnClickListener(this);
        tvActionBarTitle.setText(getString(R.string.view_items));
        // An empty value is replaced by N/A, so the label and the notes dialog both show N/A
        // rather than blank text.
        if (notes.isEmpty()) {
            notes = "N/A";
        }
        tvNotes.setText(notes);
    }

    /**
     * Resets the item list and starts the shimmer before queueing the request, so a repeated call
     * never appends to stale rows; the callbacks below run later and must stop the shimmer
     * themselves.
     */
    private void serviceCallToGetItems() {
        listOfItems = new ArrayList<>();
        shimmerViewContainer.startShimmerAnimation();

        String url = getResources().getString(R.string.url);
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status").trim();
                    // Read before the status check, so a reply without totalamount throws
                    // JSONException and lands in the catch, showing the error view even when
                    // status is success.
                    String totalAmount = jsonObject.getString("totalamount");
                    if (status.equalsIgnoreCase("success")) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        // Each entry must carry every key read below; one missing key aborts the
                        // whole loop through the catch, discarding rows already built.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataJsonObject = dataArray.getJSONObject(i);

                            String id = dataJsonObject.getString("id");
                            String design = dataJsonObject.getString("design_name");
                            String itemStatus = dataJsonObject.getString("status");
                            String cost = dataJsonObject.getString("cost");
                            // The per-item totalamount field feeds setTotalCost, not the order
                            // total read above.
                            String netWeight = dataJsonObject.getString("totalamount");
                            String subcatname = dataJsonObject.getString("subcatname");
                            String quality = dataJsonObject.getString("perset");
                            String image = dataJsonObject.getString("image");
                            String quantity = dataJsonObject.getString("quantity");
                            String suppliername = dataJsonObject.getString("suppliername");

                            // Sits inside the loop, so the label is set once per item with the
                            // same value and is left untouched when data is an empty array.
                            if (!totalAmount.isEmpty()) {
                                // Read as a double, so a total with paise or beyond int range
                                // also shows, e.g. "7900.50" as "7,900.5".
                                double ta = Double.parseDouble(totalAmount);
                                String formattedAmount = getFormattedAmount (ta);
                                tvTotalAmount.setText("Total Amount : " + getString(R.string.Rs) + " " + formattedAmount + " /-");
                            }

                            ViewOrderModel itemsDetailsModel = new ViewOrderModel();
                            itemsDetailsModel.setId(id);
                            itemsDetailsModel.setDesign(design);
                            itemsDetailsModel.setItemStatus(itemStatus);
                            itemsDetailsModel.setCost(cost);
                            itemsDetailsModel.setTotalCost(netWeight);
                            // Name and quality name are fixed to N/A and perSetNew to empty; the
                            // perset field goes to setPerSet and quantity to setQuality.
                            itemsDetailsModel.setName("N/A");
                            itemsDetailsModel.setSubCategoryName(subcatname);
                            itemsDetailsModel.setQualityName("N/A");
                            itemsDetailsModel.setPerSet(quality);
                            itemsDetailsModel.setImageUrl(image);
                            itemsDetailsModel.setPerSetNew("");
                            itemsDetailsModel.setQuality(quantity);
                            itemsDetailsModel.setSupplierName(suppliername);

                            listOfItems.add(itemsDetailsModel);
                        }

                        if (listOfItems != null) {
                            if (listOfItems.size() != 0) {
                                listIsFull();
                                initializeAdapter();
                            } else {
                                listIsEmpty();
                            }
                        } else {
                            listIsEmpty();
                        }
                    } else if (status.equals("data")) {
                        listIsEmpty();
                        shimmerViewContainer.stopShimmerAnimation();
                        shimmerViewContainer.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Details not Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    listIsEmpty();
                    shimmerViewContainer.stopShimmerAnimation();
                    shimmerViewContainer.setVisibility(View.GONE);
                }
                // Runs after every path of onResponse, including the catch and an unmatched
                // status, so the placeholder is always hidden once a reply arrives.
                shimmerViewContainer.stopShimmerAnimation();
                shimmerViewContainer.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shimmerViewContainer.stopShimmerAnimation();
                shimmerViewContainer.setVisibility(View.GONE);
                listIsEmpty();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "getviewitems_order_retailer");
                params.put("orderid", designId);

                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("x-api-key", "YOUR_API_KEY");
                return params;
            }
        };

        // 30000 ms per attempt, with Volley's default retry count and backoff multiplier applied
        // on timeout.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);
        queue.add(req);
    }

    /**
     * listIsFull and listIsEmpty always set the error text and the item container to opposite
     * visibilities.
     */
    private void listIsFull() {
        tvError.setVisibility(View.GONE);
        llViewItemDetails.setVisibility(View.VISIBLE);
    }

    private void listIsEmpty() {
        tvError.setVisibility(View.VISIBLE);
        llViewItemDetails.setVisibility(View.GONE);
    }

    /**
     * Builds a new adapter over the current list on each call, with a vertical
     * LinearLayoutManager.
     */
    private void initializeAdapter() {
        ViewOrderAdapter viewOrderAdapter = new ViewOrderAdapter(listOfItems, getApplicationContext(), tabPosition);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ViewOrders.this);
        rvViewItemDetails.setLayoutManager(layoutManager);
        rvViewItemDetails.setItemAnimator(new DefaultItemAnimator());
        rvViewItemDetails.setAdapter(viewOrderAdapter);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; the back arrow finishes the screen through onBackPressed and the
        // notes view opens the full-notes dialog.
        switch (view.getId()) {
            case R.id.ivBackArrow:
                onBackPressed();
                break;
            case R.id.tvNotes:
                showNotesAlertDialog();
                break;
        }
    }

    /**
     * Inflates layout_description_item to show the full notes text, with an OK button that only
     * dismisses the dialog.
     */
    private void showNotesAlertDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.layout_description_item, null);
        alertDialog.setView(viewDialog);
        TextView tvFullDescription = viewDialog.findViewById(R.id.tvFullDescription);
        tvFullDescription.setText(notes);

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Keeps at most one tracked progress dialog: a new one is created when none exists or the last
     * is hidden, otherwise the showing one is dismissed first and replaced.
     */
    public void showProgressBar(Context context) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }

    /**
     * Dismisses without clearing the reference, so a later showProgressBar sees a non-showing
     * dialog and creates a fresh one.
     */
    public void closeProgressbar() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Uses US grouping regardless of device locale and NumberFormat's default of at most three
     * fraction digits, so 125000 shows as 125,000 and 12.3456 as 12.346.
     */
    private String getFormattedAmount(double amount) {
        NumberFormat formatter = NumberFormat.getNumberInstance(java.util.Locale.US);
        return formatter.format(amount);
    }
}
