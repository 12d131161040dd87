package com.dratador.damruretailer.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dratador.damruretailer.Adapters_Model_Class.WholesalerHome.WholesalerHomeModel;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.application.AppController;
import com.dratador.damruretailer.model.response.designViewResponse.DesignViewDetails;
import com.dratador.damruretailer.model.response.designViewResponse.DesignViewResponse;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one design's details with next/previous browsing, a banner image pager with dot
 * indicators, add-to-cart and a cart count badge.
 */
public class ShopDesignViewActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBackArrow, ivCart, ivPrevious, ivNext;
    private TextView tvActionBarName, tvQuality, tvCategory, tvSubCategory, tvDesignName, tvRewardsPoints, tvPieceCost,
            tvSets, tvAvailableSets, tvCartCount, tvSupplierName, tvReviewCount, tvRatingValue;
    private EditText etNoOfSets;
    private LinearLayout llRating, llViewPager, llDots;
    private ViewPager viewPager;
    private RatingBar ratingBar;
    private Button btnAddToCart;
    private Dialog progressDialog;
    /**
     * The empty defaults stay when the intent lacks a key, and are then sent as is in the request
     * parameters.
     */
    private String designId = "", wholesalerId = "", wholesalerName = "";
    /**
     * Stays -1 when the intent carries no position; the next/previous buttons use it as an index
     * into the shared design list.
     */
    private int selectedPosition = -1;
    private List<String> listOfBannerImages;
    private ArrayList<WholesalerHomeModel> listOfDesigns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shop_design_view);
        // Must run before the details request, because that request's parameters read designId and
        // wholesalerId.
        getDataFromIntent();
        initializeUi();
        initializeListeners();
        serviceCallForCartCount();
        serviceCallToGetDesignDetails();
    }

    /**
     * Each extra is copied only if its key is present, so a missing key keeps the field default
     * rather than null.
     */
    private void getDataFromIntent() {

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            if (bundle.containsKey(getString(R.string.design_id)))
                designId = bundle.getString(getString(R.string.design_id));

            if (bundle.containsKey(getString(R.string.selected_position)))
                selectedPosition = bundle.getInt(getString(R.string.selected_position));

            if (bundle.containsKey(getString(R.string.wholesaler_id)))
                wholesalerId = bundle.getString(getString(R.string.wholesaler_id));

            if (bundle.containsKey(getString(R.string.wholesaler_name)))
                wholesalerName = bundle.getString(getString(R.string.wholesaler_name));
        }
    }

    private void initializeUi() {

        tvSets = findViewById(R.id.tvSets);
        ivCart = findViewById(R.id.ivCart);
        ivNext = findViewById(R.id.ivNext);
        llDots = findViewById(R.id.llDots);
        llRating = findViewById(R.id.llRating);
        viewPager = findViewById(R.id.viewPager);
        ratingBar = findViewById(R.id.ratingBar);
        tvQuality = findViewById(R.id.tvQuality);
        tvCategory = findViewById(R.id.tvCategory);
        ivPrevious = findViewById(R.id.ivPrevious);
        etNoOfSets = findViewById(R.id.etNoOfSets);
        tvCartCount = findViewById(R.id.tvCartCount);
        llViewPager = findViewById(R.id.llViewPager);
        ivBackArrow = findViewById(R.id.ivBackArrow);
        tvPieceCost = findViewById(R.id.tvPieceCost);
        tvDesignName = findViewById(R.id.tvDesignName);
        btnAddToCart = findViewById(R.id.btnAddToCart);
        tvReviewCount = findViewById(R.id.tvReviewCount);
        tvRatingValue = findViewById(R.id.tvRatingValue);
        tvSubCategory = findViewById(R.id.tvSubCategory);
        tvSupplierName = findViewById(R.id.tvSupplierName);
        tvAvailableSets = findViewById(R.id.tvAvailableSets);
        tvRewardsPoints = findViewById(R.id.tvRewardsPoints);
        tvActionBarName = findViewById(R.id.tvActionBarName);
    }

    private void initializeListeners() {

        ivNext.setOnClickListener(this);
        ivCart.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        ivBackArrow.setOnClickListener(this);
        btnAddToCart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The progress dialog is shown here because serviceCallForAddToCart does not show one
            // itself, though its callbacks close it.
            case R.id.btnAddToCart:
                showProgressBar(ShopDesignViewActivity.this);
                serviceCallForAddToCart();
                break;

            case R.id.ivBackArrow:
                onBackPressed();
                break;

            case R.id.ivNext:
                // The list is re-read from AppController on every click, so browsing follows
                // whatever list is stored there at that moment.
                listOfDesigns = AppController.getInstance().getListOfDesigns();
                leftSwipe();
                break;

            case R.id.ivPrevious:
                listOfDesigns = AppController.getInstance().getListOfDesigns();
                rightSwipe();
                break;

            case R.id.ivCart:
                goToMyShopCart();
                break;
        }
    }

    private void goToMyShopCart() {
        startActivity(new Intent(ShopDesignViewActivity.this, MyShopCartActivity.class));
    }


    /**
     * At the last index the position stays unchanged, and swipeActions still requests the current
     * design again.
     */
    private void leftSwipe() {

        if (selectedPosition == listOfDesigns.size() - 1) {
            Log.d("asd", "asd");
        } else {
            selectedPosition++;
        }

        swipeActions();
    }

    private void rightSwipe() {

        // At index 0 the position stays unchanged, and the current design is requested again.
        // With no position (-1) it stays -1 too, and swipeActions requests nothing.
        if (selectedPosition <= 0) {
            Log.d("asd", "asd");
        } else {
            selectedPosition--;
        }

        swipeActions();
    }

    private void swipeActions() {

        // Both bounds are checked: with no position in the intent it stays -1.
        if (selectedPosition >= 0 && selectedPosition < listOfDesigns.size()) {
            // designId is set before the request because getParams reads the field when Volley
            // builds the body, not when the request is created.
            designId = listOfDesigns.get(selectedPosition).getId();
            serviceCallToGetDesignDetails();
        }
    }

    public void serviceCallToGetDesignDetails() {

        showProgressBar(ShopDesignViewActivity.this);

        final String url = getResources().getString(R.string.url);

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Gson returns null for an empty body, which the null check below covers.
                DesignViewResponse designViewResponse = new Gson().fromJson(response, DesignViewResponse.class);

                if (designViewResponse != null && designViewResponse.getStatus().equalsIgnoreCase("success")) {

                    List<DesignViewDetails> listOfDesignViewDetails = designViewResponse.getListOfDesignViewDetails();

                    if (listOfDesignViewDetails != null && listOfDesignViewDetails.size() != 0) {

                        // Only the first entry of the returned list is displayed.
                        DesignViewDetails designViewDetails = listOfDesignViewDetails.get(0);

                        if (designViewDetails != null) {

                            String designName = designViewDetails.getDesignName();
                            String category = designViewDetails.getCategory();
                            String subCategory = designViewDetails.getSubcategory();
                            String quality = designViewDetails.getQuality();
                            String supplierName = designViewDetails.getSupplierName();
                            String rating = designViewDetails.getRating();
                            String cost = designViewDetails.getAmount();
                            String pieces = designViewDetails.getPerSet();
                            int reviews = designViewDetails.getReviews();
                            String minOrder = designViewDetails.getMinOrder();
                            String rewards = designViewDetails.getRewards();
                            String bannerImages = designViewDetails.getImage();
                            String sets = designViewDetails.getSets();

                            tvAvailableSets.setText(sets + " Available Sets");
                            tvRewardsPoints.setText(rewards);

                            if (bannerImages != null) {
                                // The regex also removes spaces around commas, so "a , b,c"
                                // becomes [a, b, c]; Arrays.asList gives a fixed-size list.
                                listOfBannerImages = Arrays.asList(bannerImages.split("\\s*,\\s*"));
                                AppController.getInstance().setListOfBannerImages(listOfBannerImages);

                                if (listOfBannerImages.size() != 0)
                                    viewPagerInitialization();
                            }

                            tvActionBarName.setText(designName);
                            etNoOfSets.setText(minOrder);
                            tvDesignName.setText(designName);
                            tvCategory.setText(category);
                            tvSubCategory.setText(subCategory);
                            tvQuality.setText(quality);
                            // The supplier label shows the wholesaler name passed in the intent.
                            tvSupplierName.setText(wholesalerName);
                            tvSets.setText(pieces + " Pieces/Set");
                            tvPieceCost.setText("Rs: " + cost + "/-");
                            tvReviewCount.setText(String.valueOf(reviews));

                            // An empty rating leaves the bar and value label as they were;
                            // otherwise "4.5" shows as 4.5.
                            if (!rating.isEmpty()) {
                                float ratingValue = Float.parseFloat(rating);
                                ratingBar.setRating(ratingValue);
                                tvRatingValue.setText(String.valueOf(ratingValue));
                            }
                        }
                    }
                }

                // Runs for every success response, whatever its status, so the dialog never stays
                // open after a reply.
                closeProgressbar();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeProgressbar();
                Toast.makeText(getApplicationContext(), "error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("action", "designview_retailer");
                map.put("designid", designId);
                map.put("wholesaler", wholesalerId);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<>();
                headers.put("x-api-key", "YOUR_API_KEY");

                return headers;
            }
        };

        // Timeout of 30000 ms; with the default retry count, a request that times out is sent once
        // more before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void viewPagerInitialization() {

        // A new adapter is built for each loaded design, so the pager always reflects the latest
        // banner list.
        final BannerImagesAdapter bannerImagesAdapter = new BannerImagesAdapter(ShopDesignViewActivity.this, listOfBannerImages);

        viewPager.setAdapter(bannerImagesAdapter);

        int dotsCount = bannerImagesAdapter.getCount();

        // Drop the dots of a previously shown design before adding the new ones
        llDots.removeAllViews();

        for (int i = 0; i < dotsCount; i++) {

            ImageButton imageButton = new ImageButton(this);
            // The index tag lets onPageSelected find each dot with findViewWithTag.
            imageButton.setTag(i);
            imageButton.setImageResource(R.drawable.dot_selector);
            imageButton.setBackgroundResource(0);
            imageButton.setPadding(0, 0, 5, 0);
            imageButton.setLayoutParams(new LinearLayout.LayoutParams(60, 60));

            // The first dot starts selected to match page 0, which the pager shows first.
            if (i == 0)
                imageButton.setSelected(true);

            llDots.addView(imageButton);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // findViewWithTag returns null when no dot carries that tag, and the catch absorbs
                // the resulting exception.
                try {
                    for (int i = 0; i < bannerImagesAdapter.getCount(); i++) {

                        if (i != position)
                            llDots.findViewWithTag(i).setSelected(false);
                    }

                    llDots.findViewWithTag(position).setSelected(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Pager adapter that loads each banner through Picasso with a rounded 1 dp border.
     */
    private class BannerImagesAdapter extends PagerAdapter {

        private List<String> listOfBannerImages;
        private Context context;
        private Transformation mTransformation;

        BannerImagesAdapter(Context context, List<String> listOfBannerImages) {
            this.context = context;
            this.listOfBannerImages = listOfBannerImages;

            // Stores the list in the shared AppController as well, in the same way the details
            // response does.
            AppController.getInstance().setListOfBannerImages(listOfBannerImages);

            mTransformation = new RoundedTransformationBuilder()
                    .cornerRadiusDp(1)
                    .borderColor(Color.parseColor("#D8C5C4C4"))
                    .borderWidthDp(1)
                    .oval(false)
                    .build();
        }

        @Override
        public int getCount() {
            return listOfBannerImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so identity
            // comparison is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View itemView = layoutInflater.inflate(R.layout.pager_item, container, false);

            ImageView imageView = itemView.findViewById(R.id.ivImage);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The slider is started without extras.
                    Intent intent = new Intent(ShopDesignViewActivity.this, DesignImagesSliderActivity.class);
                    startActivity(intent);
                }
            });

            // The stored banner value is only the middle of the URL; the prefix and suffix come
            // from string resources.
            String bannerImagePath = context.getString(R.string.firebase_image_path_prefix) + listOfBannerImages.get(position) + context.getString(R.string.firebase_image_path_sufix);

            if (bannerImagePath.isEmpty()) {
                Picasso.with(context)
                        .load(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .placeholder(R.drawable.image_placeholder)
                        .transform(mTransformation)
                        .into(imageView);
            } else {
                Picasso.with(context)
                        .load(bannerImagePath)
                        .error(R.drawable.image_placeholder)
                        .placeholder(R.drawable.image_placeholder)
                        .transform(mTransformation)
                        .into(imageView);
            }

            // ViewPager requires instantiateItem to add the page to the container itself.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }
    }

    private void serviceCallForAddToCart() {

        final String url = getResources().getString(R.string.url);

        RequestQueue requestQueue = Volley.newRequestQueue(this);

        // The dialog shown in onClick is closed on every path below, including a malformed JSON
        // body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");

                    // The status is trimmed and compared ignoring case, so " Success " counts as
                    // success.
                    if (status.trim().equalsIgnoreCase("success")) {
                        // On success the badge is refreshed from the server instead of being
                        // incremented locally.
                        serviceCallForCartCount();
                    } else {
                        Toast.makeText(getApplicationContext(), "fail", Toast.LENGTH_LONG).show();
                    }
                    closeProgressbar();

                } catch (JSONException e) {
                    e.printStackTrace();
                    closeProgressbar();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeProgressbar();
                Toast.makeText(getApplicationContext(), "error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Falls back to an empty retailer id when none is saved.
                String retailer = Preferences.loadStringValue(ShopDesignViewActivity.this, "id", "");

                Map<String, String> map = new HashMap<>();
                map.put("action", "addtocart_shop_retailer");
                map.put("retailer", retailer);
                map.put("design", designId);
                // The quantity is read when Volley builds the body, so it is the field's text at
                // send time, prefilled with the design's minimum order.
                map.put("quantity", etNoOfSets.getText().toString());
                map.put("wholesaler", wholesalerId);

                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    private void serviceCallForCartCount() {

        String cartCountUrl = getString(R.string.url);
        String retailerId = Preferences.loadStringValue(this, "id", "");
        // This call sends a JSON body, unlike the other two, which send form parameters.
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("action", "cartcount_shop_retailer");
            jsonObject.put("retailer", retailerId);

            JsonObjectRequest cartCountRequest = new JsonObjectRequest(Request.Method.POST, cartCountUrl, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        String status = response.getString("status");

                        // Here only an exact lowercase "success" counts; other statuses leave the
                        // badge unchanged.
                        if (status.equals("success")) {

                            int cartCount = response.getInt("count");

                            tvCartCount.setText(String.valueOf(cartCount));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // Errors are ignored, so the badge keeps its previous value.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> headers = new HashMap<>();

                    headers.put("x-api-key", "YOUR_API_KEY");

                    return headers;
                }
            };

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(cartCountRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /*---------------------------------------------- ViewPager Auto Slide Controller Logic ---------------------------------------------*/

    private class TimerTask extends java.util.TimerTask {
        /**
         * Timer tasks run on a background thread, so the page change is posted to the UI thread.
         */
        @Override
        public void run() {

            //work on ui thread
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // count wraps to 0 at the list size; with three images the pages go 0, 1,
                        // 2, 0.
                        if (listOfBannerImages.size() == count) {
                            count = 0;
                        }
                        viewPager.setCurrentItem(count);
                        count++;
                    } catch (Exception e) {
                        // Also catches the exception raised when no banner list has been loaded
                        // yet.
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Next page index for the auto slide, shared across timer runs.
     */
    private int count;

    public void showProgressBar(Context context) {
        // A dialog that exists but is not showing is simply replaced; otherwise any current one is
        // dismissed first, so at most one stays visible.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");
        }
    }

    public void closeProgressbar() {
        // Does nothing before any dialog has been created; the reference is kept after dismissal.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
