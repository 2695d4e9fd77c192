/*
 * Shows one freight ticket that is fetched from the server by id. onCreate inflates the layout,
 * binds every view through the no-argument findViewById helper, reads the "ID" extra and starts
 * the request in freightTicketView. That method shows a progress dialog. Only the JSON-object
 * success callback goes on to objectMethod, which copies reply fields into the text views, joins
 * dates and addresses, loads two signature images with Picasso and builds the route rows for an
 * ExpandableListAdapter. setListener and onGroupExpand then share previousGroup, so that expanding
 * a route group collapses the one opened before it.
 */
package com.main.trucksoft.ui.freightticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.R;
import com.main.trucksoft.adapter.ExpandableListAdapter;
import com.main.trucksoft.adapter.Utility;
import com.main.trucksoft.bean.ViewDispatchBean;
import com.main.trucksoft.ui.multiused.OnlineCheck;
import com.main.trucksoft.webservices.WebServices;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity registers itself as the list's group-expand listener in setListener, and onClick
 * finishes it when the back image is the clicked view.
 */
public class FreightTicketView extends Activity implements ExpandableListView.OnGroupExpandListener,
		View.OnClickListener {
	/**
	 * Comes from the "ID" intent extra and is null when the extra is absent.
	 */
	String freight_id;
	LinearLayout mLinearLayout;
	ImageView iv_con_sign, iv_car_sign;
	/**
	 * All of these are bound once in findViewById, and only objectMethod writes their text; any
	 * field the reply skips keeps its text from the layout.
	 */
	TextView tv_dispatch_id, tv_date, tv_name, tv_our_ref, tv_cust_ref, tv_freight_id, tv_acct_of, tv_ip_addr,
			tv_order, tv_vehic_type, tv_point_origin, tv_pieces, tv_pallets, tv_space, tv_temp, tv_act_wgt, tv_as_wgt,
			tv_miles, tv_type, tv_commodity, tv_pieces2, tv_description, tv_weight, tv_note, tv_carrier_by,
			tv_truck_no, tv_carrier_addrs, tv_driver, tv_carrier_cmntt, tv_consignee_by, tv_consignee_addrs,
			tv_consignee_cmnt, tv_load_rate, tv_load_total, tv_fuel_rate, tv_fuel_total, tv_redelivery_rate,
			tv_redelivery_total, tv_grand_total;
	/**
	 * Route rows for the expandable list; they are cleared and rebuilt whenever a reply carries a
	 * non-empty route_info array.
	 */
	ArrayList<ViewDispatchBean> mList;
	/**
	 * Reassigned to a fresh bean for every route row, so each list entry is its own object.
	 */
	ViewDispatchBean mViewDispatchBean;
	private ExpandableListView mExpandableListView;
	private ExpandableListAdapter adapter;
	/**
	 * Created anew on each freightTicketView call; every response callback dismisses it.
	 */
	ProgressDialog dialog;

	/**
	 * Each starts empty and becomes date + "\n" + address. With date "D" and address "A" the text
	 * is "D\nA"; with date "null" it is "\nA", a leading line break.
	 */
	String addrs_crr = "", addrs_con = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before findViewById, because the lookups search this inflated layout.
		setContentView(R.layout.view_freight_ticket);
		findViewById();
		// Passing null removes the default expand/collapse arrow from each group row.
		mExpandableListView.setGroupIndicator(null);
		// A missing extra gives null, which is still passed on to the request.
		freight_id = getIntent().getStringExtra("ID");
		// Created before the request starts, so objectMethod can clear and fill it.
		mList = new ArrayList<ViewDispatchBean>();
		// String concatenation logs a null id as "kknull".
		Log.e("freight_id", "kk" + freight_id);
		freightTicketView(freight_id);
	}

	@Override
	public void onClick(View v) {
		// Only the back image's id has an action; any other view id is ignored.
		switch (v.getId()) {
		case R.id.feight_ticket_view_iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * A private no-argument overload; the calls inside it take an int, so they resolve to
	 * Activity.findViewById(int). A cast throws ClassCastException if the layout uses a different
	 * view type for an id.
	 */
	private void findViewById() {
		mExpandableListView = (ExpandableListView) findViewById(R.id.feight_ticket_view_el_routeInfo);
		mLinearLayout = (LinearLayout) findViewById(R.id.feight_ticket_view_ll_main);

		tv_dispatch_id = (TextView) findViewById(R.id.feight_ticket_view_tv_dispatch_no);
		tv_date = (TextView) findViewById(R.id.feight_ticket_view_tv_date);
		tv_name = (TextView) findViewById(R.id.feight_ticket_view_tv_name);
		tv_our_ref = (TextView) findViewById(R.id.feight_ticket_view_tv_ourRef);
		tv_cust_ref = (TextView) findViewById(R.id.feight_ticket_view_tv_custRef);
		tv_freight_id = (TextView) findViewById(R.id.feight_ticket_view_tv_freightNo);
		tv_acct_of = (TextView) findViewById(R.id.feight_ticket_view_tv_acctOf);
		tv_ip_addr = (TextView) findViewById(R.id.feight_ticket_view_tv_ip_addr);
		tv_order = (TextView) findViewById(R.id.feight_ticket_view_tv_order);
		tv_vehic_type = (TextView) findViewById(R.id.feight_ticket_view_tv_vehicleType);
		tv_point_origin = (TextView) findViewById(R.id.feight_ticket_view_tv_origin);
		tv_pieces = (TextView) findViewById(R.id.feight_ticket_view_tv_pieces);
		tv_pallets = (TextView) findViewById(R.id.feight_ticket_view_tv_pallets);
		tv_space = (TextView) findViewById(R.id.feight_ticket_view_tv_space);
		tv_temp = (TextView) findViewById(R.id.feight_ticket_view_tv_temp);
		tv_act_wgt = (TextView) findViewById(R.id.feight_ticket_view_tv_act_wgt);
		tv_as_wgt = (TextView) findViewById(R.id.feight_ticket_view_tv_as_wgt);
		tv_miles = (TextView) findViewById(R.id.feight_ticket_view_tv_miles);
		tv_type = (TextView) findViewById(R.id.feight_ticket_view_tv_type);
		tv_commodity = (TextView) findViewById(R.id.feight_ticket_view_tv_commodity);
		tv_pieces2 = (TextView) findViewById(R.id.feight_ticket_view_tv_pieces2);
		tv_description = (TextView) findViewById(R.id.feight_ticket_view_tv_description);
		tv_weight = (TextView) findViewById(R.id.feight_ticket_view_tv_weight);
		tv_note = (TextView) findViewById(R.id.feight_ticket_view_tv_note);
		tv_carrier_by = (TextView) findViewById(R.id.feight_ticket_view_tv_byCarrier);
		tv_truck_no = (TextView) findViewById(R.id.feight_ticket_view_tv_truckNo);
		tv_carrier_addrs = (TextView) findViewById(R.id.feight_ticket_view_tv_addrsCarrier);
		tv_driver = (TextView) findViewById(R.id.feight_ticket_view_tv_driverCarrier);
		tv_carrier_cmntt = (TextView) findViewById(R.id.feight_ticket_view_tv_commentCarrier);
		tv_consignee_by = (TextView) findViewById(R.id.feight_ticket_view_tv_byConsignee);
		tv_consignee_addrs = (TextView) findViewById(R.id.feight_ticket_view_tv_addrsConsignee);
		tv_consignee_cmnt = (TextView) findViewById(R.id.feight_ticket_view_tv_commentConsignee);
		tv_load_rate = (TextView) findViewById(R.id.feight_ticket_view_tv_load_rate);
		tv_load_total = (TextView) findViewById(R.id.feight_ticket_view_tv_load_total);
		tv_fuel_rate = (TextView) findViewById(R.id.feight_ticket_view_tv_fuel_rate);
		tv_fuel_total = (TextView) findViewById(R.id.feight_ticket_view_tv_fuel_total);
		tv_redelivery_rate = (TextView) findViewById(R.id.feight_ticket_view_tv_redelivery_rate);
		tv_redelivery_total = (TextView) findViewById(R.id.feight_ticket_view_tv_redelivery_total);
		tv_grand_total = (TextView) findViewById(R.id.feight_ticket_view_tv_grand_total);

		iv_car_sign = (ImageView) findViewById(R.id.feight_ticket_view_iv_signCarrier);
		iv_con_sign = (ImageView) findViewById(R.id.feight_ticket_view_iv_signConsignee);

	}

	/**
	 * When OnlineCheck reports offline, no dialog appears, no request is sent and nothing is
	 * shown, so the screen stays at its layout defaults.
	 */
	private void freightTicketView(String id) {

		Log.e("freight_id", "km" + id);

		// Built before the online check, so it exists even when it is never shown.
		dialog = new ProgressDialog(FreightTicketView.this, ProgressDialog.THEME_HOLO_LIGHT);
		if (OnlineCheck.isOnline(FreightTicketView.this)) {
			dialog.setMessage("Please wait...");
			// Back presses cannot close the dialog, so only one of the callbacks below removes it.
			dialog.setCancelable(false);
			dialog.show();
			// JsonHttpResponseHandler calls the overload that matches the parsed body: a JSON
			// object, a JSON array or a plain string.
			WebServices.viewFreightTicket(FreightTicketView.this, id, new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

					// Like the other failure overloads, this only dismisses the dialog; the user
					// gets no message and the layout keeps its default content.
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

					// An array or plain-string body counts as success, yet only the dialog is
					// dismissed and nothing is displayed.
					super.onSuccess(statusCode, headers, response);
					dialog.dismiss();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

					super.onSuccess(statusCode, headers, response);
					dialog.dismiss();
					// The dialog is dismissed first, so a parse error inside objectMethod cannot
					// leave it on screen.
					objectMethod(response);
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
	 * org.json getString turns non-string values into text, so JSON null reads as "null", false as
	 * "false" and a numeric status 1 as "1". Status "1" fills the screen and status "0" shows the
	 * server's message. Any other status, or a null response, changes nothing.
	 */
	public void objectMethod(JSONObject response) {
		// getString and getJSONArray throw when a key is absent. The catch below then ends the
		// fill at that key with a toast, and any views already set keep their new text.
		try {

			if (response != null) {

				String status = response.getString("status");
				if (status.equals("1")) {

					// The layout is made visible before any field is read, so it stays visible
					// even when a later key throws.
					mLinearLayout.setVisibility(View.VISIBLE);

					String Dispatch = response.getString("Dispatch");

					// The comparison ignores case, so "NULL" or "False" also leave the view's
					// layout text in place.
					if (!Dispatch.equalsIgnoreCase("null") && !Dispatch.equalsIgnoreCase("false")) {

						tv_dispatch_id.setText(Dispatch);
					}

					String date = response.getString("date");

					if (!date.equalsIgnoreCase("null") && !date.equalsIgnoreCase("false")) {

						tv_date.setText(date);
					}

					String Name = response.getString("Name");

					if (!Name.equalsIgnoreCase("null") && !Name.equalsIgnoreCase("false")) {

						tv_name.setText(Name);
					}

					String driver = response.getString("driver");

					if (!driver.equalsIgnoreCase("null") && !driver.equalsIgnoreCase("false")) {

						tv_driver.setText(driver);
					}

					String our_ref = response.getString("our_ref");

					if (!our_ref.equalsIgnoreCase("null") && !our_ref.equalsIgnoreCase("false")) {

						tv_our_ref.setText(our_ref);
					}
					String cust_reference = response.getString("cust_reference");

					if (!cust_reference.equalsIgnoreCase("null") && !cust_reference.equalsIgnoreCase("false")) {

						tv_cust_ref.setText(cust_reference);
					}

					String freight_ticket = response.getString("freight_ticket");

					if (!freight_ticket.equalsIgnoreCase("null") && !freight_ticket.equalsIgnoreCase("false")) {

						tv_freight_id.setText(freight_ticket);
					}

					String acct_of = response.getString("acct_of");

					if (!acct_of.equalsIgnoreCase("null") && !acct_of.equalsIgnoreCase("false")) {

						tv_acct_of.setText(acct_of);
					}

					String order_id = response.getString("order_id");

					if (!order_id.equalsIgnoreCase("null") && !order_id.equalsIgnoreCase("false")) {

						tv_order.setText(order_id);
					}

					String vehicle_type = response.getString("vehicle_type");

					if (!vehicle_type.equalsIgnoreCase("null") && !vehicle_type.equalsIgnoreCase("false")) {

						tv_vehic_type.setText(vehicle_type);
					}

					String Pieces = response.getString("Pieces");

					if (!Pieces.equalsIgnoreCase("null") && !Pieces.equalsIgnoreCase("false")) {

						tv_pieces.setText(Pieces);
					}
					// Unlike tv_pieces, this view gets the raw value even when it is "null" or
					// "false".
					tv_pieces2.setText(Pieces);

					String Weight = response.getString("Weight");

					if (!Weight.equalsIgnoreCase("null") && !Weight.equalsIgnoreCase("false")) {

						tv_weight.setText(Weight);
					}
					// Set without the null/false check, the same way as tv_pieces2 above.
					tv_as_wgt.setText(Weight);

					String Commodity = response.getString("Commodity");

					if (!Commodity.equalsIgnoreCase("null") && !Commodity.equalsIgnoreCase("false")) {

						tv_commodity.setText(Commodity);
					}

					String Description = response.getString("Description");

					if (!Description.equalsIgnoreCase("null") && !Description.equalsIgnoreCase("false")) {

						tv_description.setText(Description);
					}

					String point_of_origin = response.getString("point_of_origin");

					if (!point_of_origin.equalsIgnoreCase("null") && !point_of_origin.equalsIgnoreCase("false")) {

						tv_point_origin.setText(point_of_origin);
					}

					String Note = response.getString("Note");

					if (!Note.equalsIgnoreCase("null") && !Note.equalsIgnoreCase("false")) {

						tv_note.setText(Note);
					}

					// Keys match exactly, trailing space included; if the reply has no key with
					// that exact spelling, getString throws and the rest of the fill is skipped.
					String truck_no = response.getString("truck_no ");

					if (!truck_no.equalsIgnoreCase("null") && !truck_no.equalsIgnoreCase("false")) {

						tv_truck_no.setText(truck_no);
					}

					// This key also ends in a space and must match exactly.
					String carrier_Comment = response.getString("carrier_Comment ");

					if (!carrier_Comment.equalsIgnoreCase("null") && !carrier_Comment.equalsIgnoreCase("false")) {

						tv_carrier_cmntt.setText(carrier_Comment);
					}

					String consigneein_Comment = response.getString("consigneein_Comment");

					if (!consigneein_Comment.equalsIgnoreCase("null") && !consigneein_Comment.equalsIgnoreCase("false")) {

						tv_consignee_cmnt.setText(consigneein_Comment);
					}

					String carrier_by = response.getString("carrier_by");

					if (!carrier_by.equalsIgnoreCase("null") && !carrier_by.equalsIgnoreCase("false")) {

						tv_carrier_by.setText(carrier_by);
					}

					String consigneein_by = response.getString("consigneein_by");

					if (!consigneein_by.equalsIgnoreCase("null") && !consigneein_by.equalsIgnoreCase("false")) {

						tv_consignee_by.setText(consigneein_by);
					}

					String Pallets = response.getString("Pallets");

					if (!Pallets.equalsIgnoreCase("null") && !Pallets.equalsIgnoreCase("false")) {

						tv_pallets.setText(Pallets);
					}

					String Space = response.getString("Space");

					if (!Space.equalsIgnoreCase("null") && !Space.equalsIgnoreCase("false")) {

						tv_space.setText(Space);
					}

					String temp = response.getString("temp");

					if (!temp.equalsIgnoreCase("null") && !temp.equalsIgnoreCase("false")) {

						tv_temp.setText(temp);
					}

					String actwgt = response.getString("actwgt");

					if (!actwgt.equalsIgnoreCase("null") && !actwgt.equalsIgnoreCase("false")) {

						tv_act_wgt.setText(actwgt);
					}

					String types = response.getString("types");

					if (!types.equalsIgnoreCase("null") && !types.equalsIgnoreCase("false")) {

						tv_type.setText(types);
					}

					response.getString("paycode");

					String Load = response.getString("Load");

					if (!Load.equalsIgnoreCase("null") && !Load.equalsIgnoreCase("false")) {

						// Only a "$" is prefixed; "120.00" shows as "$120.00", and no number
						// formatting is done.
						tv_load_rate.setText("$" + Load);
					}

					String Load_total = response.getString("Load_total");

					if (!Load_total.equalsIgnoreCase("null") && !Load_total.equalsIgnoreCase("false")) {

						tv_load_total.setText("$" + Load_total);
					}

					String Fuel_Surcharge = response.getString("Fuel_Surcharge");

					if (!Fuel_Surcharge.equalsIgnoreCase("null") && !Fuel_Surcharge.equalsIgnoreCase("false")) {

						// A value containing "-" loses its first character and gets "-$" in front,
						// so "-15.5" shows as "-$15.5".
						if (Fuel_Surcharge.contains("-")) {

							tv_fuel_rate.setText("-$" + Fuel_Surcharge.substring(1, Fuel_Surcharge.length()));
						} else {

							tv_fuel_rate.setText("$" + Fuel_Surcharge);
						}

					}

					String Fuel_Surcharge_total = response.getString("Fuel_Surcharge_total");

					if (!Fuel_Surcharge_total.equalsIgnoreCase("null")
							&& !Fuel_Surcharge_total.equalsIgnoreCase("false")) {

						// A value that already holds "$" is shown as it is, so "$30" stays "$30"
						// while "30" becomes "$30".
						if (Fuel_Surcharge_total.contains("$")) {

							tv_fuel_total.setText(Fuel_Surcharge_total);
						} else {

							tv_fuel_total.setText("$" + Fuel_Surcharge_total);
						}

					}

					String Redelivery = response.getString("Redelivery");

					if (!Redelivery.equalsIgnoreCase("null") && !Redelivery.equalsIgnoreCase("false")) {

						tv_redelivery_rate.setText("$" + Redelivery);
					}

					String Redelivery_total = response.getString("Redelivery_total");

					if (!Redelivery_total.equalsIgnoreCase("null") && !Redelivery_total.equalsIgnoreCase("false")) {

						tv_redelivery_total.setText("$" + Redelivery_total);
					}

					String Total_amt = response.getString("Total_amt");

					if (!Total_amt.equalsIgnoreCase("null") && !Total_amt.equalsIgnoreCase("false")) {

						tv_grand_total.setText("$" + Total_amt);
					}

					String ipaddress = response.getString("ipaddress");

					if (!ipaddress.equalsIgnoreCase("null") && !ipaddress.equalsIgnoreCase("false")) {

						tv_ip_addr.setText(ipaddress);
					}

					String total = response.getString("total");

					if (!total.equalsIgnoreCase("null") && !total.equalsIgnoreCase("false")) {

						tv_miles.setText(total);
					}

					// Assignment, not append: the date replaces the field's current text and
					// begins the carrier block.
					String carrier_date = response.getString("carrier_date");

					if (!carrier_date.equalsIgnoreCase("null") && !carrier_date.equalsIgnoreCase("false")) {

						addrs_crr = carrier_date;
					}

					String carrier_address = response.getString("carrier_address");

					if (!carrier_address.equalsIgnoreCase("null") && !carrier_address.equalsIgnoreCase("false")) {

						addrs_crr = addrs_crr + "\n" + carrier_address;
					}

					// Set even when both parts were skipped, and then it shows the field's current
					// content, which is "" on the first reply.
					tv_carrier_addrs.setText(addrs_crr);

					// Builds the consignee block the same way as the carrier block, date first and
					// address on the next line.
					String consigneein_date = response.getString("consigneein_date");

					if (!consigneein_date.equalsIgnoreCase("null") && !consigneein_date.equalsIgnoreCase("false")) {

						addrs_con = consigneein_date;
					}

					String consigneein_address = response.getString("consigneein_address");

					if (!consigneein_address.equalsIgnoreCase("null") && !consigneein_address.equalsIgnoreCase("false")) {

						addrs_con = addrs_con + "\n" + consigneein_address;
					}

					tv_consignee_addrs.setText(addrs_con);

					String consign_url = response.getString("consign_url");

					// An empty or JSON null URL leaves the signature image at its layout visibility.
					// Picasso loads any other one in the background.
					if (consign_url.length() > 0 && !consign_url.equalsIgnoreCase("null")) {

						iv_con_sign.setVisibility(View.VISIBLE);

						Picasso.with(this).load(consign_url).into(iv_con_sign);
					}

					String carrsign_url = response.getString("carrsign_url");

					// Same rule as the consignee signature: only an empty value or "null" skips
					// the load, so a "false" value is passed to Picasso as a URL.
					if (carrsign_url.length() > 0 && !carrsign_url.equalsIgnoreCase("null")) {
						iv_car_sign.setVisibility(View.VISIBLE);

						Picasso.with(this).load(carrsign_url).into(iv_car_sign);
					}

					// getJSONArray throws when route_info is missing or not an array, and the
					// catch then shows the generic toast. An empty array leaves the current list
					// and adapter untouched.
					JSONArray mResultJsonArray = response.getJSONArray("route_info");
					if (mResultJsonArray != null && mResultJsonArray.length() > 0) {
						// Clearing first stops rows from building up if objectMethod runs again on
						// the same activity.
						mList.clear();
						for (int i = 0; i < mResultJsonArray.length(); i++) {

							mViewDispatchBean = new ViewDispatchBean();

							JSONObject mREsultJsonObject = mResultJsonArray.getJSONObject(i);

							String route_from = mREsultJsonObject.getString("route_from");
							mViewDispatchBean.setRoute_from(route_from);

							String route_to = mREsultJsonObject.getString("route_to");
							mViewDispatchBean.setRoute_to(route_to);

							String driver_name = mREsultJsonObject.getString("driver_name");
							mViewDispatchBean.setDriver_name(driver_name);

							String driver_cell = mREsultJsonObject.getString("driver_cell");
							mViewDispatchBean.setDriver_cell(driver_cell);

							String truck_info = mREsultJsonObject.getString("truck");
							mViewDispatchBean.setTruck_info(truck_info);

							String trailer_info = mREsultJsonObject.getString("trailer");
							mViewDispatchBean.setTrailer_info(trailer_info);

							String pickup_date = mREsultJsonObject.getString("pickup_date");
							mViewDispatchBean.setPickup_date(pickup_date);

							String delivery_date = mREsultJsonObject.getString("delivery_date");
							mViewDispatchBean.setDelivery_date(delivery_date);

							// The key contains a slash and a space and must match exactly. A
							// missing key in any row throws before setAdapter runs, so no route
							// list is shown.
							String fb_rec = mREsultJsonObject.getString("f/b rec");
							mViewDispatchBean.setFb_rec(fb_rec);

							String billed = mREsultJsonObject.getString("billed");
							mViewDispatchBean.setBilled(billed);

							mList.add(mViewDispatchBean);
						}
						// Listeners are attached before the adapter. Each rebuild calls
						// setListener again and replaces the earlier listeners.
						setListener();
						adapter = new ExpandableListAdapter(FreightTicketView.this, mList);
						mExpandableListView.setAdapter(adapter);
						Utility.setListViewHeightBasedOnChildren(mExpandableListView);
					}
				}

				else if (status.equals("0")) {

					// A status "0" reply with no "message" key throws, and the generic toast below
					// is shown in its place.
					String message = response.getString("message");
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}

			}

		} catch (Exception e) {
			// Any exception raised while reading the reply or updating views ends up here. The
			// user sees one generic toast, and the exception is not logged.
			Toast.makeText(getApplicationContext(), "Could not read the server's reply", Toast.LENGTH_SHORT).show();
		}

	}

	// Sets the group click, group expand and child click listeners of the
	// expandable list view
	void setListener() {
		// Listview Group click listener
		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Calling onGroupExpand here collapses the previously opened group on the click
				// itself. Returning false lets ExpandableListView still expand or collapse the
				// clicked group as usual.
				onGroupExpand(groupPosition);
				Utility.setListViewHeight(parent, groupPosition);
				return false;
			}
		});

		// Listview Group expand listener
		mExpandableListView.setOnGroupExpandListener(this);
		// Listview on child click listener
		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				// Returning false leaves child clicks unconsumed, so the default handling still
				// runs.
				return false;
			}
		});
	}

	// The group expanded last, which a newly expanded group closes.
	int previousGroup = -1;

	@Override
	public void onGroupExpand(int groupPosition) {

		// For example, expanding group 0 first collapses group -1, the starting value, and records
		// 0. Expanding group 2 then collapses 0 and records 2. A second click on group 2 collapses
		// nothing here, because the positions match.
		if (groupPosition != previousGroup)
			mExpandableListView.collapseGroup(previousGroup);
		// This is updated even when the click closes the group, so after group 2 is clicked shut,
		// previousGroup still holds 2.
		previousGroup = groupPosition;
	}
}
