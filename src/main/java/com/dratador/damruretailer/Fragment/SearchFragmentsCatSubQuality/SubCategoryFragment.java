/*
 * Shows a dialog listing the subcategories of the category id saved in preferences under
 * "category_id". When the view is created, it shows a progress dialog and posts an action
 * "getsubcatall" request through the shared Volley queue. A "success" reply fills sub_list with
 * one model per element of the "subcat" array, and then an adapter is bound to the recycler.
 * Tapping a row stores that row's id, name and count, passes them to the ItemSelected listener and
 * dismisses the dialog. The host must register the listener with onItemsSelectedListner before any
 * row is tapped, because the click handler calls it directly.
 */
package com.dratador.damruretailer.Fragment.SearchFragmentsCatSubQuality;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dratador.damruretailer.Adapters_Model_Class.SearchDialog.SubCategoryAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.SearchDialog.SubCategoryModel;
import com.dratador.damruretailer.InterFace.CustomItemListenerThree;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.application.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryFragment extends DialogFragment {

    RecyclerView recyclerView_subcategory;
    private RecyclerView.Adapter subcategory_Adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Filled only by the response handler and handed to the adapter by reference.
     */
    private List<SubCategoryModel> sub_list;
    /**
     * Holds the last tapped row, set just before it is passed to the listener.
     */
    String subcategory_id, subcategory_name, subcategory_count;
    String catid, cname;

    private Dialog progressDialog;

    public SubCategoryFragment() {

    }

    /**
     * Receives the chosen subcategory and is set through onItemsSelectedListner.
     */
    ItemSelected listner;
    /**
     * Lets the host receive the id, name and count of the tapped row.
     */
    public interface ItemSelected
    {
        public void onSelcetd(String subcat_id, String subcat_name, String subcat_count);
    }

    public void onItemsSelectedListner(ItemSelected listner)
    {
        this.listner = listner;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sub_category, container, false);
        recyclerView_subcategory = view.findViewById(R.id.recyclerview_subcategory);
        recyclerView_subcategory.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView_subcategory.setLayoutManager(layoutManager);

        // A new list is made for each view, so reopening the dialog starts empty instead of
        // appending to earlier results.
        sub_list = new ArrayList<SubCategoryModel>();

        // Loading starts as soon as the view exists, but the adapter is attached later, in the
        // response handler.
        subCategoryData();


        return view;
    }

    private void subCategoryData() {

        // The progress dialog stays up until the response handler, the error listener or the
        // parse-failure path closes it.
        showProgressBar(getActivity());

        String Url =getResources().getString(R.string.url);
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        StringRequest request = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // "success" is compared case-insensitively but "error" only exactly, so any
                    // other status adds nothing and leaves the dialog open with an empty list.
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("success")){

                        JSONArray acyive_array = jsonObject.getJSONArray("subcat");
                        // Each element must have cname, id and count keys. A missing key throws
                        // JSONException, which jumps past the adapter setup for the whole reply.
                        for (int i = 0; i < acyive_array.length(); i++) {
                            JSONObject catObject = acyive_array.getJSONObject(i);
                            String cname = catObject.getString("cname");
                            String id = catObject.getString("id");
                            String postcount = catObject.getString("count");

                            SubCategoryModel subCategoryModel = new SubCategoryModel();
                            subCategoryModel.setSubcategory_id(id);
                            subCategoryModel.setSubcategory_name(cname);
                            subCategoryModel.setSubcategory_count(postcount);

                            sub_list.add(subCategoryModel);

                        }


                    }else if (status.equals("error")){
                        String message = jsonObject.getString("message");
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                        }
                        // On a server error the message is toasted only while an activity is
                        // attached, and the dialog then closes.
                        dismiss();
                    }

                    // This runs for every reply that parsed, including an error reply, so the
                    // recycler gets an adapter unless a JSONException was thrown.
                    subcategory_Adapter = new SubCategoryAdapter(sub_list, getActivity(), new CustomItemListenerThree() {
                        @Override
                        public void onItemClick(View view, String cat_idd, String name, String count) {

                            subcategory_id = cat_idd;
                            subcategory_name =  name;
                            subcategory_count = count;

                            listner.onSelcetd(subcategory_id,subcategory_name,subcategory_count);

                            // Closing right after the callback means one tap yields exactly one
                            // selection.
                            dismiss();

                        }
                    });

                    recyclerView_subcategory.setAdapter(subcategory_Adapter);
                    subcategory_Adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressbar();
                }

                // This runs on both the normal path and the exception path, so the progress dialog
                // is closed either way.
                closeProgressbar();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures only hide the progress dialog and toast the error
                // text. The fragment stays open with no adapter.
                closeProgressbar();
                if (getContext() != null) {
                    Toast.makeText(getContext(), error.toString(),Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // The id is read when the request is sent, so whatever category id was saved just
                // before opening decides which subcategories come back.
                String catid = Preferences.loadStringValue(getActivity(),"category_id","");

                Map<String, String> params = new HashMap<>();
                params.put("action", "getsubcatall");
                params.put("id", catid);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Every request sends the x-api-key header alongside the form parameters.
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };

        int socketTime = 30000;
        // The first attempt times out after 30 s, and the single retry's timeout grows by 30000 ×
        // 1.0 to 60 s, so a dead connection can take about 90 s to reach the error listener.
        RetryPolicy policy = new DefaultRetryPolicy(socketTime, 1, 1.0f);

        request.setRetryPolicy(policy);
        requestQueue.add(request);

    }


    /**
     * Both branches end with a fresh dialog from DialogUtils in progressDialog. When none exists,
     * or the existing one is showing, any old dialog is dismissed first.
     */
    public void showProgressBar(Context mContext) {

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(mContext, "");

        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(mContext, "");
        }

    }

    /**
     * The reference is kept after dismissing, so a later call dismisses the same instance again.
     */
    public void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
