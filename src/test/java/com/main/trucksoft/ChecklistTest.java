/*
 * Robolectric tests for the driver checklist list and its detail page, run against StandInServer
 * as driver D100 unless a test logs in as another driver. list() opens the list, and page() taps a
 * row and opens the page that row started for result. Voiding is checked by handing the list a
 * result and waiting for the row to redraw. Row backgrounds are compared as raw ColorDrawable
 * colors.
 */
package com.main.trucksoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.main.trucksoft.ui.driverchecklist.DriverCheckInsideActivity;
import com.main.trucksoft.ui.driverchecklist.DriverCheckListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChecklistTest extends StandInTest {
    /**
     * ARGB value that a voided row's background must equal. It is compared with
     * ColorDrawable.getColor(), so the alpha byte must match too.
     */
    private static final int LIGHT_RED = 0xFFFFCDD2;

    @Before
    public void login() {
        loggedInAs("demo", "D100", "John Driver");
    }

    private DriverCheckListActivity list() {
        DriverCheckListActivity activity = open(DriverCheckListActivity.class, new Intent());
        ListView rows = activity.findViewById(R.id.driver_checklist_listview);
        // A driver with no checklists gets a toast instead of rows, so either outcome ends the
        // wait.
        waitUntil(() -> rows.getAdapter() != null || ShadowToast.getLatestToast() != null);
        return activity;
    }

    private static View row(DriverCheckListActivity activity, int position) {
        ListView rows = activity.findViewById(R.id.driver_checklist_listview);
        // A null convertView gives a freshly bound row on each call, so a row read after a reload
        // shows the new data.
        return rows.getAdapter().getView(position, null, rows);
    }

    private static int background(View row) {
        // Throws ClassCastException if the row's background is not a ColorDrawable.
        return ((ColorDrawable) row.findViewById(R.id.freight_ticket_rl_ship_con).getBackground()).getColor();
    }

    @Test
    public void theListShowsTheChecklistsAndAVoidedOneInLightRed() {
        DriverCheckListActivity activity = list();
        assertEquals("301", rowText(row(activity, 0), R.id.listview_layout_tv1_value));
        assertEquals("TRK-101", rowText(row(activity, 0), R.id.listview_layout_tv3_value));
        // Checklist 301 is first and not voided, so it keeps the 0xFFFFFFFF background. Row 1 is
        // voided.
        assertEquals(0xFFFFFFFF, background(row(activity, 0)));
        assertEquals(LIGHT_RED, background(row(activity, 1)));
    }

    private DriverCheckInsideActivity page(DriverCheckListActivity list, int position) {
        row(list, position).performClick();
        // The row click starts DriverCheckInsideActivity for result. Its intent is opened by hand
        // because Robolectric only records the start.
        DriverCheckInsideActivity activity = open(DriverCheckInsideActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
        // The page counts as loaded once the mechanic field has text.
        waitUntil(() -> text(activity, R.id.driver_check_tv_mechanic).length() > 0);
        return activity;
    }

    @Test
    public void aRowOpensItsPageWithTheServersRecord() {
        DriverCheckInsideActivity activity = page(list(), 0);
        assertEquals("#301", text(activity, R.id.driver_check_tv_title));
        assertEquals("Brakes, Lights, Tires", text(activity, R.id.driver_check_tv_truck_items));
        assertEquals("TRL-11", text(activity, R.id.driver_check_tv_trailer));
        assertEquals("Left mirror loose", text(activity, R.id.driver_check_tv_remark));
        assertEquals("Sam Fixit", text(activity, R.id.driver_check_tv_mechanic));
    }

    @Test
    public void voidClosesThePageAndTheListShowsItVoided() {
        DriverCheckListActivity list = list();
        // Row 1 is already voided, so its void button must not be clickable.
        assertFalse(page(list, 1).findViewById(R.id.driver_check_bt_void).isClickable());
        DriverCheckInsideActivity activity = page(list, 0);
        activity.findViewById(R.id.driver_check_bt_void).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("Checklist voided", ShadowToast.getTextOfLatestToast());
        // The list is handed RESULT_CANCELED for the request it made. The wait then needs row 0 to
        // turn LIGHT_RED once the list has handled that result.
        shadowOf(list).receiveResult(new Intent(list, DriverCheckInsideActivity.class), Activity.RESULT_CANCELED, null);
        waitUntil(() -> background(row(list, 0)) == LIGHT_RED);
    }

    @Test
    public void aDriverWithNoneSeesTheServersMessage() {
        // Driver D200 has no checklists, so the list shows the server's "No checklists" message as
        // a toast.
        loggedInAs("demo", "D200", "Maria Lopez");
        list();
        assertEquals("No checklists", ShadowToast.getTextOfLatestToast());
    }
}
