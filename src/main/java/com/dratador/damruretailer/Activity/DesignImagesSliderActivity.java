/*
 * Shows a full-screen, swipeable set of zoomable images with a row of dot indicators. The image
 * ids come from the list held by the AppController instance, not from the intent. Each page builds
 * its URL from the prefix string resource, the id and the suffix string resource, and Glide loads
 * it into a PhotoView. One dot per image is tagged with its index, and the page change listener
 * selects the dot whose tag matches the current page. If the list is null, no adapter or dots are
 * set up.
 */
package com.dratador.damruretailer.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.application.AppController;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class DesignImagesSliderActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared with the rest of the app through AppController and read once when the activity is
     * created.
     */
    private List<String> listOfBannerImages;

    // UI component
    private LinearLayout llDots;
    private ViewPager viewPager;
    private ImageView ivBackArrow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // on below line we are making our activity full screen.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Comes after requestWindowFeature because Android rejects window feature requests once
        // content has been set.
        setContentView(R.layout.layout_image_slider);
        getDataFromIntent();
        initializeUi();
        initializeListeners();
        // Runs last because it needs both the found views and the image list.
        viewPagerInitialization();
    }

    private void getDataFromIntent() {
        listOfBannerImages = AppController.getInstance().getListOfBannerImages();
    }

    private void initializeUi() {
        // find ui
        llDots = (LinearLayout) findViewById(R.id.llDots);
        viewPager = (ViewPager) findViewById(R.id.pager);
        ivBackArrow = (ImageView) findViewById(R.id.ivBackArrow);
    }

    private void initializeListeners() {
        ivBackArrow.setOnClickListener(this);
    }

    private void viewPagerInitialization() {
        if(listOfBannerImages != null) {
            final SelectedProductImagesAdapter selectedProductImagesAdapter = new SelectedProductImagesAdapter(this);
            viewPager.setAdapter(selectedProductImagesAdapter);
            // Adds one dot per image, tagged with its index as an Integer; for three images the
            // tags are 0, 1 and 2, and dot 0 starts selected.
            for (int index = 0; index < selectedProductImagesAdapter.getCount(); index++) {
                // Create the image button to represent the slide
                ImageButton imageButton = new ImageButton(this);
                imageButton.setTag(index);

                // Set the image button image to the selector
                imageButton.setImageResource(R.drawable.dot_selector);

                // remove the default button background
                imageButton.setBackgroundResource(0);

                // set the padding
                imageButton.setPadding(0, 0, 5, 0);

                // set the size of the indicators
                imageButton.setLayoutParams(new LinearLayout.LayoutParams(60, 60));

                // if it is the first dot, initialize the state to selected
                if (index == 0) {
                    imageButton.setSelected(true);
                }
                llDots.addView(imageButton);
            }

            // adding on page selected listener for button indicators
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Deselect all the other indicators
                    for (int index = 0; index < selectedProductImagesAdapter.getCount(); index++) {
                        // Clears every dot except the new page's, then selects that one; moving to
                        // page 2 of three clears 0 and 1 and selects 2. findViewWithTag matches
                        // the boxed position by equals, and the ImageView cast holds because
                        // ImageButton extends ImageView.
                        if (index != position)
                            ((ImageView) llDots.findViewWithTag(index)).setSelected(false);
                    }
                    ((ImageView) llDots.findViewWithTag(position)).setSelected(true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.ivBackArrow:
                onBackPressed();
                break;
        }
    }

    // inner view pager adapter showing the banner images
    private class SelectedProductImagesAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater inflater;
        private TextView tvCount;
        private int position;

        /**
         * Keeps the context for string resources and Glide, plus an inflater for the page layout.
         */
        SelectedProductImagesAdapter(Context context) {
            // intialize the context
            this.context = context;

            // create our inflater class layoutInflater
            inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Reads the outer list directly; the adapter is only created when that list is not null.
         */
        @Override
        public int getCount() {
            // return the number of banner images
            return listOfBannerImages.size();
        }

        /**
         * instantiateItem returns the page's root view, so the object is compared with the view
         * itself; the cast needs that root to be a RelativeLayout.
         */
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // return object == relativelayout
            return view == ((RelativeLayout)object);
        }

        /**
         * Builds one page: the URL joins the prefix resource, the id and the suffix resource with
         * no separator, so an id of abc sits directly between the two resource strings.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // inflate the pager_items_full_image_view layout file using layoutInflater
            View itemView = inflater.inflate(R.layout.pager_items_full_image_view, container, false);

            PhotoView photoView = itemView.findViewById(R.id.ivImage);

            // load the image using glide
            String imagePath = context.getString(R.string.firebase_image_path_prefix) + listOfBannerImages.get(position) + context.getString(R.string.firebase_image_path_sufix);
            // Caches both the original download and the transformed image on disk, and asks Glide
            // to load this page ahead of lower-priority requests.
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
            // A failed load shows image_placeholder instead.
            Glide.with(context).load(imagePath).error(R.drawable.image_placeholder).apply(requestOptions).into(photoView);

            // The view was inflated without attaching, so it is added here; a PagerAdapter page
            // must be placed in the container by instantiateItem.
            container.addView(itemView);

            // return the inflated page
            return itemView;
        }

        /**
         * Removes every backslash and leaves forward slashes alone; an input of a\b becomes ab.
         */
        private String replaceMultipleSlashes(String input){
            return input.replace("\\", "");
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page leaving the pager's range is taken out of the container, freeing its image.
            container.removeView((View) object);
        }
    }
}
