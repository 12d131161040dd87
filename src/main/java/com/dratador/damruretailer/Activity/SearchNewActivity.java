/*
 * Builds a search-filter screen where the user picks a category, subcategories, qualities, price
 * ranges, a supplier and a wholesaler, then opens WholesalerHome with those picks as intent
 * extras. Six header tabs share one RecyclerView: tapping a tab recolors the headers and swaps in
 * that tab's adapter. Each list is fetched once by a POST to the url string resource, kept in a
 * field, and rebuilt from that cache on later taps. Multi-select tabs are read back from adapter
 * static lists into comma-terminated id strings when the user opens the next tab or presses Apply.
 * Category, supplier and wholesaler are single-select through click callbacks, and one shared
 * Dialog covers the running request.
 */
package com.dratador.damruretailer.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.dratador.damruretailer.Adapters_Model_Class.SupplierFilterAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.WholeSalerFilterAdapter;
import com.dratador.damruretailer.InterFace.CustomItemClick;
import com.dratador.damruretailer.InterFace.CustomItemClickListener;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the six tab headers. The Apply button has its own anonymous
 * listener, so it never reaches the switch in onClick.
 */
public class SearchNewActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout relativeLayoutCategory, relativeLayoutSubcategory, relativeLayoutQuality, relativeLayoutPriceRange, relative_supplier, relative_wholesaler;
    private TextView textViewCategory, textViewSubCategory, textViewQuality, textViewPriceRange, txt_pricerange, textview_wholesaler, textview_supplier;
    private static final String TAG = "FilterFragment";
    private TextView cardViewApply;
    /**
     * txt_sub_cat and txt_quality work as buffers in which selected ids are concatenated before
     * the text is copied into subpostionid and qualitypostionid.
     */
    private TextView txt_sub_cat, txt_quality, no_data;
    /**
     * Shared by every tab. Each init method replaces both its layout manager and its adapter, so
     * only the last tab opened is shown.
     */
    private RecyclerView recyclerView;
    /**
     * Category cache. While it is empty, getCategoryList sends a request; once filled, it is
     * reused for the life of the activity.
     */
    ArrayList<StateModel> nationalityModels = new ArrayList<>();
    /**
     * Quality cache for every subcategory the server returned. initQualityRv narrows it to the
     * current category's subcategories.
     */
    ArrayList<FilterQualityModels> nationalityModel = new ArrayList<>();
    /**
     * Subcategory cache. Each row stores its parent category id in ids, which filterSubList
     * matches against categoryid.
     */
    ArrayList<StateModel> subcatList = new ArrayList<>();
    /**
     * Price range cache. Each row keeps its own id in ids and its parent category id in subcatid,
     * which filterPriceList matches.
     */
    ArrayList<StateModel> priceRangeList = new ArrayList<>();
    /**
     * Supplier and wholesaler caches. A single row in each is marked selected by the click
     * callbacks in initSuppRv and wholesalerInitRv.
     */
    ArrayList<StateModel> supplierList = new ArrayList<>();
    ArrayList<StateModel> wholesalrerList = new ArrayList<>();
    /**
     * cityAdapter holds the category adapter so its click callback can attach the same instance
     * again after changing the selection flags.
     */
    FilterCategoryAdapter filterCategoryAdapter, cityAdapter;
    WholeSalerFilterAdapter wholeSalerFilterAdapter;
    String name, catid;
    String subcatid;
    /**
     * Stays empty until a category row is tapped. While empty, onClick refuses to open the
     * subcategory, quality and price range tabs.
     */
    String categoryid = "";
    String subcatcount;
    /**
     * These strings hold comma-terminated ids, or "" when nothing is picked. subpostionid is
     * rebuilt when the quality tab is opened, qualitypostionid when the price range tab is opened,
     * and pricerangepostionid on Apply.
     */
    String subpostionid = "";
    String qualitypostionid = "";
    String pricerangepostionid = "";
    /**
     * Id of the wholesaler row tapped last, or "" if none. It is passed to WholesalerHome
     * unchanged.
     */
    String checkwholesalerid = "";
    String wholesalername, wholesalerid, pricerange_id, pricerangename;
    /**
     * Id of the supplier row tapped last. Apply does not continue while it is still "".
     */
    String supplierpostionid = "";
    String rangecount;
    SupplierFilterAdapter supplierAdapter;
    String supplierid, suppliername;

    /**
     * Replaced by a new Volley queue on every fetch.
     */
    private RequestQueue requestQueue;
    /**
     * Shared by every fetch. It is created in showProgressBar and dismissed in closeProgressbar.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_new);
        ImageView imageView = findViewById(R.id.dp);
        // The stored image address defaults to "". With the default, Picasso is not called and the
        // ImageView keeps whatever the layout gives it.
        String pf_image = Preferences.loadStringValue(getApplicationContext(), "pf_image", "");
        if (!pf_image.isEmpty()) {
            // fit() sizes the decoded image to the ImageView's bounds. The same placeholder
            // drawable appears while loading and after a failed load.
            Picasso.with(getApplicationContext()).load(pf_image)
                    .fit().centerInside()
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .into(imageView);
        }

        txt_sub_cat = findViewById(R.id.txt_sub_cat);
        txt_quality = findViewById(R.id.txt_quality);
        txt_pricerange = findViewById(R.id.txt_pricerange);
        no_data = findViewById(R.id.no_data);
        relativeLayoutCategory = findViewById(R.id.relative_category);
        relativeLayoutSubcategory = findViewById(R.id.relative_sub_category);
        relativeLayoutQuality = findViewById(R.id.relative_quality);
        relativeLayoutPriceRange = findViewById(R.id.relative_pricerange);
        relative_wholesaler = findViewById(R.id.relative_wholesalerss);
        relative_supplier = findViewById(R.id.relative_supplier);
        textViewCategory = findViewById(R.id.textview_category);
        textViewSubCategory = findViewById(R.id.textview_subcategory);
        textViewQuality = findViewById(R.id.textview_quality);
        textViewPriceRange = findViewById(R.id.textview_pricerange);

        textview_wholesaler = findViewById(R.id.textview_wholesaler);
        textview_supplier = findViewById(R.id.textview_supplier);
        cardViewApply = findViewById(R.id.apply_fil);

        // Apply builds the final filter set. It needs only a supplier; every other filter may
        // still be an empty string.
        cardViewApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), supplierpostionid, Toast.LENGTH_LONG).show();
                // equals("") is checked first. Only with a supplier picked are the price ranges
                // collected and the next screen started.
                if (!supplierpostionid.equals("")) {
                    // Price range ids are read back afresh from the adapter's static list on every
                    // Apply, so a changed selection replaces the earlier one. Ids are appended
                    // comma-terminated to the emptied txt_pricerange, so picking ids 4 and 9 gives
                    // "4,9,".
                    txt_pricerange.setText("");
                    pricerangepostionid = "";
                    for (int i = 0; i < FilterProductRangeAdapter.stateModelArrayList.size(); i++) {
                        if (FilterProductRangeAdapter.stateModelArrayList.get(i).getSelected()) {
                            txt_pricerange.setText(txt_pricerange.getText() + FilterProductRangeAdapter.stateModelArrayList.get(i).getIds() + ",");
                            pricerangepostionid = txt_pricerange.getText().toString().trim();
                        }
                    }
                    // Extra keys and values: cat is a single category id; sub, qualit and range
                    // are comma-terminated id lists; wholesalerid and supplier are single ids.
                    // Each is "" when unset. sub and qualit carry whatever was collected the last
                    // time the next tab was opened, so ticks made after that are not included.
                    Intent intent = new Intent(getApplicationContext(), WholesalerHome.class);
                    intent.putExtra("cat", categoryid);
                    intent.putExtra("sub", subpostionid);
                    intent.putExtra("qualit", qualitypostionid);
                    intent.putExtra("range", pricerangepostionid);
                    intent.putExtra("wholesalerid", checkwholesalerid);
                    intent.putExtra("supplier", supplierpostionid);
                    Log.e(TAG, "onClick:intent " + intent);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Please select Supplier", Toast.LENGTH_LONG).show();
                }
            }
        });
        // All six headers route to onClick below. It is the only place tabs are recolored and
        // lists are loaded.
        recyclerView = findViewById(R.id.recyclerview);
        relativeLayoutCategory.setOnClickListener(this);
        relativeLayoutSubcategory.setOnClickListener(this);
        relativeLayoutQuality.setOnClickListener(this);
        relativeLayoutPriceRange.setOnClickListener(this);
        relative_supplier.setOnClickListener(this);
        relative_wholesaler.setOnClickListener(this);
        // The category tab starts highlighted and its list is loaded, which is the same state the
        // category case in onClick produces.
        relativeLayoutCategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        textViewCategory.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.toolbarcolor));
        getCategoryList();
    }

    @Override
    public void onClick(View view) {
        // Every case follows one pattern: whiten the tapped header and color its text
        // toolbarcolor, reset the other five to filter_header with black text, then load that
        // tab's list.
        switch (view.getId()) {
            case R.id.relative_category:
                relativeLayoutCategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                textViewCategory.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.toolbarcolor));
                relativeLayoutSubcategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                textViewSubCategory.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                relativeLayoutQuality.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                textViewQuality.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                relativeLayoutPriceRange.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                textViewPriceRange.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                relative_supplier.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                textview_supplier.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                relative_wholesaler.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                textview_wholesaler.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                // Uses the cached categories when they exist, so returning to this tab sends no
                // request.
                getCategoryList();
                break;
            case R.id.relative_sub_category:
                // Subcategories are filtered by categoryid, so the tab stays closed until a
                // category has been tapped.
                if (!categoryid.equals("")) {
                    relativeLayoutSubcategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    textViewSubCategory.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.toolbarcolor));
                    relativeLayoutCategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                    textViewCategory.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    relativeLayoutQuality.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                    textViewQuality.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    relativeLayoutPriceRange.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                    textViewPriceRange.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    relative_supplier.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                    textview_supplier.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    relative_wholesaler.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                    textview_wholesaler.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    // Fetches subcategories on the first visit only. Later visits reuse subcatList
                    // and filter it by the current categoryid.
                    getSubcategoryList();
                } else {
                    Toast.makeText(getApplicationContext(), "please select category", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.relative_quality:
                // Only a category is required here. With no subcategory selected, subpostionid
                // is left empty.
                if (!categoryid.equals("")) {
                    // Collect the selected subcategory ids afresh before showing qualities
                    txt_sub_cat.setText("");
                    subpostionid = "";
                    for (int i = 0; i < FilterSubcategoryAdapter.stateModelArrayList.size(); i++) {
                        if (FilterSubcategoryAdapter.stateModelArrayList.get(i).getSelected()) {
                            // Ids are appended comma-terminated to the emptied txt_sub_cat;
                            // selected ids 12 and 15 give "12,15,".
                            txt_sub_cat.setText(txt_sub_cat.getText() + FilterSubcategoryAdapter.stateModelArrayList.get(i).getSubcatid() + ",");
                            subpostionid = txt_sub_cat.getText().toString().trim();
                        }
                    }
                    relativeLayoutQuality.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    textViewQuality.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.toolbarcolor));
                    relativeLayoutCategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                    textViewCategory.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    relativeLayoutSubcategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                    textViewSubCategory.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    relativeLayoutPriceRange.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                    textViewPriceRange.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    relative_supplier.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                    textview_supplier.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    relative_wholesaler.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                    textview_wholesaler.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    // Qualities are shown only for subcategories of the current category that are
                    // already in subcatList.
                    getQualityList();
                } else {
                    Toast.makeText(getApplicationContext(), "please select category and subcategory", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.relative_pricerange:
                // Only a category is required. Leaving the quality tab unticked gives an empty
                // qualitypostionid.
                if (!categoryid.equals("")) {
                    // Collect the selected quality ids afresh before showing price ranges
                    txt_quality.setText("");
                    // Cleared first so qualities unticked since the last visit drop out. Picking
                    // ids 5 and 8 gives "5,8,".
                    qualitypostionid = "";
                    for (int i = 0; i < FilterQualityAdapter.stateModelArrayLists.size(); i++) {
                        if (FilterQualityAdapter.stateModelArrayLists.get(i).getSelected()) {
                            txt_quality.setText(txt_quality.getText() + FilterQualityAdapter.stateModelArrayLists.get(i).getQid() + ",");
                            qualitypostionid = txt_quality.getText().toString().trim();
                        }
                    }
                    relativeLayoutPriceRange.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    textViewPriceRange.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.toolbarcolor));
                    relativeLayoutCategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                    textViewCategory.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    relativeLayoutSubcategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                    textViewSubCategory.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    relativeLayoutQuality.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                    textViewQuality.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    relative_supplier.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                    textview_supplier.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    relative_wholesaler.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                    textview_wholesaler.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    // Price ranges are matched by category id only, so the chosen qualities do not
                    // narrow this list.
                    getPriceRange();
                } else {
                    Toast.makeText(getApplicationContext(), "please select category", Toast.LENGTH_SHORT).show();
                }
                break;
            // The supplier and wholesaler tabs do not depend on categoryid, so they open at any
            // time.
            case R.id.relative_supplier:
                relative_supplier.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                textview_supplier.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.toolbarcolor));
                relativeLayoutCategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                textViewCategory.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                relativeLayoutSubcategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                textViewSubCategory.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                relativeLayoutQuality.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                textViewQuality.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                relativeLayoutPriceRange.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                textViewPriceRange.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                relative_wholesaler.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                textview_wholesaler.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                // Loads suppliers. Tapping one here sets supplierpostionid, the one value Apply
                // requires.
                getSupplierList();

                break;
            case R.id.relative_wholesalerss:
                relative_wholesaler.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                textview_wholesaler.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.toolbarcolor));
                relativeLayoutCategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                textViewCategory.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                relativeLayoutSubcategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                textViewSubCategory.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                relativeLayoutQuality.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                textViewQuality.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                relativeLayoutPriceRange.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                textViewPriceRange.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                relative_supplier.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter_header));
                textview_supplier.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));

                // Loads the wholesaler list. Tapping a row sets checkwholesalerid.
                getWholesaler();
                break;
        }
    }

    /**
     * Loads categories once. With an empty cache it shows the dialog and posts action getsubcatall
     * with no id, and the cat array of the reply fills nationalityModels.
     */
    private void getCategoryList() {
        // A filled cache skips the request, and the adapter is rebuilt at the end of this method.
        if (nationalityModels.size() == 0) {
            showProgressBar(SearchNewActivity.this);
            String url = getResources().getString(R.string.url);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", "getsubcatall");
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    String status = response.getString("status");
                                    // Any status other than success adds no rows, but the adapter
                                    // is still rebuilt on the unchanged list.
                                    if (status.equals("success")) {
                                        JSONArray jsonArray = response.getJSONArray("cat");

                                        // getString throws when a key is missing. The loop then
                                        // stops, rows added before it stay, and the catch skips
                                        // initRvItems.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject data = jsonArray.getJSONObject(i);
                                            name = data.getString("cname");
                                            catid = data.getString("id");
                                            // rangescount goes into count and subcatcount into its
                                            // own field. They are stored on the model for the
                                            // adapter's use.
                                            rangecount = data.getString("rangescount");
                                            subcatcount = data.getString("subcatcount");
                                            StateModel stateModel = new StateModel();
                                            stateModel.setCategoryName(name);
                                            stateModel.setIds(catid);
                                            stateModel.setCount(rangecount);
                                            stateModel.setSubcatcount(subcatcount);
                                            // Every category starts unselected. A tap later marks
                                            // exactly one row.
                                            stateModel.setSelected(false);
                                            nationalityModels.add(stateModel);
                                        }
                                    }
                                    // Rebuilds the adapter after the rows arrive. The adapter
                                    // built when the request was queued was created before this
                                    // reply.
                                    initRvItems();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    closeProgressbar();
                                }
                                // Runs after success and after a parse failure alike, so the
                                // dialog never stays up when a reply arrives.
                                closeProgressbar();
                            }

                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley delivers errors on the main thread, so the dialog can be closed
                        // and a Toast shown directly.
                        closeProgressbar();
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("x-api-key", "YOUR_API_KEY");
                        return params;
                    }
                };
                requestQueue = Volley.newRequestQueue(getApplicationContext());
                // Uses a 30000 ms initial timeout with DefaultRetryPolicy's default retry count
                // and backoff multiplier.
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(jsonObjectRequest);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs on every call. With a cached list it shows the rows at once; on a first fetch it
        // shows the list in its current state until the reply rebuilds the adapter.
        initRvItems();
    }

    /**
     * Builds the category adapter over nationalityModels. The click callback enforces single
     * selection and records the tapped id.
     */
    private void initRvItems() {

        cityAdapter = new FilterCategoryAdapter(nationalityModels, this, new CustomItemClick() {
            @Override
            public void onItemClick(View view, String catid) {
                // Recording the id opens the gated tabs and drives both filterSubList and
                // filterPriceList. The id strings for the other tabs are left as they were.
                categoryid = catid;

                // Single selection: clear all, then mark the clicked category
                for (int i = 0; i < nationalityModels.size(); i++) {
                    nationalityModels.get(i).setSelected(false);
                }
                // getcatSelpos returns 0 when no id matches, so an unknown id marks the first row
                // instead.
                nationalityModels.get(getcatSelpos(catid)).setSelected(true);
                // Setting the same adapter again makes the RecyclerView rebind its rows, so the
                // changed flags are redrawn.
                recyclerView.setAdapter(cityAdapter);

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(cityAdapter);
    }

    /**
     * Linear scan for the first row whose ids equals catid. With ids "3", "7", "9", passing "7"
     * gives 1, while "5" gives 0, the same as "3".
     */
    private int getcatSelpos(String catid) {
        for (int i = 0; i < nationalityModels.size(); i++) {
            if (nationalityModels.get(i).getIds().equals(catid)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Posts getsubcatall with id set to categoryid and reads the subcat array. It runs only while
     * subcatList is empty, so the request carries the category chosen at the first visit.
     */
    private void getSubcategoryList() {
        if (subcatList.size() == 0) {
            showProgressBar(SearchNewActivity.this);
            String url = getResources().getString(R.string.url);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", "getsubcatall");
                jsonObject.put("id", categoryid);
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    String status = response.getString("status");
                                    if (status.equals("success")) {
                                        // Each row records its parent catid in ids, which is the
                                        // field filterSubList compares.
                                        JSONArray jsonArray = response.getJSONArray("subcat");

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject data = jsonArray.getJSONObject(i);
                                            String subname = data.getString("cname");
                                            subcatid = data.getString("id");
                                            String subcatcount = data.getString("count");
                                            String catid = data.getString("catid");
                                            StateModel stateModel = new StateModel();
                                            stateModel.setSubCatName(subname);
                                            stateModel.setCount(subcatcount);
                                            stateModel.setSubcatid(subcatid);
                                            stateModel.setIds(catid);
                                            subcatList.add(stateModel);
                                        }
                                    } else if (status.equals("error")) {
                                        String msg = response.getString("message");
                                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                    }
                                    initSubCatRv();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    closeProgressbar();
                                }
                                closeProgressbar();
                            }

                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeProgressbar();
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("x-api-key", "YOUR_API_KEY");
                        return params;
                    }
                };
                requestQueue = Volley.newRequestQueue(getApplicationContext());
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(jsonObjectRequest);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Rebuilds from the cache on every visit, so a change of category is reflected without
        // another request.
        initSubCatRv();
    }

    /**
     * Shows only the subcategories whose parent id matches categoryid. Ticks are read back later
     * from FilterSubcategoryAdapter.stateModelArrayList when the quality tab opens.
     */
    private void initSubCatRv() {
        FilterSubcategoryAdapter stateAdapter = new FilterSubcategoryAdapter(filterSubList(subcatList, categoryid), this, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, String catid, String substid) {
                // The adapter has already flipped the tapped row's flag (its rows are subcatList's
                // own models), so the flag is not flipped a second time here.
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(stateAdapter);
    }

    /**
     * Same scan as getcatSelpos, keyed on subcatid. It falls back to 0 when no row matches.
     */
    private int getSubcatSelpos(String substid) {
        for (int i = 0; i < subcatList.size(); i++) {
            if (subcatList.get(i).getSubcatid().equals(substid)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns a new list holding the matching model objects in their original order. The
     * comparison ignores case on both sides, so ids "A1" and "a1" match.
     */
    private ArrayList<StateModel> filterSubList(List<StateModel> stateModels, String text) {
        text = text.toLowerCase();
        ArrayList<StateModel> filteredState = new ArrayList<>();
        for (StateModel stateModel : stateModels) {
            if (stateModel.getIds().toLowerCase().equals(text)) {
                filteredState.add(stateModel);
            }
        }
        return filteredState;
    }

    /**
     * Fetches the quality list once, reading the quality array. Each row keeps the subcatid that
     * ties it to a subcategory.
     */
    private void getQualityList() {
        if (nationalityModel.size() == 0) {
            showProgressBar(SearchNewActivity.this);
            String url = getResources().getString(R.string.url);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", "getsubcatall");
                jsonObject.put("id", categoryid);
                jsonObject.put("id", subpostionid);
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    String status = response.getString("status");
                                    if (status.equals("success")) {
                                        JSONArray jsonArray = response.getJSONArray("quality");

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject data = jsonArray.getJSONObject(i);
                                            String quality = data.getString("quality");
                                            String qid = data.getString("id");
                                            // The subcatid from the reply ties this quality to a
                                            // subcategory, and initQualityRv groups rows by it.
                                            String qualityid = data.getString("subcatid");
                                            FilterQualityModels stateModel = new FilterQualityModels();
                                            stateModel.setQualityName(quality);
                                            stateModel.setQid(qid);
                                            stateModel.setSubcatid(qualityid);
                                            nationalityModel.add(stateModel);
                                        }
                                    } else if (status.equals("error")) {
                                        String msg = response.getString("message");
                                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                    }
                                    // Rebuilds the adapter once the reply has filled
                                    // nationalityModel.
                                    initQualityRv();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    closeProgressbar();
                                }
                                closeProgressbar();
                            }

                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error path only closes the dialog and gives no Toast.
                        closeProgressbar();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("x-api-key", "YOUR_API_KEY");
                        return params;
                    }
                };
                requestQueue = Volley.newRequestQueue(getApplicationContext());
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(jsonObjectRequest);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With an empty subcatList, initQualityRv finds no subcategories and shows an empty list.
        initQualityRv();
    }

    private void initQualityRv() {
        // Gather the qualities of every subcategory in the selected category
        ArrayList<FilterQualityModels> newfilterQualityList = new ArrayList<>();
        // Example: subcategories 12 then 15 in the current category, with qualities tagged 15, 12,
        // 12, give both 12 rows first and the 15 row last. Order follows subcategory order, then
        // reply order.
        for (int i = 0; i < filterSubList(subcatList, categoryid).size(); i++) {
            for (int k = 0; k < filterQualityList(nationalityModel, filterSubList(subcatList, categoryid).get(i).getSubcatid()).size(); k++) {
                newfilterQualityList.add(filterQualityList(nationalityModel, filterSubList(subcatList, categoryid).get(i).getSubcatid()).get(k));
            }
        }

        // The click callback is empty. Picked qualities are read from
        // FilterQualityAdapter.stateModelArrayLists when the price range tab is opened.
        FilterQualityAdapter stateAdapter = new FilterQualityAdapter(newfilterQualityList, this, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, String catid, String subid) {

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(stateAdapter);
    }

    /**
     * Same matching rule as filterSubList, applied to the quality subcatid.
     */
    private ArrayList<FilterQualityModels> filterQualityList(List<FilterQualityModels> list, String text) {
        text = text.toLowerCase();

        ArrayList<FilterQualityModels> filteredList = new ArrayList<>();
        for (FilterQualityModels stateModel : list) {
            if (stateModel.getSubcatid().toLowerCase().equals(text)) {
                filteredList.add(stateModel);
            }
        }
        return filteredList;
    }

    /**
     * Posts getsubcatall with id set to categoryid and reads the ranges array. It runs once, while
     * priceRangeList is empty.
     */
    private void getPriceRange() {
        if (priceRangeList.size() == 0) {
            showProgressBar(SearchNewActivity.this);
            String url = getResources().getString(R.string.url);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", "getsubcatall");
                jsonObject.put("id", categoryid);
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    String status = response.getString("status");
                                    if (status.equals("success")) {
                                        JSONArray jsonArray = response.getJSONArray("ranges");

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject data = jsonArray.getJSONObject(i);
                                            String range = data.getString("range");
                                            String id = data.getString("id");
                                            // The range's catid is stored in subcatid, which
                                            // filterPriceList compares with categoryid.
                                            String rangeid = data.getString("catid");
                                            StateModel stateModel = new StateModel();
                                            stateModel.setRange(range);
                                            stateModel.setIds(id);
                                            stateModel.setSubcatid(rangeid);
                                            priceRangeList.add(stateModel);
                                        }
                                    } else {
                                        String msg = response.getString("message");
                                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                    }
                                    initPriceRange();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    closeProgressbar();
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
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("x-api-key", "YOUR_API_KEY");
                        return params;
                    }
                };
                requestQueue = Volley.newRequestQueue(getApplicationContext());
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(jsonObjectRequest);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // When the cache is used, any dialog still open from an earlier request is closed.
            closeProgressbar();
        }
        initPriceRange();
    }

    /**
     * The click callback is empty. Ticks are read from
     * FilterProductRangeAdapter.stateModelArrayList on Apply.
     */
    private void initPriceRange() {
        FilterProductRangeAdapter productRangeAdapter = new FilterProductRangeAdapter(filterPriceList(priceRangeList, categoryid), this, new CustomItemClick() {
            @Override
            public void onItemClick(View view, String categoryid) {

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(productRangeAdapter);
    }

    /**
     * Keeps the rows whose subcatid matches text, ignoring case, in their original order.
     */
    private ArrayList<StateModel> filterPriceList(List<StateModel> list, String text) {
        text = text.toLowerCase();

        ArrayList<StateModel> filteredList = new ArrayList<>();
        for (StateModel stateModel : list) {
            if (stateModel.getSubcatid().toLowerCase().equals(text)) {
                filteredList.add(stateModel);
            }
        }
        return filteredList;
    }


    /**
     * Posts getwholesalerslist_searchretailer with the user id stored under "id" in Preferences,
     * which defaults to "". Rows come from the wholesalers array.
     */
    private void getWholesaler() {
        if (wholesalrerList.size() == 0) {
            showProgressBar(SearchNewActivity.this);
            String url = getResources().getString(R.string.url);
            String retailor_id = Preferences.loadStringValue(getApplicationContext(), "id", "");
            Log.e(TAG, "getWholesaler:Userid" + retailor_id);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", "getwholesalerslist_searchretailer");
                jsonObject.put("retailer", retailor_id);
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    String status = response.getString("status");
                                    if (status.equals("success")) {
                                        JSONArray jsonArray = response.getJSONArray("wholesalers");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject data = jsonArray.getJSONObject(i);
                                            wholesalerid = data.getString("id");
                                            wholesalername = data.getString("name");
                                            StateModel stateModel = new StateModel();
                                            stateModel.setWholesaler_id(wholesalerid);
                                            stateModel.setWholesaler_name(wholesalername);
                                            wholesalrerList.add(stateModel);
                                        }
                                    } else {
                                        // Any status other than success shows "No data" and adds
                                        // no rows.
                                        Toast.makeText(getApplicationContext(), "No data", Toast.LENGTH_LONG).show();
                                    }
                                    wholesalerInitRv();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    closeProgressbar();
                                }
                                closeProgressbar();
                            }

                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeProgressbar();
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("x-api-key", "YOUR_API_KEY");
                        return params;
                    }
                };
                requestQueue = Volley.newRequestQueue(getApplicationContext());
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(jsonObjectRequest);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The cached path closes any dialog left open.
            closeProgressbar();
        }
        wholesalerInitRv();
    }

    /**
     * Single-select wholesaler list. A tap stores the id and moves the selected flag to that row.
     */
    private void wholesalerInitRv() {
        wholeSalerFilterAdapter = new WholeSalerFilterAdapter(wholesalrerList, this, new CustomItemClick() {
            @Override
            public void onItemClick(View view, String categoryid) {
                checkwholesalerid = categoryid;
                // A null id leaves every flag as it was, though checkwholesalerid has already been
                // set to it.
                if (checkwholesalerid != null) {
                    for (int i = 0; i < wholesalrerList.size(); i++) {
                        wholesalrerList.get(i).setSelected(false);
                    }
                    // getWholeSalepos returns 0 for an unknown id, which marks the first
                    // wholesaler.
                    wholesalrerList.get(getWholeSalepos(checkwholesalerid)).setSelected(true);

                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(wholeSalerFilterAdapter);
    }

    /**
     * Linear scan on wholesaler id. It returns the first match, or 0 when none matches.
     */
    private int getWholeSalepos(String checkwholesalerid) {
        for (int i = 0; i < wholesalrerList.size(); i++) {
            if (wholesalrerList.get(i).getWholesaler_id().equals(checkwholesalerid)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Posts searchfilters_supplierslist with the stored user id and reads the suppliers array. It
     * runs only while supplierList is empty.
     */
    private void getSupplierList() {
        if (supplierList.size() == 0) {
            showProgressBar(SearchNewActivity.this);
            String url = getResources().getString(R.string.url);
            String retailor_id = Preferences.loadStringValue(getApplicationContext(), "id", "");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", "searchfilters_supplierslist");
                jsonObject.put("retailer", retailor_id);
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    String status = response.getString("status");
                                    if (status.equals("success")) {
                                        JSONArray jsonArray = response.getJSONArray("suppliers");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject data = jsonArray.getJSONObject(i);
                                            supplierid = data.getString("id");
                                            suppliername = data.getString("name");
                                            StateModel stateModel = new StateModel();
                                            stateModel.setSupplier_id(supplierid);
                                            stateModel.setSupplier_name(suppliername);
                                            supplierList.add(stateModel);
                                        }
                                    } else if (status.equals("error")) {
                                        Toast.makeText(getApplicationContext(), "No data", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "fail", Toast.LENGTH_LONG).show();
                                    }
                                    initSuppRv();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    closeProgressbar();
                                }
                                closeProgressbar();
                            }

                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeProgressbar();
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("x-api-key", "YOUR_API_KEY");
                        return params;
                    }
                };
                requestQueue = Volley.newRequestQueue(getApplicationContext());
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(jsonObjectRequest);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // When the cache is used, any dialog still open is closed before the adapter is
            // rebuilt.
            closeProgressbar();
        }
        initSuppRv();
    }

    /**
     * Single-select supplier list. A tap sets supplierpostionid, the value Apply checks before
     * starting WholesalerHome.
     */
    private void initSuppRv() {
        supplierAdapter = new SupplierFilterAdapter(supplierList, this, new CustomItemClick() {
            @Override
            public void onItemClick(View view, String position) {
                supplierid = position;
                supplierpostionid = position;
                Log.e(TAG, "onItemClick: position--->" + position);
                // For a non-null id, every flag is cleared and then the tapped row is marked, so
                // exactly one supplier stays selected.
                if (position != null) {
                    for (int i = 0; i < supplierList.size(); i++) {
                        supplierList.get(i).setSelected(false);
                    }
                    // getSuplistSelpos returns 0 for an unknown id, which marks the first
                    // supplier.
                    supplierList.get(getSuplistSelpos(supplierid)).setSelected(true);
                }

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(supplierAdapter);
    }

    /**
     * Linear scan on supplier id. It returns the first match, or 0 when none matches.
     */
    private int getSuplistSelpos(String supplierid) {
        for (int i = 0; i < supplierList.size(); i++) {
            if (supplierList.get(i).getSupplier_id().equals(supplierid)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Always ends with a new dialog assigned to progressDialog. On the first call the field is
     * null, so the else branch runs: closeProgressbar does nothing and a dialog is created. If a
     * dialog is showing, it is dismissed before being replaced. If one exists but is hidden, a new
     * one is created directly.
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
     * Dismisses without clearing the field. The next showProgressBar then finds a non-null, hidden
     * dialog and takes its first branch.
     */
    public void closeProgressbar() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

}
