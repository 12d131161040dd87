/*
 * Shows the designs a retailer has in the bag for one wholesaler, as a two-column grid. onCreate
 * inflates the layout, starts the request, hooks up the back arrow, and sets up the grid and its
 * empty list. Volley delivers its callbacks on the main thread, so the response is handled only
 * after onCreate has returned and these fields are set. The response fills data_list from the
 * "designs" array and attaches a BagWholesalerAdapter, while a progress dialog covers the request.
 */
package com.dratador.damruretailer.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dratador.damruretailer.Adapters_Model_Class.BagWholesaler.BagWholesalerAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.BagWholesaler.BagWholesalerModel;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WholesaleBag extends AppCompatActivity implements View.OnClickListener {

    ImageView ivBackArrow;


    RecyclerView recyclerview_bag;
    TextView no_bag_data;
    /**
     * Assigned in the response callback; the grid has no adapter until then.
     */
    private RecyclerView.Adapter bagwholesalerhomeAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private List<BagWholesalerModel> data_list;
    private Dialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wholesale_bag_fragment);

        no_bag_data = findViewById(R.id.no_bag_data);
        ivBackArrow = findViewById(R.id.ivBackArrow);

        // Called before the grid and list are assigned, which works only because the response is
        // handled after onCreate returns.
        bag_data();

        ivBackArrow.setOnClickListener(this);


        recyclerview_bag = findViewById(R.id.recyclerview_bag);

        // Two columns per row.
        layoutManager = new GridLayoutManager(this, 2);
        recyclerview_bag.setLayoutManager(layoutManager);

        data_list = new ArrayList<>();


    }

    private void bag_data() {

        showProgressBar(WholesaleBag.this);
        String url = getResources().getString(R.string.url);
        // This screen builds its own request queue on each call instead of using a shared one.
        RequestQueue requestQueue = Volley.newRequestQueue(WholesaleBag.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    // Only a non-success status switches to the no-data text; a success response
                    // with an empty array leaves the grid visible with no items.
                    if (status.trim().equalsIgnoreCase("success")) {


                        JSONArray ja = jsonObject.getJSONArray("designs");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            String id = jo.getString("id");
                            String design_name = jo.getString("design_name");
                            String price = jo.getString("cost");
                            // Rating is read as an int here, so a value that cannot be converted
                            // to a number ends parsing.
                            int rating = jo.getInt("rating");
                            String image = jo.getString("image");


                            BagWholesalerModel data = new BagWholesalerModel();
                            data.setId(id);
                            data.setDesign_name(design_name);
                            data.setPrice(price);
                            data.setRating_w(rating);
                            data.setImage_whole(image);
                            data_list.add(data);


                        }

                    } else {
                        recyclerview_bag.setVisibility(View.GONE);
                        no_bag_data.setVisibility(View.VISIBLE);
                    }
                    // Runs for success and non-success statuses alike; on a non-success status the
                    // list is still empty.
                    bagwholesalerhomeAdapter = new BagWholesalerAdapter(data_list, WholesaleBag.this);
                    recyclerview_bag.setAdapter(bagwholesalerhomeAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressbar();
                }
                closeProgressbar();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                closeProgressbar();
                Toast.makeText(WholesaleBag.this, "error" + volleyError.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters for the wholesaler bag request
                String retailerId = Preferences.loadStringValue(WholesaleBag.this, "id", "");
                // Both ids default to an empty string when nothing is stored; "wholesalerbag" set
                // to "1" goes with the "wholesalerpage_retailer" action.
                String wholesalerId = Preferences.loadStringValue(WholesaleBag.this, "wholesaler_id", "");
                Map<String, String> params = new HashMap<>();
                params.put("action", "wholesalerpage_retailer");
                params.put("retailer", retailerId);
                params.put("wholesaler", wholesalerId);
                params.put("wholesalerbag", "1");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }

        };

        // One retry after a 30 s timeout; a multiplier of 1 makes the retry timeout 60 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(stringRequest);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back arrow is the only view registered with this listener.
        if (id == R.id.ivBackArrow) {
            onBackPressed();
        }
    }

    /**
     * Both branches end with a new dialog; an existing dialog that is still showing, or a null
     * one, is dismissed and cleared first.
     */
    private void showProgressBar(Context context) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }

    private void closeProgressbar() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

}
