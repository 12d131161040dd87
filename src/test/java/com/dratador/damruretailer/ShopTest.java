/*
 * Tests shop designs, shop carts, the bag and its filter against the local API server, checking
 * both the screens and the carts and orders its Store keeps. A typical test starts an activity, or
 * follows one started from Home, and waits for a RecyclerView to reach a row count. It then taps
 * views inside rows and reads toasts, started intents, shopCart lines and the last entry of
 * orders. Reflection reads private fields that no view shows: the cart badge count and the
 * MediaRecorder behind each order dialog. Helpers at the top find rows, read texts and totals,
 * count cart quantities and press bag filter tabs.
 */
package com.dratador.damruretailer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Activity.BagOrderCompleted;
import com.dratador.damruretailer.Activity.CartBag;
import com.dratador.damruretailer.Activity.MyShopCartActivity;
import com.dratador.damruretailer.Activity.MyShopCartViewItemsActivity;
import com.dratador.damruretailer.Activity.OrderCompleted;
import com.dratador.damruretailer.Activity.ShopDesignViewActivity;
import com.dratador.damruretailer.Activity.SupplierActivity;
import com.dratador.damruretailer.Activity.ViewDesignActivity;
import com.dratador.damruretailer.Activity.ViewDesignSelectWholesalerActivity;
import com.dratador.damruretailer.Activity.WholesalerBagApplyFilterActivity;
import com.dratador.damruretailer.Activity.WholesalerBagFilterActivity;
import com.dratador.damruretailer.Activity.WholesalerFileterActivity;
import com.dratador.damruretailer.Adapters_Model_Class.FilterQuality.FilterQualityAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.FilterSubcategoryAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.WholesalerHome.WholesalerHomeModel;
import com.dratador.damruretailer.Fragment.WholesaleBag;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.application.AppController;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop designs, shop cart and bag. */
public class ShopTest extends AppTestBase {

    private static View rowOf(Activity a, int recyclerId, int i) {
        return row((RecyclerView) a.findViewById(recyclerId), i);
    }

    private static void clickIn(View parent, int id) {
        // performClick returns true only when a click handler ran, so tapping a view with no
        // handler fails here.
        assertTrue(parent.findViewById(id).performClick());
    }

    private static void has(String all, String part) {
        // The full text is the failure message, so a missing part shows what was there instead.
        assertTrue(all, all.contains(part));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The cart list's overall total (the rows hold views with the same id). */
    private static TextView total(MyShopCartActivity carts) {
        // findViewById on the activity could return a row's tvTotalAmount first, so only the
        // direct children of llCartDetails are searched.
        ViewGroup box = carts.findViewById(R.id.llCartDetails);
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i).getId() == R.id.tvTotalAmount) return (TextView) box.getChildAt(i);
        }
        throw new AssertionError("no total");
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int lines(Store.ShopCart c, String designId) {
        // Returns the quantity of the first line for the design, or 0 when the cart has none, so a
        // deleted line and one never added read the same.
        for (Store.ShopCartLine l : c.lines) if (l.designId.equals(designId)) return l.quantity;
        return 0;
    }

    /** Presses a bag filter tab and waits for the list it loads. */
    private static void bagTab(Activity filter, int tabId) {
        RecyclerView list = filter.findViewById(R.id.recyclerview);
        // Each tab press is expected to install a new adapter, and a change of instance is what
        // marks the load. Pressing a tab that kept its adapter would never satisfy the wait.
        RecyclerView.Adapter<?> before = list.getAdapter();
        click(filter, tabId);
        waitFor(() -> list.getAdapter() != before);
    }

    private static MainActivity home() {
        MainActivity main = start(MainActivity.class);
        // Home saves wholesaler_id, and waiting for "2" makes screens that read it load that same
        // wholesaler.
        waitFor(() -> "2".equals(pref("wholesaler_id")));
        return main;
    }

    @Test
    public void shopDesignsFilterAddToShopCartAndOpenDesign() {
        MainActivity main = home();
        click(main, R.id.tvShopDesigns);
        ViewDesignSelectWholesalerActivity select = follow(main, ViewDesignSelectWholesalerActivity.class);
        // Two wholesalers are listed, and tapping the first opens its designs with its name in the
        // action bar.
        waitFor(() -> rows(select, R.id.rvWholesalerDetails) == 2);
        has(texts(rowOf(select, R.id.rvWholesalerDetails, 0)), "Shree Traders");
        assertTrue(rowOf(select, R.id.rvWholesalerDetails, 0).performClick());

        ViewDesignActivity designs = follow(select, ViewDesignActivity.class);
        waitFor(() -> rows(designs, R.id.rvViewDesignDetails) == 4);
        assertEquals("Shree Traders", text(designs, R.id.tvActionBarTitle));
        View ivCart = designs.findViewById(R.id.ivCart);
        // The badge count is a private field of the cart icon, read by reflection. It starts at 3
        // and must reach 4 after one add.
        waitFor(() -> (int) ReflectionHelpers.getField(ivCart, "badgeValue") == 3);
        has(texts(rowOf(designs, R.id.rvViewDesignDetails, 0)), "RED SAREE|Shree Traders|Sarees|200|");

        // price filter: "<100" (open lower end) and the server's 100-500 range
        click(designs, R.id.ivFilter);
        WholesalerFileterActivity filter = follow(designs, WholesalerFileterActivity.class);
        waitFor(() -> rows(filter, R.id.recyclerview) > 2);
        has(texts(rowOf(filter, R.id.recyclerview, 0)), "<100|");
        has(texts(rowOf(filter, R.id.recyclerview, 1)), "100-500|");
        // Ticking both price rows keeps three of the four designs, with the mill cotton one last.
        clickIn(rowOf(filter, R.id.recyclerview, 0), R.id.checkBox);
        clickIn(rowOf(filter, R.id.recyclerview, 1), R.id.checkBox);
        click(filter, R.id.relative_apply);
        // Apply finishes the filter screen, and the designs list reloads with the filter.
        assertTrue(filter.isFinishing());
        waitFor(() -> rows(designs, R.id.rvViewDesignDetails) == 3);
        has(texts(rowOf(designs, R.id.rvViewDesignDetails, 2)), "MILL COTTON SAREE|");

        // Adding from the row puts 2 of design 101 in the cart and raises the badge from 3 to 4.
        // The dialog is dismissed before the row is tapped again.
        clickIn(rowOf(designs, R.id.rvViewDesignDetails, 0), R.id.btnAddToCart);
        waitFor(() -> "Added to cart".equals(toast()));
        assertEquals(2, lines(store.shopCart("1", "2"), "101"));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvGoToCart) != null);
        waitFor(() -> (int) ReflectionHelpers.getField(ivCart, "badgeValue") == 4);
        ShadowDialog.getLatestDialog().dismiss();

        assertTrue(rowOf(designs, R.id.rvViewDesignDetails, 0).performClick());
        Intent open = nextStarted(designs, ShopDesignViewActivity.class);
        assertEquals("101", open.getStringExtra("design_id"));
        assertEquals("2", open.getStringExtra("wholesaler_id"));
        // Started by hand with the ids it was sent, the design page shows the design, its reward
        // points and 2 sets, and its cart count agrees with the badge at 4.
        ShopDesignViewActivity view = start(ShopDesignViewActivity.class, open);
        waitFor(() -> "Red Saree".equals(text(view, R.id.tvDesignName)));
        assertEquals("10", text(view, R.id.tvRewardsPoints));
        assertEquals("Shree Traders", text(view, R.id.tvSupplierName));
        assertEquals("2", text(view, R.id.etNoOfSets));
        waitFor(() -> "4".equals(text(view, R.id.tvCartCount)));
    }

    @Test
    public void aReusedShopDesignRowDropsTheRatingOfTheLastDesign() {
        // Wholesaler 3 has the cotton design with no rating and at least one rated design.
        ViewDesignActivity designs = start(ViewDesignActivity.class, new Intent().putExtra("wholesaler_id", "3"));
        waitFor(() -> rows(designs, R.id.rvViewDesignDetails) > 1);
        RecyclerView rv = designs.findViewById(R.id.rvViewDesignDetails);
        int green = texts(row(rv, 0)).contains("GREEN COTTON SAREE|") ? 0 : 1;
        has(texts(row(rv, green)), "GREEN COTTON SAREE|");
        View rated = row(rv, 1 - green);
        assertFalse(((TextView) rated.findViewById(R.id.tvRatingValue)).getText().toString().isEmpty());
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        // Binding the rated row's holder to the unrated position, as recycling does, must empty
        // tvRatingValue.
        adapter.onBindViewHolder(rv.findContainingViewHolder(rated), green);
        assertEquals("", ((TextView) rated.findViewById(R.id.tvRatingValue)).getText().toString());
    }

    @Test
    public void shopDesignsWholesalersSurviveADeniedCallAndAReplyThatIsNotJson() throws Exception {
        // The permission is denied up front, so the call tap has to request it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        ViewDesignSelectWholesalerActivity select = start(ViewDesignSelectWholesalerActivity.class);
        waitFor(() -> rows(select, R.id.rvWholesalerDetails) == 2);
        click(select, R.id.tvMobileNumber);
        ShadowActivity.PermissionsRequest asked = shadowOf(select).getLastRequestedPermission();
        select.onRequestPermissionsResult(4, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The same request object means the denied result did not lead to a second request.
        assertSame(asked, shadowOf(select).getLastRequestedPermission());
        assertEquals("Permission denied", toast());

        // an error page instead of the API's reply
        HttpServer page = serve("<html>Bad gateway</html>");
        try {
            // The search runs from ivSearch. An HTML reply must close the progress and show the
            // error panel.
            type(select, R.id.etSearch, "Shree");
            click(select, R.id.ivSearch);
            Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> !progress.isShowing());
            assertTrue(shown(select, R.id.llError));
        } finally {
            restore(page);
        }
    }

    @Test
    public void shopDesignsSearchDropsTheReplyToAnOlderText() throws Exception {
        ViewDesignActivity designs = start(ViewDesignActivity.class,
                new Intent().putExtra("wholesaler_id", "2").putExtra("wholesaler_name", "Shree Traders"));
        waitFor(() -> rows(designs, R.id.rvViewDesignDetails) == 4);
        // The list first shows all four designs, and typing "Red" sends a search.
        type(designs, R.id.etSearch, "Red");
        Thread.sleep(500); // the reply for "Red" waits on the main looper
        synchronized (store) { // the stand-in answers "Kurti" only after this block
            type(designs, R.id.etSearch, "Kurti");
            // Idling runs the "Red" reply, yet the list stays at four because that reply is for
            // text no longer in the field.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(4, rows(designs, R.id.rvViewDesignDetails));
        }
        // Once the lock is released the "Kurti" reply lands, and only the blue kurti remains.
        waitFor(() -> rows(designs, R.id.rvViewDesignDetails) == 1
                && texts(rowOf(designs, R.id.rvViewDesignDetails, 0)).contains("BLUE KURTI|"));
    }

    @Test
    public void shopDesignWithoutAPositionKeepsItOnPreviousAndOpensTheFirstOnNext() {
        // The shared design list holds only design 103 and the intent carries no position.
        // Previous must keep the current design, and Next opens the list's first entry.
        WholesalerHomeModel kurti = new WholesalerHomeModel();
        kurti.setId("103");
        ArrayList<WholesalerHomeModel> list = new ArrayList<>();
        list.add(kurti);
        AppController.getInstance().setListOfDesigns(list);
        ShopDesignViewActivity view = start(ShopDesignViewActivity.class,
                new Intent().putExtra("design_id", "101").putExtra("wholesaler_id", "2"));
        waitFor(() -> "Red Saree".equals(text(view, R.id.tvDesignName)));
        click(view, R.id.ivPrevious);
        settle();
        assertEquals("Red Saree", text(view, R.id.tvDesignName));
        click(view, R.id.ivNext);
        waitFor(() -> "Blue Kurti".equals(text(view, R.id.tvDesignName)));
    }

    @Test
    public void shopDesignRefusesSetsBelowMinimumOrder() {
        Intent i = new Intent();
        i.putExtra("design_id", "101");
        i.putExtra("wholesaler_id", "2");
        i.putExtra("wholesaler_name", "Shree Traders");
        ShopDesignViewActivity view = start(ShopDesignViewActivity.class, i);
        // The page starts at 2 sets with 3 in the cart.
        waitFor(() -> "2".equals(text(view, R.id.etNoOfSets)) && "3".equals(text(view, R.id.tvCartCount)));
        type(view, R.id.etNoOfSets, "1");
        click(view, R.id.btnAddToCart);
        // One set is refused with a "fail" toast and no cart line is made. Three sets are then
        // taken, and the count rises to 4.
        waitFor(() -> "fail".equals(toast()));
        assertEquals(0, lines(store.shopCart("1", "2"), "101"));
        type(view, R.id.etNoOfSets, "3");
        click(view, R.id.btnAddToCart);
        waitFor(() -> "4".equals(text(view, R.id.tvCartCount)));
        assertEquals(3, lines(store.shopCart("1", "2"), "101"));
    }

    @Test
    public void shopCartDeleteChangeItemsAndOrder() {
        MyShopCartActivity carts = start(MyShopCartActivity.class);
        waitFor(() -> rows(carts, R.id.rvMyCartDetails) == 2);
        // There are two carts. The first wholesaler's cart is 10200, so the second's is 4500,
        // making 14700 overall.
        assertEquals("Total Amount : Rs. 14700 /-", total(carts).getText().toString());
        has(texts(rowOf(carts, R.id.rvMyCartDetails, 0)), "Wholesaler : Shree Traders|Total Order Cost : Rs. 10200 /-|");
        has(texts(rowOf(carts, R.id.rvMyCartDetails, 1)), "Ganesh Wholesale");

        // Deleting the second cart removes it from the store, where shopCart then returns null.
        clickIn(rowOf(carts, R.id.rvMyCartDetails, 1), R.id.ivDelete);
        waitFor(() -> "Cart deleted".equals(toast()));
        assertEquals(1, rows(carts, R.id.rvMyCartDetails));
        assertNull(store.shopCart("1", "3"));

        clickIn(rowOf(carts, R.id.rvMyCartDetails, 0), R.id.rlViewItems);
        Intent open = nextStarted(carts, MyShopCartViewItemsActivity.class);
        assertEquals("601", open.getStringExtra("cart_id"));
        // The cart id and the total travel as string extras, and the items screen then shows both
        // lines.
        assertEquals("10200", open.getStringExtra("Total Amount"));
        MyShopCartViewItemsActivity items = start(MyShopCartViewItemsActivity.class, open);
        waitFor(() -> rows(items, R.id.rvItemDetails) == 2);
        // Blue Kurti: 2 sets of 8 pieces at 300
        has(texts(rowOf(items, R.id.rvItemDetails, 0)), "Blue Kurti|Cost: |Rs.  300 /-|Per set: |8|Required sets: |2 Sets|Total pieces: |16|Total Amount|Rs.  4800 /-|");

        Store.ShopCart cart = store.shopCart("1", "2");
        // Incrementing raises Blue Kurti to 3 sets: 3 × 8 = 24 pieces, and 24 × 300 = 7200.
        clickIn(rowOf(items, R.id.rvItemDetails, 0), R.id.ivIncrement);
        waitFor(() -> texts(rowOf(items, R.id.rvItemDetails, 0)).contains("3 Sets|Total pieces: |24|Total Amount|Rs.  7200 /-|"));
        assertEquals(3, lines(cart, "103"));
        clickIn(rowOf(items, R.id.rvItemDetails, 1), R.id.ivDecrement);
        // Design 110 held 5 sets, so one decrement leaves 4; delete then drops the line.
        waitFor(() -> lines(cart, "110") == 4);
        clickIn(rowOf(items, R.id.rvItemDetails, 1), R.id.ivDelete);
        waitFor(() -> rows(items, R.id.rvItemDetails) == 1);
        assertEquals(0, lines(cart, "110"));
        // The screen total sits beside tvOrderNow and is found through that parent because rows
        // reuse the id. With one line left it is 7200.
        TextView itemsTotal = ((ViewGroup) items.findViewById(R.id.tvOrderNow).getParent()).findViewById(R.id.tvTotalAmount);
        assertEquals("Total Amount : Rs. 7200 /-", itemsTotal.getText().toString());

        // Order Now opens a dialog for remarks. Submitting places a shop order with the remaining
        // line at 3 sets and removes the cart. OrderCompleted receives the order id, the total and
        // the orders heading.
        click(items, R.id.tvOrderNow);
        Dialog order = ShadowDialog.getLatestDialog();
        ((TextView) order.findViewById(R.id.etReview)).setText("Pack in bags");
        assertTrue(order.findViewById(R.id.tvSubmit).performClick());
        waitFor(() -> "Order Placed Successfully".equals(toast()));
        Intent done = nextStarted(items, OrderCompleted.class);
        Store.Order placed = store.orders.get(store.orders.size() - 1);
        assertEquals(placed.id, done.getStringExtra("orderid"));
        assertEquals("7200", done.getStringExtra("total_amount"));
        assertEquals("My shop orders", done.getStringExtra("coming_from"));
        assertEquals("shop", placed.kind);
        assertEquals("2", placed.wholesalerId);
        assertEquals("Pack in bags", placed.reviews);
        assertEquals(1, placed.lines.size());
        assertEquals(3, placed.lines.get(0).quantity);
        assertNull(store.shopCart("1", "2"));
        // the cart list behind reloads and is now empty
        waitFor(() -> shown(carts, R.id.tvError));
    }

    @Test
    public void cancellingOrderNowStopsTheRecording() {
        MyShopCartActivity carts = start(MyShopCartActivity.class);
        waitFor(() -> rows(carts, R.id.rvMyCartDetails) == 2);
        // This Order Now belongs to a cart row, so the recorder lives in the list's adapter rather
        // than the activity.
        clickIn(rowOf(carts, R.id.rvMyCartDetails, 0), R.id.rlOrderNow);
        Dialog order = ShadowDialog.getLatestDialog();
        assertTrue(order.findViewById(R.id.ivRecord).performClick());
        MediaRecorder recorder = ReflectionHelpers.getField(((RecyclerView) carts.findViewById(R.id.rvMyCartDetails)).getAdapter(), "mediaRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        // Cancel must release the recorder that the record tap started, as well as close the
        // dialog.
        assertTrue(order.findViewById(R.id.tvCancel).performClick());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertFalse(order.isShowing());
    }

    @Test
    public void shopCartItemRefusesGoingBelowOneSet() {
        // The store's line is set to 1 before the screen loads, so the decrement hits the one-set
        // floor.
        store.shopCart("1", "3").lines.get(0).quantity = 1;
        MyShopCartViewItemsActivity items = start(MyShopCartViewItemsActivity.class,
                new Intent().putExtra("wholesaler_id", "3").putExtra("Total Amount", "1500"));
        waitFor(() -> rows(items, R.id.rvItemDetails) == 1);
        clickIn(rowOf(items, R.id.rvItemDetails, 0), R.id.ivDecrement);
        // The refusal toast is checked with no wait. After settle the store still holds 1.
        assertEquals("Min one item is required", toast());
        settle();
        assertEquals(1, lines(store.shopCart("1", "3"), "104"));
    }

    @Test
    public void cancellingTheShopOrderStopsItsRecording() {
        MyShopCartViewItemsActivity items = start(MyShopCartViewItemsActivity.class,
                new Intent().putExtra("wholesaler_id", "3").putExtra("Total Amount", "1500"));
        waitFor(() -> rows(items, R.id.rvItemDetails) == 1);
        click(items, R.id.tvOrderNow);
        Dialog order = ShadowDialog.getLatestDialog();
        // The dialog's views sit under its content view, and here the recorder is a field of the
        // activity itself.
        clickIn(order.findViewById(android.R.id.content), R.id.ivRecord);
        MediaRecorder recorder = ReflectionHelpers.getField(items, "mediaRecorder");
        clickIn(order.findViewById(android.R.id.content), R.id.tvCancel);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void shopCartTotalReturnsAfterAFailedLoad() {
        // An empty id makes the first load fail, and the total stays hidden.
        pref("id", "");
        ActivityController<MyShopCartActivity> c = Robolectric.buildActivity(MyShopCartActivity.class).setup();
        MyShopCartActivity carts = c.get();
        waitFor(() -> shown(carts, R.id.tvError));
        assertEquals(View.GONE, total(carts).getVisibility());

        login(RETAILER);
        // After logging in, the refresh flag plus a pause and resume make the screen load again.
        // The total must come back visible at 14700.
        Preferences.saveBooleanValue(carts, "is_cart_refresh", true);
        c.pause().resume();
        waitFor(() -> rows(carts, R.id.rvMyCartDetails) == 2);
        assertEquals(View.VISIBLE, total(carts).getVisibility());
        assertEquals("Total Amount : Rs. 14700 /-", total(carts).getText().toString());
    }

    @Test
    public void bagShowsSuppliersDesignsAndOrdersTheCart() {
        MainActivity main = home();
        click(main, R.id.tvBag);
        SupplierActivity suppliers = follow(main, SupplierActivity.class);
        waitFor(() -> rows(suppliers, R.id.rvSupplierDetails) == 2 && "2".equals(text(suppliers, R.id.bag_count)));
        assertEquals("Shree Traders", text(suppliers, R.id.tvActionBar));
        has(texts(rowOf(suppliers, R.id.rvSupplierDetails, 0)), "Kalpana Silks");

        // the bag and the bag cart are two tap targets
        Rect bagArea = new Rect(), cartArea = new Rect();
        // Both views must be visible, and their screen areas must not overlap, so a tap meant for
        // one cannot land on the other.
        assertTrue(suppliers.findViewById(R.id.ivBag).getGlobalVisibleRect(bagArea));
        assertTrue(suppliers.findViewById(R.id.bag_cart).getGlobalVisibleRect(cartArea));
        assertFalse(Rect.intersects(bagArea, cartArea));
        click(suppliers, R.id.ivBag);
        WholesaleBag bag = follow(suppliers, WholesaleBag.class);
        // The bag lists four designs, with the mill cotton saree last.
        waitFor(() -> rows(bag, R.id.recyclerview_bag) == 4);
        has(texts(rowOf(bag, R.id.recyclerview_bag, 3)), "Mill Cotton Saree");

        click(suppliers, R.id.bag_cart);
        CartBag cart = follow(suppliers, CartBag.class);
        waitFor(() -> rows(cart, R.id.recyclerview_cart_bag) == 2);
        // The bag cart totals 10200. The second line is 5 sets at 90 a piece for 5400, so 12
        // pieces a set, and the first line makes up the other 4800.
        assertEquals("10200", text(cart, R.id.textview_amount));
        has(texts(rowOf(cart, R.id.recyclerview_cart_bag, 1)), "Mill Cotton Saree|Sets: |5|Rate per piece: |Rs. 90 /-|Amount: |Rs. 5400 /-|");

        click(cart, R.id.relative_ordernow);
        waitFor(() -> "Order Placed Successfully".equals(toast()));
        Store.Order placed = store.orders.get(store.orders.size() - 1);
        assertEquals("shop", placed.kind);
        // The bag order is stored as a shop order for the whole 10200, and the wholesaler's shop
        // cart is gone.
        assertEquals(10200, Store.total(placed));
        assertNull(store.shopCart("1", "2"));
        BagOrderCompleted done = follow(cart, BagOrderCompleted.class);
        // The completion screen groups thousands in the amount. No label in its window may be
        // followed by an empty value, which texts would show as ": ||".
        assertEquals("Rs. 10,200 /-", text(done, R.id.tvTotalAmount));
        assertEquals("Shree Traders", text(done, R.id.tvWholesalerName));
        assertEquals("My shop orders", text(done, R.id.tvMyOrders));
        String shown = texts(done.getWindow().getDecorView());
        assertFalse(shown, shown.contains(": ||"));
    }

    @Test
    public void bagOrderButtonIsOffUntilItsOrderEnds() {
        // The cart screen reads the wholesaler from preferences, so it is set before the start.
        pref("wholesaler_id", "2");
        CartBag cart = start(CartBag.class);
        waitFor(() -> rows(cart, R.id.recyclerview_cart_bag) == 2);
        int before = store.orders.size();
        click(cart, R.id.relative_ordernow);
        // The button is off right after the tap and on again once the order is placed; exactly one
        // order is added.
        assertFalse(cart.findViewById(R.id.relative_ordernow).isEnabled());
        waitFor(() -> "Order Placed Successfully".equals(toast()));
        assertEquals(before + 1, store.orders.size());
        assertTrue(cart.findViewById(R.id.relative_ordernow).isEnabled());
    }

    @Test
    public void bagFilterSendsTheTicksAsTheyStandAfterTabsArePressedAgain() {
        // These adapter lists are static, so values an earlier test left in the same JVM are
        // cleared first.
        FilterSubcategoryAdapter.stateModelArrayList = null;
        FilterQualityAdapter.stateModelArrayLists = null;
        WholesalerBagFilterActivity filter = start(WholesalerBagFilterActivity.class);
        waitFor(() -> rows(filter, R.id.recyclerview) == 3);
        // The first category is ticked before any quality list exists.
        clickIn(rowOf(filter, R.id.recyclerview, 0), R.id.checkBox);
        // no quality list yet: the price range tab still opens
        bagTab(filter, R.id.relative_pricerange);
        bagTab(filter, R.id.relative_sub_category);
        clickIn(rowOf(filter, R.id.recyclerview, 0), R.id.checkBox);
        clickIn(rowOf(filter, R.id.recyclerview, 1), R.id.checkBox);
        // Two subcategories are now ticked, and pressing quality twice must still give the same
        // four-row list.
        bagTab(filter, R.id.relative_quality);
        bagTab(filter, R.id.relative_quality);
        assertEquals(4, rows(filter, R.id.recyclerview));
        clickIn(rowOf(filter, R.id.recyclerview, 0), R.id.checkBox);
        bagTab(filter, R.id.relative_pricerange);
        // Price range is pressed twice and quality opened again. The extras must still carry
        // subcategories 11 and 12 and quality 21, each after a comma.
        bagTab(filter, R.id.relative_pricerange);
        // back on the quality tab after the price ranges: the subcategory ticks still count
        bagTab(filter, R.id.relative_quality);
        click(filter, R.id.relative_apply);
        Intent apply = nextStarted(filter, WholesalerBagApplyFilterActivity.class);
        assertEquals(",11,12", apply.getStringExtra("bagsub"));
        assertEquals(",21", apply.getStringExtra("bagqualit"));
    }

    @Test
    public void emptyBagCartShowsTheMessageAndNoOrderButton() {
        // Wholesaler 4 has no bag cart. The message shows, the order button is INVISIBLE and the
        // list is empty.
        pref("wholesaler_id", "4");
        CartBag cart = start(CartBag.class);
        waitFor(() -> shown(cart, R.id.msg));
        assertEquals(View.INVISIBLE, cart.findViewById(R.id.relative_ordernow).getVisibility());
        assertEquals(0, rows(cart, R.id.recyclerview_cart_bag));
    }
}
