/*
 * Shows a two-column grid of designs that match filter values passed in through the launching
 * Intent, with a cart badge in the toolbar. onCreate reads the extras into string fields, binds
 * views and click handlers, then posts those fields and the stored retailer id as one JSON
 * request. Each design in the reply becomes a WholesalerHomeModel handed to FilterSupWholAdapter;
 * otherwise the error text replaces the grid. One progress-dialog field is shared across the
 * request and its callbacks. The badge count is fetched only when close() is called through
 * CloseCallBack, and tapping the cart opens Cart with the supplier id.
 */
package com.dratador.damruretailer.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.dratador.damruretailer.Adapters_Model_Class.WholesalerHome.WholesalerHomeModel;
import com.dratador.damruretailer.InterFace.CloseCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.adapter.FilterSupWholAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.nikartm.support.ImageBadgeView;

/**
 * Acts as the click listener for its own views and as a CloseCallBack, so whatever holds it
 * through that interface can trigger a cart-count refresh.
 */
public class FilterSupWholActivity extends AppCompatActivity implements View.OnClickListener, CloseCallBack {

    /**
     * Each filter starts as an empty string, so a key missing from the Intent is still sent, as an
     * empty value, rather than left out of the request.
     */
    private String range = "", qualityId = "", categoryId = "", supplierId = "", wholesalerId = "", subCategoryId = "";
    private TextView tvError;
    private RecyclerView rvFilterDetails;
    private ImageView ivBackArrow;
    private Dialog progressDialog;
    private ImageBadgeView ivCart;
    /**
     * Rebuilt on every filter response, and the adapter is given this same list instance.
     */
    private ArrayList<WholesalerHomeModel> listOfDesignDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filtersupwholfilter);


        // Extras must be read before the request below, which posts these fields, and views must
        // be bound before listeners are set or any response callback touches tvError or
        // rvFilterDetails.
        getDataFromIntent();

        initializeUi();

        initializeListeners();

        serviceCallForFilterList();
    }

    private void getDataFromIntent() {

        // A null bundle or an absent key leaves the field at its empty default; keys are matched
        // exactly as spelled here, so the launching screen must use the same strings.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            if (bundle.containsKey("catid")) {

                categoryId = bundle.getString("catid");
            }
            if (bundle.containsKey("sub")) {

                subCategoryId = bundle.getString("sub");
            }

            if (bundle.containsKey("qualit")) {

                qualityId = bundle.getString("qualit");
            }

            if (bundle.containsKey("range")) {

                range = bundle.getString("range");
            }
            if (bundle.containsKey("wholesalerid")) {

                wholesalerId = bundle.getString("wholesalerid");
            }
            if (bundle.containsKey("supplier")) {

                supplierId = bundle.getString("supplier");
            }
        }
    }

    private void initializeUi() {

        ivCart = findViewById(R.id.ivCart);

        tvError = findViewById(R.id.tvError);

        ivBackArrow = findViewById(R.id.ivBackArrow);

        rvFilterDetails = findViewById(R.id.rvFilterDetails);
    }

    private void initializeListeners() {

        ivCart.setOnClickListener(this);

        ivBackArrow.setOnClickListener(this);

        // The cart icon is forced visible whatever its layout default; its badge stays unset until
        // serviceCallForCartCount succeeds.
        ivCart.setVisibility(View.VISIBLE);
    }

    private void serviceCallForFilterList() {

        showProgressBar(FilterSupWholActivity.this);

        // Stored login id; an empty string is sent if none was saved.
        String retailerId = Preferences.loadStringValue(getApplicationContext(), "id", "");

        String url = getResources().getString(R.string.url);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("action", "filters_retailer");
            jsonObject.put("retailer", retailerId);
            jsonObject.put("categories", categoryId);
            jsonObject.put("subcategories", subCategoryId);
            jsonObject.put("qualities", qualityId);
            jsonObject.put("range", range);
            jsonObject.put("supplier", supplierId);
            jsonObject.put("wholesaler", wholesalerId);

            // Volley posts the JSON object as the request body and delivers the parsed reply to
            // these listeners on the main thread, so they can change views directly.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // A fresh list per response means the adapter never sees rows left over from
                    // an earlier request.
                    listOfDesignDetails = new ArrayList<>();

                    try {

                        // Any status other than exactly "success" after trimming is treated as no
                        // results.
                        if (response.getString("status").trim().equals("success")) {

                            JSONArray jsonDesignDet = response.getJSONArray("designs");
                            for (int i = 0; i < jsonDesignDet.length(); i++) {

                                // Every field below is read with getString or getInt, which throw
                                // when a key is missing, so one incomplete design sends control to
                                // the catch and the whole grid is shown as empty.
                                JSONObject jsonObject = jsonDesignDet.getJSONObject(i);

                                String designId = jsonObject.getString("id");

                                String designName = jsonObject.getString("name");

                                String suppliername = jsonObject.getString("suppliername");

                                String price = jsonObject.getString("cost");

                                String supplier = jsonObject.getString("supplierid");

                                final String image = jsonObject.getString("image");

                                String rating = jsonObject.getString("rating");

                                // getInt accepts a JSON number or a numeric string; any other
                                // value also throws into the catch.
                                int new_tag = jsonObject.getInt("newtag");

                                int trend_tag = jsonObject.getInt("trendtag");

                                String qualityname = jsonObject.getString("qualityname");

                                WholesalerHomeModel wholesalerHomeModel = new WholesalerHomeModel();
                                wholesalerHomeModel.setId(designId);
                                wholesalerHomeModel.setNewtag(new_tag);
                                wholesalerHomeModel.setTrendtag(trend_tag);
                                wholesalerHomeModel.setSuppliername(suppliername);
                                wholesalerHomeModel.setDesign_name(designName);
                                wholesalerHomeModel.setPrice(price);
                                wholesalerHomeModel.setSupplierId(supplier);
                                wholesalerHomeModel.setQualityName(qualityname);
                                // The reply carries no per-set value, so the model gets an empty
                                // string for it.
                                wholesalerHomeModel.setPerset("");
                                wholesalerHomeModel.setImage_whole(image);
                                wholesalerHomeModel.setRating_w(rating);
                                listOfDesignDetails.add(wholesalerHomeModel);
                            }

                            if (listOfDesignDetails != null) {

                                // A success reply with an empty designs array lands in the else
                                // branch and shows the error text rather than an empty grid.
                                if (listOfDesignDetails.size() != 0) {

                                    listIsFull();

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
                    } catch (JSONException e) {

                        listIsEmpty();

                        e.printStackTrace();

                        closeProgressbar();
                    }

                    closeProgressbar();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Connection failures, timeouts after retries and HTTP error statuses all end
                    // here and show the same message as an empty result.
                    tvError.setVisibility(View.VISIBLE);
                    rvFilterDetails.setVisibility(View.GONE);
                    closeProgressbar();
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The same x-api-key header is sent by the cart-count request.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }
            };

            // A new RequestQueue is created on each call, bound to this Activity's context.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // 30-second initial timeout, with Volley's default retry count and backoff multiplier,
            // so with a retry the callback can arrive later than 30 seconds.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            requestQueue.add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Form-encoded POST, unlike the JSON body of the filter request: action and retailer id go
     * through getParams, and the reply is parsed by hand from a string.
     */
    public void serviceCallForCartCount() {
        final String url = getResources().getString(R.string.url);

        RequestQueue RegisterRequestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                JSONObject jsonResponse = null;
                try {
                    jsonResponse = new JSONObject(response);
                    // Status is compared case-insensitively here, unlike the filter request.
                    if (jsonResponse.getString("status").trim().equalsIgnoreCase("success")) {

                        String count = jsonResponse.getString("count");
                        int cart_count_value = 0;
                        // An empty count string leaves the badge at 0; otherwise the string is
                        // parsed as a decimal int, so "3" shows a badge of 3.
                        if (!count.isEmpty()) {
                            cart_count_value = Integer.parseInt(count);
                        }

                        ivCart.setBadgeValue(cart_count_value);


                    } else {
                        Toast.makeText(getApplicationContext(), "not Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The Volley error's text is shown to the user as is.
                Toast.makeText(getApplicationContext(), "error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Read when Volley builds the request body, not when the request object is
                // created.
                String retailerId = Preferences.loadStringValue((FilterSupWholActivity.this), "id", "");
                Map<String, String> parameter = new HashMap<>();
                parameter.put("action", "cartcount_retailer_wholesaler_new");
                parameter.put("retailer", retailerId);
                return parameter;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("x-api-key", "YOUR_API_KEY");

                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RegisterRequestQueue.add(stringRequest);
    }

    private void initializeAdapter() {

        // A new adapter is created for each successful non-empty response, replacing any earlier
        // one on the grid.
        FilterSupWholAdapter mListAdapter = new FilterSupWholAdapter(this, listOfDesignDetails);

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);

        rvFilterDetails.setLayoutManager(mLayoutManager);

        rvFilterDetails.setItemAnimator(new DefaultItemAnimator());

        rvFilterDetails.setAdapter(mListAdapter);
    }

    private void listIsFull() {

        tvError.setVisibility(View.GONE);

        rvFilterDetails.setVisibility(View.VISIBLE);
    }

    private void listIsEmpty() {

        tvError.setVisibility(View.VISIBLE);

        rvFilterDetails.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        // Only the back arrow and the cart icon are registered with this listener; any other id
        // matches no case and does nothing.
        switch (v.getId()) {

            case R.id.ivBackArrow:

                onBackPressed();
                break;

            case R.id.ivCart:

                goToCart();
                break;
        }

    }

    private void goToCart() {

        Intent intent = new Intent(this, Cart.class);

        Bundle bundle = new Bundle();

        // The extra's key comes from a string resource, so Cart must read it through the same
        // resource; supplierId is empty when no supplier extra was passed.
        bundle.putString(getString(R.string.supplier_id), supplierId);

        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * Both branches end with a new dialog from DialogUtils stored in the field. The else branch,
     * taken when no dialog exists yet or one is still showing, first dismisses the current one, so
     * a visible dialog is not left behind when the field is replaced.
     */
    public void showProgressBar(Context context) {
        String progressMsg = "";
        if ((progressDialog != null) && (!progressDialog.isShowing())) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, progressMsg);
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, progressMsg);
        }
    }

    /**
     * Dismisses but keeps the reference; a second call on an already dismissed dialog has no
     * further visible effect.
     */
    public void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Its only action is to refresh the cart badge from the server.
     */
    @Override
    public void close() {

        serviceCallForCartCount();
    }
}
