/*
 * Shows one freight dispatch record and lets the driver edit its pickup and delivery weights,
 * commodity, description and note, capture carrier and consignee signatures, and attach weight
 * tickets, a bill of lading and extra pictures. onCreate reads ids and image URLs from the
 * launching intent, then freightNumDispatch fetches the record and objectMethod fills the labels,
 * the removable picture rows and the expandable route list. Text edits are posted through
 * WebServices helpers that all show and dismiss the one shared progress dialog. Uploads and
 * signatures run in other activities started for a result, and onActivityResult folds the URLs
 * they return back into fields such as bolurl, s_picUrl, del_pdf and lastid, which later launches
 * pass on again. GPS must be on before a signature screen opens, and onResume asks for it on every
 * return.
 */
package com.main.trucksoft.ui.dispatchdetail_sb;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.R;
import com.main.trucksoft.adapter.ExpandableListAdapter;
import com.main.trucksoft.adapter.Utility;
import com.main.trucksoft.bean.ViewDispatchBean;
import com.main.trucksoft.services.GPSTracker;
import com.main.trucksoft.ui.BaseActivity;
import com.main.trucksoft.ui.multiused.CaptureSignature_sb;
import com.main.trucksoft.ui.multiused.OnlineCheck;
import com.main.trucksoft.webservices.WebServices;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity will show the detail of freight number on listview and also can
 * sign carrier and consignee signature on the bottom.carrier and consignee
 * signature will open {@link CaptureSignature_sb} activity.
 * 
 */
public class FreightNumDispatch_sb extends BaseActivity implements View.OnClickListener,
		ExpandableListView.OnGroupExpandListener {
	/**
	 * Set in onCreate only after findViewById has run, and used by every Picasso load and dialog,
	 * so nothing that touches it may run before that assignment.
	 */
	private Context context;
	private ExpandableListView mExpandableListView;

	private ExpandableListAdapter adapter;
	/**
	 * Holds one bean per element of the response's route_info array and backs the expandable list
	 * adapter; it is created in onCreate before the request starts, so it exists when the reply
	 * arrives.
	 */
	ArrayList<ViewDispatchBean> mViewDispatchList;
	ViewDispatchBean mBeans;

	private LinearLayout labeltxt;
	TextView acct_of;
	private String new_frtid;
	/**
	 * Request codes for startActivityForResult. onActivityResult switches on them to decide which
	 * view receives the returned URLs, so each of the seven values must stay distinct.
	 */
	public static final int SIGNATURE_ACTIVITY_CARRIER = 1;
	public static final int SIGNATURE_ACTIVITY_CONSIGNEE = 2;
	public static final int WEIGHT_TICKET = 3;
	public static final int UPLOAD_BOL = 4;
	public static final int UPLOAD_PICTURE = 5;
	public static final int MORE_PICTURE = 6;
	public static final int WEIGHT_TICKET_DELIVERY = 7;
	private LinearLayout lact;
	private LinearLayout lorgin;
	TextView dispatch_no, date, name, our_ref, cust_ref, freight_num, vehicle_type, origin, commodity, description;
	TextView total, weight, pieces, note, by_carrier, truck_num, addrs_carrier, by_consignee, addrs_consignee;
	TextView driver_carrier, cmnt_carrier, cmnt_consignee, order;
	TextView sign_carrier_button, sign_consignee_button;
	EditText edtweight;
	private TextView deltxtwgticket;
	private ImageView delimgtick;
	/**
	 * del_jpg is set only from the server reply, while del_pdf is also replaced by the delivery
	 * ticket screen's result; both are handed to that screen on its next launch.
	 */
	private String del_jpg;
	private String del_pdf;
	/**
	 * BOL document URL shared by the BOL, picture and consignee signature screens. It starts as
	 * the intent's bol_url and is replaced by the reply's imgbolpdf when present, and by the
	 * results of the BOL upload and the consignee signature.
	 */
	private String bolurl;
	private String statustxt;
	ImageView signCarrier, signConsignee;
	private LinearLayout linwgt1, linwgt2;
	String  lat, lon;
	/**
	 * Defaults to "0" when the intent carries no r_assign. The value "1" disables both signature
	 * buttons, and the value is forwarded unchanged to every upload screen.
	 */
	private String rassign = "0";
	/**
	 * Weight ticket document URL from the reply's bol_url; when it is still empty at launch time,
	 * the weight ticket click falls back to UploadWeightTicket_sb's static bol_url.
	 */
	private String s_bolUrl;
	/**
	 * Id of the newest extra picture. It is read from the intent, replaced by the reply and by
	 * each MORE_PICTURE result, and sent back to UploadImage_sb, so each upload starts from the
	 * latest value.
	 */
	private String lastid = "0";
	LocationManager locationManager;
	GPSTracker gps;
	double longitude, latitude;
	int pos;
	LinearLayout lytLayout;
	private LinearLayout linnote, lindesc, lincombo;
	private Button btnnotecancel,  btndesccancel;
	private Button btnnotesubmit, btndescsubmit;
	private Button btnnoteedt, btncomboedt, btndescedt;
	private EditText edtnote, edtcombo, edtdesc;
	private Button btnwgt, btnwgt_deliver;
	private Button btncancel, btncancel_deliver, btnedtweight, btnedtweight_deliver;
	/**
	 * Refreshed only by CheckGpsStatus; every reader calls that method right before so the flag is
	 * not stale.
	 */
	boolean GpsStatus;
	Picasso picasso;
	private String img_pic;
	private String img_bol;
	private ImageView imgbol, imgaddimg;
	private TextView txtbol, txtupimg;

	private ImageView imgtick;
	private TextView txtwgticket;

	/**
	 * Comes from the server reply, unlike dsp_detailid, which comes from the intent. This one is
	 * sent by the add and delete requests, while dsp_detailid is passed to launched screens.
	 */
	private String detailid;
	private TextView txt_ton, txt_ton_deliver, txtwgticket_deliver;
	TextView weight_deliver, txttondeliver;
	EditText edtweight_deliver;
	/**
	 * Entries are stored as "url>>id", the form the remove handlers rebuild in order to delete an
	 * entry.
	 */
	private ArrayList<String> imgarraylist;
	private ImageView imgadd;
	private String dispatid;
	String driver_id;
	private String dsp_detailid;
	private String s_id;
	private String s_picUrl;
	/**
	 * One dialog field for all requests. Each request replaces it, and the callbacks read the
	 * field when they run, so they dismiss whichever dialog was created last.
	 */
	ProgressDialog dialog;
	LinearLayout mLinearLayout, signCarrierLayout, signConsigneeLayout;

	/**
	 * Wires the screen in a fixed order: views are looked up first because almost every later step
	 * touches them, context is set before the first Picasso load, and the network request is
	 * started last so every listener and flag is ready when the reply arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freight_num_dispatch);
		findViewById();

		context = FreightNumDispatch_sb.this;
		Intent mIntent = getIntent();
		// Hides the support action bar; the layout supplies its own header.
		getSupportActionBar().hide();
		driver_id = mIntent.getStringExtra("ID");
		// dispatid and bolurl are read together only when a dispatchid extra exists; otherwise
		// both stay null and the consignee launch leaves out those two extras.
		if (mIntent.hasExtra("dispatchid")) {
			dispatid = mIntent.getStringExtra("dispatchid");
			bolurl = mIntent.getStringExtra("bol_url");

		}
		if (mIntent.hasExtra("r_assign")) {
			rassign = mIntent.getStringExtra("r_assign");
		}
		dsp_detailid = mIntent.getStringExtra("detailid");
		lastid = mIntent.getStringExtra("lastid");
		s_picUrl = mIntent.getStringExtra("bol_purl");

		// Starts empty so later code has a list; an imgurl extra replaces it with the caller's
		// list, which the reply's img_history may replace again.
		imgarraylist = new ArrayList<String>();
		if (mIntent.hasExtra("imgurl")) {
			imgarraylist = (ArrayList<String>) mIntent.getSerializableExtra("imgurl");
		}
		img_bol = mIntent.getStringExtra("ikkurl");
		img_pic = mIntent.getStringExtra("picture_urlimg");
		new_frtid = mIntent.getStringExtra("new_frtid");
		// Shows the BOL and picture images passed in by the caller before the reply arrives. The
		// same suffix is added to every image URL in this class, and both no-cache policies make
		// Picasso fetch again rather than reuse a cached copy; whitekt is shown when a load fails.
		Picasso.with(context).load(img_bol + "?.time();").memoryPolicy(MemoryPolicy.NO_CACHE)
				.networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.whitekt).into(imgbol);

		Picasso.with(context).load(img_pic + "?.time();").memoryPolicy(MemoryPolicy.NO_CACHE)
				.networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.whitekt).into(imgaddimg);
		if (mIntent.hasExtra("Status_text")) {
			statustxt = mIntent.getStringExtra("Status_text");
		}

		// With rassign "1" both signature buttons are disabled; any other value keeps them usable.
		// An existing signature hides its button later regardless.
		if (rassign.contentEquals("1")) {
			sign_carrier_button.setClickable(false);
			sign_carrier_button.setEnabled(false);
			sign_consignee_button.setClickable(false);
			sign_consignee_button.setEnabled(false);
		} else {
			sign_carrier_button.setClickable(true);
			sign_carrier_button.setEnabled(true);
			sign_consignee_button.setClickable(true);
			sign_consignee_button.setEnabled(true);
		}

		// The expander arrow is removed; group clicks are handled in setListener.
		mViewDispatchList = new ArrayList<ViewDispatchBean>();
		/** Expandable List View **/
		mExpandableListView.setGroupIndicator(null);

		sign_carrier_button.setOnClickListener(this);
		sign_consignee_button.setOnClickListener(this);
		txtwgticket.setOnClickListener(this);
		deltxtwgticket.setOnClickListener(this);

		btnwgt.setOnClickListener(this);
		btnedtweight.setOnClickListener(this);

		btnwgt_deliver.setOnClickListener(this);
		btnedtweight_deliver.setOnClickListener(this);
		btncancel.setOnClickListener(this);
		btncancel_deliver.setOnClickListener(this);

		imgadd.setOnClickListener(this);

		// These watchers keep the ton labels in step with the pound fields while the driver types;
		// the submit and cancel handlers detach them while clearing the fields.
		edtweight.addTextChangedListener(weightWatcher);

		edtweight_deliver.addTextChangedListener(deliverWeightWatcher);
		txtupimg.setOnClickListener(this);
		txtbol.setOnClickListener(this);

		// Only the exact texts Delivered, Completed, DELIVERED or COMPLETED hide the pickup weight
		// editor, leaving the weight label read-only. A value such as "delivered" does not match,
		// and the delivery weight controls are never hidden here.
		if (statustxt != null && statustxt.length() > 0) {
			if (statustxt.contentEquals("Delivered") || statustxt.contentEquals("Completed")
					|| statustxt.contentEquals("DELIVERED") || statustxt.contentEquals("COMPLETED")) {

				btnwgt.setVisibility(View.GONE);
				linwgt1.setVisibility(View.GONE);
				edtweight.setVisibility(View.GONE);
				linwgt2.setVisibility(View.GONE);
				btnedtweight.setVisibility(View.GONE);
				weight.setVisibility(View.VISIBLE);
				btncancel.setVisibility(View.GONE);
			}
		}

		// The GPS flag is set here but not acted on; onResume runs next and prompts if GPS is off.
		// On API 23 and up, permission 3 is requested first, and permission 4 is checked only once
		// 3 is granted, so one launch asks for at most one of them.
		CheckGpsStatus();
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkPermission(3)) {
				if (!checkPermission(4)) {
					requestForPermission(4);
				}
			} else {
				requestForPermission(3);
			}
		}

		// The driver id, dispatch id and intent detail id select the record; the labels stay empty
		// until the reply arrives.
		freightNumDispatch(driver_id, dispatid, dsp_detailid);
		if (imgarraylist != null) {

		}
	}

	/**
	 * Overloads Activity's findViewById by taking no argument; each call inside passes an id, so
	 * it resolves to the framework method rather than to itself.
	 */
	private void findViewById() {
		lact = (LinearLayout) findViewById(R.id.lact);
		lorgin = (LinearLayout) findViewById(R.id.lorgin);
		linwgt1 = (LinearLayout) findViewById(R.id.linweight1);
		linwgt2 = (LinearLayout) findViewById(R.id.linwgt2);
		lincombo = (LinearLayout) findViewById(R.id.lincombo);
		linnote = (LinearLayout) findViewById(R.id.linnote);
		lindesc = (LinearLayout) findViewById(R.id.lindesc);
		txtwgticket = (TextView) findViewById(R.id.txtwticket);
		deltxtwgticket = (TextView) findViewById(R.id.txtdelwticket);
		driver_carrier = (TextView) findViewById(R.id.freight_dispatch_tv_driverCarrier);
		cmnt_carrier = (TextView) findViewById(R.id.freight_dispatch_tv_commentCarrier);
		cmnt_consignee = (TextView) findViewById(R.id.freight_dispatch_tv_commentConsignee);
		mExpandableListView = (ExpandableListView) findViewById(R.id.freight_dispatch_el_routeInfo);
		signCarrierLayout = (LinearLayout) findViewById(R.id.freight_dispatch_ll_signCarrierLayout);
		signConsigneeLayout = (LinearLayout) findViewById(R.id.freight_dispatch_ll_signConsigneeLayout);
		signCarrier = (ImageView) findViewById(R.id.freight_dispatch_iv_signCarrier);
		signConsignee = (ImageView) findViewById(R.id.freight_dispatch_iv_signConsignee);
		sign_carrier_button = (TextView) findViewById(R.id.freight_dispatch_tv_signCarrierButton);
		sign_consignee_button = (TextView) findViewById(R.id.freight_dispatch_tv_signConsigneeButton);
		mLinearLayout = (LinearLayout) findViewById(R.id.freight_dispatch_ll_main);
		dispatch_no = (TextView) findViewById(R.id.freight_dispatch_tv_dispatch_no);
		date = (TextView) findViewById(R.id.freight_dispatch_tv_date);
		name = (TextView) findViewById(R.id.freight_dispatch_tv_name);
		our_ref = (TextView) findViewById(R.id.freight_dispatch_tv_ourRef);
		cust_ref = (TextView) findViewById(R.id.freight_dispatch_tv_custRef);
		freight_num = (TextView) findViewById(R.id.freight_dispatch_tv_freightNo);
		acct_of = (TextView) findViewById(R.id.freight_dispatch_tv_acctOf);
		order = (TextView) findViewById(R.id.freight_dispatch_tv_order);
		vehicle_type = (TextView) findViewById(R.id.freight_dispatch_tv_vehicleType);
		origin = (TextView) findViewById(R.id.freight_dispatch_tv_origin);
		commodity = (TextView) findViewById(R.id.freight_dispatch_tv_commodity);
		description = (TextView) findViewById(R.id.freight_dispatch_tv_description);
		pieces = (TextView) findViewById(R.id.freight_dispatch_tv_pieces);
		weight = (TextView) findViewById(R.id.freight_dispatch_tv_weight);

		edtweight = (EditText) findViewById(R.id.edt_freight_dispatch_tv_weight);
		total = (TextView) findViewById(R.id.freight_dispatch_tv_total);

		note = (TextView) findViewById(R.id.freight_dispatch_tv_note);
		by_carrier = (TextView) findViewById(R.id.freight_dispatch_tv_byCarrier);
		truck_num = (TextView) findViewById(R.id.freight_dispatch_tv_truckNo);
		addrs_carrier = (TextView) findViewById(R.id.freight_dispatch_tv_addrsCarrier);
		by_consignee = (TextView) findViewById(R.id.freight_dispatch_tv_byConsignee);
		addrs_consignee = (TextView) findViewById(R.id.freight_dispatch_tv_addrsConsignee);
		btncancel = (Button) findViewById(R.id.bncancel);
		btncancel_deliver = (Button) findViewById(R.id.bncancel_deliver);
		labeltxt = (LinearLayout) findViewById(R.id.labelcref);

		imgtick = (ImageView) findViewById(R.id.tt);
		delimgtick = (ImageView) findViewById(R.id.deltt);
		txtbol = (TextView) findViewById(R.id.btnbol);
		txtupimg = (TextView) findViewById(R.id.btnimg);
		btnedtweight = (Button) findViewById(R.id.bnedttwgt);
		btnedtweight_deliver = (Button) findViewById(R.id.bnedttwgt_deliver);
		imgbol = (ImageView) findViewById(R.id.imgbol);
		imgaddimg = (ImageView) findViewById(R.id.imadd);
		imgadd = (ImageView) findViewById(R.id.addplus);
		lytLayout = (LinearLayout) findViewById(R.id.addimg);
		btnwgt = (Button) findViewById(R.id.bntwgt);
		txt_ton = (TextView) findViewById(R.id.txtton);
		txt_ton_deliver = (TextView) findViewById(R.id.txtton_deliver);
		btnwgt_deliver = (Button) findViewById(R.id.bntwgt_deliver);
		btncomboedt = (Button) findViewById(R.id.btncommo);
		weight_deliver = (TextView) findViewById(R.id.freight_dispatch_tv_weight_deliver);
		edtweight_deliver = (EditText) findViewById(R.id.edt_freight_dispatch_tv_weight_deliver);

		edtcombo = (EditText) findViewById(R.id.edt_combo);
		edtdesc = (EditText) findViewById(R.id.edt_desc);
		btndescedt = (Button) findViewById(R.id.btndesc);
		btndescsubmit = (Button) findViewById(R.id.bntsubmitdesc);
		btndesccancel = (Button) findViewById(R.id.btncanceldesc);
		edtnote = (EditText) findViewById(R.id.edt_note);
		btnnoteedt = (Button) findViewById(R.id.btnnote);
		btnnotesubmit = (Button) findViewById(R.id.bntsubmitnote);
		btnnotecancel = (Button) findViewById(R.id.btncancelnote);
	}

	@Override
	public void onClick(View v) {
		// Every control is routed through this one listener by view id. Only the ids registered in
		// onCreate can reach it, so the other cases run only if their views are given this
		// listener elsewhere.
		switch (v.getId()) {

		// Opens the dispatch detail screen with dispatid under "ID", the same key that this screen
		// reads as the driver id, then finishes.
		case R.id.freight_dispatch_iv_back:
			Intent mIntent4 = new Intent(this, DispatchDetailInsideActivity_sb.class);
			mIntent4.putExtra("ID",dispatid);
			startActivity(mIntent4);
			finish();
			break;

		// Enters commodity edit mode: the label is hidden and its text copied into the editor, so
		// cancelling needs no restore.
		case R.id.btncommo:
			commodity.setVisibility(View.GONE);

			edtcombo.setVisibility(View.VISIBLE);
			edtcombo.setText(commodity.getText().toString());
			lincombo.setVisibility(View.VISIBLE);
			btncomboedt.setVisibility(View.GONE);

			break;

		// The label is updated before the request, so it shows the new text even if the server
		// call fails or the device is offline; detailid here is the value from the reply.
		case R.id.bntsubmitcombo:
			commodity.setText(edtcombo.getText().toString());
			commodity.setVisibility(View.VISIBLE);

			edtcombo.setVisibility(View.GONE);
			lincombo.setVisibility(View.GONE);
			btncomboedt.setVisibility(View.VISIBLE);

			addcommodity(driver_id, edtcombo.getText().toString().trim(), detailid);

			break;

		// Leaves edit mode without writing; the editor keeps its text until the next edit
		// overwrites it.
		case R.id.btncancelcombo:

			commodity.setVisibility(View.VISIBLE);

			edtcombo.setVisibility(View.GONE);
			lincombo.setVisibility(View.GONE);
			btncomboedt.setVisibility(View.VISIBLE);
			break;

		// Same edit, submit and cancel pattern as the commodity, applied to the description.
		case R.id.btndesc:
			description.setVisibility(View.GONE);

			edtdesc.setVisibility(View.VISIBLE);
			edtdesc.setText(description.getText().toString());
			lindesc.setVisibility(View.VISIBLE);
			btndescedt.setVisibility(View.GONE);

			break;

		case R.id.bntsubmitdesc:
			description.setText(edtdesc.getText().toString());
			description.setVisibility(View.VISIBLE);

			edtdesc.setVisibility(View.GONE);
			lindesc.setVisibility(View.GONE);
			btndescedt.setVisibility(View.VISIBLE);
			adddesc(driver_id, edtdesc.getText().toString().trim(), detailid);

			break;

		case R.id.btncanceldesc:

			description.setVisibility(View.VISIBLE);

			edtdesc.setVisibility(View.GONE);
			lindesc.setVisibility(View.GONE);
			btndescedt.setVisibility(View.VISIBLE);
			break;

		// Same pattern again for the note.
		case R.id.btnnote:
			note.setVisibility(View.GONE);
			edtnote.setVisibility(View.VISIBLE);
			edtnote.setText(note.getText().toString());
			linnote.setVisibility(View.VISIBLE);
			btnnoteedt.setVisibility(View.GONE);

			break;

		case R.id.bntsubmitnote:
			note.setText(edtnote.getText().toString());
			note.setVisibility(View.VISIBLE);
			edtnote.setVisibility(View.GONE);
			linnote.setVisibility(View.GONE);
			btnnoteedt.setVisibility(View.VISIBLE);

			addnote(driver_id, edtnote.getText().toString().trim(), detailid);

			break;

		case R.id.btncancelnote:

			note.setVisibility(View.VISIBLE);

			edtnote.setVisibility(View.GONE);
			linnote.setVisibility(View.GONE);
			btnnoteedt.setVisibility(View.VISIBLE);
			break;

		// Prefills the editor with the saved label text, for example "45000.0"; setting it fires
		// weightWatcher, which updates the ton label at once.
		case R.id.bnedttwgt:
			btnwgt.setVisibility(View.VISIBLE);
			linwgt1.setVisibility(View.VISIBLE);
			edtweight.setVisibility(View.VISIBLE);
			edtweight.setText(weight.getText().toString());
			btnedtweight.setVisibility(View.GONE);
			weight.setVisibility(View.GONE);

			btncancel.setVisibility(View.VISIBLE);

			break;

		// Parses the typed pounds; empty text stays at 0, as does unparsable text through the
		// catch.
		case R.id.bntwgt:
			String weightText = edtweight.getText().toString().trim();
			Double pounds = 0.0;
			if (weightText != null && weightText.length() > 0) {
				try {
					pounds = Double.parseDouble(weightText);
				} catch (NumberFormatException e) {
					// Text that is no number, such as a lone ".", counts as 0.
				}
			}
			// Only a positive weight is saved. Zero, a negative number or empty input leaves the
			// editor open and sends nothing.
			if (pounds > 0.0) {
				// The label shows Double's own text, so typing 45000 displays "45000.0".
				weight.setText("" + pounds);
				Double tons = 0.0;
				if (pounds > 0) {
					// Short tons at 2000 pounds each: 45000 gives 22.5, shown as "22.50", and 1234
					// gives 0.617, shown as "0.62". String.format uses the default locale, so the
					// decimal separator can be a comma.
					tons = pounds / 2000;
				}
				if (tons > 0) {
					txt_ton.setText(String.format("%.2f", tons));
				} else {
					txt_ton.setText("");
				}
				// Sends the trimmed text as typed, not the parsed number, so "045000" goes to the
				// server while the label shows "45000.0".
				addweight(driver_id, edtweight.getText().toString().trim(), detailid);
				// The watcher is detached while the field is cleared, because clearing would
				// otherwise re-run it and blank the ton label just set from pounds. It is attached
				// again afterwards.
				edtweight.removeTextChangedListener(weightWatcher);
				btnwgt.setVisibility(View.GONE);
				linwgt1.setVisibility(View.GONE);

				edtweight.setVisibility(View.GONE);

				edtweight.setText("");

				btnedtweight.setVisibility(View.VISIBLE);
				weight.setVisibility(View.VISIBLE);

				btncancel.setVisibility(View.GONE);

				edtweight.addTextChangedListener(weightWatcher);

			}
			break;

		// Cancelling discards the typed text; the watcher had been rewriting the ton label during
		// typing, so the label is rebuilt from the saved weight, for example "45000.0" giving
		// "22.50".
		case R.id.bncancel:

			btnwgt.setVisibility(View.GONE);
			linwgt1.setVisibility(View.GONE);
			edtweight.setVisibility(View.GONE);
			btnedtweight.setVisibility(View.VISIBLE);
			weight.setVisibility(View.VISIBLE);
			btncancel.setVisibility(View.GONE);
			edtweight.removeTextChangedListener(weightWatcher);
			edtweight.setText("");
			// The saved label is parsed without a catch, unlike the submit path, because it holds
			// either text set by this class or the reply's Weight.
			String savedWeightText = weight.getText().toString().trim();
			Double savedPounds = 0.0;
			if (savedWeightText != null && savedWeightText.length() > 0) {
				savedPounds = Double.parseDouble(savedWeightText);
			}
			Double savedTons = 0.0;
			if (savedPounds > 0) {
				savedTons = savedPounds / 2000;
			}
			if (savedTons > 0) {
				txt_ton.setText(String.format("%.2f", savedTons));
			} else {
				txt_ton.setText("");
			}
			edtweight.addTextChangedListener(weightWatcher);

			break;

		// Opens the pickup weight ticket upload, or only requests permission 4 if it is missing,
		// in which case the driver must tap again once it is granted. Below API 23 the same launch
		// runs without a check.
		case R.id.txtwticket:
			if (Build.VERSION.SDK_INT >= 23) {
				if (checkPermission(4)) {
					Intent mIntent1 = new Intent(this, UploadWeightTicket_sb.class);
					mIntent1.putExtra("ID", driver_id);
					mIntent1.putExtra("bol", 1);
					// The saved s_bolUrl stays in the field, so later launches reuse the fallback
					// value too.
					if (s_bolUrl == null || s_bolUrl.length() == 0) {
						s_bolUrl = UploadWeightTicket_sb.bol_url;
					}
					mIntent1.putExtra("bol_url", s_bolUrl);
					mIntent1.putExtra("detailid", dsp_detailid);
					mIntent1.putExtra("bol_purl", s_picUrl);
					mIntent1.putExtra("r_assign", rassign);
					startActivityForResult(mIntent1, WEIGHT_TICKET);
				} else {
					requestForPermission(4);
				}
			} else {
				Intent mIntent1 = new Intent(this, UploadWeightTicket_sb.class);
				mIntent1.putExtra("ID", driver_id);
				mIntent1.putExtra("bol", 1);
				if (s_bolUrl == null || s_bolUrl.length() == 0) {
					s_bolUrl = UploadWeightTicket_sb.bol_url;
				}
				mIntent1.putExtra("detailid", dsp_detailid);
				mIntent1.putExtra("bol_url", s_bolUrl);
				mIntent1.putExtra("bol_purl", s_picUrl);
				mIntent1.putExtra("r_assign", rassign);
				startActivityForResult(mIntent1, WEIGHT_TICKET);
			}
			break;

		// Delivery weight edit mode; prefilling fires deliverWeightWatcher, which refreshes the
		// delivery ton label.
		case R.id.bnedttwgt_deliver:
			btnwgt_deliver.setVisibility(View.VISIBLE);

			edtweight_deliver.setVisibility(View.VISIBLE);
			edtweight_deliver.setText(weight_deliver.getText().toString());
			btnedtweight_deliver.setVisibility(View.GONE);
			linwgt2.setVisibility(View.VISIBLE);
			weight_deliver.setVisibility(View.GONE);
			btncancel_deliver.setVisibility(View.VISIBLE);

			break;

		// Same positive-weight rule and 2000-pound conversion as the pickup weight, but the
		// request is sent before the labels change; both read the editor text, so the order does
		// not alter what is sent.
		case R.id.bntwgt_deliver:
			String deliverWeightText = edtweight_deliver.getText().toString().trim();
			Double deliverPounds = 0.0;
			if (deliverWeightText != null && deliverWeightText.length() > 0) {
				try {
					deliverPounds = Double.parseDouble(deliverWeightText);
				} catch (NumberFormatException e) {
					// Text that is no number, such as a lone ".", counts as 0.
				}
			}
			if (deliverPounds > 0.0) {
				addweight_deliver(driver_id, edtweight_deliver.getText().toString().trim(), detailid);
				weight_deliver.setText("" + deliverPounds);
				Double deliverTons = 0.0;
				if (deliverPounds > 0) {
					deliverTons = deliverPounds / 2000;
				}
				if (deliverTons > 0) {
					txt_ton_deliver.setText(String.format("%.2f", deliverTons));
				} else {
					txt_ton_deliver.setText("");
				}
				btnwgt_deliver.setVisibility(View.GONE);
				linwgt2.setVisibility(View.GONE);
				edtweight_deliver.removeTextChangedListener(deliverWeightWatcher);
				edtweight_deliver.setVisibility(View.GONE);

				edtweight_deliver.setText("");
				edtweight_deliver.addTextChangedListener(deliverWeightWatcher);
				btnedtweight_deliver.setVisibility(View.VISIBLE);
				weight_deliver.setVisibility(View.VISIBLE);
				btncancel_deliver.setVisibility(View.GONE);

			}
			break;

		// The ton label is rebuilt from the saved delivery weight first; the watcher is detached
		// before the field is cleared, otherwise clearing would blank the label just rebuilt.
		case R.id.bncancel_deliver:

			btnwgt_deliver.setVisibility(View.GONE);
			linwgt2.setVisibility(View.GONE);
			edtweight_deliver.setVisibility(View.GONE);
			btnedtweight_deliver.setVisibility(View.VISIBLE);
			weight_deliver.setVisibility(View.VISIBLE);
			btncancel_deliver.setVisibility(View.GONE);
			Double savedDeliverPounds = 0.0;
			String savedDeliverWeightText = weight_deliver.getText().toString().trim();
			if (savedDeliverWeightText != null && savedDeliverWeightText.length() > 0) {
				savedDeliverPounds = Double.parseDouble(savedDeliverWeightText);
			}
			Double savedDeliverTons = 0.0;
			if (savedDeliverPounds > 0) {
				savedDeliverTons = savedDeliverPounds / 2000;
			}
			if (savedDeliverTons > 0) {
				txt_ton_deliver.setText(String.format("%.2f", savedDeliverTons));
			} else {
				txt_ton_deliver.setText("");
			}
			edtweight_deliver.removeTextChangedListener(deliverWeightWatcher);
			edtweight_deliver.setText("");
			edtweight_deliver.addTextChangedListener(deliverWeightWatcher);

			break;

		// Opens the delivery weight ticket upload with both delivery URLs, under the same
		// permission rule as the pickup ticket.
		case R.id.txtdelwticket:
			if (Build.VERSION.SDK_INT >= 23) {
				if (checkPermission(4)) {
					Intent mIntent1z = new Intent(this, Uploaddeliveryweightticket_sb.class);
					mIntent1z.putExtra("ID", driver_id);
					mIntent1z.putExtra("bol", 1);

					mIntent1z.putExtra("detailid", dsp_detailid);
					mIntent1z.putExtra("del_url_img", del_pdf);
					mIntent1z.putExtra("del_url_jpg", del_jpg);
					mIntent1z.putExtra("r_assign", rassign);
					startActivityForResult(mIntent1z, WEIGHT_TICKET_DELIVERY);
				} else {
					requestForPermission(4);
				}
			} else {
				Intent mIntent1z = new Intent(this, Uploaddeliveryweightticket_sb.class);
				mIntent1z.putExtra("ID", driver_id);
				mIntent1z.putExtra("bol", 1);
				mIntent1z.putExtra("detailid", dsp_detailid);
				mIntent1z.putExtra("del_url_img", del_pdf);
				mIntent1z.putExtra("del_url_jpg", del_jpg);
				mIntent1z.putExtra("r_assign", rassign);
				startActivityForResult(mIntent1z, WEIGHT_TICKET_DELIVERY);
			}
			break;

		// GPS state is read again at tap time; if it is off, only the settings prompt shows and no
		// signature screen opens.
		case R.id.freight_dispatch_tv_signCarrierButton:
			CheckGpsStatus();

			if (!GpsStatus) {
				turnGPSOn();
			} else {
				Intent intent = new Intent(this, CaptureSignature_sb.class);
				intent.putExtra("detailid", dsp_detailid);
				intent.putExtra("dispatchid", dispatid);
				intent.putExtra("tag", "carrier");
				// "id" carries the freight number label's text, which objectMethod fills from
				// new_frtid.
				intent.putExtra("id", freight_num.getText().toString().trim());
				intent.putExtra("class", "dispatch_details");
				startActivityForResult(intent, SIGNATURE_ACTIVITY_CARRIER);
			}

			break;

		// Same GPS gate as the carrier signature; the result comes back under
		// SIGNATURE_ACTIVITY_CONSIGNEE and also refreshes the BOL.
		case R.id.freight_dispatch_tv_signConsigneeButton:
			CheckGpsStatus();
			if (!GpsStatus) {
				turnGPSOn();
			} else {

				Intent intent2 = new Intent(this, CaptureSignature_sb.class);
				intent2.putExtra("tag", "consignee");
				intent2.putExtra("detailid", dsp_detailid);

				intent2.putExtra("id", freight_num.getText().toString().trim());
				intent2.putExtra("class", "dispatch_details");

				if (dispatid != null && dispatid.length() > 0) {
					intent2.putExtra("dispatchid", dispatid);
					intent2.putExtra("bol_url", bolurl);
				}
				startActivityForResult(intent2, SIGNATURE_ACTIVITY_CONSIGNEE);
			}

			break;

		// BOL upload passes dispatid as "ID", while the weight ticket screen receives driver_id
		// under that key; s_picUrl goes along as bol_purl.
		case R.id.btnbol:
			if (Build.VERSION.SDK_INT >= 23) {
				if (checkPermission(4)) {
					Intent mIntent1k = new Intent(this, UploadBolActivity_sb.class);
					mIntent1k.putExtra("ID", dispatid);
					mIntent1k.putExtra("bol", 1);
					mIntent1k.putExtra("bol_url", bolurl);
					mIntent1k.putExtra("detailid", dsp_detailid);
					mIntent1k.putExtra("bol_purl", s_picUrl);
					mIntent1k.putExtra("r_assign", rassign);
					startActivityForResult(mIntent1k, UPLOAD_BOL);
				} else {
					requestForPermission(4);
				}
			} else {
				Intent mIntent1k = new Intent(this, UploadBolActivity_sb.class);
				mIntent1k.putExtra("ID", dispatid);
				mIntent1k.putExtra("bol", 1);
				mIntent1k.putExtra("bol_url", bolurl);
				mIntent1k.putExtra("detailid", dsp_detailid);
				mIntent1k.putExtra("bol_purl", s_picUrl);
				mIntent1k.putExtra("r_assign", rassign);
				startActivityForResult(mIntent1k, UPLOAD_BOL);
			}
			break;

		// Picture upload receives the same extras as the BOL upload and returns under
		// UPLOAD_PICTURE.
		case R.id.btnimg:
			if (Build.VERSION.SDK_INT >= 23) {
				if (checkPermission(4)) {
					Intent mIntentz = new Intent(this, UploadPictureActivityNew_sb.class);
					mIntentz.putExtra("ID", dispatid);
					mIntentz.putExtra("bol", 1);
					mIntentz.putExtra("detailid", dsp_detailid);

					mIntentz.putExtra("bol_url", bolurl);
					mIntentz.putExtra("bol_purl", s_picUrl);
					mIntentz.putExtra("r_assign", rassign);
					startActivityForResult(mIntentz, UPLOAD_PICTURE);
				} else {
					requestForPermission(4);
				}
			} else {
				Intent mIntentz = new Intent(this, UploadPictureActivityNew_sb.class);
				mIntentz.putExtra("ID", dispatid);
				mIntentz.putExtra("bol", 1);
				mIntentz.putExtra("bol_url", bolurl);
				mIntentz.putExtra("detailid", dsp_detailid);
				mIntentz.putExtra("bol_purl", s_picUrl);
				mIntentz.putExtra("r_assign", rassign);
				startActivityForResult(mIntentz, UPLOAD_PICTURE);
			}
			break;
		// Extra picture upload receives dispatid as "ID", driver_id as "FID" and bol 0. lastid is
		// concatenated into a string, so a null lastid is sent as the text "null".
		case R.id.addplus:
			if (Build.VERSION.SDK_INT >= 23) {
				if (checkPermission(4)) {
					Intent mIntentq = new Intent(this, UploadImage_sb.class);
					mIntentq.putExtra("ID", dispatid);
					mIntentq.putExtra("FID", driver_id);
					mIntentq.putExtra("bol", 0);
					mIntentq.putExtra("detailid", dsp_detailid);
					mIntentq.putExtra("lastid", "" + lastid);
					startActivityForResult(mIntentq, MORE_PICTURE);
				} else {
					requestForPermission(4);
				}
			} else {
				Intent mIntentq = new Intent(this, UploadImage_sb.class);
				mIntentq.putExtra("ID", dispatid);
				mIntentq.putExtra("FID", driver_id);
				mIntentq.putExtra("bol", 0);
				mIntentq.putExtra("detailid", dsp_detailid);
				mIntentq.putExtra("lastid", "" + lastid);
				startActivityForResult(mIntentq, MORE_PICTURE);
			}

		default:
			break;
		}
	}

	/**
	 * Only RESULT_OK with a status of "done", compared ignoring case, changes the screen; a
	 * cancelled or other result leaves it as it was. All request codes read the same extras,
	 * though only the signature cases use url, cmd, name, date and addrs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();

			if (bundle != null && bundle.containsKey("status")) {
				String status = bundle.getString("status");

				String url = bundle.getString("url");
				String cmnt = bundle.getString("cmd");
				String name = bundle.getString("name");
				String date = bundle.getString("date");
				String address = bundle.getString("addrs");

				if (status.equalsIgnoreCase("done")) {
					switch (requestCode) {
					// The address label gets the date and the address on separate lines; the
					// button is hidden so the carrier cannot be signed twice from this screen.
					case SIGNATURE_ACTIVITY_CARRIER:
						addrs_carrier.setText(date + "\n" + address);
						cmnt_carrier.setText(cmnt);
						by_carrier.setText(name);
						sign_carrier_button.setVisibility(View.GONE);
						signCarrierLayout.setVisibility(View.VISIBLE);

						Picasso.with(context).load(url + "?.time();").memoryPolicy(MemoryPolicy.NO_CACHE)
								.networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.whitekt).into(signCarrier);

						break;

					// Signing as consignee also yields a new BOL, so both the BOL image and bolurl
					// are replaced along with the signature.
					case SIGNATURE_ACTIVITY_CONSIGNEE:
						addrs_consignee.setText(date + "\n" + address);
						cmnt_consignee.setText(cmnt);
						by_consignee.setText(name);
						sign_consignee_button.setVisibility(View.GONE);
						signConsigneeLayout.setVisibility(View.VISIBLE);

						Picasso.with(context).load(url + "?.time();").memoryPolicy(MemoryPolicy.NO_CACHE)
								.networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.whitekt).into(signConsignee);

						String signedBolImageUrl = bundle.getString("imgburl");
						bolurl = bundle.getString("bol_url");
						Picasso.with(context).load(signedBolImageUrl + "?.time();").memoryPolicy(MemoryPolicy.NO_CACHE)
								.networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.whitekt).into(imgbol);

						break;
					// b_url is the ticket image shown here, and bol_url_wgt becomes s_picUrl,
					// which the BOL and picture screens also receive.
					case WEIGHT_TICKET:

						String ticketImageUrl = bundle.getString("b_url");
						s_picUrl = bundle.getString("bol_url_wgt");
						Picasso.with(context).load(ticketImageUrl + "?.time();").memoryPolicy(MemoryPolicy.NO_CACHE)
								.networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.whitekt).into(imgtick);
						break;
					// ikkurl is the BOL image to show, and bol_url replaces bolurl for later
					// launches.
					case UPLOAD_BOL:

						String bolImageUrl = bundle.getString("ikkurl");
						bolurl = bundle.getString("bol_url");
						Picasso.with(context).load(bolImageUrl + "?.time();").memoryPolicy(MemoryPolicy.NO_CACHE)
								.networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.whitekt).into(imgbol);

						break;
					// Replaces the picture image, and s_picUrl becomes the returned picture_url.
					case UPLOAD_PICTURE:

						String pictureImageUrl = bundle.getString("picture_urlimg");
						s_picUrl = bundle.getString("picture_url");
						Picasso.with(context).load(pictureImageUrl + "?.time();").memoryPolicy(MemoryPolicy.NO_CACHE)
								.networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.whitekt).into(imgaddimg);

						break;
					// Appends one removable row per uploaded picture to lytLayout, in the same
					// form as the rows built from the server reply.
					case MORE_PICTURE:
						if (requestCode == MORE_PICTURE && resultCode == RESULT_OK) {
							Bundle bundle_car = data.getExtras();
							final String add_url = bundle_car.getString("add_url");
							// bundle and bundle_car come from the same intent, so this is the
							// result's lastid, the new picture's id.
							lastid = bundle.getString("lastid");

							LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							final View addView = layoutInflater.inflate(R.layout.add_views, null);

							ImageView imgkt = (ImageView) addView.findViewById(R.id.dashkt);
							ImageView imgremove = (ImageView) addView.findViewById(R.id.badge1);

							final TextView txt_url = (TextView) addView.findViewById(R.id.txturl);
							final TextView txt_rid = (TextView) addView.findViewById(R.id.txtrid);

							txt_rid.setText(lastid);
							// The row keeps the URL with its suffix, since the list entry below
							// also carries it; the remove handler joins this text and the id to
							// find that entry.
							txt_url.setText(add_url + "?.time();");
							Picasso.with(context).load(add_url + "?.time();").memoryPolicy(MemoryPolicy.NO_CACHE)
									.networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.whitekt).into(imgkt);

							if (imgarraylist == null) {
								imgarraylist = new ArrayList<String>();
							}
							// For example, a URL U with id "57" is stored as U plus the suffix
							// plus ">>57".
							imgarraylist.add(add_url + "?.time();" + ">>" + lastid);

							imgremove.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The remove icon's direct parent in add_views must be a
									// RelativeLayout; the row's URL and id views are found through
									// it.
									View row = (RelativeLayout) v.getParent();
									TextView rowUrl = (TextView) row.findViewById(R.id.txturl);
									TextView txt_rid = (TextView) row.findViewById(R.id.txtrid);
									// The row's entry is removed from the list. The view is
									// removed from the layout whether or not the server call
									// succeeds, and the remaining list size is sent as text.
									if (imgarraylist.contains(rowUrl.getText().toString())) {
										imgarraylist.remove(rowUrl.getText().toString());
									}
									// An entry with an id is stored as "url>>id".
									imgarraylist.remove(rowUrl.getText() + ">>" + txt_rid.getText());
									int remaining = imgarraylist.size();
									deleteBol(dispatid, rowUrl.getText().toString(), txt_rid.getText().toString(),
											"" + remaining);

									((LinearLayout) addView.getParent()).removeView(addView);
								}
							});
							lytLayout.addView(addView);

						}
						break;

					// Shows the returned delivery ticket image and keeps del_url_img as del_pdf
					// for the next launch; del_jpg is left as it was.
					case WEIGHT_TICKET_DELIVERY:

						String urldel = bundle.getString("del_url_jpg");
						del_pdf = bundle.getString("del_url_img");
						Picasso.with(context).load(urldel + "?.time();").memoryPolicy(MemoryPolicy.NO_CACHE)
								.networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.whitekt).into(delimgtick);
						break;

					}
				}
			}
		}
	}

	/**
	 * Loads the record: the progress dialog is shown only when online, every callback dismisses
	 * it, and only a JSON object reply reaches objectMethod. A JSON array or plain text reply is
	 * dropped silently.
	 */
	private void freightNumDispatch(String id, String disid, String dsp_detailid) {
		dialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);

		if (isOnline(this)) {
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();

			WebServices.freightDispatch(this, id, disid, dsp_detailid, new JsonHttpResponseHandler() {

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
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					dialog.dismiss();

					objectMethod(response);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					super.onSuccess(statusCode, headers, responseString);
					dialog.dismiss();
				}

			});
		} else {
			// Offline, nothing is requested and there is no retry; mLinearLayout stays hidden
			// because only objectMethod makes it visible.
			Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Returns true while a network is still connecting, so a request can start before the link is
	 * usable.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Built up across objectMethod and not reset there, so they start empty only on the first
	 * reply.
	 */
	String addrs_crr = "", addrs_con = "";

	/**
	 * Fills every label from the reply in a fixed order, then adds the picture rows and the route
	 * list. Status "1" fills, "0" toasts the server message, and any other status or a null reply
	 * changes nothing.
	 */
	public void objectMethod(JSONObject response) {
		// Every getString/getJSONArray below throws JSONException when its key is absent. The
		// catch then toasts it, so the fields after the missing key keep their earlier contents
		// and the route list is not built.
		try {
			if (response != null) {

				String status = response.getString("status");
				if (status.equals("1")) {

					// The main container is shown before any field is read, so a reply that fails
					// partway still shows the fields set so far.
					mLinearLayout.setVisibility(View.VISIBLE);

					String Dispatch = response.getString("Dispatch");
					dispatch_no.setText(Dispatch);
					// Every key from here on is mandatory except imgbolpdf, img_history and the
					// route's trailer2, which are checked with has() first.
					s_bolUrl = response.getString("bol_url");

					del_pdf = response.getString("del_url_img");
					del_jpg = response.getString("del_url_jpg");

					// Each image is loaded only when its URL is non-empty, so an empty value keeps
					// the image already shown.
					if (del_jpg != null && del_jpg.length() > 0) {
						Picasso.with(context).load(del_jpg + "?.time();").memoryPolicy(MemoryPolicy.NO_CACHE)
								.networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.whitekt).into(delimgtick);
					}

					String bolImageUrl = response.getString("bol_url_img");
					if (bolImageUrl != null && bolImageUrl.length() > 0) {
						Picasso.with(context).load(bolImageUrl + "?.time();").memoryPolicy(MemoryPolicy.NO_CACHE)
								.networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.whitekt).into(imgtick);
					}

					// Without imgbolpdf, bolurl keeps the value from the intent.
					if (response.has("imgbolpdf")) {
						bolurl = response.getString("imgbolpdf");
					}
					String imgbll = response.getString("imgbolls");
					if (imgbll != null && imgbll.length() > 0) {
						Picasso.with(context).load(imgbll + "?.time();").memoryPolicy(MemoryPolicy.NO_CACHE)
								.networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.whitekt).into(imgbol);
					}

					String dis_img = response.getString("disimgsrc_img");
					if (dis_img != null && dis_img.length() > 0) {
						Picasso.with(context).load(dis_img + "?.time();").memoryPolicy(MemoryPolicy.NO_CACHE)
								.networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.whitekt).into(imgaddimg);
					}

					// The local variables share their names with the view fields, so the views are
					// reached through this.
					String date = response.getString("date");
					this.date.setText(date);

					String Name = response.getString("Name");
					// The text "null" is treated as empty, because a JSON null read with getString
					// comes back as that text.
					if (Name != null && !"null".equals(Name) && Name.length() > 0) {
						this.name.setText(Name);
					} else
						this.name.setText("");

					String driver = response.getString("driver");
					if (driver != null && !"null".equals(driver) && driver.length() > 0) {
						this.driver_carrier.setText(driver);
					} else
						this.driver_carrier.setText("");

					String our_ref = response.getString("our_ref");
					if (our_ref != null && !"null".equals(our_ref) && our_ref.length() > 0) {
						this.our_ref.setText(our_ref);
					} else
						this.our_ref.setText("");

					// The customer reference row, labeltxt, is hidden together with its value when
					// the reference is empty.
					String cust_reference = response.getString("cust_reference");
					if (cust_reference != null && !"null".equals(cust_reference) && cust_reference.length() > 0) {
						labeltxt.setVisibility(View.VISIBLE);
						this.cust_ref.setText(cust_reference);
					} else {
						this.cust_ref.setText("");
						labeltxt.setVisibility(View.GONE);
					}

					// The freight ticket value only decides between showing new_frtid from the
					// intent and an empty label; its own text is not displayed.
					String freight_ticket = response.getString("freight_ticket");
					if (freight_ticket != null && !"null".equals(freight_ticket) && freight_ticket.length() > 0) {
						this.freight_num.setText(new_frtid);
					} else
						this.freight_num.setText("");

					String acct_of = response.getString("acct_of");
					if (acct_of != null && !"null".equals(acct_of) && acct_of.length() > 0) {
						this.acct_of.setText(acct_of);
						lact.setVisibility(View.VISIBLE);
					} else {
						this.acct_of.setText("");
						lact.setVisibility(View.GONE);
					}

					String order_id = response.getString("order_id");
					if (order_id != null && !"null".equals(order_id) && order_id.length() > 0) {
						this.order.setText(order_id);
					} else
						this.order.setText("");

					String vehicle_type = response.getString("vehicle_type");
					if (vehicle_type != null && !"null".equals(vehicle_type) && vehicle_type.length() > 0) {
						this.vehicle_type.setText(vehicle_type);
					} else
						this.vehicle_type.setText("");

					// Pieces fills both the pieces and total labels; when empty, only pieces is
					// cleared and total keeps its text.
					String Pieces = response.getString("Pieces");
					if (Pieces != null && !"null".equals(Pieces) && Pieces.length() > 0) {
						this.pieces.setText(Pieces);
						this.total.setText(Pieces);
					} else
						this.pieces.setText("");

					// A delivery weight that is not a number throws NumberFormatException, which
					// the outer catch also handles, so the rest of the reply is skipped.
					String Weight_deliver = response.getString("Weight_deliver");
					Double deliverPounds = 0.0;
					if (Weight_deliver != null && !"null".equals(Weight_deliver) && Weight_deliver.length() > 0) {
						this.weight_deliver.setText(Weight_deliver);
						deliverPounds = Double.parseDouble(Weight_deliver);
					} else
						this.weight_deliver.setText("");
					Double deliverTons = 0.0;
					if (deliverPounds > 0) {
						deliverTons = deliverPounds / 2000;
					}
					// Same conversion as on submit: a Weight_deliver of "30000" shows "15.00".
					if (deliverTons > 0) {
						txt_ton_deliver.setText(String.format("%.2f", deliverTons));
					} else {
						txt_ton_deliver.setText("");
					}

					// Read here first, then overwritten by each route element below, so the add
					// and delete requests use the last route's detailid.
					detailid = response.getString("detailid");
					Double pounds = 0.0;
					String Weight = response.getString("Weight");
					if (Weight != null && !"null".equals(Weight) && Weight.length() > 0) {
						this.weight.setText(Weight);
						pounds = Double.parseDouble(Weight);
					} else {
						this.weight.setText("");
					}
					Double tons = 0.0;
					if (pounds > 0) {
						tons = pounds / 2000;
					}
					if (tons > 0) {
						txt_ton.setText(String.format("%.2f", tons));
					} else {
						txt_ton.setText("");
					}

					String Commodity = response.getString("Commodity");
					if (Commodity != null && !"null".equals(Commodity) && Commodity.length() > 0) {
						this.commodity.setText(Commodity);
					} else
						this.commodity.setText("");

					String Description = response.getString("Description");
					if (Description != null && !"null".equals(Description) && Description.length() > 0) {
						this.description.setText(Description);
					} else
						this.description.setText("");

					String point_of_origin = response.getString("point_of_origin");
					if (point_of_origin != null && !"null".equals(point_of_origin) && point_of_origin.length() > 0) {
						this.origin.setText(point_of_origin);
						lorgin.setVisibility(View.VISIBLE);
					} else {
						this.origin.setText("");
						lorgin.setVisibility(View.GONE);
					}

					String Note = response.getString("Note");
					if (Note != null && !"null".equals(Note) && Note.length() > 0) {
						this.note.setText(Note);
					} else
						this.note.setText("");

					String carrier_by = response.getString("carrier_by");
					if (carrier_by != null && !"null".equals(carrier_by) && carrier_by.length() > 0) {
						this.by_carrier.setText(carrier_by);
					} else
						this.by_carrier.setText("");

					String consigneein_by = response.getString("consigneein_by");
					if (consigneein_by != null && !"null".equals(consigneein_by) && consigneein_by.length() > 0) {
						this.by_consignee.setText(consigneein_by);
					} else
						this.by_consignee.setText("");

					String consignee_Comment = response.getString("consigneein_Comment");
					if (consignee_Comment != null && !"null".equals(consignee_Comment) && consignee_Comment.length() > 0) {
						this.cmnt_consignee.setText(consignee_Comment);
					} else {
						this.cmnt_consignee.setText("");
					}
					// The key strings, including the trailing space in "truck_no " and
					// "carrier_Comment ", must match the reply's keys exactly or the read throws.
					String truck_no = response.getString("truck_no ");
					if (truck_no != null && !"null".equals(truck_no) && truck_no.length() > 0) {
						this.truck_num.setText(truck_no);
					} else
						this.truck_num.setText("");

					String carrier_Comment = response.getString("carrier_Comment ");
					if (carrier_Comment != null && !"null".equals(carrier_Comment) && carrier_Comment.length() > 0) {
						this.cmnt_carrier.setText(carrier_Comment);
					} else
						this.cmnt_carrier.setText("");

					String carrier_sign_url = response.getString("carrsign_url");
					String consignee_sign_url = response.getString("consign_url");

					// A non-empty signature URL replaces the sign button with the stored signature
					// and its details; an empty one leaves the button to capture one.
					if (carrier_sign_url.length() > 0) {
						sign_carrier_button.setVisibility(View.GONE);
						signCarrierLayout.setVisibility(View.VISIBLE);
						Picasso.with(context).load(carrier_sign_url + "?.time();").memoryPolicy(MemoryPolicy.NO_CACHE)
								.networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.whitekt).into(signCarrier);

						// A date or address of "false" is skipped. With date "false" and address
						// "A", the label becomes a newline followed by "A", because the newline is
						// added whenever the address is kept.
						String carrier_date = response.getString("carrier_date");
						if (!"false".equals(carrier_date)) {
							addrs_crr = carrier_date;
						}
						String carrier_address = response.getString("carrier_address");
						if (!"false".equals(carrier_address)) {
							addrs_crr = addrs_crr + "\n" + carrier_address;
						}
						addrs_carrier.setText(addrs_crr);

					}

					// Same rule for the consignee, built in addrs_con.
					if (consignee_sign_url.length() > 0) {
						sign_consignee_button.setVisibility(View.GONE);
						signConsigneeLayout.setVisibility(View.VISIBLE);
						Picasso.with(context).load(consignee_sign_url + "?.time();")
								.memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
								.error(R.drawable.whitekt).into(signConsignee);

						String consigneein_date = response.getString("consigneein_date");
						if (!"false".equals(consigneein_date)) {
							addrs_con = consigneein_date;
						}
						String consigneein_address = response.getString("consigneein_address");
						if (!"false".equals(consigneein_address)) {
							addrs_con = addrs_con + "\n" + consigneein_address;
						}
						addrs_consignee.setText(addrs_con);
					}

					// When the reply has img_history, the server's pictures replace the list
					// passed in by the intent; without the key, the intent's list is shown.
					if (response.has("img_history")) {
						JSONArray img_history = response.getJSONArray("img_history");
						imgarraylist = new ArrayList<String>();
						if (img_history != null && img_history.length() > 0) {

							for (int j = 0; j < img_history.length(); j++) {
								JSONObject mJsonObject2 = img_history.getJSONObject(j);
								String name = mJsonObject2.getString("imgname");
								String imageId = mJsonObject2.getString("id");
								if (!imgarraylist.contains(name + ">>" + imageId)) {
								}
								// For example, imgname "x.jpg" with id "12" is stored as
								// "x.jpg>>12".
								imgarraylist.add(name + ">>" + imageId);
							}

						}
					}
					// Builds one row per entry in list order and appends it to lytLayout; rows
					// already in the layout stay.
					if (imgarraylist != null && imgarraylist.size() > 0) {
						for (int i = 0; i < imgarraylist.size(); i++) {
							String val = imgarraylist.get(i), imageId = null;
							if (val.contains(">>")) {

								// StringTokenizer treats each ">" as a separator, so "x.jpg>>12"
								// gives val "x.jpg" and imageId "12". Any ">" inside the URL would
								// split it too, and an entry without ">>" keeps a null id.
								StringTokenizer st = new StringTokenizer(val, ">>");
								val = st.nextToken();
								if (st.hasMoreTokens()) {
									imageId = st.nextToken();
								}
							}
							LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							final View addView = layoutInflater.inflate(R.layout.add_views, null);

							ImageView imgkt = (ImageView) addView.findViewById(R.id.dashkt);
							ImageView imgremove = (ImageView) addView.findViewById(R.id.badge1);

							final TextView txt_url = (TextView) addView.findViewById(R.id.txturl);
							final TextView txt_rid = (TextView) addView.findViewById(R.id.txtrid);

							// Unlike rows added after an upload, txt_url holds the bare URL with
							// no suffix, matching how these entries are stored, so the remove
							// handler still finds them.
							txt_rid.setText(imageId);
							txt_url.setText(val);
							Picasso.with(context).load(val + "?.time();").memoryPolicy(MemoryPolicy.NO_CACHE)
									.networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.whitekt).into(imgkt);

							imgremove.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									View row = (RelativeLayout) v.getParent();
									TextView rowUrl = (TextView) row.findViewById(R.id.txturl);
									TextView txt_rid = (TextView) row.findViewById(R.id.txtrid);
									if (imgarraylist.contains(rowUrl.getText().toString())) {
										imgarraylist.remove(rowUrl.getText().toString());
									}
									// An entry with an id is stored as "url>>id".
									imgarraylist.remove(rowUrl.getText() + ">>" + txt_rid.getText());
									int remaining = imgarraylist.size();
									deleteBol(dispatid, rowUrl.getText().toString(), txt_rid.getText().toString(),
											"" + remaining);

									((LinearLayout) addView.getParent()).removeView(addView);
								}
							});
							lytLayout.addView(addView);

						}

					}
					// The id of the newest picture; this is what the next extra picture upload is
					// told.
					lastid = response.getString("lastid");

					// Route info
					JSONArray mResultJsonArray = response.getJSONArray("route_info");

					// An empty or missing route list leaves the list view without an adapter; a
					// missing key throws before the check.
					if (mResultJsonArray != null && mResultJsonArray.length() > 0) {

						for (int i = 0; i < mResultJsonArray.length(); i++) {
							mBeans = new ViewDispatchBean();

							JSONObject mREsultJsonObject = mResultJsonArray.getJSONObject(i);
							detailid = mREsultJsonObject.getString("detailid");
							String route_from = mREsultJsonObject.getString("route_from");
							mBeans.setRoute_from(route_from);
							String route_to = mREsultJsonObject.getString("route_to");
							mBeans.setRoute_to(route_to);
							String driver_name = mREsultJsonObject.getString("driver_name");
							mBeans.setDriver_name(driver_name);
							String driver_cell = mREsultJsonObject.getString("driver_cell");
							mBeans.setDriver_cell(driver_cell);
							String truck_info = mREsultJsonObject.getString("truck");
							mBeans.setTruck_info(truck_info);
							String trailer_info = mREsultJsonObject.getString("trailer");
							if (mREsultJsonObject.has("trailer2")) {
								String trailer_info2 = mREsultJsonObject.getString("trailer2");
								if (trailer_info2 != null && trailer_info2.length() > 0
										&& !trailer_info2.contentEquals("null")) {
									// A second trailer is joined with a slash, for example "T1"
									// and "T2" give "T1/T2"; an empty or "null" trailer2 is
									// skipped.
									trailer_info = trailer_info + "/" + trailer_info2;
								}
							}
							mBeans.setTrailer_info(trailer_info);

							String pickup_date = mREsultJsonObject.getString("pickup_date");
							mBeans.setPickup_date(pickup_date);
							String delivery_date = mREsultJsonObject.getString("delivery_date");
							mBeans.setDelivery_date(delivery_date);

							// The key really contains a slash and a space.
							String fb_rec = mREsultJsonObject.getString("f/b rec");
							mBeans.setFb_rec(fb_rec);
							String billed = mREsultJsonObject.getString("billed");
							mBeans.setBilled(billed);

							mViewDispatchList.add(mBeans);

						}

						// Listeners are attached before the adapter; the helper then sizes the
						// list view to all its rows.
						setListener();
						adapter = new ExpandableListAdapter(this, mViewDispatchList);
						mExpandableListView.setAdapter(adapter);
						Utility.setListViewHeightBasedOnChildren(mExpandableListView);

					}

				} else if (status.equals("0")) {
					String message = response.getString("message");
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception mException) {
			Toast.makeText(getApplicationContext(), "Could not read the server's reply", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Keeps at most one route group open and resizes the list view when a group is tapped.
	 */
	void setListener() {

		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView listview, View view, int group_pos, long id) {
				FreightNumDispatch_sb.this.onGroupExpand(group_pos);
				Utility.setListViewHeight(listview, group_pos);
				return false;
			}
		});

		mExpandableListView.setOnGroupExpandListener(this);

		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView listview, View view, int groupPos, int childPos, long id) {
				return false;

			}
		});
	}

	// The group expanded last, which a newly expanded group closes.
	int previousGroup = -1;

	/**
	 * For example, with group 0 open, opening group 2 collapses 0 and records 2; tapping 2 again
	 * matches the record, so nothing else is collapsed.
	 */
	@Override
	public void onGroupExpand(int groupPosition) {
		if (groupPosition != previousGroup)
			mExpandableListView.collapseGroup(previousGroup);
		previousGroup = groupPosition;
	}

	/**
	 * Recomputes the ton label on every keystroke from the whole field, not from the changed
	 * characters.
	 */
	TextWatcher weightWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			String weightText = edtweight.getText().toString().trim();
			Double pounds = 0.0;
			Double tons = 0.0;
			if (weightText != null && weightText.length() > 0) {
				try {
					pounds = Double.parseDouble(weightText);
				} catch (NumberFormatException e) {
					// Text that is no number yet, such as a lone ".", counts as 0.
				}
			}
			if (pounds > 0) {
				tons = pounds / 2000;
			}
			if (tons > 0) {
				// Typing "4", "45", "450" shows 0.00, 0.02, 0.23 in turn; a value of 0 or below
				// blanks the label.
				txt_ton.setText(String.format("%.2f", tons));
			} else {
				txt_ton.setText("");
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	TextWatcher deliverWeightWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// This is the delivery counterpart of weightWatcher, and it writes to txt_ton_deliver.
			String weightText = edtweight_deliver.getText().toString().trim();
			Double pounds = 0.0;
			Double tons = 0.0;
			if (weightText != null && weightText.length() > 0) {
				try {
					pounds = Double.parseDouble(weightText);
				} catch (NumberFormatException e) {
					// Text that is no number yet, such as a lone ".", counts as 0.
				}
			}
			if (pounds > 0) {
				tons = pounds / 2000;
			}
			if (tons > 0) {
				txt_ton_deliver.setText(String.format("%.2f", tons));
			} else {
				txt_ton_deliver.setText("");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Posts the pickup weight for the given detail id. Only a JSON object reply is read, and its
	 * message is toasted; a reply without message only prints a stack trace.
	 */
	private void addweight(String id, String weight, String detailid) {
		dialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);

		if (isOnline(this)) {
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();

			WebServices.addweight(this, id, weight, detailid, new JsonHttpResponseHandler() {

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
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					dialog.dismiss();
					try {
						Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT)
								.show();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					super.onSuccess(statusCode, headers, responseString);
					dialog.dismiss();
				}

			});
		} else {
			Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Same request and reply handling as addweight, sent through the delivery weight endpoint.
	 */
	private void addweight_deliver(String id, String weight, String detailid) {
		dialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);

		if (isOnline(this)) {
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();

			WebServices.addweight_deliver(this, id, weight, detailid, new JsonHttpResponseHandler() {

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
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					dialog.dismiss();
					try {
						Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT)
								.show();

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					super.onSuccess(statusCode, headers, responseString);
					dialog.dismiss();
				}

			});
		} else {
			Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Deletes one picture on the server. The last parameter shadows the list field and carries the
	 * remaining count as text, for example "2". Offline, nothing is sent and no toast is shown,
	 * while the row is still removed by its caller.
	 */
	private void deleteBol(String str_dispatchId, String txt_url, String lastid, String imgarraylist) {
		dialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
		if (OnlineCheck.isOnline(this)) {
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();

			// A fresh location is taken when available. Otherwise the settings alert shows and lat
			// and lon keep their previous values, or null if none was ever read, and the request
			// still goes out.
			gps = new GPSTracker(this);

			if (gps.canGetLocation()) {
				latitude = gps.getLatitude();
				lat = String.valueOf(latitude);
				longitude = gps.getLongitude();
				lon = String.valueOf(longitude);
			} else {
				gps.showSettingsAlert();
			}

			// Also sends the detailid field from the reply; the success reply is not read beyond
			// dismissing the dialog.
			WebServices.delete_img(this, str_dispatchId, txt_url, lastid, imgarraylist, lat, lon, detailid,
					new JsonHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString,
								Throwable throwable) {
							super.onFailure(statusCode, headers, responseString, throwable);
							dialog.dismiss();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable,
								JSONArray errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							dialog.dismiss();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable,
								JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							dialog.dismiss();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
							super.onSuccess(statusCode, headers, response);
							dialog.dismiss();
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
	 * The parameter named weight carries the commodity text; replies are handled as in addweight.
	 */
	private void addcommodity(String id, String weight, String detailid) {
		dialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);

		if (isOnline(this)) {
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();

			WebServices.addcombo(this, id, weight, detailid, new JsonHttpResponseHandler() {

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
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					dialog.dismiss();
					try {
						Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT)
								.show();

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					super.onSuccess(statusCode, headers, responseString);
					dialog.dismiss();
				}

			});
		} else {
			Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Posts the description text under the same reply handling; the weight parameter holds the
	 * description.
	 */
	private void adddesc(String id, String weight, String detailid) {
		dialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);

		if (isOnline(this)) {
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();

			WebServices.adddesc(this, id, weight, detailid, new JsonHttpResponseHandler() {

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
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					dialog.dismiss();
					try {
						Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT)
								.show();

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					super.onSuccess(statusCode, headers, responseString);
					dialog.dismiss();
				}

			});
		} else {
			Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Posts the note text; the weight parameter holds the note.
	 */
	private void addnote(String id, String weight, String detailid) {
		dialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);

		if (isOnline(this)) {
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();

			WebServices.addnote(this, id, weight, detailid, new JsonHttpResponseHandler() {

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
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					dialog.dismiss();
					try {
						Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT)
								.show();

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					super.onSuccess(statusCode, headers, responseString);
					dialog.dismiss();
				}

			});
		} else {
			Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * super finishes this activity first; the detail screen is then started with dispatid under
	 * "ID".
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent mIntent4 = new Intent(this, DispatchDetailInsideActivity_sb.class);
		mIntent4.putExtra("ID",dispatid);
		startActivity(mIntent4);
		finish();
	}

	/**
	 * Reads only whether the GPS provider is enabled, not whether a fix exists, and stores it in
	 * GpsStatus for the caller to check next.
	 */
	public void CheckGpsStatus() {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

	}

	/** turn on gps **/
	private void turnGPSOn() {
		// The dialog cannot be cancelled and has only the settings button, so it stays until the
		// driver opens location settings. The framework dismisses it on that click, and onResume
		// checks again on return.
		AlertDialog.Builder mAlertDialog;
		mAlertDialog = new AlertDialog.Builder(context);
		mAlertDialog.setCancelable(false);
		mAlertDialog.setTitle("Location not available, Open GPS?").setMessage("Activate GPS to use location services?")
				.setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						context.startActivity(intent);
					}
				}).show();
	}

	/**
	 * Runs after onCreate and after every return from settings or a launched screen, so the prompt
	 * reappears each time GPS is still off.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		CheckGpsStatus();
		if (!GpsStatus) {
			turnGPSOn();
		}
	}

}
