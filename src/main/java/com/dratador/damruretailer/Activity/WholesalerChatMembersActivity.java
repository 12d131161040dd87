/*
 * Loads and lists the wholesalers that the saved retailer can chat with. onCreate binds the views
 * and the back arrow, then posts one JSON request that carries the retailer id from Preferences.
 * The response is parsed with Gson into ChatMembersResponse. A successful, non-empty list is shown
 * in the RecyclerView through WholesalerChatMembersAdapter, and any other parsed result shows the
 * error text instead. A progress dialog is opened before the request and dismissed on response, on
 * error and on a thrown exception, and close() from CloseCallBack ends the activity.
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dratador.damruretailer.Adapters_Model_Class.chatMembersResponse.ChatMembersResponse;
import com.dratador.damruretailer.Adapters_Model_Class.chatMembersResponse.Wholesaler;
import com.dratador.damruretailer.InterFace.CloseCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.adapter.WholesalerChatMembersAdapter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

public class WholesalerChatMembersActivity extends AppCompatActivity implements View.OnClickListener, CloseCallBack {

    private ImageView ivBackArrow;
    private RecyclerView rvWholesalerChatMembers;
    /**
     * Replaced on each successful response; the adapter receives this same list reference.
     */
    private LinkedList<Wholesaler> listOfWholesalerDetails;
    /**
     * Created by showProgressBar and dismissed by closeProgressbar.
     */
    private Dialog progressDialog;
    private TextView tvError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wholesaler_chat_members);
        initializeUi();
        initializeListeners();
        // Must run after initializeUi, because the response callbacks toggle tvError and the
        // RecyclerView.
        serviceCallToGetWholeSaleMembers();
    }

    private void initializeUi() {
        tvError = (TextView) findViewById(R.id.tvError);
        ivBackArrow = (ImageView) findViewById(R.id.ivBackArrow);
        rvWholesalerChatMembers = (RecyclerView) findViewById(R.id.rvWholesalerChatMembers);
    }

    private void initializeListeners() {
        ivBackArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBackArrow:
                onBackPressed();
                break;
        }
    }

    private void serviceCallToGetWholeSaleMembers() {
        final String url = getResources().getString(R.string.url);
        showProgressBar(this);
        // Retailer id saved under the "id" key, with a default used when none was stored.
        String retailerId = Preferences.loadStringValue(this, "id", "");
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("action", "search_wholesalers");
            postParams.put("retailer", retailerId);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, postParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            // The JSONObject is turned back into text so Gson can map it onto the
                            // model classes.
                            String jsonResponse = response.toString();

                            Gson gson = new Gson();
                            ChatMembersResponse chatMembersResponse = gson.fromJson(jsonResponse, ChatMembersResponse.class);
                            if (chatMembersResponse != null) {
                                // The status is compared case-insensitively with the success
                                // string resource; any other status leads to the error view.
                                if (chatMembersResponse.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                                    listOfWholesalerDetails = chatMembersResponse.getWholesalers();
                                    if (listOfWholesalerDetails != null) {
                                        // An empty list and a missing list both end in
                                        // listIsEmpty, so the adapter is built only when at least
                                        // one wholesaler came back.
                                        if (listOfWholesalerDetails.size() == 0) {
                                            listIsEmpty();
                                        } else {
                                            listIsFull();
                                            initializeAdapter();
                                        }
                                    } else {
                                        listIsEmpty();
                                    }

                                } else {
                                    listIsEmpty();
                                }

                            }
                            // Runs after the views are switched, and also when Gson returns null,
                            // so the dialog does not stay up.
                            closeProgressbar();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server failure only the dialog is closed; the list and error
                    // views keep their current state.
                    closeProgressbar();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }
            };
            // A new queue is created on each call to this method.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // The initial timeout is 30000 ms with the default retry count, and a backoff
            // multiplier of 1.0 keeps each retry at 30 s instead of growing.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            // Catches a failure while building the JSON body or queuing the request, and closes
            // the dialog that was already shown.
            e.printStackTrace();
            closeProgressbar();
        }

    }

    /**
     * Each call builds a fresh layout manager and adapter over the current
     * listOfWholesalerDetails.
     */
    private void initializeAdapter() {
        WholesalerChatMembersAdapter mAdapter = new WholesalerChatMembersAdapter(this, listOfWholesalerDetails);
        LinearLayoutManager chatLayoutManager = new LinearLayoutManager(this);
        rvWholesalerChatMembers.setLayoutManager(chatLayoutManager);
        rvWholesalerChatMembers.setItemAnimator(new DefaultItemAnimator());
        rvWholesalerChatMembers.setAdapter(mAdapter);

    }

    /**
     * Shows the error text and removes the list from layout; listIsFull does the reverse.
     */
    private void listIsEmpty() {
        tvError.setVisibility(View.VISIBLE);
        rvWholesalerChatMembers.setVisibility(View.GONE);
    }

    private void listIsFull() {
        tvError.setVisibility(View.GONE);
        rvWholesalerChatMembers.setVisibility(View.VISIBLE);
    }

    /**
     * On the first call progressDialog is null, so the else branch runs: closeProgressbar does
     * nothing and a new dialog is created. A dialog that exists but is not showing is replaced
     * directly, and a showing one is dismissed first.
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

    public void closeProgressbar() {
        // Does nothing when no dialog has been created yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void close() {
        finish();
    }
}
