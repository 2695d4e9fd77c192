/*
 * Shows a toast for the result of a sent SMS: success when the result code is RESULT_OK, failure
 * for any other code.
 */
package com.main.trucksoft.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Told by SmsManager whether the verification SMS went out.
 */
public class SmsSentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every code other than RESULT_OK counts as a failure.
        if (getResultCode() == Activity.RESULT_OK) {
            Toast.makeText(context, "SMS sent", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "SMS sending failed", Toast.LENGTH_SHORT).show();
        }
    }
}
