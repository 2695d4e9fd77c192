/*
 * Shows one dispatch load from the values in the launching intent, and lets the driver change its
 * status, open the freight ticket screen or start a drive task from the current position. onCreate
 * copies the extras into fields and sets which controls are active, using the status and the
 * r_assign flag. A GoogleApiClient is built in onCreate and connected in onStart; onConnected
 * requests the location permission or starts fused updates, and onLocationChanged keeps lat and
 * lon current. getAddress turns lat and lon into a place string for the drive buttons, and
 * dispatchdetail sends them with a status change. A status change goes through SelectFilter with
 * request code 1, and onActivityResult reads the chosen value back from the "filter_status"
 * preferences.
 */
package com.main.trucksoft.ui.dispatchdetail;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.R;
import com.main.trucksoft.asynctask_latlng.TASK;
import com.main.trucksoft.bean.LocationBean;
import com.main.trucksoft.constant.Constant;
import com.main.trucksoft.pref.Preference;
import com.main.trucksoft.ui.CommonUtil;
import com.main.trucksoft.ui.multiused.OnlineCheck;
import com.main.trucksoft.ui.multiused.SelectFilter;
import com.main.trucksoft.webservices.WebServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class DispatchDetailInsideActivity extends Activity implements
		View.OnClickListener,GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,LocationListener{
	/**
	 * View references set in findViewById(); id_num shows the dispatch ID after a '#', and id
	 * shows the SerialNo position.
	 */
	TextView id_num,ship_from,ship_to,status,id,mc,pickup,delivery,total_mil,freight,f_t_view;Button drive_button;
	/**
	 * Dispatch values copied from intent extras in onCreate; s_bolUrl and s_picUrl can later be
	 * replaced by URLs the freight screen returns.
	 */
	String s_shipFrom,s_shipTo,s_pickup,s_delivery,s_totalMil,s_freightNum,
	s_status,s_status_text,s_bolUrl,s_picUrl,s_driveFrom,s_driveTo,s_mc,s_drv_ft_chk,s_id;
	/**
	 * Both web service calls assign a new ProgressDialog to this field, and their response
	 * handlers dismiss whichever dialog the field holds when the response arrives.
	 */
	private Context context;ProgressDialog dialog;String image_string;
	SharedPreferences sharedpreferences;SharedPreferences sharedpreferences2;
	/**
	 * The status picker's choice is read from the MyPREFERENCES2 file under the key "status";
	 * value holds the status text shown when the picker opened, for comparison in
	 * onActivityResult.
	 */
	String MyPREFERENCES = "BOL_STATUS";String value;String MyPREFERENCES2 = "filter_status";
	private CommonUtil commonUtil;
	private Preference pref;private Button btnpickup;
	private String img_bol,img_pic;
	/**
	 * Passed on to the freight screen as "imgurl"; stays an empty list when the incoming intent
	 * has no such extra.
	 */
	private ArrayList<String> imgarraylist;
	private String lastid;
	/**
	 * "1" locks the status text and the drive button; it stays "0" when no r_assign extra is sent.
	 */
	private String rassign;
	private String status_level;
	LocationBean lbean;boolean GpsStatus;LocationManager locationManager;
	/**
	 * Latest fix from onLocationChanged, 0.0 until the first update; getAddress and the status
	 * update both read these.
	 */
	double lat,lon;int permissionCheck;
	LinearLayout mLayout;RelativeLayout mRelativeLayout,r1,r2,r3;
	/**
	 * Only while this is "Pending" do status changes and the drive buttons act; it is passed back
	 * to the list screen as "d_stats".
	 */
	String dis_status="Pending";private TASK task;
	private GoogleApiClient mGoogleApiClient;private LocationRequest mLocationRequest;
	/**
	 * Fused updates are requested every 10 000 ms and accepted as often as every 3000 ms.
	 */
	private long UPDATE_INTERVAL = 10 * 1000;
    private long FASTEST_INTERVAL = 3000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatch_detail_inside_screen);
		rassign="0";
		// Views must be bound here, before the code below sets their text and state.
		findViewById();
		context=this;
		permissionCheck = ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION);
        // Only built here; onStart connects it, and onConnected continues the location setup.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
		commonUtil= new CommonUtil(context);
		pref=Preference.getInstance(this);
		Intent mIntent = getIntent();
		// Defaults to 0 when the extra is absent; shown as the load's position.
		int pos = mIntent.getIntExtra("SerialNo", 0);
		s_drv_ft_chk=mIntent.getStringExtra("drv_ft_chk");
		s_mc=mIntent.getStringExtra("mc");
		s_shipFrom=mIntent.getStringExtra("ShipFrom");
		s_shipTo=mIntent.getStringExtra("ShipTo");
		s_pickup=mIntent.getStringExtra("PickUp");
		s_delivery=mIntent.getStringExtra("Delivery");
		s_totalMil=mIntent.getStringExtra("TotalMil");
		s_freightNum = mIntent.getStringExtra("FreightTicket");
		// Trimmed so that the equality checks below are not thrown off by surrounding spaces.
		s_status=mIntent.getStringExtra("Status").trim();
		s_status_text = mIntent.getStringExtra("Status_text");
		s_bolUrl=mIntent.getStringExtra("BolUrl");
		s_driveFrom = mIntent.getStringExtra("DriveFrom");
		s_driveTo =  mIntent.getStringExtra("DriveTo");
		s_id = mIntent.getStringExtra("ID");
		s_picUrl =mIntent.getStringExtra("picUrl");
		lastid = mIntent.getStringExtra("lastid");
		img_bol = mIntent.getStringExtra("ikkurl");
		img_pic = mIntent.getStringExtra("picture_urlimg");
		imgarraylist = new ArrayList<String>();
		// Replaces the empty list only when the extra was sent.
		if(mIntent.hasExtra("imgurl")){
			imgarraylist =(ArrayList<String>) mIntent.getSerializableExtra("imgurl");
		}
		if(mIntent.hasExtra("r_assign")){
			rassign =mIntent.getStringExtra("r_assign");
		}
		// A freight-check value of "1" highlights the freight number in yellow.
		if(s_drv_ft_chk.equalsIgnoreCase("1")) freight.setBackgroundResource(R.color.yellow);
		if(mIntent.getStringExtra("dispatch_status")!=null)
			dis_status =mIntent.getStringExtra("dispatch_status");
		// Literal "null" or empty status text is treated as "NOT VERIFIED".
		if(s_status.contentEquals("null") || s_status==null || s_status.length()==0) 
			s_status = "NOT VERIFIED";
		
		if (s_status.equalsIgnoreCase("Completed")){
			mRelativeLayout.setVisibility(View.GONE);
			drive_button.setClickable(false);
		}else if(s_status.equalsIgnoreCase("Delivered")){
			drive_button.setClickable(false);
			drive_button.setEnabled(false);
		}
		else{
			drive_button.setClickable(true); 
			drive_button.setEnabled(true);
		}
		// The literal string "null" means no freight ticket; the row is made INVISIBLE, so it
		// still takes up layout space.
		if(s_freightNum.equalsIgnoreCase("null")){
			mLayout.setVisibility(View.INVISIBLE);
		}else{
			mLayout.setVisibility(View.VISIBLE);freight.setText(s_freightNum);
		}
		id_num.setText("#"+s_id);
		id.setText(""+pos);
		mc.setText(s_mc);
		ship_from.setText(s_shipFrom);
		ship_to.setText(s_shipTo);
		pickup.setText(s_pickup);
		delivery.setText(s_delivery);
		total_mil.setText(s_totalMil);
		// Same fallback as for s_status, applied to the label the driver sees.
		if(s_status_text==null || s_status_text.contentEquals("null") || s_status_text.length()==0)
			status.setText("NOT VERIFIED");
		else
			status.setText(s_status_text);
		status.setOnClickListener(this);
		f_t_view.setOnClickListener(this);
		// Each creation of this screen lowers the stored MAXTIME_APP_COUNT by one, stopping at
		// zero: 3 becomes 2, and 0 stays 0.
		int k =pref.getInt(Constant.MAXTIME_APP_COUNT);
		if(k>0){k=k-1;
		pref.putInt(Constant.MAXTIME_APP_COUNT,k);
		}
		// Runs after the status checks above, so for rassign "1" it disables the drive button and
		// the status text whatever the status. Otherwise it enables the status text, and the
		// drive button only for a load that is neither Delivered nor Completed.
		if(rassign.contentEquals("1")){
		drive_button.setClickable(false);
		drive_button.setEnabled(false);
		status.setEnabled(false);
		status.setClickable(false);
		}else{
			if (!s_status.equalsIgnoreCase("Completed") && !s_status.equalsIgnoreCase("Delivered")) {
				drive_button.setClickable(true);
				drive_button.setEnabled(true);
			}
			status.setClickable(true);
			status.setEnabled(true);
		}
		// Sends this dispatch ID to the viewstatus_update service; a blocking dialog shows only
		// when online.
		updateviewstatus(s_id);
		// onActivityResult reads these files, so they must be opened before any result can come
		// back.
		sharedpreferences = getSharedPreferences(MyPREFERENCES, 0);
		sharedpreferences2 = getSharedPreferences(MyPREFERENCES2, 0);
		// Only records whether the GPS provider is on; onResume acts on the result.
		CheckGpsStatus();
	}
	
	/**
	 * This private method shares its name with Activity.findViewById(int); the calls inside pass
	 * an int, so they go to the framework method.
	 */
	private void findViewById() {
		mRelativeLayout = (RelativeLayout)findViewById(R.id.ll);
		drive_button=(Button)findViewById(R.id.dispatch_detail_button_drive);
		f_t_view =(TextView)findViewById(R.id.dispatch_detail_tv_freight_num_view);
		status=(TextView)findViewById(R.id.status_textView);
		id_num = (TextView)findViewById(R.id.textView1_header_dispatch_detail_inside);
		ship_from = (TextView)findViewById(R.id.dispatch_detail_tv_ship_from);
		ship_to = (TextView)findViewById(R.id.dispatch_detail_tv_ship_to);
		id = (TextView)findViewById(R.id.dispatch_detail_tv_id);
		mc = (TextView)findViewById(R.id.dispatch_detail_tv_mc);
		pickup = (TextView)findViewById(R.id.dispatch_detail_tv_pickup);
		delivery = (TextView)findViewById(R.id.dispatch_detail_tv_delivery);
		freight = (TextView)findViewById(R.id.dispatch_detail_tv_freight_num);
		total_mil = (TextView)findViewById(R.id.dispatch_detail_tv_total_mil);
		mLayout= (LinearLayout)findViewById(R.id.Dispatch_inside_ll_freight_num);
		btnpickup=(Button)findViewById(R.id.drivepickup);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back_dispatch_detail_inside:
			Intent listIntent = new Intent(this, DispatchDetailListActivity.class);
			listIntent.putExtra("d_stats", dis_status);
			startActivity(listIntent);
			finish();
			break;
		case R.id.status_textView:
			if(dis_status.contentEquals("Pending")){
				if(OnlineCheck.isOnline(this)){
				Intent statusIntent = new Intent(this, SelectFilter.class);
				statusIntent.putExtra("tag", "status");
				// Saved so that onActivityResult can tell whether the picker changed the status.
				value=status.getText().toString().trim();
				statusIntent.putExtra("value", value);
				statusIntent.putExtra("title", "Select Status");
				statusIntent.putExtra("r_assign", rassign);
				startActivityForResult(statusIntent, 1);
				}
			}
			break;
		case R.id.dispatch_detail_tv_freight_num_view:
			if(OnlineCheck.isOnline(this)){
			Intent freightIntent = new Intent(this, FreightNumDispatch.class);
			freightIntent.putExtra("ID", s_freightNum);
			freightIntent.putExtra("dispatchid", s_id);
			freightIntent.putExtra("bol_url", s_bolUrl);
			freightIntent.putExtra("r_assign", rassign);
			freightIntent.putExtra("bol_purl", s_picUrl);
			freightIntent.putExtra("Status_text", s_status_text);
			freightIntent.putExtra("imgurl", imgarraylist);
			freightIntent.putExtra("lastid", lastid);
			freightIntent.putExtra("ikkurl", img_bol);
			freightIntent.putExtra("picture_urlimg", img_pic);
			// Clears the static bol_url on UploadWeightTicket before the freight screen opens.
			UploadWeightTicket.bol_url="";
			// Request code 2: onActivityResult keeps the URLs that the freight screen hands back.
			startActivityForResult(freightIntent, 2);
			}
			break;
		case R.id.drivepickup:
			if(dis_status.contentEquals("Pending")){
			if(OnlineCheck.isOnline(this)){
				// Pickup and drive both need a Pending dispatch, a connection and a non-empty
				// geocoded place; if the geocoder finds nothing or fails, no task starts.
				String s_place=getAddress(lat, lon);
				if(s_place!=null && s_place.length()>0){ 
					task = new TASK(DispatchDetailInsideActivity.this, getApplicationContext());
					// Pickup passes s_driveFrom with the place, while the drive button passes
					// s_driveTo.
					task.execute(s_place, s_driveFrom);
				}
				}
			}
			break;
		case R.id.dispatch_detail_button_drive:
		    if(dis_status.contentEquals("Pending")){
		    if(OnlineCheck.isOnline(this)){
		    	String s_place=getAddress(lat, lon);
		    	if(s_place!=null && s_place.length()>0){ 
					task = new TASK(DispatchDetailInsideActivity.this, getApplicationContext());
					task.execute(s_place, s_driveTo);
				}
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		Intent listIntent = new Intent(this, DispatchDetailListActivity.class);
			listIntent.putExtra("d_stats", dis_status);
			startActivity(listIntent);
			finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode) {
	    case 1:
	    	// resultCode is not checked here. The string saved by the picker (default "1") is
	    	// compared, ignoring case, with value, the label text the picker opened with, and
	    	// dispatchdetail runs only when they differ.
	    	String statusId= sharedpreferences2.getString("status", "1");
			if(!statusId.equalsIgnoreCase(value)){
				dispatchdetail(s_id,statusId);
	    	}
	      break;
	    case 2:
	      // Only RESULT_OK replaces the URLs; the next launch of the freight screen sends these as
	      // bol_url and bol_purl.
	      if(resultCode == RESULT_OK){
	    	  Bundle bundle_car  = data.getExtras();
	    	  s_bolUrl =bundle_car.getString("bol_url");
			  sharedpreferences.getString("upload_status", "empty");
			  s_picUrl =bundle_car.getString("picture_url");
			  sharedpreferences.getString("upload_picture_status", "empty");
	      }
	      break;
	    default:
	      break;
	    }
	}
	/*********************************************Dispatch Detail Web Service*****************************************/
	/********************status_update**************/
		private void dispatchdetail(String d_id,String status_id) {
			dialog=new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
			if(OnlineCheck.isOnline(this)){
				dialog.setMessage("Please wait...");
				dialog.setCancelable(false);
				dialog.show();
				WebServices.status_update(this, d_id,status_id ,""+lat ,""+lon,new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						dialog.dismiss();
					}@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						dialog.dismiss();
					}@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						dialog.dismiss();
					}@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONArray response) {
						super.onSuccess(statusCode, headers, response);
						dialog.dismiss();
						if(response!=null){
							status_update(response);
						}
					}@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						dialog.dismiss();
						errorMessage(response);
					}@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						dialog.dismiss();
					}
				});
			}
		}
		/***************status_update**************/
		public void status_update(JSONArray response){
			try{
				if(response.length()>0){
					for (int i = 0; i < response.length(); i++) {
						JSONObject mResultJsonObject = response.getJSONObject(i);
						if(mResultJsonObject.getString("status").equalsIgnoreCase("1")){
							String message=mResultJsonObject.getString("message");
							Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
							Intent listIntent = new Intent(this, DispatchDetailListActivity.class);
							listIntent.putExtra("d_stats", dis_status);
							startActivity(listIntent);
							finish();
						}
					}
				}
			}catch(Exception e){}
		}
		/**
		 * Only a "status" of "0" shows the server message; any other value, or a missing key,
		 * stays silent.
		 */
		public void errorMessage(JSONObject response){
			try{
				if(response!=null){
					if(response.getString("status").equalsIgnoreCase("0")){
							String message=response.getString("message");
							Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				}
			}catch(Exception e){}
		}
		
		/********************** viewstatus_update**************/
		private void updateviewstatus(String d_id) {
			dialog=new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
			if(OnlineCheck.isOnline(this)){
				dialog.setMessage("Please wait...");
				dialog.setCancelable(false);
				dialog.show();
				WebServices.viewstatus_update(this, d_id,new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						dialog.dismiss();
					}@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						dialog.dismiss();
					}@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						dialog.dismiss();
					}@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONArray response) {
						super.onSuccess(statusCode, headers, response);
						dialog.dismiss();
					}@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						dialog.dismiss();
						errorMessage(response);
					}@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						dialog.dismiss();
					}
				});
			}
		}
		
		
		
		/**
		 * Takes the first geocoder match and joins its non-null parts, each followed by a newline,
		 * skipping the text "null" and, for the street, "Unnamed Road". The country comes last
		 * with no newline: street "Main St", locality "Springfield" and country "US" give "Main
		 * St\nSpringfield\nUS". An IOException from the lookup is logged and "" is returned.
		 */
		private String getAddress(double latitude, double longitude) {
		    StringBuilder result = new StringBuilder();
		    try {
		        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
		        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
		        if (addresses != null && addresses.size() > 0) {
		            Address address = addresses.get(0);
		            
		            if(address.getThoroughfare()!=null && !address.getThoroughfare().contentEquals("null") && !address.getThoroughfare().contentEquals("Unnamed Road")){
		            	result.append(address.getThoroughfare()).append("\n");
		                }
		            if(address.getSubLocality()!=null && !address.getSubLocality().contentEquals("null")){
		            	result.append(address.getSubLocality()).append("\n");
		                }
		            if(address.getLocality()!=null && !address.getLocality().contentEquals("null")){
		            	result.append(address.getLocality()).append("\n");
		                }
		            if(address.getSubAdminArea()!=null && !address.getSubAdminArea().contentEquals("null")){
		            	result.append(addresses.get(0).getSubAdminArea()).append("\n");
		                }
		            if(address.getAdminArea()!=null && !address.getAdminArea().contentEquals("null")){
		            	result.append(addresses.get(0).getAdminArea()).append("\n");
		                }
		            if(address.getCountryName()!=null && !address.getCountryName().contentEquals("null")){
		            	result.append(address.getCountryName());
		                }
		        }
		    } catch (IOException e) {
		        Log.e("tag", e.getMessage());
		    }
		    return result.toString();
		}
		@Override
		public void onConnected(@Nullable Bundle bundle) {
			 if(Build.VERSION.SDK_INT >21){ 
			        int permissionCheck = ContextCompat.checkSelfPermission(this,
			                Manifest.permission.ACCESS_FINE_LOCATION);
			        if (permissionCheck != PackageManager.PERMISSION_GRANTED
			                && ActivityCompat.shouldShowRequestPermissionRationale(this,
			                        Manifest.permission.ACCESS_FINE_LOCATION)) 
			        {
			        }
			        // onRequestPermissionsResult starts the updates once it is granted.
			        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3);
			            return;
			        }
			    }
		        Location mCurrentLocation = LocationServices.FusedLocationApi
		                .getLastLocation(mGoogleApiClient);
		        if (mCurrentLocation != null) {
		            new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
		        }
		        startLocationUpdates();
		}
		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			// Updates start only if the permission was granted and the client is still connected;
			// the request code is not checked.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && mGoogleApiClient.isConnected()) {
				startLocationUpdates();
			}
		}
		@Override
		public void onConnectionSuspended(int i) {
			
		}
		@Override
		public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
			
		}
		@Override
		public void onLocationChanged(Location location) {
			// Each fix overwrites both coordinates, which the next address lookup or status update
			// then uses.
			lat=location.getLatitude();lon=location.getLongitude();
		}
		/**
		 * Needs a connected client: onConnected runs only once connected, and
		 * onRequestPermissionsResult checks isConnected first. Fixes go to this activity's
		 * onLocationChanged.
		 */
		protected void startLocationUpdates() {
			if(Build.VERSION.SDK_INT >21){ 
				 int permissionCheck = ContextCompat.checkSelfPermission(this,
			             Manifest.permission.ACCESS_FINE_LOCATION);
			     if (permissionCheck != PackageManager.PERMISSION_GRANTED
			    		 && ActivityCompat.shouldShowRequestPermissionRationale(this,
			                     Manifest.permission.ACCESS_FINE_LOCATION)) 
			     {
			    }
			 }
	        mLocationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(UPDATE_INTERVAL)
	                .setFastestInterval(FASTEST_INTERVAL);
	        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
	                mLocationRequest, this);
	    }
		@Override
	    protected void onStart() {
	        super.onStart();
	        // Connecting happens asynchronously and ends in onConnected or onConnectionFailed.
	        mGoogleApiClient.connect();
	    }
		@Override
	    protected void onDestroy() {
	        Log.w("GetSignature", "onDestory");
	        // Updates are removed only while connected, and the client is disconnected before
	        // super.onDestroy runs.
	        if (mGoogleApiClient.isConnected())
	            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
	        if (mGoogleApiClient != null) {
	            mGoogleApiClient.disconnect();
	        }

	        super.onDestroy();
	    }
		/**
		 * Reads the context field, so it must run after onCreate assigns it; it runs at the end of
		 * onCreate and again in each onResume.
		 */
		public void CheckGpsStatus(){
	        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	         GpsStatus= locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	    }
		/**
		 * A dialog that cannot be cancelled, whose only button opens the system location settings.
		 * When the user returns, onResume checks GPS again and shows the dialog once more if GPS
		 * is still off.
		 */
		private void turnGPSOn(){
	        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(context);
	        mAlertDialog.setCancelable(false);
	        mAlertDialog.setTitle("Location not available, Open GPS?")
	                .setMessage("Activate GPS to use location services?")
	                .setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	                        context.startActivity(intent);
	                    }
	                }).show();
	    }
		@Override
		protected void onResume() {
			super.onResume();
			CheckGpsStatus();
	        // onResume also follows onCreate, so GPS is checked twice at launch, and the dialog
	        // appears on every resume while GPS is off.
	        if (!GpsStatus) {
	        	turnGPSOn();
	        }
		}
}
