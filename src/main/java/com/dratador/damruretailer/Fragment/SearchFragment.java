/*
 * Fragment holding a supplier search form: a profile image plus category, subcategory, quality and
 * price range fields. Tapping the category or quality row opens a picker dialog under the tag
 * "search_fragment". The picker's callback fills the matching text field, saves the chosen id in
 * Preferences and, for category, shows or hides the price range row. validation_data copies the
 * four field texts into fields that the quality row checks before opening its picker. searchData
 * posts the saved ids and turns a "suppliers" array into SearchModel items for the RecyclerView
 * adapter.
 */
package com.dratador.damruretailer.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dratador.damruretailer.Adapters_Model_Class.Search.SearchAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.Search.SearchModel;
import com.dratador.damruretailer.Fragment.SearchFragmentsCatSubQuality.CatFragmentDailog;
import com.dratador.damruretailer.Fragment.SearchFragmentsCatSubQuality.QualityFragmentDialog;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.Preferences;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment {





    TextView cat_txt,subcategory_txt,quality_txt,price_range_txt;
    RelativeLayout relative_category,relative_subcategory,relative_quality,relative_price_range;
    RelativeLayout search_suppliers;
    RecyclerView recyclerview_search;
    private RecyclerView.Adapter searchAdapter;
    private RecyclerView.LayoutManager layoutManagersearch;
    private List<SearchModel> search_data_list;
    ImageView dp;
    /**
     * Cancelled by both searchData callbacks.
     */
    ProgressDialog progressDialog;
    /**
     * Values from the last category pick; category_rangescount decides whether the price range row
     * is shown.
     */
    String category_id,category_name,category_subcatcount,category_rangescount;
    /**
     * Copies of the four field texts, refreshed by validation_data just before they are checked.
     */
    String category,subcategory,quality,price_range;
    String subcategory_id,subcategory_name,subcategory_count;
    String quality_id,quality_name;
    String price_id,price_name;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        dp=(ImageView)view.findViewById(R.id.dp);
        // The image path comes from the stored "pf_image" value. The placeholder shows while
        // loading, when loading fails and when no path is stored.
        String pf_image=Preferences.loadStringValue(getActivity(),"pf_image","");
        Toast.makeText(getActivity(), pf_image, Toast.LENGTH_LONG).show();
        // An empty path is turned into null because Picasso rejects an empty string but treats
        // null as no image and shows the placeholder. fit() waits until the ImageView is measured
        // and then scales the image to it.
        Picasso.with(getActivity()).load(pf_image.isEmpty() ? null : pf_image).fit().centerInside().placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder).into(dp);




        //creating the category layout fragment
        cat_txt=(TextView)view.findViewById(R.id.textview_category);
        subcategory_txt=(TextView)view.findViewById(R.id.textview_subcategory);
        quality_txt=(TextView)view.findViewById(R.id.textview_quality);
        price_range_txt=(TextView)view.findViewById(R.id.textview_pricerange);
        relative_price_range=(RelativeLayout)view.findViewById(R.id.relative_pricerange);
       // Only the text is disabled; category picks are made through the row listener below.
       cat_txt.setEnabled(false);
        relative_category=(RelativeLayout)view.findViewById(R.id.relative_category);



        relative_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refreshes the text copies, though this listener does not read them.
                validation_data();


                FragmentManager fragmentManager = getFragmentManager();
                // Any dialog still attached under the shared tag is removed before a new one is
                // shown under the same tag, so one picker is left attached. The commit itself runs
                // asynchronously.
                Fragment prevFragment = fragmentManager.findFragmentByTag("search_fragment");
                if (prevFragment != null) {
                    fragmentManager.beginTransaction().remove(prevFragment).commit();
                }
                final CatFragmentDailog catFragmentDailog = new CatFragmentDailog();
                // The callback is set before show() so the picker has somewhere to report the
                // pick.
                catFragmentDailog.onItemsSelectedListner(new CatFragmentDailog.ItemSelected() {
                    @Override
                    public void onSelcetd(String id, String name, String category_subcatcount, String category_rangescount) {


                        category_id=id;
                        category_name=name;
                        // The callback's parameters have the same names as these two fields, so
                        // the fields are written through SearchFragment.this; id and name need no
                        // qualifier.
                        SearchFragment.this.category_subcatcount=category_subcatcount;
                        SearchFragment.this.category_rangescount=category_rangescount;

                        cat_txt.setText(category_name);

                        // Saved so that searchData can read the pick later from Preferences rather
                        // than from this fragment.
                        Preferences.saveStringValue(getActivity(),"category_id",category_id);
                        Preferences.saveStringValue(getActivity(),"category_rangescount",category_rangescount);


                        // matches() tests the whole string against the regex, so only exactly "0"
                        // hides the row; "00" or "" leave it visible.
                        if (category_rangescount.matches("0")){

                            relative_price_range.setVisibility(View.GONE);
                        }else {
                            relative_price_range.setVisibility(View.VISIBLE);
                        }


                    }
                });
                catFragmentDailog.show(fragmentManager, "search_fragment");

            }
        });

//creating the quality layout fragment
        relative_quality=(RelativeLayout)view.findViewById(R.id.relative_quality);

        relative_quality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                validation_data();

                // Checks run in order: an empty category text stops first, then an empty
                // subcategory text, and only when both hold text does the quality picker open.
                if (category.matches("")){
                    Toast.makeText(getActivity(), "First you select category", Toast.LENGTH_LONG).show();
                }
               else if (subcategory.matches("")){
                    Toast.makeText(getActivity(), "First you select subcategory", Toast.LENGTH_LONG).show();
                }
                else {
                    FragmentManager fragmentManager = getFragmentManager();
                    Fragment prevFragment = fragmentManager.findFragmentByTag("search_fragment");
                    if (prevFragment != null) {
                        fragmentManager.beginTransaction().remove(prevFragment).commit();
                    }
                    final QualityFragmentDialog qualityFragmentDialog = new QualityFragmentDialog();
                    qualityFragmentDialog.onItemsSelectedListner(new QualityFragmentDialog.ItemSelected() {
                        @Override
                        public void onSelcetd(String id, String name) {
                            quality_id=id;
                            quality_name=name;

                            quality_txt.setText(quality_name);

                            // Both the id and the name are saved; searchData reads only
                            // "quality_id".
                            Preferences.saveStringValue(getActivity(),"quality_id",quality_id);
                            Preferences.saveStringValue(getActivity(),"quality_name",quality_name);

                        }
                    });
                    qualityFragmentDialog.show(fragmentManager, "search_fragment");

                }

            }
        });

        return view;
    }


    /**
     * Only copies the current texts; the callers do the testing on these copies.
     */
    private void validation_data() {

        category=cat_txt.getText().toString();
        subcategory=subcategory_txt.getText().toString();
        quality=quality_txt.getText().toString();
         price_range=price_range_txt.getText().toString();

        }

    private void searchData() {

        String url=getResources().getString(R.string.url);
        // Creates a new RequestQueue on each call instead of using a shared one.
        final RequestQueue requestQueue= Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The dialog is cancelled before parsing, so it closes even when parsing fails.
                progressDialog.cancel();
                progressDialog.setCancelable(true);




                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String Status = jsonObject.getString("status");
                    // The status is trimmed and compared ignoring case, so " Success " passes as
                    // well.
                    if(Status.trim().equalsIgnoreCase("success")) {

                        // Every supplier must hold all six keys. A missing one throws a
                        // JSONException, which stops the loop, skips the adapter update below and
                        // keeps the items added before it.
                        JSONArray jsonArray=jsonObject.getJSONArray("suppliers");
                        for (int i=0; i<jsonArray.length(); i++){

                            JSONObject jsonGetSupplier = jsonArray.getJSONObject(i);

                            String id = jsonGetSupplier.getString("id");
                            String name = jsonGetSupplier.getString("name");
                            String perset = jsonGetSupplier.getString("perset");
                            String cost = jsonGetSupplier.getString("cost");
                            String rating = jsonGetSupplier.getString("rating");
                            String image = jsonGetSupplier.getString("image");

                            SearchModel searchModel=new SearchModel();
                            searchModel.setId(id);
                            searchModel.setName(name);
                            searchModel.setPerset(perset);
                            searchModel.setCost(cost);
                            searchModel.setRating(rating);
                            searchModel.setImage(image);

                            // Items are appended, so entries from earlier calls stay in the list.
                            search_data_list.add(searchModel);




                        }
                    } else {

                        Toast.makeText(getActivity(), "Details not Found", Toast.LENGTH_SHORT).show();
                    }

                    // Runs after both branches, so a "Details not Found" response still rebuilds
                    // the adapter around the current list.
                    searchAdapter=new SearchAdapter(search_data_list, getActivity());
                    recyclerview_search.setAdapter(searchAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                progressDialog.setCancelable(true);
                // The error's string form is shown after "error" with nothing in between.
                Toast.makeText(getActivity(), "error" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // All values are read at send time and default to "" when unset. The ids are the
                // ones written by the picker callbacks.
                String id = Preferences.loadStringValue(getActivity(), "id", "");
                String cat_id=Preferences.loadStringValue(getActivity(), "category_id", "");
                String sub_cat_id=Preferences.loadStringValue(getActivity(), "subcategory_id", "");
                String qua_id=Preferences.loadStringValue(getActivity(), "quality_id", "");
                String price_id=Preferences.loadStringValue(getActivity(), "price_id", "");




                // The body carries the action, the retailer id and the picked category,
                // subcategory and quality ids.
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "searchsupplierdesigns_retailer");
                params.put("retailer", id);
                params.put("categories", cat_id);
                params.put("subcategories", sub_cat_id);
                params.put("qualities", qua_id);

                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Sent as an "x-api-key" header on this request.
                headers.put("x-api-key", "YOUR_API_KEY");
                return headers;
            }
        };

        // 30000 ms per attempt; with a multiplier of 1, each retry adds the current timeout, so a
        // retry waits 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));

        requestQueue.add(stringRequest);

    }
}
