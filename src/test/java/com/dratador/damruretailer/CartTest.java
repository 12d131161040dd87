/*
 * Robolectric tests of the cart and of the two screens that pick a wholesaler for an order, run
 * against the stub server that AppTestBase seeds afresh for each test. Each test clicks views and
 * waits on the main looper until a visible change appears. It then checks both the screen and the
 * server's Store, whose orders and cart lines show what was actually sent. Private fields of the
 * screens are read by name to reach the voice recorder and its file path, so renaming those fields
 * breaks the tests. RECORD_AUDIO is granted before each test, and tests that check denials revoke
 * it first.
 */
package com.dratador.damruretailer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Activity.Cart;
import com.dratador.damruretailer.Activity.OrderCompleted;
import com.dratador.damruretailer.Activity.SelectWholesalerActivity;
import com.dratador.damruretailer.Activity.UnAuthorisedWholesalerActivity;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.adapter.UnAuthorisedWholesalerAdapter;
import com.dratador.damruretailer.model.response.unAuthorisedWholesalerDetailsResponse.WholesalerDetails;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart and ordering from another wholesaler. Seed cart of retailer 1: lines 501 and 502 authorised, 503 not. */
public class CartTest extends AppTestBase {

    @Before
    public void grantAudio() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Two rows means the seed's two authorised lines have loaded, so later row lookups find them.
     */
    private static Cart openCart(Cart cart) {
        waitFor(() -> rows(cart, R.id.rvAuthorisedDetails) == 2);
        return cart;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Goes through row, which lays the list out on a tall canvas so that every seed row gets a
     * view.
     */
    private static View cartRow(Activity a, int recyclerId, int i) {
        return row(a.findViewById(recyclerId), i);
    }

    /** The order dialog: types the review and taps Submit (with a voice note when note). */
    private static void submitOrder(Activity a, String review, boolean note) throws Exception {
        // The latest AlertDialog is the order dialog opened by the preceding place-order click.
        AlertDialog order = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) order.findViewById(R.id.etReview)).setText(review);
        if (note) {
            order.findViewById(R.id.ivRecord).performClick();
            // The recorder stand-in writes nothing: put a clip where it records.
            Field path = a.getClass().getDeclaredField("fileAudioPath");
            path.setAccessible(true);
            Files.write(new File((String) path.get(a)).toPath(), new byte[]{1, 2, 3});
        }
        order.findViewById(R.id.tvSubmit).performClick();
    }

    /** Answers the screen's last permission request with a denial: reported, not asked again. */
    private static void denyLastRequest(Activity a, int requestCode) {
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The denial is passed in with the request code the screen used. Getting back the same
        // request object afterwards shows that no second request was made.
        a.onRequestPermissionsResult(requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
        assertEquals("Permission denied", toast());
    }

    /** Starts a voice note in the order dialog, then closes the dialog with close; the recorder ends released. */
    private static void recordThen(Activity a, Runnable close) {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ivRecord).performClick();
        // The private recorder is fetched by name and must be recording before the dialog closes.
        MediaRecorder recorder = ReflectionHelpers.getField(a, "mediaRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        close.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    /** Waits for the "order placed" dialog naming the wholesaler. */
    private static AlertDialog placedWith(String wholesaler) {
        // Polls until the latest dialog is showing and has the description view that the success
        // dialog carries.
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            TextView t = d == null ? null : d.findViewById(R.id.tvFullDescription);
            return t != null && d.isShowing();
        });
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your order is successfully placed with  " + wholesaler,
                ((TextView) d.findViewById(R.id.tvFullDescription)).getText().toString());
        return d;
    }

    private Store.Order lastOrder() {
        // Takes the last stored order; with no orders, get(-1) throws.
        return store.orders.get(store.orders.size() - 1);
    }

    private List<String> designsOf(Store.Order o) {
        List<String> ids = new ArrayList<>();
        for (Store.OrderLine l : o.lines) {
            ids.add(l.designId);
        }
        return ids;
    }

    private List<String> cartDesigns() {
        List<String> ids = new ArrayList<>();
        for (Store.CartLine c : store.cartOf(RETAILER)) {
            ids.add(c.designId);
        }
        return ids;
    }

    @Test
    public void cartChangesQuantitiesNotBelowTheMinimumAndRemoves() {
        Cart cart = openCart(start(Cart.class));
        String rs = cart.getString(R.string.Rs) + " ";
        assertEquals("Your Authorized Dealer :  Shree Traders", text(cart, R.id.tvAuthorisedDealerText));
        assertEquals(1, rows(cart, R.id.rvUnAuthorisedDetails));
        // 200 x 6 x 2 + 300 x 8 x 3 + 850 x 4 x 1
        assertEquals(rs + 13000, text(cart, R.id.tvTotalAmount));
        assertTrue(texts(cartRow(cart, R.id.rvAuthorisedDetails, 0)).contains("Red Saree|"));

        // 2 sets of Red Saree is its minimum order: − is refused and nothing is sent
        cartRow(cart, R.id.rvAuthorisedDetails, 0).findViewById(R.id.ivDecrement).performClick();
        assertEquals("Quantity should not be less than min quantity", toast());
        // The refusal happens before any request is sent, so the store keeps quantity 2.
        assertEquals(2, store.cartLine("501").quantity);

        cartRow(cart, R.id.rvAuthorisedDetails, 0).findViewById(R.id.ivIncrement).performClick();
        // One more set of the first line adds 200 x 6 = 1200, so the total moves from 13000 to
        // 14200.
        waitFor(() -> text(cart, R.id.tvTotalAmount).equals(rs + 14200));
        assertEquals(3, store.cartLine("501").quantity);
        View red = cartRow(cart, R.id.rvAuthorisedDetails, 0);
        assertEquals("3", ((TextView) red.findViewById(R.id.tvCount)).getText().toString());
        // Its subtotal is 200 x 6 x 3 = 3600, shown with a grouping comma and a trailing /-.
        assertEquals(cart.getString(R.string.Rs) + "3,600 /-", ((TextView) red.findViewById(R.id.tvSubTotal)).getText().toString());

        red.findViewById(R.id.ivDecrement).performClick();
        // Going back down to 2 is allowed because 2 is the minimum, and the total returns to
        // 13000.
        waitFor(() -> text(cart, R.id.tvTotalAmount).equals(rs + 13000));
        assertEquals(2, store.cartLine("501").quantity);

        cartRow(cart, R.id.rvUnAuthorisedDetails, 0).findViewById(R.id.ivDelete).performClick();
        // The confirmation is an androidx AlertDialog, hence the generic ShadowDialog lookup and
        // the cast. The positive button confirms the delete.
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> cart.findViewById(R.id.llUnAuthorised).getVisibility() == View.GONE);
        assertNull(store.cartLine("503"));
        // Removing the other wholesaler's line takes off 850 x 4 x 1 = 3400, leaving 9600.
        assertEquals(rs + 9600, text(cart, R.id.tvTotalAmount));
    }

    @Test
    public void plusClosesItsProgressWhenTheServerIsDown() throws Exception {
        Cart cart = openCart(start(Cart.class));
        // With the server stopped the request fails, and the progress dialog shown on the click
        // must still close.
        server.stop();
        try {
            cartRow(cart, R.id.rvAuthorisedDetails, 0).findViewById(R.id.ivIncrement).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            waitFor(() -> !progress.isShowing() && String.valueOf(toast()).startsWith("error"));
        } finally {
            // Restarting in finally leaves a running server for the base class's @After to stop,
            // even when an assertion failed.
            server = ApiServer.start(ApiServer.PORT);
        }
    }

    @Test
    public void authorisedOrderWithReviewAndVoiceNoteEmptiesThatSection() throws Exception {
        Cart cart = openCart(start(Cart.class));
        click(cart, R.id.tvAuthorisedPlaceOrder);
        submitOrder(cart, "Send by Friday", true);
        AlertDialog placed = placedWith("Shree Traders");
        Store.Order order = lastOrder();
        assertEquals("2", order.wholesalerId);
        // Only the authorised lines go into this order, and they go to wholesaler 2.
        assertEquals("[101, 103]", designsOf(order).toString());
        assertEquals("Send by Friday", order.reviews);
        // The store keeps the note as a relative /files/ path.
        assertTrue(order.notes.startsWith("/files/"));
        assertEquals("[105]", cartDesigns().toString());

        // OK reloads the cart; meanwhile a design was added again
        store.addToCart(store.retailer(RETAILER), store.design("101"), 2);
        placed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(cart, R.id.rvAuthorisedDetails) == 1);

        // the next order, without a recording, does not carry the old voice note
        click(cart, R.id.tvAuthorisedPlaceOrder);
        submitOrder(cart, "Again", false);
        // Waiting on the review marks the point where the second order has reached the store.
        waitFor(() -> "Again".equals(lastOrder().reviews));
        // An empty notes value shows that the first recording's path was not sent again.
        assertEquals("", lastOrder().notes);
    }

    @Test
    public void cancelWhileRecordingReleasesTheRecorder() throws Exception {
        Cart cart = openCart(start(Cart.class));
        click(cart, R.id.tvAuthorisedPlaceOrder);
        AlertDialog order = ShadowAlertDialog.getLatestAlertDialog();
        order.findViewById(R.id.ivRecord).performClick();
        order.findViewById(R.id.tvCancel).performClick();
        Field recorder = Cart.class.getDeclaredField("mediaRecorder");
        recorder.setAccessible(true);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf((MediaRecorder) recorder.get(cart)).getState());
    }

    @Test
    public void deniedAudioPermissionIsNotAskedForAgain() {
        // Revoked before the screen opens, so the click below has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Cart cart = openCart(start(Cart.class));
        click(cart, R.id.tvAuthorisedPlaceOrder);
        ShadowActivity.PermissionsRequest asked = shadowOf(cart).getLastRequestedPermission();
        // Request code 1 is the one the cart uses for audio. Answering with a denial must not
        // trigger a new request.
        cart.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(cart).getLastRequestedPermission());
        assertEquals("Permission denied", toast());
    }

    @Test
    public void orderNowWithASearchedWholesalerEndsOnOrderCompleted() throws Exception {
        Cart cart = openCart(start(Cart.class));
        click(cart, R.id.tvOrderNow);
        Intent pick = nextStarted(cart, SelectWholesalerActivity.class);
        // The cart passes on its 13000 total as an int extra keyed by a string resource.
        assertEquals(13000, pick.getIntExtra(cart.getString(R.string.total_amount), 0));
        SelectWholesalerActivity select = start(SelectWholesalerActivity.class, pick);
        // The two rows match seed retailer 1's two linked wholesalers.
        waitFor(() -> rows(select, R.id.rvSearchDetails) == 2);

        // a wholesaler ticked and unticked again is no choice
        View box = row(select.findViewById(R.id.rvSearchDetails), 0).findViewById(R.id.checkBox);
        // Two clicks tick and then untick the box, which must leave no wholesaler chosen.
        box.performClick();
        box.performClick();
        click(select, R.id.tvPlaceOrder);
        assertEquals(select.getString(R.string.please_select_wholesaler), toast());

        // Searching GAN narrows the list to one row, which the test expects to be Ganesh
        // Wholesale.
        type(select, R.id.etSearch, "GAN");
        click(select, R.id.ivSearch);
        waitFor(() -> rows(select, R.id.rvSearchDetails) == 1);
        View ganesh = row(select.findViewById(R.id.rvSearchDetails), 0);
        assertTrue(texts(ganesh).contains("Ganesh Wholesale|"));
        ganesh.findViewById(R.id.checkBox).performClick();
        click(select, R.id.tvPlaceOrder);
        submitOrder(select, "Urgent", false);
        // The screen finishes once the order is accepted, and the server state is checked after
        // that.
        waitFor(select::isFinishing);

        Store.Order order = lastOrder();
        assertEquals("3", order.wholesalerId);
        // Ordering through this screen sends every cart line, authorised or not, to wholesaler 3
        // and empties the cart.
        assertEquals("[101, 103, 105]", designsOf(order).toString());
        assertEquals("Urgent", order.reviews);
        assertTrue(cartDesigns().isEmpty());
        OrderCompleted done = follow(select, OrderCompleted.class);
        assertEquals(order.id, text(done, R.id.tvOrderId));
        assertEquals("Ganesh Wholesale", text(done, R.id.tvWholesalerName));
        // The total shown is the same 13000 passed in, formatted with a grouping comma.
        assertEquals(done.getString(R.string.Rs) + "13,000 /-", text(done, R.id.tvTotalAmount));
    }

    @Test
    public void aWholesalerWithANullNameStillGetsItsRow() {
        UnAuthorisedWholesalerActivity other = start(UnAuthorisedWholesalerActivity.class, new Intent()
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.un_authorised_supplier_id), "7"));
        waitFor(() -> rows(other, R.id.rvWholesalerDetails) == 1);
        LinkedList<WholesalerDetails> nameless = new LinkedList<>();
        // The explicit JSON null replaces the empty-string default, so the adapter gets a row
        // whose name is null.
        nameless.add(new Gson().fromJson("{\"id\":\"9\",\"name\":null,\"code\":\"W9\"}", WholesalerDetails.class));
        RecyclerView rv = other.findViewById(R.id.rvWholesalerDetails);
        // The adapter is swapped in by hand and holds only the nameless row.
        rv.setAdapter(new UnAuthorisedWholesalerAdapter(other, nameless));
        // The code still appears, so a null name does not stop the row from binding.
        assertTrue(texts(row(rv, 0)).contains("W9|"));
    }

    @Test
    public void orderNowDenialsAreNotAskedAgainAndCancelStopsTheVoiceNote() {
        SelectWholesalerActivity select = start(SelectWholesalerActivity.class);
        waitFor(() -> rows(select, R.id.rvSearchDetails) == 2);
        row(select.findViewById(R.id.rvSearchDetails), 0).findViewById(R.id.checkBox).performClick();
        // Both permissions are revoked after the row is ticked, so each of the next two clicks
        // asks once.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE);
        click(select, R.id.tvPlaceOrder);
        // Placing an order asks for audio with request code 1.
        denyLastRequest(select, 1);
        click(select, R.id.tvMobileNumber);
        // Tapping the mobile number asks for CALL_PHONE with request code 4.
        denyLastRequest(select, 4);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(select, R.id.tvPlaceOrder);
        recordThen(select, () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvCancel).performClick());
    }

    @Test
    public void unauthorisedPartGoesToAWholesalerOfThoseSuppliers() throws Exception {
        // The controller is kept so the cart can be paused and resumed later.
        ActivityController<Cart> screen = Robolectric.buildActivity(Cart.class).setup();
        Cart cart = openCart(screen.get());
        click(cart, R.id.tvUnAuthorisedPlaceOrder);
        Intent pick = nextStarted(cart, UnAuthorisedWholesalerActivity.class);
        // The unauthorised section's supplier id, 7, is passed on as a string extra.
        assertEquals("7", pick.getStringExtra(cart.getString(R.string.un_authorised_supplier_id)));
        UnAuthorisedWholesalerActivity other = start(UnAuthorisedWholesalerActivity.class, pick);
        // of the linked wholesalers only Ganesh Wholesale deals with supplier 7
        waitFor(() -> rows(other, R.id.rvWholesalerDetails) == 1);
        View ganesh = row(other.findViewById(R.id.rvWholesalerDetails), 0);
        assertTrue(texts(ganesh).contains("Ganesh Wholesale|"));
        // ticked and unticked again: the order goes to no wholesaler, and the server refuses it
        ganesh.findViewById(R.id.checkBox).performClick();
        ganesh.findViewById(R.id.checkBox).performClick();
        click(other, R.id.tvPlaceOrder);
        submitOrder(other, "Nobody", false);
        // Waiting on the toast lets the refused request finish before the box is ticked again.
        waitFor(() -> "Select a wholesaler".equals(toast()));
        ganesh.findViewById(R.id.checkBox).performClick();
        click(other, R.id.tvPlaceOrder);
        submitOrder(other, "Deliver with the rest", false);
        AlertDialog placed = placedWith("Ganesh Wholesale");

        Store.Order order = lastOrder();
        assertEquals("3", order.wholesalerId);
        // Only the unauthorised design goes to wholesaler 3; the authorised ones stay in the cart.
        assertEquals("[105]", designsOf(order).toString());
        assertEquals("[101, 103]", cartDesigns().toString());
        placed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(other::isFinishing);

        // back on the cart the other wholesaler's section is gone
        screen.pause().resume();
        waitFor(() -> cart.findViewById(R.id.llUnAuthorised).getVisibility() == View.GONE);
        // The stored refresh flag reads false; the default of true is returned only when no value
        // is stored.
        assertFalse(Preferences.loadBooleanValue(cart, Preferences.refresh_cart, true));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.llAuthorised).getVisibility());
    }

    @Test
    public void otherWholesalerDenialIsNotAskedAgainAndCancelOrLeavingStopsTheVoiceNote() {
        Intent pick = new Intent().putExtra(RuntimeEnvironment.getApplication().getString(R.string.un_authorised_supplier_id), "7");
        // Built through a controller so the last step can pause, stop and destroy the screen.
        ActivityController<UnAuthorisedWholesalerActivity> screen = Robolectric.buildActivity(UnAuthorisedWholesalerActivity.class, pick).setup();
        UnAuthorisedWholesalerActivity other = screen.get();
        waitFor(() -> rows(other, R.id.rvWholesalerDetails) == 1);
        // Revoked after the list loads, so only the place-order click asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        click(other, R.id.tvPlaceOrder);
        denyLastRequest(other, 1);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(other, R.id.tvPlaceOrder);
        recordThen(other, () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvCancel).performClick());
        click(other, R.id.tvPlaceOrder);
        // Leaving the screen through its lifecycle must release the recorder, just as Cancel does.
        recordThen(other, () -> screen.pause().stop().destroy());
    }
}
