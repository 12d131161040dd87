/*
 * Opens the bag filter screen and copies the bagsub, bagqualit and bagrange extras into fields;
 * nothing else in the class reads them.
 */
package com.dratador.damruretailer.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dratador.damruretailer.R;

public class WholesalerBagApplyFilterActivity extends AppCompatActivity {
    String bagsubcatid, bagqualityId,bagrange, bagsupplierId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wholesaler_bag_apply_filter);

        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, and the fields then stay null.
        if (extras != null) {
            bagsubcatid = extras.getString("bagsub");

            bagqualityId = extras.getString("bagqualit");

            bagrange = extras.getString("bagrange");
        }
    }
}
