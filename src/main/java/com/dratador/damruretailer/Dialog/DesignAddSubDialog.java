/*
 * Subcategory picker dialog. It needs arguments carrying "categoryid". It POSTs action
 * "getsubcatall" with that id and keeps only the "subcat" entries whose catid matches it. Those
 * entries are listed through DesignAddSubcatAdapter in a vertical RecyclerView. Tapping a row
 * hands its StateModel to the ItemSelected callback and dismisses the dialog. A progress dialog
 * covers the request and is closed on success, parse failure, network error or a failure to build
 * the request body.
 */
package com.dratador.damruretailer.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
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
import com.dratador.damruretailer.Adapters_Model_Class.StateCity.StateModel;
import com.dratador.damruretailer.InterFace.CustomItemClickList;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.adapter.DesignAddSubcatAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 */
public class DesignAddSubDialog extends DialogFragment {
    /**
     * Log tag for this dialog.
     */
    private static final String TAG = "DesignAddSubDialog";
    /**
     * Null until onItemsSelectedListner is called; taps are ignored while it is null.
     */
    ItemSelected listner;
    RecyclerView recycler_sub;

    public void onItemsSelectedListner(ItemSelected listner) {
        this.listner = listner;
    }

    Bundle bundle;
    private Dialog progressDialog;
    private RequestQueue requestQueue;
    /**
     * Filled only with rows that pass the category filter, and shared with the adapter.
     */
    ArrayList<StateModel> nationalityModels = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_design_add_sub_dialog, container, false);
        recycler_sub = view.findViewById(R.id.recycler_sub);
        // Must be non-null, because getSubData reads "categoryid" from it straight away and that
        // call is outside any null handling.
        bundle = getArguments();

        // Each view creation issues a new request whose matching rows are appended to the existing
        // list.
        getSubData();

        return view;
    }

    /**
     * Builds the request from the "categoryid" argument and filters the reply against the same
     * argument, so the server id and the local filter always use one value.
     */
    private void getSubData() {
        showProgressBar(getContext());
        String url = getResources().getString(R.string.supplier_url);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("action", "getsubcatall");
            // If "categoryid" is absent, getString returns null, and org.json's put with a null
            // value leaves the "id" key out of the body.
            jsonBody.put("id", bundle.getString("categoryid"));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        // A non-success status skips the loop but still attaches an adapter over
                        // the current list.
                        if (response.getString("status").equals("success")) {
                            JSONArray jsonArray = response.getJSONArray("subcat");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String cname = jsonObject.getString("cname");
                                String catid = jsonObject.getString("catid");
                                String subcatid = jsonObject.getString("id");


                                StateModel nationalityModel = new StateModel();
                                // The city-named and subcategory-named setters receive the same
                                // name and id, so either getter pair yields the subcategory.
                                nationalityModel.setCityname(cname);
                                nationalityModel.setCityid(subcatid);
                                nationalityModel.setSubcatid(subcatid);
                                nationalityModel.setSubCatName(cname);
                                // keep only subcategories of the chosen category
                                if (catid.equals(bundle.getString("categoryid"))) {
                                    nationalityModels.add(nationalityModel);
                                }
                            }
                        }

                        DesignAddSubcatAdapter subcatAdapter = new DesignAddSubcatAdapter(nationalityModels, getActivity(), new CustomItemClickList() {
                            @Override
                            public void onItemClick(View model, StateModel stateModel) {
                                if (listner != null) {
                                    listner.onSelcetd(stateModel);
                                    // The qualified this refers to the enclosing dialog from
                                    // inside the anonymous listener.
                                    DesignAddSubDialog.this.dismiss();
                                }
                            }
                        });
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        recycler_sub.setLayoutManager(linearLayoutManager);
                        recycler_sub.setAdapter(subcatAdapter);
                    } catch (JSONException e) {
                        // A missing key ends parsing at that row and skips adapter setup; rows
                        // added earlier remain.
                        e.printStackTrace();
                        closeProgressbar();
                    }
                    closeProgressbar();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failure only closes the spinner; nothing is listed and no message is
                    // shown.
                    closeProgressbar();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // Every request from this dialog carries this header.
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }

            };
            // A new queue is created on each fetch.
            requestQueue = Volley.newRequestQueue(getActivity());
            // Each attempt waits up to 30000 ms, with Volley's default retries and backoff.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the body cannot be built, no request is queued, so the spinner is closed here
            // instead of by a callback.
            closeProgressbar();
        }
    }

    /**
     * The callback gets the tapped subcategory's StateModel just before the dialog dismisses
     * itself.
     */
    public interface ItemSelected {
        void onSelcetd(StateModel item);

    }

    /**
     * Always ends with a new progress dialog. An existing one is closed first when it is showing,
     * and the call is harmless when progressDialog is still null.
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
     * Null-safe; the reference is kept after dismissal so later isShowing checks still work.
     */
    public void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
