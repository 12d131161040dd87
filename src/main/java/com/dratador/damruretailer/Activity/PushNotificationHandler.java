/*
 * Routes a tapped push notification to the matching screen and then closes itself. onCreate first
 * copies string extras from the launching intent into fields. prepareDetails then picks a
 * destination by comparing the title, ignoring case, against three known values, and falls back to
 * the main screen for anything else. Every branch starts one activity and calls finish, so this
 * screen does not stay on the back stack.
 */
package com.dratador.damruretailer.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dratador.damruretailer.MainActivity;
import com.dratador.damruretailer.More.MyOrders;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.Preferences;

public class PushNotificationHandler extends AppCompatActivity {

    /**
     * Each field starts as an empty string and keeps it when the matching extra is absent, so the
     * title comparisons below never see null.
     */
    private String id="", type="", title = "", message="",designId = "",customer="";

    @Override
    protected void onCreate(Bundle savedInstancedState) {
        super.onCreate(savedInstancedState);
        setContentView(R.layout.layout_push_notification_handler);
        getDataFromIntent();
        prepareDetails();
    }

    private void getDataFromIntent() {
        Bundle bundle = getIntent().getExtras();

        // With no extras at all every field stays empty, which sends the user down the main-screen
        // fallback.
        if(bundle !=null) {
            if(bundle.containsKey("title")) {
                title = bundle.getString("title","");
            }
            if(bundle.containsKey("id")) {
                id = bundle.getString("id","");
            }
            if(bundle.containsKey("type")) {
                type = bundle.getString("type","");
            }
            if(bundle.containsKey("message")) {
                message = bundle.getString("message","");
            }
            if(bundle.containsKey("designId")) {
                designId = bundle.getString("designId","");
            }
            if(bundle.containsKey("customer")) {
                customer = bundle.getString("customer","");
            }
        }
    }

    private void prepareDetails() {
        // The stored user id goes to the orders screen as the Userid extra, and is an empty string
        // when nothing was saved under id.
        String userId = Preferences.loadStringValue(this,"id","");
        if(title.equalsIgnoreCase("New Order")) {
            Intent intent = new Intent(PushNotificationHandler.this, MyOrders.class);
            intent.putExtra("Userid", userId);
            startActivity(intent);
            finish();
        }
        else if(title.equalsIgnoreCase("Cancelled Details")) {
            Intent intent = new Intent(PushNotificationHandler.this, MyOrders.class);
            intent.putExtra("Userid", userId);
            startActivity(intent);
            finish();
        }
        else if(title.equalsIgnoreCase("New Design")) {
            goToDesignView();
        }
        else {
            Intent intent = new Intent(PushNotificationHandler.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    private void goToDesignView() {
        // The design view receives the design id, position -1, the customer value under the
        // supplier-id key and notifications as its coming_from marker.
        Intent intent = new Intent(PushNotificationHandler.this, DesignViewItem.class);
        Bundle args = new Bundle();
        args.putString("id", designId);
        args.putInt("cur_pos", -1);
        args.putString(getString(R.string.supplier_id),customer);
        args.putString(getString(R.string.coming_from),getString(R.string.notifications));
        intent.putExtras(args);
        startActivity(intent);
        finish();
    }
}
