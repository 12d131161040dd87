/*
 * Shows the items of one shop order, looked up by the order id passed in the launching Intent.
 * onCreate reads the extras, binds views, then posts a Volley request while a shimmer placeholder
 * animates. The reply is parsed by hand with org.json: each entry of "data" becomes a
 * ViewOrderModel, and the top-level "totalamount" fills the footer text. The items then appear in
 * a vertical RecyclerView. tvError takes their place when the list is empty, the JSON cannot be
 * read, or the request fails.
 */
package com.dratador.damruretailer.Activity;

import android.os.Bundle;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dratador.damruretailer.Adapters_Model_Class.ViewOrders.ViewOrderAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.ViewOrders.ViewOrderModel;
import com.dratador.damruretailer.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShopViewOrdersActivity extends AppCompatActivity implements View.OnClickListener {

    private String name = "";
    private String designId = "";
    private String orderId = "";
    private String supplierName = "";

    private TextView tvError;
    private ImageView ivBackArrow;
    private TextView tvTotalAmount;
    private TextView tvActionBarTitle;
    private LinearLayout llViewItemDetails;
    private RecyclerView rvViewItemDetails;
    private ShimmerFrameLayout shimmerViewContainer;
    private ArrayList<ViewOrderModel> listOfItems;

    /**
     * Stays 0 in this class and is passed to ViewOrderAdapter.
     */
    private int tabPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_shop_view_orders);

        getDataFromIntent();
        initializeUI();
        initializeListeners();
        serviceCallToGetItems();
    }

    /**
     * Keys come from string resources, so the launching code must use the same resource strings.
     * With no extras, both fields stay empty strings.
     */
    private void getDataFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(getString(R.string.order_id))) {
                orderId = bundle.getString(getString(R.string.order_id), "");
            }
            // The value is read under the supplier_name key only when the supplier_id key is
            // present. Otherwise supplierName stays empty.
            if (bundle.containsKey(getString(R.string.supplier_id))) {
                supplierName = bundle.getString(getString(R.string.supplier_name), "");
            }
        }
    }

    private void initializeUI() {
        tvError = findViewById(R.id.tvError);
        ivBackArrow = findViewById(R.id.ivBackArrow);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        llViewItemDetails = findViewById(R.id.llViewItemDetails);
        rvViewItemDetails = findViewById(R.id.rvViewItemDetails);
        shimmerViewContainer = findViewById(R.id.shimmerViewContainer);
        tvActionBarTitle.setText("View Items");
    }

    private void initializeListeners() {
        ivBackArrow.setOnClickListener(this);
    }

    private void serviceCallToGetItems() {
        // A fresh list for each load, so items from an earlier response are not kept.
        listOfItems = new ArrayList<>();
        shimmerViewContainer.startShimmerAnimation();
        String url = getResources().getString(R.string.url);
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException on a missing key. Because
                            // "totalamount" is read before the status check, any reply without it,
                            // even a non-success one, ends in the catch block with the error text
                            // shown.
                            String status = jsonObject.getString("status").trim();
                            String totalAmount = jsonObject.getString("totalamount");
                            if (status.equalsIgnoreCase("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // If any item lacks one of the eight keys, the whole loop is
                                // abandoned in the catch block. Items added before that stay in
                                // listOfItems but are never shown.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String id = jsonObject1.getString("id");
                                    String design_name = jsonObject1.getString("design_name");
                                    String cost = jsonObject1.getString("cost");
                                    String totalCost = jsonObject1.getString("totalamount");
                                    String wholesalerName = jsonObject1.getString("wholesalername");
                                    String perSet = jsonObject1.getString("perset");
                                    String imageUrl = jsonObject1.getString("image");
                                    String quantity = jsonObject1.getString("quantity");
                                    // Set inside the loop, so it is written once per item with the
                                    // same value. An empty data array never sets it. For example,
                                    // "1500" gives "Total Amount : " followed by the rupee string
                                    // and " 1500/-".
                                    tvTotalAmount.setText("Total Amount : " + getString(R.string.Rs) + " " + totalAmount + "/-");
                                    ViewOrderModel viewOrderModel = new ViewOrderModel();
                                    viewOrderModel.setId(id);
                                    viewOrderModel.setDesign(design_name);
                                    viewOrderModel.setCost(cost);
                                    viewOrderModel.setTotalCost(totalCost);
                                    viewOrderModel.setSupplierName(wholesalerName);
                                    viewOrderModel.setPerSet(perSet);
                                    viewOrderModel.setImageUrl(imageUrl);
                                    // The item's quantity value is stored through setQuality.
                                    viewOrderModel.setQuality(quantity);
                                    listOfItems.add(viewOrderModel);
                                }
                                if (listOfItems != null) {
                                    // An empty data array in a success reply shows the error text.
                                    // Otherwise the adapter is built once, after every item has
                                    // been added.
                                    if (listOfItems.size() != 0) {
                                        listIsFull();
                                        initializeAdapter();
                                    } else {
                                        listIsEmpty();
                                    }
                                } else {
                                    listIsEmpty();
                                }
                            } else {
                                // Only a status that is exactly "data" (case-sensitive) shows the
                                // error text and the toast. Other non-success statuses leave the
                                // list views as they were.
                                if (status.equals("data")) {
                                    listIsEmpty();
                                    shimmerViewContainer.stopShimmerAnimation();
                                    shimmerViewContainer.setVisibility(View.GONE);
                                    Toast.makeText(MyShopViewOrdersActivity.this.getApplicationContext(), "Details not Found", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            listIsEmpty();
                            shimmerViewContainer.stopShimmerAnimation();
                            shimmerViewContainer.setVisibility(View.GONE);
                        }
                        // Runs after the try/catch for every reply that arrives, so the shimmer is
                        // hidden whatever the outcome.
                        shimmerViewContainer.stopShimmerAnimation();
                        shimmerViewContainer.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network, timeout and HTTP errors end here with the error text shown.
                        shimmerViewContainer.stopShimmerAnimation();
                        shimmerViewContainer.setVisibility(View.GONE);
                        listIsEmpty();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("action", "getviewitems_shoporder_retailer");
                // If the Intent carried no order id, orderId is an empty string and the request is
                // still sent.
                params.put("orderid", orderId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };
        // Each attempt may take 30000 ms, retried with Volley's default count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackArrow:
                onBackPressed();
                break;
        }
    }

    private void initializeAdapter() {
        // The adapter receives the application context and the fixed tabPosition of 0.
        ViewOrderAdapter adapter = new ViewOrderAdapter(listOfItems, getApplicationContext(), tabPosition);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvViewItemDetails.setLayoutManager(mLayoutManager);
        rvViewItemDetails.setItemAnimator(new DefaultItemAnimator());
        rvViewItemDetails.setAdapter(adapter);
    }

    /**
     * llViewItemDetails wraps the RecyclerView, so this shows the items and hides the error text.
     */
    private void listIsFull() {
        tvError.setVisibility(View.GONE);
        llViewItemDetails.setVisibility(View.VISIBLE);
    }

    private void listIsEmpty() {
        tvError.setVisibility(View.VISIBLE);
        llViewItemDetails.setVisibility(View.GONE);
    }
}
