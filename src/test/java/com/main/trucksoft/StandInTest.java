package com.main.trucksoft;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.main.trucksoft.constant.Constant;
import com.main.trucksoft.pref.Preference;
import com.main.trucksoft.ui.multiused.SelectFilter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import trucksoft.stub.StandInServer;

/** Starts a fresh stand-in server for each test and waits for the app's replies. */
public abstract class StandInTest {
    @Before
    public void startStandIn() throws Exception {
        StandInServer.start();
        // The host's part: a device's networks carry their type names, Robolectric's lack them.
        ConnectivityManager networks = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : networks.getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    @After
    public void stopStandIn() {
        StandInServer.stop();
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String rowText(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Runs the picker that the screen started, taps the row named name (none for null), then Done,
     * and hands the picker's result back to the screen.
     */
    public static void pick(Activity screen, String name) {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        SelectFilter picker = open(SelectFilter.class, started.intent);
        ListView rows = picker.findViewById(R.id.select_filter_listview);
        waitUntil(() -> rows.getAdapter() != null);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (rowText(row, R.id.filter_status_textView2).equals(name)) row.performClick();
        }
        picker.findViewById(R.id.select_filter_tv_done).performClick();
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Runs the main looper for a second: a request to this machine is answered well within it. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** What an earlier status pick, on another dispatch, left in the picker's preferences. */
    public static void earlierStatusPick(String statusId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("filter_status", 0).edit().putString("status", statusId).commit();
    }

    /** What the login stores, for tests that start behind it. */
    public static void loggedInAs(String companyCode, String driverId, String driverName) {
        Preference pref = Preference.getInstance(RuntimeEnvironment.getApplication());
        pref.putString(Constant.COMPANY_CODE, companyCode);
        pref.putString(Constant.DRIVER_ID, driverId);
        pref.putString(Constant.DRIVER_NAME, driverName);
        RuntimeEnvironment.getApplication().getSharedPreferences("Driver_Name", 0).edit()
                .putString("driver_name", driverName).commit();
    }

    /** The host's part: this device's geocoder, which places it in Bakersfield. */
    @Implements(Geocoder.class)
    public static class BakersfieldGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address here = new Address(Locale.US);
            here.setLocality("Bakersfield");
            here.setAdminArea("CA");
            return Collections.singletonList(here);
        }
    }
}
