/*
 * Quality picker dialog. As soon as its view is created it POSTs action "getsubcatall" to the
 * supplier URL and reads the "quality" array from the reply. Each entry becomes a StateModel
 * carrying the quality name and id, listed through DesignAddSubcatAdapter in a vertical
 * RecyclerView. Tapping a row passes that model to the ItemSelected callback and dismisses the
 * dialog. No connectivity check runs before the request. The progress dialog is closed from the
 * response and error callbacks.
 */
package com.dratador.damruretailer.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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

public class DesignAddQualityDialog extends DialogFragment {
    /**
     * Log tag for this dialog's Log.e output.
     */
    private static final String TAG = "DesignAddQualityDialog";
    ItemSelected listner;
    RecyclerView recycler_sub;

    public void onItemsSelectedListner(ItemSelected listner) {
        this.listner = listner;
    }

    Bundle bundle;
    private Dialog progressDialog;
    private RequestQueue requestQueue;
    ArrayList<StateModel> nationalityModels = new ArrayList<>();

    /**
     * Only delegates to the superclass; no state is set up here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_design_add_quality_dialog, container, false);
        recycler_sub = view.findViewById(R.id.recycler_sub);
        // The arguments are stored, but the quality request below sends only the action and does
        // not read them.
        bundle = getArguments();

        // Runs on every view creation, so each time the view is rebuilt another request is issued
        // and its rows are appended to nationalityModels.
        getQualityData();

        return view;
    }

    private void getQualityData() {
        showProgressBar(getContext());
        String url = getString(R.string.supplier_url);

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("action", "getsubcatall");
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        // Any status other than "success" skips parsing, and an adapter is still
                        // attached over the current list.
                        if (response.getString("status").equals("success")) {

                            JSONArray jsonArray = response.getJSONArray("quality");
                            // Logs the whole quality array at error level on every successful
                            // response.
                            Log.e(TAG, "onResponse: " + jsonArray);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String quality_name = jsonObject.getString("quality");
                                String quality_id = jsonObject.getString("id");
                                String sub_cat_id = jsonObject.getString("subcatid");


                                StateModel nationalityModel = new StateModel();
                                // The same name and id go into both the city-named and the
                                // quality-named setters, so either set of getters returns the
                                // quality's values.
                                nationalityModel.setCityname(quality_name);
                                nationalityModel.setCityid(quality_id);
                                nationalityModel.setQuality(quality_name);
                                nationalityModel.setQuality_name(quality_name);
                                nationalityModel.setQuality_id(quality_id);
                                nationalityModels.add(nationalityModel);
                            }
                        }

                        // Built in the response callback, after the list is filled, so the
                        // RecyclerView only gets an adapter once data has arrived or parsing has
                        // been skipped.
                        DesignAddSubcatAdapter subcatAdapter  = new DesignAddSubcatAdapter(nationalityModels, getActivity(), new CustomItemClickList() {
                            @Override
                            public void onItemClick(View model, StateModel stateModel) {
                                if (listner != null) {
                                    listner.onSelcetd(stateModel);
                                    // The qualified this names the enclosing dialog from inside
                                    // the anonymous click listener.
                                    DesignAddQualityDialog.this.dismiss();
                                }
                            }
                        });
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        recycler_sub.setLayoutManager(linearLayoutManager);
                        recycler_sub.setAdapter(subcatAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        closeProgressbar();
                    }
                    // Also reached after the catch block, so on a parse failure the progress
                    // dialog is dismissed twice.
                    closeProgressbar();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the dialog only stops the spinner; the list stays empty.
                    closeProgressbar();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // Header added to every request this dialog sends.
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }

            };
            requestQueue = Volley.newRequestQueue(getActivity());
            // 30000 ms per attempt, with Volley's default retry count and backoff multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public interface ItemSelected {
        void onSelcetd(StateModel item);

    }

    /**
     * Either branch leaves progressDialog holding a newly created dialog. Any existing one is
     * closed first unless it is non-null and already hidden.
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
     * Safe to call before any progress dialog exists, and safe to call more than once.
     */
    public void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
