/*
 * Robolectric tests for the driver's dispatches: the tabbed list, the detail screen with its
 * status picker and map buttons, and the freight screen with its edits, signature and BOL results.
 * Each test logs in as D100 and is granted location, camera and storage permissions, and one test
 * then denies fine location. list(tab) opens a tab, inside(tab) taps its first row and opens the
 * detail screen, and freight() goes on from there to FreightNumDispatch. Started activities are
 * opened by hand, and results are handed back with receiveResult. Two tests swap in a Geocoder
 * shadow through @Config to control the phone's address.
 */
package com.main.trucksoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.main.trucksoft.ui.dispatchdetail.DispatchDetailInsideActivity;
import com.main.trucksoft.ui.dispatchdetail.DispatchDetailListActivity;
import com.main.trucksoft.ui.dispatchdetail.FreightNumDispatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import trucksoft.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DispatchTest extends StandInTest {

    @Before
    public void login() {
        loggedInAs("demo", "D100", "John Driver");
        // The grants sit on the application shadow for the whole test. A test that needs a
        // permission missing must deny it afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private DispatchDetailListActivity list(String tab) {
        // Toasts are cleared first so a toast from an earlier tab cannot satisfy later checks.
        ShadowToast.reset();
        // The tab is chosen by the d_stats extra: "Pending", "Delivered" or "Completed".
        DispatchDetailListActivity activity = open(DispatchDetailListActivity.class, new Intent().putExtra("d_stats", tab));
        ListView rows = activity.findViewById(R.id.dispatch_list_listView);
        // Waits for at least one row, so this suits only tabs that have rows. The empty-tab test
        // clicks its tab instead.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        return activity;
    }

    private static View row(DispatchDetailListActivity activity, int position) {
        ListView rows = activity.findViewById(R.id.dispatch_list_listView);
        return rows.getAdapter().getView(position, null, rows);
    }

    private static String dispatchId(DispatchDetailListActivity activity, int position) {
        // The first value column of a row holds the dispatch number.
        return ((TextView) row(activity, position).findViewById(R.id.listview_layout_tv1_value)).getText().toString();
    }

    @Test
    public void tabsListTheDriversDispatchesWithTheirStatus() {
        DispatchDetailListActivity pending = list("Pending");
        // For D100, 5001 is pending, 5002 delivered and 5004 completed. A pending row shows the lt
        // view.
        assertEquals("5001", dispatchId(pending, 0));
        assertEquals("Pending", ((TextView) row(pending, 0).findViewById(R.id.listview_layout_tv1_title)).getText().toString());
        assertEquals(View.VISIBLE, row(pending, 0).findViewById(R.id.lt).getVisibility());
        assertEquals("5002", dispatchId(list("Delivered"), 0));
        assertEquals("5004", dispatchId(list("Completed"), 0));
    }

    @Test
    public void anEmptyTabShowsTheServersMessageAndClearsTheRows() {
        loggedInAs("demo", "D200", "Maria Lopez");
        // Driver D200 has only 5003 pending. Switching to the delivered tab must toast the
        // server's message and also empty the adapter, so no pending rows remain.
        DispatchDetailListActivity activity = list("Pending");
        assertEquals("5003", dispatchId(activity, 0));
        ShadowToast.reset();
        activity.findViewById(R.id.dispatch_list_tv_tab_deleivered).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No delivered dispatches", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) activity.findViewById(R.id.dispatch_list_listView)).getAdapter().getCount());
    }

    /** Taps the tab's first row and opens the screen it starts. */
    private DispatchDetailInsideActivity inside(String tab) {
        DispatchDetailListActivity activity = list(tab);
        row(activity, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        DispatchDetailInsideActivity inside = open(DispatchDetailInsideActivity.class, intent);
        // The detail screen counts as ready once a dispatch_view_status.php request has been
        // recorded.
        waitUntil(() -> StandInServer.last("dispatch_view_status.php") != null);
        return inside;
    }

    @Test
    public void theInsideScreenShowsTheDispatchAndAStatusChangeMovesIt() {
        DispatchDetailInsideActivity activity = inside("Pending");
        assertEquals("5001", StandInServer.last("dispatch_view_status.php").get("disid"));
        assertEquals("FT501", text(activity, R.id.dispatch_detail_tv_freight_num));
        assertEquals("Pending", text(activity, R.id.status_textView));

        // Tapping the status opens the picker. Choosing Delivered sends status id "2", closes the
        // screen and starts the list again.
        activity.findViewById(R.id.status_textView).performClick();
        pick(activity, "Delivered");
        waitUntil(activity::isFinishing);
        assertEquals("2", StandInServer.last("dispatch_status_update.php").get("id"));
        assertEquals(DispatchDetailListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        DispatchDetailListActivity delivered = list("Delivered");
        // The delivered tab lists 5002 before 5001, so the moved dispatch comes after the one
        // already there.
        assertEquals("5002 5001", dispatchId(delivered, 0) + " " + dispatchId(delivered, 1));
    }

    @Test
    public void leavingTheStatusPickerWithoutAPickSendsNoUpdate() {
        // An earlier pick of "2" is set up through earlierStatusPick. Leaving the picker with no
        // choice must not reuse it: no update request is recorded and the screen stays open.
        earlierStatusPick("2");
        DispatchDetailInsideActivity activity = inside("Pending");
        activity.findViewById(R.id.status_textView).performClick();
        pick(activity, null);
        settle();
        assertNull(StandInServer.last("dispatch_status_update.php"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCompletedDispatchShowsItsDetailsWithoutTheRouteButtons() {
        // A completed dispatch still shows its freight number and back button but hides the drive
        // button. isShown() also checks parents, so a hidden container counts as hidden.
        DispatchDetailInsideActivity activity = inside("Completed");
        assertTrue(activity.findViewById(R.id.dispatch_detail_tv_freight_num).isShown());
        assertEquals("FT504", text(activity, R.id.dispatch_detail_tv_freight_num));
        assertTrue(activity.findViewById(R.id.imageView_back_dispatch_detail_inside).isShown());
        assertFalse(activity.findViewById(R.id.dispatch_detail_button_drive).isShown());
    }

    @Test
    @Config(shadows = StandInTest.BakersfieldGeocoder.class)
    public void pickupAndDriveOpenMapsToTheDispatchsPlaces() {
        DispatchDetailInsideActivity activity = inside("Pending");
        // Clears the starts recorded by inside(), so the next one read is the map launch.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.drivepickup).performClick();
        Intent[] maps = new Intent[1];
        // A one-element array lets the lambda keep the intent it polls, since a lambda cannot
        // assign a local. Each getNextStartedActivity call consumes the start it returns.
        waitUntil(() -> (maps[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The saddr point comes from BakersfieldGeocoder. Pickup sends a different daddr, while
        // drive, under the same shadow, sends a daddr equal to its saddr.
        assertEquals("http://maps.google.com/maps?saddr=35.3733,-119.0187&daddr=36.7378,-119.7871", maps[0].getDataString());
        activity.findViewById(R.id.dispatch_detail_button_drive).performClick();
        waitUntil(() -> (maps[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("http://maps.google.com/maps?saddr=35.3733,-119.0187&daddr=35.3733,-119.0187", maps[0].getDataString());
    }

    @Test
    @Config(shadows = DispatchTest.NoPlaceGeocoder.class)
    public void withoutAPlaceForThePhonePickupOpensNoMap() {
        DispatchDetailInsideActivity activity = inside("Pending");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // With NoPlaceGeocoder the phone has no address, so the pickup click must start nothing.
        activity.findViewById(R.id.drivepickup).performClick();
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The host's part: a device geocoder that has no address for the phone's place. */
    @Implements(Geocoder.class)
    public static class NoPlaceGeocoder {
        /**
         * Replaces Geocoder.getFromLocation in tests configured with this shadow, returning null
         * for every coordinate.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return null;
        }
    }

    @Test
    public void withoutLocationTheInsideScreenAsksForItAndClosesCleanly() {
        // Only fine location is denied; coarse location stays granted from login().
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DispatchDetailListActivity list = list("Pending");
        row(list, 0).performClick();
        ActivityController<DispatchDetailInsideActivity> screen = Robolectric.buildActivity(DispatchDetailInsideActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup();
        // onConnected is called directly with null. The screen must then request
        // ACCESS_FINE_LOCATION first, and destroy() must end it without throwing.
        screen.get().onConnected(null);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(screen.get()).getLastRequestedPermission().requestedPermissions[0]);
        screen.destroy();
    }

    @Test
    public void theFreightScreenHandsItsNewBolBackToTheDispatch() {
        DispatchDetailInsideActivity inside = inside("Pending");
        // The freight number view starts FreightNumDispatch for result. Its BOL button starts
        // another activity for result, whose OK result carries the uploaded bol_url.
        inside.findViewById(R.id.dispatch_detail_tv_freight_num_view).performClick();
        ShadowActivity.IntentForResult started = shadowOf(inside).getNextStartedActivityForResult();
        FreightNumDispatch freight = open(FreightNumDispatch.class, started.intent);
        freight.findViewById(R.id.btnbol).performClick();
        shadowOf(freight).receiveResult(shadowOf(freight).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("status", "done").putExtra("ikkurl", "http://dispatch.example/wweapp/uploads/b.png")
                        .putExtra("bol_url", "http://dispatch.example/wweapp/uploads/b.png"));
        freight.findViewById(R.id.freight_dispatch_iv_back).performClick();
        // Going back sets the freight screen's result. Passing that code and intent to the detail
        // screen must carry the new bol_url, which the next freight launch includes as an extra.
        shadowOf(inside).receiveResult(started.intent, shadowOf(freight).getResultCode(), shadowOf(freight).getResultIntent());
        inside.findViewById(R.id.dispatch_detail_tv_freight_num_view).performClick();
        assertEquals("http://dispatch.example/wweapp/uploads/b.png", shadowOf(inside).getNextStartedActivity().getStringExtra("bol_url"));
    }

    private FreightNumDispatch freight() {
        DispatchDetailInsideActivity inside = inside("Pending");
        inside.findViewById(R.id.dispatch_detail_tv_freight_num_view).performClick();
        // The freight screen is read from getNextStartedActivity here, since only its intent is
        // needed.
        FreightNumDispatch activity = open(FreightNumDispatch.class, shadowOf(inside).getNextStartedActivity());
        View main = activity.findViewById(R.id.freight_dispatch_ll_main);
        // The screen is ready once its main layout is visible and the route list has an adapter.
        waitUntil(() -> main.getVisibility() == View.VISIBLE && ((ExpandableListView) activity
                .findViewById(R.id.freight_dispatch_el_routeInfo)).getExpandableListAdapter() != null);
        return activity;
    }

    @Test
    public void theFreightScreenShowsTheSeededTicketAndRoute() {
        FreightNumDispatch activity = freight();
        // The ticket is requested by freight number FT501 of dispatch 5001, and the route's first
        // group is the city text.
        assertEquals("FT501", StandInServer.last("driver_dispatch_feightticket.php").get("id"));
        assertEquals("5001", text(activity, R.id.freight_dispatch_tv_dispatch_no));
        assertEquals("FT501", text(activity, R.id.freight_dispatch_tv_freightNo));
        assertEquals("OR-FT501", text(activity, R.id.freight_dispatch_tv_ourRef));
        ExpandableListView route = (ExpandableListView) activity.findViewById(R.id.freight_dispatch_el_routeInfo);
        assertEquals("Fresno, CA", route.getExpandableListAdapter().getGroup(0));
    }

    @Test
    public void weightCommodityAndNoteEditsAreSavedAndShowOnReload() {
        FreightNumDispatch activity = freight();
        activity.findViewById(R.id.bnedttwgt_deliver).performClick();
        ((EditText) activity.findViewById(R.id.edt_freight_dispatch_tv_weight_deliver)).setText(".");
        // "." is not a number, so submitting it must leave the edit field shown. 30000 is then
        // accepted, and the tons field must read "15.00".
        activity.findViewById(R.id.bntwgt_deliver).performClick();
        assertTrue(activity.findViewById(R.id.edt_freight_dispatch_tv_weight_deliver).isShown());
        ((EditText) activity.findViewById(R.id.edt_freight_dispatch_tv_weight_deliver)).setText("30000");
        activity.findViewById(R.id.bntwgt_deliver).performClick();
        assertEquals("15.00", text(activity, R.id.txtton_deliver));
        activity.findViewById(R.id.btncommo).performClick();
        ((EditText) activity.findViewById(R.id.edt_combo)).setText("Frozen fruit");
        activity.findViewById(R.id.bntsubmitcombo).performClick();
        activity.findViewById(R.id.btnnote).performClick();
        ((EditText) activity.findViewById(R.id.edt_note)).setText("Dock 4");
        activity.findViewById(R.id.bntsubmitnote).performClick();
        // All three save requests must be recorded before the reload, so the reload cannot come
        // first.
        waitUntil(() -> StandInServer.last("update_note.php") != null && StandInServer.last("update_combo.php") != null
                && StandInServer.last("update_weight_deliver.php") != null);

        // freight() opens a new screen, so these values come from the server, not from the views
        // just edited. The weight is checked by prefix only.
        FreightNumDispatch reloaded = freight();
        assertTrue(text(reloaded, R.id.freight_dispatch_tv_weight_deliver).startsWith("30000"));
        assertEquals("Frozen fruit", text(reloaded, R.id.freight_dispatch_tv_commodity));
        assertEquals("Dock 4", text(reloaded, R.id.freight_dispatch_tv_note));
    }

    @Test
    public void signatureAndUploadResultsUpdateTheScreen() {
        FreightNumDispatch activity = freight();
        activity.findViewById(R.id.freight_dispatch_tv_signConsigneeButton).performClick();
        ShadowActivity.IntentForResult sign = shadowOf(activity).getNextStartedActivityForResult();
        // The signature screen is started for result with the freight number as id.
        assertEquals("FT501", sign.intent.getStringExtra("id"));
        // An OK result with status "done" must show the name in the consignee field and the date
        // and address joined by a newline.
        shadowOf(activity).receiveResult(sign.intent, Activity.RESULT_OK, new Intent().putExtra("status", "done")
                .putExtra("url", "http://dispatch.example/wweapp/uploads/s.png").putExtra("cmd", "fine")
                .putExtra("name", "Ann Receiver").putExtra("date", "2026-12-02 10:00 AM").putExtra("addrs", "Bakersfield, CA")
                .putExtra("imgburl", "").putExtra("bol_url", "http://dispatch.example/wweapp/uploads/bol.png"));
        assertEquals("Ann Receiver", text(activity, R.id.freight_dispatch_tv_byConsignee));
        assertEquals("2026-12-02 10:00 AM\nBakersfield, CA", text(activity, R.id.freight_dispatch_tv_addrsConsignee));
        // The bol_url from that same result is what the BOL button then passes on.
        activity.findViewById(R.id.btnbol).performClick();
        assertEquals("http://dispatch.example/wweapp/uploads/bol.png",
                shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("bol_url"));
    }
}
