/*
 * Fetches the driver's checklists, turns each JSON row into a DriverChecklistBean and hands the
 * list, with three attribute names, to CustomAdapterDriverChecklist. The fetch runs on create and
 * again on every activity result. One progress dialog field covers each fetch and is dismissed by
 * whichever reply comes back.
 */
package com.main.trucksoft.ui.driverchecklist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.R;
import com.main.trucksoft.adapter.CustomAdapterDriverChecklist;
import com.main.trucksoft.bean.DriverChecklistBean;
import com.main.trucksoft.ui.multiused.OnlineCheck;
import com.main.trucksoft.webservices.WebServices;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The driver's checklists from the server; the list reloads when a checklist's page returns.
 */
public class DriverCheckListActivity extends Activity {
    private ListView mListView;
    /**
     * Handed unchanged to the adapter together with the rows.
     */
    String[] attributes_array = {"ID", "CARRIER", "TRUCK"};
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_checklist_list_screen);
        mListView = (ListView) findViewById(R.id.driver_checklist_listview);
        driverChecklist();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.driver_checklist_iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request or result code, a cancel included.
        driverChecklist();
    }

    private void driverChecklist() {
        // Offline, the list keeps what it last showed, or stays empty on the first load, and no
        // message is given.
        if (!OnlineCheck.isOnline(this)) return;
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        WebServices.driver_checklist(this, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                dialog.dismiss();
                checklist(response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                dialog.dismiss();
                try {
                    Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Failures only close the dialog.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dialog.dismiss();
            }
        });
    }

    /**
     * Each row needs all eight keys. The first row missing one stops the loop, and the rows read
     * before it are still shown. An empty array gives an empty list.
     */
    private void checklist(JSONArray response) {
        ArrayList<DriverChecklistBean> mList = new ArrayList<DriverChecklistBean>();
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject row = response.getJSONObject(i);
                DriverChecklistBean mBean = new DriverChecklistBean();
                mBean.setId(row.getString("id"));
                mBean.setCarrier(row.getString("carrier"));
                mBean.setTractor(row.getString("tractor"));
                mBean.setTruck_no(row.getString("truck_no"));
                mBean.setOdometer_reading(row.getString("odometer_reading"));
                mBean.setDate(row.getString("date"));
                mBean.setTrashmode(row.getString("trashmode"));
                mBean.setEditmode(row.getString("editmode"));
                mList.add(mBean);
            }
        } catch (Exception e) {
        }
        // The adapter is replaced rather than updated, so each reload shows only the server's
        // current rows.
        mListView.setAdapter(new CustomAdapterDriverChecklist(this, attributes_array, mList));
    }
}
