/*
 * Shows one wholesaler's designs to the current retailer in a two-column grid, fetched by POSTing
 * JSON actions to the app's single URL and filtered by search text and a price-range id. onCreate
 * reads the wholesaler id and name from the launching Intent, wires the views and listeners, then
 * requests the cart badge count and the unfiltered design list. Each edit of the search box sends
 * a new list request, and a reply is applied only while its search text still matches the box. The
 * range id lives in a field set by priceRange, which clears the search and refetches. onResume
 * refetches once when a stored refresh flag is set.
 */
package com.dratador.damruretailer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dratador.damruretailer.Adapters_Model_Class.WholesalerHome.WholesalerHomeModel;
import com.dratador.damruretailer.InterFace.CartCountCallBack;
import com.dratador.damruretailer.InterFace.PriceRangeCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.adapter.ViewDesignsAdapter;
import com.dratador.damruretailer.application.AppController;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.nikartm.support.ImageBadgeView;

/**
 * The activity is its own click listener, search-box watcher, cart-count callback and price-range
 * callback, so all of these events arrive in the methods below and share the same fields.
 */
public class ViewDesignActivity extends AppCompatActivity implements View.OnClickListener, CartCountCallBack,
        TextWatcher, PriceRangeCallBack {

    /**
     * Both stay empty when the launching Intent lacks the matching extra. The id is sent with
     * every design request, and the name is used as the title and passed to the adapter.
     */
    private String wholesalerId = "", wholesalerName = "";

    private ImageBadgeView ivCart;
    private TextView tvError, tvActionBarTitle;
    private EditText etSearch;
    private ImageView ivFilter, ivSearch, ivBackArrow;

    private RecyclerView rvViewDesignDetails;
    /**
     * Each successful reply replaces this with a new list, and the adapter is rebuilt around it,
     * so the grid is never bound to a list that is still being filled.
     */
    private ArrayList<WholesalerHomeModel> designModelArrayList = new ArrayList<>();

    private ShimmerFrameLayout shimmerViewContainer;

    /**
     * Price-range id sent with every design request. It is empty until priceRange stores one, and
     * it is kept across searches and onResume refreshes.
     */
    private String rangeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_view_design);

        // Must run before initializeListeners, which sets the title from wholesalerName, and
        // before getDesignList, which sends wholesalerId.
        getDataFromIntent();

        initializeUi();
        initializeListeners();
        // The two requests run independently, and neither reply depends on the other.
        serviceCallToGetCartCount();
        getDesignList("", rangeId);
    }

    private void getDataFromIntent() {

        // Extras are looked up by keys taken from string resources, so the launching screen has to
        // put them under the same resource strings.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            if (bundle.containsKey(getString(R.string.wholesaler_id))) {

                wholesalerId = bundle.getString(getString(R.string.wholesaler_id));
            }

            if (bundle.containsKey(getString(R.string.wholesaler_name))) {

                wholesalerName = bundle.getString(getString(R.string.wholesaler_name));
            }
        }
    }

    private void initializeUi() {

        ivCart = findViewById(R.id.ivCart);
        tvError = findViewById(R.id.tvError);
        etSearch = findViewById(R.id.etSearch);
        ivFilter = findViewById(R.id.ivFilter);
        ivSearch = findViewById(R.id.ivSearch);
        ivBackArrow = findViewById(R.id.ivBackArrow);
        tvActionBarTitle = findViewById(R.id.tvActionBarTitle);
        rvViewDesignDetails = findViewById(R.id.rvViewDesignDetails);

        shimmerViewContainer = findViewById(R.id.shimmerViewContainer);

        AppController.getInstance().setWholesalerHomeContext(ViewDesignActivity.this);
    }

    private void initializeListeners() {

        ivCart.setOnClickListener(this);
        ivFilter.setOnClickListener(this);
        ivBackArrow.setOnClickListener(this);
        etSearch.addTextChangedListener(this);

        // The title is set here, after getDataFromIntent has filled the name. A missing extra
        // leaves it empty.
        tvActionBarTitle.setText(wholesalerName);
    }

    /**
     * Asks the server for this retailer's cart count and shows it as the badge on the cart icon.
     * Only a reply with status "success" changes the badge. Other statuses, a missing field and
     * network errors all leave the previous value in place. The cartCount callback also calls this
     * method.
     */
    private void serviceCallToGetCartCount() {

        String url = getString(R.string.url);
        // The retailer id is read from preferences under "id". When it is unset, an empty string
        // is sent.
        String retailer_id = Preferences.loadStringValue(ViewDesignActivity.this, "id", "");

        JSONObject object = new JSONObject();
        try {
            object.put("action", "cartcount_shop_retailer");
            object.put("retailer", retailer_id);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, object,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                String status = response.getString("status");
                                if (status.equals("success")) {

                                    int cartCount = response.getInt("count");
                                    ivCart.setBadgeValue(cartCount);
                                }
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

                    Map<String, String> params = new HashMap<String, String>();
                    // Every request from this class sends this header along with its JSON body.
                    params.put("x-api-key", "YOUR_API_KEY");
                    return params;
                }
            };
            // The app's one request queue is shared by every call.
            AppController.getInstance().getRequestQueue().add(request);
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Fetches this wholesaler's designs, filtered by search text and range id, and rebuilds the
     * grid when the fetch succeeds. search is final because the reply listener compares it with
     * the box's current text; range only goes into the body. Example: typing "ab" sends "a" and
     * then "ab". If the "a" reply comes back last, it is discarded because the box reads "ab".
     */
    private void getDesignList(final String search, String range) {

        // The shimmer starts on every call, and each handled outcome stops and hides it. When a
        // stale reply is dropped, stopping it is left to the reply for the newer request.
        shimmerViewContainer.startShimmerAnimation();

        String url = getString(R.string.url);
        String retailer_id = Preferences.loadStringValue(ViewDesignActivity.this, "id", "");

        JSONObject object = new JSONObject();
        try {
            object.put("action", "getdesigns_wholesalershop_retailer");
            object.put("retailer", retailer_id);
            object.put("wholesaler", wholesalerId);
            object.put("searchtext", search);
            object.put("range", range);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, object,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            // A reply for an older search text, arriving after a newer one, is
                            // dropped.
                            if (!search.equals(etSearch.getText().toString())) {
                                return;
                            }
                            try {

                                String status = response.getString("status");
                                if (status.equals("success")) {

                                    // A new list is built instead of clearing the old one, so the
                                    // adapter currently bound keeps its own list until
                                    // initializeDesignsAdapter replaces it.
                                    designModelArrayList = new ArrayList<>();
                                    // Read once per reply and copied into every model. If this key
                                    // is missing, the exception is thrown before any design is
                                    // read.
                                    String supplier_name = response.getString("wholesaler_name");

                                    JSONArray designArray = response.getJSONArray("designs");
                                    for (int i = 0; i < designArray.length(); i++) {

                                        // All nine keys are read with getString. If one design
                                        // lacks any of them, a JSONException stops the loop, the
                                        // grid and error text keep their previous state, and only
                                        // the shimmer is hidden.
                                        JSONObject designObject = designArray.getJSONObject(i);
                                        String id = designObject.getString("id");
                                        String cartStatus = designObject.getString("cartstatus");
                                        String design_name = designObject.getString("design_name");
                                        String catname = designObject.getString("catname");
                                        String qualityname = designObject.getString("qualityname");
                                        String cost = designObject.getString("cost");
                                        String perset = designObject.getString("perset");
                                        String image = designObject.getString("image");
                                        String rating = designObject.getString("rating");

                                        WholesalerHomeModel model = new WholesalerHomeModel();
                                        model.setDesign_name(design_name);
                                        model.setId(id);
                                        model.setStatus(cartStatus);
                                        model.setPrice(cost);
                                        model.setCategoryName(catname);
                                        model.setImage_whole(image);
                                        model.setPerset(perset);
                                        model.setRating_w(rating);
                                        model.setWholesalerName(supplier_name);
                                        model.setQualityName(qualityname);

                                        designModelArrayList.add(model);
                                    }

                                    if (designModelArrayList != null) {
                                        if (designModelArrayList.size() != 0) {

                                            // The grid is made visible before the new adapter is
                                            // bound. A successful but empty list shows the error
                                            // text instead.
                                            listIsFull();
                                            initializeDesignsAdapter();
                                        } else {

                                            listIsEmpty();
                                        }
                                    } else {

                                        listIsEmpty();
                                    }
                                } else {

                                    // Any status other than "success" is treated as having no
                                    // designs.
                                    listIsEmpty();
                                    shimmerViewContainer.stopShimmerAnimation();
                                    shimmerViewContainer.setVisibility(View.GONE);
                                }

                                shimmerViewContainer.stopShimmerAnimation();
                                shimmerViewContainer.setVisibility(View.GONE);
                            } catch (JSONException e) {

                                e.printStackTrace();

                                shimmerViewContainer.stopShimmerAnimation();
                                shimmerViewContainer.setVisibility(View.GONE);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // A network or server error shows the same error text as an empty result.
                    listIsEmpty();
                    shimmerViewContainer.stopShimmerAnimation();
                    shimmerViewContainer.setVisibility(View.GONE);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("x-api-key", "YOUR_API_KEY");
                    return params;
                }
            };
            AppController.getInstance().getRequestQueue().add(request);
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    private void initializeDesignsAdapter() {

        ViewDesignsAdapter adapter = new ViewDesignsAdapter(ViewDesignActivity.this,
                designModelArrayList, wholesalerId, wholesalerName);
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(ViewDesignActivity.this, 2);

        rvViewDesignDetails.setLayoutManager(layoutManager);
        rvViewDesignDetails.setItemAnimator(new DefaultItemAnimator());
        rvViewDesignDetails.setAdapter(adapter);
    }

    /**
     * listIsEmpty and listIsFull set the error text and the grid to opposite visibilities, so
     * after any handled reply exactly one of them is shown.
     */
    private void listIsEmpty() {

        tvError.setVisibility(View.VISIBLE);
        rvViewDesignDetails.setVisibility(View.GONE);
    }

    private void listIsFull() {

        tvError.setVisibility(View.GONE);
        rvViewDesignDetails.setVisibility(View.VISIBLE);
    }

    /**
     * Refetches the list with empty text and the current range when the stored refresh flag is
     * true, then resets the flag so the refetch happens only once. onResume also runs right after
     * onCreate, so a flag left true at launch causes a second fetch.
     */
    @Override
    protected void onResume() {
        super.onResume();

        boolean isCartEmpty = Preferences.loadBooleanValue(ViewDesignActivity.this,
                getString(R.string.is_design_refresh), false);
        if (isCartEmpty) {

            getDesignList("", rangeId);

            Preferences.saveBooleanValue(ViewDesignActivity.this,
                    getString(R.string.is_design_refresh), false);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ivBackArrow:
                onBackPressed();
                break;
            case R.id.ivCart:
                goToMyShopCart();
                break;
            case R.id.ivFilter:

                // The name is saved before startActivity, so it is already in preferences when the
                // filter screen starts.
                Preferences.saveStringValue(ViewDesignActivity.this, Preferences.supplier_name, wholesalerName);
                startActivity(new Intent(ViewDesignActivity.this, WholesalerFileterActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    private void goToMyShopCart() {

        startActivity(new Intent(ViewDesignActivity.this, MyShopCartActivity.class));
    }

    /**
     * Re-requests the badge count from the server each time this callback fires.
     */
    @Override
    public void cartCount() {
        serviceCallToGetCartCount();
    }

    /**
     * Every edit, including deletions and setText, sends a request with the full current text and
     * the stored range. Clearing the box requests the unfiltered list.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        getDesignList(s.toString(), rangeId);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Only rangeId is used here; the min, max, price and name arguments are ignored.
     */
    @Override
    public void priceRange(String min, String max, String minPrice, String rangeId, String supName) {

        // Assigned first because setText("") fires onTextChanged when the box was not already
        // empty, and that request reads this.rangeId. That request and the call below both match
        // the empty text, so neither reply is dropped.
        this.rangeId = rangeId;
        etSearch.setText("");
        getDesignList("", this.rangeId);
    }
}
