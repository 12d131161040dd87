/*
 * Lets a retailer search wholesalers by code and shows the matches in a three-column grid. On
 * create it binds views and listeners, then sends a search with an empty code. After that, the
 * search icon sends the typed text, and clearing the field sends the empty search again. Each
 * search posts form fields through Volley, parses the reply with Gson into WholesalerResponse, and
 * switches between the grid and an error panel. The progressDialog field is replaced before each
 * request and dismissed on every callback path. The contact links open a dialer or a WhatsApp send
 * page for one fixed number.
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
import com.dratador.damruretailer.adapter.MyShopOrdersSelectWholesalerAdapter;
import com.dratador.damruretailer.model.response.wholesalerResponse.WholesalerDetails;
import com.dratador.damruretailer.model.response.wholesalerResponse.WholesalerResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class MyShopOrdersSelectWholesalerActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener {

    private EditText etSearch;
    private ImageView ivSearch;
    private ImageView ivBackArrow;
    private TextView tvViewDesign;
    private TextView tvMobileNumber;
    private TextView tvWhatsAppNumber;
    private LinearLayout llError;
    private RecyclerView rvWholesalerDetails;
    /**
     * Replaced on every search: first by a new empty list, then by the response's list on success.
     * The adapter built in initializeAdapter keeps a reference to whichever list was current when
     * it was built.
     */
    private LinkedList<WholesalerDetails> listOfWholesalerDetails;

    /**
     * Holds the most recent progress dialog. closeProgressbar dismisses it but keeps the
     * reference, so showProgressBar has to decide whether to replace it.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_shop_orders_select_wholesaler);

        initializeUi();
        initializeListeners();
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
     * Sends the same empty-code request that clearing the search field triggers.
     * serviceCallForSearchWholesaler calls showProgressBar again, so the dialog made here is
     * replaced straight away.
     */
    private void prepareDetails() {
        showProgressBar(this);
        serviceCallForSearchWholesaler("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackArrow:
                onBackPressed();
                break;

            case R.id.ivSearch:
                // Sends the text exactly as typed, with no trimming. An empty field gives the same
                // request as prepareDetails.
                serviceCallForSearchWholesaler(etSearch.getText().toString());
                break;

            case R.id.tvMobileNumber:
                makeCall();
                break;

            case R.id.tvWhatsAppNumber:
                // Opens the link with ACTION_VIEW, so whichever installed app handles it (WhatsApp
                // or a browser) receives the number.
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=+915550000000"));
                startActivity(browse);
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Fires on every edit, but reloads only when the field becomes empty, for example after
        // deleting the last character. Typing text does not search until the search icon is
        // tapped.
        if (s.toString().isEmpty()) {
            prepareDetails();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    private void makeCall() {
        // ACTION_DIAL only fills in the number in the dialer; the user still places the call.
        // Without permission, the request's result comes back through onRequestPermissionsResult,
        // which calls this method again.
        if (Permissions.checkPermissionForAccessCall(this)) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:+915550000000"));
            startActivity(callIntent);
        } else {
            Permissions.requestPermissionForAccessCall(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 4 is handled. A grant dials; a denial is not asked again.
        if (requestCode == Permissions.REQUEST_CODE_CALL) {
            // An empty grantResults array, which Android returns when the request is interrupted,
            // is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                makeCall();
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void serviceCallForSearchWholesaler(String searchedText) {
        showProgressBar(this);
        listOfWholesalerDetails = new LinkedList<>();
        final String url = getResources().getString(R.string.url);
        // Request a string response from the provided URL.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        WholesalerResponse wholesalerResponse;
                        try {
                            wholesalerResponse = new Gson().fromJson(response, WholesalerResponse.class);
                        } catch (JsonSyntaxException e) {
                            // A body that is not JSON, such as an error page, ends like a failed call.
                            closeProgressbar();
                            listIsEmpty();
                            return;
                        }
                        // Gson gives null for an empty body. In that case the grid and error panel
                        // keep their current visibility, and only the progress dialog is closed
                        // below.
                        if (wholesalerResponse != null) {
                            String status = wholesalerResponse.getStatus();
                            // The status is compared, ignoring case, with the R.string.success
                            // resource. Any other status shows the error panel.
                            if (status.equalsIgnoreCase(getString(R.string.success))) {
                                listOfWholesalerDetails = wholesalerResponse.getListOfWholesalerDetails();
                                if (listOfWholesalerDetails != null) {
                                    // A new adapter and layout manager are installed on each
                                    // successful search. A null or empty list shows the error
                                    // panel instead.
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeProgressbar();
                        listIsEmpty();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The retailer id is read from preferences under "id" whenever Volley builds the
                // body, and defaults to an empty string.
                String id = Preferences.loadStringValue(MyShopOrdersSelectWholesalerActivity.this, "id", "");
                Map<String, String> parameters = new HashMap<>();
                parameters.put("action", "search_wholesalers");
                parameters.put("retailer", id);
                // searchedText is captured by this anonymous request, so each request keeps the
                // code it was created with.
                parameters.put("code", searchedText);
                return parameters;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };
        // Each attempt may take 30000 ms, retried with Volley's default count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        requestQueue.add(stringRequest);
    }

    private void initializeAdapter() {
        MyShopOrdersSelectWholesalerAdapter adapter = new MyShopOrdersSelectWholesalerAdapter(this, listOfWholesalerDetails);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        rvWholesalerDetails.setLayoutManager(mLayoutManager);
        rvWholesalerDetails.setItemAnimator(new DefaultItemAnimator());
        rvWholesalerDetails.setAdapter(adapter);
    }

    private void listIsFull() {
        llError.setVisibility(View.GONE);
        rvWholesalerDetails.setVisibility(View.VISIBLE);
    }

    private void listIsEmpty() {
        llError.setVisibility(View.VISIBLE);
        rvWholesalerDetails.setVisibility(View.GONE);
    }

    /**
     * Both branches assign a new dialog. With no dialog yet, the else branch runs:
     * closeProgressbar does nothing and a dialog is created. With an existing dialog that is
     * showing, it is dismissed first. With one that is not showing, it is simply replaced.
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
     * Does nothing when no dialog has been created, so callbacks can call it unconditionally.
     */
    public void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
