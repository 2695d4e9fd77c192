/*
 * Walks the first-run screens one at a time. GetMobile sends a code by SMS and stores it in the
 * "verify_code" preferences, Verification compares typed input with that stored code and opens
 * Login, and Login posts company code and driver id to StandInServer, stores the driver on success
 * and opens DashBoardActivity. Local checks show as EditText errors with nothing started, while
 * server refusals arrive as toasts.
 */
package com.main.trucksoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.android.internal.telephony.ISms;
import com.main.trucksoft.constant.Constant;
import com.main.trucksoft.incident_report.rep_incident;
import com.main.trucksoft.pref.Preference;
import com.main.trucksoft.ui.DashBoardActivity;
import com.main.trucksoft.ui.GetMobile;
import com.main.trucksoft.ui.Login;
import com.main.trucksoft.ui.Verification;
import com.main.trucksoft.ui.navigation.Navigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import trucksoft.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends StandInTest {

    @Test
    public void phoneNumberSendsTheCodeBySmsAndOpensVerification() {
        // Granted up front so the submit click goes on to send the SMS.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        // The host's part: this device's SMS service, asked by SmsManager.divideMessage for the
        // subscription; ShadowSmsManager then records the message.
        Object smsService = Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[]{ISms.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? (Object) 0
                        : method.getReturnType() == boolean.class ? false : null);
        // The proxy answers each ISms call with 0 for int results, false for boolean ones and null
        // otherwise, and is stored as TelephonyManager's cached service handle before the screen
        // starts.
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sISms", smsService);
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sServiceHandleCacheEnabled", true);
        GetMobile activity = Robolectric.buildActivity(GetMobile.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_et_Comp_Code)).setText("+15550100123");
        activity.findViewById(R.id.login_bt_submit).performClick();

        // The code the click generated, read back from where Verification looks for it.
        String code = activity.getSharedPreferences("verify_code", 0).getString("verify_value", null);
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("+15550100123", sms.getDestinationAddress());
        // The message is the app's prefix, spelled as the app spells it, followed by the code; the
        // parts are joined because it goes out as a multipart message.
        assertEquals("Verfication Code : " + code, String.join("", sms.getParts()));
        assertEquals(Verification.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second submit writes a new code over the first.
        activity.findViewById(R.id.login_bt_submit).performClick();
        assertNotEquals(code, activity.getSharedPreferences("verify_code", 0).getString("verify_value", null));
    }

    @Test
    public void emptyPhoneNumberIsRefused() {
        GetMobile activity = Robolectric.buildActivity(GetMobile.class).setup().get();
        // With nothing typed, the field shows an error and no activity is started.
        activity.findViewById(R.id.login_bt_submit).performClick();
        assertEquals("Enter the mobile number", ((EditText) activity.findViewById(R.id.login_et_Comp_Code)).getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void verificationRefusesAWrongOrEmptyCodeAndTheRightOneOpensLogin() {
        // Seeds the code GetMobile would have stored, so Verification is tested on its own.
        RuntimeEnvironment.getApplication().getSharedPreferences("verify_code", 0).edit().putString("verify_value", "ab1015").commit();
        Verification activity = Robolectric.buildActivity(Verification.class).setup().get();
        EditText code = activity.findViewById(R.id.verification_et_code);
        // An empty field and a code one digit off get different errors and start nothing; only the
        // exact stored code opens Login and finishes this screen.
        activity.findViewById(R.id.verification_bt_submit).performClick();
        assertEquals("Enter the verification code", code.getError().toString());
        code.setText("ab1016");
        activity.findViewById(R.id.verification_bt_submit).performClick();
        assertEquals("Invalid verification code", code.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        code.setText("ab1015");
        activity.findViewById(R.id.verification_bt_submit).performClick();
        assertEquals(Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Fills both fields and presses submit without waiting, so callers that need the server's
     * reply use waitUntil.
     */
    private Login login(String companyCode, String driverId) {
        Login activity = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_et_Comp_Code)).setText(companyCode);
        ((EditText) activity.findViewById(R.id.login_et_driver_id)).setText(driverId);
        activity.findViewById(R.id.login_bt_submit).performClick();
        return activity;
    }

    @Test
    public void loginStoresTheDriverAndOpensTheDashboard() {
        Login activity = login("demo", "D100");
        // Login finishes only after the server reply is handled, so this waits before reading the
        // stored driver.
        waitUntil(activity::isFinishing);
        Preference pref = Preference.getInstance(activity);
        assertEquals("D100", pref.getString(Constant.DRIVER_ID));
        assertEquals("John Driver", pref.getString(Constant.DRIVER_NAME));
        assertEquals("demo", pref.getString(Constant.COMPANY_CODE));
        // The reply also sets LOGIN_CHECK to "1" and copies the name into the "Driver_Name"
        // preferences.
        assertEquals("1", pref.getString(Constant.LOGIN_CHECK));
        assertEquals("John Driver", activity.getSharedPreferences("Driver_Name", 0).getString("driver_name", null));
        assertEquals(DashBoardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The company code reaches the server as the cc parameter.
        assertEquals("demo", StandInServer.last("login.php").get("cc"));
    }

    @Test
    public void loginWithAWrongDriverIdToastsTheServersMessage() {
        Login activity = login("demo", "D999");
        // A refusal shows only as a toast, so the wait is on the toast.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid driver id", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The driver id keeps its empty unset value.
        assertEquals("", Preference.getInstance(activity).getString(Constant.DRIVER_ID));
    }

    @Test
    public void loginNeedsBothFields() {
        Login activity = login("demo", "");
        assertEquals("Enter the driver id", ((EditText) activity.findViewById(R.id.login_et_driver_id)).getError().toString());
        // An empty driver id is caught before any request, so no login.php call is recorded.
        assertNull(StandInServer.last("login.php"));
    }

    @Test
    public void dashboardOpensNavigationAndTheIncidentScreen() {
        DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // Creating the dashboard sets the static fa field to this instance.
        assertEquals(activity, DashBoardActivity.fa);
        activity.findViewById(R.id.dashboard_tv_navigation).performClick();
        assertEquals(Navigation.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.dashboard_tv_incident).performClick();
        // Each getNextStartedActivity call takes the next started intent in order, so this reads
        // the incident screen's intent after navigation's.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(rep_incident.class.getName(), next.getComponent().getClassName());
        // Building rep_incident from that intent checks that it sets up without throwing.
        Robolectric.buildActivity(rep_incident.class, next).setup();
    }
}
