/*
 * Drives the retailer app's order screens under Robolectric against a local HTTP API whose shared
 * `store` each test seeds and then inspects. The screens covered are My orders, shop orders per
 * wholesaler, the item and design views, and the wholesaler and supplier filter screens. Most
 * tests reach a screen through `openMyOrders` or `openMore`, or start an activity directly with an
 * intent extra. They act through row clicks, tabs, popup menus and dialog buttons, then wait for a
 * list's ids, a toast or a store field to change. `ids` renders a list as its comma-joined order
 * ids, so one string compare checks both contents and order. Tests needing a special reply get it
 * from `serve` and hand that server back to `restore` in a finally block.
 */
package com.dratador.damruretailer;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Activity.DesignViewItem;
import com.dratador.damruretailer.Activity.MyShopOrders;
import com.dratador.damruretailer.Activity.MyShopOrdersSelectWholesalerActivity;
import com.dratador.damruretailer.Activity.MyShopViewOrdersActivity;
import com.dratador.damruretailer.Activity.SupplierWiseActivity;
import com.dratador.damruretailer.Activity.ViewOrders;
import com.dratador.damruretailer.Activity.WholesalerWiseActivity;
import com.dratador.damruretailer.Adapters_Model_Class.ViewOrders.ViewOrderAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.ViewOrders.ViewOrderModel;
import com.dratador.damruretailer.More.MyOrders;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders, shop orders, order filters, and the rules they rest on. */
public class OrdersTest extends AppTestBase {

    /**
     * Prefix joined to a stored note path to form the player's data source; `ShadowMediaPlayer`
     * matches registered media and errors by that full string, so notes stored as paths are
     * registered with this prefix.
     */
    private static final String SERVER = "http://localhost:" + ApiServer.PORT;

    // ---- My orders

    @Test
    public void myOrdersCancelMovesTheOrderToCancelledWhereItCanBeReordered() {
        MyOrders orders = openMyOrders();
        // The first tab lists all four seeded orders, 9001 through 9004, in ascending order.
        assertEquals("9001,9002,9003,9004", ids(orders, R.id.rvOrderDetails));
        // Cancel only asks for confirmation; `answer` then presses the dialog's positive button so
        // the request is actually sent.
        clickIn(orders, R.id.rvOrderDetails, 0, R.id.btnCancelOrder);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The row leaves this tab only once the reply refreshes the list, hence a wait instead of
        // an immediate assert.
        waitFor(() -> ids(orders, R.id.rvOrderDetails).equals("9002,9003,9004"));
        assertEquals("cancelled", store.order("9001").status);

        // The third tab holds cancelled orders: the just-cancelled 9001 plus the seeded 9005.
        tab(orders, 2);
        waitFor(() -> ids(orders, R.id.rvOrderDetails).equals("9001,9005"));
        View row = rowOf(orders, R.id.rvOrderDetails, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnReorder).getVisibility());
        // The store's size before reordering is the index at which the new order is appended, so
        // it picks that order out afterwards.
        int before = store.orders.size();
        clickIn(orders, R.id.rvOrderDetails, 0, R.id.btnReorder);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Order placed again".equals(toast()));
        Store.Order again = store.orders.get(before);
        // The reorder copies the cancelled order's wholesaler and both of its lines into a new
        // pending order.
        assertEquals("pending", again.status);
        assertEquals("2", again.wholesalerId);
        assertEquals(2, again.lines.size());
    }

    @Test
    public void viewItemsListsTheOrderLinesAndOpensTheDesign() {
        MyOrders orders = openMyOrders();
        // Row 2 of the first tab is order 9003, whose id travels to the item screen under the
        // extra `id`.
        clickIn(orders, R.id.rvOrderDetails, 2, R.id.btnViewItems);
        Intent intent = nextStarted(orders, ViewOrders.class);
        assertEquals("9003", intent.getStringExtra("id"));
        // Robolectric records a started intent without launching it, so the item screen is started
        // by hand with that intent.
        ViewOrders items = start(ViewOrders.class, intent);
        waitFor(() -> rows(items, R.id.rvViewItemDetails) == 2);
        TextView total = items.findViewById(R.id.tvTotalAmount);
        // A whole total prints with a thousands separator and no decimals, as 7,900.
        assertEquals("Total Amount : " + items.getString(R.string.Rs) + " 7,900 /-", total.getText().toString());
        String first = texts(rowOf(items, R.id.rvViewItemDetails, 0));
        // `texts` output ends each field with `|`, so the checks anchor on it to match whole
        // fields; the design name appears in capitals.
        assertTrue(first, first.contains("PINK ANARKALI|") && first.contains("Rangoli Creations|") && first.contains("dispatched|"));
        rowOf(items, R.id.rvViewItemDetails, 1).performClick();
        // The design screen's intent is taken from the application's queue of started activities,
        // and carries the item id 104.
        Intent design = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DesignViewItem.class.getName(), design.getComponent().getClassName());
        assertEquals("104", design.getStringExtra("id"));
        // no list of designs stored yet: Next keeps the design
        DesignViewItem item = start(DesignViewItem.class, design);
        waitFor(() -> "Green Cotton Saree".equals(((TextView) item.findViewById(R.id.tvDesignName)).getText().toString()));
        click(item, R.id.ivNext);
        // Lets queued work run so that any change of design would have reached the name field
        // before the check.
        settle();
        assertEquals("Green Cotton Saree", ((TextView) item.findViewById(R.id.tvDesignName)).getText().toString());

        // Tapping the notes text opens a dialog holding the order's full note.
        click(items, R.id.tvNotes);
        assertEquals("Pack well", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvFullDescription)).getText().toString());
    }

    @Test
    public void myOrderVoiceNoteStartsOncePreparedPausesOnTheNextTapAndABadOneIsSkipped() throws Exception {
        // Order 9001 gets a playable note and 9002 one whose loading fails; both are stored as
        // server paths.
        store.order("9001").notes = "/files/note.mp3";
        store.order("9002").notes = "/files/gone.mp3";
        MyOrders orders = openMyOrders();
        playPauseThenBadNote(orders, R.id.rvOrderDetails);
    }

    /** Row 0 plays and pauses its note, row 1's note can't be read; the player refuses wrong states. */
    private static void playPauseThenBadNote(Activity a, int recyclerId) throws Exception {
        // `MediaInfo(5000, 100)` gives a 5000 ms duration and a 100 ms preparation delay, so
        // playback can begin only after the simulated prepare finishes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SERVER + "/files/note.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 100));
        // Setting this URL as the data source throws the given `IOException`, which is how an
        // unreadable note is modelled.
        ShadowMediaPlayer.addException(DataSource.toDataSource(SERVER + "/files/gone.mp3"), new IOException("unreachable"));
        // The adapter keeps one `MediaPlayer` in its `mediaPlayer` field for every row, so reading
        // it by reflection gives the test the same instance the buttons drive.
        MediaPlayer player = ReflectionHelpers.getField(((RecyclerView) a.findViewById(recyclerId)).getAdapter(), "mediaPlayer");
        // `ASSERT` turns any call made in a state the `MediaPlayer` contract forbids into a test
        // failure, such as start before prepare.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        Button play = rowOf(a, recyclerId, 0).findViewById(R.id.btnPlay);
        assertTrue(play.performClick());
        // `isPlaying` becomes true only after the 100 ms preparation delay, once the prepared
        // player is started.
        waitFor(player::isPlaying);
        assertEquals("Playing", play.getText().toString());
        // A second tap on the same row pauses, and the button text returns to Play.
        assertTrue(play.performClick());
        settle();
        assertFalse(player.isPlaying());
        assertEquals("Play", play.getText().toString());
        // The bad note's tap must still be handled and leave the player stopped; a wrong-state
        // call on the shared player would fail the test here.
        assertTrue(rowOf(a, recyclerId, 1).findViewById(R.id.btnPlay).performClick());
        settle();
        assertFalse(player.isPlaying());
    }

    @Test
    public void myOrdersShowsOnlyTheLastTabWhenTabsChangeQuickly() {
        MyOrders orders = openMyOrders();
        // Switching away and straight back sends two requests; the wait followed by `settle`
        // checks that a late reply for tab 1 does not replace tab 0's list.
        tab(orders, 1);
        tab(orders, 0);
        waitFor(() -> ids(orders, R.id.rvOrderDetails).equals("9001,9002,9003,9004"));
        settle();
        assertEquals("9001,9002,9003,9004", ids(orders, R.id.rvOrderDetails));
    }

    @Test
    public void myOrdersDeniedMicrophoneIsNotAskedAgain() {
        MainActivity main = openMore();
        click(main, R.id.tvMyOrders);
        // Opening My orders from More makes the screen request a permission at once.
        MyOrders orders = follow(main, MyOrders.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(orders).getLastRequestedPermission();
        // Request code 1 with a denial must toast and ask nothing more, seen as the last request
        // remaining the very same object.
        orders.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(orders).getLastRequestedPermission());
        assertEquals("Permission denied", toast());
    }

    // ---- Shop orders

    @Test
    public void shopOrdersWaitForTheAudioPermissionThenCancelReorderAndView() {
        MainActivity main = openMore();
        click(main, R.id.tvMyShopOrders);
        MyShopOrdersSelectWholesalerActivity pick = follow(main, MyShopOrdersSelectWholesalerActivity.class);
        waitFor(() -> rows(pick, R.id.rvWholesalerDetails) == 2);
        // The picker lists two wholesalers, Shree Traders first.
        assertTrue(texts(rowOf(pick, R.id.rvWholesalerDetails, 0)).contains("Shree Traders"));
        click(pick, R.id.tvMobileNumber); // a denied call is not asked for again
        ShadowActivity.PermissionsRequest asked = shadowOf(pick).getLastRequestedPermission();
        pick.onRequestPermissionsResult(4, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(pick).getLastRequestedPermission());
        // Picking Shree Traders passes its id 2 under the key held in the `wholesaler_id` string
        // resource.
        rowOf(pick, R.id.rvWholesalerDetails, 0).performClick();
        Intent intent = nextStarted(pick, MyShopOrders.class);
        assertEquals("2", intent.getStringExtra(pick.getString(R.string.wholesaler_id)));

        MyShopOrders shop = start(MyShopOrders.class, intent);
        // The shop orders screen asks for `RECORD_AUDIO` on start and shows no rows until the
        // answer arrives.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(shop).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, rows(shop, R.id.rvOrdersDetails));
        // Granted both in the application shadow and through the callback, so any later permission
        // check also sees the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shop.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> ids(shop, R.id.rvOrdersDetails).equals("9101"));

        clickIn(shop, R.id.rvOrdersDetails, 0, R.id.btnCancelOrder);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "cancelled".equals(store.order("9101").status));
        // The cancel adds a notification for the recipient with id 1, and the latest one is
        // checked.
        List<Store.Notification> told = store.notificationsOf("1");
        assertEquals("shop", told.get(told.size() - 1).type); // its notification opens My shop orders
        waitFor(() -> rows(shop, R.id.rvOrdersDetails) == 0);

        // The cancelled tab holds 9101 and the seeded 9105.
        tab(shop, 2);
        waitFor(() -> ids(shop, R.id.rvOrdersDetails).equals("9101,9105"));
        int before = store.orders.size();
        clickIn(shop, R.id.rvOrdersDetails, 0, R.id.btnReorder);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Reorder appends exactly one order, of kind shop, for wholesaler 2.
        waitFor(() -> store.orders.size() == before + 1);
        Store.Order again = store.orders.get(before);
        assertEquals("shop", again.kind);
        assertEquals("2", again.wholesalerId);

        // Row 1 is 9105, whose item screen shows one line from Shree Traders.
        clickIn(shop, R.id.rvOrdersDetails, 1, R.id.btnViewItems);
        MyShopViewOrdersActivity items = follow(shop, MyShopViewOrdersActivity.class);
        waitFor(() -> rows(items, R.id.rvViewItemDetails) == 1);
        String line = texts(rowOf(items, R.id.rvViewItemDetails, 0));
        assertTrue(line, line.contains("MAROON GEORGETTE SAREE|") && line.contains("Shree Traders|"));
    }

    @Test
    public void cancellingAConfirmedShopOrderIsRefusedAndTheRowStays() {
        grantAudio();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyShopOrders.class)
                .putExtra("wholesaler_id", "3");
        MyShopOrders shop = start(MyShopOrders.class, intent);
        // Wholesaler 3 has only order 9102, which is confirmed, so the cancel is refused: the
        // store keeps it pending and the list keeps the row.
        waitFor(() -> ids(shop, R.id.rvOrdersDetails).equals("9102"));
        clickIn(shop, R.id.rvOrdersDetails, 0, R.id.btnCancelOrder);
        answer(DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals("pending", store.order("9102").status);
        assertEquals("9102", ids(shop, R.id.rvOrdersDetails));
    }

    @Test
    public void shopOrderVoiceNoteStartsOncePreparedPausesOnTheNextTapAndABadOneIsSkipped() throws Exception {
        store.order("9101").notes = "/files/note.mp3";
        store.order("9102").notes = "/files/gone.mp3";
        grantAudio();
        MyShopOrders shop = start(MyShopOrders.class, new Intent(RuntimeEnvironment.getApplication(), MyShopOrders.class)
                .putExtra("wholesaler_id", ""));
        waitFor(() -> ids(shop, R.id.rvOrdersDetails).equals("9101,9102"));
        playPauseThenBadNote(shop, R.id.rvOrdersDetails);
    }

    @Test
    public void aTabLeftBeforeItsReplyShowsOnlyTheNewTabsOrders() {
        grantAudio();
        MyShopOrders shop = start(MyShopOrders.class, new Intent(RuntimeEnvironment.getApplication(), MyShopOrders.class)
                .putExtra("wholesaler_id", "2"));
        waitFor(() -> ids(shop, R.id.rvOrdersDetails).equals("9101"));
        // the pending tab is sorted, and the cancelled tab chosen before that reply is in
        click(shop, R.id.ivSorting);
        // The cancelled tab is chosen while the sorted pending-tab request is still outstanding.
        tab(shop, 2);
        waitFor(() -> ids(shop, R.id.rvOrdersDetails).equals("9105"));
        // `settle` lets the pending tab's late reply arrive; the cancelled tab's single row must
        // survive it.
        settle();
        assertEquals("9105", ids(shop, R.id.rvOrdersDetails));
    }

    // ---- Order filters

    @Test
    public void wholesalerFilterAppliesThePickedIdsToShopOrders() {
        grantAudio();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyShopOrders.class)
                .putExtra("wholesaler_id", "");
        MyShopOrders shop = start(MyShopOrders.class, intent);
        waitFor(() -> ids(shop, R.id.rvOrdersDetails).equals("9101,9102"));
        // The first power-menu item opens the wholesaler filter.
        menu(shop, R.id.ivFilter, 0);
        WholesalerWiseActivity filter = follow(shop, WholesalerWiseActivity.class);
        waitFor(() -> rows(filter, R.id.rvWholesalerDetails) == 2);
        View ganesh = rowOf(filter, R.id.rvWholesalerDetails, 1);
        assertTrue(texts(ganesh).contains("Ganesh Wholesale"));
        // Only Ganesh Wholesale is checked, so applying finishes the filter and the list reloads
        // for id 3, leaving 9102.
        ganesh.findViewById(R.id.checkBox).performClick();
        click(filter, R.id.tvApply);
        assertTrue(filter.isFinishing());
        waitFor(() -> ids(shop, R.id.rvOrdersDetails).equals("9102"));
    }

    /** Stops the stand-in server and answers every call with body instead (restore it after). */
    @Test
    public void wholesalerListsCloseTheirProgressOnAnErrorPage() throws Exception {
        // `serve` answers calls with this HTML page until `restore` puts the API back.
        HttpServer page = serve("<html>Service unavailable</html>");
        try {
            start(WholesalerWiseActivity.class);
            // Each screen's progress dialog, shown on start, must close even though the reply is
            // an HTML page and not JSON.
            Dialog filterProgress = ShadowDialog.getLatestDialog();
            waitFor(() -> !filterProgress.isShowing());
            start(MyShopOrdersSelectWholesalerActivity.class);
            Dialog pickProgress = ShadowDialog.getLatestDialog();
            waitFor(() -> !pickProgress.isShowing());
        } finally {
            restore(page);
        }
    }

    @Test
    public void selectAllReportsEveryWholesalerAndSupplierPicksFilterMyOrders() {
        MyOrders orders = openMyOrders();
        menu(orders, R.id.ivFilter, 0);
        WholesalerWiseActivity filter = follow(orders, WholesalerWiseActivity.class);
        waitFor(() -> rows(filter, R.id.rvWholesalerDetails) == 2);
        // Select all checks both wholesalers at once.
        filter.findViewById(R.id.checkBoxSelectAll).performClick();
        click(filter, R.id.tvApply);
        settle();
        menu(orders, R.id.ivFilter, 0);
        // Reopening the filter hands back the saved picks as extras keyed by string resources: ids
        // and names in list order.
        Intent again = nextStarted(orders, WholesalerWiseActivity.class);
        assertEquals("2,3", again.getStringExtra(orders.getString(R.string.selected_ids)));
        assertEquals("Shree Traders,Ganesh Wholesale", again.getStringExtra(orders.getString(R.string.selected_names)));

        // The third power-menu item opens the supplier filter, which lists three suppliers.
        menu(orders, R.id.ivFilter, 2);
        SupplierWiseActivity suppliers = follow(orders, SupplierWiseActivity.class);
        waitFor(() -> rows(suppliers, R.id.rvSupplierDetails) == 3);
        View rangoli = rowOf(suppliers, R.id.rvSupplierDetails, 1);
        assertTrue(texts(rangoli).contains("Rangoli Creations"));
        // Picking only Rangoli Creations leaves My orders with 9003, the order carrying that
        // supplier's item.
        rangoli.findViewById(R.id.checkBox).performClick();
        click(suppliers, R.id.tvApply);
        waitFor(() -> ids(orders, R.id.rvOrderDetails).equals("9003"));
    }

    // ---- rules

    @Test
    public void orderButtonsFollowConfirmationAndTabOnReusedRows() {
        MyOrders orders = openMyOrders();
        RecyclerView rv = orders.findViewById(R.id.rvOrderDetails);
        // Row 1 is the confirmed order 9002: Confirm is visible and Cancel hidden.
        View confirmed = rowOf(orders, R.id.rvOrderDetails, 1);
        assertEquals(View.VISIBLE, confirmed.findViewById(R.id.btnConfirm).getVisibility());
        assertEquals(View.GONE, confirmed.findViewById(R.id.btnCancelOrder).getVisibility());
        // the confirmed order's row shows the unconfirmed one
        rv.getAdapter().bindViewHolder(rv.getChildViewHolder(confirmed), 0);
        assertEquals(View.GONE, confirmed.findViewById(R.id.btnConfirm).getVisibility());
        assertEquals(View.VISIBLE, confirmed.findViewById(R.id.btnCancelOrder).getVisibility());
        assertEquals(View.GONE, confirmed.findViewById(R.id.btnReorder).getVisibility());

        tab(orders, 1);
        // The second tab holds 9003 and 9004; its rows offer Reorder, no Cancel, and the label
        // Dispatched.
        waitFor(() -> ids(orders, R.id.rvOrderDetails).equals("9003,9004"));
        View dispatched = rowOf(orders, R.id.rvOrderDetails, 0);
        assertEquals(View.VISIBLE, dispatched.findViewById(R.id.btnReorder).getVisibility());
        assertEquals(View.GONE, dispatched.findViewById(R.id.btnCancelOrder).getVisibility());
        assertEquals("Dispatched", ((TextView) dispatched.findViewById(R.id.tvDelivered)).getText().toString());
    }

    @Test
    public void viewItemsShowsATotalWithPaise() throws Exception {
        // A one-off reply with fractional amounts: 7900.50 overall, a cost of 850.25 and a line
        // total of 3401.5.
        HttpServer reply = serve("{\"status\":\"success\",\"totalamount\":\"7900.50\",\"data\":[{\"id\":\"105\","
                + "\"design_name\":\"Pink Anarkali\",\"status\":\"pending\",\"cost\":\"850.25\",\"totalamount\":\"3401.5\","
                + "\"subcatname\":\"Anarkali\",\"perset\":\"4\",\"image\":\"\",\"quantity\":\"1\",\"suppliername\":\"Rangoli Creations\"}]}");
        try {
            ViewOrders items = viewItems("9003");
            // The trailing zero is dropped while the separator stays, so 7900.50 shows as 7,900.5.
            assertEquals("Total Amount : " + items.getString(R.string.Rs) + " 7,900.5 /-",
                    ((TextView) items.findViewById(R.id.tvTotalAmount)).getText().toString());
            String row = texts(rowOf(items, R.id.rvViewItemDetails, 0));
            // The price cell has no space before `/-`, while the line total has one.
            assertTrue(row, row.contains(" 850.25/-|") && row.contains("3,401.5 /-|"));
        } finally {
            restore(reply);
        }
    }

    @Test
    public void itemStatusIsGreenOnlyWhenDeliveredAlsoOnAReusedRow() {
        // Order 9004's first item is delivered and 9001's is pending.
        ViewOrders delivered = viewItems("9004");
        ViewOrders pending = viewItems("9001");
        TextView green = rowOf(delivered, R.id.rvViewItemDetails, 0).findViewById(R.id.tvStatus);
        TextView black = rowOf(pending, R.id.rvViewItemDetails, 0).findViewById(R.id.tvStatus);
        assertEquals("delivered", green.getText().toString());
        assertEquals(Color.parseColor("#006400"), green.getCurrentTextColor());
        assertEquals(Color.BLACK, black.getCurrentTextColor());
        RecyclerView from = delivered.findViewById(R.id.rvViewItemDetails);
        RecyclerView to = pending.findViewById(R.id.rvViewItemDetails);
        // Binding the pending item into the delivered row's holder must reset the colour to black
        // as well as the text.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) to.getAdapter();
        adapter.onBindViewHolder(from.findContainingViewHolder(green), 0);
        assertEquals("pending", green.getText().toString());
        assertEquals(Color.BLACK, green.getCurrentTextColor());
    }

    @Test
    public void aReusedItemRowDropsThePriceAndTotalAnItemLacks() {
        ViewOrders items = viewItems("9003");
        RecyclerView rv = items.findViewById(R.id.rvViewItemDetails);
        View row = rowOf(items, R.id.rvViewItemDetails, 0);
        TextView price = row.findViewById(R.id.tvPrice);
        TextView total = row.findViewById(R.id.tvTotalAmount);
        assertFalse(price.getText().toString().isEmpty() || total.getText().toString().isEmpty());
        // An adapter over one empty model binds into 9003's existing row; its price and total must
        // come out empty, not keep the old item's values.
        new ViewOrderAdapter(Collections.singletonList(new ViewOrderModel()), items, 0)
                .onBindViewHolder((ViewOrderAdapter.ViewHolder) rv.findContainingViewHolder(row), 0);
        assertEquals("", price.getText().toString());
        assertEquals("", total.getText().toString());
    }

    @Test
    public void sortTogglesOldestFirstAndTheDateRangeSendsPickedBounds() {
        MyOrders orders = openMyOrders();
        // The first tap reverses the list to 9004 down to 9001; the second restores ascending
        // order.
        click(orders, R.id.ivSort);
        waitFor(() -> ids(orders, R.id.rvOrderDetails).equals("9004,9003,9002,9001"));
        click(orders, R.id.ivSort);
        waitFor(() -> ids(orders, R.id.rvOrderDetails).equals("9001,9002,9003,9004"));

        click(orders, R.id.ivDateFilter);
        Dialog range = ShadowDialog.getLatestDialog();
        // Tapping the from field opens a `DatePickerDialog`, the latest dialog shown.
        TextView from = range.findViewById(R.id.tvFromDate);
        from.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `updateDate` months count from zero, so month 1 appears as the second month in the
        // field's yyyy-MM-dd text.
        picker.updateDate(2025, 1, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date-set callback that writes the field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2025-02-20", from.getText().toString());
        range.findViewById(R.id.tvApplyDate).performClick();
        // With only a from-date sent, the reply leaves 9001 to 9003.
        waitFor(() -> ids(orders, R.id.rvOrderDetails).equals("9001,9002,9003"));

        click(orders, R.id.ivDateFilter);
        // A fresh dialog sets only the to-date, and the reply becomes 9003 and 9004.
        range = ShadowDialog.getLatestDialog();
        TextView to = range.findViewById(R.id.tvToDate);
        to.performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2025, 1, 25);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        range.findViewById(R.id.tvApplyDate).performClick();
        waitFor(() -> ids(orders, R.id.rvOrderDetails).equals("9003,9004"));
    }

    // ---- helpers

    private static void grantAudio() {
        // Granted in the application shadow so screens checking `RECORD_AUDIO` on start go on to
        // load.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    private static MainActivity openMore() {
        MainActivity main = start(MainActivity.class);
        // Idling after the tap lets the posted work of showing the More entries run before callers
        // click them.
        click(main, R.id.more_b);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Every My orders test starts from here: audio granted, screen opened through More, and the
     * first tab loaded with 9001 to 9004.
     */
    private static MyOrders openMyOrders() {
        grantAudio();
        MainActivity main = openMore();
        click(main, R.id.tvMyOrders);
        MyOrders orders = follow(main, MyOrders.class);
        waitFor(() -> ids(orders, R.id.rvOrderDetails).equals("9001,9002,9003,9004"));
        return orders;
    }

    /**
     * Opens an order's item list directly by its id and waits until at least one row is shown.
     */
    private static ViewOrders viewItems(String orderId) {
        ViewOrders items = start(ViewOrders.class, new Intent(RuntimeEnvironment.getApplication(), ViewOrders.class).putExtra("id", orderId));
        waitFor(() -> rows(items, R.id.rvViewItemDetails) > 0);
        return items;
    }

    private static View rowOf(Activity a, int recyclerId, int i) {
        return row((RecyclerView) a.findViewById(recyclerId), i);
    }

    /**
     * `performClick` returns true only if a click listener ran, so a view without a handler fails
     * here rather than on a later wait.
     */
    private static void clickIn(Activity a, int recyclerId, int i, int viewId) {
        assertTrue(rowOf(a, recyclerId, i).findViewById(viewId).performClick());
    }

    /** The order ids the list shows, top to bottom ("" when the list is hidden). */
    private static String ids(Activity a, int recyclerId) {
        RecyclerView rv = a.findViewById(recyclerId);
        // A hidden list or one with no adapter yields "", so a wait for an emptied list matches
        // without touching any rows.
        if (rv.getVisibility() != View.VISIBLE || rv.getAdapter() == null) {
            return "";
        }
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Position 0 goes through `row`; later positions come from the holder bound at that
            // adapter position.
            View row = i == 0 ? row(rv, 0) : rv.findViewHolderForAdapterPosition(i).itemView;
            ids.add(((TextView) row.findViewById(R.id.tvOrderId)).getText().toString());
        }
        // Joined with commas and no spaces, matching the literals the tests compare against, e.g.
        // "9001,9002".
        return String.join(",", ids);
    }

    /**
     * Selecting a tab triggers the screen's tab handling, which reloads the list for that tab.
     */
    private static void tab(Activity a, int position) {
        ((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.ordersTab)).getTabAt(position).select();
    }

    /** Opens the screen's power menu from its filter icon and taps an item. */
    private static void menu(Activity a, int iconId, int position) {
        click(a, iconId);
        shadowOf(Looper.getMainLooper()).idle();
        // The power menu is a `PopupWindow`, and the application shadow's latest one is the menu
        // just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu's `ListView` can sit anywhere inside the content view, so `findList` searches
        // for it.
        ListView list = findList(popup.getContentView());
        // Clicks the item with its position given as both position and id, as the menu's item
        // listener receives it.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /**
     * Depth-first search that returns the first `ListView` found, or null when the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses a button of the alert dialog shown last (platform or AppCompat). */
    private static void answer(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The platform and AppCompat `AlertDialog` classes share no `getButton`, so the cast
        // follows the dialog's actual type.
        Button b = d instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which);
        // Fails when the pressed button had no listener attached.
        assertTrue(b.performClick());
    }
}
