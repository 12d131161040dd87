/*
 * Robolectric tests for the retailer's chat screens and the More menu entries, driven through the
 * real activities against the app's Firebase database and the API store the base class provides.
 * Chat tests seed members and messages with the member, say and receive helpers, open the Chats
 * tab or a conversation, then wait on views and on stored database paths until the expected rows
 * or values appear. Retailer 1 talking to wholesaler 2 gives chat id 12, so helpers and assertions
 * share that path. More tests open each entry from the main screen and check the intent, dialog,
 * toast or stored value it produces.
 */
package com.dratador.damruretailer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratador.damruretailer.Activity.ConversationActivity;
import com.dratador.damruretailer.Activity.DisclaimerActivity;
import com.dratador.damruretailer.Activity.DisplayImageActivity;
import com.dratador.damruretailer.Activity.LocationErrorActivity;
import com.dratador.damruretailer.Activity.WholesalerChatMembersActivity;
import com.dratador.damruretailer.More.RewardPoint;
import com.dratador.damruretailer.More.ShareMyCode;
import com.dratador.damruretailer.adapter.ConversationAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chats tab, conversation (and the chat id rule), More entries. */
public class ChatAndMoreTest extends AppTestBase {

    // ---- Chats tab

    @Test
    public void chatsTabListsNewestFirstFiltersByNameAndOpensMembers() {
        // Two members with different created dates; the one created later must list first, so the
        // second seeded member heads the list and this one sits at position 1.
        member("1", "2", "Shree Traders", "2024-01-05 10:00:00");
        member("1", "3", "Ganesh Wholesale", "2024-03-01 09:00:00");
        // Chat id 12 is retailer 1 with wholesaler 2, so this text becomes the last message on
        // this member's row, which sits at position 1.
        say("12", "2", "1", "Kurtis are ready");
        MainActivity main = chatsTab();
        RecyclerView rv = main.findViewById(R.id.rvRetailerChatMembers);
        // The list fills from a database listener, so the row count is waited on before any row is
        // read.
        waitFor(() -> rows(main, R.id.rvRetailerChatMembers) == 2);
        assertEquals("Ganesh Wholesale", name(row(rv, 0)));
        assertEquals("Shree Traders", name(row(rv, 1)));
        // The last message arrives separately from the member entry, hence its own wait.
        waitFor(() -> "Kurtis are ready".equals(last(row(rv, 1))));

        // An upper-case query still matches exactly one member, so the filter compares names
        // without regard to case.
        type(main, R.id.etSearch, "SHREE");
        assertEquals(1, rows(main, R.id.rvRetailerChatMembers));
        assertEquals("Shree Traders", name(row(rv, 0)));
        type(main, R.id.etSearch, "xyz");
        // A query that matches nobody shows the error view rather than an empty list with no hint.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvError).getVisibility());
        // Clearing the query must bring back both members, not leave the last filtered list.
        type(main, R.id.etSearch, "");
        assertEquals(2, rows(main, R.id.rvRetailerChatMembers));

        click(main, R.id.fabChatMembers);
        // The floating button opens the members screen, which has its own source and order; each
        // row's texts read as bar-separated values.
        WholesalerChatMembersActivity members = follow(main, WholesalerChatMembersActivity.class);
        waitFor(() -> rows(members, R.id.rvWholesalerChatMembers) == 2);
        RecyclerView list = members.findViewById(R.id.rvWholesalerChatMembers);
        assertEquals("Shree Traders|", texts(row(list, 0)));
        assertEquals("Ganesh Wholesale|", texts(row(list, 1)));
    }

    @Test
    public void chatsTabShownAgainFromTheBackStackListsItsMembers() {
        // Leaving the Chats tab for More and popping back recreates the tab's view; the recreated
        // list must fill again and go on listening.
        member("1", "2", "Shree Traders", "2024-01-05 10:00:00");
        MainActivity main = chatsTab();
        waitFor(() -> rows(main, R.id.rvRetailerChatMembers) == 1);
        click(main, R.id.more_b);
        settle();
        // popBackStackImmediate returns true only if a transaction was popped, so this also checks
        // that the switch to More went on the back stack.
        assertTrue(main.getSupportFragmentManager().popBackStackImmediate());
        waitFor(() -> main.findViewById(R.id.rvRetailerChatMembers) != null
                && rows(main, R.id.rvRetailerChatMembers) == 1);
        // Added while the tab is shown again: the list grows to 2 only if a listener is attached
        // to the recreated view.
        member("1", "3", "Ganesh Wholesale", "2024-03-01 09:00:00");
        waitFor(() -> rows(main, R.id.rvRetailerChatMembers) == 2);
    }

    /** Ganesh Wholesale's row, first and showing "Ganesh hello", rebound by the search filter to Shree Traders. */
    private View ganeshRowReboundToShree() {
        MainActivity main = chatsTab();
        RecyclerView rv = main.findViewById(R.id.rvRetailerChatMembers);
        waitFor(() -> rows(main, R.id.rvRetailerChatMembers) == 2);
        // Position 0 holds the later-created member, whose chat is 13.
        View ganeshRow = row(rv, 0);
        waitFor(() -> "Ganesh hello".equals(last(ganeshRow)));
        type(main, R.id.etSearch, "shree");
        // assertSame proves the filter rebinds the same row view to the other member instead of
        // inflating a new one, which both rebinding tests rely on.
        assertSame(ganeshRow, row(rv, 0));
        return ganeshRow;
    }

    @Test
    public void reboundChatRowNoLongerFollowsTheOldMember() {
        // Each member has a chat: 12 for wholesaler 2 and 13 for wholesaler 3, ids built from "1"
        // plus the wholesaler id.
        member("1", "2", "Shree Traders", "2024-01-05 10:00:00");
        member("1", "3", "Ganesh Wholesale", "2024-03-01 09:00:00");
        say("12", "2", "1", "Shree hello");
        say("13", "3", "1", "Ganesh hello");
        View ganeshRow = ganeshRowReboundToShree();
        waitFor(() -> "Shree hello".equals(last(ganeshRow)));
        // A new message in the old member's chat 13 must not reach the row now bound to chat 12,
        // so any listener from the earlier binding has to be dropped on rebind.
        say("13", "3", "1", "Ganesh again");
        settle();
        assertEquals("Shree Traders", name(ganeshRow));
        assertEquals("Shree hello", last(ganeshRow));
    }

    @Test
    public void reboundChatRowOfAMemberWithoutMessagesShowsNoLastMessage() {
        // Only chat 13 has messages, so after rebinding to a member with no chat the row must
        // clear the old last message rather than keep showing it.
        member("1", "2", "Shree Traders", "2024-01-05 10:00:00");
        member("1", "3", "Ganesh Wholesale", "2024-03-01 09:00:00");
        say("13", "3", "1", "Ganesh hello");
        View ganeshRow = ganeshRowReboundToShree();
        settle();
        assertEquals("Shree Traders", name(ganeshRow));
        assertEquals("", last(ganeshRow));
    }

    // ---- Conversation

    @Test
    public void conversationSendsTextPhotoAndVoiceAndTheChatIsListed() throws Exception {
        // Granted up front so the record button can start recording inside the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ConversationActivity chat = openChatWithFirstMember();
        assertEquals("Shree Traders", ((TextView) chat.findViewById(R.id.tvName)).getText().toString());
        RecyclerView rv = chat.findViewById(R.id.rvConversation);

        // After sending, the input box must be emptied, checked two lines below.
        type(chat, R.id.etMessage, "Need 10 sets");
        click(chat, R.id.ivSend);
        waitFor(() -> rows(chat, R.id.rvConversation) == 1);
        // contains is used, so other texts in the same row do not affect the check.
        assertTrue(texts(row(rv, 0)).contains("Need 10 sets|"));
        assertEquals("", ((TextView) chat.findViewById(R.id.etMessage)).getText().toString());

        sendPhoto(chat);
        waitFor(() -> rows(chat, R.id.rvConversation) == 2);
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.llImage).getVisibility());

        // Record swaps in the stop button; stopping sends the voice note as the third message.
        click(chat, R.id.ivRecord);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ivStop).getVisibility());
        click(chat, R.id.ivStop);
        waitFor(() -> rows(chat, R.id.rvConversation) == 3);
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.llAudio).getVisibility());

        // All three are stored in the chat, from this retailer to the wholesaler
        Map<?, ?> stored = (Map<?, ?>) FirebaseDatabase.getValueAt("conversations/12");
        // The assertion expects the stored map to iterate in send order, so the joined types read
        // text, photo, audio, each followed by a space.
        StringBuilder types = new StringBuilder();
        for (Object m : stored.values()) {
            types.append(((Map<?, ?>) m).get("messageType")).append(' ');
            assertEquals("1", ((Map<?, ?>) m).get("fromId"));
            assertEquals("2", ((Map<?, ?>) m).get("toId"));
        }
        assertEquals("text photo audio ", types.toString());

        // The chat started from the members screen must now appear in the Chats tab, with the
        // audio label as last message since the voice note was sent last.
        MainActivity main = chatsTab();
        waitFor(() -> rows(main, R.id.rvRetailerChatMembers) == 1);
        View listed = row(main.findViewById(R.id.rvRetailerChatMembers), 0);
        assertEquals("Shree Traders", name(listed));
        waitFor(() -> main.getString(R.string.audio).equals(last(listed)));
    }

    @Test
    public void photoOpensDisplayImageWhichDoesNotRepeatPicturesOnChange() throws Exception {
        ConversationActivity chat = openChatWithFirstMember();
        String path = sendPhoto(chat);
        RecyclerView rv = chat.findViewById(R.id.rvConversation);
        // The tap works once the upload has written the picture's URL
        waitFor(() -> {
            // The first stored message is the photo; its content starts empty and holds the
            // download URL once the upload finishes, and only then does a tap open it.
            Map<?, ?> m = (Map<?, ?>) ((Map<?, ?>) FirebaseDatabase.getValueAt("conversations/12")).values().iterator().next();
            return !"".equals(m.get("content"));
        });
        settle();
        // Tapping the photo row opens the image viewer with the chat id and the photo's local path
        // as extras.
        row(rv, 0).performClick();
        Intent open = nextStarted(chat, DisplayImageActivity.class);
        assertEquals("12", open.getStringExtra(chat.getString(R.string.chat_id)));
        assertEquals(path, open.getStringExtra(chat.getString(R.string.selected_image_url)));

        DisplayImageActivity display = start(DisplayImageActivity.class, open);
        ViewPager pager = display.findViewById(R.id.viewPager);
        // One picture in chat 12's image list so far.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        // A second photo adds a second entry under the chat's image path; the viewer must then
        // show exactly two pages, so a change may not re-add pictures already shown.
        sendPhoto(chat);
        waitFor(() -> ((Map<?, ?>) FirebaseDatabase.getValueAt("one_to_one_chat_images/12/1")).size() == 2);
        settle();
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void receivedPhotoStillUploadingIsLeftToTheSenderAndFailedDownloadsStop() {
        ConversationActivity chat = openChatWithFirstMember();
        RecyclerView rv = chat.findViewById(R.id.rvConversation);
        // Empty content marks a photo the sender is still uploading; the receiving side must not
        // show its own upload overlay for it.
        receive("photo", "");
        // Nothing listens on port 1 of localhost, so these downloads fail and their progress
        // overlays must hide instead of staying up.
        receive("photo", "https://localhost:1/gone.jpg");
        receive("audio", "https://localhost:1/gone.3gp");
        waitFor(() -> rows(chat, R.id.rvConversation) == 3);
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.flUploadImage).getVisibility());
        waitFor(() -> row(rv, 1).findViewById(R.id.flDownloadImage).getVisibility() == View.GONE
                && row(rv, 2).findViewById(R.id.flDownloadAudio).getVisibility() == View.GONE);
    }

    @Test
    public void receivedVoiceNotePlaysOncePreparedItsTickerEndsWithItAndABadOneIsSkipped() {
        // a.3gp prepares with a 500 ms duration and no preparation delay; setting b.3gp as data
        // source throws an IOException.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://localhost:1/a.3gp"), new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://localhost:1/b.3gp"), new IOException("unreachable"));
        ConversationActivity chat = openChatWithFirstMember();
        RecyclerView rv = chat.findViewById(R.id.rvConversation);
        receive("audio", "https://localhost:1/a.3gp");
        receive("audio", "https://localhost:1/b.3gp");
        waitFor(() -> rows(chat, R.id.rvConversation) == 2);
        ConversationAdapter adapter = (ConversationAdapter) rv.getAdapter();
        // ASSERT makes the shadow fail the test if the adapter calls the player in a state where
        // that call is invalid.
        shadowOf(adapter.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        assertTrue(row(rv, 0).findViewById(R.id.ivPlayPause).performClick());
        // Playback starts after preparing, then ends on its own after the 500 ms duration.
        waitFor(adapter.mediaPlayer::isPlaying);
        waitFor(() -> !adapter.mediaPlayer.isPlaying());
        // The progress ticker posted on the adapter's handler must be removed on completion; a
        // leftover callback would keep updating a finished note.
        Handler ticks = ReflectionHelpers.getField(adapter, "handler");
        assertFalse(ticks.hasCallbacks(ReflectionHelpers.getField(adapter, "mUpdateTimeTask")));
        // The bad note's click is still handled, but its failing data source must leave the player
        // stopped.
        assertTrue(row(rv, 1).findViewById(R.id.ivPlayPause).performClick());
        settle();
        assertFalse(adapter.mediaPlayer.isPlaying());
    }

    /** A message from wholesaler 2 to retailer 1 in chat 12. */
    private static void receive(String type, String content) {
        // Pushed under chat 12 so the conversation opened with the first member shows it; fromId 2
        // and toId 1 make it an incoming message.
        com.google.firebase.database.DatabaseReference ref =
                FirebaseDatabase.getInstance().getReference("conversations/12").push();
        Map<String, Object> m = new HashMap<>();
        m.put("content", content);
        m.put("messageType", type);
        m.put("fileName", "clip");
        m.put("fromId", "2");
        m.put("toId", "1");
        // Seconds since the epoch, the same unit say writes.
        m.put("timeStamp", System.currentTimeMillis() / 1000);
        // messageKey repeats the push key so the message carries its own node name.
        m.put("messageKey", ref.getKey());
        ref.setValue(m);
    }

    @Test
    public void displayImageKeepsItsPagerOnChangeAndStopsListeningWhenClosed() {
        // Seeds one picture before the viewer starts, under the chat_id 12 and retailer 1 path the
        // extras point at.
        DatabaseReference images = FirebaseDatabase.getInstance().getReference("one_to_one_chat_images/12/1");
        images.push().setValue(Collections.singletonMap("localPath", "/a.png"));
        ActivityController<DisplayImageActivity> screen = Robolectric.buildActivity(DisplayImageActivity.class,
                new Intent().putExtra("chat_id", "12").putExtra("selected_image_url", "/a.png")).setup();
        ViewPager pager = screen.get().findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        PagerAdapter shown = pager.getAdapter();
        images.push().setValue(Collections.singletonMap("localPath", "/b.png"));
        waitFor(() -> shown.getCount() == 2);
        // The adapter instance is kept and updated in place, not replaced on each change.
        assertSame(shown, pager.getAdapter());
        // Destroying the screen must detach the listener: a third picture pushed afterwards leaves
        // the count at 2.
        screen.destroy();
        images.push().setValue(Collections.singletonMap("localPath", "/c.png"));
        settle();
        assertEquals(2, pager.getAdapter().getCount());
    }

    /** Both ids sorted as text and joined, so "3" and "12" give "123" whoever builds it. */
    @Test
    public void chatIdJoinsBothIdsSortedAsText() {
        // Retailer 3 opens a chat with 12: sorted as text "12" comes before "3", giving "123",
        // whereas a numeric sort would give "312".
        login("3");
        ConversationActivity chat = start(ConversationActivity.class, chatIntent("12", "Kiran Sarees"));
        type(chat, R.id.etMessage, "Hello");
        click(chat, R.id.ivSend);
        assertEquals(1, ((Map<?, ?>) FirebaseDatabase.getValueAt("conversations/123")).size());
        assertNull(FirebaseDatabase.getValueAt("conversations/312"));

        // The wholesaler's reply under the same id shows in the chat (as received) and in the Chats tab
        say("123", "12", "3", "Sarees dispatched");
        waitFor(() -> rows(chat, R.id.rvConversation) == 2);
        RecyclerView rv = chat.findViewById(R.id.rvConversation);
        assertTrue(texts(row(rv, 1)).contains("Sarees dispatched|"));
        // The Chats tab lists this chat with the reply as its last message.
        MainActivity main = chatsTab();
        waitFor(() -> rows(main, R.id.rvRetailerChatMembers) == 1);
        View listed = row(main.findViewById(R.id.rvRetailerChatMembers), 0);
        waitFor(() -> "Sarees dispatched".equals(last(listed)));
    }

    // ---- Reward points

    @Test
    public void rewardPointsShowBalanceAndClaimsAndRedeemClosesTheDialog() {
        // The seeded retailer has 120 points and two claims, listed newest first.
        RewardPoint rewards = fromMore(R.id.tvRewardPoints, RewardPoint.class);
        waitFor(() -> "120".equals(text(rewards, R.id.tvRewardedPoints))
                && rows(rewards, R.id.rvMyRewardPointsDetails) == 2);
        RecyclerView rv = rewards.findViewById(R.id.rvMyRewardPointsDetails);
        assertEquals("30|Pending|", texts(row(rv, 0)));
        assertEquals("50|Paid|", texts(row(rv, 1)));

        // Claiming 100 of 120 succeeds: the dialog closes, the balance drops to 20 and the new
        // pending claim heads the list.
        AlertDialog dialog = claim(rewards, "100");
        waitFor(() -> !dialog.isShowing());
        waitFor(() -> "20".equals(text(rewards, R.id.tvRewardedPoints))
                && rows(rewards, R.id.rvMyRewardPointsDetails) == 3);
        assertEquals("100|Pending|", texts(row(rewards.<RecyclerView>findViewById(R.id.rvMyRewardPointsDetails), 0)));
        // Checks the server store as well as the screen, so the deduction is not only shown.
        assertEquals(20, store.retailer(RETAILER).rewardpoints);
        assertEquals(3, store.claimsOf(RETAILER).size());
    }

    @Test
    public void claimAboveTheBalanceIsRefused() {
        // Started directly, not through the More tab.
        RewardPoint rewards = start(RewardPoint.class);
        waitFor(() -> "120".equals(text(rewards, R.id.tvRewardedPoints)));
        // 121 is one above the balance of 120: the claim is refused with a toast, the dialog stays
        // open, and neither the balance nor the claim count changes.
        AlertDialog dialog = claim(rewards, "121");
        waitFor(() -> "Insufficient reward points".equals(toast()));
        assertTrue(dialog.isShowing());
        assertEquals(120, store.retailer(RETAILER).rewardpoints);
        assertEquals(2, store.claimsOf(RETAILER).size());
    }

    // ---- Share my code

    @Test
    public void shareMyCodeShowsTheCodeAndSharesItToWhatsApp() {
        ShareMyCode share = fromMore(R.id.tvShareMyCode, ShareMyCode.class);
        // The logged-in retailer's referral code must load before sharing.
        waitFor(() -> "RAVI1234".equals(text(share, R.id.share_code)));
        // The share button sends the code text and a picture to a single messaging app package.
        click(share, R.id.share_r5);
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("shareios.php?id=RAVI1234"));
        // The picture goes through the app's FileProvider authority, so the receiving app needs
        // the read grant checked below.
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dratador.damruretailer.provider", image.getAuthority());
        // The picture is written to the app's external Downloads folder before sharing; an empty
        // file would share a blank image.
        File shared = new File(share.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "logicchip.png");
        assertTrue("the shared picture is empty", shared.length() > 0);
        assertEquals("*/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void shareMyCodeWithoutACodeSharesNothing() {
        // Retailer 99 has no referral code, so sharing starts nothing and only shows a toast.
        login("99");
        ShareMyCode share = start(ShareMyCode.class);
        settle();
        click(share, R.id.share_r5);
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals("Referral code not available", toast());
    }

    // ---- Disclaimer, Support

    @Test
    public void disclaimerShowsTheServerHtmlAsText() {
        // The server text is HTML; it must be rendered, so its words appear without any tags.
        DisclaimerActivity disclaimer = fromMore(R.id.tvDisclaimer, DisclaimerActivity.class);
        waitFor(() -> text(disclaimer, R.id.tvDisclaimer).contains("Orders are confirmed by the wholesaler"));
        assertFalse(text(disclaimer, R.id.tvDisclaimer).contains("<p>"));
    }

    @Test
    public void supportDialsOrOpensWhatsAppToTheSupportNumber() {
        // Granted so tapping the number dials at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        LocationErrorActivity support = fromMore(R.id.tvSupport, LocationErrorActivity.class);
        click(support, R.id.tvMobileNumber);
        Intent dial = shadowOf(support).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in; the messaging link after it
        // opens with ACTION_VIEW.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+915550100200", dial.getDataString());
        click(support, R.id.tvWhatsAppNumber);
        Intent whatsApp = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=+915550100200", whatsApp.getDataString());
    }

    @Test
    public void deniedCallPermissionIsNotAskedForAgain() {
        // No CALL_PHONE grant here, so the tap asks for the permission.
        LocationErrorActivity support = start(LocationErrorActivity.class);
        click(support, R.id.tvMobileNumber);
        ShadowActivity.PermissionsRequest asked = shadowOf(support).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Feeds a denial back with request code 4; no new request may follow, so the last recorded
        // request is still the same object.
        support.onRequestPermissionsResult(4, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(support).getLastRequestedPermission());
        assertEquals("Permission denied", toast());
    }

    // ---- helpers

    private MainActivity chatsTab() {
        MainActivity main = start(MainActivity.class);
        // Switches to the Chats tab and waits until the tab's list view exists.
        click(main, R.id.chats_b);
        waitFor(() -> main.findViewById(R.id.rvRetailerChatMembers) != null);
        return main;
    }

    private <T extends Activity> T fromMore(int entry, Class<T> type) {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.more_b);
        waitFor(() -> main.findViewById(entry) != null);
        // Clears activities started so far so follow picks up the one started by the More entry.
        shadowOf(main).clearNextStartedActivities();
        click(main, entry);
        return follow(main, type);
    }

    /** Members list (search_wholesalers) -> first row -> the conversation it opens. */
    private ConversationActivity openChatWithFirstMember() {
        // Uploads write their files under a storage folder in the app cache.
        FirebaseStorage.setStorageDirectory(new File(RuntimeEnvironment.getApplication().getCacheDir(), "storage"));
        WholesalerChatMembersActivity members = start(WholesalerChatMembersActivity.class);
        waitFor(() -> rows(members, R.id.rvWholesalerChatMembers) == 2);
        // Opening a chat finishes the members screen.
        row(members.findViewById(R.id.rvWholesalerChatMembers), 0).performClick();
        assertTrue(members.isFinishing());
        return follow(members, ConversationActivity.class);
    }

    /** Picks a photo through the attach chooser; returns the path the chat stores it under. */
    private static String sendPhoto(ConversationActivity chat) throws Exception {
        click(chat, R.id.ivAttach);
        // Attach starts a chooser for a result, which the test answers directly.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        // A four-byte file is enough to be picked and uploaded.
        File picked = File.createTempFile("pick", ".png");
        FileOutputStream out = new FileOutputStream(picked);
        out.write(new byte[]{1, 2, 3, 4});
        out.close();
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The chat records each picture under chat 12 and retailer 1; the last value iterated is
        // taken as the one just sent.
        Map<?, ?> images = (Map<?, ?>) FirebaseDatabase.getValueAt("one_to_one_chat_images/12/1");
        Object last = null;
        for (Object image : images.values()) last = image;
        return (String) ((Map<?, ?>) last).get("localPath");
    }

    private static AlertDialog claim(RewardPoint rewards, String points) {
        click(rewards, R.id.tvRedeem);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.etEnteredPoints)).setText(points);
        // performClick returns true only when a click listener is set, so this proves the submit
        // button is wired.
        assertTrue(dialog.findViewById(R.id.tvSubmit).performClick());
        return dialog;
    }

    private static Intent chatIntent(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class);
        Bundle extras = new Bundle();
        // id is the wholesaler id the chat id is built from; name fills the title.
        extras.putString("id", id);
        extras.putString("name", name);
        extras.putString("image_url", "");
        intent.putExtras(extras);
        return intent;
    }

    /** The Chats tab entry retailer rid keeps for wholesaler wid. */
    private static void member(String rid, String wid, String name, String date) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", wid);
        m.put("name", name);
        m.put("imageUrl", "");
        m.put("createdDate", date);
        // Written at retailer_existing_members/rid/wid, the path the Chats tab reads for retailer
        // rid.
        FirebaseDatabase.getInstance().getReference("retailer_existing_members/" + rid + "/" + wid).setValue(m);
    }

    /** A text message as the other side writes it. */
    private static void say(String chatId, String from, String to, String text) {
        com.google.firebase.database.DatabaseReference ref =
                FirebaseDatabase.getInstance().getReference("conversations/" + chatId).push();
        Map<String, Object> m = new HashMap<>();
        m.put("content", text);
        m.put("messageType", "text");
        m.put("fromId", from);
        m.put("toId", to);
        m.put("timeStamp", System.currentTimeMillis() / 1000);
        m.put("messageKey", ref.getKey());
        ref.setValue(m);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String name(View chatRow) {
        return ((TextView) chatRow.findViewById(R.id.tvName)).getText().toString();
    }

    /**
     * The row's last-message text, expected empty when the bound chat has no messages.
     */
    private static String last(View chatRow) {
        return ((TextView) chatRow.findViewById(R.id.tvLastMessage)).getText().toString();
    }
}
