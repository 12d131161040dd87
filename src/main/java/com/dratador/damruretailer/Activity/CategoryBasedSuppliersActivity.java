/*
 * Lists the suppliers of one category in a three-column grid. onCreate runs its steps in a fixed
 * order: status bar colour, category id from the intent, view lookup, listeners and title, then
 * prepareDetails. prepareDetails posts a JSON body (action gethomepage_suppliers_cat with the
 * category and the retailer id from Preferences). Gson maps the reply onto
 * CategoryWiseSuppliersResponse. A success status with suppliers fills the grid through
 * HomePageAdapter, while a success status with a null or empty list shows the error text instead.
 * categoryId and the view fields link these steps, so their order matters.
 */
package com.dratador.damruretailer.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dratador.damruretailer.Adapters_Model_Class.HomePage.HomePageAdapter;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.model.response.categoryWiseSuppliersResponse.CategoryWiseSuppliersResponse;
import com.dratador.damruretailer.model.response.categoryWiseSuppliersResponse.SupplierDetails;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

public class CategoryBasedSuppliersActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set from each successful reply and handed to HomePageAdapter as it is.
     */
    private LinkedList<SupplierDetails> listOfSupplierDetails;
    /**
     * Empty unless the intent carries the extra; an empty value is still sent in the request.
     */
    private String categoryId = "";

    //Ui component
    private TextView tvError;
    private ImageView ivBackArrow;
    private TextView tvActionBarTitle;
    private RecyclerView rvSupplierDetails;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_category_based_supplier);
        settingStatusBarColor();
        // Must come before prepareDetails, which sends categoryId.
        getDataFormIntent();
        initializeUi();
        // Needs ivBackArrow and tvActionBarTitle from initializeUi, so it runs after it.
        initializeListeners();
        prepareDetails();
    }

    private void settingStatusBarColor(){
        // Set the status bar of this activity to the primary color
        // 1. First get the Window from the activity
        Window window = this.getWindow();

        // 2. Then clear the FLAG_TRANSLUCENT_STATUS flag
        // so that we could use background color on the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }

        // 3. Second add the FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        // 4. Then change the status bar color to the primary color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }
    private void getDataFormIntent(){
        Bundle bundle = getIntent().getExtras();
        // The extra's key is the category_id string resource, so the caller must put the id under
        // that same value; no extras or no such key leave categoryId empty.
        if(bundle != null&& bundle.containsKey(getString(R.string.category_id))){
            categoryId = bundle.getString(getString(R.string.category_id));
        }
    }

    private void initializeUi(){
        //set error text
        tvError = (TextView)findViewById(R.id.tvError);

        //set imageview for back arrow at actionBar
        ivBackArrow = (ImageView)findViewById(R.id.ivBackArrow);

        //title of action bar
        tvActionBarTitle = (TextView)findViewById(R.id.tvActionBarTitle);

        // supplier list
        rvSupplierDetails = (RecyclerView)findViewById(R.id.rvSupplierDetails);
    }

    private void initializeListeners(){
        // set listener on back arrow
        ivBackArrow.setOnClickListener(this);

        //Title of action bar
        tvActionBarTitle.setText(getString(R.string.suppliers));
    }

    /**
     * Sends the request as a JSON object body through JsonObjectRequest rather than as form
     * fields, and updates the screen from the reply. A status other than success only closes the
     * dialog, and a network error closes it without any message, so the grid and error text keep
     * their earlier state.
     */
    private void prepareDetails() {

        showProgressBar(CategoryBasedSuppliersActivity.this);
        String BASE_URL = getResources().getString(R.string.url);

        String retailer_id = Preferences.loadStringValue(CategoryBasedSuppliersActivity.this, "id", "");

        try{
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("action", "gethomepage_suppliers_cat");
            jsonBody.put("cat", categoryId);
            jsonBody.put("retailer", retailer_id);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, BASE_URL, jsonBody, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The already parsed JSONObject is turned back into text so Gson can
                            // map it onto the response classes.
                            String result = response.toString();
                            CategoryWiseSuppliersResponse categoryWiseSuppliersResponse = new Gson().fromJson(result, CategoryWiseSuppliersResponse.class);
                            // The expected status comes from the success string resource and is
                            // compared ignoring case.
                            if (categoryWiseSuppliersResponse != null && categoryWiseSuppliersResponse.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                                listOfSupplierDetails = categoryWiseSuppliersResponse.getListOfSupplierDetails();
                                // Null and empty lists both end at listIsEmpty, so the error text
                                // shows either way.
                                if(listOfSupplierDetails != null){
                                    if(listOfSupplierDetails.size() != 0){
                                        listIsFull();
                                        // listIsFull runs first so the grid is visible when its
                                        // adapter is set.
                                        initializeAdapter();
                                    }else{
                                        listIsEmpty();
                                    }
                                }else
                                    listIsEmpty();
                            }
                            // Runs after both branches of the status check, so any reply that
                            // reaches here closes the dialog.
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
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }
            };
            // Built from the activity context, with a new queue on every call.
            RequestQueue queue = Volley.newRequestQueue(CategoryBasedSuppliersActivity.this);
            // set timeout to 30 sec
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(jsonObjectRequest);

        }catch(Exception e){
            // Catches a JSONException from building the body and anything else thrown while
            // queueing, and closes the dialog opened above.
            e.printStackTrace();
            closeProgressbar();
        }
    }

    /**
     * Only reached with a non-empty list. Each call replaces the layout manager and adapter; with
     * three suppliers per row, nine suppliers fill three rows.
     */
    private void initializeAdapter() {
        HomePageAdapter homePageAdapter = new HomePageAdapter(CategoryBasedSuppliersActivity.this, listOfSupplierDetails);
        RecyclerView.LayoutManager suppliersLayoutManager = new GridLayoutManager(CategoryBasedSuppliersActivity.this, 3);
        rvSupplierDetails.setLayoutManager(suppliersLayoutManager);
        rvSupplierDetails.setItemAnimator(new DefaultItemAnimator());
        rvSupplierDetails.setAdapter(homePageAdapter);
    }

    /**
     * GONE removes the grid from the layout so the error text takes its place; listIsFull reverses
     * both settings.
     */
    private void listIsEmpty(){
        tvError.setVisibility(View.VISIBLE);
        rvSupplierDetails.setVisibility(View.GONE);
    }
    private void listIsFull(){
        tvError.setVisibility(View.GONE);
        rvSupplierDetails.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {

        // Only the back arrow is registered with this listener, and any other id falls through
        // doing nothing.
        switch(view.getId()) {
            // If user click on back arrow
            case R.id.ivBackArrow:
                onBackPressed();
                break;
        }
    }

    /**
     * A dialog still showing is dismissed before the field points at a fresh one from DialogUtils.
     */
    public  void showProgressBar(final Context context) {
        if(progressDialog != null && progressDialog.isShowing()) {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        } else {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }

    /**
     * The field is not cleared, so calling this again dismisses the same dialog once more.
     */
    public  void closeProgressbar() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
