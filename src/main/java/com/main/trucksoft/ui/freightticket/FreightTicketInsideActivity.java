/*
 * Shows one freight ticket's details, all taken from intent extras, and offers view, edit and void
 * actions for it. The Trash and Editable flags decide whether the edit button is active. View
 * opens one of two ticket viewers, chosen by the stored company code, but only when a connection
 * is present. Edit opens AddFreightTicket in "edit" mode. Void sends the ticket id to a web
 * service under a blocking progress dialog. When a JSON object reply comes back, its message is
 * shown, and the screen closes if the status is "1".
 */
package com.main.trucksoft.ui.freightticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.R;
import com.main.trucksoft.constant.Constant;
import com.main.trucksoft.pref.Preference;
import com.main.trucksoft.ui.multiused.OnlineCheck;
import com.main.trucksoft.webservices.WebServices;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class FreightTicketInsideActivity extends Activity {

    TextView title, truck, id, date, total, shipper, consignee, driverName;
    /**
     * s_trash and s_editable are used only to set the edit button's state; they are not displayed.
     */
    String s_truck, s_id, s_date, s_total, s_shipper, s_consignee, s_driverName, s_trash, s_editable;
    Button mButtonEdit, mButtonEdit_inactive;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freight_ticket_inside_screen);
        findViewById();
        Intent mIntent = getIntent();
        s_id = mIntent.getStringExtra("ID");
        s_truck = mIntent.getStringExtra("Truck");
        s_date = mIntent.getStringExtra("Date");
        s_total = mIntent.getStringExtra("Total");
        s_shipper = mIntent.getStringExtra("ShipFrom");
        s_consignee = mIntent.getStringExtra("ShipTo");
        s_driverName = mIntent.getStringExtra("DriverName");
        s_trash = mIntent.getStringExtra("Trash");
        s_editable = mIntent.getStringExtra("Editable");

        // A "1" in either flag disables editing, and that check runs first. For example, Trash "0"
        // with Editable "1" still disables the button. The enabling branch is reached only when
        // neither flag is "1". If neither flag is "0" or "1", the layout's default button state is
        // kept.
        if (s_trash.equalsIgnoreCase("1") || s_editable.equalsIgnoreCase("1")) {
            mButtonEdit.setBackgroundResource(R.drawable.activebuttonbase);
            mButtonEdit.setClickable(false);
        } else if (s_trash.equalsIgnoreCase("0") || s_editable.equalsIgnoreCase("0")) {
            mButtonEdit.setBackgroundResource(R.drawable.normalbuttonbase);
            mButtonEdit.setClickable(true);
        }

        // The title shows the id with a "#" prefix; the id field shows it bare.
        title.setText("#" + s_id);
        id.setText(s_id);
        truck.setText(s_truck);
        date.setText(s_date);
        total.setText(s_total);
        shipper.setText(s_shipper);
        consignee.setText(s_consignee);
        driverName.setText(s_driverName);

    }

    private void findViewById() {
        mButtonEdit = (Button) findViewById(R.id.freight_ticket_bt_edit);
        title = (TextView) findViewById(R.id.freight_ticket_tv_title);
        truck = (TextView) findViewById(R.id.freight_ticket_tv_truck);
        id = (TextView) findViewById(R.id.freight_ticket_tv_id);
        date = (TextView) findViewById(R.id.freight_ticket_tv_date);
        total = (TextView) findViewById(R.id.freight_ticket_tv_total);
        shipper = (TextView) findViewById(R.id.freight_ticket_tv_shipper);
        consignee = (TextView) findViewById(R.id.freight_ticket_tv_consignee);
        driverName = (TextView) findViewById(R.id.freight_ticket_tv_driver);
    }

    /**
     * Dispatches by view id. Any id not listed here is ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back_freight_ticket_edit:
                finish();
                break;
            case R.id.freight_ticket_bt_view:
                if (OnlineCheck.isOnline(FreightTicketInsideActivity.this)) {
                    // Matching the stored company code against this value, ignoring case, picks
                    // FreightTicketViewhctrucking; any other code picks FreightTicketView. Both
                    // viewers receive only the ticket id.
                    boolean bulk = Preference.getInstance(this).getString(Constant.COMPANY_CODE).equalsIgnoreCase("hctrucking");
                    Intent mIntent = new Intent(FreightTicketInsideActivity.this, bulk ? FreightTicketViewhctrucking.class : FreightTicketView.class);
                    mIntent.putExtra("ID", s_id);
                    startActivity(mIntent);
                }
                break;
            case R.id.freight_ticket_bt_edit:
                // Unlike the view action, edit does not check for a connection first. The editor
                // is started without a result, so the fields shown here are not refreshed after an
                // edit.
                Intent mIntent = new Intent(FreightTicketInsideActivity.this, AddFreightTicket.class);
                mIntent.putExtra("ID", s_id);
                mIntent.putExtra("action", "edit");
                startActivity(mIntent);
                break;
            case R.id.freight_ticket_bt_void:
                service_void();
                break;
        }
    }

    private void service_void() {
        // A new dialog is built on every call. When offline it is never shown, and no request is
        // sent.
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        if (OnlineCheck.isOnline(FreightTicketInsideActivity.this)) {
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
            // Every failure callback, and every success callback other than the JSON object one,
            // only dismisses the dialog. The user gets no message in those cases.
            WebServices.freight_inside_service_void(FreightTicketInsideActivity.this, s_id, new JsonHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    dialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    dialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    dialog.dismiss();

                    // Only a non-null JSON object reply is acted on. Array and plain-string
                    // replies are ignored.
                    if (response != null)
                        object_method(response);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    dialog.dismiss();
                }

            });
        }

    }

    /**
     * The reply is expected to hold both "status" and "message". If either is missing, the
     * exception is swallowed, so nothing is shown and the screen stays open.
     */
    protected void object_method(JSONObject response) {
        try {
            String status = response.getString("status");
            String message = response.getString("message");
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            // Status "1" (in any case) closes the screen after the toast. Any other status only
            // shows the message.
            if (status.equalsIgnoreCase("1")) {
                finish();
            }
        } catch (Exception e) {
        }
    }

    protected void array_method(JSONArray response) {

    }
}
