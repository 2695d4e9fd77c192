/*
 * Robolectric tests that drive the chat screens against StandInServer, logged in as driver D100
 * before each test. contacts() opens the contact list from the dashboard's chat tile, and
 * conversation() opens one thread directly. Several tests open a conversation first and then
 * reload the contact list to see what it changed. Assertions read both the views and the requests
 * StandInServer has recorded. Static fields of ChatActivity (active, mBeans) carry state between
 * screens and are reset or read here.
 */
package com.main.trucksoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.main.trucksoft.bean.ChatHistoryBean;
import com.main.trucksoft.ui.DashBoardActivity;
import com.main.trucksoft.ui.chat.ChatActivity;
import com.main.trucksoft.ui.chat.ChatViewActivity;
import com.main.trucksoft.ui.chat.ChatViewBackgroundActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import trucksoft.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends StandInTest {

    @Before
    public void login() {
        loggedInAs("demo", "D100", "John Driver");
        // ChatActivity.active is static and outlives any one activity, so it is set false before
        // every test instead of keeping whatever an earlier test left.
        ChatActivity.active = false;
    }

    private ChatActivity contacts() {
        // The chat tile click only records the start of ChatActivity. The started intent is read
        // from the static DashBoardActivity.fa reference and opened by hand, so the list gets the
        // same extras as a launch from the dashboard.
        Robolectric.buildActivity(DashBoardActivity.class).setup().get().findViewById(R.id.dashboard_tv_chat).performClick();
        Intent started = shadowOf(DashBoardActivity.fa).getNextStartedActivity();
        ChatActivity activity = open(ChatActivity.class, started);
        ListView list = activity.findViewById(R.id.chatactivity_listview);
        // The list has no adapter until the screen fills it, so waiting for one keeps callers from
        // reading rows too early.
        waitUntil(() -> list.getAdapter() != null);
        return activity;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate and bind a fresh row on every call. The
        // returned view is not attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theContactsShowTheirUnreadCountsAndTheTotalOnTheBadge() {
        ChatActivity activity = contacts();
        ListView list = activity.findViewById(R.id.chatactivity_listview);
        // Three contacts are listed, and Dispatch Office has 2 unread. The badge expects 3, the
        // total over all contacts, so the other two contacts hold 1 between them.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Dispatch Office", rowText(row(list, 0), R.id.chat_tv_name));
        assertEquals("2", rowText(row(list, 0), R.id.chat_tv_unread));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.chat_iv_online).getVisibility());
        assertEquals("3", text(activity, R.id.badge_notification_1));
        // The list request must carry the logged-in driver's display name as dname.
        assertEquals("John Driver", StandInServer.last("chatlist.php").get("dname"));
    }

    private static long listRequests() {
        // Streams over the shared request log while holding its monitor, and counts only entries
        // keyed chatlist.php.
        synchronized (StandInServer.requests) {
            return StandInServer.requests.stream().filter(r -> r.getKey().equals("chatlist.php")).count();
        }
    }

    @Test
    public void aPollLeavesNoWaitDialogAndPollingGoesOnAfterThePhoneReturnsToTheScreen() {
        Robolectric.buildActivity(DashBoardActivity.class).setup();
        // ChatActivity is built from an empty intent after a dashboard is set up. The latest
        // dialog at that moment is taken as the wait dialog of the first load.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, new Intent()).setup();
        Dialog first = ShadowDialog.getLatestDialog();
        chat.get().user_list("get2");
        // user_list("get2") makes a second load. The wait needs the first load's dialog closed and
        // exactly two chatlist.php requests counted.
        waitUntil(() -> !first.isShowing() && listRequests() == 2);

        // Leaving and returning runs the full pause, stop, restart, start, resume cycle. Five
        // seconds of main-looper time then run any delayed work, and that must produce a third
        // list request.
        chat.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> listRequests() == 3);
    }

    @Test
    public void thePopUpListsTheUnreadContactsAndATapOpensTheConversation() {
        ChatActivity activity = contacts();
        // chat_notify opens a dialog that lists only contacts with unread messages: 2 of the 3
        // here, with Maria Lopez second.
        activity.findViewById(R.id.chat_notify).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView list = popup.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Maria Lopez", rowText(row(list, 1), R.id.chat_tv_name));
        // Tapping a popup row must close the dialog and start ChatViewBackgroundActivity for
        // result. That activity in turn starts ChatViewActivity for result, with the contact's
        // name as the "name" extra. Both hops are opened by hand because Robolectric only records
        // started activities.
        row(list, 1).performClick();
        assertFalse(popup.isShowing());
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChatViewBackgroundActivity.class.getName(), started.getComponent().getClassName());
        ChatViewBackgroundActivity trampoline = open(ChatViewBackgroundActivity.class, started);
        ShadowActivity.IntentForResult conversation = shadowOf(trampoline).getNextStartedActivityForResult();
        assertEquals(ChatViewActivity.class.getName(), conversation.intent.getComponent().getClassName());
        assertEquals("Maria Lopez", conversation.intent.getStringExtra("name"));
    }

    private ChatViewActivity conversation(String name) {
        // Opens the thread with the name extra and position 0. The wait covers both the message
        // adapter and a chat_read_msg.php request, so callers can rely on the read having been
        // reported.
        ChatViewActivity activity = open(ChatViewActivity.class, new Intent().putExtra("name", name).putExtra("position", 0));
        ListView list = activity.findViewById(R.id.chatview_listview);
        waitUntil(() -> list.getAdapter() != null && StandInServer.last("chat_read_msg.php") != null);
        return activity;
    }

    @Test
    public void openingAConversationShowsItsMessagesOnTheirSidesAndClearsItsUnreadCount() {
        ListView list = conversation("Dispatch Office").findViewById(R.id.chatview_listview);
        // Dispatch Office has three messages. Row 0 uses the send layout and row 1 the receive
        // layout, whose text is compared after trim().
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.chatView_ll_send).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.chatView_ll_receive).getVisibility());
        assertEquals("Dock 4 at Bakersfield", rowText(row(list, 1), R.id.chatview_tv_receive_message).trim());

        // Reopening the contact list after the read hides Dispatch Office's unread count
        // (INVISIBLE, not GONE). The badge drops from 3 to 1, since its 2 unread are now cleared.
        ChatActivity activity = contacts();
        ListView contacts = activity.findViewById(R.id.chatactivity_listview);
        assertEquals(View.INVISIBLE, row(contacts, 0).findViewById(R.id.chat_tv_unread).getVisibility());
        assertEquals("1", text(activity, R.id.badge_notification_1));
    }

    @Test
    public void aDateHeaderStandsOverTheFirstMessageOfADayInWhateverOrderRowsAreBound() {
        ListView list = conversation("Dispatch Office").findViewById(R.id.chatview_listview);
        // Rows 1 and 2 each start a day, so each shows the kt header when bound fresh.
        View lastDay = row(list, 2);
        assertEquals(View.VISIBLE, lastDay.findViewById(R.id.kt).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.kt).getVisibility());
        // Rebinding row 0 into row 2's view must turn the header GONE. So the adapter has to set
        // the header's visibility on a recycled view rather than keep row 2's value.
        assertEquals(View.GONE, list.getAdapter().getView(0, lastDay, list).findViewById(R.id.kt).getVisibility());
    }

    @Test
    public void aSentMessageIsStoredAndShows() {
        ChatViewActivity activity = conversation("Yard Manager");
        ((EditText) activity.findViewById(R.id.chatview_et_message)).setText("Parking in row C");
        // Sending "Parking in row C" into the empty Yard Manager thread must make it the only row,
        // on the send side.
        activity.findViewById(R.id.chatview_bt_send).performClick();
        ListView list = activity.findViewById(R.id.chatview_listview);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Parking in row C", rowText(row(list, 0), R.id.chatview_tv_send_message).trim());

        // contacts() reloads the static ChatActivity.mBeans. The loop keeps the last bean named
        // Yard Manager. If none matches, history stays null and the assertion fails with a
        // NullPointerException.
        contacts();
        ArrayList<ChatHistoryBean> history = null;
        for (int i = 0; i < ChatActivity.mBeans.size(); i++) {
            if (ChatActivity.mBeans.get(i).getOpponent_name().equals("Yard Manager")) history = ChatActivity.mBeans.get(i).getmChatHistoryBeans();
        }
        assertEquals("Parking in row C", history.get(0).getMessage());
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        ChatViewActivity activity = conversation("Yard Manager");
        ((EditText) activity.findViewById(R.id.chatview_et_message)).setText("   ");
        // Whitespace-only text counts as empty: the field gets the error "Enter a message".
        activity.findViewById(R.id.chatview_bt_send).performClick();
        assertEquals("Enter a message", ((EditText) activity.findViewById(R.id.chatview_et_message)).getError().toString());
        // An always-true condition lets waitUntil run once before the log is checked for a
        // save_chat_details.php request.
        waitUntil(() -> true);
        assertNull(StandInServer.last("save_chat_details.php"));
    }
}
