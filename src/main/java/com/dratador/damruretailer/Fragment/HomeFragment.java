/*
 * Builds the retailer's Home tab and keeps the retailer's default wholesaler in Preferences.
 * onCreateView wires the views and starts one home-page request. Its response fills the banner and
 * a three-column category grid, then takes the first customer entry, saves it as the default
 * wholesaler and starts a second request that lists that wholesaler's suppliers. With no entry,
 * the fragment registers itself on AppController and opens SelectDefaultWholesalerActivity, which
 * later calls registerSelectedWholesaler to link the choice and reload. hasDefaultWholesaler gates
 * reloads on resume, and one progress dialog field is shared by the load calls.
 */
package com.dratador.damruretailer.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.dratador.damruretailer.Activity.DynamicSearchActivity;
import com.dratador.damruretailer.Activity.NotificationsActivity;
import com.dratador.damruretailer.Activity.SelectDefaultWholesalerActivity;
import com.dratador.damruretailer.Activity.SupplierActivity;
import com.dratador.damruretailer.Activity.ViewDesignSelectWholesalerActivity;
import com.dratador.damruretailer.Adapters_Model_Class.MyWholesaler.MyWholesalerAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.MyWholesaler.MyWholesalerModel;
import com.dratador.damruretailer.InterFace.RegisterSelectedWholesalerCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.adapter.HomeCategoryAdapter;
import com.dratador.damruretailer.application.AppController;
import com.dratador.damruretailer.model.response.homeResponse.CustomerDetails;
import com.dratador.damruretailer.model.response.homeResponse.HomeResponse;
import com.dratador.damruretailer.model.response.homeResponse.SupplierDetails;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Home tab: banner, category tiles and the default wholesaler, with entries to search,
 * notifications, shop designs and the bag. Without a default wholesaler it asks for one.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, RegisterSelectedWholesalerCallBack {

    private ImageView ivBanner, ivNotification;
    private LinearLayout llSearch;
    private TextView tvShopDesigns, tvBag, tvError;
    private RecyclerView rvCategories, rvWholesalers;
    private Dialog progressDialog;
    /**
     * False until a response holds a default wholesaler, so returning from the picker screen does
     * not start a load of its own; the link call reloads instead.
     */
    private boolean hasDefaultWholesaler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initializeUi(view);
        initializeListeners();
        // The first load starts here; onResume skips it on a new fragment because
        // hasDefaultWholesaler is still false.
        serviceCallForHomeDetails();
        return view;
    }

    /**
     * Back on Home, loads again, so the default wholesaler's prefs replace those a supplier tile
     * wrote.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (hasDefaultWholesaler) {
            serviceCallForHomeDetails();
        }
    }

    private void initializeUi(View view) {
        ivBanner = view.findViewById(R.id.ivBanner);
        ivNotification = view.findViewById(R.id.ivNotification);
        llSearch = view.findViewById(R.id.llSearch);
        tvShopDesigns = view.findViewById(R.id.tvShopDesigns);
        tvBag = view.findViewById(R.id.tvBag);
        tvError = view.findViewById(R.id.tvError);
        rvCategories = view.findViewById(R.id.rvCategories);
        rvWholesalers = view.findViewById(R.id.rvWholesalers);
    }

    private void initializeListeners() {
        llSearch.setOnClickListener(this);
        ivNotification.setOnClickListener(this);
        tvShopDesigns.setOnClickListener(this);
        tvBag.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks after the fragment has left its activity are ignored, since each Intent needs a
        // Context.
        if (getActivity() == null) {
            return;
        }
        // Each of the four entries opens its own activity; any other id does nothing.
        switch (v.getId()) {
            case R.id.llSearch:
                startActivity(new Intent(getActivity(), DynamicSearchActivity.class));
                break;
            case R.id.ivNotification:
                startActivity(new Intent(getActivity(), NotificationsActivity.class));
                break;
            case R.id.tvShopDesigns:
                startActivity(new Intent(getActivity(), ViewDesignSelectWholesalerActivity.class));
                break;
            case R.id.tvBag:
                startActivity(new Intent(getActivity(), SupplierActivity.class));
                break;
        }
    }

    /**
     * Loads the home page; the retailer id is read from Preferences, so the "Userid" argument is
     * not needed.
     */
    private void serviceCallForHomeDetails() {
        // A detached fragment skips the load entirely and shows no dialog.
        if (getActivity() == null) {
            return;
        }
        showProgressBar(getActivity());
        // The application context is captured now because getParams runs later on Volley's network
        // thread, when getActivity may already be null.
        final Context context = getActivity().getApplicationContext();
        String url = getResources().getString(R.string.url);
        // Uses the shared queue from AppController, while registerSelectedWholesaler builds its
        // own queue.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closed first, so the dialog goes away even when the body cannot be parsed or the
                // fragment is gone.
                closeProgressbar();
                // A body Gson cannot parse leaves this null, which falls through to the error text
                // below.
                HomeResponse homeResponse = null;
                try {
                    homeResponse = new Gson().fromJson(response, HomeResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Checked after parsing but before any view or getString use, because both need an
                // attached fragment.
                if (getActivity() == null) {
                    return;
                }
                // Success needs a non-null status equal, ignoring case, to the R.string.success
                // text; a missing status counts as failure.
                if (homeResponse != null && homeResponse.getStatus() != null
                        && homeResponse.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                    tvError.setVisibility(View.GONE);
                    setBanner(homeResponse.getBannerimage());
                    setCategories(homeResponse.getListOfSupplierDetails());
                    // Runs last because it may leave for the picker activity.
                    setDefaultWholesaler(homeResponse.getListOfCustomerDetails());
                } else {
                    // On failure, whatever banner and lists an earlier load showed stay in place;
                    // only the error text is revealed.
                    tvError.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                closeProgressbar();
                if (getActivity() != null) {
                    tvError.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "error" + volleyError.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("action", "gethomepage_retailer");
                // Form field read from the Preferences key "id"; an unsaved id is sent as empty.
                params.put("retailer", Preferences.loadStringValue(context, "id", ""));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };
        // 30-second timeout and one retry, which Volley's backoff stretches to 60 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(stringRequest);
    }

    private void setBanner(String bannerImage) {
        // Remote banners are fitted and center-cropped. A null or empty value loads the
        // placeholder, so no stale image remains.
        if (bannerImage != null && !bannerImage.isEmpty()) {
            Picasso.with(getActivity()).load(bannerImage)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .into(ivBanner);
        } else {
            Picasso.with(getActivity()).load(R.drawable.image_placeholder).into(ivBanner);
        }
    }

    private void setCategories(LinkedList<SupplierDetails> listOfCategories) {
        // A null list from the response becomes an empty one, so the grid is cleared instead of
        // keeping old tiles.
        if (listOfCategories == null) {
            listOfCategories = new LinkedList<>();
        }
        HomeCategoryAdapter homeCategoryAdapter = new HomeCategoryAdapter(getActivity(), listOfCategories);
        // Three tiles per row; a new layout manager and a new adapter are set on every load.
        rvCategories.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvCategories.setItemAnimator(new DefaultItemAnimator());
        rvCategories.setAdapter(homeCategoryAdapter);
    }

    /**
     * Stores the default wholesaler for the bag screens and shows it, or asks for one when the
     * retailer has none.
     */
    private void setDefaultWholesaler(LinkedList<CustomerDetails> listOfCustomerDetails) {
        // Only the first entry is used. A null list, an empty list or a null first entry all mean
        // there is no default wholesaler.
        if (listOfCustomerDetails == null || listOfCustomerDetails.isEmpty() || listOfCustomerDetails.get(0) == null) {
            rvWholesalers.setVisibility(View.GONE);
            // Registers this fragment so the picker activity can reach registerSelectedWholesaler;
            // hasDefaultWholesaler is not changed on this path.
            AppController.getInstance().setFragment(this);
            Intent intent = new Intent(getActivity(), SelectDefaultWholesalerActivity.class);
            intent.putExtra(getString(R.string.coming_from), getString(R.string.home));
            startActivity(intent);
            return;
        }
        hasDefaultWholesaler = true;
        CustomerDetails customerDetails = listOfCustomerDetails.get(0);
        // Each value passes through valueOf, so a missing one is saved as "" rather than null.
        String id = valueOf(customerDetails.getWholesalerId());
        String name = valueOf(customerDetails.getWholesalerName());
        String phone = valueOf(customerDetails.getPhone());
        String contactPerson = valueOf(customerDetails.getContactPerson());
        String image = valueOf(customerDetails.getImage());
        Context context = getActivity();
        // These keys are written on each successful load that has a default, so they follow the
        // latest response.
        Preferences.saveStringValue(context, "wholesaler_id", id);
        Preferences.saveStringValue(context, "name", name);
        Preferences.saveStringValue(context, "phone", phone);
        Preferences.saveStringValue(context, "contactpersiton", contactPerson);
        Preferences.saveStringValue(context, "image", image);

        serviceCallForWholesalerSuppliers(context, id);
    }

    /**
     * Shows the default wholesaler's suppliers in the "My wholesaler" section: a picture opens the
     * supplier's designs and the star flips the retailer's favourite.
     */
    private void serviceCallForWholesalerSuppliers(Context context, String wholesalerId) {
        String url = getResources().getString(R.string.url);
        try {
            // Unlike the form requests in this class, this call sends a JSON body built from these
            // three fields.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "wholesalerpage_retailer_new");
            jsonObject.put("wholesaler", wholesalerId);
            jsonObject.put("retailer", Preferences.loadStringValue(context, "id", ""));
            // Volley parses the reply into a JSONObject; a body that is not a JSON object goes to
            // the error listener.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A missing "suppliers" array or a detached fragment leaves the section as it
                    // was.
                    JSONArray suppliers = response.optJSONArray("suppliers");
                    if (getActivity() == null || suppliers == null) {
                        return;
                    }
                    List<MyWholesalerModel> listOfSuppliers = new ArrayList<>();
                    for (int i = 0; i < suppliers.length(); i++) {
                        JSONObject supplier = suppliers.optJSONObject(i);
                        MyWholesalerModel myWholesalerModel = new MyWholesalerModel();
                        // optString gives "" for missing keys, which keeps the model's fields
                        // non-null; status falls back to "0" instead.
                        myWholesalerModel.setId(supplier.optString("id"));
                        myWholesalerModel.setName(supplier.optString("name"));
                        myWholesalerModel.setContactperson(supplier.optString("contactperson"));
                        myWholesalerModel.setPhone(supplier.optString("phone"));
                        myWholesalerModel.setImage(supplier.optString("image"));
                        myWholesalerModel.setStatus(supplier.optString("status", "0"));
                        listOfSuppliers.add(myWholesalerModel);
                    }
                    // A new adapter replaces the old one on each load.
                    MyWholesalerAdapter myWholesalerAdapter = new MyWholesalerAdapter(listOfSuppliers, getActivity());
                    rvWholesalers.setLayoutManager(new LinearLayoutManager(getActivity()));
                    rvWholesalers.setItemAnimator(new DefaultItemAnimator());
                    rvWholesalers.setAdapter(myWholesalerAdapter);
                    // Made visible here because setDefaultWholesaler hides the list when there is
                    // no default.
                    rvWholesalers.setVisibility(View.VISIBLE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "error" + volleyError.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
            AppController.getInstance().getRequestQueue().add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps null to "" so Preferences never receive null: valueOf(null) gives "" and valueOf("A")
     * gives "A".
     */
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    /**
     * Called by SelectDefaultWholesalerActivity on Save: links the chosen wholesaler, which the
     * server makes the default, and reloads the page.
     */
    @Override
    public void registerSelectedWholesaler(final String sp_id, String sp_name) {
        if (getActivity() == null) {
            return;
        }
        // The application context outlives this fragment, so the toast and getParams still work
        // after the picker screen closes.
        final Context context = getActivity().getApplicationContext();
        String url = getResources().getString(R.string.url);
        // A separate queue is created for this one request.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Shows the server's message; a body without one only logs the JSONException.
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reloads whether or not the body parsed, so a newly linked default shows up and
                // sets hasDefaultWholesaler. A network error triggers no reload.
                serviceCallForHomeDetails();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(context, "error" + volleyError.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("action", "wholesaler_retailer_linking");
                params.put("retailer", Preferences.loadStringValue(context, "id", ""));
                // sp_id is the chosen wholesaler; sp_name is not sent.
                params.put("wholesaler", sp_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };
        // Same 30-second timeout with one retry as the other calls.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(stringRequest);
    }

    private void showProgressBar(Context context) {
        // Closes any earlier dialog first, since the field holds only one, and a second load would
        // otherwise leave the first on screen.
        closeProgressbar();
        progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
    }

    private void closeProgressbar() {
        // The field is not cleared after dismiss, so a later call dismisses the same dialog again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
