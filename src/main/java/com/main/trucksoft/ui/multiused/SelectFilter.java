/*
 * Shows a tappable list of entries for the tag passed in, and leaves the choice in shared
 * preferences rather than in a result intent. Before the list loads, it writes the "detailid"
 * extra and, for the status tag, the current value. The list is fetched by tag and, for some tags,
 * starts with a create-new entry. The row whose name matches the current value goes to the adapter
 * as the selected one.
 */
package com.main.trucksoft.ui.multiused;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.R;
import com.main.trucksoft.adapter.CustomAdapterFilterActivity;
import com.main.trucksoft.webservices.WebServices;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One picker for every tag: lists the server's entries for the tag, and a tap on a row stores its
 * name and id in the "filter_status" preferences (CustomAdapterFilterActivity), where the caller
 * reads them on return.
 */
public class SelectFilter extends Activity {
    private ListView mListView;
    ProgressDialog dialog;
    /**
     * tag picks the server list and any leading entry; value is the caller's current choice,
     * matched by name.
     */
    String tag, value;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_filter);
        mListView = (ListView) findViewById(R.id.select_filter_listview);
        Bundle bundle = getIntent().getExtras();
        tag = bundle.getString("tag");
        value = bundle.getString("value");
        ((TextView) findViewById(R.id.select_filter_tv_title)).setText(bundle.getString("title"));
        SharedPreferences.Editor editor = getSharedPreferences("filter_status", MODE_PRIVATE).edit();
        // Written only when the caller sends one; otherwise any earlier detailid stays in the
        // preferences.
        if (bundle.containsKey("detailid")) editor.putString("detailid", bundle.getString("detailid"));
        // The status shown stands until a row is tapped, so leaving without a pick sends no update.
        if (tag.equalsIgnoreCase("status")) editor.putString("status", value);
        // commit writes synchronously before the list loads, so the values are in place even if
        // the user leaves at once.
        editor.commit();
        loadList();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_filter_tv_done:
                finish();
                break;
        }
    }

    private void loadList() {
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        // Offline, the dialog is made but never shown, no request goes out, and the list stays
        // empty.
        if (OnlineCheck.isOnline(this)) {
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
            WebServices.select_filter(this, tag, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    dialog.dismiss();
                    fillList(response);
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
                    // Failures only close the dialog and leave the list empty.
                    dialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Rows are {"id", "name"} and, for statuses, "active" ("1": a status the driver can't set,
     * which stores the shown value again). The shipper, consignee and truck lists start with the
     * entry that AddFreightTicket takes as "create a new one".
     */
    private void fillList(JSONArray response) {
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> active = new ArrayList<String>();
        // The three f_ticket tags get a leading entry with id "" and active "0". Every other tag
        // gets none, so its server rows start at position 0.
        String first = tag.equalsIgnoreCase("shipper_f_ticket") ? "New Shipper"
                : tag.equalsIgnoreCase("consignee_f_ticket") ? "New Consignee"
                : tag.equalsIgnoreCase("truck_f_ticket") ? "New Truck" : null;
        if (first != null) {
            names.add(first);
            ids.add("");
            active.add("0");
        }
        // A bad row ends the reading; the rows before it, and any leading entry, are still listed.
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject row = response.getJSONObject(i);
                names.add(row.getString("name"));
                ids.add(row.getString("id"));
                // A row without "active" counts as "0".
                active.add(row.optString("active", "0"));
            }
        } catch (Exception e) {
        }
        // The last name equal to value, ignoring case, is selected. With no match, or a null
        // value, it stays -1. With value "Loaded" and names ["Empty", "LOADED"], selected ends as
        // 1.
        int selected = -1;
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equalsIgnoreCase(value)) selected = i;
        }
        mListView.setAdapter(new CustomAdapterFilterActivity(this, tag, selected, names, ids, value, active));
    }
}
