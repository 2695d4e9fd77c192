/*
 * Collects a source and a destination address. When the device is online and both are non-empty,
 * it hands them to a TASK.
 */
package com.main.trucksoft.ui.navigation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.main.trucksoft.R;
import com.main.trucksoft.address_converter.GoogleResponse;
import com.main.trucksoft.asynctask_latlng.TASK;
import com.main.trucksoft.ui.multiused.OnlineCheck;

public class Navigation extends Activity {
	
	private String source;
	private String dest;
	GoogleResponse res,res1;
	private EditText mEditTextFrom;
	private EditText mEditTextTo;
	private TextView mTextViewUpper;
	TASK task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation);
		findViewById();
		// The upper text view is made visible here whatever the layout sets.
		mTextViewUpper.setVisibility(View.VISIBLE);
	}
	
	private void findViewById(){
		
		mTextViewUpper = (TextView)findViewById(R.id.navigation_tv_upperView);
		mEditTextFrom = (EditText)findViewById(R.id.navigation_et_dist_from);
		mEditTextTo = (EditText)findViewById(R.id.navigation_et_dist_to);
		
	}
	public void onClick(View view){
		switch (view.getId()) {
		
		case R.id.navigation_iv_back:
			finish();
			break;
			
		case R.id.navigation_btn_submit:
			// Offline taps do nothing. Inputs are trimmed first, so a field holding only spaces
			// counts as empty and triggers the toast.
			if (OnlineCheck.isOnline(this)) {
				source = mEditTextFrom.getText().toString().trim();
				dest = mEditTextTo.getText().toString().trim();
				if (source.equalsIgnoreCase("") || dest.equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(), "Both feilds are mandatory",
							Toast.LENGTH_SHORT).show();
				} else {
					// A fresh TASK is built on each submit and given the source first, then the
					// destination.
					task = new TASK(this, getApplicationContext());
					task.execute(source, dest);
				}
			}
			break;

		default:
			break;
		}
	}
	
}
