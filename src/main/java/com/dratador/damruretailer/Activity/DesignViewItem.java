/*
 * Shows one design's details. Intent extras supply the design id, the supplier id, a position in
 * AppController's design list and the screen it was opened from. onCreate then posts for the cart
 * count and the design details, both to one URL with an "action" parameter. The details reply
 * fills the text views, stores the minimum order and builds the banner images that feed a
 * ViewPager with dot indicators. The arrows step selectedPosition through the shared list and
 * refetch details. The quantity watcher sets isUpdated, which gates add-to-cart; a successful add
 * saves the supplier, shows a dialog and refreshes the cart count.
 */
package com.dratador.damruretailer.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dratador.damruretailer.Adapters_Model_Class.WholesalerHome.WholesalerHomeModel;
import com.dratador.damruretailer.MainActivity;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the arrows, rating row, cart icon and add button, and
 * the TextWatcher of the quantity field.
 */
public class DesignViewItem extends AppCompatActivity implements View.OnClickListener, TextWatcher {

    private TextView tvSets, tvDesignName, tvSupplierName, tvCategory,
            tvSubCategory, tvQuality, tvPieceCost, tvRewardsPoints, tvCartCount, tvReviewCount, tvRatingValue, tvActionBarName, tvAvailableSets;
    /**
     * Sent as "designid" when loading details and as "design" when adding to the cart;
     * swipeActions replaces it when stepping through designs.
     */
    private String designId = "";
    /**
     * Passed to Cart and sent with add-to-cart; stays "" unless the intent or a shown design
     * supplies one.
     */
    private String supplierId = "";

    private ViewPager viewPager;
    /**
     * Rebuilt on each details reply: the cover image first, then the comma-separated images.
     */
    private List<String> listOfBannerImages;

    private RatingBar ratingBar;
    private ImageView ivPrevious, ivBackArrow, ivNext, ivCart;
    private LinearLayout llViewPager, llDots, llBottomView, llRating;
    private EditText etNoOfSets;
    private Button btnAddToCart;
    /**
     * Index of the shown design in AppController's design list; -1 means no position was passed,
     * which hides the arrows and makes the swipe methods do nothing.
     */
    private int selectedPosition = -1;
    /**
     * Reread from AppController on each arrow tap rather than once in onCreate.
     */
    private ArrayList<WholesalerHomeModel> listOfDesigns;
    private Dialog progressDialog;
    /**
     * Minimum order quantity from the details reply, as text; written into the quantity field and
     * compared against in onTextChanged. Empty until the first reply arrives.
     */
    private String minOrder = "";
    private AlertDialog dialog;
    /**
     * True only while the quantity field holds a whole number at least minOrder.
     */
    private boolean isUpdated;
    /**
     * Compared with R.string.view_items in prepareVisibility and with R.string.notifications in
     * onBackPressed.
     */
    private String comingFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: extras are read before initializeListeners hides the arrows by
        // selectedPosition, and before prepareVisibility and the details request read comingFrom
        // and designId. The two requests run concurrently, and only the details request opens a
        // progress dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.design_view_item_activity);
        getDataFromIntent();
        initializeUi();
        initializeListeners();
        prepareVisibility();
        serviceCallForCartCount();
        serviceCallToGetDesignDetails();
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Each key is optional; a missing key keeps the field default, so designId stays "" and
        // selectedPosition stays -1.
        if (bundle != null) {
            if (bundle.containsKey("id")) {
                designId = bundle.getString("id");
            }
            if (bundle.containsKey("cur_pos")) {
                selectedPosition = bundle.getInt("cur_pos");
            }
            // The supplier and origin keys are string resources rather than literals, so callers
            // must build the bundle with the same resources.
            if (bundle.containsKey(getString(R.string.supplier_id))) {
                supplierId = bundle.getString(getString(R.string.supplier_id));
            }

            if (bundle.containsKey(getString(R.string.coming_from))) {
                // The default keeps comingFrom non-null when the key maps to null, since later
                // code calls equalsIgnoreCase on it.
                comingFrom = bundle.getString(getString(R.string.coming_from), "");
            }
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
        llBottomView = findViewById(R.id.llBottomView);
        tvDesignName = findViewById(R.id.tvDesignName);
        btnAddToCart = findViewById(R.id.btnAddToCart);
        tvReviewCount = findViewById(R.id.tvReviewCount);
        tvRatingValue = findViewById(R.id.tvRatingValue);
        tvSubCategory = findViewById(R.id.tvSubCategory);
        tvSupplierName = findViewById(R.id.tvSupplierName);
        tvRewardsPoints = findViewById(R.id.tvRewardsPoints);
        tvActionBarName = findViewById(R.id.tvActionBarName);
        tvAvailableSets = findViewById(R.id.tvAvailableSets);
    }

    private void initializeListeners() {
        ivNext.setOnClickListener(this);
        ivCart.setOnClickListener(this);
        llRating.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        ivBackArrow.setOnClickListener(this);
        btnAddToCart.setOnClickListener(this);
        etNoOfSets.addTextChangedListener(this);
        // Without a list position there is nothing to step through, so both arrows are hidden.
        if (selectedPosition == -1) {
            ivNext.setVisibility(View.GONE);
            ivPrevious.setVisibility(View.GONE);
        }
    }

    private void prepareVisibility() {
        // comingFrom defaults to "", so this is false when no origin was passed.
        if (comingFrom.equalsIgnoreCase(getString(R.string.view_items))) {
            llBottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Views not listed here are ignored.
        switch (view.getId()) {
            case R.id.ivBackArrow:
                onBackPressed();
                break;
            case R.id.ivNext:
                // ivNext moves forward through leftSwipe and ivPrevious moves back through
                // rightSwipe; the list is fetched fresh each time so a list replaced elsewhere is
                // used.
                listOfDesigns = AppController.getInstance().getListOfDesigns();
                leftSwipe();
                break;
            case R.id.ivPrevious:
                listOfDesigns = AppController.getInstance().getListOfDesigns();
                rightSwipe();
                break;
            case R.id.llRating:
                goToReviews();
                break;
            case R.id.ivCart:
                goToCart();
                break;
            case R.id.btnAddToCart:
                // isUpdated is set only by the quantity text watcher, so this branch follows the
                // quantity now in the field, typed or loaded.
                if (isUpdated) {
                    showProgressBar(this);
                    serviceCallForAddToCart();
                } else {
                    Toast.makeText(this, "Quantity should not be less than min quantity", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Passes designId to ReviewsActivity under the design_id resource key.
     */
    private void goToReviews() {
        Intent intent = new Intent(this, ReviewsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.design_id), designId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Cart receives supplierId, which may be "" when none was known.
     */
    private void goToCart() {
        Intent intent = new Intent(this, Cart.class);
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.supplier_id), supplierId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Steps forward one design. At the last index the position stays, but swipeActions still runs,
     * so the current design is fetched again. Example: with 5 designs, position 2 becomes 3, while
     * position 4 stays 4 and reloads.
     */
    private void leftSwipe() {
        if (selectedPosition != -1) {
            if (selectedPosition == listOfDesigns.size() - 1) {
                Log.d("asd", "asd");
            } else {
                selectedPosition = selectedPosition + 1;
            }
            swipeActions();
        }
    }

    /**
     * Steps back one design. At index 0 the position stays and the current design reloads;
     * position 3 becomes 2.
     */
    private void rightSwipe() {
        if (selectedPosition != -1) {
            if (selectedPosition == 0) {
                Log.d("asd", "asd");
            } else {
                selectedPosition = selectedPosition - 1;
            }
            swipeActions();
        }
    }

    private void swipeActions() {
        // Guards against a list that has shrunk since selectedPosition was set; an out-of-range
        // position does nothing.
        if (selectedPosition < listOfDesigns.size()) {
            designId = listOfDesigns.get(selectedPosition).getId();
            // The shown design's supplier; a supplier page's own rows carry none and keep its id.
            if (!listOfDesigns.get(selectedPosition).getSupplierId().isEmpty()) {
                supplierId = listOfDesigns.get(selectedPosition).getSupplierId();
            }
            serviceCallToGetDesignDetails();
        }
    }

    /**
     * ====================Service call to get design details ====================
     */
    public void serviceCallToGetDesignDetails() {
        // The success path closes this dialog after filling the views, and the error path closes
        // it before its toast.
        showProgressBar(this);
        // Every request in this activity posts to this same URL; the "action" parameter picks the
        // operation.
        String url = getResources().getString(R.string.url);
        // Each call goes through the one queue the app shares.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        // The form body of this POST comes from getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Gson maps the reply onto DesignViewResponse; the screen is updated only
                        // for a "success" status with at least one entry, and only the first entry
                        // is used.
                        DesignViewResponse designViewResponse = new Gson().fromJson(response, DesignViewResponse.class);
                        if ((designViewResponse != null) && designViewResponse.getStatus().equalsIgnoreCase("success")) {
                            List<DesignViewDetails> listOfDesignViewDetails = designViewResponse.getListOfDesignViewDetails();
                            if ((listOfDesignViewDetails != null) && (listOfDesignViewDetails.size() != 0)) {
                                DesignViewDetails designViewDetails = listOfDesignViewDetails.get(0);
                                if (designViewDetails != null) {
                                    String designName = designViewDetails.getDesignName();
                                    String category = designViewDetails.getCategory();
                                    String subcategory = designViewDetails.getSubcategory();
                                    String quality = designViewDetails.getQuality();
                                    String supplierName = designViewDetails.getSupplierName();
                                    String rating = designViewDetails.getRating();
                                    String amount = designViewDetails.getAmount();
                                    String perSet = designViewDetails.getPerSet();
                                    int reviews = designViewDetails.getReviews();
                                    // Kept in the field so the text watcher can compare later
                                    // quantities with it.
                                    minOrder = designViewDetails.getMinOrder();
                                    tvRewardsPoints.setText(designViewDetails.getRewards());
                                    String image = designViewDetails.getImage();
                                    String sets = designViewDetails.getSets();
                                    String coverImage = designViewDetails.getCoverImage();
                                    listOfBannerImages = new ArrayList<>();
                                    // When present, the cover image is always the first banner
                                    // page.
                                    if ((coverImage != null) && !coverImage.isEmpty()) {
                                        listOfBannerImages.add(coverImage);
                                    }
                                    if ((image != null) && !image.isEmpty()) {
                                        // Splits on commas with any surrounding spaces, e.g.
                                        // "a.jpg , b.jpg,c.jpg" gives three names. A trailing
                                        // comma adds no entry because split drops trailing
                                        // empties, but a leading comma gives an empty name, which
                                        // the adapter shows as the placeholder.
                                        List<String> items = Arrays.asList(image.split("\\s*,\\s*"));
                                        if ((items != null) && (items.size() != 0)) {
                                            listOfBannerImages.addAll(items);
                                        }
                                    }
                                    // Also published on AppController; the adapter constructor
                                    // publishes the same list again.
                                    AppController.getInstance().setListOfBannerImages(listOfBannerImages);

                                    if (listOfBannerImages.size() != 0) {
                                        viewPagerInitialization();
                                    } else {
                                        // A design without images shows none of the previous
                                        // design's pages or dots.
                                        viewPager.setAdapter(null);
                                        llDots.removeAllViews();
                                    }

                                    tvAvailableSets.setText("Available : " + sets + " Pcs");
                                    tvActionBarName.setText(designName);
                                    // Setting the field fires onTextChanged, so isUpdated is
                                    // recomputed against the minOrder stored just above; that
                                    // assignment must come before this line.
                                    etNoOfSets.setText(minOrder);
                                    tvDesignName.setText(designName);
                                    tvCategory.setText(category);
                                    tvSubCategory.setText(subcategory);
                                    tvQuality.setText(quality);
                                    tvSupplierName.setText(supplierName);
                                    tvSets.setText("Per set : " + perSet + " Pcs");
                                    if (!amount.isEmpty()) {
                                        // The amount is read as a whole number and shown with US
                                        // grouping, e.g. "12500" becomes "12,500" between the
                                        // R.string.Rs prefix and " /-".
                                        int sp_float = Integer.parseInt(amount);
                                        tvPieceCost.setText(getString(R.string.Rs) + getFormattedAmount(sp_float) + " /-");
                                    }
                                    tvReviewCount.setText(String.valueOf(reviews));

                                    if (!rating.isEmpty()) {
                                        // String.valueOf prints the float, so a rating of "4"
                                        // shows as "4.0".
                                        float rating_float = Float.parseFloat(rating);
                                        ratingBar.setRating(rating_float);
                                        tvRatingValue.setText(String.valueOf(rating_float));
                                    }
                                }
                            }
                        }
                        // Reached after success and after any non-success status, so the dialog
                        // closes in both cases.
                        closeProgressbar();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        closeProgressbar();
                        Toast.makeText(getApplicationContext(), "error" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it sends the request, so the designId current at
                // that moment is posted.
                params.put("action", "designview_retailer");
                params.put("designid", designId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };

        // 30 seconds per attempt, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    private void viewPagerInitialization() {
        // Builds a new adapter over listOfBannerImages and one dot per image, with the first dot
        // selected.
        final BannerImagesAdapter bannerImagesAdapter = new BannerImagesAdapter(this, listOfBannerImages);
        viewPager.setAdapter(bannerImagesAdapter);

        // drop the dots of a previously shown design
        llDots.removeAllViews();
        for (int i = 0; i < bannerImagesAdapter.getCount(); i++) {
            // Each dot is tagged with its page index so onPageSelected can find it with
            // findViewWithTag.
            ImageButton imageButton = new ImageButton(this);
            imageButton.setTag(i);
            imageButton.setImageResource(R.drawable.dot_selector);
            imageButton.setBackgroundResource(0);
            imageButton.setPadding(0, 0, 5, 0);
            // Sizes are in pixels, not dp; the 5 px right padding spaces the dots apart.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(60, 60);
            imageButton.setLayoutParams(layoutParams);
            if (i == 0) {
                imageButton.setSelected(true);
            }
            llDots.addView(imageButton);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears every other dot and selects the one tagged with the new position, e.g.
                // moving to page 2 of 4 clears tags 0, 1 and 3. A tag that cannot be found makes
                // findViewWithTag return null, and the catch absorbs the resulting exception.
                try {
                    for (int i = 0; i < bannerImagesAdapter.getCount(); i++) {
                        if (i != position) {
                            llDots.findViewWithTag(i).setSelected(false);
                        }
                    }
                    llDots.findViewWithTag(position).setSelected(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Pages are inflated on request from the list the adapter was given and added straight into
     * the container.
     */
    private class BannerImagesAdapter extends PagerAdapter {
        private Context context;
        private List<String> listOfBannerImages;
        private Transformation mTransformation;

        BannerImagesAdapter(Context context, List<String> listOfBannerImages) {
            this.context = context;
            this.listOfBannerImages = listOfBannerImages;
            // Like the details reply, the constructor publishes its list on AppController.
            AppController.getInstance().setListOfBannerImages(listOfBannerImages);

            /**
             * ====================Setting border for round cornered image ====================
             */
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
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates pager_item, wires a tap to open DesignImagesSliderActivity without extras,
            // loads the image, adds the page to the container and returns the view itself as the
            // page key.
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.pager_item, container, false);
            ImageView ivImage = (ImageView) view.findViewById(R.id.ivImage);

            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DesignViewItem.this, DesignImagesSliderActivity.class);
                    startActivity(intent);
                }
            });
            // An empty name shows the placeholder drawable instead of building a URL.
            if (listOfBannerImages.get(position).isEmpty()) {
                Picasso
                        .with(context)
                        .load(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .placeholder(R.drawable.image_placeholder)
                        .into(ivImage);
            } else {

                // The URL is the image name wrapped in the prefix and suffix string resources;
                // Picasso shows the placeholder while loading and on failure.
                String finalPath =
                        context.getString(R.string.firebase_image_path_prefix) +
                                listOfBannerImages.get(position) +
                                context.getString(R.string.firebase_image_path_sufix);

                Picasso.with(context)
                        .load(finalPath)
                        .error(R.drawable.image_placeholder)
                        .placeholder(R.drawable.image_placeholder)
                        .into(ivImage);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, so an identity check matches them.
            return view == object;
        }
    }

    /**
     * Advances the pager on the UI thread and wraps count to 0 when it reaches the image count;
     * with 3 images it shows pages 0, 1, 2, 0 and so on.
     */
    private class TimerTask extends java.util.TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (listOfBannerImages.size() == count)
                            count = 0;
                        viewPager.setCurrentItem(count);
                        count++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Next page index for TimerTask; it is read and changed only inside the runnable posted to the
     * UI thread.
     */
    private int count;

    /**
     * ===============================Service call for add design to cart ===============================
     */
    private void serviceCallForAddToCart() {
        // The click handler opens the progress dialog before this call, and each listener path
        // below closes it.
        String url = getResources().getString(R.string.url);
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply missing "status" or "message" throws here; the catch closes
                            // the dialog without showing a toast.
                            String status = jsonObject.getString("status").trim();
                            jsonObject.getString("message");

                            if (status.equalsIgnoreCase("success")) {
                                // An empty supplierId leaves the saved supplier unchanged;
                                // otherwise it is saved and the saved supplier image is cleared.
                                if (!supplierId.isEmpty()) {
                                    Preferences.saveStringValue(DesignViewItem.this, Preferences.supplier_id, supplierId);
                                    Preferences.saveStringValue(DesignViewItem.this, Preferences.supplier_image, "");

                                }
                                // The confirmation dialog opens first; the count refresh runs its
                                // own request and updates the badge when that request returns.
                                showAlertDialog();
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        closeProgressbar();
                        Toast.makeText(getApplicationContext(), "error" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The retailer id is read from the Preferences key "id" when the request is sent,
                // and is "" if it was never saved.
                String retailerId = Preferences.loadStringValue(DesignViewItem.this, "id", "");

                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "addtocart_retailer_new");
                params.put("retailer", retailerId);
                params.put("design", designId);
                // The quantity is sent exactly as typed; the click handler sends only while
                // isUpdated says it meets minOrder.
                params.put("quantity", etNoOfSets.getText().toString());
                params.put("supplier", supplierId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };

        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * =========Service call to get cart item count==========================================================
     */
    private void serviceCallForCartCount() {
        // Runs without a progress dialog. On "success" the "count" string goes to setCartCount; a
        // missing field throws JSONException, which is only logged.
        String url = getResources().getString(R.string.url);
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status").trim();
                            if (status.equalsIgnoreCase("success")) {
                                String count = jsonObject.getString("count");
                                setCartCount(count);
                            } else {
                                Toast.makeText(getApplicationContext(), "not Found", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        Toast.makeText(getApplicationContext(), "error" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String retailerId = Preferences.loadStringValue(DesignViewItem.this, "id", "");

                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "cartcount_retailer_wholesaler_new");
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

        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    private void setCartCount(String cartCount) {
        // Makes the badge visible and bounces it each time a count arrives.
        tvCartCount.setText(cartCount);
        tvCartCount.setVisibility(View.VISIBLE);

        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        tvCartCount.startAnimation(myAnim);
    }

    public void showProgressBar(Context context) {
        // When a dialog exists but is not showing, a new one simply replaces the reference.
        // Otherwise (none yet, or one showing) the current one is dismissed and a new one is
        // created. Either way a fresh dialog from DialogUtils replaces progressDialog.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");

        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(context, "");

        }
    }

    public void closeProgressbar() {
        // Dismisses but keeps the reference, so the next showProgressBar call takes its first
        // branch.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /***********************edittext watcher to monitor***********************************************************/

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence enteredValue, int start, int before, int count) {
        // Runs on every edit, including the setText(minOrder) in the details reply, so isUpdated
        // reflects only the latest text.
        String strCount = enteredValue.toString();
        if (!strCount.isEmpty()) {
            // The flag is true when quantity >= minOrder, e.g. minOrder "6" accepts "6" and "12"
            // and rejects "5".
            try {
                if (Integer.parseInt(strCount) >= Integer.parseInt(minOrder)) {
                    isUpdated = true;
                } else {
                    isUpdated = false;
                }
            } catch (NumberFormatException e) {
                // The minimum has not arrived yet (""), or the quantity is too large to read.
                isUpdated = false;
            }
        } else {
            // An emptied quantity is not sent.
            isUpdated = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void showAlertDialog() {
        // Builds the confirmation dialog from layout_add_cart_dialog and stores it in the dialog
        // field, which the three click handlers read to dismiss it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_add_cart_dialog, null);
        builder.setView(view);
        ImageView ivCancel = view.findViewById(R.id.ivCancel);
        TextView tvGoToCart = view.findViewById(R.id.tvGoToCart);
        TextView tvOrderMore = view.findViewById(R.id.tvOrderMore);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DesignViewItem.this.dialog.dismiss();
            }
        });
        tvGoToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cart starts first and the dialog is dismissed afterwards.
                goToCart();
                DesignViewItem.this.dialog.dismiss();

            }
        });
        tvOrderMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderMore();
                dialog.dismiss();

            }
        });
        dialog = builder.create();
        dialog.show();
    }

    private void orderMore() {
        // Starts WholesalerHome without flags, leaving this activity in the back stack.
        startActivity(new Intent(this, WholesalerHome.class));
    }

    private String getFormattedAmount(int amount) {
        // Uses US grouping with commas, e.g. 1234567 gives "1,234,567".
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, back first starts MainActivity, then still finishes
        // this activity through super.onBackPressed.
        if(comingFrom.equalsIgnoreCase(getString(R.string.notifications))){
            goToMain();
        }
        super.onBackPressed();
    }

    private void goToMain() {
        Intent intent = new Intent(DesignViewItem.this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the existing task before MainActivity starts,
        // so back from there does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
