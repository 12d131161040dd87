/*
 * Shows a filter screen for a wholesaler's catalogue and returns the chosen filters to the home
 * screen. At start it shows the stored supplier name as the title and loads price ranges into one
 * RecyclerView. Each loader posts a JSON "action" to the URL from resources, then puts a new
 * adapter and layout manager on that same RecyclerView. Apply reads the selected rows from static
 * lists held by the subcategory, quality and product-range adapter classes and joins their ids
 * into comma-separated strings. It passes these, with the category and supplier ids, to the home
 * screen's context through PriceRangeCallBack and closes. Clear relaunches the screen.
 */
package com.dratador.damruretailer.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.dratador.damruretailer.Adapters_Model_Class.FilterCategory.FilterCategoryAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.FilterProductRangeAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.FilterQuality.FilterQualityAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.FilterQualityModels;
import com.dratador.damruretailer.Adapters_Model_Class.FilterSubcategoryAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.StateCity.StateModel;
import com.dratador.damruretailer.Adapters_Model_Class.SupplierFilterAdapter;
import com.dratador.damruretailer.InterFace.CustomItemClick;
import com.dratador.damruretailer.InterFace.CustomItemClickListener;
import com.dratador.damruretailer.InterFace.PriceRangeCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.application.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the back arrow; Apply and Clear use their own anonymous
 * listeners set in onCreate.
 */
public class WholesalerFileterActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView textViewqualityFilter, textViewSubcatFilter;
    private RelativeLayout relativeLayoutArrow, textViewApply, relative_clear;
    private static final String TAG = "WholesalerFileterActivi";
    private RecyclerView recyclerView;
    private RequestQueue requestQueue;
    /**
     * Parse loops write these fields once per row, so after a load they hold the last row's
     * values. catid in particular is later sent as the "id" of the subcategory, price-range and
     * quality requests.
     */
    String name, catid, subcatid, range_id, supplierid, suppliername, rangename, rangecount, subcatcount;
    FilterCategoryAdapter filterCategoryAdapter;
    /**
     * Ids reported by adapter item clicks: filtercatid from the category list, which Apply
     * forwards; pricerangeid from the price-range list; supplierpostionid from the supplier list.
     */
    String filtercatid = "", pricerangeid = "", supplierpostionid = "";
    /**
     * Backing list shared by the category, subcategory, price-range and supplier loads. Each of
     * them clears it before refilling: the first three only on a success status, the supplier load
     * always.
     */
    ArrayList<StateModel> nationalityModels = new ArrayList<>();
    /**
     * Quality rows, kept in their own list because they use FilterQualityModels rather than
     * StateModel.
     */
    ArrayList<FilterQualityModels> nationalityModel = new ArrayList<>();
    /**
     * These three strings, built by Apply and sent to the home screen, hold comma-separated ids;
     * an empty string means no row of that kind was selected.
     */
    String checkfilterqualityid = "";
    String checksubfilterid = "";
    private String checkPriceRange = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchfilter);


        textViewqualityFilter = findViewById(R.id.textview_filter);
        textViewSubcatFilter = findViewById(R.id.textview_sub_filter);
        relativeLayoutArrow = findViewById(R.id.relative_arrow);
        textViewApply = findViewById(R.id.relative_apply);
        relative_clear = findViewById(R.id.relative_clear);
        TextView tvActionBarTitle = findViewById(R.id.tvActionBarTitle);

        // Falls back to an empty title when no supplier name was saved in Preferences.
        String supplier_name = Preferences.loadStringValue(WholesalerFileterActivity.this, Preferences.supplier_name, "");
        tvActionBarTitle.setText(supplier_name);
        // Only the price-range list is loaded at start, so it is the first list the RecyclerView
        // shows; catid is still null at this point.
        getPriceRange();

        relative_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                filtercatid = "";
                checksubfilterid = "";
                checkfilterqualityid = "";
                checkPriceRange = "";
                supplierid = "";

                // Restart the screen without animation to reset all selections
                finish();
                // The first pair of zeros removes the exit animation of the finishing screen; the
                // second call, after startActivity, removes the enter animation of the relaunched
                // one.
                overridePendingTransition(0, 0);
                // getIntent() reuses the original launch intent, so the new instance gets the same
                // extras as this one.
                startActivity(getIntent());
                overridePendingTransition(0, 0);

            }
        });
        textViewApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Walks the subcategory adapter's static list and gathers the ids of the rows
                // marked selected, using the subcategory label as the accumulator.
                if (FilterSubcategoryAdapter.stateModelArrayList != null) {
                    for (int i = 0; i < FilterSubcategoryAdapter.stateModelArrayList.size(); i++) {
                        if (FilterSubcategoryAdapter.stateModelArrayList.get(i).getSelected()) {
                            if (FilterSubcategoryAdapter.stateModelArrayList.get(i).getSubcatid() != null) {
                                // Appends to whatever text the label already holds. Starting from
                                // an empty label, selected ids 5 and 7 give ",5" and then ",5,7".
                                textViewSubcatFilter.setText(textViewSubcatFilter.getText() + "," + FilterSubcategoryAdapter.stateModelArrayList.get(i).getSubcatid());
                            } else {
                                textViewSubcatFilter.setText(textViewSubcatFilter.getText());
                            }
                            // Recomputed after every selected row, so the final value covers all
                            // of them; the leading comma is dropped, turning ",5,7" into "5,7". A
                            // selected row with a null subcatid leaves the label, and so this
                            // value, unchanged.
                            checksubfilterid = textViewSubcatFilter.getText().toString().trim();
                            if (checksubfilterid.startsWith(",")) {
                                checksubfilterid = checksubfilterid.substring(1);
                            }

                        }
                    }

                }
                // Same walk for quality rows, but the ids are collected in a list and joined, so
                // no leading comma is produced by the join itself.
                if (FilterQualityAdapter.stateModelArrayLists != null) {

                    List<String> stringList = new LinkedList<>();
                    for (int i = 0; i < FilterQualityAdapter.stateModelArrayLists.size(); i++) {
                        if (FilterQualityAdapter.stateModelArrayLists.get(i).getSelected()) {
                            if (FilterQualityAdapter.stateModelArrayLists.get(i).getQid() != null) {
                                stringList.add(FilterQualityAdapter.stateModelArrayLists.get(i).getQid());
                                // The label is replaced each time by the join of all ids so far:
                                // selected qids 3 and 4 give "3" and then "3,4". The leading-comma
                                // strip below only matters when the label keeps earlier text
                                // through the else branch.
                                textViewqualityFilter.setText(TextUtils.join(",", stringList));
                            } else {
                                textViewqualityFilter.setText(textViewqualityFilter.getText());
                            }
                            checkfilterqualityid = textViewqualityFilter.getText().toString().trim();
                            if (checkfilterqualityid.startsWith(",")) {
                                checkfilterqualityid = checkfilterqualityid.substring(1);
                            }

                        }
                    }
                }
                // Collects the selected price-range ids. These include the open-ended "<" and ">"
                // entries that getPriceRange adds around the server's ranges.
                if (FilterProductRangeAdapter.stateModelArrayList != null) {

                    List<String> stringList = new LinkedList<>();
                    for (int i = 0; i < FilterProductRangeAdapter.stateModelArrayList.size(); i++) {
                        if (FilterProductRangeAdapter.stateModelArrayList.get(i).getSelected()) {
                            if (FilterProductRangeAdapter.stateModelArrayList.get(i).getIds() != null) {
                                stringList.add(FilterProductRangeAdapter.stateModelArrayList.get(i).getIds());
                            }
                            // Recomputed after each selected row. Choosing the "<100" entry and a
                            // server range with id 7 yields "<100,7"; with nothing selected the
                            // value stays as it was.
                            checkPriceRange = TextUtils.join(",", stringList);
                        }
                    }
                }
                // AppController holds the home screen's Context. When it is null, the selections
                // are not delivered and the screen only closes.
                Context homeContext = AppController.getInstance().getWholesalerHomeContext();
                // The stored context must implement PriceRangeCallBack, or the cast fails.
                // Arguments go in the order category, subcategories, qualities, price ranges,
                // supplier.
                if (homeContext != null) {
                    ((PriceRangeCallBack) homeContext).priceRange(filtercatid, checksubfilterid, checkfilterqualityid, checkPriceRange, supplierid);
                }
                // The screen closes after Apply whether or not the callback ran.
                finish();
            }
        });

        // This one RecyclerView is reused for every list; each loader replaces its adapter and
        // layout manager.
        recyclerView = findViewById(R.id.recyclerview);

        // The back arrow goes to this activity's own onClick.
        relativeLayoutArrow.setOnClickListener(this);


    }

    /**
     * Handles only the back arrow, the sole view given this listener. It closes the screen without
     * sending any filters.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relative_arrow) {
            finish();
        }
    }

    /**
     * Loads the category list into the RecyclerView. Each row stores the name, the id, the
     * "rangescount" value as count, and the subcategory count.
     */
    @SuppressLint("InflateParams")
    private void getCategoryList() {
        String url = getResources().getString(R.string.url);
        JSONObject jsonBody = new JSONObject();
        try {
            // The body carries only the action, with no id, so the request is not narrowed to any
            // category.
            jsonBody.put("action", "getsubcatall");

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
                @SuppressLint({"UseCompatLoadingForDrawables", "NotifyDataSetChanged", "UseRequireInsteadOfGet"})
                @Override
                public void onResponse(JSONObject response) {
                    Log.e(TAG, "onResponse:response " + response);
                    try {
                        // A missing "status" key throws JSONException, which the catch below only
                        // logs, so the RecyclerView keeps its previous adapter.
                        String status = response.getString("status");
                        if (status.equals("success")) {

                            if (nationalityModels.size() > 0) {
                                nationalityModels.clear();
                            }
                            // Rows come from the "cat" array. Each string field must be present,
                            // or getString throws and the rest of the rows are skipped.
                            JSONArray jsonArray = response.getJSONArray("cat");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                name = jsonObject.getString("cname");
                                catid = jsonObject.getString("id");
                                rangecount = jsonObject.getString("rangescount");
                                subcatcount = jsonObject.getString("subcatcount");

                                StateModel stateModel = new StateModel();
                                stateModel.setCategoryName(name);
                                stateModel.setIds(catid);
                                stateModel.setCount(rangecount);
                                stateModel.setSubcatcount(subcatcount);

                                nationalityModels.add(stateModel);


                            }
                        }

                        // The adapter is built even when the status is not success; in that case
                        // it shows nationalityModels as the previous load left it. A click stores
                        // the category id in filtercatid for Apply.
                        FilterCategoryAdapter filterCategoryAdapter = new FilterCategoryAdapter(nationalityModels, WholesalerFileterActivity.this, new CustomItemClick() {
                            @Override
                            public void onItemClick(View v, String id) {

                                filtercatid = id;
                            }
                        });
                        LinearLayoutManager layoutManager = new LinearLayoutManager(WholesalerFileterActivity.this);
                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(filterCategoryAdapter);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failures show Volley's error message as a short toast.
                    Toast.makeText(WholesalerFileterActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Replaces Volley's default (empty) header map with just the x-api-key header.
                    // JsonObjectRequest still sends its JSON content type through its body content
                    // type.
                    Map<String, String> params = new HashMap<>();
                    params.put("x-api-key", "YOUR_API_KEY");

                    return params;
                }
            };

            // Each call builds a new request queue and overwrites the requestQueue field with it.
            requestQueue = Volley.newRequestQueue(this);
            // Sets the first attempt's timeout to 30 s and allows one retry. With a backoff
            // multiplier of 1, Volley doubles the timeout, so the retry waits up to 60 s.
            jsonObjectRequest.setRetryPolicy(new
                    DefaultRetryPolicy(30000,
                    1,
                    1f));
            requestQueue.add(jsonObjectRequest);

        } catch (JSONException je) {
            je.printStackTrace();
        }

    }


    /**
     * Loads the subcategories of the category in catid, filling nationalityModels with name, count
     * and subcategory id.
     */
    @SuppressLint("InflateParams")
    private void getSubcategoryList() {
        String url = getResources().getString(R.string.url);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("action", "getsubcatall");
            // On Android, JSONObject.put with a null value removes the key, so while catid is null
            // the body carries only the action.
            jsonBody.put("id", catid);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
                @SuppressLint({"UseCompatLoadingForDrawables", "NotifyDataSetChanged", "UseRequireInsteadOfGet"})
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        String status = response.getString("status");
                        if (status.equals("success")) {
                            if (nationalityModels.size() > 0) {
                                nationalityModels.clear();
                            }
                            // Rows come from the "subcat" array, which has a different key from
                            // the category load even though the action is the same.
                            JSONArray jsonArray = response.getJSONArray("subcat");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String name = jsonObject.getString("cname");
                                // The subcatid field is overwritten for each row and ends holding
                                // the last row's id.
                                subcatid = jsonObject.getString("id");
                                String count = jsonObject.getString("count");

                                StateModel stateModel = new StateModel();
                                stateModel.setSubCatName(name);
                                stateModel.setCount(count);
                                stateModel.setSubcatid(subcatid);

                                nationalityModels.add(stateModel);

                            }
                        } else if (status.equals("error")) {
                            String message = response.getString("message");
                            Toast.makeText(WholesalerFileterActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        // The click callback does nothing. Selection is read on Apply from
                        // FilterSubcategoryAdapter's static list instead.
                        FilterSubcategoryAdapter subcategoryAdapter = new FilterSubcategoryAdapter(nationalityModels, WholesalerFileterActivity.this, new CustomItemClickListener() {
                            @Override
                            public void onItemClick(View v, String Id, String name) {

                            }
                        });
                        LinearLayoutManager layoutManager = new LinearLayoutManager(WholesalerFileterActivity.this);
                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(subcategoryAdapter);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(WholesalerFileterActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("x-api-key", "YOUR_API_KEY");

                    return params;
                }
            };

            requestQueue = Volley.newRequestQueue(this);
            jsonObjectRequest.setRetryPolicy(new
                    DefaultRetryPolicy(30000,
                    1,
                    1f));
            requestQueue.add(jsonObjectRequest);

        } catch (JSONException je) {
            je.printStackTrace();
        }

    }


    /**
     * Loads price ranges and adds two open-ended entries around them, one below the first range
     * and one above the last, before showing the list.
     */
    @SuppressLint("InflateParams")
    private void getPriceRange() {
        String url = getResources().getString(R.string.url);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("action", "getsubcatall");
            // Sends catid as "id"; at startup it is still null, so the key is left out of the
            // body.
            jsonBody.put("id", catid);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
                @SuppressLint({"UseCompatLoadingForDrawables", "NotifyDataSetChanged", "UseRequireInsteadOfGet"})
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        String status = response.getString("status");
                        if (status.equals("success")) {
                            if (nationalityModels.size() > 0) {
                                nationalityModels.clear();
                            }
                            // Each row of the "ranges" array gives a display text such as
                            // "100-200" and a server id. The text goes to setRange and the id to
                            // setIds.
                            JSONArray jsonArray = response.getJSONArray("ranges");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                rangename = jsonObject.getString("range");
                                range_id = jsonObject.getString("id");

                                StateModel stateModel = new StateModel();
                                stateModel.setRange(rangename);
                                stateModel.setIds(range_id);


                                nationalityModels.add(stateModel);
                            }
                            // Add open-ended entries below the first range and above the last range
                            if (nationalityModels != null && nationalityModels.size() != 0) {
                                StateModel firstElement = nationalityModels.get(0);

                                StateModel lastElement = nationalityModels.get(nationalityModels.size() - 1);
                                // Range text is expected in the form low-high: firstParts[0] and
                                // lastParts[1] are read, so the last range needs text after its
                                // dash.
                                String[] firstParts = firstElement.getRange().split("-");
                                String[] lastParts = lastElement.getRange().split("-");

                                StateModel stateModel = new StateModel();

                                stateModel.setRange("<" + firstParts[0]);
                                // For the open-ended entries, the id and subcatid are set to the
                                // display text itself, so Apply sends "<100" rather than a server
                                // id.
                                stateModel.setIds("<" + firstParts[0]);
                                stateModel.setSubcatid("<" + firstParts[0]);
                                // Inserting at index 0 shifts every server range down by one, so
                                // the server ranges now begin at index 1.
                                nationalityModels.add(0, stateModel);

                                StateModel stateModel2 = new StateModel();

                                stateModel2.setRange(">" + lastParts[1]);
                                stateModel2.setIds(">" + lastParts[1]);
                                stateModel2.setSubcatid(">" + lastParts[1]);
                                // Index size() appends, placing the ">" entry after the last
                                // server range.
                                nationalityModels.add(nationalityModels.size(), stateModel2);
                            }
                        } else {
                            // Any non-success status shows the server's message. If "message" is
                            // missing, getString throws and the catch only logs it.
                            String message = response.getString("message");
                            Toast.makeText(WholesalerFileterActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        // A click stores the clicked id in pricerangeid. Apply builds its price
                        // string from FilterProductRangeAdapter's static list.
                        FilterProductRangeAdapter productRangeAdapter = new FilterProductRangeAdapter(nationalityModels, WholesalerFileterActivity.this, new CustomItemClick() {
                            @Override
                            public void onItemClick(View v, String id) {
                                pricerangeid = id;
                            }
                        });
                        LinearLayoutManager layoutManager = new LinearLayoutManager(WholesalerFileterActivity.this);
                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(productRangeAdapter);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                // Failures are silent here; the RecyclerView keeps whatever it showed before.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("x-api-key", "YOUR_API_KEY");

                    return params;
                }
            };

            requestQueue = Volley.newRequestQueue(this);
            jsonObjectRequest.setRetryPolicy(new
                    DefaultRetryPolicy(30000,
                    1,
                    1f));
            requestQueue.add(jsonObjectRequest);

        } catch (JSONException je) {
            je.printStackTrace();
        }

    }


    /**
     * Loads quality options into nationalityModel and shows them with FilterQualityAdapter.
     */
    @SuppressLint("InflateParams")
    private void getQualityList() {
        String url = getResources().getString(R.string.url);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("action", "getsubcatall");
            jsonBody.put("id", catid);
            // JSONObject.put replaces an existing key, so the request sends checksubfilterid as
            // "id" rather than catid.
            jsonBody.put("id", checksubfilterid);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
                @SuppressLint({"UseCompatLoadingForDrawables", "NotifyDataSetChanged", "UseRequireInsteadOfGet"})
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        String status = response.getString("status");
                        if (status.equals("success")) {
                            if (nationalityModels.size() > 0) {
                                nationalityModels.clear();
                            }
                            // Rows come from the "quality" array, each with a quality name and an
                            // id.
                            JSONArray jsonArray = response.getJSONArray("quality");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String name = jsonObject.getString("quality");
                                String id = jsonObject.getString("id");

                                FilterQualityModels stateModel = new FilterQualityModels();
                                stateModel.setQualityName(name);
                                stateModel.setQid(id);

                                // Rows go into nationalityModel, the list handed to
                                // FilterQualityAdapter below.
                                nationalityModel.add(stateModel);

                            }
                        } else if (status.equals("error")) {
                            String message = response.getString("message");
                            Toast.makeText(WholesalerFileterActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        // The click callback is empty. Quality selection is read on Apply from
                        // FilterQualityAdapter's static list.
                        FilterQualityAdapter qualityAdapter = new FilterQualityAdapter(nationalityModel, WholesalerFileterActivity.this, new CustomItemClickListener() {
                            @SuppressLint("ResourceType")
                            @Override
                            public void onItemClick(View v, String Id, String name) {


                            }
                        });
                        LinearLayoutManager layoutManager = new LinearLayoutManager(WholesalerFileterActivity.this);
                        layoutManager.setOrientation(RecyclerView.VERTICAL);

                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(qualityAdapter);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                // Failures are silent, leaving the current list on screen.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("x-api-key", "YOUR_API_KEY");

                    return params;
                }
            };

            requestQueue = Volley.newRequestQueue(this);
            jsonObjectRequest.setRetryPolicy(new
                    DefaultRetryPolicy(30000,
                    1,
                    1f));
            requestQueue.add(jsonObjectRequest);

        } catch (JSONException je) {
            je.printStackTrace();
        }

    }

    /**
     * Loads the suppliers linked to the signed-in retailer and the current wholesaler and shows
     * them with SupplierFilterAdapter.
     */
    @SuppressLint("InflateParams")
    private void getSupplierList() {
        String url = getResources().getString(R.string.url);
        // Both ids come from Preferences and default to an empty string when nothing was saved.
        String retailer_id = Preferences.loadStringValue(WholesalerFileterActivity.this, "id", "");
        String wholesaler_id = Preferences.loadStringValue(WholesalerFileterActivity.this, "wholesaler_id", "");

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("action", "filters_retailer_supplierslist");
            jsonBody.put("retailer", retailer_id);
            jsonBody.put("wholesaler", wholesaler_id);
            // "wholesalerbag" is always sent as the literal "0".
            jsonBody.put("wholesalerbag", "0");
            Log.e(TAG, "getSupplierList:jsonBody " + jsonBody);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
                @SuppressLint({"UseCompatLoadingForDrawables", "NotifyDataSetChanged", "UseRequireInsteadOfGet"})
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        String status = response.getString("status");
                        // Clearing happens before the status check, so any non-success response
                        // leaves an empty supplier list on screen.
                        if (nationalityModels.size() > 0) {
                            nationalityModels.clear();
                        }

                        if (status.equals("success")) {

                            // Supplier rows are read from the "designs" array, each with an id and
                            // a name.
                            JSONArray array = response.getJSONArray("designs");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                // The supplierid field is overwritten on every row and ends
                                // holding the last supplier's id; Apply sends this field as the
                                // supplier.
                                supplierid = jsonObject.getString("id");
                                suppliername = jsonObject.getString("name");

                                StateModel stateModel = new StateModel();
                                stateModel.setSupplier_id(supplierid);
                                stateModel.setSupplier_name(suppliername);

                                nationalityModels.add(stateModel);

                            }
                        }

                        // A click stores the value the adapter reports in supplierpostionid.
                        SupplierFilterAdapter filterAdapter = new SupplierFilterAdapter(nationalityModels, WholesalerFileterActivity.this, new CustomItemClick() {
                            @Override
                            public void onItemClick(View v, String postion) {
                                supplierpostionid = postion;
                            }
                        });
                        LinearLayoutManager layoutManager = new LinearLayoutManager(WholesalerFileterActivity.this);
                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(filterAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures show Volley's error message as a short toast.
                    Toast.makeText(WholesalerFileterActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("x-api-key", "YOUR_API_KEY");

                    return params;
                }
            };

            requestQueue = Volley.newRequestQueue(this);
            jsonObjectRequest.setRetryPolicy(new
                    DefaultRetryPolicy(30000,
                    1,
                    1f));
            requestQueue.add(jsonObjectRequest);


        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    private void postApplyFilterData() {


    }
}
