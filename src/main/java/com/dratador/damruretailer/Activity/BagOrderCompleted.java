package com.dratador.damruretailer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.Preferences;

/**
 * Confirmation after a bag order. A bag order is a shop order of the bag's wholesaler, so this is
 * OrderCompleted showing CartBag's "total_amount", the bag wholesaler's name and the "My shop
 * orders" button. CartBag hands on no order id, so a row left without a value is hidden.
 */
public class BagOrderCompleted extends OrderCompleted {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // OrderCompleted reads these from the intent in its onCreate.
        Intent intent = getIntent();
        intent.putExtra(getString(R.string.coming_from), getString(R.string.my_shop_orders));
        intent.putExtra(getString(R.string.selected_wholesaler_name), Preferences.loadStringValue(this, "name", ""));
        super.onCreate(savedInstanceState);
        for (int id : new int[]{R.id.tvOrderId, R.id.tvOrderPlacedOn, R.id.tvWholesalerName}) {
            TextView value = findViewById(id);
            if (value.getText().length() == 0) {
                ((View) value.getParent()).setVisibility(View.GONE);
            }
        }
    }
}
