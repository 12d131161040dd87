/*
 * Confirmation screen shown after an order is placed. It displays the order id, wholesaler name
 * and total from intent extras, with today's date, and loads disclaimer text from the server as
 * HTML. The comingFrom extra sets both the label of the orders button and the screen it opens:
 * shop orders or my orders. Each of those screens finishes this one. The back arrow and system
 * back lead to MainActivity in a cleared task.
 */
package com.dratador.damruretailer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dratador.damruretailer.MainActivity;
import com.dratador.damruretailer.More.MyOrders;
import com.dratador.damruretailer.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCompleted extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBackArrow;
    private TextView tvOrderId, tvMyOrders, tvTotalAmount, tvWholesalerName, tvOrderPlacedOn, tvDisclaimerDescription;
    /**
     * Empty defaults keep setText and the comingFrom comparisons working when extras are absent.
     */
    private String wholesalerName = "", orderId = "", comingFrom = "", totalAmount = "", orderPlacedOn = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_completed_activity);
        getDataFromIntent();
        initializeUI();
        initializeListeners();
        prepareDetails();
        // The disclaimer loads independently of the order details and shows no progress dialog, so
        // the description stays at its layout text until the response arrives.
        serviceCallForDisclaimer();
    }

    private void getDataFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey("date")){
                orderPlacedOn = bundle.getString("date");
            }
            if(bundle.containsKey("orderid")){
                orderId = bundle.getString("orderid");
            }
            if(bundle.containsKey("total_amount")){
                totalAmount = bundle.getString("total_amount");
            }
            if(bundle.containsKey(getString(R.string.selected_wholesaler_name))){
                wholesalerName = bundle.getString(getString(R.string.selected_wholesaler_name));
            }
            if(bundle.containsKey(getString(R.string.coming_from))){
                // Read with an empty default, so comingFrom stays non-null for the
                // equalsIgnoreCase calls in prepareDetails and onClick even when the key maps to
                // null.
                comingFrom = bundle.getString(getString(R.string.coming_from), "");
            }
        }
    }

    private void initializeUI() {
        tvOrderId = findViewById(R.id.tvOrderId);
        tvMyOrders = findViewById(R.id.tvMyOrders);
        ivBackArrow = findViewById(R.id.ivBackArrow);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        tvWholesalerName = findViewById(R.id.tvWholesalerName);
        tvOrderPlacedOn = findViewById(R.id.tvOrderPlacedOn);
        tvDisclaimerDescription = findViewById(R.id.tvDisclaimerDescription);
    }

    private void initializeListeners() {
        tvMyOrders.setOnClickListener(this);
        ivBackArrow.setOnClickListener(this);
    }

    private void prepareDetails() {
        // Any date passed in the extras is replaced by the current date: two-digit day, two-digit
        // month and four-digit year joined by hyphens, in the device locale.
        orderPlacedOn = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        orderPlacedOn = simpleDateFormat.format(new Date());
        int totalAmount_ = 0;
        // An empty string, null or the literal text "null" leaves the total at 0. Anything else
        // goes to Integer.parseInt, so the extra is expected to hold whole-number text.
        if(totalAmount != null && !totalAmount.isEmpty()) {
            if(!totalAmount.equalsIgnoreCase("null")) {
                totalAmount_ = Integer.parseInt(totalAmount);
            }
        }
        // For example, "125000" parses to 125000, getFormattedAmount returns "125,000", and the
        // view shows the R.string.Rs prefix followed by "125,000 /-".
        tvTotalAmount.setText(getString(R.string.Rs) + (getFormattedAmount(totalAmount_)) + " /-");
        tvOrderId.setText(orderId);
        tvOrderPlacedOn.setText(orderPlacedOn);
        tvWholesalerName.setText(wholesalerName);
        // comingFrom is compared with the label text itself, so the caller must pass
        // R.string.my_shop_orders exactly, ignoring case, to get the shop-orders flow.
        if(comingFrom.equalsIgnoreCase(getString(R.string.my_shop_orders))){
            tvMyOrders.setText(getString(R.string.my_shop_orders));
        }else{
            tvMyOrders.setText(getString(R.string.my_orders));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBackArrow:
                goToMain();
                break;
            case R.id.tvMyOrders:
                if(comingFrom.equalsIgnoreCase(getString(R.string.my_shop_orders))){
                    prepareShopOrders();
                }else{
                    prepareOrders();
                }
                break;
        }
    }

    /**
     * Opens the shop orders screen with an empty wholesaler id and marks the caller as
     * R.string.order_completed. Finishing here keeps this screen out of the back stack.
     */
    private void prepareShopOrders() {
        Intent intent = new Intent(this, MyShopOrders.class);
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.wholesaler_id), "");
        bundle.putString(getString(R.string.coming_from), getString(R.string.order_completed));
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void prepareOrders() {
        Intent intent = new Intent(this, MyOrders.class);
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.coming_from), getString(R.string.order_completed));
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Sends a form POST with only the action "disclaimer". On a success status, the "data" field
     * is rendered with Html.fromHtml. A body that is not JSON, or lacks "status" or "data", raises
     * JSONException, which is caught, leaving the text unchanged.
     */
    private void serviceCallForDisclaimer() {
        String url = getResources().getString(R.string.url);

        /** Handle POST parameters */
        StringRequest strReq = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if(jsonObject.getString("status").equalsIgnoreCase(getString(R.string.success))){
                                String data = jsonObject.getString("data");
                                tvDisclaimerDescription.setText(Html.fromHtml(data));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network failures are ignored and the layout's disclaimer text remains.
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "disclaimer");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("x-api-key", "CODEX@123");
                return headers;
            }
        };
        // Adding request to request queue
        RequestQueue rQueue = Volley.newRequestQueue(getApplicationContext());
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rQueue.add(strReq);
    }

    private void goToMain() {
        Intent intent = new Intent(OrderCompleted.this, MainActivity.class);
        // Clearing the task removes this screen and everything beneath it, so back from
        // MainActivity does not return to the order flow.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goToMain();
    }

    /**
     * Uses Locale.US whatever the device locale, so thousands are always grouped with commas, for
     * example 1234567 becomes "1,234,567".
     */
    private String getFormattedAmount(int old_amount) {
        Locale locale = Locale.US;
        NumberFormat formatter = NumberFormat.getNumberInstance(locale);
        return formatter.format(old_amount);
    }
}
