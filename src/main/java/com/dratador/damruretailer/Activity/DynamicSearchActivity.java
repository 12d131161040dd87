/*
 * Runs a live search for a retailer as the user types. Each edit of three or more characters, or a
 * tap on the search icon with that many, posts a JSON request carrying the text and the stored
 * retailer id. Shorter or empty text restores the logo and hint without sending anything. A reply
 * is used only if its text still matches the box. Its four arrays are flattened, in the order
 * wholesalers, designs, suppliers, qualities, into one list of WholesalerHomeModel items tagged as
 * supplier or design. A new adapter then shows them, or the error text appears if nothing came
 * back. Design entries are also handed to AppController.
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dratador.damruretailer.Adapters_Model_Class.WholesalerHome.WholesalerHomeModel;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.adapter.DynamicSearchAdapter;
import com.dratador.damruretailer.application.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and TextWatcher; both roles are registered in
 * initializeListeners.
 */
public class DynamicSearchActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {

    private ImageView ivBackArrow;
    private ImageView ivSearch;
    private ImageView ivLogo;
    private TextView tvHint;
    private TextView tvError;
    private EditText etSearch;
    private RecyclerView rvSearchDetails;

    /**
     * Rebuilt from scratch on each accepted reply and passed to the adapter that initializeAdapter
     * creates.
     */
    private List<WholesalerHomeModel> listOfData;

    /*LIST FOR SHOW DESIGNS*/
    private ArrayList<WholesalerHomeModel> listOfDesigns;

    /**
     * Dismissed by closeProgressbar when building the request body fails.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dynamic_search);

        initializeUi();

        initializeListeners();
    }

    /**
     * method to initialize UI
     */
    private void initializeUi() {
        ivLogo = findViewById(R.id.ivLogo);

        tvHint = findViewById(R.id.tvHint);
        tvError = findViewById(R.id.tvError);

        etSearch = findViewById(R.id.etSearch);

        ivSearch = findViewById(R.id.ivSearch);
        ivBackArrow = findViewById(R.id.ivBackArrow);

        rvSearchDetails = findViewById(R.id.rvSearchDetails);
    }

    /**
     * method to initialize listeners
     */
    private void initializeListeners() {
        ivSearch.setOnClickListener(this);
        ivBackArrow.setOnClickListener(this);

        // Only onTextChanged does work, and it runs on every change to the text.
        etSearch.addTextChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the search icon and the back arrow are registered with this listener.
        switch (view.getId()) {
            case R.id.ivSearch:
                String searchText = etSearch.getText().toString();
                // The same three-character minimum as typing, so a tap on shorter text does
                // nothing.
                if (searchText.length() >= 3) {
                    serviceCallForDynamicSearch(searchText);
                }
                break;
            case R.id.ivBackArrow:
                onBackPressed();
                break;
        }
    }

    /**
     * method to call service call for dynamic search
     *
     * @param searchText text entered by the user
     */
    private void serviceCallForDynamicSearch(String searchText) {
        // The retailer id saved in Preferences under "id"; it is sent as the "retailer" field of
        // the body.
        String retailerId = Preferences.loadStringValue(DynamicSearchActivity.this, "id", "");
        String url = getResources().getString(R.string.url);
        JSONObject jsonObjectParam = new JSONObject();
        try {
            // A JSONException from these puts skips the request entirely and is handled in the
            // outer catch.
            jsonObjectParam.put("action", "dynamicfilters_retailer");
            jsonObjectParam.put("retailer", retailerId);
            jsonObjectParam.put("searchtext", searchText);

            // Volley sends jsonObjectParam as the JSON body of the POST and parses the reply into
            // a JSONObject before onResponse runs.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    url,
                    jsonObjectParam,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // A late reply to text no longer in the search box is dropped.
                            if (!searchText.equals(etSearch.getText().toString())) {
                                return;
                            }
                            // Both lists are new objects, so items from an earlier reply never mix
                            // with this one.
                            listOfData = new ArrayList<>();
                            listOfDesigns = new ArrayList<>();

                            try {
                                String responseString = response.toString();
                                // The reply is parsed again from its text, so the reads below work
                                // on a separate copy.
                                JSONObject jsonObjectResponse = new JSONObject(responseString);
                                // Trimmed and compared without regard to case, so " Success "
                                // counts as success. A missing "status" key throws, and the whole
                                // reply is skipped.
                                String status = jsonObjectResponse.getString("status").trim();

                                if (status.equalsIgnoreCase("success")) {
                                    // On success the start-screen logo and hint are hidden before
                                    // any rows are parsed.
                                    ivLogo.setVisibility(View.GONE);
                                    tvHint.setVisibility(View.GONE);

                                    // Each array is optional; a missing key simply contributes no
                                    // rows.
                                    if (jsonObjectResponse.has("wholesalers")) {
                                        JSONArray jsonArrayWholesalers = jsonObjectResponse.getJSONArray("wholesalers");
                                        for (int i = 0; i < jsonArrayWholesalers.length(); i++) {
                                            JSONObject jsonObjectWholeSalers = jsonArrayWholesalers.getJSONObject(i);

                                            // getString throws on any missing field. That abandons
                                            // the whole reply in the catch below, leaving the
                                            // views as onTextChanged last set them.
                                            String id = jsonObjectWholeSalers.getString("id");
                                            String name = jsonObjectWholeSalers.getString("name");
                                            String groups = jsonObjectWholeSalers.getString("contactperson");
                                            String phone = jsonObjectWholeSalers.getString("phone");
                                            String image = jsonObjectWholeSalers.getString("image");
                                            String supplierId = jsonObjectWholeSalers.getString("supplierid");

                                            WholesalerHomeModel wholesalerHomeModel = new WholesalerHomeModel();

                                            wholesalerHomeModel.setId(id);
                                            wholesalerHomeModel.setName(name);
                                            wholesalerHomeModel.setSupplierId(supplierId);
                                            wholesalerHomeModel.setContactperson(groups);
                                            wholesalerHomeModel.setPhone(phone);
                                            wholesalerHomeModel.setImage_whole(image);
                                            // Wholesaler rows carry the supplier type string, the
                                            // same tag as rows from the suppliers array.
                                            wholesalerHomeModel.setType(getString(R.string.supplier));

                                            listOfData.add(wholesalerHomeModel);
                                        }
                                    }

                                    // Designs carry catalogue fields that supplier rows lack:
                                    // category, subcategory, quality, supplier, set size, cost and
                                    // rating.
                                    if (jsonObjectResponse.has("designs")) {
                                        JSONArray jsonArrayDesigns = jsonObjectResponse.getJSONArray("designs");
                                        for (int i = 0; i < jsonArrayDesigns.length(); i++) {
                                            JSONObject jsonObjectDesigns = jsonArrayDesigns.getJSONObject(i);

                                            String id = jsonObjectDesigns.getString("id");
                                            // getInt accepts a number or a numeric string; any
                                            // other value throws and the reply is abandoned.
                                            int newTag = jsonObjectDesigns.getInt("newtag");
                                            int trendTag = jsonObjectDesigns.getInt("trendtag");
                                            String name = jsonObjectDesigns.getString("name");

                                            String catname = jsonObjectDesigns.getString("catname");
                                            String subcatname = jsonObjectDesigns.getString("subcatname");
                                            String qualityName = jsonObjectDesigns.getString("qualityname");
                                            String suppliername = jsonObjectDesigns.getString("suppliername");
                                            String supplierId = jsonObjectDesigns.getString("supplierid");
                                            String perset = jsonObjectDesigns.getString("perset");
                                            String cost = jsonObjectDesigns.getString("cost");
                                            String rating = jsonObjectDesigns.getString("rating");
                                            String image = jsonObjectDesigns.getString("image");

                                            WholesalerHomeModel wholesalerHomeModel = new WholesalerHomeModel();
                                            wholesalerHomeModel.setId(id);
                                            wholesalerHomeModel.setName(name);

                                            wholesalerHomeModel.setNewtag(newTag);
                                            wholesalerHomeModel.setTrendtag(trendTag);

                                            // Design rows have no contact person or phone, so both
                                            // are set to empty strings rather than left unset.
                                            wholesalerHomeModel.setContactperson("");
                                            wholesalerHomeModel.setPhone("");

                                            wholesalerHomeModel.setCategoryName(catname);
                                            wholesalerHomeModel.setSubCategoryName(subcatname);
                                            wholesalerHomeModel.setQualityName(qualityName);
                                            wholesalerHomeModel.setSuppliername(suppliername);
                                            wholesalerHomeModel.setSupplierId(supplierId);
                                            wholesalerHomeModel.setPerset(perset);
                                            // Cost is stored as the model's price, kept as the
                                            // text it arrived as.
                                            wholesalerHomeModel.setPrice(cost);
                                            wholesalerHomeModel.setRating_w(rating);
                                            wholesalerHomeModel.setImage_whole(image);
                                            wholesalerHomeModel.setType(getString(R.string.design));

                                            // Design rows go into both the combined list and
                                            // listOfDesigns.
                                            listOfData.add(wholesalerHomeModel);

                                            listOfDesigns.add(wholesalerHomeModel);
                                            // Called after each design is added. By the end of the
                                            // loop AppController has been handed the list holding
                                            // every design from this reply. With no designs array
                                            // it is never called and keeps whatever it had.
                                            AppController.getInstance().setListOfDesigns(listOfDesigns);
                                        }
                                    }

                                    // Entries from the suppliers array are read with the same
                                    // fields and supplier type as wholesalers, and they follow the
                                    // design rows in the list.
                                    if (jsonObjectResponse.has("suppliers")) {
                                        JSONArray jsonArrayWholesalers = jsonObjectResponse.getJSONArray("suppliers");
                                        for (int i = 0; i < jsonArrayWholesalers.length(); i++) {
                                            JSONObject jsonObjectWholeSalers = jsonArrayWholesalers.getJSONObject(i);

                                            String id = jsonObjectWholeSalers.getString("id");
                                            String name = jsonObjectWholeSalers.getString("name");
                                            String groups = jsonObjectWholeSalers.getString("contactperson");
                                            String phone = jsonObjectWholeSalers.getString("phone");
                                            String image = jsonObjectWholeSalers.getString("image");
                                            String supplierId = jsonObjectWholeSalers.getString("supplierid");

                                            WholesalerHomeModel wholesalerHomeModel = new WholesalerHomeModel();

                                            wholesalerHomeModel.setId(id);
                                            wholesalerHomeModel.setName(name);
                                            wholesalerHomeModel.setSupplierId(supplierId);
                                            wholesalerHomeModel.setContactperson(groups);
                                            wholesalerHomeModel.setPhone(phone);
                                            wholesalerHomeModel.setImage_whole(image);
                                            wholesalerHomeModel.setType(getString(R.string.supplier));

                                            listOfData.add(wholesalerHomeModel);
                                        }
                                    }

                                    // Entries from the qualities array are read like designs and
                                    // tagged as designs, but they are not added to listOfDesigns
                                    // or passed to AppController.
                                    if (jsonObjectResponse.has("qualities")) {
                                        JSONArray jsonArrayDesigns = jsonObjectResponse.getJSONArray("qualities");
                                        for (int i = 0; i < jsonArrayDesigns.length(); i++) {
                                            JSONObject jsonObjectDesigns = jsonArrayDesigns.getJSONObject(i);

                                            String id = jsonObjectDesigns.getString("id");
                                            int newTag = jsonObjectDesigns.getInt("newtag");
                                            int trendTag = jsonObjectDesigns.getInt("trendtag");
                                            String name = jsonObjectDesigns.getString("name");

                                            String catname = jsonObjectDesigns.getString("catname");
                                            String subcatname = jsonObjectDesigns.getString("subcatname");
                                            String qualityName = jsonObjectDesigns.getString("qualityname");
                                            String suppliername = jsonObjectDesigns.getString("suppliername");
                                            String supplierId = jsonObjectDesigns.getString("supplierid");
                                            String perset = jsonObjectDesigns.getString("perset");
                                            String costS = jsonObjectDesigns.getString("cost");
                                            String ratingS = jsonObjectDesigns.getString("rating");
                                            String image = jsonObjectDesigns.getString("image");

                                            WholesalerHomeModel wholesalerHomeModel = new WholesalerHomeModel();
                                            wholesalerHomeModel.setId(id);
                                            wholesalerHomeModel.setName(name);

                                            wholesalerHomeModel.setNewtag(newTag);
                                            wholesalerHomeModel.setTrendtag(trendTag);

                                            wholesalerHomeModel.setContactperson("");
                                            wholesalerHomeModel.setPhone("");

                                            wholesalerHomeModel.setCategoryName(catname);
                                            wholesalerHomeModel.setSubCategoryName(subcatname);
                                            wholesalerHomeModel.setQualityName(qualityName);
                                            wholesalerHomeModel.setSuppliername(suppliername);
                                            wholesalerHomeModel.setSupplierId(supplierId);
                                            wholesalerHomeModel.setPerset(perset);
                                            wholesalerHomeModel.setPrice(costS);
                                            wholesalerHomeModel.setRating_w(ratingS);
                                            wholesalerHomeModel.setImage_whole(image);
                                            wholesalerHomeModel.setType(getString(R.string.design));

                                            listOfData.add(wholesalerHomeModel);
                                        }
                                    }

                                    // A success reply whose arrays are all empty or missing still
                                    // shows the error text, as for a search that matches nothing.
                                    if (listOfData.size() != 0) {
                                        rvSearchDetails.setVisibility(View.VISIBLE);
                                        tvError.setVisibility(View.GONE);
                                        // A fresh adapter and layout manager are set on every
                                        // accepted reply instead of an existing adapter being
                                        // updated.
                                        initializeAdapter();
                                    } else {
                                        rvSearchDetails.setVisibility(View.GONE);
                                        tvError.setVisibility(View.VISIBLE);
                                    }
                                } else if (status.equalsIgnoreCase("error2")) {
                                    // Statuses error1, error2 and any other non-success value all
                                    // give the same screen: error text shown, and list, logo and
                                    // hint hidden.
                                    rvSearchDetails.setVisibility(View.GONE);
                                    tvError.setVisibility(View.VISIBLE);
                                    ivLogo.setVisibility(View.GONE);
                                    tvHint.setVisibility(View.GONE);
                                } else if (status.equalsIgnoreCase("error1")) {
                                    rvSearchDetails.setVisibility(View.GONE);
                                    tvError.setVisibility(View.VISIBLE);
                                    ivLogo.setVisibility(View.GONE);
                                    tvHint.setVisibility(View.GONE);
                                } else {
                                    rvSearchDetails.setVisibility(View.GONE);
                                    tvError.setVisibility(View.VISIBLE);
                                    ivLogo.setVisibility(View.GONE);
                                    tvHint.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                // Any parse or runtime error in the reply ends up here; the views
                                // stay as they were and the user is told nothing.
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failures, including a timeout once the retry policy runs out, appear
                            // as a short toast with Volley's message; the views keep the state
                            // onTextChanged set.
                            Toast.makeText(DynamicSearchActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("x-api-key", "CODEX@123");
                    return params;
                }
            };
            // Every search goes through the one queue the app shares.
            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
            // Timeout in milliseconds for the first attempt, with Volley's default retry count and
            // backoff multiplier after it.
            int socketTime = 30000;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTime,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached only if building the JSON body fails; no request is queued in that case.
            closeProgressbar();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Example: typing "shirt" one letter at a time leaves the hint up for "s" and "sh", then
        // sends three requests, for "shi", "shir" and "shirt".
        String inputString = charSequence.toString();

        // Clearing the box restores the start screen with its logo and hint.
        if (inputString.isEmpty()) {
            ivLogo.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.VISIBLE);
            rvSearchDetails.setVisibility(View.GONE);
            tvError.setVisibility(View.GONE);
        } else {
            // Each text change at three or more characters sends its own request. Nothing cancels
            // earlier ones; a response is only shown while its text is still in the box.
            if (inputString.length() >= 3) {
                ivLogo.setVisibility(View.GONE);
                tvHint.setVisibility(View.GONE);

                // The list is shown before the reply arrives. It keeps the previous results until
                // a matching reply replaces them or switches to the error text.
                rvSearchDetails.setVisibility(View.VISIBLE);
                tvError.setVisibility(View.GONE);

                // This is the box text at this moment, so the stale-reply check in onResponse
                // compares against this same string.
                serviceCallForDynamicSearch(charSequence.toString());
            } else {
                // One or two characters bring back the start screen and send no request.
                ivLogo.setVisibility(View.VISIBLE);
                tvHint.setVisibility(View.VISIBLE);
                rvSearchDetails.setVisibility(View.GONE);
                tvError.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * method to initialize adapter
     */
    private void initializeAdapter() {
        // The adapter is given listOfData itself; the next accepted reply replaces that list with
        // a new one rather than changing it.
        DynamicSearchAdapter dynamicSearchAdapter = new DynamicSearchAdapter(DynamicSearchActivity.this, listOfData);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(DynamicSearchActivity.this);
        rvSearchDetails.setLayoutManager(layoutManager);
        rvSearchDetails.setItemAnimator(new DefaultItemAnimator());
        rvSearchDetails.setAdapter(dynamicSearchAdapter);
    }

    /**
     * method to show the progress bar
     */
    public void showProgressBar(Context context) {
        // A hidden existing dialog is simply replaced. Otherwise any current dialog is dismissed
        // (nothing happens on null) and a new one is fetched.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }

    /**
     * method to close the progress bar
     */
    public void closeProgressbar() {
        // The null check allows calls before any dialog has been created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
