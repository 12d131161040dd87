/*
 * Tests the Search tab's filter headers, the design results it opens, and two other screens built
 * on the same layout. The tab shows one shared RecyclerView whose rows change with the header
 * pressed: category, subcategory, quality, price range or supplier. tick waits for a named row and
 * taps its box. apply presses Apply and reads five extras from the intent it starts. Several tests
 * stop the server mid-flow to check that failed fetches close their progress, leave nothing
 * ticked, and cause no crash once the screen or picker is gone. Each test sets main before
 * searchTab or apply uses it.
 */
package com.dratador.damruretailer;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratador.damruretailer.Activity.Cart;
import com.dratador.damruretailer.Activity.DesignViewItem;
import com.dratador.damruretailer.Activity.FilterSupWholActivity;
import com.dratador.damruretailer.Activity.SearchNewActivity;
import com.dratador.damruretailer.Activity.WholesalerHome;
import com.dratador.damruretailer.Fragment.SearchFragment;
import com.dratador.damruretailer.Fragment.SearchFragmentsCatSubQuality.CatFragmentDailog;
import com.dratador.damruretailer.Fragment.SearchFragmentsCatSubQuality.SubCategoryFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Search tab (FilterFragment) and its results (FilterSupWholActivity). */
public class SearchTabTest extends AppTestBase {

    /**
     * Set by openSearch or directly by a test; searchTab and apply act on it.
     */
    private MainActivity main;
    /** The intent Apply started last. */
    private Intent applied;

    /** MainActivity with the Search tab open; returns the tab's view. */
    private View openSearch() {
        main = start(MainActivity.class);
        return searchTab();
    }

    private View searchTab() {
        click(main, R.id.search_b);
        settle();
        // getNextStartedActivity returns and drops one queued intent per call, so the loop empties
        // the queue and a later nextStarted sees only intents started after the tab opened.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the Home tab started
        }
        // The tab's fragment sits in fragment_switchs, and its view holds the headers and the
        // shared list.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_switchs).getView();
    }

    private static View rowNamed(RecyclerView rv, String name) {
        // A missing adapter or a hidden list counts as no row yet, so tick keeps waiting while a
        // header is still loading.
        if (rv.getAdapter() == null || rv.getVisibility() != View.VISIBLE) {
            return null;
        }
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = row(rv, i);
            // Matches the whole tvName text, so "Silk" does not match "Pure silk".
            if (name.contentEquals(((TextView) r.findViewById(R.id.tvName)).getText())) {
                return r;
            }
        }
        return null;
    }

    /** Waits for the row named name in the open header's list and taps its box. */
    private static void tick(RecyclerView rv, String name) {
        waitFor(() -> rowNamed(rv, name) != null);
        CheckBox box = rowNamed(rv, name).findViewById(R.id.checkBox);
        // The box reports pressed during the click, as under a finger, and is released afterwards
        // so the recycled row is not left pressed.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    /** Apply's extras catid|sub|qualit|range|supplier. */
    private String apply(View tab) {
        assertTrue(tab.findViewById(R.id.apply_fil).performClick());
        Intent i = nextStarted(main, FilterSupWholActivity.class);
        applied = i;
        // A missing extra would print as "null", so "||||" means all five extras were sent as
        // empty strings.
        return i.getStringExtra("catid") + "|" + i.getStringExtra("sub") + "|" + i.getStringExtra("qualit") + "|"
                + i.getStringExtra("range") + "|" + i.getStringExtra("supplier");
    }

    @Test
    public void filtersApplyToDesignsThatGoToCartAndDesignPage() {
        View tab = openSearch();
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        tick(list, "Sarees");
        // After a category is ticked the list still shows the three categories, and the
        // subcategory header then lists only that category's children.
        assertEquals(3, list.getAdapter().getItemCount());
        tab.findViewById(R.id.relative_sub_category).performClick();
        tick(list, "Silk");
        assertEquals(3, list.getAdapter().getItemCount()); // the Sarees subcategories only
        tab.findViewById(R.id.relative_quality).performClick();
        tick(list, "Pure silk");
        assertEquals(2, list.getAdapter().getItemCount()); // the Silk qualities
        tab.findViewById(R.id.relative_pricerange).performClick();
        tick(list, "100-500");
        // Nine price rows make up the list: the open lower end, seven ranges and the open upper
        // end.
        assertEquals(9, list.getAdapter().getItemCount()); // "<100", 7 ranges, ">3000"
        tab.findViewById(R.id.relative_supplier).performClick();
        tick(list, "Kalpana Silks");
        assertEquals(3, list.getAdapter().getItemCount());
        // Each field is the id of the single row ticked under its header, in header order:
        // category 1, subcategory 11, quality 21, range 31 and supplier 5.
        assertEquals("1|11|21|31|5", apply(tab));

        FilterSupWholActivity designs = start(FilterSupWholActivity.class, applied);
        waitFor(() -> rows(designs, R.id.rvFilterDetails) == 1);
        RecyclerView rv = designs.findViewById(R.id.rvFilterDetails);
        // Only one design matches every filter, and tapping it opens the design page with its id
        // and its supplier.
        assertTrue(texts(row(rv, 0)).contains("RED SAREE|"));
        row(rv, 0).performClick();
        Intent design = nextStarted(designs, DesignViewItem.class);
        assertEquals("101", design.getStringExtra("id"));
        assertEquals("5", design.getStringExtra(designs.getString(R.string.supplier_id)));

        // Adding from the row opens a dialog once the store has taken the line, and that dialog's
        // go-to-cart opens the cart for the design's supplier.
        row(rv, 0).findViewById(R.id.add_to_chart).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvGoToCart) != null);
        assertEquals(4, store.cartLine("501").quantity); // 2 + the minimum order of 2
        Dialog added = ShadowDialog.getLatestDialog();
        added.findViewById(R.id.tvGoToCart).performClick();
        assertEquals("5", nextStarted(designs, Cart.class).getStringExtra(designs.getString(R.string.supplier_id)));
    }

    /** The older search screen sends the ticked subcategory once and the price ranges ticked at each Apply. */
    @Test
    public void olderSearchScreenSendsWhatIsTickedAtEachApply() {
        SearchNewActivity search = start(SearchNewActivity.class);
        RecyclerView list = search.findViewById(R.id.recyclerview);
        tick(list, "Sarees");
        click(search, R.id.relative_sub_category);
        tick(list, "Cotton");
        click(search, R.id.relative_quality);
        waitFor(() -> rowNamed(list, "Mill cotton") != null); // the progress keeps a second tap out until then
        // This second tap reopens quality. txt_sub_cat lists only the Cotton id, once, with a
        // trailing comma.
        click(search, R.id.relative_quality);
        assertEquals("12,", ((TextView) search.findViewById(R.id.txt_sub_cat)).getText().toString());

        click(search, R.id.relative_supplier);
        tick(list, "Kalpana Silks");
        click(search, R.id.relative_pricerange);
        tick(list, "100-500");
        click(search, R.id.apply_fil);
        // Each Apply sends only the ranges ticked at that moment. The first sends the 100-500 id.
        // After 100-500 is unticked and 501-1000 ticked, the second sends only the new id, not
        // both.
        assertEquals("31,", nextStarted(search, WholesalerHome.class).getStringExtra("range"));
        tick(list, "100-500");
        tick(list, "501-1000");
        click(search, R.id.apply_fil);
        assertEquals("32,", nextStarted(search, WholesalerHome.class).getStringExtra("range"));
    }

    @Test
    public void aReusedDesignRowDropsTheRatingOfTheLastDesign() {
        Intent cotton = new Intent(RuntimeEnvironment.getApplication(), FilterSupWholActivity.class)
                .putExtra("catid", "1").putExtra("sub", "12");
        FilterSupWholActivity designs = start(FilterSupWholActivity.class, cotton);
        waitFor(() -> rows(designs, R.id.rvFilterDetails) == 2);
        RecyclerView rv = designs.findViewById(R.id.rvFilterDetails);
        // Either row may hold the rated design, so its position is found first; the other row is
        // the cotton design with no rating.
        int rated = texts(row(rv, 0)).contains("3.0|") ? 0 : 1;
        View row = row(rv, rated);
        assertTrue(texts(row).contains("3.0|"));
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        // Binding the rated row's holder to the other position, as recycling does, must replace
        // the name and empty the rating text rather than keep "3.0".
        adapter.onBindViewHolder(rv.findContainingViewHolder(row), 1 - rated);
        assertTrue(texts(row).contains("GREEN COTTON SAREE|"));
        assertEquals("", ((TextView) row.findViewById(R.id.rating_value)).getText().toString());
    }

    @Test
    public void selectAllAfterAFailedFetchLeavesNothingTicked() throws Exception {
        View tab = openSearch();
        // The category list must load before the server stops, so only the price range and
        // supplier fetches fail.
        waitFor(() -> rowNamed(tab.findViewById(R.id.recyclerview), "Sarees") != null);
        server.stop();
        try {
            for (int header : new int[]{R.id.relative_pricerange, R.id.relative_supplier}) {
                tab.findViewById(header).performClick();
                Dialog progress = ShadowDialog.getLatestDialog();
                waitFor(() -> !progress.isShowing());
                // Select All on a list that failed to load must tick nothing. With no category
                // ticked either, Apply sends five empty fields.
                tab.findViewById(R.id.cbSelectAll).performClick();
            }
        } finally {
            // Restarted on the same port in finally, whatever happens in the loop.
            server = ApiServer.start(ApiServer.PORT);
        }
        assertEquals("||||", apply(tab));
    }

    @Test
    public void leavingBeforeAFailedSubcategoryFetchReturnsIsSafe() throws Exception {
        // Built by hand so the test keeps the controller and can destroy the activity while a
        // request is still out.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        View tab = searchTab();
        tick(tab.findViewById(R.id.recyclerview), "Sarees");
        server.stop();
        try {
            tab.findViewById(R.id.relative_sub_category).performClick();
            // The subcategory request against the stopped server has not been handled yet when the
            // activity is torn down. The test passes if settle then runs without a crash.
            controller.pause().stop().destroy();
            settle(); // the failed reply arrives with the screen gone
            assertTrue(main.isDestroyed());
        } finally {
            server = ApiServer.start(ApiServer.PORT);
        }
    }

    /** The picker screen on the same layout: its rows are found and a picked category shows. */
    @Test
    public void searchPickerScreenShowsThePickedCategory() throws Exception {
        main = start(MainActivity.class);
        SearchFragment search = new SearchFragment();
        // SearchFragment is swapped into the same container by hand and committed at once, so its
        // view exists before the clicks.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_switchs, search).commitNow();
        View view = search.getView();
        assertTrue(view.findViewById(R.id.relative_category).performClick());
        main.getSupportFragmentManager().executePendingTransactions();
        // The category picker shown under the tag "search_fragment" keeps its listener in a
        // private field named listner. Reflection reads that field so the test can report a pick
        // without tapping a row.
        Field listener = CatFragmentDailog.class.getDeclaredField("listner");
        listener.setAccessible(true);
        CatFragmentDailog.ItemSelected picked = (CatFragmentDailog.ItemSelected)
                listener.get(main.getSupportFragmentManager().findFragmentByTag("search_fragment"));
        // With "3" and "0" as the last two arguments the price range header is hidden. With "2"
        // and "4" it shows, and the quality header stays tappable.
        picked.onSelcetd("1", "Sarees", "3", "0");
        assertEquals("Sarees", ((TextView) view.findViewById(R.id.textview_category)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.relative_pricerange).getVisibility());
        picked.onSelcetd("2", "Kurtis", "2", "4");
        assertEquals(View.VISIBLE, view.findViewById(R.id.relative_pricerange).getVisibility());
        assertTrue(view.findViewById(R.id.relative_quality).performClick());
    }

    @Test
    public void subcategoryPickerClosedBeforeItsFetchFailsIsSafe() throws Exception {
        main = start(MainActivity.class);
        server.stop();
        try {
            SubCategoryFragment picker = new SubCategoryFragment();
            // The picker is shown and dismissed before its fetch against the stopped server fails.
            // A null context shows it is detached when the failure is handled.
            picker.show(main.getSupportFragmentManager(), "subcategory");
            main.getSupportFragmentManager().executePendingTransactions();
            picker.dismiss();
            main.getSupportFragmentManager().executePendingTransactions();
            settle(); // the failed reply arrives with the picker gone
            assertTrue(picker.getContext() == null);
        } finally {
            server = ApiServer.start(ApiServer.PORT);
        }
    }

    @Test
    public void applySendsOnlyWhatIsTickedOnScreen() {
        View tab = openSearch();
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        tick(list, "Sarees");
        tab.findViewById(R.id.relative_sub_category).performClick();
        tick(list, "Silk");
        tab.findViewById(R.id.relative_quality).performClick();
        tick(list, "Pure silk");
        // another category drops the subcategory and quality ticks
        tab.findViewById(R.id.relative_category).performClick();
        tick(list, "Kurtis");
        // Only the new category id, 2, is sent, and the other four fields are empty.
        assertEquals("2||||", apply(tab));

        // a second tap on a supplier unticks it
        tab.findViewById(R.id.relative_supplier).performClick();
        tick(list, "Kalpana Silks");
        tick(list, "Rangoli Creations");
        // The first supplier is ticked, then the second, then the first again, which unticks it.
        // Only the second supplier's id, 7, goes out beside the category.
        tick(list, "Kalpana Silks");
        assertEquals("2||||7", apply(tab));

        // Clear All drops every tick
        tab.findViewById(R.id.relative_pricerange).performClick();
        tick(list, "100-500");
        assertTrue(tab.findViewById(R.id.tvClearAll).performClick());
        // After Clear All the list returns to the categories, so the wait on "Sarees" marks the
        // reload. Apply then sends five empty fields, category included.
        waitFor(() -> rowNamed(list, "Sarees") != null);
        assertEquals("||||", apply(tab));

        // leaving the tab and coming back starts with nothing ticked
        tab.findViewById(R.id.relative_pricerange).performClick();
        tick(list, "100-500");
        // Switching to Home and back builds the tab again, and the tick made before leaving is not
        // carried over.
        click(main, R.id.home_b);
        View again = searchTab();
        waitFor(() -> rowNamed(again.findViewById(R.id.recyclerview), "Sarees") != null);
        assertEquals("||||", apply(again));
    }
}
