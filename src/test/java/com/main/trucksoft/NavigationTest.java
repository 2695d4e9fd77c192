/*
 * Robolectric tests for the Navigation screen, which takes a start and an end place and, once both
 * are found through the StandInServer stub, opens a Google Maps directions link between their
 * coordinates. The navigate helper fills both fields and presses submit. The tests check the link
 * and its target package, the toast for an empty field, the "error4" toast when a place can't be
 * found or the stub is stopped, and the toast from running TASK directly.
 */
package com.main.trucksoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.main.trucksoft.asynctask_latlng.TASK;
import com.main.trucksoft.ui.navigation.Navigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import trucksoft.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends StandInTest {

    /**
     * Fills both text fields and presses submit. Results show up later, so callers wait for the
     * started intent or a toast.
     */
    private Navigation navigate(String from, String to) {
        Navigation activity = Robolectric.buildActivity(Navigation.class).setup().get();
        ((EditText) activity.findViewById(R.id.navigation_et_dist_from)).setText(from);
        ((EditText) activity.findViewById(R.id.navigation_et_dist_to)).setText(to);
        activity.findViewById(R.id.navigation_btn_submit).performClick();
        return activity;
    }

    @Test
    public void twoKnownPlacesOpenMapsDirectionsBetweenTheirPositions() {
        navigate("Fresno, CA", "Bakersfield, CA");
        Intent[] maps = new Intent[1];
        waitUntil(() -> (maps[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("http://maps.google.com/maps?saddr=36.7378,-119.7871&daddr=35.3733,-119.0187", maps[0].getDataString());
        assertEquals("com.google.android.apps.maps", maps[0].getComponent().getPackageName());
    }

    @Test
    public void anEmptyFieldToastsAndSendsNothing() {
        // A field holding only a space counts as empty. The toast must appear, and no "json"
        // request may be recorded.
        navigate("Fresno, CA", " ");
        assertEquals("Both feilds are mandatory", ShadowToast.getTextOfLatestToast());
        assertNull(StandInServer.last("json"));
    }

    @Test
    public void anUnknownStartPlaceOpensNoMap() {
        navigate("Nowhere", "Bakersfield, CA");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("error4", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aFailedLookupOrAMissingAddressToastsAndOpensNoMap() {
        navigate("Fresno, CA", "Nowhere");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("error4", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ShadowToast.reset();
        // With the stub stopped, even two known places end in the same "error4" toast and open no
        // map.
        StandInServer.stop();
        Navigation activity = navigate("Fresno, CA", "Bakersfield, CA");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("error4", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // TASK runs directly with null parameters while the stub is down. The wait uses
        // showedToast because "error1" may not be the newest toast.
        new TASK(activity, activity.getApplicationContext()).execute(null, null);
        waitUntil(() -> ShadowToast.showedToast("error1"));
    }
}
