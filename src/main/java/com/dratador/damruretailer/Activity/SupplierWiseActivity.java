/*
 * Lists the retailer's suppliers for selection and, when Apply is pressed, passes the chosen ids
 * and names to the context held by AppController. Ids and names chosen earlier arrive as intent
 * extras and go to SupplierWiseAdapter together with this activity. Because the activity
 * implements SupplierWiseSelectedIdsCallBack, supplierWiseSelectedIds can overwrite the two
 * selection fields that Apply later forwards. onCreate opens the progress dialog, and either
 * handler of the single form POST closes it.
 */
package com.dratador.damruretailer.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.dratador.damruretailer.InterFace.SupplierWiseSelectedIdsCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.adapter.SupplierWiseAdapter;
import com.dratador.damruretailer.application.AppController;
import com.dratador.damruretailer.model.response.supplierWiseResponse.SupplierWiseDetails;
import com.dratador.damruretailer.model.response.supplierWiseResponse.SupplierWiseResponse;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SupplierWiseActivity extends AppCompatActivity
        implements View.OnClickListener, SupplierWiseSelectedIdsCallBack {
    private RecyclerView rvSupplierDetails;
    private LinkedList<SupplierWiseDetails> listOfSupplierWiseDetails;
    private Dialog progressDialog;
    private TextView tvError, tvApply, tvClear;
    private ImageView ivBackArrow;
    private SupplierWiseAdapter supplierWiseAdapter;
    /**
     * Both start empty and stay so when the intent carries no extras; each holds the whole
     * selection as one string.
     */
    private String selectedSupplierIds = "", selectedSupplierNames = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_supplier_wise);

        // Must run before the list loads, because initializeAdapter passes the preselected ids and
        // names into the adapter.
        getDataFromIntent();
        initializeUi();
        initializeListeners();
        showProgressBar(this);
        serviceCallToGetSupplierList();
    }

    private void getDataFromIntent() {
        Bundle bundle = getIntent().getExtras();
        // Each extra is read only if its key is present, so a missing key keeps the empty default.
        // A key mapped to null also yields "" through getString's default argument.
        if (bundle != null) {
            if (bundle.containsKey(getString(R.string.selected_ids))) {
                selectedSupplierIds = bundle.getString(getString(R.string.selected_ids), "");
            }
            if (bundle.containsKey(getString(R.string.selected_names))) {
                selectedSupplierNames = bundle.getString(getString(R.string.selected_names), "");
            }
        }
    }

    private void initializeUi() {
        tvClear = (TextView) findViewById(R.id.tvClear);
        tvApply = (TextView) findViewById(R.id.tvApply);
        tvError = (TextView) findViewById(R.id.tvError);
        ivBackArrow = (ImageView) findViewById(R.id.ivBackArrow);
        rvSupplierDetails = (RecyclerView) findViewById(R.id.rvSupplierDetails);
    }

    private void initializeListeners() {
        tvApply.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        ivBackArrow.setOnClickListener(this);
    }

    /**
     * Form POST with the action and the retailer id from Preferences. An adapter is built only for
     * a success status with a non-empty list; otherwise nothing is attached and Clear has nothing
     * to act on.
     */
    private void serviceCallToGetSupplierList() {
        String url = getResources().getString(R.string.url);
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SupplierWiseResponse supplierWiseResponse = new Gson().fromJson(response, SupplierWiseResponse.class);
                if (supplierWiseResponse != null) {
                    if (supplierWiseResponse.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        listOfSupplierWiseDetails = supplierWiseResponse.getListOfSupplierWiseDetails();
                        if (listOfSupplierWiseDetails != null) {
                            if (listOfSupplierWiseDetails.size() != 0) {
                                initializeAdapter();
                            }
                        }
                    }
                }
                closeProgressbar();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeProgressbar();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String retailerId = Preferences.loadStringValue(SupplierWiseActivity.this, "id", "");
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("action", "retailer_supplierslist");
                hashMap.put("retailer", retailerId);
                return hashMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };
        // DEFAULT_MAX_RETRIES is the library's default retry count. With backoff 1.0 each retry
        // doubles the current timeout, so a second attempt waits 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        queue.add(stringRequest);
    }

    private void initializeAdapter() {
        supplierWiseAdapter = new SupplierWiseAdapter(this, listOfSupplierWiseDetails, selectedSupplierIds, selectedSupplierNames);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvSupplierDetails.setLayoutManager(layoutManager);
        rvSupplierDetails.setItemAnimator(new DefaultItemAnimator());
        rvSupplierDetails.setAdapter(supplierWiseAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Looked up on every click. It is cast to SupplierWiseSelectedIdsCallBack, so the stored
        // context must implement that interface.
        Context context = AppController.getInstance().getMyOrdersContext();
        switch (id) {
            case R.id.tvApply: {
                // With no stored context the selection is dropped, but the activity still
                // finishes.
                if (context != null) {
                    SupplierWiseSelectedIdsCallBack supplierWiseSelectedIdsCallBack = (SupplierWiseSelectedIdsCallBack) context;
                    supplierWiseSelectedIdsCallBack.supplierWiseSelectedIds(selectedSupplierIds, selectedSupplierNames);
                }
                finish();
                break;
            }
            case R.id.tvClear: {
                // The adapter only exists once a non-empty supplier list has loaded
                if (supplierWiseAdapter != null) {
                    supplierWiseAdapter.clear();
                }
                break;
            }
            case R.id.ivBackArrow: {
                onBackPressed();
                break;
            }
        }
    }

    /**
     * Ends by assigning a new dialog in every case; an existing dialog is dismissed first only
     * when the field is null or the dialog is still showing.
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
     * Leaves the field set after dismissing, which showProgressBar's first branch relies on.
     */
    public void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void supplierWiseSelectedIds(String selectedIds, String names) {
        selectedSupplierIds = selectedIds;
        selectedSupplierNames = names;
    }
}
