/*
 * Drives the retailer's supplier and wholesaler screens end to end against the local API server,
 * and checks both the views and the store behind the server. Each test opens a screen and waits
 * for its list to load. It then acts on rows or search fields and asserts toasts, started intents
 * and store fields such as favouriteSupplierIds and linkedWholesalerIds. Failure cases stop the
 * server or swap in one that answers plain text or HTML, then check that progress dialogs close.
 * Helpers at the end open the More tab, fetch a row by position and build the expected star tint.
 */
package com.dratador.damruretailer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Activity.MySuppliersActivity;
import com.dratador.damruretailer.Fragment.RecentWholesalersList;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My suppliers and my wholesalers. */
public class PeopleTest extends AppTestBase {

    @Test
    public void mySuppliersStarFlipsTheFavouriteAndSearchNarrowsTheList() {
        // openMore lands on the More tab, whose tvMySuppliers entry starts MySuppliersActivity;
        // follow hands back that started activity.
        MainActivity main = openMore();
        click(main, R.id.tvMySuppliers);
        MySuppliersActivity suppliers = follow(main, MySuppliersActivity.class);
        // The fixture has three suppliers. The first row is the supplier the store knows as id
        // "5", which starts out as a favourite, so its star is tinted red.
        waitFor(() -> rows(suppliers, R.id.rvSupplierDetails) == 3);
        View kalpana = rowOf(suppliers, R.id.rvSupplierDetails, 0);
        assertTrue(texts(kalpana).contains("Kalpana Silks"));
        ImageView star = kalpana.findViewById(R.id.ivStar);
        assertEquals(starTint(android.R.color.holo_red_light), star.getColorFilter());

        // One tap removes the favourite and turns the star white, and a second tap adds it back.
        // Each tap is checked on the toast, the store and the tint.
        star.performClick();
        waitFor(() -> "Removed from favourites".equals(toast()));
        assertFalse(store.retailer(RETAILER).favouriteSupplierIds.contains("5"));
        assertEquals(starTint(android.R.color.white), star.getColorFilter());
        star.performClick();
        waitFor(() -> "Added to favourites".equals(toast()));
        assertTrue(store.retailer(RETAILER).favouriteSupplierIds.contains("5"));
        assertEquals(starTint(android.R.color.holo_red_light), star.getColorFilter());

        // Search filters the loaded rows at once, since the count is asserted with no wait;
        // "rangoli" matches only one of the three names.
        type(suppliers, R.id.etSearch, "rangoli");
        assertEquals(1, rows(suppliers, R.id.rvSupplierDetails));
        assertTrue(texts(rowOf(suppliers, R.id.rvSupplierDetails, 0)).contains("Rangoli Creations"));
    }

    @Test
    public void mySuppliersClosesItsProgressWhenTheServerFailsOrAnswersNotJson() throws Exception {
        // With the server stopped the fetch fails, and the progress dialog must close with the
        // connection toast showing.
        server.stop();
        start(MySuppliersActivity.class);
        Dialog down = ShadowDialog.getLatestDialog();
        waitFor(() -> !down.isShowing() && "Cannot connect to Internet".equals(toast()));

        // A reply that is not JSON must also close the progress without finishing the activity.
        // restore is called in finally so the temporary server is handed back even when an
        // assertion fails.
        HttpServer plain = serve("Service unavailable");
        try {
            MySuppliersActivity suppliers = start(MySuppliersActivity.class);
            Dialog notJson = ShadowDialog.getLatestDialog();
            waitFor(() -> !notJson.isShowing());
            assertFalse(suppliers.isFinishing());
        } finally {
            restore(plain);
        }
    }

    @Test
    public void myWholesalersSearchAddByCodeAndCallSupport() {
        MainActivity main = openMore();
        click(main, R.id.tvMyWholesalers);
        RecentWholesalersList list = follow(main, RecentWholesalersList.class);
        // Two wholesalers are linked at the start. Each text piece of a row ends with "|", so the
        // checks match the name, code and city as whole pieces.
        waitFor(() -> rows(list, R.id.rvWholesalerDetails) == 2);
        String first = texts(rowOf(list, R.id.rvWholesalerDetails, 0));
        assertTrue(first, first.contains("Shree Traders|") && first.contains("SHR001|") && first.contains("Surat|"));

        type(list, R.id.etSearch, "gan");
        waitFor(() -> rows(list, R.id.rvWholesalerDetails) == 1);
        assertTrue(texts(rowOf(list, R.id.rvWholesalerDetails, 0)).contains("Ganesh Wholesale"));
        // A search with no match brings up the add-by-code panel. The code is typed in lower case
        // and still links the wholesaler the store holds as "4", after which the list reloads with
        // three rows.
        type(list, R.id.etSearch, "LAX");
        waitFor(() -> list.findViewById(R.id.llAddWholesaler).getVisibility() == View.VISIBLE);
        type(list, R.id.etWholesalerCode, "lax003");
        click(list, R.id.rlAddWholesaler);
        waitFor(() -> "Wholesaler added".equals(toast()));
        assertTrue(store.retailer(RETAILER).linkedWholesalerIds.contains("4"));
        waitFor(() -> rows(list, R.id.rvWholesalerDetails) == 3
                && list.findViewById(R.id.rvWholesalerDetails).getVisibility() == View.VISIBLE);

        // Tapping the number first asks for CALL_PHONE. The result is fed in by hand with request
        // code 4, and only after the grant does the dial intent go out with the number in
        // international form.
        click(list, R.id.tvMobileNumber);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(list).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list.onRequestPermissionsResult(4, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+915550100200", dial.getDataString());
        // The chat number opens a view intent for the same number, with no permission asked.
        click(list, R.id.tvWhatsAppNumber);
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=+915550100200", chat.getDataString());
    }

    @Test
    public void aDeniedCallPermissionIsNotAskedForAgain() {
        RecentWholesalersList list = start(RecentWholesalersList.class);
        click(list, R.id.tvMobileNumber);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(list).getNextStartedActivity().getAction());
        // After a denial only the toast appears and no activity starts, so nothing dials.
        list.onRequestPermissionsResult(4, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", toast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aWholesalerListThatIsNotJsonShowsTheEmptyState() throws Exception {
        HttpServer page = serve("<html>Bad gateway</html>");
        try {
            RecentWholesalersList list = start(RecentWholesalersList.class);
            Dialog progress = ShadowDialog.getLatestDialog();
            // An HTML page in place of the list leaves the error panel shown and the progress
            // closed.
            waitFor(() -> list.findViewById(R.id.llError).getVisibility() == View.VISIBLE);
            assertFalse(progress.isShowing());
        } finally {
            restore(page);
        }
    }

    @Test
    public void anEmptyWholesalerCodeIsRefusedAndAnUnknownOneIsRefusedByTheServer() {
        RecentWholesalersList list = start(RecentWholesalersList.class);
        type(list, R.id.etSearch, "nomatch");
        waitFor(() -> list.findViewById(R.id.llAddWholesaler).getVisibility() == View.VISIBLE);
        // An empty code is refused on the device, so its toast is checked with no wait. An unknown
        // code is refused after a round trip, and the retailer still has its two linked
        // wholesalers.
        click(list, R.id.rlAddWholesaler);
        assertEquals(list.getString(R.string.please_enter_wholesaler_code), toast());
        type(list, R.id.etWholesalerCode, "XYZ999");
        click(list, R.id.rlAddWholesaler);
        waitFor(() -> "Invalid wholesaler code".equals(toast()));
        assertEquals(2, store.retailer(RETAILER).linkedWholesalerIds.size());
    }

    private static MainActivity openMore() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.more_b);
        // Idling the main looper lets the tab switch finish before the caller looks for the More
        // tab's views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static View rowOf(Activity a, int recyclerId, int i) {
        return row((RecyclerView) a.findViewById(recyclerId), i);
    }

    private static PorterDuffColorFilter starTint(int colour) {
        // Built the way the star's tint is, a MULTIPLY filter with the resolved colour, so
        // assertEquals can match it against the ImageView's filter.
        return new PorterDuffColorFilter(ContextCompat.getColor(RuntimeEnvironment.getApplication(), colour), PorterDuff.Mode.MULTIPLY);
    }
}
