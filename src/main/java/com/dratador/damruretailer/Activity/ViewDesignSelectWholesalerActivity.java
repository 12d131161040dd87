/*
 * Lists the wholesalers available to the current retailer in a three-column grid. It gets them by
 * POSTing a form with action search_wholesalers and a search code, then parses the reply with Gson
 * into WholesalerResponse. The list loads with an empty code when the screen is created and again
 * whenever the search box becomes empty. It loads with the typed text only when the search icon is
 * tapped. Each request shows a progress dialog, which the reply or error listener closes. The
 * screen also opens the dialer, after a call-permission check, and a messaging link.
 */
package com.dratador.damruretailer.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Permissions;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.adapter.ViewDesignSelectWholesalerAdapter;
import com.dratador.damruretailer.model.response.wholesalerResponse.WholesalerDetails;
import com.dratador.damruretailer.model.response.wholesalerResponse.WholesalerResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ViewDesignSelectWholesalerActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener {

    private LinearLayout llError;
    private EditText etSearch;
    private ImageView ivSearch, ivBackArrow;
    private TextView tvViewDesign, tvMobileNumber, tvWhatsAppNumber;

    private RecyclerView rvWholesalerDetails;
    /**
     * Replaced by an empty list when each request starts, then by the response's list, which may
     * be null. The adapter is bound to whatever list this holds when initializeAdapter runs.
     */
    private LinkedList<WholesalerDetails> listOfWholesalerDetails;

    /**
     * Holds the most recent dialog created through DialogUtils. showProgressBar replaces it and
     * closeProgressbar dismisses it.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_view_design_select_wholesaler);

        initializeUi();
        initializeListeners();
        // Loads every wholesaler by sending an empty search code.
        prepareDetails();
    }

    private void initializeUi() {

        llError = findViewById(R.id.llError);
        etSearch = findViewById(R.id.etSearch);
        ivSearch = findViewById(R.id.ivSearch);
        ivBackArrow = findViewById(R.id.ivBackArrow);
        tvViewDesign = findViewById(R.id.tvViewDesign);
        tvMobileNumber = findViewById(R.id.tvMobileNumber);
        tvWhatsAppNumber = findViewById(R.id.tvWhatsAppNumber);
        rvWholesalerDetails = findViewById(R.id.rvWholesalerDetails);
    }

    private void initializeListeners() {

        ivSearch.setOnClickListener(this);
        ivBackArrow.setOnClickListener(this);
        tvViewDesign.setOnClickListener(this);
        tvMobileNumber.setOnClickListener(this);
        tvWhatsAppNumber.setOnClickListener(this);

        etSearch.addTextChangedListener(this);
    }

    /**
     * Shows the dialog and loads the unfiltered list. onTextChanged also calls this when the
     * search box becomes empty.
     */
    private void prepareDetails() {

        // serviceCallForSearchWholesaler calls showProgressBar again. That call dismisses this
        // dialog if it is showing and creates another, leaving one dialog for the reply to close.
        showProgressBar(ViewDesignSelectWholesalerActivity.this);
        serviceCallForSearchWholesaler("");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ivBackArrow:
                onBackPressed();
                break;
            case R.id.ivSearch:

                // Searching by text happens only here. Typing alone sends no request until the
                // icon is tapped.
                serviceCallForSearchWholesaler(etSearch.getText().toString());
                break;
            case R.id.tvMobileNumber:
                makeCall();
                break;
            case R.id.tvWhatsAppNumber:
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Opens the link with whichever app handles ACTION_VIEW for it.
                i.setData(Uri.parse("https://api.whatsapp.com/send?phone=+910000000000"));
                startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Only a cleared box triggers a reload, which restores the full list. Other edits wait for
        // the search icon.
        if (s.toString().isEmpty()) {

            prepareDetails();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Dials only after the call-permission check passes; otherwise it requests the permission, and
     * onRequestPermissionsResult calls back here when it is granted. ACTION_DIAL opens the dialer
     * with the number filled in rather than placing the call.
     */
    private void makeCall() {

        if (Permissions.checkPermissionForAccessCall(ViewDesignSelectWholesalerActivity.this)) {

            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:+910000000000"));
            startActivity(callIntent);
        } else {

            Permissions.requestPermissionForAccessCall(ViewDesignSelectWholesalerActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            // call permission request
            case Permissions.REQUEST_CODE_CALL:
                // A grant calls makeCall() again, which dials. A denial is only reported, so the
                // request is not repeated.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    makeCall();
                } else {

                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts a form request with the search code and the retailer id, then fills the grid from the
     * Gson-parsed reply. Success needs a status equal to the success string, ignoring case, and a
     * non-empty list. A non-matching status, a null or empty list, a body that is not JSON, or a
     * network error shows the error layout instead.
     */
    private void serviceCallForSearchWholesaler(final String searched_code) {

        showProgressBar(ViewDesignSelectWholesalerActivity.this);
        // The field is reset before sending. The adapter already on screen keeps its own list
        // until initializeAdapter rebuilds it.
        listOfWholesalerDetails = new LinkedList<>();

        String url = getResources().getString(R.string.url);
        // A new queue is created for this request instead of using a shared one.
        RequestQueue que = Volley.newRequestQueue(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Gson returns null for an empty body. In that case neither list state changes and
                // only the dialog is closed. A body that is not JSON is handled like an error.
                WholesalerResponse mainResponse;
                try {
                    mainResponse = new Gson().fromJson(response, WholesalerResponse.class);
                } catch (JsonSyntaxException e) {
                    closeProgressbar();
                    listIsEmpty();
                    return;
                }
                if (mainResponse != null) {

                    if (mainResponse.getStatus().equalsIgnoreCase(getString(R.string.success))) {

                        listOfWholesalerDetails = mainResponse.getListOfWholesalerDetails();
                        if (listOfWholesalerDetails != null) {

                            if (listOfWholesalerDetails.size() != 0) {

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
                }

                closeProgressbar();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                closeProgressbar();
                listIsEmpty();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley builds these parameters when it sends the request, so the retailer id is
                // read from preferences at that moment. An unset id sends an empty string.
                String retailer_id = Preferences.loadStringValue(ViewDesignSelectWholesalerActivity.this, "id", "");

                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "search_wholesalers");
                params.put("retailer", retailer_id);
                params.put("code", searched_code);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };

        // The timeout is raised to 30000 ms per attempt, with Volley's default retry count and
        // backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        que.add(request);
    }

    private void initializeAdapter() {

        ViewDesignSelectWholesalerAdapter adapter = new ViewDesignSelectWholesalerAdapter(ViewDesignSelectWholesalerActivity.this,
                listOfWholesalerDetails);
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(ViewDesignSelectWholesalerActivity.this, 3);
        rvWholesalerDetails.setLayoutManager(layoutManager);
        rvWholesalerDetails.setItemAnimator(new DefaultItemAnimator());
        rvWholesalerDetails.setAdapter(adapter);
    }

    private void listIsFull() {

        llError.setVisibility(View.GONE);
        rvWholesalerDetails.setVisibility(View.VISIBLE);
    }

    /**
     * The error layout and the grid are always set to opposite visibilities.
     */
    private void listIsEmpty() {

        llError.setVisibility(View.VISIBLE);
        rvWholesalerDetails.setVisibility(View.GONE);
    }

    /**
     * Creates a new progress dialog on each call. A showing dialog is dismissed first, and a null
     * field skips the dismissal. A dialog that exists but is not showing is replaced without being
     * dismissed.
     */
    public void showProgressBar(Context context) {

        if ((this.progressDialog != null) && (!progressDialog.isShowing())) {

            this.progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        } else {

            closeProgressbar();
            this.progressDialog = null;
            this.progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }

    /**
     * Dismisses the dialog but keeps the reference, so the next showProgressBar finds a dialog
     * that is not showing and replaces it.
     */
    public void closeProgressbar() {

        if (progressDialog != null) {

            progressDialog.dismiss();
        }
    }
}
