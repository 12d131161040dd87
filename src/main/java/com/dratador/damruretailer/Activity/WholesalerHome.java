/*
 * Shows one supplier's designs to a retailer as a two-column grid, with live search, a price-range
 * filter, a cart badge and a supplier description. Start-up reads ids from the launching Intent
 * and from stored preferences, wires the listeners, then posts a cart-count request and a design
 * request through the shared Volley queue. prepareDetails picks the request: a non-empty rangeId
 * selects the filtered request, otherwise the plain one, which also returns the supplier name and
 * description. Typing, the search icon, the filter callback and onResume all lead back to these
 * requests. Each accepted design reply rebuilds the list and a fresh adapter.
 */
package com.dratador.damruretailer.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dratador.damruretailer.Adapters_Model_Class.WholesalerHome.WholesalerHomeAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.WholesalerHome.WholesalerHomeModel;
import com.dratador.damruretailer.InterFace.PriceRangeCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.application.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.nikartm.support.ImageBadgeView;

/**
 * Acts as its own click handler, as the receiver of priceRange filter results, and as the
 * TextWatcher for the search box, so all three event sources share the fields below.
 */
public class WholesalerHome extends AppCompatActivity implements View.OnClickListener, PriceRangeCallBack, TextWatcher {
    //Variable Declaration
    private TextView tvMore;
    /**
     * An empty value means unfiltered. Any non-empty value makes prepareDetails and onTextChanged
     * use the filtered request, which sends it as "range".
     */
    private String rangeId = "";
    private String qualityId = "";
    private String categoryId = "";
    /**
     * Holds the latest search-box text, updated on every keystroke. Each request copies it into
     * sentText when it is built.
     */
    private String searchedText = "";
    private String wholesalerId = "";
    private String subCategoryId = "";
    /**
     * First set from the Intent, then replaced in initializeUi by the stored preference. Sent as
     * "supplier" and handed to the adapter and the cart screen.
     */
    private String supplier_id = "";
    /**
     * Filled only by the plain design reply. It stays empty until that reply arrives, and the
     * "more" dialog shows whatever it holds.
     */
    private String supplierAbout = "";

    //Layout Variable declaration
    private ImageView ivSupplierImage;
    private ImageView ivFilter;
    private ImageView ivSearch;
    private ImageView ivBackArrow;
    private LinearLayout llDescription;
    private TextView tvActionBarName, tvError, tvDescription;
    private EditText etSearch;
    private RecyclerView rvDesignDetails;
    /**
     * Replaced, not appended to, on every accepted design reply.
     */
    private ArrayList<WholesalerHomeModel> listOfDesignDetails;
    private Dialog progressDialog;
    private ImageBadgeView ivCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wholesaler_home_activity);

        // The order matters: the ids must be read before any request is built, and the views must
        // be found before listeners are attached or callbacks touch them. onResume runs right
        // after this, so with the refresh flag set, both requests go out a second time.
        getDataFromIntent();
        initializeUi();
        initializeListeners();
        serviceCallForCartCount();
        prepareDetails();
    }


    //Method to get Data from previous activity through Intent
    private void getDataFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Each key overwrites its empty default only when present, so a missing key leaves the
            // field as "".
            if (bundle.containsKey("cat")) {
                categoryId = bundle.getString("cat");
            }
            if (bundle.containsKey("sub")) {
                subCategoryId = bundle.getString("sub");
            }
            if (bundle.containsKey("qualit")) {
                qualityId = bundle.getString("qualit");
            }
            if (bundle.containsKey("range")) {
                rangeId = bundle.getString("range");
            }
            if (bundle.containsKey("supplier")) {
                supplier_id = bundle.getString("supplier");
            }
            if (bundle.containsKey("wholesalerid")) {
                wholesalerId = bundle.getString("wholesalerid");
            }
            // Checked after "supplier", so this key wins when both are present.
            if (bundle.containsKey(getString(R.string.supplier_id))) {
                supplier_id = bundle.getString(getString(R.string.supplier_id));
            }
        }
    }

    //Method for Initialize UI
    private void initializeUi() {
        tvMore = findViewById(R.id.tvMore);
        ivCart = findViewById(R.id.ivCart);
        tvError = findViewById(R.id.tvError);
        ivFilter = findViewById(R.id.ivFilter);
        etSearch = findViewById(R.id.etSearch);
        ivSearch = findViewById(R.id.ivSearch);
        ivBackArrow = findViewById(R.id.ivBackArrow);
        tvDescription = findViewById(R.id.tvDescription);
        llDescription = findViewById(R.id.llDescription);
        tvActionBarName = findViewById(R.id.tvActionBarName);
        rvDesignDetails = findViewById(R.id.rvDesignDetails);
        ivSupplierImage = findViewById(R.id.ivSupplierImage);

        // Overrides any supplier id taken from the Intent. When nothing has been saved, the
        // request goes out with "0".
        supplier_id = Preferences.loadStringValue(this, Preferences.supplier_id, "0");
        // Registers this activity instance with the app-wide controller before any request is
        // sent.
        AppController.getInstance().setWholesalerHomeContext(WholesalerHome.this);
    }


    //Method to initialize Listeners
    private void initializeListeners() {
        tvMore.setOnClickListener(this);
        ivCart.setOnClickListener(this);
        ivFilter.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivBackArrow.setOnClickListener(this);
        etSearch.addTextChangedListener(this);

        // The stored name fills the title at once. The plain design reply later overwrites it with
        // the server's supplier_name.
        String supplier_name = Preferences.loadStringValue(this, Preferences.supplier_name, "");
        String supplier_image = Preferences.loadStringValue(this, Preferences.supplier_image, "");
        tvActionBarName.setText(supplier_name);

        // The image view is hidden here. Glide still loads into it, falling back to the noimage
        // drawable when no URL is saved.
        ivSupplierImage.setVisibility(View.GONE);
        if(!supplier_image.isEmpty()){
            Glide.with(this).load(supplier_image).placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.noimage).into(ivSupplierImage);
        }
        else{
            Glide.with(this).load(R.drawable.noimage).placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.noimage).into(ivSupplierImage);
        }
    }

    //Method to go ready for prepare Data to show to User
    public void prepareDetails() {
        // Both branches show the progress dialog. Only the design-reply callbacks dismiss it.
        if (rangeId != null && !rangeId.isEmpty()) {
            showProgressBar(this);

            serviceCallToGetDesignFilterDetails();
        } else {
            showProgressBar(this);
            serviceCallToGetDesignDetails();
        }
    }

    //Method to get design details together with the supplier data
    private void serviceCallToGetDesignDetails() {
        // The text is captured once, so the body sent by getParams and the stale-reply check
        // compare the same value. For example, typing "a" then "ab" sends two requests, and only
        // the reply whose sentText is "ab" is used.
        final String sentText = searchedText;
        String CustomUrl = getResources().getString(R.string.url);
        // Each call goes through the one queue the app shares.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, CustomUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A late reply to text no longer in the search box is dropped.
                if (!sentText.equals(etSearch.getText().toString())) {
                    return;
                }
                // A fresh list is built for each accepted reply, so results from two searches
                // never mix.
                listOfDesignDetails = new ArrayList<>();
                try {
                    JSONObject jsonOb = new JSONObject(response);
                    String Status = jsonOb.getString("status");
                    // The comparison is case-sensitive after trimming, so a status such as
                    // "Success" takes the empty-state branch.
                    if (Status.trim().equals("success")) {
                        //Supplier Data
                        String supplierName = jsonOb.getString("supplier_name");
                        supplierAbout = jsonOb.getString("supplier_about");

                        tvActionBarName.setText(supplierName);
                        // An empty description hides the whole description panel instead of
                        // showing a blank one.
                        if (supplierAbout != null) {
                            if (!supplierAbout.isEmpty()) {
                                llDescription.setVisibility(View.VISIBLE);
                                tvDescription.setText(supplierAbout);
                            } else {
                                llDescription.setVisibility(View.GONE);
                            }
                        } else {
                            llDescription.setVisibility(View.GONE);
                        }

                        // A missing "designs" array throws, which routes to the empty state in the
                        // catch below.
                        JSONArray jsonArray = jsonOb.getJSONArray("designs");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            //Basic Fields
                            String id = jsonObject.getString("id");
                            String status = jsonObject.getString("cartstatus");
                            String design_name = jsonObject.getString("design_name");
                            String suppliername = jsonObject.getString("suppliername");
                            String price = jsonObject.getString("cost");
                            String catName = jsonObject.getString("catname");
                            String image_whole = jsonObject.getString("image");
                            String rating_w = jsonObject.getString("rating");
                            String qualityname = jsonObject.getString("qualityname");

                            // getInt throws on a missing or non-numeric tag, so one bad design
                            // makes the whole reply show as empty rather than partial.
                            int newTag = jsonObject.getInt("newtag");
                            int trendTag = jsonObject.getInt("trendtag");

                            //set values
                            WholesalerHomeModel homeModel = new WholesalerHomeModel();
                            homeModel.setId(id);
                            homeModel.setNewtag(newTag);
                            homeModel.setTrendtag(trendTag);
                            homeModel.setSuppliername(suppliername);
                            homeModel.setDesign_name(design_name);
                            homeModel.setPrice(price);
                            homeModel.setQualityName(qualityname);
                            // The catname value is stored through setPerset.
                            homeModel.setPerset(catName);
                            homeModel.setImage_whole(image_whole);
                            homeModel.setStatus(status);
                            homeModel.setRating_w(rating_w);
                            listOfDesignDetails.add(homeModel);
                        }

                        // A successful reply with zero designs shows the error text in place of
                        // the grid.
                        if (listOfDesignDetails != null) {
                            if (listOfDesignDetails.size() != 0) {
                                listIsFull();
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
                } catch (JSONException e) {
                    // Parsing errors show the empty state. The dialog is dismissed here and again
                    // just after, which is harmless because dismiss runs on an already-closed
                    // dialog.
                    listIsEmpty();
                    e.printStackTrace();
                    closeProgressbar();
                }
                // A reply dropped by the stale check returns before this line and leaves closing
                // the dialog to the reply for the current text.
                closeProgressbar();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog closes and a toast shows, but the grid from the
                // previous reply stays on screen.
                closeProgressbar();
                Toast.makeText(getApplicationContext(), "error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Local Variable
                String reta_id = Preferences.loadStringValue(WholesalerHome.this, "id", "");

                //Assign Variable
                Map<String, String> params = new HashMap<>();
                params.put("action", "wholesalerpage_retailer_new_designs_new");
                params.put("retailer", reta_id);
                params.put("supplier", supplier_id);
                params.put("searchtext", sentText);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("x-api-key", "YOUR_API_KEY");
                return params;
            }
        };
        // 30 s initial timeout with one retry. The multiplier of 1.0 raises the retry's timeout to
        // 30 + 30 × 1.0 = 60 s, so the same POST can be sent twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    //Method to get FIlter Type Data
    private void serviceCallToGetDesignFilterDetails() {
        // Persists the current supplier id, so the next initializeUi reads this value back from
        // preferences.
        Preferences.saveStringValue(this, Preferences.supplier_id, supplier_id);
        final String sentText = searchedText;
        String CustomUrl = getResources().getString(R.string.url);
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, CustomUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A late reply to text no longer in the search box is dropped.
                if (!sentText.equals(etSearch.getText().toString())) {
                    return;
                }
                // Parsed the same way as the plain reply, except that there are no supplier name
                // or description fields and no qualityname. The title and description keep their
                // earlier values.
                listOfDesignDetails = new ArrayList<>();
                try {
                    JSONObject jsonOb = new JSONObject(response);
                    String Status = jsonOb.getString("status");
                    if (Status.trim().equals("success")) {
                        JSONArray jsonArray = jsonOb.getJSONArray("designs");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            //Basic Fields
                            String id = jsonObject.getString("id");
                            String status = jsonObject.getString("cartstatus");
                            String design_name = jsonObject.getString("design_name");
                            String suppliername = jsonObject.getString("suppliername");
                            String price = jsonObject.getString("cost");
                            String catName = jsonObject.getString("catname");
                            String image_whole = jsonObject.getString("image");
                            String rating_w = jsonObject.getString("rating");

                            int newTag = jsonObject.getInt("newtag");
                            int trendTag = jsonObject.getInt("trendtag");


                            //set values
                            WholesalerHomeModel homeModel = new WholesalerHomeModel();
                            homeModel.setId(id);
                            homeModel.setNewtag(newTag);
                            homeModel.setTrendtag(trendTag);
                            homeModel.setSuppliername(suppliername);
                            homeModel.setDesign_name(design_name);
                            homeModel.setPrice(price);
                            homeModel.setPerset(catName);
                            homeModel.setImage_whole(image_whole);
                            homeModel.setStatus(status);
                            homeModel.setRating_w(rating_w);
                            listOfDesignDetails.add(homeModel);
                        }

                        if (listOfDesignDetails != null) {
                            if (listOfDesignDetails.size() != 0) {
                                listIsFull();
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
                } catch (JSONException e) {
                    listIsEmpty();
                    e.printStackTrace();
                    closeProgressbar();
                }
                closeProgressbar();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the plain request, a network error here switches to the empty state and
                // shows no toast.
                listIsEmpty();
                closeProgressbar();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Local Variable
                String reta_id = Preferences.loadStringValue(WholesalerHome.this, "id", "");

                //Assign Variable
                Map<String, String> params = new HashMap<>();
                params.put("action", "wholesalerpage_retailer_new_designs_new");
                params.put("retailer", reta_id);
                params.put("supplier", supplier_id);
                params.put("searchtext", sentText);
                // Apart from this "range" entry, the body matches the plain request, including its
                // action value.
                params.put("range", rangeId);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("x-api-key", "YOUR_API_KEY");
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Called from onCreate and again from onResume when the refresh flag is set. It only updates
     * the cart badge.
     */
    public void serviceCallForCartCount() {
        String CustomUrl = getResources().getString(R.string.url);
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, CustomUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonOb = new JSONObject(response);
                    String Status = jsonOb.getString("status");
                    // Unlike the design replies, this status check ignores case.
                    if (Status.trim().equalsIgnoreCase("success")) {
                        String cartCount = jsonOb.getString("count");
                        int cartNumber = 0;
                        // An empty count shows 0 on the badge. Otherwise the text is parsed, so
                        // "3" shows 3.
                        if (!cartCount.isEmpty()) {
                            cartNumber = Integer.parseInt(cartCount);
                        }
                        ivCart.setBadgeValue(cartNumber);
                    } else {
                        // A non-success status leaves the badge at its previous value and shows a
                        // toast.
                        Toast.makeText(getApplicationContext(), "not Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Local Variable
                String reta_id = Preferences.loadStringValue(WholesalerHome.this, "id", "");

                //Assign Variable
                Map<String, String> params = new HashMap<>();
                // The body carries only the action and retailer id, with no supplier, so the count
                // is not tied to this supplier.
                params.put("action", "cartcount_retailer_wholesaler_new");
                params.put("retailer", reta_id);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("x-api-key", "YOUR_API_KEY");
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    //Method to set Adapter to the Recycler view
    private void initializeAdapter() {
        // A new adapter and a new two-column GridLayoutManager are installed on every accepted
        // reply, replacing the previous ones.
        WholesalerHomeAdapter adapter = new WholesalerHomeAdapter(listOfDesignDetails, this, supplier_id);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        rvDesignDetails.setLayoutManager(mLayoutManager);
        rvDesignDetails.setItemAnimator(new DefaultItemAnimator());
        rvDesignDetails.setAdapter(adapter);
    }

    //Method if some items Exists in the list
    private void listIsFull() {
        // listIsFull and listIsEmpty toggle the error text and the grid opposite to each other, so
        // exactly one of them is visible.
        tvError.setVisibility(View.GONE);
        rvDesignDetails.setVisibility(View.VISIBLE);
    }

    //Method if No item found
    private void listIsEmpty() {
        tvError.setVisibility(View.VISIBLE);
        rvDesignDetails.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag defaults to true when never saved. It is cleared here, so later resumes skip
        // reloading until something stores true again.
        boolean shouldRefresh = Preferences.loadBooleanValue(this, Preferences.refresh_designs, true);
        if (shouldRefresh) {
            serviceCallForCartCount();
            Preferences.saveBooleanValue(this, Preferences.refresh_designs, false);
            prepareDetails();
        }
    }

    //Onclick Listener
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tvMore:
                showDescriptionAlertDialog();
                break;
            case R.id.ivCart:
                goToCart();
                break;
            case R.id.ivFilter:
                Intent filter = new Intent(WholesalerHome.this, WholesalerFileterActivity.class);
                startActivity(filter);
                break;
            case R.id.ivSearch:
                // Reruns the current search through prepareDetails, including an empty search
                // text, and shows the progress dialog, which typing does not.
                prepareDetails();
                break;
            case R.id.ivBackArrow:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    //Method to show the full description of the supplier
    private void showDescriptionAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(WholesalerHome.this);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The dialog inflates its own layout. The local tvDescription below refers to the dialog's
        // view, not the field.
        final View dialogView = inflater.inflate(R.layout.layout_description_item, null);
        builder.setView(dialogView);
        TextView tvDescription = dialogView.findViewById(R.id.tvFullDescription);
        // This is empty if no plain design reply has arrived yet.
        tvDescription.setText(supplierAbout);

        //OK Button click
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    //Method to open cart activity
    private void goToCart() {
        Intent intent = new Intent(WholesalerHome.this, Cart.class);

        Bundle bundle = new Bundle();
        // Uses the same string-resource key that getDataFromIntent reads, so an activity built the
        // same way can pick it up.
        bundle.putString(getString(R.string.supplier_id), supplier_id);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    //Method to ready for Progress Dialog
    public void showProgressBar(Context context) {
        // A dialog that is not showing is simply replaced. A showing one is dismissed first, so
        // the field only ever points at the newest dialog.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }

    //Method to Close Progressbar
    public void closeProgressbar() {
        // The field is null until showProgressBar first runs.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    //Call Back from the Wholesaler Filter file
    @Override
    public void priceRange(String catId, String subCatId, String qualiId, String rangeIds, String PId) {
        // The four ids are stored, but only rangeId changes which request prepareDetails sends. An
        // empty rangeIds returns to the plain request.
        categoryId = catId;
        subCategoryId = subCatId;
        qualityId = qualiId;
        rangeId = rangeIds;
        prepareDetails();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    //Method to track the text change while writing the Text
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        searchedText = s.toString();
        // Each non-empty keystroke sends a new request; only the response for the text still in
        // the box rebuilds the list and adapter. Clearing the box sends nothing, so the last
        // results stay until the search icon is tapped.
        if (!searchedText.isEmpty()) {
            // This is the same choice prepareDetails makes, but without the progress dialog, so
            // keystroke searches load silently.
            if (rangeId != null && !rangeId.isEmpty()) {
                serviceCallToGetDesignFilterDetails();
            } else {
                serviceCallToGetDesignDetails();
            }
        }
    }

    /**
     * Required by TextWatcher. All search handling happens in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
