/*
 * Shows the retailer's wholesalers as a selectable list and hands the chosen ids and names back to
 * the screen that opened it. It starts with any selection passed in the intent, shows a progress
 * dialog and posts a Volley request. The adapter is built only once a non-empty list comes back.
 * The adapter, the select-all box and Clear change the selection, and the result is stored in two
 * string fields through the callback method. Apply passes those fields to the context held by
 * AppController, then closes the screen.
 */
package com.dratador.damruretailer.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dratador.damruretailer.InterFace.WholesalerWiseSelectedIdsCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.adapter.WholesalerWiseAdapter;
import com.dratador.damruretailer.application.AppController;
import com.dratador.damruretailer.model.response.wholesalerWiseResponse.WholesalerWiseDetails;
import com.dratador.damruretailer.model.response.wholesalerWiseResponse.WholesalerWiseResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class WholesalerWiseActivity extends AppCompatActivity implements View.OnClickListener,
        WholesalerWiseSelectedIdsCallBack,
        CompoundButton.OnCheckedChangeListener {

    private TextView tvClear;
    private TextView tvApply;
    private TextView tvError;
    private LinearLayout llSelectAll;
    private CheckBox checkBoxSelectAll;
    private Dialog progressDialog;
    private RecyclerView rvWholesalerDetails;
    private LinkedList<WholesalerWiseDetails> listOfWholesalerWiseDetails;
    private WholesalerWiseAdapter wholesalerWiseAdapter;
    /**
     * Both selection strings start empty and keep that value when the intent lacks the matching
     * extra.
     */
    private String selectedWholesalerIds = "";
    private String selectedWholesalerNames = "";
    private ImageView ivBackArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wholesaler_wise);
        // The intent must be read before the request is sent, because initializeAdapter passes
        // these strings to the adapter as its starting selection.
        getDataFromIntent();
        initializeUi();
        initializeListeners();
        showProgressBar(WholesalerWiseActivity.this);
        serviceCallToGetWholesalerList();
    }

    private void getDataFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra keys are string resources, so sender and receiver must use the same
            // resource strings.
            if (extras.containsKey(getString(R.string.selected_ids))) {
                selectedWholesalerIds = extras.getString(getString(R.string.selected_ids), "");
            }
            if (extras.containsKey(getString(R.string.selected_names))) {
                selectedWholesalerNames = extras.getString(getString(R.string.selected_names), "");
            }
        }
    }

    private void initializeUi() {
        tvClear = findViewById(R.id.tvClear);
        tvApply = findViewById(R.id.tvApply);
        tvError = findViewById(R.id.tvError);
        llSelectAll = findViewById(R.id.llSelectAll);
        ivBackArrow = findViewById(R.id.ivBackArrow);
        checkBoxSelectAll = findViewById(R.id.checkBoxSelectAll);
        rvWholesalerDetails = findViewById(R.id.rvWholesalerDetails);
    }

    private void initializeListeners() {
        tvApply.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        ivBackArrow.setOnClickListener(this);
        checkBoxSelectAll.setOnCheckedChangeListener(this);
        // The select-all row starts hidden, and the code here never shows it again.
        llSelectAll.setVisibility(View.GONE);
    }

    private void serviceCallToGetWholesalerList() {
        String url = getResources().getString(R.string.url);
        // A new request queue is created for each call instead of sharing one across the app.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest
                (Request.Method.POST, url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        WholesalerWiseResponse wholesalerWiseResponse;
                        try {
                            wholesalerWiseResponse = new Gson().fromJson(response, WholesalerWiseResponse.class);
                        } catch (JsonSyntaxException e) {
                            // A body that is not JSON, such as an error page, ends like a failed call.
                            closeProgressbar();
                            return;
                        }

                        // If Gson returns null or the list is null or empty, no adapter is set and
                        // the list stays blank; the progress dialog is still closed below.
                        if (wholesalerWiseResponse != null) {
                            wholesalerWiseResponse.getStatus();
                            listOfWholesalerWiseDetails = wholesalerWiseResponse.getListOfWholesalerWiseDetails();
                            if (listOfWholesalerWiseDetails != null && listOfWholesalerWiseDetails.size() != 0) {
                                initializeAdapter();
                            }
                        }
                        closeProgressbar();
                    }
                }, new Response.ErrorListener() {


                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On any network or HTTP error the dialog is closed and the list stays
                        // empty, with no retry beyond the policy below.
                        closeProgressbar();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The retailer id comes from preferences under "id" and is sent as an empty string
                // if nothing is stored.
                String retailerId = Preferences.loadStringValue(WholesalerWiseActivity.this, "id", "");
                Map<String, String> email = new HashMap<>();
                email.put("action", "search_wholesalers");
                email.put("retailer", retailerId);
                return email;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("x-api-key", "YOUR_API_KEY");
                return header;
            }
        };
        // The timeout is 30000 ms with one retry and a multiplier of 1.0, so Volley waits 30000
        // ms, then 30000 + 30000 × 1.0 = 60000 ms on the retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
// Add the request to the RequestQueue.
        requestQueue.add(stringRequest);
    }

    private void initializeAdapter() {
        // The adapter gets this activity, which implements the selection callback, along with the
        // incoming selection strings.
        wholesalerWiseAdapter = new WholesalerWiseAdapter(this, listOfWholesalerWiseDetails, selectedWholesalerIds, selectedWholesalerNames);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvWholesalerDetails.setLayoutManager(mLayoutManager);
        rvWholesalerDetails.setItemAnimator(new DefaultItemAnimator());
        rvWholesalerDetails.setAdapter(wholesalerWiseAdapter);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The context is looked up for every click but used only by Apply.
        Context context = AppController.getInstance().getMyOrdersContext();
        switch (id) {

            case R.id.ivBackArrow:
                onBackPressed();
                break;

            case R.id.tvClear:
                // Unchecking select-all triggers onCheckedChanged, which calls update(false) if
                // the box was checked; clear() then runs on the adapter.
                checkBoxSelectAll.setChecked(false);
                if (wholesalerWiseAdapter != null) {
                    wholesalerWiseAdapter.clear();
                }
                break;

            case R.id.tvApply:
                if (context != null) {
                    // The stored context must implement WholesalerWiseSelectedIdsCallBack, or this
                    // cast throws ClassCastException. If it is null, the selection is dropped and
                    // the screen still closes.
                    WholesalerWiseSelectedIdsCallBack instance = (WholesalerWiseSelectedIdsCallBack) context;
                    instance.wholesalerSelectedIds(selectedWholesalerIds, selectedWholesalerNames);
                }
                finish();
                break;
        }
    }

    public void showProgressBar(Context context) {
        // When a dialog exists but is hidden, it is replaced. When there is none, or one is
        // showing, any current dialog is dismissed first. Either branch leaves a new dialog in the
        // field.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }

    public void closeProgressbar() {
        // Dismisses the dialog but keeps the reference, so later calls dismiss the same instance
        // again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void wholesalerSelectedIds(String selectedWholesalerIds, String selectedWholesalerNames) {
        // These values replace the whole selection, and Apply forwards whatever was stored last.
        this.selectedWholesalerIds = selectedWholesalerIds;
        this.selectedWholesalerNames = selectedWholesalerNames;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (wholesalerWiseAdapter != null) {
            // Ignored until the list has loaded, because the adapter is null before then.
            wholesalerWiseAdapter.update(isChecked);
        }
    }
}
