/*
 * Shows an error screen with three tappable views: a back arrow, a phone number that opens the
 * dialer, and a WhatsApp number that opens a web link. Taps on all three go to one onClick that
 * switches on the view id. Dialing is gated by a call-permission check. If the permission is
 * missing it is requested, and onRequestPermissionsResult dials once it is granted.
 */
package com.dratador.damruretailer.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.Permissions;

public class LocationErrorActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBackArrow;
    private TextView tvMobileNumber, tvWhatsAppNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_location_error);
        // Views must be bound before listeners are attached, or initializeListeners would
        // dereference null fields.
        initializeUi();
        initializeListeners();
    }

    private void initializeUi() {
        ivBackArrow = findViewById(R.id.ivBackArrow);
        tvMobileNumber = findViewById(R.id.tvMobileNumber);
        tvWhatsAppNumber = findViewById(R.id.tvWhatsAppNumber);
    }

    private void initializeListeners() {
        ivBackArrow.setOnClickListener(this);
        tvMobileNumber.setOnClickListener(this);
        tvWhatsAppNumber.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackArrow:
                onBackPressed();
                break;

            case R.id.tvMobileNumber:
                makeCall();
                break;

            case R.id.tvWhatsAppNumber:
                // ACTION_VIEW with an https link lets the system choose which installed app
                // handles the link.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=+915550100200"));
                startActivity(browserIntent);
                break;

            default:
                break;

        }
    }

    private void makeCall() {
        if (Permissions.checkPermissionForAccessCall(LocationErrorActivity.this)) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:+915550100200"));
            startActivity(intent);
        } else {
            Permissions.requestPermissionForAccessCall(LocationErrorActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 4 is the request code used for the call permission
        if (requestCode == Permissions.REQUEST_CODE_CALL) {
            // An empty result array means the request was interrupted, and it is handled the same
            // way as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                makeCall();
            } else {
                // A denial only says so; asking again here would repeat the request endlessly.
                Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
            }
            return;
        }

    }
}
