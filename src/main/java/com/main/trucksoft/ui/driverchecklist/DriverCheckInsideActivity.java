/*
 * Shows one driver checklist: the fields passed in by the list row appear at once, then, when
 * online, the server's full record replaces and extends them. The Void button sends a void and
 * closes the screen once the server accepts it. Both requests share one reply handler, told apart
 * by a flag, and one progress dialog field that the handler dismisses.
 */
package com.main.trucksoft.ui.driverchecklist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.R;
import com.main.trucksoft.ui.multiused.OnlineCheck;
import com.main.trucksoft.webservices.WebServices;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * One checklist: the row's fields, then its full record from the server; Void marks it voided.
 */
public class DriverCheckInsideActivity extends Activity {
    String s_id;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_check_inside_screen);
        Bundle extras = getIntent().getExtras();
        // The id heads the title as "#" plus the id, and it is the key that both server calls use.
        s_id = extras.getString("id");
        ((TextView) findViewById(R.id.driver_check_tv_title)).setText("#" + s_id);
        ((TextView) findViewById(R.id.driver_check_tv_carrier)).setText(extras.getString("carrier"));
        ((TextView) findViewById(R.id.driver_check_tv_date)).setText(extras.getString("date"));
        ((TextView) findViewById(R.id.driver_check_tv_truck)).setText(extras.getString("truck_no"));
        ((TextView) findViewById(R.id.driver_check_tv_odometer)).setText(extras.getString("odometer_reading"));
        Button mButtonVoid = (Button) findViewById(R.id.driver_check_bt_void);
        // When trashmode is "1", the Void button gets the active look and takes no taps.
        if ("1".equals(extras.getString("trashmode"))) {
            mButtonVoid.setBackgroundResource(R.drawable.activebuttonbase);
            mButtonVoid.setClickable(false);
        }
        // Offline, only the row's fields show, and no message is given.
        if (OnlineCheck.isOnline(this)) {
            showDialog();
            WebServices.driver_checklist_view(this, s_id, handler(false));
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.driver_check_iv_back:
                finish();
                break;
            case R.id.driver_check_bt_void:
                if (OnlineCheck.isOnline(this)) {
                    showDialog();
                    WebServices.driver_inside_service_void(this, s_id, handler(true));
                }
                break;
        }
    }

    private void showDialog() {
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * voiding decides what a status of "1" means: for the view it fills in the record, and for the
     * void it shows the message and finishes. Any other status shows the server's message in both
     * cases and leaves the screen open.
     */
    private JsonHttpResponseHandler handler(final boolean voiding) {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                dialog.dismiss();
                // A missing key throws and is swallowed. The dialog is already gone, and any
                // fields that showRecord set before the missing key keep their new text.
                try {
                    if (!voiding && response.getString("status").equalsIgnoreCase("1")) {
                        showRecord(response);
                    } else {
                        Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                        if (response.getString("status").equalsIgnoreCase("1")) finish();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Failures only close the dialog; the screen shows no error.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dialog.dismiss();
            }
        };
    }

    /**
     * Reads keys named differently from the extras ("truck" rather than "truck_no", "odoreading"
     * rather than "odometer_reading") and overwrites the shown carrier, date, truck and odometer.
     * Trailer, items, remark, driver and mechanic are filled only from here.
     */
    private void showRecord(JSONObject response) throws Exception {
        ((TextView) findViewById(R.id.driver_check_tv_carrier)).setText(response.getString("carrier"));
        ((TextView) findViewById(R.id.driver_check_tv_date)).setText(response.getString("date"));
        ((TextView) findViewById(R.id.driver_check_tv_truck)).setText(response.getString("truck"));
        ((TextView) findViewById(R.id.driver_check_tv_trailer)).setText(response.getString("trailer"));
        ((TextView) findViewById(R.id.driver_check_tv_odometer)).setText(response.getString("odoreading"));
        ((TextView) findViewById(R.id.driver_check_tv_truck_items)).setText(response.getString("truck_items"));
        ((TextView) findViewById(R.id.driver_check_tv_trailer_items)).setText(response.getString("trailer_items"));
        ((TextView) findViewById(R.id.driver_check_tv_remark)).setText(response.getString("remark"));
        ((TextView) findViewById(R.id.driver_check_tv_driver)).setText(response.getString("drvname"));
        ((TextView) findViewById(R.id.driver_check_tv_mechanic)).setText(response.getString("mcname"));
    }
}
