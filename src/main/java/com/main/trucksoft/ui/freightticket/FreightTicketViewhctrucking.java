/*
 * Fetches one freight ticket by the "ID" intent extra from a web service and fills a screen of
 * TextViews with its fields, then lets the user add carrier and consignee signatures. onCreate
 * binds the views, wires the two sign buttons and calls freightTicketView, which shows a blocking
 * progress dialog while WebServices.viewFreightTicket runs. Only a JSON object reply is handed on
 * to objectMethod. objectMethod fills the fields and, when signature URLs are present, hides each
 * sign button and loads that image with Picasso. A sign button starts CaptureSignature for a
 * result, and onActivityResult puts the returned signature into the panel matching the request
 * code.
 */
package com.main.trucksoft.ui.freightticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.R;
import com.main.trucksoft.bean.ViewDispatchBean;
import com.main.trucksoft.ui.multiused.CaptureSignature;
import com.main.trucksoft.ui.multiused.OnlineCheck;
import com.main.trucksoft.webservices.WebServices;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One screen per ticket: the views are looked up once, and the carrier and consignee panels are
 * filled either from the server reply or from a signature capture.
 */
public class FreightTicketViewhctrucking extends Activity implements View.OnClickListener {
	ArrayList<ViewDispatchBean> mList;
	ViewDispatchBean mViewDispatchBean;
	ImageView signCarrier, signConsignee;
	private TextView sign_driver_button,sign_dispatcher_button;
	LinearLayout signCarrierLayout, mLinearLayout,signConsigneeLayout;
	private TextView txtld_date,txtld_driver,txtfloading;
	private TextView txts_ticket;
	String freight_id;
	private TextView txtweight, txtcommodity;
	private TextView txtorigin,txtsmails,txtendmiles,txttmiles,txttotalwem;
	private TextView txtremark;
	private TextView txttruck,txttrailer,txtBill,txtscalecontract,txtloaddem;
	private TextView txtcomment,txtSIT,txtweightfree,txttotalcost,txtunloaddem;
	private TextView txtdestination;
	private TextView txtfreight,txtnett,txttare,txtrate,txtfactor,txtgross,txtpumpcharge;
	private TextView txtundatetime,txtunSloading,txtunfloading,txtundtime,txtunremark,txtunloaddriver,txtreceivedin ;
	private TextView txtArrival,txtcosigne,txtanalystics, txtLoadby,txtLoadpumb, txtSloading,txtunArrival,txtunLoadpumb;
	private TextView txtBillto,txtShipper;
	private TextView addrs_carrier, driver_carrier, cmnt_carrier, by_carrier;
	private TextView addrs_consignee, cmnt_consignee, by_consignee;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to decide
	 * whether the carrier or the consignee panel receives the captured signature.
	 */
	public static final int SIGNATURE_ACTIVITY_CARRIER = 1;
	public static final int SIGNATURE_ACTIVITY_CONSIGNEE = 2;
	/**
	 * Text for the carrier address view, built in objectMethod from carrier_date and
	 * carrier_address; it starts empty, so a missing date leaves a leading newline before the
	 * address.
	 */
	String addrs_crr = "";
	/**
	 * Same role as addrs_crr for the consignee panel, built from consigneein_date and
	 * consigneein_address.
	 */
	String addrs_con = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before findViewById() runs, or every lookup returns null and
		// the setOnClickListener calls below throw.
		setContentView(R.layout.view_freight_ticket_hctrucking);
		findViewById();
		// getStringExtra returns null when the caller passed no "ID". That null is then sent both
		// to the web service and to CaptureSignature.
		freight_id = getIntent().getStringExtra("ID");
		mList = new ArrayList<>();
		// Only the two sign TextViews get this activity as click listener. They act as buttons and
		// are routed through onClick by view id.
		sign_driver_button.setOnClickListener(this);
		sign_dispatcher_button.setOnClickListener(this);
		// Started last so that every view the reply handler writes to is already bound.
		freightTicketView(freight_id);
	}


	/*
	 *
 	 *All findViewById lookups for this screen
 	 *
 	 */
	private void findViewById() {
		// Container for the ticket details; objectMethod makes it visible only when the reply
		// status is "1".
		mLinearLayout = (LinearLayout)findViewById(R.id.freight_dispatch_ll_main);
		txtld_date = (TextView)findViewById(R.id.d_time);
		txtld_driver = (TextView)findViewById(R.id.lddriver);
		txts_ticket = (TextView)findViewById(R.id.sc_ticket);
		txtweight = (TextView)findViewById(R.id.weit);
		txtcommodity = (TextView)findViewById(R.id.cmdty);
		txtorigin = (TextView)findViewById(R.id.txtorgin);
		txtremark = (TextView)findViewById(R.id.lremark);
		txtunremark = (TextView)findViewById(R.id.unremark);

		txttruck = (TextView)findViewById(R.id.txttruck);

		txttrailer = (TextView)findViewById(R.id.txttrail);
		txtcomment = (TextView)findViewById(R.id.cmt);

		txtdestination = (TextView)findViewById(R.id.destination);
		txtundatetime = (TextView)findViewById(R.id.un_d_time);
		txtBillto = (TextView)findViewById(R.id.txtbillto);
		txtBill = (TextView)findViewById(R.id.txtbill);

		txtscalecontract = (TextView)findViewById(R.id.scalecontract);

		txtShipper =(TextView)findViewById(R.id.txtshipper);
		txtSloading = (TextView)findViewById(R.id.s_load);
		txtfloading = (TextView)findViewById(R.id.fload);
		txtArrival = (TextView)findViewById(R.id.ar_time);
		txtLoadpumb = (TextView)findViewById(R.id.loadpump);
		txtLoadby = (TextView)findViewById(R.id.ldby);
		txtanalystics = (TextView)findViewById(R.id.analystics);
		txtcosigne = (TextView)findViewById(R.id.csign);
		txtundtime = (TextView)findViewById(R.id.un_dp_time);
		txtunSloading = (TextView)findViewById(R.id.un_s_load);
		txtunfloading = (TextView)findViewById(R.id.un_fload);
		txtunArrival = (TextView)findViewById(R.id.un_ar_time);
		txtundtime = (TextView)findViewById(R.id.un_dp_time);
		txtunLoadpumb= (TextView)findViewById(R.id.un_loadpump);
		txtreceivedin = (TextView)findViewById(R.id.recvon);
		txtunloaddriver = (TextView)findViewById(R.id.unlddriver);
		txtgross = (TextView)findViewById(R.id.gross);
		txttare = (TextView)findViewById(R.id.tare);
		txtnett= (TextView)findViewById(R.id.nett);
		txtrate= (TextView)findViewById(R.id.rate);
		txtfactor= (TextView)findViewById(R.id.factor);
		txtfreight = (TextView)findViewById(R.id.freight);
		txtloaddem= (TextView)findViewById(R.id.lm);
		txtunloaddem= (TextView)findViewById(R.id.unlm);
		txtSIT=(TextView)findViewById(R.id.sit);
		txtpumpcharge= (TextView)findViewById(R.id.pcharge);
		txtweightfree = (TextView)findViewById(R.id.weightfee);
		txttotalcost= (TextView)findViewById(R.id.tcost);

		txtendmiles = (TextView)findViewById(R.id.emiles);
		txtsmails = (TextView)findViewById(R.id.smiles);

		txttmiles = (TextView)findViewById(R.id.tmiles);
		txttotalwem = (TextView)findViewById(R.id.twem);

		// These image views receive Picasso loads, either from the server's signature URLs or from
		// the URL returned by CaptureSignature.
		signCarrier = (ImageView) findViewById(R.id.freight_dispatch_iv_signCarrier);
		signConsignee = (ImageView) findViewById(R.id.freight_dispatch_iv_signConsignee);

		sign_driver_button = (TextView) findViewById(R.id.freight_dispatch_tv_signCarrierButton);
		sign_dispatcher_button = (TextView) findViewById(R.id.freight_dispatch_tv_signConsigneeButton);

		signCarrierLayout = (LinearLayout) findViewById(R.id.freight_dispatch_ll_signCarrierLayout);
		signConsigneeLayout = (LinearLayout) findViewById(R.id.freight_dispatch_ll_signConsigneeLayout);

		// The address views show date and address joined by a newline; the comment and "by" views
		// are filled only from a signature capture result, never from the server reply.
		addrs_carrier = (TextView) findViewById(R.id.freight_dispatch_tv_addrsCarrier);
		driver_carrier = (TextView) findViewById(R.id.freight_dispatch_tv_driverCarrier);
		cmnt_carrier = (TextView) findViewById(R.id.freight_dispatch_tv_commentCarrier);
		by_consignee = (TextView) findViewById(R.id.freight_dispatch_tv_byConsignee);
		addrs_consignee = (TextView) findViewById(R.id.freight_dispatch_tv_addrsConsignee);
		cmnt_consignee = (TextView) findViewById(R.id.freight_dispatch_tv_commentConsignee);
		by_carrier = (TextView) findViewById(R.id.freight_dispatch_tv_byCarrier);
	}


	/*
 	 *Implementing the OnClick interface
 	 *Here We use the switch Case for clearity accourding to their id
 	 *
 	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.freight_dispatch_iv_back:
				finish();
				break;
			case R.id.freight_dispatch_tv_signCarrierButton:
				Log.e("driver sign", "driver signature");
				// CaptureSignature gets the party tag, the ticket id and a fixed "class" value.
				// The two cases differ only in the tag and the request code.
				Intent mIntent = new Intent(this, CaptureSignature.class);
				mIntent.putExtra("tag", "carrier");
				mIntent.putExtra("id", freight_id);
				mIntent.putExtra("class", "dispatch_details");
				startActivityForResult(mIntent, SIGNATURE_ACTIVITY_CARRIER);
				break;
			case R.id.freight_dispatch_tv_signConsigneeButton:
				Intent mIntent2 = new Intent(this, CaptureSignature.class);
				mIntent2.putExtra("tag", "consignee");
				mIntent2.putExtra("id", freight_id);
				mIntent2.putExtra("class", "dispatch_details");
				startActivityForResult(mIntent2, SIGNATURE_ACTIVITY_CONSIGNEE);
				break;
		}
	}

	/**
	 * Kept as a field so the anonymous response handler can dismiss the same dialog that
	 * freightTicketView showed.
	 */
	ProgressDialog dialog;
	private void freightTicketView(String id) {
		// The dialog is built even when offline but is shown only inside the online branch.
		// Offline, no request is made, no message appears, and the screen keeps its layout
		// defaults.
		dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		if (OnlineCheck.isOnline(this)) {
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();
			// The dialog is not cancelable, so each of the six callbacks below dismisses it. A
			// callback that skipped the dismiss would leave the screen blocked.
			WebServices.viewFreightTicket(this, id, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					dialog.dismiss();
					// The dialog is dismissed first so it is gone even if objectMethod toasts an
					// error.
					objectMethod(response);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
					super.onSuccess(statusCode, headers, response);
					dialog.dismiss();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					super.onSuccess(statusCode, headers, responseString);
					dialog.dismiss();
				}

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
			});
		}
	}

	/**
	 * A null response does nothing. Status "1" fills the screen, "0" toasts the server's message,
	 * and any other status value changes nothing.
	 */
	public void objectMethod(JSONObject response){
		// Any exception from a missing key lands in the catch, which toasts. Fields set before
		// that key keep their new text, and all later fields keep their layout defaults.
		try {
			if (response != null) {
				// getString throws when the key is absent, but converts other JSON values to text,
				// so a numeric status 1 still compares equal to "1".
				String status = response.getString("status");
				if (status.equals("1")) {
					// Shown before any field is read, so a later missing key leaves the container
					// visible but only partly filled.
					mLinearLayout.setVisibility(View.VISIBLE);

					String billto= response.getString("billto");
					txtBillto.setText(billto);

					String blno= response.getString("blno");
					txtBill.setText(blno);

					String scale_ticket= response.getString("scaleticket");
					txts_ticket.setText(scale_ticket);

					String sc_contract= response.getString("contract");
					txtscalecontract.setText(sc_contract);


					String truck = response.getString("truck");
					txttruck.setText(truck);

					String trailer = response.getString("trailer");
					txttrailer.setText(trailer);

					String shipper = response.getString("shipper");
					txtShipper.setText(shipper);

					String origin  = response.getString("origin");
					txtorigin.setText(origin);


					String date_time = response.getString("date_time");
					txtld_date.setText(date_time);


					String start_loading= response.getString("startloading");
					txtSloading.setText(start_loading);

					String finish_loading = response.getString("finishloading");
					txtfloading.setText(finish_loading);


					String arrival_time= response.getString("arrival_time");
					txtArrival.setText(arrival_time);

					String loaded_pump= response.getString("loadedpump");
					txtLoadpumb.setText(loaded_pump);

					String loading_remark= response.getString("loadingremark");
					txtremark.setText(loading_remark);

					String loaded_by= response.getString("loaded_by");
					txtLoadby.setText(loaded_by);

					// This key includes a trailing space and must match the server's key character
					// for character, or getString throws and filling stops here.
					String commodity = response.getString("commodity ");
					txtcommodity.setText(commodity);

					String lddriver = response.getString("loading_driver");
					txtld_driver.setText(lddriver);

					// Also carries a trailing space in the key; the same exact-match rule applies.
					String analstic= response.getString("unloading_certificate_of_annalysis ");
					txtanalystics.setText(analstic);

					String cosignee = response.getString("unloading_consignee");
					txtcosigne.setText(cosignee);

					String unloaddesc= response.getString("unloading_destination");
					txtdestination.setText(unloaddesc);

					String unloading_date_time= response.getString("unloading_date_time");
					txtundatetime.setText(unloading_date_time);

					String uarrival= response.getString("unloading_arrival_time");
					txtunArrival.setText(uarrival);

					String start_unloading  = response.getString("unloading_start_unloading");
					txtunSloading.setText(start_unloading);

					String unfload = response.getString("unloading_finish_unloading");
					txtunfloading.setText(unfload);

					String undtime = response.getString("unloading_depart_time");
					txtundtime.setText(undtime);

					String unloadpump = response.getString("unloading_loaded_with_pump");
					txtunLoadpumb.setText(unloadpump);

					String unremark = response.getString("uloading_remark");
					txtunremark.setText(unremark);

					String received_in = response.getString("received_in");
					txtreceivedin.setText(received_in);

					String unloading_driver = response.getString("unloading_driver");
					txtunloaddriver.setText(unloading_driver);

					String weight= response.getString("weight");
					txtweight.setText(weight);

					String gross= response.getString("gross");
					txtgross.setText(gross);

					String tare = response.getString("tare");
					txttare.setText(tare);

					String net= response.getString("net");
					txtnett.setText(net);

					String rate = response.getString("rate");
					txtrate.setText(rate);

					String factor= response.getString("factor");
					txtfactor.setText(factor);

					String freight= response.getString("freight");
					txtfreight.setText(freight);

					String loaddem= response.getString("loaddem");
					txtloaddem.setText(loaddem);

					String uloaddem = response.getString("uloaddem");
					txtunloaddem.setText(uloaddem);

					String sit = response.getString("sit");
					txtSIT.setText(sit);

					String tpumpcharge= response.getString("pumpcharge");
					txtpumpcharge.setText(tpumpcharge);

					String tweightfee= response.getString("weightfee");
					txtweightfree.setText(tweightfee);

					String ttotalcost= response.getString("totalcost");
					txttotalcost.setText(ttotalcost);

					String tending_miles= response.getString("ending_miles");
					txtendmiles.setText(tending_miles);

					String tstarting_miles= response.getString("starting_miles");
					txtsmails.setText(tstarting_miles);

					String ttotal_miles= response.getString("total_miles");
					txttmiles.setText(ttotal_miles);

					String ttotal_vem= response.getString("total_vem");
					txttotalwem.setText(ttotal_vem);

					String tcomment= response.getString("comment");
					txtcomment.setText(tcomment);

					// Both URLs are read before either panel is touched, so a missing consign_url
					// key aborts before the carrier signature is shown.
					String carrier_sign_url = response.getString("carrsign_url");
					String consignee_sign_url = response.getString("consign_url");

					// An empty or JSON null URL means the carrier has not signed yet. The sign
					// button then stays visible and the signature layout keeps its layout-defined
					// visibility.
					if (carrier_sign_url.length() > 0 && !carrier_sign_url.equalsIgnoreCase("null")){
						sign_driver_button.setVisibility(View.GONE);
						signCarrierLayout.setVisibility(View.VISIBLE);
						Picasso.with(this).load(carrier_sign_url).into(signCarrier);

						// The string "false" marks an absent value. With date "D" and address "A"
						// the text becomes "D\nA"; with date "false" it becomes "\nA"; with both
						// "false" it stays "".
						String carrier_date = response.getString("carrier_date");
						if (!"false".equals(carrier_date)){
							// Assigning rather than appending means a present date replaces
							// whatever addrs_crr held before.
							addrs_crr = carrier_date;
						}

						String carrier_address = response.getString("carrier_address");
						if (!"false".equals(carrier_address)){
							addrs_crr = addrs_crr +"\n"+carrier_address;
						}

						addrs_carrier.setText(addrs_crr);
					}
					// Same rule as the carrier check: a non-empty URL that is not the text "null"
					// means a stored consignee signature, so its button is hidden and its panel
					// shown.
					if (consignee_sign_url.length() > 0 && !consignee_sign_url.equalsIgnoreCase("null")){
						sign_dispatcher_button.setVisibility(View.GONE);
						signConsigneeLayout.setVisibility(View.VISIBLE);
						Picasso.with(this).load(consignee_sign_url).into(signConsignee);

						// Uses the same "false" marker as the carrier fields. For example, date
						// "false" and address "B" give "\nB".
						String consigneein_date = response.getString("consigneein_date");
						if (!"false".equals(consigneein_date)){
							addrs_con = consigneein_date;
						}

						String consigneein_address = response.getString("consigneein_address");
						if (!"false".equals(consigneein_address)){
							addrs_con = addrs_con +"\n"+consigneein_address;
						}

						addrs_consignee.setText(addrs_con);
					}
				} else if (status.equals("0")) {
					// The server's message is shown as-is; a missing "message" key throws and the
					// generic toast is shown instead.
					String message = response.getString("message");
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Could not read the server's reply", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String status = bundle.getString("status");
			String url = bundle.getString("url");
			String cmnt = bundle.getString("cmd");
			String name = bundle.getString("name");
			String date =bundle.getString("date");
			String  address = bundle.getString("addrs");

			if (status.equalsIgnoreCase("done")) {
				switch (requestCode) {
					case SIGNATURE_ACTIVITY_CARRIER:
						// Writes "date\naddress" straight to the view. addrs_crr is not updated,
						// so the server-built text and this text are kept apart.
						addrs_carrier.setText(date+"\n"+address);
						cmnt_carrier.setText(cmnt);
						by_carrier.setText(name);
						// Mirrors the server path in objectMethod: once a signature exists the
						// sign button is hidden and its panel shown.
						sign_driver_button.setVisibility(View.GONE);
						signCarrierLayout.setVisibility(View.VISIBLE);

						Log.e("url", ""+url);
						// Picasso loads the returned URL into the carrier image asynchronously,
						// replacing any signature loaded from the server reply.
						Picasso.with(this).load(url).into(signCarrier);
						break;
					case SIGNATURE_ACTIVITY_CONSIGNEE:
						// Consignee counterpart of the carrier branch, filling the consignee
						// address, comment and "by" views from the same extras.
						addrs_consignee.setText(date+"\n"+address);
						cmnt_consignee.setText(cmnt);
						by_consignee.setText(name);
						sign_dispatcher_button.setVisibility(View.GONE);
						signConsigneeLayout.setVisibility(View.VISIBLE);

						// Loads the captured consignee signature into its image view, the same way
						// as the carrier branch above.
						Picasso.with(this).load(url).into(signConsignee);
						break;
				}
			}
		}
	}
}
