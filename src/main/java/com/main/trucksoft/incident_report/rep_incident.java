/*
 * An activity that only shows the incidentrep layout when created and adds no behaviour of its
 * own.
 */
package com.main.trucksoft.incident_report;

import android.app.Activity;
import android.os.Bundle;

import com.main.trucksoft.R;

public class rep_incident extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incidentrep);


    }
}
