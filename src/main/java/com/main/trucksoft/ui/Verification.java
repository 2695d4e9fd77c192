/*
 * Compares the typed code with the one saved in the "verify_code" preferences and, on a match,
 * replaces itself with the login screen.
 */
package com.main.trucksoft.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.main.trucksoft.R;

/**
 * Takes the code that GetMobile sent by SMS and opens the login when it matches.
 */
public class Verification extends Activity {
    private EditText edtCode;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verification);
        edtCode = (EditText) findViewById(R.id.verification_et_code);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verification_bt_submit:
                String code = edtCode.getText().toString().trim();
                SharedPreferences verifySharedPrefs = getSharedPreferences("verify_code", MODE_PRIVATE);
                if (code.length() == 0) {
                    edtCode.setError("Enter the verification code");
                } else if (!code.equals(verifySharedPrefs.getString("verify_value", null))) {
                    edtCode.setError("Invalid verification code");
                } else {
                    startActivity(new Intent(this, Login.class));
                    // finish keeps the verification screen out of the back stack.
                    finish();
                }
                break;
        }
    }
}
