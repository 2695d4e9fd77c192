/*
 * Checks the two fields, then posts the login with the device's position and ids. On a status of
 * "1" it saves the driver, the company code and a logged-in flag, then replaces itself with the
 * dashboard. Otherwise it shows the server's message. A progress dialog blocks the screen from
 * send until any callback arrives.
 */
package com.main.trucksoft.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.R;
import com.main.trucksoft.constant.Constant;
import com.main.trucksoft.pref.Preference;
import com.main.trucksoft.services.GPSTracker;
import com.main.trucksoft.ui.multiused.OnlineCheck;
import com.main.trucksoft.webservices.WebServices;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Company code and driver id, checked by the server; a good pair opens the dashboard.
 */
public class Login extends Activity {
    private EditText edtCompanyCode, edtDriverId;
    ProgressDialog dialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        edtCompanyCode = (EditText) findViewById(R.id.login_et_Comp_Code);
        edtDriverId = (EditText) findViewById(R.id.login_et_driver_id);
        // Runs before any WebServices call made from this screen.
        WebServices.onInit();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_bt_submit:
                // Input is trimmed first, so text of spaces only counts as empty.
                final String ccode = edtCompanyCode.getText().toString().trim();
                final String driverid = edtDriverId.getText().toString().trim();
                // Fields are checked in order and only the first problem is flagged; the network
                // is checked only when both fields are filled.
                if (ccode.length() == 0) {
                    edtCompanyCode.setError("Enter the company code");
                } else if (driverid.length() == 0) {
                    edtDriverId.setError("Enter the driver id");
                } else if (OnlineCheck.isOnline(this)) {
                    login(ccode, driverid);
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void login(final String ccode, final String driverid) {
        // With no fix available, both coordinates are 0.0 and are sent as "0.0".
        GPSTracker gps = new GPSTracker(this);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = wifiManager.getConnectionInfo().getMacAddress();
        // ANDROID_ID and the Wi-Fi MAC are sent with the model name so the server can identify the
        // device.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("Please wait...");
        // With cancel turned off, the back button cannot close the dialog. Only the callbacks
        // below dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        // Concatenating with "" turns each double into text, for example 12.5 becomes "12.5".
        WebServices.Login(this, driverid, "" + gps.getLatitude(), "" + gps.getLongitude(), ccode, mac, deviceId, Build.MODEL,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        dialog.dismiss();
                        loginResult(response, ccode, driverid);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Login failed", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Login failed", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void loginResult(JSONObject response, String ccode, String driverid) {
        try {
            // Any status other than "1" shows the server's message instead of logging in.
            if (response.getString("status").equalsIgnoreCase("1")) {
                String drivername = response.getString("drivername");
                Preference pref = Preference.getInstance(this);
                pref.putString(Constant.DRIVER_ID, driverid);
                pref.putString(Constant.DRIVER_NAME, drivername);
                pref.putString(Constant.COMPANY_CODE, ccode);
                pref.putString(Constant.LOGIN_CHECK, "1");
                // The name is also written to a separate "Driver_Name" file, under the key
                // driver_name.
                SharedPreferences.Editor editor = getSharedPreferences("Driver_Name", MODE_PRIVATE).edit();
                editor.putString("driver_name", drivername);
                editor.commit();
                startActivity(new Intent(this, DashBoardActivity.class));
                // finish removes Login from the back stack, so back from the dashboard does not
                // return here.
                finish();
            } else {
                Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }
}
