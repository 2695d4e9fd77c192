/*
 * Drives the list picker and the signature screen against StandInServer after a stored login.
 * Picker tests open SelectFilter with tag, value and title extras, wait for the server's rows, tap
 * rows and read the "filter_status" preferences. Signature tests draw a stroke, press save or
 * cancel, then read the result code and intent, and for consignee signatures also the request the
 * server recorded. Server replies are handled on the main looper, so any check that depends on one
 * goes through waitUntil.
 */
package com.main.trucksoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.main.trucksoft.ui.multiused.CaptureSignature;
import com.main.trucksoft.ui.multiused.CaptureSignature_sb;
import com.main.trucksoft.ui.multiused.SelectFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import trucksoft.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PickerAndSignatureTest extends StandInTest {

    @Before
    public void login() {
        // Stores the company code, driver id and name the screens read, as a login would.
        loggedInAs("demo", "D100", "John Driver");
    }

    /**
     * Returns the list only once its adapter is set, which happens after the server answers;
     * measure(0, 0) passes UNSPECIFIED specs, and layout then gives the list a 480 by 800 box.
     */
    private ListView picker(Intent intent) {
        SelectFilter activity = Robolectric.buildActivity(SelectFilter.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.select_filter_listview);
        waitUntil(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Builds a fresh row view for the position, with no view to recycle, and reads its label.
     */
    private static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.filter_status_textView2)).getText().toString();
    }

    @Test
    public void aPickerListsTheServersEntriesAndATapStoresNameAndId() {
        // The tag picks which list the server sends and the value is the current choice; the test
        // expects the check mark on row 1, and a tap on row 0 to store both its name and its id.
        ListView list = picker(new Intent().putExtra("tag", "client").putExtra("value", "Coastal Steel").putExtra("title", "Select Client"));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Valley Produce", rowText(list, 0));
        View checked = list.getAdapter().getView(1, null, list).findViewById(R.id.filter_status_check_imageView);
        assertEquals(View.VISIBLE, checked.getVisibility());

        list.getAdapter().getView(0, null, list).performClick();
        SharedPreferences filter = list.getContext().getSharedPreferences("filter_status", 0);
        assertEquals("Valley Produce", filter.getString("client", null));
        assertEquals("C1", filter.getString("client_id", null));
    }

    @Test
    public void theStatusPickerKeepsTheDetailAndAStatusTheDriverCantSetKeepsTheShownOne() {
        // The detailid extra is written to the preferences as the picker opens, before any tap.
        ListView list = picker(new Intent().putExtra("tag", "status").putExtra("value", "Pending")
                .putExtra("title", "Select Status").putExtra("detailid", "77"));
        SharedPreferences filter = list.getContext().getSharedPreferences("filter_status", 0);
        assertEquals("77", filter.getString("detailid", null));
        // Row 1 stores its id "2" under status, while a tap on row 2 leaves the value the screen
        // passed in.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("2", filter.getString("status", null));
        list.getAdapter().getView(2, null, list).performClick();
        assertEquals("Pending", filter.getString("status", null));
    }

    @Test
    public void theShipperListOffersANewShipperFirst() {
        // The list holds a "New Shipper" row ahead of the server's shippers, five rows in all.
        ListView list = picker(new Intent().putExtra("tag", "shipper_f_ticket").putExtra("value", "Select Shipper From"));
        assertEquals("New Shipper", rowText(list, 0));
        assertEquals(5, list.getAdapter().getCount());
    }

    /**
     * Sends one down, move and up stroke, all stamped with the same time, to the pad view inside
     * the pad frame, so the pad has something to save.
     */
    private static void sign(Activity activity) {
        View pad = ((FrameLayout) activity.findViewById(R.id.capture_signature_pad)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 90, 20, 0));
    }

    @Test
    public void aCarrierSignatureForAFreightTicketReturnsTheBase64Image() {
        // Saving before any stroke only toasts and keeps the screen open; after a stroke the image
        // comes back as a non-empty string, and no carrier_sign.php request is recorded.
        CaptureSignature activity = Robolectric.buildActivity(CaptureSignature.class,
                new Intent().putExtra("tag", "carrier").putExtra("class", "freight_ticket")).setup().get();
        activity.findViewById(R.id.capture_signature_bt_save).performClick();
        assertEquals("Please sign before saving", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        sign(activity);
        activity.findViewById(R.id.capture_signature_bt_save).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("done", shadow.getResultIntent().getStringExtra("status"));
        assertTrue(shadow.getResultIntent().getStringExtra("image_string").length() > 0);
        assertNull(StandInServer.last("carrier_sign.php"));
    }

    @Test
    public void cancellingReturnsAnEmptyIntent() {
        // Cancel finishes with RESULT_CANCELED and an intent with no extras, so getExtras() is
        // null.
        CaptureSignature activity = Robolectric.buildActivity(CaptureSignature.class,
                new Intent().putExtra("tag", "carrier").putExtra("class", "freight_ticket")).setup().get();
        activity.findViewById(R.id.capture_signature_bt_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent());
        assertNull(shadowOf(activity).getResultIntent().getExtras());
    }

    /**
     * Fills name and comment, signs and saves as a consignee on a dispatch; it returns at once, so
     * callers wait for the outcome.
     */
    private CaptureSignature consigneeSignature(Class<? extends CaptureSignature> screen, Intent intent) {
        CaptureSignature activity = Robolectric.buildActivity(screen, intent.putExtra("tag", "consignee")
                .putExtra("class", "dispatch_details")).setup().get();
        ((EditText) activity.findViewById(R.id.capture_signature_et_name)).setText("Ann Receiver");
        ((EditText) activity.findViewById(R.id.capture_signature_et_comment)).setText("All good");
        sign(activity);
        activity.findViewById(R.id.capture_signature_bt_save).performClick();
        return activity;
    }

    @Test
    public void aConsigneeSignatureForADispatchUploadsAndReturnsUrlDateAndAddress() {
        // The id extra is posted as id to consignee_sign.php, and name and comment come back as
        // name and cmd.
        CaptureSignature activity = consigneeSignature(CaptureSignature.class, new Intent().putExtra("id", "FT9"));
        waitUntil(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("done", result.getStringExtra("status"));
        assertTrue(result.getStringExtra("url").startsWith("http://dispatch.example/wweapp/uploads/"));
        assertEquals("Ann Receiver", result.getStringExtra("name"));
        assertEquals("All good", result.getStringExtra("cmd"));
        assertNotNull(result.getStringExtra("date"));
        assertNotNull(result.getStringExtra("addrs"));
        assertNotNull(result.getStringExtra("imgburl"));
        assertEquals("FT9", StandInServer.last("consignee_sign.php").get("id"));

        // CaptureSignature_sb extends CaptureSignature, so the same helper drives it, and it posts
        // detailid to its own endpoint.
        CaptureSignature_sb freight = (CaptureSignature_sb) consigneeSignature(CaptureSignature_sb.class,
                new Intent().putExtra("id", "FT9").putExtra("detailid", "77").putExtra("dispatchid", "5001"));
        waitUntil(freight::isFinishing);
        assertEquals("77", StandInServer.last("consignee_sign_mfreight.php").get("detailid"));
    }

    @Test
    public void aServerRefusalShowsItsMessageAndReturnsNothing() {
        // With an empty id the server's message is toasted, the screen stays open and the result
        // code stays at the default RESULT_CANCELED.
        CaptureSignature activity = consigneeSignature(CaptureSignature.class, new Intent().putExtra("id", ""));
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No freight ticket given", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
