/*
 * Runs a filter screen with five tabs: category, subcategory, quality, price range and supplier.
 * Tapping any tab repaints all five so that only the tapped tab has a white background and a
 * primary-coloured label. Only the quality tab loads data: it calls filter_quality_data, which
 * POSTs to the server through Volley and, on success, refills quality_data_list (the list given to
 * the adapter) and then notifies the adapter. The supplier tab empties that list again, and the
 * other tabs leave it as it is. One progress dialog field is shared between the start of the
 * request and its callbacks, and an arrow view opens WholesalerHome.
 */
package com.dratador.damruretailer.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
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
import com.dratador.damruretailer.Adapters_Model_Class.FilterQuality.FilterQualityAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.FilterQualityModels;
import com.dratador.damruretailer.InterFace.CustomItemClickListener;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterWholesaler extends AppCompatActivity {
    RecyclerView recyclerview_filter;
    RecyclerView.Adapter filter_qualityAdapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Created once in onCreate and never reassigned, so the instance passed to the adapter is the
     * same one that the network callback and the supplier tab clear and refill in place.
     */
    ArrayList<FilterQualityModels> quality_data_list;
    RelativeLayout category,subcategory,quality,price_range,supplier,relative_arrow;
    TextView c_txt,s_txt,q_txt,p_txt,w_txt;
    /**
     * Holds the dialog from the latest showProgressBar call. closeProgressbar dismisses it but
     * does not null it, so showProgressBar uses isShowing to tell whether a dialog is still up.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_wholesaler_activity);

        recyclerview_filter = findViewById(R.id.recyclerview_filter);
        category = findViewById(R.id.category);
        subcategory = findViewById(R.id.subcategory);
        quality = findViewById(R.id.quality);
        price_range = findViewById(R.id.price_range);
        supplier = findViewById(R.id.supplier);

        c_txt = findViewById(R.id.c_txt);
        s_txt = findViewById(R.id.s_txt);
        q_txt = findViewById(R.id.q_txt);
        p_txt = findViewById(R.id.p_txt);
        w_txt = findViewById(R.id.w_txt);

        recyclerview_filter = (RecyclerView)findViewById(R.id.recyclerview_filter);
        recyclerview_filter.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(FilterWholesaler.this);
        recyclerview_filter.setLayoutManager(layoutManager);

        quality_data_list = new ArrayList<>();
        // The quality tab's rows are shown through this adapter, which keeps showing the list.
        filter_qualityAdapter = new FilterQualityAdapter(quality_data_list, FilterWholesaler.this, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, String show_id, String status) {
            }
        });
        recyclerview_filter.setAdapter(filter_qualityAdapter);

        // The starting state matches a tap on the category tab: category is white with primary
        // text, and the other four use the filter colour with black text. Each click handler below
        // repeats this five-way repaint for its own tab, so adding a tab means updating every
        // handler.
        category.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        subcategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
        quality.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
        price_range.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
        supplier.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));

        c_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        s_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        q_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        p_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        w_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));

        // Like subcategory and price range, this handler only repaints, so any quality rows
        // already loaded stay in the list under this tab.
        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                category.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                subcategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                quality.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                price_range.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                supplier.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));

                c_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                s_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                q_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                p_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                w_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            }
        });

        subcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                category.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                subcategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                quality.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                price_range.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                supplier.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));

                c_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                s_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                q_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                p_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                w_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            }
        });

        quality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                category.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                subcategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                quality.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                price_range.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                supplier.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));

                c_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                s_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                q_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                p_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                w_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));

                // The network call starts only after the highlight is painted, and each tap sends
                // a fresh request even when rows are already loaded.
                filter_quality_data();
            }
        });

        price_range.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                category.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                subcategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                quality.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                price_range.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                supplier.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));

                c_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                s_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                q_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                p_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                w_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));

            }
        });

        supplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                category.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                subcategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                quality.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                price_range.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                supplier.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

                c_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                s_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                q_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                p_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                w_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

                // Clearing only a non-empty list avoids an adapter refresh when there is nothing
                // to remove. After this, tapping quality again is the only way to refill the rows.
                if (!quality_data_list.isEmpty()) {
                    quality_data_list.clear();
                    filter_qualityAdapter.notifyDataSetChanged();
                }
            }
        });

        relative_arrow = findViewById(R.id.relative_arrow);
        relative_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity is not finished here, so it stays on the back stack beneath
                // WholesalerHome.
                Intent i = new Intent(FilterWholesaler.this, WholesalerHome.class);
                startActivity(i);
            }
        });
    }

    /**
     * Fetches the quality filter values. It POSTs action=getfilters_retailer to the url string
     * resource. On status "success" it replaces quality_data_list with one FilterQualityModels per
     * element of "qualities", so a repeated tap does not list them twice.
     */
    private void filter_quality_data() {
        // The dialog is requested before the request is queued, and each path out of onResponse
        // and onErrorResponse reaches closeProgressbar.
        showProgressBar(FilterWholesaler.this);
        String url = getResources().getString(R.string.url);
        // A new RequestQueue is built on every call rather than being kept in a field.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url ,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // getString throws JSONException when "status" is absent, and control
                            // then jumps to the catch below.
                            String status = object.getString("status");

                            // The status is trimmed and compared ignoring case, so " Success " and
                            // "SUCCESS" both match. Any other value shows a toast and leaves the
                            // current list untouched.
                            if (status.trim().equalsIgnoreCase("success")) {
                                JSONArray jsonObject_QualityArray = object.getJSONArray("qualities");
                                // The list is cleared only after "qualities" has been read, so a
                                // response without that array keeps the old rows. If the second of
                                // three elements lacks "quality", getString throws after the first
                                // row was added, and the list ends up holding that single row.
                                quality_data_list.clear();
                                for (int i = 0; i < jsonObject_QualityArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonObject_QualityArray.getJSONObject(i);
                                    String quality = jsonObject1.getString("quality");

                                    FilterQualityModels qualityModel = new FilterQualityModels();
                                    qualityModel.setQualityName(quality);
                                    quality_data_list.add(qualityModel);
                                }
                            }else {
                                Toast.makeText(getApplicationContext(),"not Found",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeProgressbar();
                        }

                        // Reached after the success branch, the non-success branch and a JSON
                        // failure alike.
                        filter_qualityAdapter.notifyDataSetChanged();
                        closeProgressbar();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeProgressbar();
                        // The error's toString text is appended straight after "error" with no
                        // separator.
                        Toast.makeText(getApplicationContext(), "error" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("action", "getfilters_retailer");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("x-api-key", "YOUR_API_KEY");
                return params;
            }
        };

        // Sets a 30000 ms timeout and keeps Volley's default retry count and backoff multiplier,
        // so a slow server can take longer than 30 seconds before onErrorResponse runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * If no dialog is tracked, or the tracked one is not showing, a new one is taken from
     * DialogUtils. Otherwise the showing one is dismissed first and then replaced. For example,
     * tapping quality twice while the first dialog is still showing dismisses it and creates a
     * second, and the first response's closeProgressbar then dismisses that second dialog while
     * the second request may still be pending.
     */
    public void showProgressBar(Context context) {
        if (!(progressDialog != null && progressDialog.isShowing())) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }

    /**
     * The null check covers a call made before any dialog exists. Because the field still holds
     * the dismissed dialog, a later call dismisses it again, and dismissing an already dismissed
     * Dialog has no further effect.
     */
    public void closeProgressbar() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

}
