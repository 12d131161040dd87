/*
 * Drives the app's first screens under Robolectric through helpers inherited from AppTestBase. The
 * splash screen picks its next screen from the stored logincheck preference. A good login stores
 * the retailer's id, name and image and opens MainActivity. A refused login shows a toast and
 * starts nothing.
 */
package com.dratador.damruretailer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dratador.damruretailer.Activity.SplashScreenActivity;
import com.dratador.damruretailer.LoginActivitys.LoginActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch and log in. */
public class StartAndLoginTest extends AppTestBase {

    private Intent afterSplash() {
        Activity splash = start(SplashScreenActivity.class);
        // Moves the main looper's clock 1001 ms ahead, so these tests expect the splash to start
        // its next screen within that much simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launchOpensLoginUntilLoggedInThenMain() {
        // An empty logincheck gives LoginActivity and "1" gives MainActivity, so both outcomes are
        // checked in one test.
        pref("logincheck", "");
        assertEquals(LoginActivity.class.getName(), afterSplash().getComponent().getClassName());
        pref("logincheck", "1");
        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void splashLeavesTheBackStackOnceItOpensTheNextScreen() {
        Activity splash = start(SplashScreenActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginSavesTheRetailerAndOpensMain() {
        // Clears any stored id first, so the assert on "1" can only pass if this login wrote it.
        pref("id", "");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etMobile, "9000000001");
        type(login, R.id.etPassword, "secret");
        click(login, R.id.tvLogin);
        // The next screen and the preferences are only checked once the activity is finishing.
        waitFor(login::isFinishing);
        nextStarted(login, MainActivity.class);
        assertEquals("1", pref("id"));
        assertEquals("Ravi Textiles", pref("User_name"));
        assertTrue(!pref("pf_image").isEmpty());
    }

    @Test
    public void loginRefusesWrongPasswordAndEmptyFields() {
        pref("id", "");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etMobile, "9000000001");
        click(login, R.id.tvLogin);
        assertEquals(login.getString(R.string.please_enter_password), toast());
        type(login, R.id.etPassword, "wrong");
        click(login, R.id.tvLogin);
        // The wrong-password toast follows a request, so the test waits until the toast text is no
        // longer the empty-password message.
        waitFor(() -> !login.getString(R.string.please_enter_password).equals(toast()));
        assertEquals("Invalid phone or password", toast());
        // The id stays as cleared above and no activity was started, so a refused login leaves the
        // user on LoginActivity.
        assertEquals("", pref("id"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
