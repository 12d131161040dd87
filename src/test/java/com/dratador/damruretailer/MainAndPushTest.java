/*
 * Robolectric tests of `MainActivity`'s bottom tabs and Back handling, of shared wholesaler links
 * opened with `ACTION_VIEW`, of device-token registration, and of push notifications. Push tests
 * feed intents straight into `MyFirebaseMessagingService` through a service controller and read
 * the posted `Notification` from the shadow `NotificationManager`. They then take the intent saved
 * in its `PendingIntent` and start `PushNotificationHandler` with it to see where it routes. Back
 * handling depends on a static timestamp of the last press inside `MainActivity`, so tests set
 * that field by reflection before each press instead of waiting on the clock.
 */
package com.dratador.damruretailer;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dratador.damruretailer.Activity.DesignViewItem;
import com.dratador.damruretailer.Activity.PushNotificationHandler;
import com.dratador.damruretailer.Fragment.ChatFragment;
import com.dratador.damruretailer.Fragment.FilterFragment;
import com.dratador.damruretailer.Fragment.HomeFragment;
import com.dratador.damruretailer.Fragment.MoreFragment;
import com.dratador.damruretailer.Fragment.TrendingFragment;
import com.dratador.damruretailer.More.MyOrders;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.fcm.MyFirebaseMessagingService;
import com.dratador.damruretailer.fcm.NotificationID;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tabs, shared wholesaler link, device token, push notification. */
public class MainAndPushTest extends AppTestBase {

    /**
     * Only this "shareios.php" form is acted on, with the wholesaler id appended; a "share.php"
     * link is ignored.
     */
    private static final String SHARE = "https://retailer.example/wholesaler/shareios.php?id=";
    /**
     * `TABS` and `LABELS` are parallel arrays: tapping `TABS[i]` should whiten `LABELS[i]` and
     * turn every other label `outcolor`.
     */
    private static final int[] TABS = {R.id.home_b, R.id.search_b, R.id.Trending_b, R.id.chats_b, R.id.more_b};
    private static final int[] LABELS = {R.id.textview_home, R.id.textview_account, R.id.textview_history,
            R.id.textview_notification, R.id.textview_feedback};

    private static Fragment shown(MainActivity main) {
        // Idling the main looper lets pending fragment transactions commit before the container is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_switchs);
    }

    /** Asserts the fragment in the container and that only label `tab` is white. */
    private static void assertTab(MainActivity main, Class<?> fragment, int tab) {
        assertEquals(fragment, shown(main).getClass());
        for (int i = 0; i < LABELS.length; i++) {
            int colour = ContextCompat.getColor(main, i == tab ? R.color.white : R.color.outcolor);
            // The message names the label index, so a failure shows which tab kept the wrong
            // colour.
            assertEquals("label " + i, colour, ((TextView) main.findViewById(LABELS[i])).getCurrentTextColor());
        }
    }

    /** MainActivity keeps the last Back time in a static field on the real clock: set it ms ago. */
    private static void lastBackAgo(long ms) {
        try {
            // The field name must match the one in `MainActivity`. A 6000 ms offset puts the last
            // press outside the 5 s window, and 4000 ms puts it inside.
            java.lang.reflect.Field f = MainActivity.class.getDeclaredField("back_pressed");
            f.setAccessible(true);
            f.setLong(null, System.currentTimeMillis() - ms);
        } catch (ReflectiveOperationException e) {
            // Reflection's checked exceptions are rethrown as `AssertionError` so the helper can
            // be called without a throws clause.
            throw new AssertionError(e);
        }
    }

    private static AlertDialog dialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog and skips ones no longer showing, so a dismissed earlier
        // dialog is never returned. It returns null when none is up, which the link tests use to
        // show a link was ignored.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
        }
        return null;
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static MainActivity openLink(String url) {
        return start(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Delivers a start intent to the messaging service as Firebase would. */
    private static void deliver(Intent intent) {
        // `create()` must run before `startCommand` so the service is in its created state when
        // the intent arrives.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private static Intent push(String title, String... kv) {
        Intent in = new Intent().putExtra("title", title);
        // `kv` is read as key, value pairs; an odd count throws `ArrayIndexOutOfBoundsException`
        // at the last key.
        for (int i = 0; i < kv.length; i += 2) in.putExtra(kv[i], kv[i + 1]);
        return in;
    }

    private static ShadowNotificationManager notifications() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The intent the notification's tap opens. */
    private static Intent tap(Notification n) {
        // `getSavedIntent` returns the intent wrapped in the `PendingIntent` without sending it.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** Opens PushNotificationHandler as the tap does; returns what it started. */
    private static Intent route(Intent tapped, Class<?> expected) {
        PushNotificationHandler handler = start(PushNotificationHandler.class, tapped);
        // The handler must finish itself right after forwarding, and `nextStarted` then checks the
        // class it forwarded to.
        assertTrue(handler.isFinishing());
        return nextStarted(handler, expected);
    }

    // Tabs
    @Test
    public void tabsSwapFragmentsAndRecolourTheBarBackReturnsHome() {
        MainActivity main = start(MainActivity.class);
        assertTab(main, HomeFragment.class, 0);
        Class<?>[] fragments = {HomeFragment.class, FilterFragment.class, TrendingFragment.class,
                ChatFragment.class, MoreFragment.class};
        // Walking from the last tab to the first makes every click a real change of tab, ending on
        // Home.
        for (int i = TABS.length - 1; i >= 0; i--) {
            click(main, TABS[i]);
            assertTab(main, fragments[i], i);
        }
        click(main, R.id.Trending_b);
        lastBackAgo(6000);
        // With the last press 6 s old, Back from Trending returns to Home and does not finish.
        main.onBackPressed();
        assertTab(main, HomeFragment.class, 0);
        assertFalse(main.isFinishing());
    }

    // Tab rules: the exit dialog, its NO and YES, and the 5 s window
    @Test
    public void exitDialogNoStaysHomeSecondBackWithinFiveSecondsLeaves() {
        MainActivity main = start(MainActivity.class);
        lastBackAgo(6000);
        click(main, R.id.more_b);
        // From More, the same Back shows the exit dialog instead.
        main.onBackPressed();
        AlertDialog exit = dialog();
        assertNotNull("exit dialog", exit);
        assertEquals("Are you sure you want to Exit the App?", message(exit));
        Fragment before = shown(main);
        assertTrue(exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
        Fragment after = shown(main);
        assertTrue(after instanceof HomeFragment);
        // NO installs a new `HomeFragment` instance rather than keeping the one shown before.
        assertNotSame(before, after);
        assertFalse(main.isFinishing());
        // A press more than 5 s later asks again; YES goes to the launcher's home.
        lastBackAgo(6000);
        // Back pressed again more than 5 s later shows the dialog again rather than finishing, and
        // only YES finishes and starts the launcher's home.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertTrue(dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        MainActivity again = start(MainActivity.class);
        lastBackAgo(6000);
        again.onBackPressed();
        // When the stored press is only 4 s old, Back finishes the activity directly, with no
        // dialog.
        lastBackAgo(4000);
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    // Shared wholesaler link
    @Test
    public void sharedLinkLinksTheWholesalerAfterYes() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(SHARE + "4"));
        // Resolving the share URL confirms the manifest routes it to `MainActivity`.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);

        MainActivity main = openLink(SHARE + "4");
        AlertDialog confirm = dialog();
        assertEquals("Do you want to link this wholesaler to your account?", message(confirm));
        assertTrue(confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        // The toast carries the wholesaler name from the server's reply and is awaited because
        // linking is asynchronous.
        waitFor(() -> "Linked with Laxmi Distributors".equals(toast()));
        assertTrue(store.retailer(RETAILER).linkedWholesalerIds.contains("4"));
        // After linking, `MainActivity` starts itself again.
        nextStarted(main, MainActivity.class);
    }

    // Shared link rules: other links and an empty id are ignored, NO sends nothing, junk after the id,
    // and the server's refusal of an unknown wholesaler
    @Test
    public void linkRulesOtherFormsIgnoredNoSendsNothingServerRepliesShown() {
        openLink("https://retailer.example/wholesaler/share.php?id=4");
        assertNull(dialog());
        openLink(SHARE);
        assertNull(dialog());

        openLink(SHARE + "4");
        // NO sends no request; `settle` runs any pending work before checking that id 4 is still
        // unlinked.
        assertTrue(dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
        settle();
        assertFalse(store.retailer(RETAILER).linkedWholesalerIds.contains("4"));

        // Text after the id, here "&x=1", does not stop the link from resolving to id 4.
        openLink(SHARE + "4&x=1");
        assertTrue(dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        waitFor(() -> "Linked with Laxmi Distributors".equals(toast()));
        assertTrue(store.retailer(RETAILER).linkedWholesalerIds.contains("4"));

        // Ids "2" and "99" reach the server, and its refusals come back as toasts.
        openLink(SHARE + "2");
        assertTrue(dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        waitFor(() -> "Already linked".equals(toast()));

        openLink(SHARE + "99");
        assertTrue(dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        waitFor(() -> "Wholesaler not found".equals(toast()));
        // The refused ids add nothing, leaving the retailer with three linked wholesalers.
        assertEquals(3, store.retailer(RETAILER).linkedWholesalerIds.size());
    }

    // Device token
    @Test
    public void newTokenIsSavedAndSentWhenMainStarts() {
        // A new token is saved to preferences as soon as the service gets it. Starting
        // `MainActivity` sends it, and `deviceTokenUpdated` turns true once the server accepts,
        // with type "android".
        deliver(new Intent().putExtra(FirebaseMessagingService.EXTRA_TOKEN, "tok-1"));
        assertEquals("tok-1", pref("deviceToken"));
        MainActivity main = start(MainActivity.class);
        waitFor(() -> Preferences.loadBooleanValue(main, "deviceTokenUpdated", false));
        assertEquals("tok-1", store.retailer(RETAILER).device.token);
        assertEquals("android", store.retailer(RETAILER).device.type);
    }

    // Device token rules: no token sends nothing; the server's refusal leaves the flag unset
    @Test
    public void noTokenSendsNothingAndRefusedTokenLeavesFlagUnset() {
        MainActivity main = start(MainActivity.class);
        settle();
        // With no stored token, nothing is sent and the flag stays false.
        assertEquals("", store.retailer(RETAILER).device.token);
        assertFalse(Preferences.loadBooleanValue(main, "deviceTokenUpdated", false));

        pref("deviceToken", "tok-2");
        // Retailer "77" is unknown to the server, so the token is refused, the flag stays unset
        // and the default retailer's token is untouched.
        login("77");
        MainActivity stranger = start(MainActivity.class);
        settle();
        assertFalse(Preferences.loadBooleanValue(stranger, "deviceTokenUpdated", false));
        assertEquals("", store.retailer(RETAILER).device.token);
    }

    // Push notification
    @Test
    public void pushPostsNotificationWhoseTapOpensMyOrders() {
        // The test expects the service to post under the next value of the `NotificationID`
        // counter, one above its current value.
        int id = NotificationID.getID() + 1;
        deliver(push("New Order", "message", "Order 9001 placed", "id", "9001"));
        Notification n = notifications().getNotification(id);
        assertNotNull("notification " + id, n);
        assertEquals("New Order", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Order 9001 placed", n.extras.getString(Notification.EXTRA_TEXT));
        Intent tapped = tap(n);
        assertEquals(PushNotificationHandler.class.getName(), tapped.getComponent().getClassName());
        assertEquals("9001", tapped.getStringExtra("id"));
        // `PushNotificationHandler` sends a "New Order" tap to `MyOrders` with the logged-in
        // retailer as Userid.
        assertEquals(RETAILER, route(tapped, MyOrders.class).getStringExtra("Userid"));
    }

    // Push rules: each push keeps its own id and extras; routes by title, case-insensitively
    @Test
    public void eachPushKeepsItsExtrasAndTitleRoutes() {
        deliver(push("new design", "designId", "105", "customer", "7"));
        deliver(push("Payment received"));
        deliver(push("Cancelled Details"));
        java.util.List<Notification> all = notifications().getAllNotifications();
        // Three notifications for three pushes show that each took its own id, since a repeated id
        // would replace the earlier notification.
        assertEquals(3, all.size());

        Intent design = null, other = null, cancelled = null;
        // Notifications are matched by their title extra, so the order `getAllNotifications`
        // returns them in does not matter.
        for (Notification n : all) {
            String title = tap(n).getStringExtra("title");
            if ("new design".equals(title)) design = tap(n);
            if ("Payment received".equals(title)) other = tap(n);
            if ("Cancelled Details".equals(title)) cancelled = tap(n);
        }
        Intent view = route(design, DesignViewItem.class);
        // A design push's "designId" arrives as "id" and its "customer" as "supplier_id", with
        // coming_from set to "notifications".
        assertEquals("105", view.getStringExtra("id"));
        assertEquals("7", view.getStringExtra("supplier_id"));
        assertEquals("notifications", view.getStringExtra("coming_from"));
        Intent main = route(other, MainActivity.class);
        // A title with no route opens `MainActivity` with `FLAG_ACTIVITY_CLEAR_TASK`.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        route(cancelled, MyOrders.class);
    }
}
