/*
 * Lets the retailer pick a default wholesaler city by city and hands the choice back to whoever
 * opened the screen. prepareDetails fetches the wholesaler list, groups it into a map keyed by
 * city name and fills the city list. Tapping a city fills the second list with that city's
 * wholesalers. A pick arrives through selectedWholesaler, which stores it in two fields that Save
 * reads. Save passes the pick to a RegisterSelectedWholesalerCallBack held by AppController (a
 * fragment when coming_from is home, a context otherwise) and then finishes.
 */
package com.dratador.damruretailer.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dratador.damruretailer.InterFace.RegisterSelectedWholesalerCallBack;
import com.dratador.damruretailer.InterFace.SelectedWholesalerCallBack;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.adapter.SelectCityNamesAdapter;
import com.dratador.damruretailer.adapter.SelectDefaultWholesalerAdapter;
import com.dratador.damruretailer.application.AppController;
import com.dratador.damruretailer.model.response.selectDefaultWholesalerResponse.Data;
import com.dratador.damruretailer.model.response.selectDefaultWholesalerResponse.SelectDefaultWholesalerResponse;
import com.dratador.damruretailer.model.response.selectDefaultWholesalerResponse.WholesalerDetails;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class SelectDefaultWholesalerActivity extends AppCompatActivity implements View.OnClickListener, SelectCityNamesAdapter.ItemClickListener, SelectedWholesalerCallBack {

    private ImageView ivBackArrow;
    private TextView tvSave,tvError;
    private RecyclerView rvCities, rvWholesalerDetails;
    private LinkedList<Data> listOfData;
    /**
     * Keys keep the server's city order, which is also the order of the city list; the values are
     * the wholesaler lists drawn when a city is tapped.
     */
    private LinkedHashMap<String, LinkedList<WholesalerDetails>> mapOfCityNameWholesalerDetails;
    private LinkedList<String> listOfCityNames;
    private Dialog progressDialog;
    private LinkedList<WholesalerDetails> listOfWholesalerDetails;
    /**
     * selectedWholesalerId stays empty until selectedWholesaler is called; Save and back both test
     * it for emptiness.
     */
    private String comingFrom = "", selectedWholesalerId = "", selectedWholesalerName = "";

    @Override
    protected void onCreate(Bundle savedInstancedState) {
        super.onCreate(savedInstancedState);
        setContentView(R.layout.layout_select_default_wholesaler);
        getDataFromIntent();
        initializeUi();
        initializeListeners();
        prepareDetails();
    }

    private void getDataFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if(bundle !=null && bundle.containsKey(getString(R.string.coming_from))) {
            // Without this extra comingFrom stays empty, so Save and back take the non-home
            // branch.
            comingFrom = bundle.getString(getString(R.string.coming_from));
        }
    }

    private void initializeUi() {
        tvSave = findViewById(R.id.tvSave);
        tvError = findViewById(R.id.tvError);
        rvCities = findViewById(R.id.rvCities);
        ivBackArrow = findViewById(R.id.ivBackArrow);
        rvWholesalerDetails = findViewById(R.id.rvWholesalerDetails);
    }

    private void initializeListeners() {
        tvSave.setOnClickListener(this);
        ivBackArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSave:
                // Nothing is sent until a wholesaler has been picked; otherwise the toast asks for
                // one.
                if(!selectedWholesalerId.isEmpty()) {
                    Context context = AppController.getInstance().getRegisterContext();
                    Fragment fragment = AppController.getInstance().getFragment();
                    // From home the pick goes to the fragment stored in AppController, otherwise
                    // to the stored register context; if the chosen receiver is null the screen
                    // stays open with no message.
                    if(comingFrom.equalsIgnoreCase(getString(R.string.home))) {
                        if(fragment !=null) {
                            ((RegisterSelectedWholesalerCallBack)fragment).registerSelectedWholesaler(selectedWholesalerId, selectedWholesalerName);
                            finish();
                        }
                    }
                    else {
                        if(context !=null) {
                            ((RegisterSelectedWholesalerCallBack)context).registerSelectedWholesaler(selectedWholesalerId, selectedWholesalerName);
                            finish();
                        }
                    }
                }
                else {
                    Toast.makeText(this,getString(R.string.please_select_wholesaler),Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivBackArrow:
                // The arrow follows the same rule as the back key, so from home it cannot leave
                // without a pick.
                onBackPressed();
                break;
        }
    }

    /**
     * Shows a progress dialog, then POSTs form parameters; closeProgressbar runs in both the
     * success and the error callback.
     */
    private void prepareDetails() {
        showProgressBar(this);
        String url = getResources().getString(R.string.url);
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(response !=null) {
                            // Gson maps the JSON body onto SelectDefaultWholesalerResponse, and
                            // the status is compared with the success string ignoring case.
                            SelectDefaultWholesalerResponse wholesalerResponse = new Gson().fromJson(response, SelectDefaultWholesalerResponse.class);
                            if(wholesalerResponse !=null && wholesalerResponse.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                            listOfData = wholesalerResponse.getListOfData();
                            if(listOfData !=null && listOfData.size() !=0) {
                                mapOfCityNameWholesalerDetails = new LinkedHashMap<>();
                            // Each non-null entry adds its city name and wholesaler list; a
                            // repeated name replaces the earlier list but keeps its first
                            // position, e.g. cities A, B, A give the order A, B with the second
                            // A's wholesalers.
                            for(int i=0; i<listOfData.size();i++) {
                                Data data = listOfData.get(i);
                                if(data !=null) {
                                    String cityName = data.getName();
                                    LinkedList<WholesalerDetails> listOfWholesalerDetails = data.getListOfWholesalerDetails();
                                    mapOfCityNameWholesalerDetails.put(cityName,listOfWholesalerDetails);
                                }
                            }
                            // With no usable cities the city list is never set up, and no error
                            // text is shown for it.
                            if(mapOfCityNameWholesalerDetails.size()!=0) {
                                initializeCityAdapter();
                            }
                            }
                        }
                        }
                        closeProgressbar();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeProgressbar();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Sent as form fields; the action names the server call that returns the
                // wholesaler list.
                params.put("action","wholesalerslist_retailer");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };
        // 30000 ms per attempt, with every retry at the same timeout because the multiplier is
        // 1.0.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        queue.add(postRequest);
    }

    private void initializeCityAdapter() {
        // Copies the keys in map order, so the positions later passed to onClick line up with the
        // cities as displayed.
        listOfCityNames = new LinkedList<>(mapOfCityNameWholesalerDetails.keySet());
        SelectCityNamesAdapter selectCityNamesAdapter = new SelectCityNamesAdapter(SelectDefaultWholesalerActivity.this,listOfCityNames);
        LinearLayoutManager layoutManager = new LinearLayoutManager(SelectDefaultWholesalerActivity.this);
        rvCities.setLayoutManager(layoutManager);
        rvCities.setItemAnimator(new DefaultItemAnimator());
        selectCityNamesAdapter.setClickListener(this);
        rvCities.setAdapter(selectCityNamesAdapter);
    }

    @Override
    public void onClick(View view, int position) {
        // Taps are ignored until the city list has been loaded.
        if(listOfCityNames !=null && listOfCityNames.size() !=0) {
            String cityName = listOfCityNames.get(position);
            listOfWholesalerDetails = mapOfCityNameWholesalerDetails.get(cityName);
            if(listOfWholesalerDetails !=null) {
                if(listOfWholesalerDetails.size()!=0) {
                    listIsFull();
                    // A new wholesaler adapter is built on every city tap and gets the current
                    // pick along with that city's wholesalers.
                    SelectDefaultWholesalerAdapter selectDefaultWholesalerAdapter = new SelectDefaultWholesalerAdapter(SelectDefaultWholesalerActivity.this,
                            listOfWholesalerDetails, selectedWholesalerId, selectedWholesalerName);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SelectDefaultWholesalerActivity.this);
                    rvWholesalerDetails.setLayoutManager(linearLayoutManager);
                    rvWholesalerDetails.setItemAnimator(new DefaultItemAnimator());
                    rvWholesalerDetails.setAdapter(selectDefaultWholesalerAdapter);
                }
                else {
                    // A city whose list is null or empty shows the error text instead of the
                    // wholesaler list.
                    listIsEmpty();
                }
            }
            else {
                listIsEmpty();
            }
        }
    }

    private void listIsEmpty() {
        tvError.setVisibility(View.VISIBLE);
        rvWholesalerDetails.setVisibility(View.GONE);
    }

    private void listIsFull() {
        tvError.setVisibility(View.GONE);
        rvWholesalerDetails.setVisibility(View.VISIBLE);
    }

    /**
     * On the first call progressDialog is null, so the condition is false and the else branch
     * runs: closeProgressbar does nothing on null and a new dialog is created. The first branch
     * runs only for an existing dialog that is not showing, and replaces it without dismissing it.
     */
    public void showProgressBar(Context context) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context,"");
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context,"");
        }
    }

    public void closeProgressbar() {
        // Dismisses the dialog but keeps the reference, so a later showProgressBar sees a non-null
        // dialog that is not showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void selectedWholesaler(String wholesalerId, String wholesalerName) {
        // Each call overwrites the previous pick, so Save sends only the latest one.
        selectedWholesalerId = wholesalerId;
        selectedWholesalerName = wholesalerName;
    }

    @Override
    public void onBackPressed() {
        // From home the back key never closes the screen: with no pick it shows a toast, with a
        // pick it does nothing, so leaving goes through Save.
        if(comingFrom.equalsIgnoreCase(getString(R.string.home))) {
            if(selectedWholesalerId.isEmpty()) {
                Toast.makeText(this,getString(R.string.please_select_wholesaler),Toast.LENGTH_SHORT).show();
            }
        }
        else {
            // Other callers get the normal back behaviour.
            super.onBackPressed();
        }
    }
}
