/*
 * Category picker dialog. When its view is created it checks connectivity, POSTs action
 * "getcategories" to the supplier URL through Volley and turns each returned category into a
 * StateModel. It then lists these in a vertical RecyclerView through CategoryAdapter. Tapping a
 * row hands that StateModel to the ItemSelected callback registered with onItemsSelectedListner
 * and closes the dialog. A DialogUtils progress dialog is opened before the request and closed on
 * success, parse failure and network error. If no callback has been registered, taps do nothing
 * and the dialog stays open.
 */
package com.dratador.damruretailer.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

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
import com.dratador.damruretailer.HelperClass.HelperClass;
import com.dratador.damruretailer.InterFace.CustomItemClickList;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryDialog extends DialogFragment {
    private TextView textViewTitle;
    /**
     * Null until onItemsSelectedListner is called; the row click handler checks it before use.
     */
    ItemSelected listner;
    private RecyclerView recyclerViewLocation;
    Bundle bundle;
    /**
     * Overwritten on every loop iteration while parsing, so after a response they hold the last
     * category's values.
     */
    String name, subname, id, subid, rangecount, subcatcount;
    private RequestQueue requestQueue;
    /**
     * Each parsed category is appended here, and the adapter is given this same list instance.
     */
    ArrayList<StateModel> nationalityModels = new ArrayList<>();
    private Dialog progressDialog;

    public void onItemsSelectedListner(ItemSelected listner) {
        this.listner = listner;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.state_dialog, null, false);

        // Removes the dialog's title bar. requestFeature has to run before the window gets its
        // content, which is why it is called while the view is still being built.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        recyclerViewLocation = view.findViewById(R.id.recyclerview);
        textViewTitle = view.findViewById(R.id.textview_title);
        TextView textView_apply = view.findViewById(R.id.apply);
        // The apply button is hidden because a single row tap both selects and dismisses.
        textView_apply.setVisibility(View.GONE);
        textViewTitle.setText("Category");
        bundle = getArguments();
        // When offline only a toast is shown, so no request is made and the list stays empty.
        if (HelperClass.isNetworkConnected(getContext())) {
            getCategory();
        } else {
            HelperClass.showToast(getContext(), "Please check your internet connection");
        }
        return view;
    }

    /**
     * Fetches the category list asynchronously. The progress dialog is shown first, and the
     * response or error callback later closes it on the main thread, where Volley delivers
     * results.
     */
    private void getCategory() {
        showProgressBar(getContext());
        String url = getResources().getString(R.string.supplier_url);
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("action", "getcategories");
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // With a status other than "success" the loop is skipped, but an adapter
                        // is still attached over whatever the list already holds.
                        if (response.getString("status").equals("success")) {
                            JSONArray jsonArray = response.getJSONArray("categories");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // getString throws JSONException when a key is missing. That jumps
                                // to the catch block, so rows parsed earlier stay in the list but
                                // no adapter is attached.
                                name = jsonObject.getString("cname");
                                id = jsonObject.getString("id");
                                rangecount = jsonObject.getString("rangescount");
                                subcatcount = jsonObject.getString("subcatcount");

                                StateModel nationalityModel = new StateModel();
                                nationalityModel.setCategoryName(name);
                                nationalityModel.setIds(id);
                                nationalityModel.setCount(rangecount);
                                nationalityModel.setSubcatcount(subcatcount);
                                nationalityModels.add(nationalityModel);
                            }
                        }

                        CategoryAdapter categoryAdapter = new CategoryAdapter(nationalityModels, getActivity(), new CustomItemClickList() {
                            @Override
                            public void onItemClick(View model, StateModel stateModel) {
                                // Dismissal happens only after a callback has received the item,
                                // so the caller sees the choice before the dialog closes.
                                if (listner != null) {
                                    listner.onSelcetd(stateModel);
                                    dismiss();
                                }
                            }
                        });
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        recyclerViewLocation.setLayoutManager(linearLayoutManager);
                        recyclerViewLocation.setAdapter(categoryAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        closeProgressbar();
                    }
                    // On the exception path this runs a second time after the catch block, which
                    // does no harm because the dismiss call is repeated on the same dialog.
                    closeProgressbar();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failure only closes the progress dialog; the list is left empty and
                    // no message is shown.
                    closeProgressbar();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }

            };
            // A new queue is created for each fetch rather than kept and reused.
            requestQueue = Volley.newRequestQueue(getActivity());
            // Each attempt times out after 30000 ms. Volley's default policy retries once, growing
            // the timeout by the backoff multiplier: 30000 + 30000 × 1 = 60000 ms for the retry.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Receives the StateModel of the tapped row; the dialog dismisses itself right after this call
     * returns.
     */
    public interface ItemSelected {
        void onSelcetd(StateModel item);

    }

    /**
     * Both branches end with a freshly created progress dialog. If one exists but is hidden it is
     * simply replaced. If none exists, or one is showing, the old one is closed first and then a
     * new one is made.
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
     * Null-safe. The field keeps its reference after dismissal, and showProgressBar relies on that
     * when it checks isShowing.
     */
    public void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
