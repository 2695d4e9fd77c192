/*
 * Shows one freight dispatch for a driver and lets the driver sign it, weigh it, edit its text and
 * attach images to it. onCreate reads ids and image URLs from the launching Intent, binds the
 * views and asks the server for the dispatch. objectMethod then fills the screen from the JSON
 * reply, keeps detailid and lastid, builds one removable row per stored image and appends the
 * route entries to the expandable list. Taps either start signature and upload screens, whose
 * results onActivityResult shows and stores, or send edited weight, commodity, description and
 * note text to the server against detailid. imgarraylist, holding images as url>>id strings, is
 * shared by the row builders and their remove buttons, which call deleteBol; bolurl and s_picUrl
 * change with results and are returned in finish.
 */
package com.main.trucksoft.ui.dispatchdetail;

import android.app.Activity;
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
import android.util.Log;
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
import com.main.trucksoft.ui.multiused.CaptureSignature;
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
 * Serves as the click listener for the controls registered in onCreate and as the group expand
 * listener for the route list, so a single onClick switch on the view id handles those buttons.
 */
public class FreightNumDispatch extends BaseActivity implements
		View.OnClickListener, ExpandableListView.OnGroupExpandListener {

	/**
	 * Request codes for the screens started from onClick; onActivityResult switches on the same
	 * values to pick which image view and URL field a result updates, so the values must stay
	 * distinct.
	 */
	public static final int SIGNATURE_ACTIVITY_CARRIER = 1;
	public static final int SIGNATURE_ACTIVITY_CONSIGNEE = 2;
	public static final int WEIGHT_TICKET = 3;
	public static final int UPLOAD_BOL = 4;
	public static final int UPLOAD_PICTURE = 5;
	public static final int MORE_PICTURE = 6;
	public static final int WEIGHT_TICKET_DELIVERY = 7;
	/**
	 * Set to this in onCreate right after the views are bound; CheckGpsStatus, turnGPSOn and every
	 * Picasso call read it, so none of them may run before that assignment.
	 */
	private Context context;
	/**
	 * s_bolUrl comes from the reply's bol_url and feeds the weight ticket screen; s_picUrl starts
	 * from the bol_purl extra and is replaced by weight ticket and picture results; del_pdf and
	 * del_jpg hold the delivery ticket URLs from the reply and go to the delivery ticket screen.
	 */
	private String s_bolUrl, s_picUrl,del_pdf,del_jpg;
	Picasso picasso;
	/**
	 * Image URLs taken from the ikkurl and picture_urlimg extras and shown once in onCreate.
	 */
	private String img_bol, img_pic;
	TextView dispatch_no, date, name, our_ref, freight_num, acct_of, order,
			vehicle_type, origin, commodity, description, note, by_carrier,
			cmnt_carrier, by_consignee, cmnt_consignee, truck_num,
			addrs_carrier, addrs_consignee, cust_ref;

	/**
	 * Build the signature text as date, newline, address; they live across replies, and when a
	 * date is "false" the earlier value is kept and the address is appended to it.
	 */
	String addrs_crr = "";
	String addrs_con = "";

	ImageView signCarrier, signConsignee;
	LinearLayout signCarrierLayout, signConsigneeLayout;
	private LinearLayout lact, lorgin,linnote,lindesc,lincombo;
	TextView sign_carrier_button, sign_consignee_button;
	
	LinearLayout mLinearLayout;
	String driver_id;
	/**
	 * rassign equal to "1" keeps both signature buttons disabled; lastid is replaced by the
	 * Intent, the reply and each added picture result, and is sent to UploadImage.
	 */
	private String rassign="0",lastid="0";
	TextView pieces, weight, total,txttondeliver,weight_deliver;

	EditText edtweight,edtweight_deliver;
	private Button btncancel,btnedtweight,btncomboedt,btncancel_deliver,btnedtweight_deliver,btnwgt,btnwgt_deliver;
	private TextView txt_ton,txt_ton_deliver;

	/**
	 * Shared by every request method: each call stores a new ProgressDialog here, and the response
	 * handlers read this field when they run, so they dismiss the dialog most recently stored.
	 */
	ProgressDialog dialog;
	private ExpandableListAdapter adapter;
	private ExpandableListView mExpandableListView;
	LinearLayout lytLayout;
	private LinearLayout labeltxt;
	int pos;
	ViewDispatchBean mBeans;
	/**
	 * Route entries parsed from route_info, appended on each reply and handed to
	 * ExpandableListAdapter.
	 */
	ArrayList<ViewDispatchBean> mViewDispatchList;
	/**
	 * Image entries as "url>>id" strings, or a bare url when there is no id; filled from the
	 * imgurl extra or img_history, grown by MORE_PICTURE results and shrunk by row remove buttons,
	 * whose remaining size is sent to deleteBol.
	 */
	private ArrayList<String> imgarraylist;

	/**
	 * dispatid keys the load request and the BOL, picture and image uploads; bolurl is returned in
	 * finish; statustxt decides whether the pickup weight editor is hidden; detailid is sent with
	 * every add* update.
	 */
	private String dispatid,bolurl,statustxt,detailid;

	private TextView txtwgticket,deltxtwgticket;
	private ImageView imgbol, imgaddimg, imgadd,imgtick,delimgtick;
	private TextView txtbol, txtupimg;
	/**
	 * Last result of CheckGpsStatus; read right after each call to choose between the GPS dialog
	 * and the signature screen.
	 */
	boolean GpsStatus;
	LocationManager locationManager;
	double latitude, longitude;
	/**
	 * Text forms of the last GPS fix taken in deleteBol; without a fix they keep their previous
	 * values, null at first.
	 */
	String lat, lon;
	GPSTracker gps;
	private String s_id;

	/**
	 * Binds the views, reads the extras, sets button states from r_assign and Status_text, checks
	 * GPS and permissions, then starts the dispatch load. The order matters: findViewById() must
	 * run before any view is touched, and context must be set before CheckGpsStatus and the
	 * Picasso calls use it.
	 */
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freight_num_dispatch);
		findViewById();
		context = this;
		Intent mIntent = getIntent();
		getSupportActionBar().hide();
		// The driver id is sent with the load request and with every add* update; it is null when
		// the extra is missing.
		driver_id = mIntent.getStringExtra("ID");
		Log.e("driver_id", "m" + driver_id);
		// bol_url is read only when dispatchid is present, so bolurl otherwise stays null until a
		// consignee signature or BOL upload result sets it.
		if (mIntent.hasExtra("dispatchid")) {
			dispatid = mIntent.getStringExtra("dispatchid");
			bolurl= mIntent.getStringExtra("bol_url");
		}
		if (mIntent.hasExtra("r_assign")) {
			rassign = mIntent.getStringExtra("r_assign");
		}
		lastid = mIntent.getStringExtra("lastid");
		s_picUrl = mIntent.getStringExtra("bol_purl");
		// Starts empty and is replaced by the imgurl list when that extra is present; objectMethod
		// replaces it again if the reply carries img_history.
		imgarraylist = new ArrayList<String>();
		if(mIntent.hasExtra("imgurl")){
			imgarraylist = (ArrayList<String>) mIntent.getSerializableExtra("imgurl");
		}
		img_bol = mIntent.getStringExtra("ikkurl");
		img_pic = mIntent.getStringExtra("picture_urlimg");
		
		// Memory and network caching are both off, so each load goes to the network instead of
		// reusing a cached copy of the same URL; a failed load shows the whitekt drawable. The
		// same literal suffix is appended to every image URL loaded in this class.
		picasso.with(context).load(img_bol+"?.time();")
		.memoryPolicy(MemoryPolicy.NO_CACHE)
		.networkPolicy(NetworkPolicy.NO_CACHE)
		.error(R.drawable.whitekt).into(imgbol);
		
		picasso.with(context).load(img_pic+"?.time();")
		.memoryPolicy(MemoryPolicy.NO_CACHE)
		.networkPolicy(NetworkPolicy.NO_CACHE)
		.error(R.drawable.whitekt).into( imgaddimg);
		
		if (mIntent.hasExtra("Status_text")) {
			statustxt = mIntent.getStringExtra("Status_text");
		}
		
		// Only the exact text "1" disables both signature buttons; any other value leaves them
		// enabled.
		if(rassign.contentEquals("1")){
			sign_carrier_button.setClickable(false);
			sign_carrier_button.setEnabled(false);
			sign_consignee_button.setClickable(false);
			sign_consignee_button.setEnabled(false);
		}else{
			sign_carrier_button.setClickable(true);
			sign_carrier_button.setEnabled(true);
			sign_consignee_button.setClickable(true);
			sign_consignee_button.setEnabled(true);
		}

		mViewDispatchList = new ArrayList<ViewDispatchBean>();
		mExpandableListView.setGroupIndicator(null);
		// Each of these registrations routes the tap to onClick below.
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
		txtupimg.setOnClickListener(this);
		txtbol.setOnClickListener(this);
		
		// Only these four exact spellings hide the pickup weight editor and show the stored
		// weight; a value such as "delivered" leaves the editor controls as laid out.
		if((statustxt!=null && statustxt.length()>0)){
			if(statustxt.contentEquals("Delivered")||statustxt.contentEquals("Completed")||statustxt.contentEquals("DELIVERED")||statustxt.contentEquals("COMPLETED")){
				btnwgt.setVisibility(View.GONE);
				
				linwgt1.setVisibility(View.GONE);
				edtweight.setVisibility(View.GONE);
				
				linwgt2.setVisibility(View.GONE);
				
				btnedtweight.setVisibility(View.GONE);
				weight.setVisibility(View.VISIBLE);
				
				btncancel.setVisibility(View.GONE);
			}
		}
		// Reads GPS state once at start; onResume checks it again and shows the settings dialog
		// when it is off.
		CheckGpsStatus();
		// On Android 6 and later permission 3 is requested first, and permission 4 is requested
		// only once 3 is already granted, so a first launch asks for 3 alone; the upload taps
		// check 4 again before opening their screens.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkPermission(3)) {
				if (!checkPermission(4)) {
					requestForPermission(4);
				}
			} else  {
				requestForPermission(3);
			}
		}
		// Load the dispatch details from the server
		freightNumDispatch(driver_id, dispatid);
	    if(imgarraylist!=null){
	    	
	    }
	}

	TextView driver_carrier;
	/**
	 * linwgt1 and linwgt2 wrap the pickup and delivery weight editors and are shown and hidden
	 * together with them.
	 */
	private LinearLayout linwgt1;
	private LinearLayout linwgt2;

	private Button btnnoteedt;
	private Button btnnotesubmit;
	private Button btnnotecancel;
	private EditText edtnote;

	private Button btndescedt;
	private Button btndesccancel;
	private Button btndescsubmit;

	private EditText edtdesc;

	private EditText edtcombo;

	/**
	 * A no-argument overload of findViewById that binds every view field from
	 * freight_num_dispatch; onCreate calls it right after setContentView, and any view added to
	 * the layout must be bound here before use.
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

	/** Hands the BOL and picture URLs back to the dispatch screen, which keeps them (its request code 2). */
	@Override
	public void finish() {
		// The caller receives bolurl and s_picUrl as they stand after any uploads; the
		// freight_dispatch_iv_back case in onClick also ends here.
		setResult(RESULT_OK, new Intent().putExtra("bol_url", bolurl).putExtra("picture_url", s_picUrl));
		super.finish();
	}

	/**
	 * Dispatches on the tapped view's id. Edit cases swap a TextView for its EditText and back,
	 * submit cases also send the trimmed text to the server with detailid, and upload cases open a
	 * screen under a request code whose result onActivityResult handles.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.freight_dispatch_iv_back:
			finish();
			break;
		// Enters commodity edit mode with the box prefilled from the shown text, so an unchanged
		// submit sends the same value again.
		case R.id.btncommo:
			
			commodity.setVisibility(View.GONE);
			edtcombo.setVisibility(View.VISIBLE);
			edtcombo.setText(commodity.getText().toString());
			lincombo.setVisibility(View.VISIBLE);
			
			btncomboedt.setVisibility(View.GONE);
			
			break;
		// The label is updated before the request is sent, so it shows the new text even when the
		// server call fails or the device is offline.
		case R.id.bntsubmitcombo:
			commodity.setText(edtcombo.getText().toString());
			commodity.setVisibility(View.VISIBLE);
			edtcombo.setVisibility(View.GONE);
			lincombo.setVisibility(View.GONE);
			
			btncomboedt.setVisibility(View.VISIBLE);
			addcommodity(driver_id, edtcombo.getText().toString().trim(), detailid);
			break;
		// Leaves edit mode without sending anything; the next edit prefills the box again from the
		// label.
		case R.id.btncancelcombo:
			commodity.setVisibility(View.VISIBLE);
			edtcombo.setVisibility(View.GONE);
			lincombo.setVisibility(View.GONE);
			
			btncomboedt.setVisibility(View.VISIBLE);
			break;
		// The description cases, and the note cases after them, follow the same edit, submit and
		// cancel pattern as the commodity cases.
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
		// Opens the pickup weight editor prefilled with the shown weight.
		case R.id.bnedttwgt:
			btnwgt.setVisibility(View.VISIBLE);
			
			linwgt1.setVisibility(View.VISIBLE);
			edtweight.setVisibility(View.VISIBLE);
			edtweight.setText(weight.getText().toString());
			btnedtweight.setVisibility(View.GONE);
			
			weight.setVisibility(View.GONE);
			btncancel.setVisibility(View.VISIBLE);
			break;
			
		case R.id.bntwgt: {
			// Blank text, or text that does not parse, leaves pounds at 0.
			String weightText = edtweight.getText().toString().trim();
			Double pounds = 0.0;
			if(weightText!=null && weightText.length()>0){
			try {
				pounds = Double.parseDouble(weightText);
			} catch (NumberFormatException e) {
				// Text that is no number, such as a lone ".", counts as 0.
			}
			}
			// Only a positive weight is saved and closes the editor; 0, negative or unreadable
			// input keeps the editor open and sends nothing. The raw trimmed text goes to the
			// server while the label shows the parsed double, so "4500" is sent as typed and
			// displays as "4500.0".
			if(pounds>0){
				addweight(driver_id, edtweight.getText().toString().trim(),detailid);
				weight.setText(""+pounds);
				
				// Tons are pounds divided by 2000 with two decimals: 4500 gives 2.25, and 1234
				// gives 0.617, shown as 0.62. String.format uses the default locale, so the
				// decimal separator follows the device.
				Double tons = 0.0;
				if(pounds>0){
				  tons = pounds/2000;
				}
				if(tons>0){
				   txt_ton.setText(String.format("%.2f", tons));
				}else{
					txt_ton.setText("");
				}
				btnwgt.setVisibility(View.GONE);
				
				linwgt1.setVisibility(View.GONE);
				edtweight.setVisibility(View.GONE);
				edtweight.setText("");
				btnedtweight.setVisibility(View.VISIBLE);
				
				weight.setVisibility(View.VISIBLE);
				btncancel.setVisibility(View.GONE);
			}
			break;
		}
		// Closes the pickup editor without saving and clears the box.
		case R.id.bncancel:
			btnwgt.setVisibility(View.GONE);
			
			linwgt1.setVisibility(View.GONE);
			edtweight.setVisibility(View.GONE);
			btnedtweight.setVisibility(View.VISIBLE);
			
			weight.setVisibility(View.VISIBLE);
			btncancel.setVisibility(View.GONE);
			edtweight.setText("");
			break;
		// On Android 6 and later the weight ticket screen needs permission 4; without it the
		// permission is requested and the driver has to tap again.
		case R.id.txtwticket:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (checkPermission(4)) {
					Intent mIntent = new Intent(this,UploadWeightTicket.class);
					mIntent.putExtra("ID",driver_id);
					mIntent.putExtra("bol",1);
					// With no bol_url from the reply, the static UploadWeightTicket.bol_url is
					// used and kept in s_bolUrl for later taps.
					if(s_bolUrl==null||s_bolUrl.length()==0){
						s_bolUrl= UploadWeightTicket.bol_url;
					}
					mIntent.putExtra("bol_url",s_bolUrl);
					mIntent.putExtra("bol_purl",s_picUrl);
					mIntent.putExtra("r_assign",rassign);
					startActivityForResult(mIntent, WEIGHT_TICKET);
				}
				else{
					requestForPermission(4);
				}
			}
			else{
				Intent mIntent = new Intent(this,UploadWeightTicket.class);
				mIntent.putExtra("ID",driver_id);
				mIntent.putExtra("bol",1);
				if(s_bolUrl==null||s_bolUrl.length()==0){
					s_bolUrl= UploadWeightTicket.bol_url;
				}
				mIntent.putExtra("bol_url",s_bolUrl);
				mIntent.putExtra("bol_purl",s_picUrl);
				mIntent.putExtra("r_assign",rassign);
				startActivityForResult(mIntent, WEIGHT_TICKET);
			}
			break;
		// The delivery weight cases mirror the pickup cases with their own views and send through
		// addweight_deliver.
		case R.id.bnedttwgt_deliver:
			btnwgt_deliver.setVisibility(View.VISIBLE);
			
			edtweight_deliver.setVisibility(View.VISIBLE);
			edtweight_deliver.setText(weight_deliver.getText().toString());
			btnedtweight_deliver.setVisibility(View.GONE);
			
			linwgt2.setVisibility(View.VISIBLE);
			
			weight_deliver.setVisibility(View.GONE);
			btncancel_deliver.setVisibility(View.VISIBLE);
			break;
		case R.id.bntwgt_deliver: {
			String deliverWeightText = edtweight_deliver.getText().toString().trim();
			Double deliverPounds = 0.0;
			if(deliverWeightText!=null && deliverWeightText.length()>0){
				try {
					deliverPounds = Double.parseDouble(deliverWeightText);
				} catch (NumberFormatException e) {
					// Text that is no number, such as a lone ".", counts as 0.
				}
			}
			// As for pickup, only a positive parsed weight is sent and shown; for example 3000
			// displays as 3000.0 and 1.50 tons.
			if(deliverPounds>0){
				addweight_deliver(driver_id, edtweight_deliver.getText().toString().trim(),detailid);
				weight_deliver.setText(""+deliverPounds);
				
				Double deliverTons = 0.0;
				if(deliverPounds>0){
				  deliverTons = deliverPounds/2000;
				}
				if(deliverTons>0){
				   txt_ton_deliver.setText(String.format("%.2f", deliverTons));
				}else{
					txt_ton_deliver.setText("");
				}
				btnwgt_deliver.setVisibility(View.GONE);
				
				linwgt2.setVisibility(View.GONE);
				edtweight_deliver.setVisibility(View.GONE);
				edtweight_deliver.setText("");
				btnedtweight_deliver.setVisibility(View.VISIBLE);
				
				weight_deliver.setVisibility(View.VISIBLE);
				btncancel_deliver.setVisibility(View.GONE);
			}
			break;
		}
		case R.id.bncancel_deliver:
			btnwgt_deliver.setVisibility(View.GONE);
			
			linwgt2.setVisibility(View.GONE);
			edtweight_deliver.setVisibility(View.GONE);
			btnedtweight_deliver.setVisibility(View.VISIBLE);
			
			weight_deliver.setVisibility(View.VISIBLE);
			btncancel_deliver.setVisibility(View.GONE);
			edtweight_deliver.setText("");
			break;
		// Opens the delivery ticket screen with the delivery URLs from the reply;
		// WEIGHT_TICKET_DELIVERY routes its result back to delimgtick.
		case R.id.txtdelwticket:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (checkPermission(4)) {
					Intent mIntentz = new Intent(this,Uploaddeliveryweightticket.class);
					mIntentz.putExtra("ID",driver_id);
					mIntentz.putExtra("bol",1);
					mIntentz.putExtra("del_url_img", del_pdf);
					mIntentz.putExtra("del_url_jpg", del_jpg);
					mIntentz.putExtra("r_assign",rassign);
					startActivityForResult(mIntentz, WEIGHT_TICKET_DELIVERY);
				} else {
					requestForPermission(4);
				}
			} else {
				Intent mIntentz = new Intent(this,Uploaddeliveryweightticket.class);
				mIntentz.putExtra("ID",driver_id);
				mIntentz.putExtra("bol",1);
				mIntentz.putExtra("del_url_img", del_pdf);
				mIntentz.putExtra("del_url_jpg", del_jpg);
				mIntentz.putExtra("r_assign",rassign);
				startActivityForResult(mIntentz, WEIGHT_TICKET_DELIVERY);
			}
			break;
		// GPS is checked at tap time; when it is off only the settings dialog appears and the
		// signature screen does not open, so the driver taps again after enabling it. The shown
		// freight ticket number is sent as the id.
		case R.id.freight_dispatch_tv_signCarrierButton:
			CheckGpsStatus();
			if (!GpsStatus) {
				turnGPSOn();
			} else {
				Intent intent = new Intent(this, CaptureSignature.class);
				intent.putExtra("tag", "carrier");
				intent.putExtra("id", freight_num.getText().toString().trim());
				intent.putExtra("class", "dispatch_details");
				startActivityForResult(intent, SIGNATURE_ACTIVITY_CARRIER);
			}
			break;
		case R.id.freight_dispatch_tv_signConsigneeButton:
			CheckGpsStatus();
			if (!GpsStatus) {
				turnGPSOn();
			} else {
				Intent intent = new Intent(this, CaptureSignature.class);
				intent.putExtra("tag", "consignee");
				intent.putExtra("id", freight_num.getText().toString().trim());
				intent.putExtra("class", "dispatch_details");
				// The consignee signature also receives the dispatch id and bolurl when a dispatch
				// id exists, and its result can return a new BOL image and URL.
				if (dispatid!=null && dispatid.length() > 0) {
					intent.putExtra("dispatchid", dispatid);
					intent.putExtra("bol_url", bolurl);
				}
				startActivityForResult(intent, SIGNATURE_ACTIVITY_CONSIGNEE);
			}
			break;
		// The BOL upload is keyed by dispatid rather than the driver id and receives the current
		// bolurl and s_picUrl.
		case R.id.btnbol:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (checkPermission(4)) {
					Intent mIntentk = new Intent(this, UploadBolActivity.class);
					mIntentk.putExtra("ID",dispatid);
					mIntentk.putExtra("bol",1);
					mIntentk.putExtra("bol_url", bolurl);
					mIntentk.putExtra("bol_purl", s_picUrl);
					mIntentk.putExtra("r_assign",rassign);
					startActivityForResult(mIntentk, UPLOAD_BOL);
				} else {
					requestForPermission(4);
				}
			} else {
				Intent mIntentk = new Intent(this, UploadBolActivity.class);
				mIntentk.putExtra("ID",dispatid);
				mIntentk.putExtra("bol",1);
				mIntentk.putExtra("bol_url", bolurl);
				mIntentk.putExtra("bol_purl", s_picUrl);
				mIntentk.putExtra("r_assign",rassign);
				startActivityForResult(mIntentk, UPLOAD_BOL);
			}
			break;
		// The picture upload follows the BOL upload pattern under UPLOAD_PICTURE.
		case R.id.btnimg:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (checkPermission(4)) {
					Intent mIntentz = new Intent(this,
							UploadPictureActivityNew.class);
					mIntentz.putExtra("ID",dispatid);
					mIntentz.putExtra("bol",1);
					mIntentz.putExtra("bol_url", bolurl);
					mIntentz.putExtra("bol_purl", s_picUrl);
					mIntentz.putExtra("r_assign", rassign);
					startActivityForResult(mIntentz, UPLOAD_PICTURE);
				} else {
					requestForPermission(4);
				}
			} else {
				Intent mIntentz = new Intent(this,
						UploadPictureActivityNew.class);
				mIntentz.putExtra("ID",dispatid);
				mIntentz.putExtra("bol",1);
				mIntentz.putExtra("bol_url", bolurl);
				mIntentz.putExtra("bol_purl", s_picUrl);
				mIntentz.putExtra("r_assign", rassign);
				startActivityForResult(mIntentz, UPLOAD_PICTURE);
			}
			break;
		// Extra pictures are sent with both ids and lastid as text; a null lastid becomes the text
		// "null" through the string concatenation.
		case R.id.addplus:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (checkPermission(4)) {
					Intent mIntentq = new Intent(this, UploadImage.class);
					mIntentq.putExtra("ID",dispatid);
					mIntentq.putExtra("FID", driver_id);
					mIntentq.putExtra("bol",0);
					mIntentq.putExtra("lastid", ""+lastid);
					startActivityForResult(mIntentq, MORE_PICTURE);
				} else {
					requestForPermission(4);
				}
			} else {
				Intent mIntentq = new Intent(this, UploadImage.class);
				mIntentq.putExtra("ID",dispatid);
				mIntentq.putExtra("FID", driver_id);
				mIntentq.putExtra("bol",0);
				mIntentq.putExtra("lastid", ""+lastid);
				startActivityForResult(mIntentq, MORE_PICTURE);
			}
			break;
		}
	}

	/**
	 * Acts only on RESULT_OK results whose extras carry a status of "done" in any letter case.
	 * Each request code then reads its own keys, reloads the matching image view with caching off,
	 * and for some codes stores a new URL in a field that later Intents or finish pass on.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Results without extras or without a status key are ignored.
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
					// set signature for carrier
					case SIGNATURE_ACTIVITY_CARRIER:
						// Shows the date and address on two lines and replaces the sign button
						// with the signed layout, so the button cannot be tapped again on this
						// screen.
						addrs_carrier.setText(date + "\n" + address);
						cmnt_carrier.setText(cmnt);
						by_carrier.setText(name);
						sign_carrier_button.setVisibility(View.GONE);
						signCarrierLayout.setVisibility(View.VISIBLE);
						picasso.with(context).load(url+"?.time();")
								.memoryPolicy(MemoryPolicy.NO_CACHE)
								.networkPolicy(NetworkPolicy.NO_CACHE)
								.error(R.drawable.whitekt).into(signCarrier);
						break;

					// set signature for consignee
					case SIGNATURE_ACTIVITY_CONSIGNEE:
						addrs_consignee.setText(date + "\n" + address);
						cmnt_consignee.setText(cmnt);
						by_consignee.setText(name);
						sign_consignee_button.setVisibility(View.GONE);
						signConsigneeLayout.setVisibility(View.VISIBLE);
						picasso.with(context).load(url+"?.time();")
								.memoryPolicy(MemoryPolicy.NO_CACHE)
								.networkPolicy(NetworkPolicy.NO_CACHE)
								.error(R.drawable.whitekt).into(signConsignee);
						// The consignee result also carries the signed BOL image, shown in imgbol,
						// and a new bolurl that finish returns.
						String signedBolImageUrl = bundle.getString("imgburl");
						bolurl = bundle.getString("bol_url");
						picasso.with(context).load(signedBolImageUrl+"?.time();")
						.memoryPolicy(MemoryPolicy.NO_CACHE)
						.networkPolicy(NetworkPolicy.NO_CACHE)
						.error(R.drawable.whitekt).into( imgbol);
						break;
					case WEIGHT_TICKET:
						if(requestCode==WEIGHT_TICKET && resultCode==Activity.RESULT_OK){
							String ticketImageUrl = bundle.getString("b_url");
							// s_picUrl takes bol_url_wgt here, and later BOL, picture and weight
							// ticket launches and finish pass that value on.
							s_picUrl = bundle.getString("bol_url_wgt");
							picasso.with(context).load(ticketImageUrl+"?.time();")
							.memoryPolicy(MemoryPolicy.NO_CACHE)
							.networkPolicy(NetworkPolicy.NO_CACHE)
							.error(R.drawable.whitekt).into(imgtick);
							}
						break;
					case WEIGHT_TICKET_DELIVERY:
						if(requestCode==WEIGHT_TICKET_DELIVERY && resultCode==Activity.RESULT_OK){							
							String deliveryTicketImageUrl = bundle.getString("del_url_jpg");
							// Only del_pdf changes here; del_jpg keeps the value from the reply,
							// and the next delivery ticket launch sends both.
							del_pdf = bundle.getString("del_url_img");
							picasso.with(context).load(deliveryTicketImageUrl+"?.time();")
							.memoryPolicy(MemoryPolicy.NO_CACHE)
							.networkPolicy(NetworkPolicy.NO_CACHE)
							.error(R.drawable.whitekt).into(delimgtick);
							}
						break;
						
					case UPLOAD_BOL:
						if(requestCode==UPLOAD_BOL && resultCode==Activity.RESULT_OK){
							// The new BOL image replaces imgbol and its URL replaces bolurl.
							String bolImageUrl = bundle.getString("ikkurl");
							bolurl = bundle.getString("bol_url");
							picasso.with(context).load(bolImageUrl+"?.time();")
							.memoryPolicy(MemoryPolicy.NO_CACHE)
							.networkPolicy(NetworkPolicy.NO_CACHE)
							.error(R.drawable.whitekt).into(imgbol);
							}
						
						break;
					case UPLOAD_PICTURE:
						if(requestCode==UPLOAD_PICTURE && resultCode==Activity.RESULT_OK){
							// The new picture replaces imgaddimg and its URL replaces s_picUrl.
							String pictureImageUrl = bundle.getString("picture_urlimg");
							s_picUrl = bundle.getString("picture_url");
							picasso.with(context).load(pictureImageUrl+"?.time();")
							.memoryPolicy(MemoryPolicy.NO_CACHE)
							.networkPolicy(NetworkPolicy.NO_CACHE)
							.error(R.drawable.whitekt).into(imgaddimg);
							}
						break;
					case MORE_PICTURE:
						if(requestCode==MORE_PICTURE && resultCode==Activity.RESULT_OK){
							Bundle bundle_car = data.getExtras();
							final String add_url = bundle_car.getString("add_url");
							// The added picture's id becomes lastid, so the next UploadImage
							// launch sends it.
							lastid = bundle.getString("lastid");
							
							LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							// Builds one removable row of the same layout objectMethod uses and
							// appends it to lytLayout.
							final View addView = layoutInflater.inflate(R.layout.add_views, null);
							
							final ImageView imgkt = (ImageView) addView.findViewById(R.id.dashkt);
							final ImageView imgremove = (ImageView) addView.findViewById(R.id.badge1);
							final TextView txt_url = (TextView) addView.findViewById(R.id.txturl);
							final TextView txt_rid = (TextView) addView.findViewById(R.id.txtrid);
							txt_rid.setText(lastid);
							// The row's url text and the list entry both carry the suffix, so the
							// remove button rebuilds exactly the stored "url>>id" string and finds
							// it.
							txt_url.setText(add_url + "?.time();");
							picasso.with(context).load(add_url+"?.time();")
							.memoryPolicy(MemoryPolicy.NO_CACHE)
							.networkPolicy(NetworkPolicy.NO_CACHE)
							.error(R.drawable.whitekt).into(imgkt);
							
							if(imgarraylist==null){
								imgarraylist = new ArrayList<String>();
							}
							// For example lastid 42 stores the suffixed url followed by ">>42".
							imgarraylist.add(add_url+"?.time();>>"+""+lastid);
							
							imgremove
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The remove icon's parent is the row's RelativeLayout, from
									// which the row's url and id texts are read back.
									View row = (RelativeLayout) v
											.getParent();
									TextView rowUrl = (TextView) row
											.findViewById(R.id.txturl);
									TextView txt_rid = (TextView) row
											.findViewById(R.id.txtrid);
									
									// Removes a bare-url entry first, then the url>>id form, so a
									// row from either source leaves the list.
									if (imgarraylist.contains(rowUrl
											.getText().toString())) {
										imgarraylist.remove(rowUrl
														.getText()
														.toString());
									}
									// An entry with an id is stored as "url>>id".
									imgarraylist.remove(rowUrl.getText() + ">>" + txt_rid.getText());
									// The count left after removal goes to deleteBol as text:
									// three entries minus one sends "2". The row leaves the layout
									// whether or not the request succeeds.
									int remaining = imgarraylist.size();
									deleteBol(dispatid,rowUrl.getText().toString(),txt_rid.getText().toString(),""+remaining);
									((LinearLayout) addView
											.getParent())
											.removeView(addView);
								}
							});
							
							lytLayout.addView(addView);
						
							}
						break;
						
					}
				}
			}
		}
	}

	/**
	 * Starts the dispatch load. Offline it only shows a toast; online it shows a non-cancelable
	 * progress dialog and calls WebServices.freightDispatch. Every handler dismisses the dialog,
	 * and only a JSON object reply goes on to objectMethod, so an array or plain-text reply fills
	 * nothing.
	 */
	private void freightNumDispatch(String str_driverId, String dispatchid) {
		dialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
		if (isOnline(this)) {
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();

			WebServices.freightDispatch(this, str_driverId, dispatchid,
					new JsonHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString, throwable);
							dialog.dismiss();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable,
								JSONArray errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							dialog.dismiss();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable,
								JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							dialog.dismiss();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONArray response) {
							super.onSuccess(statusCode, headers, response);
							dialog.dismiss();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							dialog.dismiss();
							// The dialog is dismissed before the fill starts, so a failure inside
							// objectMethod cannot leave it showing.
							objectMethod(response);
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							super.onSuccess(statusCode, headers, responseString);
							dialog.dismiss();
						}
					});
		} else {
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Returns true only when an active network exists and is connected or connecting; no active
	 * network gives false. It is static and needs only a Context.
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

	/**
	 * Fills the screen from the dispatch reply. A status of "1" shows the main layout and copies
	 * each field into its view, hiding some rows when empty; "0" toasts the server message; any
	 * other status changes nothing. It also keeps the URLs, detailid and lastid the click handlers
	 * send, rebuilds the image rows and appends the routes to the list, and any exception stops
	 * the fill with one toast.
	 */
	public void objectMethod(final JSONObject response) {
		try {
			if (response != null) {
				// JSONObject.getString throws when a key is missing, and the catch at the end of
				// this method toasts it. Every field read after a missing key keeps its previous
				// text, so the order of these reads decides what still gets filled.
				String status = response.getString("status");
				// The status is compared as text, so a numeric 1 in the JSON still matches because
				// getString returns it as "1".
				if (status.equals("1")) {
					{
						// The main layout is shown first, so it stays visible even when a later
						// read fails partway.
						mLinearLayout.setVisibility(View.VISIBLE);
						String Dispatch = response.getString("Dispatch");
						dispatch_no.setText(Dispatch);
						// bol_url, del_url_img and del_url_jpg are required keys; a missing one
						// ends the fill here.
						s_bolUrl= response.getString("bol_url");
						del_pdf= response.getString("del_url_img");
						del_jpg = response.getString("del_url_jpg");
						// An empty delivery ticket URL skips the load and leaves delimgtick as it
						// was.
						if(del_jpg!=null && del_jpg.length()>0){
							picasso.with(context).load(del_jpg+"?.time();")
							.memoryPolicy(MemoryPolicy.NO_CACHE)
							.networkPolicy(NetworkPolicy.NO_CACHE)
							.error(R.drawable.whitekt).into(delimgtick);
						}
						
						// bol_url_img is loaded into imgtick, the same view a WEIGHT_TICKET result
						// updates.
						String bolImageUrl = response.getString("bol_url_img");
						if(bolImageUrl!=null && bolImageUrl.length()>0){
							picasso.with(context).load(bolImageUrl+"?.time();")
							.memoryPolicy(MemoryPolicy.NO_CACHE)
							.networkPolicy(NetworkPolicy.NO_CACHE)
							.error(R.drawable.whitekt).into(imgtick);
						}
						
						String date = response.getString("date");
						this.date.setText(date);
						
						String Name = response.getString("Name");
						// org.json turns a JSON null into the text "null", so each field treats
						// that text, empty text and null alike and shows an empty label.
						if (Name != null && !Name.equals("null") && Name.length() > 0) {
							
							name.setText(Name);

						} else {
							name.setText("");
						}
						
						String driver = response.getString("driver");
						if (driver != null && !driver.equals("null") && driver.length() > 0) {
							driver_carrier.setText(driver);

						} else {
							driver_carrier.setText("");
						}
						
						String our_ref = response.getString("our_ref");
						if (our_ref != null && !our_ref.equals("null")
								&& our_ref.length() > 0) {
							this.our_ref.setText(our_ref);

						} else {
							this.our_ref.setText("");
						}

						String cust_reference = response
								.getString("cust_reference");

						if (cust_reference != null && !cust_reference.equals("null")
								&& cust_reference.length() > 0) {
							// The customer reference row is shown only when there is a value.
							labeltxt.setVisibility(View.VISIBLE);
							cust_ref.setText(cust_reference);

						} else {
							cust_ref.setText("");
							labeltxt.setVisibility(View.GONE);
						}

						String freight_ticket = response
								.getString("freight_ticket");
						if (freight_ticket != null && !freight_ticket.equals("null")
								&& freight_ticket.length() > 0) {
							freight_num.setText(freight_ticket);

						} else {
							freight_num.setText("");
						}

						String acct_of = response.getString("acct_of");
						if (acct_of != null && !acct_of.equals("null")
								&& acct_of.length() > 0) {
							this.acct_of.setText(acct_of);
							// The acct_of row is likewise shown only when there is a value, as is
							// the origin row below.
							lact.setVisibility(View.VISIBLE);

						} else {
							this.acct_of.setText("");
							lact.setVisibility(View.GONE);
						}

						String order_id = response.getString("order_id");

						if (order_id != null && !order_id.equals("null")
								&& order_id.length() > 0) {
							order.setText(order_id);

						} else {
							order.setText("");
						}

						String vehicle_type = response.getString("vehicle_type");
						if (vehicle_type != null && !vehicle_type.equals("null")
								&& vehicle_type.length() > 0) {
							this.vehicle_type.setText(vehicle_type);

						} else {
							this.vehicle_type.setText("");
						}
						
						String Pieces_val = response.getString("Pieces");
						if (Pieces_val != null && !Pieces_val.equals("null")
								&& Pieces_val.length() > 0) {
							pieces.setText(Pieces_val);
							// total mirrors pieces only when pieces has a value; an empty pieces
							// clears pieces but leaves total as it was.
							total.setText(Pieces_val);

						} else {
							pieces.setText("");
						}
						
					     String Weight_deliver = response.getString("Weight_deliver");
					     Double deliverPounds = 0.0;
					     if(Weight_deliver != null && !Weight_deliver.equals("null") && Weight_deliver.length() > 0){
					    	 weight_deliver.setText(Weight_deliver);
					    	 // Double.parseDouble throws on text that is no number, which jumps to
					    	 // the catch and leaves every later field unfilled; a value of 3000
					    	 // gives 1.50 tons.
					    	 deliverPounds = Double.parseDouble(Weight_deliver);
					     }
					     else{
					    	 weight_deliver.setText("");
					    	 }
					     Double deliverTons = 0.0;
					     if(deliverPounds>0){
						   deliverTons = deliverPounds/2000;
					     }
					     if(deliverTons>0){
						   txt_ton_deliver.setText(String.format("%.2f", deliverTons));
					     }else{
						  txt_ton_deliver.setText("");
					      }
					     
					     // This top-level detailid is kept only when route_info has no entries,
					     // because the route loop overwrites it.
					     detailid = response.getString("detailid");
						Double pounds = 0.0;
						String Weight = response.getString("Weight");
										
						
						if (Weight != null && !Weight.equals("null") && Weight.length() > 0) {
							weight.setText(Weight);
							pounds = Double.parseDouble(Weight);
						} else {
							weight.setText("");
						}
					
						// Same pounds-to-tons rule as the onClick weight cases: 2500 gives 1.25,
						// and 0 or empty clears the tons label.
						Double tons = 0.0;
						if(pounds>0){
							tons = pounds/2000;
						}
						if(tons>0){
						txt_ton.setText(String.format("%.2f", tons));
						}else{
							txt_ton.setText("");
						}
						
						String Commodity = response.getString("Commodity");
						if (Commodity != null && !Commodity.equals("null")
								&& Commodity.length() > 0) {
							commodity.setText(Commodity);

						} else {
							commodity.setText("");
						}

						String Description = response.getString("Description");
						if (Description != null && !Description.equals("null")
								&& Description.length() > 0) {
							description.setText(Description);

						} else {
							description.setText("");
						}

						String point_of_origin = response
								.getString("point_of_origin");
						if (point_of_origin != null && !point_of_origin.equals("null")
								&& point_of_origin.length() > 0) {
							origin.setText(point_of_origin);
							lorgin.setVisibility(View.VISIBLE);

						} else {
							origin.setText("");
							lorgin.setVisibility(View.GONE);
						}
						
						String Note = response.getString("Note");
						if (Note != null && !Note.equals("null") && Note.length() > 0) {
							note.setText(Note);

						} else {
							note.setText("");
						}

						String carrier_by = response.getString("carrier_by");
						if (carrier_by != null && !carrier_by.equals("null")
								&& carrier_by.length() > 0) {
							by_carrier.setText(carrier_by);

						} else {
							by_carrier.setText("");
						}

						String consigneein_by = response
								.getString("consigneein_by");
						if (consigneein_by != null && !consigneein_by.equals("null")
								&& consigneein_by.length() > 0) {
							by_consignee.setText(consigneein_by);

						} else {
							by_consignee.setText("");
						}

						String consignee_Comment = response
								.getString("consigneein_Comment");
						if (consignee_Comment != null
								&& !consignee_Comment.equals("null")
								&& consignee_Comment.length() > 0) {
							cmnt_consignee.setText(consignee_Comment);

						} else {
							cmnt_consignee.setText("");
						}

						// This key and the carrier_Comment key below are read with a trailing
						// space inside the quotes; getString matches keys exactly.
						String truck_no = response.getString("truck_no ");
						if (truck_no != null && !truck_no.equals("null")
								&& truck_no.length() > 0) {
							truck_num.setText(truck_no);

						} else {
							truck_num.setText("");
						}

						String carrier_Comment = response
								.getString("carrier_Comment ");
						if (carrier_Comment != null
								&& !carrier_Comment.equals("null")
								&& carrier_Comment.length() > 0) {
							cmnt_carrier.setText(carrier_Comment);

						} else {
							cmnt_carrier.setText("");
						}
						
						
						
						// Both signature URL keys are required; a non-empty URL replaces that
						// party's sign button with the signed layout and fills its date and
						// address.
						String carrier_sign_url = response.getString("carrsign_url");
						String consignee_sign_url = response.getString("consign_url");
						
						if (carrier_sign_url.length() > 0) {
							sign_carrier_button.setVisibility(View.GONE);
							signCarrierLayout.setVisibility(View.VISIBLE);
							picasso.with(context).load(carrier_sign_url+"?.time();")
									.memoryPolicy(MemoryPolicy.NO_CACHE)
									.networkPolicy(NetworkPolicy.NO_CACHE)
									.error(R.drawable.whitekt).into(signCarrier);
							
							// A date or address of "false" is skipped: date D and address A give
							// D, newline, A, while a "false" date keeps the earlier addrs_crr
							// text, empty on first load, followed by a newline and A.
							String carrier_date = response.getString("carrier_date");
							if(!"false".equals(carrier_date)){
								 addrs_crr = carrier_date;
							}
							String carrier_address = response.getString("carrier_address");
							if(!"false".equals(carrier_address)){
								 addrs_crr = addrs_crr+"\n"+carrier_address;
							}
							
							addrs_carrier.setText(addrs_crr);

						}
						if (consignee_sign_url.length() > 0) {
							sign_consignee_button.setVisibility(View.GONE);
							signConsigneeLayout.setVisibility(View.VISIBLE);
							picasso.with(context).load(consignee_sign_url+"?.time();")
									.memoryPolicy(MemoryPolicy.NO_CACHE)
									.networkPolicy(NetworkPolicy.NO_CACHE)
									.error(R.drawable.whitekt).into(signConsignee);
							
							String consigneein_date = response
									.getString("consigneein_date");
							// Same date and address rule for the consignee, kept in addrs_con.
							if (!"false".equals(consigneein_date)) {
								addrs_con = consigneein_date;
							}
							String consigneein_address = response
									.getString("consigneein_address");
							if (!"false".equals(consigneein_address)) {
								addrs_con = addrs_con + "\n"
										+ consigneein_address;
							}
							addrs_consignee.setText(addrs_con);

						}

						String from, to, driver_name, driver_cell, truck_info, trailer_info;
						// When img_history is present the list is rebuilt from it, dropping the
						// entries from the imgurl extra; without it, those extras are the rows
						// shown.
						if (response.has("img_history")) {
							JSONArray img_history = response
									.getJSONArray("img_history");
							imgarraylist = new ArrayList<String>();
							if (img_history != null && img_history.length() > 0) {
								for (int j = 0; j < img_history.length(); j++) {
									JSONObject mJsonObject2 = img_history
											.getJSONObject(j);
									String name = mJsonObject2
											.getString("imgname");
									String imageId = mJsonObject2.getString("id");
									if (!imgarraylist.contains(name+">>"+imageId)) {
									}
									// Each server image is stored as imgname>>id, so name N with
									// id 7 becomes N>>7.
									imgarraylist.add(name+">>"+imageId);
									
								}
							}
						}
						
						// One row per entry is appended to lytLayout; rows already in the layout
						// are not removed here.
						if (imgarraylist != null && imgarraylist.size() > 0) {
							for (int i = 0; i < imgarraylist.size(); i++) {
								String val = imgarraylist.get(i);
								String imageId = null;
								// entries are stored as "url>>id"
								if (val.contains(">>")) {
									// StringTokenizer treats each '>' as a delimiter and skips
									// empty tokens, so "N>>7" yields N and then 7.
									StringTokenizer st = new StringTokenizer(val,">>");
									val = st.nextToken();
									if (st.hasMoreTokens()) {
										imageId = st.nextToken();
										}
									}
									LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
											.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
									final View addView = layoutInflater.inflate(R.layout.add_views, null);
									final ImageView imgkt = (ImageView) addView.findViewById(R.id.dashkt);
									final ImageView imgremove = (ImageView) addView.findViewById(R.id.badge1);
									final TextView txt_url = (TextView) addView.findViewById(R.id.txturl);
									final TextView txt_rid = (TextView) addView.findViewById(R.id.txtrid);
									// imageId stays null when the entry has no ">>" part, so txt_rid
									// is left empty.
									txt_rid.setText(imageId);
									// These rows keep the url without the suffix, unlike
									// MORE_PICTURE rows, and the remove button matches them
									// against the url>>id entry.
									txt_url.setText(val);
									picasso.with(context).load(val+"?.time();")
									.memoryPolicy(MemoryPolicy.NO_CACHE)
									.networkPolicy(NetworkPolicy.NO_CACHE)
									.error(R.drawable.whitekt).into(imgkt);
									
									imgremove
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											View row = (RelativeLayout) v
													.getParent();
											TextView rowUrl = (TextView) row
													.findViewById(R.id.txturl);
											TextView txt_rid = (TextView) row
													.findViewById(R.id.txtrid);
											
											if (imgarraylist.contains(rowUrl
															.getText()
															.toString())) {
												imgarraylist.remove(rowUrl
														.getText()
														.toString());
											}
											// An entry with an id is stored as "url>>id".
											imgarraylist.remove(rowUrl.getText() + ">>" + txt_rid.getText());
											// Same removal count and deleteBol call as for rows
											// added from a MORE_PICTURE result.
											int remaining = imgarraylist.size();
											deleteBol(dispatid,rowUrl.getText().toString(),txt_rid.getText().toString(),""+remaining);
											((LinearLayout) addView
													.getParent())
													.removeView(addView);
										}
									});
					
							       lytLayout.addView(addView);// loyout add image
								}
							}
						// lastid is read after the image rows, so a missing key leaves the rows
						// built but skips the route list.
						lastid = response.getString("lastid");

						// route_info is required; an empty array leaves the route list without an
						// adapter.
						JSONArray mResultJsonArray = response
								.getJSONArray("route_info");
						if (mResultJsonArray != null
								&& mResultJsonArray.length() > 0) {
							for (int i = 0; i < mResultJsonArray.length(); i++) {

								mBeans = new ViewDispatchBean();
								JSONObject mREsultJsonObject = mResultJsonArray
										.getJSONObject(i);
								
								// Each route overwrites detailid, so the last route's id is what
								// the weight, commodity, description and note updates send: routes
								// with ids 11 and 12 leave 12.
								detailid = mREsultJsonObject.getString("detailid");
								
								from = mREsultJsonObject.getString("route_from");
								mBeans.setRoute_from(from);
								to = mREsultJsonObject.getString("route_to");
								mBeans.setRoute_to(to);
								driver_name = mREsultJsonObject
										.getString("driver_name");
								mBeans.setDriver_name(driver_name);
								driver_cell = mREsultJsonObject
										.getString("driver_cell");
								mBeans.setDriver_cell(driver_cell);
								truck_info = mREsultJsonObject.getString("truck");
								mBeans.setTruck_info(truck_info);
								trailer_info = mREsultJsonObject
										.getString("trailer");
								// A second trailer that is non-empty and not "null" is joined with
								// a slash, so trailer T1 and trailer2 T2 show T1/T2.
								if(mREsultJsonObject.has("trailer2")){
									String trailer_info2 = mREsultJsonObject
											.getString("trailer2");
									if(trailer_info2!=null && trailer_info2.length()>0 && !trailer_info2.contentEquals("null")){
										trailer_info = trailer_info + "/" + trailer_info2; 
									}
								}
								mBeans.setTrailer_info(trailer_info);
								String pickup = mREsultJsonObject.getString("pickup_date");
								mBeans.setPickup_date(pickup);
								String delivery = mREsultJsonObject
										.getString("delivery_date");
								mBeans.setDelivery_date(delivery);
								// The key "f/b rec" contains a slash and a space and is required
								// like the other route keys.
								String f_b_receipt = mREsultJsonObject.getString("f/b rec");
								mBeans.setFb_rec(f_b_receipt);
								String billed = mREsultJsonObject.getString("billed");
								mBeans.setBilled(billed);
								// Entries are appended to mViewDispatchList, which is not cleared
								// in this class.
								mViewDispatchList.add(mBeans);
							}
							// Listeners are attached before the adapter is set, and Utility then
							// sizes the list to its children.
							setListener();
							adapter = new ExpandableListAdapter(this,
									mViewDispatchList);
							mExpandableListView.setAdapter(adapter);
							Utility.setListViewHeightBasedOnChildren(mExpandableListView);
						}

					}
				} else if (status.equals("0")) {
					// A "0" status shows the server's message text and fills nothing.
					String message = response.getString("message");
					Toast.makeText(getApplicationContext(), message,
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			// Any JSON or number exception in the fill ends here with one generic toast; views set
			// before the failure keep their new values.
			Toast.makeText(getApplicationContext(), "Could not read the server's reply", Toast.LENGTH_SHORT).show();
		}
	}

	// Expandable List Methods

	void setListener() {
		// A group click calls onGroupExpand directly and lets Utility resize the list for that
		// group; returning false lets the list still toggle the group, and when that expands it,
		// onGroupExpand runs a second time with the same position.
		mExpandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView listview,
							View view, int group_pos, long id) {
						FreightNumDispatch.this.onGroupExpand(group_pos);
						Utility.setListViewHeight(listview,
								group_pos);
						return false;
					}
				});
		mExpandableListView
		.setOnGroupExpandListener(FreightNumDispatch.this);
		// Child clicks return false, leaving them to the list's default handling.
		mExpandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView listview,
							View view, int groupPos, int childPos, long id) {
						return false;
					}
				});
	}

	

	// The group expanded last, which a newly expanded group closes.
	int previousGroup = -1;
	/**
	 * Expanding a group other than previousGroup collapses previousGroup first, so one group stays
	 * open at a time. On the first expansion previousGroup is -1, and a repeat call with the same
	 * position, as from a group click followed by its expand event, collapses nothing.
	 */
	@Override
	public void onGroupExpand(int groupPosition) {
		if (groupPosition != previousGroup)
			mExpandableListView.collapseGroup(previousGroup);
		previousGroup = groupPosition;
	}
	/**
	 * Sends the pickup weight text with the driver id and detailid through WebServices.addweight.
	 * Offline it only toasts; online it shows a non-cancelable dialog, and a JSON object reply
	 * toasts its message field, while a reply without one only prints a stack trace. onClick has
	 * already updated the label, so a failed request leaves the new value shown.
	 */
	private void addweight(String driver_id2, String weight,String dispatch_id) {
		dialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
		if (isOnline(this)) {
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();

						
			WebServices.addweight(this, driver_id2, weight,dispatch_id,new JsonHttpResponseHandler(){
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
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
							Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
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
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_SHORT)
					.show();

		}
	}
	/**
	 * Same flow as addweight for the delivery weight, through WebServices.addweight_deliver.
	 */
	private void addweight_deliver(String driver_id2, String weight,String dispatch_id) {
		dialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
		if (isOnline(this)) {
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();

						
			WebServices.addweight_deliver(this, driver_id2, weight,dispatch_id,new JsonHttpResponseHandler(){
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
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
							Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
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
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_SHORT)
					.show();

		}
	}
	/**
	 * Reports a removed image row: the dispatch id, the row's url text, its id and the remaining
	 * count as text, with the last GPS position. Connectivity comes from OnlineCheck, and offline
	 * it does nothing, without a toast; every handler only dismisses the dialog, so the reply is
	 * not read.
	 */
	private void deleteBol(String str_dispatchId, String dstat, String rid, String img) {
		
		dialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
		if (OnlineCheck.isOnline(this)) {
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();

			// A new GPSTracker is made per call; without a fix the settings alert is shown and the
			// request still goes out with the previous lat and lon, null before any fix.
			gps = new GPSTracker(this);
			if (gps.canGetLocation()) {
				latitude = gps.getLatitude();
				lat = String.valueOf(latitude);
				longitude = gps.getLongitude();
				lon = String.valueOf(longitude);
			} else {
				gps.showSettingsAlert();
			}

			
			WebServices.delete_img(this, str_dispatchId, dstat, rid,img,
					lat, lon, new JsonHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString, throwable);
							dialog.dismiss();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable,
								JSONArray errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							dialog.dismiss();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable,
								JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							dialog.dismiss();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONArray response) {
							super.onSuccess(statusCode, headers, response);
							dialog.dismiss();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							dialog.dismiss();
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
	
	/**
	 * Sends the edited commodity text, passed in the parameter named weight, through
	 * WebServices.addcombo, with the same dialog, offline toast and message toast as addweight.
	 */
	private void addcommodity(String driver_id2, String weight,String dispatch_id) {
		dialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
		if (isOnline(this)) {
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();

			WebServices.addcombo(this, driver_id2, weight,dispatch_id,new JsonHttpResponseHandler(){
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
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
							Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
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
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_SHORT)
					.show();

		}
	}
	
	/**
	 * Same flow for the description text, through WebServices.adddesc.
	 */
	private void adddesc(String driver_id2, String weight,String dispatch_id) {
		dialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
		if (isOnline(this)) {
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();

			WebServices.adddesc(this, driver_id2, weight,dispatch_id,new JsonHttpResponseHandler(){
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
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
							Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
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
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_SHORT)
					.show();

		}
	}
	
	/**
	 * Same flow for the note text, through WebServices.addnote.
	 */
	private void addnote(String driver_id2, String weight,String dispatch_id) {
		dialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
		if (isOnline(this)) {
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();

						
			WebServices.addnote(this, driver_id2, weight,dispatch_id,new JsonHttpResponseHandler(){
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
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
							Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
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
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_SHORT)
					.show();

		}
	}

	/**
	 * Stores in GpsStatus whether the GPS provider is enabled; callers read the field right after
	 * the call, and context must already be set.
	 */
	public void CheckGpsStatus() {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		GpsStatus = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Shows a dialog that back cannot dismiss, only its single button, which opens the system
	 * location settings; nothing here checks or waits for the outcome.
	 */
	private void turnGPSOn() {
		final AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(context);
		mAlertDialog.setCancelable(false);
		mAlertDialog
				.setTitle("Location not available, Open GPS?")
				.setMessage("Activate GPS to use location services?")
				.setPositiveButton("Open Settings",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								context.startActivity(intent);
							}
						}).show();
	}

	/**
	 * Runs after onCreate and on every return to the screen, so the GPS dialog appears again each
	 * time the screen resumes with GPS off, including on return from the settings screen if GPS is
	 * still off.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Find gps status
		CheckGpsStatus();
		if (!GpsStatus) {
			turnGPSOn();
		}
	}
}
