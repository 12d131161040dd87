/*
 * Loads the suppliers for the wholesaler and retailer ids kept in Preferences and shows them in a
 * three-column grid, then fetches the cart count for the bag badge. onCreate looks up the views,
 * wires the clicks and sets the title from the stored business name, then posts the supplier
 * request. Its success and error handlers both close the progress dialog and only then call
 * Cart_Count, so the two requests run one after the other and share the single progressDialog
 * field. listIsFull and listIsEmpty switch between the grid and the error text.
 */
package com.dratador.damruretailer.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dratador.damruretailer.Fragment.WholesaleBag;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.adapter.SupplierAdapter;
import com.dratador.damruretailer.model.response.supplierResponse.SupplierDetails;
import com.dratador.damruretailer.model.response.supplierResponse.SupplierResponse;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplierActivity extends AppCompatActivity
        implements View.OnClickListener {
    private RecyclerView rvSupplierDetails;
    private TextView tvActionBar, bag_count;
    private ImageView ivBackArrow, ivBag;
    private RelativeLayout bag_cart;
    /**
     * Filled from the supplier response and read by initializeAdapter, so it must be set before
     * the adapter is built.
     */
    private LinkedList<SupplierDetails> listOfSupplierDetails;
    private TextView tvError;
    /**
     * Shared by both requests: showProgressBar replaces it and closeProgressbar dismisses whatever
     * it holds.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_supplier);

        // initializeUi must run first because initializeListeners and both response handlers use
        // the views it looks up.
        initializeUi();
        initializeListeners();
        serviceCallToGetSuppliers();
    }

    private void initializeUi() {
        ivBag = (ImageView) findViewById(R.id.ivBag);
        tvError = (TextView) findViewById(R.id.tvError);
        bag_cart = (RelativeLayout) findViewById(R.id.bag_cart);
        bag_count = (TextView) findViewById(R.id.bag_count);
        ivBackArrow = (ImageView) findViewById(R.id.ivBackArrow);
        tvActionBar = (TextView) findViewById(R.id.tvActionBar);
        rvSupplierDetails = (RecyclerView) findViewById(R.id.rvSupplierDetails);
    }

    private void initializeListeners() {
        ivBag.setOnClickListener(this);
        bag_cart.setOnClickListener(this);
        ivBackArrow.setOnClickListener(this);

        String bussinessName = Preferences.loadStringValue(SupplierActivity.this, "name", "");
        tvActionBar.setText(bussinessName);
    }

    /**
     * Posts form parameters to the same endpoint as the supplier call. When status equals success,
     * ignoring case and surrounding spaces, it writes the returned count into bag_count and plays
     * the bounce animation; any other status shows a toast. Each call builds a new request queue.
     */
    public void Cart_Count() {
        showProgressBar(SupplierActivity.this);
        String url = getResources().getString(R.string.url);
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.trim().equalsIgnoreCase("success")) {
                        String count = object.getString("count");
                        bag_count.setText(count);
                        final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.bounce);
                        bag_count.startAnimation(myAnim);
                    } else {
                        Toast.makeText(getApplicationContext(), "not Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressbar();
                }
                // Reached after both the success path and a JSON parse failure, so the dialog is
                // dismissed whichever way parsing ends.
                closeProgressbar();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeProgressbar();
                Toast.makeText(getApplicationContext(), "error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String retailer_id = Preferences.loadStringValue(SupplierActivity.this, "id", "");
                String supplierId = Preferences.loadStringValue(getApplicationContext(), Preferences.supplier_id, "");
                String wholesaler_id = Preferences.loadStringValue(SupplierActivity.this, "wholesaler_id", "");
                HashMap<String, String> map = new HashMap<>();
                map.put("action", "cartcount_retailer_wholesaler");
                map.put("retailer", retailer_id);
                map.put("wholesaler", wholesaler_id);
                map.put("supplier", supplierId);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                String key = "YOUR_API_KEY";
                headers.put("x-api-key", key);
                return headers;
            }

        };
        // First timeout 30000 ms, one retry, backoff 1.0. The library adds timeout × multiplier on
        // each retry, so the retry waits 60000 ms, about 90 s in all before the error listener
        // runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Sends the action and both ids as a JSON body, unlike the form parameters of Cart_Count, and
     * maps the reply onto SupplierResponse with Gson.
     */
    private void serviceCallToGetSuppliers() {
        showProgressBar(this);
        String url = getResources().getString(R.string.url);
        String wholesalerId = Preferences.loadStringValue(this, "wholesaler_id", "");
        String retailerId = Preferences.loadStringValue(this, "id", "");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "wholesalerpage_retailer_new");
            jsonObject.put("wholesaler", wholesalerId);
            jsonObject.put("retailer", retailerId);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The parsed JSONObject is turned back into text so that Gson can map it onto
                    // the model classes.
                    String result = response.toString();
                    SupplierResponse supplierResponse = new Gson().fromJson(result, SupplierResponse.class);
                    // A null result leaves the views as they were. A non-success status, a null
                    // list or an empty list all show the error text instead of the grid.
                    if (supplierResponse != null) {
                        if (supplierResponse.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                            listOfSupplierDetails = supplierResponse.getListOfSuppliersDetails();
                            if (listOfSupplierDetails != null) {
                                if (listOfSupplierDetails.size() != 0) {
                                    listIsFull();
                                    // A new adapter is built from the current list on each
                                    // successful load.
                                    initializeAdapter();
                                } else {
                                    listIsEmpty();
                                }
                            } else {
                                listIsEmpty();
                            }
                        } else {
                            listIsEmpty();
                        }
                    }
                    closeProgressbar();
                    // Called only after closeProgressbar, so the cart request's own
                    // showProgressBar starts from a dismissed dialog; the error path below keeps
                    // the same order.
                    Cart_Count();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    closeProgressbar();
                    listIsEmpty();
                    Cart_Count();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    String key = "YOUR_API_KEY";
                    headers.put("x-api-key", key);
                    return headers;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(SupplierActivity.this);
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
            listIsEmpty();
            closeProgressbar();
        }
    }

    private void initializeAdapter() {
        SupplierAdapter adapter = new SupplierAdapter(SupplierActivity.this, listOfSupplierDetails);
        // Three suppliers per row; for example, seven suppliers fill rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvSupplierDetails.setLayoutManager(layoutManager);
        rvSupplierDetails.setItemAnimator(new DefaultItemAnimator());
        rvSupplierDetails.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The three registered views map to the wholesale bag screen, the back action and the cart
        // screen.
        switch (v.getId()) {
            case R.id.ivBag:
                goToWholesaleBag();
                break;
            case R.id.ivBackArrow:
                onBackPressed();
                break;
            case R.id.bag_cart:
                Intent intent = new Intent(SupplierActivity.this, CartBag.class);
                startActivity(intent);
                break;
        }
    }

    private void goToWholesaleBag() {
        Intent intent = new Intent(this, WholesaleBag.class);
        startActivity(intent);
    }

    private void listIsEmpty() {
        tvError.setVisibility(View.VISIBLE);
        rvSupplierDetails.setVisibility(View.GONE);
    }

    private void listIsFull() {
        tvError.setVisibility(View.GONE);
        rvSupplierDetails.setVisibility(View.VISIBLE);
    }

    /**
     * Ends by assigning a new dialog from DialogUtils in every case. Only when the field is null
     * or its dialog is still showing does it call closeProgressbar first, and that call does
     * nothing for null.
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
     * Dismisses without clearing the field, so a later showProgressBar sees a non-null dialog that
     * is no longer showing.
     */
    public void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
