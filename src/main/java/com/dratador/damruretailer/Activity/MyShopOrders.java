/*
 * Shows the retailer's shop orders in three tabs (pending, dispatched and cancelled) and loads
 * each one with a form POST to the URL held in resources, choosing the list by an action name.
 * Startup reads the wholesaler id and where the screen was opened from, then checks audio
 * permission; views, listeners, the popup menu and the first pending load are set up only after
 * that check passes. Every later reload (tab change, sort toggle, date range, filter menu,
 * wholesaler selection) reads tabPosition to pick one of the three loaders and passes the
 * wholesaler, date and sort filters. Each loader puts a fresh list into listOfOrderDetails, fills
 * it from the grouped JSON reply and then shows either the RecyclerView or the error text. The
 * loading shimmer is shown while a request is running.
 */
package com.dratador.damruretailer.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dratador.damruretailer.Adapters_Model_Class.MyOrder.MyOrdersModel;
import com.dratador.damruretailer.InterFace.WholesalerWiseSelectedIdsCallBack;
import com.dratador.damruretailer.MainActivity;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.CommonMethods;
import com.dratador.damruretailer.Utility.Permissions;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.adapter.MyShopOrdersAdapters;
import com.dratador.damruretailer.application.AppController;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the orders main list view
 * Showing all the details of the orders
 * in a recycler view
 */

public class MyShopOrders extends AppCompatActivity implements View.OnClickListener, TabLayout.BaseOnTabSelectedListener,
        WholesalerWiseSelectedIdsCallBack{

    /**
     * tvError is shown whenever a load ends with no rows, a non-success status or a failure;
     * clickedTextView is the date label in the range dialog that the next picked date is written
     * into.
     */
    private TextView tvError, clickedTextView;
    private ShimmerFrameLayout shimmerViewContainer;
    private RecyclerView rvOrdersDetails;
    /**
     * Holds the rows of the most recent load. Each loader replaces it with a new list, so the
     * list's identity also marks which request is the latest.
     */
    private List<MyOrdersModel> listOfOrderDetails;
    private ImageView ivDate, ivFilter, ivSorting, ivBackArrow;
    /**
     * Built once in morePopUp and reused for every tap on the filter icon, so it must exist before
     * ivFilter can be clicked.
     */
    private PowerMenu powerMenu;
    /**
     * Sort toggle state. It starts false, so the first tap sends sort "1" and the next sends "0".
     * It is not reset when the tab changes, so the toggle carries over to other tabs.
     */
    private boolean isSortClicked;
    private TabLayout ordersTab;
    /**
     * wholesalerId comes from the launching intent and is the wholesaler filter for every reload
     * except the one from wholesalerSelectedIds; fromDate and toDate are written only by the date
     * range dialog and sent only when it is applied.
     */
    private String toDate = "", fromDate = "", wholesalerId = "",
            selectedSupplierIds = "", selectedSupplierNames = "",
            selectedWholesalerIds = "", selectedWholesalerNames = "";
    /**
     * Index of the selected tab: 0 loads pending, 1 dispatched and 2 cancelled. Any other value
     * makes the branching code below load nothing.
     */
    private int tabPosition = 0;
    /**
     * Compared with the order_completed string in onBackPressed to decide whether back should
     * restart the main screen.
     */
    private String comingFrom = "";

    /**
     * The intent must be read before checkPermissions, because that method may start the first
     * load right away using wholesalerId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_shop_orders);

        getDataFromIntent();

        checkPermissions();
    }

    /**
     * Fills wholesalerId and comingFrom only when their keys are present. A missing bundle or key
     * leaves both as empty strings, so the wholesaler parameter is sent empty.
     */
    private void getDataFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(getString(R.string.wholesaler_id))) {
                wholesalerId = bundle.getString(getString(R.string.wholesaler_id), "");
            }

            if (bundle.containsKey(getString(R.string.coming_from))) {
                comingFrom = bundle.getString(getString(R.string.coming_from), "");
            }
        }
    }

    /**
     * This method is the single entry point that builds the screen. It runs from onCreate, and
     * again from onRequestPermissionsResult once the user grants access.
     */
    private void checkPermissions() {
        boolean result = Permissions.checkPermissionForAccessAudio(this);
        // If permission is missing, no view is bound and nothing is loaded here. The screen stays
        // blank until the grant comes back and this method runs again.
        if (result) {
            //Permissions are allowed so do the rest of the work
            initializeUi();
            // initializeUi has to run first because the listeners are attached to the views it
            // looks up. morePopUp builds the menu that the filter icon opens.
            initializeListeners();
            morePopUp();

            //Now fetch the pending orders
            serviceCallToGetPendingOrders(wholesalerId, "", "", "");

        } else {
            //Permissions not allowed so ask from the user
            Permissions.requestPermissionForAccessAudio(this);
        }
    }

    /**
     * Only a grant for the audio request code rebuilds the screen. A denial or an empty result
     * array leaves the unbound layout as it is, and nothing asks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Permissions.REQUEST_CODE_AUDIO && grantResults.length != 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            checkPermissions();
        }
    }

    /**
     * Looks up every view the loaders and listeners use, then registers this activity as the
     * orders context on the application-wide AppController instance.
     */
    private void initializeUi() {
        ivDate = findViewById(R.id.ivDate);
        tvError = findViewById(R.id.tvError);
        ivFilter = findViewById(R.id.ivFilter);
        ordersTab = findViewById(R.id.ordersTab);
        ivSorting = findViewById(R.id.ivSorting);
        ivBackArrow = findViewById(R.id.ivBackArrow);
        rvOrdersDetails = findViewById(R.id.rvOrdersDetails);
        shimmerViewContainer = findViewById(R.id.shimmerViewContainer);

        //Register this activity as the orders context in the Application class
        AppController.getInstance().setMyOrdersContext(this);
    }

    /**
     * All four icons share this activity's onClick, which switches on the view id; tab events go
     * to onTabSelected and onTabReselected.
     */
    private void initializeListeners() {
        ivDate.setOnClickListener(this);

        ivFilter.setOnClickListener(this);

        ivSorting.setOnClickListener(this);

        ivBackArrow.setOnClickListener(this);

        ordersTab.addOnTabSelectedListener(this);
    }

    /**
     * Each branch that reloads uses tabPosition to reach the loader for the visible tab.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reloads the current tab with the intent's wholesaler and with no dates or sort,
            // dropping any filter applied earlier.
            case R.id.ivClearAll:
                if(tabPosition == 0){
                    serviceCallToGetPendingOrders(wholesalerId, "", "", "");
                } else if(tabPosition == 1){
                    serviceCallToGetDispatchedOrders(wholesalerId, "", "", "");
                } else if(tabPosition == 2){
                    serviceCallToGetCancelledOrders(wholesalerId, "", "", "");
                }
                break;

            case R.id.ivDate:
                //Calendar will be set here for choosing a from and to date
                dateRangePicker();
                break;

            // Opens the popup below the filter icon. Its item clicks are handled in
            // onMenuItemClickListener.
            case R.id.ivFilter:
                //More popup will come here
                powerMenu.showAsDropDown(ivFilter);
                break;

            // Toggles between sort "1" and sort "0". For example, the first tap sets isSortClicked
            // to true and sends "1", and a second tap sets it back to false and sends "0". Both
            // send empty dates, so a date range applied earlier is dropped.
            case R.id.ivSorting:
                if (isSortClicked) {
                    isSortClicked = false;
                    if(tabPosition == 0){
                        serviceCallToGetPendingOrders(wholesalerId, "", "", "0");
                    } else if(tabPosition == 1){
                        serviceCallToGetDispatchedOrders(wholesalerId, "", "", "0");
                    } else if(tabPosition == 2){
                        serviceCallToGetCancelledOrders(wholesalerId, "", "", "0");
                    }
                } else {
                    //Sort will be done here
                    isSortClicked = true;
                    if(tabPosition == 0){
                        serviceCallToGetPendingOrders(wholesalerId, "", "", "1");
                    } else if(tabPosition == 1){
                        serviceCallToGetDispatchedOrders(wholesalerId, "", "", "1");
                    } else if(tabPosition == 2){
                        serviceCallToGetCancelledOrders(wholesalerId, "", "", "1");
                    }
                }
                break;

            // Goes through the overridden onBackPressed below, so the order_completed handling
            // also applies to the on-screen arrow.
            case R.id.ivBackArrow:
                onBackPressed();
                break;
        }
    }

    /**
     * This method will show the date picker from the user can select a date
     * range to get the orders based on that
     */
    private void dateRangePicker() {
        // Clearing both dates each time the dialog opens means an old range never leaks into a new
        // one. If the user applies without picking a start date, fromDate is sent as an empty
        // string.
        fromDate = "";
        toDate = "";
        // Any exception while the dialog is being built is only printed, and then the dialog is
        // not shown.
        try {
            // A transparent window background and no title let the custom date range layout draw
            // its own frame.
            Dialog finalDialog = new Dialog(this);
            if (finalDialog.getWindow() != null) {
                finalDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            finalDialog.setContentView(R.layout.layout_date_range);
            finalDialog.setCancelable(true);

            //All the UI ids have to be defined here
            TextView tvApplyDate = finalDialog.findViewById(R.id.tvApplyDate);
            TextView tvFromDate = finalDialog.findViewById(R.id.tvFromDate);
            TextView tvToDate = finalDialog.findViewById(R.id.tvToDate);
            TextView tvCancel = finalDialog.findViewById(R.id.tvCancel);

            // The end date defaults to today, both in the field and on screen, so applying after
            // choosing only a start date still sends a full range.
            toDate = CommonMethods.currentDate();

            //Setting the current Date from here
            tvToDate.setText(toDate);

            // Both labels share one clickedTextView field, so the date-set callback writes into
            // whichever label was tapped last.
            tvFromDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedTextView = tvFromDate;
                    showDatePicker(getString(R.string.from_date));
                }
            });

            tvToDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedTextView = tvToDate;
                    showDatePicker(getString(R.string.to_date));
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalDialog.dismiss();
                }
            });

            // The dialog is dismissed before the reload starts. The reload goes to the current tab
            // and uses the fromDate and toDate fields as they are at the moment Apply is tapped.
            tvApplyDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalDialog.dismiss();
                    if(tabPosition == 0){
                        serviceCallToGetPendingOrders(wholesalerId, fromDate, toDate, "");
                    } else if(tabPosition == 1){
                        serviceCallToGetDispatchedOrders(wholesalerId, fromDate, toDate, "");
                    } else if(tabPosition == 2){
                        serviceCallToGetCancelledOrders(wholesalerId, fromDate, toDate, "");
                    }
                }
            });
            finalDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To show the date picker dialog from which user can select a specific date
     */
    private void showDatePicker(String dateType) {
        //Getting the date and month information from Calendar class
        Calendar calendar = Calendar.getInstance();
        final Calendar selectedDate = Calendar.getInstance();

        // The picker always opens on today's date, not on a date picked earlier.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        //Here is the date picker with its theme to be shown
        DatePickerDialog datePicker = new DatePickerDialog(this, R.style.DateAndTimePicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                //Date gets selected in here
                selectedDate.set(year, monthOfYear, dayOfMonth);

                monthOfYear += 1; //Since the int month starts from 0 so we have to add 1 in month

                // Builds year-month-day with two-digit padding. For example, picker month 2 and
                // day 7 become month 3 and then "03" and "07", giving a string ending in "-03-07";
                // month 11 becomes "12" with no padding.
                String updatedDate = year + "-" + (monthOfYear < 10 ? ("0" + monthOfYear) : monthOfYear)
                        + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);

                // dateType decides which field is updated. The matching label shows exactly the
                // string that will be sent.
                if (dateType.equalsIgnoreCase(getString(R.string.from_date))) {
                    fromDate = updatedDate;
                    clickedTextView.setText(fromDate);

                } else if (dateType.equalsIgnoreCase(getString(R.string.to_date))) {
                    toDate = updatedDate;
                    clickedTextView.setText(toDate);
                }
            }
        }, year, month, day);

        // Setting today as the maximum stops the user from picking a future date as either end of
        // the range.
        datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

        datePicker.show();
    }

    /**
     * Records the tab before loading, so that initializeAdapter and later filters see the new
     * position. Switching tabs always loads without dates, sort or a chosen wholesaler.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int pos = tab.getPosition();
        tabPosition = pos;
        if(pos == 0){
            serviceCallToGetPendingOrders(wholesalerId, "", "", "");
        } else if(pos == 1){
            serviceCallToGetDispatchedOrders(wholesalerId, "", "", "");
        } else if(pos == 2){
            serviceCallToGetCancelledOrders(wholesalerId, "", "", "");
        }
    }

    /**
     * Nothing is cleared here; the next selected tab's load replaces the list and the adapter.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Tapping the tab that is already selected reloads it without filters, in the same way as
     * selecting it.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        int pos = tab.getPosition();
        tabPosition = pos;
        if(pos == 0){
            serviceCallToGetPendingOrders(wholesalerId, "", "", "");
        } else if(pos == 1){
            serviceCallToGetDispatchedOrders(wholesalerId, "", "", "");
        } else if(pos == 2){
            serviceCallToGetCancelledOrders(wholesalerId, "", "", "");
        }
    }

    /**
     * This is to make the power menu options and also to handle the clicked items
     * from the menu
     */
    private void morePopUp() {
        // The order of the addItem calls sets the positions that onItemClick checks: 0 is
        // wholesaler-wise and 1 is clear filter.
        powerMenu = new PowerMenu.Builder(this)
                .addItem(new PowerMenuItem(getString(R.string.wholesaler_wise), false))
                .addItem(new PowerMenuItem(getString(R.string.clear_filter), false))
                .setAnimation(MenuAnimation.SHOWUP_TOP_LEFT) // Animation start point (TOP | LEFT)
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
     * This is the onClick listener for the more popup menu
     * which will perform the action according to the option
     * user selects
     */
    private OnMenuItemClickListener<PowerMenuItem> onMenuItemClickListener = new OnMenuItemClickListener<PowerMenuItem>() {
        // The position argument follows the addItem order in morePopUp, so adding or moving items
        // means this branching must change too.
        @Override
        public void onItemClick(int position, PowerMenuItem item) {
            //Implement the item click here

            if (position == 0) {
                // Opens the wholesaler picker. The filtered reload happens later, when
                // wholesalerSelectedIds is called.
                goToWholesalerWiseList();
            } else if (position == 1) {
                //This is clear filter , so when clicked
                //go to the API call again without filters

                if(tabPosition == 0){
                    serviceCallToGetPendingOrders(wholesalerId, "", "", "");
                } else if(tabPosition == 1){
                    serviceCallToGetDispatchedOrders(wholesalerId, "", "", "");
                } else if(tabPosition == 2){
                    serviceCallToGetCancelledOrders(wholesalerId, "", "", "");
                }
            }

            // The menu is dismissed after every item, including positions that match neither
            // branch.
            powerMenu.dismiss();
        }
    };

    /**
     * Loads the pending tab. Empty strings for dates or sort are sent as empty form fields, not
     * left out.
     */
    private void serviceCallToGetPendingOrders(final String wholesalerId, final String fromDate, final String toDate, final String sort) {
        // The list and error text are hidden while the request runs; the shimmer is hidden again
        // on every path of both listeners.
        shimmerViewVisibility();
        shimmerViewContainer.startShimmerAnimation();
        // A new list is assigned before the request is sent. A response (or error) that arrives
        // after a later load has replaced this list is dropped, so tabs never mix.
        final List<MyOrdersModel> sentList = listOfOrderDetails = new ArrayList<>();
        String URL_LINK = this.getResources().getString(R.string.url);
        // Every call uses the application's one shared request queue.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, URL_LINK, new Response.Listener<String>() {
            public void onResponse(String response) {
                if (sentList != listOfOrderDetails) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a status equal to "success", ignoring case and surrounding spaces, is
                    // parsed. Any other status shows the empty view.
                    String status = jsonObject.getString("status");
                    if (status.trim().equalsIgnoreCase("success")) {
                        // The reply is a list of date groups. Each group has a date, an integer
                        // totalamount and its own orders array, and these are flattened here into
                        // one row list.
                        JSONArray jsonArray = jsonObject.getJSONArray("orders");
                        // isFirst is reset for every date group, so the first order of each group
                        // gets setShowDate(true) and the rest of that group false.
                        for (int orderDates = 0; orderDates < jsonArray.length(); orderDates++) {
                            boolean isFirst = false;
                            JSONObject obj = jsonArray.getJSONObject(orderDates);
                            String mydatesorder = obj.getString("date");
                            // getInt throws JSONException if the group total cannot be read as a
                            // number, which sends the whole load to the catch and the empty view.
                            int totalamt = obj.getInt("totalamount");
                            JSONArray orders = obj.getJSONArray("orders");
                            for (int position = 0; position < orders.length(); position++) {
                                JSONObject ressObj = orders.getJSONObject(position);
                                String orderid = ressObj.getString("orderid");
                                String totalamount = ressObj.getString("totalamount");
                                String date = ressObj.getString("orderdate");
                                String name = ressObj.getString("name");
                                String designs = ressObj.getString("designs");
                                String image = ressObj.getString("image");
                                String notes = ressObj.getString("notes");
                                String reviews = ressObj.getString("reviews");
                                // Only the pending loader reads this flag (under the key spelled
                                // "recieved") and passes it to setDelivered.
                                String received = ressObj.getString("recieved");


                                MyOrdersModel bean = new MyOrdersModel();
                                bean.setOrderId(orderid);
                                bean.setTotalAmount(totalamount);
                                bean.setDate(date);
                                bean.setName(name);
                                bean.setDesigns(designs);
                                bean.setImgordre(image);
                                bean.setReviews(reviews);
                                // Every row gets an empty confirmed value in all three loaders.
                                bean.setConfirmed("");
                                bean.setNotes(notes);
                                // Each row carries its group's date and group total along with its
                                // own values, so the adapter can print the group header on a
                                // flagged row.
                                bean.setOrderDate(mydatesorder);
                                bean.setDelivered(received);
                                bean.setOrderTotalAmount(String.valueOf(totalamt));

                                // For example, two groups holding 3 and 2 orders give 5 rows
                                // flagged true, false, false, true, false, so a date header
                                // appears once per group.
                                if (!isFirst) {
                                    bean.setShowDate(true);
                                    isFirst = true;
                                } else {
                                    bean.setShowDate(false);
                                }

                                listOfOrderDetails.add(bean);
                            }
                        }

                        // A successful reply with zero orders in total reaches the else branch and
                        // shows the error text, not an empty list.
                        if (listOfOrderDetails != null) {
                            if (listOfOrderDetails.size() != 0) {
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
                    // A malformed reply or a missing key leaves whatever rows were added before
                    // the failure unshown and shows the error text.
                    listIsEmpty();
                    shimmerViewContainer.stopShimmerAnimation();
                    shimmerViewContainer.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                // This runs after both the success path and the catch, so the shimmer always ends
                // after a fresh response.
                shimmerViewContainer.stopShimmerAnimation();
                shimmerViewContainer.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (sentList != listOfOrderDetails) {
                    return;
                }
                // Any failure of the latest request shows the error text. The toast message then
                // depends on the error type, and the first matching branch wins.
                listIsEmpty();
                shimmerViewContainer.stopShimmerAnimation();
                shimmerViewContainer.setVisibility(View.GONE);
                // A VolleyError of a type not listed here still shows the empty view, but with no
                // toast.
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
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body, so the retailer id is read
                // from preferences then, not when the request is queued.
                String userid = Preferences.loadStringValue(MyShopOrders.this, "id", "");
                Map<String, String> params = new HashMap<>();
                // The action value alone selects the pending list on the server; the three loaders
                // differ in this value and in the received flag.
                params.put("action", "myordersshop_pending_retailer");
                params.put("retailer", userid);
                params.put("wholesaler", wholesalerId);
                // Sort is "1" or "0" from the sort icon and empty from every other caller.
                params.put("sort", sort);
                params.put("fromdate", fromDate);
                params.put("todate", toDate);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };

        // Sets a 30-second first timeout with one retry. With a backoff multiplier of 1.0, Volley
        // adds the current timeout once more for the retry, so the second attempt waits up to 60
        // seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1.0f
        ));

        // The request runs asynchronously; both listeners are delivered later on the main thread,
        // where the stale-list check drops outdated replies.
        requestQueue.add(stringRequest);
    }

    /**
     * Same flow as the pending loader, but with the dispatched action. Rows here never get a
     * delivered value.
     */
    private void serviceCallToGetDispatchedOrders(final String wholesalerId, final String fromDate, final String toDate, final String sort) {
        shimmerViewVisibility();
        shimmerViewContainer.startShimmerAnimation();
        // Replacing the list here makes any pending or cancelled request still in flight drop its
        // reply when it arrives.
        final List<MyOrdersModel> sentList = listOfOrderDetails = new ArrayList<>();
        String URL_LINK = this.getResources().getString(R.string.url);
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, URL_LINK, new Response.Listener<String>() {
            public void onResponse(String response) {
                if (sentList != listOfOrderDetails) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.trim().equalsIgnoreCase("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("orders");
                        // isFirst starts false for each group, so the first order of every date
                        // group shows the date header.
                        for (int orderDates = 0; orderDates < jsonArray.length(); orderDates++) {
                            boolean isFirst = false;
                            JSONObject obj = jsonArray.getJSONObject(orderDates);
                            String mydatesorder = obj.getString("date");
                            int totalamt = obj.getInt("totalamount");
                            JSONArray orders = obj.getJSONArray("orders");
                            for (int position = 0; position < orders.length(); position++) {
                                JSONObject ressObj = orders.getJSONObject(position);
                                String orderid = ressObj.getString("orderid");
                                String totalamount = ressObj.getString("totalamount");
                                String date = ressObj.getString("orderdate");
                                String name = ressObj.getString("name");
                                String designs = ressObj.getString("designs");
                                String image = ressObj.getString("image");
                                String notes = ressObj.getString("notes");
                                String reviews = ressObj.getString("reviews");

                                // Built like the pending rows, except that setDelivered is never
                                // called.
                                MyOrdersModel bean = new MyOrdersModel();
                                bean.setOrderId(orderid);
                                bean.setTotalAmount(totalamount);
                                bean.setDate(date);
                                bean.setName(name);
                                bean.setDesigns(designs);
                                bean.setImgordre(image);
                                bean.setReviews(reviews);
                                bean.setConfirmed("");
                                bean.setNotes(notes);
                                bean.setOrderDate(mydatesorder);
                                bean.setOrderTotalAmount(String.valueOf(totalamt));

                                if (!isFirst) {
                                    bean.setShowDate(true);
                                    isFirst = true;
                                } else {
                                    bean.setShowDate(false);
                                }

                                listOfOrderDetails.add(bean);
                            }
                        }

                        // Zero orders across all groups shows the error text.
                        if (listOfOrderDetails != null) {
                            if (listOfOrderDetails.size() != 0) {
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
                    // Parse failure shows the error text and stops the shimmer.
                    listIsEmpty();
                    shimmerViewContainer.stopShimmerAnimation();
                    shimmerViewContainer.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                shimmerViewContainer.stopShimmerAnimation();
                shimmerViewContainer.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error for a request that a newer load has replaced is ignored, so it cannot
                // hide the newer list.
                if (sentList != listOfOrderDetails) {
                    return;
                }
                listIsEmpty();
                shimmerViewContainer.stopShimmerAnimation();
                shimmerViewContainer.setVisibility(View.GONE);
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
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String userid = Preferences.loadStringValue(MyShopOrders.this, "id", "");
                Map<String, String> params = new HashMap<>();
                // The action name is what separates this request from the other two loaders.
                params.put("action", "myordersshop_dispatched_retailer");
                params.put("retailer", userid);
                params.put("wholesaler", wholesalerId);
                params.put("sort", sort);
                params.put("fromdate", fromDate);
                params.put("todate", toDate);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };

        // The same 30-second timeout and single retry as the other loaders.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1.0f
        ));

        requestQueue.add(stringRequest);
    }

    /**
     * Same flow as the dispatched loader, but with the cancelled action. These rows also get no
     * delivered value.
     */
    private void serviceCallToGetCancelledOrders(final String wholesalerId, final String fromDate, final String toDate, final String sort) {
        shimmerViewVisibility();
        shimmerViewContainer.startShimmerAnimation();
        // The fresh list also marks this request as the latest one, in the same way as in the
        // other loaders.
        final List<MyOrdersModel> sentList = listOfOrderDetails = new ArrayList<>();
        String URL_LINK = this.getResources().getString(R.string.url);
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, URL_LINK, new Response.Listener<String>() {
            public void onResponse(String response) {
                if (sentList != listOfOrderDetails) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.trim().equalsIgnoreCase("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("orders");
                        // Flattens the date groups into rows, and the first row of each group is
                        // flagged to show the date.
                        for (int orderDates = 0; orderDates < jsonArray.length(); orderDates++) {
                            boolean isFirst = false;
                            JSONObject obj = jsonArray.getJSONObject(orderDates);
                            String mydatesorder = obj.getString("date");
                            int totalamt = obj.getInt("totalamount");
                            JSONArray orders = obj.getJSONArray("orders");
                            for (int position = 0; position < orders.length(); position++) {
                                JSONObject ressObj = orders.getJSONObject(position);
                                String orderid = ressObj.getString("orderid");
                                String totalamount = ressObj.getString("totalamount");
                                String date = ressObj.getString("orderdate");
                                String name = ressObj.getString("name");
                                String designs = ressObj.getString("designs");
                                String image = ressObj.getString("image");
                                String notes = ressObj.getString("notes");
                                String reviews = ressObj.getString("reviews");

                                MyOrdersModel bean = new MyOrdersModel();
                                bean.setOrderId(orderid);
                                bean.setTotalAmount(totalamount);
                                bean.setDate(date);
                                bean.setName(name);
                                bean.setDesigns(designs);
                                bean.setImgordre(image);
                                bean.setReviews(reviews);
                                bean.setConfirmed("");
                                bean.setNotes(notes);
                                bean.setOrderDate(mydatesorder);
                                bean.setOrderTotalAmount(String.valueOf(totalamt));

                                if (!isFirst) {
                                    bean.setShowDate(true);
                                    isFirst = true;
                                } else {
                                    bean.setShowDate(false);
                                }

                                listOfOrderDetails.add(bean);
                            }
                        }

                        // Shows the list only when at least one order was parsed.
                        if (listOfOrderDetails != null) {
                            if (listOfOrderDetails.size() != 0) {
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
                    // Parse failure shows the error text and stops the shimmer.
                    listIsEmpty();
                    shimmerViewContainer.stopShimmerAnimation();
                    shimmerViewContainer.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                shimmerViewContainer.stopShimmerAnimation();
                shimmerViewContainer.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Replies to a replaced request are ignored.
                if (sentList != listOfOrderDetails) {
                    return;
                }
                listIsEmpty();
                shimmerViewContainer.stopShimmerAnimation();
                shimmerViewContainer.setVisibility(View.GONE);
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
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String userid = Preferences.loadStringValue(MyShopOrders.this, "id", "");
                Map<String, String> params = new HashMap<>();
                // The action name is what separates this request from the other two loaders.
                params.put("action", "myordersshop_cancelled_retailer");
                params.put("retailer", userid);
                params.put("wholesaler", wholesalerId);
                params.put("sort", sort);
                params.put("fromdate", fromDate);
                params.put("todate", toDate);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };

        // The same 30-second timeout and single retry as the other loaders.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1.0f
        ));

        requestQueue.add(stringRequest);
    }

    /**
     * Creates a new adapter and layout manager on every successful load instead of updating the
     * old adapter. It passes the intent's wholesalerId and the current tabPosition, so rows can be
     * drawn differently for each tab.
     */
    private void initializeAdapter(){
        MyShopOrdersAdapters myShopOrdersAdapters = new MyShopOrdersAdapters(this,
                listOfOrderDetails, wholesalerId, tabPosition);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvOrdersDetails.setLayoutManager(layoutManager);
        rvOrdersDetails.setItemAnimator(new DefaultItemAnimator());
        rvOrdersDetails.setAdapter(myShopOrdersAdapters);
    }

    /**
     * Shown when a load starts. The list and the error text are hidden so that a result from an
     * earlier tab does not stay visible under the shimmer.
     */
    private void shimmerViewVisibility() {
        shimmerViewContainer.setVisibility(View.VISIBLE);
        rvOrdersDetails.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
    }

    /**
     * Only switches the list and error views; the caller still has to stop the shimmer.
     */
    private void listIsFull() {
        tvError.setVisibility(View.GONE);
        rvOrdersDetails.setVisibility(View.VISIBLE);
    }

    /**
     * Only switches the list and error views; the caller still has to stop the shimmer.
     */
    private void listIsEmpty() {
        tvError.setVisibility(View.VISIBLE);
        rvOrdersDetails.setVisibility(View.GONE);
    }

    /**
     * To move to Wholesaler filter list view
     */
    private void goToWholesalerWiseList() {
        // Passes the current selection fields, which start empty, to the picker screen. Because it
        // uses startActivity and not a result request, a selection can come back only through a
        // call to wholesalerSelectedIds on this activity.
        Intent intent = new Intent(this, WholesalerWiseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.selected_ids), selectedWholesalerIds);
        bundle.putString(getString(R.string.selected_names), selectedWholesalerNames);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Reloads the visible tab filtered by the selected ids string, with dates and sort cleared.
     * The ids are not saved into wholesalerId, so a later tab change, sort tap or clear filter
     * goes back to the intent's wholesaler.
     */
    @Override
    public void wholesalerSelectedIds(String selectedIds, String selectedNames) {
        if(tabPosition == 0){
            serviceCallToGetPendingOrders(selectedIds, "", "", "");
        } else if(tabPosition == 1){
            serviceCallToGetDispatchedOrders(selectedIds, "", "", "");
        } else if(tabPosition == 2){
            serviceCallToGetCancelledOrders(selectedIds, "", "", "");
        }
    }

    /**
     * When the screen was opened after an order was completed, back replaces the whole task with a
     * fresh MainActivity and finishes this one.
     */
    @Override
    public void onBackPressed() {
        if(comingFrom.equalsIgnoreCase(getString(R.string.order_completed))){
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
        // This runs in both cases, including after finish() in the order_completed branch.
        super.onBackPressed();
    }
}
