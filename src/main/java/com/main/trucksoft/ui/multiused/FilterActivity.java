/*
 * Lets the user set filter values (a date range, a client, and shipper-from and shipper-to
 * entries) and returns them to the calling screen as result extras. Date fields are filled by
 * SelectDateFragment, a date picker dialog that writes straight into this activity's TextViews.
 * The client and shipper fields open SelectFilter for a result. On return, they read the chosen
 * name from the "filter_status" SharedPreferences, not from the result Intent. done() packs the
 * current field text into a RESULT_OK Intent, and reset() restores the placeholders.
 */
package com.main.trucksoft.ui.multiused;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.main.trucksoft.R;

import java.util.Calendar;

public class FilterActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * The placeholder texts held by client, ship_from and ship_to also serve as the "nothing
	 * chosen" value; done() compares client's text against "Select Client" to decide whether to
	 * send an id.
	 */
	TextView date_from, date_to, client, ship_from, ship_to;
	SharedPreferences sharedpreferences;
	/**
	 * Name of the preferences file shared with the selection screen; onActivityResult and done()
	 * read the chosen names and client id from it.
	 */
	String MyPREFERENCES = "filter_status";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sharedpreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);

		setContentView(R.layout.filter);

		findViewById();

		client.setOnClickListener(this);
		ship_from.setOnClickListener(this);
		ship_to.setOnClickListener(this);

	}

	private void findViewById() {

		// ///// TEXTVIEWs ////////
		date_from = (TextView) findViewById(R.id.filter_tv_date_from);
		date_to = (TextView) findViewById(R.id.filter_tv_date_to);
		client = (TextView) findViewById(R.id.filter_tv_client);
		ship_from = (TextView) findViewById(R.id.filter_tv_ship_from);
		ship_to = (TextView) findViewById(R.id.filter_tv_ship_to);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.filter_iv_back:
			finish();
			break;

		case R.id.filter_iv_cancel_date_from:
			date_from.setText("");
			break;

		case R.id.filter_iv_date_from:
			DialogFragment dateFromPicker = new SelectDateFragment(1);
			dateFromPicker.show(getSupportFragmentManager(), "DatePicker");
			break;

		case R.id.filter_iv_cancel_date_to:
			date_to.setText("");
			break;

		case R.id.filter_iv_date_to:
			DialogFragment dateToPicker = new SelectDateFragment(2);
			dateToPicker.show(getSupportFragmentManager(), "DatePicker");
			break;

		case R.id.filter_iv_cancel_client:
			client.setText("Select Client");
			break;

		case R.id.filter_tv_client:
			// When offline, the tap does nothing and no message is shown. The current label goes
			// out as "value", and request code 1 tells onActivityResult which label to refresh;
			// the shipper cases use 2 and 3.
			if (OnlineCheck.isOnline(this)) {
				Intent clientIntent = new Intent(this, SelectFilter.class);
				clientIntent.putExtra("tag", "client");
				clientIntent.putExtra("value", client.getText().toString().trim());
				clientIntent.putExtra("title", "Select Client");
				startActivityForResult(clientIntent, 1);
			}
			break;

		case R.id.filter_iv_cancel_ship_from:
			ship_from.setText("Select Shipper From");
			break;

		case R.id.filter_tv_ship_from:
			if (OnlineCheck.isOnline(this)) {
				Intent shipFromIntent = new Intent(this, SelectFilter.class);
				shipFromIntent.putExtra("tag", "shipper_from");
				shipFromIntent.putExtra("value", ship_from.getText().toString().trim());
				shipFromIntent.putExtra("title", "Select Shipper From");
				startActivityForResult(shipFromIntent, 2);
			}
			break;

		case R.id.filter_iv_cancel_ship_to:
			ship_to.setText("Select Shipper To");
			break;

		case R.id.filter_tv_ship_to:
			if (OnlineCheck.isOnline(this)) {
				Intent shipToIntent = new Intent(this, SelectFilter.class);
				shipToIntent.putExtra("tag", "shipper_to");
				shipToIntent.putExtra("value", ship_to.getText().toString().trim());
				shipToIntent.putExtra("title", "Select Shipper To");
				startActivityForResult(shipToIntent, 3);
			}
			break;

		case R.id.filter_bt_done:
			done();
			break;

		case R.id.filter_bt_reset:
			reset();
			break;

		default:
			break;
		}
	}

	private void done() {
		
		String DateFrom, DateTo, Client, ShipFrom, ShipTo;

		// A cleared date field yields an empty string here, not a placeholder.
		DateFrom = date_from.getText().toString();
		DateTo = date_to.getText().toString();
		Client = client.getText().toString();
		String client_id = "";
		// The client label itself is never sent, only the stored "client_id". With the placeholder
		// label the id stays an empty string, but if the preference is missing the fallback sent
		// is the text "Select Client".
		if (!Client.equalsIgnoreCase("Select Client")) {
			client_id = sharedpreferences.getString("client_id", "Select Client");
		}
		// Shipper values are sent as label text, so an unselected field yields its placeholder,
		// such as "Select Shipper From", rather than an empty string.
		ShipFrom = ship_from.getText().toString();
		ShipTo = ship_to.getText().toString();

		Bundle b = new Bundle();
		b.putString("DateFrom", DateFrom);
		b.putString("DateTo", DateTo);
		b.putString("Client", client_id);
		b.putString("ShipFrom", ShipFrom);
		b.putString("ShipTo", ShipTo);

		Intent intent = new Intent();
		intent.putExtras(b);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Only the labels change; the stored preference values stay, and done() still sends no client
	 * id because the label is back to the placeholder.
	 */
	private void reset() {
		date_from.setText("");
		date_to.setText("");
		client.setText("Select Client");
		ship_from.setText("Select Shipper From");
		ship_to.setText("Select Shipper To");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode and data are not checked. The label is refreshed from preferences after any
		// return, including a cancelled one, so it shows the last stored name or the placeholder
		// default.
		switch (requestCode) {
		case 1:
			String clientName = sharedpreferences.getString("client", "Select Client");
			client.setText(clientName);
			break;

		case 2:
			String shipFromName = sharedpreferences.getString("shipper_from",
					"Select Shipper From");
			ship_from.setText(shipFromName);
			break;

		case 3:
			String shipToName = sharedpreferences.getString("shipper_to",
					"Select Shipper To");
			ship_to.setText(shipToName);
			break;

		default:
			break;
		}

	}

	/**
	 * Writes into the activity's date fields. Its "value" argument tells which field to fill: 1 is
	 * date_from, 2 is date_to. Static with an empty constructor, so the framework can restore it
	 * after rotation with its arguments.
	 */
	public static class SelectDateFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		public SelectDateFragment() {
		}

		public SelectDateFragment(int i) {
			Bundle args = new Bundle();
			args.putInt("value", i);
			setArguments(args);

		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			// The picker always opens on today's date, whatever the target field already holds.
			final Calendar calendar = Calendar.getInstance();
			int yy = calendar.get(Calendar.YEAR);
			int mm = calendar.get(Calendar.MONTH);
			int dd = calendar.get(Calendar.DAY_OF_MONTH);

			return new DatePickerDialog(getActivity(), this, yy, mm, dd);

		}

		@Override
		public void onDateSet(DatePicker view, int yy, int mm, int dd) {
			// DatePickerDialog months are zero-based, so +1 turns month index 2 into 3.
			populateSetDate(yy, mm + 1, dd);
		}

		/**
		 * Pads month and day below 10 with a leading zero to build year-MM-DD. For example, month
		 * 3 and day 5 become "-03-05", and month 11 with day 5 becomes "-11-05". The four branches
		 * cover each padded and unpadded combination. A stored value other than 1 or 2 writes
		 * nothing.
		 */
		public void populateSetDate(int year, int month, int day) {
			int value = getArguments().getInt("value");
			// The cast requires the fragment to be shown from a FilterActivity, whose
			// package-visible fields it writes directly.
			TextView date_from = ((FilterActivity) getActivity()).date_from;
			TextView date_to = ((FilterActivity) getActivity()).date_to;

			if (month<10 && day<10) {
				
				if (value == 1) {
					date_from.setText(year + "-0" + month + "-0" + day);
				} else if (value == 2) {
					date_to.setText(year + "-0" + month + "-0" + day);
				}
				
			}else if(day<10){

				if (value == 1) {
					date_from.setText(year + "-" + month + "-0" + day);
				} else if (value == 2) {
					date_to.setText(year + "-" + month + "-0" + day);
				}
				
			} else if(month<10){

				if (value == 1) {
					date_from.setText(year + "-0" + month + "-" + day);
				} else if (value == 2) {
					date_to.setText(year + "-0" + month + "-" + day);
				}
				
			} else {
				
				if (value == 1) {
					date_from.setText(year + "-" + month + "-" + day);
				} else if (value == 2) {
					date_to.setText(year + "-" + month + "-" + day);
				}
			}

		}
	}

}
