/*
 * Shows a retailer's reward-point balance and list of past reward requests, and lets them file a
 * new claim. On creation, prepareDetails starts a shimmer placeholder and sends two POSTs to the
 * same server URL: a form-encoded one for the balance and a JSON one for the request list. Both
 * send the user id stored under "id" in preferences. The balance reply fills tvRewardedPoints and
 * hides the shimmer, and the list reply shows either the RecyclerView or tvError. A successful
 * claim from the redeem dialog closes it and reruns prepareDetails, so both the balance and the
 * list refresh.
 */
package com.dratador.damruretailer.More;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dratador.damruretailer.Adapters_Model_Class.RewardPoints.RewardPointAdapter;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.model.response.myRewardPointsRequestsResponse.MyRewardPointsRequestsResponse;
import com.dratador.damruretailer.model.response.myRewardPointsRequestsResponse.RewardPointDetails;
import com.dratador.damruretailer.model.response.rewardsPointsResponse.RewardsPointsResponse;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardPoint extends AppCompatActivity implements View.OnClickListener {
private TextView tvError, tvRedeem, tvRewardedPoints;
    private ImageView ivBackArrow;
    private ShimmerFrameLayout shimmerViewContainer;
    private RecyclerView rvMyRewardPointsDetails;
    /**
     * Holds the list from the last successful request-list reply; initializeAdapter reads it, so
     * it must be assigned before that call.
     */
    private LinkedList<RewardPointDetails> listOfRewardPointDetails;
    /**
     * Kept in a field so the claim reply callback can dismiss the dialog opened by
     * claimAlertDialog; each redeem tap replaces it with a new one.
     */
    private AlertDialog dialog;
    /**
     * Shared by showProgressBar and closeProgressbar; only one progress dialog is tracked at a
     * time.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_point_activity);
        // initializeUi must run before initializeListeners and prepareDetails, because both use
        // the views it looks up and would otherwise meet null fields.
        initializeUi();
        initializeListeners();
        prepareDetails();
    }

    private void initializeUi() {
        tvError = findViewById(R.id.tvError);
        tvRedeem = findViewById(R.id.tvRedeem);
        ivBackArrow = findViewById(R.id.ivBackArrow);
        tvRewardedPoints = findViewById(R.id.tvRewardedPoints);
        shimmerViewContainer = findViewById(R.id.shimmerViewContainer);
        rvMyRewardPointsDetails = findViewById(R.id.rvMyRewardPointsDetails);
    }

    private void initializeListeners() {
        tvRedeem.setOnClickListener(this);
        ivBackArrow.setOnClickListener(this);
    }

    /**
     * The balance request is queued on the calling thread, while the request-list one is built on
     * a new thread. Volley delivers callbacks on the main thread, so the view changes made in them
     * happen there. Only the balance callbacks stop the shimmer.
     */
    private void prepareDetails() {
        shimmerViewContainer.startShimmerAnimation();
        serviceCallToGetRewardPoints();
        new Thread(new Runnable() {
            @Override
            public void run() {
                serviceCallToGetRewardRequests();
            }
        }).start();
    }

    // serviceCall to get Reward Points
    public void serviceCallToGetRewardPoints() {
        // Form parameters come from getParams, and the JSON reply is mapped by Gson to
        // RewardsPointsResponse. A status equal to the success string, ignoring case, puts the
        // reward amount text into tvRewardedPoints; any other status shows a retry toast. A
        // network error shows a toast with the error text.
        final String mainUrl = getResources().getString(R.string.url);
        final String Userid = Preferences.loadStringValue(RewardPoint.this, "id", "");
        // A new request queue is created on each call, here from the application context rather
        // than the activity.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest postRequest = new StringRequest(Request.Method.POST, mainUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Gson gsonResponse = new Gson();
                            RewardsPointsResponse rewardsPointsResponse = gsonResponse.fromJson(response, RewardsPointsResponse.class);
                            if (rewardsPointsResponse != null) {
                                String status = rewardsPointsResponse.getStatus();
                                if (status.equalsIgnoreCase(getString(R.string.success))) {
                                    String rewardAmount = rewardsPointsResponse.getRewardAmount();
                                    tvRewardedPoints.setText(rewardAmount);
                                }
                                else {
                                    Toast.makeText(RewardPoint.this, getString(R.string.please_try_after_some_time), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Runs after the status branch, so the placeholder is removed on both
                        // success and non-success statuses, and also when the reply is null.
                        shimmerViewContainer.stopShimmerAnimation();
                        shimmerViewContainer.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        shimmerViewContainer.stopShimmerAnimation();
                        shimmerViewContainer.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "error" + error.toString(), Toast.LENGTH_SHORT).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("action", "getrewards_retailer");
                // If no id has been stored, an empty string is sent, since that is the default
                // passed to loadStringValue.
                params.put("retailer", Userid);
                //returning parameters
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };
        // Each attempt may take up to 30000 ms; the retry count and backoff multiplier stay at
        // Volley's defaults.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }

    // serviceCall to get Reward Requests
    private void serviceCallToGetRewardRequests() {
        // Sends a JSON body and maps the reply to MyRewardPointsRequestsResponse. The list is
        // shown only for a success status with a non-null, non-empty list. A null list, an empty
        // list, another status, a network error or a failure while building the body all show
        // tvError instead. Example: a success reply with three entries calls listIsVisible, then
        // initializeAdapter with those three.
        final String mainUrl = getResources().getString(R.string.url);
        final String Userid = Preferences.loadStringValue(RewardPoint.this, "id", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getrewardrequests_retailer");
            jsonObject.put("retailer", Userid);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, mainUrl, jsonObject, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The JSONObject is turned back into text so that Gson can map it onto
                            // the model class.
                            String rewardPointsRequestsResponse = response.toString();
                            Gson gson = new Gson();
                            MyRewardPointsRequestsResponse myRewardPointsRequestsResponse = gson.fromJson(rewardPointsRequestsResponse, MyRewardPointsRequestsResponse.class);
                            // If Gson yields null, neither listIsVisible nor listIsEmpty runs, so
                            // the views keep their current visibility.
                            if (myRewardPointsRequestsResponse != null) {
                                String status = myRewardPointsRequestsResponse.getStatus();
                                if (status.equalsIgnoreCase(getString(R.string.success))) {
                                    listOfRewardPointDetails = myRewardPointsRequestsResponse.getListOfRewardPointDetails();
                                    if (listOfRewardPointDetails != null) {
                                        if (listOfRewardPointDetails.size() != 0) {
                                            listIsVisible();
                                            // call initializeAdapter()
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
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            listIsEmpty();
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<String, String>();
                            headers.put("x-api-key", "YOUR_API_KEY");
                            return headers;
                        }
                    };
            RequestQueue requestQueue = Volley.newRequestQueue(RewardPoint.this);
            requestQueue.add(jsonObjectRequest);
        } catch (JSONException exception) {
            exception.printStackTrace();
            // A failure while building the body means no request is queued, so the empty state is
            // shown at once.
            listIsEmpty();
        }
    }

    // initializeAdapter
    private void initializeAdapter() {
        // A new adapter and layout manager are created on each call and replace any earlier ones.
        // A refresh after a claim therefore shows only the newly fetched list.
        RewardPointAdapter adapter = new RewardPointAdapter(RewardPoint.this, listOfRewardPointDetails);
        LinearLayoutManager layoutManager = new LinearLayoutManager(RewardPoint.this);
        rvMyRewardPointsDetails.setLayoutManager(layoutManager);
        rvMyRewardPointsDetails.setItemAnimator(new DefaultItemAnimator());
        rvMyRewardPointsDetails.setAdapter(adapter);
    }

    // list is visible
    private void listIsVisible() {
        // tvError and the list are kept mutually exclusive: this helper and listIsEmpty each show
        // one and hide the other.
        tvError.setVisibility(View.GONE);
        rvMyRewardPointsDetails.setVisibility(View.VISIBLE);
    }

    // list is empty
    private void listIsEmpty() {
        tvError.setVisibility(View.VISIBLE);
        rvMyRewardPointsDetails.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the redeem text and the back arrow are registered with this listener, in
        // initializeListeners.
        switch (v.getId()) {
            case R.id.tvRedeem:
                // call to claim Dialog
                claimAlertDialog();
                break;
            case R.id.ivBackArrow:
                onBackPressed();
                break;
            default:
        }
    }

    private void claimAlertDialog() {
        // Inflates the claim layout into a new AlertDialog on each call and stores it in dialog.
        // Submit only checks that the field is non-empty; the text is passed on as typed, with no
        // numeric check here. When there is input, the progress dialog is shown before the request
        // is sent, so the callbacks' closeProgressbar has something to dismiss.
        final AlertDialog.Builder builder = new AlertDialog.Builder(RewardPoint.this);
        // get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(RewardPoint.this);
        // inflate and adding layout
        View view = inflater.inflate(R.layout.layout_claim, null);
        ImageView ivClose = view.findViewById(R.id.ivClose);
        TextView tvSubmit = view.findViewById(R.id.tvSubmit);
        final EditText etEnteredPoints = view.findViewById(R.id.etEnteredPoints);
        builder.setView(view);
        dialog = builder.create();
        dialog.show();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read when submit is tapped, not when the dialog opens.
                String userId = Preferences.loadStringValue(RewardPoint.this, "id", "");
                String enteredPoints = etEnteredPoints.getText().toString();
                if (!enteredPoints.isEmpty()) {
                    showProgressBar(RewardPoint.this);
                    serviceCallToClaimRewardPoints(userId, enteredPoints);
                }
                else {
                    Toast.makeText(RewardPoint.this, "Please enter reward points to send", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // claim reward as request
    private void serviceCallToClaimRewardPoints(String userId, String enteredPoints) {
        // Posts action claimrewards_retailer with the user id under "userid", not "retailer" as in
        // the two loads, and the points as a string. The reply must carry both status and message:
        // a missing key makes getString throw, and the exception is printed with the dialog left
        // open. closeProgressbar runs after the branch for null and non-null replies, on a network
        // error, and when building the body fails.
        final String mainUrl = getResources().getString(R.string.url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "claimrewards_retailer");
            jsonObject.put("userid", userId);
            jsonObject.put("rewardpoints", enteredPoints);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, mainUrl, jsonObject, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null) {
                                try {
                                    String status = response.getString("status");
                                    String message = response.getString("message");
                                    if (status.equalsIgnoreCase(getString(R.string.success))) {
                                        // On success the claim dialog closes, the shimmer is made
                                        // visible again and both loads rerun to refresh the balance
                                        // and the list.
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        // The first balance load set the shimmer to GONE, so it is
                                        // made visible again; startShimmerAnimation in
                                        // prepareDetails would otherwise animate a hidden view.
                                        shimmerViewContainer.setVisibility(View.VISIBLE);
                                        // path to prepare details
                                        prepareDetails();
                                    } else {
                                        // The claim dialog stays open so the points can be
                                        // corrected and sent again.
                                        Toast.makeText(RewardPoint.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception exception) {
                                    // Any exception from parsing or from the refresh is swallowed
                                    // here, and the progress dialog is still closed below.
                                    exception.printStackTrace();
                                }
                            }
                            closeProgressbar();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            closeProgressbar();
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<String, String>();
                            headers.put("x-api-key", "YOUR_API_KEY");
                            return headers;
                        }
                    };
            RequestQueue requestQueue = Volley.newRequestQueue(RewardPoint.this);
            requestQueue.add(jsonObjectRequest);
        } catch (JSONException exception) {
            exception.printStackTrace();
            closeProgressbar();
        }
    }

    // show progress for all actions
    public void showProgressBar(Context context) {
        // If a dialog is already showing, it is dismissed before the reference is replaced, so no
        // visible spinner is left without a reference. In both branches a fresh dialog comes from
        // DialogUtils.
        if (progressDialog == null || progressDialog.isShowing() == false) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }

    // close progress for all actions
    public void closeProgressbar() {
        // Does nothing before the first showProgressBar call; the reference is kept after
        // dismissing, and showProgressBar replaces it on its next call.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
