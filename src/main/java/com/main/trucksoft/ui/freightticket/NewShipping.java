/*
 * Collects a contact's and a company's details from a form, sends them to the server through
 * WebServices.newShipping, and hands the server's answer back to the launching screen as an
 * activity result. onCreate inflates the layout, reads the "tag" extra and binds the views. A tap
 * on the save view runs save, which trims every field, shows a blocking progress dialog and issues
 * the request. Each of the six response callbacks dismisses that dialog, and only a non-null
 * JSON-array success goes on to array_method, which turns a matching element into the result
 * Intent.
 */
package com.main.trucksoft.ui.freightticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.R;
import com.main.trucksoft.ui.multiused.OnlineCheck;
import com.main.trucksoft.webservices.WebServices;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewShipping extends Activity implements View.OnClickListener {

	/**
	 * Clickable text that acts as the save button; onCreate registers this activity as its click
	 * listener.
	 */
	TextView save;

	/**
	 * Contact-section inputs; save reads each one's trimmed text and passes them to the request in
	 * this same order.
	 */
	EditText name_cntct;
	EditText email_cntct;
	EditText mobile_cntct;
	EditText phone_cntct;
	EditText addrs_cntct;
	EditText city_cntct;
	EditText state_cntct;
	EditText zip_cntct;

	/**
	 * Company-section inputs, sent after the contact values in this order, ending with license and
	 * note.
	 */
	EditText name_cmpny;
	EditText phone_cmpny;
	EditText fax_cmpny;
	EditText addrs_cmpny;
	EditText city_cmpny;
	EditText state_cmpny;
	EditText zip_cmpny;
	EditText license_cmpny;
	EditText note_cmpny;

	/**
	 * Value of the launching Intent's "tag" extra, or null if the caller set none; it is sent with
	 * the request and copied unchanged into the result bundle.
	 */
	String tag;
	/**
	 * Replaced by a new dialog on each save; the response callbacks read this field when they run,
	 * so they dismiss whichever dialog it holds at that moment.
	 */
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_shipping);
		tag = getIntent().getStringExtra("tag");
		// Must follow setContentView, because the view lookups search the layout inflated there
		// and would all return null before it.
		findViewById();
		save.setOnClickListener(this);
	}

	/**
	 * No-argument overload of Activity.findViewById that caches every form view in a field; an id
	 * absent from new_shipping leaves its field null, and save then throws on getText.
	 */
	private void findViewById() {
		save = (TextView) findViewById(R.id.new_shipping_tv_save);

		name_cntct = (EditText) findViewById(R.id.new_shipping_et_cntct_name);
		email_cntct = (EditText) findViewById(R.id.new_shipping_et_cntct_email);
		mobile_cntct = (EditText) findViewById(R.id.new_shipping_et_cntct_mobile);
		phone_cntct = (EditText) findViewById(R.id.new_shipping_et_cntct_phone);
		addrs_cntct = (EditText) findViewById(R.id.new_shipping_et_cntct_address);
		city_cntct = (EditText) findViewById(R.id.new_shipping_et_cntct_city);
		state_cntct = (EditText) findViewById(R.id.new_shipping_et_cntct_state);
		zip_cntct = (EditText) findViewById(R.id.new_shipping_et_cntct_zip);

		name_cmpny = (EditText) findViewById(R.id.new_shipping_et_cmpny_name);
		phone_cmpny = (EditText) findViewById(R.id.new_shipping_et_cmpny_phone);
		fax_cmpny = (EditText) findViewById(R.id.new_shipping_et_cmpny_fax);
		addrs_cmpny = (EditText) findViewById(R.id.new_shipping_et_cmpny_address);
		city_cmpny = (EditText) findViewById(R.id.new_shipping_et_cmpny_city);
		state_cmpny = (EditText) findViewById(R.id.new_shipping_et_cmpny_state);
		zip_cmpny = (EditText) findViewById(R.id.new_shipping_et_cmpny_zip);
		license_cmpny = (EditText) findViewById(R.id.new_shipping_et_cmpny_license);
		note_cmpny = (EditText) findViewById(R.id.new_shipping_et_cmpny_note);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishing without calling setResult returns RESULT_CANCELED to the caller.
		case R.id.new_shipping_iv_back:
			finish();
			break;

		case R.id.new_shipping_tv_save:
			save();
			break;

		}
	}

	/**
	 * The dialog is built before the online check, so when offline it is created but never shown
	 * and no request is sent.
	 */
	private void save() {
		dialog = new ProgressDialog(NewShipping.this, ProgressDialog.THEME_HOLO_LIGHT);
		String s_name_cntct = name_cntct.getText().toString().trim();
		String s_email_cntct = email_cntct.getText().toString().trim();
		String s_mobile_cntct = mobile_cntct.getText().toString().trim();
		String s_phone_cntct = phone_cntct.getText().toString().trim();
		String s_addrs_cntct = addrs_cntct.getText().toString().trim();
		String s_city_cntct = city_cntct.getText().toString().trim();
		String s_state_cntct = state_cntct.getText().toString().trim();
		String s_zip_cntct = zip_cntct.getText().toString().trim();

		String s_name_cmpny = name_cmpny.getText().toString().trim();
		String s_phone_cmpny = phone_cmpny.getText().toString().trim();
		String s_fax_cmpny = fax_cmpny.getText().toString().trim();
		String s_addrs_cmpny = addrs_cmpny.getText().toString().trim();
		String s_city_cmpny = city_cmpny.getText().toString().trim();
		String s_state_cmpny = state_cmpny.getText().toString().trim();
		String s_zip_cmpny = zip_cmpny.getText().toString().trim();
		String s_license_cmpny = license_cmpny.getText().toString().trim();
		String s_note_cmpny = note_cmpny.getText().toString().trim();

		if (OnlineCheck.isOnline(this)) {
			dialog.setMessage("Please wait...");
			// Non-cancelable, so only the response callbacks below can close it.
			dialog.setCancelable(false);
			dialog.show();
			WebServices.newShipping(this, tag, s_name_cntct, s_email_cntct,
					s_mobile_cntct, s_phone_cntct, s_addrs_cntct, s_city_cntct,
					s_state_cntct, s_zip_cntct, s_name_cmpny, s_phone_cmpny,
					s_fax_cmpny, s_addrs_cmpny, s_city_cmpny, s_state_cmpny,
					s_zip_cmpny, s_license_cmpny, s_note_cmpny,
					new JsonHttpResponseHandler() {
						// Every failure and success overload dismisses the dialog, so whichever
						// shape the body parses into, the blocking dialog is removed.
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
							// Only an array body is examined; object and plain-string replies
							// close the dialog without setting a result.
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
	 * For each element whose status equals "1", this builds a bundle of id, name, address and the
	 * tag; a later match overwrites an earlier one. For example,
	 * [{"status":"0"},{"status":"1","id":"7","name":"A","address":"B"}] skips the first element
	 * and returns id 7, name A, address B. A missing key throws, and the catch ends the loop.
	 */
	private void array_method(JSONArray response) {
		try {
			for (int i = 0; i < response.length(); i++) {
				JSONObject mJsonObject = response.getJSONObject(i);
				if (mJsonObject.getString("status").equalsIgnoreCase("1")) {
					String id = mJsonObject.getString("id");
					String name = mJsonObject.getString("name");
					String address = mJsonObject.getString("address");
					
					Bundle b=new Bundle();
					b.putString("id", id);
					b.putString("name", name);
					b.putString("address", address);
					b.putString("tag", tag);
					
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

}
