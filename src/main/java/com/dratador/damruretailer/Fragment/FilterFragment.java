/*
 * Drives a filter screen in which six header rows (category, subcategory, quality, price range,
 * supplier and a hidden wholesaler row) share one RecyclerView. Tapping a header highlights it and
 * fills that view with its list. The first time a header opens, its list is fetched from the
 * server by a POST carrying an action field; the list is cached in a field and reused while it is
 * non-empty, and Clear All or a new category choice empties caches to force a refetch. Subcategory
 * needs a chosen category first. Apply reads the ticks back, mostly from the adapters' static
 * lists, joins the ids with commas and starts FilterSupWholActivity with them as extras.
 */
package com.dratador.damruretailer.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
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
import com.dratador.damruretailer.Activity.FilterSupWholActivity;
import com.dratador.damruretailer.Adapters_Model_Class.FilterCategory.FilterCategoryAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.FilterProductRangeAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.FilterQuality.FilterQualityAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.FilterQualityModels;
import com.dratador.damruretailer.Adapters_Model_Class.FilterSubcategoryAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.StateCity.StateModel;
import com.dratador.damruretailer.Adapters_Model_Class.SupplierFilterAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.WholeSalerFilterAdapter;
import com.dratador.damruretailer.InterFace.CustomItemClick;
import com.dratador.damruretailer.InterFace.CustomItemClickListener;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.DialogUtils;
import com.dratador.damruretailer.Utility.Preferences;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for all six header rows and as the select-all checkbox listener;
 * the checkbox's tag tells onCheckedChanged which list to toggle.
 */
public class FilterFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "FilterFragment";

    /**
     * One RecyclerView serves every header: each init method installs a new layout manager and
     * adapter, so only one filter list is visible at a time.
     */
    private RecyclerView recyclerView;
    /**
     * Header rows; the active one is painted white with a toolbarcolor label, and the rest use
     * filter_header with black labels.
     */
    private RelativeLayout relativeLayoutCategory, relativeLayoutSubcategory,
            relativeLayoutQuality, relativeLayoutPriceRange, relative_wholesaler, relative_supplier;
    /**
     * The txt_ views receive the joined ids when Apply runs, and no_data replaces the list
     * whenever a fetch yields nothing or fails.
     */
    private TextView textViewCategory, textViewSubCategory, textViewQuality, textViewPriceRange, tvClearAll,
            cardViewApply, txt_pricerange, txt_sub_cat, txt_quality, textview_wholesaler, textview_supplier,no_data;

    /**
     * Shown only for quality, price range and supplier, the multi-choice lists; its tag names the
     * list it toggles.
     */
    private CheckBox cbSelectAll;
    /**
     * Cached category list; an empty list makes the category header fetch again.
     */
    public ArrayList<StateModel> nationalityModels;
    public ArrayList<StateModel> subcatList;
    /**
     * Cached quality list. Being static, it is shared by every instance of this fragment, and an
     * empty list makes the quality header fetch again.
     */
    public static ArrayList<FilterQualityModels> nationalityModel;
    /**
     * Cached lists for price range, wholesaler and supplier, each refetched when found empty.
     */
    public ArrayList<StateModel> priceRangeList;
    public ArrayList<StateModel> wholesalrerList;
    public ArrayList<StateModel> supplierList;
    FilterCategoryAdapter filterCategoryAdapter;
    FilterCategoryAdapter cityAdapter;
    WholeSalerFilterAdapter wholeSalerFilterAdapter;
    SupplierFilterAdapter supplierAdapter;
    private FilterQualityAdapter filterQualityAdapter;
    private FilterSubcategoryAdapter filterSubcategoryAdapter;
    private FilterProductRangeAdapter productRangeAdapter;
    /**
     * Subcategory ids ticked when the quality header was last opened.
     */
    private LinkedList<String> listOfSubCatIds;
    /**
     * The progress dialog currently tracked; showProgressBar replaces it and closeProgressbar
     * dismisses only this one.
     */
    private Dialog progressDialog;
    /**
     * Scratch values written while parsing server responses; they keep the last parsed entry's
     * values.
     */
    String catid, subcatid, wholesalerid, wholesalername,
            suppliername, supplierid, name, subcatcount, rangecount, pricerangename, pricerange_id;
    /**
     * Selected ids sent by Apply. categoryid holds one category id, and the other fields hold
     * comma-joined ids; an empty string means nothing selected.
     */
    String categoryid = "", subpostionid = "", qualitypostionid = "", pricerangepostionid = "",
            checkwholesalerid = "", supplierpostionid = "";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching, as onCreateView requires; the fragment manager
        // adds it to the container.
        @SuppressLint("WrongConstant") View v = inflater.inflate(R.layout.fragment_search, container, false);

        // Every cache starts empty on each new view, so each header fetches its list the first
        // time it is opened.
        nationalityModels = new ArrayList<>();
        nationalityModel = new ArrayList<>();
        subcatList = new ArrayList<>();
        priceRangeList = new ArrayList<>();
        supplierList = new ArrayList<>();
        wholesalrerList = new ArrayList<>();
        // The adapters' static lists that Apply reads still hold the ticks of an earlier Search tab.
        FilterSubcategoryAdapter.stateModelArrayList = null;
        FilterQualityAdapter.stateModelArrayLists = null;
        FilterProductRangeAdapter.stateModelArrayList = null;
        SupplierFilterAdapter.stateModelArrayList = null;

        ImageView dp = v.findViewById(R.id.dp);
        cbSelectAll = v.findViewById(R.id.cbSelectAll);

        // Profile image URL from preferences, with an empty default.
        String imgdp = Preferences.loadStringValue(getActivity(),
                "pf_image", "");
        if (imgdp != null) {
            if (!imgdp.equals("")) {
                // A non-empty URL loads into the avatar, with the placeholder shown while loading
                // and on failure; null and empty both fall back to the bare placeholder.
                Picasso.with(getActivity()).load(imgdp).fit().centerInside()
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder).into(dp);
            } else {
                Picasso.with(getActivity()).load(R.drawable.image_placeholder).fit().centerInside().into(dp);
            }
        } else {
            Picasso.with(getActivity()).load(R.drawable.image_placeholder).fit().centerInside().into(dp);
        }
        tvClearAll = v.findViewById(R.id.tvClearAll);
        txt_sub_cat = v.findViewById(R.id.txt_sub_cat);
        txt_quality = v.findViewById(R.id.txt_quality);
        txt_pricerange = v.findViewById(R.id.txt_pricerange);
        no_data = v.findViewById(R.id.no_data);
        relativeLayoutCategory = v.findViewById(R.id.relative_category);
        relativeLayoutSubcategory = v.findViewById(R.id.relative_sub_category);
        relativeLayoutQuality = v.findViewById(R.id.relative_quality);
        relativeLayoutPriceRange = v.findViewById(R.id.relative_pricerange);
        relative_wholesaler = v.findViewById(R.id.relative_wholesalerss);
        relative_supplier = v.findViewById(R.id.relative_supplier);
        textViewCategory = v.findViewById(R.id.textview_category);
        textViewSubCategory = v.findViewById(R.id.textview_subcategory);
        textViewQuality = v.findViewById(R.id.textview_quality);
        textViewPriceRange = v.findViewById(R.id.textview_pricerange);
        textview_wholesaler = v.findViewById(R.id.textview_wholesaler);
        textview_supplier = v.findViewById(R.id.textview_supplier);
        cardViewApply = v.findViewById(R.id.apply_fil);

        // The wholesaler row is hidden, but its click listener is still wired below, so
        // performClick on it would still work.
        relative_wholesaler.setVisibility(View.GONE);

        // Clear All drops every cached list and the adapters' lists that Apply reads, so each
        // header refetches on its next open, and blanks every selected id.
        tvClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shown adapter reads one of these lists: drop it until the categories arrive.
                recyclerView.setAdapter(null);
                FilterSubcategoryAdapter.stateModelArrayList = null;
                FilterQualityAdapter.stateModelArrayLists = null;
                FilterProductRangeAdapter.stateModelArrayList = null;
                SupplierFilterAdapter.stateModelArrayList = null;
                nationalityModels = new ArrayList<>();
                subcatList = new ArrayList<>();
                nationalityModel = new ArrayList<>();
                priceRangeList = new ArrayList<>();
                wholesalrerList = new ArrayList<>();
                supplierList = new ArrayList<>();
                categoryid = "";
                subpostionid = "";
                qualitypostionid = "";
                pricerangepostionid = "";
                checkwholesalerid = "";
                supplierpostionid = "";
                // With nationalityModels now empty, this click refetches the categories and resets
                // the header colours to the category tab.
                relativeLayoutCategory.performClick();
            }
        });

        // Apply rebuilds the id strings from the adapters' static lists; a list that is still null
        // leaves its id field as it was, and checkwholesalerid and categoryid come straight from
        // their fields.
        cardViewApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Range  ID
                if (FilterProductRangeAdapter.stateModelArrayList != null) {
                    // Example: ranges with ids "3", "5" and "8" where the first and last are
                    // ticked give "3,8"; no ticks give the empty string. The open-ended entries
                    // pass through as their bound text, such as "<100".
                    LinkedList<String> listOfSelectedIds = new LinkedList<>();
                    for (int i = 0; i < FilterProductRangeAdapter.stateModelArrayList.size(); i++) {
                        if (FilterProductRangeAdapter.stateModelArrayList.get(i).getSelected()) {
                            String selectedId = FilterProductRangeAdapter.stateModelArrayList.get(i).getIds();
                            listOfSelectedIds.add(selectedId);
                        }
                    }

                    // The joined ids are both shown in the label and kept for the extra.
                    txt_pricerange.setText(TextUtils.join(",", listOfSelectedIds));
                    pricerangepostionid = TextUtils.join(",", listOfSelectedIds);
                }

                if (FilterSubcategoryAdapter.stateModelArrayList != null) {
                    // Unlike the quality-header snapshot, this always overwrites subpostionid, so
                    // an all-unticked list sends an empty string.
                    LinkedList<String> listOfSelectedIds = new LinkedList<>();
                    for (int i = 0; i < FilterSubcategoryAdapter.stateModelArrayList.size(); i++) {
                        if (FilterSubcategoryAdapter.stateModelArrayList.get(i).getSelected()) {
                            String selectedId = FilterSubcategoryAdapter.stateModelArrayList.get(i).getSubcatid();
                            listOfSelectedIds.add(selectedId);
                        }
                    }

                    txt_sub_cat.setText(TextUtils.join(",", listOfSelectedIds));
                    subpostionid = TextUtils.join(",", listOfSelectedIds);
                }
                if (FilterQualityAdapter.stateModelArrayLists != null) {
                    // Replacing txt_quality here discards any text built up by the price-range
                    // header.
                    LinkedList<String> listOfSelectedIds = new LinkedList<>();
                    for (int i = 0; i < FilterQualityAdapter.stateModelArrayLists.size(); i++) {
                        if (FilterQualityAdapter.stateModelArrayLists.get(i).getSelected()) {
                            String selectedId = FilterQualityAdapter.stateModelArrayLists.get(i).getQid();
                            listOfSelectedIds.add(selectedId);
                        }
                    }

                    txt_quality.setText(TextUtils.join(",", listOfSelectedIds));
                    qualitypostionid = TextUtils.join(",", listOfSelectedIds);
                }
                if (SupplierFilterAdapter.stateModelArrayList != null) {
                    // Supplier ticks are read from the adapter's static list, not from
                    // supplierList, and no label shows them.
                    LinkedList<String> listOfSelectedIds = new LinkedList<>();
                    for (int i = 0; i < SupplierFilterAdapter.stateModelArrayList.size(); i++) {
                        if (SupplierFilterAdapter.stateModelArrayList.get(i).getSelected()) {
                            String selectedId = SupplierFilterAdapter.stateModelArrayList.get(i).getSupplier_id();
                            listOfSelectedIds.add(selectedId);
                        }
                    }

                    supplierpostionid = TextUtils.join(",", listOfSelectedIds);
                }
                // Extras keys are catid, sub, qualit, range, wholesalerid and supplier; the target
                // activity reads the filters by these names.
                Intent intent = new Intent(getActivity(), FilterSupWholActivity.class);
                intent.putExtra("catid", categoryid);
                intent.putExtra("sub", subpostionid);
                intent.putExtra("qualit", qualitypostionid);
                intent.putExtra("range", pricerangepostionid);
                intent.putExtra("wholesalerid", checkwholesalerid);
                intent.putExtra("supplier", supplierpostionid);
                Log.e(TAG, "onClick:intent " + intent);
                startActivity(intent);


            }
        });

        // Assigned before getCategoryList below, because its response calls initRvItems, which
        // sets the adapter on this view.
        recyclerView = v.findViewById(R.id.recyclerview);

        // The fragment's own onClick dispatches on the view id of each header.
        relativeLayoutCategory.setOnClickListener(this);
        relativeLayoutSubcategory.setOnClickListener(this);
        relativeLayoutQuality.setOnClickListener(this);
        relativeLayoutPriceRange.setOnClickListener(this);
        relative_supplier.setOnClickListener(this);
        relative_wholesaler.setOnClickListener(this);


        // The category header starts highlighted to match the category list loaded on creation.
        relativeLayoutCategory.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        textViewCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.toolbarcolor));
        if (nationalityModels != null) {
            if (nationalityModel.size() != 0) {
                initRvItems();
            } else {
                getCategoryList();
            }
        } else {
            getCategoryList();
        }
        return v;
    }


    /**
     * Each case paints the tapped header active and the others inactive, then shows its cached
     * list or fetches it; listIsFull runs before an init because an earlier empty fetch may have
     * hidden the RecyclerView.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_category:


                // Select-all is hidden for category, subcategory and wholesaler, which keep one
                // tick at a time.
                cbSelectAll.setVisibility(View.GONE);

                relativeLayoutCategory.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                textViewCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.toolbarcolor));
                relativeLayoutSubcategory.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textViewSubCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                relativeLayoutQuality.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textViewQuality.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                relativeLayoutPriceRange.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textViewPriceRange.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                relative_supplier.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textview_supplier.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                relative_wholesaler.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textview_wholesaler.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));

                if (nationalityModels != null) {
                    if (nationalityModels.size() != 0) {

                        listIsFull();
                        initRvItems();
                    } else {
                        getCategoryList();
                    }
                } else {
                    getCategoryList();

                }
                break;


            case R.id.relative_sub_category:

                cbSelectAll.setVisibility(View.GONE);

                // Subcategories are fetched per category, so with no category chosen only a toast
                // appears and the headers keep their colours.
                if (!categoryid.isEmpty()) {
                    relativeLayoutSubcategory.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                    textViewSubCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.toolbarcolor));
                    relativeLayoutCategory.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                    textViewCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    relativeLayoutQuality.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                    textViewQuality.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    relativeLayoutPriceRange.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                    textViewPriceRange.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    relative_supplier.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                    textview_supplier.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    relative_wholesaler.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                    textview_wholesaler.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));

                    if (subcatList != null) {
                        if (subcatList.size() != 0) {
                            listIsFull();
                            initSubCatRv();
                        } else {
                            getSubcategoryList();
                        }
                    } else {
                        getSubcategoryList();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please select category", Toast.LENGTH_SHORT).show();

                }

                break;


            case R.id.relative_quality:

                // The tag is set before the listener is attached, so onCheckedChanged can always
                // read a tag. The checkbox keeps its checked state when the header changes; only
                // the tag changes.
                cbSelectAll.setVisibility(View.VISIBLE);
                cbSelectAll.setTag(getString(R.string.quality));
                cbSelectAll.setOnCheckedChangeListener(this);

                // Snapshots the ticked subcategories into subpostionid before qualities are
                // loaded. Example: ticks on "12" and "15" give "12,15". With no ticks, the
                // previous value is kept.
                if (FilterSubcategoryAdapter.stateModelArrayList != null) {
                    listOfSubCatIds = new LinkedList<>();
                    for (int i = 0; i < FilterSubcategoryAdapter.stateModelArrayList.size(); i++) {
                        if (FilterSubcategoryAdapter.stateModelArrayList.get(i).getSelected()) {
                            String selectedId = FilterSubcategoryAdapter.stateModelArrayList.get(i).getSubcatid();
                            listOfSubCatIds.add(selectedId);
                        }
                    }

                    if (listOfSubCatIds.size() != 0) {
                        subpostionid = TextUtils.join(",", listOfSubCatIds);
                    }
                }

                relativeLayoutQuality.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                textViewQuality.setTextColor(ContextCompat.getColor(getActivity(), R.color.toolbarcolor));
                relativeLayoutCategory.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textViewCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                relativeLayoutSubcategory.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textViewSubCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                relativeLayoutPriceRange.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textViewPriceRange.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                relative_supplier.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textview_supplier.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                relative_wholesaler.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textview_wholesaler.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));

                if (nationalityModel != null) {
                    if (nationalityModel.size() != 0) {
                        listIsFull();
                        initQualityRv();
                    } else {
                        getQualityList();
                    }
                } else {
                    getQualityList();

                }

                break;


            case R.id.relative_pricerange:

                cbSelectAll.setVisibility(View.VISIBLE);
                cbSelectAll.setTag(getString(R.string.price_range));
                cbSelectAll.setOnCheckedChangeListener(this);
                // Appends each ticked quality id and a comma to the label text. Example: starting
                // from an empty label, ticks "4" and "9" give "4,9,"; trim removes only
                // whitespace, so the trailing comma stays in qualitypostionid.
                if (FilterQualityAdapter.stateModelArrayLists != null) {
                    for (int i = 0; i < FilterQualityAdapter.stateModelArrayLists.size(); i++) {
                        if (FilterQualityAdapter.stateModelArrayLists.get(i).getSelected()) {
                            String selectedId = FilterQualityAdapter.stateModelArrayLists.get(i).getQid();
                            txt_quality.setText(txt_quality.getText() + selectedId + ",");
                            qualitypostionid = txt_quality.getText().toString().trim();
                        }
                    }
                }


                relativeLayoutPriceRange.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                textViewPriceRange.setTextColor(ContextCompat.getColor(getActivity(), R.color.toolbarcolor));
                relativeLayoutCategory.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textViewCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                relativeLayoutSubcategory.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textViewSubCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                relativeLayoutQuality.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textViewQuality.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                relative_supplier.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textview_supplier.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                relative_wholesaler.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textview_wholesaler.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));

                if (priceRangeList != null) {
                    if (priceRangeList.size() != 0) {
                        listIsFull();
                        initPriceRange();
                    } else {
                        getPriceRange();
                    }
                } else {
                    getPriceRange();

                }
                break;

            case R.id.relative_supplier:

                cbSelectAll.setVisibility(View.VISIBLE);
                cbSelectAll.setTag(getString(R.string.suppliers));
                cbSelectAll.setOnCheckedChangeListener(this);
                relative_supplier.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                textview_supplier.setTextColor(ContextCompat.getColor(getActivity(), R.color.toolbarcolor));
                relativeLayoutCategory.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textViewCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                relativeLayoutSubcategory.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textViewSubCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                relativeLayoutQuality.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textViewQuality.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                relativeLayoutPriceRange.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textViewPriceRange.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                relative_wholesaler.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textview_wholesaler.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));

                // A non-empty supplier cache is shown again as is, with its earlier ticks still
                // set on the same model objects.
                if (supplierList != null) {
                    if (supplierList.size() != 0) {
                        listIsFull();
                        initSuppRv();
                    } else {
                        getSupplierList();
                    }
                } else {
                    getSupplierList();

                }

                break;

            case R.id.relative_wholesalerss:


                // Wholesaler choice is single, so select-all is hidden.
                cbSelectAll.setVisibility(View.GONE);

                relative_wholesaler.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                textview_wholesaler.setTextColor(ContextCompat.getColor(getActivity(), R.color.toolbarcolor));
                relativeLayoutCategory.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textViewCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                relativeLayoutSubcategory.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textViewSubCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                relativeLayoutQuality.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textViewQuality.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                relativeLayoutPriceRange.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textViewPriceRange.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                relative_supplier.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.filter_header));
                textview_supplier.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));

                if (wholesalrerList != null) {
                    if (wholesalrerList.size() != 0) {
                        listIsFull();
                        wholesalerInitRv();
                    } else {
                        getWholesaler();
                    }
                } else {
                    getWholesaler();
                }
        }
    }

    /**
     * Posts the getsubcatall action and builds one model per element of the response's cat array;
     * cname, id, rangescount and subcatcount become name, ids, count and subcat count, with the
     * tick cleared. A status other than success only closes the dialog.
     */
    private void getCategoryList() {
        // A fresh list is used so that a refetch does not append to old entries.
        nationalityModels = new ArrayList<>();
        showProgressBar(getActivity());
        // Every request in this class posts to the same URL resource, and the action field selects
        // what the server returns.
        final String url = getResources().getString(R.string.url);
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("action", "getsubcatall");

            // Volley delivers both listeners on the main thread, so they update views directly.
            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {

                    try {
                        // A missing status or cat key throws JSONException, which falls to the
                        // catch below and shows the empty view.
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("cat");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jb = jsonArray.getJSONObject(i);
                                name = jb.getString("cname");
                                catid = jb.getString("id");
                                rangecount = jb.getString("rangescount");
                                subcatcount = jb.getString("subcatcount");

                                StateModel model = new StateModel();
                                model.setCategoryName(name);
                                model.setIds(catid);
                                model.setCount(rangecount);
                                model.setSubcatcount(subcatcount);
                                model.setSelected(false);
                                nationalityModels.add(model);

                            }

                            // An empty cat array shows the no-data view instead of an empty list.
                            if (nationalityModels != null) {
                                if (nationalityModels.size() != 0) {
                                    listIsFull();
                                    initRvItems();
                                } else {
                                    listIsEmpty();
                                }
                            } else {
                                listIsEmpty();

                            }
                        }
                    } catch (JSONException e) {
                        // The dialog is dismissed here and again after the catch; dismissing an
                        // already dismissed Dialog has no effect.
                        listIsEmpty();
                        closeProgressbar();

                    }
                    closeProgressbar();
                }


            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Called for timeouts, connection failures and HTTP error codes once the retry
                    // is used up.
                    closeProgressbar();
                    listIsEmpty();


                }
            }) {
                // Every request here sends an x-api-key header with the same value.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }
            };
            // A new RequestQueue is created for each call rather than shared.
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            // 30000 ms timeout, one retry and backoff multiplier 1.0: the retry's timeout grows by
            // 30000 × 1.0 to 60000 ms, so a dead server takes about 90 s to reach the error
            // listener.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000
                    , 1, 1.0f));
            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            closeProgressbar();
        }

    }


    /**
     * Binds the category list. A tap stores the category id, clears every tick, ticks the matching
     * entry and rebinds the same adapter so the new tick is drawn.
     */
    private void initRvItems() {


        cityAdapter = new FilterCategoryAdapter(nationalityModels, getActivity(), new CustomItemClick() {
            @Override
            public void onItemClick(View view, String categoryid) {

                // The qualified name is needed because the callback parameter shadows the field.
                FilterFragment.this.categoryid = categoryid;

                for (int i = 0; i < nationalityModels.size(); i++) {
                    nationalityModels.get(i).setSelected(false);
                }

                // getcatSelpos falls back to index 0, so an id not found in the list ticks the
                // first category.
                int sel_pos = getcatSelpos(categoryid);
                nationalityModels.get(sel_pos).setSelected(true);
                recyclerView.setAdapter(cityAdapter);

                // Another category's subcategory and quality ticks no longer apply.
                subcatList = new ArrayList<>();
                nationalityModel = new ArrayList<>();
                subpostionid = "";
                qualitypostionid = "";
                FilterSubcategoryAdapter.stateModelArrayList = null;
                FilterQualityAdapter.stateModelArrayLists = null;

            }
        });

        // A new layout manager is created each time because the shared RecyclerView switches
        // between lists.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(cityAdapter);
    }

    /**
     * Linear scan for the first category whose ids equals the given id; returns 0 when none
     * matches or the list is empty.
     */
    private int getcatSelpos(String userid) {
        int pos = 0;
        for (int i = 0; i < nationalityModels.size(); i++) {
            if (nationalityModels.get(i).getIds().equals(userid)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Posts getsubcatall with the chosen category id and builds models from the subcat array, each
     * keeping its parent catid in ids so filterSubList can match it. An error status shows the
     * server's message, and other statuses only close the dialog.
     */
    private void getSubcategoryList() {


        showProgressBar(getActivity());
        subcatList = new ArrayList<>();

        final String url = getResources().getString(R.string.url);
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("action", "getsubcatall");
            // The onClick guard makes categoryid non-empty on this path.
            jsObject.put("id", categoryid);

            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        String status = response.getString("status");
                        if (status.equals("success")) {
                            JSONArray jsonArray = response.getJSONArray("subcat");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jb = jsonArray.getJSONObject(i);
                                String subcategoryname = jb.getString("cname");
                                subcatid = jb.getString("id");
                                String count = jb.getString("count");
                                // This local value shadows the categoryid field; it is the
                                // subcategory's own parent id.
                                String categoryid = jb.getString("catid");

                                StateModel model = new StateModel();
                                model.setSubCatName(subcategoryname);
                                model.setCount(count);
                                model.setSubcatid(subcatid);
                                model.setIds(categoryid);
                                subcatList.add(model);
                            }

                            if (subcatList != null) {
                                if (subcatList.size() != 0) {
                                    listIsFull();
                                    initSubCatRv();
                                } else {
                                    listIsEmpty();
                                }
                            } else {
                                listIsEmpty();

                            }
                        } else if (status.equals("error")) {
                            listIsEmpty();

                            String message = response.getString("message");
                            // The response can arrive after the fragment is detached, when
                            // getActivity returns null, so the toast is skipped then.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        listIsEmpty();
                        closeProgressbar();

                    }
                    closeProgressbar();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    closeProgressbar();
                    listIsEmpty();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000
                    , 1, 1.0f));
            requestQueue.add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows only the subcategories of the chosen category. A tap ticks the matching entries in the
     * adapter's static list, clears the rest, and empties the quality cache so the next quality
     * open refetches.
     */
    private void initSubCatRv() {


        // The adapter receives a filtered copy, so its ticks are read back through
        // FilterSubcategoryAdapter.stateModelArrayList rather than subcatList's order.
        filterSubcategoryAdapter = new FilterSubcategoryAdapter(filterSubList(subcatList, categoryid), getActivity(), new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, String substatname, String subcatid) {

                for (int i = 0; i < FilterSubcategoryAdapter.stateModelArrayList.size(); i++) {
                    if (FilterSubcategoryAdapter.stateModelArrayList.get(i).getSubcatid().equalsIgnoreCase(substatname)) {
                        FilterSubcategoryAdapter.stateModelArrayList.get(i).setSelected(true);

                    } else {
                        FilterSubcategoryAdapter.stateModelArrayList.get(i).setSelected(false);
                    }
                }

                // Qualities depend on the subcategory choice, so the cache is emptied to force a
                // refetch.
                nationalityModel = new ArrayList<>();


                filterSubcategoryAdapter.notifyDataSetChanged();
            }
        });


        Log.d(TAG, "initSubCatRv() called");
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(filterSubcategoryAdapter);

    }

    /**
     * Scans subcatList by ids, which holds the parent category id, so it returns the first
     * subcategory of that category; returns 0 when none matches.
     */
    private int getSubcatSelpos(String userid) {
        int pos = 0;
        for (int i = 0; i < subcatList.size(); i++) {
            if (subcatList.get(i).getIds().equals(userid)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Keeps models whose ids equals text, ignoring case, or every model when text is empty.
     * Example: text "7" keeps only children of category 7. text and each model's ids must be
     * non-null, or toLowerCase throws.
     */
    private ArrayList<StateModel> filterSubList(List<StateModel> models, String text) {
        text = text.toLowerCase();
        final ArrayList<StateModel> filteredList = new ArrayList<>();
        for (StateModel model : models) {
            final String catids = model.getIds().toLowerCase();
            if (catids.equals(text)) {
                filteredList.add(model);
            } else if (text.isEmpty()) {
                filteredList.add(model);
            }
        }
        return filteredList;
    }


    /**
     * Posts getsubcatall with an id field and builds quality models from the quality array, each
     * tagged with its subcatid. Success with entries shows the list; an error status shows the
     * server's message.
     */
    private void getQualityList() {

        showProgressBar(getActivity());

        nationalityModel = new ArrayList<>();
        final String url = getResources().getString(R.string.url);
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("action", "getsubcatall");
            jsObject.put("id", categoryid);
            jsObject.put("id", subpostionid);

            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    ArrayList<FilterQualityModels> filterQualityModelsArrayList = new ArrayList<>();
                    try {
                        String status = response.getString("status");
                        if (status.equals("success")) {
                            JSONArray jsonArray = response.getJSONArray("quality");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jb = jsonArray.getJSONObject(i);
                                String qualityName = jb.getString("quality");
                                String qualityId = jb.getString("id");
                                String subcatId = jb.getString("subcatid");

                                FilterQualityModels model = new FilterQualityModels();
                                model.setQualityName(qualityName);
                                model.setQid(qualityId);
                                model.setSubcatid(subcatId);
                                filterQualityModelsArrayList.add(model);
                                // Parsed qualities are added to the static cache that
                                // initQualityRv and the quality header read.
                                nationalityModel.add(model);
                            }

                            if (nationalityModel != null) {
                                if (nationalityModel.size() != 0) {
                                    listIsFull();
                                    initQualityRv();
                                } else {
                                    listIsEmpty();
                                }
                            } else {
                                listIsEmpty();

                            }
                        } else if (status.equals("error")) {
                            listIsEmpty();

                            String message = response.getString("message");
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        listIsEmpty();
                        closeProgressbar();

                    }
                    closeProgressbar();
                }


            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    closeProgressbar();
                    listIsEmpty();

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000
                    , 1, 1.0f));
            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            closeProgressbar();
        }

    }

    /**
     * Binds the quality list. The click callback is empty; Apply and select-all read ticks from
     * FilterQualityAdapter.stateModelArrayLists.
     */
    private void initQualityRv() {

        ArrayList<FilterQualityModels> filteredData = new ArrayList<>();
        // addAll makes a shallow copy: the adapter gets its own list, but the same model objects,
        // so ticks show in the cache too.
        filteredData.addAll(nationalityModel);


        filterQualityAdapter = new FilterQualityAdapter(filteredData, getActivity(), new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, String qutlityname, String qutlityid) {

            }
        });



        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(filterQualityAdapter);
    }

    /**
     * Keeps qualities whose subcatid equals text, ignoring case, or all of them when text is
     * empty. Example: text "12" keeps qualities of subcategory 12.
     */
    private ArrayList<FilterQualityModels> filterQualityList(List<FilterQualityModels> models, String text) {
        text = text.toLowerCase();
        final ArrayList<FilterQualityModels> filteredList = new ArrayList<>();
        for (FilterQualityModels model : models) {
            final String subcatid = model.getSubcatid().toLowerCase();
            if (subcatid.equals(text)) {
                filteredList.add(model);
            } else if (text.isEmpty()) {
                filteredList.add(model);
            }
        }
        return filteredList;
    }

    /**
     * Posts getsubcatall without an id and builds price-range models from the ranges array, adding
     * an open-ended entry at each end. Any status other than success shows the empty view and the
     * server's message.
     */
    private void getPriceRange() {


        showProgressBar(getActivity());

        priceRangeList = new ArrayList<>();

        final String url = getResources().getString(R.string.url);
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("action", "getsubcatall");

            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {

                    try {
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("ranges");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jb = jsonArray.getJSONObject(i);
                                // Range strings are expected as low-high; the ends are split on
                                // the dash below.
                                String range = jb.getString("range");
                                String rangeId = jb.getString("id");
                                String catid = jb.getString("catid");

                                StateModel model = new StateModel();
                                model.setRange(range);
                                model.setIds(rangeId);
                                // The range's catid is stored in the subcatid slot.
                                model.setSubcatid(catid);
                                priceRangeList.add(model);



                            }


                            // Add open-ended entries below the first and above the last range
                            if (priceRangeList != null) {
                                if (!priceRangeList.isEmpty()) {
                                    StateModel firstRange = priceRangeList.get(0);
                                    StateModel lastRange = priceRangeList.get(priceRangeList.size() - 1);

                                    // Example: first "100-500" and last "2000-5000" give "<100" at
                                    // the front and ">5000" at the end. The strings must have the
                                    // form low-high; a last range without a dash throws an
                                    // ArrayIndexOutOfBoundsException, which the JSONException
                                    // handler does not catch.
                                    String[] firstVal = firstRange.getRange().split("-");
                                    String lastVal = lastRange.getRange().split("-")[1];

                                    StateModel model1 = new StateModel();
                                    model1.setRange("<" + firstVal[0]);
                                    // The open-ended entries use their text as id, so Apply sends
                                    // "<100" or ">5000" as they are.
                                    model1.setIds("<" + firstVal[0]);
                                    model1.setSubcatid("<" + firstVal[0]);
                                    // Inserting at 0 shifts the others up; lastRange was read
                                    // before, so it is still the original last entry.
                                    priceRangeList.add(0, model1);

                                    StateModel model2 = new StateModel();
                                    model2.setRange(">" + lastVal);
                                    model2.setIds(">" + lastVal);
                                    model2.setSubcatid(">" + lastVal);
                                    // Adding at index size() appends after the last range.
                                    priceRangeList.add(priceRangeList.size(), model2);
                                }
                            }

                            if (priceRangeList != null) {
                                if (priceRangeList.size() != 0) {
                                    listIsFull();
                                    initPriceRange();
                                } else {
                                    listIsEmpty();
                                }
                            } else {
                                listIsEmpty();

                            }
                        } else {
                            listIsEmpty();
                            String message = jsonObject.getString("message");
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        listIsEmpty();
                        closeProgressbar();

                    }
                    closeProgressbar();
                }


            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    closeProgressbar();
                    listIsEmpty();

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000
                    , 1, 1.0f));
            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the price-range list; the click callback is empty, and ticks are read from
     * FilterProductRangeAdapter.stateModelArrayList.
     */
    private void initPriceRange() {


        // filterPriceList keeps every range whatever categoryid holds.
        productRangeAdapter = new FilterProductRangeAdapter(filterPriceList(priceRangeList, categoryid), getActivity(), new CustomItemClick() {
            @Override
            public void onItemClick(View view, String rangeid) {



            }
        });


        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(productRangeAdapter);
    }

    /**
     * Returns a shallow copy of all models; the text argument does not narrow the result.
     */
    private ArrayList<StateModel> filterPriceList(List<StateModel> models, String text) {
        text = text.toLowerCase();
        final ArrayList<StateModel> filteredList = new ArrayList<>();
        filteredList.addAll(models);
        return filteredList;
    }

    /**
     * Posts the wholesaler action with the retailer id from preferences and builds models from the
     * wholesalers array. The list is checked after either status, so a failure status shows the
     * empty view and a No data toast.
     */
    private void getWholesaler() {

        wholesalrerList = new ArrayList<>();
        showProgressBar(getActivity());
        final String url = getResources().getString(R.string.url);

        // Stored under the preference key id, with an empty default.
        String retailerId = Preferences.loadStringValue(getActivity(), "id", "");
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("action", "getwholesalerslist_retailerapp");
            jsObject.put("retailer", retailerId);

            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        String status = response.getString("status");
                        if (status.equals("success")) {
                            JSONArray jsonArray = response.getJSONArray("wholesalers");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jb = jsonArray.getJSONObject(i);
                                wholesalerid = jb.getString("id");
                                wholesalername = jb.getString("name");

                                StateModel model = new StateModel();
                                model.setWholesaler_id(wholesalerid);
                                model.setWholesaler_name(wholesalername);
                                wholesalrerList.add(model);
                            }
                        } else {
                            // The list is still empty here, so the check below shows the empty
                            // view again.
                            listIsEmpty();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "No data", Toast.LENGTH_LONG).show();
                            }
                        }

                        if (wholesalrerList != null) {
                            if (wholesalrerList.size() != 0) {
                                listIsFull();
                                wholesalerInitRv();
                            } else {
                                listIsEmpty();
                            }
                        } else {
                            listIsEmpty();

                        }

                    } catch (JSONException e) {
                        listIsEmpty();
                        closeProgressbar();
                    }
                    closeProgressbar();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    closeProgressbar();
                    listIsEmpty();

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();

                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000
                    , 1, 1.0f));
            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            closeProgressbar();
        }
        wholesalerInitRv();
    }

    /**
     * Shows the list and hides the no-data label; listIsEmpty does the reverse. The two views are
     * never both visible after either call.
     */
    private void listIsFull() {
        no_data.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void listIsEmpty() {
        no_data.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Binds the wholesaler list as single-choice: a tap stores the id for Apply, clears every tick
     * and ticks the matching entry.
     */
    private void wholesalerInitRv() {

        wholeSalerFilterAdapter = new WholeSalerFilterAdapter(wholesalrerList, getActivity(), new CustomItemClick() {
            @Override
            public void onItemClick(View view, String wholesalerid) {

                checkwholesalerid = wholesalerid;
                // A null id leaves both the ticks and the list as they were, but checkwholesalerid
                // is still set to null.
                if (checkwholesalerid != null) {
                    for (int i = 0; i < wholesalrerList.size(); i++) {
                        wholesalrerList.get(i).setSelected(false);
                    }
                    // getWholeSalepos falls back to 0, so an unknown id ticks the first
                    // wholesaler.
                    wholesalrerList.get(getWholeSalepos(checkwholesalerid)).setSelected(true);
                }

            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(wholeSalerFilterAdapter);

    }

    /**
     * Linear scan for the first wholesaler with the given id; returns 0 when none matches.
     */
    private int getWholeSalepos(String wholeSaleId) {
        int pos = 0;
        for (int i = 0; i < wholesalrerList.size(); i++) {
            if (wholesalrerList.get(i).getWholesaler_id().equals(wholeSaleId)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Posts the supplier action with the retailer id and builds models from the suppliers array.
     * The status leads to one of three outcomes: list shown, No data toast, or fail toast.
     */
    private void getSupplierList() {

        supplierList = new ArrayList<>();


        showProgressBar(getActivity());
        final String url = getResources().getString(R.string.url);
        String retailerId = Preferences.loadStringValue(getActivity(), "id", "");
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("action", "getsuplist_retailer_new");
            jsObject.put("retailer", retailerId);

            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        String status = response.getString("status");
                        if (status.equals("success")) {
                            JSONArray jsonArray = response.getJSONArray("suppliers");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jb = jsonArray.getJSONObject(i);
                                supplierid = jb.getString("id");
                                suppliername = jb.getString("name");

                                StateModel model = new StateModel();
                                model.setSupplier_id(supplierid);
                                model.setSupplier_name(suppliername);
                                supplierList.add(model);

                            }


                            if (supplierList != null) {
                                if (supplierList.size() != 0) {
                                    listIsFull();
                                    initSuppRv();
                                } else {
                                    listIsEmpty();
                                }
                            } else {
                                listIsEmpty();

                            }
                        } else if (status.equals("error")) {
                            // An error status and any other status both show the empty view, but
                            // with different toasts.
                            listIsEmpty();

                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "No data", Toast.LENGTH_LONG).show();
                            }
                        } else {

                            listIsEmpty();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "fail", Toast.LENGTH_LONG).show();
                            }

                        }
                    } catch (JSONException e) {
                        listIsEmpty();
                        closeProgressbar();
                    }
                    closeProgressbar();
                }


            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    closeProgressbar();
                    listIsEmpty();


                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-api-key", "YOUR_API_KEY");
                    return headers;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000
                    , 1, 1.0f));
            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the supplier list as multi-choice: a tap flips the tick of the matching supplier in
     * supplierList.
     */
    private void initSuppRv() {


        supplierAdapter = new SupplierFilterAdapter(supplierList, getActivity(), new CustomItemClick() {
            @Override
            public void onItemClick(View view, String suplierid) {

                if (suplierid != null) {
                    // getSuplistSelpos falls back to 0, so an unknown id flips the first
                    // supplier's tick.
                    StateModel supplier = supplierList.get(getSuplistSelpos(suplierid));
                    supplier.setSelected(!supplier.getSelected());
                }
            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(supplierAdapter);
    }

    /**
     * Linear scan for the first supplier with the given id; returns 0 when none matches.
     */
    private int getSuplistSelpos(String suplierid) {
        int pos = 0;
        for (int i = 0; i < supplierList.size(); i++) {
            if (supplierList.get(i).getSupplier_id().equals(suplierid)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Always ends with a new dialog in the field. A tracked dialog that is not showing is replaced
     * without a dismiss; otherwise any tracked dialog is dismissed first. Example: on the first
     * call the field is null, so the else branch runs and closeProgressbar does nothing.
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
     * Dismisses only the dialog the field holds; a dialog replaced without a dismiss is no longer
     * reachable here.
     */
    public void closeProgressbar() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }


    /**
     * Sets every entry of the list named by the checkbox's tag to the checked state and redraws
     * its adapter. The listener is attached only by headers that set the tag first.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        String selectedButtonName = buttonView.getTag().toString();
        // The tag is compared, ignoring case, with the same string resources that the headers
        // store in it.
        if (selectedButtonName.equalsIgnoreCase(getString(R.string.quality))) {

            if (FilterQualityAdapter.stateModelArrayLists != null) {
                for (int i = 0; i < FilterQualityAdapter.stateModelArrayLists.size(); i++) {
                    FilterQualityAdapter.stateModelArrayLists.get(i).setSelected(isChecked);
                }
                // Only the quality branch relies on the static list check alone before notifying
                // its adapter; the other two branches check their adapter for null.
                filterQualityAdapter.notifyDataSetChanged();
            }

        } else if (selectedButtonName.equalsIgnoreCase(getString(R.string.price_range))) {

            if (FilterProductRangeAdapter.stateModelArrayList != null) {
                for (int i = 0; i < FilterProductRangeAdapter.stateModelArrayList.size(); i++) {
                    FilterProductRangeAdapter.stateModelArrayList.get(i).setSelected(isChecked);
                }

            }
            if (productRangeAdapter != null) {
                productRangeAdapter.notifyDataSetChanged();
            }

        } else if (selectedButtonName.equalsIgnoreCase(getString(R.string.suppliers))) {

            if (SupplierFilterAdapter.stateModelArrayList != null) {
                for (int i = 0; i < SupplierFilterAdapter.stateModelArrayList.size(); i++) {
                    SupplierFilterAdapter.stateModelArrayList.get(i).setSelected(isChecked);
                }
            }
            if (supplierAdapter != null) {
                supplierAdapter.notifyDataSetChanged();
            }

        }
    }


}
