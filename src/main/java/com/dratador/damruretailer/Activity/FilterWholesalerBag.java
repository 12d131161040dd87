/*
 * Shows a filter screen with five selectable rows (category, subcategory, quality, price range,
 * wholesaler) and keeps one of them highlighted at a time. onCreate binds the rows and their
 * labels, marks category as selected by default, and then gives each row a click listener. Each
 * listener repaints all five rows. The clicked row gets the white background and its label gets
 * the primary color, while the other rows get the filter background and black labels. The
 * selection is held only in these view colors, and no field records which row is active.
 */
package com.dratador.damruretailer.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.R;

public class FilterWholesalerBag extends AppCompatActivity {

    RecyclerView recyclerview_filter;
    /**
     * The five selectable rows; wholesaler is bound to the view whose id is supplier, not to an id
     * matching its field name.
     */
    RelativeLayout category,subcategory,quality,price_range,wholesaler;
    /**
     * Labels paired with the rows above by the colors set together: c_txt with category, s_txt
     * with subcategory, q_txt with quality, p_txt with price_range, w_txt with wholesaler.
     */
    TextView c_txt,s_txt,q_txt,p_txt,w_txt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_wholesaler_bag);

        recyclerview_filter = findViewById(R.id.recyclerview_filter);
        category = findViewById(R.id.category);
        subcategory = findViewById(R.id.subcategory);
        quality = findViewById(R.id.quality);
        price_range = findViewById(R.id.price_range);
        wholesaler = findViewById(R.id.supplier);

        c_txt = findViewById(R.id.c_txt);
        s_txt = findViewById(R.id.s_txt);
        q_txt = findViewById(R.id.q_txt);
        p_txt = findViewById(R.id.p_txt);
        w_txt = findViewById(R.id.w_txt);

        // This initial state is the same as the result of the category click handler, so the
        // screen opens with category already selected.
        category.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        subcategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
        quality.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
        price_range.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
        wholesaler.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));

        // The selected label takes colorPrimary and every other label takes black; the rows use
        // white and filter the same way.
        c_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        s_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        q_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        p_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        w_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));

        // Each handler sets all ten colors instead of only the clicked row, because the previous
        // selection is not stored anywhere and must be cleared whichever row it was.
        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                category.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                subcategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                quality.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                price_range.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                wholesaler.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));

                c_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                s_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                q_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                p_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                w_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            }
        });

        // Same pattern with subcategory as the selected row. Adding a sixth row means updating
        // every handler and the initial state, or two rows could end up looking selected.
        subcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                category.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                subcategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                quality.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                price_range.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                wholesaler.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));

                c_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                s_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                q_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                p_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                w_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            }
        });

        // Selects quality; its label q_txt becomes the primary color.
        quality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                category.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                subcategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                quality.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                price_range.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                wholesaler.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));

                c_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                s_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                q_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                p_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                w_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            }
        });

        // Selects price_range; its label p_txt becomes the primary color.
        price_range.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                category.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                subcategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                quality.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                price_range.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                wholesaler.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));

                c_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                s_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                q_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                p_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                w_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            }
        });

        // Selects the wholesaler row (view id supplier); its label w_txt becomes the primary
        // color.
        wholesaler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                category.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                subcategory.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                quality.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                price_range.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.filter));
                wholesaler.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

                c_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                s_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                q_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                p_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                w_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            }
        });

    }

    /**
     * Defers entirely to the default back behavior, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
