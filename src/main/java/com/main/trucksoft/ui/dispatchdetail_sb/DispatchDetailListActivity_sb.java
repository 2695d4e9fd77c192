/*
 * Shows the dispatches for one of three statuses (Pending, Delivered or Completed) in a list,
 * loaded from a web service. onCreate takes the starting status from the "d_stats" extra, falling
 * back to Pending. It highlights that tab with tabChange and requests the data with
 * dispatchdetail, and each tab click clears the lists and repeats that pair. A JSON array reply
 * goes to dispatchList, which builds beans, stores how many carry view_status "1" and installs a
 * new adapter; a JSON object reply goes to errorMessage. disp_status is shared state: it is handed
 * to every adapter and to the report screen, and the report screen's result overwrites it.
 */
package com.main.trucksoft.ui.dispatchdetail_sb;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.main.trucksoft.R;
import com.main.trucksoft.adapter.CustomAdapterDispatchDetails_New_sb;
import com.main.trucksoft.bean.DispatchDetailBean;
import com.main.trucksoft.constant.Constant;
import com.main.trucksoft.pref.Preference;
import com.main.trucksoft.ui.DashBoardActivity;
import com.main.trucksoft.ui.multiused.OnlineCheck;
import com.main.trucksoft.webservices.WebServices;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class DispatchDetailListActivity_sb extends Activity implements View.OnClickListener{
	
	private ListView mListView;
	private TextView mTabPending, mTabDelivered, mTabCompleted,mGenerateReport;
	private View mTabPendingLine, mTabDeliveredLine, mTabCompletedLine;
	int adapter_check;
	/**
	 * Status of the tab on show; it is passed to each new adapter and to GenerateReport, and
	 * replaced by the "d_status" result from that screen.
	 */
	String disp_status = null;

	private Preference pref;
	ProgressDialog dialog;

	DispatchDetailBean mDispatchDetailBean;
	/**
	 * Collects the beans parsed from the latest array; dispatchList hands the adapter a copy
	 * (mDispatchDetailListtmp1), so a tab click that clears this list does not empty the rows
	 * still on screen.
	 */
	ArrayList<DispatchDetailBean> mDispatchDetailList;
	ArrayList<DispatchDetailBean> mDispatchDetailListtmp;
	ArrayList<DispatchDetailBean> mDispatchDetailListtmp1;

	/**
	 * Id given to NotificationManager.cancel, so it must equal the id the dispatch notification
	 * was posted with.
	 */
	private static final int NOTIFY_ME_ID_DISPATCH=1340;
	CustomAdapterDispatchDetails_New_sb mAdapter;

	SharedPreferences.Editor editor;
      Boolean scrollDown;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatch_detail_list_screen);
		// Views must be bound before tabChange or the click-listener setup below touches them.
		findViewById();
		pref = Preference.getInstance(this);
		
		Intent mIntent;
		mIntent=getIntent();

		// A present "d_stats" key with a null value also ends in the Pending branch below, because
		// of the null check there.
		if(getIntent().getExtras()!=null){

			if(getIntent().getExtras().containsKey("d_stats"))
				disp_status=mIntent.getStringExtra("d_stats");
			else
				disp_status= "Pending";

		}else{

			disp_status= "Pending";
		}

		mDispatchDetailList = new ArrayList<DispatchDetailBean>();
		mDispatchDetailListtmp = new ArrayList<DispatchDetailBean>();
		adapter_check= 1;
		// A status matching none of the three names (compared ignoring case) selects no tab and
		// sends no request.
		if(disp_status!=null && disp_status.length()>0){
			if(disp_status.equalsIgnoreCase("Pending")){
				tabChange(1);
				dispatchdetail("Pending");
			}else if(disp_status.equalsIgnoreCase("Delivered")){	
				tabChange(2);
				dispatchdetail("Delivered");
			}else if(disp_status.equalsIgnoreCase("Completed")){
				tabChange(3);
				dispatchdetail("Completed");
			}
		}else{
			tabChange(1);
			dispatchdetail("Pending");
		}
		mTabPending.setOnClickListener(this);
		mTabDelivered.setOnClickListener(this);
		mTabCompleted.setOnClickListener(this);
		mGenerateReport.setOnClickListener(this);
		cancelnotificationdispatch();// Cancel  the Dispatch Notification



		DashBoardActivity.fa.finish();

	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	private void findViewById() {
		mTabPending = (TextView) findViewById(R.id.dispatch_list_tv_tab_pending);
		mTabDelivered = (TextView) findViewById(R.id.dispatch_list_tv_tab_deleivered);
		mTabCompleted = (TextView) findViewById(R.id.dispatch_list_tv_tab_completed);
		mGenerateReport = (TextView) findViewById(R.id.dispatch_list_tv_generate_report);

		mTabPendingLine = findViewById(R.id.dispatch_list_view_tab_pending);
		mTabDeliveredLine = findViewById(R.id.dispatch_list_view_tab_deleiverd);
		mTabCompletedLine = findViewById(R.id.dispatch_list_view_tab_completed);

		mListView = (ListView) findViewById(R.id.dispatch_list_listView);
	}



	/**
	 * Paints the chosen tab black with a visible underline and the other two gray with hidden
	 * underlines; for example tabChange(3) leaves only Completed highlighted, and a value other
	 * than 1 to 3 changes nothing.
	 */
	public void tabChange(int tab) {
		if (tab == 1) {
			mTabPending.setTextColor(Color.BLACK);		
			mTabPendingLine.setVisibility(View.VISIBLE);
			mTabDelivered.setTextColor(Color.GRAY);
			mTabDeliveredLine.setVisibility(View.INVISIBLE);
			mTabCompleted.setTextColor(Color.GRAY);
			mTabCompletedLine.setVisibility(View.INVISIBLE);			
		} else if (tab == 2) {
			 disp_status="Delivered";
			mTabPending.setTextColor(Color.GRAY);		
			mTabPendingLine.setVisibility(View.INVISIBLE);
			mTabDelivered.setTextColor(Color.BLACK);
			mTabDeliveredLine.setVisibility(View.VISIBLE);
			mTabCompleted.setTextColor(Color.GRAY);
			mTabCompletedLine.setVisibility(View.INVISIBLE);			
		} else if (tab == 3) {
			mTabPending.setTextColor(Color.GRAY);		
			mTabPendingLine.setVisibility(View.INVISIBLE);
			mTabDelivered.setTextColor(Color.GRAY);
			mTabDeliveredLine.setVisibility(View.INVISIBLE);
			mTabCompleted.setTextColor(Color.BLACK);
			mTabCompletedLine.setVisibility(View.VISIBLE);			
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// Same path as onBackPressed: resets the driver message status to "0" and reopens the
			// dashboard.
			case R.id.dispatch_list_iv_back:
				pref.putString(Constant.DRIVER_MESSAGE_STATUS, "0");
				Intent mIntent = new Intent(DispatchDetailListActivity_sb.this, DashBoardActivity.class);
				startActivity(mIntent);
				finish();
				break;

			// Opens the report only when online, passing the current status; the reply comes back
			// to onActivityResult under request code 1.
			case R.id.dispatch_list_tv_generate_report:
				if (OnlineCheck.isOnline(DispatchDetailListActivity_sb.this)) {
					Intent reportIntent = new Intent(DispatchDetailListActivity_sb.this, GenerateReport.class);
					reportIntent.putExtra("dispatch_status", disp_status);
					startActivityForResult(reportIntent, 1);
				}
			break;
			// Offline, a tab click does nothing, so the status, lists and highlight all stay as
			// they were.
			case R.id.dispatch_list_tv_tab_pending:
				if (OnlineCheck.isOnline(DispatchDetailListActivity_sb.this)) {
					disp_status="Pending";
					mDispatchDetailList.clear();
					mDispatchDetailListtmp.clear();
					dispatchdetail(disp_status);
					adapter_check= 1;
					tabChange(1);
			}
			break;

			case R.id.dispatch_list_tv_tab_deleivered:
				if (OnlineCheck.isOnline(DispatchDetailListActivity_sb.this)) {
					disp_status="Delivered";
					mDispatchDetailList.clear();
					mDispatchDetailListtmp.clear();
					adapter_check= 1;
					dispatchdetail(disp_status);
					tabChange(2);
				}
				break;


			case R.id.dispatch_list_tv_tab_completed:
				if (OnlineCheck.isOnline(DispatchDetailListActivity_sb.this)) {
					disp_status="Completed";
					mDispatchDetailList.clear();
					mDispatchDetailListtmp.clear();
					adapter_check= 1;
					dispatchdetail(disp_status);
					tabChange(3);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result changes disp_status; the list is not reloaded and no tab is
		// re-highlighted here.
		if(resultCode == RESULT_OK){   
			disp_status = data.getExtras().getString("d_status");
			Toast.makeText(getApplicationContext(), disp_status , Toast.LENGTH_SHORT).show();
		}
	}
	
	// Call DispatchDetail WebServices
		private void dispatchdetail(String dispStatus) {
			// Offline, the dialog is created but never shown and no request or message follows.
			dialog = new ProgressDialog(DispatchDetailListActivity_sb.this,ProgressDialog.THEME_HOLO_LIGHT);
			if (OnlineCheck.isOnline(DispatchDetailListActivity_sb.this)) {
				dialog.setMessage("Please wait...");
				dialog.setCancelable(false);
				dialog.show();
				// Every callback dismisses the dialog. A JSON array is rendered by dispatchList, a
				// JSON object goes to errorMessage, and plain-string replies and failures leave
				// the list unchanged.
				WebServices.dispatchDetail_sb(DispatchDetailListActivity_sb.this, dispStatus, new JsonHttpResponseHandler() {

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
	
		// Display DispatchLIst
		public void dispatchList(JSONArray response) {
			try {
				// An empty array empties the list and the stored count (the else below).
				if (response.length() > 0) {
					mDispatchDetailList.clear();
					mDispatchDetailListtmp.clear();
					int j=0;
					for (int i = 0; i < response.length(); i++) {

						mDispatchDetailBean = new DispatchDetailBean();
						JSONObject mResultJsonObject = response.getJSONObject(i);

						// getString throws when a key is missing; the catch at the end then drops
						// the whole reply, and the list keeps whatever it held before.
						String status = mResultJsonObject.getString("status");
						mDispatchDetailBean.setStatus(status);

						String dispatch_id = mResultJsonObject.getString("dispatch_id");
						mDispatchDetailBean.setDispatch_id(dispatch_id);

						String dispatch_view = mResultJsonObject.getString("view_status");
						// j counts entries whose view_status is exactly "1" and is saved after
						// every item, so the stored value ends as the total: for "1", "0", "1" the
						// count is 2.
						if (dispatch_view.contentEquals("1")){
							j++;
							Log.e("j","*"+j);
						}
						pref.putInt(Constant.DISPATCH_COUNT, j);
						mDispatchDetailBean.setCount(dispatch_view);

						// client_name is optional; a bean without it keeps the bean's default
						// client name.
						if(mResultJsonObject.has("client_name")){
							String clientName = mResultJsonObject.getString("client_name");
							mDispatchDetailBean.setClientname(clientName);
						}
						mDispatchDetailList.add(mDispatchDetailBean);

					}
					mDispatchDetailListtmp1 = new ArrayList<DispatchDetailBean>();
					// add it to the new arrayList
					mDispatchDetailListtmp1.addAll(mDispatchDetailList);
					// finally it will be sent to the adapter below..
					mAdapter = new CustomAdapterDispatchDetails_New_sb(DispatchDetailListActivity_sb.this, mDispatchDetailListtmp1,disp_status);
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				} else {
					mDispatchDetailList.clear();
					pref.putInt(Constant.DISPATCH_COUNT, 0);
					mAdapter = new CustomAdapterDispatchDetails_New_sb(DispatchDetailListActivity_sb.this, mDispatchDetailList,disp_status);
					mListView.setAdapter(mAdapter);
				}
			} catch (Exception e) {
			}
		}
	
	// Shows the server message and resets the list
			public void errorMessage(JSONObject response) {
				if (response != null) {
					try {
						// The message is shown only for status "0", but the adapter is rebuilt
						// over mDispatchDetailList either way, and a tab click has already cleared
						// that list. A missing "status" key throws before the reset, leaving the
						// old rows.
						if (response.getString("status").equalsIgnoreCase("0")) {
							String message = response.getString("message");
							Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
						}
						mAdapter =  new CustomAdapterDispatchDetails_New_sb(DispatchDetailListActivity_sb.this, mDispatchDetailList,disp_status);
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						
					}
				}
			}
			
			 // Cancel The DispatchNotification
		    
		    public void cancelnotificationdispatch(){
		    	// Removes the dispatch notification, since opening this screen shows those
		    	// dispatches.
		    	NotificationManager mNotificationManager =(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.cancel(NOTIFY_ME_ID_DISPATCH);
		    }
		    
	@Override
	public void onBackPressed() {
		pref.putString(Constant.DRIVER_MESSAGE_STATUS, "0");
		Intent mIntent = new Intent(DispatchDetailListActivity_sb.this, DashBoardActivity.class);
		startActivity(mIntent);
		finish();
		super.onBackPressed();
	}
}
