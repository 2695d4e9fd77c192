/*
 * Collects a truck's registration details and reminder choices from a form, posts them through
 * WebServices.newTruck, and returns the id and TruckNo the server sends back as an activity
 * result. onCreate inflates the layout, reads the "tag" extra and binds the views. The save view
 * triggers save, which gathers the trimmed text, rebuilds the reminder list from the three
 * checkboxes and shows a blocking progress dialog before issuing the request. All six response
 * callbacks dismiss that dialog, and a non-null JSON-array success is handed to array_method.
 */
package com.main.trucksoft.ui.freightticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.R;
import com.main.trucksoft.ui.multiused.OnlineCheck;
import com.main.trucksoft.webservices.WebServices;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewTruck extends Activity implements  View.OnClickListener {

	TextView save;

	EditText owner;
	EditText truck_id;
	EditText license_no;
	EditText reg_exp_date;
	EditText notice_email;
	EditText state;
	EditText vin;
	EditText year;
	EditText model;
	EditText make;
	EditText engine_name;

	/**
	 * Reminder options; the text of each checked box is what goes to the server.
	 */
	CheckBox cb_15, cb_30, cb_45;
	LinearLayout checkboxGroup;
	
	/**
	 * Kept as a field and passed to the request as the reminder selection; checked boxes always
	 * appear in the order 15, 30, 45.
	 */
	ArrayList<String> cb_array = new ArrayList<String>();

	/**
	 * Value of the launching Intent's "tag" extra, or null if absent; it is sent with the request
	 * but not copied into the result.
	 */
	String tag;
	/**
	 * Recreated on each save; the callbacks read this field when they run and dismiss whichever
	 * dialog it holds then.
	 */
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_truck);
		tag = getIntent().getStringExtra("tag");
		// Must follow setContentView, since the lookups search the layout inflated there.
		findViewById();
		save.setOnClickListener(this);
	}

	/**
	 * No-argument overload of Activity.findViewById that caches the form views; an id missing from
	 * new_truck leaves its field null and save then throws.
	 */
	private void findViewById() {
		save = (TextView) findViewById(R.id.new_truck_tv_save);
		owner = (EditText) findViewById(R.id.new_truck_et_owner);
		truck_id = (EditText) findViewById(R.id.new_truck_et_truck_id);
		license_no = (EditText) findViewById(R.id.new_truck_et_license_no);
		reg_exp_date = (EditText) findViewById(R.id.new_truck_et_reg_exp_date);
		notice_email = (EditText) findViewById(R.id.new_truck_et_notice_email);
		state = (EditText) findViewById(R.id.new_truck_et_state);
		vin = (EditText) findViewById(R.id.new_truck_et_vin);
		year = (EditText) findViewById(R.id.new_truck_et_year);
		model = (EditText) findViewById(R.id.new_truck_et_model);
		make = (EditText) findViewById(R.id.new_truck_et_make);
		engine_name = (EditText) findViewById(R.id.new_truck_et_engine_name);

		checkboxGroup = (LinearLayout) findViewById(R.id.new_truck_ll_reminder);
		cb_15 = (CheckBox) findViewById(R.id.new_truck_cb_15);
		cb_30 = (CheckBox) findViewById(R.id.new_truck_cb_30);
		cb_45 = (CheckBox) findViewById(R.id.new_truck_cb_45);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Finishing without setResult returns RESULT_CANCELED to the caller.
		case R.id.new_truck_iv_back:

			finish();

			break;

		case R.id.new_truck_tv_save:

			save();

			break;

		}
	}

	private void save() {
		// Built before the online check, so when offline the dialog is never shown and nothing is
		// sent.
		dialog = new ProgressDialog(NewTruck.this, ProgressDialog.THEME_HOLO_LIGHT);
		String s_owner = owner.getText().toString().trim();
		String s_truck_id = truck_id.getText().toString().trim();
		String s_license_no = license_no.getText().toString().trim();
		String s_reg_exp_date = reg_exp_date.getText().toString().trim();
		String s_notice_email = notice_email.getText().toString().trim();
		
		// Rebuild the reminder list on every save so repeated saves don't duplicate entries
		cb_array.clear();
		// With the 15 and 45 boxes checked, the list becomes [cb_15's text, cb_45's text]; with
		// none checked it stays empty and is still sent.
		if (cb_15.isChecked()) {
			cb_array.add(cb_15.getText().toString());
		}
		if (cb_30.isChecked()) {
			cb_array.add(cb_30.getText().toString());
		}
		
		if (cb_45.isChecked()) {
			cb_array.add(cb_45.getText().toString());
		}
		
		
		
		String s_state = state.getText().toString().trim();
		String s_vin = vin.getText().toString().trim();
		String s_year = year.getText().toString().trim();
		String s_model = model.getText().toString().trim();
		String s_make = make.getText().toString().trim();
		String s_engine_name = engine_name.getText().toString().trim();

		if (OnlineCheck.isOnline(this)) {
			dialog.setMessage("Please wait...");
			// Non-cancelable, so only the response callbacks below close it.
			dialog.setCancelable(false);
			dialog.show();
			WebServices.newTruck(this, tag, s_owner, s_truck_id, s_license_no,
					s_reg_exp_date, s_notice_email,cb_array, s_state, s_vin, s_year,
					s_model, s_make, s_engine_name,
					new JsonHttpResponseHandler() {
						// Each failure and success overload dismisses the dialog, whatever shape
						// the body parses into.
						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString, throwable);
							dialog.dismiss();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							dialog.dismiss();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							dialog.dismiss();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
							super.onSuccess(statusCode, headers, response);
							dialog.dismiss();
							// Only an array body is examined; object and string replies close the
							// dialog and set no result.
							if (response != null) {
								array_method(response);
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							dialog.dismiss();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseString) {
							super.onSuccess(statusCode, headers, responseString);
							dialog.dismiss();
						}
					});
		}
	}

	/**
	 * Each element with status "1" replaces the previous result, so the caller gets the last such
	 * element's TruckNo. A missing key throws, which ends the loop but keeps any result already
	 * set.
	 */
	protected void array_method(JSONArray response) {

		// For example, [{"status":"1","id":"3","TruckNo":"T9"}] yields a result with id 3 and
		// TruckNo T9, while an element whose status is "0" is passed over.
		try {
			for (int i = 0; i < response.length(); i++) {
				JSONObject mJsonObject = response.getJSONObject(i);
				if (mJsonObject.getString("status").equalsIgnoreCase("1")) {
				String id = mJsonObject.getString("id");
				String TruckNo = mJsonObject.getString("TruckNo");

				Bundle b = new Bundle();
				b.putString("id", id);
				b.putString("TruckNo", TruckNo);
				
				Intent intent = new Intent();
				intent.putExtras(b);
				// setResult only records the result; the caller receives it when this activity
				// finishes.
				setResult(RESULT_OK, intent);
				}
			}
		} catch (Exception e) {
		}

	}

	private String getRadioItem() {
		return "";
	}

}
