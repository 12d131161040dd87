package com.dratador.damruretailer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.dratador.damruretailer.LoginActivitys.LoginActivity;
import com.dratador.damruretailer.MainActivity;
import com.dratador.damruretailer.R;
import com.dratador.damruretailer.Utility.Preferences;

public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Waits 1000 ms before choosing the next screen.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                /* Checking for already logged In status */
                String loginCheck = Preferences.loadStringValue(SplashScreenActivity.this, "logincheck", "");

                // Only the stored value "1" counts as logged in; a missing key reads as "" and
                // opens the login screen.
                if (loginCheck.equals("1")) {
                    Intent showHome = new Intent(SplashScreenActivity.this, MainActivity.class);
                    startActivity(showHome);
                } else {
                    Intent showLogin = new Intent(SplashScreenActivity.this, LoginActivity.class);
                    startActivity(showLogin);
                }
                // The splash leaves the back stack, so Back from the next screen does not return to it.
                finish();
            }
        }, 1000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
