/*
 * Robolectric tests that drive the dispatch screens against the StandInServer stub: the tabbed
 * dispatch list, the inside screen with its freight rows, the freight detail screen, the report,
 * and its filter. The list, inside, freight and report helpers each open a screen and wait for
 * data to load, and inside builds on list by tapping the first row. Tests read StandInServer.last
 * to see which request a screen sent and with which fields, and some edit StandInServer.data first
 * to seed records. ShadowToast is reset before a list opens so that the toast checks only see
 * toasts raised afterwards.
 */
package com.main.trucksoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.main.trucksoft.constant.Constant;
import com.main.trucksoft.pref.Preference;
import com.main.trucksoft.ui.DashBoardActivity;
import com.main.trucksoft.ui.dispatchdetail_sb.DispatchDetailInsideActivity_sb;
import com.main.trucksoft.ui.dispatchdetail_sb.DispatchDetailListActivity_sb;
import com.main.trucksoft.ui.dispatchdetail_sb.FreightNumDispatch_sb;
import com.main.trucksoft.ui.dispatchdetail_sb.GenerateReport;
import com.main.trucksoft.ui.multiused.FilterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import trucksoft.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MultiDispatchTest extends StandInTest {

    /**
     * Runs before every test. It logs in as driver D100 and grants the location, camera and
     * storage permissions, so screens that ask for these go straight on to loading; the location
     * test later revokes fine location again.
     */
    @Before
    public void login() {
        loggedInAs("demo", "D100", "John Driver");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Opens the dispatch list for one status tab and returns its ListView once it has rows or a
     * toast has appeared. The dashboard is set up first, and the tab name travels in the "d_stats"
     * extra.
     */
    private ListView list(String tab) {
        ShadowToast.reset();
        Robolectric.buildActivity(DashBoardActivity.class).setup();
        DispatchDetailListActivity_sb activity = open(DispatchDetailListActivity_sb.class, new Intent().putExtra("d_stats", tab));
        ListView list = activity.findViewById(R.id.dispatch_list_listView);
        // A tab with no dispatches never fills the adapter, so a toast also ends the wait; without
        // that case the empty-tab test would never finish waiting.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 || ShadowToast.getLatestToast() != null);
        return list;
    }

    /**
     * Builds a row's view for every adapter position and joins the job numbers with spaces, so a
     * tab holding 6001 and 6002 reads "6001 6002". An empty adapter gives "".
     */
    private static String jobs(ListView list) {
        StringBuilder jobs = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            jobs.append(((TextView) row.findViewById(R.id.listview_layout_tv1_value)).getText()).append(' ');
        }
        return jobs.toString().trim();
    }

    @Test
    public void tabsListTheDriversDispatchesByStatus() {
        // Each seeded dispatch for D100 lives under exactly one status, so each tab lists a single
        // job.
        assertEquals("6001", jobs(list("Pending")));
        assertEquals("6002", jobs(list("Delivered")));
        assertEquals("6003", jobs(list("Completed")));
    }

    @Test
    public void anEmptyTabShowsTheServersMessage() {
        ListView rows = list("Pending");
        ((DispatchDetailListActivity_sb) rows.getContext()).dispatchList(new org.json.JSONArray());
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(0, Preference.getInstance(RuntimeEnvironment.getApplication()).getInt(Constant.DISPATCH_COUNT));

        // Driver D200 has no pending dispatches, so the wait in list ends on the toast, and that
        // toast must carry the text the server sent.
        loggedInAs("demo", "D200", "Maria Lopez");
        list("Pending");
        assertEquals("No pending dispatches", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the tab's first row and opens the screen it starts. */
    private DispatchDetailInsideActivity_sb inside(String tab) {
        ListView list = list(tab);
        // Builds the first row's view and clicks it. That click starts the inside screen for a
        // result, and the started intent is then replayed into a real activity.
        list.getAdapter().getView(0, null, list).performClick();
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivityForResult().intent;
        DispatchDetailInsideActivity_sb activity = open(DispatchDetailInsideActivity_sb.class, intent);
        LinearLayout rows = activity.findViewById(R.id.linadd);
        // Waits for the freight rows and also for the dispatch_view_status.php request, so tests
        // that read that request or the status state don't race the load.
        waitUntil(() -> rows.getChildCount() > 0 && StandInServer.last("dispatch_view_status.php") != null);
        return activity;
    }

    @Test
    public void theInsideScreenListsTheFreightsAndAStatusChangeMovesTheDispatch() {
        DispatchDetailInsideActivity_sb activity = inside("Pending");
        LinearLayout rows = activity.findViewById(R.id.linadd);
        // Dispatch 6001 is seeded with two freights, so two rows appear, and the first row shows
        // freight FT601-1 as Pending.
        assertEquals(2, rows.getChildCount());
        assertEquals("#6001", text(activity, R.id.textView1_header_dispatch_detail_inside1));
        TextView status = rows.getChildAt(0).findViewById(R.id.status_textView);
        assertEquals("Pending", status.getText().toString());
        assertEquals("FT601-1", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_viwe1)).getText().toString());

        status.performClick();
        // Choosing Delivered sends the update with detailid 71 and statusid 2, then closes the
        // screen and returns to the list.
        pick(activity, "Delivered");
        waitUntil(activity::isFinishing);
        assertEquals("Status updated", ShadowToast.getTextOfLatestToast());
        assertEquals("71", StandInServer.last("new_freight_status_update.php").get("detailid"));
        assertEquals("2", StandInServer.last("new_freight_status_update.php").get("statusid"));
        assertEquals(DispatchDetailListActivity_sb.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After the update the stub files 6001 under Delivered, so that tab now lists both
        // dispatches in order.
        assertEquals("6001 6002", jobs(list("Delivered")));
    }

    @Test
    public void leavingTheStatusPickerWithoutAPickSendsNoUpdate() {
        earlierStatusPick("2");
        DispatchDetailInsideActivity_sb activity = inside("Pending");
        ((LinearLayout) activity.findViewById(R.id.linadd)).getChildAt(0).findViewById(R.id.status_textView).performClick();
        // A pick of null leaves the picker without a choice, and no status update request may
        // follow, even though earlierStatusPick("2") ran before the screen opened.
        pick(activity, null);
        settle();
        assertNull(StandInServer.last("new_freight_status_update.php"));
    }

    @Test
    public void eachFreightRowOpensItsOwnTicket() throws Exception {
        // Gives the second freight of dispatch 6001 its own ticket, FT602, so the check below can
        // only pass if the first row passes its own ticket, FT601, as the "ID" extra.
        org.json.JSONArray dispatches = StandInServer.data.getJSONArray("companies").getJSONObject(0).getJSONArray("dispatches");
        for (int i = 0; i < dispatches.length(); i++) {
            if (dispatches.getJSONObject(i).getString("id").equals("6001"))
                dispatches.getJSONObject(i).getJSONArray("freights").getJSONObject(1).put("freight_ticket", "FT602");
        }
        DispatchDetailInsideActivity_sb activity = inside("Pending");
        ((LinearLayout) activity.findViewById(R.id.linadd)).getChildAt(0).findViewById(R.id.dispatch_detail_tv_freight_num_view).performClick();
        assertEquals("FT601", shadowOf(activity).getNextStartedActivity().getStringExtra("ID"));
    }

    @Test
    public void withoutLocationTheInsideScreenAsksForItAndClosesCleanly() {
        // Only fine location is revoked. onConnected is then called by hand with a null bundle,
        // which should lead to a permission request for that permission, and destroy must run
        // through without failing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<DispatchDetailInsideActivity_sb> screen = Robolectric.buildActivity(DispatchDetailInsideActivity_sb.class,
                new Intent().putExtra("ID", "6001")).setup();
        screen.get().onConnected(null);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(screen.get()).getLastRequestedPermission().requestedPermissions[0]);
        screen.destroy();
    }

    @Test
    public void aDispatchOpenedFromTheDeliveredTabKeepsToThatTab() {
        DispatchDetailInsideActivity_sb activity = inside("Delivered");
        assertEquals("#6002", text(activity, R.id.textView1_header_dispatch_detail_inside1));
        ((LinearLayout) activity.findViewById(R.id.linadd)).getChildAt(0).findViewById(R.id.status_textView).performClick();
        // A dispatch opened from the Delivered tab must not start the status picker screen. Going
        // back must reopen the list on the same tab through the "d_stats" extra.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        activity.onBackPressed();
        assertEquals("Delivered", shadowOf(activity).getNextStartedActivity().getStringExtra("d_stats"));
    }

    @Test
    @Config(shadows = StandInTest.BakersfieldGeocoder.class)
    public void driveOpensMapsFromTheCurrentPlaceToTheFreightsDestination() {
        DispatchDetailInsideActivity_sb activity = inside("Pending");
        // Screens started earlier by open and the row tap are cleared, so the next started
        // activity found is the maps intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        LinearLayout rows = activity.findViewById(R.id.linadd);
        rows.getChildAt(0).findViewById(R.id.dispatch_detail_button_drive).performClick();
        // The lambda can't assign a local variable, so the one-slot array carries the found intent
        // out of the wait.
        Intent[] maps = new Intent[1];
        waitUntil(() -> (maps[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("http://maps.google.com/maps?saddr=35.3733,-119.0187&daddr=34.0522,-118.2437", maps[0].getDataString());
    }

    /**
     * Opens the freight screen for ticket FT601, detail 71 of dispatch 6001, and waits until the
     * main layout is visible and the route list has its adapter.
     */
    private FreightNumDispatch_sb freight() {
        FreightNumDispatch_sb activity = open(FreightNumDispatch_sb.class, new Intent().putExtra("ID", "FT601")
                .putExtra("detailid", "71").putExtra("dispatchid", "6001").putExtra("new_frtid", "FT601-1"));
        View main = activity.findViewById(R.id.freight_dispatch_ll_main);
        ExpandableListView route = (ExpandableListView) activity.findViewById(R.id.freight_dispatch_el_routeInfo);
        waitUntil(() -> main.getVisibility() == View.VISIBLE && route.getExpandableListAdapter() != null);
        return activity;
    }

    @Test
    public void theFreightScreenShowsTheSeededDetailsAndRoute() {
        FreightNumDispatch_sb activity = freight();
        assertEquals("6001", text(activity, R.id.freight_dispatch_tv_dispatch_no));
        assertEquals("FT601-1", text(activity, R.id.freight_dispatch_tv_freightNo));
        assertEquals("Produce", text(activity, R.id.freight_dispatch_tv_commodity));
        ExpandableListView route = (ExpandableListView) activity.findViewById(R.id.freight_dispatch_el_routeInfo);
        // The route list's first group is the seeded stop Fresno, CA.
        assertEquals("Fresno, CA", route.getExpandableListAdapter().getGroup(0));
    }

    @Test
    public void aWeightEditIsSavedAndShowsOnReload() {
        FreightNumDispatch_sb activity = freight();
        activity.findViewById(R.id.bnedttwgt).performClick();
        ((EditText) activity.findViewById(R.id.edt_freight_dispatch_tv_weight)).setText(".");
        activity.findViewById(R.id.bntwgt).performClick();
        assertEquals("", text(activity, R.id.txtton));
        ((EditText) activity.findViewById(R.id.edt_freight_dispatch_tv_weight)).setText("45000");
        // The toast is reset so the wait below ends only on the toast for the 45000 save.
        ShadowToast.reset();
        activity.findViewById(R.id.bntwgt).performClick();
        // The expected 22.50 equals 45000 / 2000, shown with two decimals.
        assertEquals("22.50", text(activity, R.id.txtton));
        waitUntil(() -> StandInServer.last("update_weight.php") != null && ShadowToast.getLatestToast() != null);
        assertEquals("71", StandInServer.last("update_weight.php").get("disdetid"));
        // Opening a new freight screen reloads the data from the stub, so the saved weight must
        // show up there.
        assertTrue(text(freight(), R.id.freight_dispatch_tv_weight).startsWith("45000"));
    }

    @Test
    public void signatureAndUploadResultsUpdateTheScreen() {
        FreightNumDispatch_sb activity = freight();
        activity.findViewById(R.id.freight_dispatch_tv_signCarrierButton).performClick();
        ShadowActivity.IntentForResult sign = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("71", sign.intent.getStringExtra("detailid"));
        // Plays back the sign screen's result. Its name must appear under the carrier signature,
        // and the signature layout must become visible.
        shadowOf(activity).receiveResult(sign.intent, Activity.RESULT_OK, new Intent().putExtra("status", "done")
                .putExtra("url", "http://dispatch.example/wweapp/uploads/x.png").putExtra("cmd", "ok")
                .putExtra("name", "Carl Carrier").putExtra("date", "2026-12-08 09:00 AM").putExtra("addrs", "Fresno, CA"));
        assertEquals("Carl Carrier", text(activity, R.id.freight_dispatch_tv_byCarrier));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.freight_dispatch_ll_signCarrierLayout).getVisibility());

        activity.findViewById(R.id.btnbol).performClick();
        ShadowActivity.IntentForResult bol = shadowOf(activity).getNextStartedActivityForResult();
        // After a bill of lading upload returns its URL, the next tap on the BOL button must hand
        // that URL on in "bol_url".
        shadowOf(activity).receiveResult(bol.intent, Activity.RESULT_OK, new Intent().putExtra("status", "done")
                .putExtra("ikkurl", "http://dispatch.example/wweapp/uploads/b.png").putExtra("bol_url", "http://dispatch.example/wweapp/uploads/b.png"));
        activity.findViewById(R.id.btnbol).performClick();
        assertEquals("http://dispatch.example/wweapp/uploads/b.png", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("bol_url"));
    }

    @Test
    public void removingAnImageRowCallsTheServer() throws Exception {
        // Seeds detail 71 with one image whose id is 9, so the image area starts with exactly one
        // row.
        StandInServer.data.put("records", new org.json.JSONObject().put("71", new org.json.JSONObject().put("images",
                new org.json.JSONArray().put(new org.json.JSONObject().put("id", "9").put("url", "http://dispatch.example/wweapp/uploads/o.png")))));
        FreightNumDispatch_sb activity = freight();
        ViewGroup images = (ViewGroup) activity.findViewById(R.id.addimg);
        assertEquals(1, images.getChildCount());
        images.getChildAt(0).findViewById(R.id.badge1).performClick();
        // The row is removed from the view at once, before the delete request has been recorded.
        assertEquals(0, images.getChildCount());
        waitUntil(() -> StandInServer.last("delete_other_img_mfreight.php") != null);
        assertEquals("9", StandInServer.last("delete_other_img_mfreight.php").get("id"));
        // The stub drops the image from the seeded record once the request arrives.
        assertEquals(0, StandInServer.data.getJSONObject("records").getJSONObject("71").getJSONArray("images").length());
    }

    /**
     * Opens the report for the Pending status and waits until the miles total has text.
     */
    private GenerateReport report() {
        GenerateReport activity = open(GenerateReport.class, new Intent().putExtra("dispatch_status", "Pending"));
        waitUntil(() -> text(activity, R.id.generate_report_miles).length() > 0);
        return activity;
    }

    @Test
    public void theReportTotalsMilesAndAFilterNarrowsIt() {
        GenerateReport activity = report();
        assertEquals("1,492.00", text(activity, R.id.generate_report_miles));
        activity.findViewById(R.id.generate_report_iv_filter).performClick();
        ShadowActivity.IntentForResult filter = shadowOf(activity).getNextStartedActivityForResult();
        // Plays back a filter result with client C1 and the placeholder shipper labels. The report
        // must reload, narrowing the total from 1,492.00 to 715.00, and send C1 as "client".
        shadowOf(activity).receiveResult(filter.intent, Activity.RESULT_OK, new Intent().putExtra("DateFrom", "2026-12-01")
                .putExtra("DateTo", "2026-12-09").putExtra("Client", "C1").putExtra("ShipFrom", "Select Shipper From")
                .putExtra("ShipTo", "Select Shipper To"));
        waitUntil(() -> text(activity, R.id.generate_report_miles).equals("715.00"));
        assertEquals("C1", StandInServer.last("driver_dispatch_generate_report.php").get("client"));
    }

    @Test
    public void theFilterReturnsThePickedDatesAndClient() {
        FilterActivity activity = open(FilterActivity.class, new Intent());
        activity.findViewById(R.id.filter_iv_date_from).performClick();
        // Running the main looper shows the date dialog so that ShadowDialog can find it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 11 is December and the field reads 2026-12-01.
        picker.updateDate(2026, 11, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2026-12-01", text(activity, R.id.filter_tv_date_from));

        activity.findViewById(R.id.filter_tv_client).performClick();
        // The screen shows the client name, but the result carries the client's code, C2. DateTo
        // was never picked, so it comes back as "".
        pick(activity, "Coastal Steel");
        assertEquals("Coastal Steel", text(activity, R.id.filter_tv_client));

        activity.findViewById(R.id.filter_bt_done).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertNotNull(result);
        assertEquals("2026-12-01", result.getStringExtra("DateFrom"));
        assertEquals("", result.getStringExtra("DateTo"));
        assertEquals("C2", result.getStringExtra("Client"));
    }

    @Test
    public void theDatePickerStillFillsItsFieldAfterRotation() {
        ActivityController<FilterActivity> filter = Robolectric.buildActivity(FilterActivity.class).setup();
        filter.get().findViewById(R.id.filter_iv_date_to).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The screen is recreated while the dialog is open. The dialog found after that must still
        // write its date into the field of the new activity from filter.get(): month 11 with day 9
        // gives 2026-12-09.
        filter.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2026-12-09", text(filter.get(), R.id.filter_tv_date_to));
    }
}
