/*
 * Lists the reviews posted for one design and opens a dialog for writing a new one. onCreate reads
 * the design id, wires the back arrow and the write button, sends a POST for the reviews and
 * registers this activity with AppController as the reviews context. The Volley response rebuilds
 * the review list and then shows either the RecyclerView or the error text. refreshReviews re-runs
 * the same request. Writing a review first goes through an audio permission check, and the
 * permission result callback opens the dialog.
 */
package com.dratador.damruretailer.Activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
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
import com.dratador.damruretailer.Adapters_Model_Class.ReviewsAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.ReviewsModel;
import com.dratador.damruretailer.Dialog.ReviewsDialog;
import com.dratador.damruretailer.InterFace.CustomItemClick;
import com.dratador.damruretailer.InterFace.RefreshReviewsCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.Permissions;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.application.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewsActivity extends AppCompatActivity implements View.OnClickListener, RefreshReviewsCallBack {

    private RelativeLayout relativeLayoutArrow;
    private TextView tvError, cardViewWriteReview;
    private RecyclerView recyclerView;
    /**
     * Replaced rather than cleared on every response, so the adapter built afterwards holds only
     * the latest reviews.
     */
    private ArrayList<ReviewsModel> reviewsModelArrayList = new ArrayList<>();
    private String designId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews);
        getDataFromIntent();
        initializeUi();
        initializeListeners();
        getReviewsData();
        // Hands this activity, which implements RefreshReviewsCallBack, to AppController as the
        // reviews context.
        AppController.getInstance().setReviewsActivityContext(this);
    }

    private void getDataFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if(bundle !=null && bundle.containsKey(getString(R.string.design_id))) {
            designId = bundle.getString(getString(R.string.design_id),"");
        }
        // Saved on every launch, so a missing extra writes an empty string under designid and
        // overwrites any id stored there before.
        Preferences.saveStringValue(ReviewsActivity.this,"designid",designId);
    }

    private void initializeUi() {
        tvError = findViewById(R.id.tvError);
        recyclerView = findViewById(R.id.recyclerview);
        cardViewWriteReview= findViewById(R.id.write_review);
        relativeLayoutArrow = findViewById(R.id.relative_arrow);
    }

    private void initializeListeners() {
        relativeLayoutArrow.setOnClickListener(this);
        cardViewWriteReview.setOnClickListener(this);
    }

    /**
     * Builds a JSON POST with the action name and the design id and sends it on a new Volley
     * queue; Volley delivers the callbacks on the main thread, where they change views directly.
     */
    private void getReviewsData() {
        String url = getResources().getString(R.string.url);
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("action", "getreviews_item_supplier");
            jsonData.put("design",designId);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonData, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    reviewsModelArrayList = new ArrayList<>();
                    try {
                        // Only a status exactly equal to success is parsed, case included; any
                        // other status shows the empty state.
                        if (jsonObject.getString("status").equals("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("reviews");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                // Each entry must carry retailer, days and reviews; getString
                                // throws JSONException when one is missing, and the catch below
                                // then hides the whole list, including entries already parsed.
                                String retailerName = jsonObject1.getString("retailer");
                                String time = jsonObject1.getString("days");
                                String text = jsonObject1.getString("reviews");
                                ReviewsModel reviewsModel = new ReviewsModel();

                                reviewsModel.setRetailerName(retailerName);
                                reviewsModel.setReviewtext(text);
                                reviewsModel.setReviewtime(time);

                                reviewsModelArrayList.add(reviewsModel);
                            }

                            if(reviewsModelArrayList !=null) {
                                if (reviewsModelArrayList.size() != 0) {
                                    // A fresh adapter and layout manager replace the old ones on
                                    // every successful load, for example after refreshReviews.
                                    listIsFull();
                                    initializeAdapter();
                                } else {
                                    listIsEmpty();
                                }
                            }
                            else {
                                listIsEmpty();
                            }

                        } else {
                            listIsEmpty();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listIsEmpty();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network or server errors show the empty state plus a long toast with the
                    // error's text.
                    listIsEmpty();
                    Toast.makeText(getApplicationContext(), "" + volleyError, Toast.LENGTH_LONG ).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    //api-key
                    params.put("x-api-key", "YOUR_API_KEY");
                    return params;
                }
            };

            RequestQueue queue = Volley.newRequestQueue(ReviewsActivity.this);
            // 30000 ms timeout per attempt; the backoff multiplier 1.0 keeps every retry at that
            // same timeout, up to Volley's default retry count.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
            queue.add(jsonObjReq);
        } catch (JSONException e) {
            e.printStackTrace();
            listIsEmpty();
        }
    }

    private void initializeAdapter() {

        // Item clicks get an empty callback, so tapping a review does nothing.
        final ReviewsAdapter adapter = new ReviewsAdapter(reviewsModelArrayList, ReviewsActivity.this, new CustomItemClick() {
            @Override
            public void onItemClick(View v, String position) {

            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(ReviewsActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
    }

    private void listIsFull() {
        tvError.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows tvError in place of the list; empty results, parse failures and network errors all end
     * here.
     */
    private void listIsEmpty() {
        tvError.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_arrow:
                finish();
                break;
            case R.id.write_review:

                // The review dialog opens at once only when the audio permission is already held;
                // otherwise a request is made and onRequestPermissionsResult takes over.
                if (Permissions.checkPermissionForAccessAudio(ReviewsActivity.this)) {
                    goToReview();
                } else {
                    Permissions.requestPermissionForAccessAudio(ReviewsActivity.this);
                }
                break;

        }
    }

    private void goToReview() {
        FragmentManager fm = getSupportFragmentManager();
        ReviewsDialog reviewsDialog = new ReviewsDialog();
        reviewsDialog.show(fm, "Reviews_activity");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Empty arrays mean the request was interrupted; returning here also keeps grantResults[0]
        // from going out of bounds.
        if (permissions.length == 0 || grantResults.length == 0 ) {
            return;
        }
        switch (requestCode) {
            case Permissions.REQUEST_CODE_AUDIO: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Both the granted and the denied outcome open the review dialog.
                    goToReview();
                }
                else {
                    goToReview();
                }
            }
            break;

            default:
                // Other request codes get the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void refreshReviews() {
        // Re-runs the fetch with the stored designId, rebuilding the list from scratch.
        getReviewsData();
    }
}
