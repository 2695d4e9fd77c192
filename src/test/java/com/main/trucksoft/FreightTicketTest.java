/*
 * Robolectric tests for freight tickets: the list, the detail screen with void and view, the
 * hctrucking company's own view, and the add and edit form with its package, signature, shipper,
 * truck and consignee sub-screens. Sub-screens started for result are opened by hand, filled and
 * saved. Their result code and intent are then handed back with receiveResult, so the calling
 * screen updates as after a real return. Saved tickets are read back from StandInServer.data,
 * where the first company's tickets and shippers are JSON arrays, and from the last recorded
 * request parameters.
 */
package com.main.trucksoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.main.trucksoft.ui.freightticket.AddFreightTicket;
import com.main.trucksoft.ui.freightticket.AddPackage;
import com.main.trucksoft.ui.freightticket.FreightTicketInsideActivity;
import com.main.trucksoft.ui.freightticket.FreightTicketListActivity;
import com.main.trucksoft.ui.freightticket.FreightTicketView;
import com.main.trucksoft.ui.freightticket.FreightTicketViewhctrucking;
import com.main.trucksoft.ui.freightticket.NewShipping;
import com.main.trucksoft.ui.freightticket.NewTruck;
import com.main.trucksoft.ui.multiused.CaptureSignature;
import com.main.trucksoft.ui.multiused.SelectFilter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import trucksoft.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FreightTicketTest extends StandInTest {

    @Before
    public void login() {
        loggedInAs("demo", "D100", "John Driver");
    }

    private FreightTicketListActivity list() {
        FreightTicketListActivity activity = open(FreightTicketListActivity.class, new Intent());
        ListView rows = activity.findViewById(R.id.f_ticket_list_listVIew);
        waitUntil(() -> rows.getAdapter() != null);
        return activity;
    }

    private static View row(FreightTicketListActivity activity, String id) {
        ListView rows = activity.findViewById(R.id.f_ticket_list_listVIew);
        // Rows are matched by the ticket number in the first value column, so the lookup does not
        // depend on list order. A missing number fails with AssertionError.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (id.equals(rowText(row, R.id.listview_layout_tv1_value))) return row;
        }
        throw new AssertionError("no ticket " + id);
    }

    private static int background(View row) {
        return ((ColorDrawable) row.findViewById(R.id.freight_ticket_rl_ship_con).getBackground()).getColor();
    }

    /**
     * Same ARGB value the checklist tests use for voided rows, compared with
     * ColorDrawable.getColor().
     */
    private static final int LIGHT_RED = 0xFFFFCDD2;

    @Test
    public void theListShowsTheTicketsAndAVoidedOneInLightRed() {
        FreightTicketListActivity activity = list();
        assertEquals("Fresno Packing", rowText(row(activity, "1001"), R.id.listview_layout_tv2_value));
        // Ticket 1001 keeps the 0xFFFFFFFF background, while 1002, already voided, is LIGHT_RED.
        assertEquals(0xFFFFFFFF, background(row(activity, "1001")));
        assertEquals(LIGHT_RED, background(row(activity, "1002")));
    }

    private FreightTicketInsideActivity inside(String id) {
        FreightTicketListActivity activity = list();
        row(activity, id).performClick();
        // The row click starts the detail screen for result, and its intent is opened by hand.
        return open(FreightTicketInsideActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent);
    }

    @Test
    public void voidClosesTheTicketAndTheListShowsItVoided() {
        FreightTicketInsideActivity activity = inside("1001");
        assertEquals("#1001", text(activity, R.id.freight_ticket_tv_title));
        activity.findViewById(R.id.freight_ticket_bt_void).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("Freight ticket voided", ShadowToast.getTextOfLatestToast());
        // A fresh list() must show 1001 voided. The already-voided 1002 must have an edit button
        // that cannot be clicked.
        assertEquals(LIGHT_RED, background(row(list(), "1001")));
        assertTrue(!inside("1002").findViewById(R.id.freight_ticket_bt_edit).isClickable());
    }

    @Test
    public void viewShowsTheTicketWithItsRoute() {
        FreightTicketInsideActivity inside = inside("1001");
        inside.findViewById(R.id.freight_ticket_bt_view).performClick();
        // For this company the view button starts FreightTicketView. The hctrucking test checks
        // that the same button opens FreightTicketViewhctrucking instead.
        Intent next = shadowOf(inside).getNextStartedActivity();
        assertEquals(FreightTicketView.class.getName(), next.getComponent().getClassName());
        FreightTicketView activity = open(FreightTicketView.class, next);
        // The view counts as loaded once its main layout is visible and the route list has an
        // adapter. Group 0 of the route is the first city.
        waitUntil(() -> activity.findViewById(R.id.feight_ticket_view_ll_main).getVisibility() == View.VISIBLE
                && ((ExpandableListView) activity.findViewById(R.id.feight_ticket_view_el_routeInfo)).getExpandableListAdapter() != null);
        assertEquals("1001", text(activity, R.id.feight_ticket_view_tv_freightNo));
        assertEquals("TRK-101", text(activity, R.id.feight_ticket_view_tv_truckNo));
        assertEquals("Fresno, CA", ((ExpandableListView) activity.findViewById(R.id.feight_ticket_view_el_routeInfo))
                .getExpandableListAdapter().getGroup(0));
    }

    static void sign(Activity activity) {
        // The pad is the first child of the capture_signature_pad frame, so touches go straight to
        // the drawing view.
        View pad = ((FrameLayout) activity.findViewById(R.id.capture_signature_pad)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A down at (10,10) and a move to (60,40) draw one stroke. Both events carry the same
        // timestamp.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 40, 0));
    }

    /** Runs the signature pad that the screen started and hands its result back. */
    private static void signFor(Activity screen, String name) {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // The pad is opened from the intent the screen started, so it sees the same extras.
        CaptureSignature pad = open(CaptureSignature.class, started.intent);
        ((EditText) pad.findViewById(R.id.capture_signature_et_name)).setText(name);
        sign(pad);
        pad.findViewById(R.id.capture_signature_bt_save).performClick();
        // Waits for the pad to finish, so its result code and intent are read after saving has
        // completed.
        waitUntil(pad::isFinishing);
        shadowOf(screen).receiveResult(started.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
    }

    @Test
    public void theBulkHaulCompanysViewOpensItsScreenAndASignatureShows() {
        // Under the hctrucking company, view opens FreightTicketViewhctrucking. Ticket 2001 shows
        // gross 80000 and SC-901.
        loggedInAs("hctrucking", "H300", "Hank Carter");
        FreightTicketInsideActivity inside = inside("2001");
        inside.findViewById(R.id.freight_ticket_bt_view).performClick();
        Intent next = shadowOf(inside).getNextStartedActivity();
        assertEquals(FreightTicketViewhctrucking.class.getName(), next.getComponent().getClassName());
        FreightTicketViewhctrucking activity = open(FreightTicketViewhctrucking.class, next);
        waitUntil(() -> activity.findViewById(R.id.freight_dispatch_ll_main).getVisibility() == View.VISIBLE);
        assertEquals("80000", text(activity, R.id.gross));
        assertEquals("SC-901", text(activity, R.id.sc_ticket));

        // Signing as carrier must show the name, make the carrier signature layout visible and
        // send carrier_sign.php for ticket 2001.
        activity.findViewById(R.id.freight_dispatch_tv_signCarrierButton).performClick();
        signFor(activity, "Hank Carter");
        assertEquals("Hank Carter", text(activity, R.id.freight_dispatch_tv_byCarrier));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.freight_dispatch_ll_signCarrierLayout).getVisibility());
        assertEquals("2001", StandInServer.last("carrier_sign.php").get("id"));
    }

    private static void addPackage(AddFreightTicket screen, String pack, String kind, String weight, String rate) {
        screen.findViewById(R.id.add_freight_ticket_iv_add_package).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        AddPackage activity = open(AddPackage.class, started.intent);
        ((EditText) activity.findViewById(R.id.add_package_et_package)).setText(pack);
        ((EditText) activity.findViewById(R.id.add_package_et_kind)).setText(kind);
        ((EditText) activity.findViewById(R.id.add_package_et_weighy)).setText(weight);
        ((EditText) activity.findViewById(R.id.add_package_et_rate)).setText(rate);
        activity.findViewById(R.id.add_package_bt_save).performClick();
        // Hands AddPackage's result code and intent to the form, which adds the package.
        shadowOf(screen).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    @Test
    public void addingATicketSavesItWithItsPackagesInOrder() throws Exception {
        AddFreightTicket activity = open(AddFreightTicket.class, new Intent().putExtra("action", "add"));
        activity.findViewById(R.id.add_freight_ticket_tv_dispatch).performClick();
        // Picking dispatch 5001 fills shipper and consignee. The shipper field is waited on before
        // the consignee is read.
        pick(activity, "5001");
        waitUntil(() -> text(activity, R.id.add_freight_ticket_tv_shipper).equals("Fresno Packing"));
        assertEquals("Bakersfield Oil", text(activity, R.id.add_freight_ticket_tv_consignee));
        addPackage(activity, "3", "Pallet", "200", "0.5");
        addPackage(activity, "1", "Pallet", "50", "0.5");
        // Each package's charge is weight times rate: 200 × 0.5 = 100 and 50 × 0.5 = 25, so the
        // total reads "$125.0".
        assertEquals("$125.0", text(activity, R.id.add_freight_ticket_tv_total));
        activity.findViewById(R.id.add_freight_ticket_tv_signCarrierButton).performClick();
        signFor(activity, "Carl");
        activity.findViewById(R.id.add_freight_ticket_tv_signConsigneeButton).performClick();
        signFor(activity, "Connie");
        // Both signatures are taken before submit, and the consignee signature view must be
        // visible after the second.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_freight_ticket_iv_consignee_signView).getVisibility());
        activity.findViewById(R.id.add_freight_ticket_tv_submit_button).performClick();
        waitUntil(activity::isFinishing);

        JSONArray tickets = StandInServer.data.getJSONArray("companies").getJSONObject(0).getJSONArray("tickets");
        // The new ticket is the last entry in the first company's tickets. shipfrm holds the
        // shipper id S1, not its name, and packages keep the order they were added in.
        JSONObject saved = tickets.getJSONObject(tickets.length() - 1);
        assertEquals("5001", saved.getString("dispatchid"));
        assertEquals("S1", saved.getString("shipfrm"));
        JSONArray packages = saved.getJSONArray("packages");
        assertEquals(2, packages.length());
        assertEquals("200", packages.getJSONObject(0).getString("weight"));
        assertEquals("50", packages.getJSONObject(1).getString("weight"));
        // Signature fields hold upload URLs, checked by prefix only.
        assertTrue(saved.getString("carrier_sign").startsWith("http://dispatch.example/wweapp/uploads/"));
        assertTrue(saved.getString("consig_sign").startsWith("http://dispatch.example/wweapp/uploads/"));
        assertEquals("$125.0", saved.getString("total"));
        // The saved ticket is found in a reloaded list by its ft_id, and its third column shows
        // the consignee.
        assertEquals("Bakersfield Oil", rowText(row(list(), saved.getString("ft_id")), R.id.listview_layout_tv3_value));
    }

    @Test
    public void editingATicketChangesIt() throws Exception {
        // Edit mode loads ticket 1001 by its ID extra. Its total is shown as "$ 100.0", with a
        // space, unlike the "$125.0" that add mode builds.
        AddFreightTicket activity = open(AddFreightTicket.class, new Intent().putExtra("action", "edit").putExtra("ID", "1001"));
        waitUntil(() -> text(activity, R.id.add_freight_ticket_tv_shipper).equals("Fresno Packing"));
        assertEquals("$ 100.0", text(activity, R.id.add_freight_ticket_tv_total));
        ((EditText) activity.findViewById(R.id.add_freight_ticket_et_note)).setText("Gate 2");
        activity.findViewById(R.id.add_freight_ticket_tv_save_button).performClick();
        waitUntil(activity::isFinishing);
        // 1001 is the first ticket. Saving only a new note must keep its packages P1 and P2 in
        // order.
        JSONObject ticket = StandInServer.data.getJSONArray("companies").getJSONObject(0).getJSONArray("tickets").getJSONObject(0);
        assertEquals("Gate 2", ticket.getString("note"));
        assertEquals("P1", ticket.getJSONArray("packages").getJSONObject(0).getString("package_id"));
        assertEquals("P2", ticket.getJSONArray("packages").getJSONObject(1).getString("package_id"));
    }

    @Test
    public void aNewShipperAndANewTruckAreSavedAndOffered() {
        // The tag extra selects what NewShipping creates. The saved shipper returns its company
        // name as "name", and the request carries contact name and city.
        NewShipping shipper = open(NewShipping.class, new Intent().putExtra("tag", "shipper"));
        ((EditText) shipper.findViewById(R.id.new_shipping_et_cntct_name)).setText("Rita");
        ((EditText) shipper.findViewById(R.id.new_shipping_et_cmpny_name)).setText("Rita Farms");
        ((EditText) shipper.findViewById(R.id.new_shipping_et_cmpny_city)).setText("Visalia");
        shipper.findViewById(R.id.new_shipping_tv_save).performClick();
        waitUntil(() -> shadowOf(shipper).getResultIntent() != null);
        assertEquals("Rita Farms", shadowOf(shipper).getResultIntent().getStringExtra("name"));
        assertEquals("Rita", StandInServer.last("new_shipper.php").get("contactname"));
        assertEquals("Visalia", StandInServer.last("new_shipper.php").get("company_city"));

        NewTruck truck = open(NewTruck.class, new Intent().putExtra("tag", "truck"));
        ((EditText) truck.findViewById(R.id.new_truck_et_truck_id)).setText("TRK-303");
        truck.findViewById(R.id.new_truck_tv_save).performClick();
        waitUntil(() -> shadowOf(truck).getResultIntent() != null);
        // The new truck comes back in the TruckNo extra.
        assertEquals("TRK-303", shadowOf(truck).getResultIntent().getStringExtra("TruckNo"));

        // The shipper and truck lists in SelectFilter must each end with the new entry, so the
        // last row is checked.
        ListView shippers = open(SelectFilter.class, new Intent().putExtra("tag", "shipper_f_ticket").putExtra("value", ""))
                .findViewById(R.id.select_filter_listview);
        ListView trucks = open(SelectFilter.class, new Intent().putExtra("tag", "truck_f_ticket").putExtra("value", ""))
                .findViewById(R.id.select_filter_listview);
        waitUntil(() -> shippers.getAdapter() != null && trucks.getAdapter() != null);
        assertEquals("Rita Farms", rowText(shippers.getAdapter().getView(shippers.getAdapter().getCount() - 1, null, shippers), R.id.filter_status_textView2));
        assertEquals("TRK-303", rowText(trucks.getAdapter().getView(trucks.getAdapter().getCount() - 1, null, trucks), R.id.filter_status_textView2));
    }

    @Test
    public void aConsigneeMadeFromTheFormIsSavedWithItsId() throws Exception {
        AddFreightTicket activity = open(AddFreightTicket.class, new Intent().putExtra("action", "add"));
        activity.findViewById(R.id.add_freight_ticket_tv_consignee).performClick();
        // Choosing New Consignee opens a confirm dialog. Its positive button and an idle main
        // looper let NewShipping's start be recorded before the started intent is read.
        pick(activity, "New Consignee");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        NewShipping consignee = open(NewShipping.class, started.intent);
        ((EditText) consignee.findViewById(R.id.new_shipping_et_cmpny_name)).setText("Kern Cold Storage");
        consignee.findViewById(R.id.new_shipping_tv_save).performClick();
        waitUntil(() -> shadowOf(consignee).getResultIntent() != null);
        // Handing NewShipping's result back fills the consignee field with the new company name.
        shadowOf(activity).receiveResult(started.intent, shadowOf(consignee).getResultCode(), shadowOf(consignee).getResultIntent());
        assertEquals("Kern Cold Storage", text(activity, R.id.add_freight_ticket_tv_consignee));

        activity.findViewById(R.id.add_freight_ticket_tv_submit_button).performClick();
        waitUntil(activity::isFinishing);
        JSONArray shippers = StandInServer.data.getJSONArray("companies").getJSONObject(0).getJSONArray("shippers");
        JSONObject made = shippers.getJSONObject(shippers.length() - 1);
        assertEquals("Kern Cold Storage", made.getString("name"));
        // The submitted ticket's shipto must equal the id of the new shipper, the last entry in
        // the first company's shippers.
        assertEquals(made.getString("id"), StandInServer.last("feightticket_insert.php").get("shipto"));
    }

    @Test
    public void aPackagesChargeIsWeightTimesRateAndClearsWhenBothAreEmptied() {
        AddPackage activity = open(AddPackage.class, new Intent().putExtra("tag", "add"));
        EditText weight = activity.findViewById(R.id.add_package_et_weighy);
        EditText rate = activity.findViewById(R.id.add_package_et_rate);
        EditText charge = activity.findViewById(R.id.add_package_et_charges);
        // 12.5 × 4 gives a charge of 50.0.
        weight.setText("12.5");
        rate.setText("4");
        assertEquals("50.0", charge.getText().toString());
        // "." and an empty weight are not numbers, so the charge keeps its last value. It clears
        // only once rate is emptied as well.
        weight.setText(".");
        assertEquals("50.0", charge.getText().toString());
        weight.setText("");
        assertEquals("50.0", charge.getText().toString());
        rate.setText("");
        assertEquals("", charge.getText().toString());
    }
}
