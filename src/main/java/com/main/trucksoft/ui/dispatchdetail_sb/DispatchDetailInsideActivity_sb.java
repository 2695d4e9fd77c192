/*
 * Shows the stops of one dispatch, whose id arrives in the "ID" extra, as rows built from a
 * web-service reply, and lets a driver change a stop's status, open its freight ticket, or start a
 * pickup or delivery run from the current position. onCreate starts the detail fetch, dispatchList
 * inflates one row per JSON element into linfradd, and then one view-status call is sent. Each
 * row's listeners read that row's own hidden text views, so the right detail id is used whatever
 * order rows were added in. The fused location API, connected in onStart, keeps lat and lon
 * current; the status update and the reverse geocoding both read those fields. Status changes come
 * back through onActivityResult, and a successful update, like back navigation, returns to the
 * list screen with dis_status.
 */
package com.main.trucksoft.ui.dispatchdetail_sb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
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

/**
 * DISPATCH DETAIL INSIDE CLASS
 */

public class DispatchDetailInsideActivity_sb extends Activity implements OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener{
    String image_string;
    private LinearLayout linfradd;
    LayoutInflater inflater;
    String s_id;
    private TextView txt_disid;
    private String disp_status;
    private Context context;
    private Preference pref;
    private CommonUtil commonUtil;
    private String lastid;
    /**
     * s_freightNum and new_freightNum are overwritten for every parsed row, so after dispatchList
     * ends they hold the last row's values; the freight handler later resets new_freightNum to the
     * tapped row's full ticket text.
     */
    String s_shipFrom, s_mc, s_pickup, s_shipTo, s_delivery, s_totalMil, s_freightNum, s_status, s_status_text, s_driveFrom, s_driveTo,new_freightNum;
    ProgressDialog dialog;
    private String status_level;
    private String rid;
    private ArrayList<String> imgarraylist;
    /**
     * No assignment in this class changes it from "0"; it is forwarded as the "r_assign" extra to
     * both the status picker and the freight screen.
     */
    private String rassign = "0";
    private String img_bol;
    private String img_pic;
    int permissionCheck;
    SharedPreferences sp;
    /**
     * s_bolUrl and s_picUrl are filled only by a successful request-code-2 result and stay null
     * until then; s_drv_ft_chk is overwritten per row and decides the yellow highlight.
     */
    String s_bolUrl,s_picUrl,s_drv_ft_chk;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Both start at 0.0 and change only in onLocationChanged, so a status update or geocode before
     * the first fix sends "0.0", "0.0".
     */
    double lat, lon;
    LocationManager locationManager;
    private LocationRequest mLocationRequest;
    /**
     * Update intervals in milliseconds for the fused location request built in
     * startLocationUpdates.
     */
    private long UPDATE_INTERVAL = 10000;  /* 10 secs */
    private long FASTEST_INTERVAL = 3000; /* 3 secs */
    private TASK task;
    LocationBean lbean;

    /**
     * sharedpreferences2 ("filter_status") is read in onActivityResult for the keys "status" and
     * "detailid" after the status picker returns.
     */
    SharedPreferences sharedpreferences,sharedpreferences2;
    String MyPREFERENCES = "BOL_STATUS" ;
    String MyPREFERENCES2 = "filter_status" ;
    /**
     * Holds the status text shown on the tapped row when the picker was opened; onActivityResult
     * skips the update call when the stored status equals it, ignoring case.
     */
    String value;
    boolean GpsStatus ;
    /**
     * Defaults to "Pending" unless the caller passes "dispatch_status"; the row handlers act only
     * on an exact, case-sensitive "Pending", and the value is handed back to the list as
     * "d_stats".
     */
    String dis_status = "Pending";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: context must be set before CheckGpsStatus, which calls
        // context.getSystemService and would throw on a null context.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_freight);
        findViewById();
        context = this;
        // Only a snapshot; onConnected and startLocationUpdates check the permission again on
        // their own.
        permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        commonUtil = new CommonUtil(context);
        pref = Preference.getInstance(this);
        Intent mIntent = getIntent();
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        s_id = mIntent.getStringExtra("ID");
        if(mIntent.getStringExtra("dispatch_status")!=null)
            dis_status = mIntent.getStringExtra("dispatch_status");
        CheckGpsStatus();
        // Starts the asynchronous detail fetch; rows appear only when the reply arrives and
        // nothing is sent when offline.
        dispatchdetail(s_id);
        // Each creation of this screen uses up one count, clamped at zero: 3 becomes 2, while 0
        // stays 0 and is not written back.
        int appCount = pref.getInt(Constant.MAXTIME_APP_COUNT);
        if (appCount > 0) {
            appCount--;
            pref.putInt(Constant.MAXTIME_APP_COUNT, appCount);
        }
        sharedpreferences = getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        sharedpreferences2 = getSharedPreferences(MyPREFERENCES2,
                Context.MODE_PRIVATE);



    }

    /* find view by id */
    private void findViewById() {
        // linfradd is the container that receives one inflated row per dispatch stop; txt_disid is
        // the header that later shows "#" plus the dispatch id.
        linfradd = (LinearLayout) this.findViewById(R.id.linadd);
        txt_disid = (TextView) this.findViewById(R.id.textView1_header_dispatch_detail_inside1);

    }

    /* Click method function */
    @Override
    public void onClick(View v) {

        // Only the back image is handled, with the same navigation as onBackPressed; other views
        // fall through to default.
        switch (v.getId()) {
            case R.id.imageView_back_dispatch_detail_inside:
                Intent listIntent = new Intent(this, DispatchDetailListActivity_sb.class);
                listIntent.putExtra("d_stats",dis_status);
                startActivity(listIntent);
                finish();
                break;
            default:
                break;

        }

    }



    @Override
    public void onBackPressed() {

                // Replaces the default back behaviour: instead of popping this screen it starts a
                // fresh list screen carrying dis_status and finishes this one.
                Intent listIntent = new Intent(this, DispatchDetailListActivity_sb.class);
                listIntent.putExtra("d_stats",dis_status);
                startActivity(listIntent);
                finish();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from the status picker started by a row's status text; request 2 carries
        // BOL and picture URLs back in its extras.
        switch (requestCode) {
            /* Returning from the status selection screen */
            case 1:

                // Both keys default to "1" when absent, so a missing entry is treated as status
                // "1" for detail "1".
                String statusId = sharedpreferences2.getString("status","1");
                String sdetailid = sharedpreferences2.getString("detailid","1");
                if(!statusId.equalsIgnoreCase(value)){
                    dispatchdetail(s_id, statusId,sdetailid);
                }
                break;

            case 2:
                // Only an OK result is read; any other result leaves the earlier URLs unchanged.
                if(resultCode == RESULT_OK){
                    Bundle bundle_car = data.getExtras();
                    s_bolUrl = bundle_car.getString("bol_url");
                   s_picUrl = bundle_car.getString("picture_url");
                }
                break;
            default:
                break;
        }
    }

    /* Web service call function status update */
    private void dispatchdetail(String d_id, String status_id,String sdetailid) {


        // The dialog is built before the online check, so when offline nothing is shown and no
        // request is sent.
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        if (OnlineCheck.isOnline(this)) {
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();

            // The coordinates go as strings built by concatenation, so 12.5 and 77.25 become
            // "12.5" and "77.25", and before any fix both are "0.0".
            WebServices.status_update(this, d_id, status_id,sdetailid,lat+"",lon+"", new JsonHttpResponseHandler() {

                // Every callback variant dismisses the dialog, whether the body parsed as a
                // string, array or object; an array reply goes to status_update and an object
                // reply to errorMessage.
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
                    if (response != null) {
                        status_update(response);

                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    dialog.dismiss();
                    errorMessage(response);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    dialog.dismiss();
                }
            });

        }

    }

    /* Parsing JsonArray for status update Detail */
    public void status_update(JSONArray response) {
        // Only elements whose "status" is "1" act: each toasts its message and returns to the list
        // screen. Other status values are ignored, and any JSON error is swallowed, leaving this
        // screen unchanged.
        try {
            if (response.length() > 0) {
                for (int i = 0; i < response.length(); i++) {
                    JSONObject mResultJsonObject = response.getJSONObject(i);
                    String status = mResultJsonObject.getString("status");
                    if (status.equalsIgnoreCase("1")) {
                        String message = mResultJsonObject.getString("message");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        Intent listIntent = new Intent(this, DispatchDetailListActivity_sb.class);
                        listIntent.putExtra("d_stats",dis_status);
                        startActivity(listIntent);
                        finish();
                    }

                }
            }

        } catch (Exception mException) {
        }

    }

    /* Checking  Error message and status */
    public void errorMessage(JSONObject response) {
        // Shows the server's message only when "status" is "0"; a null response, any other status,
        // or a missing key (getString throws JSONException) shows nothing.
        try {
            if (response != null) {
                String status = response.getString("status");
                if (status.equalsIgnoreCase("0")) {
                    String message = response.getString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                }
            }
        } catch (Exception mException) {
        }
    }
/* Web service call for update view status when view the status*/
    private void updateviewstatus(String d_id) {

        // This call sends the dispatch id with no progress message; the callbacks only dismiss the
        // dialog, and an object reply goes through errorMessage.
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        if (OnlineCheck.isOnline(this)) {

            WebServices.viewstatus_update(this, d_id, new JsonHttpResponseHandler() {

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
                    errorMessage(response);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    dialog.dismiss();
                }
            });

        }

    }
/* Reverse geocode the given coordinates into a readable address */

    private String getAddress(double latitude, double longitude) {
        // Builds a multi-line address from the first geocoder match, skipping parts that are null
        // or the literal text "null". A locality "Austin", admin area "Texas" and country "United
        // States" give "Austin\nTexas\nUnited States"; the country gets no trailing newline.
        StringBuilder result = new StringBuilder();
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                // A street literally named "Unnamed Road" is also dropped, since it adds nothing
                // readable.
                if (address.getThoroughfare() != null && !address.getThoroughfare().contentEquals("null")
                        && !address.getThoroughfare().contentEquals("Unnamed Road"))
                    result.append(address.getThoroughfare()).append("\n");
                if (address.getSubLocality() != null && !address.getSubLocality().contentEquals("null"))
                    result.append(address.getSubLocality()).append("\n");
                if (address.getLocality() != null && !address.getLocality().contentEquals("null"))
                    result.append(address.getLocality()).append("\n");
                if (address.getSubAdminArea() != null && !address.getSubAdminArea().contentEquals("null"))
                    result.append(addresses.get(0).getSubAdminArea()).append("\n");

                if (address.getAdminArea() != null && !address.getAdminArea().contentEquals("null"))
                    result.append(addresses.get(0).getAdminArea()).append("\n");
                if (address.getCountryName() != null && !address.getCountryName().contentEquals("null"))
                    result.append(address.getCountryName());
            }
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }

        return result.toString();
    }
//Google Api Client Override Method//
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The runtime check covers only SDK levels above 21, so level 21 and below go straight to
        // reading the location.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // The rationale check has no branch body, so the permission is requested whether
                // or not a rationale would be shown.
                if (ActivityCompat.shouldShowRequestPermissionRationale(DispatchDetailInsideActivity_sb.this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                }
                // onRequestPermissionsResult starts the updates once it is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3);
                return;
            }
        }
        Location mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mCurrentLocation != null) {
            LatLng latLng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        }
        // Reached only when the permission is held or the SDK is 21 or lower; otherwise
        // onRequestPermissionsResult takes over.
        startLocationUpdates();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Updates start only if the first result was granted and the client is still connected;
        // the request code is not checked, so any permission result is treated alike.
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

        // Each fix overwrites both fields, so the status update and the geocoding always read the
        // latest position.
        lat = location.getLatitude();
        lon = location.getLongitude();
    }

    protected void startLocationUpdates() {
        if (android.os.Build.VERSION.SDK_INT > 21) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(DispatchDetailInsideActivity_sb.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                }
            }
        }
        // Asks for high-accuracy fixes about every 10 s and no more often than every 3 s; this
        // activity is the listener, so fixes arrive in onLocationChanged.
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL)
                .setFastestInterval(FASTEST_INTERVAL);
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // connect is asynchronous; onConnected runs later and starts the location updates.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onDestroy() {
        // Updates are removed before disconnecting, so the fused provider stops calling this
        // activity as it is destroyed.
        if (mGoogleApiClient.isConnected())
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();

    }

    /* Web service call function for dispatch detail view*/
    private void dispatchdetail(String d_id) {

        // Same offline behaviour as the status update: without a connection no dialog is shown and
        // no rows are ever built.
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        if (OnlineCheck.isOnline(this)) {
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();

            // The dispatch id is passed for both parameters; an array reply is turned into rows by
            // dispatchList.
            WebServices.dispatchDetailview(this,d_id,d_id, new JsonHttpResponseHandler() {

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
                    if (response != null) {
                        dispatchList(response);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    dialog.dismiss();
                    errorMessage(response);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    dialog.dismiss();
                }
            });

        }

    }

    /* Parsing JsonArray for dispatch detail List */
    public void dispatchList(JSONArray response) {
        // Builds one row per element, then sends updateviewstatus once if the array was not empty.
        // Any exception ends the loop: rows already added stay on screen and a toast is shown.
        try {
            if (response.length() > 0) {
                for (int i = 0; i < response.length(); i++) {
                    JSONObject mResultJsonObject = response.getJSONObject(i);

                    String status = mResultJsonObject.getString("status");
                    // The value is discarded, but getString throws JSONException when the key is
                    // missing, so "dispatch_id", "drive_from" and "lastid" must be present for a
                    // row to be built.
                    mResultJsonObject.getString("dispatch_id");
                    String view_status = mResultJsonObject.getString("view_status");
                    String rassign_status = "";
                    // "reassigned" is optional and defaults to an empty string.
                    if (mResultJsonObject.has("reassigned")) {
                         rassign_status = mResultJsonObject.getString("reassigned");
                    }
                    s_drv_ft_chk = mResultJsonObject.getString("drv_ft_chk");
                    String mc = mResultJsonObject.getString("mc");
                    String ship_from = mResultJsonObject.getString("ship_from");
                    mResultJsonObject.getString("drive_from");
                    // A missing or literal "null" origin is shown as blank text.
                    if (ship_from == null || ship_from.contentEquals("null") || ship_from.length() <= 0) {
                        ship_from = "";
                    }
                    String ship_to = mResultJsonObject.getString("ship_to");
                    if (ship_to != null && ship_to != "null" && ship_to.length() > 0) {
                        mResultJsonObject.getString("drive_to");
                    }
                    String pickup = mResultJsonObject.getString("pickup");
                    // An optional time is appended after a space, so pickup "A" with pickuptime
                    // "B" becomes "A B"; the delivery below follows the same rule.
                    if (mResultJsonObject.has("pickuptime")) {
                        String ptime = mResultJsonObject.getString("pickuptime");
                        if (ptime != null && ptime.length() > 0 && !ptime.contentEquals("null")) {
                            pickup = pickup + " " + ptime;

                        }
                    }
                    String delivery = mResultJsonObject.getString("delivery");
                    if (mResultJsonObject.has("deliverytime")) {
                        String dtime = mResultJsonObject.getString("deliverytime");
                        if (dtime != null && dtime.length() > 0 && !dtime.contentEquals("null")) {
                            delivery = delivery + " " + dtime;

                        }
                    }
                    String totalmil = mResultJsonObject.getString("totalmil");
                    s_freightNum = mResultJsonObject.getString("freight_ticket");
                    // The final copy is captured by this row's freight listener, so each row sends
                    // its own ticket even though s_freightNum is overwritten by later rows.
                    final String row_freightNum = s_freightNum;
                    new_freightNum = s_freightNum;
                    String d_status = mResultJsonObject.getString("dispatch_status");
                    String d_status_text = mResultJsonObject.getString("dispatch_status_text");
                    String drive_from = mResultJsonObject.getString("drive_from");
                    String drive_to = mResultJsonObject.getString("drive_to");
                    mResultJsonObject.getString("lastid");
                    String detailid = mResultJsonObject.getString("dispatch_det_id");
                    String color_name = mResultJsonObject.getString("dispatch_status_color");

                    // Empty or "null" status text becomes "NOT VERIFIED", so the text check
                    // further down always passes.
                    if (d_status_text.contentEquals("null") || d_status_text == null || d_status_text.length() == 0) {
                        d_status_text = "NOT VERIFIED";
                    }
                    // "ft_no" is optional and defaults to "0", which means no suffix.
                    String ft_count = "0";
                    if(mResultJsonObject.has("ft_no")) {
                         ft_count = mResultJsonObject.getString("ft_no");
                    }


                    // Inflated without a parent and attached to linfradd only at the end of the
                    // loop body.
                    View rowView = inflater.inflate(R.layout.dispatch_detail_inside_screen_sb, null);
                    Button drive_button = (Button) rowView.findViewById(R.id.dispatch_detail_button_drive);
                    final TextView txt_f_t_view = (TextView) rowView.findViewById(R.id.dispatch_detail_tv_freight_num_view);
                    TextView txt_freight = (TextView) rowView.findViewById(R.id.dispatch_detail_tv_freight_num);
                    final TextView txt_status = (TextView) rowView.findViewById(R.id.status_textView);
                    TextView txt_ship_from = (TextView) rowView.findViewById(R.id.dispatch_detail_tv_ship_from);
                    TextView txt_ship_to = (TextView) rowView.findViewById(R.id.dispatch_detail_tv_ship_to);
                    TextView txt_id = (TextView) rowView.findViewById(R.id.dispatch_detail_tv_id);
                    TextView txt_mc = (TextView) rowView.findViewById(R.id.dispatch_detail_tv_mc);
                    TextView txt_pickup = (TextView) rowView.findViewById(R.id.dispatch_detail_tv_pickup);
                    TextView txt_delivery = (TextView) rowView.findViewById(R.id.dispatch_detail_tv_delivery);
                    TextView txt_freight_num = (TextView) rowView.findViewById(R.id.txt_viwe1);
                    // The detail id is written into these row views so the click handlers can read
                    // it back from the tapped row rather than from loop variables.
                    final TextView txt_status_detailid = (TextView) rowView.findViewById(R.id.txt_viwe0);
                    TextView txt_freight_detailid = (TextView) rowView.findViewById(R.id.txt_viweq);
                    TextView txt_freight_full = (TextView) rowView.findViewById(R.id.txt_fr0);
                    TextView txt_total_mil = (TextView) rowView.findViewById(R.id.dispatch_detail_tv_total_mil);
                    LinearLayout mLayout = (LinearLayout)rowView.findViewById(R.id.Dispatch_inside_ll_freight_num);
                    TextView txt_rfrom = (TextView) rowView.findViewById(R.id.r_from);
                    TextView txt_rto = (TextView) rowView.findViewById(R.id.r_to);
                    Button btnpickup = (Button) rowView.findViewById(R.id.drivepickup);

                    // Ticket text gets a "-count" suffix unless the count is "0", empty or "null":
                    // ticket "F100" with ft_no "2" shows "F100-2" in all three views.
                    if(ft_count != null && ft_count.length() > 0 && !ft_count.contentEquals("null")) {
                        if(ft_count.contentEquals("0")) {
                            txt_freight_num.setText(s_freightNum);
                            txt_freight.setText(s_freightNum);
                            txt_freight_full.setText(s_freightNum);
                        } else {
                            txt_freight_num.setText(s_freightNum+"-"+ft_count);
                            txt_freight.setText(s_freightNum+"-"+ft_count);
                            txt_freight_full.setText(s_freightNum+"-"+ft_count);
                        }
                    } else {
                        txt_freight_num.setText(s_freightNum);
                        txt_freight.setText(s_freightNum);
                        txt_freight_full.setText(s_freightNum);
                    }
                    txt_status_detailid.setText(detailid);
                    txt_freight_detailid.setText(detailid);
                    // A "drv_ft_chk" of "1" highlights this row's freight number in yellow.
                    if(s_drv_ft_chk.equalsIgnoreCase("1")) {
                        txt_freight_num.setBackgroundResource(R.color.yellow);
                    }
                    // A literal "null" ticket hides the freight section with INVISIBLE, so its
                    // space in the layout is kept.
                    if (s_freightNum.equalsIgnoreCase("null")) {
                        mLayout.setVisibility(View.INVISIBLE);
                    } else {
                        mLayout.setVisibility(View.VISIBLE);
                    }

                    txt_rfrom.setText(drive_from);
                    txt_rto.setText(drive_to);
                    if (d_status_text != null && d_status_text.length() > 0 && !d_status_text.contentEquals("null")) {

                        // When "dispatch_status" is "13", the status text, pickup and drive
                        // buttons are disabled and the server color is not applied; any other
                        // status enables them.
                        if (d_status.contentEquals("13")) {
                            txt_status.setClickable(false);
                            txt_status.setEnabled(false);
                            btnpickup.setClickable(false);
                            btnpickup.setEnabled(false);
                            drive_button.setClickable(false);
                            drive_button.setEnabled(false);
                        } else {
                            txt_status.setClickable(true);
                            txt_status.setEnabled(true);
                            btnpickup.setClickable(true);
                            btnpickup.setEnabled(true);
                            drive_button.setClickable(true);
                            drive_button.setEnabled(true);
                            if (color_name != null && color_name.length() > 0 && !color_name.contentEquals("null")) {
                                // color_name is sent without a leading '#', so "FF0000" becomes
                                // "#FF0000". A value parseColor rejects throws
                                // IllegalArgumentException, which the outer catch toasts, and
                                // that ends the row loop.
                                txt_status.setBackgroundColor(Color.parseColor("#" + color_name));

                            }

                        }
                        txt_status.setText(d_status_text);
                    }
                    txt_ship_from.setText(ship_from);
                    txt_ship_to.setText(ship_to);
                    txt_id.setText("");
                    txt_mc.setText(mc);
                    txt_pickup.setText(pickup);
                    txt_delivery.setText(delivery);
                    txt_total_mil.setText(totalmil);
                    // Written on every row with the same value, so the header shows "#" plus the
                    // dispatch id whenever at least one row exists.
                    txt_disid.setText("#"+s_id);
                    txt_status.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The detail id and status text are looked up among the tapped view's
                            // siblings, so each row reports its own values.
                            View row = (LinearLayout) v.getParent();
                            TextView txt_detailid = (TextView) row.findViewById(R.id.txt_viwe0);
                            TextView txt_status = (TextView) row.findViewById(R.id.status_textView);
                            String s_detailNum = txt_detailid.getText().toString();
                            // Opens the picker only for pending dispatches while online; value is
                            // saved so onActivityResult can skip an unchanged status.
                            if(dis_status.contentEquals("Pending")) {
                            if (OnlineCheck.isOnline(context)) {
                                Intent mIntent = new Intent(DispatchDetailInsideActivity_sb.this, SelectFilter.class);
                                mIntent.putExtra("tag", "status");
                                mIntent.putExtra("detailid", s_detailNum);
                                value = txt_status.getText().toString().trim();
                                mIntent.putExtra("value", value);
                                mIntent.putExtra("title", "Select Status");
                                mIntent.putExtra("r_assign", rassign);
                                // Request code 1 makes onActivityResult read the chosen status
                                // from sharedpreferences2.
                                startActivityForResult(mIntent, 1);
                            }
                            }
                        }
                    });
                    txt_f_t_view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            View row = (LinearLayout) v.getParent();
                            TextView txt_detailid = (TextView) row.findViewById(R.id.txt_viweq);
                            TextView txt_freight_full = (TextView) row.findViewById(R.id.txt_fr0);
                            String s_detailNum = txt_detailid.getText().toString();
                            // Takes the tapped row's full ticket text, including any "-count"
                            // suffix, while "ID" below sends the bare ticket captured for this
                            // row.
                            new_freightNum = txt_freight_full.getText().toString();
                            if (OnlineCheck.isOnline(context)) {
                                Intent freightIntent = new Intent(DispatchDetailInsideActivity_sb.this, FreightNumDispatch_sb.class);
                                freightIntent.putExtra("detailid", s_detailNum);
                                freightIntent.putExtra("ID", row_freightNum);
                                freightIntent.putExtra("dispatchid", s_id);
                                freightIntent.putExtra("new_frtid", new_freightNum);
                                freightIntent.putExtra("bol_url", s_bolUrl);
                                freightIntent.putExtra("r_assign", rassign);
                                freightIntent.putExtra("bol_purl", s_picUrl);
                                freightIntent.putExtra("Status_text", s_status_text);
                                freightIntent.putExtra("imgurl", imgarraylist);
                                freightIntent.putExtra("lastid", lastid);
                                freightIntent.putExtra("ikkurl", img_bol);
                                freightIntent.putExtra("picture_urlimg", img_pic);
                                // The static field is cleared before the freight screen starts.
                                UploadWeightTicket_sb.bol_url = "";
                                startActivity(freightIntent);
                                // This screen finishes, so the user comes back to a new instance
                                // rather than this one.
                                finish();
                            }
                        }
                    });
                    btnpickup.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            View row = (LinearLayout) v.getParent();
                            TextView txt_rfrom = (TextView) row.findViewById(R.id.r_from);
                            if(dis_status.contentEquals("Pending")) {
                            if (OnlineCheck.isOnline(context)) {
                                // The current position is reverse-geocoded, and TASK receives that
                                // place text plus the row's drive-from text; an empty geocode
                                // result sends nothing.
                                String s_place = getAddress(lat, lon);
                                s_driveFrom = txt_rfrom.getText().toString();
                                if (s_place != null && s_place.length() > 0) {
                                    task = new TASK(DispatchDetailInsideActivity_sb.this, getApplicationContext());
                                    task.execute(s_place, s_driveFrom);

                                }
                            }
                            }
                        }
                    });
                    drive_button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            View row = (LinearLayout) v.getParent();
                            TextView txt_rto = (TextView) row.findViewById(R.id.r_to);
                             // Unlike the pickup handler, the destination is read before the
                             // Pending and online checks, so s_driveTo is updated even when
                             // nothing is sent.
                             s_driveTo = txt_rto.getText().toString();
                            if(dis_status.contentEquals("Pending")) {
                            if (OnlineCheck.isOnline(context)) {
                                String s_place = getAddress(lat, lon);
                                if (s_place != null && s_place.length() > 0) {
                                    task = new TASK(DispatchDetailInsideActivity_sb.this, getApplicationContext());
                                    task.execute(s_place, s_driveTo);
                                }
                            }
                            }
                        }
                    });
                    linfradd.addView(rowView);

                }
                // Sent once after all rows are added, and only when the reply held at least one
                // element.
                updateviewstatus(s_id);
            }

        } catch (Exception mException) {
            // Any error while reading a row, such as a missing key or an unparsable color, ends up
            // here.
            Toast.makeText(getApplicationContext(), "Could not read the server's reply", Toast.LENGTH_SHORT).show();
        }

    }
    /* Checking  Error message and status */
    public void errorMessage1(JSONObject response) {
        // Same logic as errorMessage: shows the message only when "status" is "0" and swallows any
        // JSON error.
        try {
            if (response != null) {
                String status = response.getString("status");
                if (status.equalsIgnoreCase("0")) {
                    String message = response.getString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                }
            }
        } catch (Exception mException) {
        }
    }
    public void CheckGpsStatus(){
        // Needs context to be set; only the GPS provider counts, so network-only location still
        // leaves GpsStatus false.
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

    }

    private void turnGPSOn(){
        // The dialog cannot be cancelled and has only the settings button, so the user must go to
        // the location settings to close it.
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
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so coming back from settings with GPS still off shows the
        // dialog again.
        CheckGpsStatus();
        if(GpsStatus == true) {
        } else {
            turnGPSOn();
        }


    }
}
