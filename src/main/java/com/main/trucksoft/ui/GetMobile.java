/*
 * A screen that takes a mobile number, checks it as the user types and again on submit, then
 * builds a verification code. It stores the code in the private preferences file "verify_code"
 * under "verify_value" and sends it to the number by SMS. Only a successful send opens
 * Verification and closes this screen. The text watcher and the validation share the field and
 * mobileMsg, which hold the latest validation message. onCreate must have set context and
 * edtMobile before either of them runs.
 */
package com.main.trucksoft.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.main.trucksoft.R;

import java.security.SecureRandom;
import java.util.ArrayList;

public class GetMobile extends Activity {
    private EditText edtMobile;
    SharedPreferences verifySharedPrefs;
    private CommonUtil commonUtil;
    String mobileMsg = null;
    private Context context;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gtmobile);
        // This application context is used for preferences, CommonUtil, the SMS PendingIntent and
        // the toast.
        context= getApplicationContext();
        commonUtil=new CommonUtil(context);
        edtMobile = (EditText) findViewById(R.id.login_et_Comp_Code);
        edtMobile.addTextChangedListener(mobileTextWatcher);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Only the submit button id is handled, and any other view id does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_bt_submit:
            if (checkValidation()) {
                String vcode;
                String device_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                // nextInt(1000000) gives 0 to 999999, and %06d pads it to six digits, e.g. 4217
                // becomes "004217".
                String digits = String.format("%06d", new SecureRandom().nextInt(1000000));
                // code is the first two characters of the device id followed by six random digits
                if (device_id != null && device_id.length() > 0) {
                    // E.g. an id starting "9f3a" with digits "004217" gives "9f004217".
                    vcode = device_id.substring(0, 2) + digits;

                } else {
                     // A null or empty id falls back to a fixed prefix, e.g. "ISOFT004217".
                     vcode ="ISOFT"+digits;
                }

                verifySharedPrefs = context.getSharedPreferences("verify_code",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = verifySharedPrefs.edit();
                if(edit!=null){
                    // Clearing first drops any earlier code, so only the new value remains after
                    // the commit.
                    edit.clear();
                }
                edit.putString("verify_value", vcode);
                // commit writes synchronously, so the code is stored before the SMS is sent and
                // the next screen starts.
                edit.commit();

                // On a failed send the user stays here with a toast and can retry.
                if (sendSMS(edtMobile.getText().toString(), "Verfication Code : " + vcode)) {
                    Intent intent = new Intent(context, Verification.class);
                    startActivity(intent);
                    finish();
                }
            }
            break;


        }
    }
    /**
     * Rules: the trimmed text must be non-empty, at most 13 characters, and only digits or '+'.
     * E.g. "+915550100123" (13 characters) passes, while a 14-character number or one with a space
     * fails. An empty field gets an error set on the field. The other failures only set mobileMsg
     * and return false.
     */
    public boolean checkValidation() {

        boolean valid = true;
        String mob_value = edtMobile.getText().toString().trim();

        if (mob_value != null && mob_value.length() > 0) {

            if (mob_value.length() <= 13) {
                if (mob_value.matches("[0-9+]+$")) {
                    mobileMsg = null;

                } else {
                    valid = false;
                    mobileMsg = "Enter valid mobile number";
                }
            } else {
                valid = false;
                mobileMsg = "Maximum of " + 13 + " numbers are allowed";
            }
        } else {
            valid = false;
            edtMobile.setError("Enter the mobile number");
        }
        return valid;

    }

    TextWatcher mobileTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String mob_value = edtMobile.getText().toString().trim();
            mobileMsg = null;
            // Validates only when the changed sequence hashes the same as the field's current
            // text.
            if (edtMobile.getText().hashCode() == s.hashCode()) {

                if (mob_value.length() > 0) {
                    if (mob_value.length() <= 13) {
                        if (mob_value.matches("[0-9+]+$")) {
                            mobileMsg = null;
                        } else {
                            mobileMsg = "Enter valid mobile number e.g. : +915550100123 ";
                        }
                    } else {
                        mobileMsg = "Maximum of " + 13 + " numbers are allowed";
                    }
                } else {
                    mobileMsg = null;
                }

                // A null message clears the field's error, and a non-null one shows it.
                edtMobile.setError(mobileMsg);

            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private boolean sendSMS(String phoneNo, String msg) {
        // ---sends an SMS message to another device---
        ArrayList<PendingIntent> sentPendingIntents = new ArrayList<PendingIntent>();
        // One broadcast intent to SmsSentReceiver is reused for every message part.
        PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, new Intent(
                context, SmsSentReceiver.class), 0);

        try {
            SmsManager smsMgr = SmsManager.getDefault();
            // divideMessage splits text longer than one SMS into parts, and one sent intent is
            // added per part so both lists have equal size.
            ArrayList<String> parts = smsMgr.divideMessage(msg);
            for (int i = 0; i < parts.size(); i++) {
                sentPendingIntents.add(i, sentIntent);
            }
            smsMgr.sendMultipartTextMessage(phoneNo, null, parts,
                    sentPendingIntents, null);
            // True means the parts were handed to SmsManager, not that they were delivered; the
            // send result arrives through the broadcast.
            return true;
        } catch (Exception ex) {
            // Any exception from the send shows a short toast and reports failure to the caller.
            Toast.makeText(context, "SMS sending failed", Toast.LENGTH_SHORT)
                    .show();
            return false;
        }

    }


}
