/*
 * Robolectric tests that drive the retailer's Home screen and the screens it opens, checking rows,
 * stored preferences and the `store` records that `AppTestBase` exposes. Each test starts
 * `MainActivity`, either through `start` or an `ActivityController`, and waits for its lists to
 * fill. It then taps rows or buttons and checks the intent started next, or starts that intent as
 * a real activity to go one screen deeper. Later assertions in a test often read state that its
 * earlier steps wrote, such as the `wholesaler_id` preference or a retailer's favourite and linked
 * ids.
 */
package com.dratador.damruretailer;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Activity.CategoryBasedSuppliersActivity;
import com.dratador.damruretailer.Activity.ConversationActivity;
import com.dratador.damruretailer.Activity.DesignViewItem;
import com.dratador.damruretailer.Activity.DynamicSearchActivity;
import com.dratador.damruretailer.Activity.MyShopOrders;
import com.dratador.damruretailer.Activity.NotificationsActivity;
import com.dratador.damruretailer.Activity.SelectDefaultWholesalerActivity;
import com.dratador.damruretailer.Activity.SupplierActivity;
import com.dratador.damruretailer.Activity.WholesalerHome;
import com.dratador.damruretailer.More.MyOrders;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home page, default wholesaler, quick search, notifications. */
public class HomeTest extends AppTestBase {

    /** MainActivity with Home (its first tab) loaded. */
    private MainActivity home() {
        // Waits until the categories list has rows or until an activity start is pending. The
        // second case covers a retailer with no default wholesaler, for whom Home launches the
        // wholesaler picker instead of loading tiles.
        MainActivity main = start(MainActivity.class);
        waitFor(() -> rows(main, R.id.rvCategories) > 0 || shadowOf(main).peekNextStartedActivity() != null);
        return main;
    }

    private static void tap(RecyclerView rv, int i) {
        // Asserting the `performClick` result makes a row without a click listener fail here
        // rather than later, at the `nextStarted` check.
        assertTrue(row(rv, i).performClick());
    }

    @Test
    public void homeShowsCategoriesAndDefaultWholesaler_tileLeadsToSupplierPage() {
        // A controller is kept instead of using `start` because the test later needs
        // `pause().resume()` to run Home's resume path on the same activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Both lists must have rows before any counts are checked, since waiting on only one would
        // let the other list's assertions run while it is still empty.
        waitFor(() -> rows(main, R.id.rvCategories) > 0 && rows(main, R.id.rvWholesalers) > 0);
        assertEquals(3, rows(main, R.id.rvCategories));
        RecyclerView categories = main.findViewById(R.id.rvCategories);
        assertTrue(texts(row(categories, 0)).contains("Sarees"));
        // the default wholesaler Shree Traders' suppliers, Kalpana Silks a favourite
        RecyclerView wholesalers = main.findViewById(R.id.rvWholesalers);
        assertEquals(2, rows(main, R.id.rvWholesalers));
        assertTrue(texts(row(wholesalers, 0)).contains("Kalpana Desai|Kalpana Silks|9100000005"));
        // The first supplier is already a favourite, so its row shows the "on" icon.
        assertEquals(View.VISIBLE, row(wholesalers, 0).findViewById(R.id.image_bar_on).getVisibility());
        assertEquals("2", pref("wholesaler_id"));
        assertEquals("Shree Traders", pref("name"));
        // `getNextStartedActivity` consumes the pending intent, and null here shows Home started
        // nothing while loading, unlike the retailer-2 case.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Tapping the avatar opens supplier 6's page, while tapping the "off" icon adds 6 to the
        // retailer's favourites; that second effect reaches the store asynchronously, hence the
        // `waitFor`.
        row(wholesalers, 1).findViewById(R.id.wholesaler_dps).performClick();
        assertEquals("6", nextStarted(main, WholesalerHome.class).getStringExtra(main.getString(R.string.supplier_id)));
        row(wholesalers, 1).findViewById(R.id.image_bar_off).performClick();
        waitFor(() -> store.retailer("1").favouriteSupplierIds.contains("6"));

        tap(categories, 0);
        Intent tile = nextStarted(main, CategoryBasedSuppliersActivity.class);
        assertEquals("1", tile.getStringExtra(main.getString(R.string.category_id)));
        // The tile's intent carries category_id "1" and is started as a real activity to check the
        // supplier list it loads.
        CategoryBasedSuppliersActivity cat = start(CategoryBasedSuppliersActivity.class, tile);
        waitFor(() -> rows(cat, R.id.rvSupplierDetails) > 0);
        RecyclerView suppliers = cat.findViewById(R.id.rvSupplierDetails);
        assertEquals(2, rows(cat, R.id.rvSupplierDetails));
        assertTrue(texts(row(suppliers, 1)).contains("Vastra Mills"));
        tap(suppliers, 1);
        assertEquals("6", nextStarted(cat, WholesalerHome.class).getStringExtra(cat.getString(R.string.supplier_id)));

        // The tile wrote the supplier over the bag's wholesaler; back on Home the bag has it again.
        assertEquals("", pref("wholesaler_id"));
        // Pausing and resuming runs Home's resume, which writes the bag's wholesaler ("2", Shree
        // Traders) back over the blank id the tile left. The `waitFor` tolerates that write being
        // asynchronous.
        controller.pause().resume();
        waitFor(() -> "2".equals(pref("wholesaler_id")));
        assertEquals("Shree Traders", pref("name"));
        // The bag screen lists the restored wholesaler's two suppliers.
        click(main, R.id.tvBag);
        SupplierActivity bag = follow(main, SupplierActivity.class);
        waitFor(() -> rows(bag, R.id.rvSupplierDetails) == 2);
    }

    @Test
    public void aTappedFavouriteKeepsItsIconWhenTheRowIsBoundAgain() {
        MainActivity main = home();
        waitFor(() -> rows(main, R.id.rvWholesalers) == 2);
        RecyclerView wholesalers = main.findViewById(R.id.rvWholesalers);
        row(wholesalers, 0).findViewById(R.id.image_bar_on).performClick();
        // Unfavouriting supplier 5 updates the store asynchronously, so the rebind below happens
        // only after that change is recorded.
        waitFor(() -> !store.retailer("1").favouriteSupplierIds.contains("5"));
        // Forcing a rebind of row 0 checks that binding reads the new favourite state rather than
        // relying on the icon swap the click handler made. The "on" icon is expected INVISIBLE,
        // not GONE.
        wholesalers.getAdapter().notifyItemChanged(0);
        assertEquals(View.VISIBLE, row(wholesalers, 0).findViewById(R.id.image_bar_off).getVisibility());
        assertEquals(View.INVISIBLE, row(wholesalers, 0).findViewById(R.id.image_bar_on).getVisibility());
    }

    @Test
    public void withoutDefaultWholesalerHomeAsksForOneAndSaveLinksThePick() {
        // Retailer "2" has no default wholesaler, so `home()` returns with the picker pending
        // instead of the category tiles.
        login("2");
        MainActivity main = home();
        Intent ask = nextStarted(main, SelectDefaultWholesalerActivity.class);
        // coming_from "home" tells the picker it was opened by Home's forced prompt.
        assertEquals("home", ask.getStringExtra(main.getString(R.string.coming_from)));
        SelectDefaultWholesalerActivity select = start(SelectDefaultWholesalerActivity.class, ask);
        waitFor(() -> rows(select, R.id.rvCities) == 2);

        // Surat: a wholesaler ticked and unticked again is no choice.
        tap(select.findViewById(R.id.rvCities), 0);
        RecyclerView list = select.findViewById(R.id.rvWholesalerDetails);
        assertEquals(2, rows(select, R.id.rvWholesalerDetails));
        CheckBox first = row(list, 0).findViewById(R.id.checkBox);
        // Checking and unchecking the same box leaves no selection, so Save only shows the "please
        // select" toast and the picker stays open.
        first.performClick();
        first.performClick();
        click(select, R.id.tvSave);
        assertEquals(select.getString(R.string.please_select_wholesaler), toast());
        assertFalse(select.isFinishing());

        // Checking a second wholesaler unchecks the first, and Save sends the second.
        first.performClick();
        ((CheckBox) row(list, 1).findViewById(R.id.checkBox)).performClick();
        // Lets posted work run so that row 0 is rebound unchecked before the single-choice rule is
        // asserted.
        settle();
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.checkBox)).isChecked());
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.checkBox)).isChecked());

        // Save finishes the picker at once, but the preference, the store's default and linked
        // ids, and Home's supplier card all update asynchronously, to wholesaler "3", Ganesh
        // Wholesale.
        click(select, R.id.tvSave);
        assertTrue(select.isFinishing());
        waitFor(() -> "3".equals(pref("wholesaler_id")));
        assertEquals("Ganesh Wholesale", pref("name"));
        assertEquals("3", store.retailer("2").defaultWholesalerId);
        assertTrue(store.retailer("2").linkedWholesalerIds.contains("3"));
        waitFor(() -> rows(main, R.id.rvWholesalers) == 2);
        RecyclerView card = main.findViewById(R.id.rvWholesalers);
        assertTrue(texts(row(card, 0)).contains("Vastra Mills"));
    }

    /**
     * Opens search from Home's search bar; `follow` returns the `DynamicSearchActivity` that the
     * tap started.
     */
    private DynamicSearchActivity search() {
        MainActivity main = home();
        main.findViewById(R.id.llSearch).performClick();
        return follow(main, DynamicSearchActivity.class);
    }

    @Test
    public void quickSearchListsDesignsAndSuppliersThatOpenTheirPages() {
        DynamicSearchActivity s = search();
        // Four characters are enough for typing alone to send a query, with no press of the search
        // icon.
        type(s, R.id.etSearch, "silk");
        waitFor(() -> rows(s, R.id.rvSearchDetails) > 0);
        RecyclerView rv = s.findViewById(R.id.rvSearchDetails);
        // designs 101 and 102 (subcategory Silk), then supplier Kalpana Silks
        assertEquals(3, rows(s, R.id.rvSearchDetails));
        assertTrue(texts(row(rv, 0)).contains("RED SAREE"));
        assertTrue(texts(row(rv, 2)).contains("Kalpana Silks|Kalpana Desai|9100000005"));

        tap(rv, 0);
        Intent design = nextStarted(s, DesignViewItem.class);
        // The design id travels under the plain key "id", while the supplier id uses the
        // `supplier_id` string resource as its key.
        assertEquals("101", design.getStringExtra("id"));
        assertEquals("5", design.getStringExtra(s.getString(R.string.supplier_id)));
        tap(rv, 2);
        assertEquals("5", nextStarted(s, WholesalerHome.class).getStringExtra(s.getString(R.string.supplier_id)));

        // A recycled design row bound to a supplier shows the supplier's contact and phone again.
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Creating a holder of view type 0 and binding it first to design row 0, then to supplier
        // row 2, imitates recycling. The supplier binding must undo what the design binding set:
        // show `tvCategory` again, show the supplier's contact texts, and hide `llPrice`.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tvCategory).getVisibility());
        assertTrue(texts(holder.itemView).contains("Kalpana Silks|Kalpana Desai|9100000005"));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.llPrice).getVisibility());
    }

    @Test
    public void quickSearchSendsNothingBelowThreeCharacters() {
        DynamicSearchActivity s = search();
        // "Sa" has two characters, so neither typing nor the search icon sends a query; the list
        // stays empty and the hint stays visible.
        type(s, R.id.etSearch, "Sa");
        s.findViewById(R.id.ivSearch).performClick();
        settle();
        assertEquals(0, rows(s, R.id.rvSearchDetails));
        assertEquals(View.VISIBLE, s.findViewById(R.id.tvHint).getVisibility());
    }

    @Test
    public void quickSearchDropsAReplyToTextNoLongerInTheBox() {
        DynamicSearchActivity s = search();
        // The reply to "silk" can arrive after the box already shows "si". It must be discarded,
        // so after `settle` the list is empty and the hint is shown.
        type(s, R.id.etSearch, "silk");
        type(s, R.id.etSearch, "si");
        settle();
        assertEquals(0, rows(s, R.id.rvSearchDetails));
        assertEquals(View.VISIBLE, s.findViewById(R.id.tvHint).getVisibility());
    }

    @Test
    public void notificationsListRouteByTypeAndClearAll() {
        MainActivity main = home();
        main.findViewById(R.id.ivNotification).performClick();
        NotificationsActivity n = follow(main, NotificationsActivity.class);
        // The four seeded notifications each route by their type: the shop order to
        // `MyShopOrders`, then a conversation with id "2", then `MyOrders` with Userid "1", then
        // design "102" of supplier "5".
        waitFor(() -> rows(n, R.id.rvNotificationsDetails) == 4);
        RecyclerView rv = n.findViewById(R.id.rvNotificationsDetails);
        assertTrue(texts(row(rv, 0)).contains("New shop order|Order 9101 placed with Shree Traders"));

        tap(rv, 0);
        nextStarted(n, MyShopOrders.class);
        tap(rv, 1);
        assertEquals("2", nextStarted(n, ConversationActivity.class).getStringExtra(n.getString(R.string.id)));
        tap(rv, 2);
        assertEquals("1", nextStarted(n, MyOrders.class).getStringExtra("Userid"));
        tap(rv, 3);
        Intent design = nextStarted(n, DesignViewItem.class);
        assertEquals("102", design.getStringExtra("id"));
        assertEquals("5", design.getStringExtra(n.getString(R.string.supplier_id)));

        // Clear All removes only retailer 1's notifications; retailer 3 keeps its one. The screen
        // then hides the list and shows `tvError`.
        click(n, R.id.tvClearAll);
        waitFor(() -> n.findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getVisibility());
        assertTrue(store.notificationsOf("1").isEmpty());
        assertEquals(1, store.notificationsOf("3").size());

        // The More tab also links to Notifications; its view is awaited because the fragment's
        // layout appears only after the tab switch.
        main.findViewById(R.id.more_b).performClick();
        waitFor(() -> main.findViewById(R.id.tvNotifications) != null);
        main.findViewById(R.id.tvNotifications).performClick();
        nextStarted(main, NotificationsActivity.class);
    }
}
