/*
 * Form screen that creates or edits a freight ticket. It collects dispatch, shipper, consignee,
 * driver, truck, package rows, notes and two captured signatures, then posts them all through
 * WebServices.saveFreightTicket. Each picker opens SelectFilter with a request code, and
 * onActivityResult reads the chosen label and id back from the "filter_status" shared preferences
 * rather than from the result intent; the save sends those stored ids. Lookups for an edited
 * ticket, a dispatch or a chosen party all go through add_freight_ticket, whose response handler
 * routes by the mTag field, so mTag must hold the right tag from the call until the response
 * arrives. Package rows and their running total live in mPackageListBeans and total, which are
 * updated from AddPackage results and from a loaded ticket.
 */
package com.main.trucksoft.ui.freightticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.R;
import com.main.trucksoft.adapter.CustomAdapterPackageList;
import com.main.trucksoft.adapter.Utility;
import com.main.trucksoft.bean.PackageListBean;
import com.main.trucksoft.ui.multiused.CaptureSignature;
import com.main.trucksoft.ui.multiused.OnlineCheck;
import com.main.trucksoft.ui.multiused.SelectFilter;
import com.main.trucksoft.webservices.WebServices;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the pickers, signature buttons and save buttons, and
 * onClick dispatches on the view id.
 */
public class AddFreightTicket extends Activity implements View.OnClickListener

{
	TextView tv_dispatch, tv_shipper, tv_consignee, tv_driver, tv_truck_num,
			tv_total, tv_save_button, tv_submit_button, title;

	EditText et_point_origin, et_acct_of, et_shipper_addrs,
			et_consignee_addrs, et_by_carrier, et_by_consignee, et_note;

	ProgressDialog dialog;

	/**
	 * mTag is set to a picker tag before SelectFilter starts, then overwritten in onActivityResult
	 * with "dispatch", "shipper" or "consignee" ("edit" at start) so the lookup response reaches
	 * the matching filler; action is passed unchanged to the save request.
	 */
	String mTag = "",action;

	ListView mListView;
	ArrayList<PackageListBean> mPackageListBeans;
	PackageListBean mPackageListBean;
	CustomAdapterPackageList mAdapter;
	ImageView mImageView,mImageView2,mImageView_cross,mImageView2_cross;
	TextView mButton,mButton2;
	/**
	 * The picker label captured when SelectFilter opened; onActivityResult compares it
	 * case-insensitively with the returned choice, so re-picking the same entry skips the server
	 * lookup.
	 */
	String mValue;
	SharedPreferences sharedpreferences;
	SharedPreferences.Editor editor;
	/**
	 * Name of the preferences file that carries picker choices and the ids that
	 * save_freight_ticket sends.
	 */
	String MyPREFERENCES = "filter_status";

	/**
	 * Coordinates returned with the carrier signature (lat, lon) and the consignee signature
	 * (lat2, lon2); clearing a signature resets them to "".
	 */
	String lat = "",lat2 = "";
	String lon = "",lon2 = "";
	/**
	 * Base64 signature images from CaptureSignature, sent to the server as text; "" means no
	 * signature.
	 */
	String image_string = "",image_string2 = "";

	/**
	 * Running sum of package charges, shown in tv_total with a "$" prefix; the save sends that
	 * label's text, not this field.
	 */
	Double total;
	
	/**
	 * Overwritten by the dispatch lookup; the save reads the driver id from preferences instead.
	 */
	String driver_id = "blank";
	/**
	 * Empty for a new ticket; in edit mode it holds the "ID" extra and goes with every save so the
	 * server can update that ticket.
	 */
	String ft_id = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_freight_ticket);
		sharedpreferences = getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
		editor = sharedpreferences.edit();
		// Views must be bound before the edit branch below sets the title and before listeners are
		// attached.
		findViewById();
		
		Intent intent = getIntent();
		action = intent.getStringExtra("action");
		// Callers must supply an "action" extra; only "edit" loads an existing ticket, any other
		// value leaves the form blank.
		if(action.equalsIgnoreCase("edit"))
		{
			mTag = "edit";
			title.setText("Edit Freight Ticket");
			ft_id = intent.getStringExtra("ID");
			// The response fills mPackageListBeans and adds to total, both set up below, so this
			// load relies on the response arriving after onCreate finishes.
			add_freight_ticket(mTag,ft_id);
		}
		
		mPackageListBeans = new ArrayList<PackageListBean>();

		tv_dispatch.setOnClickListener(this);
		tv_shipper.setOnClickListener(this);
		tv_consignee.setOnClickListener(this);
		tv_driver.setOnClickListener(this);
		tv_truck_num.setOnClickListener(this);
		tv_save_button.setOnClickListener(this);
		tv_submit_button.setOnClickListener(this);
		mButton.setOnClickListener(this);
		mButton2.setOnClickListener(this);
		
		// Charges loaded in edit mode are added on top of this starting value.
		total = 0.0;
	}

	/**
	 * No-argument helper, separate from Activity.findViewById(int), that binds each view field; it
	 * has to run after setContentView.
	 */
	private void findViewById()
	{
		title = (TextView)findViewById(R.id.add_freight_ticket_tv_title);
		tv_dispatch = (TextView) findViewById(R.id.add_freight_ticket_tv_dispatch);
		tv_shipper = (TextView) findViewById(R.id.add_freight_ticket_tv_shipper);
		tv_consignee = (TextView) findViewById(R.id.add_freight_ticket_tv_consignee);
		tv_driver = (TextView) findViewById(R.id.add_freight_ticket_tv_driver);
		tv_truck_num = (TextView) findViewById(R.id.add_freight_ticket_tv_truck_num);
		tv_total = (TextView) findViewById(R.id.add_freight_ticket_tv_total);
		tv_save_button = (TextView)findViewById(R.id.add_freight_ticket_tv_save_button);
		tv_submit_button = (TextView)findViewById(R.id.add_freight_ticket_tv_submit_button);
		
		
		et_point_origin = (EditText) findViewById(R.id.add_freight_ticket_et_point_origin);
		et_acct_of = (EditText) findViewById(R.id.add_freight_ticket_et_acct_of);
		et_shipper_addrs = (EditText) findViewById(R.id.add_freight_ticket_et_shipper_addrs);
		et_consignee_addrs = (EditText) findViewById(R.id.add_freight_ticket_et_consignee_addrs);
		et_by_carrier = (EditText) findViewById(R.id.add_freight_ticket_et_by_carrier);
		et_by_consignee = (EditText) findViewById(R.id.add_freight_ticket_et_by_consignee);
		et_note = (EditText) findViewById(R.id.add_freight_ticket_et_note);
		
		mListView = (ListView)findViewById(R.id.add_freight_ticket_lv_packageList);
		mImageView = (ImageView)findViewById(R.id.add_freight_ticket_iv_carrier_signView);
		mImageView2 = (ImageView)findViewById(R.id.add_freight_ticket_iv_consignee_signView);
		mImageView_cross = (ImageView)findViewById(R.id.add_freight_ticket_iv_clear_carrier);
		mImageView2_cross = (ImageView)findViewById(R.id.add_freight_ticket_iv_clear_consignee);
		mButton = (TextView)findViewById(R.id.add_freight_ticket_tv_signCarrierButton);
		mButton2 = (TextView)findViewById(R.id.add_freight_ticket_tv_signConsigneeButton);
		
	}

	@Override
	public void onClick(View v)
	{
		// Each picker has an icon id that resets its label to the placeholder text; the save
		// treats a placeholder label as no choice and sends an empty value for it.
		switch (v.getId())
		{
		case R.id.add_freight_ticket_iv_back:
			AddFreightTicket.this.finish();
			break;

		case R.id.add_freight_ticket_iv_dispatch:
			tv_dispatch.setText("Select Dispatch");
			break;

		case R.id.add_freight_ticket_tv_dispatch:
			// When offline the picker simply does not open and no message is shown.
			if(OnlineCheck.isOnline(AddFreightTicket.this))
			{
				// Kept so onActivityResult can tell whether the user actually changed the
				// dispatch.
				mValue = tv_dispatch.getText().toString().trim();
				mTag = "dispatch_f_ticket";
				// Request codes 1 to 5 stand for dispatch, shipper, consignee, driver and truck;
				// the choice comes back in preferences under the key passed as "tag".
				Intent mIntent = new Intent(AddFreightTicket.this,SelectFilter.class);
				mIntent.putExtra("tag", mTag);
				mIntent.putExtra("value", mValue);
				mIntent.putExtra("title", "Select Dispatch");
				startActivityForResult(mIntent, 1);
			}
			break;

		case R.id.add_freight_ticket_iv_shipper:
			tv_shipper.setText("Select Shipper From");
			// The address is emptied together with the name so a reset shipper does not keep the
			// old address.
			et_shipper_addrs.setText("");
			break;

		case R.id.add_freight_ticket_tv_shipper:
			if(OnlineCheck.isOnline(AddFreightTicket.this))
			{
				mValue = tv_shipper.getText().toString().trim();
				mTag = "shipper_f_ticket";
				Intent shipperIntent = new Intent(AddFreightTicket.this,SelectFilter.class);
				shipperIntent.putExtra("tag", mTag);
				shipperIntent.putExtra("value", mValue);
				shipperIntent.putExtra("title", "Select Shipper From");
				startActivityForResult(shipperIntent, 2);
			}
			break;

		case R.id.add_freight_ticket_iv_consignee:
			tv_consignee.setText("Select Consignee");
			et_consignee_addrs.setText("");
			break;

		case R.id.add_freight_ticket_tv_consignee:
			if(OnlineCheck.isOnline(AddFreightTicket.this))
			{
				mValue = tv_consignee.getText().toString();
				mTag = "consignee_f_ticket";
				Intent consigneeIntent = new Intent(AddFreightTicket.this,SelectFilter.class);
				consigneeIntent.putExtra("tag", mTag);
				consigneeIntent.putExtra("value", mValue);
				consigneeIntent.putExtra("title", "Select Consignee");
			    startActivityForResult(consigneeIntent, 3);
			}
			break;

		case R.id.add_freight_ticket_iv_driver:
			tv_driver.setText("Select Driver");
			break;

		case R.id.add_freight_ticket_tv_driver:
			if(OnlineCheck.isOnline(AddFreightTicket.this))
			{
				Intent driverIntent = new Intent(AddFreightTicket.this,SelectFilter.class);
				// The driver picker sets neither mValue nor mTag, because case 4 only copies the
				// label and does no lookup.
				driverIntent.putExtra("tag", "driver_f_ticket");
				driverIntent.putExtra("value", tv_driver.getText().toString());
				driverIntent.putExtra("title", "Select Driver");
				startActivityForResult(driverIntent, 4);
			}
			break;

		case R.id.add_freight_ticket_iv_add_package:
			// AddPackage returns with request code 8 and an "action" of add, edit or delete, which
			// case 8 applies to the package list.
			Intent packageIntent = new Intent(AddFreightTicket.this,AddPackage.class);
			packageIntent.putExtra("tag", "add");
			startActivityForResult(packageIntent,8);
			break;

		case R.id.add_freight_ticket_iv_truck:
			tv_truck_num.setText("Select Truck");
			break;

		case R.id.add_freight_ticket_tv_truck_num:
			// Unlike the other pickers, the truck picker opens without an online check.
			Intent truckIntent = new Intent(AddFreightTicket.this,SelectFilter.class);
			truckIntent.putExtra("tag", "truck_f_ticket");
			truckIntent.putExtra("value", tv_truck_num.getText().toString());
			truckIntent.putExtra("title", "Select Truck");
			startActivityForResult(truckIntent, 5);
			break;

		case R.id.add_freight_ticket_tv_signCarrierButton:
			// Carrier and consignee signature requests carry identical extras; only request codes
			// 6 and 7 tell the results apart.
			Intent carrierSignIntent = new Intent(AddFreightTicket.this,CaptureSignature.class);
			carrierSignIntent.putExtra("tag", "carrier");
			carrierSignIntent.putExtra("class", "freight_ticket");
			startActivityForResult(carrierSignIntent,6);
			break;

		case R.id.add_freight_ticket_iv_clear_carrier:
			// Clearing drops the image and its coordinates, so the next save sends empty values
			// for the carrier signature.
			mImageView.setVisibility(View.GONE);
			mImageView_cross.setVisibility(View.GONE);
			mButton.setVisibility(View.VISIBLE);
			image_string = "";
			lat = "";
			lon = "";
			break;

		case R.id.add_freight_ticket_tv_signConsigneeButton:
			Intent consigneeSignIntent = new Intent(AddFreightTicket.this,CaptureSignature.class);
			consigneeSignIntent.putExtra("tag", "carrier");
			consigneeSignIntent.putExtra("class", "freight_ticket");
			startActivityForResult(consigneeSignIntent,7);
			break;

		case R.id.add_freight_ticket_iv_clear_consignee:
			mImageView2.setVisibility(View.GONE);
			mImageView2_cross.setVisibility(View.GONE);
			mButton2.setVisibility(View.VISIBLE);
			image_string2 = "";
			lat2 = "";
			lon2 = "";
			
			break;

		case R.id.add_freight_ticket_tv_save_button:
			// The two buttons differ only in the status string, "Save" or "Submit", passed to the
			// server.
			save_freight_ticket("Save");
			break;

		case R.id.add_freight_ticket_tv_submit_button:
			save_freight_ticket("Submit");
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) 
	{
		// Cases 1 to 5 check neither resultCode nor data; they read whatever preferences hold,
		// falling back to the placeholder label when the key was never written.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) 
		{
		case 1:
			mTag = "dispatch";
			String dispatch = sharedpreferences.getString("dispatch_f_ticket","Select Dispatch");
			// Example: with mValue "Select Dispatch" and a chosen "D100", the strings differ and
			// the lookup fills the parties; picking "D100" again only resets the label.
			if(!dispatch.equalsIgnoreCase(mValue))
			{
				// The lookup's JSON object response goes to add_f_ticket_dispatch because mTag is
				// now "dispatch".
				add_freight_ticket(mTag, dispatch);
			}
			tv_dispatch.setText(dispatch);
			break;
		case 2:
			mTag = "shipper";
			String shipper = sharedpreferences.getString("shipper_f_ticket","Select Shipper From");
			if(!shipper.equalsIgnoreCase(mValue))
			{
				// The "New Shipper" entry offers a creation dialog; the label reads "New Shipper"
				// until NewShipping answers in case 9.
				if(shipper.equalsIgnoreCase("New Shipper"))
				{
					tv_shipper.setText(shipper);
					et_shipper_addrs.setText("");
					open("shipper");
				}
				else
				{
					// The label and address are set when the lookup returns, not here; the id was
					// written to preferences by the picker.
					String str2_id = sharedpreferences.getString("shipper_f_ticket_id","");
					add_freight_ticket(mTag, str2_id);
				}
			}
			break;
		case 3:
			mTag = "consignee";
			String consignee = sharedpreferences.getString("consignee_f_ticket","Select Consignee");
			if(!consignee.equalsIgnoreCase(mValue))
			{
				if(consignee.equalsIgnoreCase("New Consignee"))
				{
					tv_consignee.setText(consignee);
					et_consignee_addrs.setText("");
					open("consignee");
				}
				else
				{
					String str3_id = sharedpreferences.getString("consignee_f_ticket_id","");
					add_freight_ticket(mTag, str3_id);
				}
			}
			break;
		case 4:
			// Only the label changes; the driver id is read from "driver_f_ticket_id" at save
			// time.
			String driver = sharedpreferences.getString("driver_f_ticket","Select Driver");
			tv_driver.setText(driver);
			break;
		case 5:
			String truck = sharedpreferences.getString("truck_f_ticket","Select Truck");
			// Trucks need no lookup; the label is set directly, and "New Truck" also offers the
			// creation dialog.
			if(!truck.equalsIgnoreCase(mValue))
			{
				if(truck.equalsIgnoreCase("New Truck"))
				{
					tv_truck_num.setText(truck);
					open("truck");
				}
				else
				{
					tv_truck_num.setText(truck);
				}
			}
			break;
		case 6:
			// Only a "status" of "done" shows the signature; any other result leaves the button
			// visible and the old values in place.
			Bundle bundle_car = data.getExtras();
			if (bundle_car != null)
			{
				if (bundle_car.containsKey("status")) 
				{
					String status = bundle_car.getString("status");
					if (status.equalsIgnoreCase("done")) 
					{
						mImageView.setVisibility(View.VISIBLE);
						mImageView_cross.setVisibility(View.VISIBLE);
						mButton.setVisibility(View.GONE);
						lat = bundle_car.getString("lat");
						lon = bundle_car.getString("lon");
						image_string = bundle_car.getString("image_string");
						// image_string is kept as Base64 text for the upload, and decoded to bytes
						// only to show the bitmap.
						byte[] imageAsBytes = Base64.decode(image_string.getBytes(), Base64.DEFAULT);
						mImageView.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
					}
				}
			}
			break;
		case 7:
			Bundle bundle_con = data.getExtras();
			if (bundle_con != null)
			{
				if (bundle_con.containsKey("status")) 
				{
					String status2 = bundle_con.getString("status");
					if (status2.equalsIgnoreCase("done")) 
					{
						mImageView2.setVisibility(View.VISIBLE);
						mImageView2_cross.setVisibility(View.VISIBLE);
						mButton2.setVisibility(View.GONE);
						lat2 = bundle_con.getString("lat");
						lon2 = bundle_con.getString("lon");
						image_string2 = bundle_con.getString("image_string");
						byte[] imageAsBytes = Base64.decode(image_string2.getBytes(), Base64.DEFAULT);
						mImageView2.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
					}
				}
			}
			break;
		case 8:
			// A cancelled package screen changes neither the list nor the total.
			if(resultCode == RESULT_OK)
			{
				Bundle bundle = data.getExtras();
				String s_action = bundle.getString("action");
				if(s_action.equalsIgnoreCase("add"))
				{
					String s_package = bundle.getString("s_package");
					String s_kind = bundle.getString("s_kind");
					String s_desc = bundle.getString("s_desc");
					String s_weight = bundle.getString("s_weighy");
					String s_rate = bundle.getString("s_rate");
					String s_charge = bundle.getString("s_charge");
					
					mPackageListBean = new PackageListBean();
					mPackageListBean.setSt_package(s_package);
					mPackageListBean.setSt_kind(s_kind);
					mPackageListBean.setSt_desc(s_desc);
					mPackageListBean.setSt_weight(s_weight);
					mPackageListBean.setSt_rate(s_rate);
					mPackageListBean.setSt_charge(s_charge);
					// "no_id" marks rows added on this screen, while rows loaded with a ticket
					// carry the server's package_id.
					mPackageListBean.setSt_package_id("no_id");
					
					mPackageListBeans.add(mPackageListBean);
					
					// An empty charge, or text that is no number such as a lone ".", leaves the
					// total unchanged.
					if(s_charge.length() > 0)
					{
						try {
							total = total + Double.valueOf(s_charge);
						} catch (NumberFormatException e) {
						}
					}
					tv_total.setText("$"+ total);
				}
				else if(s_action.equalsIgnoreCase("edit"))
				{
					String s_package = bundle.getString("s_package");
					String s_package_id = bundle.getString("s_package_id");
					String s_kind = bundle.getString("s_kind");
					String s_desc = bundle.getString("s_desc");
					String s_weight = bundle.getString("s_weighy");
					String s_rate = bundle.getString("s_rate");
					String s_charge = bundle.getString("s_charge");
					String s_pos = bundle.getString("pos");
					// The total moves by this supplied difference instead of being recomputed; for
					// example 30.0 plus a diff of 4.0 gives 34.0.
					Double diff = bundle.getDouble("diff");
					
					mPackageListBean = new PackageListBean();
					mPackageListBean.setSt_package(s_package);
					mPackageListBean.setSt_kind(s_kind);
					mPackageListBean.setSt_desc(s_desc);
					mPackageListBean.setSt_weight(s_weight);
					mPackageListBean.setSt_rate(s_rate);
					mPackageListBean.setSt_charge(s_charge);
					mPackageListBean.setSt_package_id(s_package_id);
					
					// "pos" arrives as text and is the index of the row being replaced in place.
					mPackageListBeans.set(Integer.valueOf(s_pos),mPackageListBean);

					total = total + diff;  
					tv_total.setText("$"+ total);
				}
				else if(s_action.equalsIgnoreCase("delete"))
				{
					String s_pos = bundle.getString("pos");
					String s_charge = bundle.getString("s_charge");
					int i_pos = Integer.valueOf(s_pos);
					// i_pos is an int, so remove(int) runs and drops the row at that index rather
					// than searching for an equal object.
					mPackageListBeans.remove(i_pos);
					
					// Example: total 15.5 and deleted charge "5.5" give 10.0; an empty or
					// non-numeric charge leaves the total as it was.
					if(s_charge.length() > 0)
					{
						try {
							total = total - Double.valueOf(s_charge);
						} catch (NumberFormatException e) {
						}
					}
					tv_total.setText("$"+ total);
				}
				
				// A new adapter is built after any of the three actions so the list shows the
				// current rows.
				mAdapter = new CustomAdapterPackageList(AddFreightTicket.this, mPackageListBeans);
				mListView.setAdapter(mAdapter);
				Utility.setListViewHeightBasedOnChildren(mListView);
				mAdapter.notifyDataSetChanged();
			}
			break;
			
		case 9:
			if (resultCode == RESULT_OK) 
			{
				Bundle bundle = data.getExtras();
				// NewShipping returns the new party's name, address, id and the "shipper" or
				// "consignee" tag that open passed to it.
				String name = bundle.getString("name");
				String address = bundle.getString("address");
				String partyTag = bundle.getString("tag");
				// The save reads the new record's id under "shipper_f_ticket_id" or
				// "consignee_f_ticket_id".
				editor.putString(partyTag + "_f_ticket_id", bundle.getString("id"));
				editor.commit();
				if (partyTag.equalsIgnoreCase("shipper")) 
				{
					tv_shipper.setText(name);
					et_shipper_addrs.setText(address);
				} 
				else if (partyTag.equalsIgnoreCase("consignee")) 
				{
					tv_consignee.setText(name);
					et_consignee_addrs.setText(address);
				}
			}
			break;
		case 10:
			if (resultCode == RESULT_OK) 
			{
				Bundle bundle = data.getExtras();
				// The new truck's id is stored under "truck_f_ticket_id", where the save reads it.
				String truck_no = bundle.getString("TruckNo");
				tv_truck_num.setText(truck_no);
				editor.putString("truck_f_ticket_id", bundle.getString("id"));
				editor.commit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Asks whether to create the item named by the picker; "truck" leads to NewTruck with request
	 * code 10, while "shipper" and "consignee" lead to NewShipping with code 9, which passes the
	 * same tag back.
	 */
	public void open(final String item)
	{
		final String tag = item;
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddFreightTicket.this);

		// set dialog message
		alertDialogBuilder.setMessage("Add new " + item + " ?");
		alertDialogBuilder.setPositiveButton("yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) 
					{
						if(tag.equalsIgnoreCase("truck"))
						{
							Intent mIntent = new Intent(AddFreightTicket.this,NewTruck.class);
							mIntent.putExtra("tag", tag);
							startActivityForResult(mIntent,10);
						}
						else
						{
							Intent mIntent = new Intent(AddFreightTicket.this,NewShipping.class);
							mIntent.putExtra("tag", tag);
							startActivityForResult(mIntent, 9);
						}
					}
				});

		// Declining leaves the label at "New …" and starts nothing.
		alertDialogBuilder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}
	
	/**
	 * Builds every request parameter from the view texts, the stored preference ids and the
	 * signature fields, then posts the ticket; status is "Save" or "Submit".
	 */
	private void save_freight_ticket(String status)
	{
		// The dialog is created on every call but shown only when the device is online.
		dialog = new ProgressDialog(AddFreightTicket.this,ProgressDialog.THEME_HOLO_LIGHT);
		String submit = status;
		String dispatchid = "";
		// Dispatch is sent as its label text rather than a stored id; the placeholder label sends
		// "".
		if(!tv_dispatch.getText().toString().equalsIgnoreCase("Select Dispatch"))
		{
			dispatchid = tv_dispatch.getText().toString().trim();
		}
		
		String pointoforig = et_point_origin.getText().toString().trim();
		String acct = et_acct_of.getText().toString().trim();
		String shipfrm = "";
		// Shipper, consignee, driver and truck ids come from preferences only when their label
		// differs from the placeholder, otherwise "".
		if(!tv_shipper.getText().toString().equalsIgnoreCase("Select Shipper From"))
		{
			shipfrm = sharedpreferences.getString("shipper_f_ticket_id","");
		}
		
		String shipto = "";
		if(!tv_consignee.getText().toString().equalsIgnoreCase("Select Consignee"))
		{
			shipto = sharedpreferences.getString("consignee_f_ticket_id","");
		}
		
		String s_driver = "";
		if(!tv_driver.getText().toString().equalsIgnoreCase("Select Driver"))
		{
			s_driver = sharedpreferences.getString("driver_f_ticket_id","");
		}
		
		// This local value hides the field and carries the display text, for example "$15.5",
		// prefix included.
		String total = tv_total.getText().toString().trim();
		String carrier_by = et_by_carrier.getText().toString().trim();
		String truck = "";
		if(!tv_truck_num.getText().toString().equalsIgnoreCase("Select Truck"))
		{
			truck = sharedpreferences.getString("truck_f_ticket_id","");
		}
		String carrierimage = image_string;
		String consignee_by = et_by_consignee.getText().toString().trim();
		String consigimage = image_string2;
		
		String note = et_note.getText().toString().trim();
		String carrierlat = lat;
		String carrierlong = lon;
		String consiglat = lat2;
		String consiglong = lon2;
		String ipaddr = getip();
		
		
		
		
		// When offline nothing is sent and no message appears.
		if(OnlineCheck.isOnline(AddFreightTicket.this))
		{
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();
			WebServices.saveFreightTicket(AddFreightTicket.this,action,ft_id,submit, dispatchid, pointoforig, acct, shipfrm, shipto, s_driver, total, carrier_by, truck, carrierimage, consignee_by, consigimage, note, carrierlat,
					carrierlong, consiglat, consiglong,mPackageListBeans,ipaddr ,new JsonHttpResponseHandler() 
			{
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable)
				{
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
						JSONArray response)
				{
					super.onSuccess(statusCode, headers, response);
					dialog.dismiss();
					
				}

				// Only a JSON object reply leads to save_f_ticket and closes the screen; every
				// other reply, success or failure, only dismisses the dialog and leaves the form
				// open.
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) 
				{
					super.onSuccess(statusCode, headers, response);
					dialog.dismiss();
					if (response != null)
					{
						save_f_ticket(response);
						
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString)
				{
					super.onSuccess(statusCode, headers, responseString);
					dialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * Shows the server's "message" and closes the screen; if the reply has no "message" key the
	 * exception is swallowed and the form stays open.
	 */
	protected void save_f_ticket(JSONObject response)
	{
		try
		{
			String message = response.getString("message");
			Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
			AddFreightTicket.this.finish();
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Sends the tag and id to the server; the handler routes the reply by the mTag field as it
	 * stands when the reply arrives, not by the tag argument.
	 */
	private void add_freight_ticket(String tag,String id)
	{
		dialog = new ProgressDialog(AddFreightTicket.this,ProgressDialog.THEME_HOLO_LIGHT);
		if(OnlineCheck.isOnline(AddFreightTicket.this))
		{
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();
			WebServices.addFreightTicket(AddFreightTicket.this, tag, id,new JsonHttpResponseHandler() 
			{
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable)
				{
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
						JSONArray response)
				{
					super.onSuccess(statusCode, headers, response);
					dialog.dismiss();
					if (response != null)
					{
						// Array replies serve the party lookups and the edit load; any other mTag
						// discards them.
						if(mTag.equalsIgnoreCase("shipper") || mTag.equalsIgnoreCase("consignee"))
						{
							add_f_ticket_shipper(response);
						}
						else if(mTag.equalsIgnoreCase("edit"))
						{
							add_f_ticket_edit(response);
						}
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) 
				{
					super.onSuccess(statusCode, headers, response);
					dialog.dismiss();
					// Object replies are used only for the dispatch lookup.
					if (response != null && mTag.equalsIgnoreCase("dispatch"))
					{
						add_f_ticket_dispatch(response);
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString)
				{
					super.onSuccess(statusCode, headers, responseString);
					dialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * Fills the form from each element whose "status" is "1". org.json returns the text "null" for
	 * JSON null, hence the comparisons; a missing key throws, and the catch silently skips every
	 * field after it.
	 */
	protected void add_f_ticket_edit(JSONArray response)
	{
		try
		{
			if(response.length() > 0)
			{
				for (int i = 0; i < response.length(); i++)
				{
					JSONObject mResultJsonObject = response.getJSONObject(i);
					String status = mResultJsonObject.getString("status");
					if(status.equalsIgnoreCase("1"))
					{
						String dispatch = mResultJsonObject.getString("dispatch");
						// A dispatch of "0" counts as no dispatch and keeps the placeholder.
						if (!dispatch.equalsIgnoreCase("null") && !dispatch.equalsIgnoreCase("0")) {
							tv_dispatch.setText(dispatch);
						}
						
						String point_of_origin = mResultJsonObject.getString("point_of_origin");
						if (!point_of_origin.equalsIgnoreCase("null")) {
							et_point_origin.setText(point_of_origin);
						}
						

						String acct_of = mResultJsonObject.getString("acct_of");
						if (!acct_of.equalsIgnoreCase("null")) {
							et_acct_of.setText(acct_of);
						}
						

						String shipper_id = mResultJsonObject.getString("shipper_id");
						if (!shipper_id.equalsIgnoreCase("null")) {
							// Loaded ids go into preferences so a save without re-picking sends
							// the same parties back.
							editor.putString("shipper_f_ticket_id", shipper_id);
							editor.commit();
						}

						String shipper_name = mResultJsonObject.getString("shipper_name");
						if (!shipper_name.equalsIgnoreCase("null")) {
							tv_shipper.setText(shipper_name);
						}

						String shipper_address = mResultJsonObject.getString("shipper_address");
						if (!shipper_address.equalsIgnoreCase("null")) {
							et_shipper_addrs.setText(shipper_address);
						}

						String Consignee_id = mResultJsonObject.getString("Consignee_id");
						if (!Consignee_id.equalsIgnoreCase("null")) {
							editor.putString("consignee_f_ticket_id", Consignee_id);
							editor.commit();
						}

						String Consignee_name = mResultJsonObject.getString("Consignee_name");
						if (!Consignee_name.equalsIgnoreCase("null")) {
							tv_consignee.setText(Consignee_name);
						}

						String Consignee_address = mResultJsonObject.getString("Consignee_address");
						if (!Consignee_address.equalsIgnoreCase("null")) {
							et_consignee_addrs.setText(Consignee_address);
						}

						String Driver_id = mResultJsonObject.getString("Driver_id");
						if (!Driver_id.equalsIgnoreCase("null")) {
							editor.putString("driver_f_ticket_id", Driver_id);
							editor.commit();
						}

						String Driver_name = mResultJsonObject.getString("Driver_name");
						if (!Driver_name.equalsIgnoreCase("null")) {
							tv_driver.setText(Driver_name);
						}
						
						String s_total = mResultJsonObject.getString("total");
						if (!s_total.equalsIgnoreCase("null")) {
						}
						

						String carrier_by = mResultJsonObject.getString("carrier_by");
						if (!carrier_by.equalsIgnoreCase("null")) {
							et_by_carrier.setText(carrier_by);
						}
						
						String Truck_id = mResultJsonObject.getString("Truck_id");
						if (!Truck_id.equalsIgnoreCase("null")) {
							editor.putString("truck_f_ticket_id", Truck_id);
							editor.commit();
						}
						
						String TruckNo = mResultJsonObject.getString("TruckNo");
						if (!TruckNo.equalsIgnoreCase("null")) {
							tv_truck_num.setText(TruckNo);
						}
						

						String consignee_by = mResultJsonObject.getString("consignee_by");
						if (!consignee_by.equalsIgnoreCase("null")) {
							et_by_consignee.setText(consignee_by);
						}
						

						String note = mResultJsonObject.getString("note");
						if (!note.equalsIgnoreCase("null")) {
							et_note.setText(note);
						}
						
						
						JSONArray package_info = mResultJsonObject.getJSONArray("package_info");
						if(package_info.length() > 0)
						{
							// The list is cleared only when the reply has packages; an empty
							// package_info keeps the current rows and total.
							mPackageListBeans.clear();
							
							for(int j = 0; j < package_info.length(); j++)
							{
								mPackageListBean = new PackageListBean();
								JSONObject mResultJsonObject2 = package_info.getJSONObject(j);
								
								String s_package = mResultJsonObject2.getString("package");
								if (!s_package.equalsIgnoreCase("null")) {
									mPackageListBean.setSt_package(s_package);
								}
								
								String kind = mResultJsonObject2.getString("kind");
								if (!kind.equalsIgnoreCase("null")) {
									mPackageListBean.setSt_kind(kind);
								}
								
								String DESCRIPTION = mResultJsonObject2.getString("DESCRIPTION");
								if (!DESCRIPTION.equalsIgnoreCase("null")) {
									mPackageListBean.setSt_desc(DESCRIPTION);
								}
								
								String weight = mResultJsonObject2.getString("weight");
								if (!weight.equalsIgnoreCase("null")) {
									mPackageListBean.setSt_weight(weight);
								}
								
								String rate = mResultJsonObject2.getString("rate");
								if (!rate.equalsIgnoreCase("null")) {
									mPackageListBean.setSt_rate(rate);
								}
								
								String charge = mResultJsonObject2.getString("charge");
								if (!charge.equalsIgnoreCase("null")) {
									mPackageListBean.setSt_charge(charge);
									
									// Example: charges "12.5" and "7.5" on a starting total of 0.0
									// give 20.0, shown as "$ 20.0"; a non-numeric charge throws
									// and ends the load at that row.
									if (charge.length() > 0) {
										total = total + Double.valueOf(charge);
									}
								}
								
								String package_id = mResultJsonObject2.getString("package_id");
								if (!package_id.equalsIgnoreCase("null")) {
									mPackageListBean.setSt_package_id(package_id);
								}
								
								mPackageListBeans.add(mPackageListBean);
							}
							
							
							mAdapter = new CustomAdapterPackageList(AddFreightTicket.this, mPackageListBeans);
							mListView.setAdapter(mAdapter);
							Utility.setListViewHeightBasedOnChildren(mListView);
							mAdapter.notifyDataSetChanged();
							tv_total.setText("$ "+total);
						}
						
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * One lookup serves both parties: the reply always uses the Shipper_name and Shipper_Address
	 * keys, and mTag decides whether they fill the shipper or the consignee fields.
	 */
	protected void add_f_ticket_shipper(JSONArray response)
	{
		try
		{
			if(response.length() > 0)
			{
				for (int i = 0; i < response.length(); i++)
				{
					JSONObject mResultJsonObject = response.getJSONObject(i);
					String status = mResultJsonObject.getString("status");
					if(status.equalsIgnoreCase("1"))
					{
						mResultJsonObject.getString("id");
						String Shipper_name = mResultJsonObject.getString("Shipper_name");
						String Shipper_Address = mResultJsonObject.getString("Shipper_Address");
						if(mTag.equalsIgnoreCase("shipper"))
						{
							et_shipper_addrs.setText(Shipper_Address);
							tv_shipper.setText(Shipper_name);
						}
						else if(mTag.equalsIgnoreCase("consignee"))
						{
							et_consignee_addrs.setText(Shipper_Address);
							tv_consignee.setText(Shipper_name);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	
	/**
	 * A status of "1" fills shipper, consignee, truck and driver from the dispatch and stores all
	 * four ids; a missing key throws partway and leaves the earlier fields updated. A status of
	 * "0" shows the server message, and other statuses change nothing.
	 */
	public void add_f_ticket_dispatch(JSONObject response)
	{
		try 
		{
			String status = response.getString("status");
			if (status.equalsIgnoreCase("1")) 
			{
				String Shipper = response.getString("Shipper");
				tv_shipper.setText(Shipper);
				String Shipper_id = response.getString("Shipper_id");
				editor.putString("shipper_f_ticket_id", Shipper_id);
				editor.commit();
				String Shipper_address = response.getString("Shipper_address");
				et_shipper_addrs.setText(Shipper_address);

				String Consignee = response.getString("Consignee");
				tv_consignee.setText(Consignee);
				String Consignee_id = response.getString("Consignee_id");
				editor.putString("consignee_f_ticket_id", Consignee_id);
				editor.commit();
				String Consignee_address = response.getString("Consignee_address");
				et_consignee_addrs.setText(Consignee_address);

				String TruckNo = response.getString("TruckNo");
				tv_truck_num.setText(TruckNo);
				String Truck_id = response.getString("Truck_id");
				editor.putString("truck_f_ticket_id", Truck_id);
				editor.commit();

				String driver_name = response.getString("driver_name");
				tv_driver.setText(driver_name);
				driver_id = response.getString("driver_id");
				editor.putString("driver_f_ticket_id", driver_id);
				editor.commit();

			} 
			else if (status.equalsIgnoreCase("0")) 
			{
				String message = response.getString("message");
				Toast.makeText(getApplicationContext(), message,Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception e)
		{

		}
	}
	
	/**
	 * Checks every network for a connected Wi-Fi or mobile link; when both are connected the
	 * mobile address wins because it is assigned last, and when neither is the result is "".
	 */
	private String getip() {
        String IPaddress = "";
        boolean WIFI = false;
        boolean MOBILE = false;
        ConnectivityManager CM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = CM.getAllNetworkInfo();
        for (NetworkInfo netInfo : networkInfo) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    WIFI = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    MOBILE = true;
        }

        if (WIFI == true) {
            IPaddress = GetDeviceipWiFiData();
        }
        if (MOBILE == true) {
            IPaddress = GetDeviceipMobileData();
        }

        return IPaddress;
    }


    /**
     * Returns the first non-loopback address found across all interfaces, which can be IPv6 or
     * belong to any interface; it returns null when none exists or the enumeration throws.
     */
    public String GetDeviceipMobileData() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkinterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkinterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }

                }
            }
        } catch (Exception ex) {
            Log.e("Current IP", ex.toString());
        }
        return null;
    }

    /**
     * Formatter.formatIpAddress turns the int from WifiInfo, lowest byte first, into dotted IPv4
     * text.
     */
    public String GetDeviceipWiFiData() {
        WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        return ip;
    }
	
}
