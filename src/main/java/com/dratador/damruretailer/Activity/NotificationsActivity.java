/*
 * Shows the user's notifications, fetched by a JSON POST when the screen opens, and clears them
 * all with a second JSON POST. Both requests send an action name and the user id stored in
 * Preferences under "id", plus a fixed API key header. Each request opens a progress dialog
 * beforehand and dismisses it in both its success and error callbacks. listIsFull and listIsEmpty
 * switch tvError, the Clear All button and the list together, so Clear All appears only while
 * notifications are shown.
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
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.adapter.NotificationAdapter;
import com.dratador.damruretailer.model.response.notificationResponse.NotificationDetails;
import com.dratador.damruretailer.model.response.notificationResponse.NotificationResponse;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

public class NotificationsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBackArrow;
    private TextView tvClearAll, tvError;
    private RecyclerView rvNotificationsDetails;
    /**
     * Notifications from the last successful fetch. initializeAdapter reads this field directly,
     * so it must be assigned before the adapter is built.
     */
    private LinkedList<NotificationDetails> listOfNotificationsDetails;

    // Variables of Progress dialog to load Loading Screen
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notifications);
        initializeUi();
        initializeListeners();
        prepareDetails();
    }

    private void initializeUi() {
        tvError = findViewById(R.id.tvError);
        tvClearAll = findViewById(R.id.tvClearAll);
        ivBackArrow = findViewById(R.id.ivBackArrow);
        rvNotificationsDetails = findViewById(R.id.rvNotificationsDetails);
    }

    private void initializeListeners() {
        tvClearAll.setOnClickListener(this);
        ivBackArrow.setOnClickListener(this);
    }

    /**
     * Opens the dialog before sending, so the callbacks that close it always have one to dismiss.
     */
    private void prepareDetails() {
        showProgressBar(NotificationsActivity.this);
        serviceCallToGetNotifications();
    }

    /**
     * Unlike a form request, the parameters travel as a JSON object body built with org.json.
     */
    private void serviceCallToGetNotifications() {
        String url = getResources().getString(R.string.url);
        String id = Preferences.loadStringValue(NotificationsActivity.this, "id", "");
        JSONObject jsonObject = new JSONObject();
        // The try block covers building the JSON body and the request. If anything there throws,
        // no callback will ever run, so the catch dismisses the dialog itself.
        try {
            jsonObject.put("action", "getnotifications");
            jsonObject.put("userid", id);

            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    url,
                    jsonObject,
                    new Response.Listener<JSONObject>() {
                        public void onResponse(JSONObject response) {
                            // The JSONObject is turned back into a string so that Gson can map it
                            // onto NotificationResponse.
                            String result = response.toString();
                            NotificationResponse notificationResponse = new Gson().fromJson(result, NotificationResponse.class);
                            if(notificationResponse != null){
                                // Only a status matching R.string.success, compared ignoring case,
                                // changes the views. Any other status leaves them as they were and
                                // only closes the dialog.
                                if(notificationResponse.getStatus().equalsIgnoreCase(getString(R.string.success))){
                                    listOfNotificationsDetails = notificationResponse.getListOfNotificationDetails();
                                    if(listOfNotificationsDetails != null){
                                        if(listOfNotificationsDetails.size() != 0){
                                            listIsFull();
                                            initializeAdapter();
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
                        // Failures only dismiss the dialog. No message is shown and the views stay
                        // unchanged.
                        public void onErrorResponse(VolleyError volleyError) {
                            // If any error occurred, close Progress Dialog
                            closeProgressbar();
                        }
                    }) {
                @Override
                public Map<String,String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("x-api-key", "CODEX@123");
                    return headers;
                }
            };

            RequestQueue queue = Volley.newRequestQueue(this);
            // The first attempt may wait 30000 ms before timing out, with Volley's default retry
            // count and backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            // If any error occurred, close Progress Dialog
            closeProgressbar();
        }
    }

    /**
     * A new adapter is built over the current field value each time and attached with a fresh
     * linear layout manager.
     */
    private void initializeAdapter() {
        NotificationAdapter notificationAdapter = new NotificationAdapter(this, listOfNotificationsDetails);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(NotificationsActivity.this);
        rvNotificationsDetails.setLayoutManager(mLayoutManager);
        rvNotificationsDetails.setItemAnimator(new DefaultItemAnimator());
        rvNotificationsDetails.setAdapter(notificationAdapter);
    }

    /**
     * Hides Clear All along with the list, so an empty screen offers nothing to clear.
     */
    private void listIsEmpty() {
        tvError.setVisibility(View.VISIBLE);
        tvClearAll.setVisibility(View.GONE);
        rvNotificationsDetails.setVisibility(View.GONE);
    }

    private void listIsFull() {
        tvError.setVisibility(View.GONE);
        tvClearAll.setVisibility(View.VISIBLE);
        rvNotificationsDetails.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBackArrow:
                onBackPressed();
                break;
            // The dialog opened here is closed by whichever callback of the clear-all request
            // runs.
            case R.id.tvClearAll:
                showProgressBar(NotificationsActivity.this);
                serviceCallForClearAllNotifications();
                break;
        }
    }

    /**
     * Any successful response switches the screen to its empty state, whatever the body contains.
     * listOfNotificationsDetails itself is not cleared.
     */
    private void serviceCallForClearAllNotifications() {
        String url = getResources().getString(R.string.url);
        String id = Preferences.loadStringValue(NotificationsActivity.this, "id", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "clearall_notifications");
            jsonObject.put("userid", id);

            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    url,
                    jsonObject,
                    new Response.Listener<JSONObject>() {
                        public void onResponse(JSONObject response) {
                            listIsEmpty();
                            // Close Progress Dialog
                            closeProgressbar();
                        }
                    }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError volleyError) {
                    // If any error occurred, close Progress Dialog
                    closeProgressbar();
                }
            }) {
                @Override
                public Map<String,String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("x-api-key", "CODEX@123");
                    return headers;
                }
            };

            // This request keeps Volley's default retry policy, unlike the 30000 ms policy set on
            // the fetch.
            Volley.newRequestQueue(this).add(request);
        } catch (Exception e) {
            e.printStackTrace();
            // If any error occurred, close Progress Dialog
            closeProgressbar();
        }
    }

    /**
     * Every branch ends with a new dialog. If the current dialog is null or showing, it is
     * dismissed first. If it exists but is hidden, it is simply replaced.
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
     * Keeps the reference after dismissing, so the next showProgressBar takes its first branch.
     */
    public void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
