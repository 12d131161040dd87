/*
 * Shows the retailer's suppliers, fetched once by a form-encoded POST when the screen opens, and
 * lets the user filter them by name while typing. onCreate reads an optional user id extra, binds
 * views and listeners, then opens a progress dialog and sends the request. The success callback
 * stores the full list in listOfSupplierDetails, which is the source for every later search. Each
 * keystroke builds a new filtered list and hands it to the adapter. listIsFull and listIsEmpty
 * show either tvError or the RecyclerView and hide the other.
 */
package com.dratador.damruretailer.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.adapter.MySuppliersAdapter;
import com.dratador.damruretailer.model.response.mySuppliersResponse.MySuppliersResponse;
import com.dratador.damruretailer.model.response.mySuppliersResponse.SupplierDetails;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class MySuppliersActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {

    private EditText etSearch;
    private ImageView ivBackArrow;
    /**
     * Full list from the last successful response. It stays null until then, and onTextChanged
     * uses that null to skip filtering. Search results go into new lists, so this list is never
     * narrowed and clearing the search restores every supplier.
     */
    private LinkedList<SupplierDetails> listOfSupplierDetails;
    private RecyclerView rvSupplierDetails;
    /**
     * Filled from the extra keyed by R.string.user_id and left empty when the extra or the bundle
     * is missing.
     */
    private String userId = "";
    private TextView tvError;

    // Variables of Progress dialog to load Loading Screen
    private Dialog progressDialog;


    /**
     * Created by initializeAdapter on the first non-empty result. Later searches reuse it through
     * updateDetails instead of rebuilding the RecyclerView setup.
     */
    private MySuppliersAdapter mySuppliersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_suppliers);
        // Views must be bound before listeners are attached and before the request is sent,
        // because the listeners and the response callbacks dereference tvError, etSearch and the
        // RecyclerView.
        getDataFromIntent();
        initializeUi();
        initializeListeners();
        prepareDetails();
    }

    private void getDataFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey(getString(R.string.user_id))){
                userId = bundle.getString(getString(R.string.user_id));
            }
        }
    }

    private void initializeUi() {
        tvError = findViewById(R.id.tvError);
        etSearch = findViewById(R.id.etSearch);
        ivBackArrow = findViewById(R.id.ivBackArrow);
        rvSupplierDetails = findViewById(R.id.rvSupplierDetails);
    }

    private void initializeListeners() {
        ivBackArrow.setOnClickListener(this);
        etSearch.addTextChangedListener(this);
    }

    /**
     * The dialog is opened before the request so that both the success and error callbacks have a
     * dialog for closeProgressbar to dismiss.
     */
    private void prepareDetails() {
        // Loading Dialog
        showProgressBar(this);
        serviceCallToGetSuppliers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBackArrow:
                onBackPressed();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Filters on every keystroke with a case-insensitive substring match on the supplier name. For
     * example, typing "goo" keeps "Metro Goods" because both sides are lowercased before contains
     * is checked.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Nothing to filter until the suppliers have been loaded
        if (listOfSupplierDetails == null) {
            return;
        }

        String search = "";
        search = s.toString();
        LinkedList<SupplierDetails> list = new LinkedList<>();
        // An empty search box copies the whole list back in, so deleting the last character shows
        // every supplier again.
        if(!search.isEmpty()) {
            for (int i = 0; i < listOfSupplierDetails.size(); i++) {
                SupplierDetails supplierDetails = listOfSupplierDetails.get(i);
                if(supplierDetails.getName().toLowerCase().contains(
                        search.toLowerCase())){
                    list.add(supplierDetails);
                }
            }
        }else{
            list.addAll(listOfSupplierDetails);
        }
        // When nothing matches, tvError replaces the list. The adapter keeps its previous rows,
        // and they reappear on the next non-empty result.
        if(list.size() != 0){
            listIsFull();
            if(mySuppliersAdapter != null) {
                mySuppliersAdapter.updateDetails(list);
            }else{
                initializeAdapter(list);
            }
        }else{
            listIsEmpty();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Sends a POST whose form body comes from getParams. The response is parsed with Gson, and the
     * adapter and visibility are updated only when the status matches R.string.success. The
     * progress dialog is dismissed on every path: after parsing on success, or first thing in the
     * error callback.
     */
    public void serviceCallToGetSuppliers() {
        String url = getResources().getString(R.string.url);

        StringRequest request = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        if(response != null){
                            MySuppliersResponse mySuppliersResponse = null;
                            try {
                                mySuppliersResponse = new Gson().fromJson(response, MySuppliersResponse.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            // The status is compared to R.string.success ignoring case. Any other
                            // status, an empty body or one that is not JSON changes no visibility;
                            // only the dialog is closed.
                            if(mySuppliersResponse != null && getString(R.string.success).equalsIgnoreCase(mySuppliersResponse.getStatus())){
                                // Replaces the stored full list, so any search typed before the
                                // response arrived applies to this data only from the next
                                // keystroke.
                                listOfSupplierDetails = mySuppliersResponse.getListOfSupplierDetails();
                                // A missing list and an empty list are handled alike: both show
                                // tvError.
                                if(listOfSupplierDetails != null){
                                    if(listOfSupplierDetails.size() != 0){
                                        listIsFull();
                                        initializeAdapter(listOfSupplierDetails);
                                    }else{
                                        listIsEmpty();
                                    }
                                }else{
                                    listIsEmpty();
                                }
                            }
                        }
                        // Close Progress Dialog
                        closeProgressbar();
                    }
                }, new Response.ErrorListener() {
                    // The dialog is closed before the toast is chosen. In Volley,
                    // NoConnectionError is a subclass of NetworkError, so no-connection failures
                    // reach the first branch. A plain VolleyError matches no branch and shows no
                    // toast.
                    public void onErrorResponse(VolleyError error) {
                        closeProgressbar();
                        if (error instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(), "Cannot connect to Internet", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(), "The server could not be found", Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(), "Cannot connect to Internet", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "Parsing error", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), "Cannot connect to Internet", Toast.LENGTH_LONG).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(getApplicationContext(), "Connection TimeOut", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String id = Preferences.loadStringValue(getApplicationContext(), "id", "");
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "getsuplist_retailer_new");
                map.put("retailer", id);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("x-api-key", "CODEX@123");
                return headers;
            }
        };

        // A new request queue is created for each call rather than shared across the activity.
        RequestQueue queue = Volley.newRequestQueue(this);
        // The first attempt may wait 30000 ms before timing out. Volley's default retry count and
        // backoff multiplier apply after that.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Builds a new adapter, layout manager and item animator each time and attaches them,
     * replacing whatever the RecyclerView held.
     */
    private void initializeAdapter(LinkedList<SupplierDetails> listOfSupplierDetails) {
        mySuppliersAdapter = new MySuppliersAdapter(this, listOfSupplierDetails);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvSupplierDetails.setLayoutManager(mLayoutManager);
        rvSupplierDetails.setItemAnimator(new DefaultItemAnimator());
        rvSupplierDetails.setAdapter(mySuppliersAdapter);
    }

    private void listIsFull() {
        tvError.setVisibility(View.GONE);
        rvSupplierDetails.setVisibility(View.VISIBLE);
    }

    private void listIsEmpty() {
        tvError.setVisibility(View.VISIBLE);
        rvSupplierDetails.setVisibility(View.GONE);
    }

    /**
     * Every branch ends with a new dialog from DialogUtils. If the current dialog is null or
     * showing, it is dismissed first (a no-op for null). If it exists but is hidden, it is simply
     * replaced.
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
     * Dismisses the dialog but keeps the reference, so a later showProgressBar sees a non-null,
     * non-showing dialog and takes its first branch.
     */
    public void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
