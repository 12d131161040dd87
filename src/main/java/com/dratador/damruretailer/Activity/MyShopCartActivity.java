/*
 * Shows the retailer's shop carts. On creation it posts a "getcartpage_shop_retailer" request with
 * the stored retailer id, parses the JSON reply with Gson, and fills a RecyclerView and a total
 * line, or shows the error text instead. A shimmer placeholder runs from the request until either
 * reply handler stops it. The activity registers itself with AppController so other screens can
 * reach it through its callback methods: close finishes it, while updateMyShopCartDetails and
 * refreshView reload the carts. It also reloads on resume, but only when the is_cart_refresh
 * preference has been set true elsewhere.
 */
package com.dratador.damruretailer.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dratador.damruretailer.InterFace.CloseCallBack;
import com.dratador.damruretailer.InterFace.RefreshViewCallBack;
import com.dratador.damruretailer.InterFace.UpdateMyShopCartDetailsCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.adapter.MyShopCartAdapter;
import com.dratador.damruretailer.application.AppController;
import com.dratador.damruretailer.model.response.myShopCartResponse.MyShopCartDetails;
import com.dratador.damruretailer.model.response.myShopCartResponse.MyShopCartResponse;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements all three callback interfaces so that the instance stored in AppController can be
 * cast to whichever one a caller needs.
 */
public class MyShopCartActivity extends AppCompatActivity implements View.OnClickListener, CloseCallBack, UpdateMyShopCartDetailsCallBack, RefreshViewCallBack {

    private ImageView ivBackArrow;
    private RecyclerView rvMyCartDetails;
    /**
     * Holds the total the server reported in the last successful reply, not a sum computed here.
     * It is passed to each new adapter.
     */
    private int totalAmount;
    /**
     * Each successful reply replaces this list outright; entries are never merged or appended.
     */
    private LinkedList<MyShopCartDetails> listOfMyShopCartDetails;
    private TextView tvTotalAmount, tvError;
    private LinearLayout llCartDetails;
    private ShimmerFrameLayout shimmerViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_shop_cart);
        initializeUi();
        initializeListeners();
        // The first load happens here. onResume only loads again when the refresh flag is set, so
        // a normal return to this screen does not hit the server.
        serviceCallToGetCartDetails();
    }

    private void initializeUi() {
        tvError = (TextView) findViewById(R.id.tvError);
        ivBackArrow = (ImageView) findViewById(R.id.ivBackArrow);
        llCartDetails = (LinearLayout) findViewById(R.id.llCartDetails);
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
        rvMyCartDetails = (RecyclerView) findViewById(R.id.rvMyCartDetails);
        shimmerViewContainer = (ShimmerFrameLayout) findViewById(R.id.shimmerViewContainer);
    }

    private void initializeListeners() {
        ivBackArrow.setOnClickListener(this);
        /*setting listener for this class in app controller to get click and
        perform action in this class from different classes. use this technique
        wherever it is necessary.*/
        AppController.getInstance().setMyShopCartContext(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*
        * This activity will get cart details from service only if is_cart_refresh key is true.
        * The key is reset to false here once the refresh is triggered.
        */
        if (Preferences.loadBooleanValue(MyShopCartActivity.this, getString(R.string.is_cart_refresh), false)) {
            Preferences.saveBooleanValue(MyShopCartActivity.this, getString(R.string.is_cart_refresh), false);
            //service call to get cart details.
            serviceCallToGetCartDetails();
        }
    }


    private void serviceCallToGetCartDetails() {
        String url = getString(R.string.url);//define url.
        // Hides the error text and shows the details area and shimmer before the request goes out.
        // This way the placeholder is visible even when the previous load ended in the empty
        // state.
        shimmerViewVisibility();
        shimmerViewContainer.startShimmerAnimation();
        // The retailer id is read from the "id" preference. If nothing is stored, it is "" and is
        // still sent.
        String retailerId = Preferences.loadStringValue(MyShopCartActivity.this, "id", "");
        //add parameters.
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getcartpage_shop_retailer");//add parameter and value.
            json.put("retailer", retailerId);
            final JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, json, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    //get response
                    String strReponse = response.toString();
                    /*
                    * set response to gson response class using gson.
                    * (convert json to class object instance using gson)
                    * */
                    MyShopCartResponse serverResponse = new Gson().fromJson(strReponse, MyShopCartResponse.class);
                    // A null parse result changes no views apart from stopping the shimmer below.
                    // The details area stays visible because shimmerViewVisibility set it that
                    // way.
                    if (serverResponse != null) {
                        if (serverResponse.getStatus().equalsIgnoreCase("success")) {
                            listOfMyShopCartDetails = serverResponse.getListOfMyShopCartDetails();
                            totalAmount = serverResponse.getTotalAmount();
                            //put total amount to text view.
                            tvTotalAmount.setText(getString(R.string.total_amount) + " : " + getString(R.string.Rs) + totalAmount + " /-");
                            tvTotalAmount.setVisibility(View.VISIBLE);
                            // A null list and an empty list both end in the error text. The total
                            // line set just above stays visible in either case.
                            if (listOfMyShopCartDetails != null) {
                                if (listOfMyShopCartDetails.size() != 0) {
                                    listIsFull();
                                    initializeAdapter();
                                } else {
                                    listIsEmpty();
                                }
                            } else {
                                listIsEmpty();
                            }
                        } else {
                            // A non-success status shows the error text and also hides the total,
                            // unlike the empty-list case.
                            listIsEmpty();
                            tvTotalAmount.setVisibility(View.GONE);
                        }
                    }

                    // This runs after every parsed reply, including a null one, so the placeholder
                    // never outlives a response.
                    shimmerViewContainer.stopShimmerAnimation();
                    shimmerViewContainer.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    shimmerViewContainer.setVisibility(View.GONE);
                    shimmerViewContainer.stopShimmerAnimation();
                    // On a network or HTTP error only the error text is shown. tvTotalAmount keeps
                    // whatever the previous load set.
                    listIsEmpty();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    // Every cart request carries this key header.
                    headers.put("x-api-key", "YOUR_API_KEY");//setting api key tag and value.
                    return headers;
                }
            };
            // Every load uses the application's one shared request queue.
            AppController.getInstance().getRequestQueue().add(req);
        } catch (JSONException e) {
            // If building the body fails, no request is queued.
            e.printStackTrace();
        }
    }

    private void shimmerViewVisibility() {
        tvError.setVisibility(View.GONE);
        llCartDetails.setVisibility(View.VISIBLE);
        shimmerViewContainer.setVisibility(View.VISIBLE);
    }

    private void initializeAdapter() {
        // A new adapter is built on every load with the current list and total. Setting it
        // replaces the previous one, so the list refreshes without notify calls.
        MyShopCartAdapter myShopCartAdapter = new MyShopCartAdapter(this, listOfMyShopCartDetails,totalAmount);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvMyCartDetails.setLayoutManager(linearLayoutManager);
        rvMyCartDetails.setItemAnimator(new DefaultItemAnimator());
        rvMyCartDetails.setAdapter(myShopCartAdapter);
    }//initializing adapter and setting to list item.

    //makes cart list view visible.
    private void listIsFull() {
        tvError.setVisibility(View.GONE);
        llCartDetails.setVisibility(View.VISIBLE);
    }

    //make cart list view In visible.
    private void listIsEmpty() {
        tvError.setVisibility(View.VISIBLE);
        llCartDetails.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackArrow:
                // The back arrow behaves the same as the system back button.
                onBackPressed();
                break;
        }
    }

    @Override
    public void close() {
        // This lets another screen finish this activity through the context stored in
        // AppController.
        finish();
    }

    @Override
    public void updateMyShopCartDetails() {
        //get data from web and setting to list.
        serviceCallToGetCartDetails();
    }

    @Override
    public void refreshView() {
        //get data from web and setting to list.
        serviceCallToGetCartDetails();
    }
}
