/*
 * Shows the retailer's profile picture above a vertical list of trending designs loaded from the
 * server. onCreateView looks up the widgets, loads the stored profile image with Picasso, and
 * posts a request to the shared Volley queue. The response callback parses the "carts" array into
 * WholesalerHomeModel items, then either attaches a TrendingAdapter or shows the error text. A
 * progress dialog is shown before the request and dismissed in both the success and the error
 * callback.
 */
package com.dratador.damruretailer.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dratador.damruretailer.Adapters_Model_Class.Trending.TrendingAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.WholesalerHome.WholesalerHomeModel;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.application.AppController;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendingFragment extends Fragment {


    private TextView tvError;
    private ImageView ivProfilePic;
    private RecyclerView rvTrendingDetails;
    /**
     * Stays null until the first response arrives; each response replaces it with a new list, and
     * the adapter is given that same list object.
     */
    private ArrayList<WholesalerHomeModel> listOfTrendingDetails = null;
    /**
     * Only the most recent dialog is tracked, so closeProgressbar can dismiss only that one.
     */
    private Dialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_trending, container, false);
        // Must run first, because prepareDetails and the response callbacks write to these view
        // fields.
        initializeUi(view);
        prepareDetails();
        serviceCallForTrendingDetails();
        return view;
    }

    private void initializeUi(View view) {
        tvError=view.findViewById(R.id.tvError);
        ivProfilePic=view.findViewById(R.id.ivProfilePic);
        rvTrendingDetails=view.findViewById(R.id.rvTrendingDetails);

    }

    private void prepareDetails() {
        if (getActivity()!=null) {
            // An empty string is the default when no image path has been stored.
            String imagePath = Preferences.loadStringValue(getActivity(), "pf_image", "");
            // With no stored path, the bundled error_img drawable is shown; otherwise the stored
            // path is loaded, with image_placeholder shown while loading and again if loading
            // fails.
            if (imagePath.equals("")) {
                Picasso.with(getActivity()).load(R.drawable.error_img)
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .into(ivProfilePic);
            } else {
                Picasso.with(getActivity()).load(imagePath)
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .into(ivProfilePic);
            }
        }
    }

    private void serviceCallForTrendingDetails() {
        if (getActivity()!=null) {
            showProgressBar(getActivity());
            String url = getResources().getString(R.string.url);
            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // A fresh list is built on every response, so items from an earlier call never
                    // carry over.
                    listOfTrendingDetails = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String status = jsonObject.getString("status");
                        // Leading and trailing spaces and letter case are ignored, so " Success "
                        // also counts as success.
                        if (status.trim().equalsIgnoreCase("success")) {
                            JSONArray ja = jsonObject.getJSONArray("carts");
                            for (int i = 0; i < ja.length(); i++) {
                                // Every field below is read with a strict getter, so one missing
                                // key in any item throws and drops the whole list.
                                JSONObject jo = ja.getJSONObject(i);
                                String id = jo.getString("id");
                                String design_name = jo.getString("name");
                                String supplierName = jo.getString("suppliername");
                                String price = jo.getString("cost");
                                String catName = jo.getString("catname");
                                String image = jo.getString("image");
                                String rating = jo.getString("rating");
                                // Read as an int, so a value that cannot be converted to a number
                                // ends parsing here.
                                int newtag = jo.getInt("newtag");
                                String supplier_id = jo.getString("supplier_id");
                                String subCatName = jo.getString("subcatname");
                                String quality = jo.getString("qualityname");


                                WholesalerHomeModel data = new WholesalerHomeModel();
                                data.setId(id);
                                data.setNewtag(newtag);
                                data.setSuppliername(supplierName);
                                data.setDesign_name(design_name);
                                data.setPrice(price);
                                data.setCategoryName(catName);
                                data.setSubCategoryName(subCatName);
                                data.setQualityName(quality);
                                // The per-set field is filled from the category name; no separate
                                // key is read for it.
                                data.setPerset(catName);
                                data.setImage_whole(image);
                                data.setSupplierId(supplier_id);
                                data.setRating_w(rating);
                                listOfTrendingDetails.add(data);
                            }
                            // An empty "carts" array gets the same empty view as a non-success
                            // status.
                            if (listOfTrendingDetails.size() != 0) {
                                listIsFull();
                                initializeAdapter();
                            }else {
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
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    closeProgressbar();
                    listIsEmpty();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "error" + volleyError.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Posting parameters for the trending request
                    String retailerId = Preferences.loadStringValue(getActivity(), "id", "");
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "trending_retailer_new");
                    params.put("retailer", retailerId);

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }

            };

            // 30 s first timeout and one retry; with a backoff multiplier of 1 the retry timeout
            // becomes 30000 + 30000 × 1 = 60000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
            requestQueue.add(stringRequest);

        }
    }

    /**
     * A new adapter and layout manager are attached on each successful response, with the list
     * stacked vertically.
     */
    private void initializeAdapter() {
        TrendingAdapter trendingAdapter=new TrendingAdapter(getActivity(),listOfTrendingDetails);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        rvTrendingDetails.setLayoutManager(layoutManager);
        rvTrendingDetails.setItemAnimator(new DefaultItemAnimator());
        rvTrendingDetails.setAdapter(trendingAdapter);
    }
    private void listIsFull() {
        tvError.setVisibility(View.GONE);
        rvTrendingDetails.setVisibility(View.VISIBLE);
    }
    private void listIsEmpty() {
        tvError.setVisibility(View.VISIBLE);
        rvTrendingDetails.setVisibility(View.GONE);
    }

    /**
     * Either branch ends with a newly created dialog: when the old one is null or still showing,
     * it is first dismissed and cleared, and when it exists but is hidden, it is simply replaced.
     */
    private void showProgressBar(Context context) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }

    private void closeProgressbar() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }


}
