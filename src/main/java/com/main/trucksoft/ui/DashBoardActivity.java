/*
 * The screen shown after login. It stores itself in a static field when created. onClick picks the
 * screen to start from the id of the tapped view. Each branch starts one activity; the chat branch
 * also passes the stored driver name and an "ij" value of 0.
 */
package com.main.trucksoft.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.main.trucksoft.R;
import com.main.trucksoft.constant.Constant;
import com.main.trucksoft.incident_report.rep_incident;
import com.main.trucksoft.pref.Preference;
import com.main.trucksoft.ui.chat.ChatActivity;
import com.main.trucksoft.ui.dispatchdetail.DispatchDetailListActivity;
import com.main.trucksoft.ui.driverchecklist.DriverCheckListActivity;
import com.main.trucksoft.ui.dispatchdetail_sb.DispatchDetailListActivity_sb;
import com.main.trucksoft.ui.freightticket.FreightTicketListActivity;
import com.main.trucksoft.ui.navigation.Navigation;

/**
 * The hub after login: one entry for each screen that nothing else opens.
 */
public class DashBoardActivity extends Activity {
    /**
     * Set in onCreate, so code elsewhere can reach the running dashboard instance.
     */
    public static Activity fa;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        fa = this;
    }

    /**
     * Takes the tapped View; its id chooses the screen. Ids not listed here do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dashboard_tv_dispatch:
                startActivity(new Intent(this, DispatchDetailListActivity.class));
                break;
            case R.id.dashboard_tv_multi_dispatch:
                startActivity(new Intent(this, DispatchDetailListActivity_sb.class));
                break;
            case R.id.dashboard_tv_freight_tickets:
                startActivity(new Intent(this, FreightTicketListActivity.class));
                break;
            case R.id.dashboard_tv_chat:
                // If no driver name was saved, Preference returns "", so the extra is empty rather
                // than null.
                startActivity(new Intent(this, ChatActivity.class)
                        .putExtra("drivername", Preference.getInstance(this).getString(Constant.DRIVER_NAME)).putExtra("ij", 0));
                break;
            case R.id.dashboard_tv_checklist:
                startActivity(new Intent(this, DriverCheckListActivity.class));
                break;
            case R.id.dashboard_tv_navigation:
                startActivity(new Intent(this, Navigation.class));
                break;
            case R.id.dashboard_tv_incident:
                startActivity(new Intent(this, rep_incident.class));
                break;
        }
    }
}
