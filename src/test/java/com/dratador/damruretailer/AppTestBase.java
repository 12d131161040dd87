package com.dratador.damruretailer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Utility.Preferences;
import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up for the app tests: the stand-in API server on the app's port (fresh seed each
 * test), an empty Firebase stand-in, the seed retailer logged in, and waits on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Seed retailer 1 (default wholesaler 2, linked 2 and 3). */
    protected static final String RETAILER = "1";

    protected ApiServer server;
    protected Store store;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(ApiServer.PORT);
        store = server.store();
        FirebaseDatabase.reset();
        login(RETAILER);
    }

    /** Replies still on their way are delivered inside this test, not into the next one. */
    @After
    public void stopServer() {
        settle();
        server.stop();
        settle();
    }

    /** Stops the stand-in and answers every request on its port with body (e.g. an error page). */
    protected HttpServer serve(String body) throws Exception {
        server.stop();
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), ApiServer.PORT), 0);
        page.createContext("/", ex -> {
            byte[] bytes = body.getBytes("UTF-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        page.start();
        return page;
    }

    /** Ends what serve answers and starts a fresh stand-in. */
    protected void restore(HttpServer page) throws Exception {
        page.stop(0);
        server = ApiServer.start(ApiServer.PORT);
    }

    /** What a successful login leaves in the preferences. */
    protected void login(String retailerId) {
        Preferences.saveStringValue(RuntimeEnvironment.getApplication(), "id", retailerId);
        Preferences.saveStringValue(RuntimeEnvironment.getApplication(), "logincheck", "1");
    }

    protected static void pref(String key, String value) {
        Preferences.saveStringValue(RuntimeEnvironment.getApplication(), key, value);
    }

    protected static String pref(String key) {
        return Preferences.loadStringValue(RuntimeEnvironment.getApplication(), key, "");
    }

    /** Runs the main looper (and the fake clock) until done holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting", done.getAsBoolean());
    }

    /** Lets pending requests finish when nothing visible marks their end. */
    protected static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent the activity started last (consumed), asserting its target. */
    protected static Intent nextStarted(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from.getClass().getSimpleName(), intent != null);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity that from asked for last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return start(expected, nextStarted(from, expected));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    protected static int rows(Activity a, int recyclerId) {
        RecyclerView rv = a.findViewById(recyclerId);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Lays out a RecyclerView so its rows exist, and returns row i's view. */
    protected static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
        assertTrue("no row " + i, holder != null);
        return holder.itemView;
    }

    /** All visible texts under a view, joined by '|', to assert what a user sees. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
