/*
 * Pages through the images shared in one chat at full screen, opening at the image the caller
 * picked. onCreate reads the chat id and the selected image path from the intent. It then attaches
 * a Firebase value listener at the image node under that chat and the stored retailer id. Each
 * snapshot rebuilds listOfImages in place from the children's local paths. The first snapshot that
 * contains the selected path creates the pager adapter and jumps to that image, and later
 * snapshots notify the adapter. The reference and listener are kept in fields so onDestroy can
 * detach the listener.
 */
package com.dratador.damruretailer.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.model.request.ImageDetails;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.util.LinkedList;

public class DisplayImageActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private ImageView ivBackArrow;
    private DisplayImagePagerAdapter displayImagePagerAdapter;

    /**
     * Stays empty when the intent carries no chat id extra.
     */
    private String chatId = "";

    /**
     * Created once, then cleared and refilled in place. The adapter reads this same list directly,
     * so it always sees the current contents.
     */
    private LinkedList<String> listOfImages;

    /**
     * Local file path of the image to open first. It is matched against the listed paths with
     * equals, so it must be exactly the same string.
     */
    private String selectedImageUrl = "";

    private ImageView photoView;

    private DatabaseReference imagesReference;
    private ValueEventListener imagesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_display_image);

        getDataFromIntent();

        initializeUi();

        initializeListeners();

        getImagesFromDb();
    }

    /**
     * method to get data from intent
     */
    private void getDataFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // The extra keys are string resources, so the sender must use the same resource values
            // as keys.
            if (bundle.containsKey(getString(R.string.selected_image_url))) {
                selectedImageUrl = bundle.getString(getString(R.string.selected_image_url), "");
            }
            if (bundle.containsKey(getString(R.string.chat_id))) {
                chatId = bundle.getString(getString(R.string.chat_id), "");
            }
        }
    }

    /**
     * method to initialize ui
     */
    private void initializeUi() {
        viewPager = findViewById(R.id.viewPager);
        ivBackArrow = findViewById(R.id.ivBackArrow);
    }

    /**
     * method to initialize listeners
     */
    private void initializeListeners() {
        ivBackArrow.setOnClickListener(this);
    }

    /**
     * method to get images from db
     */
    private void getImagesFromDb() {
        listOfImages = new LinkedList<>();

        String retailerId = Preferences.loadStringValue(DisplayImageActivity.this, "id", "");

        /*Firebase Database Reference*/
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference fireDb = firebaseDatabase.getReference(getString(R.string.one_to_one_chat_image_reference));

        // addValueEventListener calls back on the first load and again on every later change under
        // this node, not just once.
        // The listener is removed in onDestroy.
        imagesReference = fireDb.child(chatId).child(retailerId);
        imagesListener = imagesReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A node that does not exist yields a null value; in that case the list and the
                // pager are left as they were.
                if (dataSnapshot.getValue() != null) {
                    listOfImages.clear();
                    for (DataSnapshot postSnapShot : dataSnapshot.getChildren()) {
                        // A child that cannot be mapped to ImageDetails comes back null and is
                        // skipped.
                        ImageDetails imageDetails = postSnapShot.getValue(ImageDetails.class);
                        if (imageDetails != null) {
                            String profilePicPath = imageDetails.getLocalPath();

                            // A null or empty path is still added, so page positions stay in line
                            // with the children; the adapter shows the no-image drawable for such
                            // a page.
                            listOfImages.add(profilePicPath);
                        }
                    }
                    // Example: paths [a, b, c] with b selected give index 1, so the pager opens on
                    // the second page; if b is absent, indexOf returns -1.
                    int selectedImageIndex = listOfImages.indexOf(selectedImageUrl);
                    if (displayImagePagerAdapter != null) {
                        // Later changes refresh the pages already shown.
                        displayImagePagerAdapter.notifyDataSetChanged();
                    } else if (selectedImageIndex != -1) {
                        // Reached only on the first snapshot that contains the selected path.
                        // Until then the pager has no adapter and shows nothing.
                        displayImagePagerAdapter = new DisplayImagePagerAdapter(DisplayImageActivity.this);
                        viewPager.setAdapter(displayImagePagerAdapter);
                        // Called after setAdapter, because the pager needs a page count before it
                        // can move to the index.
                        viewPager.setCurrentItem(selectedImageIndex);

                        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int i, float v, int i1) {
                            }

                            @Override
                            public void onPageSelected(int i) {
                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {
                            }
                        });
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both fields are assigned in onCreate through getImagesFromDb. Removing the listener
        // stops further snapshots from calling into this finished activity.
        imagesReference.removeEventListener(imagesListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBackArrow:
                onBackPressed();
                break;
        }
    }

    /*INNER CLASS TO IMPLEMENT PAGER ADAPTER*/
    private class DisplayImagePagerAdapter extends PagerAdapter {

        private final LayoutInflater inflater;
        private Context context;

        DisplayImagePagerAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Read live from the shared list, so the page count follows the latest snapshot.
            return listOfImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The cast requires the root view of pager_gallery_item to be a LinearLayout. A page
            // matches when it is the very view returned as its key.
            return view == ((LinearLayout) object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, final Object object) {
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // Inflated with attachToRoot false and then added by hand, so the page joins the
            // container exactly once.
            final View imageLayout = inflater.inflate(R.layout.pager_gallery_item, container, false);
            container.addView(imageLayout);
            viewPager.getCurrentItem();


            ImageView imageView = imageLayout.findViewById(R.id.image);

            // The position is in range because the pager asks only for positions below getCount.
            String imageUrl = listOfImages.get(position);

            if (imageUrl != null && !imageUrl.isEmpty()) {
                // The path is a file on this device; if it cannot be loaded, Glide shows the error
                // drawable instead.
                Glide.with(context)
                        .load(new File(imageUrl))
                        .error(R.drawable.ic_no_image_found)
                        .placeholder(R.drawable.ic_default_circle)
                        .dontAnimate()
                        .into(imageView);
            } else {
                Glide.with(context)
                        .load(R.drawable.ic_no_image_found)
                        .error(R.drawable.ic_no_image_found)
                        .placeholder(R.drawable.ic_default_circle)
                        .dontAnimate()
                        .into(imageView);
            }

            // The page view itself serves as the key object that isViewFromObject compares.
            return imageLayout;
        }

    }
}
