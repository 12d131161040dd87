/*
 * Shows the retailer's wholesalers in a list, filters it as the user types, and lets the user add
 * a wholesaler by code or dial or open WhatsApp to a fixed number. onCreate binds the views,
 * attaches the listeners, then loads the full list by sending a search with empty text behind a
 * progress dialog. Each text change sends another search POST carrying the typed text. Each
 * response either fills the RecyclerView through a new adapter or switches to the error and
 * add-wholesaler panels. Adding posts the entered code and, when the status is success, reloads
 * the list; both requests go to the same URL resource and differ in the action parameter.
 */
package com.dratador.damruretailer.Fragment;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Permissions;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.adapter.RecentWholesalersListAdapter;
import com.dratador.damruretailer.application.AppController;
import com.dratador.damruretailer.model.response.wholesalerResponse.WholesalerDetails;
import com.dratador.damruretailer.model.response.wholesalerResponse.WholesalerResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the four tappable views and its own TextWatcher for
 * the search field.
 */
public class RecentWholesalersList extends AppCompatActivity implements View.OnClickListener,TextWatcher {

    /**
     * Set from the latest successful search response. It is replaced rather than merged each time
     * and handed to a new adapter.
     */
    private LinkedList<WholesalerDetails> listOfWholesalerDetails;
    private LinearLayout llError;
    private EditText etSearch;
    private ImageView ivBackArrow;
    private TextView tvMobileNumber;
    /**
     * One dialog reference shared by both requests: showProgressBar replaces it, and
     * closeProgressbar dismisses whatever it points to at that moment.
     */
    private Dialog progressDialog;
    private LinearLayout llAddWholesaler;
    private RelativeLayout rlAddWholesaler;
    private EditText etWholesalerCode;
    private TextView tvWhatsAppNumber;
    private RecyclerView rvWholesalerDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recent_wholesalers);

        // Order matters: the views must be found before listeners attach to them, and the load
        // started by prepareDetails has response handlers that touch those views.
        initializeUi();
        initializeListeners();
        prepareDetails();
    }

    private void initializeUi() {
        llError = findViewById(R.id.llError);
        etSearch = findViewById(R.id.etSearch);
        ivBackArrow = findViewById(R.id.ivBackArrow);
        tvMobileNumber = findViewById(R.id.tvMobileNumber);
        llAddWholesaler = findViewById(R.id.llAddWholesaler);
        rlAddWholesaler = findViewById(R.id.rlAddWholesaler);
        etWholesalerCode = findViewById(R.id.etWholesalerCode);
        tvWhatsAppNumber = findViewById(R.id.tvWhatsAppNumber);
        rvWholesalerDetails = findViewById(R.id.rvWholesalerDetails);
    }

    private void initializeListeners() {
        ivBackArrow.setOnClickListener(this);
        tvMobileNumber.setOnClickListener(this);
        rlAddWholesaler.setOnClickListener(this);
        tvWhatsAppNumber.setOnClickListener(this);
        etSearch.addTextChangedListener(this);
    }

    /**
     * Empty search text asks for the unfiltered list; this is also how the list is reloaded after
     * a wholesaler is added.
     */
    private void prepareDetails() {
        showProgressBar(RecentWholesalersList.this);
        serviceCallForSearchWholesaler("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivBackArrow:
                onBackPressed();
                break;
            case R.id.rlAddWholesaler:
                // Only an empty field is refused; a code of spaces counts as entered and is sent
                // as typed.
                if(!etWholesalerCode.getText().toString().isEmpty()){
                    prepareAddWholesaler();
                }else {
                    Toast.makeText(this, getString(R.string.please_enter_wholesaler_code), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvMobileNumber:
                makeCall();
                break;
            case R.id.tvWhatsAppNumber:
                // The link opens in whatever app handles ACTION_VIEW for it; unlike the phone
                // number, no permission is checked first.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=+915550100200" + ""));
                startActivity(intent);
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. When the helper reports the
     * permission missing, it is requested instead, and onRequestPermissionsResult calls this
     * method again once it is granted.
     */
    private void makeCall(){
        if(Permissions.checkPermissionForAccessCall(RecentWholesalersList.this)){
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + "+915550100200"));
            startActivity(intent);
        }else {
            Permissions.requestPermissionForAccessCall(RecentWholesalersList.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Other request codes are ignored. An empty grantResults array, as from a cancelled
        // request, is treated as a denial.
        if (requestCode == Permissions.REQUEST_CODE_CALL) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                makeCall();
            }else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the entered code under the "addwholesaler_retailer" action with the stored retailer
     * id, showing the progress dialog until a response or error arrives.
     */
    private void prepareAddWholesaler(){
        showProgressBar(RecentWholesalersList.this);
        String url = RecentWholesalersList.this.getResources().getString(R.string.url);
        final RequestQueue requestQueue= AppController.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The field is cleared before parsing, so it ends up empty whatever the outcome.
                etWholesalerCode.setText("");
                try {
                    // If the body is not JSON or lacks "status" or "message", the stack trace is
                    // printed and no toast appears, but the dialog is still closed after the
                    // catch.
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if(status.equalsIgnoreCase("success")) {
                        // prepareDetails opens a dialog while this request's dialog is still
                        // showing, so showProgressBar swaps them. The closeProgressbar call after
                        // the catch then dismisses the newly opened one.
                        prepareDetails();
                        Toast.makeText(RecentWholesalersList.this, message, Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(RecentWholesalersList.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                closeProgressbar();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeProgressbar();
                // A network error also switches to the empty-list panels, hiding any list that was
                // showing.
                listIsEmpty();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The retailer id comes from the stored "id" value, or an empty string if none is
                // saved. getParams runs when Volley builds the body, so the code is read at send
                // time, not at tap time.
                String retailer = Preferences.loadStringValue(RecentWholesalersList.this, "id", "");
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "addwholesaler_retailer");
                params.put("retailer", retailer);
                params.put("code", etWholesalerCode.getText().toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };

        // 30000 ms per attempt with Volley's default retry count. The multiplier of 1 adds the
        // current timeout on each retry, so a retry waits 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        requestQueue.add(stringRequest);
    }

    /**
     * Runs on first load and again on every text change. Responses can arrive in any order, and
     * the last one to arrive decides what is shown.
     */
    private void serviceCallForSearchWholesaler(final String searchText){
        String url = RecentWholesalersList.this.getResources().getString(R.string.url);
        final RequestQueue requestQueue= AppController.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // Gson returns null for an empty body. In that case the views are left as they
                // were and only the dialog is closed. A body that is not JSON is shown like an error.
                WholesalerResponse wholesalerResponse;
                try {
                    wholesalerResponse = gson.fromJson(response, WholesalerResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    closeProgressbar();
                    listIsEmpty();
                    return;
                }
                // The status is compared against the R.string.success text; any other value falls
                // through to the empty-list panels.
                if (wholesalerResponse != null) {
                    String status = wholesalerResponse.getStatus();
                    if (status.equalsIgnoreCase(getString(R.string.success))) {
                        listOfWholesalerDetails = wholesalerResponse.getListOfWholesalerDetails();
                        if (listOfWholesalerDetails != null) {
                            // A successful response with a missing or empty list shows the same
                            // panels as a failure.
                            if(listOfWholesalerDetails.size()!=0){
                                listIsFull();
                                // The panels are switched before the adapter is built, so the
                                // RecyclerView is already visible when it receives its data.
                                initializeAdapter();
                            }else {
                                listIsEmpty();
                            }
                        }else {
                            listIsEmpty();
                        }
                    }else {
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
                String retailerId = Preferences.loadStringValue(RecentWholesalersList.this, "id", "");
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "search_wholesalers");
                params.put("retailer", retailerId);
                // Carries the search text, which is "" on the first load and whenever the field is
                // emptied.
                params.put("code", searchText);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        requestQueue.add(stringRequest);
    }

    /**
     * Each call builds a fresh adapter, layout manager and animator around the current
     * listOfWholesalerDetails.
     */
    private void initializeAdapter(){
        RecentWholesalersListAdapter recentWholesalersListAdapter = new RecentWholesalersListAdapter(RecentWholesalersList.this, listOfWholesalerDetails);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RecentWholesalersList.this);
        rvWholesalerDetails.setLayoutManager(linearLayoutManager);
        rvWholesalerDetails.setItemAnimator(new DefaultItemAnimator());
        rvWholesalerDetails.setAdapter(recentWholesalersListAdapter);
    }

    /**
     * The error and add panels always appear together, so the add-wholesaler form can be reached
     * only while no wholesalers are listed.
     */
    private void listIsEmpty(){
        llError.setVisibility(View.VISIBLE);
        llAddWholesaler.setVisibility(View.VISIBLE);
        rvWholesalerDetails.setVisibility(View.GONE);
    }

    /**
     * Exact inverse of listIsEmpty: only the list stays visible.
     */
    private void listIsFull(){
        llError.setVisibility(View.GONE);
        llAddWholesaler.setVisibility(View.GONE);
        rvWholesalerDetails.setVisibility(View.VISIBLE);
    }

    /**
     * If no dialog exists or the current one is not showing, a new one is obtained. Otherwise the
     * showing one is dismissed first, so a second call does not leave the earlier dialog on screen
     * behind this reference.
     */
    public void showProgressBar(Context context) {
        if (progressDialog == null || progressDialog.isShowing() == false){
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }


    /**
     * The reference is kept after dismissing, so a later showProgressBar sees a non-null dialog
     * that is not showing and takes its first branch.
     */
    public void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Each keystroke sends a new search without a progress dialog. Deleting all the text sends ""
     * and reloads the full list.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        serviceCallForSearchWholesaler(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
