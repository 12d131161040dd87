/*
 * Displays the my_order_filter_list_activity layout; onCreate inflates it and does no other work.
 */
package com.dratador.damruretailer.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dratador.damruretailer.R;

public class MyOrderFilterList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_filter_list_activity);
    }
}
