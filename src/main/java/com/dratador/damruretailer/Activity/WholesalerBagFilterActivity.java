/*
 * Runs a four-tab filter screen for bag products, where the tabs are category, subcategory,
 * quality and price range. Each list is fetched by a JSON POST to the URL in R.string.url and
 * shown in one shared RecyclerView. Tapping a category row stores filtercatid, which the other
 * three tabs check before they load. Subcategory picks are read from a static list on
 * FilterSubcategoryAdapter when the quality tab is pressed, quality picks from
 * FilterQualityAdapter when the price range tab is pressed, and a price range click stores
 * pricerangeid. The apply button passes these three values to WholesalerBagApplyFilterActivity as
 * extras.
 */
package com.dratador.damruretailer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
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
import com.dratador.damruretailer.InterFace.CustomItemClick;
import com.dratador.damruretailer.InterFace.CustomItemClickListener;
import com.dratador.damruretailer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the four tab headers and the back arrow, all routed
 * through onClick below; the apply button has its own anonymous listener set in onCreate.
 */
public class WholesalerBagFilterActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Serves as a string builder for quality ids: the price range tab press clears it, appends
     * ",id" for each selected quality, then copies its trimmed text into checkfilterqualityid.
     */
    private TextView textViewqualityFilter;
    /**
     * Serves the same role for subcategory ids: the quality tab press rebuilds its text from the
     * selected subcategories and copies it into checksubfilterid.
     */
    private TextView textViewSubcatFilter;
    private RecyclerView recyclerView;
    FilterCategoryAdapter filterCategoryAdapter;
    private RelativeLayout relativeLayoutCategory;
    private RelativeLayout relativeLayoutSubcategory;
    private RelativeLayout relativeLayoutQuality;
    private RelativeLayout relativeLayoutPriceRange;
    private RelativeLayout relativeLayoutArrow;
    private RelativeLayout textViewApply;
    private TextView textViewCategory;
    private TextView textViewSubCategory;
    private TextView textViewQuality;
    private TextView textViewPriceRange;
    /**
     * name, catid, rangecount and subcatcount are rewritten on every pass of the category loop, so
     * after a response they hold the values of the last entry; subcatid is likewise rewritten by
     * the subcategory loop.
     */
    String name;
    String catid;
    String subcatid;
    String rangecount;
    String subcatcount;
    /**
     * Each fetch method replaces this with a new queue before adding its request, so the field
     * refers to the queue of the most recent fetch.
     */
    private RequestQueue requestQueue;
    /**
     * Stays empty until a category row is clicked. The subcategory, quality and price range tabs
     * each test it against "" and show "please select category" instead of loading, and it is sent
     * as the id for the subcategory and price range requests.
     */
    String filtercatid="";
    /**
     * Set by a click in the price range list and sent as the "bagrange" extra; it stays empty if
     * no range row was clicked, and a later click replaces an earlier one.
     */
    String pricerangeid="";
    /**
     * Shared by the category, subcategory and price range lists. getCategoryList and getPriceRange
     * swap in a new list on success, while getSubcategoryList clears whichever list the field
     * currently holds.
     */
    ArrayList<StateModel>nationalityModels=new ArrayList<StateModel>();
    /**
     * Holds the quality rows only; getQualityList clears it in place on each successful response.
     */
    ArrayList<FilterQualityModels>nationalityModel=new ArrayList<FilterQualityModels>();
    /**
     * Comma-led quality ids such as ",2,5", rebuilt on each press of the price range tab and sent
     * as "bagqualit".
     */
    String checkfilterqualityid="";
    /**
     * Comma-led subcategory ids such as ",4,7", rebuilt on each press of the quality tab, required
     * before the quality list loads, and sent as "bagsub".
     */
    String checksubfilterid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wholesaler_bag_filter);

        textViewqualityFilter=(TextView)findViewById(R.id.textview_filter);
        textViewSubcatFilter=(TextView)findViewById(R.id.textview_sub_filter);
        relativeLayoutCategory = (RelativeLayout) findViewById(R.id.relative_category);
        relativeLayoutSubcategory = (RelativeLayout) findViewById(R.id.relative_sub_category);
        relativeLayoutQuality=(RelativeLayout) findViewById(R.id.relative_quality);
        relativeLayoutPriceRange = (RelativeLayout) findViewById(R.id.relative_pricerange);
        relativeLayoutArrow = (RelativeLayout) findViewById(R.id.relative_arrow);

        textViewCategory = (TextView) findViewById(R.id.textview_category);
        textViewSubCategory = (TextView) findViewById(R.id.textview_subcategory);
        textViewQuality = (TextView) findViewById(R.id.textview_quality);
        textViewPriceRange = (TextView) findViewById(R.id.textview_pricerange);
        // The apply control is a RelativeLayout despite its field name, so the cast is to
        // RelativeLayout.
        textViewApply=(RelativeLayout)findViewById(R.id.relative_apply);
        textViewApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras carry whatever the fields held at the last tab presses. Quality picks
                // made after the last press of the price range tab are not in bagqualit, and
                // subcategory picks made after the last press of the quality tab are not in
                // bagsub.
                Intent intent=new Intent(WholesalerBagFilterActivity.this,WholesalerBagApplyFilterActivity.class);
                intent.putExtra("bagsub", checksubfilterid);
                intent.putExtra("bagqualit", checkfilterqualityid);
                intent.putExtra("bagrange", pricerangeid);
                startActivity(intent);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // All four tab headers and the back arrow go to this activity's onClick, which picks the
        // action by view id.
        relativeLayoutCategory.setOnClickListener(this);
        relativeLayoutSubcategory.setOnClickListener(this);
        relativeLayoutQuality.setOnClickListener(this);
        relativeLayoutPriceRange.setOnClickListener(this);
        relativeLayoutArrow.setOnClickListener(this);

        // Highlights the category tab at start, matching the category list that getCategoryList is
        // about to load; selected tabs use a white background with toolbarcolor text.
        relativeLayoutCategory.setBackgroundColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.white));
        textViewCategory.setTextColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.toolbarcolor));

        // Starts the first fetch; the other tabs stay blocked until a row from this list is
        // clicked.
        getCategoryList();
    }

    @Override
    public void onClick(View view) {

        // Each tab case first sets its own header to white with toolbarcolor text and the other
        // three to filter_header with black text, then fetches its list. When a guard fails, the
        // highlight is left unchanged.
        switch (view.getId()) {
            case R.id.relative_category:
                relativeLayoutCategory.setBackgroundColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.white));
                textViewCategory.setTextColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.toolbarcolor));
                relativeLayoutSubcategory.setBackgroundColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.filter_header));
                textViewSubCategory.setTextColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.black));
                relativeLayoutQuality.setBackgroundColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.filter_header));
                textViewQuality.setTextColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.black));
                relativeLayoutPriceRange.setBackgroundColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.filter_header));
                textViewPriceRange.setTextColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.black));

                // Reloading categories replaces nationalityModels on success, but filtercatid
                // keeps the earlier pick until another row is clicked.
                getCategoryList();
                break;

            case R.id.relative_sub_category:
                // A subcategory list needs a category id for the request, so without one only a
                // toast is shown.
                if (!filtercatid.equals("")){
                    relativeLayoutSubcategory.setBackgroundColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.white));
                    textViewSubCategory.setTextColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.toolbarcolor));
                    relativeLayoutCategory.setBackgroundColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.filter_header));
                    textViewCategory.setTextColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.black));
                    relativeLayoutQuality.setBackgroundColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.filter_header));
                    textViewQuality.setTextColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.black));
                    relativeLayoutPriceRange.setBackgroundColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.filter_header));
                    textViewPriceRange.setTextColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.black));

                    // Sends filtercatid as the id; on success the response's "subcat" array is
                    // shown.
                    getSubcategoryList();
                }
                else {
                    Toast.makeText(this, "please select category", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.relative_quality:
                // Subcategory choices are read from the adapter's static list, not from a click
                // callback (that callback is empty). This must run before the checks below, since
                // it is what fills checksubfilterid. Each press collects them afresh.
                textViewSubcatFilter.setText("");
                checksubfilterid="";
                // The null test sits in the loop condition, so if the adapter's static list is
                // null the loop does not run, checksubfilterid stays "", and the subcategory toast
                // below is shown.
                for (int i=0; FilterSubcategoryAdapter.stateModelArrayList != null && i<FilterSubcategoryAdapter.stateModelArrayList.size(); i++){
                    if (FilterSubcategoryAdapter.stateModelArrayList.get(i).getSelected()){
                        // Each currently selected id is appended after a comma. With ids 4 and 7
                        // selected, the result is ",4,7".
                        textViewSubcatFilter.setText(textViewSubcatFilter.getText()+","+FilterSubcategoryAdapter.stateModelArrayList.get(i).getSubcatid());
                        // trim removes only whitespace, so the leading comma stays in the value,
                        // for example ",4,7".
                        checksubfilterid=textViewSubcatFilter.getText().toString().trim();
                    }
                }
                // The category check comes first, so with neither a category nor subcategories
                // picked, the category toast is the one shown.
                if (!filtercatid.equals("")){
                    if (!checksubfilterid.equals("")){
                        relativeLayoutQuality.setBackgroundColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.white));
                        textViewQuality.setTextColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.toolbarcolor));
                        relativeLayoutCategory.setBackgroundColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.filter_header));
                        textViewCategory.setTextColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.black));
                        relativeLayoutSubcategory.setBackgroundColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.filter_header));
                        textViewSubCategory.setTextColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.black));
                        relativeLayoutPriceRange.setBackgroundColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.filter_header));
                        textViewPriceRange.setTextColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.black));

                        // Loads the quality list for the ids in checksubfilterid.
                        getQualityList();
                    }else {
                        Toast.makeText(this, "please select Subcategory", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(this, "please select category", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.relative_pricerange:
                // Same pattern as the subcategory loop: quality picks come from the static list in
                // FilterQualityAdapter and are appended to textViewqualityFilter with a leading
                // comma. Each press collects them afresh.
                textViewqualityFilter.setText("");
                checkfilterqualityid="";
                // Guards against a null static list in the same way as the subcategory loop; no
                // selection leaves checkfilterqualityid as "".
                for (int i=0; FilterQualityAdapter.stateModelArrayLists != null && i<FilterQualityAdapter.stateModelArrayLists.size(); i++){
                    if (FilterQualityAdapter.stateModelArrayLists.get(i).getSelected()){
                        textViewqualityFilter.setText(textViewqualityFilter.getText()+","+FilterQualityAdapter.stateModelArrayLists.get(i).getQid());
                        checkfilterqualityid=textViewqualityFilter.getText().toString().trim();
                    }
                }
                // Unlike the quality tab, this one needs only a category; an empty quality string
                // does not block the price range list.
                if (!filtercatid.equals("")){
                    relativeLayoutPriceRange.setBackgroundColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.white));
                    textViewPriceRange.setTextColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.toolbarcolor));
                    relativeLayoutCategory.setBackgroundColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.filter_header));
                    textViewCategory.setTextColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.black));
                    relativeLayoutSubcategory.setBackgroundColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.filter_header));
                    textViewSubCategory.setTextColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.black));
                    relativeLayoutQuality.setBackgroundColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.filter_header));
                    textViewQuality.setTextColor(ContextCompat.getColor(WholesalerBagFilterActivity.this, R.color.black));


                    // Requests ranges for filtercatid; a click in that list sets pricerangeid.
                    getPriceRange();
                }else {
                    Toast.makeText(this, "please select category", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.relative_arrow:
                // The back arrow closes the screen without starting the apply screen, so nothing
                // collected here is passed on.
                finish();
                break;
        }
    }

    private void postApplyFilterData() {
    }


    /**
     * Fetches the price ranges of the picked category and shows them with
     * FilterProductRangeAdapter, whose click callback stores the picked range id.
     */
    private void getPriceRange() {
        // All four fetches post to this same resource URL and are told apart by the body and by
        // the array read from the response.
        String mainUrl = getResources().getString(R.string.url);
        JSONObject obj=new JSONObject();
        try {
            obj.put("action", "getsubcatall");
            // The request body is {"action":"getsubcatall","id":filtercatid}; the ranges come back
            // under "ranges".
            obj.put("id", filtercatid);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mainUrl, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // getString throws JSONException when "status" is absent; the catch below
                        // then prints the trace and skips building an adapter, so the RecyclerView
                        // keeps its previous list.
                        String status=response.getString("status");
                        if (status.equals("success")) {
                            // The list is replaced only on "success". On any other status it
                            // keeps the previous tab's entries, and those are what the new adapter
                            // below shows. A new list, not a cleared one, so the subcategory picks
                            // that the quality tab reads stay as ticked.
                            nationalityModels=new ArrayList<StateModel>();
                            JSONArray subcat=response.getJSONArray("ranges");
                            for (int i=0;i<subcat.length();i++)
                            {
                                JSONObject obj = subcat.getJSONObject(i);
                                String range = obj.getString("range");
                                String id = obj.getString("id");
                                StateModel stateModel=new StateModel();
                                stateModel.setRange(range);
                                // The range id goes through setIds, the same setter the category
                                // rows use for their category id.
                                stateModel.setIds(id);

                                nationalityModels.add(stateModel);

                            }

                        }
                        else {
                            // On a non-success status the response must carry "message", or
                            // getString throws and no adapter is built.
                            String message=  response.getString("message");
                            Toast.makeText(WholesalerBagFilterActivity.this, message, Toast.LENGTH_SHORT).show();
                        }






                        FilterProductRangeAdapter filterCategoryAdapter;
                        // The adapter is built on both the success and the message branch, so the
                        // list is redrawn from whatever nationalityModels holds at that point.
                        filterCategoryAdapter = new FilterProductRangeAdapter(nationalityModels, WholesalerBagFilterActivity.this, new CustomItemClick() {

                            @Override
                            public void onItemClick(View v, String filtercatid) {
                                // Here the parameter named filtercatid carries the clicked range
                                // id; it is stored in pricerangeid, and the field filtercatid is
                                // not changed.
                                pricerangeid = filtercatid;

                            }
                        });
                        // Each fetch sets a new vertical LinearLayoutManager along with its
                        // adapter on the single shared RecyclerView.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(WholesalerBagFilterActivity.this);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(filterCategoryAdapter);



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Each request of the four sends the same x-api-key header, built in its own
                    // getHeaders override.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }
            };

            // A new Volley queue is made on each call rather than reusing requestQueue.
            requestQueue = Volley.newRequestQueue(this);
            // Allows 30000 ms per attempt with Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


            requestQueue.add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches quality options for the picked subcategories into nationalityModel and shows them
     * with FilterQualityAdapter.
     */
    private void getQualityList() {
        String mainUrl = getResources().getString(R.string.url);
        JSONObject obj=new JSONObject();
        try {
            obj.put("action", "getsubcatall");
            obj.put("id",catid);
            // JSONObject.put replaces an existing key, so the body's id is checksubfilterid (for
            // example ",4,7") and the catid put just above does not reach the server.
            obj.put("id", checksubfilterid);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mainUrl, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        String   success=response.getString("status");
                        if (success.equals("success")) {
                            // Cleared in place, so the list object passed to FilterQualityAdapter
                            // on an earlier call is emptied as well.
                            if(nationalityModel.size()>0)
                                nationalityModel.clear();
                            // On success the response must contain a "quality" array whose entries
                            // carry "quality" and "id", or a JSONException skips the adapter
                            // rebuild.
                            JSONArray subcat=response.getJSONArray("quality");
                            for (int i=0;i<subcat.length();i++)
                            {
                                JSONObject obj = subcat.getJSONObject(i);
                                String qualityname = obj.getString("quality");
                                String qid = obj.getString("id");

                                FilterQualityModels qualityModels=new FilterQualityModels();
                                qualityModels.setQualityName(qualityname);
                                qualityModels.setQid(qid);
                                nationalityModel.add(qualityModels);

                            }

                        } else if (success.equals("error")) {
                            String message = response.getString("message");
                            Toast.makeText(WholesalerBagFilterActivity.this, message, Toast.LENGTH_SHORT).show();

                        }



                        FilterQualityAdapter filterCategoryAdapter;
                        // The click callback is empty; quality choices are read later from
                        // FilterQualityAdapter's static list when the price range tab is pressed.
                        filterCategoryAdapter = new FilterQualityAdapter(nationalityModel, WholesalerBagFilterActivity.this, new CustomItemClickListener() {

                            @Override
                            public void onItemClick(View v, String s1, String sid) {

                            }

                        });
                        LinearLayoutManager layoutManager = new LinearLayoutManager(WholesalerBagFilterActivity.this);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(filterCategoryAdapter);






                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }
            };

            requestQueue = Volley.newRequestQueue(this);
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


            requestQueue.add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the subcategories of the tapped category (filtercatid) into the shared
     * nationalityModels list and shows them with FilterSubcategoryAdapter.
     */
    private void getSubcategoryList() {
        String mainUrl = getResources().getString(R.string.url);
        JSONObject obj=new JSONObject();
        try {
            // Sends the same action as the other fetches, with filtercatid as the id.
            obj.put("action", "getsubcatall");
            obj.put("id", filtercatid);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mainUrl, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        String   success=response.getString("status");
                        if (success.equals("success")) {
                            // This clears whatever list the field holds at that moment, which is
                            // the list that the last category or price range response created.
                            if(nationalityModels.size()>0)
                                nationalityModels.clear();
                            // Each "subcat" entry must carry "cname", "id" and "count"; a missing
                            // key throws and no adapter is built.
                            JSONArray subcat=response.getJSONArray("subcat");
                            for (int i=0;i<subcat.length();i++)
                            {
                                JSONObject obj = subcat.getJSONObject(i);
                                String subcategoryname = obj.getString("cname");
                                // Writes the shared subcatid field, so after the loop it holds the
                                // id of the last subcategory row.
                                subcatid = obj.getString("id");
                                String count = obj.getString("count");
                                StateModel stateModel=new StateModel();
                                stateModel.setSubCatName(subcategoryname);
                                stateModel.setCount(count);
                                stateModel.setSubcatid(subcatid);



                                nationalityModels.add(stateModel);

                            }

                        } else if (success.equals("error")) {
                            String message = response.getString("message");
                            Toast.makeText(WholesalerBagFilterActivity.this, message, Toast.LENGTH_SHORT).show();

                        }



                        FilterSubcategoryAdapter filterCategoryAdapter;
                        // The click callback is empty; selections are read through
                        // FilterSubcategoryAdapter.stateModelArrayList when the quality tab is
                        // pressed.
                        filterCategoryAdapter = new FilterSubcategoryAdapter(nationalityModels, WholesalerBagFilterActivity.this, new CustomItemClickListener() {

                            @Override
                            public void onItemClick(View v, String s1, String sid) {

                            }

                        });
                        LinearLayoutManager layoutManager = new LinearLayoutManager(WholesalerBagFilterActivity.this);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(filterCategoryAdapter);



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network failure the Volley error message is shown; the message can be
                    // null for some errors.
                    Toast.makeText(WholesalerBagFilterActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }
            };

            requestQueue = Volley.newRequestQueue(this);
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


            requestQueue.add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the category list; it runs from onCreate and on each press of the category tab.
     */
    private void getCategoryList() {
        String mainUrl = getResources().getString(R.string.url);

        JSONObject obj=new JSONObject();
        try {
            // No id is sent, unlike the other three fetches, so the response covers all
            // categories.
            obj.put("action", "getsubcatall");

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mainUrl, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A non-success status shows no message here; the adapter is still built
                        // from the current nationalityModels.
                        String   success=response.getString("status");
                        if (success.equals("success")) {
                            // A new list, not a cleared one, so the subcategory picks that the
                            // quality tab reads stay as ticked.
                            nationalityModels=new ArrayList<StateModel>();
                            JSONArray subcat=response.getJSONArray("cat");
                            for (int i=0;i<subcat.length();i++)
                            {
                                JSONObject obj = subcat.getJSONObject(i);
                                name = obj.getString("cname");
                                // Each entry must have "cname", "id", "rangescount" and
                                // "subcatcount"; any missing key throws, so no adapter is built
                                // and the previous list stays on screen.
                                catid = obj.getString("id");
                                rangecount = obj.getString("rangescount");
                                subcatcount = obj.getString("subcatcount");

                                StateModel stateModel=new StateModel();
                                stateModel.setCategoryName(name);
                                stateModel.setIds(catid);
                                // The count shown for a category comes from "rangescount", while
                                // "subcatcount" is stored separately.
                                stateModel.setCount(rangecount);
                                stateModel.setSubcatcount(subcatcount);

                                nationalityModels.add(stateModel);

                            }

                        }



                        FilterCategoryAdapter filterCategoryAdapter;
                        // The click callback is what unlocks the other tabs by storing the clicked
                        // category id.
                        filterCategoryAdapter = new FilterCategoryAdapter(nationalityModels, WholesalerBagFilterActivity.this, new CustomItemClick() {

                            @Override
                            public void onItemClick(View v, String filtercatid) {
                                // The parameter shadows the field, so the qualified this is what
                                // writes the clicked id into the activity; a plain assignment
                                // would change only the parameter.
                                WholesalerBagFilterActivity.this.filtercatid = filtercatid;

                            }
                        });
                        LinearLayoutManager layoutManager = new LinearLayoutManager(WholesalerBagFilterActivity.this);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(filterCategoryAdapter);





                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures on the category fetch show Volley's error message and leave
                    // the list unchanged.
                    Toast.makeText(WholesalerBagFilterActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }
            };

            requestQueue = Volley.newRequestQueue(this);
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


            requestQueue.add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
