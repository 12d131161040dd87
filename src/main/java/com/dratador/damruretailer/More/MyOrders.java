/*
 * Shows a retailer's orders in three tabs (placed, dispatched and cancelled), each loaded by a
 * POST to the one URL in resources under a different action name. Every trigger (tab change, sort
 * toggle, date range dialog, wholesaler or supplier selection, clear filter or close) shows a
 * progress dialog and calls the loader for the current tabPosition. Each loader puts a fresh list
 * in listOfOrderDetails, and its callbacks act only while that list is still current, so only the
 * newest reply fills the RecyclerView. Filters are never combined: each call sends one kind of
 * filter and blanks the rest. The screen is built only once Permissions reports its permission as
 * held.
 */
package com.dratador.damruretailer.More;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dratador.damruretailer.Activity.SupplierWiseActivity;
import com.dratador.damruretailer.Activity.WholesalerWiseActivity;
import com.dratador.damruretailer.Adapters_Model_Class.MyOrder.MyOrdersAdapters;
import com.dratador.damruretailer.Adapters_Model_Class.MyOrder.MyOrdersModel;
import com.dratador.damruretailer.InterFace.CloseCallBack;
import com.dratador.damruretailer.InterFace.SupplierWiseSelectedIdsCallBack;
import com.dratador.damruretailer.InterFace.WholesalerWiseSelectedIdsCallBack;
import com.dratador.damruretailer.MainActivity;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.CommonMethods;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Permissions;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.application.AppController;
import com.google.android.material.tabs.TabLayout;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This page is for check order details and order status
 */

public class MyOrders extends AppCompatActivity implements TabLayout.BaseOnTabSelectedListener, View.OnClickListener, WholesalerWiseSelectedIdsCallBack, SupplierWiseSelectedIdsCallBack, CloseCallBack {
    /**
     * Index of the selected tab, read by every reload: 0 loads placed orders, 1 dispatched and 2
     * cancelled. In the tab callbacks and close, any other value falls back to placed orders, but
     * the click, date and selection handlers start no load for it. It starts at 0, which matches
     * the first load in checkPermissions.
     */
    private int tabPosition;
    /**
     * Both bounds are text in year-month-day form with a two-digit month and day, as built in
     * showDatePicker. dateRangePicker resets them each time it opens: fromDate is empty until a
     * From date is picked, and toDate is today's date until a To date is picked.
     */
    private String toDate = "";
    private String fromDate = "";
    /**
     * The one progress dialog this screen tracks. showProgressBar replaces it and closeProgressbar
     * dismisses it, so only the newest dialog is referenced at any time.
     */
    private Dialog progressDialog;
    /**
     * Sort toggle kept across tab changes and reloads. It is false at start, so the first tap
     * sends sort "1", the second "0", the third "1" again, and so on.
     */
    private boolean isSortClicked;
    /**
     * clickedTextView is the From or To label of the open date range dialog. It is set just before
     * showDatePicker opens, so the picked date is written into the label that was tapped.
     */
    private TextView tvError, clickedTextView;
    /**
     * Also serves as a load token. Each loader assigns a new list here and keeps its own
     * reference. A reply whose reference no longer matches belongs to an older load and is
     * ignored.
     */
    private List<MyOrdersModel> listOfOrderDetails;
    private ImageView ivBackArrow, ivClearAll, ivFilter, ivSort, ivDateFilter, ivUserPic;
    /**
     * Extra read from the launching intent, empty when none was sent. When it equals the
     * order_completed string, Back restarts MainActivity in a cleared task instead of only closing
     * this screen.
     */
    private String comingFrom = "";
    private TabLayout ordersTab;
    private RecyclerView rvOrderDetails;
    /**
     * Filter dropdown built once by morePopUp. It stays null until the permission check has passed
     * and the UI has been built.
     */
    private PowerMenu powerMenu;

    /**
     * Last supplier and wholesaler selections from the selection callbacks. The ids are sent as
     * the filter value, and ids and names go back to the selection screens as extras, so those
     * screens can open with the previous choice.
     */
    private String selectedSupplierIds = "";
    private String selectedWholesalerIds = "";

    private String selectedSupplierNames = "";
    private String selectedWholesalerNames = "";


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_orders);
        // The intent is read before the permission check, so comingFrom is set whatever the
        // permission outcome, and Back can act on it even if the screen never gets built.
        getDataFromIntent();
        checkPermissions();
    }

    /**
     * This method is used to get data from intent
     */
    private void getDataFromIntent() {
        Bundle data = getIntent().getExtras();
        // getExtras gives null when the intent carried no extras. comingFrom then keeps its empty
        // default, and Back behaves as usual.
        if (data != null) {
            if (data.containsKey(getString(R.string.coming_from))) {
                comingFrom = data.getString(getString(R.string.coming_from), "");
            }
        }
    }

    /**
     * This method is used to check permission
     */
    private void checkPermissions() {
        // UI setup, listeners, the popup menu and the first load all happen only while the
        // permission is held. Otherwise the request is made, and the permission result handler
        // calls this method again once it is granted.
        if (Permissions.checkPermissionForAccessAudio(this)) {
            initializeUi();
            initializeListeners();
            setImage();
            morePopUp();
            // The first load is always the placed-orders endpoint with every filter and the sort
            // empty, matching tabPosition's starting value of 0.
            showProgressBar(this);
            serviceCallToGetOrderData("", "", "", "", "");
        } else {
            // The answer arrives in onRequestPermissionsResult. Until then the layout is shown,
            // but no view has a listener and nothing is loaded.
            Permissions.requestPermissionForAccessAudio(this);
        }
    }

    /**
     * This method is used for initializing ui
     */
    private void initializeUi() {
        tvError = findViewById(R.id.tvError);
        ordersTab = findViewById(R.id.ordersTab);
        ivUserPic = findViewById(R.id.ivUserPic);
        ivClearAll = findViewById(R.id.ivClearAll);
        ivBackArrow = findViewById(R.id.ivBackArrow);
        rvOrderDetails = findViewById(R.id.rvOrderDetails);
        ivSort = findViewById(R.id.ivSort);
        ivFilter = findViewById(R.id.ivFilter);
        ivDateFilter = findViewById(R.id.ivDateFilter);
        // A placeholder only: every loader replaces this list before its request is queued.
        listOfOrderDetails = new ArrayList<>();
        AppController.getInstance().setMyOrdersContext(this);
    }

    /**
     * This method is used for initializing listeners
     */
    private void initializeListeners() {
        // All five buttons share the one onClick below. The tab listener reloads the list on every
        // selection and reselection.
        ivSort.setOnClickListener(this);
        ivFilter.setOnClickListener(this);
        ivClearAll.setOnClickListener(this);
        ivBackArrow.setOnClickListener(this);
        ivDateFilter.setOnClickListener(this);
        ordersTab.addOnTabSelectedListener(this);
    }

    /**
     * This method is used for set image drawable
     */
    private void setImage() {
        // Profile image URL stored under the pf_image key. When none is stored, ivUserPic keeps
        // whatever the layout gives it.
        String getImages = Preferences.loadStringValue(this, "pf_image", "");
        if (!getImages.isEmpty()) {
            // fit defers the load until ivUserPic has been measured, then scales the image to its
            // size. usr shows while loading, and error_img replaces it if the load fails.
            Picasso.with(this).load(getImages).fit().centerInside().placeholder(R.drawable.usr).error(R.drawable.error_img).into(ivUserPic);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view id. Every reload branch chooses its endpoint from
        // tabPosition, so a reload always targets the tab being viewed.
        switch (view.getId()) {
            case R.id.ivBackArrow:
                onBackPressed();
                break;
            case R.id.ivClearAll:
                // Clear all reloads the current tab with wholesaler, supplier, sort and dates all
                // blank. The branch below calls showProgressBar again, which closes this dialog
                // and opens a new one, so only one stays on screen.
                showProgressBar(this);
                if (tabPosition == 0) {
                    showProgressBar(this);
                    serviceCallToGetOrderData("", "", "", "", "");
                } else if (tabPosition == 1) {
                    showProgressBar(this);
                    serviceCallToGetDispatchedOrderData("", "", "", "", "");
                } else if (tabPosition == 2) {
                    showProgressBar(this);
                    serviceCallForGetCancelledOrdersBasedOnType("", "", "", "", "");
                }
                break;
            case R.id.ivDateFilter:
                dateRangePicker();
                break;
            case R.id.ivFilter:
                // powerMenu is null only before morePopUp has run. The null check keeps the click
                // from failing in that case.
                if (powerMenu != null) {
                    powerMenu.showAsDropDown(ivFilter);
                }
                break;
            case R.id.ivSort:
                //Toggle between sort "0" and sort "1"
                if (isSortClicked) {
                    isSortClicked = false;
                    if (tabPosition == 0) {
                        showProgressBar(this);
                        serviceCallToGetOrderData("", "", "0", "", "");
                    } else if (tabPosition == 1) {
                        showProgressBar(this);
                        serviceCallToGetDispatchedOrderData("", "", "0", "", "");
                    } else if (tabPosition == 2) {
                        showProgressBar(this);
                        serviceCallForGetCancelledOrdersBasedOnType("", "", "0", "", "");
                    }
                } else {
                    isSortClicked = true;
                    if (tabPosition == 0) {
                        showProgressBar(this);
                        serviceCallToGetOrderData("", "", "1", "", "");
                    } else if (tabPosition == 1) {
                        showProgressBar(this);
                        serviceCallToGetDispatchedOrderData("", "", "1", "", "");
                    } else if (tabPosition == 2) {
                        showProgressBar(this);
                        serviceCallForGetCancelledOrdersBasedOnType("", "", "1", "", "");
                    }
                }
                break;
        }
    }

    /**
     * This method is used to get order data
     */
    private void serviceCallToGetOrderData(String wholesaler_id, String supplier_id, String sort_order_id, String from_date, String to_date) {
        // Assigning the new list here, before the request is queued, is what marks any earlier
        // load as outdated. The listeners below compare their captured reference with this field.
        listOfOrderDetails = new ArrayList<>();
        final List<MyOrdersModel> ordersOfThisLoad = listOfOrderDetails;
        // All three endpoints share this URL; only the action parameter tells them apart.
        String url = getResources().getString(R.string.url);
        // The app's one request queue is shared by every call.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // Volley delivers both listeners on the main thread, so they can change views and fields
        // without extra hand-off.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply to an earlier load (another tab, sort or filter) is dropped.
                if (ordersOfThisLoad != listOfOrderDetails) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when status is absent. That lands in the
                    // catch, which shows the empty state.
                    String status = jsonObject.getString("status");

                    // The status is trimmed and compared ignoring case. In the reply, orders is an
                    // array of date groups, and each group has a date, an integer totalamount and
                    // its own orders array.
                    if (status.trim().equalsIgnoreCase("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("orders");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String date = jsonObject1.getString("date");
                            // getInt throws when the group's totalamount is not numeric, and any
                            // missing key throws too. A single bad group therefore sends the whole
                            // reply to the catch.
                            int totalamount = jsonObject1.getInt("totalamount");
                            // Reset for each date group, so on this tab the first order of every
                            // group is flagged to show the date. For example, groups of 2 and 3
                            // orders give true, false, true, false, false.
                            boolean isDateTaken = false;
                            JSONArray jsonArray1 = jsonObject1.getJSONArray("orders");
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                String orderid = jsonObject2.getString("orderid");
                                String totalamount_ = jsonObject2.getString("totalamount");
                                String orderdate = jsonObject2.getString("orderdate");
                                String name = jsonObject2.getString("name");
                                String designs = jsonObject2.getString("designs");
                                String image = jsonObject2.getString("image");
                                String notes = jsonObject2.getString("notes");
                                String reviews = jsonObject2.getString("reviews");
                                String received = jsonObject2.getString("recieved");
                                String confirmed = jsonObject2.getString("confirmed");
                                MyOrdersModel list = new MyOrdersModel();
                                list.setOrderId(orderid);
                                list.setTotalAmount(totalamount_);
                                list.setDate(orderdate);
                                list.setName(name);
                                list.setDesigns(designs);
                                list.setImgordre(image);
                                list.setReviews(reviews);
                                list.setConfirmed(confirmed);
                                list.setNotes(notes);
                                // setOrderDate receives the group's date, while setDate above
                                // receives the order's own orderdate.
                                list.setOrderDate(date);
                                list.setDelivered(received);
                                // Every order in a group carries the group total as text; a group
                                // totalamount of 1500 gives "1500" on each of its rows.
                                list.setOrderTotalAmount(String.valueOf(totalamount));

                                if (!isDateTaken) {
                                    list.setShowDate(true);
                                    isDateTaken = true;
                                } else {
                                    list.setShowDate(false);
                                }
                                // Adds to the field, which the guard at the top has shown is still
                                // this load's list.
                                listOfOrderDetails.add(list);
                            }
                        }
                        if (listOfOrderDetails != null) {
                            //is list size is not equal zero so list has some values
                            if (listOfOrderDetails.size() != 0) {
                                //list is full
                                listIsFull();
                                // A new adapter is built for each successful load. It is given
                                // tabPosition as it stands when the reply arrives.
                                initializeAdapter();
                                //list size is zero so list has no data
                            } else {
                                listIsEmpty();
                            }
                        } else {
                            listIsEmpty();
                        }
                    } else {
                        // Any status other than success shows the empty state with no message to
                        // the user.
                        listIsEmpty();
                    }
                } catch (JSONException e) {
                    // If parsing fails partway, the rows already added stay in the list, but the
                    // list view is hidden and the error text shown.
                    listIsEmpty();
                    e.printStackTrace();
                }
                // Reached after success, an empty reply, a non-success status and a parse failure
                // alike, so the dialog closes in each case. Stale replies returned earlier and
                // leave the dialog to the newer load.
                closeProgressbar();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same stale-load check as the success path. An outdated failure changes no view
                // and does not close the newer load's dialog.
                if (ordersOfThisLoad != listOfOrderDetails) {
                    return;
                }
                // A failure always shows the empty state. A toast appears only for the error types
                // tested below; any other VolleyError shows none.
                listIsEmpty();
                if (error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(), "The server could not be found", Toast.LENGTH_LONG).show();

                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet", Toast.LENGTH_LONG).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(getApplicationContext(), "Parsing error", Toast.LENGTH_LONG).show();

                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet", Toast.LENGTH_LONG).show();

                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getApplicationContext(), "Connection TimeOut", Toast.LENGTH_LONG).show();
                }
                closeProgressbar();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // getParams runs when Volley builds the request body, so the retailer id is read
                // from preferences at send time. It is empty text if no id is stored.
                String idMain = Preferences.loadStringValue(MyOrders.this, "id", "");
                Map<String, String> params = new HashMap<>();
                // Empty strings mean no filter for that field. Each caller fills at most one kind:
                // wholesaler ids, supplier ids, a sort value, or a date pair.
                params.put("action", "myorders_retailer");
                params.put("retailer", idMain);
                params.put("wholesaler", wholesaler_id);
                params.put("supplier", supplier_id);
                params.put("sort", sort_order_id);
                params.put("fromdate", from_date);
                params.put("todate", to_date);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };
        // DefaultRetryPolicy with one retry and multiplier 1.0. The first attempt waits 30 s, and
        // Volley grows the timeout by 30000 × 1.0 before the retry, giving 60 s. A failed load can
        // therefore take about 90 s to reach the error listener.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        queue.add(request);
    }

    /**
     * This method is used to get Dispatched order data
     */
    private void serviceCallToGetDispatchedOrderData(String wholesaler_id, String supplier_id, String sort_order_id, String from_date, String to_date) {
        // Same load-token pattern as serviceCallToGetOrderData. Starting this load makes any
        // pending reply from the other tabs stale.
        listOfOrderDetails = new ArrayList<>();
        final List<MyOrdersModel> ordersOfThisLoad = listOfOrderDetails;
        String url = getResources().getString(R.string.url);
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply to an earlier load (another tab, sort or filter) is dropped.
                if (ordersOfThisLoad != listOfOrderDetails) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Same reply shape as the placed-orders load, plus a wholesalerid on each
                    // order.
                    if (status.trim().equalsIgnoreCase("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("orders");
                        // Declared outside the group loop, so in this tab only the very first
                        // order of the whole reply shows its date. For example, groups of 2 and 3
                        // orders give true followed by four false.
                        boolean isDateTaken = false;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String date = jsonObject1.getString("date");
                            int totalamount = jsonObject1.getInt("totalamount");
                            JSONArray jsonArray1 = jsonObject1.getJSONArray("orders");
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                String orderid = jsonObject2.getString("orderid");
                                String totalamount_ = jsonObject2.getString("totalamount");
                                String orderdate = jsonObject2.getString("orderdate");
                                String name = jsonObject2.getString("name");
                                String designs = jsonObject2.getString("designs");
                                String image = jsonObject2.getString("image");
                                String notes = jsonObject2.getString("notes");
                                String reviews = jsonObject2.getString("reviews");
                                String received = jsonObject2.getString("recieved");
                                String wholesalerId = jsonObject2.getString("wholesalerid");
                                MyOrdersModel myOrdersModel = new MyOrdersModel();
                                myOrdersModel.setOrderId(orderid);
                                myOrdersModel.setTotalAmount(totalamount_);
                                myOrdersModel.setDate(orderdate);
                                myOrdersModel.setName(name);
                                myOrdersModel.setDesigns(designs);
                                myOrdersModel.setImgordre(image);
                                myOrdersModel.setReviews(reviews);
                                // Stored as empty text because this reply is not read for a
                                // confirmed value; the wholesaler id is stored instead.
                                myOrdersModel.setConfirmed("");
                                myOrdersModel.setNotes(notes);
                                myOrdersModel.setOrderDate(date);
                                myOrdersModel.setDelivered(received);
                                myOrdersModel.setWholesalerId(wholesalerId);
                                myOrdersModel.setOrderTotalAmount(String.valueOf(totalamount));
                                if (!isDateTaken) {
                                    myOrdersModel.setShowDate(true);
                                    isDateTaken = true;
                                } else {
                                    myOrdersModel.setShowDate(false);
                                }

                                listOfOrderDetails.add(myOrdersModel);
                            }
                        }
                        if (listOfOrderDetails != null) {
                            //is list size is not equal zero so list has some values
                            if (listOfOrderDetails.size() != 0) {
                                //list is full
                                listIsFull();
                                // Built with tabPosition 1 when the user is still on this tab when
                                // the reply arrives. A tab change before then has already replaced
                                // the list, so this code is not reached.
                                initializeAdapter();
                                //list size is zero so list has no data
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
                }
                closeProgressbar();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (ordersOfThisLoad != listOfOrderDetails) {
                    return;
                }
                listIsEmpty();
                if (error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(), "The server could not be found", Toast.LENGTH_LONG).show();

                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet", Toast.LENGTH_LONG).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(getApplicationContext(), "Parsing error", Toast.LENGTH_LONG).show();

                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet", Toast.LENGTH_LONG).show();

                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getApplicationContext(), "Connection TimeOut", Toast.LENGTH_LONG).show();
                }
                closeProgressbar();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String idMain = Preferences.loadStringValue(MyOrders.this, "id", "");
                Map<String, String> params = new HashMap<>();
                // Only the action differs from the placed-orders request; retailer and filter
                // parameters are the same.
                params.put("action", "myorders_dispatched_retailer");
                params.put("retailer", idMain);
                params.put("wholesaler", wholesaler_id);
                params.put("supplier", supplier_id);
                params.put("sort", sort_order_id);
                params.put("fromdate", from_date);
                params.put("todate", to_date);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        queue.add(request);
    }

    /**
     * This method is used to get canceled order data
     */
    private void serviceCallForGetCancelledOrdersBasedOnType(String wholesaler_id, String supplier_id, String sort_order_id, String from_date, String to_date) {
        // Same load-token pattern. Cancelled replies are not read for recieved or confirmed, so
        // both are stored as empty text below.
        listOfOrderDetails = new ArrayList<>();
        final List<MyOrdersModel> ordersOfThisLoad = listOfOrderDetails;
        String url = getResources().getString(R.string.url);
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply to an earlier load (another tab, sort or filter) is dropped.
                if (ordersOfThisLoad != listOfOrderDetails) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.trim().equalsIgnoreCase("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("orders");
                        // As in the dispatched load, the flag is set once for the whole reply, so
                        // only the first cancelled order shows its date.
                        boolean isTaken = false;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String date = jsonObject1.getString("date");
                            int totalamount = jsonObject1.getInt("totalamount");
                            JSONArray jsonArray1 = jsonObject1.getJSONArray("orders");
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                String orderid = jsonObject2.getString("orderid");
                                String totalamount_ = jsonObject2.getString("totalamount");
                                String orderdate = jsonObject2.getString("orderdate");
                                String name = jsonObject2.getString("name");
                                String designs = jsonObject2.getString("designs");
                                String image = jsonObject2.getString("image");
                                String notes = jsonObject2.getString("notes");
                                String reviews = jsonObject2.getString("reviews");
                                String wholesaler_id_ = jsonObject2.getString("wholesalerid");

                                MyOrdersModel myOrdersModel = new MyOrdersModel();
                                myOrdersModel.setOrderId(orderid);
                                myOrdersModel.setTotalAmount(totalamount_);
                                myOrdersModel.setDate(orderdate);
                                myOrdersModel.setName(name);
                                myOrdersModel.setDesigns(designs);
                                myOrdersModel.setImgordre(image);
                                myOrdersModel.setReviews(reviews);
                                myOrdersModel.setConfirmed("");
                                myOrdersModel.setNotes(notes);
                                myOrdersModel.setOrderDate(date);
                                myOrdersModel.setDelivered("");
                                // The wholesaler id is kept per order, as in the dispatched tab.
                                myOrdersModel.setWholesalerId(wholesaler_id_);
                                myOrdersModel.setOrderTotalAmount(String.valueOf(totalamount));
                                if (!isTaken) {
                                    myOrdersModel.setShowDate(true);
                                    isTaken = true;
                                } else {
                                    myOrdersModel.setShowDate(false);
                                }
                                listOfOrderDetails.add(myOrdersModel);
                            }
                        }
                        if (listOfOrderDetails != null) {
                            //is list size is not equal zero so list has some values
                            if (listOfOrderDetails.size() != 0) {
                                //list is full
                                listIsFull();
                                initializeAdapter();
                                //list size is zero so list has no data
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
                }
                closeProgressbar();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (ordersOfThisLoad != listOfOrderDetails) {
                    return;
                }
                listIsEmpty();
                if (error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplicationContext(), "The server could not be found", Toast.LENGTH_LONG).show();

                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet", Toast.LENGTH_LONG).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(getApplicationContext(), "Parsing error", Toast.LENGTH_LONG).show();

                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(), "Cannot connect to Internet", Toast.LENGTH_LONG).show();

                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getApplicationContext(), "Connection TimeOut", Toast.LENGTH_LONG).show();
                }
                closeProgressbar();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String idMain = Preferences.loadStringValue(MyOrders.this, "id", "");
                Map<String, String> params = new HashMap<>();
                // Action for cancelled orders; the filter parameters match those of the other two
                // loads.
                params.put("action", "myorders_cancelled_retailer");
                params.put("retailer", idMain);
                params.put("wholesaler", wholesaler_id);
                params.put("supplier", supplier_id);
                params.put("sort", sort_order_id);
                params.put("fromdate", from_date);
                params.put("todate", to_date);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        queue.add(request);
    }


    /**
     * This method is used if there is no data in the list
     */
    private void listIsEmpty() {
        // Shown for an empty reply, a non-success status, a parse failure and any request error.
        // Rows left in the list are hidden, not cleared.
        tvError.setVisibility(View.VISIBLE);
        rvOrderDetails.setVisibility(View.GONE);
    }

    /**
     * This method is used if there is data in the list
     */
    private void listIsFull() {
        // Called only once at least one order has been parsed, and just before a new adapter is
        // attached.
        tvError.setVisibility(View.GONE);
        rvOrderDetails.setVisibility(View.VISIBLE);
    }

    /**
     * This is used for initialize adapter
     */
    private void initializeAdapter() {
        // The adapter is handed this load's list itself. A later load builds its own adapter and
        // list instead of changing this one.
        MyOrdersAdapters ordersAdapters = new MyOrdersAdapters(MyOrders.this, listOfOrderDetails, tabPosition);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MyOrders.this);
        rvOrderDetails.setLayoutManager(mLayoutManager);
        rvOrderDetails.setItemAnimator(new DefaultItemAnimator());
        rvOrderDetails.setAdapter(ordersAdapters);
    }


    @Override
    public void onBackPressed() {
        // Only when the screen was opened after a completed order: MainActivity starts as the root
        // of a cleared task and this activity finishes. super.onBackPressed still runs afterwards
        // in both cases.
        if (comingFrom.equalsIgnoreCase(getString(R.string.order_completed))) {
            Intent intent = new Intent(MyOrders.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        super.onBackPressed();
    }

    /**
     * This method is used for date range picker
     */
    private void dateRangePicker() {
        // Each opening starts a fresh range, so a range picked earlier and cancelled does not
        // carry over.
        fromDate = "";
        toDate = "";
        try {
            final Dialog finalDialog = new Dialog(MyOrders.this);
            // getWindow can return null, so the transparent background is set only when a window
            // exists.
            if (finalDialog.getWindow() != null) {
                finalDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            finalDialog.setContentView(R.layout.layout_date_range);
            finalDialog.setCancelable(true);
            TextView tvApplyDate = finalDialog.findViewById(R.id.tvApplyDate);
            final TextView tvFromDate = finalDialog.findViewById(R.id.tvFromDate);
            final TextView tvToDate = finalDialog.findViewById(R.id.tvToDate);
            TextView tvCancel = finalDialog.findViewById(R.id.tvCancel);
            // The assignment sets both the field and the label to today, so applying without
            // touching To sends today as the upper bound.
            tvToDate.setText(toDate = CommonMethods.currentDate());
            tvFromDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedTextView = tvFromDate;
                    // The resource string tells showDatePicker which bound to write, and
                    // clickedTextView tells it which label to update.
                    showDatePicker(getString(R.string.from_date));
                }
            });
            tvToDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedTextView = tvToDate;
                    showDatePicker(getString(R.string.to_date));
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalDialog.dismiss();
                }
            });
            tvApplyDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Applying sends only the range, with wholesaler, supplier and sort blank. A
                    // From bound that was never picked is sent as empty text.
                    finalDialog.dismiss();
                    if (tabPosition == 0) {
                        showProgressBar(MyOrders.this);
                        serviceCallToGetOrderData("", "", "", fromDate, toDate);
                    } else if (tabPosition == 1) {
                        showProgressBar(MyOrders.this);
                        serviceCallToGetDispatchedOrderData("", "", "", fromDate, toDate);
                    } else if (tabPosition == 2) {
                        showProgressBar(MyOrders.this);
                        serviceCallForGetCancelledOrdersBasedOnType("", "", "", fromDate, toDate);
                    }
                }
            });
            finalDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used for select a date
     */
    private void showDatePicker(final String dateType) {
        // Two calendars: mCalendar seeds the picker with today's date, and calendar receives the
        // picked date inside the listener.
        Calendar mCalendar = Calendar.getInstance();
        final Calendar calendar = Calendar.getInstance();
        int mYear = mCalendar.get(Calendar.YEAR);
        int mMonth = mCalendar.get(Calendar.MONTH);
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DateAndTimePicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                // Builds year-month-day with a two-digit month and day. The picker's month is
                // zero-based, so month index 0 with day 9 becomes year-01-09, and index 10 with
                // day 25 becomes year-11-25.
                String selectedDate = year + "-" + ((month + 1) < 10 ? ("0" + (month + 1)) : (month + 1)) + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : (dayOfMonth));
                // Compared against the same resource strings the label click handlers pass. A type
                // matching neither changes no field or label.
                if (dateType.equalsIgnoreCase(getString(R.string.from_date))) {
                    MyOrders.this.fromDate = selectedDate;
                    clickedTextView.setText(fromDate);
                } else if (dateType.equalsIgnoreCase(getString(R.string.to_date))) {
                    MyOrders.this.toDate = selectedDate;
                    clickedTextView.setText(toDate);
                }
            }

        }, mYear, mMonth, mDay);
        // No date later than now can be chosen for either bound.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * This method is used to display option in popup window
     */
    private void morePopUp() {
        // The item order is part of the contract with onMenuItemClickListener. Position 0 opens
        // the wholesaler selection, position 1 clears filters and position 2 opens the supplier
        // selection, so adding or reordering items must be mirrored there.
        powerMenu = new PowerMenu.Builder(this)
                .addItem(new PowerMenuItem(getString(R.string.wholesaler_wise), false)) // add an item.
                .addItem(new PowerMenuItem(getString(R.string.clear_filter), false)) // add an item.
                .addItem(new PowerMenuItem(getString(R.string.supplier_wise), false))
                .setAnimation(MenuAnimation.SHOWUP_TOP_LEFT) // Animation start point (TOP | LEFT).
                .setMenuRadius(20f) // sets the corner radius.
                .setMenuShadow(20f) // sets the shadow.
                .setTextColor(Color.BLACK)
                .setTextGravity(Gravity.START)
                .setTextTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD))
                .setSelectedTextColor(Color.BLACK)
                .setMenuColor(getResources().getColor(R.color.white))
                .setSelectedMenuColor(ContextCompat.getColor(this, R.color.white))
                .setOnMenuItemClickListener(onMenuItemClickListener)
                .build();

    }

    /**
     * This click listener is used to handle item click of PowerMenu
     */
    private OnMenuItemClickListener<PowerMenuItem> onMenuItemClickListener = new OnMenuItemClickListener<PowerMenuItem>() {
        @Override
        public void onItemClick(int position, PowerMenuItem item) {
            // Positions 0 and 2 only open a selection screen. The matching reload happens later,
            // in wholesalerSelectedIds or supplierWiseSelectedIds.
            if (position == 0) {
                goToWholesalerWiseList();
            } else if (position == 1) {
                // Clearing reloads the current tab with no filter or sort. The stored selected ids
                // and names are kept, so the selection screens still open with the last choice.
                if (tabPosition == 0) {
                    showProgressBar(MyOrders.this);
                    serviceCallToGetOrderData("", "", "", "", "");
                } else if (tabPosition == 1) {
                    showProgressBar(MyOrders.this);
                    serviceCallToGetDispatchedOrderData("", "", "", "", "");
                } else if (tabPosition == 2) {
                    showProgressBar(MyOrders.this);
                    serviceCallForGetCancelledOrdersBasedOnType("", "", "", "", "");
                }
            } else if (position == 2) {
                goToSupplierWiseList();
            }
            // The menu is dismissed after any item.
            powerMenu.dismiss();
        }
    };

    /**
     * This method is used to move on supplier wise List
     */
    private void goToSupplierWiseList() {
        // Only starts the supplier selection screen, passing the previous selection as extras. No
        // result is awaited here; a reload by supplier happens in supplierWiseSelectedIds.
        Intent intent = new Intent(MyOrders.this, SupplierWiseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.selected_ids), selectedSupplierIds);
        bundle.putString(getString(R.string.selected_names), selectedSupplierNames);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * This method is used to move on Wholesaler wise List
     */
    private void goToWholesalerWiseList() {
        // Same as goToSupplierWiseList, but for wholesalers and their stored selection; the reload
        // happens in wholesalerSelectedIds.
        Intent intent = new Intent(MyOrders.this, WholesalerWiseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.selected_ids), selectedWholesalerIds);
        bundle.putString(getString(R.string.selected_names), selectedWholesalerNames);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * This method is used to display progress bar
     */
    public void showProgressBar(Context context) {
        //Check if progress is not showing
        if ((progressDialog == null || !progressDialog.isShowing())) {
            // With no dialog yet, or one already dismissed, a new one is made from the given
            // context through DialogUtils.
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        } else {
            // A dialog still showing is dismissed before a new one is made. Repeated calls
            // therefore never stack dialogs, and the field holds only the newest.
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }

    /**
     * This method is used to dismiss progress bar
     */
    public void closeProgressbar() {
        //hide progress if one was created
        if (progressDialog != null) {
            // Dismissing a dialog that is no longer showing has no effect, so this may run more
            // than once for the same dialog.
            progressDialog.dismiss();
        }
    }

    @Override
    public void wholesalerSelectedIds(String wholesalerIds, String names) {
        // Stored before loading so goToWholesalerWiseList can pass this selection back. The
        // supplier filter is sent empty, so a wholesaler selection replaces, rather than narrows,
        // any supplier filter.
        selectedWholesalerIds = wholesalerIds;
        selectedWholesalerNames = names;
        if (tabPosition == 0) {
            showProgressBar(MyOrders.this);
            serviceCallToGetOrderData(wholesalerIds, "", "", "", "");
        } else if (tabPosition == 1) {
            showProgressBar(MyOrders.this);
            serviceCallToGetDispatchedOrderData(wholesalerIds, "", "", "", "");
        } else if (tabPosition == 2) {
            showProgressBar(MyOrders.this);
            serviceCallForGetCancelledOrdersBasedOnType(wholesalerIds, "", "", "", "");
        }
    }

    @Override
    public void supplierWiseSelectedIds(String selectedIds, String names) {
        // Stored so goToSupplierWiseList can pass this selection back. Wholesaler, sort and dates
        // are sent blank, so a supplier selection replaces any other filter.
        selectedSupplierIds = selectedIds;
        selectedSupplierNames = names;
        showProgressBar(MyOrders.this);
        if (tabPosition == 0) {
            showProgressBar(MyOrders.this);
            serviceCallToGetOrderData("", selectedSupplierIds, "", "", "");
        } else if (tabPosition == 1) {
            showProgressBar(MyOrders.this);
            serviceCallToGetDispatchedOrderData("", selectedSupplierIds, "", "", "");
        } else if (tabPosition == 2) {
            showProgressBar(MyOrders.this);
            serviceCallForGetCancelledOrdersBasedOnType("", selectedSupplierIds, "", "", "");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        // Empty arrays, which Android passes when the request is interrupted, are ignored; the
        // screen then stays unbuilt.
        if (permissions.length != 0 && grantResults.length != 0) {
            switch (requestCode) {
                case Permissions.REQUEST_CODE_AUDIO:
                    // A grant calls checkPermissions again, which builds the screen. A denial is
                    // only reported, so the request is not repeated.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        checkPermissions();
                    } else {
                        Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Set before loading, so the adapter built from the reply and any later filter or sort use
        // the newly chosen tab.
        tabPosition = tab.getPosition();

        if (tabPosition == 0) {
            showProgressBar(this);
            serviceCallToGetOrderData("", "", "", "", "");
        } else if (tabPosition == 1) {
            showProgressBar(this);
            serviceCallToGetDispatchedOrderData("", "", "", "", "");
        } else if (tabPosition == 2) {
            showProgressBar(this);
            serviceCallForGetCancelledOrdersBasedOnType("", "", "", "", "");
        } else {
            // Positions above 2 load placed orders.
            showProgressBar(this);
            serviceCallToGetOrderData("", "", "", "", "");
        }
    }

    /**
     * Nothing is needed on leaving a tab: the newly selected tab's own load replaces the list and
     * marks the old load as stale.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting the current tab reloads it plainly, which drops any filter, date range or
        // sort in effect; isSortClicked is not reset.
        tabPosition = tab.getPosition();
        if (tabPosition == 0) {
            showProgressBar(this);
            serviceCallToGetOrderData("", "", "", "", "");
        } else if (tabPosition == 1) {
            showProgressBar(this);
            serviceCallToGetDispatchedOrderData("", "", "", "", "");
        } else if (tabPosition == 2) {
            showProgressBar(this);
            serviceCallForGetCancelledOrdersBasedOnType("", "", "", "", "");
        } else {
            showProgressBar(this);
            serviceCallToGetOrderData("", "", "", "", "");
        }
    }

    @Override
    public void close() {
        // The CloseCallBack hook reloads the current tab with no filter, date range or sort, in
        // the same way as a tab reselection.
        if (tabPosition == 0) {
            showProgressBar(this);
            serviceCallToGetOrderData("", "", "", "", "");
        } else if (tabPosition == 1) {
            showProgressBar(this);
            serviceCallToGetDispatchedOrderData("", "", "", "", "");
        } else if (tabPosition == 2) {
            showProgressBar(this);
            serviceCallForGetCancelledOrdersBasedOnType("", "", "", "", "");
        } else {
            showProgressBar(this);
            serviceCallToGetOrderData("", "", "", "", "");
        }
    }
}
