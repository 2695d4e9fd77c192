/*
 * Fetches a dispatch report from a web service and shows it as an expandable list with a total of
 * miles. onCreate asks for the report with five empty parameters. The filter button opens
 * FilterActivity, and the fields it returns become the next request's parameters, with its
 * placeholder labels turned into empty strings. A JSON array reply goes to reportList, which
 * parses rows, sums totalmil, sets the adapter and installs the group listeners. A JSON object
 * reply goes to errorMessage, which acts only on status "0". mGenerateReportList is shared by both
 * paths and cleared only before a filtered request.
 */
package com.main.trucksoft.ui.dispatchdetail_sb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.R;
import com.main.trucksoft.adapter.ExpandableListAdapter_GenerateReport;
import com.main.trucksoft.adapter.Utility;
import com.main.trucksoft.bean.GenerateReportBean;
import com.main.trucksoft.ui.multiused.FilterActivity;
import com.main.trucksoft.webservices.WebServices;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class GenerateReport extends Activity implements View.OnClickListener {

	ExpandableListView mListView;
	ExpandableListAdapter_GenerateReport adapter;
	ProgressDialog dialog;
	TextView mMilesTotal;
	LinearLayout mMilesLayout;
	GenerateReportBean mGenerateReportBean;
	ArrayList<GenerateReportBean> mGenerateReportList;
	int check;
	/**
	 * Sum of the integer totalmil values in the latest non-empty reply; reset to 0 at the start of
	 * each such reply.
	 */
	int mil_total = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generate_report);
		findViewById();
		mListView.setGroupIndicator(null);
		mGenerateReportList = new ArrayList<GenerateReportBean>();
		check = 1;
		// Empty strings are the same values onActivityResult sends for unselected filters.
		generateReport("", "", "", "", "");
	}

	private void findViewById() {
		mListView = (ExpandableListView) findViewById(R.id.generate_report_el);
		mMilesTotal = (TextView) findViewById(R.id.generate_report_miles);
		mMilesLayout = (LinearLayout) findViewById(R.id.generate_report_ll_miles);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Filter choices come back to onActivityResult under request code 1.
		case R.id.generate_report_iv_filter:
			Intent mIntent = new Intent(GenerateReport.this,
					FilterActivity.class);
			startActivityForResult(mIntent, 1);
			break;
		case R.id.generate_report_iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {

		// A cancelled filter screen changes nothing, so the current report stays on show.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String DateFrom = bundle.getString("DateFrom");
			String DateTo = bundle.getString("DateTo");
			String Client = bundle.getString("Client");
			String ShipFrom = bundle.getString("ShipFrom");
			String ShipTo = bundle.getString("ShipTo");
			check = 1;
			// The filter screen's placeholder labels mean nothing was chosen, so they are sent as
			// empty strings; the comparison ignores case.
			if (Client.equalsIgnoreCase("Select Client")) {
				Client = "";
			}
			if (ShipFrom.equalsIgnoreCase("Select Shipper From")) {
				ShipFrom = "";
			}
			if (ShipTo.equalsIgnoreCase("Select Shipper To")) {
				ShipTo = "";
			}

			// reportList appends to this list, so it is cleared first; otherwise the new rows
			// would follow the previous report's rows.
			mGenerateReportList.clear();
			generateReport(DateFrom, DateTo, Client, ShipFrom, ShipTo);
		}
	}

	private void generateReport(String frmdate, String todate,
			String client, String shipfrom, String shipto) {
		// Offline, the dialog is never shown, a toast asks for a connection and the report on
		// screen is left as it is.
		dialog = new ProgressDialog(GenerateReport.this,
				ProgressDialog.THEME_HOLO_LIGHT);
		if (isOnline(GenerateReport.this)) {
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();
			WebServices.generate_Report(GenerateReport.this, frmdate, todate,
					client, shipfrom, shipto, new JsonHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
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
							if (response != null) {
								reportList(response);
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							dialog.dismiss();
							errorMessage(response);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							super.onSuccess(statusCode, headers,
									responseString);
							dialog.dismiss();
						}
					});
		} else {
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_SHORT)
					.show();
		}
	}

	protected void errorMessage(JSONObject response) {
		try {
			// Only status "0" acts. It sets an adapter over the current list (cleared before a
			// filtered request, so empty then), hides the miles total and shows the server
			// message. A null reply or missing key throws and is caught, so nothing changes.
			if (response.getString("status").equalsIgnoreCase("0")) {
				adapter = new ExpandableListAdapter_GenerateReport(
						GenerateReport.this, mGenerateReportList);
				mListView.setAdapter(adapter);
				mMilesLayout.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(),
						response.getString("message"), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * True when the active network is connected or connecting; false with no active network.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	private void reportList(JSONArray response) {
		try {
			// An empty array changes nothing: the previous rows, adapter and total stay.
			if (response.length() > 0) {

				mil_total = 0;

				// A missing key throws, and the catch below abandons the rest; beans added before
				// it stay in the list, but no adapter or total is set for this reply.
				for (int i = 0; i < response.length(); i++) {
					mGenerateReportBean = new GenerateReportBean();
					JSONObject mResultJsonObject = response.getJSONObject(i);

					String status = mResultJsonObject.getString("status");
					mGenerateReportBean.setStatus(status);

					String dispatch_id = mResultJsonObject
							.getString("dispatch_id");
					mGenerateReportBean.setDispatch_id(dispatch_id);

					String reference = mResultJsonObject.getString("reference");
					mGenerateReportBean.setReference(reference);

					String freight_ticket = mResultJsonObject
							.getString("freight_ticket");
					mGenerateReportBean.setFreight_ticket(freight_ticket);

					String ship_from = mResultJsonObject.getString("ship_from");
					mGenerateReportBean.setShip_from(ship_from);

					String ship_to = mResultJsonObject.getString("ship_to");
					mGenerateReportBean.setShip_to(ship_to);

					String truck = mResultJsonObject.getString("truck");
					mGenerateReportBean.setTruck(truck);

					String trailer = mResultJsonObject.getString("trailer");
					mGenerateReportBean.setTrailer(trailer);

					String pickup = mResultJsonObject.getString("pickup");
					mGenerateReportBean.setPickup(pickup);

					String delivery = mResultJsonObject.getString("delivery");
					mGenerateReportBean.setDelivery(delivery);

					String totalmil = mResultJsonObject.getString("totalmil");
					mGenerateReportBean.setTotalmil(totalmil);

					// Only whole numbers are summed, but the text is still stored on the bean: for
					// "120", "12.5", "30" the total is 150.
					try {
						int mil = Integer.parseInt(totalmil);
						mil_total = mil_total + mil;
					} catch (NumberFormatException nfe) {
						System.out.println("Could not parse " + nfe);
					}

					String ourref = mResultJsonObject.getString("ourref");
					mGenerateReportBean.setOurref(ourref);

					String billed = mResultJsonObject.getString("billed");
					mGenerateReportBean.setBilled(billed);

					mGenerateReportList.add(mGenerateReportBean);
				}
				// Called on every non-empty reply; each call replaces the earlier listeners, so
				// the expand tracker starts again at -1.
				setListener();
				adapter = new ExpandableListAdapter_GenerateReport(
						GenerateReport.this, mGenerateReportList);
				mListView.setAdapter(adapter);

				// Runs after the new adapter is set, so it works on the new rows.
				Utility.setListViewHeightBasedOnChildren(mListView);

				// With grouping, DecimalFormat uses the last interval (three digits) and the
				// default locale's symbols; 1234567 becomes "1,234,567" in a comma-grouping
				// locale, and ".00" is appended as text since the total is whole.
				DecimalFormat formatter = new DecimalFormat("##,##,##,###");
				String miles = formatter.format(mil_total);

				mMilesLayout.setVisibility(View.VISIBLE);
				mMilesTotal.setText(miles + ".00");

			}
		} catch (Exception e) {
		}
	}

	void setListener() {		
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView listview, View view, int group_pos, long id) {
				// Returning false lets the list still expand or collapse the group after the
				// height call.
				Utility.setListViewHeight2(listview,group_pos);
				return false;
			}
		});		
		
		mListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			// The group expanded last, which a newly expanded group closes.
			int previousGroup = -1;
			@Override
			public void onGroupExpand(int groupPosition) {
				// Expanding group 2 while group 0 is open collapses 0, keeping one group open;
				// re-expanding the same group skips the collapse.
				if (groupPosition != previousGroup)
					mListView.collapseGroup(previousGroup);
				previousGroup = groupPosition;
			}
		});
				
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView listview, View view, int groupPos,
					int childPos, long id) {
				// Returning false leaves child clicks to the list's default handling.
				return false;
			}
		});
	}
}
