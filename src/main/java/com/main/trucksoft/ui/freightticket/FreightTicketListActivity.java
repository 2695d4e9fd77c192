/*
 * Fetches the freight ticket list from a web service and shows it in a ListView through
 * CustomAdapterFreightTicket. The list loads once in onCreate and again after any return from the
 * add-ticket screen. A JSON array reply is parsed row by row into beans, and the list and a new
 * adapter are rebuilt. A JSON object reply is treated as a status message and is shown only when
 * its status is "0". Both load paths share the mList field.
 */
package com.main.trucksoft.ui.freightticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.R;
import com.main.trucksoft.adapter.CustomAdapterFreightTicket;
import com.main.trucksoft.bean.FreightTicketActivityBean;
import com.main.trucksoft.ui.multiused.OnlineCheck;
import com.main.trucksoft.webservices.WebServices;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class FreightTicketListActivity extends Activity implements View.OnClickListener {
	private TextView mAddTicket;
	private ListView mListView;
	/**
	 * Passed unchanged to every adapter this screen creates.
	 */
	String[] attributes_array = { "ID", "SHIPPER", "CONSIGNEE" };
	ArrayList<FreightTicketActivityBean> mList;
	FreightTicketActivityBean mBean;
	int adapter_check = 1, check = 1;
	CustomAdapterFreightTicket mAdapter;
	ProgressDialog dialog;
	/**
	 * Holds the ft_id of the last parsed row, or null before any list arrives. It is sent as "ID"
	 * when adding a ticket.
	 */
	String ft_id;
	
	SharedPreferences sharedpreferences;
	String MyPREFERENCES = "DetailStatus";
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freight_ticket_list_screen);
		findViewById();
		mAddTicket.setOnClickListener(this);

		mList = new ArrayList<FreightTicketActivityBean>();
		freightTicketList();
	}

	private void findViewById() {
		mListView = (ListView) findViewById(R.id.f_ticket_list_listVIew);
		mAddTicket = (TextView) findViewById(R.id.f_ticket_list_tv_add_ticket);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.f_ticket_list_iv_back:
			finish();
			break;
		case R.id.f_ticket_list_tv_add_ticket:
			Intent mIntent = new Intent(FreightTicketListActivity.this,
					AddFreightTicket.class);
			mIntent.putExtra("ID", ft_id);
			mIntent.putExtra("action", "add");
			// Request code 1 is the only one this screen issues.
			startActivityForResult(mIntent, 1);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list reloads no matter the request or result code, including when the add screen was
		// left without saving.
		freightTicketList();
	}

	private void freightTicketList() {

		// A new dialog is built on every load. When offline the current list stays as it is, and
		// no request is sent.
		dialog = new ProgressDialog(FreightTicketListActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
		if (OnlineCheck.isOnline(FreightTicketListActivity.this)) {
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();
			WebServices.freight_ticket_list(
					FreightTicketListActivity.this,
					new JsonHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,
									throwable);
							dialog.dismiss();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONArray errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							dialog.dismiss();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							dialog.dismiss();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONArray response) {
							super.onSuccess(statusCode, headers, response);
							dialog.dismiss();
							// A null array is ignored, leaving the displayed list unchanged.
							if (response != null)
								freightList(response);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							dialog.dismiss();

							// An object reply is passed on even when null; errorMessage checks for
							// null itself.
							errorMessage(response);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							super.onSuccess(statusCode, headers, responseString);
							dialog.dismiss();
						}

					});
		}

	}

	public void freightList(JSONArray response) {
		try {
			// An empty array empties the list (the else below). mList is cleared when rows arrive.
			if (response.length() > 0) {
				mList.clear();
				for (int i = 0; i < response.length(); i++) {
					mBean = new FreightTicketActivityBean();
					
					JSONObject mResultJsonObject = response.getJSONObject(i);
					
					// ft_id is overwritten on each row, so after the loop it holds the last row's
					// id.
					ft_id = mResultJsonObject.getString("ft_id");
					mBean.setFt_id(ft_id);

					String ship_from = mResultJsonObject.getString("ship_from");
					// A field whose text is "null" or "false" is skipped, so the bean keeps its
					// own default for it. The same applies to ship_to, driver_name and Truck.
					if (!ship_from.equalsIgnoreCase("null")
							&& !ship_from.equalsIgnoreCase("false"))
						mBean.setShip_from(ship_from);

					String ship_to = mResultJsonObject.getString("ship_to");
					if (!ship_to.equalsIgnoreCase("null")
							&& !ship_to.equalsIgnoreCase("false"))
						mBean.setShip_to(ship_to);

					String driver_name = mResultJsonObject
							.getString("driver_name");
					if (!driver_name.equalsIgnoreCase("null")
							&& !driver_name.equalsIgnoreCase("false"))
						mBean.setDriver_name(driver_name);

					String Truck = mResultJsonObject.getString("Truck");
					if (!Truck.equalsIgnoreCase("null")
							&& !Truck.equalsIgnoreCase("false"))
						mBean.setTruck(Truck);

					// total, date, trash_mode and edit_mode are stored as received, without the
					// null/false filter.
					String total = mResultJsonObject.getString("total");
					mBean.setTotal(total);

					String date = mResultJsonObject.getString("date");
					mBean.setDate(date);

					String trash_mode = mResultJsonObject
							.getString("trash_mode");
					mBean.setTrash_mode(trash_mode);

					String edit_mode = mResultJsonObject.getString("edit_mode");
					mBean.setEdit_mode(edit_mode);

					mList.add(mBean);
				}
				// A new adapter is built on each load rather than refreshing the old one.
				mAdapter = new CustomAdapterFreightTicket(
						FreightTicketListActivity.this, attributes_array, mList);
				mListView.setAdapter(mAdapter);
			} else {
				mList.clear();
				mAdapter = new CustomAdapterFreightTicket(
						FreightTicketListActivity.this, attributes_array, mList);
				mListView.setAdapter(mAdapter);
			}
		} catch (Exception e) {
		}
	}

	public void errorMessage(JSONObject response) {

		try {
			if (response != null) {
				String status = response.getString("status");
				// Only status "0" shows a toast. Any other status, or a missing "status" key,
				// shows nothing.
				if (status.equalsIgnoreCase("0")) {
					String message = response.getString("message");
					Toast.makeText(getApplicationContext(), message,
							Toast.LENGTH_SHORT).show();
				}
			}

		} catch (Exception e) {
		}
	}

}
