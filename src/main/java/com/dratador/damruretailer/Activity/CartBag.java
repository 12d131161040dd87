/*
 * Shows the retailer's bag cart for one wholesaler and lets the retailer place it as an order. On
 * creation Bag_Cart_data posts form fields (action getcartpage_retailer) to the URL from the url
 * string resource, turns the returned rows into BagCartModel items for the RecyclerView and shows
 * the total. The order button later runs BagOrderNow, which posts addtoorder_shop_retailer and on
 * success opens BagOrderCompleted. Both requests read the retailer id and wholesaler id from
 * Preferences at send time and share the progressDialog field through showProgressBar and
 * closeProgressbar. The total passed on to BagOrderCompleted is whatever the most recent cart load
 * stored in total_amount.
 */
package com.dratador.damruretailer.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.dratador.damruretailer.Adapters_Model_Class.BagWholesaler.BagCartAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.BagWholesaler.BagCartModel;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.spark.submitbutton.SubmitButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartBag extends AppCompatActivity {
    RecyclerView recyclerview_cart;
    /**
     * Replaced by a fresh BagCartAdapter on every parsed cart reply rather than updated in place.
     */
    private RecyclerView.Adapter bagcartAdapter;
    /**
     * One list reused across loads: it is cleared before a success or error reply refills it, and
     * then handed to the new adapter.
     */
    private List<BagCartModel> data_list;
    private RecyclerView.LayoutManager layoutManager;
    SubmitButton  relative_ordernow;
    /**
     * Scratch values overwritten for each cart row; only total_amount is read later, when an order
     * succeeds, and it stays null until a successful load with at least one row sets it.
     */
    String amount, id, quantity, design_name, image, cost, total_amount;
    TextView textview_amount, msg;
    RelativeLayout order_more, relative_arrow, relative_totalamount, relative_subtotalamount;
    BagCartModel bagCartModel;
    /**
     * Single dialog shared by both requests; showProgressBar swaps it and closeProgressbar
     * dismisses it without clearing the field.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_bag_activity);
        recyclerview_cart = findViewById(R.id.recyclerview_cart_bag);
        recyclerview_cart.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(CartBag.this);
        recyclerview_cart.setLayoutManager(layoutManager);
        data_list = new ArrayList<>();
        textview_amount = findViewById(R.id.textview_amount);
        order_more = findViewById(R.id.relative_ordermore);
        order_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cart activity is not finished here, so it stays on the back stack beneath
                // the wholesaler home.
                Intent intent = new Intent(CartBag.this, WholesalerHome.class);
                startActivity(intent);
            }
        });
        relative_ordernow = findViewById(R.id.relative_ordernow);
        // The first tap disables the button until the order request ends, so further taps inside
        // the delay send no second order.
        relative_ordernow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_ordernow.setEnabled(false);
                new Handler().postDelayed(new Runnable() { // Place the order after 2 seconds.
                    @Override
                    public void run() {
                        // The Handler is created inside a click callback on the main thread, so
                        // this call also runs on the main thread, where it can show the dialog and
                        // touch views.
                        BagOrderNow();

                    }
                }, 2000);
            }
        });

        relative_totalamount = findViewById(R.id.relative_totalamount);
        msg = findViewById(R.id.msg);
        relative_arrow = findViewById(R.id.relative_arrow);
        relative_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen and returns to whatever started it.
                finish();
            }
        });
        // Runs last so that every view its reply callback touches (total row, order button, empty
        // message) has already been looked up.
        Bag_Cart_data();
    }


    /**
     * Fetches the cart and rebuilds the list from the JSON reply. Status success adds one model
     * per element of the data array; status error empties the list and swaps the total row and
     * order button for the empty message; any other status only shows a toast. In each of these
     * three cases a new adapter is then set, so an error reply clears rows shown before. A reply
     * that is not valid JSON or has no status key skips straight to closing the dialog.
     */
    public void Bag_Cart_data() {
        showProgressBar(CartBag.this);
        String url = getResources().getString(R.string.url);
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jsonObject = new JSONObject(response);

                    // trim lets a status padded with spaces still match, and equalsIgnoreCase
                    // accepts any letter case, so " Success " takes the success branch.
                    String status = jsonObject.getString("status").trim();
                    if (status.equalsIgnoreCase("success")) {
                        // Clearing first keeps a repeated load from appending the same rows twice.
                        if (!data_list.isEmpty())
                            data_list.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Shown inside the loop, so an empty data array leaves the total row
                            // and order button as they were.
                            relative_totalamount.setVisibility(View.VISIBLE);
                            relative_ordernow.setVisibility(View.VISIBLE);
                            // Each row must carry all six keys; a missing one throws
                            // JSONException, which jumps past the adapter update below.
                            id = jsonObject1.getString("id");
                            design_name = jsonObject1.getString("design_name");
                            amount = jsonObject1.getString("amount");
                            quantity = jsonObject1.getString("quantity");
                            image = jsonObject1.getString("image");
                            cost = jsonObject1.getString("cost");
                            bagCartModel = new BagCartModel();
                            bagCartModel.setIds(id);
                            bagCartModel.setDesign_name(design_name);
                            bagCartModel.setAmount(amount);
                            bagCartModel.setQuantity(quantity);
                            bagCartModel.setImage(image);
                            bagCartModel.setCost(cost);
                            data_list.add(bagCartModel);
                            // The total is read from the top-level reply, not the row, so every
                            // pass writes the same value; with an empty data array the shown
                            // amount and total_amount are left unchanged.
                            total_amount = jsonObject.getString("totalamount");
                            textview_amount.setText(total_amount);

                        }
                    } else if (status.equalsIgnoreCase("error")) {

                        if (!data_list.isEmpty())
                            data_list.clear();
                        // INVISIBLE rather than GONE keeps the space these views take in the
                        // layout.
                        relative_totalamount.setVisibility(View.INVISIBLE);
                        relative_ordernow.setVisibility(View.INVISIBLE);
                        msg.setVisibility(View.VISIBLE);


                    } else {
                        Toast.makeText(getApplicationContext(), "Details not Found", Toast.LENGTH_SHORT).show();
                    }
                    // The adapter is built from data_list, so it shows whatever the branch above
                    // left in the list.
                    bagcartAdapter = new BagCartAdapter(data_list, CartBag.this);
                    recyclerview_cart.setAdapter(bagcartAdapter);
                    bagcartAdapter.notifyDataSetChanged();


                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressbar();
                }
                // Also reached after the catch, so the dialog closes on both a parsed and an
                // unparsable reply.
                closeProgressbar();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network failure or timeout that outlasts the retries ends here: the dialog
                // closes and the list keeps its earlier contents.
                closeProgressbar();
                Toast.makeText(getApplicationContext(), "error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body, so the ids are read at send
                // time; a key never saved sends an empty string.
                final String user_id = Preferences.loadStringValue(CartBag.this, "id", "");
                final String wholesaler_id = Preferences.loadStringValue(CartBag.this, "wholesaler_id", "");
                Map<String, String> params = new HashMap<>();
                params.put("action", "getcartpage_retailer");
                params.put("retailer", user_id);
                params.put("wholesaler", wholesaler_id);
                params.put("wholesalerbag", "0");
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("x-api-key", "YOUR_API_KEY");
                return params;
            }
        };
        // A 30-second timeout with Volley's default retry count, so a slow cart load may be sent
        // more than once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    /**
     * Places the order for the stored retailer and wholesaler. A success status shows a toast and
     * opens BagOrderCompleted; any other status shows the server's message field. Both listeners
     * re-enable the order button that the click handler disabled, so it stays off for the whole
     * request.
     */
    private void BagOrderNow() {
        showProgressBar(CartBag.this);
        String url = getResources().getString(R.string.url);
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status").trim();
                    if (status.equalsIgnoreCase("success")) {
                        Toast.makeText(getApplicationContext(), "Order Placed Successfully", Toast.LENGTH_SHORT).show();
                        // Read again here rather than at click time, so the completed screen gets
                        // the id held in Preferences when the reply arrives.
                        String wholesaler_id = Preferences.loadStringValue(CartBag.this, "wholesaler_id", "");
                        Intent intent = new Intent(CartBag.this, BagOrderCompleted.class);
                        intent.putExtra("id", wholesaler_id);
                        // Comes from the last cart load, not from this reply.
                        intent.putExtra("total_amount", total_amount);
                        startActivity(intent);


                    } else {
                        // A non-success reply without a message key throws JSONException, so no
                        // toast appears, but the catch and the lines after it still run.
                        String message = jsonObject.getString("message");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressbar();
                }
                closeProgressbar();
                // Outside the try, so the button comes back after any reply, whether success,
                // failure or unparsable.
                relative_ordernow.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeProgressbar();
                relative_ordernow.setEnabled(true);
                Toast.makeText(getApplicationContext(), "error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final String user_id = Preferences.loadStringValue(CartBag.this, "id", "");
                final String wholesaler_id = Preferences.loadStringValue(CartBag.this, "wholesaler_id", "");
                Map<String, String> params = new HashMap<>();
                params.put("action", "addtoorder_shop_retailer");
                params.put("retailer", user_id);
                params.put("wholesaler", wholesaler_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("x-api-key", "YOUR_API_KEY");
                return params;
            }
        };
        // The order is not safe to repeat, so a timed-out attempt is not sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    /**
     * A dialog still showing is dismissed first, then the field points at a new one from
     * DialogUtils; a previous dialog that is not showing is simply replaced.
     */
    public  void showProgressBar(final Context context) {
        if(progressDialog != null && progressDialog.isShowing()) {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        } else {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }

    /**
     * Dismisses without nulling the field, so repeated calls act on the same dialog.
     */
    public  void closeProgressbar() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
