package com.dratador.damruretailer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dratador.damruretailer.Activity.SplashScreenActivity;
import com.dratador.damruretailer.Utility.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import stubserver.ApiServer;

/**
 * The start example: does the host's part and no more. Starts the stand-in API server, launches
 * SplashScreenActivity under Robolectric, lets the splash delay pass, opens the screen it asks for
 * and prints that screen. Not part of the normal test run:
 * ./build.sh -Dtest=StartApp            (login screen)
 * ./build.sh -Dtest=StartApp -Dlogincheck=1   (as a logged-in seed retailer: the main screen)
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(ApiServer.PORT);
        try {
            if ("1".equals(System.getProperty("logincheck"))) {
                Preferences.saveStringValue(RuntimeEnvironment.getApplication(), "logincheck", "1");
                Preferences.saveStringValue(RuntimeEnvironment.getApplication(), "id", "1");
            }
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            for (int i = 0; i < 150; i++) { // let the screen's requests come back
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                Thread.sleep(10);
            }
            System.out.println("Visible screen: " + screen.getClass().getName());
            print(screen.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.length() != 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
