/*
 * Robolectric tests for the supplier page, the design page and its image slider, the filter
 * screens, reviews and the Trending tab, run against the app's activities and an API server whose
 * Store the tests read back. Each test opens a screen the way the app does, for example by writing
 * the supplier preferences a supplier tile leaves, then waits on views until data arrives and
 * checks both what is shown and what the store recorded, such as cart lines and reviews. Tests
 * that stop the server restart it in a finally block on the same port, so later tests find it
 * running.
 */
package com.dratador.damruretailer;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratador.damruretailer.Activity.Cart;
import com.dratador.damruretailer.Activity.DesignImagesSliderActivity;
import com.dratador.damruretailer.Activity.DesignViewItem;
import com.dratador.damruretailer.Activity.DynamicSearchActivity;
import com.dratador.damruretailer.Activity.FilterWholesaler;
import com.dratador.damruretailer.Activity.ReviewsActivity;
import com.dratador.damruretailer.Activity.WholesalerFileterActivity;
import com.dratador.damruretailer.Activity.WholesalerHome;
import com.dratador.damruretailer.Adapters_Model_Class.FilterQuality.FilterQualityAdapter;
import com.dratador.damruretailer.Adapters_Model_Class.FilterSubcategoryAdapter;
import com.dratador.damruretailer.Dialog.ReviewsDialog;
import com.dratador.damruretailer.Utility.Preferences;
import com.dratador.damruretailer.application.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.lang.reflect.Field;
import java.util.Arrays;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wholesaler page, design page, reviews, trending tab. */
public class DesignTest extends AppTestBase {

    /** What a supplier tile leaves before it opens the supplier's page (HomePageAdapter). */
    private WholesalerHome openSupplier(String id, String name) {
        // WholesalerHome reads supplier id, name and image from Preferences, so they must be
        // written before it starts.
        pref(Preferences.supplier_id, id);
        pref(Preferences.supplier_name, name);
        pref(Preferences.supplier_image, "");
        WholesalerHome home = start(WholesalerHome.class);
        waitFor(() -> rows(home, R.id.rvDesignDetails) > 0);
        return home;
    }

    private static int badge(WholesalerHome home) {
        try {
            // The cart icon keeps its count in a private badgeValue field read by reflection; a
            // reflective failure becomes an AssertionError so the test fails plainly.
            Field f = home.findViewById(R.id.ivCart).getClass().getDeclaredField("badgeValue");
            f.setAccessible(true);
            return f.getInt(home.findViewById(R.id.ivCart));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Store.CartLine line(String designId) {
        // The first cart line of RETAILER for the design, or null when there is none.
        for (Store.CartLine c : store.cartOf(RETAILER)) if (c.designId.equals(designId)) return c;
        return null;
    }

    private static View latestDialogView(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog exists and is still showing.
        assertTrue(d != null && d.isShowing());
        return d.findViewById(id);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Designs, add to cart at the minimum order, badge, Go to cart and the cart icon. */
    @Test
    public void wholesalerPageAddsADesignToTheCart() {
        // The seeded supplier has three designs, and the cart already holds three lines.
        WholesalerHome home = openSupplier("6", "Vastra Mills");
        RecyclerView rv = home.findViewById(R.id.rvDesignDetails);
        assertEquals(3, rows(home, R.id.rvDesignDetails));
        assertEquals("Vastra Mills", text(home, R.id.tvActionBarName));
        waitFor(() -> badge(home) == 3);
        String green = texts(row(rv, 1));
        // The second row's texts must include the design's upper-case name, its description and
        // its price.
        assertTrue(green, green.contains("GREEN COTTON SAREE") && green.contains("Handloom cotton") && green.contains("150"));

        assertNull(line("104"));
        // Adds from the list without a quantity box; the badge goes from 3 to 4 lines.
        row(rv, 1).findViewById(R.id.btnAddToCart).performClick();
        waitFor(() -> badge(home) == 4);
        assertEquals(3, line("104").quantity); // "0" sent: the design's minimum order
        // Go to cart in the confirmation dialog and the cart icon both open Cart with the supplier
        // id extra.
        latestDialogView(R.id.tvGoToCart).performClick();
        assertEquals("6", nextStarted(home, Cart.class).getStringExtra(home.getString(R.string.supplier_id)));

        click(home, R.id.ivCart);
        assertEquals("6", nextStarted(home, Cart.class).getStringExtra(home.getString(R.string.supplier_id)));
    }

    /** The reply to a search no longer in the box does not replace the designs shown. */
    @Test
    public void wholesalerPageDropsAReplyToTextNoLongerInTheBox() throws Exception {
        WholesalerHome home = openSupplier("6", "Vastra Mills");
        // The search for this text must go out before the box is cleared; its reply then arrives
        // for text no longer in the box and must be dropped, leaving all 3 designs.
        type(home, R.id.etSearch, "blue");
        Thread.sleep(300); // the request goes out with "blue"
        type(home, R.id.etSearch, "");
        settle();
        assertEquals(3, rows(home, R.id.rvDesignDetails));
    }

    /** The filter screen's checked price ranges, joined, narrow the supplier's designs; no subcategory list loaded. */
    @Test
    public void priceFilterApplyNarrowsTheDesigns() {
        // Static selections kept by the subcategory and quality adapters are cleared so no earlier
        // test's choices go out with the filter.
        FilterSubcategoryAdapter.stateModelArrayList = null;
        FilterQualityAdapter.stateModelArrayLists = null;
        WholesalerHome home = openSupplier("6", "Vastra Mills");
        click(home, R.id.ivFilter);
        WholesalerFileterActivity filter = follow(home, WholesalerFileterActivity.class);
        assertEquals("Vastra Mills", text(filter, R.id.tvActionBarTitle));
        waitFor(() -> rows(filter, R.id.recyclerview) > 0);
        RecyclerView ranges = filter.findViewById(R.id.recyclerview);
        int n = rows(filter, R.id.recyclerview);
        // Ranges run from <100 first to >3000 last.
        assertEquals("<100", rangeName(ranges, 0));
        assertEquals(">3000", rangeName(ranges, n - 1));
        for (int i = 0; i < n; i++) {
            String t = rangeName(ranges, i);
            // Checks <100 and 200-700; apply sends them joined.
            if (t.equals("<100") || t.equals("200-700")) row(ranges, i).findViewById(R.id.checkBox).performClick();
        }
        click(filter, R.id.relative_apply);
        // Apply finishes the filter screen and the supplier page reloads with the chosen ranges.
        assertTrue(filter.isFinishing());
        // Vastra Mills: Blue Kurti 300, Green Cotton Saree 150, Mill Cotton Saree 90
        waitFor(() -> rows(home, R.id.rvDesignDetails) == 2);
        RecyclerView rv = home.findViewById(R.id.rvDesignDetails);
        // 90 falls in <100 and 300 in 200-700, while 150 is in neither, so 2 of 3 designs remain,
        // in list order.
        assertTrue(texts(row(rv, 0)).contains("BLUE KURTI"));
        assertTrue(texts(row(rv, 1)).contains("MILL COTTON SAREE"));
    }

    /** The older filter screen lists the qualities once, however often its tab is tapped. */
    @Test
    public void olderFilterScreenShowsEachQualityOnce() {
        FilterWholesaler filter = start(FilterWholesaler.class);
        // Tapping the quality tab twice must not append the list twice: 9 qualities, not 18.
        click(filter, R.id.quality);
        click(filter, R.id.quality);
        waitFor(() -> rows(filter, R.id.recyclerview_filter) == 9);
        // Lets any late second load finish before the count is checked again.
        settle();
        assertEquals(9, rows(filter, R.id.recyclerview_filter));
        assertEquals("Pure silk", rangeName(filter.findViewById(R.id.recyclerview_filter), 0));
    }

    private static String rangeName(RecyclerView ranges, int i) {
        return ((TextView) row(ranges, i).findViewById(R.id.tvName)).getText().toString();
    }

    private DesignViewItem openDesignFromSupplier() {
        WholesalerHome home = openSupplier("5", "Kalpana Silks");
        // Opens the first design of supplier 5; the page is ready when its name and a cart count
        // of 3 have loaded.
        row(home.<RecyclerView>findViewById(R.id.rvDesignDetails), 0).performClick();
        DesignViewItem item = follow(home, DesignViewItem.class);
        waitFor(() -> text(item, R.id.tvDesignName).equals("Red Saree") && text(item, R.id.tvCartCount).equals("3"));
        return item;
    }

    /** Details, next / previous over the supplier's list, images, add to cart and the dialog's two ways on. */
    @Test
    public void designPageShowsPagesAndAddsToCart() {
        DesignViewItem item = openDesignFromSupplier();
        assertEquals("Kalpana Silks", text(item, R.id.tvSupplierName));
        assertEquals("Pure silk", text(item, R.id.tvQuality));
        assertEquals("10", text(item, R.id.tvRewardsPoints));
        assertEquals("2", text(item, R.id.etNoOfSets));
        assertEquals("2", text(item, R.id.tvReviewCount));
        assertEquals(item.getString(R.string.Rs) + "200 /-", text(item, R.id.tvPieceCost));
        // Opening the page stores the design's 3 images in AppController, the list the slider
        // reads.
        assertEquals(3, AppController.getInstance().getListOfBannerImages().size());

        // Next and previous step through the supplier's design list; the reward points change with
        // the design.
        click(item, R.id.ivNext);
        waitFor(() -> text(item, R.id.tvDesignName).equals("Golden Border Saree"));
        assertEquals("15", text(item, R.id.tvRewardsPoints));
        click(item, R.id.ivPrevious);
        waitFor(() -> text(item, R.id.tvDesignName).equals("Red Saree"));

        androidx.viewpager.widget.ViewPager pager = item.findViewById(R.id.viewPager);
        // Tapping an image opens the full-screen slider.
        pager.getChildAt(0).findViewById(R.id.ivImage).performClick();
        nextStarted(item, DesignImagesSliderActivity.class);

        // 4 sets on top of the 2 already in the cart make 6, and the same add again makes 10, so
        // adds accumulate.
        type(item, R.id.etNoOfSets, "4");
        click(item, R.id.btnAddToCart);
        waitFor(() -> line("101").quantity == 6);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvOrderMore) != null);
        // Order more reopens the supplier page with supplier id 5 written to preferences.
        latestDialogView(R.id.tvOrderMore).performClick();
        nextStarted(item, WholesalerHome.class);
        assertEquals("5", pref(Preferences.supplier_id));

        click(item, R.id.btnAddToCart);
        waitFor(() -> line("101").quantity == 10);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvGoToCart) != null);
        latestDialogView(R.id.tvGoToCart).performClick();
        assertEquals("5", nextStarted(item, Cart.class).getStringExtra(item.getString(R.string.supplier_id)));
    }

    /** A quantity below the design's minimum order is refused and nothing is sent. */
    @Test
    public void designPageRefusesQuantityBelowMinimum() {
        DesignViewItem item = openDesignFromSupplier();
        // 1 is below the minimum of 2, so a toast refuses it before any request and the cart line
        // stays at 2.
        type(item, R.id.etNoOfSets, "1");
        click(item, R.id.btnAddToCart);
        assertEquals("Quantity should not be less than min quantity", toast());
        settle();
        assertEquals(2, line("101").quantity);
    }

    @Test
    public void imageSliderKeepsOnlyThePagesNextToTheShownOne() {
        // Five pages walked to the last without animation; ViewPager's default offscreen limit of
        // 1 keeps only the shown page and its neighbours.
        AppController.getInstance().setListOfBannerImages(Arrays.asList("a", "b", "c", "d", "e"));
        DesignImagesSliderActivity slider = start(DesignImagesSliderActivity.class);
        ViewPager pager = slider.findViewById(R.id.pager);
        for (int page = 1; page < 5; page++) {
            pager.setCurrentItem(page, false);
            // Idling the main looper lets each page change lay out and drop far pages.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // pages 3 and 4 only
        assertEquals(2, pager.getChildCount());
    }

    /** An emptied quantity, or one typed before the design's minimum arrived, is refused. */
    @Test
    public void designPageRefusesAnEmptyQuantityOrOneTypedBeforeItsMinimum() throws Exception {
        WholesalerHome home = openSupplier("5", "Kalpana Silks");
        row(home.<RecyclerView>findViewById(R.id.rvDesignDetails), 0).performClick();
        Intent open = nextStarted(home, DesignViewItem.class);
        DesignViewItem item = start(DesignViewItem.class, open);
        // The minimum order arrives as the default number of sets.
        waitFor(() -> text(item, R.id.etNoOfSets).equals("2"));
        // An emptied box counts as below the minimum.
        type(item, R.id.etNoOfSets, "");
        click(item, R.id.btnAddToCart);
        assertEquals("Quantity should not be less than min quantity", toast());
        settle();
        assertEquals(2, line("101").quantity);
        // With the server stopped, a second page never receives the design's minimum, so even 3
        // sets must be refused.
        server.stop();
        try {
            DesignViewItem early = start(DesignViewItem.class, open);
            type(early, R.id.etNoOfSets, "3");
            click(early, R.id.btnAddToCart);
            assertEquals("Quantity should not be less than min quantity", toast());
        } finally {
            // Restarted on the same port so later tests find the server.
            server = ApiServer.start(ApiServer.PORT);
        }
    }

    /** Stepping on to a design without images leaves none of the last design's pages or dots. */
    @Test
    public void designWithoutImagesShowsNoneOfThePreviousOnes() {
        // The next design, 102, loses its images in the store before the page opens.
        store.design("102").images.clear();
        DesignViewItem item = openDesignFromSupplier();
        click(item, R.id.ivNext);
        waitFor(() -> text(item, R.id.tvDesignName).equals("Golden Border Saree"));
        androidx.viewpager.widget.ViewPager pager = item.findViewById(R.id.viewPager);
        // A missing adapter counts as zero pages.
        assertEquals(0, pager.getAdapter() == null ? 0 : pager.getAdapter().getCount());
        assertEquals(0, ((android.view.ViewGroup) item.findViewById(R.id.llDots)).getChildCount());
    }

    /** A design opened from quick search pages through the results, each with its own supplier. */
    @Test
    public void designFromQuickSearchPagesThroughTheResults() {
        DynamicSearchActivity search = start(DynamicSearchActivity.class);
        // Quick search returns 4 designs across two suppliers.
        type(search, R.id.etSearch, "kurti");
        // Blue Kurti (Vastra Mills), Pink Anarkali (Rangoli Creations), two more of Rangoli's
        waitFor(() -> rows(search, R.id.rvSearchDetails) == 4);
        row(search.<RecyclerView>findViewById(R.id.rvSearchDetails), 0).performClick();
        DesignViewItem item = follow(search, DesignViewItem.class);
        waitFor(() -> text(item, R.id.tvDesignName).equals("Blue Kurti"));
        // Next moves to the second result, whose supplier is 7; Order more must write that
        // supplier, not the first result's.
        click(item, R.id.ivNext);
        waitFor(() -> text(item, R.id.tvDesignName).equals("Pink Anarkali"));
        type(item, R.id.etNoOfSets, "1");
        click(item, R.id.btnAddToCart);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvOrderMore) != null);
        latestDialogView(R.id.tvOrderMore).performClick();
        nextStarted(item, WholesalerHome.class);
        assertEquals("7", pref(Preferences.supplier_id));
    }

    private ReviewsDialog openReviewDialog(ReviewsActivity reviews) {
        // Recording permission is granted so the dialog's record button can start the recorder.
        shadowOf(reviews.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(reviews, R.id.write_review);
        // Commits the fragment transaction at once so the dialog can be found by its tag.
        reviews.getSupportFragmentManager().executePendingTransactions();
        ReviewsDialog dialog = (ReviewsDialog) reviews.getSupportFragmentManager().findFragmentByTag("Reviews_activity");
        assertTrue(dialog != null && dialog.getDialog().isShowing());
        return dialog;
    }

    /** No dialog but the review dialog itself is left showing (no stray progress spinner). */
    private static void onlyShowing(Dialog expected) {
        // Every dialog shown so far must be closed except the expected one; passing null allows
        // none.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue("a progress dialog is left open", d == expected || !d.isShowing());
        }
    }

    /** The design's rating opens its reviews; a posted review is stored and the list refreshes. */
    @Test
    public void reviewIsPostedAndTheListRefreshes() {
        DesignViewItem item = openDesignFromSupplier();
        click(item, R.id.llRating);
        ReviewsActivity reviews = follow(item, ReviewsActivity.class);
        // The design has 2 reviews before posting.
        waitFor(() -> rows(reviews, R.id.recyclerview) == 2);
        String first = texts(row(reviews.<RecyclerView>findViewById(R.id.recyclerview), 0));
        assertTrue(first, first.contains("Ravi Textiles") && first.contains("Nice fabric"));

        ReviewsDialog dialog = openReviewDialog(reviews);
        ((TextView) dialog.getDialog().findViewById(R.id.etReview)).setText("Fast delivery");
        // After posting, the list reloads to 3 with the new review first, the store holds it for
        // design 101 by retailer 1, and the dialog is removed.
        dialog.getDialog().findViewById(R.id.tvSubmit).performClick();
        waitFor(() -> rows(reviews, R.id.recyclerview) == 3);
        assertEquals("Review added", toast());
        assertTrue(texts(row(reviews.<RecyclerView>findViewById(R.id.recyclerview), 0)).contains("Fast delivery"));
        Store.Review added = store.reviews.get(store.reviews.size() - 1);
        assertEquals("101|1|Fast delivery", added.designId + "|" + added.retailerId + "|" + added.text);
        assertFalse(dialog.isAdded());
        onlyShowing(null);
    }

    /** An empty review is refused, nothing is sent, and no progress dialog blocks the screen. */
    @Test
    public void emptyReviewIsRefused() {
        Intent intent = new Intent().putExtra("design_id", "105");
        // Design 105 opened straight from an intent, without the design page.
        ReviewsActivity reviews = start(ReviewsActivity.class, intent);
        waitFor(() -> rows(reviews, R.id.recyclerview) == 2);
        ReviewsDialog dialog = openReviewDialog(reviews);
        int before = store.reviews.size();
        // Submitting with no text toasts and sends nothing; the dialog stays open with no progress
        // dialog over it.
        dialog.getDialog().findViewById(R.id.tvSubmit).performClick();
        assertEquals("Please add review", toast());
        settle();
        assertEquals(before, store.reviews.size());
        assertTrue(dialog.getDialog().isShowing());
        onlyShowing(dialog.getDialog());
    }

    /** Cancel while recording stops and releases the recorder. */
    @Test
    public void cancelWhileRecordingReleasesTheRecorder() throws Exception {
        ReviewsActivity reviews = start(ReviewsActivity.class, new Intent().putExtra("design_id", "105"));
        ReviewsDialog dialog = openReviewDialog(reviews);
        // Record starts the private mediaRecorder, read by reflection to check its shadow state.
        dialog.getDialog().findViewById(R.id.ivRecord).performClick();
        Field field = ReviewsDialog.class.getDeclaredField("mediaRecorder");
        field.setAccessible(true);
        MediaRecorder recorder = (MediaRecorder) field.get(dialog);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        // Cancel must stop and release the recorder.
        dialog.getDialog().findViewById(R.id.tvCancel).performClick();
        settle();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    /** A review sent just before Cancel is still stored, and its reply finds no dialog to toast from. */
    @Test
    public void cancelWhileTheReviewIsSentIsSafe() {
        ReviewsActivity reviews = start(ReviewsActivity.class, new Intent().putExtra("design_id", "105"));
        ReviewsDialog dialog = openReviewDialog(reviews);
        int before = store.reviews.size();
        ((TextView) dialog.getDialog().findViewById(R.id.etReview)).setText("Good colours");
        dialog.getDialog().findViewById(R.id.tvSubmit).performClick();
        // Cancel right after submit: the request still completes and stores the review, and its
        // reply, arriving after the dialog is gone, must not crash.
        dialog.getDialog().findViewById(R.id.tvCancel).performClick();
        reviews.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> store.reviews.size() == before + 1);
        settle();
        assertFalse(dialog.isAdded());
    }

    /** Leaving before a failed trending fetch returns. */
    @Test
    public void leavingBeforeAFailedTrendingFetchReturnsIsSafe() throws Exception {
        // Built through a controller so the test can pause, stop and destroy the screen itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The stopped server makes the trending fetch fail.
        server.stop();
        try {
            click(controller.get(), R.id.Trending_b);
            // The screen is destroyed before the failure is delivered.
            controller.pause().stop().destroy();
            settle(); // the failed reply arrives with the screen gone
            assertTrue(controller.get().isDestroyed());
        } finally {
            server = ApiServer.start(ApiServer.PORT);
        }
    }

    /** The Trending tab lists trending designs best rated first; a row opens its design page. */
    @Test
    public void trendingTabListsDesignsAndOpensOne() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.Trending_b);
        // 5 trending designs, best rated first.
        waitFor(() -> main.findViewById(R.id.rvTrendingDetails) != null && rows(main, R.id.rvTrendingDetails) == 5);
        RecyclerView rv = main.findViewById(R.id.rvTrendingDetails);
        String top = texts(row(rv, 0));
        // Row 0 starts with the New tag, then the design's name, supplier, category and quality
        // fields.
        assertTrue(top, top.startsWith("New|Pink Anarkali|Rangoli Creations|Kurtis|Anarkali|Rayon|"));
        assertTrue(texts(row(rv, 1)).startsWith("|Chanderi Suit|"));

        // A row that showed the ribbon, bound again to a design that isn't new, loses it.
        RecyclerView.ViewHolder reused = rv.findViewHolderForAdapterPosition(0);
        // Binds the first holder to position 1, a design that is not new, as recycling would.
        rv.getAdapter().bindViewHolder(reused, 1);
        TextView tag = reused.itemView.findViewById(R.id.tvTag);
        assertEquals("", tag.getText().toString());
        assertNull(tag.getBackground());

        // Row 1's intent carries design id 107, its position 1 and supplier 8; the full list of 5
        // goes to AppController so the design page can step through it.
        row(rv, 1).performClick();
        Intent design = nextStarted(main, DesignViewItem.class);
        assertEquals("107", design.getStringExtra("id"));
        assertEquals(1, design.getIntExtra("cur_pos", -1));
        assertEquals("8", design.getStringExtra(main.getString(R.string.supplier_id)));
        assertEquals(5, AppController.getInstance().getListOfDesigns().size());
    }
}
